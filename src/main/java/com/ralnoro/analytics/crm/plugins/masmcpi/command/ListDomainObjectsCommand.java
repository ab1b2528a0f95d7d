package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.bctx.client.DomainObjects;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.util.ArrayList;
import java.util.List;

/**
 * List all DOs for an Infomap plus all Processes. Businesscontext uses this
 * information to decide on what can be exported or imported.
 */
public class ListDomainObjectsCommand extends ProgressCommand {

	private DomainObjects domainObjects = null;

	public ListDomainObjectsCommand() {
		super();
	}

	/**
	 * args must be the information map String. Processes are set on both paths: from the inbound
	 * manager when it is installed, otherwise to an empty list.
	 */
	protected void executeProgress(Object args) throws Exception {
		String infoMap = (String) args;
		// call to BCPI to get all domain objects for the information map
		domainObjects = MASession.getBusinessContext()
				.getDomainMAVeryConciseInfoDOsByInfoMap(MASession.getSID(),
						infoMap);
		if (MASession.isIBInstalled()) {
			// Also list Processes
			List processes = MASession.getInboundAssetsManager().getProcesses(
					MASession.getSID());
			domainObjects.setProcesses(processes);
		} else {
			domainObjects.setProcesses(new ArrayList());
		}
	}

	public String getProgressMessage() {
		return SMCResources.getString("ListDomainObjects.progress.txt");
	}

	/**
	 * Null until executeProgress has run.
	 */
	public DomainObjects getDomainObjects() {
		return domainObjects;
	}
}
