package com.ralnoro.analytics.crm.flow.client;

/**
 * The kind of a flow: a selection (marketing) campaign or diagram, or a decision campaign (with
 * or without treatments) or diagram.
 */
public enum CIFlowType {
	SELECTION_CAMPAIGN,
	SELECTION_DIAGRAM,
	DECISION_CAMPAIGN_NONTREATMENT,
	DECISION_CAMPAIGN_TREATMENT,
	DECISION_DIAGRAM
}
