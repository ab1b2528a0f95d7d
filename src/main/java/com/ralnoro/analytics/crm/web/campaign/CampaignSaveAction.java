/*
 * Saves a campaign edited in the browser client and sends the refreshed campaign form back as XML.
 * executeImpl decodes the posted XML form with a type-restricted XStream and validates its code.
 * It then copies the edited values onto the open campaign kept in the session and picks one of
 * four paths: save new, overwrite, save as, or regular save. Save-as paths close the campaign and
 * reopen it under its new id. The session's open-campaign map is the shared state; every path ends
 * with the campaign stored in it under the id that is current after the save.
 */
package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.cm.client.ApprovalHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationEventDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.spring.client.CICoreClientContext;
import com.ralnoro.analytics.crm.util.client.CINameValidator;
import com.ralnoro.analytics.crm.web.CIWebException;
import com.ralnoro.analytics.crm.web.CIWebValidationException;
import com.ralnoro.analytics.crm.web.Log;
import com.ralnoro.analytics.crm.web.WebUtil;
import com.ralnoro.analytics.crm.web.session.SessionManagement;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action that reuses CampaignViewAction's session lookups, error handlers, form population
 * and XML writing.
 */
public class CampaignSaveAction extends CampaignViewAction {

	/**
	 * Always returns null, because the result or error is written straight to the response by
	 * toXML or the handler methods. The action argument is not read here.
	 */
	protected ActionForward executeImpl(String action,
			ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
			
		CampaignViewForm campForm = (CampaignViewForm) form;
		if (campForm == null)
			campForm = new CampaignViewForm();
	
		// The edited form arrives as XML in this parameter. A missing parameter fails on trim
		// inside the try and is reported through handleException like any parse error.
		String param = request.getParameter("requestCampaignForm");
		Log.getInstance(this.getClass()).debug("Form from Flex content:" + param);
		CampaignViewForm flexForm = null;
		try{
			// Aliases and type permissions must be registered before fromXML runs, or the XML
			// would not map onto CampaignViewForm and its nested objects.
			XStream xstream = WebUtil.getXStream();
	        aliasForTransformation(xstream);
	        aliasUDFValues(xstream);
	        restrictTypes(xstream);
			flexForm = (CampaignViewForm) xstream.fromXML(param.trim());	
		}catch(Exception e){
			Log.getInstance(this.getClass()).error("Failed to parse request param: "+param);
			super.handleException(e, new String[]{request.getParameter(CAMP_ID_REQ_PARAM)}, request, response);
			return null;
		}
        // Only the campaign code is checked. Any error is sent back and nothing is saved or
        // changed in the session.
        List<CIWebValidationException> ve = doValidation(flexForm);
        if (ve != null && ve.size() > 0 ){
        	Log.getInstance(this.getClass()).debug("Input data for saving campaign is invalid");
            super.handleCIWebException( (CIWebException[]) ve.toArray( new CIWebValidationException[0]), request, response);
        	return null;
        } 
		
        // Copies the posted values onto the Struts form, which is later filled with campaign data
        // and returned as XML.
        polulateCampForm(campForm, flexForm, param);

		CampaignManagerInterface campMgr = getSessionCampaignManager(request, response);
		MAConfigInterface maConfig = getMAConfig(request);
		MAUser maUser = getMAUser(request);
		String selectedDefId = campForm.getDefinition();
		Log.getInstance(this.getClass()).debug("Loading campaign definition with id:"+selectedDefId);
		CampaignInterface theCampaign = null;
		//first check if the campaign is in memory
		String campId = request.getParameter(CAMP_ID_REQ_PARAM);
		// The campaign must already be open in the session under the requested id. The posted
		// treatment list is merged against that campaign's persisted treatment universe.
		theCampaign = SessionManagement.getCampaignOpenMap(request).get(campId);
		campForm.setTreatmentList(updateTreatments(theCampaign, flexForm.getTreatmentList(), request));
		
		CampaignDO refData = theCampaign.getCampRefData();
		// Form values are written into the reference data before any branch below, so every save
		// path persists them.
		prepareCampRefData(request, refData, campForm, maUser, theCampaign);
	  	try{ 
			String folderPath = request.getParameter("folderPath");
			Map pathMap = (Map) request.getSession().getAttribute("fullPathFolderMap");
			FolderDO saveFolderInPara = null;
			// The target folder is looked up by full path in a session map. With no folderPath
			// parameter it stays null.
			if (folderPath != null)
				saveFolderInPara = (FolderDO) pathMap.get(folderPath);
			String nameInPara = flexForm.getName();
			boolean overwrite = false; 
			String overwritePara = request.getParameter("overwriteId");
			// Only the exact value "Yes" turns on overwrite. Any other value or no parameter means
			// a plain save.
			if("Yes".equals(overwritePara)) overwrite = true;
			
			// Reference data that has never been saved takes the new-campaign paths. Saved data
			// takes save-as or regular save.
			if (!refData.isSaved()){	
				//new campaign branch
				if (!overwrite){
					//plain save campaign
					saveNewCampaign(request, nameInPara, saveFolderInPara, theCampaign, 
							refData, maConfig, maUser);
				}else{
					//overwrite existing campaign with the new campaign content
					performSaveAsCamp(request, response, nameInPara, saveFolderInPara, theCampaign, 
							refData, Boolean.valueOf(overwrite), null, maConfig, campMgr, maUser);
					// performSaveAsCamp reopens the campaign under the id it has after saving, so
					// the session entry for that id replaces the local reference.
					theCampaign = SessionManagement.getCampaignOpenMap(request).get(theCampaign.getCampRefData().getId());
				}
			}else{
				//campaign already persisted
				boolean performSaveAs = false;
				String saveAs = request.getParameter("saveAs");
				// Save-as into the campaign's own folder under its own name is treated as an
				// overwrite of the campaign's own id. Any other target passes the request's
				// overwrite flag and lets getOverwriteId find a match.
				if ("saveAs".equals(saveAs)){
					String origCampId = campId;
					if (saveFolderInPara != null && 
							saveFolderInPara.getFullPathName().equals(refData.getFolder().getFullPathName())&& 
							refData != null && refData.getName().equals(nameInPara)){
							performSaveAsCamp(request, response, nameInPara, saveFolderInPara, theCampaign, 
								refData, true, refData.getId(), maConfig, campMgr, maUser);
					}else{
						performSaveAsCamp(request, response, nameInPara, saveFolderInPara, theCampaign, 
							refData, overwrite, null, maConfig, campMgr, maUser);
					}
					// After save-as the campaign carries a new id. campId is switched to it so the
					// final put stores the reopened campaign under that id, and the entry under
					// the old id is removed.
					CampaignDO newCampRef = theCampaign.getCampRefData();
					campId = newCampRef.getId();
					theCampaign = SessionManagement.getCampaignOpenMap(request).get(campId);
					CampaignInterface campaign =SessionManagement.getCampaignOpenMap(request).remove(origCampId);
				}else{
					//regular save
					theCampaign.updateCampRefData(refData);
					// A plain save of an already persisted campaign keeps its id and stays open.
					theCampaign.saveCampaign();
				}						
			}
		}catch(CIWebException ce){
			super.handleCIWebException(ce, request, response);
			return null;
		}catch(ApplicationException ae){
			String[] params = {campId};
			super.handleAppException(ae, params, request, response);
			return null;
		} catch(Exception ae){
			String[] params = {campId};
			super.handleException(ae, params, request, response);
			return null;
		}
		
		Log.getInstance(this.getClass()).debug("persistStatus: "+refData.isSaved());
		// Reads the reference data again from the campaign, since a save-as path replaced
		// theCampaign.
		CampaignDO newCampRef = theCampaign.getCampRefData();
		//populate the data to form and set it to HttpServletResponse
		super.polulateFormWithCampData(request, response, campForm, campMgr, theCampaign, newCampRef, campId);
		// Stores the campaign under the id current after saving, so the next request with that id
		// finds it.
		SessionManagement.getCampaignOpenMap(request).put(campId, theCampaign);
		super.toXML(response, campForm);
		return null;
	}
	
