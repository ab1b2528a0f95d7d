package com.ralnoro.analytics.cmpfuncetsmdl.data.em;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmpfunceditor.datamodel.impl.EntityDetailsDataHolder;
import com.ralnoro.analytics.cmpfunceditor.datamodel.impl.EntityDetailsHolderEntry;
import com.ralnoro.analytics.cmpfunceditor.utils.ObjectListModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.event.ListDataListener;

/**
 * This class is a placeholder for Symbol class and it's related objects like Range, Weight, etc.
 * Comparisons of symbols is case insensitive.
 * This class manages the contents of the _symbolList data structure to ensure it is consistent with the 
 * intentions of the user and technical limitations of ETS.
 */
@SuppressWarnings("rawtypes")
public class ModSymbols extends PropertySupport implements Cloneable {
	
	public static final String PROPERTY_ID_MAPPING = "IdMapping";
	public static final String PROPERTY_WEIGHT_MAPPING = "WeightMapping";
	public static final String PROPERTY_INSTR_EXOG = "InstrumentsExog";
	public static final String PROPERTY_INTONLY = "InstrumentsIntOnly";
	public static final String PROPERTY_NOINTERCEPT = "InstrumentsNoInt";
	public static final String PROPERTY_SYMLIST_DATA_CHANGE = "ListDataChange";
	
	private  ObjectListModel _symbolList = null;
	protected RangeData _range;
	protected String _weightName;
	protected String _idName;
	protected boolean _intOnly = false;
	protected boolean _exogEnabled= false;  // meaning _EXOG_ is in the instruments statement
	protected boolean _noIntercept = false; // user chose no intercept. It is either in Executable Code or in the instruments statement if _exogenous (_EXOG_) is enabled.
	protected CaseInsensitiveList _equationsToFit = null; // strings only
	
	SymPropertyChange _symListener=null;

	public ModSymbols(){
		initDefaults();
	}

	public ModSymbols( EntityDetailsDataHolder dh ){
		this();
		// A null holder leaves the defaults in place.
		if( dh != null ){
			loadXML( dh );
		}
	}
	
	public void cleanup(){
		super.cleanup();
		if( _symbolList != null ){
			// Index 0 is taken each time because removeSymbol shrinks the list. The listener is
			// detached before the symbol is cleaned up, and a failure on one symbol is ignored.
			while( _symbolList.size() > 0 ){
				ModSymbol sym = (ModSymbol)_symbolList.get( 0 );
				try {
					removeSymbol( sym );
					sym.cleanup();
				}
				catch( Exception ex ){	
					// continue to remove next
				}
			}
			_symbolList.cleanup();
		}
		_symListener = null;
	}
		
	// intialize all defaults
	private void initDefaults(){
		// Created only once. Every symbol and the range register this same instance, and
		// removeSymbol detaches it.
		if( _symListener == null ){
			_symListener = new SymPropertyChange( );
		}
		_equationsToFit = new CaseInsensitiveList();
		// The list is cleared in place so ListDataListeners added through addSymbolListListener
		// stay attached.
		if( _symbolList != null ){
			_symbolList.clear( );
		}else{
			_symbolList = new ObjectListModel(); 
		}
		_range = null;
		_weightName = null;
		_idName = null;
		_intOnly = false;
		_exogEnabled= false;
		_noIntercept = false;
	}
	
	public void loadXML( EntityDetailsDataHolder dh ){
		// load symbols
		loadSymbols(dh);
		// load instrument options
		loadInstrumentOptions(dh);

		// load range
		loadRange( dh );
		// load weight
		loadWeight( dh );
		// load id varaible
		loadId( dh );
	}
	
