/*
 * native-lib: the app's own native library, written here as a small replacement. Each method
 * returns an address on the stand-in content server (stubs/server), never the hidden one:
 * http://127.0.0.1:<port><path>, with the port read from the system property
 * "vombo.server.port" (8765 when unset) and a path of the stand-in's own for that list.
 */
#include <jni.h>
#include <stdio.h>

static jstring server_url(JNIEnv *env, const char *path) {
    char port[16] = "8765";
    char url[256];
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "vombo.server.port"));
    if (value != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
        snprintf(port, sizeof port, "%s", chars);
        (*env)->ReleaseStringUTFChars(env, value, chars);
    }
    snprintf(url, sizeof url, "http://127.0.0.1:%s%s", port, path);
    return (*env)->NewStringUTF(env, url);
}

#define URL_METHOD(cls, name, path) \
    JNIEXPORT jstring JNICALL Java_com_seltenex_vombo_##cls##_##name(JNIEnv *env, jclass clazz) { \
        return server_url(env, path); \
    }

URL_METHOD(TT_1BMTActivity_TT_1BMTDrawerActivity, GetCoverGrid, "/covergrid/categories")
URL_METHOD(TT_1BMTActivity_TT_1BMTDrawerActivity, GetCoverGridData, "/covergrid/songs/")
URL_METHOD(TT_1BMTActivity_TT_1BMTDrawerActivity, GetMainUrlLyrical, "/lyrical")
URL_METHOD(TT_1BMTActivity_TT_1BMTDrawerActivity, GetMainUrlFaceThumb, "/face/themes")
URL_METHOD(TT_1BMTActivity_TT_1BMTDrawerActivity, GetTrendingUrl, "/bmt/trending/")
URL_METHOD(TT_1BMTActivity_TT_1BMTDrawerActivity, MVGetCategoryUrl, "/bmt/categories")
URL_METHOD(TT_1BMTActivity_TT_1BMTDrawerActivity, MVSubGetCategoryUrl, "/bmt/subcategory/")
URL_METHOD(TT_1BMTActivity_TTBMTSongsListActivity, GetMusicUrl, "/bmt/music")
URL_METHOD(TT_1BMTActivity_TT_1BMTMoreAppActivity, GetMoreAppUrl, "/moreapps")
URL_METHOD(TT_1MagicEffect_1Module_MMT_1lib_TT_1MMT_1AppConst, URLSERVER, "/magic")
