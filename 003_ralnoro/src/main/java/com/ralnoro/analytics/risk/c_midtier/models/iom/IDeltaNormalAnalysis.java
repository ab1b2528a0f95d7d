/*
 * Holds the settings of a delta-normal analysis (input data set, interval text, and conditional
 * and marginal factor names) on top of the general analysis state kept by IAnalysis. The named
 * factories build the object and hand it to defaultLoad. fromMappedList and toMappedList move the
 * fields to and from a MappedList under the keys INPUTDS, INTERVAL, CONDITIONAL and MARGINAL.
 * validate adds a check that an input data set is set. addMacroValues appends these fields as
 * macro parameters after the inherited ones. getAnalysisInfo assembles the stored properties from
 * the general analysis pull plus three delta-normal specific pulls.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.DeltaNormalAnalysis;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.List;
import java.util.ResourceBundle;

public class IDeltaNormalAnalysis extends IAnalysis
        implements DeltaNormalAnalysis {

    /**
     * Localized messages; RBKEY is prefixed to each key looked up in RB, as validate does for its
     * error text.
     */
    private static final ResourceBundle RB = ResourceManager.getResourceBundle(
            IDeltaNormalAnalysis.class);
    private static final String RBKEY = ResourceManager.getResourcePrefix(
            IDeltaNormalAnalysis.class);
    private String _inputDS;
    private String _interval;
    private String[] _conditionalFactorNames;
    private String[] _marginalFactorNames;

    /**
     *
     * @param session
     * @return
     * @throws RiskException
     */
    public static IAnalysis newInstance(ISession session) throws RiskException
    {
        return new IDeltaNormalAnalysis(session);
    }

    /**
     *
     * @param session
     * @param name
     * @return
     * @throws RiskException
     */
    public static IAnalysis newInstance(ISession session, String name)
            throws RiskException {
        // Casting null to MappedList selects the three-argument overload rather than leaving the
        // call ambiguous.
        return newInstance(session, name, (MappedList) null);
    }

    /**
     *
     * @param session
     * @param name
     * @param analysisList
     * @return
     * @throws RiskException
     */
    public static IAnalysis newInstance(ISession session, String name,
            MappedList analysisList) throws RiskException {
        // The object is created with its name before defaultLoad receives it, and whatever
        // defaultLoad returns is what the caller gets.
        return defaultLoad(session, name, analysisList,
                new IDeltaNormalAnalysis(session, name));
    }

    /**
     *
     * @param session
     */
    protected IDeltaNormalAnalysis(ISession session) {
        super(session);
    }

    /**
     *
     * @param session
     * @param name
     */
    public IDeltaNormalAnalysis(ISession session, String name) {
        super(session, name);
    }

    public String getInputDS() {
        return _inputDS;
    }

    /**
     *
     * @param inputDS
     */
    public void setInputDS(String inputDS) {
        _inputDS = inputDS;
    }

    public String getInterval() {
        return _interval;
    }

    /**
     *
     * @param interval
     */
    public void setInterval(String interval) {
        _interval = interval;
    }

    public String[] getConditionalFactors() {
        return _conditionalFactorNames;
    }

    public String[] getMarginalFactors() {
        return _marginalFactorNames;
    }

    public MappedList getConditionalFactorsList() {
        // Each factor name is added under a null key, so the list is positional. A new list is
        // built on every call, and a null array gives an empty list rather than null.
        String itemName = null;
        MappedList list = new NoNullMappedList();
        if (_conditionalFactorNames != null) {
            for (int i = 0; i < _conditionalFactorNames.length; i++) {
                list.add(itemName, _conditionalFactorNames[i]);
            }
        }
        return list;
    }

    public MappedList getMarginalFactorsList() {
        // Same construction as getConditionalFactorsList, applied to the marginal factor names.
        String itemName = null;
        MappedList list = new NoNullMappedList();
        if (_marginalFactorNames != null) {
            for (int i = 0; i < _marginalFactorNames.length; i++) {
                list.add(itemName, _marginalFactorNames[i]);
            }
        }
        return list;
    }

    /**
     *
     * @param factors
     */
    public void setConditionalFactors(String[] factors) {
        _conditionalFactorNames = factors;
    }

    /**
     *
     * @param factors
     */
    public void setMarginalFactors(String[] factors) {
        _marginalFactorNames = factors;
    }

    /**
     *
     * @param l
     */
    public void setConditionalFactors(MappedList l) {
        // Entries are read by position and cast to String, so every element of l must be a String.
        // A null l throws NullPointerException.
        _conditionalFactorNames = new String[l.size()];
        for (int i = 0; i < _conditionalFactorNames.length; i++) {
            _conditionalFactorNames[i] = (String) l.get(i);
        }
    }

    /**
     *
     * @param l
     */
    public void setMarginalFactors(MappedList l) {
        // Same positional copy as setConditionalFactors(MappedList), so the same String-element
        // requirement applies.
        _marginalFactorNames = new String[l.size()];
        for (int i = 0; i < _marginalFactorNames.length; i++) {
            _marginalFactorNames[i] = (String) l.get(i);
        }
    }

    /**
     * Get the object type
     *
     * @return
     */
    @Override
    public String getObjectType() {
        return DeltaNormalAnalysis.OBJECT_TYPE;
    }

    /**
     * @return
     * @throws RiskException
     */
    @Override
    public List getOtherNames() throws RiskException {
        return super.getOtherNames();
    }

    /**
     * Validate. Checks that an input data set is set.
     *
     * @throws RiskException
     */
    @Override
    public void validate() throws RiskException {
        super.validate();
        // This runs after the inherited checks, so their errors are thrown first. Only null is
        // rejected; an empty string passes.
        if (_inputDS == null) {
            throw new RiskException(RB.getString(RBKEY + "errmsg.inputDS"));
        }
    }

    @Override
    public AnalysisType getType() {
        return AnalysisType.DELTANORMAL;
    }

    /**
     *
     * @param list
     */
    @Override
    public void toMappedList(MappedList list) {
        super.toMappedList(list);
        list.add("INPUTDS", getInputDS());
        list.add("INTERVAL", getInterval());
        MappedList l = getConditionalFactorsList();
        if (l != null) {
            list.add("CONDITIONAL", l);
        }
        list.add("MARGINAL", getMarginalFactorsList());
    }

    /**
     *
     * @param list
     */
    @Override
    protected void fromMappedList(MappedList list) {
        super.fromMappedList(list);
        // INPUTDS is always read, whereas the other three keys are applied only when present.
        // Fields missing from the list therefore keep their current values.
        setInputDS((String) list.get("INPUTDS"));
        if (list.containsKey("INTERVAL")) {
            setInterval((String) list.get("INTERVAL"));
        }
        if (list.containsKey("CONDITIONAL")) {
            setConditionalFactors((MappedList) list.get("CONDITIONAL"));
        }
        if (list.containsKey("MARGINAL")) {
            setMarginalFactors((MappedList) list.get("MARGINAL"));
        }
    }

    @Override
    public String toString() {
        // A fixed label, independent of the analysis name.
        return new String("Delta Normal Analysis");
    }

    /**
     *
     * @param session
     * @param name
     * @return
     * @throws RiskException
     */
    public static MappedList getAnalysisInfo(ISession session,
            String name) throws RiskException {
        // general analysis contents
        MappedList list = IAnalysis.getAnalysisInfo(session, name);

        // now add the delta normal specific contents
        IAnalysisDBPull.addDeltaNormAnalysis(session, name, list);
        // add the analysis generated output variables
        IAnalysisDBPull.addOutVars(session, name, list);
        // add the analysis generated categories
        IAnalysisDBPull.addCategories(session, name, list);
        // The general list is extended in place by the three pulls, so later entries are added to
        // the same list that is returned.
        return list;
    }

    @Override
    public String getSaveMacroName() {
        return "rdui_anl_deltanormal_save";
    }

    @Override
    public boolean isEvalBaseOffsetAllowed() {
        return true;
    }


    @Override
    protected void addMacroValues(StringBuffer macroCall) {
        super.addMacroValues(macroCall);

        // Each parameter starts with a comma, so it follows the arguments already written by the
        // inherited addMacroValues.
        macroCall.append(",data=" + getInputDS());

        String[] cond = getConditionalFactors();
        if (cond != null && cond.length > 0) {

            // Names are joined with single spaces. For example, ["A","B"] appends ",conditional=(A
            // B) ".
            StringBuffer condText = new StringBuffer();
            for (int i = 0; i < cond.length; i++) {
                if (i > 0) {
                    condText.append(" ");
                }
                condText.append(cond[i]);
            }
            if (condText.length() > 0) {
                macroCall.append(",conditional=(" + condText + ") ");
            }
        }

        String[] marg = getMarginalFactors();
        if (marg != null && marg.length > 0) {
            // Joined the same way as the conditional names. There is no length check on the joined
            // text here, so an array of empty strings still appends ",marginal=() ".
            StringBuffer margText = new StringBuffer();
            for (int i = 0; i < marg.length; i++) {
                if (i > 0) {
                    margText.append(" ");
                }
                margText.append(marg[i]);
            }
            macroCall.append(",marginal=(" + margText + ") ");
        }

        String interval = getInterval();
        if (interval != null && interval.length() > 0) {
            // the interval param, has an interval part and align part.
            // if align part is there, interval should be changed accordingly.
            String upperInterval = interval.toUpperCase();
            String align = "";
            // The search runs on an upper-cased copy so " align=" matches in any case, but the
            // slices come from the original text, so both values keep their case. The offset 7 is
            // the length of " ALIGN=". For example, "month align=end" has the match at index 5,
            // giving interval "month" and align "end", which appends ",interval=month,align=end".
            int idx = upperInterval.indexOf(" ALIGN=");
            if (idx != -1) {
                align = interval.substring(idx+7);
                interval = interval.substring(0, idx).trim();
            }

            // Text such as " align=end" has the match at index 0, so the interval part is empty
            // and only ",align=end" is appended.
            if (interval.length() > 0) {
                macroCall.append(",interval=" + interval);
            }
            if (align.length() > 0) {
                macroCall.append(",align=" + align);
            }
        }
    }
}
