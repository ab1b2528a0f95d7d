/*
 * Opens a frame that shows a data set through a table view built on a database connection from the
 * active project's workspace, and closes itself when the project is deactivated. Construction
 * reads a saved window geometry, binds Escape to dispose, registers the window with its workspace,
 * then opens the connection and the table view; if either of those two steps throws, cleanup runs
 * before the exception leaves the constructor. Escape, the window close button and project
 * deactivation all go through dispose, which runs cleanup to release result sets, the table view
 * and the connection, deregister the window and save its geometry. The inner paging model reads a
 * scrollable result set one hundred rows at a time and formats cells as it copies them, and
 * retitle reports the current page's row range in the title.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.visuals.common.UIFactory;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.swing.visuals.tableview.TableView;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.table.AbstractTableModel;

/**
 * As a project activation listener, the window will automatically close when the
 * mining project is deactivated.
 */
class RemoteDataViewer2 extends JFrame implements ProjectActivationListener {

//////////////////////////////////////////////////////////////////////////////
//                                 Constants
//////////////////////////////////////////////////////////////////////////////
    private static final Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
    /**
     * Rows per page in the paging model; the cursor's fetch size is set one larger so a page plus
     * the look-ahead row in fetchPage can arrive together.
     */
    static final int PAGESIZE = 100;

//////////////////////////////////////////////////////////////////////////////
//                               Private Data
//////////////////////////////////////////////////////////////////////////////
    private Action _downAction;
    /**
     * Data set name, used in every title that retitle builds.
     */
    private String _dsname;
    /**
     * One numeric flag per result column, written by the paging model's constructor and read by
     * its fetchPage and getValueAt.
     */
    private boolean[] _numerics;
    private int _page;
    /**
     * Closed and cleared by cleanup; the paging model keeps its own cursor in a field of the same
     * name.
     */
    private ResultSet _rs;
    private Action _upAction;
    /**
     * Workspace returned when the window registers in initialize, handed back when it deregisters
     * in cleanup.
     */
    private MiningWorkspace _ws;
    /**
     * Stored only by the three-argument constructor.
     */
    private TableOpener _opener;
    /**
     * Opened in initialize; cleanup closes it if it is still open, then clears it.
     */
    private Connection _connection;

//////////////////////////////////////////////////////////////////////////////
//                         Inner Class - Paging Model
//////////////////////////////////////////////////////////////////////////////
    class InMemoryPagingTableModel extends AbstractTableModel {
    //////////////////////////////////////////////////////////////////////////
    //                            Private Data
    //////////////////////////////////////////////////////////////////////////
        private ArrayList _data = new ArrayList();
        /**
         * Column names, which also serve as the keys of _formats.
         */
        private String[] _headers;
        /**
         * Index of the last page, or -1 until fetchPage finds the end of the data; atEnd compares
         * against it.
         */
        private int _lastPage = -1;
        private int _numCols;
        /**
         * Page currently held in _data, counted from zero.
         */
        private int _page = 0;
        /**
         * This model's own cursor; it shadows the viewer's field of the same name.
         */
        private ResultSet _rs;
        private String[] _columnLabels;
        /**
         * Format per column name; a column has no entry when its type name gave no usable format,
         * and two columns with the same name share whichever entry was put last.
         */
        private Map _formats = new HashMap();
        private int[] _types;

    //////////////////////////////////////////////////////////////////////////
    //                              Constructors
    //////////////////////////////////////////////////////////////////////////
        public InMemoryPagingTableModel(ResultSet rs) throws SQLException {
            _rs = rs;
            // One more than a page, so a full page and the look-ahead row can come back in one
            // fetch.
            _rs.setFetchSize(PAGESIZE + 1);

            ResultSetMetaData rsm = _rs.getMetaData();
            _numCols = rsm.getColumnCount();

            // Writes the viewer's shared flag array, sized to this result set.
            _numerics = new boolean[_numCols];
            _headers = new String[_numCols];
            _columnLabels = new String[_numCols];
            _types = new int[_numCols];

            for (int i = 0; i < _numCols; i++) {
                _headers[i] = rsm.getColumnName(i + 1);
                _columnLabels[i] = rsm.getColumnLabel(i + 1);
                _numerics[i] = isNumericType(rsm.getColumnType(i + 1));
                _types[i] = rsm.getColumnType(i + 1);

                // The column's type name is what gets handed to SASFormat as the format name.
                String format = rsm.getColumnTypeName(i + 1);

                // Numeric columns always get a format: a blank type name becomes BEST8., and a
                // type name that fails to load also falls back to BEST8.
                if (_numerics[i]) { // numeric
                    if (format == null || format.trim().length() < 1) {
                        format = "BEST8.";
                    }
                    Object o = null;
                    try {
                        o = SASFormat.getInstance(format);
                    } catch (Throwable t) {
                        // Catch-all for read failure.
                        logger.warning(MessageFormat.format(RB.getString("messages.format.failedload.txt"), format));
                        o = SASFormat.getInstance("BEST8.");
                    }
                    if (o != null) {
                        _formats.put(_headers[i], o);
                    }
                }
                else {

                    // Character columns are formatted only when the type name is non-blank and
                    // loads; otherwise their values pass through unformatted.
                    if (format != null && format.trim().length() > 0) {
                        try {
                            Object o = SASFormat.getInstance(format);
                            
                            if (o != null) {
                                _formats.put(_headers[i], o);
                            }
                        } catch (Throwable t) {
                            // Catch-all for read failure.
                            logger.warning(MessageFormat.format(RB.getString("messages.format.failedload.txt"), format));
                        }
                    }
                }
            }

            // Loads page 0 so the model holds rows before any view asks for them.
            fetchPage(_page);
        }

