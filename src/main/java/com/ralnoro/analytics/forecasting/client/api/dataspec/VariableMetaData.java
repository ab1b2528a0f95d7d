/*
 * Holds the catalog attributes of one column in a SAS dataset and judges whether that column can
 * serve as a time ID or a dependent variable. Callers fill each attribute through its setter, and
 * the getters return it unchanged. isTimeIdCandidate reads the type, name and format, and
 * isDependentVariableCandidate reads only the type. Neither check stores anything, so each call
 * reflects the attributes set at that moment. toString prints every attribute for diagnostics.
 */
package com.ralnoro.analytics.forecasting.client.api.dataspec;

import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.io.Serializable;

/**
 * An instance of <code>VariableMetaData</code> represents the metadata for a variable in a SAS dataset.
 *
 */
public class VariableMetaData implements Serializable
{
    /**
     * The serial version UID of this class.
     */
    private static final long serialVersionUID = 1L;

	/**
	 * Setters only assign, with no checks. String attributes stay null until set, and numeric
	 * attributes stay 0.0.
	 */
	private String libname;
	private String memname;
	private String memtype;
	private String name;
	private String type;
	/**
	 * Numeric attributes are doubles, so toString prints whole numbers with a decimal point; a
	 * length of 8 appears as "8.0".
	 */
	private double length;
	private double npos;
	private double varnum;
	private String label;

    // The format attribute is used to determine whether a variable
    // holds date or datetime values.
    private String format;
	private String informat;
	private String idxusage;
	private double sortedby;
	private String xtype;
	private String notnull;
	private double precision;
	private double scale;
	private String transcode;

    public String getFormat()
    {
        return this.format;
    }

    public String getIdxusage()
    {
        return this.idxusage;
    }


    public String getInformat()
    {
        return this.informat;
    }


    public String getLabel()
    {
        return this.label;
    }


    public double getLength()
    {
        return this.length;
    }


    public String getLibname()
    {
        return this.libname;
    }


    public String getMemname()
    {
        return this.memname;
    }


    public String getMemtype()
    {
        return this.memtype;
    }


    public String getName()
    {
        return this.name;
    }


    public String getNotnull()
    {
        return this.notnull;
    }


    public double getNpos()
    {
        return this.npos;
    }


    public double getPrecision()
    {
        return this.precision;
    }


    public double getScale()
    {
        return this.scale;
    }


    public double getSortedby()
    {
        return this.sortedby;
    }


    public String getTranscode()
    {
        return this.transcode;
    }


    public String getType()
    {
        return this.type;
    }


    public double getVarnum()
    {
        return this.varnum;
    }


    public String getXtype()
    {
        return this.xtype;
    }


    /**
     * isTimeIdCandidate parses this value on every call, so changing it can change that method's
     * answer.
     */
    public void setFormat(String format)
    {
        this.format = format;
    }


    public void setIdxusage(String idxusage)
    {
        this.idxusage = idxusage;
    }


    public void setInformat(String informat)
    {
        this.informat = informat;
    }


    public void setLabel(String label)
    {
        this.label = label;
    }


    public void setLength(double length)
    {
        this.length = length;
    }


    public void setLibname(String libname)
    {
        this.libname = libname;
    }


    public void setMemname(String memname)
    {
        this.memname = memname;
    }


    public void setMemtype(String memtype)
    {
        this.memtype = memtype;
    }

    public void setName(String name)
    {
        this.name = name;
    }


    public void setNotnull(String notnull)
    {
        this.notnull = notnull;
    }


    public void setNpos(double npos)
    {
        this.npos = npos;
    }


    public void setPrecision(double precision)
    {
        this.precision = precision;
    }


    public void setScale(double scale)
    {
        this.scale = scale;
    }


    public void setSortedby(double sortedby)
    {
        this.sortedby = sortedby;
    }


    public void setTranscode(String transcode)
    {
        this.transcode = transcode;
    }


    /**
     * Both candidate checks call methods on the type without a null test, so it must be set before
     * either is called.
     */
    public void setType(String type)
    {
        this.type = type;
    }


    public void setVarnum(double varnum)
    {
        this.varnum = varnum;
    }


    public void setXtype(String xtype)
    {
        this.xtype = xtype;
    }


    /**
     * Determines if the variable is a candidate for being the time ID.
     *
     * @return true if the variable is a candidate to be the time ID and false otherwise
     */
    public boolean isTimeIdCandidate()
    {
        // If the type is not character and the name starts with DATE then
        // accept it as a time ID
        if ( !(this.type.equals("char"))
             && this.name.length() > 3
             && this.name.substring(0, 4).equalsIgnoreCase("date") ){
            // A non-character column whose name starts with "date" in any case qualifies even
            // without a format. For example, "DATE_SOLD" of type "num" does; "DAT" does not,
            // because it has only three characters.
            return true;
        }

        // A null or empty format skips parsing and falls through to false.
        if(this.format != null && this.format.length() > 0){
            SASFormat sf;
            try{
                // The parsed format's class, not its text, decides the result, so only formats
                // that SASFormat recognises as date or time formats can qualify.
                sf = SASFormat.getInstance(this.format);
                if(sf instanceof SASDateTimeFormat){
                    // A date-time format whose base name is exactly "TIME" is rejected, while
                    // other date-time formats are accepted.
                    if(sf.getBaseFormatName().equals("TIME")){
                        return false;
                    }
                    return true;
                }
            }catch(RuntimeException e){
                sf = null;
                return false;
            }
        }
        // Reached when the name rule fails and the format is missing or is not a date-time format.
        return false;
    }

    /**
     * Determines if the variable is a candidate for being the dependent variable.
     *
     * @return true if the variable is a candidate to be the dependent and false otherwise
     */
    public boolean isDependentVariableCandidate(){
        // Any type whose first three characters are "num", ignoring case, qualifies, such as "num"
        // or "NUMERIC". A type shorter than three characters does not.
        if( (this.type.length() >= 3 && this.type.substring(0,3).equalsIgnoreCase("num"))){
            return true;
        }
        return false;
    }





	/**
	 * Writes one "key:value" line per attribute in a fixed order. Null strings print as "null",
	 * and the last line has no trailing newline.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
        sb.append("variableMetaData:\n")
          .append("  libname:").append(this.libname).append("\n")
          .append("  memname:").append(this.memname).append("\n")
          .append("  memtype:").append(this.memtype).append("\n")
          .append("  name:").append(this.name).append("\n")
          .append("  type:").append(this.type).append("\n")
          .append("  length:").append(this.length).append("\n")
          .append("  npos:").append(this.npos).append("\n")
          .append("  varnum:").append(this.varnum).append("\n")
          .append("  label:").append(this.label).append("\n")
          .append("  format:").append(this.format).append("\n")
          .append("  informat:").append(this.informat).append("\n")
          .append("  idxusage:").append(this.idxusage).append("\n")
          .append("  sortedby:").append(this.sortedby).append("\n")
          .append("  xtype:").append(this.xtype).append("\n")
          .append("  notnull:").append(this.notnull).append("\n")
          .append("  precision:").append(this.precision).append("\n")
          .append("  scale:").append(this.scale).append("\n")
          .append("  transcode:").append(this.transcode);
		return sb.toString();
	}
}
