package com.ralnoro.analytics.crm.app.schedule;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.commands.EditCampaignCommand;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.graphics.components.ColorScheme;
import com.ralnoro.graphics.components.DataElementColors;
import com.ralnoro.graphics.components.GraphActionEvent;
import com.ralnoro.graphics.components.GraphActionListener;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.components.PickInfo;
import com.ralnoro.graphics.components.ReferenceLineModel;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.TableAxisColumn;
import com.ralnoro.graphics.components.TableAxisModel;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.components.TimeLength;
import com.ralnoro.graphics.components.TreeIconModel;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.components.ganttchart.GanttChart;
import com.ralnoro.graphics.components.ganttchart.GanttChartAnnotationTableDataModel;
import com.ralnoro.graphics.components.ganttchart.GanttChartModel;
import com.ralnoro.graphics.components.ganttchart.GanttChartTableDataModel;
import com.ralnoro.graphics.util.componentsui.ganttchart.TimescaleDialog;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.solutions.app.util.AppHostProperties;
import com.ralnoro.solutions.app.visuals.util.Util;
import com.ralnoro.text.SASDateTimeFormat;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel containing a Gantt chart.
 * 
 */
public class GanttPanel extends JPanel implements ListSelectionListener
{
    // Indexes of columns in the data model
    public static final int IDENTIFIER_COL_ID = 0;
    /**
     * These IDs index TBL_COL_NAMES, TBL_COL_TYPES, TBL_COL_CLASSES and VAR_LIST, so every one of
     * those arrays must keep this order.
     */
    public static final int PARENT_COL_ID = 1;
    public static final int NAME_COL_ID = 2;
    public static final int CODE_COL_ID = 3;
    public static final int COUNT_COL_ID = 4;
    public static final int START_COL_ID = 5;
    public static final int END_COL_ID = 6;

    // Gantt color scheme values
    public static final Color BACKGROUND_COLOR = new Color( 15921906 );
    public static final Color SELECTION_COLOR = new Color( 13553618 );
    public static final Color SELECTION_TEXT_COLOR = Color.black;
    public static final Color BAR_COLOR = new Color( 15069945 );
    public static final Color OUTLINE_COLOR = new Color( 32195 );

    // By default do not show count or paremts table columns
    // nameCol, codeCol, startCol, endCol
    public static final int[] DEFAULT_TABLE_COLUMNS = { NAME_COL_ID, CODE_COL_ID, START_COL_ID, END_COL_ID };

    // Column titles for task table
    public static final String[] TBL_COL_NAMES = { "ID", "PARENT_ID", AppResources.getResource( "GanttPanel.nameCol.txt" ),
            AppResources.getResource( "GanttPanel.codeCol.txt" ), AppResources.getResource( "GanttPanel.countCol.txt" ),
            AppResources.getResource( "GanttPanel.startCol.txt" ), AppResources.getResource( "GanttPanel.endCol.txt" ) };

    // Types for columns in task table
    public static final int[] TBL_COL_TYPES = { 2, 2, 2, 2, 0, 1, 1 };

    // Classes for columns in task table
    public static final Class[] TBL_COL_CLASSES = { String.class, String.class, String.class, String.class, Long.class, Date.class,
            Date.class };

    // Column names for anno table
    private static final String[] ANNO_COL_NAMES = { "task", "symbol", "color", "absoluteMarker" };

    // Classes for columns in anno table
    public static final Class[] ANNO_COL_CLASSES = { String.class, Integer.class, String.class, Date.class };

    // Action command for selection changed event
    public static final String CMD_SELECTION_CHANGED = "selectionChanged";

