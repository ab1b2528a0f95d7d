package com.ralnoro.solutions.risk.rmx.flex;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.Test;

/**
 * The log writer of the Flex message interceptor writes the values of remote calls as pseudo XML to its logger at
 * debug level, in messages of at most about 20000 characters.
 */
class FlexMessageLogWriterTest
{
    /** The writer's messages, as the logger gets them. */
    private final List<String> logged = new ArrayList<String>();

    private FlexMessageLogWriter writer()
    {
        Logger log = Logger.getLogger(FlexMessageLogWriterTest.class.getName() + "." + System.nanoTime());
        log.setLevel(Level.DEBUG);
        log.setAdditivity(false);
        log.addAppender(new AppenderSkeleton()
        {
            protected void append(LoggingEvent event) { logged.add(event.getRenderedMessage()); }
            public void close() { }
            public boolean requiresLayout() { return false; }
        });
        return new FlexMessageLogWriter(log);
    }

    @Test
    void writesAValueThatFillsTheMessageToTheLimit()
    {
        char[] text = new char[FlexMessageLogWriter.DUMP_AT_LENGTH - "<String>".length()];
        Arrays.fill(text, 'x');
        writer().writeComplexObject(new String(text), "", "");
        assertTrue(logged.stream().anyMatch(m -> m.contains(new String(text))), logged.toString());
    }

    @Test
    void writesAnArrayOfNumbers()
    {
        writer().writeComplexObject(new int[] {7, 8, 9}, "", "");
        assertTrue(logged.stream().anyMatch(m -> m.contains(">8<")), logged.toString());
    }
}
