package com.ralnoro.analytics.modelmanager.eminer;

import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Builds one SgDataModel from several CSV streams. Each stream starts with a row of names, then a
 * label row, then data. Variables are merged across streams by case-insensitive name. An optional
 * RESULTSID column 0 records which mining result a row came from.
 */
public class EMSgDataModelCSV extends SgDataModel
{
	private static String MININGRESULTSID_NAME = "RESULTSID";

	private InputStream csvStream[];

	private Map columnMap = new HashMap();

	private int numObs = 0;

	private MiningResults results[];

	private Map varDict = new HashMap();

	private Variable variables[];

    /**
     * Stays true until the first header has been processed. The first stream defines the columns.
     * Later streams either map onto existing columns or append new ones.
     */
    private boolean firstStream = true;

	/**
	 * This constructor does not use MiningResult's ID as the first variable
	 * 
	 * @param streams
	 * @throws ParseCSVException
	 */
	public EMSgDataModelCSV(InputStream streams[]) throws ParseCSVException
	{
		this.csvStream = streams;
		this.loadDataModel(false);
	}

    /**
     * This gets data from text streams
     * 
     * @param streams -
     *            input text stream arrays
     * @param ids -
     *            corresponding mining result ids
     * @throws ParseCSVException
     */
    public EMSgDataModelCSV(InputStream streams[], String ids[]) throws ParseCSVException {
	    this.csvStream = streams;
	    // ids must have at least as many elements as streams.
	    for (int i = 0; i < (this.csvStream.length); i++) {
	        appendData(ids[i], this.csvStream[i]);
	    }
	}

	/**
	 * @param results
	 *            mining results array
	 * @param csvName
	 *            CSV Name
	 * @throws ParseCSVException
	 */
	public EMSgDataModelCSV(MiningResults results[], String csvName)
			throws ParseCSVException
	{
		this.results = results;
		csvStream = new InputStream[results.length];

		for (int i = 0; i < results.length; i++)
		{
			csvStream[i] = results[i].getInputStream(csvName);
		}

		this.loadDataModel(true);
	}

    /**
     * Add one observation to the data model
     * 
     * @param dataRow
     *            String[] - one data row
     * @param miningResultsId
     *            String - corresponding mining result's id
     */
    private void addOneRecord(String dataRow[], String miningResultsId) {
        // The row is added before values are set. numObs is both the index of the new row and the
        // count after the increment.
        this.addObs(this.numObs, 1);

        int off = 0;
        if (miningResultsId != null) {
            off = 1;
            setValue(0, this.numObs, miningResultsId);
        }

        /* rowIndex is the index for variables in a row */
        int rowIndex;

        for (int i = 0; i < dataRow.length; i++) {
            // Each CSV column must already be mapped to a model variable by the header of the same
            // stream.
            rowIndex = ((Integer) columnMap.get(new Integer(i))).intValue();

            // This must match the spelling used in addVars exactly, or character columns are
            // parsed as numbers.
            if (getVarType(rowIndex).equals("Charater Variable")) {
                setValue(rowIndex, this.numObs, dataRow[i].trim());
            } else {
                Double value = null;
                try {
                    // Text that does not parse as a number, including the SAS missing value ".",
                    // is stored as NaN.
                    value = Double.valueOf(dataRow[i]);
                } catch (NumberFormatException e) {
                    value = new Double(Double.NaN);
                }
                setValue(rowIndex, this.numObs, value);
            }
        }

        this.numObs++;
    }
    
    /**
     * 
     * @param miningResultsId -
     *            corresponding mining result's id
     * @param dataInputStream -
     *            data in InputStream
     * @throws ParseCSVException
     */
    private void appendData(String miningResultsId, InputStream dataInputStream) throws ParseCSVException {
        // input data stream
        BufferedReader br = new BufferedReader(new InputStreamReader(dataInputStream));
        String record;
        String variableInfo[] = null;
        String dataRow[] = null;

        // getVariableInfo consumes the label row and the first data row itself. After the header,
        // numLines jumps to 3 so every later record is handled as data.
        int numLines = 1;
        int numColumns = 0;
        int off = 1; // offset for RESULTSID

        // Column positions differ between streams, so the mapping is rebuilt for each one.
        this.columnMap.clear();
        // numColumns is 0 until the header is known, so the first record is read as a single line.
        try {
        while ((record = readOneRecord(br, numColumns)) != null) {
            switch (numLines) {
            case 1:
            case 2:
                // parse variable names
                variableInfo = getVariableInfo(br, record, miningResultsId);
                if (variableInfo == null) {
                    // header and labels only, no data
                    break;
                }
                // first observation
                try {
                    addOneRecord(variableInfo, miningResultsId);
                    if (miningResultsId == null) {
                        numColumns = variableInfo.length;
                    } else {
                        numColumns = variableInfo.length - 1;
                    }
                    numLines = 3;
                } catch (Exception e) {
                    numLines = 3;
                    e.printStackTrace();
                    throw new ParseCSVException("Invalid first data row: " + e);
                }
                break;

            default:
                dataRow = parseCSVLine(record);
                addOneRecord(dataRow, miningResultsId);
                numLines++;
                break;
            }
        }
        } finally {
            try {
                br.close();
            } catch (IOException e) {
            }
        }
    }
    
