/*
 * A Runnable that removes one flow's and one campaign's entries from three shared maps (flows by
 * flowId, campaigns by campId, queues by both keys) in that order. The security context is
 * captured on the thread that builds the object and installed on the running thread only if that
 * thread has no authentication. Each removal catches and logs its own exception, so a failure in
 * one map does not stop the cleanup of the others.
 */
package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.client.DelegatingRunnableQueue;

import java.io.Serializable;
import java.util.Map;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

public class CampaignCleanup implements Runnable, Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Field initializers run in the constructor, so this holds the context of the thread that
	 * created the task, not of the thread that later runs it.
	 */
	private final SecurityContext sc = SecurityContextHolder.getContext();
	private final String flowId;
	private final String campId;
	private final Log log;
	private final Map<String, DelegatingRunnableQueue> drqMap;
	private final Map<String, FlowInterface> flowMap;
	private final Map<String, CampaignInterface> campaignMap;

	CampaignCleanup(String flowId, String campId, Log log, Map<String, DelegatingRunnableQueue> drqMap, Map<String, FlowInterface> flowMap,
			Map<String, CampaignInterface> campaignMap) {
		this.log = log;
		this.flowId = flowId;
		this.campId = campId;
		this.drqMap = drqMap;
		this.flowMap = flowMap;
		this.campaignMap = campaignMap;
	}

	@Override
	public void run() {
		// Clearing in the finally block happens only when this task installed the context, so a
		// running thread that already had an authenticated context keeps it.
		boolean needsSecurityContext = null == SecurityContextHolder.getContext().getAuthentication();
		try {
			if (needsSecurityContext) {
				SecurityContextHolder.setContext(sc);
			}
			cleanupFlowMap();
			cleanupCampignMap();
			cleanupDRQMap();
		}
		finally {
			if (needsSecurityContext) {
				SecurityContextHolder.clearContext();
			}
		}
	}

	private void cleanupFlowMap() {
		try {
			flowMap.remove(flowId);
		}
		catch (Exception e) {
			log.error("Unable to cleanupFlowMap:", e);
		}
	}

	/**
	 * Each key is removed in its own try, so a failure removing campId still lets the flowId
	 * removal run.
	 */
	private void cleanupDRQMap() {
		try {
			drqMap.remove(campId);
		}
		catch (Exception e) {
			log.error("Unable to cleanupDRQMap[campId]:", e);
		}
		try {
			drqMap.remove(flowId);
		}
		catch (Exception e) {
			log.error("Unable to cleanupDRQMap[flowId]:", e);
		}
	}

	private void cleanupCampignMap() {
		try {
			campaignMap.remove(campId);
		}
		catch (Exception e) {
			log.error("Unable to cleanupCampaignMap:", e);
		}
	}
	
	

}
