/*
 * Presents several TransposedAbstractForecastModel instances side by side as one Swing table,
 * joining their columns in list order while they share rows. Each per-cell call maps a global
 * column index to one model and a local index by summing column counts, then delegates to that
 * model. Row count and row headers come from the first model only, so the other models are read
 * only up to its row count. resetModels and setUnit replace or update the underlying models and
 * then notify table listeners.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.ForecastableUnitUpdatable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.table.AbstractTableModel;

/**
 * The aggregate model for combining columns from different TransposedAbstractForecastModel
 * 
 *
 */
public class AggregationByColumnsTableModel extends AbstractTableModel implements ForecastableUnitUpdatable {

		/**
		 * Data-Structure Containing All columns of all models loaded in this view
		 */		
		List allModels = new ArrayList();
		
		public AggregationByColumnsTableModel(TransposedAbstractForecastModel[] models){
			for (int i=0;i<models.length;i++){
				addModel(models[i]);
			}
		}

		/**
		 * Clears the list before adding, so it holds only the given models in array order;
		 * listeners are then told that the cell data changed.
		 */
		public void resetModels(TransposedAbstractForecastModel[] models){
			removeAllModels();
			for (int i=0;i<models.length;i++){
				addModel(models[i]);
			}
			fireTableDataChanged();
		}

		private void addModel(TransposedAbstractForecastModel model){
			allModels.add(model);
		}

		private void removeAllModels(){
			allModels.clear();
		}
		
		public int getColumnCount() {
			return getAggregateColumnCount();
		}

		/* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getColumnName(int)
		 */
		public String getColumnName(int col) {
			return getColName(col);
		}
		
		/**
		 * Uses only the first model's row count; an empty list gives 0 rows.
		 */
		public int getRowCount() {
			if(allModels!=null && allModels.size()>0){
				return ((TransposedAbstractForecastModel)allModels.get(0)).getRowCount();
			}
			return 0;
		}

		/**
		 * The total is the sum of each model's column count, e.g. models of 3 and 4 columns give
		 * 7.
		 */
		private int getAggregateColumnCount(){
			int totalCols=0;
			TransposedAbstractForecastModel model;
			if(allModels!=null && allModels.size()>0){
				for(Iterator modelIter=allModels.iterator();modelIter.hasNext();){
					model = (TransposedAbstractForecastModel)modelIter.next();
					totalCols+=model.getColumnCount();
				}
			}
			return totalCols;
		}

		/**
		 * @param index- global column index
		 * @return - name of the column
		 */
		private String getColName(int index){
			if(allModels!=null && allModels.size()>0){
				// The title comes from the row header list of the owning model's realModel at the
				// local column index, so that model's header entries serve as column names here.
				return ((AbstractForecastTableModel)getModelAtColumn(index).realModel).getRowHeaderListModel().getElementAt(getRealColumnIndex(index)).toString();
			}
			return "";
		}

		/**
		 * Walks the running column total and returns the first model whose cumulative count
		 * exceeds col; for col past the end it returns the last model, and null when the list is
		 * empty.
		 */
		public TransposedAbstractForecastModel getModelAtColumn(int col){
			TransposedAbstractForecastModel model=null;
			int count=0;
			if(allModels!=null && allModels.size()>0){
				for(Iterator modelIter=allModels.iterator();modelIter.hasNext();){
					model = (TransposedAbstractForecastModel)modelIter.next();	
					count+=model.getColumnCount();
					if(col<count){
						return model;
					}
				}
			}
			return model;
		}
		
		/**
		 * Same mapping as getModelAtColumn, but prevcount keeps the total before the current model
		 * so the local index is column-prevcount: with counts 3 and 4, global column 5 gives the
		 * second model, local column 2. Out-of-range columns yield null.
		 */
		private Object getValueAtRowColumn(int row, int column){
			TransposedAbstractForecastModel model=null;
			int count=0;
			int prevcount=0;
			if(allModels!=null && allModels.size()>0){
				for(Iterator modelIter=allModels.iterator();modelIter.hasNext();){
					model = (TransposedAbstractForecastModel)modelIter.next();
					prevcount = count;						
					count+=model.getColumnCount();
					if(column<count){
						return model.getValueAt(row,column-prevcount);
					}
				}
			}
			return null;
			
		}

		/**
		 * Uses the same offset mapping; a column beyond the total changes nothing.
		 */
		private void setValueAtRowColumn(Object value,int row, int column){
			TransposedAbstractForecastModel model=null;
			int count=0;
			int prevcount=0;
			if(allModels!=null && allModels.size()>0){
				for(Iterator modelIter=allModels.iterator();modelIter.hasNext();){
					model = (TransposedAbstractForecastModel)modelIter.next();
					prevcount = count;						
					count+=model.getColumnCount();
					if(column<count){
						model.setValueAt(value,row,column-prevcount);
						return;
					}
				}
			}			
		}

		private boolean isCellAtRowColEditable(int row, int column){
			TransposedAbstractForecastModel model=null;
			int count=0;
			int prevcount=0;
			if(allModels!=null && allModels.size()>0){
				for(Iterator modelIter=allModels.iterator();modelIter.hasNext();){
					model = (TransposedAbstractForecastModel)modelIter.next();
					prevcount = count;						
					count+=model.getColumnCount();
					if(column<count){
						return model.isCellEditable(row,column-prevcount);
					}
				}
			}
			return false;
		}
		
		/**
		 * Returns the index within the owning model, or -1 when col is at or beyond the total
		 * column count.
		 */
		private int getRealColumnIndex(int col){
			TransposedAbstractForecastModel model=null;
			int count=0;
			int prevcount=0;
			if(allModels!=null && allModels.size()>0){
				for(Iterator modelIter=allModels.iterator();modelIter.hasNext();){
					model = (TransposedAbstractForecastModel)modelIter.next();
					prevcount = count;						
					count+=model.getColumnCount();				
					if(col<count){
						return col-prevcount;
					}	
				}
			}
			return -1;
		}
		
		public Object getValueAt(int rowIndex, int columnIndex) {			
			return getValueAtRowColumn(rowIndex, columnIndex);
		}

		public void setValueAt(Object val, int rowIndex, int columnIndex) {	
				setValueAtRowColumn(val, rowIndex, columnIndex);
		}

		/**
		 * Row headers also come from the first model only; an empty DefaultListModel stands in
		 * when no models are loaded.
		 */
		public ListModel getAggregateRowHeaderListModel() {
			if(allModels!=null && allModels.size()>0){
				return ((TransposedAbstractForecastModel)allModels.get(0)).getRowHeaderListModel();
			}			
			return new DefaultListModel();
			
		}
		
		/**
		 * Return RowHeaderRenderer for the model
		 */
		public ListCellRenderer getRowHeaderRenderer(){
			// A new renderer is created on each call.
			return new RowHeaderRenderer();
		}

		/**
		 * sets the current unit 
		 * @param unitHolder the active unit
		 */
		public void setUnit(ForecastableUnitHolder unitHolder) {
			// Passes the unit to every non-null model; listeners are notified only if at least one
			// model is loaded.
			TransposedAbstractForecastModel model=null;
			if(allModels!=null && allModels.size()>0){
				for(Iterator modelIter=allModels.iterator();modelIter.hasNext();){
					model = (TransposedAbstractForecastModel)modelIter.next();
					if(model!=null){
						model.setUnit(unitHolder);
					}					
				}
				fireTableDataChanged();
			}			
		}
}
