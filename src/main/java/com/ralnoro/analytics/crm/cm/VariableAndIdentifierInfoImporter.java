package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.cm.client.ImportDataGridIdentifierInfoResultsDO;
import com.ralnoro.analytics.crm.cm.client.ImportVariableResultsDO;
import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridStructureDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Imports variable and identifier info from data base table.
 */
public class VariableAndIdentifierInfoImporter
{
    private SID _sid;

    private Log _log;

    //list of column names specific to the mode being imported
    private String[] _columnNames;

    //flag to indicate if identifier should be taken from variable name
    //if the identifier column is blank.
    private boolean _useNameForIdentifier = false;

    private boolean _dataGridIdentifierNeeded = false;

    //column index definitions common for event and exernal modes
    //if column position changes for any of the usage modes
    //adjusments will be necessary in init
    private int _variableNameIndex = 0;
    /**
     * init decrements these fields in place and never resets them, so the offsets are only right
     * for one import per instance.
     */
    private int _displayNameIndex = 1;
    private int _descriptionIndex = 2;
    private int _typeIndex = 3;
    private int _identifierIndex = 4;
    private int _levelIndex = 5;
    private int _requiredIndex = 5; //same as level, but used for external

    //flag to indicate which fields to match on in duplicate check
    private int _equalsMode;

    /**
     * Bit flags for _equalsMode. Each is a distinct power of two, so they combine with | and are
     * tested with &.
     */
    private static int NAMEEQUALS = 1;
    private static int DISPLAYNAMEEQUALS = 2;
    private static int IDENTIFIEREQUALS = 4;

    //reference to variables that already exist in table being updated
    private List<IBVariableDO> _existingVariables;

    //list of existing identifiers
    private List<IdentifierDO> _existingIdentifiers;

    //counter when adding variables to list
    //used to lookup variables when changing descriptions (mainly) for exising variables
    private int _variableIndex;

    //flag and count for result message 
    private int _importCount;

    private int _amendedCount;

    //reference to system identifers
    private List<IdentifierDO> _identifiers;

    //used to track variables that have already been processed
    //some fields may differ here
    private List<DupTracker> _dupTracker = new ArrayList<DupTracker>();

    //list of variable metadata
    private List<IBVariableDO> _variables = new ArrayList<IBVariableDO>();

    //index by physical name into list of variables
    //used to locate existing variable in order to change description
    private Map<String, Integer> _variableLookup = new HashMap<String, Integer>();

    //used to track problems for reporting
    private List<String> _problems = new ArrayList<String>();

    //if this flag is on, import will terminate on conclusion of stage
    boolean _abandonFinalImportStage = false;

    private ProblemReport problemReport = null;

    private InboundAssets _inboundAssets = null;

    /**
     * All lists, trackers, the abandon flag and the column indexes live on the instance and are
     * not cleared between calls, so each import needs a new instance.
     */
    public VariableAndIdentifierInfoImporter(InboundAssets inboundAssets, SID sid, Log log)
    {
        _sid = sid;
        _log = log;
        _inboundAssets = inboundAssets;
    }

    /**
     * Imports variables from an external table, either request or reply
     * @param libName  the library name of the table being imported
     * @param tableName  the name of the table being imported
     * @param existingVariables  variables already in table (possibly to be overwritten)
     * @param importType 1 for request, 2 for reply, otherwise event
     * @param identifiers list of identifiers in system that can be matched by variables
     * @return
     * @throws Exception
     */
    public ImportVariableResultsDO getExternalVariablesFromTable(String libName,
                                                                 String tableName,
                                                                 List<IBVariableDO> existingVariables,
                                                                 int importType,
                                                                 List<IdentifierDO> identifiers) throws Exception
    {
        ImportVariableResultsDO rv = new ImportVariableResultsDO();

        _existingVariables = existingVariables;
        _identifiers = identifiers;
        // A null list is treated as no known identifiers, so every identifier named in the table
        // becomes a new one.
        if (_identifiers == null)
        {
            _identifiers = new ArrayList<IdentifierDO>();
        }

        // init must run before the table is read, because it picks the localized column headings
        // for the mode and fixes the column indexes.
        this.init(importType);

        TableDataDO metaContent = getExternalEventVariableMetaContent(getSID(),
                                                                      libName,
                                                                      tableName,
                                                                      (importType == 1),
                                                                      _columnNames);
        // With no meta content, nothing is imported and the result carries no variables and no
        // problem report.
        if (metaContent != null)
        {
            // Variable import marks the result completed even when problems were found and the
            // import was abandoned, so callers must check the problem report.
            rv.setVariables(this.constructEventVariables(metaContent, importType));
            rv.setImportCompleted(true);
            // Stays null when no row matched a known identifier.
            rv.setExistingIndentifiers(_existingIdentifiers);
            //if we have changes to variable description in options of replacing
            //indicate this to user with problems list
            StringBuffer resultLog = new StringBuffer();
            for (String s : _problems)
            {
                resultLog.append(s);
                resultLog.append("\n");
            }
            if (resultLog.length() > 0)
            {
                // All problems are joined, one per line, into a single validationWarning.
                // problemReport is an instance field and is passed to addProblem on each call.
                problemReport = ProblemReport.addProblem(new MAProblem("validationWarning", resultLog.toString()),
                                                         problemReport);
                rv.setProblemReport(problemReport);
            }
        }
        return rv;
    }

