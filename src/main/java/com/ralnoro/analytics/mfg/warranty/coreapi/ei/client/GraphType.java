/*
 * Fixed set of alert graphic types built on EnumeratedType: each constant pairs an ordinal with a
 * resource key, and the display text for that key is looked up through this package's RB in the
 * requested locale.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

/**
 * Represents the type of graphic for an Alert.
 */
public class GraphType extends EnumeratedType
{

	private static final long serialVersionUID = 16448L;

	/**
	 * Ordinals run 0 to 4 in declaration order; the constructor is private, so no code outside
	 * this class can create further instances.
	 */
	public static final GraphType BASELINE = new GraphType(0, "GraphType.Baseline.txt");
	public static final GraphType MODEL_A = new GraphType(1, "GraphType.ModelA.txt");
	public static final GraphType EIMATRIX = new GraphType(2, "GraphType.EIMatrix.txt");
	public static final GraphType WU_MEEKER = new GraphType(3, "GraphType.WuMeeker.txt");
	public static final GraphType THRESHOLD = new GraphType(4, "GraphType.Threshold.txt");

	///////////////////////////////////////////////////////////////////////////////////////
	// Construction
	///////////////////////////////////////////////////////////////////////////////////////

	private GraphType(int ord, String rbKey)
	{
		super(ord, rbKey);
	}

	///////////////////////////////////////////////////////////////////////////////////////
	// Implementation
	///////////////////////////////////////////////////////////////////////////////////////
	protected String getStringResource(String rbKey, Locale locale)
	{
		// Resolves the key against the package's Resources bundle for the given locale.
		return RB.getStringResource(rbKey, locale);
	}
}
