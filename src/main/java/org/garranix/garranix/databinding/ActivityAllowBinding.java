/*
 * Wraps the view tree of the activity_allow layout and exposes its root ConstraintLayout, a
 * FitButton, a logo image, a LinearLayout and a TextView as final fields. Both inflate overloads
 * end in bind. bind looks up each child by id and either builds the binding or throws an exception
 * naming the first id it could not find. Use inflate to create a fresh tree, or call bind directly
 * when the tree already exists.
 */
package org.garranix.garranix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.nikartm.button.FitButton;

import org.garranix.garranix.R;

public final class ActivityAllowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout allow;

  @NonNull
  public final FitButton btnBuyAccount;

  @NonNull
  public final AppCompatImageView imgLogo;

  @NonNull
  public final LinearLayout linerAll;

  @NonNull
  public final TextView txtSample;

  private ActivityAllowBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout allow,
      @NonNull FitButton btnBuyAccount, @NonNull AppCompatImageView imgLogo,
      @NonNull LinearLayout linerAll, @NonNull TextView txtSample) {
    this.rootView = rootView;
    this.allow = allow;
    this.btnBuyAccount = btnBuyAccount;
    this.imgLogo = imgLogo;
    this.linerAll = linerAll;
    this.txtSample = txtSample;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAllowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the parent only supplies layout parameters; attaching happens
    // on the next lines, which need a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_allow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAllowBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so breaking out of this block leaves id naming the
    // absent view. For example, if btnBuyAccount is found but img_logo is not, the exception names
    // img_logo and the later ids are never checked.
    missingId: {
      // The root is cast without a lookup, so a root that is not a ConstraintLayout fails here
      // with ClassCastException rather than with the missing-id error.
      ConstraintLayout allow = (ConstraintLayout) rootView;

      id = R.id.btnBuyAccount;
      FitButton btnBuyAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyAccount == null) {
        break missingId;
      }

      id = R.id.img_logo;
      AppCompatImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.liner_all;
      LinearLayout linerAll = ViewBindings.findChildViewById(rootView, id);
      if (linerAll == null) {
        break missingId;
      }

      id = R.id.txtSample;
      TextView txtSample = ViewBindings.findChildViewById(rootView, id);
      if (txtSample == null) {
        break missingId;
      }

      return new ActivityAllowBinding((ConstraintLayout) rootView, allow, btnBuyAccount, imgLogo,
          linerAll, txtSample);
    }
    // Turns the numeric id held at the break into its resource name, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
