package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.cmp.sasio.ILibrefFile;
import com.ralnoro.analytics.cmp.ui.components.FocusRequestor;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.env.LastEnvSaveUtil;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.BorderLayout;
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

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

/////////////////////////////////////////////////////////////////////////////
/**
 * A Swing base prompt for selecting Market Risk Environment objects.
 * <p>
 * This component defines the Environment Management Prompt (initial layout). This prompt displays the
 * initial layout for the Environment Management prompts.
 */
@SuppressWarnings("resource")
public class EnvironmentInitialPrompt extends EnvPrompt
{
    /** The Initial usage. */
    public static final int USAGE_INITIAL = 1;

    /** Open usage. */
    public static final int USAGE_OPEN = 2;

    /** Delete usage. */
    public static final int USAGE_DELETE = 3;

    /** New usage. */
    public static final int USAGE_NEW = 4;

    /** The resource bundle. */
    protected static final ResourceBundle RB = ResourceManager.getResourceBundle(InitialEnvironmentDialog.class);

    /** The width of the Instructions field in the prompt. */
    protected static final int INSTRUCTIONS_WIDTH = 500;

    /** The height of the Instructions field in the prompt. */
    protected static final int INSTRUCTIONS_HEIGHT = 80;
    
    /** The environment name that the user has selected. */
    protected String _selectedEnvironmentName;

    /** The last-saved environment name that will be displayed near the top. */
    protected String _lastSavedEnvironmentName;
    /**
     * Library-qualified last-saved name. When set, it takes precedence over
     * _lastSavedEnvironmentName.
     */
    protected String _lastSavedEnvironmentNameWLib;

    /** The usage. */
    protected int _usage = USAGE_INITIAL;

    /** True if the user clicked <B>OK</b>, false otherwise. */
    protected boolean ok = false;

    /** Whether or not the environment is new. */
    protected boolean _isNew;

    /** Radio buttons for the action choices and the environment owner criteria. */
    protected JRadioButton _rbLastSaved;
    protected JRadioButton _rbOpen;
    protected JRadioButton _rbNew;
    protected JRadioButton _rbSample;
    protected JRadioButton _rbJustMine;
    protected JRadioButton _rbAllUsers;

    /** CheckBox that toggles the "don't show this dialog at startup" option. */
    protected JCheckBox _chkShowAtStartup;

    /** The panel caontaining the radio buttons */
    protected JPanel _rbPanel;

    /** Open management panel. */
    protected ExistingEnvironmentPanel _openContainer;

    /**
     * The box that contains the choice components.
     */
    protected Component _choicesBox;

    /** The content. */
    protected JPanel _content;

    protected NewLibraryButton _libraryButton = null;

    /**
     * One listener instance is shared by all six radio buttons.
     */
    ItemListener _rbItemListener = null;

    EnvStatusPropertyChangeListener _statusChange;

	Environment _priorOpenEnvironment = null;

    protected static final Dimension SIZE_WINDOW_NO_TABLE = new Dimension(1010, 535);

    protected static final Dimension SIZE_CONTENT_WITH_TABLE = new Dimension(1003, 527);

    /**
     * Create an environment prompt with USAGE_INITIAL.
     * 
     * @param view the parent GUI component
     */
    public EnvironmentInitialPrompt(View view)
    {
        // Defaults to USAGE_INITIAL.
        this(view, USAGE_INITIAL);
    }

    /**
     * Create an environment prompt with a specific usage (USAGE_INITIAL, USAGE_OPEN, USAGE_NEW, or USAGE_DELETE).
     * 
     * @param view the parent GUI component
     * @param usage the usage (initial, open, delete or new) of this prompt
     */
    public EnvironmentInitialPrompt(View view, int usage)
    {
        super(view);
        setSize(SIZE_WINDOW_NO_TABLE);
        _usage = usage;
        try
        {
        	// The environment open when the prompt was created is passed to the open and new
        	// workers. If it cannot be read, it stays null.
        	_priorOpenEnvironment = getSession().getCurrentEnvironment();
        }
        catch (Exception w)
        {
        	// no op
        }
    }

    /**
     * The selected environment name that the user has selected or typed in an editable text field.
     * 
     * @return name the name of the environment
     */
    public String getSelectedEnvironmentName()
    {
        return _selectedEnvironmentName;
    }

    /**
     * Has the OK button been selected?
     * 
     * @return true if the OK button is selected
     */
    public boolean isOk()
    {
        return ok;
    }

