package com.ralnoro.iquery.strategies.sas.oma;

import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataSelection;

/**
 * Clones of a data selection that code generation may change (query properties, format types)
 * while the caller's selection stays as it was.
 */
public class CloneDataSelectionFactory
{
    /** A new selection with the same definition as the given one. */
    public static DataSelection createCloneDataSelection(DataSelection dataSelection) throws GenerationException
    {
        try {
            return dataSelection.copy();
        } catch (MetadataException e) {
            throw new GenerationException(e);
        }
    }

    /** Frees a clone made by createCloneDataSelection (nothing for null or a clone already freed). */
    public static void removeOldClonesOfRelational(DataSelection clone)
    {
        if (clone != null && !clone.hasBeenDispose()) {
            clone.dispose();
        }
    }
}
