/*
 * Reads variable metadata from a temporary variables table over JDBC and turns its rows into
 * variable objects, name lists and a grouped map. Most lookups build a where clause, either
 * through getSQLWhereClause or as inline text. They pass it to getVariablesFromIndexTable, which
 * hands it to the name-list index reader together with a HandleVariablesLoad worker. That worker
 * turns each row into an IVariable through createVariable and createClass. Name-only lookups by
 * object type are answered from lazily built caches that processDataForAllocatedNames fills row by
 * row; getVariablesSparseMap rebuilds those caches and also fills the risk-factor currency lists.
 * Valid kind, role and data-type combinations are loaded once on first use, and change listeners
 * are held both in a list and in a PropertyChangeSupport.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.DefaultMappedList;
import com.ralnoro.analytics.cmp.util.JoinedList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.TrimmedResultSetProxy;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorCurve;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVariable;
import com.ralnoro.analytics.risk.c_shared.models.RiskObjectIdxProperties;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;
import com.ralnoro.analytics.risk.c_shared.models.VariableKind;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;
import com.ralnoro.analytics.risk.c_shared.models.Variables;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Each instance keeps its own name caches and combination table, which are rebuilt only when a
 * cache field is null or when getVariablesSparseMap runs, so table changes made after a cache is
 * filled are not seen by the cached lookups.
 */
public class IVariables extends IDatasetLookup implements Variables
{

   /**
    * Table that isReserved counts rows in, by upper-cased name, to decide whether a variable name
    * is reserved.
    */
   protected static final String   RESERVED_NAMES_TABLE = "SASHELP.RDVAR_RESERVED_NAMES";
   protected static final String   VALID_KIND_ROLE_DT_TABLE = "SASHELP.Rdvar_valid_combo";
   protected static final String   EXLUDE_THESE_VARS[] = { "_DATE_" };

   /**
    * Table name passed to pullPropertiesFromDataSourceFromDB by getVariableNoCache; the queries in
    * this class name the same table inline, so both places must change together.
    */
   protected static String getVarDBTableName()
   {
      return "_RSKJTMP._riskj_vars";
   }

   /**
    * Returns null when the type's factory gives no object. With a null mlist it first builds the
    * attribute list for a brand-new variable: the name, default object properties, the object type
    * and default kind, data type and role codes. With an existing list, such as one read from the
    * table, it only loads that list.
    */
   private static IVariable createClass(ISession session, VarObjectType type, String name, MappedList mlist)
   {
      IVariable var = type.createNewIVariable(session);
      if (var == null)
         return null;
         
      if (mlist == null ) //so we have a new Variable
      {
         mlist = new NoNullMappedList(); //Use NoNullMappedList so we can safely add this nested list items, even if they are null
         mlist.add("NAME", name);
         
         //So we create a list for our default attributes
         DefaultMappedList properties = new NoNullMappedList(); //create a list for our default attributes
         IRiskObject.newObjectProperties(properties, session); //lookup/create the attributes
         if (properties.size() != 0) //we have attributes
            mlist.add("PROPERTIES", properties); //we have valid properties, so add the new proerpty list to the existing attribute list

         // OBJTYPE marks the list as a variable, and VAR_OBJ_TYPE carries the specific variable
         // type chosen by the caller.
         mlist.add("OBJTYPE", ObjectType.OBJ_VARIABLE);
         mlist.add("VAR_OBJ_TYPE", type);
         MappedList unknown = new NoNullMappedList(); //Use NoNullMappedList so we can safely add this nested list items, even if they are null         
         mlist.add("UNKNOWN_LIST", unknown);
         
         // These codes sit under the same UNKNOWN_LIST keys that createVariable(MappedList,
         // String) reads back (KIND_CD, DATATYPE_CD) to pick the type of a loaded variable.
         unknown.add("KIND_CD", type.getKind().getID());
         unknown.add("DATATYPE_CD", VariableDataType.getDefaultType(type).getID());
         unknown.add("ROLE_CD", VariableRole.getDefaultRole(type).getID());
      }
      // fromMappedList runs for new and loaded variables alike, so a new variable is populated
      // from the list just built above.
      var.fromMappedList(mlist);
      return var;
   }
   
   //variable caching
   //one list for variable names
   private List<String >_allocatedNames = null;
   /**
    * Parallel to _allocatedNames: entry i is the object type of name i, which
    * getAllocatedNames(type) relies on when it filters by position.
    */
   private List<VarObjectType> _allocatedTypes = null;
   /**
    * Set only by getVariablesSparseMap, which adds to all four lists together for each plain
    * risk-factor variable, so index i across them describes one variable; until that method runs
    * this stays null.
    */
   private List<String >_allocatedRfCurveInfo[] = null;  //1st col names, 2nd from-curr, 3rd to-curr, 4th role
   /**
    * Maps each upper-cased name to the spelling stored in the table; convertNamesToMixedCase reads
    * it to restore case.
    */
   private TreeMap<String,String> _varMixedNames = null;
   
   /**
    * Dispatches change events; addPropertyChangeListener and removePropertyChangeListener keep it
    * in step with _listeners.
    */
   private PropertyChangeSupport _support;

   /**
    * Registry of listeners kept alongside _support; addPropertyChangeListener checks it so the
    * same listener is not listed twice.
    */
   private List _listeners = new ArrayList();

   /**
    * Filled by the first getSystemVariableNames() call and returned as is afterwards.
    */
   private List _systemvars_names_cache;
   /**
    * Maps a name to its Boolean reserved flag. Keys are the names exactly as passed, so
    * differently cased spellings are queried and cached separately.
    */
   private Map _reserved_var_names_cache = new HashMap();

   /**
    * Index reader that getVariablesFromIndexTable gives its where clause and row worker to.
    */
   private INameLists _name_lists = null;

   /**
    * Created and loaded on first use by getComboTool.
    */
   private VariableRoleKindDataTypeValid _validCombos = null;

   /**
    * Stores the index reader used by every getVariablesFromIndexTable call and creates the change
    * support that the listener methods and firePropertyChange use.
    */
   protected IVariables(ISession session, INameLists nameList)
   {
      super(session);
      _name_lists = nameList;

      _support = new PropertyChangeSupport(this);
      for( int i = 0; i < _listeners.size(); i++ )
      {
         _support.addPropertyChangeListener( (PropertyChangeListener) _listeners.get( i ) );
      }
   }
   
   
   /**
    * Loads the name caches on the first call. If the load fails, a RuntimeException is thrown and
    * the caches are left null, so the next call tries again.
    */
   public List<String> getAllocatedNames()
   {
		if (_allocatedNames == null)
			createCachedListsWithoutTree();
	   return _allocatedNames;
   }
   
   /**
    * A null type returns the cached list itself, not a copy, so changes to it change the cache.
    * Otherwise it walks the two parallel lists and collects the names whose type equals the given
    * one.
    */
   public List<String> getAllocatedNames(VarObjectType type)
   {
	   List<String> names = getAllocatedNames();
	   if (type == null)
		   return names;
	   List<String> listByType = new ArrayList<String>();
	   for (int i= 0; i < names.size(); i++)
	   {
		   // Position i in _allocatedTypes belongs to position i in _allocatedNames, because
		   // processDataForAllocatedNames appends to both lists together.
		   if (_allocatedTypes.get(i).equals(type))
			   listByType.add(names.get(i));
	   }
	   return listByType;
   }
   
	/**
	 * Array form of the list overload; a null or empty input gives an empty array, never null.
	 */
	public String[] convertNamesToMixedCase(String names[])
	{
		if (names == null)
			return new String[0];
		if (names.length == 0)
			return new String[0];
		List<String> mixedNames = convertNamesToMixedCase(Arrays.asList(names));
		if (mixedNames == null)
			return new String[0];
		String[] results = new String[mixedNames.size()];
		results = mixedNames.toArray(results);
		return results;
	}
	
