package com.ralnoro.analytics.mfg.warranty.coreapi.report.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AutoUpdateType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.Descriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A handy collection of the most relevant information for a Report, for use in 
 * populating tables.  
 * <p>
 * Note that this does not reflect whether the underlying analysis may 
 * or may not be inaccessible to the user.
 *
 */
public class ReportDescriptor extends BaseDTO implements Descriptor
{
  private static final long serialVersionUID = 16448L;
  
	private static final String TO_STRING_FORMAT =
		"Report: name={0}, owner={1}, analysis={2}, status={3}";
	
  private ID _id;
	private AnalysisType _analysisType;
	private String _name;
	private String _description;
	private UserIdentity _owner;
	private Date _createDate;
	private Date _modifyDate;
	/**
	 * Never null: built fresh in the constructor.
	 */
	private ArrayList _reportCategories;
	private ReportStatus _status;
  private AutoUpdateType _autoUpdateType;
  private int _autoUpdateCounter;
  private ID _previousInstanceId;
  private Date _warehouseRefreshDate;
  private Date _etlRefreshDate;
  private ID _dataFilterId;
  private ID _wsLinkId;
  private String _dataFilterName;
  private boolean _hasFilterData;
	
	/**
	 * Create a descriptor.  A null status is treated as READY.
	 */
	public ReportDescriptor(ID id, AnalysisType analysisType, String name, 
    String description, UserIdentity owner, Date createDate, Date modifyDate, 
    List reportCategories, ReportStatus status, 
    AutoUpdateType auType, int auCounter, ID previousInstanceId, 
    Date warehouseRefreshDate, Date etlRefreshDate, ID dataFilterId, 
    String dataFilterName, boolean hasFilterData, ID wsLinkId)
	{
	  _id = id;
		_analysisType = analysisType;
		_name = name;
		_description = description;
		_owner = owner;
		_createDate = createDate;
    _modifyDate = modifyDate;
		// The caller's list is copied, so later changes to it do not reach this descriptor; a null
		// list gives an empty one.
		_reportCategories = new ArrayList();
    
    if ( reportCategories != null )
      _reportCategories.addAll(reportCategories);
    
    // A null status becomes READY, so getStatus never returns null.
    _status = (status != null) ? 
      status :
      ReportStatus.READY;

    _autoUpdateType = auType;
    // Stored as given, with no range check.
    _autoUpdateCounter = auCounter;
    _previousInstanceId = previousInstanceId;
    _warehouseRefreshDate = warehouseRefreshDate;
    _etlRefreshDate = etlRefreshDate;
    _dataFilterId = dataFilterId;
    _wsLinkId = wsLinkId;
    _dataFilterName = dataFilterName;
    // Stored as passed by the caller; nothing here checks it against the status or the data filter
    // name.
    _hasFilterData = hasFilterData;
	}  

	
	/**
	 * @return Get the object's ID
	 */
	public ID getId ()
	{
		return _id;
	}
  
  /**
   * @return true if the report's ID is shared.
   */
  public boolean getIsShared()
  {
    // Throws NullPointerException when the descriptor was built with a null ID.
    return _id.getIsShared();
  }
    
	/**
	 * @return a user-specified description.  It may be null.
	 */
	public final String getDescription()
	{
		return _description;
	}
	
	/**
	 * @return a user-specified name.  The name cannot be null.
	 */
	public final String getName()
	{
		return _name;
	}
  
	/**
	 * @return the type of analysis represented by this report
	 */
	public final AnalysisType getAnalysisType() 
  {
    return _analysisType;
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
	 * Return all of the specified ReportCategories.  This method will return
   * an empty list if no report categories have been set.
	 */
	public List getReportCategories ()
	{
		// A copy of the list; the elements are shared.
		return (List)_reportCategories.clone();
	}
  
  /**
   * Obtain the current status of the report (convenience method).
   * Please note that the status may be different from the status 
   * of a report's underlying analysis.  A report may be inaccessible 
   * because the user is not allowed to see all of its data.     
   * 
   * @see com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisStatus
   */
  public ReportStatus getStatus()
  {
    return _status;
  }
  
  /**
   * Get the auto-update type (convenience method).
   */
  public AutoUpdateType getAutoUpdateType()
  {
    return _autoUpdateType;
  }
  
  /**
   * Convenience method, get the auto-update counter.
   */
  public int getAutoUpdateCounter()
  {
    return _autoUpdateCounter;
  }
  
  /**
   * Get the ID of the instance that this was based on.  This is part of a 
   * linked list starting at the newly-generated instance and going all the way 
   * down to the original source.  
   * 
   * @return ID of the source.  It will be null if this is the originally auto-
   * updated, or the one generated by the user.
   */
  public ID getPreviousInstanceId()
  {
    return _previousInstanceId;
  }
  
	/**
	 * @return Get the date this ReportDescriptor was created
	 */
	public Date getCreateDate ()
	{
		return _createDate;
	}
  
  /**
   * @return the date the ReportDescriptor was last modified
   */
  public Date getModifyDate ()
  {
    return _modifyDate;
  }

  /**
   * Obtain the date that the warehouse was last refreshed before this analysis
   * last ran.
   */
  public Date getWarehouseRefreshDate()
  {
    return _warehouseRefreshDate;
  }
  
  /**
   * Obtain the date that the warehouse ETL was last run before this analysis
   * last ran.
   */
  public Date getETLRefreshDate()
  {
    return _etlRefreshDate;
  }

  /**
   * Obtain the ID that was used in the analysis (from information in the analysis 
   * descriptor).
   */
  public ID getDataFilterId()
  {
    return _dataFilterId;
  }

  /** 
   * Will be null if no workspace link found.
   */
  public ID getWSLinkId()
  {
    return _wsLinkId;
  }
  
  /**
   * Will be null if data filter not found--analysis won't run in this case.
   */
  public String getDataFilterName()
  {
    return _dataFilterName;
  }
  
  /**
   * Return true if the report has actual analysis data.  False if the 
   * corresponding analysis is inaccessible, in draft, or error state.  
   */
  public boolean hasFilterData()
  {
    return _hasFilterData;
  }
  
	/**
	 * For debugging only
	 */
	@Override
	public String toString ()
	{
		// MessageFormat prints null fields as "null".
		return MessageFormat.format( 
			TO_STRING_FORMAT,
			new Object[] 
			{
				_name,
				_owner,
        _analysisType,
        _status
			});
	}
  
  /**
   * Identity rests on the ID alone: two descriptors with the same ID are equal even if name,
   * status or dates differ. A null ID makes hashCode and equals throw.
   */
  @Override
  public int hashCode()
  {
    return _id.hashCode();
  }
  
  @Override
  public boolean equals ( Object o )
  {
    boolean result = false;
    
    // instanceof is false for null, so equals(null) returns false. Because the class is not final,
    // a subclass instance with the same ID also compares equal.
    if ( o instanceof ReportDescriptor )
      result = _id.equals(((ReportDescriptor)o)._id);
    
    return result;
  }
}
