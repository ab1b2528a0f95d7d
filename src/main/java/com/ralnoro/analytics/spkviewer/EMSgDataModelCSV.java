package com.ralnoro.analytics.spkviewer;

import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.text.SASFormat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This class constructs a data model from a CSV file. The first line of the file is the names of variables. If the file is from Enterprise Miner result, the second line is the variable description.<br>
 * 
 */
public class EMSgDataModelCSV
	extends SgDataModel
{
	private static Logger logger = Logger.getLogger(EMSgDataModelCSV.class);

	private static final String STRING = "String";
	private static String MININGRESULTSID_NAME = "RESULTSID";

	private Map columnMap = new HashMap();

	private InputStream[] csvStream;
	private boolean firstStream = true;

	private int numObs = 0;

	private MiningResults[] results;
	private Map varDict = new HashMap();

	/**
	 * Constructs a SgDataModel object by the input streams. The variable names and descriptions are extracted from the streams. The streams are closed afterwards.
	 * 
	 * @param input
	 *           CSV input streams
	 * @throws ParseCSVException
	 */
	public EMSgDataModelCSV(InputStream[] input)
		throws ParseCSVException
	{
		// Only the array is copied; the streams are shared with the caller and closed once loading
		// ends.
		csvStream = Arrays.copyOf(input, input.length);
		try
		{
			loadDataModel(false);
		} finally
		{
			closeInputStreams();
		}
	}

	/**
	 * Constructs a SgDataModel object by the input streams and their related results IDs. The first column is the results ID.
	 * 
	 * @param input
	 *           input streams
	 * @param inputKey
	 *           results ID for each input stream
	 * @throws ParseCSVException
	 */
	public EMSgDataModelCSV(InputStream[] input, String[] inputKey)
		throws ParseCSVException
	{
		// inputKey must have at least as many entries as input. Each stream is closed once it is
		// read.
		csvStream = Arrays.copyOf(input, input.length);
		for (int i = 0; i < csvStream.length; i++)
		{
			appendData(inputKey[i], csvStream[i]);
		}
	}

	/**
	 * Constructs a SgDataModel object from the given entry of each mining result. The first column is the results ID.
	 * 
	 * @param results
	 *           the mining results
	 * @param key
	 *           key name of the entry to read from each mining result
	 * @throws ParseCSVException
	 */
	public EMSgDataModelCSV(MiningResults[] results, String key)
		throws ParseCSVException
	{
		// Kept so loadDataModel can take each stream's results ID from the matching entry.
		this.results = Arrays.copyOf(results, results.length);

		csvStream = new InputStream[results.length];
		for (int i = 0; i < results.length; i++)
		{
			csvStream[i] = results[i].getInputStream(key);
		}
		try
		{
			loadDataModel(true);
		} finally
		{
			closeInputStreams();
		}
	}

	private void addOneRecord(String[] columns, String resultsID)
	{
		// numObs is the next free row across all streams, so later streams append below earlier
		// ones.
		addObs(numObs, 1);

		if (resultsID != null)
		{
			// Column 0 holds the results ID whenever one is given; CSV columns land where
			// columnMap points.
			setValue(0, numObs, resultsID);
		}

		for (int i = 0; i < columns.length; i++)
		{
			int varIndex = (Integer) columnMap.get(i);
			String value = columns[i].trim();
			// This string must match the literal passed to addVars exactly, spelling included, or
			// the value is parsed as a number.
			if (getVarType(varIndex).equals("Charater Variable"))
			{
				setValue(varIndex, numObs, value);
			} else
			{
				Double doubleValue = VisualUtilities.getDoubleValue(value, (String) getVarFormat(varIndex));
				setValue(varIndex, numObs, doubleValue);
			}
		}
		numObs++;
	}

	private void appendData(String resultsID, InputStream inStream)
		throws ParseCSVException
	{
		BufferedReader input = new BufferedReader(new InputStreamReader(inStream));
		String header = null;
		String[] columns = null;

		// Column positions differ between files, so the mapping is rebuilt for each stream.
		columnMap.clear();

		// 1 and 2: header lines (names, descriptions); 3 and above: data lines
		int count = 1;
		int numVars = 0;

		// The name line is read whole while numVars is 0; once numVars is set, records may span
		// line breaks inside quotes.
		try
		{
		while ((header = readOneRecord(input, numVars)) != null)
		{
			if (count <= 2)
			{
				// Also reads the description line and the first data line; that data line is
				// returned and added as the first observation.
				columns = getVariableInfo(input, header, resultsID);
				try
				{
					addOneRecord(columns, resultsID);
				} catch (Exception e)
				{
					logger.debug(e.getMessage(), e);
					// A first data line that cannot be added is skipped, and numVars stays 0, so
					// later lines are read as single lines.
					count = 3;
					continue;
				}
				if (resultsID == null)
					numVars = columns.length;
				else
					numVars = columns.length - 1;
				count = 3;
			} else
			{
				columns = parseCSVLine(header);
				addOneRecord(columns, resultsID);
				count++;
			}
		}
		} finally
		{
			try
			{
				input.close();
			} catch (IOException e)
			{}
		}
	}

	private String[] getVariableInfo(BufferedReader input, String firstLine, String resultsID)
		throws ParseCSVException
	{
		String[] columnNames = null;
		String[] columnNameDesc = null;
		String[] columnType = null;
		Variable[] vars = null;

		columnNames = parseCSVLine(firstLine);
		columnNameDesc = parseCSVLine(readOneRecord(input, columnNames.length));
		vars = new Variable[columnNames.length];

		for (int j = 0; j < columnNameDesc.length; j++)
		{
			String type = "";
			String columnDesc = "";
			SASFormat format = null;

			columnDesc = getVariableDesc(columnNameDesc[j]);

			// A marker gives the type; after "(N)", text in the last parentheses names a SAS
			// format. Example: "Amount (N)(COMMA10.)" gives description "Amount", type Double,
			// format "COMMA10.".
			if (columnNameDesc[j].contains("(N)"))
			{
				type = "Double";
				if (!columnNameDesc[j].endsWith("(N)"))
				{
					columnDesc = getVariableDescForColumnWithFormat(columnNameDesc[j], "(N)");
					String formatName = columnNameDesc[j].substring(columnNameDesc[j].lastIndexOf('(') + 1, columnNameDesc[j].length() - 1);
					format = SASFormat.getInstance(formatName);
				}
			} else
				if (columnNameDesc[j].contains("(C)"))
				{
					if (!columnNameDesc[j].endsWith("(C)"))
					{
						columnDesc = getVariableDescForColumnWithFormat(columnNameDesc[j], "(C)");
					}
					type = STRING;
				} else
				{// no type marker, stop reading descriptions
					// Columns from the first unmarked description on take their description text
					// as it stands and are typed String.
					for (int k = j; k < vars.length; k++)
					{
						vars[k] = new Variable(columnNames[k], (k < columnNameDesc.length) ? columnNameDesc[k] : columnNames[k], STRING);
					}
					break;
				}
			vars[j] = new Variable(columnNames[j], columnDesc, type);
			if (format != null)
			{
				vars[j].setFormat(format);
			}
		}

		columnType = parseCSVLine(readOneRecord(input, columnNames.length));
		// When the first data line has one value per variable, types come from those values
		// instead of the markers; the rebuilt variables carry no format.
		if ((columnType != null) && (columnType.length == vars.length))
		{
			for (int i = 0; i < vars.length; i++)
			{
				String desc = vars[i].getDescription();
				String type = getColumnTypeFromData(columnType[i]);
				vars[i] = new Variable(columnNames[i], desc, type);
			}
		}

		int key = 0;
		if ((resultsID != null) && (firstStream))
		{
			addVars(0, 1, "Charater Variable");
			setVarName(0, MININGRESULTSID_NAME);
			setVarLabel(0, "Mining Result ID");
			key = 1; // shift the data one column to the right
			varDict.put(MININGRESULTSID_NAME, 0);
		}
		for (int j = 0; j < vars.length; j++)
		{
			// The first stream defines variables in file order; later streams reuse a variable
			// whose lower-cased name is known and append unknown ones at the end.
			if (firstStream)
			{
				if (vars[j].getType().equals(STRING))
				{
					addVars(j + key, 1, "Charater Variable");
				} else
				{
					addVars(j + key, 1, "Numeric Variable");
				}
				varDict.put(vars[j].getName().toLowerCase(), j + key);
				setVarName(j + key, vars[j].getName());
				setVarLabel(j + key, vars[j].getDescription());
				if (vars[j].getFormat() != null)
				{
					setVarFormat(j + key, vars[j].getFormat().getName());
				}
				columnMap.put(j, j + key);
			} else
			{
				String variableName = vars[j].getName().toLowerCase();
				if (varDict.containsKey(variableName))
				{
					columnMap.put(j, varDict.get(variableName));
				} else
				{
					int numVars = getNumVars();
					if (vars[j].getType().equals(STRING))
					{
						addVars(numVars, 1, "Charater Variable");
					} else
					{
						addVars(numVars, 1, "Numeric Variable");
					}
					varDict.put(vars[j].getName().toLowerCase(), numVars);
					setVarName(numVars, vars[j].getName());
					setVarLabel(numVars, vars[j].getDescription());
					if (vars[j].getFormat() != null)
					{
						setVarFormat(numVars, vars[j].getFormat().getName());
					}
					columnMap.put(j, numVars);
				}
			}
		}
		firstStream = false;
		return columnType;
	}

	private String getColumnTypeFromData(String columnType)
	{
		String type = "Double";
		try
		{
			// Anything Double.valueOf accepts is numeric, and so is ".", the SAS missing value;
			// empty or blank text is String.
			Double.valueOf(columnType);
		} catch (NumberFormatException e)
		{
			if (!columnType.equals("."))
			type = STRING;
		}
		if (columnType.trim().equals(""))
		{
			type = STRING;
		}
		return type;
	}

	private String getVariableDescForColumnWithFormat(String columnNameDesc, String type)
	{
		return getVariableDesc(columnNameDesc, columnNameDesc.indexOf(type));
	}

	private String getVariableDesc(String columnNameDesc)
	{
		// Drops the character before the last '(' and everything after, so "Age (N)" gives "Age".
		// Text without '(' is kept whole.
		int openIndex = columnNameDesc.lastIndexOf('(');
		return getVariableDesc(columnNameDesc, (openIndex < 0) ? columnNameDesc.length() : openIndex - 1);
	}

	private String getVariableDesc(String columnNameDesc, int endIndex)
	{
		String columnDesc = columnNameDesc.substring(0, endIndex);
		columnDesc = columnDesc.trim();
		return columnDesc;
	}

	private void loadDataModel(boolean newKeyVar)
		throws ParseCSVException
	{
		for (int i = 0; i < csvStream.length; i++)
		{
			if (newKeyVar)
			{
				appendData(results[i].getID(), csvStream[i]);
			} else
			{
				appendData(null, csvStream[i]);
			}
		}
	}

	String[] parseCSVLine(String line)
		throws ParseCSVException
	{
		final char separator = ',';
		final char quote = '"';

		// A null line or the text "null" parses as one empty field.
		line = ((line == null) || (line.trim().equals("null"))) ? "" : line;
		Collection values = new Vector();
		boolean inQuotedString = false;
		StringBuffer value = new StringBuffer();
		int currentPos = 0;
		// The extra separator flushes the last value and guarantees a character after any quote.
		line += separator;

		while (currentPos < line.length())
		{
			char currentChar = line.charAt(currentPos);

			// A quote opens quoting only as the first character of a field. Example: a,"b,c",""""
			// gives a, then b,c, then a single quote character.
			if ((value.length() == 0) && (currentChar == quote) && !inQuotedString)
			{
				// beginning of quoted string
				currentPos++;
				inQuotedString = true;
				continue;
			}

			if (currentChar == quote)
			{
				// got a quote
				char nextChar = line.charAt(currentPos + 1); // the appended separator guarantees a next character
				if (nextChar == quote)
				{
					value.append(currentChar);
					currentPos++; // skip the escaped quote
				} else if (nextChar == ' ')
				{
					// A quote followed by a blank ends quoting but not the field, so the following
					// text joins the same value.
					inQuotedString = false;
				} else
				{
					if (!inQuotedString)
					{
						throw new ParseCSVException("Unexpected '\"' in position " + currentPos);
					}

					// END of value since the next character is the separator
					if (inQuotedString && (nextChar != separator))
					{
						throw new ParseCSVException("Expecting " + separator + " in position " + (currentPos + 1));
					}
					values.add(value.toString());
					try // clear the buffer by deleting the content
					{
						value.delete(0, value.length());
					} catch (StringIndexOutOfBoundsException e)
					{
						value = new StringBuffer();
					}
					inQuotedString = false;
					currentPos++; // eat the separator
				}
			} else
				if (currentChar == separator)
				{
					if (inQuotedString)
					{
						// char is part of the value, not a separator
						value.append(currentChar);

					} else
					{
						values.add(value.toString());
						try // clear the buffer by deleting the content
						{
							value.delete(0, value.length());
						} catch (StringIndexOutOfBoundsException e)
						{
							value = new StringBuffer();
						}
					}
				} else
				{
					value.append(currentChar);
				}
			currentPos++;
		} // end of while
		return (String[]) values.toArray(new String[0]);
	}

	private String readOneRecord(BufferedReader input, int numOfColumns)
	{
		// With no column count known, a record is exactly one line.
		if (numOfColumns == 0)
		{
			try
			{
				return input.readLine();
			} catch (IOException e)
			{
				throw new RuntimeException(e);
			}
		}

		boolean inQuoteString = false;
		StringBuffer value = new StringBuffer();
		char separator = ',';
		char quote = '"';

		int numVars = 0;
		// Counts separators outside quotes; quote characters are kept for parseCSVLine. A record
		// cut short by end of stream returns null and is dropped.
		while (numVars < numOfColumns)
		{
			int currentChar;
			try
			{
				currentChar = input.read();
			} catch (IOException e)
			{
				throw new RuntimeException(e);
			}
			if (currentChar == -1)
			{
				return null;
			}
			if (currentChar == quote)
			{
				if (inQuoteString)
				{
					inQuoteString = false;
				} else
				{
					inQuoteString = true;
				}
				value.append((char) currentChar);
				continue;
			}

			// last column: the rest of the line belongs to it
			if ((numVars + 1) == numOfColumns)
			{
				String lastColumn = "";
				if ((currentChar == '\r') || (currentChar == '\n'))
				{
					// the last column is empty and the record ends here
					if (currentChar == '\r')
					{
						try
						{
							input.mark(1);
							if (input.read() != '\n')
								input.reset();
						} catch (IOException e)
						{}
					}
					return value.toString();
				}
				value.append((char) currentChar);
				try
				{
					lastColumn = input.readLine();
					if (lastColumn != null)
						value.append(lastColumn);
				} catch (IOException e)
				{}
				numVars = 0;
				return value.toString();
			}
			
			if ((currentChar == -1) || (currentChar == separator))
			{
				if (currentChar == separator)
				{
					if (inQuoteString)
						value.append((char) currentChar);
					else
					{
						value.append((char) currentChar);
						numVars++;
					}
				} else
					return null;
			} else
				value.append((char) currentChar);
		}
		return null;
	}

	/**
	 * Closes all input streams
	 * 
	 */
	public void closeInputStreams()
	{
		if (csvStream != null && csvStream.length > 0)
		{
			for (int i = 0; i < csvStream.length; i++)
			{
				try
				{
					// Closed slots are set to null; a stream whose close fails stays in the array.
					if (csvStream[i] != null)
					{
						csvStream[i].close();
					}
					csvStream[i] = null;
				} catch (IOException e)
				{
					logger.debug(e.getMessage(), e);
				}
			}
		}
	}
}
