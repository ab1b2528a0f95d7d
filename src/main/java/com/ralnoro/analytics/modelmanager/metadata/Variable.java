package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.services.information.metadata.ColumnInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Provides a lightweight containment object to represent variable attributes from a SAS formatted definition object. <br>
 */
public class Variable implements Serializable
{
    /**
     * Keep this value fixed so that serialized Variables can still be read while the field layout
     * stays the same.
     */
    private static final long serialVersionUID = 4049355314216448056L;
    /**
     * Separator placed between the fields in getVarDavString output, as in "N|$INTERVAL|$8|$Age".
     */
    private static final String TOKEN = "|$";
    private static final String NAME_TAG = "NAME";
    private static final String TYPE_TAG = "TYPE";
    private static final String LENGTH_TAG = "LENGTH";
    private static final String LEVEL_TAG = "LEVEL";
    private static final String LABEL_TAG = "LABEL";
    private static final String FORMAT_TAG = "FORMAT";
    public static final String VARIABLE_TAG = "VARIABLE";
    public static final String ROLE_TAG = "ROLE";

    // Instance variables
    private String name = "";
    /**
     * Fields start as "" so that an unset value is written as a Missing="" element by
     * generateVarXMLElement and not as the text "null".
     */
    private String measurement = "";
    private String length = "";
    private String desc = "";
    private String type = "";
    private String format = "";
    private String role = "";
    private String value = "";

    /**
     * Creates an empty variable.
     */
    public Variable()
    {
    }

    /**
     * Creates a Variable based on the metadata in a <code>ColumnInterface</code>. Only name, description, type and length are taken from the column; all other values stay "".
     * 
     * @param aCol the metadata to use
     * @throws RemoteException  - thrown if remote system has a problem
     * @throws ServiceException - thrown if an error occurs on the server
     */
    public Variable(ColumnInterface aCol) throws RemoteException, ServiceException
    {
        ColumnAttributes ca;
        String aDesc;

        ca = aCol.getColumnAttributes();

        this.name = aCol.getName();
        // The integer column length becomes decimal text: 8 becomes "8".
        this.length = Integer.toString(ca.getSasColumnLength());
        this.type = ca.getSasColumnType();

        // A null description keeps the default "", so getDescription never returns null for a
        // Variable built this way.
        if ((aDesc = aCol.getDescription()) != null)
        {
            this.desc = aDesc;
        }
    }

    /**
     * Constructs a variable
     * 
     * @param name the name of the variable being constructed
     * @param type the type of the variable being constructed
     * @param lev the level of the variable being constructed
     * @param length the length of the variable being constructed
     * @param desc the description of the variable being constructed
     */
    public Variable(String name, String type, String lev, String length, String desc)
    {
        // Values are stored as given, nulls included. Format and role stay "".
        this.name = name;
        this.measurement = lev;
        this.length = length;
        this.type = type;
        this.desc = desc;
    }

    /**
     * Get the length of the variable
     * 
     * @return the length
     */
    public String getLength()
    {
        return length;
    }

    /**
     * Sets the length of the variable
     * 
     * @param length the value to set
     */
    public void setLength(String length)
    {
        this.length = length;
    }

    /**
     * Gets the measurement level of the variable
     * 
     * @return the measurement level
     */
    public String getMeasurement()
    {
        return measurement;
    }

    /**
     * Sets the measurement for this variable
     * 
     * @param measurement the value to set
     */
    public void setMeasurement(String measurement)
    {
        this.measurement = measurement;
    }

    /**
     * Get the name of the variable
     * 
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * Sets the name of the variable
     * 
     * @param name the value to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Get the description of the variable
     * 
     * @return the description
     */
    public String getDescription()
    {
        return desc;
    }

    /**
     * Sets the description of the variable
     * 
     * @param desc the value to set
     */
    public void setDescription(String desc)
    {
        this.desc = desc;
    }

    /**
     * Gets the type of the variable
     * 
     * @return the type
     */
    public String getType()
    {
        return type;
    }

    /**
     * Sets the type of the variable
     * 
     * @param type the type
     */
    public void setType(String type)
    {
        this.type = type;
    }

    /**
     * Sets the format of the variable
     * 
     * @param format the format
     */
    public void setFormat(String format)
    {
        this.format = format;
    }

