/*
 * Graph styles, each holding a display label; getStrValue strips all whitespace, so HIGHCONTRAST
 * yields "HIGHCONTRAST" while toString yields "HIGH CONTRAST".
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.application;

public enum GraphStyle {

	STATISTICAL("STATISTICAL"),
	HIGHCONTRAST("HIGH CONTRAST"),
	ANALYSIS("ANALYSIS"),
	JOURNAL("JOURNAL"),
	MEADOW("MEADOW");
	
    private  String strValue;

	GraphStyle(String val){
		this.strValue = val;
	}

public String getStrValue(){
	return strValue.replaceAll("\\s","");
			}
public String toString(){
	return strValue;
}
}
