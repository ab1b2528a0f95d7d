package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;

import java.util.ArrayList;
import java.util.List;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;

/**
 *
 * Data transfer object defining a standard reply.
 */
public class StandardReplyDO extends BaseDO {

	/**
	 * Changing this value breaks reading instances serialized with the current one.
	 */
	private static final long serialVersionUID = 7L;
	/**
	 * cellCode
	 */
	private String _cellCode = "";
    
	/**
	 * Created on demand by getInstanceCellNodeData when the cell key is read or set.
	 * getCellNodeData does not create it.
	 */
	private CellNodeDataDO _cellNodeData = null;
    
	/**
	 * description
	 */
	private String _description = "";
    
	/**
	 * The event data object.
	 */
	private EventReplyDO _eventReply = new EventReplyDO();

	/**
	 * name
	 */
	private String _name = "";
	
    /**
     * The reply code.
     */
    private String _replyCode = "";

	/**
	 * cellAvailableForLinking
	 */
    private boolean _cellAvailableForLinking = false;
	
	/**
	 * The reply definition.
	 */
	private ReplyDefinitionDO _definition = null;

    /**
     * UpdateContactHistory flag
     */
    private boolean _updateContactHistory = true;

    /**
     * The variables used for contact history.
     */
    private List _contactHistoryVariables;

    /**
     * The package associated with the reply.
     */
    private PackageDO _packageDO;

    /**
     * The treatments of the reply.
     */
    private List _treatmentList;

     /**
     * SKN for contact history values
     */
    private Long _surrogateKeyNbr; 
    
    /**
     * Flag stating if contact history mapped
     */
    private boolean _contactHistoryMapped = true;
    
    /**
     * TrackingPresentedTreatments flag
     */
    private boolean _trackingPresentedTreatments = true;

	/**
	 * Returns the cell code.
	 * @return cellCode.
	 */
	public String getCellCode(){
		return _cellCode;
	}

    
   /**
    * Sets the surrogate key for the cell, creating the cell node data if needed
    * @param sk the surrogate key for the cell
    */
   public void setCellSK(Long sk) {
	   // Creates the cell node data if absent. After this it is non-null and is included by
	   // getPublishableDOs.
	   getInstanceCellNodeData().setSurrogateKeyNbr(sk);
   }
   
   /**
    * @return the surrogate key for the cell
    */
   public Long getCellSK() {
	   // Reading the key also creates an empty cell node data when none exists. After the read,
	   // getCellNodeData no longer returns null and the object is published.
	   return getInstanceCellNodeData().getSurrogateKeyNbr();
   }
	
	/**
	 * Returns the description.
	 * @return description.
	 */
	public String getDescription(){
		return _description;
	}
	
	/**
	 * Returns the eventReply.
	 * @return eventReply.
	 */
	public EventReplyDO getEventReply(){
		return _eventReply;
	}
	
	/**
	 * Returns the name.
	 * @return name.
	 */
	public String getName(){
		return _name;
	}
	
    /**
     * Returns the reply code.
     * @return replyCode.
     */
    public String getReplyCode() {
        return _replyCode;
    }
    
	/**
	 * Sets the cell code
	 * @param cellCode cellCode to be set.
	 */
	public void setCellCode(String cellCode){
		this._cellCode = cellCode;
	}
    
    private CellNodeDataDO getInstanceCellNodeData() {
        if (_cellNodeData == null) {
            _cellNodeData = new CellNodeDataDO();
            // A new cell node starts with a null key, set through its own setter.
            _cellNodeData.setSurrogateKeyNbr(null);
        }
        return _cellNodeData;
    }
    
	/**
	 * Sets the description
	 * @param description description to be set.
	 */
	public void setDescription(String description){
		this._description = description;
	}
	
	/**
	 * Specify the eventReply.
	 * @param eventReply eventReply.
	 */
	public void setEventReply(EventReplyDO eventReply){
		this._eventReply = eventReply;
	}
	
	/**
	 * Sets the name
	 * @param name name to be set.
	 */
	public void setName(String name){
		this._name = name;
	}
    
    /**
     * Sets the reply code.
     * @param replyCode the replyCode to set.
     */
    public void setReplyCode(String replyCode) {
        this._replyCode = replyCode;
    }

	/**
	 * @return Returns the cellAvailableForLinking.
	 */
	public boolean isCellAvailableForLinking() {
		return _cellAvailableForLinking;
	}

	/**
	 * Sets whether the cell is available for linking; false by default.
	 * @param cellAvailableForLinking the boolean identifier of whether the cell is available for linking 
	 * to set.
	 */
	public void setCellAvailableForLinking(boolean cellAvailableForLinking) {
		this._cellAvailableForLinking = cellAvailableForLinking;
	}

