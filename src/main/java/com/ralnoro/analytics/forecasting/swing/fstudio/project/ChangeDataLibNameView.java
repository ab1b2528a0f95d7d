/*
 * Presents a dataset chooser that points the current project's data specification at a different
 * library and dataset. It can also preview the chosen table and, when the project reports changed
 * data, offer an update-data dialog. The chooser's listeners keep the button and label states in
 * sync with the tree. The data-selection callback also rebuilds nodeList, the selected node's
 * ancestor chain. getSelectedValues turns that chain into a root-first array, and its elements 1
 * and 2 are passed on as the library and dataset names. Committing happens through the OK button,
 * a double-click or reaching the drill-down level, and every route calls doOkButtonAction.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationMissingAdjustmentsException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationMissingAuxiliaryException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationMissingInputsException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TableMetaData;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.DataSelectionListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryModelHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryTableDrillDown;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryTreeNode;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.UpdateDataDialog;
import com.ralnoro.analytics.forecasting.swing.fstudio.tableviewer.TableviewerComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.tableviewer.TableviewerModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;

/**
 * The Cancel and OK handlers cast the enclosing window to JDialog, so this view has to be shown
 * inside a JDialog.
 */
public class ChangeDataLibNameView extends AbstractView {

	/**
	 * The chooser's drill-down level sets how many path elements make up a complete selection;
	 * getSelectedValues returns an array only for a path of exactly that length.
	 */
	private LibraryTableDrillDown datasetChooser;
// instance variables
	private ArrayList nodeList;
	/**
	 * The session holder is also handed to LibraryModelHelper in the constructor, before the
	 * chooser tree is created.
	 */
	private ForecastingSessionHolder sessionHolder;
	private ForecastingProjectHolder projectHolder;
	private JPanel mainPanel;
// view and ok OK buttons
	private JButton viewButton;
	private JButton btnOK;
	private JButton btnCancel;
// selected dataset display area
	private JLabel selected_label;
	/**
	 * This field is read-only and shows the chosen path as "library::dataset", or is empty when
	 * the selection is incomplete.
	 */
	private JTextField selectedDataset;

		//  Load localizable information
	private static ResourceBundle rb = ResourceBundle.getBundle(
				"com.ralnoro.analytics.forecasting.swing.fstudio.project.resources");

	/**
	 * The holders must be assigned before createUI, because createUI reads sessionHolder.
	 * registerListeners must run after it, since it attaches to the buttons and chooser that
	 * createUI creates.
	 */
	public ChangeDataLibNameView(ForecastingSessionHolder sessionHolder, ForecastingProjectHolder projectHolder)
	{
		this.projectHolder = projectHolder;
		this.sessionHolder = sessionHolder;
		LibraryModelHelper.setSessionHolder(this.sessionHolder);
		createUI();
		registerListeners();
	}

	//  Main Panel layout

	private void createUI()
	{
		mainPanel = new JPanel(new BorderLayout(3,1));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(9,9,9,9));
		btnOK = new JButton(rb.getString("ChangeDataLibNameView.okbtn.txt"));
		btnCancel = new JButton(rb.getString("ChangeDataLibNameView.cancelbtn.txt"));
		// OK and View stay disabled until a full-depth selection enables them.
		btnOK.setEnabled(false);
		viewButton = new JButton();
		Util.configureMnemonicForButton(viewButton, rb.getString("ChangeDataLibNameView.label.txt"));
		viewButton.setEnabled(false);