    /**
     * Gets  selection state of the Show At Startup checkbox.
     * 
     * @return boolean using the the Show At State selection
     */
    public boolean getShowAtStartup()
    {
        // Valid only after createShowAtStartup has built the checkbox.
        return _chkShowAtStartup.isSelected();
    }

    /**
     * Returns the user environment choice for a new environment.
     * 
     * @return boolean a flag indicating the user's choice for a new environment
     */
    public boolean isNew()
    {
        return _isNew;
    }

    /**
     * Returns the sample choice flag
     * 
     * @return boolean a flag indicating the user's choice to use the sample environment
     */
    public boolean fromSample()
    {
        // Valid only after createRadioButtonsPanel has built the buttons.
        return _rbSample.isSelected();
    }

    public RiskItem getRiskItem()
    {
        // This prompt carries no RiskItem and always returns null.
        return null;	
    }

    protected JPanel createPromptButtonPanel(int anchor)
    {
        // The anchor argument is ignored; the buttons are always anchored EAST.
        JPanel buttonPanel = super.createPromptButtonPanel(SwingConstants.EAST);
        _libraryButton = new NewLibraryButton(getSession().getWorkspace(), true, true)
        {
            public void refresh(String lib)
            {
                EnvironmentInitialPrompt.this.libraryCreated(lib);
            }

        };
        // _rbLastSaved must already exist here, because it is dereferenced. The library button
        // starts disabled for USAGE_NEW or when last-saved is preselected.
        _libraryButton.setEnabled(_usage != USAGE_NEW && !_rbLastSaved.isSelected());
        buttonPanel.add(_libraryButton, BorderLayout.WEST);
        return buttonPanel;
    }

    /**
     * Creates and returns an <CODE>JPanel</CODE> containing the prompt contents.
     * 
     * @return the prompt panel
     */
    protected Component createPromptContents()
    {
        String text = RB.getString("InitialEnvironmentDialog.title"); //$NON-NLS-1$
        setTitle(text);
        try {
	        // Both last-saved names must be set before createLogoAndChoices. The radio button
	        // label and its enabled check read them.
	        _lastSavedEnvironmentNameWLib = LastEnvSaveUtil.setupLastSavedLib(getSession());
	        
			_lastSavedEnvironmentName = LastEnvSaveUtil.getEnvAsFileName();
			JPanel contentBox = new JPanel();
			contentBox.setLayout(new BoxLayout(contentBox, BoxLayout.X_AXIS));
			contentBox.add(Box.createHorizontalStrut(20));
			_content = contentBox;
			contentBox.add(createLogoAndChoices());
			contentBox.add(Box.createHorizontalStrut(20));
			JWindowBuilder.centerWindow(_content, true);
	        // Must follow createLogoAndChoices. _rbLastSaved is created there and enabled only
	        // when the last-saved environment exists. A disabled last-saved choice falls through
	        // to Open, or to New in USAGE_NEW.
	        if (_rbLastSaved.isEnabled() && (_usage != USAGE_OPEN) && (_usage != USAGE_NEW))
	        {
	            _rbLastSaved.setSelected(true);
	        }
	        else if (_usage != USAGE_NEW)
	        {
	            _rbOpen.setSelected(true);
	            _rbOpen.requestFocus();
	        }
	        else
	        {
	            _rbNew.setSelected(true);
	            _rbNew.requestFocus();
	        }			
		} catch (RiskException re) {
			re.printStackTrace();
			throw new RuntimeException(re);
		}
		catch (Exception w)
		{
			w.printStackTrace();
		}

        this.reloadEnvCombos();
        _content.setMinimumSize(SIZE_CONTENT_WITH_TABLE);
        _content.setPreferredSize(SIZE_CONTENT_WITH_TABLE);

        return _content;
    }

