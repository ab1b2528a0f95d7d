/*
 * Holds the settings of a standard reply as public fields with no behavior of its own: its name,
 * codes, event reply, reply definition, contact-history options and variable lists.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionVO;

import java.util.List;

public class StandardReplyVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	public String name;

	public String description;

	public EventReplyVO eventReply;

	public String cellCode;

	public String replyCode;

	public ReplyDefinitionVO definition;

	public boolean updateContactHistory;

	public List<IBVariableVO> contactHistoryVariables;

	/**
	 * A boxed Long, so it can hold null, unlike the primitive boolean flags here, which default to
	 * false.
	 */
	public Long surrogateKeyNbr;

	public boolean contactHistoryMapped;

	public boolean trackingPresentedTreatments;

	/** The is the flag that tell us if the reply definintion needs to be refreshed */
	public boolean refreshDefinition;

	public String promptLoaderId;
	public List<IBVariableVO> subjectVariables;

}
