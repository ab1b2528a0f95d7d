/*
 * Stand-in for the platform desktop-application framework's file helper (com.ralnoro.analytics.avp.util.FileUtil):
 * a small working replacement on the JDK. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.util;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class FileUtil
{
    private static final List<String> TEXT_EXT = Arrays.asList("txt", "sas", "xml", "html", "htm", "csv", "log", "lst",
        "properties", "java", "js", "css", "sql", "pmml", "json");

    /** The extensions of text files. */
    public static List<String> getTextExt() { return TEXT_EXT; }

    public static boolean isText(File file)
    {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 && TEXT_EXT.contains(name.substring(dot + 1).toLowerCase());
    }

    public static String getMIMEtype(File file)
    {
        String type = null;
        try { type = Files.probeContentType(file.toPath()); } catch (IOException e) { }
        if (type == null) type = URLConnection.guessContentTypeFromName(file.getName());
        return type == null ? "application/octet-stream" : type;
    }

    /** Opens a URL in the browser, or a file in its application. */
    public static void open(String target) throws IOException
    {
        if (!Desktop.isDesktopSupported()) throw new IOException("No desktop to open " + target);
        if (target.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*")) Desktop.getDesktop().browse(URI.create(target));
        else Desktop.getDesktop().open(new File(target.replace("\"", "").trim()));
    }
}
