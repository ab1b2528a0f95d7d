package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.SASDate;

import java.lang.reflect.InvocationTargetException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

public abstract class IAnalysis extends IRiskObject implements Analysis
{

    /**
     * With no name, the result is a new IMonteCarloSimulation that is not loaded from anything.
     */
    public static IAnalysis newInstance(ISession session) throws RiskException
    {
        return new IMonteCarloSimulation(session);
    }

    public static IAnalysis newInstance(ISession session, String name) throws RiskException
    {
        // A null type makes the three-argument factory look the type up by name in the index
        // table.
        return newInstance(session, name, (AnalysisType) null);
    }

    public static IAnalysis newInstance(ISession session, String name, MappedList mlist)
        throws RiskException
    {
        // Type stays null when the list is null or when lookup of its TYPE entry throws, since
        // that exception is swallowed; the factory then falls back to the database lookup.
        AnalysisType type = null;
        if (mlist != null)
        {
            String t = (String) mlist.get("TYPE");
            try
            {
                type = AnalysisType.lookup(t);
            }
            catch (Exception ex)
            {
            }
        }
        return newInstance(session, name, type);
    }

    public static IAnalysis newInstance(ISession session, String name, AnalysisType type)
        throws RiskException
    {

        // The environment's cache receives each instance that is built successfully below, keyed
        // by name.
        Hashtable<String, Analysis> analysisCache = session.getCurrentEnvironment().getAnalysisCache();
        // The cache is never consulted here; a fresh instance is always built.
        Analysis cached = null;
        if (cached != null)
        {
            return (IAnalysis) cached;
        }

        AnalysisType originalType = type; // Save this for error output.
        if (type == null)
        {
            type = getAnalysisTypeFromDB(session, name);
        }

        // If lookup yields null, the factory prints to stdout and returns null instead of
        // throwing.
        AnalysisType at = AnalysisType.lookup(type);
        if (at == null)
        {
            System.out.println(
                "Error " + at + " name=" + name + "  type=" + type + "  originalType=" + originalType
            );
            return null;
        }
        String aclass =
            "com.ralnoro.analytics.risk.c_midtier.models.iom.I" + AnalysisType.lookup(type).className();

        // The info list is fetched before instantiation and passed to the subclass factory, and no
        // list means no object.
        MappedList mlist = retrieveAnalysisInfoFromDB(session, name, type);
        if (mlist == null)
        {
            return null;
        }

        IAnalysis analysis;
        try
        {
            // The target class's newInstance is invoked reflectively with the session, the name
            // and the info list.
            analysis = (IAnalysis) ClassOp.invoke(
                ClassOp.getClass(aclass),
                "newInstance",
                new Object[] { session, name, mlist }
            );
            // A null modification date triggers applying the list's top-level properties here; the
            // DETAILS sublist is not applied on this path.
            if (analysis.getModificationDate() == null)
            {
                analysis.setPropertiesFromList(mlist);
            }
            // Only a successful build reaches the cache. Any exception, including a failed cast,
            // is printed and the factory returns null rather than throwing.
            analysisCache.put(name, analysis);
        }
        catch (Exception e)
        {
            System.err
                .println("Invoking failed analysis " + aclass + " for name=" + name + " and type=" + type + "   " + e.getMessage());
            e.printStackTrace();
            return null;
        }

        return analysis;
    }

    /**
     * Shared loader for subclass factories. A null list is first fetched by name. Top-level
     * properties and then the DETAILS sublist are applied to the given instance, which is
     * returned, or null when no list can be found. A RiskException is logged and rethrown.
     */
    protected static IAnalysis defaultLoad(ISession session, String name, MappedList analysisList, IAnalysis instance)
        throws RiskException
    {
        try
        {
            if (analysisList == null)
            {
                analysisList = retrieveAnalysisInfoFromDB(session, name, null);
            }
            if (analysisList == null)
            {
                return null;
            }

            instance.setPropertiesFromList(analysisList);

            // DETAILS may be absent, and fromMappedList returns at once on null.
            MappedList detailsList = (MappedList) analysisList.get("DETAILS");
            instance.fromMappedList(detailsList);

            return instance;
        }
        catch (RiskException re)
        {
            re.printStackTrace();
            throw re;
        }
    }

