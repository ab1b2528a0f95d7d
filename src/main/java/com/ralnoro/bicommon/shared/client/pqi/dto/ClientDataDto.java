/*
 * Client data that a ServiceQuery carries to a pluggable service: data source XML, data
 * definition, data source, cdata, and a map from old keys to new ones, each stored by its setter.
 */
package com.ralnoro.bicommon.shared.client.pqi.dto;

import java.util.Map;

public class ClientDataDto {
	private String datasourceXML;
	private String datadefinition;
	private String cdata;
	private String datasource;
	private Map<String,String> oldKeyToNewKeyMap;

	public void setDatasourceXML(String datasourceXML) {
		this.datasourceXML = datasourceXML;
	}

	public void setDatadefinition(String datadefinition) {
		this.datadefinition = datadefinition;
	}

	public void setCdata(String cdata) {
		this.cdata = cdata;
	}

	public void setDatasource(String datasource) {
		this.datasource = datasource;
	}

	public void setOldKeyToNewKeyMap(Map<String,String> oldKeyToNewKeyMap) {
		this.oldKeyToNewKeyMap = oldKeyToNewKeyMap;
	}

}
