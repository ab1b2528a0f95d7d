package com.ralnoro.analytics.risk.c_swing.components.varbrowser;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.cmnbtns.NameValidateButton;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.workspace.WsAbstractTableModel;
import com.ralnoro.workspace.WsUniqueNameTableColumn;

import java.awt.Component;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * This implements the functionality to validate that the name typed
 * in the table is both unique and follows SAS naming guidelines, that the name is not in use.
 *  If an invalid name is entered, a message relevant to the error is displayed.
 */
public abstract class NameSASValidTableColumn extends
		WsUniqueNameTableColumn {

	/**
	 * Creates a new instance of this class.
	 * 
	 * @param mdlTable
	 *          The table model.
	 * @param iModelIndex
	 *          The index into the model after sorting and/or filtering.
	 */
	public NameSASValidTableColumn(WsAbstractTableModel mdlTable, int iModelIndex) {
		super(mdlTable, iModelIndex);
	}

	/**
	 * Creates a new instance of this class.
	 * 
	 * @param mdlTable
	 *          The table model.
	 * @param iModelIndex
	 *          The index into the model after sorting and/or filtering.
	 * @param cxWidth
	 *          The width of the column in pixels.
	 */
	public NameSASValidTableColumn(WsAbstractTableModel mdlTable, int iModelIndex, int cxWidth) {
		super(mdlTable, iModelIndex, cxWidth);
	}

	/**
	 * Creates a new instance of this class.
	 * 
	 * @param mdlTable
	 *          The table model.
	 * @param iModelIndex
	 *          The index into the model after sorting and/or filtering.
	 * @param sName
	 *          The name of the column.
	 * @param cxWidth
	 *          The width of the name column in pixels.
	 */
	public NameSASValidTableColumn(WsAbstractTableModel mdlTable, int iModelIndex, String sName, int cxWidth) {
		super(mdlTable, iModelIndex, sName, cxWidth);
	}

	/**
	 * Creates a new instance of this class.
	 * 
	 * @param mdlTable
	 *          The table model.
	 * @param iModelIndex
	 *          The index into the model after sorting and/or filtering.
	 * @param sName
	 *          The name of the column.
	 * @param cxWidth
	 *          The width of the name column in pixels.
	 * @param nMaximum
	 *          The maximum length of a name.
	 */
	public NameSASValidTableColumn(WsAbstractTableModel mdlTable, int iModelIndex, String sName, int cxWidth, int nMaximum) {
		super(mdlTable, iModelIndex, sName, cxWidth, nMaximum);
	}


	/** 
	 * Override that returns an empty string as the default string name to use.
	 * 
	 * @return Returns the empty string.
	 */
	public Object createDefaultValue() {
		// New cells start blank, which validateValue always accepts.
		return "";
	}

	/**
	 * Validates the value to make sure it is a valid column name and unique. Displays an error message
	 * to the user if it is invalid.
	 * 
	 * @param oValue
	 *          The column value.
	 * @param mdlTable
	 *          The table model.
	 * @param iRow
	 *          The table row.
	 * @return True if the value is valid, otherwise false.
	 */
	@Override
	public boolean validateValue(Object oValue, WsAbstractTableModel mdlTable, int iRow) {
		// The inherited check runs first, and its rejection is returned without the SAS-name check
		// or a second dialog.
		boolean valid = super.validateValue(oValue, mdlTable, iRow);
		if (!valid)
			return valid;

		String sValue = String.valueOf(oValue);
		// A blank name is accepted, so rows can be left empty. Callers must skip such rows
		// themselves. The non-blank value is passed on untrimmed.
		if (sValue.trim().length() == 0) {
			return true;
		}

		//Now validate that the string is a valid SAS name.
		String errorMsg = null;
		// The validator returns an error message or null. A thrown RiskException is treated the
		// same way, with its message used as the error.
		try {
			errorMsg = NameValidateButton.isValidNameInput(sValue, getNamesUsedByObjects(), englishNamesOnly(), null );
		}
		catch(RiskException re) {
			errorMsg = re.getMessage();
		}

		//If a message was returned about a potential problem, display it to the user, and return false.
		if (!StringUtility.isNullOrEmpty(errorMsg)){
			String title = ResourceManager.getResourceBundle(NameValidateButton.class).getString( "NameValidateButton.NameValidationFailed.title");
			UIUtilities.showMessageDialog( getComponentToLinkMsgTo(), errorMsg, title, JOptionPane.ERROR_MESSAGE );

			valid	= false;
		}
		
		return valid;
	}
	
	/**
	 * Abstract method used to return the component that any error dialogs should 
	 * use so they are centered in the correct location. 
	 * 
	 * @return The component to link error dialogs to.
	 */
	public abstract Component getComponentToLinkMsgTo();
	
	/**
	 * Abstract method used to return the List of names that are used by other 
	 * components in this or the parent window. The check for the name will 
	 * ensure this name is unique in the backing object.
	 * 
	 * @return The names used by objects that must be unique.
	 */
	public abstract List<String> getNamesUsedByObjects();
	
	/**
	 * Returns a flag indicating if user defined variable names and description must be English-language
	 * only. If this value is false, there will be no additional checks to 
	 * ensure English-only content in names and descriptions created in the 
	 * table.
	 * 
	 * @return Returns false by default. Override to change the behavior.
	 */
	public boolean englishNamesOnly() {
		return false;
	}
}
