/* Stands in for the native downloader library (libdownloader_jni) behind Downloader: it keeps the
 * tasks, copies file: URLs and downloads http and https ones through Java's HttpURLConnection
 * (other schemes fail), and reports each status through Downloader.notifyDownloadStatusFromNative.
 * A task's info is the config JSONObject plus id, status and sizes. */
#include <jni.h>
#include <errno.h>
#include <stdio.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

enum { PREPARE = 1, START = 2, PROGRESS = 4, SUCCESS = -3, PAUSE = -2, FAIL = -1, CANCEL = -4, CHUNK = 65536 };

typedef struct { int id; int status; int waitWifi; jobject info; } Task;
static Task tasks[64];
static char downloadDir[1024];

static jclass jsonCls, urlCls;
static jmethodID mNew, mOptStr, mOptBool, mPutInt, mPutLong, mPutBool, mPutObj, mToString, mObjStr;
static jmethodID mUrl, mOpen, mCode, mMsg, mLen, mIn, mDisconnect, mRead, mClose;

static void ids(JNIEnv *env) {
    if (jsonCls) return;
    jclass c = (*env)->FindClass(env, "org/json/JSONObject");
    jsonCls = (*env)->NewGlobalRef(env, c);
    mNew = (*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/String;)V");
    mOptStr = (*env)->GetMethodID(env, c, "optString", "(Ljava/lang/String;)Ljava/lang/String;");
    mOptBool = (*env)->GetMethodID(env, c, "optBoolean", "(Ljava/lang/String;)Z");
    mPutInt = (*env)->GetMethodID(env, c, "put", "(Ljava/lang/String;I)Lorg/json/JSONObject;");
    mPutLong = (*env)->GetMethodID(env, c, "put", "(Ljava/lang/String;J)Lorg/json/JSONObject;");
    mPutBool = (*env)->GetMethodID(env, c, "put", "(Ljava/lang/String;Z)Lorg/json/JSONObject;");
    mPutObj = (*env)->GetMethodID(env, c, "put", "(Ljava/lang/String;Ljava/lang/Object;)Lorg/json/JSONObject;");
    mToString = (*env)->GetMethodID(env, c, "toString", "()Ljava/lang/String;");
    mObjStr = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/Object"), "toString", "()Ljava/lang/String;");
    urlCls = (*env)->NewGlobalRef(env, c = (*env)->FindClass(env, "java/net/URL"));
    mUrl = (*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/String;)V");
    mOpen = (*env)->GetMethodID(env, c, "openConnection", "()Ljava/net/URLConnection;");
    c = (*env)->FindClass(env, "java/net/HttpURLConnection");
    mCode = (*env)->GetMethodID(env, c, "getResponseCode", "()I");
    mMsg = (*env)->GetMethodID(env, c, "getResponseMessage", "()Ljava/lang/String;");
    mLen = (*env)->GetMethodID(env, c, "getContentLengthLong", "()J");
    mIn = (*env)->GetMethodID(env, c, "getInputStream", "()Ljava/io/InputStream;");
    mDisconnect = (*env)->GetMethodID(env, c, "disconnect", "()V");
    c = (*env)->FindClass(env, "java/io/InputStream");
    mRead = (*env)->GetMethodID(env, c, "read", "([B)I");
    mClose = (*env)->GetMethodID(env, c, "close", "()V");
}

static void cstr(JNIEnv *env, jstring s, char *out, size_t n) {
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    snprintf(out, n, "%s", c ? c : "");
    if (c) (*env)->ReleaseStringUTFChars(env, s, c);
}

static void opt(JNIEnv *env, jobject jo, const char *key, char *out, size_t n) {
    jstring k = (*env)->NewStringUTF(env, key);
    jstring v = (*env)->CallObjectMethod(env, jo, mOptStr, k);
    cstr(env, v, out, n);
    (*env)->DeleteLocalRef(env, k);
    (*env)->DeleteLocalRef(env, v);
}

static jboolean optBool(JNIEnv *env, jobject jo, const char *key) {
    jstring k = (*env)->NewStringUTF(env, key);
    jboolean v = (*env)->CallBooleanMethod(env, jo, mOptBool, k);
    (*env)->DeleteLocalRef(env, k);
    return v;
}

#define PUT(method, jo, key, val) do { jstring k_ = (*env)->NewStringUTF(env, key); \
    (*env)->DeleteLocalRef(env, (*env)->CallObjectMethod(env, jo, method, k_, val)); \
    (*env)->DeleteLocalRef(env, k_); } while (0)

static void putStr(JNIEnv *env, jobject jo, const char *key, const char *val) {
    jstring v = (*env)->NewStringUTF(env, val);
    PUT(mPutObj, jo, key, v);
    (*env)->DeleteLocalRef(env, v);
}

