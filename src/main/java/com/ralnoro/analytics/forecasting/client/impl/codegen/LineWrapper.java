/*
 * Breaks long lines of generated text at word boundaries so that each piece stays near a
 * 128-character limit. It processes the input one line at a time. A line is left untouched if it
 * starts with "//", "*" or a backslash followed by "*", if it contains a quote, if it is shorter
 * than the limit, or if it holds one of the two directory tokens past the first column. Every
 * output line, including the last, ends with a newline.
 */
package com.ralnoro.analytics.forecasting.client.impl.codegen;

import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LineWrapper {
    
    private static final int LINE_MAX_LENGTH = 128;
    
    private static final Pattern WORD_DELIMITER = Pattern.compile("\\s+");
    private static final Pattern WHITESPACES_AT_BEGINNING = Pattern.compile("^[ \t]+");
    
    public static String wrapLines(final String str) {
        final StringBuffer sb = new StringBuffer();
        final Scanner stringScanner = new Scanner(str);
        while (stringScanner.hasNextLine()) {
            String line = stringScanner.nextLine();
            
            // A line starting with either directory token at index 0 still passes the check,
            // because only positions greater than 0 exclude it.
            if( (line.indexOf("//") != 0) && 
                (line.indexOf("*") != 0) && 
                (line.indexOf("\\*") != 0) &&
                (line.indexOf("'") < 0) && 
                (line.indexOf("\"") < 0) &&
                (line.length() >= LINE_MAX_LENGTH) && 
                (line.indexOf("HPF_PROJECTDIR") <= 0) && // keep lines with ${HPF_PROJECTDIR} unbroken
                (line.indexOf("HPF_DATASPECDIR") <= 0) // keep lines with ${HPF_DATASPECDIR} unbroken
            ) {
                StringBuffer lineBuffer = new StringBuffer();
                int numberOfCharactersAfterReturn = 0;
                // Indentation from the first line is kept and counts toward the first segment's
                // length. Continuation segments instead begin with a single space.
                final Matcher matcher = WHITESPACES_AT_BEGINNING.matcher(line);
                if (matcher.find()) {
                    String whiteSpecesAtBegginingOfLine = matcher.group();
                    lineBuffer.append(whiteSpecesAtBegginingOfLine);
                    numberOfCharactersAfterReturn += whiteSpecesAtBegginingOfLine.length();
                }
                
                final Scanner lineScanner = new Scanner(line);
                lineScanner.useDelimiter(WORD_DELIMITER);
                while (lineScanner.hasNext()) {
                    String word = lineScanner.next();
                    // Each word counts its length plus one separating space. A run of whitespace
                    // between words collapses to one space in the output, and every segment ends
                    // with a trailing space.
                    numberOfCharactersAfterReturn += (word.length() + 1);
                    if(numberOfCharactersAfterReturn > LINE_MAX_LENGTH) {
                        // A break is placed before the word that pushes the count past the limit,
                        // and the count restarts at that word's length plus one. A single word
                        // longer than the limit is left whole on its own segment.
                        lineBuffer.append(" \n ");
                        numberOfCharactersAfterReturn = word.length() + 1;
                    }
                    lineBuffer.append(word).append(" ");
                }
                numberOfCharactersAfterReturn = 0;
                line = lineBuffer.toString();
            }
            sb.append(line).append("\n");
        }
        return sb.toString();
    }
}
