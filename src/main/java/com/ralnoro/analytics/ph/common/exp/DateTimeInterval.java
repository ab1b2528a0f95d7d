package com.ralnoro.analytics.ph.common.exp;

import com.ralnoro.analytics.ph.common.exp.exception.DateTimeIntervalFormatException;
import com.ralnoro.analytics.ph.common.util.TimeUnit;

/** contains the details for a date/time interval */
public class DateTimeInterval {

	private TimeUnit m_timeUnits;					// For WEEK,WEEKDAY,MONTH,QTR,YEAR etc. the base measurement is a day
	private DateTimeIntervalType m_type;
	private int m_multiple;
	private long m_offsetFromStart;	// the days or months from the current date when the interval should begin
	private int m_nWeekdays; // number of weekdays in the repeat interval.  initially 5.
	private boolean m_weekendDays[] = new boolean[7]; // one entry per day of the week, initially entries 0 and 6 are weekend days.
	private String m_stringSpecifier; // the string used to specify the interval

	/** Create a date time interval object from a string specifier<br>
	 * The string format is: [DT | T] intervalName [n] [ . s ] ; WEEKDAY may be followed by weekend digits and a W <br>
	 * @param specifier The date/time interval specifier
	 * @throws DateTimeIntervalFormatException if there are any problems with it
	 */
	public DateTimeInterval(String specifier) throws DateTimeIntervalFormatException {
		// Defaults go in first because fromString only overwrites the fields its input names; for
		// example, the weekend days keep entries 0 and 6 unless a WEEKDAY spec with a W replaces
		// them.
		setDefaultValues();
		fromString(specifier);
	}

	/** Create a DateTimeInterval object. The m_nWeekDays is set to 5 and the default weekend days are Sat & Sun. */
	public DateTimeInterval() {
		setDefaultValues();
	}

	/** set the interval to default values */
	private void setDefaultValues() {
		m_multiple = 1;
		m_offsetFromStart = 0L;
		m_nWeekdays = 5;  // set # weekdays = 5
		m_weekendDays[0] = true; // Set Saturday & Sunday to weekend days
		m_weekendDays[6] = true;
	}

	/** Creates a date/time interval object from another. <p>
	 * A shallow copy of the parameter is performed.
	 * @param intvl The DateTimeInterval object to copy
	 */
	public DateTimeInterval(DateTimeInterval intvl) {
		// this() sets the defaults before every field is overwritten. The weekend array is copied
		// entry by entry, so the copy never shares the source's array.
		this();
		m_timeUnits = intvl.m_timeUnits;
		m_type = intvl.m_type;
		m_multiple = intvl.m_multiple;
		m_offsetFromStart = intvl.m_offsetFromStart;
		m_nWeekdays = intvl.m_nWeekdays;
		m_stringSpecifier = intvl.m_stringSpecifier;
		for (int i = 0; i < m_weekendDays.length; i++) {
			m_weekendDays[i] = intvl.m_weekendDays[i];
		}
	}

	/** Returns a string representation of this object. */
	public String toString() {
		String out;
		// m_type must already be set here, because m_type.toString() is called on it directly,
		// while a null m_timeUnits just prints as "null".
		out = "{units:" + m_timeUnits + " intcode:" + m_type.toString() + " intper:" + m_multiple + " shiftper:" + m_offsetFromStart + " token:"
				+ m_stringSpecifier + "}";

		return out;
	}

	/** set the time multiple */
	protected void set_multiple(int multiple) {
		m_multiple = multiple;
	}

	/** get the time multiple */
	protected int get_multiple() {
		return m_multiple;
	}

	/** set the "from: to" offset */
	protected void set_offsetFromStart(long offsetFromStart) {
		m_offsetFromStart = offsetFromStart;
	}

	/** get the "from: to" offset */
	protected long get_offsetFromStart() {
		return m_offsetFromStart;
	}

	/** set type of interval this represents */
	protected void set_type(DateTimeIntervalType type) {
		m_type = type;
	}

	/** get type of interval this represents */
	public DateTimeIntervalType get_type() {
		return m_type;
	}

	/** set the units for this interval */
	protected void set_timeUnits(TimeUnit timeUnits) {
		m_timeUnits = timeUnits;
	}

	/** get the units for this interval */
	protected TimeUnit get_timeUnits() {
		return m_timeUnits;
	}

	/** get # of weekdays in this interval */
	protected int get_nWeekdays() {
		return m_nWeekdays;
	}

	/** set which days (Su, Mo, Tu etc.) are weekends and recount the weekdays */
	protected void set_weekendDays(boolean[] weekendDays) throws DateTimeIntervalFormatException {
		// Expects a 7-entry array; each false entry counts as a weekday. When every day is a
		// weekend, the array and the count have already been overwritten before the exception is
		// thrown.
		m_nWeekdays = 0;
		for (int i = 0; i < weekendDays.length; i++) {
			m_weekendDays[i] = weekendDays[i];
			if (!m_weekendDays[i]) {
				m_nWeekdays++;
			}
		}
		if (m_nWeekdays == 0) {
			throw new DateTimeIntervalFormatException("No weekdays specified");
		}
	}

