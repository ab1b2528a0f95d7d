/*
 * Parses and fills templates exactly as the KPI indicator does, differing only in its XML tag name
 * and its KPITable view definition ID.
 */
package com.ralnoro.analytics.risk.erm.portal;

class BIDIndicator_KPITable extends BIDIndicator_KPI {
   static final String TAGNAME = "KPITableIndicator";

   BIDIndicator_KPITable(Context context) {
      super(context);
   }

   @Override
   String getIndicatorViewDefID() {
      return "KPITable";
   }
}
