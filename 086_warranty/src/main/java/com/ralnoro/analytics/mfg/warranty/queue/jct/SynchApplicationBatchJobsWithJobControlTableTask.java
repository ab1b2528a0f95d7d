package com.ralnoro.analytics.mfg.warranty.queue.jct;

import com.ralnoro.analytics.mfg.warranty.queue.JobInterface;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.JobSpec;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.List;

/**
 * Compare the batch jobs (for refresh) that are required with what is in the JCT.
 * Determine what needs to be added and deleted from the JCT to sync the database to the reality.
 */
public class SynchApplicationBatchJobsWithJobControlTableTask extends TaskJavaQueueJCTBase {
	
	public SynchApplicationBatchJobsWithJobControlTableTask(JobInterface owningJob) {
		super(owningJob);
	}
	
	@Override
	public boolean getIsCleanupTask() {
		return true;
	}

	@Override
	public void execute() throws QueuingException {
		try {
			// get required jobs from inter-task result
			List requiredRecordSets = (List)getInterTaskResult("InterTaskResultName_JCTRowGeneratorLists");
			
			// get current job control table records from know inter-task result
			List currentRecords = (List)getInterTaskResult("InterTaskResultName_JCTAllRows");
			
			// An absent or empty required list means every MARTREFRESH and OFFPEAK row now in the
			// table is queued for deletion, whatever else the current records hold.
			if (requiredRecordSets == null || requiredRecordSets.size() == 0) {
				// we assume if there are no required records to put in the JCT the we just have to clear anything there
				dealWithNoRequiredRecords(currentRecords);
			}
			else {
				// Reached only with a non-empty required list, so only the current-records test
				// chooses between initial population and merging.
				if (requiredRecordSets != null && requiredRecordSets.size() > 0 && 
						(currentRecords == null || currentRecords.size() == 0)) {
					// we assume we are initially populating the JCT
					dealWithNoJobControlTableRecords(requiredRecordSets);
				}
				else {
					// we have a mix of what is required and currently in JCT
					dealWithMixingAndMatchingRequiredAndJobControlTableRecords(requiredRecordSets, currentRecords);
				}
			}
		}
		catch (Exception e) {
			// Any failure is rethrown wrapped with this class name, including a ClassCastException
			// from an inter-task result of an unexpected type.
			throw new QueuingException("Failed to execute " + getClass().getName(), e);
		}
	}
	
	/**
	 * No requirement for JCT records as it stands - clear out the mart refresh and off-peak records
	 * @param currentRecords
	 * @throws QueuingException
	 */
	private void dealWithNoRequiredRecords(List currentRecords) 
	throws QueuingException {
		try {
			boolean outputHeaderComment = false;
			// A null current list leaves nothing to delete. Job types are compared ignoring case,
			// so "offpeak" also matches.
			for (int i = 0; currentRecords != null && i < currentRecords.size(); i++) {
				JobStatus jobStat = (JobStatus)currentRecords.get(i);
				if (jobStat.getJobType().equalsIgnoreCase("MARTREFRESH") ||
					jobStat.getJobType().equalsIgnoreCase("OFFPEAK")) {
					// The heading is logged once, just before the first deletion, and never when
					// nothing is deleted.
					if (!outputHeaderComment) {
						getOwningJob().logMetaHeading(RB.getStringResource("Queue.jct.removingAllRequiredRecordsFromJobControlTable.txt"));
						outputHeaderComment = true;
					}
					
					putJctRecordToDelete(jobStat);
				}
			}		
		}
		catch (Exception e) {
			throw new QueuingException("Failed to deal with case of no required records", e);
		}
	}
	
