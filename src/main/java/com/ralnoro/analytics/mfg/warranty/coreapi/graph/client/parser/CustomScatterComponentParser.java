package com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.parser;

import com.ralnoro.graphics.silk.OverlayComponent;
import com.ralnoro.graphics.silk.ScatterComponent;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.LayerInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.ColorScheme;

import java.awt.Font;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Handles a ScatterComponent directly, or each scatter layer of an OverlayComponent.
 */
public class CustomScatterComponentParser extends BaseCustomParser
{
   private static final String JOIN_STYLE_NEEDLE      = "needle";

   private static final String JOIN_STYLE_SIMPLE      = "simple";

   private static final String JOIN_STYLE_SPLINE      = "spline";

   private static final String JOIN_STYLE_STEP_CENTER = "step_center";

   private static final String JOIN_STYLE_STEP_LEFT   = "step_left";

   private static final String JOIN_STYLE_STEP_RIGHT  = "step_right";

   private static final String NODE_NAME_XAXIS        = "XAxis";

   private static final String NODE_NAME_YAXIS        = "YAxis";

   private static final String NODE_NAME_ROLE         = "Role";

   private static final String NODE_NAME_GROUP        = "Group";

   private static final String NODE_NAME_SHAPE        = "Shape";

   
   
   private static final String ATTRIBUTE_NAME_JOINSTYLE = "joinStyle";

   /**
    * 
    * @param document
    * @param nodeName
    */
   public CustomScatterComponentParser(final Document document,
                                       final String nodeName)
   {
      super(document, nodeName);
   }

   @Override
   protected void setGraphicalOptions(final ComponentInterface graph)
   {
      // The scheme is set before the type check, so it reaches every component type, including
      // ones that get no other options.
      setColorScheme(graph);

      if (graph instanceof ScatterComponent)
      {
         setGraphicalOptionsForScatter((ScatterComponent) graph);
      }
      else if (graph instanceof OverlayComponent)
      {
         setGraphicalOptionsForScatterWithOverLay((OverlayComponent) graph);
      }
   }

   /**
    * Sets the graphical options on every scatter layer of an overlay component
    * and then sets the reference lines on the graph.
    * 
    * @param graph The graph on which the options are set.
    */
   private void setGraphicalOptionsForScatterWithOverLay(final OverlayComponent graph)
   {
      // Every scatter layer gets the full scatter options; other layers are skipped. Reference
      // lines are set once for the whole overlay afterwards.
      final LayerInterface[] components = graph.getCharts();
      if (components != null)
      {
         LayerInterface component = null;
         for (int index = 0; index < components.length; index++)
         {
            component = components[index];
            if (component instanceof ScatterComponent)
            {
               this.setGraphicalOptionsForScatter(((ScatterComponent) component));
            }
         }
      }

      // Set the reference lines.
      final boolean removeAllRefLines = false;
      this.setReferenceLine(graph, removeAllRefLines);
   }

   /**
    * Sets the color scheme.
    */
   private void setColorScheme(final ComponentInterface component)
   {
      // Pick the color scheme for the component based on the template.
      ColorScheme scheme = getColorScheme();
      if (scheme == null)
      {
         scheme = getDefaultColorScheme("SWAStyle");
      }

      if (scheme != null)
      {
         component.setColorScheme(scheme);
      }
   }

   /**
    * Sets the join line style, markers, axes, legend, tooltip font and axis
    * values font on a scatter component.
    * 
    * @param component the scatter component whose properties will be set.
    */
   private void setGraphicalOptionsForScatter(final ScatterComponent component)
   {
      // Set the join line style on the scatter component.
      final ScatterInterface scatterChart = component
                                                                        .getChart(null);
      // Without a chart, join style and markers are skipped, but axes, legend, tooltip font and
      // axis fonts are still applied.
      if (scatterChart != null)
      {
         setJoinLineStyle(scatterChart);

         final boolean markersOn = areMarkersOn();
         scatterChart.setMarkersOn(markersOn);
         if (markersOn)
         {
            final boolean auto = areAutosizeMarkersOn();
            scatterChart.setAutoSizeMarkers(auto);
            final Integer size = getMarkerSize();
            scatterChart.setMarkerSize(size);
         }
      }

      // Set the axes.
      this.setAxes(component);

      // Set the legend.
      if (isLegendVisible())
      {
         applyLegendVariableProperty(component);
         setLegend(component);
      }

      // Set the font for the tooltip.
      this.setTooltipFont(component.getChartTip());

      // We need to set the axis values font property on the graph.
      applyAxisValuesFontProperty(component);
   }

