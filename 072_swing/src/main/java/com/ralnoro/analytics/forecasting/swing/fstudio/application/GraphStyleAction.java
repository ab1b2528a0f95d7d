/*
 * Applies one GraphStyle to the current forecasting project when triggered. The constructor
 * subscribes to ProjectEvents and starts disabled; processEvent stores the project from events
 * with ID 0, and actionPerformed does nothing until one has arrived. On action it shows a busy
 * window, writes the whitespace-free style name to the project and fires a PreferenceChangeEvent
 * with ID 2. The static is* helpers test a string against each style name.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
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
   private  GraphStyle style = GraphStyle.STATISTICAL; 
   private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.application.resources");

    public GraphStyleAction(GraphStyle myStyle){
		SubscriptionTokenFactory.createToken().register(this, getReceivableEvents());
		style = myStyle;
		this.setEnabled(false);
	}

public String toString(){
	return style.toString();
}

public static String getGraphStylestr(GraphStyle g) {
	return g.getStrValue();
}

/**
 * Compares case-insensitively with the whitespace-free name, so isStatistical("statistical") is
 * true; a null argument throws NullPointerException.
 */
public static boolean isStatistical(String a){
	if(a.equalsIgnoreCase(getGraphStylestr(GraphStyle.STATISTICAL))){
		return true;
			}
	return false;	
		}

	/**
	 * "highcontrast" matches, but "HIGH CONTRAST", the display label, does not.
	 */
	public static boolean isHighcontrast(String a){
	if(a.equalsIgnoreCase(getGraphStylestr(GraphStyle.HIGHCONTRAST))){
			return true;
				}
	return false;			
				}

	public static boolean isAnalysis(String a){
		if(a.equalsIgnoreCase(getGraphStylestr(GraphStyle.ANALYSIS))){
		return true;
			}
		return false;			
	}

		public static boolean isJournal(String a){
		if(a.equalsIgnoreCase(getGraphStylestr(GraphStyle.JOURNAL))){
			return true;
				}
		return false;			
		}

  public static boolean isMeadow(String a){
	if(a.equalsIgnoreCase(getGraphStylestr(GraphStyle.MEADOW))){
			return true;
				}
	return false;			
  }

   
   public void actionPerformed(ActionEvent e) {
	   if(projectHolder!=null){
		  try {
			BusyStateIndicator.setBusy(true, rb
					.getString("GraphStyleAction.changingstyle.msg.txt"), rb
					.getString("GraphStyleAction.title.txt"));
           // The stored value comes from getStrValue, e.g. "HIGHCONTRAST", which is the form the
           // is* helpers recognise.
           projectHolder.setODSGraphStyle(style.getStrValue());
		   SubscriptionToken token = SubscriptionTokenFactory.createToken();
		   PreferenceChangeEvent event = new PreferenceChangeEvent(token.getBroker(),2);
		   event.fire();
		  BusyStateIndicator.setBusy(false);
		} catch (ForecastingProjectException e1) {
			// On failure the error is printed and shown to the user, and no preference event is fired.
			e1.printStackTrace();
			BusyStateIndicator.setBusy(false);
			JOptionPane.showMessageDialog(null, e1.getLocalizedMessage(),
					rb.getString("GraphStyleAction.title.txt"), JOptionPane.ERROR_MESSAGE);
		}finally{
			// setBusy only acts when the state changes, so this call does nothing after the
			// earlier ones and clears the window only when an unchecked exception skipped them.
			BusyStateIndicator.setBusy(false);		
		}
	   }
   }

	public Class[] getReceivableEvents() {
		return new Class[] {ProjectEvent.class};
	}   

	public void processEvent(DomainEvent event) {
		// Other IDs are ignored; the handler is built around this action, and the holder is
		// replaced by whatever project it handled last.
		if(event.getID()==0){
			DefaultProjectEventHandler handler = new DefaultProjectEventHandler(this);
			handler.processEvent(event);
			this.projectHolder = handler.getRecentlyHandledProject(); 
		}
		
	}

}
