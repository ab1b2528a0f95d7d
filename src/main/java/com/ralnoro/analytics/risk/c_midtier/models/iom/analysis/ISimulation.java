package com.ralnoro.analytics.risk.c_midtier.models.iom.analysis;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.GeneratorType;
import com.ralnoro.analytics.risk.c_shared.models.Simulation;
import com.ralnoro.analytics.risk.c_shared.util.DoubleUtils;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.SASDate;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * The <code>ISimulation</code> represents the base behavior shared by the
 * simulation analyses.
 * </p>
 */

public abstract class ISimulation extends IAnalysis implements Simulation {

    private List _inputDSList;
    private String _interval;
    private int[] _horizons;
    private int _nDraw;
    private int _seed = 54321;
    private GeneratorType _generator;
    private long _stress;
    private double _parmsStress;
    private String _adjustMis;
    private String[] _conditionalFactorNames;
    private String[] _marginalFactorNames;
    private double[] _alphas;

    public ISimulation(ISession session) {
        super(session);
    }

    public ISimulation(ISession session, String name) {
        super(session, name);
    }

    public boolean isEvalBaseOffsetAllowed() {
        return true;
    }

    public List getInputDSList() {
        return _inputDSList;
    }

    public void setInputDSList(List list) {
        _inputDSList = MappedListUtils.toMappedList(list);
    }

    /**
     * Answer the date classification (WEEKDAY, DATE, etc).
     * 
     * @return date classification.
     */
    public String getInterval() {
        return ((_interval != null) && (_interval.trim().length() > 0)) ? _interval : "Weekday";
    }

    /**
     * Set the date classification (WEEKDAY, DATE, etc).
     * 
     * @param interval
     */
    public void setInterval(String interval) {
        _interval = interval;
    }

    /**
     * Set the generator.
     * 
     * @param type
     *            generator enumeration.
     */
    public void setGeneratorEnum(GeneratorType type) {
        _generator = type;
    }

    /**
     * Get the generator enumeration.
     * 
     * @return generator enumeration
     */
    public GeneratorType getGeneratorEnum() {
        return _generator;
    }

    /**
     * Answer the name of the macro to save an analysis.
     * 
     * @return macro name.
     */
    public String getSaveMacroName() {
        return "rdui_anl_simulation_save";
    }

    /**
     * Answer the horizons which will be processed.
     * <p>
     * 
     * @return the integer array of horizons.
     */
    public int[] getHorizons() {
        return _horizons;
    }

    /**
     * Answer the positive horizons which will be processed as a list.
     * <p>
     * 
     * @return the list of horizons, or null if no horizons are set.
     */
    public MappedList getHorizonsList() {
        if (_horizons == null) {
            return null;
        }
        int ivalue;
        final String itemName = null;

        MappedList l = new NoNullMappedList();
        for (int i = 0; i < _horizons.length; i++) {
            ivalue = _horizons[i];
            if (ivalue > 0) {
                l.add(itemName, new Integer(ivalue));
            }
        }
        return l;
    }

    /**
     * Define the list of horizons evaluated.
     * <p>
     * 
     * @param horizons
     *            the integer array of horizons.
     */
    public void setHorizons(int[] horizons) {
        _horizons = horizons;
    }

    /**
     * Define the list of horizons evaluated.
     * <p>
     * 
     * @param l
     *            the list of horizons.
     */
    public void setHorizons(MappedList l) {
        Number n;
        int size;

        size = (l != null) ? l.size() : 0;
        _horizons = new int[size];
        for (int i = 0; i < _horizons.length; i++) {
            n = (Number) l.get(i);
            _horizons[i] = n.intValue();
        }
    }

    /**
     * Answer the number of draws for this Monte Carlo generator.
     * 
     * @return draws in generator.
     */
    public int getNDraw() {
        return _nDraw;
    }

    /**
     * Set the number of draws for this generator.
     * 
     * @param nDraw
     *            in generator.
     */
    public void setNDraw(int nDraw) {
        _nDraw = nDraw;
    }

    /**
     * Set the outvar prefix, adding RETURN when returns are simulated.
     * 
     * @param outvarBuff
     */
    protected void addMacroOutVarPrefix(StringBuffer outvarBuff) {
        super.addMacroOutVarPrefix(outvarBuff);

        if (getSimulateRET()) {
            outvarBuff.append("RETURN ");
        }
    }

    /**
     * @return seed.
     */
    public int getSeed() {
        return _seed;
    }

    /**
     * @param seed
     *            seed to persist.
     */
    public void setSeed(int seed) {
        this._seed = seed;
    }

