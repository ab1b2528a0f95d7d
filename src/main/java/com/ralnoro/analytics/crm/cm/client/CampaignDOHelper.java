package com.ralnoro.analytics.crm.cm.client;

public class CampaignDOHelper {
	/**
	 * Returns "selectionCampaign" for "maFlow", and the campaign's own decision type for "ibFlow".
	 * It returns null for a null campaign or any other flow type.
	 */
	public static String getCampaignType( CampaignDO campaign ) {
		return campaign == null ? null : getCampaignType( campaign.getFlowType(), campaign.getDecisionCampaignType() );
	}

	/** The campaign type of a flow type and the decision campaign type that goes with it. */
	public static String getCampaignType( String flowType, String decisionCampaignType ) {
		String campaignType = null;
		if( "maFlow".equals( flowType )) {
			campaignType = "selectionCampaign"; 
		} else if( "ibFlow".equals( flowType )) {
			campaignType = decisionCampaignType;
		}
		return campaignType;
	}
	
	
	/**
	 * Short-hand way to check if a CampaignDO is the decisionTreatmentCampaign type.
	 * @param campaign the campaign to check
	 * @return true if this campaign is of the decisionTreatmentCampaign type
	 */
	public static boolean isDecisionTreatmentCampaign( CampaignDO campaign ) {
		// A null campaign or an unknown flow type yields null here, which gives false.
		return "decisionTreatmentCampaign".equals( getCampaignType( campaign ));
	}
}
