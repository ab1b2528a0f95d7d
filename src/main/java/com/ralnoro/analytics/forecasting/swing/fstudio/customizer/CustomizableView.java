/*
 * Builds the body of a preferences dialog from Customizable views. Each non-null view becomes a
 * tab, or, when there is exactly one view, its component is shown alone. OK, Cancel and Help
 * buttons sit below a separator. getViewComponent creates every widget, so it must run before the
 * buttons, the tab listener or setHelpId are used. OK has each non-null view save its preferences,
 * then fires a PreferencesEvent from the session holder and hides the enclosing window. Cancel
 * fires the same event without saving and hides the window, and the help id follows the selected
 * tab.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.customizer;

import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.PreferencesEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CustomizableView extends AbstractView {
    /**
     * Keeps views in insertion order with no duplicates by equals. A null entry may be stored, but
     * building tabs, saving and choosing help ids all skip it.
     */
    private ArrayList customViews = new ArrayList();
    private JTabbedPane compositCustomizeTab;
    private JPanel compositCustomizeComponent;
    private JButton okButton;
    private JButton cancelButton;
    private JButton helpButton;
	private static ResourceBundle rb;
	/**
	 * When null, neither OK nor Cancel fires a PreferencesEvent.
	 */
	private ForecastingSessionHolder sessionHolder;

	static {
		// rb is always null when the class is initialised, so the bundle is loaded exactly once. A
		// missing bundle makes class initialisation fail.
		if(rb==null)
			rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.customizer.resources");
	}

    public CustomizableView(){
    }

    /**
     * Views go through add in array order, so a view repeated in the array is kept once. A null
     * array leaves the list empty.
     */
    public CustomizableView(Customizable[] views, ForecastingSessionHolder sessionHolder ){
    	this();
		if ( views != null )
		{
			for ( int i = 0; i < views.length; i++ )
				add ( views [ i ] );
		}
		this.sessionHolder = sessionHolder;
    }
    /**
     * Adds customizable view components to the panel.
     */
    public void add(Customizable view){
        if(!customViews.contains(view))
            customViews.add(view);
    }

    /**
     * Removes a customizable view component.
     */
    public void remove(Customizable view){
        if(customViews.contains(view))
            customViews.remove(view);
    }

    /**
     * @see com.ralnoro.analytics.forecasting.swing.framework.views.View#getViewComponent()
     */
    public Component getViewComponent(){
        // Each call builds a new widget tree and overwrites these fields, so the listeners and
        // setHelpId work on the most recently built one.
        compositCustomizeComponent = new JPanel(new BorderLayout(9, 9));
        JPanel tabPanel = new JPanel(new BorderLayout(6, 6));
        compositCustomizeTab = new JTabbedPane();
        Customizable customView;

        // Tabs follow list order, and null views get no tab.
        for(int i = 0; i < customViews.size(); i++){
            customView = (Customizable)customViews.get(i);
            if(customView != null){
                compositCustomizeTab.addTab(customView.getTabTitle(), customView.getCustomComponent());
            }
        }

        compositCustomizeTab.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    // Maps the selected tab back to its view. A selection of -1 (nothing selected)
                    // is treated as the first tab.
                    int index = compositCustomizeTab.getSelectedIndex();
                    if ( index == -1 )
                        index = 0;
                    // Null views get no tab, so only non-null views are counted.
                    Customizable customView = null;
                    for ( int j = 0; j < customViews.size(); j++ ) {
                        Customizable view = (Customizable) customViews.get ( j );
                        // The counter drops only for non-null views, matching how tabs were added.
                        // For example, with views A, null, B and tab 1 selected, A lowers index to
                        // 0, null is skipped without a decrement, and B is chosen.
                        if ( view != null && index-- == 0 ) {
                            customView = view;
                            break;
                        }
                    }
                    // helpButton is created further down in this method, so a change event fired
                    // before then does not touch help.
                    if ( customView != null && helpButton != null ) {
                        setHelpId( customView.getHelpId() );
                    }
                }
            });
        tabPanel.add(new JLabel(rb.getString("CustomizerApplication.selectTxt.msg.txt")), BorderLayout.PAGE_START);
        // With exactly one view, its component goes straight into the panel and no tabs are shown.
        // A Swing component has only one parent, so this takes it out of the tab pane.
        if(customViews.size() == 1){
            customView = (Customizable)customViews.get(0);
            if(customView != null)
                tabPanel.add(customView.getCustomComponent(), BorderLayout.CENTER);
        }
        else{
            tabPanel.add(compositCustomizeTab, BorderLayout.CENTER);
        }

        okButton = new JButton(rb.getString("CustomizableView.ok.txt"));
        okButton.addActionListener(new ActionListener(){    //Ok Button Action Listener
                    public void actionPerformed(ActionEvent ae){
                        doOKButtonAction(ae);
                    }
                });
        okButton.addAncestorListener(new AncestorListener (){
                public void ancestorAdded(AncestorEvent event){
                    // Gives OK the keyboard focus once the button is placed in a displayed
                    // hierarchy.
                    okButton.grabFocus();
                }

                public void ancestorMoved(AncestorEvent event){}


                public void ancestorRemoved(AncestorEvent event){}
            });

        cancelButton = new JButton(rb.getString("CustomizableView.cancel.txt"));
        cancelButton.addActionListener(new ActionListener(){ //Cancel Button Action Listener
                public void actionPerformed(ActionEvent e){
                    // The event fires before the window is hidden. A button outside any window
                    // only fires the event.
                    cancel();
                    Window parent = SwingUtilities.getWindowAncestor(cancelButton);
                    if (parent != null) {
                        parent.hide();
                    }
                }
            });

        String helpText = rb.getString("CustomizableView.help.txt");
        helpButton = new JButton(Util.getLabelWithoutMnemonic(helpText));
        helpButton.setMnemonic(Util.getDisplayedMnemonic(helpText));

        // The first list entry supplies the starting help id. If it is null, setHelpId is not
        // called here.
        if(customViews.size() > 0){
            customView = (Customizable)customViews.get(0);
            if(customView != null)
                setHelpId(customView.getHelpId());
        }

        JPanel buttonPanel = new JPanel(new ButtonLayout(3, 0, 6, 6));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(helpButton);
        JPanel bottomPanel = new JPanel();
        GridBag.addTo(bottomPanel, new JSeparator(), 0,0,1,1,1.0,0.0);
        GridBag.addTo(bottomPanel, buttonPanel, 0,1,1,1,1.0,0.0, 12,0);
        // Finish assembling component.
        compositCustomizeComponent.add(tabPanel, BorderLayout.CENTER);
        compositCustomizeComponent.add(bottomPanel, BorderLayout.SOUTH);
        final int insets = 9;
        // Pads 9 pixels on the top, left and right, and none at the bottom.
        compositCustomizeComponent.setBorder(BorderFactory.createEmptyBorder(insets,
                                                                             insets,
                                                                             0,
                                                                             insets));
        return compositCustomizeComponent;
    }

    /**
     * Attaches the given help id to the help button and the component,
     * or disables the help button when no help is available.
     */
    private void setHelpId(String helpid){
        // Without a help broker the button is disabled. With one, the id is bound to the button
        // and to the help key of the whole component, which must already exist from
        // getViewComponent.
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        if ( hb != null ) {
            helpButton.setEnabled( true );
            hb.enableHelpOnButton(helpButton, helpid, null);
            hb.enableHelpKey(compositCustomizeComponent, helpid, null);
        }
        else
            helpButton.setEnabled( false );
    }

    /**
     * Sets the editable properties of a panel
     */
    protected void doCustomSetEditable(){
    }

    /**
     * This is triggered when the cancel button is clicked.
     */
    void cancel(){
        // Fires the session's preferences event without asking any view to save. A null holder or
        // a null event means nothing is fired.
        PreferencesEvent pevent =null;
        if(sessionHolder!=null) {
        	pevent = sessionHolder.createPreferencesEvent();
        }
        if(pevent != null) {
    	    pevent.fire();
        }
	}

    /**
     * This is triggered when the ok button is clicked.
     */
    private void doOKButtonAction(ActionEvent ae){
        // Every non-null view saves before the event fires and before the window is hidden.
        for(int i = 0; i < customViews.size(); i++){
            Customizable customView = (Customizable)customViews.get(i);
            if(customView != null){
                customView.saveCustomPrefernces();
            }
        }

        PreferencesEvent pevent =null;
        if(sessionHolder!=null) {
        	pevent = sessionHolder.createPreferencesEvent();
        }
        if(pevent != null) {
    	    pevent.fire();
        }
        Window parent = SwingUtilities.getWindowAncestor(okButton);
        if (parent != null) {
            parent.hide();
        }
    }

    /**
     * Performs the OK button action.
     */
    public void doDefaultButtonAction(ActionEvent ae){
        // Takes the same path as clicking OK: save, fire, then hide.
        doOKButtonAction(ae);
    }
}