/* The id depends only on url, md5, save path and file name, so getDownloadId knows it before the task exists. */
static int keyId(const char *url, const char *md5, const char *path, const char *name) {
    const char *parts[] = { url, md5, path, name };
    unsigned h = 2166136261u;
    for (int i = 0; i < 4; i++) {
        for (const char *p = parts[i]; ; p++) { h = (h ^ (unsigned char) *p) * 16777619u; if (!*p) break; }
    }
    return (int) (h & 0x7fffffff);
}

static Task *find(int id) {
    for (int i = 0; i < 64; i++) if (tasks[i].info && tasks[i].id == id) return &tasks[i];
    return NULL;
}

static void mkdirs(const char *dir) {
    char p[1024];
    snprintf(p, sizeof p, "%s", dir);
    for (char *s = p + 1; *s; s++) if (*s == '/') { *s = 0; mkdir(p, 0755); *s = '/'; }
    mkdir(p, 0755);
}

static Task *makeTask(JNIEnv *env, jstring config) {
    ids(env);
    jobject jo = (*env)->NewObject(env, jsonCls, mNew, config);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); return NULL; }
    char url[2048], md5[128], path[1024], name[512];
    opt(env, jo, "url", url, sizeof url);
    opt(env, jo, "md5", md5, sizeof md5);
    opt(env, jo, "save_path", path, sizeof path);
    opt(env, jo, "file_name", name, sizeof name);
    int id = keyId(url, md5, path, name);
    if (!*name) { const char *slash = strrchr(url, '/'); putStr(env, jo, "file_name", slash ? slash + 1 : url); }
    if (!*path) putStr(env, jo, "save_path", downloadDir);
    PUT(mPutInt, jo, "id", id);
    Task *t = find(id);
    for (int i = 0; !t && i < 64; i++) if (!tasks[i].info) t = &tasks[i];
    if (!t) return NULL;
    if (t->info) (*env)->DeleteGlobalRef(env, t->info);
    t->id = id; t->status = 0; t->waitWifi = 0;
    t->info = (*env)->NewGlobalRef(env, jo);
    return t;
}

static void report(JNIEnv *env, jobject thiz, Task *t, int status) {
    t->status = status;
    PUT(mPutInt, t->info, "status", status);
    jstring s = (*env)->CallObjectMethod(env, t->info, mToString);
    jclass c = (*env)->GetObjectClass(env, thiz);
    (*env)->CallVoidMethod(env, thiz, (*env)->GetMethodID(env, c, "notifyDownloadStatusFromNative", "(IILjava/lang/String;)V"), t->id, status, s);
    if (status == SUCCESS || status == FAIL) {
        jstring ev = (*env)->NewStringUTF(env, "downloader_task_end");
        (*env)->CallVoidMethod(env, thiz, (*env)->GetMethodID(env, c, "reportEvent", "(Ljava/lang/String;Ljava/lang/String;)V"), ev, s);
        (*env)->DeleteLocalRef(env, ev);
    }
    (*env)->DeleteLocalRef(env, s);
    (*env)->DeleteLocalRef(env, c);
}

static void fail(JNIEnv *env, jobject thiz, Task *t, int code, const char *msg) {
    PUT(mPutInt, t->info, "err_code", code);
    putStr(env, t->info, "err_msg", msg);
    report(env, thiz, t, FAIL);
}

/* Clears a pending Java exception, keeping its toString in msg; 1 if there was one. */
static int javaErr(JNIEnv *env, char *msg, size_t n) {
    jthrowable e = (*env)->ExceptionOccurred(env);
    if (!e) return 0;
    (*env)->ExceptionClear(env);
    jstring s = (*env)->CallObjectMethod(env, e, mObjStr);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); s = NULL; }
    cstr(env, s, msg, n);
    (*env)->DeleteLocalRef(env, s);
    (*env)->DeleteLocalRef(env, e);
    return 1;
}

/* What a task copies from: a file, or the InputStream of an http(s) connection read through arr. */
typedef struct { FILE *f; jobject in; jbyteArray arr; } Src;

/* Up to CHUNK bytes into buf; 0 at the end, -1 on an error (a Java one is left pending). */
static jint srcRead(JNIEnv *env, Src *s, char *buf) {
    if (s->f) { size_t n = fread(buf, 1, CHUNK, s->f); return n ? (jint) n : ferror(s->f) ? -1 : 0; }
    jint n = (*env)->CallIntMethod(env, s->in, mRead, s->arr);
    if ((*env)->ExceptionCheck(env)) return -1;
    if (n > 0) (*env)->GetByteArrayRegion(env, s->arr, 0, n, (jbyte *) buf);
    return n > 0 ? n : 0;
}

