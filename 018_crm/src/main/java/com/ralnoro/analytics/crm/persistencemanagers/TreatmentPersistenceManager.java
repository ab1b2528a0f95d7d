/*
 * Persists treatments as Group metadata objects of public type CITreatment in the business context
 * data repository. A treatment is stored in its own folder when it has one, otherwise in the
 * session's data folder, and the same rule picks the folder used for the name check. The
 * uniqueness check scans the concise treatment list, which getConciseInfoList limits to the
 * session's current business context. Name and code clashes are reported separately.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.List;

public class TreatmentPersistenceManager extends MAPersistenceManager
{
    
    public TreatmentPersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException
    {
        super(persistenceSessionDO);
    }
    
    protected String getPublicType()
    {
        return "CITreatment";
    }
    
    protected String getMetadataObjectType()
    {
        return "Group";
    }
    
    protected String getConciseFilterOMRTemplate()
    {
        return "<Templates><Group><Notes/><Trees/></Group><Tree><ParentTree/></Tree></Templates>";
    }
    
    /**
     * A null object, or one with no folder, falls back to the session data folder path, so
     * treatments without a chosen folder are placed and name-checked there.
     */
    protected String getFolderNameFromObject(BaseDO treatmentDO)
    {
        if (treatmentDO != null)
        {
            FolderDO treatmentFolder = ((TreatmentDO)treatmentDO).getFolder();
            if (treatmentFolder != null)
            {
                return treatmentFolder.getFullPathName();
            }
        }
        // else 
        return getPersistenceSessionDO().getDataFolderPath();
    }
    
    protected RepositoryInterface getRepository()
    {
        return getBCDataRepository();
    }
    
    protected boolean isFolderConfigurable()
    {
        return true;
    }

    protected MASmartObjectIOInterface createMI(BaseDO baseDO, String id, String name, String description, FolderInterface newOMRfi) throws ApplicationException, RemoteException
    {
        return new MALWDefinitionIO(getPublicType(), baseDO, id, name, description, newOMRfi);
    }

    /**
    * Compares treatment names within the same folder AND treatment codes from all objects of this type.
    *
    * @param sid SID The Credentials of the caller.
    * @param treatmentDO TreatmentDO The treatment that contains the info to test.
    * @throws ApplicationException Thrown when there are issues with running this method.
    * @return boolean[] element 0 is false if the name is already used in the folder, element 1 is false if the code is already used
    */
    public boolean[] checkTreatmentNameAndCodeForUniqueness(SID sid, TreatmentDO treatmentDO) throws ApplicationException
    {
        // Both flags start true, meaning unique, and are only ever cleared. Index 0 holds the name
        // result and index 1 the code result.
        boolean output[] = {true, true};        
        List treatments = getConciseInfoList();
        // With no treatments in the business context both flags stay true, and the folder is not
        // validated on this path.
        if (treatments == null || treatments.size() == 0)
        {
	        	return output;
        }
        
        
        // check to be sure that the folder exists.
		String folder = getFolderNameFromObject(treatmentDO);
		// A folder that does not exist in the repository aborts the check with FOLDER_NOT_FOUND,
		// and the folder path is passed as the message argument.
		if (!OMRFolderUtil.validateRepositoryFolder(getPersistenceSessionDO(), folder))
		{
			String[] folderArgs = { folder };
			throw new UserException(ErrorCode.FOLDER_NOT_FOUND, folderArgs);
		}
          
		TreatmentConciseInfoDO tcido;
		String tcidoId;
		String tciFolder;
        for (int i = 0; i < treatments.size(); i++)
        {
        	 tcido = (TreatmentConciseInfoDO)treatments.get(i);
        	 tcidoId  = tcido.getId();
        	 // test the name
          	tciFolder = ((TreatmentConciseInfoDO)tcido).getFolder().getFullPathName();
        	 // Names clash only within the same folder, where the other treatment's full path must
        	 // equal the target folder exactly. An entry with the treatment's own ID is skipped,
        	 // so re-saving an existing treatment is not flagged.
        	 if (treatmentDO.getName().equals(tcido.getName()) && folder != null && folder.equals(tciFolder))
        	 {
        		if (!treatmentDO.getId().equals(tcidoId)) 
        		{
        			// and test id.
        			output[0] = false;
        			// Once both flags are false nothing can change, so the scan stops early.
        			if (!output[1])
        				return output;
        		}
        	}
        
	   	//test the code
	    if (treatmentDO.getCode().equals(tcido.getCode()) && !treatmentDO.getId().equals(tcidoId)) 
        {
        	// Codes are checked against every treatment in the list, whatever its folder. For
        	// example, a treatment named A with code C1 in folder F, checked against an entry with
        	// a different ID named A in folder G and code C1, yields {true, false}.
        	output[1] = false;
        	if (!output[0])
		        return output;
        }            
      
        }
        return output;
    }
    
    /**
     * Requires the session to have a business context, whose ID limits the list to that context's
     * treatments.
     */
    public List getConciseInfoList() throws ApplicationException
    {
        String currentBCId = getPersistenceSessionDO().getBusinessContext().getId();
		return MAOMRQueries.getConciseInfoListFromBC(getRepository(), getMetadataObjectType(), getPublicType(), getConciseFilterOMRTemplate(), currentBCId);
    }
}
