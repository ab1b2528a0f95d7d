/*
 * All the work happens in the constructor. parseArgs fills the expected version parts and the
 * operator, then the constructor opens an app server connection, reads the actual version through
 * the MA configuration interface and compares the two according to the operator. It prints one
 * result line, closes the connection itself and ends the process with System.exit, so it never
 * returns normally on those paths. An invalid operator skips the connection and goes straight to
 * the error exit. When the expected version object reports itself empty, the actual version is
 * printed and the exit code is VERSION_OK.
 */
package com.ralnoro.analytics.crm.util.client.migration;

import com.ralnoro.analytics.crm.ma.client.CIVersionDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.client.Connection;
import com.ralnoro.analytics.crm.util.client.Utilities;

/**
 * <code>VerifyVersion</code> takes an expected version of up to 6 dot-separated parts, optionally preceded by a
 * relational operator, from the command line and compares it with the actual version obtained from the MA
 * configuration. The result is reported through the process exit code.
 */
public class VerifyVersion extends Utilities {

    /**
     * Expected version parts, filled from index 0 by parseVersion; slots after the last given part
     * stay null. Example: "5.2.1" yields 5, 2, 1, null, null, null.
     */
    private String[] _versionExpected = {
            null, null, null, null, null, null
    };
    private int NBR_VERSION_PARTS = _versionExpected.length;

    private boolean _verify;
    /**
     * Starts as RELOP_MISSING, so without a -verifyversion flag the test is equality against an
     * all-null expected version.
     */
    private int _operator = 0;

    /**
     * Compared against the lowercased argument, so the flag matches in any letter case.
     */
    private static final String triggerFlag = "-verifyversion";

    /**
     * Exit codes: a failed comparison gives 2, while errors give 1.
     */
    public final static int VERSION_OK = 0;
    public final static int VERSION_WRONG = 2;
    public final static int VERSION_ERROR = 1;

    /**
     * Operator codes returned by parseOp; RELOP_MISSING means no operator was written and is
     * handled like RELOP_EQUALS.
     */
    public final static int RELOP_MISSING = 0;
    public final static int RELOP_EQUALS = 1;
    public final static int RELOP_GREATERTHAN = 2;
    public final static int RELOP_GREATERTHANOREQUAL = 3;
    public final static int RELOP_LESSTHAN = 4;
    public final static int RELOP_LESSTHANOREQUAL = 5;
    public final static int RELOP_INVALID = 6;

