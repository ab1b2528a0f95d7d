// Stand-in for the platform's class (com.ralnoro.sg.datamodel.DataModel).
package com.ralnoro.sg.datamodel;

public class DataModel {
    public int getNumObs() { return 0; }
    public int getNumVars() { return 0; }
    public Object getValue(int a0, int a1) { return null; }
    public String getVarName(int a0) { return null; }
    void addVars(int varIndex, int numVars, String varType);
    void deleteVars(int startIndex, int endIndex);
    int findVarIndex(String varName);
    void setVarName(int varIndex, String varName);
    String getVarType(int varIndex);
    boolean isVarNumeric(int varIndex);
    boolean isVarCharacter(int varIndex);
    void setVarLabel(int varIndex, String varLabel);
    String getVarLabel(int varIndex);
    void setVarFormat(int varIndex, Object varFormat);
    Object getVarFormat(int varIndex);
    void setVarNominal(int varIndex, boolean isNominal);
    boolean isVarNominal(int varIndex);
    void addObs(int obsIndex, int numObs);
    void deleteObs(int startIndex, int endIndex);
    void setValue(int varIndex, int obsIndex, double value);
    void setValue(int varIndex, int obsIndex, Object value);
    double getDoubleValue(int varIndex, int obsIndex);
    String getStringValue(int varIndex, int obsIndex);
    boolean isValueMissing(int varIndex, int obsIndex);
    ObsPropertyModel getObsPropertyModel(String name);
    void addDataModelListener(DataModelListener l);
    void removeDataModelListener(DataModelListener l);
}
