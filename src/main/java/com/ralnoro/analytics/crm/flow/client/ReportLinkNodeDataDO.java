/*
 * Holds a report-link node: the report export it points to (id, name, folder, description, query
 * type, count and result set) and its marketing-cell data (surrogate key, control group,
 * communication code, control-group settings and sharing state). Some setters assign only after
 * isValueChanged or checkFieldPublish, and setSurrogateKeyNbr calls handleSurrogateKeyChange
 * before storing. isLikeOldNodeDataDO and areSameIDs compare nodes mainly by report export id, and
 * acquirePastedProperties copies the export settings from another node. The two static-table flags
 * are left out of persistence.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.cm.client.HoldOutControlGroupDO;
import com.ralnoro.analytics.crm.cm.client.SurrogateKey;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportLinkNodeDataDO extends NodeDataDO implements SurrogateKey, MarketingCellNodeDataDO
{
   private static final long serialVersionUID = 2L;
   /**
    * Starts as an empty list, not null.
    */
   private List<String> _previousNodes = new ArrayList<String>();
   private String _reportExportName;
   private String _reportExportId;
   private FolderDO _reportExportFolder;
   private String _reportExportDescription = null;
   private String _reportExportResultSet = null;
   private int _reportExportQueryType;
   /**
    * -1 until a count is set.
    */
   private long _reportExportCount = -1;
   private boolean _cellAvailableForLinking = false;
   private Long _surrogateKeyNbr = null;
   /**
    * Set and read apart from _surrogateKeyNbr; nothing in this class copies one into the other.
    */
   private Long _cachedSurrogateKeyNbr = null;


   private boolean _controlGroup = false;

   private boolean _marketingCell = false;

   private String _communicationCode = null;

   private boolean _validatedStaticTableExists = false;
   /**
    * Starts true, while the validated flag starts false.
    */
   private boolean _staticTableExists = true;

   List<NodeDataDO> _ancestorLinkNodes = null;


   /**
    * Field names left out of persistence: both static-table flags.
    */
   private static final List<String> fieldsToNotPersist = Arrays.asList(
                                                  new String[]{
                                                               "validatedStaticTableExists",
                                                               "staticTableExists"
                                                              });

   @Override
   public List<String> getFieldsToNotPersist() {
      List<String> list = super.getFieldsToNotPersist();
      list.addAll(fieldsToNotPersist);
      return list;
   }


   public ReportLinkNodeDataDO()
   {
   }

   /**
    * Marketing-cell defaults are applied by the helper after the superclass constructor; the
    * no-argument constructor does not apply them.
    */
   public ReportLinkNodeDataDO(String nodeId) throws ApplicationException
   {
      super(nodeId);
      MarketingCellNodeDataDOHelper.initializeMarketingCellNodeDataDO(this);
   }

   public ReportLinkNodeDataDO(String nodeId, String nodeName) throws ApplicationException
   {
      this(nodeId);
      setNodeName(nodeName);
   }

   /**
    * After super.clone, the clone's folder setter is given this node's own FolderDO; no new folder
    * object is created here.
    */
   public Object clone() throws CloneNotSupportedException
   {
      ReportLinkNodeDataDO obj = (ReportLinkNodeDataDO) super.clone();

      if (this._reportExportFolder != null)
      {
         obj.setReportExportFolder(this.getReportExportFolder());
      }

      return obj;
	}


	public List<String> getPreviousNodes()
	{
		return _previousNodes;
	}

	public void setPreviousNodes(List<String> list)
	{
		// Assigns only when isValueChanged returns true; the list object itself is stored, not
		// copied.
		if(isValueChanged(list,_previousNodes))
			_previousNodes = list;
	}

	public String getReportExportId()
	{
		return _reportExportId;
	}

	public void setReportExportId(String id)
	{
		if(isValueChanged(id,_reportExportId))
			_reportExportId = id;
	}

	public String getReportExportName()
	{
		return _reportExportName;
	}

	public void setReportExportName(String name)
	{
		if(isValueChanged(name, _reportExportName))
			_reportExportName = name;
	}

   public FolderDO getReportExportFolder()
	{
		return _reportExportFolder;
	}

    public void setReportExportFolder(FolderDO folder)
	{
		if(isValueChanged(folder, _reportExportFolder))
			_reportExportFolder = folder;
	}

	public String getReportExportDescription()
	{
		return _reportExportDescription;
	}

	public void setReportExportDescription(String reportExportDescription)
	{
		if(isValueChanged(reportExportDescription,_reportExportDescription))
			this._reportExportDescription = reportExportDescription;
	}

	public int getReportExportQueryType()
	{
		return _reportExportQueryType;
	}

	public void setReportExportQueryType(int reportExportQueryType)
	{
		// Query type and count are assigned directly, without the isValueChanged check the other
		// setters use.
		this._reportExportQueryType = reportExportQueryType;
	}

	public void setReportExportCount(long count)
	{
		_reportExportCount = count;
	}

	public long getReportExportCount()
	{
		return _reportExportCount;
	}



	/**
	 * Nodes are alike when the exclude flags match and the export ids are both null or equal, for
	 * example "abc" and "abc"; null against "abc" is not alike. No other export field is compared,
	 * and the superclass comparison is not called.
	 */
	public boolean isLikeOldNodeDataDO(NodeDataDO refreshNodeDataDO)
	{
		ReportLinkNodeDataDO newLnddo = (ReportLinkNodeDataDO)refreshNodeDataDO;
	
		if (refreshNodeDataDO == null)
		{
		    return false;
		}
	
		if (this.getExcludeFlag()!= newLnddo.getExcludeFlag())
		{
	   	    return false;
		}
	
		// A null id here is alike only to a null id on the other node.
		if (this.getReportExportId() != null)
		{
		   if (!this.getReportExportId().equals(newLnddo.getReportExportId()))
		   {
		      return false;
		   }
		}
		else
		{
		   if (newLnddo.getReportExportId() != null)
		   {
		      return false;
		   }
		}
	
	   return true;
	}

	// copies the report export properties of sourceDO onto this node,
	// keeping this node's own id
	public void acquirePastedProperties(ReportLinkNodeDataDO sourceDO)
	{
		// Copies count, description, folder, id, name, query type, result set and the exclude
		// flag; the folder object is passed on, not duplicated, and the marketing-cell fields stay
		// as they are.
		setReportExportCount(sourceDO.getReportExportCount());
		setReportExportDescription(sourceDO.getReportExportDescription());
        setReportExportFolder(sourceDO.getReportExportFolder());
		setReportExportId(sourceDO.getReportExportId());
		setReportExportName(sourceDO.getReportExportName());
		setReportExportQueryType(sourceDO.getReportExportQueryType());
		setReportExportResultSet(sourceDO.getReportExportResultSet());
		setExcludeFlag(sourceDO.getExcludeFlag());
   }

    /**
     * A null export id on this node gives false, even when the other id is also null, unlike
     * isLikeOldNodeDataDO; otherwise other must not be null.
     */
    public boolean areSameIDs( ReportLinkNodeDataDO other )
    {
        if ( null == getReportExportId() ) return false;

        if ( getReportExportId().equals(other.getReportExportId()) ) return true;

        return false;
    }

    public Long getSurrogateKeyNbr()
    {
        return _surrogateKeyNbr;
    }

    public void setSurrogateKeyNbr( Long surrogateKeyNbr )
    {
        // The handler gets the new and old key before the field is overwritten, while the old
        // value is still known.
        handleSurrogateKeyChange( surrogateKeyNbr, _surrogateKeyNbr );
        _surrogateKeyNbr = surrogateKeyNbr;
    }

    public void setSurrogateKeyNbr( long surrogateKeyNbr )
    {
        // Boxes the primitive key and goes through the Long setter, so the change handler also
        // runs.
        setSurrogateKeyNbr( new Long(surrogateKeyNbr) );
    }

    /**
     * Not supported; use the parameterless getSurrogateKeyNbr().
     * @throws IllegalStateException always
     */
    public Long getSurrogateKeyNbr( int occurrenceID )
    {
        throw new IllegalStateException("MarketingCellSK does not (yet) have an occurrenceID, use the parameterless version of the getter");
    }

    /**
     * @return	always null
     */
    public String getTrackingCode()
    {
        return null;
    }

   /**
	* @return boolean true if we have a control group	
    */
   public boolean isControlGroup()
   {
      return _controlGroup;
   }

   /**
	* @return boolean true if we are to be treated as a Marketing Cell
    */
   public boolean isMarketingCell()
   {
	   return _marketingCell;
   }

	/**
	 * return the CommunicationCode as a String.
	 * @return String, or null if not set
	 */
	public String getCommunicationCode()
	{
		return _communicationCode;
	}

    public void setCommunicationCode( String communicationCode )
    {
        // The publish check gets the new and old values before assignment; setControlGroup does
        // the same, while setMarketingCell assigns with no check.
        checkFieldPublish("change publish state", communicationCode, _communicationCode);
        _communicationCode = communicationCode;
    }


    public void setControlGroup( boolean controlGroup )
    {
        checkFieldPublish("change publish state", controlGroup, _controlGroup);
        _controlGroup = controlGroup;
    }


    public void setMarketingCell(boolean marketingCell)
    {
    	_marketingCell = marketingCell;
    }

   public boolean isCellAvailableForLinking()
   {
      return( _cellAvailableForLinking );
   }

   public void setCellAvailableForLinking( boolean boo )
   {
      _cellAvailableForLinking = boo;
   }

    public void setCachedSurrogateKeyNbr( Long surrogateKey )
    {
        this._cachedSurrogateKeyNbr = surrogateKey;
    }

    public Long getCachedSurrogateKeyNbr()
    {
        return( _cachedSurrogateKeyNbr );
    }

   // not persisted, see fieldsToNotPersist
   public void setValidatedStaticTableExists(boolean v)
   {
      _validatedStaticTableExists = v;
   }
   public boolean getValidatedStaticTableExists()
   {
      return( _validatedStaticTableExists);
   }

   // not persisted, see fieldsToNotPersist
   public void setStaticTableExists(boolean v)
   {
      _staticTableExists = v;
   }
   public boolean getStaticTableExists()
   {
      return( _staticTableExists);
   }
   /**
    * Sets the report export result as a string value.
    *
    * @param resultSet  the result value
    */
   public void setReportExportResultSet(String resultSet)
   {
      _reportExportResultSet = resultSet;
   }
   /**
    * @return the report export result as a string
    */
   public String getReportExportResultSet()
   {
      return (_reportExportResultSet);
   }

   /**
    * Returns null in every case, and setAncestorLinkNodes ignores its argument.
    */
   public List<NodeDataDO> getAncestorLinkNodes()
   {
       return null;
   }

   public void setAncestorLinkNodes(List<NodeDataDO> ancestorLinkNodeDOList){
   //Left intentionally blank!
   }

    /**
     * False until setImported is called.
     */
    boolean _imported = false;

    public void setImported(boolean imported)
    {
        _imported = imported;
    }

    public boolean isImported()
    {
        return _imported;
    }

    /**
     * The helper works on this node.
     */
    public void makeMarketingCellAndAvailForLinkingConsistent()
    {
        MarketingCellNodeDataDOHelper.makeMarketingCellAndAvailForLinkingConsistent(this);
    }

    /**
     * The cell code is stored as the superclass node code.
     */
    public void setCode(String code)
    {
        setNodeCode(code);
    }

    public String getCode()
    {
        return getNodeCode();
    }

    private String _controlGroupType;

    private HoldOutControlGroupDO _holdOutControlGroupDO;

    private boolean _cellSharedWithCI360;

    /** Never Shared, Shared, ... as the flow sets it */
    private String _ci360CellSharingStatus;

    private String _dataDescriptorId;

    public String getControlGroupType() {
        return _controlGroupType;
    }

    public void setControlGroupType(String controlGroupType) {
        _controlGroupType = controlGroupType;
    }

    public HoldOutControlGroupDO getHoldOutControlGroupDO() {
        return _holdOutControlGroupDO;
    }

    public void setHoldOutControlGroupDO(HoldOutControlGroupDO holdOutControlGroupDO) {
        _holdOutControlGroupDO = holdOutControlGroupDO;
    }

    public boolean isCellSharedWithCI360() {
        return _cellSharedWithCI360;
    }

    public void setCellSharedWithCI360(boolean cellSharedWithCI360) {
        _cellSharedWithCI360 = cellSharedWithCI360;
    }

    public String getCI360CellSharingStatus() {
        return _ci360CellSharingStatus;
    }

    public void setCI360CellSharingStatus(String ci360CellSharingStatus) {
        _ci360CellSharingStatus = ci360CellSharingStatus;
    }

    public String getDataDescriptorId() {
        return _dataDescriptorId;
    }

    public void setDataDescriptorId(String dataDescriptorId) {
        _dataDescriptorId = dataDescriptorId;
    }

    /** Numbers the control groups made for this cell. */
    private int _cellControlGroupNumber;

    public int getCellControlGroupNumber() {
        return _cellControlGroupNumber;
    }

    public void setCellControlGroupNumber(int cellControlGroupNumber) {
        _cellControlGroupNumber = cellControlGroupNumber;
    }

    /**
     * Returns the current number, then adds one: from 0 the first call gives 0 and leaves 1, and
     * the next gives 1.
     */
    public int getAndIncrementCellControlGroupNumber() {
        return _cellControlGroupNumber++;
    }
}
