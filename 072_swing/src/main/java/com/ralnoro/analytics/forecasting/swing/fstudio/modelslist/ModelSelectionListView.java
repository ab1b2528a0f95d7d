/*
 * Shows one forecastable unit's model selection list as a sortable four-column table, with a fit
 * statistic in column 3 and a model analyzer in the lower half of a vertical split pane. Toolbars
 * and menus let the user forecast, add, view, edit, copy, delete and compare models, choose the
 * forecast model, and switch the series between active and inactive. getViewComponent builds the
 * UI lazily, and the order matters: createDisplayLableDefaultMSLmodels must create emptyPanel and
 * lblPanel before createUI, and createUI's call to getMSLModel sets the table model and sort
 * decorator that nearly every method reads. The event framework calls processEvent, which rebinds
 * unitHolder and projectHolder and, while doProcessEvents is set, reloads the table, header title,
 * combo and selection. Selecting a single row runs setTableSelectedModel, which either drives the
 * analyzer or shows a failure message.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.ForecastableUnitMissingModelsException;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.CurveFitSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.ESMModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.IDMModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.MovingAverageSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.MultipleRegressionSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.RandomWalkSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.SubsetArimaModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.UCMModelSpecification;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.AnalyzerException;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.ModelAnalyzerViewComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.WrapLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.ManageItemsView;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.ModelSelectionListSortDecorator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.NoAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortableTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.TableMergeSortDecorator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.ModelViewSortableHeaderListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.SortableHeaderListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EventRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.MSLEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ModelRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.PreferenceChangeEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModelSelectionListHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.actions.ShowModelListCode;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels.actions.CompareModelsAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels.actions.MSLCompareModelsAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.actions.ModelEditorAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.actions.SeriesNewModelAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.NewForecastAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.CustomComboBox;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.NumberFormatUtils;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.SASFormat;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Receives domain events through getReceivableEvents and processEvent. The instance is also handed
 * to the header listener in initSortTableModel, which is why it implements Sortable. All UI state
 * lives in instance fields shared by the handlers below, and most of that state is created on the
 * first call to getViewComponent.
 */
public class ModelSelectionListView extends AbstractView implements DomainEventReceiver, Sortable {

	private ManageItemsView manageItemsView;
	private JPanel panel;
	private JPanel viewPanel = new JPanel();
	private String defaultPanelTitle;
	/**
	 * Sort decorator that wraps modelSelectionListViewTableModel and is installed as the JTable's
	 * model. Row indexes read through getItemsTable() are therefore sorted view rows. It is
	 * created in getMSLModel and re-sorted through sort(column, ascending).
	 */
	private TableMergeSortDecorator MslSortTable;
	/**
	 * Underlying table model that holds the list's models, their statuses and the baseline. Many
	 * methods dereference it without a null check, so they assume createUI has already run.
	 */
	private ModelSelectionListViewTableModel modelSelectionListViewTableModel;
	private ForecastableUnitHolder unitHolder;
	private ForecastingProjectHolder projectHolder;
	private SortableHeaderListener headerListener;
	private JPanel mslPanel;

	private EditModelListAction editModelListAction;
	private DeleteModelListAction deleteModelListAction;
	private ViewModelAction viewModelAction;
	private SeriesNewModelAction seriesNewModelAction;
	private NewForecastAction seriesReforecastAction;
	private SetAsForecastAction setAsForecastAction;
	private CopyModelAction copyModelAction;
	private MSLCompareModelsAction compareModelsAction;
	private ShowModelListCode modelListCodeAction;
	/**
	 * Gates most of processEvent's UI refreshing. It is set through setDoProcessEvents; while it
	 * is false, events still update the holders but leave the table and controls alone.
	 */
	private boolean doProcessEvents = false;
	private ModelAnalyzerViewComponent modelAnalyzerViewComponent;
	/**
	 * Set by setRowSelection when the requested model is found in the table.
	 */
	private String selectedModelName;
	private JPanel modelAnalyzerPanel;
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");

	/**
	 * View row of the baseline model. The column 0 renderer records it during painting and the
	 * column 1 to 3 renderers read it to bold the same row. It is reset to -1 before each table
	 * reload so a stale row is not bolded.
	 */
	private int baselineRowNum = -1;
	/**
	 * Set when a single-click press is seen on the table. Together with mouseReleased and
	 * sortingDone it decides whether a selection change reloads the analyzer.
	 */
	private boolean mousePressed;

	private boolean mouseReleased;

	/**
	 * True after setRowSelection was called with sorted=true. It lets the selection listener tell
	 * a selection restored after a sort apart from a fresh one.
	 */
	private boolean sortingDone = false;

	/**
	 * Becomes true on ID 0 events whose tag is neither 1 nor 7, and false on tags 1 and 7. Several
	 * refresh paths run only while it is true.
	 */
	private boolean isProjectOpen = false;

	/**
	 * Set from the source code that setTableSelectedModel reads: true for 101 and false for 100.
	 */
	private boolean areModelsfromDefaultMSL = false;

	/**
	 * Mirrors the table model's noModelsinFML result and decides whether the analyzer panel is
	 * removed or added back.
	 */
	private boolean noModelinFML = false;

	private JToolBar toolBar;
	private ClassLoader cl;
	private JPanel lblPanel;

	private JPanel emptyPanel;

	private JPanel lablPanel;

	/**
	 * Set by the selection listener when the selected row's column 3 holds the not-fitted text,
	 * the rejected text or NaN. It chooses between the analyzer branch and the failure-message
	 * branch of setTableSelectedModel.
	 */
	private boolean isSelectedModelFailed;

	private JPanel msgPanel = new JPanel();

	/**
	 * Appended to a model name before generateModelName adds a number. For example, "M1" becomes a
	 * base of "M1COPY" and then "M1COPY1".
	 */
	private static String copySufix = "COPY";

	/**
	 * Backing model of the forecast-model combo. It is rebuilt by refreshSetAsForecastCombo
	 * through addAllElements.
	 */
	private ForecastComboBoxModel setAsforecastComboModel = new ForecastComboBoxModel();
	private JComboBox setAsforecastCombo = new CustomComboBox(setAsforecastComboModel);
	private JLabel setAsforecastLabel = new JLabel(rb.getString("ModelSelectionListView.setasBaseline.label.txt"));

	/** Check box for the active state of the series. */
	private JCheckBox setInactiveChkBox = new JCheckBox(
			rb.getString("ModelSelectionListView.activeButton.txt"));

	/**
	 * Cleared while addAllElements replaces the combo's items and set again afterwards. The
	 * combo's ActionListener acts only while this is true, so actions raised by the rebuild are
	 * ignored.
	 */
	private boolean setasForecastFlag = true;

	/**
	 * Chooses which of the two best-fit combo entries is flagged as best fit. It becomes true
	 * after a reset to automatic selection, and addAllElements sets it to true once it has used
	 * it.
	 */
	private boolean setAsreforecastChooseNotSet = false;

	private JSplitPane mainSplitPane;

	private JPanel upperPanel;

	private JLabel setInactiveLabel;

	/**
	 * True when the unit's standard deviation is zero. It disables most actions and shows
	 * zeroVarianceLbl.
	 */
	private boolean isSeriesHasZeroMean;

	private JLabel zeroVarianceLbl;

	/**
	 * Side output of isSeriesInactive. Callers read it right after that call to decide whether the
	 * active check box may be changed.
	 */
	private boolean isParentUnitInactive;

	/**
	 * True when the last sort went through column 3. sortAndRestoreSelection reads it to decide
	 * which direction to apply.
	 */
	private boolean isSortedOnMape = true;

	private JLabel baselineLabel;

	private HtmlButton setasForecastLink;

	private HtmlButton resetToAutoLink;

	private ShowForecastDialogAction showForecastDialogAction;

	private SetInactiveAction setInactiveAction;

	private JMenu plotsMenu;

	private JMenu tablesMenu;

	private JMenuItem cascadeMenu;

	private JMenuItem tileMenu;

	private JMenuItem setAsAforecastMenuItem;
	private ModelAnalyzerFullScreenViewComponent modelAnalyzerFullScreenViewComponent;

	/**
	 * Set by ID 13 events. When the project is not saved right away, the next successful model
	 * selection in setTableSelectedModel saves it and clears this flag.
	 */
	private boolean isGraphStyleChanged = false;

	/**
	 * Column 3 text of the last single selected row. setTableSelectedModel compares it with the
	 * rejected text to pick the failure message.
	 */
	private String statusStr = "";

	/**
	 * Set by setAsForecastAction to true when the user declines the confirmation for a generated
	 * model. The set-as-forecast link then keeps the reset link hidden.
	 */
	private boolean setAsforcastOpCancelled = true;

	/**
	 * Header texts passed to the table model. Column 3's header is later replaced by a title built
	 * from the selection criteria.
	 */
	private static String[] columnNames = {
			rb.getString("ModelSelectionListView.table.column.one.txt"),
			rb.getString("ModelSelectionListView.table.column.two.txt"),
			rb.getString("ModelSelectionListView.table.column.three.txt"),
			rb.getString("ModelSelectionListView.table.column.four.txt") };

	private String inSampleMsgFmt = rb.getString("ModelSelectionListView.InSample.msg.fmt.txt");
	private String outOfSampleMsgFmt = rb.getString("ModelSelectionListView.OutOfSample.msg.fmt.txt");

	/**
	 * Keeps the class loader used to load toolbar and warning icons as resources. No UI is built
	 * here; getViewComponent builds it on first use.
	 */
	public ModelSelectionListView() {
		super();
		cl = this.getClass().getClassLoader();
	}

