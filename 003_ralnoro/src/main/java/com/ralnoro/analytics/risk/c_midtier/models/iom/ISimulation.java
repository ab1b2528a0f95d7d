package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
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
 * Abstract Implementation of <i>Simulation</i> that the IOM-based (Simulation) 
 * Implementation classes descend from.  It is <i>Abstract</i> since it is not 
 * intended to be instantiated by itself.
 * @see Simulation
 */
public abstract class ISimulation extends IAnalysis implements Simulation 
{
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

  
  /**
   * @param session the session this analysis belongs to
   */
  public ISimulation(ISession session)
  {
    super(session);
  }
  
  /**
   * @param session the session this analysis belongs to
   * @param name name of the analysis
   */
  public ISimulation(ISession session, String name)
  {
    super(session, name);
  }
  
  /**
   * @see Simulation#isEvalBaseOffsetAllowed()
   */
  public boolean isEvalBaseOffsetAllowed()
  {
    return true;
  }
  
  /**
   * @see Simulation#getInputDSList()
   */
  public List getInputDSList()
  {
    return _inputDSList;
  }

  /**
   * @see Simulation#setInputDSList(List)
   */
  public void setInputDSList(List list)
  {
    // The list is stored in MappedList form, because toMappedList and addMacroValues cast it to
    // MappedList.
    _inputDSList = MappedListUtils.toMappedList(list);
  }

  /**
   * @see Simulation#getInterval()
   */
  public String getInterval() 
  {
    // A null or blank interval reads as "Weekday", so INTERVAL is always written and an interval
    // option is always sent.
    return _interval != null && _interval.trim().length() > 0 ? _interval : "Weekday";
  }

  /**
   * @see Simulation#setInterval(String)
   */
  public void setInterval(String interval) 
  {
    _interval = interval;
  }

  
  /**
   * @see Simulation#setGeneratorEnum(GeneratorType)
   */
  public void setGeneratorEnum(GeneratorType generator)
  {
    _generator = generator;
  }
  
  /**
   * @see Simulation#getGeneratorEnum()
   */
  public GeneratorType getGeneratorEnum()
  {
    return _generator;
  }
  
  
  /**
   * Name of the macro used to save this simulation
   * @return the macro name
   */
  public String getSaveMacroName()
  {
    return "rdui_anl_simulation_save";
  }

  /**
   * @see Simulation#getHorizons()
   */
  public int[] getHorizons() { return _horizons; } 
  
  /**
   * Convenience method 
   * @return MappedList of the positive horizons as Integers,
   *                    or null if there are no horizons
   */
  public MappedList getHorizonsList()
  {
    if (_horizons == null)
      return null;

    String itemName = null;
    MappedList l = new NoNullMappedList();
    for (int i = 0; i < _horizons.length; i++)
    {
      int ivalue = _horizons[i];
      // Zero and negative horizons are dropped only from this list form. addMacroValues passes the
      // raw array, so {1, 0, 5} gives HLIST [1, 5] but horizon=(1 0 5).
      if (ivalue <= 0)
        continue;
      
      l.add(itemName, new Integer(ivalue));
    }
    return l;
  }
  
  /**
   * @see Simulation#setHorizons(int[])
   */
  public void setHorizons(int[] horizons)
  {
    _horizons = horizons;
  }
  
  /**
   * Set the horizons from a list of Numbers
   */
  public void setHorizons(MappedList l)
  {
    // A null list yields an empty array rather than null. Every element must be a Number; any
    // other type throws ClassCastException.
    int size = l != null ? l.size() : 0;
    _horizons = new int[size];
    for (int i = 0; i < _horizons.length; i++)
    {
      Number n = (Number) l.get(i);
      _horizons[i] = n.intValue();
    }
  }
    
  /**
   * @see Simulation#getNDraw()
   */
  public int getNDraw() { return _nDraw; } 
  
  /**
   * @see Simulation#setNDraw(int)
   */
  public void setNDraw(int drawLimit) 
  { 
    _nDraw = drawLimit; 
  } 
  /**
   * @see IAnalysis#addMacroOutVarPrefix(StringBuffer)
   */
  protected void addMacroOutVarPrefix(StringBuffer outvarBuff) 
  {
    super.addMacroOutVarPrefix(outvarBuff);
    
    // The trailing space keeps RETURN apart from the next prefix.
    if (getSimulateRET())
      //append return prefix variable
      outvarBuff.append("RETURN ");
  }

