/*
 * Holds one pending job attribute change. Equality compares the job id ignoring case and the
 * attribute name with case, but never the value, so putObjectToList replaces an earlier queued
 * change to the same attribute with the newer one.
 */
package com.ralnoro.analytics.mfg.warranty.queue.jct;

public class UpdateJobAttributeSpec {
	private String _jobId;
	private String _attrName;
	private String _attrValue;
	
	public UpdateJobAttributeSpec(String jobId, String attrName, String attrValue) {
		_jobId = jobId;
		_attrName = attrName;
		_attrValue = attrValue;
	}
	
	@Override
	public boolean equals(Object spec) {
		boolean equals;
		
		if (spec instanceof UpdateJobAttributeSpec) {
			UpdateJobAttributeSpec testSpec = (UpdateJobAttributeSpec)spec;
			// these two attribute must always be supplied and their combination must be unique
			equals = _jobId.equalsIgnoreCase(testSpec._jobId) && _attrName.equals(testSpec._attrName);
		}
		else {
			// Any other type falls back to identity comparison.
			equals = super.equals(spec);
		}
		
		return equals;
	}


	public String getJobId() {
		return _jobId;
	}

	public String getAttrName() {
		return _attrName;
	}
	
	public String getAttrValue() {
		return _attrValue;
	}
}
