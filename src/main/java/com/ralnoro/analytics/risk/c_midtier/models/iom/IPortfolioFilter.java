package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioFile;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioFilter;
import com.ralnoro.analytics.risk.c_shared.models.SubmitSaveException;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.Variables;
import com.ralnoro.analytics.risk.c_shared.util.Names;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Java object representing a PortfolioFilter.
 */

public class IPortfolioFilter extends IRiskObject implements PortfolioFilter {
    private static final String IPF_TAG_PROPERTIES = "PROPERTIES";
    private static final String IPF_TAG_NAME = "NAME";
    private static final String IPF_TAG_FILTERS = "FILTERS";
    protected boolean _whereClauseHasChanged = false;
    
    protected static PortfolioFilter newInstance(ISession session) {
        return new IPortfolioFilter(session);
    }
    /**
     * Create and initialize a Java object from the LSF/SLF file definition by name
     * @param name
     * @return PortfolioFilter
     * @throws RiskException
     */ 
    protected static PortfolioFilter newInstance(ISession session, String name) throws RiskException {
        return newInstance(session,name,null);
    }
    
    /**
     * Create and initialize a Java object
     * @param name
     * @param mlist If non-null, populate from this data, else populate from LSF/SLF definition
     * @return PortfolioFilter
     * @throws RiskException
     */ 
    protected static PortfolioFilter newInstance(ISession session, String name, MappedList mlist) throws RiskException {
        if(mlist == null)
            mlist = getFilterInfo(session,name);
        IPortfolioFilter filter = new IPortfolioFilter(session);
        filter.fromMappedList(mlist);
        return filter;
    }
    
    /**
     * Constructor
     * @param session
     */
    protected IPortfolioFilter(ISession session) {
        super(session);
    }
    
    public static final String DB_INDEX_TABLE = ObjectType.OBJ_FILTER.getTableName();
    protected static final String DB_TABLE = "Rd_filter";
    
    private Map<String,PortfolioFile> _portfolioFiles = new HashMap<String,PortfolioFile>();

    private Variables _variables;
    private String[] _filterLines = new String[0];
    
    public String[] getFilterLines() {
        return _filterLines;
    }
    
    @Override
    protected String getIndexDBTableName() {
        return DB_INDEX_TABLE;
    }
    
    /**
     * Portfolio macros require that variable names be double quoted; to ensure correctness
     * modify lines so that they follow a consistent quoting standard, if possible
     * @param filterLines The filter lines to modify in place if there is a standard
     * quoting
     */
    public void setStandardQuoting(String[] filterLines) {
        // Modifies the array in place. Single quotes become double quotes only when at least one
        // line has a single quote and no line has a double quote. For example, {"REGION = 'EAST'"}
        // becomes {"REGION = \"EAST\""}. Mixed quoting is left unchanged.
        boolean singleExists =  false;
        boolean doubleExists = false;
        for(int i=0; i<filterLines.length; i++) {
            if(!singleExists)
                singleExists = (filterLines[i].indexOf('\'') != -1);
            if(!doubleExists)
                doubleExists= (filterLines[i].indexOf('"') != -1);
            if(singleExists && doubleExists) // terminate on first instance of both quote types
                break;
        }
        if(singleExists && !doubleExists) {
            for(int i=0; i<filterLines.length; i++) {
                filterLines[i] = filterLines[i].replace('\'', '\"'); // convert single to double
            }
        }
    }
    
    /**
     * Set the WHERE clause lines; the lines are copied and their quoting is standardized
     * @param filterLines The individual WHERE clause lines that comprise the filter
     */
    public void setFilterLines(String[] filterLines) {
        // The lines are copied before quoting is standardized, so the caller's array is never
        // modified. Null gives an empty filter.
        _whereClauseHasChanged = true;
        if(filterLines != null)
            _filterLines = filterLines.clone();
        else
            _filterLines = new String[0];
        //
        // Portfolio filters have a constraint that variables values must be double quoted; try to ensure a consistent standard
        //
        setStandardQuoting(_filterLines);
    }
    
    /**
     * The SAS object type String array index value; same as key name: OBJECT_TYPE
     * @return SAS object type {@value PortfolioFilter#OBJECT_TYPE}
     *
     */
    @Override
    public String getObjectType() {
        return PortfolioFilter.OBJECT_TYPE;
    }

    /**
     * Returns names in the environment which are not this instance whose name might conflict
     * @return Other names of objects which might conflict
     */
    @Override
    public List getOtherNames() throws RiskException {
        Environment env = getEnvironment();
        String[] names = env.getPortfolioFilterNames();
        return (names != null ? Arrays.asList(names) : null);
    }
    
