/*
 * Decides whether a data selection needs the relational post-processing generation path and, when
 * it does, builds that generation around a RelationalPostProcessFactory created for the model.
 * canHandle is a static test that needs no instance. checkValid adds a ranked-item limit on top of
 * the inherited validation.
 */
package com.ralnoro.iquery.strategies.sas.oma.relational.saslanguage;

import com.ralnoro.iquery.dataservices.DataRetrievalUtil;
import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.Export;
import com.ralnoro.iquery.metadata.business.ExportRule;
import com.ralnoro.iquery.metadata.business.ExportType;
import com.ralnoro.iquery.strategies.sas.oma.FractionOfTotalUtilImpl;
import com.ralnoro.iquery.strategies.sas.oma.relational.SQLGeneration;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.util.List;

public class RelationalPostProcessGeneration extends SQLGeneration 
{
    public RelationalPostProcessGeneration(DataSelection model) 
    	throws GenerationException
    {
        _factory = new RelationalPostProcessFactory(model);
    }

    protected void checkValid(DataSelection selection) 
        throws GenerationException 
    {
        // The inherited checks run first, so their failures are reported before the ranked-item
        // count is looked at.
        super.checkValid(selection);
        
        // Fence more than 1 ranked item for now, rest of generation code
        // expects analysisModel to be defined with at most 1 ranked item.
        int rankedItemCount = DataRetrievalUtil.getRankedItemCount(selection);
        // Zero or one ranked item passes. Two or more throw a GenerationException carrying a
        // localized message.
        if (rankedItemCount > 1)
        {
            MessageFormatter mft = IQDataServicesResourceBundle.getMessageFormatter(
                "RelationalPostProcessGeneration.checkValid.RankedItemsCount.txt");
            throw new GenerationException(mft);
        }
    }

    /**
     * Returns true when the model is ranked, grand totaled, has items compared to the grand total,
     * or is sorted by hidden aggregates, or when its first effective export rule is one of the
     * listed export kinds or has a metalib in effect; otherwise it returns false.
     */
    public static boolean canHandle(DataSelection model) 
    	throws GenerationException
    {
        boolean usesPostProcess = false;

        boolean isModelRanked = DataRetrievalUtil.isModelRanked(model);    
        if( isModelRanked )
        {
            usesPostProcess = true;
        }
        else
        {
            boolean isGrandTotaled = DataRetrievalUtil.isModelGrandTotal(model);
            if( isGrandTotaled )
            {
                usesPostProcess = true;
            }
            else
            {
                boolean itemsCompareToTotal = 
                    FractionOfTotalUtilImpl.checkGrandTotalComparisonItems(model);
                if(itemsCompareToTotal)
                {
                    usesPostProcess = true;
                }
                else
                {
                    boolean isSortingStepNeeded = RelationalSortingStep.isModelSortedByHiddenAggregates(model);
                    if (isSortingStepNeeded)
                        usesPostProcess = true;
                }
       }
       
           // Certain export kinds always need post processing.
           List<ExportRule> returnList = model.getEffectiveRules(ExportRule.class);
           if(!returnList.isEmpty())
           {
        	   Export export = returnList.get(0).getExport();
                if (export.getUsage() == ExportType.CSV
                		|| export.getUsage() == ExportType.JSON
                		|| export.getUsage() == ExportType.LASR_RESULT_SET
                		|| export.getUsage() == ExportType.EXPORT_AND_LASR_SAS_LIBNAME
                		|| export.getUsage() == ExportType.EXPORT_AND_LASR_SAS_OMALIB
                		||export.isMetalibInEffect())
                	 usesPostProcess = true;
           }
           
       }
        
        return usesPostProcess;
    }

}
