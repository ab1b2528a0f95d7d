package com.ralnoro.analytics.eminer.visuals.transformation;

import java.text.ParseException;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/* Tokenizer that returns the text between pattern matches (when returnDelims is set)
 * followed by the matches themselves. */
class SASExpressionParser implements Iterator {

	private CharSequence input;
	private Matcher matcher;
	private boolean returnDelims;

	/**
	 * These three fields hold the buffered text before the pending match, the pending match, and
	 * the offset where the next stretch of delimiter text starts; hasNext fills them and next
	 * empties them in that order.
	 */
	private String m_xDelim;
	private String m_xCurrentMatch;
	private int m_xLastEnd = 0;

	public SASExpressionParser(CharSequence input, String pattern,
			boolean returnDelims) {
		this.input = input;
		this.returnDelims = returnDelims;
		Pattern patt = Pattern.compile(pattern);
		matcher = patt.matcher(input);
	}

	public boolean hasNext() {
		if (matcher == null)
			return false;
		// A value already buffered is not rescanned, so repeated hasNext calls before next do not
		// advance the matcher.
		if (m_xDelim != null || m_xCurrentMatch != null)
			return true;

		// For "a + b" with "[+]", the first call buffers "a " and "+" and sets lastEnd to 3; after
		// both are taken, find fails and " b" is buffered as trailing text.
		if (matcher.find()) {
			if (returnDelims) {
				m_xDelim = input.subSequence(m_xLastEnd,
						matcher.start()).toString();
			}
      m_xCurrentMatch = matcher.group();
			m_xLastEnd = matcher.end();
		} else if (returnDelims && m_xLastEnd < input.length()) {

			// Trailing text is buffered only when it is non-empty, so an input ending in a match,
			// such as "a+", yields no final empty string; two matches in a row still yield an
			// empty string between them.
			m_xDelim = input.subSequence(m_xLastEnd, input.length())
					.toString();
			m_xLastEnd = input.length();
			matcher = null; // Only do this once
		}

		return m_xDelim != null || m_xCurrentMatch != null;
	}

	public Object next() {
		String rv = null;

		// The delimiter text is returned before its match, which keeps input order; with nothing
		// buffered this returns null rather than scanning.
		if (m_xDelim != null) {
			rv = m_xDelim;
			m_xDelim = null;
		} else if (m_xCurrentMatch != null) {
			rv = m_xCurrentMatch;
			m_xCurrentMatch = null;
		}

		return rv;
	}

	/**
	 * True when the next value to be handed out is a match rather than the text before it.
	 */
	public boolean isNextToken() {
		return m_xDelim == null && m_xCurrentMatch != null;
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}
  
  public static SASExpression parse(String aArgument)throws ParseException{
    return SASExpressionParser.parse(aArgument,"[+]");
  }

	public static SASExpression parse(String aArgument, String aTokenizerStr)throws ParseException{		
		SASExpression _sasExpression = new SASExpression();
		boolean returnDelims = true; // for returning delimiters
		// Delimiters must be returned, because the text between the "+" signs is what gets
		// validated; without them only the "+" matches would come back.
		Iterator tokenizer = new SASExpressionParser(aArgument, aTokenizerStr,returnDelims);    
    
    
		/** A comment is accepted only at the beginning or the end of a token;
		 *  the "+" delimiter itself is skipped.
		 *  A valid comment is stripped and the remaining string is checked for balanced quotes;
		 *  otherwise a ParseException naming the token number is thrown. */

		
    Pattern commentPattern = Pattern.compile("\\/\\*.*\\*\\/", Pattern.DOTALL);
		
    String token = null;
		String tokenWithoutComm = null;
    boolean isComment = false;
    boolean isBalancedQuote = true;
    
		// i counts every value from the tokenizer, "+" included, and serves as both the token
		// number in the message and the ParseException offset; for "'a' + b'" the failing b' is
		// number 2.
		int i = 0;
    while(tokenizer.hasNext()){
      // Trimming drops the spaces around each "+" so they play no part in the checks below.
      token = ((String)tokenizer.next()).trim(); 
			tokenWithoutComm = token;
			if(!token.equals("+")){
				Matcher commentMatcher = commentPattern.matcher(token);
				
				while(commentMatcher.find()){
					String comment = commentMatcher.group(0);
					boolean isStartsWithComm = token.startsWith(comment);
					boolean isEndsWithComm =  token.endsWith(comment);
					if(isStartsWithComm||isEndsWithComm == true){
						isComment = true;
						if(isStartsWithComm){
							tokenWithoutComm = token.substring(comment.length());
							System.out.println("In side Comment1");
						}
						else if(isEndsWithComm){
							// indexOf finds the first occurrence of the comment text, which is the
							// trailing one unless the same text also appears earlier in the token.
							tokenWithoutComm = token.substring(0, token.indexOf(comment));
							System.out.println("In side Comment2");
						}
						System.out.println("Comment is Valid");
					}
					else{
						isComment = false;
						System.out.println("Comment is not Valid");
					}
				}
				String actualString = (isComment == true) ? tokenWithoutComm : token;
				
				// An empty token is not checked and keeps the previous token's verdict, which
				// starts out true.
				if(!actualString.equals(""))
				{
					isBalancedQuote = isValidSASToken(actualString);
				}
				
				// The first token with unbalanced quotes stops the parse, and nothing after it is
				// checked.
				if (isBalancedQuote == false ){
					throw new ParseException(aArgument
						+ " ----- is not a valid SAS Expression...\n Please check the token at " + i, i);
				}
				
			}
			i++;
    } 
	// The returned SASExpression is the object created at the start and is not filled from the
	// tokens; only a thrown ParseException tells callers the input was rejected.
	return _sasExpression;

	}
  
  
  
