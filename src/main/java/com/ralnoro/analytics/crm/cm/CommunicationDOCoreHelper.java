package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.CommunicationSKHelper;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.SequenceCache;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.client.PromptHelper;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * This class is the core "business logic" layer
 * for helping to manage the execution history of the communication.
 * <br/><br/>
 */
public class CommunicationDOCoreHelper {

    /**
     * For each communication publish user defined field, if it is required, there should be non-null value
     * (for "Text","Number","Date" types) or value selected (other types) or it has a default value.
     * Otherwise user will get the problem preventing communication from running.
     *
     * @param communicationDO the communication to be validated
     * @param nodeID the node id of the communication.
     * @param nodeName the node name of the communication.
     * @param problemReport the problem report. It might be null.
     * @return the input problem report or a new created problem report with List of MAProblem.
     */
    public static ProblemReport validateRequiredUDFs( CommunicationDO communicationDO,
                                                      String nodeID,
                                                      String nodeName,
                                                      ProblemReport problemReport ) throws ApplicationException {
     // Validate the comm definition udfs
        CommunicationDefinitionDO communicationDefinitionDO = communicationDO.getCommunicationDefinition();
        if(communicationDefinitionDO!=null) {
            List udfList = communicationDefinitionDO.getPromptValues() != null
                    ? PromptHelper.getPromptBasedUserDefinedFields(communicationDefinitionDO.getPromptValues(), null)
                    : communicationDefinitionDO.getUserDefinedFields();
            if (udfList!=null && udfList.size()>0) {
                Iterator  udfIter = udfList.iterator();
                while (udfIter.hasNext()) {
                    FieldInfoDO fido = (FieldInfoDO)udfIter.next();
                    // Each failing field adds its own problem, and problems accumulate across all
                    // fields. The report may start as null, so the value returned by addProblem
                    // must be kept.
                    if(!FlowUtility.isRequiredUDFHasValueOrDefault(fido)) {
                        //Array parameters for UserException.
                        String[] args = new String[2] ;
                        args[0] = fido.getName();
                        args[1] = communicationDO.getName();
                        // Use resource bundle for internationalization
                        UserException ue = new UserException(ErrorCode.NULL_REQUIRED_COMM_UDF,  args);
                        // construct problem report
                        problemReport = ProblemReport.addProblem( new MAProblem( nodeID, nodeName, null, null, ue),
                                                                  problemReport );
                    }
                }
            }
        }
        // Validate the treatment udfs
        List audienceList = communicationDO.getAudienceList();
        // A communication without audiences returns only the problems found on its definition
        // fields.
        if (audienceList == null)
            return problemReport;

        Iterator audienceIter = audienceList.iterator();
        while (audienceIter.hasNext()) {
            AudienceDO ado = (AudienceDO)audienceIter.next();
            List treatmentList = ado.getTreatmentList();
            if (treatmentList == null)
                continue;

            ListIterator treatmentIter = treatmentList.listIterator();
            while (treatmentIter.hasNext()) {
                TreatmentDO treatmentDO = (TreatmentDO)treatmentIter.next();
                List udfList = treatmentDO.getPromptValues() != null
                        ? PromptHelper.getPromptBasedUserDefinedFields(treatmentDO.getPromptValues(), null)
                        : treatmentDO.getCustomDetailList();
                if (udfList == null)
                    continue;

                ListIterator  udfIter = udfList.listIterator();
                while (udfIter.hasNext()) {
                    FieldInfoDO fido = (FieldInfoDO)udfIter.next();
                    if(!FlowUtility.isRequiredUDFHasValueOrDefault(fido)) {
                        //Array parameters for UserException.
                        String[] args = new String[4] ;
                        args[0] = fido.getName();
                        args[1] = treatmentDO.getDisplayName();
                        args[2] = ado.getNodeName();
                        args[3] = communicationDO.getName();
                        // Use resource bundle for internationalization
                        UserException ue = new UserException(ErrorCode.NULL_REQUIRED_TREATMENT_UDF,  args);
                        // construct problem report
                        problemReport = ProblemReport.addProblem( new MAProblem( nodeID, nodeName, treatmentDO.getId(), treatmentDO.getDisplayName(), ue),
                                                                  problemReport );
                    }
                }
            }
        }

        return problemReport;
    }

