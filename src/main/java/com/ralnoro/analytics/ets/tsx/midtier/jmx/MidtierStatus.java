/*
 * Exposes the mid tier to JMX. Each operation reads or changes the process-wide
 * MidtierContext.midtier: it lists sessions and cached server validation reports, kills a session,
 * drops cached reports, reloads configuration or removes a process marker. Only
 * reloadConfiguration checks whether that context exists yet.
 */
package com.ralnoro.analytics.ets.tsx.midtier.jmx;

import com.ralnoro.analytics.ets.tsx.midtier.MidtierContext;
import com.ralnoro.analytics.ets.tsx.midtier.MidtierSessionContext;
import com.ralnoro.analytics.ets.tsx.midtier.SessionReaper;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ValidationReport;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;

public class MidtierStatus implements MidtierStatusMBean {

	private static final Logger logger = Logger.getLogger(MidtierStatus.class);
	
	/**
	 * synchronized, so concurrent JMX reload requests run one at a time; returns false when
	 * MidtierContext.midtier has not been set.
	 */
	public synchronized boolean reloadConfiguration() {
		logger.info("Configuration re-load requested through JMX bean");
		MidtierContext ctx = MidtierContext.midtier;
		if(ctx != null) {
			ctx.reload();
			return true;
		} else {
			logger.info("Process not fully initialized -- aborting");
			return false;
		}
	}
	
	@Override
	public void killSession(String key) {
		if(logger.isInfoEnabled())
			logger.info("Request to kill session " + key + " made through JMX bean");
		
		// Keys match ignoring case, and only the first matching session is killed; when nothing
		// matches, the call just logs.
		for(MidtierSessionContext session : MidtierContext.midtier.sessionMap.values()) {
			if(session.key.equalsIgnoreCase(key)) {
				SessionReaper.killSession(session);
				return;
			}
		}
		
		logger.info("Target session not found");
	}

	@Override
	public boolean isInitialized() {
		return MidtierContext.midtier != null && MidtierContext.midtier.initialized;
	}
	
	@Override
	public String[] getSessions() {
		ArrayList<String> keep = new ArrayList<>();
		// One builder is reused for every entry and reset with setLength(0). Each line reads like
		// S1[user=Analyst,start=<Date.toString()>].
		StringBuilder sb = new StringBuilder();
		for(MidtierSessionContext ctx : MidtierContext.midtier.sessionMap.values()) {
			sb.setLength(0);
			sb.append(ctx.key);
			sb.append("[user=");
			sb.append(ctx.user.displayName);
			sb.append(",start=");
			sb.append(new Date(ctx.startTime));
			sb.append("]");
			keep.add(sb.toString());
		}
		return keep.toArray(new String[0]);
	}

	@Override
	public String[] getServerStatus() {
		ArrayList<String> keep = new ArrayList<>();
		StringBuilder sb = new StringBuilder();
		// Each cached report becomes a line such as server1[licensed=true,compatible=false].
		for(Map.Entry<String, ValidationReport> entry : MidtierContext.midtier.validationReports.entrySet()) {
			ValidationReport report = entry.getValue();
			sb.setLength(0);
			sb.append(entry.getKey());
			sb.append("[licensed=");
			sb.append(report.isLicensed());
			sb.append(",compatible=");
			sb.append(report.isCompatible());
			sb.append("]");
			keep.add(sb.toString());
		}
		return keep.toArray(new String[0]);
	}

	@Override
	public void refreshAllServers() {
		// Clears every cached validation report, so getServerStatus lists nothing until reports
		// are added again.
		MidtierContext.midtier.validationReports.clear();
	}

	@Override
	public void refreshServer(String serverName) {
		MidtierContext.midtier.validationReports.remove(serverName);
	}

	@Override
	public String removeProcessMarker(String id) {
		// The trimmed id is logged and passed on, and the string MidtierContext returns is
		// returned unchanged.
		id = id.trim();
		logger.info("Request to remove process marker " + id);
		return MidtierContext.midtier.removeProcessMarker(id.trim());
	}
}
