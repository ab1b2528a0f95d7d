package com.ralnoro.analytics.ets.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.MissingResourceException;

public class SASCodeManager {

    private SASCodeManager() {}

    /**
     * Returns the SAS code for this package.
     * 
     * @param codeRepository
     * @param filename
     * @return SAS code
     */
    public static String getSASCode(String codeRepository, String filename) {

        // A dotted name is taken as a package or class name and turned into its sascode path
        // first. A slash path passes through unchanged.
        if (codeRepository.indexOf(".") != -1) {
            codeRepository = getCodeRelativePath(codeRepository);
        }

        Reader reader = getSASCodeAsReader(codeRepository, filename);

        // read the SAS code from the file
        int len = 512;
        char[] chars = new char[len];
        StringBuffer buffer = new StringBuffer(len);
        try {
            // Reads 512 chars at a time until end of stream. A read failure becomes a
            // MissingResourceException that names the repository and the file.
            while (true) {
                len = reader.read(chars);
                if (len == -1) {
                    break;
                }
                buffer.append(chars, 0, len);
            }
        }
        catch (IOException e) {
            throw getMissingResourceException(codeRepository, e.getMessage(), filename);
        }
        finally {
            try {
                reader.close();
            }
            catch (IOException e) {
                // nothing more to do once the code has been read or has failed
            }
        }
        return buffer.toString();

    }

    public static InputStream getSASCodeAsStream(String codeRepository, String filename) {

        // Resolved from the class loader root, so the path has no leading slash, e.g.
        // "com/ralnoro/analytics/ets/sascode/checkProductInit.sas".
        String fullFile = codeRepository + "/" + filename;

        // get the SAS code from the JAR resource
        InputStream is = SASCodeManager.class.getClassLoader().getResourceAsStream(fullFile);
        // A missing resource is reported as MissingResourceException with an empty message, never
        // as a null stream.
        if (is == null) {
            throw getMissingResourceException(codeRepository, "", filename);
        }
        return is;
    }

    public static Reader getSASCodeAsReader(String codeRepository, String filename) {
        // With no charset given, InputStreamReader decodes with the platform default charset.
        return new InputStreamReader(getSASCodeAsStream(codeRepository, filename));
    }

    private static MissingResourceException getMissingResourceException(String codeRepository, String message, String key) {
        // Printed to standard error, then returned for the caller to throw.
        System.err.println("Missing resource " + key + " " + message + " " + codeRepository);
        return new MissingResourceException(message, codeRepository, key);
    }

    /**
     * Returns relative path.
     * 
     * @param cPackage
     * @return String
     */
    public static String getCodeRelativePath(String cPackage) {
        // A name ending in "sascode" is kept whole: "a.b.sascode" becomes "a/b/sascode". Otherwise
        // the last segment is dropped: "a.b.C" becomes "a/b/sascode". A name with no dot gives
        // "sascode".
        int offset = cPackage.lastIndexOf(".");
        String relPath;

        if (cPackage.endsWith("sascode")) {
            relPath = cPackage.replace('.', '/');
        } else {
            String pkg = cPackage.substring(0, offset + 1);
            relPath = pkg.replace('.', '/') + "sascode";
        }
        return relPath;
    }

    /**
     * Returns the SAS code repository location of this package.
     * 
     * @param c
     * @return String
     */
    public static String getCodeRelativePath(Class c) {
        return getCodeRelativePath(c.getName());
    }

}
