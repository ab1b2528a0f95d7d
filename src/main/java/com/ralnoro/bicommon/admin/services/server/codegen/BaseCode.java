package com.ralnoro.bicommon.admin.services.server.codegen;

import com.ralnoro.bicommon.admin.services.client.DADataServerJob;
import com.ralnoro.bicommon.admin.services.client.DALibrary;
import com.ralnoro.bicommon.admin.services.client.DAQuery;
import com.ralnoro.bicommon.admin.services.client.DBMSOptions;
import com.ralnoro.bicommon.admin.services.client.LASRConnection;
import com.ralnoro.bicommon.admin.services.client.LoadOptions;
import com.ralnoro.bicommon.admin.services.client.ResultMap;
import com.ralnoro.bicommon.admin.services.client.ServerProcessOptions;
import com.ralnoro.bicommon.admin.services.client.SourceTable;
import com.ralnoro.bicommon.admin.services.client.StorageOptions;
import com.ralnoro.bicommon.admin.services.client.TableColumn;
import com.ralnoro.bicommon.admin.services.client.TargetTable;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.util.Strings;

import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Base utility class to provide a set of static methods that construct SAS Code
 */
public class BaseCode {

    /**
     * This value matches the maxokstatus=4 default of the statuscheckpoint macro.
     */
    public static final long DEFAULT_MAX_GOOD_STATUS = 4;

    public static final String DEFAULT_STATUS_MACRO_VARIABLE_TO_CHECK = "LASTSTEPRC";

    /**
     * genJobInitCode adds the terminating semicolon.
     */
    public static final String VALID_VARNAME_OPTIONS = "options VALIDVARNAME=ANY VALIDMEMNAME=EXTEND";

    private static final String latinSASCharacters = "_abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * This is the same set without digits and applies only to the first character, so a leading
     * digit forces an n-literal.
     */
    private static final String latinFirstCharacters = "_abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public static final String SAS_OPTION_SYNTAXCHECK = "SYNTAXCHECK";

    /**
     * @param count number of return codes to define
     */
    protected static CodeSegment genReturnCodeDefinitions(CodeSegment code, int count)
    {
        // A zero or negative count emits nothing. For example, count 2 gives "%global SARC SARC1
        // SARC2;".
        if (count <= 0) {
            return code;
        }
        code.append("%global SARC");
        for (int i = 1; i <= count; i++) {
            code.append(" SARC" + String.valueOf(i));
        }
        code.append(";").newLine();
        return code;
    }

    protected static CodeSegment genReturnCodeDefinitions(CodeSegment code)
    {
        // Passing 0 means this overload leaves code unchanged.
        return genReturnCodeDefinitions(code, 0);
    }

    /**
     * Update the metadata of the specified table with PROC METALIB, if the
     * table is a physical table
     */
    public static CodeSegment genRegisterTableMacroCode(CodeSegment code, TargetTable target) throws IllegalStateException,
            ServiceException, RemoteException
    {
        boolean isPhysicalTable = false;
        String libID = target.getLibraryID();
        if (libID == null) {
            libID = target.getLibrary().getId();
        }
        // Only a library other than WORK, compared ignoring case, gets PROC METALIB, and its id is
        // cut to 17 characters.
        if (libID.equalsIgnoreCase("WORK") == false) {
            isPhysicalTable = true;
            libID = getFQID(libID);
        }

        String tblID = target.getId();

        // A table id starting with "$" ends the method with no code. So does an id whose text from
        // index 9 on starts with "$".
        if (tblID != null) {
            if (tblID.startsWith("$"))
                return code;
            String fqid = tblID.substring(9);
            if (fqid.startsWith("$"))
                return code;
        }

        if (isPhysicalTable && tblID != null) {

            // libID is at most 17 characters here, so getFQID leaves it unchanged. The text before
            // the first "." is the repository id and the rest is the library id. For example,
            // "ABCDEFGH.IJKLMNOP" gives repid "ABCDEFGH" and libid "IJKLMNOP".
            String sTargetLibId = getFQID(libID);
            int index = sTargetLibId.indexOf(".");
            String libid = sTargetLibId.substring(index + 1);
            String reposId = sTargetLibId.substring(0, index);

            code.addCommentLine("Update table metadata");
            code.append("proc metalib;").newLine();
            code.indent().append("omr (libid=\"" + libid + "\" repid=\"" + reposId + "\"); ").newLine();
            code.append("report(type=summary); ").newLine();
            // noadd keeps METALIB from registering new tables, so only the selected table is
            // updated.
            code.append("update_rule = (noadd);").newLine();
            code.append("select (" + getFQID(target.getId()) + "); ").newLine();
            code.unIndent().append("run; ").newLine().newLine();
            code.append("%put PROC METALIB returned &SYSRC.;").newLine();
        }
        return code;
    }

    private static int getResultPosition(TableColumn col, DAQuery query)
    {
        // The result is the 1-based position of the first result whose source column name matches,
        // ignoring case, or -1 when none matches.
        int position = -1;
        for (int i = 0; i < query.getResults().size(); i++) {
            ResultMap map = query.getResults().get(i);
            if (map.getSourceColumn().getName().equalsIgnoreCase(col.getName())) {
                position = i + 1;
                break;
            }
        }
        return position;
    }

    /**
     * @param table
     * @return name used to refer to table in SAS code
     */
    public static String getTableName(SourceTable table)
    {
        // An alias wins over the SAS table name, which wins over the plain name. Empty strings
        // count as absent, but the plain name is returned even if null.
        String name;
        if ((table.getSasTableName() == null) || (table.getSasTableName().length() == 0)) {
            name = table.getName();
        } else
            name = table.getSasTableName();
        if (table.getAlias() != null && table.getAlias().length() > 0) {
            name = table.getAlias();
        }

        return name;
    }

    /**
     * If the fqid is 17 characters or longer, return its first 17 characters,
     * otherwise return it untouched
     * 
     * @param fqid
     */
    public static String getFQID(String fqid)
    {
        // Null passes through. Ids up to 17 characters are returned as they are, and longer ones
        // are cut to their first 17 characters.
        if (null == fqid) {
            return null;
        } else if (fqid.length() < 17) {
            return fqid;
        } else {
            return fqid.substring(0, 17);
        }
    }

    /**
     * Define a macro: GetNumberGridNodes
     * 
     * Returns the number of grid nodes available. The output macro variable
     * indicated by OUTVAR will contain the number of available grid nodes
     * 
     * PARMS: host = The host to query. install = The install location for the
     * grid outvar=nnodes The output macro variable in which to place the node
     * count
     */
    public static CodeSegment genNumberGridNodesMacro(CodeSegment code)
    {
        code.addCommentLine(" MACRO: GetNumberGridNodes");
        code.addCommentLine(" PURPOSE: Queries the master host on an HPA grid to retrieve the number of nodes");
        code.addCommentLine("          in the grid.");
        code.addCommentLine(" PARMS:  host = The host to query.");
        code.addCommentLine("         install = The install location for the grid");
        code.addCommentLine("         outvar =The output macro variable in which to place the node count").newLine();

        // The default outvar NNODES is what callers read back as &nnodes..
        code.append("%macro GetNumberGridNodes(host=, install=, outvar=NNODES);").newLine();
        code.indent().append("* Get number of nodes in the grid;").newLine().newLine();
        code.append("%global &outvar.;").newLine();
        code.append("%let out=nodeinfo;").newLine().newLine();
        code.append("proc hpatest;").newLine();
        code.indent().append("performance host=\"&host.\" install=\"&install.\" nodes=all;").newLine();
        code.append("ods html close;").newLine();
        code.append("ods output PerformanceInfo=&out.;").newLine();
        code.unIndent().append("run;").newLine().newLine();
        code.append("data _null_;").newLine();
        code.indent().append("set &out. end=last;").newLine();
        // The node count is taken from the Value of the last row of the captured PerformanceInfo
        // table.
        code.append("if last then do;").newLine();
        code.indent().append("call symput(\"&outvar.\",Value);").newLine();
        code.append("output;").newLine();
        code.unIndent().append(" end;").newLine();
        code.unIndent().append("run;").newLine();
        code.unIndent().append("%mend GetNumberGridNodes;").newLine().newLine();
        return code;
    }

    /**
     * Define a macro: SetNodes
     * 
     * Set the output macro variable indicated by OUTVAR with the value
     * indicated by REQUESTED if REQUESTED < MAXAVAILABLE. Otherwise, set the
     * output macro variable indicated by OUTVAR to "ALL"
     * 
     * PARMS: requested= Number of nodes requested. maxavailable= Maximum number
     * of nodes available. outvar= The output macro variable in which to place
     * the node count
     */
    protected static CodeSegment genSetNodesMacro(CodeSegment code)
    {
        code.addCommentLine(" MACRO: SetNodes");
        code.addCommentLine(" PURPOSE: Sets the number of nodes to use based on the number desired and");
        code.addCommentLine(" \t\t   the maximum number available.  If the number desired equals or exceeds the");
        code.addCommentLine("          number available, then ALL is used, ensuring that nodes are not");
        code.addCommentLine("          overscribed.  Otherwise, the number requested are used.");
        code.addCommentLine(" PARMS:  requested=    Number of nodes requested.");
        code.addCommentLine("         maxavailable= Maximum number of nodes available.");
        code.addCommentLine("         outvar=\t    The output macro variable in which to place the node count").newLine();

        code.append("%macro SetNodes(requested=,maxavailable=,outvar=);").newLine();
        code.indent();
        code.append("%global &outvar.;").newLine();
        // With ge, requesting as many or more nodes than are available gives ALL. requested=8 with
        // maxavailable=4 gives ALL, and requested=2 gives 2.
        code.append("%if (&requested. ge &maxavailable.) %then").newLine();
        code.indent().append("%let &outvar. = ALL;").newLine();
        code.unIndent().append("%else").newLine();
        code.indent().append("%let &outvar. = &requested.;").newLine();
        // The two unIndent calls undo the indent at 222 and the one at 227.
        code.unIndent().unIndent();
        code.append("%mend SetNodes;").newLine();
        return code;
    }

