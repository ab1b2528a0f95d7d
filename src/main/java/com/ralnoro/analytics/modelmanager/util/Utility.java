package com.ralnoro.analytics.modelmanager.util;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.SimpleUserIdentity;
import com.ralnoro.text.SASDateTimeFormat;

import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Utility {
	
	/**
	 * This is the platform default charset name as reported by OutputStreamWriter. It is written
	 * into the XML declaration for document nodes.
	 */
	public static final String defaultEncoding = (new OutputStreamWriter(new ByteArrayOutputStream())).getEncoding();
	public static final Integer FIFTY = new Integer(50);
	public static final Integer MINUS_ONE = new Integer(-1);
	public static final Integer MINUS_TWO = new Integer(-2);
	public static final Double NAN = new Double(Double.NaN);
	public static final String[] NULL_STRING_ARRAY = new String[0];
	public static final Integer ONE = new Integer(1);
	public static final Integer TWENTY = new Integer(20);
	public static final Integer TWO_HUNDRED = new Integer(200);
	public static final Integer ZERO = new Integer(0);

	
	public static String arrayToXml(int[] intArray, String tagName)
	{
		StringBuffer buf = new StringBuffer();
		
		buf.append("<inputList><");
		buf.append(tagName );
		// Each value is written one-based, one per line
		buf.append("><![CDATA[");
    	for ( int idx = 0; idx < intArray.length; idx++ )
    	{
    		// Values are shifted to one-based. For example, {0, 4} with tag "idx" gives
    		// <inputList><idx><![CDATA[1\n5\n]]></idx></inputList>.
    		buf.append(intArray[idx] + 1).append("\n");
    	}
		
    	buf.append("]]></").append(tagName).append("></inputList>");

		return buf.toString();
		
	}  
	
	/**
	 * Copies through Java serialization, so every reachable object must be Serializable. On any
	 * failure the stack trace is printed and null is returned.
	 */
	public static Object deepCopy(Serializable sourceObject){
		Object object = null;
		
	    try{
			ByteArrayOutputStream baos = null;
			ObjectOutputStream oos = null;
			byte[] bytesObject = null;
			ByteArrayInputStream bais = null;
			ObjectInputStream ois = null;
	        // first, write the object to a byte array
	        baos = new ByteArrayOutputStream();
	        oos = new ObjectOutputStream(baos);
	
	        oos.writeObject(sourceObject);
	        bytesObject = baos.toByteArray();
	
	        // second, use ObjectInputStream to "copy" the object
	        bais = new ByteArrayInputStream(bytesObject);
	        ois = new ObjectInputStream(bais);
	
	        object = ois.readObject();
	    }
	    catch(Exception e){
	    	e.printStackTrace();
	    }
	
	    return object;
	}  

	/**
	 * Utility method for searching for a named node in an XML DOM given a reference point.
	 * @param node The reference point
	 * @param nodeName Name of the node to be retrieved.
	 * @return The node found. If search fails returns null.
	 */
	public static Node findNode(Node node, String nodeName)
	{
		// Searches depth-first: the node itself, then each child subtree in document order. The
		// first match is returned. node must not be null.
		if (node.getNodeName().equals(nodeName))
			return node;
		if (node.hasChildNodes())
		{
			NodeList nodeList = node.getChildNodes();
			int numChildren = nodeList.getLength();
			for (int i = 0; i < numChildren; i++)
			{
				Node resultNode = findNode(nodeList.item(i),nodeName);
				if (resultNode != null)
					return resultNode;
			}
		 	return null;
		}
		return null;
	}
	/**
	 * 
	 * @param dateTime in SAS datetime format;
	 */
	public static String formatSasDate(double dateTime)
	{
        // Formats using the JVM's default time zone.
        long datetime = SASDateTimeFormat.SASDateTimeToJavaDate(dateTime);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(new Date(datetime));
	}

	/**
	 * Retrieves an attribute value from a named node map.
	 * @param nodemap Node map that contains the desired attribute.
	 * @param name Name of the desired attribute.
	 * @return Value of the desired attribute. Null is returned if the attribute was not found.
	 */
	public static String getAttribute(NamedNodeMap nodemap, String name)
	{
		if ( nodemap == null ) return null;
		Node node = nodemap.getNamedItem(name);
		return (node == null) ? null : node.getNodeValue();
	}

	/**
	 * Return a font object based on a string description
	 * of the form "family,style,size".
	 */
	public static Font getFont(String inString)
	{
		// At least three comma-separated tokens are required; fewer throw NoSuchElementException,
		// and extra tokens are ignored. For example, "Serif,bold,14" gives bold 14-point Serif. A
		// style other than ITALIC or BOLD gives PLAIN.
		StringTokenizer tokens = new StringTokenizer(inString, ",");
		String families = tokens.nextToken();
		String styleInfo = tokens.nextToken().toUpperCase();
		String sizeString = tokens.nextToken();
                int sizeInt=12;
		int style = Font.PLAIN;
		if(styleInfo != null)
		{
			if(styleInfo.equals("ITALIC"))
			{
				style = Font.ITALIC;
			}
			else
				if(styleInfo.equals("BOLD"))
				{
					style = Font.BOLD;
				}
		}

                try
                               {
                               // A non-numeric size keeps the default of 12.
                               sizeInt=Integer.parseInt(sizeString);
                               }catch(Exception e){}

		if(families == null)
			families="MonoSpaced";

		Font newFont = new Font(families,style,sizeInt);
		return newFont;
	}
	
	/**
	 * Create a xxx/> element with the map elements as its attributes.
	 * 
	 * @param attr
	 */
    public static String MapToXML(Map attr) 
    {
    	return MapToXML(attr, "Properties");
    } 
    /**
     * Create a xxx/> element with the map elements as its attributes.
     * 
     * @param attr
     */
    public static String MapToXML(Map attr, String elementName) 
    {
        // For example, {a=true} gives <Properties a="Y" />. Attribute order follows the map's
        // iteration order.
        StringBuffer buffer = new StringBuffer("<");     
        buffer.append(elementName).append(" ");
         
    	// Generate the node attributes.
        Iterator itr = attr.keySet().iterator();
        ArrayList elements = new ArrayList();
        while (itr.hasNext()) 
        {
			// Keys must be Strings. A null value throws NullPointerException at toString.
			String key = (String) itr.next();
			Object value = attr.get(key);
			
			// Collect the node elements for the element body
			if ( (value instanceof Object[]) ||
				 (value instanceof Node) )
			{
				elements.add(value);
				continue;
			}
			
			//Convert the boolean values to Y or N
			if ( value instanceof Boolean)
			{
				buffer.append(key).append("=\"").append(((Boolean)value).booleanValue() ? "Y" : "N").append("\" ");
			}
			else // All other data types: normalize.
			{
				buffer.append(key).append("=\"").append(XML.normalize(value.toString())).append("\" ");
			}
		} 
        // With nothing collected the element self-closes; otherwise it gets an explicit end tag.
        if ( elements.size() > 0 )
        {
	        buffer.append(">");
        
	        for ( int idx = 0; idx < elements.size(); idx++ )
	        {
	        	Object node = elements.get(idx);
	        	if ( node instanceof Node)
	        	{
	        		buffer.append(Utility.print((Node)node));
	        	}
	        }

	        buffer.append("</").append(elementName).append(">");
        }
        else buffer.append("/>");
        
        return buffer.toString();
    }
    
	/**
	 * Returns a sorted list of attributes.
	 */
	private static Attr[] sortAttributes(NamedNodeMap attrs) {

		// A null map gives an empty array. A selection sort by name (String.compareTo, so
		// uppercase sorts before lowercase) makes the printed attribute order independent of the
		// DOM's order.
		int len = (attrs != null) ? attrs.getLength() : 0;
		Attr array[] = new Attr[len];
		for (int i = 0; i < len; i++) {
			array[i] = (Attr) attrs.item(i);
		}
		for (int i = 0; i < len - 1; i++) {
			String name = array[i].getNodeName();
			int index = i;
			for (int j = i + 1; j < len; j++) {
				String curName = array[j].getNodeName();
				if (curName.compareTo(name) < 0) {
					name = curName;
					index = j;
				}
			}
			if (index != i) {
				Attr temp = array[i];
				array[i] = array[index];
				array[index] = temp;
			}
		}
		return array;
	}
    
	public static String normalize(String s) {
	      StringBuffer str = new StringBuffer();
	
	      // Null input yields an empty string.
	      int len = (s != null) ? s.length() : 0;
	      for (int i = 0; i < len; i++) {
	         char ch = s.charAt(i);
	         switch (ch) {
	            case '<': {
	               str.append("&lt;");
	               break;
	            }
	            case '>': {
	               str.append("&gt;");
	               break;
	            }
	            case '&': {
	               str.append("&amp;");
	               break;
	            }
	            case '"': {
	               str.append("&quot;");
	               break;
	            }
	            case '\'': {
	               str.append("&apos;");
	               break;
	            }
	            default:{
	            	str.append(ch);
	            }
	         }
	      }
	
	      return str.toString();

	}
	
	/**
	 * This method reads the node hierarchy and builds the XML
	 * @param node
	 */
	public static String print(Node node)
	{
		StringBuffer str = new StringBuffer("");
		Utility.print(node,str);
		return str.toString();
	}
    /**
     * Append the node hierachy to the given prefix.
     * 
     * @param node
     * @param str
     */
    public static String print(Node node, String str)
    {
    	StringBuffer buffer = new StringBuffer(str);
    	Utility.print(node,buffer);
    	return buffer.toString();
    }
	/**
	 * This method reads the node hierarchy and builds the XML
	 */
	private static void print(Node node, StringBuffer str) {

     // Only document, element, entity reference, CDATA, text and processing-instruction nodes
     // produce output; other node types are dropped. An element is never self-closed, so an empty
     // one prints as <a></a>.
     if (node == null) {
         return;
     }


     short type = node.getNodeType();
     switch (type) {
         case Node.DOCUMENT_NODE: {
		        str.append("<?xml version=\"1.0\" encoding=\"").append(defaultEncoding).append("\"?>");
			  NodeList children = node.getChildNodes();
			  for (int iChild = 0; iChild < children.getLength(); iChild++) {
			     Utility.print(children.item(iChild), str);
			  }
			  break;
         }

         case Node.ELEMENT_NODE: {
            str.append("<").append(node.getNodeName());
            
            Attr attrs[] = sortAttributes(node.getAttributes());
            for (int i = 0; i < attrs.length; i++) {
               Attr attr = attrs[i];
               str.append(" ").append(attr.getNodeName());
               // Replace invalid codes
               str.append("=\"").append(XML.normalize(attr.getNodeValue())).append("\"");
            }
            str.append(">");
            NodeList children = node.getChildNodes();
            if (children != null) {
               int len = children.getLength();
               for (int i = 0; i < len; i++) {
            	   Utility.print(children.item(i), str);
               }
            }
            break;
         }

         case Node.ENTITY_REFERENCE_NODE: {
            str.append("&").append(node.getNodeName()).append(";");
            break;
         }

         case Node.CDATA_SECTION_NODE: {
            // CDATA content is written unescaped.
            str.append("<![CDATA[").append(node.getNodeValue()).append("]]>");
            break;
         }

         case Node.TEXT_NODE: {
            str.append(normalize(node.getNodeValue()));
            break;
         }

         case Node.PROCESSING_INSTRUCTION_NODE: {
            str.append("<?").append(node.getNodeName());
            String data = node.getNodeValue();
            if (data != null && data.length() > 0) {
               str.append(" ").append(data);
            }
            str.append("?>");
            break;
         }
     }

     if (type == Node.ELEMENT_NODE) {
        str.append("</").append(node.getNodeName()).append(">");
     }
	
	} // print(Node)
	
	public static String xmlToStr(Document xmlDoc){
		try {  
	         TransformerFactory transFactory = TransformerFactory.newInstance();  
	         Transformer transFormer = transFactory.newTransformer();  
	         // No indentation is added. Any error prints a stack trace and returns an empty
	         // string.
	         transFormer.setOutputProperty(OutputKeys.METHOD, "xml");  
	         transFormer.setOutputProperty(OutputKeys.INDENT, "no");  
	         transFormer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");  
	         StringWriter sw = new StringWriter();  
	         DOMSource domSource = new DOMSource(xmlDoc);  
	         StreamResult xmlResult = new StreamResult(sw);  
	         transFormer.transform(domSource, xmlResult);  
	         String xmlString = sw.toString();  
	         return xmlString;  
	     } catch (Exception e) {  
	    	 e.printStackTrace();  
	         return "";  
	     }  

	}
	
	public static String xmlToStrWithFormat(Document xmlDoc) {  
		// Delegates unchanged, so the output matches xmlToStr.
		return xmlToStr(xmlDoc);
	}

	/**
     * Doubles every occurrence of the string delimiter within this String.
     * @param s Input String.
     * @param x Delimiter character.
     * @return Resulting string.
     */
	public static String cleanStringConstantForSAS(String s, char x) {

        if (s == null) {
            return null;
        }
        StringBuffer out = new StringBuffer();
        int len = s.length();

        for (int i = 0; i < len; i++) {
            char ch = s.charAt(i);

			// For example, with x = '\'', "O'Brien" becomes "O''Brien", the doubled-quote form a
			// quoted SAS string uses.
			if(	ch==x )
				out.append(x);
			out.append(ch);
        }

        return out.toString();
	}
	
	/**
	 * Retrieve user user name and password.
	 * 
	 * @param identities
	 * @return SimpleUserIdentity
	 */
	public static SimpleUserIdentity getUserInfo(List identities)
	{
		SimpleUserIdentity user = null;
		// Returns the first identity whose isPrimary is true, or null if there is none. Every
		// element must be a SimpleUserIdentity.
		Iterator iterator = identities.iterator();
	
		while (iterator.hasNext()) {
			SimpleUserIdentity tempUser = (SimpleUserIdentity) iterator.next();
			if (tempUser.isPrimary()) {
				user = tempUser;
				break;
			}
		}
		return user;
	}
	/**
	 * Build a WebDAV libname statement for the folder.
	 * The user and password are either stored in the generated SAS code
	 * or referenced through macro variables.
	 * @return String
	 */
	public static String getWebdavLibStatement(MMFolderInterface mmFolder, String libName, boolean nosourceFlag, boolean storeCredentialsFlag)
	{       
       	SimpleUserIdentity user = null;
        String password = null;
        String user2 = null;
    	StringBuffer libStatement = new StringBuffer();

		try
	        {
		
		// With no primary identity, user is null and the next line throws NullPointerException,
		// which is not caught here.
		user = Utility.getUserInfo(mmFolder.getRepository().getUserContext().getIdentities());
		user2 = (String) user.getPrincipal();
		password = (String) user.getCredential();
        // Single quotes are doubled because the path goes inside a single-quoted SAS string.
        String path = Utility.cleanStringConstantForSAS(mmFolder.getEntityURL(),'\'');
		
		// options nosource keeps the generated statement, which may hold the password, out of the
		// SAS log. Source is switched back on at the end.
		if (nosourceFlag)
		{
            libStatement.append("options nosource;\n");
		}		    
		libStatement.append("libname ").append(libName).append(" base '").append(path);   
		// Either the real principal and credential are written into the code, or references to
		// _MM_User and _MM_Password, which must be defined earlier, for example by
		// getUserPassMacro.
		if (storeCredentialsFlag) { 
			libStatement.append("' WEBDAV user=\"").append(user2).append("\" pass=\"").append(password).append("\" $mixed_case=yes;\n");
		}
		else {
			libStatement.append("' WEBDAV user=\"").append("&_MM_User").append("\"  pass=\"").append("&_MM_Password").append("\" $mixed_case=yes;\n");
		}
		
		if (nosourceFlag)
		{
			libStatement.append("options source;\n");
		}		
			
	        } catch (RemoteException re)
	        {
	            throw new IllegalStateException(re);
	        } catch (ServiceException se)
	        {
	            throw new IllegalStateException(se);
	        }
	
	        return libStatement.toString();
	}

	/**
	 * Build a filename statement using the sasxbamw access method.
	 * @return String
	 */
	public static String getWebdavFileStatement(MMFolderInterface mmFolder, String fileRef, String fileName, boolean nosourceFlag, boolean storeCredentialsFlag)
	{
		
		// Shares getFileStatement with getUrlFileStatement; only the access method differs.
		return getFileStatement(mmFolder, fileRef, fileName, "sasxbamw", nosourceFlag, storeCredentialsFlag);
	}


	/**
	 * Build a filename statement using the url access method.
	 * @return String
	 */
	public static String getUrlFileStatement(MMFolderInterface mmFolder, String fileRef, String fileName, boolean nosourceFlag, boolean storeCredentialsFlag)
	{
		
		return getFileStatement(mmFolder, fileRef, fileName, "url", nosourceFlag, storeCredentialsFlag);
	}

	/**
	 *  Used to parse the pathName to get just the member name
	 *  
	 */
	public static String getDatasetMemberName(String from)
	{
    	
    	// Returns the text before the first dot, so "scores.sas7bdat" gives "scores". Null and ""
    	// come back unchanged.
    	if (from == null || from.length() <=0) return from;
    	    	
    	if (from.indexOf('.') != -1)
    	{
    		return from.substring(0,from.indexOf('.'));
    	}
    	else
    	{
    		return from;
    	}
	} 

	/**
	 * Get the '/'-separated path segments from startIdx through endIdx, joined by '/'.
	 * @param path
	 * @param startIdx
	 * @param endIdx
	 */
	public static String getSegment(String path, int startIdx, int endIdx)
	{
		if ( path == null ) return null;
		// For example, "a/b/c/d" with 1 and 2 gives "b/c", and "/a/b" splits into "", "a" and "b".
		// A path with no '/' is returned whole whatever the indices. An endIdx at or past the
		// segment count throws ArrayIndexOutOfBoundsException.
		if ( startIdx < 0 || endIdx < 0 ) throw new IllegalArgumentException("The segment index was less then 0.");
		if ( endIdx < startIdx) return "";
		
		StringBuffer sb = new StringBuffer();
		String[] segments = path.split("/");
		
		if ( segments.length == 1 ) return path;
		
		for ( int idx = 0; idx <=endIdx; idx++ )
		{
			if ( idx < startIdx ) continue;
			sb.append(segments[idx]);
			if ( idx < endIdx ) sb.append("/");
			
		}
		return sb.toString();
	}
	private static String getFileStatement(MMFolderInterface mmFolder, String fileRef, String fileName, String access, boolean nosourceFlag, boolean storeCredentialsFlag)
	{
		SimpleUserIdentity user = null;
		String password = null;
		String user2 = null;
		StringBuffer libStatement = new StringBuffer();
	
		try
		{
		
		// A url file reference is only built when the item exists
		if (access.equalsIgnoreCase("url"))
		{
			// For url access a missing item yields an empty string, so no filename statement is
			// produced.
			if (mmFolder.getItem(fileName) == null)
			{
				return "";
			}
		}
		user = Utility.getUserInfo(mmFolder.getRepository().getUserContext().getIdentities());

		user2 = (String) user.getPrincipal();
	
		password = (String) user.getCredential();
		String path = Utility.cleanStringConstantForSAS(mmFolder.getEntityURL(),'\'');
	
		if (nosourceFlag)
		{
			libStatement.append("options nosource;\n");
		}		    
		// For example, fileRef "f", access "url" and path P give filename f url 'P/name' followed
		// by the credentials.
		libStatement.append("filename ").append(fileRef).append(" ").append(access).append(" '").append(path+"/"+Utility.cleanStringConstantForSAS(fileName,'\''));   
		if (storeCredentialsFlag) { 
			libStatement.append("' user=\"").append(user2).append("\" pass=\"").append(password).append("\";\n");
		}
		else {
			libStatement.append("' user=\"").append("&_MM_User").append("\"  pass=\"").append("&_MM_Password").append("\";\n");
		}
		
		if (nosourceFlag)
		{
			libStatement.append("options source;\n");
		}		
		
		} catch (RemoteException re)
		{
			throw new IllegalStateException(re);
		} catch (ServiceException se)
		{
			throw new IllegalStateException(se);
		}
	
		return libStatement.toString();
	}

	/**
     * Get the user name and passord macro variables using an user identity for the given user.
     *  
     * @param user
     * @param maskedPassword True to mask the password
     * @return String
     */
     public static String getUserPassMacro(SimpleUserIdentity user, boolean maskedPassword)
     {
        String userString = null;
        String passString = null;
        StringBuffer code = new StringBuffer();

        // user must not be null.
        userString =(String)user.getPrincipal();
        
        passString =(String) user.getCredential();

		// nosource and source around the %let statements keep the values out of the log. When
		// masked, XXXXXXXX replaces the password.
		code.append("\noptions nosource;\n%let _MM_User =").append(userString)
			.append(";\n%let _MM_Password=");
        	
        
        if (maskedPassword)
        {
		    code.append("XXXXXXXX;\n");
        }
        else
        {
		    code.append(passString).append(";\n");
		}

        code.append("options source;\n");
        
        return code.toString();
    }

    /**
     * The text between the first start marker and the end marker after it, or null when the text
     * holds no such pair.
     */
    public static String getStringValue(String text, String start, String end)
    {
        if (text == null) return null;
        int from = text.indexOf(start);
        if (from < 0) return null;
        from += start.length();
        int to = text.indexOf(end, from);
        return to < 0 ? null : text.substring(from, to);
    }

    /** The last segment of a URL or path, without a trailing "/". */
    public static String getUrlLastToken(String url)
    {
        String u = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        return u.substring(u.lastIndexOf('/') + 1);
    }

    /** The name of this machine. */
    public static String getHostName()
    {
        try { return java.net.InetAddress.getLocalHost().getHostName(); } catch (java.net.UnknownHostException e) { throw new IllegalStateException(e); }
    }

    /** A client file's path as the repository records it: the host name, a colon, then the path. */
    public static String getFormatedHostnamePlusPath(String hostName, String path)
    {
        return hostName + ":" + path;
    }

    /** The date that SAS dates count from (1 January 1960); a date field that holds it is unset. */
    public static Date getStandardBaseTime()
    {
        return new Date(SASDateTimeFormat.SASDateTimeToJavaDate(0));
    }

	/**
	 * Writes the bytes to the file, replacing what it held.
	 */
	public static void writeBytesToFile(byte[] bytes, java.io.File file) {
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
			out.write(bytes);
		} catch (java.io.IOException e) {
			throw new IllegalStateException("Cannot write " + file, e);
		}
	}

	/**
	 * Reads a score code's Score.xml and gives the names of its input variables
	 * (Score/Input/Variable/Name, in the order they stand), joined by the separator.
	 */
	public static String parseXml(java.io.InputStream scoreXml, String separator) throws Exception
	{
		javax.xml.parsers.DocumentBuilderFactory dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document doc = dbf.newDocumentBuilder().parse(scoreXml);
		StringBuilder sb = new StringBuilder();
		NodeList inputs = doc.getDocumentElement().getElementsByTagName("Input");
		for (int i = 0; i < inputs.getLength(); i++) {
			NodeList vars = ((org.w3c.dom.Element) inputs.item(i)).getElementsByTagName("Variable");
			for (int j = 0; j < vars.getLength(); j++) {
				Node name = findNode(vars.item(j), "Name");
				if (name == null) continue;
				if (sb.length() > 0) sb.append(separator);
				sb.append(name.getTextContent().trim());
			}
		}
		return sb.toString();
	}

	/**
	 * The model's role in its project: champion when the publishable model map says so (IsChampion), challenger
	 * when its UUID is among the project's challenger models, plain otherwise.
	 */
	public static com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.Role getModelRole(
			com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface model, Map<String, Object> map)
			throws RemoteException, ServiceException
	{
		if (Boolean.TRUE.equals(map.get("IsChampion"))) {
			return com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.Role.CHAMPION;
		}
		List challengers = model.findParentProject().getChallengerModels();
		return challengers != null && challengers.contains(model.getGUID())
				? com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.Role.CHALLENGER
				: com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.Role.PLAIN;
	}
}
