/*
 * Builds a scenario cash flow from a MappedList (its name, market data source, a read-value flag
 * and leg names), querying ISimpleDB for that list when the caller supplies none. toMappedList
 * writes the same keys back out, and addMacroValues turns the state into the argument string for
 * the rdui_scenario_cf_save macro. Leg names live in a lazily created internal list that is
 * re-sorted after every add or replace. getLegNames hands out a copy, so callers change legs only
 * through setLegNames, addLegName and deleteLegName.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.DefaultMappedList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioCF;
import com.ralnoro.analytics.risk.c_shared.util.CaseInsensitiveList2;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class IScenarioCF extends IRiskObject implements ScenarioCF {
	public final static String DB_INDEX_TABLE = ObjectType.OBJ_SCENARIOCF.getTableName();
	protected static final String DB_TABLE = "Rd_scenario_cf";  
	
	//which market data source to use
	protected String _marketDataSourceName;
	
	//the leg names involved in this 
	protected List<String> _legNames;
	
	//read the value directly from the datasource?
	protected boolean _readValueFromDataSet;
	
	/**
	 * @param name
	 * @return the scenario cash flow, empty if its info was not found
	 * @throws RiskException
	 */
	static protected ScenarioCF newInstance(ISession session, String name) throws RiskException
	{
		// Passing a null list makes the three-argument form fetch the definition from the database
		// by name.
		return newInstance(session, name, null);
	}
	
	/**
	 * @param name
	 * @param mlist
	 * @return the scenario cash flow, empty if no info was found
	 * @throws RiskException
	 */
	static protected ScenarioCF newInstance(ISession session, String name, MappedList mlist) 
	throws RiskException
	{
		// When the lookup also yields null, fromMappedList returns at once and the caller gets an
		// object with no name or legs, which is the "empty" result the javadoc mentions.
		if (mlist == null)
			mlist = getScenarioCFInfo(session, name);
		
		IScenarioCF pm = new IScenarioCF(session);
		pm.fromMappedList(mlist);
		
		return pm;			
	}
	
	/**
	 * For static fromMappedList construction only
	 */
	static protected ScenarioCF newInstance(ISession session)
	{
		return new IScenarioCF(session);
	}

	protected IScenarioCF(ISession session)
	{
		super(session);
	}

	protected String getIndexDBTableName() 
	{
		return DB_INDEX_TABLE;
	}

    protected void fromMappedList(MappedList mlist)
    {
        if (mlist == null)
            return;

        // Properties are applied only when the PROPERTIES entry is itself a MappedList; other
        // values are ignored.
        Object value = mlist.get("PROPERTIES");
        if (value != null && value instanceof MappedList)
            super.setPropertiesFromList((MappedList)value);
        
        //get name   
        value = mlist.get("NAME");
        setName((String)value);

        //get inputds
        value = mlist.get("INPUTDS");
        setMarketDataSourceName((String)value);
        
        //set value flag
        value = mlist.get("VALUE_FLG");
        // Only the exact string "1" turns the flag on; null, empty, "0" or "true" all leave it
        // false.
        if (!StringUtility.isNullOrEmpty(value) && ((String)value).equals("1"))
        	setReadValueFromDataSet(true);
        else
        	setReadValueFromDataSet(false);
        
        //set leg names
        MappedList items = (MappedList)mlist.get("LEGS");
        // A missing or empty LEGS entry leaves any existing leg names untouched, while a non-empty
        // one replaces them through setLegNames, which sorts them.
        if (items != null && items.size() > 0) {
        	List<String> legs = new CaseInsensitiveList2();
        	for (int i=0;i<items.size(); i++) {
        		String name = (String)items.get(i);
        		legs.add(name);
        	}
        	setLegNames(legs);
        }
    }
    
    public void toMappedList(MappedList mlist)
    {		
    	// Writes the keys that fromMappedList reads, plus OBJTYPE, so a list produced here can be
    	// read back; properties are not written.
    	mlist.add("OBJTYPE", ScenarioCF.OBJECT_TYPE);
    	mlist.add("NAME", getName());
    	mlist.add("INPUTDS", getMarketDataSourceName());
    	mlist.add("VALUE_FLG", isReadValueFromDataSet() ? "1" : "0");
    	
    	//write leg names
    	MappedList legsml = new DefaultMappedList();
    	// LEGS is always present in the output, as an empty list when there are no leg names.
    	mlist.add("LEGS", legsml);
    	List<String> legs = getLegNames();
    	if (legs.size() > 0) {
    		for (int i=0;i<legs.size();i++) {
    			legsml.add(legs.get(i));
    		}
    	}
    }

	public String getMarketDataSourceName()
	{
		return _marketDataSourceName;
	}
	
	public void setMarketDataSourceName(String marketDataSourceName)
	{
		_marketDataSourceName = marketDataSourceName;
	}	

	public String getObjectType() {
		return OBJECT_TYPE;
	}
	
	public boolean saveValidatesName()
	{
		return true;
	}
	
	public String toString()
	{
        StringBuffer sb = new StringBuffer();
        sb.append(this.getClass().getName());
        sb.append("[");
        sb.append("name=");
        sb.append(getName());
        if (getMarketDataSourceName() != null)
        {
            sb.append(",marketDataSourceName=");
            sb.append(getMarketDataSourceName());
        }

        sb.append("]");
        return sb.toString();
	}
	
	protected void addMacroValues(StringBuffer macroValues)
	{
		super.addMacroValues(macroValues);
                
        //add market data 
        String datasource = getMarketDataSourceName() ;
        // A null source becomes "" so the blank check below treats null and whitespace-only names
        // alike and emits market_data=''.
        datasource = datasource == null ? "" : datasource.trim();
		if (datasource.trim().length() > 0)
			macroValues.append(",market_data=" + datasource);
		else
			macroValues.append(",market_data=''");
		
		// The flag is written only when true; a false flag adds nothing to the macro string.
		if (isReadValueFromDataSet()) {
			macroValues.append(",read_value_from_dataset=true");
		}
			
		//add all leg names
		List<String> legnames = getLegNames();
		if (legnames != null && legnames.size() > 0) {
			StringBuffer legs = new StringBuffer();
			// Names are joined with single spaces, so legs A and B give ",leg_names=(A B)".
			for (int i=0;i<legnames.size();i++) {
				legs.append(" " + legnames.get(i));
			}
			String t = legs.toString().trim();
			// If every leg name is blank the trimmed text is empty and no leg_names argument is
			// emitted.
			if (t.length() > 0)
				macroValues.append(",leg_names=(" + legs.toString().trim() + ")");
		}
	}
	
	/**
	 * @return the dbms macro
	 */
	public String getSaveMacroName()
	{
		return "rdui_scenario_cf_save";
	}
	
	protected static MappedList getScenarioCFInfo(ISession session, String name)
	throws RiskException
	{
		//query risk dimension DB about the named object
		name = name == null ? null : name.trim().toUpperCase();

        Map<String,MappedList> objs = ISimpleDB.getScenarioCFs(session, name);
            
        // A null map or a name missing from it yields null, which newInstance turns into an empty
        // object.
        if (objs != null) {
            MappedList thisObj = objs.get( name );
        	return thisObj;
        }
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_shared.models.ScenarioCF#setReadValueFromDataSet(boolean)
	 */
	public void setReadValueFromDataSet(boolean b) 
	{
		_readValueFromDataSet = b;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_shared.models.ScenarioCF#isReadValueFromDataSet()
	 */
	public boolean isReadValueFromDataSet() 
	{
		return _readValueFromDataSet;
	}

	/**
	 * Alias for setReadValueFromDataSet; both names change the same field.
	 */
	public void setValueOn(boolean b) 
	{
		setReadValueFromDataSet(b);
	}
	
	public boolean isValueOn()
	{
		return isReadValueFromDataSet();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_shared.models.ScenarioCF#setLegNames(java.util.List)
	 */
	public void setLegNames(List<String> names) {
		// Clearing the field first makes getLegNamesInternal create a new list, so previous names
		// are discarded and a null argument leaves an empty list.
		_legNames = null;
		List<String> legNames = getLegNamesInternal();
		if (names != null) {
			legNames.addAll(names);
			Collections.sort(legNames);
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_shared.models.ScenarioCF#getLegNames()
	 */
	public List<String> getLegNames() {
		// Returns a fresh ArrayList copy, so edits to the result do not change this object's leg
		// names.
		ArrayList<String> list = new ArrayList<String>();
		list.addAll(getLegNamesInternal());
		
		return list;
	}
	
	protected List<String> getLegNamesInternal()
	{
		// Created on first use, so _legNames is never null once accessed through this method.
		if (_legNames == null)
			_legNames = new CaseInsensitiveList2();
		return _legNames;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_shared.models.ScenarioCF#deleteLegName(java.lang.String)
	 */
	public void deleteLegName(String name) {
		// Null or empty names are ignored.
		if (StringUtility.isNullOrEmpty(name))
			return;
		getLegNamesInternal().remove(name);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_shared.models.ScenarioCF#addLegName(java.lang.String)
	 */
	public void addLegName(String name) {
		if (StringUtility.isNullOrEmpty(name))
			return;
		
		List<String> names = getLegNamesInternal();
		// The list is re-sorted after each add so leg names stay in sorted order.
		names.add(name);			
		Collections.sort(names);
	}

}
