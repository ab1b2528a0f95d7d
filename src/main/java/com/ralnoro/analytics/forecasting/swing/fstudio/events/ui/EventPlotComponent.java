/*
 * Reformats the tooltips of an event plot: the tip built by the base component is split into four
 * tokens, the second is parsed as a number and formatted with the SAS format set through
 * setTimeIdFormat, and the tokens are then reassembled as two "name = value" lines.
 * setTimeIdFormat must be called before any non-null tip is requested.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.text.SASFormat;

import java.text.MessageFormat;
import java.util.StringTokenizer;

public class EventPlotComponent extends BaseElementComponent {

	
	SASFormat dateTimeFormat=null;
	
	public EventPlotComponent() {
		super();
	}

	public EventPlotComponent(BaseElement element) {
		super(element);
	}
	
	/**
	 * A null tip, where the base component has no tip at this point, is returned unchanged.
	 */
	public String getTipText(int screenX, int screenY) {
		String tipText = super.getTipText(screenX,screenY);
		if (tipText == null) {
			return tipText;
		} else {
			return getDateFormattedTip(tipText);
		}
	}

	/**
	 * Splits the tip on '=' and on newline. For example, "Date=18000\nSales=42\n" gives the tokens
	 * Date, 18000, Sales and 42, and only 18000 is passed through the format. A second token that
	 * is not numeric throws NumberFormatException. With fewer than four tokens, MessageFormat
	 * leaves the unfilled placeholders as literal text.
	 */
	private String getDateFormattedTip(String tipText) {
		//split the tip on "=" and "\n"
		
		StringTokenizer tokens = new StringTokenizer(tipText, "=\n");
		int numTokens = tokens.countTokens();
		String [] formattedTokens = new String[numTokens];		
		for ( int i=0; i<numTokens; i++ ) {
			
			if(i == 1){
			//now if this is the "group name" it should be a time id value formatted with the configured format.
				formattedTokens[i] = dateTimeFormat.format(new Double (tokens.nextToken().trim())).trim();
			}else{
				formattedTokens[i] = tokens.nextToken().trim();
			}
		}
		return MessageFormat.format("{0}\t = \t\t{1}\n{2}\t = \t\t{3}\n", (Object[]) formattedTokens);
	}

	/**
	 * Must be called before tips are shown, because getDateFormattedTip uses this format without
	 * checking whether it is set.
	 */
	void setTimeIdFormat(SASFormat format) {
		dateTimeFormat = format;
	}
}
