/* Stand-in for libmpg123 (MP3 decoding used by the engine's audio): GameActivity only loads it. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
