/*
 * Generates the SAS summary step for a relational data selection by building an
 * ExpandedProcSummaryStatement and appending its generated text to the inherited buffer. Selected
 * items in an output-result role that are summarizable become the measures. Detailed models turn
 * off summing of group values, and the asynchronous-submit system property flips one constructor
 * flag. The delegate writes to the same "_sum" table name that getOutputTableName reports to
 * callers.
 */
package com.ralnoro.iquery.strategies.sas.oma.relational.saslanguage;

import com.ralnoro.iquery.dataservices.DataRetrievalUtil;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.impl.IQSystemProperties;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.SelectedItem;
import com.ralnoro.iquery.strategies.sas.oma.ExpandedProcSummaryStatement;

import java.util.ArrayList;

public class ProcSummaryStatement extends AbstractSASStatement
{
    public ProcSummaryStatement(DataSelection dataSelection, String baseTableName)
        throws GenerationException
    {
        super(dataSelection, baseTableName);
    }
    
    public void prepareSQL()
        throws GenerationException
    {
        _stringBuff.append(generateProcSummary());
    }
    
    public String getOutputTableName()
    {
        // For example, a base table name "q1" gives "q1_sum". The delegate below is given this
        // same name, so the generated step and callers agree on it.
        return _baseTableName + "_sum";
    }
    
    private String generateProcSummary()
        throws GenerationException
    {
        boolean isModelDetailed = DataRetrievalUtil.isModelDetailed(_dataSelection);
               
        ArrayList<DataItem> categories = new ArrayList<DataItem>();
        ArrayList<DataItem> measures = new ArrayList<DataItem>();
        // Items outside an output-result role are skipped. Each remaining item goes to measures
        // when it is summarizable and to categories otherwise.
        for(SelectedItem si : _dataSelection.getSelectedItems())
        {
            DataItem dataItem = si.getItem();
            Role role = si.getRole();
            if(Role.isOutputResultRole(_dataSelection, role))
            {
                boolean isItemToSummarize = DataRetrievalUtil.isSummarizableItem(dataItem);
                if (isItemToSummarize)
                {
                    measures.add(dataItem);
                }
                else
                {
                    categories.add(dataItem);
                }
            }
        }
        
        // Detailed models do not sum group values.
        boolean sumGroupValues = true;
        if( isModelDetailed )
            sumGroupValues = false;
        
        // The negation of this setting is passed to the delegate, so asynchronous submission turns
        // that flag off.
        boolean isAsync = IQSystemProperties.isSasSubmitAsync();
        
        ExpandedProcSummaryStatement statement =
            new ExpandedProcSummaryStatement(_dataSelection,
                                             _baseTableName,
                                             false,
                                             false,
                                             null,
                                             measures,
                                             getOutputTableName(),
                                             true,
                                             true,
                                             true,
                                             !isAsync,
                                             sumGroupValues,
                                             null,
                                             true,
                                             false, 
                                             false);    
        // The delegate needs this statement's processor and factory before prepareSQL runs, and
        // writeSQL only returns text after prepareSQL has built it.
        statement.setDataSelectionProcessor(getDataSelectionProcessor());        
        statement.setSQLFactory(getSQLFactory());
        statement.prepareSQL();
        String code = statement.writeSQL();

        return code;
    }
}
