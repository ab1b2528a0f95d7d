package com.ralnoro.analytics.crm.webservices.integration.adapters;

import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.rest.reps.CredentialsRep;
import com.ralnoro.analytics.crm.webservices.integration.utils.ErrorFactory;
import com.ralnoro.analytics.webservices.integration.client.error.MARestException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.springframework.http.HttpStatus;

/**
 * Contains reusable, static core utility methods used by treatment-related adapters.
 */
public class TreatmentCoreAdapter extends CoreAdapter {

	/**
	 * Gets a List of TreatmentDO objects that are "concise"; this is a subset of TreatmentDO data.
	 * 
	 * @param credentialsRep user name and password encapsulated in a credentials representation object
	 * @param businessContext business context ID GUID, or name, as per the caller's usingBCName parameter
	 * @param usingBCName is an indicator whether the caller is passing business context ID (false), or business context name (true), in the businessContext parameter
	 * @return a sorted List of TreatmentConciseInfoDO objects, taken from the external treatment list
	 * when the business context uses it, otherwise from all treatments
	 * @throws MARestException if caught exception during login, business context change request, or treatment retrieval
	 */
	public static List<TreatmentConciseInfoDO> listTreatments(CredentialsRep credentialsRep, String businessContext, boolean usingBCName)
			throws MARestException {

		// A failed logon throws before any session exists, so there is nothing to log off.
		MAUser maUser = logon(credentialsRep);
		try {
			maUser = changeBusinessContext(maUser, businessContext, usingBCName);
		}
		catch (MARestException e) {
			logoff(maUser);
			throw e;
		}
		List treatments = new ArrayList();
		List<TreatmentConciseInfoDO> retList = new ArrayList();

		try {
			TreatmentInterface ti = TreatmentFactory.getInstance().getBusinessInterfaceImpl(maUser);

			// Contexts that use the external list return full TreatmentDO objects, which are
			// trimmed to concise form. Otherwise concise objects come back directly.
			boolean useExternalTreatments = maUser.getBusinessContext().getUseExternalTreatmentList();
			if (useExternalTreatments) {
				treatments = ti.getExternalTreatments(maUser.getSessionId());
				retList = getConciseListFromTreatmentDO(treatments);
			}
			else {
				treatments = ti.getAllTreatmentConcise(maUser.getSessionId());
				retList.addAll(treatments);
			}

		}
		catch (RemoteException e) {
			// Remote and application failures both map to 404 Not Found.
			com.ralnoro.commons.rest.util.Error error = ErrorFactory.newError(e);
			MARestException marex = new MARestException(error, HttpStatus.NOT_FOUND);
			throw marex;
		}
		catch (ApplicationException e) {
			com.ralnoro.commons.rest.util.Error error = ErrorFactory.newError(e);
			MARestException marex = new MARestException(error, HttpStatus.NOT_FOUND);
			throw marex;
		}
		finally
		{
			// This runs on success and on failure, so the session is always closed once the
			// context switch has succeeded.
			if (maUser != null)
				logoff(maUser);
		}
		// Sorting happens after logoff because it needs only the in-memory list.
		Comparator<TreatmentConciseInfoDO> comparator = new TreatmentConciseInfoDOComparator();
		Collections.sort(retList, comparator);

		return retList;
	}

	/**
	 * Extracts just the more "concise" information out of the TreatmentDO object, and places it into the TreatmentConciseDO.
	 * 
	 * @param allTreatmentsIn TreatmentDO objects that will then be trimmed to a smaller subset
	 * @return concise list of treatment representation objects containing the trimmed subset of TreatmentDO data
	 */
	private static List<TreatmentConciseInfoDO> getConciseListFromTreatmentDO(List allTreatmentsIn) {

		List<TreatmentConciseInfoDO> retList = new ArrayList();

		// Every element must be a TreatmentDO or the cast fails. Order is kept, and an empty input
		// gives an empty list.
		for (int i = 0; i < allTreatmentsIn.size(); i++) {
			TreatmentDO treatmentDO = (TreatmentDO) allTreatmentsIn.get(i);
			TreatmentConciseInfoDO tcido = new TreatmentConciseInfoDO(treatmentDO.getId(), treatmentDO.getName(), null,
					treatmentDO.getDescription(), treatmentDO.getDateModified(), treatmentDO.getWhoModified(), treatmentDO.getCode());
			// Folder and asset link are not constructor arguments, so they are set afterwards. The
			// comparator relies on the folder for ordering.
			tcido.setFolder(treatmentDO.getFolder());
			tcido.setAssetLink(treatmentDO.getAssetLink());

			retList.add(tcido);

		}
		return retList;
	}

}
