/*
 * Carries the short form of a seed list, with its id, creator, last change and info map URL, on
 * top of the inherited fields. The constructors mark each instance as type "seedList", and
 * equality depends on the id alone.
 */
package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;

public class SeedListConciseInfoDO extends CIConciseInfoDO {
    private static final long serialVersionUID = 2L;
    
    /**
     * The id this class keeps for itself. It is the only value equals looks at, so two instances
     * with the same id are equal even if every other field differs.
     */
    private String _id;
    private String _createdBy;
    private java.util.Date _dateModified;
    private String _whoModified;
    private String _infoMapUrl;

    public SeedListConciseInfoDO() { setType("seedList"); }
    /**
     * Chains to the no-argument constructor first, so the "seedList" type is set before the id is
     * stored.
     */
    public SeedListConciseInfoDO(String id) { this(); _id = id; }
      
    public String getId() { return _id; }
    public void setId(String id) { _id = id; }
    
    public String getCreatedBy(){ return _createdBy; }
    public void setCreatedBy(String user) { _createdBy = user; }

    public java.util.Date getDateModified() { return _dateModified; }
    public void setDateModified(java.util.Date modDate) { _dateModified = modDate; }
    
    public String getWhoModified() { return _whoModified; }
    public void setWhoModified(String user) { _whoModified = user; }
    /**
     * Writes the same field as setWhoModified, so either setter replaces what the other stored.
     */
    public void setModifiedUser(String user) { _whoModified = user; }

    /**
     * Returns the inherited name, so an instance without a name prints as "null".
     */
    public String toString() { return this.getName(); }
    
    public String getInfoMapUrl(){ return _infoMapUrl; }
    public void setInfoMapUrl(String infoMapUrl) { _infoMapUrl = infoMapUrl; }
    
    /**
     * Equality compares ids only. A null argument or another type gives false; an unset id
     * equals only another unset id.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof SeedListConciseInfoDO)) return false;
        return java.util.Objects.equals(((SeedListConciseInfoDO)obj).getId(), getId());
    }
}
