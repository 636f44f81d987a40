/*
 * Binds an included tap-zone layout whose root is a ConstraintLayout holding the tap, reading,
 * spinner, success and error views. bind is called by the bottom and top payment bindings with the
 * included root. It finds thirteen descendants by ID in a fixed order and fails with a
 * NullPointerException that names the first one absent. The root itself serves as both rootView
 * and tapZoneContainer, so no separate lookup is made for the container.
 */
package com.s.ag;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.stripe.cots.R;

public final class TapZoneBinding implements ViewBinding {
  /**
   * Same object as tapZoneContainer; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout errorBox;

  @NonNull
  public final ConstraintLayout mainRipple;

  /**
   * readingCircle, readingOutline, tapZoneCircle and tapZoneOutline are typed as plain View, so
   * only View-level calls such as visibility, layout and drawing apply to them without a cast.
   */
  @NonNull
  public final View readingCircle;

  @NonNull
  public final View readingOutline;

  /**
   * spinnerBox appears only in this binding; the default payment layout has no matching field.
   */
  @NonNull
  public final ConstraintLayout spinnerBox;

  @NonNull
  public final ConstraintLayout successBox;

  @NonNull
  public final TextView successCost;

  @NonNull
  private TextView successInfo;

  @NonNull
  public final LinearLayout successTextContainer;

  @NonNull
  public final View tapPulse;

  @NonNull
  public final ConstraintLayout tapZoneBox;

  @NonNull
  public final View tapZoneCircle;

  @NonNull
  private ConstraintLayout tapZoneContainer;

  @NonNull
  public final View tapZoneOutline;

  private TapZoneBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout errorBox,
      @NonNull ConstraintLayout mainRipple, @NonNull View readingCircle, @NonNull View readingOutline,
      @NonNull ConstraintLayout spinnerBox, @NonNull ConstraintLayout successBox,
      @NonNull TextView successCost, @NonNull TextView successInfo,
      @NonNull LinearLayout successTextContainer, @NonNull View tapPulse,
      @NonNull ConstraintLayout tapZoneBox, @NonNull View tapZoneCircle,
      @NonNull ConstraintLayout tapZoneContainer, @NonNull View tapZoneOutline) {
    this.rootView = rootView;
    this.errorBox = errorBox;
    this.mainRipple = mainRipple;
    this.readingCircle = readingCircle;
    this.readingOutline = readingOutline;
    this.spinnerBox = spinnerBox;
    this.successBox = successBox;
    this.successCost = successCost;
    this.successInfo = successInfo;
    this.successTextContainer = successTextContainer;
    this.tapPulse = tapPulse;
    this.tapZoneBox = tapZoneBox;
    this.tapZoneCircle = tapZoneCircle;
    this.tapZoneContainer = tapZoneContainer;
    this.tapZoneOutline = tapZoneOutline;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * bind takes a view that is already in a tree and inflates nothing. rootView must be a
   * ConstraintLayout, or the casts below throw ClassCastException once every lookup has succeeded.
   */
  @NonNull
  public static TapZoneBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when a required view is missing.
    int id;
    // id is written before each lookup, so the message after the block names the first missing
    // view in field order, from errorBox through tapZoneCircle and then tapZoneOutline.
    missingId: {
      id = R.id.errorBox;
      ConstraintLayout errorBox = ViewBindings.findChildViewById(rootView, id);
      if (errorBox == null) {
        break missingId;
      }

      id = R.id.mainRipple;
      ConstraintLayout mainRipple = ViewBindings.findChildViewById(rootView, id);
      if (mainRipple == null) {
        break missingId;
      }

      id = R.id.readingCircle;
      View readingCircle = ViewBindings.findChildViewById(rootView, id);
      if (readingCircle == null) {
        break missingId;
      }

      id = R.id.readingOutline;
      View readingOutline = ViewBindings.findChildViewById(rootView, id);
      if (readingOutline == null) {
        break missingId;
      }

      id = R.id.spinnerBox;
      ConstraintLayout spinnerBox = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBox == null) {
        break missingId;
      }

      id = R.id.successBox;
      ConstraintLayout successBox = ViewBindings.findChildViewById(rootView, id);
      if (successBox == null) {
        break missingId;
      }

      id = R.id.successCost;
      TextView successCost = ViewBindings.findChildViewById(rootView, id);
      if (successCost == null) {
        break missingId;
      }

      id = R.id.successInfo;
      TextView successInfo = ViewBindings.findChildViewById(rootView, id);
      if (successInfo == null) {
        break missingId;
      }

      id = R.id.successTextContainer;
      LinearLayout successTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (successTextContainer == null) {
        break missingId;
      }

      id = R.id.tapPulse;
      View tapPulse = ViewBindings.findChildViewById(rootView, id);
      if (tapPulse == null) {
        break missingId;
      }

      id = R.id.tapZoneBox;
      ConstraintLayout tapZoneBox = ViewBindings.findChildViewById(rootView, id);
      if (tapZoneBox == null) {
        break missingId;
      }

      id = R.id.tapZoneCircle;
      View tapZoneCircle = ViewBindings.findChildViewById(rootView, id);
      if (tapZoneCircle == null) {
        break missingId;
      }

      // The container is the root itself, so id is left at tapZoneCircle here, and a failed cast
      // throws ClassCastException instead of breaking out.
      ConstraintLayout tapZoneContainer = (ConstraintLayout) rootView;

      // Checked after the container assignment, with id set again first, so a missing outline is
      // reported under its own ID.
      id = R.id.tapZoneOutline;
      View tapZoneOutline = ViewBindings.findChildViewById(rootView, id);
      if (tapZoneOutline == null) {
        break missingId;
      }

      // The same root is passed twice, once as rootView and once as tapZoneContainer.
      return new TapZoneBinding((ConstraintLayout) rootView, errorBox, mainRipple, readingCircle,
          readingOutline, spinnerBox, successBox, successCost, successInfo, successTextContainer,
          tapPulse, tapZoneBox, tapZoneCircle, tapZoneContainer, tapZoneOutline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
