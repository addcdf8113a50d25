/*
 * Provides file helpers: a comparator that orders File objects from oldest to newest modification
 * time, and a check that a path is a directory, creating it and its parents when it does not
 * exist.
 */
package com.vivo.mobilead.fileutil;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;

class FileUtils {

    public static final class LastModifiedComparator implements Comparator {

        private LastModifiedComparator() {
        }

        @Override
        public int compare(Object first, Object second)
        {
            File firstFile = (File)first;
            File secondFile = (File)second;
            long firstModified = firstFile.lastModified();
            long secondModified = secondFile.lastModified();
            if(firstModified < secondModified)
                return -1;
            // Uses < and != instead of subtracting, so large timestamp gaps cannot overflow. For
            // example, 100 against 200 gives -1, 200 against 100 gives 1, and equal times give 0.
            return firstModified != secondModified ? 1 : 0;
        }
    }

    public static void ensureDirectory(File dir) throws IOException {
        if (dir.exists()) {
            if (!dir.isDirectory()) {
                throw new IOException("File " + dir + " is not directory!");
            }
        } else if (!dir.mkdirs()) {
            throw new IOException("Directory " + dir.getAbsolutePath() + " can't be created");
        }
    }
}
