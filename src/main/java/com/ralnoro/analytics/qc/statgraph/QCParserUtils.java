package com.ralnoro.analytics.qc.statgraph;

import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCOverlay;
import com.ralnoro.graphics.applets.statgraph.RB;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.text.Message;

import java.awt.Color;
import java.awt.font.TextAttribute;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 ****************************************************************************
 * Helper functions for parsing an XML DOM.
 ****************************************************************************
 **/
public class QCParserUtils {
	/**
	 * This flag is static, so setDebug affects every caller in the process until resetDebug is
	 * called.
	 */
	private static boolean debug = false;

	public static void setDebug(boolean b) {
		debug = b;
	}

	public static void resetDebug() {
		debug = false;
	}

	/**
	 * @return first child of parent with given tag name, null if not found
	 */
	public static Element getChildWithTagName(String name, Element parent) {
		return getChildWithTagName(name, parent, 1);
	}

	/**
	 * @return the which-th child of parent having the given tag name, null if not found
	 */
	public static Element getChildWithTagName(String name, Element parent, int which) {
		NodeList children = parent.getChildNodes();
		Node child;
		int num = children.getLength();
		int numSeen = 0;
		for (int i = 0; i < num; i++) {
			child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				Element e = (Element) child;
				if (e.getTagName().equalsIgnoreCase(name)) {
					// The which argument is 1-based, so a value of 0 or less never matches and the
					// method returns null. Tag names match case-insensitively, and only direct
					// children are searched.
					if (++numSeen == which) {
						return e;
					}
				}
			}
		}
		if (debug) StatGraph.printDebug("Name=" + name + " not found.  Using default value " + "null" + ".");
		return null;
	}

	/**
	 * @return the string value of the attribute
	 */
	public static String getAttribute(String attr, Element e) {
		return getString(attr, e);
	}

	/**
	 * @return the string value of the attribute
	 */
	public static String getString(String attr, Element e) {
		String str = e.getAttribute(attr);
		// The DOM returns "" for an absent attribute, so an attribute present but empty is treated
		// the same as an absent one.
		if (str == null || str.length() == 0 || str.equals("")) {
			if (debug) StatGraph.printDebug("Attribute=" + attr + " not found.  Using default value " + "\"\"" + ".");
			return "";
		}
		return str;
	}

	/**
	 * @return the string value of the attribute
	 */
	public static String getString(String attr, Element e, String dflt) {
		String str = e.getAttribute(attr);
		if (str == null || str.length() == 0 || str.equals("")) {
			if (debug) StatGraph.printDebug("Attribute=" + attr + " not found.  Using default value " + dflt + ".");
			return dflt;
		}
		return str;
	}

	public static String getElementText(Element e) {
		return getElementText(e, null);
	}

	/**
	 * @param prepend optional initial string that may already exist
	 * @return the text value of the element, prepended by the string
	 * 
	 */
	public static String getElementText(Element e, String prepend) {
		NodeList list = e.getChildNodes();
		StringBuffer buf = (prepend == null) ? new StringBuffer() : new StringBuffer(prepend);
		for (int i = 0; i < list.getLength(); i++) {
			// Only direct text and CDATA children contribute, and their node values are joined
			// without separators.
			Node child = list.item(i);
			if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
				buf.append(child.getNodeValue());
		}
		String out = buf.toString();
		return out;
	}

	public static String[] getCSLString(String attr, Element e) {
		String str = e.getAttribute(attr);
		// An absent attribute yields an empty array here, whereas getCSLInt and getDoubleArray
		// return null.
		if (str == null || str.length() == 0 || str.equals("")) return new String[0];
		String[] list = ParserUtils.parseStringArray(str, ",");
		return list;
	}

	/**
	 * @return the comma-separated double values of the attribute, null if not found
	 */
	public static double[] getDoubleArray(String attr, Element e) {
		String str = e.getAttribute(attr);
		if (str == null || str.length() == 0 || str.equals("")) {
			if (debug) StatGraph.printDebug("Attribute=" + attr + " not found.  Using default value " + "null" + ".");
			return null;
		}
		String[] list = ParserUtils.parseStringArray(str, ",");
		double[] array = new double[list.length];
		for (int i = 0; i < list.length; i++)
			array[i] = Double.parseDouble(list[i]);
		return array;
	}

	public static int[] getCSLInt(String attr, Element e) {
		String str = e.getAttribute(attr);
		if (str == null || str.length() == 0 || str.equals("")) return null;
		String[] list = ParserUtils.parseStringArray(str, ",");
		int[] array = new int[list.length];
		for (int i = 0; i < list.length; i++)
			array[i] = Integer.parseInt(list[i]);
		return array;
	}

	/**
	 * @return the character value of the attribute.
	 */
	public static char getChar(String attr, Element e) {
		String str = e.getAttribute(attr);
		if (str == null || str.length() == 0 || str.equals("")) {
			if (debug) StatGraph.printDebug("Attribute=" + attr + " not found.  Using default value " + "' '" + ".");
			return ' ';
		}
		// Only the first character is used; any remaining characters are ignored.
		char c = str.charAt(0);
		return c;
	}

	public static char getChar(String attr, Element e, char dflt) {
		String str = e.getAttribute(attr);
		if (str == null || str.length() == 0 || str.equals("")) {
			if (debug) StatGraph.printDebug("Attribute=" + attr + " not found.  Using default value " + dflt + ".");
			return dflt;
		}
		char c = str.charAt(0);
		return c;
	}

	/**
	 * @return the double value of the attribute, NaN if not a valid number
	 */
	public static double getDouble(String attr, Element e) {
		String str = e.getAttribute(attr);
		double d = ParserUtils.getDoubleValue(str);
		// The debug message fires on any NaN result, so it cannot tell an absent attribute from an
		// unparseable one.
		if (Double.isNaN(d)) {
			if (debug) StatGraph.printDebug("Attribute=" + attr + " not found.  Using default value " + Double.NaN + ".");
		}
		return d;
	}

	public static double getDouble(String attr, Element e, double dflt) {
		String str = e.getAttribute(attr);
		if (str == null || str.length() == 0 || str.equals("")) {
			if (debug) StatGraph.printDebug("Attribute=" + attr + " not found.  Using default value " + dflt + ".");
			return dflt;
		}
		double d = ParserUtils.getDoubleValue(str);
		return d;
	}

	/**
	 * @return the opacity value of the attribute, 1.0 if outside the range 0 to 1
	 */
	public static float getOpacity(String attr, Element e) {
		String str = e.getAttribute(attr);
		double d = ParserUtils.getDoubleValue(str);
		// A NaN value fails both comparisons, so it is tested separately.
		if (Double.isNaN(d) || d < 0 || d > 1) {
			d = 1.0;
		}
		return (float) d;
	}

	public static float getOpacity(String attr, Element e, float dflt) {
		String str = e.getAttribute(attr);
		if (str == null || str.length() == 0 || str.equals("")) {
			if (debug) StatGraph.printDebug("Attribute = \"" + attr + "\" not found.  Using default value " + dflt + ".");
			return dflt;
		}
		double d = ParserUtils.getDoubleValue(str);
		if (Double.isNaN(d) || d < 0 || d > 1) {
			d = dflt;
		}
		return (float) d;
	}

	/**
	 * @return the integer value of the attribute
	 */
	public static int getInteger(String attr, Element e) {
		String str = e.getAttribute(attr);
		int i = ParserUtils.getIntValue(str);
		return i;
	}

	public static int getInteger(String attr, Element e, int dflt) {
		String str = e.getAttribute(attr);
		if (str == null || str.length() == 0 || str.equals("")) {
			if (debug) StatGraph.printDebug("Attribute=" + attr + " not found.  Using default value " + dflt + ".");
			return dflt;
		}
		int i = ParserUtils.getIntValue(str);
		return i;
	}

	public static boolean getBoolean(String attr, Element e) {
		return getBoolean(attr, e, false);
	}

	/**
	 * @return the boolean value of the attribute
	 */
	public static boolean getBoolean(String attr, Element e, boolean dflt) {
		String str = e.getAttribute(attr);
		if (str == null || str.length() == 0 || str.equals("")) {
			if (debug) StatGraph.printDebug("Attribute=" + attr + " not found.  Using default value " + dflt + ".");
			return dflt;
		}
		// Word forms are matched case-insensitively before any numeric parse, so "Yes" and "OFF"
		// never reach getIntValue.
		if (str.equalsIgnoreCase("true") || str.equalsIgnoreCase("yes") || str.equalsIgnoreCase("on"))
			return true;
		else if (str.equalsIgnoreCase("false") || str.equalsIgnoreCase("no") || str.equalsIgnoreCase("off"))
			return false;
		int i = ParserUtils.getIntValue(str);
		// Any other nonzero number is true, so "2" gives true and "0" gives false.
		if (i == -1) // not a number either
			return false;
		return (i == 0) ? false : true;
	}

	/**
	 * @param whereVar the stringvectorvariable for the CHART-level freqby or color variable
	 * @param mpc max values per page
	 * @param page the page to build the where expression for
	 * @return the value for the where option
	 */
	private static String buildWhereExpression(StringVectorVariable whereVar, String rb_key, int mpc, int page, StatGraph graph) {

		// Pages are 0-based, and each page covers at most mpc unique values. For example, n = 25
		// and mpc = 10 give 3 pages, and page 2 covers indexes 20 to 24. A null return means every
		// value fits on one page, so no filter is needed.
		int n = whereVar.getUniqueValueCount();
		if (mpc >= n) return null; // all values can fit on one page, no need for where expression

		int maxPages = (int) Math.ceil((double) n / (double) mpc);
		// A page past the end is reported with 1-based page numbers and then clamped to the last
		// page rather than rejected.
		if (page >= maxPages) {
			Message msg = new Message(RB.getStringResource(rb_key, "page2.fmt.txt"));
			StatGraph.printWarning(msg.toString(Integer.toString(page + 1), Integer.toString(maxPages)));
			page = maxPages - 1;
		}
		// This sets graph.pageNo as a side effect, so the graph records the page actually used
		// after any clamping.
		graph.pageNo = page;
		StringBuffer where = new StringBuffer();
		int s = mpc * page;
		int e = Math.min(s + mpc, n);
		String v = "";
		for (int i = s; i < e; i++) {
			try {
				v = whereVar.uniqueValue.getValue(i);
			} catch (MissingValueException mve) {
				// Missing values are left out of the expression, so a page whose values are all
				// missing yields an empty string, not null.
				continue; // skip missing values altogether
			}
			if (where.length() > 0) // if already have at least one name=value, add an OR separator
				where = where.append(" OR ");
			where = where.append(whereVar.getColumnName() + " = " + "\"" + v + "\"");
		}
		return where.toString();
	}

	/**
	 * @return the attributed text stored as prepended text and <LabelEntry> marked text in
	 *         the node subtree spanned by e
	 * @param e the element on which to recursively descend
	 * @param v a Vector object to be populated with instances of
	 *          com.ralnoro.analytics.qc.statgraph.QCStylizedTextElement
	 *          that capture the text visual stylizations, if it exists
	 */
	protected static String getAttributedText( Element e, Vector v )
	{
		  return getAttributedText( e, v, null );
	}

	/**
	 * @return the attributed text stored as prepended text and <LabelEntry> marked text in
	 *         the node subtree spanned by e
	 * @param e the element on which to recursively descend
	 * @param v a Vector object to be populated with instances of
	 *          com.ralnoro.analytics.qc.statgraph.QCStylizedTextElement
	 *          that capture the text visual stylization, if it exists
	 * @param prepend optional, initial string that may already exist
	 */
	protected static String getAttributedText( Element e, Vector<QCStylizedTextElement> v, String prepend )
	{
		/*
		<LabelEntries>
		<LabelEntry glyph="umlaut">Pro</LabelEntry>
		<LabelEntry>ducer was a </LabelEntry>
		<LabelEntry glyph="">big network </LabelEntry>
		<LabelEntry glyph="" attr="style:italic;">co</LabelEntry>
		<LabelEntry attr="style:italic;">mp</LabelEntry>
		<LabelEntry>any </LabelEntry>
		<LabelEntry attr="style:italic;variation:small-caps;">USING</LabelEntry>
		<LabelEntry attr="style:italic;"> CAPS </LabelEntry>
		</LabelEntries>
     */
		NodeList nodes = e.getElementsByTagName( "LabelEntry" );
		// getElementsByTagName searches all descendants in document order, not only direct
		// children, so nested LabelEntry elements are included.
		int n = (nodes == null) ? 0 : nodes.getLength();

		boolean append;
		String out;
		int j;
		if (prepend == null) // no prepend string provided
		{
			append = false;
			out    = "";
			j      = 0;
		}
		else
		{
			append = true;
			out    = prepend;
			// Style ranges are offsets into the returned string, so with a prepend they start
			// after it. For example, prepend "Ab" followed by entries "Pro" and "ducer" gives the
			// ranges [2,5) and [5,10).
			j      = prepend.length();
		}
		// Whatever the caller had in v is discarded, so v holds only the ranges for this call.
		v.clear(); // Let's flush this vector

		if (n > 0) // Check for <LabelEntry> instances and the stylizations they may contain
		{
			for (int i = 0; i < n; i++) // Traverse all descendant nodes that are of type <LabelEntry>
			{
				Element child = (Element) nodes.item(i);
				String  s     = ParserUtils.getElementText( child );
				int     k     = s.length();

				//
				// Take care of concatenating LabelEntry values
				//
				out = append ? (out + s) : s;
				append = true;

				//
				// Record stylizations spanning this entry's text:
				// (1) a character replacement for the glyph attribute, and/or
				// (2) a font attribute for the attr attribute
				//
				String glyph = QCParserUtils.getString( "glyph", child );
				if (  glyph != null && glyph.length() != 0 && !glyph.equals("") )
				{
					// Each range spans from j inclusive to j+k exclusive and covers exactly this
					// entry's untrimmed text.
					v.add( new QCStylizedTextElement( j, j+k, TextAttribute.CHAR_REPLACEMENT, glyph ) );
				}

				String font = QCParserUtils.getString( "attr", child );
				if (font != null && font.length() != 0 && !font.equals("") )
				{
					v.add( new QCStylizedTextElement( j, j+k, TextAttribute.FONT, font ) );
				}

				j = out.length(); // Update current cumulative end-of-Object index for new string in process
			} // end for
		}
		else // There are no <LabelEntry> child nodes, so all text of the node e is aggregated without attribution marks
		{
			// Only this fallback trims the text; LabelEntry text is kept as written, including its
			// spaces.
			out = append ? (out + ParserUtils.getElementText( e ).trim()) : ParserUtils.getElementText( e ).trim();
		}

		return out;
	}



	/**
	 * @return QCResponseContext constant from the enumeration of values for the context, or
	 *         QCResponseContext.DEADBEEF if there is no context
	 * @param e the element in which to convert the attribute context to a QCResponseContext  */
	protected static QCOverlay.QCResponseContext getResponseContext( Element e ) {
		QCOverlay.QCResponseContext context;

		Element _internal = ParserUtils.getChildWithTagName( "_internal", e );
		if ( _internal == null ) {
			// An absent _internal child yields DEADBEEF, while a present one with an unrecognized
			// context falls back to Y.
			context = QCOverlay.QCResponseContext.DEADBEEF;
		} else {
			int i = QCParserUtils.getInteger( "context", _internal );
			context = QCOverlay.QCResponseContext.fromInteger( i, QCOverlay.QCResponseContext.Y );
		}
		return context;

	}

  /**
   * @return whether Color similar to this Color object within a small color difference, currently hardcoded.
   *  Only monochrome Color objects are considered; any other pair is reported as not similar.    */
  public static boolean similarTo( Color first, Color second )
  {
    double threshold = 20.0;
    double distance = 0.0;
    boolean rc = false; // assume not similar

    // Get RGB components of both colors
    double ar = first.getRed();
    double br = second.getRed();
    double ag = first.getGreen();
    double bg = second.getGreen();
    double ab = first.getBlue();
    double bb = second.getBlue();

    // Only gray pairs are compared; any other pair is never reported as similar. Alpha is not
    // considered.
    if ( ar == ag && ag == ab && br == bg && bg == bb ) { // Monochrome so that Euclidean distance formula is appropriate
      // For grays differing by d in each channel the distance is d times the square root of 3. A
      // difference of 11 gives 19.05, which counts as similar, while 12 gives 20.78, which does
      // not.
      distance = (ar - br) * (ar - br) + (ag - bg) * (ag - bg) + (ab - bb) * (ab - bb);
      distance = Math.sqrt(distance);
      rc = (distance < threshold) ? true : false;
    }
    return rc;
  }
}
