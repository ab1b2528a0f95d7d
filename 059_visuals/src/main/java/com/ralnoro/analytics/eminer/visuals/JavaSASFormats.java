/*
 * Loads SAS user-defined format rows, either by running a SAS macro and then querying its output
 * table, or straight from a supplied ResultSet. It groups the rows by trimmed format name and can
 * turn one group back into a SAS format object. getJavaFormat takes the type of a group's first
 * row and picks a character, picture or value builder. That builder writes a textual format
 * definition, which is parsed by SASUserDefinedFormat and resolved to a SASFormat by its base
 * format name.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.text.FormatDescription;
import com.ralnoro.text.SASFormat;
import com.ralnoro.text.SASUserDefinedFormat;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class JavaSASFormats {

	/**
	 * Only used to log, at debug level, SQL and close failures that are otherwise swallowed.
	 */
	Logger _log = Logger.getLogger(JavaSASFormats.class);

	// key=format name, value=list of JavaSASFormat entries
	private Map<String, List<JavaSASFormat>> formats = new HashMap<String, List<JavaSASFormat>>();

	/*
	 * dsname is the data set whose formats are loaded
	 */
	public JavaSASFormats(SASService sas, String dsname) throws ApplicationException, SQLException {
	    
        init( sas, dsname );
	}
    
    public JavaSASFormats(ResultSet rs) throws SQLException {
        init( rs );
    }
    
    private void init( SASService sas, String dsname ) throws ApplicationException {
        StringBuffer sb = new StringBuffer();
        // The macro is expected to fill work._formats_, which is queried right after, so the two
        // calls must stay in this order.
        sb.append("%EM_getFormats(data=" + dsname + ");");
        sas.submitSASCode(sb.toString());
        ResultSet rs = null;
        try {
            rs = sas.submitSQLQuery("select * from work._formats_;");
            init( rs );
        }
        catch (SQLException e) {
            // A failed query is only logged, so the object may stay empty and getJavaFormat then
            // returns null for every name.
            _log.debug(e.getMessage(),e);
        } finally {
            if( rs != null ) {
                try {
                    // Closing happens in finally so the result set is released even when reading
                    // the rows fails.
                    rs.close();
                }
                catch (Exception e) {
                    _log.debug(e.getMessage(),e);
                }
                rs = null;
            }
        }
    }
    
    private void init( ResultSet rs ) throws SQLException {
        // A null result set leaves the map empty rather than failing.
        if( rs == null ) return;
        
        // Rows are appended in result-set order and duplicates are kept, so each generated
        // definition lists ranges in that order.
        while ( rs.next() ) {
            JavaSASFormat format = new JavaSASFormat();
            String name = rs.getString("fmtname");
            format.setFmtname(name);
            format.setStart( rs.getString("start") );
            format.setEnd( rs.getString("end") );
            format.setLabel( rs.getString("label") );
            format.setMin( rs.getString("min") );
            format.setMax( rs.getString("max") );
            format.setDefaultValue( rs.getString("default") );
            format.setLength( rs.getString("length") );
            format.setFuzz( rs.getString("fuzz") );
            format.setPrefix( rs.getString("prefix") );
            format.setMult( rs.getString("mult") );
            format.setFill( rs.getString("fill") );
            format.setNoedit( rs.getString("noedit") );
            format.setType( rs.getString("type") );
            format.setSexcl( rs.getString("sexcl") );					
            format.setEexcl( rs.getString("eexcl") );
            format.setHlo( rs.getString("hlo") );
            format.setDecsep( rs.getString("decsep") );
            format.setDig3sep( rs.getString("dig3sep") );
            format.setDatatype( rs.getString("datatype") );
            format.setLanguage( rs.getString("language") );
            // get link for format and add value
            getFormat(name.trim()).add(format);
        }
        
    }

	/**
	 * Creates and registers an empty list when the name is unknown, so even a plain lookup adds a
	 * map entry.
	 */
	public List<JavaSASFormat> getFormat(String fmtname) {
		List<JavaSASFormat> formatList = formats.get(fmtname);
		if (formatList == null) {
			formatList = new ArrayList<JavaSASFormat>();
			formats.put(fmtname, formatList);
		}
		return formatList;
	}

	private String getValueJavaFormat(String fmtname, List<JavaSASFormat> formatList) {
		StringBuffer sb = new StringBuffer();
		sb.append("Value ");
		sb.append(fmtname.toUpperCase());
		for (JavaSASFormat format : formatList)
			sb.append(String.format(" %s-%s='%s'", format.getStart().trim(), format.getEnd().trim(), format.getLabel().trim()));
		return sb.toString();
	}

	private String getPictureJavaFormat(String fmtname, List<JavaSASFormat> formatList) {
		StringBuffer sb = new StringBuffer();
		sb.append("picture ");
		sb.append(fmtname.toUpperCase());

		for (JavaSASFormat format : formatList) {
		    
            int defaultValue = 0;
		    try {
                String str = format.getDefaultValue().trim();
                // Only the integer part before any dot is kept, so "12.0" gives " (default=12)"; a
                // null or non-numeric default is skipped without any output.
                if( str != null && str.length() > 0 ) {
                    int dotIndex = str.indexOf('.');
                    dotIndex = dotIndex == -1 ? str.length() : dotIndex;
                    defaultValue = Integer.parseInt(str.substring(0, dotIndex));  
                    sb.append( String.format(" (default=%s)", defaultValue) );
                }
		    }
		    catch( Exception t ) {}
			sb.append(String.format(" %s-%s='%s' (mult=%s prefix='%s')",
				format.getStart().trim(), format.getEnd().trim(), format.getLabel().trim(), format.getMult().trim(), format
						.getPrefix().trim()));
		}
		return sb.toString();

	}

	private String getCharacterJavaFormat(String fmtname, List<JavaSASFormat> formatList) {
		StringBuffer sb = new StringBuffer();
		sb.append("Value ");
		sb.append(fmtname.toUpperCase());
		for (JavaSASFormat format : formatList)
			sb.append(String.format(" '%s'='%s'", format.getStart().trim(), format.getLabel().trim()));
		return sb.toString();
	}

	public SASFormat getJavaFormat(String fmtname) throws ParseException {
		// A leading "$" is stripped only for the map lookup, so "$GENDER" finds the "GENDER" rows
		// while the builders still get "$GENDER" for the header.
		String fmtnameLocal = fmtname.startsWith("$") ? fmtname.substring(1) : fmtname;
		List<JavaSASFormat> formatList = formats.get(fmtnameLocal);
		if (formatList == null || formatList.size() == 0)
			return null;
		// The first row's type decides the form for the whole list: "C" is character, "P" is
		// picture, and anything else, null included, falls to the value form.
		String type = formatList.get(0).getType();
        FormatDescription fd = null;
		SASFormat fmt = null;
        String javafmt = null;
		if ("C".equalsIgnoreCase(type))
			javafmt = getCharacterJavaFormat(fmtname, formatList);
		else if ("P".equalsIgnoreCase(type))
			javafmt = getPictureJavaFormat(fmtname, formatList);
		else
			javafmt = getValueJavaFormat(fmtname, formatList);
        if (javafmt == null)
            return fmt;
        fd = SASUserDefinedFormat.createFormat(javafmt);
       	// The parsed description only supplies a base format name, and the returned SASFormat
       	// instance is looked up by that name.
       	fmt = SASFormat.getInstance(fd.getBaseFormatName());
		return fmt;
	}

}
