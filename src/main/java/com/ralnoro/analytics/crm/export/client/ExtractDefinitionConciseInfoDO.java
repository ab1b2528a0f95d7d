/*
 * Carries the short form of an extract definition for listings. It holds the name, who created and
 * last changed it, the creation, change and last run dates, its info map URL, its destination path
 * and name, and a schedule flow id. The id and locking come from LockableDO, and equality compares
 * only that inherited id.
 */
package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.client.LockableDO;

/**
 * Declares no id field of its own. Both constructors and equals use the inherited getId and setId.
 */
public class ExtractDefinitionConciseInfoDO extends LockableDO {
    private static final long serialVersionUID = 3L;
    
    private String _name;
    private java.util.Date _dateCreated;
    private String _createdBy;
    private java.util.Date _dateModified;
    /**
     * Kept apart from the modified date, so running an extract does not have to touch the date it
     * was last changed.
     */
    private java.util.Date _dateLastRun;
    private String _whoModified;
    private String _infoMapUrl;
    private String _destinationPath;
    private String _destinationName;
    private String _scheduleFlowId;

    public ExtractDefinitionConciseInfoDO() { }
    /**
     * Stores the given value as the inherited id after the no-argument constructor has run.
     */
    public ExtractDefinitionConciseInfoDO(String insConfigId) { this(); setId(insConfigId); }
    
    public String getName() { return _name; }
    public void setName(String name) { _name = name; }
    
    public java.util.Date getDateModified() { return _dateModified; }
    public void setDateModified(java.util.Date modDate) { _dateModified = modDate; }
    
    public java.util.Date getDateLastRun() { return _dateLastRun; }
    public void setDateLastRun(java.util.Date dateLastRun) { _dateLastRun = dateLastRun; }

    public java.util.Date getDateCreated() { return _dateCreated; }
    public void setDateCreated(java.util.Date createDate) { _dateCreated = createDate; }

    public String getWhoModified() { return _whoModified; }
    public void setWhoModified(String user) { _whoModified = user; }
    /**
     * Writes the same field as setWhoModified, so the last of the two calls wins.
     */
    public void setModifiedUser(String user) { _whoModified = user; }

    public String getCreatedBy(){ return _createdBy; }
    public void setCreatedBy(String user) { _createdBy = user; }
    
    public String getInfoMapUrl(){ return _infoMapUrl; }
    public void setInfoMapUrl(String infoMapUrl) { _infoMapUrl = infoMapUrl; }
    
    public String getDestinationPath(){ return _destinationPath; }
    public void setDestinationPath(String path) { _destinationPath = path; }
    
    public String getDestinationName(){ return _destinationName; }
    public void setDestinationName(String name) { _destinationName = name; }
    
    public String getScheduleFlowId(){ return _scheduleFlowId; }
    public void setScheduleFlowId(String id) { _scheduleFlowId = id; }
    
   
    
    /**
     * Returns the raw name, so an unnamed instance yields null rather than a text.
     */
    public String toString() { return _name; }
    
    /**
     * Only the ids are compared. Name, dates, destination and schedule flow id play no part, and
     * any other class gives false.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof ExtractDefinitionConciseInfoDO)) return false;
        return ((ExtractDefinitionConciseInfoDO)obj).getId().equals(getId());
    }
}
