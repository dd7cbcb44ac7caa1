/*
 * Binds the activity_splash layout: the root ConstraintLayout (also exposed as splash) and six
 * children found by id. These are two AppCompatImageViews, a FitButton, a LinearLayout, a CardView
 * and an AppCompatTextView. inflate creates the tree and always goes through bind. bind checks the
 * ids in a fixed order and returns the binding only when all six are present below the root.
 * Otherwise it throws a NullPointerException naming the first id it failed to find.
 */
package org.garranix.garranix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.nikartm.button.FitButton;

import org.garranix.garranix.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView bgStars;

  @NonNull
  public final FitButton btnAllowPer;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final AppCompatImageView permissionImage;

  @NonNull
  public final ConstraintLayout splash;

  @NonNull
  public final CardView textCard;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Parameters are positional, and bgStars and permissionImage share a type, so swapping them in
   * bind would compile but bind the fields to the wrong images.
   */
  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView bgStars, @NonNull FitButton btnAllowPer,
      @NonNull LinearLayout content, @NonNull AppCompatImageView permissionImage,
      @NonNull ConstraintLayout splash, @NonNull CardView textCard,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.bgStars = bgStars;
    this.btnAllowPer = btnAllowPer;
    this.content = content;
    this.permissionImage = permissionImage;
    this.splash = splash;
    this.textCard = textCard;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters here; the optional addView below requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Storing id before each search lets the break report exactly which view was absent. For
      // example, if bg_stars and btn_allow_per exist but content does not, the message names
      // content and the later ids are not searched.
      id = R.id.bg_stars;
      // The found view is cast to AppCompatImageView on assignment, so a view with this id of
      // another class raises ClassCastException rather than the missing-id error.
      AppCompatImageView bgStars = ViewBindings.findChildViewById(rootView, id);
      if (bgStars == null) {
        break missingId;
      }

      id = R.id.btn_allow_per;
      FitButton btnAllowPer = ViewBindings.findChildViewById(rootView, id);
      if (btnAllowPer == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.permission_image;
      AppCompatImageView permissionImage = ViewBindings.findChildViewById(rootView, id);
      if (permissionImage == null) {
        break missingId;
      }

      // The cast leaves id unchanged; a root that is not a ConstraintLayout fails here only after
      // the first four lookups succeed.
      ConstraintLayout splash = (ConstraintLayout) rootView;

      id = R.id.text_card;
      CardView textCard = ViewBindings.findChildViewById(rootView, id);
      if (textCard == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as splash, so both refer to the same view.
      return new ActivitySplashBinding((ConstraintLayout) rootView, bgStars, btnAllowPer, content,
          permissionImage, splash, textCard, title);
    }
    // Only reached through a break, with id holding the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