  /**
   * @see Simulation#getSeed()
   */
  public int getSeed()
  {
    return _seed;
  }
  
  /**
   * @see Simulation#setSeed(int)
   */
  public void setSeed(int seed)
  {
    _seed = seed;
  }
  
  /**
   * Return generator name
   */
  public String getGenerator()
  {
    return _generator == null ? GeneratorType.getDefault().getDescription() : _generator.getDescription();
  }
  
  /**
   * Set generator name
   */
  public void setGenerator(String generatorName)
  {
    // An unrecognised name falls back to the default, so after this call _generator is never null.
    _generator = generatorName == null ? GeneratorType.getDefault() : GeneratorType.lookup(generatorName);
    if (_generator == null)
      _generator = GeneratorType.getDefault();
  }
  
  /**
   * Returns stress  
   */
  public long getStress()
  {
    return _stress;
  }
  
  /**
   * Set the stress
   */
  public void setStress(long stress) 
  {
    _stress = stress;
  }

  /**
   * Returns parms stress  
   */
  public double getParmsStress()
  {
    return _parmsStress;
  }
  
  /**
   * Set the parmsStress
   */
  public void setParmsStress(double stress) 
  {
    _parmsStress = stress;
  }

  /**
   * Returns the adjustmis option  
   */
  public String getAdjustMis()
  {
    return _adjustMis;
  }
  
  /**
   * Whether the adjustmis option is set to NONE
   * @return boolean
   */
  public boolean noAdjustMis()
  {
    // The comparison is case-sensitive: "none" counts as not NONE.
    return _adjustMis != null ?
           _adjustMis.equals("NONE") :
           false;
  }
  
  
  /**
   * Set the adjustmis option
   */
  public void setAdjustMis(String opt) 
  {
    _adjustMis = opt; 
  }

  /**
   * Set the adjustmis option to NONE if selected, otherwise to BASE
   */
  public void setAdjustMis(boolean selected)
  {
    _adjustMis = selected ? "NONE" : "BASE"; 
  }

  /**
   * @see Simulation#getConditionalFactors()
   */
  public String[] getConditionalFactors()
  {
    return _conditionalFactorNames;
  }
  
  /**
   * @see Simulation#getMarginalFactors()
   */
  public String[] getMarginalFactors()
  {
    return _marginalFactorNames;
  }

  /**
   * Convenience method 
   * @return MappedList of Strings if there are factors
   *                    or null
   */
  public MappedList getConditionalFactorsList()
  {
    String itemName = null;
    MappedList l = new NoNullMappedList();
    if (_conditionalFactorNames != null)
    {
      for (int i = 0; i < _conditionalFactorNames.length; i++)
        l.add(itemName, _conditionalFactorNames[i]);
    }
    // An empty result is returned as null, so toMappedList leaves out the CONDITIONAL key rather
    // than writing an empty list.
    return l.isEmpty() ? null : l;
  }

  /**
   * Convenience method 
   * @return MappedList of Strings if there are factors
   *                    or null
   */
  public MappedList getMarginalFactorsList()
  {
    String itemName = null;
    MappedList l = new NoNullMappedList();
    if (_marginalFactorNames != null)
    {
      for (int i = 0; i < _marginalFactorNames.length; i++)
        l.add(itemName, _marginalFactorNames[i]);
    }
    // An empty result is returned as null, so toMappedList leaves out the MARGINAL key.
    return l.isEmpty() ? null : l;    
  }
  
  /**
   * @see Simulation#setConditionalFactors(String[])
   */
  public void setConditionalFactors(String[] factors)
  {
    _conditionalFactorNames = factors;
  }
  
  /**
   * @see Simulation#setMarginalFactors(String[])
   */
  public void setMarginalFactors(String[] factors)
  {
    _marginalFactorNames = factors;
  }
  
  /**
   * Set the conditional factors from a list of Strings
   */
  public void setConditionalFactors(MappedList l)
  {
    // The list must not be null, and every element must be a String.
    _conditionalFactorNames = new String[l.size()];
    for (int i = 0; i < _conditionalFactorNames.length; i++)
      _conditionalFactorNames[i] = (String) l.get(i);
  }
  
