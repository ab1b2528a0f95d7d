/*
 * Holds the metadata of one variable in plain fields with getters and setters, and adds two
 * rule-based checks on it. isTimeIdCandidate accepts a non-character variable whose name begins
 * with "date" in any case, or any variable whose format resolves to a date/time format other than
 * TIME. isDependentVariableCandidate accepts a type that begins with "num". Both checks read type
 * with no null test, so type must be set before either is called, and name too when type is not
 * exactly "char". toString renders every field on its own indented line.
 */
package com.ralnoro.analytics.forecasting.dataspec;

import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.io.Serializable;

/**
 * This is a POJO holding the metadata of a variable.
 */

public class VariableMetaData implements Serializable {

    private String libname;

    private String memname;

    private String memtype;

    private String name;

    private String type;

    private double length;

    private double npos;

    private double varnum;

    private String label;

    private String format;

    private String informat;

    private String idxusage;

    private double sortedby;

    private String xtype;

    private String notnull;

    private double precision;

    private double scale;

    private String transcode;

    public String getFormat() {
        return format;
    }

    public String getIdxusage() {
        return idxusage;
    }

    public String getInformat() {
        return informat;
    }

    public String getLabel() {
        return label;
    }

    public double getLength() {
        return length;
    }

    public String getLibname() {
        return libname;
    }

    public String getMemname() {
        return memname;
    }

    public String getMemtype() {
        return memtype;
    }

    public String getName() {
        return name;
    }

    public String getNotnull() {
        return notnull;
    }

    public double getNpos() {
        return npos;
    }

    public double getPrecision() {
        return precision;
    }

    public double getScale() {
        return scale;
    }

    public double getSortedby() {
        return sortedby;
    }

    public String getTranscode() {
        return transcode;
    }

    public String getType() {
        return type;
    }

    public double getVarnum() {
        return varnum;
    }

    public String getXtype() {
        return xtype;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setIdxusage(String idxusage) {
        this.idxusage = idxusage;
    }

    public void setInformat(String informat) {
        this.informat = informat;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public void setLibname(String libname) {
        this.libname = libname;
    }

    public void setMemname(String memname) {
        this.memname = memname;
    }

    public void setMemtype(String memtype) {
        this.memtype = memtype;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotnull(String notnull) {
        this.notnull = notnull;
    }

    public void setNpos(double npos) {
        this.npos = npos;
    }

    public void setPrecision(double precision) {
        this.precision = precision;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setSortedby(double sortedby) {
        this.sortedby = sortedby;
    }

    public void setTranscode(String transcode) {
        this.transcode = transcode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVarnum(double varnum) {
        this.varnum = varnum;
    }

    public void setXtype(String xtype) {
        this.xtype = xtype;
    }
    
    /**
     * Returns true on the first rule that matches. The name rule is tried before the format, so a
     * numeric "DATEKEY" returns true even with no format set. The type compare is exact and
     * case-sensitive, so a type of "CHAR" is treated as non-character here.
     */
    public boolean isTimeIdCandidate() {
        // rough rule-based approach
        if (!type.equals("char")) {
            // a non-character variable whose name starts with "date" (case-insensitive)
            if (name.length() > 3) {
                // The length test above guards this substring: "Dat" (length 3) skips it, while
                // "Date1" matches on "Date".
                if (name.substring(0, 4).equalsIgnoreCase("date")) {
                    return true;
                }
            }
        }
        
        // look for date/time formats (excluding TIME)
        if ((format != null) && (format.length() > 0)) {
        	SASFormat fmt = null;
        	try {
                // If getInstance throws a RuntimeException for this format string, the catch below
                // turns it into a false result instead of letting it propagate.
                fmt = SASFormat.getInstance(format);
               
                // Date/time formats qualify except those whose base format name is exactly TIME.
                if ((fmt instanceof SASDateTimeFormat) && (!fmt.getBaseFormatName().equals("TIME"))) {
                    return true;
                }
            } catch (RuntimeException ex) {
                fmt = null;
                // unknown format: not a time id candidate
           }        	
        }
        
        // Reached when neither rule matches, including when the format is null or empty.
        return false;
    }
    
    public boolean isDependentVariableCandidate() {
        // Unlike the time-ID check, this prefix match ignores case, so "NUM" and "numeric" both
        // qualify, and types shorter than three characters never do.
        if (type.length() >= 3) {
            if (type.substring(0, 3).equalsIgnoreCase("num")) {
                return true;
            }
        }
        
        return false;
    }

    @Override
    public String toString() {
        // Null string fields print as "null" and doubles print in Java's default form, so a length
        // of 8 shows as 8.0.
        StringBuffer sb = new StringBuffer();
        sb.append("variableMetaData:\n  ").
        append("libname:").append(libname).
        append("\n  memname:").append(memname).
        append("\n  memtype:").append(memtype).
        append("\n  name:").append(name).
        append("\n  type:").append(type).
        append("\n  length:").append(length).
        append("\n  npos:").append(npos).
        append("\n  varnum:").append(varnum).
        append("\n  label:").append(label).
        append("\n  format:").append(format).
        append("\n  informat:").append(informat).
        append("\n  idxusage:").append(idxusage).
        append("\n  sortedby:").append(sortedby).
        append("\n  xtype:").append(xtype).
        append("\n  notnull:").append(notnull).
        append("\n  precision:").append(precision).
        append("\n  scale:").append(scale).
        append("\n  transcode:").append(transcode);
        return sb.toString();
    }
}