	/**
	 * Builds the table, its renderers, help key and sort listener, then lays out and wires events.
	 * getMSLModel must run first because it assigns modelSelectionListViewTableModel and
	 * MslSortTable, which the renderers, initSortTableModel and layout use.
	 */
	private void createUI() {
		// Initialize table component
		manageItemsView = new ManageItemsView(getMSLModel(unitHolder),
				rb.getString("ModelSelectionListView.title.txt"));
		manageItemsView.getItemsTable().setName(FSUIKeys.MODEL_VIEW_TABLE);
		manageItemsView.getItemsTable().setIntercellSpacing(new Dimension(0, 0));

		TableColumnModel colModel = this.manageItemsView.getItemsTable().getColumnModel();
		// Preferred widths keep the ratio 5:2:2:2. The first column gets the current total width
		// and the others get two fifths of it. For example, a total of 400 gives 400, 160, 160 and
		// 160.
		final int totalColWidth = colModel.getTotalColumnWidth();
		final int firstColWidth = totalColWidth;
		int secondColWidth = (firstColWidth * 2) / 5;
		colModel.getColumn(0).setPreferredWidth(firstColWidth);
		colModel.getColumn(1).setPreferredWidth(secondColWidth);
		colModel.getColumn(2).setPreferredWidth(secondColWidth);
		colModel.getColumn(3).setPreferredWidth(secondColWidth);

		// Renders model names in column 0. It bolds the baseline model and records its row for the
		// other renderers, and it shows the generated user name in place of the stored name when
		// the table model reports one.
		class ColumnNameRenderer extends DefaultTableCellRenderer {

			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				if (value == null) {
					return null;
				}

				JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
						column);
				if (label != null) {
					label.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
				}

				String SASName = (String) value;

				Font f = getFont();
				if (isBaseline(SASName)) {
					label.setFont(f.deriveFont(Font.BOLD));
					// Recording the row here is what lets ColumnBoldNameRenderer bold the rest of
					// the baseline row. Without it, only the name would be bold.
					setBaselineRowNum(row);
				} else {
					label.setFont(f.deriveFont(Font.PLAIN));
				}
				// modelHasDiagInName returns a display name, or null when the model has none. The
				// cell value itself stays the stored name, which the selection and action code
				// read back.
				String userName = modelSelectionListViewTableModel.modelHasDiagInName(SASName);
				if (userName != null)
					SASName = userName;

				label.setText(SASName);

				// The compound border keeps the same 3-pixel left inset inside the focus
				// highlight, so the text does not shift when the cell gains focus.
				if (isSelected) {
					if (hasFocus) {
						Border outsideBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
						Border insideBorder = BorderFactory.createEmptyBorder(0, 3, 0, 0);
						label.setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));
					}
					label.setForeground(table.getSelectionForeground());
					label.setBackground(table.getSelectionBackground());
				} else {
					label.setBackground(table.getBackground());
					label.setForeground(table.getForeground());
				}
				return label;
			}
		}
		this.manageItemsView.getItemsTable().getColumnModel().getColumn(0).setCellRenderer(new ColumnNameRenderer());

		// Used for columns 1 and 2, and as the base for column 3. It bolds by comparing the row
		// with the recorded baseline row rather than by checking the model, so it relies on column
		// 0 having been rendered for that row.
		class ColumnBoldNameRenderer extends DefaultTableCellRenderer {

			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				if (value == null) {
					return null;
				}

				JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
						column);
				if (label != null) {
					label.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
				}
				Font f = label.getFont();
				if (row != getBaselineRowNum()) {

					label.setFont(f.deriveFont(Font.PLAIN));

				} else {
					label.setFont(f.deriveFont(Font.BOLD));
				}
				label.setText(value.toString());

				if (isSelected) {
					if (hasFocus) {
						Border outsideBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
						Border insideBorder = BorderFactory.createEmptyBorder(0, 3, 0, 0);
						label.setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));
					}
					label.setForeground(table.getSelectionForeground());
					label.setBackground(table.getSelectionBackground());
				} else {
					label.setBackground(table.getBackground());
					label.setForeground(table.getForeground());
				}
				return label;
			}
		}
		ColumnBoldNameRenderer columnBoldNameRenderer = new ColumnBoldNameRenderer();
		this.manageItemsView.getItemsTable().getColumnModel().getColumn(1).setCellRenderer(columnBoldNameRenderer);
		this.manageItemsView.getItemsTable().getColumnModel().getColumn(2).setCellRenderer(columnBoldNameRenderer);

		// Right-aligns column 3 and reformats numeric fit values. The not-fitted and rejected
		// texts are shown unchanged, and any other value is formatted with the pattern the table
		// model supplies.
		class ColumnAlignBoldNameRenderer extends ColumnBoldNameRenderer {
			ColumnAlignBoldNameRenderer() {
			}

			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
						column);
				if (label != null) {

					if (modelSelectionListViewTableModel != null) {
						if (!value.toString().equalsIgnoreCase(
								rb.getString("ModelSelectionListViewTableModel.NotFitted.value.txt"))
								&& !value.toString().equalsIgnoreCase(
										rb.getString("ModelSelectionListViewTableModel.Rejected.value.txt"))) {
							// The cell text is parsed as a double, so apart from the two marker
							// texts the column must hold numeric text; "NaN" parses.
							Double myDoub = new Double(value.toString());
							String myFormat = modelSelectionListViewTableModel.getFormattedPattern();
							String myVal;
							// A pattern registered in StatisticsOfFit.SASFORMAT_FOR_PATTERN is
							// formatted with its SASFormat. Otherwise NumberFormatUtils applies
							// the pattern directly.
							SASFormat sasfmt = (SASFormat) StatisticsOfFit.SASFORMAT_FOR_PATTERN.get(myFormat);
							if (sasfmt != null) {
								myVal = sasfmt.format(myDoub);
							} else {
								myVal = NumberFormatUtils.getFormattedDouble(myDoub.doubleValue(), myFormat, false)
										.toString();
							}
							label.setText(myVal);
						}
					}
					// The 3-pixel right inset mirrors the left inset of the text columns, so the
					// numbers do not touch the cell edge.
					label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 3));
					label.setHorizontalAlignment(SwingConstants.RIGHT);
					if (isSelected) {
						if (hasFocus) {
							Border outsideBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
							Border insideBorder = BorderFactory.createEmptyBorder(0, 0, 0, 3);
							label.setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));
						}
						label.setForeground(table.getSelectionForeground());
						label.setBackground(table.getSelectionBackground());
					} else {
						label.setBackground(table.getBackground());
						label.setForeground(table.getForeground());
					}
				}
				return label;
			}
		}
		ColumnAlignBoldNameRenderer columnAlignBoldNameRenderer = new ColumnAlignBoldNameRenderer();
		this.manageItemsView.getItemsTable().getColumnModel().getColumn(3).setCellRenderer(columnAlignBoldNameRenderer);

		panel = new JPanel(new BorderLayout());

		// The help key is registered only when a help broker is available, so the view still works
		// without help installed.
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		if (hb != null)
			hb.enableHelpKey(panel, getHelpActionText(), null);

		manageItemsView.setNewButtonText(rb.getString("ModelSelectionListView.new.button.label.txt"));
		manageItemsView.setEditButtonText(rb.getString("ModelSelectionListView.edit.button.label.txt"));
		manageItemsView.setDeleteButtonText(rb.getString("ModelSelectionListView.delete.button.label.txt"));
		// initSortTableModel needs MslSortTable from getMSLModel. doLayout needs emptyPanel and
		// builds the toolbars that create the actions registerButtonEvents enables.
		initSortTableModel();
		doLayout();
		registerButtonEvents();

	}

	public ModelSelectionListViewTableModel getModelSelectionListViewTableModel() {
		return modelSelectionListViewTableModel;
	}

	/**
	 * Selects the row for modelName, falling back to row 0 when the model is not in the list. The
	 * sorted flag is stored in sortingDone so the selection listener knows whether a sort produced
	 * this selection.
	 */
	private void setRowSelection(String modelName, boolean sorted) {
		sortingDone = sorted;
		boolean isDiagModel = false;
		// A caller that has not sorted gets an ascending sort on column 3, so the lowest statistic
		// comes first before the match is searched.
		if (MslSortTable != null && !sorted) {
			MslSortTable.sort(3, true);
		}
		// isDiagModel is true when the name contains the table model's base name, compared
		// case-insensitively.
		if (modelName != null
				&& modelName.toLowerCase().indexOf(modelSelectionListViewTableModel.getBaseName().toLowerCase()) > -1) {
			isDiagModel = true;
		}
		JTable table = getItemsTable();

		// With an unknown name the first row is selected, and only when the table has rows.
		if (!modelSelectionListViewTableModel.isInModelList(modelName)) {
			if (table.getRowCount() > 0) {
				table.setRowSelectionInterval(0, 0);
			}

		} else {
			if (table.getRowCount() > 0) {
				int cnt = table.getRowCount();
				boolean found = false;

				// Walks the view rows and stops at the first case-insensitive match of column 0.
				// For example, "arima1" selects the row showing "ARIMA1".
				for (int i = 0; i < cnt & !found; i++) {
					String dispName = null;
					String name = (String) table.getValueAt(i, 0);
					if (isDiagModel)
						dispName = name;
					if (dispName == null)
						dispName = name;
					if (modelName.equalsIgnoreCase(dispName)) {

						selectedModelName = modelName;
						table.setRowSelectionInterval(i, i);
						found = true;
					}

				}
			}

		}

	}

	/**
	 * Returns whether the current unit is inactive, or false when any holder is missing or reading
	 * the state fails. With a hierarchy, an inactive parent makes the unit count as inactive. It
	 * records isParentUnitInactive only on the hierarchy path and leaves that field untouched
	 * otherwise.
	 */
	private boolean isSeriesInactive() {
		if (projectHolder != null && unitHolder != null && unitHolder.getUnit() != null) {
			try {
				if (projectHolder.getDataSpecificationHolder().isHierarchyPresent()) {
					ForecastableUnitHolder parentUnitHolder = (ForecastableUnitHolder) unitHolder.getParent();
					// A unit without a parent is the top of the hierarchy, so only its own state
					// counts.
					if (parentUnitHolder == null) {
						this.isParentUnitInactive = false;
						return unitHolder.isInactive();
					} else if (parentUnitHolder.isInactive()) {
						this.isParentUnitInactive = true;
						return true;
					} else {
						this.isParentUnitInactive = false;
						return unitHolder.isInactive();
					}
				} else {
					return unitHolder.isInactive();
				}
			} catch (ForecastingException ex) {
				return false;
			}

		} else {
			return false;
		}
	}

	public JComboBox getSetAsForecastCombo() {
		return setAsforecastCombo;
	}

	public void setmodelAnalyzerFullScreenViewComponent(ModelAnalyzerFullScreenViewComponent component) {
		this.modelAnalyzerFullScreenViewComponent = component;

	}

	public ModelAnalyzerFullScreenViewComponent getmodelAnalyzerFullScreenViewComponent() {
		return modelAnalyzerFullScreenViewComponent;
	}

	/**
	 * Applies a single-row selection. It updates action enablement from the model's source, zero
	 * variance and inactive state, then either loads the model into the analyzer or hides the
	 * analyzer and shows a failure message. It also refreshes the plots, tables, cascade, tile and
	 * set-as-forecast menus accordingly. A wait cursor is shown on the window for the duration.
	 */
	private void setTableSelectedModel(String modelName) {
		boolean isInActive = isSeriesInactive();

		if (modelSelectionListViewTableModel != null) {
			// getSource returns 100 or 101 for models in the list. Other values leave edit
			// enablement and areModelsfromDefaultMSL unchanged.
			int source = modelSelectionListViewTableModel.getSource(modelName);

			if (source == 100) {
				if (isEditable()) {
					editModelListAction.setEnabled(true);
				}
				areModelsfromDefaultMSL = false;
			} else if (source == 101) {
				if (isEditable()) {
					editModelListAction.setEnabled(false);
				}
				areModelsfromDefaultMSL = true;
			}
		}
		try {
			// A zero standard deviation adds the warning label to lblPanel, and every other
			// outcome removes it. A ForecastableUnitException counts as non-zero but leaves the
			// label as it was.
			if (unitHolder != null && unitHolder.isStdDevZero()) {

				isSeriesHasZeroMean = true;

				lblPanel.add(zeroVarianceLbl, BorderLayout.SOUTH);

			} else {
				isSeriesHasZeroMean = false;
				lblPanel.remove(zeroVarianceLbl);
			}
		} catch (ForecastableUnitException e) {
			isSeriesHasZeroMean = false;
		}
		// Zero variance disables editing actions, except the list-code action, which stays on. The
		// combo and link are left alone for inactive series because the inactive branch below
		// handles them.
		if (isEditable()) {
			seriesReforecastAction.setEnabled(!isSeriesHasZeroMean);
			if (!isInActive) {
				setAsforecastCombo.setEnabled(!isSeriesHasZeroMean);
				setasForecastLink.setEnabled(!isSeriesHasZeroMean);
			}
			editModelListAction.setEnabled(!isSeriesHasZeroMean);
			deleteModelListAction.setEnabled(!isSeriesHasZeroMean);
			seriesNewModelAction.setEnabled(!isSeriesHasZeroMean);
			copyModelAction.setEnabled(!isSeriesHasZeroMean);
			viewModelAction.setEnabled(!isSeriesHasZeroMean);
			compareModelsAction.setEnabled(!isSeriesHasZeroMean);
			modelListCodeAction.setEnabled(true);
		}

		getMainPanel().repaint();
		getMainPanel().revalidate();
		// The wait cursor is set on mslPanel's window and reset to the default cursor at the end
		// of the method.
		Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
		Component mslistView = this.mslPanel;
		Window parentWin = SwingUtil.getWindowAncestor(mslistView);
		if (parentWin != null) {
			parentWin.setCursor(waitCursor);
		}
		if (!isSelectedModelFailed) {

			// The set-as-forecast action and link are off for the current baseline, since it is
			// already the forecast, and off for an inactive series.
			if (setAsForecastAction != null) {
				if (isEditable() && !isInActive) {
					if (isBaseline(modelName)) {
						setAsForecastAction.setEnabled(false);
						setasForecastLink.setEnabled(false);
					} else {
						setAsForecastAction.setEnabled(true);
						setasForecastLink.setEnabled(true);

					}
				} else if (isInActive) {
					setAsForecastAction.setEnabled(false);
					setasForecastLink.setEnabled(false);
				}
			}
			if (resetToAutoLink != null) {
				if (isChooseOptionSet()) {
					resetToAutoLink.setVisible(true);
					resetToAutoLink.setEnabled(true);
				}

			}

			// Removes any failure message left by an earlier failed selection.
			if (lablPanel != null && mslPanel != null) {
				mslPanel.remove(lablPanel);
				mslPanel.revalidate();
				mslPanel.repaint();
			}
			// This is the deferred save from an ID 13 event. It runs at the next successful
			// selection, and the flag is cleared even if the save throws.
			if (isGraphStyleChanged) {
				try {
					if (projectHolder != null)
						projectHolder.save();
				} catch (ForecastingProjectException e) {
					e.printStackTrace();

				}
				isGraphStyleChanged = false;
			}

			// The first successful selection creates the analyzer and places it in the analyzer
			// panel. Later selections reuse it by setting the unit and model name and calling
			// updateView.
			if (modelAnalyzerViewComponent == null) {
				try {
					modelAnalyzerViewComponent = new ModelAnalyzerViewComponent(projectHolder, unitHolder, modelName,
							isEditable());
					modelAnalyzerViewComponent
							.setModelAnalyzerFullScreenViewComponent(modelAnalyzerFullScreenViewComponent);
					GridBag.addTo(getModelAnalyzerPanel(), modelAnalyzerViewComponent.getViewComponent(), 0, 0, 1, 1,
							1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));

				} catch (UnsupportedEncodingException e) {
					GenericOptionPane.showErrorDialog(rb.getString("ModelsList.errorDetails.txt"),
							rb.getString("ModelsList.errorTitle.txt"), e);
				} catch (AnalyzerException e) {
					GenericOptionPane.showErrorDialog(rb.getString("ModelsList.errorDetails.txt"),
							rb.getString("ModelsList.errorTitle.txt"), e);
				} catch (ForecastingException e) {
					GenericOptionPane.showErrorDialog(rb.getString("ModelsList.errorDetails.txt"),
							rb.getString("ModelsList.errorTitle.txt"), e);
				}

			} else {
				modelAnalyzerViewComponent.setUnitHolder(unitHolder);
				modelAnalyzerViewComponent.setModelName(modelName);
				try {
					modelAnalyzerViewComponent.updateView();

				} catch (UnsupportedEncodingException e) {
					GenericOptionPane.showErrorDialog(rb.getString("ModelsList.errorDetails.txt"),
							rb.getString("ModelsList.errorTitle.txt"), e);
				} catch (AnalyzerException e) {
					GenericOptionPane.showErrorDialog(rb.getString("ModelsList.errorDetails.txt"),
							rb.getString("ModelsList.errorTitle.txt"), e);
				} catch (ForecastingException e) {
					e.printStackTrace();
				}

			}

			getModelAnalyzerPanel().setVisible(true);
			// The external menus are refilled from the analyzer's popup menus each time. The plot
			// menu varies with getSeasonality.
			if (plotsMenu != null) {
				plotsMenu.setEnabled(true);
				setContextualMenuitems(getPlotMenu(getSeasonality()), plotsMenu);
			}
			if (tablesMenu != null) {
				tablesMenu.setEnabled(true);
				setContextualMenuitems(getTableMenu(), tablesMenu);

			}
			if (cascadeMenu != null) {
				cascadeMenu.setEnabled(true);
				cascadeMenu.setAction(getCascadeAction());
				cascadeMenu.setText(Util
						.getLabelWithoutMnemonic(rb.getString("ModelSelectionListView.seriesMenu.cascade.menu")));
				cascadeMenu.setMnemonic(Util
						.getDisplayedMnemonic(rb.getString("ModelSelectionListView.seriesMenu.cascade.menu")));
			}
			if (setAsAforecastMenuItem != null) {
				setAsAforecastMenuItem.setEnabled(true);
				setAsAforecastMenuItem.setAction(getSetAsForecastDialogAction());
				setAsAforecastMenuItem.setText(Util
						.getLabelWithoutMnemonic(rb.getString("ModelSelectionListView.seriesMenu.setAsForecast.menu")));
				setAsAforecastMenuItem.setMnemonic(Util
						.getDisplayedMnemonic(rb.getString("ModelSelectionListView.seriesMenu.setAsForecast.menu")));
			}
			if (tileMenu != null) {
				tileMenu.setEnabled(true);
				tileMenu.setAction(getTileAction());
				tileMenu.setText(
						Util.getLabelWithoutMnemonic(rb.getString("ModelSelectionListView.seriesMenu.tile.menu")));
				tileMenu.setMnemonic(
						Util.getDisplayedMnemonic(rb.getString("ModelSelectionListView.seriesMenu.tile.menu")));
			}
		} else {
			// Failure branch: forecast setting is disabled and the reset link hidden, since a
			// failed model cannot be chosen.
			if (isEditable()) {
				if (setAsForecastAction != null) {
					setAsForecastAction.setEnabled(false);
				}
				resetToAutoLink.setVisible(false);
				setasForecastLink.setEnabled(false);
			}

			getModelAnalyzerPanel().setVisible(false);
			// lablPanel is created once and emptied on later failures, so only one message is ever
			// shown.
			if (lablPanel == null) {
				lablPanel = new JPanel();
			} else {
				lablPanel.removeAll();
			}

			JLabel failedMsglbl = new JLabel(rb.getString("ModelSelectionListView.modelFailed.msg.txt"));
			// A rejected status in column 3 takes precedence over the table model's status code.
			if (statusStr.length() > 0
					&& statusStr.equals(rb.getString("ModelSelectionListViewTableModel.Rejected.value.txt"))) {
				failedMsglbl = new JLabel(rb.getString("ModelSelectionListView.modelRejected.msg.txt"));
			} else if (modelSelectionListViewTableModel != null) {
				int status = modelSelectionListViewTableModel.getStatus(modelName);

				// Each status code selects its own message. Codes 3003, 3006, 3007 and 3008 insert
				// the dependent variable's display name when a unit is bound, and fall back to the
				// generic message otherwise.
				switch (status) {
				case 3000:
					failedMsglbl = new JLabel(rb.getString("ModelSelectionListView.modelFailed.failselect.msg.txt"));
					break;
				case 3001:
					failedMsglbl = new JLabel(
							rb.getString("ModelSelectionListView.modelFailed.failselectnoaltlist.msg.txt"));
					break;
				case 3002:
					failedMsglbl = new JLabel(rb.getString("ModelSelectionListView.modelFailed.msg.txt"));
					break;
				case 3003:
					if (unitHolder != null) {
						Object[] args = {unitHolder.getDependentVariableDisplayName()};
						String message = (MessageFormat.format(
								rb.getString("ModelSelectionListView.modelFailed.defaultlist.msg.fmt.txt"), args));
						failedMsglbl = new JLabel(message);
					} else {
						failedMsglbl = new JLabel(rb.getString("ModelSelectionListView.modelFailed.msg.txt"));
					}
					break;
				case 3004:
					failedMsglbl = new JLabel(rb.getString("ModelSelectionListView.modelFailed.excepsmooth.msg.txt"));
					break;
				case 3005:
					failedMsglbl = new JLabel(rb.getString("ModelSelectionListView.modelFailed.excepnaive.msg.txt"));
					break;
				case 3006:
					if (unitHolder != null) {
						Object[] args = {unitHolder.getDependentVariableDisplayName()};
						String message = (MessageFormat.format(
								rb.getString("ModelSelectionListView.modelFailed.excepmissing.msg.fmt.txt"), args));

						failedMsglbl = new JLabel(message);
					} else {
						failedMsglbl = new JLabel(rb.getString("ModelSelectionListView.modelFailed.msg.txt"));
					}
					break;
				case 3007:
					if (unitHolder != null) {
						Object[] args = {unitHolder.getDependentVariableDisplayName()};
						String message = (MessageFormat.format(
								rb.getString("ModelSelectionListView.modelFailed.monobsmean.msg.fmt.txt"), args));

						failedMsglbl = new JLabel(message);
					} else {
						failedMsglbl = new JLabel(rb.getString("ModelSelectionListView.modelFailed.msg.txt"));
					}
					break;
				case 3008:
					if (unitHolder != null) {
						Object[] args = {unitHolder.getDependentVariableDisplayName()};
						String message = (MessageFormat.format(
								rb.getString("ModelSelectionListView.modelFailed.insuffdata.msg.fmt.txt"), args));

						failedMsglbl = new JLabel(message);
					} else {
						failedMsglbl = new JLabel(rb.getString("ModelSelectionListView.modelFailed.msg.txt"));
					}
					break;
				default:
					failedMsglbl = new JLabel(rb.getString("ModelSelectionListView.modelFailed.msg.txt"));
				}

			}
			// The message is placed at mslPanel's NORTH, above the hidden analyzer panel.
			GridBag.addTo(lablPanel, failedMsglbl, 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(10, 10, 10, 5));

			lablPanel.revalidate();
			lablPanel.repaint();
			if (mslPanel != null) {
				mslPanel.add(lablPanel, BorderLayout.NORTH);
				mslPanel.revalidate();
				mslPanel.repaint();
			}
			// Each series menu is disabled along with its items while the selected model has
			// failed.
			if (plotsMenu != null) {
				plotsMenu.setEnabled(false);
				disableSeriesMenu(plotsMenu);
				plotsMenu.revalidate();
				plotsMenu.repaint();
			}
			if (tablesMenu != null) {
				tablesMenu.setEnabled(false);
				disableSeriesMenu(tablesMenu);
				tablesMenu.revalidate();
				tablesMenu.repaint();
			}
			if (cascadeMenu != null) {
				cascadeMenu.setEnabled(false);
				cascadeMenu.revalidate();
				cascadeMenu.repaint();
			}
			if (tileMenu != null) {
				tileMenu.setEnabled(false);
				tileMenu.revalidate();
				tileMenu.repaint();
			}
			if (setAsAforecastMenuItem != null) {
				setAsAforecastMenuItem.setEnabled(false);
				setAsAforecastMenuItem.revalidate();
				setAsAforecastMenuItem.repaint();
			}
		}

		getModelAnalyzerPanel().revalidate();
		getModelAnalyzerPanel().repaint();
		if (parentWin != null) {
			parentWin.setCursor(Cursor.getDefaultCursor());
		}

	}

	/**
	 * Disables every direct child of the menu that is a menu item. Since JMenu extends JMenuItem,
	 * submenus are caught by the first test; items inside a submenu keep their own state.
	 */
	public void disableSeriesMenu(JMenu myMenu) {
		if (myMenu != null) {
			Component comp[] = myMenu.getMenuComponents();
			for (int i = 0; i < comp.length; i++) {
				if (comp[i] instanceof JMenuItem) {
					((JMenuItem)comp[i]).setEnabled(false);
				} else if (comp[i] instanceof JMenu) {
					((JMenu)comp[i]).setEnabled(false);
				}
			}
		}
	}

	/**
	 * Treats a season length of 2 or more as seasonal. For example, 12 gives true, while 1 or 0
	 * gives false; no unit also gives false.
	 */
	private boolean getSeasonality() {
		if (unitHolder == null) {
			return false;
		}
		int seasonLength = 0;
		seasonLength = unitHolder.getSeasonality();
		boolean isSeasonal;
		if (seasonLength < 2) {
			isSeasonal = false;
		} else {
			isSeasonal = true;
		}
		return isSeasonal;
	}

	/**
	 * Puts a component back into the analyzer panel with the same constraints used when the
	 * analyzer is first added.
	 */
	public void addBackAnalyzerView(Component comp) {
		GridBag.addTo(getModelAnalyzerPanel(), comp, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));

	}

	public ModelAnalyzerViewComponent getModelAnalyzerViewComponent() {
		return modelAnalyzerViewComponent;
	}

	/**
	 * Copies the popup menu's items and separators into the menu after clearing it. A null popup,
	 * which occurs before the analyzer exists, leaves the menu unchanged.
	 */
	private void setContextualMenuitems(JPopupMenu popupMenu, JMenu menu) {
		if (popupMenu == null) {
			return;
		}
		menu.removeAll();
		Component comp[] = popupMenu.getComponents();
		for (int i = 0; i < comp.length; i++) {
			if (comp[i] instanceof JMenuItem) {
				// Adding a component to the menu takes it out of the popup, because a Swing
				// component has only one parent. The popup is therefore emptied as its items move.
				menu.add(comp[i]);
			} else if (comp[i] instanceof JPopupMenu.Separator) {
				menu.addSeparator();
			}
		}
		menu.revalidate();
		menu.repaint();
	}

	/**
	 * Delegates to the table model. Callers must not use it before createUI has set that model.
	 */
	private boolean isBaseline(String model) {
		return modelSelectionListViewTableModel.isBaseline(model);
	}

	private int getBaselineRowNum() {
		return (this.baselineRowNum);
	}

	private void setBaselineRowNum(int row) {
		baselineRowNum = row;
	}

	/**
	 * Lays out the main panel: a message panel with two wrapped toolbars at NORTH and the table at
	 * CENTER. It also builds upperPanel from setInactiveLabel and emptyPanel, so emptyPanel must
	 * already exist.
	 */
	private void doLayout() {

		JScrollPane tableScroll = manageItemsView.getItemsTableScrollPane();
		tableScroll.setPreferredSize(getTableScrollSize());

		setInactiveLabel = new JLabel(rb.getString("ModelSelectionListView.stateInactive.msg.txt"));
		Box tbox = Box.createHorizontalBox();
		tbox.add(setInactiveLabel);
		upperPanel = new JPanel(new BorderLayout(0, 0));
		upperPanel.add(tbox, BorderLayout.NORTH);
		upperPanel.add(emptyPanel, BorderLayout.CENTER);

		// getBottomToolBarPanel creates the action objects that setTableSelectedModel, the
		// listeners and the getters use, so it must run before them.
		JScrollPane topToolBarScroll = createWrappedToolBar(getTopToolBarPanel());
		JScrollPane botToolBarScroll = createWrappedToolBar(getBottomToolBarPanel());

		msgPanel.setLayout(new BoxLayout(msgPanel, BoxLayout.Y_AXIS));
		msgPanel.add(topToolBarScroll);
		msgPanel.add(botToolBarScroll);

		getMainPanel().add(msgPanel, BorderLayout.NORTH);
		getMainPanel().add(tableScroll, BorderLayout.CENTER);

		getMainPanel().setBorder(BorderFactory.createEmptyBorder(9, 3, 2, 1));

	}

	/**
	 * Wraps a toolbar in a scroll pane without scroll bars so that WrapLayout can flow its buttons
	 * onto more rows. The separate WrapLayout instance is used only to measure preferred sizes.
	 */
	private JScrollPane createWrappedToolBar(JToolBar toolbar) {
		JScrollPane toolbarScrollPane = new JScrollPane(toolbar, JScrollPane.VERTICAL_SCROLLBAR_NEVER,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		final WrapLayout wpLayout = new WrapLayout(FlowLayout.LEADING);
		wpLayout.setHgap(0);
		wpLayout.setVgap(0);
		toolbarScrollPane.setBorder(BorderFactory.createEmptyBorder());
		toolbarScrollPane.setPreferredSize(wpLayout.preferredLayoutSize(toolbar));
		// On resize, the toolbar is given the viewport's size and the preferred size is measured
		// again. This lets the pane grow taller when the buttons wrap onto another row.
		toolbarScrollPane.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				JScrollPane sp = (JScrollPane)e.getComponent();
				JViewport vp = sp.getViewport();
				Dimension d = vp.getSize();
				vp.getView().setSize(d);

				toolbarScrollPane.setPreferredSize(wpLayout.preferredLayoutSize(toolbarScrollPane));
			}
		});

		return toolbarScrollPane;
	}

	private JTable getItemsTable() {
		return manageItemsView.getItemsTable();
	}

	/**
	 * Returns the column 0 name of the selected view row. It expects a selection, because -1 is
	 * passed straight to getValueAt.
	 */
	public String getSelectedModelName() {

		int selRow = getItemsTable().getSelectedRow();
		String model = (String) getItemsTable().getValueAt(selRow, 0);

		return model;

	}

	/**
	 * Selects the first row whose name equals modelName, matching case-sensitively, and otherwise
	 * row 0. The table must not be empty, because row 0 is always selected as the fallback.
	 */
	public void setSelectedModelName(String modelName) {

		int selRow = getItemsTable().getRowCount();

		int index = 0;
		for (int i = 0; i < selRow; i++) {
			String name = (String) getItemsTable().getValueAt(i, 0);
			if (name.equals(modelName)) {
				index = i;
				break;
			}

		}
		getItemsTable().setRowSelectionInterval(index, index);

	}

	/**
	 * Sets up header-click sorting. The table starts sorted on column 0 in the listener's current
	 * direction, and views that cannot be edited mark column 3 as the pressed column.
	 */
	private void initSortTableModel() {
		JTableHeader header = this.getItemsTable().getTableHeader();
		int colToSort = 0;
		// Column indexes are hard-coded throughout, with 3 being the statistic column, so the user
		// may not reorder columns.
		header.setReorderingAllowed(false);
		this.headerListener = new ModelViewSortableHeaderListener(header,
				(SortableTableModel)getItemsTable().getModel(), colToSort, this);

		header.addMouseListener(this.headerListener);
		this.MslSortTable.sort(colToSort, this.headerListener.isAscending());
		if (!isEditable()) {
			this.headerListener.setColumnPressed(3);
		}
	}

	private JPanel getMainPanel() {
		return this.panel;
	}

	/**
	 * Wires the table's mouse and selection listeners. A double-click opens the view dialog when
	 * the view is editable, and the press and release flags feed the selection listener's reload
	 * decision.
	 */
	private void registerButtonEvents() {
		getItemsTable().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				mousePressed = false;
				mouseReleased = false;

				int clickCount = me.getClickCount();

				// Double-clicks are ignored in views that cannot be edited.
				if (clickCount == 2 && isEditable()) {

					try {

						viewButtonAction(me);

						getViewComponent().repaint();
					} catch (ForecastingException e) {
						e.printStackTrace();
					}

				}

			}

			public void mousePressed(MouseEvent e) {
				int clickCount = e.getClickCount();
				if (clickCount == 1) {
					mousePressed = true;
				} else {
					mousePressed = false;
				}
			}

			public void mouseReleased(MouseEvent e) {
				int clickCount = e.getClickCount();
				if (clickCount == 1) {
					mouseReleased = true;
				} else {
					mouseReleased = false;
				}

			}

		});

		// Only a single selected row loads a model. Every selection change also updates copy, edit
		// and view enablement for multiple or single rows.
		getItemsTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {

				int rowCnt = getItemsTable().getSelectedRowCount();
				int selectedRow = getItemsTable().getSelectedRow();

				if (selectedRow != -1 && rowCnt == 1) {
					Object fit = getItemsTable().getValueAt(selectedRow, 3);
					statusStr = fit.toString();
					// A row counts as failed when its statistic is the not-fitted text, the
					// rejected text or NaN. For example, "NaN" sets isSelectedModelFailed, while
					// "12.3" clears it.
					if (fit.toString().equals(rb.getString("ModelSelectionListViewTableModel.NotFitted.value.txt"))
							|| fit.toString()
									.equals(rb.getString("ModelSelectionListViewTableModel.Rejected.value.txt"))
							|| Double.isNaN(new Double(fit.toString()).doubleValue())) {
						isSelectedModelFailed = true;
					} else {
						isSelectedModelFailed = false;
					}

					String modelSpecName = (String) getItemsTable().getValueAt(selectedRow, 0);
					String dispName = modelSpecName;
					if (dispName == null)
						dispName = modelSpecName;

					// A recorded press and release are both cleared first, so a completed click
					// counts as no mouse activity in the test below.
					if (mouseReleased && mousePressed) {
						mouseReleased = false;
						mousePressed = false;
					}
					// The model is loaded when no mouse flag is set and no sort just happened, or
					// when a press is recorded right after a sort. For example, after
					// sortAndRestoreSelection restores the same row with no mouse flags,
					// sortingDone is true and the analyzer is not reloaded.
					if (!mouseReleased && !mousePressed && !sortingDone) {
						setTableSelectedModel(dispName);
					} else if (mousePressed && sortingDone) {
						setTableSelectedModel(dispName);
						sortingDone = false;
					}
				}
				// Several selected rows disable copy, edit, view and the set-as-forecast link. One
				// row re-enables copy, edit and view, but not the link.
				int[] selRows = getItemsTable().getSelectedRows();
				if (!isSeriesHasZeroMean && isEditable()) {
					if (selRows.length > 1) {
						copyModelAction.setEnabled(false);

						editModelListAction.setEnabled(false);
						viewModelAction.setEnabled(false);
						if (setasForecastLink != null) {
							setasForecastLink.setEnabled(false);
						}

					} else if (selRows.length == 1) {
						copyModelAction.setEnabled(true);

						editModelListAction.setEnabled(true);
						viewModelAction.setEnabled(true);
					}
				}

			}
		});

	}

	/**
	 * Opens the editor for the single selected model. A model the project marks as not editable
	 * gets a read-only dialog first: status 1 copies the model, when it can be cloned, and edits
	 * the copy; status 2 opens the view dialog instead.
	 */
	private void onEditModelAction(AWTEvent ae) {

		ModelSelectionListHolder modelSelectionListHolder = this.modelSelectionListViewTableModel
				.getModelSelectionListHolder();
		int selectedRow = getItemsTable().getSelectedRow();
		int selectedRowCount = getItemsTable().getSelectedRowCount();

		if (selectedRow != -1 && selectedRowCount == 1) {
			try {
				// Resetting the busy cursor before setting it makes sure the cursor is turned on
				// even if an earlier busy state was left on. The finally block turns it off again.
				BusyStateIndicator.setCursorBusy(false);
				BusyStateIndicator.setCursorBusy(true);

				String modelSpecName = (String) getItemsTable().getModel().getValueAt(selectedRow, 0);
				String diagModelName = modelSpecName;

				if (diagModelName != null) {
					modelSpecName = diagModelName;
				}

				ModelSpecification modelSpec = modelSelectionListHolder.getModelSpecification(modelSpecName);

				if (!projectHolder.isModelEditable(modelSpec)) {
					BusyStateIndicator.setCursorBusy(false);
					Frame parent = null;
					// A menu item resolves its frame through SwingUtil.getFrameAncestor; any other
					// source uses its window ancestor cast to Frame.
					if (ae.getSource() instanceof JMenuItem) {
						parent = SwingUtil.getFrameAncestor((JMenuItem)ae.getSource());
					} else {
						parent = (Frame)SwingUtilities.getWindowAncestor((Component)ae.getSource());
					}

					EditReadOnlyModelDilaog readonlyDialog = new EditReadOnlyModelDilaog(
							rb.getString("ModelSelectionListView.readonlymodel.cannotEdit.msg.txt"));
					readonlyDialog.setParent(parent);
					readonlyDialog.setTitle(rb.getString("ModelSelectionListView.readonlymodel.cannotEdit.title.txt"));
					readonlyDialog.show();

					if (readonlyDialog.getStatus() == 1) {
						if (modelSpec.isCloneable()) {

							BusyStateIndicator.setCursorBusy(true);
							Object[] args = {modelSpecName};

							String status = MessageFormat.format(
									rb.getString("ModelSelectionListView.copyModel.msg.fmt.txt"), args);

							// The copy name is the original name plus the suffix and a free
							// number. For example, "ESM2" gives "ESM2COPY1", or "ESM2COPY2" when
							// "ESM2COPY1" already exists.
							String copyModelName = generateModelName(modelSpecName + copySufix);
							// Clears the user name on the specification before copying, so the
							// copy does not carry the original's user name.
							modelSpec.setUserName("");

							ModelSpecification copiedModelSpec = copyModel(modelSpec, copyModelName);
							BusyStateIndicator.setCursorBusy(false);
							showModelDialog(copiedModelSpec, ae);

						} else {
							GenericOptionPane.showMessageDialog((Component)this.viewPanel,
									rb.getString("ModelSelectionListView.cannotCopy.msg.txt"),
									rb.getString("ModelsList.errorTitle.txt"), JOptionPane.INFORMATION_MESSAGE);
						}

					} else if (readonlyDialog.getStatus() == 2) {
						// Choosing view instead of copy falls through to the read-only view dialog
						// for the same model.
						BusyStateIndicator.setCursorBusy(false);
						viewButtonAction(ae);

					}
				} else {
					BusyStateIndicator.setCursorBusy(false);
					showModelDialog(modelSpec, ae);
				}

			} catch (Exception exp) {
				exp.printStackTrace();
				GenericOptionPane.showErrorDialog(rb.getString("ModelsList.errorDetails.txt"),
						rb.getString("ModelsList.errorTitle.txt"), exp);
			} finally {
				BusyStateIndicator.setCursorBusy(false);

			}

		} else {
			GenericOptionPane.showErrorDialog(null, rb.getString("ModelsList.errorDetails.txt"),
					rb.getString("ModelsList.errorTitle.txt"), rb.getString("AbstractModelView.CopyAction.Error.txt"));
		}

	}

	/**
	 * Returns false only when the user declines the warning. The warning appears only when the
	 * model is named by at least one selection list and used by more than one unit;
	 * filteredUnitHolders is filled by the project holder as an output parameter.
	 */
	private boolean refIntegrityCheck(String editModelName) throws ForecastingException {
		boolean flag = true;
		ArrayList filteredUnitHolders = new ArrayList();
		String[] mslNames = this.projectHolder.getSelectionListNamesAndUnitsThatUseModelNamed(editModelName,
				filteredUnitHolders);
		if (mslNames == null) {
			return true;
		}
		// For example, a model used by three units asks for confirmation, while a model used only
		// by this unit returns true without asking.
		if ((mslNames != null && mslNames.length > 0)
				&& (filteredUnitHolders != null && filteredUnitHolders.size() > 1)) {
			int refFlag = JOptionPane.showConfirmDialog(getViewComponent(),
					rb.getString("ModelSelectionListView.editReferencedModel.msg.txt"),
					rb.getString("ModelSelectionListView.editReferencedModel.title.txt"),
					javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.WARNING_MESSAGE);
			if (refFlag == javax.swing.JOptionPane.YES_OPTION) {
				flag = true;
			} else {
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * Deletes every selected model after a confirmation that lists their names. The busy indicator
	 * is shown during deletion and cleared on error before the error dialog appears.
	 */
	private void onDeleteModelAction(ActionEvent ae) {

		int selectedRow = getItemsTable().getSelectedRow();
		int[] selectedRows = getItemsTable().getSelectedRows();

		if (selectedRow != -1) {
			String modelNames = "";
			String message = null;
			String modelSASName = null;
			int selectedRowCnt = getItemsTable().getSelectedRowCount();
			String[] modelNamesArr = new String[selectedRowCnt];

			try {
				JTable jTable = getItemsTable();
				javax.swing.table.TableModel tableModel = jTable.getModel();
				// Names are collected from the sorted view rows and joined with line breaks for
				// the confirmation text.
				for (int x = 0; x < selectedRows.length; x++) {
					modelSASName = (String) tableModel.getValueAt(selectedRows[x], 0);
					String diagModelName = modelSASName;
					if (diagModelName != null) {
						modelSASName = diagModelName;
					}
					modelNamesArr[x] = modelSASName;
					modelNames = modelNames + " \n " + modelSASName;
				}

				Object[] args = {modelNames};
				// One model uses the single-model message and several use the plural one.
				if (modelNamesArr.length == 1) {
					message = MessageFormat.format(rb.getString("AbstractModelView.deleteSinglemodel.fmt.txt"), args);
				} else {
					message = MessageFormat.format(rb.getString("AbstractModelView.deletemodel.fmt.txt"), args);
				}

				String title = rb.getString("AbstractModelView.confirmDelete.txt");
				int option = JOptionPane.showConfirmDialog(mainSplitPane, message, title,
						JOptionPane.YES_NO_OPTION);

				if (option == JOptionPane.YES_OPTION) {

					String msg = "";
					if (modelNamesArr.length == 1) {
						msg = rb.getString("ModelSelectionListView.progressIndicator.msg1.txt");

					} else {
						msg = rb.getString("ModelSelectionListView.progressIndicator.msg1.txt");

					}

					BusyStateIndicator.setBusy(true, msg,
							rb.getString("ModelSelectionListView.progressIndicator.title1.txt"));
					this.deleteModel(modelNamesArr);
					BusyStateIndicator.setBusy(false);
				}
			} catch (Exception exp) {
				BusyStateIndicator.setBusy(false);
				String msg = rb.getString("AbstractModelView.errordialog.txt");
				msg = exp.getMessage();
				if (msg == null || msg != null && msg.length() < 0) {
					msg = rb.getString("ModelSelectionListView.deleteModel.Error.txt");
				}

				GenericOptionPane.showErrorDialog((Component)this.viewPanel,
						rb.getString("ModelsList.errorDetails.txt"), rb.getString("ModelsList.errorTitle.txt"), exp);
			}
		} else {
			GenericOptionPane.showErrorDialog((Component)this.viewPanel,
					rb.getString("ModelsList.errorDetails.txt"), rb.getString("ModelsList.errorTitle.txt"),
					rb.getString("AbstractModelView.CopyAction.Error.txt"));
		}
	}

	/**
	 * Copies the single selected model under a new free name and opens the editor on the copy.
	 * Models that cannot be cloned get an information message instead.
	 */
	private void copyButtonAction(ActionEvent ae) throws ForecastingException {

		int selectedRow = getItemsTable().getSelectedRow();
		int selectedRowCount = getItemsTable().getSelectedRowCount();
		if (selectedRow != -1 && selectedRowCount == 1) {
			JTable jTable = getItemsTable();
			TableModel tableModel = jTable.getModel();

			String origModelName = (String) tableModel.getValueAt(selectedRow, 0);
			ModelSelectionListHolder modelSelectionListHolder = this.modelSelectionListViewTableModel
					.getModelSelectionListHolder();
			String diagModelName = origModelName;

			if (diagModelName != null) {
				origModelName = diagModelName;
			}

			ModelSpecification modelSpec = modelSelectionListHolder.getModelSpecification(origModelName);

			if (modelSpec.isCloneable()) {

				Object[] args = {origModelName};
				String status = (MessageFormat.format(rb.getString("ModelSelectionListView.copyModel.msg.fmt.txt"),
						args));
				BusyStateIndicator.setCursorBusy(true);
				String copyModelName = generateModelName(origModelName + copySufix);
				modelSpec.setUserName("");

				ModelSpecification copiedModelSpec = copyModel(modelSpec, copyModelName);
				BusyStateIndicator.setCursorBusy(false);
				// copyModel returns null when saving fails for missing models, and in that case no
				// editor is opened.
				if (copiedModelSpec != null) {
					showModelDialog(copiedModelSpec, ae);
				}

			} else {
				GenericOptionPane.showMessageDialog((Component)this.viewPanel,
						rb.getString("ModelSelectionListView.cannotCopy.msg.txt"),
						rb.getString("ModelsList.errorTitle.txt"), javax.swing.JOptionPane.INFORMATION_MESSAGE);
			}

		} else {
			GenericOptionPane.showErrorDialog((Component)this.viewPanel,
					rb.getString("ModelsList.errorDetails.txt"), rb.getString("ModelsList.errorTitle.txt"),
					rb.getString("AbstractModelView.CopyAction.Error.txt"));
		}
	}

	/**
	 * Opens the read-only view dialog for the single selected model. The busy cursor is always
	 * cleared in finally, including when no row qualifies.
	 */
	private void viewButtonAction(AWTEvent ae) throws ForecastingException {

		try {
			int selectedRow = getItemsTable().getSelectedRow();
			int selectedRowCount = getItemsTable().getSelectedRowCount();
			if (selectedRow != -1 && selectedRowCount == 1) {
				BusyStateIndicator.setCursorBusy(false);
				BusyStateIndicator.setCursorBusy(true);

				javax.swing.table.TableModel tableModel = null;
				tableModel = getItemsTable().getModel();
				String origModelName = (String) tableModel.getValueAt(selectedRow, 0);
				String diagModelName = origModelName;
				if (diagModelName != null) {
					origModelName = diagModelName;
				}

				// The dialog's parent is the source's window ancestor cast to Frame.
				Frame parent = (Frame)SwingUtil.getWindowAncestor((Component)ae.getSource());

				ModelSelectionListHolder modelSelectionListHolder = this.modelSelectionListViewTableModel
						.getModelSelectionListHolder();
				if (modelSelectionListHolder != null) {
					ModelSpecification modelspec = modelSelectionListHolder.getModelSpecification(origModelName);
					if (modelspec != null) {
						ViewModelDialog viewModelDialog = new ViewModelDialog(this.projectHolder, this.unitHolder,
								modelspec);
						viewModelDialog.setParent(parent);
						viewModelDialog.show();
					}
				}
			}

		} finally {
			BusyStateIndicator.setCursorBusy(false);

		}

	}

	/**
	 * Appends 1, 2, 3 and so on to modelName until the result differs, ignoring case, from every
	 * name in the models repository. For example, with "XCOPY1" and "xcopy2" present, "XCOPY"
	 * yields "XCOPY3".
	 */
	private String generateModelName(String modelName) {
		// A repository read failure leaves this empty.
		String[] existingModelNames = this.getModelNames();

		String defaultModelName = null;
		int i = 1;
		while (true) {

			defaultModelName = modelName + i;
			if (getIndexOf(defaultModelName, existingModelNames) == -1) {
				return defaultModelName;
			}
			i++;

		}

	}

	/**
	 * Linear search that ignores case, returning the first matching index or -1.
	 */
	private static int getIndexOf(String str, String[] array) {
		for (int i = 0; i < array.length; i++) {
			if (str.compareToIgnoreCase(array[i]) == 0) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Copies a specification into this unit's selection list; the second argument is the name the
	 * copy receives. It saves the list, reselects the model and fires an MSL event naming the
	 * copy. When saving reports missing models, the list is deleted and null is returned.
	 */
	private ModelSpecification copyModel(ModelSpecification modelSpec, String origModelName)
			throws ForecastableUnitException {

		ModelSelectionListHolder modelSelectionListHolder = this.modelSelectionListViewTableModel
				.getModelSelectionListHolder();
		ModelSpecification copiedModelSpec = null;
		if (modelSelectionListHolder != null) {
			copiedModelSpec = modelSelectionListHolder.copyModelSpecification(modelSpec, origModelName);
			// The log test, seasonality test and intermittent check are all switched off before
			// saving. deleteModel and setAsForecastAction do the same.
			modelSelectionListHolder.setLogTest(false);
			modelSelectionListHolder.setSeasonTestOff();
			modelSelectionListHolder.setIntermittent(false);
			try {
				// the list has no models of its own, so add the copy
				if (modelSelectionListHolder.getModelSpecNames().length == 0) {
					modelSelectionListHolder.add(copiedModelSpec);
				}
				modelSelectionListHolder.saveModelSelectionList();
				unitHolder.selectModel();

				String models[] = {origModelName};
				// Tag 0 with the copy's name is handled in processEvent's ID 9 branch, which
				// reloads the table and selects modelNames[0].
				this.unitHolder.createMSLEvent(models, 0).fire();

			} catch (ForecastableUnitMissingModelsException exp) {
				unitHolder.deleteModelSelectionList();
				copiedModelSpec = null;

			}

		}
		return copiedModelSpec;
	}

	/**
	 * Returns the repository's model names, or an empty array when reading them fails.
	 */
	private String[] getModelNames() {
		String modelNames[] = new String[0];
		try {
			modelNames = unitHolder.getModelsRepositoryHolder().getModelSpecificationNames();
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
		return modelNames;
	}

	/**
	 * Opens the model editor with the ModelEditorAction overload for the specification's concrete
	 * type. An unrecognised type runs NoAction instead. The editor's parent is the source's
	 * window, whether that window is a Frame or a JDialog.
	 */
	private void showModelDialog(ModelSpecification modelSpec, AWTEvent ae) {

		ModelEditorAction modelEditorAction = null;
		if (modelSpec instanceof CurveFitSpecification) {
			modelEditorAction = new ModelEditorAction((CurveFitSpecification)modelSpec, projectHolder, this.unitHolder,
					false);
		} else if (modelSpec instanceof SubsetArimaModelSpecification) {
			modelEditorAction = new ModelEditorAction((SubsetArimaModelSpecification)modelSpec, projectHolder,
					this.unitHolder, false);
		} else if (modelSpec instanceof ARIMAXModelSpecification) {
			modelEditorAction = new ModelEditorAction((ARIMAXModelSpecification)modelSpec, projectHolder,
					this.unitHolder, false);
		} else if (modelSpec instanceof UCMModelSpecification) {
			modelEditorAction = new ModelEditorAction((UCMModelSpecification)modelSpec, projectHolder, this.unitHolder,
					false);
		} else if (modelSpec instanceof ESMModelSpecification) {
			modelEditorAction = new ModelEditorAction((ESMModelSpecification)modelSpec, projectHolder, this.unitHolder,
					false);
		} else if (modelSpec instanceof IDMModelSpecification) {
			modelEditorAction = new ModelEditorAction((IDMModelSpecification)modelSpec, projectHolder, this.unitHolder,
					false);
		} else if (modelSpec instanceof MovingAverageSpecification) {
			modelEditorAction = new ModelEditorAction((MovingAverageSpecification)modelSpec, projectHolder,
					this.unitHolder, false);
		} else if (modelSpec instanceof MultipleRegressionSpecification) {
			modelEditorAction = new ModelEditorAction((MultipleRegressionSpecification)modelSpec, projectHolder,
					this.unitHolder, false);
		} else if (modelSpec instanceof RandomWalkSpecification) {
			modelEditorAction = new ModelEditorAction((RandomWalkSpecification)modelSpec, projectHolder, this.unitHolder,
					false);
		} else {
			// NoAction receives an event built from the source and ID, with a null command.
			if (ae != null) {
				(new NoAction()).actionPerformed(new ActionEvent(ae.getSource(), ae.getID(), null));
			}
		}
		// The editor is started with a new event copied from the triggering one, so it sees the
		// same source and ID.
		if (modelEditorAction != null) {
			Window parent = SwingUtilities.getWindowAncestor((Component)ae.getSource());
			if (parent instanceof java.awt.Frame) {
				modelEditorAction.setParent((Frame)parent);
			} else if (parent instanceof javax.swing.JDialog) {
				modelEditorAction.setParent((JDialog)parent);
			}
			modelEditorAction.actionPerformed(new ActionEvent(ae.getSource(), ae.getID(), null));
		}

	}

	/**
	 * Builds, once, a single toolbar that holds the combo, the active check box and every action
	 * button. It creates fresh action objects and assigns them to the same fields as
	 * getBottomToolBarPanel, so the getters return whichever set was built last.
	 */
	public JToolBar getToolBarPanel() {
		if (toolBar == null) {
			Icon seriesReforecasticon = new ImageIcon(cl.getResource("images/ForecastingGraph.gif"));
			this.seriesReforecastAction = new NewForecastAction(false, seriesReforecasticon);
			Icon setAsForecasticon = new ImageIcon(cl.getResource("images/SetModelAsBaseline.gif"));
			this.setAsForecastAction = new SetAsForecastAction(setAsForecasticon);
			this.setAsForecastAction.setEnabled(false);
			Icon openicon = new ImageIcon(cl.getResource("images/NewModelColor.gif"));
			this.seriesNewModelAction = new SeriesNewModelAction(openicon);

			this.seriesNewModelAction.setEnabled(false);
			Icon viewModelcon = new ImageIcon(cl.getResource("images/ViewFitModel.gif"));
			this.viewModelAction = new ViewModelAction(viewModelcon);
			this.viewModelAction.setEnabled(false);
			Icon editicon = new ImageIcon(cl.getResource("images/PROCMODEL.gif"));
			this.editModelListAction = new EditModelListAction(editicon);
			this.editModelListAction.setEnabled(false);

			Icon copyicon = new ImageIcon(cl.getResource("images/CopyModelColor.gif"));
			this.copyModelAction = new CopyModelAction(copyicon);

			this.copyModelAction.setEnabled(false);
			Icon delicon = new ImageIcon(cl.getResource("images/listicons/delete.gif"));
			this.deleteModelListAction = new DeleteModelListAction(delicon);
			this.deleteModelListAction.setEnabled(false);

			Icon compareicon = new ImageIcon(cl.getResource("images/CompareModelColor.gif"));
			this.compareModelsAction = new MSLCompareModelsAction(compareicon);

			// Compare and list-code start enabled in views that cannot be edited. Editable views
			// enable them later through selection or setDoProcessEvents.
			if (!isEditable()) {
				this.compareModelsAction.setEnabled(true);
			} else {
				this.compareModelsAction.setEnabled(false);
			}
			Icon mslCodeicon = new ImageIcon(cl.getResource("images/SASProgramFile_readOnly.gif"));
			this.modelListCodeAction = new ShowModelListCode("Show MSL Code", mslCodeicon);
			if (!isEditable()) {
				this.modelListCodeAction.setEnabled(true);
			} else {
				this.modelListCodeAction.setEnabled(false);
			}

			toolBar = new JToolBar();

			final WrapLayout wpLayout = new WrapLayout(FlowLayout.LEADING);
			wpLayout.setHgap(0);
			wpLayout.setVgap(0);
			toolBar.setLayout(wpLayout);
			toolBar.setFloatable(false);

			setAsforecastLabel.setLabelFor(setAsforecastCombo);
			toolBar.add(setAsforecastLabel);

			// The combo is fixed at one fifth of the screen width. For example, a 1920-pixel
			// screen gives a 384-pixel combo.
			int comboWidth = ((ScreenSettings.getScreenSize().width) * 1) / 5;
			final int comboHeight = setAsforecastCombo.getPreferredSize().height;
			this.setAsforecastCombo.setName(FSUIKeys.SET_AS_FORECAST_COMBO);
			this.setAsforecastCombo.setMaximumSize(new Dimension(comboWidth, comboHeight));
			this.setAsforecastCombo.setMinimumSize(new Dimension(comboWidth, comboHeight));
			this.setAsforecastCombo.setPreferredSize(new Dimension(comboWidth, comboHeight));
			this.setAsforecastCombo.setRenderer(new ForecastComboBoxRenderer());
			refreshSetAsForecastCombo();
			setAsforecastCombo.setEnabled(false);

			toolBar.add(Box.createHorizontalStrut(4));
			toolBar.add(setAsforecastCombo);

			// A user choice in the combo sets the forecast model, passing the entry's best-fit and
			// generated flags. Choices are ignored while the combo is being rebuilt or no project
			// is open.
			setAsforecastCombo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					if (setasForecastFlag && isProjectOpen) {

						ForecastModelName forecastModelName = null;

						if (setAsforecastCombo != null) {
							forecastModelName = (ForecastModelName)setAsforecastCombo.getSelectedItem();
						}
						if (forecastModelName != null) {
							setAsForecastAction(e, forecastModelName.getSasName(),
									forecastModelName.isBestFitModel(), forecastModelName.isGeneratedModel());
						}
						// Firing a content change makes the combo repaint its items after
						// setAsForecastAction may have changed the baseline.
						if (setAsforecastCombo != null) {
							((ForecastComboBoxModel)setAsforecastCombo.getModel()).fireContentChanged();
							setAsforecastCombo.revalidate();
							setAsforecastCombo.repaint();

						}

					}

				}
			});

			toolBar.addSeparator();
			setInactiveChkBox.setSelected(false);
			setInactiveChkBox.setEnabled(false);
			toolBar.add(setInactiveChkBox);
			setInactiveChkBox.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					setInactiveSeries(setInactiveChkBox.isSelected());
				}
			});

			toolBar.addSeparator();

			AbstractButton button6 = toolBar.add(seriesReforecastAction);
			button6.setToolTipText(rb.getString("ModelSelectionListView.forecastSeries.tooltip.txt"));
			button6.addFocusListener(new BtnFocusListener(button6));
			AbstractButton button = toolBar.add(seriesNewModelAction);
			button.setToolTipText(rb.getString("ModelSelectionListView.addnewmodel.tooltip.txt"));
			button.setName(FSUIKeys.ADD_NEW_MODEL_BUTTON);

			button.addFocusListener(new BtnFocusListener(button));

			AbstractButton button8 = toolBar.add(viewModelAction);
			button8.setToolTipText(rb.getString("ModelSelectionListView.viewmodel.tooltip.txt"));
			button8.setName(FSUIKeys.VIEW_MODEL_BUTTON);
			button8.addFocusListener(new BtnFocusListener(button8));

			AbstractButton button1 = toolBar.add(editModelListAction);
			button1.setToolTipText(rb.getString("ModelSelectionListView.editmodel.tooltip.txt"));
			button1.setName(FSUIKeys.EDIT_MODEL_BUTTON);
			button1.addFocusListener(new BtnFocusListener(button1));

			AbstractButton button4 = toolBar.add(copyModelAction);
			button4.setToolTipText(rb.getString("ModelSelectionListView.copymodel.tooltip.txt"));
			button4.setName(FSUIKeys.COPY_MODEL_BUTTON);
			button4.addFocusListener(new BtnFocusListener(button4));

			AbstractButton button2 = toolBar.add(deleteModelListAction);
			button2.setToolTipText(rb.getString("ModelSelectionListView.deletemodel.tooltip.txt"));
			button2.setName(FSUIKeys.DELETE_MODEL_BUTTON);
			button2.addFocusListener(new BtnFocusListener(button2));

			AbstractButton button5 = toolBar.add(compareModelsAction);
			button5.setToolTipText(rb.getString("ModelSelectionListView.comparemodels.tooltip.txt"));
			button5.setName(FSUIKeys.COMPARE_MODELS_BUTTON);
			button5.addFocusListener(new BtnFocusListener(button5));

			toolBar.addSeparator();
			AbstractButton button7 = toolBar.add(modelListCodeAction);
			button7.setToolTipText(rb.getString("ModelSelectionListView.showMslcode.tooltip.txt"));
			button7.setName(FSUIKeys.MSL_CODE_BUTTON);
			button7.addFocusListener(new BtnFocusListener(button7));

			// The toolbar is sized to 60% of the screen width. For example, 1920 pixels gives
			// 1152.
			final int width = ((ScreenSettings.getScreenSize().width) * 60) / 100;
			toolBar.setSize(width, toolBar.getSize().height);
			toolBar.setBorder(BorderFactory.createLineBorder(UIManager.getColor("textHighlight")));

		}
		return toolBar;

	}

	/**
	 * Builds the upper toolbar: the active check box, the baseline label and, in editable views
	 * only, the set-as-forecast and reset-to-automatic links.
	 */
	private JToolBar getTopToolBarPanel() {

		JToolBar toolBar = new JToolBar();

		final WrapLayout wpLayout = new WrapLayout(FlowLayout.LEADING);
		wpLayout.setHgap(0);
		wpLayout.setVgap(0);
		toolBar.setLayout(wpLayout);
		toolBar.setFloatable(false);

		// The check box starts unchecked and disabled. getViewComponent and processEvent set its
		// real state once a project is open.
		setInactiveChkBox.setSelected(false);
		setInactiveChkBox.setEnabled(false);
		toolBar.add(setInactiveChkBox);
		setInactiveChkBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setInactiveSeries(setInactiveChkBox.isSelected());
			}
		});

		baselineLabel = new JLabel("");
		baselineLabel.setVisible(false);

		setasForecastLink = new HtmlButton(rb.getString("ModelSelectionListView.setAsForecastLink.msg.txt"));
		setasForecastLink.setEnabled(false);
		// Sets the selected row's model as the forecast, treating it as generated when the table
		// model reports a generated user name for it. The reset link appears only if the user did
		// not cancel.
		setasForecastLink.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int selectedRow = getItemsTable().getSelectedRow();
				int selectedRowCount = getItemsTable().getSelectedRowCount();
				if (selectedRow != -1 && selectedRowCount == 1) {
					String modelSpecName = (String) getItemsTable().getModel().getValueAt(selectedRow, 0);
					String userName = null;
					boolean isDiagmodel = false;
					if (modelSelectionListViewTableModel != null) {

						userName = modelSelectionListViewTableModel.modelHasDiagInName(modelSpecName);

					}
					if (userName != null) {
						isDiagmodel = true;
					} else {
						isDiagmodel = false;
					}

					setAsForecastAction(e, modelSpecName, false, isDiagmodel);
				}
				if (!setAsforcastOpCancelled) {
					resetToAutoLink.setVisible(true);
				}

			}
		});

		resetToAutoLink = new HtmlButton(rb.getString("ModelSelectionListView.resetautoSelection.msg.txt"));
		resetToAutoLink.setVisible(false);
		// Returns to automatic selection by calling setAsForecastAction with the best-fit flag,
		// using the first selected row's name, which may be null, and then hides the link.
		resetToAutoLink.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int[] selectedRows = getItemsTable().getSelectedRows();
				String modelSpecName = null;
				if (selectedRows != null && selectedRows.length > 0) {
					modelSpecName = (String) getItemsTable().getModel().getValueAt(selectedRows[0], 0);
				}
				setAsForecastAction(e, modelSpecName, true, false);
				resetToAutoLink.setVisible(false);
			}
		});

		toolBar.add(Box.createHorizontalStrut(3));
		toolBar.add(baselineLabel);
		if (isEditable()) {
			toolBar.add(Box.createHorizontalStrut(6));
			toolBar.add(setasForecastLink);
			toolBar.add(Box.createHorizontalStrut(6));
			toolBar.add(resetToAutoLink);
		}

		final int width = ((ScreenSettings.getScreenSize().width) * 60) / 100;
		toolBar.setSize(width, toolBar.getSize().height);
		toolBar.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 1, UIManager.getColor("textHighlight")));

		return toolBar;

	}

	/**
	 * Same as the set-as-forecast link, but for a given name. It shows the reset link even when
	 * the confirmation was declined.
	 */
	void setAsforecastLinkAction(ActionEvent e, String modelSpecName) {
		String userName = null;
		boolean isDiagmodel = false;
		if (modelSelectionListViewTableModel != null) {

			userName = modelSelectionListViewTableModel.modelHasDiagInName(modelSpecName);

		}
		if (userName != null) {
			isDiagmodel = true;
		} else {
			isDiagmodel = false;
		}

		setAsForecastAction(e, modelSpecName, false, isDiagmodel);
		resetToAutoLink.setVisible(true);

	}

	/**
	 * Same as the reset link, but for a given name.
	 */
	void resetToAutoGenertaedModelAction(ActionEvent e, String modelSpecName) {

		setAsForecastAction(e, modelSpecName, true, false);
		resetToAutoLink.setVisible(false);
	}

	/**
	 * Builds the lower toolbar of action buttons and creates every action object. All actions
	 * start disabled, except compare and list-code in views that cannot be edited.
	 */
	private JToolBar getBottomToolBarPanel() {
		Icon seriesReforecasticon = new ImageIcon(cl.getResource("images/ForecastingGraph.gif"));
		this.seriesReforecastAction = new NewForecastAction(false, seriesReforecasticon);
		Icon setAsForecasticon = new ImageIcon(cl.getResource("images/SetModelAsBaseline.gif"));
		this.setAsForecastAction = new SetAsForecastAction(setAsForecasticon);
		this.setAsForecastAction.setEnabled(false);
		Icon openicon = new ImageIcon(cl.getResource("images/NewModelColor.gif"));
		this.seriesNewModelAction = new SeriesNewModelAction(openicon);

		this.seriesNewModelAction.setEnabled(false);
		Icon viewModelcon = new ImageIcon(cl.getResource("images/ViewFitModel.gif"));
		this.viewModelAction = new ViewModelAction(viewModelcon);
		this.viewModelAction.setEnabled(false);
		Icon editicon = new ImageIcon(cl.getResource("images/PROCMODEL.gif"));
		this.editModelListAction = new EditModelListAction(editicon);
		this.editModelListAction.setEnabled(false);

		Icon copyicon = new ImageIcon(cl.getResource("images/CopyModelColor.gif"));
		this.copyModelAction = new CopyModelAction(copyicon);

		this.copyModelAction.setEnabled(false);

		Icon delicon = new ImageIcon(cl.getResource("images/listicons/delete.gif"));
		this.deleteModelListAction = new DeleteModelListAction(delicon);
		this.deleteModelListAction.setEnabled(false);

		Icon compareicon = new ImageIcon(cl.getResource("images/CompareModelColor.gif"));
		this.compareModelsAction = new MSLCompareModelsAction(compareicon);
		if (!isEditable()) {
			this.compareModelsAction.setEnabled(true);
		} else {
			this.compareModelsAction.setEnabled(false);
		}
		Icon mslCodeicon = new ImageIcon(cl.getResource("images/SASProgramFile_readOnly.gif"));
		this.modelListCodeAction = new ShowModelListCode("Show MSL Code", mslCodeicon);

		if (!isEditable()) {
			this.modelListCodeAction.setEnabled(true);
		} else {
			this.modelListCodeAction.setEnabled(false);
		}

		JToolBar toolBar = new JToolBar();

		final WrapLayout wpLayout = new WrapLayout(FlowLayout.LEADING);
		wpLayout.setHgap(0);
		wpLayout.setVgap(0);
		toolBar.setLayout(wpLayout);
		toolBar.setFloatable(false);

		AbstractButton button6 = toolBar.add(seriesReforecastAction);
		button6.setToolTipText(rb.getString("ModelSelectionListView.forecastSeries.tooltip.txt"));
		button6.addFocusListener(new BtnFocusListener(button6));


		AbstractButton button = toolBar.add(seriesNewModelAction);
		button.setToolTipText(rb.getString("ModelSelectionListView.addnewmodel.tooltip.txt"));
		button.setName(FSUIKeys.ADD_NEW_MODEL_BUTTON);
		button.addFocusListener(new BtnFocusListener(button));

		AbstractButton button8 = toolBar.add(viewModelAction);
		button8.setToolTipText(rb.getString("ModelSelectionListView.viewmodel.tooltip.txt"));
		button8.setName(FSUIKeys.VIEW_MODEL_BUTTON);
		button8.addFocusListener(new BtnFocusListener(button8));

		AbstractButton button1 = toolBar.add(editModelListAction);
		button1.setToolTipText(rb.getString("ModelSelectionListView.editmodel.tooltip.txt"));
		button1.setName(FSUIKeys.EDIT_MODEL_BUTTON);
		button1.addFocusListener(new BtnFocusListener(button1));

		AbstractButton button4 = toolBar.add(copyModelAction);
		button4.setToolTipText(rb.getString("ModelSelectionListView.copymodel.tooltip.txt"));
		button4.setName(FSUIKeys.COPY_MODEL_BUTTON);
		button4.addFocusListener(new BtnFocusListener(button4));

		AbstractButton button2 = toolBar.add(deleteModelListAction);
		button2.setToolTipText(rb.getString("ModelSelectionListView.deletemodel.tooltip.txt"));
		button2.setName(FSUIKeys.DELETE_MODEL_BUTTON);
		button2.addFocusListener(new BtnFocusListener(button2));

		AbstractButton button5 = toolBar.add(compareModelsAction);
		button5.setToolTipText(rb.getString("ModelSelectionListView.comparemodels.tooltip.txt"));
		button5.setName(FSUIKeys.COMPARE_MODELS_BUTTON);
		button5.addFocusListener(new BtnFocusListener(button5));


		// The separator's height matches the compare button's height, with 6 pixels of width and
		// 3-pixel struts on each side.
		toolBar.add(Box.createHorizontalStrut(3));
		final int height = button5.getPreferredSize().height;
		toolBar.addSeparator(new Dimension(0 + 6, height));
		toolBar.add(Box.createHorizontalStrut(3));

		AbstractButton button7 = toolBar.add(modelListCodeAction);
		button7.setToolTipText(rb.getString("ModelSelectionListView.showMslcode.tooltip.txt"));
		button7.setName(FSUIKeys.MSL_CODE_BUTTON);
		button7.addFocusListener(new BtnFocusListener(button7));
		final int width = ((ScreenSettings.getScreenSize().width) * 60) / 100;
		toolBar.setSize(width, toolBar.getSize().height);
		toolBar.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 1, UIManager.getColor("textHighlight")));
		return toolBar;

	}

	/**
	 * Sets the unit, and every unit returned by toList, to active when forecast is true or
	 * inactive when false. Deactivating first deletes each unit's statistical overrides. A change
	 * that affects more than one unit asks for confirmation, and a refusal restores the check box
	 * from the unit's stored state.
	 */
	private void setInactiveSeries(boolean forecast) {
		if (unitHolder != null) {
			try {
				ArrayList units = unitHolder.toList();
				String confirmMsg = null;
				String title = null;

				String[] buttonString = {rb.getString("ModelSelectionListView.ProceedButton.txt"),
						rb.getString("ModelSelectionListView.CancelButton.txt")};
				// A lone unit changes without confirmation. With several units, the message
				// depends on whether the data has a hierarchy.
				if (units.size() > 1) {
					if (forecast) {
						title = rb.getString("ModelSelectionListView.active.title");
						try {
							if (projectHolder.getDataSpecificationHolder().isHierarchyPresent()) {
								confirmMsg = rb
										.getString("ModelSelectionListView.seriesActiveConfirmationMsg.txt");
							} else {
								confirmMsg = rb
										.getString("ModelSelectionListView.seriesActiveConfirmationMsg.forNonHeirarchy.txt");
							}
						} catch (DataSpecificationException e1) {
							e1.printStackTrace();
						} catch (ForecastingException e1) {
							e1.printStackTrace();
						}
					} else {
						title = rb.getString("ModelSelectionListView.Inactive.title");
						try {
							if (projectHolder.getDataSpecificationHolder().isHierarchyPresent()) {
								confirmMsg = rb
										.getString("ModelSelectionListView.seriesInactiveConfirmationMsg.txt");
							} else {
								confirmMsg = rb
										.getString("ModelSelectionListView.seriesInactiveConfirmationMsg.forNonHeirarchy.txt");
							}
						} catch (DataSpecificationException e1) {
							e1.printStackTrace();
						} catch (ForecastingException e1) {
							e1.printStackTrace();
						}

					}
				}

				// confirmMsg stays null when reading the hierarchy fails, so the change then
				// proceeds without a dialog.
				if (confirmMsg != null) {
					int option = GenericOptionPane.showOptionDialog(getViewComponent(), confirmMsg, title,
							JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, buttonString,
							buttonString[0]);
					if (option != JOptionPane.YES_OPTION) {
						setInactiveChkBox.setSelected(!unitHolder.isInactive());
						BusyStateIndicator.setBusy(false);
						return;
					}
				}

				String msg = (!forecast) ? rb.getString("ModelSelectionListView.seriesInactiveMsg.txt") : rb
						.getString("ModelSelectionListView.seriesActiveMsg.txt");

				BusyStateIndicator.setBusy(true, msg, msg);

				ForecastableUnitHolder currUnit = null;
				for (int i = 0; i < units.size(); i++) {
					currUnit = (ForecastableUnitHolder)units.get(i);
					// if user is setting inactive ,then deleting the statistical
					// Override on that series.
					if (!forecast) {
						currUnit.deleteStatisticalOverrides();
					}
					currUnit.setInactive(!forecast);
				}
				// Fires a unit event with tag 1 so that receivers refresh.
				ForecastableUnitEvent e = unitHolder.createDomainEvent(1);
				e.fire();
				BusyStateIndicator.setBusy(false);
			} catch (ForecastableUnitException e) {
				// A unit error clears the busy indicator and leaves quietly. Any other throwable
				// clears it and is rethrown unchanged.
				BusyStateIndicator.setBusy(false);
				return;

			} catch (Throwable e) {
				BusyStateIndicator.setBusy(false);
				throw e;
			}

		}

	}

	/**
	 * The table area is 7.5 rows high and half the screen wide. For example, a 16-pixel row gives
	 * 120 pixels.
	 */
	private java.awt.Dimension getTableScrollSize() {
		Dimension size = ScreenSettings.getScreenSize();

		int height = (getItemsTable().getRowHeight() * 75) / 10;
		int width = ((size.width) * 1) / 2;

		return new java.awt.Dimension(width, height);
	}

	/**
	 * Creates the table model from the unitHolder and projectHolder fields and wraps it in the
	 * sort decorator. Both are stored in fields as a side effect; the decorator is what the table
	 * uses.
	 */
	private TableModel getMSLModel(ForecastableUnitHolder unitHolder) {
		modelSelectionListViewTableModel = new ModelSelectionListViewTableModel(this.unitHolder, projectHolder,
				columnNames);

		MslSortTable = new ModelSelectionListSortDecorator(modelSelectionListViewTableModel) {
			// Edits arrive with sorted view rows. The real model is told the sorted row, and the
			// value is written at the underlying index held in indexes.
			public void setValueAt(Object aValue, int row, int column) {
				((ModelSelectionListViewTableModel)getRealModel()).setSortedIndex(row);
				getRealModel().setValueAt(aValue, indexes[row], column);
			}

		};

		return MslSortTable;
	}

	/**
	 * Removes the named models from the unit's list, switches the tests off, saves and reselects.
	 * Missing models delete the list. The MSL event with tag 1 lets processEvent reload the table
	 * and handle a list left empty.
	 */
	private void deleteModel(String[] modelNames) throws ForecastableUnitException {
		ModelSelectionListHolder modelSelectionListHolder = this.modelSelectionListViewTableModel
				.getModelSelectionListHolder();
		if (modelSelectionListHolder != null) {
			for (int i = 0; i < modelNames.length; i++) {
				String modelName = modelNames[i];
				modelSelectionListHolder.removeModel(modelName);
			}
		}
		if (modelSelectionListHolder != null) {
			modelSelectionListHolder.setLogTest(false);
			modelSelectionListHolder.setSeasonTestOff();
			modelSelectionListHolder.setIntermittent(false);
			try {
				modelSelectionListHolder.saveModelSelectionList();
				unitHolder.selectModel();
			} catch (ForecastableUnitMissingModelsException e) {
				unitHolder.deleteModelSelectionList();
			}
			this.unitHolder.createMSLEvent(modelNames, 1).fire();
		}

	}

	/**
	 * Uses the selected row's name and treats it as neither best fit nor generated. It expects a
	 * selection.
	 */
	private void setAsForecastAction(ActionEvent ae) {

		int selectedRow = getItemsTable().getSelectedRow();
		String baselineModelName = (String) getItemsTable().getModel().getValueAt(selectedRow, 0);

		setAsForecastAction(ae, baselineModelName, false, false);
	}

	/**
	 * Sets the forecast model. Best fit clears the baseline, and any other model becomes the
	 * baseline, with generated models needing confirmation first. The list is then saved, the
	 * model reselected, the project task rerun where allowed and events fired. If the chosen
	 * model's status is not fit, the baseline is cleared again.
	 */
	private void setAsForecastAction(ActionEvent ae, String modelName, boolean isBestFitModel, boolean isGeneratedModel) {

		try {
			String message = null;
			boolean proceedOption = true;
			ModelSelectionListHolder modelSelectionListHolder = this.modelSelectionListViewTableModel
					.getModelSelectionListHolder();
			String baselineModelName = modelName;

			String diagModelName = baselineModelName;
			if (diagModelName != null) {
				baselineModelName = diagModelName;
			}

			if (modelSelectionListHolder != null) {

				if (isBestFitModel) {
					message = rb.getString("ModelSelectionListView.setasbaseline.bestFit.msg.txt");
				} else {
					// Declining the confirmation for a generated model stops everything below and
					// is recorded in setAsforcastOpCancelled.
					if (isGeneratedModel) {

						message = rb.getString("ModelSelectionListView.setdiagModelAsBaseline.msg.txt");
						int opt = GenericOptionPane.showOptionDialog(getViewComponent(), message,
								rb.getString("ModelsList.errorTitle.txt"), JOptionPane.YES_NO_OPTION);
						if (opt == JOptionPane.YES_OPTION) {
							proceedOption = true;
						} else {
							proceedOption = false;
						}

					}
					setAsforcastOpCancelled = !proceedOption;
					Object[] args = {baselineModelName};
					message = MessageFormat.format(rb.getString("ModelSelectionListView.setasbaseline.msg.fmt.txt"),
							args);
				}
				if (proceedOption) {
					BusyStateIndicator.setBusy(true,
							rb.getString("ModelSelectionListView.progressIndicator.msg2.txt"),
							rb.getString("ModelSelectionListView.progressIndicator.title1.txt"));
					// Best fit clears the baseline and marks the combo to flag its first best-fit
					// entry. A named model becomes the baseline with the log test, seasonality
					// test and intermittent check switched off.
					if (isBestFitModel) {
						modelSelectionListHolder.setNoBaseLineModel();
						setAsreforecastChooseNotSet = true;
					} else {
						modelSelectionListHolder.setModelAsBaseline(baselineModelName);
						modelSelectionListHolder.setLogTest(false);
						modelSelectionListHolder.setSeasonTestOff();
						modelSelectionListHolder.setIntermittent(false);
						setAsreforecastChooseNotSet = false;
					}

					try {
						modelSelectionListHolder.saveModelSelectionList();
						unitHolder.selectModel();
					} catch (ForecastableUnitMissingModelsException exp) {
						unitHolder.deleteModelSelectionList();
					}
					// The project task is rerun unless a hierarchy is present and reconciliation
					// is active.
					if (this.projectHolder != null
							&& !(projectHolder.getDataSpecificationHolder().isHierarchyPresent() && projectHolder
									.getReconciliationState())) {

						projectHolder.run(projectHolder.getTaskToRunAtCurrentStage(false));
					}

					String models[] = {baselineModelName};
					// Best fit fires a unit event with tag 0, and a named model fires an MSL event
					// with tag 3, which processEvent's ID 9 branch uses to select that model.
					if (isBestFitModel) {
						this.unitHolder.createDomainEvent(0).fire();

					} else {
						this.unitHolder.createMSLEvent(models, 3).fire();
					}
					// For example, choosing a model whose fit failed sets it as baseline, then
					// clears the baseline again and fires the tag 0 unit event.
					if (!modelSelectionListViewTableModel.isStatusFit(baselineModelName)) {
						modelSelectionListHolder.setNoBaseLineModel();
						setAsreforecastChooseNotSet = true;
						try {
							modelSelectionListHolder.saveModelSelectionList();
							unitHolder.selectModel();
						} catch (ForecastableUnitMissingModelsException exp) {
							unitHolder.deleteModelSelectionList();
							unitHolder.selectModel();
						}
						this.unitHolder.createDomainEvent(0).fire();
					}

					BusyStateIndicator.setBusy(false);
				}

			}

		} catch (ForecastableUnitException exp) {
			BusyStateIndicator.setBusy(false);
			exp.printStackTrace();
		} catch (ForecastingProjectException exp) {
			BusyStateIndicator.setBusy(false);
			exp.printStackTrace();
		} catch (ForecastingException exp) {
			BusyStateIndicator.setBusy(false);
			exp.printStackTrace();

		} finally {
			BusyStateIndicator.setBusy(false);
		}

	}

	/**
	 * Help ID registered by createUI for the main panel.
	 */
	private String getHelpActionText() {
		return "fsapp_modelselectlist";
	}

	/**
	 * Returns the view and refreshes the baseline text, showing it only when flag is true.
	 */
	public java.awt.Component getViewComponent(boolean flag) {
		Component comp = getViewComponent();

		baselineLabel.setText(baselineModelText());
		baselineLabel.setVisible(flag);
		return comp;
	}

	/**
	 * Builds the split pane on first call, with the table panel on top and mslPanel, holding the
	 * analyzer panel, below. On every call while a project is open, it syncs the active check box,
	 * the inactive label and the baseline text.
	 */
	public java.awt.Component getViewComponent() {
		if (mainSplitPane == null) {
			createDisplayLableDefaultMSLmodels();
			createUI();

			mslPanel = new JPanel(new BorderLayout(0, 0));
			mslPanel.setBorder(BorderFactory.createEmptyBorder(5, 3, 0, 1));
			mainSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

			// The divider starts 200 pixels from the top.
			mainSplitPane.setDividerLocation(200);

			JPanel topPanel = new JPanel(new BorderLayout());
			topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
			this.panel.setVisible(true);
			topPanel.add(this.panel);

			mslPanel.add(getModelAnalyzerPanel(), BorderLayout.CENTER);

			mainSplitPane.setTopComponent(topPanel);
			mainSplitPane.setBottomComponent(mslPanel);
		}
		if (isProjectOpen) {
			boolean isInactive = isSeriesInactive();
			if (isEditable()) {
				// A unit whose parent is inactive cannot be reactivated on its own, so the check
				// box is disabled then.
				this.setInactiveChkBox.setEnabled(!isParentUnitInactive);
			}

			this.setInactiveChkBox.setSelected(!isInactive);

			if (!isInactive) {
				setInactiveLabel.setVisible(false);

			} else {
				setInactiveLabel.setVisible(true);
			}
			setInactiveLabel.revalidate();
			setInactiveLabel.repaint();
			baselineLabel.setText(baselineModelText());
			this.baselineLabel.setVisible(true);
		}
		return mainSplitPane;
	}

	/**
	 * Builds the forecast-model line from the baseline name, with a second phrase added when no
	 * baseline is chosen. It returns an empty string for an inactive series.
	 */
	private String baselineModelText() {

		String model = getBaselineModel();
		if (model == null) {
			model = "";
		}

		String mainStr = rb.getString("ModelSelectionListView.forecastModel.msg1.txt") + " " + model;
		if (!isChooseOptionSet()) {
			mainStr += rb.getString("ModelSelectionListView.forecastModel.msg2.txt");
		}
		if (isSeriesInactive()) {
			return "";
		}

		return mainStr;
	}

	/**
	 * Creates lblPanel, a warning line with a "what's this" link, along with emptyPanel and
	 * zeroVarianceLbl. getViewComponent calls it before createUI because doLayout needs
	 * emptyPanel.
	 */
	private void createDisplayLableDefaultMSLmodels() {
		Icon warningIcon = new ImageIcon(cl.getResource("images/MessageWarning_16.gif"));

		JPanel tmplblPanel = new JPanel();

		tmplblPanel.setLayout(new BoxLayout(tmplblPanel, BoxLayout.X_AXIS));

		JLabel label1 = new JLabel(
				rb.getString("ModelSelectionListView.allmodelfailed.defaultmsl.msg.partone.txt"));
		label1.setIcon(warningIcon);
		label1.setIconTextGap(2);
		label1.setHorizontalTextPosition(SwingConstants.TRAILING);

		HtmlButton button = new HtmlButton(rb.getString("ModelSelectionListView.bestmodel.whatsthis.txt"));

		// The explanation opens in a modal dialog placed 250 and 150 pixels from the frame's
		// corner, sized to half the frame's width and one fifth of its height. The frame is cast
		// to JFrame.
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				JDialog dialog = null;
				JFrame parent = (JFrame)SwingUtilities.getWindowAncestor((Component)e.getSource());

				final int x = parent.getBounds().x + 250;
				final int y = parent.getBounds().y + 150;
				final int width = (parent.getBounds().width) * 1 / 2;
				final int height = (parent.getBounds().height) * 1 / 5;
				dialog = new JDialog(parent, rb.getString("ModelSelectionListView.bestmodel.title.txt"), true);

				JTextArea textarea = new JTextArea(
						rb.getString("ModelSelectionListView.bestmodel.whatsthis.description.txt"));
				textarea.setEditable(false);
				dialog.getContentPane().add(textarea);
				dialog.setBounds(x, y, width, height);
				dialog.show();
			}
		});

		JLabel label2 = new JLabel(
				rb.getString("ModelSelectionListView.allmodelfailed.defaultmsl.msg.parttwo.txt"));
		tmplblPanel.add(label1);
		tmplblPanel.add(button);
		tmplblPanel.add(label2);

		lblPanel = new JPanel(new BorderLayout());

		lblPanel.add(tmplblPanel, BorderLayout.NORTH);

		emptyPanel = new JPanel();

		// emptyPanel takes lblPanel's preferred size, so swapping one for the other keeps the
		// layout height.
		emptyPanel.setPreferredSize(lblPanel.getPreferredSize());
		zeroVarianceLbl = new JLabel(rb.getString("ModelSelectionListView.zeroVariance.msg.txt"));

	}
	private String getBaselineModel() {
		return this.modelSelectionListViewTableModel.getBaselineModel();
	}

	/**
	 * Created on demand. Closing a project sets it to null so that the next call creates a fresh
	 * panel.
	 */
	private JPanel getModelAnalyzerPanel() {
		if (this.modelAnalyzerPanel == null) {
			this.modelAnalyzerPanel = new JPanel();
			this.modelAnalyzerPanel.setName("MSLView.ModelviewAnalyzerPanel");
		}
		return this.modelAnalyzerPanel;
	}

	public com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder getCurrUnitHolder() {
		return unitHolder;
	}

	public void setCurrUnitHolder(ForecastableUnitHolder unitholder) {
		this.unitHolder = unitholder;
	}

	public ForecastingProjectHolder getCurrProjectHolder() {
		return projectHolder;
	}

	public void setCurrProjectHolder(ForecastingProjectHolder projHolder) {
		projectHolder = projHolder;
	}

	/**
	 * Turns event processing on or off. On, with a project open, it builds the view on first use
	 * and enables the actions, sets the column 3 title, sort, combo, active state, selection and
	 * analyzer visibility. Off, it resets the header listener to column 0 ascending.
	 */
	public void setDoProcessEvents(boolean doProcessEvents) {
		this.doProcessEvents = doProcessEvents;
		boolean flag = true;
		if (this.doProcessEvents) {
			if (isProjectOpen) {
				// A null mslPanel means the view has not been built yet. flag then skips the unit
				// binding and sort reset below, since the new view already has them.
				if (mslPanel == null) {
					flag = false;
					getViewComponent();
					seriesReforecastAction.setEnabled(true);
					setAsForecastAction.setEnabled(true);
					this.editModelListAction.setEnabled(true);
					this.deleteModelListAction.setEnabled(true);
					this.seriesNewModelAction.setEnabled(true);
					this.copyModelAction.setEnabled(true);
					this.viewModelAction.setEnabled(true);
					this.compareModelsAction.setEnabled(true);
					this.modelListCodeAction.setEnabled(true);
					seriesNewModelAction.setUnitHolder(unitHolder);
					seriesNewModelAction.setProjectHolder(projectHolder);

					compareModelsAction.setUnitHolder(unitHolder);
					compareModelsAction.setProjectHolder(projectHolder);

					this.seriesReforecastAction.setUnitHolder(this.unitHolder);
					this.seriesReforecastAction.setProjectHolder(projectHolder);

					modelListCodeAction.setUnitHolder(unitHolder);
					modelListCodeAction.setProjectHolder(projectHolder);
				}
				// The reset link is visible exactly when the unit's list has a chosen baseline.
				if (isChooseOptionSet()) {
					setAsreforecastChooseNotSet = false;
					if (resetToAutoLink != null) {
						resetToAutoLink.setVisible(true);
					}

				} else {
					setAsreforecastChooseNotSet = true;
					if (resetToAutoLink != null) {
						resetToAutoLink.setVisible(false);
					}
				}
				// The header title combines a prefix, the criteria name and an adjusted-data note.
				// Holdout wins over a positive back value in the prefix; for example, holdout plus
				// back=3 shows only the holdout prefix.
				String criteria = null;
				boolean isHoldout = false;
				boolean isBackEquals = false;
				boolean isDataAdjusted = false;
				String adjustedTxt = "";
				try {
					criteria = projectHolder.getSelectionCriteria();
					isHoldout = projectHolder.isHoldOutSpecified();
					isBackEquals = projectHolder.getBackEqualsTo().intValue() > 0 ? true : false;
					isDataAdjusted = projectHolder.isDataAdjusted(unitHolder);
				} catch (ForecastingProjectException e1) {
					// When the project cannot be read, the criteria fall back to "MAPE". The flags
					// keep whatever was read before the failure.
					criteria = "MAPE";
				}
				String prefix = "";
				if (isHoldout) {
					prefix = rb.getString("ModelSelectionListView.table.columnname.holdout.txt");
				} else if (isBackEquals) {
					prefix = rb.getString("ModelSelectionListView.table.columnname.backEquals.txt");
				}
				if (isDataAdjusted) {
					adjustedTxt = rb.getString("ModelSelectionListView.table.columnname.adjustedData.txt");
				}
				Object[] args = {prefix, criteria, adjustedTxt};
				String titleMsg = (MessageFormat.format(
						rb.getString("ModelSelectionListView.table.columnname.title.fmt.txt"), args));

				modelSelectionListViewTableModel.setCriteriaName(criteria);
				modelSelectionListViewTableModel.setHoldoutSpecified(isHoldout);
				modelSelectionListViewTableModel.setBackEqualSpecified(isBackEquals);
				getItemsTable().getColumnModel().getColumn(3).setHeaderValue(titleMsg);
				getItemsTable().getTableHeader().updateUI();
				if (flag) {
					setunitHolderToMSLUI(this.unitHolder);

					if (headerListener != null) {
						// A column 3 ascending sort is pressed again. A sort on any other column
						// is switched to column 3 ascending, and a column 3 descending sort is
						// left as it is.
						if (this.headerListener.getSortedColumn() == 3) {
							if (this.headerListener.isAscending()) {
								this.headerListener.setColumnPressed(3);
								this.headerListener.setAscending(3, true);
							}
						} else {
							this.isSortedOnMape = true;
							this.headerListener.setColumnPressed(3);
							this.headerListener.setAscending(3, true);
						}
					}
				}

				if (modelSelectionListViewTableModel != null) {
					refreshSetAsForecastCombo();

					// The inactive check drives both the check box and the row chosen: the
					// baseline row, or row 0, for active series and row 0 for inactive ones.
					boolean isInactive = isSeriesInactive();
					if (isEditable()) {
						this.setInactiveChkBox.setEnabled(!isParentUnitInactive);
					}
					this.setInactiveChkBox.setSelected(!isInactive);

					if (!isInactive) {
						if (setAsforecastCombo != null) {
							setAsforecastCombo.setEnabled(true);
						}
						String baselineModel = getBaselineModel();

						if(baselineModel!=null){

							setRowSelection(baselineModel, false);
						}
						else if(getItemsTable().getRowCount()>0){
							getItemsTable().setRowSelectionInterval(0, 0);
						}

					} else {
						if (setAsforecastCombo != null) {
							setAsforecastCombo.setEnabled(false);
						}
						if (getItemsTable().getRowCount() > 0) {
							getItemsTable().setRowSelectionInterval(0, 0);
						}

					}

					if (modelSelectionListViewTableModel != null) {
						// An empty list removes the analyzer panel and swaps lblPanel for
						// emptyPanel in upperPanel. A non-empty list puts the analyzer panel back
						// at CENTER.
						if (modelSelectionListViewTableModel.noModelsinFML()) {
							noModelinFML = true;
						} else {
							noModelinFML = false;
						}

						if (modelSelectionListViewTableModel.noModelsinFML()) {
							if (mslPanel != null) {

								mslPanel.remove(getModelAnalyzerPanel());
								mslPanel.revalidate();
								mslPanel.repaint();
							}
							if (upperPanel != null) {
								upperPanel.remove(lblPanel);

								upperPanel.add(emptyPanel, BorderLayout.CENTER);
								upperPanel.revalidate();
								upperPanel.repaint();
							}
						} else if (!noModelinFML && !modelSelectionListViewTableModel.noModelsinFML()) {

							if (mslPanel != null) {
								mslPanel.add(getModelAnalyzerPanel(), BorderLayout.CENTER);
							}
							noModelinFML = false;

						}
					}


				}
			}
		} else {
			if (headerListener != null) {
				this.headerListener.setColumnPressed(0);
				this.headerListener.setAscending(0, true);

			}
		}
	}

	/**
	 * Refills the combo from the table model's names sorted by the project's selection criteria,
	 * using "MAPE" when there is no project or reading it fails.
	 */
	private void refreshSetAsForecastCombo() {
		String criteria = null;
		try {
			if (projectHolder != null) {
				criteria = projectHolder.getSelectionCriteria();
			} else {
				criteria = "MAPE";
			}

		} catch (ForecastingProjectException e) {
			criteria = "MAPE";
		}
		if (criteria != null) {
			if (setAsforecastComboModel != null && modelSelectionListViewTableModel != null) {
				setAsforecastComboModel
						.addAllElements(modelSelectionListViewTableModel.getSortedModelNames(criteria));
			}
			if (setAsforecastCombo != null) {
				setAsforecastCombo.revalidate();
				setAsforecastCombo.repaint();

			}

		}
	}

	/**
	 * Refreshes a detached view: it rebinds the holders, rebuilds the header title, reloads the
	 * table and combo, and selects the baseline row or row 0. The set-as-forecast link is disabled
	 * until a new selection.
	 */
	public void doDetach() {

		if (modelSelectionListViewTableModel != null) {
			modelSelectionListViewTableModel.setUnitAndProjectHolder(this.unitHolder, projectHolder);
			String criteria = null;
			boolean isHoldout = false;
			boolean isBackEquals = false;
			boolean isDataAdjusted = false;
			String adjustedTxt = "";
			try {
				criteria = projectHolder.getSelectionCriteria();
				isHoldout = projectHolder.isHoldOutSpecified();
				isBackEquals = projectHolder.getBackEqualsTo().intValue() > 0 ? true : false;
				isDataAdjusted = projectHolder.isDataAdjusted(unitHolder);
			} catch (ForecastingProjectException e1) {
				criteria = "MAPE";
			}
			String prefix = "";
			if (isHoldout) {
				prefix = rb.getString("ModelSelectionListView.table.columnname.holdout.txt");
			} else if (isBackEquals) {
				prefix = rb.getString("ModelSelectionListView.table.columnname.backEquals.txt");
			}
			if (isDataAdjusted) {
				adjustedTxt = rb.getString("ModelSelectionListView.table.columnname.adjustedData.txt");
			}
			Object[] args = {prefix, criteria, adjustedTxt};
			String titleMsg = (MessageFormat.format(
					rb.getString("ModelSelectionListView.table.columnname.title.fmt.txt"), args));

			modelSelectionListViewTableModel.setCriteriaName(criteria);
			modelSelectionListViewTableModel.setHoldoutSpecified(isHoldout);
			modelSelectionListViewTableModel.setBackEqualSpecified(isBackEquals);
			getItemsTable().getColumnModel().getColumn(3).setHeaderValue(titleMsg);
			getItemsTable().getTableHeader().updateUI();
			setBaselineRowNum(-1);
			this.modelSelectionListViewTableModel.initTableModel();
			refreshSetAsForecastCombo();
			modelSelectionListViewTableModel.fireTableDataChanged();

			boolean isInactive = isSeriesInactive();
			setasForecastLink.setEnabled(false);
			this.setInactiveChkBox.setSelected(!isInactive);

			if (!isInactive) {
				String baselineModel = getBaselineModel();

				if(baselineModel!=null){

					setRowSelection(baselineModel, false);
				}
				else if(getItemsTable().getRowCount()>0){
					getItemsTable().setRowSelectionInterval(0, 0);
				}

			} else {
				if (getItemsTable().getRowCount() > 0) {
					getItemsTable().setRowSelectionInterval(0, 0);
				}
			}
		}

	}

	/**
	 * True when the unit's list has a baseline model. A missing unit or read failure gives false.
	 */
	private boolean isChooseOptionSet() {
		if (this.unitHolder != null && unitHolder.getUnit() != null) {
			try {

				return unitHolder.getModelSelectionListHolder().hasBaselineModel();
			} catch (ForecastingException e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Rebinds a new unit after a reforecast and selects its baseline row, or row 0 when there is
	 * none.
	 */
	public void refreshDetachAfterReforcast(ForecastableUnitHolder unitHolder) {
		this.unitHolder = unitHolder;
		setBaselineRowNum(-1);
		this.modelSelectionListViewTableModel.setUnitAndProjectHolder(this.unitHolder, projectHolder);
		String baselineModel = getBaselineModel();
		if(baselineModel!=null){

			setRowSelection(baselineModel, false);
		}
		else if(getItemsTable().getRowCount()>0){
			getItemsTable().setRowSelectionInterval(0, 0);
		}

	}

	/**
	 * Rebinds a new project after a reforecast, rebuilds the header title from its settings,
	 * reloads the table and combo, and reselects.
	 */
	public void refreshDetachAfterReforcast(ForecastingProjectHolder projectHolder) {

		this.projectHolder = projectHolder;
		boolean isHoldout = false;
		boolean isBackEquals = false;
		String criteria = null;
		boolean isDataAdjusted = false;
		String adjustedTxt = "";
		try {
			criteria = this.projectHolder.getSelectionCriteria();
			isHoldout = this.projectHolder.isHoldOutSpecified();
			isBackEquals = this.projectHolder.getBackEqualsTo().intValue() > 0 ? true : false;
			isDataAdjusted = this.projectHolder.isDataAdjusted(unitHolder);
		} catch (ForecastingProjectException e1) {
			criteria = "MAPE";
		}
		String prefix = "";
		if (isHoldout) {
			prefix = rb.getString("ModelSelectionListView.table.columnname.holdout.txt");
		} else if (isBackEquals) {
			prefix = rb.getString("ModelSelectionListView.table.columnname.backEquals.txt");
		}
		if (isDataAdjusted) {
			adjustedTxt = rb.getString("ModelSelectionListView.table.columnname.adjustedData.txt");
		}
		Object[] args = {prefix, criteria, adjustedTxt};
		String titleMsg = (MessageFormat.format(rb.getString("ModelSelectionListView.table.columnname.title.fmt.txt"),
				args));

		modelSelectionListViewTableModel.setCriteriaName(criteria);
		modelSelectionListViewTableModel.setHoldoutSpecified(isHoldout);
		modelSelectionListViewTableModel.setBackEqualSpecified(isBackEquals);
		getItemsTable().getColumnModel().getColumn(3).setHeaderValue(titleMsg);
		getItemsTable().getTableHeader().updateUI();
		setBaselineRowNum(-1);
		this.modelSelectionListViewTableModel.initTableModel();
		refreshSetAsForecastCombo();
		modelSelectionListViewTableModel.fireTableDataChanged();

		String baselineModel = getBaselineModel();
		if(baselineModel!=null){

			setRowSelection(baselineModel, false);
		}
		else if(getItemsTable().getRowCount()>0){
			getItemsTable().setRowSelectionInterval(0, 0);
		}

	}

	/**
	 * The event classes this view receives while attached.
	 */
	public Class[] getReceivableEvents() {
		return (new Class[] {HierarchySelectionEvent.class, ProjectEvent.class, MSLEvent.class,
				EventRepositoryEvent.class, ModelRepositoryEvent.class, ForecastableUnitEvent.class,
				PreferenceChangeEvent.class});
	}

	/**
	 * The narrower set used by the overload with a flag, which leaves out hierarchy, unit and
	 * preference events.
	 */
	public Class[] getReceivableEvents(boolean flag) {
		return (new Class[] {ProjectEvent.class, MSLEvent.class, EventRepositoryEvent.class,
				ModelRepositoryEvent.class});
	}

	/**
	 * Dispatches on event ID and then tag. IDs 1 and 2 carry a unit, 0 a project, 9 an MSLEvent, 4
	 * a ModelRepositoryEvent, and 5 and 13 trigger reload or redraw. Each branch reloads the table
	 * model, combo and selection in the same order: reset the baseline row, initTableModel,
	 * refresh the combo, fireTableDataChanged, then select.
	 */
	public void processEvent(DomainEvent event) {
		ForecastableUnit unit = null;
		if (event.getID() == 2 || event.getID() == 1) {

			unit = (ForecastableUnit)event.getDomainObject();
			try {
				// The holder is rebound even when events are not processed, so the view always
				// tracks the current unit.
				unitHolder = DomainHolderMap.getUnitHolder(unit);
				if (modelSelectionListViewTableModel != null) {
					modelSelectionListViewTableModel.setUnitAndProjectHolderOnly(this.unitHolder, projectHolder);
				}
				if (isChooseOptionSet()) {
					if (resetToAutoLink != null) {
						resetToAutoLink.setVisible(true);
					}
				} else {
					if (resetToAutoLink != null) {
						resetToAutoLink.setVisible(false);
					}

				}

				// Only ID 2 updates which best-fit combo entry is flagged.
				if (event.getID() == 2) {
					if (isChooseOptionSet()) {
						setAsreforecastChooseNotSet = false;
					} else {
						setAsreforecastChooseNotSet = true;
					}
				}
				// The full UI refresh for the unit runs only while events are processed.
				if (doProcessEvents) {
					boolean isInactive = isSeriesInactive();
					this.setInactiveChkBox.setEnabled(!isParentUnitInactive);
					this.setInactiveChkBox.setSelected(!isInactive);

					if (!isInactive) {
						setInactiveLabel.setVisible(false);
					} else {
						setInactiveLabel.setVisible(true);
					}
					if (setInactiveLabel != null) {
						setInactiveLabel.revalidate();
						setInactiveLabel.repaint();
					}

					setunitHolderToMSLUI(this.unitHolder);

					baselineLabel.setText(baselineModelText());

					if (!isInactive) {
						if (setAsforecastCombo != null) {
							setAsforecastCombo.setEnabled(true);
						}
						String baselineModel = getBaselineModel();

						if(baselineModel!=null){

							setRowSelection(baselineModel, false);
						}
						else if(getItemsTable().getRowCount()>0){
							getItemsTable().setRowSelectionInterval(0, 0);
						}

					} else {
						if (setAsforecastCombo != null) {
							setAsforecastCombo.setEnabled(false);
						}
						if (getItemsTable().getRowCount() > 0) {
							getItemsTable().setRowSelectionInterval(0, 0);
						}

					}

					// The header listener is reset to column 0 and then column 3 is pressed
					// ascending, matching setDoProcessEvents.
					if (modelSelectionListViewTableModel != null) {
						if (this.headerListener != null) {
							this.headerListener.setColumnPressed(0);
							this.headerListener.setAscending(0, true);

							if (this.headerListener.getSortedColumn() == 3) {
								if (this.headerListener.isAscending()) {
									this.headerListener.setColumnPressed(3);
									this.headerListener.setAscending(3, true);
								}
							} else {
								this.isSortedOnMape = true;
								this.headerListener.setColumnPressed(3);
								this.headerListener.setAscending(3, true);
							}

						}
						boolean isHoldout = false;
						boolean isBackEquals = false;
						String criteria = null;
						boolean isDataAdjusted = false;
						String adjustedTxt = "";
						// The title uses the settings cached in the table model rather than
						// rereading the project, except for the adjusted-data check.
						criteria = modelSelectionListViewTableModel.getCriteriaName();
						isHoldout = modelSelectionListViewTableModel.isHoldoutSpecified();
						isBackEquals = modelSelectionListViewTableModel.isBackEqualSpecified();
						isDataAdjusted = projectHolder.isDataAdjusted(unitHolder);
						String prefix = "";
						if (isHoldout) {
							prefix = rb.getString("ModelSelectionListView.table.columnname.holdout.txt");
						} else if (isBackEquals) {
							prefix = rb.getString("ModelSelectionListView.table.columnname.backEquals.txt");
						}
						if (isDataAdjusted) {
							adjustedTxt = rb
									.getString("ModelSelectionListView.table.columnname.adjustedData.txt");
						}
						Object[] args = {prefix, criteria, adjustedTxt};
						String titleMsg = (MessageFormat.format(
								rb.getString("ModelSelectionListView.table.columnname.title.fmt.txt"), args));

						getItemsTable().getColumnModel().getColumn(3).setHeaderValue(titleMsg);
						getItemsTable().getTableHeader().updateUI();
					}
					if (modelSelectionListViewTableModel != null) {
						if (modelSelectionListViewTableModel.noModelsinFML()) {
							noModelinFML = true;
						} else {
							noModelinFML = false;
						}
						if (modelSelectionListViewTableModel.noModelsinFML()) {
							if (mslPanel != null) {

								mslPanel.remove(getModelAnalyzerPanel());
								mslPanel.revalidate();
								mslPanel.repaint();
							}
							if (upperPanel != null) {
								upperPanel.remove(lblPanel);
								upperPanel.add(emptyPanel, BorderLayout.CENTER);
								upperPanel.revalidate();
								upperPanel.repaint();
							}
						} else if (!noModelinFML && !modelSelectionListViewTableModel.noModelsinFML()) {
							if (mslPanel != null) {

								mslPanel.add(getModelAnalyzerPanel(), BorderLayout.CENTER);
								mslPanel.revalidate();
								mslPanel.repaint();
							}
							noModelinFML = false;

						}
					}

				}
			} catch (ForecastingException e) {

				e.printStackTrace();
			}
		}

		if (event.getID() == 0) {
			// Tags 1 and 7 close the project. Tag 9 is ignored, and every other tag opens or
			// refreshes it.
			if (event.getTag() != 1 && event.getTag() != 7) {

				if (event.getTag() == 9) {
					// nothing to do for this tag
					return;
				} else if (event.getTag() == 0 || event.getTag() == 5) {

					if (this.headerListener != null && this.doProcessEvents) {

						if (this.headerListener.getSortedColumn() == 3) {
							if (this.headerListener.isAscending()) {
								this.headerListener.setColumnPressed(3);
								this.headerListener.setAscending(3, true);
							}
						} else {
							this.headerListener.setColumnPressed(3);
							this.headerListener.setAscending(3, true);
						}

					}

				}

				// Opening enables the dialog and inactive-state actions and rebinds the project
				// holder from the event's project.
				isProjectOpen = true;
				if (showForecastDialogAction != null) {
					this.showForecastDialogAction.setEnabled(true);
				}
				if (setInactiveAction != null) {
					this.setInactiveAction.setEnabled(true);
				}
				ForecastingProject project = (ForecastingProject)event.getDomainObject();
				try {
					projectHolder = DomainHolderMap.getProjectHolder(project);
				} catch (ForecastingException e) {
					e.printStackTrace();
				}
				if (seriesNewModelAction != null) {
					seriesNewModelAction.setProjectHolder(projectHolder);
				}

				if (doProcessEvents && modelSelectionListViewTableModel != null) {
					String criteria = null;
					// The set-as-forecast link is enabled only when the table has rows.
					if (modelSelectionListViewTableModel.getRowCount() > 0) {
						setasForecastLink.setEnabled(true);
					}

					if (isChooseOptionSet()) {
						if (resetToAutoLink != null) {
							resetToAutoLink.setVisible(true);
						}
					} else {
						if (resetToAutoLink != null) {
							resetToAutoLink.setVisible(false);
						}
					}
					// Tags 3 and 4 keep the current header title. Other tags rebuild it from the
					// project.
					if (!(event.getTag() == 4 || event.getTag() == 3)) {

						boolean isHoldout = false;
						boolean isBackEquals = false;

						boolean isDataAdjusted = false;
						String adjustedTxt = "";
						try {
							criteria = projectHolder.getSelectionCriteria();
							isHoldout = projectHolder.isHoldOutSpecified();
							isBackEquals = projectHolder.getBackEqualsTo().intValue() > 0 ? true : false;
							isDataAdjusted = projectHolder.isDataAdjusted(unitHolder);
						} catch (ForecastingProjectException e1) {
							criteria = "MAPE";
						}
						String prefix = "";
						if (isHoldout) {
							prefix = rb.getString("ModelSelectionListView.table.columnname.holdout.txt");
						} else if (isBackEquals) {
							prefix = rb.getString("ModelSelectionListView.table.columnname.backEquals.txt");
						}
						if (isDataAdjusted) {
							adjustedTxt = rb.getString("ModelSelectionListView.table.columnname.adjustedData.txt");
						}
						Object[] args = {prefix, criteria, adjustedTxt};
						String titleMsg = (MessageFormat.format(
								rb.getString("ModelSelectionListView.table.columnname.title.fmt.txt"), args));

						modelSelectionListViewTableModel.setCriteriaName(criteria);
						modelSelectionListViewTableModel.setHoldoutSpecified(isHoldout);
						modelSelectionListViewTableModel.setBackEqualSpecified(isBackEquals);

						getItemsTable().getColumnModel().getColumn(3).setHeaderValue(titleMsg);
						getItemsTable().getTableHeader().updateUI();
					}
					// Tags 2 and 4 also reload the table and select the baseline row.
					if (event.getTag() == 2 || event.getTag() == 4) {
						setBaselineRowNum(-1);
						this.modelSelectionListViewTableModel.initTableModel();
						refreshSetAsForecastCombo();
						modelSelectionListViewTableModel.fireTableDataChanged();
						String baselineModel = getBaselineModel();
						setRowSelection(baselineModel, false);
					}
					baselineLabel.setText(baselineModelText());
					baselineLabel.setVisible(true);
				}
				if (mslPanel != null) {
					mslPanel.add(getModelAnalyzerPanel(), BorderLayout.CENTER);
				}

			} else {

				// Tag 1 closes the analyzer's full-screen view before the analyzer is dropped.
				if (event.getTag() == 1) {
					if (modelAnalyzerViewComponent != null)
						modelAnalyzerViewComponent.fireFullScreenClose();
				}
				// Closing unbinds both holders, removes the message and analyzer panels, discards
				// the analyzer and its panel so that the next selection builds new ones, cleans
				// the table model, empties the combo and disables every action.
				isProjectOpen = false;

				projectHolder = null;
				unitHolder = null;
				if (getMainPanel() != null) {
					getMainPanel().remove(lblPanel);
				}

				if (lablPanel != null && mslPanel != null) {
					mslPanel.remove(lablPanel);
				}
				if (mslPanel != null) {
					mslPanel.remove(getModelAnalyzerPanel());
					mslPanel.revalidate();
					mslPanel.repaint();
				}

				modelAnalyzerViewComponent = null;

				modelAnalyzerPanel = null;

				if (modelSelectionListViewTableModel != null) {
					modelSelectionListViewTableModel.cleanup();
				}
				if (setAsforecastCombo != null) {
					setAsforecastCombo.removeAllItems();
					setAsforecastCombo.setEnabled(false);
				}
				if (seriesReforecastAction != null) {
					seriesReforecastAction.setEnabled(false);
				}
				if (setAsForecastAction != null) {
					seriesNewModelAction.setEnabled(false);
				}
				if (editModelListAction != null) {
					editModelListAction.setEnabled(false);
				}
				if (deleteModelListAction != null) {
					deleteModelListAction.setEnabled(false);
				}
				if (setAsForecastAction != null) {
					setAsForecastAction.setEnabled(false);
				}
				if (copyModelAction != null) {
					copyModelAction.setEnabled(false);
				}
				if (viewModelAction != null) {
					viewModelAction.setEnabled(false);
				}
				if (compareModelsAction != null) {
					compareModelsAction.setEnabled(false);
				}
				if (modelListCodeAction != null) {
					modelListCodeAction.setEnabled(false);
				}
				if (setInactiveChkBox != null) {
					setInactiveChkBox.setEnabled(false);
				}
				if (resetToAutoLink != null) {
					resetToAutoLink.setVisible(false);
					setasForecastLink.setEnabled(false);
				}

				if (baselineLabel != null) {
					baselineLabel.setText("");
					baselineLabel.setVisible(false);
				}
				// Tag 7 also restores the default column 3 header and the column 0 ascending sort.
				if (manageItemsView != null && event.getTag() == 7) {
					this.headerListener.setColumnPressed(0);
					this.headerListener.setAscending(0, true);
					getItemsTable().getColumnModel().getColumn(3)
							.setHeaderValue(rb.getString("ModelSelectionListView.table.column.four.txt"));
					getItemsTable().getTableHeader().updateUI();
					getItemsTable().revalidate();
					getItemsTable().repaint();

				}
				if (this.showForecastDialogAction != null) {
					this.showForecastDialogAction.setEnabled(false);
				}
				if (this.setInactiveAction != null) {
					this.setInactiveAction.setEnabled(false);
				}

			}
		}
		if (event.getID() == 9) {
			// Tags 0 and 2 select the first named model. Tag 1 shows the empty-list layout, or
			// selects the baseline when models remain.
			if (event.getTag() == 0 || event.getTag() == 2 || event.getTag() == 1) {

				String[] modelNames = ((MSLEvent)event).getModelNames();

				setBaselineRowNum(-1);
				if (modelSelectionListViewTableModel != null) {
					this.modelSelectionListViewTableModel.initTableModel();
					refreshSetAsForecastCombo();
					modelSelectionListViewTableModel.fireTableDataChanged();

				}
				if (event.getTag() == 0 || event.getTag() == 2) {
					if (modelSelectionListViewTableModel != null) {
						setRowSelection(modelNames[0], false);
						baselineLabel.setText(baselineModelText());
					}
				} else if (event.getTag() == 1 && modelSelectionListViewTableModel != null) {

					if (modelSelectionListViewTableModel.noModelsinFML()) {
						noModelinFML = true;

						if (mslPanel != null) {
							mslPanel.remove(getModelAnalyzerPanel());
							mslPanel.revalidate();
							mslPanel.repaint();

						}
						if (upperPanel != null) {
							upperPanel.remove(lblPanel);
							upperPanel.add(emptyPanel, BorderLayout.CENTER);
							upperPanel.revalidate();
							upperPanel.repaint();
						}

					} else {
						String baselineModel = getBaselineModel();
						setRowSelection(baselineModel, false);
					}

					baselineLabel.setText(baselineModelText());
				}

			}
			// Tag 3 reloads and selects the named model, which setAsForecastAction sends as the
			// new baseline.
			if (event.getTag() == 3) {
				String[] modelNames = ((MSLEvent)event).getModelNames();
				setBaselineRowNum(-1);
				this.modelSelectionListViewTableModel.initTableModel();
				refreshSetAsForecastCombo();
				modelSelectionListViewTableModel.fireTableDataChanged();
				setRowSelection(modelNames[0], false);
				baselineLabel.setText(baselineModelText());
			}

		}
		// ID 5 with tag 1 or 2 reloads only while a project is open.
		if (event.getID() == 5 && (event.getTag() == 1 || event.getTag() == 2) && isProjectOpen
				&& this.modelSelectionListViewTableModel != null) {

			setBaselineRowNum(-1);
			this.modelSelectionListViewTableModel.initTableModel();
			refreshSetAsForecastCombo();
			modelSelectionListViewTableModel.fireTableDataChanged();

			String baselineModel = getBaselineModel();
			setRowSelection(baselineModel, false);

		}
		if (event.getID() == 4) {
			if (event.getTag() == 1) {
				if (modelSelectionListViewTableModel != null) {

					setBaselineRowNum(-1);
					modelSelectionListViewTableModel.initTableModel();
					refreshSetAsForecastCombo();
					modelSelectionListViewTableModel.fireTableDataChanged();

					String baselineModel = getBaselineModel();
					setRowSelection(baselineModel, false);
				}
			} else if (event.getTag() == 2) {
				if (modelSelectionListViewTableModel != null) {
					String[] modelNames = ((ModelRepositoryEvent)event).getModelNames();
					// Tag 2 reloads unless the event carries exactly three model names.
					if (modelNames.length != 3) {

						setBaselineRowNum(-1);
						modelSelectionListViewTableModel.initTableModel();
						refreshSetAsForecastCombo();
						modelSelectionListViewTableModel.fireTableDataChanged();

						String baselineModel = getBaselineModel();
						setRowSelection(baselineModel, false);
					}
				}

			}

		}
		if (event.getID() == 13) {
			// Marks the style change first. When events are processed and the tag is 2, the
			// project is saved and the analyzer redrawn now, and a successful save clears the mark.
			// Otherwise the save waits for the next model selection.
			this.isGraphStyleChanged = true;
			if (doProcessEvents && event.getTag() == 2) {
				try {
					if (projectHolder != null)
						projectHolder.save();
					this.isGraphStyleChanged = false;
				} catch (ForecastingProjectException e) {
					e.printStackTrace();
				}

				if (modelAnalyzerViewComponent != null) {

					modelAnalyzerViewComponent.setUnitHolder(unitHolder);
					// The analyzer is redrawn for the model in the selected view row.
					int selectedRow = getItemsTable().getSelectedRow();
					String modelName = (String) getItemsTable().getModel().getValueAt(selectedRow, 0);
					modelAnalyzerViewComponent.setModelName(modelName);
					try {
						modelAnalyzerViewComponent.updateView();

					} catch (UnsupportedEncodingException e) {

						e.printStackTrace();

					} catch (ForecastingException e) {
						e.printStackTrace();
					} catch (AnalyzerException e) {
						e.printStackTrace();
					}

				}
			}
		}

	}

	public boolean isParentInactive() {

		return this.isParentUnitInactive;
	}

	/**
	 * Binds the new-model, compare, list-code and reforecast actions and the table model to the
	 * unit, then refreshes the combo. The actions must already exist, which means a toolbar has
	 * been built.
	 */
	private void setunitHolderToMSLUI(ForecastableUnitHolder unitHolder) {
		if (unitHolder != null) {
			seriesNewModelAction.setUnitHolder(unitHolder);
			compareModelsAction.setUnitHolder(unitHolder);
			compareModelsAction.setProjectHolder(projectHolder);

			modelListCodeAction.setUnitHolder(unitHolder);
			modelListCodeAction.setProjectHolder(projectHolder);
			this.seriesReforecastAction.setUnitHolder(this.unitHolder);
			this.seriesReforecastAction.setProjectHolder(projectHolder);
			setBaselineRowNum(-1);
			modelSelectionListViewTableModel.setUnitAndProjectHolder(unitHolder, projectHolder);
			refreshSetAsForecastCombo();
		}

	}

	public NewForecastAction getSeriesReforecastAction() {
		return seriesReforecastAction;
	}

	public CompareModelsAction getCompareModelsAction() {
		return compareModelsAction;
	}

	public ShowModelListCode getShowModelListCodeAction() {
		return modelListCodeAction;
	}

	public SeriesNewModelAction getAddModelAction() {
		return seriesNewModelAction;
	}

	public DeleteModelListAction getDeleteModelAction() {
		return deleteModelListAction;
	}

	public SetAsForecastAction getSetAsforecastAction() {
		return setAsForecastAction;
	}

	/**
	 * Delegates to the table model, returning false when there is none.
	 */
	public boolean isAllModelsinUnitMSLFailed2() {
		boolean isallfailed = false;
		if (modelSelectionListViewTableModel != null) {
			isallfailed = modelSelectionListViewTableModel.isAllModelsinUnitMSLFailed2();
		}
		return isallfailed;
	}

	/**
	 * Creates the action once and enables it while a project is open. Its name is switched to the
	 * activate text for an inactive unit and to the deactivate text otherwise, and actionPerformed
	 * reads that name back to choose the direction.
	 */
	public SetInactiveAction getSetInactiveAction() {
		if (setInactiveAction == null) {
			setInactiveAction = new SetInactiveAction(
					rb.getString("ModelSelectionListView.seriesMenu.active.menu"));

		}
		if (isProjectOpen) {
			setInactiveAction.setEnabled(true);
		}

		boolean flag = false;
		if (this.unitHolder != null) {
			try {
				flag = this.unitHolder.isInactive();
			} catch (ForecastableUnitException e) {
				flag = false;
			}
			if (flag) {
				setInactiveAction.setText(rb.getString("ModelSelectionListView.seriesMenu.active.menu"));
			} else {
				setInactiveAction.setText(rb.getString("ModelSelectionListView.seriesMenu.inactive.menu"));
			}
		}
		return setInactiveAction;

	}

	/**
	 * Creates a new action on every call and stores it, so processEvent enables or disables the
	 * latest one. While a project is open, it is enabled only when the unit is active, not every
	 * model failed and the standard deviation is not zero.
	 */
	public ShowForecastDialogAction getSetAsForecastDialogAction() {
		showForecastDialogAction = new ShowForecastDialogAction(this);
		if (isProjectOpen) {
			boolean isUnitInactive = false;

			if (this.unitHolder != null) {
				try {
					isUnitInactive = this.unitHolder.isInactive();
				} catch (ForecastableUnitException e) {
					isUnitInactive = false;
				}
			}

			boolean isallfailed = isAllModelsinUnitMSLFailed2();
			boolean isStdZero = isStdZero();
			if (!isUnitInactive && !isallfailed && !isStdZero) {
				showForecastDialogAction.setEnabled(true);
			} else {
				showForecastDialogAction.setEnabled(false);

			}
		}

		return showForecastDialogAction;
	}

	/**
	 * True only when a unit is bound and reports a zero standard deviation. Errors give false.
	 */
	public boolean isStdZero() {

		if (this.unitHolder != null) {
			try {
				if (!this.unitHolder.isStdDevZero()) {
					return false;
				}
				return true;
			} catch (ForecastableUnitException e) {
				return false;
			}
		}
		return false;
	}

	public CopyModelAction getCopyModelAction() {
		return copyModelAction;
	}

	public ViewModelAction getViewModelAction() {
		return viewModelAction;
	}

	public EditModelListAction getEditModelAction() {
		return editModelListAction;
	}

	/**
	 * Null until the analyzer exists, which setContextualMenuitems treats as leaving the menu
	 * unchanged.
	 */
	public JPopupMenu getPlotMenu(boolean isSeasonal) {
		if (this.modelAnalyzerViewComponent != null) {
			return this.modelAnalyzerViewComponent.getPlotMenu(isSeasonal);
		}
		return null;
	}

	public boolean isProjectOpen() {
		return isProjectOpen;
	}

	public JPopupMenu getTableMenu() {
		if (this.modelAnalyzerViewComponent != null) {
			return this.modelAnalyzerViewComponent.getTableMenu();
		}
		return null;
	}

	/**
	 * The plots, tables, cascade, tile and set-as-forecast menus are supplied from outside and
	 * refilled or disabled by setTableSelectedModel.
	 */
	public void setPlotsMenu(JMenu menu) {
		plotsMenu = menu;
	}

	public void setTablesMenu(JMenu menu) {
		tablesMenu = menu;
	}

	public javax.swing.Action getTileAction() {
		if (this.modelAnalyzerViewComponent != null) {
			return this.modelAnalyzerViewComponent.getTileAction();
		}
		return null;
	}

	public javax.swing.Action getCascadeAction() {
		if (this.modelAnalyzerViewComponent != null) {
			return this.modelAnalyzerViewComponent.getCascadeAction();
		}
		return null;
	}

	public void setCascadeMenu(JMenuItem menuitem) {
		cascadeMenu = menuitem;

	}

	public void setTileMenu(JMenuItem menuitem) {
		tileMenu = menuitem;
	}

	public void setSetAsForecastMenuItem(JMenuItem menuitem) {
		setAsAforecastMenuItem = menuitem;
	}

	protected void doCustomSetEditable() {

	}

	/**
	 * Re-sorts the table on the header listener's column and reselects the model that was selected
	 * before. It passes sorted=true so that the selection listener does not reload the analyzer
	 * for it. An empty table is left alone.
	 */
	public void sortAndRestoreSelection() {

		int row = getItemsTable().getSelectedRow();
		int rowCnt = getItemsTable().getRowCount();

		String modelName = null;
		if (row > -1) {
			modelName = (String) getItemsTable().getValueAt(row, 0);
		}
		if (rowCnt > 0) {

			setBaselineRowNum(-1);
			if (this.headerListener.getSortedColumn() == 3) {
				// sort against the order currently held by the header listener
				boolean sortOrder = !this.headerListener.isAscending();
				// For example, with the listener ascending: if the last sort was already on column
				// 3, this sorts descending; if it came from another column, the flip gives
				// ascending and the listener is set to ascending on column 3.
				if (!this.isSortedOnMape) {
					sortOrder = !sortOrder;
					this.headerListener.setAscending(3, true);
				}
				MslSortTable.sort(this.headerListener.getSortedColumn(), sortOrder);

				this.isSortedOnMape = true;
			} else {
				// Any other column sorts in the listener's direction and records that the last
				// sort was not on column 3.
				MslSortTable.sort(this.headerListener.getSortedColumn(),
						this.headerListener.isAscending());

				this.isSortedOnMape = false;
			}

			// A null name, when nothing was selected, ends in row 0 through setRowSelection's
			// fallback.
			setRowSelection(modelName, true);

			getItemsTable().repaint();
		}

	}

	public String toString() {
		return rb.getString("ModelSelectionListView.toggleviewTite.txt");
	}

	/**
	 * Toolbar action that sets the selected row's model as the forecast.
	 */
	class SetAsForecastAction extends AbstractAction {

		SetAsForecastAction(Icon icon) {
			super("Set As forecast", icon);
		}

		public void actionPerformed(ActionEvent e) {
			setAsForecastAction(e);

		}

	}

	/**
	 * Toolbar action that runs onEditModelAction.
	 */
	class EditModelListAction extends AbstractAction {

		EditModelListAction(Icon icon) {
			super("Edit Model", icon);
		}

		public void actionPerformed(ActionEvent e) {
			onEditModelAction(e);
		}

	}

	/**
	 * Toolbar action that runs onDeleteModelAction for all selected rows.
	 */
	class DeleteModelListAction extends AbstractAction {

		DeleteModelListAction(Icon icon) {
			super("Delete Model", icon);
		}

		public void actionPerformed(ActionEvent e) {
			onDeleteModelAction(e);
		}

	}

	/**
	 * Toolbar action that copies the selected model; a ForecastingException is printed and not
	 * shown to the user.
	 */
	class CopyModelAction extends AbstractAction {

		CopyModelAction(Icon icon) {
			super("Copy Model", icon);
		}

		public void actionPerformed(ActionEvent e) {

			try {

				copyButtonAction(e);
			} catch (ForecastingException e1) {
				e1.printStackTrace();
			}
		}

	}

	/**
	 * Toolbar action that opens the view dialog; a ForecastingException is printed and not shown
	 * to the user.
	 */
	class ViewModelAction extends AbstractAction {

		ViewModelAction(Icon icon) {
			super("View Model", icon);
		}

		public void actionPerformed(ActionEvent e) {
			try {
				viewButtonAction(e);
			} catch (ForecastingException e1) {
				e1.printStackTrace();
			}
		}

	}

	/**
	 * Holds ForecastModelName entries in the table model's sorted order, with the best-fit model
	 * appearing twice when its list has fitted models.
	 */
	class ForecastComboBoxModel extends DefaultComboBoxModel {

		public void addAllElements(Object[] names) {

			// Blocks the combo listener while items are replaced. It is set back at the end of the
			// method.
			setasForecastFlag = false;

			String bestModel = modelSelectionListViewTableModel.getBestfitModelName();
			boolean isAllModelsinUnitMSLFailed = modelSelectionListViewTableModel.isAllModelsinUnitMSLFailed();

			removeAllElements();
			if (names != null && names.length > 0) {
				for (int i = 0; i < names.length; i++) {
					boolean bestFitTag = false;
					String SASName = (String)names[i];
					if (bestModel != null && bestModel.equalsIgnoreCase(SASName)) {
						bestFitTag = true;
					} else {
						bestFitTag = false;
					}

					ForecastModelName forecastModelName = null;

					if (bestFitTag) {

						// When every model failed, the best model gets a single entry flagged as
						// best fit.
						if (isAllModelsinUnitMSLFailed) {
							boolean flag = true;
							forecastModelName = new ForecastModelName(SASName, flag);
							addElement(forecastModelName);
						} else {
							// Otherwise the best model gets two entries, and
							// setAsreforecastChooseNotSet picks which one is flagged. For example,
							// true flags index 0, showing the best-fit label first, while false
							// flags index 1, showing the model's own name first.
							for (int j = 0; j < 2; j++) {
								boolean flag = false;
								int cnt = 0;
								if (setAsreforecastChooseNotSet) {
									cnt = 0;
								} else {
									cnt = 1;
								}
								if (j == cnt) {
									flag = true;
								} else {
									flag = false;
								}
								forecastModelName = new ForecastModelName(SASName, flag);
								addElement(forecastModelName);
							}

							// Forces the first entry to be flagged on the next rebuild unless
							// something clears the flag in between.
							setAsreforecastChooseNotSet = true;

						}
					} else {
						forecastModelName = new ForecastModelName(SASName, false);
						addElement(forecastModelName);

					}

				}

			}

			setasForecastFlag = true;
		}

		/**
		 * The -1 indexes tell listeners the whole content changed rather than a specific range.
		 */
		public void fireContentChanged() {
			this.fireContentsChanged(this, -1, -1);
		}
	}

	/**
	 * Shows each entry's text as the list tooltip when that entry is selected, and adds a 3-pixel
	 * left inset.
	 */
	class ForecastComboBoxRenderer extends BasicComboBoxRenderer {

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			if (isSelected && index > -1) {
				list.setToolTipText(getTooltipAt(index));
			}
			Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			((JLabel)comp).setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
			return comp;
		}

	}

	/**
	 * The tooltip is the entry's display text from ForecastModelName.toString.
	 */
	private String getTooltipAt(int index) {
		return ((ForecastModelName)setAsforecastComboModel.getElementAt(index)).toString();
	}

	/**
	 * A combo entry that keeps the stored name for actions and a display name for the list.
	 */
	class ForecastModelName {
		private String SASName;
		private String userName;
		private boolean isBestFitModel;
		private boolean isGeneratedModel;

		ForecastModelName(String name, boolean isBestModel) {
			this.SASName = name;
			this.isBestFitModel = isBestModel;
			if (modelSelectionListViewTableModel != null) {

				userName = modelSelectionListViewTableModel.modelHasDiagInName(SASName);
				// A generated user name marks the entry as generated, except on the best-fit
				// entry. The best-fit entry then shows the best-fit label instead.
				if (userName != null && !isBestModel) {
					this.isGeneratedModel = true;
				}
				if (isBestModel) {
					userName = rb.getString("ModelSelectionListView.bestFit.label.txt");
				}

			} else {
				this.SASName = name;
			}
		}

		/**
		 * Shows the best-fit label, then the generated user name, then the stored name, in that
		 * order of preference.
		 */
		public String toString() {
			if (userName == null) {
				return this.SASName;
			} else {
				return userName;
			}
		}

		public String getSasName() {
			return this.SASName;
		}

		public boolean isBestFitModel() {
			return this.isBestFitModel;
		}

		public boolean isGeneratedModel() {
			return this.isGeneratedModel;
		}

	}

	/**
	 * Shows a raised bevel while an enabled button has focus and restores the button's own border
	 * when focus leaves.
	 */
	private class BtnFocusListener implements FocusListener {
		AbstractButton _button;
		Border _border;

		BtnFocusListener(AbstractButton btn) {
			this._button = btn;
			// The border is captured when the listener is created, so it is the one restored on
			// focus loss.
			this._border = btn.getBorder();
		}

		public void focusGained(FocusEvent e) {
			if (_button.isEnabled()) {
				this._button.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
			}
		}

		public void focusLost(FocusEvent e) {
			this._button.setBorder(_border);
		}

	}

	/**
	 * Opens the forecast-model dialog modally with this view and the shared combo. It starts
	 * disabled until getSetAsForecastDialogAction or processEvent enables it.
	 */
	class ShowForecastDialogAction extends AbstractAction {
		ModelSelectionListView mslView;

		public ShowForecastDialogAction(ModelSelectionListView mView) {
			mslView = mView;
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e) {

			ModalViewAction modalAction = new ModalViewAction(
					new SelectForecastModelDialog(mslView, ModelSelectionListView.this.getSetAsForecastCombo()));
			modalAction.actionPerformed(e);

		}

	}

	class SetInactiveAction extends AbstractAction {

		public SetInactiveAction(String name) {
			super(name);
			setEnabled(false);

		}

		/**
		 * The direction comes from the action's name. The activate text gives true, and the
		 * deactivate text or any other name gives false.
		 */
		public void actionPerformed(ActionEvent e) {
			String name = (String)this.getValue(Action.NAME);
			boolean flag = false;
			if (name.equalsIgnoreCase(rb.getString("ModelSelectionListView.seriesMenu.active.menu"))) {
				flag = true;
			} else if (name.equalsIgnoreCase(rb.getString("ModelSelectionListView.seriesMenu.inactive.menu"))) {
				flag = false;
			}
			setInactiveSeries(flag);
		}

		/**
		 * getSetInactiveAction calls this to switch the name between the activate and deactivate
		 * texts.
		 */
		public void setText(String name) {
			putValue(Action.NAME, name);
		}

	}

}
