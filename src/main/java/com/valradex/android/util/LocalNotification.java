/*
 * Schedules local notifications and keeps the records needed to cancel and count them. Daily
 * alarms go through AlarmManager to LocalPushReceiver, while the delay variants hand an intent
 * straight to NotificationService. Each daily alarm is also recorded as an "id&title&body&flag"
 * entry in a "|"-joined string in the K_PREFERENCE_TAG preferences. The cleanNotification
 * overloads rebuild matching pending intents from those entries to cancel them. A rolling counter
 * in the same file hands out ids for the overloads that take none, while message, receipt and
 * click counters live in the K_LOCAL_PUSH_TAG file and are written on ThreadManager tasks.
 */
package com.valradex.android.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.valradex.android.service.NotificationService;

import java.util.GregorianCalendar;

public class LocalNotification {

    /**
     * Preference file names and keys. K_PREFERENCE_TAG holds the id counter and the alarm list,
     * and K_LOCAL_PUSH_TAG holds the three counters and the per-key markers.
     * K_LOCAL_PUSH_NOTIYID_TAG is a prefix that is completed with the notification key.
     */
    public static final String K_LOCAL_PUSH_TAG = "local_push_tag";
    public static final String K_COUNTER_TAG = "couter_tag";
    public static final String K_CONTENT_TAG = "content_tag";
    public static final String K_PREFERENCE_TAG = "preference_tag";
    public static final String K_LOCAL_PUSH_COUNT_TAG = "local_push_count_tag";
    public static final String K_LOCAL_PUSH_NOTIYID_TAG = "local_push_notiyId_";
    public static final String K_NOTIY_LOCAL_PUSH_COUNT_TAG = "notiy_local_push_count_tag";

    public static final String K_CLICK_LOCAL_PUSH_COUNT_TAG = "click_local_push_count_tag";

    /**
     * Ids below KEY_GROUP are deduplicated in the list, and the counter is stored modulo this
     * value. The id-taking addNotification also sends it as PUSH_ID.
     */
    private static final int KEY_GROUP = 100;
    /**
     * clearTag is not reassigned here, so the full cleanup stores 100 % 100 = 0 and the counter
     * restarts at 0.
     */
    private static int clearTag = KEY_GROUP;
    /**
     * Shared by both counter-based scheduling methods and reloaded from preferences at the start
     * of each, so its in-memory value only matters within one call.
     */
    private static int counter = KEY_GROUP;
    private static LocalNotification mInstance;

    /**
     * Created on the first call and reused afterwards. The class declares only static fields, so
     * all state is static or in preferences.
     */
    public static LocalNotification getInstance() {
        if (mInstance == null) {
            mInstance = new LocalNotification();
        }
        return mInstance;
    }


    /**
     * Passes the current counter value as the id and the delay in time to NotificationService. It
     * does not advance or save the counter and does not list the entry, so the list-based
     * cleanNotification calls never see it and a following call reuses the same id.
     */
    public void addNotificationDelay(final Context context, final String title, final String contentBody, int time, int push_id, String className) {
        Intent myIntent = new Intent(context, NotificationService.class);
        counter = getNotifyId(context);
        myIntent.putExtra("ISPUSH_KEY", true);
        myIntent.putExtra(LocalPushReceiver.TITLE_KEY, title);
        myIntent.putExtra(LocalPushReceiver.BODY_KEY, contentBody);
        myIntent.putExtra(LocalPushReceiver.ID_KEY, counter);
        myIntent.putExtra(LocalPushReceiver.TIME_KEY, time);
        myIntent.putExtra(LocalPushReceiver.PUSH_ID, push_id);
        myIntent.putExtra(LocalPushReceiver.ACTIVITY_NAME, className);
        myIntent.putExtra(LocalPushReceiver.NOTIFY_FLAG, LocalPushReceiver.NOTIFY_NORMAL);
        context.startService(myIntent);
    }

