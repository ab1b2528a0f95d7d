/*
 * A mutable bean extending MOEvent for a canceled refresh of an optimization group, with the same
 * four fields as CanceledCreateOptimizationGroupEvent; only the constant returned by getEventType
 * tells the two apart.
 */
package com.ralnoro.analytics.mo.model.events.inputdata;

import com.ralnoro.analytics.mo.model.events.MOEvent;
import com.ralnoro.analytics.mo.model.events.MOEventType;
import com.ralnoro.analytics.mo.model.inputdata.InputDataStatus;

public class CanceledRefreshOptimizationGroupEvent extends MOEvent {

	private static final long serialVersionUID = 1L;
	
	private int inputDataId;
	/**
	 * Left null until setInputDataStatus is called, since no default is assigned here.
	 */
	private InputDataStatus inputDataStatus;
	/**
	 * These strings start as "", so a reader sees null only if a setter was passed null.
	 */
	private String momaErrorMessageKey = "";
	private String nameOfUserThatCanceled = "";
	
	public int getInputDataId() {
		return inputDataId;
	}
	
	public void setInputDataId(int inputDataId) {
		this.inputDataId = inputDataId;
	}
	
	public InputDataStatus getInputDataStatus() {
		return inputDataStatus;
	}
	
	public void setInputDataStatus(InputDataStatus inputDataStatus) {
		this.inputDataStatus = inputDataStatus;
	}
	
	public String getMomaErrorMessageKey() {
		return momaErrorMessageKey;
	}
	
	public void setMomaErrorMessageKey(String momaErrorMessageKey) {
		this.momaErrorMessageKey = momaErrorMessageKey;
	}
	
	public String getNameOfUserThatCanceled() {
		return nameOfUserThatCanceled;
	}

	public void setNameOfUserThatCanceled(String nameOfUserThatCanceled) {
		this.nameOfUserThatCanceled = nameOfUserThatCanceled;
	}

	public MOEventType getEventType() {
		return MOEventType.CANCELED_REFRESH_OPTIMIZATION_GROUP_EVENT;
	}
}
