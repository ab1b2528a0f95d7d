/*
 * Holds a query result in memory as a summary table. create reads a JDBC ResultSet once: each
 * column named in the classification map goes to a classification variable and every other column
 * to an analysis variable. Each row is stored in a TreeMap from an NTuple of its classification
 * values to an NTuple of its analysis values. The getters look rows up by classification tuple,
 * find variables by name or position, and collect distinct analysis values. getModifiedTime asks
 * the session's workspace for the data set file's modification time on first use and caches it.
 */
package com.ralnoro.analytics.risk.erm;

import com.ralnoro.analytics.risk.erm.util.RbUtil;
import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SAS.IWorkspace;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Represents a data set in memory
 *
 * Some variables are classification (think group-by) variables,
 * and others are analysis variables.
 */
@SuppressWarnings("unchecked")
public class DrillableSummary
  implements Serializable {
	private static final long serialVersionUID = -7698199434887851228L;
	private ClassificationVariable[] _classifVars;
  	private VariableDef[] _analysisVars;
  	private String _name;
  	private Date _modTime;
  	
    // key: NTuple (classif vars)
    // value: NTuple (analysis vars)
    private Map _classifToAnalysisVars;
    static Logger log =
      Logger.getLogger(DrillableSummary.class);

    /**
     * Instances are built only through create, which also fills the variable arrays and the row
     * map.
     */
    private DrillableSummary(String name) {
      _name = name;
    }

    public String getName(){ return _name; }
    
    // the request gives access to the session, which supplies the
    // workspace used to look up the data set file
    public Date getModifiedTime(HttpServletRequest request) throws Exception{
    	Date retVal = null;
    	
    	// The time is fetched once per instance; later calls return the cached Date without asking
    	// the workspace again.
    	if (_modTime != null){
    		retVal = _modTime;
    	}
    	else{
	    	// The name is split at its first dot, so "lib.ds" gives library lib and the file
	    	// ds.sas7bdat under that library's path; create guarantees a dot is present.
	    	int dot = _name.indexOf(".");
	    	String libname =_name.substring(0, dot);
	    	String dataset = _name.substring(dot + 1);
	    	
	    	CreditRiskSession crSession = CreditRiskSession.getFrom(request);
	    	SASSession sasSession = crSession.createIOMSession();
	        IWorkspace workspace = sasSession.getWorkspace(true);
	    	
	    	String fileName = null;
	    	
	    	String path = crSession.getPathForPermLibName(libname, workspace);
	    	fileName = path + "/" + dataset + ".sas7bdat";
	    	
	    	IFileService fileService = workspace.FileService();
	    	long modTimeLong = IomFileService.getModifiedTime(fileService, fileName);
	    	_modTime = new Date(modTimeLong);
	    	log.debug("date from iom = " + _modTime.toString());
	    	retVal = _modTime;
    	}
    	
    	return retVal;
    }
    
    public ClassificationVariable[] getClassificationVariables() {
      return _classifVars;
    }

    public VariableDef[] getAnalysisVariables() {
      return _analysisVars;
    }

    public Set getDistinctValuesFor(VariableDef analysisVar) {
      TreeSet distinct = new TreeSet();
    	int avIndex = -1;
        // Analysis values are stored by position, in the same order as _analysisVars, so the
        // variable's index picks its value out of each row's tuple.
        for (int i = 0; i < _analysisVars.length; i++) {
        	if (_analysisVars[i].equals(analysisVar)) {
        		avIndex = i;
        		break;
        	}
        }
        // A variable that is not one of this summary's analysis variables is rejected instead of
        // yielding an empty set.
        if (avIndex == -1) {
          throw new IllegalArgumentException(RbUtil.getString(
              Config.getRB(), "errors.variable.definition.fmt", analysisVar));
        }

        Iterator avVals = _classifToAnalysisVars.values().iterator();
        while (avVals.hasNext()) {
          NTuple avValTuple = (NTuple) avVals.next();
          Object avVal = avValTuple.getValues()[avIndex];
          // TreeSet keeps the values sorted and drops duplicates, so the values must be comparable
          // with one another.
          distinct.add(avVal);
        }
        return distinct;
    }

    public Object getAnalysisVariableValue(VariableDef analysisVar,
    		NTuple classifVarValues) {
        // Returns null both when no row has these classification values and when analysisVar is
        // not an analysis variable here.
        NTuple avTuple = (NTuple) _classifToAnalysisVars.get(classifVarValues);
        if (avTuple == null){
        	return null;
        }
        Object[] vals = avTuple.getValues();
        for (int i = 0; i < vals.length; i++){
        	if (analysisVar.equals(_analysisVars[i])){
        		return vals[i];
        	}
        }
        return null;
    }
    
    public VariableDef getAnalysisVariableNamed(String aName){
    	VariableDef[] av = getAnalysisVariables();
    	VariableDef match = null;
    	// The comparison ignores case and the first match wins; with no match, the available
    	// variables are logged at debug level and null is returned.
    	for (int i = 0; i < av.length; i++){
    		String avName = av[i].getName();
    		if (avName.equalsIgnoreCase(aName)){
    			match = av[i];
    			break;
    		}
    	}
    	if (match == null){
    		log.debug("could not find analysis variable named :" + aName + ":");
    		log.debug("analysis vars are ");
    		for (int i = 0; i < av.length; i++){
    			log.debug(av[i]);
    		}
    	}
    	return match;
    }
    
    public ClassificationVariable getClassificationVariableNamed(String aName){
    	ClassificationVariable[] cv = getClassificationVariables();
    	ClassificationVariable match = null;
    	// Same lookup rule as getAnalysisVariableNamed.
    	for (int i = 0; i < cv.length; i++){
    		String cvName = cv[i].getName();
    		if (cvName.equalsIgnoreCase(aName)){
    			match = cv[i];
    			break;
    		}
    	}
    	if (match == null){
    		log.debug("could not find classif variable named :" + aName + ":");
    		log.debug("classif vars are ");
    		for (int i = 0; i < cv.length; i++){
    			log.debug(cv[i]);
    		}
    	}
    	return match;
    }
    
    public NTuple getAnalysisVariableValues(NTuple classifVarValues){
        // Null when no row has exactly these classification values.
        NTuple avTuple = (NTuple) _classifToAnalysisVars.get(classifVarValues);
        return avTuple;
    }
    
    /**
     * Returns array of keys. Useful for enumerating all the categories
     *
     */
    public NTuple[] getAllClassificationVariableValues() {
      // Keys come out in the TreeMap's sorted order; the count check catches the map changing size
      // during the copy.
      NTuple[] result = new NTuple[_classifToAnalysisVars.size()];

      Iterator keys = _classifToAnalysisVars.keySet().iterator();
      int resultIndex = 0;
      while (keys.hasNext()) {
        result[resultIndex] = (NTuple) keys.next();
        resultIndex++;
      }
      if (resultIndex != result.length) {
        throw new RuntimeException(Config.getRB().getString("errors.iterator.size.fmt"));
      }
      return result;
    }

    public static DrillableSummary create(String dsName, ResultSet rs, Map classifVarMap, Locale loc)
      throws Exception {
        // The name must have the form library.dataset, which is checked only by looking for a dot.
        int dot = dsName.indexOf(".");
        if (dot == -1) {
           throw new IllegalArgumentException(
            Config.getRB().getString("DsNameFormatException.txt"));
        }

        DrillableSummary result =
          new DrillableSummary(dsName);

        ResultSetMetaData rsmd = rs.getMetaData();
        int colCount = rsmd.getColumnCount();

        result._classifVars = new ClassificationVariable[classifVarMap.size()];
        // The analysis slots are the columns left over: 5 columns with a 2-entry map give 3
        // analysis variables, which expects every map entry to match a column name.
        result._analysisVars = new VariableDef[colCount - result._classifVars.length];
        // A TreeMap sorts rows by their classification tuple; a later row with the same tuple
        // replaces the earlier one.
        result._classifToAnalysisVars = new TreeMap();

        while (rs.next()) {
            int cvIndex = 0;
            int avIndex = 0;
            Object[] cvVals = new Object[result._classifVars.length];
            Object[] avVals = new Object[result._analysisVars.length];

            for (int i = 1; i <= colCount; i++) {
              String name = rsmd.getColumnName(i);
              ClassificationVariable cv = (ClassificationVariable) classifVarMap.get(name);
              if (cv == null) {
                // Variable definitions come from the first row's metadata, and later rows only
                // fill values. With an empty result set the arrays keep their lengths but hold
                // only nulls, and the map stays empty.
                if (result._analysisVars[avIndex] == null) {
                  result._analysisVars[avIndex] = new VariableDef(name, rsmd.getColumnLabel(i));
                  result._analysisVars[avIndex].setFormatName(rsmd.getColumnTypeName(i));
                  result._analysisVars[avIndex].setValueClassName(rsmd.getColumnClassName(i));
                }
                avVals[avIndex] = fix(rs.getObject(i), result._analysisVars[avIndex], loc);
                avIndex++;
              } else {
                // The ClassificationVariable objects from the caller's map are themselves updated
                // and stored, so their format, class name and collected values are visible to the
                // caller.
                if (result._classifVars[cvIndex] == null){
                  cv.setFormatName(rsmd.getColumnTypeName(i));
                  cv.setValueClassName(rsmd.getColumnClassName(i));
                  result._classifVars[cvIndex] = cv;
                }
                Object val = fix(rs.getObject(i), cv, loc);
                // Every row's value is added to the variable, repeats included; whether duplicates
                // are kept depends on ClassificationVariable.add.
                result._classifVars[cvIndex].add(val);
                cvVals[cvIndex] = val;
                cvIndex++;
              }
            }
            result._classifToAnalysisVars.put(new NTuple(cvVals), new NTuple(avVals));
        }
        return result;
    }

    /**
     * Trims string values; other values are returned unchanged.
     */
    private static Object fix(Object obj, VariableDef variable, Locale loc) {
      if (obj instanceof String) {
        obj = ((String)obj).trim();
      }
      return obj;
    }

    /**
     * Handy when debugging
     */
    public void dump() throws Exception {
      String heading = "";
  		for (int i = 0; i < _classifVars.length; i++){
  			heading += _classifVars[i] + ", ";
  		}
  		for (int i = 0; i < _analysisVars.length; i++){
  			heading += _analysisVars[i] + ", ";
  		}
  		heading += "\n";
  		String data = "";
  		// Walks keys and values side by side, which line up because both views of one map iterate
  		// in the same order; a leftover value means the counts differ.
  		Iterator keys = _classifToAnalysisVars.keySet().iterator();
  		Iterator vals = _classifToAnalysisVars.values().iterator();
  		while (keys.hasNext()){
  			data += keys.next() + ", ";
  			data += vals.next();
  			data += "\n";
  		}
  		if (vals.hasNext()){
  			throw new Exception(Config.getRB().getString("errors.values.count.fmt"));
  		}
  		log.debug(heading);
  		log.debug(data);

    }
  }
