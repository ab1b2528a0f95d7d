/*
 * Holds the result of a filter request. Success comes from the constructor rather than from stored
 * process output, and the table data and SQL text are carried through plain accessors.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.security.client.SID;

public class MAFilterResultData extends MAResultData {
   
    static final long serialVersionUID = 1;
   
    private final static String MYNAME="filter";
   
    private TableDataDO _data = null;
    /**
     * Starts as an empty string, so getSql returns "" rather than null until setSql is called.
     */
    private String _sql = "";

    public MAFilterResultData(SID sid, boolean status) {
        super(sid);
        
        setName(MYNAME);
        setResultsOK(status);
    }
   
    public void setData( TableDataDO data ) {
        _data = data;
    }
   
    public TableDataDO getData() {
        return _data;
    }
   
    public void setSql( String sql ) {
        _sql = sql;
    }
   
    public String getSql() {
        return _sql;
    }
}
