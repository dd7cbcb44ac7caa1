/*
 * Binds the exit_game layout, exposing two FitButtons and a title text view under a
 * ConstraintLayout root. inflate creates the view tree and delegates to bind. bind looks up
 * btn_cancel, btn_exit and header_dialog_title in that order and builds the binding only when all
 * three exist. No public field refers to the root; only getRoot exposes it.
 */
package org.garranix.garranix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.nikartm.button.FitButton;

import org.garranix.garranix.R;

public final class ExitGameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FitButton btnCancel;

  @NonNull
  public final FitButton btnExit;

  @NonNull
  public final AppCompatTextView headerDialogTitle;

  /**
   * Private, so callers can only obtain a binding through bind or inflate, both of which verify
   * each view first.
   */
  private ExitGameBinding(@NonNull ConstraintLayout rootView, @NonNull FitButton btnCancel,
      @NonNull FitButton btnExit, @NonNull AppCompatTextView headerDialogTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnExit = btnExit;
    this.headerDialogTitle = headerDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExitGameBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root's own layout params are dropped and the view is
    // left for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExitGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attach false makes the inflater return the ConstraintLayout root for bind; addView
    // afterwards needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.exit_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExitGameBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Three lookups and no root cast here. If btn_cancel is present but btn_exit is missing, id is
    // left at R.id.btn_exit, which the exception below then names.
    missingId: {
      id = R.id.btn_cancel;
      FitButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_exit;
      FitButton btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.header_dialog_title;
      AppCompatTextView headerDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerDialogTitle == null) {
        break missingId;
      }

      return new ExitGameBinding((ConstraintLayout) rootView, btnCancel, btnExit, headerDialogTitle);
    }
    // Only reached by a break, with id naming the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
