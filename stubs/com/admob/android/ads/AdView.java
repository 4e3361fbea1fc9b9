/*
 * AdMob SDK の代用品（stand-in）。広告サービスは再現せず、MainActivity が呼ぶ
 * メンバーだけを持つ。広告は取得せず、何も表示しない View。
 */
package com.admob.android.ads;

import android.content.Context;
import android.view.View;

/**
 * AdMob 広告バナーの代用品
 */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    /** メインテキストの色（代用品では使わない） */
    public void setPrimaryTextColor(int color) {
    }

    /** サブテキストの色（代用品では使わない） */
    public void setSecondaryTextColor(int color) {
    }

    /** 新しい広告の要求（代用品では何も取得しない） */
    public void requestFreshAd() {
    }
}
