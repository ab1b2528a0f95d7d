package com.ralnoro.analytics.risk.erm.portal;

import org.w3c.dom.Element;

/**
 * An indicator of a BI dashboard, registered in the accumulator under type "Indicator": its data
 * model (indicatorData attribute, required) and its range (range attribute, optional), and the
 * type-specific templates of its configuration and definition files with their tokens replaced.
 */
abstract class BIDIndicator_Abstract extends BIDObject {
   public static final String TYPE = "Indicator";

   private BIDIndicatorData _indicatorData;
   private BIDRange _range;

   BIDIndicator_Abstract(Context context) {
      super(context);
   }

   /**
    * The indicator of the element's tag (KPIIndicator, KPITableIndicator, FlashIndicator,
    * GaugedGraphIndicator), or null for any other tag.
    */
   static BIDIndicator_Abstract create(Element element, BIDObjectAccumulator bidObjects, Context context) throws Exception {
      String elementName = element.getTagName();
      if (BIDIndicator_KPITable.TAGNAME.equals(elementName)) {
         return new BIDIndicator_KPITable(context).consumeElement(element, bidObjects);
      }
      if (BIDIndicator_KPI.TAGNAME.equals(elementName)) {
         return new BIDIndicator_KPI(context).consumeElement(element, bidObjects);
      }
      if (BIDIndicator_Flash.TAGNAME.equals(elementName)) {
         return new BIDIndicator_Flash(context).consumeElement(element, bidObjects);
      }
      if (BIDIndicator_GaugedGraph.TAGNAME.equals(elementName)) {
         return new BIDIndicator_GaugedGraph(context).consumeElement(element, bidObjects);
      }
      return null;
   }

   @Override
   BIDIndicator_Abstract consumeElement(Element element, BIDObjectAccumulator bidObjects) throws Exception {
      super.consumeElement(element, bidObjects);
      _indicatorData = (BIDIndicatorData) bidObjects.getRequiredObject(BIDIndicatorData.TYPE,
            Utils.getRequiredAttr(element, "indicatorData"));
      String rangeName = Utils.getAttr(element, "range");
      if (rangeName != null) {
         _range = (BIDRange) bidObjects.getRequiredObject(BIDRange.TYPE, rangeName);
      }
      return this;
   }

   @Override
   public String getType() {
      return TYPE;
   }

   BIDIndicatorData getIndicatorData() {
      return _indicatorData;
   }

   /** The range of the indicator, or null when it has none. */
   BIDRange getRange() {
      return _range;
   }

   /** Whether the indicator's gauge is drawn from its range at run time. */
   boolean isDynamicGauge() {
      return false;
   }

   abstract String getBIDTemplate_IndicatorConfigFile();

   abstract String getBIDTemplate_IndicatorDefFile();

   abstract String getIndicatorViewDefID();

   /** The configuration template with the indicator's, its data model's and its range's names put in. */
   String tokenReplaceConfigFileTemplate(String template) throws Exception {
      template = Utils.replaceAllWithinXML(template, "{BID_INDICATOR_NAME}", getName());
      template = Utils.replaceAllWithinXML(template, "{BID_MODEL_NAME}", _indicatorData.getName());
      template = Utils.replaceAllWithinXML(template, "{BID_RANGE_NAME}", _range == null ? "" : _range.getName());
      return template;
   }

   /** The definition template with the indicator's name, view and data model put in. */
   String tokenReplaceDefFileTemplate(String template) {
      template = Utils.replaceAllWithinXML(template, "{BID_INDICATOR_NAME}", getName());
      template = Utils.replaceAllWithinXML(template, "{BID_VIEW_DEF_ID}", getIndicatorViewDefID());
      template = Utils.replaceAllWithinXML(template, "{BID_MODEL_NAME}", _indicatorData.getName());
      return template;
   }

   String getTokenReplacedIndicatorConfigTemplate() throws Exception {
      return tokenReplaceConfigFileTemplate(getBIDTemplate_IndicatorConfigFile());
   }

   String getTokenReplacedIndicatorDefTemplate() throws Exception {
      return tokenReplaceDefFileTemplate(getBIDTemplate_IndicatorDefFile());
   }
}
