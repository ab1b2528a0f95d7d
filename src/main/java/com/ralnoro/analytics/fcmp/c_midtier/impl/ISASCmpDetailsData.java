/*
 * Loads one compiled item's index record and its source text from the repository's SAS tables
 * through a JDBC connection. loadData first looks up the index row by the uppercased full name and
 * fills the summary fields through loadSummaryData. Only when that row exists does it read the
 * item's statement rows and rebuild the source into _origFullCode and _origCodeFirstLine. isNew
 * records whether the lookup found nothing.
 */
package com.ralnoro.analytics.fcmp.c_midtier.impl;

import com.ralnoro.analytics.fcmp.c_shared.SASCmpItemDetails;
import com.ralnoro.analytics.fcmp.c_shared.func.FCMPRepository;
import com.ralnoro.analytics.risk.c_midtier.util.TrimmedResultSetProxy;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public abstract  class ISASCmpDetailsData extends
		ISASCmpItemIndexData implements SASCmpItemDetails {

	public ISASCmpDetailsData(FCMPRepository repository) {
		this._repository = repository;
	}

	public ISASCmpDetailsData(FCMPRepository repository, ResultSet rs)
			throws SQLException {
		super(rs);
		this._repository = repository;
	}

	public String getFirstCodeLine() {
		return _origCodeFirstLine;
	}

	public boolean isNew() {
		return _isNew;
	}

	public void setIsNew(boolean isNew) {
		this._isNew = isNew;
	}

	/**
	 * Precondition: the name fields must already be set, by a constructor or setters, because
	 * getFullName builds the first query. The second query then uses the fields that
	 * loadSummaryData has just refreshed, so the two steps cannot be swapped.
	 */
	public void loadData() throws SQLException {
		ResultSet rs = null;
		Statement stmnt = null;
		String indexdsname = this._repository.getIndexDatasetName();
		Connection con = this._repository.getSession().getJDBCConnection();
		try {
			String querysql = "select * from " + indexdsname + " where "
					+ "UPFULLNAME" + "='"
					+ getFullName().toUpperCase().replace("'", "''") + "'";
			stmnt = con
					.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			rs = TrimmedResultSetProxy.newInstance(stmnt.executeQuery(querysql));
			// Only the first matching row is read. With no match the item counts as new and the
			// code query is skipped.
			if (rs.next()) {
				this.loadSummaryData(rs);
				setIsNew(false);
			} else {
				setIsNew(true);
				return;
			}
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Exception w) {
			}
			try {
				if (stmnt != null)
					stmnt.close();
			} catch (Exception w) {
			}
		}
		try {
			// Rows are keyed "F.PACKAGE.NAME" and sorted by Sequence then Continue, so the pieces
			// of one statement arrive in the order they are joined.
			String sql = " select value, Continue from "
					+ getLibraryName()
					+ "."
					+ getDatasetShortName()
					+ " "
					+ "where Type = \"Statement\" and _Key_ = 'F."
					+ getPackageName().toUpperCase().replace("'", "''")
					+ "."
					+ getName().toUpperCase().replace("'", "''")
					+ "'"
					+ "    order by Sequence, Continue";

			stmnt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			rs = TrimmedResultSetProxy.newInstance(stmnt.executeQuery(sql));
			String fullText = "";
			while (rs.next()) {
				int continueIdx = rs.getInt("Continue");
				String text = rs.getString("Value");
				// Keeps only the text between the code marker and the first "]]" after it; a row
				// with neither marker is used whole.
				int idx = text.indexOf(START_CDATA);
				if (idx != -1)
					text = text.substring(idx + START_CDATA.length());

				idx = text.indexOf(END_CDATA);
				if (idx != -1)
					text = text.substring(0, idx);

				boolean processIt = false;
				// Continue 0 emits its row as a line at once, 1 buffers it, and 2 appends and
				// emits. For example, rows 1 "ab", 1 "cd", 2 "ef" give one line "abcdef". Any
				// other value drops the row.
				if (continueIdx == 0) {
					fullText = text;
					processIt = true;
				} else if (continueIdx == 1)
					fullText += text;
				else if (continueIdx == 2) {
					fullText += text;
					processIt = true;
				}
				if (processIt) {
					int indent = 0;
					// The indent is the integer between the indent tag and "</N>"; a value that
					// does not parse leaves 0.
					int indentindx = fullText.indexOf(START_INDENT_TAG);
					if (indentindx != -1) {
						String indentStr = fullText
								.substring(indentindx
										+ START_INDENT_TAG.length());
						indentindx = indentStr.indexOf(END_INDENT_TAG);
						if (indentindx != -1) {
							indentStr = indentStr.substring(0, indentindx);
						}
						try {
							indent = Integer.parseInt(indentStr.trim());
						} catch (NumberFormatException nfe) {

						}

					}
					String indentSpace = "";
					// Builds the indent from slices of the space constant, so an indent of 4 gives
					// four spaces and larger values take whole copies plus a remainder.
					while (indent > 0) {
						if (indent > EMPTY_STRING.length())
							indentSpace += EMPTY_STRING;
						else
							indentSpace += EMPTY_STRING.substring(0, indent);
						indent -= EMPTY_STRING.length();
					}
					// The first line is stored without its indent and set only once.
					if (_origCodeFirstLine == null) {
						_origCodeFirstLine = fullText;
					}
					// Every line, including the first, is preceded by "\n", and text is appended
					// to whatever is already stored.
					_origFullCode = (_origFullCode == null ? "" : _origFullCode)
							+ "\n" + indentSpace + fullText;
					fullText = "";
				}
			}
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Exception w) {
			}
			try {
				if (stmnt != null)
					stmnt.close();
			} catch (Exception w) {
			}
		}

	}

	protected FCMPRepository _repository;

	protected static final String START_CDATA = "<S n=\"Code\"><![CDATA[";
	protected static final String END_CDATA = "]]";
	protected static final String START_INDENT_TAG = "n=\"Indent\">";
	protected static final String END_INDENT_TAG = "</N>";
	protected boolean _isNew = true;
	protected String _origCodeFirstLine;
	protected String _origFullCode;
	protected final static String EMPTY_STRING = "                                                                                                                                                                                                                                                 ";

	public String getXML(String type, String subtype, String containedName) {
		return null;
	}
	
	public String getAllXML() {
		return null;
	}

}
