// Stand-in for the publisher SDK's application base class (com.ya.sdk): a plain Application.
package com.ya.sdk;

import android.app.Application;

public class YaApplication extends Application {
}
