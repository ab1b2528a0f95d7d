package com.ralnoro.analytics.risk.c_swing.components.env;

import com.ralnoro.analytics.cmp.sasio.ILibrefFile;
import com.ralnoro.analytics.cmp.ui.components.FocusRequestor;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.ActionAdapter;
import com.ralnoro.analytics.risk.c_swing.components.ImageCache;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.cmnbtns.NewLibraryButton;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * This Environment prompt gives the user multiple options as to the Environment they want to work with:
 * <ul>
 * <li>Open a brand-new Environment and specify its name and optional description</li>
 * <li>Open an existing Environment from a list supplied in the dialog</li>
 * <li>Open a sample Environment from a list supplied in the dialog</li>
 * <li>Reopen the last saved Environment that was open</li>
 * </ul>
 */
public class EnvironmentInitialPrompt extends EnvPrompt {


    /**
     * Usage modes that decide the title, the visible panels, the help key and what OK does.
     */
    public static final int USAGE_INITIAL = 1;
    public static final int USAGE_OPEN = 2;
    public static final int USAGE_DELETE = 3;
    public static final int USAGE_NEW = 4;
    public static final int USAGE_EDIT = 5;

    protected static final ResourceBundle RB = ResourceManager.getResourceBundle(EnvironmentInitialPrompt.class);

    protected static final int INSTRUCTIONS_WIDTH = 500;
    protected static final int INSTRUCTIONS_HEIGHT = 80;

    protected String _selectedEnvironmentName;
    protected String _lastSavedEnvironmentName;
    protected String _lastSavedEnvironmentNameWLib;
    protected int _usage = USAGE_INITIAL;

    protected boolean ok = false;

    protected boolean _isNew;
    protected JRadioButton _rbLastSaved;
    protected JRadioButton _rbOpen;
    protected JCheckBox _rbOpenIncludeSamples;
    protected JRadioButton _rbNew;
    protected JRadioButton _rbSample;
    protected JRadioButton _rbJustMine;
    protected JRadioButton _rbAllUsers;
    protected JCheckBox _chkShowAtStartup;
    protected JPanel _rbPanel;
    protected ExistingEnvironmentPanel _openContainer;
    protected EnvironmentPanelEdit _defineEnvPanel; // the panel that reports its status
    protected EnvironmentNameDesc _namedescNewSample;
    protected Component _choicesBox;
    protected JPanel _content;
    protected NewLibraryButton _libraryButton = null;
    protected JButton _refreshButton = null;

    ItemListener _rbItemListener = null;

    EnvStatusPropertyChangeListener _statusChange;

    // environment that was current when the prompt was created
    Environment _priorOpenEnvironment = null;
    Environment _environmentToEdit = null;
    
    // card layout for the details panel: "NEW", "EXIST" or "EDIT"
    CardLayout _detailsLayout = null;
    JPanel _detailsPanel = null;
    
    protected String _userId = "";



    public EnvironmentInitialPrompt(View view) {
        this(view, USAGE_INITIAL);
    }

    public EnvironmentInitialPrompt(View view, int usage) {
    	super(view);

    	_usage = usage;
    	
    	// preserve prior environment, if any is open
    	try {
    		// If the session cannot supply the current environment, the exception is swallowed and
    		// no prior environment is kept.
    		_priorOpenEnvironment = getSession().getCurrentEnvironment();
    	}
    	catch(Exception e) {
    		
    	}
    }

    public String getSelectedEnvironmentName() {
        return _selectedEnvironmentName;
    }
    
    public boolean isOk() {
        return ok;
    }

    public boolean getShowAtStartup() {
        return _chkShowAtStartup.isSelected();
    }

    public boolean isNew() {
        return _isNew;
    }

    public boolean fromSample() {
        return _rbSample.isSelected();
    }

    @Override
    public RiskItem getRiskItem() {
        return null;
    }

