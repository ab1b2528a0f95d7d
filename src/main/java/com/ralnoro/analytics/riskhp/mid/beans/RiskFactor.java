package com.ralnoro.analytics.riskhp.mid.beans;

import flex.messaging.io.BeanProxy;

import java.nio.charset.Charset;

import javax.persistence.Transient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.springframework.http.MediaType;

/**
 * Class that represents a single risk factor value.  Provides the name,
 * maturity, base value, and volatility information about the risk factor.
 * 
 */
public class RiskFactor extends RiskFactorBase 
{		
	private static final long serialVersionUID = -4603549805131049153L;
	
	/**
	 * Measurement level codes. The no-argument constructor leaves the level at 0 (UNDEFINED), and
	 * the setter only accepts RATIO or INTERVAL.
	 */
	public static final int UNDEFINED = 0;
	public static final int RATIO = 1;
	public static final int INTERVAL = 2;
	
	public static final double MACLOGBIG = 709.782712893384;
	public static final double MACLOGSMALL = -708.3964185;
	
	/**
	 * Static Media Type
	 */
	public static final MediaType MEDIA_TYPE; 

	/**
	 * Media Type Value
	 */
	public static final String MEDIA_TYPE_VALUE = "application/vnd.sas.risk.riskFactor+json;charset=utf-8";	
	
	/**
	 * Endpoint for retrieving a single risk factor
	 */
	public static final String ENDPOINT = "riskFactors";	
	
	private String currency;	// currency of risk factor
	private String fromcur;		// foreign currency of risk factor
	private double maturity;
	private double maturityProvided;
	private String maturityUnits;
	private double baseValue;
	private int measurementLevel;
	/**
	 * Excluded from persistence and from Jackson JSON. Only volatilityOfName travels in JSON, so
	 * the index must be rebuilt from the name after reading.
	 */
	@Transient
	@JsonIgnore
	private int volatilityOfIndex;	// index of the volatility of a risk factor
	private String volatilityOfName;
	/**
	 * Same rule as volatilityOfIndex: kept out of JSON, so volatilityByName is the form that
	 * survives a JSON round trip.
	 */
	@Transient
	@JsonIgnore
	private int volatilityByIndex;	// index of the multiplicative volatility of a risk factor
	private String volatilityByName;
	private boolean marketState;
	
	/**
	 * The Flex BeanProxy skips volatilityByName, while Jackson skips the index fields, so each
	 * channel carries a different view of the volatility link. MEDIA_TYPE must name the same type
	 * and charset as MEDIA_TYPE_VALUE; change both together.
	 */
	static 
	{
		BeanProxy.addIgnoreProperty(RiskFactor.class, "volatilityByName");
		MEDIA_TYPE = new MediaType("application", "vnd.sas.risk.riskFactor+json", Charset.forName("utf-8"));
	}
	
	/**
	 * No-argument constructor.
	 */
	public RiskFactor()
	{
		this.volatilityOfIndex = -1;
		this.volatilityByIndex = -1;
	}

	/**
	 * Creates an instance of the RiskFactor class using the specified
	 * values.
	 * 
	 * @param name  Name of the risk factor.
	 * @param label  Label associated with the risk factor.
	 * @param role  Role of the risk factor.
	 * @param group  Category group of the risk factor.
	 * @param index  Array index of the risk factor variable.
	 * @param maturity  Maturity of the risk factor.
	 * @param maturityProvided  Maturity of the risk factor as provided as input.
	 * @param maturityUnits  Maturity units of the risk factor.
	 * @param measurementLevel  Measurement level of the risk factor.
	 * @param baseValue  Base value of the risk factor.
	 * @param marketState  Market state of the risk factor.
	 * @param currency  Currency code of the risk factor.
	 * @param fromcur  From currency code of the risk factor.
	 */
	public RiskFactor(String name, String label, String role, String group, int index,
			double maturity, double maturityProvided, String maturityUnits, int measurementLevel, double baseValue,
			boolean marketState, String currency, String fromcur)
	{
		super(name, label, role, group, index);
		this.maturity = maturity;
		this.maturityProvided = maturityProvided;
		this.maturityUnits = maturityUnits;
		// Stored as given. The RATIO/INTERVAL check in setMeasurementLevel does not apply on this
		// path.
		this.measurementLevel = measurementLevel;
		this.baseValue = baseValue;
		// -1 marks "no volatility link"; toString tests for exactly -1. The no-argument
		// constructor sets both indexes to -1 as well.
		this.volatilityOfIndex = -1;
		this.volatilityByIndex = -1;
		this.marketState = marketState;
		this.currency 	= currency;
		this.fromcur	= fromcur;
	}

