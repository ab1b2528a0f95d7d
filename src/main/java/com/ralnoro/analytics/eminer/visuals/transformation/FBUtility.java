package com.ralnoro.analytics.eminer.visuals.transformation;

import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.util.SQL;
import com.ralnoro.analytics.eminer.visuals.variables.VariablesComponent;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.util.XML;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ListSelectionModel;

/**
 * @exclude
 * 
 * 
 */
public final class FBUtility {
    /**
     * SQL query to check if the Variable name is already present in the table.
     */
    private final static String ORIGINAL_VARIABLE_NAMES_STRING = "SELECT NAME FROM {0} WHERE NAME=\"{1}\"";

    /**
     * SQL query to obtain all the column names from the table.
     */
    private final static String ORIGINAL_VARIABLE_NAMES_VECTOR_STRING = "SELECT NAME FROM {0}";

    /**
     * Name of the table that stores metadata information of the columns.
     */
    private static String _variablesTable;

    /** @exclude */
    static final Pattern SAS_VARNAME_PATTERN = Pattern
            .compile("([A-Za-z]|_)([A-Za-z]|[0-9]|_){0,31}");

    /**
     * SQL query to obtain the name of the name of the column that plays the role of TARGET.
     * 
     */
    private final static String ORIGINAL_VARIABLE_GROUP_VARS_STRING = "SELECT NAME FROM {0} WHERE ROLE=\"{1}\"";

    /**
     * SQL query to join the table that stores metadata information for the columns with the table
     * that stores metadata information of the newly defined variables.
     */
    public final static String SQL_JOIN_ORIGINAL_NEW_VARIABLE_TABLES_STRING = "proc sql ; create table WORK.{0} AS SELECT * FROM {1} OUTER UNION "
            + "CORRESPONDING SELECT NAME, TYPE, LENGTH, FORMAT, LEVEL, LABEL, "
            + "ROLE, REPORT FROM {2} ;quit;\n";

    /**
     * SAS code to delete the table.
     */
    public final static String SQL_DELETE_ORIGINAL_NEW_VARIABLE_TABLE_STRING = "proc datasets lib=WORK nolist; delete {0};run;quit;\n";

    /**
     * SAS code to delete the view.
     */
    public final static String SQL_DELETE_ORIGINAL_NEW_VARIABLE_VIEW_STRING = "proc datasets lib=WORK nolist; delete {0} /mt=VIEW;run;quit;\n";

    /**
     * Constructor.
     */
    private FBUtility() {
    }

    /**
     * This method creates a view out of the appending the two table together
     * 
     * @param variableSet
     *            The name of one of the table.
     * @param formulaTableName
     *            The name of the other table.
     * 
     * @return The view created after joining the two tables.
     * 
     * @throws ValidationException
     *             The exception which is thrown in case of any validation errors.
     * @throws PlatformException
     *             The exception which is thrown in case of any error on the platform.
     */
    public static String createViewOfVariables(String variableSet, String formulaTableName)
            throws ValidationException, PlatformException {
        // Both table names must be non-empty, because both are placed straight into the PROC SQL
        // text. A null or empty name is rejected before any SAS code is submitted.
        if (variableSet == null || formulaTableName == null || variableSet.equals("")
                || formulaTableName.equals("")) {
            throw new ValidationException(RB.getString("messages.expressionbuilder.jointables.txt"));
        }

        MiningWorkspace workspace = WorkspaceAction.getWorkspace();
        // The node id becomes the prefix of the result name. For a node id of Trans, the output is
        // WORK.Trans_METADATA_JOIN.
        String nodeid = NodeAction.node;

        /* Create the generic SAS Action Statement */
        String joinedViewName = nodeid + "_METADATA_JOIN";
        // {0} is the output name, {1} the first table and {2} the second. OUTER UNION
        // CORRESPONDING stacks the rows and matches columns by name. The second table contributes
        // only the eight listed columns. The template has no single quotes; adding any would
        // change how MessageFormat reads it.
        String query = MessageFormat.format(SQL_JOIN_ORIGINAL_NEW_VARIABLE_TABLES_STRING,
                joinedViewName, variableSet, formulaTableName);

        // The code runs in the active project's SAS workspace, not in the workspace fetched above.
        Main.getActiveProject().getSASWorkspace().submit(query);

        // Despite the method name, the SQL creates a table, not a view. Delete it with
        // deleteViewOfVariables(name, false). The name is returned without the WORK prefix, which
        // fits that method's lib=WORK.
        return joinedViewName;
    }

