/*
 * Orders File objects by absolute path in descending order. It returns -1 when the first path
 * sorts at or after the second, equal paths included, and 1 otherwise.
 */
package app.animation;

import java.io.File;
import java.util.Comparator;

public class FileComparator implements Comparator {



    @Override
    public int compare(Object object1, Object object2) {

        File file1 = (File) object1;
        File file2 = (File) object2;

        if(file1.getAbsolutePath().compareTo(file2.getAbsolutePath()) >= 0)
        {
            return -1;
        }
        else
        {
            return 1;
        }

    }
}
