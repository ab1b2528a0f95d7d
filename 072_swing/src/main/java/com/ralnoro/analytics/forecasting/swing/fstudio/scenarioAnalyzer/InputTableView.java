/*
 * Builds and drives a Swing table for scenario analysis, with one row per input variable's
 * forecast, a time-id row at the top and the model and scenario forecast rows below.
 * setSessionHolder must come before setProjectHolder, because setProjectHolder reads preferences
 * from the stored session holder to build the ForecastModelsGererator and horizonLength. setUnit
 * then fixes the horizon column indices, and setScenario builds an AggregateInputsTableModel
 * through updateModels and createInputsTableModel. Editing an input cell marks the scenario as
 * needing a run, and enableDisableButtons derives Run, Reset and Save from the analysis flags. The
 * scenario forecast can be copied into the unit's statistical overrides after confirmation
 * dialogs, and a calculator dialog edits the selected input cells.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer;

import com.ralnoro.analytics.forecasting.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.diagnostics.DescriptiveStatistics;
import com.ralnoro.analytics.forecasting.sa.ScenarioAnalysisException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.GradientPaintPanel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.GradientPaintToolbar;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.InputForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ScenarioAnalysisHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.StatisticalOverrideHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.SeriesReforecastAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.AbstractForecastingView;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.BasicSASFormatCellrenderer;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.ForecastingViewCustomizer;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.OverrideCellEditor;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.OverrideField;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.AbstractForecastTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.ForecastModelsGererator;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.TimeIdTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models.AggregateInputsTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models.ModelForecastTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models.ModelInputForecastTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models.ScenarioForecastTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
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
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.UIResource;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * _unitHolder and isEditable() come from AbstractForecastingView; the constructor builds the
 * component tree once through getViewComponent, and later calls only swap models and renderers.
 */
public class InputTableView extends AbstractForecastingView
{
    /**
     * Pixel width used as the floor and the fallback for every data column; the table's block
     * scroll step is seven of these, so 406 pixels.
     */
    static final int DEFAULT_COL_WIDTH = 58;
    /**
     * Every label, mnemonic, tooltip and dialog text in this view is read from this bundle by key.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.resources");
    /**
     * Used only to load the calculator toolbar icon from the classpath.
     */
    private ClassLoader cl;
    static SASFormat _dataFormat = SASFormat.getInstance("BEST10");
    private JTable _contentTable;
    /**
     * Recomputed by calculateDataColWidth before each width update, and also returned as the
     * table's unit scroll increment, so one arrow click moves one column.
     */
    int dataColWidth = DEFAULT_COL_WIDTH;
    private JList _rowHeader;
    private JScrollPane scroll;
    private JPanel detailsPanel;
    private JPanel topPanel;
    /**
     * A new instance replaces this on every getCellEditor call for an input row, so it always
     * refers to the most recent editor.
     */
    OverrideCellEditor _doubleEditor = null;
    /**
     * Current table model; it is null until the first successful updateModels and again after
     * rebuildModel, and most table callbacks dereference it without a check.
     */
    private AggregateInputsTableModel _detailsModel;
    ForecastModelsGererator _modelGen;
    ForecastingViewCustomizer _customizer;
    ForecastingProjectHolder _projectHolder;
    ForecastingSessionHolder _sessionHolder;

    /**
     * First table column of the forecast horizon, copied from the unit holder in setUnit; input
     * cells at or after it use InputCellsRenderer, and overrides are written from this column
     * onwards.
     */
    private int horizonStartIndex;

    /**
     * In non-input rows, columns at or after this index are drawn bold when the generator reports
     * overrides as editable.
     */
    private int multiStepHorizonStartIndex;
    /**
     * Lead minus back, set in setPreferencesForGraphAndDataTable; for example lead 12 and back 3
     * give 9, which sizes the arrays in setScenarioValuesAsOverrides and the forecast requests.
     */
    int horizonLength;
    private boolean isSeriesInactive = false;
    private boolean isParentInactive = false;
    /**
     * Replaced by a fresh checkbox inside getViewComponent, so listeners must be added to that
     * instance.
     */
    JCheckBox showAllInputs = new JCheckBox();
    Action showCalculatorAction;
    HtmlButton setScenarioValues;
    SeriesReforecastAction showForecastAction;
    private JButton runScenario;
    private JButton reset;
    private JButton save;
    private JButton saveAs;

    /**
     * The buttons are built from these action objects, so enabling or disabling an action also
     * enables or disables its button.
     */
    private RunScenarioAction runScenarioAction;
    private ResetScenarioAction resetScenarioAction;
    private SaveScenarioAction saveScenarioAction;
    private SaveAscenarioAction saveAsScenarioAction;
    private SetScenarioAsOverrideAction setScenarioAsOverrideAction;

    String _scenarioName;
    String _modelName;
    /**
     * Must be non-null before setScenario, runScenario or enableDisableButtons run; none of them
     * checks for null.
     */
    ScenarioAnalysisHolder _analysis = null;
    private ScenarioAnalyzerView scenarioAnalyzerView;
    /**
     * Count of input rows from the last model build; EnableOnSelection treats table rows 1 to
     * inputRows as input rows.
     */
    private int inputRows;
    /**
     * Selects between all input variables (true) and only the controllable ones (false); the
     * checkbox starts from this value and flips it.
     */
    private boolean showAll = false;

    public InputTableView(ScenarioAnalyzerView saView)
    {
        scenarioAnalyzerView = saView;
        cl = getClass().getClassLoader();
        // The actions must exist before getViewComponent, because the buttons created there are
        // bound to them.
        runScenarioAction = new RunScenarioAction();
        resetScenarioAction = new ResetScenarioAction();
        saveScenarioAction = new SaveScenarioAction();
        saveAsScenarioAction = new SaveAscenarioAction();
        setScenarioAsOverrideAction = new SetScenarioAsOverrideAction();
        _customizer = new ForecastingViewCustomizer();
        // Called for its side effect of building detailsPanel and the table; the returned wrapper
        // is discarded here.
        getViewComponent();
    }

    /**
     *
     * @param enableState boolean : true for visible and false for invisible. 
     */
    public void setVisible(final boolean enableState)
    {
        // Only the table's visibility changes; the toolbar, row header and buttons keep their
        // state.
        _contentTable.setVisible(enableState);
    }

    /**
     * Each getter returns the single action instance created in the constructor, so callers share
     * the enabled state that enableDisableButtons sets.
     */
    public ResetScenarioAction getResetcenarioAction()
    {
        return resetScenarioAction;
    }

    public RunScenarioAction getRunScenarioAction()
    {
        return runScenarioAction;
    }

    public SaveAscenarioAction getSaveAsScenarioAction()
    {
        return saveAsScenarioAction;
    }

    public SaveScenarioAction getSaveScenarioAction()
    {
        return saveScenarioAction;
    }

    public SetScenarioAsOverrideAction getSetScenarioAsOverrideAction()
    {
        return setScenarioAsOverrideAction;
    }