    /**
     * This method delete the view that it takes as argument.
     * 
     * @param viewName
     *            The view that is to deleted.
     * @param isView
     *            This variable is to be set to true to delete the view;
     * 
     * @throws ValidationException
     *             Exception thrown if the validation of the fails.
     * @throws PlatformException
     *             Exception thrown if a platform exception.
     */
    public static void deleteViewOfVariables(String viewName, boolean isView)
            throws ValidationException, PlatformException {
        // A null or empty name is rejected before any PROC DATASETS code is built.
        if (viewName == null || viewName.equals("")) {
            throw new ValidationException(RB.getString("messages.expressionbuilder.jointables.delete.txt"));
        }

        String query = null;
        // PROC DATASETS deletes only data members unless told otherwise, so a view needs mt=VIEW.
        if (isView) {
            query = MessageFormat.format(SQL_DELETE_ORIGINAL_NEW_VARIABLE_VIEW_STRING, viewName);
        } else {
            query = MessageFormat.format(SQL_DELETE_ORIGINAL_NEW_VARIABLE_TABLE_STRING, viewName);
        }

        Main.getActiveProject().getSASWorkspace().submit(query);
    }

    /**
     * This method check that the variable name conforms to the SAS naming convention for variables.
     * 
     * @param varName
     *            The variable name which is to be checked for the validation.
     * 
     * @return True if the variable name starts with a alphabet or underscore and has no more than
     *         32 characters, otherwise false.
     */
    public static boolean validateSASVarname(String varName) {
        // A null name counts as invalid instead of reaching the matcher.
        if (varName == null) {
            return false;
        }

        // matches() tests the whole string. It needs a letter or underscore first, then at most 31
        // letters, digits or underscores, so 1 to 32 characters. "_x1" passes; "1x", "" and a
        // 33-character name fail.
        Matcher m = SAS_VARNAME_PATTERN.matcher(varName);
        return m.matches();
    }

    /**
     * Placeholder for generating a valid variable name; currently always returns null.
     * 
     * @param varName
     *            The variable name.
     * 
     * @return Always null.
     */
    private static String generateValidSASVariable(String varName) {
        String validSASVariable = null;

        return validSASVariable;
    }

    /**
     * Returns a VariablesComponent containing all the variables along with their metadata information.
     * 
     * @return A VariablesComponent containing all the variables along with their metadata information.
     * 
     */
    public static VariablesComponent getVariableTable() throws ApplicationException,
            PlatformException {
        // The variables come from the node currently set in NodeAction.
        MiningWorkspace workspace = WorkspaceAction.getWorkspace();
        String nodeid = NodeAction.node;
        VariablesModel columnMetadataModel = workspace.getVariables(nodeid);
        VariablesComponent editor = new VariablesComponent(columnMetadataModel);
        // The component is read-only with single selection, so the user picks one existing
        // variable and never edits the metadata here.
        editor.setReadOnly(true);
        editor.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        return editor;
    }