    protected void fromMappedList(MappedList mlist) {
        for(int i=0; i<mlist.size(); i++) {
            MappedList.Entry entry = mlist.getEntry(i);
            String name = entry.getKey();
            if(name.equals(IPF_TAG_NAME)) {
                setName((String)entry.getValue());
            } else if(name.equals(IPF_TAG_FILTERS)) {
                MappedList fList = (MappedList) entry.getValue();
                int nfl = fList.size();
                String[] filterLineArray = new String[nfl];
                for(int j=0; j<nfl; j++) {
                    filterLineArray[j] = (String) fList.get(j);
                }
                setFilterLines(filterLineArray);
            } else if(name.equals(IPF_TAG_PROPERTIES)) {
                MappedList pList = (MappedList) mlist.get(i);
                setPropertiesFromList(pList);
            }
        }
        // Must run after the loop, because setFilterLines always sets the flag to true. An
        // existing filter that was just loaded is therefore not marked as changed; only a newly
        // created one is.
        _whereClauseHasChanged = wasJustCreated();
    }
    
    @Override
    public String toString() {
        final String INDENT = "       ";
        StringBuffer sb = new StringBuffer();
        sb.append("FILTER");
        sb.append(" ");
        sb.append(getName());
        String description = getDescription();
        if(description != null) {
            description = description.trim();
            if(!description.equals("")) {
                sb.append(" LABEL=");
                sb.append("'");
                sb.append(description);
                sb.append("'");
            }
        }
        if(_filterLines.length>0) {
            sb.append("\n"); // true line feed
            sb.append(INDENT);
            sb.append("WHERE");
            for(int i=0; i<_filterLines.length; i++) {
                if(i>0)
                    sb.append(" ");
                sb.append("'");
                sb.append(_filterLines[i]);
                sb.append("'");
            }
        }
        sb.append(";");
        return sb.toString(); 
    }

    
    /**
     * Returns the names of the currently applied portfolios or empty String array if none
     * 
     * @return Sorted portfolio names
     */
    public String[] getPortfolioFileNames() {
        // Returns the names held by the PortfolioFile objects, not the map keys. The keys are
        // upper-cased and trimmed.
        if(_portfolioFiles == null)
            return new String[0];
        Map files = _portfolioFiles;
        Iterator keys = files.keySet().iterator();
        int i=0;
        String[] names = new String[files.size()];
        while(keys.hasNext()) {
            names[i++] = ( (PortfolioFile) files.get(keys.next()) ).getName();
        }
        Arrays.sort(names,String.CASE_INSENSITIVE_ORDER);
        return names;
    }
    
