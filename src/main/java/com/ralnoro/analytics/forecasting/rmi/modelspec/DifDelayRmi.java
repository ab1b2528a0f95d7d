package com.ralnoro.analytics.forecasting.rmi.modelspec;

import com.ralnoro.analytics.forecasting.modelspec.DifDelay;
import com.ralnoro.analytics.forecasting.modelspec.ModelSpecException;

import java.io.Serializable;

/**
 * Specifies the degree of differencing to be applied to a specific variable in a specific
 * ARIMAX or other eligible model.  The use of differencing detrends the data and can assist in making
 * the series stationary.   The <b>dif</b> orders indicate the degree of differencing
 * to be used.  The <b>delay</b> parameter indicates the smallest delay,
 * less one, between points to be used in applying the first order differencing operation.
 * Delays greater than one have the effect of decomposing the time series into sub-series of time
 * invervals equal to the delay parameter, and the clearing of seasonal and cyclic effects associated with each
 * sub-series.
 */
public class DifDelayRmi implements DifDelay, Serializable
{
    // 0 = no delay
    private int     delay = 0;
    /** Array of dif orders in the order of the phase */ 
    private int []  difOrders;
    
    /**
     * Delay is 0 unless set, and never negative because both the constructor and setDelay reject
     * negative values.
     */
    public int getDelay()
    {
        return delay;
    }
    
    /**
     * Construct an empty DifDelay object.
     */
    public DifDelayRmi()
    {
    }

    /**
     * Construct a DifDelay object with the given parameters
     * @param orders array of differencing orders in the order of the ARIMA phases
     * @param delay delay corresponding to all exogenomous variables for which no explicit delay is given. 
     * @throws ModelSpecException  if the delay or any of the dif orders is negative
     */
    public DifDelayRmi( int[] orders, int delay ) throws ModelSpecException
    {
        if ( delay < 0 )
        	throw new ModelSpecException( new IllegalArgumentException( "Illegal Parameter: Delay =" + delay
        	        + ". Delay can not be negative." ) );
         else
            this.delay = delay;

        // min order cannot be negative
        int minOrder = orders[0];
        // A single negative entry rejects the whole array. For example, {1, 0, -1} gives a minimum
        // of -1 and throws. An empty array fails at orders[0] with ArrayIndexOutOfBoundsException,
        // and a null array fails with NullPointerException; neither is wrapped in
        // ModelSpecException.
        for ( int i = 1; i < orders.length; i++ ) {
        	minOrder = (minOrder > orders[i]) ? orders[i]:minOrder;
        }
        if ( minOrder < 0 ) throw new ModelSpecException( new IllegalArgumentException( "Illegal Parameter: Min Order =" + minOrder
                + ". Dif orders can not be negative." ) );
		
        // The array is copied, so later changes to the caller's array do not reach this object.
        this.difOrders = new int[orders.length];
        // copy array
        System.arraycopy( orders, 0, this.difOrders, 0, orders.length );
    }

    /**
     * Get differencing values to use.
     */
	public int [] getDifOrders() {
		// This is null after the no-argument constructor until setDifOrders is called.
		return difOrders;
	}
	
    /**
     * Set the delay value.  Delays are integers.
     *
     * @param aDelay the delay value.
     */
    public void setDelay( int aDelay ) throws ModelSpecException
    {
        if ( aDelay < 0 )
        	throw new ModelSpecException( new IllegalArgumentException( "Illegal Parameter: Delay =" + aDelay
        	        + ". Delay can not be negative." ) );
         else
            this.delay = aDelay;
    }

	/**
	 * Validation happens before assignment, so a rejected array leaves the previous dif orders in
	 * place.
	 */
	public void setDifOrders( int [] orders ) throws ModelSpecException
	{
		// min order cannot be negative
		int minOrder = orders[0];
		for ( int i = 1; i < orders.length; i++ ) {
				minOrder = (minOrder > orders[i]) ? orders[i]:minOrder;
		}
		
		if ( minOrder < 0 ) throw new ModelSpecException( new IllegalArgumentException( "Illegal Parameter: Min Order =" + minOrder
				+ ". Dif orders can not be negative." ) );

		this.difOrders = new int[orders.length];
		// copy array
		System.arraycopy( orders, 0, this.difOrders, 0, orders.length );
	}
}
