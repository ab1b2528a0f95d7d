package com.ralnoro.analytics.crm.flow.inbound.client;

/**
 * Class IBGlobalVariableDO extends IBVariableDO representing a global variable.
 * 
 */
public class IBGlobalVariableDO extends IBVariableDO {

    private static final long serialVersionUID = 2L;

    /**
     * Starts as an empty string rather than null.
     */
    private String _entityVersion = "";

    public IBGlobalVariableDO() {
        super();
    }

    /**
     * Only the ID is set. Name, description and type stay as the no-argument IBVariableDO
     * constructor leaves them.
     */
    public IBGlobalVariableDO(String id) {
        super();
        this.setId(id);
    }

    public IBGlobalVariableDO(String name, String desc, int type) {
        super(name, desc, type);
    }

    public IBGlobalVariableDO(String name, String desc, int type, Object defaultValue) {
        super(name, desc, type, defaultValue);
    }

    /**
     * @return the entityVersion
     */
    public String getEntityVersion() {
        return _entityVersion;
    }
    /**
     * @param entityVersion the entityVersion to set
     */
    public void setEntityVersion(String entityVersion) {
        this._entityVersion = entityVersion;
    }
    
    /**
     * Returns the variable type.
     * 
     * @return the variable type.
     */
    public int getGlobalVariableType() {
        // No separate field: the global type is the inherited variable type, unlike the concise
        // form, which stores its own.
        return getType();
    }
    
}
