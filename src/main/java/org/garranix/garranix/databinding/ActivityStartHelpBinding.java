/*
 * Holds typed references to the views of the activity_start_help layout, so callers reach them
 * without repeated id lookups. Callers get an instance from inflate, which inflates the layout and
 * hands its root to bind, or they call bind directly on a root inflated elsewhere. bind checks
 * each required child in a fixed order. It builds the immutable holder only when all are found;
 * otherwise it throws and names the first absent id. The root view itself fills both rootView and
 * rootGuide.
 */
package org.garranix.garranix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.garranix.garranix.R;

public final class ActivityStartHelpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView btnNext;

  @NonNull
  public final View bubbleTail;

  @NonNull
  public final AppCompatImageView ivCharacter;

  @NonNull
  public final FrameLayout llBubble;

  @NonNull
  public final RelativeLayout rootGuide;

  @NonNull
  public final TextView tvGuideStep;

  @NonNull
  public final TextView tvGuideText;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument was
   * found.
   */
  private ActivityStartHelpBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView btnNext, @NonNull View bubbleTail,
      @NonNull AppCompatImageView ivCharacter, @NonNull FrameLayout llBubble,
      @NonNull RelativeLayout rootGuide, @NonNull TextView tvGuideStep,
      @NonNull TextView tvGuideText) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.bubbleTail = bubbleTail;
    this.ivCharacter = ivCharacter;
    this.llBubble = llBubble;
    this.rootGuide = rootGuide;
    this.tvGuideStep = tvGuideStep;
    this.tvGuideText = tvGuideText;
  }

  /**
   * Narrows the ViewBinding return type from View to RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent-derived layout params and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attachToParent is true, so inflate returns the layout
    // root rather than the parent, and bind receives that root. The parent, if given, still
    // supplies the root's layout params. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_start_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartHelpBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Suppose btnNext is found but bubbleTail is not: id then still holds R.id.bubbleTail at the
    // break, so the message below names bubbleTail. This depends on each id assignment coming
    // before its lookup.
    missingId: {
      id = R.id.btnNext;
      AppCompatImageView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.bubbleTail;
      View bubbleTail = ViewBindings.findChildViewById(rootView, id);
      if (bubbleTail == null) {
        break missingId;
      }

      id = R.id.ivCharacter;
      AppCompatImageView ivCharacter = ViewBindings.findChildViewById(rootView, id);
      if (ivCharacter == null) {
        break missingId;
      }

      id = R.id.llBubble;
      FrameLayout llBubble = ViewBindings.findChildViewById(rootView, id);
      if (llBubble == null) {
        break missingId;
      }

      // No lookup happens here; the root itself is cast. No id is set, so a root of another type
      // fails with ClassCastException rather than the missing-view message.
      RelativeLayout rootGuide = (RelativeLayout) rootView;

      id = R.id.tvGuideStep;
      TextView tvGuideStep = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideStep == null) {
        break missingId;
      }

      id = R.id.tvGuideText;
      TextView tvGuideText = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideText == null) {
        break missingId;
      }

      return new ActivityStartHelpBinding((RelativeLayout) rootView, btnNext, bubbleTail,
          ivCharacter, llBubble, rootGuide, tvGuideStep, tvGuideText);
    }
    // Reached only through a break; getResourceName yields the full package:type/entry name for
    // the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
