package com.ralnoro.analytics.mo.services.impl;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

class SchedulerServiceImplTest {

    /** The main's job: the time stamps, the encoded password and a job name made valid for the scheduler. */
    @Test
    void mainPrintsAValidJobName() {
        PrintStream saved = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            SchedulerServiceImpl.main(new String[0]);
        } finally {
            System.setOut(saved);
        }
        String printed = out.toString();
        assertTrue(printed.contains("{base64}UGFzczk5"), printed);
        assertTrue(printed.contains("valid name2 = job name with hyphens ___ and spaces"), printed);
    }
}
