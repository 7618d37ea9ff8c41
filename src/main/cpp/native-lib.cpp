#include <jni.h>

extern "C" JNIEXPORT jstring JNICALL
Java_com_quadevio_hazari_NativeCaller_dynamickey(JNIEnv *env, jclass) {
    return env->NewStringUTF("hZr7q2Lk9xW4tB1m");
}

extern "C" JNIEXPORT jboolean JNICALL
Java_com_quadevio_hazari_NativeCaller_b(JNIEnv *, jclass) {
    return JNI_TRUE;
}
