package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceVO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;

import java.util.List;

/**
 * <code>ReplyNodeDataVO</code> represents the properties of a Reply node.
 */
public class ReplyNodeDataVO extends NodeDataVO {
	private static final long serialVersionUID = 1L;

	/**
	 * Public fields are filled by ReplyNodeDataDO.toNodeDataVO. Object fields stay null when the
	 * data object had no value.
	 */
	public EventReplyVO eventReply;

	public ReplyDefinitionVO definition;

	/**
	 * Booleans default to false here, while the data object defaults them to true.
	 */
	public boolean updateContactHistory;

	public List<IBVariableVO> contactHistoryVariables;

	public Long surrogateKeyNbr;

	public boolean contactHistoryMapped;

	/**  A flag whether we want to track what treatments were shown. */
	public boolean trackingPresentedTreatments;

	/** The is the flag that tell us if the reply definintion needs to be refreshed */
	public boolean refreshReplyDefinition;
    
    public List<IBVariableVO> treatmentReplyVariables;

    public List<IBVariableVO> subjectVariables;

    public List<TreatmentReferenceVO> availableTreatments;

    public String promptLoaderId;    
}
