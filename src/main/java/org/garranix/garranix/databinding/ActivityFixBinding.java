/*
 * Binds the activity_fix layout, keeping its root ConstraintLayout (returned by getRoot and also
 * exposed as main) and a WebView found by id. inflate creates the tree and hands it to bind. bind
 * returns the binding, or throws a NullPointerException naming fix_web when that view is not found
 * below the root.
 */
package org.garranix.garranix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.garranix.garranix.R;

public final class ActivityFixBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView fixWeb;

  @NonNull
  public final ConstraintLayout main;

  private ActivityFixBinding(@NonNull ConstraintLayout rootView, @NonNull WebView fixWeb,
      @NonNull ConstraintLayout main) {
    this.rootView = rootView;
    this.fixWeb = fixWeb;
    this.main = main;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching is done below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_fix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFixBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fix_web;
      WebView fixWeb = ViewBindings.findChildViewById(rootView, id);
      if (fixWeb == null) {
        break missingId;
      }

      // The cast comes only after fix_web is found, so a missing WebView is reported before a
      // wrong root type could surface as ClassCastException.
      ConstraintLayout main = (ConstraintLayout) rootView;

      return new ActivityFixBinding((ConstraintLayout) rootView, fixWeb, main);
    }
    // Reached only by the break above, when id still holds R.id.fix_web.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
