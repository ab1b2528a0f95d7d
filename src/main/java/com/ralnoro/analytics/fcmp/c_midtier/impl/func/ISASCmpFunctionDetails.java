/*
 * Holds one compiled function or subroutine: its location parts, signature flags, parameter text
 * and body code. loadData parses the first line of the stored source to fill the flags and
 * parameters, then strips that line and the trailing endsub to leave the body. getFullCode
 * rebuilds a PROC step from the template. save and syntaxCheck submit that step through the
 * session and keep its log for getLogForLastSubmit, and save also adds the item to the repository
 * index.
 */
package com.ralnoro.analytics.fcmp.c_midtier.impl.func;

import com.ralnoro.analytics.ets.common.MessageFormat;
import com.ralnoro.analytics.fcmp.c_midtier.impl.ISASCmpDetailsData;
import com.ralnoro.analytics.fcmp.c_shared.SASCodeSubmitter;
import com.ralnoro.analytics.fcmp.c_shared.func.FCMPRepository;
import com.ralnoro.analytics.fcmp.c_shared.func.SASCmpFunctionDetails;

import java.sql.SQLException;

public class ISASCmpFunctionDetails extends ISASCmpDetailsData implements SASCmpFunctionDetails {

	/**
	 * Placeholders: {0} is the procedure, {1} is library.dataset used as both the input and output
	 * library, and {2} is the function to delete.
	 */
	protected static final String SAS_CODE_DELETE = "proc {0} inlib={1} outlib={1}; delfunc {2}; run; quit;";

	/**
	 * Filled in getFullCode: {0} procedure, {1} output library.dataset, {2} package, {3} function
	 * or subroutine keyword, {4} name, {5} parameters, {6} varargs or empty, {7} body, followed by
	 * endsub.
	 */
	protected static final String SAS_CODE_TEMPLATE = "proc {0} outlib={1} package={2};  \n"
															+ " {3} {4}( {5} ) {6}; \n"
															+ "{7} endsub; \n"
															+ "run;     \n"
															+ "quit;    \n";
	
	protected String _parameters = "";
	protected boolean _hasVariableParams = false;
	protected boolean _isEditable = true;
	protected boolean _isNumeric = true;
	protected boolean _isSubroutine = false;
	protected String _bodyCode = "";
	/**
	 * Log of the last save or syntaxCheck; it is assigned in finally blocks, so it is captured
	 * even when a submit throws.
	 */
	protected String _log = "";
	
	
	
	/* === Ctors =========== */
	
	public ISASCmpFunctionDetails (FCMPRepository repository, String fullName) {
		super(repository);
		setFullName(fullName);
	}
	
	public void setFullName(String fullName) {
		if (fullName != null) {
			// Four parts map to library.dataset.package.name. Three parts default the library to
			// WORK and then force editable to true, overriding the read-only result from
			// setLibraryName. Any other part count leaves the fields unchanged.
			String[] names = fullName.split("\\.");
			if (names.length == 4) {		
				setLibraryName(names[0]);
				setDatasetShortName(names[1]);
				setPackageName(names[2]);
				setName(names[3]);
			}
			else if (names.length == 3) {
				setLibraryName("WORK");
				setIsEditable(true);
				setDatasetShortName(names[0]);
				setPackageName(names[1]);
				setName(names[2]);
			}
		}
	}
	
	
	/*
	 * Load the details of this function by parsing its code
	 */
	public void loadData() throws SQLException {
		super.loadData();
		
		String firstLineOfCode = getFirstCodeLine();
		
		if (firstLineOfCode != null && firstLineOfCode.length() > 0) {
			//Is it a subroutine
			_isSubroutine = firstLineOfCode.toUpperCase().startsWith("SUBROUTINE");			
			//Get last ")"
			int lastParen = firstLineOfCode.lastIndexOf(")");
			// With no closing paren, lastParen becomes 0, so the whole line is scanned for $ and
			// VARARGS and the parameter text ends up empty.
			lastParen = lastParen == -1? 0: lastParen;
			// Only text after the last ")" is checked. For "function f(a, b $) $;" the snippet is
			// ") $;", so the function is character-valued. Subroutines keep their previous numeric
			// flag.
			String snippetAfterParen = firstLineOfCode.substring(lastParen);
			
			//Is it numeric
			if(!_isSubroutine)
				_isNumeric = snippetAfterParen.indexOf("$") == -1;
			
			//Does it support varargs
			_hasVariableParams = snippetAfterParen.toUpperCase().indexOf("VARARGS") > -1;
			
			//Parse parameters
			int firstParen = firstLineOfCode.indexOf("(");
			firstParen++;
			// The text between the first "(" and the last ")" becomes the parameters, for example
			// "a, b $".
			_parameters = firstLineOfCode.substring(firstParen, lastParen);
			
			//extract function portion of code
			_bodyCode = _origFullCode; 
			// The body is the original source without its first line, cut before the last endsub;
			// this lets getFullCode add its own signature and endsub when rebuilding.
			_bodyCode = _bodyCode.replace(firstLineOfCode, "");
			int endFunctionPos = _bodyCode.lastIndexOf("endsub;");
			if (endFunctionPos!= -1) {
				_bodyCode = _bodyCode.substring(0, endFunctionPos);
			}
			
		} //end code length > 0
	}









