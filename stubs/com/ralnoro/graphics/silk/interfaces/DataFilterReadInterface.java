// Stand-in for the platform's interface (com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface).
package com.ralnoro.graphics.silk.interfaces;

public interface DataFilterReadInterface {
    Object getValue(int a0, int a1);
    Object getVariableId(int a0);
    int getNumberVariables();
}
