package com.ralnoro.analytics.crm.app.lists;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.udf.FieldInfoDOPanel;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * This dialog displays the custom filter fields of a filterable list panel.
 */
public class ListFilterDialog extends BaseDialog
{
	// Instance variables.
	private List _filterInfo; 
	private FieldInfoDOPanel _filterFieldsPanel = null;
	private FilterPanelInterface _listPanel;

	/**
	 * Constructor
	 * 
	 * @param owner  parent frame
	 * @param panel  panel containing the filterable data that uses this dialog
	 */
    public ListFilterDialog(Frame owner, FilterPanelInterface panel)
    {
        // init must run after _listPanel is set, because init reads the filter fields from it.
        super(owner);
        setTitle(AppResources.getResource("ListFilterDialog.window.title"));
        _listPanel = panel;    
    	init();
   	}
    
	/**
	 * Returns the filter field information entered in the dialog.
	 */
	public List getFilterInfo() {
		// Reads the current field values on every call, so each call reflects the latest edits.
		_filterInfo = _filterFieldsPanel.getFieldInfoList();
		return _filterInfo;
	}
    
	/**
	 * This method is called when the user clicks OK to see if the data is valid.  It is 
	 * called by BaseDialog.
	 * 
	 * @return boolean indicating whether the data is valid or not.
	 */
	protected boolean validateData() {
		return _filterFieldsPanel.validateData();
	}
	
	/** 
	 * Called when the user clicks OK to apply the custom filter.
	 */
	protected void handleOKClicked() {
		// On failure the dialog stays open. The filter is applied before the dialog is hidden.
		if (validateData()) {
			applyFilter();
			setVisible(false);
		} else {
			resetOKClicked();  // reallow the OK button to be clicked
		}
	}

	/**
	 * Build the panel
	 */
	private void init() {
		// main panel
		JPanel mainPanel = new JPanel(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		
		// the panel with the filter fields
		_filterFieldsPanel = new FieldInfoDOPanel(_listPanel.getFilterFields(), true);
		// 450 x 250 pixels, plus the 10 pixel empty border added below.
		_filterFieldsPanel.setPreferredSize(new Dimension(450, 250));
		_filterFieldsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		mainPanel.add(_filterFieldsPanel, BorderLayout.CENTER);
		mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);
	}

	/**
	 * Creates the button panel to display.
	 * 
	 * @return button panel
	 */
	private JPanel createButtonPanel() {
		// button panel
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		// The glue takes up the spare width, which pushes the buttons to the right edge.
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(createOKButton());
		buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
		buttonPanel.add(createCancelButton());
		buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
		buttonPanel.add(createHelpButton("maug_custom_filter"));
		return buttonPanel;
	}
	
	/**
	 * Passes the filter to the list panel.
	 */
    public void applyFilter()
    {
    	// This runs no validation of its own; only handleOKClicked checks the data first.
    	_listPanel.applyCustomFilter(getFilterInfo());
    }
}