    // gantt variables
    private final Variable VAR_ID = new Variable( TBL_COL_NAMES[IDENTIFIER_COL_ID] );
    /**
     * Each variable carries the same name as its task table column, which binds it to that column
     * of TaskTableModel.
     */
    private final Variable VAR_PARENT_ID = new Variable( TBL_COL_NAMES[PARENT_COL_ID] );
    private final Variable VAR_NAME = new Variable( TBL_COL_NAMES[NAME_COL_ID] );
    private final Variable VAR_CODE = new Variable( TBL_COL_NAMES[CODE_COL_ID] );
    private final Variable VAR_COUNT = new Variable( TBL_COL_NAMES[COUNT_COL_ID], Const.NUMBER_FORMAT, null, TBL_COL_NAMES[COUNT_COL_ID] );
    private final Variable VAR_START = new Variable( TBL_COL_NAMES[START_COL_ID], Const.DATE_FORMAT, null, TBL_COL_NAMES[START_COL_ID] );
    private final Variable VAR_END = new Variable( TBL_COL_NAMES[END_COL_ID], Const.DATE_FORMAT, null, TBL_COL_NAMES[END_COL_ID] );
    /**
     * Indexed by column ID when data tip variables are built, so the order must match the *_COL_ID
     * constants.
     */
    private final Variable[] VAR_LIST = { VAR_ID, VAR_PARENT_ID, VAR_NAME, VAR_CODE, VAR_COUNT, VAR_START, VAR_END };

    // list of ActionListeners for this panel
    private List _listeners = new ArrayList();

    private GanttPanelModel _model;
    private GanttChart _chart;
    private boolean _linkedBars;
    private JButton _timeButton;
    private boolean _rootNode;
    private int[] _tableColumns; // IDs of columns shown on left side

    /**
     * Constructor. Creates and initializes the panel to show
     * the specified model.
     * 
     * @param model data for Gantt chart
     * @param rootNode if true show the root node of the model as the top level
     * @param linkedBars if true a double click on a Gantt bar opens the associated object
     */
    public GanttPanel( GanttPanelModel model, boolean rootNode, boolean linkedBars ) {
        this( model, rootNode, linkedBars, DEFAULT_TABLE_COLUMNS );
    }

    /**
     * Constructor. Creates and initializes the panel to show
     * the specified model.
     * 
     * @param model data for Gantt chart
     * @param rootNode if true show the root node of the model as the top level
     * @param linkedBars if true a double click on a Gantt bar opens the associated object
     * @param tableColumns array with the IDs of the columns to show
     */
    public GanttPanel( GanttPanelModel model, boolean rootNode, boolean linkedBars, int[] tableColumns ) {
        super();

        _model = model;
        _linkedBars = linkedBars;
        _rootNode = rootNode;
        _tableColumns = tableColumns;

        // init() must come first because createGanttDataModel() reads _chart for the axis range,
        // the table axis and the selection model; in the reverse order _chart is still null.
        init();
        _chart.setDataModel( createGanttDataModel() );
    }

    /**
     * Returns the data model.
     * 
     * @return data model
     */
    public GanttPanelModel getModel() {
        return _model;
    }

    /**
     * Sets the data model.
     * 
     * @param model data model
     */
    public void resetModel( GanttPanelModel model ) {
        // The view row, not the task, is remembered, so after the swap whatever task now sits at
        // that position becomes selected.
        int selRow = getListSelectionModel().getMinSelectionIndex();
        // Clearing here notifies listeners through the old selection model before it is replaced.
        getListSelectionModel().clearSelection();

        _model = model;
        _chart.setDataModel( createGanttDataModel() );
        if ( selRow >= 0 ) {
            // This is the new data model's selection model, which createGanttDataModel() already
            // registered this panel on, so restoring the row fires CMD_SELECTION_CHANGED.
            getListSelectionModel().setSelectionInterval( selRow, selRow );
        }
    }

    /**
     * Gets the source object associated with the
     * currently selected row in the Gantt chart.
     * 
     * @return source object or null if no object is selected
     */
    public Object getSelectedObject() {
        int selRow = getListSelectionModel().getMinSelectionIndex();
        if ( selRow >= 0 ) {
            return getSourceObject( selRow );
        }
        return null;
    }

    /**
     * Gets the currently selected task.
     * 
     * @return selected task or null if no task is selected
     */
    public GanttTask getSelectedTask() {
        int selRow = getListSelectionModel().getMinSelectionIndex();
        if ( selRow >= 0 ) {
            return getTask( selRow );
        }
        return null;
    }

    /**
     * Sets the selected row in the Gantt chart.
     * 
     * @param selRow
     */
    public void setSelectedRow( int selRow ) {
        if ( selRow >= 0 ) {
            // The row is checked against the model but the selection model is given the view
            // index, the same kind of index getTask() converts back.
            int modelRow = _chart.convertRowIndexToModel( selRow );
            if ( modelRow >= 0 ) {
                getListSelectionModel().setSelectionInterval( selRow, selRow );
            }
        }
    }

