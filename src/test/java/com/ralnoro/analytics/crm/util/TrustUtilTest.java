/*
 * Checks TrustUtil: its main prints CI and SDM links whose trust ids can be rebuilt from the
 * default key, salt and time they carry, and its hex digests and key expiry follow the
 * KeyValidityPeriod property.
 */
package com.ralnoro.analytics.crm.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class TrustUtilTest {

    @Test
    void mainPrintsLinksWhoseTrustIdsFollowFromTheDefaultKeySaltAndTime() {
        // System.out is captured and restored in finally so main's output can be parsed.
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            TrustUtil.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        String out = buf.toString();
        // Each link's ts value is 20 upper-case hex characters of salt followed directly by the
        // decimal time digits, which the groups separate.
        Matcher ci = Pattern.compile("CI link: tstid=([0-9A-F]+)&ts=([0-9A-F]{20})(\\d+)").matcher(out);
        Matcher sdm = Pattern.compile("SDM link: tstid=([0-9A-F]+)&ts=([0-9A-F]{20})(\\d+)").matcher(out);
        assertTrue(ci.find(), out);
        assertTrue(sdm.find(), out);
        String salt = ci.group(2);
        long time = Long.parseLong(ci.group(3));
        // The CI id is the trust id of the default key over the CI salt string plus the printed
        // salt, at the printed time.
        assertEquals(TrustUtil.getTrustIdInHex(TrustUtil.DEFAULT_TRUST_KEY, TrustUtil.CI_SALT_STRING + salt, time), ci.group(1));
        // The SDM id is rebuilt with an empty key and the same salt and time.
        assertEquals(TrustUtil.getSDMTrustIdInHex("", salt, time), sdm.group(1));
        assertNotEquals(ci.group(1), sdm.group(1));
        // A different key must give a different CI id for the same salt and time.
        assertNotEquals(ci.group(1), TrustUtil.getCITrustIdInHex("another key", salt, time));
    }

    @Test
    void hexDigestsAndKeyExpiry() {
        assertEquals("900150983CD24FB0D6963F7D28E17F72", TrustUtil.md5AsHex("abc"));
        // SHA-512 gives 64 bytes, which is 128 hex characters.
        assertEquals(128, TrustUtil.sha512AsHex("abc").length());
        // The old value is saved so the property can be put back, or removed if it was unset.
        String old = System.getProperty("KeyValidityPeriod");
        try {
            // With a period of 1, a key 30 seconds old is still valid and one 90 seconds old has
            // expired; a time 90 seconds in the future is also treated as expired.
            System.setProperty("KeyValidityPeriod", "1");
            assertFalse(TrustUtil.isExpired(System.currentTimeMillis() - 30_000L));
            assertTrue(TrustUtil.isExpired(System.currentTimeMillis() - 90_000L));
            assertTrue(TrustUtil.isExpired(System.currentTimeMillis() + 90_000L));
        } finally {
            if (old == null) {
                System.clearProperty("KeyValidityPeriod");
            } else {
                System.setProperty("KeyValidityPeriod", old);
            }
        }
    }
}
