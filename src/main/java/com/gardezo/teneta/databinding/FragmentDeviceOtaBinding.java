/*
 * Binds the fragment_device_ota layout: a LinearLayout root holding eight required views, which
 * are three LinearLayouts, a CardView and four TextViews, exposed as public final fields. inflate
 * inflates the layout and passes the root to bind. bind finds each view by id beneath the root,
 * and only when every lookup succeeds does the private constructor store them, so a holder never
 * contains a null view.
 */
package com.gardezo.teneta.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardezo.teneta.R;

public final class FragmentDeviceOtaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnActivateOTA;

  @NonNull
  public final CardView btnActivateOTACardview;

  @NonNull
  public final LinearLayout btnSelectFileOnline;

  @NonNull
  public final LinearLayout btnUpload;

  @NonNull
  public final TextView otaDescription;

  @NonNull
  public final TextView otaLog;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvStatus;

  private FragmentDeviceOtaBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnActivateOTA, @NonNull CardView btnActivateOTACardview,
      @NonNull LinearLayout btnSelectFileOnline, @NonNull LinearLayout btnUpload,
      @NonNull TextView otaDescription, @NonNull TextView otaLog, @NonNull TextView title,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnActivateOTA = btnActivateOTA;
    this.btnActivateOTACardview = btnActivateOTACardview;
    this.btnSelectFileOnline = btnSelectFileOnline;
    this.btnUpload = btnUpload;
    this.otaDescription = otaDescription;
    this.otaLog = otaLog;
    this.title = title;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceOtaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceOtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_device_ota, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceOtaBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after a break it still holds the id of the view
    // that failed. Every break comes after an assignment, which is what lets this uninitialized
    // local be read after the block.
    int id;
    // Lookups run in the order written and stop at the first null. If both title and tvStatus are
    // absent, title is the one reported, since it is checked first.
    missingId: {
      id = R.id.btnActivateOTA;
      LinearLayout btnActivateOTA = ViewBindings.findChildViewById(rootView, id);
      if (btnActivateOTA == null) {
        break missingId;
      }

      id = R.id.btnActivateOTACardview;
      CardView btnActivateOTACardview = ViewBindings.findChildViewById(rootView, id);
      if (btnActivateOTACardview == null) {
        break missingId;
      }

      id = R.id.btnSelectFileOnline;
      LinearLayout btnSelectFileOnline = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectFileOnline == null) {
        break missingId;
      }

      id = R.id.btnUpload;
      LinearLayout btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.otaDescription;
      TextView otaDescription = ViewBindings.findChildViewById(rootView, id);
      if (otaDescription == null) {
        break missingId;
      }

      id = R.id.otaLog;
      TextView otaLog = ViewBindings.findChildViewById(rootView, id);
      if (otaLog == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast runs only after all eight lookups succeed; a root that is not a LinearLayout then
      // fails with ClassCastException rather than the missing-id message.
      return new FragmentDeviceOtaBinding((LinearLayout) rootView, btnActivateOTA,
          btnActivateOTACardview, btnSelectFileOnline, btnUpload, otaDescription, otaLog, title,
          tvStatus);
    }
    // The local can share the label's name because Java keeps labels and variables in separate
    // namespaces. The resource name makes the message readable instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
