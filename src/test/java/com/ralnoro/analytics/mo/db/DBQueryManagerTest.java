package com.ralnoro.analytics.mo.db;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

class DBQueryManagerTest {

    /** The main's job: the ids shared with and the ids using the input data, each once. */
    @Test
    void mainMergesUserIdsWithoutDuplicates() {
        PrintStream saved = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            DBQueryManager.main(new String[0]);
        } finally {
            System.setOut(saved);
        }
        assertEquals("1 2 4 5", out.toString().trim().replaceAll("\\s+", " "));
    }
}