    //////////////////////////////////////////////////////////////////////////
    //                            Public Methods
    //////////////////////////////////////////////////////////////////////////
        public boolean atBeginning() {
            return _page == 0;
        }

        public boolean atEnd() {
            // True only once fetchPage has seen the end, so it stays false while later pages
            // remain unread.
            return _page == _lastPage;
        }

        public void close() throws SQLException {
            if (_rs != null) {
                _rs.close();
            }
        }

        /**
         * Replaces _data with the given page's rows but leaves _page alone; callers update _page
         * only after this returns, so a throwing fetch leaves the page number as it was.
         */
        private void fetchPage(int page) throws SQLException {
            _data.clear();
            int startRow = page * PAGESIZE;

            // absolute(startRow) parks the cursor on the previous page's last row so the first
            // next() reads this page's first row; for page 2, startRow is 200 and the loop reads
            // rows 201 to 300. Page 0 has no previous row, so the cursor goes before the first
            // instead.
            if (startRow == 0) {
                _rs.beforeFirst();
            }
            else {
                _rs.absolute(startRow);
            }

            for (int i = 0; i < PAGESIZE; i++) {
                // Running out of rows marks this page as the last; with 250 rows, page 2 reads
                // rows 201 to 250 and stops here.
                if (!_rs.next()) {
                    _lastPage = page;
                    break;
                }

                ArrayList row = new ArrayList();
                int k;
                for (k = 0; k < _numCols; k++) {


                    // Read before wasNull so that the null check below refers to this column.
                    Object o = _rs.getObject(k + 1);

                    if (_numerics[k]) {
                        // A null numeric stays null here and turns into Utility.NAN in getValueAt.
                        if (_rs.wasNull()) {
                            o = null;
                        }
                        else if (_formats.containsKey(_headers[k])) {
                            try {
                                // Formatted numbers are stored as trimmed strings; if formatting
                                // throws, the raw value is kept and a warning logged.
                                o = ((SASFormat) _formats.get(_headers[k])).format(o).toString().trim();
                            } catch (Throwable t) {
                                logger.warning(t.getMessage());
                            }
                        }
                    }
                    else {
                        if (_formats.containsKey(_headers[k])) {
                            if (o instanceof String) {
                                if (o != null) {
                                    try {
                                        // Strings are trimmed both before and after formatting.
                                        o = ((SASFormat) _formats.get(_headers[k])).format(((String) o).trim()).toString().trim();
                                    } catch (Throwable t) {
                                        logger.warning(t.getMessage());
                                    }
                                }
                                else {
                                    o = "";
                                }
                            }
                            else {
                                try {
                                    // Non-string values keep whatever the format returns, with no
                                    // conversion to text and no trimming.
                                    o = ((SASFormat) _formats.get(_headers[k])).format(o);
                                } catch (Throwable t) {
                                    logger.warning(t.getMessage());
                                }
                            }
                        }
                    }

                    row.add(o);
                }

                _data.add(row);
            }

            // Look one row ahead to detect whether this page is the last one.
            if (_lastPage < 0) {
                int row = _rs.getRow();
                try {
                    // An exception during the look-ahead leaves _lastPage at -1, so atEnd stays
                    // false.
                    boolean b = _rs.next();
                    if (!b) {
                        _lastPage = page;
                    }
                    else {
                        _rs.absolute(row);
                    }
                } catch (Exception e) {
                }
            }
        }

