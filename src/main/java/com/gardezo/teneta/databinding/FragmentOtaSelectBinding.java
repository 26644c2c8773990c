/*
 * Wraps the inflated fragment_ota_select layout so callers reach its root and the
 * btnSelectOtaSubsystem and btnSelectOtaUI views as LinearLayout fields. Each inflate overload
 * only inflates and optionally attaches, then defers to bind. bind is the single place that checks
 * the layout: it returns a binding when both ids resolve and throws a NullPointerException
 * carrying the resource name otherwise.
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
 * Typed access to the two buttons of fragment_ota_select, whose root is a LinearLayout.
 */
public final class FragmentOtaSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnSelectOtaSubsystem;

  @NonNull
  public final LinearLayout btnSelectOtaUI;

  private FragmentOtaSelectBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnSelectOtaSubsystem, @NonNull LinearLayout btnSelectOtaUI) {
    this.rootView = rootView;
    this.btnSelectOtaSubsystem = btnSelectOtaSubsystem;
    this.btnSelectOtaUI = btnSelectOtaUI;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOtaSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has nothing to build layout params from, so the root's
    // layout_ attributes from the XML are dropped until the view is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOtaSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ota_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOtaSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnSelectOtaSubsystem;
      LinearLayout btnSelectOtaSubsystem = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectOtaSubsystem == null) {
        break missingId;
      }

      id = R.id.btnSelectOtaUI;
      LinearLayout btnSelectOtaUI = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectOtaUI == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Any other root type throws
      // ClassCastException here, not the missing-id exception below.
      return new FragmentOtaSelectBinding((LinearLayout) rootView, btnSelectOtaSubsystem, btnSelectOtaUI);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
