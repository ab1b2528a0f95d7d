package com.ralnoro.analytics.cmpfunceditor.data;

/**
 * DataReleaseConvert performs data conversion from prior releases.
 */
public interface DataReleaseConvert {
	/**
	 * getConvertPhrase - returns a SAS phrase denoting the conversion of data in an entity if it comes from a prior
	 * software release.
	 * @return String which describes a Submitable SAS Command.
	 */
	public String getConvertPhrase(String fullLib, String ts, String data);

}