    /**
     * Creates and returns an <CODE>JPanel</CODE> containing the logo and the radio buttons.
     * 
     * @return the prompt logo panel
     * @throws RiskException if a processing error occurs
     */
    protected Component createLogoAndChoices() throws RiskException
    {
        ImageIcon icon = ImageCache.getIcon("riskappl.gif");
        JLabel logoLabel = new JLabel(icon);
        logoLabel.setBorder(BorderFactory.createEtchedBorder());

        JPanel choiceDetailsPanel = createDetailsPanel();
        _choicesBox = createRadioButtonsPanel();

        String text = RB.getString("InitialEnvironmentDialog.instructions");

        JTextPane instructions = new JTextPane();
        instructions.setFont(UIManager.getFont("Label.font"));
        instructions.setText(text);
        instructions.setEditable(false);
        // Make the box totally disapper from the UI. Only display the text
        instructions.setOpaque(false);
        // Fixed at 500x80 so the instruction text wraps within the layout.
        instructions.setPreferredSize(new Dimension(INSTRUCTIONS_WIDTH, INSTRUCTIONS_HEIGHT));
        instructions.addFocusListener(UIUtilities_CMP.getFocusEventListener());

        Component showAtStartup = createShowAtStartup();

        JPanel logoAndChoices = new JPanel();
        Insets insets = new Insets(7, 7, 7, 7);
        GridBag.addTo(logoAndChoices, logoLabel, 0, 0, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(logoAndChoices, new JLabel(" "), 0, 1, 1, 1, 0.0, 0.0);
        GridBag.addTo(logoAndChoices, _choicesBox, 1, 0, 4, 3, 0.0, 0.0, insets);
        GridBag.addTo(logoAndChoices, new JLabel(" "), 1, 1, 5, 1, 1.0, 1.0, insets);

        JPanel panel = new JPanel(new GridBagLayout());
        int row = 0;
        int height = 2;
        // Rows: logo and choices take rows 0-1 and the details table rows 2-6. Instructions (row
        // 7) and the startup checkbox (row 8) are added only outside USAGE_OPEN and USAGE_NEW.
        GridBag.addTo(panel, logoAndChoices, 0, row, 1, height, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                 GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5));
        row += height;
        height = 5;
        GridBag.addTo(panel, choiceDetailsPanel, 0, row, 1, height, 0.1, 0.1, GridBagConstraints.NORTHWEST,
                                 GridBagConstraints.BOTH, new Insets(5, 5, 5, 5));
        if ( (_usage != USAGE_OPEN) && (_usage != USAGE_NEW) )
        {
            row += height;
            height = 1;
            GridBag.addTo(panel, instructions, 0, row, 1, height, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                     GridBagConstraints.HORIZONTAL, new Insets(5, 5, 15, 5));

            row += height;
            GridBag.addTo(panel, showAtStartup, 0, row, 1, height, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                     GridBagConstraints.HORIZONTAL, new Insets(5, 5, 10, 5));
        }
        // Focus is requested for OK only when an OK button exists.
        if ( getPromptButton("OK") != null )
        {
            FocusRequestor fr = new FocusRequestor(panel, getPromptButton("OK"), false);
            panel.addComponentListener(fr);
        }

        return panel;
    }

