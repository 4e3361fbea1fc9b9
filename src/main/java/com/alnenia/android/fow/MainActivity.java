/*
 * Start screen: a list of sample names, a footer row of four buttons and an ad strip, stacked in a
 * vertical layout packed to the bottom. Tapping a list row opens FlashActivity with that row's
 * name as the "ID" extra, except the first row, which sends "Information". The buttons and the
 * options menu open the other screens with startActivityForResult. The ad strip is chosen once, in
 * onCreate, from network state: an AdView when connected, otherwise a WebView showing a local HTML
 * page. Size changes in the root layout resize the list so it fills the space left above the
 * footer and ad.
 */
package com.alnenia.android.fow;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.admob.android.ads.AdView;

/**
 * 初期画面
 */
public class MainActivity extends Activity implements OnClickListener {
    /**
     * Shown in the ad strip only when no network connection was found in onCreate.
     */
    private final String AD_URL_LOCAL = "file:///android_asset/adlocal.html";
    /**
     * Heights in pixels: MENU_HEIGHT sizes the footer and its buttons, AD_HEIGHT the ad strip, and
     * reLayout subtracts both from the screen height.
     */
    public static final int MENU_HEIGHT = 50;
    public static final int AD_HEIGHT = 50;
    /**
     * Request codes passed to startActivityForResult; onActivityResult hands the returned code to
     * finishActivity.
     */
    private static final int REQUEST_VIEWER = 0;
    private static final int REQUEST_INFO = 1;
    private static final int REQUEST_SETTING = 2;
    private static final int REQUEST_DDB = 3;
    private static final int REQUEST_YOUR = 4;
    private static final int REQUEST_DIRECT = 5;

    private LinearLayout linearLayout, footerLayout;
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private Button ddbButton, infoButton, settingButton, yourSwfButton;
    private AdView adView;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //listViewの設定
        adapter = new ArrayAdapter(this, R.layout.list_row_1);
        // Order matters: position 0 is replaced by "Information" in ListViewClickEvent, and the
        // rest are sent as IDs that FlashActivity maps to assets, for example "StageSize" to
        // StageSize.swf; URLQueryParameter and AccelerometerExample get extra handling there.
        adapter.add("JavaScriptInfo");
        adapter.add("FlashPlayerInfo");
        adapter.add("StageSize");
        adapter.add("ButtonExample");
        adapter.add("SecuritySandbox");
        adapter.add("ExternalInterfaceLocal");
        adapter.add("DragAndDrop");
        adapter.add("URLQueryParameter");
        adapter.add("MouseEventProc");
        adapter.add("TouchEventProc");
        adapter.add("GestureEventProc");
        adapter.add("TextFieldInput");
        adapter.add("NavigateToURL");
        adapter.add("ClipBoard");
        adapter.add("CameraExample");
        adapter.add("AccelerometerExample");
        adapter.add("MicrophoneExample");
        adapter.add("DeviceFontRotation");
        adapter.add("BitmapSmoothing");
        adapter.add("SharedObjectExample");
        adapter.add("SecuritySettingPanel");
        adapter.add("DeviceFontList");

