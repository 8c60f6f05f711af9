// Stand-in for the androidx.databinding runtime (not served): the component bindings may be given; none is used.
package androidx.databinding;

public interface DataBindingComponent {
}
