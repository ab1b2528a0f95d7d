package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * Model DTO that also carries the version's files and name. The model constructor fills only
 * ModelDTO fields and leaves files, modelVersionName and modelVersionMapVariables null.
 */
public class ModelVersionDTO extends ModelDTO {
    private static final long serialVersionUID = 1L;
    /**
     * The metadata sub entities in metadata repository within the model version folder (ie. SAS files)
     */
    public List<FileVersionDTO> files;
    
    public String modelVersionName;
    

	public Map<String, String> modelVersionMapVariables;

    // Default constructor
    public ModelVersionDTO() {
        super();
    }
    
    public ModelVersionDTO(AnalyticalModelInterface model) throws RemoteException, ServiceException {
    	super(model);
    }
}
