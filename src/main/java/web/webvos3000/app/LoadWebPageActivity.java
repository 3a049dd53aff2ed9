package web.webvos3000.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import web.webvos3000.R;

/**
 * Loads the address in the "ip_address_url" extra in a web view; stored addresses come without
 * a scheme and get "http://".
 */
public class LoadWebPageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_load_web_page);

        WebView webView = findViewById(R.id.webView);
        // Links open inside the app instead of in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra("ip_address_url");
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        webView.loadUrl(url);
    }
}
