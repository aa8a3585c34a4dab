// Stand-in for the GSDK's base activity of its own screens: localized context and orientation.
package com.bytedance.ttgame.sdk.module.ui;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

public abstract class I18nBaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(changeContextLocale(newBase));
    }

    protected abstract String provideScreenOrientation();

    protected abstract Context changeContextLocale(Context context);

    /** No loading dialog is shown by this stand-in. */
    protected void dismissLoadingDialog() {
    }
}
