package com.ralnoro.analytics.qc.statgraph;

import java.awt.font.TextAttribute;
import java.util.regex.Pattern;

/**
 * A styled run of text: its start and end index in the text content, the text
 * attribute to apply and the text value. Also holds the symbol constants and the
 * helpers that turn encoded symbols into Unicode text.
 *
 */
public class QCStylizedTextElement
{
	/**
	 * index[0] holds the start index and index[1] the end index, both set by the constructor. The
	 * array is public, so callers may change it after construction.
	 */
	public int[] index = new int[2];
	public TextAttribute attr;
	public String value;

	//stat symbols:
	public static final String U_BAR = "\u0305";
	public static final String U_BAR2 = "\u033f";
	public static final String U_BARX = "\u00af";
	public static final String U_TILDE = "\u0303";
	public static final String U_TILDE2 = "\u2248";
	public static final String U_TILDEBAR = "\u2242";
	public static final String U_ALPHA = "\u03b1";
	public static final String U_BETA = "\u03b2";
	public static final String U_DELTA = "\u03b4";
	public static final String U_MU = "\u03bc";
	public static final String U_SIGMA = "\u03c3";
	public static final String U_SUB0 = "\u2080";
	public static final String U_PRIME = "\u2032";
	public static final String U_PRIME2 = "\u2033";
	public static final String U_PRIME3 = "\u2034";
	public static final String U_BARPRIME = "\u0305\u2032";
	public static final String U_BARSUB0 = "\u0305\u2080";
	public static final String U_BARPRIMESUB0 = "\u0305\u2080\u0301";
	/**
	 * Plain ASCII '<' is used, so decoding X_LT, AMP_LT or ESC_LT puts a literal '<' into the
	 * text.
	 */
	public static final String U_LT = "<";
	public static final String U_LE = "\u2264";
	public static final String U_GT = ">";
	public static final String U_GE = "\u2265";
	public static final String U_NE = "\u2260";
	public static final String U_X = "X";
	public static final String U_XBAR = "X\u0305";
	public static final String U_XBAR2 = "X\u033f";
	public static final String U_DEGREE = "\u00b0";

	/**
	 * The X_ constants are hexadecimal character references such as "&#x03B1;". They are matched
	 * as literal text by replaceHexStrings.
	 */
	public static final String X_BAR = "&#x0305;";
	public static final String X_BAR2 = "&#x033F;";
	public static final String X_BARX = "&#x00AF;";
	public static final String X_TILDE = "&#x0303;";
	public static final String X_TILDE2 = "&#x2248;";
	public static final String X_TILDEBAR = "&#x2242;";
	public static final String X_ALPHA = "&#x03B1;";
	public static final String X_BETA = "&#x03B2;";
	public static final String X_DELTA = "&#x03B4;";
	public static final String X_MU = "&#x03BC;";
	public static final String X_SIGMA ="&#x03C3;";
	public static final String X_SUB0 = "&#x2080;";
	public static final String X_PRIME = "&#x2032;";
	public static final String X_PRIME2 = "&#x2033;";
	public static final String X_PRIME3 = "&#x2034;";
	public static final String X_BARPRIME = "&#x0305;&#x2032;";
	public static final String X_BARSUB0 = "&#x0305;&#x2080;";
	public static final String X_BARPRIMESUB0 = "&#x0305;&#x2080;&#x0301";
	public static final String X_LT = "&#x003C;";
	public static final String X_LE = "&#x2264;";
	public static final String X_GT = "&#x003E;";
	public static final String X_GE = "&#x2265;";
	public static final String X_NE = "&#x2260;";
	public static final String X_X = "&#x0058;";
	public static final String X_XBAR = "&#x0058;&#x0305;";
	public static final String X_XBAR2 = "&#x0058;&#x033F;";
	public static final String X_DEGREE = "&#x00B0;";

