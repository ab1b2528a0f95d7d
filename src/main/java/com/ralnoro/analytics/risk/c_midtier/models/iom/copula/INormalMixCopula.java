package com.ralnoro.analytics.risk.c_midtier.models.iom.copula;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_shared.models.NormalMixCopula;
import com.ralnoro.analytics.risk.c_shared.util.DoubleUtils;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.List;

/**
 * NormalMix Copula implementation
 */
public class INormalMixCopula extends IEllipticalCopula implements NormalMixCopula 
{

	//------------------------------------------------------------------------
	//	CLASS DATA	
	//------------------------------------------------------------------------

	// NormalMix copulas
	private boolean _asym;
	/**
	 * Parallel arrays: index i of the probabilities and of the variances describe the same mixture
	 * component.
	 */
	private double[] _probs;
	private double[] _vars;

	// MACRO parameter names
	private static final String ASYM_KEY = "ASYM";
	private static final String PROBABILITY_KEY = "COPMIXP";
	private static final String VARIANCE_KEY = "COPMIXV";

	// double utils helper
	private static DoubleUtils _dutils = DoubleUtils.getInstance();

	//------------------------------------------------------------------------
	//	CONSTRUCTORS	
	//------------------------------------------------------------------------

	/**
	 * Creates a new instance of <code>INormalMixCopula<code>.
	 * @param session the <code>ISession</code> instance that owns this object.
	 */
	protected INormalMixCopula(ISession session) {
		super(session, 1);
	}


	//------------------------------------------------------------------------
	//  PUBLIC PROPERTIES
	//------------------------------------------------------------------------

	/**
	 * @see NormalMixCopula#getProbabilities()
	 */
	public double[] getProbabilities()
	{
		return _probs;		   
	}

	/**
	 * @see NormalMixCopula#setProbabilities(double[])
	 */
	public void setProbabilities(double[] probs)
	{
		// null is accepted without checks and clears the probabilities.
		if (probs != null)
		{
			// must sum to one
			Double total = new Double(0.0);
			for (int i = 0; i < probs.length; i++)
			{
				// all must be between 0 and 1
				if (_dutils.compareTo(probs[i], 0.0) < 0 || 
						_dutils.compareTo(probs[i], 1.0) > 1)
				{
					throw new IllegalArgumentException(String.valueOf(probs[i]));
				}
				// The total is accumulated and compared through DoubleUtils rather than with + and
				// ==. {0.25, 0.75} passes. A set whose total is not 1 throws, with the total as
				// the message.
				total = _dutils.add(total, probs[i]);
			}
			if (!_dutils.equals(total,1.0))
			{
				throw new IllegalArgumentException(String.valueOf(total));
			}
		}
		// Stored only after every check passes, so a rejected array leaves the previous one.
		_probs = probs;
	}

	/**
	 * @see NormalMixCopula#getVariances()
	 */
	public double[] getVariances()
	{
		return _vars;		   
	}

	/**
	 * @see NormalMixCopula#setVariances(double[])
	 */
	public void setVariances(double[] vars)
	{
		// all must be non-negative
		if (vars != null)
		{
			for (int i = 0; i < vars.length; i++)
			{
				// Zero variances are allowed; only negative values throw.
				if (vars[i] < 0.0)
				{
					throw new IllegalArgumentException(String.valueOf(vars[i]));
				}
			}
		}
		_vars = vars;
	}
	
    /**
     * Returns <code>true</code> if this copula has an asymmetrical property.
     * @return <code>true</code> if this copula has an asymmetrical property.
     */
    public boolean hasAsymmetry()
    {
    	return _asym;
    }
   
    /**
     * Assigns the asymmetrical property to this copula.
	 * @param asym if <code>true</code>, the asymmetrical property is 
     *             assigned to this copula.
	 * @see NormalMixCopula#setAsymmetry(boolean)
     */
    public void setAsymmetry(boolean asym)
    {
    	_asym = asym;
    }
   
	//------------------------------------------------------------------------
	// IMPLEMENTATION IMappedListSupport INTERFACE
	//------------------------------------------------------------------------

	/**
	 * @see IRiskObject#toMappedListNoProperties(MappedList)
	 * @see RiskObject#toMappedListNoProperties(MappedList)
	 */
	public void toMappedListNoProperties(MappedList mlist)
	{
		super.toMappedListNoProperties(mlist);
		mymappedList(mlist);
	}


	/**
	 * @see IRiskObject#toMappedList(MappedList)
	 * @see RiskObject#toMappedList(MappedList)
	 */
	public void toMappedList(MappedList mlist) 
			throws RiskException
			{
		super.toMappedList(mlist);	   
		mymappedList(mlist);
			}

