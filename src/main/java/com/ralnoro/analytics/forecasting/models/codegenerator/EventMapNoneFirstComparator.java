package com.ralnoro.analytics.forecasting.models.codegenerator;

import com.ralnoro.analytics.forecasting.model.support.EventEntry;
import com.ralnoro.analytics.forecasting.model.support.MappedModel;

import java.util.Comparator;

/**
 * A comparator of event mapping instances which places the entry named
 * "_NONE_" first. Strings are compared directly; EventEntry objects are
 * unpacked into their symbol names through the mapped model, and then the
 * symbol names are compared.
 * 
 * Comparing EventEntry objects requires the constructor that takes the
 * mapped model.
 */

public class EventMapNoneFirstComparator
  implements Comparator
  {
    /**
     * Required for comparing EventEntry objects, which are resolved to their symbol names through
     * this mapped model.
     */
    public EventMapNoneFirstComparator (MappedModel mappedModel)
      {
        this ();
        _mappedModel = mappedModel;
      }

    /**
     * Instances built this way can compare Strings only. Comparing EventEntry objects then throws
     * an Error.
     */
    public EventMapNoneFirstComparator ()
      {
        // Only usable for comparing strings.
      }

    /**
     * Strings are tried first. On a cast failure, the mapped model is required, and then both
     * arguments must be EventEntry objects. A mixed pair or any other type throws
     * InvalidComparisonException.
     */
    public int compare (Object o1, Object o2)
      {
        int ans = 0;
        try
          {
            String name1 = (String) o1;
            String name2 = (String) o2;
            ans = compareStrings (name1, name2);

          }
        catch (ClassCastException e)
          {
            // Not strings: convert EventEntries to their symbol names,
            // which needs the mapped model.
            if (null == _mappedModel)
              {
                throw new Error (
                        "Wrong constructor used for EventEntry comparison. "
                                + "Comparator ned the mapped model");
              }
            try
              {
                EventEntry ee1 = (EventEntry) o1;
                EventEntry ee2 = (EventEntry) o2;
                String symbol1 = _mappedModel.getSymbolNameFor (ee1);
                String symbol2 = _mappedModel.getSymbolNameFor (ee2);
                ans = compareStrings (symbol1, symbol2);
              }
            catch (ClassCastException ee)
              {
                throw new InvalidComparisonException (this, o1, o2);
              }
          }
        return ans;
      }

    /**
     * "_NONE_", in any case, sorts before every other name. Two non-NONE names use case-sensitive
     * compareTo, so "_none_" precedes "A", and "A" precedes "b".
     */
    private int compareStrings (String name1, String name2)
      {
        int ans;

        // String comparison. The one with "_NONE_" is put first.
        if (isNONE (name1) ^ isNONE (name2))
          {
            // Only one of them is NONE. Place it first.
            if (isNONE (name1))
              ans = -1;
            else
              ans = 1;
          }
        else
          {
            // It doesn't matter with respect to NONE. So compare them
            // in a normal way
            ans = name1.compareTo (name2);
          }
        return ans;
      }

    /**
     * Checks if this other string is NONE.
     * 
     * @return true or false.
     */
    private boolean isNONE (String s)
      {
        // Calling equalsIgnoreCase on the literal makes a null argument yield false instead of
        // throwing.
        return "_NONE_".equalsIgnoreCase (s);
      }

    private MappedModel _mappedModel = null;

  }