    /**
     * Creates an execution record with a newly allocated communication SK#. This method
     * does not allocate a new occurrence number nor does it add the newly created
     * occurrence to the history list of executions; the caller decides whether the
     * record should be persisted.
     *
     * @param config the MA configuration.
     * @param sid the SID for security purposes.
     * @param seqNum the sequence number of the execution.
     * @param statusId the status id of the execution.
     * @return an execution record for the communication.
     */
    public static OccurenceDO createOccurenceDO( MAConfigInterface config,
                                                 SID sid,
                                                 int seqNum,
                                                 String statusId ) throws ApplicationException {
        OccurenceDO occurrence = new OccurenceDO();
        occurrence.setSequenceNumber( seqNum );
        occurrence.setStatusId( statusId );

        try {
        // Get sk#communicationID
        Long sk = config.getNextSK( FlowConst.SKCOMMUNICATION, sid );
        occurrence.setSurrogateKeyNbr( sk );
        } catch ( java.rmi.RemoteException re ) {
            throw new ApplicationException( re );
        }
        return occurrence;
    }

    /**
     * Creates an execution record with a newly allocated communication SK# and sets its
     * start and export dates. This method does not allocate a new occurrence number nor
     * does it add the newly created occurrence to the history list of executions; the
     * caller decides whether the record should be persisted.
     *
     * @param config the MA configuration.
     * @param sid the SID for security purposes.
     * @param seqNum the sequence number of the execution.
     * @param statusId the status id of the execution.
     * @param startDate the start date of the execution.
     * @param expDate the export date of the execution.
     * @return an execution record for the communication.
     */
    public static OccurenceDO createOccurenceDO( MAConfigInterface config,
                                                 SID sid,
                                                 int seqNum,
                                                 String statusId,
                                                 Date startDate,
                                                 Date expDate) throws ApplicationException
    {
        // The SK# is allocated before the dates are set, so a failed allocation throws before any
        // date is applied.
        OccurenceDO occurrence = CommunicationDOCoreHelper.createOccurenceDO(
                                                          config,
                                                          sid,
                                                          seqNum,
                                                          statusId);
        occurrence.setExportDate( expDate );
        occurrence.setStartDate( startDate );

        return occurrence;
    }

    /**
     * Creates an Occurrence DO based on the input parameters.
     *
     * @param ma  MAUser
     * @param occurenceNbr The occurence Nbr
     * @param execDate The exec date
     * @param execStatusCode The exec status
     * @param execUserId The execUserId
     * @param runType The runType
     * @param owningCommRevisionNbr The owningCommRevisionNbr
     * @param owningCommUri the owningCommUri
     * @return an execution record for the communication.
     */

    public static OccurenceDO createOccurenceDO (MAUser ma,
                                                 Integer occurenceNbr,
                                                 Date execDate,
                                                 String execStatusCode,
                                                 String execUserId,
                                                 int runType,
                                                 Integer owningCommRevisionNbr,
                                                 String owningCommUri)
                                                 throws ApplicationException
    {

        Long occurrenceSK = null;
        try {
            // The SK# is obtained before the record is built. A remote failure surfaces as an
            // ApplicationException and nothing is constructed.
            occurrenceSK = CommunicationSKHelper.getCommunicationSK( ma );
        } catch ( java.rmi.RemoteException re ) {
            throw new ApplicationException( re );
        }
        // occurenceNbr and owningCommRevisionNbr are unboxed here, so a null for either one throws
        // a NullPointerException.
        OccurenceDO occurrence = new OccurenceDO(
                occurenceNbr.intValue(),
                execDate,
                execStatusCode,
                execUserId,
                runType,
                owningCommRevisionNbr.intValue(),
                owningCommUri,
                occurrenceSK);
        return occurrence;
    }

