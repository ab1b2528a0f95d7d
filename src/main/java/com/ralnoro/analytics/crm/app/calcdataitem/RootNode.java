package com.ralnoro.analytics.crm.app.calcdataitem;

import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;

import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The root node in the tree node structure in the Select Column
 * tree.
 */
class RootNode extends DefaultMutableTreeNode {
    /** Ctor.
     * 
     * @param dataPatterns a List of DataPatterns found in this calculated 
     * data item's expression.
     * @param subjectId the ID of the group of subject data to which this
     * calculated data item provides access.
     * @param editedVarInfoId the ID of the calculated data item currently
     * being edited.
     */
    public RootNode(List dataPatterns, String subjectId, 
                    String editedVarInfoId) {
        
        // Each element must be a DataPatternDO, or a ClassCastException is thrown. A null list
        // throws. Children keep the list order, and an empty list leaves the root without
        // children.
        Iterator iter = dataPatterns.iterator();
        while (iter.hasNext()) {
            DataPatternDO dataPatternDO = (DataPatternDO)iter.next();
            add(new DataPatternTreeNode(dataPatternDO, subjectId, 
                                        editedVarInfoId));
        }
    }
}
