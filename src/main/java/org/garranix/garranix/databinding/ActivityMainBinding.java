/*
 * Binds the activity_main layout: the root ConstraintLayout, also exposed as main, plus fifteen
 * child views found by id, held in public final fields for the activity to use. The children are
 * LinearLayouts, FitButtons, TextViews and a ViewFlipper. Both inflate overloads create the tree
 * and pass it to bind. bind checks the ids one at a time in a fixed order and stops at the first
 * absent one, so a layout missing several views reports only the earliest in that order.
 */
package org.garranix.garranix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.nikartm.button.FitButton;

import org.garranix.garranix.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomArea;

  @NonNull
  public final FitButton btnDownloadFreePes2027;

  @NonNull
  public final FitButton btnDownloadVipData;

  @NonNull
  public final TextView btnFixController;

  @NonNull
  public final TextView btnJoinRubika;

  @NonNull
  public final TextView btnJoinTelegram;

  @NonNull
  public final TextView btnManageData;

  @NonNull
  public final FitButton btnRunGame;

  @NonNull
  public final TextView btnWriteView;

  @NonNull
  public final LinearLayout lineManageData;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final LinearLayout tabContact;

  @NonNull
  public final ViewFlipper tabContent;

  @NonNull
  public final LinearLayout tabTools;

  @NonNull
  public final LinearLayout vipDataContainer;

  /**
   * Arguments are positional and several share a type (five TextViews, three FitButtons, six
   * LinearLayouts), so bind must pass them in exactly this order; swapping two views of the same
   * type would still compile but leave the fields on the wrong views.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomArea, @NonNull FitButton btnDownloadFreePes2027,
      @NonNull FitButton btnDownloadVipData, @NonNull TextView btnFixController,
      @NonNull TextView btnJoinRubika, @NonNull TextView btnJoinTelegram,
      @NonNull TextView btnManageData, @NonNull FitButton btnRunGame,
      @NonNull TextView btnWriteView, @NonNull LinearLayout lineManageData,
      @NonNull ConstraintLayout main, @NonNull LinearLayout mainContent,
      @NonNull LinearLayout tabContact, @NonNull ViewFlipper tabContent,
      @NonNull LinearLayout tabTools, @NonNull LinearLayout vipDataContainer) {
    this.rootView = rootView;
    this.bottomArea = bottomArea;
    this.btnDownloadFreePes2027 = btnDownloadFreePes2027;
    this.btnDownloadVipData = btnDownloadVipData;
    this.btnFixController = btnFixController;
    this.btnJoinRubika = btnJoinRubika;
    this.btnJoinTelegram = btnJoinTelegram;
    this.btnManageData = btnManageData;
    this.btnRunGame = btnRunGame;
    this.btnWriteView = btnWriteView;
    this.lineManageData = lineManageData;
    this.main = main;
    this.mainContent = mainContent;
    this.tabContact = tabContact;
    this.tabContent = tabContent;
    this.tabTools = tabTools;
    this.vipDataContainer = vipDataContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent, if any, only supplies layout parameters;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before every lookup so that the break leaves it naming the view just missed. For
      // example, if the first four views exist but btn_join_rubika does not, the error names
      // btn_join_rubika and the remaining ten ids are never searched.
      id = R.id.bottom_area;
      // The lookup result is cast to the declared type on assignment, so a view with this id but
      // another class throws ClassCastException here instead of the missing-id error.
      LinearLayout bottomArea = ViewBindings.findChildViewById(rootView, id);
      if (bottomArea == null) {
        break missingId;
      }

      id = R.id.btn_download_free_pes2027;
      FitButton btnDownloadFreePes2027 = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadFreePes2027 == null) {
        break missingId;
      }

      id = R.id.btn_download_vip_data;
      FitButton btnDownloadVipData = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadVipData == null) {
        break missingId;
      }

      id = R.id.btn_fix_controller;
      TextView btnFixController = ViewBindings.findChildViewById(rootView, id);
      if (btnFixController == null) {
        break missingId;
      }

      id = R.id.btn_join_rubika;
      TextView btnJoinRubika = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinRubika == null) {
        break missingId;
      }

      id = R.id.btn_join_telegram;
      TextView btnJoinTelegram = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinTelegram == null) {
        break missingId;
      }

      id = R.id.btn_manage_data;
      TextView btnManageData = ViewBindings.findChildViewById(rootView, id);
      if (btnManageData == null) {
        break missingId;
      }

      id = R.id.btn_run_game;
      FitButton btnRunGame = ViewBindings.findChildViewById(rootView, id);
      if (btnRunGame == null) {
        break missingId;
      }

      id = R.id.btn_write_view;
      TextView btnWriteView = ViewBindings.findChildViewById(rootView, id);
      if (btnWriteView == null) {
        break missingId;
      }

      id = R.id.line_manage_data;
      LinearLayout lineManageData = ViewBindings.findChildViewById(rootView, id);
      if (lineManageData == null) {
        break missingId;
      }

      // The root cast sits mid-sequence and does not change id; a root that is not a
      // ConstraintLayout is only detected after the first ten views were found.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.main_content;
      LinearLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.tab_contact;
      LinearLayout tabContact = ViewBindings.findChildViewById(rootView, id);
      if (tabContact == null) {
        break missingId;
      }

      id = R.id.tab_content;
      ViewFlipper tabContent = ViewBindings.findChildViewById(rootView, id);
      if (tabContent == null) {
        break missingId;
      }

      id = R.id.tab_tools;
      LinearLayout tabTools = ViewBindings.findChildViewById(rootView, id);
      if (tabTools == null) {
        break missingId;
      }

      id = R.id.vip_data_container;
      LinearLayout vipDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (vipDataContainer == null) {
        break missingId;
      }

      // The root is passed both as rootView and as main, so getRoot() and the main field refer to
      // the same view.
      return new ActivityMainBinding((ConstraintLayout) rootView, bottomArea,
          btnDownloadFreePes2027, btnDownloadVipData, btnFixController, btnJoinRubika,
          btnJoinTelegram, btnManageData, btnRunGame, btnWriteView, lineManageData, main,
          mainContent, tabContact, tabContent, tabTools, vipDataContainer);
    }
    // The numeric id left by the break is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
