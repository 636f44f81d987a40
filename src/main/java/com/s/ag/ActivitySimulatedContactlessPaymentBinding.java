/*
 * Binds the simulated contactless payment screen's layout to typed view references. inflate builds
 * the view tree with no parent. It then finds the cancel box, the simulate-tap button and the
 * included transaction section by ID, and wraps the two included sections in CancelBoxBinding and
 * TransactionBinding. The binding keeps these references for the caller, and getRoot returns the
 * top ConstraintLayout.
 */
package com.s.ag;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.stripe.cots.R;

public final class ActivitySimulatedContactlessPaymentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CancelBoxBinding cancelBinding;

  @NonNull
  public final Button simulateTapButton;

  @NonNull
  private TransactionBinding transactionBinding;

  private ActivitySimulatedContactlessPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CancelBoxBinding cancelBinding,
      @NonNull Button simulateTapButton, @NonNull TransactionBinding transactionBinding) {
    this.rootView = rootView;
    this.cancelBinding = cancelBinding;
    this.simulateTapButton = simulateTapButton;
    this.transactionBinding = transactionBinding;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySimulatedContactlessPaymentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The layout is inflated with a null parent and is not attached, so the root's layout params
    // are not resolved against any container, and the caller must place getRoot() itself.
    View rootView = inflater.inflate(R.layout.activity_simulated_contactless_payment, null, false);
    // Each lookup breaks out to the error below when a required view is missing.
    int id;
    // id always holds the ID that was looked up last. On a break, the message below names the
    // first missing view in the order cancelBox, simulate_tap_button, transactionInclude.
    missingId: {
      View cancelBox;
      id = R.id.cancelBox;
      cancelBox = ViewBindings.findChildViewById(rootView, id);
      if (cancelBox == null) {
        break missingId;
      }
      CancelBoxBinding cancelBinding = CancelBoxBinding.bind(cancelBox);

      id = R.id.simulate_tap_button;
      Button simulateTapButton = ViewBindings.findChildViewById(rootView, id);
      if (simulateTapButton == null) {
        break missingId;
      }

      id = R.id.transactionInclude;
      View transactionInclude = ViewBindings.findChildViewById(rootView, id);
      if (transactionInclude == null) {
        break missingId;
      }
      TransactionBinding transactionBinding = TransactionBinding.bind(transactionInclude);

      // The root cast assumes the layout's top element is a ConstraintLayout, and otherwise throws
      // ClassCastException rather than the missing-view error.
      return new ActivitySimulatedContactlessPaymentBinding((ConstraintLayout) rootView,
          cancelBinding, simulateTapButton, transactionBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
