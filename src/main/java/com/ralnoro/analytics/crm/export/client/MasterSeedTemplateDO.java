package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.cm.client.DefinitionDO;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The <code>MasterSeedTemplateDO</code> class encapsulates an individual Master Seed Template.
 * This class represents the Status, Info Map, and Seed Template for an individual Master Seed Template (MST).
 * <p>
 *
 */
public class MasterSeedTemplateDO extends DefinitionDO {
    private static final long serialVersionUID = 2L;

    private Date _dateCreated;
    private String _createdBy;
    private List _fieldList;
    private String _infoMapURL;
    private List _businessContexts;
    
    /**
     * Field names appended to the base concise field list. Arrays.asList gives a fixed-size list,
     * so this list is only read.
     */
    private static List<String> fieldsInConciseDO = Arrays.asList(new String[] {"infoMapURL"});

    
    /**
     * Appends "infoMapURL" to the list the base class returns, so that list must be modifiable.
     */
    public List<String> getFieldsInConciseDO() {
    	List<String> list = super.getFieldsInConciseDO();
    	list.addAll(fieldsInConciseDO);
    	return list;
    }

    //*------------------------------------------------------------------------*/
    //*    Constructors
    //*-----------------------------------------------------------------------*/
    public MasterSeedTemplateDO() {
        // Set MasterSeedTemplate Definition defaults.
        setObjectType("masterSeedTemplate");
    }
    
    
    //*------------------------------------------------------------------------*/
    //*    Public Methods
    //*------------------------------------------------------------------------*/
    /**
     * @return The URL for the InfoMap that is used by this MasterSeedTemplateDO.
     */
    public String getInfoMapURL() {
        return _infoMapURL;
    }
    
    /**
     * Sets the URL for the InfoMap that is used by this MasterSeedTemplateDO
     * @param infoMapURL a String specifying the InfoMap URL.
     */
    public void setInfoMapURL(String infoMapURL) {
        _infoMapURL = infoMapURL;
    }
    
    public Date getDateCreated() {
      return _dateCreated;
    }
    public void setDateCreated(Date dateCreated) {
      _dateCreated = dateCreated;
    }
    
    public String getCreatedBy() {
      return _createdBy;
    }
    public void setCreatedBy(String createdBy) {
      _createdBy = createdBy;
    }
    
    public void setFieldList(List fieldList) {
      _fieldList = fieldList;
    }
    public List getFieldList() {
      return _fieldList;
    }
    
    /**
     * Reading the name can change it. A null or empty name is first filled in from the InfoMap
     * URL, so the first call may set the name as a side effect.
     */
    public String getName() {
    	updateName();
    	return super.getName();
    }
    private void updateName() {
    	// Only a null or zero-length name is replaced; a name that was set explicitly is kept.
    	if (null == super.getName() || super.getName().length() == 0) {
    		setName(createSafePONameFromIMAPPath(getInfoMapURL()));
    	}
    }
    
    public void setBusinessContexts(List businessContexts) {
    	_businessContexts = businessContexts;
    }
    public List getBusinessContexts() {
    	return _businessContexts;
    }
}
