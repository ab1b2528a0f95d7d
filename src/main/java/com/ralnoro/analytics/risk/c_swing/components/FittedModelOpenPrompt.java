/*
 * Shows a fitted model's code in its own frame, read-only. The constructor records the risk item,
 * keeps the model when the item's object class is a FittedModel, and sizes the window from the
 * main view. createWindow gives a Frame an icon. createPromptContents then sets the title from the
 * item name and returns the CodeEditor. getText and setText share that editor through the lazily
 * filled _editor field. The only buttons offered are OK and Help.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.FittedModel;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.editor.CodeLanguage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.ScrollPaneConstants;

public class FittedModelOpenPrompt
extends PromptBuilder
{
    public FittedModelOpenPrompt(View view, RiskItem item)
    {
        super("javax.swing.JFrame");
        _item       = item;
        // _fittedModel stays null when the item holds another kind of object, so getRiskObject and
        // getFittedModel then return null.
        _fittedModel    = ClassOp.isA(item.getObjectClass(),FittedModel.class) ? (FittedModel)item.getObject() : null;
        Dimension   size    = view.getComponent().getSize();

        // The window is three quarters of the main view's size, but never smaller than 500 by 200.
        // For example, a 1200x600 view gives 900x450, while a 600x200 view gives 450x150, which is
        // raised to 500x200.
        size.width  = 3 * size.width / 4;
        size.height = 3 * size.height / 4;

        size.width  = Math.max(500, size.width);
        size.height = Math.max(200, size.height);

        setSize(size.width,size.height);
        setPromptButtonTypes(new String[] {"OK","Help"});
    }
    //  ________________________________________________________________________
    //
    // DATA MEMBERS
    //  ________________________________________________________________________
    //

    private RiskItem    _item       = null;

    private FittedModel _fittedModel= null;

    /**
     * Filled on first use by getCodeEditor and then reused, so text set before or after the
     * contents are built goes to the same editor.
     */
    private CodeEditor  _editor     = null;

    //  ________________________________________________________________________
    //
    // DATA METHODS
    //  ________________________________________________________________________
    //

    //  _______________________________________________________________
    // getRiskItem
    /**
     * @see PromptBuilder#getRiskItem()
     * @return <code>RiskItem</code>
     */
    public RiskItem getRiskItem()
    {
        return _item;
    }

    //  _______________________________________________________________
    // getRiskObject
    /**
     * @return <code>RiskObject</code>
     */
    public RiskObject getRiskObject()
    {
        return _fittedModel;
    }

    //  _______________________________________________________________
    // getFittedModel
    /**
     *
     * @return - <code>FittedModel</code>
     */
    public FittedModel getFittedModel()
    {
        // The cast holds because getRiskObject returns the FittedModel-typed field, possibly null.
        return (FittedModel)getRiskObject();
    }

    
    //  ________________________________________________________________________
    //
    // CREATION/DISPLAY METHODS
    //  ________________________________________________________________________
    //

    //  _______________________________________________________________
    // createWindow
    /**
     * NOTE: Overriden to set the icon of a <code>JFrame</code> to a valid one
     * @see PromptBuilder#createWindow(Window, String)
     * @param parent the parent
     * @return the window
     */
    protected Container createWindow(
        Window  parent,
        String  classname)
    {
        Container   c =super.createWindow(parent,classname);
        // Only a Frame carries an icon image; other containers are returned untouched.
        if (c instanceof Frame) {
            Frame   frame   = (Frame)c;
            try{
                frame.setIconImage(ImageCache.getImage(MetaData.getProperty("FittedModelGroup.icon")));
            }
            catch(MetaDataException ex)
            {
                // When the icon property is not found in the metadata, the icon of the main view's
                // top-level window is reused; the cast requires that window to be a Frame.
                Frame   f = (Frame)getTopLevelWindow(MainView.getView().getComponent());
                frame.setIconImage(f.getIconImage());
            }
        }
        return c;
    }

    //  _______________________________________________________________
    // createPromptContents
    /**
     * @see PromptBuilder#createPromptContents()
     * @return <code>Component</code> for the prompt contents
     */
    protected Component createPromptContents()
    {
        String      rbkey   = getRBKEY();
        ResourceBundle  rb      = getRB();
        String      name    = getRiskItem().getName();
        // The bundle entry is a MessageFormat pattern whose {0} is replaced by the item name, so a
        // pattern "Code of {0}" with item "Score" gives "Code of Score".
        String      template= rb.getString(rbkey+"title");
        Object[]    args    = {name};
        String      title   = MessageFormat.format(template,args);
        setTitle(title);

        // This is the same instance that getText and setText use, so text set earlier is already
        // shown.
        return getCodeEditor();
    }

    //  _______________________________________________________________
    // createCodeEditor
    /**
     * Create the <code>CodeEditor</code>
     * @return the editor
     */
    protected CodeEditor createCodeEditor()
    {
        CodeEditorDefaults  defaults    = new CodeEditorDefaults();
        // The editor gets no owner frame and is set up for SAS with document coloring enabled,
        // scroll bars only when needed, read-only mode and line numbers.
        CodeEditor          editor      = new CodeEditor((Frame) null, defaults);
        editor.setLanguage(CodeLanguage.SAS);
        editor.EnableDocumentColoring(true, false);
        editor.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        editor.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        editor.setReadOnly(true, false);
        editor.setLineNumbers(true, true);
        return editor;
    }

    //  _______________________________________________________________
    // getCodeEditor
    /**
     * Returns the <code>CodeEditor</code>, creating it on first use
     * @return the editor
     */
    protected CodeEditor getCodeEditor()
    {
        // createCodeEditor runs only on the first call, unless it returns null, in which case it
        // runs again next time.
        if (_editor != null)
            return _editor;
        _editor = createCodeEditor();
        return _editor;
    }

    //  ________________________________________________________________________
    //
    // UTILITY METHODS
    //  ________________________________________________________________________
    //

    //  _______________________________________________________________
    // getText
    /**
     * @return the editor text
     */
    public String getText()
    {
        // Reading or writing text creates the editor even if the prompt contents were never built.
        return getCodeEditor().getText();
    }

    //  _______________________________________________________________
    // setText
    /**
     * @param text the editor text
     */
    public void setText(String text)
    {
        getCodeEditor().setText(text);
    }
}
