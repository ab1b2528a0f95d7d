/*
 * Loads, holds and writes out an aggregation map risk object. getAggrMap builds a MappedList from
 * the index table, and its SQLLoop adds map dataset, check-parent and benchmark columns read from
 * RD_AGGREGATION. fromMappedList turns those keys into fields, and addMacroValues and toMappedList
 * write the fields back out as save-macro arguments and list entries. The benchmark target type is
 * not stored; fromMappedList infers it from which benchmark columns are non-empty.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_shared.models.AggrMap;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;

public class IAggrMap extends IRiskObject implements AggrMap
{
    public final static String DB_INDEX_TABLE = ObjectType.OBJ_AGGRMAP.getTableName();

    protected final static String DB_TABLE = "RD_AGGREGATION";

    protected final static String NAME_TAG = "NAME";
    protected final static String OBJ_TYPE = "OBJTYPE";

    protected final static String MAP_FULL_NAME = "DS_FULL_NAME";
    protected final static String DB_KEY_CHECK_PARENT_FLG = "CHECKPARENT_FLG";
    protected final static String DB_KEY_BENCH_FULL_DS_NAME = "RESULT_DATA_SET_NM";
    protected final static String DB_KEY_BENCH_LIBRARY_NAME = "RESULT_LIBREF_NM";

    protected static MappedList getAggrMap(ISession session, String name) throws RiskException
    {
		MappedList list = session.getRiskObjectUtil().createDBPullMappedList(name, OBJECT_TYPE, DB_INDEX_TABLE, session);
        SQLLoop sqlloop = new SQLLoop() { 
            // Each column is read and then tested with wasNull right away, because wasNull reports
            // only on the most recent getString; a SQL NULL becomes an empty string, or "0" for
            // the flag.
            public void processResultSet(ResultSet rs, MappedList propertiesList, MappedList mappedList) throws SQLException {    	     String mapDSName = rs.getString("DATA_SET_NM");
                if (rs.wasNull())
                    mapDSName = "";
                String mapLibName = rs.getString("LIBREF_NM");
                if (rs.wasNull())
                    mapLibName = "";
                // The map name is library-qualified only when a library is present: LIBREF_NM
                // "WORK" with DATA_SET_NM "MAP1" gives "WORK.MAP1", and an empty library gives
                // "MAP1".
                if (StringUtility.isNullOrEmpty(mapLibName))
                    mappedList.add(MAP_FULL_NAME, mapDSName);
                else
                    mappedList.add(MAP_FULL_NAME, mapLibName+"."+mapDSName);
                String checkParentFlag = rs.getString(DB_KEY_CHECK_PARENT_FLG);
                if (rs.wasNull())
                	checkParentFlag = "0";
                mappedList.add(DB_KEY_CHECK_PARENT_FLG, checkParentFlag);

                String benchFullDSName = rs.getString(DB_KEY_BENCH_FULL_DS_NAME);
                if (rs.wasNull())
                	benchFullDSName = "";
                mappedList.add(DB_KEY_BENCH_FULL_DS_NAME, benchFullDSName);
                String benchLibraryName = rs.getString(DB_KEY_BENCH_LIBRARY_NAME);
                if (rs.wasNull())
                	benchLibraryName = "";
                mappedList.add(DB_KEY_BENCH_LIBRARY_NAME, benchLibraryName);
            } 
        };
        
        // The same list is passed for both list parameters, and that list is what this method
        // returns and what fromMappedList later reads.
        sqlloop.runLoop(session, DB_TABLE, list, list, name, "", "AGGREGATION_NM");
        return list;
    }

    protected static IAggrMap newInstance(ISession session) throws RiskException
    {
        return new IAggrMap(session);
    }

    /**
     * The object is constructed before loading, then filled from the loaded list, so the name,
     * properties and map fields all come from the stored row.
     */
    protected static IAggrMap newInstance(ISession session, String name) throws RiskException
    {
        IAggrMap aggrmap = new IAggrMap(session);
        MappedList ml = getAggrMap(session, name);
        aggrmap.fromMappedList(ml);
        return aggrmap;
    }

    
    /**
     * Starts as INTERNAL_LOC, for which neither addMacroValues nor toMappedList emits any
     * benchmark value.
     */
    protected AGGR_MAP_TARGET_TYPE _benchMarkType = AggrMap.AGGR_MAP_TARGET_TYPE.INTERNAL_LOC;
    protected String _mapDataSetFullName;
    protected String _mapLibraryName;
    protected String _benchMarkTargetName;
    protected boolean _checkParent;
	
	public IAggrMap(ISession session) 
	{
		super(session);
	}
	
	/**
	 * Arguments are appended after the superclass's, each with a leading comma; map "WORK.MAP1",
	 * check parent on and DATASET_LOC target "BLIB.BDS" add ",mapdata=WORK.MAP1
	 * ,checkparent=YES,benchmarkdata=BLIB.BDS ".
	 */
	protected void addMacroValues(StringBuffer macroCall)
	{
		super.addMacroValues(macroCall);
		String mapDSFullName = getMapDataSetFullName();
		if (!StringUtility.isNullOrEmpty(mapDSFullName))
			macroCall.append(",mapdata="+mapDSFullName+" ");
			
		boolean checkParentFlag = getCheckParent();
		if (checkParentFlag)
			macroCall.append(",checkparent=YES");
			
		String benchMarkData = getBenchMarkTargetName();
		benchMarkData = benchMarkData == null ? "" : benchMarkData.trim();
		if (benchMarkData.length() > 0)
		{
			// A blank or null target emits nothing whatever the type, and INTERNAL_LOC falls to
			// default and emits nothing either.
			switch (getBenchMarkTargetType())
			{
			case DATASET_LOC:
				macroCall.append(",benchmarkdata="+benchMarkData+" ");
				break;
			case LIBRARY_LOC:
				macroCall.append(",benchmarklib="+benchMarkData+" ");
				break;
			default:
					break;	
			}
		}
	}

    /**
     * Name and properties are found by scanning the entries in order, while the map and benchmark
     * fields are fetched directly by key afterward.
     */
    protected void fromMappedList(MappedList mappedList)
    {
        for (int i = 0; i < mappedList.size(); i++)
        {
            MappedList.Entry entry = mappedList.getEntry(i);
            String name = entry.getKey();
            if (NAME_TAG.equals(name))
                setName((String) entry.getValue());
            else if ("PROPERTIES".equals(name))
                super.setPropertiesFromList((MappedList) entry.getValue());
        }
    	String mapName = (String)mappedList.get(MAP_FULL_NAME);
    	String checkParentFlag = (String)mappedList.get(DB_KEY_CHECK_PARENT_FLG);
    	String benchFullDSName = (String)mappedList.get(DB_KEY_BENCH_FULL_DS_NAME);
    	String benchLibraryName = (String)mappedList.get(DB_KEY_BENCH_LIBRARY_NAME);
    	setMapDataSetFullName(mapName);
    	// Only "1", after trimming, sets the flag; null, "0" or any other value clears it.
    	checkParentFlag = checkParentFlag == null ? "0" : checkParentFlag.trim();
    	setCheckParent("1".equals(checkParentFlag));
        AggrMap.AGGR_MAP_TARGET_TYPE type = AggrMap.AGGR_MAP_TARGET_TYPE.INTERNAL_LOC;
        String target = "";
        // The library decides the type: "BLIB" plus "BDS" gives DATASET_LOC with target
        // "BLIB.BDS", "BLIB" alone gives LIBRARY_LOC, and an empty library gives INTERNAL_LOC with
        // an empty target even if a dataset name is present.
        if (!StringUtility.isNullOrEmpty(benchLibraryName))
        {
        	target += benchLibraryName;
        	if (!StringUtility.isNullOrEmpty(benchFullDSName))
        	{
        		target += "."+benchFullDSName;
        		type = AggrMap.AGGR_MAP_TARGET_TYPE.DATASET_LOC;
        	}
        	else
        		type = AggrMap.AGGR_MAP_TARGET_TYPE.LIBRARY_LOC;
        }
        setBenchMarkTargetName(target);
        setBenchMarkTargetType(type);
    }
    
	public String getBenchMarkTargetName() 
	{
		return _benchMarkTargetName;
	}
	public AGGR_MAP_TARGET_TYPE getBenchMarkTargetType() 
	{
		return _benchMarkType;
	}
	public boolean getCheckParent() 
	{
		return _checkParent;
	}
	
    protected String getIndexDBTableName()
    {
    	return DB_INDEX_TABLE;
    }
	public String getMapDataSetFullName() 
	{
		return _mapDataSetFullName;
	}
	public String getObjectType()
	{
		return AggrMap.OBJECT_TYPE;
	}
	public String getSaveMacroName()
	{
		return "rdui_aggr_map_save";
	}

	public boolean saveValidatesName()
	{
		return true;
	}
	public void setBenchMarkTargetName(String name) 
	{
		_benchMarkTargetName = name;
	}
	public void setBenchMarkTargetType(AggrMap.AGGR_MAP_TARGET_TYPE type) 
	{
		_benchMarkType = type;
	}
	public void setCheckParent(boolean checkParent)
	{
		_checkParent = checkParent;
	}
	public void setMapDataSetFullName(String dsShortName) 
	{
		_mapDataSetFullName = dsShortName;
	}
	/**
	 * Writes the object's state as key and value entries, using the same keys that fromMappedList
	 * reads back.
	 */
	public void toMappedList(MappedList list) throws RiskException
	{
		
	    list.add(OBJ_TYPE, getObjectType());
	    list.add(NAME_TAG, getName());
		
		String label = getDescription();
		label = label == null ? "" : label;
		// Both description keys are added only for a non-empty description, while LONG_LABEL_TXT
		// is added in every case.
		if (label.length() > 0)
		{
			list.add("DESC", label);
			list.add("ENVDESC", label);
		}
		list.add("LONG_LABEL_TXT", getLongDescription());
		String benchMarkData = getBenchMarkTargetName();
		benchMarkData = benchMarkData == null ? "" : benchMarkData.trim();
		// For DATASET_LOC the whole target, such as "BLIB.BDS", is stored under the dataset key,
		// and for LIBRARY_LOC it is stored under the library key.
		switch (getBenchMarkTargetType())
		{
		case DATASET_LOC:
			list.add(DB_KEY_BENCH_FULL_DS_NAME, benchMarkData);
			break;
		case LIBRARY_LOC:
			list.add(DB_KEY_BENCH_LIBRARY_NAME, benchMarkData);
			break;
		default:
				break;	
		}

		String mapDSName = getMapDataSetFullName();
		// A blank map name is left out of the list rather than written as an empty value.
		mapDSName = mapDSName != null ? mapDSName.trim() : "";
		if (mapDSName.length() > 0)
		{
		    list.add(MAP_FULL_NAME, mapDSName);
		}
		// Written as "1" or "0", the values fromMappedList maps back to true and false.
		list.add(DB_KEY_CHECK_PARENT_FLG, getCheckParent()? "1":"0");
	}
}
