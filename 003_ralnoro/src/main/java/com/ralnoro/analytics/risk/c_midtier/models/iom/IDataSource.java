/*
 * Base for data sources that records where a data set lives, as a path or as a library and member
 * pair. It caches the combined "library.member" name, and the setters keep the parts and that
 * cache consistent. When the object is saved, addMacroValues turns the location into a fileref
 * argument: the path when no member is set, otherwise the combined name. getDetailInfo first
 * builds a list from the index table. It then runs SQLLoop_DataSource over the details table,
 * which adds the data set name, an optional class name and any subclass extras through a
 * HandleAdditionalDetailData callback.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_shared.models.DataSource;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Base implementation of a data source.
 * 
 */
public abstract class IDataSource extends IRiskObject implements DataSource {
	
	private String _path;
	private String _libraryName;
	private String _memberName;
	/**
	 * Cached combined name. setLibraryName and setMemberName clear it so that getDataSetName
	 * rebuilds it.
	 */
	private String _dataSetName;
	
	/**
	 * Hook for subclasses to copy their own columns from each details row into the result list.
	 */
	protected abstract static class HandleAdditionalDetailData{
		public abstract void handleData(ResultSet rs, 
	                                    MappedList propertiesList) throws SQLException;
	}
	    					   
	protected IDataSource(ISession session){
		super(session);
	}

	
	public String getPath() {
		
		return _path;
	}

	
	public void setPath(String path) {
		_path = path;
	}

	
	public String getLibraryName() {
		return _libraryName;
	}

	
	public void setLibraryName(String libraryName) {
		 _libraryName = libraryName;
		 _dataSetName = null;
	}

	
	public String getMemberName() {
		return _memberName;
	}

	
	public void setMemberName(String memberName) {

	  String tmem = memberName;

	  // support both "foo" and "lib.foo" syntax for member name.
	  int p = memberName != null ? memberName.indexOf(".") : -1;
	  // The text is split at the first dot. For example, "mylib.trades" gives library "mylib" and
	  // member "trades". A name with no dot, or a null name, resets the library to "work" and
	  // drops any library set earlier.
	  if(p > -1) {
		  _libraryName = memberName.substring(0, p).trim(); 
		  tmem = memberName.substring(p + 1).trim();
	  } else {
	    _libraryName = "work";
	  }
	  _dataSetName = null;
	  _memberName = tmem;

	}

	
	public String getDataSetName() {
		// Once cached, the name is not rebuilt until setLibraryName, setMemberName or
		// setDataSetName runs.
		if(_dataSetName != null) return _dataSetName;
		// Example: a null library and member " trades " give "work.trades". A blank member returns
		// null and caches nothing.
		String libraryName = _libraryName == null ? "" : _libraryName.trim();
		String memberName = _memberName == null ? "" : _memberName.trim();
		if(memberName.length() == 0) return null;
		_dataSetName = libraryName.length() == 0 ? 
		               "work." + memberName : 
		               (libraryName.trim() + "." + memberName);
		return _dataSetName;
	}
	
	
	public void setDataSetName(String dataSetName) {
	  _dataSetName = dataSetName;
	  // The given text is cached as is. Library and member are filled from it only while they are
	  // still null, so values already set are kept even when they differ.
	  if(_dataSetName != null) {

	    int p = _dataSetName.indexOf(".");
	    if(p > -1) {

	      if(_libraryName == null) {
	    	  _libraryName = _dataSetName.substring(0, p).trim(); 
	      }
	      if(_memberName == null) {
		  _memberName = _dataSetName.substring(p + 1).trim();
	      }
	    }

	  }
	}
		
	protected abstract String getSaveMacroName(); 

	public boolean saveValidatesName() {
	    return true;
	}
	