	/**
	 * Denies every type first, then allows null, primitives, String, the Collection, Map and Date
	 * hierarchies, the application's own packages and java.math. Anything else in the posted XML
	 * makes fromXML throw.
	 */
	private void restrictTypes(XStream xstream) {
		xstream.addPermission(NoTypePermission.NONE);
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.allowTypes(new Class[] { String.class });
		xstream.allowTypeHierarchy(Collection.class);
		xstream.allowTypeHierarchy(Map.class);
		xstream.allowTypeHierarchy(Date.class);
		xstream.allowTypesByWildcard(new String[] { "com.ralnoro.analytics.crm.**", "java.math.*" });
	}

	/**
	 * Saves under overwriteId when one is given or found, otherwise as a new copy. It then closes
	 * the campaign and reopens it from the manager under its resulting id, storing it in the
	 * session open map.
	 */
	private  void performSaveAsCamp(HttpServletRequest request, 
			HttpServletResponse response, String nameInPara, FolderDO saveFolderInPara,
			CampaignInterface theCampaign, CampaignDO refData, Boolean overwrite, String overwriteId,
			MAConfigInterface maConfig, CampaignManagerInterface campMgr, MAUser maUser)
	   throws CIWebException, ApplicationException, Exception{
		
		// The current user becomes owner of the copy.
		if (maUser != null)
			refData.setOwner(maUser.getUserName());
		String retainCode = request.getParameter("retainCode");
		boolean retCode = false;
		// Only the exact string "true" keeps the code. It is passed to saveCampaignAs as its last
		// argument.
		if ("true".equals(retainCode))
			retCode = true;
		if (overwriteId == null){
			// With no explicit id, looks for an existing campaign with this name in the target
			// folder. The result may be null.
			overwriteId = getOverwriteId(request, response, nameInPara, saveFolderInPara);
		}
		// The overwrite path skips name validation. The copy path validates and reserves the name
		// when a folder is given. In both paths read-only reference data is not pushed into the
		// campaign before saving.
		if (overwrite.booleanValue()) {
			if (!refData.isReadOnly()){
				theCampaign.updateCampRefData(refData);
			}
			theCampaign.saveCampaignAs(overwriteId, nameInPara, saveFolderInPara, retCode);
		} else {
			if (saveFolderInPara != null){
				String validationErrors = validateCampName(request, nameInPara, saveFolderInPara, maConfig);
				if (validationErrors != null){
					CIWebException ce = new CIWebException();
					ce.setResourceKey(validationErrors);
					ce.setParameters(new String[]{nameInPara});
					// The resource key selects the message and the name is its parameter. The
					// exception reaches the CIWebException handler in executeImpl.
					throw ce;
				}
			}
			if (!refData.isReadOnly()){
				theCampaign.updateCampRefData(refData);
			}
			theCampaign.saveCampaignAs(overwriteId, nameInPara, saveFolderInPara, retCode);
		}
		
		CampaignDO newCampRef = theCampaign.getCampRefData();
		String campId = newCampRef.getId();
		// A failed close is only logged. The campaign is still reopened under the new id.
		try{
			theCampaign.closeCampaign();
			Log.getInstance(this.getClass()).debug("Campaign " + campId + " was closed.");
		}catch(ApplicationException ae){
			Log.getInstance(this.getClass()).error("Could NOT close campaign " + campId);
		}
		// The arguments after campId are passed exactly as shown, and the result replaces any
		// session entry for this id.
		theCampaign = CampaignCommon.retrieveCampaign(campId, false, request, campMgr, true);
		SessionManagement.getCampaignOpenMap(request).put(campId, theCampaign);
		// Keeps the session's id-to-folder map in step with the saved copy, since getOverwriteId
		// reads it to match names in folders.
		Map map = (Map) request.getSession().getAttribute("folderMap");
		if (map != null)
			map.put(campId, newCampRef.getFolder());
	}