	/**
	 * These are the X_ forms with the '&' itself escaped as "&amp;", the shape such a reference
	 * takes after being entity-encoded twice.
	 */
	public static final String AMP_BAR = "&amp;#x0305;";
	public static final String AMP_BAR2 = "&amp;#x033F;";
	public static final String AMP_BARX = "&amp;#x00AF;";
	public static final String AMP_TILDE = "&amp;#x0303;";
	public static final String AMP_TILDE2 = "&amp;#x2248;";
	public static final String AMP_TILDEBAR = "&amp;#x2242;";
	public static final String AMP_ALPHA = "&amp;#x03B1;";
	public static final String AMP_BETA = "&amp;#x03B2;";
	public static final String AMP_DELTA = "&amp;#x03B4;";
	public static final String AMP_MU = "&amp;#x03BC;";
	public static final String AMP_SIGMA ="&amp;#x03C3;";
	public static final String AMP_SUB0 = "&amp;#x2080;";
	public static final String AMP_PRIME = "&amp;#x2032;";
	public static final String AMP_PRIME2 = "&amp;#x2033;";
	public static final String AMP_PRIME3 = "&amp;#x2034;";
	public static final String AMP_BARPRIME = "&amp;#x0305;&amp;#x2032;";
	public static final String AMP_BARSUB0 = "&amp;#x0305;&amp;#x2080;";
	public static final String AMP_BARPRIMESUB0 = "&amp;#x0305;&amp;#x2080;&amp;#x0301";
	public static final String AMP_LT = "&amp;#x003C;";
	public static final String AMP_LE = "&amp;#x2264;";
	public static final String AMP_GT = "&amp;#x003E;";
	public static final String AMP_GE = "&amp;#x2265;";
	public static final String AMP_NE = "&amp;#x2260;";
	public static final String AMP_X = "&amp;#x0058;";
	public static final String AMP_XBAR = "&amp;#x0058;&amp;#x0305;";
	public static final String AMP_XBAR2 = "&amp;#x0058;&amp;#x033F;";
	public static final String AMP_DEGREE = "&amp;#x00B0;";

	// regular expressions matching (*ESC*){UNICODE 'hhhh'x} escape sequences
	public static final String ESC_PREFIX = "[(][*]ESC[*][)][{]UNICODE ";
	public static final String ESC_POSTFIX = "[}]";

	/**
	 * The ESC_ constants are regular expressions, not literal text. They only work with Pattern or
	 * replaceAll; contains or replace would look for the brackets themselves.
	 */
	public static final String ESC_BAR = "[(][*]ESC[*][)][{]UNICODE '0305'x[}]";
	public static final String ESC_BAR2 = "[(][*]ESC[*][)][{]UNICODE '033F'x[}]";
	public static final String ESC_BARX = "[(][*]ESC[*][)][{]UNICODE '00AF'x[}]";
	public static final String ESC_TILDE = "[(][*]ESC[*][)][{]UNICODE '0303'x[}]";
	public static final String ESC_TILDE2 = "[(][*]ESC[*][)][{]UNICODE '2248'x[}]";
	public static final String ESC_TILDEBAR = "[(][*]ESC[*][)][{]UNICODE '2242'x[}]";
	public static final String ESC_ALPHA= "[(][*]ESC[*][)][{]UNICODE '03B1'x[}]";
	public static final String ESC_BETA = "[(][*]ESC[*][)][{]UNICODE '03B2'x[}]";
	public static final String ESC_DELTA = "[(][*]ESC[*][)][{]UNICODE '03B4'x[}]";
	public static final String ESC_MU = "[(][*]ESC[*][)][{]UNICODE '03BC'x[}]";
	public static final String ESC_SIGMA = "[(][*]ESC[*][)][{]UNICODE '03C3'x[}]";
	public static final String ESC_SUB0 = "[(][*]ESC[*][)][{]UNICODE '2080'x[}]";
	public static final String ESC_PRIME = "[(][*]ESC[*][)][{]UNICODE '2032'x[}]";
	public static final String ESC_PRIME2 = "[(][*]ESC[*][)][{]UNICODE '2033'x[}]";
	public static final String ESC_PRIME3 = "[(][*]ESC[*][)][{]UNICODE '2034'x[}]";
	public static final String ESC_BARPRIME = "[(][*]ESC[*][)][{]UNICODE '0305'x[}][(][*]ESC[*][)][{]UNICODE '2032'x[}]";
	public static final String ESC_BARSUB0 = "[(][*]ESC[*][)][{]UNICODE '0305'x[}][(][*]ESC[*][)][{]UNICODE '2080'x[}]";
	public static final String ESC_BARPRIMESUB0 = "[(][*]ESC[*][)][{]UNICODE '0305'x[}][(][*]ESC[*][)][{]UNICODE '2080'x[}][(][*]ESC[*][)][{]UNICODE '0301'x[}]";
	public static final String ESC_LT = "[(][*]ESC[*][)][{]UNICODE '003C'x[}]";
	public static final String ESC_LE = "[(][*]ESC[*][)][{]UNICODE '2264'x[}]";
	public static final String ESC_GT = "[(][*]ESC[*][)][{]UNICODE '003E'x[}]";
	public static final String ESC_GE = "[(][*]ESC[*][)][{]UNICODE '2265'x[}]";
	public static final String ESC_NE = "[(][*]ESC[*][)][{]UNICODE '2260'x[}]";
	public static final String ESC_X = "[(][*]ESC[*][)][{]UNICODE '0058'x[}]";
	public static final String ESC_XBAR = "[(][*]ESC[*][)][{]UNICODE '0058'x[}][(][*]ESC[*][)][{]UNICODE '0305'x[}]";
	public static final String ESC_XBAR2 = "[(][*]ESC[*][)][{]UNICODE '0058'x[}][(][*]ESC[*][)][{]UNICODE '033F'x[}]";
	public static final String ESC_DEGREE = "[(][*]ESC[*][)][{]UNICODE '00B0'x[}]";

