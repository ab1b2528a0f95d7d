/* Stand-in for the statistical-graphics data model library (outside code, not available here): the members the simulation calls; tables are held in memory */
package com.ralnoro.sg.datamodel;

public interface DataModel {
    void setDataName(String name);
    String getDataName();
    void setBlockSize(int size);
    Object getVarInformat(int varIndex);
    int getNumVars();
    void addVars(int varIndex, int numVars, String varType);
    void deleteVars(int startIndex, int endIndex);
    int findVarIndex(String varName);
    void setVarName(int varIndex, String varName);
    String getVarName(int varIndex);
    String getVarType(int varIndex);
    boolean isVarNumeric(int varIndex);
    boolean isVarCharacter(int varIndex);
    void setVarLabel(int varIndex, String varLabel);
    String getVarLabel(int varIndex);
    void setVarFormat(int varIndex, Object varFormat);
    Object getVarFormat(int varIndex);
    void setVarNominal(int varIndex, boolean isNominal);
    boolean isVarNominal(int varIndex);
    int getNumObs();
    void addObs(int obsIndex, int numObs);
    void deleteObs(int startIndex, int endIndex);
    void setValue(int varIndex, int obsIndex, double value);
    void setValue(int varIndex, int obsIndex, Object value);
    Object getValue(int varIndex, int obsIndex);
    double getDoubleValue(int varIndex, int obsIndex);
    String getStringValue(int varIndex, int obsIndex);
    boolean isValueMissing(int varIndex, int obsIndex);
    ObsPropertyModel getObsPropertyModel(String name);
    void addDataModelListener(DataModelListener l);
    void removeDataModelListener(DataModelListener l);
}