    /**
     * Set names of the portfolios to which this filter is applied
     *
     * @param portfolioFileNames - a null indicates remove all currently applied
     *
     * @throws RuntimeException Thrown if a newly named portfolio cannot be retrieved
     * from the environment
     *
     *
     */
    public void setPortfolioFileNames(String[] portfolioFileNames) {
        // compare with names currently being held
        if(portfolioFileNames == null) {
            _portfolioFiles = new HashMap<String,PortfolioFile>();
            return;
        }
        // If the requested names match the current sorted names, the map is left untouched.
        String[] currentPortfolioNames = getPortfolioFileNames();
        try {
            if(!ArrayOp.equals(currentPortfolioNames, portfolioFileNames)) {
                // some names are different
                Map<String,PortfolioFile> pfs = _portfolioFiles != null ? _portfolioFiles : new HashMap<String,PortfolioFile>();
                _portfolioFiles = new HashMap<String,PortfolioFile>();
                for(int i=0; i<portfolioFileNames.length; i++) {
                    // Keys are upper-cased and trimmed, so names that differ only in case or
                    // surrounding blanks share one entry. Existing PortfolioFile objects are
                    // reused; only new names are fetched from the environment.
                    String pfname = portfolioFileNames[i].toUpperCase().trim();
                    PortfolioFile pf = pfs.get(pfname);
                    if(pf == null)
                        pf = getEnvironment().getPortfolioFile(portfolioFileNames[i]);
                    _portfolioFiles.put(pfname,pf);
                }
            }
        } catch(Exception e) {
            // The method declares no checked exceptions, so checked failures are wrapped in a
            // RuntimeException.
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
    }
    

    /**
     * Returns the currently applied portfolio files or an empty array if none
     * 
     * @return The portfolio file instances that are currently applied
     */
    public PortfolioFile[] getAppliedPortfolioFile() {
        if(_portfolioFiles == null)
            return new PortfolioFile[0];
        PortfolioFile[] files = new PortfolioFile[_portfolioFiles.size()];
        int j=0;
        Iterator keys = _portfolioFiles.keySet().iterator();
        while(keys.hasNext()) {
            String key = (String) keys.next();
            files[j++] = _portfolioFiles.get(key);
        }
        return files;
    }

    public Variable getVariable(String name) throws RiskException {
        return getVariable(name,true);
    }
    
    /**
     * Returns a Variable object that can be queried for its name and values and type
     * 
     * @param varName  The name of the variable to retrieve
     * @param includeValues - set true if values values are to be populated
     * @return The variable; when portfolios are applied and values are requested, its values
     * are the sorted distinct values collected from all applied portfolios
     * @throws RiskException
     * 
     */
    public Variable getVariable(String varName,boolean includeValues) throws RiskException {
        // With no applied portfolios, or when values are not wanted, the cached environment
        // definition is returned.
        if(_portfolioFiles == null || _portfolioFiles.size() == 0 || !includeValues) {
            return this.getEnvironmentVariables().getVariable(varName);
        } else {
            Variable result = null;
            //
            // Get first, used to returned name, label etc.
            //
            Iterator keys = _portfolioFiles.keySet().iterator();
            ArrayList values = new ArrayList();
            while(keys.hasNext()) {
                PortfolioFile file = _portfolioFiles.get(keys.next());
                Variable fileVariable = file.getVariable(varName);
                // The first file's Variable is returned, with its values replaced by the merged
                // set. For example, file values [3,1] and [1,2] give [1,2,3]. Nulls and duplicates
                // are dropped, and the values must be mutually comparable to sort.
                if(result == null)
                    result = fileVariable;
                // now get values
                Object[] fileValues = fileVariable.getValues();
                if(fileValues != null) {
                    for(int k=0; k<fileValues.length; k++) {
                        Object value = fileValues[k];
                        if(value != null && !values.contains(value))
                            values.add(value);
                    }
                }
            }
            if(result != null) {
                // sort the collected values
                Collections.sort(values);
                Object[] valueArray = new Object[values.size()];
                valueArray = values.toArray(valueArray);
                result.setValues(valueArray);
            }
            return result;
        }
    }

    /**
     * Loaded once and cached; a RiskException is wrapped because the method declares none.
     */
    protected Variables getEnvironmentVariables() {
        if(_variables != null)
            return _variables;
        try {
            _variables = getEnvironment().getVariables();
        } catch(RiskException e) {
            throw new RuntimeException(e);
        }
        return _variables;
    }

    @Override
    public boolean saveValidatesName() {
        return true;
    }

    @Override
    public boolean saveValidates() {
        return false;
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.risk.c_midtier.models.iom.IRiskObject#internalSave(boolean)
     */
    @Override
    protected void internalSave(boolean saveEnv) throws RiskException {
        // An empty filter is rejected before any code is submitted.
        if(_filterLines == null || _filterLines.length == 0) {
            ResourceBundle rb = getRB();
            throw new RiskException(rb.getString("IPortfolioFilter.errmsg.empty.where.txt"));
        }
        isave(getName(), getDescription(), _filterLines, true, false, saveEnv);
    }
    
    /**
     * This does the heavy lifting of the save, which is basically create the WHERE text, optionally
     * add a label, build the class creation code and send it off; optionally the object is
     * deleted again after submission
     *
     * @param name
     * @param desc
     * @param filterLines
     * @param writeIndex
     * @param destroyWhenDone
     * @param saveAndReloadEnv Specify true if implicit save of environment; in such cases
     * saveAndReopen() is used to issue submit and the save is done automatically; otherwise false
     * @throws RiskException
     */
    protected void isave(String name, String desc, String[] filterLines, boolean writeIndex, boolean destroyWhenDone, boolean saveAndReloadEnv) throws RiskException {
        int descSize = (desc == null?0:desc.trim().length());
        String command = "filter "+name + " " + ((descSize == 0)?"":"  label = "+getLabelForSubmit(desc)+" ");
        StringBuffer filterText = new StringBuffer();
        //
        // Portfolio macros require that variable names be double quoted; to ensure correctness
        // modify lines so that they follow a consistent quoting standard, if possible before saving
        //
        setStandardQuoting(filterLines);
        for(int i = 0; i<filterLines.length; i++) {
            String fln = filterLines[i];
            // A line made up only of complete single quoted literals is appended unchanged. Any
            // other line goes through getLabelForSubmit, followed by a space. After
            // setStandardQuoting, single quotes remain only if some line also contains a double
            // quote.
            if(!fln.startsWith("'") || !isQuotedLiteralSequence(fln)) // single quoted clauses are appended as is
                filterText.append(getLabelForSubmit(fln)+" ");
            else
                filterText.append(fln);
        }
        // Every non-empty line adds at least a space, so the text is empty only when the array has
        // no lines.
        if(filterText.length() == 0) {
            ResourceBundle rb = getRB();
            String fmt = rb.getString("IPortfolioFilter.errmsg.save.fmt.txt");
            String why = rb.getString("IPortfolioFilter.errmsg.empty.where.txt");
            String msg = MessageFormat.format(fmt, new Object[] {why});
            SubmitSaveException sse = new SubmitSaveException(msg);
            sse.setObjectName(this.getName());
            sse.setObjectType(this.getObjectTypeEnum());
            throw sse;
        }
        if(filterText.length()>0) { // wrap in a where if text was supplied and a 'where' was not supplied
            String whereText = filterText.toString();
            // If the text already starts with "where" in any case, it is not prefixed a second
            // time.
            if(whereText.toLowerCase().startsWith("where"))
                command+=(" "+whereText);
            else
                command+=(" where "+whereText);
        }
        // When destroyWhenDone is true, the delete is sent in the same submission, so the
        // temporary filter does not remain.
        String code = command+";"+(destroyWhenDone?" delete FILTER="+name+";":"");
        // When true, the code goes through saveAndReopen and the environment is saved implicitly.
        // Otherwise it is submitted for this object only.
        if(saveAndReloadEnv) {
            getEnvironment().saveAndReopen(code);
        } else
            submitSASCodeForObject(code,true,false,writeIndex,false);
    }

    /**
     * Determines whether the text consists only of complete single quoted literals
     * (with embedded quotes doubled) separated by white space
     * @param s The text to examine
     * @return true if the text is one or more complete single quoted literals
     */
    private static boolean isQuotedLiteralSequence(String s) {
        // Embedded quotes are doubled, so "'a' 'it''s'" is true. "'a" (unclosed), "'a'x" (text
        // after a literal) and an empty or all-whitespace string are false.
        int n = s.length();
        int i = 0;
        boolean any = false;
        while(i < n) {
            char c = s.charAt(i);
            if(Character.isWhitespace(c)) {
                i++;
                continue;
            }
            if(c != '\'')
                return false;
            i++;
            boolean closed = false;
            while(i < n) {
                if(s.charAt(i) == '\'') {
                    // A doubled quote is an escaped quote inside the literal, not its end. So
                    // "'a''b'" counts as one literal.
                    if(i + 1 < n && s.charAt(i + 1) == '\'') {
                        i += 2;
                        continue;
                    }
                    i++;
                    closed = true;
                    break;
                }
                i++;
            }
            if(!closed)
                return false;
            any = true;
        }
        return any;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.risk.c_midtier.models.iom.IRiskObject#validate()
     */
    @Override
    public void validate() throws RiskException {
        validateFilter();
    }
    
    /**
     * Do validation temporarily in a session;
     * Other names are not validated because they are immaterial for validation (and potentially cause
     * invalid validation failures
     * @throws RiskException Risk exception - may be a SubmitSaveException that is most informative
     * @see com.ralnoro.analytics.risk.c_shared.models.PortfolioFilter#validateFilter()
     */
    public void validateFilter() throws RiskException {
        // Uses a name that differs from every existing filter, so a validation save cannot
        // overwrite a real filter. The index is not written, and the object is deleted after the
        // submit.
        String name = Names.getUniqueName("PortfolioFilter",getOtherNames());
        try {
            isave(name,getDescription(),_filterLines,false,true,false);
        } catch(Exception e) {
            // Any failure, including a runtime exception, reaches the caller as a RiskException.
            RiskException re = e instanceof RiskException ? (RiskException) e : new RiskException(e);
            throw re;
        }
    }

    /**
     * Basic portfolio filter info
     * @param name Name of object
     * @return Returns basic portfolio filter info including its filter lines
     * @throws RiskException
     */
    protected static MappedList getFilterInfo(ISession session, String name) throws RiskException {
        // Rows are read in SEQUENCE_NO order, so the lines keep their saved order. Null rows are
        // skipped and the rest are trimmed.
        MappedList mappedList = createDBPullMappedList(name,PortfolioFilter.OBJECT_TYPE, DB_INDEX_TABLE,session);
        SQLLoop sqlloop = new SQLLoop() {
            @Override
            public void processResultSet(ResultSet rs, MappedList propertiesList, MappedList filters) throws SQLException {
                String filterRow = rs.getString("FILTER_TXT");
                if(filterRow != null) {
                    filters.add(filterRow.trim());
                } 
            }
        };
        MappedList filters = new NoNullMappedList();
        sqlloop.runLoop(session,DB_TABLE, mappedList, filters, name, " order by SEQUENCE_NO", "FILTER_NM");
        mappedList.add(IPF_TAG_FILTERS, filters);
        return mappedList;
    }
    
    @Override
    protected String getSaveMacroName() {
        return "rdui_port_filter_save";
    }
    
    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.risk.c_shared.models.PortfolioFilter#getSASCode(java.lang.String)
     */
    public String getSASCode(String name) {
        // The macro is defined before it is called. The name is switched temporarily so the macro
        // values carry the requested name. It is restored on both the normal path and the
        // empty-WHERE path.
        createFilterMacro();
        String oldName = this.getName();
        setName(name);// pass same or modified name to save macro
        StringBuffer macroCall = new StringBuffer();
        StringBuffer whereClause = new StringBuffer(); 
        addMacroValues(macroCall);        
        String[] filterLines = _filterLines;
        for(int i = 0; i<filterLines.length; i++) {
            whereClause.append(filterLines[i] +" ");
        }
        // A WHERE clause that is only blanks counts as empty.
        if (whereClause.toString().trim().length()==0){
        	setName(oldName);
        	throw new RuntimeException (new RiskException(getRB().getString("IPortfolioFilter.errmsg.empty.where.txt")));
        }   
        String where = getLabelForSubmit(whereClause.toString());
        macroCall.append(",whereC="+where);
        String code = "%"+getSaveMacroName() + "("+macroCall.toString()+");" ; 
        // reset name to entity before name was changed. 
        setName(oldName);
        return code;    	
    }
	/**
	 * Defined again on every call; a failure while defining it is thrown as a RuntimeException.
	 */
	protected void createFilterMacro(){
		String macro = " %macro rdui_port_filter_save(object_name,whereC,object_label=); \n"+ 
                " FILTER  &object_name  \n" +
                " %if %eval(%length(&object_label) ne 0) %then %do; \n" +
                "   label=&object_label \n" +
                " %end; \n" +
                " \n" +
                " where &whereC ;\n" +
                " %mend;  \n";
		try {
			submitSASCodeForObject(macro, false, false, false, false);
		} catch(Exception e) {
			// failures while defining the macro are passed to the caller
			throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
		}
	}
	/*
	 *	 (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_shared.models.PortfolioFilter#getPotentialFilterVariablesNames
	 */
    public List<String> getPotentialFilterVariablesNames() {
        // Union of the names from all applied portfolios, in first-seen order. The list is empty
        // when no portfolio is applied.
        List<String> names = new ArrayList<String>();
        // names from applied portfolio files
        PortfolioFile[] files = getAppliedPortfolioFile();
        if(files == null || files.length == 0)
            return names;
        for(int i=0; i<files.length; i++) {
            List vars = files[i].getPotentialFilterVariablesNames();
            if(vars == null)
                continue;
            int size = vars.size();
            for(int j=0; j<size; j++) {
                String varName = (String) vars.get(j);
                if(!names.contains(varName))
                    names.add(varName);
            }
        }
        return names;
    }

    /**
     * Same as {@link #getPotentialFilterVariablesNames()}
     */
    public List<String> getPotentionFilterVariablesNames() {
        return getPotentialFilterVariablesNames();
    }

    /**
     * Each portfolio is tried even after a failure. Only the last RiskException is rethrown, after
     * every portfolio has been tried.
     */
    public void applyToPortfolioFiles() throws RiskException {
        RiskException re = null;
        String[] currentPortfolioNames = getPortfolioFileNames();
        for(int i=0; i<currentPortfolioNames.length; i++) {
            try {
                String pfname = currentPortfolioNames[i].toUpperCase().trim();
                PortfolioFile pf = _portfolioFiles.get(pfname);
                if(pf == null)
                    pf = getEnvironment().getPortfolioFile(currentPortfolioNames[i]);
                pf.applyTemporaryFilters(new PortfolioFilter[] {this});
                _portfolioFiles.put(pfname,pf);
            } catch(RiskException e) {
                re = e; // hold last exception
            }
        }
        if(re != null)
            throw re;
    }
    
}
