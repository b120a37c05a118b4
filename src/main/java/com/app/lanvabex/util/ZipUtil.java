/*
 * Writes a zip archive by walking each root path recursively. zip opens one ZipOutputStream for
 * the whole run, and add visits every file and folder below a root. add checks an exact-name
 * exclusion first and then the regex ones, and then either recurses into a folder or copies a file
 * into a new entry in 8 KB chunks. Exclusions apply to folders too, so an excluded folder name
 * drops its whole subtree.
 */
package com.app.lanvabex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The type Zip util.
 */
public class ZipUtil {
    private static final String TAG = "OM.ZipUtil";

    /**
     * Zips the given files and folders, folders with everything below them, into zipFile. Each
     * entry is named from its root's parent, such as "LOG/log1.txt". A file whose name is in
     * excludeFiles or matches one of the regular expressions in excludePatterns is left out, and a
     * path that does not exist is skipped.
     *
     * @param files           the files and folders
     * @param zipFile         the zip file to write
     * @param excludeFiles    the names to leave out
     * @param excludePatterns the name patterns to leave out
     * @throws IOException when the zip file can't be written
     */
    public static void zip(String[] files, String zipFile, String[] excludeFiles, String[] excludePatterns)
            throws IOException {
        // try-with-resources closes the stream, which writes the zip's central directory. An
        // IOException from any file aborts the run and leaves a partial archive.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (String path : files) {
                File file = new File(path);
                if (file.exists()) {
                    // The root's own name starts every entry path: roots /data/LOG and /data/x.txt
                    // give entries LOG/... and x.txt.
                    add(out, file, file.getName(), excludeFiles, excludePatterns);
                } else {
                    Log.i(TAG, "skipping missing", path);
                }
            }
        }
    }

    private static void add(ZipOutputStream out, File file, String name, String[] excludeFiles,
                            String[] excludePatterns) throws IOException {
        // A null excludeFiles or excludePatterns throws NullPointerException here, so callers pass
        // empty arrays to exclude nothing.
        if (Arrays.asList(excludeFiles).contains(file.getName())) {
            return;
        }
        for (String pattern : excludePatterns) {
            // matches needs the whole name to match. The pattern ".*\\.zip" excludes "a.zip", but
            // "zip" alone does not.
            if (file.getName().matches(pattern)) {
                return;
            }
        }
        if (file.isDirectory()) {
            // listFiles returns null when the folder can't be read, and that folder is then
            // skipped. An empty folder adds no entry.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    add(out, child, name + "/" + child.getName(), excludeFiles, excludePatterns);
                }
            }
            return;
        }
        // Entry names are joined with "/", as ZIP requires, whatever the platform's separator.
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of file, which ends the copy.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        out.closeEntry();
    }
}
