/*
 * An Activity subclass that adds no code of its own.
 */
package com.zalrilin.academe;

import android.app.Activity;

public class WXAdaptActivity extends Activity{
}
