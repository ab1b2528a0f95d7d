/*
 * Dialog that lets the user pick which model becomes the forecast model. The caller supplies the
 * model list view and the combo of ForecastModelName items. The constructor preselects the item
 * whose SAS name matches the view's selected model, then builds the panel and wires the buttons.
 * On OK the chosen item goes back to the view: best-fit items through
 * resetToAutoGenertaedModelAction, others through setAsforecastLinkAction, and then the dialog
 * closes. Cancel closes the dialog without calling the view.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 * <P>This Class displays the dialog with combo that lists models one can set as
 * forecasting model models list page.</p>
 */
public class SelectForecastModelDialog extends SwingDialogApplication implements View {
    
    private JButton ok_Btn;
    private JButton cancel_Btn;
    private JPanel mainPanel;
    private ModelSelectionListView  modelSelectionListView;
    private JComboBox setAsforecastCombo;
    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");

   /**
    * Construct the Select View, setting tile and set Dialog to be resizeable.
    */
    public SelectForecastModelDialog(ModelSelectionListView mslView, JComboBox forecastCombo) { 
        super(2);
        modelSelectionListView=mslView;
        String name=modelSelectionListView.getSelectedModelName();
        setAsforecastCombo=forecastCombo;
        // The combo object belongs to the caller, so this preselection also shows in the caller's
        // combo. setAsforecastCombo must be assigned before this call.
        setAsforecastCombo.setSelectedIndex(getIndexOfBaselineModel(name));
        setTitle(rb.getString("SelectForecastModelDialog.title.txt"));
        setResizeable(true);
        initComponents();
        registerListeners();
     }
    /**
     * Compares case-insensitively and returns the first match, or 0 if there is none or the combo
     * is empty. Example: items named ARIMA, UCM, ESM and name "ucm" give 1. Every item must be a
     * ForecastModelName, or the cast fails.
     */
    private int getIndexOfBaselineModel(String name){
        int index=0;
        int cnt=setAsforecastCombo.getItemCount();
        for(int i=0;i<cnt;i++){
            ModelSelectionListView.ForecastModelName forecastModelName=(ModelSelectionListView.ForecastModelName)setAsforecastCombo.getItemAt(i);
            if(forecastModelName.getSasName().equalsIgnoreCase(name)){
                index = i;
                // Setting i to cnt ends the loop at the first match, so later duplicates are
                // ignored.
                i=cnt;
            }
        }
        return index;
    }

    /**
     * Initialize the UI components.
     */
    private void initComponents() {
        mainPanel= new JPanel();
        ok_Btn = new JButton(rb.getString("SelectForecastModelDialog.okBtn.txt"));
        cancel_Btn =  new JButton(rb.getString("SelectForecastModelDialog.cancelBtn.txt"));

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(ok_Btn);
        buttonPanel.add(Box.createHorizontalStrut(6));
        buttonPanel.add(cancel_Btn);
        buttonPanel.add(Box.createHorizontalStrut(6));
          
        // OK is disabled when the combo is disabled
        if((setAsforecastCombo.isEnabled())==false){
            ok_Btn.setEnabled(false);
        } 
        
        JPanel forecastPanel = new JPanel();        
        GridBag.addTo(forecastPanel, new JLabel(rb.getString("SelectForecastModelDialog.forecastModel.label.txt")),0, 0, 1, 1, 1.0, 1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,
 			    new Insets(0,0,0,6));
        GridBag.addTo(forecastPanel,setAsforecastCombo,1, 0, 1, 1, 1.0, 1.0,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
 			    new Insets(0,0,0,0));
        
        // Three rows in a single column: the label and combo, a separator, and the right-aligned
        // buttons.
        GridBag.addTo(mainPanel, forecastPanel, 0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 6));
        GridBag.addTo(mainPanel, new JSeparator(), 0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(9, 0, 0, 0));
        GridBag.addTo(mainPanel, buttonPanel, 0, 2, 1, 1, 1.0, 1.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(9, 0, 0, 0));

        mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
    }
    /**
    * Registers listeners on the Model List Dialog
    */
    private void registerListeners() {
        cancel_Btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {                
                 Dialog parent = (Dialog) SwingUtilities.getWindowAncestor(cancel_Btn);
                 if(parent != null) {
                     // Like OK, this needs the window to have at least one listener, because it
                     // calls windowClosing on the first one with a null event before disposing.
                     parent.getWindowListeners()[0].windowClosing(null);
                     parent.dispose();
                 }    
            }
           
        });	 
    	ok_Btn.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    		    onOKAction(e);
    		}
    	});    		
    }    
    /**
     * OK button Action method.
     * 
     * @param e - the action event.
     */
    private void onOKAction(ActionEvent e) {
    	// The item is read first. Its isBestFitModel flag decides which view action runs, and its
    	// SAS name is passed to that action.
    	ModelSelectionListView.ForecastModelName forecastModelName=(ModelSelectionListView.ForecastModelName)setAsforecastCombo.getSelectedItem();
   		Dialog parent = (Dialog) SwingUtilities.getWindowAncestor(ok_Btn);
		if(parent != null) {
	    	// The dialog is hidden before the view action runs and is only closed and disposed
	    	// after it returns.
	    	parent.setVisible(false);
    	}
        if(forecastModelName.isBestFitModel()){
            modelSelectionListView.resetToAutoGenertaedModelAction(e,forecastModelName.getSasName());
        }else{
            modelSelectionListView.setAsforecastLinkAction(e,forecastModelName.getSasName()); 
        }   		              
   		if(parent != null) {
            parent.getWindowListeners()[0].windowClosing(null);
            parent.dispose();
    	}         
    }
    
    /**
     * Return the help Id string for this view
     */
    private String getHelpId(){
        return "fsapp_foremodelset";
    }

    @Override
    protected void init() {
    }

    /**
     * Return the view instance
     */
    public View getView() {
        return this;
    }

    /**
    * This is called from the ok action.
    */
    public void doDefaultButtonAction(ActionEvent ae) {
        // Enter does nothing while OK is disabled.
        if(ok_Btn.isEnabled()){
            onOKAction(ae);
        }
    }

    /**
     * Returns the component to be added to the view's container
     * 
     * @return JPanel - the actual component for this View
     */
    public Component getViewComponent() {
        // Built in initComponents, which the constructor runs, so it is never null once
        // construction finishes.
        return mainPanel;
    }

    /**
     * This view is never editable.
     */
    public boolean isEditable() {
        return false;
    }

    public void setEditable(boolean editable) {
    }
}
