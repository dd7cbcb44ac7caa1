/*
 * Shows a guide page bundled in the app's assets inside a WebView. onCreate sets the insets and
 * the back handling, then the WebView, whose settings allow JavaScript and DOM storage, turn off
 * file access and force dark rendering where the device supports it. Back steps through the
 * WebView's history before closing the screen, and that history is saved with the instance state
 * and restored when the activity is recreated. onDestroy takes the WebView apart before the
 * activity is destroyed.
 */
package org.garranix.qmars.ui;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import org.garranix.garranix.R;
import org.garranix.garranix.databinding.ActivityHelpBinding;

public class HelpActivity extends AppCompatActivity {
    private ActivityHelpBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        binding = ActivityHelpBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupInsets();
        setupBackNavigation();
        // The saved bundle is passed so that a recreated activity restores its page instead of
        // reloading the guide from the start.
        setupWebView(savedInstanceState);
    }

    private void setupInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.help), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
    }

    private void setupBackNavigation() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Pages opened from the guide are left one by one before the screen itself closes.
                if (binding != null && binding.webView != null && binding.webView.canGoBack()) {
                    binding.webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    private void setupWebView(Bundle savedInstanceState) {
        WebView web = binding.webView;

        setupWebViewSettings(web);
        setupWebViewClient(web);
        setupWebChromeClient(web);

        // restoreState brings back the page history saved in onSaveInstanceState; the asset is
        // loaded only on a fresh start.
        if (savedInstanceState != null) {
            web.restoreState(savedInstanceState);
        } else {
            web.loadUrl("file:///android_asset/guide.html");
        }
    }

    private void setupWebViewSettings(WebView web) {
        WebSettings s = web.getSettings();

        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setDatabaseEnabled(true);

        // Together these lay the page out at a wide viewport and zoom out so it fits the screen
        // width.
        s.setLoadWithOverviewMode(true);
        s.setUseWideViewPort(true);

        s.setBuiltInZoomControls(false);
        s.setDisplayZoomControls(false);

        // The bundled page loads from android_asset, which needs none of these.
        s.setAllowFileAccess(false);
        s.setAllowFileAccessFromFileURLs(false);
        s.setAllowUniversalAccessFromFileURLs(false);

        web.setVerticalScrollBarEnabled(true);
        web.setHorizontalScrollBarEnabled(false);
        web.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

        setupDarkMode(s);
    }

    private void setupWebViewClient(WebView web) {
        web.setWebViewClient(new WebViewClient() {

            // Returning false lets the WebView load every link itself, so links stay in this
            // screen. The String overload covers older platform versions that call only the
            // deprecated form.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
    }

    private void setupWebChromeClient(WebView web) {
        web.setWebChromeClient(new WebChromeClient());
    }

    private void setupDarkMode(WebSettings s) {
        // Force dark is applied only when the installed WebView reports support, so older WebViews
        // render the page normally.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            WebSettingsCompat.setForceDark(s, WebSettingsCompat.FORCE_DARK_ON);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (binding != null && binding.webView != null) {
            // The WebView state is written into the same bundle that onCreate later passes to
            // restoreState.
            binding.webView.saveState(outState);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Loading stops and both clients are removed first so no callbacks fire during teardown;
        // destroy runs before super.onDestroy while the view still exists.
        if (binding != null && binding.webView != null) {
            WebView web = binding.webView;

            web.stopLoading();

            web.setWebChromeClient(null);
            web.setWebViewClient(null);

            web.loadUrl("about:blank");
            web.clearHistory();
            web.clearCache(false);
            web.destroy();
        }

        binding = null;

        super.onDestroy();
    }
}
