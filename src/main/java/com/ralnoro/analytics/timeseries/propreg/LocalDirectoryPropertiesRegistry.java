/*
 * Stores named property sets as files under one directory, with every read and write run inside
 * the mutex's exclusive call. Reads parse the files and turn read errors into
 * IllegalStateException. Updates load the existing entry, or start a fresh one when creation is
 * allowed, then merge the caller's changes and rewrite the whole file. Rename copies an entry to
 * the new name before it deletes the old file.
 */
package com.ralnoro.analytics.timeseries.propreg;

import com.ralnoro.analytics.timeseries.sync.mutex.FileMutexLock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * A properties registry kept as NAME.properties files in one directory; every change holds the
 * directory's mutex. Each entry carries "name", "timestamp_create" and "timestamp_update"
 * (milliseconds).
 */
public class LocalDirectoryPropertiesRegistry implements PropertiesRegistryInterface
{
    private static final String SUFFIX = ".properties";
    private static final String NAME = "name";
    private static final String CREATED = "timestamp_create";
    private static final String UPDATED = "timestamp_update";
    private final File dir;
    private final FileMutexLock mutex;

    public LocalDirectoryPropertiesRegistry(File dir, FileMutexLock mutex)
    {
        this.dir = dir;
        this.mutex = mutex;
    }

    private File fileOf(String name)
    {
        // The suffix is appended so that readAll can tell entries from other files.
        return new File(dir, name + SUFFIX);
    }

    private static Properties load(File f)
    {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(f))
        {
            p.load(in);
        }
        catch (IOException ex)
        {
            throw new IllegalStateException("Unable to read " + f, ex);
        }
        return p;
    }

    public Properties[] readAll(final boolean trusted)
    {
        return mutex.exclusive(() -> {
            List<Properties> all = new ArrayList<Properties>();
            // A missing or unreadable directory gives null here, and then the result is an empty
            // array.
            File[] files = dir.listFiles();
            if (files != null)
            {
                for (File f : files)
                {
                    if (f.getName().endsWith(SUFFIX))
                    {
                        all.add(load(f));
                    }
                }
            }
            return all.toArray(new Properties[all.size()]);
        });
    }

    public Properties read(final String name, boolean trusted)
    {
        // An absent entry gives null rather than an exception.
        return mutex.exclusive(() -> fileOf(name).isFile() ? load(fileOf(name)) : null);
    }

    public boolean update(final String name, final Properties properties, final Set<String> remove, final boolean create)
    {
        return mutex.exclusive(() -> {
            File f = fileOf(name);
            // One timestamp serves both the create and update stamps, so a new entry gets the same
            // value in both.
            String now = String.valueOf(System.currentTimeMillis());
            Properties p;
            if (f.isFile())
            {
                p = load(f);
            }
            else if (create)
            {
                p = new Properties();
                p.setProperty(CREATED, now);
            }
            else
            {
                // Without the create flag, updating an absent entry fails instead of creating it.
                throw new IllegalStateException("No entry named " + name);
            }
            // Caller values override loaded ones, removals run after them, so a key given and also
            // listed in remove ends up absent; for example existing {a=1}, properties {b=2},
            // remove {a} leaves {b=2} plus the three fixed keys.
            p.putAll(properties);
            for (String key : remove)
            {
                p.remove(key);
            }
            // These are set last, so neither the caller's properties nor the remove set can change
            // the name or update stamp.
            p.setProperty(NAME, name);
            p.setProperty(UPDATED, now);
            // This is checked before storing, so it is true only when the file did not exist
            // before this call.
            boolean made = !f.isFile();
            store(f, p);
            return made;
        });
    }

    private void store(File f, Properties p) throws IOException
    {
        // The directory is created here because an update with create set may be the first write.
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(f))
        {
            p.store(out, null);
        }
    }

    public boolean delete(final String name)
    {
        // The result is false when no such entry existed.
        return mutex.exclusive(() -> fileOf(name).delete());
    }

    public boolean rename(final String name, final String newName)
    {
        return mutex.exclusive(() -> {
            // The rename is refused when the source is absent or the target name is already taken,
            // so an existing entry is never overwritten.
            if (!fileOf(name).isFile() || fileOf(newName).exists())
            {
                return false;
            }
            Properties p = load(fileOf(name));
            p.setProperty(NAME, newName);
            store(fileOf(newName), p);
            // The new file is already written, so the returned value reports only whether the old
            // file was removed.
            return fileOf(name).delete();
        });
    }
}
