package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.cm.client.DefinitionDO;

import java.util.Arrays;
import java.util.List;

/**
 * The <code>SeedListDO</code> class encapsulates an individual Seed List.
 * SeedList derives most of its behaviour by extending DefinitionDO.
 * In addition, this class holds data specific to a Seed List including
 * who created the list, when it was created, whether it is shared,
 * its InfoMap URL and the Field List associated with this list.
 * <p>
 *
 */
public class SeedListDO extends DefinitionDO {
    private static final long serialVersionUID = 3L;

    /**
     * This class keeps its own _id; the getId and setId declared here read and write this field.
     */
    private String _id;
    private java.util.Date _dateCreated;
    private String _createdBy;
    private boolean _shared;
    private List _fieldList;
    private String _infoMapUrl;
    
    /**
     * Appended to the base list by getFieldsInConciseDO. Arrays.asList gives a fixed-size list, so
     * this list is only read.
     */
    private static List<String> fieldsInConciseDO = Arrays.asList(new String[] {"createdBy", "infoMapUrl"});
    
    /**
     * The list from the base class must be modifiable, because "createdBy" and "infoMapUrl" are
     * appended to it.
     */
    public List<String> getFieldsInConciseDO() {
    	List<String> list = super.getFieldsInConciseDO();
    	list.addAll(fieldsInConciseDO);
    	return list;
    }

    public SeedListDO() { setObjectType("seedList"); }
    
    /**
     * this() runs first, so the object type is set before the id is stored.
     */
    public SeedListDO(String id) { this(); _id = id; }
    
    public String getId() { return _id; }
    public void setId(String id) { _id = id; }
    
    public boolean isShared() { return _shared; }
    public void setShared(boolean newVal) { _shared = newVal; }
    
    public java.util.Date getDateCreated() { return _dateCreated; }
    public void setDateCreated(java.util.Date createDate) { _dateCreated = createDate; }
    
    public String getCreatedBy(){ return _createdBy; }
    public void setCreatedBy(String user) { _createdBy = user; }
    
    /**
     * Returns getName(), so the text follows whatever the base class stores as the name.
     */
    public String toString() { return this.getName(); }
    
    public void setFieldList(List fieldList) {
      _fieldList = fieldList;
    }
    public List getFieldList() {
      return _fieldList;
    }
    
    public String getInfoMapUrl(){ return _infoMapUrl; }
    public void setInfoMapUrl(String infoMapUrl) { _infoMapUrl = infoMapUrl; }
    
    /**
     * Equality compares ids only. A null argument or another type gives false, and an argument
     * with a null id throws NullPointerException.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof SeedListDO)) return false;
        return ((SeedListDO)obj).getId().equals(getId());
    }
}
