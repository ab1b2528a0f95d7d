/*
 * Stores the lock set as one serialized object in a file and implements exclusive over it.
 * exclusive holds the object's monitor and then a file lock for the whole read, change and write.
 * An empty or new file reads as an empty set, so the first change creates the content.
 */
package com.ralnoro.analytics.timeseries.sync.treelock;

import com.ralnoro.analytics.timeseries.procmark.MarkedEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.HashSet;
import java.util.Set;

/**
 * Locks kept in one file that the processes of a machine share; each change holds a file lock.
 */
public class FileHierarchalLockCollection extends AbstractPersistedHierarchalLockCollection
{
    private final File file;

    public FileHierarchalLockCollection(HierarchalLockPolicy policy, File file, MarkedEntity entity)
    {
        super(policy, entity);
        this.file = file;
    }

    /**
     * The monitor serialises threads of this process; a second overlapping file lock from the same
     * process would throw instead of waiting.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected synchronized <T> T exclusive(Change<T> change)
    {
        // Making the parent directories lets the "rw" open create the file.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw"); FileLock held = raf.getChannel().lock())
        {
            Set<HierarchalLock> locks = new HashSet<HierarchalLock>();
            if (raf.length() > 0)
            {
                byte[] data = new byte[(int) raf.length()];
                raf.readFully(data);
                try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data)))
                {
                    locks = (Set<HierarchalLock>) in.readObject();
                }
            }
            // The change runs while the file lock is held, so no other process can read the set
            // between this read and the write.
            T result = change.apply(locks);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes))
            {
                out.writeObject(locks);
            }
            // Truncating also moves the file pointer, which readFully left at the end, back to 0,
            // so the new bytes start at the beginning and no old tail remains.
            raf.setLength(0);
            raf.write(bytes.toByteArray());
            return result;
        }
        catch (IOException | ClassNotFoundException ex)
        {
            // Read, write and class-loading errors are all turned into one unchecked exception.
            throw new IllegalStateException("Unable to use lock file " + file, ex);
        }
    }
}
