package com.ralnoro.analytics.ets.tsx.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/** Generates SAS comments. */

public class SasComment {

   /**
    * Used only by the debug message for missing keys in filterSASCodeLine and by the demo output
    * in main.
    */
   private static final Logger logger = Logger.getLogger(SasComment.class);

    /**
     * Produces a major block comment to be displayed inline in SAS code. Returns the major block comment containing the
     * specified comment.<p><pre>
     ***********************************************************
     * Step to do something.
     ***********************************************************;
     * @param commentKey the key of the string used to comment the block.
     * @return the major block comment.
     */
    public static String getMajor(String commentKey) {
        // A null bundle means the text is used as given, after trimming, upper-casing and turning
        // ';' into ','.
        return getMajor(commentKey, null);
    }

    /**
     * Produces a major block comment to be displayed inline in SAS code. Returns the major block comment containing the
     * specified comment. The comment key is used to search for comment text in the specified properties object.
     * <p><pre>
     ***********************************************************
     * Step to do something.
     ***********************************************************;
     * @param commentKey the key of the string to be used to search the properties file.
     * @param rb reference to the properties file containing the comments or null. If the specified properties object is
     *                not found the specified comment is used.
     * @return the major block comment.
     */
    public static String getMajor(String commentKey, ResourceBundle rb) {
        String [] lines = new String[1];
         lines[0] = commentKey;
        return getMajor(lines, rb);
    }

    /**
     * Produces a major block comment to be displayed inline in SAS code. Returns the major block comment containing the
     * specified comment. This comment lines are not made out of keys but raw comments.
     * <p><pre>
     ***********************************************************
     * Step to do something.
     ***********************************************************;
     * @param multilineComments the comments to be used.
     * @return the major block comment.
     */
    public static String getMajor(String [] multilineComments) {
        return getMajor(multilineComments, null);
    }

    /**
     * Produces a major block comment to be displayed inline in SAS code. Returns the major block comment containing the
     * specified comment. The content of the ResourceBundle is used with the comments. <p><pre>
     ***********************************************************
     * Step to do something.
     ***********************************************************;
     *
     * @param multilineComments the comments to be used. The contents of the properties are used to search for comments
     *                content in the properties file.
     * @param rb reference to the properties file containing the comments or null. If the specified properties object is
     *                not found the specified comment is used.
     * @return the major block comment.
     */
    public static String getMajor(String [] multilineComments, ResourceBundle rb) {
        // A SAS '*' comment statement runs until the next ';', so the suffix supplies the only
        // semicolon and closes the block.
        String prefix = "**********************************************************************\n";
        String inLiner = "* ";
        String suffix = "*********************************************************************;\n";

       // Edits the caller's array in place, before any lookup. A bundle key must therefore be
       // upper case: "stepKey" is looked up as "STEPKEY". Bundle text keeps its own case, and a
       // null entry throws here.
       for (int i=0;i<multilineComments.length;i++){
           multilineComments[i]=multilineComments[i].trim().toUpperCase();
       }

        return getComment(multilineComments, rb, prefix,  inLiner, suffix);
    }

    /**
     * Produces a minor block comment to be displayed inline in SAS code. Returns the minor block comment containing the
     * specified comment.<p><pre>
    *-----------------------------------------------------------
    * Compute time series periodicity
    *-----------------------------------------------------------;
     * @param commentKey the key of the string used to comment the block.
     * @return the minor block comment.
     */
    public static String getMinor(String commentKey) {
        return getMinor(commentKey, null);
    }

    /**
     * Produces a minor block comment to be displayed inline in SAS code. Returns the minor block comment containing the
     * specified comment. The comment key is used to search for comment text in the specified properties object.
     * <p><pre>
     *-----------------------------------------------------------
     * Compute time series periodicity
     *-----------------------------------------------------------;
     * @param commentKey the key of the string to be used to search the properties file.
     * @param rb reference to the properties file containing the comments or null. If the specified properties object is
     *                not found the specified comment is used.
     * @return the minor block comment.
     */
    public static String getMinor(String commentKey, ResourceBundle rb) {
        String [] lines = new String[1];
         lines[0] = commentKey;
        return getMinor(lines, rb);
    }

    /**
     * Produces a minor block comment to be displayed inline in SAS code. Returns the minor block comment containing the
     * specified comment. This comment lines are not made out of keys but raw comments.
     * <p><pre>
     *-----------------------------------------------------------
     * Compute time series periodicity
     *-----------------------------------------------------------;
     * @param multilineComments the comments to be used.
     * @return the minor block comment.
     */
    public static String getMinor(String [] multilineComments) {
        return getMinor(multilineComments, null);
    }

    /**
     * Produces a minor block comment to be displayed inline in SAS code. Returns the minor block comment containing the
     * specified comments. The content of the ResourceBundle is used with the comments. <p><pre>
     *-----------------------------------------------------------
     * Compute time series periodicity
     *-----------------------------------------------------------;
     *
     * @param multilineComments the comments to be used. The contents of the properties are used to search for comments
     *                content in the properties file.
     * @param rb reference to the properties file containing the comments or null. If the specified properties object is
     *                not found the specified comment is used.
     * @return the minor block comment.
     */

    public static String getMinor(String [] multilineComments, ResourceBundle rb) {
        // As in the major form, the suffix carries the statement's only ';'.
        String prefix = "*----------------------------------------------------------------------\n";
        String inLiner = "* ";
        String suffix = "*---------------------------------------------------------------------;\n";


        // Also edits the caller's array in place, but lower-cases it, so bundle keys must be lower
        // case. Entries must not be null.
        for (int i=0;i<multilineComments.length;i++){
            multilineComments[i]=multilineComments[i].trim().toLowerCase();
        }

        return getComment(multilineComments, rb, prefix,  inLiner, suffix);
    }

