package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.client.BaseDO;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Data Object to hold attributes related to an Communication Definition.
 */
public class CommunicationDefinitionConciseInfoDO extends CISharableDefinitionConciseDO implements Comparable
{
   /**
    * Changing this value makes previously serialized instances of this class fail to deserialize.
    */
   private static final long serialVersionUID = 3L;
   /**
    * date modified
    */
   private Date _dateModified;
   /**
    * who modified
    */
   private String _whoModified;
   /**
    * owner
    */
   private String _owner; // Owner of the communication definition
   /**
    * channel name
    */
   private String _channelName;
   /**
    * subject id 
    */
   private String _subjectId;
   /**
    * info map url
    */
   private String _infoMapUrl; // URL to InfoMap page for this communication
                                 // definition
   /**
    * node id 
    */
   private String _nodeDefId;
   /**
    * These lists start as null, and their getters return null until set.
    */
   private List _responseList; // Response objects associated to this definition.
   private List _responseIds;
   private List _seedListIds = null;
   private List _exportDefinitionIds = null;

   /**
    * Creates a definition with its type set to "communicationDefinition".
    */
   public CommunicationDefinitionConciseInfoDO()
   {
      // Every instance starts with this type string, whichever code creates it.
      setType("communicationDefinition");
   }
   /**
    * sets channel name
    * @param channelname
    */
   public void setChannelName(final String channelname)
   {
      // This value is read back through getChannel(), not a getChannelName() method.
      this._channelName = channelname;
   }
   /**
    * @return channel name
    */
   public String getChannel()
   {
      return this._channelName;
   }
   /**
    * sets subject id
    * @param subjectId subject id
    */
   public void setSubjectId(String subjectId)
   {
      // Non-null ids are upper-cased, except the marker "sAsSubjectNotDefined", which is kept as
      // given. Null stays null.
      if (null != subjectId && !"sAsSubjectNotDefined".equals(subjectId))
      {
         subjectId = subjectId.toUpperCase();
      }
      this._subjectId = subjectId;
   }

   /**
    * @return subject id
    */
   public String getSubjectId()
   {
      return this._subjectId;
   }

   /**
    * @return node def id
    */
   public String getNodeDefId()
   {
      return _nodeDefId;
   }
   
   /**
    * sets node def id
    * @param id id
    */
   public void setNodeDefId(final String id)
   {
      _nodeDefId = id;
   }
   /**
    * @return date modified
    */
   @Override
   public Date getDateModified()
   {
      // The date is kept in this class's own field.
      return this._dateModified;
   }

   /**
    * sets date modified
    * @param modDate
    */
   @Override
   public void setDateModified(final Date modDate)
   {
      this._dateModified = modDate;
   }

   /**
    * @return modified user
    */
   @Override
   public String getWhoModified()
   {
      return this._whoModified;
   }
   /**
    * sets modified user
    * @param modifiedUser
    */
   @Override
   public void setWhoModified(final String modifiedUser)
   {
      this._whoModified = modifiedUser;
   }
   /**
    * sets modified user
    * @param user
    */
   public void setModifiedUser(final String user)
   {
      // Writes the same field as setWhoModified.
      this._whoModified = user;
   }
   /**
    * @return owner
    */
   public String getOwner()
   {
      return this._owner;
   }

   /**
    * sets owner
    * @param user
    */
   public void setOwner(final String user)
   {
      this._owner = user;
   }

   /**
    * @return map
    */
   public String getInfoMapUrl()
   {
      return this._infoMapUrl;
   }

   /**
    * sets map
    * @param infoMapUrl
    */
   public void setInfoMapUrl(final String infoMapUrl)
   {
      this._infoMapUrl = infoMapUrl;
   }

   /**
    * @return the name
    */
   @Override
   public String toString()
   {
      // Returns null if no name is set.
      return getName();
   }

   /**
    * Comparable interface. Compares this with the specified object for order.
    * Returns a negative integer, zero, or a positive integer as this object is
    * less than, equal to, or greater than the specified object.
    * @param obj Object the Object to be compared.
    * @return a negative integer, zero, or a positive integer as this object is
    *         less than, equal to, or greater than the specified object.
    */
   @Override
   public int compareTo(final Object obj)
   {
      // Orders by name only. The argument is cast, so it must be an instance of this class.
      return BaseDO.compareStrings(getName(), ((CommunicationDefinitionConciseInfoDO) obj)
               .getName());
   }

