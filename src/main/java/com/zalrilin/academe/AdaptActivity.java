/*
 * If started as its task's root, opens the package's launch activity; it always finishes itself
 * immediately.
 */
package com.zalrilin.academe;

import android.app.Activity;
import android.os.Bundle;

public class AdaptActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (isTaskRoot()) {
      startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
    }
    finish();
  }
}
