package com.cylario.MainPack;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.cylario.R;
import com.cylario.utils.Values;

/**
 * Shows the page in Values.webUrl, which callers set just before starting this activity.
 */
public class WebViewFeed extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_feed);
        WebView webViewFeed = (WebView) findViewById(R.id.webViewFeed);
        // The URL is copied from a link that can be null, or the text "null" when it was
        // concatenated with ""; neither is loaded.
        if (Values.webUrl != null && !Values.webUrl.equalsIgnoreCase("null")) {
            // Values.webUrl is read only here in onCreate, so a later change reaches the page only
            // when the activity is created again.
            webViewFeed.loadUrl(Values.webUrl);
        }
    }
}