	/**
	 * Check to see if variables are internal or external.
	 * If external this was probably accessed from a DATA step, so omit.
	 * Write out all internal variables.
	 * Write out all instruments for internal variables.
	 * Note: This method will not write instrument and variables as a single statement like
	 * 		instruments w1 w2 vx1 vx2 _exog_ / interceptonly nointercpt;
	 * @param sb
	 */
	public void appendSymbolDefinition(  String codeIndent, StringBuffer sb  ){
		if( _symbolList == null ){
			return;
		}
		boolean instrumentOptionsSet = false;
		StringBuffer outvars = new StringBuffer();
		StringBuffer drops = new StringBuffer();
		StringBuffer keeps = new StringBuffer();
		String VAR_STRING = ETSSymbolVarType.VAR.toString();
		for( int i=0; i<_symbolList.size(); i++ ){
			ModSymbol ms = (ModSymbol)_symbolList.get( i );
			// Make sure this is not a system variable or a derived variable to be excluded
			if( ms.isSystemVariable() || ms.isDerivedSymbol() ){
				continue;
			}
			String firstWord = ms.getVarType().toString(); // example var exog
			// For all instruments, place it in it's own statement
			if( ms.retained() == false ){
				if( ms.isInstrument() && ms.getVarType().equals( ETSSymbolVarType.VAR ) ){ // VAR + Instrument = INSTRUMENTS statement
					firstWord = "instruments"; // SAS code should be instruments (not _EXOG_;)
				}
				else if( ms.getOutType().equals( ETSSymbolOutType.OUTVAR ) && ms.getVarType().equals( ETSSymbolVarType.VAR )){
					firstWord = "outvars";
				}
			}
			// OUTVAR symbols not already written as their own outvars statement are gathered into
			// one combined outvars statement. Because of the else-if, an OUTVAR symbol is never
			// also gathered for drop or keep.
			if( ms.getOutType().equals( ETSSymbolOutType.OUTVAR ) && firstWord.equals( "outvars") == false ){ //already done above
				outvars.append( " " ).append( ms.getName() );
			}
			else if( ms.getOutType().equals( ETSSymbolOutType.DROP )){
				drops.append( " " ).append( ms.getName() );
			}
			else if( ms.getOutType().equals( ETSSymbolOutType.KEEP )){
				keeps.append( " " ).append( ms.getName() );
			}
			
			// add var initial values
			String initialValue = ms.getIntialValuesAsString();
			boolean hasInitialValue = !(   initialValue==null || initialValue.trim().length()==0  );
			// Plain VAR symbols without an initial value get no statement of their own. That is
			// why their outvars, drop and keep names are collected above, before this skip.
			boolean canIgnore = firstWord.equalsIgnoreCase( VAR_STRING )   && hasInitialValue == false;
			if( canIgnore ){
				continue;
			}
			sb.append( firstWord );
			sb.append( " " ).append( ms.getName() ); 
			if( hasInitialValue ){
				sb.append( " " ).append( initialValue );
			}
			// Only the first VAR instrument statement gets the options. For example, with _EXOG_
			// and intercept-only on, symbol w1 gives instruments w1 _EXOG_ / interceptonly ; apart
			// from spacing.
			if( firstWord.equals( "instruments" ) && ms.isInstrument() && instrumentOptionsSet == false ){
				appendInstrumentOptions( sb );
				instrumentOptionsSet = true;
			}
			appendEndLine( codeIndent, sb );
		}
		// add instruments statement list for instruments which are not of type var.
		StringBuffer instrumentsStrB = new StringBuffer();
		for( int i=0; i<_symbolList.size(); i++ ){
			ModSymbol ms = (ModSymbol)_symbolList.get( i );
			// Instruments whose var type is not VAR are collected into one instruments statement
			// after the per-symbol statements.
			if( ms.isInstrument() && !ms.getVarType().equals( ETSSymbolVarType.VAR ) ){	
				if( instrumentsStrB.length() == 0 ){
					instrumentsStrB.append( "instruments ");
				}
				else{
					instrumentsStrB.append( " " );
				}
				instrumentsStrB.append( ms.getName() );
				instrumentsStrB.append( " " );
			}
		}
		// This combined statement always carries the options, whether or not the first pass
		// already wrote them.
		if( instrumentsStrB.length() > 0 ){
			instrumentOptionsSet = true;
			appendInstrumentOptions( instrumentsStrB );
			appendEndLine( codeIndent, instrumentsStrB ); 
		}
		sb.append(  instrumentsStrB.toString() ); // append to default statement list
		
		// if it was not already done, put in an instruments statement		
		if( instrumentOptionsSet == false ){
			if(   isExogEnabled() || isIntOnly() || isNoIntercept() ){
				sb.append( "instruments ");
				appendInstrumentOptions( sb );
				appendEndLine( codeIndent, sb ); 
			}
		}

		if( outvars.length() > 0 ){
			sb.append("outvars ").append( outvars.toString() );
			appendEndLine( codeIndent, sb );
		}
		
		// drop & keep statements
		if( drops.length() > 0 ){
			sb.append("drop ");
			sb.append( drops.toString() );
			appendEndLine( codeIndent, sb );
		}
		if( keeps.length() > 0 ){
			sb.append("keep ");
			sb.append( keeps.toString() );
			appendEndLine( codeIndent, sb );
		}
		// append labels rather than where they sit in the symbol section.
		StringBuffer labels = new StringBuffer();
		for( int i=0; i<_symbolList.size(); i++ ){
			ModSymbol ms = (ModSymbol)_symbolList.get( i );
			String l = ms.getLabel();
			if( l != null && l.trim().length() > 0 ){
				labels.append( "label " );
				labels.append( ms.getName() );
				labels.append( " = '" ); 
				labels.append( ms.getLabel() );
				labels.append( "' " );
				appendEndLine( codeIndent, labels );
			}
		}
		if( labels.length() > 0 ){
			sb.append( labels );
		}
				
	}

