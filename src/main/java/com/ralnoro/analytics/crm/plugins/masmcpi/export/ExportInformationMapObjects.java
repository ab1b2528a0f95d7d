/*
 * Groups, for one information map name, the lists of data patterns, subjects, campaign definitions
 * and communication definitions, plus a bad flag. Equality and hash code use only the information
 * map name. A set or map therefore keeps at most one instance per map, whatever its lists or flag
 * hold.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.export;

import java.util.List;

public class ExportInformationMapObjects {
	
	private List _dataPatterns;
	private List _subjects;
	private List _campaignDefinitions;
	private List _communicationDefinitions;
	private String _informationMap;
	/**
	 * Starts false and changes only through setBad.
	 */
	private boolean _bad;
	
	public ExportInformationMapObjects(String informationMap, List dataPatterns, List subjects, List campaignDefinitions,
				 List communicationDefinitions) {
		super();
		_informationMap = informationMap;
		_dataPatterns = dataPatterns;
		_subjects = subjects;
		_campaignDefinitions = campaignDefinitions;
		_communicationDefinitions = communicationDefinitions;
		_bad = false;
	}

	public void setBad(boolean bad) {
		_bad = bad;
	}
	
	public boolean isBad() {
		return _bad;
	}
	
	/**
	 * Getter for _dataPatterns
	 * @return Returns the _dataPatterns.
	 */
	public List getDataPatterns() {
		return _dataPatterns;
	}
	/**
	 * Getter for _subjects
	 * @return Returns the _subjects.
	 */
	public List getSubjects() {
		return _subjects;
	}
	
	public List getCampaignDefinitions() {
		return _campaignDefinitions;
	}
	
	public List getCommunicationDefinitions() {
		return _communicationDefinitions;
	}
	
	public String getInformationMap() {
		return _informationMap;
	}
	
	public int hashCode() {
		// Matches equals by hashing only the map name; a null name throws NullPointerException
		// here.
		return _informationMap.hashCode(); 
	}
	
	public boolean equals(Object obj) {
		if (!(obj instanceof ExportInformationMapObjects)) {
			return false;
		}
		
		ExportInformationMapObjects compare = (ExportInformationMapObjects)obj;
		// Two instances for the map "X" are equal even if their lists or bad flags differ; the
		// other object's name must not be null.
		return compare.getInformationMap().equals(_informationMap);
	}
}
