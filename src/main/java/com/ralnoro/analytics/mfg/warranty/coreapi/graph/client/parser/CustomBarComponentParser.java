package com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.parser;

import com.ralnoro.analytics.mfg.queueapi.client.XMLUtil;
import com.ralnoro.graphics.silk.BarComponent;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.ColorScheme;

import java.awt.Font;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 
 * <Bar position="vertical" shadowIntensity="0" shadowType="Simple">
 * <Title fontSize="Medium" text="131072"/>
 * <Shadow xOffsetPct="3" yOffsetPct="3" enabled="true"/>
 * <Austin2 colorScheme="PeopleSanker"/>
 * <Effect depth="0" transparency="80"/>
 * <Response type="y" displayType="Actual"/>
 * <Category type="x" sortOrder="Data"/>
 * <YAxis automaticRange="Yes"  minimum="0" maximum="100" reverse="false" tickValueType="Fixed">
 * 	<Ticks majorTickInterval="0.1" minorTicksPerMajorTick="0" showMajorTicks="true" showMinorTicks="true"/>
 * </YAxis>
 * <XAxis text="X" automaticRange="false" minimum="0" maximum="30"/>
 * </Bar>
 */
public class CustomBarComponentParser extends BaseCustomParser {
	private static final String TYPE_Y = "y";
	private static final String TYPE_X = "x";
	/**
	 * Attribute value
	 */
	private static final String TYPE_GROUP = "group";
	/**
	 * Attribute value
	 */
	private static final String TYPE_RESPONSE = "response";
	/**
	 * Attribute value
	 */
	private static final String TYPE_CATEGORY = "category";
	private static final String SORT_DATA = "Data";
	private static final String SORT_DESCENDING = "Descending";
	/**
	 * Attribute name within the node
	 */
	private static final String ATTRIBUTE_NAME_TYPE = "type";
	/**
	 * Attribute name within the node
	 */
	private static final String ATTRIBUTE_NAME_SORT_ORDER = "sortOrder";
	/**
	 * Attribute name within the node
	 */
	private static final String ATTRIBUTE_NAME_REVERSE = "reverse";
	private static final String NODE_NAME_BAR = "Bar";
	
