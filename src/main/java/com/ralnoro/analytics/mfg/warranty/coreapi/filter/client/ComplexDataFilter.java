/*
 * Holds a filter of type COMPLEX that lists the IDs of its member filters and keeps its own sets
 * of data sources and data types. Getters hand out shallow copies and setters refill the
 * collections in place, so callers never hold the live collections. setDataTypes also requires at
 * least one product type and one claim type.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ComplexDataFilter extends CompositeDataSelection
{
   private static final long serialVersionUID = 16448L;

   /**
    * Member filter IDs in the order given to setDataFilterIds; duplicates are kept.
    */
   private ArrayList _dataFilters;
   private HashSet _dataSources;
   private HashSet _dataTypes;
   private boolean _hasFilterOptionsTable;

   public ComplexDataFilter (final WorkspaceFlag wsFlag)
   {
      super (DataFilterType.COMPLEX, wsFlag);
      _dataFilters = new ArrayList ();
      _dataSources = new HashSet ();
      _dataTypes = new HashSet ();
   }

   @Override
   public Object clone ()
   {
      ComplexDataFilter clone = (ComplexDataFilter) super.clone ();
      // Each collection is copied so the clone's collections can change independently, but the
      // elements themselves are still shared with the original.
      clone._dataFilters = (ArrayList) _dataFilters.clone ();
      clone._dataSources = (HashSet) _dataSources.clone ();
      clone._dataTypes = (HashSet) _dataTypes.clone ();
      return clone;
   }

   @Override
   public Set getDataSources ()
   {
      return (Set) _dataSources.clone ();
   }

   @Override
   public void setDataSources (final Collection dataSources)
   {
      // A null collection leaves the set empty rather than failing.
      _dataSources.clear ();
      if (dataSources != null)
      {
         _dataSources.addAll (dataSources);
      }
   }

   @Override
   public Set getDataTypes ()
   {
      return (Set) _dataTypes.clone ();
   }

   @Override
   public void setDataTypes (final Collection dataTypes)
   {
      _dataTypes.clear ();
      // Null or empty input only clears the set and skips the product/claim check, so an empty
      // type set is accepted.
      if ( (dataTypes != null) && (!dataTypes.isEmpty ()))
      {
         // Types are added before they are checked, so when an exception is thrown below the set
         // already holds the rejected types.
         _dataTypes.addAll (dataTypes);

         // check product / claim mix
         int nProdDataTypes = 0;
         int nClaimDataTypes = 0;
         Iterator itr = _dataTypes.iterator ();
         while (itr.hasNext ())
         {
            DataType dt = (DataType) itr.next ();
            if (dt.getDataSelectionType ().equals (DataSelectionType.PRODUCT))
            {
               nProdDataTypes++;
            }
            else if (dt.getDataSelectionType ().equals (DataSelectionType.CLAIM))
            {
               nClaimDataTypes++;
            }
            else
            {
               // Any selection type other than PRODUCT or CLAIM aborts at the first such element
               // met in the set's iteration order.
               throw new IllegalArgumentException ("Unknown data selection type: " +
                  dt.getDataSelectionType ());
            }
         }
         // For example, one PRODUCT type and one CLAIM type give counts 1 and 1 and pass, while
         // two PRODUCT types give 2 and 0 and throw.
         if ( (nProdDataTypes == 0) || (nClaimDataTypes == 0) || (nProdDataTypes + nClaimDataTypes < 2))
         {
            throw new IllegalArgumentException (
               "List does not contain at least one product and one claim data type.");
         }
      }
   }

    public List getDataFilterIds ()
    {
        return (List) _dataFilters.clone();
    }

    public void setDataFilterIds(final List filters)
    {
        _dataFilters.clear();
        if (filters != null)
        {
            int nFilters = filters.size();
            for (int i = 0; i < nFilters; ++i)
            {
                // Each element must be an ID; any other element raises ClassCastException after
                // the earlier elements have already been added.
                final ID id = (ID) filters.get(i);
                _dataFilters.add(id);
            }
        }
    }
    
    public void setHasFilterOptionsTable(final boolean set)
    {
    	_hasFilterOptionsTable = set;
    }
    
    public boolean getHasFilterOptionsTable()
    {
    	return _hasFilterOptionsTable;
    }
}