    /**
     * This method check if the variablename is present in the variable table or not.
     * 
     * @param newVariableName
     *            The variable name.
     * @param varTableName
     *            The variable table name.
     * 
     * @throws SQLException
     *             Thrown if a SQLException is thrown.
     * @throws PlatformException
     *             Thrown if a PlatformException is thrown.
     * @throws ValidationException
     *             Thrown if any validaton error.
     */
    public static void checkVariableNameIsPresent(String newVariableName, String varTableName)
            throws SQLException, PlatformException, ValidationException {
        // The method returns normally when no row has this name and throws ValidationException on
        // the first match. The result set is closed in finally, even when that exception is
        // thrown.
        ResultSet rs = null;

        try {
            // Double quotes in the new name are doubled so it stays one double-quoted literal in
            // the WHERE clause. For example, a"b becomes a""b.
            String query = MessageFormat.format(ORIGINAL_VARIABLE_NAMES_STRING, varTableName,
                    escapeStringLiteral(newVariableName));

            rs = SQL.executeQuery(Main.getActiveProject().getSASWorkspace().getDBConnection(),
                    query);

            // Check if the new variable name is already present in the variable table
            if (rs.next()) {
                throw new ValidationException(RB
                        .getString("message.addEdittransformationDialog.error3.txt"));
            }
        } finally {
            // rs is still null if the query itself failed.
            if (rs != null) {
                rs.close();
            }
        }
    }

    /**
     * Doubles the double quotes in a value that is placed inside a double-quoted SQL string.
     * 
     * @param value
     *            The value.
     * 
     * @return The value with each double quote doubled.
     */
    private static String escapeStringLiteral(String value) {
        // null passes through; MessageFormat then writes it as the text null.
        if (value == null) {
            return null;
        }
        return value.replace("\"", "\"\"");
    }

    /**
     * This method sets the variable table name.
     * 
     * @param variablesTable
     *            Name of the variable table.
     */
    public static void setVariableTableName(String variablesTable) {
        // This static value is shared by every caller. getGroupVarName and getVariableNames read
        // it, so it must be set before they are called.
        _variablesTable = variablesTable;
    }

    /**
     * Obtain the name of the column which is supposed to play the role of the TARGET.
     * 
     * @return The name of the column which is supposed to play the role of the TARGET.
     * @throws SQLException
     *             If there occurs any SQLExecption.
     * @throws PlatformException
     *             If there occurs any platform error.
     */
    public static String getGroupVarName() throws SQLException, PlatformException {
        ResultSet rs = null;
        String group_varName = null;

        try {
            // Only rows whose ROLE is exactly TARGET are returned.
            String query = MessageFormat.format(ORIGINAL_VARIABLE_GROUP_VARS_STRING,
                    _variablesTable, "TARGET");

            rs = SQL.executeQuery(Main.getActiveProject().getSASWorkspace().getDBConnection(),
                    query);

            // Obtain the name of the column which plays the role of TARGET.
            if (rs.next()) {
                // Only the first TARGET row is used; the method returns null when there is none.
                group_varName = rs.getString("NAME");
            }
        } finally {
            if (rs != null) {
                rs.close();
            }
        }

        return group_varName;
    }

    /**
     * The result is null until setVariableTableName has been called.
     */
    public static String getVariableTableName() {
        return _variablesTable;
    }