	/**
	 * Load up all declared symbols.  May later be over-ridden by special lists, like PARMS.
	 * Also load up outvars associated with an instruments statement
	 * @param dh
	 */
	
	public void loadSymbols( EntityDetailsDataHolder dh ){
		List syms = dh.getEntries( "Symbol" );
		// Without Symbol entries the method returns before variable lists and initial values are
		// read.
		if( syms == null ){
			return;
		}
		
		// assuming all arrays have intialization statements in one location, load up all array names into a list so
		// that the symbol names are not duplicated for each element in the array.
		CaseInsensitiveList arrayDefinitions = new CaseInsensitiveList();
		List arrays = dh.getEntries( "Array" );
		int size = arrays != null ? arrays.size() : 0;
		for( int i=0; i<size; i++ ){
			 EntityDetailsHolderEntry dhe = (EntityDetailsHolderEntry)arrays.get( i );
			 MappedList ml = dhe.getMappedList();
			 if( ml != null ){
				 arrayDefinitions.add( dhe.getDsContentName() );
			 }
		}
		
		// load up symbols from each of the declarations
		for( int i=0; i<syms.size(); i++ ){
        	EntityDetailsHolderEntry dhe = (EntityDetailsHolderEntry)syms.get( i );
			if( dhe == null ){
				continue;
			}
        	MappedList ml = dhe.getMappedList();
			if( ml == null ){
				continue;
			}
			String name = (String) ml.get( "Name" ); 
			// some symbols will include Eq.<symbol> entries listed in the symbol section, ignore those as well.
        	if( isValidVar( name ) && isProgramLiteral( ml ) == false ){
        		// A Symbol entry whose name equals an Array entry's content name is not added
        		// here.
        		if( arrayDefinitions.contains( name ) == false ){ // add array symbols only once
		        	ModSymbol sym = new ModSymbol( dhe.getMappedList() );
		        	addSymbol( sym );
        		}
        	}
        }
		
		// now that the variables have been loaded, load up each of the special entries to mark the symbol as
		// in the equation, the parms list, etc.
		List variableLists = dh.getEntries( "VariableList" );
		if( variableLists != null ){
			for( int i=0; i<variableLists.size(); i++ ){
				EntityDetailsHolderEntry dhe = (EntityDetailsHolderEntry)variableLists.get( i );
				String subtype = dhe.getDsSubType();
				MappedList elements = dhe.getMappedList();
				String symNamesTogether = elements != null ? (String)elements.get( "VarNames" ) : null;
				String[] symNames = symNamesTogether != null ? symNamesTogether.split( "," ) : null;
				if( symNames == null ){
					continue;
				}
				loadSymbolType( subtype, symNames );
       		}
		}
		
		// load up initialization values for symbols	
		List arrayInitList = dh.getEntries( "Array" );
		int asize = arrayInitList != null ? arrayInitList.size() : 0;
		for( int i=0; i<asize; i++ ){
			 EntityDetailsHolderEntry dhe = (EntityDetailsHolderEntry)arrayInitList.get( i );
			 MappedList ml = dhe.getMappedList();
			 if( ml != null ){
				 ModSymbol sym = findSymbol( dhe.getDsContentName() );
				 if( sym != null ){
					 String vals = (String)ml.get( "VarNames" ); // is comma separated list of init values
					 sym.setInitialValues( vals );
				 }
			 }
		}
		
		// Single initial values are applied after the array values, so an InitVal entry for the
		// same name is set last.
		List initLists = dh.getEntries( "Symbol Value", "InitVal" );
		int dsize = initLists != null ? initLists.size() : 0;
		for( int i=0; i<dsize; i++ ){
			 EntityDetailsHolderEntry dhe = (EntityDetailsHolderEntry)initLists.get( i );
			 ModSymbol sym = findSymbol( dhe.getDsContentName() );
			 if( sym != null ){
				 sym.setInitialValues( dhe.getDsNumberValue() );
			 }
		}
	}
	