   /**
    * @return a String for tracing purpose.
    */
   public String toDebugString()
   {
      // The modified date must be set first, because DateFormat.format rejects null. Only the date
      // part is shown, in the default locale's format.
      return "_name = " + getName() + ", _description = " + getDescription()
               + ", _dateModified = " + DateFormat.getDateInstance().format(_dateModified)
               + ", _whoModified = " + _whoModified + ", _owner = " + _owner
               + ", _channelName = " + _channelName + ", _infoMapUrl = " + _infoMapUrl
               + ", _nodeDefId = " + _nodeDefId + ", _id = " + getId();

   }

   @Override
   public boolean equals(final Object obj)
   {
      boolean retval = false;

      // Equality depends only on the id; a null or non-matching argument gives false.
      if (! (obj instanceof CommunicationDefinitionConciseInfoDO))
      {
         return retval;
      }

      // An instance whose id is null equals only itself.
      final Object otherId = ((CommunicationDefinitionConciseInfoDO) obj).getId();
      retval = otherId == null ? obj == this : otherId.equals(getId());

      return retval;
   }

   /**
    * @return response list
    */
   public List getResponseList()
   {
      // Returns the stored list itself, not a copy.
      return this._responseList;
   }

   /**
    * sets response list
    * @param responseList
    */
   public void setResponseList(final List responseList)
   {
      this._responseList = responseList;
   }

   /**
    * sets response ids
    * @param responseIds
    */
   public void setResponseIds(final List responseIds)
   {
      this._responseIds = responseIds;
   }
   /**
    * sets response ids
    * @param responseIds
    */
   public void setResponseIds(final ArrayList responseIds)
   {
      this._responseIds = responseIds;
   }

   /**
    * @return response ids
    */
   public List getResponseIds()
   {
      return this._responseIds;
   }

   /**
    * @return seed list ids
    */
   public List getSeedListIds()
   {
      return this._seedListIds;
   }
   
   /**
    * sets seed list ids
    * @param seedListIds
    */
   public void setSeedListIds(final List seedListIds)
   {
      this._seedListIds = seedListIds;
   }
   /**
    * sets seed list ids
    * @param seedListIds
    */
   public void setSeedListIds(final ArrayList seedListIds)
   {
      this._seedListIds = seedListIds;
   }
   /**
    * @return export definitions ids
    */
   public List getExportDefinitionIds()
   {
      return this._exportDefinitionIds;
   }

   /**
    * sets export definitions ids
    * @param exportDefinitionIds
    */
   public void setExportDefinitionIds(final List exportDefinitionIds)
   {
      this._exportDefinitionIds = exportDefinitionIds;
   }
   /**
    * sets export definitions ids
    * @param exportDefinitionIds
    */
   public void setExportDefinitionIds(final ArrayList exportDefinitionIds)
   {
      this._exportDefinitionIds = exportDefinitionIds;
   }

    // members the session cycle's callers read and write
    private String _businessContextId;
    private int _numResponses;

    public String getBusinessContextId()
    {
        return _businessContextId;
    }

    public void setBusinessContextId(String value)
    {
        _businessContextId = value;
    }

    public int getNumResponses()
    {
        return _numResponses;
    }

    public void setNumResponses(int value)
    {
        _numResponses = value;
    }

    /** True when communications of this definition write their output to staging tables. */
    private boolean _staging;

    public boolean isStaging() {
        return _staging;
    }

    public void setStaging(boolean staging) {
        _staging = staging;
    }

    /** The folder of the definition. */
    private FolderDO _folder;

    public FolderDO getFolder() {
        return _folder;
    }

    public void setFolder(FolderDO folder) {
        _folder = folder;
    }

    /** The definition for the client's lists: its id, name, description, type, modification date and folder. */
    public CommunicationDefinitionConciseVO toVO(String rootFolderPath) {
        CommunicationDefinitionConciseVO vo = new CommunicationDefinitionConciseVO();
        vo.id = getId();
        vo.name = getName();
        vo.description = getDescription();
        vo.objectType = getType();
        vo.dateModified = getDateModified();
        if (_folder != null) {
            vo.folder = _folder.toFolderVO(rootFolderPath);
        }
        return vo;
    }

    /** As toVO(String); the concise form shows no channel, so the channel definitions are not read. */
    public CommunicationDefinitionConciseVO toVO(java.util.List<ChannelDefinitionDO> allChannels, String rootFolderPath) {
        return toVO(rootFolderPath);
    }
}
