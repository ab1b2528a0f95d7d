package com.ralnoro.analytics.cmpfunceditor.visuals.log;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.util.TestingAbstractSystemManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

class FCmpLogGroupManagerTest
{
    /** A forwarded line that the appender then flushes, as it does after each event, is logged once. */
    @Test
    void aForwardedLineIsLoggedOnce() throws Exception
    {
        assertEquals(Collections.singletonList("INFO  started"), forward(Level.INFO, "INFO  started\n"));
    }

    /** Outside debug mode the forwarded lines get the level OFF, which silences them. */
    @Test
    void linesForwardedAtOffAreNotLogged() throws Exception
    {
        assertEquals(Collections.emptyList(), forward(Level.OFF, "INFO  started\n"));
    }

    /** Writes the text to a stream at the level, flushes it and returns the messages logged. */
    private static List<String> forward(Level level, String text) throws Exception
    {
        try
        {
            AbstractSystemManager.installSystemManager(new TestingAbstractSystemManager());
        }
        catch (RuntimeException alreadyInstalled)
        {
            // another test of this run installed one
        }
        final List<String> messages = new ArrayList<String>();
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler()
        {
            public void publish(LogRecord r)
            {
                messages.add(r.getMessage());
            }

            public void flush()
            {
            }

            public void close()
            {
            }
        });
        FCmpLogGroupManager logs = new FCmpLogGroupManager();
        try
        {
            FCmpLogGroupManager.LogOutputStream stream = logs.new LogOutputStream(logger, level);
            stream.write(text.getBytes());
            stream.flush();
        }
        finally
        {
            logs.resetSystemStreams();
        }
        return messages;
    }
}
