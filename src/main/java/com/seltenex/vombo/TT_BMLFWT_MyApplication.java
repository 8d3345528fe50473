/*
 * Keeps cross-screen state on the single Application object. It holds static references set in
 * onCreate, template fields written on one screen and read on another, the list of picked photos,
 * and a map from folders to images read from MediaStore. Each template value has several setter
 * and getter names that reach one private field, so a value written under any name can be read
 * under every other. The folder map is rebuilt from MediaStore on each getFolders call, while
 * getImagesIn only reads the last build.
 */
package com.seltenex.vombo;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.util.Log;

import app.video.model.FolderInfo;
import app.video.model.ImageData;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The application class the manifest names; the app's screens and adapters reach the shared
 * state through {@link #instance}. One screen stores the chosen template, photos and sizes here
 * and the next screen reads them, often under another accessor name: every value is kept in one
 * field, and each accessor name reads or writes that field.
 */
public class TT_BMLFWT_MyApplication extends Application {
    /**
     * Null until onCreate runs; AppOpenManager checks for that before using it.
     */
    public static TT_BMLFWT_MyApplication instance;
    /**
     * The same application object, used by the song list to hand over the chosen song.
     */
    public static TT_BMLFWT_MyApplication folderStore;
    /**
     * Folder of the current category under .tempZIP; the preview downloads template zips into it.
     */
    public static String baseDirectory;
    public static boolean isPreviewRunning;
    public static boolean isActivityVisible;

    /**
     * True once the user picked a song on one of the song lists.
     */
    public boolean musicSelected = false;
    /**
     * Index of the photo the preview shows when the picker was opened from it.
     */
    public int selectedIndex = 0;
    /**
     * The photos chosen in the picker, in slot order.
     */
    public ArrayList<ImageData> pickedImages = new ArrayList<>();

    /**
     * Device images by folder path, in MediaStore order (newest first).
     */
    private final LinkedHashMap<String, ArrayList<ImageData>> folders = new LinkedHashMap<>();
    private String currentFolder = "";

    private String category = "";
    private String videoUrl = "";
    private String zipUrl = "";
    private String zipName = "";
    private String title = "";
    private int videoSize;
    private int zipSize;
    private int sourceType;
    private int photoNumber;
    private String templateFolder = "";
    private int imageWidth;
    private int imageHeight;
    private FolderInfo musicData;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics point at this object from here on; code that runs before onCreate sees them
        // as null.
        instance = this;
        folderStore = this;
    }

    public static TT_BMLFWT_MyApplication getInstance() {
        return instance;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both count as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        // The same check under another name.
        return isNetworkAvailable(context);
    }

    // ---- template chosen on a list screen, read by the preview and the makers ----

    public void setCategory(String category) {
        // setCategoryName and setFilterCategory also land here, and getCategoryFolder and
        // getThemeName read it back.
        this.category = category;
    }

    public void setCategoryName(String category) {
        setCategory(category);
    }

    public void setFilterCategory(String category) {
        setCategory(category);
    }

    /**
     * Name of the folder under the app files directory that the template is extracted into.
     */
    public String getCategoryFolder() {
        return category;
    }

    public String getThemeName() {
        return category;
    }

    public void setVideoUrl(String videoUrl) {
        // setVideoLink writes the same field.
        this.videoUrl = videoUrl;
    }

    public void setVideoLink(String videoUrl) {
        setVideoUrl(videoUrl);
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setZipUrl(String zipUrl) {
        // setFilterZip also writes this field, and getZipUrl and getThemeUrl both return it.
        this.zipUrl = zipUrl;
    }

    public void setFilterZip(String zipUrl) {
        setZipUrl(zipUrl);
    }

    public String getZipUrl() {
        return zipUrl;
    }

    /**
     * The template zip; the preview names the extracted folder after its file name.
     */
    public String getThemeUrl() {
        return zipUrl;
    }

    public void setZipName(String zipName) {
        // setZip writes the same field.
        this.zipName = zipName;
    }

    public void setZip(String zipName) {
        setZipName(zipName);
    }

    public void setTitle(String title) {
        // setFilterName writes here too and getVideoName reads it, so the title is what a later
        // screen gets as the video name.
        this.title = title;
    }

    public void setFilterName(String title) {
        setTitle(title);
    }

    public String getVideoName() {
        return title;
    }

    public void setVideoSize(int videoSize) {
        this.videoSize = videoSize;
    }

    public int getVideoFileSize() {
        return videoSize;
    }

    public void setZipSize(int zipSize) {
        this.zipSize = zipSize;
    }

    public int getZipFileSize() {
        return zipSize;
    }

    public void setSourceType(int sourceType) {
        // setItemType writes the same field.
        this.sourceType = sourceType;
    }

    public void setItemType(int sourceType) {
        setSourceType(sourceType);
    }

    /**
     * Number of photos the template needs.
     */
    public void setPhotoNumber(int photoNumber) {
        // The three setters and the five getters below all share this one value.
        this.photoNumber = photoNumber;
    }

    public void setImageCount(int photoNumber) {
        setPhotoNumber(photoNumber);
    }

    public void setPhotoLimit(int photoNumber) {
        setPhotoNumber(photoNumber);
    }

    public int getPhotoNumber() {
        return photoNumber;
    }

    public int getPhotoLimit() {
        return photoNumber;
    }

    public int getPhotoCount() {
        return photoNumber;
    }

    public int getRequiredImageCount() {
        return photoNumber;
    }

    public int getSelectedCount() {
        // Returns the count the template needs, like the getters above; the number actually picked
        // is pickedImages.size().
        return photoNumber;
    }

    /**
     * Folder the template was extracted into; it holds the JSON, the inputs and the background video.
     */
    public void setThemePath(String templateFolder) {
        // Read back as getTemplateFolder or getDataDirectory; the paths below are built from it.
        this.templateFolder = templateFolder;
    }

    public String getTemplateFolder() {
        return templateFolder;
    }

    public String getDataDirectory() {
        return templateFolder;
    }

    public String getPreviewVideoPath() {
        // For example, the folder /x/y gives /x/y/background_video.mp4.
        return templateFolder + "/background_video.mp4";
    }

    public String getBasePath() {
        // Returns the video file path, not the folder.
        return getPreviewVideoPath();
    }

    /**
     * Size each photo of the current slot is cropped and scaled to.
     */
    public void setVideoWidth(int imageWidth) {
        // setWidth writes here too, and getImageWidth and getOutputWidth read it; the height
        // setters and getters pair up the same way.
        this.imageWidth = imageWidth;
    }

    public void setWidth(int imageWidth) {
        setVideoWidth(imageWidth);
    }

    public void setVideoHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setHeight(int imageHeight) {
        setVideoHeight(imageHeight);
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getOutputWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getOutputHeight() {
        return imageHeight;
    }

    public void setMusicData(FolderInfo musicData) {
        this.musicData = musicData;
    }

    public void addFolder(FolderInfo musicData) {
        // Stores the music data under this name; the folders map is not touched.
        setMusicData(musicData);
    }

    // ---- photo picker ----

    public ArrayList<ImageData> getSelectedImages() {
        // All three getters return the live list, so a caller's changes show up in the picker's
        // selection.
        return pickedImages;
    }

    public ArrayList<ImageData> getSelectedPhotos() {
        return pickedImages;
    }

    public ArrayList<ImageData> getPhotos() {
        return pickedImages;
    }

    /**
     * Adds a photo to the selection; its count shows how often it was picked.
     */
    public void updatePhoto(ImageData photo) {
        // The same photo may be added more than once: picked twice, it appears in the list twice
        // with imageCount 2.
        pickedImages.add(photo);
        photo.imageCount++;
    }

    public void removeSelectedImage(int position) {
        // An index outside the list is ignored.
        if (position < 0 || position >= pickedImages.size()) {
            return;
        }
        ImageData photo = pickedImages.remove(position);
        // The count never drops below 0.
        if (photo.imageCount > 0) {
            photo.imageCount--;
        }
    }

    public void removePhoto(int position) {
        removeSelectedImage(position);
    }

    public void resetSelection() {
        // The counts are zeroed first, since the same ImageData objects may still be held outside
        // this list once it is emptied.
        for (ImageData photo : pickedImages) {
            photo.imageCount = 0;
        }
        pickedImages.clear();
    }

    /**
     * Reads the device's images again from MediaStore, so a picker that opens sees the current
     * folders.
     */
    public LinkedHashMap<String, ArrayList<ImageData>> getFolders() {
        // The same map object is cleared and refilled each time, so a map a caller got earlier
        // changes along with it.
        loadFolders();
        return folders;
    }

    public LinkedHashMap<String, ArrayList<ImageData>> getAlbumMap() {
        return getFolders();
    }

    public LinkedHashMap<String, ArrayList<ImageData>> getFolderMap() {
        return getFolders();
    }

    public ArrayList<ImageData> getImagesIn(String folder) {
        // No reload happens here: an unknown folder, or a call before any load, gives a new empty
        // list that is not stored in the map.
        ArrayList<ImageData> images = folders.get(folder);
        return images != null ? images : new ArrayList<ImageData>();
    }

    public ArrayList<ImageData> getImagesByFolder(String folder) {
        return getImagesIn(folder);
    }

    public void setCurrentFolder(String folder) {
        // setSelectedFolder writes here too, and getSelectedFolder reads it.
        this.currentFolder = folder;
    }

    public void setSelectedFolder(String folder) {
        setCurrentFolder(folder);
    }

    public String getCurrentFolder() {
        return currentFolder;
    }

    public String getSelectedFolder() {
        return currentFolder;
    }

    /**
     * Called once storage access was granted: the folders can be read now.
     */
    public void handlePermissionResult() {
        loadFolders();
    }

    private void loadFolders() {
        // Cleared first, so a failed or empty query leaves no folders.
        folders.clear();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            // Images come newest first, and the LinkedHashMap keeps folders in the order their
            // first image appears. For example, images a in X, b in Y and c in X give X: [a, c],
            // then Y: [b].
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor == null) {
                return;
            }
            int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int bucketColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            // Without the path column nothing can be keyed, so the map stays empty.
            if (dataColumn < 0) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataColumn);
                if (path == null) {
                    continue;
                }
                File file = new File(path);
                File parent = file.getParentFile();
                // Hidden folders (the app's own .Crop output among them) are left out.
                if (parent == null || !file.exists() || path.contains("/.")) {
                    continue;
                }
                // The bucket name is preferred; without it, the folder's own name is used.
                String bucket = bucketColumn >= 0 ? cursor.getString(bucketColumn) : null;
                ImageData image = new ImageData();
                image.imagePath = path;
                image.folderName = bucket != null ? bucket : parent.getName();
                // The key is the parent's absolute path, so two folders with the same display name
                // stay apart.
                String key = parent.getAbsolutePath();
                ArrayList<ImageData> images = folders.get(key);
                if (images == null) {
                    images = new ArrayList<>();
                    folders.put(key, images);
                }
                images.add(image);
            }
        } catch (Exception e) {
            // Without storage permission the query throws; the pickers then show no folders.
            Log.e("TT_BMLFWT_MyApplication", "loadFolders: " + e.getMessage());
        } finally {
            // The cursor is closed on every path, including the early returns and exceptions.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
