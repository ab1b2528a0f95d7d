/*
 * Checks the MD5 helpers: the hex digest format, how the CI and SDM trust ids are built from key,
 * salt and time, the default key used for a null key, and the age at which a key expires.
 */
package com.ralnoro.analytics.crm.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MD5Test {

    @Test
    void trustIdsDigestKeySaltAndTimeAndOldKeysExpire() {
        // MD5 of "abc" has a well-known value; the expected string also shows the hex comes out in
        // upper case.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", MD5.md5AsHex("abc"));
        long time = 1700000000000L;
        // The CI trust id is the digest of the key, the CI salt string and the time in
        // milliseconds, concatenated in that order.
        assertEquals(MD5.md5AsHex("key" + MD5.CI_SALT_STRING + time), MD5.getCITrustIdInHex("key", time));
        // no key: the default trust key is used
        assertEquals(MD5.getSDMTrustIdInHex(MD5.DEFAULT_TRUST_KEY, time), MD5.getSDMTrustIdInHex(null, time));
        // The two kinds of trust id must differ for the same key and time.
        assertNotEquals(MD5.getCITrustIdInHex("key", time), MD5.getSDMTrustIdInHex("key", time));

        // Sixty seconds old is not yet expired, while 31 minutes old is, so the limit lies
        // somewhere between the two.
        assertFalse(MD5.isExpired(System.currentTimeMillis() - 60_000L));
        assertTrue(MD5.isExpired(System.currentTimeMillis() - 31 * 60_000L));
    }
}