    /**
     * Creates and returns an <CODE>JPanel</CODE> containing the radio buttons.
     * 
     * @return the radio buttons panel
     * @throws RiskException if a processing error occurs
     */
    protected Component createRadioButtonsPanel() throws RiskException
    {
        // We want only one be selected, so we create them all, but organize them in several layouts
        // to obtain various configurations.
        _rbItemListener = new RadioButtonsItemListener();

        ButtonGroup group = new ButtonGroup();

        String text = RB.getString("InitialEnvironmentDialog.rb.saved");
        if (_lastSavedEnvironmentNameWLib != null) {
            text += " (" + _lastSavedEnvironmentNameWLib + ")";
        } else {
            if (_lastSavedEnvironmentName != null) {
                String stripped_lastSavedEnviromentName;
                try {
                    File envFile = getSession().getFile(_lastSavedEnvironmentName);
                    String filename = envFile.getName();
                    String suffix = ".sas7bcat";
                    // Removes the catalog suffix from the file name. For example, "myenv.sas7bcat"
                    // is shown as "myenv".
                    int i = filename.lastIndexOf(suffix);
                    if (i > -1) {
                        filename = filename.substring(0, i);
                    }
                    stripped_lastSavedEnviromentName = filename;
                } catch (IOException e) {
                    stripped_lastSavedEnviromentName = _lastSavedEnvironmentName;
                }
                text += " (" + stripped_lastSavedEnviromentName + ")";
            }
        }
        // Calls to setSelected on this button are ignored in USAGE_OPEN and USAGE_NEW, so the
        // last-saved choice can never be turned on in those usages, where it is also not laid out.
        _rbLastSaved = new JRadioButton(text) {
            public void setSelected(boolean b) {
                if (_usage != USAGE_OPEN && _usage != USAGE_NEW) {
                    super.setSelected(b);
                }
            }
        };

        // Last-saved is enabled only if the member file exists and the session also reports the
        // environment. The library-qualified name is checked in preference to the plain file name.
        // If both are null, the choice stays disabled.
        boolean exists = false;
        if (_lastSavedEnvironmentNameWLib != null) {
            try {
                File file = ILibrefFile.getMemberFile(getSession().getWorkspace(), _lastSavedEnvironmentNameWLib);
                exists = file.exists();
            } catch (IOException e) {
                exists = false;
            }
            if (exists) {
                exists = getSession().environmentExists(_lastSavedEnvironmentNameWLib);
            }
        } else if (_lastSavedEnvironmentName != null) {
            try {
                File file = getSession().getFile(_lastSavedEnvironmentName);
                exists = file.exists();
            } catch (IOException e) {
                exists = false;
            }
            if (exists) {
                exists = getSession().environmentExists(_lastSavedEnvironmentName);
            }
        }
        _rbLastSaved.setEnabled(exists);
        _rbLastSaved.addItemListener(this._rbItemListener);
        group.add(_rbLastSaved);

        text = RB.getString("InitialEnvironmentDialog.rb.open");
        _rbOpen = new JRadioButton(text);
        _rbOpen.addItemListener(this._rbItemListener);
        group.add(_rbOpen);

        text = RB.getString("InitialEnvironmentDialog.rb.new");
        _rbNew = new JRadioButton(text);
        _rbNew.addItemListener(this._rbItemListener);
        group.add(_rbNew);

        text = RB.getString("InitialEnvironmentDialog.rb.sample");
        _rbSample = new JRadioButton(text);
        _rbSample.addItemListener(this._rbItemListener);
        group.add(_rbSample);

        _rbJustMine = new JRadioButton(RB.getString("InitialEnvironmentDialog.input.choice.myenvs.txt"));
        _rbAllUsers = new JRadioButton(RB.getString("InitialEnvironmentDialog.input.choice.allenvs.txt"));
        ButtonGroup bgp = new ButtonGroup();
        bgp.add(_rbJustMine);
        bgp.add(_rbAllUsers);

        _rbJustMine.setEnabled(true);

        _rbJustMine.addItemListener(this._rbItemListener);
        _rbAllUsers.addItemListener(this._rbItemListener);

        // The argument is not read by layoutRadioButtons.
        JPanel panel = layoutRadioButtons(false);

        Box outerBox = Box.createHorizontalBox();
        outerBox.add(panel);
        outerBox.add(Box.createHorizontalGlue());

        return outerBox;
    }

    /**
     * Creates the radio button panel once and determines the placement of each button for the current usage.
     * 
     * @param includeNewEnvPrompt unused
     * @return the radio buttons panel
     */
    protected JPanel layoutRadioButtons(boolean includeNewEnvPrompt)
    {
        // The panel is built once; later calls return the cached panel. The argument is never
        // read.
        if ( _rbPanel != null )
        {
            return _rbPanel;
        }

        _rbPanel = new JPanel(new GridBagLayout());
        // USAGE_DELETE gets an empty panel, with no action or owner choices.
        if ( _usage == USAGE_DELETE )
        {
            return _rbPanel;
        }

        JPanel actionChoice = new JPanel();
        // USAGE_INITIAL shows all four actions in a 2x2 grid, USAGE_OPEN only Open, and USAGE_NEW
        // New and Sample. Any other usage gets an empty action box but still gets the owner
        // criteria.
        if ( this._usage == USAGE_INITIAL )
        {
            GridBag.addTo(actionChoice, _rbLastSaved, 0, 0, 1, 1, new Insets(10, 0, 0, 10));
            GridBag.addTo(actionChoice, _rbOpen, 0, 1, 1, 1, new Insets(10, 0, 10, 10));
            GridBag.addTo(actionChoice, _rbNew, 1, 0, 1, 1, new Insets(10, 10, 0, 0));
            GridBag.addTo(actionChoice, _rbSample, 1, 1, 1, 1, new Insets(10, 10, 10, 0));
        }
        else
            if ( this._usage == USAGE_OPEN )
            {
                GridBag.addTo(actionChoice, _rbOpen, 0, 0, 1, 1, 11.0, 2.0, new Insets(10, 0, 10, 10));
            }
            else
                if ( this._usage == USAGE_NEW )
                {
                    GridBag.addTo(actionChoice, _rbNew, 0, 0, 1, 1, 11.0, 2.0, new Insets(10, 0, 0, 10));
                    GridBag.addTo(actionChoice, _rbSample, 0, 1, 1, 1, 11.0, 2.0, new Insets(10, 0, 10, 0));
                }

        String text = RB.getString("InitialEnvironmentDialog.rb.title");
        Border border = BorderFactory.createTitledBorder(text);
        actionChoice.setBorder(border);

        JPanel envCriteriaPanel = new JPanel(new GridBagLayout());
        GridBag.addTo(envCriteriaPanel, _rbJustMine, 0, 0, 1, 1, 0.1, 0.0, new Insets(10, 10, 0, 10));
        GridBag.addTo(envCriteriaPanel, _rbAllUsers, 0, 1, 1, 1, 0.1, 0.0, new Insets(10, 10, 10, 0));
        GridBag.addTo(envCriteriaPanel, new JLabel(" "), 1, 1, 1, 1, 0.1, 0.1, new Insets(10, 10, 10, 0));

        envCriteriaPanel.setBorder(BorderFactory.createTitledBorder(RB
                .getString("InitialEnvironmentDialog.input.choice.title.txt")));

        GridBag.addTo(_rbPanel, actionChoice, 0, 0, 2, 1, 0.1, 0.0);
        GridBag.addTo(_rbPanel, envCriteriaPanel, 3, 0, 1, 1, new Insets(0, 15, 0, 0));

        return _rbPanel;
    }

