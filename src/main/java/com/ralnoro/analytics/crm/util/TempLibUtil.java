/*
 * Resolves the temporary libname for a data selection: a relational processor is populated from
 * the selection, handed to TempLibnameGeneration, which fills its libnames from the same
 * selection, and that generator's libname is returned.
 */
package com.ralnoro.analytics.crm.util;

import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.strategies.sas.oma.relational.subqueries.RelationalDataSelectionProcessor;
import com.ralnoro.iquery.strategies.sas.oma.relational.subqueries.TempLibnameGeneration;

public class TempLibUtil
{
    public static String getTempLibname(final DataSelection dataSelection) throws MetadataException
    {
        String tempLibname = "WORK";
        RelationalDataSelectionProcessor processor = new RelationalDataSelectionProcessor(dataSelection);

        try
        {
            // The processor is populated before the generator is built from it, so the generator
            // reads filled-in state.
            processor.populate();

            final TempLibnameGeneration tempLibnameGeneration = new TempLibnameGeneration(processor);
            tempLibnameGeneration.populateTempLibnames(dataSelection);
            tempLibname = tempLibnameGeneration.getTempLibname();
        }
        catch (final GenerationException e)
        {
            // Any GenerationException is rethrown as the declared MetadataException, keeping the
            // original as its cause.
            final MetadataException me = new MetadataException("getTempLibname()");
            me.initCause(e);
            throw me;
        }
        
        return tempLibname;
    }

}
