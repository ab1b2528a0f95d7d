package com.ralnoro.analytics.forecasting.client.api.model.support;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * This class encapsulates the delay and difference parameters of an
 * ARIMA model. Delay represents the order of a lag operation. This
 * is usually applied to an explanatory variable in a model. <p>
 *  
 * Difference represents the order of a difference operation. This
 * class supports multiple differentiation, seasonal differentiation
 * and multiple differentiation that has interleaved seasonal differences.
 */
public class DelayDifference implements  Serializable 
{
	private static final long serialVersionUID = 1L;
	/**
	 * Starts with no delay and no difference orders.
	 */
	public DelayDifference() {
		_delay 	= 0;
		_type = "SIMPLE";
	}

	/**
	 * Builds a label such as "D=(1 s) " for orders [1, -1]; -1 is printed as "s", and an empty
	 * list gives "".
	 */
	public String getLabel() {
		StringBuilder buf = new StringBuilder();
		String prefix = "D=(";
		String suffix = "";
		String seperator = "";
		for (Iterator listIter = this.getDifferenceOrders().iterator(); listIter.hasNext() ; ) {
			Integer order = (Integer) listIter.next();
			buf.append(prefix);
            		buf.append(seperator);
			if( -1 == order.intValue() ) {
				buf.append("s");
			} else {
				buf.append(order);
			}
			prefix=""; 
			suffix = ") ";
            		seperator = " ";
		}
		buf.append(suffix);
		return buf.toString();
	}
	
	/**
	 * getDelay returns the 'lag' order for a variable.
	 * 
	 * @return returns the 'lag' order for an explanatory variable.
	 * @see #setDelay(int)
	 */
	public int getDelay() {
		return _delay;
	}
	
	/**
	 * setDelay sets the 'delay' order of an operation.
	 * 
	 * @param inDelay must be in the range 0 - 32767
	 */
	public void setDelay(int inDelay) throws ForecastingException {
		// The accepted range is 0 to 32767, both ends inclusive.
		if (inDelay < 0 || inDelay > 32767) {
			throw new ForecastingException(
				"Delay of " + inDelay + " is invalid. It must be in the range 0 - 32767"
				, 32772,
				new String[] {"" + inDelay, 
					    "0 - 32767"
					      }
			);
		} else {
			_delay = inDelay;
		}
	}
	
	/**
	 * getNumFactors gets the number of difference operations.
	 * 
	 * @return returns the number of interleaved, multiple difference operations to
	 * be performed - inclusive of seasonal difference operations.
	 */
	public int getNumFactors() {
		int ans = 0;
		if( null != _differenceOrders ) {
			ans = _differenceOrders.size();
		}
		return ans;
	}
	
	/**
	 * getDifferenceOrders returns the list of differencing orders to be performed.
	 * A difference order of '-1' indicates a seasonal difference.
	 * 
	 * @return the list of difference orders.
	 */
	public ArrayList getDifferenceOrders() {
		// Created on first access and returned live, so callers add to it directly; after this
		// call setDefaultDifferenceOrders has no effect.
		if( null == _differenceOrders ) {
			_differenceOrders = new ArrayList();
		}
		return _differenceOrders;
	}

	/**
	 * addDifferenceOrder() adds a difference order to the model.
	 * 
	 * @param value
	 */
	public void addDifferenceOrder(int value) {
		// -1 means a seasonal difference; 0 and above are plain orders, anything lower is
		// rejected.
		if( value < -1 ) {
			throw new IllegalArgumentException("You specified an invalid difference order: " + value);
		}
		getDifferenceOrders().add(new Integer(value));
	}

	/**
	 * addSeasonalDifferenceOrder() adds a seasonal difference order
	 * to a model.
	 */
	public void addSeasonalDifferenceOrder() {
		addDifferenceOrder(-1);
	}

	/**
	 * equals() compares two instances of DelayDifference by delay and
	 * difference orders.
	 */
	public boolean equals(Object obj) {
		// Compares delay and the orders in sequence; the type is not compared.
		boolean ans;
		if (null == obj) {
			return false;
		}
		try {
			DelayDifference delay = (DelayDifference)obj;
			ans = delay.getDelay() == getDelay();
			if( delay.getNumFactors() == getNumFactors() ) {
				for( int i=0; i < getNumFactors(); i++ ) {
					Integer o1 = (Integer)delay.getDifferenceOrders().get(i);
					Integer o2 = (Integer)getDifferenceOrders().get(i);
					ans = ans && o1.equals(o2);
				}
			} else {
				ans = false;
			}
		} catch (ClassCastException e) {
			ans = false;
		}
		return ans;  
	}
	/**
	 * setType() sets the type of this delay/difference.
	 **/
	public void setType(String type) {
		_type = type;
	}

	/**
	 * For orders [1, -1] and separator "," this yields "\n\tDIF = ( 1, s ) "; with no orders only
	 * " " is returned.
	 */
	public String toSas(String separator) {
		StringBuffer buf = new StringBuffer();
			List orderList = this.getDifferenceOrders();
			
			String prefix = "\n\tDIF = ( ";
			String suffix = " ";
			for (Iterator listIter = orderList.iterator(); listIter.hasNext() ; ) {
				Integer order = (Integer) listIter.next();
				buf.append(prefix);
				prefix=""; 
				suffix = ") ";
				if( -1 == order.intValue() ) {
					buf.append("s");
				} else {
					buf.append(order);
				}
				
				if(listIter.hasNext()){
				    buf.append(separator);
				}
				buf.append(" ");
			}
			
			buf.append(suffix);
		return buf.toString();
	}

	public String toSas() {
		return toSas("");
	}
	public int hashCode() {
		throw new UnsupportedOperationException();
	}

	public String toString() {
		return getClass() + " " + toSas(); 
	}
	/**
	 * 
	 * getDifferencingOrder() returns how many times the given difference
	 * order occurs in the list of difference orders.
	 * 
	 * @param seasonalValue the difference order to count
	 */
	public int getDifferencingOrder( int seasonalValue) {
		// Counts matches of the given value, so passing -1 counts the seasonal differences.
		int ans = 0;
		if( null != _differenceOrders ) {
			for( Iterator i = _differenceOrders.iterator(); i.hasNext(); ) {
				Integer order = (Integer)i.next();
				if( seasonalValue == order.intValue() ) {
					ans++;
				}
			}
		}
		return ans;
	}
	private ArrayList _differenceOrders = null;
	private int			_delay;
	private String			_type;
	/**
	 * Takes effect only while no list exists; the given list is kept, not copied.
	 */
	public void setDefaultDifferenceOrders( ArrayList newOrders) {
		if( null == _differenceOrders ) {
			_differenceOrders = newOrders;
		}
	}
	public void setDifferenceOrders( ArrayList newOrders) {
		_differenceOrders = newOrders;
	}

}
