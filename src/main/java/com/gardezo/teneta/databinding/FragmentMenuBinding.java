/*
 * Gives code typed handles to the inflated fragment_menu layout: its LinearLayout root and the
 * LinearLayout children btnFrequencyPlan and btnOta. Both inflate overloads inflate the layout and
 * pass the root to bind. bind finds each child by id and builds the binding only when both exist;
 * otherwise it throws, naming the missing id.
 */
package com.gardezo.teneta.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardezo.teneta.R;

/**
 * Typed access to the two buttons of fragment_menu, whose root is a LinearLayout.
 */
public final class FragmentMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnFrequencyPlan;

  @NonNull
  public final LinearLayout btnOta;

  private FragmentMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnFrequencyPlan, @NonNull LinearLayout btnOta) {
    this.rootView = rootView;
    this.btnFrequencyPlan = btnFrequencyPlan;
    this.btnOta = btnOta;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so parent only supplies layout params and the view is
    // added below. A true flag with a null parent throws on addView.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the first id that was not found. For
    // example, it holds R.id.btnOta when only btnFrequencyPlan exists.
    missingId: {
      id = R.id.btnFrequencyPlan;
      LinearLayout btnFrequencyPlan = ViewBindings.findChildViewById(rootView, id);
      if (btnFrequencyPlan == null) {
        break missingId;
      }

      id = R.id.btnOta;
      LinearLayout btnOta = ViewBindings.findChildViewById(rootView, id);
      if (btnOta == null) {
        break missingId;
      }

      return new FragmentMenuBinding((LinearLayout) rootView, btnFrequencyPlan, btnOta);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