    /**
     * Fetches the info list by reflectively calling the type-specific class's
     * getAnalysisInfo(session, name). A null type is first resolved from the index table, and a
     * type that still cannot be resolved yields null. If the subclass call itself throws, the
     * innermost cause is printed and null is returned. Any other failure, such as the class not
     * being found, falls back to the generic getAnalysisInfo of this class.
     */
    protected static MappedList retrieveAnalysisInfoFromDB(
        ISession session,
        String name,
        AnalysisType type
    )
        throws RiskException
    {
        String aclass;
        Class analysisClass;
        MappedList mlist = null;

        if (type == null)
        {
            type = getAnalysisTypeFromDB(session, name);
        }
        if (type == null)
        {
            return null;
        }

        aclass =
            "com.ralnoro.analytics.risk.c_midtier.models.iom.I" + AnalysisType.lookup(type).className();
        try
        {
            analysisClass = ClassOp.getClass(aclass);
            mlist =
                (MappedList) ClassOp.invoke(
                    analysisClass,
                    "getAnalysisInfo",
                    new Object[] { session, name }
                );
        }
        catch (InvocationTargetException e)
        {
            // Unwrap nested reflection wrappers to report the real cause.
            Throwable root = e;
            while (root != null && root instanceof InvocationTargetException)
            {
                root = root.getCause();
            }
            // getCause can end the chain at null, in which case the outer exception is the one
            // printed.
            if (root == null)
            {
                root = e;
            }
            root.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            mlist = getAnalysisInfo(session, name);
        }

        return mlist;
    }

    protected IAnalysis(ISession session)
    {
        super(session);
    }

    protected IAnalysis(ISession session, String name)
    {
        this(session);
        setName(name);
    }

    public String getObjectType()
    {
        return Analysis.OBJECT_TYPE;
    }

    protected String getIndexDBTableName()
    {
        return DB_INDEX_TABLE;
    }

    public abstract AnalysisType getType();

    public String getSaveMacroName()
    {
        return "";
    }

    public boolean saveValidatesName()
    {
        return true;
    }

    public List getOtherNames() throws RiskException
    {
        Environment env = getEnvironment();
        return env.getAnalysisNames();
    }

    /**
     * Built once and then reused. The first call creates a list with OBJTYPE, an empty DETAILS
     * sublist, and TYPE as the type's ID in text form. A list passed to setAnalysisList replaces
     * it.
     */
    protected MappedList getAnalysisList()
    {

        if (_analysisList != null)
        {
            return _analysisList;
        }

        _analysisList = new NoNullMappedList();
        _analysisList.add("OBJTYPE", "ANALYSIS");

        MappedList detailsList = new NoNullMappedList();
        _analysisList.add("DETAILS", detailsList);

        // getType is abstract, and a null result here would fail on getID.
        _analysisList.add("TYPE", String.valueOf(this.getType().getID()));

        return _analysisList;
    }

    protected void setAnalysisList(MappedList list)
    {
        _analysisList = list;
    }

    public String[] getVarsToSim()
    {
        return _varSimNames;
    }

    public void setVarsToSim(String names[])
    {
        _varSimNames = names;
    }

    /**
     * Copies the list's elements in order; each element is cast to String.
     */
    public void setVarsToSim(MappedList l)
    {
        _varSimNames = new String[l.size()];
        for (int i = 0; i < _varSimNames.length; i++)
        {
            _varSimNames[i] = (String) l.get(i);
        }
    }

    public boolean getSimulatePL()
    {
        return _simulatePL;
    }

    public void setSimulatePL(boolean simulatePL)
    {
        _simulatePL = simulatePL;
    }

    public boolean getSimulateCE()
    {
        return _simulateCE;
    }

    public void setSimulateCE(boolean simulateCE)
    {
        _simulateCE = simulateCE;
    }

    public boolean getSimulateRET()
    {
        return _simulateRET;
    }

    public void setSimulateRET(boolean simulateRET)
    {
        _simulateRET = simulateRET;
    }

    public Date getEvalDate()
    {
        return _evalDate;
    }

    public void setEvalDate(Date date)
    {
        _evalDate = date;
    }

