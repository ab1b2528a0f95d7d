package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implementation for Campaign Definition for CRUD operations.
 */
public class CampaignDefinitionPersistenceManager extends DefinitionPersistenceManager {


    public CampaignDefinitionPersistenceManager( PersistenceSessionDO persistenceSessionDO ) throws ApplicationException {
        super( persistenceSessionDO );
    }
    
    protected String getPublicType() {
        return "CICampaignDefinition";
    }
    
    protected long getCiObjectType() {
        return 170024L;
    }
    
    /**
     * Get the name of the folder that held campaign definitions in the previous version; the business object is not used
     */
    protected String getPreviousVersionFolderNameFromObject( BaseDO businessObject ) {
        return "System\\Applications\\SAS Customer Intelligence\\Configuration\\Campaign Definitions";
    }
    
    /**
     * Get the template to use for campaign definitions
     */
    protected String getConciseFilterOMRTemplate() {
        return "<Templates><Group><Notes/><Trees/><Extensions/></Group></Templates>";
    }
    
    /**
     * Create a management object with objects passed in
     * @param baseDO
     * @param id
     * @param name
     * @param description
     * @param newOMRfi
     * @return the new management object
     * @throws ApplicationException
     * @throws RemoteException
     */
    protected MASmartObjectIOInterface createMI(BaseDO baseDO, String id, String name, String description, FolderInterface newOMRfi) throws ApplicationException, RemoteException {
        // The public type comes from the definition's kind rather than getPublicType(), so stored
        // objects carry one of the three subtype public types. baseDO must be a
        // CampaignDefinitionDO, or the cast throws ClassCastException.
        String publicType = determinePublicTypeFromDO((CampaignDefinitionDO)baseDO);
        return new MALWDefinitionIO(publicType, baseDO, id, name, description, newOMRfi);
    }
    
    /**
     * This method is invoked before creating a management object to identify if a management object with the same
     * attribute(name, public type) as the one being created already exists.
     * <p>
     * This method should be implemented in the child class for each individual business object to define the uniqueness constraint for the table.
     * 
     * @param businessObject the business object which describes the public type
     * @param soName the name of the object
     * @param newOMRfi the folder interface used during call to getCountNoSecurityFromFolder
     * @return true if an object already exist with the criteria described by the business object
     * @throws ApplicationException
     */
    protected boolean objectExistsInFolder( BaseDO businessObject, String soName, FolderInterface newOMRfi ) throws ApplicationException {
        // Uniqueness is checked per subtype public type, so a selection definition and a decision
        // definition may share a name. The count ignores security, so objects the user cannot read
        // still block the name.
        String publicType = determinePublicTypeFromDO((CampaignDefinitionDO)businessObject);
        return (MAOMRQueries.getCountNoSecurityFromFolder(soName, getMetadataObjectType(), publicType, newOMRfi) != 0);
    }

    protected MASmartObjectIOInterface getMIFromNameAndFolder( LockableDO businessObject, String soName, FolderDO soFolder ) throws ApplicationException {
        String publicType = determinePublicTypeFromDO((CampaignDefinitionDO)businessObject);
        try {
            // Only objects of the same subtype public type are matched, so a name held by another
            // subtype is not found. Remote and service failures are rethrown as
            // ApplicationException.
            return MAOMRQueries.getMIFromNameAndFolder( soName, soFolder, getMetadataObjectType(), publicType, getFullObjectOMRTemplate(), getFoundationRepository().getServer() );
        } catch( RemoteException e ) {
            throw new ApplicationException( e );
        } catch (ServiceException e) {
            throw new ApplicationException( e );
        }
    }
    
    /**
     * Retrieves a management object with the given ID.
     * <p>
     * The superclass is asked first; if it finds nothing, the foundation repository is queried.
     * 
     * @param ID ID of the object to get the management object of
     * @return an MASmartObjectIO wrapper of the management object identified by the ID
     * @throws ApplicationException
     */
    protected MASmartObjectIOInterface getMIFromGUID(String ID) throws ApplicationException {
        // Only a null from the superclass triggers the foundation repository query. Exceptions
        // from the superclass propagate.
        MASmartObjectIOInterface retVal = super.getMIFromGUID(ID);
        
        if (retVal == null) {
            retVal = MAOMRQueries.getMIFromGUID(ID, getMetadataObjectType(), getFullObjectOMRTemplate(), getFoundationRepository());
        }
        
        return retVal;
    }

