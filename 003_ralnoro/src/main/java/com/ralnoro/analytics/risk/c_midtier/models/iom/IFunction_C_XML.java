/*
 * Reads a C function's definition as XML text from a dataset over the session's JDBC connection,
 * then derives the prototype and argument list from it. getXML loads lazily: loadXML selects the
 * function's rows, joins their Value fields in Continue order and caches the text in _xml.
 * getFromXML extracts a CDATA element such as SrcCode, and getListOfArgsML cuts the Parameters
 * list into one mapped list per Argument. getArguments and getPrototype both combine these.
 * getPrototype also writes the argument names into the SrcCode text through addNamesToProto.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.risk.c_midtier.util.TrimmedResultSetProxy;
import com.ralnoro.analytics.risk.c_shared.models.Function;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class IFunction_C_XML extends IFunction_C {

  /**
   * Set to true when loading the XML fails, by loadXML or through setNeedsConvert.
   */
  boolean _needsConvert = false;  
  /**
   * Hides the field of the same name in IFunction_C; every method here reads and writes this one.
   */
  String _xml = null;
  
  protected IFunction_C_XML(ISession session, String fullname) {
    super(session, fullname);
  }

  protected IFunction_C_XML(ISession session, String group, String fullname) {
    super(session, group, fullname);
  }

  public void setNeedsConvert(boolean b) {
    _needsConvert = b;
  }

  public String getXML() throws RiskException {
    if (_xml == null) {
      loadXML();
    }
    return _xml;
  }
  
  public void loadXML() throws RiskException {
    if (_xml != null) {
      return;
    }
    String fullName = getFullName();
    String[] names = fullName.split("\\.");

    // The full name needs at least four dot-separated parts: "lib.ds.pkg.NPV" gives the dataset
    // "lib.ds", package "pkg" and function "NPV".
    String dataLocation = names[0] + "." + names[1];

    Connection jdbcConnection = getSession().getJDBCConnection();
    ResultSet rs = null;
    Statement stmnt = null;

    int numRows = 0;
    try {
      // When the dataset is absent no query runs, _xml stays null and the check after the try
      // throws.
      if (getSession().resultSetExists(dataLocation)) {
        String name = names[3];
        String pkg = names[2];
        // quotes in the literals are doubled so they cannot end the string
        String sql =
          " select Value, Continue "
          + " from " + dataLocation
          + " where Type='Function'"
          + " and Owner='PROTO'"
          + " and _Key_='P." + pkg.toUpperCase().replace("'", "''") + "'"
          + " and UPCASE(Name)='" + name.toUpperCase().replace("'", "''") + "' "
          + " order by Continue ";
        
        stmnt = jdbcConnection.createStatement(
          ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        // trimmed result set strips the blank padding from the values
        rs = TrimmedResultSetProxy.newInstance(stmnt.executeQuery(sql));
        StringBuffer fullXML = new StringBuffer();
        // The definition may be split over several rows; appending them in Continue order rebuilds
        // it.
        while (rs.next()) {
          String value = rs.getString("Value");
          fullXML.append(value);
          numRows++;
        }
        _xml = fullXML.toString();
      }
    } catch (Exception e) {
        throw new RiskException(e);
      } finally {
        try {
          if (rs != null) {
            rs.close();
          }
        } catch (Exception e) {
        }
        try {
          if (stmnt != null) {
            stmnt.close();
          }
        } catch (Exception e) {
        }
    }
    // No rows or empty text counts as failure: the function is flagged for conversion and _xml is
    // cleared, so a later call queries again.
    if (_xml == null || _xml.length() == 0 || numRows == 0) {
      ResourceBundle bundle = ResourceManager.getResourceBundle(ISession.class);
      _needsConvert = true;
      _xml = null;
      throw new RiskException(bundle.getString("IFunction_C_XML.convert.failed.txt"));
    }
  }


  /**
   * Example: for tag "SrcCode" and text containing <S n="SrcCode"><![CDATA[double NPV(double,
   * int)]]></S>, returns "double NPV(double, int)"; a missing start or end marker gives an empty
   * string, and only the first such element counts.
   */
  protected static String getFromXML(String xml, String tag) {
    String startText = "<S n=\"" + tag + "\"><![CDATA[";
    String endText = "]]></S>";
    String group = "";
    int startIndex = xml.indexOf(startText);
    if (startIndex > -1) {
      xml = xml.substring(startIndex + startText.length());
      int endIndex = xml.indexOf(endText);
      if (endIndex > -1) {
        group = xml.substring(0, endIndex);
      }
    }
    return group;
  }

  public Function.Argument[] getArguments() {
    String code = "";
    List args = null;
    try {
      code = getFromXML(getXML(), "SrcCode");
    } catch (RiskException e) {
      throw new RuntimeException(e);
    }
    try {
      args = getListOfArgsML();
    } catch (RiskException re) {
      throw new RuntimeException(re);
    }
    // SrcCode supplies the prototype types, and each argument's direction flag is read from its
    // Mod1 entry.
    return getArguments(args, code, "Mod1");
  }

  public String getPrototype() {
    String code = "";
    List args = null;
    try {
      code = getFromXML(getXML(), "SrcCode");
    } catch (RiskException e) {
      throw new RuntimeException(e);
    }
    try {
      args = getListOfArgsML();
    } catch (RiskException re) {
      throw new RuntimeException(re);
    }
    String[] names = new String[args.size()];
    // add the argument names into the prototype
    MappedList argMap;
    String name;
    for (int i=0; i<args.size(); i++) {
      argMap = (MappedList)args.get(i);
      name = (String)argMap.get("ARGNAME");
      names[i] = name;
    }
    return addNamesToProto(code, names);
  }

  protected List getListOfArgsML() throws RiskException {
    String xml = getXML();
    String listStart = "<L n=\"Parameters\">";
    String argStart = "<L n=\"Argument\">";
    String listEnd = "<L n=\"Prototype\">";
    // The argument list runs from the Parameters start marker to the Prototype start marker; if
    // either is missing the result is an empty list.
    int startIdx = xml.indexOf(listStart);
    int endIdx = xml.indexOf(listEnd);

    String[] s = new String[0];
    String argXML = "";
    if (startIdx != -1 && endIdx != -1) {
      argXML = xml.substring(startIdx + listStart.length(), endIdx);
      s = argXML.split(argStart);
      // Splitting text that begins with the Argument marker leaves an empty first piece, which is
      // dropped.
      if (s.length > 0 && s[0].length() == 0) {
        String[] s1 = new String[s.length - 1];
        for (int i = 1; i < s.length; i++) {
          s1[i - 1] = s[i];
        }
        s = s1;
      }
    }

    // remove trailing </L> tags
    int lastone = s.length - 1;
    // lastone never changes, so this strips every trailing </L>, however many, from the last
    // piece.
    while (lastone > -1 && s[lastone].endsWith("</L>")) {
        s[lastone] = s[lastone].substring(0, s[lastone].length() - 4);
    }

    List list = new ArrayList();
    for (int i = 0; i < s.length; i++) {
      // Each piece becomes its own XML document rooted at L, gets one closing </L> if it lacks it,
      // and is converted by MappedListUtils.toMappedList.
      s[i] = "<?xml version=\"1.0\" encoding=\"UTF-16\"?><L>" + s[i];
      if (!s[i].endsWith("</L>")) {
        s[i] = s[i] + "</L>";
      }
      list.add(MappedListUtils.toMappedList(s[i]));
    }
    return list;
  }

  /**
   * Example: code "double NPV(double, int)" with names {"rate", "n"} gives "double NPV(double
   * rate, int n)"; code with no comma comes back unchanged.
   */
  public static String addNamesToProto(String code, String[] names) {
    int commaIdx = code.indexOf(",");
    int argIndex;
    String front, back, addThis;
    String returnString = code;
    if (commaIdx > -1) {
      for (argIndex=0; commaIdx != -1 && argIndex<names.length-1; argIndex++) {
        front = returnString.substring(0, commaIdx);
        back = returnString.substring(commaIdx);
        addThis = " "+names[argIndex];
        returnString = front+addThis+back;
        commaIdx = returnString.indexOf(",", commaIdx+addThis.length()+1); // search always between arguments
      }
      // close paren
      int endparen = returnString.lastIndexOf(")");
      // The name after the last comma goes just before the last ")".
      if (argIndex < names.length && endparen != -1) {
        returnString = returnString.substring(0, endparen) + " " + names[argIndex] + returnString.substring(endparen);
      }
    }
    return returnString;
  }

}
