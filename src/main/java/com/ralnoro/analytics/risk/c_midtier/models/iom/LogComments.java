package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;

/**
 * The comments written into the SAS log before the code that the client submits, so that a reader
 * of the log sees what each piece of code does; their texts stand in this package's bundle.
 */
public final class LogComments
{
    private LogComments()
    {
    }

    /**
     * The text of the comment of the key as a one-line SAS comment.
     */
    public static String getShortComment(String key)
    {
        String text = ResourceManager.getResource(LogComments.class, key);
        return "/* " + text.replace("*/", "* /") + " */";
    }
}
