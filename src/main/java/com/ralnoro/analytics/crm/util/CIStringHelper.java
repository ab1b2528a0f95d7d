/*
 * Masks password values in text by keeping the PASSWORD= prefix and replacing the value with eight
 * asterisks, either everywhere or only inside LIBNAME statements.
 */
package com.ralnoro.analytics.crm.util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CIStringHelper {

    /**
     * MULTILINE lets the anchors match at each line, and without DOTALL the .*? cannot cross a
     * newline. So only LIBNAME statements that begin a line and end with ';' on that same line are
     * found.
     */
    static Pattern libnamePattern = Pattern.compile("^LIBNAME.*?;$", Pattern.CASE_INSENSITIVE|Pattern.MULTILINE);
    /**
     * The value is either a double-quoted string or a run of characters up to a space, ')' or ';';
     * for example password = "a b" becomes password = ********.
     */
    static Pattern pwPattern = Pattern.compile("(PASSWORD *= *)(\"[^\"]*\"|[^ \\);]+)",
          Pattern.CASE_INSENSITIVE|Pattern.MULTILINE);

    public static String hideLibnamePasswords(String sql) {
    	if (null != sql)
        {
    		Map<String,String> replacements = new HashMap<String, String>();
            Matcher match = libnamePattern.matcher(sql);
            while (match.find())
            {
                String matched = match.group();
                Matcher pwMatch = pwPattern.matcher(matched);
                if (pwMatch.find())
                {
                    String repl = pwMatch.replaceAll("$1********");
                    replacements.put(matched, repl);
                }
            }
            // Replacements are collected first and applied after matching so sql does not change
            // under the matcher; String.replace rewrites every occurrence of each matched
            // statement.
            for (Map.Entry<String,String> entry : replacements.entrySet()) {
            	sql = sql.replace(entry.getKey(), entry.getValue());
            }
        }
        return sql;
    }

    public static String hidePasswords(String text) {
	 String repl = text;
	 if (null != text)
	   {
		 Matcher pwMatch = pwPattern.matcher(text);
		 if (pwMatch.find())
	     {
		       repl = pwMatch.replaceAll("$1********");
	     }
	   }
    return repl;
    }


}
