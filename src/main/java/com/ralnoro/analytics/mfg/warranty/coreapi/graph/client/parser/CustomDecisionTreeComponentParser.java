package com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.parser;

import com.ralnoro.graphics.silk.interfaces.ComponentInterface;

import org.w3c.dom.Document;

/**
 * <DecisionTree>
 * <Space autoDetection="BEST" dimension="3D"/>	
 * <Label fontSize="Medium"/>
 *  <Title fontSize="Medium" fontStyle="Bold" text="Normal College Readiness If Black Progression"/>
 * </DecisionTree>
 */
public class CustomDecisionTreeComponentParser extends BaseCustomParser {

	/**
	 * @param document
	 * @param nodeName
	 */
	public CustomDecisionTreeComponentParser(Document document, String nodeName) {
		super(document, nodeName);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.parser.BaseCustomParser#setGraphicalOptions(com.ralnoro.graphics.silk.interfaces.ComponentInterface)
	 */
	protected void setGraphicalOptions(ComponentInterface graph) {
		// Any component type is accepted here, and only its tooltip font is changed.
		setTooltipFont(graph.getChartTip());
	}

}
