package com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.parser;

import com.ralnoro.graphics.silk.BandComponent;
import com.ralnoro.graphics.silk.OverlayComponent;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.LayerInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Applies the custom options of the Band node to the band charts
 * of an overlay component.
 */
public class CustomBandComponentParser extends BaseCustomParser {

	/**
	 * The attribute name for variable name
	 */
	private static final String ATTRIBUTE_NAME_VARIABLE = "variable";

	/**
	 * The attribute name for the variable type
	 */
	private static final String ATTRIBUTE_NAME_TYPE = "type";

	/**
	 * The attribute name for the variable type x
	 */
	private static final String ATTRIBUTE_TYPE_VALUE = "x";

	/**
	 * Node name within the Band node
	 */
	private static final String NODE_NAME_ROLE = "Role";

	/**
	 * The node name
	 */
	private static final String NODE_NAME_BAND = "Band";

	/**
	 * @param document
	 * @param nodeName
	 */
	public CustomBandComponentParser(Document document, String nodeName) {
		super(document, nodeName);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.parser.BaseCustomParser
	 * #setGraphicalOptions(com.ralnoro.graphics.silk.interfaces.ComponentInterface)
	 */
	protected void setGraphicalOptions(ComponentInterface graph) {

		// Only overlay components are handled; any other graph is left untouched.
		if (graph instanceof OverlayComponent) {

			OverlayComponent overlay = (OverlayComponent) graph;
			LayerInterface layers[] = overlay.getCharts();
			
			for (int i = 0; i < layers.length; i++) {
				if (layers[i] instanceof BandComponent) {
					// The name comes from the document, not the layer, so every band in the
					// overlay gets the same x variable. Without a Role of type "x" carrying a
					// variable attribute, bands are left unchanged, including their tooltip font.
					String xVarName = getVariableName(ATTRIBUTE_TYPE_VALUE);
					if (xVarName != null) {
						BandComponent band = (BandComponent) layers[i];
						//If there is a custom data variable name 
						//for x role, set that as the x-axis. Otherwise, 
						//leave as the default.
						band.setRole(xVarName, RoleInterface.ROLE_X);
						
						// Font \ - tooltip
						setTooltipFont(band.getChartTip());
					}
				}
			}
		}
	}

	/**
	 * 
	 * @param type
	 * @return
	 */
	private String getVariableName(String type) {
		String result = null;
		Node node = getChildNode(NODE_NAME_BAND);
		
		// Returns null when there is no Band child, no Role with type "x", or no variable
		// attribute on that Role.
		if (node != null) {
			NamedNodeMap map = getNamedNodeMap(node, NODE_NAME_ROLE,
					ATTRIBUTE_NAME_TYPE, ATTRIBUTE_TYPE_VALUE);
			
			if (map != null) {
				node = map.getNamedItem(ATTRIBUTE_NAME_VARIABLE);
				if (node != null) {
					result = node.getNodeValue();
				}
			}
		}
		return result;
	}
}
