/*
 * Builds and runs the log viewing panel: one tab per log group, each holding a LogGroupPane, with
 * a bottom row of controls for searching, saving, clearing and setting the log limit. One shared
 * instance comes from getInstance, and the whole UI is built only on the first addNotify, so
 * fields such as _miscLogLimit stay null until the panel is first added to a displayable
 * hierarchy. Search flows from the button or Ctrl+F to searchLogFile, which lazily builds a
 * non-modal dialog; its Find action runs doFind, whose task calls doFindLoop and then selects and
 * scrolls to the match. While that dialog is open, WriterDocument caret tracking is suspended, and
 * a property listener on the option pane resumes it. Edits to the log limit field are pushed as
 * text to the LogGroupManager and to every registered observer.
 */
package com.ralnoro.analytics.cmp.ui.components.log;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.accessibility.LabeledControl;
import com.ralnoro.analytics.cmp.accessibility.UIControlFactory;
import com.ralnoro.analytics.cmp.log.WriterDocument;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.components.BusyGlassPanel;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.utilities.CMPTask;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * A panel that allows viewing the log messages. This panel is displayed when
 * the user shows the log files as well as maintains all of the panels needed
 * to display the groups and subgroups of log files.
 */
public class LogViewer extends JPanel 
{        
    /**
     * Runs once at class initialization, so the LogKeys bundle is loaded through ResourceManager
     * before any instance looks up its "Log." strings.
     */
    static 
    {
        ResourceManager.loadBundle(LogKeys.class);
    }
    
    /**
     * Created on the first getInstance call and then shared.
     */
    private static LogViewer _instance = null;
    private JTabbedPane _tabbedpane;
    private JButton _searchB = null;
    private JPanel _searchPanel = null;
    private JDialog _searchDialog = null;
    private JButton _saveB = null;
    /**
     * Set by the first addNotify so that the tabs and controls are built only once, even if the
     * panel is removed and added again.
     */
    private boolean _realized = false;    
    private JTextField _findTF = null;
    private JButton _find = null;
    private JRadioButton _up = null;
    private JRadioButton _down = null;
    private JCheckBox _caseSensitive = null;
    /**
     * The option pane and its listener are created together in createSearchPanel and reused for
     * every later search.
     */
    private JOptionPane _searchJOP = null;
    private PropertyChangeListener _searchPCL = null;
    
    private JTextField _miscLogLimit;
    private JLabel _miscLogLimitLabel;
    /**
     * Raw list that propagateLogLimit casts element by element to LogViewerObserver, so anything
     * else stored here would fail that cast.
     */
    private List _partiesInterestedInLogLimit = new ArrayList();
    /**
     * Becomes true on the first propagateLogLimit call and is never reset in this class.
     */
    private boolean _limitChanged = false;
    
    /**
     * Private so that getInstance is the only way to get a viewer.
     */
    private LogViewer()
    {
        super(new BorderLayout());
    }
    
    /**
     * Observers are told of later limit edits in the order they were added, and nothing stops the
     * same observer from being added twice.
     */
    public void addLogLimitObserver(LogViewerObserver observer)
    {
        _partiesInterestedInLogLimit.add(observer);
    }
    
    /**
     * Removes by equals; an object that was never added leaves the list unchanged.
     */
    public void removeLogLimitObserver(Observer observer)
    {
        _partiesInterestedInLogLimit.remove(observer);
    }
    
    /**
     * Calls super.addNotify every time so Swing's own realization still happens, but builds the UI
     * only on the first call.
     */
    public void addNotify() 
    {
       super.addNotify();
        if (_realized) {
            return;
        }
        _realized = true;

        // The manager supplies the groups; each is registered back with it and given a tab.
        List newGroups = AbstractSystemManager.getInstance().getLogGroupManager().addNotify();
        Iterator itr = newGroups.iterator();
        LogGroup logGroup = null;
        
        while(itr.hasNext())
        { 
            logGroup = (LogGroup)itr.next();
            AbstractSystemManager.getInstance().getLogGroupManager().addLogGroup(logGroup);
            JTabbedPane tabbedpane = getTabbedPane();
            // A tab is added only when no tab already has the group's title, so two groups whose
            // toString values match share one tab.
            if (tabbedpane.indexOfTab(logGroup.toString()) == -1)
                tabbedpane.addTab(logGroup.toString(), new LogGroupPane(logGroup));
        }
        
        add(getTabbedPane(), BorderLayout.CENTER);
        JPanel panel = new JPanel(new GridBagLayout());
        
        _searchB = new JButton();
        
        Action findAction = new AbstractAction("FindIt")
                {
                  public void actionPerformed(ActionEvent e)
                  {
                    LogViewer.this.searchLogFile();
                  }
                };
                
        KeyStroke ks = null;      
        // Binding in the button's WHEN_IN_FOCUSED_WINDOW map makes Ctrl+F open the search from
        // anywhere in the window holding this panel, not only while the button has focus.
        InputMap imap =_searchB.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap amap = _searchB.getActionMap();
            
        ks = KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK);
                
