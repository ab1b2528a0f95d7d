/*
 * Builds and drives a Swing panel that shows one forecastable unit as a table. Each row comes from
 * a table model picked through the customizer, each column is a time point, and a row-header list
 * plus a toolbar sit beside the table. The toolbar holds actions for overrides, locks, the
 * override calculator, reforecasting and the series' active state. setUnit reads the horizon
 * indices and the project's reconciliation state, sets which controls are enabled, and then
 * rebuilds the DetailsTableModel through getDetailsModel and getCustomModels, styles it and sizes
 * its columns. Row and column selection events feed enableDisableToolBarButtons, which enables
 * actions from the selected row's model type and from each selected column's override value and
 * lock level. The generator, project holder and customizer must be set through the package setters
 * before setUnit or any model rebuild, because those paths dereference them; _detailsModel is the
 * shared current model that nearly every method reads.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.FittedModelException;
import com.ralnoro.analytics.forecasting.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.SASNameException;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.diagnostics.DescriptiveStatistics;
import com.ralnoro.analytics.forecasting.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.GradientPaintPanel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.GradientPaintToolbar;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.StatisticalOverrideHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.ViewModelDialog;
import com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.SeriesReforecastAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.DetailsTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.ForecastModelsGererator;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.OverrideAdjustmentTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.OverrideLockTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.OverrideTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.ReconciliationAdjustmentTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.TimeIdTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.UIResource;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Relies on the inherited _unitHolder, isEditable() and setUnit from AbstractForecastingView; the
 * whole component is built in the constructor, so the fields are usable before any unit is set.
 */
public class DetailsTableView extends AbstractForecastingView {
    /**
     * Default and minimum data column width in pixels; calculateDataColWidth only ever widens from
     * this value, and falls back to it when any exception occurs.
     */
    static final int DEFAULT_COL_WIDTH = 70;
    /**
     * One static bundle shared by every instance; it supplies all labels, tooltips and dialog
     * texts used below.
     */
    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.resources");
    private ClassLoader cl;
    private JTable _contentTable;
    /**
     * Serves both as the fixed width of every column and as the table's scroll unit increment, so
     * one arrow step of the horizontal scroll bar moves exactly one column.
     */
    int dataColWidth = DEFAULT_COL_WIDTH;
    private JList _rowHeader;
    private JScrollPane scroll;
    private JPanel detailsPanel;
    private JPanel topPanel;
    private HtmlButton viewModelDetailsButton;
    /**
     * A single shared renderer and editor instance serve every check-box cell in the table.
     */
    CustomCheckRenderer _checkRenderer = new CustomCheckRenderer(0);
    CustomCheckEditor _checkEditor = new CustomCheckEditor(0);
    NewDoubleEditor _doubleEditor = null;
    /**
     * Replaced by a new OverrideCellEditor each time getCellEditor is asked about an override row,
     * so it always holds the most recent one.
     */
    DefaultCellEditor overrideEditor = null;
    /**
     * Current row model; updateModels replaces it and rebuildModel clears it, and the renderer,
     * editors, selection logic and override actions all read it.
     */
    private DetailsTableModel _detailsModel;
    ForecastModelsGererator _modelGen;
    ForecastingProjectHolder _projectHolder;
    ForecastingSessionHolder _sessionHolder;
    /**
     * First column of the forecast horizon, read in setUnit; columns below it count as past in
     * getSelectionInFuture, areColumnsInPast, getStartIndexToScroll and
     * getSelectedHorizonColumnIndex.
     */
    private int horizonStartIndex;
    /**
     * Columns at or after this index are drawn in bold while the generator reports overrides as
     * editable.
     */
    private int multiStepHorizonStartIndex;
    /**
     * Set in setUnit from the unit's inactive flag.
     */
    private boolean isSeriesInactive = false;
    /**
     * Recomputed only when the series is inactive and a hierarchy is present; otherwise it keeps
     * its earlier value.
     */
    private boolean isParentInactive = false;
    JCheckBox forecastCheckBox = new JCheckBox();
    Action showCalculatorAction;
    SeriesReforecastAction showForecastAction;
    Action lockSelectedAction;
    Action unlockSelectedAction;
    Action deleteOverridesAction;

    SetActiveSeriesaction activeSeriesAction;
    ViewModelAction viewModelAction;
    JButton unlockAll;
    ForecastingViewCustomizer _customizer;

    /**
     * Gates entry 8 in getCustomModels, which is added only together with entry 7 and only while
     * reconciliation is on.
     */
    boolean showLocks = true;

