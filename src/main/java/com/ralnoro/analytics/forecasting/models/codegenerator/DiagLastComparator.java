package com.ralnoro.analytics.forecasting.models.codegenerator;

import com.ralnoro.analytics.forecasting.model.support.MappedModel;

import java.util.Comparator;

/**
 * A comparator of names or mapped models which places any name that starts with the
 * letters "DIAG" last.
 */

public class DiagLastComparator
    implements Comparator
{

    /**
     * Accepts two Strings or two MappedModels, compared by name. A mixed pair, or any other type,
     * throws InvalidComparisonException.
     */
    public int compare(Object o1, Object o2)
    {
        int ans = 0;
        try
          {
              String name1 = (String) o1;
              String name2 = (String) o2;
              ans = compareStrings(name1, name2);

          } catch (ClassCastException e)
          {
              try
                {
                    MappedModel mm1 = (MappedModel) o1;
                    MappedModel mm2 = (MappedModel) o2;
                    ans = compareStrings(mm1.name(), mm2.name());
                } catch (ClassCastException ee)
                {
                    throw new InvalidComparisonException(this, o1, o2);
                }
          }

        return ans;
    }

    /**
     * A name starting with DIAG, in any case, sorts after every name that does not. Within each
     * group, the order is plain case-sensitive compareTo, so "diagA" follows "Zeta".
     */
    private int compareStrings(String name1, String name2)
    {
        int ans;

        // First handle cases where DIAG matters.
        if (startsWithDiag(name1) ^ startsWithDiag(name2))
        {
            // starts with DIAG only on one of them. Place it later.
            if (startsWithDiag(name1))
                ans = 1;
            else
                ans = -1;

        } else
        {
            // It doesn't matter with respect to DIAG. So compare them
            // in a normal way
            ans = name1.compareTo(name2);
        }
        return ans;
    }

    /**
     * Checks if this name starts with "DIAG", ignoring case.
     *
     * @return true or false.
     */
    private boolean startsWithDiag(String s)
    {
        String upperCasedName = s.toUpperCase();
        return upperCasedName.startsWith("DIAG");
    }

}
