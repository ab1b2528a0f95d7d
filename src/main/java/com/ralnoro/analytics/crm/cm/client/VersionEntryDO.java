package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Represents a single version entry in a VersionHistoryDO
 *
 * @see VersionHistoryDO
 */

public class VersionEntryDO extends BaseDO {
   /**
    * Changing this value stops instances serialized under the old value from deserializing into
    * this class.
    */
   private static final long serialVersionUID = 3L;

   /**
    * The names of the fields to publish.
    */
   private static List<String> fieldsToPublish = Arrays
         .asList("dateModified", "userName",
               "comment");

   /**
    * -1 means no index has been assigned yet. Only the three-argument constructor or
    * setVersionIndex replaces it. VersionHistoryDO.getMaxVersionIndex starts from 0, so an entry
    * still at -1 never raises the maximum.
    */
   private int _versionIndex = -1;
   /**
    * Comment, user name and publisher default to empty strings, so their getters return non-null
    * until a setter is passed null.
    */
   private String _comment = "";
   private String _userName = "";
   /**
    * Stays null after the no-arg constructor. Only the three-argument constructor stamps the
    * current time.
    */
   private Date _dateModified;
   /**
    * The three published flags are independent. No setter here changes another flag, so any
    * combination can be stored.
    */
   private boolean _published = false;
   private boolean _executionPublished = false;
   private String _publishedBy = "";
   /**
    * Unlike the string fields, both publish dates default to null rather than to an empty value.
    */
   private Date _datePublished = null;
   private Date _dateFirstPublished = null;
   private boolean _fullPublished = false;

   /**
    * Leaves the defaults in place: version index -1, empty strings, and a null modification date.
    */
   public VersionEntryDO() {
      // no-arg
   }

   /**
    * Arguments are stored as given; null is not replaced by the empty-string defaults. The
    * modification date is set to the moment of construction.
    */
   public VersionEntryDO(int versionIndex, String userName, String comment) {
      _versionIndex = versionIndex;
      _userName = userName;
      _comment = comment;
      _dateModified = new Date();
   }

   public int getVersionIndex() {
      return _versionIndex;
   }

   public void setVersionIndex(int versionIndex) {
      _versionIndex = versionIndex;
   }

   public String getComment() {
      return _comment;
   }

   public void setComment(String comment) {
      _comment = comment;
   }

   /**
    * Gets the username of the user who saved this version of this element.
    *
    * @return the username of the user who saved this version of this element.
    */
   public String getUserName() {
      return _userName;
   }

   /**
    * Returns the same value as getUserName().
    *
    * @return the username of the user who saved this version of this element.
    */
   public String getCreatedBy() {
      // Alias of getUserName. Both read the same field, so "created by" and "user name" can never
      // differ.
      return _userName;
   }

   public void setUserName(String userName) {
      _userName = userName;
   }

   /**
    * Writes the same field as setUserName, so whichever of the two is called last wins.
    */
   public void setCreatedBy(String userName) {
      _userName = userName;
   }

   /**
    * Gets the date and time when this version of this element was saved.
    *
    * @return the date and time when this version of this element was saved.
    */
   public Date getDateModified() {
      // Returns the stored Date itself. Date is mutable, so a caller that changes it also changes
      // this entry.
      return _dateModified;
   }

   /**
    * Returns the same value as getDateModified().
    *
    * @return the date and time when this version of this element was saved.
    */
   public Date getDateCreated() {
      // Alias of getDateModified; there is no separate creation date.
      return _dateModified;
   }

   public void setDateModified(Date dateModified) {
      _dateModified = dateModified;
   }

   /**
    * Overwrites the modification date, because created and modified share one field.
    */
   public void setDateCreated(Date dateCreated) {
      _dateModified = dateCreated;
   }

   /**
    * Determines whether this element version has been published.
    *
    * @return whether this element version has been published.
    */
   @Override
   public boolean isPublished() {
      // Reflects only the flag set through setPublished. It does not consult the
      // execution-published or full-published flags.
      return _published;
   }

   public void setPublished(boolean published) {
      _published = published;
   }

   /**
    * Sets the username that published this element version.
    *
    * @param publishedBy the username that published this element version.
    */
   public void setPublishedBy(String publishedBy) {
      _publishedBy = publishedBy;
   }

   /**
    * Returns the username that published this element version.
    *
    * @return the username that published this element version.
    */
   public String getPublishedBy() {
      return _publishedBy;
   }

   /**
    * Sets the date on which this element version was published.
    *
    * @param datePublished the date on which this element version was published.
    */
   public void setDatePublished(Date datePublished) {
      _datePublished = datePublished;
   }

