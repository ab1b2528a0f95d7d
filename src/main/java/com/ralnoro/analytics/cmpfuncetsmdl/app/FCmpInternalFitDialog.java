/*
 * An internal frame hosts a FitWizardPanel in a grid-bag content area above a row of Back, Next,
 * Finish, Cancel and Help buttons. Back and Next let the panel change page, then refresh which
 * buttons are enabled from the panel's nextEnabled, previousEnabled and finishEnabled answers.
 * Finish and the optional Validate button both go through syntaxCheck. syntaxCheck asks the panel
 * to validate its input and, if that passes, starts an FCmpFitDesktopTask on the enclosing
 * ETSModelDesktop with the panel's fitted model summary. That task calls back into this frame to
 * close it, dispose it, or refresh the buttons after a failed submit.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.app;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.cmpfunceditor.app.FCmpAppKeys;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.utils.HelpPrompt;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.FitWizardPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

// Wizard dialog that walks the user through fitting a model
public class FCmpInternalFitDialog extends JInternalFrame
{
	/**
	 * Validate button, built lazily by setSyntaxChecker; every constructor calls that method, so
	 * it exists once construction ends.
	 */
	private JButton _syntaxChecker;
    private JButton _cancelButton;
    private JButton _nextButton;
    private JButton _previousButton;
    private JButton _finishButton;
    private JButton _helpButton;
    private JPanel _buttonPanel;
    private FitWizardPanel _fitWizardPanel;
    private JPanel _contentPanel;
    private ETSModelSummary _toBeFitted;
    static
    {
        // Runs once when the class loads, so the bundle is in place before any constructor looks
        // up button labels.
        ResourceManager.loadBundle(FCmpAppKeys.class);
    }

    /**
     * The panel is stored first because initComponents hands it the buttons and adds it to the
     * content area; checkButtons then syncs enablement with the panel, and the Validate button is
     * built but hidden.
     */
    public FCmpInternalFitDialog(FitWizardPanel wp)
    {
    	 super();
  	     _fitWizardPanel = wp;
         initComponents();
         checkButtons();
         setSyntaxChecker(false);
    }

    /**
     * The title and decoration flags go straight to JInternalFrame; here enablement after
     * initComponents is only Back being disabled, with no checkButtons call.
     */
    public FCmpInternalFitDialog(FitWizardPanel wp,String title, boolean resizable)
    {
        super(title, resizable);
        _fitWizardPanel = wp;
        initComponents();
        setSyntaxChecker(false);
    }

    public FCmpInternalFitDialog(FitWizardPanel wp,String title, boolean resizable, boolean closed)
    {
        super(title, resizable, closed);
        _fitWizardPanel = wp;
        initComponents();
        setSyntaxChecker(false);
    }

    public FCmpInternalFitDialog(FitWizardPanel wp,String title, boolean resizable, boolean closed, boolean maximizable)
    {
        super(title, resizable, closed, maximizable);
        _fitWizardPanel = wp;
        initComponents();
        setSyntaxChecker(false);
    }

    public FCmpInternalFitDialog(FitWizardPanel wp,String title, boolean resizable, boolean closed, boolean maximizable, boolean iconifiable)
    {
        super(title, resizable, closed, maximizable, iconifiable);
        _fitWizardPanel = wp;
        initComponents();
        setSyntaxChecker(false);
    }

   
    // This method is called from within the constructor to initialize the form.
    protected void initComponents()
    {
        _contentPanel = new JPanel();
        _buttonPanel = new JPanel();
        JSeparator jSeparator1 = new JSeparator();
        JPanel jPanel1 = new JPanel();
         // Labels come from the bundle loaded in the static block.
         _nextButton = new JButton(ResourceManager.getString("FCmpInternalFitDialog.Next.action.label"));
        _previousButton = new JButton(ResourceManager.getString("FCmpInternalFitDialog.Back.action.label"));        
        _finishButton = new JButton(ResourceManager.getString("FCmpInternalFitDialog.Finish.action.label"));
        _cancelButton = new JButton(ResourceManager.getString("CommonStrCancel.txt"));
        _helpButton = new JButton(ResourceManager.getString("CommonStrHelp.txt"));

        _buttonPanel.setLayout(new BorderLayout());
        _buttonPanel.add(jSeparator1, BorderLayout.NORTH);
        setLayout(new BorderLayout());
 
        
        _contentPanel.setLayout(new java.awt.GridBagLayout());
        add(_contentPanel, BorderLayout.CENTER);

      
        jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT));
        
        if (_fitWizardPanel != null) {
        	// The panel receives the three navigation buttons; this step is skipped when no panel
        	// is given.
        	_fitWizardPanel.setButtons(_previousButton,_nextButton,_finishButton);
        }

        // Sizing happens before the buttons are added, so all five share the largest preferred
        // width and height in the row.
        sizeButtonsForPanel(new JButton[] {_previousButton,_nextButton,_finishButton,_cancelButton,_helpButton 
                                          });
        // Back starts disabled; the no-title constructor overrides this from the panel through
        // checkButtons.
        _previousButton.setEnabled(false);
        jPanel1.add(_previousButton);

        _previousButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent ae)
                {
                    back();
                }
            });

        jPanel1.add(_nextButton);
        _nextButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent ae)
                {
                    next();
                }
            });

        // Blank labels act as spacers, splitting the row into navigation, Finish and Cancel, and
        // Help groups.
        jPanel1.add(new JLabel("  "));
        jPanel1.add(_finishButton);
        _finishButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent ae)
                {
                    finish();
                }
            });

        jPanel1.add(_cancelButton);
        _cancelButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent ae)
                {
                    cancel();
                }
            });

        jPanel1.add(new JLabel("  "));
        jPanel1.add(_helpButton);
        _helpButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent ae)
                {
                    help();
                }
            });

        _buttonPanel.add(jPanel1, BorderLayout.CENTER);
        add(_buttonPanel, BorderLayout.SOUTH);
        // Weight 0.1 in both directions with BOTH fill lets the wizard panel grow with the frame,
        // inside 5-pixel insets.
        _contentPanel.add(_fitWizardPanel, 
                          UIUtilities_CMP.setCons(0, 0, 
                                              1, 1, 
                                              0.1, 0.1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
                                              new Insets(5, 5, 5, 5)));
        int defaultHeight = 490;
        int defaultWidth = 490;

        // the other buttons are probably longer than the next button
        if (_buttonPanel != null) {
            Dimension d2 = _buttonPanel.getPreferredSize();

            if (d2.width > defaultWidth)
                defaultWidth = d2.width;            
        }

        Dimension ddd= new Dimension(840, 560);

        // Preferred and current size are both set, so the frame opens at 840 by 560 pixels.
        setPreferredSize(ddd);
        setSize(ddd);
    }
    
    /**
     * The first call builds the button in its own flow panel at the WEST of the button row, left
     * of the navigation buttons; later calls only toggle visibility. It needs initComponents to
     * have created _buttonPanel.
     */
    public void setSyntaxChecker(boolean isEditable) {
    	
       	if (_syntaxChecker == null) {
    		
        	 _syntaxChecker = new JButton(ResourceManager.getString("FCmp.Str.Validate.txt"));
        	 _syntaxChecker.addActionListener(new ActionListener() {
        		 public void actionPerformed(ActionEvent ae) {
        			// Validate runs a check-only pass, passing true through to validateInput and
        			// the task.
        			syntaxCheck(true);
        		 }
        	 });
        	 JPanel p = new JPanel(new FlowLayout());
        	 p.add(_syntaxChecker);
        	 _buttonPanel.add(p, BorderLayout.WEST);
    		
    	} 
    	
    	_syntaxChecker.setVisible(isEditable);
    	
    }
    public void finish()
    {
    	// Finish runs the same path with the flag false, meaning a full fit submission rather than
    	// a check.
    	syntaxCheck(false);
       
     }
    			
    public void back()
    {
        // Needs a non-null panel, as do next and checkButtons.
        _fitWizardPanel.previous();

        checkButtons();
    }

    public void next()
    {
        _fitWizardPanel.next();
        checkButtons();
    }

    public void cancel()
    {
        close();
    }

    public void help()
    {
        // Without a panel Help does nothing; otherwise the current page's help key is shown
        // relative to this frame.
        if (_fitWizardPanel == null) return;

        String key = _fitWizardPanel.getHelpKey();  

        HelpPrompt.displayHelpPage(key, this);
    }

    public void close()
    {
        // doDefaultCloseAction applies the frame's configured close operation and notifies closing
        // listeners; dispose then removes the frame.
        doDefaultCloseAction();
        dispose();
    }

    private void checkButtons()
    {
        _nextButton.setEnabled(_fitWizardPanel.nextEnabled());
        _previousButton.setEnabled(_fitWizardPanel.previousEnabled());
        _finishButton.setEnabled(_fitWizardPanel.finishEnabled());
    }
    
    private void syntaxCheck(boolean syntaxCheckingOnly){
        
    	// A false answer from the panel stops here, before any task is built.
    	if (_fitWizardPanel != null && !_fitWizardPanel.validateInput(syntaxCheckingOnly))
        {
            return;    
        }
    	// Null when the frame is not inside an ETSModelDesktop; it is passed to the task as is.
    	ETSModelDesktop d = getFCmpDesktop();		
		// The anonymous subclass routes the task's callbacks to this frame: closeView closes it,
		// disposeView only disposes it, and submitFailed re-reads button enablement from the
		// panel.
		FCmpFitDesktopTask f = new FCmpFitDesktopTask(d, _fitWizardPanel.getSasCodeSummary(),syntaxCheckingOnly,_fitWizardPanel.getSasCodeSummary().getFullName(), this) {
	            	protected void closeView() {
	   		 		 
	            		FCmpInternalFitDialog.this.close();
	            	}
	            	protected void disposeView() {
	   		 		 
	            		FCmpInternalFitDialog.this.dispose();
	            	}
	            	protected void submitFailed() {
	            		
	            		FCmpInternalFitDialog.this.checkButtons();
	            	}
	              };

	   	f.start();

    }
  
    protected ETSModelDesktop getFCmpDesktop() {
		// Walks up parent containers from the desktop pane, which is itself checked first, until
		// an ETSModelDesktop is found. With no desktop pane, or no matching ancestor, the result
		// is null.
		Container d = getDesktopPane();
		
		while ((d != null) && (!(d instanceof ETSModelDesktop))) d = d.getParent();
		if (d instanceof ETSModelDesktop) return (ETSModelDesktop)d;
		else return null;
		
    	}
    private ETSFittedModelSummary getSasCodeSummary() {
    	
    	if ( _fitWizardPanel != null) return _fitWizardPanel.getSasCodeSummary();
    	return null;
    }
    
    /**
     * Resets the buttons's size so they are the same as the button with the
     * largest preferred size.
     * 
     * @param buttons  	 Array of all buttons to resize
     *
     **/
    public static void sizeButtonsForPanel(JButton[] buttons)
    { 	
    	     // Starting at 1 by 1 keeps every size at least one pixel. For example, buttons of
    	     // 60x25 and 80x23 both end at 80x25.
    	     Dimension d = new Dimension(1,1);

    	     
         for (int i=0; i<buttons.length; i++) {
    	
           Dimension p = buttons[i].getPreferredSize();
           d.width = Math.max(p.width, d.width);
           d.height = Math.max(p.height, d.height);
         }
         for (int i=0; i<buttons.length; i++) {
    	
           buttons[i].setMinimumSize(d);
           buttons[i].setPreferredSize(d);
         }
     }
}