        // The anonymous subclass catches every size change of the root layout, including the first
        // one, and forwards it to reLayout.
        linearLayout = new LinearLayout(this) {
        @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                reLayout(w, h, oldw, oldh);
            }
        };

        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Children are packed from the bottom, keeping the footer and ad at the screen's lower
        // edge.
        linearLayout.setGravity(Gravity.BOTTOM);
        setContentView(linearLayout);


        // ListView
        listView = new ListView(this);
        // The list asks for the full height only until the first size change, when reLayout sets
        // its real height.
        listView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListViewClickEvent());
        linearLayout.addView(listView);
        /*
         * 通信確認
         */
        ConnectivityManager manager = (ConnectivityManager)
            getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Starts as true: no active network gives false, a mobile or Wi-Fi network gives its
        // isConnected value, and any other network type keeps true.
        Boolean isRemoteAccess = true;
        if (info == null) {
            isRemoteAccess = false;
        // 3G
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            if(info.isConnected()) {
                isRemoteAccess = true;
            } else {
                isRemoteAccess = false;
            }
        // Wifi
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            if(info.isConnected()) {
                isRemoteAccess = true;
            } else {
                isRemoteAccess = false;
            }
        }

        // Holds four buttons, added left to right: YourSWF, Database, Info, Setting.
        footerLayout = new LinearLayout(this);
        footerLayout.setLayoutParams(new LinearLayout.LayoutParams(
            LayoutParams.FILL_PARENT, MENU_HEIGHT));
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);
        footerLayout.setGravity(Gravity.BOTTOM);
        linearLayout.addView(footerLayout);
     // Button(yourswf)
        yourSwfButton = new Button(this);
        yourSwfButton.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, MENU_HEIGHT));
        yourSwfButton.setOnClickListener(this);
        yourSwfButton.setText("YourSWF");
        footerLayout.addView(yourSwfButton);
        
        // Button(ddb)
        ddbButton = new Button(this);
        ddbButton.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, MENU_HEIGHT));
        ddbButton.setOnClickListener(this);
        ddbButton.setText("Database");
        footerLayout.addView(ddbButton);
        // Button(info)
        infoButton = new Button(this);
        infoButton.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, MENU_HEIGHT));
        infoButton.setOnClickListener(this);
        infoButton.setText("Info");
        footerLayout.addView(infoButton);
        // Bottom Button(setting)
        settingButton = new Button(this);
        settingButton.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, MENU_HEIGHT));
        settingButton.setOnClickListener(this);
        settingButton.setText("Setting");
        footerLayout.addView(settingButton);


        // Offline shows the local HTML page in a WebView; online shows the AdView. Only one of
        // webView and adView is ever created per activity instance.
        if (!isRemoteAccess) {
            //ローカル広告
            webView = new WebView(this);
            webView.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, AD_HEIGHT));
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            webView.getSettings().setJavaScriptEnabled(true); // JS
            webView.getSettings().setPluginsEnabled(true); // Flash
            webView.getSettings().setAllowFileAccess(false); // ファイルアクセス
            webView.getSettings().setSupportZoom(false); // ズーム
            webView.loadUrl(AD_URL_LOCAL);
            linearLayout.addView(webView);
        } else {
            
            adView = new AdView(this);
            adView.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, AD_HEIGHT));

            // 広告の設定
            adView.setHorizontalScrollBarEnabled(false);
            adView.setVerticalScrollBarEnabled(false);
            adView.setBackgroundColor(0x000000); // ARGB バナー色
            adView.setPrimaryTextColor(0xffffff); // ARGB メインテキスト
            adView.setSecondaryTextColor(0xcc4ccc); // ARGB サブテキスト
       
            // Requests the first ad; onRestart asks for a new one each time the screen comes back.
            adView.requestFreshAd();
        
            linearLayout.addView(adView);
        }
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by identity, each opening its screen under its own request code.
        if (view == ddbButton) {
            Intent intent = new Intent(getApplicationContext(), DDBActivity.class);
            startActivityForResult(intent, REQUEST_DDB);
        } else if (view == infoButton) {
            Intent intent = new Intent(getApplicationContext(), InfoActivity.class);
            startActivityForResult(intent, REQUEST_INFO);
        } else if (view == settingButton) {
            Intent intent = new Intent(getApplicationContext(), FowPrefActivity.class);
            startActivityForResult(intent, REQUEST_SETTING);
        } else if (view == yourSwfButton) {
           Intent intent = new Intent(getApplicationContext(), YourFileActivity.class);
           startActivityForResult(intent, REQUEST_YOUR);
       }
    }
    

    @Override
    public void onRestart() {
        super.onRestart();
        // adView is null when the local ad was chosen, so the refresh happens only in the online
        // case.
        if (adView != null) {
            adView.requestFreshAd();
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.mainmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The two menu items open the same Info and Setting screens as the footer buttons, with
        // the same request codes.
        switch (item.getItemId()) {
            case R.id.menu_item1:
                Intent intent1 = new Intent(getApplicationContext(), InfoActivity.class);
                startActivityForResult(intent1, REQUEST_INFO);
                break;
            case R.id.menu_item2:
                Intent intent2 = new Intent(getApplicationContext(), FowPrefActivity.class);
                startActivityForResult(intent2, REQUEST_SETTING);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 新しいレイアウトに再調整する
     */
    private void reLayout(int w, int h, int oldw, int oldh) {
        // Only the new height is used: for h = 800 the list gets 800 - 50 - 50 = 700 pixels.
        listView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, h - AD_HEIGHT - MENU_HEIGHT));
    }
    
    
    class ListViewClickEvent implements ListView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Row 0 sends "Information", which FlashActivity maps to javascript.html, and uses
            // REQUEST_DIRECT; other rows send their label and use REQUEST_VIEWER.
            if (position == 0) {
                Intent intent = new Intent(getApplicationContext(), FlashActivity.class);
                intent.putExtra("ID", "Information");
                startActivityForResult(intent, REQUEST_DIRECT); // 戻り先
            } else {
                Intent intent = new Intent(getApplicationContext(), FlashActivity.class);
                String item = (String)parent.getItemAtPosition(position);
                intent.putExtra("ID", item);
                startActivityForResult(intent, REQUEST_VIEWER); // 戻り先
            }
        }
    }

    
    /**
     * （端末の）戻るキー押下時
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = false;
        // Back finishes this screen without setting a result; other keys return false without
        // calling super.
        if (keyCode == event.KEYCODE_BACK) {
            finish();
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
        
        
    }

    @Override
    protected void onStop() {
        super.onStop();
        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Asks the system to finish any activity still open under the returned request code;
        // resultCode and data are not used.
        finishActivity(requestCode);
    }

}
