/*
 * Binds the flat contactless payment layout: inflate builds the tree from
 * contactless_payment_fragment_flat, adds it to a parent when asked, and wraps the root, whose
 * constructor then resolves rootLayout and subtitleText by id through find. A view that is missing
 * fails at binding time, with its resource name in the message.
 */
package com.sdk.databinding;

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

/**
 * Holds the views of the flat contactless payment layout that TapZoneBinder.FlatBinder places: the
 * tap zone (rootLayout), which sits inside the root so its layout parameters are ConstraintLayout
 * ones, and the text under it.
 */
public final class ContactlessPaymentFlatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView subtitleText;

  private ContactlessPaymentFlatBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.rootLayout = find(rootView, R.id.rootLayout);
    this.subtitleText = find(rootView, R.id.subtitleText);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactlessPaymentFlatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root its layout parameters from parent without attaching
    // it; addView below does the attaching.
    View rootView = inflater.inflate(R.layout.contactless_payment_fragment_flat, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(rootView);
    }
    // The cast assumes the layout's root is a ConstraintLayout; any other root throws
    // ClassCastException.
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
}
