/*
 * Command-line utility that reads treatment rows from tables in a named library and creates,
 * updates or deletes treatments on the server, along with their custom details and contact rules.
 * The constructor drives the whole run: it parses and checks arguments, connects, switches to the
 * named business context, resolves the library's libref and the list separator, and fetches the
 * current treatments once. Add/update rows then flow through processTreatments. For each row it
 * finds any existing treatment by name and folder, loads or creates it, fills and validates it,
 * and attaches custom details and contact rules from the companion tables. It then saves the
 * treatment and releases any lock. Delete rows go through processTreatmentsToDelete afterwards
 * against the same treatment list, and the connection is disconnected in a finally block whatever
 * the outcome.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.ContactRuleDO;
import com.ralnoro.analytics.crm.cm.client.ExternalListRefDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.util.ExecutionContext;
import com.ralnoro.ci.services.common.services.CIServiceFactoryBootstrap;
import com.ralnoro.ci.services.common.session.UniqueJavaClientID;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.services.util.Names;
import com.ralnoro.text.SASDateTimeFormat;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * All work happens inside the constructor, so constructing an instance runs the whole import. The
 * instance keeps the connection context and the two column-presence flags that the constructor
 * sets and processTreatments later reads.
 */
public class LoadTreatments extends Utilities
{   
    /**
     * Set by createInitialContext, which also registers it statically on ExecutionContext before
     * the context is created.
     */
    private CIServiceFactoryBootstrap bootstrap = null;
    /**
     * Session used for every server call. It stays null until createInitialContext returns, which
     * is why the finally block in the constructor tests it before disconnecting.
     */
    private ExecutionContext _ctxt;
    /**
     * Created lazily by getHelper on first use and reused for every resource message.
     */
    private UtilResources _helper = null;
    /**
     * Value of -bcname. It is required, and names the business context the run switches into.
     */
    private String _bcName;
    /**
     * Value of -libname. Its libref statement supplies the libref that prefixes every input table
     * name and is passed along with each table read.
     */
    private String _libName;
    /** the table containing information about treatments to add/update;
     *  each row contains information for one treatment */
    private String _treatmentTableName;
    /** the table containing information about treatments to delete;
     *  each row contains information for one treatment */
    private String _treatmentsToDeleteTableName;
    /** the table containing information about treatment custom details to add to treatments;
     *  each row contains information for one custom detail */
    private String _customDetailTableName;
    /** the table containing information about treatment contact rules to add to treatments;
     *  each row contains information for one rule on one treatment */
    private String _contactRulesTableName;
    /**
     * Cleared by the constructor's read loop when the server rejects START_DATE or END_DATE.
     * processTreatments reads it to decide whether dates exist and where HIDDEN sits.
     */
    private boolean _startAndEndDateColumnsArePresent;
    /**
     * Cleared by the constructor's read loop when the server rejects HIDDEN. When false, every
     * treatment is saved as not hidden.
     */
    private boolean _hiddenColumnIsPresent;
    /**
     * Column indexes into the treatment column lists. NAME and FOLDER at 0 and 1 are also used for
     * the delete table and the custom detail table, whose first two columns hold the treatment
     * name and folder as well.
     */
    private int TREATMENT_NAME = 0;
    private int TREATMENT_FOLDER = 1;
    private int TREATMENT_DESCRIPTION = 2;
    private int TREATMENT_CODE = 3;
    private int TREATMENT_ASSET_LINK_LABEL = 4;
    private int TREATMENT_ASSET_LINK_URL = 5;
    /**
     * Indexes 6 to 8 hold only when every column was read. When the date columns are missing,
     * HIDDEN moves down to index 6.
     */
    private int TREATMENT_START_DATE = 6;
    private int TREATMENT_END_DATE = 7;
    private int TREATMENT_HIDDEN = 8;
    /** The index into the treatment table of HIDDEN column if the START/END date columns are NOT present.
     * Assumes the START/END date columns will be next to each other/in the same order. */
    private int TREATMENT_HIDDEN_WHEN_STARTEND_MISSING = TREATMENT_START_DATE;
    /**
     * The four lists are the column requests tried by the constructor. The first six names keep
     * the same positions in every list, so indexes 0 to 5 are valid whichever list succeeded.
     */
    private String treatmentColumnsWithAll[] = { "NAME", "FOLDER", "DESCRIPTION", "CODE", "ASSET_LINK_LABEL",
            "ASSET_LINK_URL", "START_DATE", "END_DATE", "HIDDEN" };
    /**
     * Used when the dates are missing but HIDDEN is present. HIDDEN then sits at index 6, the
     * value of TREATMENT_HIDDEN_WHEN_STARTEND_MISSING.
     */
    private String treatmentColumnsWithoutStartEndDateColumns[] = { "NAME", "FOLDER", "DESCRIPTION", "CODE",
            "ASSET_LINK_LABEL", "ASSET_LINK_URL", "HIDDEN" };
    /**
     * Used when only HIDDEN is missing. The dates keep indexes 6 and 7, and index 8 does not
     * exist.
     */
    private String treatmentColumnsWithoutHiddenColumn[] = { "NAME", "FOLDER", "DESCRIPTION", "CODE",
            "ASSET_LINK_LABEL", "ASSET_LINK_URL", "START_DATE", "END_DATE" };
    /**
     * Used when both groups are missing. Only indexes 0 to 5 exist, so processTreatments must read
     * neither the dates nor HIDDEN.
     */
    private String treatmentColumnsWithoutStartEndHiddenColumns[] = { "NAME", "FOLDER", "DESCRIPTION", "CODE",
            "ASSET_LINK_LABEL", "ASSET_LINK_URL" };

    /**
     * Indexes into customDetailColumns. Indexes 0 and 1, the treatment name and folder, are read
     * through TREATMENT_NAME and TREATMENT_FOLDER.
     */
    private int CUSTOM_DETAIL_NAME = 2;
    private int CUSTOM_DETAIL_TYPE = 3;
    private int CUSTOM_DETAIL_STRING_VALUE = 4;
    /**
     * Both the numeric and the checkbox custom detail types take their value from this column.
     */
    private int CUSTOM_DETAIL_DOUBLE_VALUE = 5;
    /**
     * The constructor requires this column to come back as Double on row 0, because the date
     * branch casts it without checking.
     */
    private int CUSTOM_DETAIL_DATE_VALUE = 6;
    private int CUSTOM_DETAIL_LINK_LABEL = 7;
    private int CUSTOM_DETAIL_LINK_URL = 8;
    /**
     * Compared against "Y" ignoring case. Any other text, including blank, means not required.
     */
    private int CUSTOM_DETAIL_REQUIRED_FLAG = 9;
    private int CUSTOM_DETAIL_COLUMN_NAME = 10;
    private int CUSTOM_DETAIL_TAG_NAME = 11;
    private int CUSTOM_DETAIL_STATIC_FLAG = 12;
    /**
     * Occupies the same position in both custom detail column lists. A fallback read with the
     * older name therefore leaves every index unchanged.
     */
    private int CUSTOM_DETAIL_ALLOW_MULTIPLE_LIST_VALUES_FLAG = 13;
    private int CUSTOM_DETAIL_DYNAMIC_LIST_FLAG = 14;
    private int CUSTOM_DETAIL_LIST_LIB_NAME = 15;
    private int CUSTOM_DETAIL_LIST_TABLE_NAME = 16;
    private int CUSTOM_DETAIL_LIST_VALUE_COLUMN = 17;
    private int CUSTOM_DETAIL_LIST_DISPLAY_VALUE_COLUMN = 18;
    /**
     * Order must match the CUSTOM_DETAIL_ indexes above. The type-check messages also use this
     * array to name the offending column.
     */
    private String customDetailColumns[] = { "TREATMENT_NAME", "TREATMENT_FOLDER", "CUSTOM_DETAIL_NAME", "TYPE",
            "STRING_VALUE", "DOUBLE_VALUE", "DATE_VALUE", "LINK_LABEL", "LINK_URL", "REQUIRED_FLAG", "COLUMN_NAME",
            "TAG_NAME", "STATIC_FLAG", "ALLOW_MULTIPLE_LIST_VALUES_FLG", "DYNAMIC_LIST_FLAG", "LIST_LIB_NAME",
            "LIST_TABLE_NAME", "LIST_VALUE_COLUMN", "LIST_DISPLAY_VALUE_COLUMN" };

    /** custom detail columns using the older column name ALLOW_MULTIPLE_LIST_VALUES_FLAG instead of _FLG */
    private String customDetailColumnsOld[] = { "TREATMENT_NAME", "TREATMENT_FOLDER", "CUSTOM_DETAIL_NAME", "TYPE",
            "STRING_VALUE", "DOUBLE_VALUE", "DATE_VALUE", "LINK_LABEL", "LINK_URL", "REQUIRED_FLAG", "COLUMN_NAME",
            "TAG_NAME", "STATIC_FLAG", "ALLOW_MULTIPLE_LIST_VALUES_FLAG", "DYNAMIC_LIST_FLAG", "LIST_LIB_NAME",
            "LIST_TABLE_NAME", "LIST_VALUE_COLUMN", "LIST_DISPLAY_VALUE_COLUMN"
    };

