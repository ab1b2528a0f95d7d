/*
 * Supplies workflow display details for model projects. canProvideForType accepts only the type
 * string "MM_PROJECT". getObjectInformation wraps the project and version ids in a one-entry
 * request, asks the repository service of the injected EDMMMFacade for their names, and copies the
 * answer into an ObjectInformationDTO. setMmFacade must be called before getObjectInformation.
 */
package com.ralnoro.modelmanager.edm.manager.impl;

import com.ralnoro.dcm.workflow.dto.ObjectInformationDTO;
import com.ralnoro.modelmanager.domain.ProjectVersionInfoDTO;
import com.ralnoro.modelmanager.edm.manager.client.MMCommonWorkflowFacadeInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class MMCommonWorkflowFacade implements MMCommonWorkflowFacadeInterface{
	
	private EDMMMFacade mmFacade;
	
		
	public EDMMMFacade getMmFacade() {
		return mmFacade;
	}



	public void setMmFacade(EDMMMFacade mmFacade) {
		this.mmFacade = mmFacade;
	}



	public Boolean canProvideForType(String objectType) {
		boolean canProvide = objectType.equals("MM_PROJECT");	
		return(canProvide);
	}
	
	public ObjectInformationDTO getObjectInformation(String objectId, String versionId, String objectType) {
		ObjectInformationDTO info = new ObjectInformationDTO();
		ProjectVersionInfoDTO projVersInfo = new ProjectVersionInfoDTO();		
		projVersInfo.setProjUUID(objectId);
		projVersInfo.setVersionUUID(versionId);
		List<ProjectVersionInfoDTO> projVerList = new ArrayList<ProjectVersionInfoDTO>();
		projVerList.add(projVersInfo);
		try {
			// The service answer replaces the request list; on a ServiceException or
			// RemoteException the trace is printed and the one-entry request list stays in place.
			projVerList = mmFacade.getMMRepositoryService().getProjectVersionNames( projVerList);	
		} catch (ServiceException e1) {				
			e1.printStackTrace();
		} catch (RemoteException e1) {			
			e1.printStackTrace();
		}			
		info.setObjectType(objectType); 
		info.setObjectId(objectId);
		// An empty answer means no project matched, so fixed placeholder texts fill the name
		// fields; otherwise only the first entry is read.
		if(projVerList.size() == 0)
		{
			info.setObjectName("Model Project not found");
			info.setVersionId("");
			info.setVersionName("");			
		}
		else
		{
			info.setObjectName(projVerList.get(0).getProjName()); 			
			info.setVersionId(versionId);
			info.setVersionName(projVerList.get(0).getVersionName());
			info.setObjectType(objectType);
			// When the caller passed no project id, the id reported back by the repository is used
			// instead.
			if(objectId == null || objectId.length() == 0)
				info.setObjectId(projVerList.get(0).getProjUUID());
		}			
		return(info);
	}
}
