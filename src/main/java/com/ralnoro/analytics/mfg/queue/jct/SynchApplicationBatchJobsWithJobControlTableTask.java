package com.ralnoro.analytics.mfg.queue.jct;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.JobSpec;
import com.ralnoro.analytics.mfg.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.List;

/**
 * Synchronizes the required application batch job records with the records in the job control table by queueing inserts and
 * deletes.
 */
public class SynchApplicationBatchJobsWithJobControlTableTask extends TaskJavaQueueJCTBase {

    /**
     * Constructs a SynchApplicationBatchJobsWithJobControlTableTask.
     * 
     * @param owningJob
     *            the owning job for the SynchApplicationBatchJobsWithJobControlTableTask
     */
    public SynchApplicationBatchJobsWithJobControlTableTask(JobInterface owningJob) {
        super(owningJob);

    }

    /**
     * Answer true indicating this interface is being implemented by a task executing code that is only meant to read or cleanup
     * from a run of a user job (as opposed to a task that does some "real work" for a user job).
     * 
     * @return true to indicate that this interface is being implemented by a task executing code that is only meant to read or
     *         cleanup from a run of a user job
     */
    @Override
    public boolean getIsCleanupTask() {
        return true;
    }

    /**
     * Executes the SynchApplicationBatchJobsWithJobControlTableTask.
     */
    @Override
    public void execute() throws QueuingException {
        try {

            // Both lists come from earlier tasks. The current records are the rows read from the
            // job control table, and the casts are unchecked.
            List<List<JobSpec>> requiredRecordSets = (List<List<JobSpec>>) getInterTaskResult("InterTaskResultName_JCTRowGeneratorLists");
            List<JobSpec> currentRecords = (List<JobSpec>) getInterTaskResult("InterTaskResultName_JCTAllRows");

            // There are three cases: nothing required (delete refresh rows), nothing present
            // (insert everything), or both present (compare). A null required list counts as
            // empty.
            if (requiredRecordSets == null || requiredRecordSets.size() == 0) {
                dealWithNoRequiredRecords(currentRecords);
            } else {
                // This is reached only when at least one required set exists. A null or empty
                // current list means every required spec is inserted.
                if (requiredRecordSets != null && requiredRecordSets.size() > 0 && (currentRecords == null || currentRecords.size() == 0)) {
                    dealWithNoJobControlTableRecords(requiredRecordSets);
                } else {
                    dealWithMixingAndMatchingRequiredAndJobControlTableRecords(requiredRecordSets, currentRecords);
                }
            }

        } catch (Exception e) {
            throw new QueuingException("Failed to execute " + getClass().getName(), e);
        }

    }

    /**
     * Deletes all required records from the job control table
     * 
     * @param currentRecords
     * @throws QueuingException
     */
    private void dealWithNoRequiredRecords(List<JobSpec> currentRecords) throws QueuingException {
        try {
            boolean outputHeaderComment = false;
            // Only MARTREFRESH, NODEREFRESH and OFFPEAK rows are queued for deletion, compared
            // case-insensitively.
            for (int i = 0; currentRecords != null && i < currentRecords.size(); i++) {
                JobStatus jobStat = (JobStatus) currentRecords.get(i);
                // do not remove any other job types!!!
                if (jobStat.getJobType().equalsIgnoreCase("MARTREFRESH")
                        || jobStat.getJobType().equalsIgnoreCase("NODEREFRESH")
                        || jobStat.getJobType().equalsIgnoreCase("OFFPEAK")) {
                    // The heading is logged once, before the first queued change, and not at all
                    // if nothing qualifies. The other loops follow the same pattern.
                    if (!outputHeaderComment) {
                        getOwningJob().logMetaHeading(RB.getStringResource("Queue.jct.removingAllRequiredRecordsFromJobControlTable.txt"));
                        outputHeaderComment = true;
                    }
                    putJctRecordToDelete(jobStat);
                }

            }
        } catch (Exception e) {
            throw new QueuingException("Failed to deal with case of no required records", e);
        }

    }

