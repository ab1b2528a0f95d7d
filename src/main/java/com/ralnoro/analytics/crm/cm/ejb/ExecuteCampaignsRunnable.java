package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.CICampaignGroup;
import com.ralnoro.analytics.crm.cm.ejb.util.LocalResultHandler;
import com.ralnoro.analytics.crm.ejb.ProxyContext;
import com.ralnoro.analytics.crm.error.client.ProblemReportVO;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends an inner class of CampaignGroupProxyImpl.
 */
class ExecuteCampaignsRunnable extends CampaignGroupProxyImpl.CampaignGroupRunnable {

	final CampaignGroupProxyImpl owner;

	ExecuteCampaignsRunnable(CampaignGroupProxyImpl owner) {
		// The superclass is an inner class, so its constructor needs an enclosing instance; the
		// owner supplies it.
		owner.super();
		this.owner = owner;
	}

	/**
	 * Execute the campaigns in this campaign group.
	 */
	@Override
	public void run(final CICampaignGroup cg) throws Exception {
		// rv stays -1 if begin throws, and end is then skipped.
		int rv = -1;
		try {
			rv = ProxyContext.begin();
			ProxyContext.setIdentifier(null);

			List<LocalResultHandler<Object, CampaignConciseInfoDO>> waitHandlers = new ArrayList<>();
			List<CampaignConciseInfoDO> ccDOs = MAUtil.nonNullList(cg.getMembers());

			//Reusable result handler to obtain <code>ProblemReportVO</code> from 
			//campaignManagerProxyImpl.loadCampaign(...)
			LocalResultHandler<ProblemReportVO, Object> sharedLoadHandler = LocalResultHandler.instance();
			// Each campaign is loaded, then execution is started. Results are awaited only after
			// the loop, so every execution starts before any result is read.
			for (CampaignConciseInfoDO ccDO : ccDOs) {
				try {

					// A single load handler is reused; it is installed again for each campaign
					// before loading.
					ProxyContext.setAsyncResultHandler(sharedLoadHandler);
					ProxyContext.setCampGrpExecutingFlag(ccDO.getId());
					owner.campaignManagerProxyImpl.loadCampaign(ccDO.getId(), false);

					ProblemReportVO problems = sharedLoadHandler.get();
					if (null != problems) {
						// Campaign (at least some aspect of it) failed to load and/or 
						// its dependencies, so skip to the next campaign.
						continue;
					}

					// Each execution gets its own handler tied to its campaign, so the wait loop
					// can name the campaign.
					LocalResultHandler<Object, CampaignConciseInfoDO> executeHandler = LocalResultHandler.associatedInstance(ccDO);
					ProxyContext.setAsyncResultHandler(executeHandler);
					owner.campaignProxyImpl.executeCampaign(ccDO.getId());
					ProxyContext.setCampGrpExecutingFlag(null);
					waitHandlers.add(executeHandler);
				}
				catch (Throwable t) {
					StringBuilder errMess = new StringBuilder();
					errMess.append("Exception executing campaign ");
					errMess.append(ccDO.getName());
					errMess.append(" in folder ");
					errMess.append(ccDO.getFolderFullPathName());
					
					// Failed to execute this campaign; log it and hand the error on.
					owner.getLogWithSid().error(errMess, t);
					owner.handleException(t);
				}
			}
			
			for (LocalResultHandler<Object, CampaignConciseInfoDO> handler : waitHandlers) {
				CampaignConciseInfoDO thisCampaign = handler.getAssociatedObject();
				try {
					handler.get();
				}
				catch (Exception e) {
					// Failed to execute a campaign; log it and hand the error on.
					StringBuilder errMess = new StringBuilder();
					errMess.append("Exception getting handler ");
					errMess.append(handler.getUniqueId());
					errMess.append(" while processing campaign group execution");
					owner.getLogWithSid().error(errMess, e);
					owner.handleException(e);
				}
			}
		}
		finally {
			if (rv > -1) {
				ProxyContext.end();
			}
		}
	}

}
