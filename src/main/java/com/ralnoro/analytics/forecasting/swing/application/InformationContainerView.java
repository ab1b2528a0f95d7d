/*
 * Shows one of two tab views in a single panel, picked by a Context value. setContext records the
 * load result on the matching view, then reloadTabs either swaps the panel content when the
 * context differs from the last one, or refreshes and toggles the view already shown. The panel,
 * both views and the last context are shared state, and switching happens only through setContext.
 */
package com.ralnoro.analytics.forecasting.swing.application;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.swing.adminframework.views.ToggleView;
import com.ralnoro.analytics.forecasting.swing.adminframework.views.View;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.AbstractTabView;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.TabView1;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.TabView2;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.ContextActionHelper.Context;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JPanel;

public class InformationContainerView implements View {

    private ForecastingSession session;
    /**
     * Context from the previous setContext call. It is null until the first call, so the first
     * non-null context always swaps the content in.
     */
    private Context currentType;
    private JPanel mainPanel;
    private TabView1 tabView1;
    private TabView2 tabView2;
    /**
     * Records which view reloadTabs last put in the panel: 0 before any swap, 1 for tabView1 and 2
     * for tabView2.
     */
    private int cnt = 0;

    public InformationContainerView(ForecastingSession fssession, PluginAdapter adapter) {
        super();
        this.session = fssession;
        TabView1 tabView1 = new TabView1(adapter);
        TabView2 tabView2 = new TabView2(adapter);
        setTabView1(tabView1);
        setTabView2(tabView2);
        mainPanel = new JPanel(new BorderLayout());
    }

    public void setTabView1(final TabView1 tbView1) {
        tabView1=tbView1;       
    }

    public void setTabView2(final TabView2 tbView2) {
        tabView2=tbView2;        
    }

    public void setContext(final Context myContext,final boolean success){
        getToggleViews();
        // Only SERVER maps to tabView1; every other context, including null, goes to tabView2.
        if(myContext==Context.SERVER){
            tabView1.setSuccessfullyLoaded(success);
        }
        else{
            tabView2.setSuccessfullyLoaded(success);
        }
        // currentType is assigned after reloadTabs so that the comparison there sees the previous
        // context.
        reloadTabs(myContext);
        currentType=myContext;
    }

    private void reloadTabs(final Context mycontext){
        if(mycontext!=currentType){
            // Clearing first keeps a single child in the CENTER slot, and revalidate and repaint
            // below lay out the new content.
            mainPanel.removeAll();
            if(mycontext==Context.SERVER){
                mainPanel.add(tabView1.getViewComponent(),BorderLayout.CENTER);
                tabView1.toggle();
                cnt=1;
            }
            else{
                mainPanel.add(tabView2.getViewComponent(),BorderLayout.CENTER);
                tabView2.toggle();
                cnt=2;
            }
        }
        else{
            // The context is unchanged, so the shown view is refreshed in place. If cnt is still
            // 0, as after a null first context, nothing is refreshed.
            if(cnt==1){
                tabView1.refreshData();
                tabView1.toggle();
            }
            else if(cnt==2){
                tabView2.refreshData();
                tabView2.toggle();
            }
        }
        mainPanel.revalidate();
        mainPanel.repaint();
    }

    public void refreshProjectData(){
        // Refreshes tabView2 even while tabView1 is displayed.
        tabView2.refreshData();
        mainPanel.revalidate();
        mainPanel.repaint();
    }
    
    public void refreshLibData(){
        tabView2.refreshLibData();
        mainPanel.revalidate();
        mainPanel.repaint();
    }
    
    public void refreshEnvData(){
        tabView1.refreshData();
        mainPanel.revalidate();
        mainPanel.repaint();
    }
    
    public Context getCurrentContext(){
        return currentType;
    }
    
    @Override
    public Component getViewComponent() {
        return mainPanel;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public void setEditable(boolean editable) {
        
    }

    @Override
    public void doDefaultButtonAction(ActionEvent ae) {
       
    }
    
    public AbstractTabView[] getToggleViews() {
        return new AbstractTabView[] {
                tabView1, tabView2
        };
    }
    
    public JMenu getContextMenu(ToggleView view) {
        // Throws ClassCastException if the view is not an AbstractTabView.
        JMenu menu = ((AbstractTabView) view).getContextMenu();
        return menu;
    }
}
