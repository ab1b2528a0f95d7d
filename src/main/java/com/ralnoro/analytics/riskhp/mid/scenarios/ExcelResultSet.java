/*
 * Loads an .xlsx workbook from bytes and serves its sheets as JDBC-style records. The constructor
 * groups sheets into SheetDataSet objects, profiles each sheet's columns into ColumnInfo lists and
 * rewrites date cells in place as day counts. setSelectVariables must run before next(): it fixes
 * the output columns and can pre-collect every record into a key-sorted map. next() has three
 * modes: listing column names, turning each value cell of a wide sheet into its own record, or
 * returning the selected columns of each row of a long sheet. The cursor fields, current record
 * lists, distinct-key set and _wasNull are state shared by next(), the getters and the metadata
 * view.
 */
package com.ralnoro.analytics.riskhp.mid.scenarios;

import com.ralnoro.analytics.riskhp.mid.utils.BaseResultSet;
import com.ralnoro.analytics.riskhp.mid.utils.BaseResultSetMetaData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * Implements a custom ResultSet which reads scenario data from an Excel workbook.
 * <p> The cells of each sheet are sampled to extract the columns and to determine
 * whether a column should be treated as numeric or string. Date columns are converted
 * to SAS dates (days since 01/01/1960).
 * A record is returned for each unique entry in the workbook. Uniqueness
 * is determined by combining the values of every column in the record to form a key.
 * <p>
 * Only the columns given to setSelectVariables() are returned, optionally ordered by key.
 */
public class ExcelResultSet extends BaseResultSet {

	/**
	 * Scenario kinds matched against sheet names or the text of the first cell; the constant names
	 * are compared with upper-cased, underscore-joined text.
	 */
	private enum ScenarioName {
		BASE,
		ADVERSE,
		SEVERELY_ADVERSE;
	}
	/**
	 * Per-column profile built while scanning a sheet: its output name, the cell index it reads,
	 * counts of numeric versus text cells that decide its type, a length limit and an optional
	 * cleanup pattern.
	 */
	private static class ColumnInfo {
	
		/**
		 * Vote counters; isNumeric() compares them, so the type is a majority vote with ties going
		 * to numeric.
		 */
		private int _numTxt = 0;
		private int _numNum = 0;
		/**
		 * Builds a placeholder for a required column the sheet lacks; starting with one text vote
		 * makes it a string column unless setNumeric() is called.
		 */
		public ColumnInfo(String name) {
			_name = name;
			_numTxt = 1;
			// The highest column index an .xlsx sheet allows, rather than the index of any header
			// cell.
			_cellIndex = 16383;
			_maxLength = calculateMaxLength(name);
		}
		/**	
		 * Track the properties of an Excel Cell. 
		 * @param cell
		*/
		public ColumnInfo(Cell cell){
			// A string header becomes the name after trimming, cutting to 32 characters and
			// replacing other characters with underscores, so " GDP growth " becomes "GDP_growth";
			// a numeric header becomes F plus the one-based column, e.g. "F3" for index 2.
			if ( cell.getCellType() == Cell.CELL_TYPE_STRING) {
				_name = cell.getStringCellValue().trim();
				if ( _name.length() > 32) {
					_name = _name.substring(0, 32).trim();
				}
				_name = _name.replaceAll("[^a-zA-Z0-9_]", "_");
				// A name starting with a digit gets a leading underscore, first dropping its 32nd
				// character so the result stays at 32, e.g. "2yr Rate" becomes "_2yr_Rate".
				if (_name.length() > 0 && Character.isDigit(_name.charAt(0))) {
					if (_name.length()==32) {
						_name = _name.substring(0, 31);
					}
					_name = "_" + _name;
				}
				
			} else {
				_name = "F" + (cell.getColumnIndex() + 1);
			}
			// Only a scenario_name column gets a cleanup pattern, so applyCleanup() turns its cell
			// text into letters, digits and underscores.
			if (_name.equalsIgnoreCase("scenario_name")) {
				_cleanup = "[^a-zA-Z0-9_]";
			}
			_cellIndex = cell.getColumnIndex();
			_maxLength = calculateMaxLength(_name);
		}
		/**
		 * Called once for the header cell and once for each later cell in the column; a column
		 * with a text header, three numbers and one blank ends at 3 versus 2 and counts as
		 * numeric.
		 */
		public void increment(boolean isNumeric) {
			if (isNumeric) {
				_numNum++;
			} else {
				_numTxt++;
			}
		}
		public boolean isNumeric() {
			return _numNum >= _numTxt;
		}
		/**
		 * Sets the numeric count one above the text count so isNumeric() returns true; used for
		 * the date column after its cells are rewritten as numbers.
		 */
		public void setNumeric() {
			_numNum = (_numTxt + 1);
		}
		public String getName() {
			return _name;
		}
		public void setName(String name) {
			_name = name;
		}
		
		public int getCellIndex() {
			return _cellIndex;
		}

		public int getMaxLength() {
			return _maxLength;
		}

