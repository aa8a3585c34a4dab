// Stand-in for the Cocos2d-x engine's native message manager (org.cocos2dx.lib): handlers are kept by
// message name; a message from the game reaches the handler's public method of that name with the body,
// and an exception the handler throws goes to the thread's uncaught-exception handler.
package org.cocos2dx.lib;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Cocos2dxNativeMessageManager {
    public interface NativeMessageListener {
        void registerMsg();

        void unregisterMsg();
    }

    private static final Cocos2dxNativeMessageManager sInstance = new Cocos2dxNativeMessageManager();
    private final Map<String, NativeMessageListener> mHandlers = new ConcurrentHashMap<>();

    public static Cocos2dxNativeMessageManager getInstance() {
        return sInstance;
    }

    public void setMsgHandler(String name, NativeMessageListener listener) {
        mHandlers.put(name, listener);
    }

    public void removeMsgHandler(String name) {
        mHandlers.remove(name);
    }

    /** The game's side: delivers a message; returns the handler's reply (null for void or no handler). */
    public static String sendMessageG2P(String name, String body) throws Exception {
        NativeMessageListener listener = sInstance.mHandlers.get(name);
        if (listener == null) {
            return null;
        }
        Method method = listener.getClass().getMethod(name, String.class);
        method.setAccessible(true);
        Object reply;
        try {
            reply = method.invoke(listener, body);
        } catch (InvocationTargetException e) {
            // A handler's exception is this thread's uncaught exception, as a crash on the GL thread is.
            Thread thread = Thread.currentThread();
            thread.getUncaughtExceptionHandler().uncaughtException(thread, e.getCause());
            return null;
        }
        return reply == null ? null : String.valueOf(reply);
    }
}
