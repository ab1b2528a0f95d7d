/*
 * Shows an editable grid of forecast overrides for a batch of forecastable units as one wizard
 * step, with a modal calculator and clipboard copy and paste. The constructor reads the
 * reconciliation and negative-forecast flags and builds a FormatHelper, then createUI builds the
 * widgets with no data. Data arrives only in init, which fetches the units from the wizard, then
 * runs updateModels, setAestheticDetails and setColumnsWidth in that order. The renderers,
 * selection listener and calculator all share the one tableModel field that updateModels sets.
 * removeNotify detaches the clipboard listener added in createUI.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.overrides;

import com.ralnoro.analytics.forecasting.client.api.DescriptiveStatistics;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationConfigurationHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.FormatHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.GradientPaintPanel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.GradientPaintToolbar;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.PreferencesHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.overrides.models.BatchOverrideTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.overrides.wizard.OverrideWizardDefaultAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.overrides.wizard.OverrideWizardPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.CopyTableCellsAdapter;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.OverrideCellEditor;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.OverrideField;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.FlavorEvent;
import java.awt.datatransfer.FlavorListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.UIResource;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Wizard step whose init, next, cancel and close hooks are called by an
 * OverrideWizardDefaultAction; the grid stays empty until init runs.
 */
public class OverridesPage extends OverrideWizardPage {
	/**
	 * Shared bundle for labels, tooltips and combo entries; the combo listeners compare the
	 * selected item against the constants below, so combo items must come from these same strings.
	 */
	private static ResourceBundle rb =
		ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.overrides.resources");

	/**
	 * Pixel width every data column starts from; also sets the block scroll step (7 x 70 = 490 px)
	 * and the preferred viewport width (7 x 70 + 4 = 494 px).
	 */
	static final int DEFAULT_COL_WIDTH = 70;

	/**
	 * The first combo entry is either this reconciled label or the statistical label, chosen once
	 * in createUI from showRecon; the final label is always the second entry.
	 */
	static final String RECONCILED_FORECAST = 
		rb.getString("BatchOverrideCalculatorView.reconciledForecast.txt"); //NON-NLS-1

	static final String FINAL_FORECAST =
		rb.getString("BatchOverrideCalculatorView.finalForecast.txt"); //NON-NLS-1

	static final String STATISTICAL_FORECAST = 
		rb.getString("BatchOverrideCalculatorView.statisticalForecast.txt"); //NON-NLS-1

	/**
	 * Used to load the toolbar icons from the classpath.
	 */
	private ClassLoader cl;
	/**
	 * Set by init from the wizard and null before that; its first element drives the column width
	 * in calculateDataColWidth.
	 */
	private List<ForecastableUnitHolder> selectedUnits;
	/**
	 * Row header of the scroll pane; its model and renderer both come from tableModel.
	 */
	private JList rowHeader;
	private JLabel lblNote;
	private JLabel lblReconcile;
	private JLabel lblStep;
	private JButton btnReconcile;
	private JComboBox cmbForecastType;
	private JScrollPane scroll;
	private JTable dataTable;
	private JPanel topPanel;
	/**
	 * Read in the constructor and read again by openOverrideCalculator, but the combo keeps the
	 * entries chosen at creation.
	 */
	private boolean showRecon = false;
	/**
	 * Passed to the table model and to every OverrideField made in getCellEditor.
	 */
	private boolean negativeAllowed = false;
	/**
	 * Null until updateModels runs; the renderer, row header and toolbar enabling all read it.
	 */
	private BatchOverrideTableModel tableModel;
	/**
	 * Fixed width of every data column and the horizontal unit scroll step; recomputed by
	 * calculateDataColWidth.
	 */
	private int dataColWidth = DEFAULT_COL_WIDTH;
	private ForecastingProjectHolder projectHolder;
	private ForecastingSessionHolder sessionHolder;
	private Action showCalculatorAction;
	private Action pasteOverridesAction;
	private Action copySelectedOverridesAction;
	/**
	 * The adapter, clipboard and listener are kept as fields so removeNotify can remove the exact
	 * listener instance that was added.
	 */
	private CopyTableCellsAdapter copyAdapter;
	private Clipboard systemClipboard;
	private FlavorListener flavorListener;
	/**
	 * Stays null if the preferences holder cannot be fetched; calculateDataColWidth then keeps the
	 * default width.
	 */
	private FormatHelper helper;

