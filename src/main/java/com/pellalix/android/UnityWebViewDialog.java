/*
 * Shows a URL in a cancellable, full-size WebView dialog with a close button in the top-right
 * corner, keeping a single dialog and WebView in static fields. Both show and close run their work
 * on the activity's UI thread, so they may be called from any thread. close blanks and destroys
 * the WebView, dismisses the dialog and clears both fields.
 */
package com.pellalix.android;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public class UnityWebViewDialog {

    /**
     * Read and written only inside runOnUiThread blocks.
     */
    private static WebView webView;
    private static Dialog dialog;

    public static void close(final Activity activity) {
        activity.runOnUiThread(() -> {
            if (webView != null) {
                // Replaces the page with a blank one before destroy.
                webView.loadUrl("about:blank");
                webView.destroy();
                webView = null;
            }
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        });
    }

    /**
     * Converts dp to pixels for this display, truncating the result. For example, 20 dp at density
     * 2.0 gives 40.
     */
    private static int dp(Activity activity, int dpValue) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dpValue,
                activity.getResources().getDisplayMetrics()
        );
    }

    public static void show(final Activity activity, String url) {
        activity.runOnUiThread(() -> {
            // While a dialog is showing, the new URL is ignored.
            if (dialog != null && dialog.isShowing()) {
                return;
            }

            // A WebView left over after the dialog was cancelled with the back button, which
            // bypasses close, is destroyed here before being replaced.
            if (webView != null) {
                webView.destroy();
            }
            dialog = new Dialog(activity);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);

            FrameLayout layout = new FrameLayout(activity);

            webView = new WebView(activity);
            WebSettings ws = webView.getSettings();
            ws.setJavaScriptEnabled(true);
            ws.setDomStorageEnabled(true);
            ws.setAllowFileAccess(true);
            ws.setUseWideViewPort(true);
            ws.setLoadWithOverviewMode(true);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(url);

            layout.addView(webView,
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                    )
            );

            ImageButton btnClose = new ImageButton(activity);
            btnClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            btnClose.setBackgroundColor(Color.TRANSPARENT);

            // 40 dp square, the same conversion as dp().
            int size = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 40,
                    activity.getResources().getDisplayMetrics()
            );

            FrameLayout.LayoutParams closeLp =
                    new FrameLayout.LayoutParams(size, size);
            closeLp.gravity = Gravity.END | Gravity.TOP;
            closeLp.topMargin = dp(activity, 20);
            closeLp.rightMargin = dp(activity, 20);
            btnClose.setLayoutParams(closeLp);

            // Routed through close so the WebView is destroyed and both fields are cleared, not
            // just the dialog dismissed.
            btnClose.setOnClickListener(v -> close(activity));
            layout.addView(btnClose);

            dialog.setContentView(layout);
            dialog.show();

        });
    }
}
