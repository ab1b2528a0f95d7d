package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the version history of an element in the MA data model.
 *
 */

public class VersionHistoryDO extends BaseDO {
   /**
    * Changing this value stops instances serialized under the old value from deserializing into
    * this class.
    */
   private static final long serialVersionUID = 1L;

   /**
    * List of the version entries for this object.
    */
   private List<VersionEntryDO> _versionEntries = new ArrayList<VersionEntryDO>();

   public VersionHistoryDO() {
   }

   /**
    * Returns a list of VersionEntryDO objects that each represent a point in time in the element
    * history.
    */
   public List<VersionEntryDO> getVersionEntries() {
      // Returns the live list, not a copy, so changes made by the caller alter this history. May
      // be null after setVersionEntries(null).
      return _versionEntries;
   }

   public void setVersionEntries(List<VersionEntryDO> versionEntries) {
      // Stores the reference as given, without copying, and accepts null. createNewVersion
      // replaces a null list before adding to it.
      _versionEntries = versionEntries;
   }

   /**
    * Add a new VersionEntryDO object, based on the values passed. The versionIndex is incremented
    * to be one higher than the last version.
    *
    * @param user the user that originated this version change.
    * @param comment optional text comment describing the changes in this version.
    *
    * @see VersionEntryDO
    */
   public void createNewVersion(MAUser user, String comment) {
      // user must not be null, since its user name is read before anything else happens.
      createNewVersion(user.getUserName(), comment);
   }

   /**
    * Add a new VersionEntryDO object, based on the values passed. The versionIndex is incremented
    * to be one higher than the last version.
    *
    * @param userName the name of the user that originated this version change.
    * @param comment optional text comment describing the changes in this version.
    *
    * @see VersionEntryDO
    */
   public void createNewVersion(String userName, String comment) {
      // Recreates the list if setVersionEntries(null) left it empty-handed, so adding a version
      // never fails on a null list.
      if (_versionEntries == null) {
         _versionEntries = new ArrayList<VersionEntryDO>();
      }

      // The index comes from the highest existing index, not from the list size, so gaps are kept.
      // For example, entries with indexes 1, 4 and 2 give 5, and an empty list gives 1.
      VersionEntryDO versionEntry = new VersionEntryDO(getNextVersionIndex(), userName, comment);

      _versionEntries.add(versionEntry);
   }

   /**
    * Determines what the "next version" is, by finding the highest "version index" and then adding
    * 1.
    *
    * @return the "next versionIndex" value to use, based on the current list of version entries.
    */
   private int getNextVersionIndex() {
      return getMaxVersionIndex() + 1;
   }

   /**
    * Determines what the max version index is, for all version entry elements
    */
   public int getMaxVersionIndex() {
      // Starting at 0 means a null or empty list, or one holding only entries at -1, reports 0.
      // The next version is then 1. Every element must be non-null, because each is read without a
      // check.
      int versionIndex = 0;

      if (_versionEntries != null) {
         for (VersionEntryDO vdo : _versionEntries) {
            if (vdo.getVersionIndex() > versionIndex) {
               versionIndex = vdo.getVersionIndex();
            }
         }
      }

      return versionIndex;
   }

   /**
    * Get the current VersionEntryDO, which is the last version entry.
    *
    * @return the current VersionEntryDO, which is the last version entry.
    */
   public VersionEntryDO getCurrentVersionEntryDO() {
      // "Current" means last by list position, not highest version index. The two differ if
      // entries were stored out of order.
      VersionEntryDO version = null;
      List<VersionEntryDO> entries = getVersionEntries();
      // Returns null when the list is null or empty.
      if (entries != null && entries.size() > 0) {
         Object vobj = entries.get(entries.size() - 1);
         // The list may arrive through setVersionEntries as a raw List, so the last element is
         // type-checked before the cast. A null or foreign last element also yields null.
         if (vobj != null && vobj instanceof VersionEntryDO) {
            version = (VersionEntryDO) vobj;
         }
      }

      return version;
   }