	/**
	 * No existing JCT records so create a bunch of recordss
	 * @param requiredRecordSets
	 * @throws QueuingException
	 */
	private void dealWithNoJobControlTableRecords(List requiredRecordSets)
	throws QueuingException {
		try {
			boolean outputHeaderComment = false;
			// requiredRecordSets holds lists of JobSpec. Null inner lists are skipped, and every
			// spec is inserted without comparison because the table holds nothing to compare
			// against.
			for (int recordSetIdx = 0; recordSetIdx < requiredRecordSets.size(); recordSetIdx++) {
				List recordSet = (List)requiredRecordSets.get(recordSetIdx);
				for (int specIdx = 0; recordSet != null && specIdx < recordSet.size(); specIdx++) {
					if (!outputHeaderComment) {
						getOwningJob().logMetaHeading(RB.getStringResource("Queue.jct.initiallyPopulatingRecordsIntoJobControlTable.txt"));
						outputHeaderComment = true;
					}
					
					JobSpec jobSpec = (JobSpec)recordSet.get(specIdx);
					putJctRecordToInsert(jobSpec);
				}
			}		
		}
		catch (Exception e) {
			throw new QueuingException("Failed to deal with case of no job control table records", e);
		}
	}
	
	/**
	 * Have a mixture of required groups of JCT records for comparison with JCT records currently in place.
	 * Note that one means of comparison must be an identifier that exists on both the required types of records and the 
	 * current records.
	 * This will be the "type" and identity attribute. 
	 */
	private void  dealWithMixingAndMatchingRequiredAndJobControlTableRecords(List requiredJCTRecordGroups, List currentJCTRecords) 
	throws QueuingException {
		try {
			// Matched flags set on current records persist across groups, so the sweep below sees
			// matches made by any group.
			for (int recordSetIdx = 0; recordSetIdx < requiredJCTRecordGroups.size(); recordSetIdx++) {
				List requiredJCTRecordsGroup = (List)requiredJCTRecordGroups.get(recordSetIdx);
				if (requiredJCTRecordsGroup != null && requiredJCTRecordsGroup.size() > 0) {	
					
					// compare jobs found per refresh type with jobs in table of same refresh type
					List jctRecordsToCompare = matchJCTRecordsToCompareByTypeIdentity(requiredJCTRecordsGroup, currentJCTRecords);
					
					// determine what needs adding and deleting within this required group
					determineAddsAndDeletesFromRequiredGroup(requiredJCTRecordsGroup, jctRecordsToCompare);
				}	
			}
			
			// we may be left with stuff in the current JCT records that simply has to be deleted ... it did not match any of the required groups
			boolean outputDeletedRecordsHeaderComment = false;
			// Only unmatched MARTREFRESH and OFFPEAK rows are deleted here. Unmatched rows of any
			// other type stay in the table.
			for (int jctIdx = currentJCTRecords.size() - 1; jctIdx >= 0; jctIdx--) {
				JobSpec deleteUnmatchedSpec = (JobSpec)currentJCTRecords.get(jctIdx);
				if (!deleteUnmatchedSpec.getIsMatched() && (deleteUnmatchedSpec.getJobType().equalsIgnoreCase("MARTREFRESH") ||
						deleteUnmatchedSpec.getJobType().equalsIgnoreCase("OFFPEAK"))) {
					if (!outputDeletedRecordsHeaderComment) {
						getOwningJob().logMetaHeading(RB.getStringResource("Queue.jct.deletingUnneededJobControlTableRecords.txt"));
						outputDeletedRecordsHeaderComment = true;
					}
					
					putJctRecordToDelete(deleteUnmatchedSpec);
				}
			}
		}
		catch (Exception e) {
			throw new QueuingException("Failed to deal with case of mixed required and job control records", e);
		}
	}
	
