/*
 * Robolectric tests of the device database screen, the info page, the settings screen and the
 * packaged assets. The database tests drive the WebViewClient that the screen installs by calling
 * its callbacks by hand, as a page load would. The asset test takes the main screen's sample names
 * and opens each matching file from the APK assets.
 */
package com.alnenia.android.fow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListAdapter;

import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * 端末データベース・アプリ情報・設定画面とアセットのテスト
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void databasePageForThisDevice() {
        DDBActivity activity = Robolectric.buildActivity(DDBActivity.class).setup().get();
        // The address carries this device's Build.MODEL and Build.VERSION.RELEASE as query
        // parameters.
        assertEquals("https://android.vendor.example/fow/ddb/?androidBuildModel=" + Build.MODEL
                + "&androidBuildVersionRelease=" + Build.VERSION.RELEASE,
                FlashActivityTest.shadowWeb(activity).getLastLoadedUrl());
        WebView webView = FlashActivityTest.webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Links on the database host stay in the WebView and return false; any other host is
        // handed to another activity as its data URI and returns true.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://android.vendor.example/fow/ddb/list"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://other.example/"));
        assertEquals("http://other.example/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void databaseSpinnerWhileLoadingAndPageHiddenOnError() {
        DDBActivity activity = Robolectric.buildActivity(DDBActivity.class).setup().get();
        WebView webView = FlashActivityTest.webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, "http://android.vendor.example/fow/ddb/", null);
        // The latest dialog is the spinner shown by onPageStarted, and the same object is checked
        // after the finish and after the error.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        client.onPageFinished(webView, "http://android.vendor.example/fow/ddb/");
        assertFalse(spinner.isShowing());
        client.onPageStarted(webView, "http://android.vendor.example/fow/ddb/", null);
        client.onReceivedError(webView, -2, "host lookup", "http://android.vendor.example/fow/ddb/");
        assertFalse(spinner.isShowing());
        // An error also hides the WebView, rather than leaving the failed page shown.
        assertEquals(View.INVISIBLE, webView.getVisibility());
    }

    @Test
    public void infoInEnglish() {
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        assertEquals("file:///android_asset/info.html", FlashActivityTest.shadowWeb(activity).getLastLoadedUrl());
    }

    @Test
    @Config(qualifiers = "ja")
    public void infoInJapanese() {
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        assertEquals("file:///android_asset/info-ja.html", FlashActivityTest.shadowWeb(activity).getLastLoadedUrl());
    }

    @Test
    public void settingsScreen() {
        FowPrefActivity activity = Robolectric.buildActivity(FowPrefActivity.class).setup().get();
        assertFalse(((CheckBoxPreference) activity.findPreference("check_use_html")).isChecked());
        ListPreference wmode = (ListPreference) activity.findPreference("wmode");
        assertEquals("window", wmode.getValue());
        // Entry values are turned into strings because the list holds CharSequence objects.
        assertEquals(Arrays.asList("window", "opaque", "transparent"),
                Arrays.asList((Object[]) wmode.getEntryValues()).stream().map(Object::toString).toList());
    }

    @Test
    public void everyPageAndSampleIsPackaged() throws Exception {
        MainActivity main = MainActivityTest.start();
        ListAdapter items = MainActivityTest.list(main).getAdapter();
        String[] pages = {"javascript.html", "flash.html", "info.html", "info-ja.html", "adlocal.html"};
        for (String page : pages) {
            try (InputStream in = main.getAssets().open(page)) {
                // Each page must be readable as UTF-8 and contain an html tag.
                assertTrue(page, new String(in.readAllBytes(), "UTF-8").contains("<html>"));
            }
        }
        // Starts at 1 to skip row 0, which opens javascript.html, already checked above, instead
        // of a SWF.
        for (int i = 1; i < items.getCount(); i++) {
            // Each row's label is its asset name: row 2, StageSize, gives StageSize.swf.
            String swf = items.getItem(i) + ".swf";
            try (InputStream in = main.getAssets().open(swf)) {
                // Reads three bytes and expects FWS, the signature of an uncompressed SWF file.
                assertEquals(swf, "FWS", new String(in.readNBytes(3), "US-ASCII"));
            }
        }
    }
}
