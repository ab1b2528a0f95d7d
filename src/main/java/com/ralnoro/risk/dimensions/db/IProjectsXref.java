/*
 * Maps each risk object name to the project names that use it, for a given RiskDimObjectType.
 * populate picks a project item table and name column for the type, queries it in the detail
 * library, and fills a map of trimmed, upper-cased object names to sorted, de-duplicated project
 * names. The map is cached per type until the library changes or clear is called. Both getters
 * hand back new maps and lists, so callers never hold the cached collections.
 */
package com.ralnoro.risk.dimensions.db;

import com.ralnoro.analytics.risk.c_shared.util.CaseInsensitiveList2;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class IProjectsXref{
    protected Connection _jdbc;
    /**
     * Library name used as the prefix of every table in the generated SQL.
     */
    protected String _envdetails;
    Map<RiskDimObjectType,Map<String,List<String>>> _cache = new HashMap<RiskDimObjectType,Map<String,List<String>>>();
 
public IProjectsXref(Connection jdbc, String envdetails){
    _jdbc = jdbc;
    _envdetails = envdetails;
}
/**
 * Results depend on the library, so changing it discards every cached type.
 */
public void setDetailLib(String lib){
	_envdetails=lib;
	resetCache();
}
public void clear(){
	resetCache();
}

public void resetCache(){
	_cache = new HashMap<RiskDimObjectType,Map<String,List<String>>>();
}


/**
 * Returns a copy with fresh lists, so callers may modify the result without affecting the cache.
 */
public Map<String,List<String>> getProjectNamesAssociated(RiskDimObjectType ot) throws RiskException{
	Map<String,List<String>> projectsUsing = _cache.get(ot);
	
	// The map is cached only after populate completes, so a failed populate is retried on the
	// next call.
	if ( projectsUsing==null){
		projectsUsing = new HashMap<String,List<String>>();
		populate(ot,projectsUsing);
		_cache.put(ot, projectsUsing);
    }

    Map<String,List<String>> copyMap = new HashMap<String,List<String>>();
    Iterator<String> keys = projectsUsing.keySet().iterator();

    while (keys.hasNext()){
        String name = keys.next();
        List<String> list = projectsUsing.get(name);
        List<String> copy = new ArrayList<String>();
        if (list!=null){
            copy.addAll(list);
		}
		copyMap.put(name, copy);
	}
	return copyMap;
}


/**
 * Types that are null or not listed in the switch leave the map empty, and the caller then caches
 * that empty map.
 */
protected void populate(RiskDimObjectType type,Map<String,List<String>> map)  throws RiskException{
    if (type == null){
        return;
	}
    String tableName = "";
    String columnName = "";
    String parentColumn = "PARENT_NM"; 	// not all tables have 'name' name in format of tablename_NM
                                        // not all tables have 'parent' in format of parent_NM
	switch (type){
	case RISKD_ANALYSIS:
		tableName = "RD_PROJECT_ITEM_ANALYSIS";
		columnName="ANALYSIS_NM";
		break;

	case RISKD_TIME_GRID:
		tableName = "RD_PROJECT_ITEM_BUCKET";
		columnName="TIMEGRID_NM";

		break;
		
	case RISKD_DATA_SOURCE_MARKET:
		tableName = "RD_PROJECT_ITEM_INPUTDS";
		columnName="INPUTDS_NM";
		break;

	case RISKD_PORTFOLIO_FILTER:
		tableName = "RD_PROJECT_ITEM_FILTER";
		columnName="FILTER_NM";
		break;
	case RISKD_TRANSFORMATION_SET:
		tableName = "RD_PROJECT_ITEM_RFT_SET";
		columnName="RFT_SET_NM";
		break;
	case RISKD_ETS_FITTED_MODEL:
		tableName = "RD_PROJECT_ITEM_MODEL";
		columnName="PROJECT_ITEM_MODEL_NM";
		break;

	case RISKD_REPORT_USERDEFINED:
		tableName = "RD_PROJECT_ITEM_REPORT";
		columnName="REPORT_NM";
		break;


// For these types the object name is a column of the project row itself, so the project's own
// PROJECT_NM takes the parent role and no join is needed.
case RISKD_CROSS_CLASS:
		tableName = "RD_PROJECT";
		columnName="CROSS_CLASS_NM";
		parentColumn = "PROJECT_NM";
		break;

	case RISKD_PORTFOLIO_STATISICS:
		tableName = "RD_PROJECT";
		columnName="STATISTICS_OBJECT_NM";
		parentColumn = "PROJECT_NM";
		break;
	case RISKD_COUPLA:		
		tableName = "RD_PROJECT";
		columnName="CORR_COPULA_NM";
		parentColumn = "PROJECT_NM";
		break;

	case RISKD_PORTFOLIO_FILE:		
		tableName = "RD_PROJECT";
		columnName="TRANSACTION_FILE_NM";
		parentColumn = "PROJECT_NM";
		break;

	default:
		break;
	}//switch
	
	if (tableName.length()==0){
		return;
	}
    
        Statement stmt=null;
        ResultSet rs=null;
        try{
            stmt = _jdbc.createStatement();
            String sql = "";
            
			
			// For RISKD_ANALYSIS the SQL is "select distinct a.PARENT_NM, a.ANALYSIS_NM,
			// b.PROJECT_USN_NM from LIB.RD_PROJECT_ITEM_ANALYSIS a, LIB.RD_PROJECT b where
			// b.PROJECT_NM = a.PARENT_NM", where LIB is _envdetails. The join supplies the
			// PROJECT_USN_NM that is read below.
			if (tableName.equals("RD_PROJECT"))
			{
				// item is not child of project in this case
				sql = "select distinct a.PROJECT_NM, a." + columnName + ", a.PROJECT_USN_NM" +
					" from " + _envdetails + 
					 ".RD_PROJECT a ";
			} else {
					// child items
				sql = "select distinct a." + parentColumn + ", a." + columnName + ", b.PROJECT_USN_NM " +
					" from " + _envdetails + "."+tableName+" a, "+_envdetails+".RD_PROJECT b " +
					" where " +
					" b.PROJECT_NM = a." + parentColumn;
            }
            // an object may map to several projects, so each keeps a list
            rs = stmt.executeQuery(sql);

            while (rs.next()){
                String project_name = rs.getString("PROJECT_USN_NM");
                String item_name = rs.getString(columnName);
                // Blank object names are skipped. Names are trimmed and upper-cased, so "abc " and
                // "ABC" fall under one key.
                if ((item_name != null)&&(item_name.trim().length()!=0)){
					item_name=item_name.trim().toUpperCase();
                    List<String> xref = map.get(item_name);
                    if (xref == null){
                        xref = new ArrayList<String>();
                        map.put(item_name,xref);
                    }
					// A row with a null project name still creates the object's entry, which then
					// has an empty list; a project name already in the list is not added again.
					if (project_name != null){
						project_name = project_name.trim();
						if (!xref.contains(project_name)){
		                    xref.add(project_name);
						}
					}
                }//if item name
            }//while
		}catch(Exception e){
		    // Any failure is wrapped, and because the exception skips the caller's cache put, the
		    // next call queries again.
		    throw new RiskException(e);
		}finally{
			try{rs.close();}catch(Exception whatever){}
			try{stmt.close();}catch(Exception whatever){}
		}
        // now sort w/ ignore case
		Iterator<String> keys = map.keySet().iterator();
		while (keys.hasNext()){
			String key = keys.next();
			List<String> xref = map.get(key);
            // Each list is sorted case-insensitively with the collator's comparator.
            Collections.sort(xref, SASCollatorFactory.createComparatorIgnoreCase() );
        	}
}
   /**
    * Filters the cached map by name through CaseInsensitiveList2.contains. Only a null array
    * returns every name; an explicitly empty array matches nothing and gives an empty map.
    */
   public Map<String,List<String>> getProjectNamesAssociated(RiskDimObjectType ot, String... objnames) throws RiskException{
	  Map<String,List<String>> xref = getProjectNamesAssociated(ot);
      if (xref==null){
          return new HashMap<String,List<String>>();
      }
	  Map<String,List<String>> returnThis = new HashMap<String,List<String>>();
	  boolean checkNames = (objnames!=null);
		List<String> caseInsensitiveNames = new CaseInsensitiveList2();
		if (checkNames){
			caseInsensitiveNames.addAll(Arrays.asList(objnames));
		}	
	  
	   Iterator<String> namesIterator =  xref.keySet().iterator();
       while (namesIterator.hasNext()){
           String name =namesIterator.next();
           if (checkNames&&(!caseInsensitiveNames.contains(name))){
               continue;
           }
           List<String> list = xref.get(name);
           List<String> newlist = new ArrayList<String>();
           if (list!=null){
               newlist.addAll(list);
           }
           returnThis.put(name,newlist);
       }
       return returnThis;
   }

   /**
    * Errors from clear are only logged; the connection and cache are then set to null.
    */
   public void destroy(){
       try{clear();}catch(Exception e){Logger.getLogger(this.getClass()).error(e);}
       _jdbc=null;
       _cache=null;
   }
}