	/**
	 * Returns the currency of the risk factor.
	 * 
	 * @return  Currency of the risk factor.
	 */
	public String getCurrency() 
	{
		return currency;
	}

	/**
	 * Sets the currency of the risk factor.
	 * 
	 * @param currency  Currency code of the risk factor.
	 */
	public void setCurrency(String currency) 
	{
		this.currency = currency;
	}

	/**
	 * Returns the foreign currency of the risk factor.
	 * 
	 * @return  Foreign currency of the risk factor.
	 */
	public String getFromcur() 
	{
		return fromcur;
	}

	/**
	 * Sets the foreign currency of the risk factor.
	 * 
	 * @param fromcur  From currency code of the risk factor.
	 */
	public void setFromcur(String fromcur) 
	{
		this.fromcur = fromcur;
	}

	/**
	 * Returns the maturity of the risk factor.
	 * 
	 * @return  Maturity of the risk factor.
	 */
	public double getMaturity() 
	{
		return maturity;
	}

	/**
	 * Sets the maturity of the risk factor.
	 * 
	 * @param maturity  Maturity of the risk factor.
	 */
	public void setMaturity(double maturity) 
	{
		this.maturity = maturity;
	}

	/**
	 * Returns the provided maturity of the risk factor.
	 * 
	 * @return  Provided maturity of the risk factor.
	 */
	public double getMaturityProvided() 
	{
		return maturityProvided;
	}

	/**
	 * Sets the provided maturity of the risk factor.
	 * 
	 * @param maturityProvided  Maturity of the risk factor as provided as input.
	 */
	public void setMaturityProvided(double maturityProvided) 
	{
		this.maturityProvided = maturityProvided;
	}

	/**
	 * Returns the maturity units of the risk factor.
	 * 
	 * @return  Maturity units of the risk factor.
	 */
	public String getMaturityUnits() 
	{
		return maturityUnits;
	}

	/**
	 * Sets the maturity units of the risk factor.
	 * 
	 * @param maturityUnits  Maturity units of the risk factor.
	 */
	public void setMaturityUnits(String maturityUnits) 
	{
		this.maturityUnits = maturityUnits;
	}

	/**
	 * Returns the base value of the risk factor.
	 * 
	 * @return  Base value of the risk factor.
	 */
	public double getBaseValue() 
	{
		return baseValue;
	}

	/**
	 * Sets the base value of the risk factor.
	 * 
	 * @param baseValue  Base value of the risk factor.
	 */
	public void setBaseValue(double baseValue) 
	{
		this.baseValue = baseValue;
	}

	/**
	 * Returns the measurement level of the risk factor.
	 * 
	 * @return  Measurement level of the risk factor.
	 */
	public int getMeasurementLevel() 
	{
		return measurementLevel;
	}

	/**
	 * Sets the measurement level of the risk factor.
	 * 
	 * @param measurementLevel  Measurement level of the risk factor.
	 */
	public void setMeasurementLevel(int measurementLevel) 
	{
		// Any other value is ignored silently and the previous level is kept. For example,
		// setMeasurementLevel(UNDEFINED) leaves a RATIO level unchanged, so this setter cannot
		// reset the level to 0.
		if (measurementLevel == RiskFactor.RATIO || measurementLevel == RiskFactor.INTERVAL)
			this.measurementLevel = measurementLevel;
	}

