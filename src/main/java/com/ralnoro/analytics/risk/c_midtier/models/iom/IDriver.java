/*
 * Loads a driver risk object from the database, holds its child driver names, risk-factor names
 * and instrument-variable pairs, and writes them into a save macro call. newInstance(session,
 * name) calls getDriver, which pulls the base row into a MappedList and then runs three loops over
 * child tables linked by PARENT_NM, each adding a list under a MAP_KEY_DRIVER_* tag;
 * fromMappedList then copies those tags into the fields. A driver with any child driver names is
 * level 2 (a category), otherwise level 1. Getters hand out copies and setters install fresh
 * lists, so callers never share the stored lists.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_shared.models.Driver;
import com.ralnoro.analytics.risk.c_shared.models.Driver_InstVarData;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.util.CaseInsensitiveList2;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")

public class IDriver extends IRiskObject implements Driver, Serializable
{

	/**
	 * Assigned in the static block from the driver object type; the three child tables below are
	 * queried by getDriver, each with PARENT_NM as the link column.
	 */
	public static final String DB_INDEX_TABLE ;
	public static final String DB_CHILD_DRIVER_TABLE = "RD_DRIVER_DRIVER";
	public static final String DB_CHILD_INSTVAR_TABLE = "RD_DRIVER_INSTVAR";
	public static final String DB_CHILD_RISKFACTOR_TABLE = "RD_DRIVER_RISKFACTOR";

	static 
	{
		DB_INDEX_TABLE  = ObjectType.OBJ_DRIVER.getTableName();
	}


	/**
	 * The new driver has no child driver names, so getLevel reports 1 until some are added.
	 */
	public static Driver newInstance(ISession session)
	{
		return new IDriver(session);
	}
	/**
	 * Any RiskException raised by getDriver during the pull reaches the caller before
	 * fromMappedList runs.
	 */
	public static Driver newInstance(ISession session,String name) throws RiskException
	{
		IDriver driver = new IDriver(session);
		MappedList ml = getDriver(session,name);
		driver.fromMappedList(ml);
		return driver;
	}

	protected List<String> _driverNames = new CaseInsensitiveList2();
	protected List<String> _riskfactorNames = new CaseInsensitiveList2();
	protected List<Driver_InstVarData> _instVars = new ArrayList<Driver_InstVarData> ();
	
	
	protected IDriver(ISession session)
	{
		super(session);
	}
	
	
	
	

	/**
	 * Returns a copy, so callers that edit the result do not change the driver or its level.
	 */
	public List<String> getDriverNames() 
	{
		List<String> returnStrings = new ArrayList<String>();
		if (_driverNames!=null)
		{
			returnStrings.addAll(_driverNames);
		}
		return returnStrings;
	}

	/**
	 * Builds a new list instead of reusing the argument, so later edits to names do not reach the
	 * driver; passing null clears all child driver names and drops the level to 1.
	 */
	public void setDriverNames(List<String> names) 
	{
		_driverNames = new CaseInsensitiveList2();
		if (names!=null)
		{
			_driverNames.addAll(names);
		}
	}

	/**
	 * Adding the first name moves the driver from level 1 to level 2; removing the last one moves
	 * it back.
	 */
	public void addDriverName(String name) 
	{
		_driverNames.add(name);
	}

	public void removeDriverName(String name)
	{
		_driverNames.remove(name);
	}

	/**
	 * Category names and child driver names are one stored list; these four methods only delegate.
	 */
	public List<String> getCategoryNames() 
	{
		return getDriverNames();
	}

	public void setCategoryNames(List<String> names) 
	{
		setDriverNames(names);
	}

	public void addCategoryName(String name) 
	{
		addDriverName(name);
	}

	public void removeCategoryName(String name) 
	{
		removeDriverName(name);
	}

	public boolean isCategory() 
	{
		return getLevel()==2;
	}

	public List<String> getRiskFactorNames() 
	{
		List<String> returnStrings = new ArrayList<String>();
		if (_riskfactorNames!=null)
		{
			returnStrings.addAll(_riskfactorNames);
		}
		return returnStrings;
	}

	public void setRiskFactorNames(List<String> names) 
	{
		_riskfactorNames = new CaseInsensitiveList2();
		if (names!=null)
		{
			_riskfactorNames.addAll(names);
		}
	}

	public void addRiskFactorName(String name) 
	{
		_riskfactorNames.add(name);
	}

	public void removeRiskFactorName(String name)
	{
		_riskfactorNames.remove(name);
	}

	/**
	 * The copy is shallow: the list is new but the pair objects in it are the same ones the driver
	 * holds.
	 */
	public List<Driver_InstVarData> getInstVarPairs() 
	{
		List<Driver_InstVarData> returnData = new ArrayList<Driver_InstVarData>();
		if (_instVars!=null)
		{
			returnData.addAll(_instVars);
		}
		return returnData;
	}

	public void setInstVarPairs(List<Driver_InstVarData> data) 
	{
		_instVars = new ArrayList<Driver_InstVarData>();
		if (data!=null)
		{
			_instVars.addAll(data);
		}
	}

	public void addInstVarPairs(Driver_InstVarData pair) 
	{
		_instVars.add(pair);
	}

	public void removeInstVarPair(Driver_InstVarData pair) 
	{
		_instVars.remove(pair);
	}

	/**
	 * True only while the driver has no child driver names, the same condition under which
	 * isCategory is false.
	 */
	public boolean canContainDrivers() 
	{
		return getLevel()==1;
	}

	/**
	 * Level depends on child driver names alone; risk factors and instrument variables never
	 * change it. For example, names ["A"] give 2 and an empty list gives 1.
	 */
	public int getLevel() 
	{
		if (_driverNames.size()>0)
		{
			return 2;
		}
		return 1;
	}

	public Map<String,Object> toMap() {
		new HashMap<String, Object>();
		
		return null;
	}

	
	public void fromMap(Map<String,Object> fromMap) {
		
	}
	
	public String getObjectType() {
		return OBJECT_TYPE;
	}

	/**
	 * Base properties are applied first, then the name and the three lists; a tag that is absent
	 * leaves the current list unchanged instead of clearing it.
	 */
	protected void fromMappedList(MappedList list)
	{
		setPropertiesFromList(list);
		Object name = list.get("NAME");
		setName((String)name);

		// getDriver's NameSQLLoop stores a List<String> under this tag, which makes the unchecked
		// cast hold for lists it built.
		List<String> childDriverNames = (List<String>) list.get("MAP_KEY_DRIVER_DRIVERS_LIST");
		if (childDriverNames!=null)
		{
			setDriverNames(childDriverNames);
		}
		
		List<String> childRiskFactorNames = (List<String>) list.get("MAP_KEY_DRIVER_RISKFACTORS_LIST");
		if (childRiskFactorNames!=null)
		{
			setRiskFactorNames(childRiskFactorNames);
		}
		
		List<Driver_InstVarData> childInstVars = (List<Driver_InstVarData>) list.get("MAP_KEY_DRIVER_INSTVARS_LIST");
		if (childInstVars!=null)
		{
			setInstVarPairs(childInstVars);
		}
		
	}
	
	public String getSaveMacroName() {
		return "rdui_driver_save";
	};
	
	/**
	 * The base values are appended first, then up to three groups, each only when it has a
	 * non-blank entry.
	 */
	protected void addMacroValues(StringBuffer macroCall)
	{
		super.addMacroValues(macroCall);
		List<String> driverNames = getDriverNames();
		if ((driverNames != null) && (driverNames.size() != 0))
		{
			StringBuffer dn = new StringBuffer();
			// Blank or null names are skipped. For example, ["A", "", "B"] builds " A B" and
			// appends ",drivers=( A B) ".
			for (int i=0; i < driverNames.size();i++)
			{
				String dname = driverNames.get(i);
				if (! StringUtility.isNullOrEmpty(dname))
				{
					dn.append((" " + dname));
				}
			}
			// If every name was blank, no drivers group is written at all.
			if (dn.length() > 0)
			{
				macroCall.append((",drivers=("+dn.toString()+") "));
			}
		}	
		
		

		List<String> riskFactorNames = getRiskFactorNames();
		if ((riskFactorNames != null) && (riskFactorNames.size() != 0))
		{
			StringBuffer dn = new StringBuffer();
			for (int i=0; i < riskFactorNames.size();i++)
			{
				String dname = riskFactorNames.get(i);
				if (! StringUtility.isNullOrEmpty(dname))
				{
					dn.append((" " + dname));
				}
			}
			if (dn.length() > 0)
			{
				macroCall.append((",riskfactors=("+dn.toString()+") "));
			}
		}
		// For example, a pair IV with reference names ["R1", "", "R2"] becomes "IV(R1,R2) ",
		// giving ",instvars=( IV(R1,R2) ) "; a pair whose reference names are all blank becomes
		// plain "IV".
		List<Driver_InstVarData> instVars = getInstVarPairs();
		if ((instVars !=  null ) && (instVars.size() > 0))
		{
			StringBuffer dn = new StringBuffer();
			for (int i=0 ; i < instVars.size(); i++)
			{
				// reformat each to be ivar(refvar1,refvar2)
				String segment = "";
				Driver_InstVarData pair = instVars.get(i);
				String ivname = pair.getInstrumentVarName();
				// A pair with a blank instrument name is dropped entirely, together with its
				// reference names.
				if (! StringUtility.isNullOrEmpty(ivname))
				{
					segment = ivname;
					String [] refvars = pair.getReferenceVarNames();
					if (refvars != null)
					{
						String varsString = "";
						for (int j=0; j < refvars.length; j++)
						{
							String refVarName = refvars[j];
							if (! StringUtility.isNullOrEmpty(refVarName))
							{
								if (varsString.length() > 0)
								{
									varsString += ",";
								}
								varsString += refVarName;
							}
						}
						if (varsString.length() != 0)
						{
							segment += ("(" + varsString + ") " );		// has list of reference vars
						}
					}
					dn.append((" " + segment));
				}
			}
			if (dn.length() > 0)
			{
				macroCall.append((",instvars=("+dn.toString()+") "));
			}
		}
	}
	/**
	 * Collects the trimmed non-null values of one name column, then, once the base loop returns,
	 * converts them to mixed case for the given object type and stores the list under the tag.
	 * Names pile up in _names, so getDriver creates a new instance for each query.
	 */
	protected static class NameSQLLoop extends SQLLoop	
	{
		List<String> _names = new ArrayList<String> ();
		String _nameCol = null;
		ObjectType  _objectType = null;
		String _namelistTag = null;
		
		public NameSQLLoop(String nameCol, ObjectType ot, String nameListTag)
		{
			_nameCol = nameCol;
			_objectType = ot;
			_namelistTag = nameListTag;
		}
		
		@Override
		public void processResultSet(ResultSet rs, MappedList propertiesList,
				MappedList addToList) throws RiskException, SQLException {
			// A null column value adds nothing; only non-null names are trimmed and kept.
			String name = rs.getString(_nameCol);
			if (rs.wasNull())
			{
				name = null;
			}
			else
			{
				_names.add(name.trim());
			}
		}
		
		public void runLoop (ISession session, String shortTableName,MappedList propertiesList,
				MappedList addToList, String parentName, String additionalSQL, String nameColName) throws RiskException
		{
			super.runLoop(session, shortTableName, propertiesList, addToList, parentName,
					additionalSQL,nameColName);
			// The converted list replaces the collected one, and that converted list is what
			// callers read under the tag.
			_names = session.getCurrentEnvironment().convertRiskObjectNamesToMixedCase (_names, _objectType);
			addToList.add(_namelistTag, _names);
		}
	}
	
	/**
	 * Keeps three parallel lists with one entry per row, so index i in each list refers to the
	 * same instrument variable.
	 */
	protected static class Driver_InstVarDataSQL extends SQLLoop
	{
		List<Driver_InstVarData> _instvar = new ArrayList<Driver_InstVarData> ();
		String _listTag = null;
		List<String> _instvarNames = new ArrayList<String>();
		List<String> _ref1Names = new ArrayList<String>();
		List<String> _ref2Names = new ArrayList<String>();
		
		public Driver_InstVarDataSQL() {
		}
		
		@Override
		public void processResultSet(ResultSet rs, MappedList propertiesList,
				MappedList addToList) throws RiskException, SQLException {
			String instVarName = rs.getString("INSTVAR_NM");
			instVarName = instVarName.trim();
			_instvarNames.add(instVarName);
			// Null reference columns become "" rather than being skipped, which keeps the three
			// lists the same length and aligned by index.
			String ref1_name = rs.getString("REF1");
			if (rs.wasNull()) ref1_name = "";
			ref1_name = ref1_name.trim();
			_ref1Names.add(ref1_name);
			String ref2_name = rs.getString("REF2");
			if (rs.wasNull()) ref2_name = "";
			ref2_name = ref2_name.trim();
			_ref2Names.add(ref2_name);
			
		}
		
		/**
		 * The map's keys serve as a set of distinct non-blank names; the stored values are never
		 * read.
		 */
		protected void weedOutBlanksAndDupNames(Map map, List<String> l)
		{
			for (int i=0; i < l.size(); i++)
			{
				String item = l.get(i);
				if (! StringUtility.isNullOrEmpty(item) )
				{
					map.put(item, "");
				}
			}
		}
		
		public void runLoop (ISession session, String shortTableName,MappedList propertiesList,
				MappedList addToList, String parentName, String additionalSQL,
				String nameColName) throws RiskException
		{
			super.runLoop(session, shortTableName, propertiesList, addToList, parentName,
					additionalSQL,nameColName);
			List<Driver_InstVarData> ivd = new ArrayList<Driver_InstVarData>();
			// The list is added before the empty check, so the tag is always present; a driver
			// with no rows then gets an empty instvars list from fromMappedList.
			addToList.add("MAP_KEY_DRIVER_INSTVARS_LIST", ivd);
			if (_instvarNames.size() == 0) 
			{
				// This driver has no instrument variables, so the empty list is correct
				return;
			}
			// Reference names from both columns are pooled so the case conversion is done in one
			// call for all rows rather than once per row.
			CaseInsensitiveMap mp = new CaseInsensitiveMap();
			weedOutBlanksAndDupNames(mp,_ref1Names);
			weedOutBlanksAndDupNames(mp,_ref2Names);
			Set<String> refNames = mp.keySet();
			List<String> allrefNames= new CaseInsensitiveList2();
			allrefNames.addAll(refNames);
			
			allrefNames = session.getCurrentEnvironment().convertRiskObjectNamesToMixedCase 
							(allrefNames, ObjectType.OBJ_VARIABLE);
			for (int i=0; i < _instvarNames.size(); i++)
			{
				String instId = _instvarNames.get(i);
				String refName1 = _ref1Names.get(i);
				String refName2 = _ref2Names.get(i);
				if (StringUtility.isNullOrEmpty(refName1)) refName1 = ""; else
				{
					// Looks up the raw name in the converted list and, when found, uses that
					// entry's spelling; otherwise the name stays as it was read.
					int mixedCaseIndex = allrefNames.indexOf(refName1);
					if (mixedCaseIndex != -1)
					{
						refName1 = allrefNames.get(mixedCaseIndex);
					}
				}
				if (StringUtility.isNullOrEmpty(refName2))refName2 = ""; else
				{
					int mixedCaseIndex = allrefNames.indexOf(refName2);
					if (mixedCaseIndex != -1)
					{
						refName2 = allrefNames.get(mixedCaseIndex);
					}
				}
				// Built from the aligned lists at index i, so the output keeps the row order of
				// the query.
				ivd.add(new IDriver_InstVarData(instId, refName1, refName2));
			}
			
		}
		
		
	}

	/**
	 * The same MappedList serves as both the properties source and the target of each loop, and
	 * every loop runs with an empty additional SQL clause, so all three result lists end up in the
	 * list returned here.
	 */
	protected static MappedList getDriver(ISession session, String name) throws RiskException
	{
		MappedList list = session.getRiskObjectUtil().createDBPullMappedList(name, OBJECT_TYPE,
				DB_INDEX_TABLE, session);
		
		NameSQLLoop driverNames = new NameSQLLoop("DRIVER_NM", ObjectType.OBJ_DRIVER, "MAP_KEY_DRIVER_DRIVERS_LIST");
		driverNames.runLoop(session, DB_CHILD_DRIVER_TABLE,list,list,name,"","PARENT_NM");
		
		
		NameSQLLoop rfNames = new NameSQLLoop("RISKFACTOR_NM", ObjectType.OBJ_VARIABLE, "MAP_KEY_DRIVER_RISKFACTORS_LIST");
		rfNames.runLoop(session, DB_CHILD_RISKFACTOR_TABLE,list,list,name,"","PARENT_NM");
		
		Driver_InstVarDataSQL instvars = new Driver_InstVarDataSQL();
		instvars.runLoop(session, DB_CHILD_INSTVAR_TABLE,list,list,name,"","PARENT_NM");
		return list;
	}
	
}
