/*
 * Command-line loader that connects with a user id and password, switches to a named business
 * context, then creates or updates treatments from one table and deletes treatments listed in
 * another. Both tables are read through a library's libref statement. The constructor does all the
 * work in order: it checks arguments, connects via createInitialContext, fetches the current
 * treatment list, then runs processTreatments and processTreatmentsToDelete. Each treatment row is
 * matched by name and folder against that shared list, then loaded or created, filled with custom
 * details from a second table, validated and saved. Failures are logged and either skip one row or
 * end the run.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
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
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.text.SASDateTimeFormat;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Extends Utilities, which supplies parseArgs, the logging helpers and the _userid and _password
 * fields; none of them are declared here.
 */
public class LoadTreatments extends Utilities
{
    /**
     * Server connection made in the constructor and shared by every helper method. Every server
     * call passes its SID, so it must be set before any process method runs.
     */
    private ExecutionContext _ctxt;
    /**
     * Resource wrapper created on first use; all lookups go through getHelper, so this field is
     * never read while null.
     */
    private UtilResources _helper = null;

    /**
     * Values of the -bcname, -libname, -treatmenttablename, -treatmentstodeletetablename and
     * -customdetailtablename flags; each stays null when its flag is absent.
     */
    private String _bcName;
    private String _libName;
    private String _treatmentTableName;
    private String _treatmentsToDeleteTableName;
    private String _customDetailTableName;

    /**
     * Cell positions in treatment rows; each must equal the position of its name in
     * treatmentColumns, because rows are read by position. The delete table and the custom detail
     * table also begin with the name and folder columns, so TREATMENT_NAME and TREATMENT_FOLDER
     * are reused for them.
     */
    private int TREATMENT_NAME = 0;
    private int TREATMENT_FOLDER = 1;
    private int TREATMENT_DESCRIPTION = 2;
    private int TREATMENT_CODE = 3;
    private int TREATMENT_ASSET_LINK_LABEL = 4;
    private int TREATMENT_ASSET_LINK_URL = 5;

    /**
     * Reordering these names requires changing the matching index fields above.
     */
    private String[] treatmentColumns =
        new String[]{"NAME", "FOLDER", "DESCRIPTION", "CODE",
                     "ASSET_LINK_LABEL", "ASSET_LINK_URL"};

    /**
     * Custom detail positions start at 2 because positions 0 and 1 of customDetailColumns hold the
     * name and folder of the treatment each detail row belongs to.
     */
    private int CUSTOM_DETAIL_NAME = 2;
    private int CUSTOM_DETAIL_TYPE = 3;
    private int CUSTOM_DETAIL_STRING_VALUE = 4;
    private int CUSTOM_DETAIL_DOUBLE_VALUE = 5;
    private int CUSTOM_DETAIL_DATE_VALUE = 6;
    private int CUSTOM_DETAIL_LINK_LABEL = 7;
    private int CUSTOM_DETAIL_LINK_URL = 8;
    private int CUSTOM_DETAIL_REQUIRED_FLAG = 9;
    private int CUSTOM_DETAIL_COLUMN_NAME = 10;
    private int CUSTOM_DETAIL_TAG_NAME = 11;
    private int CUSTOM_DETAIL_STATIC_FLAG = 12;
    private int CUSTOM_DETAIL_ALLOW_MULTIPLE_LIST_VALUES_FLAG = 13;
    private int CUSTOM_DETAIL_DYNAMIC_LIST_FLAG = 14;
    private int CUSTOM_DETAIL_LIST_LIB_NAME = 15;
    private int CUSTOM_DETAIL_LIST_TABLE_NAME = 16;
    private int CUSTOM_DETAIL_LIST_VALUE_COLUMN = 17;
    private int CUSTOM_DETAIL_LIST_DISPLAY_VALUE_COLUMN = 18;

    /**
     * One row per custom detail; a row attaches to the treatment whose name and folder cells
     * match. Value cells are read by type: STRING_VALUE for text and lists, DOUBLE_VALUE for
     * numbers and checkboxes, DATE_VALUE for dates, and LINK_LABEL and LINK_URL for links.
     */
    private String[] customDetailColumns =
        new String[]{"TREATMENT_NAME",
                     "TREATMENT_FOLDER",
                     "CUSTOM_DETAIL_NAME",
                     "TYPE", "STRING_VALUE",
                     "DOUBLE_VALUE",
                     "DATE_VALUE",
                     "LINK_LABEL",
                     "LINK_URL",
                     "REQUIRED_FLAG",
                     "COLUMN_NAME",
                     "TAG_NAME",
                     "STATIC_FLAG",
                     "ALLOW_MULTIPLE_LIST_VALUES_FLAG",
                     "DYNAMIC_LIST_FLAG",
                     "LIST_LIB_NAME",
                     "LIST_TABLE_NAME",
                     "LIST_VALUE_COLUMN",
                     "LIST_DISPLAY_VALUE_COLUMN"
        };

    /**
     * Only name and folder are read from the delete table; their order matches TREATMENT_NAME and
     * TREATMENT_FOLDER.
     */
    private String[] treatmentsToDeleteColumns =
        new String[]{"NAME",
                     "FOLDER"
        };

