/*
 * Extracts every entry of a zip file into a target directory, creating directories for directory
 * entries and copying file entries byte for byte, while skipping entries whose resolved path would
 * land outside the target.
 */
package com.ralnoro.ci.services.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {

    public static void unzip(File zipFile, File targetDirectory)
            throws Exception {

        targetDirectory = FileUtil.createDirectory(
       		 targetDirectory.getAbsolutePath());

        ZipFile zip = new ZipFile(zipFile);
        Enumeration<? extends ZipEntry> zipEnumerator = zip.entries();

        while (zipEnumerator.hasMoreElements()) {

            ZipEntry zipEntry = (ZipEntry) zipEnumerator.nextElement();
            // Entry paths are joined with "//"; the canonical path below collapses it, so for
            // target /t and entry a.txt the check sees /t/a.txt.
            String fn = targetDirectory.getAbsolutePath() + "//" +
                    zipEntry.getName();

            // skip entries that would resolve outside the target directory
            if (!new File(fn).getCanonicalPath().startsWith(
                    targetDirectory.getCanonicalPath() + File.separator)) {
                // Entry "../x" under /t resolves to /x and is skipped; the appended separator also
                // keeps a sibling such as /tx from passing as inside /t.
                System.out.println("skipping " + fn);
                continue;
            }

            System.out.println("unzipping " + fn);

            if (zipEntry.isDirectory()) {

                FileUtil.createDirectory(fn);

            } else {

                InputStream is = zip.getInputStream(zipEntry);
                FileOutputStream fos = new FileOutputStream(fn);

                extractFile(is, fos);
            }
        }
    }

    private static void extractFile(InputStream in, OutputStream out)
            throws Exception {

        byte[] buffer = new byte[1024];
        int len;

        // read returns -1 only at end of stream, so the loop copies up to 1024 bytes at a time
        // until then, and both streams are closed afterwards.
        while ((len = in.read(buffer)) >= 0) {

            out.write(buffer, 0, len);
        }

        in.close();

        out.flush();
        out.close();
    }
}
