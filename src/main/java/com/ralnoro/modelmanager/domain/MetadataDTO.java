/*
 * Copies the fields of a repository metadata object into a plain serializable holder, so they can
 * travel without the source object. The copying constructor reads the name, dates, keys and type,
 * and resolves an SMM path from the entity key. For folder objects it also adds the owner and a
 * fallback description, and for MMContent types it can pull previous version names. The is...
 * methods classify the copied type string against fixed lists of folder, model and project type
 * names.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.core.UUIDInfoImpl;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.ClassificationModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.ClusteringModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.MiningModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.PredictionModelInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.List;
import java.util.Locale;

/**
 * This object will represent an underlying MetadataObject
 * 
 */
public class MetadataDTO implements Serializable {

	private static final long serialVersionUID = 310L;
	private String id;
	private String name;
	private String description;
	private java.util.Date creationDate;
	private java.util.Date modificationDate;
	private String owner;
	private String uuid;
	private String smmPath;
	private String entityUrl;
	private String entityKey;
	private String type;
	private String typeDisplayName;

	/**
	 * Raw list filled from getPreviousVersionNames; it stays null unless version info was
	 * requested for an MMContent object.
	 */
	private List versions;

	public MetadataDTO () {
	}

	/**
	 * Same as the two-argument form with addVersionInfo true, so previous version names are read
	 * for MMContent objects.
	 */
	public MetadataDTO (MetadataInterface metadata) throws ServiceException, RemoteException {
		this(metadata, true);
	}

	public MetadataDTO (MetadataInterface metadata, boolean addVersionInfo) throws ServiceException, RemoteException {
		// id stays null when the source has no path URL.
		if(metadata.getPathUrl() != null) {
			this.setId(metadata.getPathUrl().toString());
		}
		this.setName(metadata.getName());
		this.setDescription(metadata.getDescription());
		this.setEntityKey(metadata.getEntityKey());
		this.setEntityUrl(metadata.getEntityURL());
		DateFormat.getDateTimeInstance
	    (DateFormat.MEDIUM, DateFormat.MEDIUM,
	    		Locale.getDefault());
		this.setCreationDate(metadata.getCreateDate());
		this.setModificationDate(metadata.getModifyDate());
		this.setUuid(metadata.getGUID());
		this.setType(metadata.getType());
		// The SMM path is looked up from the entity key through the UUIDInfoImpl singleton rather
		// than read from the metadata.
		this.setSmmPath(UUIDInfoImpl.getInstance().getSMMPath(metadata.getEntityKey()));
		if (metadata instanceof MMFolderInterface){
			this.setOwner(((MMFolderInterface)metadata).getOwner());
			// Folder objects supply their own description only when the general one came back null
			// or empty.
			if(this.getDescription() == null || this.getDescription().equals("")) {
				this.setDescription(((MMFolderInterface)metadata).getDescription());
			}
		}
		if(addVersionInfo) {
			// The type test ignores case, so mmcontent also matches; any other type leaves
			// versions null.
			if(metadata.getType().equalsIgnoreCase("MMContent")) {
				this.setVersions(metadata.getPreviousVersionNames());
			}
		}
	}

	
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the creationDate
	 */
	public java.util.Date getCreationDate() {
		return creationDate;
	}
	/**
	 * @param creationDate the creationDate to set
	 */
	public void setCreationDate(java.util.Date creationDate) {
		this.creationDate = creationDate;
	}
	/**
	 * @return the modificationDate
	 */
	public java.util.Date getModificationDate() {
		return modificationDate;
	}
	/**
	 * @param modificationDate the modificationDate to set
	 */
	public void setModificationDate(java.util.Date modificationDate) {
		this.modificationDate = modificationDate;
	}
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}


	public String getUuid() {
		return uuid;
	}


	public void setUuid(String uuid) {
		this.uuid = uuid;
	}


	public String getSmmPath() {
		return smmPath;
	}
	    

	public void setSmmPath(String smmPath) {
		this.smmPath = smmPath;
	}

	public String getEntityUrl() {
		return entityUrl;
	}


	public void setEntityUrl(String entityUrl) {
		this.entityUrl = entityUrl;
	}


	public String getEntityKey() {
		return entityKey;
	}


	public void setEntityKey(String entityKey) {
		this.entityKey = entityKey;
	}


 	public String getType() {
 		return type;
 	}


 	public void setType(String type) {
 		this.type = type;
 	}


	public List getVersions() {
		return versions;
	}


	public void setVersions(List versions) {
		this.versions = versions;
	}


	public String getTypeDisplayName() {
		return typeDisplayName;
	}


	public void setTypeDisplayName(String typeDisplayName) {
		this.typeDisplayName = typeDisplayName;
	}


	/**
	 * Matches the type against five folder-like names with case-sensitive equals, unlike the model
	 * and project checks below. type must be set, or the comparison throws NullPointerException.
	 */
	public boolean isFolderInterface(){
		boolean rtnVal = false;
		String[] folderTypeArray = {"Folder", "RootFolder", "MMFolder", "ModelGroup", "Project"};
		for (int i = 0; i < folderTypeArray.length ; i++) {			
			if (this.type.equals(folderTypeArray[i])) {
				rtnVal = true;
				break;
			}
		}
		return rtnVal;
	}

	/**
	 * Returns true when the type equals any of the five model type constants, ignoring case. It
	 * also needs a non-null type.
	 */
	public boolean isModelInterface() {
		boolean result = false;
		String[] modelType = {AnalyticalModelInterface.ANALYTICALMODEL_TYPE, 
							  ClassificationModelInterface.CLASSIFICATIONMODEL_TYPE, 
							  ClusteringModelInterface.CLUSTERINGMODEL_TYPE,
							  MiningModelInterface.MININGMODEL_TYPE,
							  PredictionModelInterface.PREDICTIONMODEL_TYPE};
		
		for(int i = 0; i < modelType.length; i++) {
			if (this.type.equalsIgnoreCase(modelType[i])) {
				result = true;
				break;
			}
		}
		return result;
		
	}
	
	/**
	 * Amounts to a case-insensitive comparison with Project. Project also counts as a folder in
	 * isFolderInterface.
	 */
	public boolean isProjectInterface() {
		boolean result = false;
		String[] projectType = {"Project"};
		
		for(int i = 0; i < projectType.length; i++) {
			if (this.type.equalsIgnoreCase(projectType[i])) {
				result = true;
				break;
			}
		}
		return result;
		
	}

	/**
	 * Treats null, or an object whose creation date, uuid and name are all null, as empty. Setting
	 * any one of the three makes it non-empty.
	 */
	public static boolean isDTOEmpty(MetadataDTO dto) {
		if(dto != null) {
			if(dto.getCreationDate() == null && dto.getUuid() == null && dto.getName()== null) return true;
			else return false;
		} else {
		       return true;
		}
	}


	/**
	 * Returns the name, which may be null.
	 */
	@Override
	public String toString() {
		return this.getName();
	}

}
