/*
 * Reads a GaugedGraphIndicator element and fills the GaugedGraph definition and configuration
 * templates from it. The graphType attribute must exactly match a key of the static handler map,
 * and it selects the handler ID written to the definition template. Three columns are resolved
 * against the indicator data: value1Column and rangeDataSourceColumn are required, while
 * value2Column may be left out only for the bar type with reference lines. The definition template
 * receives the value columns, and the configuration template receives the range data source column
 * as its target.
 */
package com.ralnoro.analytics.risk.erm.portal;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Represents a GaugedGraphIndicator XML element.
 * 
 */
class BIDIndicator_GaugedGraph extends BIDIndicator_Abstract {
   static final String TAGNAME = "GaugedGraphIndicator";

   private String _graphType;
   private BIDIndicatorDataColumn _value1Column;
   private BIDIndicatorDataColumn _value2Column;
   private BIDIndicatorDataColumn _rangeDataSourceColumn;

   BIDIndicator_GaugedGraph(Context context) {
      super(context);
   }

   @Override
   BIDIndicator_Abstract consumeElement(Element element, BIDObjectAccumulator bidObjects) throws Exception {
      super.consumeElement(element, bidObjects);
      _graphType = Utils.getRequiredAttr(element, "graphType");
      // The lookup is exact and case-sensitive, so for example "bar with reference lines" is
      // rejected here.
      String pdvHandlerID = _graphTypeToPDVHandlerID.get(_graphType);
      if (pdvHandlerID == null) {
         throw new Exception("Unrecognized Graph Type in XML:\"" + _graphType + "\".");
      }
      String colName = Utils.getRequiredAttr(element, "value1Column");
      _value1Column = getIndicatorData().getDataColumnNamed(colName);
      if (_value1Column == null) {
         throw new Exception("Column specified by value1Column attribute is not found: " + colName);
      }
      // Without a default, a null result means the attribute is absent; a name that is present but
      // unknown still throws below.
      colName = Utils.getAttr(element, "value2Column");
      if (colName != null) {
         _value2Column = getIndicatorData().getDataColumnNamed(colName);
         if (_value2Column == null) {
            throw new Exception("Column specified by value2Column attribute is not found: " + colName);
         }
      }
      // For example, "Line With Reference Lines" or "Targeted Bar Graph" with no value2Column
      // throws, while "Bar With Reference Lines" may omit it.
      if (_value2Column == null && !_graphType.equals("Bar With Reference Lines")) {
         throw new Exception("GaugedGraphIndicator with graphType " + _graphType + " requires value2Column attribute.");
      }

      colName = Utils.getRequiredAttr(element, "rangeDataSourceColumn");
      _rangeDataSourceColumn = getIndicatorData().getDataColumnNamed(colName);
      if (_rangeDataSourceColumn == null) {
         throw new Exception("Column specified by rangeDataSourceColumn attribute is not found: " + colName);
      }
      return this;
   }

   /**
    * Filled once by the static block below when the class loads; its keys are the only graph types
    * consumeElement accepts.
    */
   private static final Map<String, String> _graphTypeToPDVHandlerID = new HashMap<String, String>();

   static {
      _graphTypeToPDVHandlerID.put("Bar With Reference Lines", "bar_graph_with_ref_lines_handler");
      _graphTypeToPDVHandlerID.put("Line With Reference Lines", "line_graph_with_ref_lines_handler");
      _graphTypeToPDVHandlerID.put("Targeted Bar Graph", "targeted_bar_graph_handler");
   }

   String getPDVHandlerID() {
      // Falls back to the raw graph type when it has no entry; an object whose consumeElement
      // completed always has one.
      String pdvHandlerID = _graphTypeToPDVHandlerID.get(_graphType);
      if (pdvHandlerID == null) {
         pdvHandlerID = _graphType;
      }
      return pdvHandlerID;
   }

   @Override
   boolean isDynamicGauge() {
      return true;
   }

   @Override
   String getBIDTemplate_IndicatorConfigFile() {
      Templates templates = getContext().getSettings().getTemplates();
      return templates.getBIDTemplate_IndicatorConfig_GaugedGraph_File();
   }

   @Override
   String getBIDTemplate_IndicatorDefFile() {
      Templates templates = getContext().getSettings().getTemplates();
      return templates.getBIDTemplate_IndicatorDef_GaugedGraph_File();
   }

   @Override
   String tokenReplaceDefFileTemplate(String template) {
      super.tokenReplaceDefFileTemplate(template);
      // Uses getName, the name as processed by RBUtil, not the raw name used as the registry key.
      template = Utils.replaceAllWithinXML(template, "{BID_INDICATOR_NAME}", getName());
      template = Utils.replaceAllWithinXML(template, "{BID_VIEW_DEF_ID}", getIndicatorViewDefID());
      template = Utils.replaceAllWithinXML(template, "{BID_PDV_HANDLER_ID}", getPDVHandlerID());
      template = Utils.replaceAllWithinXML(template, "{BID_VALUE}", _value1Column.getColumnName());
      if (_value2Column != null) {
         // The token becomes a whole DataSeriesSourceRoleProperty element naming the second
         // column, or is removed when there is no second column, so no token stays in the output.
         template = Utils.replaceAll(template, "{BIDXML_VALUE2}",
               "<DataSeriesSourceRoleProperty id=\"VALUE2\" dataSeriesProperty=\"" + _value2Column.getColumnName() + "\"/>");
      } else {
         template = Utils.replaceAll(template, "{BIDXML_VALUE2}", "");
      }
      return template;
   }

   @Override
   String tokenReplaceConfigFileTemplate(String template) throws Exception {
      template = super.tokenReplaceConfigFileTemplate(template);
      // The configuration target is the range data source column's name.
      template = Utils.replaceAllWithinXML(template, "{BID_TARGET}", _rangeDataSourceColumn.getColumnName());
      return template;
   }

   @Override
   String getIndicatorViewDefID() {
      return "GaugedGraphView";
   }
}
