package com.ralnoro.analytics.risk.c_shared.models;

/**
 * No null checks. toString prints kind, role and data type, in that order, e.g. "Kind=null
 * Role=null DT=null".
 */
public class ValidVariableRoleKindDataTypeCombo {
   VariableRole     _role;
   VariableDataType _datatype;
   VariableKind     _kind;

   /**
    * Constructor.
    * 
    * @param role
    * @param datatype
    * @param kind
    */
   public ValidVariableRoleKindDataTypeCombo(final VariableRole role, final VariableDataType datatype, final VariableKind kind) {
      this._role = role;
      this._datatype = datatype;
      this._kind = kind;
   }

   /**
    * Method returns the role of the combination.
    * 
    * @return VariableRole
    */
   public VariableRole getRole() {
      return _role;
   }

   /**
    * Method returns the kind of the combination.
    * 
    * @return VariableKind
    */
   public VariableKind getKind() {
      return _kind;
   }

   /**
    * Method returns the data type of the combination.
    * 
    * @return VariableDataType
    */
   public VariableDataType getDataType() {
      return _datatype;
   }

   @Override
   public String toString() {
      StringBuffer buf = new StringBuffer();
      buf.append("Kind=").append(_kind).append(" Role=").append(_role).append(" DT=").append(_datatype);
      return buf.toString();
   }

}
