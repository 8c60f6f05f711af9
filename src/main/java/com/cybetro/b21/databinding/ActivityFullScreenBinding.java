/*
 * Abstract data binding for the full-screen activity layout. A subclass finds the views and passes
 * them up; of the four views passed in, only bodyLayout is kept, as a public non-null field.
 */
package com.cybetro.b21.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityFullScreenBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout bodyLayout;

  protected ActivityFullScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout appBarLayout, ImageButton buttonBack, LinearLayout bodyLayout,
      TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bodyLayout = bodyLayout;
  }
}
