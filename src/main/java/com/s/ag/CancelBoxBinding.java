/*
 * Binds an included cancel-box layout whose root is the box itself: bind takes that root, finds
 * its cancel button and exposes the button.
 */
package com.s.ag;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.stripe.cots.R;

public final class CancelBoxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  private ConstraintLayout cancelBox;

  @NonNull
  public final Button cancelButton;

  private CancelBoxBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout cancelBox,
      @NonNull Button cancelButton) {
    this.rootView = rootView;
    this.cancelBox = cancelBox;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CancelBoxBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if the given root is not a ConstraintLayout. The same
    // object then serves as both rootView and cancelBox.
    ConstraintLayout rootContainer = ((ConstraintLayout) rootView);

    int id = R.id.cancelButton;
    Button cancelButton = ViewBindings.findChildViewById(rootView, id);
    // A missing button fails here with the ID's resource name. The exception passes out through
    // any outer inflate that called bind.
    if (cancelButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new CancelBoxBinding(rootContainer, rootContainer, cancelButton);
  }
}
