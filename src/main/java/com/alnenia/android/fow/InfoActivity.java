/*
 * About screen that loads a bundled HTML page into a full-screen WebView, chosen by the device
 * language. Back closes it with RESULT_OK.
 */
package com.alnenia.android.fow;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;

/**
 * アプリに関するクラス
 */
public class InfoActivity extends Activity {
    private WebView webView;
    private LinearLayout linearLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as window features require.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(linearLayout);

        webView = new WebView(this);
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true); // JavaScript
        webView.getSettings().setPluginsEnabled(true); // flash
        webView.getSettings().setAllowFileAccess(false); // ファイルアクセス
        webView.getSettings().setSupportZoom(true); // ズーム

        // JP or EN
        if (getResources().getConfiguration().locale.getLanguage().equals("ja")) {
            webView.loadUrl("file:///android_asset/info-ja.html");
        } else {
            webView.loadUrl("file:///android_asset/info.html");
        }
        linearLayout.addView(webView);
    }

    /**
     * （端末の）戻るキー押下時
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = false;
        // Back finishes with RESULT_OK; other keys return false without calling super.
        if (keyCode == event.KEYCODE_BACK) {
            setResult(RESULT_OK);
            if (!isFinishing()) {
                finish();
            }
            bRet = true;
        } else {
            bRet = false;
        }
        return bRet;

    }
}
