package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.cm.VerifiedObjectCache;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * These are the arguments for the deleteTables stored process. It either deletes named tables from
 * one library or, with the kill flag, everything in an explicit library.
 */
public class DeleteTablesStoredProcessData extends StoredProcessData {
	private static final long serialVersionUID = 1L;
	private String _storedProcessName = "deleteTables";
    /*
     * Results of the delete tables stored process, kept apart from _resultData.
     */
    private String _results;

    /*
     * Specifies which library the deleteTables stored process should operate in.
     */
    private String _lib;

    /*
     * A list of the table names of which to delete.
     */
    private List _tableList;

    private String _explicitLibref = null;
    private String _explicitLibname = null;
    
    /*
     * Kill flag which deletes all tables in the explicitly given library.
     */
    private boolean _kill = false;
    

    public DeleteTablesStoredProcessData(SID sid) {
        super(sid);
        /* set the default stored process name */
        setName(_storedProcessName);
    }
    
    /**
     * The given name replaces the default "deleteTables".
     */
    public DeleteTablesStoredProcessData(SID sid, String name) {
        super(sid, name);
        this._storedProcessName = name;
    }
    
    @Override
    public Map getArgsMap() throws CodingException {
        Map<String, String> args = super.getArgsMap();

        /* Place the kill flag in the argument map. */
        args.put("kill", _kill ? "1" : "0");
        // Kill requires both an explicit libname and an explicit libref, otherwise a
        // CodingException is thrown. The value of _lib is ignored.
        if (_kill) {
            if (MAUtil.isStringAllBlank(getExplicitLibname())) {
                throw new CodingException("no libname");
            }
            if (MAUtil.isStringAllBlank(getExplicitLibRef())) {
                throw new CodingException("no libref");
            }
            // kill flag true forces "members" arg empty; "MATables" arg set
            // to the explicit libname; and "lib" to the explicit libref.
            args.put("members", "");
            args.put("MATables", getExplicitLibname());
            args.put("lib", getExplicitLibRef());
        } else {
            // if kill is false, call as normal ... pass individual members to delete.
            args.put("members", getTablesToDelete());
            args.put("lib", getLib()); // may be clobbered below
            if (null != getLib()) {
				MAConst.LibRef ref = MAUtil.getConstLibRef(getLib());
				// MATables is substituted only for a known libref other than MATABLES. If the
				// lookup fails, it is logged and the argument is left as the base map set it.
				if (null != ref && MAConst.LibRef.MATABLES != ref) {
					try {

						MAConfigBean config = WebAppContext.getMAConfigBean();
						if (null != config) {
							args.put("MATables", config.getLibname(getSid(), ref));
						}
					} catch (ApplicationException e) {
						getLog().error("Problem retrieving substitute table library:", e);
					}
				}
			}
       }

        return args;
    }

    @Override 
    public MAResultData getResultInstance() {
        // The result object is created lazily and reused on later calls.
        if (_resultData == null) {
            _resultData = new MACellResultData(super._sid);
        }
        return _resultData;
    }

    public String getResults() {
        return _results;
    }

    public void setResults(String results) {
        this._results = results;
    }

    public String getLib() {
        return _lib;
    }

    public void setLib(String lib) {
        this._lib = lib;
    }

    public List getTableList() {
        return _tableList;
    }

    public void setTableList(List<String> tableList) {
        this._tableList = tableList;
    	// The cache is invalidated when the list is set, before any deletion runs. Names are
    	// passed as given, prefixes included, and duplicates collapse. A null list throws from the
    	// HashSet constructor.
    	Set<String> tableSet = new HashSet<String>(tableList);
        // Invalidate cache entries for the tables being deleted
        VerifiedObjectCache.getInstance().removeEntriesFromCache(getSid(), null, null, tableSet, VerifiedObjectCache.RemovalReason.DELETED);
    }

    public void setKill(boolean b) {
        _kill = b;
    }
    
    public void setExplicitLibname(String s) {
        _explicitLibname = s;
    }
    public String getExplicitLibname() {
        return _explicitLibname;
    }

    public void setExplicitLibRef(String s) {
        _explicitLibref = s;
    }
    public String getExplicitLibRef() {
        return _explicitLibref;
    }

    /*
     * Implemented on the base class but is not needed for this stored process.
     */
    @Override
    public String getMember() {
        return null;
    }

    private String getTablesToDelete() {
        if (_kill) {
            return "";
        }
        StringBuffer buf = new StringBuffer();
        if (getTableList() != null) {
            Iterator it = getTableList().iterator();
            while (it.hasNext()) {
                // A non-String element throws ClassCastException.
                String table = (String)it.next();

                // check for lib.tablename pattern, and remove lib prefix if found
                int index = table.indexOf(".");
                if (index != -1) {
                    String lib = table.substring(0,index);
                    table = table.substring(index+1);
                    if (getLib() == null) {
                        setLib(lib);
                    }
                }
                if (buf.length() > 0) {
                    buf.append(" ");
                }
                buf.append(table);
            }
        }
        // The names are space-separated. A null list gives "".
        return buf.toString();
    }
    
    /**
     * @return true if the default executable, for example deleteTables.sas, is in the
     * adhoc workspace, false if in the A_MA_WORKSPACES directory.
     */
    @Override
    protected boolean isDefaultExecutableInWorkspace() {
    	return true;
    }
}
