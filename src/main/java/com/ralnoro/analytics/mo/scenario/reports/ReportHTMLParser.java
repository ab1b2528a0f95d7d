/*
 * Parses an HTML report string into a title, a list of ReportTableColumnHeader objects and a list
 * of ReportTableRow objects holding ReportTableCell values, using Swing's HTMLEditorKit parser.
 * The constructor reads the same string three times, and each pass has its own parser callback.
 * The first pass takes the title attribute of the first table. The second builds headers from th
 * tags until the first td or the first closing tr. The third builds a row per tr and a cell per
 * td, and formats numeric text using the matching header. The passes share the instance flags, and
 * each pass resets them first. The row pass looks up columnHeaders by index, so the header pass
 * must run before it.
 */
package com.ralnoro.analytics.mo.scenario.reports;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.ui.labels.ConstraintLimitOperatorNames;
import com.ralnoro.analytics.mo.util.NumberUtil;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.io.StringReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.text.EditorKit;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

public class ReportHTMLParser {

	/**
	 * The less than or equal relational operator.
	 */
	public static final String LESS_THAN_OR_EQUAL_RELATIONAL_OPERATOR = "<="; 

	/**
	 * The greater than or equal relational operator.
	 */
	public static final String GREATER_THAN_OR_EQUAL_RELATIONAL_OPERATOR = ">="; 

	/**
	 * Value used for a table column header tag to mean the column applies currency or percent formatting to the values in the column.
	 */
	public static final String APPLY_ATTRIBUTE_TYPE_INDICATOR_VALUE = "true"; 

	/**
	 * Value indicating the value in a table cell is missing.
	 */
	public static final String MISSING_VALUE = "."; 

	/**
	 * Header text swaps this character for a plain space before trimming, because String.trim only
	 * strips characters up to code 32.
	 */
	public static final char NON_BREAKING_SPACE_CHARACTER = (char) 160;
	
	public static final char SPACE_CHARACTER = (char) 32;
	
	/**
	 * Each pass opens a new StringReader on this string, so parsing it again is always possible.
	 */
	private String reportInXml;
	
	private String title;

	private List columnHeaders;

	private List rows;
	
	/**
	 * Set at a th start tag and cleared at the first td; header text is stored only while it is
	 * set.
	 */
	private boolean processingHeaderTag;

	/**
	 * True after a td start tag and false after tr or any other start tag, so text that follows a
	 * nested tag inside a cell is not stored.
	 */
	private boolean processingTableCell;
	
	/**
	 * Records whether the current tr already has a ReportTableRow; it is cleared at each closing
	 * tr.
	 */
	private boolean addedNewRow;
	
	/**
	 * A stop flag shared by the title and header passes, which reset it before parsing.
	 */
	private boolean done;


	/**
	 * The order matters: createRows reads columnHeaders, and the type fill-in needs both lists.
	 */
	public ReportHTMLParser(String reportInXml) throws MOException {
		this.reportInXml = reportInXml;
		this.title = createTitle();
		this.columnHeaders = createColumnHeaders();
		this.rows = createRows();
		assignDataTypesToCellsWithoutDataTypes();
	}

	public List getColumnHeaders() {
		return columnHeaders;
	}

