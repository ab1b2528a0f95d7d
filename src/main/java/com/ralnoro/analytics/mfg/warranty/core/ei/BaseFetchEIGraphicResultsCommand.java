/*
 * Base class for commands that return Emerging Issues graphic results for a list of alerts under
 * one alert organizer. The constructor only stores the request fields for subclasses. postprocess
 * reads the list stored in the job under ITCPARAM_INTERNAL_FINAL_GRAPHIC_RESULTS, the same name
 * that BaseEISASCatalogTask gives as its result name.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.List;

public abstract class BaseFetchEIGraphicResultsCommand extends BaseCommand {

	/**
	 * Internal temporary ITC parameter to pass LIBREF+CATALOG parameters between tasks.
	 */
	public static final String ITCPARAM_INTERNAL_SERVER_CATALOG_ATTRIBUTES = "eiInternal.catalogAttributes";
	/**
	 * Internal temporary ITC parameter holding the final graphic results.
	 */
	public static final String ITCPARAM_INTERNAL_FINAL_GRAPHIC_RESULTS = "eiInternal.finalGraphicResults";

	protected ID _alertOrganizerId;
	protected List _alertIds;
	protected boolean _getBaselineGraphics = false;
	/**
	 * Subclasses read this flag through getCloneGraphics, which mirrors the clone flag that
	 * BaseEISASCatalogTask uses to skip its result cache.
	 */
	protected boolean _clone = false;

	/**
	 * Constructs <code>BaseFetchEIGraphicResultsCommand</code>
	 */
	public BaseFetchEIGraphicResultsCommand(SessionInfo si, ID alertOrganizerId, List alertIds, boolean getBaselineGraphics, boolean clone) {
		super(si);
		_alertIds = alertIds;
		_alertOrganizerId = alertOrganizerId;
		_getBaselineGraphics = getBaselineGraphics;
		_clone = clone;
	}

	/**
	 * For subclasses, returns true if they should clone graphics
	 * 
	 * @return boolean
	 */
	protected boolean getCloneGraphics() {
		return _clone;
	}

	@Override
	protected Object postprocess(JobInterface job) throws WarrantyException {
		List graphicResults = null;
		try {
			// A QueuingException from the job is wrapped in a WarrantyException. Any other value
			// is cast to List, so an entry that is not a List throws ClassCastException.
			graphicResults = (List) job.getInterTaskResult(ITCPARAM_INTERNAL_FINAL_GRAPHIC_RESULTS);
		} catch (QueuingException e) {
			throw new WarrantyException("Failed to retrieve results in postprocess", e);
		}
		return graphicResults;
	}

}
