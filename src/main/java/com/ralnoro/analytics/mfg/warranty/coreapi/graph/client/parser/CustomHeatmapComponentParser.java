/*
 * Applies heatmap-specific options to a parsed chart: the document's color scheme, or the
 * SWAEIStyle default from the factory when none is given, plus the tooltip font. A separate static
 * helper, usable without a parser instance, resizes the value fonts of both the X and the Y axis
 * to 8 points.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.parser;

import com.ralnoro.graphics.silk.HeatmapComponent;
import com.ralnoro.graphics.silk.heatmap.HeatmapModel;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.ColorScheme;

import java.awt.Font;

import org.w3c.dom.Document;

/**
 * Example:
 * 
 * <Heatmap showTooltip="false">
 * 	<Axis displayType="string" values="OnRight"/>
 *  <Axis values="Bellow"/>
 *  <Shadow xOffsetPct="2" yOffsetPct="3" enabled="true"/>
 *  <Effect depth="0"/>
 *  <Response type="COLOR" displayType="Actual"/>
 *  <Response type="X" displayType="Actual"/>
 *  <Response type="Y" displayType="Actual"/>
 * </Heatmap>
 */
public class CustomHeatmapComponentParser extends BaseCustomParser {
	
	private static final float AXIS_VALUES_FONT_SIZE = 8.0f;
	
	/*
	 * @param document
	 * @param nodeName
	 */
	public CustomHeatmapComponentParser(Document document, String nodeName) {
		super(document, nodeName);
		
	}
	
	public static void applyAxisValuesFontProperty(HeatmapComponent heatmap) {
		
		Axes xAxis = (Axes) heatmap.getAxis(HeatmapModel.X_ROLE_NAME);
		applyAxisValuesFontProperty(xAxis);
		
		Axes yAxis = (Axes) heatmap.getAxis(HeatmapModel.Y_ROLE_NAME);
		applyAxisValuesFontProperty(yAxis);
		
	}
	
	private static void applyAxisValuesFontProperty(Axes axis) {
		
		// Keeps the family and style of the axis's current values font and changes only its size,
		// since deriveFont with a float argument sets the point size to 8.0.
		Font font = axis.getValues().getFont().deriveFont(AXIS_VALUES_FONT_SIZE);
		
		//216 is the axis values font property
		axis.setPropertyValue(216, font);
		axis.applyPropertyChanges(null);
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.parser.BaseCustomParser#setGraphicalOptions(com.ralnoro.graphics.silk.interfaces.ComponentInterface)
	 */
	protected void setGraphicalOptions(ComponentInterface graph) {
		
		// Graphs of any other type pass through with no change.
		if (graph instanceof HeatmapComponent) {
			HeatmapComponent component = (HeatmapComponent) graph;
			
			ColorScheme scheme = getColorScheme();
			if (scheme == null) {
				scheme = getDefaultColorScheme(ColorSchemeFactory.SWAEISTYLE);
			}
			
			// The second null check covers the default scheme being unavailable too; the component
			// then keeps whatever scheme it already has.
			if (scheme != null) {
				component.setColorScheme(scheme);
			}
			
			setTooltipFont(component.getChartTip());
		}
	}
	
}