	/**
	 * First save of a campaign. Posted name, folder and the current user as owner replace the
	 * reference values before the name is checked and saved.
	 */
	private void saveNewCampaign(HttpServletRequest request, String nameInPara, 
			FolderDO saveFolderInPara, CampaignInterface theCampaign, 
			CampaignDO refData, MAConfigInterface maConfig, MAUser maUser) 
	throws CIWebException, ApplicationException, Exception{
		if (nameInPara != null && !nameInPara.equals(refData.getName()))
			refData.setName(nameInPara);
		if(saveFolderInPara != null && !"".equals(saveFolderInPara))
			refData.setFolder(saveFolderInPara);
		if (maUser != null)
			refData.setOwner(maUser.getUserName());
		// The name is checked only when a folder is set. An invalid or taken name throws a
		// CIWebException with the message key and the name, and nothing is saved.
		if (refData.getFolder() != null){
			String validationErrors = validateCampName(request, refData.getName(), refData.getFolder(), maConfig);
			if (validationErrors != null){
				CIWebException ce = new CIWebException();
				ce.setResourceKey(validationErrors);
				ce.setParameters(new String[]{refData.getName()});
				throw ce;
			}
		}
		// Reference data must be pushed into the campaign before saveCampaign, or the edited
		// values would not be stored.
		theCampaign.updateCampRefData(refData);
		theCampaign.saveCampaign();		
	}
	
