/*
 * Wizard page where the user drills down a library tree to a dataset and, on Next, turns that
 * choice into a data specification the wizard keeps. The tree is built on the first init and again
 * only when the session's environment changes. Listeners on the tree keep the path from the
 * selected node to the root in a shared list. The Next button, the View button and the label are
 * enabled only while that path is exactly the chooser's drill-down depth. View opens a modal table
 * viewer on the selected dataset. Cancel deletes the project and data specification the wizard
 * holds.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.view;

import com.ralnoro.analytics.forecasting.client.api.ForecastingMissingMetadataException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TableMetaData;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.DataSelectionListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryListDrillDown;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryModelHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryTableDrillDown;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryTreeNode;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardDefaultAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.tableviewer.TableviewerComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.tableviewer.TableviewerModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.TimerLog;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;

public class DataSetPage extends WizardPage {
	private javax.swing.JTextField selectedDataset;
	private javax.swing.JButton viewButton;

	private LibraryTableDrillDown datasetChooser;
	private WizardDefaultAction setupWizard;
	/**
	 * Tree nodes of the current selection, from the selected node at index 0 up to the root;
	 * getSelectedValues reads it in reverse.
	 */
	private ArrayList nodeList;
	private DataSpecificationHolder dataSpecHolder;
	private ForecastingSessionHolder forecastingSessionHolder;

	private AncestorListener ancestorListener;
	private TreeSelectionListener treeSelectionListener;
	private DataSelectionListener dataSelectionListener;
	private ActionListener actionListener;
	private MouseAdapter mouseAdapter;

	/**
	 * Environment name the chooser was last built for; null until the first build, or while the
	 * session cannot report one.
	 */
	private String oldEnv = null;

	/**
	 * Static and loaded lazily in the constructor, so every instance shares one bundle.
	 */
	private static ResourceBundle rb;
	/**
	 * Metadata of the dataset last accepted by Next; used to skip a new data specification when
	 * the same dataset is chosen again.
	 */
	private TableMetaData tableMetaData;

	private static Logger logger = Logger.getLogger(DataSetPage.class.getName());

	private JLabel selected_label;

	public DataSetPage(ForecastingSessionHolder sessionHolder) {

		forecastingSessionHolder = sessionHolder;

		if (rb == null) {
			rb = ResourceBundle
					.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");
		}

		// Moves focus to the chooser when it is added to a displayed hierarchy.
		ancestorListener = new AncestorListener() {
			public void ancestorAdded(AncestorEvent event) {
				datasetChooser.grabFocus();
			}

			public void ancestorMoved(AncestorEvent event) {
			}

			public void ancestorRemoved(AncestorEvent event) {
			}
		};

		// Enables View only for a non-empty selection whose path is the full drill-down depth;
		// shallower nodes leave it disabled.
		treeSelectionListener = new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				if (((JTree) e.getSource()).isSelectionEmpty() == false) {
					String[] selectedValues = getSelectedValues();
					if (selectedValues != null
							&& selectedValues.length == datasetChooser
									.getDrillDownLevel()) {
						viewButton.setEnabled(true);
					}
					else {
						viewButton.setEnabled(false);
					}
				}
				else {
					viewButton.setEnabled(false);
				}
			}
		};

		// Same depth check as the tree listener, but it also toggles the label; a double click
		// then tries to advance as if Next were pressed.
		mouseAdapter = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (((JTree) e.getSource()).isSelectionEmpty() == false) {
					String[] selectedValues = getSelectedValues();
					if (selectedValues != null
							&& selectedValues.length == datasetChooser
									.getDrillDownLevel()) {
						viewButton.setEnabled(true);
						selected_label.setEnabled(true);
					}
					else {
						viewButton.setEnabled(false);
						selected_label.setEnabled(false);
					}
				}
				else {
					viewButton.setEnabled(false);
					selected_label.setEnabled(false);
				}
				// Double click is mapped to next
				if (e.getClickCount() == 2) {
					String[] selectedValues = getSelectedValues();
					if (selectedValues != null) {
						next(setupWizard);
					}
				}
			} // end of mouse clicked
		};

		dataSelectionListener = new DataSelectionListener() {
			public void dataSelectionChanged(TreeNode node) {

				// This first check reads nodeList from the previous selection, because the list is
				// rebuilt for the new node only below.
				if (datasetChooser.getTreeSource().isSelectionEmpty() == false) {
					String[] selectedValues = getSelectedValues();
					if (selectedValues != null
							&& selectedValues.length > datasetChooser
									.getDrillDownLevel()) {
						viewButton.setEnabled(true);
						setupWizard.enableNextButton(true);
						 selected_label.setEnabled(true);
					}
					else {
						viewButton.setEnabled(false);
						setupWizard.enableNextButton(false);
						 selected_label.setEnabled(false);
					}
				}
				else {
					viewButton.setEnabled(false);
					setupWizard.enableNextButton(false);
					selected_label.setEnabled(false);
				}

				// Walks parent links to the root so nodeList ends with the root node.
				nodeList = new ArrayList();
				while (node != null) {
					nodeList.add(node);
					node = node.getParent();
				}
				String[] selectedValues = getSelectedValues();
				if (selectedValues != null
						&& selectedValues.length == datasetChooser
								.getDrillDownLevel()) {

					// The path's second and third entries are shown as "library::member", e.g.
					// ["srv","LIB","TABLE"] shows "LIB::TABLE".
					selectedDataset.setText(selectedValues[1] + "::"
							+ selectedValues[2]);
					viewButton.setEnabled(true);
					setupWizard.enableNextButton(true);
					 selected_label.setEnabled(true);

				}
				else {
					selectedDataset.setText("");
				}
			}

			// Reaching the last tree level advances the wizard, but only when the stored path has
			// exactly the drill-down depth.
			public void drillDownLevelReached(TreeNode node) {
				String[] selectedValues = getSelectedValues();
				if (selectedValues != null
						&& selectedValues.length == datasetChooser
								.getDrillDownLevel()) {
					next(setupWizard);
				}
			}

		};

		// Shows the selected dataset in a modal viewer; the name passed to the model is the second
		// and third path entries joined by a dot.
		actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				setCursorBusy(true);
				String[] selectedValues = getSelectedValues();
				String datasetName = selectedValues[1] + "."
						+ selectedValues[2];
				if (datasetName != null && forecastingSessionHolder != null) {
					try {
						// Get the table meta data
						TableMetaData metadata = forecastingSessionHolder
								.getTableMetaData(selectedValues[1],
										selectedValues[2]);

						// Populate the data in table model object
						TableviewerModel model = new TableviewerModel(
								forecastingSessionHolder, metadata, datasetName);
						model.refresh();

						// Show matrix panel here
						TableviewerComponent tableviewerComponent = new TableviewerComponent(
								model);
						// The cursor is reset before the modal view opens, since that call does
						// not return until the viewer is closed.
						setCursorBusy(false);
						new ModalViewAction(tableviewerComponent)
								.actionPerformed(ae);
					}
					catch (Exception e) {
						setCursorBusy(false);
						// The shared handler gets the first chance; only if it declines is an
						// error dialog shown with the root cause's message.
						if (ApplicationErrorHandler.handleException(e)) {
						}
						else {
							GenericOptionPane
									.showErrorDialog(
											ApplicationErrorHandler.getRootCause(e)
													.getLocalizedMessage(),
											rb
													.getString("SetForecastingOptionsCard.message.title.txt"),
											e);
						}
					}
				}
			}
		};

	}

	/**
	 * Needs forecastingSessionHolder to be set, since the library helper receives it first.
	 */
	private void initComponents() {
		LibraryModelHelper.setSessionHolder(forecastingSessionHolder);

		String selectionPath = null;
		String newEnv = null;
		try {
			newEnv = forecastingSessionHolder.getCurrentEnvironmentName();
			selectionPath = forecastingSessionHolder
					.getCurrentLogicalServerName();
		}
		catch (ForecastingSessionException e1) {
			// A failure leaves both the environment and the selection path null; the chooser is
			// then rebuilt on every init until an environment is known.
			e1.printStackTrace();
		}
		// Rebuild the chooser only when the environment has changed
		if (oldEnv == null || !oldEnv.equals(newEnv)) {
			oldEnv = newEnv;

			// A fresh chooser means any earlier selection path is discarded.
			nodeList = new ArrayList();
			datasetChooser = new LibraryTableDrillDown(
					LibraryListDrillDown.SELECT_DATASETS);
			datasetChooser.setSelection(selectionPath);
			datasetChooser.setDrillUpLevel(LibraryTreeNode.NODE_TYPE_SERVER);
			datasetChooser.addAncestorListener(ancestorListener);
			datasetChooser.addLibraryDrillDownListener(treeSelectionListener);
			datasetChooser.setPreferredSize(getDataSetChooserSize());

			selectedDataset = new javax.swing.JTextField();

			datasetChooser.registerMouseListener(mouseAdapter);
			datasetChooser.addSelectionListener(dataSelectionListener);
			selectedDataset.setEditable(false);
			viewButton = new javax.swing.JButton();
			Util
					.configureMnemonicForButton(viewButton,
							rb.getString("DataSetCard.viewButton.label.txt"));
			viewButton.setEnabled(false);

			viewButton.addActionListener(actionListener);
			layoutComponents();
		}
	}

	/**
	 * Clears the page before re-adding, so rebuilding for a new environment does not stack
	 * components. The chooser fills three columns above one row of label, stretching text field
	 * and View button.
	 */
	private void layoutComponents() {
		this.removeAll();
		this.selected_label = new javax.swing.JLabel(rb
				.getString("DataSetCard.selectedDataset.label.txt"));
		GridBag.addTo(this, datasetChooser, 0, 0, 3, 3, 1.0, 1.0, new Insets(0,
				0, 3, 0));
		GridBag.addTo(this, selected_label, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 3));
		GridBag.addTo(this, selectedDataset, 1, 3, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 1));
		GridBag.addTo(this, viewButton, 2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE);
	}

	/**
	 * Returns the path names from root to selected node, or null unless nodeList holds exactly the
	 * drill-down level's count of nodes. With level 3 and nodeList [leaf, parent, root] the result
	 * is ["root","parent","leaf"]; with four nodes it is null.
	 */
	private String[] getSelectedValues() {
		String[] values = null;
		int level = datasetChooser.getDrillDownLevel();

		if (nodeList != null && nodeList.size() == level) {
			values = new String[level];
			int j = 0;
			for (int i = level - 1; i >= 0; i--) {
				values[j] = ((TreeNode) nodeList.get(i)).toString();
				j++;
			}
		}
		return values;
	}

	@Override
	public void init(WizardDefaultAction wizard) {
		this.setupWizard = wizard;
		this.setTitle(2, 8);

		// The constructor may receive null, so the wizard's holder is used instead before the
		// components are built.
		if (forecastingSessionHolder == null) {
			forecastingSessionHolder = wizard.getForecastingSessionHolder();
		}
		initComponents();

		dataSpecHolder = wizard.getDataSpecificationHolder();
		// Without a data specification in the wizard, the cached metadata is dropped so Next
		// builds a new one.
		if (dataSpecHolder == null) {
			tableMetaData = null;
		}

		wizard.setHelpContent("fsapp_projwizdata", null);
		wizard.init(7);

		// Restores button state for a selection that survived from an earlier visit to this page.
		String[] selectedValues = getSelectedValues();
		if (selectedValues != null
				&& selectedValues.length == datasetChooser
						.getDrillDownLevel()) {

			viewButton.setEnabled(true);
			setupWizard.enableNextButton(true);
			 selected_label.setEnabled(true);

		}
		else {
			viewButton.setEnabled(false);
			setupWizard.enableNextButton(false);
			 selected_label.setEnabled(false);
		}
	}

	/**
	 * Advances only when updateProperties accepts the selection; the elapsed time is logged under
	 * the page's activity text.
	 */
	@Override
	public void next(WizardDefaultAction wizard) {
		TimerLog tlog = TimerLog.getTimerLog(logger);
		tlog.startTimer();
		setCursorBusy(true);
		if (updateProperties(wizard) == true) {
			wizard.next(-1);
		}
		setCursorBusy(false);
		tlog.stopTimer(rb.getString("DataSetCard.activity.txt"));
	}

	/**
	 * Returns true when a full-depth dataset is selected and, if it differs from the cached one, a
	 * new data specification was created. It returns false with no selection, with missing
	 * metadata, or after any other forecasting error, which is reported here.
	 */
	private boolean updateProperties(WizardDefaultAction wizard) {
		boolean isValid = false;
		if (forecastingSessionHolder != null) {
			String[] selectedValues = getSelectedValues();
			if (selectedValues != null
					&& selectedValues.length == datasetChooser
							.getDrillDownLevel()) {
				isValid = true;

				try {

					try {
						// Metadata is fetched again only when nothing is cached or the library or
						// member name differs from the selection; otherwise the existing data
						// specification is kept.
						if (tableMetaData == null
								|| tableMetaData.getLibname().compareTo(
										selectedValues[1]) != 0
								|| tableMetaData.getMemname().compareTo(
										selectedValues[2]) != 0) {
							tableMetaData = forecastingSessionHolder
									.getTableMetaData(selectedValues[1],
											selectedValues[2]);
							if (tableMetaData != null) {
								// The member name plus the current time in milliseconds gives each
								// new data specification its own name.
								String dataSpecName = tableMetaData.getMemname()
										+ "_"
										+ System.currentTimeMillis();
								// The previous data specification is deleted before the new one
								// replaces it; a failed delete is ignored so creation still goes
								// ahead.
								if (dataSpecHolder != null) {
									try {
										forecastingSessionHolder
												.deleteDataSpecification(dataSpecHolder
														.getSystemName());
									}
									catch (ForecastingSessionException e) {
										// ok
									}
								}
								dataSpecHolder = forecastingSessionHolder
										.createDataSpecification(tableMetaData
												.getLibname(), tableMetaData
												.getMemname(), dataSpecName);
								// The wizard gets the new holder so later pages and cancel can
								// reach it.
								wizard.setDataSpecificationHolder(dataSpecHolder);
								isValid = true;
							}
							else {
								setCursorBusy(false);
								String[] args = { selectedValues[1] + "."
										+ selectedValues[2] };
								String msg = MessageFormat
										.format(
												rb
														.getString("DataSetCard.tableMetaData.null.txt"),
												args);
								GenericOptionPane.showMessageDialog(
										SwingUtilities
												.getWindowAncestor(DataSetPage.this),
										msg,
										rb
												.getString("Wizard.errorDialog.title.txt"),
										JOptionPane.ERROR_MESSAGE);
								isValid = false;
								return isValid;

							}
						}
					}
					catch (ForecastingException e) {
						Throwable root = ApplicationErrorHandler.getRootCause(e);
						// Missing metadata returns false without a dialog here; any other cause
						// goes on to the outer handler.
						if (root instanceof ForecastingMissingMetadataException) {
							tableMetaData = null;
							isValid = false;
						}
						else {
							throw e;
						}
					}

				}
				catch (ForecastingException e) {
					setCursorBusy(false);
					if (ApplicationErrorHandler.handleException(e)) {
					}
					else {
						showMessageDialog(e);
					}
					isValid = false;
				}
			}
		}
		return isValid;
	}

	@Override
	public void back(WizardDefaultAction wizard) {
		wizard.back(-1);
	}

	@Override
	public void cancel(WizardDefaultAction wizard) {
		setCursorBusy(true);

		if (forecastingSessionHolder != null) {
			ForecastingProjectHolder projectHolder = wizard
					.getForecastingProjectHolder();
			DataSpecificationHolder currentDataSpecHolder = wizard
					.getDataSpecificationHolder();
			// The inner finally tries to delete the data specification even when deleting the
			// project throws; either failure ends in a dialog, and the wizard is still cancelled.
			try {
				try {
					if (projectHolder != null) {
						forecastingSessionHolder.deleteProject(projectHolder
								.getSystemName(), false);
					}
				}
				finally {
					if (currentDataSpecHolder != null) {
						forecastingSessionHolder
								.deleteDataSpecification(currentDataSpecHolder
										.getSystemName());
					}
				}
			}
			catch (ForecastingException e) {
				e.printStackTrace();
				setCursorBusy(false);
				showMessageDialog(e);
			}
		}
		setCursorBusy(false);
		wizard.cancel();
	}

	// add the page identity here
	@Override
	public String getStepIdentitiy() {
		return rb.getString("DataSetCard.header.txt");
	}

	/**
	 * Needs the page to be inside a window, since the cursor is set on the window ancestor.
	 */
	private void setCursorBusy(boolean busy) {
		Window parent = SwingUtilities.getWindowAncestor(this);

		if (busy) {
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		else {
			parent.setCursor(Cursor.getDefaultCursor());
		}

	}

	/**
	 * Integer division of the screen size: a 1920x1080 screen gives 640 wide by 72 high.
	 */
	private Dimension getDataSetChooserSize() {
		Dimension screen = ScreenSettings.getScreenSize();
		int height = screen.height * 1 / 15;
		int width = screen.width * 1 / 3;

		return new Dimension(width, height);
	}

	/**
	 * Shows a table's member label in a wrapped, read-only text area; selectedDataset must already
	 * exist when it is constructed, since its font is copied.
	 */
	class MetaDataPanel extends JPanel {
		private JTextArea description = new JTextArea(4, 15);

		public MetaDataPanel() {
			description.setLineWrap(true);
			description.setWrapStyleWord(true);
			description.setEditable(false);
			description.setBackground(UIManager.getColor("control"));
			description.setFont(selectedDataset.getFont());
			Insets insets = new Insets(0, 5, 5, 0);
			GridBag
					.addTo(this, description, 0, 0, 1, 1, 1.0, 1.0, insets);
		}

		public void setTableMetaData(TableMetaData tableMetaData) {
			if (tableMetaData != null) {
				description.setText(tableMetaData.getMemlabel().trim());
			}
		}

	}

}
