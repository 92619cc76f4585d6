package com.lannoren.www.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lannoren.www.R;

/**
 * A page of the server (hospital, salon, deal), titled by the "title" extra. The page is "url",
 * or the hospital "id" when only that is sent; "dis" is the distance the list showed. Links of
 * the form m://my.com/?type=hospital|special open that hospital or deal here too.
 */
public class Web extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String dis = intent.getStringExtra("dis");
        getSupportActionBar().setTitle(title == null ? "" : title);
        if (dis != null) {
            getSupportActionBar().setSubtitle(dis + "KM");
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (!"m".equals(uri.getScheme()) || !"my.com".equals(uri.getHost())) {
                    return false;
                }
                String type = uri.getQueryParameter("type");
                Intent page = new Intent(Web.this, Web.class);
                page.putExtra("title", uri.getQueryParameter("title"));
                page.putExtra("imgUrl", uri.getQueryParameter("imgUrl"));
                if ("hospital".equals(type)) {
                    page.putExtra("id", uri.getQueryParameter("hospitalid"));
                } else if ("special".equals(type)) {
                    page.putExtra("url", getString(R.string.host)
                            + "/specialdeals/querySpecialdealsIndex?id=" + uri.getQueryParameter("speciaid"));
                } else {
                    return true;
                }
                startActivity(page);
                return true;
            }
        });
        setContentView(webView);
        String url = intent.getStringExtra("url");
        webView.loadUrl(url != null ? url
                : getString(R.string.host) + "/hospital/queryHospitalInfoIndex?id=" + intent.getStringExtra("id"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
