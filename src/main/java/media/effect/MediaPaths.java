/*
 * Builds every file path and server address of the magic-effect module by string concatenation
 * from two static roots and TT_MMT_AppConst.serverUrl. Nothing is checked for existence except
 * where a folder is made. createAppFolders makes the folders the getters point at, and
 * tempVideoFilePath makes its own folder on each call. Because basePath is derived from rootDir
 * when the class loads, changing rootDir later leaves basePath as it was.
 */
package media.effect;

import android.os.Environment;

import com.seltenex.vombo.TT_MagicEffect_Module.MMT_lib.TT_MMT_AppConst;

import java.io.File;

/**
 * Folders and server addresses of the magic-effect module.
 * <pre>
 * rootDir                      external storage
 * rootDir/Music_Magic          finished videos (listed by My Creation)
 * basePath                     rootDir/.MagicEffect, the module's working folder:
 *   video_ex/template.mp4      background video copied from assets/video_ex
 *   image_ex/d1..d6.jpg        sample photos copied from assets/image_ex
 *   source_effect/&lt;link&gt;          unpacked effect data (infor.txt, dataN.txt, data/dN.png, sound.aac, static.png)
 *   source_effect/&lt;link&gt;_video_ex preview of an effect (video.mp4, infor.txt)
 *   temp_video, music_online, music_trim_temp, image_temp
 * </pre>
 * Server files live under TT_MMT_AppConst.serverUrl + "/Magi".
 */
public class MediaPaths {
    public static String rootDir = Environment.getExternalStorageDirectory().getPath();
    public static String basePath = rootDir + "/.MagicEffect";

    public static void createAppFolders() {
        String[] dirs = {
                basePath,
                getSourceEffectDir(),
                basePath + "/video_ex",
                getImageExDir(),
                getTempVideoDir(),
                basePath + "/music_online",
                basePath + "/music_trim_temp",
                basePath + "/image_temp",
                rootDir + "/Music_Magic"
        };
        // mkdirs also makes missing parents, so the order of the list does not matter. A folder
        // that cannot be made is passed over without an error.
        for (String dir : dirs) {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    public static String getSourceEffectDir() {
        return basePath + "/source_effect";
    }

    /**
     * Unpacked data of one effect.
     */
    public static String getSourceEffectSubDir(String link) {
        // link is joined as is, so a link containing a slash leads to a deeper folder.
        return getSourceEffectDir() + "/" + link;
    }

    /**
     * Preview of one effect: video.mp4 and infor.txt.
     */
    public static String getVideoExDir(String link) {
        return getSourceEffectDir() + "/" + link + "_video_ex";
    }

    public static String getImageExDir() {
        return basePath + "/image_ex";
    }

    /**
     * Background video every effect is drawn over.
     */
    public static String getVideoTemplatePath() {
        return basePath + "/video_ex/template.mp4";
    }

    public static String getSoundAacPath(String link) {
        return getSourceEffectSubDir(link) + "/sound.aac";
    }

    public static String getStaticImagePath(String link) {
        return getSourceEffectSubDir(link) + "/static.png";
    }

    public static String getTempVideoDir() {
        return basePath + "/temp_video";
    }

    /**
     * A file in the temp video folder, which is made if missing: the screens empty the folder by
     * deleting it before each FFmpeg run and then ask for the paths they write.
     */
    public static String tempVideoFilePath(String name) {
        // mkdirs does nothing when the folder is already there, so calling this for each output
        // file costs only a check.
        new File(getTempVideoDir()).mkdirs();
        return getTempVideoDir() + "/" + name;
    }

    public static String musicMagicFilePath(String name) {
        return rootDir + "/Music_Magic/" + name;
    }

    /**
     * Local copy of a song from the online list.
     */
    public static String getOnlineMusicPath(String link) {
        // Only the last path part of the link is kept. A link ending in /songs/a.mp3 becomes
        // music_online/a.mp3, so two songs whose links end in the same file name share one local
        // file.
        return basePath + "/music_online/" + new File(link).getName();
    }

    /**
     * A file of one effect on the server, such as its icon.
     */
    public static String buildServerUrl(String link, String name) {
        return TT_MMT_AppConst.serverUrl + "/Magi/" + link + "/" + name;
    }

    /**
     * The effect's data archive; it unpacks into a folder named like the effect.
     */
    public static String getIpFileUrl(String link) {
        // The link appears twice, as the server folder and as the archive's base name: link fx1
        // gives .../Magi/fx1/fx1.ip.
        return TT_MMT_AppConst.serverUrl + "/Magi/" + link + "/" + link + ".ip";
    }

    public static String getMagiDataUrl() {
        return TT_MMT_AppConst.serverUrl + "/Magi/magi_data";
    }

    public static String getLikeDataUrl() {
        return TT_MMT_AppConst.serverUrl + "/Magi/like_data";
    }

    public static String getMusicListUrl() {
        return TT_MMT_AppConst.serverUrl + "/Magi/music_list";
    }
}
