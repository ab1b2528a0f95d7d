/*
 * Holds a map node's settings: from and to subjects, subject rule, duplicate removal, sort, record
 * limit, an optional SQL expression and output restriction. isLikeOldNodeDataDO compares these
 * fields with a refreshed copy before deferring to the base class. resetRefinement returns the
 * refinement settings to their starting values, and updateDataForNodePaste copies them from
 * another map node. Variable references are those of the base class plus any found by walking the
 * SQL expression.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.sql.client.ExecExtractVarInfoID;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;

import java.util.ArrayList;
import java.util.List;

public class MapNodeDataDO extends NodeDataDO {
   private static final long serialVersionUID = 2;

   /**
    * Both subject ids start at this marker rather than null, so the equals calls in
    * isLikeOldNodeDataDO have a receiver while neither setter has stored null.
    */
   private String _fromSubjectId = "sAsSubjectNotDefined";
   private String _toSubjectId = "sAsSubjectNotDefined";
   private String _subjectRule = "Any";
   private boolean _removeDups = false;
   private String _sortType = "ascending";
   private List _lineItems = new ArrayList();
   private VarRefDO _sortVarRef;
   /**
    * The same limit of 1 is restored by resetRefinement.
    */
   private int _recordLimit = 1;
   private SQLExpressionDO _SQLExpression;
   //This boolean will be used to keep track of whether or not a selection criteria contains any
   //invalid fields or calculated fields
   private boolean _containsInvalidFieldReference = false;

   public MapNodeDataDO() {
   }

   public MapNodeDataDO(String nodeID) {
      super(nodeID);
   }

   public MapNodeDataDO(String nodeID, String nodeName) {
      this(nodeID);
      setNodeName(nodeName);
   }


    public String getFromSubjectId() {
        return _fromSubjectId;
    }

    public void setFromSubjectId(String subjectId) {
       // The stored id is whatever massageSubject makes of the argument, so the getter need not
       // return the exact string given.
       _fromSubjectId = massageSubject(subjectId);
    }

    public String getToSubjectId() {
       return _toSubjectId;
   }

    public void setToSubjectId(String subjectId) {
       _toSubjectId = massageSubject(subjectId);
   }

    public String getSubjectRule() {
       return _subjectRule;
    }

    public void setSubjectRule(String rule) {
       _subjectRule = rule;
   }

    public boolean getRemoveDups() {
       return _removeDups;
    }

    public void setRemoveDups(boolean removeDups) {
       _removeDups = removeDups;
    }

    public String getSortType() {
       return _sortType;
    }

    public void setSortType(String type) {
       _sortType = type;
    }

   @Deprecated
    public List getLineItems() {
       return _lineItems;
    }

   @Deprecated
    public void setLineItems(List list) {
       _lineItems = list;
    }

    public VarRefDO getSortVarRef() {
       return _sortVarRef;
    }

    public void setSortVarRef(VarRefDO varRef) {
       _sortVarRef = varRef;
    }

    public int getRecordLimit() {
       return _recordLimit;
    }

    public void setRecordLimit(int limit) {
       _recordLimit = limit;
    }



   public void setSQLExpression(SQLExpressionDO expr) {
      _SQLExpression = expr;
   }

   public SQLExpressionDO getSQLExpression() {
      return _SQLExpression;
   }

   @Override
   public boolean isLikeOldNodeDataDO(NodeDataDO refreshNodeDataDO) {
      if (refreshNodeDataDO == null) {
         return false;
      }
      // The cast assumes the other node is also a map node; any other node type throws
      // ClassCastException here.
      MapNodeDataDO refreshDO = (MapNodeDataDO) refreshNodeDataDO;
      if (!getFromSubjectId().equals(refreshDO.getFromSubjectId())) {
         return false;
      }
      if (!getToSubjectId().equals(refreshDO.getToSubjectId())) {
         return false;
      }
      if (!getSubjectRule().equals(refreshDO.getSubjectRule())) {
         return false;
      }
      if (getRemoveDups() != refreshDO.getRemoveDups()) {
         return false;
      }
      if (!areEqual(getSortType(), refreshDO.getSortType())) {
         return false;
      }
      if (!areEqual(getSortVarRef(), refreshDO.getSortVarRef())) {
         return false;
      }
      if (getRecordLimit() != refreshDO.getRecordLimit()) {
         return false;
      }
      // An SQL expression on exactly one side means a change; both null falls through as alike,
      // and when both are present isLikeOld decides below.
      if((null==_SQLExpression && null != refreshDO.getSQLExpression()) ||
            (null == refreshDO.getSQLExpression() && null != _SQLExpression)){
        return false;
      }

      if((null != _SQLExpression) && (!_SQLExpression.isLikeOld(refreshDO.getSQLExpression()))){
       return false;

      }

      // The base-class comparison decides only after every map-specific field has matched.
      return super.isLikeOldNodeDataDO(refreshNodeDataDO);
   }


   /**
    * Only this flag's accessors are synchronized; the other fields are read and written without
    * locking.
    */
   public synchronized boolean isContainsInvalidFieldReference() {
      return _containsInvalidFieldReference;
   }


   public synchronized void setContainsInvalidFieldReference(boolean containsInvalidFieldReference) {
      this._containsInvalidFieldReference = containsInvalidFieldReference;
   }

   /**
    * Restores the same values the field initializers give (subject rule Any, record limit 1,
    * ascending sort, no duplicate removal) and sets a new empty sort-by list; subjects, line items
    * and output restriction are kept.
    */
   public void resetRefinement(){
       setRemoveDups(false);
       setSubjectRule("Any");
       setSQLExpression(null);
       setRecordLimit(1);
       setSortType("ascending");
       setSortVarRef(null);
       setContainsInvalidFieldReference(false);
       setSortByList(new ArrayList());
   }

   @Override
   public List<VarRefDO> getReferencedVarRefDO() throws ApplicationException {
      // References extracted from the SQL expression are appended to the list the base returns, or
      // stand in for it when the base gives null.
      List<VarRefDO> varids = super.getReferencedVarRefDO();

      if (null != getSQLExpression()) {
         ExecExtractVarInfoID execIf=new ExecExtractVarInfoID();
         getSQLExpression().executeOnNodes(execIf);
         List<VarRefDO> ids=execIf.getVarRefDOList();
         if (null == varids) {
            varids = ids;
         } else {
            varids.addAll(ids);
         }

      }

      return varids;
   }

   /**
    * References are copied, not cloned, so the SQL expression and sort reference end up shared
    * with the copied node; subjects pass through massageSubject again, and the restrict-output
    * settings are not copied.
    */
   public void updateDataForNodePaste(MapNodeDataDO copiedNodeData) {
      setContainsInvalidFieldReference(copiedNodeData.isContainsInvalidFieldReference());
      setFromSubjectId(copiedNodeData.getFromSubjectId());
      setLineItems(copiedNodeData.getLineItems());
      setRecordLimit(copiedNodeData.getRecordLimit());
      setRemoveDups(copiedNodeData.getRemoveDups());
      setSortType(copiedNodeData.getSortType());
      setSortVarRef(copiedNodeData.getSortVarRef());
      setSQLExpression(copiedNodeData.getSQLExpression());
      setSubjectRule(copiedNodeData.getSubjectRule());
      setToSubjectId(copiedNodeData.getToSubjectId());
   }

    /** The input node whose output the map node is restricted to, if any. */
    private InputNodeDescriptorDO _restrictOutputNode;

    public InputNodeDescriptorDO getRestrictOutputNode() {
        return _restrictOutputNode;
    }

    public void setRestrictOutputNode(InputNodeDescriptorDO restrictOutputNode) {
        _restrictOutputNode = restrictOutputNode;
    }

    private boolean _restrictOutput;
    private String _restrictOutputRule;

    public boolean isRestrictOutput() {
        return _restrictOutput;
    }

    public void setRestrictOutput(boolean restrictOutput) {
        _restrictOutput = restrictOutput;
    }

    public String getRestrictOutputRule() {
        return _restrictOutputRule;
    }

    public void setRestrictOutputRule(String restrictOutputRule) {
        _restrictOutputRule = restrictOutputRule;
    }

    /**
     * @return the node ids of the selected refinement nodes of the list, in its order (an empty
     *         list for null)
     */
    public static List<String> getSelectedRefineNodeIdsFromList(List<RefinementNodeDO> refinementNodes) {
        List<String> ids = new ArrayList<String>();
        if (refinementNodes != null) {
            for (RefinementNodeDO node : refinementNodes) {
                // Null entries are skipped as well as unselected ones.
                if (node != null && node.isSelected()) {
                    ids.add(node.getNodeID());
                }
            }
        }
        return ids;
    }
}