	/**
	 * get which days (Su, Mo, Tu etc.) are weekends
	 */
	protected boolean[] get_weekendDays() {
		// Returns a fresh array so callers cannot change this interval's weekend days.
		boolean[] weekendDays = new boolean[7];
		for (int i = 0; i < m_weekendDays.length; i++) {
			weekendDays[i] = m_weekendDays[i];
		}
		return weekendDays;
	}

	/**
	 * set the string representation of the interval
	 */
	protected void set_stringSpecifier(String stringSpecifier) {
		m_stringSpecifier = stringSpecifier;
	}

	/**
	 * get the string representation of the interval
	 */
	protected String get_stringSpecifier() {
		return m_stringSpecifier;
	}

	/**
	 * 
	 * Fills in the appropriate date/time interval object.<br>
	 * 
	 * This is a hand-coded parser.<br>
	 * 
	 * The syntax for an interval is: [DT | T] intervalName [n] [ . s ] ; WEEKDAY may be followed by weekend digits and a W
	 */
	private void fromString(String spec) throws DateTimeIntervalFormatException {
		// Example: "QTR2.4" gives name QTR, multiple 2, and offset 3, because the offset is stored
		// zero-based and is checked against 2 * 3 months.
		int specLen = spec.length();

		m_stringSpecifier = spec;
		m_multiple = 1;
		int specNdx = 0;

		// The leading run of letters is the name, including any DT or T prefix; everything after
		// it must be digits, one '.', and at most one W.
		while (specNdx < specLen && Character.isLetter(spec.charAt(specNdx))) {
			specNdx++;
		}
		// specNdx has the index of the first character after the string prefix

		int nameLen = specNdx;
		String name = spec.substring(0, nameLen).toUpperCase();

		int widthNdx = -1; // index into spec of the W
		int dotNdx = -1; // index into spec of the .

		// make a pass to find all the characters

		while (specNdx < specLen) {
			int ch = spec.charAt(specNdx);
			switch (ch) {
			case '.':
				if (dotNdx != -1) {
					throw new DateTimeIntervalFormatException("Multiple '.' specifiers");
				}
				dotNdx = specNdx;
				break;

			case 'W':
			case 'w':
				if (widthNdx != -1 || dotNdx != -1) {
					throw new DateTimeIntervalFormatException("Multiple 'w' specifiers");
				}
				widthNdx = specNdx;
				break;

			default:
				if (!Character.isDigit((char) ch)) {
					throw new DateTimeIntervalFormatException("Invalid numeric character");
				}

			}
			specNdx++;
		}

		// deal with OBS specially
		if (nameLen == 0) { // this represents an OBS repeating interval

			if (widthNdx >= 0) {
				throw new DateTimeIntervalFormatException("Invalid specifier for OBS");
			}
			// parse the number(s)
			int[] ps = parseDotSeparatedNumber(spec, specLen, dotNdx);

			// OBS accepts a multiple but no offset after a dot.
			if (ps[1] != 0) {
				throw new DateTimeIntervalFormatException("Invalid specifier for OBS");
			}
			m_timeUnits = TimeUnit.OBS;
			m_type = DateTimeIntervalType.OBS;
			m_multiple = ps[0];
			return;
		}

		// it is a non OBS interval.
		spec = spec.substring(nameLen);
		specLen -= nameLen;
		dotNdx -= nameLen;
		widthNdx -= nameLen;

		// check for a prefix "DT" or "T"
		if (name.charAt(0) == 'D') {
			if (nameLen > 1 && name.charAt(1) == 'T') {
				name = name.substring(2);
				m_timeUnits = TimeUnit.SECONDS;
			}
		} else if (name.charAt(0) == 'T' && nameLen > 1 && name.charAt(1) != 'E') // 'TENDAY'
																					// begins with
																					// T
		{
			name = name.substring(1);
			m_timeUnits = TimeUnit.SECONDS;
		}
		nameLen = name.length(); // in case something has been stripped off.
		// Catches a bare "DT" as well as one-letter names, which cannot match any entry in the
		// table.
		if (nameLen < 2) { // the shortest names (HR, YR) have 2 letters
			throw new DateTimeIntervalFormatException("Name too short");
		}
		// figure out which interval we have knowing where the numbers are
		m_type = DateTimeIntervalType.getTypeForName(name);

		// The units are taken from the type only when no DT or T prefix has already set them.
		if (m_timeUnits == null) { // user didn't precede interval type specifier with DT or T
									// string
			if (m_type == DateTimeIntervalType.NONE || m_type == DateTimeIntervalType.OBS) {
				m_timeUnits = TimeUnit.OBS;
			} else {
				m_timeUnits = m_type.isTime() ? TimeUnit.SECONDS : TimeUnit.DAYS;
			}
		}

		// For WEEKDAY only the digits before the W are read, as weekend days.
		if (m_type == DateTimeIntervalType.WEEKDAY) {
			parseWeekendSpec(this, spec, widthNdx);
		} else {
			if (widthNdx >= 0) {
				throw new DateTimeIntervalFormatException("Width specifier only allowed for type WEEKDAY");
			}
			if (specLen != 0) {
				int[] ps = parseDotSeparatedNumber(spec, specLen, dotNdx);
				m_multiple = ps[0];
				if (ps[1] != 0) {
					checkOffsetFromStart(m_type, ps[0], ps[1]);
					// The offset is stored zero-based, so ".1" means start at the beginning.
					m_offsetFromStart = ps[1] - 1;
				}
			}
		}
	}

