/*
 * Defines a fixed set of launcher return codes as constants, each pairing an integer with a
 * message key, grouped by tens: command line, server access, execution, test cases, name lookups,
 * files and logout. The private constructor registers each constant in ALL in declaration order,
 * and getAll hands out a copy of that list. stringValue and toString look the message up in a
 * resource bundle named after the class and put the number into it.
 */
package com.ralnoro.analytics.crm.ma.launcher;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

class ReturnCode {

    /**
     * Declared before the constants because static initializers run in text order; the constructor
     * adds to this list, so it must already exist when the first constant is built.
     */
    private static final ArrayList ALL = new ArrayList();
    public static final ReturnCode NORMAL = new ReturnCode( 0, "normalReturn");   //  The program executed without error
    public static final ReturnCode UNEXPECTED = new ReturnCode(1, "unexpectedError");  //  An unexpected error occurred executing the program

    //  Command line argument processing errors
    public static final ReturnCode INVALID_COMMAND_LINE = new ReturnCode(10, "invalidCommandLine");
    public static final ReturnCode INVALID_DIRECTIVE = new ReturnCode(11, "invalidDirective");
    public static final ReturnCode INVALID_ARG_SCHEME = new ReturnCode(12, "invalidArgScheme");
    public static final ReturnCode AMBIGUOUS_AGUMENTS = new ReturnCode(13, "ambiguousDirectiveArgs");
    public static final ReturnCode MISSING_ARGUMENT = new ReturnCode(14, "missingArgument");

    //  Errors gaining server access
    public static final ReturnCode LOGON_FAILURE = new ReturnCode( 20, "logonFailed");
    public static final ReturnCode EXECUTION_MANAGER_ACQUISITION_ERROR = new ReturnCode(21, "exeMgrAcqFailed");

    // campaign group exec mode must be specified
    public static final ReturnCode INVALID_CAMP_GROUP_EXE_MODE = new ReturnCode( 22, "invalidCampGrpExeMode");

    //  Error with context
    public static final ReturnCode BAD_CONTEXT = new ReturnCode(23, "badContext");

    //  Error with security manager
    public static final ReturnCode SECURITY_MANAGER_FAILURE = new ReturnCode(24, "noSecurityManager");

    //  Generic execution failure
    public static final ReturnCode EXECUTION_FAILURE = new ReturnCode(30, "exeFailed");

    //  Specified object not executable
    public static final ReturnCode NOT_EXECUTABLE = new ReturnCode(31, "notExecutable");

    //  Object locking errors
    public static final ReturnCode LOCKED_BY = new ReturnCode(32, "lockedBy");
    public static final ReturnCode NO_PERMISSION = new ReturnCode(33, "noPermission");

    //  IDResolver failure
    public static final ReturnCode IDRESOLVER_FAIL = new ReturnCode(34, "idResolverFail");

    //  Global optimization execution failure
    public static final ReturnCode OPTIMIZATION_FAILURE = new ReturnCode(35, "optimizationFail");
    //  Pending campaign execution overlapping with global optimization
    public static final ReturnCode CAMPAIGN_EXEC_OVERLAPS_OPTIMIZATION = new ReturnCode(36, "execOptOverlap");

    //  Test case regeneration failures
    public static final ReturnCode TEST_DIAGRAM_GENERATE_FAILURE = new ReturnCode(40, "testDiagGenFail");
    public static final ReturnCode TEST_CASE_FAILURE = new ReturnCode(41, "testCaseFail");
    public static final ReturnCode TEST_CASE_NOT_FOUND = new ReturnCode(42, "testCaseNotFound");
    public static final ReturnCode TEST_CASE_NONE_FOUND = new ReturnCode(43, "testCaseFoundNone");
    public static final ReturnCode TEST_CASE_NO_WRITE_ACCESS = new ReturnCode(44, "testCaseNoWriteAccess");

    //  Name and path lookup failures
    public static final ReturnCode CAMPAIGN_NAME_FAILURE = new ReturnCode(50, "campaignNameFailure");
    public static final ReturnCode DIAGRAM_NAME_FAILURE = new ReturnCode(51, "diagramNameFailure");
    public static final ReturnCode COMMUNICATION_NAME_FAILURE = new ReturnCode(52, "communicationNameFailure");
    public static final ReturnCode COMMUNICATION_OCCURRENCE_VALUE_NOT_VALID = new ReturnCode(53, "communicationOccurrenceNotValid");
    public static final ReturnCode COMMUNICATION_OCCURRENCE_NOT_FOUND = new ReturnCode(54, "communicationOccurrenceNotFound");
    public static final ReturnCode CAMPAIGN_GROUP_NAME_FAILURE = new ReturnCode(55, "campaignGroupNotFound");
    public static final ReturnCode FOLDER_PATH_FAILURE = new ReturnCode(56, "folderPathNotFound");


    //  File operation errors
    public static final ReturnCode FILE_NOT_EXISTS = new ReturnCode(60, "fileNotExists");
    public static final ReturnCode FILE_NO_DELETE = new ReturnCode(61, "fileCantDelete");
    public static final ReturnCode FILE_NO_WRITE = new ReturnCode(62, "fileCantWrite");


    //  Errors logging off the server
    public static final ReturnCode LOGOUT_FAILURE = new ReturnCode( 90, "logoutFailed");
    public static final ReturnCode EXECUTION_MANAGER_RELEASE_ERROR = new ReturnCode( 91, "exeMgrReleaseFailed");

    private int _ec;  //  The return code (error code)
    private String _key;  //  Text key used to retrieve return code message.

    /**
     * Returns a new list on each call, so callers can change it without touching ALL; it is in
     * declaration order, starting with NORMAL.
     */
    public static List getAll() {
        return new ArrayList(ALL);
    }

    /**
     * Private, so the constants here are the only instances; nothing stops two constants from
     * sharing a number.
     */
    private ReturnCode(int ec, String key) {
        _ec = ec;
        _key = key;
        ALL.add(this);
    }

    /**
     * The raw number, for example 32 for LOCKED_BY.
     */
    public int intValue() {
        return _ec;
    }

    /**
     * The bundle's base name is the fully qualified class name and the key is _key plus
     * ".fmt.txt", for example "lockedBy.fmt.txt" for LOCKED_BY with 32 passed as {0}; a missing
     * bundle or key throws MissingResourceException.
     */
    public String stringValue() {
        String pattern = ResourceBundle.getBundle(getClass().getName()).getString(_key + ".fmt.txt");
        // MessageFormat formats the Integer with the default locale's number format, which would
        // add grouping separators only to codes of 1000 or more; every code here is below 100.
        return MessageFormat.format(pattern, new Integer[] {new Integer(_ec)});
    }

    /**
     * Delegates to stringValue, so putting a ReturnCode into a string concatenation triggers the
     * bundle lookup.
     */
    @Override
    public String toString() {
        return stringValue();
    }
}
