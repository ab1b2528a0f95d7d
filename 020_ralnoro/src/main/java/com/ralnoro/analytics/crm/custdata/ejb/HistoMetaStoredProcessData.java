package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.Map;

/**
 * Data bean for the Histogram Metadata Job stored process.
 */

public class HistoMetaStoredProcessData extends StoredProcessData{

private static final long serialVersionUID = 1L;

 //SAS Stored Process Name
 private String _storedProcessName = "histoMeta"; //$NON-NLS-1$

 //Params
 private String _var;
 private String _dataItem;
 private String _bins;
 private String _result;
 private String _maMetaLibname;
 private String _dbLibname;
 /**
  * Defaults to "None" so a "datetype" argument is sent even when setDateType is never called.
  */
 private String _dateType = "None";

 public HistoMetaStoredProcessData(SID sid) {
     super(sid);
     // Registers the default name "histoMeta"; the other constructor passes the caller's name to
     // the superclass instead.
     setName(_storedProcessName);
 }

 public HistoMetaStoredProcessData(SID sid, String storedProcessName) {
     super(sid, storedProcessName);
     _storedProcessName = storedProcessName;
 }
 
 /**
     * Returns a Map of request parameters to be used as arguments in the 
     * stored process call.
     * 
     * Add in the table and varname
     */
    @Override
    public Map getArgsMap() throws CodingException{
        // Adds this process's parameters to the base arguments. Fields are passed as stored with
        // no checks, so unset ones go in as null; only the date type has a default.
        Map args = super.getArgsMap();
        args.put("table", getInputTable()); //$NON-NLS-1$
        args.put("var", getVar()); //$NON-NLS-1$
        args.put("dataitem", getDataItem()); //$NON-NLS-1$
        args.put("bins", getBins()); //$NON-NLS-1$
        args.put("result", getResult()); //$NON-NLS-1$
        args.put("mametalibname", getMAMetaLibname()); //$NON-NLS-1$
        args.put("datetype", getDateType()); //$NON-NLS-1$
        args.put("dblibname", getDbLibname()); //$NON-NLS-1$
        return(args);
    }
 @Override
 public MAResultData getResultInstance(){
     // Created once on first call; later calls return the same instance.
     if (_resultData == null)
         _resultData = new MACellResultData(_sid);
     return(_resultData);
 }

	/**
	 * @return Returns the var.
	 */
	public String getVar() {
		return _var;
	}
	/**
	 * @param var The var to set.
	 */
	public void setVar(String var) {
		_var = var;
	}
	
	/**
	 * @return Returns the dataItem.
	 */
	public String getDataItem() {
		return _dataItem;
	}
	/**
	 * @param dataItem The dataItem to set.
	 */
	public void setDataItem(String dataItem) {
		_dataItem = dataItem;
	}
	
	/**
	 * @return Returns the bins.
	 */
	public String getBins() {
		return _bins;
	}
	/**
	 * @param bins The bins to set.
	 */
	public void setBins(String bins) {
		_bins = bins;
	}

	/**
	 * @return Returns the result.
	 */
	public String getResult() {
		return _result;
	}
	/**
	 * @param result The result to set.
	 */
	public void setResult(String result) {
		_result = result;
	}
	
	/**
	 * @return Returns the SAS libname for MA Metadata.
	 */
	public String getMAMetaLibname() {
		return _maMetaLibname;
	}
	/**
	 * @param maMetaLibname The SAS libname for MA Metadata to set.
	 */
	public void setMAMetaLibname(String maMetaLibname) {
		_maMetaLibname = maMetaLibname;
	}
	
	/**
	 * @return Returns the date type.
	 */
	public String getDateType() {
		return _dateType;
	}
	/**
	 * @param dateType The date type to set.
	 */
	public void setDateType(String dateType) {
		_dateType = dateType;
	}

	@Override
	public String getMember() {
		// This stored process uses no member.
		return null;
	}

	public String getDbLibname() {
		return _dbLibname;
	}

	public void setDbLibname(String dbLibname) {
		this._dbLibname = dbLibname;
	}
}
