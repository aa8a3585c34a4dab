/*
 * Keeps the network layer's client UUID in step with visitor accounts (userType 1) held by
 * AccountRepository. The two handleUUIDStuff overloads choose which UUID to pass to INetService: a
 * newly created one, the account's own uuid, or the UUID remembered from the last visitor login.
 * That remembered UUID lives in SharedPreferences; it is written on visitor logins and cleared
 * once that visitor is bound to more than one connect info. Two asynchronous fetchers return
 * visitor lists, one with only unbound visitors and one with every userType 1 account, and their
 * callbacks drive deleteOldVisitor, deleteOtherVisitor and compatOldVersionVisitor.
 * compatOldVersionVisitor is guarded by a boolean preference flag, so its work happens only until
 * that flag is set.
 */
package gsdk.library.tt_sdk_account_impl

import android.content.SharedPreferences
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.INetService
import com.bytedance.ttgame.module.database.api.UserInfoDao
import com.bytedance.ttgame.module.database.api.UserInfoData
import timber.log.Timber

/**
 * 游客体系兼容处理，帐号多绑登录后 client_uuid 设置、游客账号UUID统一处理
 */
object MultiVisitorManager {
    private const val TAG = "MultiVisitorManager"
    private const val LAST_LOGIN_UUID_KEY = "ttgame_last_login_visitor_client_uuid"
    private const val COMPAT_OLD_VERSION_KEY = "ttgame_has_compat_old_version_visitor"

    private val userInfoDao: UserInfoDao by lazy { InitUserInfoDao() }
    /**
     * Created lazily, so the preferences are opened on the first read or write rather than when
     * the object loads.
     */
    private val sharedPreferences: SharedPreferences by lazy { InitSharedPreferences() }

    /**
     * 设置 client_uuid
     * @param isCreateVisitor：为 true 时生成新的 client_uuid
     * @param userInfoData：为 null 时使用最近一次游客登录的 client_uuid，若没有则生成新的
     */
    @JvmStatic
    fun handleUUIDStuff(isCreateVisitor: Boolean, userInfoData: UserInfoData?) {
        Timber.tag(TAG)
            .d("handleUUIDStuff -> isCreateVisitor:$isCreateVisitor, userInfoData:$userInfoData")
        // Three cases: a new visitor always gets a fresh UUID; with no account, the remembered
        // visitor UUID is reused, or a fresh one is made when none is stored; otherwise the
        // account's own uuid is applied.
        if (isCreateVisitor) {
            // Every getService result is unwrapped with !!, so a missing INetService throws a
            // NullPointerException instead of skipping the update.
            ModuleManager.getService(INetService::class.java)!!
                .setClientUUID(ModuleManager.getService(INetService::class.java)!!.createNewUUID())
        } else if (userInfoData == null) {
            val uuid = getLastLoginVisitorClientUUID()
            // A null value is stored as an empty string, and a cleared value is stored the same
            // way, so isNullOrEmpty treats both like a key that was never written.
            if (uuid.isNullOrEmpty()) {
                ModuleManager.getService(INetService::class.java)!!
                    .setClientUUID(ModuleManager.getService(INetService::class.java)!!.createNewUUID())
            } else {
                ModuleManager.getService(INetService::class.java)!!
                    .setClientUUID(getLastLoginVisitorClientUUID())
            }
        } else {
            ModuleManager.getService(INetService::class.java)!!.setClientUUID(userInfoData.uuid)
        }
    }

    /**
     * 根据账号信息设置 client_uuid
     * @param userInfoData: 账号信息
     */
    @JvmStatic
    fun handleUUIDStuff(userInfoData: UserInfoData?) {
        Timber.tag(TAG).d("handleUUIDStuff -> isWithoutUI:${isWithoutUI()}, userInfoData:$userInfoData")
        // A null account does nothing here; unlike the two-argument overload, this one never
        // creates or reuses a UUID.
        userInfoData?.let {
            ModuleManager.getService(INetService::class.java)!!.setClientUUID(userInfoData.uuid)
        }
    }

    /**
     * 删除旧游客
     */
    @JvmStatic
    fun deleteOldVisitor(callback: (Boolean) -> Unit) {
        Timber.tag(TAG).d("deleteOldVisitor")
        // Only the first unbound visitor in list order is deleted, so with visitors [A, B] only A
        // goes. The callback gets true only when that delete succeeds. It gets false when the
        // delete fails or when no unbound visitor exists, and that includes a failed list fetch.
        getAllVisitorAccountAsync { allVisitorAccount ->
            if (allVisitorAccount.isNotEmpty()) {
                val oldVisitorAccount = allVisitorAccount[0]
                AccountRepository().deleteAccount(oldVisitorAccount, object : ICallback<Boolean> {
                    override fun onSuccess(isDeleteAllAccount: Boolean?) {
                        Timber.tag(TAG).d("deleteOldVisitor -> delete visitor account success:$oldVisitorAccount")
                        callback.invoke(true)
                    }

                    override fun onFailed(isDeleteAllAccount: Boolean?) {
                        Timber.tag(TAG).d("deleteOldVisitor -> delete visitor account fail:$oldVisitorAccount")
                        callback.invoke(false)
                    }
                })
            } else {
                Timber.tag(TAG).d("deleteOldVisitor -> delete visitor account fail:no visitor account")
                callback.invoke(false)
            }
        }
    }