    /**
     * Gets the event or value of the variable (of a target, the event that it models)
     * 
     * @return the value
     */
    public String getValue()
    {
        return value;
    }

    /**
     * Sets the event or value of the variable
     * 
     * @param value the value
     */
    public void setValue(String value)
    {
        this.value = value;
    }

    /**
     * Gets the format of the variable
     * 
     * @return the format type
     */
    public String getFormat()
    {
        return format;
    }

    /**
     * Gets a String representing this Variable.
     * 
     * @return A String representing this Variable
     */
    public String toString()
    {
        return name;
    }

    /**
     * Return this object if its column name matches the one passed in as a parameter. The comparison ignores case.
     * 
     * @param ref the variable name to compare to
     * @return this object if this object's name matches the one passed in
     */
    public Variable getVariable(String ref)
    {
        // Returns null both for a null ref and for a mismatch, so callers test the result for
        // null.
        if ((ref != null) && ref.equalsIgnoreCase(name))
            return this;
        else
            return null;
    }

    /**
     * Tests if two Variable objects are equal.
     * 
     * @param obj the object to test
     * @return true if object is equal to the current object
     */
    public boolean equals(Object obj)
    {
        Variable target = null;

        // instanceof also accepts subclasses of Variable.
        if ((obj == null) || !(obj instanceof Variable))
        {
            return false;
        }

        // Measurement, description and format do not affect equality. The other object's name,
        // type and length must be non-null, because equalsIgnoreCase is called on them.
        target = (Variable) obj;
        // Match name, type and length properties
        if (!target.name.equalsIgnoreCase(this.name) || !target.type.equalsIgnoreCase(this.type) || !target.length.equalsIgnoreCase(this.length))
        {
            return false;
        }
        return true;
    }

    /**
     * Returns a hash code consistent with equals, based on name, type and length ignoring case.
     * 
     * @return the hash code
     */
    public int hashCode()
    {
        int h = 17;
        h = 31 * h + foldHash(name);
        h = 31 * h + foldHash(type);
        h = 31 * h + foldHash(length);
        return h;
    }

    private static int foldHash(String s)
    {
        int h = 0;
        if (s != null)
        {
            for (int i = 0; i < s.length(); i++)
            {
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
            }
        }
        return h;
    }