    /** the expected columns for the treatments to delete table */
    private String treatmentsToDeleteColumns[] = { "NAME", "FOLDER"};

    /**
     * Indexes into contactRulesColumns, in the same order as the names listed there.
     */
    private int RULE_TREATMENT_NAME = 0;
    private int RULE_TREATMENT_FOLDER = 1;
    private int RULE_NAME = 2;
    private int RULE_TYPE = 3;
    private int INTERVAL_UNIT = 4;
    private int INTERVAL_PERIOD = 5;
    private int FREQUENCY = 6;
    /**
     * A blank channel code is stored as null on the rule.
     */
    private int CHANNEL_CD = 7;

    /** the expected columns for Contact Rules table */
    private String contactRulesColumns[] = { "TREATMENT_NAME",  "TREATMENT_FOLDER",  "RULE_NAME", 
        "RULE_TYPE",    "INTERVAL_UNIT",    "INTERVAL_PERIOD",  "FREQUENCY",    "CHANNEL_CD"
    };

    /**
     * Argument or setup problems are logged and end the run with a plain return rather than an
     * exception. An ApplicationException from createInitialContext is not caught here and leaves
     * the constructor; the finally block then finds _ctxt still null.
     */
    public LoadTreatments(String args[]) throws ApplicationException {
        // Must run first, because every check below reads fields that parsing assigns.
        parseArgs(args);
        try {
            // Each missing required argument logs its own message followed by the syntax text,
            // then returns before any connection is attempted.
            if (_userid == null) {
                Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.useridArgMissing.txt"));
                Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.syntax.txt"));
                return;
            }
            if (_password == null) {
                Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.passwordArgMissing.txt"));
                Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.syntax.txt"));
                return;
            }
            if (_bcName == null) {
                Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.bcNameArgMissing.txt"));
                Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.syntax.txt"));
                return;
            }
            if (_libName == null) {
                Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.libraryNameArgMissing.txt"));
                Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.syntax.txt"));
                return;
            }
            // A custom detail table is mandatory whenever a treatment table is given, because
            // every treatment row is matched against it. A delete-only run needs neither table.
            if ((_treatmentTableName != null) && (_customDetailTableName == null)) {
                Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.customDetailTableNameArgMissing.txt"));
                Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.syntax.txt"));
                return;
            }
            // At least one of the add/update table and the delete table must be named, and both
            // may be. The add/update pass runs first.
            if ((_treatmentTableName == null) && (_treatmentsToDeleteTableName == null)) {
                Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.tableOrDeleteTableArgMissing.txt"));
                Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.syntax.txt"));
                return;
            }
            // A failure here throws out of the constructor, so nothing below runs.
            _ctxt = createInitialContext();
            Utilities.logMessage(getHelper().getResource("Utilities.Connection.ok.txt"));
            // These locals are assigned in order inside the next try block. The catch uses the
            // first one still null to tell which step failed.
            FolderDO rootDataFolder = null;
            String librefStatement = null;
            String libref = null;
            String listItemSeparator = null;
            List currentTreatments = null;
            TableDataDO treatmentData = null;
            TableDataDO customDetailData = null;
            TableDataDO treatmentsToDeleteData = null;
            TableDataDO contactRulesData = null;
            try {
                // A null result means no business context has that name, which is logged before
                // the run returns.
                BusinessContextDO bcDO = _ctxt.getBusinessContextMgr().getBusinessContextByName(_ctxt.getSID(), _bcName);
                if (bcDO == null) {
                    Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.bcNotFound.fmt.txt", _bcName));
                    return;
                }
                // The later manager calls run within this business context. Its root data folder
                // anchors every folder path built from the table rows.
                _ctxt.getSecMgr().switchBusinessContext(_ctxt.getSID(), bcDO.getId());
                rootDataFolder = bcDO.getRootDataFolder();
                Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.usingBC.fmt.txt", _bcName));
                MAConfigInterface config = _ctxt.getConfigMgr();
                librefStatement = config.getLibRefStatement(_ctxt.getSID(), _libName);
                if ((librefStatement == null) || (librefStatement.length() == 0)) {
                    Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.libraryNotFound.fmt.txt",
                            _libName));
                    return;
                }
                // The statement is split on single spaces and needs at least two words; the second
                // word is taken as the libref for all table names.
                String[] splitStatement = librefStatement.split(" ");
                if (splitStatement.length < 2) {
                    Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.invalidLibRef.fmt.txt",
                            librefStatement));
                    return;
                }
                libref = librefStatement.split(" ")[1];
                // The configured export delimiter also serves as the separator for multi-value
                // list custom details. The comma and tab setting names are mapped to those
                // characters, and any other value is used exactly as returned.
                listItemSeparator = _ctxt.getConfigMgr().getSystemEnvironment(_ctxt.getSID()).getExportDelimiter();
                if ("export_delimiter_comma".equals(listItemSeparator)) {
                    listItemSeparator = ",";
                } else if ("export_delimiter_tab".equals(listItemSeparator)) {
                    listItemSeparator = "\t";
                }
                // Fetched once for the whole run. processTreatments appends each treatment it
                // creates, so later add/update rows and the delete pass see it in their
                // name-and-folder search.
                currentTreatments = _ctxt.getTreatmentMgr().getAllTreatmentConcise(_ctxt.getSID(), true);
                if (currentTreatments == null) {
                    Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToRetrieveCurrentTreatments.txt"));
                    return;
                }
            } catch (ApplicationException e) {
                // The checks follow the order of assignment, so the first null names the failing
                // step. For example, a failure while fetching the libref statement leaves
                // rootDataFolder set but libref null, which gives the library-not-found message.
                if (rootDataFolder == null) {
                    Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.switchBCFailed.fmt.txt",
                            _bcName));
                    return;
                }
                if (libref == null) {
                    Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.libraryNotFound.fmt.txt",
                            _libName));
                    return;
                }
                if (listItemSeparator == null) {
                    Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.getListSeparatorFailed.txt"));
                    return;
                }
                if (currentTreatments == null) {
                    Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToRetrieveCurrentTreatments.txt"));
                }
                // Every failure in the setup block ends the run, so neither pass runs without all
                // four values.
                return;
            }
            if (_treatmentTableName != null) {
                try {
                    // Table references have the form libref.table.
                    String tableName = libref + "." + _treatmentTableName;
                    // Both flags start true and are cleared only when a read error names the
                    // column. The loop makes at most three attempts: all columns, then without the
                    // group named in the first error, then without both groups. An error that
                    // names no group that is still expected is rethrown. START_DATE,
                    // END_DATE and HIDDEN are matched case-insensitively anywhere in the message.
                    _startAndEndDateColumnsArePresent = true;
                    _hiddenColumnIsPresent = true;
                    // The first attempt asks for all nine columns. Shorter lists are used only
                    // after an error names the missing columns.
                    String columnsToGet[] = treatmentColumnsWithAll;
                    // If the third attempt still fails, its error is rethrown.
                    for (int i = 0; i < 3; i++) {
                        try {
                            // Success ends the retry loop, leaving the flags recording which
                            // optional columns were really read.
                            treatmentData = _ctxt.getDPMgr().getTableColumnsData(_ctxt.getSID(), tableName,
                                    columnsToGet, librefStatement);
                            break;
                        } catch (UserException e) {
                            if (e.getMessage() != null) {
                                // Snapshots let the check below see whether this error cleared a
                                // flag. If it cleared nothing, a retry would send the same request
                                // and fail the same way, so the error is rethrown.
                                boolean datesWerePresent = _startAndEndDateColumnsArePresent;
                                boolean hiddenWasPresent = _hiddenColumnIsPresent;
                                if ((e.getMessage().toUpperCase().indexOf("START_DATE") != -1)
                                        || (e.getMessage().toUpperCase().indexOf("END_DATE") != -1)) {
                                    _startAndEndDateColumnsArePresent = false;
                                }
                                if (e.getMessage().toUpperCase().indexOf("HIDDEN") != -1) {
                                    _hiddenColumnIsPresent = false;
                                }
                                if (datesWerePresent == _startAndEndDateColumnsArePresent
                                        && hiddenWasPresent == _hiddenColumnIsPresent) {
                                    throw e;
                                }
                                // Picks the request that matches the flags. For example, a first
                                // error naming END_DATE switches to the list without dates; a
                                // second error naming HIDDEN then switches to the six-column list.
                                if (!_hiddenColumnIsPresent && !_startAndEndDateColumnsArePresent) {
                                    columnsToGet = treatmentColumnsWithoutStartEndHiddenColumns;
                                } else if (!_hiddenColumnIsPresent && _startAndEndDateColumnsArePresent) {
                                    columnsToGet = treatmentColumnsWithoutHiddenColumn;
                                } else if (_hiddenColumnIsPresent && !_startAndEndDateColumnsArePresent) {
                                    columnsToGet = treatmentColumnsWithoutStartEndDateColumns;
                                } else {
                                    throw e;
                                }
                            } else {
                                throw e;
                            }
                        }
                    }
                    // Reached only after the treatment table was read, so a non-null treatmentData
                    // lets the catch below blame the right table.
                    Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.loadedTreatmentTable.fmt.txt", _treatmentTableName));
                    // The custom detail table must exist whenever a treatment table is given; the
                    // constructor's argument checks guarantee its name is set.
                    tableName = libref + "." + _customDetailTableName;
                    try {
                        customDetailData = _ctxt.getDPMgr().getTableColumnsData(_ctxt.getSID(), tableName,
                                customDetailColumns, librefStatement);
                    } catch (UserException e) {
                        // An error naming the newer flag column triggers a single retry with the
                        // older name. Any other error, or a failure of the retry, goes to the
                        // outer catch.
                        if (e.getMessage() != null
                                && e.getMessage().indexOf("ALLOW_MULTIPLE_LIST_VALUES_FLG") != -1) {
                            // attempt with old column name of ALLOW_MULTIPLE_LIST_VALUES_FLAG
                            customDetailData = _ctxt.getDPMgr().getTableColumnsData(_ctxt.getSID(), tableName,
                                    customDetailColumnsOld, librefStatement);
                        } else {
                            throw e;
                        }
                    }
                    // Only row 0 is type-checked, and an empty table skips the check. The numeric
                    // value column may arrive as Double, Long or Integer.
                    if (customDetailData.getNumRows() > 0) {
                        if (!(customDetailData.getValue(0, CUSTOM_DETAIL_DOUBLE_VALUE) instanceof Double)
                                && !(customDetailData.getValue(0, CUSTOM_DETAIL_DOUBLE_VALUE) instanceof Long)
                                && !(customDetailData.getValue(0, CUSTOM_DETAIL_DOUBLE_VALUE) instanceof Integer)) {
                            Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.wrongTypeForNumericColumn.fmt.txt",
                                    customDetailColumns[CUSTOM_DETAIL_DOUBLE_VALUE], _customDetailTableName));
                            return;
                        }
                        // The date column must be Double, because the date branch of
                        // processCustomDetailsForTreatment casts to Double without testing.
                        if (!(customDetailData.getValue(0, CUSTOM_DETAIL_DATE_VALUE) instanceof Double)) {
                            Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.wrongTypeForNumericColumn.fmt.txt",
                                    customDetailColumns[CUSTOM_DETAIL_DATE_VALUE], _customDetailTableName));
                            return;
                        }
                    }
                    Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.loadedCustomDetailTable.fmt.txt", _customDetailTableName));
                    
                    // treatment contact rules
                    if (_contactRulesTableName != null) {
                        // Uses the same libref as the other tables.
                        tableName = libref + "." + _contactRulesTableName;

                        try {
                            contactRulesData = _ctxt.getDPMgr().getTableColumnsData(_ctxt.getSID(), 
                                tableName,
                                contactRulesColumns, 
                                librefStatement);
                        }
                        catch (ApplicationException e) {
                            /* The contact rules table is optional; report the failure and continue without it. */
                            Utilities.logMessage(getHelper().getResource(
                                "Utilities.LoadTreatments.unableToReadContactRulesTable.fmt.txt",
                                _contactRulesTableName));
                        }
                    }
                    
                    // If the read failed, contactRulesData stays null and the rule step is skipped
                    // for every treatment. Otherwise the period and frequency columns get the same
                    // row-0 type check as the custom detail numbers.
                    if (contactRulesData != null && contactRulesData.getNumRows() > 0) {
                        if (!(contactRulesData.getValue(0, INTERVAL_PERIOD) instanceof Double)
                                && !(contactRulesData.getValue(0, INTERVAL_PERIOD) instanceof Long) 
                                && !(contactRulesData.getValue(0, INTERVAL_PERIOD) instanceof Integer)) {
                            Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.wrongTypeForContactNumericColumn.fmt.txt",
                                contactRulesColumns[INTERVAL_PERIOD], _contactRulesTableName));
                            return;
                        }
                        
                        if (!(contactRulesData.getValue(0, FREQUENCY) instanceof Double)
                                && !(contactRulesData.getValue(0, FREQUENCY) instanceof Long) 
                                && !(contactRulesData.getValue(0, FREQUENCY) instanceof Integer)) {
                            Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.wrongTypeForContactNumericColumn.fmt.txt",
                                contactRulesColumns[FREQUENCY], _contactRulesTableName));
                            return;
                        }
                    }
                    
                    
                    // Per-row problems inside are logged and skipped. A RemoteException leaves
                    // through to the catch at the end of the constructor.
                    processTreatments(treatmentData, customDetailData, contactRulesData, rootDataFolder,
                            currentTreatments, listItemSeparator);
                } catch (ApplicationException e) {
                    // A null treatmentData means the treatment table read failed. Otherwise a null
                    // customDetailData points at the custom detail read, and the server message
                    // follows the table message when present.
                    if (treatmentData == null) {
                        Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToReadTreatmentTable.fmt.txt",
                                _treatmentTableName));
                        if (e.getMessage() != null) {
                            Utilities.logMessage(e.getMessage());
                        }
                        return;
                    }
                    if (customDetailData == null) {
                        Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToReadCustomDetailTable.fmt.txt",
                                _customDetailTableName));
                        if (e.getMessage() != null) {
                            Utilities.logMessage(e.getMessage());
                        }
                    }
                    // Every path through this catch returns, so a read failure in the add/update
                    // pass also skips the delete pass.
                    return;
                }
            }
            // The delete pass runs after add/update and searches the same currentTreatments list.
            // A treatment created earlier in the run can therefore be deleted in the same run.
            if (_treatmentsToDeleteTableName != null) {
                String tableName = libref + "." + _treatmentsToDeleteTableName;
                // An ApplicationException from the read is logged with the table name only, and
                // the run then ends normally.
                try {
                    treatmentsToDeleteData = _ctxt.getDPMgr().getTableColumnsData(_ctxt.getSID(), tableName,
                            treatmentsToDeleteColumns, librefStatement);
                    Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.loadedTreatmentsToDeleteTable.fmt.txt", _treatmentsToDeleteTableName));
                    processTreatmentsToDelete(treatmentsToDeleteData, rootDataFolder, currentTreatments);
                } catch (ApplicationException e) {
                    Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToReadTreatmentsToDeleteTable.fmt.txt",
                            _treatmentsToDeleteTableName));
                }
            }
        } catch (RemoteException e) {
            // Catches a RemoteException from any server call in either pass that was not handled
            // closer to the call, logging it with its stack details.
            Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.lostConnection.txt"));
            logException(e);
        } finally {
            // Runs on every exit path, including the early returns after the connection was made.
            if (_ctxt != null) {
                _ctxt.disconnect();
            }
        }
    }

    /**
     * Bootstraps the service factory with the parsed user, password and domain. It registers the
     * factory statically on ExecutionContext, then creates the context, tags it with the client id
     * and connects. Any exception is logged and wrapped in an ApplicationException, which the
     * constructor does not catch.
     */
    protected ExecutionContext createInitialContext() throws ApplicationException {
        try {
            Utilities.logMessage(getHelper().getResource("Utilities.Connection.inprogress.txt"));
            bootstrap =  CIServiceFactoryBootstrap.bootstrap(_userid, _password, _domain);
            ExecutionContext.setCIServiceFactoryBootstrap(bootstrap);
            ExecutionContext ctxt = new ExecutionContext();
            ctxt.setUniqueJavaClientID(UniqueJavaClientID.MA_INT_UTILS);
            ctxt.connect(_userid, _password);
            return ctxt;
        } catch (Exception e) {
            logError(getHelper().getResource("Utilities.Connection.failed.txt"));
            throw new ApplicationException(e);
        }
    }

    /**
     * Lazily creates the shared resource helper, so message lookups work even before the
     * connection exists.
     */
    private UtilResources getHelper() {
        if (null == _helper) {
            _helper = new UtilResources();
        }
        return _helper;
    }

    /**
     * Handles each treatment row independently, so a failure on one row is logged and the loop
     * continues. Each row's folder cell becomes a FolderDO under the root data folder. The row
     * then selects an existing treatment or a new one, and its data, custom details and contact
     * rules are applied before saving.
     */
    private void processTreatments(TableDataDO treatmentData, TableDataDO customDetailData, TableDataDO contactRulesData,
            FolderDO rootDataFolder,
            List currentTreatments, String listItemSeparator) throws RemoteException {
        int rows = treatmentData.getNumRows();
        for (int i = 0; i < rows; i++) {
            // Cells are trimmed, so surrounding blanks in a name do not stop it from matching an
            // existing treatment.
            String name = (treatmentData.getValue(i, TREATMENT_NAME)).toString().trim();
            String folderName = (treatmentData.getValue(i, TREATMENT_FOLDER)).toString().trim();
            FolderDO folder = null;
            // A blank folder cell places the treatment directly in the root data folder.
            if (folderName.length() > 0) {
                // note the folder names end up being relative ("parent/child") not full ("/parent/child")
                folderName = cleanUpFolderName(folderName);
                // For example, the cell "/a/b/" cleans to a\b, giving a folder whose full path is
                // the root path followed by \a\b.
                folder = new FolderDO(rootDataFolder.getFullPathName() + "\\" + folderName);
            } else {
                folder = rootDataFolder;
            }
            // must remove the Data folder prefix since folder is from the Data folder
            String folderDisplayName = FolderDO.chopPrefix(rootDataFolder.getFullPathName(), folder.getFullPathName());
            // All text cells go through toString and trim, so numeric cells are accepted as text.
            String description = (treatmentData.getValue(i, TREATMENT_DESCRIPTION)).toString().trim();
            String code = (treatmentData.getValue(i, TREATMENT_CODE)).toString().trim();
            String assetLinkLabel = (treatmentData.getValue(i, TREATMENT_ASSET_LINK_LABEL)).toString().trim();
            String assetLinkURL = (treatmentData.getValue(i, TREATMENT_ASSET_LINK_URL)).toString().trim();
            Date startDate = null;
            Date endDate = null;
            boolean hidden = false;
            // Dates are read only when the constructor's request included them, and the cells are
            // cast straight to Double. A NaN value leaves the date null.
            if (_startAndEndDateColumnsArePresent) {
                Double startDoubleValue = (Double)treatmentData.getValue(i, TREATMENT_START_DATE);
                if (!startDoubleValue.isNaN()) {
                    // Treatment dates go through the datetime converter, whereas custom detail
                    // dates use the date converter.
                    startDate = new Date(SASDateTimeFormat.SASDateTimeToJavaDate(startDoubleValue.doubleValue()));
                }
                Double endDoubleValue = (Double)treatmentData.getValue(i, TREATMENT_END_DATE);
                if (!endDoubleValue.isNaN()) {
                    endDate = new Date(SASDateTimeFormat.SASDateTimeToJavaDate(endDoubleValue.doubleValue()));
                }
            }
            // With dates present, HIDDEN is at index 8; without them it moved to index 6. Any
            // nonzero number counts as hidden. NaN, zero, or a non-numeric cell leaves hidden
            // false.
            if (_hiddenColumnIsPresent) {
                Object hiddenVal = null;
                if (_startAndEndDateColumnsArePresent) {
                    hiddenVal = treatmentData.getValue(i, TREATMENT_HIDDEN);
                } else {
                    hiddenVal = treatmentData.getValue(i, TREATMENT_HIDDEN_WHEN_STARTEND_MISSING);
                }
                if (hiddenVal instanceof Double) {
                    Double doubleValue = (Double)hiddenVal;
                    hidden = !doubleValue.isNaN() && doubleValue.doubleValue() != 0;
                } else if (hiddenVal instanceof Integer) {
                    Integer intValue = (Integer)hiddenVal;
                    hidden = intValue.intValue() != 0;
                } else if (hiddenVal instanceof Long) {
                    Long longValue = (Long)hiddenVal;
                    hidden = longValue.longValue() != 0;
                }
            }
            // Linear search of currentTreatments by exact name and FolderDO equality. Entries are
            // concise infos from the initial fetch or TreatmentDOs appended after creation, so
            // both types are checked.
            String curTreatmentId = null;
            for (Iterator it = currentTreatments.iterator(); it.hasNext();) {
                Object treatmentInfo = it.next();
                if (treatmentInfo instanceof TreatmentConciseInfoDO) {
                    TreatmentConciseInfoDO concise = (TreatmentConciseInfoDO)treatmentInfo;
                    if (concise.getName().equals(name) && concise.getFolder().equals(folder)) {
                        curTreatmentId = concise.getId();
                        break;
                    }
                } else if (treatmentInfo instanceof TreatmentDO) {
                    TreatmentDO treatment = (TreatmentDO)treatmentInfo;
                    if (treatment.getName().equals(name) && treatment.getFolder().equals(folder)) {
                        curTreatmentId = treatment.getId();
                        break;
                    }
                }
            }
            TreatmentDO treatmentDO = null;
            // A match is loaded for update; no match creates a new treatment, which gets its name
            // and folder from the row below.
            if (curTreatmentId != null) {
                treatmentDO = loadTreatment(curTreatmentId, name, folderDisplayName);
            } else {
                treatmentDO = createTreatment(name, folderDisplayName);
            }
            // A null result means the load or create failed, or the loaded treatment was
            // read-only. The message was already logged, and the row is skipped.
            if (treatmentDO != null) {
                // copy the treatment table data into the treatment
                treatmentDO.setName(name);
                treatmentDO.setFolder(folder);
                treatmentDO.setCode(code);
                treatmentDO.setDescription(description);
                treatmentDO.setAssetLink(new LinkDO(assetLinkURL, assetLinkLabel));      
                treatmentDO.setProcessingStartDate(startDate);
                treatmentDO.setProcessingEndDate(endDate);
                treatmentDO.setStartDate(startDate);
                treatmentDO.setEndDate(endDate);
                treatmentDO.setHidden(hidden);

                // validate the treatment before saving
                boolean success = false;
                // Validation, then custom details, then save must each succeed for the next to
                // run. A contact rule failure is only logged, and any valid rules stay on the
                // treatment for the save.
                try {
                    success = validateTreatment(treatmentDO, folderDisplayName);
                    if (success) {
                        success = processCustomDetailsForTreatment(treatmentDO, customDetailData, rootDataFolder,
                            listItemSeparator);
                    }
                    if (success && contactRulesData != null) {
                        // do not cause the overall import fail if this failed
                        boolean contactRulesSuccess = processContactRulesForTreatment(treatmentDO,
                        contactRulesData, rootDataFolder, listItemSeparator);
                        if (!contactRulesSuccess) {
                            Utilities.logMessage(getHelper().getResource(
                                "Utilities.LoadTreatments.contactRulesFailed.fmt.txt",
                                name,
                                folderDisplayName));
                        }
                    }

                    if (success) {
                        // The id is that of the loaded treatment, or null for a created one.
                        success = saveTreatment(treatmentDO, folderDisplayName, curTreatmentId);
                    }
                    if (success) {
                        if (curTreatmentId == null) {
                            // Appending lets later add/update rows and the delete pass find this
                            // treatment by name and folder.
                            currentTreatments.add(treatmentDO);
                            Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.treatmentCreationSuccessful.fmt.txt",
                                    name, folderDisplayName));
                        } else {
                            Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.treatmentUpdateSuccessful.fmt.txt",
                                    name, folderDisplayName));
                            curTreatmentId = null; // keep treatment from being unlocked after successful save
                        }
                    }
                } finally {
                    if (curTreatmentId != null) {
                        // i.e. if you loaded the treatment, then you should unlock the treatment; create won't leave a lock
                        releaseTreatment(name, folderDisplayName, curTreatmentId);
                    }
                }
            }
        }
    }

    /**
     * Uses the same folder cleanup and name-and-folder search as processTreatments, then deletes
     * the match by id. A row with no match logs a not-found message, and each row is handled
     * independently.
     */
    private void processTreatmentsToDelete(TableDataDO treatmentsToDeleteData, FolderDO rootDataFolder,
            List currentTreatments) throws RemoteException {
        int rows = treatmentsToDeleteData.getNumRows();
        for (int i = 0; i < rows; i++) {
            // The delete table has only NAME and FOLDER, which sit at the same indexes as in the
            // treatment table.
            String name = (treatmentsToDeleteData.getValue(i, TREATMENT_NAME)).toString().trim();
            String folderName = (treatmentsToDeleteData.getValue(i, TREATMENT_FOLDER)).toString().trim();
            FolderDO folder = null;
            if (folderName.length() > 0) {
                // note the folder names end up being relative ("parent/child") not full ("/parent/child")
                folderName = cleanUpFolderName(folderName);
                folder = new FolderDO(rootDataFolder.getFullPathName() + "\\" + folderName);
            } else {
                folder = rootDataFolder;
            }
            // must remove the Data folder prefix since folder is from the Data folder
            String folderDisplayName = FolderDO.chopPrefix(rootDataFolder.getFullPathName(), folder.getFullPathName());
            // find the matching current treatment
            String curTreatmentId = null;
            for (Iterator it = currentTreatments.iterator(); it.hasNext();) {
                Object treatmentInfo = it.next();
                if (treatmentInfo instanceof TreatmentConciseInfoDO) {
                    TreatmentConciseInfoDO concise = (TreatmentConciseInfoDO)treatmentInfo;
                    if (concise.getName().equals(name) && concise.getFolder().equals(folder)) {
                        curTreatmentId = concise.getId();
                        break;
                    }
                } else if (treatmentInfo instanceof TreatmentDO) {
                    TreatmentDO treatment = (TreatmentDO)treatmentInfo;
                    if (treatment.getName().equals(name) && treatment.getFolder().equals(folder)) {
                        curTreatmentId = treatment.getId();
                        break;
                    }
                }
            }
            // A failed delete is logged inside deleteTreatment, so only success needs a message
            // here.
            if (curTreatmentId != null) {
                boolean success = deleteTreatment(name, folderDisplayName, curTreatmentId);
                if (success) {
                    Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.treatmentDeletionSuccessful.fmt.txt",
                            name, folderDisplayName));
                }
            } else {
                Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.treatmentDeletionNotFound.fmt.txt",
                        name, folderDisplayName));
            }
        }
    }

    /**
     * Localized type names, loaded from resources on first use and shared by all instances. The
     * TYPE column must hold one of these texts, compared ignoring case.
     */
    private static String TEXT_TYPE = null;
    private static String NUMERIC_TYPE = null;
    private static String CHECKBOX_TYPE = null;
    private static String DATE_TYPE = null;
    private static String LINK_TYPE = null;
    private static String LIST_TYPE = null;
    
    /**
     * Rebuilds the treatment's custom detail list from every table row whose name and folder match
     * it, scanning the whole table once per treatment. Existing details and prompt values are
     * cleared first, so a treatment with no matching rows is saved with none. The first bad row
     * returns false, which keeps the treatment from being saved.
     */
    private boolean processCustomDetailsForTreatment(TreatmentDO treatmentDO,
            TableDataDO customDetailData, FolderDO rootDataFolder, String listItemSeparator)
    throws RemoteException
    {
        // TEXT_TYPE being null stands for all six names, since they are always assigned together.
        if (TEXT_TYPE == null) {
           TEXT_TYPE = getHelper().getResource("Utilities.LoadTreatments.textType.txt");
           NUMERIC_TYPE = getHelper().getResource("Utilities.LoadTreatments.numericType.txt");
           CHECKBOX_TYPE = getHelper().getResource("Utilities.LoadTreatments.checkboxType.txt");
           DATE_TYPE = getHelper().getResource("Utilities.LoadTreatments.dateType.txt");
           LINK_TYPE = getHelper().getResource("Utilities.LoadTreatments.linkType.txt");
           LIST_TYPE = getHelper().getResource("Utilities.LoadTreatments.listType.txt");
        }
        
        // Used only in messages, giving the folder path relative to the root data folder.
        String folderDisplayName
            = FolderDO.chopPrefix(rootDataFolder.getFullPathName(), treatmentDO.getFolder().getFullPathName());
        treatmentDO.setCustomDetailList(new ArrayList());
        treatmentDO.setPromptValues(null);

        for (int i = 0; i < customDetailData.getNumRows(); i++) {
            String treatmentName = (customDetailData.getValue(i, TREATMENT_NAME)).toString().trim();
            String folderName = (customDetailData.getValue(i, TREATMENT_FOLDER)).toString().trim();
            FolderDO folder = null;
            if (folderName.length() > 0) {
                folderName = cleanUpFolderName(folderName);
                folder = new FolderDO(rootDataFolder.getFullPathName() + "\\" + folderName);
            } else {
                folder = rootDataFolder;
            }
            // Same folder construction as processTreatments, so a row matches when its cleaned
            // folder equals the treatment's FolderDO.
            if (treatmentName.equals(treatmentDO.getName()) && folder.equals(treatmentDO.getFolder())) {
                // this custom detail is for this treatment
                String customDetailName = (customDetailData.getValue(i, CUSTOM_DETAIL_NAME)).toString().trim();
                String type = (customDetailData.getValue(i, CUSTOM_DETAIL_TYPE)).toString().trim();
                String requiredFlag = (customDetailData.getValue(i, CUSTOM_DETAIL_REQUIRED_FLAG)).toString().trim();
                String columnName = (customDetailData.getValue(i, CUSTOM_DETAIL_COLUMN_NAME)).toString().trim();
                String tagName = (customDetailData.getValue(i, CUSTOM_DETAIL_TAG_NAME)).toString().trim();
                String staticFlag = (customDetailData.getValue(i, CUSTOM_DETAIL_STATIC_FLAG)).toString().trim();
                FieldInfoDO customDetail = new FieldInfoDO(customDetailName);
                customDetail.setDisplayLabel(customDetailName);
                // A static custom detail is always required; for other details REQUIRED_FLAG
                // decides. The checkbox branch below then forces required to false, overriding
                // both.
                customDetail.setStaticField(staticFlag.equalsIgnoreCase("Y"));
                if (customDetail.isStaticField()) {
                    customDetail.setRequired(true);
                }
                else {
                    customDetail.setRequired(requiredFlag.equalsIgnoreCase("Y"));
                }
                customDetail.setColumnName(columnName);
                // Each branch sets the data type code and takes the value from the column that
                // type uses. Only the list branch reads the list columns.
                if (type.equalsIgnoreCase(TEXT_TYPE)) {
                    customDetail.setDataType(2);
                    String stringValue = (customDetailData.getValue(i, CUSTOM_DETAIL_STRING_VALUE)).toString().trim();
                    customDetail.setValue(stringValue);
                } else if (type.equalsIgnoreCase(NUMERIC_TYPE)) {
                    customDetail.setDataType(0);
                    Object val = customDetailData.getValue(i, CUSTOM_DETAIL_DOUBLE_VALUE);
                    if (val instanceof Double) {
                        Double doubleValue = (Double)val;
                        if (!doubleValue.isNaN()) {
                            customDetail.setValue(doubleValue);
                        }
                    } else if (val instanceof Integer) {
                        customDetail.setValue(val);
                    } else if (val instanceof Long) {
                        customDetail.setValue(val);
                    }
                } else if (type.equalsIgnoreCase(CHECKBOX_TYPE)) {
                    // Checkbox values come from the numeric column, under the same NaN rule as
                    // numeric details.
                    customDetail.setDataType(3);
                    customDetail.setRequired(false);
                    Object val = customDetailData.getValue(i, CUSTOM_DETAIL_DOUBLE_VALUE);
                    if (val instanceof Double) {
                        Double doubleValue = (Double)val;
                        if (!doubleValue.isNaN()) {
                            customDetail.setValue(doubleValue);
                        }
                    } else if (val instanceof Integer) {
                        customDetail.setValue(val);
                    } else if (val instanceof Long) {
                        customDetail.setValue(val);
                    }
                } else if (type.equalsIgnoreCase(DATE_TYPE)) {
                    // The cast relies on the constructor's row-0 check. NaN leaves the value
                    // unset; otherwise the number goes through the date converter.
                    customDetail.setDataType(1);
                    Double doubleValue = (Double)customDetailData.getValue(i, CUSTOM_DETAIL_DATE_VALUE);
                    if (!doubleValue.isNaN()) {
                        customDetail.setValue(new Date(SASDateTimeFormat.SASDateToJavaDate(doubleValue.doubleValue())));
                    }
                } else if (type.equalsIgnoreCase(LINK_TYPE)) {
                    // This data type code is the one validateCustomDetail treats as a link and
                    // casts to LinkDO.
                    customDetail.setDataType(6);
                    String linkLabel = (customDetailData.getValue(i, CUSTOM_DETAIL_LINK_LABEL)).toString().trim();
                    String linkURL = (customDetailData.getValue(i, CUSTOM_DETAIL_LINK_URL)).toString().trim();
                    customDetail.setValue(new LinkDO(linkURL, linkLabel));
                } else if (type.equalsIgnoreCase(LIST_TYPE)) {
                    // A false result from the list step has already been logged, and it fails the
                    // whole treatment.
                    customDetail.setDataType(5);
                    if (!processListTypeCustomDetail(customDetail, customDetailData, i, treatmentName,
                            folderDisplayName, listItemSeparator)) {
                        return false;
                    }
                } else {
                    // A TYPE that matches none of the localized names rejects the treatment.
                    Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.unknownCustomDetailType.fmt.txt",
                            type, customDetailName, treatmentName, folderDisplayName));
                    return false;
                }
                // the tag is optional
                if (tagName.length() > 0) {
                    FieldInfoTagDO tag = new FieldInfoTagDO(tagName);
                    tag.setName(tagName);
                    tag.setDataType(customDetail.getDataType());
                    customDetail.setTag(tag);
                }
                // can only add custom detail to treatmentDO if validates successfully
                boolean success = validateCustomDetail(treatmentDO, customDetail, folderDisplayName);
                if (!success) {
                    return false;
                }
                // Added only after validation, so the duplicate checks never compare a detail with
                // itself.
                treatmentDO.getCustomDetailList().add(customDetail);
            }
        }
        return true;
    }


    /**
     * Clean up a supplied folder name to handle mixed use of "\" and "/", having "\\"s, having leading "\" or
     * "\\", and having trailing "\". Also changes "/" to "\".
     *
     * @param folderName the folder name to clean up
     * @return the cleaned up version of folderName
     */
    private String cleanUpFolderName(String folderName) {
        // standardize on "\" vs "/"
        if (folderName.indexOf('/') != -1) {
            // replaceAll treats its replacement as a pattern, so the four backslashes in the
            // literal produce one backslash per slash.
            folderName = folderName.replaceAll("/", "\\\\");
        }
        // remove all "\\" in the string
        int idx;
        // Each pass drops one backslash from a doubled pair, so longer runs shrink to one. For
        // example, a\\\b becomes a\\b and then a\b.
        while ((idx = folderName.indexOf("\\\\")) != -1) {
            folderName = folderName.substring(0, idx) + folderName.substring(idx + 1);
        }
        // remove a beginning "\"
        if (folderName.startsWith("\\")) {
            // After the collapsing loop at most one leading backslash can remain, so a single
            // removal suffices. For example, /a//b/ ends as a\b.
            folderName = folderName.substring(1);
        }
        // remove a terminating "\"
        if (folderName.endsWith("\\")) {
            folderName = folderName.substring(0, folderName.length() - 1);
        }
        return folderName;
    }


    /**
     * Fills a list-type custom detail. It reads the allowed values from the named library table
     * and checks the row's STRING_VALUE against them, splitting it on the separator when several
     * values are allowed. It then attaches either those values or, for a dynamic list, a reference
     * to the table. Any failure is logged and returns false.
     */
    private boolean processListTypeCustomDetail(FieldInfoDO customDetail,
            TableDataDO customDetailData, int row, String treatmentName,
            String folderDisplayName, String listItemSeparator) throws RemoteException
    {
        String allowMultipleValuesFlag =
            (customDetailData.getValue(row, CUSTOM_DETAIL_ALLOW_MULTIPLE_LIST_VALUES_FLAG)).toString().trim();
        String dynamicListFlag = (customDetailData.getValue(row, CUSTOM_DETAIL_DYNAMIC_LIST_FLAG)).toString().trim();
        String listLibName = (customDetailData.getValue(row, CUSTOM_DETAIL_LIST_LIB_NAME)).toString().trim();
        String listTableName = (customDetailData.getValue(row, CUSTOM_DETAIL_LIST_TABLE_NAME)).toString().trim();
        String listValueColumnName = (customDetailData.getValue(row, CUSTOM_DETAIL_LIST_VALUE_COLUMN)).toString().trim();
        String listDisplayValueColumnName =
            (customDetailData.getValue(row, CUSTOM_DETAIL_LIST_DISPLAY_VALUE_COLUMN)).toString().trim();

        // "Y" in any case allows multiple values. Any other text allows only one.
        customDetail.setAllowMultipleValues(allowMultipleValuesFlag.equalsIgnoreCase("Y"));
        customDetail.setValueRequiredForLists(false);

        // load the contents of the list
        ArrayList possibleValues = new ArrayList();
        try {
            // The list library gets its own libref statement, resolved the same way as the
            // constructor resolves the main library.
            MAConfigInterface config = _ctxt.getConfigMgr();
            String librefStatement = config.getLibRefStatement(_ctxt.getSID(), listLibName);
            if ((librefStatement == null) || (librefStatement.length() == 0)) {
                Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.listLibraryNotFound.fmt.txt",
                        listLibName, customDetail.getName(), treatmentName, folderDisplayName));
                return false;
            }
            String[] splitStatement = librefStatement.split(" ");
            if (splitStatement.length < 2) {
                Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.invalidListLibRef.fmt.txt",
                        librefStatement, customDetail.getName(), treatmentName, folderDisplayName));
                return false;
            }
            String libref = librefStatement.split(" ")[1];
            String tableName = libref + "." + listTableName;
            // The value column is mandatory, while the display column is optional.
            if (listValueColumnName == null || listValueColumnName.trim().length() == 0) {
                Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.invalidListValueColumnName.fmt.txt",
                        customDetail.getName(), treatmentName, folderDisplayName));
                return false;
            }
            String columnNamesWDisplay[] = new String[2];
            columnNamesWDisplay[0] = listValueColumnName;
            columnNamesWDisplay[1] = listDisplayValueColumnName;
            String columnNamesNoDisplay[] = new String[1];
            columnNamesNoDisplay[0] = listValueColumnName;
            // the display value column may not be defined, in which case only the value column is read
            String columnNames[] = columnNamesWDisplay;
            boolean hasDisplayColumn = listDisplayValueColumnName != null && listDisplayValueColumnName.trim().length() > 0;
            if (!hasDisplayColumn) {
                columnNames = columnNamesNoDisplay;
            }
            TableDataDO listData = _ctxt.getDPMgr().getTableColumnsData(_ctxt.getSID(), tableName, columnNames,
                    librefStatement);
            for (int j = 0; j < listData.getNumRows(); j++) {
                String value = listData.getValue(j, 0).toString().trim();
                String displayValue = null;
                if (hasDisplayColumn) {
                    // Without a display column, each entry keeps a null display value.
                    displayValue = listData.getValue(j, 1).toString().trim();
                }
                ListValueDisplayDO listValueDisplayDO = new ListValueDisplayDO(value, displayValue);
                possibleValues.add(listValueDisplayDO);
            }
        } catch (ApplicationException e) {
            Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToReadListTable.fmt.txt",
                    listTableName, customDetail.getName(), treatmentName, folderDisplayName));
            if (e.getMessage() != null) {
                Utilities.logMessage(e.getMessage());
            }
            return false;
        }

        // set the list value(s)
        String listValue = (customDetailData.getValue(row, CUSTOM_DETAIL_STRING_VALUE)).toString().trim();
        if (listValue == null || listValue.length() == 0) {
            customDetail.setValue(null);
        } else {
            // A single value must equal one list value exactly, case included. The matching entry
            // is stored, so its display value travels with it.
            if (!customDetail.isAllowMultipleValues()) {
                // normalize the list value and its display value (if present)
                boolean found = false;
                for (Iterator it = possibleValues.iterator(); it.hasNext();) {
                    ListValueDisplayDO listValueDisplayDO = (ListValueDisplayDO)it.next();
                    if (listValue.equals(listValueDisplayDO.getValue())) {
                        customDetail.setValue(listValueDisplayDO);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.listValueNotInPossibleValues.fmt.txt",
                            customDetail.getName(), treatmentName, folderDisplayName, listValue));
                    return false;
                }
            } else {
                // normalize the list values and their display value(s) and support multiple values separated with list
                // item separator
                ArrayList listValueDisplayList = new ArrayList();
                // The separator is matched literally, and the pieces are
                // not trimmed. With a comma separator, "a, b" yields "a" and " b", and " b" then
                // fails to match a list value.
                String listValues[] = listValue.split(Pattern.quote(listItemSeparator));
                for (int j = 0; j < listValues.length; j++) {
                    boolean found = false;
                    for (Iterator it = possibleValues.iterator(); it.hasNext();) {
                        ListValueDisplayDO listValueDisplayDO = (ListValueDisplayDO)it.next();
                        if (listValues[j].equals(listValueDisplayDO.getValue())) {
                            listValueDisplayList.add(listValueDisplayDO);
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.listValueNotInPossibleValues.fmt.txt",
                                customDetail.getName(), treatmentName, folderDisplayName, listValues[j]));
                        return false;
                    }
                }
                // Every piece must match, and the stored list keeps the pieces in the order they
                // appeared in the cell.
                customDetail.setValue(listValueDisplayList);
            }
        }

        // For a dynamic list, the values read above served only to validate the selection. The
        // detail keeps a reference to the table and a name-to-attributes map of its columns
        // instead. Otherwise the values read above become the fixed possible values.
        if (dynamicListFlag.equalsIgnoreCase("Y")) {
            ExternalListRefDO listRefDO = new ExternalListRefDO();
            listRefDO.setLibname(listLibName);
            listRefDO.setTableName(listTableName);
            listRefDO.setValueColumn(listValueColumnName);
            listRefDO.setDisplayColumn(listDisplayValueColumnName);
            List<ColumnAttributes> columns = null;
            try {
                columns = _ctxt.getConfigMgr().getLibnameTableColumns(_ctxt.getSID(), listLibName, listTableName);
            } catch (ApplicationException e) {
                Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToRetrieveListColumnInfo.fmt.txt",
                        listTableName, customDetail.getName(), treatmentName, folderDisplayName));
                logException(e);
                return false;
            }
            // Keyed by column name; if two columns share a name, the later one wins.
            HashMap<String, ColumnAttributes> columnAttrMap = new HashMap<String, ColumnAttributes>();
            Iterator<ColumnAttributes> columnIter = columns.iterator();
            while (columnIter.hasNext()) {
                ColumnAttributes column = columnIter.next();
                columnAttrMap.put(column.getColumnName(), column);
            }
            listRefDO.setAvailableColumns(columnAttrMap);
            customDetail.setExternalListRef(listRefDO);
        } else
            customDetail.setPossibleValues(possibleValues);
        return true;
    }

    /**
     * Checks one custom detail before it joins the treatment. The name must be non-empty and
     * accepted by the server, and a column name, when given, must be valid for output. Required
     * static details need a value, and links need a URL whenever they have a label. Name, tag and
     * column name must also be unique within the treatment.
     */
    private boolean validateCustomDetail(TreatmentDO treatmentDO, FieldInfoDO customDetail, String treatmentFolderDisplayName)
            throws RemoteException {
        // validate the name
        String name = customDetail.getName();
        if (name == null || name.length() == 0) {
            Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.invalidCustomDetailName.fmt.txt",
                    name, treatmentDO.getName(), treatmentFolderDisplayName));
            return false;
        }
        try {
            // The server decides name validity. A failure to ask rejects the detail rather than
            // letting it through.
            if (!_ctxt.getTreatmentMgr().isValidTreatmentCustomDetailName(_ctxt.getSID(), name)) {
                Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.invalidCustomDetailName.fmt.txt",
                        name, treatmentDO.getName(), treatmentFolderDisplayName));
                return false;
            }
        } catch (ApplicationException e) {
            Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToValidateCustomDetailName.txt"));
            logException(e);
            return false;
        }
        // validate the column name (if any)
        if (customDetail.getColumnName().length() != 0
                && !ExportHelper.isValidOutputColumnName(customDetail.getColumnName())) {
            Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.invalidCustomDetailColumnName.fmt.txt",
                    customDetail.getColumnName(), customDetail.getName(), treatmentDO.getName(),
                    treatmentFolderDisplayName));
            return false;
        }
        // validate input of required value
        if (customDetail.isRequired() && customDetail.isStaticField()) {
            if (customDetail.getValue() == null || customDetail.getValue().toString().length() == 0) {
                Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.missingValueForRequiredCustomDetail.fmt.txt",
                        customDetail.getName(), treatmentDO.getName(), treatmentFolderDisplayName));
                return false;
            }
            if (customDetail.getDataType() == 6) {
                LinkDO linkDO = (LinkDO)customDetail.getValue();
                if (linkDO.getLink().length() == 0 && linkDO.getLabel().length() == 0) {
                    Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.missingValueForRequiredCustomDetail.fmt.txt",
                            customDetail.getName(), treatmentDO.getName(), treatmentFolderDisplayName));
                    return false;
                }
            }
        }
        // validate a link value
        if (customDetail.getDataType() == 6) {
            LinkDO linkDO = (LinkDO)customDetail.getValue();
            if (linkDO.getLink().length() == 0 && linkDO.getLabel().length() != 0) {
                Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.invalidCustomDetailLink.fmt.txt",
                        customDetail.getName(), treatmentDO.getName(), treatmentFolderDisplayName));
                return false;
            }
        }
        // no two custom details in the same treatment may share a name, tag, or column name;
        // check against the custom details already added to this treatmentDO
        for (Iterator it = treatmentDO.getCustomDetailList().iterator(); it.hasNext();) {
            FieldInfoDO tmpCustomDetail = (FieldInfoDO)it.next();
            if (tmpCustomDetail.getName().equals(customDetail.getName())) {
                Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.duplicateCustomDetailName.fmt.txt",
                        customDetail.getName(), treatmentDO.getName(), treatmentFolderDisplayName));
                return false;
            }
            // Tags are compared only when both details have one.
            if (tmpCustomDetail.getTag() != null && customDetail.getTag() != null
                    && tmpCustomDetail.getTag().getName().equals(customDetail.getTag().getName())) {
                Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.duplicateCustomDetailTag.fmt.txt",
                        customDetail.getName(), treatmentDO.getName(), treatmentFolderDisplayName));
                return false;
            }
            // Blank column names never clash with each other.
            if (tmpCustomDetail.getColumnName().length() > 0 && customDetail.getColumnName().length() > 0
                    && tmpCustomDetail.getColumnName().equals(customDetail.getColumnName())) {
                Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.duplicateCustomDetailColumnName.fmt.txt",
                        customDetail.getName(), treatmentDO.getName(), treatmentFolderDisplayName));
                return false;
            }
        }
        return true;
    }
    
    /**
     * Localized rule type and interval unit texts, loaded from resources on first use and shared
     * by all instances. They must be set before either conversion method runs.
     */
    private static String RULE_PRESENTATIONS_TEXT = null;
    private static String RULE_CONTACTS_TEXT = null;
    private static String RULE_RESPONSES_TEXT = null;
    private static String RULE_HOUR_TEXT = null;
    private static String RULE_DAY_TEXT = null;
    private static String RULE_WEEK_TEXT = null;
    private static String RULE_MONTH_TEXT = null;
    private static String RULE_NONE_TEXT = null;
    
    /**
     * Loads the contact rules from the contact rules table and update the 
     * associated treatmentDO with them if they match the target treatment.
     * 
     * @param treatmentDO - The treatment being worked with.
     * @param contactRulesData - The table with contact rules loading.
     * @param rootDataFolder - The root folder of the data marts defined folders.
     * @param listItemSeparator - Used to break a list into its list items.
     * @return  true if everything worked; otherwise false.
     * @throws RemoteException 
     */
    private boolean processContactRulesForTreatment(TreatmentDO treatmentDO,
        TableDataDO contactRulesData,
        FolderDO rootDataFolder,
        String listItemSeparator)
        throws RemoteException {
        // Set up the constants used in importing enums from localized text
        if (null == RULE_PRESENTATIONS_TEXT) {
           // RULE_PRESENTATIONS_TEXT being null stands for all eight, since they are always
           // assigned together.
           RULE_PRESENTATIONS_TEXT = getHelper().getResource("Utilities.LoadTreatments.presentations.txt");
           RULE_CONTACTS_TEXT = getHelper().getResource("Utilities.LoadTreatments.contacts.txt");
           RULE_RESPONSES_TEXT = getHelper().getResource("Utilities.LoadTreatments.responses.txt");
           RULE_HOUR_TEXT = getHelper().getResource("Utilities.LoadTreatments.hour.txt");
           RULE_DAY_TEXT = getHelper().getResource("Utilities.LoadTreatments.day.txt");
           RULE_WEEK_TEXT = getHelper().getResource("Utilities.LoadTreatments.week.txt");
           RULE_MONTH_TEXT = getHelper().getResource("Utilities.LoadTreatments.month.txt");
           RULE_NONE_TEXT = getHelper().getResource("Utilities.LoadTreatments.none.txt");
        }
        
        boolean retVal = true;
        // Replaces the treatment's rules with those from this table. A treatment with no matching
        // rows is therefore saved with no rules.
        treatmentDO.setContactRules(new ArrayList<ContactRuleDO>());
        
        for (int i = 0; i < contactRulesData.getNumRows(); i++) {
            // isBad covers a single row, while retVal covers the whole call. A bad row is skipped
            // and makes the result false, but later rows are still processed and valid rules are
            // kept.
            boolean isBad = false;
            String treatmentName =
                (contactRulesData.getValue(i, RULE_TREATMENT_NAME)).toString().trim();
            String folderName =
                (contactRulesData.getValue(i, RULE_TREATMENT_FOLDER)).toString().trim();
            FolderDO folder = null;
            if (folderName.length() > 0) {
                // Same folder construction as the other row matchers.
                folderName = cleanUpFolderName(folderName);
                folder = new FolderDO(rootDataFolder.getFullPathName() + "\\" + folderName);
            }
            else {
                folder = rootDataFolder;
            }
            if (treatmentName.equals(treatmentDO.getName()) &&
                folder.equals(treatmentDO.getFolder())) {
                String contactRuleName =
                    (contactRulesData.getValue(i, RULE_NAME)).toString().trim();
                if (null == contactRuleName || contactRuleName.length() < 1) {
                    Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.badContactRuleName.fmt.txt",
                            treatmentName, folderName));
                    retVal = false;
                    isBad = true;
                }
                // Unrecognized rule type text yields null. The remaining fields are still checked,
                // so one row can log several problems.
                String type =
                    convertRuleTypeString(
                        (contactRulesData.getValue(i, RULE_TYPE)).toString().trim());
                if (null == type) {
                    Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.badRuleType.fmt.txt",
                            contactRuleName, treatmentName, folderName));
                    retVal = false;
                    isBad = true;
                }
                // A blank cell or the localized none text maps to "none", which makes the period
                // and frequency columns irrelevant.
                String intervalUnit =
                    convertRuleIntervalUnitString(
                        (contactRulesData.getValue(i, INTERVAL_UNIT)).toString().trim());
                if (null == intervalUnit) {
                    Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.badIntervalUnit.fmt.txt",
                            contactRuleName, treatmentName, folderName));
                    retVal = false;
                    isBad = true;
                }
                String channelCd = contactRulesData.getValue(i, CHANNEL_CD).toString().trim();
                if (channelCd != null && channelCd.isEmpty()) {
                    channelCd = null;
                }
                if (!isBad) {
                    /*
                     * All three values were read properly so let's attempt to
                     * create the rule. It is only added if the remaining
                     * values are all valid.
                     */
                    int intervalPeriod = 1;
                    if (!"none".equals(intervalUnit)) {
                        Object val = contactRulesData.getValue(i, INTERVAL_PERIOD);
                        if (val instanceof Double) {
                            Double doubleValue = (Double)val;
                            if (!doubleValue.isNaN()) {
                                intervalPeriod = doubleValue.intValue();
                            }
                        }
                        else if (val instanceof Long) {
                            intervalPeriod = ((Long)val).intValue();
                        }
                        else if (val instanceof Integer) {
                            intervalPeriod = ((Integer)val).intValue();
                        }
                        if (intervalPeriod < 1) {
                            Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.badIntervalPeriod.fmt.txt",
                                contactRuleName, treatmentName, folderName));
                            retVal = false;
                            isBad = true;
                        }
                    }
                    
                    // Frequency follows the same rules as the period, including truncation and the
                    // minimum of 1.
                    int frequency = 1;
                    if (!"none".equals(intervalUnit)) {
                        Object val = contactRulesData.getValue(i, FREQUENCY);
                        if (val instanceof Double) {
                            Double doubleValue = (Double)val;
                            if (!doubleValue.isNaN()) {
                                frequency = doubleValue.intValue();
                            }
                        }
                        else if (val instanceof Integer) {
                            frequency = ((Integer)val).intValue();
                        }
                        else if (val instanceof Long) {
                            frequency = ((Long)val).intValue();
                        }
                        if (frequency < 1) {
                            Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.badIntervalFrequency.fmt.txt",
                                contactRuleName, treatmentName, folderName));
                            retVal = false;
                            isBad = true;
                        }
                    }
                    // A rule is added only when all of its fields passed.
                    if (!isBad) {
                        ContactRuleDO contactRule = new ContactRuleDO();
                        contactRule.setName(contactRuleName);
                        contactRule.setType(type);
                        contactRule.setIntervalUnits(intervalUnit);
                        contactRule.setIntervalPeriods(intervalPeriod);
                        contactRule.setFrequency(frequency);
                        contactRule.setChannelCd(channelCd);
                        treatmentDO.getContactRules().add(contactRule);
                    }
                }
            }
        }
        return retVal;
    }
    
    /**
     * Maps localized rule type text, compared ignoring case, to the stored type keyword. Unknown
     * text returns null, which the caller reports.
     */
    private String convertRuleTypeString(String text) {
        if (RULE_PRESENTATIONS_TEXT.equalsIgnoreCase(text)) {
            return "presented";
        }
        if (RULE_CONTACTS_TEXT.equalsIgnoreCase(text)) {
            return "contact";
        }
        if (RULE_RESPONSES_TEXT.equalsIgnoreCase(text)) {
            return "responseAny";
        }
        return null;
    }
    
    /**
     * Null, empty and the localized none text all map to "none". Other localized unit names map to
     * their keywords, and anything else returns null.
     */
    private String convertRuleIntervalUnitString(String text) {
        if (null == text || "".equals(text) || RULE_NONE_TEXT.equalsIgnoreCase(text)) {
            return "none"; // This is a special case value
        }
        if (RULE_HOUR_TEXT.equalsIgnoreCase(text)) {
            return "hour";
        }
        if (RULE_DAY_TEXT.equalsIgnoreCase(text)) {
            return "day";
        }
        if (RULE_WEEK_TEXT.equalsIgnoreCase(text)) {
            return "week";
        }
        if (RULE_MONTH_TEXT.equalsIgnoreCase(text)) {
            return "month";
        }
        return null;
    }

    /**
     * Loads an existing treatment for update. A read-only result is logged and returned as null,
     * so the row is skipped. UserException messages are logged through the error code helper, and
     * other ApplicationExceptions with the full exception.
     */
    private TreatmentDO loadTreatment(String curTreatmentId, String name, String folderDisplayName)
            throws RemoteException {
        try {
            TreatmentDO treatmentDO = _ctxt.getTreatmentMgr().loadTreatment(_ctxt.getSID(), curTreatmentId, false);
            if (!treatmentDO.getReadOnly()) {
                return treatmentDO;
            }
            Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.treatmentReadOnly.fmt.txt",
                    name, folderDisplayName));
        } catch (UserException e) {
            Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToLoadTreatment.fmt.txt",
                    name, folderDisplayName));
            logError(ErrorCodeHelper.getErrorMessage(e));
        } catch (ApplicationException e) {
            Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToLoadTreatment.fmt.txt",
                    name, folderDisplayName));
            logException(e);
        }
        return null;
    }

    /**
     * Asks the server for a new, empty treatment; processTreatments copies in its name and folder.
     * The name and folder parameters only feed the failure messages.
     */
    private TreatmentDO createTreatment(String name, String folderDisplayName) throws RemoteException {
        try {
            return _ctxt.getTreatmentMgr().createTreatment(_ctxt.getSID());
        } catch (UserException e) {
            Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToCreateTreatment.fmt.txt",
                    name, folderDisplayName));
            logError(ErrorCodeHelper.getErrorMessage(e));
        } catch (ApplicationException e) {
            Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToCreateTreatment.fmt.txt",
                    name, folderDisplayName));
            logException(e);
        }
        return null;
    }

    /**
     * Checks the name with the object name rules, the code with validateCode, and the asset link.
     * A label without a URL is rejected.
     */
    private boolean validateTreatment(TreatmentDO treatmentDO, String folderDisplayName) throws RemoteException {
        String name = treatmentDO.getName();
        // validate the name
        if (!Names.validateOMRObjectName(name, false)) {
            Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.invalidTreatmentName.fmt.txt",
                    name, folderDisplayName));
            return false;
        }
        // validate the code
        if (!validateCode(treatmentDO.getCode())) {
            Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.invalidTreatmentCode.fmt.txt",
                    name, folderDisplayName, treatmentDO.getCode()));
            return false;
        }
        // validate an asset link
        if (treatmentDO.getAssetLink().getLink().length() == 0 && treatmentDO.getAssetLink().getLabel().length() != 0) {
            Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.invalidAssetLink.fmt.txt",
                    name, folderDisplayName));
            return false;
        }
        return true;
    }

    /**
     * Returns true only when the server save completes without an exception. Failures are logged
     * with the treatment name and folder.
     */
    private boolean saveTreatment(TreatmentDO treatmentDO, String folderDisplayName, String id) throws RemoteException {
        String name = treatmentDO.getName();
        try {
            _ctxt.getTreatmentMgr().saveTreatment(_ctxt.getSID(), treatmentDO);
            return true;
        } catch (UserException e) {
            Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToSaveTreatment.fmt.txt",
                    name, folderDisplayName));
            logError(ErrorCodeHelper.getErrorMessage(e));
        } catch (ApplicationException e) {
            Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToSaveTreatment.fmt.txt",
                    name, folderDisplayName));
            logException(e);
        }
        return false;
    }
    
    /**
     * Failures are logged and not rethrown, so processTreatments carries on to the next row.
     */
    private void releaseTreatment(String name, String folderDisplayName, String id) throws RemoteException {
        try {
            _ctxt.getTreatmentMgr().releaseTreatment(_ctxt.getSID(), id);
        } catch (UserException e) {
            Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToReleaseTreatment.fmt.txt",
                    name, folderDisplayName));
            logError(ErrorCodeHelper.getErrorMessage(e));
        } catch (ApplicationException e) {
            Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToReleaseTreatment.fmt.txt",
                    name, folderDisplayName));
            logException(e);
        }
    }

    /**
     * Returns true only when the server delete completes without an exception, so the caller logs
     * success only then.
     */
    private boolean deleteTreatment(String treatmentName, String folderDisplayName, String id) throws RemoteException {
        try {
            _ctxt.getTreatmentMgr().deleteTreatment(_ctxt.getSID(), id);
            return true;
        } catch (UserException e) {
            Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToDeleteTreatment.fmt.txt",
                    treatmentName, folderDisplayName));
            logError(ErrorCodeHelper.getErrorMessage(e));
        } catch (ApplicationException e) {
            Utilities.logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToDeleteTreatment.fmt.txt",
                    treatmentName, folderDisplayName));
            logException(e);
        }
        return false;
    }

    /**
     * Validates whether the String is a valid treatment code.
     * 
     * @param code
     *            the code to check.
     * @return whether code is a valid treatment code.
     */
    public static boolean validateCode(String code) {
        boolean rval = true;
        // Null or blank fails. Otherwise every character of the trimmed code must be a Unicode
        // letter or digit or one of VALID_SPECIAL_CHARS. For example, " A-1.b " passes, while "A
        // 1" fails on the space.
        if (code == null) {
            rval = false;
        } else if (code.trim().equals("")) {
            rval = false;
        } else {
            String trimmedCode = code.trim();
            for (int i = 0; i < trimmedCode.length(); i++) {
                char ch = trimmedCode.charAt(i);
                if (!Character.isLetterOrDigit(ch) && !isValidSpecialChar(ch)) {
                    rval = false;
                    break;
                }
            }
        }
        return rval;
    }

    public static boolean isValidSpecialChar(char ch) {
        boolean rval = false;
        // Linear scan of the short allowed-character array.
        for (int i = 0; i < VALID_SPECIAL_CHARS.length; i++) {
            if (ch == VALID_SPECIAL_CHARS[i]) {
                rval = true;
                break;
            }
        }
        return rval;
    }

    /**
     * Period, underscore and hyphen are the only non-alphanumeric characters a treatment code may
     * contain.
     */
    public static final char VALID_SPECIAL_CHARS[] = { '.', '_', '-' };

    /**
     * Uses the {@linkplain Utilities} parseArgs and also parse its own.
     * 
     */
    @Override
    protected void parseArgs(String[] args) {
        // The superclass parses the shared options first. This loop then scans every argument
        // again for its own switches, compared ignoring case. Each switch consumes the next
        // argument as its value, and unknown arguments are ignored.
        super.parseArgs(args);
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (arg.toLowerCase().equals("-bcname")) {
                _bcName = args[++i];
            } else if (arg.toLowerCase().equals("-libname")) {
                _libName = args[++i];
            } else if (arg.toLowerCase().equals("-treatmenttablename")) {
                _treatmentTableName = args[++i];
            } else if (arg.toLowerCase().equals("-treatmentstodeletetablename")) {
                _treatmentsToDeleteTableName = args[++i];
            } else if (arg.toLowerCase().equals("-customdetailtablename")) {
                _customDetailTableName = args[++i];
            } else if (arg.toLowerCase().equals("-contactrulestablename")) {
                _contactRulesTableName = args[++i];
            }
        }

    }

}
