package com.ralnoro.analytics.mfg.warranty.app.commons;

import java.util.List;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Wrapper for SelectListPanel that displays select dialog. All standard select list buttons PLUS ok and cancel buttons
 * are displayed.
 * 
 */
public class SelectListDialog extends BaseDialog {
	/**
	 * The settings below are handed to the panel only in createUI. Setting them after the panel
	 * exists has no effect on it.
	 */
	private SelectListPanel _selectPanel;
	private List _availableValues;
	private List _selectedValues;
	private ILabelProvider _availableLabelProvider;
	private ILabelProvider _selectedLabelProvider;
	private String _availableLabelText;
	private String _selectedLabelText;
	private boolean _copyMode = false;
	private boolean _orderButtonsVisible = true ;

	/**
	 * Creates dialog interface with lists.
	 * 
	 * @param parent
	 *            parent shell.
	 * @param available
	 *            values in available (left) list.
	 * @param selected
	 *            values in selected (right) list.
	 */
	public SelectListDialog(Shell parent, List available, List selected) {
		super(parent);
		_availableValues = available;
		_selectedValues = selected;
		setDialogTitle(RB.getStringResource("SelectListDialog.dialogTitle.txt"));
	}

	/**
	 * Sets text of available label.
	 * 
	 * @param text text of available label.
	 */
	public void setAvailableLabel(String text) {
		_availableLabelText = text;
	}

	/**
	 * Sets text of selected label.
	 * 
	 * @param text text of selected label.
	 */
	public void setSelectedLabel(String text) {
		_selectedLabelText = text;
	}

	/**
	 * Sets dialog to copy mode. If copy mode is true then values in the left
	 * list are always left in the list when transferring values to the right
	 * list and values are duplicated if a value is moved back in the right list.
	 * 
	 * @param flag
	 */
	public void setCopyMode(boolean flag) {
		_copyMode = flag;
	}
	
	/**
	 * Shows or hides the order buttons this is a default of True; 
	 * 
	 * @param flag
	 */
	public void setOrderButtonsVisible(boolean flag) {
		_orderButtonsVisible = flag;
	}

	/**
	 * Sets label provider for available list.
	 * 
	 * @param provider
	 */
	public void setAvailableLabelProvider(ILabelProvider provider) {
		_availableLabelProvider = provider;
	}

	/**
	 * Sets label provider for selected list.
	 * 
	 * @param provider
	 */
	public void setSelectedLabelProvider(ILabelProvider provider) {
		_selectedLabelProvider = provider;
	}

	/**
	 * Returns selected values.
	 * 
	 * @return selected values.
	 */
	 public List getSelectedValues() {
		 // Returns the list given to the constructor until saveData replaces it with the panel's
		 // list.
		 return _selectedValues; 
	 }

	/**
	 * Returns panel containing lists.
	 * 
	 * @return panel containing lists.
	 */
	public SelectListPanel getSelectListPanel() {
		return _selectPanel;
	}

	@Override
	protected void createUI(Composite parent) {
		setHelp(parent, getHelpContextId());
		// The order-buttons flag reaches the panel only through its constructor. Copy mode is
		// applied after creation, at the end of this method.
		_selectPanel = new CustomSelectListPanel(parent, SWT.NONE, _availableValues, _selectedValues, _orderButtonsVisible);
		// A null provider or label leaves the panel's own default in place.
		if (_availableLabelProvider != null) {
			_selectPanel.setAvailableLabelProvider(_availableLabelProvider);
		}
		if (_selectedLabelProvider != null) {
			_selectPanel.setSelectedLabelProvider(_selectedLabelProvider);
		}
		if (_availableLabelText != null) {
			_selectPanel.setAvailableLabel(_availableLabelText);
		}
		if (_selectedLabelText != null) {
			_selectPanel.setSelectedLabel(_selectedLabelText);
		}
		_selectPanel.setCopyMode(_copyMode);
		_selectPanel.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
	}
	
	@Override
	protected void saveData() {
		// This replaces the reference rather than filling the caller's list, so callers must read
		// the result through getSelectedValues.
		_selectedValues = _selectPanel.getSelectedValues();
	}
	
	/**
	 * Identity by default. Subclasses override this to change the values the panel produces. The
	 * inner panel routes its own conversion here.
	 */
	protected Object convertValue(Object value)
	{
		return value;
	}
	
	/**
	 * Extension of SelectListPanel that gives us a place to handle
	 * conversion of values between the available and selected lists.
	 * This allows the left/right list items to be different that the
	 * item in the returned value list. 
	 */
	private class CustomSelectListPanel extends SelectListPanel
	{

		public CustomSelectListPanel(Composite parent, int style, List available, List selected, boolean orderButtonsVisible) {
			super(parent, style, available, selected, orderButtonsVisible);
		}
		
		@Override
		protected Object convertValue(Object value)
		{
			// Delegates to the enclosing dialog, so an override of the dialog's convertValue takes
			// effect in the panel.
			return SelectListDialog.this.convertValue(value);
		}
	}
}