        public int getColumnCount() {
            return _numCols;
        }

        public String getColumnName(int c) {
            return _headers[c];
        }

        public String getColumnLabel(int c) {
            String s = _columnLabels[c];
            // Falls back to the column name when the label is null or blank.
            return (s == null || s.trim().length() == 0) ? getColumnName(c) : _columnLabels[c];
        }

        public int getPage() {
            return _page;
        }

        public int getPageEndRow() {
            // Page 1 holding 37 rows gives 137; an empty page 0 gives 0, which retitle treats as
            // no data.
            return _page * PAGESIZE + getRowCount();
        }

        public int getPageStartRow() {
            // One-based, so page 1 starts at row 101.
            return _page * PAGESIZE + 1;
        }

        public int getRowCount() {
            return _data.size();
        }

        public Object getValueAt(int r, int c) {
            // A negative column asks for the one-based absolute row number: page 2, row 0 gives
            // 201.
            if (c < 0) {
                return new Integer(PAGESIZE * _page + r + 1);
            }

            ArrayList list = (ArrayList) _data.get(r);
            Object o = list.get(c);

            if (_numerics[c]) {
                if (o == null) {
                    // Null numerics are displayed as Utility.NAN.
                    return Utility.NAN;
                }
                return o;
            }
            else {
                return o;
            }
        }

        /**
         * Binary types count as numeric here, so they take the numeric format path with its BEST8.
         * default.
         */
        private boolean isNumericType(int sqlType) {
            boolean isNumeric = false;
            switch (sqlType) {
                case Types.BIT:
                case Types.TINYINT:
                case Types.BIGINT:
                case Types.LONGVARBINARY:
                case Types.VARBINARY:
                case Types.BINARY:
                case Types.NUMERIC:
                case Types.DECIMAL:
                case Types.INTEGER:
                case Types.SMALLINT:
                case Types.FLOAT:
                case Types.REAL:
                case Types.DOUBLE:
                    isNumeric = true;
                    break;
                default:
                    isNumeric = false;
            }
            return isNumeric;
        }

        protected boolean isNumeric(int col) {
            return _numerics[col];
        }

        public void nextPage() throws SQLException {
            if (!atEnd()) {
                // Fetches before incrementing so _page stays put if fetchPage throws; nothing
                // happens once the last page is showing.
                fetchPage(_page + 1);
                _page++;
                fireTableDataChanged();
            }
        }

        public void previousPage() throws SQLException {
            // Page 0 has no predecessor; _lastPage is kept when going back, since the end found
            // earlier still holds.
            if (_page == 0) {
                return;
            }

            fetchPage(_page - 1);
            _page--;
            fireTableDataChanged();
        }
    }
//////////////////////////////////////////////////////////////////////////////
//                                Private Data
//////////////////////////////////////////////////////////////////////////////
    private JButton downButton = new JButton(new ImageIcon(ImageLoader.getIcon("DownArrowBlack.gif", 16)));
    /**
     * Paging model whose row range and page state retitle reads.
     */
    private InMemoryPagingTableModel m_tm;
    private JButton upButton = new JButton(new ImageIcon(ImageLoader.getIcon("UpArrowBlack.gif", 16)));
    /**
     * Second result set, closed by cleanup together with _rs.
     */
    private ResultSet _resultSet = null;
    /**
     * Built in initialize from the connection; stays null if that step throws.
     */
    private TableView tv;

//////////////////////////////////////////////////////////////////////////////
//                             Private Constructor
//////////////////////////////////////////////////////////////////////////////
    private RemoteDataViewer2() {
    }

//////////////////////////////////////////////////////////////////////////////
//                               Constructors
//////////////////////////////////////////////////////////////////////////////
    public RemoteDataViewer2(String dsname, String[] vars, TableOpener opener) throws SQLException, PlatformException {
        super(dsname);
        // Only this constructor stores an opener.
        _opener = opener;
        initialize(dsname, vars);
    }

    public RemoteDataViewer2(String dsname, String[] vars) throws SQLException, PlatformException {
        super(dsname);
        initialize(dsname, vars);
    }

    public RemoteDataViewer2(String dsname) throws SQLException, PlatformException {
        super(dsname);
        // A null variable list is passed through unchanged to UIFactory.createTableView.
        initialize(dsname, null);
    }

