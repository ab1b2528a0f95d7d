/*
 * Builds and runs a Swing panel for one goal seek analysis. The panel holds a table of input
 * variable and forecast rows over time columns, a row header list with lock toggles, a toolbar
 * with a calculator action and a show-all-inputs checkbox, and run, reset, save and save as
 * buttons. Callers set the project holder, session preferences and user context, then call
 * setUnitAndGoalSeek. updateModels then rebuilds the aggregate model from the analysis and
 * refreshes the header list, column widths and button states. Renderers, editors and listeners
 * share fields such as horizonStartIndex, _detailsModel, _modelGen and inputRows, so these must be
 * set before the table is shown or edited.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek;

import com.ralnoro.analytics.forecasting.client.api.DescriptiveStatistics;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.gs.GoalSeekingAnalysisException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.GradientPaintPanel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.GradientPaintToolbar;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.GoalSeekHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.InputForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.SeriesReforecastAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.AbstractForecastingView;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.BasicSASFormatCellrenderer;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.ForecastingViewCustomizer;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.OverrideCellEditor;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.OverrideField;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.AbstractForecastTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.ForecastModelsGererator;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.TimeIdTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.InputCellsRenderer;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek.models.GSAggregateInputsTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek.models.GSDifferenceInputTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek.models.GSFinalForecasttableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek.models.GSModelForecastTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek.models.GSModelInputForecastTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek.models.GSModifiedForecastTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek.models.GSModifiedInputTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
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
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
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
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class makes a table view for a goal seek analysis of forecasting project.
 * 
 */
