/*
 * Turns a whitespace-separated subset clause of comparisons joined by AND into drill information
 * attributes, with one DrillInformationAttributeBuilder per attribute label and drill index.
 * Callers set the suf ID, drill level and drill index through the constructor or reset(ID,
 * Integer, String). They may then narrow the labels or the value count, and call parse one or more
 * times before reading results with getParsedAttributes or getParsedAttribute. _attributes
 * persists across parse calls and is cleared only by reset or by a parse error, which replaces it
 * with a single ERROR attribute. Each builder infers its logical operator from the order of the
 * values it receives.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.drillinfo;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.LogicalOperator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValueStringGenerator;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillInformationAttribute;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillInformationAttributeIdParts;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Parses subset clauses and creates corresponding DrillInformationAttributes.
 * Handles AND, IN, =, <= and >= operators.
 */
public class DrillInfoSubsetParser {
	private static final String ERROR_ATTR_NAME = "ERROR";
	/**
	 * Holds one more than the display maximum; the value is fixed into each builder when that
	 * builder is created.
	 */
	private static int DEFAULT_MAX_VALUES_TO_INCLUDE = InputFieldValueStringGenerator.MAX_DISPLAY_VALUES + 1;
	/**
	 * Marks an unbounded builder; asDrillInformationAttribute checks for it when choosing the
	 * limit passed to the value-string generator.
	 */
	private static int ALL_VALUES = Integer.MAX_VALUE;

	public static final String EQ   = "=";
	public static final String LTE  = "<=";
	public static final String GTE  = ">=";
	public static final String IN   = "IN";
	public static final String AND  = "AND";
	public static final String OR   = "OR";

	public static final String LPAREN = "(";
	public static final String RPAREN = ")";
	
	public static final String URL_ENCODING = "UTF-8";
	
	private String _subsetClause;
	/**
	 * Maps the raw, still URL-encoded name token to a HashMap from drill index to builder; a null
	 * builder marks a label excluded by the label limit. Iteration follows the order in which
	 * labels first appear.
	 */
	private LinkedHashMap _attributes;
	/**
	 * Default StringTokenizer delimiters split on whitespace only, so operators and parentheses
	 * must be set off by spaces.
	 */
	private StringTokenizer _tokens;
	private ID _sufId;
	private Integer _drillLevel;
	private String _drillIndex;
	/**
	 * Empty means every label is kept; entries are compared against URL-decoded labels.
	 */
	private Collection _limitReturnAttributesToThese;
	private int _maxAttributeValuesToReturn;


	public DrillInfoSubsetParser(ID sufId, Integer drillLevel, String drillIndex) {
		_attributes = new LinkedHashMap();
		// Must exist before reset(...) runs, because reset clears it.
		_limitReturnAttributesToThese = new ArrayList();
		_maxAttributeValuesToReturn = DEFAULT_MAX_VALUES_TO_INCLUDE;
		reset(sufId, drillLevel, drillIndex);
	}
	
	
	
	/**
	 * Checked only when a builder is first created, so call this before parse; a later call does
	 * not remove builders already built. Null clears the limit.
	 */
	public void limitReturnedAttributes(Collection attributeLabels) {
		_limitReturnAttributesToThese.clear();
		if (attributeLabels != null) {
			_limitReturnAttributesToThese.addAll(attributeLabels);
		}
	}
	
	
	
	/**
	 * Like the label limit, the value cap is copied into builders when they are created and does
	 * not change existing ones.
	 */
	public void returnAllValues(boolean allValues) {
		_maxAttributeValuesToReturn = allValues ? ALL_VALUES : DEFAULT_MAX_VALUES_TO_INCLUDE;
	}
	
	
	
	public void limitReturnedAttributes(String attributeLabel) {
		_limitReturnAttributesToThese.clear();
		if (attributeLabel != null) {
			_limitReturnAttributesToThese.add(attributeLabel);
		}
	}



	/**
	 * Results from earlier calls are kept, so parsing with a different curDrillIndex adds builders
	 * beside the old ones; call reset() first to start over. New builders take curDrillIndex into
	 * their IDs, not the drill index given to reset.
	 */
	public void parse(String subsetClause, String curDrillIndex) {
		_subsetClause = subsetClause;
		_tokens = new StringTokenizer( subsetClause );
		
		doParse(subsetClause, curDrillIndex);
	}


	
	/**
	 * Labels come out in first-appearance order, but a label's builders for different drill
	 * indexes follow HashMap order; null builders for filtered labels are skipped.
	 */
	public List getParsedAttributes() {
		ArrayList rv = new ArrayList( _attributes.size() );
		
		Iterator attrBuilders = _attributes.values().iterator();
        while( attrBuilders.hasNext() ) {
        	Map builderMap = (Map) attrBuilders.next();
        	DrillInformationAttributeBuilder ab;
        	if( builderMap != null ) {
        		Set keys = builderMap.keySet();
        		for( Iterator iterator = keys.iterator(); iterator.hasNext(); ) {
        			ab = (DrillInformationAttributeBuilder)builderMap.get( iterator.next() );
        			if( ab != null ) {
        				rv.add( ab.asDrillInformationAttribute() );
        			}
        		}
        	}
        }

		return rv;
	}



