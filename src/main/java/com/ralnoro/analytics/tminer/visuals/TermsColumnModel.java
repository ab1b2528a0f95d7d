package com.ralnoro.analytics.tminer.visuals;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Column model for the terms table. Overrides moveColumn(int, int)
 * so that the first two columns cannot be moved.
 */
class TermsColumnModel extends DefaultTableColumnModel {
    
	private static Logger logger = Logger.getLogger(TermsColumnModel.class);
	TMModel model;

	/**
	 * 
	 * The Constructor takes the TableColumnModel of JTable as parameter and
	 * adds its columns to this model.
	 * @param colModel TableColumnModel of the JTable
	 */
	TermsColumnModel(TableColumnModel colModel, TMModel model) {

		// The same TableColumn objects are added in the same order, so this model shares them with
		// colModel.
		for (int i = 0; i < colModel.getColumnCount(); i++) {
			logger.debug("Column Name = "+ colModel.getColumn(i).getIdentifier());
			addColumn(colModel.getColumn(i));
		}
		this.model = model;

	}

	public void moveColumn(int columnIndex, int newIndex) {

		// Columns 0 and 1 are fixed and cannot be moved.
		logger.debug("Into movecolumn");
		// Any move from or to index 0 or 1 is ignored, which also stops other columns from being
		// moved into those positions.
		if (columnIndex == 0 || columnIndex == 1 || newIndex == 0 || newIndex == 1) {
		}else{
			super.moveColumn(columnIndex, newIndex);

		}

	}	
}