  /**
   * Set the marginal factors from a list of Strings
   */
  public void setMarginalFactors(MappedList l)
  {
    _marginalFactorNames = new String[l.size()];
    for (int i = 0; i < _marginalFactorNames.length; i++)
      _marginalFactorNames[i] = (String) l.get(i);
  }

  
  /**
   * Implementation of <i>Analysis.getObjectType()</i>.
   * @return String of the type of this analyses
   */
  public String getObjectType()
  {
    return OBJECT_TYPE;
  }

  /**
   * Get analysis names that are "OTHER" to this analysis
   * @return List of analysis
   */
  public List getOtherNames() throws RiskException
  {
    return super.getOtherNames();
  }

  /**
   * Set alpha percentage levels used for calculating VaR
   * @throws IllegalArgumentException if a value is not between 0 and 1
   */
  public void setAlphas(double[] alphaList)
  {
    // A null or empty argument leaves _alphas as a zero-length array, never null.
    alphaList = (alphaList != null && alphaList.length != 0) ? alphaList : null;
    int length = alphaList != null ? alphaList.length : 0;
    double[] alphas = new double[length];
    DoubleUtils du = DoubleUtils.getInstance(4);

    // Each value is copied before its range check. Both 0 and 1 fail the check, which compares
    // through a DoubleUtils instance built with 4.
    for (int i = 0; alphaList != null && i < alphaList.length; i++)
    {
      alphas[i] = alphaList[i];
      if (du.compareTo(alphaList[i], 0.0) <= 0 ||
          du.compareTo(alphaList[i], 1.0) >= 0)
        throw new IllegalArgumentException(String.valueOf(alphaList[i]));
    }
    _alphas = alphas;
  }

  /**
   * Get alpha percentage levels used for calculating VaR
   * @return set of values of type double[]
   */
  public double[] getAlphas()
  {
    return _alphas;
  }
  
  
  /**
   * <strong>INTERNAL ANALYTICS and CONNECTIVITY USE ONLY:</strong>
   *  Validate the state of this analysis.
   *  @throws RiskException in case of error  
   */
  public void validate() throws RiskException
  {
    super.validate();
  }

  /**
   * <strong>CONNECTIVITY/ FRAMEWORK INTERNAL USE ONLY:</strong>
   * @see IAnalysis#toMappedList(MappedList)
   */
  public void toMappedList(MappedList list)
  {
    super.toMappedList(list);

    // This cast depends on setInputDSList having stored a MappedList.
    MappedListUtils.addMappedList(list, "INPUTDSLIST", (MappedList) getInputDSList());
    MappedListUtils.addString(list, "INTERVAL", getInterval());    
    MappedList l = getHorizonsList();
    if (l != null)
      list.add("HLIST", l);
    list.add("nDraw", new Integer(getNDraw()));
    list.add("seed", new Integer(getSeed()));
    MappedListUtils.addString(list, "generator", getGenerator());
    list.add("stress", new Long(getStress()));
    list.add("parmsStress", new Double(getParmsStress()));
    MappedListUtils.addString(list, "adjustMis", getAdjustMis());
    list.add("moredate", new Integer(getEvalDateOffset()));
    Date date = getEvalDate();
    if (date != null)
      list.add("evalDate", new Double(SASDate.toSASDate(date)));
    
    l = getConditionalFactorsList();
    if (l != null)
      list.add("CONDITIONAL", l);
    l = getMarginalFactorsList();
    if (l != null)
      list.add("MARGINAL", l);
    
    double[] alphas = getAlphas();
    if (alphas != null && alphas.length > 0)
    {
      l = new NoNullMappedList();
      DoubleUtils du = DoubleUtils.getInstance(4);
      // The child list is attached before it is filled. Entries are keyed by their index.
      list.add("ALPHALIST", l);
      for (int i = 0; i < alphas.length; i++)
      {
        Number n = du.toDouble(alphas[i]);
        MappedListUtils.addNumber(l, i, n);  
      }
    }
  }

