/*
 * Holds shared state for Monte Carlo style simulations: start date, error model, shock flags,
 * Wishart value, lambda, pivot flag, an optional copula and a correlation dataset name.
 * fromMappedList reads each of these from a keyed list after the parent's fields. It tolerates
 * missing keys, and it falls back or logs on bad error model or copula values. validate rejects
 * lambda outside [0, 1). addMacroValues turns the same state into macro arguments after the
 * parent's. Subclasses supply the analysis type and the method type.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.analysis;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_midtier.models.iom.copula.ICopula;
import com.ralnoro.analytics.risk.c_shared.models.Copula;
import com.ralnoro.analytics.risk.c_shared.models.ErrorModelType;
import com.ralnoro.analytics.risk.c_shared.models.MonteCarloSimulation;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.SASDate;

import java.util.Date;
import java.util.ResourceBundle;

public abstract class IMonteCarloSimulationBase extends ISimulation implements MonteCarloSimulation
{
	/**
	 * Validation error messages come from this bundle under keys that start with RBKEY.
	 */
	private static final ResourceBundle	RB		= ResourceManager.getResourceBundle(IMonteCarloSimulationBase.class);
	private static final String	         RBKEY	= ResourceManager.getResourcePrefix(IMonteCarloSimulationBase.class);

	private Date	                        _startDate;
	/**
	 * Kept non-null: both setters substitute the default for null or unrecognised input.
	 */
	private ErrorModelType	_errModel = ErrorModelType.getDefault();
	private int	                         _tDF;
	private int	                         _shockCov;
	private int         	                  _wishart;
	private int	                         _shockParms;
	/**
	 * Zero by default, which passes validate and is emitted as lambda=0.0.
	 */
	private double	                     _lambda  = (double) 0;
	private boolean	                     _pivot    = false;
	private String                        _corrDSName;
	private Copula                     _copula;

	public IMonteCarloSimulationBase(ISession session)
	{
		super(session);
	}

	public IMonteCarloSimulationBase(ISession session, String name)
	{
		super(session, name);
	}

	public Date getStartDate()
	{
		return _startDate;
	}

	public void setStartDate(Date date)
	{
		_startDate = date;
	}

	public void setStartDate(double date)
	{
		_startDate = SASDate.fromSASDate(date);
	}

	public String getErrModel()
	{
		return _errModel.getID().toString();
	}

	public ErrorModelType getErrModelEnum()
	{
		return _errModel;
	}

	public void setErrModel(String errModel) {
		// If the lookup throws, the exception is swallowed and the default stays in place.
		ErrorModelType t = ErrorModelType.getDefault(); 
		try {
			t = ErrorModelType.lookup(errModel);
		}catch (Exception ex) {
		}
		setErrModel(t);
    }
	
	public void setErrModel(ErrorModelType errModel) {
		_errModel = errModel;
		if (errModel == null) {
			_errModel = ErrorModelType.getDefault();
		}
    }

	public int getTDF()
	{
		return _tDF;
	}

	public void setTDF(int tDF)
	{
		_tDF = tDF;
	}

	public boolean getPivot()
    {
		return _pivot;
	}
	
	public void setPivot(boolean p)
    {
		_pivot = p;
	}
	
	public int getShockCov()
	{
		return _shockCov;
	}

	public void setShockCov(int shockCov)
	{
		_shockCov = shockCov;
	}

	// clamped to the range 2..1000
	public int getWishart()
	{
		// The clamped value is written back to the field, so reading it also normalises it; for
		// example, 0 becomes 2 and 5000 becomes 1000.
		_wishart = Math.max(_wishart, 2);
		_wishart = Math.min(_wishart, 1000);
		return _wishart;
	}

	public void setWishart(int wishart)
	{
		_wishart = wishart;
	}

	public int getShockParms()
	{
		return _shockParms;
	}

	public void setShockParms(int shockParms)
	{
		_shockParms = shockParms;
	}

	public double getLambda()
	{
		return _lambda;
	}

	public void setLambda(double lambda)
	{
		_lambda = lambda;
	}

	public void validate() throws RiskException
	{
		super.validate();

		// Accepts 0 up to but not including 1; for example, 0.94 passes and 1.0 throws.
		if (_lambda < 0 || _lambda >= 1.0) {
        	throw new RiskException(RB.getString(RBKEY + "errmsg.lambdaValue"));
		}
	}

	
	/**
	 * 
	 * @return null if there is no copula linked
	 */
	public Copula getCopula() {
		return _copula;
	}

	/**
	 * 
	 * @param copula can be null
	 */
    public void setCopula(Copula copula) {
    	_copula = copula;
    }


    public String getCorrelationDatasetName() {
    	return _corrDSName;
    }
    public void setCorrelationDatasetName(String corrDSName) {
    	_corrDSName = corrDSName;
    }
    
	@Override
	protected void fromMappedList(MappedList list)
	{
		super.fromMappedList(list);

		// Keys are optional; a missing key or a null value leaves the field as it was.
		if (list.containsKey("STARTDATE"))
		{
			Number n = (Number) list.get("STARTDATE");
			if (n != null)
				setStartDate(n.doubleValue());

		}
		if (list.containsKey("ERRMODEL"))
		{
			Object o = list.get("ERRMODEL");
			// Starting from the default means a value that fails to translate sets the default
			// model, not the previous one.
			ErrorModelType t = ErrorModelType.getDefault();
			try {
				if (o instanceof ErrorModelType)
					t = (ErrorModelType)o;
				else
					t = ErrorModelType.lookup(o);
			} catch (Exception e) {
				System.err.println("ErrorModel did not translate. Using default. " + o);
			}
			setErrModel(t);
		}
		if (list.containsKey("T_DF"))
		{
			Number n = (Number) list.get("T_DF");
			if (n != null)
				setTDF(n.intValue());

		}
		if (list.containsKey("SHOCK_COV"))
		{
			Number n = (Number) list.get("SHOCK_COV");
			if (n != null)
				setShockCov(n.intValue());

		}
		if (list.containsKey("WISHART"))
		{
			Number n = (Number) list.get("WISHART");
			if (n != null)
				setWishart(n.intValue());

		}
		if (list.containsKey("SHOCK_PARMS"))
		{
			Number n = (Number) list.get("SHOCK_PARMS");
			if (n != null)
				setShockParms(n.intValue());

		}
		if (list.containsKey("LAMBDA"))
		{
			Number n = (Number) list.get("LAMBDA");
			if (n != null)
			{
				double lambda = n.doubleValue();
				// Only values strictly between 0 and 1 are taken; 0 and out-of-range values are
				// removed from the caller's list, and the field keeps its earlier value.
				if (lambda > 0.0 && lambda < 1.0)
					setLambda(lambda);
				else
					list.remove("LAMBDA"); //$NON-NLS-1$
			}
		}
		
		if (list.containsKey("PIVOT"))
		{
			Number n = (Number) list.get("PIVOT");
			if (n != null)
			{
				// Only exactly 1 turns pivot on; any other number turns it off.
				_pivot = (n.intValue() == 1);
			}
		}
		
		// A copula load failure is logged, and the current copula is left unchanged rather than
		// aborting the rest of the load.
		try {
			String copulaName = (String)list.get("COPULA_NAME");
			// A missing or blank COPULA_NAME sends the code to look for an inline COPTYPE
			// definition; otherwise the trimmed name is used to load a named copula.
			if (copulaName == null || copulaName.trim().length() ==0) {
				// no named copula; build one from an inline "COPTYPE" definition
				Object copulaType = null;
				// An ArrayIndexOutOfBoundsException from the search is treated as finding no
				// inline definition.
				try {
					copulaType = MappedListUtils.find(list, "COPTYPE");
				}catch (ArrayIndexOutOfBoundsException ex) {
				}
				if (copulaType != null) {
					// PARENT_TYPE is added to the caller's own list before that list is passed on,
					// so the list is changed by this load.
					list.add("PARENT_TYPE", Integer.valueOf(2));
					_copula = ICopula.newInstance(getSession(), list);
				}
			}
			else {
				_copula =  ICopula.newInstance(getSession(), copulaName.trim());
			}
					
		}catch (Exception ex) {
			System.err.println("The copula to sim link failed with " + ex.getMessage() + " sim=" + getName());
		}
	
		// Other objects
		String corrDSName = (String)list.get("COV_DATA");
		// A missing or empty COV_DATA leaves the dataset name unchanged.
		if (corrDSName != null && corrDSName.length()!= 0) {			
			setCorrelationDatasetName(corrDSName);
		}
	}
	
	

	public static MappedList getAnalysisInfo(ISession session, String name) throws RiskException
	{
		MappedList list = ISimulation.getAnalysisInfo(session, name);
		return list;
	}

	@Override
	protected void addMacroValues(StringBuffer macroCall)
	{
		super.addMacroValues(macroCall);

		// errormodel
		macroCall.append(",errormodel=" + getErrModelEnum().getSASTranslation());

		// lamda , The value must be between 0 and 1
		double lamda = getLambda();
		// This range stops at 0.9999, narrower than validate's upper limit of 1, so 0.99995 passes
		// validate but is not emitted.
		if ( lamda >= 0 && lamda <= 0.9999) 
		{
			macroCall.append(",lambda=" + lamda);
		}
		
		
		// shocks
		StringBuffer shocks = new StringBuffer();
		int shockcov = getShockCov();
		// Both shock flags are tested against exactly 1. With both set and Wishart 50 the argument
		// is , SHOCKS=(WISHART=50 PARAMETER); with only parameter shocks, the text in the
		// parentheses begins with a space.
		if (shockcov == 1)
		{
			shocks.append("WISHART=" + getWishart());
		}
		if (getShockParms() == 1)
		{
			shocks.append(" PARAMETER");
		}
		if (shocks.length() > 0)
		{
			macroCall.append(", SHOCKS=(" + shocks + ") ");
		}
		
		Date startDate = getStartDate();
		if (startDate != null)
		{
			String s = SASDate.toSASDateString(startDate);
			macroCall.append(",startDate=" + s);
		}
		
		Copula c = getCopula();
		// Only a copula of type ICopula is named in the call; other Copula implementations are
		// left out.
		if (c != null && c instanceof ICopula) {
			macroCall.append(", copula=" + c.getName() + " ");
		}
		String corrDSName = getCorrelationDatasetName();
		if (corrDSName != null && corrDSName.length() != 0) {
			macroCall.append(", covdata=" + corrDSName);
		}
	}
}
