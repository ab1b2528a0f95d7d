package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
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

/**
 * Used to handle persistence for reports. Reports are extensions of documents.
 */
public class ReportPersistenceManager extends MAPersistenceManager {

    /**
     * Creates a persistence manager for persisting reports.
     * 
     * @param ps db session
     */
    public ReportPersistenceManager(PersistenceSessionDO ps) throws ApplicationException {
        super(ps);
    }

    /**
     * {@inheritDoc}
     * @return CIDocument
     */
    @Override
    protected String getPublicType() {
        return "CIDocument";
    }


    /**
     * {@inheritDoc}
     * @return Group
     */
    @Override
    protected String getMetadataObjectType(){
        return "Group";
    }

    /**
     * {@inheritDoc}
     * @return OMR_Template_Report_Concise
     */
    @Override
    protected String getConciseFilterOMRTemplate() {
        // The Group entry fetches notes and referenced objects; the other entries fetch
        // transformation activity extensions and custom association owners.
        return "<Templates><Group><Notes/><ReferencedObjects/></Group><TransformationActivity><Extensions/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation></Templates>";
    }

    /**
     * {@inheritDoc}
     * @return null
     */
    @Override
    protected String getFolderNameFromObject(BaseDO reportDO) {
        return null;
    }


    /**
     * {@inheritDoc}
     * @return getBCDataRepository()
     */
    @Override
    protected RepositoryInterface getRepository() throws ApplicationException {
        return getBCDataRepository();
    }


    /** {@inheritDoc } */
    @Override
    protected boolean isFolderConfigurable(){
        return true;
    }


    /** {@inheritDoc } */
    @Override
    protected BaseDO loadObjectByMI(MASmartObjectIOInterface mi, boolean readOnly) throws ApplicationException {
        try {
            // A null load means no report exists for this object, so the caller gets a
            // UserException rather than a null result.
            MAReportDO reportDO =(MAReportDO) mi.loadObject();
            if(reportDO == null){
                throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
            }
            // The read-only flag follows the current user's WriteMetadata permission on the stored
            // object and is set regardless of the readOnly argument.
            reportDO.setReadOnly(!mi.isAuthorized("WriteMetadata"));

            return reportDO;
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        } catch (ServiceException e) {
            throw new ApplicationException(e);
        }
    }

    /**
     * loads all reports associated with the current business context
     */
    public List<MAReportDO> loadReports() throws ApplicationException {
        // Only reports associated with the session's business context are returned; a session
        // without a business context fails here with a NullPointerException.
        String currentBCId = getPersistenceSessionDO().getBusinessContext().getId();
        return MAOMRQueries.getReportsAssocWithBC(getRepository(), currentBCId);
    }

    /**
     * loads all Reports associated to this campaign
     */
    public List<MAReportDO> loadReports(CIReferenceDO target) throws ApplicationException {
        List<MAReportDO> objsToReturn = new ArrayList<MAReportDO>();
        String campId = target.getId();
        // The target id is matched as the referencing object under three public types (campaign,
        // campaign selection and diagram), and all associations to CIDocument objects are merged
        // into one list.
        List<AssociationDO> assocList = MAOMRQueries.getReferencedObjectAssociations(getRepository(), "CICampaign", campId, "CIDocument", null);
        assocList.addAll( MAOMRQueries.getReferencedObjectAssociations(getRepository(), "CICampaign_Selection", campId, "CIDocument", null));
        assocList.addAll( MAOMRQueries.getReferencedObjectAssociations(getRepository(), "CIDiagram", campId, "CIDocument", null));

        // Associations are not deduplicated, so a report reached through more than one association
        // is loaded and added once for each.
        for(AssociationDO assoc:assocList){
            String reportGUID = assoc.getReferencedObjectId();
            MAReportDO reportDO = (MAReportDO)loadObjectByID(reportGUID, true);
            // Ids that load as null are skipped so one missing report does not fail the whole
            // list.
            if(reportDO != null){
                objsToReturn.add(reportDO);
            }
        }
        return objsToReturn;
    }

    /**
     * Saves a report bundle object and returns the reloaded report.
     * 
     * @param bundleDO report bundle to save
     * @return the saved report, reloaded
     * @throws ApplicationException
     */
    public MAReportDO saveReport(MAReportBundleDO bundleDO) throws ApplicationException {
        MAReportDO reportDO = bundleDO.getReportDO();

        // always stamp the session's business context on the report
        reportDO.setBusinessContextId(getPersistenceSessionDO().getBusinessContext().getId());

        // The business context is stamped before saving so that it is persisted with the report.
        super.saveObject(bundleDO, reportDO.getId(), reportDO.getName(), reportDO.getDescription());
        // reload the saved report
        MAReportDO returnedReportDO = (MAReportDO) loadObjectByID(reportDO.getId(), true);
        
        return returnedReportDO;
    }


    /**
     * Creates a new MAReportIO
     * 
     * @param reportDO report bundle
     * @return MAReportIO for a MAReportDO
     * @throws ApplicationException
     * @throws RemoteException
     */
    @Override
    protected MASmartObjectIOInterface createMI(BaseDO reportDO, String id, String name, String description, FolderInterface newOMRfi) throws ApplicationException, RemoteException {
        // Only the bundle and repository are used; id, name, description and folder are ignored.
        // The argument must be an MAReportBundleDO or the cast throws ClassCastException.
        return new MAReportIO((MAReportBundleDO) reportDO, getRepository());
    }

    /**
     * Reports are supportsLocking false
     * @return false
     */
    @Override
    protected boolean supportsLocking() {
        // Reports are saved without taking a lock.
        return false;
    }

}
