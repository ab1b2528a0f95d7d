package com.ralnoro.analytics.crm.util.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The content check's cleaning of cell codes. */
class ContentCheckTest {

    /** A character outside the basic plane becomes one underscore, and the characters after it are kept. */
    @Test
    void cleanCellCodeReplacesAnEmojiAndKeepsWhatFollows() {
        assertEquals("_ab", ContentCheck.cleanCellCode("\uD83D\uDE00ab"));
    }
}