static void srcClose(JNIEnv *env, Src *s) {
    if (s->f) fclose(s->f);
    if (!s->in) return;
    (*env)->CallVoidMethod(env, s->in, mClose);
    (*env)->ExceptionClear(env);
    (*env)->DeleteLocalRef(env, s->in);
    (*env)->DeleteLocalRef(env, s->arr);
}

/* Opens url through java.net.URL; an HTTP error status or a Java exception fails the task and gives 0. */
static int openHttp(JNIEnv *env, jobject thiz, Task *t, const char *url, Src *s, jlong *total) {
    char msg[512] = "";
    jstring ju = (*env)->NewStringUTF(env, url);
    jobject u = (*env)->NewObject(env, urlCls, mUrl, ju), con = NULL;
    jint code = 0;
#define OK !(*env)->ExceptionCheck(env)
    if (OK) con = (*env)->CallObjectMethod(env, u, mOpen);
    if (OK) code = (*env)->CallIntMethod(env, con, mCode);
    if (OK && code >= 400) {
        jstring m = (*env)->CallObjectMethod(env, con, mMsg);
        if (OK) cstr(env, m, msg, sizeof msg);
        (*env)->DeleteLocalRef(env, m);
        if (OK) (*env)->CallVoidMethod(env, con, mDisconnect);
    }
    if (OK && code < 400) *total = (*env)->CallLongMethod(env, con, mLen);
    if (OK && code < 400) s->in = (*env)->CallObjectMethod(env, con, mIn);
#undef OK
    (*env)->DeleteLocalRef(env, ju);
    (*env)->DeleteLocalRef(env, u);
    (*env)->DeleteLocalRef(env, con);
    if (javaErr(env, msg, sizeof msg)) { fail(env, thiz, t, EIO, msg); return 0; }
    if (code >= 400) { fail(env, thiz, t, code, msg); return 0; }
    s->arr = (*env)->NewByteArray(env, CHUNK);
    return 1;
}

/* Writes the source to path/name, reporting progress per chunk, and ends the task in success or failure. */
static void copy(JNIEnv *env, jobject thiz, Task *t, Src *s, jlong total, const char *path, const char *name) {
    char dst[1600], buf[CHUNK], msg[512] = "";
    PUT(mPutLong, t->info, "total_bytes", total);
    PUT(mPutLong, t->info, "cur_bytes", (jlong) 0);
    mkdirs(path);
    snprintf(dst, sizeof dst, "%s/%s", path, name);
    FILE *out = fopen(dst, "wb");
    int err = out ? 0 : errno;
    jlong cur = 0;
    jint n;
    while (!err && (n = srcRead(env, s, buf)) != 0) {
        if (n < 0) { err = EIO; javaErr(env, msg, sizeof msg); break; }
        if (fwrite(buf, 1, n, out) != (size_t) n) { err = errno; break; }
        cur += n;
        PUT(mPutLong, t->info, "cur_bytes", cur);
        report(env, thiz, t, PROGRESS);
    }
    srcClose(env, s);
    if (out && fclose(out) != 0 && !err) err = errno;
    if (!err && total < 0) PUT(mPutLong, t->info, "total_bytes", cur); /* no Content-Length: the size is known now */
    if (err) fail(env, thiz, t, err, *msg ? msg : strerror(err));
    else report(env, thiz, t, SUCCESS);
}

static void run(JNIEnv *env, jobject thiz, Task *t) {
    char url[2048], path[1024], name[512];
    opt(env, t->info, "url", url, sizeof url);
    opt(env, t->info, "save_path", path, sizeof path);
    opt(env, t->info, "file_name", name, sizeof name);
    report(env, thiz, t, PREPARE);
    jclass c = (*env)->GetObjectClass(env, thiz);
    jchar net = (*env)->CallCharMethod(env, thiz, (*env)->GetMethodID(env, c, "getNetworkType", "()C"));
    (*env)->DeleteLocalRef(env, c);
    t->waitWifi = optBool(env, t->info, "only_wifi") && net != 'w';
    if (t->waitWifi) { report(env, thiz, t, PAUSE); return; }
    report(env, thiz, t, START);
    Src s = { 0 };
    jlong total = -1;
    if (strncmp(url, "http:", 5) == 0 || strncmp(url, "https:", 6) == 0) {
        if (!openHttp(env, thiz, t, url, &s, &total)) return;
    } else {
        const char *src = strncmp(url, "file:", 5) == 0 ? url + 5 : NULL;
        if (src && strncmp(src, "//", 2) == 0) src += 2;
        if (!src) { fail(env, thiz, t, EPROTONOSUPPORT, "only file:, http: and https: URLs are served here"); return; }
        if (!(s.f = fopen(src, "rb"))) { fail(env, thiz, t, errno, strerror(errno)); return; }
        struct stat st;
        fstat(fileno(s.f), &st);
        total = st.st_size;
    }
    copy(env, thiz, t, &s, total, path, name);
}

