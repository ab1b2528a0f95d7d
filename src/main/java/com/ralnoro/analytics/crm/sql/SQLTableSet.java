/*
 * Wraps an MATableSet as a node in an SQL expression tree. The optimizer, upload and select-in
 * flags are read from and written to that table set; when it is null, reads give false and writes
 * are skipped. A node either gets a generation expression, whose root the constructor adds as a
 * child, or is marked as generated data through setGeneratedDataFilter. doGenerateData then turns
 * the filter child's values into a data-step program, at most once per node. getGenerationNode,
 * getGenerationExpression and doGenerateData all read child 0, so they rely on the relevant node
 * being the first child added.
 */
package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.custdata.client.MATableUploadManager;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternFilter;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.analytics.crm.sql.client.SQLTableSetInterface;
import com.ralnoro.analytics.crm.util.client.UppercaseTreeMap;
import com.ralnoro.iquery.util.FilterOptimizer;

import java.util.Iterator;

/*
 * Expression node wrapping a table set.
 */
public class SQLTableSet extends AbstractNodeDO
                         implements SQLTableSetInterface {
   private static final long serialVersionUID = 1L;

   // _tableSet is the actual table and corresponds to an input filter spec
   //
   // For generated data tables the values come from the child filter node
   //
   // We also keep _hasGeneratedData as a flag to indicate if we have generated
   // the data for the table
   //
   private MATableSet _tableSet;
   private boolean _isGeneratedData = false;
   private boolean _hasGeneratedData = false;
   private boolean _hasGenerationExpression = false;

   /**
    * The table passed here must be non-null, because getInterface is called on it at once. Other
    * methods check for null because setTableSet can replace it later.
    */
   public SQLTableSet(MATableSet table) {
      super();
      _tableSet = table;
      // Find any generation expression on the filter 
      if (_tableSet.getInterface() instanceof DataPatternFilter) {
         final DataPatternFilter dpf = (DataPatternFilter) _tableSet.getInterface();
         if (null != dpf.getSQLExpression() && null != dpf.getSQLExpression().getRootNode()) {
            _hasGenerationExpression = true;
            addNode(dpf.getSQLExpression().getRootNode());
         }
      }
   }// SQLTableSet()

   /**
    * The clone gets the object returned by MATableSet.clone instead of sharing the original
    * reference. A null table set is left as copied by super.clone.
    */
   public Object clone() throws CloneNotSupportedException {
      SQLTableSet cObj = (SQLTableSet) super.clone();
      if (null != getTableSet()) {
         cObj._tableSet = (MATableSet) getTableSet().clone();
      }
      return cObj;
   }

   public MATableSet getTableSet() {
      return _tableSet;
   }

   public boolean isNotIn() {
      return null == _tableSet ? false : _tableSet.isNotIn();
   }

   public void setTableSet(MATableSet table) {
      _tableSet = table;
   }

   private boolean isForbidOptimization() {
      return null == getTableSet() ? false : getTableSet().isForbidJoinOptimizer();
   }

   @Override
   public void setForbidOptimization(boolean forbid) {
      if (null != getTableSet()) {
         getTableSet().setForbidJoinOptimizer(forbid);
      }
   }

   public boolean isForbidUpload() {
      return null == getTableSet() ? false : getTableSet().isForbidUpload();
   }

   public void setForbidUpload(boolean forbid) {
      if (null != getTableSet()) {
         getTableSet().setForbidUpload(forbid);
      }
   }

   public boolean isForceSelectIn() {
      return null == getTableSet() ? false : getTableSet().isForceSelectIn();
   }

   @Override
   public void setForceSelectIn(boolean force) {
      if (null != getTableSet()) {
         getTableSet().setForceSelectIn(force);
      }
   }

   public boolean isGeneratedData() {
      return this._isGeneratedData;
   }

   /**
    * Marks the node as generated data, forces select-in and flags the table as having no subject
    * keys. It then adds the filter as a child and adopts the filter's rule.
    */
   public void setGeneratedDataFilter(FilterNodeDO filterNode) {
      this._isGeneratedData = true;
      this.setForceSelectIn(true);

      if (null != getTableSet()) {
         getTableSet().setHasNoSubjectKeys(true);
      }

      // Put the filter as a child
      addNode(filterNode);
      // And make it the rule for this node
      setRule(filterNode.getRule());

   }

   public boolean hasGeneratedData() {
      return this._hasGeneratedData;
   }

   /**
    * Runs only when the node is generated data and nothing has been emitted yet. _hasGeneratedData
    * is set at the end, so a second call appends nothing.
    */
   public void doGenerateData(StringBuffer program) throws ApplicationException {
      if (isGeneratedData() && !_hasGeneratedData) {
         DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
         program.append("data ");
         program.append(getTableSet().getTableName());
         program.append(";\n");
         VarInfoDO varDO = dpml.getVarInfo(getTableSet().getSid(), getTableSet().getVariableId());
         program.append("input ");
         program.append(varDO.getSasName());
         program.append(" ");
         program.append(varDO.getSasFormat());
         program.append(";\n");
         boolean needsFourSemi = false;
         program.append("datalines4;\n");
         // Assumes child 0 is the FilterNodeDO added by setGeneratedDataFilter.
         FilterNodeDO child = (FilterNodeDO) getChildAt(0);
         for (Iterator iter = child.getStrValues().iterator(); iter.hasNext();) {
            String value = (String) iter.next();
            // A ";;;;" line would end datalines4, so it is inserted separately
            if (value.equals(";;;;")) {
               needsFourSemi = true;
            } else {
               program.append(value);
               program.append("\n");
            }
         }
         // For example, values "a", ";;;;" and "b" produce the lines "a" and "b" followed by this
         // terminator, then one insert statement for the skipped value.
         program.append(";;;;\n");
         // The ";;;;" row is inserted once, even if that value appeared several times.
         if (needsFourSemi) {
            program.append("proc sql;\n");
            program.append("insert into ");
            program.append(getTableSet().getTableName());
            program.append(" values (\';;;;\');\n");
         }
         _hasGeneratedData = true;
      }
   }

   /**
    * A template data set is needed only when an optimizer is given and optimization is not
    * forbidden. A null table set counts as not forbidden.
    */
   public boolean needsTemplateDS(FilterOptimizer optimizer) {
      return optimizer != null && !isForbidOptimization();
   }

   /**
    * Flips the table's not-in flag and always reports success, so two calls restore the original
    * state.
    */
   public boolean tryNegateOperation() throws CodingException {
      getTableSet().setIsNotIn(!getTableSet().isNotIn());
      return true;
   }

   public void setTableSubjectForQuery(String subjectID) throws ApplicationException {
      getTableSet().setSubjectIdForQuery(subjectID);
   }

   protected void setUploadTS(boolean isUploadTS) {
      getTableSet().setUploadTS(isUploadTS);
   }

   protected void generateUniqueUploadTableNames(UppercaseTreeMap mappedNames) throws ApplicationException {
      getTableSet().generateUniqueUploadTableNames(mappedNames);
   }

   public String getLogShortClass() {
      return "TableSetDO";
   }

   /**
    * Flags print in the fixed order N, O, S, D. A not-in, generated table T1 with upload name U1
    * gives "{ND} T1 (U1)", and a table with no flags set gives just "T1".
    */
   public String getLogDetails() {
      StringBuffer buffer = new StringBuffer();
      if (null == _tableSet) {
         buffer.append("null");
      } else {
         if (_tableSet.isNotIn() || isForbidOptimization() || isForceSelectIn() || isGeneratedData()) {
            buffer.append("{");
            if (_tableSet.isNotIn()) {
               buffer.append("N");
            }
            if (isForbidOptimization()) {
               buffer.append("O");
            }
            if (isForceSelectIn()) {
               buffer.append("S");
            }
            if (isGeneratedData()) {
               buffer.append("D");
            }
            buffer.append("} ");
         }
         buffer.append(_tableSet.getTableName());
         if (_tableSet.hasUploadTableName()) {
            buffer.append(" (");
            buffer.append(_tableSet.getUploadTableName());
            buffer.append(")");
         }
      }
      return buffer.toString();
   }

   /*
    * Is this likely to be a simple & fast query to execute?
    */
   protected boolean isFastPathQuery() {
      return !isGeneratedData() && !isNotIn();
   }

   /**
    * Table sets are compared with the table set's compareTo. A null table set sorts before a
    * non-null one, and two nulls compare equal.
    */
   protected int compareWithSameType(AbstractNodeDO other) {
      final SQLTableSet comp = (SQLTableSet) other;
      if ((getTableSet() != null) && (comp.getTableSet() != null)) {
         return getTableSet().compareTo(comp.getTableSet());
      } else {
         // one of the criteria has no tableset
         if ((getTableSet() == null) && (comp.getTableSet() == null)) {
            return 0;
         } else {
            if (getTableSet() == null) {
               return -1;
            } else {
               return 1;
            }
         }
      }
   }

   public void setUploadInformation(MATableUploadManager uploadManager,
                                    Object ref) throws ApplicationException {
      if (getTableSet() != null) {
         getTableSet().setUploadInformation(uploadManager, ref);
      }
   }

   public boolean hasGenerationExpression() {
      return this._hasGenerationExpression;
   }

   /**
    * Each call builds a new expression wrapper around child 0.
    */
   public SQLExpressionDO getGenerationExpression() {
      SQLExpressionDO rv = new SQLExpressionDO();
      rv.setRootNode(getGenerationNode());
      return rv;
   }

   public AbstractNodeDO getGenerationNode() {
      return getChildAt(0);
   }
}// SQLTableSet
