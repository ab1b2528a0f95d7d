/*
 * Adapts the generic dcm version DTOs to model-manager project versions. saveVersion copies a dcm
 * VersionDTO into a domain VersionDTO and then takes one of two paths. For an existing version it
 * writes general properties through the folder service and syncs the frozen flag through the
 * version service. For a new version it creates a folder through the repository service and writes
 * the generated values back. getVersions goes the other way, turning a project's domain versions
 * into dcm VersionDTOs. The four services are injected through setters and must be set before use.
 */
package com.ralnoro.modelmanager.edm.manager.impl;

import com.ralnoro.dcm.versions.dto.VersionDTO;
import com.ralnoro.dcm.versions.exception.DCMVersionsException;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.edm.manager.client.MMVersionFacadeInterface;
import com.ralnoro.modelmanager.manager.ModelManagerFacade;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class MMVersionFacade implements MMVersionFacadeInterface {
	private static Logger logger = Logger.getLogger(ModelManagerFacade.class
			.getName());
	private ProjectServiceInterface projectService;
	private MMFolderServiceInterface mmFolderService;
	private MMRepositoryServiceInterface mMRepositoryService;
	private VersionServiceInterface versionService;
	
	public MMVersionFacade() {		
	}
	
	public ProjectServiceInterface getProjectService() {
		return projectService;
	}

	public void setProjectService(ProjectServiceInterface projectService) {
		this.projectService = projectService;
	}
	
	public MMFolderServiceInterface getMmFolderService() {
		return mmFolderService;
	}

	public void setMmFolderService(
			MMFolderServiceInterface mmFolderService) {
		this.mmFolderService = mmFolderService;
	}
	
	public MMRepositoryServiceInterface getmMRepositoryService() {
		return mMRepositoryService;
	}

	public void setmMRepositoryService(
			MMRepositoryServiceInterface mMRepositoryService) {
		this.mMRepositoryService = mMRepositoryService;
	}
	
	public VersionServiceInterface getVersionService() {
		return versionService;
	}

	public void setVersionService(VersionServiceInterface versionService) {
		this.versionService = versionService;
	}	
	
	/**
	 * Fields map one-to-one onto the domain version, with the dcm id becoming the domain name and
	 * four custom attributes read by key, so customAttributes must be non-null. The caller's
	 * versionDTO itself is modified and returned.
	 */
	public VersionDTO saveVersion(VersionDTO versionDTO) throws DCMVersionsException {		
		com.ralnoro.modelmanager.domain.VersionDTO mmVersion = new com.ralnoro.modelmanager.domain.VersionDTO();		
		mmVersion.setDescription(versionDTO.description);
		mmVersion.setCreationDate(versionDTO.createdDate);
		mmVersion.setModificationDate(versionDTO.modifiedDate);
		mmVersion.setOwner(versionDTO.createdBy);
		mmVersion.setIsFrozen(versionDTO.finalized);		
		mmVersion.setName(versionDTO.id);
		mmVersion.setChampionModelId((String)versionDTO.customAttributes.get("championModelId"));
		mmVersion.setEntityKey((String)versionDTO.customAttributes.get("entityKey"));		
		mmVersion.setEntityUrl((String)versionDTO.customAttributes.get("entityUrl"));
		mmVersion.setUuid((String)versionDTO.customAttributes.get("uuid"));	
		// A non-null versionSk marks an existing version to update; a null one means a new version
		// is created under the project named by objectSK.
		if(versionDTO.versionSk != null) {
			try {		
				mmVersion.setId((String)versionDTO.versionSk);
				updateProjectVersion(mmVersion, (String)versionDTO.objectSK);	
				// The version service is called only when the stored frozen state differs from the
				// requested one; for example, stored false with finalized true calls freeze once,
				// and equal states make no call.
				if(versionService.isFrozen(mmVersion.getId()) != (boolean)versionDTO.finalized){
					if(versionDTO.finalized)
						versionService.freeze(mmVersion.getId());
					else	
						versionService.unfreeze(mmVersion.getId());
				}
			} catch (ServiceException ex) {
				// Checked service failures are logged and rethrown unchecked, since saveVersion
				// declares only DCMVersionsException.
				logger.error("Service exception", ex);
				throw new RuntimeException(ex);
			} catch (RemoteException ex) {
				logger.error("Remote exception", ex);
				throw new RuntimeException(ex);
			}				
		}else {
			try {
				MetadataDTO mmNewVersion = createProjectVersion(mmVersion, (String)versionDTO.objectSK);
				// Values the repository assigns on creation are copied back so the caller sees the
				// stored id, owner and date, and the full domain version is kept under the
				// "mmVersion" attribute.
				versionDTO.versionSk = mmNewVersion.getId();
				versionDTO.createdBy = mmNewVersion.getOwner();
				versionDTO.createdDate = mmNewVersion.getCreationDate();
				versionDTO.customAttributes.put("mmVersion", mmNewVersion);
			} catch (ServiceException ex) {
				logger.error("Service exception", ex);
				throw new RuntimeException(ex);
			} catch (RemoteException ex) {
				logger.error("Remote excpetion", ex);
				throw new RuntimeException(ex);
			}	
		}		
		return versionDTO;
	}
	
	/**
	 * Returns null when the type is not handled or loading fails, and an empty list when the
	 * project has no versions. objectSk may be a project id string, or a ProjectDTO whose id is
	 * used and whose version list is then replaced by the loaded versions.
	 */
	public List<VersionDTO> getVersions(Object objectSk, String objectType) {
		List<com.ralnoro.modelmanager.domain.VersionDTO> mmVersions = null;
		List<VersionDTO> versions = new ArrayList<VersionDTO>();
		if(canProvideForType(objectType)) {
			try {			
				if (objectSk instanceof String) {
					mmVersions= loadProjectVersions((String)objectSk);
				} else if (objectSk instanceof ProjectDTO) {		
					mmVersions= loadProjectVersions(((ProjectDTO)objectSk).getId());	
					((ProjectDTO)objectSk).setVersions(mmVersions);
				}
			} catch (RemoteException e1) {				
				return null;
			} catch (ServiceException e1) {				
				return null;
			}
			// Each domain version becomes one dcm VersionDTO in the same order; the owner serves
			// as both creator and modifier, edited is set to true, and the domain object travels
			// along under "mmVersion".
			for (com.ralnoro.modelmanager.domain.VersionDTO mmVersion: mmVersions) {
				VersionDTO version = new VersionDTO();
				version.objectSK = objectSk;				
				version.versionSk = mmVersion.getId();				
				version.edited = true;
				version.description = mmVersion.getDescription();
				version.objectType = "MM_PROJECT";
				version.createdBy = mmVersion.getOwner();
				version.createdDate = mmVersion.getCreationDate();
				version.modifiedBy = mmVersion.getOwner();
				version.modifiedDate = mmVersion.getModificationDate();
				version.id = mmVersion.getName();
				version.finalized = mmVersion.getIsFrozen();
				version.customAttributes = new HashMap();
				version.customAttributes.put("mmVersion", mmVersion);
				versions.add(version);			
			}			
			return (versions);
		}
		else
			return(null);
	}

	public VersionDTO getVersion(Object objectSk, String objectType)  {
		return(null);
	}

	public Boolean canProvideForType(String objectType) {		
		return(objectType.equals("MM_PROJECT"));	
	}
	
	public List<com.ralnoro.modelmanager.domain.VersionDTO>  loadProjectVersions(String projectId) throws RemoteException,
			ServiceException {

		List<com.ralnoro.modelmanager.domain.VersionDTO> existingVersions = getProjectService().getVersions(
				projectId);
		return existingVersions;
	}

	/**
	 * Update a version in a project.
	 *
	 * @param version
	 *            the version descriptor
	 * @param projectId
	 *            the project id
	 * @throws RemoteException
	 *             the remote exception
	 * @throws ServiceException
	 *             the service exception
	 */
	public void updateProjectVersion(com.ralnoro.modelmanager.domain.VersionDTO version, String projectId)
			throws RemoteException, ServiceException {

		List<com.ralnoro.modelmanager.domain.VersionDTO> existingVersions = getProjectService().getVersions(
				projectId);
		List<String> newChallengerModels = new ArrayList<String>();
		boolean deleteChampionModel = false;
		// The version folder's general properties, addressed by the version's id, are written
		// here; getGeneralProperties defines the keys.
		Map<String, String> generalProps = getGeneralProperties(version);
		getMmFolderService().setGeneralProperties(version.getId(), generalProps);
		if (deleteChampionModel) {
			getProjectService().unsetChallengerModels(projectId);
		}
	}
	
	public com.ralnoro.modelmanager.domain.VersionDTO createProjectVersion(
			com.ralnoro.modelmanager.domain.VersionDTO versionDesc, String projectId) throws RemoteException,
			ServiceException {

		
		// The repository creates the folder but answers with plain metadata, so the project's
		// versions are reloaded and searched for the matching id to return a full domain version.
		// Null is returned if none matches.
		MetadataDTO metaVersion = getmMRepositoryService()

				.createVersionFolder(versionDesc.getName(),
						versionDesc.getDescription(), projectId);

		List<com.ralnoro.modelmanager.domain.VersionDTO> versions = loadProjectVersions(projectId);
		com.ralnoro.modelmanager.domain.VersionDTO rtnVersion = null;
		for (com.ralnoro.modelmanager.domain.VersionDTO version : versions) {
			if (version.getId().equals(metaVersion.getId())) {
				rtnVersion = version;
				break;
			}
		}
		return rtnVersion;

	}

	
	/**
	 * Builds the string property map stored on a version folder, each value taken from the
	 * metadata, with the id stored under "SBIP".
	 */
	public Map<String, String> getGeneralProperties(MetadataDTO obj) {
		Map<String, String> props = new HashMap<String, String>(32);
		props.put("Name", obj.getName());
		// A missing creation date is replaced by the epoch (time 0) rendered by Date.toString, so
		// this key always holds a date string.
		if (obj.getCreationDate() != null) {
			props.put("CreationDate", obj.getCreationDate().toString());
		} else {
			Date crDate = new Date();
			crDate.setTime(0);
			props.put("CreationDate", crDate.toString());
		}
		props.put("ModificationDate", obj.getModificationDate().toString());
		props.put("Description", obj.getDescription());
		props.put("Owner", obj.getOwner());
		props.put("UUID", obj.getUuid());
		props.put("SMMPath", obj.getSmmPath());
		props.put("URL", obj.getEntityUrl());
		props.put("EntityKey", obj.getEntityKey());
		props.put("ReposId", "");
		props.put("SBIP", obj.getId());
		return props;
	}

}
