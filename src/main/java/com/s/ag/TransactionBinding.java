/*
 * Binds an included transaction section whose root ConstraintLayout holds two text views, three
 * image views and a LinearLayout named bottomCancel. bind is called by each payment binding in
 * this package with the view found under transactionInclude. It finds six descendants by ID and
 * reuses the root as transactionInfoContainer. A missing view ends in a NullPointerException that
 * names its resource.
 */
package com.s.ag;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.stripe.cots.R;

public final class TransactionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only amexImageView and amountTextView are public; the other image, text and container
   * references are private.
   */
  @NonNull
  public final ImageView amexImageView;

  @NonNull
  public final TextView amountTextView;

  @NonNull
  private LinearLayout bottomCancel;

  @NonNull
  private ImageView mastercardImageView;

  @NonNull
  private TextView totalTextView;

  @NonNull
  private ConstraintLayout transactionInfoContainer;

  @NonNull
  private ImageView visaImageView;

  private TransactionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView amexImageView,
      @NonNull TextView amountTextView, @NonNull LinearLayout bottomCancel,
      @NonNull ImageView mastercardImageView, @NonNull TextView totalTextView,
      @NonNull ConstraintLayout transactionInfoContainer, @NonNull ImageView visaImageView) {
    this.rootView = rootView;
    this.amexImageView = amexImageView;
    this.amountTextView = amountTextView;
    this.bottomCancel = bottomCancel;
    this.mastercardImageView = mastercardImageView;
    this.totalTextView = totalTextView;
    this.transactionInfoContainer = transactionInfoContainer;
    this.visaImageView = visaImageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Works on an existing view and inflates nothing. The root must be a ConstraintLayout, which is
   * checked only by the casts that run after all lookups succeed.
   */
  @NonNull
  public static TransactionBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when a required view is missing.
    int id;
    // Lookups run in the order amexImageView, amountTextView, bottomCancel, mastercardImageView,
    // totalTextView, visaImageView. id holds the last one tried, so a missing amountTextView is
    // reported even if visaImageView is also absent.
    missingId: {
      id = R.id.amexImageView;
      ImageView amexImageView = ViewBindings.findChildViewById(rootView, id);
      if (amexImageView == null) {
        break missingId;
      }

      id = R.id.amountTextView;
      TextView amountTextView = ViewBindings.findChildViewById(rootView, id);
      if (amountTextView == null) {
        break missingId;
      }

      id = R.id.bottomCancel;
      LinearLayout bottomCancel = ViewBindings.findChildViewById(rootView, id);
      if (bottomCancel == null) {
        break missingId;
      }

      id = R.id.mastercardImageView;
      ImageView mastercardImageView = ViewBindings.findChildViewById(rootView, id);
      if (mastercardImageView == null) {
        break missingId;
      }

      id = R.id.totalTextView;
      TextView totalTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalTextView == null) {
        break missingId;
      }

      // No lookup for the container, because it is the root, so id still names totalTextView at
      // this point.
      ConstraintLayout transactionInfoContainer = (ConstraintLayout) rootView;

      id = R.id.visaImageView;
      ImageView visaImageView = ViewBindings.findChildViewById(rootView, id);
      if (visaImageView == null) {
        break missingId;
      }

      return new TransactionBinding((ConstraintLayout) rootView, amexImageView, amountTextView,
          bottomCancel, mastercardImageView, totalTextView, transactionInfoContainer,
          visaImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