	/**
	 * Load the special lists for a symbol: endo, exo, fitlist, parmlist, etc. are special statements 
	 * in the ets code like 'fiteqs' and 'endogenous'
	 * @param type
	 * @param symNames
	 */
	private void loadSymbolType( String type, String[] symNames ){
		int size = symNames != null ? symNames.length : 0;
		type = type.trim();
		for( int i=0; i<size; i++ ){
			String name = symNames[ i ].trim();
			// FITEQS names are recorded whether or not a symbol exists. Other list types touch
			// only existing symbols, and an unknown type changes nothing. A symbol named in two
			// type lists keeps the type of the later one. INSTRUMENT and OUTVARS leave the var
			// type alone.
			if( type.equalsIgnoreCase( "FITEQS" ) ){
				_equationsToFit.add( name );
			}
			else {
				ModSymbol sym = findSymbol( symNames[ i ].trim() );
				if( sym == null ){
					continue;
				}
				if( type.equalsIgnoreCase( "ENDOGENOUS" ) ){
					sym.setVarType( ETSSymbolVarType.DEPENDENT );
				}
				else if( type.equalsIgnoreCase( "EXOGENOUS" ) ){
					sym.setVarType( ETSSymbolVarType.INDEPENDENT );
				}
				else if( type.equalsIgnoreCase( "PARAMETERS" ) ){
					sym.setVarType( ETSSymbolVarType.PAPARAMETER );
				}
				else if(  type.equalsIgnoreCase( "INSTRUMENT" ) ){
					sym.setInstrument( true );
				}
				else if(  type.equalsIgnoreCase( "OUTVARS" ) ){
					sym.setOutType( ETSSymbolOutType.OUTVAR );
				}
				else if(  type.equalsIgnoreCase( "CONTROL" ) ){
					sym.setVarType( ETSSymbolVarType.CONTROL );
				}
			}
		}
	}
	
	/**
	 * Each statement ends with " ;", a newline and the indent, so the next statement starts
	 * indented.
	 */
	protected void appendEndLine( String codeIndent, StringBuffer sb ){
		sb.append( " ;\n" ).append( codeIndent );
	}
	
	public void appendSasCodeForRange( String codeIndent, StringBuffer sb ){
		if( _range != null ){
			_range.appendCodeString( codeIndent, sb );
		}
	}
	
	public void appendSasCodeForWeight( String codeIndent, StringBuffer sb ){
		String weightName = getWeight();
		if( weightName == null || weightName.trim().length() == 0 ){
			return;
		}
		sb.append( "weight ").append( weightName );
		appendEndLine( codeIndent, sb );
	}
	
	public void appendSasCodeForID(  String codeIndent, StringBuffer sb ){
		String idName = getID( );
		if( idName == null || idName.trim().length() == 0 ){
			return;
		}
		sb.append( "id ").append( idName ); 
		appendEndLine( codeIndent, sb );
		
	}
	