	/**
	 * parse numbers of the form  NN or N.NN
	 */
	private static int[] parseDotSeparatedNumber(String spec, int specLen, int dotNdx) 
			throws DateTimeIntervalFormatException {
		// Returns {multiple, offset}. The multiple is 1 when the left part is empty (".3" gives
		// {1,3}), and an offset of 0 means none was given. Digit strings too long for an int raise
		// NumberFormatException instead.
		int[] ps = new int[2];
		ps[0] = 1;
		ps[1] = 0;

		final int leftLen = dotNdx >= 0 ? dotNdx : specLen;
		for (int i = 0; i < leftLen; i++) {
			if (!Character.isDigit(spec.charAt(i)))
				throw new DateTimeIntervalFormatException("Number expected");
		}

		if (leftLen > 0) {
			ps[0] = new Integer(spec.substring(0, leftLen));
		}

		if (dotNdx < 0) // no dot
			return ps;

		// we now know how many characters are in the number.
		dotNdx++;
		final int rightLen = specLen - dotNdx;
		// A trailing dot, as in "2.", gives {2,0}.
		if (rightLen <= 0) { // '.' with nothing following
			return ps;
		}

		// confirm each char is a number; don't allow for example '10.2.'
		int charIndex = dotNdx;
		for (int i = 0; i < rightLen; i++, charIndex++) {
			if (!Character.isDigit(spec.charAt(charIndex))) {
				throw (new DateTimeIntervalFormatException("Number expected"));
			}
		}
		Integer rightInteger = new Integer(spec.substring(dotNdx, dotNdx + rightLen));
		int rightVal = rightInteger;
		// ".0" is rejected; the offset counts from 1.
		if (rightVal < 1) {
			throw new DateTimeIntervalFormatException("Right value in x.y must be positive");
		}
		ps[1] = rightVal;
		return ps;
	}

	/** check the number to the right of '.' representing an offset from start */
	private static void checkOffsetFromStart(DateTimeIntervalType iType, int multiple, int offsetFromStart) throws DateTimeIntervalFormatException {
		// The factor converts the interval to its base unit: months for YEAR (12), SEMIYEAR (6)
		// and QTR (3), days for WEEK (7). Example: QTR2 allows offsets 1 to 6. The long cast keeps
		// factor * multiple from overflowing an int.
		int factor;
		if (offsetFromStart < 1) {
			throw new DateTimeIntervalFormatException("Invalid value for offset from start");
		}
		if (iType == DateTimeIntervalType.YEAR) {
			factor = 12;
		} else if (iType == DateTimeIntervalType.SEMIYEAR) {
			factor = 6;
		} else if (iType == DateTimeIntervalType.QTR) {
			factor = 3;
		} else if (iType == DateTimeIntervalType.WEEK) {
			factor = 7;
		} else {
			factor = 1;
		}

		if (offsetFromStart > ((long) factor) * multiple) {
			throw new DateTimeIntervalFormatException("Offset from start too large");
		}
	}

	/**
	 * Parse weekend spec (e.g., "24" means {0,1,0,1,0,0,0}) Updates interval if valid spec.
	 */
	private static void parseWeekendSpec(DateTimeInterval interval, String spec, int numericNdx) throws DateTimeIntervalFormatException {
		// numericNdx is the index of the W within the numeric part, which is also the number of
		// digits before it; only digits can precede the W.
		if (numericNdx < 0)
			return; // no 'W' specified.

		if (numericNdx == 0) {
			throw new DateTimeIntervalFormatException("Too few weekend days");
		}
		if (numericNdx > 6) {
			throw new DateTimeIntervalFormatException("Too many weekend days");
		}

		boolean[] weekendDays = new boolean[7];
		while (numericNdx > 0) {
			// The digits '1' to '7' map to entries 0 to 6, so "17W" marks entries 0 and 6, the
			// same as the defaults. Repeated digits are allowed, and anything after the W is
			// ignored.
			int weekendSpec = spec.charAt(0) - '1';
			if (weekendSpec > 6 || weekendSpec < 0) {
				throw new DateTimeIntervalFormatException("Weekend specifier out of range");
			}
			weekendDays[weekendSpec] = true;
			numericNdx--;
			spec = spec.substring(1);
		}
		interval.set_weekendDays(weekendDays);
	}

}
