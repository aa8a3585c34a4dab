/* Stands in for the native monitor library (libgpm) behind GPMMonitor: it keeps the switches, the
 * global info per scene and a record per scene session, samples CPU, memory and threads through
 * GPMMonitor's getters as the switches say, and hands each finished scene, scene report and memory
 * log to GPMMonitor.upload as JSON. */
#include <jni.h>
#include <time.h>

static jboolean cpuOn, memoryOn, threadOn;
static jint appId, appRegion;
static jobject globals, sessions; /* JSONObjects: scene -> info, session -> record */

static jclass jsonCls;
static jmethodID mNew, mNewStr, mOptObj, mPutObj, mPutInt, mPutLong, mPutBool, mRemove, mToString;

static void ids(JNIEnv *env) {
    if (jsonCls) return;
    jclass c = (*env)->FindClass(env, "org/json/JSONObject");
    jsonCls = (*env)->NewGlobalRef(env, c);
    mNew = (*env)->GetMethodID(env, c, "<init>", "()V");
    mNewStr = (*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/String;)V");
    mOptObj = (*env)->GetMethodID(env, c, "optJSONObject", "(Ljava/lang/String;)Lorg/json/JSONObject;");
    mPutObj = (*env)->GetMethodID(env, c, "put", "(Ljava/lang/String;Ljava/lang/Object;)Lorg/json/JSONObject;");
    mPutInt = (*env)->GetMethodID(env, c, "put", "(Ljava/lang/String;I)Lorg/json/JSONObject;");
    mPutLong = (*env)->GetMethodID(env, c, "put", "(Ljava/lang/String;J)Lorg/json/JSONObject;");
    mPutBool = (*env)->GetMethodID(env, c, "put", "(Ljava/lang/String;Z)Lorg/json/JSONObject;");
    mRemove = (*env)->GetMethodID(env, c, "remove", "(Ljava/lang/String;)Ljava/lang/Object;");
    mToString = (*env)->GetMethodID(env, c, "toString", "()Ljava/lang/String;");
    globals = (*env)->NewGlobalRef(env, (*env)->NewObject(env, c, mNew));
    sessions = (*env)->NewGlobalRef(env, (*env)->NewObject(env, c, mNew));
}

#define PUT(method, jo, key, val) do { jstring k_ = (*env)->NewStringUTF(env, key); \
    (*env)->DeleteLocalRef(env, (*env)->CallObjectMethod(env, jo, method, k_, val)); \
    (*env)->DeleteLocalRef(env, k_); } while (0)
#define PUTJ(method, jo, key, val) (*env)->DeleteLocalRef(env, (*env)->CallObjectMethod(env, jo, method, key, val))

/* The JSONObject under key, made on first use. */
static jobject child(JNIEnv *env, jobject parent, jstring key) {
    jobject c = (*env)->CallObjectMethod(env, parent, mOptObj, key);
    if (!c) { c = (*env)->NewObject(env, jsonCls, mNew); PUTJ(mPutObj, parent, key, c); }
    return c;
}