	/**
	 * Append the options for an instruments statement.
	 * A current limitation is that the INSTRUMENTS statement is _EXOG_ followed by a slash and the two options:
	 * interceptonly and nointercept.
	 */
	public void appendInstrumentOptions( StringBuffer strbuff ){
		if( isExogEnabled() ){
			strbuff.append(  " _EXOG_ " );
		}
		// The slash is written only when an option follows it. For example, _EXOG_ with
		// nointercept gives _EXOG_ / nointercept, apart from spacing.
		if( isIntOnly() || isNoIntercept() ){
			strbuff.append(  " / " );
		}
		if( isIntOnly() ){
			strbuff.append( " interceptonly " );
		}
		if( isNoIntercept() ){
			strbuff.append( " nointercept " );
		}
	}

	public String getRangeName(){
		if( _range==null ){
			return null;
		}
		return _range.getName();
	}
	
	public String getRangeStart(){
		if( _range==null ){
			return null;
		}
		return _range.getStart();
	}
	
	public String getRangeEnd(){
		if( _range==null ){
			return null;
		}
		return _range.getStop();
	}
	
	public void setRangeName( String name ){
		// The range is created lazily and registered with the symbol listener. setRangeStart and
		// setRangeEnd ignore values until then.
		if( _range==null ){
			_range =  new RangeData();
			_range.addPropertyChangeListener( _symListener );
		}
		_range.setName( name );
	}
	
	public void setRangeStart( String v ){
		if( _range==null ){
			return;
		}
		_range.setStart( v );
	}
	
	public void setRangeEnd( String v ){
		if( _range==null ){
			return;
		}
		_range.setStop( v );
	}
	
	public String getWeight(){
		return _weightName;
	}
	
	public void setWeight( String weight ){
		String ov = _weightName;
		_weightName = weight;
		firePropertyChange( PROPERTY_WEIGHT_MAPPING, ov, weight );
	}
	
	public String getID( ){
		return _idName;
	}
	
	public void setID( String ID){
		String ov = _idName;
		_idName = ID;
		firePropertyChange( PROPERTY_ID_MAPPING, ov, ID );
	}
	
	/**
	 * Indicates if the _EXOG_ option is enabled on the instruments statement
	 * @return
	 */
	public boolean isExogEnabled(){
		return _exogEnabled;
	}
	
	/**
	 * Set the _EXOG_ option on the instruments statement
	 * @param t
	 */
	public void setExogEnabled( boolean t ){
		boolean ov = _exogEnabled;
		_exogEnabled = t;
		firePropertyChange( PROPERTY_INSTR_EXOG, new Boolean(ov), new Boolean(t) );
	}
	
	public boolean isIntOnly() {
		return _intOnly;
	}

	public void setIntOnlyEnabled(boolean v) {
		boolean ov = _intOnly;
		_intOnly = v;
		firePropertyChange( PROPERTY_INTONLY, new Boolean(ov), new Boolean(v) );
	}

	public boolean isNoIntercept() {
		return _noIntercept;
	}

	public void setNoInterceptEnabled(boolean v) {
		boolean ov = _noIntercept;
		_noIntercept = v;
		firePropertyChange( PROPERTY_NOINTERCEPT, new Boolean(ov), new Boolean(v) );
	}
	
	
	/**
	 * Returns the first symbol whose name matches, ignoring case. Symbols with a null name never
	 * match, so one made by createEmptySymbol cannot be found.
	 */
	public ModSymbol findSymbol( String name ){
		if( name == null ){
			return null;
		}
		for( int i=0; i<_symbolList.size(); i++ ){
			ModSymbol sym = (ModSymbol)_symbolList.get( i );
			if( sym.getName() != null && sym.getName().equalsIgnoreCase( name ) ){
				return sym;
			}
		}
		return null;
	}
	
	public void removeSymbol( ModSymbol sym ){
		if( sym == null ){
			return;
		}
		_symbolList.removeElement( sym );
		sym.removePropertyChangeListener( _symListener );
	}
	
	@SuppressWarnings("unchecked")
	public ModSymbol createSymbol( ETSSymbolVarType type, String name ){
		// No check for an existing name is made, so duplicate names are possible.
		ModSymbol sym = new ModSymbol( name );
		sym.setVarType( type );
		_symbolList.add( sym );
		sym.addPropertyChangeListener( _symListener );
		return sym;
	}
	
	public boolean isSymbol( String symName ){
		ModSymbol sym = findSymbol( symName );
		return sym != null; 
	}
	