    /**
     * Define a macro: GetHDFSOptimalBlockSizeOptions
     * 
     * Sets to the output macro variable indicated by OUTVAR the options
     * representing the optimal block size (BLOCKSIZE=nnnm/k) to use given the
     * data set specified by LIB and DATA, and the number of nodes, NNODES. Sets
     * to the output macro variable indicated by OUTVAR2 the INNAMEONLY option
     * when the data set is empty or smaller than 1 MB.
     * 
     * PARMS: LIB= Library containing table to compute optimal block size
     * DATA= Table name to compute optimal block size NNODES= Number of nodes to
     * be used OUTVAR= The output variable to place the optimal blocksize option
     * OUTVAR2= The output variable to place the INNAMEONLY option (if needed)
     */
    public static CodeSegment genHDFSOptimalBlockSizeOptionsMacro(CodeSegment code)
    {
        code.addCommentLine(" MACRO: GetHDFSOptimalBlockSizeOptions");
        code.addCommentLine(" PURPOSE: Computes the optimal block size options to use for a data set when");
        code.addCommentLine("          loading into HDFS");
        code.addCommentLine(" PARMS:  LIB=    Library containing table");
        code.addCommentLine("         DATA=   Table name");
        code.addCommentLine("         NNODES= Number of nodes to be used");
        code.addCommentLine("         OUTVAR= The output variable into which to place the blocksize options");
        code.addCommentLine("         OUTVAR2=The output variable into which to place the innameonly option").newLine();

        // generateDataServerAdd passes outvar=blocksizeoptions and outvar2=innameonly, and its
        // emitted code references those two names.
        code.append("%macro GetHDFSOptimalBlockSizeOptions(lib=WORK, data=, nnodes=, outvar=BLOCKOPTIONS, outvar2=INNAMEONLY);").newLine();
        code.append("").newLine();
        code.append("   * Make output variables global;").newLine();
        code.append("   %global &outvar.;").newLine();
        code.append("   %global &outvar2.;").newLine();
        code.append("").newLine();
        code.append("   * Check to see if this is a zero-length data set;").newLine();
        // The flag starts at 1, and the DATA step resets it to 0 only if it reads a row. It stops
        // after the first row. An empty table therefore gets an empty block option and INNAMEONLY,
        // and %return skips the rest.
        code.append("   %let GHOBSO_ZEROLEN=1;").newLine();
        code.append("   data _null_;").newLine();
        code.append("   \t\tset &lib..&data.;").newLine();
        code.append("\t\tcall symput(\"GHOBSO_ZEROLEN\",\"0\");").newLine();
        code.append("\t\tstop;").newLine();
        code.append("\trun;").newLine();
        code.append("\t%if &GHOBSO_ZEROLEN. eq 1 %then %do;").newLine();
        code.append("    \t%global &outvar2.;").newLine();
        code.append("\t\t%let &outvar.=;").newLine();
        code.append("    \t%let &outvar2.=INNAMEONLY;").newLine();
        code.append("\t\t%return;").newLine();
        code.append("\t%end;").newLine().newLine();

        code.addCommentLine("Get data member information;").newLine();
        code.append("   proc datasets lib=&lib. nolist;").newLine();
        code.append("      contents data=&data. out=work.tmpblk directory details noprint;").newLine();
        code.append("   quit;").newLine();
        code.append("   ").newLine();
        code.append("   proc sort data=work.tmpblk;").newLine();
        code.append("      by memname;").newLine();
        code.append("   run;").newLine();
        code.append("   ").newLine();
        code.append("   data tmpblk;").newLine();
        code.append("      set tmpblk;").newLine();
        code.append("      by memname;").newLine();
        code.append("      ").newLine();
        code.append("      padlen = length; /* if not double aligning chars */").newLine();
        // This second assignment overrides the first, so every column length is rounded up to a
        // multiple of 8. For example, 5 becomes 8, 9 becomes 16 and 8 stays 8.
        code.append("      padlen = floor((length+7)/8) * 8; /* if double aligning chars */").newLine();
        code.append("      ").newLine();
        // The sum statement keeps a running total per member. Lengths 5, 9 and 8 give padsize 8,
        // 24 and 32.
        code.append("      if first.memname then padsize = padlen;").newLine();
        code.append("      else padsize + padlen;").newLine();
        code.append("   run;").newLine();
        code.append("   ").newLine();
        // The descending sort puts the full running total first in each member, and first.memname
        // below keeps only that row.
        code.append("   proc sort data=work.tmpblk;").newLine();
        code.append("      by memname descending padsize;").newLine();
        code.append("   run;").newLine();
        code.append("   ").newLine();
        code.addCommentLine("Calculate block size;").newLine();
        code.append("   data tmpblk2;").newLine();
        code.append("      set tmpblk;").newLine();
        code.append("      by memname;").newLine();
        code.append("      ").newLine();
        code.append("      if first.memname;").newLine();
        code.append("      ").newLine();
        code.append("      length tblname $ 256;").newLine();
        code.append("      length blkstr $ 15;").newLine();
        code.append("\t  length blksize 8;").newLine();
        code.append("\t  length innameonly $ 10;").newLine();
        code.append("      reclen = padsize;").newLine();
        code.append("      nznobs = nobs;").newLine();
        code.append("").newLine();

        code.append("      put \"-------------- &lib..&data. ----------------\";").newLine();
        code.append("\t  put \"SOURCE TYPE   = \" memtype;").newLine();
        code.append("").newLine();

        code.append("\t  /* For views (or any case where we do not have the number of rows),").newLine();
        code.append("\t     we cannot compute block size, so force block size to 32 MB. */").newLine();
        // Views, or tables without a row count, get a fixed block size of 32m.
        code.append("      if nznobs = 0 or missing(nznobs) then do;").newLine();
        code.append("\t     blksize = 32;").newLine();
        code.append("\t\t suffix=\"m\";").newLine();
        code.append("\t\t blkstr = trim(left(put(blksize,6.))) || suffix;").newLine();
        code.append("\t\t put \"NUMBER OF OBS NOT AVAILABLE.\";").newLine();
        code.append("\t\t put \"BLOCK SIZE    = \" blkstr;").newLine();
        code.append("      end;").newLine();
        code.append("\t  else do;\t\t\t  /* Number of rows available.  Compute block size */").newLine();
        code.append("\t      datasize = reclen * nznobs;").newLine();
        code.append("").newLine();
        code.append("\t      put \"NUMBER OF OBS = \" nznobs;").newLine();
        code.append("\t      put \"RECORD LENGTH = \" reclen;").newLine();
        code.append("\t      put \"DATA SIZE (B) = \" datasize;").newLine();
        code.append("").newLine();
        code.append("\t\t  /* Set innameonly if small data (datasize in KB < 1024k [1 meg])*/").newLine();
        // Data under 1 MB (1048576 bytes) uses INNAMEONLY and leaves blksize missing, so
        // blkoptions ends up empty. For example, 32 bytes times 10000 rows is 320000 bytes, which
        // takes this branch.
        code.append("\t\t  if (datasize/1024 < 1024) then do;").newLine();
        code.append("\t\t\tinnameonly=\"INNAMEONLY\";").newLine();
        code.append("\t\t\tput \"USING INNAMEONLY\";").newLine();
        code.append("\t\t  end;").newLine();
        code.append("\t\t  /* Compute block size since not using INNAMEONLY */").newLine();
        code.append("\t\t  else do;").newLine();
        code.append("\t\t      innameonly=\"\";").newLine();
        // Bytes are rounded up to whole KB, then divided by the node count. For example, 5000000
        // bytes becomes 5000192, which is 4883 KB. With 4 nodes, floor gives 1220 KB. That is over
        // 1024, so 1220/1024 is about 1.19, and put with 6. gives "1m".
        code.append("\t\t      bytes = floor((datasize+1023)/1024) * 1024; /* Round bytes up */").newLine();
        code.append("\t\t      nodes = &nnodes ;").newLine();
        code.append("\t\t\t  put \"ROUNDED BYTES = \" bytes;").newLine();
        code.append("\t\t\t  put \"NODE COUNT    = \" nodes;").newLine();
        code.append("").newLine();
        code.append("\t\t\t  bytes=bytes/1024; * convert to kb;").newLine();
        code.append("\t\t      blksize = floor(bytes / nodes);").newLine();
        code.append("").newLine();
        code.append("\t\t\t  /* Check for block size boundary conditions */").newLine();
        // The result is clamped to 1 KB through 65536 KB, that is 1k to 64m.
        code.append("\t\t      if blksize < 1 then blksize = 1;").newLine();
        code.append("\t\t      if blksize > 64*1024 then blksize = 64 * 1024;").newLine();
        code.append("").newLine();
        code.append("\t\t\t  /* Convert to MB if large enough */").newLine();
        code.append("\t\t      suffix = \"k\";").newLine();
        code.append("\t\t      if blksize > 1024 then do;").newLine();
        code.append("\t\t         blksize = blksize / 1024;").newLine();
        code.append("\t\t         suffix = \"m\";").newLine();
        code.append("\t\t      end;").newLine();
        code.append("              blkstr = trim(left(put(blksize,6.))) || suffix;").newLine();
        code.append("\t          put \"BLOCK SIZE    = \" blkstr;").newLine();
        code.append("\t\t  end;").newLine();
        code.append("\t  end;      ").newLine();
        code.append("").newLine();
        code.append("\t  /* Clean up values */").newLine();
        code.append("      tblname = trim(lowcase(libname)) || \".\" || trim(lowcase(memname));").newLine();
        code.append("\t  length blkoptions $30;").newLine();
        code.append("\t  if missing(blksize) then").newLine();
        code.append("\t  \tblkoptions=\"\";").newLine();
        code.append("\t  else").newLine();
        code.append("\t  \tblkoptions=\"blocksize=\" || blkstr;").newLine();
        code.append("").newLine();
        code.append("      keep tblname reclen datasize innameonly bytes nodes blkstr blkoptions;").newLine();
        code.append("   run;").newLine();
        code.append("   ").newLine();
        // The symput step runs per row, so the last row after sorting by datasize, the largest
        // member, sets both output variables.
        code.append("   proc sort data=tmpblk2;").newLine();
        code.append("      by datasize;").newLine();
        code.append("   run;").newLine();
        code.append("   ").newLine();
        code.addCommentLine("Output optimal block size;").newLine();
        code.append("   data _null_;").newLine();
        code.append("      set tmpblk2;").newLine();
        code.append("      call symput(\"&outvar.\",blkoptions);").newLine();
        code.append("      call symput(\"&outvar2.\",innameonly);").newLine();
        code.append("   run;").newLine();
        code.append("").newLine();
        code.append("%mend GetHDFSOptimalBlockSizeOptions;").newLine();
        code.append("").newLine();
        return code;
    }

    public static CodeSegment genRegisterTableMacroCode(CodeSegment code)
    {
        code.addCommentLine("Register Table Macro");
        code.append("%macro registertable( REPOSITORY=Foundation, REPOSID=, LIBRARY=, TABLE=, FOLDER=, TABLEID=, PREFIX= );").newLine();
        code.newLine();
        code.addCommentLine("Mask special characters").newLine();
        // %superq keeps & and % in these values from resolving again inside the macro.
        code.append("   %let REPOSITORY=%superq(REPOSITORY);").newLine();
        code.append("   %let LIBRARY   =%superq(LIBRARY);").newLine();
        code.append("   %let FOLDER    =%superq(FOLDER);").newLine();
        code.append("   %let TABLE     =%superq(TABLE);").newLine();
        code.newLine();
        code.append("   %let REPOSARG=%str(REPNAME=\"&REPOSITORY.\");").newLine();
        // A non-empty REPOSID replaces the REPNAME argument with REPID.
        code.append("   %if (\"&REPOSID.\" ne \"\") %THEN %LET REPOSARG=%str(REPID=\"&REPOSID.\");").newLine();
        code.newLine();
        // A table id, when given, is selected instead of the table name.
        code.append("   %if (\"&TABLEID.\" ne \"\") %THEN %LET SELECTOBJ=%str(&TABLEID.);").newLine();
        code.append("   %else                         %LET SELECTOBJ=&TABLE.;").newLine();
        code.newLine();
        code.append("   %if (\"&FOLDER.\" ne \"\") %THEN").newLine();
        code.append("      %PUT INFO: Registering &FOLDER./&SELECTOBJ. to &LIBRARY. library.;").newLine();
        code.append("   %else").newLine();
        code.append("      %PUT INFO: Registering &SELECTOBJ. to &LIBRARY. library.;").newLine();
        code.newLine();
        code.append("   proc metalib;").newLine();
        code.append("      omr (").newLine();
        code.append("         library=\"&LIBRARY.\" ").newLine();
        code.append("         %str(&REPOSARG.) ").newLine();
        code.append("          ); ").newLine();
        // folder= is written only when selecting by name, not by table id.
        code.append("      %if (\"&TABLEID.\" eq \"\") %THEN %DO;").newLine();
        code.append("         %if (\"&FOLDER.\" ne \"\") %THEN %DO;").newLine();
        code.append("            folder=\"&FOLDER.\";").newLine();
        code.append("         %end;").newLine();
        code.append("      %end;").newLine();
        code.append("      %if (\"&PREFIX.\" ne \"\") %THEN %DO;").newLine();
        code.append("         prefix=\"&PREFIX.\";").newLine();
        code.append("      %end;").newLine();
        code.append("      select (\"&SELECTOBJ.\"); ").newLine();
        code.append("   run; ").newLine();
        code.append("   quit;").newLine();
        code.newLine();
        code.append("%mend;").newLine();
        return code;
    }