    /**
     * Answer the generator.
     * <p>
     * 
     * @return genrator to persist.
     */
    public String getGenerator() {
        return _generator == null ? GeneratorType.getDefault().getDescription() : _generator.getDescription();
    }

    /**
     * Set the generator.
     * <p>
     * 
     * @param generator
     *            genrator to persist.
     */
    public void setGenerator(String generator) {
        this._generator = generator == null ? GeneratorType.getDefault() : GeneratorType.lookup(generator);
        if (this._generator == null) {
            this._generator = GeneratorType.getDefault();
        }
    }

    /**
     * Answer the stress factor.
     * <p>
     * 
     * @return the stress factor.
     */
    public long getStress() {
        return _stress;
    }

    /**
     * Define the stress factor.
     * <p>
     * 
     * @param lnum
     *            stress factor.
     */
    public void setStress(long lnum) {
        this._stress = lnum;
    }

    /**
     * Answer the parameter stress.
     * <p>
     * 
     * @return the parameter stress.
     */
    public double getParmsStress() {
        return _parmsStress;
    }

    /**
     * Define the parameter stress.
     * <p>
     * 
     * @param dnum
     *            the parameter stress.
     */
    public void setParmsStress(double dnum) {
        this._parmsStress = dnum;
    }

    /**
     * Answer the adjust missing label for this simulation.
     * <p>
     * 
     * @return label.
     */
    public String getAdjustMis() {
        return _adjustMis;
    }

    public boolean noAdjustMis() {
        return (_adjustMis != null) ? _adjustMis.equals("NONE") : false;
    }

    /**
     * Define the label of the adjust missing property for this simulation.
     * <p>
     * 
     * @param adjustMis
     *            label.
     */
    public void setAdjustMis(String adjustMis) {
        this._adjustMis = adjustMis;
    }

    /**
     * Set the adjust missing label to NONE when selected, otherwise to BASE.
     * <p>
     * 
     * @param selected
     *            if option is to be selected.
     */
    public void setAdjustMis(boolean selected) {
        _adjustMis = selected ? "NONE" : "BASE";
    }

    public String[] getConditionalFactors() {
        return _conditionalFactorNames;
    }

    public String[] getMarginalFactors() {
        return _marginalFactorNames;
    }

    /**
     * Returns a <code>MappedList</code> containing the names of the risk
     * factors which have been defined for the conditional factors. <br>
     * If there are no such conditional factors defined the null will be
     * returned.
     * 
     * @return a <code>MappedList</code> containing the names of the risk
     *         factors representing conditional factors.
     */
    public MappedList getConditionalFactorsList() {
        String itemName = null;
        MappedList l;
        l = new NoNullMappedList();
        if (_conditionalFactorNames == null) {
        } else {
            for (int i = 0; i < _conditionalFactorNames.length; i++) {
                l.add(itemName, _conditionalFactorNames[i]);
            }
        }
        return l.isEmpty() ? null : l;
    }

    /**
     * Returns a <code>MappedList</code> containing the names of the risk
     * factors which have been defined for the marginal factors. <br>
     * If there are no such marginal factors defined the null will be returned.
     * 
     * @return a <code>MappedList</code> containing the names of the risk
     *         factors representing marginal factors.
     */
    public MappedList getMarginalFactorsList() {
        String itemName = null;
        MappedList l;

        l = new NoNullMappedList();
        if (_marginalFactorNames == null) {
        } else {
            for (int i = 0; i < _marginalFactorNames.length; i++) {
                l.add(itemName, _marginalFactorNames[i]);
            }
        }
        return l.isEmpty() ? null : l;
    }

    public void setConditionalFactors(String[] factors) {
        _conditionalFactorNames = factors;
    }

    public void setMarginalFactors(String[] factors) {
        _marginalFactorNames = factors;
    }

    public void setConditionalFactors(MappedList l) {
        _conditionalFactorNames = new String[l.size()];
        for (int i = 0; i < _conditionalFactorNames.length; i++) {
            _conditionalFactorNames[i] = (String) l.get(i);
        }

    }

    public void setMarginalFactors(MappedList l) {
        _marginalFactorNames = new String[l.size()];
        for (int i = 0; i < _marginalFactorNames.length; i++) {
            _marginalFactorNames[i] = (String) l.get(i);
        }

    }

    public void setAlphas(double[] alphas) {

        alphas = (alphas == null || alphas.length == 0) ? null : alphas;
        int length = (alphas == null) ? 0 : alphas.length;

        double[] values = new double[length];
        DoubleUtils du = DoubleUtils.getInstance(4);
        for (int i = 0; alphas != null && i < alphas.length; i++) {
            values[i] = alphas[i];
            // each alpha must lie strictly between 0 and 1
            if ((du.compareTo(alphas[i], 0.0) <= 0) || (du.compareTo(alphas[i], 1.0) >= 0))
                throw new IllegalArgumentException(String.valueOf(alphas[i]));
        }
        _alphas = values;
    }

