/*
 * Maps push ids to event ids. Lookups check a table loaded from a JSON file first and a built-in
 * default table second. getInstance creates the shared instance and fills the defaults.
 * setConfigFilePath sets the path to "localData/BlackSharkEvents.json" under a root directory and
 * loads it. The file's keys are event ids and its values are push ids, so entries are stored
 * inverted. While the loaded table is empty, every lookup tries the file again.
 */
package com.valradex.android.util;

import android.util.SparseIntArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.json.JSONObject;

public class BlackSharkEventConfig {
    private static BlackSharkEventConfig mInstance;
    /**
     * Stays empty until setConfigFilePath is called; File("") has length 0, so reads return null
     * and only defaults answer.
     */
    private String configFilePath = "";

    private SparseIntArray mPush2EventId = new SparseIntArray();

    private SparseIntArray mDefaultPush2EventId = new SparseIntArray();
    
    public static BlackSharkEventConfig getInstance()
    {
        if (null == mInstance)
        {
            mInstance = new BlackSharkEventConfig();
            mInstance.initDefault();
        }
        return mInstance;
    }

    // push id -> event id
    void initDefault()
    {
        mDefaultPush2EventId.put(11, 1);
        mDefaultPush2EventId.put(12, 2);
        mDefaultPush2EventId.put(13, 3);
        mDefaultPush2EventId.put(14, 4);
        mDefaultPush2EventId.put(15, 5);
        mDefaultPush2EventId.put(21, 6);
        mDefaultPush2EventId.put(22, 7);
        mDefaultPush2EventId.put(23, 8);
        mDefaultPush2EventId.put(31, 9);
        mDefaultPush2EventId.put(42, 10);
        mDefaultPush2EventId.put(43, 11);
        mDefaultPush2EventId.put(51, 12);
        mDefaultPush2EventId.put(52, 13);
        mDefaultPush2EventId.put(61, 14);
        mDefaultPush2EventId.put(71, 15);
        mDefaultPush2EventId.put(81, 16);
        mDefaultPush2EventId.put(91, 17);
        mDefaultPush2EventId.put(92, 18);
        mDefaultPush2EventId.put(111, 20);
        mDefaultPush2EventId.put(112, 21);
        mDefaultPush2EventId.put(121, 22);
        mDefaultPush2EventId.put(132, 23);
        mDefaultPush2EventId.put(141, 24);
        mDefaultPush2EventId.put(142, 25);
    }

    public int getEventIdByPushId(int pushId)
    {
        lazyLoadEvents();
        // indexOfKey is used because SparseIntArray.get returns 0 for a missing key. With no file,
        // push id 42 gives 10 and an unknown id such as 99 gives -1; a file entry for 42 takes
        // precedence over the default.
        if (mPush2EventId.indexOfKey(pushId) >= 0)
        {
            return mPush2EventId.get(pushId);
        }
        if (mDefaultPush2EventId.indexOfKey(pushId) >= 0)
        {
            return mDefaultPush2EventId.get(pushId);
        }
        return -1;
    }
    public static String readFileAsUTF8(String filePath)
    {
        File f = new File(filePath);
        // length() is 0 both for an empty file and for one that does not exist, so both return
        // null.
        if(f.length() == 0) {
            return null;
        }
        byte[] bytes = new byte[(int)f.length()];
        try {
            FileInputStream inputStream = new FileInputStream(f);
            inputStream.read(bytes);
            inputStream.close();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setConfigFilePath(String rootDir)
    {
        // rootDir is joined without a separator, so it must end with one: "/data/x/" gives
        // "/data/x/localData/BlackSharkEvents.json".
        configFilePath = rootDir + "localData/BlackSharkEvents.json";
        lazyLoadEvents();
    }

    private void lazyLoadEvents()
    {
        // Loading stops once any entry exists. A missing file, a file with no keys, or a parse
        // failure before the first entry leaves the table empty, so the file is read again on the
        // next lookup.
        if (0 == mPush2EventId.size())
        {
            String jsonString = readFileAsUTF8(configFilePath);
            if (null == jsonString) return;
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                final Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext())
                {
                    final String eventId = keys.next();
                    // For {"5": 42}, push id 42 maps to event 5. A non-numeric key throws and is
                    // caught, and the entries already stored are kept.
                    final int pushId = jsonObject.getInt(eventId) ;
                    mPush2EventId.put(pushId, Integer.parseInt(eventId));
                }
                android.util.Log.d("BlackSharkEventConfig", "BlackSharkEventConfig, load config succeed!");
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

}
