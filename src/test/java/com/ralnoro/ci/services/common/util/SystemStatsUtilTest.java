/*
 * Checks the format of SystemStatsUtil.getHeapStats and that its figures are byte counts divided
 * by 1000.
 */
package com.ralnoro.ci.services.common.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class SystemStatsUtilTest {

    @Test
    void reportsTheHeapInThousandsOfBytes() {
        String stats = SystemStatsUtil.getHeapStats();
        // max may be negative, as the heap reports -1 for an undefined maximum; the expected text
        // has no space after the comma before max.
        Matcher m = Pattern.compile("Heap stats \\{ used=(\\d+)K, committed=(\\d+)K,max=(-?\\d+)K, init=(\\d+)K \\}").matcher(stats);
        assertTrue(m.matches(), stats);
        long used = Long.parseLong(m.group(1));
        long committed = Long.parseLong(m.group(2));
        assertTrue(used > 0 && used <= committed, stats);
        // For example, 256,000,000 bytes of totalMemory gives 256000K; the reported committed
        // figure may differ from this by less than 64,000K.
        assertTrue(Math.abs(committed - Runtime.getRuntime().totalMemory() / 1000) < 64 * 1000, stats);
    }
}
