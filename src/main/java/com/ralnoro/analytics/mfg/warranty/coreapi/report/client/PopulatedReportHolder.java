package com.ralnoro.analytics.mfg.warranty.coreapi.report.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;

import java.util.Collection;

/**
 * A totally populated Report object.  Intended to be used only when you know 
 * you want all of the information (for example, when you need the definition 
 * so that you can update it), or have to get the whole report with all of its 
 * components if you have to update.
 * 
 * @see RemoteReportWorkspaceInterface
 * @see ReportWorkspaceProxy
 *
 */
public class PopulatedReportHolder extends BaseDTO
{
	private static final long serialVersionUID = 16448l;
	
	private Report _report;
	private InputFieldHolder _holder;
	/**
	 * Null or empty is allowed only when the report is not accessible; the constructor rejects it
	 * otherwise.
	 */
	private Collection _dataFilterComponents;
	
	/**
	 * Create an object
	 * 
	 * @param report The associated report
	 * @param holder The input fields for it
	 * @param dataFilterComponents The DataComponents for it, if accessible
	 */
	public PopulatedReportHolder(Report report, 
		InputFieldHolder holder, 
		Collection dataFilterComponents)
	{
		if (report == null) throw new IllegalArgumentException("null report");
		if (holder == null) throw new IllegalArgumentException("null holder");
		// Filter components are required only for an accessible report. A report with no analysis
		// counts as accessible, so it needs them too.
		if ((report.isAccessible()) &&
		    ((dataFilterComponents == null) ||
		     (dataFilterComponents.isEmpty())))
		  throw new IllegalArgumentException("null pr empty dataFilterComponents");
		
		_report = report;
		_holder = holder;
		// The collection reference is kept as passed, not copied.
		_dataFilterComponents = dataFilterComponents;
	}
	/**
	 * @return the Report object
	 */
	public Report getReport ()
	{
		return _report;
	}
	/**
	 * @return the fields
	 */
	public InputFieldHolder getInputFieldHolder ()
	{
		return _holder;
	}
	
	/**
	 * @return the DataFilterComponent objects.  
	 * @return null if Report is not accessible to the user.
	 * 
	 * @see Report#isDataSelectionAccessible
	 */
	public Collection getDataFilterComponents ()
	{
		return _dataFilterComponents;
	}
}