	@SuppressWarnings("unchecked")
	private void addSymbol( ModSymbol sym ){
		_symbolList.add( sym );
		if( sym != null ){
			sym.addPropertyChangeListener( _symListener );
		}
	}
	
	public ModSymbol createSymbol( String name ){
		return createSymbol( ETSSymbolVarType.VAR, name );
	}
	
	public ModSymbol createEmptySymbol( ){
		return createSymbol( ETSSymbolVarType.VAR, null );
	}
	
	// a symbol whose Kind is "l" is a program literal
	private static boolean isProgramLiteral( MappedList ml ){
		if( ml == null ){
			return false;
		}
		String kind = (String)ml.get( "Kind" );
		if( kind == null ){
			return false;
		}
		if( kind.equals( "l" )){
			return true;
		}
		return false;
	}
	
	/**
	 * Matches any character other than a letter, digit, underscore, period or apostrophe. So
	 * 'test1' and a.b pass, while x+1 or a b fail.
	 */
	private static final Pattern NOT_EQ_PATTERN = Pattern.compile( "[^a-zA-Z_0-9\\.\\']" );
	/**
	 * Determine if this is a valid variable name.  ignore variables that have EQ. or MSE variables, numbers, etc.
	 * A variable may be like test1 or 'test1' or SHAPE_NAME
	 * @param s
	 * @return
	 */
	private static boolean isValidVar( String s ){
		if( s == null  ){
			return false;
		}
		if( s.trim().length() == 0 ){
			return false;
		}
		// Prefixes are compared after uppercasing, so eq.y1 is rejected too.
		if( s.toUpperCase().startsWith( "EQ." ) ){
			return false;
		}
		if( s.toUpperCase().startsWith( "MSE." ) ){
			return false;
		}
		if( s.toUpperCase().startsWith( "ACTUAL." ) ){
			return false;
		}
		Matcher m = NOT_EQ_PATTERN.matcher( s ); // if there is any character in the name not a digit/letter/underscore or period
		boolean isEq = m.find();  
		return !isEq;
	}
	
	public void loadInstrumentOptions( EntityDetailsDataHolder dh	){
		// Flags are only ever turned on here, and they are set without firing property changes.
		// Matching is by substring on the uppercased line, so NOINT also covers NOINTERCEPT.
		String[] code = dh.getCodeLine( "Executable", "INSTRUME" );
		if( code == null || code.length == 0 ){
			return;
		}
		for( int i=0; i<code.length; i++ ){
			if( code[ i ] == null ){
				continue;
			}
			code[ i ] = code[ i ].toUpperCase().replace( ';', ' ' );
			if( code[ i ].indexOf( "INTERCEPTONLY") != -1 || code[ i ].indexOf( "INTONLY") != -1 ){
				_intOnly = true;
			}
			if( code[ i ].indexOf( "_EXO_" ) != -1 || code[ i ].indexOf( "_EXOG_" ) != -1 || code[ i ].indexOf( "_EXOGENOUS_" ) != -1 ){
				_exogEnabled = true;
			}
			if( code[ i ].indexOf( "NOINTERCEPT" ) != -1 || code[ i ].indexOf( "NOINT" ) != -1 ){
				_noIntercept = true;
			}
		}
	}
	
	private void loadRange( EntityDetailsDataHolder dh ){
		List rangeList = dh.getEntries( "Range" );
		if( rangeList != null && rangeList.size() > 0 ){
			// Only the first Range entry is used.
			EntityDetailsHolderEntry dhe = (EntityDetailsHolderEntry)rangeList.get( 0 );
			MappedList elements = dhe.getMappedList();
			_range = new RangeData( elements );
			_range.addPropertyChangeListener( _symListener );
		}
	}
	
	private void loadWeight( EntityDetailsDataHolder dh ){
		List weightList = dh.getEntries( "Weight" );
		if( weightList != null && weightList != null && weightList.size() > 0 ){
			EntityDetailsHolderEntry dhe = (EntityDetailsHolderEntry)weightList.get( 0 );
			MappedList elements = dhe.getMappedList();
			String symName = (String)elements.get( "VarName" );
			setWeight( symName );
		}
	}
	
