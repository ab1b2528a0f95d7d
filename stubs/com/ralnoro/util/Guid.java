// Stand-in for the platform's general helpers (com.ralnoro.util.Guid): globally unique identifiers.
package com.ralnoro.util;

import java.util.UUID;

public final class Guid
{
    private Guid()
    {
    }

    /** A new random unique identifier, 32 hexadecimal digits. */
    public static String makeGuid()
    {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
