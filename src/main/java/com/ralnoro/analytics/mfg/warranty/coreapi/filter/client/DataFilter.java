package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * DataFilter objects are definitions of either (a) a filter for dynamically 
 * selecting data or (b) a static subset of the data to-date.  DataFilter
 * itself is not visible to API users - a subclass must be used.
 */
public abstract class DataFilter extends BaseDTO
{
   private static final long serialVersionUID = 16448L;

   /**
    * Placeholders {0} to {8} follow the array order in toString. The owner slot prints _author.
    */
   private static final String TO_STRING_FORMAT = "[type={0} id={1} basedOn={2} name={3} "
      + "owner={4} crtDate={5} modDate={6} dataSources={7} dataTypes={8}]";

   private ID _id;
   private UserIdentity _author;
   private String _name;
   private String _description;
   private final DataFilterType _type;
   private Date _createdDate;
   private Date _modifiedDate;
   /**
    * -1 means the report count is unknown until setNumReports is called.
    */
   private int _numReports = -1;
   private WorkspaceFlag _wsFlag;
   private ID _basedOn;
   private ArrayList _referencedBy;
   private UserIdentity _fsOwner;

   protected DataFilter (final DataFilterType type, final WorkspaceFlag wsFlag)
   {
      // Starts empty so getReferencedBy never returns null.
      _referencedBy = new ArrayList (0);
      _type = type;
      _wsFlag = wsFlag;
   }

   /**
    * Copy for another workspace. The ID is cleared and the workspace flag replaced. The author and
    * filter subset owner are set explicitly from this object.
    */
   public Object clone (WorkspaceFlag wsFlag)
   {
      // Calls the overridable clone(), so subclass copying such as ComplexDataFilter's collections
      // applies here too.
      DataFilter clone = (DataFilter) clone ();
      // With a null ID the copy equals no filter and hashes to 0 until setId is called.
      clone._id = null; // Clear the ID this object was copied from.
      clone._wsFlag = wsFlag; // Set the workspace flag for the clone.
      clone._author = _author;
      clone._fsOwner = _fsOwner;       
      return clone;
   }

   @Override
   public Object clone ()
   {
      try
      {
         DataFilter clone = (DataFilter) super.clone ();
         clone._referencedBy = new ArrayList (_referencedBy);
         return clone;
      }
      catch (CloneNotSupportedException e)
      {
         // The checked exception becomes an Error, so callers of clone() need no handler.
         throw new Error ("Assertion failure");
      } 
   }

   public ID getId ()
   {
      return _id;
   }

   public void setId (final ID id)
   {
      _id = id;
   }

   public DataFilterType getType ()
   {
      return _type;
   }
   
   public abstract Set getDataSources ();

   public abstract void setDataSources (final Collection dataSources);

   public abstract Set getDataTypes ();

   public abstract void setDataTypes (final Collection dataTypes);

   /**
   * @return data source group ID, or null if object has no data source ID's.
   */
   public ID getDataSourceGroupId ()
   {
      // Returns null when there are no data sources. Sources from two different groups throw
      // IllegalStateException.
      ID dsGrpId = null;
      Iterator dataSources = this.getDataSources ().iterator ();
      while (dataSources.hasNext ())
      {
         DataSource ds = (DataSource) dataSources.next ();
         if (dsGrpId == null)
         {
            dsGrpId = ds.getGroupId ();
         }
         else if (!dsGrpId.equals (ds.getGroupId ()))
         {
            throw new IllegalStateException ("Multiple data source groups: " + getDataSources ());
         }
      }
      return dsGrpId;
   }

   /**
   * @return warranty type, or null if the object has no data source ID's
   */
   public WarrantyType getWarrantyType ()
   {
      // Returns null when there are no data sources. Sources with two different warranty types
      // throw IllegalStateException.
      WarrantyType wrtyType = null;
      Iterator dataSources = this.getDataSources ().iterator ();
      while (dataSources.hasNext ())
      {
         DataSource ds = (DataSource) dataSources.next ();
         if (wrtyType == null)
         {
            wrtyType = ds.getWarrantyType ();
         }
         else if (!wrtyType.equals (ds.getWarrantyType ()))
         {
            throw new IllegalStateException ("Multiple warranty types: " + getDataSources ());
         }
      }
      return wrtyType;
   }

   public UserIdentity getOwner ()
   {
      return _author;
   }

   public void setOwner (final UserIdentity owner)
   {
      _author = owner;
   }
   
   public UserIdentity getFilterSubsetOwner ()
   {
      return _fsOwner;
   }
   
   public boolean isAuthorAndFsOwnerSame ()
   {
      // True when either owner is null; false only when both are set and differ.
      boolean isSame = true;
      
      if (_fsOwner != null && _author != null)
      {
         if (!_fsOwner.equals (_author))
         {
            isSame = false;
         }
      }
      
      return isSame;
   }
   
