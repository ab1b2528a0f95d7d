package com.ralnoro.analytics.mfg.warranty.app.commons;

import com.ralnoro.text.SASFormat;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

import org.eclipse.swt.widgets.Composite;

/**
 * Adapts a RangeSlider, which only works with ints, to double values. When values are treated as
 * decimals, they are scaled by the decimal width of the format before being handed to the slider.
 * <p> 
 * A RangeSlider has, in an abstract sense, a minimum and maximum. The interval itself starts at the left 
 * thumb and ends at wherever the right thumb is.
 * The WHERE clause uses ">=" for the left thumb value and "<=" for the right thumb value.<br/>
 * IF left thumb value == the intended 'START' value, we don't need to use it as a 'beginning' constraint..
 * IF right thumb value == the intended 'END' value, we don't need to use it as an 'ending' constraint.
 * So, we only need to add those as constraints when their values are different than those above. 
 */
public class RangeSliderAdapter implements IRangeProvider {

    /**
     * Adjustment digits used in the WHERE clause, one place past the format's decimals: the left
     * thumb is widened down by 4 units, the right thumb up by 5.
     */
    private static final BigDecimal FOUR=BigDecimal.valueOf(4L);
    private static final BigDecimal FIVE=BigDecimal.valueOf(5L);
	
	//The actual RangeSlider widget
	private RangeSlider _slider;
	private SASFormat _format;
	private boolean _treatAsDecimalValue;
	
	//We don't want to modify the values beyond this class. So, we can track what was the original min and max 
	//within the adapter itself.
	private int _sliderMinValue;
	private int _sliderMaxValue;
		
	public RangeSliderAdapter(Composite parent, double min, double max, SASFormat format, boolean treatAsDecimialValue){
		_format = format;
		_treatAsDecimalValue = treatAsDecimialValue;
		
		//Scale the values to what the slider can handle. Without throwing away what the values might be...
		if(min != 0 && _treatAsDecimalValue && !Double.isNaN(min)){
			BigDecimal bd = BigDecimal.valueOf(min);
			// The minimum rounds HALF_DOWN and the maximum rounds HALF_UP. With a decimal width of
			// 2, a min of 1.235 becomes 1.23 and then 123, while the same max becomes 1.24 and
			// then 124.
			bd = bd.setScale(_format.getDecimalWidth(), RoundingMode.HALF_DOWN);
			bd = bd.movePointRight(_format.getDecimalWidth());
			_sliderMinValue = bd.intValue();
		}else{
			// Without decimal treatment the cast truncates toward zero, so 2.9 becomes 2.
			_sliderMinValue = (int)min;
		}
		
		if(max != 0 && _treatAsDecimalValue && !Double.isNaN(max)){
			BigDecimal bd = BigDecimal.valueOf(max);
			bd = bd.setScale(_format.getDecimalWidth(), RoundingMode.HALF_UP);
			bd = bd.movePointRight(_format.getDecimalWidth());
			_sliderMaxValue = bd.intValue();
		}else{
			_sliderMaxValue = (int)max;
		}
		
		_slider = new RangeSlider(parent, _sliderMinValue, _sliderMaxValue);		
	}

	//Direct access to the underlying control.
	public RangeSlider getRangeSlider(){
		return _slider;
	}

	public double getAdjustedMaximum(){
		// The right thumb is the left thumb plus the extent, each converted from slider units on
		// its own.
		return getValue() + getExtent();
	}

	public double getAdjustedMinimum(){
		return getValue();
	}
	
	public double getValue(){
		int sliderVal = getRangeSlider().getValue();
		double outgoingVal = createOutgoingValue(sliderVal);
		return outgoingVal;
	}
	public double getExtent(){
		int sliderVal = getRangeSlider().getExtent();
		double outgoingVal = createOutgoingValue(sliderVal);
		return outgoingVal;
	}

	public double getMinimum(){
		int sliderVal = _sliderMinValue;
		double outgoingVal = createOutgoingValue(sliderVal);
		return outgoingVal;				
	}	
	public double getMaximum(){
		int sliderVal = _sliderMaxValue;
		double outgoingVal = createOutgoingValue(sliderVal);
		return outgoingVal;		
	}

	public double getSubsetRangeMinimum(){
		int sliderVal = getRangeSlider().getSubsetRangeMinimum();
		double outgoingVal = createOutgoingValue(sliderVal);
		return outgoingVal;
	}
	public double getSubsetRangeMaximum(){
		int sliderVal = getRangeSlider().getSubsetRangeMaximum();
		double outgoingVal = createOutgoingValue(sliderVal);
		return outgoingVal;
	}

