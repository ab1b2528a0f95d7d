/*
 * Holds summary values for one flow node: its identity, type, run and modification dates, flow,
 * member table, campaign, codes, folder, count, state and previous nodes, each as a plain field
 * with accessors. Several setters are aliases for the same field, and the boxed overloads turn
 * null into 0 or false. No call order is needed. The only derived output is toLinkTargetVO, which
 * copies the id, name, campaign id and converted folder into a new link target.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.FolderTreeDO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/******************************************NodeConciseInfoDO*************************************
 *                                                                                            *
 * 	This data object contains most informations that are shown in the concise view            *
 *                                                                                            *
 **********************************************************************************************/

public class NodeConciseInfoDO extends BaseDO {
	
	// Fields
	private static final long serialVersionUID = 2;
		
	/**
	 * _name is written by both setName and setNodeName, and _description by both setDescription
	 * and setNodeDescription, so the last call of either pair wins.
	 */
	private String _name, _description, _id;
	private int _nodeType;
	private Date _lastRunOn;
	private String _flowId, _flowName;
	private String _memberTable;
	private FolderDO _folderDO;	
	private Date _dateModified;
	private String _campaignId;
	private String _campaignCode; 
	private String _communicationCode;
	private String _cellType;
	private String _nodeCode;
	private String _subjectId;
	private long _totalCount;
	private boolean _dirty;
	private int _nodeState;
	/**
	 * Raw list stored and returned as the same instance, so a caller's later changes to it show
	 * here; it is null until a setter runs.
	 */
	private List _previousNodes;
		
	
	/**
	 * Leaves every field at its Java default: null references, 0 for the numbers and false for
	 * dirty.
	 */
	public NodeConciseInfoDO(){}
	
	/**
	 * Stores name, last run date, id, node type, folder and the two codes.
	 */
	public NodeConciseInfoDO(String name,
							Date datelastrun,
							String id,
							int nodetype,
							FolderDO folderDO,
							String campaignCode,
							String communicationCode) {
			// Description, flow id and name, member table, campaign id, cell type, node code,
			// subject id, dates modified, count, state and previous nodes are left unset by this
			// constructor.
			_name = name;
			_lastRunOn = datelastrun;
			_id = id;
			_nodeType = nodetype;
			_folderDO = folderDO;	
			_campaignCode = campaignCode;
			_communicationCode = communicationCode;
		}
			
	/********************Getters and Setters**********************/
	public String getId() {
		return _id;
	}
		
	public void setId(String id){
		_id = id;
	}
    public FolderDO getFolderDO() {
		return _folderDO;
	}

	public void setFolderDO(FolderDO folderDO){
		_folderDO = folderDO;
	}
	
	/**
	 * FolderTreeDO must be a FolderDO for this assignment to compile; it is stored and returned as
	 * a FolderDO.
	 */
	public void setFolderDO(FolderTreeDO folderDO){
		_folderDO = folderDO;
	}
		
	public String getName() {
		return _name;
	}
	
	public void setName(String name){
		_name = name;
	}
	public void setNodeName(String name){
		_name = name;
	}
	

	public String getDescription() {
		return _description;
	}
	
	public void setDescription(String desc) {
		_description = desc;
	}
	
	public void setNodeDescription(String desc) {
		_description = desc;
	}
	
	public int getNodeType() {
		return _nodeType;
	}
	
	public void setNodeType(int nodetype) {
		_nodeType = nodetype;
	}
	
	/**
	 * A null Integer maps to 0, so a missing type cannot be told apart from type 0. The boxed
	 * setters for state, total count and dirty follow the same rule, with false for dirty.
	 */
	public void setNodeType(Integer nodetype) {
		_nodeType = (nodetype == null)? 0 : nodetype.intValue();
	}


	public Date getLastRunOn() {
		return _lastRunOn;
	}
	
	public void setLastRunOn(Date lastRunOn) {
		_lastRunOn = lastRunOn;
	}
	
	public String getFlowId() {
		return _flowId;
	}
	
	public void setFlowId(String string) {
		_flowId = string;
	}
	
	public String getFlowName() {
		return _flowName;
	}
	
	public void setFlowName(String string) {
		_flowName = string;
	}
	
	public String getMemberTable(){
		return _memberTable;
	}
	
	public void setMemberTable(String memberTable){
		_memberTable = memberTable;
	}

	
	public Date getDateModified() {
		return _dateModified;
	}
	
	public void setDateModified(Date d) {
		_dateModified = d;
	}

	public String getCampaignId(){
		return _campaignId;
	}
	
	public void setCampaignId(String id){
		_campaignId = id;
	}
	
	public String getCampaignCode(){
		return _campaignCode;
	}

	 
	/**
	 * Besides the constructor, this is the only writer of the campaign code, even though its name
	 * differs from getCampaignCode.
	 */
	public void setCampCode(String campCode){
		_campaignCode = campCode;
	}
	
	public String getCommunicationCode() {
		return _communicationCode;
	}
	
	public void setCommunicationCode(String communicationCode) {
		this._communicationCode = communicationCode;
	}
	
	public String getCellType(){
		return _cellType;
	}
	
	public void setCellType(String type){
		_cellType = type;
	}
	
	public String getNodeCode(){
		return _nodeCode;
	}
	
	public void setNodeCode(String code){
		_nodeCode = code;
	}
	
	public String getSubjectId(){
		return _subjectId;
	}
	
	public void setSubjectId(String subjectId){
		_subjectId = subjectId;
	}
	
	/**
	 * Same field as setSubjectId; only the capitalisation of the name differs.
	 */
	public void setSubjectID(String subjectId){
		_subjectId = subjectId;
	}
	
	public List getPreviousNodes() {
		return _previousNodes;
	}
	
	public void setPreviousNodes(List previousNodes) {
		_previousNodes = previousNodes;
	}
	
	/**
	 * Stores the list as given, exactly like the List overload.
	 */
	public void setPreviousNodes(ArrayList previousNodes) {
		_previousNodes = previousNodes;
	}
	
	public boolean isDirty(){
		return _dirty;
	}
	
	public void setDirty(boolean dirty){
		_dirty = dirty;
	}
	
	public void setDirty(Boolean dirty){
		_dirty = (dirty == null)? false : dirty.booleanValue();
	}
	
	public int getNodeState(){
		return _nodeState;
	}
	
	public void setNodeState(int state){
		_nodeState = state;
	}
    
    public void setNodeState(Integer state){
        _nodeState = (state == null) ? 0 : state.intValue();
    }
	
	/**
	 * Returns 0 both when nothing was set and when a null Long was passed to the boxed setter.
	 */
	public long getTotalCount() {
		return _totalCount;
	}
	
	public void setTotalCount(long count) {
		_totalCount = count;
	}
	
	public void setTotalCount(Long count) {
		_totalCount = (count == null)? 0 : count.longValue();
	}	

	/** This cell as a link target: the node, the campaign that holds it and its folder. */
	public LinkTargetVO toLinkTargetVO(String rootFolderPath) {
		LinkTargetVO vo = new LinkTargetVO();
		// The target id comes from the campaign id, not the flow id, so a node with no campaign id
		// gives a null target id.
		vo.nodeId = getId();
		vo.nodeName = getName();
		vo.targetId = getCampaignId();
		// A missing folder stays null; otherwise the folder is converted with the given root
		// folder path passed straight through.
		vo.folder = (getFolderDO() == null ? null : getFolderDO().toFolderVO(rootFolderPath));
		return vo;
	}
}
