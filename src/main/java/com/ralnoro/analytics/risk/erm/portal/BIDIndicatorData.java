package com.ralnoro.analytics.risk.erm.portal;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * The data model of dashboard indicators, registered in the accumulator under type
 * "IndicatorData": its query, its provider and its columns (DataColumn child elements).
 */
class BIDIndicatorData extends BIDObject {
   static final String TAGNAME = "IndicatorData";

   public static final String TYPE = "IndicatorData";

   private String _query;
   private String _provider;
   private final List<BIDIndicatorDataColumn> _columns = new ArrayList<BIDIndicatorDataColumn>();

   /** Returns null for any tag other than IndicatorData. */
   static BIDIndicatorData create(Element element, BIDObjectAccumulator bidObjects, Context context) throws Exception {
      if (TAGNAME.equals(element.getTagName())) {
         return new BIDIndicatorData(context).consumeElement(element, bidObjects);
      }
      return null;
   }

   BIDIndicatorData(Context context) {
      super(context);
   }

   @Override
   BIDIndicatorData consumeElement(Element element, BIDObjectAccumulator bidObjects) throws Exception {
      super.consumeElement(element, bidObjects);
      _query = Utils.getRequiredAttr(element, "query");
      _provider = Utils.getAttr(element, "provider", "");
      List<Element> columnElements = Utils.getSubelementsNamed(element, BIDIndicatorDataColumn.TAGNAME);
      for (Element el : columnElements) {
         _columns.add(new BIDIndicatorDataColumn(el));
      }
      // A column's category label column names another column of this model.
      for (int i = 0; i < columnElements.size(); i++) {
         String labelColumn = Utils.getAttr(columnElements.get(i), "categoryLabelColumn");
         if (labelColumn != null) {
            BIDIndicatorDataColumn col = getDataColumnNamed(labelColumn);
            if (col == null) {
               throw new Exception("Column specified by categoryLabelColumn attribute is not found: " + labelColumn);
            }
            _columns.get(i).setCategoryLabelColumn(col);
         }
      }
      return this;
   }

   @Override
   public String getType() {
      return TYPE;
   }

   String getQuery() {
      return _query;
   }

   String getProvider() {
      return _provider;
   }

   List<BIDIndicatorDataColumn> getColumns() {
      return _columns;
   }

   /** The column of the name (case ignored), or null. */
   BIDIndicatorDataColumn getDataColumnNamed(String name) {
      for (BIDIndicatorDataColumn col : _columns) {
         if (col.getColumnName().equalsIgnoreCase(name)) {
            return col;
         }
      }
      return null;
   }
}
