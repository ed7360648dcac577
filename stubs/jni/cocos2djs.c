/*
 * Stand-in for the game's native library libcocos2djs.so (outside code, not rebuilt here): the two
 * brightness callbacks hand their value to the script engine, as the game's C++ side does.
 */
#include <jni.h>
#include <stdio.h>

static void eval(JNIEnv *env, jclass caller, const char *name, jint value) {
    char script[96];
    snprintf(script, sizeof script, "%s(%d)", name, (int) value);
    /* Reach the bridge through the class loader of the calling class. */
    jclass classClass = (*env)->FindClass(env, "java/lang/Class");
    jmethodID getLoader = (*env)->GetMethodID(env, classClass, "getClassLoader", "()Ljava/lang/ClassLoader;");
    jobject loader = (*env)->CallObjectMethod(env, caller, getLoader);
    jclass loaderClass = (*env)->FindClass(env, "java/lang/ClassLoader");
    jmethodID loadClass = (*env)->GetMethodID(env, loaderClass, "loadClass", "(Ljava/lang/String;)Ljava/lang/Class;");
    jstring bridgeName = (*env)->NewStringUTF(env, "org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
    jclass bridge = (jclass) (*env)->CallObjectMethod(env, loader, loadClass, bridgeName);
    if (bridge == NULL) {
        return;
    }
    jmethodID evalString = (*env)->GetStaticMethodID(env, bridge, "evalString", "(Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, bridge, evalString, (*env)->NewStringUTF(env, script));
}

JNIEXPORT void JNICALL Java_com_zalrilin_lib_SFBrightnessManager_doSetBrightnessCallbackCPP(JNIEnv *env, jclass clazz, jint brightness) {
    eval(env, clazz, "doSetBrightnessCallbackCPP", brightness);
}

JNIEXPORT void JNICALL Java_com_zalrilin_lib_SFBrightnessManager_doGetBrightnessCallbackCPP(JNIEnv *env, jclass clazz, jint brightness) {
    eval(env, clazz, "doGetBrightnessCallbackCPP", brightness);
}
