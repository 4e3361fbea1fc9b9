/*
 * Robolectric tests of the start screen, plus helpers that the other test classes share. layout
 * returns the view given to setContentView, and list, button and the banner at child 2 index into
 * it, so the tests fix the order as list, button row, banner. tapItem starts a fresh main screen,
 * clicks one list row and returns the intent that click started. The tests check the sample list,
 * the four buttons and two menu items, the offline banner, and that the back key finishes each
 * screen with RESULT_OK.
 */
package com.alnenia.android.fow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;

import com.admob.android.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 初期画面のテスト
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static ViewGroup layout(Activity activity) {
        // android.R.id.content is the frame that holds what setContentView added; its first child
        // is the activity's own root layout.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    static ListView list(MainActivity activity) {
        return (ListView) layout(activity).getChildAt(0);
    }

    static Button button(MainActivity activity, int index) {
        // index counts buttons inside the row at child 1 of the root, from 0 for YourSWF to 3 for
        // Setting.
        return (Button) ((ViewGroup) layout(activity).getChildAt(1)).getChildAt(index);
    }

    /** 一覧項目をタップして開いた画面の Intent */
    static Intent tapItem(int position) {
        MainActivity activity = start();
        ListView listView = list(activity);
        // The row view is null, and the position doubles as the id.
        listView.performItemClick(null, position, position);
        // Returns null if the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void mainScreenListsSamplesButtonsAndBanner() {
        MainActivity activity = start();
        ListView listView = list(activity);
        assertEquals(22, listView.getAdapter().getCount());
        assertEquals("JavaScriptInfo", listView.getAdapter().getItem(0));
        assertEquals("DeviceFontList", listView.getAdapter().getItem(21));
        String[] names = {"YourSWF", "Database", "Info", "Setting"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], button(activity, i).getText().toString());
        }
        assertTrue(layout(activity).getChildAt(2) instanceof AdView);
    }

    @Test
    public void offlineBannerIsTheLocalPage() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the main screen puts a WebView with a local page in the banner
        // slot instead of an AdView.
        shadowOf(manager).setActiveNetworkInfo(null);
        WebView banner = (WebView) layout(start()).getChildAt(2);
        assertEquals("file:///android_asset/adlocal.html", shadowOf(banner).getLastLoadedUrl());
    }

    @Test
    public void buttonsAndMenuOpenTheirScreens() {
        MainActivity activity = start();
        Class<?>[] screens = {YourFileActivity.class, DDBActivity.class, InfoActivity.class, FowPrefActivity.class};
        for (int i = 0; i < screens.length; i++) {
            button(activity, i).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        shadowOf(activity).clickMenuItem(R.id.menu_item1);
        assertEquals(InfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.menu_item2);
        assertEquals(FowPrefActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backKeyFinishesEveryScreen() {
        MainActivity main = start();
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(main.isFinishing());
        Class<?>[] screens = {FlashActivity.class, YourFileActivity.class, DDBActivity.class,
                InfoActivity.class, FowPrefActivity.class};
        for (Class<?> screen : screens) {
            // Every screen gets a fresh intent with ID StageSize, so the flash screen has a sample
            // to load.
            Intent intent = new Intent().putExtra("ID", "StageSize");
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(screen.getName(), activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        }
    }
}
