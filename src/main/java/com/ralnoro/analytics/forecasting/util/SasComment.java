package com.ralnoro.analytics.forecasting.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Utility class that returns SAS programming comments.  In general, the content of the
 * comment (e.g. "This is a comment." has to be passed in as a String---unless you are 
 * using it for resource bundle messages (see below).
 * 
 * This class can also handle resource bundle messages (i.e. internationalization) as follows:
 * 
 * The "comments" text that you do not want to localize MUST have a space in it (e.g. "this is a comment")
 * as the space is what is used to determine whether a "key" is passed or "text" is passed to the methods.
 * Space character presence means that it is "text" and not a "key".  No space means that it's a key and
 * hence will look it up in the resource bundle that is passed in.  If the resource bundle is not passed in,
 * it will revert to the key.
 * 
 * 
 * getMajor is generally used for the comment that is type-setted in a box
   type of formatting at the beginning of any proc or data step section
  
   ************************************************************************
   * Here someones comes the comment
   ********************************************************************** ;

   getMinor is generally things like icon.sas program invocation, or to 
   improve readability of the code 

   *------------------------------------------------------------------
   * Here someones comes the comment
   *-----------------------------------------------------------------;
 */

public class SasComment  {
	
	public static String getMajor(String comment)  {
		return getMajor(comment,null);  // no resource bundle
	}
	
	public static String getMajor(String comment, ResourceBundle bundle)  {
		// A single comment is wrapped as a one-line array so it shares the multi-line path.
		String[] commentArray = new String[1];
		commentArray[0] = comment;
		return getMajor(commentArray, bundle);
	}
	
	public static String getMajor(String[] multilineComments)  {
		return getMajor(multilineComments, null);
	}

	/**
	 * Create a "major" comment.  Major comments appear like the following:
	 * 
	 * 	************************************************************************
		* Here comes major step comment
		********************************************************************** ;
	 */
	public static String getMajor(String[] multilineComments, ResourceBundle bundle)  {		
		// The caller's array is changed in place. Case is forced before the lookup, so a key must
		// exist in upper case in the bundle. A null element throws NullPointerException in the
		// loop below.
		String headerComment =   "**********************************************************************\n";
		String inLinerComment =  "* ";
		
		String trailerComment =  "*********************************************************************;\n";

		// Force all text lines to upper case and remove any beginning/trailing white space
		for (int i = 0; i < multilineComments.length; i++)
			multilineComments[i] = multilineComments[i].trim().toUpperCase();
		
		return getComment(multilineComments, bundle, headerComment, inLinerComment, trailerComment);
	}

	
	public static String getMinor(String comment)  {
		return getMinor(comment,null);  // no resource bundle
	}
	
	
	public static String getMinor(String comment, ResourceBundle bundle)  {
		String[] commentArray = new String[1];
		commentArray[0] = comment;
		return getMinor(commentArray, bundle);
	}

	
	public static String getMinor(String[] multilineComments)  {
		return getMinor(multilineComments, null);
	}

	
	/**
	 * Create a "minor" comment.  Minor comments appear like the following:
	 * 
	 *  *----------------------------------------------------------------------
		* Here comes minor  comment
		*--------------------------------------------------------------------;
	 */
	public static String getMinor(String[] multilineComments, ResourceBundle bundle)  {		
		// As with getMajor, the array is edited in place and keys are looked up in lower case.
		String headerComment =   "*----------------------------------------------------------------------\n";
		String inLinerComment =  "* ";
		
		String trailerComment =  "*---------------------------------------------------------------------;\n";

		// Force all text lines to lower case and remove any beginning/trailing white space
		for (int i = 0; i < multilineComments.length; i++)
			multilineComments[i] = multilineComments[i].trim().toLowerCase();
		return getComment(multilineComments, bundle, headerComment, inLinerComment, trailerComment);
	}

	
	public static String getSimple(String comment)  {
		return getSimple(comment,null);  // no resource bundle
	}
	
	
	/**
	 * Create a "simple" comment. 
	 */
	public static String getSimple(String comment, ResourceBundle bundle)  {		
		String headerComment =   "* ";
		String inLinerComment =  null;
		
		String trailerComment =  " ;\n";

		// Force all text to lower case and remove any beginning/trailing white space
		String[] commentArray = new String[1];
		// Lower-cased, then trimmed. With no in-line prefix, the text sits directly between "* "
		// and " ;". A null comment throws NullPointerException.
		commentArray[0] = comment.toLowerCase().trim();
		return getComment(commentArray, bundle, headerComment, inLinerComment, trailerComment);
	}

	
	/**
	 * Core routine that creates all the comment types.
	 * 
	 * Internally it calls two methods:
	 * 
	 * 1.  replaceWrongCharacters - this fixes the case where the comment contains a ";"
	 *   which would end the comment in SAS
	 * 
	 * 2.  localize - this handles the case where a key is passed in (i.e. no spaces
	 *   in the string)
	 */
	private static String getComment(String[] multilineComments, ResourceBundle bundle,
			String headerComment, String inLinerComment, String trailerComment)  {
		StringBuffer sb = new StringBuffer();
		
		// Header
		sb.append(headerComment);
		
		// Now add the lines of comment text
		for (int i = 0; i < multilineComments.length; i++)  {
			// Null and empty lines are skipped and produce no "* " line at all.
			if (multilineComments[i] != null && multilineComments[i].length() > 0)  {
				// Localizing before the ';' replacement also cleans text taken from the bundle. A
				// key absent from the bundle throws MissingResourceException here.
				multilineComments[i] = localize(multilineComments[i], bundle);
				multilineComments[i] = replaceWrongCharacters(multilineComments[i]);
				
				if (inLinerComment != null)
					sb.append(inLinerComment).append(multilineComments[i]).append("\n");
				else
					sb.append(multilineComments[i]);
			}
		}
		
		// Trailer
		sb.append(trailerComment);
		
		return sb.toString();
	}

	/**
	 * A comment can be only closed via ";" character. To avoid un-ended comments
	 * in production, this method will replace the wrong ";" with "," 
	 */
	private static String  replaceWrongCharacters(String rawCommentKey)  {
		if (rawCommentKey != null && rawCommentKey.length() > 0)
			rawCommentKey = rawCommentKey.replace(';',',');
		return rawCommentKey;			
	}
	
	
	/**
	 * Check to see whether user passed in a "key" (i.e. no spaces in the string).
	 * If that is the case, and we have a valid resource bundle, then return the text 
	 * that corresponds to it.
	 */
	private static  String  localize(String key, ResourceBundle bundle)  {
		if (bundle != null)  {
			if (key != null && key.length() > 0)  {
				key = key.trim();
				// Only a space marks plain text, so any text without one, including a single word,
				// is looked up as a key.
				if (key.indexOf(" ")<0)
					key = bundle.getString(key);
			}
		}
		return key;
	}
	
	
	/**
	 * This method is used to localize the SAS code at runtime.
	 * 
	 * When the code runs, the comment lines are treated as (in SAS): 
	 * 
	 *  * your comment here;
	 *  
	 * Localization is done with a bundle prefix (optional), then a key that matches the line, and then a suffix (also optional):
	 * 
	 *   prefix.key.suffix
	 *   
	 *   e.g.
	 *   
	 *   model.fit.title
	 */
	
	public static String filterSASCodeLine(ResourceBundle messages, String prefix, String suffix, String sourceCodeLine)  {
		// The line is returned unchanged in each of these cases: a null bundle, a line that does
		// not start with "* " after trimming, text that contains a space, or a missing key.
		if (messages != null)  {
			String code = sourceCodeLine.trim();
			
			// See if this is a comment line
			if (code.startsWith("* "))  {
				String terminator = "";
				code = code.substring(2); // skip the "* "
				
				// Check for trailing ";" since we need to retain that
				if (code.endsWith(";"))  {
					terminator = ";";
					// Trimmed again so that "* fit ;" yields the key "fit".
					code = code.substring(0,code.length()-1).trim();
				}

				// Check that we don't have any spaces -- that would mean it is
				// not a key in the dictionary
				if (code.indexOf(" ") < 0)  {	
					// With prefix "model" and suffix "title", the line "  * fit;" looks up
					// "model.fit.title". It becomes "  * " plus that text plus ";", keeping the
					// original indentation.
					StringBuffer key = new StringBuffer();
					if (prefix != null)
						key.append(prefix).append(".");
					key.append(code);
					if (suffix != null)
						key.append(".").append(suffix);
					
					// Look up that key in the dictionary...
					try  {
						// ...if we find it, then build the comment line and return it
						code = messages.getString(key.toString());
						
						// Reuse the key variable
						key = new StringBuffer();
						
						// Get the comment portion from the original string that was passed in
						int pos = sourceCodeLine.indexOf("* ");
						// The first "* " in the original line is the one after the leading
						// whitespace, because the trimmed line starts with it.
						key.append(sourceCodeLine.substring(0, pos+2));
						
						// Append the data returned from the dictionary
						key.append(code);
						
						// Append the comment line terminator
						key.append(terminator);
						
						// Return a new comment string with a localized string
						sourceCodeLine = key.toString();
					}
					catch (MissingResourceException mre)  {}		
				}
			}
		}
		return sourceCodeLine;
	}
	
	public static void main(String[] args)  {
		String s = "here comes major step comment";
		System.out.println(getMajor(s));
		
		s = "here comes minor step comment";
		System.out.println(getMinor(s));
		
		s = "here comes minor comment";
		System.out.println(getMinor(s));
		
		// Shows ';' becoming ','. Embedded newlines pass through without a "* " prefix.
		s = "here ;comes ;minor ;comment\n with multiple; \ncolons ;;;";
		System.out.println(getMinor(s));
		
		String[] multipleLines = new String[4];
		multipleLines[0] = "comment with multiple lines";
		multipleLines[1] = "line 1";
		multipleLines[2] = "line 2";
		multipleLines[3] = "line 3";
		System.out.println(getMajor(multipleLines));
	}
}