    /**
     * Creates and returns an <CODE>JPanel</CODE> containing the sub-panel that follows the radio button panel. This panel is
     * designed to be placed below the radio buttons panel, it is not a grouped button panel of radio buttons.
     * 
     * @return the details panel
     * @throws RiskException if a processing error occurs
     */
    protected JPanel createDetailsPanel() throws RiskException
    {
        // Panel listing the existing environments to pick from.
        _openContainer = new ExistingEnvironmentPanel();
        JPanel openPanel = _openContainer.getExistingEnvironmentPanel();

        // Disabled until a choice that needs the table is selected.
        _openContainer.setEnabled(false);

        return openPanel;
    }

    /**
     * Creates and returns an <CODE>JPanel</CODE> containing check box to select if the prompt dialog is to be displayed.
     * 
     * @return the details panel
     * @throws RiskException if a processing error occurs
     */
    protected Component createShowAtStartup() throws RiskException
    {
        String text = RB.getString("InitialEnvironmentDialog.show.choices");
        _chkShowAtStartup = new JCheckBox(text);
        boolean selected = LastEnvSaveUtil.displayChoices();
        _chkShowAtStartup.setSelected(selected);

        Box topLine = Box.createHorizontalBox();
        topLine.add(_chkShowAtStartup);
        topLine.add(Box.createGlue());

        text = RB.getString("InitialEnvironmentDialog.show.otherwise");

        Box bottomLine = Box.createHorizontalBox();
        bottomLine.add(new JLabel(text));
        bottomLine.add(Box.createGlue());

        Box box = Box.createVerticalBox();
        box.add(topLine);
        box.add(bottomLine);

        return box;
    }

    public void destroy()
    {
        // The six buttons are created together in createRadioButtonsPanel, so a non-null
        // _rbLastSaved is taken to mean all of them exist.
        if ( _rbLastSaved != null )
        {
            _rbLastSaved.removeItemListener(this._rbItemListener);
            _rbOpen.removeItemListener(this._rbItemListener);
            _rbNew.removeItemListener(this._rbItemListener);
            _rbSample.removeItemListener(this._rbItemListener);
            _rbJustMine.removeItemListener(this._rbItemListener);
            _rbAllUsers.removeItemListener(this._rbItemListener);
    
        }
        _rbLastSaved = null;
        _rbOpen = null;
        _rbNew = null;
        _rbSample = null;
        _rbJustMine = null;
        _rbAllUsers = null;
        _chkShowAtStartup = null;

        _rbPanel = null;

        if ( _openContainer != null )
        {
            _openContainer.destroy();
            _openContainer = null;
        }
        _choicesBox = null;
        _content = null;

        this._rbItemListener = null;
        super.destroy();
    }

    ///////////////////////////////////////////////////////////////////////////
    // OVERRIDES EnvPrompt
    ///////////////////////////////////////////////////////////////////////////

    /**
     * This method will be called once with the list of environments that exist for the same base environment
     * 
     * @param envNames the list of environment names that exist or an empty list if there are none.
     */
    protected void populateEnvCombos(String[] envNames)
    {
    }

