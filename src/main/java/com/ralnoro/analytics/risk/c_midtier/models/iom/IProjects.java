package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.nls.collator.SASCollatorFactory;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The IProjects class is a utility class for working with projects.
 * IProjects contains method for retrieving project information in aggregate from
 * a given owning folder.
 *
 */
public class IProjects {
    
    
    
    Environment _env;
    /**
     * Maps each object type to its item name -> project names table. A type is filled once, on its
     * first request, and kept until resetCache.
     */
    Map<ObjectType, Map<String, List<String>>> _cache = new HashMap<ObjectType, Map<String, List<String>>>();
    
    public IProjects(Environment env) {
	_env = env; 
    }

    /**
     * Clears any cached data (resets internal cache).
     * 
     */
    public void resetCache(){
	_cache = new HashMap<ObjectType, Map<String, List<String>>>();
    }
    
    /**
     * Returns a Map of object names of the given type to the List of project names that use each object.
     * 
     * @param ot Object Type
     * @return 
     * @throws RiskException
     */
    public Map<String, List<String>> getProjectNamesAssociated(  ObjectType ot) throws RiskException{
        
        Map<String, List<String>> projectsUsing = _cache.get(ot);
        
        if(projectsUsing == null) {   
            projectsUsing = new HashMap<String, List<String>>();
            // The map is cached only after populate completes. If populate throws, nothing is
            // cached and the next call populates again. Types populate does not handle
            // are cached as an empty map.
            this.populate( ot, projectsUsing);
            _cache.put(ot, projectsUsing);
        }

        // return copies so the cached Lists stay unmodified
        Map<String, List<String>> m = new HashMap<String, List<String>>();
        // The map and every list are copied on each call, so the cost grows with the number of
        // cached items for the type.
        Iterator<String> keys = projectsUsing.keySet().iterator();
        while (keys.hasNext()) { // go thru all keys and get values
            String name = keys.next();
            List<String> l = projectsUsing.get(name);
            List<String> la = new ArrayList<String> ();
            if(l != null)la.addAll(l);
            m.put(name, la);
        }

        return m;
    }
    
