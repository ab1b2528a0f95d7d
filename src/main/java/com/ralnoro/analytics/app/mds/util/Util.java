package com.ralnoro.analytics.app.mds.util;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Checks of the names and numbers that the user enters, and file, text and number helpers of the client.
 */
public class Util {

	/** Characters that a name may not hold. */
	private static final String SPECIAL_CHARACTERS = "~!@#$%^&*()+={}[]|\\:;\"'<>,?/`";

	/** Characters that a file name may not hold. */
	private static final String FILE_NAME_CHARACTERS = "\\/:*?\"<>|";

	private static final Pattern VARIABLE_NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

	private static final Pattern EMAIL_ADDRESS = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s.]+");

	/** The longest name of a SAS variable. */
	private static final int SAS_VARIABLE_NAME_LENGTH = 32;

	/** Whether the text holds a special character. */
	public static boolean checkSpecialCharacter(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (SPECIAL_CHARACTERS.indexOf(text.charAt(i)) >= 0) return true;
		}
		return false;
	}

	/** Whether the text holds a white-space character. */
	public static boolean checkWhitespaceCharacter(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (Character.isWhitespace(text.charAt(i))) return true;
		}
		return false;
	}

	/** Whether the name of a user-defined property begins with a letter or an underscore (not a number). */
	public static boolean checkUserDefinedPropertyNameBeginning(String name) {
		return name.length() > 0 && (Character.isLetter(name.charAt(0)) || name.charAt(0) == '_');
	}

	/** Whether the name begins with a letter or an underscore and holds only letters, digits and underscores. */
	public static boolean checkVariableName(String name) {
		return name != null && VARIABLE_NAME.matcher(name).matches();
	}

	/** Whether the name is a valid SAS variable name (a variable name of at most 32 characters). */
	public static boolean checkSASVariableName(String name) {
		return checkVariableName(name) && name.length() <= SAS_VARIABLE_NAME_LENGTH;
	}

	/** Whether the name may be the name of a file. */
	public static boolean checkFileName(String name) {
		if (name == null || name.trim().length() == 0) return false;
		for (int i = 0; i < name.length(); i++) {
			if (FILE_NAME_CHARACTERS.indexOf(name.charAt(i)) >= 0) return false;
		}
		return true;
	}

	public static boolean checkEmailAddress(String address) {
		return address != null && EMAIL_ADDRESS.matcher(address.trim()).matches();
	}

	/** The number of the text in the user's locale, or null where the whole text is no number. */
	private static Number parseLocal(String text) {
		if (text == null) return null;
		String s = text.trim();
		ParsePosition pos = new ParsePosition(0);
		Number n = NumberFormat.getInstance().parse(s, pos);
		return s.length() > 0 && pos.getIndex() == s.length() ? n : null;
	}

	public static boolean checkNumber(String text) {
		return parseLocal(text) != null;
	}

	public static boolean checkPositiveFloat(String text) {
		Number n = parseLocal(text);
		return n != null && n.doubleValue() > 0;
	}

	public static boolean checkNotNegativeFloat(String text) {
		Number n = parseLocal(text);
		return n != null && n.doubleValue() >= 0;
	}

	/** Whether the text is a whole number written in digits only. */
	public static boolean checkPositiveInteger(String text) {
		if (text == null || text.length() == 0) return false;
		for (int i = 0; i < text.length(); i++) {
			if (!Character.isDigit(text.charAt(i))) return false;
		}
		return true;
	}

	/** Whether the text is a percentage, a number from 0 to 100. */
	public static boolean checkPercentValue(String text) {
		Number n = parseLocal(text);
		return n != null && n.doubleValue() >= 0 && n.doubleValue() <= 100;
	}

	/** The number (written in English form) in the user's locale; the text itself where it is no number. */
	public static String transNumberToLoc(String number) {
		try {
			return NumberFormat.getInstance().format(Double.parseDouble(number.trim()));
		} catch (NumberFormatException e) {
			return number;
		}
	}

	/** The number (written in the user's locale) in English form; a text that is no number is refused. */
	public static String transNumberToENLoc(String number) throws ParseException {
		Number n = NumberFormat.getInstance().parse(number.trim());
		NumberFormat en = NumberFormat.getInstance(Locale.ENGLISH);
		en.setGroupingUsed(false);
		en.setMaximumFractionDigits(340);
		return en.format(n);
	}

	/** The name with its ends trimmed and each run of white space made one space. */
	public static String normalize(String name) {
		return name.trim().replaceAll("\\s+", " ");
	}

	/** The extension of the file name (after its last dot), or an empty text. */
	public static String getFileExtension(String name) {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	/** The last part of the path, after the separator. */
	public static String getFileName(String path, String separator) {
		return path.substring(path.lastIndexOf(separator) + 1);
	}

	public static byte[] getBytesFromFile(File file) {
		try {
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static String getTextFromFile(File file) {
		return new String(getBytesFromFile(file), Charset.defaultCharset());
	}

	public static String getTextFromFile(File file, String encoding) {
		return new String(getBytesFromFile(file), Charset.forName(encoding));
	}

	/** The text of the key in the application's bundle, or null where it has none. */
	public static String getDisplayName(String key) {
		return RB.getInstance().getBundle().containsKey(key) ? RB.getString(key) : null;
	}

	/**
	 * The display name of a value of the repository's types (a project state, a status, a scoring task type):
	 * the text of its name in the application's bundle, else its name.
	 */
	public static String getDisplayName(Object value) {
		String name = String.valueOf(value);
		String text = getDisplayName(name);
		return text != null ? text : name;
	}

	/** The time that stands for no date. */
	public static Date getStandardBaseTime() {
		return new Date(0);
	}

	/** The models that are not PMML models. */
	public static List<ServerObj> excludePMMLModel(List<ServerObj> models) {
		List<ServerObj> kept = new ArrayList<ServerObj>();
		for (ServerObj model : models) {
			String tool = model instanceof Model ? ((Model) model).getModelTool() : null;
			if (tool == null || !tool.equalsIgnoreCase("pmml")) kept.add(model);
		}
		return kept;
	}

	/** The signed-on user's security context key, for the web application at the URL. */
	public static String getSecurityCookie(String url) {
		SecurityContext context = SecurityContextHolder.getSecurityContext();
		if (context == null || context.getKey() == null) return "";
		try {
			return URLEncoder.encode(context.getKey(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