		/**
		 * Returns the value unchanged when no pattern was set.
		 */
		public String applyCleanup(String value) {
			if (_cleanup != null) {
				value = value.replaceAll(_cleanup, "_");
			}
			return value;
		}
		/**
		 * Lazily built lookup of length limits by exact, case-sensitive column name; "Change_type"
		 * matches but "change_type" does not.
		 */
		private static Map<String, Integer> _lengths;
		/**
		 * Cache the known maxLengths in static map.
		 * @param name column name
		 * @return known maximum length, or Integer.MAX_VALUE if unknown
		 */
		public static synchronized int calculateMaxLength(String name) {
			// Built on first use inside the synchronized method, so concurrent callers see one
			// complete map.
			if (_lengths == null) {
				_lengths = new HashMap<String, Integer>();
				_lengths.put("baseline", 32);
				_lengths.put("scenario_name", 32);
				_lengths.put("label", 256);
				_lengths.put("longlabel", 512);
				_lengths.put("interval", 16);
				_lengths.put("baseline", 32);
				_lengths.put("horizon", 8);
				_lengths.put("date", 16);
				_lengths.put("variable_name", 32);
				_lengths.put("Change_type", 8);
				_lengths.put("change_value_char", 256);
				_lengths.put("rule_type", 8);
				_lengths.put("rule_value", 128);
			}
			// Unknown names get Integer.MAX_VALUE, which addRecordString never reaches when
			// truncating and which next() treats as "no width" when padding keys.
			Integer length = _lengths.get(name);
			return (length != null) ? length : Integer.MAX_VALUE;
		}

		private String _name;
		private String _cleanup;
		private int _cellIndex;
		private int _maxLength;
	}
	/**
	 * One physical sheet plus its column profiles; firstDataRow stays Integer.MAX_VALUE until a
	 * cell is found under an already known column.
	 */
	private static class SheetInfo {
		final Sheet sheet;
		int firstDataRow;
		List<ColumnInfo> columnInfos;
		public SheetInfo(Sheet sheet) {
			super();
			this.sheet = sheet;
			this.firstDataRow = Integer.MAX_VALUE;
			
		}
	}
	
	/**
	 * Groups the sheets whose normalized names match, so for example "Table1A" and "Table1B" share
	 * one data set; cursor fields in the outer class index into _sheetInfos.
	 */
	public class SheetDataSet {
		