    /**
     * This method will be called when the environment list has been completely loaded.
     */
    protected void doneLoad()
    {
        // The table is populated only after the environment list has fully loaded.
        _openContainer.populateModel(getSession());
    }

    /**
     * An empty string means the id has not been fetched yet. It is set to null for IOM sessions.
     */
    protected String _userId = "";

    /**
     * Returns the user id of the current session, or null for IOM sessions.
     */
    protected String getUserId()
    {
        // The IOM check runs on every call, before the cache, so an IOM session never returns a
        // cached id.
        if (getSession().isIOM()) {
            _userId = null;
            return null; //when IOM user id will always be null
        }
        
        // Only a non-blank id is cached. A blank or null result is fetched again on the next call.
        if (_userId != null && _userId.trim().length() > 0)
        {
            return _userId;
        }
        String userId = null;
        try
        {
            userId = getSession().getUserContext().getName();
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
            // Failures are rethrown unchecked with a localized message, because callers such as
            // the item listener cannot throw checked exceptions.
            throw new RuntimeException(new RiskException(RB.getString("InitialEnvironmentDialog.retrieve.userid.errmsg.txt"), e));
        }
        catch (RiskException e)
        {
            e.printStackTrace();
            throw new RuntimeException(new RiskException(RB.getString("InitialEnvironmentDialog.retrieve.userid.errmsg.txt"), e));
        }
        _userId = userId;
        return userId;
    }

    /**
     * Overridden in order to handle the radio button logic.
     */
    public void doOK()
    {
        try
        {
            // The show-at-startup preference is saved only in USAGE_INITIAL.
            if ( this._usage == USAGE_INITIAL )
            {
                LastEnvSaveUtil.setDisplayChoices(getShowAtStartup());
            }
            // USAGE_DELETE does nothing on OK.
            if ( this._usage != USAGE_DELETE )
            {
                // The four action buttons share one ButtonGroup, so at most one branch runs. If
                // none is selected, nothing happens and ok is unchanged.
                if ( this._rbLastSaved.isSelected() )
                {
                    doSaved();
                }
                else
                    if ( this._rbOpen.isSelected() )
                    {
                        doOpen();
                    }
                    else
                        if ( this._rbNew.isSelected() )
                        {
                            doNew();
                        }
                        else
                            if ( this._rbSample.isSelected() )
                            {
                                doSample();
                            }
            }
        }
        catch (RiskException e)
        {
            // ok is cleared on failure, so isOk reports false after an error dialog.
            ok = false;
            UIUtilities.showMessageDialog(_view.getComponent(), e.getMessage(), RB
                                                          .getString("InitialEnvironmentDialog.errmsg.doOK.title"),
                                                  JOptionPane.ERROR_MESSAGE);
        }
    }

    protected void doDelete() throws RiskException
    {
    }

    /**
     * Opens the last saved environment.
     * 
     * @throws RiskException if a processing error occurs
     */
    protected void doSaved() throws RiskException
    {
		// The library-qualified last-saved name takes precedence over the plain file name.
		if ( _lastSavedEnvironmentNameWLib != null ) {
			_selectedEnvironmentName = _lastSavedEnvironmentNameWLib;
		} else {
			_selectedEnvironmentName = this._lastSavedEnvironmentName;
		}
        // ok is set before the worker starts. The prompt finishes through doFinalOK only when the
        // worker reports success.
        ok = true;
        
        EnvironmentThreadOpen work = new EnvironmentThreadOpen(null,    // instance of application
        		_selectedEnvironmentName, // String to open
                _usage == USAGE_OPEN, // true if this is a scratch open
                _priorOpenEnvironment, // Prior open Environ object
                this,                // Prompt (used as UserHelper)
                this.getSession()) {  // un.Session
            public void successfulFinish() {
                doFinalOK();
            }
        };
        work.start();
    }

