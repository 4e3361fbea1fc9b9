/*
 * Settings screen built from R.xml.setting_pref; its values are saved to the default shared
 * preferences, which FlashActivity reads each time it opens a sample. Back closes it with
 * RESULT_OK.
 */
package com.alnenia.android.fow;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;

/**
 * 設定画面クラス
 */
public class FowPrefActivity extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle("Setting");
        addPreferencesFromResource(R.xml.setting_pref);
    }

    /**
     * バックキー押下時
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = false;
        // Back returns RESULT_OK to the caller; other keys return false without calling super.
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
