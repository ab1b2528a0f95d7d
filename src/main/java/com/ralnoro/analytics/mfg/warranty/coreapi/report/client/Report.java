package com.ralnoro.analytics.mfg.warranty.coreapi.report.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisStatus;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A Report is a collection of saved, read-only data intended for multiple users 
 * to view.  It consists of selected data objects and an Analysis, which is 
 * then executed to produce a set of idempotent results.
 *
 */
public final class Report extends BaseDTO
{
  private static final long serialVersionUID = 16448L;
  
	private static final String TO_STRING_FORMAT =
		"Report: name={0}, owner={1}, analysis={2}";
	
	private ID _id;
	private Analysis _analysis;
	private String _name;
	private String _description;
	private UserIdentity _owner;
	private ArrayList _reportCategories;
	
	/**
	 * Create a new Report.
	 */
	public Report()
	{
		// Created here and afterwards only cleared or refilled, so the list is never null.
		_reportCategories = new ArrayList();
	}
	
	/**
	 * Make a copy of the object
	 */
	@Override
	public Object clone()
	{
	  try
	  {
      // The shallow copy shares every field with the original. The analysis and the category list
      // are replaced below by their own clones.
      Report copy = (Report) super.clone();
      copy._reportCategories = (ArrayList) _reportCategories.clone();
      
      if (_analysis != null)
        copy._analysis = (Analysis) _analysis.clone();
      
      return copy;
    }
    catch (CloneNotSupportedException cnse)
    {
      // A clone failure is treated as impossible and surfaces as an Error, not a checked
      // exception.
      throw new Error("Assertion failure");
    }
  }
  
	/**
	 * @return Get the object's ID.  
	 */
	public ID getId ()
	{
		return _id;
	}

  
	/**
	 * Set an object's ID.  This does nothing to an object that has already been 
	 * written in the database. 
	 */
	public void setId ( ID id )
	{
    _id = id;
  }

	/**
	 * @return a user-specified description of this Report.  It may be null.
	 */
	public String getDescription()
	{
		return _description;
	}
	
	/**
	 * @param description a user-specified description of this Report.  
	 * It can be null.
	 */
	public void setDescription( String description )
	{
		_description = description;
	}
	
	
	/**
	 * @return a user-specified name for this Report.  
	 * The name cannot be null.
	 */
	public String getName()
	{
		return _name;
	}
	
	/**
	 * @param name a user-specified name for this Report. 
	 * The name cannot be null.
	 */
	public void setName( String name )
	{
		_name = name;
	}
	
	/**
	 * @return Retrieve the Analysis to execute for this Report.  
	 */
	public Analysis getAnalysis()
	{
	  // Every call overwrites the analysis name with the report's current name, so a name set
	  // directly on the analysis does not survive this getter.
	  if (_analysis != null)
	    _analysis.setName(getName());
	  
	  return _analysis;
	}
	
	/**
	 * @param analysis the Analysis to execute for this Report.  
	 */
	public void setAnalysis(Analysis analysis)
	{
    _analysis = analysis;
	}
  
  /**
   * Convenience function, gets the data filter for the analysis.
   */
  public ID getDataFilterId()
  {
    if (_analysis != null)
      return _analysis.getDataFilterId();
    else
      return null;
  }
	
	/**
	 * @return Get the owner 
	 */
	public UserIdentity getOwner ()
	{
		return _owner;
	}
	
	/**
	 * Set the owner
	 * 
	 * @param owner the object's owner
	 */
	public void setOwner ( UserIdentity owner )
	{
		_owner = owner;
	}
	
	/**
	 * @return All of the Report Categories set for this Report. This method
	 * will return an empty list if no report categories have been set. 
	 * ReportCategory objects are immutable.
	 */
	public List getReportCategories ()
	{
		// Returns a copy so callers cannot change this report's list; the category objects
		// themselves are shared.
		return (List)_reportCategories.clone();
	}
	
	/**
	 * Set the ReportCategories
	 * 
	 * @param reportCategories the ReportCategories to set for this report. 
	 * ReportCategory objects are immutable.
	 */
	public void setReportCategories ( List reportCategories )
	{
    // Replaces the contents of the existing list; a null argument leaves it empty.
    _reportCategories.clear();
    
    if ( reportCategories != null )
      _reportCategories.addAll(reportCategories);
	}
  
	/**
	 * Determine if an object is accessible to the user. A Report is considered
	 * to be accessible only if its associated Analysis is accessible (or is not
	 * using any data filter).
   * 
	 * @return true if it is acessible; false otherwise.
	 * @see com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis#isAccessible
	 */
  public boolean isAccessible()
  {
    // With no analysis the report counts as accessible, so PopulatedReportHolder then requires
    // filter components.
    return (_analysis != null) ? _analysis.isAccessible() : true; 
  }

  /**
   * Determine if the underlying data selection for the report is accessible to 
   * the user. For a report to be accessible, and thus have data retrieved for 
   * it, it must be using a data filter that the user is allowed to see. Even if
   * the underlying analysis is not accessible, the data might be completely 
   * available to the user.  In such a situation, we enable the user to directly
   * get the underlying data, but not run the analysis. 
   * 
   * @return true if the analysis is using a data filter that can be accessed by
   *         the user.
   */
  public boolean isDataSelectionAccessible()
  {
    return (_analysis != null) ? _analysis.isDataSelectionAccessible() : true;
  }
  
  /**
   * Return the analysis's ID (convenience method).
   */
  public ID getAnalysisId()
  {
    return (_analysis != null) ? _analysis.getAnalysisId() : null;
  }
  
  /**
   * Return the analysis's status (convenience method).
   */
  public AnalysisStatus getAnalysisStatus()
  {
    // With no analysis the status is NOT_READY rather than null.
    return (_analysis != null) ? _analysis.getStatus() : AnalysisStatus.NOT_READY;
  }
  
	/**
	 * For debugging only
	 */
	@Override
	public String toString ()
	{
		// Shows the analysis type, or null when there is no analysis.
		AnalysisType at = (_analysis != null) ? 
			_analysis.getAnalysisType() :
			null;
			
		return MessageFormat.format( 
			TO_STRING_FORMAT,
			new Object[] 
			{
				_name,
				_owner,
				at
			});
	}
}
