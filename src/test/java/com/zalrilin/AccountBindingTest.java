/*
 * Drives account binding and unbinding the way the game does: a message goes through
 * Cocos2dxNativeMessageManager, GameHost runs the activity it started, and the reply sent back to
 * the game is read with GameHost.last. Each test first seeds the account store with records built
 * by guest, then checks the reply, the bound-info answer and the database rows. The visitor
 * cleanup in MultiVisitorManager and the cloud bind limit are checked against what is left in the
 * store.
 */
package com.zalrilin;

import static com.zalrilin.GameHost.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.navigation.fragment.NavHostFragment;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.database.api.ConnectInfoData;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoDao;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.accountmanage.ui.AccountManagementActivity;

import gsdk.library.tt_sdk_account_impl.AccountStorage;
import gsdk.library.tt_sdk_account_impl.MultiVisitorManager;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxNativeMessageManager;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Binding through AccountManagementActivity, driven by the game's messages. */
@RunWith(RobolectricTestRunner.class)
public class AccountBindingTest {

    @Before
    public void launch() throws Exception {
        GameHost.launch();
        // Launch may already have sent messages; clearing them means last only sees replies caused
        // by this test.
        Cocos2dxHelper.sentMessages.clear();
    }

    /**
     * The service is looked up on every call, so each read shows the rows as they are after the
     * latest step.
     */
    private static UserInfoDao dao() {
        return ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao();
    }

    /**
     * Builds a guest record (userType 1) with one connect info per bind type, whose puid is
     * userId*100+type; for example guest(7, 1, 5) gives puids 701 and 705.
     */
    private static UserInfoData guest(long userId, int... bindTypes) {
        UserInfoData data = new UserInfoData();
        data.userType = 1;
        data.userId = userId;
        data.token = "token" + userId;
        data.uuid = "uuid" + userId;
        data.connect_infos = new ArrayList<>();
        for (int type : bindTypes) {
            ConnectInfoData info = new ConnectInfoData();
            info.user_type = type;
            info.puid = userId * 100 + type;
            data.connect_infos.add(info);
            // Any type other than 1 marks the record bound, and |= keeps it bound; guest(7, 1)
            // stays unbound, while guest(7, 1, 5) is bound.
            data.isBound |= type != 1;
        }
        return data;
    }

    /** Sends the message, then runs the activity the request started, as the system would. */
    private Activity request(String name, int bindID) throws Exception {
        // The bind id is spliced into a JSON object, so 5 becomes {"bindID":5}.
        Cocos2dxNativeMessageManager.sendMessageG2P(name, "{\"bindID\":" + bindID + "}");
        return GameHost.runStartedActivities();
    }

    private static String boundInfo() throws Exception {
        Cocos2dxNativeMessageManager.sendMessageG2P("reqOverseaAccountBoundInfo", "");
        // The answer is read right after the send, with no settling step in between.
        return last("onOverseaAccountBoundInfo");
    }

    @Test
    public void guestBindsAndTheBindingShowsInBoundInfo() throws Exception {
        // The signed-in account is a visitor holding only its visitor connect info, type 1.
        new AccountStorage().saveLoginAccount(guest(7, 1));
        Activity activity = request("reqBindAccountByBindID", 5);

        // The activity started for the request must finish itself once binding is done.
        assertTrue(activity.isFinishing());
        JSONObject result = new JSONObject(last("onBindAccountResult"));
        assertTrue(result.getBoolean("success"));
        assertEquals(0, result.getInt("resultCode"));
        // The new binding, type 5, must now appear in the bound info sent to the game, and the
        // stored row must be marked bound.
        assertTrue(boundInfo().contains("\"user_type\":5"));
        assertTrue(dao().getAllAccount().get(0).isBound);
    }

    /** A guest stored without any connect infos binds like one with its visitor entry. */
    @Test
    public void guestWithoutConnectInfosBinds() throws Exception {
        UserInfoData account = guest(8);
        // Null rather than an empty list, a case the guest helper never produces.
        account.connect_infos = null;
        new AccountStorage().saveLoginAccount(account);
        request("reqBindAccountByBindID", 5);

        assertTrue(new JSONObject(last("onBindAccountResult")).getBoolean("success"));
    }

