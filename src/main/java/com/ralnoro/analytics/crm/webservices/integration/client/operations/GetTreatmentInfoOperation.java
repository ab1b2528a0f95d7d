/*
 * Returns the details of one named treatment in a folder of a business context. execute validates
 * the request, logs in to the named business context and delegates to getTreatmentInfo. That
 * method resolves and checks the folder, finds the treatment id, loads the TreatmentDO and maps it
 * into a GetTreatmentInfoOutputType with dates, folder path, links and custom details. Any
 * exception after validation is converted to a MarketingExceptionHolder. The finally block then
 * lowers the artefact cache usage count, closes the session and logs the method exit.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.cache.ArtefactCache;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CustomDetails;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetTreatmentInfo;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetTreatmentInfoInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetTreatmentInfoOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetTreatmentInfoOutputType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StopWatch;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class GetTreatmentInfoOperation extends MarketingIntegrationBaseStory {

	public GetTreatmentInfoOutput execute(GetTreatmentInfo getTreatmentInfo) throws MarketingExceptionHolder {
		StopWatch stopWatch = new StopWatch();
		stopWatch.start();
		MarketingIntegrationLog.logTrace(">> Into GetTreatmentInfoOperation.execute()");
		MAUser mauser = null;

		GetTreatmentInfoOutput output = new GetTreatmentInfoOutput();

		// Validations
		validateGetTreatmentInfo(getTreatmentInfo);

		boolean useExistingOpenObjects = false;

		try {
			GetTreatmentInfoInputType info = getTreatmentInfo.getGetTreatmentInfoInput();
			String businessContextName = info.getBusinessContextName();
			String folder = info.getFolder();
			String treatmentName = info.getTreatmentName();

			mauser = loginAndSwitchBusinessContextByName(businessContextName);

			output = getTreatmentInfo(mauser, folder, treatmentName);
		} catch (Exception e) {
			// convert to a marketing exception holder and throw it
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			// Checked or unchecked, every exception from login or lookup is wrapped by
			// getMarketingExceptionHolder, so callers see only MarketingExceptionHolder.
			throw meh;
		} finally {
			if (!useExistingOpenObjects) {
				try {
					// Close and decrement usage count for artefact holders
					List<String> artefactsInCache = new ArrayList<String>();
					// The user's artefact key is the only cache entry released; a null key leaves
					// the list empty and the decrement is skipped.
					String key = MarketingIntegrationHelper.getUserArtefactKey(mauser);

					if (key != null) {
						artefactsInCache.add(key);
					}
					try {
						// Decrement usage count for artefacts in the cache.
						if (artefactsInCache.size() > 0)
							ArtefactCache.decrementUsageCount(artefactsInCache);
					} catch (MarketingExceptionHolder mir) {
						throw mir;
					}
				} finally {
					// In the inner finally so the session closes even if the usage-count decrement
					// throws.
					closeUserSession(mauser, getCiJavaSessionHolderId());
				}
			}

			// Being in the outer finally, the exit log runs on failure as well as on success.
			logMethodExit();
		}
		MarketingIntegrationLog.logTrace(">> Leaving GetTreatmentInfoOperation.execute()");
		return output;
	}

	/**
	 * Checks run in order: the input container, the business context name, then the treatment
	 * name. The folder is left unchecked and is resolved later by createFolderDO.
	 */
	private void validateGetTreatmentInfo(GetTreatmentInfo getTreatmentInfo) throws MarketingExceptionHolder {
		GetTreatmentInfoInputType getTreatmentInfoInputType = null;
		if (getTreatmentInfo != null) {
			getTreatmentInfoInputType = getTreatmentInfo.getGetTreatmentInfoInput();
		}

		validateMandatoryParameter(getTreatmentInfoInputType, "GetTreatmentInfo");
		String businessContextName = getTreatmentInfoInputType.getBusinessContextName();
		validateBusinessContextName(businessContextName);

		String treatmentName = getTreatmentInfoInputType.getTreatmentName();
		validateMandatoryParameter(treatmentName, "TreatmentName");
	}

	/**
	 * The folder must exist before assertTreatmentExists runs, since the treatment is looked up
	 * only within that folder. ApplicationException and RemoteException from loading are passed to
	 * the helper to be rethrown as MarketingExceptionHolder.
	 */
	private GetTreatmentInfoOutput getTreatmentInfo(MAUser mauser, String folder, String treatmentName)
			throws MarketingExceptionHolder {
		GetTreatmentInfoOutput treatmentInfo = null;

		FolderDO folderDO = createFolderDO(mauser, folder);

		// will throw marketing exception holders if the folder is invalid.
		MarketingIntegrationHelper.getInstance().validateFolderExists(mauser, folderDO, true);

		try {
			try {
				// will throw marketing exception holder if the treatment does
				// not exist in the folder
				String id = assertTreatmentExists(mauser, folderDO, treatmentName);

				TreatmentInterface ti = getTreatmentInterface(mauser);

				// Loads by the resolved id rather than by name.
				TreatmentDO treatmentDO = ti.loadTreatment(mauser.getSessionId(), id, true);

				treatmentInfo = getTreatmentInfoOutput(mauser, treatmentDO);
			} catch (ApplicationException e) {
				MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
			} catch (RemoteException e) {
				MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
			}
			return treatmentInfo;
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * A null TreatmentDO yields an output with no output type set instead of an error.
	 */
	private GetTreatmentInfoOutput getTreatmentInfoOutput(MAUser mauser, TreatmentDO treatmentDO)
			throws MarketingExceptionHolder {
		GetTreatmentInfoOutput output = new GetTreatmentInfoOutput();

		if (treatmentDO != null) {
			GetTreatmentInfoOutputType out = new GetTreatmentInfoOutputType();
			output.setGetTreatmentInfoOutputType(out);

			// A null processing start date is passed as null instead of being wrapped in
			// LocalDateTimeDTO; the end date below is treated the same way.
			out.setActivationDate(
					MarketingIntegrationHelper.getXMLGregorianCalendar(mauser, null == treatmentDO.getProcessingStartDate() ? null : new LocalDateTimeDTO(treatmentDO.getProcessingStartDate())));
			out.setCode(treatmentDO.getCode());
			out.setDescription(treatmentDO.getDescription());
			out.setExpirationDate(
					MarketingIntegrationHelper.getXMLGregorianCalendar(mauser, null == treatmentDO.getProcessingEndDate() ? null : new LocalDateTimeDTO(treatmentDO.getProcessingEndDate())));
			out.setFolder(MarketingIntegrationHelper.getFolderPathNoNull(treatmentDO.getFolder()));
			// Image and asset link are wrapped as value/label types rather than copied as plain
			// strings.
			out.setImageURL(MarketingIntegrationHelper.createValueLabelType(treatmentDO.getImage()));
			out.setReference(
					MarketingIntegrationHelper.createValueLabelType(treatmentDO.getAssetLink()));
			out.setTreatmentName(treatmentDO.getName());

			setCustomDetails(mauser, treatmentDO, out);
		}

		return output;
	}

	/**
	 * Fetches the treatment's prompt-based user-defined fields using the session, the user's
	 * configuration and the current locale, converts them to CustomDetails and appends them to the
	 * output's existing list. It does nothing when either argument is null.
	 */
	private void setCustomDetails(MAUser mauser, TreatmentDO treatment, GetTreatmentInfoOutputType out)
			throws MarketingExceptionHolder {

		if (treatment != null && out != null) {
			List<FieldInfoDO> fields = MarketingIntegrationHelper.getPromptBasedUserDefinedFields(
					mauser.getSessionId(), getMAConfig(mauser), treatment, getLocale());

			List<CustomDetails> customDetails = MarketingIntegrationHelper.createCustomDetails(mauser, fields);
			out.getCustomDetails().addAll(customDetails);
		}
	}
}
