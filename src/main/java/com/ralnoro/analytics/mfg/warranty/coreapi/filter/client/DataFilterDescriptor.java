/*
 * Describes a data filter as a lightweight value: identity, type, name, owner, dates, report
 * count, workspace flag, data sources and types, and the state of its filter subset. The source
 * and type sets are copied out on read and refilled in place on write. For data-selection types,
 * the subset getters return null or 0 whatever was stored, while the matching setters always
 * store. Equality and hashing use only the ID.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.Descriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class DataFilterDescriptor extends BaseDTO implements Descriptor
{
   private static final long serialVersionUID = 16448L;

   private static final String TO_STRING_FORMAT = "[type={0} id={1} name={2} "
      + "owner={3} crtDate={4} modDate={5} dataSources={6} dataTypes={7}]";

   private ID _id;
   private DataFilterType _type;
   private String _name;
   private String _description;
   private UserIdentity _owner;
   private HashSet _dataSources;
   private HashSet _dataTypes;
   private Date _createdDate;
   private Date _modifiedDate;
   private int _numReports;
   /**
    * Fixed at construction; there is no setter.
    */
   private WorkspaceFlag _wsFlg;
   private ID _basedOn;
   private ID _subsetDataSelectionComponentId;
   private ID _filterSubsetId;
   private double _filterSubsetSize;
   private Date _warehouseRefreshDate;
   private Date _etlRefreshDate;
   private String _filterSubsetVersion;
   
   public DataFilterDescriptor (WorkspaceFlag wsFlg)
   {
      _dataSources = new HashSet ();
      _dataTypes = new HashSet ();
      _numReports = 0;
      _filterSubsetSize = 0;
      _wsFlg = wsFlg;
   }

   public ID getId ()
   {
      return _id;
   }
   
   public boolean getIsShared ()
   {
      // Reads the shared flag from the ID, so calling this before setId throws
      // NullPointerException.
      return _id.getIsShared ();
   }

   public void setId (final ID id)
   {
      _id = id;
   }

   public DataFilterType getType ()
   {
      return _type;
   }

   public void setType (final DataFilterType type)
   {
      _type = type;
   }

   public Set getDataSources ()
   {
      // Returns a shallow copy, so changing it does not change this descriptor.
      return (Set) _dataSources.clone ();
   }

   public void setDataSources (final Collection dataSources)
   {
      // The set is cleared first, so a null argument leaves no data sources.
      _dataSources.clear ();
      if (dataSources != null)
      {
         _dataSources.addAll (dataSources);
      }
   }

   public Set getDataTypes ()
   {
      return (Set) _dataTypes.clone ();
   }

   public void setDataTypes (final Collection dataTypes)
   {
      _dataTypes.clear ();
      // No check is made here on which kinds of data types are stored.
      if (dataTypes != null)
      {
         _dataTypes.addAll (dataTypes);
      }
   }

   public UserIdentity getOwner ()
   {
      return _owner;
   }

   public void setOwner (final UserIdentity owner)
   {
      _owner = owner;
   }

   public String getName ()
   {
      return _name;
   }

   public void setName (final String name)
   {
      _name = name;
   }

   public String getDescription ()
   {
      return _description;
   }

   public void setDescription (final String description)
   {
      _description = description;
   }

   public Date getCreatedDate ()
   {
      return _createdDate;
   }

   public void setCreatedDate (final Date createdDate)
   {
      _createdDate = createdDate;
   }

   public Date getModifiedDate ()
   {
      return _modifiedDate;
   }

   public void setModifiedDate (final Date modifyDate)
   {
      _modifiedDate = modifyDate;
   }

   /**
    * Get the number of reports on an analysis that are committed or draft.
    * 
    * @return number of committed or draft reports on the analysis
    */
   public int getNumReports ()
   {
      return _numReports;
   }

   /**
    * Set the number of reports on an analysis that are committed or draft.
    * 
    * @param n number of committed or draft reports
    */
   public void setNumReports (int n)
   {
      _numReports = n;
   }

   /**
    * @return warranty type, or null if the object has no data source ID's
    */
   public WarrantyType getWarrantyType ()
   {
      WarrantyType wrtyType = null;
      // Iterates over a copy of the sources; an empty set returns null.
      Iterator dataSources = this.getDataSources ().iterator ();
      while (dataSources.hasNext ())
      {
         DataSource ds = (DataSource) dataSources.next ();
         // A source whose warranty type is null is passed over, because the next source then sets
         // the value instead of being compared. For example, sources with types null, A, A give A,
         // while A, B throws.
         if (wrtyType == null)
         {
            wrtyType = ds.getWarrantyType ();
         }
         else if (!wrtyType.equals (ds.getWarrantyType ()))
         {
             throw new IllegalStateException 
                ("Multiple warranty types: " + getDataSources ());
         }
      }
      return wrtyType;
   }

   public boolean isInFilterWorkspace ()
   {
      // Both the visible and the hidden filter workspace flags count as the filter workspace; a
      // null flag gives false.
      return WorkspaceFlag.FILTER_WORKSPACE.equals (_wsFlg) 
      || WorkspaceFlag.FILTER_WORKSPACE_HIDDEN.equals (_wsFlg);
   }
   
   public WorkspaceFlag getWorkspaceFlag ()
   {
      return _wsFlg;
   }

   public void setBasedOnDataSelectionId (final ID id)
   {
      _basedOn = id;
   }

   public ID getBasedOnDataSelectionId ()
   {
      return _basedOn;
   }
   
   public void setSubsetDataSelectionComponentId (final ID subsetDataSelectionComponentId)
   {
      _subsetDataSelectionComponentId = subsetDataSelectionComponentId;
   }
   
   public ID getSubsetDataSelectionComponentId ()
   {
      return _subsetDataSelectionComponentId;
   }

   public ID getFilterSubsetId ()
   {
      // Data-selection types have no subset, so null is returned; other types return what
      // setFilterSubsetId stored.
      if (DataFilterType.isDataSelectionType (_type))
      {
         return null;
      }
      else
      {
         return _filterSubsetId;
      }
   }

   public void setFilterSubsetId (final ID filterSubsetId)
   {
      // Stored even for data-selection types, so a later change of type can expose it through the
      // getter.
      _filterSubsetId = filterSubsetId;
   }

   public Date getWarehouseRefreshDate ()
   {
      if (DataFilterType.isDataSelectionType (_type))
      {
         return null;
      }
      else
      {
         return _warehouseRefreshDate;
      }
   }
   
   public void setWarehouseRefreshDate (final Date warehouseRefreshDate)
   {
      _warehouseRefreshDate = warehouseRefreshDate;
   }

   public void setETLRefreshDate (final Date etlRefreshDate)
   {
      _etlRefreshDate = etlRefreshDate;
   }
   
   public Date getETLRefreshDate ()
   {
      if (DataFilterType.isDataSelectionType (_type))
      {
         return null;
      }
      else
      {
         return _etlRefreshDate;
      }
   }

   public String getFilterSubsetVersion ()
   {
      if (DataFilterType.isDataSelectionType (_type))
      {
         return null;
      }
      else
      {
         return _filterSubsetVersion;
      }
   }

   public void setFilterSubsetVersion (final String filterSubsetVersion)
   {
      // Stored as given: unlike CompositeDataSelection, an empty string is not turned into null.
      _filterSubsetVersion = filterSubsetVersion;
   }
   
   public double getSize ()
   {
      if (DataFilterType.isDataSelectionType (_type))
      {
         // Data-selection types report size 0 regardless of the stored value.
         return 0;
      }
      else
      {
         return _filterSubsetSize;
      }
   }

   public void setSize (final double size)
   {
      _filterSubsetSize = size;
   }

   public final String toString ()
   {
      // Formats from copies of the source and type sets; the description, workspace flag and
      // subset fields are left out.
      return MessageFormat.format (TO_STRING_FORMAT, new Object[] { _type,
         _id, _name, _owner, _createdDate, _modifiedDate,
         getDataSources(), getDataTypes() });
   }

   public int hashCode ()
   {
      // Matches equals: only the ID counts, and every descriptor without an ID hashes to 0.
      return _id != null ? _id.hashCode() : 0;
   }

   public boolean equals (final Object obj)
   {
      if (obj instanceof DataFilterDescriptor)
      {
         // A descriptor without an ID equals no object, not even itself; a subclass instance with
         // the same ID counts as equal.
         return _id != null && _id.equals (((DataFilterDescriptor)obj)._id);
      }
      else
      {
         return false;
      }
   }
}