    /**
     * Generate SAS code like:
     * 
     * <code>
     * <ul>
     * options [NO]{option};
     * </ul>
     * </code>
     */
    public static CodeSegment genSASOption(CodeSegment code, String option, boolean on)
    {
        // A null option emits nothing. For example, ("SYNTAXCHECK", false) gives "options
        // NOSYNTAXCHECK;".
        if (option == null) {
            return code;
        }
        code.append("options ");
        if (!on) {
            code.append("NO");
        }
        code.append(option);
        code.append(";").newLine();
        return code;
    }

    /**
     * <code>
     * 
     * <pre>Synchronize table metadata
     * %registerTable( LIBRARY=...);
     * </pre>
     * 
     * </code>
     */
    public static CodeSegment genRegisterTableCode(CodeSegment code, String repository, String reposID, String libraryPath,
            String tableName, String metadataFolder, String tableID, String prefix)

    {
        // Synchronize table metadata
        code.addCommentLine("Synchronize table registration");
        // LIBRARY is always passed first. Every later argument starts with a comma, so any subset
        // can follow. Null arguments are left out and take the macro defaults: empty, or
        // Foundation for REPOSITORY.
        code.append("%registerTable(").newLine();
        code.indent();
        // libraryPath must not be null because maskSASMacroString calls replaceAll on it.
        code.append("  LIBRARY=" + maskSASMacroString(libraryPath)).newLine();

        if (repository != null) {
            code.append(", REPOSITORY=" + maskSASMacroString(repository)).newLine();
        }
        if (reposID != null) {
            // reposID, prefix and tableID are only wrapped in %str. The other values go through
            // maskSASMacroString.
            code.append(", REPOSID=%str(" + reposID + ")").newLine();
        }
        if (tableName != null) {
            code.append(", TABLE=" + maskSASMacroString(tableName)).newLine();
        }
        if (metadataFolder != null) {
            code.append(", FOLDER=" + maskSASMacroString(metadataFolder)).newLine();
        }
        if (prefix != null) {
            code.append(", PREFIX=%str(" + prefix + ")").newLine();
        }
        if (tableID != null)
        {
            code.append(", TABLEID=%str(" + tableID + ")").newLine();
        }

        code.append(");").newLine();
        code.unIndent();
        code.newLine();

        return code;
    }

    /**
     * Mask a string used by the SAS macro facility. This implementation uses
     * %NRSTR to mask the string. Thus, it should be used as an argument to a
     * macro (and a macro not in the open code contined in this class).
     * 
     * @param str
     * @return the masked string
     */
    public static String maskSASMacroString(String str)
    {
        // "%" is doubled first. The later replacements insert "%" signs that must not be doubled
        // again. Examples: "50%" becomes "%nrstr(50%%)" and "a'b (c)" becomes "%nrstr(a%'b
        // %(c%))". str must not be null.
        str = str.replaceAll("%", "%%");
        str = str.replaceAll("'", "%'");
        str = str.replaceAll("\"", "%\"");
        str = str.replaceAll("[(]", "%(");
        str = str.replaceAll("[)]", "%)");
        str = "%nrstr(" + str + ")";
        return str;
    }

    /**
     * Return the given value as a SAS quoted string. Embedded quotes are
     * doubled, and values containing macro triggers are single-quoted so that
     * they are taken literally.
     */
    private static String quoteSASString(String value)
    {
        String text = String.valueOf(value);
        // Values containing & or % are single-quoted because macro triggers do not resolve inside
        // single quotes; embedded single quotes are doubled. Other values are double-quoted with
        // embedded double quotes doubled, so he said "hi" becomes "he said ""hi""". A null value
        // becomes the text null.
        if (text.indexOf('&') >= 0 || text.indexOf('%') >= 0) {
            return "'" + text.replace("'", "''") + "'";
        }
        return "\"" + text.replace("\"", "\"\"") + "\"";
    }

    /**
     * Generate SAS code like
     * 
     * <code>
     * 
     * <pre>
     * %macro disablelisting;
     *     filename nulpath dummy;
     *     proc printto print = nulpath;
     *     run;
     * %mend;
     * %disablelisting;
     * </pre>
     * 
     * </code>
     */
    public static CodeSegment genDisableListingOutputCode(CodeSegment code)
    {
        code.append("%macro disablelisting;").newLine();
        code.indent();
        code.addCommentLine("Disable listing file output");
        code.append("filename nulpath dummy;").newLine();
        code.append("proc printto print = nulpath;").newLine();
        code.append("run;").newLine();
        code.unIndent();
        code.append("%mend;").newLine();
        code.append("%disablelisting;").newLine().newLine();
        return code;
    }

    /**
     * Generate SAS code like
     * 
     * <code>
     * 
     * <pre>
     * %macro redirectLogOutput;
     *     proc printto log = "filename";
     *     run;
     * %mend;
     * %redirectLogOutput;
     * </pre>
     * 
     * </code>
     */
    public static CodeSegment genRedirectLogOutputCode(CodeSegment code, String filename)
    {
        code.append("%macro redirectLogOutput;").newLine();
        code.indent();
        code.addCommentLine("Redirect log file output");
        code.append("proc printto log = " + quoteSASString(filename) + ";").newLine();
        code.append("run;").newLine();
        code.unIndent();
        code.append("%mend;").newLine();
        code.append("%redirectLogOutput;").newLine().newLine();
        return code;
    }

    /**
     * Add logic to ensure the given code is only run if the previous step's
     * status code was good.
     * 
     * @param code The SAS code to be run after checking the status code
     * @return The new code that checks the status code, running the given code
     *         if the status is good
     */
    public static CodeSegment addSkipIfBadStatusCode(CodeSegment code)
    {
        return addSkipIfBadStatusCode(code, DEFAULT_MAX_GOOD_STATUS);
    }

    /**
     * Add logic to ensure the given code is only run if the previous step's
     * status code was good.
     * 
     * @param code The SAS code to be run after checking the status code
     * @param maxGoodStatus The maximum status (inclusive) considered "good"
     * @return The new code that checks the status code, running the given code
     *         if the status is good
     */
    public static CodeSegment addSkipIfBadStatusCode(CodeSegment code, long maxGoodStatus)
    {
        return addSkipIfBadStatusCode(code, maxGoodStatus, DEFAULT_STATUS_MACRO_VARIABLE_TO_CHECK);
    }

    /**
     * Add logic to ensure the given code is only run if the previous step's
     * status code was good.
     * 
     * The previous step is any SAS command that indicates its status by setting
     * a macro variable to a value indicating warnings or error conditions. By
     * default, this macro variable is taken to be LASTSTEPRC.
     * 
     * @param code The SAS code to be run after checking the status code
     * @param maxGoodStatus The maximum status (inclusive) considered "good"
     * @param statusMacroVariableToCheck The name of the macro variable to set
     *            to indicate a warning or error condition
     * @return The new code that checks the status code, running the given code
     *         if the status is good
     */
    public static CodeSegment addSkipIfBadStatusCode(CodeSegment code, long maxGoodStatus, String statusMacroVariableToCheck)
    {
        // The wrapped code is appended into a new segment, and that new segment is returned.
        // Callers must use the return value.
        CodeSegment newCode = new CodeSegment();

        // %statuscheckpoint runs first so LASTSTEPRC reflects the latest SYSERR and SYSLIBRC
        // before the test. The macro must already be defined by genStatusCheckpointMacro.
        newCode.append("%statuscheckpoint;").newLine();

        newCode.addCommentLine("Skip Next Step If We Have a Bad Status Code");
        // The %if logic needs a macro body, so it is wrapped in codeBody and invoked right after
        // %mend.
        newCode.append("%macro codeBody;").newLine();
        newCode.indent();

        newCode.append("%GLOBAL " + statusMacroVariableToCheck + ";").newLine();
        newCode.append("%if %symexist(" + statusMacroVariableToCheck + ") %then %do;").newLine();
        newCode.indent();
        // With the default limit of 4, a status of 4 runs the wrapped code and 8 skips it. The
        // statuscheckpoint macro only writes LASTSTEPRC on failure and never resets it. Once a
        // failure is recorded, every later guarded step is skipped.
        newCode.append("%if %eval(&" + statusMacroVariableToCheck + ". <= " + Long.toString(maxGoodStatus) + ") %then %do;")
                .newLine().newLine();
        newCode.indent();

        newCode.append(code);

        newCode.unIndent();
        newCode.append("%end;").newLine();
        newCode.unIndent().append("%end;").newLine();
        newCode.unIndent().append("%mend;").newLine();
        newCode.append("%codeBody;").newLine().newLine();

        return newCode;
    }

    /**
     * @param job the data server job containing the source and target tables
     *            and the storage options
     * @throws RemoteException
     * @throws MdException
     * @throws ServiceException
     */
    public static CodeSegment generateDataServerAdd(CodeSegment code, DADataServerJob job) throws RemoteException,
            MdException, ServiceException
    {
        SourceTable sourceTable = job.getSourceTable();
        TargetTable targetTable = job.getTargetTable();
        StorageOptions options = job.getHpaOptions();
        // A mismatch between the target library engine and the storage type throws before any code
        // is emitted.
        assertTargetTableMatchesApplianceType(targetTable, options.getDataServerType());

        List<SourceTable> sources = new ArrayList<SourceTable>();
        sources.add(sourceTable);
        // The target table is added for metadata population only when it has a non-empty id.
        if (targetTable.getId() != null && targetTable.getId().length() > 0)
            sources.add(targetTable);
        code.populateTableFieldsFromMetadata(sources);

        ArrayList<String> libraryIds = new ArrayList<String>();
        libraryIds.add(sourceTable.getLibraryID());
        code.genLibrariesCode(code, libraryIds);
        String inLib = "WORK";
        if (!sourceTable.getLibraryID().equalsIgnoreCase("work"))
            inLib = code.getLibref(sourceTable.getLibraryID());

        // Hadoop
        if (options.getDataServerType() == 0) {
            // Both macros are defined inline just before their calls. GetNumberGridNodes uses its
            // default outvar NNODES, which the nnodes=&nnodes. argument of the next call reads.
            // The &blocksizeoptions. and &innameonly. set here are referenced by the libname and
            // DATA step emitted further down.
            genNumberGridNodesMacro(code);
            code.append("%GetNumberGridNodes(host=" + options.getGridHost() + ", " + "install="
                    + targetTable.getLibrary().getConnection().getInstallLocation() + ");").newLine().newLine();

            genHDFSOptimalBlockSizeOptionsMacro(code);
            code.append("%GetHDFSOptimalBlockSizeOptions(lib=" + sourceTable.getLibrary().getLibref() + ", data= "
                    + getTableName(sourceTable) + ", nnodes=&nnodes., outvar=blocksizeoptions"
                    + ", outvar2=innameonly);").newLine().newLine();
        }

        // SYSCC is reset after the node count and block size steps, so their status does not carry
        // into the load.
        code.append("%LET SYSCC=0;").newLine(2);

        // Define the output library
        CodeSegment outLibCode = new CodeSegment(code.getDao());
        libraryIds = new ArrayList<String>();
        libraryIds.add(targetTable.getLibraryID());
        code.genLibrariesCode(outLibCode, libraryIds);
        if (job.getHpaOptions().getDataServerType() != 0)
            code.append(outLibCode);
        String outLib = "WORK";
        if (!targetTable.getLibraryID().equalsIgnoreCase("work"))
            outLib = targetTable.getLibrary().getLibref();

        // If replace is specified, remove the table from the library
        if (job.getHpaOptions().isReplace()) {
            genDeleteDSIfExistsMacro(code);
            code.addCommentLine("Remove target data table from Library");
            code.append("%deletedsifexists(" + outLib + ", " + getTableName(targetTable) + ");").newLine(2);
        }

        switch (job.getHpaOptions().getDataServerType()) {
        case 0: {
            // Hadoop: SASIOLA load
            if (outLibCode.getCode().contains("innameonly"))
                code.append(outLibCode);
            else
                code.append(outLibCode.getCode().replace(";", " &innameonly.;"));

            // Input file
            code.addCommentLine("Add table");
            code.append("data ").genFullyQualifiedTableName(code, targetTable);
            code.append(" ( &blocksizeoptions.");
            // The label comes from the data source label and falls back to the source table
            // description. Empty strings count as absent.
            String label = options.getDataSourceLabel();
            boolean bUseLabel = (label != null && label.length() > 0);
            if (!bUseLabel) {
                label = sourceTable.getDescription();
                bUseLabel = (label != null && label.length() > 0);
            }
            if (bUseLabel) {
                // Escape the label text
                label = label.replaceAll("'", "''");
                code.append(" label='" + label + "' ");
            }
            if (options.isReplace())
                code.append("replace=yes ");
            code.append(");").newLine();
            code.indent().append("set ").genFullyQualifiedTableName(code, sourceTable).append(";").newLine();
            code.unIndent().append("run;").newLine();
            break;
        }
        case 1: {
            // Greenplum
            code.addCommentLine("Add table").newLine();

            code.append("proc hpds2 data=" + inLib + "." + getTableName(sourceTable)).newLine();
            code.append("           out =" + outLib + "." + getTableName(targetTable) + "(bulkload=yes distributed_by=\"distributed randomly\");")
                    .newLine();
            code.append("  \t\t\tperformance ").newLine();
            code.append("\t\t\thost=" + quoteSASString(job.getHpaOptions().getGridHost()) + " ").newLine();
            code.append("\t\t\tinstall=" + quoteSASString(job.getHpaOptions().getInstallLocation())).newLine();
            code.append("\t\t\tdataserver=" + quoteSASString(targetTable.getLibrary().getConnection().getHost()) + " ").newLine();
            code.append("\t\t\t;").newLine(2);

            // Inside PROC HPDS2, DS2GTF.in and DS2GTF.out refer to the data= and out= tables of
            // the PROC statement.
            code.append("\tdata DS2GTF.out;").newLine();
            code.append("     \tmethod run();").newLine();
            code.append("\t        set DS2GTF.in;").newLine();
            code.append("     \tend;").newLine();
            code.append("  \tenddata;").newLine(2);
            code.append("run;").newLine();
            break;
        }
        case 2: {
            // Teradata
            code.addCommentLine("Add table").newLine();
            code.append("data " + outLib + "." + getTableName(targetTable) + ";").newLine();
            code.append("   set " + inLib + "." + getTableName(sourceTable) + ";").newLine();
            code.append("run;").newLine();
            break;
        }
        // Any other storage type emits no load step, only the code produced above.
        default:
            break;
        }
        return code;
    }

