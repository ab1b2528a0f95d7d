package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgramType;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.Variables;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A portfolio object type.
 */
public abstract class IPortfolioObjectType 
    extends IRiskObject
    implements PortfolioObjectType {

    // values map.
    protected Map _values = new HashMap();
    
    /** Base type (parent) of this object. */
    protected PortfolioObjectType _baseType;

    // keys for _values map/properties file
    
    /** Key for base type. */
    protected static final String BASE_TYPE = "SUPER";
 
    /** Key for methods. */
    protected static final String METHODS = "ACTIONS";
 
    /** Key for variables. */
    protected static final String VARIABLES = "VARIABLES";
 
    /** Key for name. */
    protected static final String NAME_TAG = "NAME";
    
    /** Key for object type. */
    protected static final String OBJ_TYPE = "OBJTYPE";
    
    /**
     * Create new instance of object type.
     * @param session Session
     */
    protected IPortfolioObjectType(ISession session) {
        // The session is handed to IRiskObject; this base adds no state of its own beyond the
        // values map and the cached base type.
        super(session);
    }

    /**
     * Create new instance of object type.
     * @param session Session
     * @param name Object name
     */
    protected IPortfolioObjectType(ISession session, String name) {
        this(session);
        // The name is set after the one-argument constructor has run, so the subclass is already
        // built through the session path.
        this.setName(name);
    }
    
    /**
     * Get variables of the environment.
     * @return Variables object
     */
    protected Variables getVariables() {
        // RiskException is checked, so it is wrapped in an unchecked RuntimeException to keep this
        // accessor free of a throws clause.
        try {
            return this.getEnvironment().getVariables();
        } catch (RiskException e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Return map of values (for toMappedList, fromMappedList).
     * @return Map of values.
     */
    protected Map getValues() {
        return this._values;
    }
        
    /**
     * Set method names for specified method program type.
     * Replaces all names storage method type.
     * 
     * @param methodType Method program type
     * @param methodNames Array of method names
     * @return True (success)
     */
    public boolean setMethodNames(
            MethodProgramType methodType, String[] methodNames) {
        // Passing true drops the stored list for this type before the new names go in.
        return this.addMethodNames(methodType, methodNames, true);
    }
    
    /**
     * Set method name for method program type.
     * Replaces all names storage method type.
     * 
     * @param methodType Method program type
     * @param methodName Method names
     * @return True (success)
     */
    public boolean setMethodName(MethodProgramType methodType, String methodName) {
        // A null methodName is not rejected here, unlike addMethodName, so the one-element array
        // can add a null entry.
        String[] tmparray = new String[1];
        tmparray[0] = methodName;
        return this.addMethodNames(methodType, tmparray, true);
    }
    
    /**
     * Add method names for the given type, set replaceExisting false.
     * 
     * @param methodType Method program type
     * @param methodNames Array of method names
     * @return True (success)
     */
    public boolean addMethodNames(MethodProgramType methodType, String[] methodNames) {
        return this.addMethodNames(methodType, methodNames, false);
    }
    
    /**
     * Add method name for the given type, set replaceExisting false.
     * 
     * @param methodType Method program type
     * @param methodName Method name
     * @return True (success)
     */
    public boolean addMethodName(MethodProgramType methodType, String methodName) {
        // A null name is refused with false and nothing is stored.
        if (methodName == null) {
            return false;
        }

        String[] tmparray = new String[1];
        tmparray[0] = methodName;
        return this.addMethodNames(methodType, tmparray, false);
    }
    
    /**
     * Add method names for the given type. 
     * 
     * @param methodType Method program type
     * @param methodNames String array of methods.
     * @param replaceExisting If true, replace all stored methods.
     * @return True (success)
     */
    private boolean addMethodNames(
            MethodProgramType methodType, 
            String[] methodNames, 
            boolean replaceExisting) {
        //Get method map of values
        Map m = (Map) this._values.get(METHODS);
        // The METHODS map is created on first use, so later lookups can rely on it once any names
        // were set.
        if (m == null) {
            m = new HashMap();
            this._values.put(METHODS, m);
        }
        
        //Get typed method list
        ArrayList list = null;
        if (replaceExisting) {
            // The old list is removed from the map and emptied. If the new array is null or empty,
            // no entry is left for this type, and getMethodNames then returns null.
            list = (ArrayList) m.remove(methodType);
            if (list != null) {
                list.clear();
                list = null;
            }
        } else {
            list = (ArrayList) m.get(methodType);
        }
        // A list is only created when there are names to add, so an empty call never leaves an
        // empty list in the map.
        if (list == null && 
                methodNames != null && methodNames.length != 0) {//Create list for typed methods
            list = new ArrayList(methodNames.length);
            m.put(methodType, list);
        }
        
        //Add names
        if (methodNames != null && 
                methodNames.length != 0) {
            // Names are appended as given, with no check for duplicates.
            for (int i = 0; i < methodNames.length; i++) {
                list.add(methodNames[i]);
            }
        }
        // Always returns true, even when nothing was added.
        return true;
    }

    /**
     * Remove method name from storage and list.
     * @param methodType Method program type
     * @param methodName Method name
     * @return True (success)
     */
    public boolean removeMethodName(MethodProgramType methodType, String methodName) {
        //Get method map of values
        Map m = (Map) this._values.get(METHODS);
        if (m == null) {
            return false;
        }
        List l = (List) m.get(methodType);
        if (l == null) {
            return false;
        }
        // List.remove drops only the first equal entry and compares case-sensitively. A list
        // emptied this way stays in the map, so getMethodNames then returns an empty array rather
        // than null.
        return l.remove(methodName);
    }

    
    /**
     * Get macro name for saving to metadata.
     */
    public String getSaveMacroName() {
        // An empty name by default; subclasses that save through a macro return its name.
        return "";
    }

    /**
     * True (validate for duplicate name).
     * @return True (saveValidatesName)
     */
    public boolean saveValidatesName() {
        return true;
    }

    /**
     * Return names (s) given method type.
     * @param methodType methodProgramType
     * @return Array of names for this method type
     */
    public String[] getMethodNames(MethodProgramType methodType) {
        //Get method map of values
        Map m = (Map) this._values.get(METHODS);
        if (m == null) {
            return null;
        }
        //Get typed array
        ArrayList methods = (ArrayList) m.get(methodType);
        if (methods == null) {
            return null;
        }
        // A copy is returned, so changing the array leaves the stored list untouched. The result
        // is null when no names of this type were ever stored.
        String[] asStrings = new String[methods.size()];
        methods.toArray(asStrings);
        return asStrings;
    }
    
    /**
     * Add variable name to list if not already there.
     * @param variableName Variable name.
     * @return True if added, false if already contained
     */
    protected boolean addVariableName(String variableName) {
        List l = this.getVariablesList();
        for (int i = 0; i < l.size(); i++) {
            String name = (String) l.get(i);
            // The comparison ignores case, so "Rate" and "RATE" count as one variable and the
            // spelling stored first is kept.
            if (name.equalsIgnoreCase(variableName)) {
                return false;
            }
        }
        return l.add(variableName);
    }
    
    /**
     * Remove variable name from list if already there.
     * @param variableName Variable name.
     * @return True if removed
     */
    protected boolean removeVariableName(String variableName) {
        List l = this.getVariablesList();
        for (int i = 0; i < l.size(); i++) {
            String name = (String) l.get(i);
            if (name.equalsIgnoreCase(variableName)) {
                // Only the first case-insensitive match is removed.
                return (l.remove(i) != null);
            }
        }
        return false;
    }
    
    /**
     * Return list of System variables. Derived
     * type must implement this.
     * 
     * @return List of implied system variables.
     */
    abstract public String[] getImpliedSystemVariableNames();
    
    /**
     * Return list of System variables. Default returns null.
     * 
     * @return List of system variables for this type.
     */
    public String[] getSystemVariableNames() {
        return null;
    }
    
    /**
     * Return the variable names of the base type (parent),
     * or null if there is none.
     * 
     * @return List of inherited variables.
     */
    public String[] getInheritedVariableNames() {
        try {
            // The base type is cast to IPortfolioObjectType, which makes the lookup recurse up the
            // chain of base types. A RiskException there is swallowed and treated like having no
            // base.
            IPortfolioObjectType base = (IPortfolioObjectType) this.getPortfolioObjectBaseType();
            if (base == null) {
                return null;
            }
            return base.getVariableNames();
        } catch (RiskException e) {
            return null;
        }
    }

    /**
     * Set variable names, replacing existing.
     * 
     * @param names Variable name array.
     */
    public void setVariableNames(String[] names) {
        // getVariablesList may seed implied and inherited names first. The clear removes those
        // too, so afterwards only the given names remain, and duplicates are not filtered.
        List l = this.getVariablesList();
        l.clear();
        if (names != null) {
            l.addAll(Arrays.asList(names));
        }
    }
    
    /**
     * Get all VariableNames, including:
     * 
     * 1. Inherited names (and names from base types)
     * 2. Implied System variables (this object type and base type).
     * 3. This object type's member Variables.
     *  
     * @return Array of variable names.
     */
    public String[] getVariableNames() {
        List l = this.getVariablesList();
        String[] variableNames = null;
        // An empty list yields null, not an empty array. Implied and inherited names are included
        // only because getVariablesList seeds them when the list is first created.
        variableNames = (l.size() > 0
            ? (String[]) l.toArray(new String[l.size()]) : null);
        return variableNames;
    }
    
    
    /**
     * Remove the supplied variable.
     * Default does nothing.
     * 
     * @param variable Variable to remove.
     * @return False
     */
    public boolean removeVariable(Variable variable) {
        return false;
    }

    /**
     * Add the variable to this bucket.
     * Default does nothing.
     * 
     * @param variable Variable to add.
     * @return False
     */
    public boolean addVariable(Variable variable) {
        return false;
    }

    /**
     * Set BaseType (parent) of this object type.
     * 
     * @param baseTypeName BaseType (parent) of this object type.
     * @return True
     */
    public boolean setBaseTypeName(String baseTypeName) {
        
        // Null becomes "" and surrounding blanks are trimmed.
        baseTypeName = (baseTypeName != null)
            ? baseTypeName.trim() : "";
        String name = this.getBaseTypeName();
        // The comparison ignores case, so changing only the case keeps the old spelling and the
        // cached base type. An empty name removes the SUPER entry altogether.
        if (!baseTypeName.equalsIgnoreCase(name)) {
            this._values.remove(BASE_TYPE);
            if (baseTypeName.length() != 0) {
                this._values.put(BASE_TYPE, baseTypeName);
            }
            // Dropping the cached base makes the next getPortfolioObjectBaseType call build it
            // again from the new name. The variables list seeded earlier from the old base is not
            // rebuilt.
            this._baseType = null;
        }
        return true;
    }
    
    /**
     * Return the name of the base type (parent) of
     * this object type.
     * 
     * @return The name of the base type (parent) of this object type.
     */
    public String getBaseTypeName() {
        return (String) this._values.get(BASE_TYPE);
    }
    
    /**
     * Return the base type (parent) of
     * this object type.
     * 
     * @return The base type (parent) of this object type.
     */
    protected PortfolioObjectType getPortfolioObjectBaseType()
        throws RiskException {
        // Only a non-null base is cached, so with no base type createPortfolioObjectBaseType runs
        // on every call.
        if (this._baseType != null) {
            return this._baseType;
        }
        this._baseType = this.createPortfolioObjectBaseType(this.getBaseTypeName());
        return this._baseType;
    }
    
    /**
     * Create PortfolioObjectType by name. Derived types must implement this.
     * 
     * @param baseTypeName Name of the object type.
     * @return POT for base type (parent) of this object.
     */
    abstract protected PortfolioObjectType createPortfolioObjectBaseType(String baseTypeName) throws RiskException;
    
    /**
     * Return variables list from internal storage.
     * 
     * @return List from _values map.
     */
    protected List getVariablesList() {
        List l = (List) this._values.get(VARIABLES);
        // The list is seeded once, on first access, from the implied system names and the
        // inherited names. Later changes to the base type do not reseed it.
        if (l == null) {//first create of variables list, get implied
            l = new ArrayList();
            String[] variableNames = this.getImpliedSystemVariableNames();
            variableNames = ArrayOp.union(
                    variableNames, 
                    ArrayOp.xor(variableNames, getInheritedVariableNames(), true),
                    true);
            l.addAll(Arrays.asList(variableNames));
            this._values.put(VARIABLES, l);
        }
        return l;
    }
    
    /**
     * My member variables.
     * 
     * @return Array of members.
     */
    protected String[] getMemberVariableNames() {
        List list = this.getVariablesList();
        String[] names = (String[]) list.toArray(new String[list.size()]);
        String[] inherited = this.getInheritedVariableNames();
        String[] implied = this.getImpliedSystemVariableNames();
        // Intersecting names with (names xor inherited) leaves only the names that are not
        // inherited. The next line does the same for implied system names. For example, names
        // {A,B,C} with inherited {B} and implied {C} gives {A}.
        names = ArrayOp.intersection(names, ArrayOp.xor(names, inherited, true), true);
        names = ArrayOp.intersection(names, ArrayOp.xor(names, implied, true), true);
        return names;
    }

    /**
     * Persist my values to the list.
     * 
     * @param list MappedList to accept values.
     */
    public void toMappedList(MappedList list) {
        // The order of keys matters for loading, since fromMappedList applies entries in list
        // order.
        list.add(OBJ_TYPE, this.getObjectType());
        list.add("NAME", this.getName());
        if (this.getDescription() != null) {
            list.add("DESC", this.getDescription());
        }
        
        String base = this.getBaseTypeName();
        // SUPER is always written, as "" when there is no base. On load, setBaseTypeName turns ""
        // back into no entry.
        list.add(BASE_TYPE, (base != null) ? base : "");
            
        // Only member names are persisted. Inherited and implied names are recreated on load when
        // addVariableName first seeds the list.
        String[] names = this.getMemberVariableNames();
        if (names != null && names.length > 0) {
            MappedList variables = new NoNullMappedList();
            list.add(VARIABLES, variables);
            for (int i = 0; names != null && i < names.length; i++) {
                variables.add(names[i]);
            }
        }
 
        //Get list of methods (all types) with this type
        MappedList methods = null;
        MethodProgramType[] types = MethodProgramType.getValues();
        for (int i = 0; i < types.length; i++) {
            String methodType = types[i].getName();
            String[] methodNames = this.getMethodNames(types[i]);
            // Types with no names, or with a null type name, are skipped. METHODS is written only
            // when at least one type has names.
            if (methodNames == null || 
                    methodType == null || 
                    methodNames.length == 0) {//Don't add empties
                continue;
            }

            if (methods == null) {
                methods = new NoNullMappedList();
            }
            MappedList methodsForType = new NoNullMappedList();
            for (int j = 0; j < methodNames.length; j++) {
                methodsForType.add(methodNames[j]);
            }
            methods.add(methodType, methodsForType);
        }
        if (methods != null && methods.size() != 0) {
            list.add(METHODS, methods);
        }
    }

    /**
     * Load my values from the list.
     * 
     * @param mlist MappedList holding values.
     */
    protected void fromMappedList(MappedList mlist) {
        // Common properties are applied before the entries below.
        this.setPropertiesFromList(mlist);
        
        for(int i = 0; i < mlist.size(); i++) {
            MappedList.Entry entry = mlist.getEntry(i);
            // Keys not handled by a subclass or by fromMappedListHandleEntry, such as OBJTYPE, are
            // stored raw in the values map.
            if (!this.fromMappedListHandleEntry(entry, mlist)) {//default
                this._values.put(entry.getKey(), entry.getValue());
            }
        }
    }
    
    /**
     * Special cases for processing mappedList stored objects.
     * @return true if handled
     */
    protected boolean fromMappedListHandleEntry(MappedList.Entry entry, MappedList mlist) {
        boolean handled = false;
        
        if (NAME_TAG.equals(entry.getKey())) {
            this.setName((String) entry.getValue());
            handled = true;
        } else if ("DESC".equals(entry.getKey())) {
            this.setDescription((String) entry.getValue());
            handled = true;
        } else if (VARIABLES.equals(entry.getKey())) { //Variables
            // toMappedList writes SUPER before VARIABLES, so the base type is already set when
            // addVariableName first seeds the list with inherited names.
            MappedList variables = (MappedList) entry.getValue();
            for (int j = 0; 
                    variables != null && j < variables.size(); j++) {
                String variable = (String) variables.getEntry(j).getValue();
                this.addVariableName(variable);
            }
            handled = true;
       } else if (METHODS.equals(entry.getKey())) { //Methods
            MappedList methods = (MappedList) entry.getValue();
            for (int j = 0; 
                methods != null && j < methods.size(); j++) {
                MappedList.Entry e = methods.getEntry(j);
                // The sublist key is the method type name written by toMappedList.
                MethodProgramType type = MethodProgramType
                        .lookup(e.getKey());
                Object contents = e.getValue();
                // setMethodNames replaces the list for the type, so if a type key repeats, only
                // its last occurrence survives.
                if (contents instanceof MappedList) {//List of methodnames (mappedList of string)
                    MappedList moreMethods = (MappedList) contents;
                    String[] methodNames = new String[moreMethods.size()];
                    for (int k = 0; 
                        moreMethods != null && k < moreMethods.size(); k++) {
                        MappedList.Entry e2 = moreMethods.getEntry(k);
                        methodNames[k] = (String) e2.getValue();
                     }
                    this.setMethodNames(type, methodNames);
                } else if (contents instanceof String) {//(list with) single method name
                    // A plain string is taken as a single method name. Contents of any other kind
                    // are ignored.
                    this.setMethodName(type, (String) contents);
                }
            }
            handled = true;
        } else if (BASE_TYPE.equals(entry.getKey())) {
            this.setBaseTypeName((String) entry.getValue());
            handled = true;
        }
        
        return handled;
    }

    
    /**
     * Method used by object types to load
     * instance based variables.
     *
     * @param session The session for a grid
     * @param list The list of values to add the variables to
     * @param typeItemTableName Table name for type items
     * @param varColumnName Column holding the variable names
     * @param name The name of the object instance
     * (cust_id_101140). 
     * @param objectType ObjectType.OBJ_VARIABLE variables
     * will show up here in "metadata case" objectType will be passed
     * and converted case to match metdata.
     *
     * @throws RiskException
     */
    protected static void loadInstanceVariables(ISession session, MappedList list,
            String typeItemTableName, final String varColumnName, String name, 
            final ObjectType objectType) throws RiskException {

        // This environment is used for the conversion of the whole batch after the loop. Rows are
        // converted through the current environment at the time each row is read.
        Environment env = session.getCurrentEnvironment();
        // construct (anonymous class) the SQL loop worker
        SQLLoop sqlloop = new SQLLoop() {

            /**
             * Process entry in resultset, adding the new property to the list.
             * 
             * @param rs ResultSet with rows for this property.
             * @param addToList MappedList to add values to.
             * @throws SQLException
             */
            public void processResultSet(ResultSet rs, MappedList propertiesList, MappedList addToList)
                    throws SQLException {
                // Null and blank names are skipped. Others are trimmed before any case conversion.
                String varName = rs.getString(varColumnName);
                if (varName != null) {
                    varName = varName.trim();
                }

                if (varName != null && varName.length() > 0) {
                    if (objectType != null) {
                        // Per-row conversion happens only when an objectType is given.
                        varName = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(varName, objectType);
                    }
                    addToList.add(varName);
                }
            }
        };

        MappedList vars = new NoNullMappedList();
        sqlloop.runLoop(session, typeItemTableName,
                list, vars, name, "", "PARENT_NM");
        
        //Patch up for metadata-based case
        String[] upcaseNames = new String[vars.size()];
        for (int i = 0; i < upcaseNames.length; i++) {
            upcaseNames[i] = (String) vars.get(i);
        }
        
        upcaseNames = env.convertRiskObjectNamesToMixedCase(upcaseNames, ObjectType.OBJ_VARIABLE);
        vars.clear();
        vars.addAll(Arrays.asList(upcaseNames));

        // add the variables loaded from the macro to the MappedList
        list.add(IPortfolioObjectType.VARIABLES, vars);
    }

    
    /**
     * Add macro invocation-specific values.
     * @param macroCall Macro string to submit to SAS
     */
    protected void addMacroValues(StringBuffer macroCall) {
        // The parent's values come first. Each value added here is preceded by a comma only when
        // the buffer is not empty.
        super.addMacroValues(macroCall);
        
        // super_name (parent type)
        String superType = this.getBaseTypeName();
        if (superType != null) {
            superType = superType.trim();
            if (!superType.equals("")) {
                if (macroCall.length() > 0) {
                    macroCall.append(",");
                }
                macroCall.append("super_name=" + superType);
            }
        }
        
        // variable_list
        String[] variables = this.getVariableNames();
        String[] inherited = this.getInheritedVariableNames();
        String[] implied = this.getImpliedSystemVariableNames();
        // These two lines filter out inherited and implied names the same way
        // getMemberVariableNames does. Names are joined unquoted, e.g.
        // "super_name=BASE,variable_list=(A,B)".
        variables = ArrayOp.intersection(variables, ArrayOp.xor(variables, inherited, true), true);
        variables = ArrayOp.intersection(variables, ArrayOp.xor(variables, implied, true), true);
        if (variables != null) {
            StringBuffer variableList = new StringBuffer();
            for (int i = 0; i < variables.length; i++) {
                if (i > 0) {
                    variableList.append(",");
                }
                variableList.append(variables[i]);
            }
            if (variableList.length() != 0) {
                if (macroCall.length() > 0) {
                    macroCall.append(",");
                }
                macroCall.append("variable_list=(" + variableList + ")");
            }
        }
    }
    
}