	/**
	 * Copies the editable fields of the decoded form onto the Struts form. When the Struts form
	 * has no definition, the raw posted XML string is stored as its definition.
	 */
	private void polulateCampForm(CampaignViewForm campForm, CampaignViewForm flexForm, String param){
		if(campForm.getDefinition() == null || "".equals(campForm.getDefinition()))
			campForm.setDefinition(param);
		if(flexForm != null){
			campForm.setCode(flexForm.getCode());
			campForm.setDescription(flexForm.getDescription());	
			campForm.setMinBudget(flexForm.getMinBudget());
			campForm.setMaxBudget(flexForm.getMaxBudget());
			campForm.setMinNumOffers(flexForm.getMinNumOffers());
			campForm.setMaxNumOffers(flexForm.getMaxNumOffers());
			campForm.setStatus(flexForm.getStatus());
			campForm.setUDFList(flexForm.getUDFList());
			campForm.setCheckList(flexForm.getCheckList());
			campForm.setUserRoles(flexForm.getUserRoles());
			campForm.setNotificationsList(flexForm.getNotificationsList());
		}
	}
	
	/**
	 * Applies the edited form values to the campaign's reference data, user-defined fields,
	 * checklist, roles, notifications and treatment universe. Nothing is saved here.
	 */
	private void prepareCampRefData(HttpServletRequest request, CampaignDO refData, CampaignViewForm campForm, MAUser maUser, CampaignInterface theCampaign) throws ApplicationException, Exception  {
			if ((refData.getDefinition().isApprovalRequired()) && (refData.isApprovalProcessUsed())){
				Log.getInstance(this.getClass()).debug("Approval required");
			}
		
			String codeEntered = campForm.getCode();
			// A null code or the marker "autoCode", in any letter case, leaves the stored code
			// unchanged.
			if ( codeEntered != null && codeEntered.compareToIgnoreCase("autoCode") != 0 ) {
				refData.setCode(codeEntered);	
			}		
			refData.setDescription(campForm.getDescription());
			refData.setMinBudget(campForm.getMinBudget());
			refData.setMaxBudget(campForm.getMaxBudget());
			refData.setMinNumOffers(campForm.getMinNumOffers());
			refData.setMaxNumOffers(campForm.getMaxNumOffers());
        	// The status object from the form must not be null, or this line throws.
        	CampaignDataHelper.getCampOccur(refData).setStatusId(campForm.getStatus().getId());
			// These three flags are set to the same values on every save, whatever the form holds.
			refData.setIsShared(true);
			refData.setHasCellRefs(false);
			refData.setHasAudience(false);

			List udfList = refData.getDefinition().getBriefData().getUserDefinedFields(); 
			List newList = campForm.getUDFList(); 
			// A failure while merging field values is logged and the save goes on with whatever
			// was merged.
			try{
				updateUDFs( udfList, newList);
			}catch (Exception e){
				Log.getInstance(CampaignSaveAction.class).error("Failed to update UDFs");
			}

			refData.getDefinition().getCheckListItems(); 

			List newItems = campForm.getCheckList(); 
			
			// Posted checklist items are matched to the definition's items by id. Items with no
			// match are ignored, and a status is copied only when it differs.
			if (newItems != null){
				for ( Iterator iter = newItems.iterator(); iter.hasNext(); ) {
					ChecklistBasicDO  newItem = (ChecklistBasicDO)iter.next();
					String id = newItem.getId();
					CheckListItemDO oldItem = refData.getDefinition().getCheckListItemById(id);
					if (oldItem != null) {
						try{
							updateUDFs( oldItem.getUserDefinedFields(), newItem.getCustomDetails());
						}catch (Exception e){
							Log.getInstance(CampaignSaveAction.class).debug("Failed to update Checklist UDFs");
						}
	                 }
					 if (oldItem != null && !newItem.getStatus().equals(oldItem.getStatus())) {
	       				oldItem.setStatus(newItem.getStatus());
					 }
				}
			}
 
			// Roles are merged only when the form sends at least one, with the current user's name
			// as owner. An empty list leaves the roles as they are.
			if (campForm.getUserRoles() != null && !campForm.getUserRoles().isEmpty()) {
				List roles = theCampaign.getUserRoles();
				String owner = maUser.getUserName(); //for user roles
				roles = CampaignCommon.updateRoles(roles, campForm.getUserRoles(), owner);
				theCampaign.setUserRoles(roles);
			} 

			// Posted notification event states are applied to the flow's notifications, and the
			// changed list is written back to the flow.
			FlowInterface flow = theCampaign.getFlow();
			List ndos = flow.getAllNotifications();
			List newNotificationItems = campForm.getNotificationsList();
			applyEventsChanges(request, ndos, newNotificationItems);
			flow.updateNotifications(ndos);
			// Runs after the role update above, so the approval edit rights use the flow's current
			// roles.
			ApprovalHelper.allowEditForApprovalUsers(refData, theCampaign.getFlow().getFlowDO().getUserRoles());
			// Sets the treatment list built by updateTreatments, which may be null.
			refData.setTreatmentUniverse(campForm.getTreatmentList());

	}

