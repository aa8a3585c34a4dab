// Stand-in for the GSDK location module: a location counts as white-listed once its country is
// resolved to a geoname id (stored in gsdk_cache_repo by the location service).
package com.bytedance.ttgame.module.loccom.impl;

import android.text.TextUtils;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;

import gsdk.impl.main.DEFAULT.LocationKeys;

public class LocationCommon {
    public static boolean geoNameIdWhiteList() {
        ICacheService cache = ModuleManager.INSTANCE.getService(ICacheService.class);
        return cache != null && !TextUtils.isEmpty(cache.getString(ICacheService.DEFAULT_REPO_NAME, LocationKeys.COUNTRY_GEONAME_ID_KEY, ""));
    }
}
