/*
 * Adapts the data-selection details panel for editing admin defaults. The top panel shows a bold
 * title, a read-only combo of data types and, for data administrators only, an edit link.
 * setDataTypes fills the combo and selects the first entry, which calls dataTypeChanged; that
 * stores the chosen type and runs a refresh command against this panel. An empty list passes null
 * to setDataSelection instead. updateTopPanel shows the edit link only for a non-null, accessible
 * data selection. The label texts depend on whether the panel handles product or event selection.
 */
package com.ralnoro.analytics.mfg.warranty.app.admin;

import com.ralnoro.analytics.mfg.warranty.app.command.EditDataSelectionDefaultCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.RefreshDataSelectionDefaultsCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.LinkLabel;
import com.ralnoro.analytics.mfg.warranty.app.filter.DataSelectionDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserPrivs;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class AdminDataSelectionDetailsPanel extends DataSelectionDetailsPanel {

	private static final int TYPELABELWIDTH = 100;
	private static final int TYPECOMBOWIDTH = 200;

	/**
	 * Set only in dataTypeChanged and returned by getSelectedDataType; it stays null until a
	 * non-empty type list is supplied.
	 */
	private DataType _selectedDataType;
	/**
	 * List of DataType entries from setDataTypes; combo positions match list positions, so combo
	 * index 2 means _dataTypes.get(2).
	 */
	private List _dataTypes;

	// top panel stuff
	private Label _titleLabel;
	private Label _typeLabel;
	private Combo _dataTypesCombo;
	private Font _boldFont;
	private LinkLabel _editLink;

	public AdminDataSelectionDetailsPanel(Composite parent, int style,
			boolean productSelection) {
		super(parent, style, productSelection);
	}

	/**
	 * The cast assumes the superclass init has already installed a GridLayout; its margins are
	 * then set to 9 pixels.
	 */
	protected void init() {
		super.init();
		GridLayout layout = (GridLayout) getLayout();
		layout.marginHeight = 9;
		layout.marginWidth = 9;
	}

	protected void createTopPanel() {
		Composite panel = new Composite(this, SWT.NONE);
		panel
				.setLayoutData(new GridData(GridData.FILL, SWT.TOP,
						true, false));
		// A single column, so the title row sits above the type row.
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.horizontalSpacing = 6;
		layout.verticalSpacing = 6;
		panel.setLayout(layout);

		// title label
		_titleLabel = new Label(panel, SWT.NONE);
		_titleLabel.getFont();
		// Only the first FontData entry is used to build the bold title font.
		FontData fontData = _titleLabel.getFont().getFontData()[0];
		fontData.setStyle(fontData.getStyle() | SWT.BOLD);
		// This panel owns _boldFont and releases it when the title label is disposed.
		_boldFont = new Font(_titleLabel.getDisplay(), fontData);
		_titleLabel.setFont(_boldFont);
		_titleLabel.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				_boldFont.dispose();
			}
		});
		_titleLabel.setLayoutData(new GridData(SWT.LEFT,
				SWT.TOP, true, true));

		updateTitleLabel();

		// type combo
		Composite typePanel = new Composite(panel, SWT.NONE);
		// Three columns: the type label, the combo and the edit link; without administrator rights
		// the third column stays empty.
		layout = new GridLayout(3, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		typePanel.setLayout(layout);
		typePanel.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
				true, false));

		_typeLabel = new Label(typePanel, SWT.NONE);
		GridData gridData = new GridData(SWT.LEFT,
				SWT.CENTER, false, false);
		_typeLabel.setLayoutData(gridData);
		updateTypeLabel();

		_dataTypesCombo = new Combo(typePanel, SWT.READ_ONLY);
		gridData = new GridData(SWT.LEFT,
				SWT.CENTER, true, false);
		gridData.widthHint = TYPECOMBOWIDTH;
		_dataTypesCombo.setLayoutData(gridData);
		_dataTypesCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				Combo c = (Combo) e.getSource();
				int index = c.getSelectionIndex();
				// Forwards the chosen position, which indexes _dataTypes directly.
				dataTypeChanged(index);
			}
		});

		// edit link
		UserPrivs userPrivs = WarrantyAnalysisApplication.getInstance()
				.getSessionInfo().getUserPrivs();

		// Privileges are read once, at creation; without them _editLink stays null, and
		// updateTopPanel checks for that.
		if (userPrivs.isDataAdministrator()) {
			_editLink = new LinkLabel(typePanel, SWT.NONE);
			_editLink.setText(RB
					.getStringResource("AdminDataSelectionDetailsPanel.editLink.txt"));
			_editLink.setLayoutData(new GridData(SWT.RIGHT,
					SWT.CENTER, false, false));

			EditDataSelectionDefaultCommand editCommand = new EditDataSelectionDefaultCommand(
					this);
			_editLink.setCommand(editCommand);
		}

	}

	public void setDataTypeVisible(boolean visible) {
	}

	private void updateTitleLabel() {
		if (isProductSelection()) {
			_titleLabel
					.setText(RB
							.getStringResource("AdminDataSelectionDetailsPanel.productTitle.txt"));
		} else {
			_titleLabel
					.setText(RB
							.getStringResource("AdminDataSelectionDetailsPanel.eventTitle.txt"));
		}
	}

	private void updateTypeLabel() {
		if (isProductSelection()) {
			_typeLabel
					.setText(RB
							.getStringResource("AdminDataSelectionDetailsPanel.productType.txt"));
		} else {
			_typeLabel
					.setText(RB
							.getStringResource("AdminDataSelectionDetailsPanel.eventType.txt"));
		}
	}

	private void updateDataTypesCombo() {
		// Clearing first makes a repeated setDataTypes call replace the entries instead of
		// appending to them.
		_dataTypesCombo.removeAll();

		Iterator i = _dataTypes.iterator();
		while (i.hasNext()) {
			DataType dataType = (DataType) i.next();
			_dataTypesCombo.add(dataType.getViewableName());
		}

		if (_dataTypes.size() > 0) {
			_dataTypesCombo.select(0);
			// A programmatic select in SWT does not fire the selection listener, so
			// dataTypeChanged is called directly to refresh the defaults for the first type.
			dataTypeChanged(0);
		} else {
			setDataSelection(null);
		}

		// With zero or one type there is nothing to choose, so the combo is disabled; a single
		// type is still selected and refreshed above.
		if (_dataTypes.size() <= 1) {
			_dataTypesCombo.setEnabled(false);
		} else {
			_dataTypesCombo.setEnabled(true);
		}

	}

	protected void dataTypeChanged(int index) {
		// The field is set before the command runs, so the command, which is given this panel, can
		// read the new type through getSelectedDataType.
		_selectedDataType = (DataType) _dataTypes.get(index);
		RefreshDataSelectionDefaultsCommand command = new RefreshDataSelectionDefaultsCommand(
				this);
		command.run();
	}

	public DataType getSelectedDataType() {
		return _selectedDataType;
	}

	public void setDataTypes(List dataTypes) {
		_dataTypes = dataTypes;
		updateDataTypesCombo();

	}

	public void refresh() {
	}

	protected void updateTopPanel() {
		super.updateTopPanel();
		if (_editLink != null) {
			DataSelection selection = getDataSelection();
			boolean editLinkVisible = selection != null
					&& selection.isAccessible();
			_editLink.setVisible(editLinkVisible);
			((GridData) _editLink.getLayoutData()).exclude = !editLinkVisible;
		}
	}

	public String getConfirmEditMessage() {
		return RB.getStringResource("AdminDataSelectionDialog.confirm.txt");
	}

	public String getOKButtonMessage() {
		return RB.getStringResource("AdminDataSelectionDialog.edit.txt");
	}

	public void dispose() {
		super.dispose();
		_boldFont.dispose();
	}
}
