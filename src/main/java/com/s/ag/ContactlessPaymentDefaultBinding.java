/*
 * Binds the default contactless payment layout, which holds the tap-zone views (error, success,
 * ripple and pulse parts) directly instead of through TapZoneBinding. inflate builds the tree,
 * attaches it if asked, and then looks up thirteen IDs in a fixed order. The cancel box and the
 * transaction section are wrapped in their own bindings, and every other view is kept as a typed
 * reference.
 */
package com.s.ag;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.stripe.cots.R;

public final class ContactlessPaymentDefaultBinding implements ViewBinding {
  /**
   * Top element of the inflated layout, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CancelBoxBinding cancelBinding;

  /**
   * errorBox, mainRipple, successBox and the success text views share names with TapZoneBinding
   * fields, but here they are found directly among this layout's descendants.
   */
  @NonNull
  public final ConstraintLayout errorBox;

  /**
   * Required like the others: inflate fails when the layout lacks it.
   */
  @NonNull
  public final View ignoredForDefault;

  @NonNull
  public final ConstraintLayout mainRipple;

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

  /**
   * Found by ID as a plain ConstraintLayout. Unlike in the top and bottom layouts, no
   * TapZoneBinding is built over it, so its inner views are not checked beyond those listed here.
   */
  @NonNull
  public final ConstraintLayout tapZoneContainer;

  @NonNull
  public final TextView tapZoneText;

  @NonNull
  public final TransactionBinding transactionBinding;

  private ContactlessPaymentDefaultBinding(@NonNull ConstraintLayout rootView,
      @NonNull CancelBoxBinding cancelBinding,
      @NonNull ConstraintLayout errorBox, @NonNull View ignoredForDefault,
      @NonNull ConstraintLayout mainRipple, @NonNull ConstraintLayout successBox,
      @NonNull TextView successCost, @NonNull TextView successInfo,
      @NonNull LinearLayout successTextContainer, @NonNull View tapPulse,
      @NonNull ConstraintLayout tapZoneBox, @NonNull ConstraintLayout tapZoneContainer,
      @NonNull TextView tapZoneText, @NonNull TransactionBinding transactionBinding) {
    this.rootView = rootView;
    this.cancelBinding = cancelBinding;
    this.errorBox = errorBox;
    this.ignoredForDefault = ignoredForDefault;
    this.mainRipple = mainRipple;
    this.successBox = successBox;
    this.successCost = successCost;
    this.successInfo = successInfo;
    this.successTextContainer = successTextContainer;
    this.tapPulse = tapPulse;
    this.tapZoneBox = tapZoneBox;
    this.tapZoneContainer = tapZoneContainer;
    this.tapZoneText = tapZoneText;
    this.transactionBinding = transactionBinding;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactlessPaymentDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when it is given, but the tree is attached only by the
    // addView below when attachToParent is true. attachToParent true with a null parent throws on
    // addView.
    View rootView = inflater.inflate(R.layout.contactless_payment_fragment_default, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Each lookup breaks out to the error below when a required view is missing.
    int id;
    // Views are checked in field order, with each assignment to id coming before its lookup, so
    // the error reports the first missing one. The cancel box is bound at once, so a cancel box
    // that lacks its button fails before errorBox is checked.
    missingId: {
      View cancelBox;
      id = R.id.cancelBox;
      cancelBox = ViewBindings.findChildViewById(rootView, id);
      if (cancelBox == null) {
        break missingId;
      }
      CancelBoxBinding cancelBinding = CancelBoxBinding.bind(cancelBox);

      id = R.id.errorBox;
      ConstraintLayout errorBox = ViewBindings.findChildViewById(rootView, id);
      if (errorBox == null) {
        break missingId;
      }

      id = R.id.ignoredForDefault;
      View ignoredForDefault = ViewBindings.findChildViewById(rootView, id);
      if (ignoredForDefault == null) {
        break missingId;
      }

      id = R.id.mainRipple;
      ConstraintLayout mainRipple = ViewBindings.findChildViewById(rootView, id);
      if (mainRipple == null) {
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

      id = R.id.tapZoneContainer;
      ConstraintLayout tapZoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (tapZoneContainer == null) {
        break missingId;
      }

      id = R.id.tapZoneText;
      TextView tapZoneText = ViewBindings.findChildViewById(rootView, id);
      if (tapZoneText == null) {
        break missingId;
      }

      id = R.id.transactionInclude;
      View transactionInclude = ViewBindings.findChildViewById(rootView, id);
      if (transactionInclude == null) {
        break missingId;
      }
      // Bound last, so a transaction section with a missing inner view is reported only after all
      // of this layout's own views have been found.
      TransactionBinding transactionBinding = TransactionBinding.bind(transactionInclude);

      // Casting the root assumes the layout's top element is a ConstraintLayout; otherwise the
      // result is a ClassCastException, not the missing-view error.
      return new ContactlessPaymentDefaultBinding((ConstraintLayout) rootView, cancelBinding,
          errorBox, ignoredForDefault,
          mainRipple, successBox, successCost, successInfo, successTextContainer, tapPulse,
          tapZoneBox, tapZoneContainer, tapZoneText, transactionBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
