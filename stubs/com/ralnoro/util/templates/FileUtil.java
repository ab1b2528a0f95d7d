/*
 * Stand-in for the platform's com.ralnoro.util.templates.FileUtil (outside code that cannot be had here): deletes
 * and copies files and folders.
 */
package com.ralnoro.util.templates;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtil
{
    /** Deletes the file, or the folder with all it holds. */
    public static void deleteAny(File file)
    {
        File[] children = file.listFiles();
        if (children != null)
            for (File c : children)
                deleteAny(c);
        file.delete();
    }

    /** Copies the file, or what the folder holds, into the target folder. */
    public static void copy(File source, File targetFolder)
    {
        if (source.isDirectory())
        {
            File[] children = source.listFiles();
            if (children != null)
                for (File c : children)
                {
                    if (c.isDirectory())
                    {
                        File sub = new File(targetFolder, c.getName());
                        sub.mkdirs();
                        copy(c, sub);
                    }
                    else
                        copy(c, targetFolder);
                }
        }
        else if (source.exists())
        {
            targetFolder.mkdirs();
            try
            {
                Files.copy(source.toPath(), new File(targetFolder, source.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            catch (IOException e)
            {
                throw new java.io.UncheckedIOException(e);
            }
        }
    }
}
