/*
 * Represents a stored SAS method program (name, kind, description, source lines and variable list)
 * and moves it between three forms: the in-memory object, a nested MappedList structure, and rows
 * of a method table read back with SQL. The newInstance factories build the object from a
 * MappedList, either newly generated or pulled through getGenTransInfo and getDetails, then wrap
 * it in a dynamic proxy for the interface registered for its kind; the proxy forwards each call by
 * name to this object. validate compiles the code into a temporary library and reloads what the
 * compiler stored. save compiles into the current environment only when hasChanged sees a
 * difference from the original list. fromMappedList must run first, because it sets the kind and
 * source and creates the IOMMethod that getVariables and toMappedList rely on.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.function_models;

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
import com.ralnoro.analytics.risk.c_midtier.models.iom.INameLists;
import com.ralnoro.analytics.risk.c_midtier.models.iom.IOMMethod;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.AllocationMethodProgram;
import com.ralnoro.analytics.risk.c_shared.models.Function;
import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.models.InheritanceType;
import com.ralnoro.analytics.risk.c_shared.models.InputMethodProgram;
import com.ralnoro.analytics.risk.c_shared.models.InvalidMethodSASNameException;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgram;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgramType;
import com.ralnoro.analytics.risk.c_shared.models.MitigateMethodProgram;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.PostPricingMethodProgram;
import com.ralnoro.analytics.risk.c_shared.models.PostVarMethodProgram;
import com.ralnoro.analytics.risk.c_shared.models.PricingMethodProgram;
import com.ralnoro.analytics.risk.c_shared.models.ProjectMethodProgram;
import com.ralnoro.analytics.risk.c_shared.models.ScoreMethodProgram;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.models.SubmitException;
import com.ralnoro.analytics.risk.c_shared.models.TradeMethodProgram;
import com.ralnoro.analytics.risk.c_shared.models.TransformationMethodProgram;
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
import java.sql.Statement;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * An object that represents a method written using SAS code.
 * 
 *  <p>
 * Currently this class is used to represent all methods in Risk - 
 * transformation, pricing, mitigate, score, etc.
 * 
 *
 */
