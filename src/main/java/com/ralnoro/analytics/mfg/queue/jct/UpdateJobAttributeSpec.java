/*
 * Holds one pending job attribute update: job id, attribute name and new value.
 */
package com.ralnoro.analytics.mfg.queue.jct;

public class UpdateJobAttributeSpec {
	private String _jobId;
	private String _attrName;
	private String _attrValue;

	public UpdateJobAttributeSpec (String jobId, String attrName, String attrValue) {
		_jobId = jobId;
		_attrName = attrName;
		_attrValue = attrValue;
	}

	public boolean equals (Object spec) {
		boolean equals;

		if (spec instanceof UpdateJobAttributeSpec) {
			final UpdateJobAttributeSpec testSpec = (UpdateJobAttributeSpec) spec;
			// Job ids match in any case but attribute names only exactly, and the value is not
			// compared, so putObjectToList replaces an earlier spec for the same job and attribute
			// with the newer one.
			equals = _jobId.equalsIgnoreCase(testSpec._jobId) && _attrName.equals(testSpec._attrName);
		} else {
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
