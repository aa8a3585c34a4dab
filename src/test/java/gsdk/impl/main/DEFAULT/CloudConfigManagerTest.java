package gsdk.impl.main.DEFAULT;

import static com.zalrilin.GameHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.RequestCloudData;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.sdk.module.account.pojo.ProtocolAddressData;
import com.zalrilin.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cloud config that the start loads. */
@RunWith(RobolectricTestRunner.class)
public class CloudConfigManagerTest {

    @Test
    public void startLoadsFromTheCloudAndARequestFallsBackToTheLastStoredRow() throws Exception {
        GameHost.launch();
        CloudConfigManager manager = CloudConfigManager.getInstance();
        waitFor(manager::isCloudRequestSucceeded);
        assertEquals("https://gsdk.example/cloud/protocol", manager.getProtocolUrl());
        assertTrue(manager.isLittleHelper());
        assertEquals(3, manager.getBindLimit());
        assertTrue(manager.isLoginWayHidden(2));

        RequestCloudData saved = new RequestCloudData();
        saved.protocolUrl = "https://saved/protocol";
        saved.policyUrl = "https://saved/policy";
        Rocket.getInstance().getComponent(IDatabaseService.class).requestCloudDao().insert(saved);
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
}