	//apply notification status changes to the campaign notifications list
	private void applyEventsChanges(HttpServletRequest request, List oldNotifs, List newNotifs) throws Exception{
		//first, apply notification changes if any
		if (oldNotifs == null || oldNotifs.isEmpty())
			return;
		//loop through posted notifications			   
		if (newNotifs != null && !newNotifs.isEmpty()) {
			// Each posted event is offered to every existing notification. For example, two posted
			// notifications with three events each against four existing ones make 24 calls.
			for(int i=0; i < newNotifs.size(); i++) {
				NotificationDO newNotifItem = (NotificationDO) newNotifs.get(i);

				List newEvents = newNotifItem.getEvents();
				for (int j = 0; j < newEvents.size(); j++) {
					NotificationEventDO newEventItem = (NotificationEventDO) newEvents.get(j);
					applyEventChange(request, oldNotifs, newEventItem);
				}
			}            			
	 	}
	}

	//looking for matched old notification event and apply status change
	private void applyEventChange(HttpServletRequest request, List oldNotifs, NotificationEventDO newEventItem) throws Exception{
		// No matching is done here. Each existing notification receives the event, and
		// applyNotificationEventChange decides whether it applies.
		for (int i=0; i < oldNotifs.size(); i++){
			NotificationDO oldNotifItem = (NotificationDO) oldNotifs.get(i);
			applyNotificationEventChange( request, oldNotifItem, newEventItem);
		}
	} 

