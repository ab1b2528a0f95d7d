package com.ralnoro.analytics.simulation.block.visual.tablechart;

import com.ralnoro.analytics.simulation.block.visual.ChartBlock;
import com.ralnoro.graphics.silk.JTableComponent;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.DataModelEvent;
import com.ralnoro.sg.datamodel.DataModelListener;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.BorderLayout;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

/**
 * This class is a chart block that displays its input data model as a table.
 *
 */
public class TableChart extends ChartBlock {

   public  static final String BLOCK_NAME = "Table"; //$NON-NLS-1$

   private transient JTableComponent _table;

   private transient DataModelListener _tableListener;

   public TableChart() {
      this(BLOCK_NAME);
   }

   public TableChart(String name) {
      super(name);
      // Creates the InData port that ChartBlock.start pulls from; start cannot run without it.
      initializeBlock(); // create the input port here in ChartBlock
   }

   /**
    * Creates and displays the basic table used to display the input data.
    * Draws the table that results from the data that is pushed into it.
    */
   public void start() {
      // This may call this class's disposeChartComponent, and it leaves _dataModel null when the
      // input is missing.
      super.start();

      // Don't attempt to construct chart if _dataModel
      // is null
      if(_dataModel == null)
         return;

      // The table is built once and added to the view, so _view must already exist; onGetView has
      // to run before a non-null model arrives.
      if (_table == null) {
         // Wrap calls to paintChildren and paintComponent in try/catch
         // to swallow ArrayIndexOutOfBoundsExceptions thrown while painting.
         _table = new JTableComponent() {
            public void paintChildren(Graphics g) {
               try {
                  super.paintChildren(g);
               } catch (ArrayIndexOutOfBoundsException ex) {
                  String errorMsg = ex.getMessage();
                  String msg = errorMsg;
               }
            }

            public void paintComponent(Graphics g) {
               try {
                  super.paintComponent(g);
               } catch (ArrayIndexOutOfBoundsException ex) {
                  String errorMsg = ex.getMessage();
                  String msg = errorMsg;
               }
            }
         };

         _table.setSortingEnabled(false);
         _view.add(_table, BorderLayout.CENTER);
      }

      // if the data source has changed, update the table (this
      // happens at start)
      if (_table.getDataSource() != _dataModel) {
         // Compared by identity, so the listener moves only when a different model object
         // arrives; pulling the same model again registers nothing new.
         if ((_tableListener != null) && (_table.getDataSource() instanceof DataModel)) {
            ((DataModel) _table.getDataSource()).removeDataModelListener(_tableListener);
         }
         _table.setDataSource(_dataModel);
         if (_tableListener == null) {
            _tableListener = new DataModelListener() {
            public void varChanged(DataModelEvent e) {
              // The null check covers events that arrive while no table is shown.
              if (e.getType() == 4
                 && _table != null) {
                 JTable realTable = _table.getTable();
                 realTable.tableChanged(new TableModelEvent(realTable
                    .getModel(), TableModelEvent.HEADER_ROW));
              }

            }

            public void obsChanged(DataModelEvent e) {
            }

            public void valueChanged(DataModelEvent e) {
            }
            };
         }
         _dataModel.addDataModelListener(_tableListener);
      }

      // Lays the view out again after the table or its data source has changed.
      _view.validate();
   }

   /**
    * Removes the table chart and if need be, revalidates the view
    * 
    * @return whether a revalidate call is needed
    */
   @Override
   protected boolean disposeChartComponent() {
      // Overrides the base version because the table lives in _table, not _chart. Returns true
      // only when a table was actually removed.
      boolean result = false;
      if ((_view != null) && (_table != null)) {
         if ((_tableListener != null) && (_table.getDataSource() instanceof DataModel)) {
            ((DataModel) _table.getDataSource()).removeDataModelListener(_tableListener);
         }
         if (!_table.setDataSource(null)) {
            _table.setDataListening(false);
            try {
               _table.setDataSource(new SgDataModel());
            } catch (Exception ex) {
               // don't care
            }
         }
         _view.remove(_table);
         _table = null;
         result = true;
      }
      return result;
   }

}
