package com.ralnoro.analytics.riskhp.mid.results;

/**
 * RiskFactor is the data class that contains information about the risk factor.
 */
public class RiskFactor extends RiskFactorBase {
	private static final long serialVersionUID = -4603549805131049153L;
 
	/**
	 * Measurement level codes. UNDEFINED equals the int default, so the no-argument constructor
	 * leaves the level at UNDEFINED.
	 */
	public static final int UNDEFINED = 0;
	public static final int RATIO = 1;
	public static final int INTERVAL = 2;
	
	public final static double MACLOGBIG = 709.782712893384;
	public final static double MACLOGSMALL = -708.3964185;
	
	private double maturity;
	/**
	 * maturityProvided and maturityUnits are kept alongside maturity; this class does no
	 * conversion between them.
	 */
	private double maturityProvided;
	private String maturityUnits;
	private int measurementLevel;
	private double baseValue;
	
	private String currency;
	private String fromcur;
	
	private int volatilityOfIndex;
	private int volatilityByIndex;
	private boolean marketState;
	
	public RiskFactor() {
		super();
		this.volatilityOfIndex = -1;
		this.volatilityByIndex = -1;
	}
	
	/**
	 * Stores measurementLevel as given, without the RATIO/INTERVAL check that setMeasurementLevel
	 * applies.
	 */
	public RiskFactor(String name, String label, String role, String group, int index, double maturity, double maturityProvided, String maturityUnits, int measurementLevel, double baseValue, boolean marketState, String currency, String fromcur) {
		super(name, label, role, group, index);
		
		// set the maturity/time in years
		this.maturity = maturity;				
		this.maturityProvided = maturityProvided;			
		this.maturityUnits = maturityUnits;
		this.measurementLevel = measurementLevel;
		this.baseValue = baseValue;
		// -1 means no linked volatility index. isVolatility and hasVolatility test for exactly -1,
		// so any other value, 0 included, counts as linked.
		this.volatilityOfIndex = -1;
		this.volatilityByIndex = -1;
		this.marketState = marketState;
		this.currency = currency;
		this.fromcur = fromcur;
	}
	
	/**
	 * @return Retrieve the currency of this RiskFactor
	 */
	public String getCurrency() {
		return currency;
	}
	
	/**
	 * @param currency Set the currency of this RiskFactor
	 */
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	
	/**
	 * @return Retrieve the fromcur of this RiskFactor
	 */
	public String getFromcur() {
		return fromcur;
	}
	
	/**
	 * @param fromcur Set the fromcur of this RiskFactor
	 */
	public void setFromcur(String fromcur) {
		this.fromcur = fromcur;
	}
	
	/**
	 * @param maturityYears Set the maturity of this RiskFactor
	 */
	public void setMaturity(double maturityYears) {
		this.maturity = maturityYears;
	}
	
	/**
	 * @return Retrieve the maturity of this RiskFactor
	 */
	public double getMaturity() {
		return maturity;
	}
	
	/**
	 * @param maturity Set the maturityProvided of this RiskFactor
	 */
	public void setMaturityProvided(double maturity) {
		this.maturityProvided = maturity;
	}
	
	/**
	 *  @return Retrieve the maturityProvided of this RiskFactor
	 */
	public double getMaturityProvided() {
		return maturityProvided;
	}
	
	/**
	 * @param maturityUnits Set the maturity's units of measure of this RiskFactor
	 */
	public void setMaturityUnits(String maturityUnits) {
		this.maturityUnits = maturityUnits;
	}
	
	/**
	 * @return Retrieve the maturity's units of measure of this RiskFactor
	 */
	public String getMaturityUnits() {
		return maturityUnits;
	}

	/**
	 * @param baseValue Set the baseValue of this RiskFactor
	 */
	public void setBaseValue(double baseValue) {
		this.baseValue = baseValue;
	}	

	/**
	 * @return Retrieve the baseValue of this RiskFactor
	 */
	public double getBaseValue() {
		return baseValue;
	}
	
	/**
	 * Set the measurement level of this RiskFactor
	 * @param measurementLevel Set the measurement of this RiskFactor to RATIO or INTERVAL
	 */
	public void setMeasurementLevel(int measurementLevel) {
		// Any other value, UNDEFINED included, is ignored silently and the previous level is kept.
		// Once set, the level cannot return to UNDEFINED through this setter.
		if (measurementLevel == RATIO || measurementLevel == INTERVAL)
			this.measurementLevel = measurementLevel;
	}
	
	/**
	 * @return Retrieve the measurementLevel of this RiskFactor
	 */
	public int getMeasurementLevel() {
		return measurementLevel;
	}
	
	/**
	 * Set the volatilityOfIndex of this RiskFactor
	 * @param volatilityOfIndex Index of the risk factor
	 */
	public void setVolatilityOfIndex(int volatilityOfIndex) {
		// Pass -1 to clear the link; isVolatility depends only on this field.
		this.volatilityOfIndex = volatilityOfIndex;
	}
	
	/**
	 * Retrieve the volatilityOfIndex of this RiskFactor
	 */
	public int getVolatilityOfIndex() {
		return volatilityOfIndex;
	}
	
	/**
	 * Retrieve if this RiskFactor is volatility
	 * @return boolean indicating if this RiskFactor is volatility 
	 */
	public boolean isVolatility() {
		if (volatilityOfIndex != -1)
			return true;
		else
			return false;
	}
	
	/**
	 * Set the volatilityByIndex of this RiskFactor
	 * @param volatilityByIndex Index of the risk factor
	 */
	public void setVolatilityByIndex(int volatilityByIndex) {
		// Pass -1 to clear the link; hasVolatility depends only on this field.
		this.volatilityByIndex = volatilityByIndex;
	}
	
	/**
	 * Retrieve the volatilityByIndex of this RiskFactor
	 */
	public int getVolatilityByIndex() {
		return volatilityByIndex;
	}
	
	/**
	 * Retrieve if this RiskFactor contains vol
	 * @return boolean indicating if this RiskFactor has vol 
	 */
	public boolean hasVolatility() {
		if (volatilityByIndex != -1)
			return true;
		else
			return false;
	}
	
	/**
	 * Set the marketState of this RiskFactor
	 * @param marketState true or false
	 */
	public void setMarketState(boolean marketState) {
		this.marketState = marketState;
	}
	
	/**
	 * Retrieve the marketState of this RiskFactor
	 * @return marketState
	 */
	public boolean getMarketState() {
		return this.marketState;
	}
	
	@Override
	public String toString() {		
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(" maturity=" + maturity);
		sb.append(" maturityProvided=" + maturityProvided);
		sb.append(" maturityUnits=" + maturityUnits);
		sb.append(" measurementLevel=" + measurementLevel);
		sb.append(" baseValue=" + baseValue);
		sb.append(" isVolatility=");
		if (isVolatility()) {
			// Prints, for example, "isVolatility=true [3]" with the linked index, or
			// "isVolatility=false" when the index is -1.
			sb.append("true [" + volatilityOfIndex + "]");
		}
		else {
			sb.append("false");			
		}
		sb.append(" hasVolatility=");
		if (hasVolatility()) {
			sb.append("true [" + volatilityByIndex + "]");
		}
		else {
			sb.append("false");			
		}
		sb.append(" marketState=").append(marketState ? "true" : "false");
		sb.append(" currency=").append(currency);
		sb.append(" fromcur=").append(fromcur);
		
		return sb.toString();		
	}
}
