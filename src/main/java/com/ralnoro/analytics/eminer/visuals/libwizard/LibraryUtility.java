package com.ralnoro.analytics.eminer.visuals.libwizard;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.SASWorkspace;
import com.ralnoro.analytics.eminer.visuals.util.SQL;

import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * Database functionality for library wizard dialog. 
 */

public class LibraryUtility {

    /**
     * Predefined macro error constants
     */
    public static final String ERROR_CODE_USER_DEFINED = "_error_code";
    /**
     * These names match the %global variables set by the create_table macro. They are meant to be
     * passed as the errorCode and errorMessage arguments of the four-argument submitQuery.
     */
    public static final String ERROR_MESSAGE_USER_DEFINED = "_error_message";

    /**
     * Predefined libname statement error constants
     */
    public static final String ERROR_CODE_LIBRRAY_STMT = "SYSLIBRC";
    /**
     * SAS predefined error code
     */
    public static final String ERROR_CODE = "syserr";

    /**
     * SAS predefined error message
     */
    public static final String ERROR_MESSAGE = "sysmsg";

    /**
     * Library holding the libname metadataset.
     */
    public static final String LIBNAME = "EMMETA";
    /**
     * Metadataset used for all the libnames
     */
    public static final String DATASET = "LIBNAMES";


    /**
     * Adds/updates a new libname. Paramenters: libname, engine name, physical location, options
     */
    public static final String SAS_ADD_UPDATE_LIBNAME_STATEMENT =
            "LIBNAME {0} {1} \"{2}\" {3};";

    /**
     * Delete Libname. Paramenters: libname
     */
    public static final String SAS_DELETE_LIBNAME_STATEMENT =
            "LIBNAME {0} clear;";

    /**
     * Library to excel workbook mapping. Paramenters: libname, physical location
     */
    public static final String SAS_EXCEL_LIBNAME_STATEMENT =
            "LIBNAME {0} EXCEL \"{1}\";";


    /**
     * Metadataset table used for all the libnames.
     */
    public static final String EMMETA_LIBNAMES_DATASET = "EMMETA.LIBNAMES";


    /**
     *  Dynamic sql statement into proc sql. Paramaters:  sql_query
     */
    public static final String PROC_SQL = "proc sql; {0};run;quit;";


    /**
     * Macro creates an empty table unless it already exists and sets the error macro variables.
     */
    public static final String CREATE_TABLE_MACRO =
            "%macro create_table(libname=, table_nm=, col_nm_str=, refreshtab=0);" +
                "\n%global _error_code _error_message;" +
                "\n%if (%sysfunc(libref(&libname))) %then %do;" +
                    "\n%put LIBRARY is not available;"+
                    "%let _error_code=&syserr;" +
                    "\n%let _error_message=%sysfunc(sysmsg());"+
                    "\n%return;"+
                "\n%end;" +
                "\n%if NOT (%sysfunc(exist(&libname..&table_nm., DATA)) or %sysfunc(exist(&libname..&table_nm., VIEW)))  or &refreshtab = 1"+
                "\n%then %do;"+
                "\n%let commastr=;"+
                "\n%let nvar=%eval(%sysfunc(countc(%str(&col_nm_str),\",\"))+1);"+
                "\n%do i=1 %to &nvar;"+
                "\n%let varstr=%scan(%nrbquote(&col_nm_str),&i,\",\");"+
                "\n%let commastr=&commastr %scan(&varstr,1,\" \") $ %scan(&varstr,2,\" \");"+
                "\n%end;"+
                "\ndata &libname..&table_nm.;"+
                "\nlength _OBSID_ 6 &commastr;"+
                "\nstop;"+
                "\nrun;"+
                "\n%end;"+
                "\n%let _error_code=&syserr;"+
                "\n%let _error_message=%sysfunc(sysmsg());"+
            "\n%mend;";