	@Override
	protected JPanel createPromptButtonPanel(int anchor) {
		
		JPanel buttonPanel = super.createPromptButtonPanel(3);
		
		// add the new library button, since user might be doing NEW
		_libraryButton = new NewLibraryButton(getSession().getWorkspace(), true, true) {		// use SAS Workspace to define librefs
			@Override
			public void refresh(String lib) {
				libraryCreated(lib);
			}
		};
		ActionAdapter actionAdapter = new ActionAdapter(this);
	    _refreshButton = 
	    	new JButton(ResourceManager.getResource(EnvironmentInitialPrompt.class, "EnvironmentInitialPrompt.button.refresh.txt"));
	    _refreshButton.setToolTipText(ResourceManager.getResource(EnvironmentInitialPrompt.class, "EnvironmentInitialPrompt.button.refresh.tooltip.txt"));
	    ImageIcon icon = ImageCache.getIcon("Refresh.gif");
	    if (icon != null) {
	    	_refreshButton.setIcon(icon);
	    }
	    _refreshButton.setActionCommand("Refresh");
	    _refreshButton.addActionListener(actionAdapter);

		JPanel promptsCustomButtons = createButtonPanel(new AbstractButton[]{_libraryButton, _refreshButton}, 7, 0);
		
		buttonPanel.add(promptsCustomButtons, BorderLayout.WEST);
		
		return buttonPanel;
	}
	
	
	@Override
	protected Component createPromptContents() {
    	String titleKey = "EnvironmentInitialPrompt.title.txt";
    	if (_usage == USAGE_EDIT) {
    		titleKey = "EnvironmentInitialPrompt.title.edit.txt";
    	} else if (_usage == USAGE_OPEN) {
    		titleKey = "EnvironmentInitialPrompt.title.open.txt";
    	} else if (_usage == USAGE_NEW) {
    		titleKey = "EnvironmentInitialPrompt.title.new.txt";
    	}

        setTitle(ResourceManager.getResource(EnvironmentInitialPrompt.class, titleKey));
        
        
        try {
            _lastSavedEnvironmentNameWLib = LastEnvSaveUtil.setupLastSavedLib(getSession());
            _lastSavedEnvironmentName = LastEnvSaveUtil.getEnvAsFileName();

	        JPanel outerBox = new JPanel();
	        outerBox.setLayout(new BoxLayout(outerBox, BoxLayout.LINE_AXIS));
	        
	        outerBox.add(Box.createHorizontalStrut(20));
	        outerBox.add(createLogoAndChoices());
	        outerBox.add(Box.createHorizontalStrut(20));

            // In USAGE_EDIT no radio buttons are ever built and they stay null, so every use of
            // them must be guarded by usage or a null check. In USAGE_DELETE none of them is
            // preselected.
            if (_usage == USAGE_NEW) {
            	_rbNew.setSelected(true);
            	_rbNew.requestFocus(); // set focus to latest
            } else if (_usage == USAGE_OPEN) {
            	_rbOpen.setSelected(true);
            	_rbOpen.requestFocus(); // set focus to latest
            } else if (_usage == USAGE_INITIAL) {
            	// Last saved is enabled only when its environment exists. When it does not, the
            	// prompt falls back to New.
            	if (_rbLastSaved.isEnabled()) {
            		_rbLastSaved.setSelected(true);
            	} else {
            		_rbNew.setSelected(true); // default to create new
            		_rbNew.requestFocus(); // set focus to latest
            	}
            	
            }

            _content = outerBox; 
            // The content panel has a fixed preferred size of 1015 x 720.
            _content.setPreferredSize(new Dimension(1015, 720));

     } catch (RiskException re){
        re.printStackTrace();
        throw new RuntimeException(re);
     }catch(Exception w){
         w.printStackTrace();
     }
    	
     // This method is overridden below to do nothing.
     reloadEnvCombos();

    	
     return _content;
    }
    

	protected Component createLogoAndChoices() throws RiskException {
    	// Define panel
		JPanel panel = new JPanel(new GridBagLayout());

		// in edit mode, edit the current environment
		Environment envToEdit = (_usage == USAGE_EDIT ? _priorOpenEnvironment : null);
		
        // define our edit panel up front; may be used in this or another panel
        _defineEnvPanel =  new EnvironmentPanelEdit(this, getSession(), envToEdit, (_usage != USAGE_EDIT)) {
        	@Override
        	public void invokeSaveDone(boolean okToClose) {
        		defineDone(okToClose);
        	}
        };

		
		
        // Create panel that will display a lower-right details panel, based on current selection:
        // We track separately the panels: "NEW" and "EXIST"; show one or other dynamically as needed by user selection of radio button to create new or reopen
		_detailsLayout = new CardLayout();
		_detailsPanel = new JPanel(_detailsLayout);
        JComponent choiceDetailsPanel = new JPanel();
        
        // create panel for defining newly named Environment -- used both for New and Edit
        // but if we are only editing an Environment this panel is displayed all of the time
        Component definitionPanel = _defineEnvPanel.createPromptContents();
        if (definitionPanel instanceof JComponent) {
        	((JComponent)definitionPanel).setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        }
        
        // get the panel of existing Environments from _openContainer; it stays disabled until used
        if (_usage != USAGE_EDIT) {
	        _openContainer = new ExistingEnvironmentPanel();
	        choiceDetailsPanel = _openContainer.getExistingEnvironmentPanel();
	        // The list stays disabled until Open or Sample is chosen (see activateTable).
	        _openContainer.setEnabled(false);
	        
	        // add existing environment panel 
	        _detailsPanel.add("EXIST", choiceDetailsPanel);
	        // and new env panel
	        _detailsPanel.add("NEW", definitionPanel);
        } else {
    		//  EDIT env only
	        _detailsPanel.add("EDIT", definitionPanel);
	        // Outside edit mode no card is shown explicitly, so CardLayout shows the first card
	        // added, "EXIST".
	        _detailsLayout.show(_detailsPanel, "EDIT");
        }
        
        // Rows advance by each block's height. In INITIAL usage the logo takes rows 0-1, the name
        // panel 2-3, the details 4-8 and the instructions 9-11. In EDIT usage the name panel takes
        // rows 0-1 and the details 2-6. In DELETE usage the name rows are still reserved although
        // nothing is placed in them.
        int row = 0;
        int height = 2;
        
        if (_usage != USAGE_EDIT) { // skip upper-left (image, radio buttons) in edit mode
            _choicesBox = createRadioButtonsPanel();
            
        	//  ***** UPPER-LEFT -- IMAGE and RADIO BUTTONS
	            JPanel logoAndChoices = new JPanel();

	            // define insets only for main panel
	            Insets insets = new Insets(7,7,7,7);
			
				ImageIcon icon = ImageCache.getIcon("riskappl.gif"); //$NON-NLS-1$
				JLabel logoLabel = new JLabel(icon);
	    		logoLabel.setBorder(BorderFactory.createEtchedBorder());
				GridBag.addTo(logoAndChoices, logoLabel, 	0,0, 1,1, 	0.0,0.0, insets);
	
				GridBag.addTo(logoAndChoices, new JLabel(" "), 	0,1, 1,1, 	0.0,0.0 );
		        GridBag.addTo(logoAndChoices, _choicesBox,			1,0, 4,3, 	0.0,0.0, insets );
				GridBag.addTo(logoAndChoices, new JLabel(" "),		1,1, 5,1, 	1.0,1.0, insets );
	
				GridBag.addTo(panel, logoAndChoices, 		0,row, 1,height, 	0.0,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5)) ;
    		
				row += height;
    	// end UPPER-LEFT for non-edit scenario
        }
        
