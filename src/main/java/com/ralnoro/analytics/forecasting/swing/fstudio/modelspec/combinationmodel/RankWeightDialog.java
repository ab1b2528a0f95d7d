/*
 * A modal-style editor for one weight per ranked model in a combination model. The constructor
 * builds the widgets first, then fills them from the card model, then attaches listeners. Initial
 * values come from the model's local rank weights, then its ranked weights, and otherwise zeros.
 * The recommend button fills in equal two-decimal weights that sum to one. OK accepts the weights
 * only when each is in [0,1] and they sum to 1, then stores them back with setLocalRankWeights and
 * closes the window; cancel closes without storing.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel.models.CombinationCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** A dialog box to handle input of the ranked weights.
 */
public class RankWeightDialog extends SwingDialogApplication implements View {


    /**
     * Root component of the view, returned by getViewComponent. It is also the parent of the
     * validation error dialogs.
     */
    private JPanel mainPanel;
    private JScrollPane scroll;
    /**
     * Index i holds the weight for rank i+1; each field is created with negativeAllowed false.
     */
    private CombinedModelDecimalFormattedTextField[] fields;
    private JButton OK_button;
    private JButton cancel_button;
    private JButton help_button;
    private JButton recommnedBtn;
    private JPanel messagePanel;
    


    /**
     * Supplies the starting weights, and receives the accepted weights only when OK passes
     * validation.
     */
    private CombinationCardModel model;

    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel.resources");
    
    /**
     * The order matters: createUI allocates fields, which initUI fills and the listeners in
     * register read.
     */
    public RankWeightDialog( CombinationCardModel cardmodel,int numOfModels)
    {
        model = cardmodel;
        
        setTitle(rb.getString("RankWeightDialog.title.txt"));
        createUI(numOfModels);
        initUI(numOfModels);
        register();
    }