    protected  void populate(ObjectType type, Map<String, List<String>> map ) throws RiskException{
        
        if (type == null) return;
        
        String tableName = "";
        String columnName = "";
        // Item tables link to their project through PARENT_NM. RD_PROJECT rows are the project
        // itself, so the RD_PROJECT types switch to PROJECT_NM.
        String parentColumn = "PARENT_NM";
        if (ObjectType.OBJ_ANALYSIS.equals(type)) {
            tableName = "RD_PROJECT_ITEM_ANALYSIS";
            columnName = "ANALYSIS_NM";
        } else if (ObjectType.OBJ_CROSS.equals(type)) {
            tableName = "RD_PROJECT";
            columnName = "CROSS_CLASS_NM";
            parentColumn = "PROJECT_NM";
        } else if (ObjectType.OBJ_STATS.equals(type)) {
            tableName = "RD_PROJECT";
            columnName = "STATISTICS_OBJECT_NM";
            parentColumn = "PROJECT_NM";
        } else if (ObjectType.OBJ_TIMEGRID.equals(type)) {
            tableName = "RD_PROJECT_ITEM_BUCKET";
            columnName = "TIMEGRID_NM";
        } else if (ObjectType.OBJ_MKT_DS.equals(type)) {
            tableName = "RD_PROJECT_ITEM_INPUTDS";
            columnName = "INPUTDS_NM";
        } else if (ObjectType.OBJ_TFILE.equals(type)) {
            tableName = "RD_PROJECT";
            columnName = "TRANSACTION_FILE_NM";
            parentColumn = "PROJECT_NM";
        } else if (ObjectType.OBJ_COPULA.equals(type)) {
            tableName = "RD_PROJECT";
            columnName = "CORR_COPULA_NM";
            parentColumn = "PROJECT_NM";
        } else if (ObjectType.OBJ_MODFIT.equals(type)) {
            tableName = "RD_PROJECT_ITEM_MODEL";
            columnName = "PROJECT_ITEM_MODEL_NM";
        } else  if (ObjectType.OBJ_FILTER.equals(type)) {
            tableName = "RD_PROJECT_ITEM_FILTER";
            columnName = "FILTER_NM";
        } else if (ObjectType.OBJ_RISKREPORT.equals(type)) {
            tableName = "RD_PROJECT_ITEM_REPORT";
            columnName = "REPORT_NM";
        } else if (ObjectType.OBJ_PRS.equals(type)) {
            tableName = "RD_PROJECT_ITEM_RFT_SET";
            columnName = "RFT_SET_NM";
        }
        
        
        // Types not listed above leave map untouched.
        if (tableName.length() == 0) {
            return;
        }
        
        Map<String, MappedList> objs = new HashMap<String, MappedList>();
        Map<String, List<String>> dblocs = new HashMap<String, List<String>>();
        
        // get all projects for the given folder    
        IRiskObject.getBulkBasics(objs, dblocs,  (ISession) _env.getSession(), null,  "_RSKJTMP." +ObjectType.OBJ_PROJECT.getIndexTableShortName(),
                ObjectType.OBJ_PROJECT);
        
        // query each details library for its projects
        Iterator<String> lib_local_of_details = dblocs.keySet().iterator();
        // Each dblocs key is a details library that qualifies the table names in the SQL. Its list
        // holds the projects queried in that library, and one query runs per library.
        while (lib_local_of_details.hasNext()) {
            
            String details_lib =  lib_local_of_details.next(); 
            List<String> prjsnames = dblocs.get(details_lib);
            
            if (prjsnames == null || prjsnames.size() <= 0) {
                continue;
            }

            String sql = "";
            // create project list
            StringBuffer whereClause = new StringBuffer();
            // Example: the names a and b"c give the IN list "A","B""C".
            for (int w = 0; w < prjsnames.size(); w++) {
                if (w > 0 ) {
                    whereClause.append(",");
                }        	
                // double embedded quotes so a name cannot end the quoted literal
                whereClause.append( "\"" + (prjsnames.get(w)).toUpperCase().replace("\"", "\"\"") + "\"" );         	
            }
            
            Statement stmt = null;
            ResultSet rs = null;
            
            try {

                stmt = _env.getSession().getJDBCConnection().createStatement(); 
                
                // RD_PROJECT already holds PROJECT_USN_NM. Item tables join RD_PROJECT on the
                // parent column to get it. distinct drops repeated item/project pairs.
                if (tableName.equals("RD_PROJECT")) {
                    sql = "select distinct a.PROJECT_NM, a." + columnName + ", a.PROJECT_USN_NM from " + details_lib
                    + ".RD_PROJECT a where a." + parentColumn + " in (" + whereClause.toString() + ") ";
                } else {
                    sql = "select distinct a." + parentColumn + ", a." + columnName + ", b.PROJECT_USN_NM " + 
                    " from " + details_lib + "." + tableName + " a, " + details_lib + ".RD_PROJECT b " + 
                    " where a." + parentColumn + " in (" + whereClause.toString() + ") and " + 
                    " b.PROJECT_NM = a." + parentColumn ;
                }
                
                rs = stmt.executeQuery( sql);
                
                // rows without an item name are skipped
                while (rs.next()) {
                    // The value lists hold PROJECT_USN_NM, while the key is the item name.
                    String project_name = rs.getString("PROJECT_USN_NM");        	
                    String item_name = rs.getString(columnName);
                    if (item_name == null || item_name.trim().length() == 0) {
                        continue;
                    }
                    
                    item_name = item_name.trim().toUpperCase();
                    
                    List<String> xref = map.get(item_name);			
                    if (xref == null) {
                        xref = new ArrayList<String>();
                        map.put(item_name, xref);
                    }           
                    
                    if (! xref.contains(project_name.trim())) {
                        xref.add(project_name.trim() );
                    }
                }              
            } catch (Exception e) {               
                // Any failure, including SQLException, surfaces as RiskException. map keeps the
                // rows read from earlier libraries.
                throw new RiskException(e);                        
            } finally {
                
                // Close errors are ignored so they cannot hide an exception from the try block.
                try { rs.close();} catch (Exception w) { } 
                try { stmt.close();} catch (Exception w) { }  
                  
            }    
             
        } // project loop
        
        // sort the project names of each item
        Iterator<String> keys = map.keySet().iterator();
        while (keys.hasNext()) {
            
            String key = keys.next(); 
            List<String> xref = map.get(key);
            
            // Sorting runs once, after rows from all libraries are merged, and ignores case
            // through the SAS collator.
            Collections.sort(xref, SASCollatorFactory.createComparatorIgnoreCase());
        }      
    }
    
    
    
    /**
     * Returns a List of project names that use the given object (type and name).
     * 
     * @param ot Object Type
     * @param objname Name of object instance (delimited user name)
     * @return
     * @throws RiskException
     */
    public List<String> getProjectNamesAssociated(  ObjectType ot, String objname) throws RiskException{
        
        // Keys are stored trimmed and upper-cased, so the lookup name is normalised the same way.
        // Null or blank names yield an empty list. The returned list is already a copy, so callers
        // may change it.
        if(objname != null) objname = objname.trim().toUpperCase();
        Map<String, List<String>> xref = getProjectNamesAssociated( ot);
        if(xref == null) return new ArrayList<String> ();
        
        if(StringUtility.isNullOrEmpty(objname)) return  new ArrayList<String> ();  
        List<String> l = xref.get(objname); 
        if(l == null) l = new ArrayList<String> ();  
        
        return l;
    }

}
