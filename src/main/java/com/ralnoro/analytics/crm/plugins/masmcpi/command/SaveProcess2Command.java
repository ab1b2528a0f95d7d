/*
 * Saves an inbound process through the inbound assets manager along with its previous physical
 * name and the ids of business contexts it no longer has. The caller sets the old name and the old
 * context list before execution. The command compares the old contexts with the process's current
 * ones to work out which were dropped. It records whether the save threw in a flag.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SaveProcess2Command extends ProgressCommand {
	/**
	 * Previous physical name set through setOldPhysicalName; stays null unless the caller sets it,
	 * and is passed to saveProcess as it is.
	 */
	String _oldPhysicalName = null;
	boolean _savedOk = true;
	/**
	 * Business contexts the process had before editing; when this is null or empty, no contexts
	 * are reported as removed.
	 */
	List _oldContexts = null;
	
	@Override
	protected void executeProgress(Object args) throws Exception {
		ProcessDO pr = (ProcessDO) args;
		ConsoleLog.logDebug("Old physical name passed to save==" + _oldPhysicalName);
		// Reset before the save so the flag reflects only this run.
		_savedOk = true;

		// Worked out before the save so the manager receives the removed context ids alongside the
		// process itself.
		List dis = getDisassociatedContexts(_oldContexts, pr.getBusinessContexts());
		ConsoleLog.logDebug("Disassociated contexts list==" + dis);
		try {
			MASession.getInboundAssetsManager().saveProcess(MASession.getSID(), pr, _oldPhysicalName, dis);
		} catch (Exception ex) {
			// Any exception sets the flag to false and is passed on unchanged.
			_savedOk = false;
			throw ex; // flag the failure and pass the exception on
		}
	}
	
	public void setOldPhysicalName(String oldPhysicalName) {
		_oldPhysicalName = oldPhysicalName;
	}
	
	public void setOldContexts(List oldContexts) {
		_oldContexts = oldContexts;
	}

	public boolean getSavedOk() { 
		return _savedOk; 
	}
	
	@Override
	public String getProgressMessage() {
		return SMCResources.getString("Common.ProgressSavingProcess.txt");
	}
	
	/**
	 * Returns the ids of old contexts that are absent from the new list, or null when there were
	 * no old contexts or none were dropped. Membership is tested with contains, so it depends on
	 * how BusinessContextConciseInfoDO defines equality. Elements of other types are ignored. For
	 * example, old contexts [A, B] with new contexts [B] give a list holding only A's id.
	 */
	private List getDisassociatedContexts(List oldContexts, List newContexts) {
		if (oldContexts == null || oldContexts.size() == 0)
			return null;
		List disassociatedContexts = new ArrayList();
		Iterator it = oldContexts.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj instanceof BusinessContextConciseInfoDO) {
				BusinessContextConciseInfoDO item = (BusinessContextConciseInfoDO) obj;
				// check to see if item still exists in the new list
				if (!newContexts.contains(item)) {
					// add it to the disassociated collection
					disassociatedContexts.add(item.getId());
					ConsoleLog.logDebug("Context " + item.getName() + " has been disassociated from definition.");
				}
			}
		}
		// An empty result is returned as null, the same value used when there were no old
		// contexts.
		if (disassociatedContexts.size() == 0)
			return null;
		return disassociatedContexts;
	}
}
