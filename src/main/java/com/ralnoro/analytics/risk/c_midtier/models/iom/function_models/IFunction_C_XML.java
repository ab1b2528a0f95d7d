package com.ralnoro.analytics.risk.c_midtier.models.iom.function_models;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_midtier.util.TrimmedResultSetProxy;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/** This class represents the function or macro that is stored internally
 * 	in the XML metadata format. Derived from IFunction_C */

public class IFunction_C_XML extends IFunction_C{
	/**
	 * Set to true when loadXML finds no usable XML.
	 */
	boolean _needsConvert = false;
	String _xml = null;

	/** Primary constructor based on a function name.
	 * @param session the SAS session
	 * @param fullname the fully qualified function name
	 * */
	public IFunction_C_XML(ISession session, String fullname) {
		super(session, fullname);
	}
	
	/** Primary constructor based on group and a function name */
	protected IFunction_C_XML(ISession session, String group, String fullname) {
		super(session, group, fullname);
	}

	/** set the needConvert flag to true or false */
	public void setNeedsConvert(boolean b){
		_needsConvert=b;
	}

	/** get the xml that has been read from the Catalog/XML */
	public String getXML() throws RiskException{
		if (_xml == null){
			loadXML();
		}
		return _xml;
	}
	
	/// get the xml from metadata if it is not already present
	public void loadXML() throws RiskException{
		if (_xml != null){
			return;
		}
		// Expects a full name of the form lib.dataset.pkg.function. The first two parts name the
		// table to read, and the last two select the rows.
		String names[] = getFullName().split("\\.");
			// the first two parts name the data location
		String dataLocation = names[0] +"."+ names[1];
		Connection jdbcConnection = getSession().getJDBCConnection();
		ResultSet rs = null;
		PreparedStatement stmnt = null;
		int numRows = 0;
		try{
			if (getSession().resultSetExists(dataLocation)){
				String name = names[3];
				String pkg = names[2];
				StringBuilder sql = new StringBuilder(160);
				sql.append(" select Value, Continue ");
				sql.append(" from ").append(dataLocation);
				sql.append(" where Type='Function' and Owner='PROTO' and _Key_=?");
				sql.append(" and UPCASE(Name)=? ");
				sql.append(" order by Continue ");
				stmnt = jdbcConnection.prepareStatement(sql.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				// The key is "P." plus the upper-cased package name. The function name is compared
				// against UPCASE(Name), so the match ignores case.
				stmnt.setString(1, "P." + pkg.toUpperCase());
				stmnt.setString(2, name.toUpperCase());
				rs = TrimmedResultSetProxy.newInstance(stmnt.executeQuery());
				// One function's XML can span several rows. They are joined in Continue order.
				StringBuffer fullXML = new StringBuffer();
				while (rs.next()){
					String value = rs.getString("Value");
					fullXML.append(value);
					numRows++;
				}
				_xml = fullXML.toString();
			}
		} catch (Exception re){
			throw new RiskException(re);
		} finally {
			// Errors while closing are ignored so they do not hide the outcome of the query.
			try{
				if (rs != null)
					rs.close();
			}catch(Exception w){}
			try{
				if (stmnt != null)
					stmnt.close();
			}catch(Exception w){}
		}
		// If the table is missing, no rows match, or the joined text is empty, the function is
		// flagged as needing conversion and an exception is thrown.
		if (_xml!= null && _xml.length() !=0 && numRows != 0)
			return;
		ResourceBundle RB = ResourceManager.getResourceBundle(ISession.class);
		_needsConvert=true;
		_xml = null;
		throw new RiskException(RB.getString("IFunction_C_XML.convert.failed.txt"));
	}
	
	/// parse the xml and give back the CDATA value for tag
	protected static String getFromXML(String xml, String tag){
		// Returns the CDATA text of the first matching tag. For the tag "SrcCode" and the text <S
		// n="SrcCode"><![CDATA[int f(int)]]></S> it gives "int f(int)". It gives "" if the start
		// or end marker is missing.
		String startText = "<S n=\"" + tag + "\"><![CDATA[";
		String endText = "]]></S>";
		String group = "";
		int startIndex = xml.indexOf(startText);
		if (startIndex > -1) {
			xml = xml.substring(startIndex + startText.length());
			int endIndex = xml.indexOf(endText);
			if (endIndex > -1)
				group = xml.substring(0, endIndex);
		}
		return group;
	}
	
	/**	get the arguments associated with this function 
	 * 	@return Argument[] the array of argument items
	 * */
	public Argument[] getArguments(){
		String code = "";
		List args;
		try{
			// The source code serves as the prototype. Checked failures are rethrown unchecked
			// because this method declares none.
			code = getFromXML(getXML(), "SrcCode");
			args =null;
		} catch (RiskException e){
			throw new RuntimeException(e);
		}
		try{
			args = getListOfArgsML();
		} catch (RiskException re){
			throw new RuntimeException(re);
		}
		return getArguments(args, code, "Mod1");
	}
	
	/**	get the function's Prototype 
	 * 	@return String the PROTOTYPE value
	 * */
	public String getPrototype(){
		String code = "";
		List args;
		try{
			code = getFromXML(getXML(), "SrcCode");
			args = null;
		} catch (RiskException e){
			throw new RuntimeException(e);
		}
		try{
			args = getListOfArgsML();
		} catch (RiskException re){
			throw new RuntimeException(re);
		}
		// need to build a list of names first
		String[] names = new String[args.size()];
		for (int i=0;i<args.size(); i++) {
			MappedList ml = (MappedList)args.get(i);
			String name = (String)ml.get("ARGNAME");
			names[i]=name;
		}
		return addNamesToProto(code, names);
	}
	
	/** get a list of ml where all argumentmap args are parsed into mappedlist */
	protected List getListOfArgsML() throws RiskException{
		String xml = getXML();
		String listStart = "<L n=\"Parameters\">";
		String argStart = "<L n=\"Argument\">";
		String listEnd = "<L n=\"Prototype\">";
		
		// Arguments sit between the Parameters list and the Prototype list. If either marker is
		// missing, the result is an empty list.
		int startIdx = xml.indexOf(listStart);
		int endIdx = xml.indexOf(listEnd);
		String s[] = new String[0];
		String argXML="";
		
		// check for valid output
		if (startIdx != -1 && endIdx != -1){
			// don't include the Parameters start tag
			argXML = xml.substring(startIdx+listStart.length(), endIdx);
			s = argXML.split(argStart);
			// drop the empty piece before the first argument
			if (s.length > 0 && s[0].length()==0){
				String s1[] = new String[s.length-1];
				for (int i=1;i<s.length; i++){
					s1[i-1]=s[i];
				}
				s=s1;
			}
		}		
		// check for Parameters closing
		// don't use pattern match because of preceding indent spaces in xml
		int lastone = s.length - 1;
		// Only the last piece carries the closing tag of the Parameters list. Every trailing
		// "</L>" is stripped from it.
		while (lastone >-1 && s[lastone].endsWith("</L>")){
			s[lastone] = s[lastone].substring(0,s[lastone].length()-4);
		}
		
		List al = new ArrayList();
		for (int i=0;i<s.length; i++){
			// Each piece is wrapped as a standalone XML document so it can be parsed into a
			// MappedList.
			s[i] = "<?xml version=\"1.0\" encoding=\"UTF-16\"?><L>"+s[i]; 
			if (!s[i].endsWith("</L>")){
				s[i]=s[i]+"</L>"; 
			}
			 al.add(MappedListUtils.toMappedList(s[i]));
		}
		return al;
	}
	
	/** simply adds the names to the prototype */
	public static String addNamesToProto(String code, String[] names){
		// Inserts each name before the comma that follows its type, and the last name before the
		// final ")". For "double f(double, int)" with names {"x","y"} this gives "double f(double
		// x, int y)". Text with no comma is returned unchanged.
		int commaIdx = code.indexOf(",");
		String returnString=code;
		if (commaIdx > -1){
			// replace each comma as we can with the name
			int arg=0;
			while (commaIdx != -1 && arg < names.length-1){
				String front = returnString.substring(0, commaIdx);
				String back = returnString.substring(commaIdx);
				String addThis = " "+names[arg];
				returnString = front+addThis+back;
				arg++;
				commaIdx = returnString.indexOf(",", commaIdx+addThis.length()+1);
			}
			// add last one as we run out of commas or names
			int endparen = returnString.lastIndexOf(")");
			if (arg < names.length && endparen != -1){
				returnString = returnString.substring(0,endparen) +" "+ names[arg]+returnString.substring(endparen);
			}
		}
		return returnString;
	}
}