	/**
	 * Reads the project flags before createUI, because createUI picks the first combo entry from
	 * showRecon.
	 */
	public OverridesPage(ForecastingSessionHolder session,
										ForecastingProjectHolder project) {
		
		//Assign the local holder variable
		this.projectHolder = project;
		this.sessionHolder = session;
		
		//Fetch the reconcile and negative forecast status
		try {
			// If either call throws, the flag not yet read keeps its false default and
			// construction goes on.
			this.showRecon = projectHolder.getReconciliationState();
			this.negativeAllowed = projectHolder.AreNegativeForecastsAllowed();
		} catch (ForecastingProjectException e) {
			//TODO exception handling
			e.printStackTrace();
		}
		PreferencesHolder prefHolder = null;
		
		//Get the Preferences holder object to create an object of FormatHelper class
		try {
			prefHolder = this.sessionHolder.getPreferencesHolder();
			// The helper is built without a unit here; calculateDataColWidth points it at a unit
			// with setUnitHolder before reading statistics.
			this.helper = new FormatHelper(projectHolder, prefHolder, null);
		} catch (ForecastingException e1) {
			//TODO exception handling
			e1.printStackTrace();
		}
		
		//create the UI
		createUI();
	}
	
	/**
	 * Builds and lays out every widget and action, but installs no data model; tableModel is set
	 * later by init.
	 */
	private void createUI() {
		cl = this.getClass().getClassLoader();
		
		lblNote = new JLabel(
				rb.getString("OverridesPage.note.label.txt")); //NON-NLS-1

		lblStep = new JLabel(
				rb.getString("OverridesPage.step.label.txt")); //NON-NLS-1
		Font font = lblStep.getFont();
		// deriveFont returns a new font, so the result is set back to make the step heading bold.
		lblStep.setFont(font.deriveFont(Font.BOLD));

		lblReconcile = new JLabel(
				rb.getString("OverridesPage.reconcile.label.txt")); //NON-NLS-1

		btnReconcile = new JButton(
				rb.getString("OverridesPage.reconcile.btn.txt")); //NON-NLS-1
		
		//Create the combo box model with the forecast type
		DefaultComboBoxModel cmbModel = new DefaultComboBoxModel();

		//Create ComboBox model depending upon reconcile status
		if (showRecon) {
			// Only one of the two non-final labels is offered, matching the model's reconciliation
			// setting.
			cmbModel.addElement(RECONCILED_FORECAST);
		} else {
			cmbModel.addElement(STATISTICAL_FORECAST);
		}
		cmbModel.addElement(FINAL_FORECAST);
		
		//Create the combo box with model
		cmbForecastType = new JComboBox(cmbModel);
		
		//Implementing action listener for Show Forecast Combo Box
		cmbForecastType.addActionListener(new ActionListener() {
			/**
			 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
			 */
			public void actionPerformed(ActionEvent e) {
				//Evaluate if combo is having final forecast selected
				boolean showFinalForecast = false;
				// The same model is kept and only its flag changes, so the revalidate and repaint
				// below are what show the other series.
				if (((String) cmbForecastType.getSelectedItem())
						.equalsIgnoreCase(FINAL_FORECAST)) {
					showFinalForecast = true;
				}
				
				/*
				 * Set the current state Show Final Forecast in the table model
				 */
				((BatchOverrideTableModel) dataTable.getModel())
						.setForecastType(showFinalForecast);

				dataTable.revalidate();
				dataTable.repaint();
			}
		});

		// Table tuned for fixed-width columns scrolled sideways inside the scroll pane.
		dataTable = new JTable() {
			public int getScrollableUnitIncrement(Rectangle visibleRect,
					int orientation, int direction) {
				// One arrow-click scroll moves exactly one data column.
				return dataColWidth;
			}

			public int getScrollableBlockIncrement(Rectangle visibleRect,
					int orientation, int direction) {
				// A page scroll moves seven default columns (490 px), whatever dataColWidth is.
				return 7 * DEFAULT_COL_WIDTH;
			}

			public Dimension getPreferredScrollableViewportSize() {
				// Asks for enough height to show every row, and a width of seven default columns
				// plus 4 px.
				int height = dataTable.getRowCount() * dataTable.getRowHeight();
				return new Dimension(7 * DEFAULT_COL_WIDTH + 4, height);
			}

			// Returning false keeps the table at its own width, so a horizontal scroll bar appears
			// instead of squeezing the fixed columns.
			public boolean getScrollableTracksViewportWidth() {
				return false;
			}

			public boolean getScrollableTracksViewportHeight() {
				return false;
			}

			// Unlike the JTable version, this installs no column header view in the scroll pane
			// and only sets the border; column names are drawn in row 0 by
			// getCustomTableHeaderCellRenderer instead.
			protected void configureEnclosingScrollPane() {
				Container p = getParent();

				if (p instanceof JViewport) {
					Container gp = p.getParent();

					if (gp instanceof JScrollPane) {
						JScrollPane scrollPane = (JScrollPane) gp;

						// Make certain we are the viewPort's view and not, for
						// example, the
						// rowViewport of a JList that's acting as a row header.
						// if so, get the viewport's view from the enclosing
						// scroll pane.
						JViewport viewport = scrollPane.getViewport();

						// Skips setup when the table is not the main view, such as a row-header
						// viewport.
						if (viewport == null || viewport.getView() != this) {
							return;
						}

						Border border = scrollPane.getBorder();

						// Replaces only a missing border or one supplied by the look and feel, so
						// a border the application set is kept.
						if (border == null
								|| border instanceof UIResource) {
							scrollPane.setBorder(UIManager
									.getBorder("Table.scrollPaneBorder"));
						}
					}
				}
			}
			
			// A new editor is made for each edit, so it uses the negativeAllowed value current at
			// that moment.
			public TableCellEditor getCellEditor(int row, int column) {
				DefaultCellEditor overrideEditor = new OverrideCellEditor(new OverrideField(negativeAllowed));
				return overrideEditor;
		    }

		};

		// Ends an open cell edit when the table loses focus, such as a click on a toolbar or
		// wizard button.
		dataTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE); //NON-NLS-1

