package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.table.RemoteTableImpl;
import com.ralnoro.analytics.mfg.warranty.core.util.MiscUtil;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultRow;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Page;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Row;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Remote extension of the Run Group table 
 * implementation (RemoteTableImpl). This class
 * provides additional processing for the page of rows after
 * the fetch of a page has been read from the database.
 */
public class RemoteEITableImpl extends RemoteTableImpl implements RemoteTableInterface
{
	private static final long serialVersionUID = 16448L;
   public RemoteEITableImpl(SessionInfo si, TableMetadata tm) throws RemoteException
   {
      super(si,tm,3);
   }
   
   /**
    * @see com.ralnoro.analytics.mfg.warranty.core.table.RemoteTableImpl#doPostPageProcessing(com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Page, com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata)
    */
   protected void doPostPageProcessing(Page page, TableMetadata tableMeta)
   {  
      /* Values of key columns that are not already ID objects are
       * converted from their String form into ID objects.
       */
      List rows = page.getRows();
      
      int nRows = rows.size();
      for (int rowIdx=0; rowIdx<nRows; rowIdx++)
      {
         Row row = (Row)rows.get(rowIdx);
         
         List cols = tableMeta.getColumnMetadata();
         int nCols = cols.size();
         for (int colIdx=0; colIdx<nCols; colIdx++)
         {
            TableColumnMetadata colMeta = (TableColumnMetadata)cols.get(colIdx);
            if (colMeta.isKeyColumn())
            {
               // The row is addressed by the column's own index, not by its position in the
               // metadata list. Metadata entry 0 with column index 2 converts the row value at 2.
               int keyColIdx = colMeta.getColumnIndex();
               Object value = row.getColumnValue(keyColIdx);
               ID valueAsId = null;
               if (value instanceof ID)
               {
                  // Values that are already IDs are left untouched, so processing the same page
                  // twice does not re-wrap them.
                  continue;
               }
               else
               {
                  String valueStr = MiscUtil.convertObjToStr(value);
                  // A string key such as "1234" is replaced by new ID("1234"), so clients receive
                  // ID objects in every key column.
                  valueAsId = new ID(valueStr);
               }
               if (valueAsId != null)
               {
                  // This cast assumes every row on the page is a DefaultRow. Any other Row
                  // implementation throws ClassCastException here.
                  DefaultRow rowImpl = (DefaultRow)row;
                  rowImpl.setColumnValue(keyColIdx, valueAsId);
               }
            }
         }
      }
   }

}