public class GoalSeekTableView
    extends AbstractForecastingView {

    /**
     * The ResourceBundle used by this class.
     */
    static private ResourceBundle rb =
        ResourceBundle.getBundle( "com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek.resources" );

    /**
     * Starting width in pixels of every data column; calculateDataColWidth begins from it and only
     * ever widens it.
     */
    final private static int DEFAULT_COL_WIDTH = 58;

    /**
     * Class loader used to find the toolbar and lock icons by path; it is static, so each new
     * instance assigns it again in the constructor.
     */
    private static ClassLoader cl = null;

    private static SASFormat _dataFormat = SASFormat.getInstance( "BEST10" );

    /**
     * Its model is replaced on each successful updateModels, and its cell renderer and editor
     * depend on which model owns a row.
     */
    private JTable _contentTable; // Overrides table

    /**
     * Current width shared by all columns; it also sets the horizontal unit scroll step, so one
     * arrow click moves exactly one column.
     */
    int dataColWidth = DEFAULT_COL_WIDTH;

    /**
     * List beside the table with one header cell per table row; its fixed cell height matches the
     * table row height so the two stay aligned.
     */
    private JList _rowHeader;

    private JScrollPane scroll;

    /**
     * detailsPanel is created once in getViewComponent, and its null check is what stops the
     * components from being built twice.
     */
    private JPanel detailsPanel, topPanel;

    /**
     * A new editor is created each time a modified forecast cell starts editing, so this field
     * holds only the most recent one.
     */
    OverrideCellEditor _doubleEditor = null;

    /**
     * Aggregate model that owns every row; it is replaced only when createInputsTableModel returns
     * a non-null model, so a failed rebuild keeps the old rows.
     */
    private GSAggregateInputsTableModel _detailsModel;

    /**
     * Created in setPreferencesForGraphAndDataTable; while it is null, createInputsTableModel
     * returns null and no rows are built.
     */
    private ForecastModelsGererator _modelGen;

    private ForecastingViewCustomizer _customizer;

    ForecastingProjectHolder _projectHolder;

    ForecastingSessionHolder _sessionHolder;

    /**
     * horizonStartIndex is the first forecast column; every column at or after it counts as future
     * for selection, rendering and the calculator. Both start indices are read from the unit in
     * setUnit.
     */
    private int horizonStartIndex, multiStepHorizonStartIndex, horizonLength;

    private boolean isSeriesInactive = false;

    private boolean isParentInactive = false;

    /**
     * Replaced by a fresh checkbox inside getViewComponent, so the listener and text are attached
     * to that later instance.
     */
    JCheckBox showAllInputs = new JCheckBox();

    private Action showCalculatorAction;

    private HtmlButton setGoalSeekValues;

    private SeriesReforecastAction showForecastAction;

    private JButton runGoalSeek, reset, save, saveAs;

    private RunGoalSeekAction runGoalSeekAction;

    private ResetGoalSeekAction resetGoalSeekAction;

    private SaveGoalSeekAction saveGoalSeekAction;

    private SaveAsGoalSeekAction saveAsGoalSeekAction;

    private SetGoalSeekAsOverideAction setGoalSeekAsOverideAction;

    /**
     * _modelName is read from the analysis in setGoalSeek and labels the model forecast row built
     * in createInputsTableModel.
     */
    String _goalSeekName, _modelName;

    GoalSeekHolder _analysis = null;

    private GoalSeekAnalyzerView goalSeekAnalyzerView;

    /**
     * Counts input table rows, including the modified and difference rows.
     */
    private int inputRows;

    /**
     * Chooses the row set: false lists only controllable inputs; true lists every input variable.
     * The checkbox flips it before rebuilding.
     */
    private boolean showAll = false;

    /**
     * Controllable input names from the last rebuild; isInputUsed checks names against this array.
     */
    private String[] usedInputs;

    private UserContext userContext;

    /**
     * Replaced on every header model change by setListCellRenderer, which also drops the cached
     * row panels of the previous renderer.
     */
    private CustomRowHeaderCellRenderer tableHeaderRenderer;

    /**
     * The actions and customizer must exist before getViewComponent runs, because the buttons are
     * built from these action instances.
     */
    public GoalSeekTableView( GoalSeekAnalyzerView goalSeekAnalyzerView ) {
        super();
        this.goalSeekAnalyzerView = goalSeekAnalyzerView;
        cl = getClass().getClassLoader();
        runGoalSeekAction = new RunGoalSeekAction();
        resetGoalSeekAction = new ResetGoalSeekAction();
        saveGoalSeekAction = new SaveGoalSeekAction();
        saveAsGoalSeekAction = new SaveAsGoalSeekAction();
        setGoalSeekAsOverideAction = new SetGoalSeekAsOverideAction();
        _customizer = new ForecastingViewCustomizer();
        tableHeaderRenderer = new CustomRowHeaderCellRenderer();
        // Called here only so the panel is built right away; the wrapping scroll pane it returns
        // is dropped.
        getViewComponent();
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.results.AbstractForecastingView#getViewComponent()
     */
    public Component getViewComponent() {
        // Later calls skip the build and reuse the same panel, but wrap it in a new outer scroll
        // pane each time.
        if ( detailsPanel == null ) {
            detailsPanel = new JPanel( new BorderLayout( 0, 0 ) );
            _contentTable = new JTable() {
                @Override
                public int getScrollableUnitIncrement(
                    Rectangle visibleRect,
                    int orientation,
                    int direction ) {
                    // One arrow click scrolls by one column width, which setColumnsWidth keeps
                    // equal for all columns.
                    return dataColWidth;
                }

                @Override
                public int getScrollableBlockIncrement(
                    Rectangle visibleRect,
                    int orientation,
                    int direction ) {
                    // A page scroll moves a fixed 406 pixels, just under the 410 pixel viewport
                    // width below.
                    return 406;
                }

                /**
                 * Fixed viewport width; the height fits all rows.
                 **/
                public Dimension getPreferredScrollableViewportSize() {
                    Dimension size;
                    // The height covers every row, so the table never scrolls vertically inside
                    // its own pane; for example 8 rows of 20 pixels give 160.
                    int height = _contentTable.getRowCount() * _contentTable.getRowHeight();
                    size =
                        new Dimension( 410, height );
                    return size;
                }

                // Returning false keeps the fixed column widths and lets the inner pane scroll
                // horizontally instead of squeezing the columns.
                public boolean getScrollableTracksViewportWidth() {
                    return false;
                }

                public boolean getScrollableTracksViewportHeight() {
                    // The table is stretched to the viewport height, so vertical overflow is
                    // handled by the outer scroll pane from getViewComponent.
                    return true;
                }

                /** Decorate the enclosing scroll pane **/
                protected void configureEnclosingScrollPane() {
                    // Unlike JTable's own version, this override never installs the table header
                    // as the column header view; the column names show through row 0 instead,
                    // which the custom renderer draws as a header.
                    Container p = getParent(); // Container should be a
                    // JViewport here
                    if ( !( p instanceof JViewport ) ) {
                        return;
                    }

                    Container gp = p.getParent(); // Container would be the
                    // JScrollPane here
                    if ( !( gp instanceof JScrollPane ) ) {
                        return;
                    }

                    JScrollPane scrollPane = (JScrollPane) gp;
                    // Make certain we are the viewPort's view and not, for
                    // example, the rowViewport
                    // of a list with a fixed cell renderer configured.
                    JViewport viewport = scrollPane.getViewport();
                    if ( viewport == null || viewport.getView() != this ) {
                        return;
                    }

                    Border border = scrollPane.getBorder();
                    // Only a missing or look-and-feel border is replaced, so a border set by
                    // application code is kept.
                    if ( border == null || border instanceof javax.swing.plaf.UIResource ) {
                        scrollPane.setBorder( UIManager
                            .getBorder( "Table.scrollPaneBorder" ) );
                    }
                }

                public TableCellEditor getCellEditor(
                    int row,
                    int column ) {
                    // The editor depends on the row's model: modified forecast rows get an
                    // OverrideCellEditor whose listener updates the analysis and buttons, and all
                    // other rows get a plain text field editor.
                    if ( _detailsModel.getModelAtRow( row ) instanceof GSModifiedForecastTableModel ) {
                        _doubleEditor = new OverrideCellEditor( new OverrideField( true ) );
                        _doubleEditor.addCellEditorListener( new CellEditorListener() {

                            @Override
                            public void editingCanceled(
                                    ChangeEvent e ) {
                                // A cancelled edit leaves the analysis unchanged, so only the
                                // button states are refreshed.
                                enableDisableButtons();
                            }

                            @Override
                            public void editingStopped(
                                    ChangeEvent e ) {
                                // The analysis is marked before the button refresh so that
                                // enableDisableButtons reads the status after this edit.
                                _analysis.setGoalSeekRunNeedsToRunStatus();
                                enableDisableButtons();
                            }

                        });
                        return _doubleEditor;
                    } else {
                        return new DefaultCellEditor( new JTextField() );
                    }
                }
            };

            // When the table gains focus with nothing selected, a cell in row 1, the first row
            // under the header row, is selected near the forecast start.
            _contentTable.addFocusListener( new FocusListener() {
                @Override
                public void focusGained(
                    FocusEvent e ) {
                    if ( getSelectedRow() == -1 ) {
                        // getStartIndexToScroll can go negative when the baseline is much longer
                        // than the history, so the column is clamped to 0 before selecting.
                        int colNum = getStartIndexToScroll();
                        if ( colNum < 0 ) {
                            colNum = 0;
                        }
                        _contentTable.changeSelection( 1, colNum, false, false );
                    }
                }

                @Override
                public void focusLost(
                    FocusEvent e ) {}

            } );

            // With this JTable client property, editing stops when focus leaves the table, so the
            // editor's editingStopped listener runs and the value is committed.
            _contentTable.putClientProperty( "terminateEditOnFocusLost", Boolean.TRUE );
            // Rows are made 30 percent taller, with the fraction cut off; a 16 pixel row becomes
            // 20 (16 × 1.3 = 20.8).
            _contentTable.setRowHeight( ( int ) ( _contentTable.getRowHeight() * 1.3 ) );
            setSelectionModel();
            // Added after the selection mode is set; it is attached to both row and column
            // selection models, so column-only changes also update the calculator action.
            addListSelectionListener( new EnableOnSelection() );
            _rowHeader = new JList();
            _rowHeader.addMouseListener( new MouseAdapter() {
                @Override
                public void mouseClicked(
                    MouseEvent e ) {
                    // A click is mapped to the nearest row, and that row's cached panel is
                    // fetched; only lock panels react. A row not yet rendered yields null, and
                    // null fails the instanceof check.
                    Point p = e.getPoint();

                    CustomRowHeaderCellRenderer renderer =
                        (CustomRowHeaderCellRenderer) _rowHeader.getCellRenderer();
                    JPanel panel = renderer.getRendererComponent( _rowHeader.locationToIndex( p ) );
                    if ( panel instanceof LockPanel ) {
                        ( (LockPanel) panel ).toggleState();
                    }
                }

                @Override
                public void mouseReleased(
                    MouseEvent e ) {}

                @Override
                public void mouseExited(
                    MouseEvent e ) {
                    // Resets hover state on rows 1 through count−3; row 0 and the last two rows
                    // are skipped.
                    Point p = e.getPoint();
                    CustomRowHeaderCellRenderer renderer =
                        (CustomRowHeaderCellRenderer) _rowHeader.getCellRenderer();
                    int count = _rowHeader.getModel().getSize();
                    for ( int i = 1; i < count - 2; i++ ) {
                        JPanel panel = renderer.getRendererComponent( i );
                        if ( panel instanceof LockPanel ) {
                            ( (LockPanel) panel ).mouseExited();
                        }
                    }
                }

            } );
            _rowHeader.addFocusListener( new FocusListener() {

                @Override
                public void focusGained(
                    FocusEvent e ) {
                    // The row header passes focus straight on, so keyboard focus never rests on
                    // the list.
                    _rowHeader.transferFocus();
                }

                @Override
                public void focusLost(
                    FocusEvent e ) {}

            } );

            // The scroll field keeps this inner pane, which holds the table with the row header
            // list on its left.
            scroll = new JScrollPane( _contentTable );

            scroll.setRowHeaderView( _rowHeader );

            // scroll to the last column by default.
            scroll.getHorizontalScrollBar().setValue(
                scroll.getHorizontalScrollBar().getMaximum() );

            showAllInputs = new JCheckBox();
            // The resource text carries a mnemonic marker that Util splits into the visible label
            // and the mnemonic key.
            String showInputs = rb.getString( "GoalSeekTableView.showAllInputs.txt" );
            showAllInputs.setText( Util.getLabelWithoutMnemonic( showInputs ) );
            showAllInputs.setMnemonic( Util.getDisplayedMnemonic( showInputs ) );

            showAllInputs.setSelected( showAll );

            // The flag is flipped and the rows rebuilt under a busy cursor; the finally block
            // clears the cursor even if the rebuild throws.
            showAllInputs.addActionListener( new ActionListener() {
                @Override
                public void actionPerformed(
                    ActionEvent e ) {
                    try {
                        BusyStateIndicator.setCursorBusy( true );
                        showAll = !showAll;
                        updateModels();
                    }
                    finally {
                        BusyStateIndicator.setCursorBusy( false );
                    }
                }
            } );

            // Starts disabled; EnableOnSelection turns it on only for a selection it accepts.
            showCalculatorAction = new AbstractAction() {
                @Override
                public void actionPerformed(
                    ActionEvent e ) {
                    openOverrideCalculator( e );
                }
            };
            showCalculatorAction.setEnabled( false );

            topPanel = new GradientPaintPanel();
            topPanel.setLayout( new BoxLayout( topPanel, BoxLayout.X_AXIS ) );
            showAllInputs.setOpaque( false );
            topPanel.add( new JLabel( rb.getString( "GoalSeekTableView.inputTable.txt" ) ) );
            JToolBar tools = new GradientPaintToolbar();
            tools.setFloatable( false );
            JButton calcBtn = tools.add( showCalculatorAction );
            // The icon path is resolved through the class loader, so it is relative to the
            // classpath root.
            calcBtn.setIcon( new ImageIcon( cl.getResource( "images/OverrideCalculator.gif" ) ) );
            calcBtn.setToolTipText( rb
                .getString( "GoalSeekTableView.inputCalculator.tooltip.txt" ) );
            // The listener records the button's current border and background here and restores
            // them after each hover.
            calcBtn.addMouseListener( new BtnMouseListener( calcBtn ) );
            calcBtn.setOpaque( false );

            topPanel.add( tools );
            topPanel.add( Box.createHorizontalStrut( 5 ) );
            topPanel.add( showAllInputs );
            topPanel.setBorder( getLineBorder( UIManager.getColor( "textHighlight" ) ) );

            // Lays the run, reset, save and save as buttons out in one horizontal row with 6 pixel
            // gaps.
            ButtonLayout buttonLayout = new ButtonLayout();
            buttonLayout.setOrientation( SwingConstants.HORIZONTAL );
            buttonLayout.setAnchor( 0 );
            buttonLayout.setHgap( 6 );

            JPanel buttonPanel1 = new JPanel( buttonLayout );

            setGoalSeekValues =
                new HtmlButton( rb.getString( "GoalSeekTableView.setForecastValues.htmlButton.txt" ) );
            setGoalSeekValues.addActionListener( setGoalSeekAsOverideAction );

            String btn_label = null;

            btn_label = rb.getString( "GoalSeekTableView.runGoalSeek.button.txt" );
            runGoalSeek = new JButton( runGoalSeekAction );
            runGoalSeek.setText( Util.getLabelWithoutMnemonic( btn_label ) );
            runGoalSeek.setMnemonic( Util.getDisplayedMnemonic( btn_label ) );

            btn_label = rb.getString( "GoalSeekTableView.reset.button.txt" );
            reset =
                new JButton( resetGoalSeekAction );
            reset.setText( Util.getLabelWithoutMnemonic( btn_label ) );
            reset.setMnemonic( Util.getDisplayedMnemonic( btn_label ) );

            btn_label = rb.getString( "GoalSeekTableView.save.button.txt" );
            save =
                new JButton( saveGoalSeekAction );
            save.setText( Util.getLabelWithoutMnemonic( btn_label ) );
            save.setMnemonic( Util.getDisplayedMnemonic( btn_label ) );

            btn_label = rb.getString( "GoalSeekTableView.saveAs.button.txt" );
            saveAs = new JButton( saveAsGoalSeekAction );
            saveAs.setText( Util.getLabelWithoutMnemonic( btn_label ) );
            saveAs.setMnemonic( Util.getDisplayedMnemonic( btn_label ) );

            buttonPanel1.add( runGoalSeek );
            buttonPanel1.add( reset );
            buttonPanel1.add( Box.createHorizontalStrut( 3 ) );

            buttonPanel1.add( save );
            buttonPanel1.add( saveAs );

            JPanel buttonPanel = new JPanel( new BorderLayout() );
            buttonPanel.add( buttonPanel1, BorderLayout.CENTER );
            // The set-values button sits on the east side, apart from the four command buttons.
            buttonPanel.add( setGoalSeekValues, BorderLayout.EAST );

            detailsPanel.add( topPanel, BorderLayout.NORTH );
            detailsPanel.add( scroll, BorderLayout.CENTER );
            detailsPanel.add( buttonPanel, BorderLayout.SOUTH );
        }
        // The empty border is applied again on every call, including the ones that reuse the
        // existing panel.
        detailsPanel.setBorder( BorderFactory.createEmptyBorder( 3, 2, 3, 2 ) );
        // This local pane shadows the scroll field; the field still refers to the inner table pane
        // used elsewhere.
        JScrollPane scroll = new JScrollPane( detailsPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
        // Minimum width is 235 pixels; the height is the panel's current height, which is 0 before
        // the first layout.
        scroll.setMinimumSize( new Dimension( 235, detailsPanel.getSize().height ) );
        return scroll;
    }

    /**
     * Creates the aggregate table model. The rows are the input variables (each unlocked
     * controllable input is followed by its modified and difference rows), then the model
     * forecast, the modified forecast and, once goal seek has been run, the final forecast.
     * Returns null when no unit, model generator or analysis is set, or when the analysis fails.
     */
    public GSAggregateInputsTableModel createInputsTableModel() {
        // Without a unit or model generator no table can be built; null tells updateModels to keep
        // the current model.
        if ( _modelGen == null || _unitHolder == null ) {
            return (GSAggregateInputsTableModel) null;
        }
        if ( _analysis == null ) {
            return (GSAggregateInputsTableModel) null;
        }
        GSModelInputForecastTableModel[] inputModels = null;
        
        InputForecastHolder inputForecast =  null ;
        
        String[] inputNames = null;
        try {
            // In show-all mode every input gets a row, but usedInputs stays the controllable list,
            // so other inputs are built as not used and get no modified or difference rows.
            if ( showAll ) {
                inputNames = _analysis.getInputVariables();
                usedInputs = _analysis.getControllableInputVariables();
            }
            else {
                inputNames = _analysis.getControllableInputVariables();
                usedInputs = inputNames;
            }

            // For example, unlocked controllable input A and locked input B give rows A, A
            // modified, A difference, B, so inputRows becomes 4. When there are no names,
            // inputModels stays null and inputRows keeps its earlier value.
            if ( inputNames != null && inputNames.length > 0 ) {
                // inputRows counts input table rows and is set once they are built. Each unlocked,
                // used input adds two more rows after its own.

                List<GSModelInputForecastTableModel> lstInputModels =
                    new ArrayList<GSModelInputForecastTableModel>();
                for ( int i = 0; i < inputNames.length; i++ ) {
                    boolean isInputUsed = isInputUsed( inputNames[i] );
                    inputForecast = _analysis.getInputForecastFor( inputNames[i] );
                    GSModelInputForecastTableModel inputModel =
                        new GSModelInputForecastTableModel( _unitHolder, _analysis, inputForecast,
                            inputNames[i], isInputUsed );
                    lstInputModels.add( inputModel );
                    // Only an unlocked, used input gets its modified and difference rows, so
                    // toggling a lock adds or removes two rows on the next rebuild.
                    if ( !inputModel.isLocked() && isInputUsed ) {
                        GSModifiedInputTableModel modifiedInputModel =
                            new GSModifiedInputTableModel( _unitHolder, _analysis,
                                inputForecast, inputNames[i], isInputUsed );
                        lstInputModels.add( modifiedInputModel );
                        GSDifferenceInputTableModel diffInputTableModel =
                            new GSDifferenceInputTableModel( _unitHolder, _analysis, inputForecast,
                                inputNames[i], isInputUsed );
                        lstInputModels.add( diffInputTableModel );
                    }
                }
                inputModels = new GSModelInputForecastTableModel[lstInputModels.size()];
                inputRows = lstInputModels.size();
                for ( int i = 0; i < lstInputModels.size(); i++ ) {
                    inputModels[i] = lstInputModels.get( i );
                }
            }
            // The model forecast and modified forecast rows are always present; a final forecast
            // row is added only once goal seek has been run.
            int noofModels = 2;
            if ( _analysis.hasGoalSeekBeenRun() ) {
                noofModels = 3;
            }
            AbstractForecastTableModel[] forecastModels = new AbstractForecastTableModel[noofModels];

            // _modelName comes from setGoalSeek; if that lookup failed, the earlier name is used.
            forecastModels[0] = new GSModelForecastTableModel( _unitHolder, _modelName );
            forecastModels[1] = new GSModifiedForecastTableModel( _unitHolder, _analysis );

            if ( _analysis.hasGoalSeekBeenRun() ) {
                forecastModels[2] = new GSFinalForecasttableModel( _unitHolder, _analysis );
            }

            // getTimeIdModel treats row 0 of this aggregate as the time id row that the renderer
            // draws as a header.
            return new GSAggregateInputsTableModel( _modelGen, inputModels, forecastModels,
                _unitHolder );

        }

        catch ( GoalSeekingAnalysisException e ) {
            return (GSAggregateInputsTableModel) null;
        }
        catch ( ForecastingException e ) {
            return (GSAggregateInputsTableModel) null;
        }
    }

    public void enableDisable(
        boolean enable ) {
        // Affects only the set-values button; the other buttons follow enableDisableButtons.
        setGoalSeekValues.setEnabled( enable );
    }

    /**
     * Linear scan of usedInputs with an exact, case-sensitive match; stored names are trimmed but
     * the argument is not. Returns false when usedInputs is null or empty.
     */
    private boolean isInputUsed(
        String inputName ) {
        boolean isUsed = false;
        if ( usedInputs != null && usedInputs.length > 0 ) {
            for ( int i = 0; i < usedInputs.length; i++ ) {
                if ( usedInputs[i].trim().compareTo( inputName ) == 0 ) {
                    isUsed = true;
                    return isUsed;
                }
            }
        }
        else {
            return isUsed;
        }
        return isUsed;
    }

    /**
     * Sets the analyzable unit and goal seek analysis.
     * @param unitHolder
     * @param goalSeek
     */
    public void setUnitAndGoalSeek(
        ForecastableUnitHolder unitHolder,
        GoalSeekHolder goalSeek ) {
        // The unit goes first so horizon indices are set before setGoalSeek rebuilds and renders
        // the table.
        setUnit( unitHolder );
        setGoalSeek( goalSeek );
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.results.AbstractForecastingView#setUnit(com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder)
     */
    public void setUnit(
        ForecastableUnitHolder unitHolder ) {
        super.setUnit( unitHolder );

        // If reading the indices fails, both indices keep their previous values.
        if ( _unitHolder != null ) {
            try {
                horizonStartIndex = _unitHolder.getHorizonStartIndex();
                multiStepHorizonStartIndex = _unitHolder.getMultiStepHorizonStartIndex();
            }
            catch ( ForecastingException e ) {}
        }
    }

    /**
     * Sets the goal seek analysis.
     * @param goalSeek
     */
    public void setGoalSeek(
        GoalSeekHolder goalSeek ) {

        // The model name is read first because createInputsTableModel uses it; the rebuild,
        // renderers and widths then follow in that order.
        _analysis = goalSeek;

        try {
            _modelName = _analysis.getCurrentModelName();
        }
        catch ( GoalSeekingAnalysisException e ) {
            e.printStackTrace();
        }
        // The rebuild has to come before setAestheticDetails, whose corner panel and header
        // renderer rely on the row height and the new header model.
        updateModels();

        setAestheticDetails();
        setColumnsWidth();
    }

    public void setPreferencesForGraphAndDataTable(
        ForecastingSessionHolder sessionHolder ) {
        // _projectHolder and goalSeekAnalyzerView are used below, so setProjectHolder and the
        // constructor must have supplied them.
        _sessionHolder = sessionHolder;

        if ( _customizer != null ) {
            try {
                _customizer.setUserPreferences( _sessionHolder.getPreferencesHolder() );
                goalSeekAnalyzerView.setPlotFormat( _customizer.getPlotFormat() );

                // Set values required for generating models.
                horizonLength = _projectHolder.getLeadOption().intValue();

                _modelGen =
                    new ForecastModelsGererator( _projectHolder.getDataSpecificationHolder()
                        .getDateTimeFormat(), _projectHolder.getConfidenceLimitValue() );

                // set override editable status
                int leadMinusBack =
                    _projectHolder.getLeadOption().intValue() -
                        _projectHolder.getBackEqualsTo().intValue();
                _modelGen.setOverrideEditableStatus( leadMinusBack > 0 );

                _modelGen.setNegativeOverridesAllowed( _projectHolder
                    .AreNegativeForecastsAllowed() );

                // set general information
                _modelGen.setNumberFormatForTable( _customizer.getDataTableFormat() );

            }
            catch ( ForecastingException e ) {
                // An exception skips every step after the failing one, so _modelGen may keep older
                // settings or remain null.
                e.printStackTrace();
            }
        }
    }

    public void setProjectHolder(
        ForecastingProjectHolder projectHolder ) {
        // Setting a project reapplies preferences with whatever session holder is already stored.
        _projectHolder = projectHolder;
        setPreferencesForGraphAndDataTable( _sessionHolder );
    }

    private void setAestheticDetails() {

        // set renderer for table.
        _contentTable.setDefaultRenderer( Object.class, getCustomTableCellRenderer() );

        // Make the cornerPanel
        JPanel cornerPanel = new JPanel() {
            Dimension d =
                new Dimension(_rowHeader.getFixedCellWidth(), _contentTable
                    .getRowHeight());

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
        // getHeaderBorder draws only the bottom and right edges, in a darker shade of the table
        // header color.
        cornerPanel.setBorder( getHeaderBorder( UIManager.getColor( "TableHeader.background" )
            .darker() ) );
        scroll.setCorner( JScrollPane.UPPER_LEFT_CORNER, cornerPanel );

        // update the rows in the list header.

        setListCellRenderer();

        setInitialScrollPosition();
    }

    private TableCellRenderer getCustomTableCellRenderer() {
        DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

                // Row 0 is drawn as a header; modified forecast cells in the horizon use
                // InputCellsRenderer; all other cells use BasicSASFormatCellrenderer with
                // the data table number format.

                Font font = _contentTable.getFont();
                Font boldFont = font.deriveFont( Font.BOLD );

                // Row 0 is drawn with header colors, border and font, showing the column name
                // rather than the cell value.
                if (row == 0) {
                    return getCustomTableHeaderCellRenderer()
                        .getTableCellRendererComponent(
                            table,
                            value,
                            isSelected,
                            hasFocus,
                            row,
                            column );
                }
                else 
                    if ( column >= horizonStartIndex && 
                         _detailsModel.getModelAtRow( row )
                            instanceof GSModifiedForecastTableModel ) {
                    InputCellsRenderer inputCellRenderer =
                        new InputCellsRenderer( _customizer
                            .getDataTableFormat() );
                    if (((GSModifiedForecastTableModel) _detailsModel
                                .getModelAtRow( row )).isModified( column )) {
                        inputCellRenderer.setFont( boldFont );
                    }
                    else {
                        inputCellRenderer.setFont( font );
                    }
                    return inputCellRenderer.getTableCellRendererComponent(
                        table,
                        value,
                        isSelected,
                        hasFocus,
                        row,
                        column );
                }
                else {
                    // Other cells are bold from multiStepHorizonStartIndex onward while overrides
                    // are editable, and use the normal font otherwise.
                    BasicSASFormatCellrenderer basicCellrenderer =
                        new BasicSASFormatCellrenderer( _customizer.getDataTableFormat() );
                    Component component = basicCellrenderer.getTableCellRendererComponent( table, value, isSelected,
                                     hasFocus, row, column );

                    if ( _modelGen.getOverrideEditableStatus() && column >= multiStepHorizonStartIndex ) {

                        component.setFont( boldFont );
                    }
                    else
                        component.setFont( font );

                    return component;
                }
            } // end of the getTableCellRendererComponent method
        };
        return tableCellRenderer;
    } // end of the getCustomTableCellRenderer method


    /**
     * A simple Border class to display a two-sided line border
     * (bottom and right edges will be displayed).
     */
    protected static Border getHeaderBorder(Color lineColor) {
        //--- subclass definition ---
        class HeaderLineBorder extends LineBorder {
             /**
              * Line thickness is fixed at 2 pixels.
              */
             HeaderLineBorder(Color c) {
                super( c, 2 );
             }

             public void paintBorder(
                 Component c,
                 Graphics g,
                 int x,
                 int y,
                 int width,
                 int height) {
                Color oldColor = g.getColor();
                g.setColor( this.lineColor );
                // Each pass draws the right edge from bottom to top and the bottom edge from right
                // to left, stepping one pixel inward; thickness 2 gives lines at x+width−1 and
                // x+width−2.
                for ( int i = 0; i < thickness; i++ ) {
                    g.drawLine( x + width - i - 1, y + height - i, x + width - i - 1, y + i - 1 );
                    g.drawLine( x + width - i - 1, y + height - i, x + i - 2, y + height - i );
                }
                g.setColor( oldColor );
            }
        }

        return new HeaderLineBorder( lineColor );
    }




    private TableCellRenderer getCustomTableHeaderCellRenderer() {
        DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer() {

            public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                // Colors, border, font and alignment are set on every call because the one
                // renderer instance is reused for each header cell.
                setOpaque( true );
                setBorder( UIManager.getBorder( "TableHeader.cellBorder" ) );
                setForeground( UIManager.getColor( "TableHeader.foreground" ) );
                setBackground( UIManager.getColor( "TableHeader.background" ) );
                setFont( UIManager.getFont( "TableHeader.font" ) );

                setText( table.getModel().getColumnName( column ) );
                setHorizontalAlignment( SwingConstants.RIGHT );

                int width = getPreferredSize().width;
                setPreferredSize( new Dimension( table.getRowHeight(), width ) );
                return this;
            }
        };

        return tableCellRenderer;
    }




    // to display the cell renderer of the row header
    private class CustomRowHeaderCellRenderer
        implements ListCellRenderer {

        /**
         * One panel is cached per row index, so lock panels keep their state and the row header
         * mouse handlers can find them by index. The cache lasts until setListCellRenderer
         * replaces the renderer.
         */
        private Map<Integer, JPanel>rendererMap = new HashMap<Integer, JPanel>();

        @SuppressWarnings( "all" )
        private final Border SAFE_NO_FOCUS_BORDER = new EmptyBorder( 1, 1, 1, 1 );
        private final Border DEFAULT_NO_FOCUS_BORDER = new EmptyBorder( 1, 1, 1, 1 );

        protected Border noFocusBorder = DEFAULT_NO_FOCUS_BORDER;

        public CustomRowHeaderCellRenderer() {
            super();
        }

        /**
         * The first call for an index builds the panel; later calls ignore value, selection and
         * focus and return the cached panel. Changed row text therefore shows only after the
         * renderer is replaced.
         */
        public Component getListCellRendererComponent(
            JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            if ( rendererMap.get( index ) == null ) {
                AbstractForecastTableModel model = _detailsModel.getModelAtRow( index );
                JPanel panel = null;
                // Row 0 never gets a lock; other input rows get one only when their model says the
                // lock icon should be visible.
                if ( index > 0 && model instanceof GSModelInputForecastTableModel &&
                    ( (GSModelInputForecastTableModel) model ).shouldLockIconBeVisible() ) {
                    panel =
                        new LockPanel( (GSModelInputForecastTableModel) model, value.toString() );
                }
                else {
                    panel = new JPanel( new BorderLayout() );
                    JLabel label = null;
                    label = new JLabel();
                    label.setHorizontalAlignment( SwingConstants.LEADING );
                    label.setFont( UIManager.getFont( "TableHeader.font" ) );
                    // A null value is shown as empty text.
                    String text = value == null ? "" : value.toString();
                    label.setText( text );
                    panel.add( label );

                    panel.setBorder( BorderFactory.createCompoundBorder(
                        UIManager.getBorder( "TableHeader.cellBorder" ), BorderFactory
                            .createEmptyBorder( 0, 0, 0, 0 ) ) );
                }
                rendererMap.put( index, panel );
                return panel;
            }
            else {
                return getRendererComponent( index );
            }
        }

        /**
         * Returns null for an index that has not been rendered yet.
         */
        public JPanel getRendererComponent(
            int index ) {
            return rendererMap.get( index );
        }
    }

    /**
     * Row header cell with the input name on the left and the lock icon on the right.
     */
    class LockPanel
        extends JPanel {

        JLabel label;

        LockLabel lockLabel;

        public LockPanel(
            GSModelInputForecastTableModel model, String value ) {
            super( new GridBagLayout() );
            lockLabel = new LockLabel( model, value );

            label = new JLabel();
            label.setHorizontalAlignment( SwingConstants.LEADING );
            Font font = UIManager.getFont( "TableHeader.font" );
            // The name is bold when the model does not accept lock clicks.
            if ( !model.shouldListenToMouseClick() ) {
                font = font.deriveFont( Font.BOLD );
            }
            label.setFont( font );
            label.setText( value.toString() );

            GridBag.addTo( this, label, 0, 0, 1, 1, GridBagConstraints.WEST, 1,
                new Insets( 0, 3, 0, 3 ) );
            GridBag.addTo( this, lockLabel, 1, 0, 1, 1, GridBagConstraints.EAST, 1 );

            setBorder( BorderFactory.createCompoundBorder(
                UIManager.getBorder( "TableHeader.cellBorder" ), BorderFactory
                    .createEmptyBorder( 0, 0, 0, 0 ) ) );
        }

        public boolean toggleState() {
            return lockLabel.toggleState();
        }

        /**
         * Records the hover state, then invalidates the scroll pane and updates the panel's UI so
         * the row header is laid out and drawn again.
         */
        public void mouseEntered(
            Point p ) {
            lockLabel.mouseEntered( p );
            scroll.invalidate();
            detailsPanel.updateUI();
        }

        public void mouseExited() {
            lockLabel.mouseExited();
            scroll.invalidate();
            detailsPanel.updateUI();
        }

        public LockLabel getLabel() {
            return lockLabel;
        }
    }

    /**
     * Label whose icon is read from the model's lock state each time it is painted.
     */
    class LockLabel
        extends JLabel {

        private GSModelInputForecastTableModel model;

        public static final int MOUSE_ENTERED = 1;

        public static final int MOUSE_EXITED = 0;

        private int CURRENT_STATE = -1;

        public LockLabel(
            GSModelInputForecastTableModel model, String value ) {
            this.model = model;
            setHorizontalAlignment( SwingConstants.RIGHT );
        }

        public boolean getLockedState() {
            return model.isLocked();
        }

        /**
         * Flips the lock only when the model accepts clicks, then rebuilds the rows under a busy
         * cursor, which adds or removes that input's modified and difference rows. Returns the
         * resulting lock state.
         */
        public boolean toggleState() {
            if ( model.shouldListenToMouseClick() ) {
                model.setLocked( !model.isLocked() );

                try {
                    BusyStateIndicator.setCursorBusy( true );
                    updateModels();
                }
                finally {
                    BusyStateIndicator.setCursorBusy( false );
                }
            }
            return model.isLocked();
        }

        public void mouseEntered(
            Point p ) {
            CURRENT_STATE = MOUSE_ENTERED;
        }

        public void mouseExited() {
            CURRENT_STATE = MOUSE_EXITED;
        }

        /**
         * A new ImageIcon is loaded on every call, choosing the closed or open lock image from the
         * model's current state.
         */
        public Icon getIcon() {
            Icon i = null;
            if ( model.isLocked() ) {
                i = new ImageIcon( cl.getResource( "images/LockClosed.gif" ) );
            }
            else {
                i = new ImageIcon( cl.getResource( "images/LockOpen.gif" ) );
            }
            return i;
        }

    }

    /**
     * Width is the largest of the default, three fifths of the formatted max-plus-stddev text,
     * three quarters of the raw text, and the start date text. For example, raw text 120 px gives
     * 90, formatted 100 gives 60, and a 70 px date leaves 90, which beats 58.
     */
    private void calculateDataColWidth() {

        dataColWidth = DEFAULT_COL_WIDTH;
        Font tableFont = UIManager.getFont( "Table.font" );
        JLabel label = new JLabel();
        // Widths are measured in the bold table font, because some cells are drawn bold.
        FontMetrics _fontMetrics = label.getFontMetrics( tableFont.deriveFont( Font.BOLD ) );

        int requiredWidth = 0;
        int formattedWidth = 0;
        try {
            DescriptiveStatistics descriptiveStatistics =
                _unitHolder.getDescriptiveStatistics();
            SASFormat format = _modelGen.getNumberFormatForTable();

            String renderString =
                descriptiveStatistics != null ? format.format( new Double( descriptiveStatistics
                    .getMax() ) )
                    + format.format( new Double( descriptiveStatistics.getStdDev() ) ) : "";

            formattedWidth = ( _fontMetrics.stringWidth( renderString ) * 3 ) / 5;

            renderString =
                descriptiveStatistics != null ? String.valueOf( descriptiveStatistics
                    .getMax() )
                    + String.valueOf( descriptiveStatistics.getStdDev() ) : "";

            // use the larger of the raw and the formatted number widths
            requiredWidth = ( _fontMetrics.stringWidth( renderString ) * 3 ) / 4;
            if ( requiredWidth < formattedWidth ) {
                requiredWidth = formattedWidth;
            }

            if ( descriptiveStatistics != null ) {
                String dateString =
                    _modelGen.getDateTimeFormat().format(
                        new Double( descriptiveStatistics.getStart() ) ).toString();
                int dateColWidth = _fontMetrics.stringWidth( dateString );
                if ( requiredWidth < dateColWidth ) {
                    requiredWidth = dateColWidth;
                }
            }
            if ( requiredWidth > dataColWidth )
                dataColWidth = requiredWidth;
        }
        catch ( Exception e ) {
            // Any failure, including a missing unit or generator, falls back to the default width.
            dataColWidth = DEFAULT_COL_WIDTH;
            return;
        }
    }

    /**
     * Updates the column widths appropriately to the width of the data that is displayed.
     * The data column width is the largest of the following <li>The header width based on
     * the date format <li>The body data width
     */
    void setColumnsWidth() {
        // Minimum, maximum and preferred width are all set to the same value, so the user cannot
        // resize columns and every column matches the scroll step.
        calculateDataColWidth();

        TableColumnModel model = _contentTable.getColumnModel();

        // adjust all column widths to the size calculated above.
        for ( int i = 0; i < model.getColumnCount(); i++ ) {

            TableColumn column = model.getColumn( i );
            if ( column != null ) {
                column.setMaxWidth( dataColWidth );
                column.setMinWidth( dataColWidth );
                column.setPreferredWidth( dataColWidth );
            }
        }
    }

    /*
     * Updates the row header renderer; called when new models are loaded.
     */
    private void setListCellRenderer() {

        // row header.
        tableHeaderRenderer = new CustomRowHeaderCellRenderer();
        // The fixed cell height keeps each header cell level with its table row.
        _rowHeader.setCellRenderer( tableHeaderRenderer );
        _rowHeader.setFixedCellHeight( _contentTable.getRowHeight() );
    }

    /**
     * Allows multiple-interval cell selection.
     */
    private void setSelectionModel() {
        // Cell selection with multiple intervals lets the user pick several rows and columns for
        // the calculator.
        _contentTable.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
        _contentTable.setRowSelectionAllowed( true );
        _contentTable.setColumnSelectionAllowed( false );
        _contentTable.setCellSelectionEnabled( true );
    }

    /**
     * Adds the given lis to the dual (rows and columns) selection model for the table.
     * @param lis
     */
    void addListSelectionListener(
        ListSelectionListener lis ) {
        // Listening on both models means a change in columns only still reaches the listener.
        _contentTable.getSelectionModel().addListSelectionListener( lis );
        _contentTable.getColumnModel().getSelectionModel().addListSelectionListener( lis );
    }

    /**
     * Rebuilds the table models and refreshes the display.
     */
    void updateModels() {
        // A null model keeps the current table as it is. Otherwise the steps run in order: model,
        // header list, widths, layout, buttons, because each later step reads the new rows.
        GSAggregateInputsTableModel detailsModel = createInputsTableModel();
        if ( detailsModel == null ) {
            return;
        }
        _detailsModel = detailsModel;
        if ( _contentTable != null )
            _contentTable.setModel( _detailsModel );

        setRowHeaderListModel();
        setColumnsWidth();
        scroll.invalidate();
        detailsPanel.updateUI();
        enableDisableButtons();
    }

    private void setRowHeaderListModel() {
        // The renderer is replaced after the list model changes so that cached panels match the
        // new rows.
        _rowHeader.setModel( _detailsModel.getAggregateRowHeaderListModel() );
        setListCellRenderer();
    }

    /**
     * Only horizon columns are passed on. With no future column selected, an error is shown and
     * nothing opens; with some past columns selected, a warning is shown and only the future ones
     * are used.
     */
    void openOverrideCalculator(
        ActionEvent e ) {
        final int[] selectionInFuture = getSelectionInFuture( _contentTable.getSelectedColumns() );
        if ( selectionInFuture == null || selectionInFuture.length == 0 ) {
            GenericOptionPane.showMessageDialog( detailsPanel, 
                        rb.getString( "GoalSeekTableView.allOverridesInPast.txt" ),
                        rb.getString( "GoalSeekTableView.errorDialog.title.txt" ), 
                        JOptionPane.ERROR_MESSAGE );
            return;
        }

        if ( selectionInFuture.length < _contentTable.getSelectedColumns().length ) {
            GenericOptionPane.showMessageDialog( detailsPanel, 
                        rb.getString( "GoalSeekTableView.someOverridesInPast.txt" ),
                        rb.getString( "GoalSeekTableView.errorDialog.title.txt" ), 
                        JOptionPane.WARNING_MESSAGE );
        }

        // The calculator view is built in getView, so it reads the selection and project settings
        // when the dialog asks for its view.
        SwingDialogApplication calculatorApplication = new SwingDialogApplication() {

            public String getTitle() {
                return rb.getString( "GoalSeekTableView.OverrideCalcDialog.title" );
            }

            protected void init() {
                // no-op
            }

            public View getView() {
                // Negative values are treated as not allowed if the project setting cannot be
                // read.
                boolean negativeAllowed = false;
                try {
                    negativeAllowed = _projectHolder.AreNegativeForecastsAllowed();
                }
                catch ( ForecastingException e ) {
                    // defaulting to no negatives are allowed
                }

                final int[] selectedRows = getSelectedEditableRows();

                String[] inputNames = null;
                String[] selectedInputs = new String[selectedRows.length];

                // The view receives the absolute future column indices, the same columns counted
                // from the horizon start, and the time id model from row 0.
                return new ForecastCalculatorView( _unitHolder, _analysis, _projectHolder,
                    selectionInFuture,  horizonStartIndex, 
                    negativeAllowed, true, _contentTable, getSelectedHorizonColumnIndex(),
                    getTimeIdModel() );
            }
        };
        
        ModalViewAction calcAction = new ModalViewAction( calculatorApplication );
        calcAction.actionPerformed( e );
        // After the action call returns, the rows are rebuilt from the analysis so any values the
        // calculator set are shown.
        updateModels();
    }

    /* 
     * Gets the selected horizon column indices.
     * @return int[] indices of the selected future columns relative to the
     * horizon start ( 0,1,2,3,4,.. etc)
     */
    public int[] getSelectedHorizonColumnIndex() {
        // Walks the horizon columns in order and records each selected one's offset from the
        // horizon start. JTable returns selected columns in ascending order, which this walk
        // relies on; horizon start 10 with columns 11 and 13 selected gives [1, 3].
        final int[] selHorizonColumns = getSelectionInFuture( _contentTable.getSelectedColumns() );
        int horizonLength = _contentTable.getColumnCount() - horizonStartIndex;

        int selectedHorizonColumnIndex[] = new int[selHorizonColumns.length];
        int j = horizonStartIndex;
        int i = 0;
        int m = 0;

        for ( int k = 0; k < horizonLength && i < selHorizonColumns.length; k++ ) {
            if ( j == selHorizonColumns[i] ) {
                selectedHorizonColumnIndex[m] = k;
                m++;
                i++;
            }
            j++;
        }
        return selectedHorizonColumnIndex;
    }

    /**
     * Keeps selected columns at or after horizonStartIndex in their original order, and returns an
     * empty array when none qualify.
     */
    int[] getSelectionInFuture(
        int[] columnSelection ) {

        java.util.ArrayList<Integer> futureSelection = new java.util.ArrayList<Integer>();
        for ( int i = 0; i < columnSelection.length; i++ ) {
            if ( columnSelection[i] >= horizonStartIndex ) {
                futureSelection.add( new Integer( columnSelection[i] ) );
            }
        }
        Integer selectedCols[] = futureSelection.toArray( new Integer[0] );
        int[] selectedColumns = new int[selectedCols.length];

        for ( int i = 0; i < selectedColumns.length; i++ ) {
            selectedColumns[i] = selectedCols[i].intValue();
        }
        return selectedColumns;
    }

    TimeIdTableModel getTimeIdModel() {
        // Row 0's model is cast to the time id model.
        return (TimeIdTableModel) _detailsModel.getModelAtRow( 0 );
    }

    @Override
    protected void doCustomSetEditable() {}

    /**
     * Border with left, right and top edges but no bottom, used around the top toolbar; it draws a
     * rounded rectangle instead when roundedCorners is set.
     */
    private static Border getLineBorder(Color lineColor) {
        //--- inner class definition ---
        class CustomLineBorder extends LineBorder {
            CustomLineBorder(Color c) {
                super( c, 2 );
            }

            public void paintBorder(
                Component c,
                Graphics g,
                int x,
                int y,
                int width,
                int height) {
                Color oldColor = g.getColor();
                g.setColor( this.lineColor );
                for ( int i = 0; i < thickness; i++ ) {
                    if ( !roundedCorners ) {
                        g.drawLine( x + i - 1, y + height - i, x + i - 1, y + i - 1 );
                        g.drawLine( x + width - i, y + i - 1, x + width - i, y + height - i );
                        g.drawLine( x + width - i - 1, y, x + i - 2, y );
                    }
                    else {
                        g.drawRoundRect(
                            x + i,
                            y + i,
                            width - i - i - 1,
                            height - i - i - 1,
                            thickness,
                            thickness );
                    }
                }
                g.setColor( oldColor );
            }
        }

        return new CustomLineBorder( lineColor );
    }

    /**
     * Sets the scroll bar to the default position within the table.
     */
    private void setInitialScrollPosition() {
        if ( scroll == null ) {
            return;
        }
        scroll.getHorizontalScrollBar().setValue(
            scroll.getHorizontalScrollBar().getMaximum() );
    }

    /**
     * Centers the start column on the horizon start. For example, 40 baseline points with horizon
     * start 30 gives 30 − 5 = 25; horizon start 4 with 20 points gives −4, which the focus handler
     * clamps to 0. On error it returns horizonStartIndex.
     */
    private int getStartIndexToScroll() {
        int lastIndex;
        try {
            lastIndex = (int) _unitHolder.getBaselineForecastHolder().getNumPoints();
            int colNum = horizonStartIndex - ( lastIndex - horizonStartIndex ) / 2;
            return colNum;
        }
        catch ( ForecastingException e ) {}
        return horizonStartIndex;
    }

    /**
     * Enables/disables buttons depending on the current state.
     */
    public void enableDisableButtons() {
        // If the analysis cannot report its state, both flags stay false and the run, reset and
        // save actions are all disabled.
        boolean saveReq = false;
        boolean ranGoalSeek = false;

        try {
            saveReq = _analysis.isSaveRequired();
            ranGoalSeek = _analysis.hasGoalSeekBeenRun();
        }
        catch ( GoalSeekingAnalysisException e ) {}

        // Run is enabled only when goal seek has not run yet and a save is required; reset is
        // enabled whenever a save is required.
        runGoalSeekAction.setEnabled( ( !ranGoalSeek ) && saveReq );

        resetGoalSeekAction.setEnabled( saveReq );

        // Save also needs the MODIFY_SCENARIOS permission from the user context, so setUserContext
        // must be called before the first refresh.
        saveGoalSeekAction.setEnabled( ranGoalSeek &&
            saveReq &&
            ( userContext.actions.get( UserAction.MODIFY_SCENARIOS ) ).booleanValue() );
    }

    public void setUserContext(
        UserContext userContext ) {
        this.userContext = userContext;
    }

    public int getRowHeaderWidth() {
        return _rowHeader.getFixedCellWidth();
    }

    public int getSelectedRow() {
        return _contentTable.getSelectedRow();
    }

    private int[] getSelectedRows() {
        return _contentTable.getSelectedRows();
    }

    public void setSessionHolder(
        ForecastingSessionHolder sessionHolder ) {
        _sessionHolder = sessionHolder;
    }

    /**
     * Runs the analysis over horizonLength, notifies the analyzer view, and rebuilds the rows. On
     * either exception it shows the message and still rebuilds, so the table matches whatever
     * state the analysis kept; the busy cursor is cleared in finally.
     */
    private void runGoalSeek() {
        BusyStateIndicator.setCursorBusy( true );
        try {
            _analysis.runGoalSeek( horizonLength );
            goalSeekAnalyzerView.setModifiedGoalSeek( _analysis,false );
            updateModels();
        }
        catch ( GoalSeekingAnalysisException e ) {
            e.printStackTrace();
            GenericOptionPane.showMessageDialog( detailsPanel, e.getLocalizedMessage(),
                rb.getString( "GoalSeekTableView.errorDialog.title.txt" ),
                JOptionPane.ERROR_MESSAGE );
            updateModels();
        }
        catch ( ForecastingException e ) {
            e.printStackTrace();
            GenericOptionPane.showMessageDialog( detailsPanel, e.getLocalizedMessage(),
                rb.getString( "GoalSeekTableView.errorDialog.title.txt" ),
                JOptionPane.ERROR_MESSAGE );
            updateModels();
        }finally{
             BusyStateIndicator.setCursorBusy( false );
        }
    }

    /**
     * The buttons are refreshed whether the save succeeded or failed, so their states follow the
     * analysis.
     */
    private void saveGoalSeek() {
        if ( _analysis != null ) {
            try {
                _analysis.save();
            }
            catch ( GoalSeekingAnalysisException e ) {
                e.printStackTrace();
                GenericOptionPane.showMessageDialog( detailsPanel, e.getLocalizedMessage(),
                    rb.getString( "GoalSeekTableView.errorDialog.title.txt" ),
                    JOptionPane.ERROR_MESSAGE );
            }
            enableDisableButtons();
        }
    }

    /**
     * Opens the goal seek editor as a modal view, with the flag set to true; an exception while
     * creating the editor is only printed.
     */
    private void saveAsAnotherGoalSeek(
        ActionEvent e ) {
        try {
            BusyStateIndicator.setCursorBusy( true );
            GoalSeekEditor goalSeekEditor =
                new GoalSeekEditor( _analysis, _unitHolder, _projectHolder, true );

            ModalViewAction modalAction = new ModalViewAction( goalSeekEditor );
            modalAction.actionPerformed( e );
        }
        catch ( GoalSeekingAnalysisException ex ) {
            ex.printStackTrace();
        }finally{
            BusyStateIndicator.setCursorBusy( false );
        }
    }

    /**
     * Resets the analysis, raises a goal seek event on the unit with the analysis name in a
     * one-element array, notifies the analyzer view with true, and rebuilds the rows; errors are
     * only printed.
     */
    private void reset() {
        if ( _analysis != null ) {
            try {
                BusyStateIndicator.setCursorBusy( true );
                _analysis.reset();

                String args[] = new String[1];
                args[0] = _analysis.getName();
                _unitHolder.createGoalSeekEvent( args, 3 );
                goalSeekAnalyzerView.setModifiedGoalSeek( _analysis, true );
                updateModels();
            }
            catch ( GoalSeekingAnalysisException e ) {
                e.printStackTrace();
            }

            catch ( ForecastingException e ) {
                e.printStackTrace();
            }
            finally{
                BusyStateIndicator.setCursorBusy( false );
            }
        }
    }

    /**
     * A selected row is kept if at least one selected column is editable in it. Other rows are
     * marked −1 and then removed. For example, rows {2, 5} and columns {10, 11}, with only row 5
     * editable at column 11, give [5]. With no columns selected, every selected row is kept.
     */
    int[] getSelectedEditableRows() {
        final int[] selectedCols = _contentTable.getSelectedColumns();
        final int[] selectedRows = _contentTable.getSelectedRows();
        int nonEditableRows = 0;
        boolean editable;
        for ( int i = 0; i < selectedRows.length; i++ ) {
            editable = true;
            for ( int j = 0; j < selectedCols.length; j++ ) {
                if ( _contentTable.isCellEditable( selectedRows[i], selectedCols[j] ) ) {
                    editable = true;
                    break;
                }
                else {
                    editable = false;
                }
            }
            if ( !editable ) {
                selectedRows[i] = -1;
                nonEditableRows++;
            }
        }

        int[] selectedEditableRows = new int[selectedRows.length - nonEditableRows];
        for ( int i = 0, k = 0; i < selectedRows.length; i++ ) {
            if ( selectedRows[i] >= 0 ) {
                selectedEditableRows[k++] = selectedRows[i];
            }
        }
        return selectedEditableRows;
    }

    public int getSelectedRowCount() {
        return _contentTable.getSelectedRowCount();
    }

    public int[] getSelectedColumns() {
        return _contentTable.getSelectedColumns();
    }

    // Button Listener : on mouse entered the button gets a raised border, on mouse exited
    // the original border and background are restored
    private class BtnMouseListener
        implements MouseListener {
        JButton _button;

        Border _border;

        Color backGround;

        BtnMouseListener(
            JButton btn ) {
            _button = btn;
            _border = btn.getBorder();
            backGround = btn.getBackground();
        }

        public void mouseClicked(
            MouseEvent e ) {
        }

        public void mouseEntered(
            MouseEvent e ) {
            // The raised bevel appears only on an enabled button, but leaving the button always
            // restores the stored border.
            if ( _button.isEnabled() )
                _button.setBorder( BorderFactory.createBevelBorder( BevelBorder.RAISED ) );
        }

        public void mouseExited(
            MouseEvent e ) {

            _button.setBorder( _border );
            _button.setBackground( backGround );
            // The toolbar's panel is laid out and drawn again so the border change shows.
            topPanel.revalidate();
            topPanel.repaint();
        }

        public void mousePressed(
            MouseEvent e ) {
        }

        public void mouseReleased(
            MouseEvent e ) {
        }
    }

    /* Listener to listen for when to enable the override calculator action */
    class EnableOnSelection
        implements ListSelectionListener {

        /**
         * Disabled when no column is selected, or when the first selected row is −1, 0, or at most
         * inputRows+1. With inputRows 4, rows up to 5 keep it disabled and row 6 is the first that
         * can enable it.
         */
        public void valueChanged(
            ListSelectionEvent e ) {
            int[] selectedColumns = getSelectedColumns();
            int selectedRow = getSelectedRow();
            if ( ( selectedColumns == null ) || ( selectedColumns.length <= 0 ) ||
                selectedRow == 0 || selectedRow <= inputRows + 1) {
                showCalculatorAction.setEnabled( false );
                return;
            }
            // Beyond the row check, the view must be editable and the model generator must allow
            // override editing.
            showCalculatorAction.setEnabled( isEditable() &&_modelGen.getOverrideEditableStatus());
        }
    }

    /**
     * Like the other command actions it starts disabled; enableDisableButtons turns it on.
     */
    private class RunGoalSeekAction
        extends AbstractAction {

        private static final long serialVersionUID = 3130600780411454253L;

        /**
         * Disabled at creation so the Run button is unusable until the first button refresh.
         */
        RunGoalSeekAction() {
            setEnabled( false );
        }

        public void actionPerformed(
            ActionEvent e ) {
            runGoalSeek();
        }
    }

    private class SaveGoalSeekAction
        extends AbstractAction {

        private static final long serialVersionUID = -3644543593882708936L;

        SaveGoalSeekAction() {
            setEnabled( false );
        }

        public void actionPerformed(
            ActionEvent e ) {
            saveGoalSeek();
        }
    }

    private class SaveAsGoalSeekAction
        extends AbstractAction {

        private static final long serialVersionUID = -7185431309427331662L;

        SaveAsGoalSeekAction() {
            setEnabled( false );
        }

        public void actionPerformed(
            ActionEvent e ) {
            saveAsAnotherGoalSeek( e );
        }
    }

    private class SetGoalSeekAsOverideAction
        extends AbstractAction {

        private static final long serialVersionUID = -6944235894102341219L;

        SetGoalSeekAsOverideAction() {
            setEnabled( false );
        }

        public void actionPerformed(
            ActionEvent e ) {}
    }

    private class ResetGoalSeekAction
        extends AbstractAction {

        private static final long serialVersionUID = 2167367568273329514L;

        ResetGoalSeekAction() {
            setEnabled( false );
        }

        public void actionPerformed(
            ActionEvent e ) {
            reset();
        }
    }

    private class SetGoalSeekAsOverrideAction
        extends AbstractAction {

        private static final long serialVersionUID = -7408319112165210403L;

        SetGoalSeekAsOverrideAction() {
            setEnabled( false );
        }

        public void actionPerformed(
            ActionEvent e ) {}
    }

    /**
     * Returns the same action instance the Reset button uses, so its enabled state is shared with
     * the button.
     */
    public ResetGoalSeekAction getResetGoalSeekAction() {
        return resetGoalSeekAction;
    }

    /**
     * Returns the same action instance the Run button uses.
     */
    public RunGoalSeekAction getRunGoalSeekAction() {
        return runGoalSeekAction;
    }

    /**
     * Returns the same action instance the Save As button uses.
     */
    public SaveAsGoalSeekAction getSaveAsGoalSeekAction() {
        return saveAsGoalSeekAction;
    }

    /**
     * Returns the same action instance the Save button uses.
     */
    public SaveGoalSeekAction getSaveGoalSeekAction() {
        return saveGoalSeekAction;
    }

    public SetGoalSeekAsOverideAction getSetGoalSeekAsOverrideAction() {
        return setGoalSeekAsOverideAction;
    }

    /**
     * Returns the calculator action from the top toolbar, whose enabled state EnableOnSelection
     * controls.
     */
    public Action getInputCalculatorAction() {
        return showCalculatorAction;
    }
}
