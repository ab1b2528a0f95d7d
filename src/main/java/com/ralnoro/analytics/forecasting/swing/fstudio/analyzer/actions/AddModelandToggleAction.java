/*
 * Adds a model through the inherited new-model action and then, when a matching MSLEvent arrives,
 * clicks the Model View menu item of the enclosing frame. actionPerformed records the source
 * component and sets a flag before delegating, and processEvent later uses both to find and click
 * the item. The search walks the View menu, then its Series Details submenu, then its items,
 * comparing resource-bundle labels stripped of mnemonics, case-insensitively. The Icon constructor
 * subscribes this object to its receivable events; the holder constructor registers nothing
 * itself.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.MSLEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.actions.SeriesNewModelAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Action for adding a model and toggles the Model View menu in main application menubar
 * 
 *
 */

public class AddModelandToggleAction extends SeriesNewModelAction implements ReceiverAction {
	
	/**
	 * Set by actionPerformed and cleared by each matching event, so one invocation yields at most
	 * one click.
	 */
	private boolean isActionPerformed = false;
	private  Component parentComp = null;
	private JMenuItem modelviewMenu = null;	
	private JFrame mainFrame = null;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.application.resources");	
	
	public AddModelandToggleAction(ForecastableUnitHolder seriesHolder, ForecastingProjectHolder projectHolder) {
		super(seriesHolder, projectHolder);
	}	

	public AddModelandToggleAction(Icon icon) {
		super(icon);
		SubscriptionTokenFactory.createToken().register(this, this.getReceivableEvents());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.isActionPerformed = true;
		// The event source must be a Component, since it is later used to find the ancestor
		// window.
		parentComp = (Component)e.getSource();
		super.actionPerformed(e);
	}
	
	//find the menu as specified in the properties file
	private JMenuItem getMenuFromMainFrame(Component comp){
		Window win = SwingUtil.getWindowAncestor(comp);
		
		if (win instanceof JFrame){			
			mainFrame = (JFrame)win;
			JMenuBar menuBar = mainFrame.getJMenuBar();
			int cnt = menuBar.getMenuCount();
			String menuTxt = null;
			JMenu menu = null;
			// Setting i to cnt ends the loop on a match; with no match, menu is left as the last
			// menu in the bar.
			for (int i=0; i < cnt; i++){
				menu = menuBar.getMenu(i);
				menuTxt = menu.getText();
				String viewmenuName = 
					com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(rb.getString("MenuToolBarHelper.menu.view.label.txt"));
				if (menuTxt.equalsIgnoreCase(viewmenuName)){
					i=cnt;			
				}
			}
			JMenu seriesDetailMenu = null;
			if(menu != null){
				int menuCnt = menu.getMenuComponentCount();
				// Same early-exit pattern; with no match, seriesDetailMenu holds the last submenu
				// seen rather than null.
				for (int i=0; i<menuCnt; i++){
					Component menuComp = menu.getMenuComponent(i);
					if (menuComp instanceof JMenu)     {
						seriesDetailMenu = (JMenu) menuComp;
						menuTxt = menu.getText();
						String detailsMenuName = 
							com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(rb.getString("MenuToolBarHelper.view.submenumenu.SeriesDetails.label.txt"));
						if (seriesDetailMenu.getText().equalsIgnoreCase(detailsMenuName)){                                           
							i=menuCnt;
						}
					}
				}
			}
			if(seriesDetailMenu != null){
				int menutemCnt = seriesDetailMenu.getMenuComponentCount();
				for (int i=0; i<menutemCnt; i++){
					Component menuComp = seriesDetailMenu.getMenuComponent(i);
					if (menuComp instanceof JMenuItem ) {
						JMenuItem menuitem = (JMenuItem) menuComp;                                         
						String modelMenuName = 
							com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(rb.getString("MenuToolBarHelper.view.menuitem.modelView.label.txt"));
						if (menuitem.getText().equalsIgnoreCase(modelMenuName)){
							return menuitem;
						}
					}
				}
			}                             
		}
		// Reached when the ancestor is not a JFrame or no item carries the Model View label.
		return null;
	}

	/**
	 * 
	 * @return array of DomainEvent classes this object receives notification of.
	 */
	public  Class[] getReceivableEvents() {
		return new Class[] {MSLEvent.class};
	}

	/**
	 * Process the event. After a model was added through this action, click the Model View menu item.
	 * 
	 * @param event
	 */
	public void processEvent(DomainEvent event) {

		// Only event ID 9 with tag 0 or 2 triggers the menu lookup; other events are ignored.
		if (event.getID() == 9 &&
				(event.getTag() == 0 || event.getTag() == 2)){ 
			modelviewMenu = getMenuFromMainFrame(this.parentComp);			
			// The click happens only if this action was performed since the last matching event.
			if(modelviewMenu != null && isActionPerformed){
				modelviewMenu.doClick();						
			} 
			// Cleared even when no item was found, so a later matching event with no new action
			// causes no click.
			isActionPerformed = false;
		} 
	}
}
