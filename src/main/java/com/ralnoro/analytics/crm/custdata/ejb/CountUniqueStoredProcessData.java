/*
 * Prepares a stored process that counts unique values across a list of tables and exposes that
 * count. The table names are joined into one InTables argument. When built with a count key and a
 * map, the result object also writes each count it receives into that map under the key. Callers
 * can therefore gather counts from several runs into one shared map.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CountUniqueStoredProcessData extends StoredProcessData
{
    private static final long serialVersionUID = 1L;

	public static final String STOREDPROCESSNAME = "MA_Count_Unique";
    
    private List _tableNames = null;
    
    private MAResultDataCountUnique _resultInstance = null;
    
	public CountUniqueStoredProcessData(SID sid)
    {
        super(sid);
        setName(STOREDPROCESSNAME);
    }

    /** The key that the count is put under, and the map it is put into, once the process has run. */
    private String _countKey = null;
    private Map<String, Long> _counts = null;

    /**
     * Chains to the single-argument constructor, so the process name is set before the key and map
     * are stored.
     */
    public CountUniqueStoredProcessData(SID sid, String countKey, Map<String, Long> counts)
    {
        this(sid);
        _countKey = countKey;
        _counts = counts;
    }

    public void setTableNames(List tableNames) {
        _tableNames = tableNames;
    }
    
    public Map getArgsMap() throws CodingException
    {
        // Checked before the base map is built, so a missing list yields no arguments. An empty
        // list passes and sends an empty InTables.
        if (null == _tableNames) {
            throw new CodingException("null tableNames");
        }
        
        Map args = super.getArgsMap();
        
        // table names are passed as one space-separated list
        StringBuffer tables = new StringBuffer();
        boolean isFirst = true;
        for (Iterator iter = _tableNames.iterator(); iter.hasNext();) {
            String tName = (String) iter.next();
            if(isFirst){
                isFirst = false;
            } else{
                tables.append(" ");
            }
                tables.append(tName);
	        }
        args.put("InTables", tables.toString());
        
        return args;
    }
    
    public String getMember()
    {
        return null;
    }
    
    public MAResultData getResultInstance() {
        // Built once and cached in its own field. When a counts map is present, the subclass
        // copies every setCount value into _counts under _countKey, boxed to Long, on top of
        // recording the count normally.
        if (null == _resultInstance && null != _counts) {
            _resultInstance = new MAResultDataCountUnique(getSid()) {
                private static final long serialVersionUID = 1L;

                public void setCount(long count) {
                    super.setCount(count);
                    _counts.put(_countKey, count);
                }
            };
        }
        // Without a counts map, a plain result object is used instead.
        if (null == _resultInstance) {
            _resultInstance = new MAResultDataCountUnique(getSid());
        }
        return _resultInstance;
    }
    
    /**
     * Delegates to the result instance, creating it if needed, so before the process has set a
     * count this returns whatever MAResultDataCountUnique starts with.
     */
    public long getCount() {
        return getResultInstance().getCount();
    }

}