    public double[] getAlphas() {
        return _alphas;
    }

    /**
     * Validates that all necessary fields have reasonable values in order to
     * persist the object.
     * <p>
     * 
     * @exception RiskException
     *                if validation fails for any reason
     */

    public void validate() throws RiskException {
        super.validate();
    }

    public void toMappedList(MappedList list) {
        super.toMappedList(list);

        MappedListUtils.addMappedList(list, "INPUTDSLIST", (MappedList) getInputDSList());
        MappedListUtils.addString(list, "INTERVAL", getInterval());

        MappedList l;
        l = getHorizonsList();
        if (l != null) {
            list.add("HLIST", l);
        }
        list.add("nDraw", new Integer(getNDraw()));
        list.add("seed", new Integer(getSeed()));
        MappedListUtils.addString(list, "generator", getGenerator());
        list.add("stress", new Long(getStress()));
        list.add("parmsStress", new Double(getParmsStress()));
        MappedListUtils.addString(list, "adjustMis", getAdjustMis());
        list.add("moredate", new Integer(getEvalDateOffset()));
        Date date = getEvalDate();
        if (date != null) {
            list.add("evalDate", new Double(SASDate.toSASDate(date)));
        }

        l = getConditionalFactorsList();
        if (l != null) {
            list.add("CONDITIONAL", l);
        }
        l = getMarginalFactorsList();
        if (l != null) {
            list.add("MARGINAL", l);
        }

        double[] alphas = getAlphas();
        if (alphas != null && alphas.length > 0) {
            l = new NoNullMappedList();
            DoubleUtils du = DoubleUtils.getInstance(4);
            list.add("ALPHALIST", l);
            for (int i = 0; i < alphas.length; i++) {
                Number n = du.toDouble(alphas[i]);
                MappedListUtils.addNumber(l, i, n);
            }
        }
    }

    protected void fromMappedList(MappedList list) {
        Number n;

        super.fromMappedList(list);
        if (list == null) {
            return;
        }
        if (list.containsKey("INPUTDSLIST")) {
            setInputDSList((List) list.get("INPUTDSLIST"));
        }

        if (list.containsKey("INPUTDS")) {
        }
        if (list.containsKey("INTERVAL")) {
            setInterval((String) list.get("INTERVAL"));
        }

        if (list.containsKey("HLIST")) {
            setHorizons((MappedList) list.get("HLIST"));
        }

        if (list.containsKey("NDRAW")) {
            n = (Number) list.get("NDRAW");
            if (n != null) {
                setNDraw(n.intValue());
            }
        }
        if (list.containsKey("SEED")) {
            n = (Number) list.get("SEED");
            if (n != null) {
                setSeed(n.intValue());
            }
        }
        if (list.containsKey("CONDITIONAL")) {
            setConditionalFactors((MappedList) list.get("CONDITIONAL"));
        }
        if (list.containsKey("MARGINAL")) {
            setMarginalFactors((MappedList) list.get("MARGINAL"));
        }
        if (list.containsKey("GENERATOR")) {
            setGenerator((String) list.get("GENERATOR"));
        }
        if (list.containsKey("STRESS")) {
            n = (Number) list.get("STRESS");
            if (n != null) {
                setStress(n.longValue());
            }
        }
        if (list.containsKey("PARMSSTRESS") || list.containsKey("PARMSTRESS")) {
            n = (Number) list.get(list.containsKey("PARMSSTRESS") ? "PARMSSTRESS" : "PARMSTRESS");
            if (n != null) {
                setParmsStress(n.doubleValue());
            }
        }
        if (list.containsKey("ADJUSTMIS")) {
            setAdjustMis((String) list.get("ADJUSTMIS"));
        }
        if (list.containsKey("MOREDATE")) {
            n = (Number) list.get("MOREDATE");
            if (n != null) {
                setEvalDateOffset(n.intValue());
            }
        }
        if (list.containsKey("EVALDATE")) {
            n = (Number) list.get("EVALDATE");
            if (n != null) {
                setEvalDate(n.doubleValue());
            }
        }

        if (list.containsKey("ALPHALIST")) {
            MappedList l = (MappedList) list.get("ALPHALIST");
            if (l != null) {
                double[] alphas = new double[l.size()];
                for (int i = 0; i < l.size(); i++) {
                    n = (Number) l.get(i);
                    alphas[i] = n.doubleValue();
                }
                // will check for valid range
                try {
                    setAlphas(alphas);
                } catch (IllegalArgumentException e) {
                }
            }
        }
    }