    /**
     * Migrates the specified old finished executions into the execution history of the
     * specified communication.
     *
     * @param commDO the communication into which to insert the results of the old executions.
     * @param oldOccurrenceList the list of executions to migrate to the new history list of
     * executions.
     * @param isDirty true if the old execution history did not line up properly with the
     * history of release 5x. In these cases the communication is not marked as executed.
     * @param config the MA configuration.
     * @param sid the SID for security purposes.
     */
    public static void migrateOccurrenceList( CommunicationDO commDO,
                                              List<OccurenceDO> oldOccurrenceList,
                                              boolean isDirty,
                                              MAConfigInterface config,
                                              SID sid) throws ApplicationException {
        // A null list returns before the future occurrences are seeded and before the executed
        // flag is set.
        if ( oldOccurrenceList == null )
            return;

        Iterator<OccurenceDO> oldItr = oldOccurrenceList.iterator();

        while(oldItr.hasNext())
        {
            OccurenceDO oldOccurrence = oldItr.next();
            // Hard coding of the code table status ID of 'FINISHED' in the db
            if ( "_11".equals(oldOccurrence.getStatusId() ) ) {
                // Both counters advance only for finished records, so skipped records use up no
                // occurrence or execution numbers. Calling these outside the status check would
                // leave gaps in the numbering.
                Integer occurrenceNbr = commDO.getAndSetOccurrenceNumber();
                Date dt = new Date();
                // Hard coding of the code table status ID of 'NORMAL' in the db
                String statusId = "_32";
                String userName = "Unknown";
                int clientType = 0;
                String subject  = "sAsSubjectNotDefined";
                Integer recentExecNbr = commDO.getAndSetMostRecentExecutionNumber();
                Long occurenceSK = null;

                // If this execution has a SK#, use that, otherwise deterministically create
                // one using the occurrence number and the SK# of the communication.
                if ( oldOccurrence.getSurrogateKeyNbr() != null && oldOccurrence.getSurrogateKeyNbr().longValue() > 1000L ) {
                    occurenceSK = oldOccurrence.getSurrogateKeyNbr();
                } else {
                    // getting a previously used dummy SK from the comm DO
                    occurenceSK = commDO.getExistingDummySK( occurrenceNbr );

                    if ( occurenceSK == null ) {
                        // getting a dummy SK from the decoder ring if the comm DO doesn't know it
                        occurenceSK = CommunicationSKHelper.getCommSK( commDO.getSurrogateKeyNbr(), oldOccurrence.getSequenceNumber() );

                        if ( occurenceSK == null ) {
                            try {
                                // fall back to a newly allocated SK
                                occurenceSK = config.getNextSK( FlowConst.SKCOMMUNICATION, sid );
                            } catch ( java.rmi.RemoteException re ) {
                                throw new ApplicationException( re );
                            }
                        }
                    }
                }
                OccurenceDO newOccurrence = new OccurenceDO( occurrenceNbr.intValue(), dt, statusId, userName, clientType, recentExecNbr.intValue(), subject, occurenceSK);
                newOccurrence.setCount( oldOccurrence.getCount() );
                newOccurrence.setStartDate( oldOccurrence.getStartDate() );
                newOccurrence.setExportDate( oldOccurrence.getExportDate() );
                // This overwrites the "_32" passed to the constructor. Only records whose status
                // was "_11" get here, so the migrated record always ends up with status "_11", and
                // the most recent execution status read later by isMigrated5xCommExecuted is "_11"
                // too.
                newOccurrence.setStatusId( oldOccurrence.getStatusId() );
                // The sequence number is replaced by the old one, so it can differ from the
                // occurrence number drawn above. Package SK#s and the highest used number below
                // are keyed by this old sequence number.
                newOccurrence.setSequenceNumber( oldOccurrence.getSequenceNumber() );
                commDO.addExecutionRecord(newOccurrence);

                // Migrate the surrogate keys of the packages
                migratePackageOccurrenceSKs(commDO, config, sid, newOccurrence.getSequenceNumber());

                // This keeps the highest used number at the largest old sequence number seen.
                // migrateFutureOccurrences depends on it to pick the next occurrence.
                if ( oldOccurrence.getSequenceNumber() > commDO.getHighestUsedOccurrenceNumber() )
                  commDO.setHighestUsedOccurrenceNumber( oldOccurrence.getSequenceNumber() );
            }
        }
        // If necessary, we should seed the migration with the next occurrence.
        migrateFutureOccurrences( commDO, config, sid );
        // The communication is executed if the 5x data was not dirty AND the member table
        // exists AND the most recent status was a success.
        commDO.setExecuted( isMigrated5xCommExecuted( commDO, isDirty ) );
    }