   /**
    * Returns the date on which this element version was published.
    *
    * @return the date on which this element version was published.
    */
   public Date getDatePublished() {
      return _datePublished;
   }

   /**
    * Sets the date on which this element version was first published.
    *
    * @param dateFirstPublished the date on which this element version was first published.
    */
   public void setDateFirstPublished(Date dateFirstPublished) {
   // Independent of setDatePublished. Neither setter fills in the other date.
   _dateFirstPublished = dateFirstPublished;
   }

   /**
    * Returns the date on which this element version was first published.
    *
    * @return the date on which this element version was first published.
    */
   public Date getDateFirstPublished() {
      return _dateFirstPublished;
   }

   public void setExecutionPublished(boolean executionPublished) {
   _executionPublished = executionPublished;
   }

   public boolean isExecutionPublished() {
      return _executionPublished;
   }

   public void setFullPublished(boolean fullPublished) {
      _fullPublished = fullPublished;
   }

   public boolean isFullPublished() {
      return _fullPublished;
   }

   /**
    * Return a copy of the list of the names of the fields to publish.
    *
    * @return a copy of the list of the names of the fields to publish.
    */
   public static List<String> getFieldsToPublish() {
      // A new ArrayList on each call, so callers may add or remove names without touching the
      // shared fixed-size list.
      return new ArrayList<String>(fieldsToPublish);
   }

    // members taken from the fuller copy of this class (020_ralnoro)

	private String  _statusComment="";

	
	private String  _prevStatusId=null;

	private String  _actionId=null;

	private String  _statusId=null;


	/**
	 * Second part of the version shown by toVO for types other than "maFlow". It stays 0 until
	 * set.
	 */
	private int _markedForDeploymentVersion=0;


	
	private static List<String> fieldsToNotPersist = Arrays.asList("statusComment");


	@Override
	public List<String> getFieldsToNotPersist(){				
		// Returns a copy for the same reason as getFieldsToPublish.
		return new ArrayList<String>(fieldsToNotPersist);
	}

	
	/**
	 * Each of these constructors stamps the date with the current time.
	 */
	public VersionEntryDO(int index, String userName) {
		this._versionIndex = index;
		this._userName = userName;
		this._dateModified = new Date();
	}

	
	public VersionEntryDO(int index, String userName,int executionDeploymentVersion) {
		this._versionIndex = index;
		this._userName = userName;
		this._dateModified = new Date();
		this._markedForDeploymentVersion = executionDeploymentVersion;
	}

	
	/**
	 * increment the version index for the campaign
	 */
	public void incVersionIndex() {
		// Starting from the default -1, this gives 0.
		_versionIndex++;
	}

	public void setStatusComment(String _statusComment) {
		this._statusComment = _statusComment;
	}

	
	public String getPrevStatusId() {
		return _prevStatusId;
	}

	public void setPrevStatusId(String _prevStatusId) {
		this._prevStatusId = _prevStatusId;
	}

	public String getActionId() {
		return _actionId;
	}

	public void setActionId(String actionId) {
		this._actionId = actionId;
	}

	public String getStatusId() {
		return _statusId;
	}

	public void setStatusId(String _statusId) {
		this._statusId = _statusId;
	}


	/**
	 * The version number in the deployment number this iteration of campaign is part of. 
	 * 0 For the initial version, 1 for a revision to the initial change etc.
	 * @param markedForDeploymentVersion
	 */
	public void setMarkedForDeploymentVersion(int markedForDeploymentVersion){
		this._markedForDeploymentVersion = markedForDeploymentVersion;
	}



	/**
	 * The version number in the current iteration of the campaign. 0 For the initial version, 1 for a revision 
	 * to the initial change etc.
	 */
	public int getMarkedForDeploymentVersion(){
		return this._markedForDeploymentVersion;
	}

	
	// convert the entry to a display String
	@Override
	public String toString() {
		// Each id that is set adds a space before it, so action A and status S give "Entry:  A S",
		// with two spaces after the colon.
		StringBuffer sb = new StringBuffer();
		sb.append("Entry: ");
		if ( getActionId() != null ) {
			sb.append(" ");
			sb.append(getActionId());
		}

		if ( getPrevStatusId() != null ) {
			sb.append(" ");
			sb.append(getPrevStatusId());
		}

		if ( getStatusId() != null ) {
			sb.append(" ");
			sb.append(getStatusId());
		}

		return sb.toString();
	}

    /** A deep copy, which these objects always support (their fields are serializable). */
    @Override
    public Object fullClone() {
        try {
            return super.fullClone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
