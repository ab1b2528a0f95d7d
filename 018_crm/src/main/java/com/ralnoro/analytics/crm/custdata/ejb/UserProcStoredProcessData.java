package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.MissingValues;
import com.ralnoro.SpecialValues;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Adds rule values and output table names to the arguments of a user-defined stored process.
 */
public class UserProcStoredProcessData extends CodeStoredProcessData
{
	private List _outputCellsTableList;

	/**
	 * Sets the List of DO's which represent the output tables
	 * @param cellsTableList
	 */
	public void setOutputCellsTableList(List cellsTableList)
	{
		_outputCellsTableList = cellsTableList;
	}
	private static final long serialVersionUID = 2L;
	
	private List _fieldInfoDOs = new ArrayList();
	
	public UserProcStoredProcessData(SID sid)
	{
		super(sid);
	}
	
	public UserProcStoredProcessData(SID sid, String procName)
	{
		super(sid,procName);
	}
	
	/**
	 * Returns the member table name for whatever table this 
	 * stored process should be run on.
	 * 
	 * @return the member table name.
	 */
	public String getMember()
	{
		return getInputTable();
	}

	/**
	 * Returns an instance of a results object.
	 */
	public MAResultData getResultInstance()
	{
		if (_resultData == null)
		{ 
			_resultData = new MAUserProcResultData(_sid, this.getName());
			// Results of this process always require a status check.
			_resultData.setStatusCheckRequired(true);
		}
		return _resultData;
	}
	
	/**
	 * Set the fieldinfoDOs.  This should be a list of DO's
	 * that define rule name value pairs.
	 * 
	 * @param fieldInfoDOs the fieldinfoDOs.
	 */
	public void setFieldInfoDOs(List fieldInfoDOs)
	{
		_fieldInfoDOs = fieldInfoDOs;
	}
	
	/**
	 * Get the list of fieldInfoDOs
	 * 
	 * @return the list of fieldInfoDOs
	 */
	public List getFieldInfoDOs()
	{
		return _fieldInfoDOs;
	}
	
	/**
	 * This method returns the Map object (keys -> Rule name, value ->
	 * Rule value) to be placed into the arguments related cell of the stored
	 * process.
	 * 
	 * @return The Map object to be placed into the arguments related cell of
	 *         the stored process.
	 */
	public Map getArgsMap() throws CodingException
	{
		Map args = super.getArgsMap(); 

		List fieldInfoDOs = getFieldInfoDOs();
		if(fieldInfoDOs != null)
		{
			Iterator fieldIterator = fieldInfoDOs.iterator();
			while (fieldIterator.hasNext())
			{
				FieldInfoDO fieldInfoDO = (FieldInfoDO)fieldIterator.next();
				String 	fieldName = fieldInfoDO.getName();
				
				String key = new String(fieldName);
				
				/**
				 * The value accessed is a rule value.  This can be an SpecialValue,
				 * MissingValue, Number, Color, Boolean, Date, String or a
				 * rangeDO.
				 */
				Object valueObject = fieldInfoDO.getValue();
				
				// Values of any other type, and null values that are not ranges, are only logged.
				// Their key is left out of the map.
				if 	(valueObject instanceof SpecialValues ||
					valueObject  instanceof MissingValues ||
					valueObject  instanceof Number ||
					valueObject  instanceof Date ||
					valueObject  instanceof Color    ||
					valueObject  instanceof Boolean  ||
					valueObject  instanceof String 	 || 
					fieldInfoDO.isRangeDO() )
				{
						// process the value elements as we get it.
						if(valueObject instanceof Double)
						{
							// Doubles are formatted at full double precision, so 123456789.0 is
							// sent as "1.23456789E8". Other Number types use their own toString.
							args.put(key,new String(""+((Number)valueObject).doubleValue()));
						}
						else if(valueObject instanceof SpecialValues)
						{
							args.put(key,new String(""+valueObject));
						}
						else if(valueObject instanceof MissingValues)
						{
							args.put(key,new String(""+valueObject));
						}
						else if(valueObject instanceof Color)
						{
							// Colors are sent as the packed ARGB int, e.g. opaque red becomes
							// "-65536".
							args.put(key,new String(""+new Integer(((Color)valueObject).getRGB())));
						}
						else if((valueObject instanceof Date) || fieldInfoDO.isRangeDO() ) 
						{
							/**
							 * This is either a date picked time stamp represented as java.util.Date
							 * or a dateDO therefore we pass the object into args
							 */
							if(valueObject != null)
							{
								// Dates and range values go into the map as objects, not strings.
								args.put(key,valueObject);
							}
							else
							{
								// Reached only when a range field has a null value. The fixed date
								// string is sent in its place.
								args.put(key,"01/01/01");
							}
						}
						else
						{
							args.put(key,new String(""+valueObject));
						}
				}
				else
				{
					String msg = null;
					
					if(valueObject == null)
						msg = "valueObject is null";
					else
						msg = "Object of this type not expected yet <" +valueObject.getClass().getName()+">";
					getLog().warn(msg);		
				}
			}
		}
		// Add output tables as arguments
		List outputTableNames=null;
		if(_outputCellsTableList!=null){
			outputTableNames = new ArrayList();
			Iterator i = _outputCellsTableList.iterator();
			int counter = 0;
			while(i.hasNext()){
				MemberTableDO memberTableDO = (MemberTableDO) i.next();
				if(memberTableDO != null){
					outputTableNames.add(memberTableDO.getTableName());
					// The counter is incremented before use, so keys start at OutTable1. Null
					// entries are skipped and use no number.
					args.put("OutTable"+ ++counter,memberTableDO.getTableName());
				}
			}
		}
		
		/**
		 * if greater than zero then set the OutTable0 & OutTable paramter 
		 */
		if(_outputCellsTableList != null && _outputCellsTableList.size()>0){
			// OutTable0 holds the number of non-null entries. OutTable holds all names
			// combined by getParameterString.
			args.put("OutTable0" ,""+ outputTableNames.size());
			args.put("OutTable" ,""+ getParameterString(outputTableNames));
		}
		getLog().debug("Arguments passed from UserProcStoredProcessData are :: " + args);
		return args;
	}
	
	public List getFilterKeywords() 
	{
 		List rv = new ArrayList(1);
		rv.add("MAUser");
		return rv;
	}	

}
