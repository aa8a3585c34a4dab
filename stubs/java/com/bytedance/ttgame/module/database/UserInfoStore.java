// Stand-in for the GSDK database module's account table, kept as JSON in SharedPreferences.
package com.bytedance.ttgame.module.database;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.database.api.UserInfoDao;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class UserInfoStore implements UserInfoDao {
    private static final String KEY = "user_info";
    private final Gson gson = new Gson();

    private SharedPreferences prefs() {
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext()
                .getSharedPreferences("gsdk_database", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized List<UserInfoData> getAllAccount() {
        List<UserInfoData> list = gson.fromJson(prefs().getString(KEY, "[]"),
                new TypeToken<List<UserInfoData>>() {}.getType());
        return list;
    }

    @Override
    public LiveData<List<UserInfoData>> getHistoryAccount() {
        return new MutableLiveData<>(getAllAccount());
    }

    @Override
    public synchronized void insertAccount(UserInfoData userInfoData) {
        List<UserInfoData> list = getAllAccount();
        remove(list, userInfoData.userId);
        list.add(0, userInfoData);
        prefs().edit().putString(KEY, gson.toJson(list)).commit();
    }

    @Override
    public synchronized int deleteAccount(UserInfoData userInfoData) {
        List<UserInfoData> list = getAllAccount();
        int removed = remove(list, userInfoData.userId);
        prefs().edit().putString(KEY, gson.toJson(list)).commit();
        return removed;
    }

    private static int remove(List<UserInfoData> list, long userId) {
        int before = list.size();
        list.removeIf(data -> data.userId == userId);
        return before - list.size();
    }
}
