/*
 * A menu action that sets one ODS graph style on the current project. Each instance registers for
 * project events when constructed and starts disabled. When a project event with ID 0 arrives, a
 * DefaultProjectEventHandler built over this action handles it, and the project it last handled
 * becomes the target. Performing the action writes the style's space-free value to that project
 * under a busy indicator. It then fires a preference-change event.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionToken;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.DefaultProjectEventHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.PreferenceChangeEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class GraphStyleAction extends AbstractAction implements ReceiverAction {

	private ForecastingProjectHolder projectHolder;
	private ForecastingSessionHolder sessionHolder;
	/**
	 * The constructor always replaces this initial value.
	 */
	private GraphStyle style = GraphStyle.STATISTICAL;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.application.resources");

	public GraphStyleAction(GraphStyle myStyle) {
		// Registers for the classes from getReceivableEvents, so processEvent later receives
		// project events.
		SubscriptionTokenFactory.createToken().register(this, getReceivableEvents());
		this.style = myStyle;
		// Disable action since no session object available yet.
		setEnabled(false);
	}

	public String toString() {
		return this.style.toString();
	}
	/**
	 * Splits the display name of the two HTML styles: HTMLBlue gives its first 4 characters,
	 * "HTML", and HTMLBlueCML gives its first 8, "HTMLBlue"; every other style gives null.
	 */
	public String toString1() {
		if (this.style == GraphStyle.HTMLBLUE) return this.style.toString().substring(0,4);
	    else if (this.style == GraphStyle.HTMLBLUECML) return this.style.toString().substring(0,8);
	    else return null;
	}
	/**
	 * Returns the remainder after that split: "Blue" for HTMLBlue and "CML" for HTMLBlueCML; null
	 * otherwise.
	 */
	public String toString2() {
		if (this.style == GraphStyle.HTMLBLUE) return this.style.toString().substring(4);
	    else if (this.style == GraphStyle.HTMLBLUECML) return this.style.toString().substring(8);
	    else return null;
	}

	public static String getGraphStylestr(GraphStyle g) {
		return g.getStrValue();
	}

	/**
	 * Each is* check compares the value to the style's space-free value, ignoring case; a null
	 * value throws NullPointerException.
	 */
	public static boolean isStatistical(String value) {
		if (value.equalsIgnoreCase(getGraphStylestr(GraphStyle.STATISTICAL)))
			return true;
		else
			return false;
	}

	/**
	 * "highcontrast" matches, but the display name "HIGH CONTRAST" does not, because getStrValue
	 * strips the space.
	 */
	public static boolean isHighcontrast(String value) {
		if (value.equalsIgnoreCase(getGraphStylestr(GraphStyle.HIGHCONTRAST)))
			return true;
		else
			return false;
	}

	public static boolean isAnalysis(String value) {
		if (value.equalsIgnoreCase(getGraphStylestr(GraphStyle.ANALYSIS)))
			return true;
		else
			return false;
	}

	public static boolean isJournal(String value) {
		if (value.equalsIgnoreCase(getGraphStylestr(GraphStyle.JOURNAL)))
			return true;
		else
			return false;
	}
	public static boolean isMeadow(String value) {
		if (value.equalsIgnoreCase(getGraphStylestr(GraphStyle.MEADOW)))
			return true;
		else
			return false;
	}
    public static boolean isHtmlBlue(String value) {
        if (value.equalsIgnoreCase(getGraphStylestr(GraphStyle.HTMLBLUE)))
            return true;
        else
            return false;
    }
    public static boolean isHtmlBlueCml(String value) {
        if (value.equalsIgnoreCase(getGraphStylestr(GraphStyle.HTMLBLUECML)))
            return true;
        else
            return false;
    }
	public void actionPerformed(ActionEvent e) {
		// Does nothing until a project event has supplied a project holder.
		if (this.projectHolder != null) {
			try {
				BusyStateIndicator.setBusy(true, rb.getString("GraphStyleAction.changingstyle.msg.txt"),
						rb.getString("GraphStyleAction.title.txt"));
				// The space-free form is stored, so HIGHCONTRAST is written as "HIGHCONTRAST"
				// rather than "HIGH CONTRAST".
				projectHolder.setODSGraphStyle(this.style.getStrValue());
				SubscriptionToken token = SubscriptionTokenFactory.createToken();
				// 2 is the ODS graph style change event
				PreferenceChangeEvent event = new PreferenceChangeEvent(token.getBroker(), 2);
				event.fire();
				BusyStateIndicator.setBusy(false);

			} catch (ForecastingProjectException ex) {
				ex.printStackTrace();
				// The indicator is cleared before the modal error dialog opens, so the busy window
				// is not left showing behind it.
				BusyStateIndicator.setBusy(false);
				JOptionPane.showMessageDialog(null, ex.getLocalizedMessage(),
						rb.getString("GraphStyleAction.title.txt"), JOptionPane.ERROR_MESSAGE);
			} finally {
				// This also clears the indicator on unchecked exceptions; repeated off calls are
				// ignored because setBusy acts only when the state changes.
				BusyStateIndicator.setBusy(false);
			}

		}

	}

	public Class[] getReceivableEvents() {
		return new Class[] { ProjectEvent.class };
	}

	public void processEvent(DomainEvent event) {
		// Only ID 0 project events replace the holder; all other IDs are ignored.
		if (event.getID() == 0) {
			DefaultProjectEventHandler handler = new DefaultProjectEventHandler(this);
			handler.processEvent(event);
			this.projectHolder = handler.getRecentlyHandledProject();
		}
	}

}
