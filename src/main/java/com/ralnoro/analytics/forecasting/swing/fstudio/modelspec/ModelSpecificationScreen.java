/*
 * Builds and drives the Swing panel for creating or editing a forecasting model specification held
 * by a ModelContext. The panel has a name field, a wrapped description area, a read-only
 * system-name area, a selection tree with matching cards, and View Code, OK, Cancel and Help
 * buttons. The constructor creates the widgets, puts mnemonic, Alt, Enter and Escape key bindings
 * on every focusable component, lays everything out and fills the fields from the context's
 * specification. OK, View Code and updateSASName all copy the screen's state into that same shared
 * specification before using it: names through setSpecName and card settings through each card's
 * setCardInfo. OK then validates, hides the window and runs addModelSpecification under a busy
 * indicator, showing the window again on failure, while Cancel and Escape mark the context
 * cancelled and dispose the window.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableAndModelNameValidator;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.IDMModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.codeviewer.CodeViewerApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.combo.ui.JComboBoxEx;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.views.CardViewable;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.DefaultProjectContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.DualAlias;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.help.HelpBroker;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;

/**
 * Including GUI component used to display Model Specification Screen.
 */
public class ModelSpecificationScreen implements GenericModelProperties, SwingUtil.DefaultButtonExecutor {
	
    // Internal use
    private ClassLoader cl = null;

    /**
     * Root panel returned by getViewComponent. The constructor also hands it to the context as the
     * parent window, and the screen-wide key bindings and the help key are placed on it.
     */
    private JPanel _modelSpecScreen;

    private JLabel _sasNameLabel;
    /**
     * Holds the model's SAS name. getModelName upper-cases its text, and setModelName requests
     * focus back here when the name is rejected.
     */
    private JTextField _sasNameField;

    private JLabel _userNameLabel;
    /**
     * Editable description area. Its component name is set to desciptionName so EnterKeyAction can
     * tell it apart from other components.
     */
    private JTextArea _userNameField;
    private JScrollPane _userNameContainer;
    
    /**
     * SAS name the specification had when the screen opened, captured by initValues. It stays
     * fixed while the user edits the field, and it is what the model-usage dialog and
     * refreshTableAfterCancel receive.
     */
    private String origSasName;

    private JLabel _systemNameLabel;
    /**
     * Read-only area showing the specification's system name; updateSASName rewrites it from the
     * specification after card changes.
     */
    private JTextArea _systemNameField;
    private JScrollPane _systemNameContainer;

    /**
     * Owns the selection tree and the card panel; its getCards array is what setCardInfo walks to
     * copy card settings into the specification.
     */
    private ModelSpecificationCardView _modelSpecCardView;

    private JButton _viewCodeButton;
    private JButton _okButton;
    private JButton _cancelButton;
    private JButton _helpButton;
    
    /**
     * Link-style button inside the warning message panel; each click builds a new ModelUsageDialog
     * for origSasName and shows it modally.
     */
    private HtmlButton hereBtn;
    
    /**
     * Shared state for the whole screen. It supplies the specification being edited, the editable
     * and new-mode flags, the context type and the help ID, and it receives the OK-pressed and
     * cancelled flags.
     */
    private ModelContext _modelContext;

    // Resource Bundle.
    private static ResourceBundle _rb;

    // Logger for this class.
    private static Logger logger = 
        Logger.getLogger(ModelSpecificationScreen.class.getName());
    static {
            // Loaded once when the class is initialised. Every label, button text, message and
            // dialog title on the screen is looked up here, so a missing key fails with
            // MissingResourceException at the point of lookup.
            _rb = 
                java.util.ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.resources");
    }

    /**
     * Action command given to the OK button and to the events EnterKeyAction builds;
     * executeDefaultButtonAction only runs onOkAction when an event carries this command, compared
     * case-insensitively.
     */
    private static final String OKActionCmd = "OKBUTTON";
    /**
     * Marker that exempts a name from the reserved-name check in setModelName. Because
     * getModelName upper-cases the field, typing arima_copy gives ARIMA_COPY, which contains the
     * marker and skips the check.
     */
    private static final String copyString = "COPY";
    /**
     * Component name shared by the description area and the check in EnterKeyAction.
     */
    private String desciptionName = "Model_Desc";

    /**
     * Creates a new <code>ModelSpecificationScreen</code> that controls the
     * <code>ModelSpecification</code> displayed in the dialog.
     * 
     * @param selectionKeys the alias array for the model specification screen.
     * @param cards the cards for the model specification components.
     * @param treeModel the <code>TreeModel</code> that will be
     *            used in selection of each component of <code>ModelSpecification</code>.
     * @param selectableTreeRows the selectable rows of the tree and their mnemonics.
     * @param modelContext context in which the model is created.
     */
        public ModelSpecificationScreen(DualAlias[] selectionKeys,
        		CardViewable[] cards, 
        		TreeModel treeModel,
        		BaseModelSpecPanel.SelectionData[] selectableTreeRows,
        		ModelContext modelContext) {
    	// Save current ClassLoader for stuff like getResource();
    	cl = this.getClass().getClassLoader();

    	// The context must be stored first, because the OK button's enabled state, the help ID,
    	// the layout mode and the initial field values are all read from it further down.
    	_modelContext = modelContext;

        _modelSpecScreen = new JPanel();

        // The panel is passed as the parent reference right after creation, before it holds any
        // content or sits in any window.
        _modelContext.setParentWindow(_modelSpecScreen);

        // Set border width.
        _modelSpecScreen.setBorder(
        		BorderFactory.createEmptyBorder(0, 9, 9, 9));

        String sasNamelabelTxt = _rb.getString(
        		"ModelSpecificationScreen.modelName.label.txt");
        _sasNameLabel = new JLabel(Util.getLabelWithoutMnemonic(sasNamelabelTxt));
        
        _sasNameLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(sasNamelabelTxt));
                
        // 32 columns sets the field's preferred width. Its grid cell uses fill NONE, so the field
        // keeps that width whatever the dialog size.
        _sasNameField = new JTextField(32);
        // Keeps the look-and-feel's top, bottom and right margins and sets only the left margin to
        // 3 pixels, matching the 3-pixel left borders given to the two text areas.
        Insets insets = _sasNameField.getMargin();
        _sasNameField.setMargin(
        			new Insets(insets.top, 3, insets.bottom, insets.right));
        _sasNameField.setName(FSUIKeys.MODEL_NAME_TEXTBOX);
        // The three input areas all take the root panel's font so they render alike.
        _sasNameField.setFont(_modelSpecScreen.getFont());
        _sasNameLabel.setLabelFor(_sasNameField);

