/*
 * Copies an ExternalListRefDO's library, table and column names, plus its column map, into a
 * serializable value object.
 */
package com.ralnoro.analytics.crm.util.client.vos;

import com.ralnoro.analytics.crm.cm.client.ExternalListRefDO;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.ci.services.common.util.StringUtil;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class ExternalListRefVO implements Serializable {

	private static final long serialVersionUID = 1L;

	public String libname;
	public String tableName;
	public String valueColumn;
	public String displayColumn;
	public Map<String,String> availableColumns;
	/**
	 * Leaves all fields null, for callers that set them directly.
	 */
	public ExternalListRefVO(){}
	
	public ExternalListRefVO(ExternalListRefDO erlDO){
		this.libname = erlDO.getLibname();
		this.tableName = erlDO.getTableName();
		this.valueColumn = erlDO.getValueColumn();
		this.displayColumn = erlDO.getDisplayColumn();
		// availableColumns stays null when the source map has no entries. Otherwise a
		// LinkedHashMap keeps the source iteration order, and each key and value is passed through
		// StringUtil.nullToEmpty.
		if (CollectionUtil.hasEntries(erlDO.getAvailableColumns())){
			this.availableColumns = new LinkedHashMap<String,String>();
			for (Object key : erlDO.getAvailableColumns().keySet()){
				this.availableColumns.put(StringUtil.nullToEmpty(key), StringUtil.nullToEmpty(erlDO.getAvailableColumns().get(key)));
			}
		}
	}

}
