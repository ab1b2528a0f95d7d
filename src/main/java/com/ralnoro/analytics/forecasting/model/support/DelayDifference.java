/*
 * Holds a delay from 0 to 32767 and an ordered list of difference orders for one ARIMA component,
 * where -1 marks a seasonal difference. The list is created lazily by getDifferenceOrders and may
 * otherwise stay null; getNumFactors and getDifferencingOrder treat null as empty. toSas renders
 * the orders as a DIF clause.
 */
package com.ralnoro.analytics.forecasting.model.support;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * Contains the DELAY and differencing specifications for an ARIMA model component.
 * 
 *
 */
public class DelayDifference implements Serializable {

	private String _type;

	private int _delay;

	/**
	 * Null until it is first requested or assigned; getDifferenceOrders hands out this very list,
	 * so additions made by callers change this object.
	 */
	private ArrayList _differenceOrders = null;
	
	public DelayDifference() {
		_delay = 0;
		_type = "SIMPLE";
	}

	public int getDelay() {
		return _delay;
	}
	
	public void setDelay(int inDelay) throws InvalidDelay {
		if (inDelay < 0 || inDelay > 32767) {
			throw new InvalidDelay(inDelay);
		}
		_delay = inDelay;
	}
	
	public int getNumFactors() {
		int ans = 0;
		if(null != _differenceOrders){
			ans = _differenceOrders.size();
		}
		return ans;
	}

	/**
	 * !!! Answer the actual data member
	 */
	public ArrayList getDifferenceOrders() {
		if ( null == _differenceOrders){
			_differenceOrders = new ArrayList();
		}
		return _differenceOrders;
	}

	public void addDifferenceOrder(int value) {
		// Values of -1 and above are accepted, with -1 as the seasonal marker rendered as "s"; -2
		// or lower throws InvalidDifferenceOrder.
		if (value < -1) {
			throw new InvalidDifferenceOrder(value);
		}
		this.getDifferenceOrders().add(new Integer(value));
	}

	public boolean equals(Object obj) {
		boolean ans;
		try {
			DelayDifference delay = (DelayDifference) obj;
			// The delay and each order must match position by position; lists of different length
			// are unequal, and _type takes no part.
			ans = delay.getDelay() == getDelay();
			if (delay.getNumFactors() == this.getNumFactors()) {
				for (int i = 0; i < getNumFactors(); i++) {
					Integer o1 = (Integer) delay.getDifferenceOrders().get(i);
					Integer o2 = (Integer) this.getDifferenceOrders().get(i);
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

	public void setType(String type) {
		_type = type;
	}

	
	public String toSas(String separator) {
		StringBuffer buf = new StringBuffer();
		List orderList = getDifferenceOrders();
		String prefix = "\n\tDIF = ( ";
		String suffix = " ";
		// Orders [1, -1] with separator "," give "\n\tDIF = ( 1, s ) ": the prefix opens the
		// clause only once and the closing suffix replaces the default; an empty list gives just "
		// ".
		for (Iterator orders = orderList.iterator(); orders.hasNext();) {
			Integer order = (Integer) orders.next();
			buf.append(prefix);
			prefix = "";
			suffix = ") ";
			if (-1 == order.intValue()) {
				buf.append("s");
			} else {
				buf.append(order);
			}
			if (orders.hasNext()) {
				buf.append(separator);
			}
			buf.append(" ");
		}

		buf.append(suffix);
		return buf.toString();
	}
	
	public String toSas(){
		return toSas("");// no delimiter other than a space
	}

	public int hashCode() {
		throw new UnsupportedOperationException();
	}

	

	public String toString() {
		return this.getClass() + " " + toSas();
	}
	
	/**
	 * Answer the number of times i appears in my difference orders.
	 * o if i is -1, answer the number of seasonal difference orders.
	 * o else answer the number of difference orders that equal i.
	 */
	public int getDifferencingOrder( int i ) {
		int ans = 0;
		if( null != _differenceOrders ) {
			for (Iterator orders = _differenceOrders.iterator(); orders.hasNext();) {
				Integer order = (Integer) orders.next();
				// For orders [1, 1, -1], i = 1 gives 2 and i = -1 gives 1.
				if (i == order.intValue()) {
					ans++;
				}
			}
		}
		return ans;
	}

	public void addSeasonalDifferenceOrder() {
		addDifferenceOrder(-1);
		
	}

	public void setDefaultDifferenceOrders(ArrayList newOrders) {
		
		// Installs the list only when none exists yet, so any orders already set are kept;
		// setDifferenceOrders below replaces the list unconditionally.
		if(null == _differenceOrders){
			_differenceOrders = newOrders;
		}
	}

	public void setDifferenceOrders(ArrayList newOrders) {
		_differenceOrders = newOrders;
	}
}