   /** The status id of the current version entry, or null when there is none. */
   public String getCurrentStatus() {
      VersionEntryDO version = getCurrentVersionEntryDO();
      return version == null ? null : version.getStatusId();
   }

    /** When the campaign was last published. */
    private java.util.Date _datePublished;

    public java.util.Date getDatePublished() {
        return _datePublished;
    }

    public void setDatePublished(java.util.Date datePublished) {
        _datePublished = datePublished;
    }

    /** Who published the campaign last. */
    private String _publishedBy;

    public String getPublishedBy() {
        return _publishedBy;
    }

    public void setPublishedBy(String publishedBy) {
        _publishedBy = publishedBy;
    }

    /** The version marked for deployment (0 for none). */
    private int _markedForDeploymentVersion;

    public int getMarkedForDeploymentVersion() {
        return _markedForDeploymentVersion;
    }

    public void setMarkedForDeploymentVersion(int markedForDeploymentVersion) {
        _markedForDeploymentVersion = markedForDeploymentVersion;
    }

    /** Whether the campaign was published. */
    private boolean _published;

    public boolean isPublished() {
        return _published;
    }

    public void setPublished(boolean published) {
        _published = published;
    }

    /** Whether the campaign was published for execution. */
    private boolean _executionPublished;

    public boolean isExecutionPublished() {
        return _executionPublished;
    }

    public void setExecutionPublished(boolean executionPublished) {
        _executionPublished = executionPublished;
    }

    /** Whether the last publish was a full one. */
    private boolean _fullPublished;

    public boolean isFullPublished() {
        return _fullPublished;
    }

    public void setFullPublished(boolean fullPublished) {
        _fullPublished = fullPublished;
    }

    /** The number of version entries. */
    public int getNumberOfEntries() {
        return _versionEntries == null ? 0 : _versionEntries.size();
    }

    /** Removes all version entries. */
    public void clearEntryTable() {
        if (_versionEntries != null) {
            _versionEntries.clear();
        }
    }

    /**
     * the versions and status as the client shows them, for a campaign of the flow type given:
     * each version with its status and label, the current (last) version and its status, and how the
     * campaign is published.
     */
    public CampaignVersionAndStatusVO toVO(String flowType) {
        CampaignVersionAndStatusVO vo = new CampaignVersionAndStatusVO();
        vo.flowType = flowType;
        vo.versions = new ArrayList<VersionEntryVO>();
        if (_versionEntries != null) {
            for (VersionEntryDO entry : _versionEntries) {
                VersionEntryVO entryVO = new VersionEntryVO();
                entryVO.versionIndex = entry.getVersionIndex();
                entryVO.comment = entry.getComment();
                entryVO.userName = entry.getUserName();
                entryVO.dateModified = entry.getDateModified();
                entryVO.status = toStatusVO(entry.getStatusId());
                entryVO.published = entry.isPublished();
                entryVO.executionPublished = entry.isExecutionPublished();
                entryVO.fullPublished = entry.isFullPublished();
                entryVO.publishedBy = entry.getPublishedBy();
                entryVO.datePublished = entry.getDatePublished();
                entryVO.markedForDeploymentVersion = entry.getMarkedForDeploymentVersion();
                vo.versions.add(entryVO);
            }
        }
        VersionEntryDO current = getCurrentVersionEntryDO();
        vo.currentVersion = current == null ? 0 : current.getVersionIndex();
        vo.currentStatus = toStatusVO(getCurrentStatus());
        vo.published = _published;
        vo.executionPublished = _executionPublished;
        vo.fullPublished = _fullPublished;
        vo.publishedBy = _publishedBy;
        vo.datePublished = _datePublished;
        vo.markedForDeploymentVersion = _markedForDeploymentVersion;
        return vo;
    }

    private static StatusVO toStatusVO(String statusId) {
        if (statusId == null) {
            return null;
        }
        StatusVO status = new StatusVO();
        status.id = statusId;
        status.label = CampaignStateMachine.getInstance().getStatusDisplayString(statusId);
        return status;
    }
}
