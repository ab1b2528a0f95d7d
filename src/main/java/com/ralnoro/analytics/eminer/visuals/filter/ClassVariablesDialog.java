/*
 * Implements the class-variable filter editor. It asks the workspace for filter info, then loads
 * each variable's levels with their counts, percents and filter flags from a summary table into
 * cached SgDataModels. The selected variable is shown as a bar chart whose bar selection mirrors
 * the FILTER column, and a selection listener writes bar changes back into that column. Applying a
 * filter turns the FILTER column into a per-variable XML fragment kept in a map. Saving joins
 * those fragments into one update request sent before the inherited save, and term releases the
 * chart, the caches and the models.
 */
package com.ralnoro.analytics.eminer.visuals.filter;

import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.util.SQL;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.graphics.silk.BarComponent;
import com.ralnoro.graphics.silk.bar.BarChart;
import com.ralnoro.graphics.silk.data.SGDataFilter;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.sg.datamodel.ObsPropertyEvent;
import com.ralnoro.sg.datamodel.ObsPropertyListener;
import com.ralnoro.sg.datamodel.ObsPropertyModel;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/**
 * A class for filtering Class Variables.
 */
public class ClassVariablesDialog extends InteractiveFilter {

    /**
     * Request arguments for getFilterInfo, limiting the info to the CLASS measurement.
     */
    protected final String FILTER_INFO_ARGS = "<root measurement=\"CLASS\" />";

    protected String getVariableType() {
        return "CLASS";
    }

    /**
     * {0} takes the summary table name when getFilterInfo builds _summaryTableArgs.
     */
    protected final String MAKE_SUMMARY_TABLE_ARGS = "<root measurement=\"CLASS\" summaryTable=\"{0}\" />";

    // Filter table related info
    protected final String DATA_QUERY = "select VALUE, COUNT, PERCENT, FILTER from {0} where VARIABLE=\"{1}\"";

    /**
     * Same order as the five model columns built in getSgDataModelForVariable, from VALUE at index
     * 0 to IS_FILTERED at index 4.
     */
    protected final String[] COLUMN_NAMES = { "VALUE", "COUNT", "PERCENT", "FILTER", "IS_FILTERED" };

    /**
     * {0} is the XML-normalized level value and {1} the FILTER column value, so value 1 with
     * filter T gives <Level value="1" filter="T"/>.
     */
    private final String FILTER_LEVEL = "<Level value=\"{0}\" filter=\"{1}\"/>";

    /**
     * Wraps one variable's concatenated Level elements under its trimmed name.
     */
    private final String FILTER_VARIABLE = "<Variable name=\"{0}\">{1}</Variable>";

    /**
     * Wraps every variable's fragment into the single document sent to updateClassFilters.
     */
    private final String FILTER = "<root><Filters>{0}</Filters></root>";

    /**
     * Width of each row array and of the toArray target; it must equal the five columns added to
     * the model.
     */
    private final int CHAT_COLUMN_COUNT = 5;

    /**
     * Maps a trimmed variable name to its latest Variable fragment; each apply replaces the old
     * entry, so only the last apply per variable is sent on save.
     */
    private Map _filterDataCache;

    /**
     * Holds models that already carry a selection listener; HashSet.add returns false for a
     * repeat, so each model gets one listener only.
     */
    private Set _listenedModels = new HashSet();

    /**
     * {0} is the localized bar-selection prompt shown above the chart.
     */
    protected final String FILTER_BAR_SELECTION_STRING = "<HTML> <p align=\"center\"><FONT COLOR=\"BLACK\"> <blink> {0} </blink> </FONT></HTML>";

    /**
     * Default Constructor.
     */
    public ClassVariablesDialog() {
        super();
        // Starts with room for 100 entries; the map still grows past that.
        _filterDataCache = new HashMap(100);
    }

    protected String createSummaryActionName() {
        return "makeFilterClassTable";
    }

    /**
     * Here is where all of the UI for the dialog is set up constructed
     * 
     * @throws ApplicationException
     * @throws PlatformException
     */
    public void _layoutWidgets() throws ApplicationException, PlatformException {
        setTitle(RB.getString("titles.class.filter.txt"));
        helpFileName = "ClassFilter";
        super._layoutWidgets();
    }

    protected void handleException() {
        ExceptionHandler.handle(RB.getString("messages.filter.classvariable.txt"), RB.getString("titles.filter.classvariable.txt"), this);
    }

