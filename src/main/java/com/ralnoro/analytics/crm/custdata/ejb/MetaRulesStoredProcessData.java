package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternVar;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Invoke this stored process when you want to create the special metadata
 * required for a the metarules stored process.
 * <P> 
 * The parameters for this stored process are:
 * <UL>
 * <LI>inTable : The name of the input data set.
 * <LI>outTable : The name of the output data set.
 * <LI>sql : The SQL statement that will produce the variable rows. 
 * <LI>totalCount : The total number of rows.
 * <LI>variable : The physical database column name for the underlying database representation of the variable.
 * <LI>dataitem : The ID (not the description) of the data item that supplies the variable among other things.
 * <LI>mametalibname : The libname of the dataset where the MAMeta tables live.
 * <LI>dblibname : The libname of the database that points to the database where the variable lives.
 * </UL>
 * <P> 
 * Not every parameter is required for the caller to supply. If the caller needs to figure out parameter values for some
 * reason and the value is not known, the caller should set say 'None' in that case as opposed to leaving the
 * parameter's value as null. 
 */
public class MetaRulesStoredProcessData extends StoredProcessData {
    
    private static final long serialVersionUID = 1L;
    
    private static final String STOREDPROCESSNAME = "mamoan";
    
    private List _inputTableList;
    private VarInfoDO _variable;
    private String _SASvariable;
    private String _dataItem;
    private String _sql;
    private String _maMetaLibname;
    private String _dbLibname;
    /**
     * -1 marks "not set" and validate rejects it, so a count of 0 is accepted.
     */
    private long _totalCount = -1;
    /**
     * Sent as "varlen" when setIdWidth is not called.
     */
    private int _idWidth = 50;
    
    /**
     * Constructs a new instance of this handle without any additional parameters specified.
     * Utilizes every inherited constructor requirement not supplied.
     * The list of stored process parameters and their descriptions follows.
     * <UL>
     * <LI>name : The name of the stored process.
     * <LI>sid : The user's credentials used to authenticate this stored process's usage.
     * </UL>
     * 
     * @param sid The security identifier handle of the user running this stored process.
     */
    public MetaRulesStoredProcessData(SID sid) {
        super(sid);
        
        setName(STOREDPROCESSNAME);
        
        _inputTableList = new ArrayList();
    }
    
    /**
     * Returns <code>null</code>; this stored process has no member table.
     */
    public String getMember() {
        return null;
    }
    
    public VarInfoDO getVariable() {
        return _variable;
    }
        
    /**
     * Sets the variable to process, along with its SAS name and data item ID.
     * <p>
     *  Will NOT accept a null variable.
     * <p>
     * @param var The variable.
     * @throws ApplicationException Declared for callers; not thrown here directly.
     */
    public void setVariable(VarInfoDO var) throws ApplicationException {
        // The variable is stored before its name and ID are read, so a null argument throws
        // NullPointerException after _variable has already been set to null.
        _variable = var;
        this.setSASVariable(var.getSasName());
        this.setDataItem(var.getId());
    }
    
    public String getSASVariable() {
        return _SASvariable;
    }

    public void setDataItem(String dataItem) {
        _dataItem = dataItem;
    }
    
    public String getDataItem() {
        return _dataItem;
    }
    
    public void setSASVariable(String var) {
        _SASvariable = var;
    }
    
    public String getSQL() {
        return _sql;
    }
    
    public void setSQL(String sql) {
        _sql = sql;
    }

    public long getTotalCount() {
        return _totalCount;
    }

    public void setTotalCount(long count) {
        _totalCount = count;
    }

    public String getMAMetaLibname() {
        return _maMetaLibname;
    }

    public void setMAMetaLibname(String maMetaLibname) {
        _maMetaLibname = maMetaLibname;
    }
    
    public String getDbLibname() {
        return _dbLibname;
    }

    public void setDbLibname(String dbLibname) {
        _dbLibname = dbLibname;
    }    

    public int getIdWidth() {
        return _idWidth;
    }

    public void setIdWidth(int width) {
        _idWidth = width;
    }
    
    /**
     * Composes the parameters for invoking the MetaRules stored process.
     * <P> For interval variables the bins, increment and start values are added as well.
     * 
     * @return Map The parameters and their values needed to invoke the meta rules stored process.
     * @throws CodingException Thrown when a required parameter is missing or the data pattern cannot be read.
     */
    public Map getArgsMap() throws CodingException {
        // Validation does not check the variable object that level and bins read below, so
        // setVariable must have been called; calling setSASVariable alone is not enough.
        validate();
        
        Map args = super.getArgsMap();
        
        args.put("inTable", getInputTable());
        args.put("outTable", getOutputTable());
        args.put("sql", getSQL());
        // Sent as decimal text; -1 never gets here because validate rejects it.
        args.put("totalCount", Long.toString(getTotalCount()));
        args.put("variable", getSASVariable());
        args.put("dataitem", getDataItem());
        args.put("mametalibname", getMAMetaLibname());
        args.put("dblibname", getDbLibname());
        args.put("varlen", Integer.toString(getIdWidth()));

        // A null level throws NullPointerException at the comparison below.
        String level = _variable.getLevel();
        args.put("level", level);
        // Case is ignored, so "Interval" also adds bins, increment and start.
        if (level.equalsIgnoreCase("interval")) {
            args.put("bins", Integer.toString( _variable.getNumBinsMetadata()));
            try {
                DataPatternVar dpv = DataPatternManager.getInstance().getDataPatternVar(getSid(), _variable.getId());
                // Double.toString switches to exponent form from 10^7 upward, e.g. 12500000.0
                // becomes "1.25E7", while 0.5 stays "0.5".
                args.put("increment", Double.toString( dpv.getHistogramIncrement()));
                args.put("start", Double.toString( dpv.getHistogramStart()));
            }
            catch (ApplicationException e) {
                // Data pattern lookup failures are reported as CodingException, the only exception
                // this method declares.
                throw new CodingException("Error setting up to run stored process to obtain rule counts.", e);
            }
        }
        
        return args;
    }    
    
    /** 
     * A MAResultData instance for handling the data this stored process creates.
     * <P>
     * @return A MAResultData instance that can handle the data this stored process produces. 
     */
    public MAResultData getResultInstance() {
        // Created once and cached, so the same handler is returned afterwards.
        if (_resultData == null) {
            _resultData = new MAMetaRulesResultData(_sid);
        }
        return _resultData;
    }   
    
    /**
     * Only the first missing value is reported; empty strings, and negative counts other than -1,
     * pass.
     */
    private void validate() throws CodingException {
        if (getInputTable() == null) {
            throw new CodingException("No input table given in meta rules stored process.");
        }
        if (getOutputTable() == null) {
            throw new CodingException("No output table given in meta rules stored process.");
        }
        if (getSASVariable() == null) {
            throw new CodingException("No variable given in meta rules stored process.");
        }
        if (getSQL() == null) {
            throw new CodingException("No SQL given in meta rules stored process.");
        }
        if (getTotalCount() == -1) {
            throw new CodingException("No total count given in meta rules stored process.");
        }
        if (getDbLibname() == null) {
            throw new CodingException("No database libname given in meta rules stored process.");
        }
        if (getMAMetaLibname() == null) {
            throw new CodingException("No MAMeta libname given in meta rules stored process.");
        }
    }
}
