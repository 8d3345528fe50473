/*
 * Orders MediaFile entries by the last-modified time of the file at each path, newest first.
 */
package status.facebook;

import app.status.MediaFile;

import java.io.File;
import java.util.Comparator;

public class NewestFirstComparator implements Comparator<Object> {
    @Override
    public int compare(Object f1, Object f2) {
        MediaFile file1 = (MediaFile) f1;
        MediaFile file2 = (MediaFile) f2;

        File toCompare1 = new File(file1.path);
        File toCompare2 = new File(file2.path);

        // The larger timestamp sorts earlier, so a file modified at 2000 ms against one at 1000 ms
        // returns -1. A missing file reports 0 and so sorts last.
        if (toCompare1.lastModified() > toCompare2.lastModified()) {
            return -1;
        } else if (toCompare1.lastModified() < toCompare2.lastModified()) {
            return +1;
        } else {
            return 0;
        }
    }
     public NewestFirstComparator(FacebookStatusFragment facebookStatusFragment) {
    }
}
