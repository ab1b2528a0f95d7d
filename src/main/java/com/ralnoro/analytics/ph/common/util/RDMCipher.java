package com.ralnoro.analytics.ph.common.util;

import com.ralnoro.util.SasPasswordEncodingException;
import com.ralnoro.util.SasPasswordString;

/**
 * Passwords of the system resources (JDBC connections, web services, batch data sources) are kept
 * in the metadata in the platform's stored-password encoding; this gives back the password that
 * the connection is opened with.
 */
public final class RDMCipher
{
    private RDMCipher()
    {
    }

    public static String decrypt(String password) throws SasPasswordEncodingException
    {
        return SasPasswordString.decode(password);
    }
}
