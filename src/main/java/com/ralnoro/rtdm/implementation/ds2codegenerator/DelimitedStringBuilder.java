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

    /** The parts joined into one name, delimited as one identifier. */
    public static String delimit(String[] parts)
    {
        StringBuilder name = new StringBuilder();
        for (String part : parts)
        {
            name.append(part);
        }
        return delimit(name.toString());
    }

    /** Whether two names are the same once neither is delimited. */
    public static boolean equals(String name1, String name2)
    {
        return (name1 == null) ? (name2 == null) : unDelimit(name1).equals(unDelimit(name2));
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
