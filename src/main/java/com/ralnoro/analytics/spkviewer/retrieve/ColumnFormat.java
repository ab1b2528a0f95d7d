/*
 * Maps format names to the subtype codes defined in Column: DATE, TIME, DATETIME, INTEGER,
 * MAYBE_INTEGER and NOSUBTYPE. findFormat takes a bare name with a width and decimal count, and
 * Column.setSQLType turns its result into a java.sql.Types value. intepretFormat takes a name that
 * may end in digits and a dot. Both look the name up in the static formats table first, then fall
 * back to getIntl, which matches a three-letter prefix plus a four- or five-letter suffix. Each
 * call overwrites wid and ndec.
 */
package com.ralnoro.analytics.spkviewer.retrieve;

import java.util.Hashtable;

public class ColumnFormat {
  
  /**
   * Lookups are exact and case-sensitive, so "date" finds nothing.
   */
  static Hashtable formats = new Hashtable();
  static String[] prefixes;
  static Hashtable suffixes;
  
  static {
    formats.put("DATE",new Integer(Column.DATE));       
    formats.put("DATETIME",new Integer(Column.DATETIME));   
    formats.put("DAY",new Integer(Column.DATE));          
    formats.put("DDMMYY",new Integer(Column.DATE));          
    formats.put("DOWNAME",new Integer(Column.DATE));        
    formats.put("HHMM",new Integer(Column.TIME));          
    formats.put("HOUR",new Integer(Column.TIME));          
    formats.put("JULDAY",new Integer(Column.DATE));        
    formats.put("JULIAN",new Integer(Column.DATE));        
    formats.put("MINGUO",new Integer(Column.DATE));        
    formats.put("MMDDYY",new Integer(Column.DATE));          
    formats.put("MMSS",new Integer(Column.TIME));
    formats.put("MMYY",new Integer(Column.DATE));          
    formats.put("MONNAME",new Integer(Column.DATE));        
    formats.put("MONTH",new Integer(Column.DATE));          
    formats.put("MONYY",new Integer(Column.DATE));         
    formats.put("NENGO",new Integer(Column.DATE));         
    formats.put("QTR",new Integer(Column.DATE));           
    formats.put("QTRR",new Integer(Column.DATE));           
    formats.put("TIME",new Integer(Column.TIME));          
    formats.put("TOD",new Integer(Column.DATETIME));        
    formats.put("WEEKDATE",new Integer(Column.DATE));      
    formats.put("WEEKDATX",new Integer(Column.DATE));      
    formats.put("WEEKDAY",new Integer(Column.DATE));       
    formats.put("WORDDATE",new Integer(Column.DATE));      
    formats.put("WORDDATX",new Integer(Column.DATE));      
    formats.put("YEAR",new Integer(Column.DATE));          
    formats.put("YYMM",new Integer(Column.DATE));          
    formats.put("YYMMDD",new Integer(Column.DATE));         
    formats.put("YYMON",new Integer(Column.DATE));          
    formats.put("YYQ",new Integer(Column.DATE));           
    formats.put("YYQR",new Integer(Column.DATE));          

    formats.put("BINARY",new Integer(Column.INTEGER));       
    // MAYBE_INTEGER names become INTEGER only when there are no decimals (findFormat) or the name
    // ends in a dot (intepretFormat).
    formats.put("COMMA",new Integer(Column.MAYBE_INTEGER));          
    formats.put("COMMAX",new Integer(Column.MAYBE_INTEGER));         
    formats.put("DOLLAR",new Integer(Column.MAYBE_INTEGER));         
    formats.put("DOLLARX",new Integer(Column.MAYBE_INTEGER));        
    formats.put("HEX",new Integer(Column.MAYBE_INTEGER));            
    formats.put("IB",new Integer(Column.MAYBE_INTEGER));             
    formats.put("OCTAL",new Integer(Column.INTEGER));        
    formats.put("PIB",new Integer(Column.MAYBE_INTEGER));      
    formats.put("ROMAN",new Integer(Column.INTEGER));     
    formats.put("SSN",new Integer(Column.INTEGER));       
    formats.put("Z",new Integer(Column.MAYBE_INTEGER));
    
    // getIntl loops over exactly 13 entries, so the array length and that loop bound must change
    // together.
    prefixes = new String[13];
    prefixes[0] = "DAN";
    prefixes[1] = "DES";
    prefixes[2] = "DEU";
    prefixes[3] = "ESP";
    prefixes[4] = "EUR";
    prefixes[5] = "FIN";
    prefixes[6] = "FRA";
    prefixes[7] = "FRS";
    prefixes[8] = "ITA";
    prefixes[9] = "NLD";
    prefixes[10] = "NOR";
    prefixes[11] = "PTG";
    prefixes[12] = "SVE";

    suffixes = new Hashtable();
    suffixes.put("DFDD",new Integer(Column.DATE));
    suffixes.put("DFDE",new Integer(Column.DATE));
    suffixes.put("DFDN",new Integer(Column.DATE));
    suffixes.put("DFDT",new Integer(Column.DATETIME));
    suffixes.put("DFDWN",new Integer(Column.DATE));
    suffixes.put("DFMN",new Integer(Column.DATE));
    suffixes.put("DFMY",new Integer(Column.DATE));
    suffixes.put("DFWDX",new Integer(Column.DATE));
    suffixes.put("DFWKX",new Integer(Column.DATE));
   };

  
  short wid;
  short ndec;
    
  /**
   * Constructor for ColumnFormat.
   */
  public ColumnFormat() {
    super();
  }

