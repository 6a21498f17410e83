/*
 * Stand-in for libsoftphone.so, the SIP/media engine's native library, which can't be had.
 *
 * It implements the `external` functions of cz.dorvezo.ali.jni.JniImpl's stream classes and the
 * native EventStream.load by handing each to cz.dorvezo.stubs.SoftphoneEngine (stubs/java), the
 * Kotlin class that plays the engine,
 * and gives that class the native calls the engine makes into the streams' private members.
 * JNI_OnLoad registers these and calls SoftphoneEngine.onLoad(); a failure there is reported
 * through JniImpl.notifyExceptionDuringJvmOnLoad, as the engine's load hook does. On load it also
 * takes the main encryption key from cz.dorvezo.ali.AndroidKeyStore's shared buffer and has it
 * cleared, as the engine does before opening its storage (the stand-in has no storage to open).
 */
#include <jni.h>
#include <string.h>

#define RECEIVE_STREAM "cz/dorvezo/ali/jni/JniImpl$JniReceiveStreamImpl"
#define SEND_STREAM "cz/dorvezo/ali/jni/JniImpl$JniSendStreamImpl"
#define ENGINE "cz/dorvezo/stubs/SoftphoneEngine"
#define EVENT_STREAM "cz/dorvezo/libsoftphone/event/EventStream"
#define OBJ "Ljava/lang/Object;"
#define THROWABLE "Ljava/lang/Throwable;"

static jclass engine;
static unsigned char mainKey[32];
static jmethodID onReceiveClose, onReceiveResponse, onReceiveResponseException, onSend, onSendClose;
static jmethodID loadEventStream;

/* --- The streams' externals, handed to the engine. --- */

static void receiveClose(JNIEnv *env, jobject stream, jlong ptr) {
  (*env)->CallStaticVoidMethod(env, engine, onReceiveClose, stream, ptr);
}

static void receiveResponse(JNIEnv *env, jobject stream, jlong ptr, jobject response) {
  (*env)->CallStaticVoidMethod(env, engine, onReceiveResponse, stream, ptr, response);
}

static void receiveResponseException(JNIEnv *env, jobject stream, jlong ptr, jthrowable t) {
  (*env)->CallStaticVoidMethod(env, engine, onReceiveResponseException, stream, ptr, t);
}

static void sendSend(JNIEnv *env, jobject stream, jlong ptr, jlong id, jobject event) {
  (*env)->CallStaticVoidMethod(env, engine, onSend, stream, ptr, id, event);
}

static void sendClose(JNIEnv *env, jobject stream, jlong ptr) {
  (*env)->CallStaticVoidMethod(env, engine, onSendClose, stream, ptr);
}

/* EventStream.load: the engine's conversation with this key. */
static jobject eventStreamLoad(JNIEnv *env, jclass cls, jstring key) {
  return (*env)->CallStaticObjectMethod(env, engine, loadEventStream, key);
}

/* --- The engine's calls into the streams' private members. --- */

static jmethodID streamMethod(JNIEnv *env, jobject stream, const char *name, const char *sig) {
  jclass cls = (*env)->GetObjectClass(env, stream);
  return (*env)->GetMethodID(env, cls, name, sig);
}

static void attach(JNIEnv *env, jclass cls, jobject stream, jlong ptr) {
  jmethodID m = streamMethod(env, stream, "nativeOnAttached", "(J)V");
  if (m) (*env)->CallVoidMethod(env, stream, m, ptr);
}

static void respond(JNIEnv *env, jclass cls, jobject stream, jlong id, jobject response) {
  jmethodID m = streamMethod(env, stream, "nativeOnResponse", "(J" OBJ ")V");
  if (m) (*env)->CallVoidMethod(env, stream, m, id, response);
}

static void respondException(JNIEnv *env, jclass cls, jobject stream, jlong id, jthrowable t) {
  jmethodID m = streamMethod(env, stream, "nativeOnResponseException", "(J" THROWABLE ")V");
  if (m) (*env)->CallVoidMethod(env, stream, m, id, t);
}

static jlong send(JNIEnv *env, jclass cls, jobject stream, jlong ptr, jobject event) {
  jmethodID m = streamMethod(env, stream, "nativeSend", "(J" OBJ ")J");
  return m ? (*env)->CallLongMethod(env, stream, m, ptr, event) : 0;
}

static void sendAndForget(JNIEnv *env, jclass cls, jobject stream, jobject event) {
  jmethodID m = streamMethod(env, stream, "nativeSendAndForget", "(" OBJ ")V");
  if (m) (*env)->CallVoidMethod(env, stream, m, event);
}

static JNINativeMethod receiveNatives[] = {
  {"nativeClose", "(J)V", (void *) receiveClose},
  {"nativeSendResponse", "(J" OBJ ")V", (void *) receiveResponse},
  {"nativeSendResponseException", "(J" THROWABLE ")V", (void *) receiveResponseException},
};

