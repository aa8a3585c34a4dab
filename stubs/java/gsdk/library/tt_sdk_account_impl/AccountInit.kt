// Stand-in for the GSDK account module's access to its table and preferences.
package gsdk.library.tt_sdk_account_impl

import android.content.Context
import android.content.SharedPreferences
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.database.api.IDatabaseService
import com.bytedance.ttgame.module.database.api.UserInfoDao

fun InitUserInfoDao(): UserInfoDao = ModuleManager.getService(IDatabaseService::class.java)!!.userInfoDao

fun InitSharedPreferences(): SharedPreferences = ModuleManager.getService(IMainInternalService::class.java)!!
    .appContext.getSharedPreferences("gsdk_account", Context.MODE_PRIVATE)
