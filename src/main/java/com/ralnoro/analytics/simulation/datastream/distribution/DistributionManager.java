package com.ralnoro.analytics.simulation.datastream.distribution;

import java.util.Vector;

/**
 * The DistributionManager is a singleton class that stores distribution information
 * @see com.ralnoro.analytics.simulation.datastream.distribution.Distribution
 *
 *
 */
public class DistributionManager
{

	/**
	 * Built once by the static initializer when the class loads. The constructor is still public,
	 * so other instances each load their own list.
	 */
	private static DistributionManager _instance;

	/**
	 * Holds only DistributionInfo entries, kept in ascending display-name order by _addDistn.
	 */
	protected Vector _distributions = new Vector();

	public DistributionManager()
	{
		// System entries are loaded first. A custom entry whose display name clashes with one of
		// them is stored under its class path instead.
		loadSystemDistributions();
		loadCustomDistributions();
	}

	static
	{
		_instance = new DistributionManager();
	}

	/**
	 * Get the <code>DistributionManager</code> instance.
	 * <p>
	 * @return The <code>DistributionManager</code> instance.
	 */
	public static DistributionManager getInstance()
	{
		return _instance;
	}

	/**
	 * Get the names for available distribution types.
	 * <p>
	 * @return The distribution names.
	 */
	public String[] getDistributionNames()
	{
		String[] dnames = new String[_distributions.size()];

		for (int i=0; i<_distributions.size(); i++)
		{
			dnames[i] = 
				((DistributionInfo) _distributions.elementAt(i))._displayName;
		}

		return dnames;
	}

	/**
	 * Get a class for a specified distribution.  This can then be used to 
	 * instantiate the distribution.
	 * <p>
	 * @param distName The name of a distribution for which the class is being 
	 *		requested.
	 * @return The class for the desired distribution, or null if none can be 
	 *		found.
	 */
	public Class getDistribution(final String distName)
	{
		// A null or empty name matches nothing.
		if (distName == null || distName.length() < 1) return null;

		for (int i=0; i<_distributions.size(); i++)
		{
			DistributionInfo distInfo =
				(DistributionInfo) _distributions.elementAt(i);

			// Matches either the display name or the full class path. The first match in sorted
			// order wins.
			if (
				(distInfo._displayName.equals(distName)
				 || distInfo._path.equals(distName))
				 && (distInfo._class != null)
			)
			{
				return distInfo._class;
			}
		}

		return null;
	}

	/**
	 * Get the distribution name for a given distribution type.
	 * <p>
	 * @param distn  The distribution for which the display name is requested.
	 * @return The desired distribution display name, or null if the given 
	 *		distribution is unknown.
	 */
	public String getDisplayName(final Class distn)
	{
		if (distn == null) return null;

		for (int i=0; i<_distributions.size(); i++)
		{
			DistributionInfo distInfo =
				(DistributionInfo) _distributions.elementAt(i);

			if (distInfo._class.equals(distn))
			{
				return distInfo._displayName;
			}
		}

		return null;
	}