    /** The visitor that deleteOtherVisitor is given stays, even first in the list; every other plain visitor goes. */
    @Test
    public void deleteOtherVisitorKeepsTheGivenVisitor() {
        // Three visitors are saved, the current one last: user 3 with a visitor entry, user 5 with
        // none, then user 7; afterwards only user 7 must be left.
        new AccountStorage().saveLoginAccount(guest(3, 1));
        new AccountStorage().saveLoginAccount(guest(5));
        UserInfoData current = guest(7, 1);
        new AccountStorage().saveLoginAccount(current);
        MultiVisitorManager.deleteOtherVisitor(current);

        List<UserInfoData> accounts = dao().getAllAccount();
        assertEquals(1, accounts.size());
        assertEquals(7, accounts.get(0).userId);
    }

    /** Unbinding leaves a plain visitor: MultiVisitorManager drops the other visitor and keeps this one. */
    @Test
    public void unbindKeepsTheAccountAndDropsTheOtherVisitor() throws Exception {
        // User 3 is a plain visitor with no connect infos; user 7 holds its visitor entry plus
        // binding 5, which the request removes.
        new AccountStorage().saveLoginAccount(guest(3));
        new AccountStorage().saveLoginAccount(guest(7, 1, 5));
        Activity activity = request("reqUnBindAccountByBindID", 5);

        assertTrue(activity.isFinishing());
        assertTrue(new JSONObject(last("onUnBindAccountResult")).getBoolean("success"));
        assertFalse(boundInfo().contains("\"user_type\":5"));
        List<UserInfoData> accounts = dao().getAllAccount();
        assertEquals(1, accounts.size());
        assertEquals(7, accounts.get(0).userId);
        // Only user 7's visitor entry remains, and its uuid becomes the last-login visitor UUID.
        assertEquals(1, accounts.get(0).connect_infos.size());
        assertEquals("uuid7", MultiVisitorManager.getLastLoginVisitorClientUUID());
    }

    /** The cloud's bind_limit (3 in gsdk_server.json) counts non-guest bindings and the account code. */
    @Test
    public void bindPastTheCloudLimitIsRefused() throws Exception {
        // Bindings 5 and 6 plus the account code make three, already at the limit, so binding 2 is
        // refused; the visitor entry (type 1) is not counted.
        UserInfoData account = guest(7, 1, 5, 6);
        account.accountCode = "code";
        new AccountStorage().saveLoginAccount(account);
        request("reqBindAccountByBindID", 2);

        JSONObject result = new JSONObject(last("onBindAccountResult"));
        assertFalse(result.getBoolean("success"));
        // The refusal comes back as -1022, and the stored connect infos stay at three, so nothing
        // was added.
        assertEquals(-1022, result.getInt("resultCode"));
        assertEquals(3, dao().getAllAccount().get(0).connect_infos.size());
    }

    @Test
    public void bindWithoutSignedInAccountIsRefused() throws Exception {
        // No account was saved in this test, so there is no signed-in account to bind to.
        request("reqBindAccountByBindID", 5);

        JSONObject result = new JSONObject(last("onBindAccountResult"));
        assertFalse(result.getBoolean("success"));
        assertEquals(-109800, result.getInt("resultCode"));
    }

    @Test
    public void screenWithUiOpensTheGraphAtAccountManagement() throws Exception {
        new AccountStorage().saveLoginAccount(guest(7, 1));
        // Started directly with an explicit Intent rather than through a game message.
        AccountManagementActivity activity = Robolectric.buildActivity(AccountManagementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountManagementActivity.class)).setup().get();
        // settle lets posted navigation work finish before the current destination is read.
        GameHost.settle();

        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.account_nav_host_fragment);
        assertEquals(R.id.account_management, host.getNavController().getCurrentDestination().getId());
        // With a signed-in account and its UI shown, this screen stays open, unlike the
        // message-driven requests above.
        assertFalse(activity.isFinishing());
    }
}