    /**
     * Schedules a daily broadcast at hour:minute with an id from the counter. With a stored
     * counter of 57, the ID_KEY extra carries 57 while the request code, the saved counter and the
     * list entry all use 58. With 99, the request code and list id are 100 and the stored counter
     * wraps to 0.
     */
    public void addNotification(final Context context, final String title, final String contentBody, int hour, int minute) {

        Intent myIntent = new Intent(context, LocalPushReceiver.class);
        counter = getNotifyId(context);
        myIntent.putExtra(LocalPushReceiver.TITLE_KEY, title);
        myIntent.putExtra(LocalPushReceiver.BODY_KEY, contentBody);
        myIntent.putExtra(LocalPushReceiver.NOTIFY_FLAG, LocalPushReceiver.NOTIFY_NORMAL);
        myIntent.putExtra(LocalPushReceiver.ID_KEY, counter);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Extras are ignored when PendingIntents are matched. The request code is what lets
        // cleanNotification cancel this alarm later; FLAG_UPDATE_CURRENT gives a reused one
        // this title and body.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ++counter, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Saved before appendNotity, so a following call starts from this id even if the append
        // swallows an error.
        saveNotityId(context, counter);
        // For ids below 100, appendNotity first cancels and drops any listed alarm with the same
        // id. After the counter wraps, a new alarm with id 1 therefore replaces the listed one
        // with id 1.
        appendNotity(context, title, contentBody, LocalPushReceiver.NOTIFY_NORMAL, counter);


        long currentTime = System.currentTimeMillis();
        GregorianCalendar dst = new GregorianCalendar();
        dst.setTimeInMillis(currentTime);
        // Seconds and milliseconds are zero, so the alarm fires at the start of that minute in the
        // default time zone.
        GregorianCalendar targetTime = new GregorianCalendar(dst.get(GregorianCalendar.YEAR),
                dst.get(GregorianCalendar.MONTH), dst.get(GregorianCalendar.DAY_OF_MONTH), hour, minute);

        // If today's target time has already passed, start tomorrow
        long beginTime = targetTime.getTimeInMillis() - dst.getTimeInMillis();
        // At 21:30, a target of 08:00 gives minus 13.5 hours; adding one day gives 10.5 hours, so
        // the first alarm is at 08:00 the next morning. A target equal to the current minute, seen
        // at 08:00:30, also moves to the next day.
        if (beginTime < 0) {
            beginTime += AlarmManager.INTERVAL_DAY;
        }
        // Wakes the device and repeats every INTERVAL_DAY from that first time.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, currentTime + beginTime, AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Cancels every alarm in the list, then resets the stored counter and empties the list.
     * Entries with fewer than four fields are rebuilt without a flag extra. An entry whose first
     * field is not a number throws NumberFormatException before the counter and list are reset.
     */
    public void cleanNotification(Context context) {
        String notityContent = getNotityContent(context);
        if (notityContent == null || notityContent.length() == 0) {
            return;
        }

        // String.split drops trailing empty strings. Entries written by the two addNotification
        // methods end with a non-empty flag text, so the title and body fields keep their
        // positions even when empty.
        String[] localNotifications = notityContent.split("\\|");
        String flay = null;
        for (String content : localNotifications) {
            String[] contents = content.split("&");
            if (contents.length > 3) {
                flay = contents[3];
            } else {
                flay = null;
            }
            cleanNotification(context, contents[1], contents[2], flay, Integer.parseInt(contents[0]));
        }

        saveNotityId(context, clearTag);
        saveNotification(context, "");
    }

    /**
     * Matches the scheduled alarm by its LocalPushReceiver target and the request code id, so any
     * title, body or flag text works for the cancel.
     */
    public void cleanNotification(Context context, String title, String contentBody, String flag, int id) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent myIntent = new Intent(context, LocalPushReceiver.class);
        myIntent.putExtra(LocalPushReceiver.TITLE_KEY, title);
        myIntent.putExtra(LocalPushReceiver.BODY_KEY, contentBody);
        myIntent.putExtra(LocalPushReceiver.ID_KEY, id);

        if (flag != null) {
            myIntent.putExtra(LocalPushReceiver.NOTIFY_FLAG, flag);
        }
        PendingIntent sender = PendingIntent.getBroadcast(context, id, myIntent, 0);
        alarmManager.cancel(sender);
    }

