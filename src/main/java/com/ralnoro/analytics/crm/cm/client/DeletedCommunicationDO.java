/*
 * Records a deleted communication in reduced form, keeping the surrogate key of each published
 * occurrence alongside what the DeletedNodeDataDO parent stores.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.DeletedNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

/**
 * A stripped down record of a deleted communication.
 */
public class DeletedCommunicationDO extends DeletedNodeDataDO {
	private static final long serialVersionUID = 1L;

	public DeletedCommunicationDO(CommunicationDO deleted, int maxPublishedOccurrence) throws ApplicationException {
		super(deleted, maxPublishedOccurrence);
		// Occurrences run from 1 to maxPublishedOccurrence inclusive, and one without a key is
		// skipped; with a maximum of 3 and no key for occurrence 2, the list holds two keys.
		for (int occurrence = 1; occurrence <= maxPublishedOccurrence; occurrence++) {
			Long sk = deleted.getSurrogateKeyNbr(occurrence);
			if (sk != null) {
				_occurrenceSKNbrList.add(sk);
			}
		}
	}

	// the surrogate keys of the published occurrences, first occurrence first
	private java.util.List<Long> _occurrenceSKNbrList = new java.util.ArrayList<Long>();

	public java.util.List<Long> getOccurrenceSKNbrList() {
		return _occurrenceSKNbrList;
	}

	protected NodeDataDO getShellDummyNodeData() {
		CommunicationDO shell = new CommunicationDO();
		return shell;
	}
	
	public boolean isTypeMatch(SurrogateKey testedObject) {
		boolean isMatch = testedObject instanceof CommunicationDO;
		return isMatch;
	}
	
}
