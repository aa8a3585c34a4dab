// Stand-in for the GSDK crash module's attached user data: a map sent with every report.
package gsdk.impl.crash.DEFAULT;

import com.bytedance.crash.AttachUserData;
import com.bytedance.crash.CrashType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NpthAttachUserData implements AttachUserData {
    private final Map<String, String> userData = new ConcurrentHashMap<>();

    public Map<String, String> userDataMap() {
        return userData;
    }

    @Override
    public Map<? extends String, ? extends String> getUserData(CrashType type) {
        return userData;
    }
}