    public static void assertTargetTableMatchesApplianceType(TargetTable targetTable, int applianceType) throws ServiceException
    {
        boolean bTargetOK = false;
        String engine = targetTable.getLibrary().getEngine();
        // Only three engine and type pairs pass: SASHDAT with 0, GREENPLM with 1 and TERADATA with
        // 2. Engine names compare ignoring case.
        if ((engine.equalsIgnoreCase("SASHDAT") && applianceType == 0)
                || (engine.equalsIgnoreCase("TERADATA") && applianceType == 2)
                || (engine.equalsIgnoreCase("GREENPLM") && applianceType == 1)) {
            // good to go.
            bTargetOK = true;
        }

        if (!bTargetOK) {
            String exceptionMessage = "Target library engine " + engine + " does not match distributed storage type";
            // For example, engine SASHDAT with type 2 gives "Target library engine SASHDAT does
            // not match distributed storage type Teradata." An unknown type gets no type name
            // before the period.
            if (applianceType == 0)
                exceptionMessage = exceptionMessage + " Hadoop";
            else if (applianceType == 2)
                exceptionMessage = exceptionMessage + " Teradata";
            else if (applianceType == 1)
                exceptionMessage = exceptionMessage + " Greenplum";
            exceptionMessage = exceptionMessage + ".";

            throw new ServiceException(exceptionMessage);
        }
    }

    /**
     * Generate SAS code for removing a data table
     * 
     * @param targetTable identifies the library and table name of the target
     *            table to remove
     * 
     * @throws RemoteException
     * @throws MdException
     */
    public static CodeSegment generateDataTableRemove(CodeSegment code, TargetTable targetTable) throws MdException,
            RemoteException
    {
        // Add status checkpoint and delete macros
        genStatusCheckpointMacro(code);
        genDeleteDSIfExistsMacro(code);

        // SYSCC is reset so the status checkpoints around the delete see only this job's steps.
        code.append("/* Reset SYSCC to SUCCESS to start */").newLine();
        code.append("%LET SYSCC=0;").newLine(2);

        code.addCommentLine("Define the library containing the table to delete");
        List<String> allLibraries = new ArrayList<String>();
        allLibraries.add(targetTable.getLibraryID());
        code.genLibrariesCode(code, allLibraries);

        String libref = "work";
        if (!targetTable.getLibraryID().equalsIgnoreCase("work"))
            libref = code.getLibref(targetTable.getLibraryID());

        genStatusCheckpoint(code);
        code.addCommentLine("Remove data table from Library");
        // The table name is written as an n-literal when needed.
        code.append("%deletedsifexists(" + libref + ", " + getNLiteral(getTableName(targetTable), targetTable) + ");").newLine();
        genStatusCheckpoint(code);
        return code;
    }

    /**
     * Generate SAS code for the status checkpoint macro.
     * 
     * Each macro variable named in VARSTOCHECK whose value exceeds MAXOKSTATUS
     * is reported and its value is stored in LASTSTEPRC.
     * 
     * <code>
     * 
     * <pre>
     * %macro statuscheckpoint(maxokstatus=4, varstocheck=SYSERR SYSLIBRC );
     * ...
     * </pre>
     * 
     * </code>
     */
    public static CodeSegment genStatusCheckpointMacro(CodeSegment code)
    {
        // The variable written here is the same one addSkipIfBadStatusCode checks by default, so
        // the two stay tied through this constant.
        final String returnVariable = DEFAULT_STATUS_MACRO_VARIABLE_TO_CHECK;

        code.addCommentLine("Status Checkpoint Macro");
        // The defaults of maxokstatus=4 and the variables SYSERR and SYSLIBRC match
        // DEFAULT_MAX_GOOD_STATUS.
        code.append("%macro statuscheckpoint(maxokstatus=4, varstocheck=SYSERR SYSLIBRC );").newLine();
        code.append("").newLine();

        code.append("   %GLOBAL " + returnVariable + ";").newLine();
        code.append("   %LET pos=1;").newLine();
        code.append("   %let var=notset;").newLine();
        // %SCAN returns an empty value past the last name, which ends the %DO %WHILE loop.
        code.append("   %let var=%SCAN(&varstocheck.,&pos.);").newLine();
        code.append("   %DO %WHILE (\"&VAR.\" ne \"\"); ").newLine();
        code.append("      /* Retrieve the next return code to check */").newLine();
        code.append("	  %if (%symexist(&VAR.)) %then %do;").newLine();
        // &&&VAR.. resolves twice, giving the value of the variable whose name is in VAR. For
        // example, VAR=SYSERR with SYSERR=1012 gives VAL=1012, which exceeds 4, so it is logged
        // and stored in LASTSTEPRC.
        code.append("	     %let val=&&&VAR..;").newLine();
        // Empty values are skipped. When several variables exceed the limit, the last one scanned
        // wins.
        code.append("	     %if ((\"&VAL.\" ne \"\") and %eval(&VAL. > &maxokstatus.)) %then %do;").newLine();
        code.append("		    %put FAIL = &VAR.=&VAL. / SYSCC=&SYSCC.;").newLine();
        code.append("           %let " + returnVariable + "=&VAL.;").newLine();
        code.append("		 %end;").newLine();
        code.append("	  %end;").newLine();
        code.append("	  %let pos = %eval(&pos.+1);").newLine();
        code.append("      %let var=%SCAN(&varstocheck.,&pos.);").newLine();
        code.append("   %END;").newLine();

        code.append("%mend;").newLine();

        return code;
    }

    /**
     * Status Checkpoint macro call. Codes that are not greater than
     * maxokstatus will not be flagged
     */
    private static CodeSegment genStatusCheckpoint(CodeSegment code)
    {
        code.append("%statuscheckpoint;").newLine();
        return code;
    }

    private static CodeSegment genStatusCheckpoint(CodeSegment code, String msg)
    {
        code.addCommentLine("STATUS CHECKPOINT: " + msg);
        genStatusCheckpoint(code);
        return code;
    }

    /**
     * Generate SAS code for deletedsifexists macro.
     * 
     * <code>
     * 
     * <pre>
     * %macro deletedsifexists(lib,name);
     *     %if %sysfunc(exist(&lib..&name.)) %then %do;
     *         proc datasets library=&lib. nolist;
     *             delete &name.;
     *         quit;
     *     %end;
     * %mend deletedsifexists;
     * </pre>
     * 
     * </code>
     */
    public static CodeSegment genDeleteDSIfExistsMacro(CodeSegment code)
    {
        code.append("%macro deletedsifexists(lib,name);").newLine();
        // exist() guards the delete, so a missing table produces no PROC DATASETS step.
        code.indent().append("%if %sysfunc(exist(&lib..&name.)) %then %do;").newLine();
        code.indent(2).append("proc datasets library=&lib. nolist;").newLine();
        code.append("delete &name.;").newLine();
        code.unIndent(2).append("quit;").newLine();
        code.unIndent().append("%end;").newLine();
        code.append("%mend deletedsifexists;").newLine().newLine();
        return code;
    }

    public static CodeSegment generateStartServerCode(CodeSegment code, ServerProcessOptions options)
    {
        // Add status checkpoint macro
        genStatusCheckpointMacro(code);

        CodeSegment bodyCode = new CodeSegment();

        genStartServerCode(bodyCode, options);

        code.append(bodyCode);

        return code;
    }

    /**
     * Generate SAS code for stopping a server process
     * 
     * @param options request object
     */
    public static CodeSegment generateStopServerCode(CodeSegment code, ServerProcessOptions options)
    {
        genStatusCheckpointMacro(code);

        genStopServerCode(code, options);

        genStatusCheckpoint(code);

        return code;
    }

    /**
     * Generate a SAS line for specifying the encoding
     * 
     * <code>
     * 
     * <pre>
     *  %let _ENCODING=<encoding>
     * </pre>
     * 
     * </code>
     * 
     * @param code
     * @param encoding (e.g. UTF-8)
     */
    public static CodeSegment genEncoding(CodeSegment code, String encoding)
    {
        // The encoding is written unquoted; null becomes the text null.
        code.append("%let _ENCODING=" + encoding + ";").newLine();
        return code;
    }

    /**
     * Generate common SAS code used for the initialization of a job
     */
    public static CodeSegment genJobInitCode(CodeSegment code)
    {
        genJobInitCode(code, "UTF-8"); // Default to UTF-8
        return code;
    }

    /**
     * @param encoding (e.g. UTF-8)
     */
    public static CodeSegment genJobInitCode(CodeSegment code, String encoding)
    {
        // The order is fixed: encoding first, then listing off, then the name options.
        genEncoding(code, encoding);
        genDisableListingOutputCode(code);
        code.append(VALID_VARNAME_OPTIONS).append(";").newLine();
        return code;
    }

    /**
     * Generate common SAS code used for the termination of a job
     */
    public static CodeSegment genJobTermCode(CodeSegment code)
    {
        return code;
    }

    public static boolean isWindows()
    {
        String os = System.getProperty("os.name").toLowerCase();
        // windows
        return (os.contains("win"));
    }

    /**
     * @param options
     * @throws RemoteException
     * @throws MdException
     * @throws ServiceException
     */
    public static CodeSegment generateLoadCode(CodeSegment code, LoadOptions options) throws RemoteException, MdException,
            ServiceException
    {
        genLoadCode(code, options);
        return code;
    }

