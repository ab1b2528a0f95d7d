/*
 * Extends JavaTreeModel, optionally passing a tree object to its constructor, and reports every
 * index as defined.
 */
package com.ralnoro.analytics.dtree.model;

import com.ralnoro.graphics.silk.data.JavaTreeModel;

public class JavaTreeDataModel extends JavaTreeModel {
	
    public JavaTreeDataModel(Object treeIn) {
        super(treeIn);
    }
	
    public JavaTreeDataModel() {
    }    

    public boolean isDefined(int index) {
        return true;
    }
}
