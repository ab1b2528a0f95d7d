/*
 * Checks that a Submit the server refuses, made on flush, reaches the caller as an IOException.
 * The workspace proxy hands out a language-service proxy that throws GenericError on every Submit.
 * Write, flush and close run under a preemptive timeout, so a hang fails the test.
 */
package com.ralnoro.analytics.cmp.sasio;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.ConnectionPointContainer;
import com.ralnoro.iom.SASIOMDefs.GenericError;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.jupiter.api.Test;

/** Code written to the writer is submitted to the workspace's language service on flush. */
class SASSubmitWriterTest
{
    /** A workspace whose server refuses every submit. */
    private static IWorkspace refusingWorkspace()
    {
        // The language proxy also implements ConnectionPointContainer, so a cast of it to that
        // interface succeeds.
        final ILanguageService language = (ILanguageService) Proxy.newProxyInstance(SASSubmitWriterTest.class.getClassLoader(),
            new Class[] {ILanguageService.class, ConnectionPointContainer.class}, (p, m, a) -> {
                if ("Submit".equals(m.getName()))
                    throw new GenericError("refused: " + a[0]);
                // Other methods answer false where the return type is boolean, because a null
                // return for a primitive type makes the proxy throw.
                return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
            });
        return (IWorkspace) Proxy.newProxyInstance(SASSubmitWriterTest.class.getClassLoader(), new Class[] {IWorkspace.class},
            (p, m, a) -> {
                switch (m.getName())
                {
                    case "LanguageService":
                        return language;
                    // Identity answers for hashCode and equals, since null for their primitive
                    // returns would throw.
                    case "hashCode":
                        return System.identityHashCode(p);
                    case "equals":
                        return p == a[0];
                    default:
                        return null;
                }
            });
    }

    @Test
    void flushReportsARefusedSubmit() throws Exception
    {
        SASSubmitWriter writer = new SASSubmitWriter(refusingWorkspace());
        assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
            writer.write("data a; run;");
            assertThrows(IOException.class, writer::flush);
            writer.close();
        });
    }
}