    /**
     * returns a list of concise information for all Campaign Definition (all subtypes) that meet below criteria:
     * 
     * (a) if useOldFolder is set, Campaign Definition objects in the previous version folder associated with the current BC
     * (b) otherwise, Campaign Definition objects associated with the current BC
     * 
     * @param defTypes array of DefinitionTypes to filter on or null if no filtering desired
     * @param useOldFolder - flag to indicate old folder needs to be referenced.
     * 
     * @return (List<CampaignDefinitionConciseInfoDO>) list of filtered concise information objects
     */
   public List getFilteredConciseInfoList(String[] defTypes, boolean useOldFolder)
            throws ApplicationException {
        List<BaseDO> retList = new ArrayList<BaseDO>();
        
        if (useOldFolder) {
            BusinessContextDO bcDO = getPersistenceSessionDO().getBusinessContext();
            // Null is passed as the business object because the previous-version folder name does
            // not depend on it. This branch needs a business context in the session, since
            // bcDO.getId() is called without a null check. The base public type string is passed
            // here, not a subtype.
            retList = MAOMRQueries.getConciseDefinitionsAssocWithBC(
                    getFoundationRepository(), getPreviousVersionFolderNameFromObject(null),
                    "CICampaignDefinition",  bcDO.getId());
        } else {
            retList = getConciseInfoList();
        }

        // filter on defType
        if (defTypes == null) {
            return retList;
        } else {
            // A null or empty defTypes array means no filtering, and the full list is returned.
            // contains() uses equals, so a concise object with a null definition type is removed
            // unless defTypes holds a null.
            List<String> defTypeList = Arrays.asList(defTypes);

            if (defTypeList.size() == 0)
                return retList;

            // Iterating backwards keeps remove(i) from shifting elements not yet visited. For
            // example, with size 3, index 2 is removed first and index 1 is still the next element
            // to check.
            for (int i = retList.size() - 1; i >= 0; i--) {
                // The list from the query is edited in place, so it must support remove(). Every
                // element must be a CampaignDefinitionConciseInfoDO.
                CampaignDefinitionConciseInfoDO cdcdo = (CampaignDefinitionConciseInfoDO) retList.get(i);
                String defType = cdcdo.getDefinitionType();

                if (!defTypeList.contains(defType))
                    retList.remove(i);
            }
        }

        return retList;
    }
    
/**
    * returns a list of concise information for all Campaign Definition (all subtypes)
    * that meet below criteria: 
 *  
 * (a) Campaign Definition objects filtered by (any combination of)
 *        1) DefinitionType
 * (b) filtered by business context name passed in.
    * @param defTypes array of DefinitionTypes to filter on or null if no filtering
    * desired 
    * @param bcName - business context name 
    * @return (List) list of filtered concise information objects (Collection
 * of CampaignDefinitionConciseInfoDO objects)
    */
   public List getFilteredConciseInfoListForBC(String[] defTypes, String bcName)
           throws ApplicationException {
       List<BaseDO> retList = new ArrayList<BaseDO>();

       try {
           BusinessContextPersistenceManager bcPersistor =
               new BusinessContextPersistenceManager(
                       getPersistenceSessionDO());

           // An unknown business context name yields an empty list, not an error.
           BusinessContextDO bcDO = bcPersistor.getBusinessContextDOByName(bcName);

           if (bcDO == null) {
               return retList;
           }

           // The folder is resolved only to reach the repository that holds this business
           // context's data. The query below runs against that repository, not getRepository().
           FolderInterface bcFI = OMRFolderUtil.getOMRFolderInterface(
                   getRepository().getServer(),
                   bcDO.getRootDataFolderPath());

           // return documents associated with the BC'FolderPath
           retList = MAOMRQueries.getCampaignDefinitionConciseInfoListFromBC(bcFI.getRepository(),
                   getMetadataObjectType(), getConciseFilterOMRTemplate(),
                   bcDO.getId());

       } catch (ServiceException e) {
           throw new ApplicationException(e);
       } catch (RemoteException e) {
           throw new ApplicationException(e);
       }

       // filter on defType
       if (defTypes == null) {
           return retList;
       } else {
           List<String> defTypeList = Arrays.asList(defTypes);

           if (defTypeList.size() == 0)
               return retList;

           // This is the same in-place, backwards filtering as in getFilteredConciseInfoList. Null
           // or empty defTypes leaves the list unchanged.
           for (int i = retList.size() - 1; i >= 0; i--) {
               CampaignDefinitionConciseInfoDO cdcdo = (CampaignDefinitionConciseInfoDO) retList.get(i);
               String defType = cdcdo.getDefinitionType();

               if (!defTypeList.contains(defType))
                   retList.remove(i);
           }
       }

       return retList;
   }
    
    /**
     * Overriden in order to only return concise info list for concise info objects that are associated with
     * the current BC
     */
    public List<BaseDO> getConciseInfoList() throws ApplicationException {

        BusinessContextDO bcDO = getPersistenceSessionDO().getBusinessContext();

        // With no business context in the session, an empty list is returned instead of all
        // definitions.
        if (null == bcDO) {
            return new ArrayList<BaseDO>(0);
        }
   
        return MAOMRQueries.getCampaignDefinitionConciseInfoListFromBC(getRepository(), getMetadataObjectType(), 
                                                                               getConciseFilterOMRTemplate(), bcDO.getId());
    } 

    /**
     * sharing is not performed here; always returns null
     */

    public DefinitionDO shareDefinition(String bcId, String uuid, FolderDO folderDO) {
    	return null;
    }
    
    /**
     * true if we want the ability to share this type
     */
    protected boolean isSharableDefinition() throws ApplicationException {
    	return true;
    }

   /**
    * Determine the public type to use based on the campaign definition type
    * @param campDefDO
    * @return the public type for the campaign definition
    */
    public String determinePublicTypeFromDO(CampaignDefinitionDO campDefDO) { 
        
       String publicType = null;
       
        // The selection check takes precedence over the decision campaign type. Anything that is
        // not a selection campaign and whose type is not exactly "decisionCampaign", including a
        // null type, becomes the DecisionTreatment subtype.
        if (campDefDO.isSelectionCampaign()) {
            
            
            publicType = "CICampaignDefinition_Selection";

        } else if ( 
                    "decisionCampaign".equals(campDefDO.getDecisionCampaignType()) 
               ) {
                publicType = "CICampaignDefinition_Decision";
                
            } else {
                publicType = "CICampaignDefinition_DecisionTreatment";
        }
        return publicType;
    }

    
    
}
