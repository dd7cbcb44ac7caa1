/*
 * Binds the views of the prograss_dialog layout to typed fields. The static inflate overloads
 * inflate that layout and hand it to bind, which looks up the loader and loading_msg children by
 * ID and builds the final-field binding. The root ConstraintLayout is stored twice: as the private
 * root that getRoot returns and as the public loadRel field.
 */
package org.garranix.garranix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.garranix.garranix.R;

public final class PrograssDialogBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout loadRel;

    @NonNull
    public final ProgressBar loader;

    @NonNull
    public final TextView loadingMsg;

    @NonNull
    private final ConstraintLayout rootView;

    private PrograssDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout loadRel, @NonNull ProgressBar loader, @NonNull TextView loadingMsg) {
        this.rootView = rootView;
        this.loadRel = loadRel;
        this.loader = loader;
        this.loadingMsg = loadingMsg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static PrograssDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static PrograssDialogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflates with attachToRoot false even when z is true, then attaches by hand with
        // addView, so bind receives the inflated root itself rather than the parent the inflater
        // would otherwise return.
        View inflate = layoutInflater.inflate(R.layout.prograss_dialog, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static PrograssDialogBinding bind(@NonNull View view) {
        // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
        // ClassCastException here.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        // i always holds the ID currently being looked up, so the exception below names whichever
        // required child was missing first.
        int i = R.id.loader;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, i);
        if (progressBar != null) {
            i = R.id.loading_msg;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                return new PrograssDialogBinding(constraintLayout, constraintLayout, progressBar, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
