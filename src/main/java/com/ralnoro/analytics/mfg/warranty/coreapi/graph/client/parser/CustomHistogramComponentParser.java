package com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.parser;

import com.ralnoro.graphics.silk.HistogramComponent;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.ColorScheme;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Example xml
 * <Histogram position="vertical" width="309" height="180" borderColor="#d5d5d5">
 *  <Axis reverse="true" shutoff="1" automaticRange="false" valuesMaximum="45"/>
 *  <Border color="#000000" visible="true"/>
 *  <Category type="group" visible="false" png="test.png" pngHorizontalAlign="Center" pngVerticalAlign="Center" includeInImage="true"/>
 * </Histogram>
 */
public class CustomHistogramComponentParser extends BaseCustomParser {
	
	private static final String NODE_NAME_HISTOGRAM = "Histogram";

	/*
	 * @param document
	 * @param nodeName
	 */
	public CustomHistogramComponentParser(Document document, String nodeName) {
		super(document, nodeName);
	}
	
	/**
	 * @param graph
	 */
	protected void setGraphicalOptions(ComponentInterface graph) {}
	
	/**
	 * @param graphs
	 */
	public void setGraphicalOptions(List graphs) {
		
		List histogramNodes = getChildNodes(NODE_NAME_HISTOGRAM);
		// As with bar charts, a document without Histogram children uses its root element as the
		// only node.
		if (histogramNodes.isEmpty()) {
			histogramNodes.add(this.getDocument().getDocumentElement());
		}
		
		List histogramComponents = getHistogramComponents(graphs);
		// Nothing is applied, not even the colour scheme, unless there is exactly one node per
		// histogram component. Pairing is by position in graphs.
		if (histogramComponents.size() == histogramNodes.size()) {
			
			applyChanges(histogramComponents, histogramNodes);
		}
	}
	
	private void applyChanges(List histogramComponents, List histogramNodes) {
		
		// The scheme is resolved once and shared by every histogram component, falling back to
		// SWAStyle.
		ColorScheme colorScheme = getColorScheme();
		if (colorScheme == null) {
			colorScheme = getDefaultColorScheme(ColorSchemeFactory.SWASTYLE);
		}
		
		HistogramComponent theComponent = null;
		Node theNode = null;
		for (int i = 0; i < histogramComponents.size(); i++) {
		
			theComponent = (HistogramComponent) histogramComponents.get(i);
			theNode = (Node) histogramNodes.get(i);
			
			// Each component takes its axis fonts from the node at the same index.
			applyAxisValuesFontProperty(theComponent, theNode);
			theComponent.setColorScheme(colorScheme);
			
		}
		
	}
	
	private void applyAxisValuesFontProperty(HistogramComponent theComponent, Node histogramNode) {
		
		//X axis
		Axes xAxis = (Axes) theComponent.getAxis(RoleInterface.ROLE_X);
		Font xAxisLabelFont = getAxisLabelFont(histogramNode, getXAxisNodeName());
		applyAxisValuesFontProperty(xAxis, xAxisLabelFont);
		
		//Y axis
		Axes yAxis = (Axes) theComponent.getAxis(RoleInterface.ROLE_Y);
		Font yAxisLabelFont = getAxisLabelFont(histogramNode, getYAxisNodeName());
		applyAxisValuesFontProperty(yAxis, yAxisLabelFont);
	}
	
	/**
	 * Extracts from the list of graphs the components which are histogram components.
	 * 
	 * @param graphs - a list of graphs which is the output of parsing original graph definition xml
	 * @return a list of histogram components
	 */
	private List getHistogramComponents(List graphs) {
		
		Object element = null;
		List histogramComponents = new ArrayList();
		
		Iterator iter = graphs.iterator();
		while (iter.hasNext()) {
			element = iter.next();
			if (element instanceof HistogramComponent) {
				histogramComponents.add(element);
			}
		}		
		return histogramComponents;
	}
}