    /**
     * Sets the initial (i.e., default) expansion depth for the table axis on the graph.
     * This constraint should be specified in terms of levels of the hierarchy. For example,
     * 1 expands just the root, but 2 expands the root and nodes at the next lower level.
     * 
     * @param depth expansion depth
     */
    public void setTreeExapansionDepth( int depth ) {
        TableAxisModel tam = _chart.getGraphModel().getTableAxisModel();
        tam.setPreferredExpansionDepth( depth );
    }

    /**
     * Sets a flag specifying whether the table-part of the graph should display the root
     * of the hierarchy.
     * 
     * @param visible if root is displayed
     */
    public void setRootVisible( boolean visible ) {
        TableAxisModel tam = _chart.getGraphModel().getTableAxisModel();
        tam.setRootVisible( visible );
    }

    /**
     * Sets a waiting state on or off. While waiting the gantt component and its associated
     * table model are completely locked down and disabled. Non-waiting state enables them.
     * 
     * @param waiting waiting or non-waiting state
     */
    public void setWaitingState( boolean waiting ) {
        ListSelectionModel listModel = getListSelectionModel();
        // createGanttDataModel() already registers this panel, so calls should alternate starting
        // with true; false without an earlier true registers the panel a second time.
        if ( waiting ) {
            listModel.removeListSelectionListener( this );
        }
        else {
            listModel.addListSelectionListener( this );
        }

        _timeButton.setEnabled( !waiting );
        _chart.setEnabled( !waiting );
    }

    /**
     * Listener for selection changed events on the Gantt chart.
     * Notifies the listeners of this panel.
     */
    public void valueChanged( ListSelectionEvent e ) {
        // Fired for every selection event, including clearSelection() in resetModel() and
        // restores, so listeners can see a change with no row selected.
        fireActionEvent( CMD_SELECTION_CHANGED );
    }

    /**
     * Adds an ActionListener to the list of listeners of this panel.
     * 
     * @param l ActionListener to add
     */
    public void addActionListener( ActionListener l ) {
        // ArrayList keeps duplicates, so a listener added twice is notified twice, and one remove
        // call takes out only one of the entries.
        _listeners.add( l );
    }

    /**
     * Removes an ActionListener from the list of listeners of this panel.
     * 
     * @param l ActionListener to remove
     */
    public void removeActionListener( ActionListener l ) {
        _listeners.remove( l );
    }

    /**
     * Sets user selection on or off.
     * 
     * @param allow selection or non-selection state
     */
    public void setSelectionAllowed( boolean allow ) {
        _chart.getGraphModel().getBrushModel().setSelectionAllowed( allow );
    }

    /**
     * Returns if user selection is allowed or not.
     * 
     * @return true if allowed, false if not
     */
    public boolean isSelectionAllowed() {
        return _chart.getGraphModel().getBrushModel().isSelectionAllowed();
    }

    /**
     * Add more buttons to this panel.
     * Override to add additional buttons
     * 
     * @param panel
     */
    protected void createCustomButtons( JPanel panel ) {
    }