	/**
	 * deal with first 2 lines to figure out the variable names and type
	 * @param br
	 * @param line
	 * @return
	 * @throws ParseCSVException
	 */
    private String[] getVariableInfo(BufferedReader br, String line, String miningResultsId) throws ParseCSVException {
        // positions of variable names in the list
        String desVar[] = null;
        String typeVar[] = null;
        String datVar[] = null;
        // The label row counts as type information only if every cell ends in "(N)" or "(C)". The
        // first cell without a suffix stops the loop, and types are then inferred from the first
        // data row.
        boolean foundTypeInfo = true;
        int off = 1;
        String varName, varLabel, varType;

        int varCount;

        // parse variable names
        desVar = this.parseCSVLine(line);
        line = this.readOneRecord(br, desVar.length);

        typeVar = this.parseCSVLine(line);
        Variable variables[] = new Variable[desVar.length];

        for (int i = 0; i < typeVar.length; i++) {
            varName = "";
            varLabel = "";

            if (typeVar[i].endsWith("(N)")) {
                foundTypeInfo = true;
                varType = "Double";
                // For example, "Age(N)" gives label "Age" and type Double.
                varLabel = typeVar[i].substring(0, typeVar[i].length() - 3);
            } else if (typeVar[i].endsWith("(C)")) {
                foundTypeInfo = true;
                varType = "String";
                varLabel = typeVar[i].substring(0, typeVar[i].length() - 3);
            } else {
                // did not find (N) and (C)
                foundTypeInfo = false;
                break;
            }
            variables[i] = new Variable(desVar[i], varLabel, varType);
        }

        line = this.readOneRecord(br, desVar.length);
        if (line == null) {
            // no data row: all cells are treated as empty
            datVar = new String[desVar.length];
            Arrays.fill(datVar, "");
        } else {
            datVar = this.parseCSVLine(line);
        }

        // if not type information was found, the data has to be checked
        if (!foundTypeInfo) {
            for (int i = 0; i < variables.length; i++) {
                varType = "Double";
                try {
                    // A value that parses as a number, or the missing value ".", makes the column
                    // Double. Any other text makes it String.
                    Double.valueOf(datVar[i]);
                } catch (NumberFormatException e) {
                    if (!datVar[i].equals(".")) {
                        varType = "String";
                    }
                }
                // if line 2 is empty, the variable is very likely to be string
                if (datVar[i].trim().equals(""))
                    varType = "String";

                variables[i] = new Variable(desVar[i], typeVar[i], varType);
            }
        }

        off = 0;
        // RESULTSID takes column 0 only for the first stream that has an id. Later streams reach
        // it through varDict.
        if ((miningResultsId != null) && this.firstStream) {

            this.addVars(0, 1, "Charater Variable");
            this.setVarName(0, EMSgDataModelCSV.MININGRESULTSID_NAME);
            this.setVarLabel(0, "Mining Result ID");
            off = 1;
            this.varDict.put(EMSgDataModelCSV.MININGRESULTSID_NAME, new Integer(0));
        }

        for (int i = 0; i < variables.length; i++) {
            if (this.firstStream) {
                if (variables[i].getType().equals("String")) {
                    this.addVars(i + off, 1, "Charater Variable");
                } else {
                    this.addVars(i + off, 1, "Numeric Variable");
                }
                // Keys are lowercased so that later streams match names regardless of case.
                this.varDict.put(variables[i].getName().toLowerCase(), new Integer(i
                        + off));
                this.setVarName(i + off, variables[i].getName());
                this.setVarLabel(i + off, variables[i].getDescription());
                this.columnMap.put(new Integer(i), new Integer(i + off));

            } else { // stream index > 0, not the first stream
                varName = variables[i].getName().toLowerCase();
                // A name already seen reuses its column. A new name is appended after all existing
                // variables, and rows loaded earlier get no value for it.
                if (this.varDict.containsKey(varName)) {
                    this.columnMap.put(new Integer(i), this.varDict.get(varName));
                } else {
                    varCount = this.getNumVars();
                    if (variables[i].getType().equals("String")) {
                        this.addVars(varCount, 1, "Charater Variable");
                    } else {
                        this.addVars(varCount, 1, "Numeric Variable");
                    }
                    this.varDict.put(variables[i].getName().toLowerCase(), new Integer(
                            varCount));
                    this.setVarName(varCount, variables[i].getName());
                    this.setVarLabel(varCount, variables[i].getDescription());
                    this.columnMap.put(new Integer(i), new Integer(varCount));
                }
            }
        }
        this.firstStream = false;

        return (line == null) ? null : datVar;
    }

