/*
 * Gives typed access to the nineteen views of the download layout under a ConstraintLayout root:
 * two FitButtons, five LinearLayouts, two CardViews, two ProgressBars, one FrameLayout, six
 * TextViews and the root itself as main. inflate creates the tree and hands its root to bind, or
 * bind can be called on an existing root. bind looks up the eighteen children in a fixed order and
 * constructs the binding only when each one is found. On the first miss it throws with that view's
 * resource name, so a partially bound instance never exists.
 */
package org.garranix.garranix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.nikartm.button.FitButton;

import org.garranix.garranix.R;

public final class DownloadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FitButton buttonCanceDownload;

  @NonNull
  public final FitButton buttonStartDownload;

  @NonNull
  public final LinearLayout buttonsRow;

  @NonNull
  public final CardView cardStatus;

  @NonNull
  public final CardView downloadHero;

  @NonNull
  public final ProgressBar downloadPb;

  @NonNull
  public final LinearLayout downloadSizeArea;

  @NonNull
  public final LinearLayout downloadTitleArea;

  @NonNull
  public final LinearLayout headerTop;

  /**
   * Filled by casting the root in bind rather than by id lookup, so it is always the same object
   * as rootView.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ProgressBar progressBarLine;

  @NonNull
  public final FrameLayout progressMeterContainer;

  @NonNull
  public final LinearLayout progressTextArea;

  @NonNull
  public final TextView textcurrent;

  @NonNull
  public final TextView textpercent;

  @NonNull
  public final TextView texttotal;

  @NonNull
  public final TextView txtRemaining;

  @NonNull
  public final TextView txtSpeed;

  @NonNull
  public final TextView txtname;

  /**
   * Private, so every instance is built by bind after all eighteen lookups have succeeded.
   * Arguments follow field order and are stored as given.
   */
  private DownloadBinding(@NonNull ConstraintLayout rootView,
      @NonNull FitButton buttonCanceDownload, @NonNull FitButton buttonStartDownload,
      @NonNull LinearLayout buttonsRow, @NonNull CardView cardStatus,
      @NonNull CardView downloadHero, @NonNull ProgressBar downloadPb,
      @NonNull LinearLayout downloadSizeArea, @NonNull LinearLayout downloadTitleArea,
      @NonNull LinearLayout headerTop, @NonNull ConstraintLayout main,
      @NonNull ProgressBar progressBarLine, @NonNull FrameLayout progressMeterContainer,
      @NonNull LinearLayout progressTextArea, @NonNull TextView textcurrent,
      @NonNull TextView textpercent, @NonNull TextView texttotal, @NonNull TextView txtRemaining,
      @NonNull TextView txtSpeed, @NonNull TextView txtname) {
    this.rootView = rootView;
    this.buttonCanceDownload = buttonCanceDownload;
    this.buttonStartDownload = buttonStartDownload;
    this.buttonsRow = buttonsRow;
    this.cardStatus = cardStatus;
    this.downloadHero = downloadHero;
    this.downloadPb = downloadPb;
    this.downloadSizeArea = downloadSizeArea;
    this.downloadTitleArea = downloadTitleArea;
    this.headerTop = headerTop;
    this.main = main;
    this.progressBarLine = progressBarLine;
    this.progressMeterContainer = progressMeterContainer;
    this.progressTextArea = progressTextArea;
    this.textcurrent = textcurrent;
    this.textpercent = textpercent;
    this.texttotal = texttotal;
    this.txtRemaining = txtRemaining;
    this.txtSpeed = txtSpeed;
    this.txtname = txtname;
  }

  /**
   * Returns the ConstraintLayout root typed as such, overriding the View return type of
   * ViewBinding.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the layout's root params are not resolved against a
    // container and the caller must add the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false even when attachToParent is true, so inflate returns the download root
    // that bind needs, while parent still supplies its layout params. Attaching then happens
    // through addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Lookups run in the order below, and the first null ends the search with id still set to that
    // view's id. For example, if every view through download_pb is found but download_size_area is
    // absent, the exception names download_size_area, even if txtname is also missing. Reordering
    // these blocks changes which id gets reported.
    missingId: {
      id = R.id.buttonCanceDownload;
      FitButton buttonCanceDownload = ViewBindings.findChildViewById(rootView, id);
      if (buttonCanceDownload == null) {
        break missingId;
      }

      id = R.id.buttonStartDownload;
      FitButton buttonStartDownload = ViewBindings.findChildViewById(rootView, id);
      if (buttonStartDownload == null) {
        break missingId;
      }

      id = R.id.buttons_row;
      LinearLayout buttonsRow = ViewBindings.findChildViewById(rootView, id);
      if (buttonsRow == null) {
        break missingId;
      }

      id = R.id.card_status;
      CardView cardStatus = ViewBindings.findChildViewById(rootView, id);
      if (cardStatus == null) {
        break missingId;
      }

      id = R.id.download_hero;
      CardView downloadHero = ViewBindings.findChildViewById(rootView, id);
      if (downloadHero == null) {
        break missingId;
      }

      id = R.id.download_pb;
      ProgressBar downloadPb = ViewBindings.findChildViewById(rootView, id);
      if (downloadPb == null) {
        break missingId;
      }

      id = R.id.download_size_area;
      LinearLayout downloadSizeArea = ViewBindings.findChildViewById(rootView, id);
      if (downloadSizeArea == null) {
        break missingId;
      }

      id = R.id.download_title_area;
      LinearLayout downloadTitleArea = ViewBindings.findChildViewById(rootView, id);
      if (downloadTitleArea == null) {
        break missingId;
      }

      id = R.id.header_top;
      LinearLayout headerTop = ViewBindings.findChildViewById(rootView, id);
      if (headerTop == null) {
        break missingId;
      }

      // Taken from the root by cast, so it needs no id and cannot trigger the missing-view branch.
      // A root that is not a ConstraintLayout throws ClassCastException here, after the nine
      // earlier lookups have already run.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.progress_bar_line;
      ProgressBar progressBarLine = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLine == null) {
        break missingId;
      }

      id = R.id.progress_meter_container;
      FrameLayout progressMeterContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressMeterContainer == null) {
        break missingId;
      }

      id = R.id.progress_text_area;
      LinearLayout progressTextArea = ViewBindings.findChildViewById(rootView, id);
      if (progressTextArea == null) {
        break missingId;
      }

      id = R.id.textcurrent;
      TextView textcurrent = ViewBindings.findChildViewById(rootView, id);
      if (textcurrent == null) {
        break missingId;
      }

      id = R.id.textpercent;
      TextView textpercent = ViewBindings.findChildViewById(rootView, id);
      if (textpercent == null) {
        break missingId;
      }

      id = R.id.texttotal;
      TextView texttotal = ViewBindings.findChildViewById(rootView, id);
      if (texttotal == null) {
        break missingId;
      }

      id = R.id.txtRemaining;
      TextView txtRemaining = ViewBindings.findChildViewById(rootView, id);
      if (txtRemaining == null) {
        break missingId;
      }

      id = R.id.txtSpeed;
      TextView txtSpeed = ViewBindings.findChildViewById(rootView, id);
      if (txtSpeed == null) {
        break missingId;
      }

      id = R.id.txtname;
      TextView txtname = ViewBindings.findChildViewById(rootView, id);
      if (txtname == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the root is passed twice, once as rootView and
      // once as main.
      return new DownloadBinding((ConstraintLayout) rootView, buttonCanceDownload,
          buttonStartDownload, buttonsRow, cardStatus, downloadHero, downloadPb, downloadSizeArea,
          downloadTitleArea, headerTop, main, progressBarLine, progressMeterContainer,
          progressTextArea, textcurrent, textpercent, texttotal, txtRemaining, txtSpeed, txtname);
    }
    // Reached only via a break; resolving id to its resource name gives a readable message instead
    // of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
