package org.garranix.garranix;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the emulator, a whole host program that is not rebuilt here: it shows the path of
 * the game data it was handed.
 */
public class GarranixActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView path = new TextView(this);
        path.setText(getIntent().getStringExtra("org.garranix.garranix.Shortcuts"));
        setContentView(path);
    }
}
