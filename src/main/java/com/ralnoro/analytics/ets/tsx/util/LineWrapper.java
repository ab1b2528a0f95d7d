/*
 * Splits lines of 256 or more characters at whitespace into shorter pieces, never inside a
 * single-quoted run; lines starting with //, * or \* and shorter lines are copied as they are, and
 * every output line ends with a newline.
 */
package com.ralnoro.analytics.ets.tsx.util;

import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LineWrapper {

  private static final int LINE_MAX_LENGTH = 256;

  private static final Pattern WORD_DELIMITER = Pattern.compile("\\s");

  private static final Pattern WHITESPACES_AT_BEGINNING = Pattern.compile("^[ \t]+");

  public static synchronized String wrapLines(String str) {
    StringBuffer sb = new StringBuffer();
    Scanner stringScanner = new Scanner(str);
    while (stringScanner.hasNextLine()) {
      String line = stringScanner.nextLine();
      if (line.indexOf("//") != 0 && line.indexOf("*") != 0 && line.indexOf("\\*") != 0 && line.length() >= LINE_MAX_LENGTH) {
        StringBuffer lineBuffer = new StringBuffer();
        int numberOfCharactersAfterReturn = 0;
        // Leading spaces and tabs are copied once and count toward the first piece only.
        Matcher matcher = WHITESPACES_AT_BEGINNING.matcher(line);
        if (matcher.find()) {
          String whiteSpecesAtBegginingOfLine = matcher.group();
          lineBuffer.append(whiteSpecesAtBegginingOfLine);
          numberOfCharactersAfterReturn += whiteSpecesAtBegginingOfLine.length();
          line = line.substring(whiteSpecesAtBegginingOfLine.length());
        }
        Scanner lineScanner = new Scanner(line);
        lineScanner.useDelimiter(WORD_DELIMITER);
        boolean insideSingleQuotes = false;
        while (lineScanner.hasNext()) {
          String word = lineScanner.next();
          numberOfCharactersAfterReturn = numberOfCharactersAfterReturn + word.length() + 1;
          // Each word costs its length plus one separator; with 9-letter words the 26th pushes the
          // count from 250 to 260, so a break goes in before it.
          if (numberOfCharactersAfterReturn > LINE_MAX_LENGTH && !insideSingleQuotes) {
            lineBuffer.append(" \n ");
            numberOfCharactersAfterReturn = word.length() + 1;
          }
          // An odd number of quotes in a word opens or closes a quoted run; opening one forces a
          // break first, and no length break happens until the run closes.
          if ((word.length() - word.replace("'", "").length()) % 2 == 1) {
            if (!insideSingleQuotes) {
              lineBuffer.append(" \n ");
              numberOfCharactersAfterReturn = word.length() + 1;
            }
            insideSingleQuotes = !insideSingleQuotes;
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
