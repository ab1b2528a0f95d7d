package com.ralnoro.analytics.risk.erm.portal;

import org.w3c.dom.Element;

/**
 * A column of an indicator data model: its name, the alias and label under which the dashboard
 * shows it, and the column whose values label its categories, if any.
 */
class BIDIndicatorDataColumn {
   static final String TAGNAME = "DataColumn";

   private final String _columnName;
   private final String _columnAlias;
   private final String _labelMapping;
   private BIDIndicatorDataColumn _categoryLabelColumn;

   BIDIndicatorDataColumn(Element element) {
      _columnName = Utils.getRequiredAttr(element, "name");
      _columnAlias = Utils.getAttr(element, "alias", _columnName);
      _labelMapping = Utils.getAttr(element, "label", _columnAlias);
   }

   String getColumnName() {
      return _columnName;
   }

   String getColumnAlias() {
      return _columnAlias;
   }

   String getLabelMapping() {
      return _labelMapping;
   }

   /** The column whose values label this column's categories, or null. */
   BIDIndicatorDataColumn getCategoryLabelColumn() {
      return _categoryLabelColumn;
   }

   void setCategoryLabelColumn(BIDIndicatorDataColumn column) {
      _categoryLabelColumn = column;
   }
}
