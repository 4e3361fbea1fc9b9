/*
 * Opens the sample named by the "ID" extra in a full-screen WebView. The ID becomes a URL first:
 * http or https addresses are used unchanged, a few names map to fixed pages, and any other name
 * maps to the asset "<ID>.swf". Two saved preferences then choose between loading that URL
 * directly and loading flash.html with the URL and a wmode value as query parameters. The
 * "android" script bridge is added only for non-HTTP content, and remote content has its cache
 * cleared first. A spinner dialog covers each page load, and the options menu zooms the view.
 */
package com.alnenia.android.fow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * flashビューア
 */
public class FlashActivity extends Activity {
    private WebView webView;
    private LinearLayout linearLayout;
    private ProgressDialog progressDialog;

    private Handler handler;
    private JSHandler jsHandler;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Callers must supply a non-null "ID" extra; with none, data is null and the indexOf call
        // below throws.
        String data = intent.getStringExtra("ID");
        Boolean isHTTP = false;
        // Reset to unspecified on each create; only AccelerometerExample overrides it below.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);	// 画面方向のトラッキング

        // 指定URLロード対応
        if (data.indexOf("http://") == 0 || data.indexOf("https://") == 0) {
            isHTTP = true;
        } else if (data.equals("Information")) {
            data = "file:///android_asset/javascript.html";
        } else if (data.equals("URLQueryParameter")) {
            data = "file:///android_asset/" + data + ".swf?p1=10&p2=android&p3=%E6%97%A5%E6%9C%AC%E8%AA%9E";
        } else if (data.equals("ExternalInterfaceRemote")) {
            data = "https://vendor.example/android/fow/ExternalInterfaceRemote.swf";
        } else if (data.equals("AccelerometerExample")) {
            // Only this sample locks the screen to portrait; every other ID keeps the unspecified
            // orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	// 画面方向のtracking対策
            data = "file:///android_asset/" + data + ".swf";
        } else {
            data = "file:///android_asset/" + data + ".swf";
        }
        
        
        // Window features must be requested before setContentView, which runs later in this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 設定情報の取得
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults apply when nothing was saved yet: HTML mode off and wmode "window".
        Boolean checkUseHtml = pref.getBoolean("check_use_html", false); // htmlモードの採用
        String configWmode = pref.getString("wmode", "window"); // wmodeモードの採用

        linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(linearLayout);
        
        handler = new Handler();
        jsHandler = new JSHandler();

        webView = new WebView(this);
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true); // JavaScript
        webView.getSettings().setPluginsEnabled(true); // flash
        webView.getSettings().setAllowFileAccess(false); // ファイルアクセス
        webView.getSettings().setSupportZoom(false); // ズーム
        webView.getSettings().setBuiltInZoomControls(false); // ズームコントローラー

        // Remote pages never get the "android" object, so only local asset content can call
        // function1.
        if (!isHTTP) {
            webView.addJavascriptInterface(jsHandler, "android"); // 指定URLには公開しない
        }
        // This client does not override shouldOverrideUrlLoading, so with it set, links load
        // inside this WebView instead of leaving the app.
        webView.setWebViewClient(new WebViewClientLoading()); // リンクを自アプリ上で開く
        if (isHTTP) {
            // Passing true clears disk files as well, so a remote file is fetched again rather
            // than served from cache.
            webView.clearCache(true);
        }

        // swfファイルのロード
        if (checkUseHtml) {
            webView.loadUrl("file:///android_asset/flash.html?c=" + data + "&w=" + configWmode);
        } else {
            webView.loadUrl(data);
        }
        linearLayout.addView(webView);
        // The toast shows which mode and wmode are active, and appears only in HTML mode.
        if (checkUseHtml) {
            // Toast表示
            Toast.makeText(this, "HTML Mode(wmode:"+configWmode + ")", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * メニューを作成
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated flashmenu items visible.
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.flashmenu, menu);
        return true;
    }

    /**
     * メニューが選択されたときのイベント
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, known or not, returns true, so selection never reaches the superclass
        // handler.
        switch (item.getItemId()) {
            case R.id.menu2_item1:
                webView.zoomIn();
                break;
            case R.id.menu2_item2:
                webView.zoomOut();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * （端末の）戻るキー押下時
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = false;
        // Back finishes with RESULT_OK for MainActivity's onActivityResult; other keys return
        // false without calling super.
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
            // Same teardown order as the other viewers: stop loading, detach clients, destroy,
            // then drop the reference.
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
        // Called on the UI thread through handler; the page must define document.flashFunction for
        // the call back to do anything.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        webView.loadUrl("javascript:document.flashFunction()");
    }

    /**
     * JavaScript関連のクラス
     */
    public final class JSHandler {
        /**
         * Invoked by WebView off the UI thread, hence the post to handler.
         */
        public void function1(final String arg) {
            handler.post(new Runnable() {
                public void run() {
                    FlashActivity.this.onJavaScript(arg);
                }
            });
        }
    }

    class WebViewClientLoading extends WebViewClient {
        /**
         * Unlike DDBActivity, an error only closes the spinner and leaves the WebView visible.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The single dialog is created on the first load and shown again on each later one.
            if(progressDialog == null) {
                progressDialog = new ProgressDialog(FlashActivity.this);
            }
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
        public void onPageFinished(WebView view, String url) {
            // Closes the dialog shown by onPageStarted.
            progressDialog.dismiss();
        }
    }
}
