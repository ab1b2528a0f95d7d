/*
 * Reads a Dashboard element: required name, integer height and width, trimmed language and
 * country, and a layout normalized to Horizontal or Vertical. Each IndicatorRef child is resolved
 * by name to an indicator already in the accumulator under type "Indicator", and repeats are
 * dropped while first-seen order is kept. The frames setting defaults from the resulting indicator
 * count.
 */
package com.ralnoro.analytics.risk.erm.portal;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

class BIDashboard extends BIDObject {
   private static final String TAGNAME = "Dashboard";

   private int _height;
   private int _width;
   private String _language;
   private String _country;
   private String _layout;
   private boolean _indicatorFramesOn = false;
   private List<BIDIndicator_Abstract> _indicators = new ArrayList<BIDIndicator_Abstract>();

   public static final String TYPE = "Dashboard";

   static BIDashboard create(Element element, BIDObjectAccumulator bidObjects, Context context) throws Exception {
      String elementName = element.getTagName();
      if (TAGNAME.equals(elementName)) {
         return new BIDashboard(context).consumeElement(element, bidObjects);
      }
      return null;
   }

   BIDashboard(Context context) {
      super(context);
   }

   List<BIDIndicator_Abstract> getIndicators() {
      return _indicators;
   }

   int getHeight() {
      return _height;
   }

   int getWidth() {
      return _width;
   }

   String getLanguage() {
      return _language;
   }

   String getCountry() {
      return _country;
   }

   String getLayout() {
      return _layout;
   }

   boolean getIndicatorFramesOn() {
      return _indicatorFramesOn;
   }

   @Override
   BIDashboard consumeElement(Element element, BIDObjectAccumulator bidObjects) throws Exception {
      super.consumeElement(element, bidObjects);
      _height = Utils.getRequiredIntAttr(element, "height");
      _width = Utils.getRequiredIntAttr(element, "width");
      _language = Utils.getRequiredAttr(element, "lang").trim();
      _country = Utils.getRequiredAttr(element, "country").trim();
      _layout = Utils.getAttr(element, "layout", "Horizontal").trim();
      // Any value other than Horizontal or Vertical, ignoring case, becomes "Horizontal"; an
      // accepted value keeps its original case, such as "vertical".
      if (!_layout.equalsIgnoreCase("Horizontal") && !_layout.equalsIgnoreCase("Vertical")) {
         _layout = "Horizontal";
      }
      List<Element> subElements = Utils.getSubelementsNamed(element, "IndicatorRef");
      for (Element subElement : subElements) {
         String indicatorName = Utils.getRequiredAttr(subElement, "name");
         // Throws if no indicator of that name was added before this dashboard is read.
         BIDIndicator_Abstract indicator = (BIDIndicator_Abstract)bidObjects.getRequiredObject("Indicator", indicatorName);
         if (!_indicators.contains(indicator)) {
            _indicators.add(indicator);
         }
      }
      // Counted after duplicates are dropped: two distinct references default frames to on, while
      // a single reference or none defaults them to off.
      _indicatorFramesOn = Utils.getBooleanAttr(element, "indicatorFramesOn", (_indicators.size() > 1));
      return this;
   }

   @Override
   public String getType() {
      return TYPE;
   }
}