static jlong nowMs(void) {
    struct timespec ts;
    clock_gettime(CLOCK_REALTIME, &ts);
    return (jlong) ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

static jobject callStr(JNIEnv *env, jclass cls, const char *name) {
    return (*env)->CallStaticObjectMethod(env, cls, (*env)->GetStaticMethodID(env, cls, name, "()Ljava/lang/String;"));
}

/* What the switches ask for, read now. */
static jobject sample(JNIEnv *env, jclass cls) {
    jobject s = (*env)->NewObject(env, jsonCls, mNew);
    PUT(mPutLong, s, "time", nowMs());
    if (cpuOn) PUT(mPutObj, s, "cpu", callStr(env, cls, "getCPUUsage"));
    if (memoryOn) PUT(mPutObj, s, "memory", callStr(env, cls, "getMemoryUsage"));
    if (threadOn) PUT(mPutInt, s, "thread_count", (*env)->CallStaticIntMethod(env, cls, (*env)->GetStaticMethodID(env, cls, "getThreadCount", "()I")));
    return s;
}

static jobject record(JNIEnv *env, jstring scene, jstring session) {
    jobject r = (*env)->NewObject(env, jsonCls, mNew);
    PUT(mPutInt, r, "aid", appId);
    PUT(mPutInt, r, "region", appRegion);
    PUT(mPutObj, r, "scene", scene);
    PUT(mPutObj, r, "session", session);
    PUT(mPutObj, r, "global", child(env, globals, scene));
    return r;
}

static void upload(JNIEnv *env, jclass cls, jobject data, jstring sch) {
    jstring s = (*env)->CallObjectMethod(env, data, mToString);
    (*env)->CallStaticVoidMethod(env, cls, (*env)->GetStaticMethodID(env, cls, "upload", "(Ljava/lang/String;Ljava/lang/String;)V"), s, sch);
}

static void notify(JNIEnv *env, jclass cls, const char *name, jstring scene, jstring session) {
    (*env)->CallStaticVoidMethod(env, cls, (*env)->GetStaticMethodID(env, cls, name, "(Ljava/lang/String;Ljava/lang/String;)V"), scene, session);
}

#define FN(name) Java_com_bytedance_frameworks_gpm_GPMMonitor_##name

JNIEXPORT void JNICALL FN(cxxInit)(JNIEnv *env, jclass cls, jstring cacheDir) {
    ids(env);
}

JNIEXPORT void JNICALL FN(cxxSetSwitch)(JNIEnv *env, jclass cls, jboolean fps, jboolean cpu, jboolean memory, jboolean thread) {
    cpuOn = cpu; memoryOn = memory; threadOn = thread;
}

/* Samples are taken at scene start and end only, so the intervals are not kept. */
JNIEXPORT void JNICALL FN(cxxSetInterval)(JNIEnv *env, jclass cls, jint cpu, jint memory, jint thread) {
}

JNIEXPORT void JNICALL FN(cxxSetAPP)(JNIEnv *env, jclass cls, jint aid, jint region) {
    appId = aid; appRegion = region;
}

JNIEXPORT void JNICALL FN(cxxLogGlobalInfoInt)(JNIEnv *env, jclass cls, jstring scene, jstring key, jint val) {
    ids(env);
    PUTJ(mPutInt, child(env, globals, scene), key, val);
}

JNIEXPORT void JNICALL FN(cxxLogGlobalInfoStr)(JNIEnv *env, jclass cls, jstring scene, jstring key, jstring val) {
    ids(env);
    PUTJ(mPutObj, child(env, globals, scene), key, val);
}

JNIEXPORT void JNICALL FN(cxxLogSceneInfoInt)(JNIEnv *env, jclass cls, jstring scene, jstring session, jstring key, jint val) {
    ids(env);
    PUTJ(mPutInt, child(env, child(env, sessions, session), (*env)->NewStringUTF(env, "info")), key, val);
}

JNIEXPORT void JNICALL FN(cxxLogSceneInfoStr)(JNIEnv *env, jclass cls, jstring scene, jstring session, jstring key, jstring val) {
    ids(env);
    PUTJ(mPutObj, child(env, child(env, sessions, session), (*env)->NewStringUTF(env, "info")), key, val);
}

JNIEXPORT void JNICALL FN(cxxLogSceneStart)(JNIEnv *env, jclass cls, jstring scene, jstring session) {
    ids(env);
    PUT(mPutObj, child(env, sessions, session), "start", sample(env, cls));
    notify(env, cls, "notifySceneStart", scene, session);
}

/* A session's record, with its info and the samples at start and end, goes up when it ends. */
JNIEXPORT void JNICALL FN(cxxLogSceneEnd)(JNIEnv *env, jclass cls, jstring scene, jstring session, jboolean success) {
    ids(env);
    jobject s = child(env, sessions, session);
    (*env)->DeleteLocalRef(env, (*env)->CallObjectMethod(env, sessions, mRemove, session));
    jobject r = record(env, scene, session);
    PUT(mPutObj, r, "info", child(env, s, (*env)->NewStringUTF(env, "info")));
    PUT(mPutObj, r, "start", child(env, s, (*env)->NewStringUTF(env, "start")));
    PUT(mPutObj, r, "end", sample(env, cls));
    PUT(mPutBool, r, "success", success);
    upload(env, cls, r, scene);
    notify(env, cls, "notifySceneEnd", scene, session);
}

JNIEXPORT void JNICALL FN(cxxLogSceneReport)(JNIEnv *env, jclass cls, jstring scene, jstring session, jstring report) {
    ids(env);
    jobject r = record(env, scene, session);
    jobject rep = (*env)->NewObject(env, jsonCls, mNewStr, report);
    if ((*env)->ExceptionCheck(env)) return;
    PUT(mPutObj, r, "report", rep);
    upload(env, cls, r, scene);
}

JNIEXPORT void JNICALL FN(cxxLogMemoryUsage)(JNIEnv *env, jclass cls) {
    ids(env);
    jobject r = (*env)->NewObject(env, jsonCls, mNew);
    PUT(mPutLong, r, "time", nowMs());
    PUT(mPutInt, r, "aid", appId);
    PUT(mPutObj, r, "memory", callStr(env, cls, "getMemoryUsage"));
    upload(env, cls, r, (*env)->NewStringUTF(env, "memory"));
}
