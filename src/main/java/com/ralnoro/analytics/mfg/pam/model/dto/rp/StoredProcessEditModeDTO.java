/*
 * Groups the stored process list shown in edit mode with three lists of warning messages, one each
 * for newly found, deleted and unrecognized stored processes. Every list is null until its setter
 * is called, and each is stored and returned by reference.
 */
package com.ralnoro.analytics.mfg.pam.model.dto.rp;

import java.io.Serializable;
import java.util.List;

public class StoredProcessEditModeDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	//new stp messages list
	private List<String> warningMessagesNewSTP;

	//deleted stp messages;
	private List<String> warningMessagesDeletedSTP;

	//cannot be identified and mapped to pam STP;
	private List<String> warningMessagesUnRecognizableSTP;

	/**
	 * Entries are StoredProcessDTO objects, which sort by order number through their compareTo.
	 */
	private List<StoredProcessDTO> storedProcessDTOList;

	public void setStoredProcessDTOList(List<StoredProcessDTO> storedProcessDTOList) {
		this.storedProcessDTOList = storedProcessDTOList;
	}

	public List<StoredProcessDTO> getStoredProcessDTOList() {
		return this.storedProcessDTOList;
	}

	public List<String> getWarningMessagesNewSTP() {
		return warningMessagesNewSTP;
	}

	public void setWarningMessagesNewSTP(List<String> warningMessagesNewSTP) {
		this.warningMessagesNewSTP = warningMessagesNewSTP;
	}

	public List<String> getWarningMessagesDeletedSTP() {
		return warningMessagesDeletedSTP;
	}

	public void setWarningMessagesDeletedSTP(List<String> warningMessagesDeletedSTP) {
		this.warningMessagesDeletedSTP = warningMessagesDeletedSTP;
	}

	public List<String> getWarningMessagesUnRecognizableSTP() {
		return warningMessagesUnRecognizableSTP;
	}

	public void setWarningMessagesUnRecognizableSTP(List<String> warningMessagesUnRecognizableSTP) {
		this.warningMessagesUnRecognizableSTP = warningMessagesUnRecognizableSTP;
	}
}
