/*
 * Shows a server page in a WebView with JavaScript on. Links with scheme m and host my.com become
 * new screens instead of being loaded. The link's type picks the path: a type in SCREENS starts
 * that screen with every query parameter as an extra, hospital and special open another Web screen
 * for that page, and any other type is swallowed. All other links load in place, and back steps
 * through the WebView's history before leaving the screen.
 */
package com.lannoren.www.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lannoren.www.R;
import com.lannoren.www.bean.MoYanApp;

import java.util.HashMap;
import java.util.Map;

/**
 * A page of the server (hospital, salon, deal), titled by the "title" extra. The page is "url",
 * or the hospital "id" when only that is sent; "dis" is the distance the list showed. Links of
 * the form m://my.com/?type=hospital|special open that hospital or deal here too.
 */
public class Web extends AppCompatActivity {

    /** The screens that a page's link opens by its type, with the link's values as their extras. */
    private static final Map<String, Class<? extends Activity>> SCREENS = new HashMap<>();

    static {
        // Keys are the type values a link carries. Only DetailSpecialShop opens without the
        // sign-in check below.
        SCREENS.put("specialshop", DetailSpecialShop.class);
        SCREENS.put("discountpay", DiscountPay.class);
        SCREENS.put("mrdiscountpay", MrDiscountPay.class);
        SCREENS.put("mrypay", MryPay.class);
        SCREENS.put("general", General.class);
    }

    /**
     * Kept in a field so onBackPressed can walk its history.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String dis = intent.getStringExtra("dis");
        getSupportActionBar().setTitle(title == null ? "" : title);
        if (dis != null) {
            // dis is shown as given with "KM" appended, for example "3.2" becomes "3.2KM".
            getSupportActionBar().setSubtitle(dis + "KM");
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // Returning false lets the WebView load ordinary links itself.
                if (!"m".equals(uri.getScheme()) || !"my.com".equals(uri.getHost())) {
                    return false;
                }
                String type = uri.getQueryParameter("type");
                Class<? extends Activity> screen = SCREENS.get(type);
                if (screen != null) {
                    // the pay screens fill their forms from the signed-in user; 立即预约 asks for sign-in itself
                    if (screen != DetailSpecialShop.class && !MoYanApp.isLogin) {
                        Toast.makeText(Web.this, "请登录后操作", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(Web.this, Login.class));
                        // Returning true keeps the current page. The link is not opened again
                        // after sign-in.
                        return true;
                    }
                    Intent next = new Intent(Web.this, screen);
                    for (String name : uri.getQueryParameterNames()) {
                        String value = uri.getQueryParameter(name);
                        // FULL and REDUCE go in as ints and every other parameter as a String. For
                        // example ?type=discountpay&FULL=100&REDUCE=20 gives int extras 100 and
                        // 20, plus type as a String.
                        if ("FULL".equals(name) || "REDUCE".equals(name)) {
                            next.putExtra(name, Integer.parseInt(value));
                        } else {
                            next.putExtra(name, value);
                        }
                    }
                    startActivity(next);
                    return true;
                }
                // Reached when the type has no entry in SCREENS. The new Web screen is started
                // only for hospital or special.
                Intent page = new Intent(Web.this, Web.class);
                page.putExtra("title", uri.getQueryParameter("title"));
                page.putExtra("imgUrl", uri.getQueryParameter("imgUrl"));
                if ("hospital".equals(type)) {
                    // The hospital page is passed by id alone; the new screen builds its address
                    // in onCreate.
                    page.putExtra("id", uri.getQueryParameter("hospitalid"));
                } else if ("special".equals(type)) {
                    page.putExtra("url", getString(R.string.host)
                            + "/specialdeals/querySpecialdealsIndex?id=" + uri.getQueryParameter("speciaid"));
                } else {
                    // Any other type is consumed, so tapping the link does nothing.
                    return true;
                }
                startActivity(page);
                return true;
            }
        });
        setContentView(webView);
        String url = intent.getStringExtra("url");
        // Without a url extra the page is taken to be a hospital, addressed by the id extra.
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