    /**
     * Builds the window in a fixed order: icon and geometry, Escape binding, workspace
     * registration, then connection and table view; the content pane receives the view only when
     * both of those succeed.
     */
    private void initialize(String dsname, String[] vars) throws SQLException, PlatformException {
        _dsname = dsname;

        setIconImage(ImageLoader.getIcon("ViewData.gif", 16));

        Map userprefs = Main.getUserPrefs();

        // With no saved geometry a default geometry string is used; with no preference map at all
        // the frame keeps its default size and place.
        if (userprefs != null) {
            String myPref = (String) userprefs.get("TableBrowse.WindowGeometry");
            if (myPref == null || myPref.length() == 0) {
                myPref = "0.5x0.5-1-1";
            }
            VisualUtilities.setGeometry(this, myPref);
        }

        // Fires on key release while any component in the window has focus.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);

        Action escapeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // dispose is this class's override, so Escape also runs cleanup.
                dispose();
                setVisible(false);
            }
        };

        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // The close button then calls dispose, which routes it through cleanup too.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        _ws = VisualUtilities.registerPossibleWorkspaceDependentWindow(dsname, this);

        Properties properties = new Properties();
        properties.put("applyFormats", "true");
        boolean created = false;
        try {
            _connection = Main.getActiveProject().getSASWorkspace().createDBConnection(properties);
            tv = UIFactory.createTableView(_connection, dsname, vars);
            created = true;
        } finally {
            // If connecting or building the view throws, created stays false and cleanup releases
            // whatever was opened before the exception propagates; the frame itself is not
            // disposed here.
            if (!created) {
                cleanup();
            }
        }

        // Reached only after both the connection and the table view exist.
        getContentPane().add(new JScrollPane(tv), BorderLayout.CENTER);
    }

    /**
     * Each resource is null-checked, so this runs correctly whether construction finished or not;
     * exceptions while closing are printed and do not stop the later steps.
     */
    private void cleanup() {
        Main.removeProjectActivationListener(this);

        try {
            // Result sets are closed before the table view and the connection are released.
            if (_rs != null) {
                _rs.close();
            }
            _rs = null;
            if (_resultSet != null) {
                _resultSet.close();
            }
            _resultSet = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tv != null) {
            UIFactory.closeTableViewAdaptor(tv);
        }
        try {
            if (_connection != null) {
                // An already closed connection is not closed again; the field is cleared
                // afterwards unless isClosed or close throws.
                if (!_connection.isClosed()) {
                    _connection.close(); // exists and still open
                }
            }
            _connection = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        upButton.removeActionListener(_upAction);
        downButton.removeActionListener(_downAction);

        // Uses the workspace saved at registration in initialize.
        VisualUtilities.deregisterPossibleWorkspaceDependentWindow(_ws, this);

        Map userprefs = Main.getUserPrefs();
        if (userprefs != null) {
            // Saves the geometry under the same key initialize reads, so the next viewer reopens
            // with this size and position.
            userprefs.put("TableBrowse.WindowGeometry", VisualUtilities.getGeometry(this));
        }

    }

    public void dispose() {
        // The frame is disposed first and its resources released afterwards; every way of closing
        // the window ends up here.
        super.dispose();
        cleanup();
    }

//////////////////////////////////////////////////////////////////////////////
//                                Public Methods
//////////////////////////////////////////////////////////////////////////////
    public void projectActivated(MiningProject p) {
    }

    public void projectDeactivated() {
        // Deactivating the project disposes the window, which in turn runs cleanup.
        this.dispose();
    }

//////////////////////////////////////////////////////////////////////////////
//                              Non-Public Methods
//////////////////////////////////////////////////////////////////////////////
    private void retitle() {
        // Picks one of three titles: the empty form when the page ends at row 0, a range form for
        // several rows, and a single-row form when start equals end, as on page 1 holding only row
        // 101.
        int srow = m_tm.getPageStartRow();
        int erow = m_tm.getPageEndRow();
        if (erow == 0) {
            setTitle(MessageFormat.format(RB.getString("titles.tablebrowser3.fmt.txt"), _dsname));
        }
        else if (erow != srow) {
            setTitle(MessageFormat.format(RB.getString("titles.tablebrowser.fmt.txt"),
                    _dsname, new Integer(m_tm.getPageStartRow()), new Integer(m_tm.getPageEndRow())));
        }
        else {
            setTitle(MessageFormat.format(RB.getString("titles.tablebrowser2.fmt.txt"),
                    _dsname, new Integer(m_tm.getPageStartRow())));
        }

        // The arrows follow the model: up is disabled on page 0, down once the last page is known.
        upButton.setEnabled(!m_tm.atBeginning());
        downButton.setEnabled(!m_tm.atEnd());
    }
}
