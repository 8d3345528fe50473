package app.crop;

import java.io.File;
import java.io.FilenameFilter;

public class FileNameMatchFilter implements FilenameFilter {
    public final String fileName;

    public FileNameMatchFilter(String s) {
        fileName = s;
    }

    // Accepts names that share this file's base-name prefix and its extension.
    @Override
    public boolean accept(File file, String s) {
        // Throws when the stored name has no dot, since lastIndexOf returns -1 and substring
        // rejects it.
        return s != null && s.startsWith(fileName.substring(0, fileName.lastIndexOf("."))) && s.endsWith(fileName.substring(fileName.lastIndexOf(".")));
    }
}