    /**
     * Performs basic initialization in preparation for loading variables
     * @param importType the type of variables being loaded
     * @throws Exception
     */
    private void init(int importType) throws Exception
    {
        //setup data structures
        String[] requestKeys = new String[]{"variableName", "displayName", "description", "type", "identifier", "level"};
        String[] replyKeys = new String[]{"variableName", "displayName", "description", "type", "identifier", "required"};
        String[] startKeys = new String[]{"variableName", "description", "type", "identifier", "required"};
        String[] identifierKeys = new String[]{"identifierPhysicalName", "identifierDisplayName", "identifierType"};

        String[] keys = null;
        //2 = reply
        if (importType == 2)
        {
            keys = replyKeys;
        }
        //1 = request
        else if (importType == 1)
        {
            keys = requestKeys;
        }
        //4 = identifier
        else if (importType == 4)
        {
            keys = identifierKeys;
            //no description column for identifier import, so the type column moves up one
            this._typeIndex--;
        }
        //else default to shared events
        else
        {
            // Event tables have no display name column, so description, type, identifier and
            // required each move down one, to 1, 2, 3 and 4.
            keys = startKeys;
            this._descriptionIndex--;
            this._typeIndex--;
            this._identifierIndex--;
            this._requiredIndex--;
        }

        String[] columnNames = new String[keys.length];

        for (int i = 0; i < keys.length; i++)
        {
            // Each key names the resource ExternalVariable.import.<key>.txt, whose localized text
            // must be found as a column name or description in the table.
            columnNames[i] = CmResources.getResource("ExternalVariable.import." + keys[i] + ".txt");
        }
        _columnNames = columnNames;

        _variableIndex = 0;
        _importCount = 0;
        _amendedCount = 0;

        // Existing variables go into the tracker, the lookup and the list before any row is read.
        // A row naming one of them is therefore handled as a duplicate or a description change,
        // and the returned list starts with them. Identifier import skips this because it neither
        // tracks nor returns variables.
        if ((_existingVariables != null) && (importType != 4))
        {
            for (IBVariableDO var : _existingVariables)
            {

                IdentifierDO idf = var.getIdentifier();
                // A variable without an identifier is tracked with a blank identifier name, which
                // DupTracker.equals never treats as a match.
                String idfName = "";
                if (idf != null)
                    idfName = idf.getName();
                //need to track variables that already exist
                //so if table has changes, call out the fact in the log
                DupTracker track = new DupTracker(var.getPhysicalName(),
                                                  var.getName(),
                                                  idfName,
                                                  var.getDescription(),
                                                  var.getType());
                _dupTracker.add(track);
                _variableLookup.put(var.getPhysicalName(), _variableIndex);
                // _variableIndex always equals the list size here, so the add appends and the
                // lookup records the variable's position in _variables.
                _variables.add(_variableIndex++, var);
            }
        }
    }

