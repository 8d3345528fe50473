/*
 * Holds a folder's name, path and last-modified time.
 */
package app.video.model;

public class FolderInfo {
    public String folderName;
    public long lastModified;
    public String folderPath;
    public String getFolderName(){
        return folderName;
    }

}
