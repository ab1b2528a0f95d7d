package com.ralnoro.analytics.cmpfunceditor.data;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.datamodel.SubmitSasCodeHelper;
import com.ralnoro.analytics.cmpfunceditor.datamodel.impl.EntityDetailsDataHolder;
import com.ralnoro.analytics.cmpfunceditor.datamodel.impl.EntityDetailsHolderEntry;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityCopyException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfunceditor.utils.FullNameHelper;
import com.ralnoro.beans.PropertyChangeEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

/**
 * Defines information for an FCMP function or subroutine
 * <P>
 * 
 */
public class ETSFunctionSummary
        extends ETSSasCodeSummary
        implements Cloneable, DataDelete, DataCopyOld, DataReleaseConvert
{
    /**
     * Upper-case keyword prefixes of the declaration and end lines, which are not part of the
     * editable body. loadXML looks declarations up under the same eight-character keys "FUNCTION"
     * and "SUBROUTI".
     */
    protected static final String[] NOT_CODE_BODY_LINES = { "SUBROUTI", "FUNCTION", "ENDSUB" };
    public static final int NUMERIC = 0;
    public static final int CHARACTER = 1;
    protected static final String INCLUDED_LIBRARIES_PROPERTY = "Libraries";
    protected static final String PARAMETERS_PROPERTY = "Parameters";
    protected static final String SUBROUTINE_PROPERTY = "MethodType";
    protected static final String RETURN_PROPERTY = "ReturnType";
    protected static final String VARARGS_PROPERTY = "VarArgs";
    public static final String TEMP_PACKAGE = "Temp_Package";
    protected String _includedLibraries;
    protected String _parameters;
    protected boolean _isSubroutine = false; // else it is a function
    protected boolean _hasVariableArguments = false;
    protected int _returnType = NUMERIC;
    protected HashMap _mixedDefaultKinds = null;
    /**
     * The package name typed in the GUI. While it is non-null it overrides _packageName in
     * getPackageName, so the entity can be retargeted without losing the package it was loaded
     * from.
     */
    protected String _tmpPackage; // container to hold a pkg name being used in the GUI

    // until package
    // changed
    protected String _packageName; // container to hold the package value from the server
    // this is needed to distinguish between the pkg name from the GUI
    // versus the val from the server
    protected static final String DELETE_FUNCTION = "proc fcmp inlib={2} outlib={0}; delfunc {1}; run; quit;";
    protected static final String CONVERT_FUNCTION = "proc fcmp;\n convert outlib={0} package={1}.{2};\n run;\n quit;";

    public static boolean isDefaultKind(String kind)
    {
        return getDefaultKindsHM().containsKey(kind);
    }

    @Override
    public String getProcName()
    {
        return "fcmp";
    }

    public static Set getDefaultKinds()
    {
        return getDefaultKindsHM().keySet();
    }

    @Override
    public String getGroupDisplayName(String group)
    {
        return ETSFunctionGroupSummary.translateServerGroupToDisplayGroup(group);
    }

    public static HashMap getDefaultKindsHM()
    {

        return ETSFunctionGroupSummary.getDefaultKindsHM();
    }

    /**
     * Constructor.
     * 
     * @param dmm the entity's data model manager
     * @param libraryName the entity's library name
     * @param datasetName the entity's dataset name
     * @param pkgName the entity's package name
     * @param name the entity's name
     */
    public ETSFunctionSummary(DataModelManager dmm, String libraryName, String datasetName, String pkgName, String name)
    {
        super(dmm, libraryName, datasetName, name);
        _packageName = pkgName;
    }

    /**
     * Get the package name, preferring the temporary package if one is set
     * 
     * @return String
     */
    public final String getPackageName()
    {
        // The temporary GUI package takes precedence over the server value. If neither is set, the
        // literal "Package" is returned, so callers never get null here.
        if (_tmpPackage == null)
        {
            if (_packageName == null)
            {
                return "Package";
            }
            else
            {
                return _packageName;
            }
        }
        else
        {
            return _tmpPackage;
        }
    }

    /**
     * Set the package value from the server
     * 
     * @param packageName the package name
     */
    public void setPackageName(String packageName)
    {
        _packageName = packageName;
    }

    /**
     * Set the _tmpPackage
     * 
     * @param packageStr java.lang.String value
     */
    public final void setTempPackage(String packageStr)
    {
        // Observers receive the old and new temporary package under TEMP_PACKAGE, either of which
        // may be null.
        String oldPackage = _tmpPackage;
        _tmpPackage = packageStr;
        setChanged();
        notifyObservers(new com.ralnoro.beans.PropertyChangeEvent(this, TEMP_PACKAGE, oldPackage, _tmpPackage));

    }

    /**
     * Returns {library, dataset, package} with blanks replaced by defaults. A blank library
     * becomes "WORK", and a blank dataset or package takes the default from the data model
     * manager.
     */
    protected String[] oldp()
    {
        String library = getLibraryName();
        String dataset = getDatasetName();
        String pkg = getPackageName();
        if (library == null || library.trim().length() == 0)
        {
            library = "WORK";
        }
        if (dataset == null || dataset.trim().length() == 0)
        {
            dataset = getDefaultDatasetName();
        }
        if (pkg == null || pkg.trim().length() == 0)
        {
            pkg = getDefaultPackageName();
        }
        String[] result = { library, dataset, pkg };
        return result;
    }

    public String getFullOutLibDSPkg()
    {
        String[] parts = oldp();
        // For example, library "WORK", dataset "FUNCS" and package "Package" give
        // "WORK.FUNCS.Package".
        return parts[0] + "." + parts[1] + "." + parts[2];
    }

    public String getPackageLabel()
    {
        String label = null; // default
        String[] parts = oldp();
        // Looks up the package using the defaulted parts from oldp, so a blank library still
        // resolves under WORK. The result is null when no such package summary exists.
        ETSPackageSummary pkg = getDataModelManager().getETSPackageSummary(parts[0], parts[1], parts[2]);
        if (pkg != null)
        {
            label = pkg.getLabel();
        }
        return label;
    }

    public HashMap getDefaultKinds_ns()
    {
        return getDefaultKindsHM();
    }

    public boolean hasChildren()
    {
        return false;
    }

    public List loadChildren()
    {
        return null;
    }

    /**
     * Get the default package name for this data.
     * 
     * @return string containing the default package name.
     */
    public String getDefaultPackageName()
    {
        // Without a data model manager the fallback is "Package", the same literal getPackageName
        // uses.
        if (getDataModelManager() != null)
        {
            // ask the data model mgr
            return getDataModelManager().getDefaultPackageName();
        }
        return "Package";
    }

    /**
     * Initialize the models from the dataset details
     */
    protected final void subclassSpecificInitializeModels(EntityDetailsDataHolder xmlDataHolder)
            throws FeEntityDetailsNotFoundException
    {
        super.loadDetailsFromDataset();

    }

    @Override
    protected String getSaSCode(boolean forSyntaxChecking) throws FeEntityDetailsNotFoundException
    {
        // Details are loaded first so that the getters used by the append steps below return the
        // stored values rather than unloaded fields.
        loadDetailsFromDataset();

        StringBuffer sb = new StringBuffer();

        // The order gives proc statement, function or subroutine header, body, "endsub;", then
        // "run;" and "quit;". Each step relies on the previous one having ended its line or
        // statement.
        appendProcStartLine(sb, forSyntaxChecking);

        appendFunctionStartLine(sb);

        appendBody(sb);

        appendFunctionEndLine(sb);

        appendProcEndLine(sb);

        return sb.toString();
    }

    /**
     * Creates the start line for a Code Function
     * 
     * @param sb The string buffer containing the code
     * @param forSyntaxChecking true if for syntax checking; otherwise false
     * @throws FeEntityDetailsNotFoundException
     */
    protected void appendProcStartLine(StringBuffer sb, boolean forSyntaxChecking) throws FeEntityDetailsNotFoundException
    {
        // A syntax check uses only "proc <prefix> " with no output location, so nothing is saved.
        // A real save replaces this with the full signature for the library, dataset and package.
        String startStatement = "proc " + this.getDataModelManager().getProcPrefix() + " ";
        if (!forSyntaxChecking)
        {
            String realSaveStmt = this.getDataModelManager().getProcSignature(getLibraryName(), getDatasetName(), getPackageName());
            startStatement = realSaveStmt;
            // if we have a label, they need to be included as well
            String pkglabel = getPackageLabel();
            // The package label is emitted only when it is non-blank.
            if ((pkglabel == null) || ((pkglabel != null) && (pkglabel.trim().length() == 0)))
            {
                // if no label, then don't include on label related stuff
            }
            else
            {
                // there is a package label, so include the label into the program
                startStatement += " LABEL=" + '"' + pkglabel + '"';
            }

        }
        sb.append(startStatement);

        // add a call to bring an included lib into context
        // get the set of libs from the detail bean
        String includedLibs = getIncludedLibraries();

        // With no included libraries, the entity's own dataset is used so that LIBRARY= is never
        // empty.
        if (StringUtility.isNullOrEmpty(includedLibs))
        {
            includedLibs = getFullNameDS(); // full dataset of the file for this
            // function object
        }
        // the FullNameDS should be included in included Libs, if not, add them
        if (!(" " + includedLibs.toUpperCase().replaceAll("[\\s,]", " ") + " ").contains(" " + getFullNameDS().toUpperCase() + " "))
        {
            includedLibs += " " + getFullNameDS();
        }
        sb.append(" LIBRARY=(").append(includedLibs).append(")"); // include a set inclusive to
        // fullname for this object. excluding causes a use of default full name ds which could be wrong

        sb.append(";");
    }

    /**
     * Creates the end line for a Code Function
     * 
     * @param sb The string buffer containing the code
     */
    protected void appendProcEndLine(StringBuffer sb)
    {
        sb.append("\n");
        sb.append("run;");
        sb.append("\n");
        sb.append("quit;");
    }

    /**
     * Creates the start function line for a Code Function
     * 
     * @param sb The string buffer containing the code
     * @throws FeEntityDetailsNotFoundException
     */
    protected void appendFunctionStartLine(StringBuffer sb) throws FeEntityDetailsNotFoundException
    {
        // Produces, for example, " function f(x)" followed by optional label= and kind= lines,
        // then " varargs", " $" for a character return, and ";".
        sb.append("\n");
        // cr
        if (isSubroutine())
        {
            sb.append(" subroutine ");
        }
        else
        {
            sb.append(" function ");
        }
        sb.append(getName());
        sb.append("(");
        if (getParameters() != null)
        {
            sb.append(getParameters());
        }
        sb.append(")");
        if (StringUtility.isNullOrEmpty(getLabel()) == false)
        {
            // cr
            sb.append("\n").append("          ");
            sb.append("label=").append('"').append(this.getLabel()).append('"');
        }
        if (StringUtility.isNullOrEmpty(getGroup()) == false)
        {
            // cr
            sb.append("\n").append("          ");
            sb.append("kind=");
            // Default kinds are written bare, while any other group is written as a double-quoted
            // string.
            if (this.getDefaultKinds_ns().containsKey(getGroup()))
            {
                sb.append(getGroup()); // no quote
            }
            else
            {
                sb.append('"').append(getGroup()).append('"'); // with quote
            }
        }
        if (hasVariableArgumentList() == true)
        {
            sb.append(" varargs");
        }
        // Only CHARACTER adds "$". Any other value, including an out-of-range one, produces a
        // numeric declaration.
        if (this.getReturnType() == CHARACTER)
        {
            sb.append(" $");
        }
        sb.append(";");
    }

    /**
     * Creates the end function line for a Code Function
     * 
     * @param sb The string buffer containing the code
     */
    protected void appendFunctionEndLine(StringBuffer sb)
    {
        sb.append("\n");
        sb.append(" endsub;");
    }

    /**
     * @return Libraries that the code included with in this function works with
     * @throws FeEntityDetailsNotFoundException
     */
    public String getIncludedLibraries() throws FeEntityDetailsNotFoundException
    {
        loadDetailsFromDataset();
        return _includedLibraries;
    }

    public void setIncludedLibraries(String includedLibraries)
    {
        if (includedLibraries != null)
        {
            includedLibraries = includedLibraries.trim();
        }

        String oldIncludedLibraries = _includedLibraries;
        _includedLibraries = includedLibraries;

        setChanged();
        notifyObservers(new PropertyChangeEvent(this, INCLUDED_LIBRARIES_PROPERTY, oldIncludedLibraries, _includedLibraries));
    }

    /**
     * @return the parameters for this function
     * @throws FeEntityDetailsNotFoundException
     */
    public String getParameters() throws FeEntityDetailsNotFoundException
    {
        loadDetailsFromDataset();
        return _parameters;
    }

    public boolean isEncrypted()
    {
        // Details are loaded only while the encrypted flag is still unknown. A load failure is
        // swallowed, and the answer then comes from whatever the superclass holds.
        if (_encrypted == null)
        {
            try
            {
                loadDetailsFromDataset();
            }
            catch (Exception ex)
            {
            }
        }
        return super.isEncrypted();
    }

    public void setParameters(String parameters)
    {
        String oldParameters = _parameters;
        _parameters = parameters;

        setChanged();
        notifyObservers(new PropertyChangeEvent(this, PARAMETERS_PROPERTY, oldParameters, _parameters));

    }

    /**
     * Indicates whether this is a Subroutine or a Function
     * 
     * @return true if this is a Subroutine; false if this is a Function.
     * @throws FeEntityDetailsNotFoundException
     */
    public final boolean isSubroutine() throws FeEntityDetailsNotFoundException
    {
        loadDetailsFromDataset();
        return _isSubroutine;
    }

    /**
     * Get the return value type for this function.
     * 
     * @return either NUMERIC or CHARACTER
     */
    public int getReturnType()
    {
        return _returnType;
    }

    /**
     * Set the return type for this function. Only Functions can have a return value (ie, if isSubroutine() is set
     * to true, then the return type is, by definition, numeric.
     * <p>
     * Must be either NUMERIC or CHARACTER
     */
    public void setReturnType(int returnType)
    {
        int oldReturnType = _returnType;
        _returnType = returnType;
        setChanged();
        notifyObservers(new PropertyChangeEvent(this, RETURN_PROPERTY, new Integer(oldReturnType), new Integer(_returnType)));
    }

    /**
     * Indicates whether this is a Subroutine or a Function. If set to true, then property getReturnType() will always get reset to
     * NUMERIC
     * 
     * @param isSubroutine true if this is a Subroutine; false if this is a Function.
     */
    public void setSubroutine(boolean isSubroutine)
    {
        // The return type is forced to NUMERIC before the flag changes. As a result, observers may
        // see a RETURN_PROPERTY event before the SUBROUTINE_PROPERTY event.
        if (isSubroutine && getReturnType() != NUMERIC)
        {
            setReturnType(NUMERIC);
        }
        boolean oldSubroutine = _isSubroutine;
        _isSubroutine = isSubroutine;
        setChanged();
        notifyObservers(new PropertyChangeEvent(this, SUBROUTINE_PROPERTY, new Boolean(oldSubroutine), new Boolean(_isSubroutine)));
    }

    /**
     * Indicates whether this function has a variable argument list
     * 
     * @return true if this has a variable argument list; false if this has a fixed argument list.
     * @throws FeEntityDetailsNotFoundException
     */
    public boolean hasVariableArgumentList() throws FeEntityDetailsNotFoundException
    {
        loadDetailsFromDataset();
        return _hasVariableArguments;
    }

    /**
     * Indicates whether this function has a variable argument list
     * 
     * @param isVariableArgList true if this has a variable argument list; false if this has a fixed argument list.
     */
    public void setVariableArgumentList(boolean isVariableArgList)
    {
        boolean oldVarArgList = _hasVariableArguments;
        _hasVariableArguments = isVariableArgList;
        setChanged();
        notifyObservers(new PropertyChangeEvent(this, VARARGS_PROPERTY, new Boolean(oldVarArgList), new Boolean(_hasVariableArguments)));
    }

    @Override
    public void loadXML(EntityDetailsDataHolder dh)
    {
        super.loadXML(dh);

        if (dh != null)
        {
            // Only the first "Prototype" entry is read.
            List elems = dh.getEntries("Prototype");
            if (elems != null)
            {
                if (elems.size() > 0)
                {
                    EntityDetailsHolderEntry dhe = (EntityDetailsHolderEntry) elems.get(0);
                    if (dhe != null)
                    {
                        setIncludedLibraries((String) dhe.getMappedList().get("Libraries"));
                        int retType = NUMERIC;
                        // Only the exact value "c" means a character return. Anything else,
                        // including a missing value, is numeric.
                        if ("c".equals(dhe.getMappedList().get("ReturnType")))
                        {
                            retType = CHARACTER;
                        }
                        setReturnType(retType);

                        // An already-set group is kept. Otherwise "Group" is preferred, with
                        // "Kind" as the fallback; both may be null.
                        if (getGroup() == null || getGroup().trim().length() == 0)
                        {
                            String group = (String) dhe.getMappedList().get("Group");
                            if (group == null)
                            {
                                group = (String) dhe.getMappedList().get("Kind");
                            }
                            setGroup(group);
                        }
                    }
                }
            }

            // The declaration is looked up as a function first, then as a subroutine. This method
            // only ever sets the subroutine flag to true, never back to false.
            String[] code = dh.getCodeLine("Executable", "FUNCTION");
            String declareStmt = null;
            if (code == null || code.length == 0)
            {
                code = dh.getCodeLine("Executable", "SUBROUTI");
                if (code != null && code.length != 0)
                {
                    setSubroutine(true); // else must be a Function
                }
            }
            if (code != null && code.length != 0)
            {
                declareStmt = code[0];
            }

            if (declareStmt != null)
            {
                setParameters(getFunctionParmsFromCL(declareStmt, getName()));

                // search for varargs in the declaration statement
                String[] pieces = declareStmt.replace(';', ' ').split("\\s");
                for (int i = 0; i < pieces.length; i++)
                {
                    if (pieces[i].equalsIgnoreCase("varargs"))
                    {
                        setVariableArgumentList(true);
                        break;
                    }
                }
            }
            // The body is loaded whenever a holder is given, even if no declaration line was
            // found.
            loadCodeBody();
        }
    }

    public void loadCodeBody()
    {
        String code = this.getDataModelManager().getCodeBody(getLibraryName(), getDatasetName(), getPackageName(), getName());
        setBodyCode(code);

    }

    /**
     * Built lazily once per instance. Both the server kind and its display form map to the server
     * kind, so setGroup accepts either spelling.
     */
    protected HashMap getMixedKindHM()
    {
        if (_mixedDefaultKinds == null)
        {
            _mixedDefaultKinds = new HashMap();

            Iterator itr = getDefaultKinds().iterator();
            Object obj = null;
            while (itr.hasNext())
            {
                obj = itr.next();
                _mixedDefaultKinds.put(obj, obj); // get group may look for S_API_bob (from XML while server
                // works w/ bob,
                // so allow both)
                _mixedDefaultKinds.put(ETSFunctionGroupSummary.translateServerGroupToDisplayGroup((String) obj), obj);
            }
        }
        return _mixedDefaultKinds;
    }

    public void setGroup(String group)
    {
        // Known kinds are stored in server form. Unknown groups are passed through unchanged.
        if (this.getMixedKindHM().containsKey(group))
        {
            group = ((String) this.getMixedKindHM().get(group));

        }

        super.setGroup(group);
    }

    /**
     * Return true if either the PackageName, LibraryName, or DatasetName have changed.
     */
    public boolean locationChanged(ETSSasCodeSummary entity)
    {
        boolean locationChanged = super.locationChanged(entity);
        if (locationChanged == false)
        {
            // The argument must be an ETSFunctionSummary, or the cast throws ClassCastException.
            // Package names are compared through getPackageName, so a temporary package counts as
            // a location change.
            if (StringUtility.stringsEqual(getPackageName(), ((ETSFunctionSummary) entity).getPackageName()) == false)
            {
                locationChanged = true;
            }
        }

        return locationChanged;
    }

    @Override
    public Object clone()
    {
        ETSFunctionSummary retval = null;

        // Handle the immediate definition
        retval = (ETSFunctionSummary) super.clone();

        // Copy the definition of this class
        retval._includedLibraries = this._includedLibraries;
        retval._parameters = this._parameters;
        retval._isSubroutine = this._isSubroutine;
        retval._hasVariableArguments = this._hasVariableArguments;
        retval._returnType = this._returnType;
        // Unlike copyValues, clone keeps the temporary package.
        retval._tmpPackage = this._tmpPackage;
        retval._packageName = this._packageName;

        return retval;
    }

    public void copyValues(Object obj)
    {
        // A null obj fails the instanceof test and then throws NullPointerException from getClass.
        if (!(obj instanceof ETSFunctionSummary))
        {
            throw new RuntimeException("Cannot copy values into ETSFunctionSummary for type <" + obj.getClass().getName() + ">");
        }

        // Cascade the call upwards
        super.copyValues(obj);

        // Copy the definition specific to this class
        ETSFunctionSummary sasCodeSummary = (ETSFunctionSummary) obj;
        this._includedLibraries = sasCodeSummary._includedLibraries;
        this._parameters = sasCodeSummary._parameters;
        this._isSubroutine = sasCodeSummary._isSubroutine;
        this._hasVariableArguments = sasCodeSummary._hasVariableArguments;
        this._returnType = sasCodeSummary._returnType;
        this._tmpPackage = null; // When copying values from the original file to its clone counterpart, don't carry
        // forward the _tmpPackage value. Why? because _tmpPackage is not a header field and thus, is not part of the
        // entity's lookup key.Said differently, the _tmpPackage value is the value that packager panel uses to convert
        // the entity to a different 'header' (the entity does not stay in the same dataset).

        this._packageName = sasCodeSummary._packageName;

    }

    /**
     * Returns the ETSPackageSummary associated with this ETSFunctionSummary, if there is one. Null will be returned if the package
     * doesn't currently exist.
     * 
     * @return ETSPackageSummary
     */
    public final ETSPackageSummary getETSPackageSummary()
    {
        return getDataModelManager().getETSPackageSummary(getLibraryName(), getDatasetName(), getPackageName());
    }

    /**
     * Returns the ETSFunctionGroupSummary associated with this ETSFunctionSummary, if there is one. Null will be returned if no
     * group is set or the group doesn't currently exist.
     * 
     * @return ETSFunctionGroupSummary
     */
    public final ETSFunctionGroupSummary getETSFunctionGroupSummary()
    {
        if (StringUtility.isNullOrEmpty(getGroup()))
        {
            return null;
        }

        return getDataModelManager().getETSGroupSummary(getLibraryName(), getDatasetName(), getPackageName(), getGroup());
    }

    /**
     * Function determines the parameter portion of a Subroutine or function.
     * <P>
     * This method assumes that the code <CODE>codeLine</CODE> is a valid function declaration statement. If a
     * valid function declaration statement is not passed to the method (via the <CODE>codeLine</CODE>, the method may
     * throw an exception
     * <P>
     * For example:
     * 
     * <P>
     * The function:
     * 
     * <P>
     * Function myFunc(parm1,parm1,parm2,parm3);
     * <P>
     * will yield:<BR>
     * parm1,parm1,parm2,parm3
     * 
     * @param codeLine
     * @param funcName
     * @return The trimmed text between the parentheses. An empty string if unable to determine it.
     */
    public static String getFunctionParmsFromCL(String codeLine, String funcName)
    {
        // Any null input yields the empty string, not null.
        String parms = "";
        if (codeLine == null || funcName == null)
        {
            return parms;
        }
        String uLine = blankOutSegments(codeLine, "/*", "*/");
        uLine = blankOutSegments(uLine, "\"", "\"");
        uLine = blankOutSegments(uLine, "'", "'");

        int parenIndex = uLine.indexOf('(');
        int endParnIndex = uLine.indexOf(')', parenIndex + 1);
        if (parenIndex != -1 && endParnIndex != -1)
        {
            // The text is taken from the original line, so comments and quotes inside the
            // parentheses are kept.
            String parmText = codeLine.substring(parenIndex + 1, endParnIndex);

            // we could continue and parse out the parameters, but, we don't really need them.
            if (parmText != null)
            {
                parms = parmText.trim();
            }
        }
        return parms;

    }

    public ETSEntitySummaryType getType()
    {
        return ETSEntitySummaryType.FCMP_FUNCTION;
    }

    @Override
    public String getResourceKey()
    {
        return "FCmp.ETSEntitySummary.function.label.txt";
    }

    public String toString()
    {
        // For example, group display "Math" and label "adds" give "Math adds". A blank label
        // leaves only the group.
        String s = this.getGroupDisplayName();
        String label = getLabel();
        if (label != null && label.trim().length() > 0)
        {
            s += " " + label;
        }
        return s;
    }

    /**
     * A copy to a dataset must use a proc call to copy that way, a call to the compile/fcmp raw data interface must be done
     */
    public void oldCopy(String dstLib, String dstDSCat, String dstPkg, String dstName) throws com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityCopyException
    {
        // The source details are loaded before cloning so that the clone copies loaded values. A
        // load failure is reported with no destination entity.
        String newFullName = FullNameHelper.constructFullName(this, dstLib, dstDSCat, dstPkg, dstName);
        try
        {
            // load all props from the old, if we don't load them here, we are setting them
            // to the clone
            this.loadDetailsFromDataset();
        }
        catch (Exception e)
        {
            throw new FeEntityCopyException(this, null, newFullName, e);
        }
        ETSFunctionSummary newFunc = (ETSFunctionSummary) this.clone();
        try
        {
            newFunc.loadDetailsFromDataset();
        }
        catch (Exception ignore)
        {
        }
        // The clone is retargeted through the temporary output library, dataset and package, plus
        // the new name, while keeping the source's location fields.
        newFunc.setTempOutLib(dstLib);
        newFunc.setTempOutDS(dstDSCat);
        newFunc.setTempPackage(dstPkg);
        newFunc.setName(dstName);

        // if you copy to somewhere unique, make sure this library is in context
        String elib = this.getLibraryName();
        String eds = this.getDatasetName();
        // Library and dataset are compared case-insensitively. Copying within the same location
        // leaves the included libraries unchanged.
        if (dstLib.equalsIgnoreCase(elib) && dstDSCat.equalsIgnoreCase(eds))
        {
            // in the same location, no lib context worries
        }
        else
        {
            // not in same location, make sure the source location is among the included libraries
            String refLib = this.getFullNameDS();
            String libs = null;
            boolean alreadyIn = false;
            try
            {
                libs = this.getIncludedLibraries();
                // Tokens are compared case-insensitively as whole names. If no libraries are set,
                // the split throws, the catch swallows it, and libs ends up as the source dataset
                // alone. For example, "WORK.A" with source "SASUSER.F" becomes "WORK.A SASUSER.F".
                String[] libTokens = libs.split(" ");
                for (int i = 0; i < libTokens.length; i++)
                {
                    if (libTokens[i].equalsIgnoreCase(refLib))
                    {
                        alreadyIn = true;
                    }
                }
            }
            catch (Exception ignore)
            {
            }
            if (alreadyIn == false)
            {
                if (libs == null)
                {
                    libs = refLib;
                }
                else
                {
                    libs = libs + " " + refLib;
                }
            }
            newFunc.setIncludedLibraries(libs);
        }
        String code = null;
        SubmitSasCodeHelper.SubmitSasResults results = null;
        try
        {
            // Marking the clone as new before generating code lets getSaSCode produce a save of a
            // new entity.
            newFunc.setNew(true);
            code = newFunc.getSaSCode();
            AbstractSystemManager.getInstance().getDebugLogger().finest("Submitting copy as " + code);
            results = getDataModelManager().getSasSubmitHelper().submitSasCode(code);
            if (results.succeeded() == false)
            {
                AbstractSystemManager.getInstance().getDebugLogger().log(Level.SEVERE, "Failed to copy function.  Copy Phrase=" + code, results.getException());
                throw new FeEntityCopyException(this, newFunc, newFullName, results.getException());
            }
            AbstractSystemManager.getInstance().getDebugLogger().finest("Submitting copy succeded.");

        }
        catch (Exception e)
        {

            // A copy exception raised above is rethrown unchanged. Any other failure is wrapped
            // and logged with the submitted code.
            if (e instanceof FeEntityCopyException)
            {
                throw (FeEntityCopyException) e;
            }
            FeEntityCopyException ce = new FeEntityCopyException(this, newFunc, newFullName, e);
            AbstractSystemManager.getInstance().getDebugLogger().log(Level.SEVERE, "Failed to copy function. " + ce.getMessage() + " Copy Phrase=" + code, results != null ? results.getException() : null);
            throw ce;
        }

    }

    /**
     * fullDS is expected as lib.ds.pkg. For the compile prefix, "SASUSER.FUNCS.PKG" is split into
     * outlib "SASUSER.FUNCS" and package "PKG". Missing parts become empty strings.
     */
    public String getDeletePhrase(String fullDS, String name, String optpkg)
    {
        String delete = "proc fcmp inlib=" + optpkg + " outlib=" + fullDS + "; delfunc " + name + "; run; quit;";
        String prefix = this.getDataModelManager().getProcPrefix();
        if ("compile".equals(prefix.toLowerCase()))
        {
            // split lib.ds.pkg into its library/dataset and package parts
            String[] parts = fullDS.split("\\.");
            String packageName = "";
            String libds = fullDS;
            libds = parts.length > 0 ? parts[0] + "." : "";
            libds += parts.length > 1 ? parts[1] : "";
            packageName = parts.length > 2 ? parts[2] : "";
            delete = "proc compile" + " inlib=" + optpkg + " outlib=" + libds + "  package=" + packageName + "; delfunc " + name + "; run; quit;";

        }
        return delete;
    }

    public String getConvertPhrase(String outDS, String inDS, String packageName)
    {
        String convert = "";
        String proc = getDataModelManager().getProcPrefix();
        if ("compile".equalsIgnoreCase(proc.toLowerCase()))
        {
            convert = "proc compile;\n convert outlib=" + outDS + " package=" + inDS + "." + packageName + ";\n run;\n quit;";
        }
        else
        {
            convert = "proc fcmp;\n convert outlib=" + outDS + " package=" + inDS + "." + packageName + ";\n run;\n quit;";
        }
        return convert;

    }

    /**
     * A method to blank out segments of a string delimited by startString and endString to blank
     * 
     * @param target The string to be processed
     * @param startString the beginning of a segment to blank ouit
     * @param endString the end of a segment to blank out
     * @return the passed string with all the segments removed
     */
    static final String BLANKS_STR = "                                                                              ";

    public static String blankOutSegments(String target, String startString, String endString)
    {
        // Each segment, including its delimiters, is replaced by the same number of spaces, so
        // string positions do not move. When one segment is longer than BLANKS_STR, the blank
        // buffer grows in whole BLANKS_STR chunks.
        StringBuffer blankStrBuf = null;
        String blanks = BLANKS_STR;
        // The search restarts from the beginning each time. This works because a blanked segment
        // no longer contains startString.
        for (int startAt = target.indexOf(startString); startAt != -1; startAt = target.indexOf(startString))
        {
            // The end is searched after the start delimiter, so a quote used as both start and end
            // finds its closing partner rather than itself.
            int endAt = target.indexOf(endString, startAt + startString.length());
            // an unterminated segment runs to the end of the string
            if (endAt == -1)
            {
                endAt = target.length() - endString.length();
            }
            int segLength = endAt + endString.length() - startAt;
            int blankLength = blanks.length();
            while (blankLength < segLength)
            {
                if (blankStrBuf == null)
                {
                    blankStrBuf = new StringBuffer();
                }
                blankStrBuf.append(BLANKS_STR);
                blankLength = blankStrBuf.length();
            }
            // if we expanded out the buffer, then convert the buffer to a string for use
            if (blankLength > blanks.length() && blankStrBuf != null)
            {
                blanks = blankStrBuf.toString();
            }
            target = target.substring(0, startAt) + blanks.substring(0, segLength) + target.substring(endAt + endString.length());
        }
        return target;
    }

    public String getOriginalKey()
    {
        String o = super.getOriginalKey();
        // With no stored key, a fallback of the form "F.<package>.<name>" is built, for example
        // "F.Package.myFunc".
        if(o == null){
          // allow for some nulls for non revived items, copy does not need the
          // revive to work
          o = "F." + getPackageName() + "." + getName();
        }
        return o;
    }

}
