/*
 * Caches, for each RiskDimObjectType, the names of its primary detail table, that table's parent
 * key column, its index table and its child detail tables. The names are read from the
 * sashelp.rdtxf cross-reference over the JDBC connection given to the constructor. Each getter
 * calls buildtablelookups first, and that method loads all four maps from one query only while
 * _prime_table_lookup is null. destroy drops the maps and the connection.
 */
package com.ralnoro.risk.dimensions.db;

import com.ralnoro.risk.common.RiskException;
import com.ralnoro.risk.common.dimensions.objs.RiskFailureCodes;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectTypeTrans;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class IDBTables{
    protected String _xrefds = "sashelp.rdtxf";
    /**
     * Each map is keyed by object type; types with no matching row are simply absent, so getters
     * return null for them.
     */
    protected Map<RiskDimObjectType,String> _prime_table_lookup;
    protected Map<RiskDimObjectType,String> _prime_table_key_lookup;
    protected Map<RiskDimObjectType,String> _index_table_lookup;
    protected Map<RiskDimObjectType,List<String>> _child_tables_lookup;
    protected Connection _jdbc=null;

public IDBTables(Connection jdbc){
	_jdbc = jdbc;
}

public void clear(){
    if (_prime_table_lookup!=null){
        _prime_table_lookup.clear();
    }
    if (_index_table_lookup!=null){
        _index_table_lookup.clear();
    }
    if (_prime_table_key_lookup!=null){
        _prime_table_key_lookup.clear();
    }
    if (_child_tables_lookup!=null){
        _child_tables_lookup.clear();
    }
}

public void buildtablelookups() throws RiskException{
    String sql = "select * from sashelp.rdtxf " +
                 "  where DETAIL_TABLE ne \"\" " +
                 " order by object_type ";
    // Only _prime_table_lookup marks the cache as loaded. All maps are assigned before the query
    // runs; a failed load resets _prime_table_lookup so later calls query again.
    if (_prime_table_lookup != null){ // Already populated
        return;
    }
    _prime_table_lookup = new Hashtable<RiskDimObjectType,String>();
    _index_table_lookup = new Hashtable<RiskDimObjectType,String>();
    _prime_table_key_lookup = new Hashtable<RiskDimObjectType,String>();
    _child_tables_lookup = new Hashtable<RiskDimObjectType,List<String>>();
	Statement stmt=null;
	ResultSet rs=null;
	try{
		stmt  = _jdbc.createStatement();
		rs = stmt.executeQuery(sql);
		while (rs.next()){
	        // add to list of xref tables
	        RiskDimObjectType objType;
	        boolean isParent; 
	        String table;
	        String index;
	        String key;
	        // OBJECT_TYPE is numeric and is translated to the enum; a number with no translation
	        // gives null, and that row is skipped entirely.
	        int objId = rs.getInt("OBJECT_TYPE");
	        objType = RiskDimObjectTypeTrans.getObjectTypeFromProcRiskObjectNum(objId);
	        // A row flagged "T" names the type's primary table; any other row is a child table,
	        // and child tables are appended in the order the query returns them.
	        isParent = rs.getString("IS_TOP_LEVEL_TABLE").trim().equals("T");
	        table = rs.getString("DETAIL_TABLE").trim();
	        index = rs.getString("INDEX_TABLE").trim();
	        key =  rs.getString("DETAIL_PARENT_KEY_COLUMN").trim();         
	        if (objType !=null)
	        {
	            if (table.length() > 0){
	                if (isParent){
	                    // If a type has more than one top-level row, the last one read replaces
	                    // the others.
	                    _prime_table_lookup.put(objType, table);
	                    // The parent key is stored only when non-blank, so getRiskParentTableKey
	                    // returns null for primary tables without one.
	                    if (key.length() != 0){
	                        _prime_table_key_lookup.put(objType, key);
	                    }
	                }else{
	                    List<String> children = _child_tables_lookup.get(objType);
	                    if ( children == null ){
	                        children = new ArrayList<String>();
	                        _child_tables_lookup.put(objType, children);
	                    }
	                    children.add(table);
	                }
	            }
	            // The index table is recorded from primary and child rows alike; a later non-blank
	            // value for the same type replaces an earlier one.
	            if (index.length() > 0){
	                _index_table_lookup.put(objType, index);
	            }
	        }
		}//while
    }catch(Exception e){
	_prime_table_lookup = null;
	// The failure is wrapped with the index-table failure code and the SQL text; no object type is
	// attached.
	throw PopulateExceptionUtil.populateException( RiskFailureCodes.RD_INDEX_TABLE_GET_ID_SIMPLE_DB, 
               null, sql, new RiskException(e) );
    }finally{
    	try{rs.close();}catch(Exception whatever){}
    	try{stmt.close();}catch(Exception whatever){}
    }
}

public List<String> getRiskChildTables(RiskDimObjectType objecttype) throws RiskException{
    buildtablelookups();
    // Returns the cached list itself, not a copy, so changes made by a caller show up in later
    // lookups.
    return _child_tables_lookup.get(objecttype);
}

public String getRiskParentTableKey(RiskDimObjectType objecttype) throws RiskException{
    buildtablelookups();
    return _prime_table_key_lookup.get(objecttype);
}

public String getRiskIndexTable(RiskDimObjectType objecttype) throws RiskException{
    buildtablelookups();
    return _index_table_lookup.get(objecttype);
}

public String getRiskPrimaryTable(RiskDimObjectType objecttype) throws RiskException{
    buildtablelookups();
    return _prime_table_lookup.get(objecttype);
}

     
/**
 * Errors from clear are only logged, so the fields and the connection reference are still nulled
 * afterwards.
 */
public void destroy(){
    try{  clear();
     }catch(Exception e) {
    	 Logger.getLogger(this.getClass()).error(e);
     }
	_prime_table_key_lookup=null;
	_prime_table_lookup=null;
	_index_table_lookup=null;
	_child_tables_lookup=null;
	_jdbc=null;
}

}
