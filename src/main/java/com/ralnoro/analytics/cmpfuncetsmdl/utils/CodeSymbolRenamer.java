package com.ralnoro.analytics.cmpfuncetsmdl.utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides utility methods to retrieve and replace particular strings within an equation.
 * It does this by separating an equation into various pieces including known text, comments,
 * and symbols/punctuation.
 * 
 *
 */
public class CodeSymbolRenamer {    

	/*
	 * For a given code string, attempts to retrieve the pieces of that code
	 * and place them within the cells.
	 */
	public static Cell[] retrievePieces( String code ) {
        return parse( code);
	}

	/*
	 * For a given code string, attempts to breakup the string and replace the
	 * string to_replace with replace_with when doing so.
	 */
    public static String transform( String code, String to_replace, String replace_with ) {
        Cell[] cells = parse( code );
            
        // for each of the cells, breakup the contents, check for replacement
        for ( int i = 0; i < cells.length; i++ ) {
        	// Only TEXT cells are rewritten, so comments, quoted strings and operator symbols pass
        	// through unchanged.
        	if ( cells[i]._type == Cell.TEXT ) {
	        	// A null or empty target leaves every cell as parsed, and the reassembled string
	        	// equals the input.
	        	if ( to_replace != null && to_replace.length() > 0 )
	        		cells[i]._contents = replaceInString( cells[i]._contents, to_replace, replace_with );
        	}
        }
        
        // reconstruct the new string
        StringBuffer stb = new StringBuffer();
        // Cells are kept in source order, so joining their contents rebuilds the code with the
        // replacements applied.
        for ( int i=0; i < cells.length; i++ )
        	stb.append( cells[i]._contents );
        return stb.toString();
    }	// end transform()
    
    /*
     * For a given code string, attempts to breakup the string and replace the
     * string to_replace with replace_with when doing so.  This method allows the user to 
     * make multiple replacements in one run through a SAS equation.
     */
    public static String transform( String code, String[][] to_replace ) {
        Cell[] cells = parse( code );
            
        // for each string to replace
        for ( int j=0; j < to_replace.length; j++ ) {
        	// for each of the cells, breakup the contents, check for replacement
	        for ( int i = 0; i < cells.length; i++ ) {
	        	// Null pairs and pairs with a null element are skipped rather than failing the
	        	// whole run.
	        	if ( cells[i]._type == Cell.TEXT && to_replace[j] != null && to_replace[j][0] != null && to_replace[j][1] != null  )
	        		cells[i]._contents = replaceInString( cells[i]._contents, to_replace[j][0], to_replace[j][1] );
	        }
        }
        
        // reconstruct the new string
        StringBuffer stb = new StringBuffer();
        for ( int i=0; i < cells.length; i++ ) 
        	stb.append( cells[i]._contents );
        return stb.toString();
    }	// end transform()
    
    /*
     * For a given code string, breakup spaces and attempt to find sub-string to replace.  If
     * sub-string to replace is found, replace that string for another.
     */
    public static String replaceInString( String orig, String to_replace, String replace_with ) {
    	// Matching is whole-word and case-insensitive within whitespace-separated slices, not
    	// substring replacement.
    	if ( to_replace == null || replace_with == null ) return orig;
    	if ( to_replace.equals( replace_with ) ) return orig;
    	
        // if string does not contain defined string, return orig
    	if ( orig.toUpperCase().indexOf( to_replace.toUpperCase() ) == -1 ) return orig;
        
		// Each m.end() is the index just past a whitespace character, so substring(sp, ep-1) is
		// the word before it.
		Pattern p = Pattern.compile("\\p{Space}");
        Matcher m = p.matcher(orig);
        int sp = 0;
        // With no whitespace left, ep is the string length and the last slice runs to the end.
        int ep = m.find() ? m.end() : orig.length();
        
        StringBuffer reconstructed = new StringBuffer();
		boolean endChanged = false;
        while ( sp < orig.length() ) {
        	String slice = orig.substring(sp, ep-1);
			// On the last slice, ep-1 is the final character; a word character there belongs to
			// the word, e.g. "a b" with "a" gives slice "b", not "".
			if ( ep == orig.length() ) {
				if ( Character.isLetterOrDigit( orig.charAt( ep - 1 ) ) || orig.charAt( ep - 1 ) == '_' ) {
					slice = orig.substring(sp, orig.length());
					endChanged = true;	// don't advance another character
				}
			}
        	// Empty slices from runs of whitespace are copied as-is and never match.
        	if ( slice.length() == 0 || ! slice.equalsIgnoreCase(to_replace) )
            	reconstructed.append( slice );
        	else
        		reconstructed.append( replace_with );
        	// Re-appends the separator at ep-1, or a non-word final character, so no input
        	// character is lost.
        	if ( ! endChanged ) reconstructed.append( orig.substring(ep-1, ep ) );	// append the space
        	sp = ep;
        	ep = m.find() ? m.end() : orig.length();
        }
        
        return reconstructed.toString();
    }
    
    // the core processing engine
    // this procedure converts a code string into separate cells based upon defined operator symbols and comments
    protected static Cell[] parse( String code ) {
    	// parse out the comments first
    	ArrayList cells = new ArrayList();
    	// Comments are split off first so that punctuation inside them is never treated as an
    	// operator.
    	findComments( code, cells );

		// now let's go through the remaining cells and parse out the symbols
		Cell[] tempcells = new Cell[cells.size()];
		tempcells = (Cell[]) cells.toArray( tempcells );
		cells.clear();
		// Comment cells are kept whole; each other cell is replaced in place by its
		// punctuation-split pieces.
		for ( int i = 0; i < tempcells.length; i++ ) {
			// comments are kept as they are and not parsed any further
			if ( tempcells[i]._type == Cell.COMMENT ) {
				cells.add( tempcells[i] );
			} else {
				parse( tempcells[i]._contents, cells );
				tempcells[i]._contents = null;
				tempcells[i] = null;
			}
		}
		
        // reconstruct the cells into an array
        Cell[] returncells = new Cell[cells.size()];
        returncells = (Cell[])cells.toArray(returncells);
        return returncells;

    }	// end parse( String )
    