    /**
     * Constructs a collection of variable DOs from the result set of the data base table.
     * 
     * @param metaContent  the content of the table
     * @param importType whether request, reply or event import
     * @return
     * @throws Exception
     */
    private List<IBVariableDO> constructEventVariables(TableDataDO metaContent, int importType) throws Exception
    {

        int nr = metaContent.getNumRows();
        for (int row = 0; row < nr; row++)
        {
            String level = null;
            Object requiredObj = null;
            String identifierName = null;

            List<DataGridStructureDO> dgColumns = new ArrayList<DataGridStructureDO>();

            // Every cell is converted with toString and trimmed, so surrounding spaces in the
            // table never reach names or comparisons.
            String variableName = "" + metaContent.getValue(row, this._variableNameIndex).toString().trim();
            String displayName = "" + metaContent.getValue(row, this._displayNameIndex).toString().trim();
            String description = "" + metaContent.getValue(row, this._descriptionIndex).toString().trim();
            String identifierInfo = "" + metaContent.getValue(row, this._identifierIndex).toString().trim();

            int type = this.getVariableTypeFromLabel(metaContent.getValue(row, this._typeIndex).toString().trim());

            // Parsing may fill dgColumns and set _abandonFinalImportStage. The returned name is ""
            // when the cell is blank.
            identifierName =
                    this.parseIdentifierInfo(identifierInfo, dgColumns, variableName, this._problems, _useNameForIdentifier);
            // Only with _useNameForIdentifier set: a blank identifier falls back to the variable's
            // own name.
            if (_useNameForIdentifier && "".equals(identifierName.trim()))
                identifierName = variableName;

            // A blank name is replaced by a row label for messages only; the import is abandoned,
            // so the row is never added. Row 0 is reported as row 1.
            if ("".equals(variableName))
            {
                variableName =
                        CmResources.getResource("ExternalVariable.import.variableAtRow.fmt",
                                                new Object[] { Integer.toString(row + 1) });
                this._problems.add(CmResources.getResource("ExternalVariable.import.blankName.fmt",
                                                           new Object[] { variableName }));
                this._abandonFinalImportStage = true;
            }

            if ("".equals(displayName))
            {
                this._problems.add(CmResources.getResource("ExternalVariable.import.blankDisplayName.fmt",
                                                           new Object[] { variableName }));
                this._abandonFinalImportStage = true;
            }

            // -1 means the label matched none of the known type labels. The row is still processed
            // so later checks can report further problems.
            if (type == -1)
            {
                this._problems.add(CmResources.getResource("ExternalVariable.import.badType.fmt",
                                                           new Object[] { variableName,
                                                                          metaContent.getValue(row, this._typeIndex).toString().trim() }));
                this._abandonFinalImportStage = true;
            }

            //1 = request
            if (importType == 1)
            {
                //grab the level column
                level = metaContent.getValue(row, this._levelIndex).toString().trim();
            }
            else
            {
                //Capture the required column.
                //It needs to be grabbed out even if the value is blank/null
                //so we know that it is missing later on.
                requiredObj = metaContent.getValue(row, this._requiredIndex);
            }

            IBVariableDO var = new IBVariableDO(displayName, description, type);
            var.setPhysicalName(variableName);

            //if there's an identifier, check if it matches an exisiting identifier
            if (!(identifierName.equals("")))
            {
                // processIdentifier returns only a matching existing identifier. For a new
                // identifier it attaches one to var itself and returns null, so the null check
                // leaves that one in place.
                IdentifierDO idr = this.processIdentifier(identifierName, variableName, type, var, dgColumns);
                if (idr != null)
                    var.setIdentifier(idr);
            }

            // since the import process does not allow the specification of a level for string type
            // variables, unary needs to be marked as valid for string types.

            if ((importType == 1) && (level != null) && (level.length() > 0))
            {
                //10 = data grid
                if (type != 10)
                {
                    // An unknown level label gives "". A blank cell never gets here, because an
                    // empty level takes the default branch below.
                    String lvl = this.getVariableLevelFromLabel(level);
                    if (lvl.equals(""))
                    {
                        this._problems.add(CmResources.getResource("ExternalVariable.import.badLevel.fmt",
                                                                   new Object[] { variableName, level }));
                        this._abandonFinalImportStage = true;
                    }
                    else
                    {
                        //string or string list
                        if ((type == 1) || (type == 6))
                        {
                            // String and string list variables accept only the Nominal, Binary and
                            // Unary levels.
                            if (this.validLevelForString(lvl))
                            {
                                var.setLevel(lvl);
                            }
                            else
                            {
                                this._problems.add(CmResources.getResource("ExternalVariable.import.incompatibleLevel.fmt",
                                                                           new Object[] { variableName, level }));
                                this._abandonFinalImportStage = true;
                            }
                        }
                        //boolean or boolean list
                        else if (type == 2 || type == 9)
                        {
                            // For boolean types the supplied level is used only when var already
                            // holds Binary; otherwise the level is forced to Binary and the
                            // supplied value is dropped.
                            if ("Binary".equals(var.getLevel()))
                            {
                                var.setLevel(lvl);
                            }
                            else
                            {
                                var.setLevel("Binary");
                            }
                        }
                        else
                        {
                            // default to the value input
                            var.setLevel(lvl);
                        }
                    }
                }
                else
                {
                    // A level on a data grid is reported but does not abandon the import; the
                    // level becomes None.
                    this._problems.add(CmResources.getResource("ExternalVariable.import.dataGridLevel.fmt",
                                                               new Object[] { variableName, level }));
                    var.setLevel("None");
                }
            }
            else
            {
                // Reached when no level was given or the import is not a request. Data grids get
                // None, boolean types follow the Binary rule above with Nominal as the other
                // value, and all other types get Nominal.
                if (type != 10)
                {
                    if ( type == 2 || type == 9)
                    {
                        if ("Binary".equals(var.getLevel()))
                        {
                            var.setLevel("Nominal");
                        }
                        else
                        {
                            var.setLevel("Binary");
                        }
                    }
                    else
                    {
                        var.setLevel("Nominal");
                    }
                }
                else
                {
                    var.setLevel("None");
                }
            }

            // Requests have no required column, so requiredObj is only read in the other modes. A
            // null cell leaves the variable's required flag as it is.
            if ((importType != 1) && (requiredObj != null))
            {
                //If we are dealing with an event then the
                //required obj will be a boolean type
                if (requiredObj instanceof Boolean)
                {
                    var.setRequired(((Boolean)requiredObj).booleanValue());
                }
                //Otherwise there is a string object so check the value
                else
                {
                    // For text values only the localized yes gives true; no, blank and any other
                    // text give false, and no problem is reported.
                    String required = requiredObj.toString().trim();
                    boolean bReq = false;

                    //Compare it to the localized value of NO
                    if (BaseDO.compareStrings(required, CmResources.getResource("ExternalVariable.import.noValue.txt")) == 0)
                    {
                        bReq = false;
                    }

                    //Compare it to the localized value of YES
                    else if (BaseDO.compareStrings(required,
                                                   CmResources.getResource("ExternalVariable.import.yesValue.txt")) == 0)
                    {
                        bReq = true;
                    }

                    //Else, just set the false flag
                    var.setRequired(bReq);
                }
            }

            // _equalsMode is read by DupTracker.equals, so it must be set before every contains or
            // indexOf call on _dupTracker. It is reset on each row because the single-field checks
            // below leave it at IDENTIFIEREQUALS. Name plus display name gives 1 | 2 = 3, and with
            // an identifier it becomes 7; every selected field must then match.
            this._equalsMode = this.NAMEEQUALS | this.DISPLAYNAMEEQUALS;

            if (!identifierName.equals(""))
                this._equalsMode |= this.IDENTIFIEREQUALS;

            //check whether the variable duplicates one already processed or existing
            DupTracker current =
                    new DupTracker(variableName, displayName, identifierName, description, type);

            // contains and indexOf both use the mode set above, so indexOf returns the first
            // tracked variable that matches on name, display name and, when one is given,
            // identifier.
            if (this._dupTracker.contains(current))
            {
                int indexOfOther = this._dupTracker.indexOf(current);
                DupTracker other = this._dupTracker.get(indexOfOther);
                //if type is the same then allow if safe to overwrite
                //else it's a conflict
                if (!(current.sameDescription(other)) && current.sameType(other)) //Descriptions differ, types match
                {
                    // They are different.
                    // Overwrite the value

                    this._problems.add(CmResources.getResource("ExternalVariable.import.description.fmt",
                                                               new Object[] { variableName }));

                    // Only a description change on an otherwise matching variable of the same type
                    // is accepted. The stored variable, found by physical name, takes the new
                    // description, and the row is not added again.
                    int variableIndex = this._variableLookup.get(variableName);
                    IBVariableDO v = this._variables.get(variableIndex);
                    if (v.getType() == type)
                        v.setDescription(description);

                    // Keeping the tracker in step means a later row with the same new description
                    // is reported as a plain duplicate rather than as another change.
                    other.setDescription(current.getDescription());
                    this._amendedCount++;
                    // continue skips the add at the end of the loop, so _importCount never
                    // includes amended variables.
                    continue;

                }
                else if (!current.sameType(other)) // Type is different, we cannot proceed
                {
                    // A type conflict abandons the import; the row then falls through to the add
                    // check, which skips it because the flag is now set.
                    this._abandonFinalImportStage = true;

                    this._problems.add(CmResources.getResource("ExternalVariable.import.typeDifferent.fmt",
                                                               new Object[] { variableName }));
                }
                else if (current.sameDescription(other) && current.sameType(other))
                {
                    this._problems.add(CmResources.getResource("ExternalVariable.import.dupVariable.fmt",
                                                               new Object[] { variableName }));
                    // An exact repeat is reported and skipped without abandoning the import.
                    continue;
                }
            }
            else
            {
                //do check for same name
                this._equalsMode = this.NAMEEQUALS;
                // When there is no full match, sharing any single name, display name or identifier
                // with a tracked variable is a conflict that abandons the import.
                if (this._dupTracker.contains(current))
                {
                    this._problems.add(CmResources.getResource("ExternalVariable.import.dupName.fmt",
                                                               new Object[] { variableName }));
                    this._abandonFinalImportStage = true;
                }
                //now check for same variable display name
                this._equalsMode = this.DISPLAYNAMEEQUALS;
                if (this._dupTracker.contains(current))
                {
                    this._problems.add(CmResources.getResource("ExternalVariable.import.dupDisplayName.fmt",
                                                               new Object[] { displayName, variableName }));
                    this._abandonFinalImportStage = true;
                }
                //check for identifier match
                this._equalsMode = this.IDENTIFIEREQUALS;
                if (this._dupTracker.contains(current))
                {
                    this._problems.add(CmResources.getResource("ExternalVariable.import.dupIdentifierName.fmt",
                                                               new Object[] { identifierName, variableName }));
                    this._abandonFinalImportStage = true;
                }
            }

            // Once any row has set the flag, no later row is added, but every row is still checked
            // so that all problems reach the report.
            if (!_abandonFinalImportStage)
            {
                //after all tests, add variable to list
                this._variableLookup.put(var.getPhysicalName(), this._variableIndex);
                this._variables.add(this._variableIndex++, var);
                this._dupTracker.add(current);
                this._importCount++;
            }

        }

        if (!_abandonFinalImportStage)
        {
            if (_dataGridIdentifierNeeded)
            {
                _problems.add(0, CmResources.getResource("ExternalVariable.import.datagridIdentifierNeeded.txt"));
            }
            return _variables;
        }
        else
        {
            // On failure the count is cleared, but the list is still returned, including the
            // existing variables and any rows added before the first problem.
            this._importCount = 0;
            return this._variables;
        }
    }

