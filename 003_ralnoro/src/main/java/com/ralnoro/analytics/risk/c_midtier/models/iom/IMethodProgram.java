/*
 * Models a stored method program: it loads one from database rows or creates a new one, edits it
 * in memory, and compiles it on the server with a proc compile step. getGenTransInfo and
 * getDetails read the index entry and the detail rows into a MappedList. fromMappedList turns that
 * list into the name, kind, source text and an IOMMethod, and toMappedList writes the current
 * state back into a list. newInstance wraps each instance in a dynamic proxy of the interface for
 * its kind, and keeps the loaded list as a baseline so that save compiles only when something
 * differs. validate compiles into a temporary WORK library and reads the result back, while save
 * and delete act on the current environment's library and then refresh its methods cache.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.iom.Variable;
import com.ralnoro.analytics.cmp.sasio.IFilerefFile;
import com.ralnoro.analytics.cmp.sasio.IFilerefFileSystem;
import com.ralnoro.analytics.cmp.sasio.ILibrefFileSystem;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.cmp.util.DefaultMappedList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.cmp.utilities.SASName;
import com.ralnoro.analytics.risk.c_shared.models.Function;
import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.models.InheritanceType;
import com.ralnoro.analytics.risk.c_shared.models.InvalidMethodSASNameException;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgram;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgramType;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.models.SubmitException;
import com.ralnoro.analytics.risk.c_shared.models.Variables;
import com.ralnoro.analytics.risk.c_shared.util.Names;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;

/**
 * Callers normally reach an instance through the proxy from newInstance, whose handler passes each
 * call on by method name.
 */
public class IMethodProgram extends IFunction_SASCodeBase implements MethodProgram 
{    
	/**
	 * The DB_INDEX_TABLE constant defines the DB index table where entries are stored.
	 */
	public static final String DB_INDEX_TABLE = ObjectType.OBJ_METHOD.getTableName();

    /**
	 * The DB_TABLE constant defines lower tier DB table where Method program data files are stored.
	 */
	// this is "Rd_Method"
	protected static final String DB_TABLE = "Rd_Method";
	
	// Internal log fields used for validate and save functions
	protected String _validateLog = null;
	/**
	 * Holds the log of the last save. A failed compile stores the log from the SubmitException
	 * here before that exception is rethrown.
	 */
	protected String _saveLog = null;
	
	/**
	 * Passes a null list, so newInstance builds a fresh default list with a unique name for the
	 * given kind.
	 */
	protected static MethodProgram newInstance(ISession session, MethodProgramType type) throws RiskException
	{
		return newInstance(session, type, null);
	}

    /**
     * The type is passed as null so that the kind comes from the KIND entry of the stored list. If
     * the name is not found, getGenTransInfo returns null and a new default INPUT program is
     * created instead.
     */
    protected static MethodProgram newInstance(ISession session, String name) throws RiskException
    {
    	MappedList list = getGenTransInfo(session, name);
        return newInstance(session, (MethodProgramType) null, list);
    }
	
    /**
     * Builds the skeleton list for a new program: object type, optional kind, a unique name
     * derived from "Method" and the environment's existing names, an empty description and empty
     * code and argument lists. Its code segment holds no statement list, so getSource on it yields
     * the empty string.
     */
    protected static MappedList newGenTransformInfo(Session session, String kind) throws RiskException {
        MappedList list = new DefaultMappedList();
		String[] names = session.getCurrentEnvironment().getMethodProgramNames();
		String name = Names.getUniqueName("Method", names);
		String desc = "";
        list.add(SLIST_OBJTYPE, MethodProgram.OBJECT_TYPE);
        if( kind != null )
            list.add(SLIST_KIND, kind);
        list.add(SLIST_NAME, name);
        list.add("ENVDESC", desc);
        list.add(SLIST_CODESEGMENT, new DefaultMappedList());
        list.add(SLIST_STMTTEXT, new DefaultMappedList());
        list.add(SLIST_ARGUMENTS, new DefaultMappedList());
        // The creation time is stored as milliseconds wrapped in a Double.
        list.add("MODIFIED", new Double(System.currentTimeMillis()));
        return list;
    }
	
	/**
	 * The steps run in a fixed order. The kind is resolved from the list when none is given, a
	 * default list is built when none is given, the instance is loaded from the list, and that
	 * list becomes the baseline for hasChanged. A null kind with a null list produces an INPUT
	 * program.
	 */
	protected static MethodProgram newInstance(ISession session, MethodProgramType type, MappedList list) throws RiskException
	{
		try {
			IMethodProgram imp = new IMethodProgram(session);
			imp.setRenameCaseSensitive(true);
	        if((type == null) && (list != null)) {
	            type = MethodProgramType.lookup((String)list.get(SLIST_KIND));
	        }
	        if (list == null) {
	            list = newGenTransformInfo(session, (type == null ? MethodProgramType.INPUT.getKind() : type.getKind()));
	        }
	
	        imp.fromMappedList(list);
	        // With this baseline in place, save skips the compile when name, kind, description and
	        // source still match what was loaded.
	        imp.setOriginalMappedList(list);
	
			// The proxy implements only the interface that getClass maps to the kind. Every call
			// on it runs through _handler against imp.
			MethodProgram mp = (MethodProgram) Proxy.newProxyInstance(
					MethodProgram.class.getClassLoader(), 
					new Class[] { getClass(type) },
					imp._handler);
			// This call also passes through the handler and reaches the wrapped instance.
			mp.setValidator(new Function.Validator());
			return mp;
		} catch (Exception e) {
			e.printStackTrace();
			// A RiskException is rethrown as it is, and any other exception is wrapped in one.
			throw (e instanceof RiskException) ? (RiskException) e : new RiskException(e);
		}
	}
	
	
	private static final ResourceBundle RB = ResourceManager.getResourceBundle(IMethodProgram.class);
	private static final String RBKEY = ResourceManager.getResourcePrefix(IMethodProgram.class);

