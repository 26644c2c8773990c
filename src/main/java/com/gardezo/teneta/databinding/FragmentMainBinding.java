/*
 * Binds the fragment_main layout: a ConstraintLayout root whose 22 required descendants are
 * exposed as public final fields, plus main, which is the root itself. The descendants include
 * four ThemedButtons, a toggle group, four PowerSpinnerViews, a LineChart and a SpectrogramChart.
 * inflate passes the inflated root to bind, which finds each descendant by id in a fixed order.
 * bind then either builds the holder through the private constructor or throws, naming the first
 * missing id.
 */
package com.gardezo.teneta.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardezo.teneta.R;
import com.gardezo.teneta.graph.SpectrogramChart;
import com.github.mikephil.charting.charts.LineChart;
import com.skydoves.powerspinner.PowerSpinnerView;

import nl.bryanderidder.themedtogglebuttongroup.ThemedButton;
import nl.bryanderidder.themedtogglebuttongroup.ThemedToggleButtonGroup;

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * M2400, M433, M915 and all are separate ThemedButtons. bind finds each one on its own, so
   * removing any of them from the layout makes bind throw.
   */
  @NonNull
  public final ThemedButton M2400;

  @NonNull
  public final ThemedButton M433;

  @NonNull
  public final ThemedButton M915;

  @NonNull
  public final ThemedButton all;

  @NonNull
  public final ConstraintLayout bar;

  @NonNull
  public final TextView connectionState;

  @NonNull
  public final TextView currentFreqData;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final LineChart graph;

  @NonNull
  public final ConstraintLayout graphBar;

  @NonNull
  public final ThemedToggleButtonGroup graphDrawMode;

  @NonNull
  public final LinearLayout graphParamBar;

  @NonNull
  public final PowerSpinnerView graphType;

  /**
   * main refers to the same object as rootView; both are set from the root in bind.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final PowerSpinnerView selectionSize;

  /**
   * The three spacer fields are plain View, so any view type with these ids satisfies bind.
   */
  @NonNull
  public final View spacer;

  @NonNull
  public final View spacer2;

  @NonNull
  public final View spacerBottom;

  @NonNull
  public final SpectrogramChart spectrogramChart;

  @NonNull
  public final PowerSpinnerView spectrogramTH;

  @NonNull
  public final PowerSpinnerView stepSize;

  @NonNull
  public final ImageButton usbButton;

  /**
   * rootView and main receive the same object. With 24 positional arguments, several of the same
   * type, the order at the call in bind must match this list.
   */
  private FragmentMainBinding(@NonNull ConstraintLayout rootView, @NonNull ThemedButton M2400,
      @NonNull ThemedButton M433, @NonNull ThemedButton M915, @NonNull ThemedButton all,
      @NonNull ConstraintLayout bar, @NonNull TextView connectionState,
      @NonNull TextView currentFreqData, @NonNull TextView deviceName, @NonNull LineChart graph,
      @NonNull ConstraintLayout graphBar, @NonNull ThemedToggleButtonGroup graphDrawMode,
      @NonNull LinearLayout graphParamBar, @NonNull PowerSpinnerView graphType,
      @NonNull ConstraintLayout main, @NonNull ImageButton menuButton,
      @NonNull PowerSpinnerView selectionSize, @NonNull View spacer, @NonNull View spacer2,
      @NonNull View spacerBottom, @NonNull SpectrogramChart spectrogramChart,
      @NonNull PowerSpinnerView spectrogramTH, @NonNull PowerSpinnerView stepSize,
      @NonNull ImageButton usbButton) {
    this.rootView = rootView;
    this.M2400 = M2400;
    this.M433 = M433;
    this.M915 = M915;
    this.all = all;
    this.bar = bar;
    this.connectionState = connectionState;
    this.currentFreqData = currentFreqData;
    this.deviceName = deviceName;
    this.graph = graph;
    this.graphBar = graphBar;
    this.graphDrawMode = graphDrawMode;
    this.graphParamBar = graphParamBar;
    this.graphType = graphType;
    this.main = main;
    this.menuButton = menuButton;
    this.selectionSize = selectionSize;
    this.spacer = spacer;
    this.spacer2 = spacer2;
    this.spacerBottom = spacerBottom;
    this.spectrogramChart = spectrogramChart;
    this.spectrogramTH = spectrogramTH;
    this.stepSize = stepSize;
    this.usbButton = usbButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root the parent's layout params, while
    // attachToRoot stays false, so root is the inflated view and not the parent. With
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // id holds the resource of the lookup under way, so the code after the block can name it;
    // every break follows an assignment.
    int id;
    missingId: {
      // Checks run in this order and stop at the first null. With both graph and usb_button
      // absent, graph is the one reported.
      id = R.id.M2400;
      ThemedButton M2400 = ViewBindings.findChildViewById(rootView, id);
      if (M2400 == null) {
        break missingId;
      }

      id = R.id.M433;
      ThemedButton M433 = ViewBindings.findChildViewById(rootView, id);
      if (M433 == null) {
        break missingId;
      }

      id = R.id.M915;
      ThemedButton M915 = ViewBindings.findChildViewById(rootView, id);
      if (M915 == null) {
        break missingId;
      }

      id = R.id.all;
      ThemedButton all = ViewBindings.findChildViewById(rootView, id);
      if (all == null) {
        break missingId;
      }

      id = R.id.bar;
      ConstraintLayout bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.connection_state;
      TextView connectionState = ViewBindings.findChildViewById(rootView, id);
      if (connectionState == null) {
        break missingId;
      }

      id = R.id.currentFreqData;
      TextView currentFreqData = ViewBindings.findChildViewById(rootView, id);
      if (currentFreqData == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.graph;
      LineChart graph = ViewBindings.findChildViewById(rootView, id);
      if (graph == null) {
        break missingId;
      }

      id = R.id.graphBar;
      ConstraintLayout graphBar = ViewBindings.findChildViewById(rootView, id);
      if (graphBar == null) {
        break missingId;
      }

      id = R.id.graphDrawMode;
      // findChildViewById is generic, so the downcast happens at this assignment. A view with this
      // id but of another type raises ClassCastException instead of the missing-id error.
      ThemedToggleButtonGroup graphDrawMode = ViewBindings.findChildViewById(rootView, id);
      if (graphDrawMode == null) {
        break missingId;
      }

      id = R.id.graphParamBar;
      LinearLayout graphParamBar = ViewBindings.findChildViewById(rootView, id);
      if (graphParamBar == null) {
        break missingId;
      }

      id = R.id.graphType;
      PowerSpinnerView graphType = ViewBindings.findChildViewById(rootView, id);
      if (graphType == null) {
        break missingId;
      }

      // findChildViewById searches only beneath rootView, so main is taken by casting rootView
      // itself, with no null check. A root that is not a ConstraintLayout fails here with
      // ClassCastException, before the remaining lookups run.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.menu_button;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.selectionSize;
      PowerSpinnerView selectionSize = ViewBindings.findChildViewById(rootView, id);
      if (selectionSize == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.spacer2;
      View spacer2 = ViewBindings.findChildViewById(rootView, id);
      if (spacer2 == null) {
        break missingId;
      }

      id = R.id.spacerBottom;
      View spacerBottom = ViewBindings.findChildViewById(rootView, id);
      if (spacerBottom == null) {
        break missingId;
      }

      id = R.id.spectrogramChart;
      // Only the presence and type of spectrogramChart are checked; bind does no setup of the
      // chart.
      SpectrogramChart spectrogramChart = ViewBindings.findChildViewById(rootView, id);
      if (spectrogramChart == null) {
        break missingId;
      }

      id = R.id.spectrogramTH;
      PowerSpinnerView spectrogramTH = ViewBindings.findChildViewById(rootView, id);
      if (spectrogramTH == null) {
        break missingId;
      }

      id = R.id.stepSize;
      PowerSpinnerView stepSize = ViewBindings.findChildViewById(rootView, id);
      if (stepSize == null) {
        break missingId;
      }

      id = R.id.usb_button;
      ImageButton usbButton = ViewBindings.findChildViewById(rootView, id);
      if (usbButton == null) {
        break missingId;
      }

      // The root is cast again here, but the same cast already succeeded for main, so this one
      // cannot fail.
      return new FragmentMainBinding((ConstraintLayout) rootView, M2400, M433, M915, all, bar,
          connectionState, currentFreqData, deviceName, graph, graphBar, graphDrawMode, graphParamBar,
          graphType, main, menuButton, selectionSize, spacer, spacer2, spacerBottom, spectrogramChart,
          spectrogramTH, stepSize, usbButton);
    }
    // id names the first view whose lookup returned null. The message shows it in
    // package:type/name form, for example com.gardezo.teneta:id/usb_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
