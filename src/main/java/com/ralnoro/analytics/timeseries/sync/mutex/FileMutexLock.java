package com.ralnoro.analytics.timeseries.sync.mutex;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

/**
 * A mutual exclusion between the processes of a machine, held as a lock on one file. Within this
 * process the holders take turns on the object's monitor.
 */
public class FileMutexLock
{
    private final File file;

    public FileMutexLock(File file)
    {
        this.file = file;
    }

    /** Runs the action with the lock held. */
    public synchronized <T> T exclusive(java.util.concurrent.Callable<T> action)
    {
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw"); FileLock held = raf.getChannel().lock())
        {
            return action.call();
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new IllegalStateException("Unable to hold " + file, ex);
        }
    }
}
