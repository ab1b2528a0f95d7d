/*
 * Reads a Range element: the base class takes its required name, then each Interval subelement
 * becomes a BIDRangeInterval, kept in document order. The static create returns null for any other
 * tag name, so a caller can offer one element to several factories. getType reports "Range" as the
 * accumulator's type key.
 */
package com.ralnoro.analytics.risk.erm.portal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

class BIDRange extends BIDObject {
   static final String TAGNAME = "Range";

   private List<BIDRangeInterval> _intervals = new ArrayList<BIDRangeInterval>();

   public static final String TYPE = "Range";

   static BIDRange create(Element element, BIDObjectAccumulator bidObjects, Context context) throws Exception {
      String elementName = element.getTagName();
      if (TAGNAME.equals(elementName)) {
         return new BIDRange(context).consumeElement(element, bidObjects);
      }
      return null;
   }

   BIDRange(Context context) {
      super(context);
   }

   @Override
   BIDRange consumeElement(Element element, BIDObjectAccumulator bidObjects) throws Exception {
      super.consumeElement(element, bidObjects);
      boolean isFirst = true;
      List<Element> intervalElements = Utils.getSubelementsNamed(element, BIDRangeInterval.TAGNAME);
      for (Iterator it = intervalElements.iterator(); it.hasNext();) {
         Element el = (Element) it.next();
         BIDRangeInterval interval = BIDRangeInterval.create(el);
         if (interval != null) {
            _intervals.add(interval);
            isFirst = false;
         }
      }
      return this;
   }

   List<BIDRangeInterval> getIntervals() {
      // Returns the live list, not a copy, so changes made by callers affect this range.
      return _intervals;
   }

   @Override
   public String getType() {
      return TYPE;
   }
}