public class IMethodProgram extends IFunction_SASCodeBase implements
		MethodProgram {

	/**
	 * The name of the database index table for method programs.
	 */
	public static final String DB_INDEX_TABLE = ObjectType.OBJ_METHOD.getTableName();

	/**
	 * The name of the database table where method programs are stored.
	 */
	public static final String DB_TABLE = "Rd_Method";

	/**
	 * Log from the last validate call, taken from the compile result or, when the compile fails,
	 * from the SubmitException's log text; null until validate reaches the compile.
	 */
	protected String _validateLog = null;

	/**
	 * Log from the last save that compiled; left unchanged when save returns early because
	 * hasChanged found no difference.
	 */
	protected String _saveLog = null;

	/**
	 * This is used by the object framework to return an instance of this class.
	 * @param session the session object to use when creating this instance
	 * @param type the kind of method program.
	 * @return an instance that implements the <code>MethodProgram</code> interface
	 * registered for the given kind.
	 * @throws RiskException thrown if initializing this object fails.
	 */
	public static MethodProgram newInstance(final ISession session,
			final MethodProgramType type) throws RiskException {
		
		// A null list makes the three-argument factory generate a new structure with a unique name
		// for the given kind.
		return newInstance(session, type, null);
	}
	
	/**
	 * This is used by the object framework to return an instance of this class.
	 * @param session the session object to use when creating this instance
	 * @param name the name of the object to instantiate.
	 * @return an instance that implements the <code>MethodProgram</code> interface
	 * registered for the kind of the stored method.
	 * @throws RiskException thrown if initializing this object fails.
	 */
	public static MethodProgram newInstance(final ISession session,
			final String name) throws RiskException {
		
			// getGenTransInfo returns null when the name is not in the index, so with no type
			// given the factory then builds a fresh input-kind method with a generated name
			// instead of loading one.
			MappedList list = getGenTransInfo(session, name);
			
			return newInstance(session, null, list);
	}
	
	/**
	 * Builds the smallest list a new method needs: a name made unique against the environment's
	 * method program names from the base "Method", a blank description, empty code segment,
	 * statement text and argument lists, and a MODIFIED value from the millisecond clock. KIND is
	 * added only when k is non-null. STMTTEXT sits at the top level here, while getSource(list)
	 * looks for it inside CODESEGMENT, so the source loaded from this list is empty.
	 */
	protected static MappedList newGenTransformInfo(final Session session, String k) throws RiskException {
		MappedList list = new DefaultMappedList();
		
		String []names = session.getCurrentEnvironment().getMethodProgramNames();
		String name = Names.getUniqueName("Method", names);
		String desc = "";
	
		list.add(SLIST_OBJTYPE, MethodProgram.OBJECT_TYPE);
		if (k != null) list.add(SLIST_KIND, k);
		list.add(SLIST_NAME, name);
		list.add("ENVDESC", desc);
		list.add(SLIST_CODESEGMENT, new DefaultMappedList());
		list.add(SLIST_STMTTEXT, new DefaultMappedList());
		list.add(SLIST_ARGUMENTS, new DefaultMappedList());
		list.add("MODIFIED", new Double(System.currentTimeMillis()));

		return list;
	}
	
	/**
	 * The kind comes from the explicit type if given, otherwise from the list's KIND entry; if
	 * both are missing, a new list gets the INPUT kind and getClass also falls back to INPUT for
	 * the proxy interface.
	 */
	protected static MethodProgram newInstance(final ISession session,
			final MethodProgramType type, final MappedList list) throws RiskException {
		
			try {
				IMethodProgram imp = new IMethodProgram(session);
				imp.setRenameCaseSensitive(true);
				
				MethodProgramType mt = type;
				
				if (mt == null && list != null) {
					mt = MethodProgramType.lookup(list.get(SLIST_KIND));
				}
				
				MappedList l = list;
				if (l == null) {
					/* create a new structure and fill it with
					 * the bare required items.
					 */
					l = newGenTransformInfo(session, mt != null ? mt.getKind() : MethodProgramType.INPUT.getKind());
				}
				
				// The invoke() method actually calls ClassOp.invoke to do the method invocation.
				// So, we do not need to create a method program of the correct subtype to do the actual work.
				
				imp.fromMappedList(l); // load in the input mapped list
				// Keeps the loaded list as the baseline hasChanged compares against, so save does
				// nothing until name, kind, description or source differ from it.
				imp.setOriginalMappedList(l);

				// Return a generic instance of MethodProgram which internally delegates to the implementation object.
				// This allows callers to use custom subclasses of the MethodProgram interface
				// without knowing or caring about their real type.
				MethodProgram mp = (MethodProgram)java.lang.reflect.Proxy.newProxyInstance(
                		MethodProgram.class.getClassLoader(),
                		new Class[] { getClass(mt) },
                		imp._handler);
				
				// This call already goes through the proxy, so it reaches this object's
				// setValidator by name.
				mp.setValidator(new Function.Validator());
				return mp;
		
			} catch(Exception e) {
				// A RiskException found by findRiskException is rethrown as it is; any other
				// failure, including a failed proxy creation, is wrapped in a new RiskException.
				RiskException re = RiskException.findRiskException(e);
				if (re != null)
					throw re;
				throw new RiskException(e);
			}
	}

	/**
	 * Keys of the MappedList structure shared by toMappedList, fromMappedList, getDetails and
	 * XmlVarInfo; INPUT, OUTPUT, INTER and TYPE are the per-variable entries XmlVarInfo writes.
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
	 * This field hides the interface's OBJECT_TYPE inside the class: unqualified uses here mean
	 * GENTRANS, while getObjectType and newGenTransformInfo name MethodProgram.OBJECT_TYPE
	 * explicitly.
	 */
	public static String OBJECT_TYPE = "GENTRANS";
	
    /**
     * Ten kinds are registered; getClass returns null for any kind not listed.
     */
    private static final Map<MethodProgramType, Class> _programs = new HashMap<MethodProgramType, Class>();
    
    static {
        _programs.put(MethodProgramType.INPUT, InputMethodProgram.class);
        _programs.put(MethodProgramType.PRICE, PricingMethodProgram.class);
        _programs.put(MethodProgramType.TRANS, TransformationMethodProgram.class);
        _programs.put(MethodProgramType.PROJECT, ProjectMethodProgram.class);
        _programs.put(MethodProgramType.POSTVAR, PostVarMethodProgram.class);
        _programs.put(MethodProgramType.POSTPRICE, PostPricingMethodProgram.class);
        _programs.put(MethodProgramType.SCORE, ScoreMethodProgram.class);
        _programs.put(MethodProgramType.MITIGATE, MitigateMethodProgram.class);
        _programs.put(MethodProgramType.ALLOCATION, AllocationMethodProgram.class);
        _programs.put(MethodProgramType.TRADE, TradeMethodProgram.class);
    }
    
    /**
     * A null kind is treated as INPUT, the same default newInstance uses when it generates a new
     * structure.
     */
    protected static Class getClass(MethodProgramType type) {
    	if(type == null) {
    		type = MethodProgramType.INPUT;
    	}
        return _programs.get(type);		
	}

    /**
     * Stays null until setKind or a fromMappedList whose list has KIND; hasChanged, internalSave,
     * toMappedList and toXML call methods on it, so it must be set before them.
     */
    protected MethodProgramType _kind = null;

	/**
	 * Set when the code segment's ENCODED value is 1; fromMappedList only ever sets it to true, so
	 * once true it stays true across later loads.
	 */
	protected boolean _isObsfucated;

	/**
	 * Filled by fromMappedList through getSource(list), which ends every statement line with a
	 * newline; for an encoded segment it holds a resource message instead of code.
	 */
	protected String _methodInternalSource;
	
	/**
	 * Created by the first fromMappedList and kept; each later load only hands it the new list,
	 * and its editability decides setEditable.
	 */
	protected IOMMethod _method; // the method instance during validation
	
	/**
	 * Set by createServerOutputLocation and null before it runs.
	 */
	protected File _validationResultsServerFile;
	
	/**
	 * Baseline list for hasChanged; while null, every save compiles.
	 */
	protected MappedList _origMappedList = null;
	
	// forwards every proxy call to the same-named method of this object
	private InvocationHandler _handler = new InvocationHandler() {
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			// Only the method name and arguments are passed on, not the parameter types, so any
			// choice between overloads such as the two setKind methods is left to ClassOp.invoke.
			return ClassOp.invoke(IMethodProgram.this, method.getName(), args);
		}
	};
	
    /**
     * Runs validate(true) and turns any failure into a ParseException with error offset -1 and the
     * original message; the cast needs the IMethodProgram object itself, and a failed cast is also
     * reported as a ParseException.
     */
    protected static class MethodProgramValidator extends Function.Validator {
    	public void assertValid(Function function) throws ParseException {
	    	try {
	    		IMethodProgram f = (IMethodProgram) function;
	    		f.validate(true);
	    	} catch (Exception e) {
	    		throw new ParseException(e.getMessage(), -1);
	    	}
	    }
    }
    
	protected IMethodProgram(ISession session)
			throws RiskException {
		// The two further base-class arguments are passed as null.
		super(session, null, null);
		_methodInternalSource = ""; // make sure never null.
		setRenameCaseSensitive(true);

	}

	protected String getIndexDBTableName() {
		return DB_INDEX_TABLE;
	}
	
	public String getObjectType() {
		return MethodProgram.OBJECT_TYPE;
	}

	/**
	 * Returns null, not an empty list, when the environment has no names; the list from
	 * Arrays.asList is fixed-size.
	 */
	public List<String> getOtherNames() throws RiskException {
		String[] names = getSession().getCurrentEnvironment().getMethodProgramNames();
		return (names != null? Arrays.asList(names) : null);
	}

    public void setOriginalMappedList(MappedList ml) {
    	_origMappedList = ml;
    }
    
	/**
	 * A name that equals the original name ignoring case is accepted even if it fails the SAS name
	 * rule, so a stored method can be saved again under its own name; any other name must pass
	 * SASName.isValidSASName or InvalidMethodSASNameException is thrown.
	 */
	public void validateName() throws RiskException {
		String name = getName();
		String originalName = getOriginalName(); // the name from the other names
		
		if ((originalName != null && originalName.equalsIgnoreCase(name)) ||
			SASName.isValidSASName(name)) {
			return;
		}
		
		throw new InvalidMethodSASNameException(name);
	}

	public void validate() throws RiskException {
		validate(false);
	}
	
	public void validate(final boolean rereadOnSuccess) throws RiskException {

			ISession isession = getSession();
			validateName();
			MappedList l = new DefaultMappedList();
			// The round trip pushes current edits into the IOMMethod before compiling;
			// toMappedList calls getVariables, which needs the IOMMethod from an earlier
			// fromMappedList.
			toMappedList(l);
			fromMappedList(l);
			
			try {

				String tmpName = System.currentTimeMillis() + "";
				// The temporary libref is "_r" plus the last six digits of the millisecond clock;
				// 1234567890123 gives "_r890123".
				tmpName = "_r"+tmpName.substring(tmpName.length()-6);
				// The temporary directory is created inside the workspace's work directory under
				// the same name as the libref.
				File workDir = ILibrefFileSystem.getInstance(isession.getWorkspace()).getWorkDirectory();
				File tmpDir = isession.getFileSystem().createFile(workDir, tmpName);
				tmpDir.mkdir();
				
				// The compile writes to WORK.<tmpName>, and the read-back then queries
				// <tmpName>.Rd_Method through this libref.
				getSession().createLibraryName(tmpName, tmpDir.getAbsolutePath(), false);
				try {
				
				try {
					// The outlib is neither the environment name nor _RISKCUR.<env>, so
					// internalSave skips the cache reset and index rewrite during validation.
					_validateLog = internalSave("WORK."+tmpName, false);
				} catch (SubmitException se) {
					// On failure the compile log is kept for getValidateLog before the exception
					// propagates, so callers can still show it.
					System.err.println("ValidateLog="+se.getLogText());
					_validateLog = se.getLogText();
					throw se;
				}
				
				// read the compiled method back from the temporary library
				DefaultMappedList nl = new DefaultMappedList();
				// newObjectProperties fills the base object properties before getDetails adds
				// name, kind, code and arguments.
				isession.getRiskObjectUtil().newObjectProperties(nl, isession);
				getDetails(nl, getSession(), tmpName + "." + DB_TABLE, getName());
				// call back with new ml
				fromMappedList(nl);
				} finally {
				try {
					// The libref is released whether or not the compile and read-back succeed.
					getSession().removeLibraryName(tmpName, true);
				} catch (Exception w) {
					// if the directory isn't there,
					// then we can ignore this error.
				}
				}
				
			} catch(RiskException re) {
				// RiskExceptions pass through unchanged; every other Throwable, Errors included,
				// is unwrapped or wrapped into a RiskException.
				throw re;
			} catch(Throwable t) {
				RiskException re = RiskException.findRiskException(t);
				if (re != null) throw re;
				throw new RiskException(t);
			}
	}

	public String getValidateLog() {
		return _validateLog;
	}

	/**
	 * Only description, name, kind and source are compared, each trimmed; long description,
	 * variables and other properties are not, so a change to those alone leaves save a no-op.
	 */
	protected boolean hasChanged() {
		if (_origMappedList == null) {
			return true; // have to assume changed
		} else {
	
			String origDesc = (String)_origMappedList.get("ENVDESC");
			String origName = (String)_origMappedList.get(SLIST_NAME);
			String origKind = (String)_origMappedList.get(SLIST_KIND);
			// The original source goes through getSource(list), the same newline-joined form
			// fromMappedList stores, so unchanged code compares equal.
			String origCode = getSource(_origMappedList);
			
			String currDesc = getDescription();
			String currName = getName();
			String currKind = getKind().getKind();
			String currCode = getSource();
			
			return !(stringEqual(origDesc,currDesc) &&
					 stringEqual(currName, origName) &&
					 stringEqual(origKind, currKind) &&
					 stringEqual(origCode, currCode));
		}
		
	}
	
	/**
	 * Null equals only null; otherwise the trimmed strings must match exactly, so "abc " equals "
	 * abc" but "ABC" does not equal "abc".
	 */
	private boolean stringEqual(String one, String two) {
		if (one == null && two == null) return true;
		if (one == null || two == null) return false;
		return (one.trim().equals(two.trim()));
	}
	
	public void save(final boolean saveAndReloadEnv) throws RiskException {
			
			if (!hasChanged())
				return; // don't do anything
			
			try {
				// The target is the current environment's name without libref under _RISKCUR; on
				// success internalSave refreshes the method cache and index when its outlib check
				// matches.
				_saveLog = internalSave("_RISKCUR."
						+ getEnvironment().getNameNoLibRef(),
						saveAndReloadEnv);				
			} catch (SubmitException se) {
				System.err.println("SaveLogFailure="+se.getLogText());
				_saveLog = se.getLogText();
				throw se;
			}
			
			// The current environment is flagged modified only after a successful compile; a
			// SubmitException skips this.
			flagChanged();
	}

	public String getSaveLog() {
		return _saveLog;
	}
	
	protected void flagChanged() throws RiskException {
		getSession().getCurrentEnvironment().setModified(true);
	}
	
	/**
	 * Builds one PROC COMPILE step. Example: outlib WORK._r890123, environment ENV.X, name M1,
	 * kind name K, label It's gives "proc compile outlib= WORK._r890123 env= ENV.X;", then "METHOD
	 * M1 kind= K desc= 'It''s';", the source, "ENDMETHOD;" and "run;", each on its own line.
	 */
	protected String internalSave(final String outlibName,
			final boolean saveAndReloadEnv) throws RiskException {
		
		String log = "";
		
		String label = getDescription();
		String envName = getEnvironment()
				.getNameWithLibRef();
		String source = getSource();
		// A null source compiles as an empty method body.
		source = source == null ? "" : source;

		String codePattern = "proc compile outlib= " + outlibName + " env= "
				+ envName + ";\n" + "METHOD " + getName() + " kind= "
				+ getKind().getName() + " ";
				
		if (label != null && label.trim().length() > 0) {
			// Single quotes are doubled so the label stays inside the quoted desc value; a null or
			// blank label leaves desc out.
			codePattern += "desc= '" + label.replace("'", "''") + "'";
		}
		
		codePattern += ";\n";
		codePattern += source + "\nENDMETHOD; " + "\nrun;";

		// The log of this compile submission is what the method returns; the later index rewrite's
		// log is discarded.
		log = submitSASCodeForObject(codePattern,
				false,
				false,
				false,
				false,
				false,
				1, "LogComments.riskobject.save.txt");
				
		String curcheck = "_RISKCUR."+getEnvironment().getName();
		
		// Both comparisons ignore case; a match means the compile wrote into the current
		// environment.
		if (outlibName.equalsIgnoreCase(envName) ||
			outlibName.equalsIgnoreCase(curcheck)) {
			
			// Drops the environment's cached methods so later lookups see the compiled method,
			// then rewrites the method index dataset named by INameLists.
			getEnvironment().resetMethodsCache();
			
			/* update index */
			submitSASCodeForObject(
					"writelists out=" + INameLists.getDatasetName(ObjectType.OBJ_METHOD) + " objtype=24;\n",
					true, false, true, false,
					false, 1, "LogComments.index.cmpmethods.txt");
			
		}
		
		return log;
	}

	/**
	 * Builds WORK.<environment>_mtdChk; a name longer than 22 characters is cut to its first 21,
	 * so a 30-character name yields 21 characters plus "_mtdChk", while a 22-character name is
	 * kept whole.
	 */
	protected String getTemporaryDSName() throws RiskException {
		String outlibName = getSession().getCurrentEnvironment().getNameNoLibRef();
		if (outlibName.length() > 22) {
			outlibName = outlibName.substring(0,21);
		}
		outlibName = "WORK."+outlibName+"_mtdChk";
		return outlibName;
	}

	/**
	 * Returns an array of {@link Variable} objects, one
	 * for each variable defined in the method program.
	 */
	protected Variable[] getVariables() {
		// getMethod() is null before the first fromMappedList. Only variables without a
		// description are collected for lookup.
		Variable[] methodvars = getMethod().getVariables();
		CaseInsensitiveList varsNeedingLabel = new CaseInsensitiveList();
		// The case-insensitive map lets names returned by the environment match the method's
		// variables regardless of case.
		Map<String, Variable> easyLookup = new CaseInsensitiveMap();
		for (int i = 0; i < methodvars.length; i++) {
			Variable v = methodvars[i];
			String desc = v.getDescription();
			if (desc == null) {

				varsNeedingLabel.add(methodvars[i].getName());
				easyLookup.put(v.getName(), v);
			}
		}

		if (varsNeedingLabel.size() != 0) {
			String[] names = new String[varsNeedingLabel.size()];
			// Names are sorted before the lookup, so the environment receives them in sorted
			// order.
			Collections.sort(varsNeedingLabel);
			names = (String[]) varsNeedingLabel.toArray(names);
			try {
				Variables riskVariables = getSession().getCurrentEnvironment().getVariables();
				com.ralnoro.analytics.risk.c_shared.models.Variable[] riskvars = riskVariables.getVariables(names);
				if (riskvars != null) {
					for (int i = 0; i < riskvars.length; i++) {
						if (riskvars[i] != null) {
							Variable v = easyLookup.get(riskvars[i].getName());
							// Each non-null match copies the environment's description, and a null
							// description becomes an empty string.
							v.setDescription(riskvars[i].getDescription());
							if (v.getDescription() == null) {
								v.setDescription("");
							}
						}
					}
				}

			} catch (Exception re) {
				// we were not able to get the labels for
				// those variables
				// that don't have one.
			}
		}
		
		// Every returned variable ends with a non-null description, so toMappedList's LABEL entry
		// and toXML always get a string.
		for (int i=0; i < methodvars.length; i++) {
			if (methodvars[i].getDescription() == null) {
				methodvars[i].setDescription("");
			}
		}
		
		return methodvars;
	}

	public MethodProgramType getKind() {
		return _kind;
	}

	public void setKind(final String kind) {
		// The string form resolves through MethodProgramType.lookup.
		setKind(MethodProgramType.lookup(kind));
	}

	public void setKind(final MethodProgramType t) {
		_kind = t;
	}

	public String getSource() {
		return _methodInternalSource;
	}

	public void setSource(final String source) {
		_methodInternalSource = source;
	}

	/**
	 * Writes the current state into the given list; getDetails and fromMappedList read the same
	 * keys back.
	 */
	public void toMappedList(MappedList list) throws RiskException {

		list.add(SLIST_KIND, getKind().getName());
		list.add(SLIST_NAME, getName());

		String description = getDescription();
		description = description == null
				|| description.trim().length() == 0 ? null : description;
		// A whitespace-only description is stored as the same single space as a null one.
		list.add("ENVDESC", description == null ? " " : description); // required
		// variable
		
		if (getLongDescription() != null) {
			list.add("LONG_LABEL_TXT", getLongDescription());
		}
		
		list.add(SLIST_OBJTYPE, OBJECT_TYPE);

		String sasVersion = getSession().getSASVersion();
		// make filled out to 8 characters, right size corrected.
		sasVersion = sasVersion + "        ";
		// The version is padded with spaces and cut to exactly 8 characters: a 3-character value
		// gains five spaces, a 10-character value loses its last two.
		sasVersion = sasVersion.substring(0, 8);

		list.add(SLIST_VERSION, sasVersion);

		MappedList cslist = new DefaultMappedList();
		list.add(SLIST_CODESEGMENT, cslist);
		MappedList stlist = new DefaultMappedList();
		cslist.add(SLIST_STMTTEXT, stlist);

		// fill the statement text with the internal source line-by-line
		int buflen = 0;
		String source = getSource();

		StringReader r = new StringReader(source);
		BufferedReader br = new BufferedReader(r);
		String statement;
		try {
			while ((statement = br.readLine()) != null) {
				buflen += statement.length() + 1;
				stlist.add(statement);
			}
		} catch(IOException ex) {
			// A StringReader over an in-memory string throws IOException only once closed, which
			// it is not here.
			throw new RuntimeException();
		}
		buflen += 1; // add one more

		cslist.add(SLIST_SEGMENT, new Double(0));
		cslist.add(SLIST_BUFLEN, new Integer(buflen)); // total length of code (plus carriage returns)

		// add the variable list
		MappedList args = new DefaultMappedList();
		list.add(SLIST_ARGUMENTS, args);
		
		// getVariables needs the IOMMethod, so fromMappedList must have run.
		Variable[] vars = getVariables();

		int size = vars != null ? vars.length : 0;
		for (int i = 0; i < size; i++) {
			Variable var = vars[i];
			MappedList arg = new DefaultMappedList();
			args.add(arg);
			arg.add("NAME", var.getName());
			arg.add("TYPE", var.getType());
			// Writes input, output and inter flags per variable, with "Y" only where the IOType
			// matches exactly; an IOType starting with "inter", such as "intermediate", counts as
			// inter. Example: "intermediate" gives input=N, output=N, inter=Y, while "Input" gives
			// all N because the comparison is case-sensitive.
			String[] iotypes = new String[] { "input", "output", "inter" };
			for (int j = 0; j < iotypes.length; j++) {
				String iotype = var.getIOType();
				iotype = iotype.startsWith("inter") ? "inter" : iotype;
				iotype = iotypes[j].equals(iotype) ? "Y"
						: "N";
				arg.add(iotypes[j], iotype);
			}
			
			arg.add("LABEL", var.getDescription());
		}
	}

	/**
	 * The list must have a CODESEGMENT entry, since its ENCODED value is read without a null
	 * check; newGenTransformInfo, toMappedList and getDetails each add one.
	 */
	protected void fromMappedList(MappedList list) {

		setName((String)list.get(SLIST_NAME));
		
		super.setPropertiesFromList(list);
		
		String kind = (String)list.get(SLIST_KIND);
		// A list without KIND keeps the current kind.
		if (kind != null)
			setKind(kind);
		
		MappedList csList = (MappedList)list.get(SLIST_CODESEGMENT);
		Double obsfucated = (Double) csList.get(SLIST_ENCODED);
		if (obsfucated != null && obsfucated.doubleValue() == 1) {
			_isObsfucated = true;
		}

		setSource(getSource(list));

		if (_method == null) {
			try {
				// Created with the workspace, environment name and method name current at the
				// first load; the subclass always reports itself editable, so setEditable receives
				// true.
				_method = new IOMMethod(getWorkspace(), getEnvironmentName(), getName()) {
					public boolean isEditable() {
						return true;
					}
				};
			} catch(Exception e) {
				throw new RuntimeException(e);
			}
		}
		_method.setMethodProgramList(list);
		
		// we are editable if the method is editable.
		setEditable(_method.isEditable());
	}
	
	/**
	 * Null until the first fromMappedList.
	 */
	protected IOMMethod getMethod() {
		return _method;
	}

	private static String escapeXmlAttr(String s) {
		// The ampersand is replaced first so entities added by the later replacements are not
		// escaped again; for example a<"b" becomes a&lt;&quot;b&quot;.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Builds one method element; only description and longlbl go through escapeXmlAttr, the source
	 * goes into a CDATA section, and each variable becomes an empty variable element with name,
	 * type and IOType.
	 */
	protected String toXML()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<method ");
		sb.append("name=\"").append(getName()).append("\" ");
		sb.append("kind=\"").append(getKind().getName()).append("\" ");
		String description = getDescription();
		description = description == null? "" : description;
		sb.append("description=\"").append(escapeXmlAttr(description)).append("\" ");
		String longlbl = getLongDescription();
		longlbl = longlbl == null? "" : longlbl;
		sb.append("longlbl=\"").append(escapeXmlAttr(longlbl)).append("\" ");
		sb.append(">");
		sb.append(" <sascode> <![CDATA[");
		sb.append(getSource());
		sb.append("]]> </sascode>");
		Variable []vars = getVariables();
		int size = vars != null? vars.length:0;
        for(int i = 0; i < size; i++ ) {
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
	 * Looks the name up in the method index, returning null after logging and printing a message
	 * when nothing is found. When the full table name for the details cannot be resolved, the
	 * index list is returned without code or arguments.
	 */
	public static MappedList getGenTransInfo(ISession session,
			String name) throws RiskException {
		
		MappedList list = session.getRiskObjectUtil().createDBPullMappedList(name, 
				OBJECT_TYPE, DB_INDEX_TABLE, session);
		
		if (list == null || list.size() == 0) {
			
			String err, 
				pat = "IMethodProgram.notInSearchPat.errmsg.txt";
			MessageFormat msgPttrn = ResourceManager.getMessageFormat(pat);
			err = msgPttrn.format(new Object[] { name });
			AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, err);
			System.out.println(err);
			
			return null;
		}
		// Move the data location entry of the properties to the end of the properties list.
		MappedList properties = (MappedList) list.get("PROPERTIES");
		if (properties != null) {
			String lookhere = (String)properties.get("SLIST_DATA_LOCATION_LIB");
			// delete it
			properties.remove("SLIST_DATA_LOCATION_LIB");
			// add it back in again, which makes it the last one in the mapped list.
			properties.add("SLIST_DATA_LOCATION_LIB", lookhere);
		}
		
		// Resolves the details table from the list's SLIST_DATA_LOCATION_LIB property, which the
		// step above placed last.
		String pn = session.getRiskObjectUtil().getFullDBTableName(session, list,
				DB_TABLE, "SLIST_DATA_LOCATION_LIB");
		
		if (pn == null) {
			
			return list;
		}
		
		// read the method details from the table
		getDetails(list, session, pn, name);
		
		return list;
	}
	
	
	/**
	 * Reads a method's rows in two passes: first the Header and Method records for the encoded
	 * flag, modified time, kind, description and version, then, only when not encoded, every row
	 * of the method for code and variables. A stored value can span several rows; rows are
	 * appended until one whose Continue value is 0 or 2 ends it.
	 */
	protected static void getDetails(final MappedList newList, 
			final ISession session,
			final String datasetName,
			final String singleName) throws RiskException {
		
		// quotes are doubled so the name stays inside the SQL string literal
		String upcaseName = singleName.toUpperCase().trim().replace("'", "''");
		// Example: a name of my_m selects rows with upcase(name)='MY_M' and _Key_='T.MY_M'.
		String whereClause = "where upcase(name)='"+upcaseName+"'"+
				" and _Key_='T."+upcaseName+"' ";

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
			
			// Header is for the encrypted.
			// Method is for the kind.
			String firstWhereClause = whereClause+" and (type='Header' or type='Method') "+
					" order by Sequence";

			resultSet = session.getQueryUtil().getUnformattedResultSet(datasetName, firstWhereClause);
	        int xmlIdx = resultSet.findColumn("Value");
	        int xmlContinueIdx = resultSet.findColumn("Continue");
	        int typeIdx = resultSet.findColumn("Type");
			boolean xmlDone = false;
	        StringBuffer xmlValue = new StringBuffer();
			
	        while(resultSet.next()) {
	        	
			    int xmlContinued = resultSet.getInt(xmlContinueIdx); 
			    String xml = resultSet.getString(xmlIdx);
			    String type = resultSet.getString(typeIdx).trim();
			    
			    // Example: rows with Continue values 1, 1 and 0 are concatenated into one value,
			    // which is parsed when the third row arrives.
			    if (xmlContinued == 0 || xmlContinued == 2) {
			    	xmlDone = true;
			    }
			    
			    xmlValue.append(xml);
			    
				if (xmlDone) {
					
					String xstr = xmlValue.toString();
					MappedList ml = MappedListUtils.toMappedList(xstr.trim());
					
					if (type.equalsIgnoreCase("Header")) {
						Double hide = (Double) ml.get("Obfuscate");
						if (hide == null) hide = new Double(0.0);
						// ENCODED is recorded as 0 when the header lacks the flag, and isEncrypted
						// is true only when its integer value is 1.
						cslist.add(SLIST_ENCODED, hide);
						isEncrypted = (hide.intValue() == 1 );
						
						Double dateTime = (Double)ml.get("Datetime");
						if (dateTime != null) { 
							newList.add("MODIFIED", dateTime);
						}
					
					} else if (type.equalsIgnoreCase("Method")) {
						String kind = (String)ml.get("Kind");
						if (kind != null) {
							newList.add(SLIST_KIND, kind);
						}
						String desc = (String)ml.get("Desc");
						if (desc != null) {
							// The stored description replaces any ENVDESC already present, so it
							// wins over what the properties supplied.
							Object o = newList.get("ENVDESC");
							if (o != null) newList.remove("ENVDESC");
							newList.add("ENVDESC", desc);
						}
						String ver = (String)ml.get("Version");
						if (ver != null) {
							newList.add(SLIST_VERSION, ver);
						}
					}
					
					xmlValue = new StringBuffer();
					xmlDone = false;
				}
			}
	    
			
		} catch(Exception e) {
			RiskException re = RiskException.findRiskException(e);
			if (re != null) throw re;
			throw new RiskException(e);
		}
		finally {
			try {
				if (resultSet != null) {
					resultSet.close();
				}
			}
			catch (Exception e4) {
			}
		}
		
		// if it isn't encrypted then we can
		//read through all the method code
		// directly through a cursor...

		if (!isEncrypted) {
			Statement stmt = null;
			ResultSet rs = null;
			try {
				stmt = session.getJDBCConnection().createStatement();
				// we are going to add an "a" to the beginning of the value
				rs = stmt.executeQuery("select \"a\"||Value as RValue,Continue,SubType,Type from "+datasetName+" "+whereClause+" order by Sequence ");
		        int xmlIdx = rs.findColumn("RValue");
		        int xmlContinueIdx = rs.findColumn("Continue");
		        int subtypeIdx = rs.findColumn("SubType");
		        int typeIdx = rs.findColumn("Type");
				StringBuffer xmlValue = new StringBuffer();
				boolean xmlDone = false;
		        while(rs.next()) {
				    int xmlContinued = rs.getInt(xmlContinueIdx); 
				    String xml = rs.getString(xmlIdx);
				    // remove the a we added to the beginning of the value, since this causes the value to start with a character, which saves the padding whitespace.
				    xml = xml.substring(1);
				    String type = rs.getString(typeIdx).trim();
				    String subtype = rs.getString(subtypeIdx).trim();
				    
				    if (xmlContinued == 0 || xmlContinued == 2) {
				    	xmlDone = true;
				    }
				    xmlValue.append(xml);
				    
					if (xmlDone) {
						String xmlAsString = xmlValue.toString();
						// MethodSource rows with subtype Definition are raw code lines; Source
						// rows are parsed lists whose SrcCode is kept only when non-empty and the
						// subtype is exactly "Definition"; VariableList rows add variables flagged
						// by their subtype.
						if (type.equalsIgnoreCase("MethodSource") && subtype.equalsIgnoreCase("Definition")) {
							stmttext.add(xmlAsString);
							// Each line adds its length plus one, as in toMappedList, but without
							// the extra final one.
							codeLength += xmlAsString.length() + 1;
						} else if (type.equalsIgnoreCase("Source")) {
							MappedList ml = MappedListUtils.toMappedList(xmlAsString.trim());
							String s = (String)ml.get("SrcCode");
						 	if (s.length() > 0 && subtype.equals("Definition")) {
								stmttext.add(s);
								codeLength += s.length() + 1;
						 	}
						} else if (type.equalsIgnoreCase("VariableList")) {
							MappedList ml = MappedListUtils.toMappedList(xmlAsString.trim());
							genAddVarList(ml, vars, subtype);
						}
						xmlValue = new StringBuffer();
						xmlDone = false;
					}
		        }
			} catch(Exception e) {
				// Unlike the first pass, every failure here is printed and wrapped in a new
				// RiskException.
				e.printStackTrace();
				throw new RiskException(e);
			}
			finally {
				try {
					if (rs != null) {
						rs.close();
					}
				}
				catch (Exception e4) {
				}
				try {
					if (stmt != null) {
						stmt.close();
					}
				}
				catch (Exception w) {
				}
			}
		}
		
		variablesToXML(vars, varList);
		
		newList.add(SLIST_CODESEGMENT, cslist);
		cslist.add(SLIST_STMTTEXT, stmttext);
		cslist.add(SLIST_SEGMENT, new Double(0));
		// For an encoded method the statement text stays empty and BUFLEN is 0.
		cslist.add(SLIST_BUFLEN, new Integer(codeLength)); // total length of code (plus carriage returns)

		newList.add(SLIST_ARGUMENTS, varList);


	}

	/**
	 * Numbers entries "1", "2" and so on in the map's iteration order; a null or empty map leaves
	 * the list untouched.
	 */
	private static void variablesToXML(Map datasetVars, MappedList variableML) {
		int numvars = (datasetVars != null? datasetVars.size() : 0);
		if (numvars == 0) return;
		Iterator iter = datasetVars.keySet().iterator();
		int i = 1;
		while(iter.hasNext()) {
			Object key = iter.next();
			XmlVarInfo var = (XmlVarInfo) datasetVars.get(key);
			variableML.add(""+i, var.getMappedList());
			i++;
		}
	}

	/**
	 * VarNames and VarTypes are comma-separated and paired by position. A name already seen keeps
	 * its first type and gains one more flag. Example: an Input list "A,B" with types "N,C", then
	 * an Output list "B", leaves A as input and B as both input and output. A null VarNames adds
	 * nothing.
	 */
	private static void genAddVarList(MappedList ml, Map vars, String type) {
		String varNameV = (String)ml.get("VarNames");
		String varTypeV = (String)ml.get("VarTypes");
		if (varNameV != null) {

			String[] varNames = varNameV.split(",");
			String[] varTypes = varTypeV.split(",");
           	for (int i=0; i < varNames.length; i++) {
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
	 * One variable's argument entry: NAME, TYPE and INPUT, OUTPUT and INTER flags, all flags "N"
	 * at first.
	 */
	private static class XmlVarInfo {
		
		public XmlVarInfo(String n, String t) {
			ml = new DefaultMappedList();
			ml.add("NAME", n);
			setType(t);
			setV(SLIST_V_INPUT, false);
			setV(SLIST_V_OUTPUT, false);
			setV(SLIST_V_INTER, false);
		}
		
		public MappedList getMappedList() {
			return ml;
		}
		
		/**
		 * Any old TYPE is removed first; single-letter codes map to type names, with P also
		 * becoming Character, other codes are stored as given, and null leaves no TYPE.
		 */
		public void setType(String s) {
			Object o = ml.get(SLIST_V_TYPE);
			if (o != null) ml.remove(SLIST_V_TYPE);
			if (s == null) {
				return;
			} else if (s.equalsIgnoreCase("N")) { 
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
		
		/**
		 * Subtype names match ignoring case; any other subtype sets no flag.
		 */
		public void setVarT(String type, boolean t) {
			if (type.equalsIgnoreCase("Input")) {
				setV(SLIST_V_INPUT, t);
			} else if (type.equalsIgnoreCase("Output")) {
				setV(SLIST_V_OUTPUT, t);
			} else if (type.equalsIgnoreCase("Intermediate")) {
				setV(SLIST_V_INTER, t);
			}
		}
		
		/**
		 * Removing before adding keeps one entry per tag.
		 */
		protected void setV(String tag, boolean t) {
			Object o = ml.get(tag);
			if (o != null) ml.remove(tag);
			ml.add(tag, t ? "Y" : "N");
		}
		
		protected MappedList ml = null;
	}

	
	/**
	 * Returns a new empty list whatever the name and type.
	 */
	protected MappedList pullPropertiesFromDataSource(
			final String name, final String objectType) throws RiskException {
		
		MappedList list = new DefaultMappedList();

		return list;
	}

	public File getServerOutputLocation() {
		IFilerefFileSystem fs = IFilerefFileSystem.getInstance(getSession().getWorkspace());
		IFilerefFile saswork = (IFilerefFile)fs.getWorkDirectory();
		return saswork;
	}

	protected File createServerOutputLocation() throws IOException {
		try {
			IFilerefFileSystem fs = IFilerefFileSystem.getInstance(getSession().getWorkspace());
			IFilerefFile saswork = (IFilerefFile)fs.getWorkDirectory();
			// Creates a file with prefix mdsyn and suffix log in the work directory and stores its
			// canonical form for getValidationResultsServerFile.
			File serverLocation = IFilerefFile.createTempFile("mdsyn", "log", saswork);
			// force the server file to a native path in case of the "mapped" path work area.
			_validationResultsServerFile = serverLocation.getCanonicalFile();
			return _validationResultsServerFile;
		} catch(IOException io) {
			throw io;
		}
	}

	public File getValidationResultsServerFile() {
		return _validationResultsServerFile;
	}
	
	/**
	 * For an encoded segment returns a resource message instead of code; otherwise each statement
	 * line is followed by a newline, so lines "a=1;" and "b=2;" give "a=1;\nb=2;\n". A missing
	 * CODESEGMENT or STMTTEXT gives an empty string.
	 */
	protected String getSource(MappedList list) {
		MappedList csList = (MappedList)list.get(SLIST_CODESEGMENT);
		Double obsfucated = csList == null? null : (Double) csList.get(SLIST_ENCODED);
		StringBuffer source = new StringBuffer();
		if (obsfucated != null && obsfucated.doubleValue() == 1) {
			source.append(ResourceManager.getResource(IMethodProgram.class, "IMethodProgram.obsfucated.errmsg.txt"));
		} else {
			MappedList stList = csList != null && csList.containsKey(SLIST_STMTTEXT)? 
					(MappedList) csList.get(SLIST_STMTTEXT) : null;
			int size = stList != null ? stList.size(): 0;
			for(int i = 0; i < size; i++ ) {
				source.append((String)stList.get(i));
				source.append("\n");
			}
		}
		return source.toString();
	}

	protected void deleteAndRefresh(
			final boolean refresh,
			final boolean environmentSaveAndReload) throws RiskException {
		
		// Only methods whose inheritance status is NEW or OVERWRITE may be deleted; any other
		// status raises a RiskException before any code is submitted.
		InheritanceType ihntype = InheritanceType.lookup(getInheritanceStatus());
		if (!InheritanceType.NEW.equals(ihntype) && 
			!InheritanceType.OVERWRITE.equals(ihntype)) {
			
			throw new RiskException(ResourceManager.getResource(IMethodProgram.class,
					"IMethodProgram.inherit.delete.errmsg.txt"));
		}
		
		String pattern = "proc compile;\n"
			+ "deletemethod method={0}.{1}.{2};\n"
			+ "run;";
		Object[] args = new Object[] { "_RISKCUR",
				getSession().getCurrentEnvironment().getNameNoLibRef(),
				getName() };
		
		// Example: environment ENV1 and method M1 give "deletemethod method=_RISKCUR.ENV1.M1;".
		String code = java.text.MessageFormat.format(pattern, args);
		submitSASCodeForObject(code, false, false, false, false, false, 1,
				"LogComments.riskobject.delete.txt");

		// As after a save, the methods cache is dropped and the index rewritten before the
		// environment is flagged modified.
		getEnvironment().resetMethodsCache();
			
		/* update index */
		submitSASCodeForObject(
				"writelists out=" + INameLists.getDatasetName(ObjectType.OBJ_METHOD) + " objtype=24;\n",
				true, false, true, false,
				false, 1, "LogComments.index.cmpmethods.txt");

		flagChanged();

	}
	
	public FunctionLibraryType getFunctionLibraryType() {
		return null;
	}
}