    /**
     * Returns the stored counter modulo 100, which is 0 to 99 for values written by saveNotityId.
     * With nothing stored, the default 100 becomes 0, and a preferences failure also yields 0.
     */
    public int getNotifyId(Context context) {
        int notifyId = 0;
        try {
            SharedPreferences sp = context.getSharedPreferences(K_PREFERENCE_TAG, Context.MODE_PRIVATE);
            notifyId = sp.getInt(K_COUNTER_TAG, KEY_GROUP);

            notifyId = notifyId % KEY_GROUP;
        } catch (Exception e) {

        }

        return notifyId;
    }

    /**
     * Stores id % 100, so 100 wraps to 0 and 57 stays 57. Written on the calling thread, so the
     * next getNotifyId already reads it.
     */
    public void saveNotityId(Context context, final int id) {

        // Java's % keeps the sign, so a negative id is stored negative; for example, -5 stays -5.
        final int notityId = id % KEY_GROUP;
        try {
            SharedPreferences sp = context.getSharedPreferences(K_PREFERENCE_TAG, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(K_COUNTER_TAG, notityId);
            editor.commit();
        } catch (Exception e) {
        }

    }

    /**
     * Written on the calling thread, so the next getNotityContent already reads it.
     */
    public void saveNotification(final Context context, final String content) {
        try {
            SharedPreferences sp = context.getSharedPreferences(K_PREFERENCE_TAG, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(K_CONTENT_TAG, content);
            editor.commit();
        } catch (Exception e) {
        }

    }

    /**
     * Prepends "id&title&body&flag" to the list, so the newest entry comes first. A "&" or "|" in
     * the title or body is stored as a space, so the list splits back into the same fields (the
     * cancel matches on the id alone). A null flag is stored as the text "null".
     */
    public void appendNotity(Context context, final String title, final String contentBody, final String falg, final int id) {
        try {
            String content = id + "&" + String.valueOf(title).replaceAll("[&|]", " ") + "&"
                    + String.valueOf(contentBody).replaceAll("[&|]", " ") + "&" + falg;
            // Ids below 100 first go through cleanNotification(context, id), which cancels the
            // alarm already listed under that id and removes its entry, so the new entry replaces
            // it. Ids of 100 or more are added without that check and may repeat.
            if (id < KEY_GROUP) {
                cleanNotification(context, id);
            }
            // Read after the removal above, so the stored list no longer holds the old entry. Any
            // exception, such as a non-numeric id in the stored list, is swallowed and the new
            // entry is not added.
            String localNotifities = getNotityContent(context);
            if (localNotifities != null && localNotifities.length() != 0) {
                content = content + "|" + localNotifities;
            }
            saveNotification(context, content);
        } catch (Exception e) {
        }
    }

    /**
     * Returns "" when nothing is stored or when preferences fail.
     */
    public String getNotityContent(Context context) {
        String content = "";
        try {
            SharedPreferences sp = context.getSharedPreferences(K_PREFERENCE_TAG, Context.MODE_PRIVATE);
            content = sp.getString(K_CONTENT_TAG, "");
        } catch (Exception e) {

        }
        return content;
    }

    /**
     * Schedules a daily broadcast under the caller's id, used both as the ID_KEY extra and as the
     * request code, without touching the counter. PUSH_ID is always 100 here, and singleNotify
     * only chooses which flag text is sent and listed. An id below 100 replaces any listed alarm
     * with that id, including one issued by the counter.
     */
    public void addNotification(final Context context, final String title, final String contentBody, int hour, int minute,
                                int id, boolean singleNotify) {

        Intent myIntent = new Intent(context, LocalPushReceiver.class);
        myIntent.putExtra(LocalPushReceiver.TITLE_KEY, title);
        myIntent.putExtra(LocalPushReceiver.BODY_KEY, contentBody);
        myIntent.putExtra(LocalPushReceiver.ID_KEY, id);
        myIntent.putExtra(LocalPushReceiver.PUSH_ID, KEY_GROUP);
        String flag = LocalPushReceiver.NOTIFY_NORMAL;
        if (singleNotify) {
            flag = LocalPushReceiver.NOTIFY_BACKGROUND_ONLY;
        }
        myIntent.putExtra(LocalPushReceiver.NOTIFY_FLAG, flag);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // An id used before gets its pending intent back; FLAG_UPDATE_CURRENT gives it this title
        // and body.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        appendNotity(context, title, contentBody, flag, id);


        long currentTime = System.currentTimeMillis();
        GregorianCalendar dst = new GregorianCalendar();
        dst.setTimeInMillis(currentTime);
        GregorianCalendar targetTime = new GregorianCalendar(dst.get(GregorianCalendar.YEAR),
                dst.get(GregorianCalendar.MONTH), dst.get(GregorianCalendar.DAY_OF_MONTH), hour, minute);

        // If today's target time has already passed, start tomorrow
        long beginTime = targetTime.getTimeInMillis() - dst.getTimeInMillis();
        // Same rule as the counter-based overload: a time already passed today moves one day
        // ahead.
        if (beginTime < 0) {
            beginTime += AlarmManager.INTERVAL_DAY;
        }
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, currentTime + beginTime, AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Hands the notification to NotificationService with the caller's id, delay in seconds, push
     * id and activity name. Nothing is listed or counted here, so the list-based cancels do not
     * reach it.
     */
    public void addNotificationDelay(final Context context, final String title, final String contentBody, int second, int id, int push_id, boolean singleNotify, String className) {
        Intent myIntent = new Intent(context, NotificationService.class);
        myIntent.putExtra(LocalPushReceiver.TITLE_KEY, title);
        myIntent.putExtra(LocalPushReceiver.BODY_KEY, contentBody);
        myIntent.putExtra(LocalPushReceiver.ID_KEY, id);
        myIntent.putExtra(LocalPushReceiver.TIME_KEY, second);
        myIntent.putExtra(LocalPushReceiver.ACTIVITY_NAME, className);
        myIntent.putExtra(LocalPushReceiver.PUSH_ID, push_id);
        myIntent.putExtra("ISPUSH_KEY", true);
        String flag = LocalPushReceiver.NOTIFY_NORMAL;
        if (singleNotify) {
            flag = LocalPushReceiver.NOTIFY_BACKGROUND_ONLY;
        }
        myIntent.putExtra(LocalPushReceiver.NOTIFY_FLAG, flag);

        context.startService(myIntent);
    }


    /**
     * Cancels every listed alarm whose id equals id and writes back the rest in their original
     * order. For example, "58&a&b&f|12&c&d&f" with id 58 cancels 58 and stores "12&c&d&f". A
     * non-numeric id field throws NumberFormatException and nothing is saved.
     */
    public void cleanNotification(Context context, int id) {
        String notityContent = getNotityContent(context);
        if (notityContent == null || notityContent.length() == 0) {
            return;
        }

        String[] localNotifications = notityContent.split("\\|");
        String result = "";
        for (String content : localNotifications) {
            String[] contents = content.split("&");
            int key = Integer.parseInt(contents[0]);
            String flay = null;
            if (contents.length > 3) {
                flay = contents[3];
            } else {
                flay = null;
            }
            if (key == id) {
                cleanNotification(context, contents[1], contents[2], flay, Integer.parseInt(contents[0]));
            } else {
                if (result.length() != 0) {
                    result += "|" + content;
                } else {
                    result = content;
                }
            }
        }
        saveNotification(context, result);
    }

    /**
     * Reads from K_LOCAL_PUSH_TAG, a different preference file from the counter and list. Returns
     * 0 when unset or on failure.
     */
    public int getLocalPushMsgCount(Context con) {
        int count = 0;
        try {
            SharedPreferences sp = con.getSharedPreferences(K_LOCAL_PUSH_TAG, Context.MODE_PRIVATE);
            count = sp.getInt(K_LOCAL_PUSH_COUNT_TAG, 0);
        } catch (Exception e) {
        }
        return count;
    }

    /**
     * The new total is read on the worker thread when the write runs, so counts made back to back
     * each add one. The per-key marker lets subLocalPushMsgCount decrement only for keys that
     * were counted here.
     */
    public void saveLocalPushMsgCount(final Context context, final int notyKey) {
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    final int saveLocalPushCount = getLocalPushMsgCount(context) + 1;
                    SharedPreferences sp = context.getSharedPreferences(K_LOCAL_PUSH_TAG, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt(K_LOCAL_PUSH_COUNT_TAG, saveLocalPushCount);
                    editor.putBoolean(K_LOCAL_PUSH_NOTIYID_TAG + notyKey, true);
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Decrements only when saveLocalPushMsgCount marked this key, and never below zero: 3 becomes
     * 2, and 0 stays 0. The marker is not removed here, so each call with the same key decrements
     * again.
     */
    public void subLocalPushMsgCount(final Context context, final int notyKey) {
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    int count = getLocalPushMsgCount(context);
                    final int saveLocalPushCount = count >= 1 ? count - 1 : 0;
                    SharedPreferences sp = context.getSharedPreferences(K_LOCAL_PUSH_TAG, Context.MODE_PRIVATE);
                    if (sp.getBoolean(K_LOCAL_PUSH_NOTIYID_TAG + notyKey, false)) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putInt(K_LOCAL_PUSH_COUNT_TAG, saveLocalPushCount);
                        editor.commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Sets only the total to 0. Per-key markers stay, so later subLocalPushMsgCount calls for old
     * keys still decrement, down to 0 at most.
     */
    public void resetLocalPushMsgCount(final Context context) {
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    SharedPreferences sp = context.getSharedPreferences(K_LOCAL_PUSH_TAG, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt(K_LOCAL_PUSH_COUNT_TAG, 0);
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Receipt count from the same file as the message count. Returns 0 when unset or on failure.
     */
    public int getNotifLocalPushMsgCount(Context con) {
        int count = 0;
        try {
            SharedPreferences sp = con.getSharedPreferences(K_LOCAL_PUSH_TAG, Context.MODE_PRIVATE);
            count = sp.getInt(K_NOTIY_LOCAL_PUSH_COUNT_TAG, 0);
        } catch (Exception e) {
        }
        return count;
    }

    /**
     * Counts alarms received, including those later suppressed because the game is in the
     * foreground. The new total is read on the worker thread when the write runs.
     */
    public void saveNotifLocalPushMsgCount(final Context context) {
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    final int saveLocalNotiyPushCount = getNotifLocalPushMsgCount(context) + 1;
                    SharedPreferences sp = context.getSharedPreferences(K_LOCAL_PUSH_TAG, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt(K_NOTIY_LOCAL_PUSH_COUNT_TAG, saveLocalNotiyPushCount);
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Clears only the receipt count.
     */
    public void resetNotifLocalPushMsgCount(final Context context) {
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    SharedPreferences sp = context.getSharedPreferences(K_LOCAL_PUSH_TAG, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt(K_NOTIY_LOCAL_PUSH_COUNT_TAG, 0);
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public int getClickLocalPushMsgCount(Context con) {
        int count = 0;
        try {
            SharedPreferences sp = con.getSharedPreferences(LocalNotification.K_LOCAL_PUSH_TAG, Context.MODE_PRIVATE);
            count = sp.getInt(K_CLICK_LOCAL_PUSH_COUNT_TAG, 0);
        } catch (Exception e) {
        }
        return count;
    }

    /**
     * Unlike the other counters, the new value is computed on the calling thread from the count
     * stored at that moment, and only the write runs on the ThreadManager task.
     */
    public void saveClickLocalPushMsgCount(final Context context) {
        final int saveLocalClickPushCount = getClickLocalPushMsgCount(context) + 1;

        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    SharedPreferences sp = context.getSharedPreferences(LocalNotification.K_LOCAL_PUSH_TAG, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt(K_CLICK_LOCAL_PUSH_COUNT_TAG, saveLocalClickPushCount);
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Clears only the click count and leaves the other counters as they are.
     */
    public void resetClickLocalPushMsgCount(final Context context) {
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    SharedPreferences sp = context.getSharedPreferences(K_LOCAL_PUSH_TAG, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt(K_CLICK_LOCAL_PUSH_COUNT_TAG, 0);
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


}
