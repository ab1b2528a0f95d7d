package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.MSLEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.actions.SeriesNewModelAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.swing.visuals.util.Util;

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
 * This class is the specification of requesting a forecasting model for the
 * ForecastableUnit represented by the ForecastableUnitHolder
 */
@SuppressWarnings("serial")
public class AddModelandToggleAction extends SeriesNewModelAction implements ReceiverAction {

    /**
     * Set by actionPerformed and cleared after each handled event, so the menu click follows only
     * a user-run action.
     */
    private boolean isActionPerformed=false;
    /**
     * The source of the last actionPerformed call; it is used to find the enclosing frame.
     */
    private Component parentComp;
    private JMenuItem modelviewMenu = null;
    private JFrame   mainFrame;
    private static ResourceBundle rb =
        ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.application.resources");


    /**
     * Constructs a AddModelandToggleAction with the given ForecastableUnitHolder.
     * @param unitHolder the ForecastableUnitHolder whose data this action will be performed against
     * @param projectHolder the ForecastingProjectHolder for the project in which the specification is being created
     */
    public AddModelandToggleAction(ForecastableUnitHolder unitHolder, ForecastingProjectHolder projectHolder) {
        super(unitHolder, projectHolder);

    }

    /**
     * Constructs a AddModelandToggleAction with the given Icon and registers it for its receivable events.
     * @param icon Icon to show for the toolbar button
     */
    public AddModelandToggleAction(Icon icon) {
        super(icon);
        // Only this constructor registers for events; an instance built from holders gets no
        // events from this registration.
        SubscriptionTokenFactory.createToken().register(this, this.getReceivableEvents());
    }


    /**
     * Overrides the actionPerformed to collect the parent component information
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        isActionPerformed=true;
        // The cast assumes the event source is a Component.
        parentComp=(Component) e.getSource();

        // The fields are set before the superclass call so they are ready if that call leads to
        // the event before it returns.
        super.actionPerformed(e);
    } 

    /*
     * Method to get the MenuItem from  main frame
     */
    private JMenuItem getMenuFromMainFrame(Component comp){

        //Get the parent window for the component which got the event
        Window win = SwingUtil.getWindowAncestor(comp);

        if (win instanceof JFrame) {
            mainFrame = (JFrame) win;

            //get View Menu from the main MenuBar
            JMenuBar menuBar = mainFrame.getJMenuBar();
            int cnt = menuBar.getMenuCount();
            JMenu menu = null;
            for (int i=0; i<cnt; i++) {
                menu = menuBar.getMenu(i);
                String menuTxt = menu.getText(); 
                // Labels come from the resource bundle, so matching follows the current locale's
                // text.
                String viewmenuName = Util.getLabelWithoutMnemonic(rb.getString("MenuToolBarHelper.menu.view.label.txt"));
                if (menuTxt.equalsIgnoreCase(viewmenuName)){
                    // Setting i to cnt ends the loop with menu on the match. If nothing matches,
                    // menu keeps the bar's last menu and the submenu search runs there.
                    i=cnt;
                }
            }

            JMenu seriesDetailMenu = null;
            if (menu != null) {
                //get the Sub Menu under View Menu
                int menuCnt = menu.getMenuComponentCount();
                for (int i=0; i<menuCnt; i++) {
                    Component menuComp = menu.getMenuComponent(i);
                    if (menuComp instanceof JMenu) {
                        seriesDetailMenu = (JMenu)menuComp;
                        menu.getText();
                        String detailsMenuName = Util.getLabelWithoutMnemonic(rb.getString("MenuToolBarHelper.view.submenumenu.SeriesDetails.label.txt"));
                        if (seriesDetailMenu.getText().equalsIgnoreCase(detailsMenuName)){
                            // Same exit trick; with no match, seriesDetailMenu keeps the last
                            // JMenu seen.
                            i=menuCnt;
                        }
                    }
                }
            }

            if (seriesDetailMenu != null){
                int menutemCnt = seriesDetailMenu.getMenuComponentCount();
                for (int i=0; i<menutemCnt; i++) {
                    Component menuComp = seriesDetailMenu.getMenuComponent(i);
                    if (menuComp instanceof JMenuItem) {
                        JMenuItem menuitem = (JMenuItem)menuComp;
                        String modelMenuName = Util.getLabelWithoutMnemonic(rb.getString("MenuToolBarHelper.view.menuitem.modelView.label.txt"));
                        if (menuitem.getText().equalsIgnoreCase(modelMenuName)){
                            return menuitem;
                        }
                    }
                }

            }
        }
        return null;

    }

    /* Method implemented to check the eligibility for the DomainEvents
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction#getReceivableEvents()
     */
    public Class[] getReceivableEvents() {
        return new Class[] {MSLEvent.class};
    }

    /* Once the eligibility is determined it come to this method
     * and check for equal ID's and execute the model view.(non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventSubscriber#processEvent(com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent)
     */
    public void processEvent(DomainEvent event) {

        // Only ID 9 events with tag 0 or 2 lead to a click.
        if(event.getID() == 9){
            switch(event.getTag()){

                case 0:
                case 2:
                {
                    modelviewMenu = getMenuFromMainFrame(parentComp);
                    // Clicks only when the item exists and the action has run since the last
                    // handled event.
                    if((modelviewMenu != null) && isActionPerformed ){
                        modelviewMenu.doClick();
                    }
                    // Reset even when no item is found, so a later event cannot trigger a stale
                    // click.
                    isActionPerformed=false;
                    break;
                }
                default:
                    break;
            }

        }
    }

}