	private void loadId( EntityDetailsDataHolder dh ){
		List idList = dh.getEntries( "VariableList", "IdVars" );
		// only load up a single id variable (even if a list of id variables)
		if( idList != null && idList.size() > 0 ){
        	EntityDetailsHolderEntry dhe = (EntityDetailsHolderEntry)idList.get( 0 );
			MappedList elements = dhe.getMappedList();
			if( elements == null ){
				return;
			}
			String symNamesTogether = (String)elements.get( "VarNames" );
			if( symNamesTogether == null ){
				return;
			}
			// Only the first comma separated name is used, untrimmed: "date, region" gives "date".
			String[] idNames = symNamesTogether != null ? symNamesTogether.split( "," ) : null;
			// select first id variable in list for use as an idName
			if( idNames != null && idNames.length > 0 && idNames[ 0 ] != null ){
				setID( idNames[ 0 ] );
			}
		}	
	}
	
	public void addSymbolListListener( ListDataListener listener ){
		_symbolList.addListDataListener( listener );
	}
	
	public void removeSymbolListListener( ListDataListener listener ){
		 _symbolList.removeListDataListener( listener );
	}
	
	/**
	 * Propagates property changes of the range and the symbols.  When a symbol is renamed, the range,
	 * weight, and id names that referred to the old name are updated.
	 */
	public class SymPropertyChange implements PropertyChangeListener {
		
		public void propertyChange( PropertyChangeEvent evt ){

			if( evt.getSource() instanceof RangeData  ){  
				propogatePropertyChange( evt  );
			}
			else if( evt.getSource() instanceof ModSymbol  ){
				propogatePropertyChange( evt  );
				// On a rename, any weight, id or range name equal to the old name, ignoring case,
				// follows the symbol to its new name. The change is passed on first, and each
				// follow-up setter then fires its own change.
				if( evt.getPropertyName().equals( "Name" ) ){
					String oldName = ((String)evt.getOldValue());
					String w = ModSymbols.this.getWeight();
					if( w!=null && oldName != null && w.equalsIgnoreCase( oldName ) ){
						ModSymbols.this.setWeight(  ((ModSymbol)evt.getSource()).getName()  );
					}
					 w = ModSymbols.this.getID( );
					if( w!=null &&  oldName != null && w.equalsIgnoreCase( oldName ) ){
						ModSymbols.this.setID( ((ModSymbol)evt.getSource()).getName() ) ;
					}
					w = ModSymbols.this._range != null ? ModSymbols.this._range.getName() : null;
					if( w!=null &&  oldName != null && w.equalsIgnoreCase( oldName ) ){
						 ModSymbols.this._range.setName(((ModSymbol)evt.getSource()).getName() ) ;
					}
				}
			}else{
				propogatePropertyChange( evt  );
			}
		}
	}
	
	public ModSymbol get( int i ){
		return (ModSymbol)_symbolList.get( i );
	}
	
	public int getIndex( ModSymbol ms ){
		for( int i=0; i<_symbolList.size(); i++ ){
			ModSymbol lsym = (ModSymbol)_symbolList.get( i );
			// Matches by equals on the symbol, not by name, and returns -1 when absent.
			if( lsym.equals( ms ) ){
				return i;
			}
		}
		return -1;
	}
	
	public void remove( ModSymbol ms ){
		_symbolList.removeElement(  ms );
		if( ms != null ){
			ms.removePropertyChangeListener( _symListener );
		}
		
		// if this symbol was the range, weight, or id, remove that list item as well so that
		// data does not only partially exist
		String m1name = getRangeName( );
		// Names are compared trimmed and ignoring case. The range is dropped without an event,
		// while weight and id are cleared through setters that fire one.
		if( m1name!=null && m1name.trim().equalsIgnoreCase( ms.getName() ) ){
			_range = null;
		}
		m1name = getWeight();
		if( m1name!=null && m1name.trim().equalsIgnoreCase( ms.getName() ) ){
			setWeight( null );
		}
		m1name = getID( );
		if( m1name!=null && m1name.trim().equalsIgnoreCase( ms.getName() ) ){
			setID( null );
		}
	}
	
	public int size(){
		return _symbolList.size();
	}
		
