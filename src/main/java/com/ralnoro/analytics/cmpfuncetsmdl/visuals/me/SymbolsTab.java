/*
 * Table tab listing the individual symbols of a model summary, built on BasicTableTab, whose
 * createTableModel hook supplies a SymbolTableModel. populateDetails hands the summary's symbols
 * to that model. doNew and doDelete change the symbols object itself, and the table shows the
 * result once listChanged fires a data change, which SymbolsPanel triggers from the symbols'
 * property events. FeEntityDetailsNotFoundException is rethrown as IllegalStateException.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ModSymbol;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.WsAbstractTableModel;

import javax.swing.event.ListSelectionListener;

public class SymbolsTab extends BasicTableTab
{
   
   
   /**
    * Summary whose symbols doNew and doDelete edit; it has to be set by populateDetails before
    * either runs.
    */
   private ETSModelSummary _details = null;
   
  
   // ---------------------------------------------------------------------------------------------------
   public SymbolsTab() {
      this(false);
   }
  
   // ------------------------------------------------------------------------------
   public SymbolsTab( boolean showArrows )
   {
      super(showArrows);
      
   }
   
   public void cleanup()
   {
      // clear the table model:
      if (m_mdl instanceof SymbolTableModel)
      {
         SymbolTableModel stm = (SymbolTableModel) m_mdl;
         m_mdl.clear();
      }
      _details = null;
  
   }
   
   protected WsAbstractTableModel createTableModel(Root root)
   {
      return new SymbolTableModel();
   }
   
   public void listChanged()
   {
      // Redraws every row, so added, removed and edited symbols all show up.
      m_mdl.fireTableDataChanged();
   }
   
   /**
    * Passes the symbols of an ETSModelSummary object to the table model.
    *
    */
    public void populateDetails(ETSModelSummary dataModel)
   {
      _details = dataModel;
      
      try
      {
         if (m_mdl instanceof SymbolTableModel)
         {
            SymbolTableModel stm = (SymbolTableModel) m_mdl;
            // A null summary clears the table model.
            if( dataModel == null )
            {
               stm.populateDetails(null);
            }
            else
            {
               stm.populateDetails(_details.getSymbols());
            }
         }
      }
      catch (FeEntityDetailsNotFoundException e)
      {
         throw new IllegalStateException(e);
      }
   }
   
    public ModSymbol getSymbol(int row)
   {
      ModSymbol sym = null;
      
      if (m_mdl instanceof SymbolTableModel)
      {
         SymbolTableModel stm = (SymbolTableModel) m_mdl;
         sym = stm.getSymbol(row);
      }
      
      return sym;
   }
   
    public ModSymbol getSelectedSymbol()
   {
      return getSymbol(getSelectedRow());
   }
   
    public void addListSelectionListener(ListSelectionListener lsl)
   {
      if( lsl != null )
      {
         m_tbl.getSelectionModel().addListSelectionListener(lsl);
      }
   }
   
   @Override
   protected void doNew()
   {
      // add a row to the symbol model:
      try
      {
         _details.getSymbols().createEmptySymbol();
      }
      catch (FeEntityDetailsNotFoundException e)
      {
         throw new IllegalStateException(e);
      }
   }
   
   @Override
   protected void doDelete()
   {
      try
      {
         int[] aSelectedRows;
         if( m_tbl.getCellSelectionEnabled() )
         {
            aSelectedRows = m_tbl.getSelectedRowsFromSelectedCells();
         }
         else
         {
            aSelectedRows = m_tbl.getSelectedRows();
         }
         
         // Walks the selection from the last row to the first, so if removing a symbol moves later
         // rows up, the rows still to be visited keep their index; e.g. with rows 2 and 5
         // selected, removing row 2 first would turn row 5 into row 4.
         for( int iSelectedRow = aSelectedRows.length - 1; iSelectedRow >= 0; 
         iSelectedRow-- )
         {
            int row = aSelectedRows[iSelectedRow];
            ModSymbol sym = ((SymbolTableModel)m_mdl).getSymbol(row);
            // Rows with no symbol behind them are skipped.
            if (sym != null)
            {
               _details.getSymbols().removeSymbol(sym);
            }
         }
      }
      catch (FeEntityDetailsNotFoundException e)
      {
         throw new IllegalStateException(e);
      } 
   }
}
