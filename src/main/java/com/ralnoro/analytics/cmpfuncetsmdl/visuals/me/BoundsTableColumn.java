package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ModSymbols;
import com.ralnoro.analytics.cmpfuncetsmdl.utils.CodeSymbolRenamer;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WsAbstractTableModel;
import com.ralnoro.workspace.WsStringTableColumn;
import javax.swing.JOptionPane;

/**
 * @see WsStringTableColumn
 */
public class BoundsTableColumn extends WsStringTableColumn {

	private ETSModelSummary _dataModel;


	public BoundsTableColumn(int iModelIndex) {
		super(iModelIndex);
	}

	public BoundsTableColumn(int iModelIndex, int cxWidth) {
		super(iModelIndex, cxWidth);
	}

	public BoundsTableColumn(int iModelIndex, String sName, int cxWidth) {
		super(iModelIndex, sName, cxWidth);
	}

	public BoundsTableColumn(int iModelIndex, String sName, int cxWidth, int nMaximum) {
		super(iModelIndex, sName, cxWidth, nMaximum);
	}


	public void cleanup() {
		_dataModel = null;
	}

	/**
	 * Method called to determine whether the entry made by the user is valid or not.
	 * Text pieces must be symbols or numbers; quoted pieces are rejected.
	 * 
	 * @param oValue The value entered by the user.
	 * @param mdlTable The table model that holds the data.
	 * @param iRow The zero based row number of the selected cell.
	 * @return true if this value should be set in the table model.
	 */
	@Override
	public boolean validateValue(Object oValue, WsAbstractTableModel mdlTable, int iRow) {

		boolean valid = super.validateValue(oValue, mdlTable, iRow);
		// If the base check fails, or no summary has been set yet, the symbol and number checks
		// are skipped.
		if (!valid || (_dataModel == null)) {
			return valid;
		}

		String sValue = (String)oValue;
		CodeSymbolRenamer.Cell[] cells = CodeSymbolRenamer.retrievePieces(sValue);
		
		ModSymbols symModel = null;
		try{
			symModel = _dataModel.getSymbols();
		} catch (FeEntityDetailsNotFoundException fedne){

		}
		
		boolean notSymbol = false;
		boolean invalidText = false;
		String error = "";

		for(int i =0; i < cells.length; i++){
			String content = cells[i].getContents().trim();
			if(cells[i].getType() == 0){
				// Each whitespace-separated token must be a known symbol or parse as a double. For
				// example, "x 0.5" passes when x is a symbol.
				String[] contents = content.split("\\p{Space}");
				for(int j = 0; j < contents.length; j++){
					if(symModel != null && symModel.isSymbol(contents[j])) 
						continue;

					try {
						Double.parseDouble(contents[j]);
					} catch (NumberFormatException nfe) { 
						error = ResourceManager.getString("BoundsTableColumn.invalidData.error.txt");
						// This break leaves only the token loop. A later piece of type 2 or 3 can
						// still replace the message with the no-quotes error.
						break;
					}
				}
			} else if(cells[i].getType() == 3 || cells[i].getType() == 2) {
				error = ResourceManager.getString("BoundsTableColumn.noquotes.error.txt");
				break;
			}
		}

		if(error.length() != 0){
			// The message is shown before the entry is rejected, and returning false keeps the old
			// cell value.
			MessageUtil.displayMessage(error, JOptionPane.ERROR_MESSAGE);		
			return false;
		}

		return valid;
	}

	public void setSasCodeSummary(ETSModelSummary dataModel) {
		this._dataModel = dataModel;
	}
}
