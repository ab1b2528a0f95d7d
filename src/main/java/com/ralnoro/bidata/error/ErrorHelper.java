/*
 * Copies each error from one handler into another by calling the target's addError for every
 * entry, so the target's own addError decides what is kept; nothing happens when either handler or
 * the source list is null.
 */
package com.ralnoro.bidata.error;

import java.util.Iterator;
import java.util.List;

public class ErrorHelper
{
    public static void copyAllErrorsFromInto(DataErrorHandlerInterface from, DataErrorHandlerInterface into)
    {
        if (from != null && into != null)
        {
            List<DataError> errors = from.getErrors();
            if (errors != null)
            {
                Iterator<DataError> itor = errors.iterator();
                while (itor.hasNext())
                {
                    into.addError(itor.next());
                }
            }
        }
    }
}
