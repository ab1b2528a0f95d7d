package com.ralnoro.analytics.mfg.warranty.core.persistence.cmd;

import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterSubsetProducer;

import java.util.HashSet;
import java.util.Set;

/**
 * A transmission holder for data selection deletion.
 * It holds the IDs of the deleted 
 *   (a) Simple data filters
 *   (b) Simple filter subsets
 *   
 * A "filter subset" is just another type of filter that
 * may contain logical combination of other filter subsets.
 * At its leaf level, a filter subset may hold the IDs of 
 * underlying simple data filters. For example, the filter
 * subset can be defined by combining two simple data filters
 * with a boolean operator (e.g. AND or OR).
 */
public class DataFilterDeletionHolder 
    extends BaseDTO
{
    private static final long serialVersionUID = 0x4040;
  
    /**
     * Sets hold each ID only once, so recording the same deletion twice has no extra effect.
     */
    private HashSet _idsOfDataFiltersDeleted;
    private HashSet _idsOfFilterSubsetsDeleted;

    public DataFilterDeletionHolder()
    {
        _idsOfDataFiltersDeleted = new HashSet();
        _idsOfFilterSubsetsDeleted = new HashSet();        
    }

    
    /**
     * Call this only if the leaf data filter (i.e. therefore not composite filters 
     * consisting of other filter subsets) has been deleted.
     */
    public void dataFilterDeleted(DataFilter f)
    {
        _idsOfDataFiltersDeleted.add(f.getId());   
        
        // Only filters that produce a subset contribute a subset ID, and a null subset ID is
        // ignored.
        if ( f instanceof FilterSubsetProducer )
        {
            ID filterSubsetId = ((FilterSubsetProducer)f).getFilterSubsetId();
            if ( filterSubsetId != null )
            {
                _idsOfFilterSubsetsDeleted.add(filterSubsetId);
            }
        }
    }

    /**
     * Call this only if the leaf data filter (i.e. therefore not composite filters 
     * consisting of other filter subsets) has been deleted.
     * The filter subset is only recorded for non data selection types.
     */
    public void dataFilterDeleted(DataFilterDescriptor dfd)
    {
        _idsOfDataFiltersDeleted.add(dfd.getId());   
        
        // This overload decides by type instead of instanceof. Data selection types never record a
        // subset, even when they have a subset ID.
        if ( ! DataFilterType.isDataSelectionType( dfd.getType() ) )
        {
            ID filterSubsetId = dfd.getFilterSubsetId();
            if ( filterSubsetId != null )
            {
                _idsOfFilterSubsetsDeleted.add(filterSubsetId);
            }
        }
    }
        
    public void dataSelectionDeleted(ID dataSelectionId)
    {
        // The type is derived from the ID itself, so no filter lookup is needed. Only data
        // selection IDs pass.
        DataFilterType dataFilterType = IDHelper.getDataFilterTypeFromFilterId(dataSelectionId);
        if ( ! DataFilterType.isDataSelectionType( dataFilterType) )
        {
            throw new UnsupportedOperationException ("this method only supports product or events selections, received dataSelectionId="+dataSelectionId);
        }
        _idsOfDataFiltersDeleted.add(dataSelectionId);
    }

    /**
     * Records only the subset ID; the set of deleted data filters is left unchanged.
     */
    public void deleteFilterSubsetOnly(ID filterSubsetId)
    {
        DataFilterType dataFilterType = IDHelper.getDataFilterTypeFromFilterId(filterSubsetId);
        // Only composite data selection types are accepted here.
        if ( ! DataFilterType.isCompositeDataSelectionType( dataFilterType ) )
        {
            throw new UnsupportedOperationException ("this method only supports filter subset (simple or combined filter) IDs, received filterSubsetId="+filterSubsetId);
        }
        _idsOfFilterSubsetsDeleted.add(filterSubsetId);          
    }

    
    /**
     * The live set is returned, so changes made by callers alter this holder.
     */
    public Set getIdsOfDataFiltersDeleted() 
    {
        return _idsOfDataFiltersDeleted;
    }

    public Set getIdsOfFilterSubsetsDeleted() 
    {
        return _idsOfFilterSubsetsDeleted;
    }

}