	/**
	 * Allow for input based on the libref.memname or the path to the data set.
	 * If the path is set and the member name is not, use the path as the data set location.
	 */
	protected void addMacroValues(StringBuffer macroCall){
		super.addMacroValues(macroCall);
		String dsLocation = null;

		String path = getPath();
		path = path != null ? path.trim() : null;
		// Blank strings count as unset. The path wins only when no member name is set; otherwise
		// the combined name is used even if a path also exists.
		path = path != null && path.length() == 0 ? null : path;

		String memberName = getMemberName();
		memberName = memberName != null ? memberName.trim() : null;
		memberName = memberName != null && memberName.length() == 0 ? null : memberName;

		if (path != null && memberName == null) {
			dsLocation = path;
		}
		else {
			dsLocation = this.getDataSetName();
		}
		macroCall.append(",fileref=" + dsLocation);
	}
	
	static protected class SQLLoop_DataSource extends SQLLoop 
	{
		HandleAdditionalDetailData _additionalWork  = null;
		String _typeColName = "";
		ObjectType _objType = null;
		/**
		 * The session is needed only to convert the class name when an object type is given.
		 */
		ISession _session   = null;
		
		public SQLLoop_DataSource(ISession               session, 
		                          HandleAdditionalDetailData additionalWork, 
		                          String                 typeColName,
                                  ObjectType             objType)
		{
            _additionalWork  = additionalWork;
            _typeColName     = typeColName;
			_objType = objType;
            _session         = session;
		}

        public void processResultSet(
            ResultSet rs,
            MappedList propertiesList,
            MappedList addToList)
            throws RiskException, SQLException {

            // add the MEMNAME
            String inputDatasetName = rs.getString("DATA_SET_NM");
            String inputLibName     = rs.getString("LIBREF_NM");
            // Example: LIBREF_NM "MYLIB " and DATA_SET_NM "TRADES" add MEMNAME_LIBKEY "MYLIB", and
            // MEMNAME and DATASET "MYLIB.TRADES". A blank library adds only the bare name.
            if (inputDatasetName.trim().length() != 0) {

              String lib = "";
              if (inputLibName != null
                        && inputLibName.trim().length() != 0) {
                  lib = inputLibName.trim() + ".";
                  addToList.add("MEMNAME_LIBKEY", inputLibName.trim());
              }
              addToList.add("MEMNAME", lib + inputDatasetName.trim());
              addToList.add("DATASET", lib + inputDatasetName.trim());
            }

            // The type column is optional. An SQL null becomes null, and CLASSNAME is added even
            // then.
            if(_typeColName != null && _typeColName.length() != 0) {
              String val = rs.getString(_typeColName);
              if(rs.wasNull()) val = null;
              if(_objType != null) val = _session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(
                  val, 
                  _objType);
              addToList.add("CLASSNAME", val);
            }
           
            // The subclass hook runs last, after the standard keys are added.
            if(_additionalWork != null) _additionalWork.handleData(rs, addToList);
        }
	}
	
	static protected MappedList getDetailInfo(
			                       ISession                   session, 
	                               String                     name, 
	                               String                     objectType,
	                               String                     dbIndexTable,
	                               String                     dbDetailsTable,
	                               String                     keyNamePrefix,
                                   String                     typeColName,
	                               HandleAdditionalDetailData additionalWork,
	                               ObjectType                 ot)
	throws RiskException
	{
		 MappedList mappedList =
	            createDBPullMappedList(
	                    name,
	                    objectType,
	                    dbIndexTable, session);

	     SQLLoop_DataSource sqlLoop = 
	    	 new SQLLoop_DataSource(session, additionalWork, typeColName, ot);		
		 
	     // The same list is passed as both the properties list and the target, so detail values
	     // join the index values. The key column is the prefix plus "DATA_NM".
	     sqlLoop.runLoop(
	            session,
	            dbDetailsTable,
	            mappedList,
	            mappedList,
	            name,
	            "",
	            keyNamePrefix + "DATA_NM");
	     
	   return mappedList;
	}
}