		// The View action builds a dotted name from the selected library and dataset, fetches that
		// table's metadata, refreshes a viewer model and opens the viewer through ModalViewAction.
		viewButton.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent ae){
					setCursorBusy(true);
					String[] selectedValues = getSelectedValues();
					// For values {"A","LIB","DS"}, the name becomes "LIB.DS"; the char '.' is
					// joined by string concatenation.
					String dsName= selectedValues[1] +'.'+selectedValues[2];
						if (dsName != null && sessionHolder != null) {
							try {
								TableMetaData tableMetaData = sessionHolder.getTableMetaData(selectedValues[1],selectedValues[2]);
								TableviewerModel model = new TableviewerModel(sessionHolder,tableMetaData, dsName);
									model.refresh();
								TableviewerComponent tableviewerComponent = new TableviewerComponent(model);
									// The busy cursor is cleared before the viewer opens, and
									// again in the catch, so a wait cursor is never left on.
									setCursorBusy(false);
								new ModalViewAction(tableviewerComponent).actionPerformed(ae);
							} catch (Exception e) {
									setCursorBusy(false);
									// The root cause's message is shown only when
									// ApplicationErrorHandler reports that it did not handle the
									// exception itself.
									if (!ApplicationErrorHandler.handleException(e)) {
										GenericOptionPane.showErrorDialog
											(ApplicationErrorHandler.getRootCause(e).getLocalizedMessage(),
												rb.getString("SetForecastingOptionsCard.message.title.txt"),
												e);
									}

							}
						}
				}
			}
				);

		selected_label = new JLabel(rb.getString("ChangeDataLibNameView.selectedDataset.label.txt"));
		selected_label.setEnabled(false);
		selectedDataset = new JTextField();
		selectedDataset.setEditable(false);

		datasetChooser = new LibraryTableDrillDown(LibraryTableDrillDown.SELECT_DATASETS);

		// An empty path is the fallback used when the logical server name cannot be read.
		String selectionPath = "";
		try {
			selectionPath = sessionHolder.getCurrentLogicalServerName();
		} catch (ForecastingSessionException e) {
			// Continue - we will just default to letting user browse all
		}

		datasetChooser.setSelection(selectionPath);

		datasetChooser.setDrillUpLevel(LibraryTreeNode.NODE_TYPE_SERVER);
		// For a 1920x1080 screen the chooser size is 960 wide and 1080/3+50 = 410 high; both use
		// integer division.
		datasetChooser.setPreferredSize(getDataSetChooserSize());

		layoutComponents();
	}

		/**
		 * Sets the cursor to busy (wait) or default as needed.
		 * @param busy True to turn on busy cursor.
		 */

	private void setCursorBusy(boolean busy){
		// The cursor is set on the window holding the View button; this method is only called from
		// that button's action, when the button is already showing in a window.
		Window parent = SwingUtilities.getWindowAncestor(viewButton);
		if (busy){
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		} else {
			parent.setCursor(Cursor.getDefaultCursor());
		}
	}

	private void layoutComponents() {

		Box headerBox = Box.createHorizontalBox();
		headerBox.add(new JLabel(rb.getString("ChangeDataLibNameView.header.txt")));
		headerBox.add(Box.createHorizontalGlue());
		mainPanel.add(headerBox, BorderLayout.NORTH);

		mainPanel.add(datasetChooser, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new ButtonLayout(3, 0, 6, 0));
		buttonPanel.add(btnOK);
		buttonPanel.add(btnCancel);

		JPanel bottomPanel = new JPanel();

		Box selected_box = Box.createHorizontalBox();
		selected_box.add(selected_label);
		selected_box.add(Box.createHorizontalStrut(3));
		selected_box.add(selectedDataset);
		selected_box.add(Box.createHorizontalStrut(3));
		selected_box.add(viewButton);
		selected_box.add(Box.createHorizontalGlue());

		GridBag.addTo(bottomPanel, selected_box, 0, 0, 1, 1, 1.0, 0.0, new Insets(3,0,9,0));
		GridBag.addTo(bottomPanel, new JSeparator(), 0, 1, 1, 1, 1.0, 0.0, new Insets(0,0,9,0));
		GridBag.addTo(bottomPanel, buttonPanel, 0, 2, 1, 1, 1.0, 0.0);

		mainPanel.add(bottomPanel, BorderLayout.SOUTH);
	}

	private Dimension getDataSetChooserSize() {
		Dimension size = ScreenSettings.getScreenSize();
		int height = size.height * 1 / 3 + 50;
		int width = size.width * 1 / 2;
		return new Dimension(width, height);
	}

	/**
	 * Three separate listeners (tree selection, mouse click and data selection) each recompute
	 * whether OK and View may be enabled.
	 */
	private void registerListeners() {

		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doOkButtonAction(e);
			}
		});

		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel disposes the dialog without changing the data specification.
				JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) e.getSource());
				dialog.dispose();
			}
		});

		datasetChooser.addAncestorListener(new AncestorListener() {
			public void ancestorAdded(AncestorEvent event) {
				// Set focus on the first element of the new data set upon loading of choose data set dialog
				datasetChooser.grabFocus();
			}

			public void ancestorMoved(AncestorEvent event) {
			}

			public void ancestorRemoved(AncestorEvent event) {
			}
		});

		// getSelectedValues reads the node list last stored by dataSelectionChanged, not the path
		// carried by this event. Because of that, this listener only enables or clears the buttons
		// and never fills the text field.
		datasetChooser.addLibraryDrillDownListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {

				if (!((JTree) e.getSource()).isSelectionEmpty()){
					String[] selectedValues = getSelectedValues();
					if (selectedValues != null && selectedValues.length == datasetChooser.getDrillDownLevel())
					{
						viewButton.setEnabled(true);
						btnOK.setEnabled(true);
					} else {
						selected_label.setEnabled(false);
						selectedDataset.setText("");
						viewButton.setEnabled(false);
						btnOK.setEnabled(false);
					}
				} else {
					selected_label.setEnabled(false);
					selectedDataset.setText("");
					viewButton.setEnabled(false);
					btnOK.setEnabled(false);
				}
			}
		});

		datasetChooser.registerMouseListener(new MouseAdapter(){
			public void mouseClicked(java.awt.event.MouseEvent e){
				if (!((JTree) e.getSource()).isSelectionEmpty()){
					String[] selectedValues = getSelectedValues();
					if (selectedValues != null && selectedValues.length == datasetChooser.getDrillDownLevel())
					{
						viewButton.setEnabled(true);
						btnOK.setEnabled(true);
					} else {
						selected_label.setEnabled(false);
						selectedDataset.setText("");
						viewButton.setEnabled(false);
						btnOK.setEnabled(false);
					}
				} else {
					selected_label.setEnabled(false);
					selectedDataset.setText("");
					viewButton.setEnabled(false);
					btnOK.setEnabled(false);
				}

				// A double-click commits once a complete selection exists, since a non-null result
				// implies the full drill-down length. It passes a null event, so doOkButtonAction
				// falls back to mainPanel to find its dialog.
				if (e.getClickCount() == 2){
					String[] selectedValues = getSelectedValues();
					if (selectedValues != null){
						doOkButtonAction(null);
					}
				}
			}
		});

		datasetChooser.addSelectionListener(new DataSelectionListener() {

			public void dataSelectionChanged(TreeNode node) {
				if (!datasetChooser.getTreeSource().isSelectionEmpty()){
					String[] selectedValues = getSelectedValues();
					if (selectedValues != null && selectedValues.length > datasetChooser.getDrillDownLevel())
					{
						viewButton.setEnabled(true);
						btnOK.setEnabled(true);
					} else {
						selected_label.setEnabled(false);
						selectedDataset.setText("");
						viewButton.setEnabled(false);
						btnOK.setEnabled(false);
					}
				} else {
					selected_label.setEnabled(false);
					selectedDataset.setText("");
					viewButton.setEnabled(false);
					btnOK.setEnabled(false);
				}

				// The walk climbs from the selected node through getParent to the root and stores
				// the deepest node first. For root A, then B, then selected C, nodeList becomes
				// [C, B, A].
				nodeList = new ArrayList();
				while (node != null) {
					nodeList.add(node);
					node = node.getParent();
				}
				// The values are recomputed from the new list. With drill-down level 3 and the
				// list above, they are {"A","B","C"} and the field shows "B::C".
				String[] selectedValues = getSelectedValues();
				if (selectedValues != null && selectedValues.length == datasetChooser.getDrillDownLevel())
				{
					selected_label.setEnabled(true);
					selectedDataset.setText(selectedValues[1] + "::" + selectedValues[2]);
					viewButton.setEnabled(true);
					btnOK.setEnabled(true);
				} else {
					selected_label.setEnabled(false);
					selectedDataset.setText("");
					viewButton.setEnabled(false);
					btnOK.setEnabled(false);
				}
			}

			// Reaching the drill-down level with a complete path commits right away, just as
			// pressing OK does.
			public void drillDownLevelReached(TreeNode node) {
				String[] selectedValues = getSelectedValues();
				if (selectedValues != null && selectedValues.length == datasetChooser.getDrillDownLevel()){
					doOkButtonAction(null);
				}
			}

		});

	}

	/**
	 * The node list is reversed into root-first strings using each node's toString. The method
	 * returns null when no selection has been recorded yet or when the stored path length differs
	 * from the drill-down level.
	 */
	private String[] getSelectedValues() {
		int level = datasetChooser.getDrillDownLevel();
		if (nodeList != null && nodeList.size() == level){
			String[] values = new String[level];
			int j=0;
			// j counts upward while i counts down from level-1. For [C, B, A] this writes
			// values[0]="A", values[1]="B" and values[2]="C".
			for (int i = level - 1; i >=0; --i) {
				values[j] = ((TreeNode) nodeList.get(i)).toString();
				j++;
			}
			return values;
		} else {
			return null;
		}
	}

	private void doOkButtonAction(ActionEvent e){

		boolean diagnoseMust;
		boolean structureChanged;
		boolean isDataChangedSinceLastForecast;


		// Double-click and drill-down pass no event; fall back to the view's own panel
		Component source = (e != null) ? (Component) e.getSource() : mainPanel;
		// The source component's window must be a JDialog; this is the same dialog that is later
		// disposed.
		JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(source);
		dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		String[] selectedValues = getSelectedValues();

		DataSpecificationHolder dataSpec = null;
		try {

			dataSpec = projectHolder.getDataSpecificationHolder();
			// The library and dataset names are changed first. If that throws a
			// ForecastingException, the cursor is reset, a warning is shown unless the handler
			// consumed it, and the method returns with the dialog still open.
			dataSpec.changeLibraryAndDataSetNames(selectedValues[1], selectedValues[2]);

			// Java requires the flags to be definitely assigned before their use below. Because
			// the catch returns, only this path reaches that use.
			diagnoseMust = false;
			structureChanged = false;
			isDataChangedSinceLastForecast = false;

		} catch (ForecastingException e1) {
			dialog.setCursor(Cursor.getDefaultCursor());
			if (!ApplicationErrorHandler.handleException(e1)) {

				GenericOptionPane.showMessageDialog(dialog,
							ApplicationErrorHandler.getRootCause(e1).getLocalizedMessage(),
							rb.getString("ChangeDataLibNameView.errorDialog.title.txt"),
							JOptionPane.WARNING_MESSAGE);
			}
			return;
		}


		try {
			// When isNewDataAvailable fails, the root cause decides the outcome. Any of the three
			// missing-data exceptions sets diagnoseMust; any other DataSpecificationException sets
			// structureChanged; both cases count as changed data. Any other root cause leaves all
			// flags false, so the dialog simply closes. Because the missing-data types are tested
			// first, they would take precedence if they are subtypes of
			// DataSpecificationException.
			isDataChangedSinceLastForecast = projectHolder.isNewDataAvailable();
		} catch (ForecastingProjectException e1 )
		{
				Throwable rootCause = ApplicationErrorHandler.getRootCause(e1);

                if (rootCause instanceof DataSpecificationMissingInputsException
                    || rootCause instanceof DataSpecificationMissingAuxiliaryException
                    || rootCause instanceof DataSpecificationMissingAdjustmentsException )
                {
                    diagnoseMust = true;
                    isDataChangedSinceLastForecast = true;
                }
                else if (rootCause instanceof DataSpecificationException)
                {
                    isDataChangedSinceLastForecast = true;
                    structureChanged = true;
                }
            }

		dialog.setCursor(Cursor.getDefaultCursor());


		// When data changed, the chooser dialog closes and the user is asked whether to update.
		// Answering YES opens UpdateDataDialog, modal and parented to the chooser's owner, with
		// the two flags passed on.
		if (isDataChangedSinceLastForecast){
			// The owner is read before dispose and cast to Frame, so the chooser dialog must have
			// a Frame as its parent.
			Frame parent = (Frame)dialog.getParent();
			dialog.dispose();

			int option = GenericOptionPane.showConfirmDialog(dialog,
                           rb.getString("ChangeDataLibNameView.warning.message.txt"),
                           rb.getString("ChangeDataLibNameView.errorDialog.title.txt"),
                           JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);


			if (option == JOptionPane.YES_OPTION)
			{

				UpdateDataDialog    updateDataWindow ;
				updateDataWindow= new UpdateDataDialog(sessionHolder, projectHolder,
                                                               rb.getString("UpdateDataDialog.project.title"));

				updateDataWindow.setParent(parent);
				updateDataWindow.setModal(true);
				updateDataWindow.setDiagnoseMust(diagnoseMust);
				updateDataWindow.setStructureChanged(structureChanged);


				ModalViewAction      modalViewAction;
				modalViewAction= new ModalViewAction(updateDataWindow);
				modalViewAction.actionPerformed(e);
			}
		}
		else
		{
			// When nothing changed, the dialog is closed because the rename is already applied.
			dialog.dispose();
		}
	}

	/**
	 * The default-button action runs the same commit path as OK, using the event's source to find
	 * the dialog.
	 */
	public void doDefaultButtonAction(ActionEvent ae){
		doOkButtonAction(ae);
	}

	/**
	 * mainPanel is also the fallback source doOkButtonAction uses to find the dialog when no event
	 * is given.
	 */
	public java.awt.Component getViewComponent() {
		return mainPanel;
	}

	protected void doCustomSetEditable() {
	}

}
