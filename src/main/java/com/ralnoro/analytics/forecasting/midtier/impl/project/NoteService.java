/*
 * Reads and writes per-series notes kept in units_notes data sets, one row per combination of
 * by-variable values and dependent variable name. getUnitNotesMap runs a caller-supplied query and
 * turns each row into a map entry keyed by the by values plus _NAME_. setNote generates and
 * submits DATA step code that inserts, replaces or deletes one note, and createNotesStructure
 * generates empty, indexed units_notes data sets for the top, by and leaf levels. Every public
 * method first calls assertProject(request, true). setNote stores each line break as a literal
 * backslash-n pair and getUnitNotesMap turns it back, so the two must keep the same encoding.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.project;

import com.ralnoro.analytics.forecasting.client.api.KeyUtil;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.easysql.SQLResults;
import com.ralnoro.analytics.timeseries.easysql.SQLResultsHandler;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class NoteService extends MidtierService {

    private static Logger logger = Logger.getLogger(NoteService.class);

    public NoteService(MidtierContext midtier) {
        super(midtier);
    }

    /**
     * Returns notes keyed by KeyUtil.formKey over the row's by values followed by its trimmed
     * _NAME_. byVariableTypes must have at least as many entries as byVariableNames, since both
     * are read with the same index. When two rows form the same key, the later row's note replaces
     * the earlier one, and the TreeMap keeps keys sorted.
     */
    public TreeMap<String, String> getUnitNotesMap(final MidtierRequestContext request, final String[] byVariableNames, final int[] byVariableTypes, String query) {
        assertProject(request, true);
        SQLResultsHandler<TreeMap<String, String>> myHandler = new SQLResultsHandler<TreeMap<String, String>>() {
            @Override
            public TreeMap<String, String> process(ResultSet rs) throws SQLException {
                TreeMap<String, String> treeMap = new TreeMap<String, String>();
                // One slot per by variable plus a final slot for the dependent variable name; with
                // null or empty byVariableNames the key has only the _NAME_ part.
                int nValues = 1;
                if (byVariableNames != null)
                    nValues += byVariableNames.length;
                // The array is reused for every row, but each row overwrites all of its slots
                // before the key is formed, so no value carries over from the previous row.
                String[] byValues = new String[nValues];
                while (rs.next()) {
                    if (byVariableNames != null && byVariableNames.length > 0) {
                        for (int i = 0; i < byVariableNames.length; i++)
                            byValues[i] = KeyUtil.getByVariableValueAsStringFromResultSet(rs, -1, byVariableNames[i], byVariableTypes[i]);
                    }
                    String depVariableValue = rs.getString("_NAME_");
                    // A null _NAME_ becomes an empty string so the key still has the expected
                    // number of parts.
                    byValues[nValues - 1] = depVariableValue != null ? depVariableValue.trim() : "";
                    String note = rs.getString("note").trim();
                    if (logger.isDebugEnabled()) {
                        logger.debug("note before replacing \\n");
                        logger.debug(note);
                    }
                    // Undoes setNote's encoding: the regex matches a backslash followed by n, so
                    // stored text a\nb (backslash and n as two characters) comes back as a, a line
                    // break, then b.
                    note = note.replaceAll("\\\\n", "\n");
                    if (logger.isDebugEnabled()) {
                        logger.debug("note after replacing \\n");
                        logger.debug(note);
                    }
                    treeMap.put(KeyUtil.formKey(byValues), note);
                }
                return treeMap;
            }
        };
        // The query text comes from the caller and must return the by-variable columns, _NAME_ and
        // note, because the handler reads them by name for each row.
        SQLResults<TreeMap<String, String>> results = midtier.services.query.submitQuery(request, query, myHandler, false);
        return results.data;
    }

    /**
     * Submits one program of three steps: a one-row work.units_notes holding the new values, a
     * sort of the library's units_notes by the by variables and _name_, and a merge in which the
     * new row replaces any row with the same key. A null or blank note ends with the matching row
     * deleted rather than stored.
     */
    public void setNote(MidtierRequestContext request, String note, String indexName, String indexKeyPart, String dependentVariableName, String libName, ByVariableValue[] byVariableValues) {
        assertProject(request, true);
        StringBuffer sb = new StringBuffer();
        // Collects the by-variable names, each followed by a space, so both BY statements below
        // can reuse the same list ahead of _name_.
        StringBuffer by = new StringBuffer();
        sb.append("data work.units_notes;\n");
        for (int i = 0; i < byVariableValues.length; i++) {
            ByVariable byVariable = byVariableValues[i].getByVariable();
            String name = byVariable.getSystemName();
            int type = byVariable.getType();
            String value = byVariableValues[i].getValue();
            by.append(name).append(" ");
            sb.append(name).append("=");
            // Type 0 values become quoted literals with each single quote doubled, so O'Neil is
            // written as 'O''Neil'; values of other types are written bare.
            if (type == 0) {
                value = value.replaceAll("'", "''");
                sb.append("'").append(value).append("';\n");
            } else
                sb.append(value).append(";\n");
        }
        // The dependent variable name gets the same quote doubling; the note literal is opened
        // here and closed after the optional note text, so a null note yields note=''.
        sb.append("_name_='").append(dependentVariableName.replaceAll("'", "''")).append("';\n").append("note='");
        if (note != null) {
            String noteWithEscapeCh = note.replaceAll("'", "''"); // escape ' with ''
            if (logger.isDebugEnabled()) {
                logger.debug("note before replacing new lines");
                logger.debug(noteWithEscapeCh);
            }
            // Runs after the quote doubling and mirrors the decoding in getUnitNotesMap; each line
            // break becomes the two characters backslash and n so the generated assignment stays
            // on one line.
            noteWithEscapeCh = noteWithEscapeCh.replaceAll("\n", "\\\\n"); // replace new lines with an escaped \n
            if (logger.isDebugEnabled()) {
                logger.debug("note after replacing new lines");
                logger.debug(noteWithEscapeCh);
            }
            sb.append(noteWithEscapeCh);
        }
        sb.append("';\n").append("run;\n").append("quit;\n");
        // The merge below uses BY, so the library data set must first be sorted by the same by
        // variables and _name_.
        sb.append("proc sort data = ").append(libName).append(".units_notes force;\n");
        sb.append(" by ");
        if (by.length() > 0)
            sb.append(by);
        sb.append("_name_;\n");
        sb.append("run;\n");
        sb.append("data ").append(libName).append(".units_notes");
        // The merge rewrites the library data set, so any index is declared here; indexName and
        // indexKeyPart are joined as given, for example _nodeKey_ followed by =(region _NAME_).
        if (indexName.trim().length() > 0)
            sb.append(" (index=(").append(indexName).append(indexKeyPart).append("))");
        sb.append(";\n").append("  merge ").append(libName).append(".units_notes work.units_notes(in=_updt_);\n");
        sb.append("  by ");
        if (by.length() > 0)
            sb.append(by);
        sb.append("_name_;\n");
        // _updt_ marks the new record; when its note is blank after left alignment the merged row
        // is dropped, which is how clearing a note removes it.
        sb.append("  if _updt_ & lengthn(left(note)) = 0 then delete;\n");
        sb.append("  else output;\n");
        sb.append("run;\n").append("quit;\n");
        midtier.services.code.submitCode(request, sb.toString(), true, true);
    }

    /**
     * Returns true when getNobs reports at least one row in units_notes for the given libraries;
     * the threshold just under 1 accepts a count of 1.0 despite tiny floating error, while 0 or
     * any negative value gives false.
     */
    public boolean notesExist(MidtierRequestContext request, String[] libnames) {
        assertProject(request, true);
        double nUnitsWithNotes = midtier.services.information.getNobs(request, libnames, "units_notes", "");
        if (nUnitsWithNotes >= 0.999999999999)
            return true;
        else
            return false;
    }

    /**
     * Generates empty units_notes data sets that hold only column definitions, since each step
     * ends with delete, and submits them as one program. The top level has no by columns and no
     * index. By level i goes into that by variable's library and carries the first i+1 by
     * variables, while the leaf level in _leaf carries all of them. _NAME_ joins an index only
     * when nDependentVariables exceeds 1.
     */
    public void createNotesStructure(MidtierRequestContext request, ByVariable[] byVariables, boolean hasTopLevel, boolean hasByLevels, boolean hasLeafLevel, int nDependentVariables) {
        assertProject(request, true);
        StringBuffer totalStatement = new StringBuffer();
        StringBuffer attribStatement = new StringBuffer();
        // indexVars and attribStatement grow on every pass of the loop, so each level's index and
        // columns include every earlier by variable as well as its own.
        StringBuffer indexVars = new StringBuffer();
        try {
            if (hasTopLevel) {
                totalStatement.append("data _top.units_notes ;\n").append("attrib _name_ length=$32 label=\"Variable Name\" ;\n").append("attrib note length=$2048 label=\"note\" ;\n").append("delete;\n").append("run;\n");
            }
            if (byVariables.length > 0) {
                for (int i = 0; i < byVariables.length; i++) {
                    ByVariable byVariable = byVariables[i];
                    String byName = byVariable.getSystemName();
                    indexVars.append(" ").append(byName);
                    if (hasByLevels) {
                        totalStatement.append("data ").append(byVariable.getLibName()).append(".units_notes");
                        // Example with by variables region and product and two dependent
                        // variables: region's data set gets index _nodeKey_=( region _NAME_) and
                        // product's gets _nodeKey_=( region product _NAME_); with one dependent
                        // variable region gets the simple index region.
                        if (i == 0) { // the first by level
                            if (nDependentVariables > 1) {
                                totalStatement.append(" (index=(_nodeKey_=(").append(indexVars).append(" _NAME_)))");
                            } else {
                                totalStatement.append(" (index=(").append(byName).append("))");
                            }
                        } else { // the children of the by levels
                            totalStatement.append(" (index=(_nodeKey_=(").append(indexVars);
                            if (nDependentVariables > 1) {
                                totalStatement.append(" _NAME_");
                            }
                            totalStatement.append(")))");
                        }
                        totalStatement.append(";\n");
                    }

                    attribStatement.append("attrib ").append(byName).append(" length=");
                    // Type 0 columns get a $ length, which makes them character columns; other
                    // types get a plain numeric length.
                    if (byVariable.getType() == 0)
                        attribStatement.append("$");
                    attribStatement.append(byVariable.getVariableLength());
                    attribStatement.append(" ;\n");
                    if (hasByLevels) {
                        totalStatement.append(attribStatement).append("attrib _name_ length=$32 label=\"Variable Name\" ;\n").append("attrib note length=$2048 label=\"note\";\n").append("delete;\n").append("run;\n");
                    }
                }
            }
            if (hasLeafLevel) {
                totalStatement.append("data _leaf.units_notes ");
                if (byVariables.length > 0) {
                    // Only a single by variable with one dependent variable gets a simple index;
                    // any index over several columns has to be named, here _nodeKey_.
                    if (byVariables.length == 1) {
                        if (nDependentVariables > 1) {
                            totalStatement.append("(index=(_nodeKey_=(").append(indexVars).append(" _NAME_").append(")))");
                        } else {
                            totalStatement.append("(index=(").append(indexVars).append("))");
                        }
                    } else {
                        totalStatement.append("(index=(_nodeKey_=(").append(indexVars);
                        if (nDependentVariables > 1) {
                            totalStatement.append(" _NAME_");
                        }
                        totalStatement.append(")))");
                    }
                } else if (nDependentVariables > 1) { // only need if we have multiple dependent variables
                    totalStatement.append("(index=(_NAME_))");
                }
                totalStatement.append(";\n").append(attribStatement).append("attrib _name_ length=$32 label=\"Variable Name\" ;\n").append("attrib note length=$2048 label=\"note\";\n").append("delete;\n").append("run;\n");
            }
        } catch (Exception e) {
            // A failure while building the text is rethrown unchecked, and in that case no code is
            // submitted.
            throw new IllegalStateException("Can not create statement to intitialize data sets for notes.", e);
        }
        midtier.services.code.submitCode(request, totalStatement.toString(), true, true);
    }
}