    	// add now _namedescNewSample
        _namedescNewSample = new EnvironmentNameDesc(getSession(), null, (_usage != USAGE_EDIT) && (_usage != USAGE_DELETE)); // editable unless editing or deleting
        
        JPanel namePanel = _namedescNewSample.getPanel();
        
        // prefill with the current environment unless creating a new one
        if ((_priorOpenEnvironment != null) && (_usage != USAGE_NEW)) {
        	_namedescNewSample.setNameWithLibref(_priorOpenEnvironment.getNameWithLibRef());
        	_namedescNewSample.setDescription(_priorOpenEnvironment.getDescription());
        }
        
        BorderFactory.createEmptyBorder(10, 10, 0, 10);
        if (_usage != USAGE_DELETE) {
			height = 2;
	        GridBag.addTo(panel, namePanel,			0,row, 1,height, 	0.1,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5,5,0,5)) ; 
	        // Outside edit mode the name panel starts hidden. The item listener shows it for New
	        // and Sample.
	        namePanel.setVisible(_usage == USAGE_EDIT);
        }
		row += height;
		
    	height = 5;
		
        GridBag.addTo(panel, _detailsPanel,	0,row, 1,height, 	0.1,0.1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,5,5,5)) ; 
		row += height; 
		
        if (_usage == USAGE_INITIAL) {
        	GridBag.addTo(panel, createInitialInstructions(), 0,row, 1,3, 	0.1,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5,5,15,5)) ; 
        }
        
        // The OK button is found by the key "OK". Without that button no focus listener is
        // attached.
        if (getPromptButton("OK") != null) {
	    	// want to focus on the OK button, especially in scenario where we are editing
	        FocusRequestor fr = 
	        	new FocusRequestor(panel, getPromptButton("OK"), false); // not one-time only
	        panel.addComponentListener(fr);
        }
		
		return panel;
    	
    }
    
    
    protected JPanel createInitialInstructions() {
        String text = RB.getString("EnvironmentInitialPrompt.instructions");

        JTextPane instructions = new JTextPane();
        instructions.setFont(UIManager.getFont("Label.font"));
        instructions.setText(text);
        instructions.setEditable(false);
        instructions.setOpaque(false);
        instructions.setPreferredSize(new Dimension(INSTRUCTIONS_WIDTH, INSTRUCTIONS_HEIGHT));
        instructions.addFocusListener(UIUtilities_CMP.getFocusEventListener());

        
        Component showAtStartup = createShowAtStartup();

        int row = 0;
        JPanel panel = new JPanel(new GridBagLayout());

        GridBag.addTo(panel, instructions, 			0,row, 1,1, 	0.1,0.1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,15,0));
        row++;
        GridBag.addTo(panel, showAtStartup,       	0,row, 1,1, 	0.1,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5,0,0,0));
        
        panel.setBorder(BorderFactory.createEmptyBorder());

        return panel;
    }

    protected Component createRadioButtonsPanel() throws RiskException {
        _rbItemListener = new RadioButtonsItemListener();

        ButtonGroup group = new ButtonGroup();

        // create last saved env option
        String text = RB.getString("EnvironmentInitialPrompt.rb.saved");
        
        // The name with its libref takes precedence. The file name is used only when no libref
        // form exists.
        if (_lastSavedEnvironmentNameWLib != null) {
            text = text + " ("+_lastSavedEnvironmentNameWLib+")";
        } else if (_lastSavedEnvironmentName != null) {
          String name;
          try {
            File file = getSession().getFile(_lastSavedEnvironmentName);
            name = file.getName();
            // Only the display text is trimmed, e.g. "env1.sas7bcat" becomes "env1". On an
            // IOException the raw stored name is shown instead.
            String suffix = ".sas7bcat";
            int index = name.lastIndexOf(suffix);
            if (index > -1) {
              name = name.substring(0, index);
            }
          } catch (IOException e) {
            name = _lastSavedEnvironmentName;
          }
          text = text + " ("+name+")";
        }

        // Direct calls to setSelected on this button are dropped in USAGE_OPEN and USAGE_NEW, so
        // nothing in those modes can preselect it.
        _rbLastSaved = new JRadioButton(text) {
        	@Override
        	public void setSelected(boolean b) {
        		// last saved cannot be selected when opening or creating
        		if ((_usage != USAGE_OPEN) && (_usage != USAGE_NEW)) {
        			super.setSelected(b);
        		}
        	}
        };
        boolean exists = false;

        if (_lastSavedEnvironmentNameWLib != null) {
          try {
            File file = ILibrefFile.getMemberFile(getSession().getWorkspace(), _lastSavedEnvironmentNameWLib);
            exists = file.exists();
          } catch (IOException e) {
            exists = false;
          }
          // The option counts as existing only if the file is present and the session also
          // recognises it as an environment. An IOException counts as missing.
          exists = exists ? getSession().environmentExists(_lastSavedEnvironmentNameWLib) : false;
        } else if (_lastSavedEnvironmentName != null) {
          try {
            File file = getSession().getFile(_lastSavedEnvironmentName);
            exists = file.exists();
          } catch (IOException e) {
            exists = false;
          }
          exists = exists ? getSession().environmentExists(_lastSavedEnvironmentName) : false;
        }
        _rbLastSaved.setEnabled(exists);
        _rbLastSaved.addItemListener(_rbItemListener);
        group.add(_rbLastSaved);

        // opening an existing is always available, but we disable interaction with it
        // until it is chosen
        text = RB.getString("EnvironmentInitialPrompt.rb.open");
        _rbOpen = new JRadioButton(text);
        _rbOpen.addItemListener(_rbItemListener);
        group.add(_rbOpen);

        // Include Samples option for Open
        _rbOpenIncludeSamples = new JCheckBox(RB.getString("EnvironmentInitialPrompt.rb.open.excludeSamples.txt"));
        // Its listener only refreshes the list, so this initial selection has no side effect.
        _rbOpenIncludeSamples.setSelected(true); // include samples by default
        _rbOpenIncludeSamples.addItemListener(_rbItemListener);


        text = RB.getString("EnvironmentInitialPrompt.rb.new");
        _rbNew = new JRadioButton(text);
        _rbNew.addItemListener(_rbItemListener);
        group.add(_rbNew);

        // add buttons for specifying usage of sample environment
        text = RB.getString("EnvironmentInitialPrompt.rb.sample");
        _rbSample = new JRadioButton(text);
        _rbSample.addItemListener(_rbItemListener);
        group.add(_rbSample);

        // add two radio buttons to support browsing the existing Environments by user id,
        // corresponding to All saved Environments, or just those owned
        _rbJustMine = new JRadioButton(RB.getString("EnvironmentInitialPrompt.input.choice.myenvs.txt"));
        _rbAllUsers = new JRadioButton(RB.getString("EnvironmentInitialPrompt.input.choice.allenvs.txt"));

        ButtonGroup bgp = new ButtonGroup();
        bgp.add(_rbJustMine);
        bgp.add(_rbAllUsers);

        // The owner filter is enabled or disabled again in the item listener, depending on whether
        // Open is selected.
        _rbJustMine.setEnabled(true);
        _rbJustMine.addItemListener(_rbItemListener);
        _rbAllUsers.addItemListener(_rbItemListener);

        JPanel panel = layoutRadioButtons(false);

        Box outerBox = Box.createHorizontalBox();
        outerBox.add(panel);
        
        // adding glue forces buttons left
        outerBox.add(Box.createHorizontalGlue());

        return outerBox;
    }
    
    
    /**
     * The panel is built once and then cached until destroy clears it. Later calls return the
     * cached panel whatever the argument is.
     */
    protected JPanel layoutRadioButtons(boolean existingSelected) {
      if (_rbPanel != null) {
        return _rbPanel;
      }
      
      // create this only once
      _rbPanel = new JPanel(new GridBagLayout());

      // In delete mode the panel stays empty and no choices are laid out.
      if (_usage == USAGE_DELETE) {
    	  // no actions allowed
    	  return _rbPanel;
      }
      
      JPanel actionChoice = new JPanel();
      GridBag.addTo(actionChoice, _rbLastSaved,	 	0,0, 1,1, new Insets(10,0,0,10));
      GridBag.addTo(actionChoice, _rbOpen,	 		0,1, 1,1, new Insets(10,0,0,10));
      GridBag.addTo(actionChoice, _rbOpenIncludeSamples,	0,2, 0,0, new Insets(0,30,10,10));
      
      GridBag.addTo(actionChoice, _rbNew,		 	1,0, 1,1, new Insets(10,10,0,0));
      GridBag.addTo(actionChoice, _rbSample,	 	1,1, 1,1, new Insets(10,10,0,0));
      
      // add filler for bottom right, other than the checkbox above it
      JCheckBox foo = new JCheckBox();
      foo.setVisible(false);
      GridBag.addTo(actionChoice, foo,	 	1,2, 0,0, new Insets(0,30,10,10));

      // attach a titled border to the action choices
      String text = RB.getString("EnvironmentInitialPrompt.rb.title");
      Border border = BorderFactory.createTitledBorder(text);
      actionChoice.setBorder(border);

      JPanel envCriteriaPanel = new JPanel(new GridBagLayout());
      GridBag.addTo(envCriteriaPanel, _rbJustMine, 	0,0, 1,1, 0.1,0.0, new Insets(10,10,0,10));
      GridBag.addTo(envCriteriaPanel, _rbAllUsers, 	0,1, 1,1, 0.1,0.0, new Insets(10,10,10,0));

      GridBag.addTo(envCriteriaPanel, new JLabel(" "), 		1,1, 1,1, 0.1,0.1, new Insets(10,10,10,0));
      
      envCriteriaPanel.setBorder(BorderFactory.createTitledBorder(RB.getString("EnvironmentInitialPrompt.input.choice.title.txt")));
      
      GridBag.addTo(_rbPanel, actionChoice,			0,0, 2,1, 0.1,0.0);
      GridBag.addTo(_rbPanel, envCriteriaPanel, 	3,0, 1,1, new Insets(0,15,0,0));

      return _rbPanel;
    } 
    
    protected Component createShowAtStartup() {
        String text = RB.getString("EnvironmentInitialPrompt.show.choices");
        _chkShowAtStartup = new JCheckBox(text);
        // The value is written back only from doOK in INITIAL usage.
        _chkShowAtStartup.setSelected(LastEnvSaveUtil.displayChoices());

        Box topLine = Box.createHorizontalBox();
        topLine.add(_chkShowAtStartup);
        topLine.add(Box.createGlue());
        
        text = RB.getString("EnvironmentInitialPrompt.show.otherwise");
        Box bottomLine = Box.createHorizontalBox();
        bottomLine.add(new JLabel(text));
        bottomLine.add(Box.createGlue());
        
        Box box = Box.createVerticalBox();
        box.add(topLine);
        box.add(bottomLine);

        return box;
    }



    
    /**
     * Free up some memory.
     */
    @Override
    public void destroy() {
    	// The buttons exist only outside edit mode, so the null check on _rbLastSaved guards all
    	// six of them.
    	if (_rbLastSaved != null) {
    		_rbLastSaved.removeItemListener(_rbItemListener);
    		_rbOpen.removeItemListener(_rbItemListener);
        	_rbNew.removeItemListener(_rbItemListener);
        	_rbSample.removeItemListener(_rbItemListener);
        	_rbJustMine.removeItemListener(_rbItemListener);
        	_rbAllUsers.removeItemListener(_rbItemListener);
    	}
        _rbLastSaved = null;
        _rbOpen = null;
        _rbNew = null;
        _rbSample = null;
        _rbJustMine = null;
        _rbAllUsers = null;

        _chkShowAtStartup = null;
        _rbPanel = null;
        if ( _openContainer != null ) {
            _openContainer.destroy();
            _openContainer = null;
        }
        _choicesBox = null;
        _content = null;
        
        _rbItemListener = null;

        super.destroy();
    }


	@Override
	protected void populateEnvCombos(String[] envNames) {
		// no action
	}

	
	
	@Override
	protected void doneLoad() {
		// refresh our panel for Open, etc.
		doRefresh();
	}
	
	
    /**
     * IOM sessions never filter by owner. For them the cache is cleared and null is returned.
     */
    protected String getUserId() {
    	if (getSession().isIOM()) {
    		_userId = null;
    		return null;
    	}
        
    	// return previously set user Id
    	if (_userId != null && _userId.trim().length() > 0) {
    		return _userId;
    	}
    	
        String userId = null;
        try {
            userId =
                    getSession().getUserContext()
                            .getName();
        } catch (RemoteException e) {
            e.printStackTrace();
            // A lookup failure is rethrown unchecked, wrapping a RiskException.
            throw new RuntimeException(new RiskException(RB.getString("EnvironmentInitialPrompt.retrieve.userid.errmsg.txt"), e));
        } catch (RiskException e) {
            e.printStackTrace();
            throw new RuntimeException(new RiskException(RB.getString("EnvironmentInitialPrompt.retrieve.userid.errmsg.txt"), e));
        }

        _userId = userId;
        return userId;
    }

  

    /**
     * A RiskException sets ok to false, shows an error and leaves the prompt open. The prompt
     * closes only through doFinalOK after the background work succeeds. In delete mode nothing
     * runs here and the prompt stays open.
     */
    @Override
    public void doOK() {
        try {
            if (_usage == USAGE_INITIAL){
                LastEnvSaveUtil.setDisplayChoices(getShowAtStartup());
            }

            // for edit, use EDIT
            if (_usage == USAGE_EDIT) {
            	doDefine();
            }
            // for delete, do nothing
            else if (_usage != USAGE_DELETE) {
                if (_rbLastSaved.isSelected()) {
                    doSaved();
                } else if (_rbOpen.isSelected()) {
                    doOpen();
                } else if (_rbNew.isSelected()) {
                    doDefine();
                } else if (_rbSample.isSelected()) { 
                	doSample();
                }
            }
        } catch (RiskException e) {
            ok = false;
            UIUtilities.showMessageDialog(_view.getComponent(), e.getMessage(),
                    RB.getString("EnvironmentInitialPrompt.errmsg.doOK.title"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    
	protected void doDelete() throws RiskException {
		// not hooked up in this panel
	}


	protected void doSaved() throws RiskException {
        if (_lastSavedEnvironmentNameWLib != null) {
          _selectedEnvironmentName = _lastSavedEnvironmentNameWLib;
        } else {
          _selectedEnvironmentName = _lastSavedEnvironmentName;
        }

        // ok is set before the background open starts, so it is already true even if the open
        // later fails.
        ok = true;
        
		// create work that will open the appropriate environment
		EnvironmentThreadOpen work = new EnvironmentThreadOpen(null, _selectedEnvironmentName, _usage == USAGE_OPEN, _priorOpenEnvironment, this, getSession()) {
			@Override
			public void successfulFinish() {
				doFinalOK();
			}
		};
		
		work.start();
        
    }

    
    protected void doOpen() throws RiskException {
        // In edit mode there is no list of existing environments, so this does nothing.
        if (_openContainer == null) {
            return;
        }
        
        _selectedEnvironmentName = _openContainer.getSelectedEnvironmentName();
        // With no selection an error is shown and ok stays unchanged.
        if (_selectedEnvironmentName == null || _selectedEnvironmentName.length() == 0) {
            UserMessage.showErrorMessage(_choicesBox, RB.getString("EnvironmentInitialPrompt.openenv.noenvselected.errmsg.txt"));
        	return;
        }
        
        // if they are opening an environment -- we want to see if it is good
        // for that, we see if the libref is defined to match the environment path
        // if so, keep going!
        // if it is not defined or defined differently, force user to pick our defined path
        int libDelim = _selectedEnvironmentName.indexOf(".");
        if (libDelim != -1) {
            String lib = _selectedEnvironmentName.substring(0, libDelim);

            // is there a lib?
	        String[] paths = getSession().getLibraryPaths(lib);
	        String path = _openContainer.getSelectedEnvPath();
	        boolean pathFound = false;
	        
	        if (paths == null || paths.length == 0)
	        {
	            if (StringUtility.isNullOrEmpty(path)){
	            	UserMessage.showInformationDialog(_choicesBox, 
	                  RB.getString("EnvironmentInitialPrompt.openenv.nopathforlib.infomsg.txt"));
	              return ;
	            }
	            // Only a result of 0 goes on to create the library; any other answer stops the
	            // open with ok unchanged.
	            if (0!=UserMessage.showConfirmationDialog(_choicesBox, RB.getString("EnvironmentInitialPrompt.nolibforselect.txt")))
	            {
	            	return ;
	            }
	            // add the library, since it's not already defined
	        	getSession().createLibraryName(lib, path);
	
	        }else if (!StringUtility.isNullOrEmpty(path)) {
	        	for(int i = 0 ; i < paths.length; i ++)
	        	{
	        		// Also accepts the selected path with its final character removed, so a
	        		// selected "C:\envs\" matches a library path "C:\envs". The empty-path check
	        		// above keeps this substring in range.
	        		if (path.equals(paths[i]) || path.substring(0,path.length()-1).equals(paths[i]) )
	        		{
	        			pathFound = true;
	        			break;
	        		}
	        	}
	            
	        	if (!pathFound)
				{
					// YES redefines the library to the selected path, NO keeps the existing
					// definition and still opens, and any other answer (cancel or closing the
					// dialog) stops the open.
					int ret = UserMessage.showConfirmationDialog(_choicesBox, RB.getString("EnvironmentInitialPrompt.reassignlibraryneeded.txt"), JOptionPane.YES_NO_CANCEL_OPTION);
	
					if (ret == JOptionPane.YES_OPTION)
					{

					     getSession().removeLibraryName(lib, true);
					     getSession().createLibraryName(lib, path);
	
					}else if (ret != JOptionPane.NO_OPTION)
						return ;
				}
	        	
	
	        }
        }

        ok = true;
        
		// create work that will open the appropriate environment
		EnvironmentThreadOpen work = new EnvironmentThreadOpen(null, _selectedEnvironmentName, _usage == USAGE_OPEN, _priorOpenEnvironment, this, getSession()) {
			@Override
			public void successfulFinish() {
				doFinalOK();
			}
		};
		
		work.start();
    }


	protected void doDefine() throws RiskException {
    	
    	// invoke Save and move forward on success
        if (_defineEnvPanel != null) {
            _defineEnvPanel.invokeSave(getNewEnvName(), getNewEnvDescription()); // takes care of this stuff
        	// will invoke doFinalOK if successful
        	return;
        }

    	doFinalOK(); // resume now

    }
	


	/**
	 * When okToClose is false the prompt stays open for correction.
	 */
	protected void defineDone(boolean okToClose) {
		if (okToClose) {
			doFinalOK();
		}
	}

    protected void doSample() throws RiskException {
    	
        if (_openContainer == null) {
            return;
        }

        
        _selectedEnvironmentName = _openContainer.getSelectedEnvironmentName();
        if (_selectedEnvironmentName == null || _selectedEnvironmentName.length() == 0) {
            UserMessage.showErrorMessage(_choicesBox, RB.getString("EnvironmentInitialPrompt.openenv.noenvselected.errmsg.txt"));
        	return;
        }
        
        
		// create work that will copy the sample environment to a new environment
		EnvironmentThreadNew thread = new EnvironmentThreadNew(null, _selectedEnvironmentName, getNewEnvName(), _usage == USAGE_OPEN, _priorOpenEnvironment, this, getSession(), null, getNewEnvDescription(), true) {
			@Override
			public void successfulFinish() {
				doFinalOK();
			}
		};

		thread.start();
		
    }

    protected void doFinalOK() {
    	// do actual call to protected doOK, it takes care of setting UI visibility, etc.
		super.doOK();
    }



    
    
    protected class RadioButtonsItemListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent event) {
			Object source = event.getSource();
			
			// Only the include-samples checkbox is a JCheckBox here, since JRadioButton does not
			// extend it. Its changes only affect filtering, so a refresh is enough.
			if (source instanceof JCheckBox) {
				// checkbox changes only affect filtering, so refresh
				doRefresh();
				return;
			}

			boolean isSelected = (ItemEvent.SELECTED == event.getStateChange());

        if ( isSelected ) // eliminate some unnecessary work 
          refreshHelpID();


          // include Sample Environments
          _rbOpenIncludeSamples.setEnabled(_rbOpen.isSelected());

			// only show name if the selected button is create new or sample
            if ( isSelected && (( source == _rbNew ) || ( source == _rbSample ))){
            	_namedescNewSample.getPanel().setVisible( true );
            	String currentName = _namedescNewSample.getNameWithLibref();
            	// not set - generate one for user
            	if (StringUtility.isNullOrEmpty(currentName)) {
            		String uniqueName = getSession().getAvailableEnvName();
            		_namedescNewSample.setNameWithLibref(uniqueName);
            	}
                
            } else {
	        // Deselection events also arrive here. ButtonGroup deselects the old button before it
	        // selects the new one, so the visibility that remains is the one set for the newly
	        // selected button.
	        _namedescNewSample.getPanel().setVisible( false );
            }
            
            // in the case of USAGE_EDIT, we want to get out here, we keep the name panel always visible for edit
            if (_usage == USAGE_EDIT) {
            	_namedescNewSample.getPanel().setVisible( true );
            	return;
            }
			
			// owner filter changed: reload the list of environments
            if (isSelected && ((source == _rbJustMine) || (source == _rbAllUsers)) )
            {
            	if (_openContainer != null)
            		{
	            	_openContainer.setOnlyDisplaySamples(source == _rbSample );
	            	// The owner filter passes a user id only for "mine". A null user id lists
	            	// every owner.
	            	_openContainer.setRequestedUserId(source == _rbJustMine ? getUserId() : null);
					_openContainer.populateModel(getSession(), _rbOpenIncludeSamples.isSelected());
            		}
            }
            else if (isSelected)
            { 
				if (source == _rbNew) {
					_detailsLayout.show(_detailsPanel, "NEW");
				} else {
					_detailsLayout.show(_detailsPanel, "EXIST");
					activateTable(source instanceof Component ? (Component) source : null);
				}
				// The owner filter is enabled for Open only, not for Sample.
				boolean activateEnvCriteria = (source == _rbOpen);
				_rbJustMine.setEnabled(activateEnvCriteria);
				_rbAllUsers.setEnabled(activateEnvCriteria);
			}

	      
			
			// set refresh button state
			if ((_refreshButton != null) && (_rbLastSaved != null)) {
				// Refresh is disabled while Last saved is selected and enabled for every other
				// choice.
				_refreshButton.setEnabled(!isSelected || source != _rbLastSaved);
			}


		}
    }


    
	@Override
	protected void reloadEnvCombos() {
		// no action
	}


	public void doRefresh() {
		
        if (_namedescNewSample != null) {
            // refresh to support selectable user
            _namedescNewSample.refresh();
        }

        if (_defineEnvPanel != null) {
            // refresh to support selectable user
            _defineEnvPanel.superRefresh();
        }

        // The checks run in order and a later match wins, but the ButtonGroup allows only one
        // selection. With no selection tb stays null and the table is disabled.
        if (_openContainer != null) {
            Component tb = null;
            if (_rbOpen.isSelected()) {
                tb = _rbOpen;
            }
            if (_rbSample.isSelected()) {
                tb = _rbSample;
            }
            if (_rbLastSaved.isSelected()) {
                tb = _rbLastSaved;
            }
            if (_rbNew.isSelected()) {
            	tb = _rbNew;
            }
            activateTable(tb);
        }
		
	}

    
    /**
     * Refreshes the lists, brings this window forward and reports when no environment lives in the
     * new library. Any exception ends this silently.
     */
    protected void libraryCreated(String libname) {
    	// refresh and tell the user if the new library holds no environments

    	try {
    		doRefresh();
    		
        	if (_rbPanel != null) {
        		SwingUtilities.getWindowAncestor(_rbPanel).toFront();
        	}
        	
        	// see if there is any match with the new lib
        	String[] envs = getSession().getEnvironmentNames(false);
        	boolean envFound = false;
        	if (envs != null) {
        		// The match is a case-insensitive prefix, so "mylib" matches "MYLIB.ENV1".
        		String compareLib = libname.toUpperCase() + ".";
        		for (int i = 0; i < envs.length; i++) {
        			if (envs[i].toUpperCase().startsWith(compareLib)) {
        				envFound = true;
        				break;
        			}
        		}
        		
        		if (!envFound) {
        			// place some info dialog that no match
        	    	String s = MessageFormat.format(RB.getString("EnvironmentInitialPrompt.env.libadded.noenvs.fmt.txt"), libname);
        			UserMessage.showInformationDialog(_rbPanel, s);
                }
        	}
    	} catch (Exception e) {
    	}
        
    }

    
    /**
     * The passed help id is replaced by one derived from usage and selection. If the lookup fails,
     * the passed value is used.
     */
    @Override
    public void setHelpID(String helpID)
    {
      // override any passed in help key, we know which one we need 
      String helpKey = buildHelpID();
      try
      {
        helpID = MetaData.getProperty(helpKey);
      } catch (MetaDataException e)
      {
       
      }
      super.setHelpID(helpID);
    }
    
    public void refreshHelpID()
    {
        String helpKey = buildHelpID();
        String helpID="";
        try
        {
          helpID = MetaData.getProperty(helpKey);
        } catch (MetaDataException e)
        {
         
        }
        // An empty or failed lookup keeps the current help id.
        if (StringUtility.isNullOrEmpty(helpID))
          return ;
        super.setHelpID(helpID);
    }
    public String buildHelpID()
    {
      // This key also covers OPEN, DELETE, and INITIAL usage while nothing is selected.
      String helpKey = "EnvironmentOpenPrompt.Map.ID";
      
      if (_usage == USAGE_EDIT) {
    	  helpKey = "EnvironmentEditPrompt.Map.ID";
      } else if (_usage == USAGE_NEW) {
    	  helpKey = "EnvironmentNewPrompt.Map.ID";
      } else if ( (_usage==USAGE_INITIAL) && ( _rbNew != null ) ){
    	  if ( _rbNew.isSelected() ) {
    		  helpKey = "EnvironmentInitialNewPrompt.Map.ID";
    	  } else if ( _rbSample.isSelected() ){
    		  helpKey = "EnvironmentInitialSamplePrompt.Map.ID";
    	  } else if ( _rbOpen.isSelected() ){
    		  helpKey = "EnvironmentInitialOpenPrompt.Map.ID";
    	  } else if ( _rbLastSaved.isSelected() ){
    		  helpKey="EnvironmentInitialLastSavedPrompt.Map.ID";
    	  }
      }

    return helpKey;
    }
	
	
	/**
	 * Returns "" before the name panel exists.
	 */
	public String getNewEnvName() {
		if (this._namedescNewSample != null) {
			return this._namedescNewSample.getNameWithLibref();
		}
		return "";
	}

	
	public String getNewEnvDescription() {
		if (this._namedescNewSample != null) {
			return this._namedescNewSample.getDescription();
		}
		return "";
	}

	
	
    
	protected void activateTable(Component selectedRB) {
	    if (_openContainer != null) {
	    	// The table is enabled for Open and Sample only. Any other button, or null, disables
	    	// it.
	    	boolean activateTable = (selectedRB == _rbOpen || selectedRB == _rbSample);
	        _openContainer.setEnabled(activateTable);
	        if (activateTable) {
	        	// set default to browse "my" environments, if neither "all" nor "mine" is already set
	    		if (!_rbJustMine.isSelected() && !_rbAllUsers.isSelected()) {
	    			// The listeners are detached around the default selection so it does not
	    			// trigger its own reload. The single populateModel call below then loads the
	    			// list once.
	    			_rbJustMine.removeItemListener(_rbItemListener);
	            	_rbAllUsers.removeItemListener(_rbItemListener);
	                _rbJustMine.setSelected(true);
	                _rbJustMine.addItemListener(_rbItemListener);
	            	_rbAllUsers.addItemListener(_rbItemListener);
	    		}
	        	
	        	
	        	// Only the Sample choice restricts the list to samples.
	        	_openContainer.setOnlyDisplaySamples(selectedRB == _rbSample);
	        	
	        	// if they have picked "browse my", make sure we set any request
	        	_openContainer.setRequestedUserId((_rbJustMine.isSelected() ? this.getUserId() : null));
	        	
				// The include-samples flag is passed for both Open and Sample.
				_openContainer.populateModel(getSession(), _rbOpenIncludeSamples.isSelected());
	        }
	    }
	}

}