    /**
     * Requests the filter information for class variables from the backend, parses it and prepares the arguments used to
     * build the summary table.
     * 
     * @throws Throwable
     */
    protected void getFilterInfo() throws Throwable {

        _isSummaryTableNeedsRefresh = false;
        // Get FILTER_INFO
        String xml = _workspace.doRequest(_nodeid, "getFilterInfo", FILTER_INFO_ARGS);

        parseXMLGetFilterInfo(xml);

        // Builds the arguments for making the summary table from the summary table name held after
        // parsing.
        _summaryTableArgs = MessageFormat.format(MAKE_SUMMARY_TABLE_ARGS, _summaryTable);

    }

    /**
     * Method plotSelectedVariable.
     * 
     * @throws Throwable
     */
    protected void plotSelectedVariable() throws Throwable {
        // Only the first selected variable is plotted; with nothing selected the method returns
        // and leaves the chart as it is.
        String[] vars = _variablesComponent.getSelectedVariables();
        if (vars.length < 1) {
            return;
        }
        final String var = vars[0];

        // The wait cursor covers a possible SQL load, and the finally block restores the default
        // cursor even when loading throws.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            _model = getSgDataModelForVariable(var);
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }

        if (_model == null)
            return;

        // The chart and its prompt label are built once; later calls only swap the data source, so
        // the label is not added twice.
        if (_histogram == null) {
            _histogram = new BarComponent();
            // Set the data
            _histogram.setDataSource(_model);
            _histogram.setRole("Count", RoleInterface.ROLE_RESPONSE);
            // Draw the plot
            _histogram.create(null);
            disablePlotPopupMenuItems(_histogram);
            // Enable Selection of Bars
            _histogram.setActionMode(6);
            String Bar = MessageFormat.format(FILTER_BAR_SELECTION_STRING, RB.getString("messages.filter.barselection.txt") );
            JLabel messagePlotLabel = new JLabel(Bar);
            messagePlotLabel.setHorizontalAlignment(SwingConstants.CENTER);
            messagePlotLabel.setHorizontalTextPosition(SwingConstants.CENTER);
            messagePlotLabel.setFont(new Font(Bar , Font.BOLD , 12 ));
            messagePlotLabel.setPreferredSize(new Dimension(200,25));

            _histogramPanel.add(messagePlotLabel, BorderLayout.NORTH);
            _histogramPanel.add(_histogram, BorderLayout.CENTER);
        } else {
            _histogram.setDataSource(_model);
        }

        // Shows at most 10 bars at a time, whether the chart is new or reused.
        BarChart barChart = ((BarComponent) _histogram).getChart();
        if (barChart != null)
            barChart.setNumberDisplayBars(10);
        // The X role uses the variable name, which is the name given to column 0 of the model.
        _histogram.setRole(var, RoleInterface.ROLE_X);

        // Copies column 3 into the bar selection: "Y" selects the bar, null leaves it untouched,
        // and any other value deselects it. For FILTER values Y, N and null, bar 0 is selected,
        // bar 1 is cleared and bar 2 keeps its state.
        int rowCount = _model.getNumObs();
        for (int i = 0; i < rowCount; i++) {
            String filterValue = (String) _model.getValue(3, i);
            if (filterValue == null) {
                continue;
            } else if (filterValue.equals("Y")) {
                _histogram.getFilter().setSelected(i, true);
            } else {
                _histogram.getFilter().setSelected(i, false);
            }
        }

        // add obs selection listener
        ObsPropertyModel selectionModel = _model.getObsPropertyModel("Obs Selection");
        // The listener is registered only for a model seen for the first time. It later writes Y
        // or N into column 3 of the model cached under var, the variable captured at registration.
        if (_listenedModels.add(_model))
        selectionModel.addObsPropertyListener(new ObsPropertyListener() {
            public void obsPropertyChanged(ObsPropertyEvent evt) {
                // event triggered on obs selection change
                SGDataFilter filter = (SGDataFilter) _histogram.getFilter();
                SgDataModel model = (SgDataModel) _dataCache.get(var);

                int numObs = model.getNumObs();

                for (int i = 0; i < numObs; i++) {
                    if (filter.isSelected(i)) {
                        model.setValue(3, i, "Y");
                    } else {
                        model.setValue(3, i, "N");
                    }
                }
            }
        });

