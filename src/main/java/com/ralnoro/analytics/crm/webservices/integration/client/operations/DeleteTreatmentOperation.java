/*
 * Deletes one named treatment from a folder inside a business context and returns a success status
 * to the web-service caller. execute validates the request, logs in and switches to the named
 * business context, builds and checks the folder, looks up the treatment's id and then asks the
 * treatment interface to delete that id. Lock and not-deletable errors from the back end are
 * turned into a localized validation message, and other failures are converted to
 * MarketingExceptionHolder. Whatever happens, the finally block lowers the user's artefact cache
 * usage count and then closes the user session.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.cache.ArtefactCache;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.DeleteTreatment;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.DeleteTreatmentInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.DeleteTreatmentOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StopWatch;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class DeleteTreatmentOperation extends MarketingIntegrationBaseStory {

	/**
	 * The success status is built only after the try block and its cleanup finish without an
	 * exception escaping.
	 */
	public DeleteTreatmentOutput execute(DeleteTreatment deleteTreatment) throws MarketingExceptionHolder {
		StopWatch stopWatch = new StopWatch(true);
		MarketingIntegrationLog.logTrace(">> Into DeleteTreatment:execute");
		DeleteTreatmentOutput deleteTreatmentOutput = new DeleteTreatmentOutput();
		MAUser mauser = null;

		String treatmentName = null;
		FolderDO folderDO = null;
		boolean useExistingOpenObjects = false;

		try {
			// Validation runs inside the try, so a bad request still goes through the catch
			// conversion and the finally cleanup while mauser is still null.
			validateDeleteTreatmentInput(deleteTreatment);

			DeleteTreatmentInputType deleteTreatmentInput = deleteTreatment.getDeleteTreatmentInput();
			String businessContextName = deleteTreatmentInput.getBusinessContextName();
			String folder = deleteTreatmentInput.getFolder();
			treatmentName = deleteTreatmentInput.getTreatmentName();

			mauser = loginAndSwitchBusinessContextByName(businessContextName);

			folderDO = createFolderDO(mauser, folder);

			// The folder has to be resolved and confirmed before the treatment lookup, because the
			// lookup is scoped to this FolderDO.
			MarketingIntegrationHelper.getInstance().validateFolderExists(mauser, folderDO, true);

			// get the treatment. If not exists, throw error
			String id = assertTreatmentExists(mauser, folderDO, treatmentName);


			TreatmentInterface ti = getTreatmentInterface(mauser);

			try {
				// Deletion is by the id returned from assertTreatmentExists, not by name, so the
				// earlier lookup is what ties the name to a concrete treatment.
				ti.deleteTreatment(mauser.getSessionId(), id);
			} catch (RemoteException e) {
				MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
			} catch (ApplicationException e) {
				ErrorCode errorCode = e.getErrorCode();
				// These three codes share one message: for a locked treatment, args become
				// {treatmentName, folderPath} and are formatted into the
				// Validation.Treatment.CannotDelete.fmt resource.
				if (ErrorCode.CANNOT_DELETE_WHILE_LOCKED.equals(errorCode)
						|| ErrorCode.TREATMENT_ALREADY_LOCKED.equals(errorCode)
						|| ErrorCode.TREATMENT_CANNOT_BE_DELETED.equals(errorCode)) {
					String folderPath = MarketingIntegrationHelper.getFolderPathNoNull(folderDO);
					String[] args = {treatmentName, folderPath};
					MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues("Validation.Treatment.CannotDelete.fmt", args);
				}
				else {
					MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
				}
			}

		} catch(Exception e) {
			MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
		} finally {

			if(!useExistingOpenObjects) {
				try {
					// Close and decrement usage count for artefact holders
					List<String> artefactsInCache = new ArrayList<String>();
					// The key comes from the logged-in user; when it is null nothing is added, and
					// the decrement below is skipped.
					String key = MarketingIntegrationHelper.getUserArtefactKey(mauser);

					if(key != null) {
						artefactsInCache.add(key);
					}

					try{
						// Decrement usage count for artefacts in the cache.
						if(artefactsInCache.size() > 0)	ArtefactCache.decrementUsageCount(artefactsInCache);
					}catch(MarketingExceptionHolder mir) {
						throw mir;
					}
				} finally {
					// Closing sits in an inner finally, so the session is closed even when
					// decrementing the usage count throws.
					closeUserSession(mauser, getCiJavaSessionHolderId());
				}
			}
		}

		OperationStatus os = new OperationStatus();
		String successTxt = MarketingIntegrationResources.getResource("Status.Complete.txt");
		os.setStatusText(successTxt);
		os.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);
		deleteTreatmentOutput.setOperationStatus(os);

		MarketingIntegrationLog.logTrace(">> Leaving DeleteTreatment:execute", stopWatch);
		logMethodExit();
		return deleteTreatmentOutput;
	}

	/**
	 * Missing request or input objects are not rejected here directly; they yield null names, and
	 * the two validators decide the error. The folder is not checked and goes to createFolderDO as
	 * given.
	 */
	private void validateDeleteTreatmentInput(DeleteTreatment deleteTreatment) throws MarketingExceptionHolder {
		DeleteTreatmentInputType deleteTreatmentInputType = null;

		if(deleteTreatment != null) {
			deleteTreatmentInputType = deleteTreatment.getDeleteTreatmentInput();
		}

		String businessContextName = deleteTreatmentInputType != null ? deleteTreatmentInputType.getBusinessContextName() : null;
		String treatmentName = deleteTreatmentInputType != null ? deleteTreatmentInputType.getTreatmentName() : null;

		validateBusinessContextName(businessContextName);
		validateMandatoryParameter(treatmentName, "TreatmentName");
	}

}