    /**
     * Insert all required records into the job control table
     * 
     * @param requiredRecordSets
     * @throws QueuingException
     */
    private void dealWithNoJobControlTableRecords(List<List<JobSpec>> requiredRecordSets) throws QueuingException {
        try {
            boolean outputHeaderComment = false;
            for (int recordSetIdx = 0; recordSetIdx < requiredRecordSets.size(); recordSetIdx++) {
                List<JobSpec> recordSet = requiredRecordSets.get(recordSetIdx);
                // Null record sets are skipped. Nothing is logged unless at least one spec exists.
                for (int specIdx = 0; recordSet != null && specIdx < recordSet.size(); specIdx++) {
                    if (!outputHeaderComment) {
                        getOwningJob().logMetaHeading(RB.getStringResource("Queue.jct.initiallyPopulatingRecordsIntoJobControlTable.txt"));
                        outputHeaderComment = true;
                    }
                    JobSpec jobSpec = recordSet.get(specIdx);
                    putJctRecordToInsert(jobSpec);
                }
            }
        } catch (Exception e) {
            throw new QueuingException("Failed to deal with case of no job control table records", e);
        }

    }

    /**
     * Insert new required records into the job control table and delete unneeded ones from the job control table
     * 
     * @param requiredJCTRecordGroups
     * @param currentJCTRecords
     * @throws QueuingException
     */
    private void dealWithMixingAndMatchingRequiredAndJobControlTableRecords(List<List<JobSpec>> requiredJCTRecordGroups, List<JobSpec> currentJCTRecords) throws QueuingException {
        try {
            // Each group is compared on its own, and null or empty groups are skipped. Match flags
            // set on the shared current records persist across groups.
            for (int recordSetIdx = 0; recordSetIdx < requiredJCTRecordGroups.size(); recordSetIdx++) {
                List<JobSpec> requiredJCTRecordsGroup = requiredJCTRecordGroups.get(recordSetIdx);
                if (requiredJCTRecordsGroup != null && requiredJCTRecordsGroup.size() > 0) {
                    List<JobSpec> jctRecordsToCompare = matchJCTRecordsToCompareByTypeIdentity(requiredJCTRecordsGroup, currentJCTRecords);
                    determineAddsAndDeletesFromRequiredGroup(requiredJCTRecordsGroup, jctRecordsToCompare);
                }
            }
            // any unmatched mart refresh, node refresh or off-peak record in the job control table should be removed
            boolean outputDeletedRecordsHeaderComment = false;
            // This pass runs after every group, so a record matched by any group is kept.
            for (int jctIdx = currentJCTRecords.size() - 1; jctIdx >= 0; jctIdx--) {
                JobSpec deleteUnmatchedSpec = currentJCTRecords.get(jctIdx);
                String deleteJobType = deleteUnmatchedSpec.getJobType();
                if (!deleteUnmatchedSpec.getIsMatched()
                        && (deleteJobType.equalsIgnoreCase("MARTREFRESH") || deleteJobType.equalsIgnoreCase("NODEREFRESH")
                            || deleteJobType.equalsIgnoreCase("OFFPEAK"))
                        ) {
                    if (!outputDeletedRecordsHeaderComment) {
                        getOwningJob().logMetaHeading(RB.getStringResource("Queue.jct.deletingUnneededJobControlTableRecords.txt"));
                        outputDeletedRecordsHeaderComment = true;
                    }
                    putJctRecordToDelete(deleteUnmatchedSpec);
                }
            }
        } catch (Exception e) {
            throw new QueuingException("Failed to deal with case of mixed required and job control records", e);
        }

    }