    /**
     * Keys used inside the mapped lists. The three V_ keys and TYPE hold each argument's input,
     * output and intermediate flags and its type in lists built from stored rows.
     */
    private static String SLIST_V_INPUT = "INPUT";
    private static String SLIST_V_OUTPUT = "OUTPUT";
    private static String SLIST_V_INTER = "INTER";
    private static String SLIST_V_TYPE = "TYPE";
    private static String SLIST_OBJTYPE = "OBJTYPE";
    private static String SLIST_KIND = "KIND";
    private static String SLIST_NAME = "NAME";
    private static String SLIST_CODESEGMENT = "CODESEGMENT";
    private static String SLIST_STMTTEXT = "STMTTEXT";
    private static String SLIST_VERSION = "VERSION";
    private static String SLIST_ARGUMENTS = "ARGUMENTS";
    private static String SLIST_ENCODED = "ENCODED";
    private static String SLIST_SEGMENT = "SEGMENT";
    private static String SLIST_BUFLEN = "BUFLEN";

    /**
     * Object type tag written by toMappedList and getDetails and passed to the index lookup in
     * getGenTransInfo.
     */
    public static String OBJECT_TYPE = "GENTRANS";
    /**
     * Maps each kind to the model interface the proxy implements. It is filled once in the static
     * block below.
     */
    private static final Map<MethodProgramType, Class> _programs = new HashMap<MethodProgramType, Class>();

	static {
		_programs.put(MethodProgramType.INPUT, com.ralnoro.analytics.risk.c_shared.models.InputMethodProgram.class);
		_programs.put(MethodProgramType.PRICE, com.ralnoro.analytics.risk.c_shared.models.PricingMethodProgram.class);
		_programs.put(MethodProgramType.TRANS, com.ralnoro.analytics.risk.c_shared.models.TransformationMethodProgram.class);
		_programs.put(MethodProgramType.PROJECT, com.ralnoro.analytics.risk.c_shared.models.ProjectMethodProgram.class);
		_programs.put(MethodProgramType.POSTVAR, com.ralnoro.analytics.risk.c_shared.models.PostVarMethodProgram.class);
		_programs.put(MethodProgramType.POSTPRICE, com.ralnoro.analytics.risk.c_shared.models.PostPricingMethodProgram.class);
		_programs.put(MethodProgramType.SCORE,com.ralnoro.analytics.risk.c_shared.models.ScoreMethodProgram.class);
		_programs.put(MethodProgramType.MITIGATE, com.ralnoro.analytics.risk.c_shared.models.MitigateMethodProgram.class);
		_programs.put(MethodProgramType.ALLOCATION, com.ralnoro.analytics.risk.c_shared.models.AllocationMethodProgram.class);
		_programs.put(MethodProgramType.TRADE, com.ralnoro.analytics.risk.c_shared.models.TradeMethodProgram.class);
	}
    
	/**
	 * A null kind falls back to INPUT. A kind absent from the map returns null.
	 */
	protected static Class getClass(MethodProgramType type) {
		if (type == null) {
			type = MethodProgramType.INPUT;
		}
		return _programs.get(type);
	}
    
	/**
	 * Runs a full validate, including the compile, on the function cast to IMethodProgram. Any
	 * failure, including the cast, becomes a ParseException with offset -1 that carries the
	 * original message.
	 */
	protected static class MethodProgramValidator extends Function.Validator {
		@Override
		public void assertValid(Function function) throws ParseException 
	    {
			try {
				IMethodProgram f = (IMethodProgram) function;
				f.validate(true);
			} catch (Exception e) {
				throw new ParseException(e.getMessage(), -1); 
			}
		}
	}

	/**
	 * Stays null until fromMappedList reads a KIND entry. toMappedList, toXML, hasChanged and
	 * internalSave all dereference it.
	 */
	protected MethodProgramType _kind = null;
    protected boolean _isObsfucated;
    /**
     * Source text as it is edited. fromMappedList replaces it with the text rebuilt from the
     * list's statements.
     */
    protected String _methodInternalSource = "";
    /**
     * Created on the first fromMappedList and reused after that. Each later load hands it the new
     * list.
     */
    protected IOMMethod _method;
    /**
     * Set by createServerOutputLocation and stays null until that runs.
     */
    protected File _validationResultsServerFile;
    /**
     * Baseline list for hasChanged. While it is null, every save compiles.
     */
    protected MappedList _origMappedList = null;

