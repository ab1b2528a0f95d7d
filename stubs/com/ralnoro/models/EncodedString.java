// Stand-in for the platform's prompt values (com.ralnoro.models.EncodedString): a text value kept in an encoded form,
// with the name of its encoding; it is handed on as it is, never decoded here.
package com.ralnoro.models;

import java.io.Serializable;

public class EncodedString implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String encoding;
    private final String value;

    public EncodedString(String encoding, String value)
    {
        this.encoding = encoding;
        this.value = value;
    }

    public String getEncoding()
    {
        return encoding;
    }

    /** The encoded text. */
    public String getValue()
    {
        return value;
    }
}