	/**
	 * Get matching by type and "type specific" identity attributes.
	 * 
	 * @param requiredJCTRecordsGroup
	 * @param currentJCTRecords
	 * @return
	 */
	private List matchJCTRecordsToCompareByTypeIdentity(List requiredJCTRecordsGroup, List currentJCTRecords) {
		List jctRecordsToCompare = new ArrayList();
		
		// The break puts each current record in the result at most once, even if it matches
		// several required specs by type identity. The result keeps the order of the current
		// records.
		for (int jctIdx = 0; jctIdx < currentJCTRecords.size(); jctIdx++) {
			JobSpec jctSpec = (JobSpec)currentJCTRecords.get(jctIdx);
			
			for (int reqIdx = 0; reqIdx < requiredJCTRecordsGroup.size(); reqIdx++) {
				JobSpec reqSpec = (JobSpec)requiredJCTRecordsGroup.get(reqIdx);
				
				// equal by type identifiers (part of JobSpec) are efficient to compare .. use this at the earliest opportunity
				if (jctSpec.equalsByTypeIdentity(reqSpec)) {
					jctRecordsToCompare.add(jctSpec);
					break;
				}
			}
		}
		
		return jctRecordsToCompare;
	}
	
	/**
	 * Determine what needs adding and deleting from the current JCT records for the specific required group.
	 * This method does its comparison at the "instance identifier" level as opposed to "type identifier" level.
	 * 
	 * @param requiredJCTRecordsGroup
	 * @param jctRecordsToCompare
	 * @throws QueuingException
	 */
	private void determineAddsAndDeletesFromRequiredGroup(List requiredJCTRecordsGroup, List jctRecordsToCompare) 
	throws QueuingException {
		try {
			for (int reqIdx = 0; reqIdx < requiredJCTRecordsGroup.size(); reqIdx++) {
				JobSpec reqSpec = (JobSpec)requiredJCTRecordsGroup.get(reqIdx);
				
				// Each required spec pairs with the first compare record equal by instance
				// identity. A record already matched can still pair with a later required spec.
				for (int jctIdx = 0; jctIdx < jctRecordsToCompare.size(); jctIdx++) {
					JobSpec jctSpec = (JobSpec)jctRecordsToCompare.get(jctIdx);
					
					if (reqSpec.equalsByInstanceIdentity(jctSpec)) {
						// work out if any attribute mods required for job attributes
						reqSpec.setIsMatched(true);
						jctSpec.setIsMatched(true);
						
						// Attribute differences are queued only for matched pairs. Unmatched
						// records are handled by the insert and delete passes below.
						generateJobAttributeChanges(reqSpec, jctSpec);
						break;
					}
				}
			}
			
			boolean outputAddedRecordsHeaderComment = false;
			// Walks backwards, so inserts are queued in reverse of the group's order.
			for (int reqIdx = requiredJCTRecordsGroup.size() - 1; reqIdx >= 0; reqIdx--) {
				JobSpec addRequiredSpec = (JobSpec)requiredJCTRecordsGroup.get(reqIdx);
				if (!addRequiredSpec.getIsMatched()) {
					// item was required but not found in JCT records - so add it
					if (!outputAddedRecordsHeaderComment) {
						getOwningJob().logMetaHeading(RB.getStringResource("Queue.jct.insertingNewJobControlTableRecords.txt"));
						outputAddedRecordsHeaderComment = true;
					}
					
					putJctRecordToInsert(addRequiredSpec);
				}
			}
			
			boolean outputDeletedRecordsHeaderComment = false;
			// Only records of this group's type identity are considered, so records belonging to
			// other groups are not deleted here.
			for (int jctIdx = jctRecordsToCompare.size() - 1; jctIdx >= 0; jctIdx--) {
				JobSpec deleteUnneededSpec = (JobSpec)jctRecordsToCompare.get(jctIdx);
				if (!deleteUnneededSpec.getIsMatched()) {
					// item not required was found in JCT - so remove it
					if (!outputDeletedRecordsHeaderComment) {
						getOwningJob().logMetaHeading(RB.getStringResource("Queue.jct.deletingUnneededJobControlTableRecords.txt"));
						outputDeletedRecordsHeaderComment = true;
					}
					
					putJctRecordToDelete(deleteUnneededSpec);
				}
			}
		}
		catch (Exception e) {
			throw new QueuingException("Failed to determine adds and deletes for required group", e);
		}
	}
}