    // Forwards calls made on the proxy to this instance by method name
	private InvocationHandler _handler = new InvocationHandler() {
		// ClassOp looks up a method of this instance by the proxied method's name and calls it
		// with the same arguments.
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			return ClassOp.invoke(IMethodProgram.this, method.getName(), args);
		}
	};

	protected IMethodProgram(ISession session) throws RiskException
	{
		super(session, null, null);
		setRenameCaseSensitive(true);
	}

	@Override
	protected String getIndexDBTableName()
	{
		return DB_INDEX_TABLE;
	}
	
	@Override
	public String getObjectType()
	{
		return MethodProgram.OBJECT_TYPE;
	}

    @Override
    public List<String> getOtherNames() throws RiskException
    {
    	String[] names = getSession().getCurrentEnvironment().getMethodProgramNames();
        return (names != null) ? Arrays.asList(names) : null;
    }
	
	public void setOriginalMappedList(MappedList ml) {
		_origMappedList = ml;		
	}

    @Override
    public void validateName() throws RiskException 
    {
        // A rename that only changes letter case is accepted without checking it again. For
        // example, an original name Calc renamed to CALC returns here.
        String name = getName();
        String originalName = getOriginalName();
        // return without exception if changing case on the name only.
        if ((originalName != null) && originalName.equalsIgnoreCase(name)) {
            return;
        }
        // Any other name must pass the SASName check, otherwise InvalidMethodSASNameException is
        // thrown.
        if (!SASName.isValidSASName(name)) {
            throw new InvalidMethodSASNameException(name);
        }
    }
    
	@Override
	public void validate() throws RiskException {
		validate(false);
	}
	
	/**
	 * Validates the name, then compiles the program into a throwaway library and, on success,
	 * reloads its state from what the compiler stored there. Errors other than RiskException are
	 * wrapped in RiskException.
	 */
	public void validate(boolean rereadOnSuccess) throws RiskException
    {
    	// Validate the name
    	validateName();
    	// Validate the code
    	MappedList l = new DefaultMappedList();
    	// Writing to a list and loading it back pushes the current name, kind, description, source
    	// and arguments into the IOMMethod before the compile.
    	toMappedList(l);
    	fromMappedList(l);
    	
    	try {
	        // The temporary libref is "_r" plus the last six digits of the current millisecond
	        // count. That makes eight characters, which fits the SAS eight-character limit on
	        // librefs. For example 1234567890123 gives "_r890123".
	        String tmpName = System.currentTimeMillis()+"";
	        tmpName = "_r"+tmpName.substring(tmpName.length() - 6);
	        File workDir = ILibrefFileSystem.getInstance(getSession().getWorkspace()).getWorkDirectory();
	        // A directory with the temporary name is created under the work directory and assigned
	        // that libref, so the compiled entry lands outside the environment.
	        File tmpDir = getSession().getFileSystem().createFile(workDir, tmpName);
	        tmpDir.mkdir();
	        getSession().createLibraryName(tmpName, tmpDir.getAbsolutePath(), false);
	        try {
	        try {
	            // This target matches neither the environment library nor _RISKCUR, so
	            // internalSave skips the cache reset and list regeneration.
	            _validateLog = internalSave("WORK." + tmpName, false);
	        } catch (SubmitException se) {
	        	// The failing log is kept for getValidateLog before the exception propagates.
	        	System.err.println("ValidateLog=" + se.getLogText());
	        	_validateLog = se.getLogText();
	            throw se;
	        }
	        
	        // The call to validate succeeded.  Try to re-read the arguments
	        // from the server
            DefaultMappedList nl = new DefaultMappedList();
            // Reads the compiled entry back from the temporary library's Rd_Method table. Loading
            // it then replaces the in-memory arguments and properties with what the compiler
            // produced.
            newObjectProperties(nl, getSession());
            getDetails(nl, getSession(), tmpName + "." + "Rd_Method", getName());
            fromMappedList(nl);
	        } finally {
            try {
                // A failure to release the temporary libref is ignored; the validation outcome
                // is unaffected.
                getSession().removeLibraryName(tmpName, true);
            } catch (Exception w) {
                // ignore
            }
	        }
    	} catch (RiskException re) {
    		throw re;
    	} catch (Throwable t) {
    		// Any throwable other than RiskException is wrapped in a RiskException.
    		throw new RiskException(t);
    	}
    }
    
    public String getValidateLog()
    {
    	return _validateLog;
    }
	
	/**
	 * Compares description, name, kind and source with the baseline list, trimming each value
	 * first. For example, a baseline source "x=1;\n" equals a current "x=1;".
	 */
	protected boolean hasChanged() {
		if (_origMappedList == null) {
			// no original list - always save
			return true;
		}
		String origDesc = (String) _origMappedList.get("ENVDESC");
		String origName = (String) _origMappedList.get(SLIST_NAME);
		String origKind = (String) _origMappedList.get(SLIST_KIND);
		// The baseline source is rebuilt by getSource, so an encoded baseline yields the resource
		// message text, not code.
		String origCode = getSource(_origMappedList);
		
		String currDesc = getDescription();
		String currName = getName();
		String currKind = getKind().getKind();
		String currCode = getSource();
		
		return !stringEqual(origDesc, currDesc) ||
			   !stringEqual(currName, origName) ||
			   !stringEqual(origKind, currKind) ||
			   !stringEqual(origCode, currCode);
	}
	
	/**
	 * Two nulls are equal and a single null is not. Otherwise the strings are compared after
	 * trimming both ends, case-sensitively.
	 */
	private boolean stringEqual(String one, String two) {
		if ((one == null) && (two == null)) {
			return true;
		} else if ((one == null) || (two == null)) {
			return false;
		} else {
			return one.trim().equals(two.trim());
		}
	}
	
	/**
	 * Returns at once when hasChanged reports no difference. Otherwise it compiles into the
	 * current environment's _RISKCUR library and, only if that succeeds, marks the environment
	 * modified.
	 */
	@Override
	public void save(boolean saveAndReloadEnv) throws RiskException
	{
		if (!hasChanged()) {
			return;
		}
		
		try {
	    	_saveLog = internalSave("_RISKCUR." + getEnvironment().getNameNoLibRef(), saveAndReloadEnv);	        
	    } catch (SubmitException se) {
	    	System.err.println("SaveLogFailure=" + se.getLogText());
	    	_saveLog = se.getLogText();
	        throw se;
	    }
		// Reached only after a successful compile, because a SubmitException leaves the method
		// before this line.
		flagChanged();
	}

    public String getSaveLog()
    {
    	return _saveLog;
    }
    
	/**
	 * Marks the session's current environment as modified.
	 */
	protected void flagChanged() throws RiskException {
		getSession().getCurrentEnvironment().setModified(true);
	}
    
	/**
	 * Builds a proc compile step: a METHOD header with name, kind and optional description, then
	 * the source, then ENDMETHOD and run. It submits the step and returns its log. The methods
	 * cache is reset and the transform list regenerated only when the target is the environment
	 * library or _RISKCUR.<env>.
	 */
	protected String internalSave(String outlibName, boolean saveAndReloadEnv) throws RiskException
	{
    	String log = "";
    	
	    String label = getDescription();
	    String envName = getEnvironment().getNameWithLibRef();
	    String source = getSource();
	    // A null source is compiled as an empty method body.
	    if (source == null) {
	        source = "";
	    }
	
	    String codePattern =
	        "proc compile outlib= "+outlibName+" env= "+envName+";\n" +
	        "METHOD "+getName()+" kind= "+getKind().getName()+" ";
	    // A description that is empty after trimming leaves the desc option out. For It's fine,
	    // the option becomes desc= 'It''s fine'.
	    if ((label != null) && (label.trim().length() > 0)) {
	        // quotes inside the SAS string literal are doubled
	        codePattern += "desc= '" + label.replace("'", "''") + "'";
	    }
	    codePattern += ";\n";
	    codePattern += source +
	    		"\n" +
	            "ENDMETHOD; " + "\n" +
	            "run;";
	
	    // update
	    log = submitSASCodeForObject(codePattern, false, false, false, false);
	    
	    // Only when saved into the environment library or the _RISKCUR.<env> library
	    // are the methods cache reset and the transform list regenerated.
	    String curcheck = "_RISKCUR." + getEnvironment().getName();
	    // The comparison ignores case. Validation's WORK.<temp> target matches neither name and
	    // returns early with only the compile log.
	    if (!outlibName.equalsIgnoreCase(envName) && 
	        !outlibName.equalsIgnoreCase(curcheck)) {
	    	return log;
	    }
	    getEnvironment().resetMethodsCache();
	    // Regenerates the stored transform list after the cache reset. The log of this second
	    // submit is not returned.
	    submitSASCodeForObject("writelists out=_RSKJTMP._RISKJ_GTRANSF objtype=24;\n", true, false, true, false);
	    return log;
	}
	    
	/**
	 * Names longer than 22 characters are cut to their first 21. A 25-character environment name
	 * therefore yields WORK.<first 21 chars>_mtdChk, while a name of exactly 22 characters is kept
	 * whole.
	 */
	protected String getTemporaryDSName() throws RiskException
	{
	    String outlibName = getSession().getCurrentEnvironment().getNameNoLibRef();
	    if (outlibName.length() > 22) {
	        outlibName = outlibName.substring(0, 21);
	    }
	    outlibName = "WORK." + outlibName + "_mtdChk";
	    return outlibName;
	}
	   
    /**
     * Returns the IOMMethod's variables with every description non-null. Missing descriptions are
     * first looked up in the environment's variable definitions, and any that are still missing
     * become "".
     */
    @Override
    protected Variable[] getVariables() 
    {
		Variable[] methodvars = getMethod().getVariables();
    	CaseInsensitiveList varsNeedingLabel = new CaseInsensitiveList();
        // Only variables without a description are indexed here, keyed by name without regard to
        // case, so that environment results can be matched back to them.
        Map<String, Variable> easyLookup = new CaseInsensitiveMap();
    	for (int i=0; i<methodvars.length; i++) {
    		Variable v = methodvars[i];
    		String desc = v.getDescription();
    		if (desc == null) {
    			// Need to keep track of this one
    			varsNeedingLabel.add(methodvars[i].getName());
                easyLookup.put(v.getName(), v);
    		}
    	}
    	// First see if there is anything that was left with null description.
        // Check the variables object
        if (varsNeedingLabel.size() != 0) {
        	String[] names = new String[varsNeedingLabel.size()];
        	Collections.sort(varsNeedingLabel);
        	names = (String[]) varsNeedingLabel.toArray(names);
	        // Any failure during the lookup is ignored, and the final pass below still fills the
	        // gaps with "".
	        try {
	        	Variables riskVariables = getSession().getCurrentEnvironment().getVariables();
                com.ralnoro.analytics.risk.c_shared.models.Variable[] riskvars = riskVariables.getVariables(names);
                if(riskvars!=null){
	                for (int i=0; i<riskvars.length; i++) {
	                	if(riskvars[i]!=null){
	                		Variable v = easyLookup.get(riskvars[i].getName());
	                		v.setDescription(riskvars[i].getDescription());
	                    	// An environment definition without a description also gives "".
	                    	if (v.getDescription() == null) {
	            	    		v.setDescription("");            	    		
	                    	}
	                	}
	                }
                }
	        } catch (Exception re) {
	        	// Ignored... 
	        }
        }
        
    	// FINAL PASS make sure everyone else is non-null.
    	for (int i=0; i<methodvars.length; i++) {
    		// Once this loop finishes, every description is non-null, which toMappedList relies on
    		// when writing LABEL.
    		if (methodvars[i].getDescription() == null) {
	    		methodvars[i].setDescription("");    	    		
        	}
    	}	
    	return methodvars;
    }
    
	public MethodProgramType getKind()
	{
		return _kind;
	}
	
    /**
     * Resolves the kind string through MethodProgramType.lookup.
     */
    public void setKind(String kind)
    {
        setKind(MethodProgramType.lookup(kind));
    }
	
	public void setKind(MethodProgramType t)
	{
		_kind = t;
	}
	
    public String getSource()
    {
		return _methodInternalSource;
    }

    public void setSource(String source)
    {
    	_methodInternalSource = source;
    }
    
    /**
     * Writes the current state into the list in the layout that fromMappedList and the compiler
     * read. Source lines become statements, and BUFLEN is the sum of each line's length plus one,
     * plus one more. For example, "a=1;\nb=2;" gives 5 + 5 + 1 = 11. Each variable becomes an
     * argument entry with NAME, TYPE, Y/N flags for input, output and inter, and LABEL.
     */
    @Override
    public void toMappedList(MappedList list) throws RiskException
    {
        list.add(SLIST_KIND, getKind().getName());
        list.add(SLIST_NAME, getName());
        String description = getDescription();
        description = ((description == null) || (description.trim().length() == 0)) ? null : description; 
        // A null or blank description is written as a single space.
        list.add("ENVDESC", (description == null) ? " " : description);
        list.add(SLIST_OBJTYPE, OBJECT_TYPE);

        // The version is padded with spaces and cut to exactly 8 characters, so "9.4" becomes
        // "9.4" followed by five spaces.
        String sasVersion = getSession().getSASVersion();
        sasVersion += "        ";
        sasVersion = sasVersion.substring(0,8);
        list.add(SLIST_VERSION, sasVersion);

        MappedList cslist = new DefaultMappedList();
        list.add(SLIST_CODESEGMENT, cslist);

        MappedList stlist = new DefaultMappedList();
        cslist.add(SLIST_STMTTEXT, stlist);

        int buflen = 0;
        String source = getSource();
        StringReader r = new StringReader(source);
        BufferedReader br = new BufferedReader(r);
        String statement = null;
        try {
            while (null != (statement = br.readLine())) {
                buflen += (statement.length() + 1);
                stlist.add(statement);
            }
        } catch (IOException ex) {
            throw new RuntimeException();
        }
        buflen++;

        cslist.add(SLIST_SEGMENT, new Double(0));
        cslist.add(SLIST_BUFLEN, new Integer(buflen));
        
        MappedList args = new DefaultMappedList();
        list.add(SLIST_ARGUMENTS, args);
        // getVariables reads from _method, so fromMappedList must have run on this instance first.
        Variable[] vars = getVariables();
        int size = ((vars != null) ? vars.length : 0);
        for (int i = 0; i < size; i++) {
        	Variable var = vars[i];
            MappedList arg = new DefaultMappedList();
            args.add(arg);
            arg.add("NAME", var.getName());
            arg.add("TYPE", var.getType());
            String[] iotypes = {"input", "output", "inter"};
            for (int j=0; j<iotypes.length; j++) {
                String iotype = var.getIOType();
                // Any IO type starting with "inter", such as "intermediate", counts as inter. The
                // flag is Y only for the one matching slot and N for the other two.
                iotype = iotype.startsWith("inter") ? "inter" : iotype; 
            	iotype = iotypes[j].equals(iotype) ? "Y" : "N";
                arg.add(iotypes[j], iotype);
            }
            arg.add("LABEL", var.getDescription());
        }
    }
	
	/**
	 * Loads name, inherited properties, kind, encoded flag and source from the list, then hands
	 * the list to the IOMMethod. The list must contain a CODESEGMENT entry, because it is read
	 * without a null check. A KIND entry that is absent leaves the current kind unchanged.
	 */
	protected void fromMappedList(MappedList list)
	{
        setName((String) list.get(SLIST_NAME));
        super.setPropertiesFromList(list);

        String kind = (String) list.get(SLIST_KIND);
        if( kind != null )
            setKind(kind);

        MappedList csList = (MappedList) list.get(SLIST_CODESEGMENT);
        Double obsfucated = (Double) csList.get(SLIST_ENCODED);
        StringBuffer source = new StringBuffer();
        // The encoded flag field is only ever set to true here and is never cleared by a later
        // load.
        if ((obsfucated != null) && (obsfucated.doubleValue() == 1)) {
			_isObsfucated = true;
        }
        setSource(getSource(list));        
        
        // The IOMMethod is built once, with the workspace, environment name and the name just
        // loaded, and its isEditable is overridden to return true.
        if (_method == null) {
		    try {
				_method = new IOMMethod(getWorkspace(), getEnvironmentName(), getName()) {
					@Override
					public boolean isEditable() {
						return true;
					}
				};
		    } catch (Exception e) {
		    	throw new RuntimeException(e);
		    }    
        }        
        // Replacing the method's list on every load keeps the variables in step with the latest
        // ARGUMENTS.
        _method.setMethodProgramList(list);
        // For a method created above, this always marks the program editable.
        setEditable(_method.isEditable());
	}
	
	protected IOMMethod getMethod() {
		return _method;
	}

	/**
	 * "&" is replaced first so the entities added afterwards are not escaped again. For example,
	 * a<b & "c" becomes a&lt;b &amp; &quot;c&quot;, and single quotes pass through unchanged.
	 */
	private static String escapeXmlAttr(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Only the description goes through escapeXmlAttr. Name, kind and variable attributes are
	 * written as they are, and the source is wrapped in a CDATA section.
	 */
	protected String toXML() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("<method ");
		sb.append("name=\"").append(getName()).append("\" ");
		sb.append("kind=\"").append(getKind().getName()).append("\" ");
		String description = getDescription();
		description = (description == null) ? "" : description;
		sb.append("description=\"").append(escapeXmlAttr(description)).append("\" ");
		
		sb.append(">");
		sb.append(" <sascode> <![CDATA[");
		sb.append(getSource());
		sb.append("]]> </sascode>");
		
		Variable[] vars = getVariables();
		int size = ((vars != null) ? vars.length : 0);
		for (int i = 0; i < size; i++) {
			Variable var = vars[i];
			sb.append("<variable name=\"");
			sb.append(var.getName());
			sb.append("\" type=\"");
			sb.append(var.getType());
			sb.append("\" IOType=\"");
			sb.append(var.getIOType());
			sb.append("\"/>");
		}
		
		sb.append("</method>");
		String xml = sb.toString();
		return xml;
	}

    /**
     * Pulls the index entry for the name. A missing or empty entry logs a formatted message and
     * returns null. If no detail table name can be resolved, the index list is returned without
     * code or arguments; otherwise getDetails fills them in.
     */
    public static MappedList getGenTransInfo(ISession session, String name) throws RiskException
    {
        String datasetName = null;
        MappedList list = createDBPullMappedList(name, OBJECT_TYPE, DB_INDEX_TABLE, session);
        if( (list == null) || (list.size() == 0) ) {
        	MessageFormat msgPttrn = ResourceManager.getMessageFormat("IMethodProgram.notInSearchPat.errmsg.txt");
        	String err = msgPttrn.format(new Object [] {name} );
            AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, err);
            System.out.println(err);
            return null;
        }
        
        datasetName = getFullDBTableName(session, list, DB_TABLE);
        if( datasetName == null )
            return list;

        getDetails(list, session, datasetName, name);
        return list;
    }

    /**
     * Reads the detail rows for one method in two passes ordered by Sequence. The first pass reads
     * the Header and Method rows for the encoded flag, modification time, kind, description and
     * version. The second pass, skipped for encoded programs, collects source statements and
     * variable lists. It ends by adding CODESEGMENT and ARGUMENTS to newList.
     */
    protected static void getDetails(MappedList newList, ISession session, String datasetName, String singleName) throws RiskException
    {
    	// quotes inside the where-clause literals are doubled
    	String upcaseName = singleName.toUpperCase().trim().replace("'", "''");
        String whereClause =
	    	"where upcase(name)='" + upcaseName + "'"
			+" and _Key_='T." + upcaseName +"' ";
        
        newList.add(SLIST_NAME, singleName);
        newList.add(SLIST_OBJTYPE, OBJECT_TYPE);

        MappedList cslist = new DefaultMappedList();
        MappedList stmttext = new DefaultMappedList();

        int codeLength = 0;
        MappedList varList = new DefaultMappedList();
        boolean isEncrypted = false;
        CaseInsensitiveMap vars = new CaseInsensitiveMap();
        ResultSet resultSet = null;
        try {
        	// Read the header and method rows first
        	String firstWhereClause = whereClause + " and (type='Header' or type='Method') " +
        			" order by Sequence";
	        resultSet = session.getQueryUtil().getUnformattedResultSet(datasetName, firstWhereClause);
	        int xmlIdx = resultSet.findColumn("Value");
	        int xmlContinueIdx = resultSet.findColumn("Continue");
	        int subtypeIdx = resultSet.findColumn("SubType");
	        int typeIdx = resultSet.findColumn("Type");
	        boolean xmlDone = false;
	        StringBuffer xmlValue = new StringBuffer();
	        int rows = 0;
	        while (resultSet.next()) {
	        	rows++;
	            int xmlContinued = resultSet.getInt(xmlContinueIdx);
	            String xml = resultSet.getString(xmlIdx);
	            String type = resultSet.getString(typeIdx).trim();	            
	            // One record can span several rows. Value chunks are appended until a row whose
	            // Continue is 0 or 2, so rows with Continue 1, 1, 0 form one record that is parsed
	            // as a whole.
	            if ((xmlContinued == 0) || (xmlContinued == 2)) {
	                xmlDone = true;
	            }
	            xmlValue.append(xml);	            
	            if (xmlDone) {
	                String xstr = xmlValue.toString();
	                MappedList ml = MappedListUtils.toMappedList(xstr.trim());
	                if (type.equalsIgnoreCase("Header")) {
	                    Double hide = (Double)ml.get("Obfuscate");
	                    hide = (hide == null) ? new Double(0) : hide;
	                    cslist.add(SLIST_ENCODED, hide);
	                    isEncrypted = (hide.intValue() == 1);
	                    Double dateTime = (Double)ml.get("Datetime");
	                    if (dateTime != null) {
		                    newList.add("MODIFIED", dateTime );                    	
	                    }
	                } else if (type.equalsIgnoreCase("Method")) {
	                    String kind = (String)ml.get("Kind"); // SLIST_KIND
	                    if( kind != null )
	                    	newList.add(SLIST_KIND, kind);
	                    String desc = (String) ml.get("Desc");
	                    if (desc != null) {
	                        // Any description already in the list is removed so that the stored
	                        // Desc is the one left.
	                        Object o = newList.get("ENVDESC");
	                        if( o != null )
	                            newList.remove("ENVDESC");
	                        newList.add("ENVDESC", desc);
	                    }                    
	                    String ver = (String)ml.get("Version"); // SLIST_VERSION
	                    if( ver != null )
	                    	newList.add(SLIST_VERSION, ver );
	                }
                    // The buffer is reset so the next record starts empty.
                    xmlValue = new StringBuffer();
	                xmlDone = false;
	            }
	        }
        } catch (Exception e) {
        	throw new RiskException(e);
        } finally {
        	try { if (resultSet != null) { resultSet.close(); } } catch (Exception e) {}
        }
        
        // Only attempt to try getting code if it is not encrypted
        if (!isEncrypted) {
	        try {
	            // This pass reads every row for the name. Header and Method records are parsed
	            // again but matched by neither branch below.
	            resultSet = session.getQueryUtil().getUnformattedResultSet(datasetName, whereClause + " order by Sequence");
	            int xmlIdx = resultSet.findColumn("Value");
	            int xmlContinueIdx = resultSet.findColumn("Continue");
	            int subtypeIdx = resultSet.findColumn("SubType");
	            int typeIdx = resultSet.findColumn("Type");
	            StringBuffer xmlValue = new StringBuffer();
	            boolean xmlDone = false;
	            
	            while (resultSet.next()) {
	                int xmlContinued = resultSet.getInt(xmlContinueIdx);
	                String xml = resultSet.getString(xmlIdx);
	                String type = resultSet.getString(typeIdx).trim();
	                String subtype = resultSet.getString(subtypeIdx).trim();
	                if ((xmlContinued == 0) || (xmlContinued == 2)) {
	                    xmlDone = true;
	                }
	                xmlValue.append(xml);
	                
	                if (xmlDone) {
	                    String xmlAsString = xmlValue.toString().trim();
	                    MappedList ml = MappedListUtils.toMappedList(xmlAsString);
	                    if (type.equalsIgnoreCase("Source")) {
	                        String s = (String)ml.get("SrcCode");
	                        // Only non-empty Definition sources become statements. Each adds its
	                        // length plus one, so lines of 4 and 6 characters give 12.
	                        if ((s.length() > 0) && subtype.equals("Definition")) {
	                            stmttext.add(s);
	                            codeLength += (s.length() + 1);
	                        }
	                    } else if (type.equalsIgnoreCase("VariableList")) {
	                    	// The row subtype (Input, Output or Intermediate) sets the matching
	                    	// flag on each listed variable.
	                    	genAddVarList(ml, vars, subtype);
	                    }
	                    xmlValue = new StringBuffer();
	                    xmlDone = false;
	                }
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        	throw new RiskException(e);
	        } finally {
	        	try { if (resultSet != null) { resultSet.close(); } } catch (Exception e) {}
	        }
        }
        variablesToXML(vars,varList);
        newList.add(SLIST_CODESEGMENT, cslist);
        cslist.add(SLIST_STMTTEXT, stmttext);
        cslist.add(SLIST_SEGMENT, new Double(0));
        cslist.add(SLIST_BUFLEN, new Integer(codeLength));
        newList.add(SLIST_ARGUMENTS, varList);
    }

    /**
     * Adds each variable's list under keys "1", "2" and so on, in the map's iteration order. A
     * null or empty map adds nothing.
     */
    private static void variablesToXML(Map datasetVars, MappedList variableML )
    {
        int numvars = ((datasetVars != null) ? datasetVars.size() : 0);
        if (numvars == 0) {
            return;
        }
    	Iterator iter = datasetVars.keySet().iterator();
    	int i = 1;
		while (iter.hasNext()) {
			Object key = iter.next();
			XmlVarInfo var = (XmlVarInfo) datasetVars.get(key);
			variableML.add(i + "", var.getMappedList());
			i++;
		}
    }
    
    /**
     * VarNames and VarTypes are parallel comma-separated lists, and VarTypes must have at least as
     * many entries. With "A,B" and "N,C" under subtype Input, A becomes Numeric and B Character,
     * both with INPUT Y. A name already in the map keeps its type and only gains the flag.
     */
    private static void genAddVarList(MappedList ml, Map vars, String type)
    {
        String varNameV = (String)ml.get("VarNames");
        String varTypeV = (String)ml.get("VarTypes");
        if (varNameV != null) {
            String[] varNames = varNameV.split(",");
            String[] varTypes = varTypeV.split(",");
            for(int i=0; i<varNames.length; i++) {
                XmlVarInfo info = (XmlVarInfo)vars.get(varNames[i]);
                if (info == null) {
                    info = new XmlVarInfo(varNames[i], varTypes[i]);
                    vars.put(varNames[i], info);
                }
                info.setVarT(type, true);
            }
        }
    }

	/**
	 * Builds one argument entry: NAME, TYPE and the three flags, all starting at "N", with an
	 * optional LABEL.
	 */
	private static class XmlVarInfo 
    {
        protected MappedList ml = null;
        
        public XmlVarInfo (String n, String t) {
            ml = new DefaultMappedList();
            ml.add("NAME", n);
            setType(t);
            setV(SLIST_V_INPUT, false);
            setV(SLIST_V_OUTPUT, false);
            setV(SLIST_V_INTER, false);
        }
        public String getName() {
        	return (String)ml.get("NAME");        	
        }
        public MappedList getMappedList() {
            return ml;        	
        }
        /**
         * Replaces any existing LABEL, and a null argument simply removes it.
         */
        public void setLabel (String s) {
            Object o = ml.get("LABEL");
            if (o != null) {
                ml.remove("LABEL");
            }
            if(s != null) {
                ml.add("LABEL", s);
            }
        }
        /**
         * Removes any existing TYPE, then stores the long form of a one-letter code: N, C, D, A
         * and M map to their names, P maps to Character and U to *Unknown*. Other strings are kept
         * as given, and null leaves no TYPE.
         */
        public void setType (String s) {
            Object o = ml.get(SLIST_V_TYPE);
            if (o != null) {
                ml.remove(SLIST_V_TYPE);
            }
            if (s == null) {
            	return;
            }
            if (s.equalsIgnoreCase("N")) {
                ml.add(SLIST_V_TYPE, "Numeric");
            } else if (s.equalsIgnoreCase("C")) {
                ml.add(SLIST_V_TYPE, "Character");
            } else if (s.equalsIgnoreCase("D")) {
                ml.add(SLIST_V_TYPE, "Date");
            } else if (s.equalsIgnoreCase("A")) {
                ml.add(SLIST_V_TYPE, "Array");
            } else if (s.equalsIgnoreCase("M")) {
                ml.add(SLIST_V_TYPE, "Matrix");
            } else if (s.equalsIgnoreCase("P")) {
                ml.add(SLIST_V_TYPE, "Character");
            } else if (s.equalsIgnoreCase("U")) {
                ml.add(SLIST_V_TYPE, "*Unknown*");
            } else {
                ml.add(SLIST_V_TYPE, s);
            }
        }
        public String getType() {
        	return (String)ml.get(SLIST_V_TYPE);
        }
        /**
         * Subtype names are matched without regard to case, and any other subtype changes nothing.
         */
        public void setVarT (String type, boolean t) {
            if (type.equalsIgnoreCase("Input")) {
                setV(SLIST_V_INPUT, t);
            } else if (type.equalsIgnoreCase("Output")) {
                setV(SLIST_V_OUTPUT, t);
            } else if (type.equalsIgnoreCase("Intermediate")) {
                setV(SLIST_V_INTER, t);
            }
        }
        /**
         * Removing before adding keeps a single entry per tag, holding "Y" or "N".
         */
        protected void setV (String tag, boolean t) {
            Object o = ml.get(tag);
            if (o != null) {
                ml.remove(tag);
            }
            ml.add(tag, t ? "Y" : "N");
        }
    }
	
    /**
     * Returns an empty list. Stored properties are read through getGenTransInfo when newInstance
     * loads by name.
     */
    @Override
    protected MappedList pullPropertiesFromDataSource(String name, String objectType) throws RiskException {
        MappedList list = new DefaultMappedList();
        return list;
    }
    
    /**
     * Returns the work directory of the workspace's fileref file system.
     */
    public File getServerOutputLocation() {
    	IFilerefFileSystem fs = IFilerefFileSystem.getInstance(getSession().getWorkspace());
        IFilerefFile saswork = (IFilerefFile) fs.getWorkDirectory();
    	return saswork;
    }
    /**
     * Creates a temporary file with prefix mdsyn and suffix log in the work directory, and keeps
     * its canonical form for getValidationResultsServerFile.
     */
    protected File createServerOutputLocation() throws IOException {
        try {
        	IFilerefFileSystem fs = IFilerefFileSystem.getInstance(getSession().getWorkspace());
            IFilerefFile saswork = (IFilerefFile) fs.getWorkDirectory();
            File serverLocation = IFilerefFile.createTempFile("mdsyn", "log", saswork);
            _validationResultsServerFile = serverLocation.getCanonicalFile();
	        return _validationResultsServerFile;
        } catch (IOException io) {
        	throw io;
        }
    }
    public File getValidationResultsServerFile() {
    	return _validationResultsServerFile;
    }
    
    /**
     * For an encoded list, returns the resource message instead of code. Otherwise it joins the
     * statements, each followed by a newline, so "a=1;" and "b=2;" give "a=1;\nb=2;\n". The list
     * must have a CODESEGMENT, but a missing STMTTEXT gives "".
     */
    protected String getSource(MappedList list) {
        MappedList csList = (MappedList) list.get(SLIST_CODESEGMENT);
        Double obsfucated = (Double) csList.get(SLIST_ENCODED);
        StringBuffer source = new StringBuffer();
        if ((obsfucated != null) && (obsfucated.doubleValue() == 1)) {
        	source.append(ResourceManager.getResource(IMethodProgram.class, "IMethodProgram.obsfucated.errmsg.txt"));
        } else {
	        MappedList stList = (csList != null) && csList.containsKey(SLIST_STMTTEXT) ?
	        		(MappedList) csList.get(SLIST_STMTTEXT) : null;
	    	int size = (stList != null) ? stList.size() : 0;
	        for (int i=0; i<size; i++) {
	        	source.append((String) stList.get(i));
	        	source.append("\n");
	        }
        }
        return source.toString();	
    }

    /**
     * Only programs whose inheritance status is NEW or OVERWRITE may be deleted, and any other
     * status raises a RiskException. After the deletemethod step, it resets the methods cache,
     * regenerates the transform list and marks the environment modified, in that order.
     */
    @Override
    public void delete() throws RiskException 
    {
		InheritanceType ihntype = InheritanceType.lookup(getInheritanceStatus());
		if (!(InheritanceType.NEW.equals(ihntype) || InheritanceType.OVERWRITE.equals(ihntype))) {
			throw new RiskException(ResourceManager.getResource(IMethodProgram.class, "IMethodProgram.inherit.delete.errmsg.txt"));									
		}
		
        String pattern = 
        		"proc compile;\n" +
        		"deletemethod method={0}.{1}.{2};\n" +
        		"run;";
        // The arguments fill the pattern in order. For example, environment ENV1 and method Calc
        // give deletemethod method=_RISKCUR.ENV1.Calc.
        Object[] args = {"_RISKCUR", 
        		getSession().getCurrentEnvironment().getNameNoLibRef(), 
        		getName()};
        String code = MessageFormat.format(pattern, args);
        submitSASCodeForObject(code, false, false, false, false);
        getEnvironment().resetMethodsCache();
        submitSASCodeForObject("writelists out=_RSKJTMP._RISKJ_GTRANSF objtype=24;\n", true, false, true, false);
    	flagChanged();
    }
    
    @Override
	protected String getDuplicateName(String name, List otherNames, boolean validate) {
   		// Duplicate names follow the Dup{0}_of_{1} pattern and are produced by
   		// Names.getDuplicateName.
   		MessageFormat format = new MessageFormat("Dup{0}_of_{1}");
    	return Names.getDuplicateName(name, otherNames, format, validate, true);
	}  
    /**
     * No function library type applies, so this always returns null.
     */
    public FunctionLibraryType getFunctionLibraryType() {
    	return null;
    }
}