	protected void mymappedList(MappedList mlist)
	{
		// Fresh lists are built on each call. When either array is null, both keys are still
		// written with empty lists.
		MappedList copmixp = new NoNullMappedList();
		MappedList copmixv = new NoNullMappedList();

		double[] vars = getVariances(); 
		double[] probs= getProbabilities();
		if ((vars != null) && (probs != null))
		{
			assert vars.length == probs.length;
			for (int i = 0; i < vars.length; i++)
			{
				// Entries are written in component order, so the same index in both lists refers
				// to the same component.
				copmixp.add(i, probs[i]);
				copmixv.add(i, vars[i]);
			}
		}

		mlist.add(PROBABILITY_KEY, copmixp);
		mlist.add(VARIANCE_KEY, copmixv);

		// asymmetry
		boolean hasAsym = this.hasAsymmetry();
		// ASYM is written as a Double 1.0 or 0.0.
		mlist.add(ASYM_KEY, hasAsym ? new Double(1.0) : new Double(0.0));
	}

	//------------------------------------------------------------------------
	// IMPLEMENTATION OF IMappedListSupport INTERFACE
	//------------------------------------------------------------------------

	/**
	 * @see IRiskObject#fromMappedList(MappedList)
	 */
	public void fromMappedList(MappedList mlist)
	{
		super.fromMappedList(mlist);

		// ASYM
		int asym = ((Number)(mlist.containsKey(ASYM_KEY) ? 
				mlist.get(ASYM_KEY) : 0)).intValue();
		// ASYM may be any Number, such as the Double written on export; a missing key counts as 0, meaning not asymmetric.
		try
		{
			setAsymmetry(asym == 1);
		}
		catch (IllegalArgumentException e)
		{
			// ignored
		}

		/*
		 * VARIANCES
		 * PROBABILITIES
		 */
		List<Double> copmixp = (mlist.containsKey(PROBABILITY_KEY) ? 
				(List<Double>)mlist.get(PROBABILITY_KEY) : null);
		List<Double> copmixv = (mlist.containsKey(VARIANCE_KEY) ? 
				(List<Double>)mlist.get(VARIANCE_KEY) : null);

		// A missing list gives a zero-length array, not null. An empty probability array totals 0,
		// is rejected, and the previous probabilities stay.
		double[] vars = new double[copmixv != null ? copmixv.size() : 0];
		double[] probs= new double[copmixp != null ? copmixp.size() : 0];
		// The variance count drives this loop; a shorter or missing probability list is read
		// only as far as it goes.
		for (int i = 0; i < vars.length; i++)
		{
			vars[i] = copmixv.get(i);
			if (i < probs.length)
				probs[i]= copmixp.get(i);
		}
		try
		{
			// Probabilities and variances are validated separately. A rejected probability set
			// does not stop the variances from being stored.
			setProbabilities(probs);
		}
		catch (IllegalArgumentException e)
		{
			// ignored
		}
		try
		{
			setVariances(vars);
		}
		catch (IllegalArgumentException e)
		{
			// ignored
		}
	}


	//------------------------------------------------------------------------
	// OVERRIDDEN OBJECT METHODS
	//------------------------------------------------------------------------

	/**
	 * Returns a <code>String</code> representation of this object.
	 * @see Object#toString()
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("NORMALMIX");

		double[] p = getProbabilities();
		double[] v = getVariances();

		// it is legitimate for p and v to be null
		// size is the number of elements in p and v arrays
		if ((v == null) || (v.length == 0) || (p == null) || (p.length == 0))
		{
			// Empty or missing arrays print as "NORMALMIX(0)".
			sb.append("(0)");
		}
		else
		{
			assert v.length == p.length;
			int size = v.length;
			// Probabilities {0.25, 0.75} and variances {1.0, 4.0} give
			// "NORMALMIX(2,0.25,0.75,1.0,4.0)": the count, then all probabilities, then all
			// variances.
			sb.append("(" + size);
			for (int i = 0; i < size; i++)
			{
				sb.append("," + p[i]);
			}
			for (int i = 0; i < size; i++)
			{
				sb.append("," + v[i]);
			}
			sb.append(")");
		}

		return sb.toString();
	}

	/**
	 * Overridden to support save comment generation.
	 * @see RiskObject#toSaveString()
	 */
	public String toSaveString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(toString());
		// " ASYM" goes before the correlation method, and the method is only added when the parent
		// is not a project.
		if (this.hasAsymmetry())
		{
			sb.append(" ASYM");
		}

		if (!this.isProject())
		{
			String str = getCorrelationStr();
			if (!str.equals(""))
			{
				sb.append(" " + str);
			}
		}
		return sb.toString();
	}

	//------------------------------------------------------------------------
	// PROTECTED HELPER METHODS
	//------------------------------------------------------------------------

	/**
	 * Helper method which adds the macro values to the macro call.
	 */
	protected void addMacroValues(StringBuffer macroCall)
	{
		super.addMacroValues(macroCall);

		// Only true adds the flag. False adds nothing rather than asym=N.
		if (_asym)
		{
			macroCall.append(",asym=Y");
		}
	}
}