   public void setFilterSubsetOwner (final UserIdentity fsOwner)
   {
      _fsOwner = fsOwner;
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
    * @return number of committed or draft reports on the analysis, or -1 if unknown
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
   
   public boolean isInFilterWorkspace ()
   {
      return WorkspaceFlag.isFilterWorkspaceFlag (_wsFlag);
   }
   
   public boolean isInProjectWorkspace ()
   {
      return WorkspaceFlag.isProjectWorkspaceFlag (_wsFlag);
   }

   public boolean isInReportWorkspace ()
   {
      return WorkspaceFlag.isReportWorkspaceFlag (_wsFlag);
   }

   public boolean isDirectlyReferencedByProjectDataNodeOrReport ()
   {
      return WorkspaceFlag.isNonFilterWorkspaceParentFlag (_wsFlag);
   }

   public boolean isNonFilterWorkspaceDataFilterComponent ()
   {
      return WorkspaceFlag.isNonFilterWorkspaceComponentFlag (_wsFlag);
   }
   
   public boolean isDataFilterComponentOnly ()
   {
      return WorkspaceFlag.isWorkspaceComponentOnlyFlag (_wsFlag);
   }
   
   public WorkspaceFlag getWorkspaceFlag ()
   {
      return _wsFlag;
   }

   public void setBasedOnDataSelectionId (final ID basedOn)
   {
      _basedOn = basedOn;
   }

   public ID getBasedOnDataSelectionId ()
   {
      return _basedOn;
   }

   /**
    * Set the IDs of DataSelection filters that reference this filter as their base.
    * They are kept only when this filter is in the filter workspace.
    */
   public void setReferencedBy (final Collection referencedBy)
   {
      final Collection source = (referencedBy == _referencedBy) ? new ArrayList (referencedBy) : referencedBy;
      _referencedBy.clear ();
      // The list is cleared in every case. It is refilled only when the workspace flag fixed at
      // construction, or set by clone(WorkspaceFlag), is a filter workspace flag.
      if (isInFilterWorkspace () && (referencedBy != null))
      {
         _referencedBy.addAll (source);
      }
   }

   /**
    * Get the IDs of DataSelection filters that reference this DataSelection as their base.
    * 
    * @return a collection of ID objects, possibly empty
    */
   public Collection getReferencedBy ()
   {
      // Returns the live list rather than a copy, so changes made by callers change this filter.
      return _referencedBy;
   }

   /**
    * Return true if this filter is effectively the same as the other.
    */
    public boolean equivalent (final DataFilter f)
    {
        // Check data sources and types.
        if (!getType ().equals (f.getType ()) || (getDataSourceGroupId () == null ? f.getDataSourceGroupId () != null
            : !getDataSourceGroupId ().equals (f.getDataSourceGroupId ())))
        {
            return false;
        }
        Set dataTypes = getDataTypes ();
        Set fDataTypes = f.getDataTypes ();
        // The size check plus containment makes this a set equality test on data types.
        if (dataTypes.size () != fDataTypes.size ())
        {
            return false;
        }
        Iterator itr = dataTypes.iterator ();
        while (itr.hasNext ())
        {
            if (!fDataTypes.contains (itr.next ()))
            {
                return false;
            }
        }

        // Casting f is backed by the type equality checked above.
        if (DataFilterType.isDataSelectionType (getType ()))
        {
            // Check input fields.
            return InputFieldHolder.equivalentInputFieldLists
                (((DataSelection) this).getInputFields (), 
                ((DataSelection) f).getInputFields ());
        }
        else if (DataFilterType.SUBSETTING.equals (getType ()))
        {
            // Check the analysis type chains.
            boolean equivAnalTypeChains = ((SubsettingDataFilter) this).getAnalysisTypeChain ().equals
                (((SubsettingDataFilter)f).getAnalysisTypeChain ());
            
            // Check the drill types.
            boolean equivDrillTypes = ((SubsettingDataFilter) this).getDrillType ().equals
                (((SubsettingDataFilter)f).getDrillType ());
            
            // Check the drill information.
            List thisDrillInfo = ((SubsettingDataFilter)this).getDrillInformation ();
            List otherDrillInfo = ((SubsettingDataFilter)f).getDrillInformation ();
            // List.equals compares in order, so the same drill entries in a different order are
            // not equivalent.
            boolean equalDrillInfo = thisDrillInfo.equals (otherDrillInfo);
            
            return equivAnalTypeChains && equivDrillTypes && equalDrillInfo;
        }
        else
        {
            // Any other type is equivalent once the type, group and data types match.
            return true;
        }   
    }

   public final String toString ()
   {
      return MessageFormat.format (TO_STRING_FORMAT, new Object[] { _type, _id, _basedOn, _name, _author,
         _createdDate, _modifiedDate, getDataSources(), getDataTypes()});
   }
   
   public int hashCode ()
   {
      // Identity is the ID alone. A filter without an ID hashes to 0.
      return _id != null ? _id.hashCode () : 0;
   }

   public boolean equals (final Object obj)
   {
      if (obj instanceof DataFilter)
      {
         // A filter with a null ID equals nothing, itself included.
         return _id != null && _id.equals (((DataFilter) obj)._id);
      }
      else
      {
         return false;
      }
   }
}
