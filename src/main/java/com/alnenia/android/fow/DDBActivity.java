/*
 * Shows a remote page in a full-screen WebView, with the device model and OS release added to the
 * first request as query parameters. WebViewClientLoading keeps links under HTTP_HOST inside the
 * view and hands every other link to an ACTION_VIEW intent. It also shows one shared spinner
 * dialog while each page loads. Page script reaches the app through the object registered as
 * "android": function1 posts onto the main-thread handler, which shows the message as a toast and
 * then calls document.flashFunction() back in the page. onDestroy stops and releases the WebView
 * and closes the dialog.
 */
package com.alnenia.android.fow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * ddbビューア
 */
public class DDBActivity extends Activity {
    /**
     * Used both as the start URL and as the prefix test in shouldOverrideUrlLoading, so changing
     * it also changes which links stay in this view.
     */
    private static final String HTTP_HOST = "https://android.vendor.example/fow/ddb/";
    private WebView webView;
    private LinearLayout linearLayout;
    private ProgressDialog progressDialog;
    private Handler handler;
    private JSHandler jsHandler;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(linearLayout);
        
        // Created on the main thread during onCreate, so Runnables posted to it by JSHandler run
        // on the UI thread where the toast and loadUrl are allowed.
        handler = new Handler();
        jsHandler = new JSHandler();

        // Values are appended as they are; for model "X1" and release "2.2" this gives
        // "?androidBuildModel=X1&androidBuildVersionRelease=2.2".
        String param = "?androidBuildModel=" + Build.MODEL + "&androidBuildVersionRelease=" + Build.VERSION.RELEASE;
        webView = new WebView(this);
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true); // JavaScript
        webView.getSettings().setPluginsEnabled(true); // flash
        webView.getSettings().setAllowFileAccess(false); // ファイルアクセス
        webView.getSettings().setSupportZoom(true); // ズーム
        webView.getSettings().setBuiltInZoomControls(false); // ズームコントローラー

        // Page script calls this object as window.android, for example android.function1("text").
        webView.addJavascriptInterface(jsHandler, "android");
        webView.setWebViewClient(new WebViewClientLoading()); // ddbのリンクを自アプリ上で開く
        webView.loadUrl(HTTP_HOST + param);
        linearLayout.addView(webView);
    }

    /**
     * （端末の）戻るキー押下時
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = false;
        // Back closes the activity with RESULT_OK instead of stepping back through WebView
        // history; other keys return false without calling super, so the activity's default key
        // handling is not run.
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

    /**
     * アプリ終了時
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView解放
        if (webView != null) {
            // Clients are detached before destroy so late callbacks such as onPageFinished no
            // longer touch this finished activity.
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            unregisterForContextMenu(webView);
            webView.destroy();
            webView = null;
        }
        if (linearLayout != null) {
            linearLayout.removeAllViews();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }

    }
    
    /**
     * Javascriptから呼ばれた処理
     * @param message
     */
    public void onJavaScript(String message) {
        // Runs on the UI thread via handler; after the toast it calls flashFunction on the page's
        // document object, which the loaded page must define.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        webView.loadUrl("javascript:document.flashFunction()");
    }

    /**
     * JavaScript関連のクラス
     */
    public final class JSHandler {
        /**
         * WebView calls interface methods on its own background thread, so the work is posted to
         * handler instead of touching views here.
         */
        public void function1(final String arg) {
            handler.post(new Runnable() {
                public void run() {
                    DDBActivity.this.onJavaScript(arg);
                }
            });
        }
    }

    class WebViewClientLoading extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the URL itself; for example HTTP_HOST +
            // "page2" stays here, while any other address is opened by the system and true stops
            // this view from loading it.
            if (url.startsWith(HTTP_HOST)) {
                return false;
            }
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))); // 他のページはブラウザで開く
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On a failed load the spinner is closed and the WebView hidden so the error page is
            // not shown; onPageStarted makes it visible again on the next load.
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            webView.setVisibility(View.INVISIBLE);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // One dialog is created lazily and reused for every load, and being cancelable the
            // user can dismiss it with back.
            if(progressDialog == null) {
                progressDialog = new ProgressDialog(DDBActivity.this);
            }
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(true);
            progressDialog.show();
            webView.setVisibility(View.VISIBLE);

        }

        public void onPageFinished(WebView view, String url) {
            // Closes the dialog opened in onPageStarted for the same load.
            progressDialog.dismiss();
        }
    }
}