    /**
     * Method used to fetch identifiers while looping through variables
     * @param name
     * @return
     * @throws Exception
     */
    private IdentifierDO getIdentifier(String name) throws Exception
    {
        IdentifierDO retVal = null;

        // There is no break, so every identifier with a matching name is loaded and the last match
        // is returned.
        for (IdentifierDO existing : this._identifiers)
        {
            if (BaseDO.compareStrings(name, existing.getName()) == 0)
            {
                retVal = _inboundAssets.loadIdentifier(getSID(), existing.getName(), true);
                if (this._existingIdentifiers == null)
                {
                    // initialize the list of existing identifier
                    this._existingIdentifiers = new ArrayList<IdentifierDO>();
                }
                // Each identifier is recorded once, as judged by IdentifierDO.equals, even when
                // several rows use it.
                if (!this._existingIdentifiers.contains(retVal))
                {
                    // stores a list of result identifiers that exist
                    this._existingIdentifiers.add(retVal);
                }
            }
        }

        return retVal;
    }

    /**
     * parses the identifier info string for variable import
     * 
     * string is formated as follows:
     * idf_name:col_name,col_type;col_name,col_type
     * 
     * @param identifierInfo  - string in form of idf_name[:col_name,col_type;col_name,col_type]
     * @param dgColumns
     * @param variableName
     * @param problems
     * @return
     */
    private String parseIdentifierInfo(String identifierInfo,
                                       List<DataGridStructureDO> dgColumns,
                                       String variableName,
                                       List<String> problems,
                                       boolean useNameForIdentifier)
    {
        String identifierName = identifierInfo;
        boolean badInfo = false;
        int problemCount = problems.size();

        // A blank cell skips parsing and returns "", which means no identifier.
        if (!(identifierInfo.equals("")))
        {
            //check if there's data grid info to parse
            String[] firstSplit = identifierInfo.split(":", 2);
            //make sure identifier name is not blank
            if ((firstSplit[0] == null) || (firstSplit[0].trim().length() == 0))
            {
                //check if we allow blank identifiers that match variable name
                if (useNameForIdentifier)
                    identifierName = "";
                else
                    badInfo = true;
            }
            else
            {
                //otherwise, it's ok to assume the identifier name is here
                identifierName = firstSplit[0];
            }

            if ((firstSplit.length == 2) && (firstSplit[1] != null))
            {
                //construct columns
                String[] columnInfo = firstSplit[1].split(";");
                for (int i = 0; i < columnInfo.length; i++)
                {
                    String[] col = columnInfo[i].split(",");
                    // Each entry needs exactly one comma, with a non-blank name and a non-blank
                    // type; anything else marks the info bad and stops parsing.
                    if ((col.length == 2) && 
                         (col[0] != null) &&
                        (col[1] != null) &&
                        !(col[0].trim().equals("")) &&
                        !(col[1].trim().equals("")))
                    {
                        String colName = col[0].trim();
                        DataGridStructureDO dgs = new DataGridStructureDO();
                        int type = this.getVariableTypeFromLabel(col[1].trim());

                        if (type == -1)
                        {
                            problems.add(CmResources.getResource("ExternalVariable.import.illegalDataGridIdentifier.fmt",
                                                                 new Object[] { variableName }));
                            badInfo = true;
                            // Parsing stops at the first bad column; columns already added stay in
                            // dgColumns.
                            break;
                        }
                        //data grid and scalar types are not allowed as column types
                        if ((type == 10) ||
                            (type == 4) ||
                            (type == 3) ||
                            (type == 2) ||
                            (type == 1) ||
                            (type == 0))
                        {
                            // Only the list types, codes 5 to 9, are allowed as column types.
                            problems.add(CmResources.getResource("ExternalVariable.import.illegalDataGridColumnIdentifier.fmt",
                                                                 new Object[] { variableName }));
                            badInfo = true;
                            break;
                        }
                        dgs.setColumnType(type);
                        dgs.setColumnName(colName);
                        dgs.setColumnPhysicalName(colName);
                        dgColumns.add(dgs);
                        //if we've specified a identifiers for columns
                        //then its safe to assume the name qualifies for
                        //identifier name in absence of one being specified
                        //if mode is set
                        if (useNameForIdentifier)
                            identifierName = variableName;
                    }
                    else
                    {
                        badInfo = true;
                        break;
                    }
                }
            }

            //if the import data for identifier is bad
            //then set the problem.
            //this will be the actual problem encountered
            if (badInfo)
            {
                // Bad identifier info abandons the whole import, not just this row.
                this._abandonFinalImportStage = true;
                if (problems.size() == problemCount)
                    problems.add(CmResources.getResource("ExternalVariable.import.illegalDataGridIdentifier.fmt",
                                                         new Object[] { variableName }));
            }
        }
        return identifierName;
    }

    /**
     * process the identifier for external variables for potential persisting
     * of a new identifier
     * @param identifierName
     * @param variableName
     * @param type
     * @param variable
     * @param dgColumns
     * @return IdentifierDO  the existing identifier if it matches the variable, otherwise null
     * @throws Exception
     */
    private IdentifierDO processIdentifier(String identifierName,
                                           String variableName,
                                           int type,
                                           IBVariableDO variable,
                                           List<DataGridStructureDO> dgColumns) throws Exception
    {
        IdentifierDO rv = null;
        IdentifierDO identifier = this.getIdentifier(identifierName);
        if (identifier != null)
        {
            //check if type of variable matches type of identifier
            if (!identifier.isCompatibleType(type))
            {
                //only report problem if type is defined (i.e., not in failed state)
                if (type != -1)
                {
                    this._problems.add(CmResources.getResource("ExternalVariable.import.badIdentifierType.fmt",
                                                               new Object[] { variableName, identifierName }));
                    this._abandonFinalImportStage = true;
                }
            }
            //if type is datagrid, check if columns match
            else if (type == 10)
            {
                // A data grid variable with no column info matches any existing identifier; see
                // checkIdentifierColumnMatches.
                boolean isMatch = checkIdentifierColumnMatches(identifier.getDataGridColumns(), dgColumns);
                if (!isMatch)
                {
                    this._problems.add(CmResources.getResource("ExternalVariable.import.badIdentifierColumnType.fmt",
                                                               new Object[] { variableName, identifier.getName() }));
                    this._abandonFinalImportStage = true;
                }
                else
                {
                    rv = identifier;
                }
            }
            else
            {
                rv = identifier;
            }

        }
        else
        {
            //create a new identifier for the variable
            IdentifierDO idr = _inboundAssets.createIdentifier(getSID());
            idr.setType(type);
            if (type == 10)
            {
                if ((dgColumns == null) || (dgColumns.size() == 0))
                {
                    // A new data grid identifier with no columns cannot be defined from this row.
                    // The flag adds a note to the report only if the import otherwise succeeds.
                    _dataGridIdentifierNeeded = true;
                }
                else
                {
                    idr.setDataGridColumns(dgColumns);
                }
            }
            idr.setName(identifierName);
            // Attached here, with null returned, so the caller does not record it as an existing
            // identifier.
            variable.setIdentifier(idr);
        }

        return rv;
    }