    /**
     * Generate SAS code for unloading a table
     * 
     * @param options request object
     * @throws RemoteException
     * @throws MdException
     */
    public static CodeSegment generateUnloadCode(CodeSegment code, LoadOptions options) throws MdException, RemoteException
    {
        genRemoveDataCode(code, options);
        return code;
    }

    /**
     * Generate code that writes this code to an export file
     * 
     * <code>
     * <pre>
     * This job exports a new SAS job
     * filename exportfl 'abcde.sas' modifier;
     * 
     *   data _null_;
     *     file exportfl lrecl=32768;
     *     infile datalines4 dsd;
     *     input;
     *     put _infile_;
     *     
     *     datalines4;
     *     @code
     *     ;;;;
     *     
     *   run;
     * </pre>
     * </code>
     */
    public static CodeSegment generateExportCodeWrapper(CodeSegment code, String exportFilename, boolean append)
    {
        CodeSegment exportCode = new CodeSegment();

        exportCode.addCommentLine("This job exports a new SAS job");

        // Single quotes are doubled inside the single-quoted filename. "mod" makes the file step
        // append rather than overwrite.
        exportCode.append("filename exportfl '" + String.valueOf(exportFilename).replace("'", "''") + "'");
        if (append) {
            exportCode.append(" mod");
        }
        exportCode.append(";").newLine();
        exportCode.append("data _null_;").newLine();
        exportCode.indent();
        exportCode.append("file exportfl LRECL=32768;").newLine();
        exportCode.append("infile datalines4 dsd;").newLine(2);
        exportCode.append("input;").newLine();
        exportCode.append("put _infile_;").newLine(2);
        // datalines4 ends at a line of ";;;;", so the wrapped code must not contain such a line.
        // Each line is copied with put _infile_, up to the 32768 LRECL.
        exportCode.append("datalines4;").newLine();
        exportCode.unIndent();
        if (append) {
            // When appending, a blank line is written before the new code in the output file.
            exportCode.newLine();
        }
        exportCode.append(code);
        exportCode.append(";;;;").newLine(2);
        exportCode.append("run;");
        // A new segment is returned, so callers must use the return value.
        code = exportCode;
        return code;
    }

    /**
     * Generate a set of statements used when loading a file to the HPA server.
     * This may consist of one or more statements. The statements are added to
     * the current job in code object
     * 
     * @param options The parameters to be used to guide code generation
     * @throws RemoteException
     * @throws MdException
     */
    public static CodeSegment genLoadCode(CodeSegment code, LoadOptions options) throws RemoteException, MdException
    {
        // Add data directly to HPA
        genAddDataCode(code, options);

        return code;

    }

    /**
     * Generate SAS code for starting a server process
     * 
     * @param options request object
     */
    public static CodeSegment genStartServerCode(CodeSegment code, ServerProcessOptions options)
    {
        // The distributed path computes &finalnodes. before PROC LASR create reads it.
        if (options.getLasrConnection().isSingleMachineLASR()) {
            genSMPLasrStartCode(code, options);
        } else {
            genSetNumberGridNodesToUse(code, options);
            genProcLasrCreateCode(code, options);
        }
        return code;
    }

    /**
     * Generate SAS code for creating a macro that creates the Process ID file
     * 
     * Macro Name: CreateProcessIDFile
     * 
     * Parms: PIDFL - name of the process ID file
     * 
     * Sets a global macro variable AL_PIDFILE to the name of the process ID file
     * 
     */
    public static CodeSegment genCreateProcessIDFileMacro(CodeSegment code)
    {
        code.addCommentLine("Store the process ID in an external file");
        code.append("%macro CreateProcessIDFile(pidfl);").newLine();
        code.append("").newLine();
        code.append("   %global AL_PIDFILE;").newLine();
        code.append("   data _null_;").newLine();
        code.append("      file \"&pidfl.\";").newLine();
        code.append("      put \"&SYSJOBID.\";").newLine();
        code.append("   run;").newLine();
        code.append("").newLine();
        // AL_PIDFILE is set only when the write step ended with SYSERR at most 4, so
        // DeleteProcessIDFile acts only on files recorded this way.
        code.append("   %if ( &SYSERR. le 4 ) %then ").newLine();
        code.append("      /* Store away the PIDFILE for future reference */").newLine();
        code.append("      %let AL_PIDFILE=&pidfl.;").newLine();
        code.append("").newLine();
        code.append("%mend;").newLine();
        return code;
    }

    /**
     * Invoke the CreateProcessIDFile macro
     * 
     * @param code
     * @param pidFileName name of file to contain the process ID
     * @return The code parameter
     */
    public static CodeSegment genCreateProcessIDFile(CodeSegment code, String pidFileName)
    {
        // pidFileName must not be null because it goes through maskSASMacroString.
        code.append("%CreateProcessIDFile(" + maskSASMacroString(pidFileName) + ");").newLine();
        return code;
    }

    /**
     * Generate SAS code for creating a macro that deletes the Process ID file
     * 
     * Macro Name: DeleteProcessIDFile
     * 
     * Parms: None (expects global macro variable AL_PIDFILE)
     * 
     */

    public static CodeSegment genDeleteProcessIDFileMacro(CodeSegment code)
    {
        code.addCommentLine("Remove process ID file").newLine();
        code.append("%macro DeleteProcessIDFile;").newLine();
        code.append("   %if %SYMEXIST(AL_PIDFILE) %then %do;").newLine();
        code.append("      data _null_;").newLine();
        code.append("         fname=\"pidfile\";").newLine();
        code.append("         rc=filename(fname, \"&AL_PIDFILE.\");").newLine();
        code.append("         if rc=0 and fexist(fname) then").newLine();
        code.append("            rc=fdelete(fname);").newLine();
        code.append("         rc=filename(fname);").newLine();
        code.append("      run;").newLine();
        // AL_PIDFILE is removed only when SYSERR is 0, so a failed delete leaves it set for
        // another attempt.
        code.append("      %if ( &SYSERR. eq 0 ) %then %SYMDEL AL_PIDFILE;").newLine();
        code.append("   %end;").newLine();
        code.append("%mend;").newLine();
        return code;
    }

    /**
     * Invoke the DeleteProcessIDFile macro
     * 
     * @param code
     * @return The code parameter
     */
    public static CodeSegment genDeleteProcessIDFile(CodeSegment code)
    {
        code.append("%DeleteProcessIDFile;").newLine();
        return code;
    }

    public static CodeSegment genSMPLasrStartCode(CodeSegment code, ServerProcessOptions options)
    {
        genLibnameSMPServerStart(code, options);

        // PROC VASMP serverwait keeps the session open after the libname starts the server.
        return genSMPServerWait(code, options);
    }

    public static CodeSegment genLibnameSMPServerStart(CodeSegment code, ServerProcessOptions options)
    {
        // add libname
        code.addCommentLine("Start the single-machine LASR server process");
        code.append("libname ml sasiola startserver");

        // Add the security path and logging options
        boolean startOptionsPresent = false;

        boolean pathPresent = false;
        LASRConnection connection = options.getLasrConnection();
        String path = connection.getSecurityPath();
        if (path != null && !path.isEmpty())
            pathPresent = true;

        if (connection.getIsLogging() || pathPresent)
            startOptionsPresent = true;
        // Without a path or logging, the statement is plain "startserver". Otherwise it becomes
        // startserver=( ... ); for example, PATH="/x" LOGGING MAXLOGSIZE=100.
        if (startOptionsPresent) {
            code.append("=").newLine();
            code.indent();
            code.append("(").newLine();
            code.indent();
            {

                if (pathPresent)
                    code.append("PATH=" + quoteSASString(path)).newLine();

                if (connection.getIsLogging()) {
                    code.append("LOGGING").newLine();
                    CodeSegment loggingSubOptions = new CodeSegment();
                    if (connection.getMaxFileSize() > 0)
                        code.append("MAXLOGSIZE=" + String.valueOf(connection.getMaxFileSize())).newLine();
                    if (connection.getMaxRollNumber() > 0)
                        code.append("MAXLOGROLL=" + String.valueOf(connection.getMaxRollNumber())).newLine();
                    if (connection.getKeepLog())
                        code.append("KEEPLOG").newLine();

                    if (connection.getAdditionalLogOptions() != null && !connection.getAdditionalLogOptions().equals(""))
                        code.append(connection.getAdditionalLogOptions()).newLine();
                }
            }
            code.unIndent(); // Added for align purpose.
            code.append(")").newLine();
            code.unIndent();
        }

        code.newLine();
        code.append(" host=" + quoteSASString(options.getLasrConnection().getHost()) + " port=" + options.getLasrConnection().getPort())
                .newLine();
        genSignerOption(code, options.getLasrConnection().getSigner());
        // The semicolon comes after the optional signer so signer= stays part of the LIBNAME
        // statement.
        code.append(";").newLine(2);

        return code;
    }

    public static CodeSegment genSMPServerWait(CodeSegment code, ServerProcessOptions options)
    {
        code.addCommentLine("Keep the SAS session up until SERVERTERM received");
        code.append("proc vasmp;").newLine();
        // This port must match the one given on the startserver libname.
        code.indent().append("serverwait port=" + options.getLasrConnection().getPort() + ";").newLine();
        code.unIndent().append("quit;").newLine();
        return code;
    }

    public static CodeSegment genSignerOption(CodeSegment code, String signer)
    {
        // A null or empty signer emits nothing.
        if (signer != null && !signer.equals(""))
            code.append("signer=" + quoteSASString(signer)).newLine();
        return code;
    }

    public static CodeSegment genProcLasrCreateCode(CodeSegment code, ServerProcessOptions options)
    {
        LASRConnection connection = options.getLasrConnection();
        // Start the LASR server process in the cluster
        code.addCommentLine("Start the LASR server process in the cluster");
        code.append("proc lasr create");
        // A positive port takes precedence over a file. force is written only with the file form.
        if (connection.getPort() > 0)
            code.append(" PORT=" + connection.getPort()).newLine().indent();
        else if (connection.getFile() != null && !connection.getFile().equals("")) {
            code.append("=" + quoteSASString(connection.getFile())).newLine().indent();
            if (connection.getIsForce())
                code.append("force").newLine();
        }

        if (connection.getIsVerbose())
            code.append("verbose").newLine();

        // path is always written; a null security path becomes the text null.
        code.append("path=" + quoteSASString(connection.getSecurityPath())).newLine();

        // lifetime is left out when it is empty or "0".
        if (connection.getLifetime() != null && !connection.getLifetime().equals("") && !connection.getLifetime().equals("0"))
            code.append("lifetime=" + connection.getLifetime()).newLine();

        genSignerOption(code, options.getLasrConnection().getSigner());

        if (connection.getTableMem() > 0)
            code.append("tablemem=" + String.valueOf(connection.getTableMem())).newLine();
        if (connection.getExternalMem() > 0)
            code.append("externalmem=" + String.valueOf(connection.getExternalMem())).newLine();

        if (connection.getIsLogging()) {
            code.append("logging ").newLine();
            // Logging sub-options are collected separately so the parentheses appear only when at
            // least one exists.
            CodeSegment loggingSubOptions = new CodeSegment();
            if (connection.getLogPath() != null && !connection.getLogPath().equals(""))
                loggingSubOptions.append("PATH = " + quoteSASString(connection.getLogPath())).newLine();
            if (connection.getMaxFileSize() > 0)
                loggingSubOptions.append("MAXFILESIZE=" + String.valueOf(connection.getMaxFileSize())).newLine();
            if (connection.getMaxRollNumber() > 0)
                loggingSubOptions.append("MAXROLLNUM=" + String.valueOf(connection.getMaxRollNumber())).newLine();
            if (connection.getKeepLog())
                loggingSubOptions.append("KEEPLOG").newLine();

            if (connection.getAdditionalLogOptions() != null && !connection.getAdditionalLogOptions().equals(""))
                loggingSubOptions.append(connection.getAdditionalLogOptions()).newLine();
            if (loggingSubOptions.toString().length() > 0)
                code.indent().append("( ").newLine().append(loggingSubOptions).newLine().append(")").newLine().unIndent();
        }

        code.append(";").newLine();

        code.append("performance host=" + quoteSASString(connection.getHost())).newLine();
        if (options.getDataServerOptions() != null) {
            // Teradata data server
            if (options.getDataServerOptions().getDataServerType() == 2) {
                code.append("dataserver=" + quoteSASString(options.getDataServerOptions().getDataServerHost())).newLine();
            }
        }
        code.append("install=" + quoteSASString(connection.getInstallLocation())).newLine();
        // &finalnodes. is set by genSetNumberGridNodesToUse, which genStartServerCode emits before
        // this step.
        code.append("nodes=&finalnodes.").newLine();
        code.append(";").newLine();
        code.unIndent();
        code.append("run;").newLine().newLine();

        return code;
    }