	/**
	 * Use the ctor to create a new instance of the QCStylizedTextElement class.
	 *
	 * @param s
	 * 			The index in text content of the beginning of a styled text element.
	 * @param e
	 * 			The index in text content of the end of a styled text element.
	 * @param ta
	 * 			A Java text style attribute to apply to the text.
	 * @param tv
	 * 			A string value of the text to apply to. This may be the proper Java
	 * 			text or some hex/ascii code which represents a character that would
	 * 			normally not be expressible in Java.
	 */
	public QCStylizedTextElement(int s, int e, TextAttribute ta, String tv)
	{
		// s and e are stored as given. Nothing checks that s <= e or that either index lies within
		// the text.
		index[0] = s;
		index[1] = e;
		attr = ta;
		// tv is stored as given; no symbol decoding happens here, so callers decode it first if
		// needed.
		value = tv;
	}

	/**
	 * A utility method which withdraws the appropriate Java text wherever a specified
	 * hex/ASCII code is found that normally could only be expressed via a non-Java
	 * character supported font.
	 *
	 * @param value
	 * 				A string value on which to do the text replacing.
	 * @return String
	 * 				Contains the resulting string.
	 * @see QCStylizedTextElement#replaceHexStrings(java.lang.String)
	 * @see QCStylizedTextElement#replaceAmpStrings(java.lang.String)
	 * @see QCStylizedTextElement#replaceESCStrings(java.lang.String)
	 */
	public final static String replaceUnicodeStrings(String value)
	{
		// A null value is returned as null, and an empty string comes back unchanged from every
		// pass.
		if (null == value) return null;
		String s = value;

		// None of the Unicode outputs contains '&', '#' or '(', so a later pass never matches text
		// that an earlier pass produced. The _U notation is not part of this chain; callers that
		// want it must also call replaceUStrings.
		s = replaceHexStrings(s);
		s = replaceAmpStrings(s);
		s = replaceESCStrings(s);

		return s;
	}

