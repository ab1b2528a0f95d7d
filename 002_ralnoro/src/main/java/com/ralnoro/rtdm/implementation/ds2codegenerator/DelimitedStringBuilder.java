package com.ralnoro.rtdm.implementation.ds2codegenerator;

/**
 * Writes names as DS2 delimited identifiers: in double quotes, with each quote inside doubled;
 * and reads them back.
 */
public final class DelimitedStringBuilder
{
    private DelimitedStringBuilder()
    {
    }

    public static String delimit(String name)
    {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /** The prefix joined to the name, delimited as one identifier. */
    public static String delimit(String prefix, String name)
    {
        return delimit(prefix + name);
    }

    /** A name that is not delimited comes back as it is. */
    public static String unDelimit(String name)
    {
        if (name != null && name.length() >= 2 && name.startsWith("\"") && name.endsWith("\""))
        {
            return name.substring(1, name.length() - 1).replace("\"\"", "\"");
        }
        return name;
    }
}
