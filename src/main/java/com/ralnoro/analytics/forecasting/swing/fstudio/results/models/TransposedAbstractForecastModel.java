package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.ForecastableUnitUpdatable;
import com.ralnoro.text.SASFormat;

import javax.swing.AbstractListModel;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

/**
 * Transpose row style of the ForecastModel.
 *  
 */
public class TransposedAbstractForecastModel extends TransposeTableModel implements ForecastableUnitUpdatable, ModelDescriptor {
	/**
	 * Format to use to display the data
	 */
	SASFormat _dataFormat;
	
	public TransposedAbstractForecastModel(AbstractForecastTableModel model) {
		super(model);
	}
	

    /**
     * Mimics the behavior of AbstractForecastTableModel
     */
    public int getModelID() {
    	// realModel must be an AbstractForecastTableModel, or this cast throws. The same holds for
    	// the other casts below.
    	return (((AbstractForecastTableModel)realModel).getModelID());
	}
    
    /**
     * Returns the <Code>SASFormat</Code> associated with this row. 
     * @return The <CODE>SASFormat</CODE> to use with this row
     */
    public SASFormat getDataFormat() {
    	return _dataFormat;
    }
    
    /**
     * Sets the <code>SASFormat</code> to use with this row. 
     * @param format The <CODE>SASFormat</CODE> to use
     */
    public void setDataFormat(SASFormat format)
    {	
    	_dataFormat = format;
    }

    /**
     * 
     * Mimics the behavior of AbstractForecastTableModel
     */
    public ListModel getRowHeaderListModel() {
	    // Row headers are the column names of the inner model
	    ListModel rowHeaderList = new AbstractListModel() {
        // Reads realModel on each call, so the headers follow later column changes in the inner
        // model.
        public Object getElementAt(int index) { 
        	return realModel.getColumnName(index);
        }
        public int getSize() { return realModel.getColumnCount(); }        
        };
	    return rowHeaderList;
	}


	/**
	 * Mimics the behavior of AbstractForecastTableModel
	 */
	public String getColumnName(int column) {
		// Columns here are the inner model's rows, so column n is inner row header n.
		return ((AbstractForecastTableModel)realModel).getRowHeaderListModel().getElementAt(column).toString();
	}


	/**
	 * silkplot code for the renderer of the row header
	 */
	public ListCellRenderer getRowHeaderRenderer() {
		return new RowHeaderRenderer();		
	}

	/**
	 * Mimics the behavior of AbstractForecastTableModel. Used with the silkplot library. 
	 */
	public double getPrimitiveValueAt(int row, int col) {
		// Row and column are swapped: transposed cell (2, 5) reads inner cell (5, 2). mapRow is
		// applied to the transposed row, which becomes the inner column.
		return ((AbstractForecastTableModel)realModel).getPrimitiveValueAt(col, mapRow(row));
	}
	
    /**
     * Sets the unit associated with this model.
     * 
     * @param unitHolder
     *            the unit holder, or null.
     */
    public void setUnit(ForecastableUnitHolder unitHolder) {
    	((AbstractForecastTableModel)realModel).setUnit(unitHolder);
    }
    
	/**
	 * Both mappings are identity; subclasses can override them to reorder.
	 */
	protected int mapColumn(int index) {
		// Identity mapping
		return index;
	}

	protected int mapRow(int index) {
		// Identity mapping
		return index;
	}

}
