/*
 * Persists report exports as Group metadata objects in the business-context data repository,
 * inside configurable folders. Placement uses the export's own folder, or the session's data
 * folder when it has none. createMI stamps the id, name and description onto the export and builds
 * its IO object for the target folder. getReferencingObjectsConciseDOs collects the campaigns and
 * diagrams associated with an export and returns their concise forms.
 */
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

public class ReportExportPersistenceManager extends MAPersistenceManager {
    public ReportExportPersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
        super(persistenceSessionDO);
    }

    protected String getPublicType() {
        return "CIReportExport";
    }

    /**
     * @return <code>Group</code>
     */
    protected String getMetadataObjectType(){
        return "Group";
    }    

    /**
     * @see MAPersistenceManager#getConciseFilterOMRTemplate()
     */
    protected String getConciseFilterOMRTemplate(){
        // Notes, custom associations and trees are fetched for each Group in concise listings.
        return "<Templates><Group>"+
                                "<Notes/>"+
                                "<CustomAssociations/>"+
                                "<Trees/>"+
                        "</Group>"+
                        "<Tree>"+ // trees to get folder parent
                                "<ParentTree/>"+
                        "</Tree>"+
                    "</Templates>";
    }
    
    /**
     * @param reportExportDO - used to retrieve the folder path if configured
     * @return if the ReportExportDO has a folder then its path is returned,
     *         otherwise the session's data folder path is returned
     * @see MAPersistenceManager#getFolderNameFromObject(BaseDO)
     */
    protected String getFolderNameFromObject(BaseDO reportExportDO){
        // A null DO, or one without a folder, falls back to the data folder. For example, an
        // export whose folder is "A\B" returns "A\B", and one with no folder returns the session's
        // data folder path.
        if (reportExportDO != null){
            // The cast requires a ReportExportDO whenever a DO is passed.
            FolderDO reportExportFolder = ((ReportExportDO)reportExportDO).getFolder();
            if (reportExportFolder != null){
                return reportExportFolder.getFullPathName();
            }
        }
        return getPersistenceSessionDO().getDataFolderPath();
    }
    
    /**
     * Report exports live in the business-context data repository, not the default repository.
     */
    protected RepositoryInterface getRepository() throws ApplicationException {
        return getBCDataRepository();
    }
    
    /**
     * @return <code>true</code>
     */
    protected boolean isFolderConfigurable(){
        return true;
    }    

    /**
     * @see MAPersistenceManager#createMI(BaseDO, String, String, String, FolderInterface)
     */
    protected MASmartObjectIOInterface createMI(BaseDO mapobjectBundleDO, 
                                                String id,
                                                String name,
                                                String description,
                                                FolderInterface newOMRfi) throws ApplicationException, RemoteException { 
        // The caller's DO is modified in place, so the same object afterwards carries the given
        // id, name and description, including a null id or description.
        ReportExportDO reportExportDO = (ReportExportDO)mapobjectBundleDO;
        reportExportDO.setId(id);
        reportExportDO.setName(name);
        reportExportDO.setDescription(description);
        // Unlike node-style managers, the target folder is passed on, so the export is created in
        // that folder.
        return new ReportExportIO(reportExportDO, newOMRfi);
    }
    
    /**
     * Returns concise DOs for every campaign and diagram associated with the report export whose
     * GUID is given.
     */
    public List<BaseDO> getReferencingObjectsConciseDOs(String guid) throws ApplicationException{
        try {
            // GUIDs are gathered with campaigns first, then diagrams. Duplicates are not removed.
            List<String> referencingObjectsGUIDs = new ArrayList();
            // get all associations between this report export and the campaigns referencing it
            List<AssociationDO> refObjs = MAOMRQueries.getReferencedObjectAssociations(getRepository(),
                                                                                       "CIReportExport",
                                                                                       guid,
                                                                                       "CICampaign",
                                                                                       null);
            for (AssociationDO refObj : refObjs) {
                // The id comes from the association's referenced object, the campaign or diagram,
                // not from the export itself.
                CIReferenceDO ref = refObj.getReferencedObject();
                referencingObjectsGUIDs.add(ref.getId());
            }
            // now get CIDiagrams
            refObjs = MAOMRQueries.getReferencedObjectAssociations(getRepository(),
                                                                   "CIReportExport",
                                                                   guid,
                                                                   "CIDiagram",
                                                                   null);
            for (AssociationDO refObj : refObjs) {
                CIReferenceDO ref = refObj.getReferencedObject();
                referencingObjectsGUIDs.add(ref.getId());
            }
            List<BaseDO> retList = new ArrayList();
            // One query loads the MIs for all collected GUIDs at once. The template gives, for
            // each metadata type that may come back, the sub-elements to fetch with it.
            List<MASmartObjectIOInterface> miList = MAOMRQueries.getMIsFromGUIDs(referencingObjectsGUIDs,
                                                                                 null,
                                                                                 "<Templates><TransformationActivity>"+
                                                                                 "<Notes/>"+
                                                                                 "<Trees/>"+
                                                                                 "<Steps/>"+
                                                                                 "<ReferencedObjects/>"+
                                                                                 "</TransformationActivity>"+
                                                                                 "<CustomAssociation><OwningObject/></CustomAssociation>"+
                                                                                 "<Group><Trees/><Extensions/></Group>"+
                                                                                 "<Tree><ParentTree/></Tree></Templates>",
                                                                                 getRepository());
            for (MASmartObjectIOInterface mi : miList){
                // Each MI's concise DO is added in the order the query returned them.
                BaseDO conciseDO = mi.getConcise();
                retList.add(conciseDO);
            }
            return retList;
        } catch (RemoteException e) {
            // Only the remote failure is wrapped; an ApplicationException from getRepository
            // passes straight through.
            throw new ApplicationException(e);
        }        
    }    
    
}