    /**
     * Initializes panel
     */
    private void init() {
        // build layout
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();
        setLayout( gridbag );

        // column 1 - Time Scale button
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        _timeButton = new JButton( AppResources.getResource( "GanttPanel.timescale.txt" ) );
        add( _timeButton, gc );

        _timeButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e ) {
                showTimescaleDialog();
            }
        } );

        // column 2 - custom buttons
        JPanel customButtonPanel = new JPanel();
        customButtonPanel.setLayout( new BoxLayout( customButtonPanel, BoxLayout.X_AXIS ) );
        // The strut separates the custom buttons from the time button, and the glue after them
        // keeps them left-aligned as the panel widens.
        customButtonPanel.add( Box.createHorizontalStrut( Const.BUTTON_GAP ) );
        // This runs from the constructor through init(), so an override executes before the
        // subclass's own field initialisers and constructor body, and must not rely on subclass
        // fields.
        createCustomButtons( customButtonPanel );
        customButtonPanel.add( Box.createHorizontalGlue() );

        // gc is reused, so every field set for an earlier component stays in force until reset.
        gc.gridx = 1;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        add( customButtonPanel, gc );

        // add gantt chart
        gc.insets = new Insets( 10, 0, 0, 0 );
        gc.anchor = GridBagConstraints.WEST;
        gc.weightx = 1;
        gc.gridx = 0;
        gc.gridy = 1;
        gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.gridwidth = 2;
        add( createGanttChart(), gc );
    }

    /**
     * Gets the list selection model for this panel's Gantt chart.
     * 
     * @return list selection model
     */
    private ListSelectionModel getListSelectionModel() {
        // Valid only once createGanttDataModel() has set the chart's data model.
        return ( _chart.getDataModel() ).getSelectionModel();
    }

    /**
     * Gets the GanttTask associated with the specified row.
     * 
     * @param row index in chart
     * @return GanttTask associated with row
     */
    private GanttTask getTask( int row ) {
        // Both casts hold because the chart's data model always comes from createGanttDataModel(),
        // whose rows are the GanttTask objects of the panel model.
        return (GanttTask) ( (TaskTableModel) ( _chart.getDataModel() ).getModel() )
                .getRowObject( _chart.convertRowIndexToModel( row ) );
    }

    /**
     * Gets the source object of the task associated with the specified row.
     * 
     * @param row index in chart
     * @return source object associated row
     */
    private Object getSourceObject( int row ) {
        GanttTask task = getTask( row );
        return ( ( task != null ) ? task.getSourceObject() : null );
    }

    /**
     * Create and configure the Gantt chart component.
     * 
     * @return Gantt chart
     */
    private GanttChart createGanttChart() {
        // create chart
        _chart = new GanttChart();
        _chart.setPreferredSize( new Dimension( 575, 225 ) );

        // set table attributes
        TableAxisModel tam = _chart.getGraphModel().getTableAxisModel();
        tam.setTableEditable( false );
        tam.setTableCellPopupMenuEnabled( false );
        // Depth 1 expands only the root, so the first open shows the top level.
        tam.setPreferredExpansionDepth( 1 );
        tam.setCellPadding( new BaseLength( 9, "px" ) );

        // set chart columns from built-in list
        TableAxisColumn[] columns = new TableAxisColumn[_tableColumns.length];
        for ( int i = 0; i < _tableColumns.length; i++ ) {
            int colIndex = _tableColumns[i];
            // Columns appear in the order given by _tableColumns, so the caller's array sets the
            // left-to-right order of the table.
            switch ( colIndex ) {
                case NAME_COL_ID:
                    columns[i] = new TableAxisColumn( VAR_NAME, 10400, 0, new BaseLength( 180, "px" ) );
                    break;

                case CODE_COL_ID:
                    columns[i] = new TableAxisColumn( VAR_CODE, 10400, 0, new BaseLength( 100, "px" ) );
                    break;

                case COUNT_COL_ID:
                    columns[i] = new TableAxisColumn( VAR_COUNT );
                    break;

                case START_COL_ID:
                    columns[i] = new TableAxisColumn( VAR_START );
                    break;

                case END_COL_ID:
                    columns[i] = new TableAxisColumn( VAR_END );
                    break;

                default:
                    // Only NAME, CODE, COUNT, START and END are accepted; passing
                    // IDENTIFIER_COL_ID or PARENT_COL_ID in tableColumns makes the constructor
                    // throw.
                    throw new IllegalStateException( "Invalid table column: " + colIndex );
            }
        }
        tam.setColumns( columns );

        // Set format of chart
        GraphStyle gs = new GraphStyle( 100019 );
        ColorScheme cs = new ColorScheme( 101015 );

        // set attributes of color scheme
        cs.setWallColor( BACKGROUND_COLOR );
        cs.setBackgroundColor( BACKGROUND_COLOR );
        cs.setColumnAxisBackgroundColor( BACKGROUND_COLOR );
        cs.setColumnAxisLabelCellBackgroundColor( BACKGROUND_COLOR );
        cs.setColumnAxisValueCellBackgroundColor( BACKGROUND_COLOR );
        cs.setRowAxisBackgroundColor( BACKGROUND_COLOR );
        cs.setRowAxisLabelCellBackgroundColor( BACKGROUND_COLOR );
        cs.setRowAxisValueCellBackgroundColor( BACKGROUND_COLOR );
        cs.setSelectionColor( SELECTION_COLOR );
        cs.setSelectionAccentColor( SELECTION_TEXT_COLOR );

        DataElementColors dec = new DataElementColors();
        dec.setOutlineColor( OUTLINE_COLOR );
        dec.setCriticalColor( BAR_COLOR );
        cs.setDataElementColors( dec );

        // apply new color scheme to graph
        gs.applyColorScheme( cs );

        // change the text cell font to a plain, same size as table label
        TextStyle ts = gs.getLabelTextStyle();
        Font labelFont = new JLabel().getFont();
        ts.setFont( ts.getFont().deriveFont( Font.PLAIN, labelFont.getSize() ) );
        gs.setValueTextStyle( ts );

        // change axis line style to be two pt
        StrokeLineStyle sls = gs.getAxisLineStyle();
        sls.setThickness( new BaseLength( 2, "pt" ) );
        gs.setFrameLineStyle( sls ); // just "frame lines"

        // set attributes of chart
        _chart.applyGraphStyle( gs );
        GanttChartModel gcm = _chart.getGraphModel();

        // set attributes of legend
        gcm.getLegendModel().setVisible( false );

        // set attributes of data tip
        gcm.getDataTipModel().setContent( 11401 );

        // These keys and defaults must stay in step with savePreferences(), which writes the same
        // keys so a timescale change persists to the next chart.
        AppHostProperties props = MAApp.getInstance().getHostProps();

        // time periods of the date axis, read from the host properties
        gcm.getDateAxisModel().getTimePeriodModel1().setTimeLength(
                new TimeLength( props.getIntegerProperty( "ma.gantt.upper.length", 1 ),
                        props.getIntegerProperty( "ma.gantt.upper.interval", 10890 ) ) );
        gcm.getDateAxisModel().getTimePeriodModel1().setFormat( props.getProperty( "ma.gantt.upper.format", "year" ) );
        gcm.getDateAxisModel().getTimePeriodModel1().setVisible( props.getBooleanProperty( "ma.gantt.upper.visible", false ) );

        gcm.getDateAxisModel().getTimePeriodModel2().setTimeLength(
                new TimeLength( props.getIntegerProperty( "ma.gantt.middle.length", 1 ),
                        props.getIntegerProperty( "ma.gantt.middle.interval", 10875 ) ) );
        gcm.getDateAxisModel().getTimePeriodModel2().setFormat( props.getProperty( "ma.gantt.middle.format", "nldateym" ) );
        gcm.getDateAxisModel().getTimePeriodModel2().setVisible( props.getBooleanProperty( "ma.gantt.middle.visible", true ) );

        gcm.getDateAxisModel().getTimePeriodModel3().setTimeLength(
                new TimeLength( props.getIntegerProperty( "ma.gantt.lower.length", 1 ),
                        props.getIntegerProperty( "ma.gantt.lower.interval", 10855 ) ) );
        gcm.getDateAxisModel().getTimePeriodModel3().setFormat( props.getProperty( "ma.gantt.lower.format", "day" ) );
        gcm.getDateAxisModel().getTimePeriodModel3().setVisible( props.getBooleanProperty( "ma.gantt.lower.visible", true ) );

        // preferred visible time length
        gcm.getDateAxisModel().setPreferredVisibleTimeLength(
                new TimeLength( 1, 10875 ) );

        // set a time now reference line
        double position = SASDateTimeFormat.javaDateToSASDate( System.currentTimeMillis() );
        StrokeLineStyle blueLine = new StrokeLineStyle( 30033, Color.black, new BaseLength( 1, "pt" ),
                10201 );
        ReferenceLineModel refLine = new ReferenceLineModel();
        refLine.setLineStyle( blueLine );
        refLine.setPosition( position );
        refLine.setInFront( true );
        gcm.setTimeNowReferenceLineModel( refLine );

        // add action listener (e.g. for campaign edit)
        if ( _linkedBars ) {
            _chart.addActionListener( new MyGraphActionListener() );
            _chart.setHandCursorEnabled( true );
        }

        return _chart;
    }

    /**
     * Creates the data model from the tasks and annotations of the panel model.
     * 
     * @return data model for Gantt table
     */
    private GanttChartTableDataModel createGanttDataModel() {
        // create model that wraps task objects
        TaskTableModel taskTableModel = new TaskTableModel( _model.getTaskList() );
        GanttChartTableDataModel dataModel = new GanttChartTableDataModel( taskTableModel );

        // set task vars
        dataModel.setTaskVariable( VAR_ID );
        dataModel.setEarlyStartVariable( VAR_START );
        dataModel.setEarlyFinishVariable( VAR_END );
        dataModel.setParentVariable( VAR_PARENT_ID );

        // set default text variable (optional)
        dataModel.setDescriptionVariable( VAR_NAME );

        // set root if task table is not empty
        if ( _rootNode && ( taskTableModel.getRowCount() > 0 ) ) {
            // The first row is taken as the root, so with rootNode true the task list must put the
            // root task first; an empty list sets no root.
            GanttTask firstTask = (GanttTask) taskTableModel.getRowObject( 0 );
            dataModel.setRoot( firstTask.getId() );
        }

        // set min/max on axis
        setAxisMinMax();

        // if there are tasks, set data tip variables
        if ( taskTableModel.getRowCount() > 0 ) {
            // Data tips use the same column IDs in the same order as the table, so the tip mirrors
            // the visible columns.
            Variable[] tipVars = new Variable[_tableColumns.length];
            for ( int i = 0; i < _tableColumns.length; i++ )
                tipVars[i] = VAR_LIST[_tableColumns[i]];
            dataModel.setDataTipVariable( tipVars );
        }

        // set up tree icons on table axis
        TableAxisModel tam = _chart.getGraphModel().getTableAxisModel();
        Iterator iter = _model.getTaskList().iterator();
        while ( iter.hasNext() ) {
            GanttTask task = (GanttTask) iter.next();
            if ( task.getIcon() != null ) {
                // Icons are registered by task ID on the chart's table axis, which outlives each
                // data model.
                ImageIcon imgIcon = new ImageIcon( Util.convertIconToImage( AppHelper.getFrame(), task.getIcon() ) );
                tam.getHierarchyModel().putTreeIconModel( task.getId(), new TreeIconModel( imgIcon ) );
            }
        }

        // create annotation model
        AnnoTableModel annoTableModel = new AnnoTableModel( _model.getAnnotationList() );
        GanttChartAnnotationTableDataModel annoModel = new GanttChartAnnotationTableDataModel( annoTableModel );

        // set anno vars
        annoModel.setTaskVariable( new Variable( ANNO_COL_NAMES[0] ) ); // task
        annoModel.setSymbolVariable( new Variable( ANNO_COL_NAMES[1] ) ); // symbol
        annoModel.setSymbolColorVariable( new Variable( ANNO_COL_NAMES[2] ) ); // symColor
        annoModel.setPositionVariable( new Variable( ANNO_COL_NAMES[3], Const.DATE_FORMAT, null, ANNO_COL_NAMES[3] ) );

        // add anno model to data model
        dataModel.setAnnotationTableDataModel( annoModel );

        // set list selection model so we can track selection events
        ListSelectionModel listModel = dataModel.getSelectionModel();
        listModel.addListSelectionListener( this );
        // With single selection, getMinSelectionIndex() is the one selected row, or -1 when
        // nothing is selected.
        listModel.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

        return dataModel;
    }

    /**
     * Sets the axis minimum to the first day of the month of the earliest date and
     * the maximum to the first day of the month after the latest date.
     */
    private void setAxisMinMax() {
        Date start = null;
        Date end = null;

        // get earliest/latest for tasks
        for ( int i = 0; i < _model.getTaskList().size(); i++ ) {
            GanttTask task = (GanttTask) _model.getTaskList().get( i );
            Date nextStart = task.getStartDate();
            Date nextEnd = task.getEndDate();

            // update start date
            if ( ( start == null ) || ( ( nextStart != null ) && nextStart.before( start ) ) ) {
                start = nextStart;
            }

            // update end date
            if ( ( end == null ) || ( ( nextEnd != null ) && nextEnd.after( end ) ) ) {
                end = nextEnd;
            }
        }

        // get earliest/latest for annotations
        Iterator iter = _model.getAnnotationList().iterator();
        while ( iter.hasNext() ) {
            GanttAnnotation anno = (GanttAnnotation) iter.next();
            Date annoDate = anno.getAbsoluteMarker();

            // update start date
            if ( ( start == null ) || ( ( annoDate != null ) && annoDate.before( start ) ) ) {
                start = annoDate;
            }

            // update end date
            if ( ( end == null ) || ( ( annoDate != null ) && annoDate.after( end ) ) ) {
                end = annoDate;
            }

        }

        // round minimum down to the first day of the month
        if ( start != null ) {
            Calendar cal = Calendar.getInstance();
            cal.setTime( start );
            // Only the day is changed and the time of day stays; a start of 17 March 14:30 becomes
            // 1 March 14:30.
            cal.set( Calendar.DAY_OF_MONTH, 1 );

            _chart.getGraphModel().getDateAxisModel().setMinimum( SASDateTimeFormat.javaDateToSASDate( cal.getTimeInMillis() ) );
            AppLog.logDebug( "axis min set to: " + cal.getTime() );
        }

        // pad maximum to the first day of the following month
        if ( end != null ) {
            Calendar cal = Calendar.getInstance();
            cal.setTime( end );
            // An end of 15 December becomes 1 December and then 1 January of the next year, so the
            // maximum always lies after the latest date.
            cal.set( Calendar.DAY_OF_MONTH, 1 );
            cal.add( Calendar.MONTH, 1 );

            _chart.getGraphModel().getDateAxisModel().setMaximum( SASDateTimeFormat.javaDateToSASDate( cal.getTimeInMillis() ) );
            AppLog.logDebug( "axis max set to: " + cal.getTime() );
        }

    }

    /**
     * Fires an ActionEvent to all registered listeners;
     * 
     * @param cmd command name
     */
    private void fireActionEvent( String cmd ) {
        ActionEvent event = new ActionEvent( this, ActionEvent.ACTION_PERFORMED, cmd );
        // Walking from the end lets a listener remove itself during the callback without the
        // others being skipped; the most recently added listener is notified first.
        for ( int i = _listeners.size() - 1; i >= 0; i-- ) {
            ( (ActionListener) _listeners.get( i ) ).actionPerformed( event );
        }
    }

    /**
     * Shows a dialog that allows the user to change the axis labels and data ticks.
     */
    private void showTimescaleDialog() {
        // The app host must be a Frame or this cast throws.
        Frame owner = (Frame) MAApp.getInstance().getAppHost();
        TimescaleDialog tcd = new TimescaleDialog( owner, _chart );
        tcd.setLocationRelativeTo( this );
        // Preferences are saved right after this returns, whether or not the user changed
        // anything, and reflect the chart as it is at that moment.
        tcd.setVisible( true );

        // always save to app props
        savePreferences();
    }

    /**
     * Saves the preference associated with the time scale values
     * in the host properties.
     */
    private void savePreferences() {
        AppHostProperties props = MAApp.getInstance().getHostProps();
        GanttChartModel gcm = _chart.getGraphModel();

        TimeLength l1 = gcm.getDateAxisModel().getTimePeriodModel1().getTimeLength();
        // A null length or format skips the write and leaves the stored value; visibility is
        // always written.
        if ( l1 != null ) {
            props.setIntegerProperty( "ma.gantt.upper.length", l1.getMagnitude() );
            props.setIntegerProperty( "ma.gantt.upper.interval", l1.getUnit() );
        }
        String f1 = gcm.getDateAxisModel().getTimePeriodModel1().getFormat();
        if ( f1 != null ) {
            props.setProperty( "ma.gantt.upper.format", f1 );
        }
        props.setBooleanProperty( "ma.gantt.upper.visible", gcm.getDateAxisModel().getTimePeriodModel1().isVisible() );

        TimeLength l2 = gcm.getDateAxisModel().getTimePeriodModel2().getTimeLength();
        if ( l2 != null ) {
            props.setIntegerProperty( "ma.gantt.middle.length", l2.getMagnitude() );
            props.setIntegerProperty( "ma.gantt.middle.interval", l2.getUnit() );
        }
        String f2 = gcm.getDateAxisModel().getTimePeriodModel2().getFormat();
        if ( f2 != null ) {
            props.setProperty( "ma.gantt.middle.format", f2 );
        }
        props.setBooleanProperty( "ma.gantt.middle.visible", gcm.getDateAxisModel().getTimePeriodModel2().isVisible() );

        TimeLength l3 = gcm.getDateAxisModel().getTimePeriodModel3().getTimeLength();
        if ( l3 != null ) {
            props.setIntegerProperty( "ma.gantt.lower.length", l3.getMagnitude() );
            props.setIntegerProperty( "ma.gantt.lower.interval", l3.getUnit() );
        }
        String f3 = gcm.getDateAxisModel().getTimePeriodModel3().getFormat();
        if ( f3 != null ) {
            props.setProperty( "ma.gantt.lower.format", f3 );
        }
        props.setBooleanProperty( "ma.gantt.lower.visible", gcm.getDateAxisModel().getTimePeriodModel3().isVisible() );

    }

    /**
     * Key attributes for each task in the Gantt chart.
     * 
     */
    private class TaskTableModel extends MutableTableModel
    {
        public TaskTableModel( List data ) {
            super( TBL_COL_NAMES, data );
        }

        public Class getColumnClass( int column ) {
            // The column must be within 0 to 6; any other index fails on the array.
            return TBL_COL_CLASSES[column];
        }

        public Object getColumnValue( Object rowObject, int col ) {
            Object rval = null;
            GanttTask task = (GanttTask) rowObject;

            switch ( col ) {
                case IDENTIFIER_COL_ID:
                    rval = task.getId();
                    break;

                case PARENT_COL_ID:
                    rval = task.getParentId();
                    break;

                case NAME_COL_ID:
                    rval = task.getName();
                    break;

                case CODE_COL_ID:
                    rval = task.getCode();
                    break;

                case COUNT_COL_ID:
                    rval = task.getCount();
                    break;

                case START_COL_ID:
                    rval = task.getStartDate();
                    break;

                case END_COL_ID:
                    rval = task.getEndDate();
                    break;

                // An unknown column yields null rather than an error.
                default:
                    // just in case...
                    break;
            }

            return rval;
        }
    }

    /**
     * Key attributes for each annotation in the Gantt chart.
     * Annotations draw symbols at specific dates.
     * 
     */
    private class AnnoTableModel extends MutableTableModel
    {
        public AnnoTableModel( List data ) {
            super( ANNO_COL_NAMES, data );
        }

        public Class getColumnClass( int column ) {
            return ANNO_COL_CLASSES[column];
        }

        public Object getColumnValue( Object rowObject, int col ) {
            Object rval = null;
            GanttAnnotation anno = (GanttAnnotation) rowObject;

            switch ( col ) {
                // Cases 0 to 3 follow ANNO_COL_NAMES: task, symbol, color, absoluteMarker.
                case 0:
                    rval = anno.getTask();
                    break;

                case 1:
                    rval = anno.getSymbol();
                    break;

                case 2:
                    rval = anno.getColor();
                    break;

                case 3:
                    rval = anno.getAbsoluteMarker();
                    break;

                default:
                    // just in case...
                    break;
            }

            return rval;
        }
    }

    /**
     * Listens for the two click event on a Gantt bar and opens the associated campaign in an editor.
     * 
     */
    private class MyGraphActionListener implements GraphActionListener
    {
        public void actionPerformed( GraphActionEvent e ) {
            PickInfo pickInfo = e.getPickInfo();
            // Only double clicks open an editor; single clicks are left to the selection handling.
            if ( pickInfo.getMouseEvent().getClickCount() == 2 ) {
                // The observation index goes through the same row-to-model conversion as a
                // selected row.
                Object sourceObject = getSourceObject( pickInfo.getObservationIndex() );

                // Only campaign source objects open an editor; a null or any other type is
                // ignored.
                if ( sourceObject instanceof CampaignConciseInfoDO ) {
                    CampaignConciseInfoDO campaign = (CampaignConciseInfoDO) sourceObject;

                    EditCampaignCommand campCmd = new EditCampaignCommand();
                    campCmd.execute( campaign );
                }
            }

        }

    }
}
