/*
 * Holds the JSON body of a batch update that RDMAdminREST.actDeactFlows fills: a version number,
 * the selection of entity ids to change, the DSPatch operations to apply to them and a failure
 * policy string. Jackson writes the object out through these getters.
 */
package com.ralnoro.analytics.crm.rdm;

import java.util.List;

/**
 * Class implementing the request for updating DS entities in batches.
 */
public class DSBatchUpdateRequest {
    private Integer version;
	private List<String> selection;
	private List<DSPatch> updates;
	private String failurePolicy;

	public DSBatchUpdateRequest(){
	}
	
	public List<String> getSelection() {
		return selection;
	}

	public void setSelection(List<String> selection) {
		this.selection = selection;
	}

	public List<DSPatch> getUpdates() {
		return updates;
	}

	public void setUpdates(List<DSPatch> updates) {
		this.updates = updates;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public String getFailurePolicy() {
		return failurePolicy;
	}

	public void setFailurePolicy(String failurePolicy) {
		this.failurePolicy = failurePolicy;
	}
}
