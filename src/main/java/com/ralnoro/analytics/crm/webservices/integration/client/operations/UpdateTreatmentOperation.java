package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.client.ImageDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.cache.ArtefactCache;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CustomDetails;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateTreatment;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateTreatmentInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateTreatmentOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ValueLabelType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationValidationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StopWatch;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;
import com.ralnoro.prompts.PromptValuesInterface;

import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * @sta.description 
 * The UpdateTreatment operation updates an existing treatment's basic information.

 * @sta.parameters 
 * <div class="sceTable">
 *      <table style="font-size:100%">
 *	      <tr style="font-size:high">
 *			<td style="width:0.1%;font-weight:bold;white-space:nowrap;">Row</td>
 *			<td style="font-weight:bold">Prompt<br>Display&nbsp;Name<br>(Prompt&nbsp;Name)</td>
 *			<td style="font-weight:bold">Data Entry</td>
 *			<td style="font-weight:bold">Details</td>		
 *		  </tr>
 *		 <tr>
 *			<td><span class="checklist"></span></td>
 *			<td>The name of the business context to use.<br>(BusinessContext)</td>
 *			<td>Text Box<br>or<br>Pick List</td>
 * 			<td>
 *		     To choose, click the pick list button or type the business context name and click the Refresh button to validate what you have typed.<br/>  
 *		 </td></tr>
 *       <tr>
 *			<td><span class="checklist"></span></td>
 *			<td>The Campaign Management folder that contains the treatment.<br/>(Folder)</td>
 *			<td>Text Box<br>or<br>Pick List</td>
 * 			<td>
 *		     To choose, click the pick list button or type the folder name and click the Refresh button to validate what you have typed.<br/>  
 *		 </td></tr>

 *      <tr>
 *			<td style="white-space:nowrap;"><span class="checklist"></span></td>
 *			<td>The name of the existing treatment to update.<br/>(TreatmentName)</td>
 *			<td>Text Box<br>or<br>Pick List</td>
 * 			<td>
 *		     To choose, click the pick list button or type the treatment name and click the Refresh button to validate what you have typed.<br/>  
 *	  	 </td></tr>
 * 	   <tr>
 *			<td style="white-space:nowrap;"></td>
 *			<td>A description of the treatment.<br/>(Description)</td>
 *			<td>Text</td>
 * 			<td></td></tr>
 * 	   <tr>
 *			<td style="white-space:nowrap;"></td>
 *			<td>The treatment code.<br/>(Code)</td>
 *			<td>Text</td>
 *			<td></td></tr>
 * 	   <tr>
 *			<td style="white-space:nowrap;"></td>
 *			<td>The event or detail code that is associated with 
 *          the treatment.<br/>(Reference)</td>
 *			<td>Text Box<br>or<br>Pick List</td>
 * 			<td>
 *		     To choose, click the pick list button or type the event code and click the Refresh button to validate what you have typed.<br/>  
 *	  	 </td></tr>
 * 	   <tr>
 *			<td style="white-space:nowrap;"></td>
 *			<td>The date and time when treatment processing is to begin. <br/>(ActivationDate)</td>
 *			<td>Text Box or calendar date picker.</td>
 *			<td></td></tr>
 * 	   <tr>
 *			<td style="white-space:nowrap;"></td>
 *			<td>The date and time when treatment processing is to end. <br/>(ExpirationDate)</td>
 *			<td>Text Box or calendar date picker.</td>
 *			<td></td></tr>
 * 	   <tr>
 *			<td style="white-space:nowrap;"></td>
 *			<td>A URL to a treatment image. <br/>(ImageURL)</td>
 *			<td>Text Box<br>or<br>Pick List</td>
 * 			<td></td></tr>
 * 	   <tr>
 *			<td style="white-space:nowrap;"></td>
 *			<td>The list of custom field values to update on the 
 *          treatment. <br/>(CustomDetails)</td>
 *			<td>Text</td>
 * 			<td></td></tr>
				
 *      </table>
 *	 </div>
 *
 * @sta.returns 
 * An operation status that reports successful completion.
 * 
 *
 * @sta.operation-name updateTreatment
 * @sta.affects-platform-user NO
 * 
 */
public class UpdateTreatmentOperation extends MarketingIntegrationBaseStory {
		