    /**
     * Construct an instance of the class. Connects to the application server, compares the versions and exits the
     * process with the result code.
     * 
     * @param args
     *            the list of parameters required for execution.
     */
    public VerifyVersion(String[] args) {
        boolean err = false;
        Connection conn = null;
        int success = -1;
        try {
            this.parseArgs(args);

            CIVersionDO expectedVersionDO = null;
            CIVersionDO actualVersionDO = null;

            // An invalid operator marks the run as an error here, so no connection is attempted.
            err = err || (this._operator == VerifyVersion.RELOP_INVALID);

            if (!err) {

                expectedVersionDO = new CIVersionDO(this._versionExpected);
                try {

                    conn = new Connection();
                    _user = conn.makeAppServerConnection(this, _userid, _password,
                            12);
                    SID sid = this._user.getSessionId();
                    logMessage(_helper.getResource("Utilities.Connection.ok.txt"));

                    MAConfigInterface maConfig = MAConfigFactory.getInstance()
                            .getBusinessInterfaceImpl(null);
                    // A missing config interface or a missing version sets err instead of
                    // throwing, so control reaches the shared error exit below.
                    if (maConfig == null) {
                        System.out.println("Unable to obtain connection to MAConfig");
                        err = true;
                    }

                    if (!err) {
                        actualVersionDO = maConfig.getVersion(sid);
                        if (actualVersionDO == null) {
                            System.out.println("Unable to retrieve VersionDO from midtier");
                            err = true;
                        }
                    }
                } catch (Exception e) {
                    System.out.println("Exception trying to determine version number: "
                            + e.getMessage());
                    err = true;
                }
            }

            StringBuffer errMess = new StringBuffer();
            String test = null;

            boolean verified = false;

            if (!err) {
                expectedVersionDO = new CIVersionDO(this._versionExpected);

                // The operator switch runs only for a non-empty expected version; the empty case
                // is reported further down as a plain version listing.
                if (!expectedVersionDO.isEmpty()) {
                    switch (this._operator) {
                    case RELOP_MISSING:
                    case RELOP_EQUALS:
                        test = "==";
                        verified = actualVersionDO.equals(expectedVersionDO);
                        break;
                    case RELOP_GREATERTHAN:
                        test = ">";
                        verified = actualVersionDO.isGreaterThanPatch(expectedVersionDO);
                        break;
                    case RELOP_GREATERTHANOREQUAL:
                        test = ">=";
                        verified = actualVersionDO.isGreaterThanOrEqualPatch(expectedVersionDO);
                        break;
                    case RELOP_LESSTHAN:
                        test = "<";
                        // The less-than tests reuse the greater-than methods with the operands
                        // swapped, so actual < expected holds when expected > actual.
                        verified = expectedVersionDO.isGreaterThanPatch(actualVersionDO);
                        break;
                    case RELOP_LESSTHANOREQUAL:
                        test = "<=";
                        verified = expectedVersionDO.isGreaterThanOrEqualPatch(actualVersionDO);
                        break;
                    default:
                        StringBuffer errMess2 = new StringBuffer();
                        errMess2.append("Invalid operator type when comparing expected version vs actual:");
                        errMess2.append(this._operator);
                        System.out.println(errMess2);
                        err = true;
                    }
                } else {
                    success = VERSION_OK;
                }
            }

            // Error exit: prints the raw arguments and all six expected slots, with unset slots
            // shown as "null". Example: an expected version of 5.2 prints 5.2.null.null.null.null.
            if (err) {
                errMess
                        .append("Error encountered trying to Verify Version.  Arguments of :");
                for (int i = 0; i < args.length; i++) {
                    if (i > 0) {
                        errMess.append(" ");
                    }
                    errMess.append(args[i]);
                }

                errMess.append(" Results in : ");
                errMess.append(" Results in expected version of: ");
                for (int i = 0; i < 6; i++) {
                    errMess.append(this._versionExpected[i]);
                    if (i < 5) {
                        errMess.append(".");
                    }
                }
                System.out.println(errMess);
                // The connection is closed before System.exit because exit does not return and the
                // finally block below would not run.
                if (conn != null) { conn.closeAppServerConnection(this._user); conn = null; }
                System.exit(VERSION_ERROR);
            }

            // Version did not have any tests, so we only do retrieval of the
            // actual version.
            if (expectedVersionDO.isEmpty()) {
                StringBuffer stb = new StringBuffer();
                stb.append("This system is version ");
                stb.append(actualVersionDO.toString());
                System.out.println(stb);
                if (conn != null) { conn.closeAppServerConnection(this._user); conn = null; }
                System.exit(VERSION_OK);

            } else {

                // errMess is still empty here because the error branch ends the process, so it now
                // carries the result line.
                errMess.append("Request was ");
                errMess.append(test);
                errMess.append(" ");
                errMess.append(expectedVersionDO.toString());
                errMess.append(" ");

                if (verified) {
                    success = VERSION_OK;
                    errMess
                            .append(", Verified that the repository is version ");
                } else {
                    success = VERSION_WRONG;
                    // On a mismatch the six raw slots are listed, unset ones as "null", before the
                    // actual version.
                    for (int i = 0; i < _versionExpected.length; i++) {
                        errMess.append(this._versionExpected[i]);
                        if (i < (this._versionExpected.length - 1)) {
                            errMess.append(".");
                        }
                    }
                    errMess
                            .append(" was specified, but the repository is actually version ");
                }
                errMess.append(actualVersionDO.toString());
                System.out.println(errMess);
                if (conn != null) { conn.closeAppServerConnection(this._user); conn = null; }
                System.exit(success);
            }

        } finally {
            // Closes a connection still open when control leaves the try without reaching an exit
            // call, such as an unchecked exception thrown after connecting but outside the inner
            // catch.
            if (conn != null) {
                conn.closeAppServerConnection(this._user);
            }
        }
    }

