/*
 * Base for named objects read from XML: consumeElement stores the required name attribute, getName
 * returns it passed through RBUtil.substituteTranslatedText, and getRawName returns it unchanged
 * for use as the accumulator's key.
 */
package com.ralnoro.analytics.risk.erm.portal;

import org.w3c.dom.Element;

abstract class BIDObject {
   private Context _context;
   private String _name;

   BIDObject(Context context) {
      _context = context;
   }

   Context getContext() {
      return _context;
   }

   BIDObject consumeElement(Element element, BIDObjectAccumulator bidObjects) throws Exception {
      _name = Utils.getRequiredAttr(element, "name");
      return this;
   }

   public abstract String getType();

   public String getName() {
      return RBUtil.substituteTranslatedText(_name, false, getContext()); 
   }

   public String getRawName() {
      return _name;
   }
}