	/**
	 * Get the indices of the program variables used for fitting
	 * @return
	 */
	public List getProgramVariablesIndiciesForFitting(){
		ArrayList al = new ArrayList<Integer>();
		for( int i=0; i<_symbolList.size(); i++ ){
			ModSymbol sym = (ModSymbol)_symbolList.get( i );
			// make sure that system variables and derived symbols are excluded
			if( sym.isSystemVariable() || sym.isDerivedSymbol() ){
				continue;
			}
			if( sym.getVarType().equals( ETSSymbolVarType.VAR )  || sym.getVarType().equals( ETSSymbolVarType.DEPENDENT ) || sym.getVarType().equals( ETSSymbolVarType.INDEPENDENT )   ){
				al.add( new Integer( i ) );
			}
		}
		return al;
	}
	
	/**
	 * Unlike the fitting indices, this also includes parameters and control symbols.
	 */
	public List getProgramSymbols(){
		ArrayList al = new ArrayList();
		for( int i=0; i<_symbolList.size(); i++ ){
			ModSymbol sym = (ModSymbol)_symbolList.get( i );
			if( sym.isSystemVariable() || sym.isDerivedSymbol() ){
				continue;
			}
			if( sym.getVarType().equals( ETSSymbolVarType.VAR )  || sym.getVarType().equals( ETSSymbolVarType.DEPENDENT ) || 
					sym.getVarType().equals( ETSSymbolVarType.INDEPENDENT ) || sym.getVarType().equals( ETSSymbolVarType.PAPARAMETER ) ||
					sym.getVarType().equals( ETSSymbolVarType.CONTROL )  ){
				al.add( sym );
			}
		}
		return al;
	}
	
	public CaseInsensitiveList getFittedEquationNames(){
		CaseInsensitiveList c = new CaseInsensitiveList();
		// A copy is returned so callers cannot change the stored names.
		c.addAll( _equationsToFit );
		return c;
	}
	
	public void setEquationsToFit( String[] names ){
		_equationsToFit = new CaseInsensitiveList();
		for( int i=0; i<names.length; i++ ){
			String name = names[ i ];
			// assume that the equation names are not simple, e.g. they do not include variable names.  
			// Therefore, eq.<name> may include a period and that should be removed.  If the name does  not start with eq.,
			// then ignore those as well.
			if( name.indexOf( '.' ) == -1 ){
				_equationsToFit.add( name );
			}
			else if( name.toLowerCase().startsWith( "eq." ) ){ // subtract off first 3 characters eq.
				_equationsToFit.add( name.substring( 3 ));
			}
		}
	}
	
	public Object clone(){
		ModSymbols retval = null;
		retval = (ModSymbols)super.clone();
		retval._symListener = null;
		retval._symbolList = null;
		retval.initDefaults();
		retval.copyValues( this );
		return retval;
	}
	
	public void copyValues( Object o ){
		
		// Other object types are ignored. Scalar fields are overwritten, while symbols and fitted
		// equation names are appended to what is already held.
		if( o instanceof ModSymbols == false ){
			return;
		}
		
		ModSymbols ms = (ModSymbols)o;
		
		if( _symbolList == null ){
			initDefaults();
		}
		
		_weightName = ms._weightName;
		_idName = ms._idName;
		_intOnly = ms._intOnly;
		_exogEnabled = ms._exogEnabled;  // meaning _EXOG_ is in the instruments statement
		_noIntercept = ms._noIntercept; // user chose no intercept. It is either in Executable Code or in the instruments statement if _exogenous (_EXOG_) is enabled.
		
		if(  ms._symbolList != null ){
			for( int i=0; i<ms._symbolList.size(); i++ ){
				ModSymbol s = (ModSymbol)ms._symbolList.get( i );
				// Each symbol is cloned so the two holders do not share symbol objects, and the
				// copy is registered with this object's listener.
				ModSymbol f = (ModSymbol)s.clone();
				addSymbol( f );
			}
		}
		
		_equationsToFit.addAll( ms._equationsToFit );
		
		// The name is set first because setRangeStart and setRangeEnd do nothing until
		// setRangeName has created the range. Only name, start and end are carried over.
		if( ms._range != null ){
			setRangeName( ms.getRangeName() );
			setRangeStart( ms.getRangeStart() );
			setRangeEnd( ms.getRangeEnd() );
		}
		
	}

}
