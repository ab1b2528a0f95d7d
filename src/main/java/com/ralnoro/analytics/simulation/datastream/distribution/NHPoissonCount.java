package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.InputRequirement;
import com.ralnoro.analytics.simulation.datastream.StreamContext;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

/**
 * This class generates Non-Homogeneous Poisson Arrivals due to reading in the cumulative intensity per period.
 * It can be used to generate arrivals for Future Events.
 */


public class NHPoissonCount extends NHPoisson 
{
    private static final String VAR_COUNT = "Counts"; 
    
    @StreamParameter (name = "Number of Realizations Collected", 
            valueType = int.class, defaultValue = "5",constraints = ">0",
            setter = "setK", getter = "getK")
        public static final String REALIZATION_COUNT = "Number of Realizations Collected"; 
    
    /*
     * Number of Cumulative Intensity Functions from which
     * the averaged cumulative intensity function was constructed.
     */ 
    private int _k = 5;
   
    public NHPoissonCount()
    {
        super();
    }
    
    public NHPoissonCount(RandomStream s)
    {
        super(s);
    }

    public NHPoissonCount(int k)
    {
        this(null, k);
    }

    public NHPoissonCount(RandomStream s, int k)
    {
        super(s);
        this.setK(k);
    }

    public NHPoissonCount(RandomStream s, double[] Xs, double[] Cs, int k)throws IllegalArgumentException
    {
        super(s, Xs, Cs);
        this.setK(k);
    }
    
    @Override
    protected StreamContext createStreamContext()
    {    
        StreamContext context = super.createStreamContext();
        InputRequirement requirement= context.getInputRequirement();
        requirement.addVariable(VAR_COUNT, false, Number.class);
        return context;
    }

    /*
     * This method is used by abstract methods in the abstract base class
     * to access the value of C or a similar parameter for the empirical
     * distribution.
     *  
     * @param index The element of the parameter group to access.
     */
    @Override
     protected final double getC(int index)
     {
        return getY(index);
     }

     //Needs to be 1 or more
    public void setK(int k)
    { 
        // k divides every count in sampleImpl, so zero is rejected.
        if(k <= 0)
        {
            String msg = new String("Invalid parameter value: Number of Replications must be > 0" );
            throw new IllegalArgumentException(msg);
        }
        _k = k;
    }
    
    public int getK(){
        return _k;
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
            if(getC(i) < 0){
                throw new IllegalArgumentException("Count value is negative");
            }
        }
    }
     
     @Override
     /**
     * Sample Method For Non-Stationary Poisson
     */
    protected double sampleImpl()
    {
        double max=0.0;
        int k = this.getK();
        int dataLength = this.getDataLength();
        
        for(int j=0; j<=dataLength-2; j++){
            max+=getC(j);
        }
        // max is the averaged cumulative intensity at the last boundary: total counts over all
        // periods divided by k.
        max = max/k;
        //inversion method 1
        double currentTime=getClock().getTime();
        if(currentTime > getX(dataLength-1)){
            return Double.NaN;
        }
        int j=1;
        // Finds the period j whose interval X(j-1) < t <= X(j) holds the current time.
        while(currentTime > getX(j)){j++;}
        double sum=0.0;
        for (int i=0; i<=j-2; i++)
        {
            sum+=getC(i);
        }
        // Averaged cumulative intensity at the current time, interpolating linearly inside period
        // j.
        double cumintNow=sum/k + getC(j-1)*(currentTime-getX(j-1))/(k*(getX(j) - getX(j-1)));
        double cumint=0.0;
        for (int i=0; i<=j-1; i++)
        {
           cumint+=getC(i);
        }
        cumint = cumint/k;
        // Unit exponential step in cumulative intensity. Using 1 - U means a U of 0 gives 0 rather
        // than log(0).
        double E = -Math.log(1.0-_rng.sample());
        double cumintNew = cumintNow+E;
          
        // Beyond max no further arrival fits within the data, and NaN is returned.
        if(cumintNew <= max){
            while((cumintNew > cumint) ){
                    j++;
                    cumint+=(getC(j-1)/k);
           }
           // Inverts the linear interpolation in period j. Example: Xs {0, 10, 20}, counts {20,
           // 10}, k = 5, time 5 and E = 1 give cumintNew 3 against 4 at X(1). The arrival is 10 -
           // 1*5*10/20 = 7.5 and the delay is 2.5.
           double arrivalTime = getX(j)-((cumint-cumintNew)*k*(getX(j)-getX(j-1))/getC(j-1));
            return (arrivalTime - currentTime);
       }
       return Double.NaN;
    }

}
