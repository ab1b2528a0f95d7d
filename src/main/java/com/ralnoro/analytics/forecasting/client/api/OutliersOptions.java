/*
 * Plain settings holder for outlier handling: each setter stores its argument without checks and
 * each getter returns it. The array setters keep the caller's array reference, so later changes to
 * that array show through the getters.
 */
package com.ralnoro.analytics.forecasting.client.api;

import java.io.Serializable;

/**
 * A class the assists the selection and tuning of the Outliers algorithm.
 */ 
public class OutliersOptions implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Kind codes in the 30s; nothing here checks that outliersType holds only these values.
     */
    public static final int ADDITIVE_OUTLIERS = 30;
    public static final int SHIFT_OUTLIERS = 31;
    public static final int TEMP_OUTLIERS = 32;
        
    /**
     * A second code group in the 40s, kept apart from the kind codes; no method in this class
     * reads either group.
     */
    public static final int SIGMA_ROBUST_OUTLIERS = 40;
    public static final int SIGMA_MSE_OUTLIERS = 41;
    
	/**
	 * False until set, so removal is off by default.
	 */
	private boolean useRemoveOutliers;
	private int [] outliersType;
	private double [] outliersTempDurations;
	private double outliersSignificanceLevel;
	private double outliersErrorVarianceEstimate;
	
	/**
	 * Both limits default to 0, which cannot be told apart from an explicit 0.
	 */
	private int numberOfOutliers;
	private double percentOfOutliers;
		
	
	public void setUseRemoveOutliers(boolean flag)
	{
      this.useRemoveOutliers = flag;
	}
	
	public boolean getUseRemoveOutliers()
   {
      return useRemoveOutliers;
   }
			
		
	public int [] getOutliersType()
	{
		return outliersType;
	}
	
	public void setOutliersType( int [] types)
	{
		this.outliersType = types; 
	}
	
	public void setOutliersTempDurations(double [] d)
	{
		outliersTempDurations = d;
	}
	
	public double [] getOutliersTempDurations()
	{
		return outliersTempDurations;
	}
   
	public void setOutliersSignificanceLevel( double alfa)
	{
		outliersSignificanceLevel = alfa;		
	}
	
	public double getOutliersSignificanceLevel()
	{
		return outliersSignificanceLevel;
	}
	
	public void setOutliersErrorVarianceEstimate( double sigma)
   {
      outliersErrorVarianceEstimate = sigma;     
   }
   
	
	public double getOutliersErrorVarianceEstimate( )
	{
		return outliersErrorVarianceEstimate;
	}
	
	public void setNumberOfOutliers( int maxnum)
	{
		this.numberOfOutliers = maxnum;
	}
	
	public int getNumberOfOutliers()
	{
		return numberOfOutliers;
	}
	
	public void setPercentOfOutliers( double maxplt)
	{
		percentOfOutliers = maxplt;
	}
	
	public double getPercentOfOutliers()
	{
		return percentOfOutliers;
	}
		
    
}