    /**
     * During migration, seeds a published communication with a dummy record for its next
     * execution, provided a surrogate key for that occurrence can be derived and no dummy
     * record for it exists yet.
     *
     * @param commDO the communication whose next execution should be seeded.
     * @param config the MA configuration.
     * @param sid the SID for security purposes.
     */
    public static void migrateFutureOccurrences( CommunicationDO commDO,
                                                 MAConfigInterface config,
                                                 SID sid) throws ApplicationException {
        boolean isMigration = false;
        try {
            // A remote failure while checking migration status aborts the seeding with an
            // ApplicationException.
            isMigration = config.isMigrationInProgress( sid );
        } catch ( java.rmi.RemoteException re ) {
            throw new ApplicationException( re );
        }
        int highestOccurNbr = commDO.getHighestUsedOccurrenceNumber();

        // Only published communications are seeded, and only while a migration is in progress.
        if ( isMigration && commDO.isPublished() ) {
            int nextOccurNbr = 0;
            // If the most recent execution finished, the next execution is one past the
            // highest used occurrence number. If there has never been an occurrence, start at
            // one; otherwise reuse the highest used occurrence number.
            String recentStatus = commDO.getMostRecentExecutionStatus();
            // Example: if the highest used number is 3, a finished recent run gives 4 and any
            // other status gives 3. If the highest is 0 and the run is not finished, the result is
            // 1.
            if ( recentStatus != null && recentStatus.equals("_11") )
                nextOccurNbr = highestOccurNbr+1;
            else if ( highestOccurNbr == 0 )
                nextOccurNbr = 1;
            else
                nextOccurNbr = highestOccurNbr;
            // The seed is skipped if a dummy SK for this occurrence already exists, so calling
            // this again adds no duplicate dummy record.
            if ( nextOccurNbr > 0 && commDO.getExistingDummySK( new Integer( nextOccurNbr ) ) == null ) {
                OccurenceDO occurrence = new OccurenceDO();
                occurrence.setSequenceNumber( nextOccurNbr );
                // Hard coded status ID of the 'Normal' status.
                occurrence.setStatusId( "_32" );
                Long sk = CommunicationSKHelper.getCommSK( commDO.getSurrogateKeyNbr(), new Integer(nextOccurNbr) );
                // When no SK can be derived, neither the dummy occurrence nor the package SK#s are
                // created for this occurrence.
                if (sk != null ) { // only if the decoder ring knows this occurrence
                     occurrence.setSurrogateKeyNbr( sk );
                     commDO.addDummyOccurence( occurrence );
                     // Migrate the surrogate keys of the packages
                     migratePackageOccurrenceSKs(commDO, config, sid, nextOccurNbr);
                }
            }
        }
    }