    /**
     * 剔除其他游客帐号
     */
    @JvmStatic
    fun deleteOtherVisitor(userInfoData: UserInfoData?) {
        Timber.tag(TAG).d("deleteOtherVisitor")
        getAllVisitorAccountAsync { allVisitorAccount ->
            Timber.tag(TAG)
                .d("deleteOtherVisitor -> all visitor account(${allVisitorAccount.size}):$allVisitorAccount")
            // Only accounts whose userId equals the given one are kept. With a null argument,
            // every visitor is deleted unless its own userId is also null.
            allVisitorAccount.removeAll { it.userId == userInfoData?.userId }
            if (allVisitorAccount.isNotEmpty()) {
                // Every visitor but the given one is removed; the outcome is only logged.
                for (oldVisitorAccount in allVisitorAccount) AccountRepository().deleteAccount(oldVisitorAccount, object : ICallback<Boolean> {
                    override fun onSuccess(isDeleteAllAccount: Boolean?) {
                        Timber.tag(TAG).d("deleteOtherVisitor -> delete visitor account success:$oldVisitorAccount")
                    }

                    override fun onFailed(isDeleteAllAccount: Boolean?) {
                        Timber.tag(TAG).d("deleteOtherVisitor -> delete visitor account fail:$oldVisitorAccount")
                    }
                })
            } else {
                Timber.tag(TAG).d("deleteOtherVisitor -> delete visitor account fail:no visitor account")
            }
        }
    }

    /**
     * 老用户升级后游客帐号 client_uuid 处理
     */
    @JvmStatic
    fun compatOldVersionVisitor() {
        // Once the flag is set, later calls return before any repository work.
        if (hasCompatOldVersionVisitor()) {
            return
        }
        Timber.tag(TAG).d("compatOldVersionVisitor")
        getAllVisitorAccountIncludeMultiBindAsync { allVisitorAccount ->
            val oldVisitorAccount = allVisitorAccount.filter { it.uuid.isNullOrEmpty() }.firstOrNull()
            oldVisitorAccount?.let {
                // With no client UUID in the network layer, nothing is copied, yet the flag below
                // is still set, so later calls do not revisit this account.
                if (ModuleManager.getService(INetService::class.java)!!.getClientUUID().isNullOrEmpty()) {
                    return@let
                }
                Timber.tag(TAG).d("compatOldVersionVisitor -> old version visitor:$oldVisitorAccount")
                val uuid = ModuleManager.getService(INetService::class.java)!!.getClientUUID()
                oldVisitorAccount.uuid = uuid
                // Saving the current client UUID onto the account lets a later
                // handleUUIDStuff(false, account) apply that same UUID again.
                LoginAccountStore().saveLoginAccount(oldVisitorAccount)
                Timber.tag(TAG).d("compatOldVersionVisitor -> handle old version visitor:$oldVisitorAccount")
            }
            // The flag is set after any list result, including the empty list that a failed fetch
            // produces.
            setCompatOldVersionVisitor(true)
        }
    }

    /**
     * 获取所有游客帐号
     */
    @JvmStatic
    fun getAllVisitorAccountAsync(callback: ((MutableList<UserInfoData>) -> Unit)?) {
        // A failed fetch, a null list and an empty list all reach the callback as a new empty
        // list, so callers never get null. A non-empty result arrives as a fresh mutable copy that
        // callers may edit, as deleteOtherVisitor does.
        AccountRepository().getAccountList(object : ICallback<List<UserInfoData>> {
            override fun onSuccess(userInfoList: List<UserInfoData>?) {
                val visitorAccountList = userInfoList?.filter { isUnbindVisitor(it) } // 多绑情况下 userType 还是 1
                if (visitorAccountList.isNullOrEmpty()) {
                    Timber.tag(TAG).d("getAllVisitorAccountAsync -> success, get all visitor accounts(0):empty list")
                    callback?.invoke(arrayListOf())
                } else {
                    Timber.tag(TAG)
                        .d("getAllVisitorAccountAsync -> success, get all visitor accounts(${visitorAccountList.size}):$visitorAccountList")
                    callback?.invoke(visitorAccountList.toMutableList())
                }
            }

            override fun onFailed(userInfoList: List<UserInfoData>?) {
                Timber.tag(TAG).d("getAllVisitorAccountAsync -> fail, get all visitor accounts(0):empty list")
                callback?.invoke(arrayListOf())
            }
        })
    }