	/**
	 * Get an instance of a distribution.
	 * <p>
	 * @param distName The name of the distribution required.
	 * @return A new instance of the named distribution, or null if the named 
	 *		distribution cannot be instantiated.
	 */
	public Object getInstance(final String distName)
	{
		Class distClass = getDistribution(distName);

		if (distClass == null) return null;

		try
		{
			// Any failure returns null instead of throwing. This covers a missing public
			// no-argument constructor, a constructor exception, or a class that is not a
			// Distribution.
			Distribution distInst = (Distribution)distClass.newInstance();

			return distInst;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Add a new distribution to the distribution manager.
	 * <p>
	 * @param distnPath The path of a distribution class, including the package 
	 *		name.
	 * @param displayName The name used to identify the distribution for users.
	 *		If not provided it will default to the full distribution name.
	 * @return True if successful, and false otherwise.
	 */
	public boolean addDistribution(
		final String distnPath,
		final String displayName
	)
	{
		if (distnPath == null || distnPath.length() < 1) return false;

		Class distnClass;
		try
		{
			// The class is only loaded here, not instantiated or type-checked. getInstance returns
			// null later if it is not a Distribution.
			distnClass = Class.forName(distnPath);
		}
		catch (Exception e)
		{
			return false;
		}

		String dspName;
		if (displayName == null || displayName.length() < 1)
		{
			dspName = distnPath;
		}
		else
		{
			dspName = displayName;
		}

		return _addDistn(dspName, distnPath, distnClass);
	}

	/**
	 * Add a new distribution to the distribution manager.
	 * <p>
	 * @param distn The Class object for the distribution.
	 * @param displayName The name used to identify the distribution for users.
	 *		If not provided it will default to the full distribution name.
	 * @return True if successful, and false otherwise.
	 */
	public boolean addDistribution(
		final Class distn,
		final String displayName
	)
	{
		if (distn == null) return false;

		try
		{
			// A throwaway instance is built only to test the type, so the class needs a public
			// no-argument constructor.
			Object testDObj = distn.newInstance();

			if (!(testDObj instanceof Distribution)) return false;
		}
		catch (Exception e)
		{
			return false;
		}

		String distnPath = distn.getName();

		String dspName;
		if (displayName == null || displayName.length() < 1)
		{
			dspName = distnPath;
		}
		else
		{
			dspName = displayName;
		}

		return _addDistn(dspName, distnPath, distn);
	}

	/**
	 * Add a new distribution to the distribution manager.
	 * <p>
	 * @param distnPath The path of a distribution class, including the package 
	 *		name.
	 * @param displayName The name used to identify the distribution for users.
	 * @param distnClass The class, loaded by a classloader, for the 
	 *		distribution.
	 * @return True if successful, and false otherwise.
	 */
	protected boolean _addDistn(
		String displayName,
		final String distnPath,
		Class distnClass
	)
	{
		for (int i=0; i<_distributions.size(); i++)
		{
			DistributionInfo dInfo =
				(DistributionInfo) _distributions.elementAt(i);

			// A duplicate path counts as success and changes nothing, so the first display name
			// registered is kept.
			if (distnPath.equals(dInfo._path)) return true; // already have it

			// On a display-name clash the class path is used as the name, since no stored entry
			// has that path.
			if (displayName.equals(dInfo._displayName))
			{
				displayName = distnPath;
			}
		}

		DistributionInfo newDInfo = new DistributionInfo();
		newDInfo._displayName = displayName;
		newDInfo._path = distnPath;
		newDInfo._class = distnClass;

		for (int i=0; i<_distributions.size(); i++)
		{
			DistributionInfo dInfo =
				(DistributionInfo) _distributions.elementAt(i);

			// Inserting before the first larger name keeps the list sorted by String.compareTo,
			// which is case-sensitive.
			if (displayName.compareTo(dInfo._displayName) < 0)
			{
				_distributions.insertElementAt(newDInfo, i);
				return true;
			}
		}

		_distributions.add(newDInfo);

		return true;
	}

	/**
	 * Add the distributions included as part of the simulation package.
	 */
	protected void loadSystemDistributions()
	{
		// A class that fails to load is silently skipped, because the boolean result is ignored.
		addDistribution(
          "com.ralnoro.analytics.simulation.datastream.distribution.Exponential",
          "Exponential"
        );
		addDistribution(
          "com.ralnoro.analytics.simulation.datastream.distribution.Gamma",
          "Gamma"
        );
		addDistribution(
          "com.ralnoro.analytics.simulation.datastream.distribution.Uniform",
          "Uniform"
        );
		addDistribution(
          "com.ralnoro.analytics.simulation.datastream.distribution.Normal",
          "Normal"
        );
		addDistribution(
          "com.ralnoro.analytics.simulation.datastream.distribution.Erlang",
          "Erlang"
		);
		addDistribution(
          "com.ralnoro.analytics.simulation.datastream.distribution.Triangular", 
		  "Triangular"
        );
		addDistribution(
		  "com.ralnoro.analytics.simulation.datastream.distribution.Weibull",
		  "Weibull"
		);
		addDistribution(
          "com.ralnoro.analytics.simulation.datastream.distribution.Lognormal",
          "Lognormal"
        );
		addDistribution(
          "com.ralnoro.analytics.simulation.datastream.distribution.Beta",
          "Beta"
        );
		addDistribution(
          "com.ralnoro.analytics.simulation.datastream.distribution.JohnsonSB",
          "Johnson Bounded"
        );
		addDistribution(
          "com.ralnoro.analytics.simulation.datastream.distribution.JohnsonSU",
          "Johnson Unbounded"
		);	
		addDistribution(
          "com.ralnoro.analytics.simulation.datastream.distribution.PearsonTypeV",
          "Pearson Type V"
        );
		addDistribution(
          "com.ralnoro.analytics.simulation.datastream.distribution.Binomial",
          "Binomial"
        );
		addDistribution(
          "com.ralnoro.analytics.simulation.datastream.distribution." + 
          "DiscreteUniform", "Discrete Uniform"
        );
		addDistribution(
          "com.ralnoro.analytics.simulation.datastream.distribution.NegativeBinomial",
          "Negative Binomial"
        );
		addDistribution(
          "com.ralnoro.analytics.simulation.datastream.distribution.Poisson",
          "Poisson"
        );
		addDistribution(
          "com.ralnoro.analytics.simulation.datastream.distribution.Geometric",
          "Geometric"
		);

		addDistribution
    (
      "com.ralnoro.analytics.simulation.datastream.distribution.PearsonTypeVI",
      "Pearson Type VI"
    );

		addDistribution(
          "com.ralnoro.analytics.simulation.datastream.distribution.ChiSquare",
          "Chi-Square"
        );
    }

	/**
	 * Add any custom distributions.
	 */
	protected void loadCustomDistributions()
	{
	}
}