	public List getRows() {
		return rows;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * In the case where a cell does not have a type in the XML, this will assign the type associated with the columns data type as defined 
	 * in the column header tag "th".
	 * By doing this, the sorting functionality can tell which values should be sorted as strings and which as numbers.
	 */
	private void assignDataTypesToCellsWithoutDataTypes(){

		// Each row must have at least as many cells as there are headers, because cells are
		// fetched by column index.
		for(int col = 0; col < columnHeaders.size(); col++){
			ReportTableColumnHeader tableColumn = (ReportTableColumnHeader) columnHeaders.get(col);
			String dataType = tableColumn.getDataType();  // The data type attribute of the "th" tag for the column.
			for(int row = 0; row < rows.size(); row++){
				ReportTableRow tableRow = (ReportTableRow) rows.get(row);
				ReportTableCell tableCell = (ReportTableCell) tableRow.getColumnValues().get(col);
				// Only cells whose td had no type attribute are filled in; they still hold the
				// empty default type.
				if(StringUtil.isEmpty(tableCell.getType())){
					tableCell.setType(dataType);
				}
			}
		}
	}

	private String createTitle() throws MOException {

		try{
			done = false;
			StringReader stringReader = new StringReader(reportInXml);
			// Overriding getReader makes kit.read feed the tags to this callback, so the document
			// itself is not filled and serves only as a hook.
			HTMLDocument doc = new HTMLDocument() {
				@Override
				public HTMLEditorKit.ParserCallback getReader(int pos) {
					return new HTMLEditorKit.ParserCallback() {
						@Override
						public void handleStartTag(HTML.Tag tag, MutableAttributeSet attributeSet, int pos) {

							if (tag == HTML.Tag.TABLE){

								// Only the first table's title is used; later tables are ignored.
								if(!done){
									// The title is the whole value of the title attribute.
									title = getSingleValueAttribute(attributeSet, "title");
									done = true;									
								}
							}
						}
					};
				}
			};
			
			EditorKit kit = new HTMLEditorKit();
			// kit.read parses synchronously, so the callback has set title before the method
			// returns.
			kit.read(stringReader, doc, 0);

		}catch(Exception e){
			throw new MOException(e);
		}
		
		// If there is no table tag, title is still null.
		return title;
	}
	
	private List createColumnHeaders() throws MOException {

		try{
			columnHeaders = new ArrayList();
			processingHeaderTag = false;
			done = false;
			StringReader stringReader = new StringReader(reportInXml);
			HTMLDocument doc = new HTMLDocument() {
				@Override
				public HTMLEditorKit.ParserCallback getReader(int pos) {
					return new HTMLEditorKit.ParserCallback() {
						@Override
						public void handleStartTag(HTML.Tag tag, MutableAttributeSet attributeSet, int pos) {

							// Each th adds one header; currency and percent are true only when the
							// attribute reads "true", ignoring case.
							if (tag == HTML.Tag.TH){
								if(!done){
									processingHeaderTag = true;
									String type = getAttributeValue(attributeSet, "type");
									String currencyIndicator = getAttributeValue(attributeSet, "currency");
									String percentIndicator = getAttributeValue(attributeSet, "percent");
									ReportTableColumnHeader columnHeader = new ReportTableColumnHeader();
									columnHeader.setDataType(type);
									columnHeader.setCurrency(APPLY_ATTRIBUTE_TYPE_INDICATOR_VALUE.equalsIgnoreCase(currencyIndicator));
									columnHeader.setPercent(APPLY_ATTRIBUTE_TYPE_INDICATOR_VALUE.equalsIgnoreCase(percentIndicator));									
									columnHeaders.add(columnHeader);
								}
								
							} else if(tag == HTML.Tag.TD){
								// The first data cell ends header collection for the rest of the
								// document.
								done = true;
								processingHeaderTag = false;
							} 
						}

						@Override
						public void handleEndTag(HTML.Tag tag, int pos) {
							
							// Closing any tr also stops collection, so only th tags in the first
							// row count.
							if(tag == HTML.Tag.TR){ 
								done = true;
							}
						}

						@Override
						public void handleText(char[] data, int pos) {

							// Text goes to the newest header, so a th split into several text
							// chunks keeps only the last chunk. For example, "&nbsp;Cost&nbsp;"
							// becomes " Cost " and then "Cost".
							if(processingHeaderTag && !done){
								for (int i=0; i < data.length; i++){
									if(data[i] == NON_BREAKING_SPACE_CHARACTER){
										data[i] = SPACE_CHARACTER;
									}
								}
								String title = String.valueOf(data).trim();						
								int numberColumns = columnHeaders.size();
								ReportTableColumnHeader columnHeader = (ReportTableColumnHeader) columnHeaders.get(numberColumns - 1);
								columnHeader.setTitle(title);
							}
						}
					};
				}
			};
			
			EditorKit kit = new HTMLEditorKit();
			kit.read(stringReader, doc, 0);

		}catch(Exception e){
			throw new MOException(e);
		}
		
		return columnHeaders;
	}

	private List createRows() throws MOException {

		try{
			rows = new ArrayList();
			addedNewRow = false;
			processingTableCell = false;
			done = false;
			StringReader stringReader = new StringReader(reportInXml);
			HTMLDocument doc = new HTMLDocument() {
				@Override
				public HTMLEditorKit.ParserCallback getReader(int pos) {
					return new HTMLEditorKit.ParserCallback() {
						@Override
						public void handleStartTag(HTML.Tag tag, MutableAttributeSet attributeSet, int pos) {
							
							// A tr with binding="true" gets its highlighted row at once. Other
							// rows are made later, at their first td, so a tr without cells adds
							// no row.
							if(tag == HTML.Tag.TR){
								processingTableCell = false;
								String isBindingValue = getAttributeValue(attributeSet, "binding");
								if (!StringUtil.isEmpty(isBindingValue) && "true".equalsIgnoreCase(isBindingValue)){
									// Constraint is a binding constraint so set the constraint to highlight with special colors.
									ReportTableRow row = new ReportTableRow();
									row.setHighlight(true);
									row.setForegroundColor(ApplicationResources.getInstance().getBindingConstraintForegroundColor());
									row.setBackgroundColor(ApplicationResources.getInstance().getBindingConstraintBackgroundColor());
									rows.add(row);
									addedNewRow = true;
								}

							} else if(tag == HTML.Tag.TD){

								processingTableCell = true;
								
								if(!addedNewRow){
									// Found a new row.
									ReportTableRow row = new ReportTableRow();									
									rows.add(row);
									addedNewRow = true;
								}
								
								// Create a new cell and add it to the current row.
								ReportTableCell cell = new ReportTableCell();
								
								String type = getAttributeValue(attributeSet, "type");
								if(!StringUtil.isEmpty(type)){
									cell.setType(type);
								}
								
								String isCurrencyValue = getAttributeValue(attributeSet, "currency");
								if (!StringUtil.isEmpty(isCurrencyValue) && "true".equalsIgnoreCase(isCurrencyValue)){
									cell.setCurrency(true);
								}
								
								String isPercentValue = getAttributeValue(attributeSet, "percent");
								if (!StringUtil.isEmpty(isPercentValue) && "true".equalsIgnoreCase(isPercentValue)){
									cell.setPercent(true);
								}

								int numberRows = rows.size();
								ReportTableRow row = (ReportTableRow) rows.get(numberRows - 1);
								row.getColumnValues().add(cell);

							} else {
								processingTableCell = false;
							}
						}
						
						@Override
						public void handleText(char[] data, int pos) {
							
							try{
								if(processingTableCell){
	
									int numberRows = rows.size();
									ReportTableRow row = (ReportTableRow) rows.get(numberRows - 1);
									int numberCells = row.getColumnValues().size();
									// A cell's position in its row is its column index, so the
									// n-th td uses the n-th header.
									int columnIndex = numberCells - 1;
									ReportTableColumnHeader columnHeader = (ReportTableColumnHeader) columnHeaders.get(columnIndex);	
									String cellValue = String.valueOf(data).trim();
									// rawValue starts as the trimmed text and stays unchanged
									// unless the column holds doubles.
									String rawValue = cellValue;
									if(cellValue == null){
										cellValue = "";
										
									} else if(LESS_THAN_OR_EQUAL_RELATIONAL_OPERATOR.equals(cellValue)){
										cellValue = ConstraintLimitOperatorNames.AT_MOST_LABEL;
										
								    } else if(GREATER_THAN_OR_EQUAL_RELATIONAL_OPERATOR.equals(cellValue)) {
								    	cellValue = ConstraintLimitOperatorNames.AT_LEAST_LABEL;

								    } else if(columnHeader.isNumberDataType()){
	
											if(!MISSING_VALUE.equals(cellValue)){  // Missing values are left as they are.
	
												// Text is read using English number conventions and
												// rewritten in the user's default locale.
												Locale fromLocale = Locale.ENGLISH;
												Locale toLocale = Locale.getDefault();
												
												if(columnHeader.isInteger()){
													// Convert number to "integer" format.
													cellValue = NumberUtil.convertStringToFormattedIntegerString(cellValue, fromLocale, toLocale); 
												} else {
													// Convert number to "double" format. 
													cellValue = NumberUtil.convertStringToFormattedDoubleString(cellValue, fromLocale, toLocale); 
													
													// The displayed value uses NumberUtil's default
													// decimal handling, while rawValue keeps every
													// decimal place.
													boolean keepAllDecimalPlaces = true;
													rawValue = NumberUtil.convertStringToFormattedDoubleString(rawValue, fromLocale, toLocale, keepAllDecimalPlaces); 
												}
											}
									}
	
									// Setting value and rawValue again replaces whatever earlier
									// text chunks wrote to this cell, so the last chunk wins.
									ReportTableCell cell = (ReportTableCell) row.getColumnValues().get(columnIndex);
									cell.setValue(cellValue);	
									cell.setRawValue(rawValue);
								}
								
							} catch(ParseException e){
								e.printStackTrace();
							}
						}
						

						@Override
						public void handleEndTag(HTML.Tag tag, int pos) {
							// Clearing the flag here makes the next td start a new row.
							if(tag == HTML.Tag.TR){ 
								addedNewRow = false;
							}
						}
					};
				}
			};
			
			EditorKit kit = new HTMLEditorKit();
			kit.read(stringReader, doc, 0);

		}catch(Exception e){
			throw new MOException(e);
		}
		
		return rows;
	}

	/**
	 * Reads the value from the attribute set's string form, which is expected to hold name=value
	 * pairs separated by spaces. It takes the text from the first "=" after the name up to the
	 * next space; for example, "type=Number currency=true " gives "true" for currency. The name is
	 * found by plain substring search, so its first occurrence anywhere in the string is used. The
	 * result is "" when the name does not appear.
	 */
	private String getAttributeValue(MutableAttributeSet attributeSet, String attributeName) {
		
		String value = "";
		String attributes = attributeSet.toString();
		if(attributes != null && attributes.length() > 0){
			int index = attributes.indexOf(attributeName);
			if(index != -1){
				int startIndex = attributes.indexOf("=", index) + 1;
				int endIndex = attributes.indexOf(" ", startIndex);
				value = attributes.substring(startIndex, endIndex);
			}
		}
		
		return value;
	}

	/**
	 * Returns the whole value of the named attribute, so values containing spaces stay whole, or
	 * "" if the name is absent.
	 */
	private String getSingleValueAttribute(MutableAttributeSet attributeSet, String attributeName) {
		
		String value = "";
		// For a known HTML attribute name such as title, this returns the HTML.Attribute constant
		// the parser stores values under; for an unknown name it is null and the plain string is
		// used as the key.
		Object key = HTML.getAttributeKey(attributeName);
		Object attributeValue = attributeSet.getAttribute(key != null ? key : attributeName);
		if(attributeValue != null){
			value = attributeValue.toString();
		}
		
		return value;
	}
}
