/*
 * Holds a series transformation as three range-checked values: an integer code, a double parameter
 * and an integer option. Each setter throws ModelSpecException wrapping an
 * IllegalArgumentException when its input is out of range, and leaves the field unchanged. getName
 * turns the code into a display label. The fields start at zero, so a new instance reports "None".
 */
package com.ralnoro.analytics.forecasting.rmi.modelspec;

import com.ralnoro.analytics.forecasting.modelspec.FunctionalTransformation;
import com.ralnoro.analytics.forecasting.modelspec.ModelSpecException;

import java.io.Serializable;

/**
 * Specify a transformation to use.
 */
public class FunctionalTransformationRmi
    implements FunctionalTransformation, Serializable
{

    private int     trnscode;
    private double    trnsparm;
    private int     trnsopt;

    public FunctionalTransformationRmi()
    {
    }

    /**
     * Return the name of the transformation
     *
     * @return the name of the transformation
     */
    public String getName()
    {
        if ( trnscode == 0)
        	return "None";
    	if ( trnscode == 1)
            return "Log";
        if ( trnscode == 2)
            return "Sqrt";
    	if ( trnscode == 3)
            return "Logit";
        if ( trnscode == 4)
            return "BoxCox";
        if (trnscode == 10)
            return "Auto";
       // Null is returned for any code other than the six listed above, and setTransCode accepts
       // none of those other codes.
       return null;
    }

    public int getTransCode()
    {
       	return this.trnscode;
    }

	public void setTransCode(int code) throws ModelSpecException
	{
		// Accepts 0 through 4 and 10. For example, 5 or -1 throws, so every code stored here has a
		// label in getName.
		if (code >= 0 && (code <= 4 || code == 10))
			this.trnscode = code;
		else
			throw new ModelSpecException( new IllegalArgumentException("Illegal Parameter: Code must be an integer between 0 and 4 or 10.") );
	}

    public double getTransParm()
    {
        return trnsparm;
    }

    public void setTransParm(double parm) throws ModelSpecException
	{
		// Both bounds are exclusive, so exactly 5.0 or -5.0 is rejected, while 4.99 is accepted.
		if (-5.0 < parm && parm < 5.0)
			this.trnsparm = parm;
		else
			throw new ModelSpecException( new IllegalArgumentException("Illegal Parameter: Parameter must be a number between -5.0 and 5.0.") );
    }

	public int getTransOpt()
    {
        return this.trnsopt;	
    }
   
	public void setTransOpt(int opt) throws ModelSpecException
	{
		// Both bounds are inclusive, so 0 and 3 are valid options.
		if (opt >= 0 && opt <= 3)
			this.trnsopt = opt;
		else
			throw new ModelSpecException( new IllegalArgumentException("Illegal Parameter: Option must be an integer between 0 and 3.") );
	}
}