	private void loadDataModel(boolean hasID) throws ParseCSVException
	{
		int streamIndex = 0;

		for (streamIndex = 0; streamIndex < csvStream.length; streamIndex++)
		{
			if (hasID)
            {
                this.appendData(this.results[streamIndex].getID(), this.csvStream[streamIndex] );
            }
			else
            {
                this.appendData(null , this.csvStream[streamIndex] );
            }
		}
	}

	/**
	 * Parsing CVS
	 * 
	 * @param record
	 * @return
	 * @throws ParseCSVException
	 */
	private String[] parseCSVLine(String record) throws ParseCSVException
    {
        Collection tokens = new Vector();
        boolean isInQuotation = false;
        int position = 0;
        StringBuffer currentToken = new StringBuffer();

        // End of line marker check.
        record += ',';
        while (position < record.length()) {
            char currentChar = record.charAt(position);
            if (currentToken.length() == 0 && currentChar == '"' && !isInQuotation) {
                // New token starts with a quote character.
                isInQuotation = true;
            } else if (currentChar == '"') {
                // Current character is '"'. The situation depends on whether we
                // are already in quotation or not.
                char nextChar = record.charAt(position + 1);

                if (nextChar == '"') {
                    // Two double quotes, append one double quote.
                    // Used to represent an embedded quote within
                    // a quoted array
                    currentToken.append(currentChar);
                    position++;
                } else if (nextChar == ' ') {
                    // Double quote with an embedded space. This is used to
                    // represent padded columns when quoting is optional, such
                    // as
                    // ; Concat (C)
                    isInQuotation = false;

                } else if (isInQuotation) {
                    // If we finish quoting ensure that the next character is
                    // a cell delimeter
                    if ((isInQuotation) && (nextChar != ',')) {
                        // throw an exception
                        throw new ParseCSVException("Expecting " + (char) (','+0)
                                + " in position " + (position + 1));
                    }
                    // This is the end of a quoted token
                    tokens.add(currentToken.toString());
                    // Start a new token
                    try {
                        currentToken.delete(0, currentToken.length());
                    } catch (StringIndexOutOfBoundsException e) {
                        currentToken = new StringBuffer();
                    }
                    isInQuotation = false;
                    // Skip the next double quote character
                    position++;
                } else {
                    // We are not in quoting, and the next character is not
                    // another quote character - we are in an unquoted cell.
                    // So if this is the first character in the cell it does
                    // not make sense.
                    throw new ParseCSVException("Unexpected '\"' in position " + position);

                }
            } else if (currentChar == ',') {
                // We are at the end of a token that is not quoted.
                if (isInQuotation) {
                    // If we are in quoting, just append it
                    currentToken.append(currentChar);
                } else {
                    // Terminate previous token
                    tokens.add(currentToken.toString());
                    // Start new token
                    try {
                        currentToken.delete(0, currentToken.length());
                    } catch (StringIndexOutOfBoundsException e) {
                        currentToken = new StringBuffer();
                    }
                }
            } else {
                // We have the current character appended as is
                currentToken.append(currentChar);
            }
            position++;
        }
        return (String[]) tokens.toArray(new String[] {});
    }

	/**
	 * 1.has "'s 2.no ,'s let assume no '"'s 3.No "'s and ,'s
	 * 
	 * @param buf
	 * @param numColumns
	 * @return
	 */
	private String readOneRecord(BufferedReader buf, int numColumns)
	{
        final char COMMA = ',';
        boolean inQuote = false;
        int readChar = -1;
        int i = 0;
        String oneData = "";
        StringBuffer buffer = new StringBuffer();

        if (numColumns == 0) {
            try {
                oneData = buf.readLine();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            return oneData;
        }

        // i counts the field delimiters read so far
        while (i < numColumns) {
            try {
                readChar = buf.read();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

            if (readChar == -1) {
                return null;
            }

            // Each quote toggles the state, so a doubled quote leaves it unchanged.
            if (readChar == '"') {
                if (inQuote) {
                    inQuote = false;
                } else {
                    inQuote = true;
                }
                buffer.append((char) readChar);
            } else if (i + 1 == numColumns) {
                oneData = "";
                if (readChar == '\r' || readChar == '\n') {
                    // the last field is empty and the record ends here
                    if (readChar == '\r') {
                        try {
                            buf.mark(1);
                            if (buf.read() != '\n') {
                                buf.reset();
                            }
                        } catch (IOException e) {
                        }
                    }
                    return buffer.toString();
                }
                buffer.append((char) readChar);
                try {
                    String rest = buf.readLine();
                    if (rest != null) {
                        buffer.append(rest);
                    }
                } catch (IOException e) {
                }
                i = 0;
                return buffer.toString();
            } else if ((readChar != -1) && (readChar != COMMA)) {
                buffer.append((char) readChar);
            } else {
                if (readChar != COMMA) {
                    return null;
                }
                if (inQuote) {
                    buffer.append((char) readChar);
                    continue;
                } else {
                    buffer.append((char) readChar);
                    i++;
                }
            }
        }

		return null;
    }

}
