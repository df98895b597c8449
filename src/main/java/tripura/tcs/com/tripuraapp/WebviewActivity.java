/*
 * Loads the URL from the "url" intent extra into a WebView with JavaScript and zoom enabled,
 * showing a progress dialog until a page finishes loading. PDF links are wrapped in the Google
 * Docs viewer URL before loading.
 */
package tripura.tcs.com.tripuraapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebviewActivity extends AppCompatActivity {
    private WebView wv1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        final ProgressDialog pd = ProgressDialog.show(this, "", "Loading...",true);
        wv1=(WebView)findViewById(R.id.webView);
        wv1.setWebViewClient(new MyBrowser());

        String url=getIntent().getExtras().getString("url").toString();
        // PDFs are shown through the Google Docs viewer
        String extension = url.substring(url.lastIndexOf(".")+1);
        if(extension.equalsIgnoreCase("pdf")) {
            url = "http://docs.google.com/gview?embedded=true&url=" + url;
        }

        wv1.getSettings().setLoadsImagesAutomatically(true);
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.getSettings().setSupportZoom(true);
        wv1.getSettings().setBuiltInZoomControls(true);
        wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv1.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The check makes repeated page finishes, such as after redirects, dismiss the
                // dialog at most once.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
        wv1.loadUrl(url);

    }
    /**
     * Loads each requested link in the same WebView and returns true so the link is not handed to
     * another app.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
