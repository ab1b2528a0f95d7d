/*
 * Applies a view's XML settings to a MapComponent; any other component type is ignored. A color
 * scheme from the template, or the "SWAGray" default, is set together with a color picked from the
 * scheme's name. Variables listed under a ToolTip child become tip roles, and then the tooltip
 * font and, when the legend is visible, the legend are set. Property changes are applied right
 * after the scheme color and again after the legend variable, instead of once at the end.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.parser;

import com.ralnoro.graphics.silk.MapComponent;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.ColorScheme;

import java.awt.Color;
import java.awt.Font;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class CustomMapComponentParser extends BaseCustomParser
{
   private static final String NODE_NAME_TOOLTIP       = "ToolTip";
   
   private static final String NODE_NAME_VARIABLE      = "Variable";
   
   private static final String ATTRIBUTE_NAME          = "Name";

   public CustomMapComponentParser(final Document document,
                                        final String nodeName)
   {
      super(document, nodeName);
   }

   @Override
   protected void setGraphicalOptions(final ComponentInterface graph)
   {
      if (graph instanceof MapComponent)
      {
         final MapComponent component = (MapComponent) graph;

         // Pick the color scheme for the component based on the template.
         ColorScheme scheme = getColorScheme();
         if (scheme == null)
         {
            scheme = getDefaultColorScheme("SWAGray");
         }

         if (scheme != null)
         {
            component.setColorScheme(scheme);
            // The color depends only on the scheme's name, so a default "SWAGray" scheme yields
            // black; property 7013 is set and applied only when some scheme was found.
            final Color color = getColor(scheme.getSchemeName());
            component.setPropertyValue(7013, color);
            component.applyPropertyChanges();
         }

         // Without a ToolTip child no tip roles are touched.
         if (this.isToolTipPresent())
         {
            setToolTip(component);
         }

         // Set the font for the tooltip.
         this.setTooltipFont(component.getChartTip());

         // Set the legend.
         if (isLegendVisible())
         {
            applyLegendVariableProperty(component);
            setLegend(component);
         }
      }
   }
   
   /**
    * Each Variable child's Name attribute gets ROLE_TIP; the entry at index 0 goes through setRole
    * and later ones through addRole, e.g. names a, b give setRole(a) then addRole(b), and entries
    * with no Name are skipped.
    */
   private void setToolTip(final MapComponent component)
   {
      final Node toolTipNode = getToolTipNode();
      final List children = getChildNodes(toolTipNode, NODE_NAME_VARIABLE);
      if (children != null)
      {
         Node variableNode = null;
         for (int index = 0; index < children.size(); index++)
         {
            variableNode = (Node) children.get(index);
            final String varName = getAttributeValue(variableNode, ATTRIBUTE_NAME);
            if (varName != null)
            {
               if (index == 0)
               {
                  // Add it as the first variable with the role as TIP.
                  component.setRole(varName, RoleInterface.ROLE_TIP);
               }
               else
               {
                  component.addRole(varName, RoleInterface.ROLE_TIP);
               }
            }
         }
      }

   }

   /**
    * Returns true if the ToolTip node is present.
    * 
    * @return boolean
    */
   private boolean isToolTipPresent()
   {
      boolean isPresent = false;
      final Node toolTip = getToolTipNode();
      if (toolTip != null)
      {
         isPresent = true;
      }

      return isPresent;
   }
   
   /**
    * Returns the ToolTip child of this parser's node.
    * 
    * @return Node
    */
   private Node getToolTipNode()
   {
      // Looks up this parser's own node by its name, then that node's ToolTip child.
      final Node parent = getNode(getNodeName());
      final Node toolTip = getChildNode(parent, NODE_NAME_TOOLTIP);

      return toolTip;
   }
   
   private void applyLegendVariableProperty(final MapComponent component)
   {
      final String legendVarName = getLegendVariableName();
      if (legendVarName != null)
      {
         component.setPropertyValue(434, legendVarName);
         component.applyPropertyChanges();
      }
   }
   
   
   /**
    * Only "SWARed", "SWABlue" and "SWAGreen", matched exactly and with case, map to red, blue and
    * green; any other name gives black.
    */
   private Color getColor(final String schemeName)
   {
      Color result = Color.BLACK;
      if (schemeName.equals("SWARed"))
      {
         result = Color.RED;
      }
      else if (schemeName.equals("SWABlue"))
      {
         result = Color.BLUE;
      }
      else if (schemeName.equals("SWAGreen"))
      {
         result = Color.GREEN;
      }
      
      return result;
      
   }
   
   /**
    * Sets the properties of the legend such as the legend title, label and
    * legend title font on the graph.
    * 
    * @param component The component on which the legend will be set.
    */
   private void setLegend(final MapComponent component)
   {
      // The legend is fetched by the configured legend name before its title and fonts are
      // applied.
      final String name = getLegendName();
      final LegendInterface legend = component.getLegend(name);
      final String title = getLegendTitle();
      final Font titleFont = getLegendTitleFont();
      final Font labelFont = getLegendLabelFont();
      setLegend(legend, title, titleFont, labelFont);
   }
}
