/*
 * Describes a stored process entry (name, description, path URL, status, order number, prompt type
 * and two UI flags) and sorts entries by order number. New instances start with status
 * NOT_STARTED, order -10000, selection UI enabled and isNewSTP true.
 */
package com.ralnoro.analytics.mfg.pam.model.dto.rp;

import java.io.Serializable;

public class StoredProcessDTO implements Comparable<StoredProcessDTO>,
		Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String description;

	private String pathURL;
	
	private String status = "NOT_STARTED"; 
	
	//default value
	private int orderNo = -10000;
	
	private int promptType;

	private boolean enableSelectionUI = true;
	
	private boolean isNewSTP = true;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setPathURL(String pathURL) {
		this.pathURL = pathURL;
	}

	public String getPathURL() {
		return this.pathURL;
	}

	public void setOrderNo(int orderNo) {
		this.orderNo = orderNo;
	}

	public int getOrderNo() {
		return this.orderNo;
	}

	/**
	 * Subtracts the other order number from this one, so lists sort in ascending order. For
	 * example, 3 against 7 gives -4, which places 3 first. An entry still at the default -10000
	 * sorts ahead of any entry given order 0 or higher.
	 */
	@Override
	public int compareTo(StoredProcessDTO spDTO) {
		int orderNo = spDTO.getOrderNo();
		return this.orderNo - orderNo;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return this.status;
	}

	public void setPromptType(int promptType) {
		this.promptType = promptType;
	}

	public int getPromptType() {
		return this.promptType;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return this.description;
	}

	public void setEnableSelectionUI(boolean enableSelectionUI) {
		this.enableSelectionUI = enableSelectionUI;
	}

	public boolean getEnableSelectionUI() {
		return this.enableSelectionUI;
	}

	public void setIsNewSTP(boolean isNewSTP) {
		this.isNewSTP = isNewSTP;
	}

	public boolean getIsNewSTP() {
		return this.isNewSTP;
	}
}