	/**
	 * @return the reply definition
	 */
	public ReplyDefinitionDO getDefinition() {
		return _definition;
	}
	
	/**
	 * @param definition the reply definition
	 */
	public void setDefinition(ReplyDefinitionDO definition) {
		this._definition = definition;
	}

    /**
     * @return the update contact history flag
     */
	public boolean isUpdateContactHistory() {
		return _updateContactHistory;
	}

    /**
     * @param updateContactHistory the update contact history flag
     */
	public void setUpdateContactHistory(boolean updateContactHistory) {
		// Unlike ReplyNodeDataDO, no publish check runs here.
		this._updateContactHistory = updateContactHistory;
	}
    
    /**
     * Returns the contact history variables.
     * 
     * @return returns the contactHistoryVariables
     */
	public List getContactHistoryVariables() {
		return _contactHistoryVariables;
	}

	/**
	 * Sets the contact history variables.
	 * 
	 * @param contactHistoryVariables the contactHistoryVariables to set
	 */
	public void setContactHistoryVariables(List contactHistoryVariables) {
		this._contactHistoryVariables = contactHistoryVariables;
	}
	
	/**
	 * This method gets the specified PackageDO.
	 * 
	 * @return PackageDO associated with the Standard Reply.
	 */
    public PackageDO getPackageDO() {
        return _packageDO;
    }
    
	/**
	 * This method sets the PackageDO associated with the StandardReplyDO.
	 * 
     * @param packageDO associated with the standard reply.
	 */
    public void setPackageDO(PackageDO packageDO) {
        this._packageDO = packageDO;
    }
    
	/**
	 * This method returns the package code associated with the Standard Reply's package.
	 * 
	 * @return PackageCode associated with the Standard Reply.
	 */
    public String getPackageCode() {
    	// Null when there is no package.
    	if (getPackageDO() == null) {
    		return null;
    	} else {
    		return getPackageDO().getPackageCode();
    	}
    }
    
    /**
     * @return the package key (or null if none available)
     */
	public Long getPackageSurrogateKey() {
    	if (getPackageDO() == null) {
    		return null;
    	} else {
    		return getPackageDO().getSurrogateKeyNbr();
    	}
	}
    
    
    /**
     * Sets the package key on the package; ignored if there is no package.
     * @param sk
     */
	public void setPackageSurrogateKey(Long sk) {
		// Without a package the key is dropped, because unlike setPackageCode this never creates
		// one. Call setPackageCode first when both are needed.
		if (getPackageDO() != null) {
			getPackageDO().setSurrogateKeyNbr(sk);
		}
	}
   
	/**
	 * This method sets the package code associated with the StandardReplyDO,
	 * creating the package if there is none.
	 * 
     * @param packageCode the package code.
	 */
    public void setPackageCode(String packageCode) {
    	// Creates a package from the code when none exists. Otherwise it updates the existing
    	// package's code.
    	if (getPackageDO() == null) {
    		setPackageDO(new PackageDO(packageCode));
    	} else {
    		getPackageDO().setPackageCode(packageCode);
    	}
    }   

	public List getTreatmentList() {
		return _treatmentList;
	}

	public void setTreatmentList(List treatmentList) {
		this._treatmentList = treatmentList;
	}
	
	/**
	 * This method returns the surrogateKeyNbr associated with the StandardReplyDO.
	 * 
     * @return surrogateKeyNbr for the StandardReplyDO.
	 */
	public Long getSurrogateKeyNbr() {
		return this._surrogateKeyNbr;
	}

	/**
	 * This method sets the SurrogateKeyNbr associated with the StandardReplyDO.
	 * 
     * @param surrogateKeyNbr for the StandardReplyDO.
	 */
	public void setSurrogateKeyNbr(Long surrogateKeyNbr) {
	    // The previous key is passed before the field is overwritten. Swapping these lines would
	    // pass the new value twice.
	    handleSurrogateKeyChange(surrogateKeyNbr, this._surrogateKeyNbr);
		this._surrogateKeyNbr = surrogateKeyNbr;
	}

    /**
     * This method works as a replacement for setSurrogateKeyNbr(Long) 
     */
	public void setSurrogateKeyNbr(long sknbr){
		// Boxes the value and goes through the Long setter, so the key change handling still runs.
		this.setSurrogateKeyNbr(new Long(sknbr));
	}
	   
    /**
     * Sets whether the contact history is mapped
     * @param isMapped
     */
	public void setContactHistoryMapped(boolean isMapped){
		this._contactHistoryMapped = isMapped;
	}
	
	/**
	 * returns the contact history mapped flag
	 * @return the contact history mapped flag
	 */
	public boolean isContactHistoryMapped(){
		return _contactHistoryMapped;
	}
	
