// Stand-in for the GSDK account module's store of the signed-in account.
package gsdk.library.tt_sdk_account_impl

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.module.database.api.IDatabaseService
import com.bytedance.ttgame.module.database.api.UserInfoData

/** Saves the account as the most recent one of the history: the signed-in account. */
open class AccountStorage {
    fun saveLoginAccount(userInfoData: UserInfoData?) {
        userInfoData ?: return
        ModuleManager.getService(IDatabaseService::class.java)!!.userInfoDao.insertAccount(userInfoData)
    }
}

/** The same job under the name some callers use. */
typealias LoginAccountStore = AccountStorage