	/**
	 * Replaces each name with its stored spelling, matched case-insensitively through the
	 * upper-cased keys of _varMixedNames. Names that are not found are passed through unchanged,
	 * and so are null and empty entries. For example, with a stored name RateUSD, the input
	 * rateusd becomes RateUSD and an unknown xyz stays xyz.
	 */
	public List<String> convertNamesToMixedCase(List<String> names)
	{
		if (names == null)
			return new ArrayList<String>();
		if (names.size() == 0)
			return new ArrayList<String>();
		// The first use loads the caches and can throw a RuntimeException if the table cannot be
		// read.
		if (_varMixedNames == null)
			createCachedListsWithoutTree();
		List<String> results = new ArrayList<String>();
		for (int i= 0; i < names.size(); i++)
		{
			String origName = names.get(i);
			String result = origName;
			String upcaseName = origName;
			// A null entry is treated as empty, so it skips the lookup and is returned as null.
			upcaseName = (upcaseName == null ? "" : upcaseName.toUpperCase());
			if (upcaseName.length() > 0)
			{
				result = _varMixedNames.get(upcaseName);
				if (result == null)
					result = origName;
			}
			results.add(result);	
		}
		return results;
	}
  
  /**
   * Rebuilds every name cache and the risk-factor currency lists while reading the whole table,
   * and returns a map of object type to group name to upper-cased name to row array. Rows arrive
   * ordered by system flag, kind, curve flag, group and name, so a single pass can open a new type
   * map when the type changes and a new group map when the group changes. Errors are printed, and
   * the map read so far is returned.
   */
  public TreeMap<VarObjectType, TreeMap<String, TreeMap<String, Object[]>>> getVariablesSparseMap()
  {
    TreeMap map = new TreeMap();	   
	// The caches are replaced before the query runs, so a read that fails partway leaves them
	// partly filled rather than null.
	_allocatedNames = new ArrayList<String>();
	_allocatedTypes = new ArrayList<VarObjectType>();
	_varMixedNames = new TreeMap<String, String>();
	_allocatedRfCurveInfo = new List[4];
	_allocatedRfCurveInfo[0] = new ArrayList<String>();
	_allocatedRfCurveInfo[1] = new ArrayList<String>();
	_allocatedRfCurveInfo[2] = new ArrayList<String>();
	_allocatedRfCurveInfo[3] = new ArrayList<String>();

    ResultSet rs = null;
    Statement stmt = null;
    try{

      stmt = getISession().getJDBCConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
          ResultSet.CONCUR_READ_ONLY );
      rs = stmt.executeQuery(        
        " select NAME, NAMEUP, DESC, GROUP_NM, KIND_ENUM, ROLE_ENUM, DATATYPE_ENUM," +
        " IS_RFCURVE, INHERIT,CUR_FROM, CUR_TO, IS_SYSTEM " + 
        " from _rskjtmp._riskj_vars " + 
        " order by IS_SYSTEM desc, KIND_ENUM," +
        " IS_RFCURVE, upcase(GROUP_NM), NAMEUP "
     );
      rs = TrimmedResultSetProxy.newInstance(rs);
      HashMap varObjTypes = new HashMap();
      VarObjectType values[] = VarObjectType.getValues();
      for (int i= 0; i < values.length; i++)
      {
    	  if (values[i].equals(VarObjectType.RFCURVE))
    		  continue;
    	  varObjTypes.put(values[i].getKind().getDBKeyValue(), values[i]);
      }
      VarObjectType currentVarObjType = null;
      TreeMap currentVarObjTypeMap = null;
      String currentGroup = "";
      TreeMap currentGroupMap = null;
      while(rs.next()) {
       int kind = rs.getInt("KIND_ENUM");
       int role = rs.getInt("ROLE_ENUM");
       int dt = rs.getInt("DATATYPE_ENUM");
       int rfcurv = rs.getInt("IS_RFCURVE");
       String name = rs.getString("NAME");
       String nameup = rs.getString("NAMEUP");
       String desc = rs.getString("DESC");
       String group = rs.getString("GROUP_NM");
       int inherit = rs.getInt("INHERIT");
       String fromCur = rs.getString("CUR_FROM");
       String toCur = rs.getString("CUR_TO");
       int isSystem = rs.getInt("IS_SYSTEM");
   	   // A null group becomes empty, so neither the equalsIgnoreCase comparison below nor the
   	   // group map key ever sees null.
   	   if (group == null)
   		   group = "";

       // This also appends the row to the name caches. A null result means the kind matched no
       // known object type, and the row is then skipped entirely.
       VarObjectType objtype = processDataForAllocatedNames(kind, rfcurv, name, isSystem);
       
      if (objtype == null)
      {
   	   //weird
   	   continue;
      }
       // For plain risk-factor variables, each of the four currency lists gets one entry. The role
       // is stored as the role key prefix followed by the numeric role, so a role of 3 is stored
       // as the prefix with 3 appended.
       if (objtype.equals(VarObjectType.RFVAR))
       {
    	   String rolecd = VariableRole.getDBKeyPrefix() + role;
    	   _allocatedRfCurveInfo[0].add(name);
    	   _allocatedRfCurveInfo[1].add(fromCur);
    	   _allocatedRfCurveInfo[2].add(toCur);
    	   _allocatedRfCurveInfo[3].add(rolecd);
       }
       // Positions in the row array: 0 name, 1 upper-cased name, 2 object type, 3 kind, 4 role, 5
       // data type, 6 curve flag, 7 description, 8 group, 9 inherit flag.
       Object data[] = new Object[] {
         name, nameup, objtype, kind, role, dt, rfcurv, desc, group, inherit
        };
	 	if (isSystem == 1)
	 		objtype = VarObjectType.SYSTEM;
		// A type change opens a fresh type map and a fresh group map. This works because the query
		// ordering keeps all rows of one type together.
		if (currentVarObjTypeMap == null ||
			currentVarObjType == null || !objtype.equals(currentVarObjType))
		{
			currentVarObjTypeMap = new TreeMap();
			currentVarObjType = objtype;
			map.put(currentVarObjType, currentVarObjTypeMap);
			currentGroupMap = new TreeMap();
			currentGroup = group;
			currentVarObjTypeMap.put(currentGroup, currentGroupMap);
		}
		else if (objtype.equals(currentVarObjType))
		{
			// The group comparison ignores case, matching the upcase(GROUP_NM) ordering; each
			// group map is keyed by the first spelling seen for that group.
			if (!currentGroup.equalsIgnoreCase(group))
			{
				currentGroupMap = new TreeMap();
				currentGroup  = group;
				currentVarObjTypeMap.put(currentGroup, currentGroupMap);
			}
		}
		
		// Rows are keyed by upper-cased name, so each group map iterates in that order.
		if (currentGroupMap != null)
	        currentGroupMap.put(nameup, data);
      } 
    }
    catch (Exception e){
      e.printStackTrace();
    }
    finally {
      try {
        if( rs != null )
          rs.close();
      }
      catch(Exception e){}
      try {
        if( stmt != null )
          stmt.close();
      }
      catch(Exception h){}
    }
    return map;
  }
  
  //use this when more that 2 or 3 simple columns have to be reaquired and metadata for the fase of it does not have to be created for use.
  // if actual column names are null, the column names in statement will be used as actual names
  public List<Object[]> getVariablesAsBasicDetails(String[] colPhrasesForSelect, String[] actualColNames, String where, String orderby)
  {
	  // Builds the select list from the phrases, adds the optional where clause and the order
	  // clause, then reads each column by name into one Object array per row. The default ordering
	  // matches getVariablesSparseMap. Example: phrases {NAME, KIND_ENUM} with a null where give
	  // select NAME, KIND_ENUM from the table order by IS_SYSTEM desc, KIND_ENUM, IS_RFCURVE,
	  // upcase(GROUP_NM), NAMEUP. Errors are printed, and the rows read so far are returned.
	  List<Object[]> list = new ArrayList<Object[]>(100);
	    ResultSet rs = null;
	    Statement stmt = null;
	    try{
	      stmt = getISession().getJDBCConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
	          ResultSet.CONCUR_READ_ONLY );
	      StringBuffer sql = new StringBuffer(colPhrasesForSelect.length * 10 + 200);
	      sql.append("select ");
	      for (int i= 0; i < colPhrasesForSelect.length; i++)
	      {
	    	  sql.append(colPhrasesForSelect[i]).append(", ");
	      }
	      // Drops the ", " left after the last phrase.
	      sql.setLength(sql.length() - 2);
	      sql.append(" from _rskjtmp._riskj_vars ");
	      if (!StringUtility.isNullOrEmpty(where))
	    	  sql.append(" where ").append(where);
	      sql.append(" order by ");
	      if (!StringUtility.isNullOrEmpty(orderby))
	    	  sql.append(orderby);
	      else
	      {
	    	  sql.append("IS_SYSTEM").append(" desc, ");
	          sql.append("KIND_ENUM").append(", ");
	          sql.append("IS_RFCURVE").append(", ");
	          sql.append("upcase(").append("GROUP_NM").append("), ");
	          sql.append("NAMEUP");
	      }
	     
	      rs = stmt.executeQuery(sql.toString());
	      rs = TrimmedResultSetProxy.newInstance(rs);
	      // Without actual names, the select phrases double as the labels read back, so in that
	      // case each phrase must be a plain column name.
	      if (actualColNames == null)
	    	  actualColNames = colPhrasesForSelect;
	      
	      while(rs.next()) {
	    	Object[] data = new Object[actualColNames.length];
	    	// Fills from the last column down; the order does not matter because each value is
	    	// read by name.
	    	for (int i= actualColNames.length; --i >= 0; )
	    		data[i] = rs.getObject(actualColNames[i]); //autobox each column
	    	list.add(data);
	      }
	    }
	    catch (Exception e){
	      e.printStackTrace();
	    }
	    finally {
	      try {
	        if( rs != null )
	          rs.close();
	      }
	      catch(Exception e){}
	      try {
	        if( stmt != null )
	          stmt.close();
	      }
	      catch(Exception h){}
	    }
	    return list;
   
  }

	/**
	 * Refills the three name caches from a light query of name, kind, curve flag and system flag,
	 * with no ordering and no grouped map. On any failure all three caches are set back to null
	 * and the error is rethrown unchecked, so getAllocatedNames and convertNamesToMixedCase try
	 * again on their next call.
	 */
	private void createCachedListsWithoutTree()
	{
		_allocatedNames = new ArrayList<String>();
		_allocatedTypes = new ArrayList<VarObjectType>();
		_varMixedNames = new TreeMap<String, String>();
		
		ResultSet rs = null;
		Statement stmt = null;
		try
		{
			stmt = getISession()
							.getJDBCConnection()
							.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
												ResultSet.CONCUR_READ_ONLY );
			rs = stmt.executeQuery(
					" select NAME, KIND_ENUM, IS_RFCURVE, IS_SYSTEM "
						+ " from _rskjtmp._riskj_vars ");
			rs = TrimmedResultSetProxy.newInstance(rs);
			while(rs.next())
			{
				int kind = rs.getInt("KIND_ENUM");
				int rfcurv = rs.getInt("IS_RFCURVE");
				String name = rs.getString("NAME");
				int isSystem = rs.getInt("IS_SYSTEM");
				processDataForAllocatedNames(kind, rfcurv, name, isSystem);
			}
		}
		catch (Exception e){
			e.printStackTrace();
			_allocatedNames = null;
			_allocatedTypes = null;
			_varMixedNames = null;
			throw new RuntimeException(e);
		} finally {
			try	{
				if( rs != null )
					rs.close();
			}
			catch(Exception e){}
			try {
				if( stmt != null )
					stmt.close();
			}
			catch(Exception h){}
		}
	}
	
	/**
	 * Built lazily and maps the database key of a kind to the object type that has that kind.
	 * RFCURVE is left out, so curves are recognised only by their curve flag; if two other types
	 * share a kind, the later one in getValues wins.
	 */
	protected HashMap _varObjTypeKindMap;
	/**
	 * Decides a row's object type by checking the system flag first, then the curve flag, and
	 * otherwise the kind through the map. For example, a row with is_system 0 and rfcurve 1
	 * becomes RFCURVE whatever its kind. Returns null for an unknown kind.
	 */
	protected VarObjectType processDataForAllocatedNames(int kind, int rfcurve,
			String name, int is_system)
	{
		VarObjectType objtype = null;
		if (is_system == 1)
	 		objtype = VarObjectType.SYSTEM;
		else if (rfcurve == 1)
			objtype = VarObjectType.RFCURVE;
		else
		{
			if (_varObjTypeKindMap == null)
			{
				_varObjTypeKindMap = new HashMap();
				VarObjectType values[] = VarObjectType.getValues();
				for (int i= 0; i < values.length; i++)
				{
					if (values[i].equals(VarObjectType.RFCURVE))
						continue;
					_varObjTypeKindMap.put(values[i].getKind().getDBKeyValue(), values[i]);
				}
			}
			objtype = (VarObjectType)_varObjTypeKindMap.get(kind);
		}
        // Rows are cached only while the caches exist and a type was found, so unknown kinds never
        // enter the name lists.
        if (_allocatedNames != null && objtype != null)
        {
        	_allocatedNames.add(name);
        	_allocatedTypes.add(objtype);
        	// A later name with the same upper-cased spelling replaces the earlier one in the case
        	// map, while the two lists keep both entries.
        	_varMixedNames.put(name.toUpperCase(), name);
        }
		return objtype;
	}
	
	/**
	 * Returns the four lists filled by the last getVariablesSparseMap call (names, from
	 * currencies, to currencies, role codes), or null if that method has not run; the array is the
	 * live cache itself.
	 */
	public List<String>[] getRiskFactorRolesAndCurrencies()
	{
        return _allocatedRfCurveInfo;
	}
	
   /**
    * Keeps one registration per listener: the list skips duplicates, and the support object has
    * the listener removed before it is added again.
    */
   public void addPropertyChangeListener(PropertyChangeListener l)
   {
      if (!_listeners.contains(l))
         _listeners.add(l);
      _support.removePropertyChangeListener(l);
      _support.addPropertyChangeListener(l);
   }

   public void removePropertyChangeListener(PropertyChangeListener l)
   {
      _listeners.remove(l);
      _support.removePropertyChangeListener(l);
   }

   /**
    * As with PropertyChangeSupport, no event is sent when the old and new values are equal and
    * non-null.
    */
   protected void firePropertyChange(String name, Object oldValue, Object newValue)
   {
      _support.firePropertyChange(name, oldValue, newValue);
   }

   /**
    * Turns an attribute list read from the table into an IVariable, choosing the object type from
    * the KIND_CD and DATATYPE_CD codes under UNKNOWN_LIST. A null list, or a list with no
    * UNKNOWN_LIST, gives null. The variable's name is taken from the list's NAME entry.
    */
   private IVariable createVariable(MappedList basicList, String name) throws RiskException
   {
	  if (basicList == null)
		  return null;
      IVariable v = null;//never cache variables.
      
      MappedList unknown = (MappedList) basicList.get("UNKNOWN_LIST");
	  String kind, datatype;
      if (unknown != null)
      {
    	  kind = (String) unknown.get("KIND_CD");
    	  // KIND_CD is trimmed before the lookup, so it must be present whenever UNKNOWN_LIST is.
    	  kind = kind.trim();
    	  datatype = (String) unknown.get("DATATYPE_CD");
    	  
          VarObjectType vot = VarObjectType.getType(kind, datatype);
          v = createClass(getISession(), vot, (String)basicList.get("NAME"), basicList);
      }

      return v;
   }

   /**
    * Wraps a failed type lookup in a RiskException that names both the type and the variable; the
    * result is only built in memory.
    */
   public Variable createVariable(String objectType, String name) throws RiskException
   {
      VarObjectType type = null;
      try
      {
         type = VarObjectType.lookup(objectType);
      }
      catch (Exception e)
      {
         throw new RiskException("Variable creation failed for variable of type " + objectType +" and name " + name, e);
      }
      return createVariable(type,name);
   }

   /**
    * Builds a new in-memory variable that carries the type's default kind, data type and role and
    * the default object properties.
    */
   public Variable createVariable(VarObjectType type, String name)
   {
      return createClass(getISession(), type, name, null);
   }

   /**
    * Always reads from the table; no variable object is cached.
    */
   public Variable getVariable(String name) throws RiskException
   {
      return getVariableNoCache(name);
   }
   
   /**
    * Pulls the variable's property list from the table by name and builds the variable from it; if
    * the pull gives null, null is returned.
    */
   public Variable getVariableNoCache(String name) throws RiskException
   {
      MappedList basicList = 
         IRiskObject.pullPropertiesFromDataSourceFromDB(getISession(),
            getVarDBTableName(), name);
      Variable variable = createVariable(basicList, name);
      return variable;
   }

   /**
    * Gives the data types valid for the variable's current kind and role, taken from the
    * combination table loaded once per instance.
    */
   public VariableDataType[] getAvailableDataTypesEnum(Variable variable) throws RiskException
   {
      return getComboTool().getValidDataTypes( variable.getKindEnum() , variable.getRoleEnum() );
   }

   /**
    * Collects distinct group names, optionally limited to one object type. A type restricts the
    * query to that kind's key and to non-system rows, and for risk-factor kinds also to the curve
    * flag, so curves and plain risk-factor variables are told apart. Returns null, not an empty
    * array, when no group is found, and otherwise the names sorted.
    */
   public String[] getAvailableGroups(VarObjectType type) throws RiskException
   {
      //pull all unique group names from the db

      CaseInsensitiveList groups = new CaseInsensitiveList();
      ResultSet rs = null;
      Statement stmt = null;
      try{
         stmt = getISession().getJDBCConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                ResultSet.CONCUR_READ_ONLY );
         String query = "select distinct(GROUP_NM) from _rskjtmp._riskj_vars";

         if (type != null)
         {
             String kindStr = VarObjectType.getKindString( type.getStrID() );
             VariableKind kind = VariableKind.lookup( kindStr ) ;
             // With a type given, system variables never contribute groups.
             query += " where KIND_ENUM=" + kind.getDBKeyValue() + " and IS_SYSTEM = 0";
             if ( kind.equals( VariableKind.RISK_FACTOR ) )
             {
            	 if (type.equals(VarObjectType.RFCURVE))
            		 query += " and IS_RFCURVE <> 0 ";
            	 else
            		 query += " and IS_RFCURVE = 0 ";
             }
         }


         rs = stmt.executeQuery(query);
         rs = TrimmedResultSetProxy.newInstance(rs);
         
         while(rs.next())
         {
            String grpname = rs.getString("GROUP_NM");
            groups.add(grpname);
         }
      }
      catch (Exception e){
         e.printStackTrace();
         throw new RiskException("Could not read variable groups", e);
      }
      finally {
         try {
            if( rs != null)
               rs.close();
         } catch(Exception e){}
         try {
         if( stmt !=  null)
            stmt.close();
         }catch(Exception h){}
      }

      // Groups are collected in a CaseInsensitiveList before sorting and converting to an array.
      int size = groups.size();
      if (size == 0)
         return null;

      Collections.sort(groups); //sort the groups
      return (String[])groups.toArray(new String[size]);
   }

   /**
    * Lists risk-factor variable names that could be added to the curve: numeric plain risk-factor
    * rows that match the curve's currencies and are not already among its components. Example:
    * components a and b with both currencies set give the standard filter AND CUR_FROM=... AND
    * CUR_TO=... AND (NAMEUP NOT IN ('A', 'B')).
    */
   public List getAvailableRiskFactorCurveComponentNames(RiskFactorCurve curve) throws RiskException
   {
        String extra = "";
        List components = curve.getCurveComponents();
        if (components != null)
        {
           int size = components.size();
           for (int i=0; i<size; i++){
            // Adds a separator before every component except the first; while extra is still
            // empty, this appends the empty string.
            extra += extra.length()>0?", ":extra;
              // Components are upper-cased to match NAMEUP and passed through getStringForDBInsert
              // before they are quoted.
              extra += "'" + StringUtility.getStringForDBInsert(((String)components.get(i)).toUpperCase()) + "'";
           }
        }
        extra = extra.length()>0? "NAMEUP NOT IN ("+extra+")": "";
            
        String fromCurrency = curve.getFromCurrency();
        String toCurrency = curve.getCurrency();
        fromCurrency  = (fromCurrency!=null)?fromCurrency.trim():"";
        toCurrency    = (toCurrency!=null)?toCurrency.trim():"";
        VariableRole v_role = curve.getRoleEnum();    // find vars with same role by default
        // When both currencies are known, the currency pair alone selects the variables, so the
        // curve's role filter is dropped.
        if(toCurrency.length()!=0  && fromCurrency.length()!=0){
            v_role = null;
        }

        // Numeric data type plus RFVAR keeps curves out, and the role is added only while v_role
        // is still set.
        String where = getSQLWhereClause(VariableDataType.NUM, VariableKind.RISK_FACTOR, null, VarObjectType.RFVAR, v_role);

        if (fromCurrency != null && fromCurrency.length() > 0){
            fromCurrency = StringUtility.getStringForDBInsert(fromCurrency);
            where += (where.length() > 0)?" AND ":"";
            where += "(CUR_FROM='" + fromCurrency + "')";
        }
        if(toCurrency.length() > 0){
            toCurrency = StringUtility.getStringForDBInsert(toCurrency);
            where += (where.length() > 0)?" AND ":"";
            where += "(CUR_TO='" + toCurrency + "')";
        }

        if(extra.length()>0){
            where += (where.length() > 0)?" AND ":"";
            where += "(" +extra+ ")";
        }

        return getVariableNamesFromIndexTable(where);
   }

   public VariableRole[] getAvailableRolesEnum(Variable variable) throws RiskException
   {
      return getComboTool().getValidRoles(variable.getKindEnum());
   }

   /**
    * Loads the valid kind, role and data-type combinations on the first call and reuses them for
    * the life of this object.
    */
   protected VariableRoleKindDataTypeValid getComboTool()
   {
      if (_validCombos == null)
      {
         _validCombos = new VariableRoleKindDataTypeValid();
         _validCombos.load(getISession());
      }
      return _validCombos;
   }

   /**
    * Served from the allocated-name cache, not from a fresh query.
    */
   public List<String> getCounterPartyVariableNames() throws RiskException
   {
      return getVariableNames(VarObjectType.COUNTERPARTY);
   }

   /**
    * Queries the table on each call and builds full variable objects of this type.
    */
   public List<Variable> getCounterPartyVariables() throws RiskException
   {
      return getVariables(VarObjectType.COUNTERPARTY);
   }

   /**
    * Unlike the typed name lookups, this queries the table and builds full variables only to take
    * their names.
    */
   public List<String> getCrossClassificationVariableNames() throws RiskException
   {
      return getVariableNamesFromIndexTable("where CAN_CROSS_CLASS=1");
   }

   /**
    * Appends the caller's condition with And after the cross-class flag; the no-argument overload
    * passes start 0 and count -1.
    */
   public List<Variable> getCrossClassificationVariables(String where, int startIndex, int count) throws RiskException
   {
      String whereClause =  "where CAN_CROSS_CLASS=1";
      if(!StringUtility.isNullOrEmpty(where))
         whereClause += " And " + where;
      return getVariablesFromIndexTable(whereClause, startIndex, count);
   }

   public List<Variable> getCrossClassificationVariables() throws RiskException
   {
	   return getCrossClassificationVariables(null,0,-1);
   }
   
   public List<String> getFilterVariableNames() throws RiskException
   {
      return getVariableNamesFromIndexTable("where IS_INST_WHERE=1");
   }

   /**
    * This clause carries its own order by, so getVariablesFromIndexTable does not append one.
    */
   public List<Variable> getFilterVariables() throws RiskException
   {
      return getVariablesFromIndexTable("where IS_INST_WHERE=1  order by NAMEUP ");
   }

   /**
    * Joins the chosen conditions with and after a leading where, always starting with IS_FX = 1.
    * Example: noSystem and onlyRiskFactor both true, with onlyWithBothCurrSet false, give where
    * IS_FX = 1 and IS_SYSTEM = 0 and KIND_ENUM = the risk-factor kind key.
    */
   public List getFXVariables(boolean onlyWithBothCurrSet, boolean onlyRiskFactor,
                                                     boolean noSystem) throws RiskException
   {
      List conditions = new ArrayList();
      conditions.add( "IS_FX = 1" );

      if ( noSystem )
         conditions.add( "IS_SYSTEM = 0" );

      if ( onlyWithBothCurrSet )
      {
         conditions.add( "CUR_TO IS NOT NULL" );
         conditions.add( "CUR_FROM IS NOT NULL" );
      }

      if ( onlyRiskFactor )
         conditions.add( "KIND_ENUM = " + VariableKind.RISK_FACTOR.getDBKeyValue() );
      StringBuffer sql = new StringBuffer();
      for( int i = 0; i < conditions.size(); i++ )
      {
         if( i == 0 )
         {
            sql.append( "where " );
         }
         else
         {
            sql.append( " and " );
         }
         sql.append( (String) conditions.get( i ) );
      }

      List vars = getVariablesFromIndexTable( sql.toString() );
      return vars;
   }
   
   /**
    * Joins two name lists: system variables with the instrument-info role (with _syscashamount_
    * removed) and instrument variables. Both come from index queries, not from the name cache.
    */
   public List getInstrumentVariableNames() throws RiskException
   {
       // The role key is passed as a role string that getVariableIndexInfo looks up; a string that
       // does not look up is ignored rather than failing.
       String roleid = VariableRole.getDBKey( VariableKind.SYSTEM, VariableRole.INSTINFO );
	   List system = getVariableNames(null, VariableKind.SYSTEM.getDBKey(), null, null, roleid);
	   if (system != null)
	       system.remove("_syscashamount_");
	   
       List regular = getVariableNames(null, VariableKind.INSTRUMENT.getDBKey(), null, VarObjectType.INSTRUMENT.getStrID(), null);

	   return new JoinedList(system, regular);    
   }
   
   public List getMitigationVariableNames() throws RiskException
   {
      return getVariableNames( VarObjectType.MITIGATION );
   }

   public List getMitigationVariables() throws RiskException
   {
      return getVariables( VarObjectType.MITIGATION );
   }

   public List getOutputVariableNames() throws RiskException
   {
      return getVariableNames( VarObjectType.OUTPUT );
   }

   public List getOutputVariables() throws RiskException
   {
      return getVariables( VarObjectType.OUTPUT );
   }

   public List getReferenceVariableNames() throws RiskException
   {
      return getVariableNames(VarObjectType.REFERENCE);
   }

   public List getReferenceVariables() throws RiskException
   {
      return getVariables(VarObjectType.REFERENCE);
   }

   /**
    * Never returns null; an absent list becomes the shared immutable empty list.
    */
   public List<String> getRiskFactorCurveNames() throws RiskException
   {
      List names = getVariableNames(VarObjectType.RFCURVE);
      return (names == null) ? Collections.EMPTY_LIST : names;
   }
 
   /**
    * Reads every curve's name and group into two parallel lists (index 0 holds names, index 1
    * groups) in table order. Unlike getSQLWhereClause, no hidden or reserved filter applies here,
    * and a read failure becomes a RiskException.
    */
   public List<String>[] getRiskFactorCurveNamesAndGroups() throws RiskException
   {
	   List<String>namesAndGroups[] = new List[2];
	   namesAndGroups[0] = new ArrayList<String>(); 
	   namesAndGroups[1] = new ArrayList<String>(); 

	    ResultSet rs = null;
	    Statement stmt = null;
	    try{
	      stmt = getISession().getJDBCConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
	          ResultSet.CONCUR_READ_ONLY );
	      rs = stmt.executeQuery(
	        " select NAME, GROUP_NM " +
	        " from _rskjtmp._riskj_vars" +
	        " where IS_RFCURVE = 1"
	     );
	     
	     rs = TrimmedResultSetProxy.newInstance(rs);
	     while(rs.next()) {
	       String name = rs.getString("NAME");
	       String group = rs.getString("GROUP_NM");
	        	  namesAndGroups[0].add(name);
	        	  namesAndGroups[1].add(group);
	     }
	   }
	      catch (Exception e){
	      e.printStackTrace();
	      throw new RiskException("Could not read risk factor curve names", e);
	   }
	    finally {
	      try {
	        if( rs != null )
	          rs.close();
	      }
	      catch(Exception e){}
	      try {
	        if( stmt != null )
	          stmt.close();
	      }
	      catch(Exception h){}
	    }
	   
	   return namesAndGroups;
   }
   
   /**
    * Passes no extra filter, start 0 and count -1 to the paged overload.
    */
   public List getRiskFactorCurves()throws RiskException
   {
	   return getRiskFactorCurves(null,0,-1);
   }
   
   public List<Variable> getRiskFactorCurves( String where, int startIndex, int count) throws RiskException
   {
       return getVariables(VarObjectType.RFCURVE,where,startIndex,count);
   }

   public List getRiskFactorVariableNames()  throws RiskException
   {
      return getVariableNames( VarObjectType.RFVAR );
   }

   public List getRiskFactorVariables() throws RiskException
   {
       return getRiskFactorVariables(null,0,-1);
   }
   
   public List<Variable> getRiskFactorVariables( String where, int startIndex, int count) throws RiskException
   {
      return getVariables( VarObjectType.RFVAR,where,startIndex,count);
   }

   /**
    * Finds a risk-factor FX spot variable for the upper-cased currency pair and returns null if
    * there is none. If the variable is a RiskFactorVariable, the names of the other FX risk-factor
    * variables and curves for the same pair are attached to it, split by whether each one is a
    * curve. Both currencies must be non-null, since they are upper-cased directly.
    */
   public Variable getSpotFXRate(String fromCurrency, String toCurrency)
   throws RiskException
   {

   	Variable spotVar = null;
   	String where;
   	List<Variable> vars;

   	where 
   		= "where KIND_ENUM="
   				+ VariableKind.RISK_FACTOR.getDBKeyValue() 
   		+ " AND ROLE_ENUM=" 
   				+ VariableRole.getDBKeyValue( VariableKind.RISK_FACTOR,  VariableRole.FX_SPOT ) 
   		+ " AND IS_FX = 1"
   		+ " AND CUR_TO='" + StringUtility.getStringForDBInsert(toCurrency.toUpperCase()) + "'" 
   		+ " AND CUR_FROM='" + StringUtility.getStringForDBInsert(fromCurrency.toUpperCase()) + "'";

	vars = getVariablesFromIndexTable(where);

	// When several spot variables match, the first in NAMEUP order wins, because
	// getVariablesFromIndexTable appends that ordering.
	if (vars != null && vars.size() > 0)
		spotVar = (Variable)vars.get(0);

	if (spotVar == null)
		return null;

   	List rf_curves = new CaseInsensitiveList();
   	List rf_vars = new CaseInsensitiveList();


	// FXRate should contain curves & variables with local currency equivalent to the 
   	// currency defined in fx collection
   	//
   	where 	= "where KIND_ENUM="
   				+VariableKind.RISK_FACTOR.getDBKeyValue() 
   		+ " AND IS_FX=1 " 
   		+ " AND NAME ne '" + StringUtility.getStringForDBInsert(spotVar.getName()) + "' AND " 
   		+ "  CUR_TO='" + StringUtility.getStringForDBInsert(toCurrency.toUpperCase()) + "'"
   		+ " AND CUR_FROM='" + StringUtility.getStringForDBInsert(fromCurrency.toUpperCase()) + "'";

   	// The spot variable itself is excluded by name, so only the other variables of the pair are
   	// collected.
   	vars = getVariablesFromIndexTable(where);

   	for (int i=0;i<vars.size();i++){
   		Variable item = (Variable)vars.get(i);

   		if (VarObjectType.RFCURVE.equals(item.getVariableObjectTypeEnum())) {
   			rf_curves.add(item.getName());
   		} else {
   			rf_vars.add(item.getName());
   		}
   	}

   	// Only a RiskFactorVariable receives the lists; any other spot variable is returned as found.
   	if (spotVar instanceof RiskFactorVariable) {
   		RiskFactorVariable metadata =(RiskFactorVariable) spotVar;
   		// Sorted by natural String order, which puts upper-case letters before lower-case ones,
   		// then copied into plain ArrayLists before being set.
   		Collections.sort(rf_curves);
   		Collections.sort(rf_vars);

   		ArrayList varList = new ArrayList();
   		varList.addAll(rf_vars);

   		ArrayList curveList = new ArrayList();
   		curveList.addAll(rf_curves);

		metadata.setRiskFactorVariables(varList);
		metadata.setRiskFactorCurves(curveList);
   	} 
   	return spotVar;
   }


   /**
    * Builds a filter, without a leading where, from an optional data type, kind, group, type and
    * role, joined by AND. The type fills in a missing kind; RFCURVE forces the array data type and
    * the risk-factor kind, and SYSTEM forces the system kind. Every result also excludes hidden,
    * implicit, auto-reference and zero-role rows. The result is never empty.
    */
   private String getSQLWhereClause(VariableDataType v_datatype, VariableKind kind,
         String group, VarObjectType type, VariableRole v_role)
   {
      ArrayList whereClauses = new ArrayList();

      if (type != null && kind == null)
         kind = type.getKind();
      
      if (VarObjectType.RFCURVE.equals(type))
      {
         v_datatype = VariableDataType.ARRAY;
         kind = VariableKind.RISK_FACTOR;
      }else if ( VarObjectType.SYSTEM.equals(type) ) {
          kind = VariableKind.SYSTEM;
      }

      // The system kind is selected by the system flag alone. Every other case requires
      // IS_SYSTEM=0, plus the kind key when a kind is known.
      if (VariableKind.SYSTEM.equals(kind) )
      {
    	  whereClauses.add(" IS_SYSTEM=1 ");
    	  
      }
      else
      {
    	  whereClauses.add(" IS_SYSTEM=0 ");
    	  
         if (kind != null)
         {
        	whereClauses.add(" KIND_ENUM=" + kind.getDBKeyValue()+" ");
         }
      }
      
		// For RFVAR with no data type given, array rows are excluded, which separates plain
		// risk-factor variables from curves, whose data type is forced to array above. Example:
		// type RFVAR alone gives IS_SYSTEM=0 AND KIND_ENUM=<RFVAR kind key> AND DATATYPE_ENUM <>
		// <array key> followed by the common exclusions.
		if (VarObjectType.RFVAR.equals(type) && v_datatype == null)
		{
			whereClauses.add(" DATATYPE_ENUM <> "
					+                VariableDataType.ARRAY.getDBKeyValue()     +" ");
		}
		else if(v_datatype != null)
			{
			whereClauses.add(" DATATYPE_ENUM=" + v_datatype.getDBKeyValue() + " ");
		}
      
      if (group != null && group.trim().length() > 0)
      {
         whereClauses.add(" upcase(GROUP_NM)='"+StringUtility.getStringForDBInsert(group.toUpperCase())+"' ");
      }
    
      // The role filter needs a kind, because the role's key value is computed per kind.
      if (v_role != null && kind != null)
      {
         whereClauses.add(" ROLE_ENUM=" + VariableRole.getDBKeyValue(kind, v_role) + " ");
      }
      
      whereClauses.add(" IS_Hidden=0 ");
      
      // Reserved rows are kept for system queries and excluded for all others.
      if (!VariableKind.SYSTEM.equals(kind) )
	      whereClauses.add(" IS_RESERVED=0 ");
      whereClauses.add(" IS_IMPLICIT=0 ");
      whereClauses.add(" IS_AUTO_REF=0 ");
      //only include variables with a valid role
      whereClauses.add(" ROLE_ENUM ne 0 ");

      StringBuffer whereClause = new StringBuffer();
      if (whereClauses.size() > 0)
      {
         for (int ij=0; ij < whereClauses.size(); ij++)
         {
            if (ij > 0)
               whereClause.append(" AND ");
            whereClause.append((String)whereClauses.get(ij));
         }
      }
      return whereClause.toString();
   }
   
   public List getStatisticsVariableNames() throws RiskException
   {
      return getStatisticsVariableNames(false);
   }
   
   /**
    * Takes the names from the statistics variables, not from the name cache. With withDesc, a
    * space and the description are appended when the description is non-empty, so descriptions
    * must be non-null in that case.
    */
   private List getStatisticsVariableNames(boolean withDesc) throws RiskException
   {
      List var_names = new ArrayList();
      
 	 List<Variable> vars = getStatisticsVariables();
     
     for (int i=0; i < vars.size(); i++)
     {
         Variable var = (Variable) vars.get(i);
         if (var != null)
         {
            String name = var.getName();
            String label = var.getDescription();
            String results = "";
            if (withDesc == true && label.length() > 0)
            {
               results = name + " " + label;
            }
            else
            {
               results = name;
            }
            var_names.add(results);
         }
     }
     return var_names;

   } 
   
   public List<String> getStatisticsVariableNamesDesc() 
      throws RiskException
   {
      return getStatisticsVariableNames(true);
   }
   
   
   /**
    * Selects numeric rows that carry the instrument-type flag.
    */
   public List<Variable> getStatisticsVariables() throws RiskException
   {
      String where = "where IS_INST_TYPE = 1 and DATATYPE_ENUM" +
            " = " + VariableDataType.NUM.getDBKeyValue();
      return getVariablesFromIndexTable(where);
   }

   /**
    * Cached after the first call for the life of this object, so later table changes are not seen;
    * the returned list is the cache itself.
    */
   public List<String> getSystemVariableNames() throws RiskException
   {
	   if (_systemvars_names_cache == null)
	   	   _systemvars_names_cache = getVariableNames(VarObjectType.SYSTEM);
	   return _systemvars_names_cache;
   }

   /**
    * Unlike the no-argument form, this queries the index through getVariableIndexInfo, filtered by
    * role, and nothing is cached.
    */
   public List getSystemVariableNames(String role) throws RiskException
   {
      List systemvars_names = getVariableNames(null, VariableKind.SYSTEM.getDBKey(), null, VarObjectType.SYSTEM.getStrID(), role,false);
      return systemvars_names;
   }

   public List<Variable> getSystemVariables() throws RiskException
   {
      return getVariables(VarObjectType.SYSTEM);
   }

   public VariableDataType[] getValidDataTypes(VariableKind kind)
   {
      return getComboTool().getValidDataTypes(kind);
   }

   public VariableDataType[] getValidDataTypes(VariableKind kind, VariableRole role)
   {
      return getComboTool().getValidDataTypes(kind, role);
   }

   public VariableRole[] getValidRoles(VariableKind kind)
   {
	  VariableRoleKindDataTypeValid tool = getComboTool();
      return tool.getValidRoles(kind);
   }

   /**
    * Each call loads the whole variable from the table just to read one field.
    */
   public String getVariableDataType(String name) throws RiskException
   {
      Variable v = getVariable(name);
      return v.getDataType();
   }

   public String getVariableDescription(String name) throws RiskException
   {
      Variable v = getVariable(name);
      return v.getDescription();
   }

   public String getVariableGroup(String name) throws RiskException
   {
      Variable v = getVariable(name);
      return v.getGroup();
   }

   /**
    * Maps each variable name to its index properties for one object type, in TreeMap name order;
    * returns an empty map when nothing matches.
    */
   public Map getVariableIndexInfo(String varObjectType) throws RiskException
   {
      List data = getVariableIndexInfo(null, null, null, varObjectType, null);
      Map results = new TreeMap();

      if (data == null || data.size() == 0)
         return results;

      for (int i = 0; i < data.size(); i++)
      {
         RiskObjectIdxProperties row = (RiskObjectIdxProperties)data.get(i);
         results.put(row.getName(), row);
      }

      return results;
   }

   public List<RiskObjectIdxProperties> getVariableIndexInfo(String dataType,
         String kind, String group, String type, String role) throws RiskException
   {
      List<RiskObjectIdxProperties> idxobjs = new ArrayList<RiskObjectIdxProperties>();
      getVariableIndexInfo(dataType,kind,group,type, role, idxobjs, null);
      return idxobjs;
   }


   /**
    * Resolves the filters from strings, ignoring any kind, data type or role that fails to look
    * up, then queries the variables and fills both output lists. The kind comes from the kind
    * argument, or else from the type, where curves count as risk factor; with neither, every kind
    * is allowed. Null output lists are replaced by local lists whose contents the caller never
    * sees.
    */
   public void getVariableIndexInfo(String dataType, String kind, String group,
         String type, String role, List<RiskObjectIdxProperties> idxobjs, List<Variable> varobjs)
         throws RiskException
   {
      if (idxobjs == null)
         idxobjs = new ArrayList<RiskObjectIdxProperties>();
      if (varobjs == null)
         varobjs = new ArrayList<Variable>();

      VariableKind specificKind = null;
      VariableKind kinds[] = null;
      VarObjectType v_otype = null;
      
      try
      {
         // A null or unknown kind string leaves specificKind null instead of failing.
         specificKind = VariableKind.lookup(kind);
      }
      catch (Exception w) {}
      
      if (specificKind == null && type != null)
      {
         // A failure in VarObjectType.lookup is not caught here, unlike the other lookups.
         v_otype = VarObjectType.lookup(type);
         if ( v_otype.equals(VarObjectType.RFCURVE) )
            specificKind = VariableKind.RISK_FACTOR;
         else
            specificKind = VarObjectType.getKind(v_otype.getStrID());
      }

      kinds = (specificKind == null ? VariableKind.getValues() : new VariableKind[] {specificKind});
      
      VariableDataType v_datatype = null;
      VariableRole  v_role = null;
      
      try{
         v_datatype = VariableDataType.lookup(dataType);
      }catch (Exception e){}
      
      try{
         v_role =  VariableRole.lookup(role);
      }catch (Exception e){}
      
      // Curves always query the array data type, overriding any dataType argument.
      if ( v_otype != null && v_otype.equals(VarObjectType.RFCURVE)){
         v_datatype = VariableDataType.ARRAY;
      }

      if ( VariableKind.SYSTEM.equals(specificKind) )
    	  v_otype = VarObjectType.SYSTEM;
      
      // kind is passed as null so that getSQLWhereClause derives it from the type. With no type,
      // that clause has no kind condition, and the restriction built below supplies it.
      String whereClause = getSQLWhereClause(v_datatype, null, group, v_otype, v_role);
      if (whereClause == null)
         whereClause = "";

      
      StringBuffer where = new StringBuffer();
      // A single kind is filtered on directly, with the system kind filtered by its flag. Several
      // kinds become an IN list of every non-system kind key; for example, kinds A, B and SYSTEM
      // give ( kind_enum in (a,b) ).
      if (kinds.length == 1)
      {
         if (kinds[0].equals(VariableKind.SYSTEM) )
        	 where.append(" IS_SYSTEM=1 ");
         else
            where.append(" kind_enum=" + kinds[0].getDBKeyValue());
         
      }else{
    	 boolean orSys = false;
    	 StringBuffer kindsS = new StringBuffer();
         for(int i=0; i<kinds.length; i++){
        	 if (!VariableKind.SYSTEM.equals(kinds[i]))
        	 {
     	         if(kindsS.length()>0) kindsS.append(",");
    	         kindsS.append(kinds[i].getDBKeyValue());
             }
         }
         where.append("( kind_enum in (" + kindsS + ") ");
         if (orSys)
        	 where.append(" OR IS_SYSTEM=1 ");
         where.append(") ");
      }
      	
      // getSQLWhereClause never returns an empty string, so the appended AND always joins two
      // conditions.
      whereClause += " AND " + where;
      List<Variable> variables = getVariablesFromIndexTable(whereClause);

      // Every loaded variable goes to varobjs, but only non-null ones produce index entries.
      varobjs.addAll(variables);
      for (int i = 0; i < variables.size(); i++)
      {
         IVariable variable = (IVariable)variables.get(i);
         if (variable == null)
            continue;
         RiskObjectIdxProperties item = new IRiskObjectIdxProperties(
              variable.getName(), variable.getDescription(),
                  variable.getInheritanceStatus(), variable.getVariableObjectType());
         idxobjs.add(item);
      }
   }
   /**
    * Served from the allocated-name cache, loading it on first use.
    */
   public List<String> getVariableNames()  
        throws RiskException
   {  
        return getAllocatedNames();
   }

   public List<String> getVariableNames(String dataType, String kind, String group,
                                        String type, String role)  
      throws RiskException
   {
      return getVariableNames(dataType, kind, group, type, role, false);
   }
   
   /**
    * With showDesc, each entry reads name:description.
    */
   public List<String> getVariableNames(String dataType, String kind, String group
           , String type, String role, boolean showDesc) throws RiskException
   {
	          
      List indexData = getVariableIndexInfo(dataType, kind, group, type, role);
      List<String> results = new ArrayList<String>();
      
      if (indexData == null || indexData.size() == 0)
         return results;
      
      for (int i = 0; i < indexData.size(); i++)
      {
         RiskObjectIdxProperties row = (RiskObjectIdxProperties)indexData.get(i);
         results.add(row.getName() + (showDesc ? (":" + row.getDescription()) : ""));
      }
      return results;
   }
   
   public List<String> getVariableNames(VarObjectType varObjectType) throws RiskException
   {
	   return getAllocatedNames(varObjectType);
   }
   
   public String getVariableRole(String name) throws RiskException
   {
      Variable v = getVariable(name);
      return v.getRole();
   }
   
   public List getVariables() throws RiskException
   {
     return getVariablesFromIndexTable("");
   }

   /**
    * A null array gives an empty array; otherwise the result follows the list overload's ordering
    * and matching.
    */
   public Variable[] getVariables(String[] names) throws RiskException
   {
      if (names == null)
         return new Variable[0];

      List<Variable> vars = getVariables(Arrays.asList(names));
      
      if (vars == null)
         return new Variable[0];

      Variable[] varsA = new Variable[vars.size()];
      varsA = (Variable[])vars.toArray(varsA);

      return varsA;
   }
   
   /**
    * Fetches all the listed variables in one IN query on upper-cased names, skipping null or empty
    * names, then reorders the matches to follow the input. Matching ignores case and each match is
    * used once; input names with no match are dropped, so the result can be shorter than the
    * input. Example: input [b, A] with table rows A and B returns [B, A].
    */
   public List<Variable> getVariables( List<String> names) throws RiskException
   {
      if (names == null || names.size() == 0)
        return new ArrayList();
      
      StringBuffer where = new StringBuffer();
      for (int i=0; i < names.size(); i++)
      {
         String name = (String)names.get(i);
         if (name == null || name.length() <= 0)
            continue;
         if (where.length() > 0)
            where.append(",");
         where.append("'" + StringUtility.getStringForDBInsert(name.toUpperCase()) + "'");
      }
      
      String w = "where NAMEUP in (" + where.toString() + ")";
      List<Variable> matches = getVariablesFromIndexTable(w);
      
      //before we return the array, we want to put the variables back in the order we got them
      List<Variable> vars = new ArrayList<Variable>();
      for (int i=0; i<names.size(); i++)
      {
         String varName = (String)names.get(i);
         for (int j=0; j<matches.size(); j++)
         {
            Variable v = (Variable)matches.get(j);
            if (v.getName().equalsIgnoreCase(varName))
            {
               vars.add(v);
               // Removing the used match means a repeated input name is dropped unless a second
               // matching row exists.
               matches.remove(v);
               break;
            }
         }
      }
      
      return vars;
   }
   
   public List getVariables(VarObjectType varObjectType) throws RiskException
   {
	   return getVariables(varObjectType,null,0,-1);
   }

   /**
    * Combines the type's standard filter with the caller's extra condition; startIndex and count
    * pass unchanged to the index reader.
    */
   public List getVariables(VarObjectType varObjectType, String where, int startIndex, int count) throws RiskException
   {
	    String whereClause = getSQLWhereClause(null,null,null,varObjectType,null);
	    if (!StringUtility.isNullOrEmpty(where))
	    	whereClause += " And " + where;
	    return getVariablesFromIndexTable(whereClause, startIndex, count);
   }
   
   public String getVariableType(String name) throws RiskException
   {
      Variable v = getVariable(name);
      return v.getVariableObjectType();
   }

   protected List getVolOrNot(boolean isVol)  throws RiskException
   {
      return getVariableNamesFromIndexTable(isVol ? "where IS_VOL <> 0 " : "where IS_VOL = 0"); 
   }

   /**
    *  Quickly determines if the given variable is of a role that has volatility semantics
    *  associated with it.  Uses the variable's role (getRoleEnum()) to determine the answer.
    *
    * @param name of the variable
    * @return true if the variable has volatility semantics
    */
   public boolean hasVolatilityRole(String name)
   {
      try
      {
         Variable var = getVariable(name);
         return VariableRole.isVolatilityRole( var.getRoleEnum() );
      }
      catch (RiskException e)
      {
         // Read failures surface unchecked, because this method declares no RiskException.
         throw new RuntimeException(e);
      }
   }

   /**
    * Counts rows of the reserved-names table whose NAMEUP equals the upper-cased name and caches
    * the answer under the exact string passed. A failed query is not cached, so a later call
    * queries again.
    */
   public boolean isReserved(String name) throws RiskException
   {
      Boolean reserved = (Boolean)_reserved_var_names_cache.get(name);
      if (reserved == null)
      {
         boolean b = false;
         try
         {
            int i = getISession().getResultSetRowCount( RESERVED_NAMES_TABLE, "where NAMEUP='" + StringUtility.getStringForDBInsert(name.toUpperCase()) + "'" );
            b = (i > 0);
         }
         catch (Exception e)
         {
            throw new RiskException("Could not determine if " + name + " is a reserved name.", e);
         }
         reserved = b ? Boolean.TRUE : Boolean.FALSE;
         _reserved_var_names_cache.put(name, reserved);
      }
      return reserved.booleanValue();
   }

   /**
    * A null variable counts as not reserved, and no query is made.
    */
   public boolean isReserved(Variable variable) throws RiskException
   {
      if (variable == null) {
         return false;
      }
      return isReserved(variable.getName());
   }

   /**
    * Copies the cached system names into a case-insensitive list on every call, so the membership
    * check ignores case.
    */
   public boolean isSystemVariable(String name) throws RiskException
   {
      CaseInsensitiveList cl = new CaseInsensitiveList();
      cl.addAll(getSystemVariableNames());
      return cl.contains(name);
   }

   public boolean isValidCombo(VariableKind kind, VariableRole role, VariableDataType datatype)
   {
      return getComboTool().isValid(kind, role, datatype);
   }

	/**
	 * Builds full variable objects and keeps only their names, in the order the query returned
	 * them.
	 */
	protected List<String> getVariableNamesFromIndexTable( String whereClause )
	{
		List<Variable> vars = getVariablesFromIndexTable(whereClause);
		List names = new ArrayList();
		if( vars == null )
			return names;
		for( int i = 0; i < vars.size(); i++ )
		{
			names.add( ((Variable) vars.get( i )).getName() );
		}
		return names;
	}

	protected List<Variable> getVariablesFromIndexTable( String whereClause )
	{
		return getVariablesFromIndexTable( whereClause, 0, -1 );
	}

	/**
	 * Appends order by NAMEUP to any non-empty clause that lacks an order by, checked
	 * case-insensitively anywhere in the text; an empty clause gets no ordering. The index reader
	 * calls HandleVariablesLoad for the rows, and the worker appends each built variable to vars,
	 * which is never null.
	 */
	protected List<Variable> getVariablesFromIndexTable( String whereClause,
			int startIndex, int count )
	{
		List vars = new ArrayList();
		if(whereClause != null && whereClause.trim().length() > 0 )
		{
			int idx = whereClause.toLowerCase().indexOf( "order by" );
			if( idx == -1 ) //no order by clause must add it now
				whereClause += " order by NAMEUP ";
		}
		HandleVariablesLoad varsLoad = new HandleVariablesLoad(
				getISession(), vars );
		_name_lists.getIndexInfo( ObjectType.OBJ_VARIABLE, whereClause, varsLoad, true, startIndex, count );
		return vars;
	}
	
    /**
     * Row worker for the index reader. setupForProcessing records the columns and details flag
     * that processIdxResultSet then uses for every row. Setup turns path caching on for the
     * session's current environment, and teardown turns it off again.
     */
    protected class HandleVariablesLoad implements INameLists.IdxAdditionalWorker
    {
       List _variables = null;
       Session _session = null;
       CaseInsensitiveList _columns = null;
       boolean _detailsLibExists = false;

       public HandleVariablesLoad(Session session, List variables)
       {
          _variables = variables;
          _session = session;
          if (_variables == null)
             _variables = new ArrayList();
       }

       public void processIdxResultSet(ResultSet rs) throws RiskException
       {
          IVariable var = loadVariableFromResultSet(getISession(), rs, _columns, _detailsLibExists);
          if (var != null)
             _variables.add(var);
       }

       /**
        * Path caching is switched on before the column check, so it stays on even when that check
        * throws an SQLException.
        */
       public void setupForProcessing(ResultSet rs) throws RiskException {
          _session.getCurrentEnvironment().setShouldCachePath(true);
          boolean[] details =  new boolean[1];
          try{
             _columns = IRiskObject.getColumnsToProcessFromResultSet(rs, details);
             _detailsLibExists = details[0];
          }catch(SQLException sql){
             _detailsLibExists = false;
          }
       }

       public void teardownFromProcessing(ResultSet rs) throws RiskException {
          _session.getCurrentEnvironment().setShouldCachePath(false);
       }

   }
    
    protected IVariable loadVariableFromResultSet(ISession session, ResultSet indexRow) throws RiskException {
    	return loadVariableFromResultSet(session, indexRow, null, false);
    }
	
    /**
     * Fills an attribute list from the current index row and builds the variable from it. The
     * row's NAME must be non-null, and a row named _date_ in any case yields null, which the row
     * worker skips. SQL errors become RiskException.
     */
    protected IVariable loadVariableFromResultSet(ISession session, ResultSet indexRow, 
    								CaseInsensitiveList columns, boolean detailsLibExists) throws RiskException
    {
      IVariable variable = null;
      try
      {
      MappedList attributes = new DefaultMappedList();
      IRiskObject.fillMappedListFromIndexTableResultSet(indexRow,attributes,session, columns, detailsLibExists);
      String name = (String)attributes.get("NAME");
      if (name.equalsIgnoreCase("_date_"))
          return null;
      variable = createVariable(attributes,name);
      }
      catch (SQLException se)
       {
         throw new RiskException(se);
       }
      return variable;
    }
    
    protected void resetCache() throws RiskException
    {
       resetCache(true);
    }

    private void resetCache(boolean fillSysVars) throws RiskException
    {
    }

    /**
     * Removes every listener registered with the support object; the entries in _listeners are
     * kept.
     */
    public void destroy()
    {
        if (_support != null)
        { 
        	PropertyChangeListener cl[] = _support.getPropertyChangeListeners();
        	if (cl != null)
        	{
        		int size = cl.length;
        		for (int i = 0; i < size; i++)
        		{
                    _support.removePropertyChangeListener(cl[i]);    			
        		}
        	}
        }
    }

	public List<Variable> getInstrumentVariables() throws RiskException
	{
		return getVariables(VarObjectType.INSTRUMENT);
	}

	public List<String> getParameterVariableNames() throws RiskException
	{
		return getVariableNames( VarObjectType.PARAMETER );
	}

	public List<Variable> getParameterVariables() throws RiskException
	{
		return getVariables( VarObjectType.PARAMETER );
	}

	public List<String> getProjectVariableNames() throws RiskException
	{
		return getVariableNames( VarObjectType.PROJVAR );
	}

	public List<Variable> getProjectVariables() throws RiskException
	{
		return getVariables( VarObjectType.PROJVAR );
	}
       
	public List<Variable> getInstrumentSystemVariables()
			throws RiskException
	{
	   String where = "where IS_INST_TYPE = 1 and KIND_ENUM" +
	    "=" + VariableKind.SYSTEM.getDBKeyValue();
	       return getVariablesFromIndexTable(where);
	}
	
	/**
	 * Selects system rows whose kind matches the given type's kind, so objType must be non-null.
	 */
	public List<Variable> getMitCptySystemVariables(VarObjectType objType)
		throws RiskException
	{
	   String where = "where IS_SYSTEM = 1 and KIND_ENUM" +
	    "=" + objType.getKind().getDBKeyValue();
	       return getVariablesFromIndexTable(where);
	}
	
}
