package com.ralnoro.analytics.mo.model.scenario;

import com.ralnoro.analytics.mo.util.StringUtil;

import java.io.Serializable;
import java.util.List;

/**
 * This class holds the result of copying a scenario into a new one within the same project. The scenario might
 * not be found, unique, and copy may be successful so we need to communicate this back to the user.
 *
 */
public class CopyScenarioResult implements Serializable {

	private static final long serialVersionUID = 1;			
		
	private boolean successful;  // was the scenario successfully copied?	
	private boolean nameUnique;  // is the new scenario's name unique?
	
	/**
	 * Starts empty, so containsErrorMessage is false until a message is set.
	 */
	private String errorMessage = ""; //error message if there was a problem with the copy
	
	//fields for copying or refreshing a scenario from an analytics based project to either an analytics or priority based project 
	private boolean containsMessages;
	/**
	 * Raw list with no default, so it is null until setMessages is called. The containsMessages
	 * flag is set separately and is not derived from this list.
	 */
	private List messages;
	private Scenario newScenario;
	
	// was there a problem caused by inputDataMart, inputObjectTables, or inputDirectoryRootPath not in copied or refreshed scenario?
	private boolean refreshInputDataPreventedCopy;
	
	public boolean isContainsMessages() {
		return containsMessages;
	}
	public void setContainsMessages(boolean containsMessages) {
		this.containsMessages = containsMessages;
	}
	public List getMessages() {
		return messages;
	}
	public void setMessages(List validationMessages) {
		this.messages = validationMessages;
	}
	public Scenario getNewScenario() {
		return newScenario;
	}
	public void setNewScenario(Scenario newScenario) {
		this.newScenario = newScenario;
	}
	public boolean isSuccessful() {
		return successful;
	}
	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}
	public boolean isRefreshInputDataPreventedCopy() {
		return refreshInputDataPreventedCopy;
	}
	public void setRefreshInputDataPreventedCopy(boolean newScenarioBelongsToExportedProject) {
		this.refreshInputDataPreventedCopy = newScenarioBelongsToExportedProject;
	}
	public boolean isNameUnique() {
		return nameUnique;
	}
	public void setNameUnique(boolean nameUnique) {
		this.nameUnique = nameUnique;
	}	
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	/**
	 * True when StringUtil.isEmpty reports the message as non-empty. It is independent of
	 * successful, so both must be checked.
	 */
	public boolean containsErrorMessage(){
		return !StringUtil.isEmpty(errorMessage);
	}
	
}
