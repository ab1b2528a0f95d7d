package com.ralnoro.analytics.mo.project.views;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

class ProjectsTableViewerTest {

    /** The main: negative infinity (a scenario without objective value) orders before a finite value. */
    @Test
    void mainPrintsTheOrderOfAMissingObjectiveValue() {
        PrintStream saved = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            ProjectsTableViewer.main(new String[0]);
        } finally {
            System.setOut(saved);
        }
        assertEquals("compare = -1", out.toString().trim());
    }
}