	/**
	 * Merges posted field values into the existing ones, pairing fields by name without regard to
	 * case. Only the first posted field with a matching name is used, and existing fields with no
	 * match keep their values.
	 */
	private void updateUDFs(List udfList, List newList){
		if(udfList != null && newList != null){
			for(Iterator oldVal = udfList.iterator(); oldVal.hasNext();) {
				FieldInfoDO oldValue = (FieldInfoDO)oldVal.next();
				for(Iterator newVal = newList.iterator(); newVal.hasNext();) {
					FieldInfoDO newValue = (FieldInfoDO)newVal.next();
					if(!oldValue.getName().equalsIgnoreCase(newValue.getName()))
						continue;
					
					// For data type 6 an empty LinkDO is created first so the copy below has an
					// object to fill when a value arrives for a field that had none.
					if(null == oldValue.getValue() && null != newValue.getValue() ){
						if (oldValue.getDataType() == 6) {
							LinkDO link = new LinkDO();
							oldValue.setValue(link);
						}							
					}
						
					// Type 6 values are LinkDO objects. A null posted link clears the field, and
					// otherwise link and label are copied into the existing object.
					if(oldValue.getDataType() == 6){
						LinkDO newLink = (LinkDO) newValue.getValue();
						if(newLink == null){
							oldValue.setValue(null);
							break;
						}
						LinkDO updatedLink = (LinkDO) oldValue.getValue();
						updatedLink.setLink(newLink.getLink());
						updatedLink.setLabel(newLink.getLabel());
						oldValue.setValue(updatedLink);
					}else if(oldValue.getDataType() == 5){
						// For multi-value type 5 fields the existing list is cleared and refilled
						// with fresh copies of the posted entries. It stays null only when both
						// lists are empty or null.
						if(oldValue.isAllowMultipleValues()){
							ArrayList updatedListValues = (ArrayList) oldValue.getValue();
							ArrayList newListValues = (ArrayList) newValue.getValue();
							if(updatedListValues == null){
								if(newListValues == null || newListValues.size() == 0)
									break;
								else{
									updatedListValues = new ArrayList();
								}
							}
							updatedListValues.clear();
							if(newListValues != null && newListValues.size()>0){
								for(int i=0; i<newListValues.size(); i++){
									ListValueDisplayDO val = new ListValueDisplayDO();
									ListValueDisplayDO nVal = (ListValueDisplayDO)newListValues.get(i);
									val.setDisplayValue(nVal.getDisplayValue());
									val.setValue(nVal.getValue());
									updatedListValues.add(val);
								}
							}
							oldValue.setValue(updatedListValues);
						}else{
							ListValueDisplayDO updatedListValue = null;
							ListValueDisplayDO newListValue = (ListValueDisplayDO) newValue.getValue();
							ListValueDisplayDO nVal = new ListValueDisplayDO();
							// A dynamic external list field stores its single selection inside a
							// list: the old list is emptied and holds one copy of the posted
							// value, or stays empty when none is posted.
							if(oldValue.isExternalListRefDynamic()){
								ArrayList vList = null;
								ArrayList nList = null;
								try{
									vList = (ArrayList) oldValue.getValue();
								}catch(ClassCastException e){
									Log.getInstance(CampaignSaveAction.class).debug("oldValue is blank");
								}
								if(vList == null){
									vList = new ArrayList();
								}
								vList.clear();
								
								if(newListValue != null){
									try{
										nList = (ArrayList) newValue.getValue();
									}catch(ClassCastException e){
										Log.getInstance(CampaignSaveAction.class).debug("newValue is blank");
									}
									nVal.setDisplayValue(newListValue.getDisplayValue());
									nVal.setValue(newListValue.getValue());
									vList.add(nVal);
								}
								oldValue.setValue(vList);
							}else{
								// A single-value field updates the existing object in place, takes
								// a copy of the posted value when there was none, or becomes null
								// when nothing is posted.
								updatedListValue = (ListValueDisplayDO) oldValue.getValue();
								if(newListValue == null){
									updatedListValue = null;
								}else if(updatedListValue != null){
									updatedListValue.setValue(newListValue.getValue());
									updatedListValue.setDisplayValue(newListValue.getDisplayValue());
								}else{
									if(newListValue != null){
										nVal.setValue(newListValue.getValue());
										nVal.setDisplayValue(newListValue.getDisplayValue());
										updatedListValue = nVal;
									}
								}
								oldValue.setValue(updatedListValue);
							}
						}
					}else if(oldValue.getDataType() == 1 || oldValue.getDataType() == 0){
						// For types 1 and 0 a null posted value clears the default as well, so no
						// default reappears in place of the removed value.
						if (newValue.getValue() == null){
							if (oldValue.getDefaultValue() != null){
								oldValue.setDefaultValue(null);
							}
							oldValue.setValue(null);
						}else{
							oldValue.setValue(newValue.getValue());
						}
					}else{
						oldValue.setValue(newValue.getValue());
					}					
					// Leaves the inner loop after the first name match, so duplicate posted names
					// after it are ignored.
					break;
				}
			}
		}
	}
	