  /**
   * <strong>CONNECTIVITY/ FRAMEWORK INTERNAL USE ONLY:</strong>
   * @see IAnalysis#fromMappedList(MappedList)
   */
  protected void fromMappedList(MappedList list)
  {
    super.fromMappedList(list);
    
    // The superclass has already been given the null list. Returning here leaves every simulation
    // field as it was.
    if (list == null)
    {
      System.out.println("Simulation List is null!");
      return;
    }
      
    if (list.containsKey("INPUTDSLIST"))
      setInputDSList((List)list.get("INPUTDSLIST"));
      
    // The INPUTDS key is accepted but ignored; only INPUTDSLIST sets input data sets.
    if (list.containsKey("INPUTDS"))
    {
      //Nothing, we will deal with INPUTDSLIST only
    }
    if (list.containsKey("INTERVAL"))
      setInterval((String)list.get("INTERVAL"));

    if (list.containsKey("HLIST"))
    {
      // Non-positive horizons read from HLIST are kept in the array.
      setHorizons((MappedList)list.get("HLIST"));
    }
    if (list.containsKey("NDRAW"))
    {
      Number n = (Number) list.get("NDRAW");
      if (n != null)
        setNDraw(n.intValue());
    }
    if (list.containsKey("SEED"))
    {
      Number n = (Number) list.get("SEED");
      if (n != null)
        setSeed(n.intValue());
    }
    if (list.containsKey("CONDITIONAL"))
      setConditionalFactors((MappedList)list.get("CONDITIONAL"));
    if (list.containsKey("MARGINAL"))
      setMarginalFactors((MappedList)list.get("MARGINAL"));
    if (list.containsKey("GENERATOR"))
    {
      setGenerator((String) list.get("GENERATOR"));
    }
    if (list.containsKey("STRESS"))
    {
      Number n = (Number) list.get("STRESS");
      if (n != null)
        setStress(n.longValue()); 
    }
    if (list.containsKey("PARMSSTRESS") || list.containsKey("PARMSTRESS"))
    {
      Number n = (Number) list.get(list.containsKey("PARMSSTRESS") ? "PARMSSTRESS" : "PARMSTRESS");
      if (n != null)
        setParmsStress(n.doubleValue()); 
    }
    if (list.containsKey("ADJUSTMIS"))
      setAdjustMis((String)list.get("ADJUSTMIS"));

    if (list.containsKey("MOREDATE"))
    {
      Number n = (Number) list.get("MOREDATE");
      if (n != null)
        setEvalDateOffset(n.intValue());
    }
    
    if (list.containsKey("EVALDATE"))
    {
      Number n = (Number)list.get("EVALDATE");
      if (n != null)
        setEvalDate(n.doubleValue());
    }

    if(list.containsKey("ALPHALIST"))
    {
      MappedList l = (MappedList)list.get("ALPHALIST");
      if (l != null)
      {
        double[] alphas = new double[l.size()];
        for(int i = 0; i < l.size(); i++)
        {
          Number n = (Number) l.get(i);
          alphas[i] = n.doubleValue();
        }
        
        try 
        {
          // An out-of-range alpha is dropped here so that loading the rest of the list goes on.
          // The alphas held before the call stay in place.
          setAlphas(alphas);
        }
        catch (IllegalArgumentException iae) { }
      }
    }

    
  }

  /**
   * @see java.lang.Object#toString()
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    
    sb.append(getClass().getName());
    sb.append("[");
      sb.append("name=");
        sb.append(getName());
      if (getName() != null)
      {
        sb.append(",AnalysisName=");
          sb.append(getName());
      }
    sb.append("]");
    
    return sb.toString();
  }


  /**
   * Given the analysis name, create a list of information about the
   * anlaysis.
   * @param name unique for this session
   * @return MappedList
   */
  public static MappedList getAnalysisInfo(ISession session, String name)
    throws RiskException
  {
    MappedList list = IAnalysis.getAnalysisInfo(session, name);

    //Add rest of data from Simulation table
    IAnalysisDBPull.addBasicSimulationData(session, name, list);

    return list;
  }


