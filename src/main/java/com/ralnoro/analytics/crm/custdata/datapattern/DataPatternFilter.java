package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.LogicalOperatorType;
import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableUploadManager;
import com.ralnoro.analytics.crm.custdata.client.SASProgramSubmitInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.sql.ExecCheckSameSubject;
import com.ralnoro.analytics.crm.sql.ExecMarkTablesSelectIn;
import com.ralnoro.analytics.crm.sql.ExecSetUploadInformation;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.sql.SQLTableSet;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.LogicNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.UppercaseTreeMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataPatternFilter implements DataPatternFilterInterface, DataConstInterface, Serializable {
    static final long serialVersionUID = 1L;
    
    private Log _log = null;
    private MAIQFilter _iqFilter = null;
    private List _dpfList;
    private DataPatternVar _var;
    private LogicalOperatorType _logicalOperator;

    private SelectNodeDataDO _selectNodeDataDO;
    private MultiSelectNodeDataDO _multiSelectNodeDataDO;

    private SQLExpressionDO _sqlExpression = null;
    
    private String _userId;
    private boolean _needSetupValues = false;
    private SID _sid;
    private boolean _isSetOp = false;
    private boolean _unspecified = false;
    private boolean _multiSelect = false;

    public DataPatternFilter(SID sid, List dpfList, SelectNodeDataDO selectNodeDataDO) throws ApplicationException {
        this.setSid(sid);
        this._dpfList = dpfList;
        this._selectNodeDataDO = selectNodeDataDO;
        setupSetOp(selectNodeDataDO);
        String varInfoId = selectNodeDataDO.getVarInfoId();
        _var = DataPatternManager.getInstance().getDataPatternVar(sid, varInfoId);
        _needSetupValues = true;
    }

    public DataPatternFilter(SID sid, List dpfList, MultiSelectNodeDataDO multiSelectNodeDataDO) throws ApplicationException {    
        this.setSid(sid);
        this._dpfList = dpfList;        
        setMultiSelectNodeDataDO(multiSelectNodeDataDO);
        setMultiSelect(true);
        //set set operation flag if the exclude checkbox is checked
        if (multiSelectNodeDataDO.getExcludeFlag()) {
            setSetOperation(true);
        }
        _needSetupValues = true;        
    }
    
    public DataPatternFilter(SID sid, List dpfList, DataPatternVar var, LogicalOperatorType logicalOperator) {
        this.setSid(sid);
        this._dpfList = dpfList;
        this._var = var;
        this._logicalOperator = logicalOperator;
        setupSetOp(logicalOperator);
    }

    public DataPatternFilter(SID sid, List dpfList, String varInfoId, LogicalOperatorType logicalOperator) throws ApplicationException {
        this.setSid(sid);
        this._dpfList = dpfList;
        this._var = DataPatternManager.getInstance().getDataPatternVar(getSid(), varInfoId);
        this._logicalOperator = logicalOperator;
        setupSetOp(logicalOperator);
    }
    
    public DataPatternFilter(SID sid, SQLExpressionDO expression) {
        this.setSid(sid);
        this.setSQLExpression(expression);
        this._dpfList = null;
        _needSetupValues = true;
    }
    
    public Object clone() throws CloneNotSupportedException {
        DataPatternFilter cObj = (DataPatternFilter)super.clone();
        
        cObj._iqFilter = null;
        
        if (null != this._dpfList) {
            ArrayList dpfList = new ArrayList(this._dpfList.size());
            Iterator iter = this._dpfList.iterator();
            while (iter.hasNext()) {
                MADataPatternBaseInterface child = (MADataPatternBaseInterface)iter.next();
                dpfList.add(child.clone());
            }
            cObj._dpfList = dpfList;
        }
        
        if (null != this.getSQLExpression()) {
        	cObj.setSQLExpression((SQLExpressionDO)this.getSQLExpression().clone());
        }
        
        return cObj;
    }

    public List getFilterList() {
        return this._dpfList;
    }
    
    public void setFilterList(List dpfList ) {
        this._dpfList = dpfList;
    }    

    public DataPatternVar getVariable() {
        return this._var;
    }

    public void setVariable(DataPatternVar var) {
        this._var = var;
    }

    public String getVariableId() {
        if (this._var == null) {
            return null;
        } else {
            return this._var.getId();
        }
    }
    
    public void setVariableId(String varInfoId) throws ApplicationException {
       this._var = DataPatternManager.getInstance().getDataPatternVar(getSid(), varInfoId);
    }
    
    
    public LogicalOperatorType getLogicalOperator() {
         return this._logicalOperator;
     }
    
    public void setLogicalOperator(LogicalOperatorType logicalOperator) {
        this._logicalOperator = logicalOperator;
    }

    public boolean isUnspecified() {
        return this._unspecified;
    }

    public void setUnspecified(boolean value) {
        this._unspecified = value;
    }


    public SelectNodeDataDO getSelectNodeDataDO() {
        return _selectNodeDataDO;
    }


    public void setSelectNodeDataDO(SelectNodeDataDO selectNodeDataDO) {
        this._selectNodeDataDO = selectNodeDataDO;
    }


    public MultiSelectNodeDataDO getMultiSelectNodeDataDO() {
        return _multiSelectNodeDataDO;
    }

    public void setMultiSelectNodeDataDO(MultiSelectNodeDataDO multiSelectNodeDataDO) {
        this._multiSelectNodeDataDO = multiSelectNodeDataDO;
    }
    


    public SQLExpressionDO getSQLExpression() {
        return _sqlExpression;
    }

    public void setSQLExpression(SQLExpressionDO sqlDO) {
        _sqlExpression = sqlDO;
    }

    public boolean isSQLExpression() {
        return null != this._sqlExpression;
    }
    
    
    public MAIQFilter getIQFilter() {
        if (this._iqFilter == null) {            
            if (null == this.getSQLExpression() ) {
                // The old logic should no longer be reached.
                this.getLog().error("SHOULD NOT HIT THIS CODE PATH! (!SQLExpression DPF detected)");
            	throw new IllegalStateException();
            } 
            
            this._iqFilter = new MAIQFilterSQLExpression(this);
            if (this._needSetupValues) {
                this._iqFilter.setupValues();
            }
        }
        return this._iqFilter; 
    }

    public void setIQFilter(MAIQFilter iqFilter) {
         this._iqFilter = iqFilter;
    }

    

    public String getUserId() throws ApplicationException {
        if (this._userId == null) {
            this._userId = MASessionHelper.getMAUser(getSid()).getUserName();
        }
        return this._userId;
    }

    public void setUserId(String userId) {
        this._userId = userId;
    }

    public SID getSid() {
        return this._sid;
    }

    public void setSid(SID sid) {
        this._sid = sid;
    }

    public String getSubjectId() {
        return this.getIQFilter().getSubjectId();
    }
    

    public boolean isSetOperation() {
        boolean noSubquery = false;

        try {
            noSubquery = DataPatternManager.getInstance().isNoSubquery(getSid());
        } catch (ApplicationException e) {
            // treat it as false if we can't tell
        }

        // without subquery support this is never a set operation
        return noSubquery ? false : this._isSetOp;
    }

    boolean isSetOperation2() {
        return this._isSetOp;
        
    }

    public void setSetOperation(boolean isSetOp) {
        this._isSetOp = isSetOp;
    }

    public void setupSetOp(LogicalOperatorType logicalOperator) {
        if (logicalOperator.equals(LogicalOperatorType.AND_UNSPECIFIED)) {
            setLogicalOperator(LogicalOperatorType.INTERSECT);
            setUnspecified(true);
        }
        if (logicalOperator.equals(LogicalOperatorType.OR_UNSPECIFIED)) {
            setLogicalOperator(LogicalOperatorType.UNION);
            setUnspecified(true);
        }
        if (logicalOperator.equals(LogicalOperatorType.INTERSECT) || logicalOperator.equals(LogicalOperatorType.UNION)) {
            setSetOperation(true);
        }
    }


    public void setupSetOp(SelectNodeDataDO selectNodeDataDO) {

        if (selectNodeDataDO != null && !selectNodeDataDO.getSelectedRule().equals("Any")) {
            setSetOperation(true);
        }
    }


    
    /**
     * Generate a temp table name for each distinct QuerySubjectId
     * contained in this SQL filter. 
     * @param pgmSvc the program service associated with the table creation
     * @return a List<String> of temp table names
     * @throws ApplicationException thrown in case of problems
     */
    public List<String> generateExDataTables(SASProgramSubmitInterface pgmSvc) throws ApplicationException {
    	if (null != this.getSQLExpression()) {
    		return SQLExpressionDOCore.generateExDataTables(this.getSQLExpression(), pgmSvc);
    		
    	} else {
    		return null;
    		
    	}
    }

    void generatePhysicalTableName(List tableList) throws ApplicationException {
        
        if (isMultiSelect()) {
            generateMultiSelectPhysicalTableName(tableList, this.getMultiSelectNodeDataDO().getSQLExpression().getRootNode());
            
        } else {     
            DataPatternVar dpVar = this.getVariable();
            
            if (dpVar != null 
                    && dpVar.getTableName() != null 
                    && dpVar.getVarUsedWithFilter() == null) {
                                    
                String physicalTableName = dpVar.getTableName().trim();
                
                if (!tableList.contains(physicalTableName)) {
                    tableList.add(physicalTableName);
                }
            }
        }
    }
    
    private void generateMultiSelectPhysicalTableName(List tableList, AbstractNodeDO root) throws ApplicationException {
                                
        if (root == null)
            return;
        

        if (root instanceof FilterNodeDO) {
 

            FilterNodeDO filterDO = (FilterNodeDO)root;              
            String varInfoId      = filterDO.getVarRef().getVarInfoId();
            
            DataPatternVar dpVar = DataPatternManager.getInstance().getDataPatternVar(this.getSid(), varInfoId);
            
            if (dpVar != null 
                    && dpVar.getTableName() != null 
                    && dpVar.getVarUsedWithFilter() == null) {
                                    
                String physicalTableName = dpVar.getTableName().trim();
                
                if (!tableList.contains(physicalTableName)) {
                    tableList.add(physicalTableName);
                }
            }
            
        } else if (root instanceof LogicNodeDO) {
            
            for (int i = 0; i < root.getChildCount(); i++) {
                generateMultiSelectPhysicalTableName(tableList, root.getChildAt(i));
            }
        }
    }
    
    void enumeratePhysicalTables(List tableList) throws ApplicationException {
    	if (null != this.getSQLExpression()) {
    		tableList.addAll(SQLExpressionDOCore.getPhysTablesFromQuery(this.getSQLExpression(), getSid()));
    		
    	} else {
            List dpfList = getFilterList();
            
            if (dpfList != null) {    
                Iterator iter = dpfList.iterator();
                while (iter.hasNext()) {
                    Object obj = iter.next();
                    if (obj instanceof DataPatternFilter) {
                        DataPatternFilter dpf = (DataPatternFilter)obj;
                        dpf.enumeratePhysicalTables(tableList);
                        
                    } else if (obj instanceof MATableSet) {
                        String tableName = ((MATableSet)obj).getTableName();
                        if (!tableList.contains(tableName))
                            tableList.add(tableName);
                    }                 
                }
            } else {
                generatePhysicalTableName(tableList);
            }
    	}
    }    

    /**
     * Enumerate the member names used in this query.
     * @param memberNames a List<HoldingTableData> of the data we acquired
     * @param forUpload reuse/reaquire upload tables
     * @throws ApplicationException thrown if the query cannot be adjusted to make use of these tables
     */
    public void enumerateMemberNames(List memberNames, boolean forUpload) throws ApplicationException {  
    	if (null != this.getSQLExpression()) {
    		memberNames.addAll(SQLExpressionDOCore.getMAHoldingTables(this.getSQLExpression(), forUpload));
    		
    	} else {
            List dpfList = getFilterList();
            
            if (dpfList != null) {    
                Iterator iter = dpfList.iterator();
                while (iter.hasNext()) {
                    Object obj = iter.next();
                    if (obj instanceof DataPatternFilter) {
                        DataPatternFilter dpf = (DataPatternFilter)obj;
                        dpf.enumerateMemberNames(memberNames, forUpload);
                        
                    } else if (obj instanceof MATableSet) {
                        MATableSet maTS = (MATableSet)obj;                
                        Object keyFields = maTS.getHoldingTableItems();
                        String memberName = maTS.getMemberName();
                        String uploadTableName = maTS.getUploadTableName();
                        
                        if (memberName != null && memberName.trim().length() > 0) {
                            HoldingTableData htData = new HoldingTableData(keyFields, memberName, uploadTableName);
                            memberNames.add(htData);

                        }
                    }                 
                }
            }
    	}
    }

    /**
     * Turn on or off use of upload TS when generating queries.
     */
    public void setUploadTS(boolean uploadTS) throws ApplicationException {
    	if (null != this.getSQLExpression()) {
    		this.getSQLExpression().setUploadTS(uploadTS);
    		
    	} else {
            List dpfList = getFilterList();
            
            if (dpfList != null) {    
                Iterator iter = dpfList.iterator();
                while (iter.hasNext()) {
                    Object obj = iter.next();
                    if (obj instanceof MADataPatternBaseInterface) {
                        ((MADataPatternBaseInterface)obj).setUploadTS(uploadTS);
                    }
                }
            }
    	}    	
    }
    
    /**
     * Set the tables to be uploaded as Select_In
     * @param force Set to false to have normal upload table rules apply.
     * @throws ApplicationException thrown on error
     */
    public void setForceSelectIn(boolean force) throws ApplicationException {
    	if (null != this.getSQLExpression()) {
    		ExecMarkTablesSelectIn exec = force ? ExecMarkTablesSelectIn.getInstance() : ExecMarkTablesSelectIn.getNotInstance();
    		this.getSQLExpression().executeOnNodes(exec);
    	}
    }
    
    /**
     * Determines if query is a simple IN or NOT IN 
     */
    public boolean isFastPathQuery() throws ApplicationException {
        boolean isFastPathSql = false;
        
    	if (null != this.getSQLExpression()) {
    		isFastPathSql = this.getSQLExpression().isFastPathQuery();
    		
    	} else {
            List dpfList = getFilterList();
            
            if (dpfList != null) {    
                Iterator iter = dpfList.iterator();
                
                while (iter.hasNext()) {
                    Object obj = iter.next();
                    
                    if (obj instanceof DataPatternFilter) {
                        isFastPathSql = false;
                        break;
                        
                    } else if (obj instanceof MATableSet) {
                        if (((MATableSet)obj).isNotIn()) {
                            isFastPathSql = false;
                            break;
                            
                        } else {
                            isFastPathSql = true;
                        }
                    } 
                }
            }
    	}
        
        return isFastPathSql;
    }


    /**
     * Returns a list of the tables involved in the fast path query
     * @return List of the tables
     * @throws ApplicationException
     */
    public List getTablesForFastPathQuery() throws ApplicationException {
    	if (null != this.getSQLExpression()) {
    		return SQLExpressionDOCore.getPhysTablesFromQuery(this.getSQLExpression(), getSid());
    		
    	} else {
    		List tableList = new ArrayList();
            List dpfList = this.getFilterList();
            
            if (dpfList != null) {    
                Iterator iter = dpfList.iterator();
                while (iter.hasNext()) {
                    Object obj = iter.next();
                    if (obj instanceof MATableSet) {
                        tableList.add(((MATableSet)obj).getTableName());
                    }
                }
            }
            
            return tableList;
    	}
    }
    

    public void enumerateSubjectIdForQuery(String subjectIdForQuery) throws ApplicationException {
        
    	if (null != this.getSQLExpression()) {
        	this.getSQLExpression().setTableSubjectForQuery(subjectIdForQuery);
        	
    	} else {
            List dpfList = getFilterList();
            
            if (dpfList != null) {    
                Iterator iter = dpfList.iterator();
                while (iter.hasNext()) {
                    Object obj = iter.next();
                    if (obj instanceof DataPatternFilter) {
                        DataPatternFilter dpf = (DataPatternFilter)obj;
                        dpf.enumerateSubjectIdForQuery(subjectIdForQuery);
                        
                    } else if (obj instanceof MATableSet) {
                        MATableSet maTS = (MATableSet)obj;   
                        maTS.setSubjectIdForQuery(subjectIdForQuery);
                    }                 
                }
            }
    	}
    }


    public boolean isMultiSelect() {
        return this._multiSelect;
    }
    

    public void setMultiSelect(boolean multiSelect) {
        this._multiSelect = multiSelect;
    }
    
    

    public Log getLog() {
        if (this._log == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            _log = ls.getLog(this.getSid(), className);
        }

        return this._log;
    }    

    
    protected String generateSqlFilter() throws ApplicationException {
        StringBuffer buf = new StringBuffer();

        List dpfList = getFilterList();
        if (dpfList != null) {
            
            String operator = getLogicalOperator().toString();
            boolean first = true; 
            
            if (operator.equalsIgnoreCase("AND") || operator.equalsIgnoreCase("OR") ) {
                Iterator iter = dpfList.iterator();
                while (iter.hasNext()) {
                    Object obj = iter.next();
                    if (obj instanceof DataPatternFilter) {
                        DataPatternFilter dpf = (DataPatternFilter)obj;
                        String sqlFilter = dpf.generateSqlFilter();
                        if (sqlFilter.trim().length() > 0) {
                            if (first) {
                                first = false;
                                buf.append("(");
                            } else {
                                buf.append(" ");
                                buf.append(operator);
                                buf.append(" ");
                            }
                            buf.append(sqlFilter);                        
                        }
                        
                    } else if (obj instanceof MATableSet ) {
                    }
                }
                if (!first) {
                    buf.append(")");
                    
                }
            }
            
        } else {
        	if (null == this.getSQLExpression()) {
        		// This code path should no longer be viable
            	throw new CodingException("This code path is no longer supported");
            	
        	} else {
        		generateSqlFilterMultiSelect(buf, this.getSQLExpression().getRootNode());
        	}
        }

        return buf.toString();
    }
    
    private void generateSqlFilterMultiSelect(StringBuffer buf, AbstractNodeDO root) throws ApplicationException {
        if (root == null) return;
        
        if (root instanceof FilterNodeDO) {            
            FilterNodeDO filterDO = (FilterNodeDO)root;      
            String varInfoId = filterDO.getVarRef().getVarInfoId();
            
            DataPatternVar dpVar = DataPatternManager.getInstance().getDataPatternVar(this.getSid(), varInfoId);
           
            if (dpVar == null) return;
            
            String operator = filterDO.getOperator();
            List valueList = IQueryUtil.getValueStrList(filterDO.getValues());
            boolean pattern = false;
            
            String value = "";
            if (valueList.size() > 0) {
                value = (String) valueList.get(0);
            }
            String dateType = filterDO.getDateType();
            
            if (operator.equals("equals")) {
                operator = "=";
                
                if (valueList.size() > 1) {
                    operator = "IN";                                    
                }
            }
            
            else if (operator.equals("notEquals")) {
                operator = "<>";
                
                if (valueList.size() > 1) {
                    operator = "NOT IN";
                }                
            }
            
            else if (operator.equals("isMissing")) {
                operator = "IS MISSING";
                value = "";
            }
            
            else if (operator.equals("isNotMissing")) {
                operator = "IS NOT MISSING";
                value = "";
            }
            
            else if (operator.equals("greaterThan")) {
                operator = ">";
            }
            
            else if (operator.equals("lessThan")) {
                operator = "<";
            }
            
            else if (operator.equals("greaterThanEquals")) {
                operator = ">=";
            }
            
            else if (operator.equals("lessThanEquals")) {
                operator = "<=";                
            }
            
            else if (operator.equals("inList")) {                
                operator = "IN";                
            }
            
            else if (operator.equals("notInList")) {
                operator = "NOT IN";
            }
            
            else if (operator.equals("inRange")) {
                operator = "BETWEEN";               
            }
            
            else if (operator.equals("notInRange")) {                
                operator = "NOT BETWEEN";
            }
            
            else if (operator.equals("like")) {               
                operator = "LIKE"; 
                pattern = true;
            }
            
            else if (operator.equals("notLike")) {               
                operator = "NOT LIKE";
                pattern = true;
            }
            else if (operator.equals("year")) {               
                operator = "BETWEEN"; 
                dateType ="Year";
            }
            else if (operator.equals("monthOfYear")) {               
                operator = "BETWEEN"; 
                dateType = "Month";
            }
            
            else if (operator.equals("dayOfMonth")) {               
                operator = "BETWEEN"; 
                dateType = "Day";
            }
            
            else if (operator.equals("todayDays")) {               
                operator = "BETWEEN"; 
                dateType = "Today";
            }
            
            
            if (valueList.size() > 1 || pattern) {
                createFilterItemForMultipleValuesWhere(buf, dpVar, operator, valueList, dateType);
                
            } else {                
                createFilterItemWhere(buf, dpVar, operator, value, dateType);
            }
            
        } else if (root instanceof LogicNodeDO) {            
            LogicNodeDO logicNode = (LogicNodeDO)root;            
            String type = logicNode.getType();

            if (type.equals("not")) {
                buf.append("NOT (");
                
                for (int i = 0; i < root.getChildCount(); i++) {
                    generateSqlFilterMultiSelect(buf, root.getChildAt(i));
                }
                
                buf.append(")");
            } else if (type.equals("and") || type.equals("or")) {
                String operator = (type.equals("and"))? "AND": "OR";              
                boolean first = true;
                
                for (int i = 0; i < root.getChildCount(); i++) {
                                      
                    StringBuffer cBuf = new StringBuffer();
                    generateSqlFilterMultiSelect(cBuf, root.getChildAt(i));
                    
                    if (cBuf.length() > 0) {
                        
                        if (first) {
                            first = false;
                            buf.append("(");
                        } else {
                            buf.append(" ");
                            buf.append(operator);
                            buf.append(" ");
                        }
                        buf.append(cBuf);
                    }                    
                }
                
                if (!first) {
                    buf.append(")");
                }
            }
        } else if (root instanceof SQLTableSet) {
            SQLTableSet tableNode = (SQLTableSet)root;
           
            if (tableNode.isGeneratedData()) {
                generateSqlFilterMultiSelect(buf, root.getChildAt(0));
            }
        }
    }
    
    
    private void createFilterItemWhere(StringBuffer buf, DataPatternVar dpVar, String operator, String value, String dateType) {
        
        if (getIQFilter().isPattern() && (operator.equals("LIKE") || operator.equals("NOT LIKE"))) {
            createLikeExpressionWhere(buf, dpVar, operator, value);                     
            
        } else if (isMissingValue(value)) {
            if ("IS NOT MISSING".equals(operator)) {
                buf.append(dpVar.getSasName());
                buf.append(" IS NOT NULL");
            } else {
                createFilterItemForMissingWhere(buf, dpVar);
            }
            
        } else if (isNullChar(value)) {
            createFilterItemForNullCharWhere(buf, dpVar);            
            
        } else {
            boolean modifier = false;
            boolean today = false;
            boolean timestamp = isTS(dpVar);  
            
            if (dpVar != null && dpVar.getType().equalsIgnoreCase("Date")) {
                if ("Year".equalsIgnoreCase(dateType) || "Month".equalsIgnoreCase(dateType) || "Day".equalsIgnoreCase(dateType) ) {
                    buf.append(dateType);
                    buf.append("(");
                    modifier = true;
                
                } else if ("Today".equalsIgnoreCase(dateType)) {
                    today = true;                    
                }
            }
          
            if (timestamp) {
                buf.append("datepart(" );
            }
            
            buf.append(dpVar.getSasName());
            
            if (timestamp) {
                buf.append(")");
            }
            
            if (modifier) {            
                buf.append(")"); 
            }
            
            if (today) {
                buf.append(" - today()");
            }
            
            buf.append(" ");
            buf.append(operator);
            buf.append(" ");
            
            if ("Char".equals(dpVar.getType())) {
                buf.append("'");
                buf.append(MAUtil.makeCharValueValidSQL(value));
                buf.append("'");                
                
            } else {                
                buf.append(value);                             
            }
        }
    }
    
    private void createFilterItemForMissingWhere(StringBuffer buf, DataPatternVar dpVar) {
        buf.append(dpVar.getSasName());
        buf.append(" IS NULL");
    }
    
    private void createFilterItemForNullCharWhere(StringBuffer buf, DataPatternVar dpVar) {
        buf.append("findc(");
        buf.append(dpVar.getSasName());
        buf.append(",'00'x)"); 
    }
    
    private boolean isTS(DataPatternVar dpVar) {        
        if (dpVar.getType() != null && dpVar.getType().equalsIgnoreCase("Date") 
                && dpVar.getSubType() != null && dpVar.getSubType().equalsIgnoreCase("Timestamp"))              
            return true;
        else
            return false;

    }

    void generateVar(List varList) throws ApplicationException {
        
        if (isMultiSelect()) {
            generateMultiSelectVar(varList, this.getMultiSelectNodeDataDO().getSQLExpression().getRootNode());
        } else {            
            DataPatternVar dpVar = this.getVariable();
            
            if (dpVar != null && !varList.contains(dpVar)) {
                varList.add(dpVar);                 
            }
        }
    }
    
    private void generateMultiSelectVar(List varList, AbstractNodeDO root) throws ApplicationException {
                
                
        if (root == null)
            return;
        

        if (root instanceof FilterNodeDO) {

            FilterNodeDO filterDO = (FilterNodeDO)root;              
            String varInfoId = filterDO.getVarRef().getVarInfoId();
            
            DataPatternVar dpVar = DataPatternManager.getInstance().getDataPatternVar(this.getSid(), varInfoId);
            
            if (dpVar != null && !varList.contains(dpVar))
                varList.add(dpVar);  
            
        } else if (root instanceof LogicNodeDO) {
            
            for (int i = 0; i < root.getChildCount(); i++) {
                generateMultiSelectVar(varList, root.getChildAt(i));
            }
        }
    }
    
    private boolean isNullChar(String value) {
        return (value != null && value.length() > 0 && value.charAt(0) == '\u0000');
    }
    
    private boolean isMissingValue(String value) {
        return (value == null || value.length() == 0);
    }
    
    private void createInFilterWhere(StringBuffer buf, DataPatternVar dpVar, String operator, List values , String dateType) {
        int start = buf.length();
        boolean isNullChar = false;
        boolean isMissing = false;        
        List valueList = new ArrayList();
        
        for (int i = 0; i < values.size(); i++) {
        
            String value = (String)values.get(i);
            
            if (isNullChar(value)) {                
                isNullChar = true;
                
            } else if (isMissingValue(value)) {
                isMissing = true;
            } else {
                valueList.add(value);
            }
        }
        
        if (valueList.size() > 1) {
            buf.append(dpVar.getSasName());
            
            if ("NOT IN".equals(operator)) {            
                buf.append(" NOT");
            }
            buf.append(" IN ");
            buf.append("(");
            boolean first = true;
            
            Iterator iter = valueList.iterator();
            while (iter.hasNext()) {
                String value = (String)iter.next();
                if (first) {
                    first = false;
                } else {
                    buf.append(",");
                }
                if ("Char".equals(dpVar.getType())) {
                    buf.append("'");                    
                    buf.append(MAUtil.makeCharValueValidSQL(value));
                    buf.append("'");
                    
                } else {                    
                    buf.append(value);                    
                }
            }
            buf.append(")");
            
        } else if (valueList.size() == 1) {
            createFilterItemWhere(buf, dpVar, "NOT IN".equals(operator) ? "<>" : "=", (String)valueList.get(0), dateType); 
        }
        
        int count = valueList.size();
        boolean notIn = "NOT IN".equals(operator);
        String joiner = notIn ? " AND " : " OR ";
        
        if (isNullChar) {
            if (count >= 1) {
                buf.append(joiner);
            }
            if (notIn) {
                buf.append("NOT ");
            }
            
            createFilterItemForNullCharWhere(buf, dpVar);
            count += 1;
        }

        
        
        if (isMissing) {
            if (count >= 1) {
                buf.append(joiner);
            }
            
            if (notIn) {
                buf.append(dpVar.getSasName());
                buf.append(" IS NOT NULL");
            } else {
                createFilterItemForMissingWhere(buf, dpVar);
            }
        }
        if (isNullChar || isMissing) {
            buf.insert(start, "(");
            buf.append(")");
        }
    }
    
    private void createBetweenFilterWhere(StringBuffer buf, DataPatternVar dpVar, String operator, List values , String dateType) {
        if (values != null && values.size() >= 2) {
            boolean modifier = false;
            boolean today = false;
            boolean timestamp = isTS(dpVar);  
            
            if (dateType != null) {
                if (dateType.equalsIgnoreCase("Year") || dateType.equalsIgnoreCase("Month") || dateType.equalsIgnoreCase("Day") ) {
                    buf.append(dateType);
                    buf.append("(");
                    modifier = true;
                
                } else if (dateType.equalsIgnoreCase("Today")) {
                    today = true;                    
                }
            }
            
            if (timestamp) {
                buf.append("datepart(" );
            }

            buf.append(dpVar.getSasName());
         
            if (timestamp) {
                buf.append(")");
            }
            
            if (modifier) {            
                buf.append(")"); 
            }
            
            if (today) {
                buf.append(" - today()");
            }
            
            buf.append(" ");
                        
            buf.append(operator);
            buf.append(" ");
            buf.append(values.get(0));
            buf.append(" and ");
            buf.append(values.get(1));
        }
    }
    
    private void createLikeExpressionWhere(StringBuffer buf, DataPatternVar dpVar, String operator, String pattern) {
        pattern = MAIQFilter.replaceAll(pattern); 
        buf.append(dpVar.getSasName());
        buf.append(" ");
        buf.append(operator);
        buf.append(" ");
        buf.append("'");
        buf.append(MAUtil.makeCharValueValidSQL(pattern));
        buf.append("'");
    }
    
    private void createMultipleLikeFilterWhere(StringBuffer buf, DataPatternVar dpVar, String operator, List valueList) {
        boolean needsParens = valueList.size() > 1;
        if ( needsParens ) {
            buf.append('(');
        }
        
        boolean first = true;        
        Iterator iter = valueList.iterator();
        
        while (iter.hasNext()) {
            String value = (String)iter.next();
            
            if (first) {
                first = false;
            } else {
                buf.append(" OR ");
            }
            
            createLikeExpressionWhere(buf, dpVar, operator, value);
        }
        
        if ( needsParens ) {
            buf.append(')');
        }

    }
    
    private void createFilterItemForMultipleValuesWhere(StringBuffer buf, DataPatternVar dpVar, String operator, List values , String dateType) {
        if (operator.equals("BETWEEN") || operator.equals("NOT BETWEEN")) {
            createBetweenFilterWhere(buf, dpVar, operator, values, dateType);
            
        } else if (operator.equals("IN") || operator.equals("NOT IN") ) {
            createInFilterWhere(buf, dpVar, operator, values, dateType);
            
        } else if (operator.equals("LIKE") || operator.equals("NOT LIKE") ) { 
            createMultipleLikeFilterWhere(buf, dpVar, operator, values);
            
        } else {
            this.getLog().info("Unknown operator: " + operator);
        }
    }

    void enumerateVarList(List varList) throws ApplicationException {
        List dpfList = getFilterList();
        if (dpfList != null) {    
            Iterator iter = dpfList.iterator();
            while (iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof DataPatternFilter) {
                    DataPatternFilter dpf = (DataPatternFilter)obj;
                    dpf.enumerateVarList(varList);
                    
                } else if( obj instanceof MATableSet ) {
                }
            }
        } else {
            generateVar(varList);
        }
    }

    
    /**
     * Generate unique table names for this filter's subname properties.
     * @param mappedNames A map of unique names that have already been dealt with (and dealt out).
     * @throws ApplicationException thrown if something goes wrong
     */
    public void generateUniqueUploadTableNames(UppercaseTreeMap mappedNames) throws ApplicationException {
    	if (null != this.getSQLExpression()) {
    		this.getSQLExpression().generateUniqueUploadTableNames(mappedNames);
    		
    	} else {
	    	List dpfList = this.getFilterList();
	    	
	    	if (null != dpfList) {
				Iterator iter = dpfList.iterator();
	
		    	while (iter.hasNext()) {
		            Object obj = iter.next();
		            
		            if (obj instanceof MADataPatternBaseInterface) {
		                ((MADataPatternBaseInterface)obj).generateUniqueUploadTableNames(mappedNames);
		                
		            } else {
		                this.getLog().debug("Unknown class in generateUniqueUploadTableNames:" + obj.getClass().getName());
		            }
		        }
			}
    	}
	}
	
	
	boolean sameSubject(String querySubjectId) throws ApplicationException {
		boolean sameSubjectId = true;
		List dpfList = getFilterList();
        
        if (dpfList != null) {    
            Iterator iter = dpfList.iterator();
            while (sameSubjectId && iter.hasNext()) {
                Object obj = iter.next();
                
                if (obj instanceof DataPatternFilter) {
                    DataPatternFilter dpf = (DataPatternFilter)obj;
                    sameSubjectId = dpf.sameSubject(querySubjectId);
                    
                } else if (obj instanceof MATableSet) {
                    MATableSet maTblSet = (MATableSet)obj;
                    String subjectId = maTblSet.getSubjectId();
                    
                    if (subjectId != null) {
                    	if (!subjectId.equalsIgnoreCase(querySubjectId)) {
                    		sameSubjectId = false;
                    	}
                    }
                                         
                }
            }
        } else if (this.isSQLExpression()) {
        	ExecCheckSameSubject subjCheck = new ExecCheckSameSubject(querySubjectId);
        	this.getSQLExpression().executeOnNodes(subjCheck);
        	sameSubjectId = subjCheck.isSameSubject();
        }
		
		return sameSubjectId;
	}
	

	/**
	 * Label tables with upload source data.
	 */
	public void setUploadInformation(MATableUploadManager uploadManager, Object ref) throws ApplicationException {
		if (this.isSQLExpression()) {
			ExecSetUploadInformation exec = new ExecSetUploadInformation(uploadManager, ref, TableAction.UPDATE);
			this.getSQLExpression().executeOnNodes(exec);
		}
	}

}
