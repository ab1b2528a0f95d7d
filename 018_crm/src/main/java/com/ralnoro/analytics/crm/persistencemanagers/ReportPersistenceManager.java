package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.MAReportBundleDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MAReportIO;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/** Persistence manager for reports*/
public class ReportPersistenceManager extends MAPersistenceManager{

    /** 
     * constructor associating the persistence session
     * @param persistenceSessionDO 
     */
    public ReportPersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
        super(persistenceSessionDO);
    }

    /** @see MAPersistenceManager#getPublicType()
     */
    protected String getPublicType(){
        // The same literal is the association type queried in loadReports(CIReferenceDO); keep
        // both in step.
        return "CIDocument";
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
        return "<Templates><Group>"+
                                "<Notes/>"+
                                "<ReferencedObjects/>"+
                        "</Group>"+ 
                        "<TransformationActivity>"+
                                "<Extensions/>"+
                        "</TransformationActivity>"+                   
                        "<CustomAssociation>"+
                                "<OwningObject/>"+
                        "</CustomAssociation>"+
                   "</Templates>";
    }    
    
    /**
     * @return null
     * @see MAPersistenceManager#getFolderNameFromObject(BaseDO)
     */
    protected String getFolderNameFromObject(BaseDO reportDO){
        // Reports do not take a folder path from the object.
        return null;
    } 
    
    protected RepositoryInterface getRepository() {
        return getBCDataRepository();
    }    
    
    /**
     * @return <code>true</code>
     */
    protected boolean isFolderConfigurable(){
        return true;
    }   
    
    /**
     * The readOnly argument is ignored; read-only is set whenever the caller lacks WriteMetadata
     * permission on the object.
     */
    protected BaseDO loadObjectByMI(MASmartObjectIOInterface mi, boolean readOnly) throws ApplicationException{
        try {       
            MAReportDO reportDO = (MAReportDO)mi.loadObject();        
            reportDO.setReadOnly(!mi.isAuthorized("WriteMetadata"));
            return reportDO;
        } catch (RemoteException e){
            throw new ApplicationException(e);
        } catch (ServiceException se){
            throw new ApplicationException(se);
        }
    } 
    
    /**
     * Get all MAReportDOs associated with the current businessContext
     */
    public List<MAReportDO> loadReports() throws ApplicationException{
        // The session must have a business context; reports are found by its id.
        String currentBCId = getPersistenceSessionDO().getBusinessContext().getId();
        return MAOMRQueries.getReportsAssocWithBC(getRepository(), currentBCId);
    }
    
    /**
     * Returns the reports associated with the given campaign or diagram<br>
     * @param target reference to a CIDiagram or CICampaign
     * @return list of MAReportDOs related to the target
     */
    public List<MAReportDO> loadReports(CIReferenceDO target) throws ApplicationException{
        List<MAReportDO> listToReturn = new ArrayList();
        // The target id is looked up both as a campaign and as a diagram, so target may be either
        // kind. Both result sets are appended into one list.
        String campId = target.getId();
        // get all associations between this campaign and its associated MAReports
        List<AssociationDO> assocList = MAOMRQueries.getReferencedObjectAssociations(getRepository(),
                                                                                     "CICampaign",
                                                                                     campId,
                                                                                     "CIDocument",
                                                                                     null);
        // now get CIDiagrams
        assocList.addAll(MAOMRQueries.getReferencedObjectAssociations(getRepository(),
                                                                      "CIDiagram",
                                                                      campId,
                                                                      "CIDocument",
                                                                      null));

        for (AssociationDO assoc : assocList){
            String reportGUID = assoc.getReferencedObjectId();
            MAReportDO reportDO = (MAReportDO)loadObjectByID(reportGUID, true);
            if (reportDO != null) listToReturn.add(reportDO); // could be null if the reportDO no longer exists
        }
        return listToReturn;                                                                
    }    
    
    public MAReportDO saveReport(MAReportBundleDO bundleDO) throws ApplicationException{
        try {
            MAReportDO reportDO = bundleDO.getReportDO();
            // Stamped with the session's business context before saving, so loadReports() can find
            // the report by that id.
            reportDO.setBusinessContextId(getPersistenceSessionDO().getBusinessContext().getId());
            MASmartObjectIOInterface mi = super.saveObject(bundleDO, reportDO.getId(), reportDO.getName(), reportDO.getDescription());
            // Returns a fresh load of the stored object, not the DO that was passed in.
            return (MAReportDO)mi.loadObject();
        } catch (RemoteException re){
            throw new ApplicationException(re);
        }
    }

    /**
     * @param bundleDO pojo from which MI is to be built, must be MAReportBundleDO
     * @param id may be null for a create operation, otherwise must be unique guid
     * @param name must not be null
     * @param description may be null
     * @return MAReportIO MI from bundleDO 
     * 
     */
    protected MASmartObjectIOInterface createMI(BaseDO bundleDO,
                                                 String id, 
                                                 String name, 
                                                 String description, 
                                                 FolderInterface newOMRfi) throws ApplicationException, RemoteException{
        // id, name, description and newOMRfi are ignored; the bundle must be an MAReportBundleDO
        // and supplies everything.
        return new MAReportIO((MAReportBundleDO)bundleDO, getRepository());
    }      
    
    /** Locking objects is not supported by reports*/
    protected boolean supportsLocking(){
        return false;
    }
}