    public int getEvalState()
    {
        return _evalState;
    }

    public void setEvalState(int i)
    {
        _evalState = i;
    }

    public boolean isEvalBaseDateAllowed()
    {
        return true;
    }

    public boolean isEvalBaseOffsetAllowed()
    {
        return false;
    }

    /**
     * The double is a SAS date value converted through SASDate.
     */
    public void setEvalDate(double date)
    {
        _evalDate = SASDate.fromSASDate(date);
    }

    public void setEvalDateOffset(int offset)
    {
        _moreDate = offset;
    }

    public int getEvalDateOffset()
    {
        return _moreDate;
    }

    /**
     * Writes the three flags as Integer 1 or 0 and, when names are set, an OUTVARS sublist in the
     * same order. The evaluation date and properties are not written.
     */
    public void toMappedList(MappedList list)
    {
        list.add("PL_FLAG", new Integer(this.getSimulatePL() ? 1 : 0));
        list.add("EXP_FLAG", new Integer(this.getSimulateCE() ? 1 : 0));
        list.add("RET_FLAG", new Integer(this.getSimulateRET() ? 1 : 0));

        String outvars[] = this.getVarsToSim();
        if (outvars != null)
        {
            MappedList mlist = new NoNullMappedList();
            for (int i = 0; i < outvars.length; i++)
            {
                mlist.add(outvars[i]);
            }
            list.add("OUTVARS", mlist);
        }
    }

    /**
     * Reads the entries that toMappedList writes, plus MOREDATE, EVALDATE and PROPERTIES. Absent
     * or null entries leave current values untouched, except _evalState, which is reset to 0
     * first.
     */
    protected void fromMappedList(MappedList list)
    {
        if (list == null)
        {
            return;
        }

        if (list.containsKey("PL_FLAG"))
        {
            Number n = (Number) list.get("PL_FLAG");
            if (n != null)
            {
                // Only a value of exactly 1 sets the flag true; 0, 2 or -1 all clear it.
                this.setSimulatePL(n.intValue() == 1);
            }
        }
        if (list.containsKey("EXP_FLAG"))
        {
            Number n = (Number) list.get("EXP_FLAG");
            if (n != null)
            {
                this.setSimulateCE(n.intValue() == 1);
            }
        }
        if (list.containsKey("RET_FLAG"))
        {
            Number n = (Number) list.get("RET_FLAG");
            if (n != null)
            {
                this.setSimulateRET(n.intValue() == 1);
            }
        }

        // For delta-normal, scenario and sensitivity types, listing PL or EXPOSURE (in any case)
        // among OUTVARS also turns on the matching flag. Because the flags are read first, this
        // holds even when PL_FLAG or EXP_FLAG said 0.
        boolean checkVars = false;
        AnalysisType at = this.getType();
        if (at == AnalysisType.DELTANORMAL
            || at == AnalysisType.SCENARIO
            || at == AnalysisType.SENSITIVITY)
        {
            checkVars = true;
        }
        if (list.containsKey("OUTVARS"))
        {
            MappedList mlist = (MappedList) list.get("OUTVARS");
            if (mlist != null)
            {
                String outvars[] = new String[mlist.size()];
                for (int i = 0; i < outvars.length; i++)
                {
                    outvars[i] = (String) mlist.get(i);
                    if (checkVars)
                    {
                        if (outvars[i].equalsIgnoreCase("PL"))
                        {
                            this.setSimulatePL(true);
                        }
                        else if (outvars[i].equalsIgnoreCase("EXPOSURE"))
                        {
                            this.setSimulateCE(true);
                        }
                    }
                }
                this.setVarsToSim(outvars);
            }
        }

        // State 0 means no date, 1 means offset and 2 means absolute date. EVALDATE is read after
        // MOREDATE, so when both are present the date wins: MOREDATE 5 with EVALDATE 21000 ends in
        // state 2, with offset 5 still stored.
        _evalState = 0;
        if (list.containsKey("MOREDATE"))
        {
            Number n = (Number) list.get("MOREDATE");
            if (n != null)
            {
                this.setEvalDateOffset(n.intValue());
                _evalState = 1;
            }
        }
        if (list.containsKey("EVALDATE"))
        {
            Number n = (Number) list.get("EVALDATE");
            // A value of -1 means no date; the value is truncated to int only for this test, while
            // the full double is converted.
            if (n != null && n.intValue() != -1)
            {
                this.setEvalDate(n.doubleValue());
                _evalState = 2;
            }
        }
        if (list.containsKey("PROPERTIES"))
        {
            MappedList ml = (MappedList) list.get("PROPERTIES");
            if (ml != null)
            {
                // The super call sends the properties to the parent's handler, bypassing any
                // subclass override.
                super.setPropertiesFromList(ml);
            }
        }
    }

