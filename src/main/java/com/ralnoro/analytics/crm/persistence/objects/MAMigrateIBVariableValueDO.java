/*
 * Upgrades one persisted object's property map in place. It gathers the flat varinfo entries into
 * a nested ValueTypeVarInfoDO wrapper, then forces the array flag off on that nested entry when
 * its id is package.code. All the work happens in convertWhole, which hasConvertWhole enables,
 * while the per-field hooks return null.
 */
package com.ralnoro.analytics.crm.persistence.objects;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.ValueTypeVarInfoDO;

import java.util.List;
import java.util.Map;

/**
 * Implementation of MAMigration that converts from the varinfo treatment value vars to a valuetypevarinfo value.
 * At the same time it fixes any old array dynamic value nodes that have an array value of true for package.code.
 *
 */
public class MAMigrateIBVariableValueDO implements MAMigration {
	
	/**
	 * Key under which the nested wrapper is stored. The same key is read back later, so a map that
	 * was migrated earlier still goes through the package.code step.
	 */
	private static final String VALUETYPEVARINFODOATTRIBUTE = "_valueTypeVarInfoDO";
	private static final String VARINFOIDATTRIBUTE = "_varInfoId";
	private static final String VARINFOSOURCEATTRIBUTE = "_varInfoSource";
	private static final String VARINFOSOURCENAMEATTRIBUTE = "_varInfoSourceName";
	private static final String VARINFONAMEATTRIBUTE = "_varInfoName";
	private static final String VARINFOTYPEATTRIBUTE = "_varInfoType";
	private static final String VARINFOSUBTYPEATTRIBUTE = "_varInfoSubtype";
	private static final String VARINFOSOURCENODEIDATTRIBUTE = "_varInfoSourceNodeId";
	private static final String VARINFOARRAYATTRIBUTE = "_varInfoArray";
	private static final String VARINFOPHYSICALNAMEATTRIBUTE = "_varInfoPhysicalName";
	private static final String VARINFOPARENTFOLDERATTRIBUTE  = "_varInfoParentFolder";


	public List getMigrationFieldList() {
		return null;
	}

    public boolean hasConvertWhole() {
        return true;
    }
    
    /**
     * Works directly on the map returned by getProperties and returns the same MAPO, and the old
     * flat varinfo keys stay in the map.
     */
    public MAPO convertWhole(MAPO mapo) {
        Map props = mapo.getProperties();
    	
		String varInfoId = (String)props.get(VARINFOIDATTRIBUTE);
		String varInfoSource = (String)props.get(VARINFOSOURCEATTRIBUTE);
		String varInfoSourceName = (String)props.get(VARINFOSOURCENAMEATTRIBUTE);
		String varInfoName = (String)props.get(VARINFONAMEATTRIBUTE);
		String varInfoType = (String)props.get(VARINFOTYPEATTRIBUTE);
		String varInfoSubType = (String)props.get(VARINFOSUBTYPEATTRIBUTE);
		String varInfoSourceNodeId = (String)props.get(VARINFOSOURCENODEIDATTRIBUTE);
		// The array flag is cast to Boolean, so a non-Boolean value stored under this key throws
		// ClassCastException.
		Boolean varInfoArray = (Boolean)props.get(VARINFOARRAYATTRIBUTE);
		String varInfoPhysicalName = (String)props.get(VARINFOPHYSICALNAMEATTRIBUTE);
		String varInfoParentFolder = (String)props.get(VARINFOPARENTFOLDERATTRIBUTE);
		
		// Only the string fields decide whether to build the nested object, so a map holding just
		// _varInfoArray=TRUE and no other varinfo keys gets no wrapper.
		if (varInfoId != null 
				|| varInfoSource != null
				|| varInfoSourceName != null
				|| varInfoName != null
				|| varInfoType != null
				|| varInfoSubType != null
				|| varInfoSourceNodeId != null
				|| varInfoPhysicalName != null
				|| varInfoParentFolder != null) {
			
			ValueTypeVarInfoDO valueTypeVarInfoDO = new ValueTypeVarInfoDO();
			valueTypeVarInfoDO.setVarInfoId(varInfoId);
			valueTypeVarInfoDO.setVarInfoSource(varInfoSource);
			valueTypeVarInfoDO.setVarInfoSourceName(varInfoSourceName);
			valueTypeVarInfoDO.setVarInfoName(varInfoName);
			valueTypeVarInfoDO.setVarInfoType(varInfoType);
			valueTypeVarInfoDO.setVarInfoSubtype(varInfoSubType);
			valueTypeVarInfoDO.setVarInfoSourceNodeId(varInfoSourceNodeId);
			valueTypeVarInfoDO.setVarInfoArray(varInfoArray);
			valueTypeVarInfoDO.setVarInfoPhysicalName(varInfoPhysicalName);
			valueTypeVarInfoDO.setVarInfoParentFolder(varInfoParentFolder);
			
			try {
				// Wrapping the new DO may throw ApplicationException, which is caught. The map
				// then gets no new nested entry, and any entry already under that key stays as it
				// was.
				MAPO valueTypeVarInfoDOMAPO = new MAPO(valueTypeVarInfoDO);
				props.put(VALUETYPEVARINFODOATTRIBUTE, valueTypeVarInfoDOMAPO);
			} catch (ApplicationException e) {
				//do nothing just don't do the migration from a migration error
			}
		}	
			
		//fix any old array dynamic value nodes that have the package.code varinfo and have their value marked as an array of true.
		MAPO valueTypeVarInfoDOMAPO = (MAPO)props.get(VALUETYPEVARINFODOATTRIBUTE);
		
		// This is null when no wrapper was built and none existed before, and then the map is
		// returned unchanged.
		if (valueTypeVarInfoDOMAPO != null){
			Map valueTypeVarInfoDOProps = valueTypeVarInfoDOMAPO.getProperties();
			// The id is read from the nested wrapper's own properties, using the same key as the
			// flat form.
			varInfoId = (String)valueTypeVarInfoDOProps.get(VARINFOIDATTRIBUTE);
			
			if ("package.code".equals(varInfoId)) {
				valueTypeVarInfoDOProps.put(VARINFOARRAYATTRIBUTE, Boolean.FALSE);
			}
		}
		
		return mapo;
	}

    /**
     * Field-level hook, which returns null for any input.
     */
    public Object convertField(String propertyName, Object propertyValue) {
		return null;
	}
}
