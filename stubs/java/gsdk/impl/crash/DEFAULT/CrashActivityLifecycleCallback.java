// Stand-in for the GSDK crash module's activity callback: tags reports with the resumed activity.
package gsdk.impl.crash.DEFAULT;

import android.app.Activity;

import com.bytedance.crash.Npth;
import com.bytedance.ttgame.main.internal.lifecycle.IActivityLifecycleCallback;

import java.util.Collections;

public class CrashActivityLifecycleCallback implements IActivityLifecycleCallback {
    @Override
    public void onActivityResumed(Activity activity) {
        Npth.addTags(Collections.singletonMap("activity", activity.getClass().getName()));
    }
}
