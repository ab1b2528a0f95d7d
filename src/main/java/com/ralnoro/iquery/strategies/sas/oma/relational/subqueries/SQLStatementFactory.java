package com.ralnoro.iquery.strategies.sas.oma.relational.subqueries;

import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.strategies.sas.oma.relational.DataSelectionProcessorAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLComponentAbstract;

import java.util.List;

/**
 * Adds the fixed statements of the generated code to a list of pieces: the start and end of a
 * PROC SQL step and of a statement in it, CREATE TABLE/VIEW ... AS, DROP TABLE/VIEW, PROC DELETE,
 * the renaming of a data set with PROC DATASETS, new lines and given text. Each is a piece whose
 * text is fixed when it is added.
 */
public class SQLStatementFactory
{
    private SQLStatementFactory()
    {
    }

    /** A piece of fixed text. */
    private static final class TextStatement extends SQLComponentAbstract
    {
        private final String _text;

        TextStatement(CharSequence text)
        {
            _text = (text == null) ? "" : text.toString();
        }

        public void prepareSQL() throws GenerationException
        {
        }

        public String writeSQL()
        {
            return _text;
        }

        public String toString()
        {
            return _text;
        }
    }

    /**
     * The options of the PROC SQL statement of the query: none, in PROC SQL and in TS SQL alike
     * (the statements in the step carry what the query needs).
     */
    public static String getProcSqlOptions(boolean isTSSQL, DataSelection dataSelection)
    {
        return "";
    }

    public static void addText(List<SQLComponentAbstract> code, CharSequence text)
    {
        code.add(new TextStatement(text));
    }

    public static void addNewLine(List<SQLComponentAbstract> code)
    {
        addText(code, "\n");
    }

    /**
     * PROC SQL with its options. allowTsSql says whether the step may run where the processor
     * writes TS SQL; the statement that starts the step is the same either way.
     */
    public static void addStartProcSql(List<SQLComponentAbstract> code, DataSelectionProcessorAbstract dsProcessor,
                                       boolean allowTsSql, String options)
    {
        StringBuffer sql = new StringBuffer("PROC SQL");
        if (options != null && options.trim().length() > 0)
            sql.append(' ').append(options.trim());
        sql.append(";\n");
        addText(code, sql);
    }

    public static void addEndProcSql(List<SQLComponentAbstract> code, DataSelectionProcessorAbstract dsProcessor)
    {
        addText(code, "quit;\n");
    }

    /** The start of a statement in PROC SQL (the statement's own text follows). */
    public static void addStartSqlStatement(List<SQLComponentAbstract> code, DataSelectionProcessorAbstract dsProcessor)
    {
        addText(code, "");
    }

    /** The end of a statement in PROC SQL. */
    public static void addEndSqlStatement(List<SQLComponentAbstract> code, DataSelectionProcessorAbstract dsProcessor)
    {
        addText(code, ";\n");
    }

    public static void addCreateTableAs(List<SQLComponentAbstract> code, DataSelectionProcessorAbstract dsProcessor, String tableName)
    {
        addCreateAs(code, dsProcessor, tableName, false);
    }

    public static void addCreateViewAs(List<SQLComponentAbstract> code, DataSelectionProcessorAbstract dsProcessor, String viewName)
    {
        addCreateAs(code, dsProcessor, viewName, true);
    }

    /** CREATE VIEW name AS or CREATE TABLE name AS (the query follows). */
    public static void addCreateAs(List<SQLComponentAbstract> code, DataSelectionProcessorAbstract dsProcessor,
                                   String name, boolean isView)
    {
        addText(code, (isView ? "create view " : "create table ") + name + " as\n");
    }

    public static void addDropTableByName(List<SQLComponentAbstract> code, DataSelectionProcessorAbstract dsProcessor, String tableName)
    {
        addDropTableOrViewByName(code, dsProcessor, tableName, false);
    }

    public static void addDropViewByName(List<SQLComponentAbstract> code, DataSelectionProcessorAbstract dsProcessor, String viewName)
    {
        addDropTableOrViewByName(code, dsProcessor, viewName, true);
    }

    public static void addDropTableOrViewByName(List<SQLComponentAbstract> code, DataSelectionProcessorAbstract dsProcessor,
                                                String name, boolean isView)
    {
        addText(code, (isView ? "drop view " : "drop table ") + name + ";\n");
    }

    /**
     * Drops the temporary tables (or views) that the processor recorded for the subqueries of the
     * data selection, once its own table is made from them; where its own is a view, which still
     * reads them, nothing is dropped.
     */
    public static void addDropTableStatement(List<SQLComponentAbstract> code, DataSelectionProcessorAbstract dsProcessor,
                                             DataSelection dataSelection)
    {
        if (dsProcessor.getTempTableIsView(dataSelection))
            return;
        for (DataSelection child : RelationalDataSelectionProcessor.getChildQueries(dataSelection))
        {
            String name = dsProcessor.getTempTableName(child);
            if (name != null)
                addDropTableOrViewByName(code, dsProcessor, name, dsProcessor.getTempTableIsView(child));
        }
    }

    /** PROC DELETE of a data set (outside PROC SQL). */
    public static void addProcDeleteDataByName(List<SQLComponentAbstract> code, DataSelectionProcessorAbstract dsProcessor, String name)
    {
        addText(code, "proc delete data=" + name + ";\nrun;\n");
    }

    /**
     * Renames the data set oldName (library.member, WORK where no library is given) to the member
     * of newName in the same library, with PROC DATASETS (outside PROC SQL).
     */
    public static void addProcDataSetsRename(List<SQLComponentAbstract> code, String oldName, String newName)
    {
        int dot = oldName.lastIndexOf('.');
        String library = (dot < 0) ? "WORK" : oldName.substring(0, dot);
        String oldMember = oldName.substring(dot + 1);
        String newMember = newName.substring(newName.lastIndexOf('.') + 1);
        addText(code, "proc datasets lib=" + library + " nolist;\n  change " + oldMember + "=" + newMember + ";\nquit;\n");
    }
}
