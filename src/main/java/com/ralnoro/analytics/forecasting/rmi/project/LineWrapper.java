package com.ralnoro.analytics.forecasting.rmi.project;

import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class that takes a String of lines and wraps them at a set length
 * 
 */
public class LineWrapper {

	/**
	 * Lines of this length or longer are wrapped; a line of exactly 128 characters is rewritten
	 * too, even though it then fits on one line.
	 */
	private final static int LINE_MAX_LENGTH = 128;

	private final static Pattern WORD_DELIMITER = Pattern.compile("\\s+");
	private final static Pattern WHITESPACES_AT_BEGINNING = Pattern.compile("^[ \t]+");

	/**
	 * @param str to be wrapped
	 * @return wrapped string
	 */
	public static synchronized String wrapLines(String str) {
		StringBuffer sb = new StringBuffer();

		// Scanner drops line terminators, and each line gets one "\n" added below, so every output
		// line ends with "\n" and an empty input gives an empty string.
		Scanner stringScanner = new Scanner(str);
		while (stringScanner.hasNextLine()) {
			String line = stringScanner.nextLine();

			// do not wrap comment lines (lines starting with //, * or /*)
			if (line.indexOf("//") != 0 && line.indexOf("*") != 0 && line.indexOf("/*") != 0) {
				// anything longer than LINE_MAX_LENGTH will be wrapped
				if (line.length() >= LINE_MAX_LENGTH) {

					StringBuffer lineBuffer = new StringBuffer();
					int numberOfCharactersAfterReturn = 0;

					// if the lines starts with tabs or spaces, we keep them unchanged before wrapping
					Matcher matcher = WHITESPACES_AT_BEGINNING.matcher(line);
					if (matcher.find()) {
						String whiteSpecesAtBegginingOfLine = matcher.group();
						lineBuffer.append(whiteSpecesAtBegginingOfLine);
						numberOfCharactersAfterReturn += whiteSpecesAtBegginingOfLine.length();
					}

					Scanner lineScanner = new Scanner(line);
					// Scanner skips leading delimiters, so the indentation gives no empty word.
					// Runs of spaces or tabs between words collapse into one space.
					lineScanner.useDelimiter(WORD_DELIMITER);
					while (lineScanner.hasNext()) {
						String word = lineScanner.next();

						// Each word counts its length plus one trailing space. Example: at a count
						// of 120, a 10-character word gives 131, which is over 128, so that word
						// starts a new line.
						numberOfCharactersAfterReturn += word.length() + 1;
						// if we are over the limit, add a new line and restart counting with the current word
						if (numberOfCharactersAfterReturn > LINE_MAX_LENGTH) {
							// The break goes before the current word, so each continuation line
							// starts with one space and does not repeat the original indentation.
							lineBuffer.append(" \n ");
							numberOfCharactersAfterReturn = word.length() + 1;
						}

						lineBuffer.append(word).append(" ");
					}
					numberOfCharactersAfterReturn = 0;
					line = lineBuffer.toString();

				}
			}
			sb.append(line).append("\n");
		}

		return sb.toString();
	}
}
