package com.ralnoro.analytics.mo.project.views.reportactions;

import java.util.HashMap;

/**
 * This class acts as a temporary repository for ComparisonReportRecord objects.
 * After the comparison report has been viewed, it can be removed from the 
 * repository.
 *
 */
public class ComparisonReportRepository {
	
	/**
	 * The next internal ID used in the map (0 to n-1). This is the key.
	 */
	private int currentId;
	
	/**
	 * The map of report records
	 */
	private HashMap map = new HashMap();
	
	private static ComparisonReportRepository instance;
	
	/**
	 * Constructor
	 */
	private ComparisonReportRepository() {		
	}
	
	/**
	 * Gets an instance of the repository
	 * @return
	 */
	public static synchronized ComparisonReportRepository getInstance() {
		if (instance == null) {
			instance = new ComparisonReportRepository();
		}
		return instance;
	}
	
	/**
	 * Adds a Comparison Report Record to the repository
	 * @param record
	 * @return
	 */
	public int add(ComparisonReportRecord record) {
		int id = currentId++;		
		Integer key = new Integer(id);
		map.put(key, record);
		return id;	
	}
	
	/**
	 * Removes a Comparison Report Record from the repository using the key
	 * @param id
	 * @return
	 */
	public ComparisonReportRecord remove(int id) {
		ComparisonReportRecord record = null;
		Integer key = new Integer(id);
		record = (ComparisonReportRecord) map.remove(key);				
		return record;
	}
}
