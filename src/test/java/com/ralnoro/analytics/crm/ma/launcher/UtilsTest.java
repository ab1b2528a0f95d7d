/*
 * Tests two string helpers of the launcher's Utils: decoding backslash-u escapes with trimming,
 * and joining the last parts of a path.
 */
package com.ralnoro.analytics.crm.ma.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class UtilsTest {

    @Test
    void unicodeEscapedArgumentsAreDecodedAndEveryArgumentTrimmed() {
        // The doubled backslash makes the input a literal backslash-u sequence, which must decode
        // to accented characters while the surrounding spaces are dropped.
        assertEquals("\u00e9t\u00e9", Utils.unicodeDecodeAndTrim("  \\u00e9t\\u00e9 "));
        assertEquals("plain", Utils.unicodeDecodeAndTrim("  plain "));
        // a marker without four hexadecimal digits is no code: the argument stays as given
        assertEquals("a\\uzzzz", Utils.unicodeDecodeAndTrim("a\\uzzzz"));
        assertEquals(null, Utils.unicodeDecodeAndTrim(null));
    }

    @Test
    void trailingBarrelsOfAPathAreJoined() {
        // For a/b/c.txt with 2, the last two parts are joined last first with an underscore,
        // giving c.txt_b; a name with no separator is only trimmed.
        assertEquals("c.txt_b", Utils.getTrailingBarrelsOfFileName("a/b/c.txt", 2));
        assertEquals("name", Utils.getTrailingBarrelsOfFileName(" name ", 2));
    }
}