    /**
     * Registered on both the row and the column selection model, so a change along either axis
     * recomputes the toolbar action states.
     */
    class EnableOnSelection implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            enableDisableToolBarButtons();
        }
    }

    public DetailsTableView() {

        // Builds the panel eagerly so that the check box, actions and table exist before setUnit
        // or the setters are used.
        getViewComponent();
    }

    public void setVisible(boolean enableState) {
        // Only the table is shown or hidden; the top panel and model button stay as they are.
        _contentTable.setVisible(enableState);
    }

    /**
     * Builds the panel once, guarded by detailsPanel being null; later calls only reapply the
     * border and return the same panel, which removeSelectedOverrides also uses as its dialog
     * parent.
     */
    public Component getViewComponent() {
        cl = getClass().getClassLoader();

        if (detailsPanel == null) {
            detailsPanel = new JPanel(new BorderLayout(0, 0));

            // The table subclass sets its own scrolling: one unit step is one column, one block
            // step is 490 pixels, and the preferred viewport is 494 pixels wide (700 - 206) and as
            // tall as all rows.
            _contentTable = new JTable() {
                public int getScrollableUnitIncrement(Rectangle visibleRect,
                        int orientation, int direction) {
                    return dataColWidth;
                }

                public int getScrollableBlockIncrement(Rectangle visibleRect,
                        int orientation, int direction) {
                    return 490;
                }

                public Dimension getPreferredScrollableViewportSize() {
                    // For example, 9 rows at a row height of 19 gives a preferred height of 171
                    // pixels.
                    int height = _contentTable.getRowCount()
                            * _contentTable.getRowHeight();

                    return new Dimension(700 - 206, height);
                }

                // Returning false keeps the fixed column widths and lets the scroll pane scroll
                // horizontally instead of squeezing the columns to fit.
                public boolean getScrollableTracksViewportWidth() {

                    return false;
                }

                public boolean getScrollableTracksViewportHeight() {

                    return true;
                }

                // Unlike JTable's own version, this override never installs the table header as
                // the scroll pane's column header; row 0 of the model is drawn as a header row by
                // the cell renderer instead.
                protected void configureEnclosingScrollPane() {
                    Container p = getParent();
                    if (p instanceof JViewport) {
                        Container gp = p.getParent();
                        if (gp instanceof JScrollPane) {
                            JScrollPane scrollPane = (JScrollPane) gp;

                            // Check correct hierarchy
                            JViewport viewport = scrollPane.getViewport();
                            // Acts only when this table is really the viewport's view, not a
                            // nested component.
                            if (viewport == null
                                    || viewport.getView() != this) {
                                return;
                            }

                            // Default border can be null or something else
                            Border border = scrollPane.getBorder();

                            // Only a missing or look-and-feel border is replaced with the table
                            // scroll-pane border; a border set explicitly by the application is
                            // kept.
                            if (border == null
                                    || border instanceof UIResource) {
                                scrollPane
                                        .setBorder(UIManager
                                                .getBorder("Table.scrollPaneBorder"));

                            }
                        }
                    }
                }

                // Chooses the editor by the row's model type. Override rows get a new
                // OverrideCellEditor told whether negative forecasts are allowed, lock rows share
                // the check-box editor, and any other row gets a plain text-field editor. If the
                // project lookup fails, negatives stay disallowed.
                public TableCellEditor getCellEditor(int row, int column) {
                    boolean negativeAllowed = false;
                    try {
                        negativeAllowed = _projectHolder
                                .AreNegativeForecastsAllowed();
                    } catch (ForecastingException e) {
                    }
                    if (_detailsModel.getModelAtRow(row) instanceof OverrideTableModel) {

                        overrideEditor = new OverrideCellEditor(
                                new OverrideField(negativeAllowed));
                        return overrideEditor;
                    } else if (_detailsModel.getModelAtRow(row) instanceof OverrideLockTableModel) {
                        return _checkEditor;
                    } else {
                        return new DefaultCellEditor(new JTextField());
                    }
                }
            };

            _contentTable.setName(FSUIKeys.RESULT_VIEW_TABLE);
            _contentTable.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {
                    // When focus arrives with nothing selected, row 1 is selected, since row 0 is
                    // drawn as a header. The column comes from getStartIndexToScroll, clamped at
                    // 0.
                    if (getSelectedRow() == -1) {
                        int colNum = getStartIndexToScroll();
                        if (colNum < 0)
                            colNum = 0;
                        _contentTable.changeSelection(1, colNum, false, false);
                    }
                }

                public void focusLost(FocusEvent e) {
                }
            });
            // Standard JTable client property: any edit in progress is ended when the table loses
            // focus.
            _contentTable.putClientProperty("terminateEditOnFocusLost",
                    Boolean.TRUE);
            // Rows are made 20 percent taller; for example, a row height of 16 becomes 19, because
            // (int) 19.2 truncates.
            _contentTable
                    .setRowHeight((int) (_contentTable.getRowHeight() * 1.2));
            // Pressed and typed events both go to handleDeleteKey, which acts only on pressed
            // events.
            _contentTable.addKeyListener(new KeyListener() {
                public void keyPressed(KeyEvent e) {
                    handleDeleteKey(e);
                }

                public void keyReleased(KeyEvent e) {
                }

                public void keyTyped(KeyEvent e) {
                    handleDeleteKey(e);
                }
            });

            // Must run before listeners are attached, because it configures the selection
            // behaviour they observe.
            setSelectionModel();

            addListSelectionListener(new EnableOnSelection());

            // The row-header list passes focus on as soon as it receives it, so keyboard traversal
            // never stops on it.
            _rowHeader = new JList();
            _rowHeader.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {
                    _rowHeader.transferFocus();
                }

                public void focusLost(FocusEvent e) {
                }
            });

            scroll = new JScrollPane(_contentTable);
            scroll.setRowHeaderView(_rowHeader);
            // Moves the horizontal scroll bar to its right end; no model is installed yet, so
            // setInitialScrollPosition repeats this after each setUnit.
            scroll.getHorizontalScrollBar().setValue(
                    scroll.getHorizontalScrollBar().getMaximum());
            // Actions and buttons
            forecastCheckBox = new JCheckBox();
            forecastCheckBox.setText(rb
                    .getString("DetailsTableView.forecastSeriesCheckBox.txt"));
            // Starts checked; setUnit later syncs it with the unit's real inactive flag.
            forecastCheckBox.setSelected(true);
            forecastCheckBox.setEnabled(isEditable());
            // Each toggle calls forecastSeries with the new check state, and forecastSeries resets
            // the box from the unit if the user cancels or an error occurs.
            forecastCheckBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    forecastSeries(forecastCheckBox.isSelected());
                }
            });

            // Lock, unlock, calculator and delete actions all start disabled;
            // enableDisableToolBarButtons enables them from the current selection.
            lockSelectedAction = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    lockSelectedOverrides(true);
                }
            };
            lockSelectedAction.setEnabled(false);

            unlockSelectedAction = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    lockSelectedOverrides(false);
                }
            };
            unlockSelectedAction.setEnabled(false);

            showCalculatorAction = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    openOverrideCalculator(e);
                }
            };
            showCalculatorAction.setEnabled(false);

            // The reforecast action depends only on editability here; setUnit later also requires
            // an active series.
            showForecastAction = new SeriesReforecastAction();
            showForecastAction.setEnabled(isEditable());

            deleteOverridesAction = new AbstractAction() {

                public void actionPerformed(ActionEvent e) {
                    removeSelectedOverrides();
                }
            };
            deleteOverridesAction.setEnabled(false);

            // The top bar holds, left to right, the active check box, a strut, a toolbar with
            // separator, forecast, calculator, delete and separator, another strut, and a toolbar
            // with lock and unlock.
            topPanel = new GradientPaintPanel();
            topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));

            forecastCheckBox.setOpaque(false);
            topPanel.add(forecastCheckBox);
            topPanel.add(Box.createHorizontalStrut(5));

            JToolBar tools = new GradientPaintToolbar();

            tools.setFloatable(false);

            JToolBar.Separator separator = new JToolBar.Separator();
            separator.setOrientation(SwingConstants.VERTICAL);
            tools.add(separator);

            JButton forecastBtn = tools.add(showForecastAction);
            forecastBtn.setIcon(new ImageIcon(cl
                    .getResource("images/ForecastingGraph.gif")));
            forecastBtn.setToolTipText(rb
                    .getString("DetailsTableView.forecastseries.txt"));
            // Gives the button a raised bevel on hover and restores its original border on exit.
            forecastBtn.addMouseListener(new BtnMouseListener(forecastBtn));
            forecastBtn.setOpaque(false);

            // The calculator button is added before the delete button, so it sits between forecast
            // and delete; its icon and tooltip are set further down.
            JButton calcBtn = tools.add(showCalculatorAction);
            JButton deleteOverrides = tools.add(deleteOverridesAction);

            deleteOverrides.setIcon(new ImageIcon(cl
                    .getResource("images/listicons/delete.gif")));
            deleteOverrides.setToolTipText(rb
                    .getString("DetailsTableView.removeOverrides.txt"));
            deleteOverrides.addMouseListener(new BtnMouseListener(
                    deleteOverrides));
            deleteOverrides.setOpaque(false);

            JToolBar.Separator separator1 = new JToolBar.Separator();
            separator1.setOrientation(SwingConstants.VERTICAL);
            tools.add(separator1);

            calcBtn.setIcon(new ImageIcon(cl
                    .getResource("images/OverrideCalculator.gif")));
            calcBtn.setToolTipText(rb
                    .getString("DetailsTableView.overrideCalculatorButton.tooltip.txt"));
            calcBtn.addMouseListener(new BtnMouseListener(calcBtn));
            calcBtn.setOpaque(false);

            topPanel.add(tools);

            topPanel.add(Box.createHorizontalStrut(5));

            JToolBar tools1 = new GradientPaintToolbar();
            tools1.setFloatable(false);
            JButton lockAll = tools1.add(lockSelectedAction);
            lockAll.setIcon(new ImageIcon(cl
                    .getResource("images/LockOverrides.gif")));
            lockAll.setToolTipText(rb
                    .getString("DetailsTableView.lockSelectedOverridesButton.txt"));
            lockAll.addMouseListener(new BtnMouseListener(lockAll));
            lockAll.setOpaque(false);

            unlockAll = tools1.add(unlockSelectedAction);
            unlockAll.setIcon(new ImageIcon(cl
                    .getResource("images/UnlockOverrides.gif")));
            unlockAll
                    .setToolTipText(rb
                            .getString("DetailsTableView.unlockSelectedOverridesButton.txt"));
            unlockAll.addMouseListener(new BtnMouseListener(unlockAll));
            unlockAll.setOpaque(false);

            topPanel.add(tools1);

            // Uses getLineBorder, which paints the left, right and top edges in the highlight
            // color but leaves the bottom open.
            topPanel.setBorder(getLineBorder(UIManager
                    .getColor("textHighlight")));

            // Created lazily and shared with getViewModelAction, so the button and any menu that
            // asks for the action use one instance and one enabled state.
            if (viewModelAction == null)
                viewModelAction = new ViewModelAction();
            viewModelDetailsButton = new HtmlButton(rb
                    .getString("DetailsTableView.viewModel.txt"));
            viewModelDetailsButton.addActionListener(viewModelAction);
            JPanel modelButtonPanel = new JPanel(new BorderLayout());
            // Six pixels of top padding separate the model link from the table.
            modelButtonPanel.setBorder(BorderFactory.createEmptyBorder(6, 0, 0,
                    0));
            modelButtonPanel.add(viewModelDetailsButton, BorderLayout.WEST);

            JPanel buttonPanel = new JPanel(new BorderLayout());
            buttonPanel.add(modelButtonPanel, BorderLayout.WEST);
            detailsPanel.add(topPanel, BorderLayout.NORTH);
            detailsPanel.add(scroll, BorderLayout.CENTER);
            detailsPanel.add(buttonPanel, BorderLayout.SOUTH);
        }

        // Applied on every call, including calls that return the already-built panel.
        detailsPanel
                .setBorder(BorderFactory.createEmptyBorder(3, 2, 3, 2));

        return detailsPanel;
    }

    public JTable getDetailsTable() {
        return _contentTable;
    }

    /**
     * Shift+Tab in handleDeleteKey moves focus to this button.
     */
    public JButton getUnlockAllBtn() {
        return unlockAll;
    }


    /**
     * After the superclass stores the unit, reads the horizon indices (a failure keeps the
     * previous values) and computes a reconciled flag that is true only when a hierarchy exists
     * and reconciliation is on. It then syncs the check box and actions with the series' active
     * state and rebuilds the model, renderers and widths. The project holder, generator and
     * customizer must already be set.
     */
    public void setUnit(ForecastableUnitHolder unitHolder) {
        super.setUnit(unitHolder);

        boolean enable = isEditable();
        if (_unitHolder != null) {
            try {
                horizonStartIndex = _unitHolder.getHorizonStartIndex();
                multiStepHorizonStartIndex = _unitHolder
                        .getMultiStepHorizonStartIndex();
            } catch (ForecastingException ex) {
            }
            try {
                // Without a hierarchy the reconciliation state is never queried and counts as
                // false.
                boolean isReconciled = _projectHolder
                        .getDataSpecificationHolder().isHierarchyPresent() ? _projectHolder
                        .getReconciliationState()
                        : false;
                // isActive is simply the negation of the unit's inactive flag.
                boolean isActive = unitHolder.isInactive() ? false : true;
                isSeriesInactive = !isActive;
                forecastCheckBox.setSelected(isActive);
                // For an active series this leaves enable unchanged, since enable && true equals
                // enable.
                if (isActive)
                    enable = enable && isActive;

                else {
                    // Only an inactive series inside a hierarchy reaches this branch; it can end
                    // with a disabled check box when its parent is also inactive.
                    if (_projectHolder.getDataSpecificationHolder()
                            .isHierarchyPresent()) {
                        ForecastableUnitHolder parentUnitHolder = (ForecastableUnitHolder) _unitHolder
                                .getParent();
                        isParentInactive = parentUnitHolder != null && parentUnitHolder.isInactive();
                        // The result is used only for a series that is inactive while a hierarchy
                        // is present; isParentInactive is false when there is no parent.
                        enable = enable && parentUnitHolder == null ? true
                                : !isParentInactive;

                    }

                }
                // ANDed with isEditable() again, so a read-only view always disables the check box
                // whatever the parent computation gave.
                forecastCheckBox.setEnabled(enable && isEditable());
                // The model link, its action and reforecast follow the series' active state,
                // unlike doCustomSetEditable, where the model link follows editability.
                viewModelDetailsButton.setEnabled(isActive);
                viewModelAction.setEnabled(isActive);
                showForecastAction.setEnabled(isActive && isEditable());

                // Any one failing condition disables lock and unlock; when all pass, their state
                // is left for enableDisableToolBarButtons to set on the next selection.
                if (!isEditable() || !isReconciled
                        || !_modelGen.getOverrideEditableStatus() || !isActive) {
                    lockSelectedAction.setEnabled(false);
                    unlockSelectedAction.setEnabled(false);
                }
            } catch (ForecastingException e) {
                // If state lookup fails, the check box falls back to checked and the model rebuild
                // below still runs.
                forecastCheckBox.setSelected(true);
            }
            // Order matters: the new model must be installed before renderers are taken from it
            // and before its columns are resized.
            updateModels();
            setAestheticDetails();
            setColumnsWidth();
        }
    }

    /**
     * These package setters must be called before setUnit, getDetailsModel or any rebuild, which
     * dereference the values they store.
     */
    void setModelGenerator(ForecastModelsGererator generator) {
        _modelGen = generator;
    }

    void setSessionHolder(ForecastingSessionHolder sessionHolder) {
        _sessionHolder = sessionHolder;
    }

    void setProjectHolder(ForecastingProjectHolder projectHolder) {
        _projectHolder = projectHolder;
    }

    void setCustomizer(ForecastingViewCustomizer customizer) {
        _customizer = customizer;
    }

    /**
     * A change of editability disables every selection-dependent action until the next selection
     * event; the check box, reforecast action and model link follow editability directly.
     */
    protected void doCustomSetEditable() {
        forecastCheckBox.setEnabled(isEditable());
        lockSelectedAction.setEnabled(false);
        unlockSelectedAction.setEnabled(false);
        showCalculatorAction.setEnabled(false);
        deleteOverridesAction.setEnabled(false);
        showForecastAction.setEnabled(isEditable());
        viewModelDetailsButton.setEnabled(isEditable());
        viewModelAction.setEnabled(isEditable());
    }

    /**
     * Scrolls to the right end of the table; the null check covers calls made before the scroll
     * pane exists.
     */
    void setInitialScrollPosition() {
        if (scroll != null) {
            scroll.getHorizontalScrollBar().setValue(
                    scroll.getHorizontalScrollBar().getMaximum());
        }
    }

    /**
     * Starts half a horizon-length before the horizon. For example, horizon start 100 with 124
     * points gives 100 - 24 / 2 = 88; start 5 with 30 points gives -7, which the focus handler
     * clamps to 0. A lookup failure returns the horizon start itself.
     */
    private int getStartIndexToScroll() {
        try {
            int lastIndex = (int) _unitHolder.getBaselineForecastHolder()
                    .getNumPoints();
            return horizonStartIndex - (lastIndex - horizonStartIndex) / 2;
        } catch (ForecastingException ex) {
            return horizonStartIndex;
        }
    }

    /**
     * Installs a fresh model and row-header list model, then invalidates and refreshes the UI.
     * JTable.setModel recreates the columns by default, so callers resize them afterwards with
     * setColumnsWidth.
     */
    void updateModels() {
        _detailsModel = getDetailsModel();
        if (_contentTable != null) {
            _contentTable.setModel(_detailsModel);
        }
        setRowHeaderListModel();
        scroll.invalidate();
        detailsPanel.updateUI();
    }

    TimeIdTableModel getTimeIdModel() {
        // Assumes row 0 holds a TimeIdTableModel; any other model type there makes this cast fail.
        return (TimeIdTableModel) _detailsModel.getModelAtRow(0);
    }

    /**
     * Setting minimum, maximum and preferred width to the same value locks every column at
     * dataColWidth, so the user cannot resize them and all columns stay equal.
     */
    void setColumnsWidth() {
        calculateDataColWidth();
        TableColumnModel model = _contentTable.getColumnModel();
        for (int i = 0; i < model.getColumnCount(); i++) {
            TableColumn column = model.getColumn(i);
            if (column != null) {
                column.setMaxWidth(dataColWidth);
                column.setMinWidth(dataColWidth);
                column.setPreferredWidth(dataColWidth);
            }
        }
    }

    /**
     * Turns customizer flags in group 1, indices 0 to 10, into model ids, in the order of the
     * checks below. Reconciliation-related entries appear only when a hierarchy exists and
     * reconciliation is on. For example, with flags 0, 1 and 8 set and no reconciliation the
     * result is {1, 2, 7}; with reconciliation and showLocks it is {1, 2, 7, 8}.
     */
    int[] getCustomModels() {
        ArrayList<Integer> customModelsList = new ArrayList<Integer>();

        if (_customizer.getValue(1, 0))
            customModelsList.add(new Integer(1));
        if (_customizer.getValue(1, 1))
            customModelsList.add(new Integer(2));
        if (_customizer.getValue(1, 2))
            customModelsList.add(new Integer(3));
        if (_customizer.getValue(1, 3))
            customModelsList.add(new Integer(13));
        if (_customizer.getValue(1, 4))
            customModelsList.add(new Integer(14));

        boolean showRecon = false;
        // A failure while reading the hierarchy or reconciliation state is treated as no
        // reconciliation, so those entries are left out.
        try {
            if (_projectHolder.getDataSpecificationHolder()
                    .isHierarchyPresent()) {
                showRecon = _projectHolder.getReconciliationState();
            }
        } catch (ForecastingException e) {
            // Ignore
        }
        if (showRecon && _customizer.getValue(1, 5))
            customModelsList.add(new Integer(4));
        if (showRecon && _customizer.getValue(1, 6))
            customModelsList.add(new Integer(5));
        if (showRecon && _customizer.getValue(1, 7))
            customModelsList.add(new Integer(6));

        // Entry 7 depends only on its flag, while the entry 8 that follows it also needs showLocks
        // and reconciliation.
        if (_customizer.getValue(1, 8)) {
            customModelsList.add(new Integer(7));
            // The lock row only accompanies overrides when reconciling
            if (showLocks && showRecon)
                customModelsList.add(new Integer(8));
        }

        if (showRecon && _customizer.getValue(1, 9))
            customModelsList.add(new Integer(11));

        if (_customizer.getValue(1, 10))
            customModelsList.add(new Integer(9));

        // Customize models based on customization
        Integer[] modelList = (Integer[]) customModelsList
                .toArray(new Integer[0]);
        // The list is unboxed into a primitive array, keeping its order.
        int[] customModels = new int[modelList.length];
        for (int i = 0; i < modelList.length; i++) {
            customModels[i] = ((Integer) modelList[i]).intValue();
        }

        return customModels;
    }

    DetailsTableModel getDetailsModel() {
        // Set the number format used by the table
        _modelGen.setNumberFormatForTable(_customizer.getDataTableFormat());

        // Overrides are editable in the model only when the view is editable and the generator
        // also allows override editing.
        return new DetailsTableModel(_modelGen,
                isEditable() && _modelGen.getOverrideEditableStatus(),
                getCustomModels(), _unitHolder);
    }

    /**
     * Estimates a column width in the bold table font from the unit's statistics and keeps the
     * largest candidate, never going below 70. The candidates are the formatted max and standard
     * deviation joined (scaled by 3/5), the raw string form of the same values (scaled by 7/10)
     * and the formatted start date (full width). For example, raw 150, formatted 120 and date 80
     * give 105, 72 and 80, so 105 is used. Any exception resets the width to 70.
     */
    private void calculateDataColWidth() {

        dataColWidth = DEFAULT_COL_WIDTH;
        Font tableFont = UIManager.getFont("Table.font");
        JLabel label = new JLabel();
        FontMetrics _fontMetrics = label
                .getFontMetrics(tableFont.deriveFont(Font.BOLD));

        int requiredWidth = 0;
        int formattedWidth = 0;
        try {
            DescriptiveStatistics descriptiveStatistics = _unitHolder
                    .getDescriptiveStatistics();
            SASFormat format = _modelGen.getNumberFormatForTable();

            // Null statistics give empty strings, so both estimates are 0 and the default width
            // stands.
            String renderString = (descriptiveStatistics != null) ? format
                    .format(new Double(descriptiveStatistics.getMax()))
                    + format.format(new Double(descriptiveStatistics
                            .getStdDev()))
                    : "";
            // Integer arithmetic truncates; for example, 123 * 3 / 5 = 369 / 5 = 73.
            formattedWidth = _fontMetrics.stringWidth(renderString) * 3 / 5;

            renderString = (descriptiveStatistics != null) ? String
                    .valueOf(descriptiveStatistics.getMax())
                    + String.valueOf(descriptiveStatistics.getStdDev()) : "";
            requiredWidth = _fontMetrics.stringWidth(renderString) * 7 / 10;

            if (requiredWidth < formattedWidth) {
                requiredWidth = formattedWidth;
            }
            // The date candidate is considered only when statistics exist, because the start time
            // id comes from them.
            if (descriptiveStatistics != null) {
                // convert time id to date format
                String dateString = _modelGen.getDateTimeFormat().format(
                        new Double(descriptiveStatistics.getStart()))
                        .toString();

                int dateColWidth = _fontMetrics.stringWidth(dateString);
                if (requiredWidth < dateColWidth) {
                    requiredWidth = dateColWidth;
                }
            }

            // Only widens: a required width of 60 leaves the default 70 in place.
            if (requiredWidth > dataColWidth) {
                dataColWidth = requiredWidth;
            }

        } catch (Exception e) {
            dataColWidth = DEFAULT_COL_WIDTH;
        }

    }

    /**
     * Installs the dispatching renderer for Object-class cells, builds the upper-left corner,
     * refreshes the row-header renderer and scrolls to the end. It runs after each model rebuild
     * in setUnit.
     */
    private void setAestheticDetails() {
        _contentTable
                .setDefaultRenderer(Object.class, getCustomTableCellRenderer());
        JPanel cornerPanel = new JPanel() {
            // The corner size is captured once when the panel is created, from the header width
            // and row height at that moment; each call to setAestheticDetails therefore builds a
            // new corner.
            Dimension d = new Dimension(_rowHeader.getFixedCellWidth(),
                    _contentTable.getRowHeight());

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
        cornerPanel.setBorder(getHeaderBorder(UIManager.getColor(
                "TableHeader.background").darker()));
        scroll.setCorner(JScrollPane.UPPER_LEFT_CORNER, cornerPanel);

        setListCellRenderer();

        setInitialScrollPosition();
    }

    private void setListCellRenderer() {
        // The header's fixed cell height equals the table row height, so each header entry lines
        // up with its table row.
        _rowHeader.setCellRenderer(_detailsModel.getRowHeaderRenderer());
        _rowHeader.setFixedCellHeight(_contentTable.getRowHeight());
    }

    private void setRowHeaderListModel() {
        // Must follow every model replacement, because both the list model and its renderer come
        // from the current _detailsModel.
        _rowHeader.setModel(_detailsModel.getAggregateRowHeaderListModel());
        setListCellRenderer();
    }

    public int getRowHeaderWidth() {
        return _rowHeader.getFixedCellWidth();
    }

    public int getSelectedRow() {
        return _contentTable.getSelectedRow();
    }

    public int getSelectedRowCount() {
        return _contentTable.getSelectedRowCount();
    }

    public int[] getSelectedColumns() {
        return _contentTable.getSelectedColumns();
    }

    void addListSelectionListener(ListSelectionListener lis) {
        // Listening to the column selection model as well means that moving to another column in
        // the same row also fires the listener.
        _contentTable.getSelectionModel().addListSelectionListener(lis);
        _contentTable.getColumnModel().getSelectionModel()
                .addListSelectionListener(lis);
    }

    public Object getValueAtSelection(int row, int column) {
        // The indices are passed to the model unchanged, with no view-to-model conversion.
        return _contentTable.getModel().getValueAt(row, column);
    }

    /**
     * Treats each selected column index as a point index of the baseline forecast and returns the
     * matching time ids in selection order; a lookup failure returns an empty array.
     */
    public double[] getSelectedTimeIds() {
        int[] selColumns = _contentTable.getSelectedColumns();
        double[] timeIds = new double[selColumns.length];
        try {
            ForecastHolder forecast = _unitHolder.getBaselineForecastHolder();
            for (int i = 0; i < selColumns.length; i++) {
                timeIds[i] = forecast.getTimeId(selColumns[i]);
            }
        } catch (ForecastingException ex) {
            return new double[0];
        }
        return timeIds;
    }

    private void handleDeleteKey(KeyEvent evt) {
        // Pressed and typed events both arrive here; only pressed ones are handled.
        if (evt.getID() != KeyEvent.KEY_PRESSED)
            return;
        // The key character is compared with VK_TAB and VK_DELETE, whose codes equal the tab and
        // delete characters.
        char ch = evt.getKeyChar();
        int modeEx = evt.getModifiersEx();
        boolean isShiftPressed = false;
        // The modifiers must equal Shift exactly, so Shift combined with any other modifier takes
        // the non-Shift path below. Shift+Tab clears the selection and moves focus to the unlock
        // button.
        if (modeEx == KeyEvent.SHIFT_DOWN_MASK) {
            isShiftPressed = true; 
            if (ch==KeyEvent.VK_TAB) {
                _contentTable.clearSelection();
                getUnlockAllBtn().grabFocus();
            } else if (ch == '\'' || ch == '%' || ch == '&' || ch == '(') {
                _contentTable.grabFocus();
            }
        }
        // Plain Tab clears the selection and moves focus to the next component; typing one of the
        // four listed characters keeps focus on the table.
        if (!isShiftPressed) {
            if (ch==KeyEvent.VK_TAB) {
                _contentTable.clearSelection();
                _contentTable.transferFocus();
            } else if (ch == '\'' || ch == '%' || ch == '&' || ch == '(') {
                _contentTable.grabFocus();
            }
        }
        // Alt alone moves focus out of the table, independent of the Tab handling above.
        if (modeEx == KeyEvent.ALT_DOWN_MASK) {
            _contentTable.transferFocus();
        }
        // Delete goes through removeSelectedOverrides, which checks the row type and asks for
        // confirmation itself.
        if (ch == KeyEvent.VK_DELETE) {
            removeSelectedOverrides();
        }
    }

    /**
     * Acts only when the selected row is an override row. After the user confirms, it removes
     * overrides at the time ids of the selected columns while a busy indicator is shown.
     */
    private void removeSelectedOverrides() {
        if (!(_detailsModel.getModelAtRow(getSelectedRow()) instanceof OverrideTableModel))
            return;
        String[] args = { rb.getString("DetailsTableView.remove.txt"),
                rb.getString("DetailsTableView.CancelButton.txt") };
        int result = GenericOptionPane
                .showOptionDialog(
                        getViewComponent(),
                        rb
                                .getString("DetailsTableView.confirm.deleteOverrides.message.txt"),
                        rb
                                .getString("DetailsTableView.confirm.deleteOverrides.title.txt"),
                        JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE,
                        args, args[0]);
        // showOptionDialog returns the index of the chosen button, so OK_OPTION (0) is the first
        // button, Remove; Cancel returns 1 and closing returns -1, and both leave the overrides
        // alone.
        if (result == JOptionPane.OK_OPTION) {
            double[] timeIds = getSelectedTimeIds();
            // An empty column selection or a failed time id lookup yields an empty array, so
            // nothing is removed and the busy indicator is not shown.
            if ((timeIds != null) && (timeIds.length > 0)) {
                BusyStateIndicator
                        .setBusy(
                                true,
                                rb
                                        .getString("DetailsTableView.busyState.deleteOverrides.message.txt"),
                                rb
                                        .getString("DetailsTableView.confirm.deleteOverrides.title.txt"));
                StatisticalOverrideHolder overrides = null;
                try {
                    overrides = _unitHolder.getStatisticalOverrideHolder();
                    overrides.removeOverrides(timeIds);
                } catch (ForecastingException ex) {
                    // The busy state is cleared before the error dialog so the dialog is not
                    // covered by it; it is cleared again below on both paths.
                    BusyStateIndicator.setBusy(false);
                    GenericOptionPane.showMessageDialog(detailsPanel, ex.getMessage(),
                            rb.getString("Results.errorDialog.title.txt"),
                            JOptionPane.ERROR_MESSAGE);
                }               
                BusyStateIndicator.setBusy(false);

            }

        }

    }
   
    /**
     * Rebinds every row model to the current unit so each re-reads its values, then repaints and
     * recomputes which override actions apply.
     */
    void handleOverrideChanges() {
        for (int i = 0; i < _detailsModel.getRowCount(); i++) {
            _detailsModel.getModelAtRow(i).setUnit(_unitHolder);
        }
        _contentTable.validate();
        _contentTable.repaint();
        enableDisableToolBarButtons();
        
    }

    /**
     * Applies the lock level to each selected column, passing the column index straight to the
     * override holder, while removeSelectedOverrides works with time ids instead. The first
     * failure stops the loop and shows its message; earlier columns keep their new level.
     */
    void lockSelectedOverrides(boolean lock) {
        System.out
                .println("DetailsTableView.lockSelectedOverrides() ::: Got called");
        if (!(_detailsModel.getModelAtRow(getSelectedRow()) instanceof OverrideTableModel))
            return;
        // lock level 0 is locked, 1 is unlocked
        int lockLevel = lock ? 0 : 1;
        int[] selectedColumns = this.getSelectedColumns();
        StatisticalOverrideHolder overrides = null;
        try {
            overrides = _unitHolder.getStatisticalOverrideHolder();
            for (int i = 0; i < selectedColumns.length; i++) {
                overrides.setOverrideLockLevel(selectedColumns[i], lockLevel);
            }
        } catch (ForecastingException ex) {
            GenericOptionPane.showMessageDialog(detailsPanel, ex.getMessage(),
                    rb.getString("Results.errorDialog.title.txt"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Keeps only the row returned by getSelectedRow, which JTable reports as the first selected
     * row, and removes every other selected row one interval at a time.
     */
    private void handleSelection(ListSelectionEvent e) {
        int rowToKeep = getSelectedRow();
        int[] totalSelection = _contentTable.getSelectedRows();
        ListSelectionModel lm = _contentTable.getSelectionModel();
        for (int i = 0; i < totalSelection.length; i++) {
            if (rowToKeep != totalSelection[i]) {
                lm.removeSelectionInterval(totalSelection[i],
                        totalSelection[i]);
            }
        }
    }

    private void setSelectionModel() {
        // setCellSelectionEnabled(true) sets both row and column selection on, overriding the
        // false set just before it, so rectangular blocks of cells can be selected.
        _contentTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        _contentTable.setRowSelectionAllowed(true);
        _contentTable.setColumnSelectionAllowed(false);
        _contentTable.setCellSelectionEnabled(true);
    }

    /**
     * Draws a row-0 cell with the table-header colors, border and font, right aligned, and takes
     * its text from the model's column name rather than from the cell value.
     */
    private TableCellRenderer getCustomTableHeaderCellRenderer() {
        DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table,
                    Object value, boolean isSelected, boolean hasFocus, int row,
                    int column) {
                this.setOpaque(true);
                this.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                this.setForeground(UIManager.getColor("TableHeader.foreground"));
                this.setBackground(UIManager.getColor("TableHeader.background"));
                this.setFont(UIManager.getFont("TableHeader.font"));
                this.setText(table.getModel().getColumnName(column));
                this.setHorizontalAlignment(JLabel.RIGHT);

                int width = this.getPreferredSize().width;
                this.setPreferredSize(new Dimension(table.getRowHeight(), width));

                return this;
            }
        };
        return tableCellRenderer;
    }

    /**
     * Dispatches per cell. Row 0 uses the header renderer, check-box values use the shared check
     * renderer, adjustment rows the signed renderer, override rows the override renderer, and all
     * other rows the SAS-format renderer. A new renderer is built for each painted cell, and a
     * NullPointerException falls back to the value's plain text.
     */
    private TableCellRenderer getCustomTableCellRenderer() {
        DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table,
                    Object value, boolean isSelected, boolean hasFocus, int row,
                    int column) {
                Font font = _contentTable.getFont();
                Font boldFont = font.deriveFont(Font.BOLD);

                if (row == 0) {
                    return getCustomTableHeaderCellRenderer()
                            .getTableCellRendererComponent(table, value,
                                    isSelected, hasFocus, row, column);
                }

                if (value instanceof JCheckBox) {
                    Component checkBox = _checkRenderer
                            .getTableCellRendererComponent(table, value,
                                    isSelected, hasFocus, row, column);
                    // Check-box cells in even rows get a fixed light background; row 0 never
                    // reaches here, so shading starts at row 2.
                    if (row % 2 == 0) {
                        checkBox.setBackground(new java.awt.Color(234, 241, 253));
                    } else {
                        checkBox.setBackground(table.getBackground());
                    }
                    return checkBox;
                }

                try {
                    if (_detailsModel.getModelAtRow(row) instanceof OverrideAdjustmentTableModel
                            || _detailsModel.getModelAtRow(row) instanceof ReconciliationAdjustmentTableModel) {

                        SignedTableCellRenderer signedCellRanderer = new SignedTableCellRenderer(
                                _customizer.getDataTableFormat());
                        Component component = signedCellRanderer
                                .getTableCellRendererComponent(table, value,
                                        isSelected, hasFocus, row, column);

                        // For example, with overrides editable and multiStepHorizonStartIndex 12,
                        // column 12 is bold and column 11 is in the normal font.
                        if (_modelGen.getOverrideEditableStatus()
                                && column >= multiStepHorizonStartIndex) {
                            component.setFont(boldFont);
                            return component;
                        } else {
                            component.setFont(font);
                            return component;
                        }
                    } else if (_detailsModel.getModelAtRow(row) instanceof OverrideTableModel) {

                        OverrideTableCellRenderer overrideCellRenderer = new OverrideTableCellRenderer(
                                _customizer.getDataTableFormat());
                        Component component = overrideCellRenderer
                                .getTableCellRendererComponent(table, value,
                                        isSelected, hasFocus, row, column);

                        if (_modelGen.getOverrideEditableStatus()
                                && column >= multiStepHorizonStartIndex) {
                            component.setFont(boldFont);
                            return component;
                        } else {
                            component.setFont(font);
                            return component;
                        }

                    } else {

                        BasicSASFormatCellrenderer basicCellrenderer = new BasicSASFormatCellrenderer(
                                _customizer.getDataTableFormat());
                        Component component = basicCellrenderer
                                .getTableCellRendererComponent(table, value,
                                        isSelected, hasFocus, row, column);

                        if (_modelGen.getOverrideEditableStatus()
                                && column >= multiStepHorizonStartIndex) {
                            component.setFont(boldFont);
                        } else {
                            component.setFont(font);
                        }
                        return component;
                    }

                } catch (NullPointerException e) {
                    // Falls back to this renderer's own label, showing String.valueOf(value),
                    // which is "null" for a null value.
                    setText(String.valueOf(value));
                }
                return this;
            }
        };
        return tableCellRenderer;
    }

    /**
     * Applies the same bold-or-normal font rule the cell renderer applies inline: bold only from
     * multiStepHorizonStartIndex onward while overrides are editable.
     */
    private Component getComponentWithBoldOrNormalFont(Component comp, int column) {
        Font font = _contentTable.getFont();
        Font boldFont = font.deriveFont(Font.BOLD);
        if (_modelGen.getOverrideEditableStatus()
                && column >= multiStepHorizonStartIndex) {
            comp.setFont(boldFont);
        } else {
            comp.setFont(font);
        }
        return comp;
    }

    /**
     * A two-pixel line border that paints only the right and bottom edges, drawing one line per
     * thickness step and moving inward each time.
     */
    protected static Border getHeaderBorder(Color lineColor) {
        class HeaderLineBorder extends LineBorder {

            HeaderLineBorder(Color c) {
                super(c, 2);
            }

            public void paintBorder(Component c, Graphics g, int x, int y,
                    int width, int height) {
                Color oldColor = g.getColor();
                g.setColor(lineColor);
                for (int i = 0; i < thickness; i++) {
                    g.drawLine(x + width - i - 1, y + height - i, x + width - i
                            - 1, y + i - 1);
                    g.drawLine(x + width - i - 1, y + height - i, x + i - 2, y
                            + height - i);
                }
                g.setColor(oldColor);
            }
        }
        return new HeaderLineBorder(lineColor);
    }

    /**
     * A two-pixel line border that, without rounded corners, paints the left, right and top edges
     * but leaves the bottom open; with rounded corners it draws nested round rectangles instead.
     */
    private static Border getLineBorder(Color lineColor) {
        class CustomLineBorder extends LineBorder {
            CustomLineBorder(Color c) {
                super(c, 2);
            }

            public void paintBorder(Component c, Graphics g, int x, int y,
                    int width, int height) {
                Color oldColor = g.getColor();
                g.setColor(lineColor);
                for (int i = 0; i < thickness; i++) {
                    // The LineBorder(Color, int) constructor leaves roundedCorners false, so
                    // borders made here take the straight-edge branch.
                    if (!roundedCorners) {

                        g.drawLine(x + i - 1, y + height - i, x + i - 1, y + i
                                - 1);
                        g.drawLine(x + width - i, y + i - 1, x + width - i, y
                                + height - i);
                        g.drawLine(x + width - i - 1, y, x + i - 2, y);
                    } else {
                        g
                                .drawRoundRect(x + i, y + i, width - i - i - 1,
                                        height - i - i - 1, thickness,
                                        thickness);
                    }
                }
                g.setColor(oldColor);
            }
        }
        return new CustomLineBorder(lineColor);
    }

    /**
     * Rebuilds the model and column widths but not the renderers or corner, which
     * setAestheticDetails handles.
     */
    void resetModels() {
        updateModels();
        setColumnsWidth();
    }

    /**
     * Sets every unit returned by toList to active or inactive. A confirmation is asked only when
     * that list has more than one unit, with the message chosen by direction and by whether a
     * hierarchy exists. Deactivating first deletes each unit's statistical overrides. Domain event
     * 1 is then fired on this view's unit, and failures go to showSeriesStateError.
     */
    void forecastSeries(boolean forecast) {
        try {
            ArrayList units = _unitHolder.toList();
            String confirmMsg = null;
            String title = null;

            String[] buttonString = { rb
                    .getString("DetailsTableView.ProceedButton.txt"),
                    rb.getString("DetailsTableView.CancelButton.txt") };

            // A single-unit list leaves confirmMsg null, so the change happens without a dialog.
            if (units.size() > 1) {
                if (forecast) {
                    title = rb.getString("DetailsTableView.active.title");

                    if (_projectHolder.getDataSpecificationHolder()
                            .isHierarchyPresent()) {
                        confirmMsg = rb
                                .getString("DetailsTableView.seriesActiveConfirmationMsg.txt");
                    } else {
                        confirmMsg = rb
                                .getString("DetailsTableView.seriesActiveConfirmationMsg.forNonHeirarchy.txt");
                    }
                } else {
                    title = rb.getString("DetailsTableView.Inactive.title");
                    if (_projectHolder.getDataSpecificationHolder()
                            .isHierarchyPresent())
                        confirmMsg = rb
                                .getString("DetailsTableView.seriesInactiveConfirmationMsg.txt");
                    else {
                        confirmMsg = rb
                                .getString("DetailsTableView.seriesInactiveConfirmationMsg.forNonHeirarchy.txt");
                    }
                }
            }
            if (confirmMsg != null) {

                int option = GenericOptionPane
                        .showOptionDialog(forecastCheckBox, confirmMsg, title,
                                JOptionPane.DEFAULT_OPTION,
                                JOptionPane.WARNING_MESSAGE, null,
                                buttonString, buttonString[0]);
                // With custom buttons the dialog returns the button index, and YES_OPTION is 0, so
                // only Proceed continues; Cancel (1) or closing (-1) resets the check box from the
                // unit's real state.
                if (option != JOptionPane.YES_OPTION) {
                    forecastCheckBox.setSelected(!_unitHolder.isInactive());
                    if (!_unitHolder.isInactive()) {
                    }
                    return;
                }
            }
            String msg = forecast ? rb
                    .getString("DetailsTableView.seriesActiveMsg.txt") : rb
                    .getString("DetailsTableView.seriesInactiveMsg.txt");
            BusyStateIndicator.setBusy(true, msg, msg);
            ForecastableUnitHolder currUnit = null;
            // Processes units in list order; if one fails, the units before it keep their new
            // state and the error path resyncs the check box.
            for (int i = 0; i < units.size(); i++) {
                currUnit = (ForecastableUnitHolder) units.get(i);
                if (!forecast) {
                    currUnit.deleteStatisticalOverrides();
                }
                currUnit.setInactive(!forecast);
            }
            ForecastableUnitEvent e = _unitHolder
                    .createDomainEvent(1);
            // The event is fired once for this view's unit, not once per changed unit.
            e.fire();
        } catch (ForecastableUnitException e) {
            showSeriesStateError(e);
        } catch (DataSpecificationException e) {
            showSeriesStateError(e);
        } catch (ForecastingException e) {
            showSeriesStateError(e);
        } finally {
            // Runs on every exit, including the cancel return above, so the busy indicator is
            // always cleared.
            BusyStateIndicator.setBusy(false);
        }
    }

    /**
     * Clears the busy state, shows the message, then resyncs the check box with the unit's actual
     * state and fires the same event the success path fires; failures during that recovery are
     * ignored.
     */
    private void showSeriesStateError(ForecastingException e) {
        BusyStateIndicator.setBusy(false);
        GenericOptionPane.showMessageDialog(detailsPanel, e.getMessage(),
                rb.getString("Results.errorDialog.title.txt"),
                JOptionPane.ERROR_MESSAGE);
        try {
            forecastCheckBox.setSelected(!_unitHolder.isInactive());
            _unitHolder.createDomainEvent(1).fire();
        } catch (ForecastingException ex) {
        }
    }

    /**
     * Locks or unlocks every override of the unit at once; a failure is ignored without any
     * message.
     */
    void lockOverridesForSeries(boolean lock) {
        try {
            _unitHolder.getStatisticalOverrideHolder().setLockStatusForAllOverrides(lock);
        } catch (ForecastingException ex) {
        }
    }

    /**
     * Returns true as soon as any column lies before the horizon. For example, horizon start 100
     * with columns {98, 105} gives true. The non-short-circuit & is harmless here because both
     * operands are plain booleans.
     */
    boolean areColumnsInPast(int[] columnSelection) {
        boolean inPast = false;
        for (int i = 0; (!inPast) & i < columnSelection.length; i++) {
            if (columnSelection[i] < horizonStartIndex) {
                inPast = true;
            }
        }
        return inPast;
    }

    /**
     * Keeps only columns at or after the horizon start, in their original order. For example,
     * start 100 with {98, 100, 103} gives {100, 103}; an empty input gives an empty array.
     */
    int[] getSelectionInFuture(int[] columnSelection) {
        ArrayList futureSelection = new ArrayList();
        for (int i = 0; i < columnSelection.length; i++) {
            if (columnSelection[i] >= horizonStartIndex) {
                futureSelection.add(new Integer(columnSelection[i]));
            }
        }
        Integer[] selectedCols = (Integer[]) futureSelection
                .toArray(new Integer[0]);

        int[] selectedColumns = new int[selectedCols.length];
        for (int i = 0; i < selectedColumns.length; i++) {
            selectedColumns[i] = selectedCols[i].intValue();
        }

        return selectedColumns;
    }
    
    /**
     * Converts selected future columns into offsets from the horizon start by walking column
     * indices from the start. JTable returns selected columns in ascending order, so each offset
     * is column minus start. For example, start 100 with {101, 104} gives {1, 4}.
     */
    public int[] getSelectedHorizonColumnIndex(){
        int[] selHorizonColumns = getSelectionInFuture(_contentTable.getSelectedColumns());
        int horizonLength = _contentTable.getColumnCount() - horizonStartIndex;
        int selectedHorizonColumnIndex[] = new int[selHorizonColumns.length];
        int j= horizonStartIndex;
        int i=0;
        int m=0;
                
        for(int k=0;k<horizonLength && i<selHorizonColumns.length;k++){
            if (j == selHorizonColumns[i]){
                selectedHorizonColumnIndex[m]=k;
                System.out.println("SelectedHorizonIndex="+selectedHorizonColumnIndex[m]);
                m++;
                i++;
            }
            j++;
        }
        
        return selectedHorizonColumnIndex;
    }

    void openOverrideCalculator(ActionEvent e) {
        final int[] selectionInFuture = getSelectionInFuture(_contentTable
                .getSelectedColumns());
        // When no selected column is in the horizon, an error is shown and no calculator opens.
        if (selectionInFuture == null || selectionInFuture.length == 0) {
            GenericOptionPane.showMessageDialog(detailsPanel, rb
                    .getString("DetailsTableView.allOverridesInPast.txt"), rb
                    .getString("Results.errorDialog.title.txt"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        // When some selected columns are in the past, a warning is shown but the calculator still
        // opens with only the future columns.
        if (selectionInFuture.length < _contentTable.getSelectedColumns().length) {
            GenericOptionPane
                    .showMessageDialog(
                            detailsPanel,
                            rb
                                    .getString("DetailsTableView.someOverridesInPast.txt"),
                            rb.getString("Results.errorDialog.title.txt"),
                            JOptionPane.WARNING_MESSAGE);
        }

        // The calculator view is built only when the dialog asks for it, so the negative-forecast
        // setting and horizon offsets are read at that moment rather than now.
        SwingDialogApplication calculatorApplication = new SwingDialogApplication() {
            public String getTitle() {
                return rb
                        .getString("DetailsTableView.OverrideCalcDialog.title");
            }

            protected void init() {
            }

            public View getView() {
                boolean negativeAllowed = false;
                try {
                    negativeAllowed = _projectHolder
                            .AreNegativeForecastsAllowed();
                } catch (ForecastingException e) {
                }
                return new OverrideCalculatorView(_unitHolder, _projectHolder,
                        selectionInFuture, horizonStartIndex,
                        negativeAllowed, _customizer.canShowReconciliation(),
                        _contentTable, getSelectedHorizonColumnIndex(),  getTimeIdModel());
            }
        };
        ModalViewAction calcAction = new ModalViewAction(calculatorApplication);
        // Passes the original event on so the modal dialog is shown for this view's invocation.
        calcAction.actionPerformed(e);
    }

    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        // Disabling drops the current model; it is rebuilt the next time updateModels runs,
        // through setUnit, resetModels or reloadView.
        if (!enable) {
            rebuildModel();
        }
    }

    void rebuildModel() {
        _detailsModel = null;
    }

    void reloadView() {
        resetModels();
    }

    public boolean isSeriesInactive() {
        return isSeriesInactive;
    }

    public boolean isParentInactive() {
        // Reports false until both the project and the unit holder exist, whatever value the field
        // holds.
        if (_projectHolder != null && _unitHolder != null) {
            return isParentInactive;
        } else {
            return false;
        }
    }

    /**
     * Returns one shared action whose label is flipped to match the unit's state: an inactive unit
     * gets the "active" label, any other the "inactive" label. A failure reading the state counts
     * as active, and actionPerformed reads the label back to decide which way to go.
     */
    public Action getActiveSeriesAction() {
        if (activeSeriesAction == null)
            activeSeriesAction = new SetActiveSeriesaction(rb
                    .getString("DetailsTableView.seriesMenu.active.menu"));
        boolean flag = false;
        if (_unitHolder != null) {
            try {
                flag = _unitHolder.isInactive();
            } catch (ForecastableUnitException e) {
                flag = false;
            }
        }

        if (flag) {

            activeSeriesAction.setText(rb
                    .getString("DetailsTableView.seriesMenu.active.menu"));
        } else {

            activeSeriesAction.setText(rb
                    .getString("DetailsTableView.seriesMenu.inactive.menu"));
        }

        return activeSeriesAction;
    }

    public Action getLockSelectedOverridesAction() {

        return lockSelectedAction;
    }

    public Action getUnlockSelectedOverridesAction() {

        return unlockSelectedAction;
    }

    public Action getDeleteSelectedOverridesAction() {

        return deleteOverridesAction;
    }

    public Action getOverrideCalculatorAction() {

        return showCalculatorAction;
    }

    public Action getShowForecastAction() {
        return showForecastAction;
    }

    public Action getViewModelAction() {
        if (viewModelAction == null)
            viewModelAction = new ViewModelAction();
        return viewModelAction;
    }

    private void enableDisableToolBarButtons() {
        // Enable Disable Override delete and Override lock if
        // selected row
        // is override row
        int[] selectedColumns = getSelectedColumns();
        // For an override row, the state is built column by column. A column with an override
        // enables delete when editing is allowed and records its lock level (0 locked, 1
        // unlocked); a column without one disables delete, lock and unlock. The last column
        // processed therefore decides delete, and the lock flags then decide lock and unlock when
        // reconciled.
        if (_detailsModel.getModelAtRow(_contentTable.getSelectedRow()) instanceof OverrideTableModel) {
            StatisticalOverrideHolder override = null;
            try {
                override = _unitHolder.getStatisticalOverrideHolder();
            } catch (ForecastingException e1) {
                e1.printStackTrace();
                deleteOverridesAction.setEnabled(false);
                lockSelectedAction.setEnabled(false);
                unlockSelectedAction.setEnabled(false);
            }

            boolean locked = false;
            boolean unlocked = false;
            // A failure reading the hierarchy or reconciliation state leaves isReconciled false,
            // which disables lock and unlock below.
            boolean isReconciled = false;
            try {
                isReconciled = _projectHolder.getDataSpecificationHolder()
                        .isHierarchyPresent() ? _projectHolder
                        .getReconciliationState() : false;
            } catch (DataSpecificationException e1) {
                e1.printStackTrace();
            } catch (ForecastingProjectException e1) {
                e1.printStackTrace();
            } catch (ForecastingException e1) {
                e1.printStackTrace();
            }

            // If the override holder could not be fetched, the loop does not run and the actions
            // keep the disabled state set in the catch block.
            for (int i = 0; override != null && i < selectedColumns.length; i++) {
                double overrideValue = override
                        .getOverrideValue(selectedColumns[i]);
                if (!Double.isNaN(overrideValue)) {
                    deleteOverridesAction.setEnabled(isEditable()
                            && _modelGen.getOverrideEditableStatus());
                    int lockLevel = override
                            .getOverrideLockLevel(selectedColumns[i]);
                    if (lockLevel == 0)
                        locked = true;
                    else if (lockLevel == 1)
                        unlocked = true;
                }

                else {
                    deleteOverridesAction.setEnabled(false);
                    lockSelectedAction.setEnabled(false);
                    unlockSelectedAction.setEnabled(false);
                }

            }

            if (isReconciled) {
                // A mixed selection of locked and unlocked overrides enables both actions; an
                // all-locked selection enables only unlock, and an all-unlocked one only lock. If
                // no override was found, the loop's settings stand.
                if (locked && unlocked) {
                    unlockSelectedAction.setEnabled(isEditable()
                            && _modelGen.getOverrideEditableStatus());
                    lockSelectedAction.setEnabled(isEditable()
                            && _modelGen.getOverrideEditableStatus());
                }

                else if (locked) {
                    unlockSelectedAction.setEnabled(isEditable()
                            && _modelGen.getOverrideEditableStatus());
                    lockSelectedAction.setEnabled(false);
                } else if (unlocked) {
                    lockSelectedAction.setEnabled(isEditable()
                            && _modelGen.getOverrideEditableStatus());
                    unlockSelectedAction.setEnabled(false);
                }
            } else { // if hierarchy is not present or if normal
                // forecasting mode is selected
                lockSelectedAction.setEnabled(false);
                unlockSelectedAction.setEnabled(false);
            }

        } // if selected row is not override row
        else {
            deleteOverridesAction.setEnabled(false);
            lockSelectedAction.setEnabled(false);
            unlockSelectedAction.setEnabled(false);
        }

        // Any selected column on an active series enables the calculator when editing is allowed;
        // an inactive series disables the calculator and delete whatever the override checks set
        // above.
        if ((selectedColumns != null) && selectedColumns.length > 0) {
            try {
                if (!_unitHolder.isInactive()) {
                    showCalculatorAction.setEnabled(isEditable()
                            && _modelGen.getOverrideEditableStatus());

                    topPanel.revalidate();
                    topPanel.repaint();
                } else {
                    showCalculatorAction.setEnabled(false);

                    deleteOverridesAction.setEnabled(false);

                }
            } catch (ForecastableUnitException ex) {
            }
        } else { // if no elements are selected
            showCalculatorAction.setEnabled(false);

            deleteOverridesAction.setEnabled(false);

        }
    }

    /**
     * Saves the button's original border and background when it is constructed. Hovering over an
     * enabled button shows a raised bevel; leaving restores the saved look and repaints the top
     * panel.
     */
    private class BtnMouseListener implements MouseListener {
        JButton _button;

        Border _border;

        Color backGround;

        BtnMouseListener(JButton btn) {
            _button = btn;
            _border = btn.getBorder();
            backGround = btn.getBackground();
        }

        public void mouseClicked(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
            if (_button.isEnabled())
                _button.setBorder(BorderFactory
                        .createBevelBorder(BevelBorder.RAISED));
        }

        public void mouseExited(MouseEvent e) {
            _button.setBorder(_border);
            _button.setBackground(backGround);
            topPanel.revalidate();
            topPanel.repaint();
        }

        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }
    }

    /**
     * Gives the same raised-bevel feedback as BtnMouseListener, driven by keyboard focus instead
     * of the mouse.
     */
    private class BtnFocusListener implements FocusListener {
        JButton _button;

        Border _border;

        Color backGround;

        BtnFocusListener(JButton btn) {
            _button = btn;
            _border = btn.getBorder();
            backGround = btn.getBackground();
        }

        public void focusGained(FocusEvent e) {
            if (_button.isEnabled())
                _button.setBorder(BorderFactory
                        .createBevelBorder(BevelBorder.RAISED));
        }

        public void focusLost(FocusEvent e) {
            _button.setBorder(_border);
            _button.setBackground(backGround);
            topPanel.revalidate();
            topPanel.repaint();
        }
    }

    class SetActiveSeriesaction extends AbstractAction {
        SetActiveSeriesaction(String name) {
            super(name);
        }

        void setText(String name) {
            // Changing NAME here is also how actionPerformed later learns which direction to
            // apply.
            this.putValue(Action.NAME, name);
        }

        /**
         * Compares the current label, ignoring case, with the two bundle labels. The "active"
         * label activates, and any other label, including one matching neither, deactivates
         * through forecastSeries.
         */
        public void actionPerformed(ActionEvent e) {
            String name = (String) this.getValue(this.NAME);
            boolean flag = false;
            if (name.equalsIgnoreCase(rb
                    .getString("DetailsTableView.seriesMenu.active.menu"))) {
                flag = true;
            } else if (name
                    .equalsIgnoreCase(rb
                            .getString("DetailsTableView.seriesMenu.inactive.menu"))) {
                flag = false;
            }
            forecastSeries(flag);
        }

    }

    /**
     * Looks up the baseline fitted model's name in the unit's model selection list and opens a
     * ViewModelDialog for the specification it finds, using the four-argument constructor with
     * true when the view is not editable. When no specification is found, nothing opens; lookup
     * failures are only printed.
     */
    class ViewModelAction extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            String modelName = null;
            ModelSpecification modelSpec = null;
            // The owner frame comes from the window that contains the clicked component, and the
            // dialog is attached to it below.
            Frame parent = (Frame) SwingUtil.getWindowAncestor((Component) e
                    .getSource());
            try {
                modelName = _unitHolder.getBaselineFittedModel().getName()
                        .toString();
                modelSpec = _unitHolder.getModelSelectionListHolder()
                        .getModelSpecification(modelName);

                if (modelSpec != null) {
                    ViewModelDialog viewModelDialog = null;
                    if (isEditable()) {
                        viewModelDialog = new ViewModelDialog(_projectHolder,
                                _unitHolder, modelSpec);
                    } else {
                        viewModelDialog = new ViewModelDialog(_projectHolder,
                                _unitHolder, modelSpec, true);
                    }
                    viewModelDialog.setParent(parent);

                    viewModelDialog.show();
                }
            } catch (FittedModelException e1) {

                e1.printStackTrace();
            } catch (SASNameException e1) {

                e1.printStackTrace();
            } catch (ForecastingException e1) {

                e1.printStackTrace();
            }

        }

    }

}
