package com.ralnoro.analytics.crm.ma.staging;

/**
 * One block of a staged communication's export table: the rows from start to end (of tableSize)
 * of the table, copied into a table of their own.
 */
public class CopyTableData {

    private final String _sourceTable;
    private final String _targetTable;
    private final long _start;
    private final long _end;
    private final long _tableSize;
    private final String _libname;

    public CopyTableData(String sourceTable, String targetTable, long start, long end, long tableSize, String libname) {
        _sourceTable = sourceTable;
        _targetTable = targetTable;
        _start = start;
        _end = end;
        _tableSize = tableSize;
        _libname = libname;
    }

    public String getSourceTable() {
        return _sourceTable;
    }

    public String getTargetTable() {
        return _targetTable;
    }

    public long getStart() {
        return _start;
    }

    public long getEnd() {
        return _end;
    }

    public long getTableSize() {
        return _tableSize;
    }

    public String getLibname() {
        return _libname;
    }

    /**
     * The code that copies the block's rows into the target table. A source table named without
     * its library is read from the block's library.
     */
    public String getCopyCode() {
        String source = _sourceTable.indexOf('.') >= 0 || _libname == null ? _sourceTable : _libname + "." + _sourceTable;
        return "data " + _targetTable + "; set " + source + "(firstobs=" + _start + " obs=" + _end + "); run;";
    }

    /**
     * The code that writes the row count of the table into the table countName, in its column
     * NOBS. A table named without its library is read from libname.
     */
    public static String getCountSasCode(String tableName, String countName, String libname) {
        String source = tableName.indexOf('.') >= 0 || libname == null ? tableName : libname + "." + tableName;
        return "data " + countName + "(keep=NOBS); if 0 then set " + source + " nobs=n; NOBS = n; output; stop; run;";
    }
}
