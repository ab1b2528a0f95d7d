/*
 * Adds to a data filter the state of the filter subset built for it: subset ID, version, size and
 * the warehouse and ETL refresh dates, plus the ID of a subset data selection component. The five
 * subset fields can be set one at a time, copied in from a FilterSubset, read back as a new
 * FilterSubset or cleared together.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;

import java.util.Date;
import java.util.List;

/**
 * Base class for objects that are compositions of one or more
 * non-composition objects, such as ComplexDataFilter.
 */
public abstract class CompositeDataSelection extends DataFilter
 implements FilterSubsetProducer
{
   private static final long serialVersionUID = 16448L;

   private ID _subsetDataSelectionComponentId;
   private Date _warehouseRefreshDate;
   private Date _etlRefreshDate;
   private double _filterSubsetSize;
   private ID _filterSubsetId;
   private String _filterSubsetVersion;
   
   protected CompositeDataSelection (final DataFilterType type, WorkspaceFlag wsFlag)
   {
      super (type, wsFlag);
   }

   /**
    * Each concrete composite supplies the IDs of the filters it is built from.
    */
   public abstract List<ID> getDataFilterIds ();

   public void setSubsetDataSelectionComponentId (final ID subsetDataSelectionComponentId)
   {
      _subsetDataSelectionComponentId = subsetDataSelectionComponentId;
   }
   
   public ID getSubsetDataSelectionComponentId ()
   {
      return _subsetDataSelectionComponentId;
   }

   public void setFilterSubsetId (ID filterSubsetId)
   {
      _filterSubsetId = filterSubsetId;
   }

   public ID getFilterSubsetId ()
   {
      return _filterSubsetId;
   }
   
   public void setSize (double filterSubsetSize)
   {
      _filterSubsetSize = filterSubsetSize;
   }

   public double getSize ()
   {
      return _filterSubsetSize;
   }
   
   public void setWarehouseRefreshDate (final Date warehouseRefreshDate)
   {
      _warehouseRefreshDate = warehouseRefreshDate;
   }

   public Date getWarehouseRefreshDate ()
   {
      return _warehouseRefreshDate;
   }

   public void setETLRefreshDate (final Date etlRefreshDate)
   {
      _etlRefreshDate = etlRefreshDate;
   }

   public Date getETLRefreshDate ()
   {
      return _etlRefreshDate;
   }

   public void setFilterSubsetVersion(final String filterSubsetVersion)
   {
      // An empty string is stored as null, so getFilterSubsetVersion returns either null or a
      // non-empty version.
      _filterSubsetVersion = (filterSubsetVersion == null || filterSubsetVersion.length() <= 0)
          ? null
          : filterSubsetVersion;
   }
   
   public String getFilterSubsetVersion ()
   {
      return _filterSubsetVersion;
   }
   
   /**
    * Resets the five subset fields to null or zero but leaves the subset data selection component
    * ID unchanged.
    */
   public void clearFilterSubsetInformation ()
   {
      _warehouseRefreshDate = null;
      _etlRefreshDate = null;
      _filterSubsetSize = 0;
      _filterSubsetId = null;
      _filterSubsetVersion = null;     
   }
   
   public void setFilterSubsetInformation (final FilterSubset fs)
   {
      // A null subset is ignored and earlier values stay in place; clearFilterSubsetInformation is
      // the way to remove them.
      if (fs != null)
      {
         setFilterSubsetId (fs.getId ());
         // Going through the setter means an empty version from the subset is stored as null.
         setFilterSubsetVersion (fs.getVersion ());
         setSize (fs.getSize ());
         setWarehouseRefreshDate (fs.getWarehouseRefresh ());
         setETLRefreshDate (fs.getETLRefresh ());
      }
   }
   
   public FilterSubset getFilterSubsetInformation ()
   {
      // Builds a new FilterSubset on each call from the current fields; after
      // clearFilterSubsetInformation it carries a null ID, version and dates and a size of 0.
      return new FilterSubset (getFilterSubsetId (), getFilterSubsetVersion (), getSize (),
         getWarehouseRefreshDate (), getETLRefreshDate ());
   }
}