#define FN(name) Java_com_bytedance_ttgame_downloader_Downloader_##name

JNIEXPORT jint JNICALL FN(globalInit)(JNIEnv *env, jobject thiz, jstring appId, jstring packageName,
        jstring appVersion, jstring appChannel, jstring deviceId, jstring cacheDir, jstring dir,
        jstring setting, jint region) {
    cstr(env, dir, downloadDir, sizeof downloadDir);
    mkdirs(downloadDir);
    return 0;
}

JNIEXPORT jint JNICALL FN(download)(JNIEnv *env, jobject thiz, jstring config) {
    Task *t = makeTask(env, config);
    if (!t) return -1;
    run(env, thiz, t);
    return t->id;
}

JNIEXPORT jint JNICALL FN(create)(JNIEnv *env, jobject thiz, jstring config) {
    Task *t = makeTask(env, config);
    return t ? t->id : -1;
}

JNIEXPORT jstring JNICALL FN(getDownloadInfoJson)(JNIEnv *env, jobject thiz, jint id) {
    Task *t = find(id);
    return t ? (*env)->CallObjectMethod(env, t->info, mToString) : NULL;
}

JNIEXPORT jint JNICALL FN(getDownloadId)(JNIEnv *env, jobject thiz, jstring url, jstring md5, jstring path, jstring name) {
    char u[2048], m[128], p[1024], f[512];
    cstr(env, url, u, sizeof u); cstr(env, md5, m, sizeof m); cstr(env, path, p, sizeof p); cstr(env, name, f, sizeof f);
    return keyId(u, m, p, f);
}

/* Cancel drops the task; the saved file goes too unless reserve is set. */
JNIEXPORT void JNICALL FN(cancel)(JNIEnv *env, jobject thiz, jint id, jboolean reserve) {
    Task *t = find(id);
    if (!t) return;
    char path[1024], name[512], dst[1600];
    opt(env, t->info, "save_path", path, sizeof path);
    opt(env, t->info, "file_name", name, sizeof name);
    report(env, thiz, t, CANCEL);
    if (!reserve) { snprintf(dst, sizeof dst, "%s/%s", path, name); unlink(dst); }
    (*env)->DeleteGlobalRef(env, t->info);
    t->info = NULL;
}

JNIEXPORT void JNICALL FN(pause)(JNIEnv *env, jobject thiz, jint id) {
    Task *t = find(id);
    if (t && t->status != SUCCESS && t->status != FAIL && t->status != PAUSE) { t->waitWifi = 0; report(env, thiz, t, PAUSE); }
}

JNIEXPORT void JNICALL FN(start)(JNIEnv *env, jobject thiz, jint id) {
    Task *t = find(id);
    if (t && t->status != SUCCESS) run(env, thiz, t);
}

JNIEXPORT jboolean JNICALL FN(isDownloading)(JNIEnv *env, jobject thiz, jint id) {
    Task *t = find(id);
    return t && (t->status == PREPARE || t->status == START || t->status == PROGRESS);
}

/* No setting changes what the copy does, so settings and the log priority are taken and not kept. */
JNIEXPORT jboolean JNICALL FN(updateGlobalSetting)(JNIEnv *env, jobject thiz, jstring setting) {
    return JNI_TRUE;
}

JNIEXPORT void JNICALL FN(setOnlyWifi)(JNIEnv *env, jobject thiz, jint id, jboolean onlyWifi) {
    Task *t = find(id);
    if (t) PUT(mPutBool, t->info, "only_wifi", onlyWifi);
}

/* On wifi, the tasks that paused to wait for it run again. */
JNIEXPORT void JNICALL FN(notifyNetworkChange)(JNIEnv *env, jobject thiz, jchar netTag) {
    for (int i = 0; netTag == 'w' && i < 64; i++) {
        if (tasks[i].info && tasks[i].waitWifi) run(env, thiz, &tasks[i]);
    }
}

JNIEXPORT void JNICALL FN(setLogPriority)(JNIEnv *env, jobject thiz, jint priority) {
}

JNIEXPORT void JNICALL FN(setThrottleNetSpeed)(JNIEnv *env, jobject thiz, jint id, jint speed, jint smoothness) {
    Task *t = find(id);
    if (!t) return;
    PUT(mPutInt, t->info, "throttle_net_speed", speed);
    PUT(mPutInt, t->info, "throttle_smoothness", smoothness);
}