    public String toString() {

        StringBuffer sb;

        sb = new StringBuffer();

        sb.append(getClass().getName());
        sb.append("[");
        sb.append("name=");
        sb.append(getName());
        if (getName() != null) {
            sb.append(",AnalysisName=");
            sb.append(getName());
        }
        sb.append("]");

        return sb.toString();
    }

    /**
     * Interface for Remote services to get basic Analysis info and save to
     * file.
     * <p>
     * 
     * @param session
     *            connection to the server
     * @param name
     *            analysis name
     * @return data to persist
     * @exception RiskException
     *                if extract fails.
     */
    public static MappedList getAnalysisInfo(ISession session, String name) throws RiskException {
        MappedList list = IAnalysis.getAnalysisInfo(session, name);

        IAnalysisDBPull.addBasicSimulationData(session, name, list);

        return list;
    }

    protected String getMethodType() {
        return null;
    }

    /**
     * Add the simulation specific macro values.
     * <p>
     * 
     * @param macroCall
     */
    protected void addMacroValues(StringBuffer macroCall) {
        if (getType() != AnalysisType.POTEXPOSURE) {
            macroCall.append("cmd=SIMULATION");
        } else {
            macroCall.append("cmd=POTEXP");
        }
        super.addMacroValues(macroCall);
        if (getType() != AnalysisType.POTEXPOSURE) {
            if (getMethodType() != null) {
                macroCall.append(",METHOD=" + getMethodType());
            }
        }
        String iv = getInterval();
        if (iv != null && iv.length() > 0) {
            String ivu = iv.toUpperCase();
            int idx;
            String align;

            align = "";
            idx = ivu.indexOf(" ALIGN=");
            if (idx != -1) {
                align = iv.substring(idx + " ALIGN=".length());
                iv = iv.substring(0, idx).trim();
            }
            if (iv.length() > 0) {
                macroCall.append(",interval=" + iv);
            }
            if (align.length() > 0) {
                macroCall.append(",align=" + align);
            }
        }

        String[] marg = getMarginalFactors();
        if (marg != null && marg.length > 0) {
            StringBuffer names = new StringBuffer();
            for (int i = 0; i < marg.length; i++) {
                if (i > 0) {
                    names.append(" ");
                }
                names.append(marg[i]);
            }
            macroCall.append(",marginal=(" + names + ") ");
        }
        String[] cond = getConditionalFactors();
        if (cond != null && cond.length > 0) {
            StringBuffer names = new StringBuffer();
            for (int i = 0; i < cond.length; i++) {
                if (i > 0) {
                    names.append(" ");
                }
                names.append(cond[i]);
            }
            if (names.length() > 0) {
                macroCall.append(",conditional=(" + names + ") ");
            }
        }

        if (getType() != AnalysisType.POTEXPOSURE) {
            String adj = getAdjustMis();
            if (adj != null && adj.trim().length() != 0) {
                macroCall.append(",adjustmis=" + adj);
            }
        }

        double[] alphas = getAlphas();
        if (alphas != null && alphas.length != 0) {
            StringBuffer values = new StringBuffer();
            for (int i = 0; i < alphas.length; i++) {
                values.append(alphas[i] + " ");
            }
            macroCall.append(",alpha=(" + values.toString() + ")");
        }

        int[] horizons = getHorizons();
        StringBuffer h = new StringBuffer();
        if (horizons != null && horizons.length != 0) {
            for (int i = 0; i < horizons.length; i++) {
                h.append((i > 0) ? " " : "");
                h.append(horizons[i]);
            }
            macroCall.append(",horizon=(" + h.toString() + ")");
        }
        if (_generator != null) {
            macroCall.append(",generator=" + _generator.getSASTranslation() + " ");
        }

        // ndraw is only passed when within the allowed maximum
        int ndraw = getNDraw();
        if (ndraw <= 100000000 && ndraw > 0) {
            macroCall.append(",ndraw=" + ndraw);
        }

        int seed = getSeed();
        if (seed > 0) {
            macroCall.append(",seed=" + seed);
        }

        MappedList l = (MappedList) getInputDSList();
        if (l != null && l.size() > 0) {
            StringBuffer sb;
            int size;
            Object o;

            sb = new StringBuffer();
            size = l.size();
            for (int i = 0; i < size; i++) {
                o = (String) (l.getEntry(i).getValue());
                sb.append(" " + o);
            }
            macroCall.append(",data=(" + sb.toString() + ")");
        }
    }

}