    /**
     * Checks whether there is a data grid columns match between lists
     * 
     * @param dgsList1
     * @param dgsList2
     * @return
     */
    private boolean checkIdentifierColumnMatches(List<DataGridStructureDO> dgsList1, List<DataGridStructureDO> dgsList2)
    {
        boolean match = true;

        // If either list is null or the imported list is empty, the result is true, so a row
        // without column info never blocks reuse of an existing identifier.
        if ((dgsList1 != null) && (dgsList2 != null) && (dgsList2.size() > 0))
        {
            //columns can only match if the sizes are the same
            match = dgsList1.size() == dgsList2.size();
            if (match)
            {
                //every column of the first list must be found in the second
                for (DataGridStructureDO dgs1 : dgsList1)
                {
                    boolean found = false;
    
                    for (DataGridStructureDO dgs2 : dgsList2)
                    {
                        // Order does not matter; columns are compared with
                        // DataGridStructureDO.equals and the sizes must be equal.
                        if (dgs1.equals(dgs2))
                        {
                            found = true;
                            break;
                        }
                    }
    
                    if (!found)
                    {
                        match = false;
                        break;
                    }
                }
            }
        }

        return match;
    }

    /**
     * Inner class to track variables in list
     * used only during import process
     */
    private class DupTracker
    {
        private String _name;
        private String _displayName;
        private String _identifierName;
        private String _description;
        private int _type;

        DupTracker(String name, String displayName, String identifierName, String description, int type)
        {
            // String concatenation turns a null argument into the text "null", so these fields are
            // never null; only a real empty string counts as blank in equals.
            this._name = "" + name;
            this._displayName = "" + displayName;
            this._identifierName = "" + identifierName;
            this._description = "" + description;
            this._type = type;
        }

        public String getName()
        {
            return _name;
        }

        public String getDisplayName()
        {
            return _displayName;
        }

        public String getIdentifierName()
        {
            return _identifierName;
        }

        public String getDescription()
        {
            return _description;
        }

        public void setDescription(String description)
        {
            this._description = description;
        }

        public int getType()
        {
            return _type;
        }

        public boolean sameType(DupTracker other)
        {
            return (this._type == other.getType());
        }

        public boolean sameDescription(DupTracker other)
        {
            return (BaseDO.compareStrings(this._description, other.getDescription()) == 0);
        }

        @Override
        public boolean equals(Object obj)
        {
            // Compares only the fields selected by the outer _equalsMode bits, so the same pair
            // can be equal under one mode and not under another. A field that is blank on both
            // sides counts as a mismatch, so blank names, display names or identifiers never make
            // two rows match. With mode 3, names "A" and "A" but display names "" and "" give
            // false.
            DupTracker other = (DupTracker) obj;
            boolean retVal = true;

            if ((_equalsMode & NAMEEQUALS) == NAMEEQUALS)
            {
                String otherName = other.getName();

                if (otherName.equals("") && (_name.equals("")))
                    retVal = false;
                else
                    retVal = (retVal && (BaseDO.compareStrings(this._name, otherName) == 0));
            }
            if ((_equalsMode & DISPLAYNAMEEQUALS) == DISPLAYNAMEEQUALS)
            {
                String otherDisplayName = other.getDisplayName();

                if (otherDisplayName.equals("") && (_displayName.equals("")))
                    retVal = false;
                else
                    retVal = (retVal && (BaseDO.compareStrings(this._displayName, otherDisplayName) == 0));
            }
            if ((_equalsMode & IDENTIFIEREQUALS) == IDENTIFIEREQUALS)
            {
                String otherIdentifierName = other.getIdentifierName();

                if (otherIdentifierName.equals("") && (_identifierName.equals("")))
                    retVal = false;
                else
                    retVal = (retVal && (BaseDO.compareStrings(this._identifierName, otherIdentifierName) == 0));
            }

            return retVal;
        }

    }

    private SID getSID()
    {
        return _sid;
    }

    private Log getLog()
    {
        return _log;
    }

    /**
     * Inner class to store data related to missing identifiers in the import process.
     * 
     */
    private class MissingIdentifier
    {
        private String _name;
        private int _type;
        private IBVariableDO _variable;

        /**
         * Constructs an instance of this class.
         * 
         * @param name  the name of the missing identifier
         * @param type  the variable type for which the missing identifier is needed
         * @param variable  the variable that needs the identifier
         */
        public MissingIdentifier(String name, int type, IBVariableDO variable)
        {
            this._name = name;
            this._type = type;
            this._variable = variable;
        }

        /**
         * @return  the type of the identifier
         */
        public int getType()
        {
            return this._type;
        }

        /**
         * @return  the name of the identifier
         */
        public String getName()
        {
            return this._name;
        }

        /**
         * @return  the variable that needs the identifier
         */
        public IBVariableDO getVariable()
        {
            return this._variable;
        }
    }

