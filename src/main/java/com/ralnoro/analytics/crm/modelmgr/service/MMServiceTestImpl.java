/*
 * Implements MMService without a model manager: both model lookups return null, the project list
 * is empty, and only DS code retrieval does real work, by passing the model to a new
 * MMServiceImpl.
 */
package com.ralnoro.analytics.crm.modelmgr.service;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.modelmgr.model.MMModel;
import com.ralnoro.analytics.crm.modelmgr.model.MMProjectConcise;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.Collections;
import java.util.List;

/**
 * For testing without Model Manager.
 */
public class MMServiceTestImpl implements MMService {

	@Override
	public MMModel getChampionModel(SID sid, String modelUUID)
			throws ApplicationException {
		return null;
	}
	
	@Override
	public String getDSCode(SID sid, MMModel model) throws ApplicationException
	{
		// A fresh MMServiceImpl is built on each call, so no state carries over between calls.
		MMService mmService = new MMServiceImpl();
		return mmService.getDSCode(sid, model);
	}
	
	@Override
	public MMModel getModel(SID sid, String modelUUID) {
		return null;
	}

	@Override
	public List<MMProjectConcise> getProjectList(SID sid)
			throws ApplicationException {
		// The returned list is immutable, so callers that add to it get
		// UnsupportedOperationException.
		return Collections.emptyList();
	}
}
