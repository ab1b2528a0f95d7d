package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

/**
 * Facade for operations on contact history data that is not part of the flow
 * object model
 */
public class ContactHistoryHelper {

	/**
	 * Checks whether contact history data pattern is mapped to a subject id
	 * 
	 * @param sid -
	 *            session id
	 * @param subjectId -
	 *            the subject id used to look up the mapping
	 * @return true if the contact history data pattern is mapped for this
	 *         subject id, false otherwise or if sid is null
	 */
	public static boolean isContactHistoryMapped(SID sid, String subjectId)
			throws ApplicationException {

		// A null session returns false without consulting the data pattern manager.
		if (sid == null)
			return false;

		// treat sAsSubjectNotDefined as null
		String subID = null;
		// The sentinel "sAsSubjectNotDefined" and null are both passed on as null, so the manager
		// sees only one form of "no subject".
		if (subjectId != null && !subjectId.equals("sAsSubjectNotDefined"))
			subID = subjectId;
		else
			subID = null;

		DataPatternManagerLocal dpml = DataPatternManagerLocalFactory
				.getDataPatternManager();

		return dpml.isContactHistoryMapped(sid, subID);

	}

	/**
	 * Same subject and session rules as isContactHistoryMapped, applied to inbound contact
	 * history.
	 */
	public static boolean isInboundContactHistoryMapped(SID sid, String subjectId)
	throws ApplicationException {

		if (sid == null)
			return false;

		// treat sAsSubjectNotDefined as null
		String subID = subjectId;
		if (subjectId == null || subjectId.equals("sAsSubjectNotDefined"))
			subID = null;

		DataPatternManagerLocal dpml = DataPatternManagerLocalFactory
		.getDataPatternManager();

		return dpml.isInboundContactHistoryMapped(sid, subID);

	}

}