	/* getters =========== */

	@Override
	//mark the item as not editable when its library is read-only
	public void setLibraryName(String library) {
		super.setLibraryName(library);
		try {
			// If the read-only lookup throws, the editable flag keeps its previous value.
			setIsEditable(_repository.getSession().isLibraryReadOnly(library) == false);
		} catch (Exception e) {
			//no way to determine state....
		}
	}

	@Override
	public String getParameters() {
		return _parameters;
	}

	@Override
	public boolean hasVariableParams() {
		return _hasVariableParams;
	}

	@Override
	public boolean isEditable() {
		return _isEditable;
	}

	@Override
	public boolean isNumeric() {
		return _isNumeric;
	}

	@Override
	public boolean isSubroutine() {
		return _isSubroutine;
	}

	@Override
	public String getBodyCode() {
		return _bodyCode;
	}

/* setters =========== */
	
	@Override
	public void setIsEditable(boolean editable) {
		_isEditable = editable;		
	}

	@Override	
	public void setIsNumeric(boolean numeric) {
		_isNumeric = numeric;		
	}

	@Override
	public void setIsSubroutine(boolean subroutine) {
		_isSubroutine = subroutine;
		
	}

	@Override 
	public void setParameters(String parameters) {
		_parameters = parameters;		
	}

	@Override
	public void setVariableParams(boolean variableParams) {
		_hasVariableParams = variableParams;		
	}

	@Override
	public void setBodyCode(String code) {
		_bodyCode = code;		
	}

	@Override
	public String getFullCode() {
		// Uses the item's own library and dataset; syntaxCheck passes a temporary WORK dataset
		// instead.
		return getFullCode( getLibraryName(), getDatasetShortName());
	}

	public String getFullCode(String libName, String datasetName) {
		
		MessageFormat buildIt = new MessageFormat( ISASCmpFunctionDetails.SAS_CODE_TEMPLATE);
			String code = buildIt.format( 
					new Object[] { 
						"compile"
						,libName + "." + datasetName 
						,getPackageName()
						,(isSubroutine() ?"subroutine" : "function")
						,getName()
						,getParameters()
						,(hasVariableParams()  ? "varargs" : "")
						,getBodyCode()
					}
			);
		return code;
	}
	
	@Override
	public void save(){
		save(false);		
	}

	public String save(boolean returnLog){
		String code = getFullCode();
		
		SASCodeSubmitter submitter = _repository.getSession().createSubmitHelper(code, null,  false, false, false );
		try {
			submitter.submitCode();
			// The index row is written only if submitCode returns normally; setIsNew(false) is
			// also skipped when either call throws.
			_repository.addRowToIndex(this);
		}
		finally {
			_log = submitter.getLog();
		}
		
		setIsNew(false);
		
		if (returnLog)
			return submitter.getLog();
		else	
			return "";
	}

	@Override
	public void syntaxCheck() {
		
		// The temporary name is _tmp plus the millisecond clock, 17 characters for a 13-digit
		// value; it is cut to 30 only if it exceeds 31. The function compiles into that WORK
		// dataset, which the same submit then deletes, so the item's own library is not written.
		String tmpDSName = ("_tmp" +  System.currentTimeMillis());
		if (tmpDSName.length() > 31 ) tmpDSName = tmpDSName.substring(0, 30);		
		
		String code = getFullCode("WORK", tmpDSName);
		code += 	"  \n " + 
					"proc datasets lib=work nolist; " + " delete "+ tmpDSName + "; run;";
		
		SASCodeSubmitter submitter = _repository.getSession().createSubmitHelper(code, null,  false, false, false );
		try {
			submitter.submitCode();
		}
		finally {
			_log = submitter.getLog();
		}
	}
	
	@Override	
	public String getXML(String type, String subtype, String containedName) {
		return null;
	}

	@Override
	public String duplicate(String fullName) {
		return null;
	}

	@Override
	public String getLogForLastSubmit() {
		// Empty until a save or syntaxCheck has run.
		return _log;
	}

	@Override
	public void rename(String fullName) throws SQLException {
		
	}

	@Override
	public void delete() {
	}

	
		
	
}