        String userNamelabelTxt = _rb.getString("ModelSpecificationScreen.userName.label.txt");
        _userNameLabel = new JLabel(Util.getLabelWithoutMnemonic(userNamelabelTxt));
        _userNameLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(userNamelabelTxt));
    
        _userNameField = new JTextArea();
        // The name is what lets EnterKeyAction recognise this area from the event source.
        _userNameField.setName(desciptionName);
        _userNameField.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
        _userNameField.setFont(_modelSpecScreen.getFont());
        // Three rows with word wrap give a fixed-height box; longer text scrolls inside
        // _userNameContainer.
        _userNameField.setRows(3);
        _userNameField.setLineWrap(true);
        _userNameField.setWrapStyleWord(true);

        _userNameContainer = new JScrollPane(_userNameField);
        _userNameLabel.setLabelFor(_userNameField);

        _systemNameLabel = new JLabel(_rb.getString(
            "ModelSpecificationScreen.modelDesc.label.txt"));

        _systemNameField = new JTextArea();
        _systemNameField.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
        _systemNameField.setName(FSUIKeys.MODEL_DETAILS_TEXTBOX);
        _systemNameField.setFont(_modelSpecScreen.getFont());
        _systemNameField.setRows(3);
        // The system name area is display-only and uses the UIManager control background like the
        // surrounding panel.
        _systemNameField.setEditable(false);
        _systemNameField.setBackground(UIManager.getColor("control"));
        _systemNameField.setLineWrap(true);
        _systemNameField.setWrapStyleWord(true);
        _systemNameLabel.setLabelFor(_systemNameField);

        _systemNameContainer = new JScrollPane(_systemNameField);

        String labelView = _rb.getString("ModelSpecificationScreen.viewCodeButton.txt");
        _viewCodeButton = new JButton();
        _viewCodeButton.setText(Util.getLabelWithoutMnemonic(labelView));
        _viewCodeButton.setMnemonic(Util.getDisplayedMnemonic(labelView));
        // View Code copies the current screen values into the specification before showing its
        // generated code; see displaySasCode.
        _viewCodeButton.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
                displaySasCode(e);
            }
        });
        _okButton = new JButton(_rb
                .getString("ModelSpecificationScreen.okButton.txt"));
        // This command lets executeDefaultButtonAction treat both button clicks and Enter-key
        // events as OK.
        _okButton.setActionCommand(OKActionCmd);
        
        // OK is enabled when the context reports the specification editable, or when it is not
        // editable but the screen is in new mode. Only a non-editable specification outside new
        // mode disables it. updateSASName and executeDefaultButtonAction apply the same rule.
        ModelSpecification spec = _modelContext.getModelSpecification();
        if(_modelContext.isModelEditable(spec)) 
        	_okButton.setEnabled(true);
        else if(!_modelContext.isModelEditable(spec) && _modelContext.isNewMode())
        	_okButton.setEnabled(true);
        else
        	_okButton.setEnabled(false);
        
        // Clicks go straight to onOkAction. Enter presses go through executeDefaultButtonAction
        // instead, which repeats the editability check because a key binding does not respect the
        // button's disabled state.
        _okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onOkAction(e);
            }
        });

        _cancelButton = new JButton(_rb
                .getString("ModelSpecificationScreen.cancelButton.txt"));
        // Cancel and the Escape binding share onCloseAction, which marks the context cancelled and
        // disposes the window.
        _cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onCloseAction(e);
            }
        });
        
        
        hereBtn = new HtmlButton(_rb.getString("ModelSpecificationScreen.uppermsg.htmlBtn.txt"));
        hereBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// A new ModelUsageDialog wrapped in a ModalViewAction is built on every click and
            	// run with this click's event.
            	ModalViewAction action = getModelsUsageAction();
            	action.actionPerformed(e);
            }
        });
        

        
    	String labelHelp = _rb.getString("ModelSpecificationScreen.helpButton.txt");
        _helpButton = new JButton();
        _helpButton.setText(Util.getLabelWithoutMnemonic(labelHelp));
        _helpButton.setMnemonic(Util.getDisplayedMnemonic(labelHelp));
        // Help is wired only when the shared HelpBroker exists: the button opens the context's
        // help ID and the help key works anywhere in the panel. Without a broker the button is
        // disabled and no help key is bound.
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        if (hb != null) {
            _helpButton.setEnabled(true);
            hb.enableHelpOnButton(_helpButton, getHelpID(),null);
            hb.enableHelpKey(_modelSpecScreen, getHelpID(), null);
        } else { // HelpBroker didn't initialize properly
            _helpButton.setEnabled(false);
        }

        // The card view pairs the selection aliases with the cards and the tree model;
        // layoutComponents later places its tree and card components into the grid.
        _modelSpecCardView = new ModelSpecificationCardView(selectionKeys, cards, 
        		treeModel);
        
        // Renderer without icons that shows the mnemonic of each selectable row.
        _modelSpecCardView.getSelectionTree().setCellRenderer(
        		new DefaultTreeCellRenderer() {
        			public Icon getLeafIcon() {
        				return null;
        			}
        			public Icon getOpenIcon() {
        				return null;
        			}
        			public Icon getClosedIcon() {
        				return null;
        			}
        			// DefaultTreeCellRenderer returns the same label for every row, so each branch
        			// sets the mnemonic explicitly. A leaf takes the mnemonic of the entry whose
        			// row equals its own: with entries at rows 1, 3 and 4, leaf row 3 gets entry
        			// 1's mnemonic. For an IDM specification, a non-leaf row looks up the entry
        			// for the row above it and uses the next entry: row 5 matching entry 2 at row
        			// 4 shows entry 3's mnemonic. Other non-leaf rows get -1.
        			public Component getTreeCellRendererComponent(JTree tree, Object value,
                            boolean sel, boolean expanded, boolean leaf, int row,
                            boolean hasFocus) {
        				JLabel label = (JLabel)super.getTreeCellRendererComponent(tree, 
        						value, sel, expanded, leaf, row, hasFocus);
        				if(leaf) {
        					int rowToSet = getRowToSelect(selectableTreeRows, row);
        					if(rowToSet != -1)
        						label.setDisplayedMnemonic(Util.getDisplayedMnemonic(
        							selectableTreeRows[rowToSet].getSelectionStr()));
        				} else if(spec instanceof IDMModelSpecification) {
        					int rowToSet = getRowToSelect(selectableTreeRows, row-1);
        					if(rowToSet != -1)
        						label.setDisplayedMnemonic(Util.getDisplayedMnemonic(
        								selectableTreeRows[rowToSet+1].getSelectionStr()));
        				} else 
        					label.setDisplayedMnemonic(-1);
        				return label;
        			}
        		}
        );
        // Each selectable row i is bound to cards[i], so cards needs at least as many entries as
        // selectableTreeRows. With a null array, none of the mnemonic, Alt, Enter or Escape
        // bindings are registered.
        if(selectableTreeRows != null) {
        	for(int i = 0; i < selectableTreeRows.length; i ++) {
    			BaseModelSpecPanel.SelectionData selectionData = selectableTreeRows[i];
    			registerforTreeMnemonic(selectionData.getSelectionStr(), 
    					selectionData.getSelectionRow(), cards[i]);
        	}
        }

        // Add the buttons from left to right.
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(9, 0, 0, 0));
        GridBag.addTo(buttonPanel, _okButton, 0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
                        0, 0, 0, 0));
        GridBag.addTo(buttonPanel, _cancelButton, 1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
                        0, 6, 0, 0));
        GridBag.addTo(buttonPanel, _helpButton, 2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
                        0, 6, 0, 0));

        // Layout uses the context's new-mode flag to decide whether the warning panel and its
        // separator occupy grid rows 0 and 1.
        layoutComponents(buttonPanel);
        // initValues runs after the widgets exist and fixes origSasName, which the usage button
        // and the cancel handling rely on.
        initValues();
        // Set isOKPressed to false
        _modelContext.setOkPressed(false);
        // Repaints the tree so every row is rendered through the mnemonic renderer installed
        // above.
        _modelSpecCardView.getSelectionTree().repaint();
    }
    
    /**
     * Builds the modal action for the usage link. The name passed is origSasName, not the field
     * text, so edits made in this session do not change which model's usage is looked up.
     */
    private ModalViewAction getModelsUsageAction() {
    		
    	String modelName = origSasName;
    	ModelUsageDialog otherModelUsageDialog = new ModelUsageDialog(modelName, _modelContext);
    	ModalViewAction modalAction =  new ModalViewAction(otherModelUsageDialog);
    	
    	return modalAction;
    }
 

    /** 
     * Get the index of the row in Tree that need to be Selected.
     * 
     */
    private int getRowToSelect(BaseModelSpecPanel.SelectionData[] selectRows, int row) {
    	// Linear search returning the index of the first entry whose selection row equals row, or
    	// -1 when none matches or the array is null; with duplicate rows the lower index wins.
    	if(selectRows != null) {
        	for(int i =0; i < selectRows.length; i++) {
    			int inRow = selectRows[i].getSelectionRow();
    			if(inRow == row)
    				return i;
        	}
        	return -1;
    	}
    	return -1;
    }
    /** 
     * Register the mnemonic key for the components.
     * 
     */
    private void registerforTreeMnemonic(String mnemStr, int rowToSel, CardViewable currCard) {
    	// The key code comes from the selection string and is bound with the Alt modifier, so Alt
    	// plus that key selects the row and focuses its card.
    	int keyEventNum = Util.getDisplayedMnemonic(mnemStr);
    	KeyStroke altIKeyStroke = KeyStroke.getKeyStroke(keyEventNum, KeyEvent.ALT_MASK);
        Action altIAction = new TreeKeyAction(rowToSel, currCard);
        // The action-map key embeds the selection string, so each row's binding gets its own entry
        // instead of replacing another row's.
        String strKey = "alt" + mnemStr +"Key";
        // These bindings go into each component's default input map, which fires only while that
        // component has focus. That is why the same stroke and action are put on the panel, every
        // field, the tree, each button and, through getComponentsToReg, every card component.
        _modelSpecScreen.getInputMap().put(altIKeyStroke,strKey);        
        _modelSpecScreen.getActionMap().put(strKey, altIAction);

        _sasNameField.getInputMap().put(altIKeyStroke,strKey);
        _sasNameField.getActionMap().put(strKey, altIAction);;
        
        _userNameField.getInputMap().put(altIKeyStroke,strKey);
        _userNameField.getActionMap().put(strKey, altIAction);;
        
        _systemNameField.getInputMap().put(altIKeyStroke,strKey);
        _systemNameField.getActionMap().put(strKey, altIAction);;
        
        _modelSpecCardView.getSelectionTree().getInputMap().put(altIKeyStroke,strKey);
        _modelSpecCardView.getSelectionTree().getActionMap().put(strKey, altIAction);;
        
        _viewCodeButton.getInputMap().put(altIKeyStroke,strKey);
        _viewCodeButton.getActionMap().put(strKey, altIAction);;
        
        _okButton.getInputMap().put(altIKeyStroke,strKey);
        _okButton.getActionMap().put(strKey, altIAction);;
        
        _cancelButton.getInputMap().put(altIKeyStroke,strKey);
        _cancelButton.getActionMap().put(strKey, altIAction);;
        
        _helpButton.getInputMap().put(altIKeyStroke,strKey);
        _helpButton.getActionMap().put(strKey, altIAction);;
        
        // Register for actual card components
        JComponent comp = _modelSpecCardView.getCardViewComponent();
        // Walks the card panel recursively so that controls nested inside the cards also answer
        // the Alt mnemonic.
        getComponentsToReg(comp, altIKeyStroke, altIAction, strKey);
        
         // A keystroke for pressing the Alt key itself. The Alt-only, Enter and Escape bindings
         // below do not depend on the row, yet this method runs once per selectable row. Each
         // later put replaces the earlier entry under the same fixed key, so every component ends
         // up with one binding of each.
         KeyStroke altOnlyKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ALT, 0,false);
         Action altOnlyAction = new AlKeyAction();
         String altStrKey = "altKey";
         
         _modelSpecScreen.getInputMap().put(altOnlyKeyStroke,altStrKey);        
        _modelSpecScreen.getActionMap().put(altStrKey, altOnlyAction);

        _sasNameField.getInputMap().put(altOnlyKeyStroke,altStrKey);
        _sasNameField.getActionMap().put(altStrKey, altOnlyAction);;
        
        _userNameField.getInputMap().put(altOnlyKeyStroke,altStrKey);
        _userNameField.getActionMap().put(altStrKey, altOnlyAction);;
        
        _systemNameField.getInputMap().put(altOnlyKeyStroke,altStrKey);
        _systemNameField.getActionMap().put(altStrKey, altOnlyAction);;
        
        _modelSpecCardView.getSelectionTree().getInputMap().put(altOnlyKeyStroke,altStrKey);
        _modelSpecCardView.getSelectionTree().getActionMap().put(altStrKey, altOnlyAction);;
        
        _viewCodeButton.getInputMap().put(altOnlyKeyStroke,altStrKey);
        _viewCodeButton.getActionMap().put(altStrKey, altOnlyAction);;
        
        _okButton.getInputMap().put(altOnlyKeyStroke,altStrKey);
        _okButton.getActionMap().put(altStrKey, altOnlyAction);;
        
        _cancelButton.getInputMap().put(altOnlyKeyStroke,altStrKey);
        _cancelButton.getActionMap().put(altStrKey, altOnlyAction);;
        
        _helpButton.getInputMap().put(altOnlyKeyStroke,altStrKey);
        _helpButton.getActionMap().put(altStrKey, altOnlyAction);;
        
        // Register for actual card components
        getComponentsToReg(comp, altOnlyKeyStroke, altOnlyAction, altStrKey);
        
        // Adding support for ENTER
        KeyStroke entertOnlyKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        // Enter is bound on every component, including the description area and the card controls;
        // EnterKeyAction decides between inserting a line break and triggering OK.
        Action enterOnlyAction = new EnterKeyAction();
        String enterStrKey = "enterKey";
        
        _modelSpecScreen.getInputMap().put(entertOnlyKeyStroke,enterStrKey);        
       _modelSpecScreen.getActionMap().put(enterStrKey, enterOnlyAction);

       _sasNameField.getInputMap().put(entertOnlyKeyStroke,enterStrKey);
       _sasNameField.getActionMap().put(enterStrKey, enterOnlyAction);;
       
       _userNameField.getInputMap().put(entertOnlyKeyStroke,enterStrKey);
       _userNameField.getActionMap().put(enterStrKey, enterOnlyAction);;
       
       _systemNameField.getInputMap().put(entertOnlyKeyStroke,enterStrKey);
       _systemNameField.getActionMap().put(enterStrKey, enterOnlyAction);;
       
       _modelSpecCardView.getSelectionTree().getInputMap().put(entertOnlyKeyStroke,enterStrKey);
       _modelSpecCardView.getSelectionTree().getActionMap().put(enterStrKey, enterOnlyAction);;
       
       _viewCodeButton.getInputMap().put(entertOnlyKeyStroke,enterStrKey);
       _viewCodeButton.getActionMap().put(enterStrKey, enterOnlyAction);;
       
       _okButton.getInputMap().put(entertOnlyKeyStroke,enterStrKey);
       _okButton.getActionMap().put(enterStrKey, enterOnlyAction);;
       
       _cancelButton.getInputMap().put(entertOnlyKeyStroke,enterStrKey);
       _cancelButton.getActionMap().put(enterStrKey, enterOnlyAction);;
       
       _helpButton.getInputMap().put(entertOnlyKeyStroke,enterStrKey);
       _helpButton.getActionMap().put(enterStrKey, enterOnlyAction);;
       
       // Register for actual card components
       getComponentsToReg(comp, entertOnlyKeyStroke, enterOnlyAction, enterStrKey);
       
   // Adding support for ESC
        KeyStroke escapeOnlyKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // Escape anywhere on the screen behaves like Cancel.
        Action escapeOnlyAction = new EscapeKeyAction();
        String escapeStrKey = "escapeKey";
        
        _modelSpecScreen.getInputMap().put(escapeOnlyKeyStroke,escapeStrKey);        
       _modelSpecScreen.getActionMap().put(escapeStrKey, escapeOnlyAction);

       _sasNameField.getInputMap().put(escapeOnlyKeyStroke,escapeStrKey);
       _sasNameField.getActionMap().put(escapeStrKey, escapeOnlyAction);;
       
       _userNameField.getInputMap().put(escapeOnlyKeyStroke,escapeStrKey);
       _userNameField.getActionMap().put(escapeStrKey, escapeOnlyAction);;
       
       _systemNameField.getInputMap().put(escapeOnlyKeyStroke,escapeStrKey);
       _systemNameField.getActionMap().put(escapeStrKey, escapeOnlyAction);;
       
       _modelSpecCardView.getSelectionTree().getInputMap().put(escapeOnlyKeyStroke,escapeStrKey);
       _modelSpecCardView.getSelectionTree().getActionMap().put(escapeStrKey, escapeOnlyAction);;
       
       _viewCodeButton.getInputMap().put(escapeOnlyKeyStroke,escapeStrKey);
       _viewCodeButton.getActionMap().put(escapeStrKey, escapeOnlyAction);;
       
       _okButton.getInputMap().put(escapeOnlyKeyStroke,escapeStrKey);
       _okButton.getActionMap().put(escapeStrKey, escapeOnlyAction);;
       
       _cancelButton.getInputMap().put(escapeOnlyKeyStroke,escapeStrKey);
       _cancelButton.getActionMap().put(escapeStrKey, escapeOnlyAction);;
       
       _helpButton.getInputMap().put(escapeOnlyKeyStroke,escapeStrKey);
       _helpButton.getActionMap().put(escapeStrKey, escapeOnlyAction);;
       
       // Register for actual card components
       getComponentsToReg(comp, escapeOnlyKeyStroke, escapeOnlyAction, escapeStrKey);
        
    }

    /** 
     * Register the key binding for all the components.
     * 
     */
   private void getComponentsToReg(JComponent comp, KeyStroke altIKeyStroke, Action altIAction, String keyStr) {
	   // Depth-first walk over comp's children. JComboBoxEx and JTable components get the binding
	   // themselves and are not descended into. Any other JComponent with children is recursed
	   // into, and childless components get the binding unless they are JLabels. Non-Swing
	   // children are skipped.
	   int n = comp.getComponentCount();
	   for (int i = 0; i < n; i++) {
		   JComponent aComp = null;
		 Component childComp = comp.getComponent(i);
		 if (childComp instanceof JComponent) {
			 aComp = (JComponent) childComp;
			 // The children of a JComboBoxEx or JTable are not visited, so only the outer
			 // component carries the binding. A plain JComboBox that is not a JComboBoxEx falls
			 // through to the recursive branch instead.
			 if(aComp instanceof JComboBoxEx || aComp instanceof JTable) {
				    aComp.getInputMap().put(altIKeyStroke,keyStr);
			        aComp.getActionMap().put(keyStr, altIAction);
				 
			 } else {
				if(aComp.getComponentCount() > 0)
					getComponentsToReg(aComp, altIKeyStroke, altIAction, keyStr);
				 else {
					 if(!(aComp instanceof JLabel)) {
					 aComp.getInputMap().put(altIKeyStroke,keyStr);
				        aComp.getActionMap().put(keyStr, altIAction);
					 }
				 }
			 }
		 }
	   }
   }
    /**
     * Action behind one selectable row's Alt mnemonic: it selects tree row `row` and moves focus
     * into `card`. Each instance keeps the row and card fixed at registration.
     */
    class TreeKeyAction extends AbstractAction {
	    
    	int row = 0;
    	CardViewable card;
        TreeKeyAction(int rowSel, CardViewable aCard ) {
        	row = rowSel;
        	card = aCard;
        }
        
        public void actionPerformed(ActionEvent e) {
           	 _modelSpecCardView.getSelectionTree().setSelectionInterval(row, row); 
          	 _modelSpecCardView.getSelectionTree().repaint();
             // Requires the card's view component to have at least one child; that first child is
             // where the focus search starts.
             Component comp = ((JComponent)card.getViewComponent()).getComponent(0);
             setFocusonFirstInnerComp((JComponent)comp);
        }
        /** 
         * Sets focus on the first available component on the card.
         * 
         * 
         */
        private void setFocusonFirstInnerComp(JComponent comp) {
        	// Non-panel components are focused directly. For a JScrollPane its first child grabs
        	// focus and then passes it on with transferFocus, a check box keeps focus, and
        	// anything else grabs focus and then transfers it.
        	if(!(comp instanceof JPanel)) {
        		if(comp instanceof JScrollPane) {
        			comp = (JComponent)(comp.getComponent(0));
        			comp.grabFocus();
        			comp.transferFocus();
         		} else if (comp instanceof JCheckBox) {
        			comp.grabFocus();
         		}else {
        			comp.grabFocus();
        			comp.transferFocus();
        		}
        		return;
       		
       	}
    	// For a panel, only its direct children are scanned, in order. The first combo box, table,
    	// check box or spinner grabs focus, or the first child of the first scroll pane does, and
    	// then transferFocus is called on the panel. Setting i to n ends the loop after that first
    	// match; if no direct child matches, focus is left where it was.
    	int n = comp.getComponentCount();
 	   for (int i = 0; i < n; i++) {
 	 		 Component bComp = comp.getComponent(i);
 	 		 if (bComp instanceof JComponent) {
 	 			 JComponent jcomp = (JComponent) bComp;
 	 			 if(jcomp instanceof JComboBox || jcomp instanceof JTable || jcomp instanceof JCheckBox 
 	 					 || jcomp instanceof JSpinner) {
 	 				jcomp.grabFocus();
 	 				comp.transferFocus();
 	 				i = n;
 	 			 } else if(jcomp instanceof JScrollPane) {
 	 				jcomp = (JComponent)(jcomp.getComponent(0));
 	 				jcomp.grabFocus(); 
 	 				comp.transferFocus();
 	 				i =  n;
 	 			 }
 	 		 }
        	}
            
        }
    }
    /**
     * Bound to the Alt key pressed alone; it only repaints the selection tree so its rows are
     * rendered again.
     */
    class AlKeyAction extends AbstractAction {
        
        public void actionPerformed(ActionEvent e) {
           	 _modelSpecCardView.getSelectionTree().repaint();
        }
    }
    /**
     * Enter binding installed on every component of the screen.
     */
    class EnterKeyAction extends AbstractAction {
        
        public void actionPerformed(ActionEvent e) {
            // The user name area is named desciptionName. Enter there inserts a line break instead
            // of triggering OK, because this binding replaces the text area's own Enter handling.
            String name = ((Component) e.getSource()).getName();
            if(name != null && name.equalsIgnoreCase(desciptionName)) {
            	_userNameField.replaceSelection("\r\n");
            } else {
	       
            // Any other source is turned into an event carrying OKActionCmd, because the key event
            // has no OK command and executeDefaultButtonAction proceeds only for that command.
            ActionEvent ae = new ActionEvent(e.getSource(), e.getID(), OKActionCmd);
           	 executeDefaultButtonAction(ae);
            }
        }
    }
    /**
     * Escape binding; delegates to the same close path as the Cancel button.
     */
    class EscapeKeyAction extends AbstractAction {
        
        public void actionPerformed(ActionEvent e) {
            onCloseAction(e); 
        }
    }
    /**
     * Fills mPanel with a warning icon in a narrow left column (weight 0.1). To its right (weight
     * 0.9) go two stacked message lines, then a third line with the usage link button beside it.
     * Used only when the screen is not in new mode.
     */
    private void layoutMsgPanel(JPanel mPanel)
    {
    	 // ****** Upper Logo
        Icon warningIcon1 = new ImageIcon(cl.getResource(
        		"images/MessageWarning_16.gif"));
        // TOP alignment keeps the icon level with the first message line rather than centred on
        // the whole block.
        JLabel warningLabel1 = new JLabel();
        warningLabel1.setVerticalAlignment(JLabel.TOP);
        warningLabel1.setIcon(warningIcon1); 
        
        // Non-editable, transparent text areas using the label font, so the messages look like
        // labels.
        JTextArea area1 = new JTextArea();
        area1.setEditable(false);
        area1.setOpaque(false);
        area1.setFont(warningLabel1.getFont());
        area1.setText(_rb.getString("ModelSpecificationScreen.uppermsg.htm1.txt"));        
        
        JTextArea area2 = new JTextArea();
        area2.setEditable(false);
        area2.setOpaque(false);
        area2.setFont(warningLabel1.getFont());
        area2.setText(_rb.getString("ModelSpecificationScreen.uppermsg.htm2.txt"));
        
        JTextArea area3 = new JTextArea();
        area3.setEditable(false);
        area3.setOpaque(false);
        area3.setFont(warningLabel1.getFont());
        area3.setText(_rb.getString("ModelSpecificationScreen.uppermsg.htm3.txt"));
        
        JPanel innerPanel = new JPanel();
        innerPanel.setLayout(new BoxLayout(innerPanel, BoxLayout.Y_AXIS));
        innerPanel.add(area1);
        innerPanel.add(area2);
        
        JPanel anotherinnerPanel = new JPanel();
        
        // area3 and hereBtn share one row. The button's larger weightx of 2.0 gives its cell the
        // leftover width, and with anchor NORTHWEST and fill NONE the button stays right after the
        // text.
        GridBag.addTo(anotherinnerPanel, area3, 0, 0, 1, 1, 
                0.0, 1.0, GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL,  
                new Insets(0, 0, 0, 0));
        GridBag.addTo(anotherinnerPanel, hereBtn, 1, 0, 1, 1, 
                2.0, 1.0, GridBagConstraints.NORTHWEST, 
                GridBagConstraints.NONE,  
                new Insets(0, 0, 0, 0));
        
        innerPanel.add(anotherinnerPanel);
        
        GridBag.addTo(mPanel, warningLabel1, 0, 0, 1, 1, 
                0.1, 1.0, GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL,  
                new Insets(0, 0, 0, 0));

        GridBag.addTo(mPanel, innerPanel, 1, 0, 1, 1, 
                0.9, 1.0, GridBagConstraints.NORTHWEST, 
                GridBagConstraints.HORIZONTAL,  
                new Insets(0, 0, 0, 0));
    }
    /**
     * Lays out the components of the screen.
     * 
     * @param buttonPanel the panel holding the OK, Cancel and Help buttons.
     */
    private void layoutComponents(JPanel buttonPanel) {

    	JPanel initPanel = new JPanel();
    	// Grid rows 0 and 1 hold the warning panel and a separator, only when not in new mode.
    	// From yLoc = 2 come the name, description and system-name rows, with labels in column 0
    	// and inputs in column 1. Then come the tree beside the cards, View Code, a separator and
    	// the button panel. In new mode rows 0 and 1 stay empty, and GridBagLayout gives empty
    	// rows no height.
    	int yLoc = 2;
    	if(!_modelContext.isNewMode()) {
           
           // Logo, msg
    	   JPanel msgPanel = new JPanel();
    	   layoutMsgPanel(msgPanel); 
    	   
           GridBag.addTo(initPanel, msgPanel, 0, 0, 2, 1, 
                   0.0, 0.0, GridBagConstraints.NORTHWEST, 
                   GridBagConstraints.HORIZONTAL,  
                   new Insets(0, 0, 0, 0));
           
           // Separator
           GridBag.addTo(initPanel, new JSeparator(), 0, 1, 2, 1, 
                   0.0, 0.0, GridBagConstraints.NORTHWEST, 
                   GridBagConstraints.HORIZONTAL,  
                   new Insets(9, 0, 9, 0));
        }
     	
        GridBag.addTo(initPanel, _sasNameLabel, 0, yLoc, 1, 1, 
                0.0, 0.0, GridBagConstraints.NORTHWEST, 
                GridBagConstraints.NONE,  
                new Insets(0, 0, 6, 0));
        GridBag.addTo(initPanel, _sasNameField, 1, yLoc, 1, 1, 
                0.0, 0.0, GridBagConstraints.WEST, 
                GridBagConstraints.NONE,  
                new Insets(0, 6, 6, 0));

        GridBag.addTo(initPanel, _userNameLabel, 0, yLoc+1, 1, 1, 
                0.0, 0.0, GridBagConstraints.NORTHWEST, 
                GridBagConstraints.NONE,  
                new Insets(0, 0, 6, 0));
        
        GridBag.addTo(initPanel, _userNameContainer, 1, yLoc+1, 1, 1, 
                0.0, 0.0, GridBagConstraints.WEST, 
                GridBagConstraints.BOTH,  
                new Insets(0, 6, 6, 0));

        GridBag.addTo(initPanel, _systemNameLabel, 0, yLoc+2, 1, 1, 
                0.0, 0.0, GridBagConstraints.NORTHWEST, 
                GridBagConstraints.NONE,  
                new Insets(0, 0, 6, 0));

        GridBag.addTo(initPanel, _systemNameContainer, 
                1, yLoc+2, 1, 1, 
                0.0, 0.0, GridBagConstraints.WEST, 
                GridBagConstraints.BOTH,  
                new Insets(0, 6, 6, 0));

        GridBag.addTo(initPanel, _modelSpecCardView.getTreeViewComponent(),
                0, yLoc+3, 1, 1, 
                0.0, 0.0, GridBagConstraints.WEST, 
                GridBagConstraints.BOTH,  
                new Insets(0, 0, 0, 0));

        GridBag.addTo(initPanel, _modelSpecCardView.getCardViewComponent(), 1, yLoc+3, 
                1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                GridBagConstraints.BOTH,  
                new Insets(0, 6, 0, 0)); 

        // Add View Code button
        GridBag.addTo(initPanel, _viewCodeButton, 1, yLoc+4, 1, 1, 0.0, 0.0, 
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(9, 0, 0, 0));

        // Add a separator.
        GridBag.addTo(initPanel, new JSeparator(), 0, yLoc+5, 2, 1, 
                0.0, 0.0, GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL,  
                new Insets(9, 0, 0, 0));

        GridBag.addTo(initPanel, buttonPanel, 1, yLoc+6, 1, 1, 0.0, 0.0, 
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
                        0, 0, 0, 0));
   
        // The finished grid goes in the SOUTH region of a BorderLayout, which gives it its
        // preferred height at the bottom of the root panel.
        _modelSpecScreen.setLayout(new BorderLayout());
        JPanel dummyPanel = new JPanel();
        _modelSpecScreen.add(dummyPanel, BorderLayout.NORTH);
        _modelSpecScreen.add(dummyPanel, BorderLayout.CENTER);
        _modelSpecScreen.add(initPanel, BorderLayout.SOUTH);   
    }
    /**
     *  Initialize the screen with values.
     *  
     */
    private void initValues(){
    	// The context's specification and its SAS name are dereferenced here, so both must be
    	// non-null. The result becomes both the field text and origSasName.
    	origSasName = _modelContext.getModelSpecification().getSASName().toString();
    	_sasNameField.setText(origSasName);
    	// The description and system name come from the context rather than the specification; a
    	// null value leaves the area empty.
    	String userName = _modelContext.getModelSpecUserName();
    	_userNameField.setText(userName);
    	String systemName = _modelContext.getModelSpecSystemName();
       	_systemNameField.setText(systemName);
    }
    /**
     * Invoked for view code button action.
     * 
     * @param e The action to be performed.
     */
    private void displaySasCode(ActionEvent e){
        /**
         * To display the model code, the model spec is updated 
         * with the names and card settings from the screen.
         */
        try {
            // Set the SAS name
            setSpecName(true);        	
            // Set the infomation on the cards.
            setCardInfo();
            // Display the SAS code.
            CodeViewerApplication codeViewer =
                  new CodeViewerApplication(
                        getSASCode(_modelContext.getModelSpecification()));

              // Make a modal view.
              ModalViewAction codeAction = new ModalViewAction(codeViewer);
              // The code text was generated once, just above, from the updated specification.
              // Later edits show only when View Code is pressed again.
              codeAction.actionPerformed(e);
           }
        catch( Throwable exp ) {
           // Any failure is shown in an error dialog over the screen and the dialog stays open;
           // this includes a rejected name from setModelName and an error from a card or from
           // toSas. Values written to the specification before the failure stay there.
           GenericOptionPane.
           		showMessageDialog( _modelSpecScreen, 
           			exp.getLocalizedMessage(), 
           			_rb.getString(
           				"ModelSpecificationScreen.errorDialog.title.txt" ),
           			JOptionPane.ERROR_MESSAGE );
        }
    }
    
    private ModelContext getModelContext() {
    	return _modelContext;
    }

    /**
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.GenericModelProperties#getViewComponent()
     */
    public Component getViewComponent() {
        return _modelSpecScreen;
    }

    public String getModelName() { 
    	// Upper-cases the field text, so myModel becomes MYMODEL; trimming happens later in
    	// setModelName.
    	return _sasNameField.getText().toUpperCase();
    }

    public String getUserName() {
    	// Returned untrimmed; setUserName trims it before storing.
    	return _userNameField.getText();
    }

    public String getSystemName() {
    	return _systemNameField.getText();
    }

    /** 
     * Update the system name of the model shown in the UI
     * from the current card settings.
     * 
     */
    public void updateSASName() {
    	// Same rule as the OK button's enabled state: it proceeds when the specification is
    	// editable, or when it is not editable but the screen is in new mode.
    	boolean passFlag = false;
    	ModelSpecification modelSpec =  _modelContext.getModelSpecification();
		if(_modelContext.isModelEditable(modelSpec)) 
			passFlag = true;
		else if(!_modelContext.isModelEditable(modelSpec) && _modelContext.isNewMode())
			passFlag = true;
		else
			passFlag = false;
		if(passFlag) {
	        // Card settings are written into the specification first, so the system name read back
	        // reflects them. A card error stops the copy at that card without reaching the caller,
	        // and the system name is still refreshed.
	        saveModelInfo();
	        _systemNameField.setText(getSystemName(_modelContext.getModelSpecification()));
		}
    }


    /**
     * Method that gets the user modified data
     * from the screen.
     */
    private void saveModelInfo() {
    	// setCardInfo stops at the first card that throws, so cards after it keep their previous
    	// values in the specification.
    	try {
    		// Set the Card Modifications
    		setCardInfo();
    	} catch(Throwable ex ) {
    		// Errors from the cards are ignored here.
    	}
    } 
    /**
     * Invoked when the okButton is pressed.  This method runs the Model
     * Specification, and closes the dialog if the run is successful.
     * 
     * @param evt The ActionEvent that occured.
     */
    private void onOkAction(ActionEvent evt) {
        // The OK flag is set first. Names and card settings are then copied into the
        // specification, and the result is validated. The window is hidden only after validation
        // passes, so a failure before that point never hides it; the catch block still calls show
        // on it.
        try {
        		/**
        		 * when dialog is close mode, ok pressed one must set to true. 
        		 * Reset to false if user tries cancelling action.
        		 */
                _modelContext.setOkPressed(true);
    	        // Set the SAS name and User Name.
    	        setSpecName(false);
                
                // Set the Card Modifications
                setCardInfo();
    
                // Check for some basic validations through isValid.
                ModelSpecification modelSpec = 
                	_modelContext.getModelSpecification();
                logger.fine("User defined model - ModelSpecification.getUserName : "+modelSpec.getUserName());
                // When isValid returns false nothing else runs here, and the window stays open
                // with OK still usable.
                boolean validated = validateSpec(modelSpec);
                if(validated) {
            	// Hide the dialog.
            	SwingUtilities.getWindowAncestor((Component) evt.getSource())
            					.hide();
            	// Reset busy State Indicator
            	BusyStateIndicator.setBusy(false);
            	
            	// The busy message depends on the context type. Type 20002 uses the same msg1 text
            	// in both modes, 30003 uses separate add and edit texts, and 10001 formats its
            	// text with the SAS name. Any other type gets no busy indicator before the add.
            	if(_modelContext.getContextType() == 20002) {
            			if(_modelContext.isNewMode()) {
            				BusyStateIndicator.setBusy(true,
    		                        _rb.getString(
    		        	        	"ModelSpecificationScreen.busyStateIndicator.msg1.txt"),
    		        	        	_rb.getString(
    		        	        	"ModelSpecificationScreen.busyStateIndicator.title.txt"));
            		} else {
            		BusyStateIndicator.setBusy(true,
                            _rb.getString(
            	        	"ModelSpecificationScreen.busyStateIndicator.msg1.txt"),
            	        	_rb.getString(
            	        	"ModelSpecificationScreen.busyStateIndicator.title.txt"));
            		}
            	} else if(_modelContext.getContextType() == 
            				30003) {
            		
            		if(_modelContext.isNewMode()) {
            			BusyStateIndicator.setBusy(true,
        			        _rb.getString(
        			        "DefaultProjectContext.addmodel.repo.msg.txt"),
        			        _rb.getString(
        			        "ModelSpecificationScreen.busyStateIndicator.title.txt"));
            		} else {
            			BusyStateIndicator.setBusy(true,
            	        _rb.getString(
        			    "DefaultProjectContext.editmodel.repo.msg.txt"),
        			    _rb.getString(
        			     "ModelSpecificationScreen.busyStateIndicator.title.txt"));
            		}
            	} else if(_modelContext.getContextType() == 
            		10001) {
            		// args holds the single value, the specification's SAS name, that the message
            		// pattern can reference as {0}.
            		Object[] args = { modelSpec.getSasNameString() };
                    String message = (MessageFormat
                            .format(
                                    (_rb
								    .getString("AllSeriesContext.addmodel.toallseries.msg.fmt.txt")),
								    args));
            		BusyStateIndicator.setBusy(true,
                            message, 
        			        _rb.getString(
        			        	"ModelSpecificationScreen.busyStateIndicator.title.txt"));
            	}
            	// addModelSpecification does the add or update for this context; its boolean
            	// result decides whether the hidden window comes back.
            	boolean success = _modelContext.addModelSpecification(
                		modelSpec);
            	
                // On false the busy indicator is cleared and the same window is shown again with
                // the user's entries intact, since it was hidden rather than disposed.
                if (!success) {
                	// Task not completed,Undo BusyStateIndicator
                    BusyStateIndicator.setBusy(false);
                    // Show the application
                    SwingUtilities.getWindowAncestor(
                    		(Component) evt.getSource()).show();
                } else {
                	// On success the window stays hidden; it is not disposed here.
                	BusyStateIndicator.setBusy(false);
                }
       	   }       	
            }// end try
        catch ( Throwable exp ) {
        	// Every failure first clears the busy indicator, whether or not it had been set.
        	BusyStateIndicator.setBusy(false);
    		// The root cause decides the dialog. A root Error other than OutOfMemoryError gets a
    		// plain message dialog. Otherwise handleException is asked: false also gives the plain
    		// dialog, while true gives the generic Modelspec error dialog with the exception
    		// attached.
    		Throwable expRoot =
    			ApplicationErrorHandler.getRootCause(exp);
    		if (expRoot instanceof Error &&
    			 !(expRoot instanceof java.lang.OutOfMemoryError)) {
    			GenericOptionPane.showMessageDialog( 
    					getViewComponent(), 
    					exp.getLocalizedMessage(), 
    					_rb.getString("ModelSpecificationScreen" +
    						".errorDialog.title.txt"), 
    					JOptionPane.ERROR_MESSAGE );
    		}
    		else if(!( ApplicationErrorHandler.handleException(exp) )) {
    			GenericOptionPane.showMessageDialog( 
    					getViewComponent(), 
            				exp.getLocalizedMessage(), 
            				_rb.getString("ModelSpecificationScreen" +
            					".errorDialog.title.txt"), 
            				JOptionPane.ERROR_MESSAGE );
    			
    		} else {
        		GenericOptionPane.showErrorDialog( 
           				_rb.getString("Modelspec.errorDialog.message.txt"), 
           				 _rb.getString("Modelspec.errorDialog.title.txt"),
           				 exp);
    		}
     		// The window is shown again in every failure case; if the failure came before hide, it
     		// was still visible.
     		SwingUtilities.getWindowAncestor((Component) evt.getSource()).show();
    	}
   }
    	
    /**
     * Method validates the ModelSpecification using
     * the isValid method.
     * 
     * @param modelSpec ModelSpecification object being validated.
     * @return boolean The result of validation.
     */
    public boolean validateSpec(ModelSpecification modelSpec)throws Exception{
        // A null specification yields false. An Error thrown by isValid is rewrapped as a checked
        // Exception carrying its message, so callers that handle Exception receive it.
        boolean flag = false;
    	try {
    		// Check for some basic validations through isValid.
    		if ( modelSpec != null ) {
    			flag = modelSpec.isValid();
            }
    	} catch( Error exp ) {
    	    throw new Exception(exp.getLocalizedMessage());
    	}
    	return flag;
    }
    
    /** 
     * Set the SAS name and User Name.
     * 
     * @param isViewCode whether the names are set for the View Code action
     */
    private void setSpecName(boolean isViewCode) throws Exception{       
        // Set the SAS name.
           setModelName(getModelName(), isViewCode);
       
        // Set the user name.
        setUserName(getUserName());
    }
    /**
     * Invoked when the cancel button is pressed.  This method closes the dialog.
     * 
     * @param e The ActionEvent that occured.
     */
    private void onCloseAction(ActionEvent e) {
		// parent is declared outside the try so the finally block can restore the default cursor
		// even if the refresh or dispose throws.
		Window parent = null;
		try {
			Component comp = ( Component ) e.getSource();

			// Set wait cursor.
			Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
			parent = SwingUtilities.getWindowAncestor(comp);
			if (parent != null) {
				parent.setCursor(waitCursor);
			}
			// Only for context type 30003 is the context cast to DefaultProjectContext and asked
			// to refresh with origSasName; other context types skip this step.
			if (_modelContext.getContextType() == 30003) {
				((DefaultProjectContext) _modelContext)
						.refreshTableAfterCancel(origSasName);
			}
			//	 set cancelled as true
			_modelContext.setCancelled(true);
			// The OK path only hides the window, but cancelling disposes it.
			SwingUtilities.getWindowAncestor(comp).dispose();
		} finally {
			if (parent != null) {
				parent.setCursor(Cursor.getDefaultCursor());
			}
		}
    }

    /**
     * Marks the reserved-name case, so the catch in setModelName passes its message through
     * instead of replacing it with the generic invalid-name text.
     */
    class ReservedNameException extends SASNameException{
        public ReservedNameException(String msg, int messageKey,
				   					String[] messageArgs) {
        	super(msg, messageKey, messageArgs);
        }
    }

    /**
     * Method that sets the SAS name in the ModelSpecification
     * @param modelName The SAS name of the Model Spec.
     * @param viewCode whether the name is set for the View Code action
     * @exception Exception if the name is empty, reserved or not a valid SAS name.
     */
    protected void setModelName( String modelName, boolean viewCode )throws Exception{
        // A null or blank name is rejected with the generic invalid-name message before anything
        // is written.
        if ( modelName != null && modelName.trim().length() != 0 ) {
        	try {
        		/**
				 * Throw an exception if the model name is reserved for
				 * system models, unless it contains the copy marker.
				 */
        		if(!viewCode  && modelName.trim().indexOf(copyString) == -1 && 
        			VariableAndModelNameValidator.isNameReservedForSystemModels(modelName.trim())) {
        			// The reserved check runs only outside View Code and only for names without
        			// COPY, so viewing code for a reserved name still works while OK refuses it;
        			// the exception is caught just below.
        			throw new ReservedNameException(
        				_rb.getString("ModelSpecificationScreen.invalidModelName.txt") 
        				+ modelName.trim(),
					 32768,
					 new String[] { modelName.trim() });
        		}
        		// The SASName constructor checks the trimmed name, and a SASNameException from it
        		// becomes the generic invalid-name message. The specification's name is replaced
        		// only on success.
        		_modelContext.getModelSpecification().setSASName(new SASName(modelName.trim()));
        	}catch(SASNameException e) {
                // Focus returns to the name field before the rethrow, so the user lands on the bad
                // value after the error dialog.
                _sasNameField.requestFocus();
                if( e instanceof ReservedNameException )                    
                	throw new Exception(e.getLocalizedMessage());
                else                    
                	throw new Exception(_rb.getString("ModelspecificationScreen.nonsasModelname.msg.txt"));
            }
        }else{
            throw new Exception(_rb.getString("ModelspecificationScreen.nonsasModelname.msg.txt"));
        }
    }

    /**
     * Method that sets the user name in the ModelSpecification
     *
     * @param userName The user name of the Model Spec.
     */
    protected void setUserName(String userName) {
        // Null is ignored and leaves the specification's user name unchanged; otherwise the
        // trimmed text is stored, so an all-space entry becomes an empty string.
        if(userName != null)
        	_modelContext.getModelSpecification().setUserName(userName.trim());
    }

    /**
     * Method that sets the info from the loaded cards to the ModelSpecification
     */
    private void setCardInfo() {
    	// Using array for iteration
        CardViewable[] cards = _modelSpecCardView.getCards();
        // Cards are asked in array order to write their settings into the specification; an
        // exception from one card ends the loop and propagates to the caller.
        for(int index = 0; index < cards.length; index++) 
            cards[index].setCardInfo();
    }

    /**
     * Method to obtain the SAS code.
     * 
     * @param modelSpec ModelSpecification whose SAS code is obtained.
     */
    public String getSASCode(ModelSpecification modelSpec) {
        // Returns null for a null specification; otherwise toSas generates the code text from the
        // specification's current state.
        if(modelSpec != null)
            return modelSpec.toSas();
            
        return null;
    }
    
    /**
     * Method to obtain the system name of the model.
     * 
     * @param modelSpec ModelSpecification whose system name is obtained.
     */
    public String getSystemName(ModelSpecification modelSpec) {
        // A null specification gives null, which updateSASName then passes to the system name
        // area.
        if(modelSpec != null)
            return modelSpec.getSystemName();
            
        return null;
    }

    public ModelSpecificationCardView getCardView() {
        return _modelSpecCardView;
    }
    private String getHelpID() {
    	// The context supplies the help ID used by both the Help button and the panel's help key.
    	return _modelContext.getHelpID();
  	}
	/**
	 * Close at cancel operation.
	 * 
	 */
	public void close() {
		// Same cancel bookkeeping as onCloseAction, but it touches no window; closing whatever
		// holds the panel is left to the caller.
		if (_modelContext.getContextType() == 30003) {
			((DefaultProjectContext) _modelContext)
					.refreshTableAfterCancel(origSasName);
		}
		_modelContext.setCancelled(true);
	}
	/** 
	 * default button action if the Enter is pressed.
	 * 
	 * 
	 */
	public void executeDefaultButtonAction(ActionEvent ae) {
   	 // Implements SwingUtil.DefaultButtonExecutor and is called by EnterKeyAction. It repeats the
   	 // OK-button enabling rule, because a key binding bypasses the disabled button, and runs
   	 // onOkAction only for events whose command is OKActionCmd.
   	 ModelSpecification modelSpec = _modelContext.getModelSpecification();
       if(_modelContext.isModelEditable(modelSpec)) {
       	 String actionCmd = ae.getActionCommand();
       	 // Any other action command, or a null one, is ignored, so such an event does nothing.
       	 if(actionCmd != null && actionCmd.equalsIgnoreCase(OKActionCmd))
       		 onOkAction(ae);
       } else if(!_modelContext.isModelEditable(modelSpec) && _modelContext.isNewMode()) {
	       	 String actionCmd = ae.getActionCommand();
	       	 if(actionCmd != null && actionCmd.equalsIgnoreCase(OKActionCmd))
	       		 onOkAction(ae);
       }
  }
}