    /**
     * The panel and table are built only on the first call; every call wraps the same detailsPanel
     * in a new outer scroll pane, so a later call moves the panel into the new wrapper.
     */
    public Component getViewComponent()
    {
        if (detailsPanel == null)
        {
            detailsPanel = new JPanel(new BorderLayout(0, 0));
            _contentTable = new JTable()
            {
                public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
                {
                    return dataColWidth;
                }

                public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
                {
                    return (7 * DEFAULT_COL_WIDTH);
                }

                // The height fits every row exactly, for example 5 rows of 19 pixels give 95,
                // while the width is fixed at 410 pixels.
                public Dimension getPreferredScrollableViewportSize()
                {
                    int height = (_contentTable.getRowCount() * _contentTable.getRowHeight());
                    return new Dimension(410, height);
                }

                // Returning false keeps columns at their fixed widths and makes the table scroll
                // sideways instead of squeezing them.
                public boolean getScrollableTracksViewportWidth()
                {
                    return false;
                }

                public boolean getScrollableTracksViewportHeight()
                {
                    return true;
                }

                // Unlike JTable's own version, this only sets the scroll pane border and installs
                // no column header, so row 0 of the model serves as the visible header row.
                protected void configureEnclosingScrollPane()
                {
                    Container p = getParent();
                    if (p instanceof JViewport)
                    {
                        Container gp = p.getParent();
                        if (gp instanceof JScrollPane)
                        {
                            JScrollPane scrollPane = (JScrollPane) gp;
                            JViewport viewport = scrollPane.getViewport();
                            // Skips setup when the table is not the viewport's view, for example
                            // when it is nested inside another component in the viewport.
                            if (viewport == null || viewport.getView() != this)
                            {
                                return;
                            }
                            Border border = scrollPane.getBorder();
                            if (border == null || border instanceof UIResource)
                            {
                                scrollPane.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
                            }
                        }
                    }
                }

                // Rows backed by ModelInputForecastTableModel get an OverrideCellEditor; every
                // other row gets a plain text editor, and whether a cell may be edited at all
                // still depends on the model.
                public TableCellEditor getCellEditor(int row, int column)
                {
                    if (_detailsModel.getModelAtRow(row) instanceof ModelInputForecastTableModel)
                    {
                        _doubleEditor = new OverrideCellEditor(new OverrideField(true));
                        _doubleEditor.addCellEditorListener(new CellEditorListener()
                        {
                            public void editingCanceled(ChangeEvent e)
                            {
                                enableDisableButtons();
                            }

                            public void editingStopped(ChangeEvent e)
                            {
                                // The status is set before the buttons are recomputed, so
                                // enableDisableButtons already sees the edited scenario as needing
                                // a run.
                                _analysis.setScenarioRunNeedsToRunStatus();
                                enableDisableButtons();
                            }
                        });
                        return _doubleEditor;
                    }
                    else
                    {
                        return new DefaultCellEditor(new JTextField());
                    }
                }
            };

            // When the table gains focus with nothing selected, it selects row 1, the first input
            // row, at the column halfway into the horizon, clamped to 0.
            _contentTable.addFocusListener(new FocusListener()
            {
                public void focusGained(FocusEvent e)
                {
                    if (getSelectedRow() == -1)
                    {
                        int colNum = getStartIndexToScroll();
                        if (colNum < 0)
                        {
                            colNum = 0;
                        }
                        _contentTable.changeSelection(1, colNum, false, false);
                    }
                }

                public void focusLost(FocusEvent e)
                {
                }
            });
            // Makes a pending cell edit commit when focus leaves the table, which fires
            // editingStopped and updates the buttons.
            _contentTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
            // The cast truncates, for example a 16-pixel row becomes 19, not 19.2; the row header
            // reuses this height so its rows line up with the table rows.
            _contentTable.setRowHeight((int) (_contentTable.getRowHeight() * 1.2));
            setSelectionModel();
            // The listener goes on both the row and the column selection models, so changing
            // either one re-evaluates the calculator action.
            addListSelectionListener(new EnableOnSelection());

            _rowHeader = new JList();
            // The row header passes focus on at once, so keyboard traversal skips it.
            _rowHeader.addFocusListener(new FocusListener()
            {
                public void focusGained(FocusEvent e)
                {
                    _rowHeader.transferFocus();
                }

                public void focusLost(FocusEvent e)
                {
                }
            });
            scroll = new JScrollPane(_contentTable);
            scroll.setRowHeaderView(_rowHeader);
            // The table is still empty here; setInitialScrollPosition repeats this once a model is
            // installed.
            scroll.getHorizontalScrollBar().setValue(scroll.getHorizontalScrollBar().getMaximum());

            showAllInputs = new JCheckBox();
            String showInputs = rb.getString("InputTableView.showAllInputs.txt");
            showAllInputs.setText(Util.getLabelWithoutMnemonic(showInputs));
            showAllInputs.setMnemonic(Util.getDisplayedMnemonic(showInputs));
            showAllInputs.setSelected(showAll);
            showAllInputs.addActionListener(new ActionListener()
            {
                // The flag is toggled rather than read from the checkbox, so it stays correct only
                // while the checkbox is the sole thing that changes showAll.
                public void actionPerformed(ActionEvent e)
                {
                    showAll = !showAll;
                    updateModels();
                }
            });

            showCalculatorAction = new AbstractAction()
            {
                public void actionPerformed(ActionEvent e)
                {
                    openOverrideCalculator(e);
                }
            };
            // Stays disabled until EnableOnSelection finds an editable input cell selection.
            showCalculatorAction.setEnabled(false);

            topPanel = new GradientPaintPanel();
            // Axis 0 is BoxLayout.X_AXIS, so the label, toolbar and checkbox sit in a single row.
            topPanel.setLayout(new BoxLayout(topPanel, 0));
            showAllInputs.setOpaque(false);

            topPanel.add(new JLabel(rb.getString("InputTableView.inputTable.txt")));

            JToolBar tools = new GradientPaintToolbar();
            tools.setFloatable(false);

            JButton calcBtn = tools.add(showCalculatorAction);
            // The icon resource must be on the classpath; a missing resource gives a null URL to
            // ImageIcon.
            calcBtn.setIcon(new ImageIcon(cl.getResource("images/OverrideCalculator.gif")));
            calcBtn.setToolTipText(rb.getString("InputTableView.inputCalculator.tooltip.txt"));
            // Gives the calculator button a raised bevel while the mouse is over it.
            calcBtn.addMouseListener(new BtnMouseListener(calcBtn));
            calcBtn.setOpaque(false);
            topPanel.add(tools);

            topPanel.add(Box.createHorizontalStrut(5));
            topPanel.add(showAllInputs);

            topPanel.setBorder(getLineBorder(UIManager.getColor("textHighlight")));

            ButtonLayout buttonLayout = new ButtonLayout();
            buttonLayout.setOrientation(0);
            buttonLayout.setAnchor(0);
            buttonLayout.setHgap(6);
            JPanel buttonPanel1 = new JPanel(buttonLayout);
            setScenarioValues = new HtmlButton(rb.getString("InputTableView.setForecastValues.htmlButton.txt"));
            // This button calls setScenarioValuesAsOverrides directly, so it works no matter
            // whether SetScenarioAsOverrideAction is enabled; errors are only printed.
            setScenarioValues.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        setScenarioValuesAsOverrides(e);
                    }
                    catch (ForecastingException e1)
                    {
                        e1.printStackTrace();
                    }
                }
            });

            // Setting label and mnemonic for RunScenario button
            String btn_label = rb.getString("InputTableView.runScenario.button.txt");
            // The label and mnemonic are set after the action is bound, so they replace whatever
            // the action would supply, while the enabled state still follows the action.
            runScenario = new JButton(runScenarioAction);
            runScenario.setText(Util.getLabelWithoutMnemonic(btn_label));
            runScenario.setMnemonic(Util.getDisplayedMnemonic(btn_label));

            //Setting label and mnemonic for Reset button
            btn_label = rb.getString("InputTableView.reset.button.txt");
            reset = new JButton(resetScenarioAction);
            reset.setText(Util.getLabelWithoutMnemonic(btn_label));
            reset.setMnemonic(Util.getDisplayedMnemonic(btn_label));

            // Setting label and mnemonic for Save Button
            btn_label = rb.getString("InputTableView.save.button.txt");
            save = new JButton(saveScenarioAction);
            save.setText(Util.getLabelWithoutMnemonic(btn_label));
            save.setMnemonic(Util.getDisplayedMnemonic(btn_label));

            // Setting label and mnemonic fore Save As button
            btn_label = rb.getString("InputTableView.saveAs.button.txt");
            saveAs = new JButton(saveAsScenarioAction);

            saveAs.setText(Util.getLabelWithoutMnemonic(btn_label));
            saveAs.setMnemonic(Util.getDisplayedMnemonic(btn_label));
            buttonPanel1.add(runScenario);
            buttonPanel1.add(reset);
            // A 3-pixel gap separates Run and Reset from Save and Save As.
            buttonPanel1.add(Box.createHorizontalStrut(3));
            buttonPanel1.add(save);
            buttonPanel1.add(saveAs);
            JPanel buttonPanel = new JPanel(new BorderLayout());
            buttonPanel.add(buttonPanel1, BorderLayout.CENTER);
            buttonPanel.add(setScenarioValues, BorderLayout.EAST);

            detailsPanel.add(topPanel, BorderLayout.NORTH);

            detailsPanel.add(scroll, BorderLayout.CENTER);
            detailsPanel.add(buttonPanel, BorderLayout.SOUTH);
        }
        // The border is set again on every call, including calls after the first build.
        detailsPanel.setBorder(BorderFactory.createEmptyBorder(3, 2, 3, 2));
        // This local shadows the field scroll: the field is the inner pane that holds the table,
        // and this is the outer wrapper that is returned.
        JScrollPane scroll = new JScrollPane(detailsPanel,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // The minimum height comes from detailsPanel's current size, which is 0 until the panel
        // has been laid out.
        scroll.setMinimumSize(new Dimension(235, detailsPanel.getSize().height));
        return scroll;
    }

    public JTable getDetailsTable()
    {
        return _contentTable;
    }

    /**
     * The unit is set first because setScenario rebuilds the model, which needs _unitHolder and
     * the horizon indices.
     */
    public void setUnitAndScenario(ForecastableUnitHolder unitHolder, ScenarioAnalysisHolder scenario)
    {
        setUnit(unitHolder);
        setScenario(scenario);
    }

    public void setScenario(ScenarioAnalysisHolder scenario)
    {
        _analysis = scenario;

        try
        {
            // If this throws, _modelName keeps its previous value and the target row is built for
            // that model.
            _modelName = _analysis.getCurrentModelName();
        }
        catch (ScenarioAnalysisException e)
        {
            e.printStackTrace();
        }

        // When no model can be built, updateModels keeps the previous _detailsModel, so the null
        // check below passes whenever any earlier build succeeded.
        updateModels();
        if (_detailsModel == null)
        {
            return;
        }
        setAestheticDetails();
        setColumnsWidth();
    }

    /**
     * The horizon indices are read only when the superclass stored a unit; if the lookup fails
     * they keep their previous values.
     */
    public void setUnit(ForecastableUnitHolder unitHolder)
    {
        super.setUnit(unitHolder);
        if (_unitHolder != null)
        {
            try
            {
                horizonStartIndex = _unitHolder.getHorizonStartIndex();
                multiStepHorizonStartIndex = _unitHolder.getMultiStepHorizonStartIndex();
            }
            catch (ForecastingException ex)
            {
            }
        }
    }

    /**
     * Discards unsaved edits: the cached analysis is removed, fetched again from the unit holder
     * by name, cached again, and its forecast is recomputed before the views are told.
     */
    private void reset()
    {
        if (_analysis != null)
        {
            try
            {
                BusyStateIndicator.setBusy(true);
                _unitHolder.removeScenarioAnalysisfromCache(_analysis);
                _analysis = _unitHolder.getScenarioAnalysis(_analysis.getName());
                _unitHolder.addScenarioAnalysistoCache(_analysis);
                // The scenario name is the only event argument; the event is created with code 4
                // and fired once the forecast is recomputed.
                String[] args = new String[1];
                args[0] = _analysis.getName();
                try
                {
                    _analysis.getScenarioForecastForCurrentModel(horizonLength, false, true);
                }
                catch (ForecastingException e)
                {
                    e.printStackTrace();
                }
                _unitHolder.createScenarioEvent(args, 4).fire();
                // Marks the scenario as modified in the parent view, then rebuilds the table,
                // which also recomputes the buttons.
                scenarioAnalyzerView.setModifiedScenario(_analysis, true);
                updateModels();
            }
            catch (ScenarioAnalysisException e)
            {
                e.printStackTrace();
            }
            catch (ForecastingException e)
            {
                e.printStackTrace();
            }
            finally
            {
                BusyStateIndicator.setBusy(false);
            }
        }
    }

    /**
     * A failed forecast is reported to the user. The view is still marked and refreshed, and busy
     * state is cleared afterwards.
     */
    private void runScenario()
    {
        // The error branch below clears the busy state before showing its dialog, so on failure
        // setBusy(false) is called twice.
        BusyStateIndicator.setBusy(true, rb.getString("InputTableView.runScenario.msg.txt"), rb.getString("InputTableView.errorDialog.title.txt"));
        try
        {
            _analysis.getScenarioForecastForCurrentModel(horizonLength, false, false);
        }
        catch (ForecastingException e)
        {
            e.printStackTrace();
            BusyStateIndicator.setBusy(false);
            GenericOptionPane.showMessageDialog(detailsPanel, e.getLocalizedMessage(),
                    rb.getString("InputTableView.errorDialog.title.txt"), JOptionPane.ERROR_MESSAGE);
        }
        // Runs even after a failure, so the parent view is marked with false and the table and
        // buttons are refreshed in every case.
        scenarioAnalyzerView.setModifiedScenario(_analysis, false);
        updateModels();
        BusyStateIndicator.setBusy(false);
    }

    /**
     * The buttons are recomputed whether or not the save succeeds, because the analysis reports
     * its own save-required state.
     */
    private void saveScenario()
    {
        if (_analysis != null)
        {
            try
            {
                _analysis.save();
            }
            catch (ScenarioAnalysisException e)
            {
                e.printStackTrace();
                GenericOptionPane.showMessageDialog(detailsPanel, e.getLocalizedMessage(),
                        rb.getString("InputTableView.errorDialog.title.txt"), JOptionPane.ERROR_MESSAGE);
            }
            enableDisableButtons();
        }
    }

    //Method for saving the scenario with a new name
    private void saveAsAnotherScenario(ActionEvent e)
    {
        // The editor opens with the current analysis, unit and project and the flag true; this
        // view does not refresh itself afterwards.
        try
        {
            ScenarioEditor scenarioEditor;
            scenarioEditor = new ScenarioEditor(_analysis, _unitHolder, _projectHolder, true);
            ModalViewAction modalAction = new ModalViewAction(scenarioEditor);
            modalAction.actionPerformed(e);
        }
        catch (ScenarioAnalysisException exp)
        {
            exp.printStackTrace();
        }
    }

    /**
     * setPreferencesForGraphAndDataTable builds a new generator each time it runs, replacing any
     * generator passed in here.
     */
    void setModelGenerator(ForecastModelsGererator generator)
    {
        _modelGen = generator;
    }

    void setSessionHolder(ForecastingSessionHolder sessionHolder)
    {
        _sessionHolder = sessionHolder;
    }

    /**
     * Needs non-null session and project holders; the forecasting calls that can throw
     * ForecastingException are caught, and a failure part-way leaves the earlier fields already
     * updated.
     */
    void setPreferencesForGraphAndDataTable(ForecastingSessionHolder sessionHolder)
    {
        _sessionHolder = sessionHolder;
        if (_customizer != null)
        {
            try
            {
                _customizer.setUserPreferences(_sessionHolder.getPreferencesHolder());
                scenarioAnalyzerView.setPlotFormat(_customizer.getPlotFormat());
                // For example lead 12 and back 12 give 0, so the horizon is empty and overrides
                // cannot be edited; lead 12 and back 3 give 9 and editable overrides.
                horizonLength = _projectHolder.getLeadOption().intValue() - _projectHolder.getBackEqualsTo().intValue();
                _modelGen = new ForecastModelsGererator(_projectHolder.getDataSpecificationHolder().getDateTimeFormat(), _projectHolder.getConfidenceLimitValue());
                // Overrides are editable only if lead > back
                int leadMinusBack = _projectHolder.getLeadOption().intValue() - _projectHolder.getBackEqualsTo().intValue();
                _modelGen.setOverrideEditableStatus(leadMinusBack > 0);
                _modelGen.setNegativeOverridesAllowed(_projectHolder.AreNegativeForecastsAllowed());
                _modelGen.setNumberFormatForTable(_customizer.getDataTableFormat());
            }
            catch (ForecastingException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * The stored session holder is used at once, so setSessionHolder has to be called first.
     */
    void setProjectHolder(ForecastingProjectHolder projectHolder)
    {
        _projectHolder = projectHolder;
        setPreferencesForGraphAndDataTable(_sessionHolder);
    }

    /**
     * Hook required by the superclass; this view takes no extra action when the editable state
     * changes.
     */
    protected void doCustomSetEditable()
    {
    }

    void setInitialScrollPosition()
    {
        if (scroll != null)
        {
            // A scroll bar clamps its value to maximum minus visible extent, so this shows the
            // rightmost columns.
            scroll.getHorizontalScrollBar().setValue(scroll.getHorizontalScrollBar().getMaximum());
        }
    }

    /**
     * Picks the column in the middle of the horizon. For example, with horizonStartIndex 100 and
     * 112 baseline points, it returns 100 + 6 = 106. On failure it falls back to horizonStartIndex.
     */
    private int getStartIndexToScroll()
    {
        try
        {
            int lastIndex = (int) _unitHolder.getBaselineForecastHolder().getNumPoints();
            // Integer division rounds down, for example start 100 and 113 points give 100 + 6 =
            // 106.
            return (horizonStartIndex + (lastIndex - horizonStartIndex) / 2);
        }
        catch (ForecastingException ex)
        {
        }
        return horizonStartIndex;
    }

    /**
     * Method which creates models and updates the table
     *
     */
    void updateModels()
    {
        // A null model means the unit is inactive, no analysis is set, or building failed; the
        // table then keeps whatever it showed before.
        AggregateInputsTableModel model = createInputsTableModel();
        if (model == null)
        {
            return;
        }
        _detailsModel = model;
        if (_contentTable != null)
        {
            // setModel rebuilds the table columns from the new model, which resets their widths,
            // so setColumnsWidth must follow.
            _contentTable.setModel(_detailsModel);
        }
        setRowHeaderListModel();
        setColumnsWidth();
        // Invalidating the inner pane and refreshing the panel's UI forces a layout pass for the
        // new column count and row header.
        scroll.invalidate();
        detailsPanel.updateUI();
        enableDisableButtons();
    }

    /**
     * Assumes row 0 holds the time-id model; the cast fails if the aggregate model puts anything
     * else there.
     */
    TimeIdTableModel getTimeIdModel()
    {
        return (TimeIdTableModel) _detailsModel.getModelAtRow(0);
    }

    /**
     * Sets minimum, maximum and preferred width to the same value on every column, so the user
     * cannot resize columns and all data columns share one width.
     */
    void setColumnsWidth()
    {
        calculateDataColWidth();
        TableColumnModel model = _contentTable.getColumnModel();
        for (int i = 0; i < model.getColumnCount(); i++)
        {
            TableColumn column = model.getColumn(i);
            if (column != null)
            {
                column.setMaxWidth(dataColWidth);
                column.setMinWidth(dataColWidth);
                column.setPreferredWidth(dataColWidth);
            }
        }
    }

    /**
     *  Method which has logic to create different models needed for InputTableView.
     *
     */
    public AggregateInputsTableModel createInputsTableModel()
    {
        if (_modelGen != null && _unitHolder != null)
        {
            try
            {
                if (_unitHolder.isInactive())
                {
                    return (AggregateInputsTableModel) null;
                }
            }
            catch (ForecastableUnitException e1)
            {
                return (AggregateInputsTableModel) null;
            }
            if (_analysis == null)
            {
                return (AggregateInputsTableModel) null;
            }
            // Create input models
            ModelInputForecastTableModel[] inputModels = null;
            InputForecastHolder inputForecast = null;
            String[] inputNames = null;
            try
            {
                // The same showAll choice must be used later in openOverrideCalculator, which maps
                // table rows back to these names by position.
                if (showAll)
                {
                    inputNames = _analysis.getInputVariables();
                }
                else
                {
                    inputNames = _analysis.getControllableInputVariables();
                }

                // With no inputs, inputModels stays null and inputRows keeps its previous count.
                if (inputNames != null && inputNames.length > 0)
                {
                    inputModels = new ModelInputForecastTableModel[inputNames.length];
                    inputRows = inputNames.length;
                    for (int i = 0; i < inputNames.length; i++)
                    {
                        inputForecast = _analysis.getInputForecastFor(inputNames[i]);
                        inputModels[i] = new ModelInputForecastTableModel(_unitHolder, _analysis, inputForecast, inputNames[i]);
                    }
                }
                // Create target model
                ModelForecastTableModel targetModel = null;
                ScenarioForecastTableModel scenarioTargetModel = null;
                // Position 0 holds the model's forecast and position 1 the scenario's forecast, so
                // these two rows follow the input rows.
                AbstractForecastTableModel[] forecastModels = new AbstractForecastTableModel[2];

                targetModel = new ModelForecastTableModel(_unitHolder, _modelName);
                forecastModels[0] = targetModel;

                scenarioTargetModel = new ScenarioForecastTableModel(_unitHolder, _analysis, horizonLength);
                forecastModels[1] = scenarioTargetModel;

                return new AggregateInputsTableModel(_modelGen, inputModels, forecastModels, _unitHolder);
            }
            catch (ScenarioAnalysisException e)
            {
                return (AggregateInputsTableModel) null;
            }
            catch (ForecastingException e)
            {
                return (AggregateInputsTableModel) null;
            }
        }
        return (AggregateInputsTableModel) null;
    }

    /**
     * Method which has logic to get the optimal Data Columns Width to Display the full data of the table.
     *
     */
    private void calculateDataColWidth()
    {
        dataColWidth = DEFAULT_COL_WIDTH;
        Font tableFont = UIManager.getFont("Table.font");
        JLabel label = new JLabel();
        FontMetrics _fontMetrics = label.getFontMetrics(tableFont.deriveFont(Font.BOLD));
        int requiredWidth = 0;
        int formattedWidth = 0;

        try
        {
            DescriptiveStatistics descriptiveStatistics = _unitHolder.getDescriptiveStatistics();
            SASFormat format = _modelGen.getNumberFormatForTable();
            // Without statistics both strings are empty and measure 0, so the width stays at the
            // default.
            String renderString = descriptiveStatistics != null ? (format.format(new Double(descriptiveStatistics.getMax())) +
                    format.format(new Double(descriptiveStatistics.getStdDev()))) : ("");
            formattedWidth = (_fontMetrics.stringWidth(renderString) * 3) / 5;

            renderString = descriptiveStatistics != null ? (String.valueOf(descriptiveStatistics.getMax()) +
                    (String.valueOf(descriptiveStatistics.getStdDev()))) : ("");

            requiredWidth = (_fontMetrics.stringWidth(renderString) * 3) / 4;

            if (requiredWidth < formattedWidth)
            {
                requiredWidth = formattedWidth;
            }

            if (descriptiveStatistics != null)
            {
                String dateString = _modelGen.getDateTimeFormat().format(new Double(descriptiveStatistics.getStart())).toString();
                int dateColWidth = _fontMetrics.stringWidth(dateString);
                if (requiredWidth < dateColWidth)
                {
                    requiredWidth = dateColWidth;
                }
            }

            if (requiredWidth > dataColWidth)
            {
                dataColWidth = requiredWidth;
            }
        }
        catch (Exception e)
        {
            dataColWidth = DEFAULT_COL_WIDTH;
        }
    }

    /**
     * With both flags read, Run is on only when changes exist and no run has happened, Save only
     * after a run with changes, and Reset whenever changes exist; if reading fails, all three turn
     * off.
     */
    void enableDisableButtons()
    {
        boolean saveReq = false;
        boolean ranScenario = false;
        try
        {
            saveReq = _analysis.isSaveRequired();
            ranScenario = _analysis.hasScenarionBeenRun();
        }
        catch (ScenarioAnalysisException ex)
        {
        }
        // Save As and set-as-override are never changed here; their enabled state comes only from
        // their constructors and outside callers.
        runScenarioAction.setEnabled(!ranScenario && saveReq);
        resetScenarioAction.setEnabled(saveReq);
        saveScenarioAction.setEnabled(ranScenario && saveReq);
    }

    private void setAestheticDetails()
    {
        // Registering under Object.class sends every cell through the row-aware renderer below,
        // since the model's column classes are not shown here.
        _contentTable.setDefaultRenderer(Object.class, getCustomTableCellRenderer());
        JPanel cornerPanel = new JPanel()
        {
            // The size is captured once when the panel is created, so later changes to the row
            // height or the row header width do not resize the corner.
            Dimension d = new Dimension(_rowHeader.getFixedCellWidth(), _contentTable.getRowHeight());

            public Dimension getMaximumSize()
            {
                return d;
            }

            public Dimension getMinimumSize()
            {
                return d;
            }

            public Dimension getPreferredSize()
            {
                return d;
            }
        };
        // The darker border on the bottom and right edges separates the corner from the header row
        // and the row header.
        cornerPanel.setBorder(getHeaderBorder(UIManager.getColor("TableHeader.background").darker()));
        scroll.setCorner(JScrollPane.UPPER_LEFT_CORNER, cornerPanel);
        setListCellRenderer();
        // Runs last so the scroll position uses the final column widths.
        setInitialScrollPosition();
    }

    private void setListCellRenderer()
    {
        _rowHeader.setCellRenderer(_detailsModel.getRowHeaderRenderer());
        // Matching the table row height keeps each row header label beside its row.
        _rowHeader.setFixedCellHeight(_contentTable.getRowHeight());
    }

    private void setRowHeaderListModel()
    {
        // The row header list comes from the same aggregate model as the table, so both have the
        // same rows.
        _rowHeader.setModel(_detailsModel.getAggregateRowHeaderListModel());
        setListCellRenderer();
    }

    public int getRowHeaderWidth()
    {
        return _rowHeader.getFixedCellWidth();
    }

    public int getSelectedRow()
    {
        return _contentTable.getSelectedRow();
    }

    private int[] getSelectedRows()
    {
        return _contentTable.getSelectedRows();
    }

    /**
     * Returns selected editable array of rows.
     * NonEditable rows in selection are ignored.
     *
     * @return : selected editable rows.
     */
    int[] getSelectedEditableRows()
    {
        int[] selectedCols = _contentTable.getSelectedColumns();
        int[] selectedRows = _contentTable.getSelectedRows();
        int nonEditableRows = 0;
        for (int i = 0; i < selectedRows.length; i++)
        {
            boolean editable = true;
            for (int j = 0; j < selectedCols.length; j++)
            {
                if (_contentTable.isCellEditable(selectedRows[i], selectedCols[j]))
                {
                    editable = true;
                    break;
                }
                else
                {
                    editable = false;
                }
            }

            if (!editable)
            {
                // -1 marks a dropped row in place, and the count sizes the result array that the
                // second loop fills.
                selectedRows[i] = -1;
                nonEditableRows++;
            }
        }

        int selectedEditableRows[] = new int[selectedRows.length - nonEditableRows];
        int k = 0;
        for (int i = 0; i < selectedRows.length; i++)
        {
            if (selectedRows[i] >= 0)
            {
                selectedEditableRows[k++] = selectedRows[i];
            }
        }

        return selectedEditableRows;
    }

    public int getSelectedRowCount()
    {
        return _contentTable.getSelectedRowCount();
    }

    public int[] getSelectedColumns()
    {
        return _contentTable.getSelectedColumns();
    }

    void addListSelectionListener(ListSelectionListener lis)
    {
        _contentTable.getSelectionModel().addListSelectionListener(lis);
        // Registering on the column model's selection model as well makes horizontal selection
        // changes fire the listener too.
        _contentTable.getColumnModel().getSelectionModel().addListSelectionListener(lis);
    }

    public Object getValueAtSelection(int row, int column)
    {
        // The view indices are passed to the model unconverted, which is right only while columns
        // are not reordered and rows not sorted.
        return _contentTable.getModel().getValueAt(row, column);
    }

    public double[] getSelectedTimeIds()
    {
        // Each selected table column index is used directly as an index into the baseline
        // forecast; if the lookup throws, the remaining entries stay 0.0.
        int[] selColumns = _contentTable.getSelectedColumns();
        double[] timeIds = new double[selColumns.length];

        try
        {
            ForecastHolder forecast = _unitHolder.getBaselineForecastHolder();
            for (int i = 0; i < selColumns.length; i++)
            {
                timeIds[i] = forecast.getTimeId(selColumns[i]);
            }
        }
        catch (ForecastingException ex)
        {
        }

        return timeIds;
    }

    private void setSelectionModel()
    {
        // setCellSelectionEnabled(true) turns both row and column selection on, so the false set
        // just before does not survive and selection is by rectangular cell blocks.
        _contentTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        _contentTable.setRowSelectionAllowed(true);
        _contentTable.setColumnSelectionAllowed(false);
        _contentTable.setCellSelectionEnabled(true);
    }

    /**
     * Draws the time-id cells of row 0 in table-header colours, with the column name as text and
     * right alignment.
     */
    private TableCellRenderer getCustomTableHeaderCellRenderer()
    {
        DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer()
        {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
            {
                setOpaque(true);
                setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                setForeground(UIManager.getColor("TableHeader.foreground"));
                setBackground(UIManager.getColor("TableHeader.background"));
                setFont(UIManager.getFont("TableHeader.font"));
                setText(table.getModel().getColumnName(column));
                setHorizontalAlignment(RIGHT);
                int width = getPreferredSize().width;
                setPreferredSize(new Dimension(table.getRowHeight(), width));
                return this;
            }
        };
        return tableCellRenderer;
    }

    /**
     * A new delegate renderer is created for each painted cell: row 0 is drawn as a header, input
     * horizon cells by InputCellsRenderer and everything else by BasicSASFormatCellrenderer.
     */
    private TableCellRenderer getCustomTableCellRenderer()
    {
        DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer()
        {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
            {
                Font font = _contentTable.getFont();
                Font boldFont = font.deriveFont(Font.BOLD);
                // Row 0 is the time-id row, so its cells show column names rather than values.
                if (row == 0)
                {
                    return getCustomTableHeaderCellRenderer().getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                }

                // Horizon cells of input rows are rendered by InputCellsRenderer, modified ones in bold
                if (column >= horizonStartIndex && _detailsModel.getModelAtRow(row) instanceof ModelInputForecastTableModel)
                {
                    InputCellsRenderer inputCellRenderer = new InputCellsRenderer(_customizer.getDataTableFormat());
                    if (((ModelInputForecastTableModel) _detailsModel.getModelAtRow(row)).isModified(0, column))
                    {
                        inputCellRenderer.setFont(boldFont);
                    }
                    else
                    {
                        inputCellRenderer.setFont(font);
                    }
                    return inputCellRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                }
                else
                {
                    BasicSASFormatCellrenderer basicCellrenderer = new BasicSASFormatCellrenderer(_customizer.getDataTableFormat());
                    Component component = basicCellrenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                    // For example, with overrides editable and multiStepHorizonStartIndex 40,
                    // forecast cells in columns 40 onward are bold and earlier ones use the plain
                    // font.
                    if (_modelGen.getOverrideEditableStatus() && column >= multiStepHorizonStartIndex)
                    {
                        component.setFont(boldFont);
                    }
                    else
                    {
                        component.setFont(font);
                    }

                    return component;
                }
            }
        };
        return tableCellRenderer;
    }

    /**
     * Create a custom LineBorder that draws only the right and bottom edges
     * @param lineColor : Color to draw
     * @return : LineBorder with specified Color
     */
    protected static Border getHeaderBorder(Color lineColor)
    {
        class HeaderLineBorder extends LineBorder
        {
            HeaderLineBorder(Color c)
            {
                super(c, 2);
            }

            public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
            {
                Color oldColor = g.getColor();
                g.setColor(lineColor);
                // With thickness 2, the pass with i = 0 draws the right edge at x+width-1 and the
                // bottom at y+height, and the pass with i = 1 draws both one pixel further in.
                for (int i = 0; i < thickness; i++)
                {
                    g.drawLine(x + width - i - 1, y + height - i, x + width - i - 1, y + i - 1);
                    g.drawLine(x + width - i - 1, y + height - i, x + i - 2, y + height - i);
                }
                g.setColor(oldColor);
            }
        }
        return new HeaderLineBorder(lineColor);
    }

    /**
     * Used for the toolbar strip; it paints the left, right and top edges and no bottom edge.
     */
    private static Border getLineBorder(Color lineColor)
    {
        class CustomLineBorder extends LineBorder
        {
            CustomLineBorder(Color c)
            {
                super(c, 2);
            }

            public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
            {
                Color oldColor = g.getColor();
                g.setColor(lineColor);
                for (int i = 0; i < thickness; i++)
                {
                    if (!roundedCorners)
                    {
                        // Each pass draws the left edge further right and the right edge further
                        // left, while the top line stays at y on every pass.
                        g.drawLine(x + i - 1, y + height - i, x + i - 1, y + i - 1);
                        g.drawLine(x + width - i , y + i - 1, x + width - i , y + height - i);
                        g.drawLine(x + width - i - 1, y, x + i - 2, y);
                    }
                    else
                    {
                        g.drawRoundRect(x + i, y + i, width - i - i - 1, height - i - i - 1, thickness, thickness);
                    }
                }
                g.setColor(oldColor);
            }
        }
        return new CustomLineBorder(lineColor);
    }

    /**
     * Keeps only columns at or after horizonStartIndex, in their original order; for example start
     * 10 with {8, 10, 12} gives {10, 12}.
     */
    int[] getSelectionInFuture(int[] columnSelection)
    {
        ArrayList futureSelection = new ArrayList();
        for (int i = 0; i < columnSelection.length; i++)
        {
            if (columnSelection[i] >= horizonStartIndex)
            {
                futureSelection.add(new Integer(columnSelection[i]));
            }
        }

        Integer[] selectedCols = (Integer[]) futureSelection.toArray(new Integer [0]);
        int[] selectedColumns = new int[selectedCols.length];
        for (int i = 0; i < selectedColumns.length; i++)
        {
            selectedColumns[i] = selectedCols[i].intValue();
        }
        return selectedColumns;
    }

    /**
     * Turns selected horizon columns into offsets from horizonStartIndex, for example start 10
     * with {10, 12} gives {0, 2}; the walk needs ascending input, which JTable's
     * getSelectedColumns returns.
     */
    public int[] getSelectedHorizonColumnIndex()
    {
        int[] selHorizonColumns = getSelectionInFuture(_contentTable.getSelectedColumns());

        // This local shadows the field and counts columns from the table, not from lead minus
        // back.
        int horizonLength = _contentTable.getColumnCount() - horizonStartIndex; // JTABLE Horizon Range
        int[] selectedHorizonColumnIndex = new int[selHorizonColumns.length];
        int j = horizonStartIndex;
        int i = 0, m = 0;
        for (int k = 0; k < horizonLength && (i < selHorizonColumns.length); k++)
        {
            if (j == selHorizonColumns[i])
            {
                selectedHorizonColumnIndex[m] = k;
                System.out.println("SelectedHorizonIndex=" + selectedHorizonColumnIndex[m]);
                m++;
                i++;
            }
            j++;
        }
        return selectedHorizonColumnIndex;
    }

    void setScenarioValuesAsOverrides(ActionEvent e) throws ForecastingException
    {
        StatisticalOverrideHolder overrideHolder = _unitHolder.getStatisticalOverrideHolder();
        ForecastHolder forecast = _unitHolder.getBaselineForecastHolder();

        // The forecast is requested for every column after the horizon start, but only the first
        // horizonLength values are read below.
        ForecastHolder scenarioForecast = _analysis.getScenarioForecastForCurrentModel(_contentTable.getColumnCount() - horizonStartIndex);
        double[] scenarioForecastValues = new double[horizonLength];
        double[] timeIds = new double[horizonLength];
        List unlockedTimeIdIndex = new ArrayList();
        List noOverridesTimeIds = new ArrayList();
        int overrideLockLevel = 1;
        boolean isLocked = false;
        boolean isNegativeForecast = false;

        // Each horizon point is sorted into one of three groups: lock level 1 with an override
        // goes to unlockedTimeIdIndex, another level with an override sets isLocked, and no
        // override goes to noOverridesTimeIds.
        for (int i = 0; i < horizonLength; i++)
        {
            scenarioForecastValues[i] = scenarioForecast.getForecast(i);
            timeIds[i] = forecast.getTimeId(horizonStartIndex + i);
            overrideLockLevel = overrideHolder.getOverrideLockLevel(horizonStartIndex + i);
            if (overrideLockLevel == 1 && !Double.isNaN(overrideHolder.getOverrideValue(horizonStartIndex + i)))
            {
                System.out.println("Added unlocked at index = " + (horizonStartIndex + i) + " Value = " + overrideHolder.getOverrideValue(horizonStartIndex + i));
                unlockedTimeIdIndex.add(new Integer(i));
            }
            else if (!Double.isNaN(overrideHolder.getOverrideValue(horizonStartIndex + i)))
            {
                isLocked = true;
            }
            else
            {
                noOverridesTimeIds.add(new Integer(i));
            }
            if (scenarioForecastValues[i] < 0.0)
            {
                isNegativeForecast = true;
            }
        }
        // The option index returned by the dialog matches JOptionPane's constants: Proceed is 0,
        // or YES_OPTION, and Cancel or closing the dialog gives something else, which aborts.
        if (isNegativeForecast && !_projectHolder.AreNegativeForecastsAllowed())
        {
            String[] options =
                    {
                        rb.getString("InputTableView.proceed.txt"),
                        rb.getString("InputTableView.cancel.txt")
                    };
            int result = GenericOptionPane.showOptionDialog(scroll, rb.getString("InputTableView.confirm.NegativeForecast.message.txt"),
                    rb.getString("InputTableView.confirm.NegativeForecast.title.txt"),
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.PLAIN_MESSAGE, options, rb.getString("InputTableView.proceed.txt"));
            if (result != JOptionPane.YES_OPTION)
            {
                return;
            }
            // true asks setOverrides to replace negative scenario values with 0 before writing
            // them.
            addOverridesWithConfirmation(overrideHolder, isLocked, true, unlockedTimeIdIndex, noOverridesTimeIds, timeIds, scenarioForecastValues);
        }
        else
        {
            addOverridesWithConfirmation(overrideHolder, isLocked, false, unlockedTimeIdIndex, noOverridesTimeIds, timeIds, scenarioForecastValues);
        }
    }

    /**
     * With a hierarchy that is reconciled, locked overrides trigger a three-way dialog; otherwise
     * existing overrides trigger a replace-all dialog, and with none present the values are
     * written straight away.
     */
    void addOverridesWithConfirmation(StatisticalOverrideHolder overrideHolder, boolean isLocked, boolean changeNegatives, List unlockedTimeIdIndex,
            List noOverridesTimeIds, double[] timeIds, double[] scenarioForecastValues) throws ForecastingException, ForecastableUnitException,
            ForecastingException
    {
        if (_projectHolder.getDataSpecificationHolder().isHierarchyPresent() == true &&
                _projectHolder.getReconciliationState() == true)
        {
            String[] options2 =
                    {
                        rb.getString("InputTableView.unlockedOnly.txt"),
                        rb.getString("InputTableView.both.txt"),
                        rb.getString("InputTableView.cancel.txt")
                    };
            // Option 0 writes unlocked and empty points only, option 1 writes every point, and
            // Cancel or closing writes nothing.
            if (isLocked)
            {
                int result2 = GenericOptionPane.showOptionDialog(scroll,
                        rb.getString("InputTableView.confirmSetOverrideValue.message.txt"),
                        rb.getString("InputTableView.confirmSetOverrideValue.title.txt"),
                        JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.PLAIN_MESSAGE,
                        options2,
                        rb.getString("InputTableView.unlockedOnly.txt"));
                if (result2 == JOptionPane.YES_OPTION)
                {
                    setOverrides(overrideHolder, true, changeNegatives, timeIds, scenarioForecastValues, unlockedTimeIdIndex, noOverridesTimeIds);
                }
                else if (result2 == JOptionPane.NO_OPTION)
                {
                    setOverrides(overrideHolder, false, changeNegatives, timeIds, scenarioForecastValues, unlockedTimeIdIndex, noOverridesTimeIds);
                }
            }
            else
            {
                setOverrides(overrideHolder, false, changeNegatives, timeIds, scenarioForecastValues, unlockedTimeIdIndex, noOverridesTimeIds);
            }
        }
        else // no Hierarchal
        {
            // IF ALL THE VALUES ARE TO BE SET
            if (horizonLength == noOverridesTimeIds.size()) //No time value has an Override
            {
                setOverrides(overrideHolder, false, changeNegatives, timeIds, scenarioForecastValues, unlockedTimeIdIndex, noOverridesTimeIds);
            }
            else
            {
                String[] options1 =
                        {
                            rb.getString("InputTableView.replaceAll.txt"),
                            rb.getString("InputTableView.cancel.txt")
                        };
                int confirmOverride = GenericOptionPane.showOptionDialog(scroll,
                        rb.getString("InputTableView.confirm.OverrideReplacement.NoHierarchy.message.txt"),
                        rb.getString("InputTableView.confirm.OverrideReplacement.NoHierarchy.title.txt"),
                        JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.PLAIN_MESSAGE,
                        options1,
                        rb.getString("InputTableView.replaceAll.txt"));
                if (confirmOverride == JOptionPane.YES_OPTION)
                {
                    setOverrides(overrideHolder, false, changeNegatives, timeIds, scenarioForecastValues, unlockedTimeIdIndex, noOverridesTimeIds);
                }
                else
                {
                    return;
                }
            }
        }
    }

    /**
     *  Add the overrides associated with the target variable screen
     * @throws ForecastingException
     */
    void setOverrides(StatisticalOverrideHolder overrideHolder, boolean unlockedOnly, boolean changeNegatives, double[] timeIds, double[] scenarioForecastValues,
            List unlockedTimeIdIndex, List noOverridedTimeIds) throws ForecastingException
    {
        int index;
        BusyStateIndicator.setBusy(true);
        try
        {
        if (unlockedOnly)
        {
            for (int j = 0; j < unlockedTimeIdIndex.size(); j++)
            {
                index = ((Integer) unlockedTimeIdIndex.get(j)).intValue();
                // Clamping changes the caller's array in place, for example {-2, 5} becomes {0,
                // 5}.
                if (changeNegatives && scenarioForecastValues[index] < 0.0)
                {
                    scenarioForecastValues[index] = 0.0;
                }
                overrideHolder.addOverride(timeIds[index], scenarioForecastValues[index]);
                overrideHolder.setOverrideLockLevel(horizonStartIndex + index, 1);
            }
            for (int j = 0; j < noOverridedTimeIds.size(); j++)
            {
                index = ((Integer) noOverridedTimeIds.get(j)).intValue();
                if (changeNegatives && scenarioForecastValues[index] < 0.0)
                {
                    scenarioForecastValues[index] = 0.0;
                }
                overrideHolder.addOverride(timeIds[index], scenarioForecastValues[index]);
            }
        }
        else
        {
            if (changeNegatives)
            {
                for (int j = 0; j < timeIds.length; j++)
                {
                    if (scenarioForecastValues[j] < 0.0)
                    {
                        scenarioForecastValues[j] = 0.0;
                    }
                }
            }
            // Every horizon value is written in one call, replacing any existing override at those
            // time ids.
            overrideHolder.addOverrides(timeIds, scenarioForecastValues);
        }
        }
        finally
        {
            // Busy state is cleared even when a write throws, and the exception still reaches the
            // caller.
            BusyStateIndicator.setBusy(false);
        }
    }

    void openOverrideCalculator(ActionEvent e)
    {
        int[] selectionInFuture = getSelectionInFuture(_contentTable.getSelectedColumns());
        // An error stops here when no selected column is in the horizon; a partial selection only
        // gets a warning and then continues with the horizon columns.
        if (selectionInFuture == null || selectionInFuture.length == 0)
        {
            //none of the selections can have modifications to override values
            GenericOptionPane.showMessageDialog(detailsPanel, rb.getString("InputTableView.allOverridesInPast.txt"),
                    rb.getString("InputTableView.errorDialog.title.txt"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        else if (selectionInFuture.length < _contentTable.getSelectedColumns().length)
        {
            //only some of the selections are in the horizon
            GenericOptionPane.showMessageDialog(detailsPanel, rb.getString("InputTableView.someOverridesInPast.txt"),
                    rb.getString("InputTableView.errorDialog.title.txt"), JOptionPane.WARNING_MESSAGE);
        }

        SwingDialogApplication calculatorApplication = new SwingDialogApplication()
        {
            public String getTitle()
            {
                return rb.getString("InputTableView.OverrideCalcDialog.title");
            }

            protected void init()
            {
            }

            public View getView()
            {
                boolean negativeAllowed = false;
                try
                {
                    negativeAllowed = _projectHolder.AreNegativeForecastsAllowed();
                }
                catch (ForecastingException e)
                {
                }

                // Only rows with at least one editable selected cell are passed on, so the time-id
                // row and read-only rows drop out.
                int[] selectedRows = getSelectedEditableRows();
                String[] inputNames = null;
                String[] selectedInputs = new String[selectedRows.length];
                InputForecastHolder[] inputHolders = new InputForecastHolder[selectedRows.length];
                try
                {
                    if (!showAll)
                    {
                        inputNames = _analysis.getControllableInputVariables();
                    }
                    else
                    {
                        inputNames = _analysis.getInputVariables();
                    }

                    // Row 0 is the time id row, so input rows start at 1
                    for (int i = 0; i < inputHolders.length; i++)
                    {
                        // If a lookup throws, the rest of both arrays stays null and the view is
                        // built anyway.
                        inputHolders[i] = _analysis.getInputForecastFor(inputNames[selectedRows[i] - 1]);
                        selectedInputs[i] = inputNames[selectedRows[i] - 1];
                    }
                }
                catch (ScenarioAnalysisException saexp)
                {
                }
                catch (ForecastingException fexp)
                {
                }
                return new InputCalculatorView(_unitHolder, _analysis, selectedInputs,
                        _projectHolder, inputHolders, selectionInFuture, horizonStartIndex,
                        negativeAllowed, true, _contentTable, getSelectedHorizonColumnIndex(),
                        getTimeIdModel());
            }
        };
        ModalViewAction calcAction = new ModalViewAction(calculatorApplication);
        calcAction.actionPerformed(e);
        // Runs after actionPerformed returns, so any changes made in the calculator show up in the
        // table.
        updateModels();
    }

    /**
     * Disabling only drops the current model; enabling does nothing here, and the model returns on
     * the next updateModels.
     */
    public void setEnabled(boolean enable)
    {
        if (!enable)
        {
            rebuildModel();
        }
    }

    void rebuildModel()
    {
        _detailsModel = null;
    }

    public boolean isSeriesInactive()
    {
        return isSeriesInactive;
    }

    /**
     * Reports the stored flag only when both the project and the unit are set, and false
     * otherwise.
     */
    public boolean isParentInactive()
    {
        if (_projectHolder != null && _unitHolder != null)
        {
            return isParentInactive;
        }
        return false;
    }

    public Action getOverrideCalculatorAction()
    {
        return showCalculatorAction;
    }

    /**
     * Enables the calculator only for an input-row selection on an active, editable unit whose
     * generator allows editing overrides.
     */
    class EnableOnSelection implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent e)
        {
            int[] selectedColumns = getSelectedColumns();
            int selectedRow = getSelectedRow();
            System.out.println("EnableOnSelection.valueChanged()-selectedRow=" + selectedRow);
            // getSelectedRow returns the first selected row, so with inputRows 3 a selection
            // starting at rows 1 to 3 can enable the action, while row 0 or row 4 and beyond
            // disables it.
            if (selectedColumns == null || selectedColumns.length <= 0 || selectedRow == 0 || selectedRow > inputRows)
            {
                showCalculatorAction.setEnabled(false);
                return;
            }

            try
            {
                if (!_unitHolder.isInactive())
                {
                    // Revalidating and repainting the top panel makes the calculator button show
                    // its new state at once.
                    showCalculatorAction.setEnabled(isEditable() && _modelGen.getOverrideEditableStatus());
                    topPanel.revalidate();
                    topPanel.repaint();
                }
                else
                {
                    showCalculatorAction.setEnabled(false);
                }
            }
            catch (ForecastableUnitException ex)
            {
            }
        }
    }

    /**
     * Stores the button's original border and background when attached, raises a bevel on hover
     * while the button is enabled, and restores both on exit.
     */
    private class BtnMouseListener implements MouseListener
    {

        JButton _button;
        Border _border;
        Color backGround;

        BtnMouseListener(JButton btn)
        {
            _button = btn;
            _border = btn.getBorder();
            backGround = btn.getBackground();
        }

        public void mouseClicked(MouseEvent e)
        {
        }

        public void mouseEntered(MouseEvent e)
        {
            if (_button.isEnabled())
            {
                _button.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
            }
        }

        public void mouseExited(MouseEvent e)
        {
            _button.setBorder(_border);
            _button.setBackground(backGround);
            topPanel.revalidate();
            topPanel.repaint();
        }

        public void mousePressed(MouseEvent e)
        {
        }

        public void mouseReleased(MouseEvent e)
        {
        }
    }

    /**
     * Gives a button the same raised-bevel effect on keyboard focus, restoring the stored border
     * and background when focus leaves.
     */
    private class BtnFocusListener implements FocusListener
    {

        JButton _button;
        Border _border;
        Color backGround;

        BtnFocusListener(JButton btn)
        {
            _button = btn;
            _border = btn.getBorder();
            backGround = btn.getBackground();
        }

        public void focusGained(FocusEvent e)
        {
            if (_button.isEnabled())
            {
                _button.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
            }
        }

        public void focusLost(FocusEvent e)
        {
            _button.setBorder(_border);
            _button.setBackground(backGround);
            topPanel.revalidate();
            topPanel.repaint();
        }
    }

    /**
     * Starts disabled; only enableDisableButtons turns it on, once unrun changes exist.
     */
    private class RunScenarioAction extends AbstractAction
    {
        RunScenarioAction()
        {
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e)
        {
            runScenario();
        }
    }

    /**
     * Starts disabled; enableDisableButtons turns it on only after a run that left unsaved
     * changes.
     */
    private class SaveScenarioAction extends AbstractAction
    {
        SaveScenarioAction()
        {
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e)
        {
            saveScenario();
        }
    }

    /**
     * Starts disabled, and nothing here enables it, so outside code must do so through
     * getSaveAsScenarioAction.
     */
    private class SaveAscenarioAction extends AbstractAction
    {
        SaveAscenarioAction()
        {
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e)
        {
            saveAsAnotherScenario(e);
        }
    }

    /**
     * Starts disabled; enableDisableButtons enables it whenever the analysis reports unsaved
     * changes.
     */
    private class ResetScenarioAction extends AbstractAction
    {
        ResetScenarioAction()
        {
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e)
        {
            reset();
        }
    }

    /**
     * Starts disabled and runs the same override copy as the HTML button; ForecastingException is
     * printed rather than shown to the user.
     */
    private class SetScenarioAsOverrideAction extends AbstractAction
    {
        SetScenarioAsOverrideAction()
        {
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e)
        {
            try
            {
                setScenarioValuesAsOverrides(e);
            }
            catch (ForecastingException e1)
            {
                e1.printStackTrace();
            }
        }
    }
}