	/**
	 * Returns the trackingPresentedTreatments flag
	 * @return the trackingPresentedTreatments flag
	 */
	public boolean isTrackingPresentedTreatments() {
		return _trackingPresentedTreatments;
	}   
    
    /**
     * Set the trackingPresentedTreatments flag
     * @param trackPresentedTreatments
     */
	public void setTrackingPresentedTreatments(boolean trackPresentedTreatments) {
		_trackingPresentedTreatments = trackPresentedTreatments;
	}
	
	/**
	 * Adds the definition, package, treatments and cell node data to the publishable objects.
	 */
	@Override
	protected List getPublishableDOs() {
			// Unset fields are added as null entries, and the treatment list is one entry. The
			// cell node data is non-null once a cell key has been read or set. The superclass list
			// must accept additions.
			List contained = super.getPublishableDOs();
			contained.add(_definition);
			contained.add(_packageDO);
			contained.add(_treatmentList);
			contained.add(_cellNodeData);
			return contained;
	}
	
	/**
	 * Set the cell node data
	 * @param cellNodeData
	 */
	public void setCellNodeData(CellNodeDataDO cellNodeData) {
	    _cellNodeData = cellNodeData;
	}
	
	/**
	 * @return the cell node data
	 * This value may be null.
	 */
	public CellNodeDataDO getCellNodeData() {
	    return _cellNodeData;
	}

	// members the session cycle's callers read and write
	private boolean _channelCodesUpdated;
	private long _count;
	private long _liveCount;
	private long _liveSinceLastClearCount;
	private long _remoteCount;
	private List<TreatmentDO> _availableTreatmentList;
	private List<IBVariableDO> _subjectVariables;

	public boolean isChannelCodesUpdated()
	{
		return _channelCodesUpdated;
	}

	public void setChannelCodesUpdated(boolean value)
	{
		_channelCodesUpdated = value;
	}

	/**
	 * The objects of this reply whose variables the reports read, each told by its type: the reply
	 * itself (its treatments, contact history and reply variables).
	 */
	public List<BaseDO> getVariableAssignments()
	{
		List<BaseDO> assignments = new ArrayList<BaseDO>();
		assignments.add(this);
		return assignments;
	}

	public long getCount()
	{
		return _count;
	}

	public void setCount(long value)
	{
		_count = value;
	}

	public long getLiveCount()
	{
		return _liveCount;
	}

	public void setLiveCount(long value)
	{
		_liveCount = value;
	}

	public long getLiveSinceLastClearCount()
	{
		return _liveSinceLastClearCount;
	}

	public void setLiveSinceLastClearCount(long value)
	{
		_liveSinceLastClearCount = value;
	}

	public long getRemoteCount()
	{
		return _remoteCount;
	}

	public void setRemoteCount(long value)
	{
		_remoteCount = value;
	}

	public List<TreatmentDO> getAvailableTreatmentList()
	{
		return _availableTreatmentList;
	}

	public void setAvailableTreatmentList(List<TreatmentDO> value)
	{
		_availableTreatmentList = value;
	}

	public List<IBVariableDO> getSubjectVariables()
	{
		return _subjectVariables;
	}

	public void setSubjectVariables(List<IBVariableDO> value)
	{
		_subjectVariables = value;
	}

	/**
	 * the standard reply as its editor reads it (the fields that both hold; the definition's
	 * responses under the business context's root data folder). refreshDefinition and
	 * promptLoaderId are left to the caller.
	 */
	public StandardReplyVO toStandardReplyVO(String rootFolderPath)
	{
		StandardReplyVO vo = new StandardReplyVO();
		vo.name = _name;
		vo.description = _description;
		if (_eventReply != null)
		{
			vo.eventReply = new EventReplyVO();
			vo.eventReply.eventName = _eventReply.getEventName();
			vo.eventReply.replyVars = toIBVariableVOs(_eventReply.getReplyVars());
		}
		vo.cellCode = _cellCode;
		vo.replyCode = _replyCode;
		vo.definition = (_definition == null) ? null : _definition.toReplyDefinitionVO(rootFolderPath, null);
		vo.updateContactHistory = _updateContactHistory;
		vo.contactHistoryVariables = toIBVariableVOs(_contactHistoryVariables);
		vo.surrogateKeyNbr = _surrogateKeyNbr;
		vo.contactHistoryMapped = _contactHistoryMapped;
		vo.trackingPresentedTreatments = _trackingPresentedTreatments;
		vo.subjectVariables = toIBVariableVOs(_subjectVariables);
		return vo;
	}

	private static List<IBVariableVO> toIBVariableVOs(List vars)
	{
		if (vars == null)
		{
			return null;
		}
		List<IBVariableVO> vos = new ArrayList<IBVariableVO>(vars.size());
		for (Object var : vars)
		{
			vos.add(((IBVariableDO) var).toIBVariableVO());
		}
		return vos;
	}
}
