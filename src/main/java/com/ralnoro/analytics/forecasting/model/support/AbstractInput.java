/*
 * Base for named model inputs: the name is what toString returns and what setSymbol replaces,
 * while the type queries answer false and getPredefinedSymbol answers null unless a subclass
 * overrides them.
 */
package com.ralnoro.analytics.forecasting.model.support;

import java.io.Serializable;

public abstract class AbstractInput implements Serializable{

	protected String _name;

	public AbstractInput(String name) {
		_name = name;
	}

	protected AbstractInput() {
		super();
	}
	public boolean isEvent() {
		return false;
	}
	
	public boolean isPredefined() {
		return false;
	}

	public boolean isIndependentVariable(){
		return false;
	}

	public String toString() {
		return _name;
	}

	public String getPredefinedSymbol() {
		
		return null;
	}
	protected void setSymbol(String symbolName) {
		_name = symbolName;
	}
}
