/*
 * Checks that JWSLauncher.main starts the class named by the jnlp.mc system property, capturing
 * standard output to see the launch line and the order of the plugin's messages, and that a
 * missing or unknown name makes main fail.
 */
package com.ralnoro.analytics.app.mds;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.app.mds.plugins.ClassLoaderHelper;

class JWSLauncherTest {

    /**
     * Clears jnlp.mc after each test so a name set by one test cannot leak into the other, whose
     * first assertion needs it unset.
     */
    @AfterEach
    void clearProperty() {
        System.clearProperty("jnlp.mc");
    }

    @Test
    void launchesTheMainThatTheJnlpNamesWhichRunsThePluginThroughItsLoader() throws Exception {
        System.setProperty("jnlp.mc", ClassLoaderHelper.class.getName());
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush makes all of main's output reach the buffer before it is read, and the finally
        // block restores the real stream even if main throws.
        System.setOut(new PrintStream(buf, true));
        try {
            JWSLauncher.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String printed = buf.toString();
        assertTrue(printed.contains("Launching: " + ClassLoaderHelper.class.getName()), printed);
        // The plugin's load message must be printed before its execution message.
        assertTrue(printed.indexOf("I'm Loaded") < printed.indexOf("Execution ..."), printed);
    }

    @Test
    void refusesAMissingOrShortMainClassName() {
        // With jnlp.mc unset, main fails with a RuntimeException; a name that matches no class on
        // the classpath gives ClassNotFoundException instead.
        assertThrows(RuntimeException.class, () -> JWSLauncher.main(new String[0]));
        System.setProperty("jnlp.mc", "a.Short");
        assertThrows(ClassNotFoundException.class, () -> JWSLauncher.main(new String[0]));
    }
}
