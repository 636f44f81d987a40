/*
 * Binds the top variant of the contactless payment layout, which has the same four required parts
 * as the bottom variant: the cancel box, the tap-zone container, the tap-zone text and the
 * included transaction section. inflate resolves them in that order and wraps the included ones in
 * their own bindings. The cancel binding is exposed as cancelBox rather than cancelBinding.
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

public final class ContactlessPaymentTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CancelBoxBinding cancelBox;

  @NonNull
  public final TapZoneBinding tapZoneBinding;

  @NonNull
  public final TextView tapZoneText;

  @NonNull
  public final TransactionBinding transactionBinding;

  private ContactlessPaymentTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull CancelBoxBinding cancelBox, @NonNull TapZoneBinding tapZoneBinding,
      @NonNull TextView tapZoneText, @NonNull TransactionBinding transactionBinding) {
    this.rootView = rootView;
    this.cancelBox = cancelBox;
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
  public static ContactlessPaymentTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done separately below, so
    // attachToParent true with a null parent throws NullPointerException from addView.
    View rootView = inflater.inflate(R.layout.contactless_payment_fragment_top, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Each lookup breaks out to the error below when a required view is missing.
    int id;
    // id is set before each lookup, so a break reports the first missing view. Failures inside the
    // nested bind calls come out as their own exceptions instead.
    missingId: {
      View cancelBox;
      id = R.id.cancelBox;
      cancelBox = ViewBindings.findChildViewById(rootView, id);
      if (cancelBox == null) {
        break missingId;
      }
      // Named with a trailing underscore because the local cancelBox already holds the raw view.
      CancelBoxBinding cancelBox_ = CancelBoxBinding.bind(cancelBox);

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

      // The root cast assumes a ConstraintLayout top element, and otherwise throws
      // ClassCastException.
      return new ContactlessPaymentTopBinding((ConstraintLayout) rootView, cancelBox_,
          tapZoneBinding, tapZoneText, transactionBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