    /**
     * 判断是否是未绑定其他方式的游客账号
     */
    @JvmStatic
    fun isUnbindVisitor(userInfo: UserInfoData?): Boolean {
        // A visitor is unbound when it has no connect infos, or exactly one with user_type 1. For
        // example, connect infos with types [1] give true, while [1, 5] or [5] give false. A null
        // account or any other userType also gives false.
        return if (userInfo?.userType == 1) {
            val connectInfos = userInfo.connect_infos
            connectInfos.isNullOrEmpty() || (connectInfos.size == 1 && connectInfos.get(0).user_type == 1)
        } else {
            false
        }
    }

    /**
     * 获取所有游客帐号（包含多绑帐号）
     */
    @JvmStatic
    fun getAllVisitorAccountIncludeMultiBindAsync(callback: ((MutableList<UserInfoData>) -> Unit)?) {
        // Unlike getAllVisitorAccountAsync, this filters on userType alone, so visitors bound to
        // other login methods are included; empty and failed results become an empty list in the
        // same way.
        AccountRepository().getAccountList(object : ICallback<List<UserInfoData>> {
            override fun onSuccess(userInfoList: List<UserInfoData>?) {
                val visitorAccountList = userInfoList?.filter { it.userType == 1 } // 多绑情况下 userType 还是 1
                if (visitorAccountList.isNullOrEmpty()) {
                    Timber.tag(TAG)
                        .d("getAllVisitorAccountIncludeMultiBindAsync -> success, get all visitor accounts(0):empty list")
                    callback?.invoke(arrayListOf())
                } else {
                    Timber.tag(TAG)
                        .d("getAllVisitorAccountIncludeMultiBindAsync -> success, get all visitor accounts(${visitorAccountList.size}):$visitorAccountList")
                    callback?.invoke(visitorAccountList.toMutableList())
                }
            }

            override fun onFailed(userInfoList: List<UserInfoData>?) {
                Timber.tag(TAG)
                    .d("getAllVisitorAccountIncludeMultiBindAsync -> failed, get all visitor accounts(0):empty list")
                callback?.invoke(arrayListOf())
            }
        })
    }

    /**
     * 设置游客帐号升级完成
     */
    @JvmStatic
    internal fun setCompatOldVersionVisitor(hasCompatOldVersionVisitor: Boolean) {
        sharedPreferences.edit().putBoolean(COMPAT_OLD_VERSION_KEY, hasCompatOldVersionVisitor).apply()
    }

    /**
     * 是否已经处理了老版本登录游客帐号升级后 UUID 为空现象
     */
    @JvmStatic
    private fun hasCompatOldVersionVisitor(): Boolean {
        return sharedPreferences.getBoolean(COMPAT_OLD_VERSION_KEY, false)
    }

    /**
     * 最近一次游客登录的 client_uuid
     */
    @JvmStatic
    fun setLastLoginVisitorClientUUID(lastLoginVisitorClientUUID : String?) {
        // A null argument is stored as an empty string, which readers treat as no remembered UUID.
        sharedPreferences.edit().putString(LAST_LOGIN_UUID_KEY, if (lastLoginVisitorClientUUID != null) lastLoginVisitorClientUUID else "").apply()
    }

    @JvmStatic
    fun setLastLoginVisitorClientUUID(userInfoData: UserInfoData?) {
        Timber.tag(TAG).d("setLastLoginVisitorClientUUID -> user info:$userInfoData")
        userInfoData?.let {
            // Only visitor logins overwrite the stored UUID; other account types leave the
            // previous visitor's value in place.
            if (it.userType != 1) {
                return@let
            }
            Timber.tag(TAG).d("setLastLoginVisitorClientUUID -> set client_uuid:${userInfoData.uuid}")
            setLastLoginVisitorClientUUID(userInfoData.uuid)
        }
    }

    @JvmStatic
    fun clearLastLoginVisitorClientUUIDIfBound(userInfoData: UserInfoData?) {
        Timber.tag(TAG).d("clearLastLoginVisitorClientUUIDIfBound -> user info:$userInfoData")
        userInfoData?.let {
            val lastLoginVisitorClientUUID = getLastLoginVisitorClientUUID()
                if (it.userType != 1) {
                    return@let
                }
                val connectInfos = userInfoData.connect_infos
                // The value is cleared only when this visitor now has more than one connect info
                // and its uuid is the remembered one. For example, with U stored, an account with
                // uuid U and two connect infos clears it, while the same account with one connect
                // info leaves it.
                if (connectInfos != null && connectInfos.size > 1 && it.uuid == lastLoginVisitorClientUUID) {
                    Timber.tag(TAG).d("clearLastLoginVisitorClientUUIDIfBound -> cleared")
                    setLastLoginVisitorClientUUID("")
                }
        }
    }

    @JvmStatic
    fun getLastLoginVisitorClientUUID(): String? {
        // A key that was never written and a cleared value read the same way here, so callers
        // check with isNullOrEmpty.
        return sharedPreferences.getString(LAST_LOGIN_UUID_KEY, "")
    }

    @JvmStatic
    private fun isWithoutUI(): Boolean {
        // Like the INetService lookups, the !! makes a missing config service throw instead of
        // returning false.
        val service = ModuleManager.getService(IGameSdkConfigService::class.java)!!
        return service.getUiFlag() == 0
    }
}
