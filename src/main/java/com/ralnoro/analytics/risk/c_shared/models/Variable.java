package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;

import java.util.ListIterator;

/**
 * An interface to represent a SAS Risk Application variable.
 */
public interface Variable extends RiskObject, ListIterator {

    /**
     * Resolved once from the resource bundle when the interface is initialized. Like every
     * interface field, it is implicitly static and final.
     */
    public static final String UNCLASSIFIED = ResourceManager.getResource(Variable.class, "Group.UNCLASSIFIED");
    
    /**
     * @return true if the variable is marked as a system variable
     */
    public boolean isSystemVariable();
    public String getVariableObjectType();
    public VarObjectType getVariableObjectTypeEnum();
    public String getKind();
    public VariableKind getKindEnum();
    public String getRole();
    public VariableRole getRoleEnum();
    public void setRole(String role);
    public void setRoleEnum(VariableRole role); 
    public String getGroup();
    public void setGroup(String group);
    public String getDataType();
    public VariableDataType getDataTypeEnum();
    public void setDataType(String dataType);
    public void setDataTypeEnum(VariableDataType dataType);
    public String getFormat();
    public void setFormat(String format);
    public int getLength();
    public void setLength(int length);
    public Object getValue();
    public Object getValue(int pos);
    public Object[] getValues();
    public boolean isOmittedFromOutput();
    public void setOmittedFromOutput(boolean omitted);  
    public boolean isValid();
    public boolean isValid(VariableRole role, VariableKind kind, VariableDataType[] combodata);
    
    //The caller gives the specific role, kind and combodata and gets the datatypes
    //that apply to that specific combo only.
    public VariableDataType[] validDataTypesForCombos(VariableRole role, VariableKind kind, VariableDataType[] combodata);
    
    public void setValues(Object[] values);
    public int size();
    public Object[] fillReadVarDataArray();
}