	/**
	 * Builds the treatment list to store. An empty or null posted list returns null. With no
	 * persisted treatments every posted treatment is loaded fresh, and otherwise each one is
	 * either loaded fresh or replaced by its persisted copy.
	 */
	private List updateTreatments(CampaignInterface theCampaign, List treatmentList, HttpServletRequest request) throws Exception{
		List persisted = (List) theCampaign.getCampRefData().getTreatmentUniverse();
		boolean hasUniverse = false;
		if(persisted != null && persisted.size()>0)
			hasUniverse = true;
		List results = null; 
		if(treatmentList != null && treatmentList.size()>0){
			results = new ArrayList();
			TreatmentInterface ti = WebUtil.getTreatmentService(request);
			for(int i=0; i<treatmentList.size(); i++){
				TreatmentDO newItem = (TreatmentDO) treatmentList.get(i);
				if(hasUniverse){
					if (isNotPresent(persisted, newItem)){
						//new treatment branch
						addTreatment(request, results, ti, newItem);
					}else{
						//existed treatment branch
						TreatmentDO tdo = findTreatment(persisted, newItem);
						// Existing treatments that ignore changes keep the persisted copy. One
						// marked deleted is kept only when its ignore version is 0, and then its
						// persisted copy is reset to 0.
						if(newItem.isIgnoringChanges()){
							results.add(tdo);
						}
						if( newItem.isDeletedInBC()){
							if (newItem.getIgnoreChangesUpToVersion() == 0){
								tdo.setIgnoreChangesUpToVersion(0);
								results.add(tdo);
							}
						}else if(!newItem.isIgnoringChanges()){
							// Example: a posted ignore version of 3 with a real version of 4 and a
							// persisted real version of 2 is not equal and is greater, so the
							// persisted copy is kept with its ignore version set to 3. Equal
							// versions, or an ignore version at or below the persisted one, load a
							// fresh copy.
							if(newItem.getIgnoreChangesUpToVersion() == newItem.getRealVersion()){
								addTreatment(request, results, ti, newItem);
							}else if(newItem.getIgnoreChangesUpToVersion() > tdo.getRealVersion()){
								tdo.setIgnoreChangesUpToVersion(newItem.getIgnoreChangesUpToVersion());
								results.add(tdo);
							}else{
								addTreatment(request, results, ti, newItem);
							}
						}
					}
				}else{
					//no treatment is persisted
					addTreatment(request, results, ti, newItem);
				}
			}
    	}
		return results;
	}
	
	/**
	 * Matches ids without regard to case and returns the first match, or null when none matches.
	 */
	private TreatmentDO findTreatment(List treatmentList, TreatmentDO matchingTDO){
		TreatmentDO tdo = null;
		for(int j=0; j<treatmentList.size(); j++){
           tdo = (TreatmentDO) treatmentList.get(j);
           if(matchingTDO.getId().equalsIgnoreCase(tdo.getId())){
        	   return tdo;
           }
		}
		return null;
	}
	
	/**
	 * Internally managed treatments are reloaded from the treatment service. A load failure is
	 * logged and that treatment is left out of the result. Otherwise the session's external
	 * treatment cache is used.
	 */
	private void addTreatment(HttpServletRequest request, List results, TreatmentInterface ti, TreatmentDO newItem) throws Exception{
		if(!WebUtil.useExternalTreatments(request)){
			TreatmentDO tdo = null;
			try{
				tdo = ti.loadTreatment(WebUtil.getSID(request), newItem.getId(), true);
			}catch(Exception e){
				Log.getInstance(this.getClass()).error("Could not load treatment "+newItem.getName(), e);
			}
			if(tdo != null)
				results.add(tdo);
			
		}else{
			getCachedTreatments(request, results, newItem);
		}
	}
	
	/**
	 * Adds the first cached treatment whose id matches without regard to case. With no cache or no
	 * match nothing is added.
	 */
	private void getCachedTreatments(HttpServletRequest request, List results, TreatmentDO newItem){
		List cache = (List) request.getSession().getAttribute("maExternalTreatments");
		String added = newItem.getId();
		TreatmentDO tdo = null;
		if(cache != null){
			for(int k=0; k<cache.size(); k++){
				tdo = (TreatmentDO) cache.get(k);
				String found = tdo.getId();
				if(found.equalsIgnoreCase(added)){
					results.add(tdo);
					break;
				}
			}
		}
	}
	
