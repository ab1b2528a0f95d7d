package com.ralnoro.analytics.crm.app.calcdataitem;

import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.expressions.visuals.DataSourceNodeInterface;
import com.ralnoro.expressions.visuals.DataValuesInterface;
import com.ralnoro.expressions.visuals.DistinctValuesInterface;
import com.ralnoro.expressions.visuals.FormattedValuesInterface;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * TreeNode, backed by a VarInfoDO, for use by the Calculated 
 * Data Item Property Dialog.
 */
public class VarInfoTreeNode extends DefaultMutableTreeNode 
                            implements DataSourceNodeInterface {

    /**
     * The VarInfoDO this node encapsulates.
     */
    private VarInfoDO _varInfo;
    
    /**
     * Ctor.
     * 
     * @param varInfo the VarInfoDO that this encapsulates.
     */
    public VarInfoTreeNode(VarInfoDO varInfo) {
        // Variable nodes are leaves. Adding a child to this node throws IllegalStateException.
        setAllowsChildren(false);
        _varInfo = varInfo;
        // The VarInfoDO is also the user object, so code that reads getUserObject sees the same
        // object that getVarInfo returns.
        setUserObject(_varInfo);
    }

    /**
     * Gets the VarInfoDO.
     * @return the VarInfoDO that this represents.
     */
    public VarInfoDO getVarInfo() {
        return _varInfo;
    }


    /**
     * DataSourceNodeInterface implementation.
     * @see com.ralnoro.expressions.visuals.DataSourceNodeInterface#getName()
     */
    public String getName() {
        return _varInfo.getName();
    }

    /**
     * DataSourceNodeInterface implementation.
     * @see com.ralnoro.expressions.visuals.DataSourceNodeInterface#getDisplayName()
     */
    public String getDisplayName() {
        return getName();
    }

    /**
     * DataSourceNodeInterface implementation.
     * @see com.ralnoro.expressions.visuals.DataSourceNodeInterface#getDescription()
     */
    public String getDescription() {
        return _varInfo.getDescription();
    }

    /**
     * DataSourceNodeInterface implementation.
     * @see com.ralnoro.expressions.visuals.DataSourceNodeInterface#getInsertName()
     */
    public String getInsertName() {
        // The insert text is the id wrapped in double angle brackets, so id "abc" gives "<<abc>>".
        // The expression carries the id while the tree shows the name.
        return "<<" + _varInfo.getId() + ">>";
    }

    /**
     * DataSourceNodeInterface implementation.
     * @see com.ralnoro.expressions.visuals.DataSourceNodeInterface#getToolTip()
     */
    public String getToolTip() {
        // The tooltip shows the exact token that getInsertName inserts.
        return getInsertName();
    }

    /**
     * DataSourceNodeInterface implementation.
     * @see com.ralnoro.expressions.visuals.DataSourceNodeInterface#getDataValuesInterface()
     */
    public DataValuesInterface getDataValuesInterface() {
        // Returning null offers no value lookup for this node. The same holds for distinct and
        // formatted values below.
        return null;
    }

    /**
     * DataSourceNodeInterface implementation.
     * @see com.ralnoro.expressions.visuals.DataSourceNodeInterface#getDistinctValuesInterface()
     */
    public DistinctValuesInterface getDistinctValuesInterface() {
        return null;
    }

    /**
     * DataSourceNodeInterface implementation.
     * @see com.ralnoro.expressions.visuals.DataSourceNodeInterface#getFormattedValuesInterface()
     */
    public FormattedValuesInterface getFormattedValuesInterface() {
        return null;
    }

    public String toString() {
        // The label is the name rather than the VarInfoDO's own toString.
        return getName();
    }
}
