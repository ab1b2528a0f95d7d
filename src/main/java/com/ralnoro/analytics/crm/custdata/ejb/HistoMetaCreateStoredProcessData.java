package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.Map;

/**
 * Arguments for the "histoMetaCreate" stored process. Nothing is checked before the map is built,
 * so any field never set is passed as null.
 */
public class HistoMetaCreateStoredProcessData extends StoredProcessData 
{
    
    private static final long serialVersionUID = 1L;
    
    private String _storedProcessName = "histoMetaCreate";

    private String _results;
    private String _lib;
    private String _deletes;
    private String _maMetaLibname;
    
    
    /**
     * Constructs a HistoMetaCreateStoredProcessData instance.
     * @param sid The SAS Session Id for the stored process.
     */
    
    public HistoMetaCreateStoredProcessData(SID sid)
    {
        super(sid);
        setName(_storedProcessName);
    }

    /**
     * Constructs a HistoMetaCreateStoredProcessData instance.
     * @param sid The SAS Session Id for the stored process.
     * @param name The name of the stored process.
     */
    public HistoMetaCreateStoredProcessData(SID sid,String name)
    {
        super(sid, name);
        // Field initializers run after super(sid, name) and reset this to "histoMetaCreate", so
        // the given name has to be stored again.
        _storedProcessName  = name;
    }
    
    /**
     * Return a Map with the arguments properly set for this class.
     * @return the argument map
     */
    public Map getArgsMap() throws CodingException
    {
        // The base arguments come first; the keys below are added to them or replace entries with
        // the same key.
        Map args = super.getArgsMap();
		args.put("table", getInputTable());
        args.put("results", getResults());
        args.put("lib", getLib());
        args.put("deletes", getDeletes());
        args.put("mametalibname", getMAMetaLibname());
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

    public String getResults() 
    {
        return _results;
    }
    
    public void setResults(String results) {
        _results = results;
    }
    public String getLib() 
    {
        return _lib;
    }
    
    public void setLib(String lib) {
        _lib = lib;
    }

    public String getDeletes() 
    {
        return _deletes;
    }
    
    public void setDeletes(String deletes) {
        _deletes = deletes;
    }

    /**
     *
     * @return null
     * member is not implemented for HistoMetaCreateStoredProcessData
     */
    public String getMember()
    {
        return null;
    }

   
    public String getMAMetaLibname() {
        
		return _maMetaLibname;
	}
	/**
	 * Sets the _maMetaLibname.
	 * @param maMetaLibname The _maMetaLibname to set
	 */
	public void setMAMetaLibname(String maMetaLibname) {
		_maMetaLibname = maMetaLibname;
	}
   
}
