/*
 * Lists reply definitions in a five-column table with a channel filter and a selection that can be
 * read or set by definition id. The list is given once to the constructor, and the table model
 * reads rows straight from it by index. Choosing a filter item sets the channel on a ChannelFilter
 * attached to the table's filter model and refreshes the table, so rows are hidden without
 * changing the list. Because of this, selection methods convert between list (model) indexes and
 * visible (view) rows.
 */
package com.ralnoro.analytics.crm.app.lists;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseInfoDO;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class ListReplyDefinitionsPanel  extends ListPanel
{
   /**
    * Resource keys rather than text; they are resolved when column names or filter labels are
    * needed.
    */
   private static final String[] COL_NAMES = 
   {
      "ListReplyDefinitionsPanel.nameCol.txt",
      "ListReplyDefinitionsPanel.channelCol.txt",
      "ListReplyDefinitionsPanel.subjectCol.txt",
      "ListReplyDefinitionsPanel.modDateCol.txt",
      "ListReplyDefinitionsPanel.modByCol.txt"            
   };
   
   /**
    * Preferred pixel widths by column index, read by getColumnPreferredWidth.
    */
   private static final int[] COL_WIDTHS =
   {
      150, 
      75,
      75, 
      100, 
      100
   };
   private static final int NAME_COL = 0;
   private static final int CHANNEL_COL = 1;   
   private static final int SUBJECT_COL = 2;
   private static final int MOD_DATE_COL = 3;
   private static final int MOD_BY_COL = 4;   
   
   // field data types for the filter fields
   private static final int[] COL_TYPES =
   {
      2,
      2,
      2,
      1,
      2
   };
   
   private List _replyDefs = new ArrayList();
   private ReplyDefTableModel _tableModel = new ReplyDefTableModel();
   /**
    * Filters on the channel column; its channel is set in applyFilter.
    */
   private ChannelFilter _filter = new ChannelFilter(CHANNEL_COL);
   
   /**
    * The list is stored before initPanel, which is given the channel filter items, and the channel
    * filter is added to the table's filter model only after that.
    */
   public ListReplyDefinitionsPanel(List replyDefs)
   {
      _replyDefs = replyDefs;
      initPanel(ChannelFilter.createFilterItems());
      getTable().getFilterModel().addFilter(_filter);
   }
   
   /**
    * Uses the model row, not the view row, so the index points straight into _replyDefs even when
    * rows are filtered; with no selection it returns null.
    */
   public ReplyDefinitionConciseInfoDO getSelectedDefinition()
   {
      ReplyDefinitionConciseInfoDO rval = null;
      int selRow = getSelectedModelRow();
      if( selRow >= 0 )
      {
         rval = (ReplyDefinitionConciseInfoDO)_replyDefs.get(selRow);
      }
      return rval;
   }
   
   /**
    * A null id does nothing. Otherwise the first definition with a matching id has its list index
    * turned into a view row before it is selected; when no id matches, the selection is left
    * unchanged.
    */
   public void setSelectedDefinition(String replyDefId)
   {
      if( replyDefId == null )
      {
         return;
      }
      
      for(int i = 0; i < _replyDefs.size(); i++)
      {
         ReplyDefinitionConciseInfoDO def = (ReplyDefinitionConciseInfoDO)_replyDefs.get(i);
         if( replyDefId.equals(def.getId()) == true)
         {
            setSelectedRow (getTable().convertRowIndexToView(i));
            break;
         }
      }
   }
   
   protected JPanel createListPanel()
   {
      JPanel panel = super.createListPanel();
      panel.setPreferredSize (new Dimension (500, 200));
      return panel;
   }
   
   protected TableModel getTableModel()
   {
      return _tableModel;
   }
   
   protected int getColumnPreferredWidth(int col)
   {
      return COL_WIDTHS[col];
   }
   
   /**
    * A custom filter item sets the channel to "allChannels"; any other item uses its code as the
    * channel. The table is refreshed afterwards so the new channel takes effect.
    */
   protected void applyFilter(FilterItemDO filter)
   {
      if( isCustomFilter(filter) )
      {
         _filter.setChannel("allChannels");
      }
      else
      {
         _filter.setChannel(filter.getCode());
      }
      getTable().refreshTable();
   }
   
   /**
    * Builds one required filter field for each column, in column order, with the column's label
    * and its code from COL_TYPES.
    */
   protected List createFilterFields()
   {
      List fields = new ArrayList();
      for(int i = 0; i < COL_NAMES.length; i++)
      {
         FieldInfoDO field = new FieldInfoDO();
         field.setDisplayLabel(AppResources.getResource(COL_NAMES[i]));
         field.setDataType (COL_TYPES[i]);
         field.setRequired(true);
         fields.add(field);
      }
      return fields;
   }
   
   private class ReplyDefTableModel extends AbstractTableModel
   {
      public int getColumnCount()
      {
         return COL_NAMES.length;
      }
      
      public int getRowCount()
      {
         return _replyDefs.size();
      }
      
      public String getColumnName(int col)
      {
         return AppResources.getResource(COL_NAMES[col]);
      }
      
      public Class getColumnClass(int col)
      {
         if( col == MOD_DATE_COL )
         {
            return Date.class;
         }
         else
         {
            return String.class;
         }
      }
      
      public Object getValueAt(int row, int col)
      {
         Object rval = null;
         ReplyDefinitionConciseInfoDO def = (ReplyDefinitionConciseInfoDO)_replyDefs.get(row);
         switch(col)
         {
            case NAME_COL:
               rval = def.getName();
               break;
               
            case CHANNEL_COL:
               rval = def.getChannel();
               break;
               
            case SUBJECT_COL:               
               rval = def.getSubject();
               break;
            case MOD_DATE_COL:
               rval = def.getDateModified();
               break;
            case MOD_BY_COL:
               rval = def.getWhoModified();
               break;
         }      
         return rval;
      }      
   }
}
