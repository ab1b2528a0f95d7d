package com.ralnoro.analytics.risk.c_shared.models;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Raw ArrayList that can be built by splitting a delimited string.
 */
public class PerturbationList extends ArrayList {

	/**
	 * Kept alongside the elements and set independently of them.
	 */
	private Number _value;

	private String _delimiter;

	public PerturbationList() {
		super();
	}

	/**
	 * @param c
	 *            the initial elements
	 */
	public PerturbationList(Collection c) {
		super(c);
	}

	/**
	 * The delimiter must be set before addAll, because addAll splits using getDelimiter.
	 */
	public PerturbationList(String nextRow, String delimiter) {
		this();
		setDelimiter(delimiter);
		addAll(nextRow);
	}

	/**
	 * @param initialCapacity
	 *            the initial capacity of the list
	 */
	public PerturbationList(int initialCapacity) {
		super(initialCapacity);
	}

	public Number getValue() {
		return _value;
	}

	/**
	 * @param value
	 */
	public void setValue(Number value) {
		_value = value;
	}

	/**
	 * Returns the delimiter, or "'n" if none has been set.
	 * 
	 * @return the delimiter
	 */
	public String getDelimiter() {
		// An unset or null delimiter falls back to the fixed default, so parse and format always
		// receive a non-null delimiter.
		return _delimiter == null ? "'n" : _delimiter;
	}

	/**
	 * @param delimiter
	 */
	public void setDelimiter(String delimiter) {
		_delimiter = delimiter;
	}

	/**
	 * Splits the delimited list and adds every token to this list.
	 * 
	 * @param delimitedList
	 */
	public void addAll(String delimitedList) {
		// Tokens are added as Strings, not Numbers.
		List list = PerturbationList.parse(delimitedList, getDelimiter());
		super.addAll(list);
	}

	public String toString() {

		// An empty list prints as "[]" from ArrayList, not as the empty string that format would
		// give.
		if (isEmpty()) {
			return super.toString();
		} else {
			return PerturbationList.format(this, getDelimiter());
		}
	}

	/**
	 * Joins the elements of the list with the delimiter.
	 * 
	 * @param list
	 * @param delimiter
	 * @return the joined string
	 */
	public static String format(List list, String delimiter) {

		StringBuffer buf = new StringBuffer();

		// A null list formats as "".
		int size = list != null ? list.size() : 0;

		for (int i = 0; i < size; i++) {

			// Elements pass through String.valueOf, so a null element prints as "null".
			String value = String.valueOf(list.get(i));
			// The delimiter goes only between elements, so format([1, 2], ",") gives "1,2".
			buf.append(i > 0 ? delimiter : "");
			buf.append(value);

		}

		return buf.toString();

	}

	/**
	 * Splits the string into tokens at each occurrence of the delimiter.
	 * 
	 * @param delimitedList
	 * @param delimiter
	 * @return the list of tokens
	 */
	public static List parse(String delimitedList, String delimiter) {

		List list = new ArrayList();

		// A null or empty input gives an empty list.
		if (delimitedList != null) {

			// Adjacent delimiters keep an empty token, but a trailing delimiter adds none. For
			// example, parse("1,,2,", ",") gives ["1", "", "2"].
			while (delimitedList.length() > 0) {

				int iToken = delimitedList.indexOf(delimiter);

				String token;

				if (iToken > -1) {
					token = delimitedList.substring(0, iToken);
					delimitedList = delimitedList
							.substring(iToken + delimiter.length());
				} else {
					token = delimitedList;
					delimitedList = "";
				}

				list.add(token);
			}
		}

		return list;

	}

}
