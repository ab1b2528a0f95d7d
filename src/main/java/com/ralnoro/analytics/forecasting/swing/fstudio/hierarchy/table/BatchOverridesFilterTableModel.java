/*
 * Paged filter table model whose column count leaves out the processor's display-only variables.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

import com.ralnoro.analytics.forecasting.client.api.filter.FilterProcessor;

public class BatchOverridesFilterTableModel extends AggregatedPageTableModel
{

    public BatchOverridesFilterTableModel(FilterProcessor processor, String filterName, int refreshFilterTag)
    {
        super(processor, filterName, refreshFilterTag);
    }
    

    public BatchOverridesFilterTableModel(FilterProcessor processor, String filterName, int refreshFilterTag,
            int startPage)
    {
        super(processor, filterName, refreshFilterTag, startPage);
    }
    
    
    
    
    @Override
    public int getColumnCount()
    {
       if(getColumnVariables() == null){
           return 0;
       }else if(_processor.getDisplayOnlyVariables() == null){
           return getColumnVariables().length;
       }else{
           // For example, 8 column variables and 2 display-only variables give 6, so the table
           // asks only for columns 0 to 5.
           return getColumnVariables().length - _processor.getDisplayOnlyVariables().size() ;
       }
    }

}