	/**
	 * Updates an existing treatment.
	 *
	 * @param updateTreatment the update request
	 * @return the output holding the operation status
	 * @throws MarketingExceptionHolder
	 */
	public UpdateTreatmentOutput execute(UpdateTreatment updateTreatment) 
	      throws MarketingExceptionHolder {
		
		StopWatch stopWatch = new StopWatch(true);
       
		MarketingIntegrationLog.logTrace(">> Into updateTreatment()");
		MAUser mauser = null;
		
		// Input is checked before login, so a rejected request never opens a user session.
		validateUpdateTreatment(updateTreatment);
		
		boolean useExistingOpenObjects = false;
		
		try {
			UpdateTreatmentInputType input = updateTreatment.getUpdateTreatmentInput();
   	    	
			String businessContextName = input.getBusinessContextName();

			mauser = loginAndSwitchBusinessContextByName(businessContextName);
			
			updateTreatment(mauser, updateTreatment);
			
  		
		} catch (Exception e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		  
		} finally {
			// useExistingOpenObjects is never set to true in this method, so this cleanup runs on
			// every exit. That includes a failed login, where mauser is still null.
			if (!useExistingOpenObjects){
				try {
					
					// The usage count is dropped before the session is closed. The inner finally
					// closes the session even when the decrement throws.
					List<String> artefactsInCache = new ArrayList<String>();
					String key = MarketingIntegrationHelper.getUserArtefactKey(mauser);
					if (key != null) {
						artefactsInCache.add(key);
					}
					
					try {			
						if (artefactsInCache.size() > 0) {
							ArtefactCache.decrementUsageCount(artefactsInCache);
						}
					} catch (MarketingExceptionHolder meh) {
						throw meh;			
					}
					
				
				} finally {			
                    //Close the user's session.
                    closeUserSession(mauser, getCiJavaSessionHolderId());
				}
			}
			logMethodExit();
		}
		
		// Reached only when neither the update nor the cleanup threw.
		OperationStatus os = new OperationStatus();
	    String successTxt = MarketingIntegrationResources.
	    	getResource("Status.Complete.txt");
	    os.setStatusText(successTxt);				
	    os.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);

