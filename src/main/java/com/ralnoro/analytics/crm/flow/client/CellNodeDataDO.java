package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.cm.client.HoldOutControlGroupDO;
import com.ralnoro.analytics.crm.cm.client.SurrogateKey;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Cell node data for a flow. Previous nodes, cell type and tracking code are not stored here:
 * their getters return null and their setters do nothing. The surrogate key goes through change
 * handling when it is set.
 */
public class CellNodeDataDO extends NodeDataDO
    implements SurrogateKey, MarketingCellNodeDataDO {


	private static final long serialVersionUID = 7L;

    @Override
	public List<String> getFieldsToNotPersist() {
		// The superclass list is extended in place, so it must be modifiable. The static lists
		// here come from Arrays.asList, which is fixed-size, so they must only ever be passed to
		// addAll and never be returned for callers to add to.
		List<String> list = super.getFieldsToNotPersist();
		list.addAll(fieldsToNotPersist);
		return list;
	}
	private static List<String> fieldsToNotPersist =
		Arrays.asList(new String[]{ "previousNodes" });

	private static List<String> fieldsInConciseDO =
		Arrays.asList(new String[]{ "previousNodes", "cellType", "communicationCode" });
	
	@Override
	public List<String> getFieldsInConciseDO() {
		List<String> list = super.getFieldsInConciseDO();
		list.addAll(fieldsInConciseDO);
		return list;
	}
	
	private static List<String> fieldsAvailableForExport = 
		Arrays.asList(new String[]{"nodeCode", "nodeDescription", "nodeName", "controlGroup",
		                           "trackingCode"});
	/** @return a copy of the list of fields available for export */
	public static List<String> getFieldsAvailableForExport() {
		// The backing list is shared and fixed-size. Returning a new ArrayList lets callers change
		// the result without touching the shared list.
		return new ArrayList<String>(fieldsAvailableForExport);
	}
	
	private static List<String> fieldsToPublish = 
		Arrays.asList(new String[]{"nodeCode", "nodeDescription", "nodeName", "controlGroup"});
	/** @return a copy of the list of fields to publish */
	public static List<String> getFieldsToPublish() {
		return new ArrayList<String>(fieldsToPublish);
	}	

	private String _communicationCode = null;
	
    /**
     * true if available for linking
     */
	private boolean _cellAvailableForLinking = false;
	
    private Long _surrogateKeyNbr;
    private Long _cachedSurrogateKeyNbr;	
	
    /**
     * marketing cell node properties
     */

    private boolean _controlGroup = false;

    private List<NodeDataDO> _ancestorLinkNodes = new ArrayList<NodeDataDO>();
    
    private boolean _marketingCell = false;

    public CellNodeDataDO() {
        super();
    }

    public CellNodeDataDO(String id) throws ApplicationException {

        super( id );

        // The three assignments below run after the helper, so their values win over anything the
        // helper sets for those properties.
        MarketingCellNodeDataDOHelper.initializeMarketingCellNodeDataDO(this);
        
        setExcludeFlag( false );

        setMemberTableDO( null );
        setTotalCount( -1L );       

    }

    public CellNodeDataDO( String id, String name ) throws ApplicationException {

        // The name is set only after the full id constructor has run, including the helper
        // initialization.
        this( id );
        setNodeName( name );
    }
        
	/**
	 * This nodeDataDO keeps no previous nodes, so we always return null.
	 *
	 * @return null
	 */
	public List getPreviousNodes() {
		return null;
	}
	
	/**
	 * This nodeDataDO keeps no previous nodes, so we do not do anything.
	 *
	 * @param prevNodes
	 */
	public void setPreviousNodes(final List prevNodes) {
	    //do nothing
	}
    /**
     * Compare this object with a node object coming from refresh.
     * @param refreshNodeDataDO  Node object from refresh cache.
     * @return boolean  true if the refresh node is not null, otherwise, false
     */
    @Override
	public boolean isLikeOldNodeDataDO(NodeDataDO refreshNodeDataDO) {
        // Only null is rejected. Any non-null refresh node counts as alike, so no field
        // differences are compared.
        if (refreshNodeDataDO == null){
            return false;
        }
        return true;
    }
	

	/**
	 * The cell type is not stored, so this setter is a no-op.
	 *
	 * @param cellTypeCode
	 */
	public void setCellType(final String cellTypeCode) {
			//do nothing
	}
	
    /**
     * @return always null; the cell type is not stored
     */	
	public String getCellType() {
		return null;
	}
	
    public String getCommunicationCode() {
        return _communicationCode;
    } 	
	
    public void setCommunicationCode( String code ) {
        
        // The publish check runs on every call, even when the new value equals the current one.
        // The field is assigned only when isValueChanged reports a difference.
        checkFieldPublish( "change publish state", code , _communicationCode );
        if (isValueChanged(code,_communicationCode)) {
        	_communicationCode = code;
        }
    }   

    public boolean isCellAvailableForLinking() {
    	return _cellAvailableForLinking;
    }
    
    public void setCellAvailableForLinking( boolean availableForLinking ) {    	
    	_cellAvailableForLinking = availableForLinking;
    }


    public boolean isControlGroup() {
        return _controlGroup;
    }

    public void setControlGroup( boolean controlGroup ) {
        
        // Unlike the communication code, the flag is assigned whether or not it changed.
        checkFieldPublish( "change publish state", controlGroup , _controlGroup );        
        _controlGroup = controlGroup;
    }
    
    public Long getSurrogateKeyNbr() {
        return _surrogateKeyNbr;        
    } 
    
    /**
     * This overload always throws. Callers must use the parameterless getter.
     */
    public Long getSurrogateKeyNbr(int occurrenceID){
        throw new IllegalStateException("MarketingCellSK does not (yet) have an occurrenceID, use the parameterless version of the getter");
    }
    
    public void setSurrogateKeyNbr( Long surrogateKeyNbr ) {
        // The change handler gets the new key and then the old one. It must run before the field
        // is overwritten, because the old value is lost after the assignment.
        handleSurrogateKeyChange( surrogateKeyNbr, _surrogateKeyNbr );                
        _surrogateKeyNbr = surrogateKeyNbr;    
    }

    public void setSurrogateKeyNbr(long surrogateKeyNbr){
        // The primitive overload boxes the value and delegates, so both setters go through the
        // change handling.
        setSurrogateKeyNbr(new Long(surrogateKeyNbr));
    }  
    
    public Long getCachedSurrogateKeyNbr(){
        return _cachedSurrogateKeyNbr;
    }
    public void setCachedSurrogateKeyNbr(Long cachedSurrogateKeyNbr){
        _cachedSurrogateKeyNbr = cachedSurrogateKeyNbr;
    }

    /**
     * The tracking code is not stored; always returns null.
     */
    public String getTrackingCode() {
        return null;
    }

    /**
     * dummy setter because MarketingCellNodeDataDO declares getTrackingCode and setTrackingCode
     */
    public void setTrackingCode( String foo ) {

        // do nothing
    }
    
    /**
     * @return flag signifying that this cell also serves as a target (e.g. segment)
     */
	public boolean isMarketingCell() {
		return _marketingCell;
	}

	/**
	 * Set marketing cell flag
	 */
	public void setMarketingCell(boolean marketingCell) {
		this._marketingCell = marketingCell;
	}
	/**
	 * @return list of NodesDataDO objects representing the linked ancestors
	 */
	public List<NodeDataDO> getAncestorLinkNodes() {
		// This returns the live list, not a copy. The setter stores the given list by reference
		// and may store null.
		return _ancestorLinkNodes;
	}
	/**
	 * Set the ancestor link nodes
	 */
	public void setAncestorLinkNodes(List<NodeDataDO> ancestorLinkNodes) {
		this._ancestorLinkNodes = ancestorLinkNodes;
	}
	
	public void makeMarketingCellAndAvailForLinkingConsistent() {
	    MarketingCellNodeDataDOHelper.makeMarketingCellAndAvailForLinkingConsistent(this);

	}

    /**
     * Code is an alias for the node code. Both accessors read and write the same value.
     */
    public void setCode(final String code) {
        setNodeCode(code);
    }

    public String getCode() {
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

    private String _championChallengerType;
    private boolean _remainderCell;

    public String getChampionChallengerType() {
        return _championChallengerType;
    }

    public void setChampionChallengerType(String championChallengerType) {
        _championChallengerType = championChallengerType;
    }

    public boolean isRemainderCell() {
        return _remainderCell;
    }

    public void setRemainderCell(boolean remainderCell) {
        _remainderCell = remainderCell;
    }
}
