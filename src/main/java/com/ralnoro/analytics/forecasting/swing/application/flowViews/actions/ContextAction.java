/*
 * Base for Swing actions that carry a context type and receive a domain object through a setter
 * that each subclass defines; clean sets the context back to null until setType is called again.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.actions;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public abstract class ContextAction extends AbstractAction {
	protected ContextActionHelper.Context type;
	
	public ContextAction(String name) {
		super(name);
	}
	
	public ContextAction(String name, Icon icon) {
		super(name, icon);
	}
	
	public void setType(ContextActionHelper.Context type) {
		this.type = type;
	}
	
	public void clean() {
		this.type = null;
	}
	
	public abstract void setDomainObject(Object domainObject);
}