    private void createUI(int modelCnt)
    {

        mainPanel = new JPanel();
                
        // Preferred size is a third of the screen in each direction; the scroll pane absorbs any
        // rows that do not fit.
        mainPanel.setPreferredSize(getPanelSize());
        
        String recommLbl=rb.getString("RankWeightDialog.recommendButton.txt");
        recommnedBtn = new JButton();
        // The raw label carries a mnemonic marker that Util strips for the text and decodes
        // separately for setMnemonic; the help button is handled the same way.
        recommnedBtn.setText(Util.getLabelWithoutMnemonic(recommLbl));
        recommnedBtn.setMnemonic(Util.getDisplayedMnemonic(recommLbl));
        OK_button = new JButton(rb.getString("RankWeightDialog.okButton.txt"));
        cancel_button = new JButton(rb.getString("RankWeightDialog.cancelButton.txt"));
       
        String helpLbl=rb.getString("RankWeightDialog.helpButton.txt");
        help_button = new JButton();
        help_button.setText(Util.getLabelWithoutMnemonic(helpLbl));
        help_button.setMnemonic(Util.getDisplayedMnemonic(helpLbl));
        
        createtMsgPanel();
        
        JPanel weightsPanel = new JPanel();
        scroll = new JScrollPane(weightsPanel);
        
        JPanel innerweightsPanel = new JPanel();
        int cnt = modelCnt;
        
        // One field per model; a count of zero gives an empty array and a panel holding only the
        // filler row.
        fields = new CombinedModelDecimalFormattedTextField[cnt];

        String name=null;
        
        int labelLength=0;
        for (int x=0;x<cnt;x++)
        {
        	fields[x] = new CombinedModelDecimalFormattedTextField(false);
        	int count=x+1;
        	
        	String countStr=count+"";        	
        	Object[] args={countStr};
        	 // The rank is passed as a String, so MessageFormat inserts it unchanged; for example,
        	 // x=0 substitutes "1" into the pattern.
        	 name = MessageFormat.format(rb.getString("RankWeightDialog.rankedModels.name.fmt.txt"), args);

        	 labelLength=name.length();
        	 
        	 JLabel label = new JLabel(name);
        	 // Each row has three columns: label, field, and an empty label with weightx 1.0 that
        	 // takes the spare width so the first two stay left-aligned.
        	 GridBag.addTo(innerweightsPanel, label, 0, x, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,  GridBagConstraints.NONE, new Insets(0, 0, 9, 6));
        	 GridBag.addTo(innerweightsPanel, fields[x], 1, x, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,  GridBagConstraints.NONE, new Insets(0, 0, 9, 0));
        	 GridBag.addTo(innerweightsPanel, new JLabel(""), 2, x, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,  GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
        	    	 
        }
        
  
        // A filler with weighty 1.0 below the last row takes the vertical slack, so the rows stay
        // packed at the top.
        GridBag.addTo(innerweightsPanel, new JLabel(), 0, cnt+1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,  GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0));

        GridBag.addTo(weightsPanel, innerweightsPanel, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,  GridBagConstraints.NONE, new Insets(0, 0, 0, 0));

        weightsPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 0));

        //set up the button panel
        ButtonLayout buttonLayout = new ButtonLayout(3, 0, 6, 0);
        JPanel buttonpanel = new JPanel(buttonLayout);
        buttonpanel.add(OK_button);
        buttonpanel.add(cancel_button);
        buttonpanel.add(help_button);
        
        JPanel centerPanel=new JPanel();
        GridBag.addTo(centerPanel, scroll, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,  GridBagConstraints.BOTH, new Insets(6, 0, 0, 0));

        
        JPanel centerbottomPanel =new JPanel();
        
        JPanel dummyPanel=new JPanel();
        labelLength=labelLength+3;
        
        String lablStr="";
        for (int i=0;i<labelLength;i++)
        	lablStr=lablStr+" " ;
               
        JLabel dummylabel = new JLabel("");
        dummyPanel.add(dummylabel);
                
        
        GridBag.addTo(centerbottomPanel, dummyPanel, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,  GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
        // The recommend button sits in column 1 of the strip under the scroll pane, after a panel
        // holding an empty label in column 0.
        GridBag.addTo(centerbottomPanel, recommnedBtn, 1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,  GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
        
        centerbottomPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 0));
        GridBag.addTo(centerPanel, centerbottomPanel, 0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,  GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
        
        JPanel bottompPanel = new JPanel();
        GridBag.addTo(bottompPanel, new JSeparator(), 0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,  GridBagConstraints.HORIZONTAL, new Insets(9, 0, 9, 0));
        GridBag.addTo(bottompPanel, buttonpanel, 0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHEAST,  GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
        
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(messagePanel, BorderLayout.NORTH);
        mainPanel.add(centerPanel, BorderLayout.CENTER);
        mainPanel.add(bottompPanel,BorderLayout.SOUTH);

        mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));

        // With a help broker, both the help button and the help key on mainPanel open the ID from
        // getHelpID; without one, the button is disabled.
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        if (hb != null)
        {
            help_button.setEnabled(true);
            hb.enableHelpOnButton(help_button, getHelpID(), null);
            hb.enableHelpKey(mainPanel, getHelpID(), null);
        }
        else
            help_button.setEnabled(false);
    }
    
    /**
     * Falls back in order: local rank weights, then ranked weights, then all zeros. A source array
     * shorter than the fields leaves the extra fields at 0, so weights {0.6, 0.4} with three
     * fields show 0.6, 0.4 and 0. NaN entries are shown as 0.
     */
    private void initUI(int modelcnt)
    {
        if (fields != null)
        {
            try
            {
               double[] vals = model.getLocalRankWeights();
               if (vals == null)
               {
                  vals = model.getRankedWeights();
               }
               
               if (vals == null)
               {
                  vals = new double[fields.length];
                  for( int i=0; i<fields.length; i++)
                  { 
                    vals[i] = 0.0d;
                  }
               }
               
               for (int i = 0; i < fields.length; i++)
                {
                  if(i<vals.length)
                  {
                    double val=vals[i];
                    // NaN cannot be shown as a decimal, so it is treated as no weight.
                    if(Double.isNaN(val))
                    	val=0.0d;
                    else
                    	val=vals[i];
                    
                     fields[i].setValue(val );
                  }
                  else
                  {
                     fields[i].setValue(0.0d);
                  }
                    
                }
            } catch (Exception e)
            {
                // clear everything instead
               double[] vals = new double[modelcnt];
                // modelcnt equals fields.length here because the constructor passes the same count
                // to createUI and initUI.
                for (int i = 0; i < vals.length; i++){
                    vals[i]= 0.0d;
                    fields[i].setValue(vals[i]);
                }
            }
        }
    }
    /**
     * @return The help ID for the context sensitive help for this dialog.
     */
    private String getHelpID()
    {
        return "fsapp_rankedwgtwin";
    }

        
    /**
     *  Create a panel containing the dialog's message text.
     */
    private void createtMsgPanel()
    {
        messagePanel = new JPanel();
        JLabel dummyLbl=new JLabel();
        
        JTextArea area1 = new JTextArea();
        area1.setEditable(false);
        area1.setOpaque(false);
        area1.setLineWrap(true);
        area1.setWrapStyleWord(true);
        area1.setColumns(15);
        area1.setFont(dummyLbl.getFont());
        area1.setText(rb.getString("RankWeightDialog.setrankedweight.message.txt"));
        GridBag.addTo(messagePanel, area1, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,  GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
    }
    
  
    private void register()
    {
       
        // Gives each of n fields floor(100/n)/100 and adds the rounding shortfall to the first.
        // For n=3, val is 0.33, the total is 0.99 and diff is 0.01, so the fields get 0.34, 0.33
        // and 0.33. For n=4, val is 0.25 and the total is exactly 1, so all get 0.25. For n above
        // 100, val is 0, so the first field gets 1.0 and the rest get 0.
        recommnedBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	if(fields!=null&&fields.length>0)
            	{
            		int cnt= fields.length;
            		double count = (double)cnt;
            		
            		double[] dVals = new double[cnt];
            		//inorder to have the sum of all the weights to be equal to 1.0 
            		//with two decimal precision,the following logic is added
            		
            		double a=1.d/count;            	
            		double val =(Math.floor(1.d/count* 100.d) / 100.d);	
            		double total=val*count;
            		
            		if(total<1.0d)
            		{
            			// Rounding to cents removes floating-point noise in 1 minus total before
            			// it is added to the first weight.
            			double diff=(Math.round((1.d-total)*100.d)/100.d);
            			
            			for(int i=0;i<count;i++)
                		{
            			    if(i==0) //add the diff change to the first value.
            			     {
            			    	double newVal=Math.round((val+diff)*100.d)/100.d;            			    	
            			    	dVals[i]=newVal;
            			     }
            			   else  
                			dVals[i]=val;           			
                		}
            		}
            		else
            		{          			
            			for(int i=0;i<count;i++)
                		{
                			dVals[i]=val;                			
                		}
            		}
            			
                	for (int i = 0; i < fields.length; i++){
                		
                		fields[i].setValue(dVals[i]);
                		
                	}
                		
            	}
            }
       });
        
        // The window ancestor must be a Dialog with at least one window listener. The first
        // listener's windowClosing is called with a null event before dispose, and no weights are
        // stored.
        cancel_button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                
                // clean up any sub dialogs.
                Dialog parent = (Dialog)SwingUtilities.getWindowAncestor(cancel_button);
                if (parent != null)
                {
                 // close this dialog
                    parent.getWindowListeners()[0].windowClosing(null); // do any cleanup of any encapsulated views
                    parent.dispose();
                       
                }
            }
        });

        // All fields are read before any message is shown. Out-of-range values are reported in
        // preference to a bad sum, and on either error the dialog stays open. For example, 0.6 and
        // 0.6 are each in range, but their sum of 1.2 is rejected.
        OK_button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                Dialog parent = (Dialog)SwingUtilities.getWindowAncestor(OK_button);
                if (fields != null)
                {
                    double[] vals = new double[fields.length];
                    double sum =0.0d;
                    boolean isvalueInlimits=true;
                    for (int i = 0; i < fields.length; i++)
                    {
                    	vals[i] = fields[i].getDecimalValue();               
                           if(vals[i]<0||vals[i]>1.0d)
                           {
                        	   isvalueInlimits=false;
                           }
                         sum=sum+vals[i];
                    }
                    if(!isvalueInlimits) 
                           {
                    	GenericOptionPane.showMessageDialog(getViewComponent(), rb.getString("CombinationModelCard.weights.betweenzeroandone.txt"), rb.getString("CombinationModelDialog.errorDialog.title.txt"), JOptionPane.ERROR_MESSAGE);
                           }
                    else
                    {
                    	// allow for floating point rounding in the sum
                    	if(Math.abs(sum - 1.0) > 1e-9)
                    	{
                    		GenericOptionPane.showMessageDialog(getViewComponent(), rb.getString("CombinationModelCard.weights.sun.equaltoone.txt"), rb.getString("CombinationModelDialog.errorDialog.title.txt"), JOptionPane.ERROR_MESSAGE);
                    	}
                    	else
                    	{
                            // Stored as local rank weights, which initUI reads first the next time
                            // a dialog opens on this model.
                            model.setLocalRankWeights(vals);
                         // close this dialog
                            if (parent != null)
                            {
                            	parent.getWindowListeners()[0].windowClosing(null); // do any cleanup of any encapsulated views
                                parent.dispose();
                            }                    
                    	}                              
                     }                  
                }
                else
                {
                    // close this dialog
                	if (parent != null)
                    {
                    	parent.getWindowListeners()[0].windowClosing(null); // do any cleanup of any encapsulated views
                        parent.dispose();
                    }
                }
            }
        });
    }
    
    /**
     * Multiplies before the integer division, so a 1920×1080 screen gives a 640×360 panel.
     */
    private Dimension getPanelSize() {
    	Dimension size=ScreenSettings.getScreenSize();

     	int height =size.height * 1 / 3;
     	int width =size.width * 1 / 3;
     
    	return (new Dimension(width, height)); 
    	}
    
    
    /**
     * Intentionally empty: all setup is done in the constructor.
     */
    @Override
    protected void init()
    {
    }

   public Component getViewComponent()
   {
      return mainPanel;
   }
   
   /**
    * Always false; setEditable ignores its argument, so the editable state cannot change.
    */
   public boolean isEditable()
   {
      return false;
      // no visible widgets to edit
   }
   
   public View getView()
   {
       return  this; // this class IS the view
   }

   public void setEditable(boolean editable)
   {
     // no visible widgets to edit
    }

/**
 * Does nothing, so no default-button action is triggered.
 */
public void doDefaultButtonAction(ActionEvent ae)
{
}
}
