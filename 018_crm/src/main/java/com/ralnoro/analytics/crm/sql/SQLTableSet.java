/*
 * Wraps an MATableSet as a node in a filter query tree and exposes the table set's NOT IN,
 * join-optimizer, upload and select-in flags, reading them as false and ignoring writes while no
 * table set is held. A node can also be marked as holding generated data: setGeneratedDataFilter
 * attaches a FilterNodeDO child, and doGenerateData later turns that child's string values into a
 * DATA step that builds the table. Logging, negation, fast-path checks and ordering against other
 * table-set nodes all read the same wrapped table set.
 */
package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLTableSetInterface;
import com.ralnoro.analytics.crm.util.client.UppercaseTreeMap;
import com.ralnoro.iquery.util.FilterOptimizer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SQLTableSet extends AbstractNodeDO implements SQLTableSetInterface {     
    
    private static final long serialVersionUID = 1L;
    
    /**
     * May be null; every flag getter then returns false and every flag setter does nothing.
     */
    private MATableSet _tableSet;  
    private boolean _isGeneratedData = false;
    /**
     * Set by doGenerateData after it has written the data program, so later calls on the same node
     * append nothing.
     */
    private boolean _hasGeneratedData = false;
    
    public SQLTableSet(MATableSet tableSet) {
        super();
        _tableSet = tableSet;        
    }
    
    /*
     * Used for deepCopy
     */

    @Override
    public Object clone() throws CloneNotSupportedException {
        SQLTableSet cObj = (SQLTableSet)super.clone();
        if (null != getTableSet()) {
             // The flag setters change the table set in place, so the copy gets its own clone and
             // flag changes on it do not reach the original node.
             cObj._tableSet = (MATableSet) getTableSet().clone();
        }        
        return cObj;   
   }
    
    public MATableSet getTableSet() { return _tableSet; }

    public boolean isNotIn() { 
        return null == _tableSet ? false : _tableSet.isNotIn(); 
    }

    public void setTableSet(MATableSet table) { 
        _tableSet = table; 
    }
    
    private boolean isForbidOptimization() {
        return null == getTableSet() ? false : getTableSet().isForbidJoinOptimizer();
    }

    public void setForbidOptimization(boolean forbid) {
        if (null != getTableSet()) {
            getTableSet().setForbidJoinOptimizer(forbid);
        }
    }
    
    public boolean isForbidUpload() {
        return null == getTableSet() ? false : getTableSet().isForbidUpload();
    }

    /**
     * Identifies that this table cannot be used in upload
     */
    public void setForbidUpload(boolean forbid) {
        if (null != getTableSet()) {
            getTableSet().setForbidUpload(forbid);
        }
    }
    
    public boolean isForceSelectIn() {
        return null == getTableSet() ? false : getTableSet().isForceSelectIn();
    }

    public void setForceSelectIn(boolean force) {
        if (null != getTableSet()) {
            getTableSet().setForceSelectIn(force);
        }
    }
       
    public boolean isGeneratedData() {
        return _isGeneratedData;
    }
    
    /**
     * Must be called before doGenerateData, which reads the filter as child 0 and writes to the
     * table set's name. It forces select-in, marks the table as having no subject keys, and copies
     * the filter's rule onto this node.
     */
    public void setGeneratedDataFilter(FilterNodeDO filterNode) {
        _isGeneratedData = true;
        setForceSelectIn(true);
        if (null != getTableSet()) {
            getTableSet().setHasNoSubjectKeys(true);
        }
        addNode(filterNode);
        setRule(filterNode.getRule());

    }
    
    public boolean hasGeneratedData() {
        return _hasGeneratedData;
    }
    
    
    /**
     * Only acts on a node marked by setGeneratedDataFilter that has not yet written its data. It
     * appends a DATA step named after the table, with one input variable whose name and format
     * come from the data pattern manager, then a datalines4 block.
     */
    public void doGenerateData(StringBuffer program) throws ApplicationException {
        if (isGeneratedData() && !_hasGeneratedData) {            
            DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
            program.append("data ");
            program.append(getTableSet().getTableName());
            program.append(";\n");
            
            VarInfoDO varDO = dpml.getVarInfo(getTableSet().getSid(), getTableSet().getVariableId());
            
            program.append("input ");
            program.append(varDO.getSasName());
            program.append(" ");
            program.append(varDO.getSasFormat());
            program.append(";\n");
            
            List insertValues = new ArrayList();
            program.append("datalines4;\n");
            // Child 0 is the filter added by setGeneratedDataFilter; its string values become the
            // table's rows.
            FilterNodeDO child = (FilterNodeDO)getChildAt(0);
            Iterator iter = child.getStrValues().iterator();
            while (iter.hasNext()) {
                String value = (String)iter.next();
                // Each datalines4 line holds one value and a line starting with ";;;;" ends the
                // block, so a value like that, or one containing a line break, is held back and
                // inserted afterwards with PROC SQL.
                if (value.startsWith(";;;;") || value.indexOf('\n') >= 0 || value.indexOf('\r') >= 0) {
                    insertValues.add(value);
                } else {
                    program.append(value);
                    program.append("\n");
                }
            }
            program.append(";;;;\n");
            // TODO - what about if the same user text has four semi colons in addition to this one.
            if (!insertValues.isEmpty()) {
                program.append("proc sql;\n");
                Iterator insertIter = insertValues.iterator();
                while (insertIter.hasNext()) {
                    String value = (String)insertIter.next();
                    program.append("insert into ");
                    program.append(getTableSet().getTableName());
                    program.append(" values ('");
                    // Doubling single quotes keeps the value inside the SQL string literal, e.g.
                    // it's becomes values ('it''s').
                    program.append(value.replace("'", "''"));
                    program.append("');\n");
                }
            }
            _hasGeneratedData = true;
        }        
    }
    
    /**
     * True when an optimizer is supplied and the table set does not forbid join optimization; a
     * node with no table set counts as not forbidding it.
     */
    public boolean needsTemplateDS(FilterOptimizer optimizer) {
        return (optimizer != null) && !isForbidOptimization();        
    }

    @Override
    public boolean tryNegateOperation() throws CodingException {      
      // Flips NOT IN on the table set and always reports success; it needs a non-null table set.
      getTableSet().setIsNotIn(!getTableSet().isNotIn());
      return true;
    }
    
    public void setTableSubjectForQuery(String subjectID) throws ApplicationException {
        getTableSet().setSubjectIdForQuery(subjectID);
    }

    protected void setUploadTS(boolean isUploadTS) {
        getTableSet().setUploadTS(isUploadTS);
    }
    
    protected void generateUniqueUploadTableNames(UppercaseTreeMap mappedNames) throws ApplicationException  {
        getTableSet().generateUniqueUploadTableNames(mappedNames);
    }
    
    public String getLogShortClass() {
        return "TableSetDO";
    }
    
    public String getLogDetails() {
        StringBuffer buffer = new StringBuffer();
        if (null == _tableSet) {
            buffer.append("null");
        } else {
            // Flag letters appear in the fixed order N, O, S, D. For example, a NOT IN, select-in
            // table CUST with upload name U1 logs as "{NS} CUST (U1)", and a table with no flags
            // logs as just its name.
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
    
    /**
     * Only plain IN tables that are not built from generated data qualify.
     */
    protected boolean isFastPathQuery() {
        return !isGeneratedData()
        &&  !isNotIn();
    }
    
    /**
     * Assumes the other node is also a SQLTableSet. A node without a table set sorts before one
     * that has one, two such nodes compare equal, and otherwise the table sets' own ordering
     * decides.
     */
    protected int compareWithSameType(AbstractNodeDO node) {
        SQLTableSet comp =(SQLTableSet) node;
        if (getTableSet() != null && comp.getTableSet() != null) {
            return getTableSet().compareTo(comp.getTableSet());
        } else if (getTableSet() == null && comp.getTableSet() == null) {
            return 0;
        } else if (getTableSet() == null) {
            return -1;
        } else {
            return 1;
        }
    }
    
    
}
