/*
 * Shows a dialog in which the user picks a libref node from a library drill-down tree and types a
 * name, then returns both when OK is pressed. The constructor builds the tree, the layout and the
 * button listeners. dataSelectionChanged enables OK only while a libref node is selected and
 * records that node's name in value. select() restores the stored path in the tree, parents the
 * dialog to the window of the event source and shows it. After show() returns, it reads
 * isOKClicked to choose between the OK result and the cancel result.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SelectablePopup;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.DataSelectionListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryListDrillDown;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryModelHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryTreeNode;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

/**
 * This Class provides me a selection Dialog to select the LIB to export models
 */
public class ExportModelsChooser extends SwingDialogApplication implements DataSelectionListener, MouseListener,
SelectablePopup, View {
	/**
	 * Tree limited to the levels from server down to libref; its selection changes reach
	 * dataSelectionChanged because this object is registered as its listener.
	 */
	private LibraryListDrillDown drillDownComponent;
	/**
	 * Holds the name of the last libref node selected. On OK, select() returns it and copies it
	 * into selectionPath; on cancel select() resets it to selectionPath, and the next libref selection
	 * replaces it with a new buffer.
	 */
	private StringBuffer value = new StringBuffer();
	private boolean isLibraryNodeSelected = false;
	private JDialog dlg;
	private JPanel panel;
	private JLabel dataSetLabel;
	private JTextField dataSetName;
	/**
	 * Path last accepted with OK. Each select() call preselects it in the tree, and a cancel
	 * restores value from it.
	 */
	private String selectionPath;
	/**
	 * Cleared by select() before showing and set only by doOKButtonAction, so after show() returns
	 * it tells OK apart from cancel.
	 */
	private boolean isOKClicked;
	private int selectionType;
	protected JButton ok_btn;
	protected JButton cancel_btn;
	/**
	 * Holds the separator and the button row; constructUI creates it before createButtonPanel,
	 * which adds to it.
	 */
	private JPanel okCanelPanel;
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources"); //$NON-NLS-1$

	/**
	 * The drill-down listener is attached before constructUI creates ok_btn, so the final
	 * fireSelectionChange call runs after the button exists and sets its state from the current
	 * selection.
	 */
	public ExportModelsChooser(String selectionPath, ForecastingSessionHolder sessionHolder) {
		LibraryModelHelper.setSessionHolder(sessionHolder);
		selectionType = LibraryListDrillDown.SELECT_MODEL_LISTS;
		this.selectionPath = selectionPath;

		drillDownComponent = new LibraryListDrillDown(LibraryListDrillDown.SELECT_MODEL_LISTS);
		drillDownComponent.addSelectionListener(this);
		drillDownComponent.setSelection(selectionPath);
		drillDownComponent.setDrillUpLevel(LibraryTreeNode.NODE_TYPE_SERVER);
		drillDownComponent.setDrillDownLevel(LibraryTreeNode.NODE_TYPE_LIBREF);
		drillDownComponent.addMouseListener(this);
		
		dataSetName = new JTextField();
		// The name field starts with a fixed default, which select() returns as the second element
		// when the user leaves it unchanged.
		String nodeName = "cust_repo"; //$NON-NLS-1$
		dataSetName.setText(nodeName);
		constructUI();
		// With an empty list OK starts disabled, so the dialog can only be cancelled until a
		// libref node is selected.
		ok_btn.setEnabled(drillDownComponent.getListCount() > 0);

		ok_btn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				doOKButtonAction(ae);
			}
		});

		cancel_btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Hides the dialog without touching isOKClicked, so select() takes the cancel
				// branch and returns an empty array.
				JDialog dialog = (JDialog) ((JDialog) SwingUtilities.getWindowAncestor(
						(Component) ae.getSource()));
				dialog.hide();
			}
		});

		// Enable the Select button based on the current selection
		drillDownComponent.fireSelectionChange();
	}

	private String gethelpId() {
		return null;
	}

	/**
	 * The early return means a default-button press while OK is disabled neither sets isOKClicked
	 * nor closes the dialog.
	 */
	private void doOKButtonAction(ActionEvent ae) {
		if (!ok_btn.isEnabled()) {
			return;
		}

		isOKClicked = true;
		JDialog dialog = (JDialog) ((JDialog) SwingUtilities.getWindowAncestor((Component) ae.getSource()));
		dialog.hide();
	}

	/**
	 * Routes the default-button action through the same check as the OK button.
	 */
	public void doDefaultButtonAction(ActionEvent ae) {
		doOKButtonAction(ae);
	}

	@Override
	public Component getViewComponent() {
		return getPanel();
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public void setEditable(boolean editable) {
		// no-op
	}

	public View getView() {
		return this;
	}

	@Override
	protected void init() {

	}

	/**
	 * Row 0 of okCanelPanel gets a full-width separator and row 1 the right-aligned OK and Cancel
	 * buttons, 6 pixels apart.
	 */
	private void createButtonPanel() {
		// Ok and Cancel Button
		ButtonLayout buttonLayout = new ButtonLayout();
		buttonLayout.setOrientation(SwingUtilities.HORIZONTAL);
		buttonLayout.setAnchor(SwingUtilities.EAST);
		buttonLayout.setHgap(6);
		JPanel buttonPanel = new JPanel(buttonLayout);
		ok_btn = new JButton(rb.getString("ExportModelsChooser.okBtn.txt")); //$NON-NLS-1$
		cancel_btn = new JButton(rb.getString("ExportModelsChooser.cancelBtn.txt")); //$NON-NLS-1$
		buttonPanel.add(Box.createHorizontalStrut(30));
		buttonPanel.add(ok_btn);
		buttonPanel.add(cancel_btn);
		GridBag.addTo(okCanelPanel, new JSeparator(), 0, 0, 1, 1, 1, 1, GridBagConstraints.SOUTH,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 9, 0));
		GridBag.addTo(okCanelPanel, buttonPanel, 0, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 9, 9, 9));

	}

	/**
	 * Grid layout: row 0 is the scrolled tree across both columns, row 1 is the label and the name
	 * field, and row 2 is the button panel across both columns.
	 */
	private void constructUI() {

		panel = new JPanel();
		okCanelPanel = new JPanel();
		createButtonPanel();
		dataSetLabel = new JLabel(rb.getString("ExportModelsChooser.catname.txt")); //$NON-NLS-1$
		JScrollPane drillDownScroll = new JScrollPane(drillDownComponent);
		// Fixes the scroll pane's preferred size at its current computed value, so later changes
		// to the tree's contents do not change the size the layout asks for.
		drillDownScroll.setPreferredSize(drillDownScroll.getPreferredSize());
		GridBag.addTo(panel, drillDownScroll, 0, 0, 2, 1, 1, 0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5));

		GridBag.addTo(panel, dataSetLabel, 0, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 0));
		GridBag.addTo(panel, dataSetName, 1, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5));
		GridBag.addTo(panel, okCanelPanel, 0, 2, 2, 1, 1, 0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5));

	}

	private JPanel getPanel() {
		return panel;
	}

	@Override
	public Object select(ActionEvent ae, String title, Object currentValue) {
		BusyStateIndicator.setBusy(true);
		// Clearing the selection and then reapplying selectionPath makes the tree show the last
		// accepted choice, not a node left selected before a cancel.
		drillDownComponent.resetSelection();

		drillDownComponent.setSelection(selectionPath);

		isOKClicked = false; // reset to avoid previous value to ensure it is false in case of cancel

		BusyStateIndicator.setBusy(false);
		ae.getSource();
		// The dialog is reparented only when the ancestor is a Frame or a Dialog; any other
		// ancestor leaves the earlier parent in place.
		Window parent = SwingUtil.getWindowAncestor((Component) ae.getSource());
		if (parent instanceof Frame) {
			setParent((Frame) parent);
		} else if (parent instanceof Dialog) {
			setParent((Dialog) parent);
		}

		show();
		Object[] selectedValues = null;

		// Example: the user selects libref MYLIB, keeps the default name and presses OK; the
		// result is {"MYLIB", "cust_repo"} and MYLIB becomes the new selectionPath.
		if (isOKClicked) {

			selectionPath = value.toString();
			selectedValues = new Object[] { value.toString(), dataSetName.getText() };

		} else {
			// On cancel, value goes back to the last accepted path, or to empty if there is none,
			// and an empty array is returned.
			value = new StringBuffer(selectionPath == null ? "" : selectionPath); //$NON-NLS-1$
			selectedValues = new Object[0];
		}

		return selectedValues;
	}

	@Override
	public void dataSelectionChanged(TreeNode newSelection) {

		// The cast requires every node the tree reports to be a LibraryTreeNode.
		LibraryTreeNode ltNode = (LibraryTreeNode) newSelection;
		if (ltNode.getNodeType() == LibraryTreeNode.NODE_TYPE_LIBREF) {
			ok_btn.setEnabled(true);
			// A new buffer replaces the old one, so value holds only the name of the most recent
			// libref node.
			value = new StringBuffer(ltNode.toString());
			isLibraryNodeSelected = true;

		} else {
			ok_btn.setEnabled(false);
			isLibraryNodeSelected = false;
		}

	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	public void setDrillDownLevel(int nodeType) {
		drillDownComponent.setDrillDownLevel(nodeType);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void drillDownLevelReached(TreeNode newSelection) {
	}
}