	/**
	 * A utility method to retrieve the appropriate Java text for the specified
	 * hex/ASCII character information found as the prefix notation _U.
	 * The ctor of this class does not attempt to match the _U notation, you must
	 * preprocess _U notation with this method if you wish to support that notation.
	 *
	 * @param value
	 * 				A string value on which to do the text replacing.
	 * @return String
	 * 				Contains the resulting string.
	 * @see QCStylizedTextElement#replaceHexStrings(java.lang.String)
	 * @see QCStylizedTextElement#replaceAmpStrings(java.lang.String)
	 * @see QCStylizedTextElement#replaceESCStrings(java.lang.String)
	 */
	public final static String replaceUStrings(String value)
	{
		// A null value is returned as null.
		if (null == value) return null;
		// When no "_U" is present, this test skips all of the regex replacements and returns the
		// same instance.
		if (value.contains("_U"))
		{
			String s = value;

			s = s.replaceAll("_UBAR", U_BAR);
			s = s.replaceAll("_UBAR2", U_BAR2);
			s = s.replaceAll("_UBARX", U_BARX);
			s = s.replaceAll("_UTILDE", U_TILDE);
			s = s.replaceAll("_UTILDE2", U_TILDE2);
			s = s.replaceAll("_UTILDEBAR", U_TILDEBAR);
			s = s.replaceAll("_UALPHA", U_ALPHA);
			s = s.replaceAll("_UBETA", U_BETA);
			s = s.replaceAll("_UDELTA", U_DELTA);
			s = s.replaceAll("_UMU", U_MU);
			s = s.replaceAll("_USIGMA", U_SIGMA);
			s = s.replaceAll("_USUB0", U_SUB0);
			s = s.replaceAll("_UPRIME", U_PRIME);
			s = s.replaceAll("_UPRIME2", U_PRIME2);
			s = s.replaceAll("_UPRIME3", U_PRIME3);
			s = s.replaceAll("_UBARPRIME", U_BARPRIME);
			s = s.replaceAll("_UBARSUB0", U_BARSUB0);
			s = s.replaceAll("_UBARPRIMESUB0", U_BARPRIMESUB0);
			s = s.replaceAll("_ULT", U_LT);
			s = s.replaceAll("_ULE", U_LE);
			s = s.replaceAll("_UGT", U_GT);
			s = s.replaceAll("_UGE", U_GE);
			s = s.replaceAll("_UNE", U_NE);
			s = s.replaceAll("_UX", U_X);
			s = s.replaceAll("_UXBAR", U_XBAR);
			s = s.replaceAll("_UXBAR2", U_XBAR2);
			s = s.replaceAll("_UDEGREE", U_DEGREE);

			return s;
		}

		return value;
	}

	/**
	 * A utility method which withdraws the appropriate Java text wherever a specified
	 * hex/ASCII code is found that normally could only be expressed via a non-Java
	 * character supported font.
	 *
	 * @param value
	 * 				A string value on which to do the text replacing.
	 * @return String
	 * 				Contains the resulting string.
	 * @see QCStylizedTextElement#replaceHexStrings(java.lang.String)
	 * @see QCStylizedTextElement#replaceAmpStrings(java.lang.String)
	 * @see QCStylizedTextElement#replaceESCStrings(java.lang.String)
	 */
	public final static String replaceHexStrings(String value)
	{
		if (null == value) return null;
		// When no "&#x" is present, this test skips all of the regex replacements and returns the
		// same instance.
		if (value.contains("&#x"))
		{
			String s = value;

			// replaceAll treats each X_ constant as a regex. Here '&', '#', 'x' and ';' have no
			// special meaning, so they match literally. Matching is case-sensitive: "&#x03C3;" is
			// replaced but "&#x03c3;" is not.
			s = s.replaceAll(X_BAR, U_BAR);
			s = s.replaceAll(X_BAR2, U_BAR2);
			s = s.replaceAll(X_BARX, U_BARX);
			s = s.replaceAll(X_TILDE, U_TILDE);
			s = s.replaceAll(X_TILDE2, U_TILDE2);
			s = s.replaceAll(X_TILDEBAR, U_TILDEBAR);
			s = s.replaceAll(X_ALPHA, U_ALPHA);
			s = s.replaceAll(X_BETA, U_BETA);
			s = s.replaceAll(X_DELTA, U_DELTA);
			s = s.replaceAll(X_MU, U_MU);
			s = s.replaceAll(X_SIGMA, U_SIGMA);
			s = s.replaceAll(X_SUB0, U_SUB0);
			s = s.replaceAll(X_PRIME, U_PRIME);
			s = s.replaceAll(X_PRIME2, U_PRIME2);
			s = s.replaceAll(X_PRIME3, U_PRIME3);
			// By this point X_BAR and X_PRIME have already turned "&#x0305;&#x2032;" into U_BAR
			// followed by U_PRIME. That equals U_BARPRIME, so this composite entry yields the same
			// text either way.
			s = s.replaceAll(X_BARPRIME, U_BARPRIME);
			s = s.replaceAll(X_BARSUB0, U_BARSUB0);
			s = s.replaceAll(X_BARPRIMESUB0, U_BARPRIMESUB0);
			s = s.replaceAll(X_LT, U_LT);
			s = s.replaceAll(X_LE, U_LE);
			s = s.replaceAll(X_GT, U_GT);
			s = s.replaceAll(X_GE, U_GE);
			s = s.replaceAll(X_NE, U_NE);
			s = s.replaceAll(X_X, U_X);
			// X_X and X_BAR have already turned "&#x0058;&#x0305;" into "X" followed by U+0305.
			// That equals U_XBAR, so the result is unchanged by this line's position.
			s = s.replaceAll(X_XBAR, U_XBAR);
			s = s.replaceAll(X_XBAR2, U_XBAR2);
			s = s.replaceAll(X_DEGREE, U_DEGREE);

			return s;
		}

		return value;
	}