	    UpdateTreatmentOutput updateTreatmentOutput = new UpdateTreatmentOutput();
	    updateTreatmentOutput.setOperationStatus(os);
		MarketingIntegrationLog.logTrace(">> Leaving updateTreatment()", stopWatch);
		return updateTreatmentOutput;
    }		

  /**
   * Loads the named treatment, applies the requested changes, saves it and
   * releases it again.
   */
  private void updateTreatment(MAUser mauser, UpdateTreatment updateTreatment) 
      throws MarketingExceptionHolder {
    

    UpdateTreatmentInputType updateTreatmentInput = updateTreatment.getUpdateTreatmentInput();
		String folder = updateTreatmentInput.getFolder();
		String name = updateTreatmentInput.getTreatmentName();
		FolderDO folderDO = createFolderDO(mauser, folder); 
		
		// The folder must exist before the treatment is looked up in it.
		MarketingIntegrationHelper.getInstance().validateFolderExists(mauser, folderDO, true);	

		
		String id = assertTreatmentExists(mauser, folderDO, name);
		 
		TreatmentInterface ti = getTreatmentInterface(mauser);
		TreatmentDO treatmentDO = null;
		
		// The flag is set only by the two catch blocks below. After an ApplicationException or
		// RemoteException, a failure in release is dropped so the caller sees the first error.
		// Otherwise, including when a MarketingExceptionHolder leaves the try, a release failure
		// is reported.
		boolean exceptionCaught = false;
		
		try{
		  // Load the treatment record to be updated.
			treatmentDO = ti.loadTreatment(mauser.getSessionId(), id, false);
	
	
      // If the user's session ID does not match the session ID reported by the locking 
      // object, throw an exception indicating the object cannot be opened
	    validateUserCanEdit(mauser, treatmentDO);

      
      // Fields are changed only after the lock check, so a treatment held by another session is
      // left untouched. A null description keeps the stored one; an empty string is still applied.
      String description = updateTreatmentInput.getDescription();
      if (description != null) {
        treatmentDO.setDescription(description);
      }
      
      String code = updateTreatmentInput.getCode();
      // The code is checked before the null test, so a null code skips only the assignment, not
      // the check.
      validateTreatmentCode(mauser, code);
      if (code != null) {
        treatmentDO.setCode(code);
      }
      
      ValueLabelType updateReference = updateTreatmentInput.getReference();
      // The link is always replaced by the helper's result, built from the current link and the
      // request's reference. A request without a reference still passes through this call.
      LinkDO oldAssetLink = treatmentDO.getAssetLink();
  
      LinkDO newAssetLink = MarketingIntegrationHelper.getUpdatedLinkDO(oldAssetLink, 
              updateReference, "Validation.TreatmentReference.Value.Empty.txt");      
      treatmentDO.setAssetLink(newAssetLink);
      
      
      UpdateTreatmentInputType.ActivationDate activationDate = 
    		  updateTreatmentInput.getActivationDate();
    	// A missing date element keeps the stored date. A given date is converted with this user
    	// before being stored.
    	if (activationDate != null) {
    	    XMLGregorianCalendar activationDateGC = activationDate.getDate();
    		    
    		LocalDateTimeDTO activationDateDTO = 
    			MarketingIntegrationHelper.getLocalDateTimeDTO(mauser, activationDateGC);
    		
    		treatmentDO.setProcessingStartDate(null == activationDateDTO ? null : activationDateDTO.toDate());
    	}
		
    	UpdateTreatmentInputType.ExpirationDate expirationDate = 
    		updateTreatmentInput.getExpirationDate();
    	if (expirationDate != null) {
		    XMLGregorianCalendar expirationDateGC = expirationDate.getDate();
		    
		    LocalDateTimeDTO expirationDateDTO = 
		      MarketingIntegrationHelper.getLocalDateTimeDTO(mauser, expirationDateGC);
	
		    treatmentDO.setProcessingEndDate(null == expirationDateDTO ? null : expirationDateDTO.toDate());		
    	}
    	// This runs after both dates are set, so it checks the merged record. A request that
    	// changes only one date is checked against the stored other date.
    	MarketingIntegrationValidationHelper.validateExpirationDate(treatmentDO);
    	
    	// The changed flag returned here is not used, so the save below happens whether or not any
    	// custom detail changed.
    	updateCustomDetails(mauser, updateTreatmentInput, treatmentDO);
 
      ValueLabelType imageUpdate = updateTreatmentInput.getImageURL();
      ImageDO oldImage = treatmentDO.getImage();
  
      // As with the link above, the image is always replaced by the helper's result built from the
      // stored image and the request.
      ImageDO newImage = MarketingIntegrationHelper.getUpdatedImageDO(oldImage, 
              imageUpdate, "Validation.TreatmentImageURL.Value.Empty.txt");      
      treatmentDO.setImage(newImage);

      
		  // Save the treatment.
		  ti.saveTreatment(mauser.getSessionId(), treatmentDO);
		  
		} catch (ApplicationException e){
			exceptionCaught = true;
			MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
		} catch (RemoteException re){
			exceptionCaught = true;
			MarketingIntegrationHelper.throwMarketingExceptionHolder(re);
		} finally {
			if (id != null) {
				try {
					// Release runs on every exit once the treatment id was found, including when
					// loading, the lock check or the save failed.
					ti.releaseTreatment(mauser.getSessionId(), id);
				} catch (Exception e) {
					if (!exceptionCaught){
						unexpectedTreatmentError(e);
						MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
					}
				}
			}
		}
	}
	
	/**
			 * @param updateTreatment
			 * @throws MarketingExceptionHolder
			 */
			private void validateUpdateTreatment(UpdateTreatment updateTreatment) 
			throws MarketingExceptionHolder {
				
				// Each check's result is collected, and throwValidationExceptions raises them
				// together, so several bad fields are reported in one response.
				List<String> errorMsgs = new ArrayList<String>();
				
				UpdateTreatmentInputType input = null;
				
				if (updateTreatment != null) {
					input = updateTreatment.getUpdateTreatmentInput();
				}
				
				// This check stands outside the list and runs first, because every later check
				// reads from input.
				validateMandatoryParameter(input, "UpdateTreatment input data");
				
				String businessContextName = input.getBusinessContextName();
				errorMsgs.add(MarketingIntegrationValidationHelper.
						validateBusinessContextName(businessContextName));			
				
				String treatmentName = input.getTreatmentName();
				errorMsgs.add(MarketingIntegrationValidationHelper.
					validateIsValidCIName(treatmentName, "TreatmentName"));

		
				String code = input.getCode();
				errorMsgs.add(MarketingIntegrationValidationHelper.
					validateTreatmentCodeBasic(code));


				MarketingIntegrationValidationHelper.throwValidationExceptions(errorMsgs);
			}
	/**
	 * @param mauser
	 * @param updateTreatmentInput
	 * @param treatment
	 * @return whether any custom detail was changed
	 * @throws MarketingExceptionHolder
	 */
	private boolean updateCustomDetails(MAUser mauser, 
			UpdateTreatmentInputType updateTreatmentInput, 
			TreatmentDO treatment) throws MarketingExceptionHolder {
		
		boolean changed = false;
		
	   	if (updateTreatmentInput != null && treatment != null) {			

			List<CustomDetails> customDetailUpdates = updateTreatmentInput.getCustomDetails();

			// Nothing is written back when the list is null or empty, and the method then returns
			// false.
			if (customDetailUpdates != null && customDetailUpdates.size() > 0 ) {

			    PromptValuesInterface pvi = treatment.getPromptValues();
			    Locale locale = getLocale();

			    for (CustomDetails customDetailUpdate : customDetailUpdates) {
				String columnName = customDetailUpdate.getCustomFieldColumnName();
				String fieldName = customDetailUpdate.getCustomFieldName();
				
				// Default field type used when none is specified.
				int fieldType = 2;
				// 2 is the type used when the request gives none. intValue keeps only the low 32
				// bits, e.g. a type of 2^32 + 3 becomes 3.
				BigInteger bi = customDetailUpdate.getCustomFieldType();
				if (bi != null) {
				    fieldType = bi.intValue();
				}
				
				List<ValueLabelType> values = customDetailUpdate.getCustomFieldValue();
				
				// |= evaluates the call every time, so every entry is applied even after an
				// earlier one reported a change. The result is true if any entry changed.
				changed |= updateCustomDetail(locale, mauser, pvi, fieldName, columnName, false, true, fieldType, values);
				
			    }
			    // The edited prompt values are written back once, after all entries are applied.
			    treatment.setPromptValues(pvi);
			}
	   	} 
		
		return changed;
	}
	
	/**
	 * Confirms that the given user is able to edit the given treatment object.
	 *
	 * @param mauser the user attempting to edit the treatment.
	 * @param treatmentDO the treatment object.
	 * @throws MarketingExceptionHolder if the user should not be able to edit the object.
	 */
	protected void validateUserCanEdit(MAUser mauser, TreatmentDO treatmentDO) 
	        throws MarketingExceptionHolder {
	  
    //	Assume that the user cannot edit the object.	  
    boolean canEdit = false;    
    
    //	If we have a valid treatment object to check:
    if (mauser != null && treatmentDO != null) {
      
      //			Check if the treatment is still locked and who locked it.  If it is 
      //			locked, we must test to determine if the current user can edit it.   
      canEdit = true;
      // A null lock owner means the treatment is unlocked and editable. A lock held by this same
      // session also allows editing; any other owner refuses it.
      SID lockedBySID = treatmentDO.getLockedBySID();	  		

      if (lockedBySID != null && !MarketingIntegrationHelper.areEqual(lockedBySID, mauser.getSessionId())) {

        //     		The object is locked by another sessionID.  Thus, the current user 
        //				cannot edit it.
        canEdit = false;
      }
    }
    
    //		If we decided the user cannot edit this object, throw an MarketingExceptionHolder.
    if (!canEdit) {
      // With a null user or treatment the edit is refused. When the treatment is null, name and
      // path stay empty strings in the message.
      String name = "";
      String folderPath = "";
      
      if (treatmentDO != null)  {
        name = treatmentDO.getName();
        folderPath = MarketingIntegrationHelper.getFolderPathNoNull(treatmentDO.getFolder());			
      }
      
      String[] args = new String[]{name, folderPath};
      MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(
          "Validation.Treatment.Locked.OtherUser.fmt", args);
    }
	}	

	
}
