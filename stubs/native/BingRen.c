/* Stand-in for the game's native library libBingRen (the Cocos2d-x engine and game): holds the natives
 * GameActivity declares. The back presses are reported on stdout, where the engine would handle them. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_zalrilin_academe_GameActivity_nativeOnBack(JNIEnv *env, jclass cls) {
    printf("NATIVE nativeOnBack\n");
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_zalrilin_academe_GameActivity_nativeCPlusOnBack(JNIEnv *env, jclass cls) {
    printf("NATIVE nativeCPlusOnBack\n");
    fflush(stdout);
}

JNIEXPORT jstring JNICALL Java_com_zalrilin_academe_GameActivity_nativePlatformInfo(JNIEnv *env, jclass cls, jint type) {
    return (*env)->NewStringUTF(env, "android");
}