    /**
     * Match up Job Control Table records that could be compared with those required based only on a look at their type attributes
     * 
     * @param requiredJCTRecordsGroup
     * @param currentJCTRecords
     * @return a list of JobSpec objects indicating Job Control Table records that "represent" the same type of job ID as one of
     *         those required, though the batch job identity may be different and therefore those from the Job Control Table need
     *         adding/deleting
     */
    private List<JobSpec> matchJCTRecordsToCompareByTypeIdentity(List<JobSpec> requiredJCTRecordsGroup, List<JobSpec> currentJCTRecords) {
        List<JobSpec> jctRecordsToCompare = new ArrayList<JobSpec>();
        // Each job control table record is added at most once, even if it matches several required
        // specs by type.
        for (int jctIdx = 0; jctIdx < currentJCTRecords.size(); jctIdx++) {
            JobSpec jctSpec = currentJCTRecords.get(jctIdx);
            for (int reqIdx = 0; reqIdx < requiredJCTRecordsGroup.size(); reqIdx++) {
                JobSpec reqSpec = requiredJCTRecordsGroup.get(reqIdx);
                // A type match only makes a record a candidate. Instance identity, checked later,
                // decides whether it is kept or replaced.
                if (jctSpec.equalsByTypeIdentity(reqSpec)) {
                    jctRecordsToCompare.add(jctSpec);
                    break;
                }
            }
        }
        return jctRecordsToCompare;

    }

    /**
     * Determines the adds and deletes needed from a particular required group and the corresponding Job Control Table records
     * 
     * @param requiredJCTRecordsGroup
     * @param jctRecordsToCompare
     * @throws QueuingException
     */
    private void determineAddsAndDeletesFromRequiredGroup(List<JobSpec> requiredJCTRecordsGroup, List<JobSpec> jctRecordsToCompare) throws QueuingException {
        try {
            // mark required records and job control table records that match by instance identity
            // and generate the job attribute changes for each matched pair
            for (int reqIdx = 0; reqIdx < requiredJCTRecordsGroup.size(); reqIdx++) {
                JobSpec reqSpec = requiredJCTRecordsGroup.get(reqIdx);
                for (int jctIdx = 0; jctIdx < jctRecordsToCompare.size(); jctIdx++) {
                    JobSpec jctSpec = jctRecordsToCompare.get(jctIdx);
                    // Each required spec pairs with the first record that matches by instance.
                    // That record's match flag is not checked, so one record can pair with several
                    // required specs.
                    if (reqSpec.equalsByInstanceIdentity(jctSpec)) {
                        reqSpec.setIsMatched(true);
                        jctSpec.setIsMatched(true);
                        // Attribute changes are generated only for matched pairs. Unmatched
                        // records are handled by inserts and deletes instead.
                        generateJobAttributeChanges(reqSpec, jctSpec);
                        break;
                    }
                }
            }
            // any remaining required record should be added
            boolean outputAddedRecordsHeaderComment = false;
            // Walked from the end, so inserts are queued in reverse list order.
            for (int reqIdx = requiredJCTRecordsGroup.size() - 1; reqIdx >= 0; reqIdx--) {
                JobSpec addRequiredSpec = requiredJCTRecordsGroup.get(reqIdx);
                if (!addRequiredSpec.getIsMatched()) {
                    if (!outputAddedRecordsHeaderComment) {
                        getOwningJob().logMetaHeading(RB.getStringResource("Queue.jct.insertingNewJobControlTableRecords.txt"));
                        outputAddedRecordsHeaderComment = true;
                    }
                    putJctRecordToInsert(addRequiredSpec);
                }
            }
            // any currently existing job control table record not matched against a required record should be removed
            boolean outputDeletedRecordsHeaderComment = false;
            // Only candidates found by type for this group can be deleted here. Other unmatched
            // records are left to the final pass.
            for (int jctIdx = jctRecordsToCompare.size() - 1; jctIdx >= 0; jctIdx--) {
                JobSpec deleteUnneededSpec = jctRecordsToCompare.get(jctIdx);
                if (!deleteUnneededSpec.getIsMatched()) {
                    if (!outputDeletedRecordsHeaderComment) {
                        getOwningJob().logMetaHeading(RB.getStringResource("Queue.jct.deletingUnneededJobControlTableRecords.txt"));
                        outputDeletedRecordsHeaderComment = true;
                    }
                    putJctRecordToDelete(deleteUnneededSpec);
                }
            }
        } catch (Exception e) {
            throw new QueuingException("Failed to determine adds and deletes for required group", e);
        }

    }

}