        // The action's name "FindIt" is the key that links the input map entry to the action map
        // entry.
        imap.put(ks, findAction.getValue(Action.NAME));
        amap.put(findAction.getValue(Action.NAME), findAction);
        
        
        
            StringUtility.setText(_searchB, 
                    "Log.Str.Search.txt", true);
            _searchB.addActionListener(new ActionListener()
                {
                public void actionPerformed(ActionEvent ae)
                {
                    LogViewer.this.searchLogFile();
                }
                });
              JLabel label;  
              // The factory supplies both the label and the field; the field becomes the log limit
              // editor read by getLogLimit.
              LabeledControl lc = UIControlFactory.getLabeledTextField(this,  
              "Log.SectionLogLimit.txt", "Log.LabelNewValue.txt",  
              "Log.TT.LogLimit.tip", -1, false);  
              
              _miscLogLimit = lc.getTextField();  
              _miscLogLimitLabel = lc.getLabel();  
              label = _miscLogLimitLabel;
              label.setLabelFor(_miscLogLimit);  
                         
             _miscLogLimit.setColumns(10);  
             // Pressing Enter and leaving the field both push the limit, so a value is applied
             // even if the user just tabs away.
             _miscLogLimit.addActionListener(new ActionListener()  
             {  
              public void actionPerformed(ActionEvent ae)  
              {  
                  LogViewer.this.propagateLogLimit();  
               }  
             });  
             // focusLost fires even when the text did not change, so propagateLogLimit runs and
             // sets _limitChanged on every exit from the field.
             _miscLogLimit.addFocusListener(new FocusListener()  
             {  
               public void focusGained(FocusEvent ae)  
              {}  
               public void focusLost(FocusEvent ae)  
              {  
                 LogViewer.this.propagateLogLimit();  
              }  
             });
                
