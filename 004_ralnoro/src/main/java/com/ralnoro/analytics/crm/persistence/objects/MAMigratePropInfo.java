/*
 * A migration step that rewrites stored property-descriptor records, retargeting specific
 * properties on cell-node data and communication records to the treatment, package and cell-node
 * classes. All work happens in convertWhole on the persisted object's raw property map; the
 * field-level methods return null. Labels are copied from descriptors looked up once when the
 * class loads.
 */
package com.ralnoro.analytics.crm.persistence.objects;

import com.ralnoro.analytics.crm.client.DOHelper;
import com.ralnoro.analytics.crm.client.PropInfo;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;

import java.util.List;
import java.util.Map;

public class MAMigratePropInfo implements MAMigration
{

	private static final String NAMEATTRIBUTE = "_name";
	private static final String LABELATTRIBUTE = "_label";
	private static final String DESCRIPTIONATTRIBUTE = "_description";
	private static final String DATAOBJCLASSNAMEATTRIBUTE = "_dataObjClassName";
	private static final String DEFAULTEXPORTCOLUMNNAMEATTRIBUTE = "_defaultExportColumnName";

	/**
	 * Each stays null if its lookup does not complete, and convertWhole then leaves the stored
	 * label as it is.
	 */
	private static PropInfo treatmentCodePropInfo = null;
	private static PropInfo packageCodePropInfo = null;
	private static PropInfo cellNodeTrackingCodePropInfo = null;

	static
	{
		// The lookups run in order and the ApplicationException is swallowed, so lookups finished
		// before a failure keep their values and later ones stay null.
		try
		{
			treatmentCodePropInfo = DOHelper.getPropInfo(TreatmentDO.class, "code");
			packageCodePropInfo = DOHelper.getPropInfo(PackageDO.class, "packageCode");
			cellNodeTrackingCodePropInfo = DOHelper.getPropInfo(CellNodeDataDO.class, "trackingCode");
		}
		catch (ApplicationException e) {}
	}

	/**
	 * @see com.ralnoro.analytics.crm.persistence.objects.MAMigration#getMigrationFieldList()
	 */
	public List getMigrationFieldList() 
	{
		return null;
	}

	/**
	 * @see com.ralnoro.analytics.crm.persistence.objects.MAMigration#hasConvertWhole()
	 */
	public boolean hasConvertWhole() 
	{
		return true;
	}
		
	/**
	 * @see com.ralnoro.analytics.crm.persistence.objects.MAMigration#convertWhole(com.ralnoro.analytics.crm.persistence.objects.MAPO)
	 */
	public MAPO convertWhole(MAPO mapo)
	{
		Map props = mapo.getProperties();
		String name = (String)props.get(NAMEATTRIBUTE);
		String classname = (String)props.get(DATAOBJCLASSNAMEATTRIBUTE);
		// The class test is a substring match, so any stored class name containing
		// "CellNodeDataDO" qualifies.
		if ( classname != null && classname.indexOf("CellNodeDataDO") != -1 )
		{
			if ( name != null ) 
			{
				// "treatmentList" is renamed to "code" and retargeted to TreatmentDO with export
				// column TREATMENT_CD; its description is cleared.
				if ( name.equals("treatmentList") )
				{
					props.put(NAMEATTRIBUTE,"code");
					if ( treatmentCodePropInfo != null ) 
					{
						props.put(LABELATTRIBUTE,treatmentCodePropInfo.getLabel());	
					}
					props.put(DESCRIPTIONATTRIBUTE,"");
					props.put(DATAOBJCLASSNAMEATTRIBUTE,"com.ralnoro.analytics.crm.cm.client.TreatmentDO");
					props.put(DEFAULTEXPORTCOLUMNNAMEATTRIBUTE,"TREATMENT_CD");
				}
				else if ( name.equals("packageCode") )
				{
					// "packageCode" keeps its name; only the label, description, class and export
					// column change.
					if ( packageCodePropInfo != null ) 
					{
						props.put(LABELATTRIBUTE,packageCodePropInfo.getLabel());
					}
					props.put(DESCRIPTIONATTRIBUTE,"");
					props.put(DATAOBJCLASSNAMEATTRIBUTE,"com.ralnoro.analytics.crm.cm.client.PackageDO");
					props.put(DEFAULTEXPORTCOLUMNNAMEATTRIBUTE,"PKG_CD");
				}
			}
		}
		else if ( classname != null && classname.indexOf("CommunicationDO") != -1 )
		{
			// "trackingCode" keeps its name and export column, but moves to CellNodeDataDO with
			// its description cleared.
			if ( name != null && name.equals("trackingCode") )
			{
				props.put(DESCRIPTIONATTRIBUTE,"");
				if ( cellNodeTrackingCodePropInfo != null ) 
				{
					props.put(LABELATTRIBUTE,cellNodeTrackingCodePropInfo.getLabel());
				}
				props.put(DATAOBJCLASSNAMEATTRIBUTE,"com.ralnoro.analytics.crm.flow.client.CellNodeDataDO");
			}
		}
		// The map is changed in place, and records that match no case come back untouched.
		return mapo;
	}

	/**
	 * @see com.ralnoro.analytics.crm.persistence.objects.MAMigration#convertField(java.lang.String, java.lang.Object)
	 */
	public Object convertField(String propertyName, Object propertyValue) 
	{
		return null;
	}
}
