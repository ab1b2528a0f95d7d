package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;

public class FieldInfoDODecorator {
	
	private FieldInfoDO fieldInfoDO;
	private String externalListProblem;


	/**
	 * @return Returns the fieldInfoDO.
	 */
	public FieldInfoDO getFieldInfoDO() {
		return fieldInfoDO;
	}

	/**
	 * @param fieldInfoDO The fieldInfoDO to set.
	 */
	public void setFieldInfoDO(FieldInfoDO fieldInfoDO) {
		this.fieldInfoDO = fieldInfoDO;
	}
	/**
	 * @return Returns the externalListProblem.
	 */
	public String getExternalListProblem() {
		return externalListProblem;
	}
	/**
	 * @param externalListProblem The externalListProblem to set.
	 */
	public void setExternalListProblem(String externalListProblem) {
		this.externalListProblem = externalListProblem;
	}

}
