/* Stand-in for the game's native library (the cocos2d-x engine and the game are not rebuilt here).
 * It implements AppActivity's native methods and writes each call it receives as one
 * android.util.Log.i line under the tag gangaOnlineUnityHelper: the name, then the arguments. */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static void say(JNIEnv *env, const char *line)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "gangaOnlineUnityHelper"),
                                (*env)->NewStringUTF(env, line));
}

static void sayStrings(JNIEnv *env, const char *name, int count, jstring *args)
{
    char line[4096];
    snprintf(line, sizeof line, "%s", name);
    for (int k = 0; k < count; k++) {
        const char *text = args[k] ? (*env)->GetStringUTFChars(env, args[k], NULL) : "null";
        strncat(line, " ", sizeof line - strlen(line) - 1);
        strncat(line, text, sizeof line - strlen(line) - 1);
        if (args[k])
            (*env)->ReleaseStringUTFChars(env, args[k], text);
    }
    say(env, line);
}

static void sayInt(JNIEnv *env, const char *name, jint value)
{
    char line[256];
    snprintf(line, sizeof line, "%s %d", name, (int) value);
    say(env, line);
}

#define STRINGS(name, count, ...) \
    JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_AppActivity_##name(JNIEnv *env, jclass cls, __VA_ARGS__) \
    { jstring args[] = { ARGS_##count }; sayStrings(env, #name, count, args); }
#define ARGS_1 a
#define ARGS_4 a, b, c, d

STRINGS(ScanQRCodeReturn, 1, jstring a)
STRINGS(changeDownloadState, 1, jstring a)
STRINGS(IconSelectReturn, 1, jstring a)
STRINGS(IconSelectReturn1, 1, jstring a)
STRINGS(IconCompressReturn, 1, jstring a)
STRINGS(IconDelReturn, 1, jstring a)
STRINGS(ReegionalismReturn, 4, jstring a, jstring b, jstring c, jstring d)

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_AppActivity_setSDKType(JNIEnv *env, jclass cls, jint type)
{ sayInt(env, "setSDKType", type); }
JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_AppActivity_BatteryReturn(JNIEnv *env, jclass cls, jint level)
{ sayInt(env, "BatteryReturn", level); }
JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_AppActivity_WifiStateReturn(JNIEnv *env, jclass cls, jint level)
{ sayInt(env, "WifiStateReturn", level); }
JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_AppActivity_gameComesToForeground(JNIEnv *env, jclass cls)
{ say(env, "gameComesToForeground"); }
