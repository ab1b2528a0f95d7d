package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

public class SelectForecastModelDialog extends SwingDialogApplication implements View {

	private JButton ok_Btn;
	private JButton cancel_Btn;
	private JButton help_Btn;
	private JPanel mainPanel;
    private ModelSelectionListView modelSelectionListView;
    private JComboBox setAsforecastCombo;
											 
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");

	
    public SelectForecastModelDialog(ModelSelectionListView mslView, JComboBox forecastCombo){
        super(2);
        modelSelectionListView = mslView;
        String name = modelSelectionListView.getSelectedModelName();
        setAsforecastCombo = forecastCombo;
        // This changes the selection of the caller's own combo. The combo must not be empty,
        // because setSelectedIndex(0) on an empty combo throws IllegalArgumentException.
        setAsforecastCombo.setSelectedIndex(getIndexOfBaselineModel(name));
        setTitle(rb.getString("SelectForecastModelDialog.title.txt"));
        setResizeable(true);
        initComponents();
        registerListeners();
    
    }
    
    /**
     * A case-insensitive linear search that falls back to index 0 when nothing matches or the name
     * is null. For example, items A, B, b with the name "b" give 1, because the first match wins.
     */
    private int getIndexOfBaselineModel(String name) {
        int index = 0;
        int cnt = setAsforecastCombo.getItemCount();
        for(int i=0; i < cnt; i++){
            ModelSelectionListView.ForecastModelName forecastModelName = (ModelSelectionListView.ForecastModelName)setAsforecastCombo.getItemAt(i);
            if (forecastModelName.getSasName().equalsIgnoreCase(name)){
                index = i;
                // Setting i to cnt ends the loop at the first match.
                i = cnt;
            }
        }
        return index;
    }

    
    private void initComponents()
    {
      mainPanel = new JPanel();
      ok_Btn = new JButton(rb.getString("SelectForecastModelDialog.okBtn.txt"));
      cancel_Btn = new JButton(rb.getString("SelectForecastModelDialog.cancelBtn.txt"));
      help_Btn = new JButton(Util.getLabelWithoutMnemonic(rb.getString("SelectForecastModelDialog.helptnBtn.txt")));
      help_Btn.setMnemonic(Util.getDisplayedMnemonic(rb.getString("SelectForecastModelDialog.helptnBtn.txt")));
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
      buttonPanel.add(ok_Btn);
      buttonPanel.add(Box.createHorizontalStrut(6));
      buttonPanel.add(cancel_Btn);
      buttonPanel.add(Box.createHorizontalStrut(6));
      buttonPanel.add(help_Btn);
      // A disabled combo means no choice can be made, so OK is disabled too; doDefaultButtonAction
      // honours this.
      if(!setAsforecastCombo.isEnabled())
          ok_Btn.setEnabled(false);
      
      /*
       *   mainPanel holds the forecast panel, a separator and the button panel
       * 
       */
      JPanel forecastPanel = new JPanel();
      GridBag.addTo(forecastPanel, new JLabel(rb.getString("SelectForecastModelDialog.forecastModel.label.txt")), 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 6));
      GridBag.addTo(forecastPanel, setAsforecastCombo, 1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));

      GridBag.addTo(mainPanel, forecastPanel, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 6));
      GridBag.addTo(mainPanel, new JSeparator(), 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(9, 0, 0, 0));
      GridBag.addTo(mainPanel, buttonPanel, 0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(9, 0, 0, 0));
      mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
    }

    private void registerListeners()
    {
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        JButton btn_help = help_Btn;
        // getHelpId always returns a constant, so in practice only the broker's presence decides
        // whether help is enabled.
        if (hb != null && getHelpId() != null) {
            btn_help.setEnabled(true);
            hb.enableHelpOnButton(btn_help, getHelpId(), null);
            hb.enableHelpKey(mainPanel, getHelpId(), null);
        }
        else {
            btn_help.setEnabled(false);
        }
        cancel_Btn.addActionListener(new ActionListener() {
                
                public void actionPerformed(ActionEvent e) {
                    // Closes without touching the view; the window ancestor must be a Dialog with
                    // at least one window listener.
                    Dialog parent = (Dialog)SwingUtilities.getWindowAncestor(cancel_Btn);;
                    if (parent != null) {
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
	 * This method is invoked when the application is initializing itself.
	 */
	protected void init()
	{
	}

	public View getView() {
	  return this;
	}

	private void onOKAction(ActionEvent e){
	    // Every combo item must be a ForecastModelName, and a selection must exist, because its
	    // methods are called below.
	    ModelSelectionListView.ForecastModelName forecastModelName = (ModelSelectionListView.ForecastModelName)setAsforecastCombo.getSelectedItem();  
	    Dialog parent = (Dialog)SwingUtilities.getWindowAncestor(ok_Btn);
	    if (parent != null) {
	       // The dialog is hidden before the view acts, and it is closed and disposed only
	       // afterwards.
	       parent.setVisible(false);
	    }
	    if(forecastModelName.isBestFitModel())
	        modelSelectionListView.resetToAutoGenertaedModelAction(e, forecastModelName.getSasName());
	    else
	        modelSelectionListView.setAsforecastLinkAction(e, forecastModelName.getSasName());
	    
	    if (parent != null) {
            parent.getWindowListeners()[0].windowClosing(null);
            parent.dispose();
	    }

	}

	/**
	 * The check stops the default action from bypassing a disabled OK button.
	 */
	public void doDefaultButtonAction(ActionEvent ae) {
	    if (ok_Btn.isEnabled()) {
	        onOKAction(ae);
	    }
    }

    /**
	 * Returns the help id for this dialog.
	 * 
	 * @return The help id for this dialog.
	 */
	private String getHelpId()
	{
	  return "fsapp_foremodelset";                  //$NON-NLS-1$
	}
		
	public Component getViewComponent() {
	    return mainPanel;
	}

	public boolean isEditable() {
	    return false;
	}

	public void setEditable(boolean editable) {
	}

}
