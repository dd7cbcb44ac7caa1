package com.github.nikartm.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Stand-in for the FitButton library, which no registry here serves: a plain button view with the
 * members the app calls (text, enabled state, click listener, visibility).
 */
public class FitButton extends AppCompatButton {
    public FitButton(Context context) {
        super(context);
    }

    public FitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
