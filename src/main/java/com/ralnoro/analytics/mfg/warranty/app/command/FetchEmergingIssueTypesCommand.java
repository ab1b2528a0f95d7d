/*
 * Fetches the emerging issue types from the EI workspace; getEITypes returns an empty list until
 * execute stores a non-null result.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;

import java.util.Collections;
import java.util.List;

public class FetchEmergingIssueTypesCommand extends ThreadedCommand {
	private List _eiTypes;
	
	protected void execute() throws Exception {
		_eiTypes = WarrantyAnalysisApplication.getInstance().getEIWorkspace().getEITypes();
	}
	
	public List getEITypes() {
		return _eiTypes != null ? _eiTypes : Collections.EMPTY_LIST;
	}
	
}