    /**
     * @param code
     * @param targetTable
     * @param options
     * @throws RemoteException
     * @throws MdException
     */
    public static CodeSegment genDataStepHdfsAddCode(CodeSegment code, SourceTable sourceTable, TargetTable targetTable,
            StorageOptions options) throws RemoteException, MdException
    {
        // SASIOLA load

        // Input file
        code.addCommentLine("Add table");
        code.append("data " + getTableLibref(targetTable) + "." + getNLiteral(getTableName(targetTable), targetTable));
        code.append(" ( &blocksizeoptions.");
        String label = options.getDataSourceLabel();
        boolean bUseLabel = (label != null && label.length() > 0);
        if (!bUseLabel) {
            label = sourceTable.getDescription();
            bUseLabel = (label != null && label.length() > 0);
        }
        if (bUseLabel) {
            // Escape the label text
            label = label.replaceAll("'", "''");
            code.append(" label='" + label + "' ");
        }
        if (options.isReplace())
            code.append("replace=yes ");
        code.append(");").newLine();
        code.indent().append("set " + getTableLibref(sourceTable) + "." + getNLiteral(getTableName(sourceTable), sourceTable))
                .append(";").newLine();
        code.unIndent().append("run;").newLine();
        return code;
    }

    /**
     * Return the proper libref for the given table
     */
    protected static String getTableLibref(SourceTable table)
    {
        // A library id of "work", in any case, maps to WORK. Otherwise the library's libref is
        // used. The library id must not be null.
        String libref = "WORK";
        if (!table.getLibraryID().equalsIgnoreCase("work"))
            libref = table.getLibrary().getLibref();
        return libref;
    }

    /**
     * @param code
     * @param targetTable
     * @throws RemoteException
     * @throws MdException
     */
    public static CodeSegment genDeleteDSIfExistsCode(CodeSegment code, TargetTable targetTable) throws RemoteException,
            MdException
    {
        // Define the delete macro
        genDeleteDSIfExistsMacro(code);
        code.addCommentLine("Remove target data table from Library");
        code.append("%deletedsifexists(" + getTableLibref(targetTable) + ", "
                + getNLiteral(getTableName(targetTable), targetTable) + ");").newLine(2);
        return code;
    }

    /**
     * @param code
     * @param sourceTable
     * @param targetTable
     * @param options
     * @throws MdException
     * @throws RemoteException
     */
    public static CodeSegment genProcHpds2Code(CodeSegment code, SourceTable sourceTable, TargetTable targetTable,
            StorageOptions options) throws MdException, RemoteException
    {
        code.addCommentLine("Add table").newLine();
        code.append("proc hpds2 data=" + getTableLibref(sourceTable) + "." + getNLiteral(getTableName(sourceTable), sourceTable))
                .newLine();
        code.append("           out =" + getTableLibref(targetTable) + "."
                + getNLiteral(getTableName(targetTable), targetTable) + "(bulkload=yes distributed_by=\"distributed randomly\");")
                .newLine();
        code.append("  \t\t\tperformance ").newLine();
        code.append("\t\t\thost=" + quoteSASString(options.getGridHost()) + " ").newLine();
        code.append("\t\t\tinstall=" + quoteSASString(options.getInstallLocation())).newLine();
        code.append("\t\t\tdataserver=" + quoteSASString(targetTable.getLibrary().getConnection().getHost()) + " ").newLine();
        code.append("\t\t\t;").newLine(2);

        code.append("\tdata DS2GTF.out;").newLine();
        code.append("     \tmethod run();").newLine();
        code.append("\t        set DS2GTF.in;").newLine();
        code.append("     \tend;").newLine();
        code.append("  \tenddata;").newLine(2);
        code.append("run;").newLine();
        return code;
    }

    public static CodeSegment genDataStepAddCode(CodeSegment code, SourceTable sourceTable, TargetTable targetTable)
            throws RemoteException, MdException
    {
        // DataStep add code
        code.addCommentLine("Add table").newLine();
        code.append("data " + getTableLibref(targetTable) + "." + getNLiteral(getTableName(targetTable), targetTable) + ";")
                .newLine();
        code.append("   set " + getTableLibref(sourceTable) + "." + getNLiteral(getTableName(sourceTable), sourceTable) + ";")
                .newLine();
        code.append("run;").newLine();
        return code;
    }

    /**
     * @param code
     * @param options
     */
    public static CodeSegment genSetNumberGridNodesToUse(CodeSegment code, ServerProcessOptions options)
    {
        LASRConnection connection = options.getLasrConnection();
        // Calculate number of nodes to use
        if (!connection.getNodes().equalsIgnoreCase("ALL")) {
            // Define the Get Number Grid Nodes Macro
            genNumberGridNodesMacro(code);

            // Define the Set Nodes Macro
            genSetNodesMacro(code);

            // Get the Number of Grid Nodes
            code.append("%GetNumberGridNodes(host=" + connection.getHost() + ", " + "install=" + connection.getInstallLocation()
                    + ");").newLine();

            // Set the value of the nodes to use
            code.append("%SetNodes(requested=" + connection.getNodes() + ", " + "maxavailable=&nnodes., "
                    + "outvar=finalnodes" + ");").newLine();
            code.append("%put Using &finalnodes. nodes.;").newLine();
        } else {
            code.append("%let finalnodes=ALL;").newLine();
        }
        return code;
    }

    /**
     * Generate SAS code for stopping a server process
     * 
     * @param options request object
     */
    protected static CodeSegment genStopServerCode(CodeSegment code, ServerProcessOptions options)
    {
        if (options.getLasrConnection().isSingleMachineLASR()) {
            genSMPLasrStopCode(code, options);
        } else {
            genProcLasrStopCode(code, options);
        }
        return code;
    }

    /**
     * @param code
     * @param options
     */
    public static CodeSegment genProcLasrStopCode(CodeSegment code, ServerProcessOptions options)
    {
        LASRConnection connection = options.getLasrConnection();
        code.addCommentLine("Stop the server");
        code.append("proc lasr stop");
        code.indent();
        code.append(" PORT=" + connection.getPort()).newLine();
        genSignerOption(code, options.getLasrConnection().getSigner());
        code.append(";").newLine();
        code.indent().append("performance host=" + quoteSASString(connection.getHost()) + ";").unIndent().newLine();
        code.unIndent();
        code.append("run;").newLine().newLine();
        return code;
    }

    public static CodeSegment genSMPLasrStopCode(CodeSegment code, ServerProcessOptions options)
    {
        code.addCommentLine("Terminate SAS session and single-machine LASR process");
        // There is no semicolon before the signer, so signer= belongs to the PROC VASMP statement.
        code.append("proc vasmp").newLine();
        code.indent();
        genSignerOption(code, options.getLasrConnection().getSigner());
        code.append(";").newLine();
        code.append("serverterm").newLine();
        code.indent();
        code.append("host=" + quoteSASString(options.getLasrConnection().getHost())).newLine();
        code.append("port=" + options.getLasrConnection().getPort() + ";").newLine();
        code.unIndent();
        code.unIndent().append("quit;").newLine();
        return code;
    }

    /**
     * Strip non valid server string characters from this string.
     * <p>
     * 
     * @param str The string with may have some invalid characters
     * 
     * @return the validated string
     */
    protected static String stripNonValidHostStrings(String str)
    {
        // This keeps dash punctuation, digits, letters and dots and removes everything else,
        // including spaces, colons and underscores. For example, "my-host.example.com:10010"
        // becomes "my-host.example.com10010".
        String regex = "[^\\p{Pd}\\p{N}\\p{L}\\.]";
        return str.replaceAll(regex, "");
    }

    /**
     * Return true if both host name strings match. Only valid hostname
     * characters are taken into account -- -, alphanumeric, . -- any remaining
     * characters are stripped out.
     * <p>
     * This comparison ignores case.
     * 
     * @param host The first host string to be compared
     * 
     * @param compare The second host string to be compared
     * 
     * @return true if they match, false otherwise
     */
    protected static boolean isHostnamesMatch(String host, String compare)
    {
        // Null on either side returns false, even when both are null. The match is textual, so a
        // short name does not match a fully qualified one.
        if (host == null || compare == null)
            return false;

        host = StringUtils.trimToEmpty(host);
        compare = StringUtils.trimToEmpty(compare);

        host = stripNonValidHostStrings(host);
        compare = stripNonValidHostStrings(compare);

        return host.equalsIgnoreCase(compare);
    }

    /**
     * Return true if the SourceTable and TargetTable are colocated.
     * <p>
     * Source and target tables are colocated if the target is on the same host
     * being queried by the source library.
     * <p>
     * The following rules are used:
     * <p>
     * <ul>
     * <li>Greenplum libraries are colocated if their host matches the
     * <b>host</b> attribute of the target.
     * 
     * <li>Teradata libraries are colocated if their TMS server matches the
     * <b>host</b> attribute of the target.
     * 
     * <li>SASHDAT libraries are colocated if their host matches the
     * <b>host</b> attribute of the target.
     * </ul>
     * 
     * @param sourceTable The source table containing the source library and
     *            host information
     * 
     * @param targetTable The target table containing the target library and
     *            host information
     * 
     * @return true if the source and target are colocated, false otherwise.
     */
    public static boolean isSourceAndTargetCoLocated(SourceTable sourceTable, TargetTable targetTable)
    {
        if (sourceTable == null || targetTable == null)
            return false;

        DALibrary sourceLibrary = sourceTable.getLibrary();
        DALibrary targetLibrary = targetTable.getLibrary();

        if (sourceLibrary == null || targetLibrary == null)
            return false;

        LASRConnection sourceConnection = sourceLibrary.getConnection();
        LASRConnection targetConnection = targetLibrary.getConnection();

        if (sourceConnection == null || targetConnection == null)
            return false;

        String sourceLibraryEngine = sourceLibrary.getEngine();
        String sourceLibraryHost = sourceConnection.getHost();
        String targetLibraryHost = targetConnection.getHost();
        String sourceLibraryTMS = sourceConnection.getTmsServer();

        boolean coLocated = false;

        // Teradata compares the source TMS server with the target host. Engines other than the
        // three listed are never co-located. The engine must not be null.
        if (sourceLibraryEngine.equalsIgnoreCase("TERADATA")) {
            // Teradata: compare the TMS server of the source with the target host
            if (isHostnamesMatch(targetLibraryHost, sourceLibraryTMS)) {
                coLocated = true;
            }
        } else if (sourceLibraryEngine.equalsIgnoreCase("GREENPLM")) {
            // Greenplum: compare the source and target hosts
            if (isHostnamesMatch(targetLibraryHost, sourceLibraryHost)) {
                coLocated = true;
            }
        } else if (sourceLibraryEngine.equalsIgnoreCase("SASHDAT")) {
            // SASHDAT: compare the source and target hosts
            if (isHostnamesMatch(targetLibraryHost, sourceLibraryHost)) {
                coLocated = true;
            }
        }

        return coLocated;
    }

