/*
 * Binds the camera_dialog layout into one object with typed fields for its two FitButtons, two
 * TextViews, two CardViews and the root. inflate builds the view tree and passes its root to bind,
 * and bind can also be called on a root inflated elsewhere. bind resolves the children one at a
 * time in a fixed order and constructs the binding only after every lookup succeeds. loadRel is
 * never looked up by id: it is the root RelativeLayout itself.
 */
package org.garranix.garranix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.nikartm.button.FitButton;

import org.garranix.garranix.R;

public final class CameraDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FitButton btnRunCampes27;

  @NonNull
  public final FitButton btnRunVip;

  @NonNull
  public final TextView cameraDes;

  @NonNull
  public final TextView cameraSelectText;

  @NonNull
  public final CardView cardFreeGame;

  @NonNull
  public final CardView cardVipGame;

  @NonNull
  public final RelativeLayout loadRel;

  private CameraDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull FitButton btnRunCampes27, @NonNull FitButton btnRunVip, @NonNull TextView cameraDes,
      @NonNull TextView cameraSelectText, @NonNull CardView cardFreeGame,
      @NonNull CardView cardVipGame, @NonNull RelativeLayout loadRel) {
    this.rootView = rootView;
    this.btnRunCampes27 = btnRunCampes27;
    this.btnRunVip = btnRunVip;
    this.cameraDes = cameraDes;
    this.cameraSelectText = cameraSelectText;
    this.cardFreeGame = cardFreeGame;
    this.cardVipGame = cardVipGame;
    this.loadRel = loadRel;
  }

  /**
   * Covariant override, so callers get the RelativeLayout root without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root is detached and its layout-file
    // params are not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here so the inflater returns the dialog root itself. Attaching is
    // done afterwards by addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.camera_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // The six id lookups run in declaration order, and the first null breaks out. For example, if
    // both buttons and camera_des are found but camera_select_text is missing, id equals
    // R.id.camera_select_text and the two CardViews are never searched.
    missingId: {
      id = R.id.btn_run_campes27;
      FitButton btnRunCampes27 = ViewBindings.findChildViewById(rootView, id);
      if (btnRunCampes27 == null) {
        break missingId;
      }

      id = R.id.btn_run_vip;
      FitButton btnRunVip = ViewBindings.findChildViewById(rootView, id);
      if (btnRunVip == null) {
        break missingId;
      }

      id = R.id.camera_des;
      TextView cameraDes = ViewBindings.findChildViewById(rootView, id);
      if (cameraDes == null) {
        break missingId;
      }

      id = R.id.camera_select_text;
      TextView cameraSelectText = ViewBindings.findChildViewById(rootView, id);
      if (cameraSelectText == null) {
        break missingId;
      }

      id = R.id.card_free_game;
      CardView cardFreeGame = ViewBindings.findChildViewById(rootView, id);
      if (cardFreeGame == null) {
        break missingId;
      }

      id = R.id.card_vip_game;
      CardView cardVipGame = ViewBindings.findChildViewById(rootView, id);
      if (cardVipGame == null) {
        break missingId;
      }

      // Set by a cast, not a search, so it cannot reach the missing-view branch; a root of another
      // type throws ClassCastException here.
      RelativeLayout loadRel = (RelativeLayout) rootView;

      return new CameraDialogBinding((RelativeLayout) rootView, btnRunCampes27, btnRunVip,
          cameraDes, cameraSelectText, cardFreeGame, cardVipGame, loadRel);
    }
    // Turns the integer id left from the failed step into its resource name, so the exception says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
