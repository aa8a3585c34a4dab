/* Stand-in for the game's native library libBingRen (the Cocos2d-x engine and game): holds the natives
 * GameActivity declares. The back presses are reported on Java's standard output (System.out), where
 * the engine would handle them. */
#include <jni.h>

static void report(JNIEnv *env, const char *line) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
            (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_zalrilin_academe_GameActivity_nativeOnBack(JNIEnv *env, jclass cls) {
    report(env, "NATIVE nativeOnBack");
}

JNIEXPORT void JNICALL Java_com_zalrilin_academe_GameActivity_nativeCPlusOnBack(JNIEnv *env, jclass cls) {
    report(env, "NATIVE nativeCPlusOnBack");
}

JNIEXPORT jstring JNICALL Java_com_zalrilin_academe_GameActivity_nativePlatformInfo(JNIEnv *env, jclass cls, jint type) {
    return (*env)->NewStringUTF(env, "android");
}