    protected static boolean isExtendedAttributeOptionOn(String value)
    {
        // Only "1", or "yes" in any case, counts as on. The value must not be null.
        if (value.equals("1") || value.equalsIgnoreCase("Yes")) {
            return true;
        }
        return false;
    }

    /**
     * Return true if assymetric processing for the DBMS libname engine is
     * enabled on the given LASR library.
     * <p>
     * 
     * The check is performed by reviewing the following Extended Attribute on
     * the library:
     * 
     * VA.EP.Capable.{DBMS-engine-name}
     * 
     * Example:
     * 
     * VA.EP.Capable.TERADATA
     * 
     * The extended attribute counts as enabled when its value is 1 or Yes
     * (case-insensitive).
     * 
     * @param lasrLibrary The LASR library that may have extended attributes of
     *            interest.
     * 
     * @param dbmsLibnameEngine The DBMS engine name used in constructing the
     *            extended attribute's key -- this could be TERADATA,
     *            GREENPLM, etc.
     * 
     * @return true if the extended attribute is enabled, false otherwise
     * 
     * @throws RemoteException on communications error
     * 
     */

    protected static boolean isAsymEnabledForDBMSOnLASRLibrary(DALibrary lasrLibrary, String dbmsLibnameEngine)
            throws RemoteException
    {
        if (lasrLibrary == null || dbmsLibnameEngine == null)
            return false;

        Map<String, String> extendedAttributes = lasrLibrary.getExtendedAttributes();
        if (extendedAttributes == null) {
            return false;
        }

        for (Map.Entry<String, String> entry : extendedAttributes.entrySet()) {
            String extensionName = entry.getKey();
            String extensionUpper = extensionName.toUpperCase();
            String extensionValue = entry.getValue();
            // The "VA." and "VA.EP" tests only filter. The first key equal to
            // VA.EP.Capable.<engine>, ignoring case, decides the result. For example, key
            // "va.ep.capable.teradata" with value "YES" and engine "TERADATA" gives true.
            if (extensionUpper.contains("VA.")) {
                if (extensionUpper.contains("VA.EP") == false)
                    continue;
                if (extensionName.equalsIgnoreCase("VA.EP.Capable." + dbmsLibnameEngine) == false)
                    continue;
                // We have the extension .. interrogate its value
                return isExtendedAttributeOptionOn(extensionValue);
            }
        }
        return false;
    }

    /**
     * Add data code handles adding the given source table to the given LASR
     * target table. The source (file, DBMS, REST or library table) and the
     * target table are taken from the LoadOptions.
     * <p>
     * 
     * Depending on the source, the table is loaded with a direct PROC LASR
     * load (co-located source), a PROC LASR load in asymmetric mode (DBMS
     * source with the extended attribute enabled) or a SASIOLA DATA step.
     * 
     * @param options - object containing target table, source, method
     * 
     * @return The modified code object
     * 
     * @throws RemoteException on communications error
     * @throws MdException on metadata exception
     * 
     */
    protected static CodeSegment genAddDataCode(CodeSegment code, LoadOptions options) throws RemoteException, MdException
    {
        String LASRHost = options.getTargetTable().getLibrary().getConnection().getHost();
        int LASRPort = options.getTargetTable().getLibrary().getConnection().getPort();
        boolean isSingleMachineLASR = options.getTargetTable().getLibrary().getConnection().isSingleMachineLASR();
        String label = options.getTargetTable().getDescription();
        String sourceLibraryEngine = null;
        String sourceTableReference = null;
        String gridDataServer = null; // For database load, database we are
        // loading from ...
        boolean coLocatedSource = false;

        // File source
        if (options.getDataSourceType() == 3) {
            if (options.getSourceTable() != null) {
                // Assign libref to the input data
                String inLibref = "tmpinlib";
                // tmpinlib is used only when the source library has no libref.
                if (options.getSourceTable().getLibrary().getLibref() != null) {
                    inLibref = options.getSourceTable().getLibrary().getLibref();
                }
                String inPath = options.getSourceTable().getLibrary().getPhysicalPath();
                String inTable = getNLiteral(options.getSourceTable().getSasTableName(), options.getSourceTable());
                code.addCommentLine("Access input data").newLine();
                code.append("libname " + inLibref + " " + quoteSASString(inPath) + ";").newLine();
                sourceTableReference = inLibref + "." + inTable;
            }
        } else if (options.getDataSourceType() == 4) {
            // DBMS Source Table
            DBMSOptions dbmsOptions = options.getDbmsOptions();
            if (dbmsOptions != null) {
                // createSourceTableObject runs before the co-location test, which reads
                // options.getSourceTable().
                DBMSCode.genLibrefDBMS(options);
                DBMSCode.genLibnameDBMS(code, dbmsOptions);
                sourceTableReference = dbmsOptions.getLibref() + "." + getNLiteralString(dbmsOptions.getTableName());
                sourceLibraryEngine = dbmsOptions.getDBMSType();
                gridDataServer = DBMSCode.getDBMSServer(dbmsOptions);
                DBMSCode.createSourceTableObject(options);
                // We need the source table in order to determine if we are
                // co-located or not.
                coLocatedSource = isSourceAndTargetCoLocated(options.getSourceTable(), options.getTargetTable());
            }
        } else if (options.getDataSourceType() == 5) {
            // REST source
            genTwitterDataset(code, options);
            sourceTableReference = "work.twitter";
        } else {
            // Library source table
            sourceLibraryEngine = options.getSourceTable().getLibrary().getEngine();
            sourceTableReference = options.getSourceTable().getLibrary().getLibref() + "."
                    + getNLiteral(options.getSourceTable().getSasTableName(), options.getSourceTable());
            coLocatedSource = isSourceAndTargetCoLocated(options.getSourceTable(), options.getTargetTable());
            // Need to do genLibrariesCode for the source
            List<String> libs = new ArrayList<String>();
            String srcLibID = options.getDataSourceLibraryID();
            if (srcLibID == null)
                srcLibID = options.getSourceTable().getLibrary().getId();
            // Library ids are passed to genLibrariesCode with a "/SASLibrary" suffix.
            if (srcLibID != null)
                libs.add(srcLibID + "/SASLibrary");
            code.genLibrariesCode(code, libs);
        }

        boolean isParallelLoad = false;

        // A parallel load needs all four conditions: a source that is not co-located, distributed
        // LASR, DBMS options present, and the asymmetric attribute on. A co-located source is
        // checked first below and takes precedence.
        if (!coLocatedSource && !isSingleMachineLASR && options.getDbmsOptions() != null
                && isAsymEnabledForDBMSOnLASRLibrary(options.getTargetTable().getLibrary(), sourceLibraryEngine)) {
            // The source is not co-located, LASR runs in distributed mode,
            // the source is a DBMS and the library has the asymmetric
            // extended attribute enabled.
            isParallelLoad = true;
        }

        if (coLocatedSource) {
            DALibrary trgLibrary = options.getTargetTable().getLibrary();
            List<String> trgLibs = new ArrayList<String>();
            if (trgLibrary == null)
                trgLibrary = options.getTargetTable().getLibrary();
            trgLibs.add(trgLibrary.getId() + "/SASLibrary");
            code.genLibrariesCode(code, trgLibs);

            // If the table already exists, remove it
            code.addCommentLine("Remove existing table from LASR if loaded already");
            genDeleteDSIfExistsMacro(code);
            // The existing LASR table is deleted through the libref, then the libref is cleared.
            // The load that follows addresses the server by port.
            code.append("%deletedsifexists(" + trgLibrary.getLibref() + ", "
                    + getNLiteral(options.getTargetTable().getSasTableName(), options.getTargetTable()) + ");").newLine(2);
            code.newLine();
            code.append("libname " + trgLibrary.getLibref() + " CLEAR;");
            code.newLine();

            code.addCommentLine("Co-located data source.  Perform fast direct load.");
            if (sourceLibraryEngine.equalsIgnoreCase("TERADATA")) {
                // The GRIDDATASERVER value passes through stripNonValidHostStrings, so characters
                // such as ":" are removed from the host.
                code.append("option set=GRIDDATASERVER=\"" + stripNonValidHostStrings(options.getSourceTable().getLibrary().getConnection().getHost()) + "\";").newLine();
            }

            // Input file
            code.append("proc lasr port=" + LASRPort).newLine();
            code.indent();
            code.append("data=" + sourceTableReference);
            // A label is added only for sources other than Teradata and Greenplum.
            if (sourceLibraryEngine.equalsIgnoreCase("TERADATA") == false
                    && sourceLibraryEngine.equalsIgnoreCase("GREENPLM") == false) {
                // No label for Teradata or Greenplum sources
                if (label != null && label.length() > 0) {
                    // Escape the label text
                    label = label.replaceAll("'", "''");
                    code.append(" ( label='" + label + "')");
                }
            }
            code.newLine();
            genSignerOption(code, options.getTargetTable().getLibrary().getConnection().getSigner());
            code.append(" add noclass;").newLine();
            code.append("performance host=" + quoteSASString(LASRHost) + ";").newLine();
            code.unIndent();
            code.append("run;").newLine().newLine();
        } else if (isParallelLoad) {
            // Let PROC LASR optimize this
            DALibrary trgLibrary = options.getTargetTable().getLibrary();
            List<String> trgLibs = new ArrayList<String>();
            if (trgLibrary == null)
                trgLibrary = options.getTargetTable().getLibrary();
            trgLibs.add(trgLibrary.getId() + "/SASLibrary");
            code.genLibrariesCode(code, trgLibs);

            // If the table already exists, remove it
            code.addCommentLine("Remove existing table from LASR if loaded already");
            genDeleteDSIfExistsMacro(code);
            code.append("%deletedsifexists(" + trgLibrary.getLibref() + ", "
                    + getNLiteral(options.getTargetTable().getSasTableName(), options.getTargetTable()) + ");").newLine(2);
            code.newLine();
            code.append("libname " + trgLibrary.getLibref() + " CLEAR;");
            code.newLine();

            code.addCommentLine("Database source.  Let PROC LASR optimize load.");
            if (gridDataServer != null) {
                code.append("option set=GRIDDATASERVER=\"" + stripNonValidHostStrings(gridDataServer) + "\";").newLine();
            }

            // Input file
            code.append("proc lasr port=" + LASRPort).newLine();
            code.indent();
            code.append("data=" + sourceTableReference);
            code.newLine();
            genSignerOption(code, options.getTargetTable().getLibrary().getConnection().getSigner());
            code.append(" add noclass;").newLine();
            code.append("performance ").newLine();
            code.indent();
            code.append("host=" + quoteSASString(LASRHost)).newLine();
            // The same check already passed for this branch, so gridmode=asym is emitted whenever
            // the attributes have not changed in between.
            if (isAsymEnabledForDBMSOnLASRLibrary(options.getTargetTable().getLibrary(), sourceLibraryEngine)) {
                code.append("gridmode=asym").newLine();
            }
            code.append(";").newLine();
            code.unIndent();
            code.unIndent();
            code.append("run;").newLine().newLine();
        } else {
            code.addCommentLine("Non-colocated data source.  SASIOLA load.");
            List<String> trgLibs = new ArrayList<String>();
            // This branch prefers options.getLibrary() over the target table's library, unlike the
            // two branches above.
            DALibrary trgLibrary = options.getLibrary();
            if (trgLibrary == null)
                trgLibrary = options.getTargetTable().getLibrary();
            trgLibs.add(trgLibrary.getId() + "/SASLibrary");
            code.genLibrariesCode(code, trgLibs);

            String targetTableReference = trgLibrary.getLibref() + ".";
            targetTableReference = targetTableReference
                    + getNLiteral(options.getTargetTable().getSasTableName(), options.getTargetTable());

            // For file, REST, URL and DBMS sources, remove the target first.
            if (options.getDataSourceType() == 3) {
                code.addCommentLine("Remove existing table from LASR if loaded already");
                genDeleteDSIfExistsMacro(code);
                code.append("%deletedsifexists(" + trgLibrary.getLibref() + ", "
                        + getNLiteral(options.getTargetTable().getSasTableName(), options.getTargetTable()) + ");").newLine(2);
            } else if (options.getDataSourceType() == 5
                    || options.getDataSourceType() == 6) {
                code.addCommentLine("Remove existing table from LASR if loaded already");
                genDeleteDSIfExistsMacro(code);
                code.append("%deletedsifexists(" + trgLibrary.getLibref() + ", "
                        + getNLiteral(options.getTargetTable().getSasTableName(), options.getTargetTable()) + ");").newLine(2);
            } else if (options.getDataSourceType() == 4) {
                code.addCommentLine("Remove existing table from LASR if loaded already");
                genDeleteDSIfExistsMacro(code);
                code.append("%deletedsifexists(" + trgLibrary.getLibref() + ", "
                        + getNLiteral(options.getTargetTable().getSasTableName(), options.getTargetTable()) + ");").newLine(2);
            }

            code.newLine();

            code.append("data " + targetTableReference);
            // Add label to target table
            if (label != null && label.length() > 0) {
                // Single quotes are doubled because the label sits inside single quotes.
                label = label.replaceAll("'", "''");
                code.append(" ( label='" + label + "' )");
            }
            code.append(";").newLine();
            code.indent();
            code.append("set " + sourceTableReference + ";").newLine();
            code.unIndent();
            code.append("run;").newLine().newLine();
        }
        return code;
    }

