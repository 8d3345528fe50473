/*
 * Orders MediaFile items newest first by their files' modification times.
 */
package app.status;

import java.io.File;
import java.util.Comparator;

public class ModifiedTimeComparator implements Comparator {

    public ModifiedTimeComparator(SavedMediaFragment fragment) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        MediaFile mediaFile = (MediaFile) o1;
        MediaFile mediaFile2 = (MediaFile) o2;
        File file = new File(mediaFile.path);
        File file2 = new File(mediaFile2.path);

        // Example: times 2000 and 1000 give -1, so the newer file sorts first; a missing file
        // reports 0 and sorts last.
        if (file.lastModified() > file2.lastModified()) {
            return -1;

        } else if (file.lastModified() < file2.lastModified()) {
            return 1;
        }
        return 0;
    }
}