    /**
     * Retrieve the meta content from the specified table for use in
     * importing variables from an external source such as a database.
     * 
     * @param sid  the SID of the looged in user
     * @param libName  the name of the library where the table is located
     * @param tableName  the name of the table
     * @param isRequest  true if the table should be a request, false to be a reply
     * @param checkColumnNames  the column names in the table to be returned
     * @return TableDataDO  the table containing the meta content if found
     * @throws RemoteException
     * @throws ApplicationException
     */
    public TableDataDO getExternalEventVariableMetaContent(SID sid,
                                                          String libName,
                                                          String tableName,
                                                          boolean isRequest,
                                                          String[] checkColumnNames) throws RemoteException, ApplicationException
    {
        DataPatternManagerBean dpml = null;
        TableDataDO rval = null;
        String dbColumnNames[] = new String[checkColumnNames.length];

        try
        {
            MAConfigBean config = WebAppContext.getMAConfigBean();
            dpml = WebAppContext.getDataPatternManagerBean();

            String librefStatement = "";
            String libref = "";
            String tableNameSave = "";

            getLog().debug("getExternalEventVariableMetaContent:libName-->" + libName + "<---");
            getLog().debug("getExternalEventVariableMetaContent:tableName-->" + tableName + "<---");
            getLog().debug("getExternalEventVariableMetaContent:isRequest-->" + isRequest + "<---");

            StringBuffer sbcn = new StringBuffer();
            if (checkColumnNames != null)
            {
                getLog().debug("getExternalEventVariableMetaContent:checkColumnNames:");
                for (String cn : checkColumnNames)
                {
                    sbcn.append("--->");
                    sbcn.append(cn);
                    sbcn.append("<------>");
                    sbcn.append(this.toHex(cn));
                    sbcn.append("<---,");
                }
                getLog().debug("getExternalEventVariableMetaContent:checkColumnNames-->" + sbcn.toString() + "<---");
            }

            List<ColumnAttributes> columnList = config.getLibnameTableColumns(sid, libName, tableName);

            if (columnList != null)
            {
                getLog().debug("getExternalEventVariableMetaContent:columnList<ColumnAttributes> size:" + columnList.size());
                for (ColumnAttributes ca : columnList)
                {
                    StringBuffer sb = new StringBuffer();
                    sb.append("ColumnAttribute getColumnName:-->" + ca.getColumnName() + "<---->" +
                              this.toHex(ca.getColumnName()) + "<--");
                    sb.append("ColumnAttribute getSasColumnName:-->" + ca.getSasColumnName() + "<---->" +
                              this.toHex(ca.getSasColumnName()) + "<--");
                    sb.append("ColumnAttrubute getDescription:-->" + ca.getDescription() + "<---->" +
                              this.toHex(ca.getDescription()) + "<--");
                    getLog().debug(sb.toString());
                }
            }
            else
            {
                getLog().debug("getExternalEventVariableMetaContent:columnList<ColumnAttributes> is null");
                throw new UserException(ErrorCode.EXTERNAL_EVENT_VAR_LIST_MISMATCH);
            }

            // Each expected heading is compared, with and without spaces, against both the column
            // name and the column description. dbColumnNames keeps the order of checkColumnNames,
            // so the row values read later follow the key order chosen in init, which is what the
            // index fields rely on.
            for (int c = 0; c < checkColumnNames.length; c++)
            {
                String name = checkColumnNames[c];
                String nameNoSpaces = name.replace(" ", "");
                getLog().debug("getExternalEventVariableMetaContent:name:-->" + name + "<---->" +
                               this.toHex(name) + "<--");
                getLog().debug("getExternalEventVariableMetaContent:nameNoSpaces:-->" + nameNoSpaces + "<---->" +
                               this.toHex(nameNoSpaces) + "<--");
                boolean found = false;
                for (Iterator<ColumnAttributes> it = columnList.iterator(); it.hasNext(); )
                {
                    ColumnAttributes colAttr = it.next();
                    if ((BaseDO.compareStrings(name, colAttr.getColumnName()) == 0) ||
                        (BaseDO.compareStrings(name, colAttr.getDescription()) == 0) ||
                        (BaseDO.compareStrings(nameNoSpaces, colAttr.getColumnName()) == 0) ||
                        (BaseDO.compareStrings(nameNoSpaces, colAttr.getDescription()) == 0))
                    {
                        dbColumnNames[c] = colAttr.getSasColumnName();
                        found = true;
                        break;
                    }
                }
                if (!found)
                {
                    getLog().debug("getExternalEventVariableMetaContent:Cannot find name:-->" + name + "<---->" +
                                   this.toHex(name) + "<--");
                    // A single missing column stops the import; no partial column mapping is used.
                    throw new UserException(ErrorCode.EXTERNAL_EVENT_VAR_LIST_MISMATCH);
                }
            }

            SASLibraryInterface[] libRefs = config.getLibrefs(sid);
            for (int i = 0; i < libRefs.length; i++)
            {
                // There is no break, so if several libraries share libName, the last one's libref
                // and statement are used.
                if (libRefs[i].getName().equals(libName))
                {
                    librefStatement = libRefs[i].generateLibref();
                    libref = libRefs[i].getLibref();
                }
            }

            String fullTableName = libref + "." + tableName;

            rval = dpml.getTableColumnsData(sid, fullTableName, dbColumnNames, librefStatement);

        }
        catch (ServiceException ex)
        {
            // If the handler returns, rval stays null and the caller builds its result without any
            // imported data.
            SystemCheck.handleExceptionForEJB(sid, "Error getting table " + libName + "." + tableName, ex);
        }

        return rval;
    }

    /**
     * converts the label from the external table back to the key value
     * (the numerical datatype for persisting)
     * @param label input value from table
     * @return integer key value for variable type
     */
    private int getVariableTypeFromLabel(String label)
    {
        // The checks are not chained with else, so if two resource labels were identical the later
        // type would win. Codes: 0 integer, 1 string, 2 boolean, 3 double, 4 date, 5 integer list,
        // 6 string list, 7 double list, 8 date list, 9 boolean list, 10 data grid.
        int rval = -1;

        // Each label is checked in turn and rval is set to the matching
        // type number. Labels that match none of these leave the
        // default value of -1, which marks the type as invalid.

        // Check if it matches the boolean label
        if (BaseDO.compareStrings(label, CmResources.getResource("ExternalVariable.import.boolean.txt")) == 0)
        {
            rval = 2;
        }

        // Check if it matches the boolean list label
        if (BaseDO.compareStrings(label, CmResources.getResource("ExternalVariable.import.list.boolean.txt")) == 0)
        {
            rval = 9;
        }

        // Check if it matches the double label
        if (BaseDO.compareStrings(label, CmResources.getResource("ExternalVariable.import.double.txt")) == 0)
        {
            rval = 3;
        }

        // Check if it matches the double list label
        if (BaseDO.compareStrings(label, CmResources.getResource("ExternalVariable.import.list.double.txt")) == 0)
        {
            rval = 7;
        }

        // Check if it matches the integer label
        if (BaseDO.compareStrings(label, CmResources.getResource("ExternalVariable.import.integer.txt")) == 0)
        {
            rval = 0;
        }

        // Check if it matches the integer list label
        if (BaseDO.compareStrings(label, CmResources.getResource("ExternalVariable.import.list.integer.txt")) == 0)
        {
            rval = 5;
        }

        // Check if it matches the data grid
        if (BaseDO.compareStrings(label, CmResources.getResource("ExternalVariable.import.datagrid.txt")) == 0)
        {
            rval = 10;
        }

        // Check if it matches the date label
        if (BaseDO.compareStrings(label, CmResources.getResource("ExternalVariable.import.date.txt")) == 0)
        {
            rval = 4;
        }

        // Check if it matches the date list label
        if (BaseDO.compareStrings(label, CmResources.getResource("ExternalVariable.import.list.date.txt")) == 0)
        {
            rval = 8;
        }

        // Check if it matches the string label
        if (BaseDO.compareStrings(label, CmResources.getResource("ExternalVariable.import.string.txt")) == 0)
        {
            rval = 1;
        }

        // Check if it matches the string list label
        if (BaseDO.compareStrings(label, CmResources.getResource("ExternalVariable.import.list.string.txt")) == 0)
        {
            rval = 6;
        }

        return rval;
    }