    /**
     * Generic info fetch, also used as the fallback in retrieveAnalysisInfoFromDB.
     */
    public static MappedList getAnalysisInfo(ISession session, String name) throws RiskException
    {
        return IAnalysisDBPull.addBasicAnalysisInfo(session, name);
    }

    /**
     * Runs SQLLoop over the index table with the name and the NAMEUP column, storing each row's
     * type under TYPE in a shared list. A failure is printed and gives null, as does the absence
     * of any row.
     */
    protected static AnalysisType getAnalysisTypeFromDB(ISession session, String name)
    {
        MappedList passedInfo = new NoNullMappedList();
        SQLLoop sql = new SQLLoop()
        {
            public void processResultSet(
                ResultSet rs,
                MappedList propertiesList,
                MappedList passedInfo
            )
                throws RiskException, SQLException
            {
                // ADD2 holds the type key, which lookup turns into an AnalysisType.
                String key = rs.getString("ADD2");
                AnalysisType al = AnalysisType.lookup(key);
                if (passedInfo.get("KEY") != null)
                {
                    // get rid of the old one
                    passedInfo.remove("TYPE");
                }
                passedInfo.add("TYPE", al);
            }
        };

        try
        {
            sql.runLoop(session, DB_INDEX_TABLE, passedInfo, name, "", "NAMEUP");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return (AnalysisType) passedInfo.get("TYPE");
    }

    /**
     * Builds the outvars argument from the flag prefix followed by each name with a trailing
     * space, and appends nothing when both are empty. For example, with CE and PL set and names A
     * and B, the result is ',outvars=(EXPOSURE PL A B )'.
     */
    protected void addMacrosValuesForOutvars(StringBuffer macroCall)
    {
        StringBuffer outvarBuff = new StringBuffer();

        addMacroOutVarPrefix(outvarBuff);

        String[] outvars = getVarsToSim();
        if (outvars != null && outvars.length != 0)
        {
            for (int i = 0; i < outvars.length; i++)
            {
                outvarBuff.append(outvars[i]);
                outvarBuff.append(" ");
            }
        }

        if (outvarBuff.length() > 0)
        {
            macroCall.append(",outvars=(" + outvarBuff.toString() + ")");
        }
    }

    /**
     * EXPOSURE comes before PL, and the RET flag adds nothing.
     */
    protected void addMacroOutVarPrefix(StringBuffer outvarBuff)
    {
        if (getSimulateCE())
        {
            outvarBuff.append("EXPOSURE ");
        }
        if (getSimulatePL())
        {
            outvarBuff.append("PL ");
        }
    }

    /**
     * Appends nothing in state 0. In state 1, an offset of 3 gives ',evaldate=( BASEDATE + 3 ) '
     * only when the subclass allows offsets; since isEvalBaseOffsetAllowed returns false here, it
     * gives ',evaldate= BASEDATE '. In state 2 the date is written in SAS form, and a null date
     * appends nothing.
     */
    protected void addMacroValuesForEvalDate(StringBuffer macroCall)
    {
        if (_evalState == 0)
        {
            return;
        }

        if (_evalState == 1)
        {
            int offset = getEvalDateOffset();
            if (this.isEvalBaseOffsetAllowed() && offset > 0)
            {
                if (offset > 0)
                {
                    macroCall.append(",evaldate=( BASEDATE + " + offset + " ) ");
                }
                else
                {
                    macroCall.append(",evaldate=( BASEDATE - " + offset + " ) ");
                }
            }
            else
            {
                macroCall.append(",evaldate= BASEDATE ");
            }
        }
        else if (_evalState == 2)
        {
            Date date = getEvalDate();
            if (date != null)
            {
                String s = SASDate.toSASDateString(date);
                macroCall.append(",evaldate=" + s);
            }
        }
    }

    /**
     * Order matters: parent values come first, then outvars, then evaldate, each as a comma-led
     * argument.
     */
    protected void addMacroValues(StringBuffer macroCall)
    {
        super.addMacroValues(macroCall);

        addMacrosValuesForOutvars(macroCall);

        addMacroValuesForEvalDate(macroCall);
    }

    /**
     * If the parent gives no name, a resource key is formed from the object type's and the
     * analysis type's slist tags plus '.name.type'. Any failure, such as a missing key, keeps the
     * parent's result.
     */
    protected String getDefaultNameFallback(ObjectType objType)
    {
        String defaultName = super.getDefaultNameFallback(objType);
        try
        {
            if (defaultName == null || defaultName.length() == 0)
            {
                defaultName =
                    getRB().getString(objType.getSlistTag() + "." + getType().getSlistTag() + ".name.type");
            }
        }
        catch (Exception e)
        {
        }
        return defaultName;
    }

    /**
     * Appends the name, an optional label, outvars and evaldate as space-separated statement
     * options. It reuses the macro builders and replaces only their first comma with a space, so
     * ',outvars=(A )' becomes ' outvars=(A )'. The outvars option appears only when includeOutvars
     * is true and names are set, even if the flags alone would add a prefix.
     */
    protected void addBaseAnalysisSASCode(StringBuilder sascode, boolean includeOutvars)
        throws RiskException
    {

        String name = getName();
        if (name == null)
        {
            name = getDefaultName();
        }
        sascode.append(name);

        String desc = getDescription();
        if (!StringUtility.isNullOrEmpty(desc))
        {
            desc = getLabelForSubmit(desc);
            sascode.append(" label=");
            sascode.append(desc);
            sascode.append(" ");
        }

        String[] outvars = includeOutvars ? getVarsToSim() : null;
        if (outvars != null)
        {
            StringBuffer outvarsBuffer = new StringBuffer(10 + 41 * outvars.length);
            addMacrosValuesForOutvars(outvarsBuffer);
            sascode.append(" ");
            if (outvarsBuffer.length() > 0)
            {
                sascode.append(outvarsBuffer.toString().replaceFirst(",", " "));
            }
        }

        StringBuffer evalDateBuffer = new StringBuffer();
        addMacroValuesForEvalDate(evalDateBuffer);
        if (evalDateBuffer.length() > 0)
        {
            sascode.append(" ");
            sascode.append(evalDateBuffer.toString().replaceFirst(",", " "));
        }
        sascode.append(" ");
    }

    /**
     * Writes ' tag=(e1 e2 )' from the first numElements entries, which must not exceed the array
     * length, and writes nothing for zero. For tag VARS with A and B, the result is ' VARS=(A B
     * )'.
     */
    protected void addElementsToCode(
        StringBuilder mycode,
        int numElements,
        String elements[],
        String tag
    )
    {
        if (numElements == 0)
        {
            return;
        }
        StringBuilder buffer = new StringBuilder(numElements * 41);
        for (int i = 0; i < numElements; i++)
        {
            if (i > 0)
            {
                buffer.append(" ");
            }
            buffer.append(elements[i]);
        }
        if (buffer.length() > 0)
        {
            mycode.append(" ");
            mycode.append(tag);
            mycode.append("=(");
            mycode.append(buffer);
            mycode.append(" )");
        }
    }

    /**
     * Index table name taken from the analysis object type, used by the type lookup and by
     * getIndexDBTableName.
     */
    public static final String DB_INDEX_TABLE = ObjectType.OBJ_ANALYSIS.getTableName();
    public static final String DB_TABLE = "RD_ANALYSIS";

    private boolean _simulatePL;
    private boolean _simulateCE;
    private boolean _simulateRET;
    private String[] _varSimNames;
    private MappedList _analysisList;

    /**
     * _evalDate and _moreDate are read according to _evalState, which fromMappedList or
     * setEvalState sets.
     */
    protected Date _evalDate = null;
    protected int _moreDate = 0;
    protected int _evalState = 0;
}