    /**
     * This method get the occurrence number and the communication DO and assigns
     * surrogate key# to all the packages in the communication if they don't already have
     * surrogate key#s for that occurrence
     * @param commDO the communication whose packages needs to be migrated
     * @param config the MA configuration.
     * @param sid the SID for security purposes.
     * @param occurNbr the occurrence number to assign package surrogate keys for.
     */
    private static void migratePackageOccurrenceSKs(CommunicationDO commDO,
                                             MAConfigInterface config,
                                             SID sid,
                                             int occurNbr)
                                                throws ApplicationException {
        // A null communication or an occurrence number below 1 is ignored, with no SK#s allocated.
        if (commDO == null || occurNbr < 1)
            return;

        // Get the list of all the audience in the specified comm
        if (commDO.getAudienceList() != null) {
            List<AudienceDO> adoList = commDO.getAudienceList();
            // Now for each audience, assign packages in it
            for (AudienceDO ado : adoList) {
                // Make sure we have good audiences
                if (ado == null) {
                    continue;
                }
                // Make sure this audience has packages in them and they have no SK set for this occurrence
                if (ado.getPackageDO() != null && ado.getPackageDO().getSurrogateKeyNbr( occurNbr ) == null) {
                   try {
                       boolean updated = false;
                       if (config.isMigrationInProgress(sid)) {
                           // The 5.4-style assignment is tried only during migration. A false
                           // result, or no migration in progress, falls back to allocating a new
                           // package SK# below.
                           updated = ado.getPackageDO().setSurrogateKeyNbr54( occurNbr );
                       }
                       if (!updated) {
                           Long newoccurrencePkgSK = config.getNextSK( FlowConst.SKPACKAGE, sid );
                           ado.getPackageDO().setSurrogateKeyNbr(occurNbr, newoccurrencePkgSK);
                       }
                   } catch ( java.rmi.RemoteException re ) {
                       throw new ApplicationException( re );
                   }
                }

                //Check for Control group and also if it has packages meeting the above criteria
                //Assign SK if necessary
                if (ado.getAudienceControlGroupDO() != null && ado.getAudienceControlGroupDO().getPackageDO() != null && ado.getAudienceControlGroupDO().getPackageDO().getSurrogateKeyNbr( occurNbr ) == null) {
                   try {
                       boolean updated = false;
                       if (config.isMigrationInProgress(sid)) {
                           updated = ado.getAudienceControlGroupDO().getPackageDO().setSurrogateKeyNbr54( occurNbr );
                       }
                       if (!updated) {
                           Long newoccurrencePkgSK = config.getNextSK( FlowConst.SKPACKAGE, sid );
                           ado.getAudienceControlGroupDO().getPackageDO().setSurrogateKeyNbr(occurNbr, newoccurrencePkgSK);
                       }
                   } catch ( java.rmi.RemoteException re ) {
                       throw new ApplicationException( re );
                   }
                }
            }
        }

        return;
    }

    /**
     * Assigns each dummy occurrence in the execution history of the communication a new
     * surrogate key number taken from the sequence cache.
     *
     * @param sc the sequence cache that will give us the next surrogate key number.
     * @param commDO the communication whose dummy occurrences get new surrogate key numbers.
     */
    public static void updateFutureOccurrenceSKs( SequenceCache sc,
                                                  CommunicationDO commDO)
               throws ApplicationException
    {
        // Any null input, or a missing execution history, returns without changing anything or
        // consuming numbers from the cache.
        if ( sc == null )
            return;

        if ( commDO == null )
            return;

        if ( commDO.getExecutionHistoryDO() == null )
            return;

        List<OccurenceDO> occurrenceDOs = commDO.getDummyOccurrences();
        if (occurrenceDOs != null) {
            for ( OccurenceDO odo : occurrenceDOs ) {
                if ( odo == null )
                    continue;
                // Every non-null dummy occurrence gets a new number, replacing any SK# already
                // set, including one derived during migration. One number is consumed per dummy,
                // in list order.
                Long sk = sc.getNextNumber(FlowConst.SKCOMMUNICATION);
                odo.setSurrogateKeyNbr( sk );
            }
        }
    }

    /**
     * For a migrated communication we want to determine the status of the execution. If the
     * migration data seems corrupted the communication is not considered executed. Otherwise
     * it is considered executed if it has a member table and its most recent run status is
     * the finished status.
     *
     * @param commDO the communication to calculate the executed status for.
     * @param isDirty whether 5x migration data was highly disturbed.
     * @return whether the communication should be set as executed or not.
     */
    private static boolean isMigrated5xCommExecuted( CommunicationDO commDO,
                                                     boolean isDirty )
    {
        // There was a problem with 5x data,
        if ( isDirty )
            return false;

        // There is no member table so none can be considered executed.
        if ( commDO.getMemberTableDO() == null )
            return false;

        // This method assumes that we are only assessing this code directly after adding the most
        // recent occurrence from migration. If this was called later, it would be better to get the
        // status of the first status of the list sorted by descending occurrence number instead of
        // solely relying on the most recent occurrence status.
        if ( commDO.getMostRecentExecutionStatus() == null )
            return false;

        if ( !"_11".equals(commDO.getMostRecentExecutionStatus() ) )
            return false;

        return true;
    }
}
