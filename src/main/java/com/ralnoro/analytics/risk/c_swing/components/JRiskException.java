/*
 * Extends a generic exception display to recognise particular exception types anywhere in a
 * throwable's cause chain and adjust what is shown. Each is/get pair walks getCause recursively
 * until it finds an instance of the type or reaches null. setShowStackTracePolicy uses the risk
 * check to decide whether the window shade is visible. setMessageText replaces the incoming text
 * with a workspace-factory message or a localized HTML page built from resource keys under this
 * class's prefix.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.ui.JException;
import com.ralnoro.analytics.ui.JWindowShade;
import com.ralnoro.iom.WorkspaceFactoryException;
import com.ralnoro.services.deployment.ServiceDeploymentException;

import java.util.ResourceBundle;

/**
 * A basic exception user interface. Provides a message about
 * the current exception being reported.
 * 
 */
public class JRiskException extends JException {
	
	
	/**
	 * Default constructor.
	 */
	public JRiskException() {
		super();
	}
	
	/**
	 * Constructor with a specific Throwable.
	 * 
	 * @param th the Throwable object
	 */
	public JRiskException(Throwable th) {
		super(th);
	}

	public void setShowStackTracePolicy(int policy) {
		super.setShowStackTracePolicy(policy);
		// The switch uses the value the superclass reports back, not the raw argument.
		policy = getShowStackTracePolicy();
		JWindowShade shade = getWindowShade();
		switch(policy) {
			// Policy 0 hides the shade when a RiskException appears anywhere in the cause chain,
			// and shows it otherwise.
			case 0:
				shade.setVisible(!isRiskException(getThrowable()));
				break;
			// Policy 2 always hides the shade; any other value leaves the shade as the superclass
			// left it.
			case 2:
				shade.setVisible(false);
				break;
			default:
				break;
		}
	}
	
	protected boolean isWorkspaceFactoryException(Throwable t) {
		if (t == null) return false;
		if (t instanceof WorkspaceFactoryException) {
			return true;
		}else{
			// Recursion stops at the first null cause, so a throwable with no matching type in its
			// chain returns false.
			Throwable c = t.getCause();
			return (isWorkspaceFactoryException(c));
		}
	}

	protected WorkspaceFactoryException getWorkspaceFactoryException(Throwable t) {
		if (t == null) return null;
		if (t instanceof WorkspaceFactoryException) {
			return (WorkspaceFactoryException)t;
		} else {
			Throwable c = t.getCause();
			// Returns the outermost matching throwable in the chain, the same one the matching
			// is-check stops at.
			return (getWorkspaceFactoryException(c));
		}
	}	
	
	protected boolean isRiskException(Throwable t) {
		if (t == null) return false;
		if (t instanceof RiskException) {
			return true;
		}else{
			Throwable c = t.getCause();
			return (isRiskException(c));
		}
	}

	protected RiskException getRiskException(Throwable t) {
		if (t == null) return null;
		if (t instanceof RiskException) {
			return (RiskException)t;
		} else {
			Throwable c = t.getCause();
			return (getRiskException(c));
		}
	}	

	
	
	
	protected boolean isServiceDeploymentException(Throwable t) {
		if (t == null) return false;
		if (t instanceof ServiceDeploymentException) {
			return true;
		}else{
			Throwable c = t.getCause();
			return (isServiceDeploymentException(c));
		}
	}

	protected ServiceDeploymentException getServiceDeploymentException(Throwable t) {
		if (t == null) return null;
		if (t instanceof ServiceDeploymentException) {
			return (ServiceDeploymentException)t;
		} else {
			Throwable c = t.getCause();
			return (getServiceDeploymentException(c));
		}
	}	
	
	
	
	
	
	
	protected void setMessageText(String m) {
		Throwable t = getThrowable();
		// A WorkspaceFactoryException anywhere in the chain makes its own message replace the text
		// passed in.
		if (isWorkspaceFactoryException(t)) {
			WorkspaceFactoryException wfe = getWorkspaceFactoryException(t);
			m = wfe.getMessage(); 
		}
		
		// This check runs after the workspace case, so when both types are in the chain the
		// deployment message wins.
		if (isServiceDeploymentException(t)) {
			ServiceDeploymentException wfe = getServiceDeploymentException(t);
			
			// Six localized strings form the page; the last three become a lettered list. The
			// exception's localized message is appended after a break, or nothing when it is null.
			m = "<html><body>"+getRB().getString(getRBKEY() + "errmsg.no.foundation.1") +"\n"+
		        "<b>" +getRB().getString(getRBKEY() + "errmsg.no.foundation.2"  )	 +  "</b>" +"\n"+     
		        getRB().getString(getRBKEY() + "errmsg.no.foundation.3.1") + "\n"+
		        "<ol type=\"a\">"+
		        "<li>" +getRB().getString(getRBKEY() + "errmsg.no.foundation.3.2") + "</li>" +
		        "<li>" +getRB().getString(getRBKEY() + "errmsg.no.foundation.3.3") + "</li>" +
		        "<li>" +getRB().getString(getRBKEY() + "errmsg.no.foundation.3.4") + "</li>" + 
		        "</ol>" +
		        "<br>"+
		        
		        ((wfe.getLocalizedMessage() == null )  ? "": wfe.getLocalizedMessage())+
			"</body></html>";
			
            // HTML rendering collapses raw newlines, so they become <br> tags; the registered-mark
            // character is turned into its HTML entity.
            m = m.replaceAll("\n", "<br>");
            m = m.replaceAll("\u00AE", "&reg;");			
		}
		
		super.setMessageText(m);
	}

	/*-- Resource Support. -----------------------------------------------*/	
	protected String getRBKEY() {
		@SuppressWarnings("rawtypes")
		Class clazz = this.getClass();
		// The prefix is looked up for the runtime class, so a subclass resolves its own resource
		// keys.
		String prefix = ResourceManager.getResourcePrefix(clazz );
		return prefix;
	}
	
	/**
	 * Gets the shared resource bundle, determined by this component class.
	 */
	protected final ResourceBundle getRB() { 
		@SuppressWarnings("rawtypes")
		Class clazz = this.getClass();
		// Like getRBKEY, it resolves by runtime class, so subclasses get their own bundle.
		return ResourceManager.getResourceBundle(clazz); 
	}
	
	public String getMessageText2() {
		// Exposes the superclass getter publicly under a separate name.
		return super.getMessageText();
	}
	
	
	
}
