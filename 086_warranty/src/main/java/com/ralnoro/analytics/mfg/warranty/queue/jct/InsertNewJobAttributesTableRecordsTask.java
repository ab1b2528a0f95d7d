/*
 * Inserts job attributes into the jobattributes table of the given library for the job specs
 * queued under "InterTaskResultName_JCTToAdd". Each spec produces one parameter array per
 * attribute, in the jobid, attrname, attrvalue order of the statement's placeholders.
 */
package com.ralnoro.analytics.mfg.warranty.queue.jct;

import com.ralnoro.analytics.mfg.warranty.queue.JobInterface;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.JobSpec;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InsertNewJobAttributesTableRecordsTask extends TaskWspsJdbcStmtLoopJctBase {
	private String _jobControlTableLibraryName;

	public InsertNewJobAttributesTableRecordsTask(JobInterface owningJob, String jobControlTableLibraryName) {
		super(owningJob);
		_jobControlTableLibraryName = jobControlTableLibraryName;
	}

	public String getSql() {
		StringBuffer sb = new StringBuffer("INSERT INTO " + _jobControlTableLibraryName + ".jobattributes (");

		sb.append("jobid").append(", ");
		sb.append("attrname").append(", ");
		sb.append("attrvalue").append(") ");
		
		sb.append(" VALUES (?,?,?)");
		
		String sql = sb.toString();
		
		return sql;
	}

	public List getSqlStatementParametersSet() throws QueuingException {
		List parameterSets = null;
		try {
			parameterSets = new ArrayList();
			List recordsToAdd = (List)getInterTaskResult("InterTaskResultName_JCTToAdd");
			// A null list yields an empty parameter set. For example, two specs with three
			// attributes and no attributes produce three arrays.
			for(int recordIdx = 0; recordsToAdd != null && recordIdx < recordsToAdd.size(); recordIdx++) {
				JobSpec jobSpec = (JobSpec)recordsToAdd.get(recordIdx);
				Map jobAttrs = jobSpec.getJobAttributes();
				Set keySet = jobAttrs.keySet();
				Iterator keys = keySet.iterator();
				while(keys.hasNext()) {
					String key = (String)keys.next();
					// Attribute values must be Strings; any other type fails the cast, and the
					// whole set fails with a QueuingException.
					String value = (String)jobAttrs.get(key);
					Object[] params = { jobSpec.getJobId(), key, value };
					parameterSets.add(params);
				}
			}
			return parameterSets;
		} catch(Exception e) {
			throw new QueuingException("Failed to retrieve/create parameter sets for JCT inserts", e);
		}
	}
}