    /**
     * Opens the environment selected in the table, assigning its library first if needed.
     * 
     * @throws RiskException if a processing error occurs
     */
    protected void doOpen() throws RiskException
    {
        _selectedEnvironmentName = _openContainer.getSelectedEnvironmentName();
        if ( _selectedEnvironmentName == null || _selectedEnvironmentName.length() == 0 )
        {
            UserMessage.showErrorMessage(_choicesBox, RB
                    .getString("InitialEnvironmentDialog.openenv.noenvselected.errmsg.txt"));
            return;
        }
        else
        {
            // check for libnames existence if the env's libpath has one
            int libDelim;
            // A name containing a dot is treated as library.member, and the library is the part
            // before the first dot. For example, "MYLIB.ENV1" gives lib "MYLIB".
            if ( (libDelim = _selectedEnvironmentName.indexOf(".")) != -1 )
            {
                String lib = _selectedEnvironmentName.substring(0, libDelim);
                final String[] paths = getSession().getLibraryPaths(lib);
                final String path = _openContainer.getSelectedEnvPath();
                // With no paths assigned to the library, a table path is needed to assign one.
                // Without it the user is informed and nothing opens. With it, the library is
                // created only if the confirmation returns 0.
                if (paths == null || paths.length == 0) {
                    if (StringUtility.isNullOrEmpty(path)) {
                        UserMessage.showInformationDialog(_choicesBox, RB
                                .getString("InitialEnvironmentDialog.openenv.nopathforlib.infomsg.txt"));
                        return;
                    }
                    else {
                        if (0 != UserMessage.showConfirmationDialog(_choicesBox, RB
                                .getString("InitialEnvironmentDialog.nolibforselect.txt"))) {
                            return;
                        }
                        getSession().createLibraryName(lib, path);
                    }
                }
                else if (!StringUtility.isNullOrEmpty(path)) {
                    boolean pathFound = false;
                    for ( int i = 0; i < paths.length; i++) {
                        // Matches the table path exactly or with its last character dropped. For
                        // example, "/data/envs/" matches an assigned path "/data/envs". path is
                        // non-empty here, so the substring cannot fail.
                        if ( path.equals(paths[i]) ||  path.substring(0, path.length()-1).equals(paths[i])) {
                            pathFound = true;
                            break;
                        }
                    }
                    if (!pathFound) {
                    	// Return code 0 reassigns the library: the old name is removed before it
                    	// is created again with the table path. Code 1 keeps the current
                    	// assignment. Any other code cancels the open.
                    	int ret = UserMessage.showConfirmationDialog(_choicesBox, RB
                                .getString("InitialEnvironmentDialog.reassignlibraryneeded.txt"), JOptionPane.YES_NO_CANCEL_OPTION);
                    	if ( ret == 0 ) {
                    		getSession().removeLibraryName(lib, true);
                    		getSession().createLibraryName(lib, path);
                    	} else if (ret == 1) {
                    		// keep the current library assignment
                        }
                    	else {
                    		return; // escape
                    	}
                    }
                }
            }

            ok = true;
            
            EnvironmentThreadOpen work = new EnvironmentThreadOpen(null,    // instance of application
            		_selectedEnvironmentName, // String to open
                    _usage == USAGE_OPEN, // true if this is a scratch open
                    _priorOpenEnvironment, // Prior open Environ object
                    this,                // Prompt (used as UserHelper)
                    this.getSession()) {  // un.Session
                 
                public void successfulFinish() {
                    doFinalOK();
                }
            };
            
            work.start();
        }
    }

    /**
     * Shows the modal new environment prompt and finishes unless it returned code 2.
     * 
     * @throws RiskException if a processing error occurs
     */
    protected void doNew() throws RiskException
    {
        // The prompt is modal, so setVisible blocks until it closes. Return code 2 leaves this
        // prompt open without finishing.
        EnvironmentEditPrompt prompt = new EnvironmentEditPrompt(MainView.getView(), null, true);
        prompt.setModal(true);
        prompt.setVisible(true);
        if (2 == prompt.getReturnCode()) {
        	return;
        }

        _isNew = true;
        doFinalOK();
    }

    /**
     * Creates a new environment from the sample environment selected in the table.
     * 
     * @throws RiskException if a processing error occurs
     */
    protected void doSample() throws RiskException
    {
        // As in doOpen, an empty table selection shows an error and starts nothing.
        _selectedEnvironmentName = _openContainer.getSelectedEnvironmentName();
        if ( _selectedEnvironmentName == null || _selectedEnvironmentName.length() == 0 )
        {
            UserMessage.showErrorMessage(_choicesBox, RB
                    .getString("InitialEnvironmentDialog.openenv.noenvselected.errmsg.txt"));
            return;
        }
        else
        {
            // The selected sample is the copy-from environment. No label or description is passed.
            EnvironmentThreadNew thread = new EnvironmentThreadNew(null, // instance of application
                    _selectedEnvironmentName, // copy-from environment name
                    _usage == USAGE_OPEN, // true if this is a scratch open
                    _priorOpenEnvironment, // prior environment
                    this, // prompt (used as UserHelper)
                    this.getSession(), // un.Session
                    null,       // no label
                    null,       // no description
                    true)
            {
                public void successfulFinish() {
                    doFinalOK();
                }
            };

            thread.start();
        }
    }