	/**
	 * Returns the first builder whose ID, made from the suf ID, drill level, drill index and
	 * decoded label, equals diAttrId, or null when none matches.
	 */
	public DrillInformationAttribute getParsedAttribute(ID diAttrId) {
		Iterator attrBuilders = _attributes.values().iterator();
        while( attrBuilders.hasNext() ) {
        	Map builderMap = (Map) attrBuilders.next();
        	DrillInformationAttributeBuilder ab;
        	if( builderMap != null ) {
        		Set keys = builderMap.keySet();
        		for( Iterator iterator = keys.iterator(); iterator.hasNext(); ) {
        			ab = (DrillInformationAttributeBuilder)builderMap.get( iterator.next() );
        			if( ab != null && ab.hasThisId( diAttrId ) ) {
        				return ab.asDrillInformationAttribute();
        			}
        		}
        	}
        }

		return null;
	}

	
	
	/**
	 * Also lifts the label limit and restores the default value cap, so both must be set again
	 * after any reset.
	 */
	public void reset() {
		_attributes.clear();
		_limitReturnAttributesToThese.clear();
		_maxAttributeValuesToReturn = DEFAULT_MAX_VALUES_TO_INCLUDE;
	}



	public void reset(ID sufId, Integer drillLevel, String drillIndex) {
		if( sufId == null ) throw new IllegalArgumentException("null sufId");
		if( drillLevel == null ) throw new IllegalArgumentException("null drillLevel");
		if( drillIndex == null ) throw new IllegalArgumentException("null drillIndex");
		_sufId = sufId;
		_drillLevel = drillLevel;
		_drillIndex = drillIndex;

		reset();
	}
	
	
	
	private void doParse(String subsetClause, String curDrillIndex) {
		try {
			comparison(curDrillIndex);
		}
		catch(WarrantyException e) {
			e.printStackTrace();
			System.err.println( _attributes.values() );
			// Discards everything parsed so far, from this call and earlier ones, so only the
			// error attribute remains.
			_attributes.clear();
			
			// create drill info attribute representing filter parse error so it will show up in drill back dialog
			DrillInformationAttributeBuilder attr = new DrillInformationAttributeBuilder( 
				_sufId, _drillLevel, curDrillIndex, e.getLocalizedMessage(), _maxAttributeValuesToReturn
			);
			// The error builder takes the exception message as its label and the whole clause as
			// its single value, and it is created without the label-limit check.
			attr.addValue(subsetClause, EQ);
			Map errorBuilderMap = new HashMap();
			errorBuilderMap.put( curDrillIndex, attr);
			_attributes.put( ERROR_ATTR_NAME, errorBuilderMap);
		}
		
		return;
	}


	// grammar:
	//   subset   ::= comparison [ AND subset ]
	// comparison ::= varName {=} value | varName {>=} value | varName {<=} value | varName {IN} LPAREN { value [, value] } RPAREN
	private void comparison(String curDrillIndex)
	throws WarrantyException {
		// A comparison needs a name, an operator and a value; with fewer than three tokens left it
		// is skipped and only the trailing AND check runs.
		if( _tokens.countTokens() >= 3 ) {
			String varLabel = _tokens.nextToken();
			String cop = _tokens.nextToken();

			if( EQ.equalsIgnoreCase( cop ) ) {
				// attr = value
				String codeLabel = _tokens.nextToken();
				addAttribute(varLabel, codeLabel, cop, curDrillIndex);
			}
			else if( LTE.equalsIgnoreCase( cop ) ) {
				// attr <= value
				String codeLabel = _tokens.nextToken();
				addAttribute(varLabel, codeLabel, cop, curDrillIndex);
			}
			else if( GTE.equalsIgnoreCase( cop ) ) {
				// attr >= value
				String codeLabel = _tokens.nextToken();
				addAttribute(varLabel, codeLabel, cop, curDrillIndex);
			}
			else if( IN.equalsIgnoreCase( cop ) ) {
				// attr IN
				String token;
				// attr IN (
				while( _tokens.hasMoreTokens() ) {
					token = _tokens.nextToken();
					if( LPAREN.equals( token ) ) continue;
					// attr IN ( value
					if( RPAREN.equals( token ) ) {
						// attr IN ( value )
						break;
					}
					else {
						// attr IN ( value,
						addAttribute(varLabel, token, cop, curDrillIndex);
					}
				}	// while
			}
			else {
				// An unknown operator ends parsing through the error path in doParse.
				throw new WarrantyException(ErrorCode.DRILLINFO_SUBSET_PARSE_ERROR, _subsetClause);
			}
		}
		
		// AND recurses to the next comparison; any other token, such as OR, ends parsing and
		// leaves the rest of the clause unread.
		if( _tokens.countTokens() != 0 ) {
			String lop = _tokens.nextToken();
			if( AND.equalsIgnoreCase( lop ) ) {
				comparison(curDrillIndex);
			}
		}

		return;
	}


