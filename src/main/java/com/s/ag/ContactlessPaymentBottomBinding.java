/*
 * Binds the bottom variant of the contactless payment layout. inflate builds the tree, adds it to
 * a parent if asked, and then resolves the cancel box, the tap-zone container, the tap-zone text
 * and the included transaction section. The included sections go to CancelBoxBinding,
 * TapZoneBinding and TransactionBinding, so their inner views are checked too. Any missing view
 * ends in a NullPointerException that names its resource.
 */
package com.s.ag;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.stripe.cots.R;

public final class ContactlessPaymentBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CancelBoxBinding cancelBinding;

  @NonNull
  public final TapZoneBinding tapZoneBinding;

  @NonNull
  public final TextView tapZoneText;

  @NonNull
  public final TransactionBinding transactionBinding;

  private ContactlessPaymentBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull CancelBoxBinding cancelBinding, @NonNull TapZoneBinding tapZoneBinding,
      @NonNull TextView tapZoneText, @NonNull TransactionBinding transactionBinding) {
    this.rootView = rootView;
    this.cancelBinding = cancelBinding;
    this.tapZoneBinding = tapZoneBinding;
    this.tapZoneText = tapZoneText;
    this.transactionBinding = transactionBinding;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactlessPaymentBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it while attach stays false.
    // Adding happens in the next step only when attachToParent is true, and a null parent with
    // attachToParent true fails on addView.
    View rootView = inflater.inflate(R.layout.contactless_payment_fragment_bottom, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Each lookup breaks out to the error below when a required view is missing.
    int id;
    // The nested bind calls can throw their own missing-view errors before this block ends, and
    // those errors name views inside the included layouts, not IDs from this one.
    missingId: {
      View cancelBox;
      id = R.id.cancelBox;
      cancelBox = ViewBindings.findChildViewById(rootView, id);
      if (cancelBox == null) {
        break missingId;
      }
      CancelBoxBinding cancelBinding = CancelBoxBinding.bind(cancelBox);

      // id is set before each lookup, so a break reports the first missing view in the order
      // cancelBox, tapZoneContainer, tapZoneText, transactionInclude.
      id = R.id.tapZoneContainer;
      View tapZoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (tapZoneContainer == null) {
        break missingId;
      }
      TapZoneBinding tapZoneBinding = TapZoneBinding.bind(tapZoneContainer);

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
      TransactionBinding transactionBinding = TransactionBinding.bind(transactionInclude);

      // The root cast assumes the layout's top element is a ConstraintLayout.
      return new ContactlessPaymentBottomBinding((ConstraintLayout) rootView, cancelBinding,
          tapZoneBinding, tapZoneText, transactionBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