		public SheetDataSet(String sheetName) {
			setSheetName(sheetName);
			_sheetInfos = new ArrayList<SheetInfo>();
		}
		/**
		 * Profiles the new sheet, then decides the layout from it; the flag is overwritten on each
		 * add, so the last sheet added sets it for the whole data set.
		 */
		public void add(Sheet sheet, int sheetIdx) {
			SheetInfo sheetInfo = new SheetInfo(sheet);
			_sheetInfos.add(sheetInfo);
			int sheetInfoIdx = _sheetInfos.size()-1;
			loadColumnInfos(sheetInfo);
			// True when any of the four long-layout columns is missing, meaning each column of the
			// sheet is treated as a variable and next() yields one record per value cell.
			_isCcar =   getColumnInfo(sheetInfoIdx, "scenario_name") == null 
					|| getColumnInfo(sheetInfoIdx, "variable_name") == null
					|| getColumnInfo(sheetInfoIdx, "Change_type") == null
					|| getColumnInfo(sheetInfoIdx, "change_value") == null;
			// A long-layout sheet has its column list replaced by the fixed thirteen names, in
			// that order, with placeholders for any the sheet lacks, so lookups by these names
			// never return null.
			if (!_isCcar) {
				List<ColumnInfo> columnInfos = new ArrayList<ColumnInfo>();
				for (String requiredColumn: new String[] {"Change_type", "baseline", "change_value", "change_value_char", "date", "horizon", "interval", "label", "longlabel", "rule_type", "rule_value", "scenario_name", "variable_name"}) {
					ColumnInfo columnInfo = getColumnInfo(sheetInfoIdx, requiredColumn);
					if (columnInfo == null) {
						columnInfo = new ColumnInfo(requiredColumn);
					}
					columnInfos.add(columnInfo);
				}
				sheetInfo.columnInfos = columnInfos;
			}
			// Runs after the column list is final so a renamed "obs" column or a placeholder date
			// column is the one converted.
			convertDateToSASDate(sheetInfoIdx);
		}
		public SheetInfo getSheetInfo(int idx) {
			return _sheetInfos.get(idx);
		}
		/**
		 * Normalizes the name by stripping one pair of enclosing quotes and a trailing '$',
		 * mapping other characters to underscores and upper-casing, e.g. "'Base case$'" becomes
		 * "BASE_CASE". The name must be non-empty.
		 */
		public void setSheetName(String sheetName) {
			if (_sheetName==sheetName) {
				return;
			}
			_sheetName = sheetName;
			if ( _sheetName.charAt(0)== '\'' && _sheetName.charAt(_sheetName.length()-1) == '\'') {
				_sheetName = _sheetName.substring( 1, _sheetName.length() -1);
			}
			if (_sheetName.charAt(_sheetName.length()-1) == '$') {
				_sheetName = _sheetName.substring(0, _sheetName.length()-1);
			}
			
			_sheetName = _sheetName.replaceAll("[^a-zA-Z0-9_]", "_").toUpperCase();
		}
		public String getSheetName(){
			return _sheetName;
		}
		public int getNumColumnInfos(int sheetInfoIdx) {
			return _sheetInfos.get(sheetInfoIdx).columnInfos.size();
		}
		public Sheet getSheet(int sheetInfoIdx) {
			return _sheetInfos.get(sheetInfoIdx).sheet;
		}
		public boolean isCcar() {
			return _isCcar;
		}
		/**
		 * Position lookup into the compacted list, so idx is not the sheet's cell index; an idx
		 * past the end returns null.
		 */
		public ColumnInfo getColumnInfo(int sheetInfoIdx, int idx) {
			List<ColumnInfo> columnInfos = _sheetInfos.get(sheetInfoIdx).columnInfos; 
			ColumnInfo columnInfo = null;
			if (idx < columnInfos.size()) {
				columnInfo = columnInfos.get(idx) ;
			}
			return columnInfo;
		}
		/**
		 * Case-insensitive lookup returning the first column with that name, or null.
		 */
		public ColumnInfo getColumnInfo(int sheetInfoIdx, String name) {
			List<ColumnInfo> columnInfos = _sheetInfos.get(sheetInfoIdx).columnInfos;
			for (ColumnInfo columnInfo: columnInfos) {
				if (columnInfo.getName().equalsIgnoreCase(name)) {
					return columnInfo;
				}
			}
			return null;
		}
		/**
		 * Scans every row, skipping rows that touch a merged region. The first string or numeric
		 * cell seen at a cell index creates that column from it as the header; later cells at that
		 * index only add type votes. Null and blank cells add text votes only where a column
		 * already exists.
		 */
		private void loadColumnInfos(SheetInfo sheetInfo) {
			int rowIdx, cellIdx;
			int firstRowIdx = sheetInfo.sheet.getFirstRowNum();
			sheetInfo.columnInfos = new ArrayList<ColumnInfo>();
			for (rowIdx = firstRowIdx; rowIdx <= sheetInfo.sheet.getLastRowNum(); rowIdx++) {
				Row row = sheetInfo.sheet.getRow(rowIdx);
				if (row == null) {
					continue;
				}
				int firstCellIdx = row.getFirstCellNum();
				int lastCellIdx = row.getLastCellNum();
				if (!containsMergedCells(sheetInfo.sheet, row)) {
					boolean isNumeric;
					for (cellIdx = firstCellIdx; cellIdx < lastCellIdx; cellIdx++) {
						ColumnInfo columnInfo;
						Cell cell = row.getCell(cellIdx);
						if (cell == null) {
							// A null cell at an index with no column yet is ignored, so an empty
							// gap never creates a column.
							if ( cellIdx >= sheetInfo.columnInfos.size() || sheetInfo.columnInfos.get(cellIdx) == null) {
								continue;
							}
							// null cells treated as strings in existing columns
							isNumeric = false;
						}	
						else {
							// Formula, boolean and error cells are skipped and never vote.
							if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
								isNumeric = true;
							}
							else if (cell.getCellType() == Cell.CELL_TYPE_STRING) {
								isNumeric = false;	
							}
							// blank cells treated as strings in existing columns
							else if (cell.getCellType() == Cell.CELL_TYPE_BLANK
									&& cellIdx < sheetInfo.columnInfos.size() && sheetInfo.columnInfos.get(cellIdx) != null) {
								isNumeric = false;
							}
							// only interested in string, numeric and blank cells 
							else {
								continue;
							}
						}
						// new column for an unknown cell index
						if ((  cellIdx >= sheetInfo.columnInfos.size()  || sheetInfo.columnInfos.get(cellIdx)==null)) {
							// The creating cell is the header, so it does not move firstDataRow;
							// only a later cell under a known column does.
							columnInfo =  new ColumnInfo(cell);
						} else {
							columnInfo = sheetInfo.columnInfos.get(cellIdx);
							// The earliest row holding a value under an existing column becomes
							// the first row next() reads.
							sheetInfo.firstDataRow = Math.min(rowIdx,  sheetInfo.firstDataRow);
						}
						columnInfo.increment(isNumeric);
						// Pads with nulls so list position equals cell index during the scan, e.g.
						// a first cell at index 3 adds three nulls then inserts at 3.
						while ( cellIdx > sheetInfo.columnInfos.size()  ) {
							sheetInfo.columnInfos.add(null);
						}
						if ( cellIdx >= sheetInfo.columnInfos.size()  ) {
							sheetInfo.columnInfos.add(cellIdx,  columnInfo);
						} else if (sheetInfo.columnInfos.get(cellIdx) == null) {
							sheetInfo.columnInfos.set(cellIdx, columnInfo);
						}
					}

				}
			}
			// Dropping the padding makes positions no longer equal cell indexes, which is why
			// reads use getCellIndex().
			sheetInfo.columnInfos.removeAll(Collections.singleton(null));
		}
		/**
		 * Rewrites the date column's cells in the workbook itself as day counts from
		 * getBaseSASDate(), so later reads see plain numbers. A missing "date" column falls back
		 * to one named "obs", renamed to "date".
		 */
		private void convertDateToSASDate(int sheetInfoIdx) {
			ColumnInfo columnInfo = getColumnInfo(sheetInfoIdx, "date");
			if (columnInfo == null) {
				columnInfo =  getColumnInfo(sheetInfoIdx, "obs");
				if (columnInfo !=null) {
					columnInfo.setName("date");
				}
			}
			if (columnInfo !=null) {
				columnInfo.setNumeric();
				SheetInfo sheetInfo = getSheetInfo(sheetInfoIdx);
				Sheet sheet = sheetInfo.sheet;
				// Starts one row after the sheet's first row, so a header in that row is not
				// converted.
				for (int rowIdx = sheet.getFirstRowNum() + 1; rowIdx <= sheet.getLastRowNum(); rowIdx++) {
					Row row = sheet.getRow(rowIdx);
					if (row != null) {
						Cell cell = row.getCell(columnInfo.getCellIndex());
						if ( cell !=null) {
							if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
								int value = 0;
								// A numeric cell is read as an Excel date, in the default time
								// zone, and replaced by whole days from the base, e.g. a cell one
								// day after the base becomes 1.
								DateTime d2 = new DateTime(cell.getDateCellValue());
								value = Days.daysBetween(getBaseSASDate(),d2).getDays();
								cell.setCellType(Cell.CELL_TYPE_NUMERIC);
								cell.setCellValue(value);
								
							} else if (cell.getCellType() == Cell.CELL_TYPE_STRING) {
								String strValue = cell.getStringCellValue().trim();
								// Text such as "Q2 yyyy" splits on spaces into quarter and year;
								// the quarter gives the first month of that quarter and day "01".
								// Text with fewer than two parts is left as it is.
								String[] strs = strValue.split(" ");
								if (strs.length >=2) {
									String qtr = strs[0].trim().toLowerCase();
									String y = strs[1].trim();
									String d = "01";
									String m;
									if (qtr.equals("q1")) {
										m = "01";
									} else if (qtr.equals("q2")) {
										m = "04";
									} else if ( qtr.equals("q3")) {
										m = "07";
									} else {
										// Any first word other than q1, q2 or q3 is taken as the
										// fourth quarter.
										m = "10";
									}
									// Stays 0 if the built string does not parse, and the cell is
									// still rewritten with it.
									int value = 0;
									try {
										DateTime d2 = new DateTime(DATE_FORMAT.parse(m + "/" + d + "/" + y));
										value = Days.daysBetween(getBaseSASDate(),d2).getDays();
									} catch (ParseException e) {
										System.out.println("Whoops! Couldn't parse date '" + m + "/" + d + "/" + y + "'");
									}
									cell.setCellType(Cell.CELL_TYPE_NUMERIC);
									cell.setCellValue(value);
								}
							}
						}
					}
				}
			}
		}
		/**
		 * Tests the data set's first sheet, first by sheet name and then by the first cell of the
		 * first row. Because "SEVERELY_ADVERSE" contains "ADVERSE", an ADVERSE match is rejected
		 * when the same text also matches SEVERELY_ADVERSE; that inner call does not recurse
		 * again. "BASE" also matches names like "BASELINE".
		 */
		public boolean isScenario(ScenarioName scenarioName) {
			String snStr = scenarioName.toString();
			Sheet sheet = _sheetInfos.get(0).sheet;
			String cleanName = cleanName(sheet.getSheetName());
			// is this adverse sheet that could also be a severe sheet?
			if (cleanName.contains(snStr)
					&& (scenarioName != ScenarioName.ADVERSE || !isScenario(ScenarioName.SEVERELY_ADVERSE))) {
				return true;
			}
			boolean isScenario = false;
			// Reached when the sheet name does not match or was rejected as severely adverse; the
			// first cell must hold text to count.
			Row row = _sheetInfos.get(0).sheet.getRow(0);
			if (row != null) {
				Cell cell = row.getCell(0);
				if ( cell != null &&  cell.getCellType() == Cell.CELL_TYPE_STRING ) {
					cleanName = cleanName(cell.getStringCellValue());
					isScenario = cleanName.contains(snStr);
					// is this adverse sheet that could also be a severe sheet?
					if (isScenario && scenarioName == ScenarioName.ADVERSE && isScenario(ScenarioName.SEVERELY_ADVERSE)) {
						isScenario = false; // this sheet is not adverse, but severe
					}
				}
			}
			return isScenario;
		}
		private String cleanName(String str) {
			return str.toUpperCase().replaceAll(" ", "_");
		}
	    private List<SheetInfo> _sheetInfos;
	    private String _sheetName;
	    private boolean _isCcar;
		
	}
	
	/**
	 * Shared month/day/year format used to build the base date and the quarter dates.
	 */
	public static  SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy");
	private static  DateTime BASE_SAS_DATE;
	/**
	 * Lazily parses the base date once and caches it for every later conversion.
	 */
	public static  DateTime getBaseSASDate() {
		if (BASE_SAS_DATE ==null) {
			try {
				BASE_SAS_DATE = new DateTime(DATE_FORMAT.parse("01/01/1960"));
			} catch (ParseException e) {
			}
		}
		return BASE_SAS_DATE;
	}
	private Workbook _workbook;
    /**
     * Cursor position: which data set, which sheet inside it, which row, and, for wide sheets and
     * name listing, which column.
     */
    private int _currentSheetDataSetIdx;
	private int _currentSheetInfoIdx;
	private int _currentRowIdx;
	private int _currentColIdx;
	/**
	 * Data sets in the order their first sheet was met while scanning the workbook.
	 */
	private List<SheetDataSet> _sheetDataSets;
    /**
     * Parallel lists forming the current record: names[i] labels values[i]; next() replaces both,
     * and the getters and metadata read them.
     */
    private List<String> _currentRecordNames;
    private List<Object> _currentRecordValues;
    private String _currentKey;
    private boolean _wasNull;
    /**
     * Wide-layout data set whose scenario is BASE; its name fills the baseline field of every
     * other data set's records.
     */
    private SheetDataSet _baselineDataSet;
    
    /**
     * Keys of the records already returned, used to skip duplicate records.
     */
    private Set<String> _distinctValues;

    /**
     * Output column names; must be set by setSelectVariables before next(), which reads it on
     * every call.
     */
    private List<String>_selectVars;
    
    /**
     * Sheets whose lower-cased name contains "notes" or "labels" or starts with "dfast" are
     * skipped. The rest are grouped by name with a trailing letter after a table number removed.
     */
    public ExcelResultSet(byte[] excelBytes) throws IOException {
    	_workbook = new XSSFWorkbook(new ByteArrayInputStream(excelBytes));
    	_distinctValues = new HashSet<String>();
    	_sheetDataSets = new ArrayList<SheetDataSet>(_workbook.getNumberOfSheets());
    	_baselineDataSet = null;
    	Map<String,SheetDataSet> nameToSheetDataSet = new HashMap<String,SheetDataSet>();
    	for (int i=0; i< _workbook.getNumberOfSheets(); i++) {
   			int idx = i; 
   			// When set, loop position i reads the sheet at JUNIT_SHEETS_ORDER[i], so the array
   			// needs an entry for every sheet.
   			if (JUNIT_SHEETS_ORDER!=null) {
   				idx = JUNIT_SHEETS_ORDER[i];
   			}
			Sheet sheet = _workbook.getSheetAt(idx);
			String sheetName = sheet.getSheetName().toLowerCase();
			if (sheetName.contains("notes") || sheetName.contains("labels") || sheetName.startsWith("dfast")) {
				continue;
			}
			// "Table1A" and "Tables1B" both become "Table1"; names without that pattern stay
			// unchanged.
			sheetName = sheet.getSheetName().replaceAll("Table[s]*([0-9])[A-Z]", "Table$1");
    		if (sheetName.length() == 0 ) {
    			sheetName = sheet.getSheetName() ;
    		}
   			SheetDataSet sheetDataSet = nameToSheetDataSet.get(sheetName);
   			if (sheetDataSet == null) {
   				sheetDataSet = new SheetDataSet(sheetName);
   				_sheetDataSets.add(sheetDataSet);
   				nameToSheetDataSet.put(sheetName, sheetDataSet);
   			}
   			sheetDataSet.add(sheet, i);
    		// Uses the flag of the sheet just added, so a later sheet in the same group can change
    		// whether the data set qualifies; the last wide BASE data set found wins.
    		if ( sheetDataSet.isCcar() && sheetDataSet.isScenario(ScenarioName.BASE)) {
    			_baselineDataSet = sheetDataSet;
    		}

   			// Table data sets are renamed after their scenario; the ScenarioImportBaseName
   			// property overrides all three names alike, and setSheetName then normalizes it, e.g.
   			// to "SUPERVISORY_BASELINE".
   			if (sheetName.startsWith("Table") ) {
   	    		if (sheetDataSet.isScenario(ScenarioName.BASE)) {
   	    			sheetName = System.getProperty("ScenarioImportBaseName", "Supervisory baseline");
   	    		} else if (sheetDataSet.isScenario(ScenarioName.ADVERSE)) {
					sheetName = System.getProperty("ScenarioImportBaseName", "Supervisory adverse");
				} else if (sheetDataSet.isScenario(ScenarioName.SEVERELY_ADVERSE)) {
					sheetName = System.getProperty("ScenarioImportBaseName", "Supervisory severely adverse");
				} 
   	    		sheetDataSet.setSheetName(sheetName);
   			}
		}
    	
    }
    /**
     * With orderData, walks every record once through next() and stores it in a TreeMap by its
     * key, so later reads come back sorted by key with duplicates already removed.
     */
    public void setSelectVariables(boolean orderData, List<String> selectVars) {
    	_selectVars = selectVars;
    	if (orderData) {
    		// Clearing the map before first() keeps the iterator null so this pass reads the
    		// sheets, not an older map.
    		_orderedData = null;
    		first();
    		_orderedData = new TreeMap<String, Object[]>();
			try {
				while (next()) {
					_orderedData.put(_currentKey,  new Object[]{_currentRecordNames, _currentRecordValues});
				}
			} catch (SQLException e) {
			}
    	} else {
    		_orderedData = null;
    	}
    	// Rewinds so the caller starts at the first record; with a map this also creates its
    	// iterator.
    	first();
    }
   
    
    
	// Whether any cell of the row lies in a merged region
	private boolean containsMergedCells(Sheet sheet, Row row) {
		// Checks every cell index of the row against every merged region and returns on the first
		// hit.
		for (int numMR = 0; numMR < sheet.getNumMergedRegions(); numMR++) {
		    CellRangeAddress cellRange = sheet.getMergedRegion(numMR);
		    for (int cellIdx = row.getFirstCellNum(); cellIdx < row.getLastCellNum(); cellIdx++) {
				if (cellRange.isInRange(row.getRowNum(), cellIdx)) {
				    return true;
				}
		    }
		}
		return false;
	}
    
	/**
	 * Rewinds to the first data row of the first sheet and clears the seen keys, so the same
	 * records come back again. Always returns true, even for an empty workbook.
	 */
	@Override
	public boolean first() {
		_currentSheetDataSetIdx = 0;
		_currentSheetInfoIdx = 0;
		if (_currentSheetDataSetIdx < _sheetDataSets.size()) {
			_currentRowIdx = _sheetDataSets.get(_currentSheetDataSetIdx).getSheetInfo(_currentSheetInfoIdx).firstDataRow; 
		}
		_currentColIdx = -1;
		_distinctValues.clear();
		_orderedDataIt = (_orderedData != null)  ? _orderedData.entrySet().iterator() : null;
		return true;
	}

	private Iterator<Map.Entry<String, Object[]>> _orderedDataIt = null;
	private TreeMap<String, Object[]> _orderedData = null;
	
	/**
	 * Moves to the next sheet of the current data set, or to the first sheet of the next data set,
	 * resetting row and column. Past the last data set the row is left as it was; next() then
	 * returns false.
	 */
	private void increment() {
		if (++_currentSheetInfoIdx >= _sheetDataSets.get(_currentSheetDataSetIdx)._sheetInfos.size()) {
    		_currentSheetDataSetIdx++;
    		_currentSheetInfoIdx = 0;
    	}
		if (_currentSheetDataSetIdx < _sheetDataSets.size()) {
			_currentRowIdx = _sheetDataSets.get(_currentSheetDataSetIdx).getSheetInfo(_currentSheetInfoIdx).firstDataRow; 
		}
		_currentColIdx = -1;
	}
	/**
	 * Each call builds one record in _currentRecordNames and _currentRecordValues and returns
	 * true, or returns false at the end.
	 */
	@Override
	public boolean next() throws SQLException {
    	// Selecting only "name" lists column names, one per call, for the current sheet only: six
    	// fixed names for wide data sets, or each profiled column name otherwise.
    	if (_selectVars.size() == 1 && _selectVars.get(0).equalsIgnoreCase("name")) {
    		if (_currentSheetDataSetIdx >= _sheetDataSets.size()) {
    			return false;
    		}
    		SheetDataSet sheetDataSet = _sheetDataSets.get(_currentSheetDataSetIdx);
    		if (sheetDataSet.isCcar()) {
    	    	_currentRecordNames = new ArrayList<String>();
    	    	_currentRecordValues = new ArrayList<Object>();
    			switch (++_currentColIdx) {
    			case 0:
        			addRecordNameValue("name", "Change_type");
        			break;
    			case 1:
        			addRecordNameValue("name", "change_value");
        			break;
    			case 2:
        			addRecordNameValue("name", "baseline");
        			break;
    			case 3:
        			addRecordNameValue("name", "date");
        			break;
    			case 4:
        			addRecordNameValue("name", "scenario_name");
        			break;
    			case 5:
        			addRecordNameValue("name", "variable_name");
        			break;
        		default:
        			return false;
        		}
        		return true;
    			
    		}
    		if (++_currentColIdx < sheetDataSet.getNumColumnInfos(_currentSheetInfoIdx)) {
    	    	_currentRecordNames = new ArrayList<String>();
    	    	_currentRecordValues = new ArrayList<Object>();
    			addRecordNameValue("name", sheetDataSet.getColumnInfo(_currentSheetInfoIdx, _currentColIdx).getName() );
    			return true;
    		}
    		return false;
    	}
		
		while(true) {
			// With a pre-collected map, records come only from it; at its end the names are nulled
			// so isAfterLast() reports true.
			if (_orderedDataIt != null) {
				if (!_orderedDataIt.hasNext()) {
					_currentRecordNames = null;
		    		return false;
				}
				Map.Entry<String, Object[]> n = _orderedDataIt.next();
		    	_currentRecordNames = (List<String>)n.getValue()[0];
		    	_currentRecordValues = (List<Object>)n.getValue()[1];
	    		return true;
			}
	    	if (_currentSheetDataSetIdx  >= _sheetDataSets.size()) {
	    		return false;
	    	}
	    	SheetDataSet sheetDataSet = _sheetDataSets.get(_currentSheetDataSetIdx);
	    	Sheet sheet = sheetDataSet.getSheet(_currentSheetInfoIdx);
	    	if (_currentRowIdx > sheet.getLastRowNum()) {
	    		increment();
	    		continue;
	    	}
	    	
	    	Row row = sheet.getRow(_currentRowIdx);
	    	// getFirstCellNum() is -1 for a row with no cells, which is skipped like a missing
	    	// row.
	    	if ( row == null || row.getFirstCellNum() < 0) {
	    		_currentRowIdx++;
	    		continue;
	    	}
	
	    	// if first cell begins with '#', ignore entire row
	    	Cell firstCell = row.getCell(row.getFirstCellNum());
	    	if (firstCell.getCellType() == Cell.CELL_TYPE_STRING && firstCell.getStringCellValue().trim().startsWith("#")) {
	    		_currentRowIdx++;
	    		continue;
	    	}
	    	
	    	// ignoring any rows which contain merged cells.
	    	if (containsMergedCells(sheet, row) ) {
	    		_currentRowIdx++;
	    		continue;
	    	}
	    	// Wide layout: one record per non-date column of the current row, with the column
	    	// index kept between calls, so the row index only moves after the last column. Rows
	    	// with '#' or merged cells are still caught above before each column.
	    	if ( sheetDataSet.isCcar() ) {
		    	// After the last column, moves to column -1 of the next row, or to the next sheet
		    	// when the rows run out.
		    	if (++_currentColIdx >= sheetDataSet.getNumColumnInfos(_currentSheetInfoIdx)) {
		    		if (++_currentRowIdx > sheet.getLastRowNum()) {
		    			increment();
			    		continue;
		    		}
		    		_currentColIdx = -1;
		    		continue;
		    	}
		    	ColumnInfo columnInfo = sheetDataSet.getColumnInfo(_currentSheetInfoIdx, _currentColIdx);
		    	// The date column feeds the date field of the other records and never becomes a
		    	// record itself.
		    	if (columnInfo.getName().equalsIgnoreCase("date")) {
		    		continue;
		    	}
		    	_currentRecordNames = new ArrayList<String>();
		    	_currentRecordValues = new ArrayList<Object>();
	    		for (String selectVar : _selectVars) {
	    			// Only Change_type is matched without regard to case; the other names must be
	    			// given in exactly this case or they add nothing to the record.
	    			if (selectVar.equalsIgnoreCase("Change_type")) {
	        			addRecordNameValue("Change_type", "Value");
	        		} else if ( selectVar.equals("change_value")) {
	    		    	Cell cell =  row.getCell(columnInfo.getCellIndex());
	    		    	Double value = null;
	    		    	if ( cell != null && cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
	    		    		value = new Double(cell.getNumericCellValue());
	    		    	}
	        			addRecordNameValue("Change_value", value);
	        		} else if ( selectVar.equals("baseline")) {
	        			// Empty text when no baseline data set exists or this data set is the
	        			// baseline itself.
	        			addRecordNameValue("baseline", (_baselineDataSet != null &&  _baselineDataSet != sheetDataSet) ? _baselineDataSet.getSheetName() : "");
	        		} else if ( selectVar.equals("date")) {
	        	    	ColumnInfo dateColumnInfo = sheetDataSet.getColumnInfo(_currentSheetInfoIdx, "date");
	        	    	if (dateColumnInfo != null) {
	        	    		addRecordDouble(dateColumnInfo, row);
	        	    	}
	        		} else if ( selectVar.equals("scenario_name")) {
	        			addRecordNameValue("scenario_name", sheetDataSet.getSheetName());
	        		} else if ( selectVar.equals("variable_name")) {
	        			addRecordNameValue("variable_name", columnInfo.getName());
	        		}
	    		}
	    		
			} else {
				// A sheet that lacks any of these three columns is skipped as a whole.
				if (sheetDataSet.getColumnInfo(_currentSheetInfoIdx, "variable_name") == null
						|| sheetDataSet.getColumnInfo(_currentSheetInfoIdx, "Change_type") == null
						|| sheetDataSet.getColumnInfo(_currentSheetInfoIdx, "change_value") == null) {
					increment();
		    		continue;
		    	}
		    	_currentRecordNames = new ArrayList<String>();
		    	_currentRecordValues = new ArrayList<Object>();

		    	// Each selected name must name a column of the sheet; its type vote decides
		    	// whether the cell is read as a number or as text.
		    	for(String selectVar: _selectVars) {
		    		ColumnInfo columnInfo = sheetDataSet.getColumnInfo(_currentSheetInfoIdx,selectVar);
		    		if (columnInfo.isNumeric()) {
		    			addRecordDouble(columnInfo, row);
		    		} else {
		    			addRecordString(columnInfo, row);
		    		}
		    	}
		    	_currentRowIdx++;
			}
	    	// Check if current record is unique
			// Note that record key is created using actual value (null converts to 0 since double)
	    	StringBuilder distinctValueBuilder = new StringBuilder();
	    	// Builds the duplicate check key from every field, formatted as set by its column:
	    	// numeric fields with one decimal, right-aligned to the length limit, e.g. 4 with
	    	// limit 8 gives "     4.0"; text fields left-aligned and padded, with no width for
	    	// unlimited columns. Names that are not sheet columns use a text width of 32.
	    	int nullCount = 0;
	    	for(String sel: _currentRecordNames) {
	    		int maxLen;
	    		String keyVal;
	    		boolean isNumeric;
	    		ColumnInfo columnInfo = sheetDataSet.getColumnInfo(_currentSheetInfoIdx, sel);
	    		if (columnInfo != null) {
	    			maxLen = columnInfo.getMaxLength();
	    			isNumeric = columnInfo.isNumeric();
	    		} else {
	    			maxLen = 32;
	    			isNumeric = false;
	    		}
	    		if (isNumeric) {
	    			String width = (maxLen != Integer.MAX_VALUE) ? Integer.toString(maxLen) : "";
	    			keyVal = String.format("%" +  width + ".1f", getDouble(sel));
	    		}
	    		else {
	    			String width = (maxLen != Integer.MAX_VALUE) ?  "-" + Integer.toString(maxLen) : "" ;
	    			keyVal = getString(sel);
	    			keyVal = String.format("%" +  width + "s", (keyVal != null) ? keyVal : "");
	    		}
	    		// Reads the flag set by the getDouble or getString call just above, so it counts
	    		// fields whose value is null.
	    		if (_wasNull) {
	    			nullCount++;
	    		}
	    		distinctValueBuilder.append(keyVal);
	    	}
	    	// Interned, so equal keys share one String instance.
	    	_currentKey = distinctValueBuilder.toString().intern();
	    	// A record whose every field is null is skipped; wide layouts need no row step because
	    	// the column already moved.
	    	if (nullCount ==_currentRecordNames.size()) {
	    		// skip records whose values are all null
		    	if ( !sheetDataSet.isCcar()) {
			    	_currentRowIdx++;
		    	}
		    } 
	    	else if ( !_distinctValues.contains(_currentKey)) {
	    		_distinctValues.add(_currentKey);
	            return true;
	        } 
	    	else if ( !sheetDataSet.isCcar() ) {
	        	// ignore row if already captured
		    	_currentRowIdx++;
	        }
		}
	}

	/**
	 * Keeps names and values at matching positions, which the getters and metadata rely on.
	 */
	private void addRecordNameValue(String name, Object value) {
		_currentRecordValues.add(value);
		_currentRecordNames.add(name);
	}
	/**
	 * Only numeric cells give a value; missing or other-typed cells give null.
	 */
	private void addRecordDouble(ColumnInfo columnInfo, Row row) {
    	Cell cell =  row.getCell(columnInfo.getCellIndex());
    	Double value = null;
    	if ( cell != null && cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
    		value = new Double(cell.getNumericCellValue());
    	}
		addRecordNameValue(columnInfo.getName(), value);
	}
	/**
	 * Only string cells give a value; a value longer than the column's limit keeps limit minus one
	 * characters, e.g. 40 characters with limit 32 keep 31, before cleanup is applied.
	 */
	private void addRecordString(ColumnInfo columnInfo, Row row) {
    	Cell cell =  row.getCell(columnInfo.getCellIndex());
    	String value = null;
    	if ( cell != null && cell.getCellType() == Cell.CELL_TYPE_STRING) {
    		value = cell.getStringCellValue();
    		int maxLength = columnInfo.getMaxLength();
    		if (value.length() > maxLength) {
    			value = value.substring(0, maxLength-1);
    		}
    		value = columnInfo.applyCleanup(value);
    	}
		addRecordNameValue(columnInfo.getName(), value);
	}

	/**
     * Checks if there are no more elements in the result set.
     * @return true if the ordered records are exhausted, otherwise if all sheets have been read
     */
    @Override
    public boolean isAfterLast() throws SQLException {
    	if (_orderedDataIt != null) {
    		return (_currentRecordNames == null);
    	}
    	return (_currentSheetDataSetIdx >= _sheetDataSets.size());
    }

	@Override
	public void close() throws SQLException {}

	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		// Returns a view over this result set's live record lists rather than a copy.
		return new ExcelResultSetMetaData(this);    
	}

    /**
     * Search current record map of names to values and return first value matching
     * the label.
     * @return value of first label in record
     */
    @Override
    public String getString(String columnLabel) throws SQLException {
    	// Matches labels without regard to case and stops at the first one, even when its value is
    	// null; an unknown label also gives null, and _wasNull is set in both cases.
    	String value = null;
    	for ( int i = 0; i < _currentRecordNames.size(); i++) {
  		    if ( columnLabel.equalsIgnoreCase(_currentRecordNames.get(i)) ) {
	    		Object o = _currentRecordValues.get(i);
	    		if (o != null) {
	    			value = o.toString();
	    		}
		    	break;
    		}
    	}
		_wasNull = (value == null);
    	return value;
    }

    /**
     * Returns value for given index (1 based) in current record map of names to values
     * @return value of label at given index
     */
    @Override
    public String getString(int columnIndex) throws SQLException {
    	// One-based: index 1 reads the first value; an index past the record gives null.
    	String value = null;
    	if (columnIndex <= _currentRecordValues.size()) {
    		Object o = _currentRecordValues.get(columnIndex - 1);
    		if (o != null) {
    			value = o.toString();
    		}
		} 
    	_wasNull = (value == null);
    	return value;
    }

	@Override
	public double getDouble(int columnIndex) throws SQLException {
		// Values that are not Double, including text, give 0.0 with wasNull() true.
		Double value = null;
    	if (columnIndex <= _currentRecordValues.size()) {
    		Object o = _currentRecordValues.get(columnIndex - 1);
    		if (o instanceof Double) {
    			value = (Double)o;
    		}
		} 
    	_wasNull = (value == null);
	    return (value==null) ? 0.0 : value;
	}
	
	@Override
	public int getInt(int columnIndex) throws SQLException {
		Double value = null;
    	if (columnIndex <= _currentRecordValues.size()) {
    		Object o = _currentRecordValues.get(columnIndex - 1);
    		if (o instanceof Double) {
    			value = (Double)o;
    		}
		} 
    	_wasNull = (value == null);
	    // intValue() drops the fraction, so 2.9 gives 2.
	    return (value==null) ? 0 : value.intValue();
	}
	@Override
	public double getDouble(String columnLabel) throws SQLException {
		// Same first-match lookup as getString(String) but for Double values; anything else gives
		// 0.0 and sets _wasNull.
		Double value = null;
    	for ( int i = 0; i < _currentRecordNames.size(); i++) {
  		    if ( columnLabel.equalsIgnoreCase(_currentRecordNames.get(i)) ) {
	    		Object o = _currentRecordValues.get(i);
	    		if (o instanceof Double) {
	    			value = (Double)o;
	    		}
		    	break;
    		}
    	}
		_wasNull = (value == null);
    	return (value==null) ? 0.0 : value;
	}

	/**
	 * These getters return fixed values; the cursor is moved only by first() and next().
	 */
	@Override
	public int getType() throws SQLException {
		return 0;
	}

	@Override
	public int getConcurrency() throws SQLException {
		return 0;
	}

	@Override
	public int getFetchDirection() throws SQLException {
		return 0;
	}

	@Override
	public int getFetchSize() throws SQLException {
		return 0;
	}
	
	@Override
	public int getHoldability() throws SQLException {
		return 0;
	}

	@Override
	public boolean isClosed() throws SQLException {
		return false;
	}

	@Override
	public void clearWarnings() throws SQLException {
		
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		return null;
	}

	
	/**
	 * Column metadata of the current record.
	 * 
	 */
	private static class ExcelResultSetMetaData extends BaseResultSetMetaData {

		/**
		 * Reads the result set's current record each time, so its counts and names follow
		 * whichever record next() made current.
		 */
		private final ExcelResultSet _rs;

		public ExcelResultSetMetaData(ExcelResultSet rs) {
			_rs = rs;
		}
		
		/**
		 * Counts the fields of the current record, which depend on the selected names and the
		 * layout of its sheet.
		 */
		@Override
		public int getColumnCount() throws SQLException {
			return  _rs._currentRecordValues.size() ;
		}
		
		@Override
		public String getColumnName(int column) throws SQLException {
			return _rs._currentRecordNames.get(column-1);
		}
		
	}

	/**
	 * Optional order in which the constructor visits sheets; null means workbook order.
	 */
	public static int[] JUNIT_SHEETS_ORDER;
	
	/**
	 * Reports the null state set by the last getter call, which next() also sets while building
	 * record keys.
	 */
	@Override
	public boolean wasNull() {
		return _wasNull;
	}
}
