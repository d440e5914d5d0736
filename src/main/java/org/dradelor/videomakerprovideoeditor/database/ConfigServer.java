/*
 * Chooses server endpoints by build mode. Each getter asks DebugChecker whether the application
 * context is a debug one, returning the debug endpoint if so and the release one otherwise. The
 * ads, material-update and material getters all return the same config prefix, which ends with an
 * empty type query parameter. All fields are public, static and non-final, so any code can
 * reassign them and change what later getter calls return.
 */
package org.dradelor.videomakerprovideoeditor.database;

import com.jalvomex.videoslideshow.activity.DebugChecker;
import com.jalvomex.videoslideshow.videomakerprovideoeditorApplication;

public class ConfigServer {
    public static String SERVER_URL = "https://www.facebook.com/examplepage";
    public static String RELEASE_URL = "https://www.facebook.com/examplepage";
    public static String DEBUG_URL = "http://127.0.0.1:8087";

    /**
     * Holds only a path, with no scheme or host.
     */
    public static String TOKEN_URL = "/api/v1/oauth/connect";

    public static String RELEASE_HOME_ADV_URL = "http://app.service.example/api/videoshow/config?type=";
    public static String DEBUG_HOME_ADV_URL = "http://127.0.0.1:8090/videoshow/api/v2/config?type=";


    public static String RELEASE_V6_SO_URL = "https://source.service.example/videoshow/libs/armeabi/libffmpegv6.so";
    public static String DEBUG_V6_SO_URL = "http://127.0.0.1:8091/libs/armeabi/libffmpegv6.so";

    public static String RELEASE_X86_SO_URL = "https://source.service.example/videoshow/libs/armeabi/libffmpegx86.so";
    public static String DEBUG_X86_SO_URL = "http://127.0.0.1:8091/libs/armeabi/libffmpegx86.so";

    public static String token = "";


    /**
     * Values for the type query parameter that the config prefixes end with.
     */
    public static String REQUEST_TYPE_RECENT = "recent";
    public static String REQUEST_TYPE_RECOMMENT = "featured";


    /**
     * Debug state is checked on every call, so the result follows the mode at call time;
     * SERVER_URL is never read here.
     */
    public static String getHostUrl() {
        return DebugChecker.isDebug(videomakerprovideoeditorApplication.getContext()) ? DEBUG_URL : RELEASE_URL;
    }

    public static String getAdsUrl() {
        return DebugChecker.isDebug(videomakerprovideoeditorApplication.getContext()) ? DEBUG_HOME_ADV_URL : RELEASE_HOME_ADV_URL;
    }

    public static String getMaterialUpdateUrl() {
        return DebugChecker.isDebug(videomakerprovideoeditorApplication.getContext()) ? DEBUG_HOME_ADV_URL : RELEASE_HOME_ADV_URL;
    }

    public static String getMaterialUrl() {
        return DebugChecker.isDebug(videomakerprovideoeditorApplication.getContext()) ? DEBUG_HOME_ADV_URL : RELEASE_HOME_ADV_URL;
    }

    // A value of 1 selects the ARMv6 library, anything else the x86 one
    public static String getSoDownloadUrl(int soType) {
        // Same choice as the release branch below, only with debug endpoints.
        if (DebugChecker.isDebug(videomakerprovideoeditorApplication.getContext())) {
            return soType == 1 ? DEBUG_V6_SO_URL : DEBUG_X86_SO_URL;
        }
        return soType == 1 ? RELEASE_V6_SO_URL : RELEASE_X86_SO_URL;
    }
}