  /**
   * Method findFormat.
   * @param inname
   * @param width
   * @param decimals
   * @return int
   */
  public int findFormat(String inname, int width, int decimals) {
       
    int subtype;
    String tstring;
    wid    = (short) width;
    ndec   = (short) decimals;
    
    tstring = inname.trim();
    
    // A blank name gives INTEGER only with zero decimals and a nonzero width. For example, width 8
    // with 0 decimals gives INTEGER, while 8 with 2 or 0 with 0 gives NOSUBTYPE.
    if(tstring.length() == 0) {
      if ( ( ndec == 0 ) && ( wid != 0 ) ) {
        return Column.INTEGER;  
      }
      return Column.NOSUBTYPE;  
    }
    
    Integer temp = (Integer) formats.get(tstring);
    if(temp != null) {
      subtype = temp.intValue();
    } else {
      subtype = Column.NOSUBTYPE;
    }
    
    if (subtype == Column.MAYBE_INTEGER) {
      // HEX of width 16 keeps no subtype; any other HEX width is an integer
      if(inname.indexOf("HEX") != -1) {
        if (wid != 16) {
          return Column.INTEGER;
          }
        return Column.NOSUBTYPE;
        }
      
      // For example, COMMA with 0 decimals gives INTEGER. DOLLAR with 2 decimals falls through and
      // returns MAYBE_INTEGER below, which setSQLType maps to DOUBLE.
      if(ndec == 0) {
        return Column.INTEGER;
      }
    } 
             
    if(subtype != Column.NOSUBTYPE) {
      return subtype;
    }
    
    // Names not in the table are tried as international formats. For example, "EURDFDD" gives
    // DATE.
    subtype = getIntl(inname);
    
    return subtype;
  }
  
  /**
   * Method intepretFormat.
   * @param informa
   * @param width
   * @param decimals
   * @return int
   */
  public int intepretFormat(String informa, int width, int decimals) {
    wid    = (short) width;
    ndec   = (short) decimals;
    
    String inname = informa.trim();
    
    int length = inname.length();
    
    if(length == 0) {
      return Column.NOSUBTYPE;      	
    }
    
    char[] tchar = inname.toCharArray();
    
    // A name starting with a digit is a plain width specification. "8." gives INTEGER, and "8.2"
    // gives NOSUBTYPE.
    if (Character.isDigit(tchar[0])) {  
      if (tchar[length-1] == '.') {       // int?
        return Column.INTEGER;          // only way to tell for sure
      }
      return Column.NOSUBTYPE;
      
    } else if (inname.indexOf("HEX") != -1) {
     // "HEX8." gives INTEGER, and "HEX16." gives NOSUBTYPE.
     if (inname.indexOf("16") == -1) {
       return Column.INTEGER;
     }
     return Column.NOSUBTYPE;
    }
    
    // Blanks out trailing digits and dots, then trims. "DATE9." becomes "DATE", and "COMMA10.2"
    // becomes "COMMA".
    for(int i = length-1; i >= 0; i--){
      if ( (tchar[i] != '.')  && ! Character.isDigit(tchar[i])) {
        break;
      }
      tchar[i] = ' ';
    }
    String tstring = new String(tchar);
    tstring = tstring.trim();    
    
    Integer temp = (Integer) formats.get(tstring);
    if(temp != null) {

      int subtype = temp.intValue();
      // handle basic format case
      if ( subtype == Column.MAYBE_INTEGER
                       && (inname.charAt(length-1) == '.')) {
          subtype = Column.INTEGER;
      } 
      
      return subtype;
    }
            
    // Uses the stripped name, so "EURDFDD8." is looked up as "EURDFDD" and gives DATE.
    return getIntl(tstring); 
  }

  /**
   * The suggested SQL column type from an international format
   * DANISH  - prefix DAN
   * FINNISH - prefix FIN
   * NORWEGIAN - prefix NOR
   * FRENCH - prefix FRA
   * CANADIAN FRENCH - prefix FRS
   * ITALIAN - prefix ITA
   * NETHERLANDS - prefix NLD
   * SWEDISH - prefix SVE
   * EURO - prefix EUR
   * German - prefix DEU
   * PORTUGESE - PTG
   * Spanish - ESP and DEU
   * @param format
   * @return int
   */
  public int getIntl(String format) {
    
    // Names shorter than 7 characters never count as international. Otherwise the first three
    // characters are compared with the prefixes.
    if (format.length()<7) {
      return Column.NOSUBTYPE;
    }
        
    String temp = format.substring(0,3);
        
    for (int i=0; i< 13;i++) {
      if (prefixes[i].equals(temp)) {
        // The suffix is the next four or five characters, e.g. "DFDD" in "EURDFDD" or "DFDWN" in
        // "EURDFDWN".
        Integer subtype = (Integer) suffixes.get(format.substring(3,7));
        // The five-letter suffix is tried only when the four-letter one is absent. "EURDFDWN"
        // misses "DFDW" and then finds "DFDWN", giving DATE. Anything past the eighth character is
        // ignored, so "EURDFDDX" matches "DFDD".
        if (subtype == null && format.length() >= 8) {
          subtype = (Integer) suffixes.get(format.substring(3,8));
        }
        
        if (subtype != null) {
          return subtype.intValue();
        }
        // A known prefix with an unknown suffix ends the search with NOSUBTYPE.
        return Column.NOSUBTYPE;
      }
    }
    
    return Column.NOSUBTYPE;
  }

  
}