   /**
    * Sets the axis values font property on the graph.
    * 
    * @param component The graph on which the axis values font property will be
    *           set.
    */
   private void applyAxisValuesFontProperty(final ScatterComponent component)
   {
      // Apply the font for the x axis, if the node exists.
      final Node xAxisNode = getXAxisNode();
      // Axis value fonts are only applied when the template has the matching axis node.
      if (xAxisNode != null)
      {
         final Axes xAxis = (Axes) component.getAxis(RoleInterface.ROLE_X);
         final Font xAxisFont = getAxisLabelFont(xAxisNode);
         applyAxisValuesFontProperty(xAxis, xAxisFont);
      }

      // Apply the font for the y axis, if the node exists.
      final Node yAxisNode = getYAxisNode();
      if (yAxisNode != null)
      {
         final Axes yAxis = (Axes) component.getAxis(RoleInterface.ROLE_Y);
         final Font yAxisFont = getAxisLabelFont(yAxisNode);
         applyAxisValuesFontProperty(yAxis, yAxisFont);
      }
   }

   /**
    * Sets the variable for the legend of the graph.
    * 
    * @param component The graph on which the legend variable property will be
    *           set.
    */
   private void applyLegendVariableProperty(final ScatterComponent component)
   {
      final String legendVarName = getLegendVariableName();
      if (legendVarName != null)
      {
         component.setPropertyValue(434,
               legendVarName);
         component.applyPropertyChanges();
      }
   }

   private void setJoinLineStyle(final ScatterInterface scatterChart)
   {
      // Set the join line style.
      final String lineStyle = getLineStyle();
      if (lineStyle != null)
      {
         // The template-wide style is set first; the loop below then sets styles for single
         // variables.
         scatterChart.setJoinLineStyle(lineStyle);
      }

      final Node parent = getNode(getNodeName());
      final List roleNodes = getChildNodes(parent, NODE_NAME_ROLE);
      if (roleNodes != null)
      {
         final List yNodes = getNodes(roleNodes, "type", "y");

         // Get the join line style for each role.
         Node node = null;
         // Only y roles with both a variable and a joinStyle get their own style.
         for (int index = 0; index < yNodes.size(); index++)
         {
            node = (Node) yNodes.get(index);
            final String name = getAttributeValue(node, "variable");
            final String style = getAttributeValue(node, ATTRIBUTE_NAME_JOINSTYLE);

            // If name or the style is null, don't set it.
            if (name != null && style != null)
            {
               scatterChart.setJoinLineStyle(name, this.getStyle(style));
            }
         }
      }
   }

   /**
    * Returns the join style.
    * 
    * @param style
    * @return Integer
    */
   private Integer getStyle(final String style)
   {
      // Codes: simple 1, step_left 2, step_center 3, step_right 4, needle 5, spline 6; any other
      // name, including one in a different case, gives 0.
      Integer result = new Integer(0);
      if (style.equals(JOIN_STYLE_NEEDLE))
      {
         result = new Integer(5);
      }
      else if (style.equals(JOIN_STYLE_SIMPLE))
      {
         result = new Integer(1);
      }
      else if (style.equals(JOIN_STYLE_SPLINE))
      {
         result = new Integer(6);
      }
      else if (style.equals(JOIN_STYLE_STEP_CENTER))
      {
         result = new Integer(3);
      }
      else if (style.equals(JOIN_STYLE_STEP_LEFT))
      {
         result = new Integer(2);
      }
      else if (style.equals(JOIN_STYLE_STEP_RIGHT))
      {
         result = new Integer(4);
      }

      return result;
   }

   /**
    * Sets the properties of the legend such as the legend title, label and
    * legend title font on the graph.
    * 
    * @param component The component on which the legend will be set.
    */
   private void setLegend(final ScatterComponent component)
   {
      final String title = getLegendTitle();
      final Font titleFont = getLegendTitleFont();
      final Font labelFont = getLegendLabelFont();

      // The same title and fonts go to the default legend and to the legends named Group and
      // Shape.
      LegendInterface legend = component.getLegend(null);
      setLegend(legend, title, titleFont, labelFont);

      legend = component.getLegend(NODE_NAME_GROUP);
      setLegend(legend, title, titleFont, labelFont);

      legend = component.getLegend(NODE_NAME_SHAPE);
      setLegend(legend, title, titleFont, labelFont);
   }

   /**
    * Sets the properties of the axes on the graph such as the axes label and the
    * axes label font.
    * 
    * @param component The component on which axis will be set.
    */
   private void setAxes(final ScatterComponent component)
   {
      // Set the properties of xAxis.
      AxisInterface axis = component.getAxis(RoleInterface.ROLE_X);
      // The X and Y axes take their label settings from the XAxis and YAxis nodes.
      this.setAxes(axis, NODE_NAME_XAXIS);

      // Set the properties of yAxis.
      axis = component.getAxis(RoleInterface.ROLE_Y);
      this.setAxes(axis, NODE_NAME_YAXIS);
   }

}
