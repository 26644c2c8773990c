/*
 * Binds the fragment_freq_plan layout, whose ConstraintLayout root holds ten degree EditTexts and
 * ten dist EditTexts, two TextViews, three LinearLayouts, a nested ConstraintLayout, a ScrollView
 * and two plain Views, td_0 and td_1. Both inflate overloads end in bind, which checks all 29
 * views under the root. If every view is found, bind hands them to the private constructor;
 * otherwise it throws a NullPointerException naming the first id it cannot find.
 */
package com.gardezo.teneta.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardezo.teneta.R;

public final class FragmentFreqPlanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout clearButton;

  /**
   * degree1 to degree10 map to ids degree_1 through degree_10. The fields follow the ids' lexical
   * order, which puts degree10 right after degree1.
   */
  @NonNull
  public final EditText degree1;

  @NonNull
  public final EditText degree10;

  @NonNull
  public final EditText degree2;

  @NonNull
  public final EditText degree3;

  @NonNull
  public final EditText degree4;

  @NonNull
  public final EditText degree5;

  @NonNull
  public final EditText degree6;

  @NonNull
  public final EditText degree7;

  @NonNull
  public final EditText degree8;

  @NonNull
  public final EditText degree9;

  @NonNull
  public final TextView degrees;

  /**
   * dist1 to dist10 follow the same lexical order as the degree fields, for ids dist_1 through
   * dist_10.
   */
  @NonNull
  public final EditText dist1;

  @NonNull
  public final EditText dist10;

  @NonNull
  public final EditText dist2;

  @NonNull
  public final EditText dist3;

  @NonNull
  public final EditText dist4;

  @NonNull
  public final EditText dist5;

  @NonNull
  public final EditText dist6;

  @NonNull
  public final EditText dist7;

  @NonNull
  public final EditText dist8;

  @NonNull
  public final EditText dist9;

  @NonNull
  public final TextView distanceInMeters;

  @NonNull
  public final LinearLayout freqPlanBar;

  @NonNull
  public final LinearLayout saveButton;

  @NonNull
  public final ConstraintLayout tableLayout;

  @NonNull
  public final ScrollView tableScrollView;

  /**
   * td0 and td1 are typed as plain View, so only View methods are available on them without a
   * cast.
   */
  @NonNull
  public final View td0;

  @NonNull
  public final View td1;

  /**
   * Arguments are positional and many share a type, so a call that swaps degree2 and degree3, or
   * any two EditTexts, still compiles. The order must match this parameter list exactly, as the
   * call in bind does.
   */
  private FragmentFreqPlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout clearButton, @NonNull EditText degree1, @NonNull EditText degree10,
      @NonNull EditText degree2, @NonNull EditText degree3, @NonNull EditText degree4,
      @NonNull EditText degree5, @NonNull EditText degree6, @NonNull EditText degree7,
      @NonNull EditText degree8, @NonNull EditText degree9, @NonNull TextView degrees,
      @NonNull EditText dist1, @NonNull EditText dist10, @NonNull EditText dist2,
      @NonNull EditText dist3, @NonNull EditText dist4, @NonNull EditText dist5,
      @NonNull EditText dist6, @NonNull EditText dist7, @NonNull EditText dist8,
      @NonNull EditText dist9, @NonNull TextView distanceInMeters,
      @NonNull LinearLayout freqPlanBar, @NonNull LinearLayout saveButton,
      @NonNull ConstraintLayout tableLayout, @NonNull ScrollView tableScrollView, @NonNull View td0,
      @NonNull View td1) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.degree1 = degree1;
    this.degree10 = degree10;
    this.degree2 = degree2;
    this.degree3 = degree3;
    this.degree4 = degree4;
    this.degree5 = degree5;
    this.degree6 = degree6;
    this.degree7 = degree7;
    this.degree8 = degree8;
    this.degree9 = degree9;
    this.degrees = degrees;
    this.dist1 = dist1;
    this.dist10 = dist10;
    this.dist2 = dist2;
    this.dist3 = dist3;
    this.dist4 = dist4;
    this.dist5 = dist5;
    this.dist6 = dist6;
    this.dist7 = dist7;
    this.dist8 = dist8;
    this.dist9 = dist9;
    this.distanceInMeters = distanceInMeters;
    this.freqPlanBar = freqPlanBar;
    this.saveButton = saveButton;
    this.tableLayout = tableLayout;
    this.tableScrollView = tableScrollView;
    this.td0 = td0;
    this.td1 = td1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFreqPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment; the caller adds the root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFreqPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching, when asked for, is done by addView below.
    // This way bind always receives the inflated root, not the parent that inflate returns when it
    // attaches.
    View root = inflater.inflate(R.layout.fragment_freq_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreqPlanBinding bind(@NonNull View rootView) {
    // id carries the resource of the lookup in progress out of the labeled block. Every break
    // follows an assignment, so the read after the block is definitely assigned.
    int id;
    // Checks stop at the first null in this sequence, which follows lexical id order. If degree_2
    // and degree_10 are both absent, degree_10 is reported, because its check is second and
    // degree_2's is third.
    missingId: {
      id = R.id.clearButton;
      LinearLayout clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.degree_1;
      // findChildViewById is generic, so the cast to EditText happens at this assignment. A view
      // with this id but another type fails with ClassCastException, not the missing-id message.
      EditText degree1 = ViewBindings.findChildViewById(rootView, id);
      if (degree1 == null) {
        break missingId;
      }

      id = R.id.degree_10;
      EditText degree10 = ViewBindings.findChildViewById(rootView, id);
      if (degree10 == null) {
        break missingId;
      }

      id = R.id.degree_2;
      EditText degree2 = ViewBindings.findChildViewById(rootView, id);
      if (degree2 == null) {
        break missingId;
      }

      id = R.id.degree_3;
      EditText degree3 = ViewBindings.findChildViewById(rootView, id);
      if (degree3 == null) {
        break missingId;
      }

      id = R.id.degree_4;
      EditText degree4 = ViewBindings.findChildViewById(rootView, id);
      if (degree4 == null) {
        break missingId;
      }

      id = R.id.degree_5;
      EditText degree5 = ViewBindings.findChildViewById(rootView, id);
      if (degree5 == null) {
        break missingId;
      }

      id = R.id.degree_6;
      EditText degree6 = ViewBindings.findChildViewById(rootView, id);
      if (degree6 == null) {
        break missingId;
      }

      id = R.id.degree_7;
      EditText degree7 = ViewBindings.findChildViewById(rootView, id);
      if (degree7 == null) {
        break missingId;
      }

      id = R.id.degree_8;
      EditText degree8 = ViewBindings.findChildViewById(rootView, id);
      if (degree8 == null) {
        break missingId;
      }

      id = R.id.degree_9;
      EditText degree9 = ViewBindings.findChildViewById(rootView, id);
      if (degree9 == null) {
        break missingId;
      }

      // degrees is a TextView, unlike the degree_N EditTexts, so the cast at this assignment
      // expects a TextView.
      id = R.id.degrees;
      TextView degrees = ViewBindings.findChildViewById(rootView, id);
      if (degrees == null) {
        break missingId;
      }

      id = R.id.dist_1;
      EditText dist1 = ViewBindings.findChildViewById(rootView, id);
      if (dist1 == null) {
        break missingId;
      }

      id = R.id.dist_10;
      EditText dist10 = ViewBindings.findChildViewById(rootView, id);
      if (dist10 == null) {
        break missingId;
      }

      id = R.id.dist_2;
      EditText dist2 = ViewBindings.findChildViewById(rootView, id);
      if (dist2 == null) {
        break missingId;
      }

      id = R.id.dist_3;
      EditText dist3 = ViewBindings.findChildViewById(rootView, id);
      if (dist3 == null) {
        break missingId;
      }

      id = R.id.dist_4;
      EditText dist4 = ViewBindings.findChildViewById(rootView, id);
      if (dist4 == null) {
        break missingId;
      }

      id = R.id.dist_5;
      EditText dist5 = ViewBindings.findChildViewById(rootView, id);
      if (dist5 == null) {
        break missingId;
      }

      id = R.id.dist_6;
      EditText dist6 = ViewBindings.findChildViewById(rootView, id);
      if (dist6 == null) {
        break missingId;
      }

      id = R.id.dist_7;
      EditText dist7 = ViewBindings.findChildViewById(rootView, id);
      if (dist7 == null) {
        break missingId;
      }

      id = R.id.dist_8;
      EditText dist8 = ViewBindings.findChildViewById(rootView, id);
      if (dist8 == null) {
        break missingId;
      }

      id = R.id.dist_9;
      EditText dist9 = ViewBindings.findChildViewById(rootView, id);
      if (dist9 == null) {
        break missingId;
      }

      id = R.id.distanceInMeters;
      TextView distanceInMeters = ViewBindings.findChildViewById(rootView, id);
      if (distanceInMeters == null) {
        break missingId;
      }

      id = R.id.freqPlanBar;
      LinearLayout freqPlanBar = ViewBindings.findChildViewById(rootView, id);
      if (freqPlanBar == null) {
        break missingId;
      }

      id = R.id.saveButton;
      LinearLayout saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // tableLayout is a ConstraintLayout distinct from the root; it is found by id among the
      // root's descendants like any other view.
      id = R.id.tableLayout;
      ConstraintLayout tableLayout = ViewBindings.findChildViewById(rootView, id);
      if (tableLayout == null) {
        break missingId;
      }

      id = R.id.tableScrollView;
      ScrollView tableScrollView = ViewBindings.findChildViewById(rootView, id);
      if (tableScrollView == null) {
        break missingId;
      }

      // td_0 and td_1 are looked up as plain View, so any view type under these ids passes the
      // check.
      id = R.id.td_0;
      View td0 = ViewBindings.findChildViewById(rootView, id);
      if (td0 == null) {
        break missingId;
      }

      id = R.id.td_1;
      View td1 = ViewBindings.findChildViewById(rootView, id);
      if (td1 == null) {
        break missingId;
      }

      // The root is cast only here, after all 29 lookups; a root of another type fails with
      // ClassCastException.
      return new FragmentFreqPlanBinding((ConstraintLayout) rootView, clearButton, degree1,
          degree10, degree2, degree3, degree4, degree5, degree6, degree7, degree8, degree9, degrees,
          dist1, dist10, dist2, dist3, dist4, dist5, dist6, dist7, dist8, dist9, distanceInMeters,
          freqPlanBar, saveButton, tableLayout, tableScrollView, td0, td1);
    }
    // getResourceName returns the package:type/name form, for example com.gardezo.teneta:id/td_1,
    // so the message shows the XML id.
    String missingId = rootView.getResources().getResourceName(id);
    // This throw is reached only when the labeled block is left by a break, since a full pass
    // returns inside the block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
