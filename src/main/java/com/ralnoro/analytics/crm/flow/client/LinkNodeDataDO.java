package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.cm.client.HoldOutControlGroupDO;
import com.ralnoro.analytics.crm.cm.client.SurrogateKey;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * DO for data associated with a link node in a customer intelligence flow.
 */

public class LinkNodeDataDO extends NodeDataDO implements SurrogateKey,
		MarketingCellNodeDataDO {

	/**
	 * Changing this value makes instances written with the current value unreadable.
	 */
	private static final long serialVersionUID = 9L;

	private String _cellId;

	private String _cellName;

	private long _cellCount;
	
	MemberTableDO _targetTableDO = null;

	private List _previousNodes;

	private String _flowName;

	private String _flowId;
	
	private FolderDO _flowFolder;

	private String _cell;

	private long _linkTotalCount;

	private Date _cellLastExecuted;

	private boolean _targetDynamic;

	boolean _fromCampaign;

	boolean _imported;

	private boolean _cellAvailableForLinking;

	private Long _surrogateKeyNbr;

	private Long _cachedSurrogateKeyNbr;

	private boolean _controlGroup;
	
	private boolean _marketingCell;
	
	private String _communicationCode;
	
	/**
	 * List of NodeDataDO objects corresponding to link node ancestors.
	 */
	List<NodeDataDO> _ancestorLinkNodes;


	/**
	 * No Argument Constructor
	 */
	public LinkNodeDataDO() {

		_previousNodes = new ArrayList();

		_cell = null;

		// The link total stays at -1 until a total is set.
		_linkTotalCount = -1;

		_targetDynamic = false;

		_fromCampaign = false;

		_imported = false;

		_cellAvailableForLinking = false;

		_surrogateKeyNbr = null;
		_cachedSurrogateKeyNbr = null;

		_controlGroup = false;

		_marketingCell = false;
		
		_communicationCode = null;
		
		_ancestorLinkNodes = null;
	}


	/**
	 * Constructor accepting the id of the node.
	 * 
	 * @param nodeId
	 *            id of the node
	 */
	public LinkNodeDataDO(String nodeId) throws ApplicationException {
		super(nodeId);

		_previousNodes = new ArrayList();

		_cell = null;

		_linkTotalCount = -1;

		_targetDynamic = false;

		_fromCampaign = false;

		_imported = false;

		_cellAvailableForLinking = false;

		_surrogateKeyNbr = null;
		_cachedSurrogateKeyNbr = null;

		_controlGroup = false;
		
		_marketingCell = false;
		
		_communicationCode = null;
		
		// Every field is reset before the helper runs, so the helper sees the defaults. The
		// no-argument constructor never calls the helper.
		_ancestorLinkNodes = null;

		// Ensure all the marketing cell values are consistent internally
		MarketingCellNodeDataDOHelper.initializeMarketingCellNodeDataDO(this);

	} // end constructor


	/**
	 * Constructor accepting the id and name of the node.
	 * 
	 * @param nodeId
	 *            id of the node
	 * 
	 * @param nodeName
	 *            name of the node
	 */
	public LinkNodeDataDO(String nodeId, String nodeName) throws ApplicationException {
		// Delegates first, so the marketing cell helper runs before the node name is set.
		this(nodeId);
		setNodeName(nodeName);
	} // end constructor


	/**
	 * @return getCellId() id of cell associated with linked node
	 */
	public String getCellId() {
		return _cellId;
	} // end getCellId()


	/**
	 * @param cellId
	 *            id of cell associated with linked node
	 */
	public void setCellId(String cellId) {

		if (isValueChanged(cellId, _cellId)) {

			_cellId = cellId;
		}
	} // end setCellId()


	/**
	 * @return getCellName() name of cell associated with lined node
	 */
	public String getCellName() {
		return _cellName;
	} // end getCellName()


	/**
	 * @param name
	 *            name of cell associated with linked node
	 */
	public void setCellName(String name) {

		if (isValueChanged(name, _cellName)) {

			_cellName = name;
		}
	} // end setCellName()


	/**
	 * @return getCellCount() number of records contained in cell associated
	 *         with the linked node
	 */
	public long getCellCount() {
		return _cellCount;
	} // end getCellCount()


	/**
	 * @param count
	 *            number of records contained in cell associated with the linked
	 *            node
	 */
	public void setCellCount(long count) {

		if (isValueChanged(count, _cellCount)) {

			_cellCount = count;
		}
	} // end setCellCount()


	/**
	 * @return getPreviousNodes() list of previous node ids in the node execution
	 *         paths
	 */
	public List getPreviousNodes() {
		// Returns the stored list itself, so changes made by the caller show up in this object.
		return _previousNodes;
	} // end getPreviousNodes()


	/**
	 * @param list
	 *            list of previous node ids in the node execution paths
	 */
	public void setPreviousNodes(List list) {

		if (isValueChanged(list, _previousNodes)) {

			// Keeps the caller's list rather than a copy.
			_previousNodes = list;
		}
	} // end setPreviousNodes()


	/**
	 * @return getFlowId() id of flow containing the linked node
	 */
	public String getFlowId() {
		return _flowId;
	} // end getFlowId()


	public void setFlowId(String id) {

		if (isValueChanged(id, _flowId)) {

			_flowId = id;
		}
	} // end setFlowId()


	public String getFlowName() {
		return _flowName;
	} // end getFlowName()


	public void setFlowName(String name) {

		if (isValueChanged(name, _flowName)) {

			_flowName = name;
		}
	} // end setFlowName()

	
	public FolderDO getFlowFolder() {
		return _flowFolder;
	} // end getFlowFolder()


	public void setFlowFolder(FolderDO folder) {

		if (isValueChanged(folder, _flowFolder)) {

			_flowFolder = folder;
		}
	} // end setFlowFolder()

	
	public String getCell() {
		return _cell;
	} // end getCell()


	public void setCell(String cellID) {

		if (isValueChanged(cellID, _cell)) {

			_cell = cellID;
		}
	} // end setCell()


	public void setLinkTotalCount(long count) {

		if (isValueChanged(count, _linkTotalCount)) {

			_linkTotalCount = count;
		}
	} // end setLinkTotalCount()


	public void setLinkTotalCount(Long count) {

		// A null count throws NullPointerException on unboxing. Otherwise this behaves like the
		// primitive overload.
		if (isValueChanged(count.longValue(), _linkTotalCount)) {

			_linkTotalCount = count.longValue();
		}
	} // end setLinkTotalCount()


	public long getLinkTotalCount() {
		return _linkTotalCount;
	} // end getLinkTotalCount()


	/**
	 * Determines whether a new NodeDataDO is functionally like this one. In this
	 * case, we simply make sure the exclude value is equal and the associated
	 * cellId is the same.
	 */
	@Override
	public boolean isLikeOldNodeDataDO(NodeDataDO refreshNodeDataDO) {

		// refreshNodeDataDO must be a LinkNodeDataDO or null. Casting null succeeds, so the null
		// check below still runs, but any other NodeDataDO subtype throws ClassCastException here.
		LinkNodeDataDO newLnddo = (LinkNodeDataDO) refreshNodeDataDO;

		if (refreshNodeDataDO == null) {

			return false;
		} else if (getExcludeFlag() != newLnddo.getExcludeFlag()) {

			return false;
		}
		// Two null cell ids count as alike. A null id against a non-null one, in either order,
		// does not.
		if (getCellId() != null) {

			if (!getCellId().equals(newLnddo.getCellId())) {

				return false;
			}
		} else if (newLnddo.getCellId() != null) {

			return false;
		}

		return true;

	} // end isLikeOldNodeDataDO


	public Date getCellLastExecuted() {
		return _cellLastExecuted;
	} // end getCellLastExecuted()


	public void setCellLastExecuted(Date date) {

		if (isValueChanged(date, _cellLastExecuted)) {

			_cellLastExecuted = date;
		}
	} // end setCellLastExecuted()


	public boolean isTargetDynamic() {
		return _targetDynamic;
	} // end isTargetDynamic()


	/**
	 * Unlike most setters here, the flag is assigned without an isValueChanged check.
	 */
	public void setTargetDynamic(boolean targetDynamic) {
		_targetDynamic = targetDynamic;
	} // end setTargetDynamic()


	public void setTargetDynamic(Boolean targetDynamic) {
		
		// A null argument throws NullPointerException on unboxing.
		_targetDynamic = targetDynamic.booleanValue();
	} // end setTargetDynamic()

	
	public boolean isFromCampaign() {
		return _fromCampaign;
	} // end isFromCampaign()


	public void setFromCampaign(boolean fromCampaign) {
		_fromCampaign = fromCampaign;
	} // end setFromCampaign()


	public boolean isImported() {
		return _imported;
	} // end isImported()


	public void setImported(boolean imported) {
		_imported = imported;
	} // end setImported()


	/** 
	 * A getter for returning an output table associated with the node. 
	 */
	public MemberTableDO getTargetTableDO() {
		
		return _targetTableDO;
	}
	
	
	/** 
	 * A setter for setting an output table associated with the node. 
	 */
	public void setTargetTableDO(MemberTableDO table) 
	{
		_targetTableDO = table;
	}


	/**
	 * @return name of the output table, or null if no table is associated
	 */
	public String getTargetTable()  {
		// Null when no table object is set, otherwise the table's name.
		return  null == _targetTableDO ? null : _targetTableDO.getTableName();
	}
	
	
	/**
	 * Return list of NodeDataDO objects corresponding to link node ancestors.
	 * @return currently always null
	 */
	public List<NodeDataDO> getAncestorLinkNodes() {
		
		return null;
	}
	
	
	/**
	 * Get communication code that is associated with linked node
	 */
	public String getCommunicationCode() {
		
		return _communicationCode;
	} 
	

	/**
	 * Get surrogate key that is used in the context of communications
	 */
	public Long getSurrogateKeyNbr() {

		return _surrogateKeyNbr;
	} // end getSurrogateKeyNbr()


	/**
	 * The int argument is ignored; this returns the same value as getSurrogateKeyNbr().
	 */
	public Long getSurrogateKeyNbr(int badBad) {

		return getSurrogateKeyNbr();
	}


	public String getTrackingCode() {

		// Always null; no tracking code is stored on this object.
		return null;
	} // end getTrackingCode()


	/**
	 * Determine whether cell associated with link node can be used for linking
	 */
	public boolean isCellAvailableForLinking() {

		return _cellAvailableForLinking;
	} // end isCellAvailableForLinking()


	/**
	 * Determine whether associated cell is marked as a control group
	 */
	public boolean isControlGroup() {

		return _controlGroup;
	} // end isControlGroup()

	/**
	 * Determine whether associated cell is marked as a marketing cell.
	 */
	public boolean isMarketingCell() {

		return _marketingCell;
	} // end isMarketingCell()
	
	
	/**
	 * Set communication code that is associated with linked node
	 */
	public void setCommunicationCode(String communicationCode) {

		// The current code is passed in, so this check has to come before the assignment. The
		// field is then set even when the value is unchanged.
		checkFieldPublish("change publish state", communicationCode,
				_communicationCode);

		_communicationCode = communicationCode;

	} // end setCommunicationCode()


	/**
	 * Set surrogate key that can be used in the context of communications
	 */
	public void setSurrogateKeyNbr(Long surrogateKeyNbr) {

		// handleSurrogateKeyChange receives the old key as well as the new one, so it must run
		// before the field is overwritten.
		handleSurrogateKeyChange(surrogateKeyNbr, _surrogateKeyNbr);

		_surrogateKeyNbr = surrogateKeyNbr;

	} // end setSurrogateKeyNbr()


	public void setSurrogateKeyNbr(long surrogateKeyNbr) {

		// Boxes the primitive and goes through the Long overload, so handleSurrogateKeyChange runs
		// for both overloads.
		setSurrogateKeyNbr(new Long(surrogateKeyNbr));
	} // end setSurrogateKeyNbr()


	/**
	 * Set whether associated cell is a control group
	 */
	public void setControlGroup(boolean controlGroup) {

		// As in setCommunicationCode, the check sees the old flag before it is replaced.
		checkFieldPublish("change publish state", controlGroup, _controlGroup);

		_controlGroup = controlGroup;

	} // end setControlGroup()

	
	/**
	 * Set whether associated cell is a marketing cell.
	 */
	public void setMarketingCell(boolean marketingCell) {

		_marketingCell = marketingCell;

	} // end setMarketingCell()
	
	
	/**
	 * Accepts a list of link node ancestors; the list is currently ignored.
	 */
	public void setAncestorLinkNodes(List<NodeDataDO> ancestorLinkNodeDOList) {
		
	}
	
	
	/**
	 * Set whether cell associated with link node can be used for linking
	 */
	public void setCellAvailableForLinking(boolean availableForLinking) {

		_cellAvailableForLinking = availableForLinking;

	} // end setCellAvailableForLinking()


	/**
	 * Set surrogate key that can be used in the context of communications
	 */
	public void setCachedSurrogateKeyNbr(Long surrogateKey) {

		_cachedSurrogateKeyNbr = surrogateKey;
	} // end setCachedSurrogateKeyNbr()


	public Long getCachedSurrogateKeyNbr() {
	
		return _cachedSurrogateKeyNbr;
	} // end getCachedSurrogateKeyNbr()


	/**
	 * THIS METHOD IS ONLY TO BE CALLED TO UPDATE THE DATA ON A 
	 * LINK NODE DO BEFORE IT IS INSERTED IN A LINK PASTE OPERATION.
	 */
	public void updateDataForNodePaste(LinkNodeDataDO copiedNodeData) {

		// Most values go through setters that check isValueChanged. The target table, campaign,
		// dynamic and imported flags are assigned directly. Cell count, previous nodes, link
		// total, surrogate keys, control group, marketing cell, communication code and
		// availability for linking are not copied.
		setCellId(copiedNodeData.getCellId());
		setCellName(copiedNodeData.getCellName());
		setCell(copiedNodeData.getCell());
		setTargetTableDO(copiedNodeData.getTargetTableDO());
		setFlowId(copiedNodeData.getFlowId());
		setFlowName(copiedNodeData.getFlowName());
		setFlowFolder(copiedNodeData.getFlowFolder());
		setCellLastExecuted(copiedNodeData.getCellLastExecuted());
		setFromCampaign(copiedNodeData.isFromCampaign());
		setTargetDynamic(copiedNodeData.isTargetDynamic());
		setImported(copiedNodeData.isImported());

	} // end updateDataForNodePaste()
	

	/**
	 * Aligns the marketing cell and available-for-linking state of this node.
	 */
	public void makeMarketingCellAndAvailForLinkingConsistent() 
	{          
		MarketingCellNodeDataDOHelper.makeMarketingCellAndAvailForLinkingConsistent(this);		
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO#setCode(java.lang.String)
	 */
	public void setCode(String code) 
	{
		// setCode and getCode map the MarketingCellNodeDataDO code onto the node code, so both
		// names read and write the same value.
		setNodeCode(code);		
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO#getCode()
	 */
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

    public int getAndIncrementCellControlGroupNumber() {
        return _cellControlGroupNumber++;
    }
}