    /**
     * Calls create_table. Parameters: library, dataset, four column name and length pairs
     */
    public static final String CREATE_TABLE_MACRO_CALL = 
    "%create_table(libname={0}, table_nm={1}, col_nm_str=%str({2} {3},{4} {5},{6} {7},{8} {9}), refreshtab=0);";

    /**
     * Macro adds a record from given strings. Paramaters: library, dataset, four column names, four column values
     */
    public static final String ADD_ROW_MACRO =
         "%macro add_records(libname=, table_nm=, col_nm_str=, value_str=);"+
                "\n%let nvar=%eval(%sysfunc(countc(%str(&col_nm_str),\"|\"))+1);"+
                "\n%let nval=%eval(%sysfunc(countc(%str(&value_str),\"|\"))+1);"+
                "\n%let nvar=%sysfunc(min(&nvar,&nval));"+
                "\ndata _temp0; run;"+
                "\ndata work._temp;"+
                "\nset &libname..&table_nm.(obs=0) work._temp0;"+
                "\n%do i=1 %to &nvar;"+
                "\n%scan(%nrbquote(&col_nm_str),&i,|)=%scan(%nrbquote(&value_str),&i,|);"+
                "\n%end;"+
                "\nrun;"+
                "\nproc append base=&libname..&table_nm. data=work._temp;run;"+
                "\ndata &libname..&table_nm.;"+
                "\nset &libname..&table_nm.;"+
                "\n_OBSID_=_n_;run;"+
                "\nproc datasets lib = work nolist nowarn memtype = (data view);"+
                "\ndelete _temp0 _temp;quit;"+
            "\n%mend;"+
           "\n%add_records(libname={0}, table_nm={1}, col_nm_str={2}|{3}|{4}|{5}, value_str=\"{6}\"|\"{7}\"|\"{8}\"|\"{9}\");";


     /**
     * Macro updates the record with the given _OBSID_ using a data step modify.
     */
    public static final String UPDATE_ROW_MACRO =
            "%macro update_records(libname=, table_nm=, OBSID=, col_nm_str=, value_str=);"+
                "%let nvar=%eval(%sysfunc(countc(%str(&col_nm_str),\"|\"))+1);"+
                "%let nval=%eval(%sysfunc(countc(%str(&value_str),\"|\"))+1);"+
                "%let nvar=%sysfunc(min(&nvar,&nval));"+
                "data _temp0; run;"+
                "data work._temp;"+
                "set &libname..&table_nm.(obs=0) work._temp0;"+
                "_OBSID_=&OBSID;"+
                "%do i=1 %to &nvar;"+
                "%scan(%nrbquote(&col_nm_str),&i,|)=%scan(%nrbquote(&value_str),&i,|);"+
                "%end;"+
                "run;"+
                "data &libname..&table_nm.;"+
                "modify &libname..&table_nm. work._temp updatemode=nomissingcheck;"+
                " by _OBSID_;"+
                "if _iorc_=0 then replace;"+
                "else _iorc_=0;"+
                "run;"+
                "proc datasets lib = work nolist nowarn memtype = (data view);"+
                "delete _temp0 _temp;quit;"+
            "%mend;"+
            "%update_records(libname={0}, table_nm={1}, OBSID={2}, col_nm_str={3}|{4}|{5}|{6},"+
                  " value_str=\"{7}\"|\"{8}\"|\"{9}\"|\"{10}\");";


    /**
     * Sas macro delete Libnames. Params => Library Name, Dataset, _OBSID_ numbers
     */
    public static final String DELETE_ROW_MACRO =
                  "%macro delete_records(libname=, table_nm=, OBSID=);"+
                "data &libname..&table_nm.;"+
            	"set &libname..&table_nm.;"+
            	"if _OBSID_ in (&OBSID) then delete;"+
                "run;"+
           "%mend;"+
           "%delete_records(libname={0}, table_nm={1}, OBSID={2});";





