/*
 * Builds an EmbeddedResult from a report Result definition and a CSV stream. parse first turns the
 * Result's variables into typed, empty numeric or string columns, unless the result type is
 * flattenedMultidimensional. It then reads the stream as UTF-8 line by line, splits each line with
 * parseLine, and appends each token to the column at the same position. A line whose token count
 * differs from the column count is skipped and logged as an error. Problems are collected in this
 * object's own DataErrorHandler, which callers read through the DataErrorHandlerInterface methods
 * the class implements.
 */
package com.ralnoro.bidata.embeddeddata;

import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.format.FormatUtil;
import com.ralnoro.bireport.models.data.result.AbstractRelationalVariable;
import com.ralnoro.bireport.models.data.result.NumericVariable;
import com.ralnoro.bireport.models.data.result.Result;
import com.ralnoro.bireport.models.data.result.StringVariable;
import com.ralnoro.bireport.models.data.result.Variables;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ParseCSVIntoEmbeddedResult implements DataErrorHandlerInterface {

	/**
	 * Receives errors from every call on this instance, so errors from repeated parse calls
	 * accumulate here.
	 */
	DataErrorHandler _dataErrorHandler = new DataErrorHandler();
	public final static char SEPARATOR = ',';
	public final static char QUOTE = '\"';

	/**
	 * A null Result gives a severe ParseError and an empty result. A null stream with a Result
	 * gives the built columns with no values and a row count of 0. For a flattenedMultidimensional
	 * type no columns are built, so the lines are read against zero columns.
	 */
	public EmbeddedResult parse(InputStream csvInputStream, Result result) {
		EmbeddedResult embeddedResult = new EmbeddedResult();
		if (result != null) {
			String type = result.getType();
			if (!"flattenedMultidimensional".equals(type)) {
				embeddedResult = createRelationalData(result);
			}
			if (csvInputStream != null) {
				try {
					traverseCSVRowsAndBuildEmbeddedColumns(result,
							embeddedResult, csvInputStream, _dataErrorHandler);
				} catch (IOException exception) {
					String exceptionString = "";
					DataError error = new DataError(ErrorLevel.Severe,
							ErrorType.ParseError,
							new Exception(exceptionString));
					addError(error);
				}
			}
		} else {
			String exceptionString = "";
			DataError error = new DataError(ErrorLevel.Severe,
					ErrorType.ParseError, new Exception(exceptionString));
			addError(error);
		}
		return embeddedResult;
	}

	/**
	 * Reads lines until the stream ends and fills the result's columns in order. The row count
	 * includes every line, even lines rejected for a wrong token count, and it is stored only
	 * after the whole stream has been read.
	 */
	public void traverseCSVRowsAndBuildEmbeddedColumns(Result result,
			EmbeddedResult embeddedResult, InputStream csvInputStream,
			DataErrorHandlerInterface dataErrorHandler) throws IOException {
		int columnCount = 0;
		int rowCount = 0;

		if (embeddedResult != null) {
			columnCount = embeddedResult.getColumnCount();
			InputStreamReader inputStreamReader = null;

			try {
				// If the reader cannot be created, the error is recorded, no lines are read, and
				// the row count is set to 0.
				inputStreamReader = new InputStreamReader(csvInputStream,
						"UTF-8");
			} catch (Exception exception) {
				DataError error = new DataError(ErrorLevel.Severe,
						ErrorType.ParseError, new Exception("Encoding of CSV is not UTF-8 failed to parse"));
				addError(error);
			}
			
			if (inputStreamReader != null) {
				BufferedReader inputBufferedReader = new BufferedReader(
						inputStreamReader);
				String inputLine = inputBufferedReader.readLine();
				while (inputLine != null) {
					String[] tokensOnLine = parseLine(inputLine);
					if (tokensOnLine != null) {
						rowCount++;
						// Example: with three columns, the line a,"b,c",d yields the three tokens
						// a, b,c and d and is accepted, while a,b yields two tokens and is
						// rejected.
						if (tokensOnLine.length == columnCount) {
							for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
								EmbeddedColumn embeddedColumn = embeddedResult
										.getEmbeddedColumn(columnIndex);
								if (embeddedColumn != null) {
									// Numeric columns parse the token as a double and report bad
									// values to the handler passed in; string columns keep the
									// token unchanged.
									if (embeddedColumn.isNumericType()) {
										embeddedColumn.addDouble(
												tokensOnLine[columnIndex],
												dataErrorHandler);
									} else {
										embeddedColumn
												.addString(tokensOnLine[columnIndex]);
									}
								}
							}
						} else {
							DataError error = new DataError(
									ErrorLevel.Severe,
									ErrorType.ParseError,
									new Exception(
											"Parse error missing column on line"
													+ inputLine));
							addError(error);
						}
					}
					inputLine = inputBufferedReader.readLine();
				}
			}
			embeddedResult.setRowCount(rowCount);
		}
	}

	/**
	 * Splits one CSV line on commas. A comma inside double quotes is kept as data, and a doubled
	 * quote inside quotes becomes one literal quote. The quote marks themselves are dropped and
	 * whitespace is kept. Returns null for null input and an empty array for an empty line.
	 * Otherwise it returns one more token than the number of unquoted commas, so a,,b gives a, an
	 * empty token and b. A quoted field cannot continue onto the next line.
	 */
	public static String[] parseLine(String line) {
		String[] result = null;

		if (line != null) {

			List<String> tokensFoundList = new ArrayList<String>();

			if (line.length() > 0) {
				StringBuffer currentToken = new StringBuffer();
				boolean inQuotedString = false;
				char currentChar;
				for (int charIndex = 0; charIndex < line.length(); charIndex++) {
					currentChar = line.charAt(charIndex);
					if (currentChar == QUOTE) {

						if (inQuotedString) {
							boolean escapedQuote = false;
							// This bounds check stops a closing quote at the end of the line from
							// reading past it.
							if ((charIndex + 1) < line.length()) {
								char nextChar = line.charAt(charIndex + 1);
								// look if next value is escaped quote
								if (nextChar == QUOTE) {
									escapedQuote = true;
									currentToken.append(currentChar);
									// Skips the second quote of the pair so it is not read as a
									// closing quote.
									charIndex++;
								}
							}
							if (!escapedQuote) {
								inQuotedString = false;
							}
						} else {
							inQuotedString = true;
						}
					} else {
						if (currentChar == SEPARATOR) {
							if (!inQuotedString) {
								tokensFoundList.add(currentToken.toString());
								currentToken = new StringBuffer();
							} else {
								currentToken.append(currentChar);
							}
						} else {
							currentToken.append(currentChar);
						}
					}
				}
				// The last field has no comma after it, so it is added here; a trailing comma
				// therefore yields a final empty token.
				tokensFoundList.add(currentToken.toString());
			}
			result = tokensFoundList.toArray(new String[0]);
		}
		return result;
	}

	/**
	 * Returns a result with no columns when the Result has no variables or no variable list. The
	 * name is taken from the Result's reference only when columns are built.
	 */
	public EmbeddedResult createRelationalData(Result result) {
		EmbeddedResult data = new EmbeddedResult();
		Variables variables;
		variables = result.getVariables();
		if (variables != null) {
			List<? extends AbstractRelationalVariable> variableChildrenList = variables
					.getVariableList();
			if (variableChildrenList != null) {
				List<EmbeddedColumn> embeddedColumnList = createRelationalColumns(variableChildrenList);
				data.setEmbeddedColumns(embeddedColumnList);
				data.setName(result.getReference());
			}
		}
		return data;
	}

	/**
	 * Builds one column per variable, in the same order, because CSV tokens are matched to columns
	 * by position. A variable that is neither numeric nor string still gets an untyped column, so
	 * the positions stay aligned.
	 */
	private List<EmbeddedColumn> createRelationalColumns(
			List<? extends AbstractRelationalVariable> variableChildrenList) {
		int columnCount = 0;
		List<EmbeddedColumn> embeddedColumnList = new ArrayList<EmbeddedColumn>();
		if (variableChildrenList != null) {
			columnCount = variableChildrenList.size();
		}

		for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
			EmbeddedColumn column = new EmbeddedColumn();
			embeddedColumnList.add(column);

			Object variableItem = variableChildrenList.get(columnIndex);

			if (variableItem instanceof NumericVariable) {
				column.setType(EmbeddedColumn.EmbeddedColumnType.TYPE_NUMBER);

				NumericVariable numericVariable = (NumericVariable) variableItem;

				String format = numericVariable.getFormat();
				format = FormatUtil.cleanFlexFormat(format,
						"BEST.");
				column.setFormat(format);

				column.setName(numericVariable.getVarname());
				column.setLabel(numericVariable.getLabel());
				column.setUsage(numericVariable.getUsage());
				column.setDefinedAggregation(numericVariable
						.getDefinedAggregation());
				column.setDataType("double");

			} else if (variableItem instanceof StringVariable) {
				column.setType(EmbeddedColumn.EmbeddedColumnType.TYPE_STRING);
				StringVariable stringVariable = (StringVariable) variableItem;

				column.setName(stringVariable.getVarname());
				column.setLabel(stringVariable.getLabel());
				// String columns are always categorical, while numeric columns take their usage
				// from the variable.
				column.setUsage("categorical");
				column.setDataType("character");
			}
		}
		return embeddedColumnList;
	}

	public void addError(DataError error) {
		_dataErrorHandler.addError(error);
	}

	public List<DataError> getErrors() {
		return _dataErrorHandler.getErrors();
	}

	public boolean severeErrorExists() {
		return _dataErrorHandler.severeErrorExists();
	}

	public DataError getFirstSevereError() {
		return _dataErrorHandler.getFirstSevereError();
	}

	/**
	 * Parsing records no authorization or authentication failures, so both checks always return
	 * false.
	 */
	public boolean doesAuthorizationFailureExist() {
		return false;
	}

	public boolean doesAuthenticationFailureExist() {
		return false;
	}

	public boolean doesErrorOfTypeExist(ErrorType errorType) {
		return _dataErrorHandler.doesErrorOfTypeExist(errorType);
	}

	public void clearErrors() {
	}
}