		// Makes rows 20% taller, truncated to an int; a 16 px row becomes 19 px (16 x 1.2 = 19.2).
		dataTable.setRowHeight((int) (dataTable.getRowHeight() * 1.2));

		// Both pressed and typed events are routed to handleDeleteKey.
		dataTable.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				handleDeleteKey(e);
			}

			public void keyReleased(KeyEvent e) {

			}

			public void keyTyped(KeyEvent e) {
				handleDeleteKey(e);
			}
		});

		// One listener is put on the row and the column selection models, so moving to another
		// column in the same row also refreshes the toolbar.
		ListSelectionListener lis = new EnableOnSelection();
		dataTable.getSelectionModel().addListSelectionListener(lis);
		dataTable.getColumnModel().getSelectionModel()
				.addListSelectionListener(lis);

		// Set the row and column selection model
		setSelectionModel();

		rowHeader = new JList();
		
		scroll = new JScrollPane(dataTable);
		// The list scrolls vertically with the table but stays in place when the table scrolls
		// sideways.
		scroll.setRowHeaderView(rowHeader);
		
		// The adapter performs both copy and paste on the table, and its clipboard is the one the
		// flavor listener watches.
		copyAdapter = new CopyTableCellsAdapter(dataTable);
		systemClipboard = copyAdapter.getClipboard();
		flavorListener = new FlavorListener() {

			public void flavorsChanged(FlavorEvent e) {
				// Any change of clipboard flavors enables paste, whatever the new content is.
				pasteOverridesAction.setEnabled(true);

			}

		};
		systemClipboard.addFlavorListener(flavorListener);

		showCalculatorAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				openOverrideCalculator(e);
			}
		};

		// The calculator and copy actions stay disabled until enableDisableToolBarButtons runs on
		// a selection change.
		showCalculatorAction.setEnabled(false);

		pasteOverridesAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// Copy and paste both delegate to the same adapter; the event carries the action
				// command set on each toolbar button, "Copy" or "Paste".
				copyAdapter.actionPerformed(e);

			}
		};
		pasteOverridesAction.setEnabled(false);

		copySelectedOverridesAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				copyAdapter.actionPerformed(e);
				// Enables paste at once after a copy, without waiting for a clipboard flavor
				// event.
				pasteOverridesAction.setEnabled(true);
			}
		};
		copySelectedOverridesAction.setEnabled(false);

		topPanel = new GradientPaintPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));

		JToolBar tools = new GradientPaintToolbar();
		tools.setFloatable(false);

		// The button is bound to the action, so enabling or disabling the action does the same to
		// the button.
		JButton calcBtn = tools.add(showCalculatorAction);
		calcBtn.setIcon(new ImageIcon(cl.getResource(
				"images/OverrideCalculator.gif"))); //NON-NLS-1
		calcBtn
				.setToolTipText(rb
						.getString("OverridesPage.overrideCalculatorButton.tooltip.txt")); //NON-NLS-1
		// Each button gets its own listener holding that button's original border and background.
		calcBtn.addMouseListener(new BtnMouseListener(calcBtn));
		calcBtn.setOpaque(false);

		JButton copySelectedOverrides = tools
				.add(copySelectedOverridesAction);
		copySelectedOverrides
				.setIcon(new ImageIcon(
						cl
								.getResource("images/toolbarButtonGraphics/general/Copy16.gif"))); //NON-NLS-1
		copySelectedOverrides
				.setToolTipText(rb
						.getString("OverridesPage.copyOverrideButton.tooltip.txt")); //NON-NLS-1
		copySelectedOverrides
				.addMouseListener(new BtnMouseListener(copySelectedOverrides));
		copySelectedOverrides.setActionCommand("Copy");
		copySelectedOverrides.setOpaque(false);

		JButton pasteOverrides = tools.add(pasteOverridesAction);
		pasteOverrides
				.setIcon(new ImageIcon(
						cl
								.getResource("images/toolbarButtonGraphics/general/Paste16.gif"))); //NON-NLS-1
		pasteOverrides
				.setToolTipText(rb
						.getString("OverridesPage.pasteOverrideButton.tooltip.txt")); //NON-NLS-1
		pasteOverrides.addMouseListener(new BtnMouseListener(pasteOverrides));
		pasteOverrides.setActionCommand("Paste");
		pasteOverrides.setOpaque(false);

		topPanel.add(tools);

		JPanel panel = new JPanel();

		// The step heading spans two grid columns in row 0; row 1 holds the note, the combo, and
		// an empty label whose weightx of 1.0 takes all extra width so the first two stay at the
		// left.
		GridBag.addTo(panel, this.lblStep, 0, 0, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 6, 0));
		
		GridBag.addTo(panel, this.lblNote, 0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 3));

		GridBag.addTo(panel, this.cmbForecastType, 1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 6));

		GridBag.addTo(panel, new JLabel(""), 2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, 
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 6));

		// Instructions go north and the toolbar with the table fills the centre, with 6 px gaps.
		this.setLayout(new BorderLayout(6, 6));
		this.add(panel, BorderLayout.NORTH);

		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.add(topPanel, BorderLayout.NORTH);
		tablePanel.add(scroll, BorderLayout.CENTER);

		this.add(tablePanel, BorderLayout.CENTER);

	}

	/**
	 * Builds a new model from selectedUnits and the current combo choice, then points the row
	 * header at it; setModel rebuilds the table columns, so widths must be set after this runs.
	 */
	private void updateModels() {
		tableModel = getTableModel();

		if (dataTable != null) {
			dataTable.setModel(tableModel);
		}

		setRowHeaderListModel();

		// Invalidating the scroll pane and refreshing the UI makes the new row and column counts
		// take effect in layout.
		scroll.invalidate();
		updateUI();
	}

	/**
	 * Needs tableModel to be set, since setListCellRenderer reads the row-header renderer from it.
	 */
	private void setAestheticDetails() {

		// Registered for Object, so it draws every column that has no more specific renderer.
		dataTable.setDefaultRenderer(Object.class, getCustomTableCellRenderer());

		JPanel cornerPanel = new JPanel() {

			// Sized once when the corner is made, from the row header cell width and the table row
			// height, so later changes to either do not resize it.
			Dimension d = new Dimension(rowHeader.getFixedCellWidth(),
					dataTable.getRowHeight());

			public Dimension getMaximumSize() {
				return d;
			}

			public Dimension getMinimumSize() {
				return d;
			}

			public Dimension getPreferredSize() {
				return d;
			}
		};

		scroll.setCorner(JScrollPane.UPPER_LEFT_CORNER, cornerPanel);
		setListCellRenderer();

	}

	/**
	 * Setting min, max and preferred to the same width gives every column one fixed width that the
	 * user cannot resize.
	 */
	private void setColumnsWidth() {

		// The width must be computed before the loop reads dataColWidth.
		calculateDataColWidth();

		TableColumnModel model = dataTable.getColumnModel();

		for (int i = 0; i < model.getColumnCount(); i++) {
			TableColumn column = model.getColumn(i);
			if (column != null) {
				column.setMaxWidth(dataColWidth);
				column.setMinWidth(dataColWidth);
				column.setPreferredWidth(dataColWidth);
			}
		}
	}

	private void calculateDataColWidth() {
		// Resetting to the default first lets a narrower data set shrink the width back to 70.
		dataColWidth = DEFAULT_COL_WIDTH;
		if (helper == null) {
			return;
		}

		Font tableFont = UIManager.getFont("Table.font");
		JLabel label = new JLabel();
		// Measured with the bold table font, leaving room for heavier text than the plain table
		// font.
		FontMetrics _fontMetrics = label.getFontMetrics(tableFont
				.deriveFont(Font.BOLD));

		int requiredWidth = 0;
		int formattedWidth = 0;

		// The column width is based on the first selected unit
		helper.setUnitHolder(selectedUnits.get(0));

		DescriptiveStatistics descriptiveStatistics = helper
				.getDescriptiveStatistics();

		SASFormat format = helper.getDataTableFormat();

		// With no statistics this is empty and measures 0, so the width stays at the default.
		String renderString = descriptiveStatistics != null ? (format
				.format(new Double(descriptiveStatistics.getMax())) + format
				.format(new Double(descriptiveStatistics.getStdDev()))) : "";

		// Formatted max and std dev side by side, scaled to 60%; a string 100 px wide gives 60.
		formattedWidth = (_fontMetrics.stringWidth(renderString)) * 3 / 5;

		renderString =
				descriptiveStatistics != null ? (String.valueOf(descriptiveStatistics.getMax()) + String.valueOf(descriptiveStatistics.getStdDev()))
						: "";

		// The raw double text, scaled to 70%; e.g. 150 px gives 105, and the larger of the two
		// estimates is kept.
		requiredWidth = (_fontMetrics.stringWidth(renderString)) * 7 / 10;

		if (requiredWidth < formattedWidth) {
			requiredWidth = formattedWidth;
		}

		// The start date, formatted with the helper's date-time format, must also fit unscaled; a
		// date 80 px wide would not change the 105 above.
		if (descriptiveStatistics != null) {
			String dateString = helper.getDateTimeFormat()
					.format(new Double(descriptiveStatistics.getStart()))
					.toString();
			int dateColWidth = (_fontMetrics.stringWidth(dateString));
			if (requiredWidth < dateColWidth) {
				requiredWidth = dateColWidth;
			}
		}

		// The width only grows past the default, never below it; in the example the columns become
		// 105 px.
		if (requiredWidth > dataColWidth) {
			dataColWidth = requiredWidth;
		}
	}

	/**
	 * Gets the date-time format from the data specification and passes null if that fails; the
	 * final-forecast flag is read from the combo so the new model matches what the user sees.
	 */
	private BatchOverrideTableModel getTableModel() {
		SASFormat format = null;
		try {
			format =
					projectHolder.getDataSpecificationHolder()
							.getDateTimeFormat();

		} catch (ForecastingException e) {
			// TODO exception handling
			e.printStackTrace();
		}
		boolean showFinalForecast = false;
		showFinalForecast =
				((String) cmbForecastType.getSelectedItem())
						.equalsIgnoreCase(FINAL_FORECAST);
		return new BatchOverrideTableModel(this.selectedUnits, format,
				this.showRecon, this.negativeAllowed, showFinalForecast);
	}

	/**
	 * setCellSelectionEnabled(true) at the end sets both row and column selection allowed, so the
	 * net result is rectangular cell selection with several intervals.
	 */
	private void setSelectionModel() {
		dataTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		dataTable.setRowSelectionAllowed(true);

		//Disable the full column selection
		dataTable.setColumnSelectionAllowed(false);
		
		//This will enable the cell mode selection only
		dataTable.setCellSelectionEnabled(true);
	}
	
	/**
	 * Row 0 acts as a header row that shows column names; other rows go through a new
	 * ForecastOverrideCellRenderer, and cells holding an override are drawn in italic blue.
	 */
	private TableCellRenderer getCustomTableCellRenderer() {
		DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer() {

			public Component getTableCellRendererComponent(JTable table,
					Object value,
					boolean isSelected,
					boolean hasFocus,
					int row,
					int column) {
				Font font = dataTable.getFont();
				font.deriveFont(Font.BOLD);
				// Any row but row 0 holds data.
				if (row != 0) {

					Component component;

					try {
						ForecastOverrideCellRenderer overrideCellRenderer =
								new ForecastOverrideCellRenderer(helper
										.getDataTableFormat());

						component =
								overrideCellRenderer
										.getTableCellRendererComponent(table,
												value, isSelected, hasFocus,
												row, column);

						// Override state is checked on the row's own model with the table row and
						// column.
						if (tableModel.getModelAtRow(row).isOverrideAvailable(
								row, column)) {
							component.setFont(font.deriveFont(Font.ITALIC));
							component.setForeground(Color.blue);
						} else {
							component.setFont(font);
						}

						((JPanel) component).revalidate();
						((JPanel) component).repaint();
						return component;

					} catch (NullPointerException e) {
						// Fall back to plain text rendering
						setText(String.valueOf(value));
						return this;
					}

				} else {
					// Row 0 uses the header-styled renderer.
					return getCustomTableHeaderCellRenderer()
							.getTableCellRendererComponent(table, value,
									isSelected, hasFocus, row, column);
				}

			}
		};
		return tableCellRenderer;
	}

	/**
	 * Styles a plain label from the look and feel's table-header settings so row 0 looks like a
	 * column header.
	 */
	private TableCellRenderer getCustomTableHeaderCellRenderer() {
		DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer() {

			public Component getTableCellRendererComponent(JTable table,
					Object value,
					boolean isSelected,
					boolean hasFocus,
					int row,
					int column) {
				setOpaque(true);
				setBorder(UIManager.getBorder("TableHeader.cellBorder"));
				setForeground(UIManager.getColor("TableHeader.foreground"));
				setBackground(UIManager.getColor("TableHeader.background"));
				setFont(UIManager.getFont("TableHeader.font"));
				// Shows the model's column name and ignores the cell value.
				setText(table.getModel().getColumnName(column));
				setHorizontalAlignment(SwingConstants.RIGHT);

				// Keeps the label's natural width but forces its height to the table row height so
				// row 0 lines up with the rest.
				int width = getPreferredSize().width;
				setPreferredSize(new Dimension(width, table.getRowHeight()));
				return this;

			}
		};
		return tableCellRenderer;
	}

	/**
	 * The fixed cell height equal to the table row height keeps each header entry level with its
	 * table row.
	 */
	private void setListCellRenderer() {
		rowHeader.setCellRenderer(tableModel.getRowHeaderRenderer());
		rowHeader.setFixedCellHeight(dataTable.getRowHeight());
	}

	/**
	 * Installs the model's aggregate list model and then the renderer, so both come from the same
	 * tableModel.
	 */
	private void setRowHeaderListModel() {
		rowHeader.setModel(tableModel.getAggregateRowHeaderListModel());
		setListCellRenderer();
	}

	/**
	 * Returns the list's fixed cell width, as set on the row header list.
	 */
	public int getRowHeaderWidth() {
		return rowHeader.getFixedCellWidth();
	}

	/**
	 * The modifier test is an exact match: Shift alone counts as Shift, but Ctrl+Shift+Tab fails
	 * it and goes through the no-Shift branch, which clears the selection and moves focus on.
	 */
	private void handleDeleteKey(KeyEvent evt) {
		char ch = evt.getKeyChar();
		int modeEx = evt.getModifiersEx();
		boolean isShiftPressed = false;

		if (modeEx == InputEvent.SHIFT_DOWN_MASK) {
			isShiftPressed = true;
			// With Shift alone, Tab only clears the selection and leaves focus where it is.
			if (ch == '\t') {
				dataTable.clearSelection();
			} else if (ch == '\'' || ch == '%' || ch == '&' || ch == '(') {
				dataTable.grabFocus();
			}
		}

		if (!isShiftPressed) {
			// Plain Tab clears the selection and moves focus to the next component.
			if (ch == '\t') {
				dataTable.clearSelection();
				dataTable.transferFocus();
			} else if (ch == '\'' || ch == '%' || ch == '&' || ch == '(') {
				dataTable.grabFocus();
			}
		}

		// Alt alone moves focus out of the table whatever key came with it.
		if (modeEx == KeyEvent.ALT_DOWN_MASK) {
			dataTable.transferFocus();
		}

		// Character 127 is the ASCII delete character.
		if (ch == 127) {
			removeSelectedOverrides();
		}

	}

	/**
	 * Rereads the project flags, collects the selected cells, and runs the calculator dialog
	 * through ModalViewAction on the model the grid shows.
	 */
	private void openOverrideCalculator(ActionEvent e) {
		
		//Fetch the negative forecast status
		boolean negativeAllowed = false; 
		  
		//Fetch the forecast type
		boolean showFinalForecast = false;
		if (((String) cmbForecastType.getSelectedItem())
				.equalsIgnoreCase(FINAL_FORECAST)) {
			showFinalForecast = true;
		}
		
		try {
			// This sets the local negativeAllowed, which hides the field, while showRecon here is
			// the field itself and so is refreshed for the page.
			negativeAllowed = projectHolder.AreNegativeForecastsAllowed();
			showRecon = projectHolder.getReconciliationState();
		} catch (ForecastingProjectException e1) {
			// TODO exception handling
			e1.printStackTrace();
		}

		int[] selectedRows = dataTable.getSelectedRows();
		int[] selectedColumns = dataTable.getSelectedColumns();

		SwingDialogApplication calculatorApplication;

		// The calculator gets the live tableModel, so its results land in the same model the grid
		// draws.
		calculatorApplication = new BatchOverrideCalAppication(selectedColumns, selectedRows, negativeAllowed, showRecon, showFinalForecast, tableModel);
		
		ModalViewAction calcAction = new ModalViewAction(calculatorApplication);

		calcAction.actionPerformed(e);

		// Once the action returns, the selection is reduced to the first selected cell.
		if (selectedRows.length > 0) {
			dataTable.setRowSelectionInterval(selectedRows[0],
					selectedRows[0]);
			dataTable.setColumnSelectionInterval(selectedColumns[0],
					selectedColumns[0]);
		}

	}

	private void removeSelectedOverrides() {

	}

	/**
	 * Shows a raised bevel while the pointer is over an enabled toolbar button and restores the
	 * original look when it leaves.
	 */
	private class BtnMouseListener implements MouseListener {

		JButton _button;

		Border _border;

		Color backGround;

		BtnMouseListener(JButton btn) {
			this._button = btn;
			// Border and background are captured at construction so mouseExited can put them back.
			this._border = btn.getBorder();
			this.backGround = btn.getBackground();
		}

		/**
		 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
		 */
		public void mouseClicked(MouseEvent e) {

		}

		/**
		 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
		 */
		public void mouseEntered(MouseEvent e) {
			// Disabled buttons get no hover border.
			if (_button.isEnabled()) {
				_button.setBorder(BorderFactory
						.createBevelBorder(BevelBorder.RAISED));
			}
		}

		/**
		 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
		 */
		public void mouseExited(MouseEvent e) {
			_button.setBorder(_border);
			_button.setBackground(backGround);
			// The toolbar panel paints a gradient, so the whole panel is repainted after the
			// button's look is restored.
			topPanel.revalidate();
			topPanel.repaint();
		}

		/**
		 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
		 */
		public void mousePressed(MouseEvent e) {

		}

		/**
		 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
		 */
		public void mouseReleased(MouseEvent e) {

		}

	}
	
	/**
	 * Fires for row and column selection changes alike and refreshes the toolbar actions.
	 */
	class EnableOnSelection implements ListSelectionListener {

		/**
		 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
		 */
		public void valueChanged(ListSelectionEvent e) {
			enableDisableToolBarButtons();
		}

	}
	
	/**
	 * Enables the calculator on any selection change and copy only when a selected cell holds an
	 * override; rows {2, 3} and columns {5} check cells (2, 5) and (3, 5).
	 */
	private void enableDisableToolBarButtons() {
		boolean enableCopy;
		
		int[] selRows = dataTable.getSelectedRows();
		int[] selCols = dataTable.getSelectedColumns();
		
		enableCopy = false;
		
		for(int i = 0; i < selRows.length; i++) {
			for(int j = 0; j < selCols.length; j++) {
				if(tableModel.getModelAtRow(selRows[i]).isOverrideAvailable(selRows[i], selCols[j])) {
					enableCopy = true;
					// The break leaves only the inner loop; the outer loop goes on, but enableCopy
					// stays true.
					break;
				}
			}
		}
		
		showCalculatorAction.setEnabled(true);
		
		copySelectedOverridesAction.setEnabled(enableCopy);
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.overrides.wizard.OverrideWizardPage#init(com.ralnoro.analytics.forecasting.swing.fstudio.overrides.wizard.OverrideWizardDefaultAction)
	 */
	public void init(OverrideWizardDefaultAction wizard) {
		
		// The busy indicator is tied to the table's window and cleared in the finally block even
		// if loading throws.
		BusyStateIndicator.setBusy(true, rb
				.getString("OverridesPage.busyState.title.txt"), rb
				.getString("OverridesPage.busyState.loadingData.txt"),
				SwingUtilities.getWindowAncestor(dataTable));
		try {
		
		if (ApplicationConfigurationHelper.isDevelopment()) {

		}
		
		// The wizard passed in must be a BatchOverridesView, or this cast fails.
		selectedUnits = ((BatchOverridesView)wizard).getSelectedUnits();
		
		// Runs first, because the next two steps read the new tableModel and the columns that
		// setModel creates.
		updateModels();
		
		// Needs the model, since the row-header renderer comes from it.
		setAestheticDetails();
		
		// Applied after the model is installed, because setModel replaces the columns.
		setColumnsWidth();
		
		wizard.setHelpContent("fsapp_filterbranchoverwin", null);
		
		wizard.init(10);
		
		if (ApplicationConfigurationHelper.isDevelopment()) {
		}

		} finally {
			BusyStateIndicator.setBusy(false);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.overrides.wizard.OverrideWizardPage#next(com.ralnoro.analytics.forecasting.swing.fstudio.overrides.wizard.OverrideWizardDefaultAction)
	 */
	public void next(OverrideWizardDefaultAction wizard) {
		// Delegates straight to the wizard; the page does no checks or saving of its own first.
		wizard.next(-1);		
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.overrides.wizard.OverrideWizardPage#cancel(com.ralnoro.analytics.forecasting.swing.fstudio.overrides.wizard.OverrideWizardDefaultAction)
	 */
	public void cancel(OverrideWizardDefaultAction wizard) {
		// Delegates to the wizard with no cleanup of its own; the clipboard listener is released
		// in removeNotify.
		wizard.cancel();

	}
	
	/**
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.overrides.wizard.OverrideWizardPage#close(com.ralnoro.analytics.forecasting.swing.fstudio.overrides.wizard.OverrideWizardDefaultAction)
	 */
	public void close(OverrideWizardDefaultAction wizard) {
		// Delegates to the wizard; the page holds nothing else to close.
		wizard.close();
	}

	/**
	 * The page is removed when its dialog is disposed, on whichever page the wizard ends, so the
	 * listener on the shared clipboard is released here.
	 */
	public void removeNotify() {
		super.removeNotify();
		// Removes the same listener instance added in createUI.
		systemClipboard.removeFlavorListener(flavorListener);
	}

}