	/**
	 * Returns true when no persisted treatment has the same id, ignoring case.
	 */
	private boolean isNotPresent(List persisted, TreatmentDO newItem){
		TreatmentDO tdo;
		boolean notPresent = true;
		for(int i=0; i<persisted.size(); i++){
           tdo = (TreatmentDO) persisted.get(i);
           if(tdo.getId().equalsIgnoreCase(newItem.getId())){
        	   notPresent = false;
        	   break;
           }
		}
		return notPresent;
	}
	
	/**
	 * Returns the id of an existing campaign with the same name in the given folder. The session's
	 * name and folder maps are checked first and the campaign manager's list for the folder
	 * second. Returns null for a null name or when neither source matches.
	 */
	private String getOverwriteId(HttpServletRequest request, HttpServletResponse response, String campName, FolderDO folderDO) throws Exception{
	    if (campName == null)
	    	return null;
	    CampaignManagerInterface campMgr = getCampaignManager(request, response);
	    Map campMap = (Map) request.getSession().getAttribute("nameMap");
	    Map folderMap = (Map) request.getSession().getAttribute("folderMap");
	    Set entries = campMap.entrySet();
	    Iterator it = entries.iterator();
	    while (it.hasNext()){
	    	Map.Entry entry = (Map.Entry) it.next();
	    	Object key = entry.getKey();
	    	String value = (String) entry.getValue();
	    	if (campName.equals(value)){
	    		FolderDO curFolder = (FolderDO)folderMap.get(key);
	    		if (curFolder != null && folderDO.getFullPathName().equals(curFolder.getFullPathName()))
	    			return (String) key;
	    	}	
	    }
	    // Names from the manager are compared exactly, and the first match wins.
	    List campList = campMgr.getCampaignsConciseInfo(getSID(request), folderDO, "CannedFilter1");
	    Iterator campIt = campList.iterator();
	    CampaignConciseInfoDO campaign;
	    for (int i = 0; i < campList.size(); i++){
	    	campaign = (CampaignConciseInfoDO)campList.get(i);
	    	if (campName.equals(campaign.getName()))
	    		return  campaign.getId();
	    }
	    return null;
	}	
	
	/**
	 * Returns null for a valid code, otherwise an error tied to the campCode field.
	 */
	private CIWebValidationException validateCampaignCode(CampaignViewForm campForm) {
		boolean rval = AppHelper.validateCode(campForm.getCode());
		if (rval) {
			return null; // valid
		}
		CIWebValidationException ve = new CIWebValidationException();
		ve.setFieldName("campCode");
		ve.setResourceKey("campaign.code.invalid.txt");
		return ve;
	}

	/**
	 * Always returns a list, which is empty when the input is valid.
	 */
	private List<CIWebValidationException> doValidation(CampaignViewForm campForm) {
		List<CIWebValidationException> exList = new ArrayList<CIWebValidationException>();
		CIWebValidationException ve = validateCampaignCode(campForm);
		if (ve != null){
			exList.add(ve);
		}
		return exList;
	}
	
	/**
	 * Message keys returned by validateCampName and used by the save methods as resource keys.
	 */
	private String INVALID_NAME_KEY = "save.error.invalid.txt";
	private String DUP_NAME_KEY = "save.error.dupname.txt";
	
	/**
	 * Returns null when the name is usable, or the key of the first failed check. An empty name
	 * and a name the validator rejects give the invalid key, and a name not accepted for the
	 * folder gives the duplicate key. checkAndReserveName is called only after both local checks
	 * pass.
	 */
	private String validateCampName(HttpServletRequest request, String name, FolderDO folderDO, MAConfigInterface maConfig) throws Exception{
		if ("".equals(name))
			return INVALID_NAME_KEY;
		CINameValidator validator = CICoreClientContext.getInstance().getCINameValidator();
		boolean isValid = validator.isValidCIName(name);
		if (!isValid){
			return INVALID_NAME_KEY;
		}
		isValid = maConfig.checkAndReserveName(getSID(request), name, folderDO, "MACampaign");
		if (!isValid){
			return DUP_NAME_KEY;
		}
		return null;
	}
	
}