	/**
	 * A utility method which withdraws the appropriate Java text wherever a specified
	 * hex/ASCII code is found that normally could only be expressed via a non-Java
	 * character supported font.
	 *
	 * @param value
	 * 				A string value on which to do the text replacing.
	 * @return String
	 * 				Contains the resulting string.
	 * @see QCStylizedTextElement#replaceHexStrings(java.lang.String)
	 * @see QCStylizedTextElement#replaceAmpStrings(java.lang.String)
	 * @see QCStylizedTextElement#replaceESCStrings(java.lang.String)
	 */
	public final static String replaceAmpStrings(String value)
	{
		if (null == value) return null;
		// When no "&amp;#x" is present, this test skips all of the regex replacements and returns
		// the same instance.
		if (value.contains("&amp;#x"))
		{
			String s = value;

			// The "&amp;" form is decoded straight to Unicode in one step. For example,
			// "&amp;#x03C3;" becomes U_SIGMA without passing through "&#x03C3;".
			s = s.replaceAll(AMP_BAR, U_BAR);
			s = s.replaceAll(AMP_BAR2, U_BAR2);
			s = s.replaceAll(AMP_BARX, U_BARX);
			s = s.replaceAll(AMP_TILDE, U_TILDE);
			s = s.replaceAll(AMP_TILDE2, U_TILDE2);
			s = s.replaceAll(AMP_TILDEBAR, U_TILDEBAR);
			s = s.replaceAll(AMP_ALPHA, U_ALPHA);
			s = s.replaceAll(AMP_BETA, U_BETA);
			s = s.replaceAll(AMP_DELTA, U_DELTA);
			s = s.replaceAll(AMP_MU, U_MU);
			s = s.replaceAll(AMP_SIGMA, U_SIGMA);
			s = s.replaceAll(AMP_SUB0, U_SUB0);
			s = s.replaceAll(AMP_PRIME, U_PRIME);
			s = s.replaceAll(AMP_PRIME2, U_PRIME2);
			s = s.replaceAll(AMP_PRIME3, U_PRIME3);
			s = s.replaceAll(AMP_BARPRIME, U_BARPRIME);
			s = s.replaceAll(AMP_BARSUB0, U_BARSUB0);
			s = s.replaceAll(AMP_BARPRIMESUB0, U_BARPRIMESUB0);
			s = s.replaceAll(AMP_LT, U_LT);
			s = s.replaceAll(AMP_LE, U_LE);
			s = s.replaceAll(AMP_GT, U_GT);
			s = s.replaceAll(AMP_GE, U_GE);
			s = s.replaceAll(AMP_NE, U_NE);
			s = s.replaceAll(AMP_X, U_X);
			s = s.replaceAll(AMP_XBAR, U_XBAR);
			s = s.replaceAll(AMP_XBAR2, U_XBAR2);
			s = s.replaceAll(AMP_DEGREE, U_DEGREE);

			return s;
		}

		return value;
	}

