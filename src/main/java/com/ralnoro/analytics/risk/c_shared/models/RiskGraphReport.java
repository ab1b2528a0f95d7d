package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.reports.RiskReport;
import com.ralnoro.analytics.risk.c_swing.util.ListChoiceModel;
import com.ralnoro.analytics.risk.c_swing.util.MultiListChoiceModel;

/**
 * This class represents the set of API calls that must be implemented
 * for the Graph tab. Similar to the RiskReport interface used by the
 * Reporting tab, the implementers of this interface are assumed to make
 * the required calls to allow a program using this interface to graph 
 * and RiskObject without knowing the implementing class.
 * 
 * 
 */
public interface RiskGraphReport {
	/**
	 * Returns the classification choices in an array (for example, if there
	 * were choices of "Delta" and "Gamma", then this would be {"Delta","Gamma"}
	 * @return The classification choices.
	 */
    public String [] getClassificationNames();
	
    /**
     * Returns the classification choices in a ListChoiceModel (for example, if there
     * were choices of "Delta" and "Gamma", then this would be the ListChoiceModel 
     * {"Delta","Gamma"}
     * @return The classification choices.
     */
    public ListChoiceModel getClassificationList();
	
 
    /**
     * Returns the classification choices in a MultiListChoiceModel.
     * 
     * (for example, if there
     * were choices of "Delta" and "Gamma", then this would be the MultiListChoiceModel 
     * {"Delta","Gamma"}
     * @return The classification choices.
     */
    public MultiListChoiceModel getClassificationMultiList();

    /**
     * Returns the list of Analyses that may be graphed.
     * @return The list of Analyses that may be graphed.
     */
    public ListChoiceModel getAnalyses();

	
	/**
	 * 
	 * Assign an object on the RiskReport interface, which should provide direct
	 * access to the SAS data underpinning this RiskGraphReport.
	 * @param rr RiskReport interface containing SAS node information and data.
	 */
	public void setRiskReport(RiskReport rr);
	
	
	/**
	 * Commit changes made in the graph tab.
	 * @throws RiskException
	 */
	public void commitChanges() throws RiskException;
	
	
	/**
	 * Abort graph changes made in the graph tab.
	 */ 
	public void abortChanges();
	
	/**
	 * Are there any graph changes to be committed?
	 * @return Are there any graph changes to be committed?
	 */
	public boolean areChangesPending();
	
	
	/**
	 * Clear out the data objects on the RiskGraphReport.
	 */
	public void clear();
	
	/**
	 * Set the dirty_flags.
	 */
	public void syncFlags();
	
	/**
	 * Clean up after RiskGraphReport use.
	 * @throws RiskException
	 */
	public void close() throws RiskException;

}
