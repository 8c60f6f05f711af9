// Stand-in for the androidx.databinding runtime (not served): inflates a layout and builds the binding class
// written for it, found by the layout's name (item_trophy -> <binding package>.ItemTrophyBindingImpl).
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    /** Where the program keeps its binding classes. */
    public static String bindingPackage = "com.cybetro.b21.databinding";

    public static DataBindingComponent getDefaultComponent() {
        // Always null here, unlike the library, which returns the component last given to
        // setDefaultComponent, or null if none was given.
        return null;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                         boolean attachToParent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent) view = parent.getChildAt(parent.getChildCount() - 1);
        return bind(view, layoutId);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root, int layoutId) {
        StringBuilder name = new StringBuilder(bindingPackage).append('.');
        for (String part : root.getResources().getResourceEntryName(layoutId).split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        try {
            return (T) Class.forName(name.append("BindingImpl").toString())
                    .getConstructor(DataBindingComponent.class, View.class)
                    .newInstance(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No binding for layout " + name, e);
        }
    }
}