    /**
     * Runs the whole load. User id, password, business context and library are required. A
     * treatment table also requires a custom detail table, while the delete table is optional and
     * independent of it. With neither table given, the run still connects, switches context and
     * fetches the treatment list, then ends. Each missing argument logs a message plus the syntax
     * text and returns before connecting.
     */
    public LoadTreatments(String[] args) throws ApplicationException
    {
        // Arguments are parsed first so the null checks below see the flag values.
        parseArgs(args);
        try
        {
            if (_userid == null)
            {
                logMessage(getHelper().getResource("Utilities.LoadTreatments.useridArgMissing.txt"));
                logMessage(getHelper().getResource("Utilities.LoadTreatments.syntax.txt"));
                return;
            }
            if (_password == null)
            {
                logMessage(getHelper().getResource("Utilities.LoadTreatments.passwordArgMissing.txt"));
                logMessage(getHelper().getResource("Utilities.LoadTreatments.syntax.txt"));
                return;
            }
            if (_bcName == null)
            {
                logMessage(getHelper().getResource("Utilities.LoadTreatments.bcNameArgMissing.txt"));
                logMessage(getHelper().getResource("Utilities.LoadTreatments.syntax.txt"));
                return;
            }
            if (_libName == null)
            {
                logMessage(getHelper().getResource("Utilities.LoadTreatments.libraryNameArgMissing.txt"));
                logMessage(getHelper().getResource("Utilities.LoadTreatments.syntax.txt"));
                return;
            }
            // The custom detail table is needed only when treatments are loaded, so a delete-only
            // run may omit it.
            if ( _treatmentTableName != null &&  _customDetailTableName == null )
            {
                logMessage(getHelper().getResource("Utilities.LoadTreatments.customDetailTableNameArgMissing.txt"));
                logMessage(getHelper().getResource("Utilities.LoadTreatments.syntax.txt"));
                return;
            }

            // A failed connection is not caught here. createInitialContext wraps it in
            // ApplicationException, which leaves the constructor because the outer catch handles
            // only RemoteException.
            _ctxt = createInitialContext();
            Utilities.logMessage(getHelper().getResource("Utilities.Connection.ok.txt"));
            // These locals start null on purpose: the catch below uses which ones are still null
            // to tell which setup step failed.
            FolderDO rootDataFolder = null;
            String librefStatement = null;
            String libref = null;
            String listItemSeparator = null;
            List currentTreatments = null;
            TableDataDO treatmentData = null;
            TableDataDO customDetailData = null;
            TableDataDO treatmentsToDeleteData = null;
            try
            {
                // A null result means no business context has that name, and the run ends before
                // anything is changed.
                BusinessContextDO bcDO = _ctxt.getBusinessContextMgr().
                    getBusinessContextByName(_ctxt.getSID(), _bcName);
                if (bcDO == null)
                {
                    logMessage(getHelper().getResource("Utilities.LoadTreatments.bcNotFound.fmt.txt", _bcName));
                    return;
                }
                // rootDataFolder is set only after the switch returns, which the catch below
                // relies on to report a failed switch.
                _ctxt.getSecMgr().switchBusinessContext(_ctxt.getSID(), bcDO.getId());
                rootDataFolder = bcDO.getRootDataFolder();
                logMessage(getHelper().getResource("Utilities.LoadTreatments.usingBC.fmt.txt", _bcName));

                MAConfigInterface config = _ctxt.getConfigMgr();
                librefStatement =  config.getLibRefStatement(_ctxt.getSID(), _libName);
                // A missing or empty statement means the library is unknown to the configuration.
                if (librefStatement == null || librefStatement.length() == 0)
                {
                    logMessage(getHelper().getResource("Utilities.LoadTreatments.libraryNotFound.fmt.txt", _libName));
                    return;
                }
                // The libref is the second space-separated word of the statement; for 'A B C' it
                // is 'B'. Statements with fewer than two words are rejected before the index is
                // read.
                String[] splitStatement = librefStatement.split(" ");
                if ( splitStatement.length < 2 )
                {
                    logMessage(getHelper().getResource("Utilities.LoadTreatments.invalidLibRef.fmt.txt", librefStatement));
                    return;
                }
                libref = librefStatement.split(" ")[1];

                // The two known delimiter names are mapped to a comma and a tab; any other value
                // is used as returned. The separator later splits multi-value list cells.
                listItemSeparator = _ctxt.getConfigMgr().getSystemEnvironment(_ctxt.getSID()).getExportDelimiter();
                if ("export_delimiter_comma".equals(listItemSeparator))
                {
                    listItemSeparator = ",";
                }
                else if ("export_delimiter_tab".equals(listItemSeparator))
                {
                    listItemSeparator = "\t";
                }

                // Existing treatments, used to match rows by name and folder. processTreatments
                // appends newly created treatments to this same list, so later rows and the delete
                // step see them.
                currentTreatments = _ctxt.getTreatmentMgr().getAllTreatmentConcise(_ctxt.getSID());
                if (currentTreatments == null)
                {
                    logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToRetrieveCurrentTreatments.txt"));
                    return;
                }
            }
            catch (ApplicationException e)
            {
                // Setup steps run in the order business context, libref, separator, treatment
                // list, so the first null local names the failed step. For example, if
                // getExportDelimiter throws, rootDataFolder and libref are set but
                // listItemSeparator is still null, so the separator message is logged.
                if ( rootDataFolder == null )
                {
                    logMessage(getHelper().getResource("Utilities.LoadTreatments.switchBCFailed.fmt.txt", _bcName));
                }
                else if ( libref == null )
                {
                    logMessage(getHelper().getResource("Utilities.LoadTreatments.libraryNotFound.fmt.txt", _libName));
                }
                else if ( listItemSeparator == null )
                {
                    logMessage(getHelper().getResource("Utilities.LoadTreatments.getListSeparatorFailed.txt"));
                }
                else if (currentTreatments == null)
                {
                    logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToRetrieveCurrentTreatments.txt"));
                }
                return;
            }

            if ( _treatmentTableName != null )
            {
                try
                {
                    // Table names are qualified with the libref derived above, and the full
                    // statement is passed along with each read.
                    String tableName = libref + "." + _treatmentTableName;

                    treatmentData = _ctxt.getDPMgr().getTableColumnsData(_ctxt.getSID(),
                                                                         tableName,
                                                                         treatmentColumns,
                                                                         librefStatement);
                    logMessage(getHelper().getResource("Utilities.LoadTreatments.loadedTreatmentTable.fmt.txt", _treatmentTableName));

                    tableName = libref + "." + _customDetailTableName;
                    customDetailData = _ctxt.getDPMgr().getTableColumnsData(_ctxt.getSID(),
                                                                            tableName,
                                                                            customDetailColumns,
                                                                            librefStatement);
                    // Only the first row is checked: the cells of both numeric columns must come
                    // back as Double, because processCustomDetailsForTreatment casts them to
                    // Double for numeric, checkbox and date details. An empty custom detail table
                    // skips both checks.
                    if ( customDetailData.getNumRows() > 0 &&
                         !(customDetailData.getValue(0, CUSTOM_DETAIL_DOUBLE_VALUE) instanceof Double) )
                    {
                        logMessage(getHelper().getResource("Utilities.LoadTreatments.wrongTypeForNumericColumn.fmt.txt",
                                                           customDetailColumns[CUSTOM_DETAIL_DOUBLE_VALUE], _customDetailTableName));
                        return;
                    }
                    // Same check for the date column, whose cells are also cast to Double before
                    // conversion to a Date.
                    if ( customDetailData.getNumRows() > 0 &&
                         !(customDetailData.getValue(0, CUSTOM_DETAIL_DATE_VALUE) instanceof Double) )
                    {
                        logMessage(getHelper().getResource("Utilities.LoadTreatments.wrongTypeForNumericColumn.fmt.txt",
                                                           customDetailColumns[CUSTOM_DETAIL_DATE_VALUE], _customDetailTableName));
                        return;
                    }

                    logMessage(getHelper().getResource("Utilities.LoadTreatments.loadedCustomDetailTable.fmt.txt", _customDetailTableName));

                    // Both tables are read and checked before any treatment is touched, so a read
                    // failure leaves every treatment unchanged.
                    processTreatments(treatmentData,
                                      customDetailData,
                                      rootDataFolder,
                                      currentTreatments, listItemSeparator);
                }
                catch (ApplicationException e)
                {
                    // Which read failed is told by which result is still null. If both are set,
                    // nothing specific is logged before returning.
                    if ( treatmentData == null )
                    {
                        logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToReadTreatmentTable.fmt.txt",
                                   _treatmentTableName));
                        if ( e.getMessage() != null )
                        {
                            logMessage(e.getMessage());
                        }
                    }
                    else if ( customDetailData == null )
                    {
                        logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToReadCustomDetailTable.fmt.txt",
                                                           _customDetailTableName));
                        if ( e.getMessage() != null )
                        {
                            logMessage(e.getMessage());
                        }
                    }
                    return;
                }
            }

            if ( _treatmentsToDeleteTableName != null )
            {
                // The delete step runs after the load step, so a treatment created earlier in the
                // same run can be deleted by it.
                String tableName = libref + "." + _treatmentsToDeleteTableName;
                try
                {
                    treatmentsToDeleteData = _ctxt.getDPMgr().getTableColumnsData(_ctxt.getSID(),
                                                                                  tableName,
                                                                                  treatmentsToDeleteColumns,
                                                                                  librefStatement);
                    logMessage(getHelper().getResource("Utilities.LoadTreatments.loadedTreatmentsToDeleteTable.fmt.txt", _treatmentsToDeleteTableName));
                    processTreatmentsToDelete(treatmentsToDeleteData, rootDataFolder, currentTreatments);
                }
                catch (ApplicationException e)
                {
                    // Unlike the treatment table path, the exception's own message is not logged
                    // here.
                    logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToReadTreatmentsToDeleteTable.fmt.txt", _treatmentsToDeleteTableName));
                    return;
                }
            }
        }
        catch (RemoteException e)
        {
            // A lost connection at any point after the argument checks ends the run, with the
            // exception logged.
            logMessage(getHelper().getResource("Utilities.LoadTreatments.lostConnection.txt"));
            logException(e);
            return;
        }
    }

    // factory method for creating the initial context
    protected ExecutionContext createInitialContext() throws ApplicationException
    {
        // Any exception from building the context or from connect is logged once and rethrown
        // wrapped in ApplicationException, so callers see a single exception type.
        try
        {
            Utilities.logMessage(getHelper().getResource("Utilities.Connection.inprogress.txt"));
            ExecutionContext ctxt = new ExecutionContext();
            ctxt.connect(_userid, _password);

            return ctxt;
        }
        catch (Exception e)
        {
            logError(getHelper().getResource("Utilities.Connection.failed.txt"));
            throw new ApplicationException(e);
        }
    }

    /**
     * Creates the resource wrapper on the first call and reuses it afterwards; every message
     * lookup in this class goes through here.
     */
    private UtilResources getHelper()
    {
        if (null == _helper)
        {
            _helper = new UtilResources();
        }
        return _helper;
    }


    /**
     * Handles each treatment table row on its own. A row that fails lookup, load, creation,
     * validation or save is logged and skipped, and the loop moves on. Cells are trimmed, so a
     * name of '  Offer ' matches an existing 'Offer'. The custom detail table is passed whole and
     * filtered per treatment.
     */
    private void processTreatments(TableDataDO treatmentData,
                                   TableDataDO customDetailData,
                                   FolderDO rootDataFolder,
                                   List currentTreatments,
                                   String listItemSeparator) throws RemoteException
    {
        int rows = treatmentData.getNumRows();
        for ( int i = 0; i < rows; i++ )
        {
            TreatmentDO treatmentDO;

            String name = treatmentData.getValue(i, TREATMENT_NAME).toString().trim();
            String folderName = treatmentData.getValue(i, TREATMENT_FOLDER).toString().trim();
            FolderDO folder = null;
            // A blank folder cell means the root data folder; otherwise the cell is appended below
            // the root with a backslash, so root path P and cell 'Promo' give 'P\Promo'.
            if ( folderName.length() > 0 )
            {
                folder = new FolderDO(rootDataFolder.getFullPathName() + "\\" + folderName);
            }
            else
            {
                folder = rootDataFolder;
            }
            // The display name appears only in log messages; lookups and saves use the FolderDO.
            String folderDisplayName = FolderDO.chopPrefix(rootDataFolder.getFullPathName(),
                                                           folder.getFullPathName() );
            String description = treatmentData.getValue(i, TREATMENT_DESCRIPTION).toString().trim();
            String code = treatmentData.getValue(i, TREATMENT_CODE).toString().trim();
            String assetLinkLabel = treatmentData.getValue(i, TREATMENT_ASSET_LINK_LABEL).toString().trim();
            String assetLinkURL = treatmentData.getValue(i, TREATMENT_ASSET_LINK_URL).toString().trim();

            // Linear search by name and folder equality, where the first match wins. The list
            // holds the concise records from the server plus full TreatmentDO objects added after
            // creation, so both types are checked.
            Iterator iterator = currentTreatments.iterator();
            String curTreatmentId = null;
            while ( iterator.hasNext() )
            {
                Object treatmentInfo = iterator.next();
                if ( treatmentInfo instanceof TreatmentConciseInfoDO )
                {
                    TreatmentConciseInfoDO concise = (TreatmentConciseInfoDO)treatmentInfo;
                    if ( concise.getName().equals(name) &&
                         concise.getFolder().equals(folder) )
                    {
                        curTreatmentId = concise.getId();
                        break;
                    }
                }
                else if ( treatmentInfo instanceof TreatmentDO )
                {
                    TreatmentDO treatment = (TreatmentDO)treatmentInfo;
                    if ( treatment.getName().equals(name) &&
                         treatment.getFolder().equals(folder) )
                    {
                        curTreatmentId = treatment.getId();
                        break;
                    }
                }
            }

            // A matched treatment is loaded by its id; otherwise a new one is created. Each helper
            // returns null on failure.
            treatmentDO = null;
            if ( curTreatmentId != null )
            {
                if ( (treatmentDO = loadTreatment(curTreatmentId, name, folderDisplayName)) == null )
                {
                    continue; // error was already logged
                }
            }
            else
            {
                if ( (treatmentDO = createTreatment(name, folderDisplayName)) == null )
                {
                    continue; // error was already logged
                }
            }

            // Row values overwrite the loaded fields, name and folder included. An empty label and
            // URL still produce a LinkDO.
            treatmentDO.setName(name);
            treatmentDO.setFolder(folder);
            treatmentDO.setCode(code);
            treatmentDO.setDescription(description);
            treatmentDO.setAssetLink(new LinkDO(assetLinkURL, assetLinkLabel));

            try
            {
                // Steps short-circuit: custom details are built only after the treatment passes
                // validation, and saving happens only if both pass, so one bad custom detail row
                // blocks the whole treatment.
                boolean success = validateTreatment(treatmentDO, folderDisplayName);
                if ( success )
                {
                    success = processCustomDetailsForTreatment(treatmentDO,
                                                               customDetailData, rootDataFolder, listItemSeparator);
                }
                if ( success )
                {
                    success = saveTreatment(treatmentDO, folderDisplayName, curTreatmentId);
                }

                if ( success )
                {
                    if ( curTreatmentId == null )
                    {
                        // Adding the new treatment to the shared list lets a later row with the
                        // same name and folder update it instead of creating a second one, and
                        // lets the delete step find it.
                        currentTreatments.add(treatmentDO);
                        logMessage(getHelper().getResource("Utilities.LoadTreatments.treatmentCreationSuccessful.fmt.txt",
                                                           name, folderDisplayName));
                    }
                    else
                    {
                        logMessage(getHelper().getResource("Utilities.LoadTreatments.treatmentUpdateSuccessful.fmt.txt",
                                                           name, folderDisplayName));

                        curTreatmentId = null; // set to null, so won't release below
                    }
                }
            }
            finally
            {
                // release the lock if the save failed.  If the update was successful
                // the current Id has been set to null, so won't release.
                if (curTreatmentId != null)
                {
                    // Release failures are logged inside releaseTreatment and do not stop the
                    // loop. A newly created treatment has a null id here, so it is never released.
                    releaseTreatment(name, folderDisplayName, curTreatmentId);
                }
            }
        }
    }

    /**
     * Deletes each treatment named in the delete table, matching by trimmed name and folder as
     * processTreatments does. A row with no match only logs a not-found message. A failed deletion
     * is logged by deleteTreatment and the loop continues. Deleted treatments stay in
     * currentTreatments, which the constructor does not use again.
     */
    private void processTreatmentsToDelete(TableDataDO treatmentsToDeleteData,
                                           FolderDO rootDataFolder,
                                           List currentTreatments)
        throws RemoteException
    {
        int rows = treatmentsToDeleteData.getNumRows();
        for ( int i = 0; i < rows; i++ )
        {
            // Cells are trimmed and mapped to folders exactly as in processTreatments, so the same
            // cell values find the same treatment.
            String name = treatmentsToDeleteData.getValue(i, TREATMENT_NAME).toString().trim();
            String folderName = treatmentsToDeleteData.getValue(i, TREATMENT_FOLDER).toString().trim();
            FolderDO folder = null;
            if ( folderName.length() > 0 )
            {
                folder = new FolderDO(rootDataFolder.getFullPathName() + "\\" + folderName);
            }
            else
            {
                folder = rootDataFolder;
            }

            String folderDisplayName = FolderDO.chopPrefix(rootDataFolder.getFullPathName(),
                                                           folder.getFullPathName() );

            String curTreatmentId = null;
            Iterator iterator = currentTreatments.iterator();
            while ( iterator.hasNext() )
            {
                Object treatmentInfo = iterator.next();
                if ( treatmentInfo instanceof TreatmentConciseInfoDO )
                {
                    TreatmentConciseInfoDO concise = (TreatmentConciseInfoDO)treatmentInfo;
                    if ( concise.getName().equals(name) &&
                         concise.getFolder().equals(folder) )
                    {
                        curTreatmentId = concise.getId();
                        break;
                    }
                }
                else if ( treatmentInfo instanceof TreatmentDO )
                {
                    TreatmentDO treatment = (TreatmentDO)treatmentInfo;
                    if ( treatment.getName().equals(name) &&
                         treatment.getFolder().equals(folder) )
                    {
                        curTreatmentId = treatment.getId();
                        break;
                    }
                }
            }

            if ( curTreatmentId != null )
            {
                if (deleteTreatment(name, folderDisplayName, curTreatmentId) )
                {
                    logMessage(getHelper().getResource("Utilities.LoadTreatments.treatmentDeletionSuccessful.fmt.txt",
                                                       name, folderDisplayName));
                }
            }
            else
            {
                logMessage(getHelper().getResource("Utilities.LoadTreatments.treatmentDeletionNotFound.fmt.txt",
                                                   name, folderDisplayName));
            }
        }
    }

    // localized type names, loaded once from the resources
    private static String TEXT_TYPE = null;
    private static String NUMERIC_TYPE = null;
    private static String CHECKBOX_TYPE = null;
    private static String DATE_TYPE = null;
    private static String LINK_TYPE = null;
    private static String LIST_TYPE = null;

    /**
     * Rebuilds the treatment's custom detail list from scratch, so details on a loaded treatment
     * are replaced by the rows found here. Each call scans every row of the custom detail table
     * and keeps those whose trimmed name and folder match the treatment. Returns false at the
     * first row with an unknown type, a bad list or a failed validation, leaving the list partly
     * filled; the caller then skips saving.
     */
    private boolean processCustomDetailsForTreatment(TreatmentDO treatmentDO,
                                                     TableDataDO customDetailData,
                                                     FolderDO rootDataFolder,
                                                     String listItemSeparator)
        throws RemoteException
    {
        // The type names are static, so all instances share them; they are filled together on
        // first use, with TEXT_TYPE acting as the loaded flag. Type cells must equal one of these
        // strings exactly, case included.
        if (TEXT_TYPE == null)
        {
            TEXT_TYPE = getHelper().getResource("Utilities.LoadTreatments.textType.txt");
            NUMERIC_TYPE = getHelper().getResource("Utilities.LoadTreatments.numericType.txt");
            CHECKBOX_TYPE = getHelper().getResource("Utilities.LoadTreatments.checkboxType.txt");
            DATE_TYPE = getHelper().getResource("Utilities.LoadTreatments.dateType.txt");
            LINK_TYPE = getHelper().getResource("Utilities.LoadTreatments.linkType.txt");
            LIST_TYPE = getHelper().getResource("Utilities.LoadTreatments.listType.txt");
        }

        String treatmentName;
        String folderName;

        // Computed once and used only in messages about this treatment's details.
        String folderDisplayName = FolderDO.chopPrefix(rootDataFolder.getFullPathName(),
                                                       treatmentDO.getFolder().getFullPathName() );
        treatmentDO.setCustomDetailList(new ArrayList());
        for ( int i = 0; i < customDetailData.getNumRows(); i++ )
        {
            treatmentName = customDetailData.getValue(i, TREATMENT_NAME).toString().trim();
            folderName = customDetailData.getValue(i, TREATMENT_FOLDER).toString().trim();
            FolderDO folder = null;
            if ( folderName.length() > 0 )
            {
                folder = new FolderDO(rootDataFolder.getFullPathName() + "\\" + folderName);
            }
            else
            {
                folder = rootDataFolder;
            }

            // Rows are matched against the name and folder already set on treatmentDO, using the
            // same folder mapping as processTreatments.
            if ( treatmentName.equals(treatmentDO.getName()) &&
                 folder.equals(treatmentDO.getFolder()))
            {
                String customDetailName = customDetailData.getValue(i, CUSTOM_DETAIL_NAME).toString().trim();
                String type = customDetailData.getValue(i, CUSTOM_DETAIL_TYPE).toString().trim();
                String requiredFlag = customDetailData.getValue(i, CUSTOM_DETAIL_REQUIRED_FLAG).toString().trim();
                String columnName = customDetailData.getValue(i, CUSTOM_DETAIL_COLUMN_NAME).toString().trim();
                String tagName = customDetailData.getValue(i, CUSTOM_DETAIL_TAG_NAME).toString().trim();
                String staticFlag = customDetailData.getValue(i, CUSTOM_DETAIL_STATIC_FLAG).toString().trim();

                // The detail name also serves as its display label.
                FieldInfoDO customDetail = new FieldInfoDO(customDetailName);
                customDetail.setDisplayLabel(customDetailName);
                // Only 'Y', in either case, counts as yes; 'Yes' or '1' read as no.
                customDetail.setStaticField(staticFlag.equalsIgnoreCase("Y"));
                if (customDetail.isStaticField())
                {
                    // static fields are always required
                    customDetail.setRequired(true);
                }
                else
                {
                    customDetail.setRequired(requiredFlag.equalsIgnoreCase("Y"));
                }
                customDetail.setColumnName(columnName);

                // Each type sets a fixed numeric data type code and reads its value from its own
                // column. validateCustomDetail relies on code 6 always carrying a LinkDO value.
                if (type.equals(TEXT_TYPE))
                {
                    customDetail.setDataType(2);
                    String stringValue = customDetailData.getValue(i, CUSTOM_DETAIL_STRING_VALUE).toString().trim();
                    customDetail.setValue(stringValue);
                }
                else if (type.equals(NUMERIC_TYPE))
                {
                    customDetail.setDataType(0);
                    Double doubleValue = (Double)customDetailData.getValue(i, CUSTOM_DETAIL_DOUBLE_VALUE);
                    // A NaN cell leaves the value unset rather than storing NaN.
                    if (!doubleValue.isNaN()) customDetail.setValue(doubleValue);
                }
                else if (type.equals(CHECKBOX_TYPE))
                {
                    customDetail.setDataType(3);
                    Double doubleValue = (Double)customDetailData.getValue(i, CUSTOM_DETAIL_DOUBLE_VALUE);
                    // Checkboxes are never required, which overrides the static or required flag
                    // set above. Zero becomes false and any other number true, so 2.5 gives true;
                    // NaN leaves the value unset.
                    customDetail.setRequired(false);
                    if (!doubleValue.isNaN()) customDetail.setValue(doubleValue.doubleValue()==0?Boolean.FALSE:Boolean.TRUE);
                }
                else if (type.equals(DATE_TYPE))
                {
                    customDetail.setDataType(1);
                    Double doubleValue = (Double)customDetailData.getValue(i, CUSTOM_DETAIL_DATE_VALUE);
                    // The number is converted by SASDateTimeFormat.SASDateToJavaDate and wrapped
                    // in a Date; NaN leaves the value unset.
                    if (!doubleValue.isNaN()) customDetail.setValue(new Date(SASDateTimeFormat.SASDateToJavaDate(doubleValue.doubleValue())));
                }
                else if (type.equals(LINK_TYPE))
                {
                    customDetail.setDataType(6);
                    String linkLabel = customDetailData.getValue(i, CUSTOM_DETAIL_LINK_LABEL).toString().trim();
                    String linkURL = customDetailData.getValue(i, CUSTOM_DETAIL_LINK_URL).toString().trim();
                    // Link details get a LinkDO even when both cells are blank;
                    // validateCustomDetail decides whether that is accepted.
                    customDetail.setValue(new LinkDO(linkURL, linkLabel));
                }
                else if (type.equals(LIST_TYPE))
                {
                    customDetail.setDataType(5);
                    // The list helper sets the value and either the possible values or an external
                    // reference, and a false result fails the whole treatment.
                    if (!processListTypeCustomDetail(customDetail, customDetailData,
                                                     i, treatmentName, folderDisplayName,
                                                     listItemSeparator))
                    {
                        return false;
                    }
                }
                else
                {
                    // An unrecognized type stops processing for this treatment; the rows after it
                    // are not read.
                    logMessage(getHelper().getResource("Utilities.LoadTreatments.unknownCustomDetailType.fmt.txt",
                                                       type, customDetailName, treatmentName, folderDisplayName));
                    return false;
                }

                // A tag is attached only for a non-empty tag cell and copies the detail's data
                // type, so this must run after the type branch above.
                if (tagName.length() > 0 )
                {
                    FieldInfoTagDO tag = new FieldInfoTagDO(tagName);
                    tag.setName(tagName);
                    tag.setDataType(customDetail.getDataType());
                    customDetail.setTag(tag);
                }

                // Validation compares against details already added, so with a duplicate name, tag
                // or column name the first row is accepted and the later one fails the treatment.
                boolean success = validateCustomDetail(treatmentDO, customDetail, folderDisplayName);
                if ( !success )
                {
                    return false;
                }

                treatmentDO.getCustomDetailList().add(customDetail);
            }
        }
        return true;
    }


    /**
     * Reads the list table named in the row through its own library and collects value and display
     * pairs. It then checks the row's chosen value or values against those pairs. Finally it
     * stores either an external list reference, for dynamic lists, or the collected pairs as fixed
     * possible values. The table is read in both cases because the chosen values are checked
     * against it. Returns false after logging on any lookup, read or matching failure.
     */
    private boolean processListTypeCustomDetail(FieldInfoDO customDetail,
                                                TableDataDO customDetailData,
                                                int row,
                                                String treatmentName,
                                                String folderDisplayName,
                                                String listItemSeparator) throws RemoteException
    {
        String allowMultipleValuesFlag = customDetailData.getValue(row, CUSTOM_DETAIL_ALLOW_MULTIPLE_LIST_VALUES_FLAG).toString().trim();
        String dynamicListFlag = customDetailData.getValue(row, CUSTOM_DETAIL_DYNAMIC_LIST_FLAG).toString().trim();
        String listLibName = customDetailData.getValue(row, CUSTOM_DETAIL_LIST_LIB_NAME).toString().trim();
        String listTableName = customDetailData.getValue(row, CUSTOM_DETAIL_LIST_TABLE_NAME).toString().trim();
        String listValueColumnName = customDetailData.getValue(row, CUSTOM_DETAIL_LIST_VALUE_COLUMN).toString().trim();
        String listDisplayValueColumnName = customDetailData.getValue(row, CUSTOM_DETAIL_LIST_DISPLAY_VALUE_COLUMN).toString().trim();

        customDetail.setAllowMultipleValues(allowMultipleValuesFlag.equalsIgnoreCase("Y"));
        customDetail.setValueRequiredForLists(false);
        // if dynamic, the external list reference provides the possible list values, otherwise need our own list
        ArrayList possibleValues = new ArrayList();

        try
        {
            MAConfigInterface config = _ctxt.getConfigMgr();
            // Same libref derivation as in the constructor, but for the list library named in the
            // row.
            String librefStatement =  config.getLibRefStatement(_ctxt.getSID(), listLibName);
            if (librefStatement == null || librefStatement.length() == 0)
            {
                logMessage(getHelper().getResource("Utilities.LoadTreatments.listLibraryNotFound.fmt.txt",
                                                   listLibName,
                                                   customDetail.getName(),
                                                   treatmentName,
                                                   folderDisplayName));
                return false;
            }
            String[] splitStatement = librefStatement.split(" ");
            if ( splitStatement.length < 2 )
            {
                logMessage(getHelper().getResource("Utilities.LoadTreatments.invalidListLibRef.fmt.txt",
                                                   librefStatement,
                                                   customDetail.getName(),
                                                   treatmentName,
                                                   folderDisplayName));
                return false;
            }
            String libref = librefStatement.split(" ")[1];
            String tableName = libref + "." + listTableName;
            // Requesting the value column first and the display column second is what makes
            // positions 0 and 1 below read the value and display cells; TREATMENT_NAME and
            // TREATMENT_FOLDER serve only as those numbers.
            String[] columnNames = new String[]{listValueColumnName, listDisplayValueColumnName};
            TableDataDO listData = _ctxt.getDPMgr().getTableColumnsData(_ctxt.getSID(),
                                                                        tableName,
                                                                        columnNames,
                                                                        librefStatement);
            // Each list row becomes one trimmed pair. Duplicate values are kept, and the matching
            // below picks the first.
            for ( int j = 0; j < listData.getNumRows(); j++)
            {
                String value = listData.getValue(j, TREATMENT_NAME).toString().trim();
                String displayValue = listData.getValue(j, TREATMENT_FOLDER).toString().trim();

                ListValueDisplayDO listValueDisplayDO = new ListValueDisplayDO(value, displayValue);
                possibleValues.add(listValueDisplayDO);
            }
        }
        catch (ApplicationException e)
        {
            logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToReadListTable.fmt.txt",
                                               listTableName,
                                               customDetail.getName(),
                                               treatmentName,
                                               folderDisplayName));
            if ( e.getMessage() != null )
            {
                logMessage(e.getMessage());
            }
            return false;
        }

        // An empty cell clears the value instead of being checked against the list.
        String listValue = customDetailData.getValue(row, CUSTOM_DETAIL_STRING_VALUE).toString().trim();
        if (listValue == null || listValue.length() == 0 )
        {
            customDetail.setValue(null);
        }
        else if ( !customDetail.isAllowMultipleValues() )
        {
            // With single values allowed, the whole trimmed cell must equal one value exactly; a
            // cell 'A,B' is not split and must itself be a list value.
            boolean found = false;
            Iterator possibleValueIter = possibleValues.iterator();
            while ( possibleValueIter.hasNext() )
            {
                ListValueDisplayDO listValueDisplayDO = (ListValueDisplayDO)possibleValueIter.next();
                if ( listValue.equals(listValueDisplayDO.getValue()) )
                {
                    customDetail.setValue(listValueDisplayDO);
                    found = true;
                    break;
                }
            }
            if ( !found )
            {
                logMessage(getHelper().getResource("Utilities.LoadTreatments.listValueNotInPossibleValues.fmt.txt",
                                                               customDetail.getName(), treatmentName, folderDisplayName, listValue));
                return false;
            }
        }
        else
        {
            ArrayList listValueDisplayList = new ArrayList();
            // split treats the separator as a regular expression, and a comma or tab matches
            // itself. Pieces are not trimmed, so with a comma separator 'A, B' yields 'A' and '
            // B', and ' B' must match a value exactly. The cell's order and repeats are kept.
            String[] listValues = listValue.split(listItemSeparator);
            for ( int j = 0; j < listValues.length; j++ )
            {
                boolean found = false;
                Iterator possibleValueIter = possibleValues.iterator();
                while ( possibleValueIter.hasNext() )
                {
                    ListValueDisplayDO listValueDisplayDO = (ListValueDisplayDO)possibleValueIter.next();
                    if ( listValues[j].equals(listValueDisplayDO.getValue()) )
                    {
                        listValueDisplayList.add(listValueDisplayDO);
                        found = true;
                        break;
                    }
                }
                if ( !found )
                {
                    logMessage(getHelper().getResource("Utilities.LoadTreatments.listValueNotInPossibleValues.fmt.txt",
                                                   customDetail.getName(), treatmentName, folderDisplayName, listValues[j]));
                    return false;
                }
            }
            customDetail.setValue(listValueDisplayList);
        }

        // Dynamic lists keep a reference to the list library, table and columns plus the table's
        // column attributes; fixed lists store the pairs read above.
        if (dynamicListFlag.equalsIgnoreCase("Y"))
        {
            ExternalListRefDO listRefDO = new ExternalListRefDO();
            listRefDO.setLibname(listLibName);
            listRefDO.setTableName(listTableName);
            listRefDO.setValueColumn(listValueColumnName);
            listRefDO.setDisplayColumn(listDisplayValueColumnName);

            List columns = null;
            try
            {
                // Column metadata comes from a separate configuration call, so it can fail even
                // after the list table was read.
                columns = _ctxt.getConfigMgr().getLibnameTableColumns(_ctxt.getSID(),
                                                                      listLibName,
                                                                      listTableName);
            }
            catch (ApplicationException e)
            {
                logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToRetrieveListColumnInfo.fmt.txt",
                                                   listTableName,
                                                   customDetail.getName(),
                                                   treatmentName,
                                                   folderDisplayName));
                logException(e);
                return false;
            }

            // Maps each column name to its attributes; if two columns report the same name, the
            // later one wins.
            HashMap columnAttrMap = new HashMap();
            Iterator columnIter = columns.iterator();
            while ( columnIter.hasNext() )
            {
                ColumnAttributes column = (ColumnAttributes)columnIter.next();
                columnAttrMap.put(column.getColumnName(), column);
            }
            listRefDO.setAvailableColumns(columnAttrMap);

            customDetail.setExternalListRef(listRefDO);
        }
        else
        {
            customDetail.setPossibleValues(possibleValues);
        }

        return true;
    }

    /**
     * Checks, in order, that the name is non-empty and accepted by the server, that any given
     * column name is valid for export, that required static details have a value, that any
     * labelled link has a URL, and that name, tag and column name are unique within the treatment.
     * The first failure is logged and returns false.
     */
    private boolean validateCustomDetail(TreatmentDO treatmentDO,
                                         FieldInfoDO customDetail,
                                         String treatmentFolderDisplayName)
        throws RemoteException
    {
        String name = customDetail.getName();
        if ( name == null || name.length() == 0 )
        {
            logMessage(getHelper().getResource("Utilities.LoadTreatments.invalidCustomDetailName.fmt.txt",
                                               name, treatmentDO.getName(), treatmentFolderDisplayName));
            return false;
        }
        else
        {
            try
            {
                // Custom detail names are checked with the same server call used for treatment
                // names.
                if (!_ctxt.getTreatmentMgr().isValidTreatmentName(_ctxt.getSID(), name))
                {
                   logMessage(getHelper().getResource("Utilities.LoadTreatments.invalidCustomDetailName.fmt.txt",
                                                      name, treatmentDO.getName(), treatmentFolderDisplayName));
                   return false;
                }
            }
            catch (ApplicationException e)
            {
                logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToValidateCustomDetailName.txt"));
                logException(e);
                return false;
            }
        }
        // A blank column name is allowed and skips the export name check.
        if ( customDetail.getColumnName().length() != 0 &&
             !ExportHelper.isValidOutputColumnName(customDetail.getColumnName()) )
        {
            logMessage(getHelper().getResource("Utilities.LoadTreatments.invalidCustomDetailColumnName.fmt.txt",
                                               customDetail.getColumnName(),
                                               customDetail.getName(),
                                               treatmentDO.getName(),
                                               treatmentFolderDisplayName));
            return false;
        }
        // Only details that are both required and static need a value. Because static details are
        // forced to required, this covers every static detail except checkboxes.
        if (customDetail.isRequired() && customDetail.isStaticField())
        {
            if (customDetail.getValue() == null ||
                customDetail.getValue().toString().length() == 0)
            {
                logMessage(getHelper().getResource("Utilities.LoadTreatments.missingValueForRequiredCustomDetail.fmt.txt",
                                                   customDetail.getName(),
                                                   treatmentDO.getName(),
                                                   treatmentFolderDisplayName));

                return false;
            }
            // A LinkDO value is checked part by part and fails only when both URL and label are
            // empty.
            if ( customDetail.getDataType() == 6 )
            {
                LinkDO linkDO = (LinkDO)customDetail.getValue();
                if ( linkDO.getLink().length() == 0 && linkDO.getLabel().length() == 0 )
                {
                    logMessage(getHelper().getResource("Utilities.LoadTreatments.missingValueForRequiredCustomDetail.fmt.txt",
                                                       customDetail.getName(),
                                                       treatmentDO.getName(),
                                                       treatmentFolderDisplayName));
                    return false;
                }
            }
        }

        // For every link, a label without a URL is rejected; a URL without a label passes, and so
        // do two empty parts on a link that is not required and static.
        if ( customDetail.getDataType() == 6 )
        {
            LinkDO linkDO = (LinkDO)customDetail.getValue();
            if ( linkDO.getLink().length() == 0 && linkDO.getLabel().length() != 0 )
            {
                logMessage(getHelper().getResource("Utilities.LoadTreatments.invalidCustomDetailLink.fmt.txt",
                                                   customDetail.getName(),
                                                   treatmentDO.getName(),
                                                   treatmentFolderDisplayName));
                return false;
            }
        }

        // Only details of the same treatment are compared, so the same names may appear on other
        // treatments. Tags are compared only when both details have one, and column names only
        // when both are non-empty, so several details may leave the column blank.
        Iterator iterator = treatmentDO.getCustomDetailList().iterator();
        while ( iterator.hasNext() )
        {
            FieldInfoDO tmpCustomDetail = (FieldInfoDO)iterator.next();
            if (tmpCustomDetail.getName().equals(customDetail.getName()))
            {
                logMessage(getHelper().getResource("Utilities.LoadTreatments.duplicateCustomDetailName.fmt.txt",
                                                   customDetail.getName(),
                                                   treatmentDO.getName(),
                                                   treatmentFolderDisplayName));
                return false;
            }
            else if ( tmpCustomDetail.getTag() != null &&
                      customDetail.getTag() != null &&
                      tmpCustomDetail.getTag().getName().equals(customDetail.getTag().getName()) )
            {
                logMessage(getHelper().getResource("Utilities.LoadTreatments.duplicateCustomDetailTag.fmt.txt",
                                                   customDetail.getName(),
                                                   treatmentDO.getName(),
                                                   treatmentFolderDisplayName));
                return false;
            }
            if ( tmpCustomDetail.getColumnName().length() > 0 &&
                 customDetail.getColumnName().length() > 0 &&
                 tmpCustomDetail.getColumnName().equals(customDetail.getColumnName()) )
            {
                logMessage(getHelper().getResource("Utilities.LoadTreatments.duplicateCustomDetailColumnName.fmt.txt",
                                                   customDetail.getName(),
                                                   treatmentDO.getName(),
                                                   treatmentFolderDisplayName));
                return false;
            }
        }
        return true;
    }

    /**
     * Loads the treatment by id and rejects a read-only result. Returns null after logging on any
     * failure, which makes the caller skip the row.
     */
    private TreatmentDO loadTreatment(String curTreatmentId, String name, String folderDisplayName)
        throws RemoteException
    {
        TreatmentDO treatmentDO;
        try
        {
            treatmentDO = _ctxt.getTreatmentMgr().loadTreatment(_ctxt.getSID(), curTreatmentId, false);
            // A read-only treatment is not updated, and its row is skipped.
            if (treatmentDO.getReadOnly())
            {
                logMessage(getHelper().getResource("Utilities.LoadTreatments.treatmentReadOnly.fmt.txt",
                                                   name, folderDisplayName));
                return null;
            }
        }
        catch (UserException e)
        {
            // User errors log the message from ErrorCodeHelper; other application errors log the
            // full exception.
            logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToLoadTreatment.fmt.txt",
                                               name,folderDisplayName));
            logError( ErrorCodeHelper.getErrorMessage(e) );
            return null;
        }
        catch (ApplicationException e)
        {
            logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToLoadTreatment.fmt.txt",
                                               name,folderDisplayName));
            logException(e);
            return null;
        }
        return treatmentDO;
    }

    /**
     * Asks the server for a new treatment object; the caller sets its name and folder afterwards,
     * so the arguments here serve only the failure message.
     */
    private TreatmentDO createTreatment(String name, String folderDisplayName)
        throws RemoteException
    {
        try
        {
            return _ctxt.getTreatmentMgr().createTreatment(_ctxt.getSID());
        }
        catch (UserException e)
        {
            logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToCreateTreatment.fmt.txt",
                                               name,folderDisplayName));
            logError( ErrorCodeHelper.getErrorMessage(e) );
            return null;
        }
        catch (ApplicationException e)
        {
            logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToCreateTreatment.fmt.txt",
                                               name,folderDisplayName));
            logException(e);
            return null;
        }
    }

    /**
     * Checks the name with the server, the code with validateCode, and that the asset link does
     * not have a label without a URL. Returns false after logging at the first failure.
     */
    private boolean validateTreatment(TreatmentDO treatmentDO, String folderDisplayName)
        throws RemoteException
    {
        String name = treatmentDO.getName();
        try
        {
            if (!_ctxt.getTreatmentMgr().isValidTreatmentName(_ctxt.getSID(), name))
            {
                logMessage(getHelper().getResource("Utilities.LoadTreatments.invalidTreatmentName.fmt.txt",
                                                   name,folderDisplayName));
                return false;
            }
        }
        catch (ApplicationException e)
        {
            logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToValidateTreatmentName.fmt.txt",
                                               name,folderDisplayName));
            logException(e);
            return false;
        }
        // A blank code fails here, so every treatment row needs a code.
        if (!validateCode(treatmentDO.getCode()))
        {
            logMessage(getHelper().getResource("Utilities.LoadTreatments.invalidTreatmentCode.fmt.txt",
                                               name, folderDisplayName, treatmentDO.getCode()));
            return false;
        }
        // A label with no URL is rejected; an empty label and URL together pass, so the asset link
        // is optional.
        if (treatmentDO.getAssetLink().getLink().length() == 0 &&
            treatmentDO.getAssetLink().getLabel().length() != 0)
        {
            logMessage(getHelper().getResource("Utilities.LoadTreatments.invalidAssetLink.fmt.txt",
                                               name,folderDisplayName));
            return false;
        }
        return true;
    }

    /**
     * New and existing treatments are saved with the same server call. Returns true only when that
     * call completes without an exception.
     */
    private boolean saveTreatment(TreatmentDO treatmentDO, String folderDisplayName, String id)
        throws RemoteException
    {
        String name = treatmentDO.getName();
        try
        {
            _ctxt.getTreatmentMgr().saveTreatment(_ctxt.getSID(), treatmentDO);
            return true;
        }
        catch (UserException e)
        {
            logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToSaveTreatment.fmt.txt",
                                               name, folderDisplayName));
            logError( ErrorCodeHelper.getErrorMessage(e) );
            return false;
        }
        catch (ApplicationException e)
        {
            logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToSaveTreatment.fmt.txt",
                                               name, folderDisplayName));
            logException(e);
            return false;
        }
    }

    /**
     * Called only after a loaded treatment was not updated. Failures are logged and not passed on,
     * so the caller's loop keeps going.
     */
    private void releaseTreatment(String name, String folderDisplayName, String id) throws RemoteException
    {
        try
        {
            _ctxt.getTreatmentMgr().releaseTreatment(_ctxt.getSID(), id);
        }
        catch (UserException e)
        {
            logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToReleaseTreatment.fmt.txt",
                                               name, folderDisplayName));
            logError( ErrorCodeHelper.getErrorMessage(e) );
        }
        catch (ApplicationException e)
        {
            logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToReleaseTreatment.fmt.txt",
                                               name, folderDisplayName));
            logException(e);
        }
    }


    /**
     * Deletes by id and returns true only when the server call completes; otherwise it logs and
     * returns false, and the caller writes no success message.
     */
    private boolean deleteTreatment(String treatmentName,
                                    String folderDisplayName,
                                    String id) throws RemoteException
    {
        try
        {
            _ctxt.getTreatmentMgr().deleteTreatment(_ctxt.getSID(),id);

            return true;
        }
        catch (UserException e)
        {
            logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToDeleteTreatment.fmt.txt",
                                               treatmentName, folderDisplayName));
            logError( ErrorCodeHelper.getErrorMessage(e) );
            return false;
        }
        catch (ApplicationException e)
        {
            logMessage(getHelper().getResource("Utilities.LoadTreatments.unableToDeleteTreatment.fmt.txt",
                                               treatmentName, folderDisplayName));
            logException(e);
            return false;
        }
    }

    /**
     * Accepts a code whose trimmed text is non-empty and made only of letters, digits and the
     * characters in VALID_SPECIAL_CHARS. Leading and trailing spaces are ignored, but inner ones
     * fail: ' A_1.b ' passes, 'A 1' fails at the space, and null or '   ' fail.
     * Character.isLetterOrDigit accepts letters and digits from any script, not just ASCII.
     */
    public static boolean validateCode(String code)
    {
        boolean rval = true;

        if (code == null)
        {
            rval = false;
        }
        else
        {
           if (!code.trim().equals(""))
           {
               String trimmedCode = code.trim();
               for (int i=0; i<trimmedCode.length(); i++)
               {
                    char ch = trimmedCode.charAt(i);
                    if (!Character.isLetterOrDigit(ch) && !isValidSpecialChar(ch))
                    {
                        rval = false;
                        break;
                    }
               }
           }
           else //error. empty space.
           {
               rval = false;
           }
        }

        return rval;
    }

    /**
     * Linear scan of VALID_SPECIAL_CHARS that returns true at the first equal character.
     */
    public static boolean isValidSpecialChar(char ch)
    {
        boolean rval = false;
        for (int i=0; i<VALID_SPECIAL_CHARS.length; i++)
        {
            if (ch == VALID_SPECIAL_CHARS[i])
            {
                rval = true;
                break;
            }
        }
        return rval;
    }

    /**
     * Adding a character here widens what validateCode accepts.
     */
    public static final char[] VALID_SPECIAL_CHARS = {'.', '_', '-'};


    /**
     * Lets the base class parse its own arguments first, then scans the whole array again for this
     * utility's flags. Flags match case-insensitively and take the next argument as their value,
     * which ++i then skips. Any other argument is ignored here, and a repeated flag keeps its last
     * value.
     */
    protected void parseArgs(String[] args)
    {
        super.parseArgs(args);

        // parse remaining arguments
        for ( int i = 0; i < args.length; i++ )
        {
            String arg = args[i];
            if ( arg.toLowerCase().equals("-bcname") )
            {
                _bcName = args[++i];
            }
            else if ( arg.toLowerCase().equals("-libname") )
            {
                _libName = args[++i];
            }
            else if ( arg.toLowerCase().equals("-treatmenttablename") )
            {
                _treatmentTableName = args[++i];
            }
            else if ( arg.toLowerCase().equals("-treatmentstodeletetablename") )
            {
                _treatmentsToDeleteTableName = args[++i];
            }
            else if ( arg.toLowerCase().equals("-customdetailtablename") )
            {
                _customDetailTableName = args[++i];
            }
        }
    }

}
