/*
 * Backs a two-column name/value table with the entries of a string map, rebuilding every row from
 * scratch on each updateData call and then notifying listeners once.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;

import java.util.Iterator;
import java.util.Map;

public class UserDefinedPropertyAdapter extends AppTableModel
{
   public UserDefinedPropertyAdapter()
   {
      addColumn( RB.getString("UserDefinedPropertyAdapter.Name.txt") );
      addColumn( RB.getString("UserDefinedPropertyAdapter.Value.txt") );
   }

   public void updateData( Map<String,String> udpObjects )
   {
      clearRowData();
      Iterator<String> it = udpObjects.keySet().iterator();
      while( it.hasNext() )
      {
         String key = it.next();
         String value = (String)udpObjects.get( key );
         Object[] rowData = { key, value };
         // Each row keeps the whole map as its backing object, not the single entry.
         addRow( new Row(rowData, udpObjects) );      
      }
      fireTableDataChanged();
   }
}
