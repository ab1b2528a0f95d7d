/*
 * Reads a KPIIndicator element whose gaugeType must exactly match one of the display names in the
 * static gauge map, and resolves its required value1Column against the indicator data. Only the
 * configuration template gets replacements here: the gauge definition ID mapped from gaugeType and
 * the value column's name as the target. The definition template gets only what the base class
 * replaces. Whether the gauge is dynamic depends on the gaugeType prefix. BIDIndicator_KPITable
 * inherits all of this and changes only the view definition ID.
 */
package com.ralnoro.analytics.risk.erm.portal;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Represents a KPIIndicator XML element.
 * 
 */
class BIDIndicator_KPI extends BIDIndicator_Abstract {
   static final String TAGNAME = "KPIIndicator";

   private String _gaugeType;
   private BIDIndicatorDataColumn _value1Column;

   BIDIndicator_KPI(Context context) {
      super(context);
   }

   @Override
   BIDIndicator_Abstract consumeElement(Element element, BIDObjectAccumulator bidObjects) throws Exception {
      super.consumeElement(element, bidObjects);
      _gaugeType = Utils.getRequiredAttr(element, "gaugeType");
      // Rejects unknown gauge types while parsing; the match is exact and case-sensitive, so
      // "traffic light" fails.
      String gaugeDefID = _kpiGaugeTypeToGaugeDefID.get(_gaugeType);
      if (gaugeDefID == null) {
         throw new Exception("Unrecognized Gauge Type:\"" + _gaugeType + "\".");
      }
      String colName = Utils.getRequiredAttr(element, "value1Column");
      _value1Column = getIndicatorData().getDataColumnNamed(colName);
      if (_value1Column == null) {
         throw new Exception("Column specified by value1Column attribute is not found: " + colName);
      }
      return this;
   }

   /**
    * Maps each gauge type display name to a gauge definition ID, for example "Arrows" to
    * "TrendBundle"; filled once by the static block below.
    */
   private static final Map<String, String> _kpiGaugeTypeToGaugeDefID = new HashMap<String, String>();

   static {
      _kpiGaugeTypeToGaugeDefID.put("Arrows", "TrendBundle");
      _kpiGaugeTypeToGaugeDefID.put("Button", "ButtonDial");
      _kpiGaugeTypeToGaugeDefID.put("Curved Slider", "CurvedSlider");
      _kpiGaugeTypeToGaugeDefID.put("Cylinders", "Cylinders");
      _kpiGaugeTypeToGaugeDefID.put("Dynamic Bullet Bar", "KPIVisual_Bullet");
      _kpiGaugeTypeToGaugeDefID.put("Dynamic Dial", "KPIVisual_FullColorDial");
      _kpiGaugeTypeToGaugeDefID.put("Dynamic Slider", "KPIVisual_Slider");
      _kpiGaugeTypeToGaugeDefID.put("Dynamic Speedometer", "KPIVisual_Speedometer");
      _kpiGaugeTypeToGaugeDefID.put("Dynamic Traffic Light", "KPIVisual_Stoplight");
      _kpiGaugeTypeToGaugeDefID.put("Fancy Arrows", "FancyArrows");
      _kpiGaugeTypeToGaugeDefID.put("Gauge", "Gauge");
      _kpiGaugeTypeToGaugeDefID.put("Marked Dial", "MarkedDial");
      _kpiGaugeTypeToGaugeDefID.put("Pointers", "Pointers");
      _kpiGaugeTypeToGaugeDefID.put("Reverse Tachometer", "ReversedTach");
      _kpiGaugeTypeToGaugeDefID.put("Simple Arrows", "SimpleArrows");
      _kpiGaugeTypeToGaugeDefID.put("Simple Dial", "SimpleDial");
      _kpiGaugeTypeToGaugeDefID.put("Simple Tachometer", "GaugeBundle");
      _kpiGaugeTypeToGaugeDefID.put("Slider", "Slider");
      _kpiGaugeTypeToGaugeDefID.put("Solid Tachometer", "SolidTach");
      _kpiGaugeTypeToGaugeDefID.put("Stylized Highlighted Tachometer", "StylizedHighlightedTach");
      _kpiGaugeTypeToGaugeDefID.put("Stylized Slider", "StylizedSlider");
      _kpiGaugeTypeToGaugeDefID.put("Stylized Tachometer", "StylizedTach");
      _kpiGaugeTypeToGaugeDefID.put("Traffic Light", "StopLight");
      _kpiGaugeTypeToGaugeDefID.put("Vertical Slider", "VerticalSlider");
   }

   String getGaugeDefID() {
      // The raw gauge type is returned only when it has no map entry, which cannot happen once
      // consumeElement has completed.
      String gaugeDefID = _kpiGaugeTypeToGaugeDefID.get(_gaugeType);
      if (gaugeDefID == null) {
         gaugeDefID = _gaugeType;
      }
      return gaugeDefID;
   }

   @Override
   boolean isDynamicGauge() {
      // True for the five map entries that begin "Dynamic ", for example "Dynamic Dial", and false
      // for "Simple Dial"; the test is case-sensitive and needs the trailing space.
      return _gaugeType.startsWith("Dynamic ");
   }

   @Override
   String getBIDTemplate_IndicatorConfigFile() {
      Templates templates = getContext().getSettings().getTemplates();
      return templates.getBIDTemplate_IndicatorConfig_KPI_File();
   }

   @Override
   String getBIDTemplate_IndicatorDefFile() {
      Templates templates = getContext().getSettings().getTemplates();
      return templates.getBIDTemplate_IndicatorDef_KPI_File();
   }

   @Override
   String tokenReplaceConfigFileTemplate(String template) throws Exception {
      template = super.tokenReplaceConfigFileTemplate(template);
      template = Utils.replaceAllWithinXML(template, "{BID_GAUGE_DEF_ID}", getGaugeDefID());
      // The target token names the same column as value1Column.
      template = Utils.replaceAllWithinXML(template, "{BID_TARGET}", _value1Column.getColumnName());
      return template;
   }

   @Override
   String getIndicatorViewDefID() {
      return "MultiGaugeIndicator";
   }
}