	public void setRange(double value, double extent){
		int sliderValue = createSliderValue(value);
		int sliderExtent = createSliderValue(extent);
		getRangeSlider().setRange(sliderValue, sliderExtent);
	}
	public void setSubsetRange(double minimum, double maximum){
		int sliderMin = createSliderValue(minimum);
		int sliderMax = createSliderValue(maximum);
		getRangeSlider().setSubsetRange(sliderMin, sliderMax);
	}
    
    public boolean isDragging() {
        return getRangeSlider().isDragging();
    }
    
    public void reset(){
    	// Puts the left thumb back on the stored minimum, with an extent reaching the stored
    	// maximum.
    	getRangeSlider().setRange(_sliderMinValue, (_sliderMaxValue - _sliderMinValue));
    }

	public boolean isDefaultValues() {
		int leftThumbValue = _slider.getValue();
		int extent = _slider.getExtent();
		// Compares raw slider ints, so no decimal rounding affects the result.
		return leftThumbValue == _sliderMinValue && (leftThumbValue + extent) == _sliderMaxValue;
	}
	
	//Builds a WHERE clause from the thumb positions; empty when both thumbs are at their limits.
	public String getWhereClause(String varName, boolean numericVar) {
		StringBuffer buf = new StringBuffer();
		double sliderMin = getMinimum();
		double sliderMax = getMaximum();
		double sliderLeftThumb = getValue();
		double sliderRightThumb = sliderLeftThumb+getExtent();

		// The comparisons are strict, so a thumb sitting at its limit adds no constraint.
		if(sliderLeftThumb > sliderMin){
			buf.append("(").append(varName);
			buf.append(" >= ");
			buf.append(adjustThumbValueForWhereClause(sliderLeftThumb,true)).append(")");
		}
		if(sliderRightThumb < sliderMax){
			
			if(buf.length() > 0){
				buf.append(" & ");
			}
			buf.append("(").append(varName);
			buf.append(" <= ");
			buf.append(adjustThumbValueForWhereClause(sliderRightThumb,false)).append(")");
		}
		
		String result = buf.toString();
		
		//For numeric variables, missing values also satisfy the constraint
		if(result != null && result.trim().length() > 0 && numericVar){
			// For example "(x >= 1.226)" becomes "( ( (x >= 1.226) )  | x == .) ".
			result = "( ( " + result + " ) " + " | " + varName + " == " + "." + ") " ;
		}
		
		return result;
	}

	private double createOutgoingValue(int sliderValue){
		// Zero is returned unscaled, and scaling would give zero anyway.
		if(sliderValue != 0 && _treatAsDecimalValue){
			BigDecimal bd = BigDecimal.valueOf(sliderValue);
			bd = bd.movePointLeft(_format.getDecimalWidth());
			return bd.doubleValue();
		}else{
			return sliderValue;
		}
	}
	
	/**
	 * This uses HALF_UP for any value, unlike the constructor's minimum, which uses HALF_DOWN.
	 */
	private int createSliderValue(double value){
		if(value != 0 && _treatAsDecimalValue){
			BigDecimal bd = BigDecimal.valueOf(value);
			bd = bd.setScale(_format.getDecimalWidth(), RoundingMode.HALF_UP);
			bd = bd.movePointRight(_format.getDecimalWidth());
			return bd.intValue();
		}else{
			return (int)value;
		}		
	}
	
	private double adjustThumbValueForWhereClause(double thumbValue, boolean leftThumb) {
		BigDecimal bd = BigDecimal.valueOf(thumbValue);
		
		//Numeric formats... we want to do some scaling so we can get some of the precision back. 
		//This code isn't really strict on ensuring that the current widget has a 'numeric' format.
		if(_treatAsDecimalValue) {
			// With a decimal width of 2, precision is 3 and the divisor is 1000. The left
			// adjustment is then 0.004 and the right 0.005, so 1.23 becomes 1.226 and 4.56 becomes
			// 4.565.
			int precision = _format.getDecimalWidth() + 1;
			// _format must be non-null whenever decimal treatment is on, here and in every scaling
			// path.
			BigDecimal divisor = BigDecimal.TEN.pow(precision);
			//The adjustment has one more decimal than the format. That is, if 3 decimals 
			//are expected, the adjustment is .0004 or .0005
			BigDecimal adjustment = leftThumb ? FOUR : FIVE;		
			MathContext mc = new MathContext(precision, RoundingMode.HALF_UP);
			adjustment = adjustment.divide(divisor, mc);
			
			bd = leftThumb ? bd.subtract(adjustment) : bd.add(adjustment);                                                                              
			bd = bd.setScale(precision, RoundingMode.HALF_UP);
		} else if(_format != null && _format.isDateFormat()){
			//Date formats are left unadjusted.
		}
		
		// Values that are not treated as decimals are returned unchanged, including date formats.
		return bd.doubleValue();
	}

}
