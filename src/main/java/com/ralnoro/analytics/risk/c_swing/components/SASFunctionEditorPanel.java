/*
 * Edits the SAS source of one function. A line-numbered code editor sits above a tab pane that
 * holds the argument table and a read-only log editor, split one third down the panel's preferred
 * height. setFunction loads the source, arguments and editability into these views, save writes
 * the trimmed editor text back to the function, and setLogText and selectERROR fill and search the
 * log. A check button and a label above the editor stay hidden until callers give them text or
 * enable checking; pressing the button validates the on-screen text without keeping it in the
 * function.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Function;
import com.ralnoro.analytics.risk.c_shared.models.Function_SASCodeBase;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.editor.CodeEditorDocument;
import com.ralnoro.editor.language.SasLanguageParser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public
class SASFunctionEditorPanel extends JPanel
        {
    private
    Function_SASCodeBase            _function;
    private
    CodeEditor                      _editor;
    private
    CodeEditor                      _log;
    private
    SASFunctionEditorArgumentPanel  _arguments;
    private
    JTabbedPane                     _tabber;
    private
    JSplitPane                      _split = null;
    private
    JLabel                          _label;
    private
    JButton                         _check;
    /**
     * This background is captured from the new editor before any change, so setFunction can
     * restore it after a read-only function was shown in light gray.
     */
    private
    Color                           _editorBackground;

    public
    SASFunctionEditorPanel
    (
        Function_SASCodeBase            function
    )
            {
        // createGUI must run first, since setFunction writes into the editor, log and argument
        // panel it creates.
        createGUI();
        setFunction(function);
    }

    public
    void                            setProcForEditor
    (
        String                          proc
    )
            {
        // Any proc other than compile, compared case-insensitively, turns off coloring and sets
        // the parser's default proc context; compile leaves the editor untouched. A null proc is
        // not equal to compile, so it also takes this branch and is passed on as null.
        if(!"compile".equalsIgnoreCase(proc)) {
            // The cast chain that follows requires the editor's document to be a
            // CodeEditorDocument whose parser is a SasLanguageParser.
            _editor.EnableDocumentColoring(false, false);
            ((SasLanguageParser)(((CodeEditorDocument)(_editor.getDocument())).getLanguageParser())).setDefaultProcContext(proc);
        }
    }

    private
    ResourceBundle                  getRB
    ()
            {
        return ResourceManager.getResourceBundle(this.getClass());
    }

    private
    String                          getRBKEY() {
        return "SASFunctionEditorPanel.";
    }

    private
    void                            createGUI
    ()
            {
        Insets                          insets;
        insets = new Insets(7,7,7,7);
        setLayout(new BorderLayout(insets.top, insets.left));
        setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
        // check button panel
        _check = new JButton("button.check");
        _check.setActionCommand("check");
        _check.addActionListener(new ActionListener() {
            public
            void                            actionPerformed
            (
                ActionEvent                     e
            )
                    {
                // The handler delegates to a protected method, so subclasses can change the check
                // by overriding it.
                processCheckActionPerformed(e);
            }
        });
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout(insets.top, insets.left));
        p.add(_check, BorderLayout.EAST);
        // Hidden until setTextLabel gives it non-empty text.
        _label = new JLabel();
        _label.setVisible(false);
        p.add(_label, BorderLayout.WEST);
        add(p, BorderLayout.NORTH);
        // log panel
        CodeEditorDefaults settings = new CodeEditorDefaults();
        settings.setShowLineNumbers(false, false);
        // The log editor has line numbers off and is read-only, so only setLogText fills it.
        _log = new CodeEditor(settings);
        _log.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(7,7,7,7), _log.getBorder()));
        _log.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        _log.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        _log.SetReadOnly(true);
        // _arguments
        _arguments = new SASFunctionEditorArgumentPanel(null);
        // _tabber
        _tabber = new JTabbedPane(SwingConstants.TOP);
        // getString throws MissingResourceException if either tab key is absent, unlike the
        // argument panel's renderers, which fall back to the raw value.
        String                          details = getRB().getString(getRBKEY() + "tab.details.label");
        String                          log = getRB().getString(getRBKEY() + "tab.log.label");
        _tabber.addTab(details, _arguments);
        _tabber.addTab(log, _log);
        // canvas
        _editor = new CodeEditor((Dialog)null);
        _editorBackground = _editor.getBackground();
        _editor.EnableDocumentColoring(false, false);
        _editor.setLineNumbers(true, true);
        _editor.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        _editor.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        _split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, _editor, _tabber);
        add(_split, BorderLayout.CENTER);
        _check.setVisible(false);
        Dimension                       dim = getPreferredSize();
        // Integer arithmetic runs left to right as (height * 1) / 3, so a preferred height of 600
        // puts the divider at 200 pixels. The size is measured before the panel is shown.
        int                             dividerLocation = dim.height * 1/3;
        _split.setDividerLocation(dividerLocation);
    }

    public
    Function_SASCodeBase            getFunction
    ()
            {
        return _function;
    }

    public
    void                            setFunction
    (
        Function_SASCodeBase            function
    )
            {
        _function = function;
        // A null function clears source, log and arguments and leaves the editor writable with its
        // original background. The log tab is not selected, because the flag passed is false.
        if(_function == null) {
            _arguments.setFunction(null);
            setSourceText("");
            setLogText("", false);
            _editor.SetReadOnly(false);
            _editor.setBackground(_editorBackground);
        }
        else {
            _arguments.setFunction(_function);
            setSourceText(function.getSource());
            // Non-editable functions become read-only and light gray; editable ones get the saved
            // background back, undoing an earlier gray state.
            boolean                         editable = _function.isEditable();
            _editor.SetReadOnly(!editable);
            if(!editable) {
                _editor.setBackground(Color.lightGray);
            }
            else {
                _editor.setBackground(_editorBackground);
            }
        }
    }

    public
    void                            setTextCheckButton
    (
        String                          val
    )
            {
        _check.setText(val);
        // Null or empty text hides the button, so isAllowCheck then returns false as well.
        _check.setVisible(val != null && val.length() > 0);
    }

    public
    void                            setTextLabel
    (
        String                          val
    )
            {
        _label.setText(val);
        _label.setVisible(val != null && val.length() > 0);
    }

    public
    void                            save
    ()
            {
        // Requires a function to be set; the stored source is the trimmed editor text.
        _function.setSource(getSourceText());
    }

    public
    String                          getSourceText
    ()
            {
        // Because of the trim, leading and trailing spaces or blank lines are never saved.
        return _editor.getText().trim();
    }

    public
    String                          getLogText
    ()
            {
        return _log.getText();
    }

    public
    void                            setSourceText
    (
        String                          text
    )
            {
        // Null becomes empty text, and the caret then moves to the start.
        _editor.setText(((text != null) ? text.trim() : ""));
        _editor.getEditorPane().setCaretPosition(0);
    }

    public
    void                            setLogText
    (
        String                          text
    ,   boolean                     setLogTabVisible
    )
            {
        _log.setText(((text != null) ? text.trim() : ""));
        _log.getEditorPane().setCaretPosition(0);                     // moves the cursor to the beginning of the text
        // The log tab is only brought forward when asked and the untrimmed text is non-empty, so
        // text of only spaces still counts as non-empty here.
        if(setLogTabVisible && text != null && text.length() > 0) {
            _tabber.setSelectedComponent(_log);
        }
    }

    public
    void                            selectERROR
    ()
            {
        String                          text = _log.getText();
        // Only the first ERROR: occurrence is used. For log text NOTE: x, newline, ERROR: bad,
        // newline, i is 8 and j is 18, which selects ERROR: bad without its newline.
        int                             i = text.indexOf("ERROR:");
        if(i != -1) {
            _log.getEditorPane().setCaretPosition(i);
            int j = text.indexOf("\n", i);
            // An error on a last line with no newline is selected to the end of the text.
            if(j == -1) {
                j = text.length();
            }
            _log.getEditorPane().select(i, j);
        }
    }

    public
    boolean                         isReadOnly
    ()
            {
        return _editor.isReadOnly();
    }

    public
    void                            setAllowCheck
    (
        boolean                         enable
    )
            {
        // Only visibility changes; the button text stays as last set.
        _check.setVisible(enable);
    }

    public
    boolean                         isAllowCheck
    ()
            {
        // Check permission is the button's visibility, so it follows both setAllowCheck and
        // setTextCheckButton.
        return _check.isVisible();
    }

    protected
    void                            processCheckActionPerformed
    (
        ActionEvent                     e
    )
            {
        // Puts the unsaved editor text into the function so the validator checks what is on
        // screen, then puts the previous source back. With no validator, the source is set back to
        // itself. A ParseException is rethrown as a RuntimeException after the previous source is
        // put back.
        Function_SASCodeBase                     f = getFunction();
        // Requires a function to be set; a null from getFunction throws NullPointerException here.
        Function.Validator                       v = f.getValidator();
        String                                   source = f.getSource();
        if(v != null) {
            try {
                f.setSource(getSourceText());
                v.assertValid(f);
            }
            catch(ParseException ex) {
                ex.printStackTrace();
                throw new RuntimeException(ex);
            }
            finally {
                f.setSource(source);
            }
        }
        f.setSource(source);
    }
}