	/**
	 * Returns the index of the risk factor for which this 
	 * instance of the risk factor acts as volatility.
	 * 
	 * @return  Index of the risk factor this risk factor acts as volatility.
	 */
	public int getVolatilityOfIndex() 
	{
		return volatilityOfIndex;
	}

	/**
	 * Sets the index of the risk factor for which this 
	 * instance of the risk factor acts as volatility.
	 * 
	 * @param volatilityOfIndex  Index of the risk factor this risk factor acts as volatility.
	 */
	public void setVolatilityOfIndex(int volatilityOfIndex) 
	{
		this.volatilityOfIndex = volatilityOfIndex;
	}

	/**
	 * Returns the name of the risk factor to which this instance of
	 * the risk factor acts as volatility.
	 * 
	 * @return  Name of the risk factor this risk factor acts as volatility.
	 */
	public String getVolatilityOfName() 
	{
		return volatilityOfName;
	}

	/**
	 * Sets the name of the risk factor to which this instance of
	 * the risk factor acts as volatility.
	 * 
	 * @param volatilityOfName  Name of the risk factor this risk factor acts as volatility.
	 */
	public void setVolatilityOfName(String volatilityOfName) 
	{
		this.volatilityOfName = volatilityOfName;
	}

	/**
	 * Returns the index of the volatility risk factor by which this 
	 * instance of the risk factor is multiplied.
	 * 
	 * @return  Index of the volatility risk factor that multiplies this risk factor.
	 */
	public int getVolatilityByIndex() 
	{
		return volatilityByIndex;
	}

	/**
	 * Sets the index of the volatility risk factor by which this 
	 * instance of the risk factor is multiplied.
	 * 
	 * @param volatilityByIndex  Index of the volatility risk factor that multiplies this risk factor.
	 */
	public void setVolatilityByIndex(int volatilityByIndex) 
	{
		this.volatilityByIndex = volatilityByIndex;
	}

	/**
	 * Returns the name of the volatility risk factor by which this 
	 * instance of the risk factor is multiplied.
	 * 
	 * @return  Name of the volatility risk factor that multiplies this risk factor.
	 */
	public String getVolatilityByName() 
	{
		return volatilityByName;
	}

	/**
	 * Sets the name of the volatility risk factor by which this 
	 * instance of the risk factor is multiplied.
	 * 
	 * @param volatilityByName  Name of the volatility risk factor that multiplies this risk factor.
	 */
	public void setVolatilityByName(String volatilityByName) 
	{
		this.volatilityByName = volatilityByName;
	}

	/**
	 * Returns the market state of the risk factor.
	 * 
	 * @return  Market state of the risk factor.
	 */
	public boolean getMarketState() 
	{
		return marketState;
	}

	/**
	 * Sets the market state of the risk factor.
	 * 
	 * @param marketState  Market state of the risk factor.
	 */
	public void setMarketState(boolean marketState) 
	{
		this.marketState = marketState;
	}

	/**
	 * This operation provides a String representation for a RiskFactor instance.
	 * @return  String representation of instance.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append(super.toString());
		sb.append(" maturity=" + maturity); 
		sb.append(" maturityProvided=" + maturityProvided); 
		sb.append(" maturityUnits=" + maturityUnits); 
		sb.append(" measurementLevel=" + measurementLevel); 
		sb.append(" baseValue=" + baseValue); 
		sb.append(" isVolatility=");
		// Any value other than -1, including 0, is printed as a link.
		if (volatilityOfIndex != -1)
			sb.append("true [" + volatilityOfIndex + "]");
		else
			sb.append("false");
		sb.append(" hasVolatility=");
		if (volatilityByIndex != -1)
			sb.append("true [" + volatilityByIndex + "]");
		else
			sb.append("false");
		sb.append(" marketState=").append(marketState? "true": "false");
		sb.append(" currency=").append(currency);
		sb.append(" fromcur=").append(fromcur);	

		return sb.toString();
	}

}