	/**
	 * A utility method which withdraws the appropriate Java text wherever a specified
	 * hex/ASCII code is found that normally could only be expressed via a non-Java
	 * character supported font.
	 *
	 * @param value
	 * 				A string value on which to do the text replacing.
	 * @return String
	 * 				Contains the resulting string.
	 * @see QCStylizedTextElement#replaceHexStrings(java.lang.String)
	 * @see QCStylizedTextElement#replaceAmpStrings(java.lang.String)
	 * @see QCStylizedTextElement#replaceESCStrings(java.lang.String)
	 */
	public final static String replaceESCStrings(String value)
	{
		if (null == value) return null;

		// ESC_PREFIX is a regular expression, so it has to be searched as one
		if (Pattern.compile(QCStylizedTextElement.ESC_PREFIX).matcher(value).find())
		{
			String s = value;

			// Each pattern escapes the regex metacharacters '(', '*', ')', '{' and '}' as
			// one-character classes. The hex digits are matched case-sensitively, so
			// "(*ESC*){UNICODE '03C3'x}" becomes U_SIGMA, while a lowercase '03c3'x is left as it
			// is.
			s = s.replaceAll(QCStylizedTextElement.ESC_BAR, U_BAR);
			s = s.replaceAll(QCStylizedTextElement.ESC_BAR2, U_BAR2);
			s = s.replaceAll(QCStylizedTextElement.ESC_BARX, U_BARX);
			s = s.replaceAll(QCStylizedTextElement.ESC_TILDE, U_TILDE);
			s = s.replaceAll(QCStylizedTextElement.ESC_TILDE2, U_TILDE2);
			s = s.replaceAll(QCStylizedTextElement.ESC_TILDEBAR, U_TILDEBAR);
			s = s.replaceAll(QCStylizedTextElement.ESC_ALPHA, U_ALPHA);
			s = s.replaceAll(QCStylizedTextElement.ESC_BETA, U_BETA);
			s = s.replaceAll(QCStylizedTextElement.ESC_DELTA, U_DELTA);
			s = s.replaceAll(QCStylizedTextElement.ESC_MU, U_MU);
			s = s.replaceAll(QCStylizedTextElement.ESC_SIGMA, U_SIGMA);
			s = s.replaceAll(QCStylizedTextElement.ESC_SUB0, U_SUB0);
			s = s.replaceAll(QCStylizedTextElement.ESC_PRIME, U_PRIME);
			s = s.replaceAll(QCStylizedTextElement.ESC_PRIME2, U_PRIME2);
			s = s.replaceAll(QCStylizedTextElement.ESC_PRIME3, U_PRIME3);
			s = s.replaceAll(QCStylizedTextElement.ESC_BARPRIME, U_BARPRIME);
			s = s.replaceAll(QCStylizedTextElement.ESC_BARSUB0, U_BARSUB0);
			s = s.replaceAll(QCStylizedTextElement.ESC_BARPRIMESUB0, U_BARPRIMESUB0);
			s = s.replaceAll(QCStylizedTextElement.ESC_LT, U_LT);
			s = s.replaceAll(QCStylizedTextElement.ESC_LE, U_LE);
			s = s.replaceAll(QCStylizedTextElement.ESC_GT, U_GT);
			s = s.replaceAll(QCStylizedTextElement.ESC_GE, U_GE);
			s = s.replaceAll(QCStylizedTextElement.ESC_NE, U_NE);
			s = s.replaceAll(QCStylizedTextElement.ESC_X, U_X);
			s = s.replaceAll(QCStylizedTextElement.ESC_XBAR, U_XBAR);
			s = s.replaceAll(QCStylizedTextElement.ESC_XBAR2, U_XBAR2);
			s = s.replaceAll(QCStylizedTextElement.ESC_DEGREE, U_DEGREE);

			return s;
		}

		return value;
	}

}
