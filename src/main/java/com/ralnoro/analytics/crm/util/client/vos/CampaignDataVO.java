package com.ralnoro.analytics.crm.util.client.vos;

import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionVO;
import com.ralnoro.analytics.crm.cm.client.CampaignDetailsVO;
import com.ralnoro.analytics.crm.cm.client.CampaignScheduleVO;
import com.ralnoro.analytics.crm.notification.client.NotificationVO;
import com.ralnoro.ci.services.common.scheduling.ScheduleVO;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 *
 * Campaign data object
 * Simple representation of the campaign meant for cross client/server communication and
 * contains information about details of campaign and segmentation 
 * Use with caution because the fields it holds can be quite large.
 * 
 *
 */
public class CampaignDataVO implements Serializable {

	/**
	 * Fixed at 1, so field changes on either side of the client/server link are not flagged by a
	 * version mismatch.
	 */
	private static final long serialVersionUID = 1L;

	//internal fields copied from CampaignVO needed as passthrough for campaignType and flowType
	//all other fields are under CampaignDetailsVO to match CampaignVO
	public String id = null;
	public String name = null;
	public String code = null;
	public String path = null;
	public String description = null;
	public String businessContext = null;
	public Date dateModified = null; //Last time the Campaign was modified;
	public Date dateExported = null; //New date that indicates when the Campaign was exported
	
	/**
	 * Sub-objects such as the diagram and treatments are carried whole, which is why this object
	 * can grow large.
	 */
	public CampaignDetailsVO campaignDetails;
	public CampaignDefinitionVO campaignDefinition;
	public ScheduleVO schedule;
	public List<CampaignScheduleVO> campaignSchedules;
	public DiagramDataVO diagramData;
	public TreatmentsDataVO treatmentsData;
	public List<NotificationVO> notifications;
	
}
