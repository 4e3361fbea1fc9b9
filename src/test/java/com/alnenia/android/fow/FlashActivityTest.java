/*
 * Robolectric tests that open FlashActivity from the intents that the main list or the typed-URL
 * screen produce, then check what its WebView loads. open runs the full lifecycle, and webView
 * takes the first child of the root layout, so each test reads the last loaded URL from the
 * WebView's shadow. Preferences set on the settings screen earlier in a test are read by a flash
 * screen opened later in the same test.
 */
package com.alnenia.android.fow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * flashビューアと自分のswf画面のテスト
 */
@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {

    static FlashActivity open(Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the WebView already holds
        // its first load when the caller looks.
        return Robolectric.buildActivity(FlashActivity.class, intent).setup().get();
    }

    static WebView webView(Activity activity) {
        // Assumes the WebView is the first child of the root layout; a screen with another view
        // first would fail this cast.
        return (WebView) MainActivityTest.layout(activity).getChildAt(0);
    }

    static ShadowWebView shadowWeb(Activity activity) {
        return shadowOf(webView(activity));
    }

    @Test
    public void javaScriptInfoLoadsTheLocalPage() {
        // Item 0 carries the ID Information rather than its list label, and it maps to a local
        // HTML page instead of a SWF.
        Intent intent = MainActivityTest.tapItem(0);
        assertEquals("Information", intent.getStringExtra("ID"));
        assertEquals("file:///android_asset/javascript.html", shadowWeb(open(intent)).getLastLoadedUrl());
    }

    @Test
    public void sampleFromTheListLoadsItsSwf() {
        Intent intent = MainActivityTest.tapItem(2);
        assertEquals(FlashActivity.class.getName(), intent.getComponent().getClassName());
        FlashActivity activity = open(intent);
        assertEquals("file:///android_asset/StageSize.swf", shadowWeb(activity).getLastLoadedUrl());
        assertFalse(shadowWeb(activity).wasClearCacheCalled());
    }

    @Test
    public void samplesWithTheirOwnRules() {
        FlashActivity query = open(MainActivityTest.tapItem(7));
        // Item 7 keeps its query parameters, already percent-encoded, and leaves orientation
        // unspecified, while item 15 is locked to portrait.
        assertEquals("file:///android_asset/URLQueryParameter.swf?p1=10&p2=android&p3=%E6%97%A5%E6%9C%AC%E8%AA%9E",
                shadowWeb(query).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, query.getRequestedOrientation());
        FlashActivity accelerometer = open(MainActivityTest.tapItem(15));
        assertEquals("file:///android_asset/AccelerometerExample.swf", shadowWeb(accelerometer).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, accelerometer.getRequestedOrientation());
        // An intent built by hand with just an ID reaches a sample that loads from a remote https
        // address rather than from the assets.
        FlashActivity remote = open(new Intent().putExtra("ID", "ExternalInterfaceRemote"));
        assertEquals("https://vendor.example/android/fow/ExternalInterfaceRemote.swf", shadowWeb(remote).getLastLoadedUrl());
    }

    @Test
    public void htmlModeFromTheSettings() {
        // The preference screen writes to shared preferences, which the flash screen opened next
        // reads; the SWF path then goes into the c parameter and the wmode value into w.
        FowPrefActivity pref = Robolectric.buildActivity(FowPrefActivity.class).setup().get();
        ((CheckBoxPreference) pref.findPreference("check_use_html")).setChecked(true);
        ((ListPreference) pref.findPreference("wmode")).setValue("opaque");
        FlashActivity activity = open(MainActivityTest.tapItem(2));
        assertEquals("file:///android_asset/flash.html?c=file:///android_asset/StageSize.swf&w=opaque",
                shadowWeb(activity).getLastLoadedUrl());
        assertEquals("HTML Mode(wmode:opaque)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void yourSwfOpensTheTypedUrl() {
        YourFileActivity your = Robolectric.buildActivity(YourFileActivity.class).setup().get();
        ViewGroup layout = MainActivityTest.layout(your);
        ((EditText) layout.getChildAt(0)).setText("https://example.com/my.swf");
        ((Button) layout.getChildAt(1)).performClick();
        // Takes the intent that onClick passed to startActivity; it is null when nothing was
        // started.
        Intent intent = shadowOf(your).getNextStartedActivity();
        FlashActivity activity = open(intent);
        assertEquals("https://example.com/my.swf", shadowWeb(activity).getLastLoadedUrl());
        // A typed URL gets a cleared cache and no JavaScript interface named android, which item 0
        // does get.
        assertTrue(shadowWeb(activity).wasClearCacheCalled());
        assertNull(shadowWeb(activity).getJavascriptInterface("android"));
    }

    @Test
    public void yourSwfWithAnEmptyFieldAsksForAUrl() {
        YourFileActivity your = Robolectric.buildActivity(YourFileActivity.class).setup().get();
        ViewGroup layout = MainActivityTest.layout(your);
        ((Button) layout.getChildAt(1)).performClick();
        assertNull(shadowOf(your).getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** ズーム操作を数える WebView の影 */
    @Implements(WebView.class)
    public static class ZoomShadowWebView extends ShadowWebView {
        int zoomIns, zoomOuts;

        @Implementation
        protected boolean zoomIn() {
            // Counts the call and returns true, since the count is at least 1 after the increment.
            return ++zoomIns > 0;
        }

        @Implementation
        protected boolean zoomOut() {
            return ++zoomOuts > 0;
        }
    }

    @Test
    @Config(shadows = ZoomShadowWebView.class)
    public void zoomMenu() {
        FlashActivity activity = open(MainActivityTest.tapItem(2));
        // Shadow.extract returns the counting shadow because the Config on this test installs it
        // for WebView.
        ZoomShadowWebView zoom = Shadow.extract(webView(activity));
        shadowOf(activity).clickMenuItem(R.id.menu2_item1);
        assertEquals(1, zoom.zoomIns);
        shadowOf(activity).clickMenuItem(R.id.menu2_item2);
        assertEquals(1, zoom.zoomOuts);
    }

    @Test
    public void javaScriptBridgeToastsAndCallsBack() {
        FlashActivity flash = open(MainActivityTest.tapItem(0));
        ((FlashActivity.JSHandler) shadowWeb(flash).getJavascriptInterface("android")).function1("hello");
        // Runs the tasks queued on the main looper, so the toast and the callback load have
        // happened before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // After the toast, the handler has the page call document.flashFunction, which shows up as
        // the last loaded javascript URL.
        assertEquals("javascript:document.flashFunction()", shadowWeb(flash).getLastLoadedUrl());

        DDBActivity ddb = Robolectric.buildActivity(DDBActivity.class).setup().get();
        ((DDBActivity.JSHandler) shadowWeb(ddb).getJavascriptInterface("android")).function1("ddb");
        ShadowLooper.idleMainLooper();
        assertEquals("ddb", ShadowToast.getTextOfLatestToast());
        assertEquals("javascript:document.flashFunction()", shadowWeb(ddb).getLastLoadedUrl());
    }
}
