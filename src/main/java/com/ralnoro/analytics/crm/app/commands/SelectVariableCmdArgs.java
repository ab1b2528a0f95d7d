package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.VariableFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Container class for arguments passed to the <code>SelectVariableCommand</code>
 */
public class SelectVariableCmdArgs {

    private String _varInfoId = null;
    private String _subjectId = null;
    /**
     * Both permissions default to true until a caller turns them off.
     */
    private boolean _allowSubjectChange = true;
    private boolean _allowCalcItems = true;
    private VariableFilter _varFilter = new VariableFilter( "Id" );
    private String _nodeId = null;
    /**
     * Defaults to an empty list, not null. setDataPatterns can still store null.
     */
    private List _dataPatterns = new ArrayList();
    
    /**
     * @return Returns the varInfoId.
     */
    public String getVarInfoId() {
        return _varInfoId;
    }
    /**
     * @param varInfoId The varInfoId to set.
     */
    public void setVarInfoId( String varInfoId ) {
        _varInfoId = varInfoId;
    }
    /**
     * @return Returns the subjectId.
     */
    public String getSubjectId() {
        return _subjectId;
    }
    /**
     * @param subjectId The subjectId to set.
     */
    public void setSubjectId( String subjectId ) {
        _subjectId = subjectId;
    }
    /**
     * @return Returns the allowCalcItems.
     */
    public boolean getAllowCalcItems() {
        return _allowCalcItems;
    }
    /**
     * @param allowCalcItems The allowCalcItems to set.
     */
    public void setAllowCalcItems( boolean allowCalcItems ) {
        _allowCalcItems = allowCalcItems;
    }
    /**
     * @return Returns the allowSubjectChange.
     */
    public boolean getAllowSubjectChange() {
        return _allowSubjectChange;
    }
    /**
     * @param allowSubjectChange The allowSubjectChange to set.
     */
    public void setAllowSubjectChange( boolean allowSubjectChange ) {
        _allowSubjectChange = allowSubjectChange;
    }
    /**
     * @return Returns the varFilter.
     */
    public VariableFilter getVarFilter() {
        return _varFilter;
    }
    /**
     * @param varFilter The varFilter to set.
     */
    public void setVarFilter( VariableFilter varFilter ) {
        _varFilter = varFilter;
    }

    /**
     * @return Returns the node id.
     */
    public String getNodeId() {
        return _nodeId;
    }
    
    /**
     * @param  id of the node to set.
     */
    public void setNodeId( String id ) {
        _nodeId = id;
    }
    
    /**
     * @return Returns the data patterns.
     */
    public List getDataPatterns() {
        // Returns the held list itself, so a caller's changes show up here.
        return _dataPatterns;
    }
    
    /**
     * @param  dataPatterns to set.
     */
    public void setDataPatterns( List dataPatterns ) {
        // Stores the caller's list as it is, with no copy.
        _dataPatterns = dataPatterns;
    }


}
