package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;

/**
 * Class IBGlobalVariableConciseInfoDO extends CIConciseInfoDO.
 * It holds concise information for global variables.
 * 
 */
public class IBGlobalVariableConciseInfoDO extends CIConciseInfoDO {

    private static final long serialVersionUID = 3L;

    /**
     * Starts as an empty string rather than null. The identifier, value and type start unset, so
     * the type is 0.
     */
    private String _physicalName = "";

    private IdentifierDO _identifier;

    private IBVariableValueDO _value;
    
   /**
    * Variable type code.
    */
   private int _globalVariableType;

    /**
    * Returns the physical name.
    * @return the _physicalName.
    */
    public String getPhysicalName() {
       return _physicalName; 
    }
    
    /**
     * Sets the physical name.
     * @param physicalName  The physical name.
     */
    public void setPhysicalName(String physicalName) { 
       this._physicalName = physicalName; 
    }
    
    /**
     * Sets the identifier.
     * @param identifier The identifier.
     */
    public void setIdentifier(IdentifierDO identifier) {
       this._identifier = identifier; 
    }
    
    /**
    * Returns the identifier.
    * @return the _identifier
    */
    public IdentifierDO getIdentifier() {
       return _identifier; 
    }
    
    /**
     * Sets the value.
     * @param value The value.
     */
    public void setValue(IBVariableValueDO value) {
       this._value = value; 
    }
    
    /**
    * Returns the value.
    * @return the _value
    */
    public IBVariableValueDO getValue() {
       return _value; 
    }
    
    /**
     * Returns the variable type.
     * 
     * @return the _globalVariableType.
     */
    public int getGlobalVariableType() {
        return _globalVariableType;
    }
    
    /**
     * Sets the variable type.
     * @param type the type
     */
    public void setGlobalVariableType(int type) {
        this._globalVariableType = type;
    }
    
    /**
   * Indicates if the global var is an array var by looking at the global var
   * type (array type codes are 5 through 9).
   * 
     * @return true if it is array, otherwise false.
   */
   public boolean isArray() {
      int type = getGlobalVariableType();
      // All five array codes are tested one by one. Any other code, including the default 0 of an
      // unset type, is not an array.
      return (type == 5
         || type == 6
         || type == 7
         || type == 9
         || type == 8);
   }

    @Override
    public String toString() {
        // Only the identifier's name is printed, with a null guard. The value is printed through
        // its own toString, or as null.
        return "_id = " + this.getId() + ", _physicalName = " + _physicalName
                + ", _identifier = " + (_identifier == null ? null : _identifier.getName()) + ", _value = "
                + _value;
    }

    /**
     * True if a value of the given type fits the global variable's type (the types that
     * InboundDO.isCompatibleType groups together).
     */
    public boolean isCompatibleType(int type) {
        InboundDO variable = new InboundDO();
        variable.setType(_globalVariableType);
        return variable.isCompatibleType(type);
    }

    /**
     * @return the global variable as the client lists it
     */
    public IBGlobalVariableConciseVO toGlobalVariableConciseVO() {
        IBGlobalVariableConciseVO vo = new IBGlobalVariableConciseVO();
        vo.id = getId();
        vo.name = getName();
        vo.description = getDescription();
        vo.physicalName = _physicalName;
        vo.type = _globalVariableType;
        vo.identifier = (_identifier == null) ? null : _identifier.toIdentifierVO();
        vo.value = (_value == null) ? null : _value.toIBVariableValueVO();
        return vo;
    }
}
