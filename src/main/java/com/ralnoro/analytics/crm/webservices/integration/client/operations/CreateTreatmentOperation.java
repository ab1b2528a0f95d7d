/*
 * Creates a treatment in a named folder of a business context for a web service request. execute
 * validates the request and logs in to the business context. If the folder already exists it
 * rejects a treatment name already used there; otherwise it creates the folder. It then calls
 * createTreatment, which builds the treatment, attaches custom detail groups and values, saves it
 * and reloads it. Any exception from these steps is rethrown as a MarketingExceptionHolder, and
 * the user session is closed in a finally block whether or not creation succeeded. A successful
 * call returns only an operation status, not the treatment.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.client.ImageDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface;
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
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CreateTreatment;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CreateTreatmentInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CreateTreatmentOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CustomDetails;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CustomDetailsGroupToAdd;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ValueLabelType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationValidationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StopWatch;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;
import com.ralnoro.prompts.PromptValuesInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.datatype.XMLGregorianCalendar;

public class CreateTreatmentOperation extends MarketingIntegrationBaseStory {
	
	
	public CreateTreatmentOutput execute(CreateTreatment createTreatment)
			                              throws MarketingExceptionHolder {

		StopWatch stopWatch = new StopWatch(true);
		MarketingIntegrationLog.logTrace(">> Into createTreatment()");
		// Declared outside the try block so the finally block can still release the session, and
		// it stays null if login fails before assigning it.
		MAUser mauser = null; 
	
		// Initialise these so we can catch failure
		FolderDO folderDO=null;
		
        String businessContextName=null;
        String folder=null;
		
		boolean useExistingOpenObjects = false;
		try {
	    	
			// Validation runs before login, so a malformed request is rejected without opening a
			// user session.
			validateCreateTreatment(createTreatment);
			
			CreateTreatmentInputType createTreatmentInput = createTreatment.getCreateTreatmentInput();
			
			businessContextName = createTreatmentInput.getBusinessContextName();
	        folder = createTreatmentInput.getFolder();
            String name = createTreatmentInput.getTreatmentName();
			////////////////////////////////////////////////////////////////////////////
			// Do operation
			mauser = loginAndSwitchBusinessContextByName(businessContextName);
			
			folderDO = createFolderDO(mauser,folder);
			
			boolean targetFolderExists = MarketingIntegrationHelper.getInstance().validateFolderExists(mauser, folderDO, false);
            // A folder that does not exist yet cannot already hold a treatment with this name, so
            // the duplicate check is needed only for an existing folder.
            if( targetFolderExists){
            	assertTreatmentNotExists(mauser,folderDO,name);
            } 
		
			if( !targetFolderExists){
				MarketingIntegrationHelper.getInstance().createFolder(folderDO, mauser);
			}
			// The returned treatment is discarded; execute only needs the call to complete without
			// throwing.
			createTreatment( mauser, createTreatmentInput);

		} catch (Exception e) {
			// Every exception from the try block, including validation and duplicate-name
			// failures, leaves the method as a MarketingExceptionHolder.
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} finally {
			
			if( !useExistingOpenObjects){
				try {
				List<String> artefactsInCache = new ArrayList<String>();

				// mauser may still be null here if login failed, so the usage count is decremented
				// only when a key is actually obtained.
				String key = MarketingIntegrationHelper.getUserArtefactKey(mauser);
				if( key != null){
					artefactsInCache.add(key);
				}
				try{
					if( artefactsInCache.size() > 0){
				        ArtefactCache.decrementUsageCount( artefactsInCache);
					}
				} catch (MarketingExceptionHolder meh) {
					throw meh;
				}
				
				} finally {
					// Sits in an inner finally so the user session is closed even when
					// decrementing the cache usage count throws.
					closeUserSession(mauser,getCiJavaSessionHolderId());
				}
			}
		}
		
		
		// Successful completion of Operation
		OperationStatus os = new OperationStatus();
		// Reached only when the try block finished without an exception, so the status is always
		// the success code.
		String successTxt = MarketingIntegrationResources.getResource("Status.Complete.txt");
		os.setStatusText(successTxt);
		os.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);
		
		
		CreateTreatmentOutput createTreatmentOutput = new CreateTreatmentOutput();
		createTreatmentOutput.setOperationStatus(os);
		
		MarketingIntegrationLog.logTrace(">> leaving createTreatment()",stopWatch);
		logMethodExit();
		return createTreatmentOutput;

	
	}
	
	/**
	 * Returns null without contacting the server when either argument is null. Otherwise it
	 * returns the treatment as reloaded after saving.
	 */
	protected TreatmentDO createTreatment(MAUser mauser,
			CreateTreatmentInputType createTreatmentInput) throws MarketingExceptionHolder {
		
		TreatmentDO newTreatment = null;
		
		if( mauser != null && createTreatmentInput != null){
			SID sid = mauser.getSessionId();
		    		  
		      String name = createTreatmentInput.getTreatmentName();
		      String folder = createTreatmentInput.getFolder();
		      // The folder object is rebuilt from the input path; by this point execute has made
		      // sure the folder exists.
		      FolderDO folderDO = createFolderDO(  mauser, folder);
		      
		      String code = createTreatmentInput.getCode();
		      String description = createTreatmentInput.getDescription();
		      
		      XMLGregorianCalendar activationDateGC = createTreatmentInput.getActivationDate();
		      LocalDateTimeDTO activationDate = MarketingIntegrationHelper.getLocalDateTimeDTO(mauser, activationDateGC);

		      XMLGregorianCalendar expirationDateGC = createTreatmentInput.getExpirationDate();
		      LocalDateTimeDTO expirationDate = MarketingIntegrationHelper.getLocalDateTimeDTO(mauser, expirationDateGC);

		      Locale locale = getLocale();

		      TreatmentInterface ti = getTreatmentInterface(mauser);
		      
		      String id = null;
		      try{
		    	 // The code is first validated against the server, and the value returned by
		    	 // getValidTreatmentCode replaces it. The replacement code is the one passed to
		    	 // createTreatment.
		    	 validateTreatmentCode(mauser, code);
		   	   	 code = getValidTreatmentCode(mauser,code);
		   	     newTreatment = ti.createTreatment(sid, true, code);
		   	     
		   	     newTreatment.setName(name);
		   	     newTreatment.setFolder(folderDO);
		   	     newTreatment.setDescription(description);
		   	   
		   	  LinkDO treatmentReference = MarketingIntegrationHelper.createLinkDO(createTreatmentInput.getReference());
		   	 newTreatment.setAssetLink(treatmentReference);
		   	     
		   	 ImageDO treatmentImageDO = MarketingIntegrationHelper.createImageDO(createTreatmentInput.getImageURL());
		   	 newTreatment.setImage(treatmentImageDO);
		   	     
		   	     
		   	   	 // A missing activation or expiration date leaves the corresponding processing
		   	   	 // date null instead of failing.
		   	   	 newTreatment.setProcessingStartDate(null == activationDate ? null : activationDate.toDate());
		   	     newTreatment.setProcessingEndDate(null == expirationDate ? null : expirationDate.toDate());
		   	     // Must run after both processing dates are set, because it checks the treatment
		   	     // object rather than the raw input.
		   	     MarketingIntegrationValidationHelper.validateExpirationDate(newTreatment);

		   	     List<CustomDetailsGroupToAdd> groups = createTreatmentInput.getCustomDetailsGroups();
		   	     
		   	     // Group references from the request are resolved to ids for the "treatments"
		   	     // object type.
		   	     List<String> groupIds = 
		   	    		 getCustomFieldGroupIds(mauser, groups, "treatments");
		   	     // Prompt values for the groups are attached only when at least one group id was
		   	     // resolved. The custom detail update that follows writes into this prompt values
		   	     // object.
		   	     if( groupIds != null && groupIds.size() > 0){
		   	       FieldInfoGroupInterface figi = getFieldInfoGroupInterface(mauser);
	          	   PromptValuesInterface pvi = figi.getPromptValuesInterfaceAppendGroups(sid, locale, null, groupIds, "treatments");
					 newTreatment.setPromptValues(pvi);
		   	     }
		   	     
		   	  	// Update custom details - replacing existing value if they match
				// Add an additional value if they dont match
		   		// Handles null custom detail updates
				 updateCustomDetails(  mauser, newTreatment,
							    false,
								true,         // if values dont match throw an exception
								groups);
				
			    // Saved only after every field, date and custom value is set, so one save call
			    // persists all of them.
			    ti.saveTreatment(sid, newTreatment);    		   	    
		   	     
		   	     // The id is used afterwards to reload the treatment, so the caller gets the
		   	     // stored state rather than the locally built object.
		   	     id = newTreatment.getId();
		      } catch (ApplicationException e) {
		    	// Server-side and remote failures are both passed to the same helper to be turned
		    	// into a MarketingExceptionHolder.
		    	MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
			} catch (RemoteException e) {
		    	MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
			}
		      
		    // Ensure we have the most up-to-date treatment 
		   	 newTreatment = getTreatment(mauser, ti, id);
		}
		return newTreatment;
		
	}
	

    // Update custom details for a treatment if they match
    // the given criteria.  Return true if any changes were made to the PromptValueInterface, otherwise false.
    private boolean updateCustomDetails(MAUser mauser,
    		                            TreatmentDO treatment, 
					                    boolean exactMatch,
					                    boolean exceptionOnNoMatch,
					                    List<CustomDetailsGroupToAdd> groups) throws MarketingExceptionHolder {
	   // Combined with |=, which does not short-circuit, so every update is applied even after one
	   // has already reported a change.
	   boolean change = false;
		if( treatment != null && groups != null){
	       PromptValuesInterface pvi = treatment.getPromptValues();
	       for(CustomDetailsGroupToAdd group : groups ){
	    	   // If the treatment has no prompt values, the loop still visits every group but
	    	   // applies nothing.
	    	   if( pvi != null && group != null){
	    		   List<CustomDetails> updates = group.getCustomDetailUpdate();
	    		   if( updates != null){
	    			   for( CustomDetails update:updates){
	    				   if( update != null){    			  
	    					   String columnName = update.getCustomFieldColumnName();
	    					   String fieldName = update.getCustomFieldName();
	    					   // Field type 2 is used when the request gives no type.
	    					   int fieldType = 2;
	    					   if( update.getCustomFieldType() != null){
	    						   fieldType = update.getCustomFieldType().intValue();
	    					   }
	    					   List<ValueLabelType> values  = update.getCustomFieldValue();

							   Locale locale = getLocale();

	 					       
						       change |= updateCustomDetail(locale, mauser, pvi, fieldName, columnName, exactMatch, exceptionOnNoMatch, fieldType,values);
	    				   }
	    			   }     			   
	    		   }
	    	   }
	       }
	       // The possibly modified prompt values object is set back on the treatment before it is
	       // saved.
	       treatment.setPromptValues(pvi);
		}
	   return change;
   }

	/**
	 * Only the input object is checked here; folder existence and duplicate names need a logged-in
	 * user and are checked later in execute.
	 */
	private void validateCreateTreatment(CreateTreatment createTreatment)
			throws MarketingExceptionHolder {

		List<String> errorMsgs = new ArrayList<String>();
		CreateTreatmentInputType createTreatmentInputType = null;
		if( createTreatment != null){
		   createTreatmentInputType = createTreatment.getCreateTreatmentInput();
		}
		// The lines below dereference the input directly, so they rely on this check stopping a
		// null input.
		validateMandatoryParameter(createTreatmentInputType,"CreateTreatment input data");
		// Now validate each of the parameters

		String businessContextName = createTreatmentInputType.getBusinessContextName();
		// Each validator's result is added to the list instead of being thrown, and
		// throwValidationExceptions receives all of them together at the end.
		errorMsgs.add(MarketingIntegrationValidationHelper.validateBusinessContextName(businessContextName));


		String treatmentName = createTreatmentInputType.getTreatmentName();
		errorMsgs.add(MarketingIntegrationValidationHelper.validateIsValidCIName(treatmentName, "TreatmentName"));	

		String code = createTreatmentInputType.getCode();
		errorMsgs.add(MarketingIntegrationValidationHelper.validateTreatmentCodeBasic(code));
		
		errorMsgs.add(MarketingIntegrationValidationHelper.validateTreatmentReference(createTreatmentInputType.getReference()));
		errorMsgs.add(MarketingIntegrationValidationHelper.validateTreatmentImageURL(createTreatmentInputType.getImageURL()));

		// Duplicate-group messages are merged into the same list, so they are reported together
		// with field errors.
		errorMsgs.addAll(validateCustomDetailGroupNoDuplicate(createTreatmentInputType));
		
		
		MarketingIntegrationValidationHelper.throwValidationExceptions(errorMsgs);

	}
    	
	/**
	 * Returns one message per distinct duplicated name and folder pair, or an empty list when
	 * there are no groups. Each group entry must be non-null, because its name is read directly.
	 */
	public List<String> validateCustomDetailGroupNoDuplicate(CreateTreatmentInputType createTreatmentInputType){
		List<String> errMsgs = new ArrayList<String>();
    	if( createTreatmentInputType != null){
    		List<CustomDetailsGroupToAdd> groupsToAdd = createTreatmentInputType.getCustomDetailsGroups();
    		if( groupsToAdd != null){
    	      // Cannot add the same group twice in the same operation call
    		  List<List<String>> pathPairs = new ArrayList<List<String>>();
    		  for( CustomDetailsGroupToAdd group:groupsToAdd){
    			  
    			  String name = group.getName();
    			  String folder = group.getFolder();
    			  // A null name or folder is treated as an empty string, so for example (A, null)
    			  // and (A, "") count as the same group.
    			  if( name == null){
    				  name="";
    			  }
    			  if( folder == null){
    				  folder="";
    			  }
    			  // A two-element list is used as the key because List.equals compares contents,
    			  // which lets contains match pairs by value.
    			  List<String> thisPathPair = new ArrayList<String>();
    			  thisPathPair.add(name);
    			  thisPathPair.add(folder);
    			  if( pathPairs.contains(thisPathPair)){
    				  String[] args = new String[2];
    				  args[0] = name;
    				  args[1] = folder;
    				  String errMsg = MarketingIntegrationResources.getResource("Validation.CustomDetailGroup.Duplicate.fmt", args);
    	    		  // Three groups all named A in folder f produce one message, not two, because
    	    		  // an identical message is added only once.
    	    		  if( !errMsgs.contains(errMsg)){
    	    			  errMsgs.add(errMsg);
    	    		  }
    			  } else {
    		          pathPairs.add(thisPathPair);
    			  }
    		  }
    		}
    	}
    	return errMsgs;
    }   

	private void assertTreatmentNotExists(MAUser mauser, FolderDO folderDO,
			String name) throws MarketingExceptionHolder {
		boolean treatmentExists =  treatmentExists(mauser,folderDO,name);
		// The message arguments are the treatment name and the folder path, with null handled by
		// getFolderPathNoNull.
		if( treatmentExists){
			String resource = "Validation.CreateTreatment.AlreadyExist.fmt";
			Object[] args = new Object[2];
			args[0] = name;
			args[1] = MarketingIntegrationHelper.getFolderPathNoNull(folderDO);
			MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(resource, args);
		}
		
	}
	

}
