/*
 * Holds the settings shared by Monte Carlo simulations. These are the start date, error model, t
 * degrees of freedom, shock flags, Wishart count, blend factor lambda, pivot, stress, copula and
 * correlation dataset. fromMappedList fills them from the keyed list produced by getAnalysisInfo,
 * skipping absent or null entries. addMacroValues appends them as options after the parent
 * simulation's options. validate adds a lambda range check to the parent's checks.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.risk.c_shared.models.Copula;
import com.ralnoro.analytics.risk.c_shared.models.ErrorModelType;
import com.ralnoro.analytics.risk.c_shared.models.MonteCarloSimulation;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.SASDate;

import java.util.Date;
import java.util.ResourceBundle;

public abstract class IMonteCarloSimulationBase extends ISimulation
	implements MonteCarloSimulation
{

	/* Resource bundle access */
	private static final ResourceBundle RB =
		ResourceManager.getResourceBundle(IMonteCarloSimulationBase.class);
	private static final String RBKEY =
		ResourceManager.getResourcePrefix(IMonteCarloSimulationBase.class);

	private Date _startDate;
	/**
	 * Kept non-null, because both setErrModel overloads fall back to the default type.
	 */
	private ErrorModelType _errModel = ErrorModelType.getDefault();
	private int _tDF;
	private int _shockCov;
	private int _wishart;
	private int _shockParms;
	/**
	 * Blend factor; validate requires 0 <= lambda < 1.
	 */
	private double _lambda = 0.0;
	private boolean _pivot = false;
	private double _stress = 0.0;
	private String _corrDSName;
	
	private Copula _copula;
	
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

	public void setErrModel(String errModel)
	{
		// Falls back to the default error model if the lookup fails
		ErrorModelType t = ErrorModelType.getDefault();
		// Any exception from the lookup leaves the default error model in place.
		try
		{
			t = ErrorModelType.lookup((String)errModel);
		}
		catch(Exception e)
		{
		}
		setErrModel(t);
	}

	public void setErrModel(ErrorModelType errModel)
	{
		_errModel = errModel;
		if (errModel == null)
		{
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

	public int getWishart()
	{
		// Clamps the stored count into 2..1000 and writes it back, so 0 reads as 2 and 5000 as
		// 1000; setWishart itself stores any value.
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

	/**
	 * Overridden to perform validation of lambda (blend factor) property.
	 */
	public void validate() throws RiskException
	{
		// After the parent's checks, 0.0 passes the lambda check and 1.0 fails it.
		super.validate();

		/*
		 * NOTE: You cannot have a Lambda <0 or >=1
		 */
		if((_lambda < 0.0) || (_lambda >= 1.0))
			throw new RiskException(RB.getString(RBKEY+"errmsg.lambdaValue"));
	}

	public Copula getCopula()
	{
		return _copula;
	}
	
	public void setCopula(Copula copula)
	{
		_copula = copula;
	}

	public String getCorrelationDatasetName()
	{
		return _corrDSName;
	}

	public void setCorrelationDatasetName(String corrDSName)
	{
		_corrDSName = corrDSName;
	}

	/**
	 * Load all properties from the provided list, which is expected to contain
	 * the output from <code>getAnalysisInfo(ISession, String)</code>.
	 *
	 * {@inheritDoc}
	 * @see #getAnalysisInfo
	 */
	protected void fromMappedList(MappedList list)
	{
		super.fromMappedList(list);
		
		if(list.containsKey("STARTDATE"))
		{
			Number n = (Number)list.get("STARTDATE");
			if(n != null)
			{
				// STARTDATE arrives as a SAS date number and is converted to a Date.
				setStartDate(n.doubleValue());
			}
		}
		
		if(list.containsKey("ERRMODEL"))
		{
			Object o = list.get("ERRMODEL");
			// Accepts either an ErrorModelType or a value that lookup can translate; a failed
			// translation is logged to standard error and the default is kept.
			ErrorModelType t = ErrorModelType.getDefault();
			try
			{
				if (o instanceof ErrorModelType)
				{
					t = (ErrorModelType)o;
				}
				else
				{
					t = ErrorModelType.lookup(o);
				}
			}
			catch(Exception e)
			{
				System.err.println("ErrorModel did not translate. Using default. "+o);
			}
			setErrModel(t);
		}
		
		if(list.containsKey("T_DF"))
		{
			Number n = (Number)list.get("T_DF");
			if(n != null)
			{
				setTDF(n.intValue());
			}
		}
		
		if(list.containsKey("SHOCK_COV"))
		{
			Number n = (Number)list.get("SHOCK_COV");
			if(n != null)
			{
				setShockCov(n.intValue());
			}
		}
		
		if(list.containsKey("WISHART"))
		{
			Number n = (Number)list.get("WISHART");
			if(n != null)
			{
				setWishart(n.intValue());
			}
		}
		
		if(list.containsKey("SHOCK_PARMS"))
		{
			Number n = (Number)list.get("SHOCK_PARMS");
			if(n != null)
			{
				setShockParms(n.intValue());
			}
		}
		
		if(list.containsKey("LAMBDA"))
		{
			Number n = (Number)list.get("LAMBDA");
			if(n != null)
			{
				double lambda = n.doubleValue();
				// Loading accepts only values strictly between 0 and 1. Anything else, including
				// 0.0, is removed from the caller's list, and the field keeps its current value.
				if((lambda > 0.0) && (lambda < 1.0))
				{
					setLambda(lambda);
				}
				else
				{
					list.remove("LAMBDA");
				}
			}
		}

		if(list.containsKey("PIVOT"))
		{
			Number n = (Number)list.get("PIVOT");
			if(n != null)
			{
				// Only 1 sets the flag; any other number clears it.
				_pivot = (n.intValue() == 1);
			}
		}

		if(list.containsKey("STRESS"))
		{
			Number n = (Number)list.get("STRESS");
			if(n != null)
			{
				_stress = n.doubleValue();
			}
		}
		
		try
		{
			Object copulaType = null;
			try
			{
				copulaType = MappedListUtils.find(list, "COPTYPE");
			}
			catch (ArrayIndexOutOfBoundsException ex)
			{
				// Do nothing
			}
			if (copulaType != null)
			{
				// Adds PARENT_TYPE 2 to the caller's list before ICopula builds the copula from
				// that same list.
				list.add("PARENT_TYPE", Integer.valueOf(2));
				_copula = ICopula.newInstance(getSession(), list);
			}
		}
		catch (Exception e)
		{
			// Any failure while building the copula is logged, and the previous copula stays in
			// place.
			System.err.println("The copula to sim link failed with "+e.getMessage()+" sim="+getName());
		}

		String corrDSName = (String)list.get("COV_DATA");
		// An absent or empty COV_DATA leaves the correlation dataset name unchanged.
		if (corrDSName != null && (corrDSName.length() != 0))
		{
			setCorrelationDatasetName(corrDSName);
		}
	}

	/**
	 * Returns the list of key/value pairs representing the properties of an
	 * analysis object.
	 *
	 * @param session the session
	 * @param name the name of the analysis
	 * @return MappedList
	 */
	public static MappedList getAnalysisInfo(ISession session, String name)
		throws RiskException
	{
		MappedList list = ISimulation.getAnalysisInfo(session, name);
		return list;
	}

	protected void addMacroValues(StringBuffer macroCall)
	{
		super.addMacroValues(macroCall);

		macroCall.append(",errormodel=" + getErrModelEnum().getSASTranslation());

		double lamda = getLambda();
		// Lambda is emitted only when 0 <= lambda <= 0.9999; for example, 0.5 appends
		// ",lambda=0.5".
		if((lamda >= 0) && (lamda <=0.9999))
		{
			macroCall.append(",lambda=" + lamda);
		}

		StringBuffer shocks = new StringBuffer();
		int shockcov = getShockCov();
		if(shockcov == 1)
		{
			shocks.append("WISHART="+getWishart());
		}

		if(getShockParms() == 1)
		{
			shocks.append(" PARAMETER");
		}

		// With both flags at 1 and Wishart 5 this appends ", SHOCKS=(WISHART=5 PARAMETER) "; with
		// neither flag set, no SHOCKS option is written.
		if(shocks.length() > 0)
		{
			macroCall.append(", SHOCKS=(" + shocks + ") ");
		}

		Date startDate = getStartDate();
		if(startDate != null)
		{
			String s = SASDate.toSASDateString(startDate);
			macroCall.append(",startDate=" + s);
		}
		
		Copula c = getCopula();
		// Only an ICopula is written, through its save string; other Copula implementations add
		// nothing to the call.
		if (c != null && c instanceof ICopula)
		{
			macroCall.append(", copula=("+((ICopula)c).toSaveString()+")");
		}

		String corrDSName = getCorrelationDatasetName();
		if (corrDSName != null && (corrDSName.length() != 0))
		{
			macroCall.append(", covdata="+corrDSName);
		}
	}
}
