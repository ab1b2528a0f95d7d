package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;

import java.util.Arrays;
import java.util.List;

public class MetadataGenerateDO extends DefinitionDO
{
	private static final long serialVersionUID = 4l;

	private String _folderName;

	private String _infoMapName;

	private List _metadataTables;

	private boolean _scheduled;

	private ScheduleDO _schedule;

	private boolean _clearCache;
	
	private boolean _useSQL;

    /**
     * Arrays.asList gives a fixed-size list, so this list must only ever be the source of addAll,
     * never its target. Changing these names changes which fields concise copies carry.
     */
    private static List<String> fieldsInConciseDO = Arrays.asList(
            "folderName",
            "infoMapName",
            "scheduled"
            );

    /**
     * Return a list of fields in this DO which are to be returned in a "concise" DO
     * @return list of fields
     */
    @Override
	public List<String> getFieldsInConciseDO()
    {
    	// addAll changes whatever list the superclass returns. This only works if that list is new
    	// and modifiable on each call; otherwise names would pile up across calls or the call
    	// would throw.
    	List<String> list = super.getFieldsInConciseDO();
    	list.addAll(fieldsInConciseDO);
    	return list;
    }

    /**
	 * Set the object type and the default flags
	 */
	public MetadataGenerateDO()
	{
		// Defaults: not scheduled, no cache clearing, and SQL rather than MDX.
		setObjectType("metadataGeneration");
		_scheduled = false;
		_clearCache = false;
		_useSQL = true;
	}

	/**
	 * Set the folder name
	 * 
	 * @param name
	 */
	public void setFolderName(String name)
	{
		_folderName = name;
	}

	/**
	 * Set the infoMap name
	 * 
	 * @param name
	 */
	public void setInfoMapName(String name)
	{
		_infoMapName = name;
	}

	/**
	 * Set the metadata tables
	 * 
	 * @param tables
	 */
	public void setMetadataTables(List tables)
	{
		_metadataTables = tables;
	}

	/**
	 * Set the scheduled flag
	 * 
	 * @param scheduled
	 */
	public void setScheduled(boolean scheduled)
	{
		_scheduled = scheduled;
	}

	/**
	 * Set the scheduled flag
	 * 
	 * @param scheduled
	 */
	public void setScheduled(Boolean scheduled)
	{
		// Auto-unboxing means a null Boolean throws NullPointerException rather than clearing the
		// flag.
		_scheduled = scheduled;

	}

	/**
	 * Set the schedule
	 * 
	 * @param schedule
	 */
	public void setSchedule(ScheduleDO schedule)
	{
		_schedule = schedule;
	}

	/**
	 * Get the folder name
	 * 
	 * @return _folderName
	 */
	public String getFolderName()
	{
		return _folderName;
	}

	/**
	 * Get the infoMapName
	 * 
	 * @return _infoMapName
	 */
	public String getInfoMapName()
	{
		return _infoMapName;
	}

	/**
	 * Get the metadata Tables
	 * 
	 * @return _metadataTables
	 */
	public List getMetadataTables()
	{
		return _metadataTables;
	}

	/**
	 * Get the scheduled flag
	 * 
	 * @return _scheduled
	 */
	public boolean isScheduled()
	{
		return _scheduled;
	}

	/**
	 * Get the schedule
	 * 
	 * @return _schedule
	 */
	public ScheduleDO getSchedule()
	{
		return _schedule;
	}

	/**
	 * Set the clear cache flag
	 * 
	 * @param clear
	 */
	public void setClearCache(boolean clear)
	{
		_clearCache = clear;
	}

	/**
	 * Set whether to use SQL or MDX to generate this metadata
	 * 
	 * @param useSQL
	 */
	public void setUseSQL(boolean useSQL)
	{
		_useSQL = useSQL;
	}

	/**
	 * Returns whether SQL or MDX should be used to generate this metadata
	 * @return true to use SQL
	 */
	public boolean getUseSQL()
	{
		return _useSQL;
	}
	
	/**
	 * Set the clear cache flag
	 * 
	 * @param clear
	 */
	public void setClearCache(Boolean clear)
	{
		// Auto-unboxing means a null Boolean throws NullPointerException, as in
		// setScheduled(Boolean).
		_clearCache = clear;

	}

	/**
	 * Get the clear cache flag
	 * 
	 * @return _clearCache
	 */
	public boolean isClearCache()
	{
		return _clearCache;
	}

}