    private static String escapeXml(String s)
    {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Returns the specified list of Variables as a SAS formatted XMLDefinition object as a String.
     * 
     * @param varList the list of Variables to format
     * @return the formatted string
     */
    public static String generateVarXMLElement(List varList)
    {
        // An empty list produces only the XML declaration and an empty TABLE element. NAME and
        // TYPE are always written as element text, and a null one appears as "null".
        StringBuffer vBuff;
        String aStr;

        vBuff = new StringBuffer();
        vBuff.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n");
        vBuff.append("<TABLE>");

        for (Iterator i = varList.iterator(); i.hasNext();)
        {
            Variable var = (Variable) i.next();
            vBuff.append("  <VARIABLE>\n");

            // NAME
            vBuff.append("    <NAME>");
            vBuff.append(var.getName());
            vBuff.append("</NAME>\n");

            // TYPE
            vBuff.append("    <TYPE>");
            vBuff.append(var.getType());
            vBuff.append("</TYPE>\n");

            // LENGTH
            aStr = var.getLength();
            // An empty or null value becomes a self-closing element with a Missing attribute, for
            // example <LENGTH Missing=""/>, and never an empty text element.
            if ((aStr == null) || (aStr.length() < 1))
            {
                vBuff.append("    <LENGTH");
                vBuff.append(" Missing=\"\"");
                vBuff.append("/>\n");
            }
            else
            {
                vBuff.append("    <LENGTH>");
                vBuff.append(var.getLength());
                vBuff.append("</LENGTH>\n");
            }

            // LABEL
            aStr = var.getDescription();
            if ((aStr == null) || (aStr.length() < 1))
            {
                vBuff.append("    <LABEL");
                vBuff.append(" Missing=\"\"");
                vBuff.append("/>\n");
            }
            else
            {
                vBuff.append("    <LABEL>");
                vBuff.append(escapeXml(aStr));
                vBuff.append("</LABEL>\n");
            }

            // FORMAT
            aStr = var.getFormat();
            if ((aStr == null) || (aStr.length() < 1))
            {
                vBuff.append("    <FORMAT");
                vBuff.append(" Missing=\"\"");
                vBuff.append("/>\n");
            }
            else
            {
                vBuff.append("    <FORMAT>");
                vBuff.append(aStr);
                vBuff.append("</FORMAT>\n");
            }

            // LEVEL
            aStr = var.getMeasurement();
            if ((aStr == null) || (aStr.length() < 1))
            {
                vBuff.append("    <LEVEL");
                vBuff.append(" Missing=\"\"");
                vBuff.append("/>\n");
            }
            else
            {
                vBuff.append("    <LEVEL>");
                vBuff.append(aStr);
                vBuff.append("</LEVEL>\n");
            }

            vBuff.append("  </VARIABLE>\n");
        }
        vBuff.append("</TABLE>\n");

        return vBuff.toString();
    }

    /**
     * Gets the variables from a SAS formatted XMLDefinition object.
     * 
     * @param nl the variable nodes
     * @return A Map of variable names to their attribute strings.
     */
    public static Map getVarInfo(NodeList nl)
    {
        Map varTable = new HashMap();
        int nlLength;
        Element el;
        String name;
        String type;
        String length;
        String level;
        String label;

        // A null list gives an empty map, not null.
        if (nl == null)
        {
            return varTable;
        }

        nlLength = nl.getLength();

        for (int i = 0; i < nlLength; i++)
        {
            // Every node must be an Element, or the cast throws ClassCastException.
            el = (Element) nl.item(i);
            name = getElementText(el, NAME_TAG);
            type = getElementText(el, TYPE_TAG);
            length = getElementText(el, LENGTH_TAG);
            level = getElementText(el, LEVEL_TAG);
            label = getElementText(el, LABEL_TAG);
            // When two nodes share a NAME, the later one overwrites the earlier. A missing tag
            // contributes "". Level comes before length in the stored string.
            varTable.put(name, getVarDavString(type, level, length, label, ""));
        }
        return varTable;
    }

    /**
     * Converts the input parameters to a String representing the specified variable. The format is not included.
     * 
     * @param type the type of the variable being constructed
     * @param lev the level of the variable being constructed
     * @param length the length of the variable being constructed
     * @param desc the description of the variable being constructed
     * @param format the format representing the variable being constructed
     * @return a String representing the variable
     */
    public static String getVarDavString(String type, String lev, String length, String desc, String format)
    {
        // The format argument is ignored. A null part is appended as "null", so (null, "L", "8",
        // "d") gives "null|$L|$8|$d".
        StringBuffer aBuff = new StringBuffer();

        aBuff.append(type);
        aBuff.append(TOKEN);
        aBuff.append(lev);
        aBuff.append(TOKEN);
        aBuff.append(length);
        aBuff.append(TOKEN);
        aBuff.append(desc);
        return aBuff.toString();
    }

    /**
     * Converts a list of columns into a List of Variable objects
     * 
     * @param cols A List of <code>ColumnInterface</code> objects
     * @return a List of Variable objects representing the columns from the input parameter.
     */
    public static List getVariables(List cols)
    {
        List varArray = new ArrayList();

        // A null list gives an empty list, not null.
        if (cols == null)
        {
            return varArray;
        }

        // A remote or service failure ends the loop quietly, and the list holds only the columns
        // converted before it. A non-column element throws ClassCastException, which is not
        // caught.
        try
        {
            for (Iterator i = cols.iterator(); i.hasNext();)
            {
                varArray.add(new Variable((ColumnInterface) i.next()));
            }
        }
        catch (RemoteException e){}
        catch (ServiceException e){}

        return varArray;
    }

    /**
     * Converts a list of variable maps (keys NAME, TYPE, LEVEL, LENGTH, DESC) into a List of Variable objects
     * 
     * @param vars a List of maps, one for each variable
     * @return a List of Variable objects
     */
    public static List<Variable> getVariableList(List<Map<String, String>> vars)
    {
        List<Variable> varArray = new ArrayList<Variable>();
        if (vars == null)
        {
            return varArray;
        }
        for (Map<String, String> var : vars)
        {
            varArray.add(new Variable(var.get("NAME"), var.get("TYPE"), var.get("LEVEL"), var.get("LENGTH"), var.get("DESC")));
        }
        return varArray;
    }

    /**
     * Converts a Variable into a variable map (keys NAME, TYPE, LEVEL, LENGTH, DESC), as getVariableList reads them.
     *
     * @param var the variable
     * @return its map
     */
    public static Map<String, String> transToMap(Variable var)
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("NAME", var.getName());
        map.put("TYPE", var.getType());
        map.put("LEVEL", var.getMeasurement());
        map.put("LENGTH", var.getLength());
        map.put("DESC", var.getDescription());
        return map;
    }

