/*
 * Builds whole-file reads and writes and recursive tree work from the single calls of
 * MVAFileSystemInterface. Each stream a method opens is closed in a finally block. IOException is
 * rethrown as IllegalStateException, usually naming the path. Tree deletion is depth-first through
 * deleteDirectoryContents and deleteDirectoryTree calling each other, so every directory is empty
 * before it is deleted.
 */
package com.ralnoro.analytics.timeseries.workspace.file;

import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.commons.StreamUtility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Whole-file and whole-tree work on a workspace file system.
 */
public abstract class MVAFileSystemUtility
{
    /**
     * Forwards straight to the file system.
     */
    public static boolean exists(MVAFileSystemInterface fs, String path, boolean directory)
    {
        return fs.exists(path, directory);
    }

    public static String[] listFileNames(MVAFileSystemInterface fs, String dir, MVAFileFilter filter)
    {
        // Names come back in listing order, after the file system has applied the filter.
        MVAFileInfo[] infos = fs.listFiles(dir, filter);
        String[] names = new String[infos.length];
        for (int i = 0; i < names.length; i++)
        {
            names[i] = infos[i].name;
        }
        return names;
    }

    /** The file's bytes; buffer (a new one when null) is used for the copy. */
    public static byte[] getBinaryContents(MVAFileSystemInterface fs, String path, MVAFileResourceType type, byte[] buffer)
    {
        // Opened before the try, so if opening fails there is no stream to close.
        InputStream in = fs.openInputStream(path, type);
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // With a null buffer a new 8192-byte one is used. A buffer passed in is overwritten by
            // the copy, so a caller can reuse it across calls.
            StreamUtility.copyBinaryContents(in, bytes, buffer == null ? new byte[8192] : buffer);
            return bytes.toByteArray();
        }
        catch (IOException ex)
        {
            throw new IllegalStateException("Unable to read " + path, ex);
        }
        finally
        {
            StreamUtility.close(in);
        }
    }

    public static String getTextContents(MVAFileSystemInterface fs, String path, MVAFileResourceType type, String encoding,
        byte[] buffer)
    {
        try
        {
            // An unknown encoding name raises UnsupportedEncodingException, an IOException, which
            // is caught below. An IllegalStateException from getBinaryContents passes through
            // unchanged.
            return new String(getBinaryContents(fs, path, type, buffer), encoding);
        }
        catch (IOException ex)
        {
            throw new IllegalStateException(ex);
        }
    }

    public static void putTextContents(MVAFileSystemInterface fs, String path, MVAFileResourceType type, String text,
        String encoding)
    {
        OutputStream out = fs.openOutputStream(path, type, false);
        try
        {
            // The whole text is encoded and written at once. Because append is false, it replaces
            // any earlier contents.
            out.write(text.getBytes(encoding));
        }
        catch (IOException ex)
        {
            throw new IllegalStateException("Unable to write " + path, ex);
        }
        finally
        {
            StreamUtility.close(out);
        }
    }

    /** Deletes everything inside the directory; the directory stays. */
    public static void deleteDirectoryContents(MVAFileSystemInterface fs, String dir)
    {
        // The listing uses ALL so that both files and subdirectories are removed.
        for (MVAFileInfo info : fs.listFiles(dir, MVAFileFilter.ALL))
        {
            if (info.directory)
            {
                // Subdirectories go through deleteDirectoryTree, which empties them before
                // deleting them.
                deleteDirectoryTree(fs, info.path);
            }
            else
            {
                fs.delete(info.path);
            }
        }
    }

    /** Deletes the directory and everything in it; false when it was not there. */
    public static boolean deleteDirectoryTree(MVAFileSystemInterface fs, String dir)
    {
        // The existence check asks for a directory, so a plain file at this path gives false and
        // nothing is deleted.
        if (!fs.exists(dir, true))
        {
            return false;
        }
        deleteDirectoryContents(fs, dir);
        // The directory is empty by now, so this single delete decides the result.
        return fs.delete(dir);
    }

    /** Copies the directory and everything in it to a new directory, through a buffer of the size. */
    public static void copyDirectory(MVAFileSystemInterface fs, String from, String to, int bufferSize)
    {
        // mkdirs also creates missing parents. Each level of recursion makes its own target before
        // copying into it.
        fs.mkdirs(to);
        for (MVAFileInfo info : fs.listFiles(from, MVAFileFilter.ALL))
        {
            String target = PathUtility.extendPath(to, info.name, null, info.directory);
            if (info.directory)
            {
                copyDirectory(fs, info.path, target, bufferSize);
                continue;
            }
            // Input is opened outside the try, while output is opened inside it, so if opening the
            // output fails the finally still closes the input.
            InputStream in = fs.openInputStream(info.path, MVAFileResourceType.FILESYSTEM);
            OutputStream out = null;
            try
            {
                out = fs.openOutputStream(target, MVAFileResourceType.FILESYSTEM, false);
                // Each file gets its own new buffer of bufferSize bytes.
                StreamUtility.copyBinaryContents(in, out, new byte[bufferSize]);
            }
            catch (IOException ex)
            {
                throw new IllegalStateException("Unable to copy " + info.path, ex);
            }
            finally
            {
                // out is still null when openOutputStream threw.
                if (out != null)
                {
                    StreamUtility.close(out);
                }
                StreamUtility.close(in);
            }
        }
    }

    /** The file's bytes, copied through a buffer of that size. */
    public static byte[] getBinaryContents(MVAFileSystemInterface fs, String path, MVAFileResourceType type, int bufferSize)
    {
        // A new buffer of bufferSize bytes is made on every call.
        return getBinaryContents(fs, path, type, new byte[bufferSize]);
    }

    public static String getTextContents(MVAFileSystemInterface fs, String path, MVAFileResourceType type, String encoding,
        int bufferSize)
    {
        return getTextContents(fs, path, type, encoding, new byte[bufferSize]);
    }

    /** Writes the bytes as the file's whole contents. */
    public static void putBinaryContents(MVAFileSystemInterface fs, String path, MVAFileResourceType type, byte[] contents)
    {
        OutputStream out = fs.openOutputStream(path, type, false);
        try
        {
            out.write(contents);
        }
        catch (IOException ex)
        {
            throw new IllegalStateException("Unable to write " + path, ex);
        }
        finally
        {
            StreamUtility.close(out);
        }
    }

    /** The entries under the directory, at any depth, that the filter accepts. */
    public static MVAFileInfo[] listFilesRecursively(MVAFileSystemInterface fs, String dir, MVAFileFilter filter)
    {
        // Entries are gathered in pre-order: a directory's entry comes before its contents.
        java.util.List<MVAFileInfo> found = new java.util.ArrayList<MVAFileInfo>();
        collect(fs, dir, filter, found);
        return found.toArray(new MVAFileInfo[found.size()]);
    }

    private static void collect(MVAFileSystemInterface fs, String dir, MVAFileFilter filter, java.util.List<MVAFileInfo> found)
    {
        // The listing uses ALL instead of the filter so that directories are always walked. For
        // example, with FILES_ONLY a directory entry is not kept, but its files are still
        // collected.
        for (MVAFileInfo info : fs.listFiles(dir, MVAFileFilter.ALL))
        {
            if (filter.accept(info))
            {
                found.add(info);
            }
            if (info.directory)
            {
                collect(fs, info.path, filter, found);
            }
        }
    }
}