static JNINativeMethod sendNatives[] = {
  {"nativeSend", "(JJ" OBJ ")V", (void *) sendSend},
  {"nativeClose", "(J)V", (void *) sendClose},
};

static JNINativeMethod eventStreamNatives[] = {
  {"load", "(Ljava/lang/String;)L" EVENT_STREAM ";", (void *) eventStreamLoad},
};

static JNINativeMethod engineNatives[] = {
  {"attachNative", "(" OBJ "J)V", (void *) attach},
  {"respondNative", "(" OBJ "J" OBJ ")V", (void *) respond},
  {"respondExceptionNative", "(" OBJ "J" THROWABLE ")V", (void *) respondException},
  {"sendNative", "(" OBJ "J" OBJ ")J", (void *) send},
  {"sendAndForgetNative", "(" OBJ OBJ ")V", (void *) sendAndForget},
};

static int registerNatives(JNIEnv *env, const char *name, JNINativeMethod *methods, int count) {
  jclass cls = (*env)->FindClass(env, name);
  return cls && (*env)->RegisterNatives(env, cls, methods, count) == JNI_OK;
}

/* Copies the key out of AndroidKeyStore's direct buffer, then has Java wipe the buffer. */
static void takeMainKey(JNIEnv *env) {
  jclass keyStore = (*env)->FindClass(env, "cz/dorvezo/ali/AndroidKeyStore");
  if (!keyStore) {
    (*env)->ExceptionClear(env);
    return;
  }
  jmethodID transfer = (*env)->GetStaticMethodID(env, keyStore, "transferKeyToNative", "()Z");
  jmethodID clear = (*env)->GetStaticMethodID(env, keyStore, "clearTransferredKey", "()V");
  jfieldID buffer =
    (*env)->GetStaticFieldID(env, keyStore, "SECURE_SHARED_BYTE_BUFFER", "Ljava/nio/ByteBuffer;");
  if (!transfer || !clear || !buffer || !(*env)->CallStaticBooleanMethod(env, keyStore, transfer)) return;
  jobject bytes = (*env)->GetStaticObjectField(env, keyStore, buffer);
  if ((*env)->GetDirectBufferCapacity(env, bytes) == sizeof mainKey)
    memcpy(mainKey, (*env)->GetDirectBufferAddress(env, bytes), sizeof mainKey);
  (*env)->CallStaticVoidMethod(env, keyStore, clear);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
  JNIEnv *env;
  if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;

  jclass cls = (*env)->FindClass(env, ENGINE);
  if (cls) {
    engine = (*env)->NewGlobalRef(env, cls);
    onReceiveClose = (*env)->GetStaticMethodID(env, engine, "onReceiveClose", "(" OBJ "J)V");
    onReceiveResponse = (*env)->GetStaticMethodID(env, engine, "onReceiveResponse", "(" OBJ "J" OBJ ")V");
    onReceiveResponseException =
      (*env)->GetStaticMethodID(env, engine, "onReceiveResponseException", "(" OBJ "J" THROWABLE ")V");
    onSend = (*env)->GetStaticMethodID(env, engine, "onSend", "(" OBJ "JJ" OBJ ")V");
    onSendClose = (*env)->GetStaticMethodID(env, engine, "onSendClose", "(" OBJ "J)V");
    loadEventStream =
      (*env)->GetStaticMethodID(env, engine, "loadEventStream", "(Ljava/lang/String;)L" EVENT_STREAM ";");
  }
  if (!(*env)->ExceptionCheck(env)
      && registerNatives(env, RECEIVE_STREAM, receiveNatives, 3)
      && registerNatives(env, SEND_STREAM, sendNatives, 2)
      && registerNatives(env, EVENT_STREAM, eventStreamNatives, 1)
      && registerNatives(env, ENGINE, engineNatives, 5)) {
    takeMainKey(env);
    jmethodID onLoad = (*env)->GetStaticMethodID(env, engine, "onLoad", "()V");
    if (!(*env)->ExceptionCheck(env) && onLoad) (*env)->CallStaticVoidMethod(env, engine, onLoad);
  }

  // Any failure above is left pending; hand it to JniImpl, which rethrows it from loadNativeLibrary.
  jthrowable t = (*env)->ExceptionOccurred(env);
  if (t) {
    (*env)->ExceptionClear(env);
    jclass jniImpl = (*env)->FindClass(env, "cz/dorvezo/ali/jni/JniImpl");
    jmethodID notify = jniImpl
      ? (*env)->GetStaticMethodID(env, jniImpl, "notifyExceptionDuringJvmOnLoad", "(" THROWABLE ")V")
      : NULL;
    if (notify) (*env)->CallStaticVoidMethod(env, jniImpl, notify, t);
  }
  return JNI_VERSION_1_6;
}
