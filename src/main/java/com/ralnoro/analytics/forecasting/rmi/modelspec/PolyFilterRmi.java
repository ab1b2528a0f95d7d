/*
 * Holds a filter made of polynomial factors, each paired with a seasonal multiplier kept in a
 * parallel array of the same length. The constructor and setPolyFactors both copy every given
 * factor into a new PolynomialRmi from its orders and coefficients. They also reset all
 * multipliers to 1, so multipliers must be set after the factors.
 */
package com.ralnoro.analytics.forecasting.rmi.modelspec;

import com.ralnoro.analytics.forecasting.modelspec.ModelSpecException;
import com.ralnoro.analytics.forecasting.modelspec.PolyFilter;
import com.ralnoro.analytics.forecasting.modelspec.Polynomial;

import java.io.Serializable;

public class PolyFilterRmi implements PolyFilter, Serializable
{
	private Polynomial [] factors;
	/**
	 * Indexed like factors, and every entry is at least 1 once it has been set through
	 * setSeasonalMultipliers.
	 */
	private int [] seasonalMultipliers;

	public PolyFilterRmi(){}

	public PolyFilterRmi(Polynomial [] factors) throws ModelSpecException
	{
		// A null argument leaves both arrays null, which getNumberOfFactors reports as 0 factors.
		if(factors==null) return;
		this.factors  = new Polynomial[factors.length];
		seasonalMultipliers = new int[factors.length];

		for(int i=0;i<factors.length;i++ ) {
			this.factors[i] = new PolynomialRmi();
			this.factors[i].setPoly(factors[i].getOrders(),factors[i].getCoeffs());
			seasonalMultipliers[i] = 1;
		}
    }

	public boolean isFullySpecified() {
		// With no factors the filter counts as fully specified; otherwise a single factor holding
		// a NaN coefficient makes the result false.
		if(factors==null) return true;
		for(int i=0;i<factors.length;i++) {
			if(!factors[i].isFullySpecified()) return false;
		}
		return true;
	}
	public int getNumberOfFactors(){
		if(factors!=null) return factors.length;
		else return 0;
	}


	public Polynomial[] getFactors()
	{
		return factors;
	}

	public void setPolyFactors(Polynomial[] factors)  throws ModelSpecException
	{
		if(factors==null) return;
		this.factors  = new Polynomial[factors.length];
		this.seasonalMultipliers = new int[factors.length];

		for(int i=0;i<factors.length;i++ ) {
			this.factors[i] = new PolynomialRmi();
			this.factors[i].setPoly(factors[i].getOrders(),factors[i].getCoeffs());
			this.seasonalMultipliers[i] = 1;
		}
	}

	public int[] getSeasonalMultipliers()
	{
		return seasonalMultipliers;
	}

	public void setSeasonalMultipliers(int[] multipliers) throws ModelSpecException
	{
		if(factors==null) return;
		if(multipliers.length==factors.length){
			int tmp = multipliers[0];
			// Finds the smallest multiplier, so {12, 4, 1} passes with a minimum of 1 while {12,
			// 0} fails with 0.
			for(int i=1;i<multipliers.length;i++) tmp = tmp>multipliers[i]?multipliers[i]:tmp;
			if(tmp<1) throw new ModelSpecException( new IllegalArgumentException("Illegal Parameter: Seasonal multipliers must be positive integers.") );

			this.seasonalMultipliers = new int[multipliers.length];
			System.arraycopy(multipliers,0,seasonalMultipliers,0,multipliers.length);
		}else
			throw new ModelSpecException( new IllegalArgumentException("Illegal Parameter: Length of seasonal multipliers array must match number of polynomial factors.") );
	}
}