    /**
     * Returns an identifier type based on label value
     * 
     * @param label  string representing enumeration value in spreadsheet
     * @return
     */
    private int getIdentifierTypeFromLabel(String label)
    {
        int rval = -1;

        // Only list types are accepted. Labels that match none of these
        // leave the default value of -1, which marks the type as invalid.

        // Check if it matches the boolean list label
        if (BaseDO.compareStrings(label, CmResources.getResource("ExternalVariable.import.list.boolean.txt")) == 0)
        {
            rval = 9;
        }

        // Check if it matches the double list label
        if (BaseDO.compareStrings(label, CmResources.getResource("ExternalVariable.import.list.double.txt")) == 0)
        {
            rval = 7;
        }

        // Check if it matches the integer list label
        if (BaseDO.compareStrings(label, CmResources.getResource("ExternalVariable.import.list.integer.txt")) == 0)
        {
            rval = 5;
        }

        // Check if it matches the date list label
        if (BaseDO.compareStrings(label, CmResources.getResource("ExternalVariable.import.list.date.txt")) == 0)
        {
            rval = 8;
        }

        // Check if it matches the string list label
        if (BaseDO.compareStrings(label, CmResources.getResource("ExternalVariable.import.list.string.txt")) == 0)
        {
            rval = 6;
        }

        return rval;
    }

    /**
     * converts the level label from the external table to the level name
     * @param label input value from table
     * @return the level name, or an empty string if the label is not recognized
     */
    public String getVariableLevelFromLabel(String label)
    {
        // Returns "" for an unknown label, which the caller treats as an error, and "None" for a
        // blank label; later matches override earlier ones.
        String rval = "";
        if (BaseDO.compareStrings(label, CmResources.getResource("ExternalVariable.import.Interval.txt")) == 0)
        {
            rval = "Interval";
        }
        if (BaseDO.compareStrings(label, CmResources.getResource("ExternalVariable.import.Unary.txt")) == 0)
        {
            rval = "Unary";
        }
        if (BaseDO.compareStrings(label, CmResources.getResource("ExternalVariable.import.Binary.txt")) == 0)
        {
            rval = "Binary";
        }
        if (BaseDO.compareStrings(label, CmResources.getResource("ExternalVariable.import.Nominal.txt")) == 0)
        {
            rval = "Nominal";
        }
        if (BaseDO.compareStrings(label, CmResources.getResource("ExternalVariable.import.Ordinal.txt")) == 0)
        {
            rval = "Ordinal";
        }

        //allow for having no level set
        if (BaseDO.compareStrings(label, "") == 0)
        {
            rval = "None";
        }

        return rval;
    }

    /**
     * simple fucntion to check that levels defined for imported variables
     * is compatible with the definitions of the STRING types
     * @param level
     * @return
     */
    private boolean validLevelForString(String level)
    {
        return ((BaseDO.compareStrings(level, "Nominal") == 0) ||
                (BaseDO.compareStrings(level, "Binary") == 0) ||
                (BaseDO.compareStrings(level, "Unary") == 0));
    }

    private String toHex(String s)
    {

        // Walks the string by code point, so a surrogate pair prints as one value; "A" gives
        // "0x41,". The hex output shows differences, such as unusual spaces, that look identical
        // in plain log text.
        int codePointCount = s.codePointCount(0, s.length());
        StringBuffer sb = new StringBuffer();
        int cploc = 0;
        for (int i = 0; i < codePointCount; i++)
        {
            int codePoint = s.codePointAt(cploc);
            sb.append("0x");
            sb.append(Integer.toHexString(codePoint));
            sb.append(",");
            cploc += Character.charCount(codePoint);
        }

        return sb.toString();
    }

    /**
     * Import a data grid identifier info list from details specified in source table definition.
     * 
     * @param libName
     * @param tableName
     * @return
     * @throws Exception
     */
    public ImportDataGridIdentifierInfoResultsDO getIdentifierInfoListFromTable(String libName, String tableName) throws Exception
    {
        ImportDataGridIdentifierInfoResultsDO rv = new ImportDataGridIdentifierInfoResultsDO();

        //4 = identifier
        this.init(4);

        // init(4) above must run first, because it sets the identifier column headings and moves
        // _typeIndex to 2.
        TableDataDO metaContent =
            getExternalIdentifierInfoMetaContent(getSID(),
                                                 libName,
                                                 tableName);

        if (metaContent != null)
        {
            rv.setDataGridStructureList(constructDataGridStructures(metaContent));
            rv.setImportCompleted(true);
            //report any problems to the user
            StringBuffer resultLog = new StringBuffer();
            for (String s : _problems)
            {
                resultLog.append(s);
                resultLog.append("\n");
            }
            if (resultLog.length() > 0)
            {
                problemReport = ProblemReport.addProblem(new MAProblem("validationWarning", resultLog.toString()),
                                                         problemReport);
                rv.setProblemReport(problemReport);
                // Unlike variable import, any problem here marks the identifier import as not
                // completed.
                rv.setImportCompleted(false);
            }
        }
        return rv;
    }

