package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.DoubleDataStream;
import com.ralnoro.analytics.simulation.datastream.InputRequirement;
import com.ralnoro.analytics.simulation.datastream.StreamContext;
import com.ralnoro.analytics.simulation.datastream.TimeBased;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

/**
 * This is an abstract class that generates Non-Homogeneous Poisson Arrivals.
 * It can be used to generate arrivals for Future Events
 */


public abstract class NHPoisson extends AbstractEmpirical implements DiscreteDistribution, DoubleDataStream, TimeBased
{
    private static final String VAR_X = "X";
    
    /**
     * Source of the current simulation time. Subclasses read it in sampleImpl, so it must be set
     * before sampling.
     */
    private Clock _clock;
   
    public NHPoisson()
    {
        super();
    }

    public NHPoisson(RandomStream s)
    {
        super(s);
    }

    protected NHPoisson(RandomStream s, double[] Xs, double[] Ys)throws IllegalArgumentException
    {
        super(s, Xs, Ys);
    }

    @Override
    protected String validateVectorInputs(double[] Xs, double[] Ys){
        if(Xs == null || Ys == null){
            return "Empirical data not specified completely";
        }else{ 
            // Xs are period boundaries and Ys hold one value per period, so Xs has one more
            // element. Example: Xs {0, 10, 20} with Ys {20, 10}. Returns null when the vectors
            // pass.
            if (Xs.length != Ys.length + 1 ){
                return "Empirical data vectors not correct length";
            }
        } 
        return null;
    }
    
    // Builds a fresh input requirement holding only the X column.
    // Derived classes can add their own column definitions.
    @Override
    protected StreamContext createStreamContext()
    {    
        StreamContext context = new StreamContext(this);
        InputRequirement requirement= new InputRequirement(false);
        requirement.addVariable(VAR_X, false, Number.class);
        context.setInputRequirement(requirement);
        return context;
    }
    
    @Override
    public void validateParameters(String[] names, Object[] values)
    {   
         super.validateParameters(names,values);
        // Data is checked only once the stream is open. The first boundary must be 0, allowing for
        // rounding up to 5e-16.
        if (!this.isOpened()){
            return;
        }
         double x0 = getX(0);
        if(x0 < 0 || x0 > 5.0E-16){
            throw new IllegalArgumentException("First X Value Should Be 0");
        }
    }


    @Override
    public void setClock(Clock clock)
    {
        _clock = clock;
    }

    public Clock getClock()
    {
        return _clock;
    }
    /**
    * NonStationary Poisson is not defined for CDF
    */
    @Override
    public double getCumulativeProbability(double x){
        // Returns NaN instead of throwing, unlike getInverse.
        return Double.NaN;
   }

     /**
    * NonStationary Poisson is not defined for Inverse of CDF
    */
  @Override
  public double getInverse(double p)throws UnsupportedOperationException
  {
      throw new UnsupportedOperationException("Not Implemented Yet");
  }

    @Override
    /**
     * NonStationary Poisson does not have a probability function
     */
    public double getProbability(int x){
        return Double.NaN;
   }
}
