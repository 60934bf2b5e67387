/*
 * Shows a web page in an in-app WebView under a toolbar titled from the Intent, with an
 * indeterminate spinner until a page finishes. URLs ending in ".pdf" go through the embedded Drive
 * viewer. start hands such URLs to an external ACTION_VIEW activity, and onCreate wraps them in
 * the same way if one reaches it directly.
 */
package ru.calmezo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.calmezo.R;

public class BrowserActivity extends AppCompatActivity {

    @BindView(R.id.menuIconLayout)
    LinearLayout menuIconLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progressView)
    ProgressBar progressView;
    String url;
    /**
     * Prefix for the embedded Drive viewer; the target URL is appended encoded (":" and "/" kept).
     */
    private final String googleDocs = "http://drive.google.com/viewerng/viewer?embedded=true&url=";

    /**
     * Because shouldOverrideUrlLoading returns true, every navigation the page itself starts is
     * cancelled, so links tapped inside the WebView are not followed. Only the loadUrl call in
     * onCreate brings in content.
     */
    WebViewClient client = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the spinner on the first finished page, and nothing shows it again.
            progressView.setVisibility(View.GONE);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }

    };

    public static void start(Context context, String url, String title) {
        if (url.endsWith(".pdf")) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(url, ":/"))));
        } else {
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_activity);
        ButterKnife.bind(this);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        url = getIntent().getStringExtra("url");
        // The spinner stays indeterminate because the client here reports no load progress.
        progressView.setIndeterminate(true);
        initWebView();
        String googleDocsUrl = url.endsWith(".pdf") ? googleDocs + Uri.encode(url, ":/") : url;
        Log.e("ag", googleDocsUrl);
        webView.loadUrl(googleDocsUrl);
    }

    private void initWebView() {
        // JavaScript is turned on for every page this WebView loads, including the Drive viewer.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(client);
    }

    @Override
    protected void onDestroy() {
        // Any pending load is halted before the activity is torn down.
        webView.stopLoading();
        super.onDestroy();
    }
}
