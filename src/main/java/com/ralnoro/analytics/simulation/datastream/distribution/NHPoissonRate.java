/*
 * Samples the time until the next arrival of a nonhomogeneous Poisson process whose rate stays
 * constant within each period between consecutive X breakpoints. The per-period rates, read from
 * the Y column, are summed into a cumulative intensity table C at the breakpoints. C is built at
 * construction when data is given, or on open when a data loader is present. Sampling reads the
 * clock, adds a unit-exponential draw to the cumulative intensity at the current time, and inverts
 * C to find the arrival time.
 */
package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.InputRequirement;
import com.ralnoro.analytics.simulation.datastream.StreamContext;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

/**
 * This class generates Non-Homogeneous Poisson Arrivals due to reading in the rate per period.
 * It can be used to generate arrivals for Future Events.
 */


public class NHPoissonRate extends NHPoisson 
{
    private static final String VAR_RATE = "Rates";
    /**
     * Holds the cumulative intensity at each X breakpoint and is read through getC, so it must be
     * rebuilt whenever the data changes.
     */
    private double[] C;
   
    public NHPoissonRate()
    {
        super();
    }
    
    public NHPoissonRate(RandomStream s)
    {
        super(s);
    }

    public NHPoissonRate(RandomStream s, double[] Xs, double[] Rs)throws IllegalArgumentException
    {
        super(s, Xs, Rs);
        C = computeCIF();
    }

    @Override
    protected StreamContext createStreamContext()
    {    
        StreamContext context = super.createStreamContext();
        InputRequirement requirement= context.getInputRequirement();
        requirement.addVariable(VAR_RATE, false, Number.class);
        return context;
    }

    protected final double getR(int index)
    { 
        return getY(index);
    }   
    
    /**
     * Integrates the piecewise-constant rate, relying on X having one more entry than R: with
     * X={0,2,5} and R={3,1}, C becomes {0,6,9}.
     */
    private double[] computeCIF()
    {
        int dataLength = this.getDataLength();
        double[] C = new double[dataLength];
        C[0] = 0.0;
        for(int i = 1; i <= dataLength -1; i++)
        {
            double sum =  C[i-1] + (getX(i) - getX(i-1)) * getR(i-1);
            C[i] = sum;
        }
        return C;
    }  
    
     @Override
    protected double getC(int index)
    {
        return C[index];
    }

  @Override
        public void validateParameters(String[] names, Object[] values)
    {   
        super.validateParameters(names,values);
        if (!this.isOpened()){
            return;
        }
        int dataLength = this.getDataLength();
        for(int i=0; i<dataLength-1; i++){
            if(getR(i) < 0){
                throw new IllegalArgumentException("Rate value is negative");
            }
        }
    }

        /**
     * Opens the stream and recomputes the cumulative intensity function
     * when a data loader is present.
     */
    @Override
    public void open()
    {
        super.open();
        // Recomputes the table after super.open so that it matches freshly loaded data.
        if(_dataLoader != null)
        {   C = computeCIF();   }
    }
    
    
    //inversion method
    @Override
    /**
     * Sample Method For Non-Stationary Poisson
     */
    protected double sampleImpl()
    {
        int dataLength = this.getDataLength();
        double max = getC(dataLength-1);
        double currentTime=getClock().getTime();
        // No arrival can occur past the last breakpoint, so NaN is returned.
        if(currentTime > getX(dataLength-1)){
            return Double.NaN;
        }
        int j=1;
        while(currentTime > getX(j)){j++;}
        // Using the example table at time 1, this gives 0+3*1=3.
        double cumintNow=getC(j-1)+getR(j-1)*(currentTime-getX(j-1));
        double cumint=getC(j);
        // Inverse-transform draw of a unit exponential, which is the intensity gap to the next
        // arrival.
        double E = -Math.log(1.0-_rng.sample());
        double cumintNew = cumintNow + E;
        
        // Returns NaN if the target exceeds the total intensity. With E=4 the target is 7, which
        // passes C[1]=6, so j moves to 2 and the arrival is 2+(7-6)/1=3, a gap of 2.
        if(cumintNew <= max){
            while((cumintNew > cumint) ){
                j++;
                cumint=getC(j);
            }
            double arrivalTime = getX(j - 1) +(cumintNew-getC(j-1))/getR(j-1);
             return (arrivalTime - currentTime);
       }
       return Double.NaN;
    }  

}
