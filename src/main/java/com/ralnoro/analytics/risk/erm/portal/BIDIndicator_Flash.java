/*
 * Reads a FlashIndicator element into typed fields and later writes those fields into the
 * definition and configuration templates of the TimelineAndChartIndicator view. consumeElement
 * first lets the base class read its own attributes, then takes this element's attributes,
 * resolving value1Column and value2Column to column objects of the indicator data and failing if
 * either name is unknown. Each tokenReplace method runs the inherited replacements before its own.
 * They must only be called after consumeElement, since they read the resolved columns. Optional
 * text attributes fall back to the empty-string default passed to getAttr.
 */
package com.ralnoro.analytics.risk.erm.portal;

import org.w3c.dom.Element;

/**
 * Represents a FlashIndicator XML element.
 *
 */
public class BIDIndicator_Flash extends BIDIndicator_Abstract {
   static final String TAGNAME = "FlashIndicator";

   /**
    * Text fields hold the attribute values as read, while the two column fields hold resolved
    * column objects rather than names.
    */
   private String _secondGraphName;
   private String _summarizeGroupBy;
   private String _columnGroupBy;
   private BIDIndicatorDataColumn _value1Column;
   private BIDIndicatorDataColumn _value2Column;
   private String _forecastedValue;
   private String _lowerConfidence;
   private String _upperConfidence;
   private String _responseAxisFormat;
   private String _aggrResponseAxisFormat;
   private String _rangeTargetForecasted;
   private String _rangeTargetActual;

   BIDIndicator_Flash(Context context) {
      super(context);
   }

   @Override
   BIDIndicator_Abstract consumeElement(Element element, BIDObjectAccumulator bidObjects) throws Exception {
      // The inherited attributes are read first, and the column lookups below go through
      // getIndicatorData of the base class.
      super.consumeElement(element, bidObjects);
      _secondGraphName = Utils.getAttr(element, "secondGraphName", "");
      _summarizeGroupBy = Utils.getRequiredAttr(element, "summarizeGroupBy");
      _columnGroupBy = Utils.getAttr(element, "columnGroupBy", "");
      String colName = Utils.getRequiredAttr(element, "value1Column");
      // Resolving the name here makes a misspelled column fail while the XML is read, not later
      // during template substitution.
      _value1Column = getIndicatorData().getDataColumnNamed(colName);
      if (_value1Column == null) {
         throw new Exception("Column specified by value1Column attribute is not found: " + colName);
      }
      colName = Utils.getRequiredAttr(element, "value2Column");
      _value2Column = getIndicatorData().getDataColumnNamed(colName);
      if (_value2Column == null) {
         throw new Exception("Column specified by value2Column attribute is not found: " + colName);
      }
      _forecastedValue = Utils.getAttr(element, "forecastedValue", "");
      _lowerConfidence = Utils.getAttr(element, "lowerConfidence", "");
      _upperConfidence = Utils.getAttr(element, "upperConfidence", "");
      _responseAxisFormat = Utils.getAttr(element, "responseAxisFormat", "");
      _aggrResponseAxisFormat = Utils.getAttr(element, "aggrResponseAxisFormat", "");
      // The two range targets are used only in the configuration template; the other text fields
      // are used only in the definition template.
      _rangeTargetForecasted = Utils.getAttr(element, "rangeTargetForecasted", "");
      _rangeTargetActual = Utils.getAttr(element, "rangeTargetActual", "");
      return this;
   }

   @Override
   String tokenReplaceDefFileTemplate(String template) {
      template = super.tokenReplaceDefFileTemplate(template);
      template = Utils.replaceAllWithinXML(template, "{BID_SECOND_GRAPH_NAME}", _secondGraphName);
      template = Utils.replaceAllWithinXML(template, "{BID_SUMMARIZE_GROUP_BY}", _summarizeGroupBy);
      template = Utils.replaceAllWithinXML(template, "{BID_COLUMN_GROUP_BY}", _columnGroupBy);
      // The tokens take the resolved column's own name from getColumnName, not the attribute text,
      // so both name columns that exist in the indicator data.
      template = Utils.replaceAllWithinXML(template, "{BID_VALUE}", _value1Column.getColumnName());
      template = Utils.replaceAllWithinXML(template, "{BID_VALUE2}", _value2Column.getColumnName());
      template = Utils.replaceAllWithinXML(template, "{BID_FORECASTED_VALUE}", _forecastedValue);
      template = Utils.replaceAllWithinXML(template, "{BID_FORECASTED_LOWER_CONFIDENCE}", _lowerConfidence);
      template = Utils.replaceAllWithinXML(template, "{BID_FORECASTED_UPPER_CONFIDENCE}", _upperConfidence);
      template = Utils.replaceAllWithinXML(template, "{BID_RESPONSE_AXIS_FORMAT}", _responseAxisFormat);
      template = Utils.replaceAllWithinXML(template, "{BID_AGG_RESPONSE_AXIS_FORMAT}", _aggrResponseAxisFormat);
      return template;
   }

   @Override
   String tokenReplaceConfigFileTemplate(String template) throws Exception {
      template = super.tokenReplaceConfigFileTemplate(template);
      template = Utils.replaceAllWithinXML(template, "{BID_ACTUAL_TARGET}", _rangeTargetActual);
      template = Utils.replaceAllWithinXML(template, "{BID_FORECASTED_TARGET}", _rangeTargetForecasted);
      return template;
   }

   @Override
   boolean isDynamicGauge() {
      // Always true for this indicator type.
      return true;
   }

   @Override
   String getBIDTemplate_IndicatorConfigFile() {
      Templates templates = getContext().getSettings().getTemplates();
      // Flash indicators reuse the TimelineAndChartIndicator templates, matching the view
      // definition ID returned below.
      return templates.getBIDTemplate_IndicatorConfig_TimelineAndChartIndicator_File();
   }

   @Override
   String getBIDTemplate_IndicatorDefFile() {
      Templates templates = getContext().getSettings().getTemplates();
      return templates.getBIDTemplate_IndicatorDef_TimelineAndChartIndicator_File();
   }

   @Override
   String getIndicatorViewDefID() {
      return "TimelineAndChartIndicator";
   }
}
