package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.Map;

/**
 * Single-variable arguments for a stored process named "histoMeta", the same default name
 * HistoMeta2StoredProcessData uses. This class passes the variable as plain arguments rather than
 * through a "histovar" stream. No field is checked before the map is built.
 */
public class HistoMetaStoredProcessData extends StoredProcessData 
{
    
    private static final long serialVersionUID = 1L;
    
    private String _storedProcessName = "histoMeta";

    private String _var;
    private String _dataItem;
    private String _bins;
    private String _result;
    private String _maMetaLibname;
    private String _dbLibname;
    /**
     * "None" matches HistoMeta2StoredProcessData.NOT_A_DATE; the other date types defined there
     * are "Date" and "Datetime".
     */
    private String _dateType = "None";
    
    /**
     * Constructs a HistoMetaStoredProcessData instance.
     * @param sid The SAS Session Id for the stored process.
     */
    public HistoMetaStoredProcessData(SID sid)
    {
        super(sid);
        setName(_storedProcessName);
    }

    /**
     * Constructs a HistoMetaStoredProcessData instance.
     * @param sid The SAS Session Id for the stored process.
     * @param name The name of the stored process.
     */
    public HistoMetaStoredProcessData(SID sid,String name)
    {
        super(sid, name);
        // Field initializers run after super(sid, name) and reset this to "histoMeta", so the
        // given name has to be stored again.
        _storedProcessName  = name;
    }
    
    /**
     * Return a Map with the arguments properly set for this class.
     * @return the argument map
     */
    public Map getArgsMap() throws CodingException
    {
        Map args = super.getArgsMap();
		args.put("table", getInputTable());
        args.put("var", getVar());
        args.put("dataitem", getDataItem());
        // Bins is held as a string and sent exactly as given; there is no 0-to-16 default as in
        // HistoMeta2StoredProcessData.
        args.put("bins", getBins());
        args.put("result", getResult());
        args.put("mametalibname", getMAMetaLibname());
        args.put("datetype", getDateType());
        args.put("dblibname", getDbLibname());
        return args;
    }
    
    /**
     * When the stored process is run, then
     * this method is the method that should be called to
     * return an object which will contain the result of
     * the stored process when executed.
     *
     * @return the MACellResultData instance for this stored process
     */
    public MAResultData getResultInstance()
    {
        // Created on the first call and reused afterwards.
        if (_resultData==null)
            _resultData = new MACellResultData(super._sid);
                    
        return _resultData;
    }   

    public String getVar() 
    {
        return _var;
    }
    
    public void setVar(String var) {
        _var = var;
    }
    
    public String getDataItem() 
    {
        return _dataItem;
    }
    
    public void setDataItem(String dataItem) {
        _dataItem = dataItem;
    }
    
    public String getBins()
    {
        return _bins;
    }
    
    public void setBins(String bins) {
        _bins = bins;
    }
    
    public String getResult()
    {
        return _result;
    }
    
    public void setResult(String result) {
        _result = result;
    }

    /**
     * Returns the _maMetaLibname.
     * @return String
     */
    public String getMAMetaLibname()
    {
        
        return _maMetaLibname;
    }
    /**
     * Sets the _maMetaLibname.
     * @param maMetaLibname The _maMetaLibname to set
     */
    public void setMAMetaLibname(String maMetaLibname)
    {
        _maMetaLibname = maMetaLibname;
    }

    /**
     * Returns the _dateType.
     * @return String
     */
    public String getDateType()
    {
        return _dateType;
    }

    /**
     * Sets the _dateType.
     * @param dateType The _dateType to set
     */
    public void setDateType(String dateType)
    {
        _dateType = dateType;
    }

    /**
     *
     * @return null
     * member is not implemented for HistoMetaStoredProcessData
     */
    public String getMember()
    {
        return null;
    }

    /**
     * Returns the _dbLibname.
     * @return String
     */
    public String getDbLibname()
    {
        return _dbLibname;
    }

    /**
     * Sets the _dbLibname.
     * @param dbLibname The _dbLibname to set
     */
    public void setDbLibname(String dbLibname)
    {
        _dbLibname = dbLibname;
    }
}
