/*
 * Shows the model repository list from ModelRepositoryView and, on OK, hands the chosen model
 * specifications to a model context picked once in the constructor: AllSeriesContext when adding
 * to all series, DefaultSeriesContext otherwise. The constructor builds an OK/Cancel/Help row,
 * puts it at the south of the inherited main panel in place of the inherited vertical button
 * panel, sizes the panel from the screen and then attaches the listeners. On OK the dialog is
 * hidden and only selected rows whose name appears in the inherited repoModelSpecNames array are
 * passed on. Cancel disposes the dialog.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.TableMergeSortDecorator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.AllSeriesContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.DefaultSeriesContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectFromModelListDialog extends ModelRepositoryView {
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");
	private JButton helpButton = new JButton(
			rb.getString("SelectFromModelListDialog.helpButton.txt"));

	private JButton okButton = new JButton(
			rb.getString("SelectFromModelListDialog.okButton.txt"));
	private JButton cancelButton = new JButton(
			rb.getString("SelectFromModelListDialog.cancelButton.txt"));
	/**
	 * Receives the filtered specification list when OK is pressed; it is fixed for the life of the
	 * dialog.
	 */
	private ModelContext _modelContext;
	private JPanel okcloseHelpPanel;
	private static Logger logger = Logger.getLogger(
			SelectFromModelListDialog.class.getName());

	public SelectFromModelListDialog(final ForecastingProjectHolder projectHolder,
			final ForecastableUnitHolder unitHolder, final boolean isAddModelToAllseriesMode) {

		super(projectHolder);

		if (isAddModelToAllseriesMode) {
			_modelContext = new AllSeriesContext(projectHolder, unitHolder);
		} else {
			// Per-series mode: builds the context for the given project and unit with the constant
			// value 20002.
			_modelContext = new DefaultSeriesContext(projectHolder, unitHolder,
					20002);
		}

		// The panel must exist before addHorizPanel reads the field and adds it to the main panel.
		createOkCloseHelpPanel();

		addHorizPanel();

		// Removing the inherited vertical buttons leaves the south row as the only set of dialog
		// buttons.
		removeVerticalPanel();

		getMainPanel().setPreferredSize(getViewSize());

		registerButtons();
	}

	/**
	 * Integer arithmetic with truncation gives 60% of the screen width and 65% of its height; a
	 * 1920x1080 screen yields 1152x702.
	 */
	private Dimension getViewSize() {
		Dimension size = ScreenSettings.getScreenSize();
		int height = (size.height * 65) / 100;
		int width = (size.width * 6) / 10;

		return new Dimension(width, height);
	}

	private void removeVerticalPanel() {
		getMainPanel().remove(getVerticalButtonPanel());
	}

	private void addHorizPanel() {
		getMainPanel().add(getokcloseHelpPanel(), BorderLayout.SOUTH);
	}

	private void createOkCloseHelpPanel() {
		okcloseHelpPanel = new JPanel();

		ButtonLayout buttonLayout = new ButtonLayout();
		buttonLayout.setOrientation(SwingConstants.HORIZONTAL);
		buttonLayout.setAnchor(3);
		buttonLayout.setHgap(10);

		JPanel buttonPanel = new JPanel(buttonLayout);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);

		// Row 0 holds a separator stretched across the full width, and row 1 holds the buttons,
		// right-aligned without stretching.
		GridBag.addTo(okcloseHelpPanel, new JSeparator(), 0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5));
		GridBag.addTo(okcloseHelpPanel, buttonPanel, 0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5));
	}

	private JPanel getokcloseHelpPanel() {
		return okcloseHelpPanel;
	}

	/**
	 * Left empty because this dialog attaches its listeners in registerButtons, which the
	 * constructor calls.
	 */
	@Override
	protected void registerButtonEvents() {
	}

	private void registerButtons() {
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) ae.getSource());
				// The window is only hidden here, not disposed as Cancel does, and it is hidden
				// before the specifications are added.
				dialog.hide();
				Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
				getMainPanel().setCursor(waitCursor);

				// Get selected rows from the table.
				int selectedIndices[] = getItemsTable().getSelectedRows();
				// Each selected row index is read from column 0 of the sorting table model, and
				// that cell is cast to a ModelSpecification.
				ArrayList modelSpecList = new ArrayList(selectedIndices.length);

				// When no repository names are loaded, nothing is added and the context is never
				// called; the cursor is still reset below.
				if (repoModelSpecNames != null) {
					for (int i = 0; i < selectedIndices.length; i++) {
						int index = selectedIndices[i];
						TableMergeSortDecorator decTableModel = (TableMergeSortDecorator) getItemsTable().getModel();
						ModelSpecification modelSpec = (ModelSpecification) decTableModel.getValueAt(index, 0);

						// Keeps a spec only if its toString matches a repository name exactly,
						// including case. A selected row whose name is absent is silently skipped.
						if (getIndexOf(modelSpec.toString(), repoModelSpecNames) != -1) {
							modelSpecList.add(modelSpec);
						}
					}

					try {
						// The busy indicator is switched on before the add, and the finally block
						// clears it even when the add throws ForecastingException.
						BusyStateIndicator.setBusy(true,
								rb.getString("DefaultSeriesContext.addmodel.fromRepo.msl.msg.txt"),
								rb.getString("DefaultSeriesContext.addmodel.fromRepo.msl.msg.txt"));
						_modelContext.addModelSpecificationsList(modelSpecList);
					} catch (ForecastingException e) {
						// The central error handler gets the exception first; the error dialog
						// appears only when the handler reports it did not handle it.
						if (!ApplicationErrorHandler.handleException(e)) {
							GenericOptionPane.showErrorDialog(
									rb.getString("SelectFromModelListDialog.errorDetails.txt"),
									rb.getString("ModelsList.errorTitle.txt"), e);
						}
					} finally {
						BusyStateIndicator.setBusy(false);
					}
				}

				getMainPanel().setCursor(Cursor.getDefaultCursor());
			}
		});

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) ae.getSource());
				dialog.dispose();
			}
		});

		// Each selection change goes to tableSelectionChanged, which is empty here and acts as an
		// override point.
		getItemsTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				tableSelectionChanged(e);
			}
		});

		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		// The help button is usable only when a help broker exists; otherwise it is disabled.
		if (hb != null) {
			helpButton.setEnabled(true);
			hb.enableHelpOnButton(helpButton, "fsapp_modelfromrepository",
					null);
		} else {
			helpButton.setEnabled(false);
		}
	}

	protected void tableSelectionChanged(ListSelectionEvent e) {
	}

	/**
	 * Linear scan returning the first index whose element compares equal to str, or -1 when there
	 * is no match or the array is empty.
	 */
	private int getIndexOf(final String str, final String[] array) {
		for (int i = 0; i < array.length; i++) {
			if (str.compareTo(array[i]) == 0) {
				return i;
			}
		}
		return -1;
	}
}
