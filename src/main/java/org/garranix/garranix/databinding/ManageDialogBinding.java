/*
 * Binds the manage_dialog layout: four FitButtons, one TextView and two nested RelativeLayouts
 * found by id, plus loadRel, which is the root RelativeLayout itself. inflate builds the tree and
 * passes the root to bind. bind checks each child in order and returns a binding only when all
 * seven lookups succeed; otherwise it throws with the name of the first missing id. Every field is
 * final, so a binding stays tied to the one view tree it was built from.
 */
package org.garranix.garranix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.nikartm.button.FitButton;

import org.garranix.garranix.R;

public final class ManageDialogBinding implements ViewBinding {
  /**
   * The same object as loadRel; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FitButton btnManageCampes27Delete;

  @NonNull
  public final FitButton btnManageVipDelete;

  @NonNull
  public final FitButton btnPes27;

  @NonNull
  public final FitButton btnVipManage;

  /**
   * Assigned by casting the root in bind, not by lookup, so it equals rootView; relPes27 and
   * relVip are separate child layouts.
   */
  @NonNull
  public final RelativeLayout loadRel;

  @NonNull
  public final TextView manageDes;

  @NonNull
  public final RelativeLayout relPes27;

  @NonNull
  public final RelativeLayout relVip;

  /**
   * Private, so each instance comes from bind with all seven looked-up views confirmed non-null.
   */
  private ManageDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull FitButton btnManageCampes27Delete, @NonNull FitButton btnManageVipDelete,
      @NonNull FitButton btnPes27, @NonNull FitButton btnVipManage, @NonNull RelativeLayout loadRel,
      @NonNull TextView manageDes, @NonNull RelativeLayout relPes27, @NonNull RelativeLayout relVip) {
    this.rootView = rootView;
    this.btnManageCampes27Delete = btnManageCampes27Delete;
    this.btnManageVipDelete = btnManageVipDelete;
    this.btnPes27 = btnPes27;
    this.btnVipManage = btnVipManage;
    this.loadRel = loadRel;
    this.manageDes = manageDes;
    this.relPes27 = relPes27;
    this.relVip = relVip;
  }

  /**
   * Returns the root already typed as RelativeLayout, overriding the View type declared by
   * ViewBinding.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach leaves the root detached and its layout params unresolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false makes the inflater hand back the dialog root for bind. When attachToParent is
    // true, addView is called on parent, which must then be non-null.
    View root = inflater.inflate(R.layout.manage_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the failing view. If
    // btn_manage_campes27_delete is found but btn_manage_vip_delete is not, the three later
    // lookups never run and that second id is reported.
    missingId: {
      id = R.id.btn_manage_campes27_delete;
      FitButton btnManageCampes27Delete = ViewBindings.findChildViewById(rootView, id);
      if (btnManageCampes27Delete == null) {
        break missingId;
      }

      id = R.id.btn_manage_vip_delete;
      FitButton btnManageVipDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnManageVipDelete == null) {
        break missingId;
      }

      id = R.id.btn_pes27;
      FitButton btnPes27 = ViewBindings.findChildViewById(rootView, id);
      if (btnPes27 == null) {
        break missingId;
      }

      id = R.id.btn_vip_manage;
      FitButton btnVipManage = ViewBindings.findChildViewById(rootView, id);
      if (btnVipManage == null) {
        break missingId;
      }

      // A cast between the fourth and fifth lookups. Since it sets no id, a root that is not a
      // RelativeLayout fails with ClassCastException rather than the missing-view message.
      RelativeLayout loadRel = (RelativeLayout) rootView;

      id = R.id.manage_des;
      TextView manageDes = ViewBindings.findChildViewById(rootView, id);
      if (manageDes == null) {
        break missingId;
      }

      id = R.id.rel_pes27;
      RelativeLayout relPes27 = ViewBindings.findChildViewById(rootView, id);
      if (relPes27 == null) {
        break missingId;
      }

      id = R.id.rel_vip;
      RelativeLayout relVip = ViewBindings.findChildViewById(rootView, id);
      if (relVip == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the root goes in twice, as rootView and as
      // loadRel.
      return new ManageDialogBinding((RelativeLayout) rootView, btnManageCampes27Delete,
          btnManageVipDelete, btnPes27, btnVipManage, loadRel, manageDes, relPes27, relVip);
    }
    // Resolves the id left by the failing step into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
