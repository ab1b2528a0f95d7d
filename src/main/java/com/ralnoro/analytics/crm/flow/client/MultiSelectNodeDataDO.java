/*
 * Holds a multi-select node's row-level and aggregate SQL expressions, along with inherited
 * select-node state and remainder output cell settings. A node counts as ready to run once either
 * expression is set. isLikeOldNodeDataDO and isLikeOldSQL compare a node with a refreshed copy.
 * clone produces a copy with its own expressions, and variable references come only from the
 * row-level expression.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.sql.client.ExecExtractVarInfoID;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;

import java.util.List;

public class MultiSelectNodeDataDO extends BaseSelectNodeDataDO {
    private static final long serialVersionUID = 1;

    private SQLExpressionDO _SQLExpression;
    private SQLExpressionDO _AggregateSQLExpression;

    public MultiSelectNodeDataDO() {
        super();
        
    }
    
    public MultiSelectNodeDataDO(String nodeId) {
        super(nodeId);
        
    }
    
    public MultiSelectNodeDataDO(String nodeId, String nodeName) {
        this(nodeId);
        setNodeName(nodeName);
    }

    /********************Getters and Setters**********************/
    public SQLExpressionDO getSQLExpression() {
        return _SQLExpression;
    }

    public Object clone() throws CloneNotSupportedException{
        // After super.clone, inherited properties are set again through their setters; the member
        // table and tags are handed over as their getters return them, while both expressions
        // below are cloned so that edits to the copy leave this node's SQL alone.
        MultiSelectNodeDataDO msnddo=(MultiSelectNodeDataDO)super.clone();
        msnddo.setExcludeFlag(getExcludeFlag());
        msnddo.setLastRunOn(getLastRunOn());
        msnddo.setMemberTableDO(getMemberTableDO());
        msnddo.setLabel(getLabel());
        msnddo.setIconPath(getIconPath());
        msnddo.setExcludeIconPath(getExcludeIconPath());
        msnddo.setNodeId(getNodeId());
        msnddo.setNodeName(getNodeName());
        msnddo.setSubjectID(getSubjectID());
        msnddo.setTotalCount(getTotalCount());
        msnddo.setVersionNumber(getVersionNumber());
        msnddo.setExcludeFlag(getExcludeFlag());
        msnddo.setNodeDescription(getNodeDescription());
        msnddo.setNodeTags(getNodeTags());
        try{
          // A failure to set the old version number is retried once and then ignored, so clone
          // does not fail over an ApplicationException from it.
          msnddo.setOldVersionNumber(getOldVersionNumber());
        } catch(ApplicationException ae){
          /* Try a second time if the above fails */
          try{
            msnddo.setOldVersionNumber(getOldVersionNumber());  
          } catch(ApplicationException improbable){
            /* Do nothing here, old version number is not critical */
          }
        }
          
        if(null!=getSQLExpression()){
          msnddo.setSQLExpression((SQLExpressionDO)getSQLExpression().clone()); 
        }
        if(null!=getAggregateSQLExpression()){
          msnddo.setAggregateSQLExpression((SQLExpressionDO)getAggregateSQLExpression().clone()); 
        }
        return msnddo;    
    }
    
    public void setSQLExpression(SQLExpressionDO sqlExp) {
        _SQLExpression = sqlExp;
    }
    
    public void setAggregateSQLExpression(SQLExpressionDO sqlExp){
        _AggregateSQLExpression=sqlExp;
    }
    
    public SQLExpressionDO getAggregateSQLExpression(){
        return _AggregateSQLExpression;
    }
    
    public boolean isLikeOldNodeDataDO(NodeDataDO refreshNodeDataDO) {
        if (!super.isLikeOldNodeDataDO(refreshNodeDataDO)) {
            return false;
        }
        MultiSelectNodeDataDO refreshDO = (MultiSelectNodeDataDO) refreshNodeDataDO;
        if (getExcludeFlag() != refreshDO.getExcludeFlag()) {
            return false;
        }

        // A node with neither expression, on either side, is never like another, so such a node
        // always counts as changed.
        if (getSQLExpression()==null&&getAggregateSQLExpression()==null) {
            return false;
        }
        
        if(refreshDO.getSQLExpression() == null&&refreshDO.getAggregateSQLExpression()==null){
            return false;
        }
        // Both the row-level and the aggregate expressions must match for the nodes to be alike.
        if(isLikeOldSQL(refreshDO.getSQLExpression(),getSQLExpression())&&isLikeOldSQL(refreshDO.getAggregateSQLExpression(),getAggregateSQLExpression())){
            return true;
        }

        return false;
    }
   
    public boolean isLikeOldSQL(SQLExpressionDO oldSQL,SQLExpressionDO newSQL){
        // Null on exactly one side means different and null on both means alike; only when both
        // exist does isLikeOld on the old expression decide, e.g. old null and new set gives
        // false.
        if (oldSQL==null&&newSQL!=null){
            return false;
        } else if (newSQL==null&&oldSQL!=null){
            return false;
        } else if (newSQL==null&&oldSQL==null){
            return true;
        }
        
        boolean isAlike=oldSQL.isLikeOld(newSQL);
        
       
            return isAlike;     
    }

    public boolean isReadyToRunQuery() {
        return (null != getSQLExpression()||null!=getAggregateSQLExpression());
    }
    
    /**
     * Unlike the base method, only the row-level expression is searched, and null rather than an
     * empty list is returned when it is absent.
     */
    public List<VarRefDO> getReferencedVarRefDO() throws ApplicationException {
        
        if (null != getSQLExpression()) {
            ExecExtractVarInfoID execIf=new ExecExtractVarInfoID();
            getSQLExpression().executeOnNodes(execIf);
            return execIf.getVarRefDOList();
        }        
        return null;   
    }
   
    /**
     * Only the subject and the two expressions are copied, as shared references.
     */
    public void updateDataForNodePaste(MultiSelectNodeDataDO copiedNodeData){
      //update common data
      setSubjectID(copiedNodeData.getSubjectID());  //hold the recommended subject id

      //update multi-select specific info
      setSQLExpression(copiedNodeData.getSQLExpression());
      setAggregateSQLExpression(copiedNodeData.getAggregateSQLExpression());
    }
    

    // members the session cycle's callers read and write
    private boolean _createRemainderOutputCell;
    private boolean _isMigrated;
    private String _remainderOutputCellID;

    public boolean getCreateRemainderOutputCell()
    {
        return _createRemainderOutputCell;
    }

    public void setCreateRemainderOutputCell(boolean value)
    {
        _createRemainderOutputCell = value;
    }

    public boolean getIsMigrated()
    {
        return _isMigrated;
    }

    public void setIsMigrated(boolean value)
    {
        _isMigrated = value;
    }

    public String getRemainderOutputCellID()
    {
        return _remainderOutputCellID;
    }

    public void setRemainderOutputCellID(String value)
    {
        _remainderOutputCellID = value;
    }
}
