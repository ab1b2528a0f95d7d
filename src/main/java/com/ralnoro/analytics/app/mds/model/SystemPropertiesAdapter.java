/*
 * updateData rebuilds the rows on each call and fires one change event so the table redraws.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;

import java.util.Properties;
import java.util.TreeSet;

/**
 * Two-column table of system properties (the About dialog's system information): a row each, by name.
 */
public class SystemPropertiesAdapter extends AppTableModel
{
   public SystemPropertiesAdapter()
   {
      addColumn( TXT.SYSTEM_PROPERTY );
      addColumn( TXT.VALUE );
   }

   public void updateData( Properties props )
   {
      clearRowData();
      // The TreeSet sorts the names. stringPropertyNames skips entries whose key or value is not a
      // String, and each row keeps its name as the row object.
      for( String key : new TreeSet<String>( props.stringPropertyNames() ) )
      {
         Object[] rowData = { key, props.getProperty( key ) };
         addRow( new Row(rowData, key) );
      }
      fireTableDataChanged();
   }
}
