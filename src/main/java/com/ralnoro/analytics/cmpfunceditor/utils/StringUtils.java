package com.ralnoro.analytics.cmpfunceditor.utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	public static final String DEFAULT_DELIMS = " \t\n\r\f;";
	
	/**
	 * Convenience method for replacing pairs of tokens; see replaceToken
	 * 
	 * @param inThis
	 * @param firstToken
	 * @param secondToken
	 * @param withThis
	 * @param delims
	 * @return
	 */
	public static String replacePair(String inThis, String firstToken, String secondToken, String withThis, String delims) {
		return replaceToken(inThis, firstToken, secondToken, true, withThis,  delims);
	}
	
	/**
	 * Convenience method for replacing tokens; see replaceToken
	 * 
	 * @param inThis
	 * @param thisItem
	 * @param withThis
	 * @param delims
	 * @return
	 */
	public static String replaceToken(String inThis, String thisItem, String withThis, String delims) {
		return replaceToken(inThis, thisItem, "", false, withThis,  delims);
	}

	/**
	 * Uses pattern matching to perform a token or pair token replacement using
	 * two tokens as a pair in order to replace a larger string (e.g., like "Variable
	 * Allocation"); handles tokens separated by any of the given delims
	 * 
	 * @param inThis
	 * @param firstItem
	 * @param withThis
	 */
	protected static String replaceToken(String inThis, String firstItem, String secondItem, boolean dualMatch, String withThis, String delims) {
		StringBuffer newSB = new StringBuffer();
		// Each char of delims becomes one alternative of a regex character class, so chars that
		// are special inside a class (']', '\\', a leading '^') change what counts as a delimiter.
		Pattern p = Pattern.compile("["+delims+"]");
		Matcher match = p.matcher(inThis);
		int lastEndSpot = 0;
		int lastStartSpot = 0;
		int sp = 0;		
		// match.end() is one past the delimiter; with no delimiter the whole text is a single
		// token.
		int ep = match.find() ? match.end() : inThis.length();		
		String prevToken = "";
		String currToken = "";
		while (sp < inThis.length()) {			
			prevToken = currToken;
			if (ep > 0 && ep > sp) {
				if (ep < inThis.length()) {
					// ep-1 leaves the delimiter out of the token; the last token runs to the end
					// of the text.
					currToken = inThis.substring(sp, ep-1).toUpperCase();
				}
				else
					currToken = inThis.substring(sp, ep).toUpperCase();
			}
			// For example, replacePair("VARIABLE ALLOCATION x", "variable", "allocation", "VA", "
			// ") matches at ALLOCATION with VARIABLE as prevToken. It copies up to lastStartSpot
			// 0, appends "VA", sets lastEndSpot to 19 and returns "VA x".
			if (tokenMatch(currToken, prevToken, firstItem, secondItem, dualMatch)) {
				if (!dualMatch)
					newSB.append(inThis.substring(lastEndSpot, sp));
				else
					newSB.append(inThis.substring(lastEndSpot, lastStartSpot));
				newSB.append(withThis);
				// Resume copying at the delimiter after the replaced token so the delimiter is
				// kept; at the end of the text ep already equals the length.
				lastEndSpot = (ep > 0 && ep > sp && ep != inThis.length() ? ep-1 : ep);
			}
			// Start of the token just examined, which becomes the start of the first token of a
			// pair on the next pass.
			lastStartSpot = sp;
			sp = ep;
			ep = match.find() ? match.end() : inThis.length();	
		}
		if (lastEndSpot < inThis.length())
			newSB.append(inThis.substring(lastEndSpot, inThis.length()));
		return newSB.toString();
	}
	
	/**
	 * Determines whether a token is a match, or whether the previous token and the
	 * token form a matching pair
	 * 
	 * @param token
	 * @param prevToken
	 * @param firstItem
	 * @param secondItem
	 * @param dualMatch
	 * @return
	 */
	public static boolean tokenMatch(String token, String prevToken, String firstItem, String secondItem, boolean dualMatch) {
		if (dualMatch && prevToken.equalsIgnoreCase(firstItem) && token.equalsIgnoreCase(secondItem)) {
			return true;
		}
		else if (!dualMatch && token.equalsIgnoreCase(firstItem)) {
			return true;
		}		
		return false;
	}

	/**
	 * Convenience method for determining if a line of text contained in a string contains
	 * a token; see containsToken where uses DEFAULT_DELIMS 
	 * 
	 * @param inThis
	 * @param thisItem
	 * @return
	 */
	public static boolean containsToken(String inThis, String thisItem) {
		return containsToken(inThis, thisItem, DEFAULT_DELIMS );
	}
	

	/**
	 * Uses pattern matching to determine if a token exists in a line of text; handles
	 * tokens separated by any of the given delims
	 * 
	 * @param inThis
	 * @param thisItem
	 * @return
	 */
	public static boolean containsToken(String inThis, String thisItem, String delims) {
		// A null item never matches. The item is trimmed and both sides are upper-cased, so
		// matching ignores case.
		if (thisItem == null)
			return false;
		Pattern p = Pattern.compile("["+delims+"]");
		Matcher match = p.matcher(inThis);
		thisItem = thisItem.trim().toUpperCase();
		int lastEndSpot = 0;
		int sp = 0;		
		int ep = (match.find() ? match.end() : inThis.length() );		
		while (sp < inThis.length()) {				
			String token = "";
			if (ep > 0 && ep > sp) {
				if (ep < inThis.length())
					token = inThis.substring(sp, ep-1).toUpperCase();
				else
					token = inThis.substring(sp, ep).toUpperCase();				
			}			
			if (token.equals(thisItem)) {
				return true;
			}
			sp = ep;
			ep = match.find() ? match.end() : inThis.length();
		}
		return false;
	}
	
	public static boolean isQuote(char c) {
		return ((c=='\'' || c=='"') ? true : false);
	}
	
	/**
	 * finds the startpoint where the previous char is whitespace
	 * (or the item is at the very start of the code)
	 * 
	 * @param code
	 * @param item
	 * @return startpoint, or -1 if not found
	 */
	public static int findStartPoint(String code, String item) {
		// Only a match at the start of the text or right after whitespace counts; the search
		// ignores case.
		String searchFor = item.toUpperCase();
		String codeUC = code.toUpperCase();
		int startpoint = codeUC.indexOf(searchFor);
		if (startpoint == 0)
			return startpoint;

		if (startpoint == -1)
			return startpoint;

		// check that the previous character is whitespace
		char preChar = code.charAt(--startpoint);
		while (!Character.isWhitespace(preChar)) {
			// Skip past the current match: startpoint sits one before it, so this lands on its
			// end. For example, with code "XMODEL= MODEL=3" and item "MODEL=", the hit at 1
			// follows 'X', so the search resumes at 7 and returns 8.
			startpoint += item.length() + 1;
			if (startpoint > code.length())
				return -1;
			startpoint = codeUC.indexOf(searchFor, startpoint);
			if (--startpoint < 0)
				return -1;

			preChar = code.charAt(startpoint); // get next char
		}
		return startpoint + 1;
	}
	
	public static String removeOldValue(String code, String key) {
		return removeOldValue(code, key, true);
	}
	
	/**
	 * @param code
	 * 		text to be removed from
	 * @param key
	 * 		text to be removed; supports options, e.g. "MODEL(" or "MODEL"
	 * @param hasValue
	 * 		whether there is a value eg "MODEL=" true, or "MODEL()" false
	 * @return
	 * 		text after removal
	 */
	public static String removeOldValue(String code, String key, boolean hasValue) {
		if (code == null || code.trim().length() == 0)
			return code;		
		String synStr = key + (hasValue ? "=" : "") ;		
		int startpoint = findStartPoint(code, synStr);
		if (startpoint == -1)
			return code;		
		int endpoint = startpoint + synStr.length();
		if (endpoint > code.length())
			return code;

		char endChar = endpoint < code.length() ? code.charAt(endpoint) : ' ';
		// A key without a value must be followed by whitespace or ';', so "MODEL" does not remove
		// the start of "MODELS".
		if (!hasValue && !Character.isWhitespace(endChar) && endChar != ';')
			return code;
	
		// For a quoted value, the first quote of either kind after the opening one closes it, and
		// endPt adds 2 for both quotes. For example, "A X='b c' D" with key "X" moves endpoint
		// from 4 to 9 and gives "A  D".
		if (isQuote(endChar)) {
			String codeslice = code.substring(endpoint + 1, code.length());

			char[] c = codeslice.toCharArray();
			int endPt = 0;
			for (int i = 0; i < c.length; i++) {
				if (isQuote(c[i])) {
					endPt = i + 2;
					break;
				}
			}
			endpoint += endPt;
		} else if (hasValue) {
			String codeslice = code.substring(endpoint, code.length());

			char[] c = codeslice.toCharArray();
			// without a following whitespace or ';' the value runs to the end
			int spacePt = c.length;
			for (int i = 0; i < c.length; i++) {
				if (Character.isWhitespace(c[i]) || c[i] == ';') {
					spacePt = i;
					break;
				}
			}
			// An unquoted value ends before the next whitespace or ';', which stays. For example,
			// "MODEL=abc; x" with key "MODEL" becomes "; x".
			endpoint += spacePt;
		}

		if (endpoint > code.length())
			endpoint = code.length();

		if (startpoint < endpoint) {
			code = code.substring(0, startpoint) + code.substring(endpoint, code.length());
		} 

		return code;
	
	}
	
	/**
	 * Trims the text and, outside of quotes, collapses runs of whitespace into
	 * the first whitespace char, removes whitespace before "=" and ";" and removes
	 * whitespace after "=". Text within quotes is left unchanged,
	 * e.g. ...(OUT="Path With Spaces" ...)
	 * 
	 * @param s
	 * @return
	 */
	public static String trimInAndOut(String s) {
		if (s == null)
			return s;
		s = s.trim();
		if (s.length() == 0)
			return s;
		
		char[] oldS = s.toCharArray();
		char[] newS = new char[oldS.length];
		int newIndex = 0;
		boolean inQuote = false;
		for (int i = 0; i < oldS.length; i++) {
			// Either quote char toggles the quoted state; the two kinds are not paired.
			if (oldS[i] == '\'' || oldS[i] == '\"') {
				newS[newIndex++] = oldS[i];
				inQuote = !inQuote;
			} else if (inQuote) {
				newS[newIndex++] = oldS[i];
			} else if (!Character.isWhitespace(oldS[i])) {
				if ((oldS[i]=='=' || oldS[i]==';') && newIndex-1 >= 0 && Character.isWhitespace(newS[newIndex - 1])) {
					newIndex--;	
				}			
				newS[newIndex++] = oldS[i];
			 } else if (Character.isWhitespace(oldS[i]) && newIndex >= 0 && newS[newIndex - 1] != '=' && !Character.isWhitespace(newS[newIndex - 1]) ) {				
				 newS[newIndex++] = oldS[i];
			}
		}
					
		String result = String.copyValueOf(newS);
		// copyValueOf takes the whole array, so the slots past newIndex hold '\0'. trim drops them
		// along with any trailing whitespace. For example, "a = b" fills "a=b" plus two '\0' and
		// returns "a=b".
		result = result.trim();
		
		return result;
	}
	
    /**
     * Splits the text at ',' or ';' outside quotes; a quoted part before the expression becomes
     * the label. For example, "'Lbl' x+1, y" gives label "Lbl" (quotes at 0 and 4) with expr "
     * x+1" (5 to 9), then expr " y" (10 to 12) with no label.
     */
    public static ExprLabel[] getLabelAndExpr(String fromThis) {  
    	char[] chararray = fromThis.toCharArray();
    	ArrayList stringArrays = new ArrayList();
    	int labelStart = 0;
    	int labelEnd = 0;
    	int exprStart = 0;
    	int exprEnd = 0;
    	boolean labelFound = false;
    	boolean exprFound = false;
    	char currQuote = ' ';
    	for (int i = 0; i < chararray.length; i++) {
    		if (!labelFound && currQuote == ' ' && (chararray[i]=='\'' || chararray[i]=='\"')) {
    			labelFound = true;
    			currQuote = chararray[i];
    			labelStart = i;
    			labelEnd = i;
    		} else if (labelFound && currQuote != ' ' && chararray[i]==currQuote) {
    			labelEnd = i;
    			currQuote = ' ';
    			exprStart = i + 1;
    		} else if (currQuote==' ' && (chararray[i]==',' || chararray[i]==';' || ( i==chararray.length-1 ))) {
    			// The last char also closes an item, whose expression then runs to the end; a
    			// trailing separator adds no empty item.
    			if (chararray[i]==',' || chararray[i]==';') {
    				exprEnd = i;
    			} else {
    				exprEnd = chararray.length;
    			}
    			ExprLabel contents = new ExprLabel();
    			if (labelFound && isQuote(chararray[labelStart]) && labelStart + 1 < fromThis.length()) {
    				contents.labelStart = labelStart;
    				contents.labelEnd = labelEnd;
    				contents.label = fromThis.substring(labelStart + 1, labelEnd);
    			} 
    			contents.exprStart = exprStart;
    			contents.exprEnd = exprEnd;
    			contents.expr = fromThis.substring(exprStart, exprEnd);
    			// The next item starts just after the separator.
    			labelEnd = labelStart = exprEnd = exprStart = (exprEnd + 1); 
    			labelFound = false;	
    			stringArrays.add(contents);
    		}
    	}
    	ExprLabel[] returnArray = new ExprLabel[stringArrays.size()];
    	returnArray = (ExprLabel[])stringArrays.toArray(returnArray);    		
    	return returnArray;
    }
    
    /**
     * Offsets index the string given to getLabelAndExpr. labelStart and labelEnd are the quote
     * positions; they stay -1, with an empty label, when there is none.
     */
    public static class ExprLabel {
    	int labelStart = -1;
    	int labelEnd = -1;
    	String label = "";
    	int exprStart = -1;
    	int exprEnd = -1;
    	String expr = "";
    	
    	public int getLabelStart() {
    		return this.labelStart;
    	}
    	
    	public int getLabelEnd() {
    		return this.labelEnd;
    	}
    	
    	public String getLabel() {
    		return this.label;
    	}

    	public int getExprStart() {
    		return this.exprStart;
    	}
    	
    	public int getExprEnd() {
    		return this.exprEnd;
    	}
    	
    	public String getExpression() {
    		return this.expr;
    	}
    	

    }
}