    /**
     * This method submits SAS query and throws an exception when the error code is set and not between 0 and 4
     */
    public static void submitQuery(SASWorkspace sasWs, String query) throws Throwable {
        // The macro variables are read only after submit returns, so they reflect this submission.
        sasWs.submit(query);
        String syserr = sasWs.symget("syserr");
        String syserrMessage = sasWs.symget("sysmsg");
        // A null code or a trimmed value of "0" to "4" counts as success, so warning-level codes
        // pass. Any other text throws, including non-numeric values and padded forms such as "04".
        // The exception message is whatever sysmsg holds and may be null.
        if ((syserr == null || syserr.trim().equals("0") || syserr.trim().equals("1") ||
                syserr.trim().equals("2") || syserr.trim().equals("3") || syserr.trim().equals("4")) == false) {
            throw new Exception(syserrMessage);
        }
    }

    /**
     * This method submits SAS query and throws an exception when the given error code variable is set and not between 0 and 4
     */
    public static void submitQuery(SASWorkspace sasWs, String query,String errorCode,String errorMessage) throws Throwable {
        sasWs.submit(query);
        // The code and message are read from the caller-named macro variables, such as _error_code
        // and _error_message, not from syserr and sysmsg.
        String syserr = sasWs.symget(errorCode);
        String syserrMessage = sasWs.symget(errorMessage);
        if ((syserr == null || syserr.trim().equals("0") || syserr.trim().equals("1") ||
                syserr.trim().equals("2") || syserr.trim().equals("3") || syserr.trim().equals("4")) == false) {
            throw new Exception(syserrMessage);
        }
    }    

    /**
     *This method generates collection of Table data cell object by
     * reading library data set
     * @param project  mining project object
     * @return list of libnames
     * @throws Throwable 
    */
    public static ArrayList readMetalibs(MiningProject project) throws Throwable {
        ArrayList libnameList = null;
        // The query runs before the try block. If executeQuery throws, there is no result set to
        // close.
        ResultSet rs = SQL.executeQuery(project.getSASWorkspace().getDBConnection(), "SELECT * FROM " + LibraryUtility.EMMETA_LIBNAMES_DATASET);

        libnameList = new ArrayList();
        String s;
        try {
            LibraryTableCell libraryCell = null;
            while (rs.next()) {
                libraryCell = new LibraryTableCell();
                // _OBSID_ is the key used by the update and delete macros. The add macro renumbers
                // it to _n_ after every append, so after an add it follows physical row order, for
                // example 1, 2, 3. The delete macro does not renumber, so gaps can appear until
                // the next add.
                int id = rs.getInt("_OBSID_");
                libraryCell.setId(id);

                // Each column value goes through getCellValue, so null columns become "" and
                // padding is trimmed before it reaches the table.
                s = rs.getString("Name");
                libraryCell.setName(LibraryUtility.getCellValue(s));
                // OldName starts equal to Name, which keeps the name as it was loaded separate
                // from later edits to Name.
                libraryCell.setOldName(LibraryUtility.getCellValue(s));

                s = rs.getString("Engine");
                libraryCell.setEngine(LibraryUtility.getCellValue(s));

                s = rs.getString("Path");
                libraryCell.setPath(LibraryUtility.getCellValue(s));

                s = rs.getString("Options");
                libraryCell.setOptions(LibraryUtility.getCellValue(s));

                libnameList.add(libraryCell);
            }
        } finally {
            // This closes the result set even when reading a row or a column throws.
            if (rs != null) {
                rs.close();
            }
        }
        return libnameList;
    }


    /**
     * A null becomes "" and any other value is trimmed. For example, "  WORK  " becomes "WORK".
     * Callers therefore never receive null from this method.
     */
    public static String getCellValue(String s) {
        if (s != null) {
            s = s.trim();
        } else {
            s = "";
        }
        return s;
    }

}