            // All controls share row 0 of one GridBagLayout, in columns 4 through 10 from left to
            // right.
            panel.add(_searchB,     UIUtilities_CMP.setCons(
                    4, 0, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5)));
                  
            // The label is the only cell with weightx 1.0, so it takes the extra width and keeps
            // the buttons packed at the right.
            panel.add(_miscLogLimitLabel, 
                    UIUtilities_CMP.setCons(5, 0,  
                    1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,  
                    new Insets(5, 5, 5, 5)));
            
            panel.add(_miscLogLimit, 
                    UIUtilities_CMP.setCons(6, 0,  
                    1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,  
                    new Insets(5, 5, 5, 5)));
          
        _saveB = new JButton(ResourceManager.getString("CommonStrEllipsis.fmt.txt", ResourceManager.getString("Log.Str.SaveLog.txt")));
        _saveB.addActionListener(new ActionListener()
            {
            public void actionPerformed(ActionEvent ae)
            {
                LogViewer.this.saveLogfile();
            }
            });
        panel.add(_saveB, 
                UIUtilities_CMP.setCons(7, 0, 1, 1, 0.0, 0.0, 
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5)));

            // The three clear buttons share the "CLEAR" command and differ only in the flags
            // passed to processActionPerformed: (false, false) clears only the text component
            // currently shown in the selected tab.
            JButton button = new JButton(ResourceManager.getString("Log.Str.ClearOne.txt"));
            button.setActionCommand("CLEAR");
            button.addActionListener(new ActionListener() 
                {
                public void actionPerformed(ActionEvent e)
                {
                    LogViewer.this.processActionPerformed(e, false, false);
                }
                });
        
            panel.add(button, 
                    UIUtilities_CMP.setCons(8, 0, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5)));
                    
            // (false, true) clears every level of the selected tab.
            button = new JButton(ResourceManager.getString("Log.Str.ClearAllSubs.txt"));
            button.setActionCommand("CLEAR");
            button.addActionListener(new ActionListener() 
                {
                public void actionPerformed(ActionEvent e)
                {
                    // clear all levels of the selected log group
                    LogViewer.this.processActionPerformed(e, false, true);
                }
                });
                
            panel.add(button, 
                    UIUtilities_CMP.setCons(9, 0, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5)));
                    
            button.setVisible(false); // hide the button that clears all levels of the selected log
                    
            // (true, true) clears every level of every tab; processAllMain is checked first, so
            // processAllSubs does not matter here.
            button = new JButton(ResourceManager.getString("Log.Str.ClearEvery.txt"));
            button.setActionCommand("CLEAR");
            button.addActionListener(new ActionListener() 
                {
                public void actionPerformed(ActionEvent e)
                {
                  LogViewer.this.processActionPerformed(e, true, true);
                }
                });
                
            panel.add(button, 
                    UIUtilities_CMP.setCons(10, 0, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5)));
          
        add(panel, BorderLayout.SOUTH);

        // Registers with the manager only after all tabs and controls exist.
        AbstractSystemManager.getInstance().getLogGroupManager().setViewer(this);

    }

    /**
     * Builds the search form once and wraps it in a non-modal dialog; searchLogFile calls this
     * only while _searchPanel is still null.
     */
    private void createSearchPanel()
    {
        _searchPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        JPanel findPanel = new JPanel(new GridBagLayout());
        
        LabeledControl lc = UIControlFactory.getLabeledTextField(findPanel, "Log.Str.Search.txt", "Log.Str.Search.txt");
        _findTF = lc.getTextField();

        JLabel l = lc.getLabel(); 

        // Every edit to the search text re-runs setSensitiveFind, so the Find button is enabled
        // only while the text holds a non-blank character.
        _findTF.getDocument().addDocumentListener(new DocumentListener()
            {
            public void changedUpdate(DocumentEvent de)
                {
                LogViewer.this.setSensitiveFind();
                }
            public void removeUpdate(DocumentEvent de)
                {
                LogViewer.this.setSensitiveFind();
                }
            public void insertUpdate(DocumentEvent de)
                {
                LogViewer.this.setSensitiveFind();
                }
            });
      
        _find = new JButton();
        StringUtility.setText(_find, ResourceManager.getString("Log.Str.Search2.txt"));
        JPanel directionPanel = new JPanel(new GridBagLayout());
        directionPanel.setBorder(BorderFactory.createTitledBorder(
                ResourceManager.getString("Log.Str.Direction.txt")));
                
        _up = new JRadioButton();
        _down = new JRadioButton();
        StringUtility.setText(_up, "Log.Str.Backward.txt");
        StringUtility.setText(_down, "Log.Str.Forward.txt");
        
        ButtonGroup rbG = new ButtonGroup();        
        rbG.add(_up);
        rbG.add(_down);
        
        // _up sits in row 1 and _down in row 0, so Forward is shown above Backward.
        UIUtilities_CMP.setCons(gbc, 0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
        directionPanel.add(_up, gbc); 
        
        UIUtilities_CMP.setCons(gbc, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
        directionPanel.add(_down, gbc);
        // Forward is the default direction, which doFindLoop reads through _down and _up.
        _down.setSelected(true);
    
        JPanel optionPanel = new JPanel(new GridBagLayout());
        optionPanel.setBorder(BorderFactory.createTitledBorder(
                ResourceManager.getString("Log.Str.Options.txt")));
        _caseSensitive = new JCheckBox();
        StringUtility.setText(_caseSensitive, ResourceManager.getString("Log.Str.CaseSensitive.txt"));
        

        UIUtilities_CMP.setCons(gbc, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
        optionPanel.add(_caseSensitive , gbc);

        _find.addActionListener(new ActionListener()
            {
            public void actionPerformed(ActionEvent e)
                {
                LogViewer.this.doFind(true);
                }
            });
            
        _findTF.addActionListener(new ActionListener()
            {
            public void actionPerformed(ActionEvent e)
                {
                LogViewer.this.doFind(true);
                }
            });

        UIUtilities_CMP.setCons(gbc, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5));
        findPanel.add(l, gbc);
        
        UIUtilities_CMP.setCons(gbc, 1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
        findPanel.add(_findTF, gbc);
        
        UIUtilities_CMP.setCons(gbc, 0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5));
        
        _searchPanel.add(findPanel, gbc);
        
        // A preferred width of 1 with HORIZONTAL fill makes the button's width come from its grid
        // column rather than its label.
        _find.setPreferredSize(new Dimension(1, _find.getPreferredSize().height));
        
        UIUtilities_CMP.setCons(gbc, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 3));
        _searchPanel.add(directionPanel, gbc);
                
        UIUtilities_CMP.setCons(gbc, 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH, new Insets(0, 2, 0, 5));
        _searchPanel.add(optionPanel, gbc);
        
        UIUtilities_CMP.setCons(gbc, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5));
        _searchPanel.add(_find, gbc);
        
        // These empty labels carry weightx 1.0 in both columns, so extra width is split evenly
        // between the two columns.
        UIUtilities_CMP.setCons(gbc, 0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
        _searchPanel.add(new JLabel(), gbc);
    
        UIUtilities_CMP.setCons(gbc, 1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
        _searchPanel.add(new JLabel(), gbc);      

        Object[] options = new Object[1];
        options[0] = ResourceManager.getString("CommonStrClose.txt");
        
        // A single Close option; choosing it sets the pane's value, which _searchPCL watches.
        _searchJOP = new JOptionPane(_searchPanel, JOptionPane.PLAIN_MESSAGE, JOptionPane.YES_NO_OPTION, null, options);
        _searchPCL = new PropertyChangeListener()
        { 
            public void propertyChange(PropertyChangeEvent e)
            {
                if (e.getPropertyName().equalsIgnoreCase("value")) //$NON-NLS-1$
                {
                    // UNINITIALIZED_VALUE marks the pane as reset, so caret tracking resumes only
                    // when the value becomes null or a real choice, such as Close or the
                    // setValue(null) in doFind.
                    if (e.getNewValue() == null || !e.getNewValue().equals(JOptionPane.UNINITIALIZED_VALUE))
                    {
                        WriterDocument.suspendCaretTracking(false);
                    }
                }        
            }
        };
        _searchJOP.addPropertyChangeListener(_searchPCL);
        
        // The dialog gets a BusyGlassPanel so doFind can show it during a search and block input.
        _searchDialog = _searchJOP.createDialog(UserMessage.correctOwnerForBug4255200(this), Util.getDisplayLabel(ResourceManager.getString("Log.Str.Search.txt")));
        
        _searchDialog.setGlassPane(new BusyGlassPanel());
        // Non-modal, so show() in searchLogFile returns at once and the log stays usable while the
        // dialog is open.
        _searchDialog.setModal(false);
        
        // Runs once with the field still empty, so Find starts disabled.
        setSensitiveFind();        
    }

    /**
     * Does nothing while the panel has no parent.
     */
    public void closeParent()
    {
        if (getParent() == null)
            return;

        // An enclosing internal frame is checked first, because hiding the outer Window instead
        // would hide the whole window that holds the desktop pane.
        JInternalFrame iFrame = (JInternalFrame)SwingUtilities.getAncestorOfClass(javax.swing.JInternalFrame.class, getParent());
        if (iFrame != null)
        {
            iFrame.setVisible(false);
            return;
        }

        Window window = (Window)SwingUtilities.getAncestorOfClass(java.awt.Window.class, getParent());
        if (window != null)
        {
            window.setVisible(false);
            return;
        }
    }


    /**
     * Wraps doFindLoop in a CMPTask: the first step shows the busy glass pane, the step named for
     * the background thread runs the search, and the last step applies the result and hides the
     * glass pane.
     */
    private void doFind(boolean next)
    {
        CMPTask task = new CMPTask("Log doFind()", 3) //$NON-NLS-1$
                {  
                    // Carries doFindLoop's result from the middle step to the last one: 0 or more
                    // is a match offset, -2 means the user declined to wrap around, and -99 means
                    // nothing was found anywhere.
                    int _selStart = -1;
                    protected void doFirstOnSwingThread()
                    {
                        super.doFirstOnSwingThread();
                                                    
                        // Blocks input to the search dialog until doLastOnSwingThread hides the
                        // glass pane again.
                        _searchDialog.getGlassPane().setVisible(true);
                        _selStart = -1;
        
                        LogGroupPane logGroup = (LogGroupPane)getTabbedPane().getSelectedComponent();
                        logGroup.getTextComponent();
                    }
                    
                    protected Object doOnBackgroundThread()
                    {
                        super.doOnBackgroundThread();
                        _selStart = doFindLoop(false);
                        
                        // the result is not used
                        return null;
                    }
                    
                    // Reads the text component of whichever tab is selected now, so it is the same
                    // one doFindLoop searched only if the tab was not switched in between.
                    protected void doLastOnSwingThread()
                    {
                        int adjustedStart;
                        LogGroupPane logGroup = (LogGroupPane)getTabbedPane().getSelectedComponent();
                        JTextComponent textComponent = logGroup.getTextComponent();         
                        
                        try
                        {
                            if (_selStart >= 0)
                            {
                                try
                                {
                                    adjustedStart = _selStart;
                                    textComponent.setSelectionStart(adjustedStart); 
                                    // The selection spans the found offset plus the length of the
                                    // search text; for example, a match at 120 for "error" selects
                                    // 120 to 125.
                                    textComponent.setSelectionEnd(adjustedStart + _findTF.getText().length());
                                    textComponent.getCaret().setSelectionVisible(true);
                          
                                    // Scrolls to the rectangles of both the first and the last
                                    // offset so the whole match is brought into view, even across
                                    // a line wrap.
                                    Rectangle r = textComponent.modelToView(adjustedStart);
                                    
                                    textComponent.scrollRectToVisible(r);
                                    r = textComponent.modelToView(adjustedStart + _findTF.getText().length());
                                    
                                    textComponent.scrollRectToVisible(r);
                                }
                                catch (BadLocationException ble)
                                {
                                    AbstractSystemManager.getInstance().getLogger().log(Level.INFO, ble.getMessage(), ble); 
                                } 
                            }
                            else if (_selStart == -1)
                            {
                              // Only reached while _selStart still holds the -1 set in
                              // doFirstOnSwingThread; it removes any selection.
                              textComponent.setSelectionStart(-1);
                              textComponent.setSelectionEnd(-1);
                            }
                        }
                        finally
                        {
                            try
                            {
                                _searchDialog.getGlassPane().setVisible(false);
                                
                                // On -2 the dialog is closed, and resetting the value first fires
                                // _searchPCL so caret tracking resumes; on -99 the selection and
                                // the dialog are left as they are.
                                if (_selStart == -2)
                                {
                                    // reset the value before hiding the dialog below
                                    _searchJOP.setValue(null);
                                    _searchDialog.setVisible(false);                                
                                }
                            }  
                            finally
                            {                        
                                // The nested finally makes sure the task's own cleanup runs even
                                // if hiding the glass pane or the dialog throws.
                                super.doLastOnSwingThread();
                            }
                        }
                        
                        return;
                    }
                };
        task.start();
    }

    /**
     * Searches a copy of the selected tab's text and returns an offset, or a negative code after
     * talking to the user; fromTop forces a search from the start (Forward) or the end (Backward)
     * and is used for the one wrap-around retry.
     */
    private int doFindLoop(boolean fromTop)
    {
        int retval = -1;        
        int startPosition = 0;
        
        LogGroupPane logGroup = (LogGroupPane)getTabbedPane().getSelectedComponent();
        JTextComponent textComponent = logGroup.getTextComponent();         
        // With a selection, the search starts one character past its start going Forward, or one
        // before it going Backward, so the current match is not found again.
        int startOffset = 1;    
        String searchText = textComponent.getText();
        String findText = _findTF.getText();
        
        // Case-insensitive matching upper-cases both strings and then uses the same plain index
        // search.
        if (!_caseSensitive.isSelected()) 
        {
            searchText = searchText.toUpperCase();
            findText = findText.toUpperCase();
        }
            
        // normalize line endings so offsets match the text component
        StringBuffer sb = new StringBuffer();
        sb.append("\r\n"); //$NON-NLS-1$
        // replaceAll takes a regular expression, but "\r\n" holds no special characters, so each
        // CR LF pair becomes a single LF.
        searchText = searchText.replaceAll(sb.toString(), "\n"); //$NON-NLS-1$
        
        // With no selection, a Backward search starts at the end of the text and a Forward search
        // at 0.
        if (_up.isSelected()) 
        {
            startOffset = -1;
            startPosition = searchText.length(); 
        }        
        
        if (textComponent.getSelectedText() != null)
        {
            startPosition = textComponent.getSelectionStart() + startOffset;      
        }
        
        // Overrides any selection-based start so a wrap-around retry covers the whole text.
        if (fromTop) 
        {
            startPosition = 0;
            
            if (_up.isSelected()) 
            {
                startPosition = searchText.length();
            }        
        }
        
        int lastIndex = -1;
        
        if (_down.isSelected()) 
        {
            lastIndex = searchText.indexOf(findText, startPosition);        
        }
        else
        { 
            // Adding length-1 lets matches that end inside the search window count. Example:
            // selection at 10, text "boot", Backward: start 9, window end 12, so lastIndexOf finds
            // only matches beginning at 8 or earlier.
            int start = startPosition + (findText.length() - 1);
            
            // keep the end position within the search text
            if (start > searchText.length())
            {
                start = searchText.length();
            }
            if (start < 0)
            {
                start = 0;
            }
        
            // The substring end is clamped above to keep it within range, and clamped below to 0
            // for a start of -1, which a selection at offset 0 produces.
            String priorText = searchText.substring(0, start);
            lastIndex = priorText.lastIndexOf(findText);
        }

        // No match: the dialog is hidden so the message dialogs are not covered, and it is shown
        // again at the end.
        if (lastIndex == -1)
        {
            int rt = -1;
            
            _searchDialog.setVisible(false);
            
            // A search that did not already cover the whole text offers to wrap; a Forward search
            // from 0 already did, so it goes straight to "not in log".
            if (!fromTop && startPosition != 0)
            {
                if (_down.isSelected()) 
                {
                    rt = UserMessage.showConfirmationDialog(this, ResourceManager.getString("Log.Msg.EndReached.txt"));                  
                }
                else
                {
                    rt = UserMessage.showConfirmationDialog(this, ResourceManager.getString("Log.Msg.TopReached.txt"));                                    
                }

                if (rt == JOptionPane.YES_OPTION)
                {
                    // The retry passes fromTop true, so it cannot ask again: it either finds a
                    // match or ends with -99.
                    retval = doFindLoop(true);
                }
                else
                {
                    // Any answer other than Yes gives -2, which makes doFind close the dialog.
                    retval = -2;
                }                
            }
            else
            {
                // -99 tells doFind to leave the selection and dialog alone.
                retval = -99;
                UserMessage.showInformationDialog(this, ResourceManager.getString("Log.Msg.NotInLog.fmt.txt", _findTF.getText()));
            }     
            
            _searchDialog.setVisible(true);
        }
        else
        {
            retval = lastIndex;
        }
        
        return retval;
    }
    
    /**
     * Enables Find only when the search text has a non-blank character; for example, "   " leaves
     * it disabled.
     */
    private void setSensitiveFind()
    {
        if (_findTF.getText().trim().length() > 0)
        {
            _find.setEnabled(true);    
        }
        else
        {
            _find.setEnabled(false);    
        }
    }
    
    /**
     * Builds the search dialog on first use, then opens it if hidden; in both cases it moves focus
     * to the search field.
     */
    private void searchLogFile()
    {
        if (_searchPanel == null)
        {
            createSearchPanel();  
        }
        
        if (!_searchDialog.isVisible())
        {	
            // Caret tracking stays suspended until _searchPCL sees the option pane's value change.
            WriterDocument.suspendCaretTracking(true);
            
            LogGroupPane logGroup = (LogGroupPane)getTabbedPane().getSelectedComponent();
            JTextComponent textComponent = logGroup.getTextComponent();

            if (textComponent.getSelectedText() != null)
            {
                // A current selection in the log becomes the search text, so select-then-Ctrl+F
                // searches for it.
                _findTF.setText(textComponent.getSelectedText());
            }
            
            // Because the dialog is non-modal, this returns at once and the next line runs while
            // it is showing.
            _searchDialog.show();
 
            textComponent.getCaret().setSelectionVisible(true);  
        }

        // Deferred with invokeLater so the focus request runs after the dialog-showing work
        // already queued on the event thread.
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
                _findTF.requestFocusInWindow();
          }
        }); 
    }
    
    /**
     * Writes the selected tab's current text, under a header line, to a .log file the user picks;
     * it asks again when the user declines to overwrite.
     */
    private void saveLogfile()
    {
  
        JEditorPane textComponent = (JEditorPane)((LogGroupPane)getTabbedPane().getSelectedComponent()).getTextComponent();         
        int textlen = 0;
    
        if (textComponent != null)
        {
          if (textComponent.getDocument() != null)
          {
              try
              {
                // Reading one character only checks that the document is non-empty: an empty
                // document throws, which leaves textlen at 0.
                textlen  = textComponent.getDocument().getText(0, 1).length();
              }
              catch (Exception e)
              {
                textlen = 0;
              }
            }
        }
                                
        if (textlen == 0)
        {
            UserMessage.showErrorMessage(this, ResourceManager.getString("Log.Msg.NoMessages.txt"));
            return;
        }
        
        
        JFileChooser fd = new JFileChooser();
        
        fd.setAcceptAllFileFilterUsed(false);
        // Directories stay visible for navigation, and files show only when their names end in
        // .log, in any letter case.
        FileFilter saveLogFilter = new FileFilter()
            {
                public boolean accept(File file)
                {
                    if (file.isDirectory() || file.getName().toLowerCase().endsWith(".log"))
                    {  
                        return true;
                    }
                    return false;            
                }
                
                public String getDescription()
                {
                    return ResourceManager.getString("Log.Str.LogDesc.fmt.txt", AbstractSystemManager.getInstance().getApplicationShortName());
                }
            };            
        
        fd.setFileFilter(saveLogFilter);   
            
        fd.setDialogTitle(ResourceManager.getString("Log.Str.LogTitle.fmt.txt", AbstractSystemManager.getInstance().getApplicationShortName()));
        fd.setDialogType(JFileChooser.CUSTOM_DIALOG);
        String absoluteLogfileName = "";
        String relativeLogfileName = "";
        // The chooser starts on a default file name built from the application's short name.
        File tempFile = new File(ResourceManager.getString("Log.Str.LogFileName.fmt.txt", AbstractSystemManager.getInstance().getApplicationShortName()));
        fd.setSelectedFile(tempFile);
        
	    int rc = fd.showDialog(this, ResourceManager.getString("CommonStrOK.txt"));
        if (rc == JFileChooser.APPROVE_OPTION) 
        {
           absoluteLogfileName = fd.getSelectedFile().getAbsolutePath();
           relativeLogfileName = fd.getSelectedFile().getName();
        }
    
        // When the chooser is cancelled, the names stay "" and nothing is saved.
        if (absoluteLogfileName != null && !absoluteLogfileName.trim().equals(""))
        {
            // strip off any extension no matter how it was specified
            // and fix it to say we want to use a .log extension
            String newLogFileName = relativeLogfileName;
            
            // Everything from the first dot on is removed before ".log" is added, so
            // "errors.old.txt" becomes "errors.log" and "trace" becomes "trace.log".
            if (relativeLogfileName.indexOf(".") != -1) 
            {
                newLogFileName = relativeLogfileName.substring(0, relativeLogfileName.indexOf("."));
            }
            
            newLogFileName = newLogFileName + ".log";
            // Rebuilds the full path by cutting the chosen name off the absolute path and adding
            // the corrected name.
            String logfileName = absoluteLogfileName.substring(0, absoluteLogfileName.length() - relativeLogfileName.length()) + newLogFileName;
            {  
                File logfile = new File(logfileName);
                
                if (logfile.exists())
                {
                    int answer = UserMessage.showConfirmationDialog(this, ResourceManager.getString("Log.Msg.LogfileExists.txt"), 
                    ResourceManager.getString("Log.Str.LogInfoTitle.txt"),
                    JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, false);
        
                    // No reopens the whole chooser through a recursive call; Cancel or closing the
                    // prompt falls through to the next check and aborts.
                    if (answer == JOptionPane.NO_OPTION)
                    {
                        saveLogfile(); // try again
                        return;        // get out of here
                    }
                    
                    if (answer != JOptionPane.YES_OPTION) 
                    {
                        return;        // get out of here
                    }
                }
               
                // check if the file was created and is writable
                boolean fileCreated = true;
                // createNewFile returns false if the file appeared in the meantime, and that case
                // is then reported as an error, like a failed create.
                if (!logfile.exists())
                {
                    try 
                    {
                        fileCreated = logfile.createNewFile();
                    } 
                    catch (java.io.IOException ioe) 
                    {
                        fileCreated = false;
                    }
                }
                
                // Writing goes ahead only for a file that now exists and can be written; otherwise
                // the user sees the same error as for an IOException.
                if (fileCreated && logfile.canWrite()) 
                {
                    FileWriter fw = null;
                    try
                    {  
                        fw = new FileWriter(logfile);

                        Object[] args = new Object[3];
                        // Header arguments: the tab title, the name of the level shown in that
                        // tab, and the current time in SimpleDateFormat's default locale pattern.
                        args[0] = getTabbedPane().getTitleAt(getTabbedPane().getSelectedIndex());
                        LogGroupPane lgp = (LogGroupPane) getTabbedPane().getSelectedComponent();
                        args[1] = lgp.getLogGroup().getLevels()[lgp.getSelectedIndex()].toString();
                        args[2] = new SimpleDateFormat().format(new Date(System.currentTimeMillis()));
                        fw.write(ResourceManager.getString("Log.Str.LogHeader.fmt.txt", args));
                        fw.write(System.getProperty("line.separator"));
                        try
                        {
                            // If the document cannot be read, a notice and the exception's message
                            // are written instead, so the file is still created.
                            fw.write(textComponent.getDocument().getText(0, textComponent.getDocument().getLength()));
                        }
                        catch (Exception e)
                        {
                            fw.write(ResourceManager.getString("Log.Str.NoWriteLog.txt"));
                            fw.write(System.getProperty("line.separator"));
                            fw.write(e.getMessage() == null ? "" : e.getMessage());  //$NON-NLS-1$
                        }
                        
                        // The finally block closes the writer again; closing a FileWriter that is
                        // already closed has no effect, and any close error there is ignored.
                        fw.close();
                    }
                    catch (IOException ioe)
                    {
                        Object[] errArgs = new Object[1];
                        errArgs[0] = logfile;
                        UserMessage.showErrorMessage(this, ResourceManager.getString("Log.Msg.LogfileError.txt", errArgs));
                    }
                    finally
                    {
                        if (fw != null)
                        {
                            try
                            {
                                fw.close();
                            }
                            catch (IOException closeEx)
                            {
                            }
                        }
                    }
                }
                else    
                { 
                    Object[] args = new Object[1];
                    args[0] = logfile;  
                    UserMessage.showErrorMessage(this, ResourceManager.getString("Log.Msg.LogfileError.txt", args));
                }
            }
        }
    }

    /**
     * True only when a tab is selected, its pane reports a selected level, and that level's text
     * component equals the argument.
     */
    protected boolean isActiveTextComponent(JTextComponent textComponent)
    {
        boolean retval = false;

        if (getTabbedPane().getSelectedIndex() != -1)
        {
          LogGroupPane logGroup = (LogGroupPane)getTabbedPane().getSelectedComponent();
          if (logGroup.getSelectedIndex() != -1)
          {
            JTextComponent logTextComponent = logGroup.getTextComponent();
        
            if (logTextComponent.equals(textComponent))
            {
              retval = true;
            }
          }
        }

        return retval;
    }
    
    /**
     * Handles only the "CLEAR" command, and clears by setting the text to ""; processAllMain wins
     * over processAllSubs.
     */
    protected void processActionPerformed(ActionEvent e, boolean processAllMain, boolean processAllSubs)
    {  
        String command = e.getActionCommand();
        if ("CLEAR".equals(command))
        {
            JTabbedPane tabbedPane = getTabbedPane();
            
            if (processAllMain)
            {
                for (int i = 0; i < tabbedPane.getTabCount(); i++)
                {
                    LogGroupPane logGroup = (LogGroupPane)tabbedPane.getComponentAt(i);
            
                    Level[] levels = logGroup.getLevels();
                    for (int j = 0; j < levels.length; j++)
                    { 
                        JTextComponent textcomponent = logGroup.getTextComponent(levels[j]);  
                        textcomponent.setText("");
                    }
                }
            }
            else if (processAllSubs)
            {
                LogGroupPane logGroup = (LogGroupPane)tabbedPane.getSelectedComponent();
                
                Level[] levels = logGroup.getLevels();
                for (int j = 0; j < levels.length; j++)
                { 
                    JTextComponent textcomponent = logGroup.getTextComponent(levels[j]);  
                    textcomponent.setText("");
                }
            }
            else
            {
                LogGroupPane logGroup = (LogGroupPane)tabbedPane.getSelectedComponent();

                JTextComponent textcomponent = logGroup.getTextComponent();  
                textcomponent.setText("");
            }
        }

    }
    
    /**
     * Created on first use; every method reaches the tab pane through here, so none of them sees a
     * null pane.
     */
    protected JTabbedPane getTabbedPane()
    {
        if (_tabbedpane != null)
        {
            return _tabbedpane;
        }
    
        _tabbedpane = new JTabbedPane();
        _tabbedpane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        
        return _tabbedpane;
    }

    /**
     * Applies the same flag to every tab's pane, which keeps them in step for
     * getTrackDocumentChanges.
     */
    public void setTrackDocumentChanges(boolean trackDocumentChanges)
    {
        JTabbedPane tabbedpane = getTabbedPane();
        for (int i=0; i < tabbedpane.getTabCount(); i++)
        {
            LogGroupPane pane = (LogGroupPane)tabbedpane.getComponentAt(i);
            pane.setTrackDocumentChanges(trackDocumentChanges);
        }
    }
 
    /**
     * Reports only the first tab's flag and assumes that all tabs match; with no tabs,
     * getComponentAt(0) throws.
     */
    public boolean getTrackDocumentChanges()
    {
        JTabbedPane tabbedpane = getTabbedPane();
        LogGroupPane pane = (LogGroupPane)tabbedpane.getComponentAt(0);
        
        return pane.getTrackDocumentChanges();
    }
    
    /**
     * Always returns 800 by 600, whatever the content.
     */
    public Dimension getPreferredSize()
    {
        return new Dimension(800, 600);
    }
   
   /**
    * Creates the viewer on the first call and returns the same object afterwards; no
    * synchronization guards the null check.
    */
   public static LogViewer getInstance()
   {
     if (_instance == null)
     {
       _instance = new LogViewer();
     }        
     return _instance;
   }
 
  /**
   * Reads the field, replaces any value below 1 with "1000", then hands the field's text, not the
   * parsed number, to the manager and to each observer, so "300K" is passed on as written.
   */
  private void propagateLogLimit()  
  { 
    _limitChanged = true;  
      
    int logLimit = getLogLimit(); 
      
    // Values that parse below 1 are reset, such as "", "abc" or a bare "K" (-1 × 1000 = -1000);
    // logLimit is not used after this point.
    if (logLimit <1) 
    { 
      _miscLogLimit.setText("1000"); 
      logLimit = 1000; 
    } 
      
    AbstractSystemManager.getInstance().getLogGroupManager().setLogLimit(_miscLogLimit.getText()); 
      
    Iterator itr = _partiesInterestedInLogLimit.iterator(); 
    LogViewerObserver observer = null; 
      
    while (itr.hasNext()) 
    { 
      observer = (LogViewerObserver)itr.next(); 
      // Observers are notified in the order they were added, on the calling thread.
      observer.logLimitChanged(_miscLogLimit.getText()); 
    } 
  } 
  
  /**
   * Parses a limit with an optional K (×1000) or M (×1000000) suffix; null, or text with no
   * leading digits and no suffix, gives -1.
   */
  public static int convertLogLimitToInteger(String logLimit)  
  {  
    String value = logLimit;  
    int limit = -1;  
      
    if (value != null)  
    {  
      // trim spaces and capitalize alpha  
      value = value.trim().toUpperCase();  
      try  
      { // cool, its already parseable just as it is  
        // Plain integers such as "2500" or " 2500 " are returned as parsed.
        limit = Integer.parseInt(value);  
      }  
      catch(NumberFormatException e)  
      {  
        // ok, look for K or M modifiers on the number  
        // for example, 300K = 300000, 7M is 7000000 etc  
        String s = "";  
        char c='\0';  
          
        // Collects the leading digits and stops at the first non-digit, which c keeps for the
        // suffix check: "300K" gives "300" and 'K', "12X" gives "12" and 'X'.
        for (int i=0; i < value.length(); i++)  
        {  
          c = value.charAt(i);  
          if (Character.isDigit(c))  
          {  
            s = s + c;  
          }  
          else  
          {  
            // no more digits  
            break;  
          }  
        }  
          
        if (s.length() > 0)  
        {  
          // With no leading digits, limit stays -1; for "K" that becomes -1000 below.
          limit = Integer.parseInt(s);  
        }  
          
        // "300K" returns 300 × 1000 = 300000.
        if (c=='K')  
        {  
          limit = limit * 1000;  
            
          return limit;  
        }  
          
        // "7M" gives 7 × 1000000 = 7000000; any other trailing character leaves just the digits,
        // so "12X" returns 12.
        if (c=='M')  
        {  
          limit = limit * 1000000;  
         }  
        }  
      }  
        
    // Reached for null input, plain integers, M suffixes and unrecognized suffixes.
    return limit;  
  }

    
    /**
     * Depends on _miscLogLimit, which exists only after the first addNotify.
     */
    public int getLogLimit() 
    {
        return convertLogLimitToInteger(_miscLogLimit.getText());
    }

    /**
     * True after any Enter or focus loss in the limit field, even if the value is unchanged.
     */
    public boolean hasLimitChanged()
    {
        return _limitChanged;
    }
    
    /**
     * Package-private setter that only updates the text; observers, the manager and _limitChanged
     * are not touched until the user next commits the field.
     */
    void setLogLimit(String logLimit)
    {
        _miscLogLimit.setText(logLimit);
    }
}