    /**
     * Generate an empty work.twitter data set with the twitter columns
     * 
     * @param code
     */
    private static void genTwitterDataset(CodeSegment code, LoadOptions options)
    {
        // Columns are declared with length, and "delete;" writes no row, giving an empty
        // work.twitter with the full column layout.
        code.append("data work.twitter;").newLine();
        code.append("length author $128;").newLine();
        code.append("length authordescription $1024;").newLine();
        code.append("length authorfavouritecount 8;").newLine();
        code.append("length authorfollowercount 8;").newLine();
        code.append("length authorfriendcount 8;").newLine();
        code.append("length authorid 8;").newLine();
        code.append("length authorimageurl $1024;").newLine();
        code.append("length authorlang $2;").newLine();
        code.append("length authorlocation $128;").newLine();
        code.append("length authorname $128;").newLine();
        code.append("length authortimezone $256;").newLine();
        code.append("length authorurl $1024;").newLine();
        code.append("length body $1024;").newLine();
        code.append("length deviceinfo $1024;").newLine();
        code.append("length docid 8;").newLine();
        code.append("length doclatitude 8;").newLine();
        code.append("length doclongitude 8;").newLine();
        code.append("length isretweet 8;").newLine();
        code.append("length referenceauthor $128;").newLine();
        code.append("length referenceauthorid 8;").newLine();
        code.append("attrib publisheddatetime length=8 ;").newLine();
        code.append("length publisheddatetimestr $32;").newLine();
        code.append("length tags  $128;").newLine();
        code.append("length listoflinks $1024;").newLine();
        code.append("length mentionedusernames $256;").newLine();
        code.append("length mentionedusers $256;").newLine();
        code.append("length retweetcount 8;").newLine();
        code.append("delete;").newLine();
        code.append("run;").newLine().newLine();
    }

    /**
     * @param code
     * @param options
     * @throws MdException
     * @throws RemoteException
     */
    public static CodeSegment genRemoveDataCode(CodeSegment code, LoadOptions options) throws MdException, RemoteException
    {
        // Single-machine LASR deletes through the libref. Distributed LASR uses PROC LASR remove
        // by port.
        if (options.getConnection().isSingleMachineLASR()) {
            // SMP LASR

            ArrayList<String> libraryIds = new ArrayList<String>();
            libraryIds.add(options.getSourceTable().getLibrary().getId());
            code.genLibrariesCode(code, libraryIds);
            code.addCommentLine("Remove data from the server");
            genDeleteDSIfExistsMacro(code);

            // Remove the table from LASR
            code.append("%deletedsifexists(" + options.getSourceTable().getLibrary().getLibref() + ", "
                    + getNLiteral(options.getSourceTable().getSasTableName(), options.getSourceTable()) + ");").newLine(2);
        } else {
            // GRID LASR
            String serverTag = options.getSourceTable().getLibrary().getTag();
            // A library without a tag uses WORK. For example, tag "HPS" and table "sales" give
            // remove "HPS.sales".
            if (serverTag == null)
                serverTag = "WORK";

            code.addCommentLine("Remove data from the server");

            code.append("proc lasr port=" + options.getSourceTable().getLibrary().getConnection().getPort() + " ").newLine();
            genSignerOption(code, options.getSourceTable().getLibrary().getConnection().getSigner());
            code.append(";").newLine();
            code.indent();
            code.append("remove " + quoteSASString(serverTag + "." + options.getSourceTable().getSasTableName()));
            code.append(";").newLine();
            code.append("performance host=" + quoteSASString(options.getSourceTable().getLibrary().getConnection().getHost()) + ";")
                    .newLine();
            code.unIndent();
            code.append("run;").newLine().newLine();

        }

        return code;
    }

    /**
     * Generate SAS code for Oliphant removal of a file located in HDFS
     * 
     * @param options request object
     * @throws RemoteException
     * @throws MdException
     */
    public static CodeSegment generateOliphantRemove(CodeSegment code, StorageOptions options) throws MdException,
            RemoteException
    {
        code.addCommentLine("Use PROC OLIPHANT to remove a data table from HDFS");

        String outputNameWithoutExtension = options.getOutputFile();

        // Strip out suffix if included in name.
        if (outputNameWithoutExtension.length() > 8
                && outputNameWithoutExtension.substring(outputNameWithoutExtension.length() - 8).equalsIgnoreCase(".sashdat")) {
            outputNameWithoutExtension = outputNameWithoutExtension.substring(0, outputNameWithoutExtension.length() - 8);
        }

        File f = new File(outputNameWithoutExtension);

        code.append("proc oliphant host=" + quoteSASString(options.getDataServerHost()) + " ").newLine();
        code.indent().indent();
        code.append("install=" + quoteSASString(options.getInstallLocation()) + " ").newLine();
        code.append(";").newLine();
        code.unIndent().append("remove ").append(getNLiteral(f.getName(), null));

        code.append(" path=" + quoteSASString(getPathPortion(outputNameWithoutExtension)) + " ").append(";").newLine();
        code.unIndent().append("run;").newLine().newLine();

        return code;
    }

    /**
     * @param filename Name of the file to be deleted
     */
    public static CodeSegment generateDeleteFileUsingSAS(CodeSegment code, String filename)
    {
        // A null filename emits nothing.
        if (filename == null) {
            // No file name provided for deletion.
            return code;
        }

        code.addCommentLine("Delete the single file specified by FILEPATH.");
        code.addCommentLine("Return, in SYSCC macro variable:");
        code.addCommentLine("    0 if successful");
        code.addCommentLine("   -1 if file does not exist");
        code.addCommentLine("   >0 deletion failed");
        code.append("%let FILEPATH=" + maskSASMacroString(filename) + ";").newLine();

        code.append("data _null_;").newLine();
        code.append("\tfref =\"TODELETE\";").newLine();
        code.append("\trc=filename(fref,\"&filepath.\");").newLine();
        code.append("\tif (rc=0) then do; /* Can the fileref be assigned? */").newLine();
        code.append("\t\tif (fexist(fref)) then do; /* Does the file exist? */").newLine();
        code.append("").newLine();
        code.append("\t\t\trc=fdelete(fref); /* File exists.  Delete it. */").newLine();
        code.append("\t\t\tif (rc=0) then\tput \"&filepath.: FILE DELETED\";").newLine();
        code.append("\t\t\telse\t\t\tput \"&filepath.: FILE COULD NOT BE DELETED\" rc=;").newLine();
        code.append("").newLine();
        code.append("\t\tend;").newLine();
        code.append("\t\telse do;").newLine();
        code.append("\t\t   \tput \"&filepath.: FILE DOES NOT EXIST\";").newLine();
        code.append("\t\t\trc=-1;").newLine();
        code.append("\t\tend;").newLine();
        code.append("\t\trcclr=filename(fref,''); /* Clear the file ref */").newLine();
        code.append("\tend;").newLine();
        code.append("\telse /* Problem assigning fileref */").newLine();
        code.append("\t\tput \"&filepath.: FILEREF could not be assigned.\" rc=;").newLine();
        code.append("").newLine();
        // SYSCC ends up 0 when the file is deleted and -1 when it does not exist. Otherwise it
        // holds the failing return code from fdelete or filename.
        code.append("\tcall symput('RC',trim(left(put(rc,8.))));").newLine();
        code.append("run;").newLine();
        code.append("%let SYSCC=&RC.;").newLine();
        code.append("%put &SYSCC.;").newLine();
        return code;
    }

    private static String getPathPortion(String fullpath)
    {
        // Only "/" separates the path. "/a/b/c" gives "/a/b", "/c" gives "/" and "c" gives "".
        int indexslash = fullpath.lastIndexOf('/');
        if (indexslash < 0) {
            return "";
        }
        if (indexslash == 0) {
            return "/";
        }
        return fullpath.substring(0, indexslash);
    }

    public static String getNLiteral(String name, Object object) throws RemoteException, MdException
    {
        String literalValue = null;
        boolean found = false;
        // The literal is always derived from the name
        if (!found)
            literalValue = getNLiteralString(name);
        return literalValue;
    }

    /**
     * Return the given name as a SAS name, quoted as an N-Literal ('name'n)
     * when it contains characters that are not valid in a SAS name or starts
     * with an invalid first character.
     * 
     * @param inputName
     * 
     * @return the SAS-formatted name
     * 
     */
    public static String getNLiteralString(String inputName)
    {
        StringBuffer sasName = new StringBuffer();
        // A null or blank name yields an empty string, not an n-literal.
        boolean isBlank = (inputName == null) || (Strings.trimmedLength(inputName) == 0);

        if (!isBlank) {
            // Single quotes are doubled before the scan because the name may end up inside single
            // quotes. The doubled quote is itself outside the allowed set, so "a'b" becomes
            // "'a''b'n".
            if (inputName.indexOf("'") >= 0)
                inputName = inputName.replaceAll("'", "''");

            StringBuffer validVarnameDelimiter = new StringBuffer();
            StringBuffer validVarnameQuote = new StringBuffer();

            boolean found = false;
            // The scan runs from the end toward the start and stops at the first character that is
            // not allowed, so one bad character is enough to quote the whole name. Index 0 is
            // checked against the stricter first-character set. Examples: "sales" stays "sales",
            // "9lives" becomes "'9lives'n", and "my table" becomes "'my table'n".
            for (int i = Strings.trimmedLength(inputName) - 1; i > -1 & !found; i--) {
                if (i == 0 && latinFirstCharacters.indexOf(inputName.charAt(i)) < 0) {
                    validVarnameQuote.append("'");
                    validVarnameDelimiter.append("n");
                    found = true;
                } else if (latinSASCharacters.indexOf(inputName.charAt(i)) < 0) {
                    validVarnameQuote.append("'");
                    validVarnameDelimiter.append("n");
                    found = true;
                }
            }

            // This catches a space that the scan above did not reach. Any space anywhere forces
            // the n-literal form.
            if (!found)
                if (inputName.indexOf(' ') >= 0) {
                    validVarnameQuote.append("'");
                    validVarnameDelimiter.append("n");
                }

            sasName.append(validVarnameQuote).append(inputName).append(validVarnameQuote).append(validVarnameDelimiter);
        }
        return sasName.toString();
    }

}