  protected String getMethodType() { return null; }

  
  protected void addMacroValues(StringBuffer macroCall)
  {

    // The command comes first, ahead of the values appended by the superclass, and it has no
    // leading comma. POTEXPOSURE also skips METHOD and adjustmis below.
    if ( getType() != AnalysisType.POTEXPOSURE )
    { 
      macroCall.append("cmd=SIMULATION");
    }
    else
    {
      macroCall.append("cmd=POTEXP");
    }
    
    super.addMacroValues(macroCall);
    
    if ( getType() != AnalysisType.POTEXPOSURE && getMethodType() != null)
        macroCall.append(",METHOD=" + getMethodType());

    //ETS interval can have "align=XXX" appended to the interval value - check for this
    String iv = getInterval();
    if(iv != null && iv.length() > 0)
    {
      String ivu = iv.toUpperCase();
      String align = "";
      // The search runs on an upper-case copy, but the split uses the original string, so the
      // align value keeps its case. Seven is the length of " ALIGN=". For example, "Weekday
      // align=BEGIN" sends interval=Weekday and align=BEGIN.
      int idx = ivu.indexOf(" ALIGN=");
      if (idx != -1)
      {
        //Grab align token
        align = iv.substring(idx + 7);
        //Interval value is everything up to that 
        iv = iv.substring(0, idx).trim();
      }
      if(iv.length() > 0)
        macroCall.append(",interval=" + iv);
      if(align.length() > 0)
        macroCall.append(",align=" + align);
    }

    String marg[] = getMarginalFactors();
    if (marg != null && marg.length > 0)
    {
      StringBuffer factors = new StringBuffer();
      for (int i = 0; i < marg.length; i++)
      {
        if (i > 0)
          factors.append(" ");
        factors.append(marg[i]);
      }
      // The trailing space after the closing parenthesis is part of the appended text.
      macroCall.append(",marginal=(" + factors + ") ");
    }
    
    String[] cond = getConditionalFactors();
    if (cond != null && cond.length > 0)
    {
      StringBuffer factors = new StringBuffer();
      for (int i = 0; i < cond.length; i++)
      {
        if (i > 0)
          factors.append(" ");
        factors.append(cond[i]);
      }
      if (factors.length() > 0)
        macroCall.append(",conditional=(" + factors + ") ");
    }

    if ( getType() != AnalysisType.POTEXPOSURE )
    {
      String adj = getAdjustMis();
      if (adj != null && adj.trim().length() != 0)
        macroCall.append(",adjustmis=" + adj);
    }
    
    double[] alphas = getAlphas();
    if (alphas != null && alphas.length != 0)
    {
      StringBuffer values = new StringBuffer();
      for (int i = 0; i < alphas.length; i++)
        values.append(alphas[i] + " ");
      macroCall.append(",alpha=(" + values.toString() +")");
    }

    int[] horizons = getHorizons();
    StringBuffer h = new StringBuffer();
    if (horizons != null && horizons.length != 0)
    {
      for (int i = 0; i < horizons.length; i++)
        h.append((i > 0 ? " " : "") + horizons[i]);
      macroCall.append(",horizon=(" + h.toString() +")");
    }
    
    // This reads the field, not getGenerator(). When no generator was set, no generator= option is
    // sent, even though getGenerator() reports the default's description.
    if (_generator != null)
    {
      macroCall.append(",generator=" + _generator.getSASTranslation() + " ");
    }
    int ndraw = getNDraw();
    // ndraw is sent only when it lies between 1 and 100000000. Otherwise the macro's own default
    // applies.
    if (ndraw <= 100000000 && ndraw > 0)
      macroCall.append(",ndraw=" + ndraw);
    int seed = getSeed();
    // A zero or negative seed is not sent. The field starts at 54321, so it is sent unless it is
    // set to 0 or below.
    if (seed > 0)
      macroCall.append(",seed=" + seed);
    MappedList l = (MappedList) getInputDSList();
    if (l != null && l.size() > 0)
    {
      StringBuffer sb = new StringBuffer();
      int size = l.size();
      for (int i = 0; i < size ; i++)
      {
        String o = (String) l.getEntry(i).getValue();
        // Every entry value must be a String. Each one gets a leading space, so ["A","B"] becomes
        // data=( A B).
        sb.append(" " + o);
      }
      macroCall.append(",data=(" + sb.toString() + ")");
    }  
  }
}