    // breaks up code into more reasonably parsed contents
    protected static void parse( String code, ArrayList cells ) {
		// split the code at the punctuation characters
		Pattern p = Pattern.compile("[\\p{Punct}]");
		Matcher m = p.matcher(code);

		int ep = 0;
		int sp = 0;

		// Each punctuation match closes a slice; processSlice returns where the next slice starts.
		while ( m.find() ) {
			ep = m.end();
			sp = processSlice( sp, ep, cells, code );
		} // end while ()

		// add the remaining text as a separate cell
		if ( sp < code.length() )
			cells.add( new Cell( code.substring( sp, code.length() ), Cell.TEXT ) );
    }
    
    // break up the code input string to find comment elements
    private static void findComments( String code, ArrayList cells ) {
		String endc = "";
		// With no comment at all, c2 stays 0 and the whole code becomes a single TEXT cell.
		int c1 = code.indexOf("/*");
		int c2 = 0;
		
		// start looking for comments within the string
		while ( c1 != -1 ) {
			endc = code.substring( c2 == 0 ? 0 : c2 + 2, c1 );
			if ( endc.length() > 0 ) cells.add( new Cell( endc, Cell.TEXT ) );
			c2 = code.indexOf("*/", c1);
			// An unclosed comment runs to the end of the code, since c2 + 2 then equals its
			// length.
			if ( c2 == -1 ) c2 = code.length() - 2;
			cells.add( new Cell( code.substring(c1, c2 + 2), Cell.COMMENT ) );
			c1 = code.indexOf( "/*", c2 + 2);
		}
		
	    // get the text left over after the last comment
		if ( c2 > -1 ) {
			String c = code.substring(c2, code.length());
			if ( c.startsWith("*/") || ( c2 + 2 == code.length() && code.indexOf("/*") != -1 ) )
				c = c.substring(2, c.length());
	    
			// add the defined string to the cells
			cells.add( new Cell( c, Cell.TEXT ) );
		}
    }

    // handler for when slices are discovered and processed between the various
    // search/parse points
    private static int processSlice( int sp, int ep, ArrayList cells, String code) {
        // Bounds that are out of order return code.length() as the next start instead of reaching
        // substring.
        if ( ! (sp >= 0 && sp <= (ep - 1) && (ep - 1) >= sp && (ep - 1) <= code.length()) ) return code.length();

        String slice = code.substring(sp, ep - 1);
        char token = code.charAt(ep-1);
		switch ( token ) {
			// quoted text
			case '\"':
			// An opening quote moves the end back by one so the next slice begins with the quote;
			// a slice that already starts with the same quote is closed with it.
			case '\'':
				if ( slice.length() > 0 && slice.charAt( 0 ) == token ) {	// closing quote, capture the quoted text separately
					slice += token;
				} else {
					ep -= 1;	// backup the end of the slice
				}
				// A space token means no separate OPERATOR cell is emitted for this character.
				token = ' ';
				break;
			// Underscore keeps the slice start where it is, so "my_var+1" gives TEXT "my_var",
			// OPERATOR "+", then TEXT "1".
			case '_':
				// tokens in variable names excluded from piecemeal output
				ep = sp;
				slice = null;
				token = ' ';
				break;
		}
		
		// define the word as a variable or constant depending upon
		// string notation of the word
		if ( slice != null ) {
			// A slice beginning with a quote becomes QUOTED_TEXT, which transform never rewrites.
			if ( ! ( slice.startsWith("\"") || slice.startsWith("'") ) )
            	cells.add( new Cell( slice, Cell.TEXT ) );
			else
				cells.add( new Cell( slice, Cell.QUOTED_TEXT ) );
		}
		
		// add the character to the cells list
		if ( token != ' ' )
			cells.add( new Cell( token + "", Cell.OPERATOR ) );
		return ep;
    }

   	/** 
   	 * Cell objects represent a chunk of text/data that is taken from the input equation.  Cells
   	 * contain a textual component and a code to indicate the type of data within the cell.
   	 */
   	public static class Cell {
   		/**
   		 * Type codes; transform only rewrites TEXT, while the other types are copied through
   		 * unchanged.
   		 */
   		public static final int TEXT = 0;
   		public static final int OPERATOR = 1;
   		public static final int COMMENT = 2;
   		public static final int QUOTED_TEXT = 3;
   		protected String _contents = null;
   		protected int _type = TEXT;

   		/** 
   		 * Constructor allows the user to construct a cell containing particular text
   		 * and its type.
   		 * 
   		 * @param c Textual contents of a cell in equation
   		 * @param t Type of data contained within the cell
   		 */
   		public Cell( String c, int t ) {
   			_contents = c;
   			_type = t;
   		}

   		/** 
   		 * Retrieves the textual contents contained within the cell
   		 * 
   		 *@return textual contents
   		 */
   		public String getContents() {
   			return _contents;
   		}

   		/** 
   		 * Retrieves the type of data contained within the cell
   		 * 
   		 *@return type of contents
   		 */
   		public int getType() {
   			return _type;
   		}
   	} // end class Cell
   }
