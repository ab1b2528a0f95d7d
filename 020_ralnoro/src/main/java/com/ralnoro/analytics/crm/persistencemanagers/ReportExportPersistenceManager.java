package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.ReportExportDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.ReportExportIO;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class ReportExportPersistenceManager extends MAPersistenceManager{

	public ReportExportPersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
		super(persistenceSessionDO);
	}

	/**
	 * Metadata type of the object.
      * 
	 */
	protected String getMetadataObjectType() {
		return "Group";
	}	
	
    /**
     * The public type in metadata.
     * @return type
     */
	 protected String getPublicType() {
		 return "CIReportExport";
	 }

	 /**
		 * The search template for concise related queries.  The value returned
		 * by getPublicType() is used to determine which value of the public_type property will be 
		 * a part of a where clause.
		 * @return searchTemplate
		 */
		protected String getConciseFilterOMRTemplate(){
		    return "<Templates><Group><Notes/><CustomAssociations/><Trees/></Group><Tree><ParentTree/></Tree></Templates>";
		}

		/**
		 * Retrieves the folder path name for this object.
		 * @param BaseDO the BaseDO whose folder's pathname is being calculated.
		 * @return the object's folder path, or the data folder path if it has none
		 */ 
		protected String getFolderNameFromObject(BaseDO reportExportDO) {
	        // A null object or one without a folder falls back to the session's data folder path.
	        if (reportExportDO != null) {
	            // Any BaseDO that is not a ReportExportDO fails here with a ClassCastException.
	            FolderDO reportExportFolder = ((ReportExportDO)reportExportDO).getFolder();
	            if (reportExportFolder != null) {
	                return reportExportFolder.getFullPathName();
	            }
	        }
			return getPersistenceSessionDO().getDataFolderPath();
		}
		
	 /**
	   * The repository this object should be stored in.
	   * @return repository
	   * @throws ApplicationException
	   */
	  protected RepositoryInterface getRepository() throws ApplicationException{
	    return getBCDataRepository();
	  }

	  /**
	   * @see #com.ralnoro.analytics.crm.persistencemanagers.MAPersistenceManager #isFolderConfigurable()
	   */
	  protected boolean isFolderConfigurable(){
		 
	    // Unlike the node and definition managers, report exports are placed in a folder the
	    // caller can choose.
	    return true;
	  }   
	  
		/**
		 * Creates the metadata interface from a data object.
		 */
		protected MASmartObjectIOInterface createMI(BaseDO baseDO, String id, String name, String description, FolderInterface newOMRfi)
				throws ApplicationException, RemoteException {
			// The caller's object is changed: its id, name and description are overwritten before
			// it is wrapped.
			ReportExportDO reportExportDO = (ReportExportDO) baseDO;
			
			// Set the id, name and description.
			reportExportDO.setId(id);
			reportExportDO.setName(name);
			reportExportDO.setDescription(description);
			
			// The wrapper is created in the folder passed as newOMRfi.
			return new ReportExportIO(reportExportDO, newOMRfi);
		}
		
		/**
	    * Retrieves the list of concise DO for objects referencing this object.
	    * @param guid the object's unique identifier
	    * @return List of concise DO's for the referencing objects
	    * @throws ApplicationException
	    */
	   public List<BaseDO> getReferencingObjectsConciseDOs(String guid) throws ApplicationException {
	        // GUIDs are gathered from three referencing types in turn: campaigns, campaign
	        // selections and diagrams. No duplicate GUIDs are removed here.
	        try {
	            List<String> referencingObjectsGUIDs = new ArrayList<String>();
	            
	            // Get AssociationDOs for all the referencing campaigns
	            List<AssociationDO> refObjs = MAOMRQueries.getReferencedObjectAssociations(getRepository(), "CIReportExport", guid, "CICampaign" , null);
	            for(AssociationDO refObj : refObjs) {
	                CIReferenceDO ref = refObj.getReferencedObject();
	                referencingObjectsGUIDs.add(ref.getId());
	            }
	
	            // Get AssociationDOs for all the referencing campaign selections
	            refObjs = MAOMRQueries.getReferencedObjectAssociations(getRepository(), "CIReportExport", guid, "CICampaign_Selection", null);
	            for(AssociationDO refObj : refObjs) {
	                CIReferenceDO ref = refObj.getReferencedObject();
	                referencingObjectsGUIDs.add(ref.getId());
	            }
	            
	            // Get AssociationDOs for all the referencing diagrams
	            refObjs = MAOMRQueries.getReferencedObjectAssociations(getRepository(), "CIReportExport", guid, "CIDiagram", null);
	            for(AssociationDO refObj : refObjs) {
	                CIReferenceDO ref = refObj.getReferencedObject();
	                referencingObjectsGUIDs.add(ref.getId());
	            }
	            
	            List<BaseDO> retList = new ArrayList<BaseDO>();
	            // A null type is passed because the referencing objects differ in metadata type.
	            // The template therefore covers activities, custom associations and groups
	            // together.
	            List<MASmartObjectIOInterface> miList = MAOMRQueries.getMIsFromGUIDs(referencingObjectsGUIDs, null, "<Templates><TransformationActivity><Notes/><Trees/><Steps/><ReferencedObjects/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation><Group><Trees/><Extensions/></Group><Tree><ParentTree/></Tree></Templates>", getRepository());
	            
	            for(MASmartObjectIOInterface mi : miList) {
	            	BaseDO conciseDO = mi.getConcise();
	            	retList.add(conciseDO);
	            }
	            
	            return retList;
	        } catch(RemoteException e) {
	            throw new ApplicationException(e);
	        }
	        
	    }

}
