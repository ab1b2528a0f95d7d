/*
 * Holds one interval of a range: a classification code, color and display text, plus bounds parsed
 * from one bracketed attribute. Bounds are stored as text. A square bracket marks an inclusive end
 * and a parenthesis an exclusive one, and the words -Infinity and Infinity, in any case, mark
 * unbounded ends. All four attributes are required.
 */
package com.ralnoro.analytics.risk.erm.portal;

import org.w3c.dom.Element;

class BIDRangeInterval {
   static final String TAGNAME = "Interval";

   private String _classificationCode;
   private String _color;
   private String _lowerBound;
   private boolean _lowerBoundInclusive;
   private String _upperBound;
   private boolean _upperBoundInclusive;
   private String _displayText;

   String getClassificationCode() {
      return _classificationCode;
   }

   String getColor() {
      return _color;
   }

   String getDisplayText() {
      return _displayText;
   }

   String getLowerBound() {
      return _lowerBound;
   }

   boolean isLowerBoundNegativeInfinity() {
      return _lowerBound.equalsIgnoreCase("-Infinity");
   }

   boolean getLowerBoundInclusive() {
      return _lowerBoundInclusive;
   }

   String getUpperBound() {
      return _upperBound;
   }

   boolean isUpperBoundInfinity() {
      return _upperBound.equalsIgnoreCase("Infinity");
   }

   boolean getUpperBoundInclusive() {
      return _upperBoundInclusive;
   }

   static BIDRangeInterval create(Element element) throws Exception {
      String elementName = element.getTagName();
      if (TAGNAME.equals(elementName)) {
         return new BIDRangeInterval().consumeElement(element);
      }
      return null;
   }

   BIDRangeInterval consumeElement(Element element) throws Exception {
      _classificationCode = Utils.getRequiredAttr(element, "classifyAs");
      _color = Utils.getRequiredAttr(element, "color");
      _displayText = Utils.getRequiredAttr(element, "displayText");
      String bounds = Utils.getRequiredAttr(element, "bounds");
      // For example, "[0.5,2)" gives lower bound "0.5", inclusive, and upper bound "2", exclusive,
      // while "[-Infinity,0]" gives an unbounded lower end.
      if ((bounds.startsWith("(") || bounds.startsWith("[")) && (bounds.endsWith(")") || bounds.endsWith("]"))) {
         // The first comma splits the bounds, so "(1,2,3)" leaves "2,3" as the upper bound, which
         // then fails to parse as a number.
         int iComma = bounds.indexOf(',');

         if (iComma == -1) {
            throw new Exception("An interval bounds value is incorrect.  No comma separator was found between the two floating point values.");
         }
         _lowerBound = bounds.substring(1, iComma);
         _upperBound = bounds.substring(iComma + 1, bounds.length() - 1);
         // Parsed only to reject bounds that are not numbers.
         if (!_lowerBound.equalsIgnoreCase("-Infinity")) {
            Double.parseDouble(_lowerBound);
         }
         if (!_upperBound.equalsIgnoreCase("Infinity")) {
            Double.parseDouble(_upperBound);
         }
         // Each end's bracket is checked on its own, so mixed forms such as "(0,1]" are accepted.
         _lowerBoundInclusive = bounds.startsWith("[");
         _upperBoundInclusive = bounds.endsWith("]");
      } else {
         throw new Exception("An interval bounds value is incorrect.  It must be specified with a ( or [ character as the first character and a ) or ] as the last character.  Illegal value is: "
               + bounds);
      }
      return this;
   }
}