    /**
     * The only path to super.doOK. It is reached from the worker success callbacks and after
     * doNew.
     */
    protected void doFinalOK()
    {
        super.doOK();
    }

    /**
     * This item listener is added to each of the radio buttons. It enables the environment table and the
     * owner criteria buttons depending on the selected choice and reloads the table.
     */
    protected class RadioButtonsItemListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent event)
        {
            Object source = event.getSource();
            // The owner buttons are only enabled while Open is selected (see below). A change here
            // only reloads the table, and the sample-only filter is cleared because the source is
            // never _rbSample.
            if ( ItemEvent.SELECTED == event.getStateChange()
                    && (source == _rbJustMine || source == _rbAllUsers) )
            {
                _openContainer.setOnlyDisplaySamples(source == EnvironmentInitialPrompt.this._rbSample);
                _openContainer.setRequestedUserId(source == _rbJustMine ? getUserId() : null);
                _openContainer.populateModel(getSession());
                return;
            }
            // Deselection events are ignored. Each change is handled once, through the button that
            // became selected.
            if ( ItemEvent.SELECTED == event.getStateChange() )
            {
                if ( _libraryButton != null )
                {
                    // Libraries can be created only while a choice that uses the table is
                    // selected.
                    _libraryButton.setEnabled(source == _rbOpen || source == _rbSample);
                }
                boolean activateTable = (source == _rbOpen || source == _rbSample);

                // Enable the environment table when Open or Sample is selected or disable if not.
                if ( _openContainer != null )
                {
                    _openContainer.setEnabled(activateTable);
                    if ( activateTable )
                    {
                        // The owner listeners are detached while Just Mine is set as the default,
                        // so that selection does not start a second table reload through the owner
                        // branch above. The single reload follows below.
                        if ( !(_rbJustMine.isSelected() || _rbAllUsers.isSelected()) )
                        {
                            _rbJustMine.removeItemListener(_rbItemListener);
                            _rbAllUsers.removeItemListener(_rbItemListener);
                            _rbJustMine.setSelected(true);
                            _rbJustMine.addItemListener(_rbItemListener);
                            _rbAllUsers.addItemListener(_rbItemListener);
                        }
                        _openContainer.setOnlyDisplaySamples(source == EnvironmentInitialPrompt.this._rbSample);
                        // Under IOM getUserId returns null, so Just Mine requests the same user id
                        // as All Users.
                        _openContainer.setRequestedUserId(_rbJustMine.isSelected() ? getUserId() : null);
                        _openContainer.populateModel(getSession());
                    }
                }
                // The owner criteria apply only to Open. For Sample they are disabled even though
                // the table is active.
                boolean activateEnvCriteria = source == _rbOpen;
                _rbJustMine.setEnabled(activateEnvCriteria);
                _rbAllUsers.setEnabled(activateEnvCriteria);
            }
        }
    }

    protected void reloadEnvCombos()
    {
    }

    /**
     * Called when a library has been created. Refreshes the environment list and tells the user
     * when the new library holds no environments.
     * @param libname the name of the created library
     */
    protected void libraryCreated(String libname)
    {
        // All failures while refreshing after a library is created are swallowed.
        try {
            if (_openContainer != null) {
                _openContainer.populateModel(getSession());
            }
            if (_rbPanel != null) {
                // Brings the prompt back in front after the library creation dialog.
                SwingUtilities.getWindowAncestor(_rbPanel).toFront();
            }
            String[] envs = getSession().getEnvironmentNames(false);
            boolean envFound = false;
            // If no environment names are returned, no message is shown.
            if (envs != null) {
                // Case-insensitive prefix match on the library. For example, "mylib" matches
                // "MYLIB.ENV1".
                String compareLib = libname.toUpperCase() + ".";
                for (int i = 0; i < envs.length; i++) {
                    if (envs[i].toUpperCase().startsWith(compareLib)) {
                        envFound = true;
                        break;
                    }
                }
                if (!envFound) {
                    String s = MessageFormat.format(RB.getString("InitialEnvironmentDialog.env.libadded.noenvs.fmt.txt"), libname);
                    UserMessage.showInformationDialog(this._rbPanel, s);
                }
            }
        }
        catch (Exception e) {
            
        }
    }
 
}
/////////////////////////////////////////////////////////////////////////////
