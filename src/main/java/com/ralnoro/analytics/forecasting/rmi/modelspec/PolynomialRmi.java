/*
 * Stores a sparse polynomial as a map from positive order to coefficient, where a NaN coefficient
 * marks a term whose value is not yet given. The constructors and setPoly fill the map after
 * checking that every order is at least 1. getOrders and getCoeffs read it back as two parallel
 * arrays, and isFullySpecified checks that no NaN remains.
 */
package com.ralnoro.analytics.forecasting.rmi.modelspec;

import com.ralnoro.analytics.forecasting.modelspec.ModelSpecException;
import com.ralnoro.analytics.forecasting.modelspec.Polynomial;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * A default implementation of a Polynomial.
 */
public  class PolynomialRmi implements Polynomial, Serializable
{

	/**
	 * Keys are Integer orders and values are Double coefficients; the sorted keys come back in
	 * ascending order, so orders {12, 1} return as {1, 12}. A repeated order keeps only its last
	 * coefficient.
	 */
	private TreeMap poly;

    /**
     * Default constructor.
     */
    public PolynomialRmi(){
		poly = new TreeMap();
    }

    public PolynomialRmi(int[] orders) throws ModelSpecException
    {
		poly = new TreeMap();
		int minOrder = orders[0];
		for(int i=1;i<orders.length;i++) minOrder = minOrder>orders[i]?orders[i]:minOrder;
		if( minOrder>= 1 ) {
			for( int i=0; i < orders.length; i++ ) {
				// NaN stands for an unknown coefficient, so a polynomial built here is not fully
				// specified until setPoly supplies values.
				poly.put( new Integer( orders[i] ), new Double(Double.NaN) );
			}
        } else {
			throw new ModelSpecException( new IllegalArgumentException("Illegal Parameter: Min Order ="+minOrder+". Poly orders must be positive.") );
		}
    }

	public PolynomialRmi(int[] orders, double[] coeffs) throws ModelSpecException
    {
		if(orders.length!=coeffs.length)
			throw new ModelSpecException( new IllegalArgumentException("Illegal Parameter: Coeff and Order array lengths differ!") );
		poly = new TreeMap();
		int minOrder = orders[0];
		for(int i=1;i<orders.length;i++) minOrder = minOrder>orders[i]?orders[i]:minOrder;
		if( minOrder>= 1 ) {
			for( int i=0; i < orders.length; i++ ) {
				poly.put( new Integer( orders[i] ), new Double( coeffs[i] ) );
			}
        } else {
			throw new ModelSpecException( new IllegalArgumentException("Illegal Parameter: Min Order ="+minOrder+". Poly orders must be positive.") );
		}
    }

	/**
	 * Adds to the existing map rather than replacing it, overwriting the coefficients of orders
	 * already present; the order check runs as each pair is stored.
	 */
	public void setPoly(int[] orders, double[] coeffs)  throws ModelSpecException
	{
		if(orders.length!=coeffs.length)
			throw new ModelSpecException( new IllegalArgumentException("Coeff and Order arrays of unequal length.") );

		int minOrder = Integer.MAX_VALUE;
		for(int i=0;i<orders.length;i++){
			minOrder = minOrder>orders[i]?orders[i]:minOrder;
			if(minOrder<1) throw new ModelSpecException( new IllegalArgumentException("Illegal Parameter: Min Order ="+minOrder+". Poly orders must be positive.") );
			poly.put( new Integer( orders[i] ), new Double( coeffs[i] ) );
		}
	}

    public void setCoeffs( double[] coeffs ) throws ModelSpecException{}

    public int[] getOrders(){
		Collection keys = poly.keySet();
		Iterator it = keys.iterator();
		int[] out = new int[poly.size()];
		int i=0;
		while(it.hasNext()){
			Integer tmp = (Integer)it.next();
			out[i]=tmp.intValue();
			i++;
		}
		return out;
	}

    public double[] getCoeffs()
    {
		Collection keys = poly.keySet();
		Iterator it = keys.iterator();
		// Walking the keys and looking each one up keeps coefficients aligned with getOrders:
		// orders {2, 1} with coefficients {0.2, 0.5} give {0.5, 0.2}.
		double[] out = new double[poly.size()];
		int i=0;
		while(it.hasNext()){
			Double tmp = (Double)poly.get(it.next());
			out[i]=tmp.doubleValue();
			i++;
		}
		return out;
    }

    public int getLength()
    {
        return poly.size();
    }

	public boolean isFullySpecified() {
		Collection keys = poly.keySet();
		Iterator it = keys.iterator();
		Double tmp;
		while(it.hasNext()){
			tmp = (Double)poly.get(it.next());
			if(tmp.isNaN()) return false;
		}
		return true;
	}
}