  /**
   * Checks whether the String is Valid SAS token or not based on
   * the quotation matching.
   * @param st String
   * @return true if the quotes match, false otherwise
   */  
   
  @Deprecated
   private static boolean isValidSASToken_old(String st) {
    // Expects a non-empty string, since the first and last characters are read directly. A string
    // that opens with a quote must close with the same quote and may contain that quote inside
    // only when doubled, as in 'it''s'; with nothing between the two quotes the loop never runs
    // and the result stays false.
    boolean isValidString = false;
    final char SINGLE_QUOTE = 0x27;//39;
    final char DOUBLE_QUOTE = 0x22;// 34;
    
    char[] cArray = st.toCharArray();
    int strLength = st.length();
     char firstChar = cArray[0];
     char lastChar = cArray[strLength-1];
     switch(firstChar){
       case(DOUBLE_QUOTE):
       if(lastChar == DOUBLE_QUOTE){
      for(int i = 1;i<strLength-1;i++){
       if(cArray[i] == DOUBLE_QUOTE){
         if(cArray[i+1] == DOUBLE_QUOTE){
           isValidString =  true;
           i++;
         }
         else {
           isValidString =  false;
           break;
         }
       }
       else {
         isValidString = true;
       }
      }
    }
       else{ 
         isValidString = false;
        } 
     break;
       case(SINGLE_QUOTE):
        if(lastChar == SINGLE_QUOTE){
      for(int i = 1;i<strLength-1;i++){
       if(cArray[i] == SINGLE_QUOTE){
         if(cArray[i+1] == SINGLE_QUOTE){
           isValidString = true;
           i++;
         }
         else {
           isValidString = false;
           break;
         }
       }
       else {
         isValidString = true;
       }
      }
    }
       else{ 
         isValidString = false;
        } 
     break;
     // An unquoted string passes if it has no quote at all, or if its quote kind also appears
     // doubled somewhere; when both kinds are present, only single quotes are judged.
     default:
      Pattern singlePatt = Pattern.compile("'");
      Pattern singlesinglePat = Pattern.compile("''");

      Pattern doublePatt = Pattern.compile("\"");
      Pattern doubledoublePat = Pattern.compile("\"\"");
        Matcher m = singlePatt.matcher(st);
        Matcher dm = doublePatt.matcher(st);

           
  if(m.find(0)){
             Matcher mm = singlesinglePat.matcher(st);
             if(mm.find(0)){
               isValidString = true;
             }
             else{
               isValidString =false;
             }
             m.reset();
             mm.reset(); 
           }
     else if (dm.find(0)){
         
         Matcher md = doubledoublePat.matcher(st);
         if(md.find(0)){
           isValidString = true; 
         }
         else{
           isValidString = false; 
         }
         dm.reset();
         md.reset();
         
   }
     else{
        isValidString = true;
      }
     }
       return isValidString;
} 
   
   // A token is valid when both its single and its double quotes are balanced.
   private static boolean isValidSASToken(String st) {
     boolean isValidString = false;
     
     // Each quote kind is counted twice: the word pattern counts quotes at a word boundary, and
     // the broader pattern also counts quotes next to any non-space. Both the word count and the
     // difference between the two counts must be even. For b', each single-quote pattern finds one
     // match, so the token fails.
     Pattern singlePatern = Pattern.compile("\\B'|'\\B|\\S'|'\\S");
     Pattern singleWordPattern = Pattern.compile("\\b'|'\\b");
     
     Matcher single = singlePatern.matcher(st);
     Matcher wordSingle = singleWordPattern.matcher(st);
     
     Pattern doublePattern = Pattern.compile("\\B\"|\"\\B");
     Pattern doubleWordPattern = Pattern.compile("\\b\"|\"\\b");
     
     Matcher duobleCharMatch = doublePattern.matcher(st);
     Matcher doubleWordMatch = doubleWordPattern.matcher(st);
     
     // findOccurances resets the matcher, so calling it twice on wordSingle counts from the start
     // both times.
     boolean singleQuote = ((findOccurances(wordSingle,st)%2==0) && ((findOccurances(single,st) - findOccurances(wordSingle,st))%2==0)) ? true :false;
     boolean doubleQuote = ((findOccurances(doubleWordMatch,st)%2==0) && ((findOccurances(duobleCharMatch,st) - findOccurances(doubleWordMatch,st))%2==0)) ? true :false;
     
     isValidString = (singleQuote && doubleQuote) ? true : false;     
     
       return isValidString;
   }  
   
   /**
    * Counts the matcher's matches over its whole input, starting from a reset; the replacement
    * text is quoted first, so a $ or backslash in it cannot be read as a group reference by
    * appendReplacement.
    */
   public static int findOccurances(Matcher matcher, String replacement) {
  int i = 0;
  StringBuffer sb = new StringBuffer();
  matcher.reset();
  boolean result = matcher.find();
  if(result){
   do
   {
    i++;
    matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
    result = matcher.find();
   } while (result);
  }
  return i;
}

}
