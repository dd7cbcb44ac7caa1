/*
 * Binds the activity_help layout, keeping the root ConstraintLayout (also exposed as help) and the
 * WebView whose id is webView. inflate builds the tree and passes it to bind. bind returns the
 * binding, or throws a NullPointerException naming webView when that view is not found below the
 * root.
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

public final class ActivityHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout help;

  @NonNull
  public final WebView webView;

  private ActivityHelpBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout help,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.help = help;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false so the parent only shapes the layout parameters; the addView below
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast happens first here, so a root that is not a ConstraintLayout throws
      // ClassCastException before the WebView is looked up.
      ConstraintLayout help = (ConstraintLayout) rootView;

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityHelpBinding((ConstraintLayout) rootView, help, webView);
    }
    // Only reachable through the break, so id is R.id.webView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