    /**
     * Retrieve the meta content from the specified table for use in
     * importing data grid identifier info from an external source such as a database.
     * 
     * @param sid
     * @param libName  the name of the library where the table is located
     * @param tableName  the name of the table
     * @return TableDataDO  the table containing the meta content if found
     * @throws RemoteException
     * @throws ApplicationException
     */
    private TableDataDO getExternalIdentifierInfoMetaContent(SID sid,
                                                             String libName,
                                                             String tableName) throws RemoteException, ApplicationException
    {
        DataPatternManagerBean dpml = null;
        TableDataDO rval = null;
        // Reads _columnNames, so init(4) must have run first; getIdentifierInfoListFromTable does
        // that.
        String dbColumnNames[] = new String[this._columnNames.length];

        try
        {
            MAConfigBean config = WebAppContext.getMAConfigBean();
            dpml = WebAppContext.getDataPatternManagerBean();

            String librefStatement = "";
            String libref = "";

            getLog().debug("getExternalIdentifierMetaContent:libName-->" + libName + "<---");
            getLog().debug("getExternalIdentifierMetaContent:tableName-->" + tableName + "<---");

            StringBuffer sbcn = new StringBuffer();
            if (this._columnNames != null)
            {
                getLog().debug("getExternalIdentifierMetaContent:checkColumnNames:");
                for (String cn : this._columnNames)
                {
                    sbcn.append("--->");
                    sbcn.append(cn);
                    sbcn.append("<------>");
                    sbcn.append(this.toHex(cn));
                    sbcn.append("<---,");
                }
                getLog().debug("getExternalIdentifierMetaContent:checkColumnNames-->" + sbcn.toString() + "<---");
            }

            List<ColumnAttributes> columnList = config.getLibnameTableColumns(sid, libName, tableName);

            if (columnList != null)
            {
                getLog().debug("getExternalIdentifierMetaContent:columnList<ColumnAttributes> size:" + columnList.size());
                for (ColumnAttributes ca : columnList)
                {
                    StringBuffer sb = new StringBuffer();
                    sb.append("ColumnAttribute getColumnName:-->" + ca.getColumnName() + "<---->" +
                              this.toHex(ca.getColumnName()) + "<--");
                    sb.append("ColumnAttribute getSasColumnName:-->" + ca.getSasColumnName() + "<---->" +
                              this.toHex(ca.getSasColumnName()) + "<--");
                    sb.append("ColumnAttrubute getDescription:-->" + ca.getDescription() + "<---->" +
                              this.toHex(ca.getDescription()) + "<--");
                    getLog().debug(sb.toString());
                }
            }
            else
            {
                getLog().debug("getExternalIdentifierMetaContent:columnList<ColumnAttributes> is null");
                throw new UserException(ErrorCode.EXTERNAL_IDENTIFIER_INFO_LIST_MISMATCH);
            }

            for (int c = 0; c < this._columnNames.length; c++)
            {
                String name = this._columnNames[c];
                String nameNoSpaces = name.replace(" ", "");
                getLog().debug("getExternalIdentifierMetaContent:name:-->" + name + "<---->" + this.toHex(name) + "<--");
                getLog().debug("getExternalIdentifierMetaContent:nameNoSpaces:-->" + nameNoSpaces + "<---->" +
                               this.toHex(nameNoSpaces) + "<--");
                boolean found = false;
                for (Iterator<ColumnAttributes> it = columnList.iterator(); it.hasNext(); )
                {
                    ColumnAttributes colAttr = it.next();
                    if ((BaseDO.compareStrings(name, colAttr.getColumnName()) == 0) ||
                        (BaseDO.compareStrings(name, colAttr.getDescription()) == 0) ||
                        (BaseDO.compareStrings(nameNoSpaces, colAttr.getColumnName()) == 0) ||
                        (BaseDO.compareStrings(nameNoSpaces, colAttr.getDescription()) == 0))
                    {
                        dbColumnNames[c] = colAttr.getSasColumnName();
                        found = true;
                        // Every identifier info column must be a character column (SAS type C);
                        // any other type stops the import before the table is read.
                        if (!("C".equalsIgnoreCase(colAttr.getSasColumnType())))
                        {
                            getLog().debug("getExternalIdentifierMetaContent:Incorrect column type for " +
                                           colAttr.getColumnName() + ", must be CHAR, found:-->'" +
                                           colAttr.getSasColumnType() + "'");
                            throw new UserException(ErrorCode.EXTERNAL_IDENTIFIER_INFO_LIST_TYPE_MISMATCH);
                        }
                        break;
                    }
                }
                if (!found)
                {
                    getLog().debug("getExternalIdentifierMetaContent:Cannot find name:-->" + name + "<---->" +
                                   this.toHex(name) + "<--");
                    throw new UserException(ErrorCode.EXTERNAL_IDENTIFIER_INFO_LIST_MISMATCH);
                }
            }

            SASLibraryInterface[] libRefs = config.getLibrefs(sid);
            for (int i = 0; i < libRefs.length; i++)
            {
                if (libRefs[i].getName().equals(libName))
                {
                    librefStatement = libRefs[i].generateLibref();
                    libref = libRefs[i].getLibref();
                }
            }

            String fullTableName = libref + "." + tableName;

            rval = dpml.getTableColumnsData(sid, fullTableName, dbColumnNames, librefStatement);

        }
        catch (ServiceException ex)
        {
            SystemCheck.handleExceptionForEJB(sid, "Error getting table " + libName + "." + tableName, ex);
        }

        return rval;
    }

    /**
     * Method to construct a data grid structure set from external table
     * @param metaContent
     * @return
     */
    private List<DataGridStructureDO> constructDataGridStructures(TableDataDO metaContent) throws Exception
    {
        int nr = metaContent.getNumRows();
        List<DataGridStructureDO> retVal = new ArrayList<DataGridStructureDO>();

        for (int row = 0; row < nr; row++)
        {
            String physicalName = "" + metaContent.getValue(row, this._variableNameIndex).toString().trim();
            String displayName = "" + metaContent.getValue(row, this._displayNameIndex).toString().trim();

            // Identifier columns accept only list types; a scalar or data grid label gives -1 and
            // abandons the import.
            int type =
                    this.getIdentifierTypeFromLabel(metaContent.getValue(row, this._typeIndex).toString().trim());

            if ("".equals(physicalName))
            {
                physicalName =
                        CmResources.getResource("ExternalVariable.import.variableAtRow.fmt",
                                                new Object[] { Integer.toString(row + 1) });
                this._problems.add(CmResources.getResource("ExternalVariable.import.identifierBlankName.fmt",
                                                           new Object[] { physicalName }));
                this._abandonFinalImportStage = true;
            }

            if ("".equals(displayName))
            {
                this._problems.add(CmResources.getResource("ExternalVariable.import.identifierBlankDisplayName.fmt",
                                                           new Object[] { physicalName }));
                this._abandonFinalImportStage = true;
            }

            if (type == -1)
            {
                this._problems.add(CmResources.getResource("ExternalVariable.import.identifierBadType.fmt",
                                                           new Object[] { physicalName,
                                                                          metaContent.getValue(row, this._typeIndex).toString().trim() }));
                this._abandonFinalImportStage = true;
            }

            DataGridStructureDO var = new DataGridStructureDO();
            var.setColumnPhysicalName(physicalName);
            var.setColumnName(displayName);
            var.setColumnType(type);

            // Rows after the first problem are still checked but not collected.
            if (!_abandonFinalImportStage)
            {
                retVal.add(var);
            }

        }

        if (!_abandonFinalImportStage)
        {
            return retVal;
        }
        else
        {
            this._importCount = 0;
            // Unlike variable import, a failed identifier import returns no structures at all.
            return Collections.emptyList();
        }
    }
}