	private void addAttribute(String nameToken, String valueToken, String logOpStr, String curDrillIndex)
	throws WarrantyException {
	try {
		// Looked up by the raw token, so the same label written in two encodings gets two separate
		// entries.
		Map builderMap = (Map)_attributes.get( nameToken );
		if( builderMap == null ) {
			builderMap = new HashMap();
			DrillInformationAttributeBuilder attr = createDrillInfoAttrBuilder(nameToken, curDrillIndex);
			builderMap.put( curDrillIndex, attr);
			_attributes.put(nameToken, builderMap);
		}
		
		// A label seen before may still lack a builder for this drill index.
		DrillInformationAttributeBuilder attr = (DrillInformationAttributeBuilder)builderMap.get( curDrillIndex );
		// createDrillInfoAttrBuilder returns null for a filtered label; that null is stored and
		// the value is dropped.
		if( attr == null ) {
			attr = createDrillInfoAttrBuilder(nameToken, curDrillIndex);
			builderMap.put( curDrillIndex, attr);
		}
		
		if (attr != null) {
			// Decoding after tokenizing lets a value contain spaces: A+B or A%20B becomes A B.
			String value = URLDecoder.decode( valueToken, URL_ENCODING ).trim();
			attr.addValue(value, logOpStr);
		}
		return;
	}
	catch(UnsupportedEncodingException e) {
		throw new WarrantyException(ErrorCode.DRILLINFO_SUBSET_PARSE_ERROR, _subsetClause);
	}
	}



	private DrillInformationAttributeBuilder createDrillInfoAttrBuilder(String nameToken, String curDrillIndex)
	throws UnsupportedEncodingException {
		DrillInformationAttributeBuilder attr = null;
		String label = URLDecoder.decode( nameToken, URL_ENCODING ).trim();
		if (_limitReturnAttributesToThese.isEmpty() || _limitReturnAttributesToThese.contains(label)) {
			attr = new DrillInformationAttributeBuilder(
				_sufId, _drillLevel, curDrillIndex, label, _maxAttributeValuesToReturn
			);
		}
		
		return attr;
	}
	
	
	
	
	
	/**
	 * Collects up to _maxValuesToInclude distinct values for one label and drill index, and infers
	 * the operator from the order in which they arrive.
	 */
	private static class DrillInformationAttributeBuilder {
		private final int _maxValuesToInclude;
		
		private ID _diAttrId;
		private String _label;
		private LogicalOperator _op;
		private ArrayList _values;
		private String _curDrillIndex;

		DrillInformationAttributeBuilder(ID sufId, Integer drillLevel, String drillIndex, String label, int maxValuesToInclude) {
			_values = new ArrayList();
			_diAttrId = DrillInformationAttributeIdParts.createDrillInformationAttributeId(sufId, drillLevel, drillIndex, label);
			_label = label;
			_maxValuesToInclude = maxValuesToInclude;
			_curDrillIndex = drillIndex;
		}

		boolean hasThisId(ID diAttrId) {
			return _diAttrId.equals( diAttrId );
		}
		
		void addValue(String value, String logOpStr) {
			// Only add the given value if we don't already have the maximum number of values,
			// and this value does not already exist within the list
			if ( (_values.size() < _maxValuesToInclude) && (_values.contains(value) == false) ) {
				LogicalOperator op = LogicalOperator.getLogicalOperatorFromInternalRepresentation(logOpStr);
				_values.add( value );
				// approximate actual op
				if( _values.size() == 1 ) {
					_op = op;
				}
				else if( _values.size() == 2 ) {
					// At two values, a <= followed by >=, or a >= followed by <=, becomes BETWEEN;
					// any other pair becomes IN.
					if( LogicalOperator.LE.equals( _op ) && LogicalOperator.GE.equals( op ) ) {
						_op = LogicalOperator.BETWEEN;
					}
					else if( LogicalOperator.GE.equals( _op ) && LogicalOperator.LE.equals( op ) ) {
						_op = LogicalOperator.BETWEEN;
						// The swap puts the <= value first in both orders: x >= 2 AND x <= 10
						// gives [2, 10], which becomes [10, 2].
						Collections.swap(_values, 0, 1);
					}
					else {
						_op = LogicalOperator.IN;
					}
				}
				else {
					// Three or more values are always treated as IN.
					_op = LogicalOperator.IN;
				}
			}
		}
		
		DrillInformationAttribute asDrillInformationAttribute() {
			StringBuffer valueStringBuf = new StringBuffer();
			// A capped builder passes -1 as the limit and an unbounded one passes ALL_VALUES; the
			// returned flag sets the attribute's truncated state.
			boolean truncated = InputFieldValueStringGenerator.getValueString(
				InputFieldType.FREE_TEXT, null, false, 
				_values, valueStringBuf, (_maxValuesToInclude < ALL_VALUES) ? -1 : _maxValuesToInclude
			);
			return new DrillInformationAttribute( _diAttrId, _label, valueStringBuf.toString(), _curDrillIndex, truncated, false );
		}
	}
}
