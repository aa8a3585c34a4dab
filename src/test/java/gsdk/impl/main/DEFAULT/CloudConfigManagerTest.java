package gsdk.impl.main.DEFAULT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.ttgame.core.CoreInternalService;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.RequestCloudData;
import com.bytedance.ttgame.sdk.module.account.pojo.ProtocolAddressData;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CloudConfigManagerTest {

    @Test
    public void loadsFromTheCloudAndFallsBackToTheLastStoredRow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ModuleManager.INSTANCE.init(context);
        CoreInternalService.init(context);
        Field instance = CloudConfigManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        CloudConfigManager manager = CloudConfigManager.getInstance();
        assertEquals(AgreementUrls.getProtocolUrl(context), manager.getProtocolUrl());

        manager.loadCloudData("test");
        waitFor(manager::isCloudRequestSucceeded);
        assertEquals("https://gsdk.example/cloud/protocol", manager.getProtocolUrl());
        assertTrue(manager.isLittleHelper());
        assertEquals(3, manager.getBindLimit());
        assertTrue(manager.isLoginWayHidden(2));

        RequestCloudData saved = new RequestCloudData();
        saved.protocolUrl = "https://saved/protocol";
        saved.policyUrl = "https://saved/policy";
        ModuleManager.INSTANCE.getService(IDatabaseService.class).requestCloudDao().insert(saved);
        ProtocolAddressData[] answer = {null};
        System.setProperty("gsdk.server.data", "no-such-server-data.json");
        try {
            manager.requestProtocolAddress(data -> answer[0] = data);
            waitFor(() -> answer[0] != null);
        } finally {
            System.clearProperty("gsdk.server.data");
        }
        assertEquals("https://saved/protocol", answer[0].userAgreementUrl);
        assertEquals("https://saved/policy", manager.getPolicyUrl());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