    /**
     * Retrieves the text of the first node with the given name from a parent element.
     * 
     * @param parent The parent Element to search in
     * @param tag The name of the node to search for
     * @return the text of the found node, or "" if there is none
     */
    private static String getElementText(Element parent, String tag)
    {
        NodeList nl = parent.getElementsByTagName(tag);
        Node n;
        String nodeText = "";

        // getElementsByTagName searches all descendants, so the first match may sit at any depth.
        if (nl.item(0) != null)
        {
            n = ((Element) nl.item(0)).getFirstChild();
            if (n != null)
            {
                // If the first child is an element and not text, getNodeValue returns null, and
                // null is what this method returns.
                nodeText = n.getNodeValue();
            }
        }
        // Text of a single character is returned untrimmed, so " " stays " ".
        if ((nodeText != null) && (nodeText.length() > 1))
        {
            nodeText = nodeText.trim();
        }

        return nodeText;
    }

    /**
     * Maps any "special" characters (punctuation and white space matched by the pattern below) in the input string.
     * Each such character is replaced by "_0x00" followed by its hex code and "_".
     * 
     * For example: "Special & characters" gets mapped to: "Special_0x0020__0x0026__0x0020_characters".
     * 
     * @param inVal the string to be mapped
     * @return the mapped string
     */
    public static String mapSpecial(String inVal)
    {
        // Escaped characters are the listed punctuation plus any whitespace. Comma, period,
        // hyphen, underscore and the double quote are not in the set and pass through unchanged.
        final String patternString = "[~`!@#\\$%\\^&\\*\\(\\)\\+\\=\\{\\}\\[\\]\\|\\\\:;\\\\'\\<\\>\\?\\/\\s]";
        String regExp;
        String hexString;
        final String escape = "_0x00";
        Pattern p = Pattern.compile(patternString);
        Matcher m;
        char c;

        if ((inVal != null) & (inVal != ""))
        {
            m = p.matcher(inVal);
            // Each find on the original string pairs with one replaceFirst on the rebuilt string.
            // The inserted "_0x00", hex digits and "_" are all outside the set, so the next
            // replaceFirst hits the next original special character. For example, "a b&" becomes
            // "a_0x0020_b_0x0026_".
            while (m.find())
            {
                c = m.group().charAt(0);
                // toHexString gives lower-case digits, padded here to two, so ' ' becomes "20".
                // antiMapSpecial only accepts lower-case digits.
                hexString = Integer.toHexString((int) c);
                if (hexString.length() < 2)
                {
                    hexString = "0" + hexString;
                }
                regExp = escape + hexString + "_";
                inVal = p.matcher(inVal).replaceFirst(regExp);
            }
        }
        return inVal;
    }

    /**
     * Un-maps any "special" characters in the input string. This is basically the reverse of mapSpecial(String). Converts _0x00--_ sequences (two hex digits) back to the characters they encode.
     * 
     * @param outVal the string to be un-mapped
     * @return the un-mapped string
     * @see #mapSpecial(String)
     */
    public static String antiMapSpecial(String outVal)
    {
        // Matches only exactly two lower-case hex digits between "_0x00" and the closing "_".
        final String patternString = "_0x00[0-9a-f]{2}_";
        Pattern p = Pattern.compile(patternString);
        Matcher m;
        char c;
        String hexString;
        String vEntry = null;
        String vOut = null;

        if ((outVal != null) & (outVal != ""))
        {
            m = p.matcher(outVal);
            while (m.find())
            {
                vEntry = m.group();
                // For "_0x0026_", substring(5, 7) is "26", which parses to 0x26, the character
                // '&'.
                hexString = vEntry.substring("_0x00".length(), vEntry.length() - 1);
                c = (char) Integer.parseInt(hexString, 16);
                // Escaped so that the character is taken literally by replaceFirst
                vOut = "\\" + String.valueOf(c);
                outVal = p.matcher(outVal).replaceFirst(vOut);
            }
        }
        return outVal;
    }

}