    /**
     * Produces a simple comment to be displayed inline in SAS code. Returns the simple comment containing the
     * specified comment.<p><pre>
     * Compute time series periodicity ;
     *
     * @param commentKey the key of the string used to comment the block.
     * @return the simple comment.
    */
    public static String getSimple(String commentKey) {
        return getSimple(commentKey, null);
    }
    /**
     * Produces a simple comment to be displayed inline in SAS code. Returns the simple comment containing the
     * specified comment. The comment key is used to search for comment text in the specified properties object.
     * <p><pre>
     * Compute time series periodicity ;
     * @param commentKey the key of the string to be used to search the properties file.
     * @param rb reference to the properties file containing the comments or null. If the specified properties object is
     *                not found the specified comment is used.
     * @return the simple comment.
    */

    public static String getSimple(String commentKey, ResourceBundle rb) {
        // With no inLiner the text sits directly after '* ', so "Step One" gives "* step one ;".
        String prefix = "* ";
        String inLiner = null;
        String suffix = " ;\n";
        String [] lines = new String[1];
         // A null commentKey throws here, and the key is lower-cased before any bundle lookup.
         lines[0]=commentKey.toLowerCase().trim();
        return getComment(lines, rb, prefix, inLiner, suffix);
    }


    /**
     * Null or empty entries are skipped with no '* ' line. Localizing comes before sanitizing, so
     * semicolons in bundle text are replaced too.
     */
    private static String getComment(String [] multilineComments, ResourceBundle rb, String prefix, String inLiner, String suffix) {
        StringBuffer sb = new StringBuffer();
        sb.append(prefix);

        for(int i=0;i<multilineComments.length;i++){
            if (multilineComments[i] != null && multilineComments[i].length() > 0) {
                  multilineComments[i] = localize(multilineComments[i], rb);
                  multilineComments[i] = replaceWrongCharacters(multilineComments[i]);
                  // Without an inLiner, entries are joined with no separator or newline. Only
                  // getSimple passes null, and it passes a single entry.
                  if (inLiner != null) {
                      sb.append(inLiner).append(multilineComments[i]).append("\n");
                  }else sb.append(multilineComments[i]);
              }
        }
        sb.append(suffix);
        return sb.toString();
    }

    private static String replaceWrongCharacters(String commentKey){
        // A ';' would end the SAS comment statement early and leave the rest to run as code, so
        // "a;b" becomes "a,b". Embedded newlines stay inside the comment, which lasts until the
        // suffix.
        if (commentKey != null && commentKey.length() > 0) commentKey=commentKey.replace(';',',');
        return commentKey;
    }
    private static String localize(String key, ResourceBundle rb) {
        if (rb != null && key != null && key.length() > 0) {
            key = key.trim();
            // Only text without a space is treated as a key, and anything else is used as raw
            // text.
            if (key.indexOf(" ") < 0) {
                    // A key missing from rb throws MissingResourceException. It is not caught here
                    // and reaches the caller of getMajor, getMinor or getSimple.
                    key = rb.getString(key);
            }
        }
        return key;
    }

    /** Localizes a SAS comment line of the form "* key;" using the resource bundle entry
     * (keyPrefix.)key(.keySuffix). Lines that are not such comments, or whose key is missing, are returned unchanged.*/
    public static String filterSASCodeLine(ResourceBundle rb, String keyPrefix, String keySuffix, String line){
        if (rb != null) {
            String s = line.trim();  // assume that if * is at the beginning of the stripped line they act as comments.
            // Needs '*' then a space after trimming, so a line like "*key;" is left alone.
            if (s.startsWith("* ")) {
                String trailer = "";
                s = s.substring(2); //skip after the comment signal
                if (s.endsWith(";")) {
                   trailer = ";";
                   s = s.substring(0, s.length() - 1).trim(); // remove semicolon
                }
                if (s.indexOf(" ") < 0){ // treat this * comment as a key
                    StringBuffer sb = new StringBuffer();
                    // Each part's dot is dropped when that part is null: prefix "p", key "step1"
                    // and suffix "s" look up "p.step1.s".
                    if (keyPrefix != null) sb.append(keyPrefix).append(".");
                    sb.append(s);
                    if (keySuffix != null) sb.append(".").append(keySuffix);
                    //there may be no properties string; the line is then kept as it is.
                    try {
                        s = rb.getString(sb.toString());
                        //reconstruct the line
                        sb = new StringBuffer();
                        // Only whitespace precedes the first "* " in the untrimmed line, so
                        // keeping it preserves indentation. Trailing whitespace is dropped.
                        int pos = line.indexOf("* ");
                        sb.append(line.substring(0, pos + 2));
                        sb.append(s);
                        sb.append(trailer);
                        line = sb.toString();
                    } catch (MissingResourceException ex) {
                        // A missing key is only logged, and line still holds the original text.
                        logger.debug(ex.getMessage());
                    }
                }
            }
        }
        return line;
    }


    public static void main(String[] args) {
        String s = "here comes major step comment";
        logger.info(getMajor(s));
        s = "here comes minor step comment";
        logger.info(getMinor(s));
        s = "here comes minor comment";
        logger.info(getMinor(s));
        // With no bundle, this prints "here ,comes ,minor ,comment" and the following lines with
        // every ';' turned into ','.
        s = "here ;comes ;minor ;comment\n with multiple; \ncolons ;;;";
        logger.info(getMinor(s));
        String [] multipleLines = {"comment with multiple lines","line 1", "line 2","line 3"};
        logger.info(getMajor(multipleLines));
    }

}