    /**
     * Get the arguments.
     * 
     * @param args
     *            list of arguments.
     * 
     * Supplied arguments as passed in from the command line MUST be of format "> x", "<= x", "y" or "-y" where the
     * first form means that the version must be greater than x, the second represents that the version must be equal to
     * x or less than x, and the latter forms represents an implied equals.
     */
    protected void parseArgs(String[] args) {
        // Only the argument right after -verifyversion is read, as an operator or an operator
        // joined to a version; an operator standing alone takes its version from the argument
        // after it. Examples: "-verifyversion >=5.2" reads 5.2 from the same argument,
        // "-verifyversion >= 5.2" takes 5.2 from the next argument, and "-verifyversion -5.2" or
        // "-verifyversion 5.2" mean equality with 5.2.
        super.parseArgs(args);
        String inputVersionString = null;
        boolean err = false;

        for (int i = 0; i < args.length; i++) {
            String arg = args[i].toLowerCase();
            if (arg.equals(triggerFlag)) {
                if (i < args.length - 1) {
                    String nextArg = args[i + 1];
                    _operator = this.parseOp(nextArg);

                    // Returns at once with _operator left as RELOP_INVALID, which the constructor
                    // turns into the error exit; later arguments are not scanned.
                    if (this._operator == RELOP_INVALID) {
                        // Invalid stuff in command line args.
                        return;
                    }
                    // A one-character operator must be followed by more characters to carry a
                    // version, and a two-character operator needs more than two characters;
                    // otherwise the version is taken from the next argument.
                    if (((this._operator == RELOP_EQUALS)
                            || (this._operator == RELOP_GREATERTHAN) || (this._operator == RELOP_LESSTHAN))
                            && nextArg.length() > 1) {
                        parseVersion(nextArg);
                    } else if (((this._operator == RELOP_GREATERTHANOREQUAL) || (this._operator == RELOP_LESSTHANOREQUAL))
                            && nextArg.length() > 2) {
                        parseVersion(nextArg);
                    } else if (this._operator == RELOP_MISSING) {
                        // A leading '-' is stripped so "-5.2" and "5.2" parse the same way.
                        parseVersion(nextArg.startsWith("-") ? nextArg.substring(1) : nextArg);
                    } else {
                        // operator given alone; the version is in the following argument
                        if (args.length <= i + 2) {
                            // An operator with nothing after it leaves the expected version unset.
                            continue;
                        }
                        String versionComponent = args[i + 2];
                        parseVersion(versionComponent);
                    }
                }
            }
        }
    }

    /*
     * Parse the mathematical operator defined in the command line and return the integer equivalent
     */
    private int parseOp(String arg) {
        // Two-character operators are tested before their one-character prefixes so that ">=" is
        // not read as ">". Anything else, including null, empty or a leading letter, stays
        // RELOP_INVALID and is reported.
        int op = RELOP_INVALID;
        if (arg != null && arg.length() > 0) {
            /*
             * Compensate for transposed operators.
             */
            if (arg.startsWith(">=") || arg.startsWith("=>")) {
                op = RELOP_GREATERTHANOREQUAL;
            } else if (arg.startsWith("=<") || arg.startsWith("<=")) {
                op = RELOP_LESSTHANOREQUAL;
            } else if (arg.startsWith("=")) {
                op = RELOP_EQUALS;
            } else if (arg.startsWith(">")) {
                op = RELOP_GREATERTHAN;
            } else if (arg.startsWith("<")) {
                op = RELOP_LESSTHAN;
            } else if (arg.startsWith("-")) {
                // A leading '-' and a leading digit both mean that no operator was given.
                op = RELOP_MISSING;
            } else if (Character.isDigit(arg.charAt(0))) {
                op = RELOP_MISSING;
            }
        }
        if (op == RELOP_INVALID) {
            System.out.println("Malformed command line args at argument " + arg);
        }
        return op;
    }

    /*
     * Assuming '.' delimiter, parse and store the version number in the defined array for comparison
     */
    private void parseVersion(final String arg) {
        String nibble;
        if (arg != null) {
            int startpos = 0;
            int endpos = 0;
            // Skips operator characters found at positions 0 and 1, so ">=5" starts at index 2 and
            // ">5" at index 1; a one-character argument skips nothing.
            for (int i = 0; i < 2; i++) {
                if ((arg.length() > 1) && (arg.subSequence(i, i + 1).equals("=")
                        || arg.subSequence(i, i + 1).equals("<") || arg.subSequence(i, i + 1).
                        equals(">"))) {
                    startpos++;
                }
            }

            if (arg.length() > startpos) {
                int versionPos = 0;
                do {
                    // The search starts at startpos + 1, so the first character of a piece is
                    // never taken as its separator. Trace for ">=5.2.1": the pieces 5, 2 and 1 go
                    // to slots 0 to 2, and the loop ends when startpos reaches the length.
                    endpos = arg.indexOf(".", startpos + 1);
                    if (endpos < 0) {
                        endpos = arg.length();
                    }
                    nibble = arg.substring(startpos, endpos);
                    // A piece that is exactly "." is not stored.
                    if (!".".equals(nibble)) {
                        this._versionExpected[versionPos++] = nibble;
                    }
                    startpos = endpos + 1;
                } while (startpos < arg.length());
            }
        }
    }

    private boolean verify(final String[] versionExpected) {

        boolean isNull = true;

        for (int i = 0; i < versionExpected.length; i++) {
            if (versionExpected[i] != null) {
                isNull = false;
                break;
            }
        }

        if (isNull) {
            return false;
        }

        return true;
    }
}