        // Revalidating both containers lets a newly added chart and label appear at once.
        _jsp.revalidate();
        _jsp.repaint();
        mainPanel.revalidate();
        mainPanel.repaint();

    }

    /**
     * This method creates SgDataModel from SQL DB based on the variable passed to this method and puts it into _dataCache
     * 
     * @param var
     * @throws Throwable
     */
    protected SgDataModel getSgDataModelForVariable(String var) throws Throwable {
        // A cached model is returned as is, so FILTER edits made through the chart survive
        // switching variables.
        if (_dataCache.containsKey(var))
            return (SgDataModel) _dataCache.get(var);

        // The variable name goes inside double quotes in the WHERE clause of the query.
        String query = MessageFormat.format(DATA_QUERY, _summaryTable, var);

        ResultSet rs = null;
        List list = new ArrayList();
        // Runs the query on the database connection of the active project's workspace.
        rs = SQL.executeQuery(Main.getActiveProject().getSASWorkspace().getDBConnection(), query);

        SgDataModel model = new SgDataModel();
        // Column 0 holds VALUE under the variable's own name, columns 1 and 2 hold COUNT and
        // PERCENT, and columns 3 and 4 hold FILTER and IS_FILTERED; the type strings are used as
        // written.
        model.addVars(0, 1, "Charater Variable");
        model.setVarName(0, var);
        model.addVars(1, 1, "Numeric Variable");
        model.setVarName(1, "COUNT");
        model.addVars(2, 1, "Numeric Variable");
        model.setVarName(2, "PERCENT");
        // need to add an additional column for CREATED filter columnn
        model.addVars(3, 1, "Charater Variable");
        model.setVarName(3, "FILTER");
        model.addVars(4, 1, "Charater Variable");
        model.setVarName(4, "IS_FILTERED");

        try {
            while (rs.next()) {
                Object[] row = new Object[CHAT_COLUMN_COUNT];
                try {
                    // A NumberFormatException while reading VALUE leaves an empty string for that
                    // level.
                    row[0] = (String) rs.getObject("VALUE");
                } catch (NumberFormatException nfe) {
                    row[0] = "";
                }
                // COUNT and PERCENT are cast to Double, so a column of any other type throws
                // ClassCastException.
                row[1] = (Double) rs.getObject("COUNT");
                row[2] = (Double) rs.getObject("PERCENT");
                row[3] = (String) rs.getObject("FILTER");
                // IS_FILTERED starts as "N" for every row.
                row[4] = "N";
                list.add(row);
            }
        } finally {
            // Errors from close are ignored, so an exception from the query loop is the one that
            // propagates.
            if (rs != null)
                try {
                    rs.close();
                } catch (Throwable t2) {
                }
        }

        int rows = list.size();
        Object[][] data = (Object[][]) list.toArray(new Object[rows][CHAT_COLUMN_COUNT]);
        for (int i = 0; i < rows; i++) {
            // Adds one observation per result row, in query order.
            model.addObs(i, 1);
            int cols = data[i].length;
            for (int j = 0; j < cols; j++) {
                Object dataValue = data[i][j];
                // Null values are skipped, so such cells keep whatever default the model gives
                // them.
                if (dataValue != null)
                    model.setValue(j, i, dataValue);
            }
        }

        // Caching here means the SQL query runs only once per variable until term.
        _dataCache.put(var, model);
        return model;

    }

    /**
     * For creating the User Project Cache file we need to update the Summary Table (database) entries which must be done before we write the file.
     * 
     * @throws ApplicationException
     * @throws PlatformException
     */
    protected void saveFilterEditorData() throws ApplicationException, PlatformException {
        // The update goes out only for a training table whose summary exists.
        if (_isTrainingTable && _summaryExists) {
            // call updateClassFilters only when class variable filters are applied
            String xmlUPDATE = getFilterUpdateXML();
            // An empty string means no variable has been applied, so no request is sent.
            if (!xmlUPDATE.equals("")) {
                _workspace.doRequest(_nodeid, "updateClassFilters", xmlUPDATE);
            }
        }
        // The inherited save runs after the database update, matching the order the cache file
        // needs.
        super.saveFilterEditorData();
    }

    /**
     * This method constructs the xml parameter that has to be passed to updateClassFilters method
     * 
     * Ex: <root><Filters><Variable name="X10a"><Level value="1" filter="T"/><Level value="6" filter="T"/></Variable></Filters></root>
     */
    private String getFilterUpdateXML() {
        // Fragments are joined in HashMap iteration order, which has no fixed order.
        Set set = _filterDataCache.keySet();
        Iterator iterator = set.iterator();
        String variable = "";
        String filters = "";
        while (iterator.hasNext()) {
            String varName = (String) iterator.next();
            String varStr = (String) _filterDataCache.get(varName);
            variable = variable.concat(varStr);
        }

        // When the map has no entries or only empty ones, "" is returned and no root is built.
        if (!variable.equals("")) {
            filters = MessageFormat.format(FILTER, variable).toString();
        }

        return filters;
    }

    /**
     * When the user clicks ClearAll button on the filter dialog this method is called to clear out all of the filter
     * selections of the selected variable and reset its filter method
     */
    protected void clearFilter() {
        String message = RB.getString("message.filter.clearall.classvar.txt");
        String title = RB.getString("titles.filter.clearall.classvar.txt");

        // Any answer other than Yes, including closing the dialog, leaves the filters unchanged.
        if (JOptionPane.showConfirmDialog(this, message, title, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        // clear out the data model rows
        String originalVarName = (String) _variablesComponent.getSelectedMetadata()[0].get("NAME");
        originalVarName = originalVarName.trim();

        SgDataModel model = null;
        try {
            // If the model cannot be loaded, the clear stops without a message.
            model = getSgDataModelForVariable(originalVarName);
        } catch (Throwable e) {
            return;
        }

        int rowCount = model.getNumObs();
        for (int i = 0; i < rowCount; i++) {
            String filterValue = (String) _model.getValue(3, i);
            if (filterValue == null) {
                continue;
            } else {
                // Deselects each bar whose FILTER value in the plotted model is not null.
                _histogram.getFilter().setSelected(i, false);
            }
        }

        // Passing true makes the apply set the filter method to DEFAULT.
        applyFilter(true);

    }

    /**
     * When the user clicks OK button on the filter dialog method is called to update filter entries in the database
     */
    protected void applyFilter() {
        applyFilter(false);
    }

    /**
     * Builds one Variable fragment from the FILTER column of the selected variable's model and
     * stores it in the map. It then sets CALCMETHOD to DEFAULT for a clear-all, otherwise to
     * MANUAL.
     */
    protected void applyFilter(boolean isClearAll) {
        String variable = "";

        String originalVarName = (String) _variablesComponent.getSelectedMetadata()[0].get("NAME");
        originalVarName = originalVarName.trim();

        SgDataModel model = null;
        try {
            // A load failure is reported and nothing is stored or changed.
            model = getSgDataModelForVariable(originalVarName);
        } catch (Throwable e) {
            ExceptionHandler.handle(e);
            return;
        }

        int rowCount = model.getNumObs();

        String level = "";
        for (int i = 0; i < rowCount; i++) {
            String filterValue = (String) model.getValue(3, i);
            String isFiltered = (String) model.getValue(4, i);
            String value = (String) model.getValue(0, i);
            // String.valueOf turns a null level into "null" before normalizing. A null filter
            // value is formatted as "null" as well.
            level = level.concat(MessageFormat.format(FILTER_LEVEL, XML.normalize(String.valueOf(value)), filterValue).toString());
        }

        // A model with no rows leaves the fragment empty, and that empty string still replaces any
        // earlier entry.
        if (!level.equals("")) {
            variable = variable.concat(MessageFormat.format(FILTER_VARIABLE, originalVarName, level).toString());
        }

        _filterDataCache.remove(originalVarName);
        _filterDataCache.put(originalVarName, variable);

        String attributeFilterMethodName = "CALCMETHOD";
        // The row index is read before the update so the CALCMETHOD cell can be set in the same
        // table row.
        _selectedRowIndex = _variablesComponent.getSelectedRow();
        try {
            int methodColIndex = _variablesComponent.indexOfColumnName(attributeFilterMethodName);
            // The attribute in the variables model and the visible table cell are set together, so
            // they keep the same value.
            if (isClearAll) {
                _variablesModel.setAttribute(attributeFilterMethodName, "DEFAULT", originalVarName);
                _variablesComponent.setValueAt("DEFAULT", _selectedRowIndex, methodColIndex);
            } else {
                _variablesModel.setAttribute(attributeFilterMethodName, "MANUAL", originalVarName);
                _variablesComponent.setValueAt("MANUAL", _selectedRowIndex, methodColIndex);
            }

        } catch (Throwable t) {
            ExceptionHandler.handle(t);
            return;
        }

    }

    /**
     * Method to terminate this component and call term() on its parent.
     */
    public void term() {
        // The map is cleared and then set to null, so it cannot be used after term.
        if (_filterDataCache != null)
            _filterDataCache.clear();
        _filterDataCache = null;

        // The chart is disposed and its reference cleared, so no later term call touches it.
        if (_histogram != null) {
            _histogram.dispose();
            _histogram = null;
        }

        // Detaches every cached model from the chart library before the inherited term runs.
        Collection col = _dataCache.values();
        Iterator iter = col.iterator();
        while (iter.hasNext()) {
            SgDataModel dataModel = (SgDataModel) iter.next();
            SILKUtilities.detachFromDataModel(dataModel);
        }
        super.term();
    }

}