    /**
     * This method validates the sas expression on the Server side.
     * 
     * @param formula
     *            sas expression formula.
     * @param variableName
     *            variable name.
     * @param type
     *            variable type.
     * @param length
     *            variable lenght.
     * @param format
     *            variable format.
     * 
     * @throws MiningServerException
     *             Thrown if there is a any error due to the server communication.
     * @throws ApplicationException
     *             Thrown if there is a any error is thrown at the application level.
     * @throws SQLException
     *             Thrown if there is a SQLException.
     * @throws PlatformException
     *             Thrown if there is a any error is thrown.
     * @throws ValidationException
     *             Thrown if any validation error.
     */
    public static void expressionServerValidation(String formula, String variableName, String type,
            String length, String format) throws MiningServerException, ApplicationException,
            SQLException, PlatformException, ValidationException {
        MiningWorkspace workspace = WorkspaceAction.getWorkspace();
        String nodeid = NodeAction.node;
        // The request is a single Info element whose attributes are expression, name, format, type
        // and length.
        StringBuffer buf = new StringBuffer();

        buf.append("<Info ");
        buf.append("expression=\"");
        // Only the expression is passed through XML.normalize.
        buf.append(XML.normalize(formula));
        buf.append("\"");
        buf.append(" name=\"");
        buf.append(variableName);
        buf.append("\"");
        buf.append(" format=\"");
        buf.append(format);
        buf.append("\"");
        buf.append(" type=\"");
        buf.append(type);
        buf.append("\"");
        buf.append(" length=\"");
        buf.append(length);
        buf.append("\"");
        buf.append(" />");
        // The request is sent as a validate action for the current node.
        workspace.doRequest(nodeid, "validate", buf.toString());
    }

    /**
     * This method validates the sas expression on the Server side.
     * 
     * @param formula
     *            The sas expression formula.
     * @param properties
     *            The Map having the properties and it's values.
     * 
     * @throws ApplicationException
     *             Thrown if there is a any error is thrown at the application level.
     * @throws SQLException
     *             Thrown if there is a SQLException.
     * @throws PlatformException
     *             Thrown if there is a any error is thrown.
     * @throws ValidationException
     *             Thrown if any validation error.
     */
    public static void expressionServerValidation(String formula, Map properties)
            throws ApplicationException, SQLException, PlatformException, ValidationException {
        MiningWorkspace workspace = WorkspaceAction.getWorkspace();
        String nodeid = NodeAction.node;
        StringBuffer buf = new StringBuffer();

        buf.append("<Info ");
        buf.append("expression=\"");
        buf.append(XML.normalize(formula));
        buf.append("\"");
        buf.append(" name=\"");
        // The map must hold Name, Format, Type and Length with non-null values. A missing key
        // fails here with a NullPointerException, and no request is sent.
        buf.append(properties.get("Name").toString());
        buf.append("\"");
        buf.append(" format=\"");
        buf.append(properties.get("Format").toString());
        buf.append("\"");
        buf.append(" type=\"");
        buf.append(properties.get("Type").toString());
        buf.append("\"");
        buf.append(" length=\"");
        buf.append(properties.get("Length").toString());
        buf.append("\"");
        buf.append(" />");
        workspace.doRequest(nodeid, "validate", buf.toString());
    }

    /**
     * This method validates the sas expression on the client side.
     * 
     * @param expressionText
     *            The sas expression text to be validated.
     * 
     * @throws ValidationException
     *             Thrown if any validation error is encountered.
     * @throws ParseException
     *             Thrown if any parsing exception is encountered.
     */
    public static void expressionClientValidation(String expressionText) throws ValidationException,
            ParseException {
        // Validation only parses the text. The method returns normally when the expression parses.
        SASExpressionParser.parse(expressionText);
    }

    /**
     * Returns one trimmed name per row of the variables table. An empty table gives an empty
     * Vector, never null.
     */
    public static Vector getVariableNames() throws SQLException, PlatformException {
        Vector variablesNamesVec = new Vector();
        String variableName = null;
        ResultSet rs = null;
        try {
            String query = MessageFormat.format(ORIGINAL_VARIABLE_NAMES_VECTOR_STRING,
                    _variablesTable);

            rs = SQL.executeQuery(Main.getActiveProject().getSASWorkspace().getDBConnection(),
                    query);

            // Obtain the original variable names.
            while (rs.next()) {
                // trim drops the blanks a fixed-length character column can carry, so the stored
                // entry is the bare name.
                variableName = rs.getString("NAME").trim().toString();
                variablesNamesVec.add(variableName);
            }
        } finally {
            if (rs != null) {
                rs.close();
            }
        }

        return variablesNamesVec;
    }
}