	/**
	 * @param document
	 * @param nodeName
	 */
	public CustomBarComponentParser(Document document, String nodeName) {
		super(document, nodeName);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.parser.BaseCustomParser#setGraphicalOptions(java.util.List)
	 */
	public void setGraphicalOptions(List graphs) {
		// With no Bar children, the root element itself is used as the single Bar node. That way a
		// document whose root is Bar configures one bar chart.
		List barNodes = getChildNodes(NODE_NAME_BAR);
		if (barNodes.isEmpty()) {
			barNodes.add(getDocument().getDocumentElement());
		}
		
		List barComponents = getBarComponents(graphs);
		
		//This handles the case where multiple bar nodes and multiple
		//overlay charts are present: the sort and reverse are set
		//according to the node index.
		if (barComponents.size() == barNodes.size()) {
			this.setSortOrder(barComponents, barNodes);
			this.setReverse(barComponents, barNodes);
		}
		
		//If this is a bar, set the color scheme.
		ColorScheme colorScheme = getColorScheme();
		// A scheme from the document takes precedence, then SWAStyle. If neither is available, the
		// bars keep their own colours.
		if (colorScheme == null) {
			colorScheme = getDefaultColorScheme(ColorSchemeFactory.SWASTYLE);
		}
		 
		if (colorScheme != null) {
			BarComponent theComponent = null;
			for (int index = 0; index < barComponents.size(); index++) {
				theComponent = (BarComponent)barComponents.get(index);
				theComponent.setColorScheme(colorScheme);
			}
		}
		
		// Font \ - tooltip
		BarComponent tipComponent = null;
		// Tooltip fonts are applied to every bar component, whether or not the node count matched.
		for (int i = 0; i < barComponents.size(); i++) {
			tipComponent = (BarComponent) barComponents.get(i);
			setTooltipFont(tipComponent.getChartTip());
		}
		
		// Axis fonts, like sort and reverse, are paired by index and so need one node per
		// component.
		if (barComponents.size() == barNodes.size()) {
			applyAxisValuesFontProperty(barComponents, barNodes);
		}
	}
	
	/**
	 * Set reverse order for each bar component.
	 * @param barComponents
	 * @param barNodes
	 */
	private void setReverse(List barComponents, List barNodes) {
		BarComponent theComponent = null;
		Node theNode = null;
		for (int index = 0; index < barComponents.size(); index++) {
			theComponent = (BarComponent)barComponents.get(index);
			theNode = (Node)barNodes.get(index);
			this.setReverse(theComponent, theNode);
		}	
	}
	
	/**
	 * 
	 * @param theComponent
	 * @param barNode
	 */
	private void setReverse(BarComponent theComponent, Node barNode) {
		NodeList children = barNode.getChildNodes();
		Node theNode = null;
		
		String yAxisNodeName = this.getYAxisNodeName();
		
		//Each Bar can have its own children defined.
		for (int index = 0; index < children.getLength(); index++) {
			theNode = children.item(index);
			String nodeName = theNode.getNodeName();
			
			//Check that it is the node for the y-axis.
			if ((nodeName != null) && nodeName.equalsIgnoreCase(yAxisNodeName)) {			
				String reverseValue = this.getAttributeValue(theNode, ATTRIBUTE_NAME_REVERSE);
				
				//Set the reverse on the y axis.
				if (reverseValue != null) {
					if (this.getBoolean(reverseValue)) {
						theComponent.setReverse(1, true);
					}
				}
			}
		}	
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.parser.BaseCustomParser#setGraphicalOptions(com.ralnoro.graphics.silk.interfaces.ComponentInterface)
	 */
	protected void setGraphicalOptions(ComponentInterface graph) {}
	
	/**
	 * 
	 * @param barComponents
	 * @param barNodes
	 */
	protected void setSortOrder(List barComponents, List barNodes) {
		BarComponent theComponent = null;
		Node theNode = null;
		for (int index = 0; index < barComponents.size(); index++) {
			theComponent = (BarComponent)barComponents.get(index);
			theNode = (Node)barNodes.get(index);
			this.setSortOrder(theComponent, theNode);
		}
	}
	
	/**
	 * 
	 * @param theComponent
	 * @param barNode
	 */
	private void setSortOrder(BarComponent theComponent, Node barNode) {
		NodeList children = barNode.getChildNodes();
		Node theNode = null;
		//Each bar can have its own children defined.
		for (int index = 0; index < children.getLength(); index++) {
			theNode = children.item(index);
			// Any child with sortOrder counts, whatever its element name. One without a type
			// attribute is skipped. In the example at the end
			// of the file, two Category nodes set the "category" and "x" roles.
			String sortOrder = this.getAttributeValue(theNode, ATTRIBUTE_NAME_SORT_ORDER);
			
			if (sortOrder != null) {
				String role = this.getAttributeValue(theNode, ATTRIBUTE_NAME_TYPE);
				if (role != null) {
					this.setSortOrder(theComponent, role, sortOrder);
				}
			}
		}		
	}
	
	/**
	 * Set the sort order on each role
	 * @param theComponent
	 * @param role
	 * @param sortOrder
	 */
	private void setSortOrder(BarComponent theComponent, String role, String sortOrder) {
		// Any value other than Descending or Data, such as "Ascending" or a misspelling, falls
		// back to ascending. The comparison ignores case.
		Integer sortOrderRole = RoleInterface.ROLE_SORT_ASCENDING;
		if (sortOrder.equalsIgnoreCase(SORT_DESCENDING)) {
			sortOrderRole = 	RoleInterface.ROLE_SORT_DESCENDING;
		} else if (sortOrder.equalsIgnoreCase(SORT_DATA)) {
			sortOrderRole = 	RoleInterface.ROLE_SORT_DATA;
		}
		
		this.setSortOrder(theComponent, sortOrderRole, role);
	}
	
	/**
	 * Set the sort order based on the role.
	 * @param theComponent
	 * @param sortOrderRole
	 * @param role
	 */
	private void setSortOrder(BarComponent theComponent, Integer sortOrderRole, String role) {
		// Role names match ignoring case. An unknown type leaves the component's sort order
		// unchanged.
		if (role.equalsIgnoreCase(TYPE_CATEGORY)) {
			theComponent.setSortOrder(RoleInterface.ROLE_CATEGORY, sortOrderRole);
		} else if (role.equalsIgnoreCase(TYPE_RESPONSE)) {
			theComponent.setSortOrder(RoleInterface.ROLE_RESPONSE, sortOrderRole);
		} else if (role.equalsIgnoreCase(TYPE_GROUP)) {
			theComponent.setSortOrder(RoleInterface.ROLE_GROUP, sortOrderRole);
		} else if (role.equalsIgnoreCase(TYPE_X)) {
			theComponent.setSortOrder(RoleInterface.ROLE_X, sortOrderRole);
		} else if (role.equalsIgnoreCase(TYPE_Y)) {
			theComponent.setSortOrder(RoleInterface.ROLE_Y, sortOrderRole);
		}
	}
	
	/**
	 * 
	 * @param graphs
	 * @return
	 */
	private List getBarComponents(List graphs) {
		Object element = null;
		// Keeps the order of graphs, which is what pairs each component with the Bar node at the
		// same index.
		List barComponents = new ArrayList();
		
		Iterator iter = graphs.iterator();
		while (iter.hasNext()) {
			element = iter.next();
			if (element instanceof BarComponent) {
				barComponents.add(element);
			}
		}		
		return barComponents;
	}
	
	/**
	 * Components and Bar nodes are paired by index, so both lists must have the same length.
	 */
	private void applyAxisValuesFontProperty(List barComponents, List barNodes) {
		
		BarComponent barComponent = null;
		Node barNode = null;
		for (int i = 0; i < barComponents.size(); i++) {
			
			barComponent = (BarComponent) barComponents.get(i);
			barNode = (Node) barNodes.get(i);
			
			applyAxisValuesFontProperty(barComponent, barNode);
		}
	}
	
	private void applyAxisValuesFontProperty(BarComponent barComponent, Node barNode) {
		
		//X axis
		Axes xAxis = (Axes) barComponent.getAxis(RoleInterface.ROLE_X);
		// Each axis takes its font from its own axis child of this Bar node.
		Font xAxisLabelFont = getAxisLabelFont(barNode, getXAxisNodeName());
		applyAxisValuesFontProperty(xAxis, xAxisLabelFont);
		
		//Y axis
		Axes yAxis = (Axes) barComponent.getAxis(RoleInterface.ROLE_Y);
		Font yAxisLabelFont = getAxisLabelFont(barNode, getYAxisNodeName());
		applyAxisValuesFontProperty(yAxis, yAxisLabelFont);
	}
	
	/**
	 * Testing code
	 * @param args
	 * @throws IOException 
	 * @throws SAXException 
	 */
	public static void main(String[] args) throws IOException, SAXException {
		// Lines are joined without separators, so any line-break-sensitive content in the input
		// file is altered.
		FileReader reader = new FileReader(args[0]);
		BufferedReader bufReader = new BufferedReader(reader);
		StringBuffer buffer = new StringBuffer();
		String line = null;
		while ((line = bufReader.readLine()) != null) {
			buffer.append(line);
		}
		Document document = XMLUtil.parse(buffer.toString(), false);
		
		System.out.println("CustomBarComponentParser.main()");
		CustomBarComponentParser parser = new CustomBarComponentParser(document, NODE_NAME_BAR);
		// setSortOrder indexes barNodes by component position, so the input file needs at least
		// twelve Bar child nodes.
		List barComponents = new ArrayList(12);
		for (int index = 0; index < 12; index++) {
			barComponents.add(new BarComponent());
		}
		
		List barNodes = parser.getChildNodes(NODE_NAME_BAR);
		parser.setSortOrder(barComponents, barNodes);
		System.out.println("CustomBarComponentParser.main() the end");
	}

}

// Impact bar chart example
/*
<Bar position="vertical" enableTooltips="true">
	<Title text="Recommendations Ranked by MARR Rate Increase Impact" fontSize="Medium"/>
	<XAxis reverse="false" automaticRange="True" shutoff="3" scaling="Linear" minimum="0.0" maximum="0.039" valuesMaximum="0.039"/>
	<YAxis reverse="true" automaticRange="True" minimum="0.0" maximum="21.0" valuesMaximum="21.0"/>
	<Border color="#000000" visible="true"/>
	<Shadow xOffsetPct="5" yOffsetPct="5" enabled="true"/>
	<Effect depth="0" transparency="90"/>
	<Category type="category" sortOrder="Data"/>
	<Category type="x" sortOrder="Descending"/>
	<Response type="y" displayType="Actual"/>
	<GradientColorScheme offsetPct="0.0" lightness="65535" sync="true"/>
	<BarChartLabel location="Off"/>
</Bar>
*/
