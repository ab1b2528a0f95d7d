/*
 * Turns the XML node this parser was created for into settings on a JoinComponent, and leaves any
 * other component type alone. setGraphicalOptions sets a color scheme, then line patterns and y
 * roles read from the node's Role children, then markers, reference lines, legend, a Y-axis label
 * and the tooltip font. It calls applyPropertyChanges last, after every setting has been made.
 * Line patterns are written as runs of setPropertyValue calls on fixed property ids, where a
 * variable name is set first and its group value and pattern follow. Pattern and group lists come
 * from comma-separated attributes, and the pattern list is padded so each group value has a
 * pattern.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.parser;

import com.ralnoro.graphics.silk.JoinComponent;
import com.ralnoro.graphics.silk.base.JoinElement;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.ColorScheme;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class CustomJoinComponentParser extends BaseCustomParser
{
   private static final String       NODE_NAME_LABEL             = "Label";
   
   private static final String NODE_NAME_ROLE                    = "Role";
   
   /**
    * Base attribute name read from the group role; with several y roles a role's linePatternOrder
    * value is appended to it, so order "2" reads linePatterns2.
    */
   private static final String ATTRIBUTE_NAME_LINE_PATTERNS      = "linePatterns";
   
   private static final String ATTRIBUTE_NAME_LINE_PATTERN       = "linePattern";
   
   private static final String ATTRIBUTE_VALUE_GROUP             = "group";
   
   /**
    * Attribute on the group role listing its values, comma separated; how many values it holds
    * decides how many patterns are applied per variable.
    */
   private static final String ATTRIBUTE_NAME_UNIQUE_VALUES      = "uniqueValues";
   
   private static final String   COMMA_DELIMITER               = ",";
   
   private static final String ATTRIBUTE_NAME_LINE_PATTERN_ORDER = "linePatternOrder";

   public CustomJoinComponentParser(final Document document,
                                      final String nodeName)
   {
      super(document, nodeName);
   }

   @Override
   protected void setGraphicalOptions(final ComponentInterface graph)
   {
      // Any other component type gets no settings at all, not even a color scheme.
      if (graph instanceof JoinComponent)
      {
         // Pick the color scheme for the component based on the template.
         ColorScheme scheme = getColorScheme();
         // A template scheme wins; otherwise the named default is looked up, and if that also
         // yields null the component keeps its current scheme.
         if (scheme == null)
         {
            scheme = getDefaultColorScheme("SWAStyle");
         }

         if (scheme != null)
         {
            ((JoinComponent) graph).setColorScheme(scheme);
         }

         setLinePatternsAndRoles(graph);
         

         // getChart(null) is cast to JoinElement; when it returns null all marker settings are
         // skipped.
         final JoinElement element = (JoinElement) ((JoinComponent) graph)
                                                                            .getChart(null);
         if (element != null)
         {
            final boolean markersOn = areMarkersOn();
            element.setMarkersOn(markersOn);
            // Autosize and marker size are only read and set when markers are on; with markers off
            // the element keeps whatever size values it already had.
            if (markersOn)
            {
               final boolean auto = areAutosizeMarkersOn();
               element.setAutoSizeMarkers(auto);
               final Integer size = getMarkerSize();
               element.setMarkerSize(size);
            }
         }

         // Set the reference lines.
         setReferenceLine((JoinComponent) graph);

         // Set the legend.
         if (isLegendVisible())
         {
            // The legend variable property is set before the legend's title and fonts, and neither
            // step runs when the legend is hidden.
            setLegendVariableProperty((JoinComponent) graph);
            setLegend((JoinComponent) graph);
         }

         // Set the label for the Y axis if it has none yet.
         final AxisInterface yAxis = ((JoinComponent) graph).getAxis("Y");
         if (yAxis != null)
         {
            final String label = yAxis.getLabelString();
            // A label already on the Y axis is kept; only an axis with no label takes the one from
            // the XML.
            if (label == null)
            {
               setLabel(yAxis);
            }
         }

         // Set the font for the tooltip.
         setTooltipFont(((JoinComponent) graph).getChartTip());
         
         // Apply property changes to the graph.
         ((JoinComponent) graph).applyPropertyChanges();
      }
   }
   
   /**
    * Sets the reference lines on the graph
    * 
    * @param graph The service view graph.
    */
   private void setReferenceLine(final JoinComponent graph)
   {
      // Passes true for removeAllRefLines to the inherited two-argument setReferenceLine.
      final boolean removeAllRefLines = true;
      this.setReferenceLine(graph, removeAllRefLines);
   }

   /**
    * Sets the label of the axis.
    * 
    * @param axis The axis whose label will be set.
    */
   private void setLabel(final AxisInterface axis)
   {
      // Walks the Y axis node, then its Label child, then that child's value; a missing step
      // anywhere leaves the axis label unset, and the value is trimmed, so " Count " becomes
      // "Count".
      final Node yAxis = getYAxisNode();
      if (yAxis != null)
      {
         final Node yAxisLabelNode = getChildNode(yAxis, NODE_NAME_LABEL);
         if (yAxisLabelNode != null)
         {
            final String label = getNodeValue(yAxisLabelNode);
            if (label != null) 
            {
               axis.setLabel(label.trim());
            }
         }
      }
   }

   /**
    * Sets the variable for the legend of the graph.
    * 
    * @param component The graph on which the legend variable property will be
    *           set.
    */
   private void setLegendVariableProperty(final JoinComponent component)
   {
      final String legendVarName = getLegendVariableName();
      if (legendVarName != null)
      {
         // Property 434 is set only when a legend variable name is configured.
         component.setPropertyValue(434,
               legendVarName);
      }
   }

   /**
    * Sets the properties of the legend such as the legend title, label and
    * legend title font on the graph.
    * 
    * @param component The component on which the legend will be set.
    */
   private void setLegend(final JoinComponent component)
   {
      // The unnamed legend, fetched with getLegend(null), is handed to the inherited setLegend
      // together with the title and both fonts.
      final LegendInterface legend = component.getLegend(null);
      final String title = getLegendTitle();
      final Font titleFont = getLegendTitleFont();
      final Font labelFont = getLegendLabelFont();
      setLegend(legend, title, titleFont, labelFont);
   }
   
   private void setLinePatternsAndRoles(final ComponentInterface graph)
   {
      // Three paths: more than one y role registers every y variable as a role, a group role then
      // drives per-group patterns for one or several y roles, and without a group role each role's
      // own linePattern attribute is used. A group role with no y role patterns nothing.
      final List roleNodes = getChildNodes(NODE_NAME_ROLE);
      final Node roleGroup = getNode(roleNodes, "type", ATTRIBUTE_VALUE_GROUP);
      final List yNodes = getNodes(roleNodes, "type", "y");
      // With exactly one y role no role is added here; that role is handled only by the pattern
      // methods below.
      if ( yNodes.size() > 1)
      {
         addRoles(yNodes, (JoinComponent)graph);
      }
      
      if (roleGroup != null)
      {
         if ( yNodes.size() > 0)
         {
            if ( yNodes.size() == 1)
            {
               final Node yRole = (Node)yNodes.get(0);
               setLinePatternsForGroupWithSingleYRole(roleGroup, yRole, (JoinComponent)graph);
            }
            else
            {
               setLinePatternsForGroupWithMultipleYRole(roleGroup, yNodes, (JoinComponent)graph);
            }
                  
         }
      }
      else
      {
         setLinePatterns(roleNodes, (JoinComponent)graph);
      }
   }
   
   private void addRoles(final List nodes, final JoinComponent graph)
   {
      this.addRoles(nodes, graph, RoleInterface.ROLE_Y);
   }
   
   /**
    * The first variable goes through setRole and each later one through addRole, e.g. variables a,
    * b, c give setRole(a), addRole(b), addRole(c); a null variable name is passed on unchanged.
    */
   private void addRoles(final List yNodes, 
                         final JoinComponent joinComponent,
                         final Integer role)
   {
      Node roleY = null;
      for (int index=0; index<yNodes.size(); index++)
      {
         roleY = (Node)yNodes.get(index);
         final String yRoleVarName = getAttributeValue(roleY, "variable");
         
         if ( index == 0)
         {
            joinComponent.setRole(yRoleVarName, role);
         }
         else
         {
            joinComponent.addRole(yRoleVarName, role);
         }
      }
      
   }
   
   
   /**
    * Only y roles with both a linePatternOrder and a variable are configured, and each reads its
    * own pattern list (order "1" uses linePatterns1) while the group values are shared. For each
    * group value, property 18504 is set to the value and 9504 to its pattern, after 18503 has been
    * set to the variable.
    */
   private void setLinePatternsForGroupWithMultipleYRole(final Node roleGroup, 
                                                          final List yNodes, 
                                                          final JoinComponent component)
   {
      Node roleY = null;
      for (int index=0; index<yNodes.size(); index++)
      {
         roleY = (Node)yNodes.get(index);
         
         final String order = getAttributeValue(roleY, ATTRIBUTE_NAME_LINE_PATTERN_ORDER);
         if (order != null)
         {
            final String attribName = ATTRIBUTE_NAME_LINE_PATTERNS + order;
            final String varName = getAttributeValue(roleY, "variable");
            if (varName != null)
            {
               component.setPropertyValue(18503,
                     varName);

               // The group values are read again for every y role, each time from the same group
               // node.
               final List uniqueValues = getUniqueValues(roleGroup);
               final int stretchSize = uniqueValues.size();
               // The pattern list is padded to the number of group values, so the loop below never
               // reads past its end.
               final List linePatterns = getLinePatterns(roleGroup, stretchSize,
                                                         attribName);
               Integer linePattern = null;
               for (int valueIndex = 0; valueIndex < stretchSize; valueIndex++)
               {
                  final String groupId = (String) uniqueValues.get(valueIndex);
                  component.setPropertyValue(18504,
                        groupId);

                  linePattern = parseLinePattern(linePatterns.get(valueIndex)
                        .toString());
                  component.setPropertyValue(9504,
                        linePattern);
               }
            }
         }
      }
   }
   
   
   /**
    * Same steps as the multiple-role case but with the plain linePatterns attribute and no order.
    * For example, uniqueValues "N, S" and linePatterns "3" give N the pattern parsed from "3" and
    * S the padded Integer 0, parsed from its string "0".
    */
   private void setLinePatternsForGroupWithSingleYRole(final Node roleGroup, 
                                                       final Node roleY, 
                                                       final JoinComponent component) 
   {
      
      final String varName = getAttributeValue(roleY, "variable");
      if (varName != null) 
      {
         component.setPropertyValue(18503, varName);

         final List uniqueValues = getUniqueValues(roleGroup);
         final int stretchSize = uniqueValues.size();
         final List linePatterns = getLinePatterns(roleGroup, stretchSize);
         Integer linePattern = null;
         for (int index = 0; index < stretchSize; index++) 
         {
            final String groupId = (String) uniqueValues.get(index);
            component.setPropertyValue(18504, groupId);

            linePattern = parseLinePattern(linePatterns.get(index).toString());
            component.setPropertyValue(9504,
                  linePattern);
         }
      }
   }
   
   private List getLinePatterns(final Node roleGroup, final int stretchSize)
   {
      final List result = this.getLinePatterns(roleGroup, stretchSize, ATTRIBUTE_NAME_LINE_PATTERNS);
      
      return result;
   }
   
   /**
    * A missing attribute gives an empty list, which stretch then fills entirely with zeros.
    */
   private List getLinePatterns(final Node roleGroup, final int strechSize, final String attribName)
   {
      final String linePatterns = getAttributeValue(roleGroup, attribName);
      final List result = this.parseString(linePatterns);
      this.stretch(result, strechSize);
      
      return result;
   }
   
   // Pads the list with zero patterns up to the given size.
   private void stretch(final List result, final int strechSize) 
   {
      // A list as long as strechSize or longer is left unchanged; entries past strechSize are
      // never read by the callers' loops.
      final int resultSize = result.size();
      final int diff = strechSize - resultSize; 
      if (diff > 0)
      {
         for (int index=0; index < diff; index++)
         {
            final Integer zero = new Integer(0);
            result.add(zero);
         }
      }
   }
   
   private List getUniqueValues(final Node roleGroup)
   {
      final String uniqueValues = getAttributeValue(roleGroup, ATTRIBUTE_NAME_UNIQUE_VALUES);
      final List result = parseString(uniqueValues);
      return result;
   }

   /**
    * Blank tokens are dropped and the rest trimmed, e.g. "a, ,b,," yields [a, b]; null input
    * yields an empty list.
    */
   private List parseString(final String commaSeparatedValues)
   {
      final ArrayList result = new ArrayList();
      if (commaSeparatedValues != null)
      {
         final StringTokenizer tokenizer = new StringTokenizer(commaSeparatedValues, COMMA_DELIMITER);
         String token = null;
         while( tokenizer.hasMoreTokens())
         {
            token = tokenizer.nextToken();
            if (token != null && token.trim().length() > 0)
            {
               result.add(token.trim());
            }
         }
      }
      
      return result;
   }
   
   /**
    * Used only when there is no group role: each role whose type is y, in any letter case, and
    * that carries a linePattern attribute gets property 18503 set to its variable, followed by
    * 9504 set to the parsed pattern.
    */
   private void setLinePatterns(final List roleNodes,
                                final JoinComponent component)
   {
      String type = null;
      Node theNode = null;
      final Iterator iter = roleNodes.iterator();
      while (iter.hasNext())
      {
         theNode = (Node) iter.next();
         type = getAttributeValue(theNode, "type");
         if (type != null && type.equalsIgnoreCase("y"))
         {
            // If this role has a line pattern, get the line pattern and set it
            // on the component.
            final String linePattern = getAttributeValue(theNode,
                  ATTRIBUTE_NAME_LINE_PATTERN);
            if (linePattern != null)
            {
               final String varName = getAttributeValue(theNode, "variable");
               component.setPropertyValue(18503,
                     varName);
               component.setPropertyValue(9504,
                     parseLinePattern(linePattern));
            }
         }
      }
   }
   
   private Integer parseLinePattern(final String linePattern)
   {
      final Integer defaultValue = new Integer(0);
      final Integer result = getInteger(linePattern);
      // Values outside 0 to 13 fall back to 0: a value that getInteger returns as 14 or -2 becomes
      // 0, while 7 is kept.
      if (result.intValue() < 0 || result.intValue() > 13 )
      {
         return defaultValue;
      }
      
      return result;
      
   }

}
