// Stand-in for the platform's class (com.ralnoro.sg.datamodel.DataModel).
package com.ralnoro.sg.datamodel;

public class DataModel {
    public int getNumObs() { return 0; }
    public int getNumVars() { return 0; }
    public Object getValue(int a0, int a1) { return null; }
    public String getVarName(int a0) { return null; }
}
