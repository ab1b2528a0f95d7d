// Stand-in for the platform's class (com.ralnoro.graphics.silk.data.JavaTreeModel).
package com.ralnoro.graphics.silk.data;

public class JavaTreeModel {
    public JavaTreeModel(Object a0) { }
    public JavaTreeModel() { }
}
