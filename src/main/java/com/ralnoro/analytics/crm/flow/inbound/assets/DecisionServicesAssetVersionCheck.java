package com.ralnoro.analytics.crm.flow.inbound.assets;

/**
 * Compares the version numbers that the decision services assets stamp on what they save (dotted numbers such as
 * "6.3.0"), so that a deploy keeps a stored asset that is current or newer.
 */
public final class DecisionServicesAssetVersionCheck
{
    private DecisionServicesAssetVersionCheck()
    {
    }

    /**
     * Whether the first version is the same as or newer than the second (the callers skip a deploy on true and log
     * "Current or newer ... has been found"). Numbers are compared part by part; a missing part counts as 0, and a
     * stored asset without a version is older than any version.
     */
    public static boolean isFirstNewerThanSecond(String first, String second)
    {
        if (first == null || first.trim().length() == 0)
            return second == null || second.trim().length() == 0;
        if (second == null || second.trim().length() == 0)
            return true;
        String[] a = first.trim().split("\\.");
        String[] b = second.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++)
        {
            int c = compare(i < a.length ? a[i] : "0", i < b.length ? b[i] : "0");
            if (c != 0)
                return c > 0;
        }
        return true;
    }

    private static int compare(String x, String y)
    {
        try
        {
            return Long.compare(Long.parseLong(x.trim()), Long.parseLong(y.trim()));
        }
        catch (NumberFormatException e)
        {
            return x.trim().compareTo(y.trim());
        }
    }
}
