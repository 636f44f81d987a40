package com.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.stripe.cots.R;

/**
 * Holds the views of the flat contactless payment layout. Its root is the container; the tap zone
 * (rootLayout) sits inside it, so its layout parameters are ConstraintLayout ones.
 */
public final class ContactlessPaymentFlatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final ConstraintLayout panelLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final View placeholderView;

  @NonNull
  public final View footerView;

  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final HintRow hintRow;

  @NonNull
  public final ButtonRow buttonRow;

  // Looks the views up in field order, so a missing one throws naming the first missing ID.
  private ContactlessPaymentFlatBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.containerLayout = rootView;
    this.rootLayout = find(rootView, R.id.rootLayout);
    this.topLayout = find(rootView, R.id.topLayout);
    this.panelLayout = find(rootView, R.id.panelLayout);
    this.bottomLayout = find(rootView, R.id.bottomLayout);
    this.titleText = find(rootView, R.id.titleText);
    this.subtitleText = find(rootView, R.id.subtitleText);
    this.placeholderView = find(rootView, R.id.placeholderView);
    this.footerView = find(rootView, R.id.footerView);
    this.actionRow = find(rootView, R.id.actionRow);
    this.hintRow = new HintRow(find(rootView, R.id.hintRow));
    this.buttonRow = new ButtonRow(find(rootView, R.id.buttonRow));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactlessPaymentFlatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View rootView = inflater.inflate(R.layout.contactless_payment_fragment_flat, parent, false);
    // When attachToParent is true, parent must not be null or addView throws.
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Throws ClassCastException if the layout root is not a ConstraintLayout.
    return new ContactlessPaymentFlatBinding((ConstraintLayout) rootView);
  }

  private static <T extends View> T find(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }

  /** The row with the hint and its icon. */
  public static final class HintRow {
    @NonNull
    public final TextView hintText;

    @NonNull
    public final ImageView iconView;

    HintRow(@NonNull View row) {
      this.hintText = find(row, R.id.hintText);
      this.iconView = find(row, R.id.iconView);
    }
  }

  /** The row with the action button. */
  public static final class ButtonRow {
    @NonNull
    public final Button actionButton;

    ButtonRow(@NonNull View row) {
      this.actionButton = find(row, R.id.actionButton);
    }
  }
}
