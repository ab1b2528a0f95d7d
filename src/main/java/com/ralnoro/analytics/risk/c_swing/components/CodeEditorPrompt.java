/*
 * An abstract window prompt that hosts a CodeEditor and also serves as a View, taking its action
 * loader and session from the main view. createWindow sets the window icon, creates the editor and
 * registers it in the subclass's shared editor list, then installs the subclass's menu bar and
 * tool bar. It also adds text and caret listeners that mark the text as changed and refresh the
 * tool bar through ToolBarUpdateManager. Subclasses supply the editor, the bars, the editor list
 * and the next id shown in the title; doCancel removes the editor from that list.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.editor.CodeEditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.text.MessageFormat;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JMenuBar;
import javax.swing.JToolBar;
import javax.swing.RootPaneContainer;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public abstract class CodeEditorPrompt  extends PromptBuilder 
implements View {

    private RiskObject _object;
    private JToolBar _toolbar;
    private JMenuBar _menubar;
    private boolean _hasTextChanged;
	private CodeEditor _editor;

    //-------------------------------------------------------------------------
    //Constructor, creates prompt window that is the parent of the code 
    //  editor
    //-------------------------------------------------------------------------
    public CodeEditorPrompt(Window parent) {
    	super(parent);
    }
    
    public CodeEditorPrompt() {
        super("javax.swing.JFrame");
        //Start size of the window
        Dimension size = this.getView().getComponent().getSize();
        size.width = 3*size.width/4;
        size.height = 3*size.height/4;
        size.width = Math.max(500, size.width);
        size.height = Math.max(200, size.height);
        this.setSize(size.width, size.height);
        setPromptButtonTypes(null);
    }
    
    public View getView() {
        return MainView.getView();
    }
    
    public RiskItem getRiskItem() {
		return null;
	}
    
    public RiskObject getRiskObject() {
        return _object;
    }
    
    public CodeEditor getCodeEditor() {
        // createWindow assigns the field itself, so the editor that ends up registered in
        // getCodeEditors is the one made there.
        if(_editor != null) {
        	return _editor;
        }
        
        _editor = createCodeEditor();
        return _editor;
    }
    
    protected Container createWindow(Window parent, String classname) {
        Container c = super.createWindow(parent, classname);
        Window frame = getTopLevelWindow(c);
        
        try {
            frame.setIconImage(ImageCache.getImage(
                MetaData.getProperty(getRBKEY() + "icon")));
        } catch(MetaDataException e) {
	    try {
		Frame f = (Frame)getTopLevelWindow(MainView.getView().getComponent());
		frame.setIconImage(f.getIconImage());
	    } catch(Exception g) {}
	}
	
        _editor = createCodeEditor();
        getCodeEditors().add(_editor);
        
        //
        // Create and add the menu bar and the tool bar components to the window's
        // RootPaneContainer.
        //
        RootPaneContainer rpc;
        // The top-level window's root pane is preferred over the container's own.
        if(frame instanceof RootPaneContainer) {
            rpc = (RootPaneContainer)frame;
        } 
        else if(c instanceof RootPaneContainer) {
            rpc = (RootPaneContainer)c;
		}
        else {
            //
            // Can't get a RootPaneContainer, no menu bar or tool bar is added.
            //
            rpc = null;
        }
        
        if(rpc != null) {
            getActionLoader();
            JMenuBar menubar = getMenuBar();
            if(menubar != null) {
                rpc.getRootPane().setJMenuBar(menubar);
            }
            // The "North" constraint places the tool bar at the top of a BorderLayout content
            // pane.
            rpc.getRootPane().getContentPane().add("North", getToolBar());
            
            TextChangeEventAdapter adapter = new TextChangeEventAdapter(_editor.getEditorPane());
            adapter.addTextListener(new TextListener() {
				public void textValueChanged(TextEvent e) {
					processTextValueChanged(e); 
	            }
			});
            
            CaretListener caretListener = new CaretListener() {
                public void caretUpdate(CaretEvent e) {
                    updateState();
                }
            };
            // Caret moves refresh the tool bar state too, not only text edits.
            _editor.getEditorPane().addCaretListener(caretListener);
        }
        
        // The initial title uses the id from getNextId through the title resource pattern.
        setFilename(getNextId());	
        updateState();
        
        return c;
    }
    
    protected Component createPromptContents() {
        // _editor is null until createWindow or getCodeEditor has run.
        return _editor;
    }
    
    public void doCancel() {
        // Unregisters the editor before the superclass cancel runs.
        getCodeEditors().remove(_editor);
        super.doCancel();
    }
    protected abstract List<CodeEditor> getCodeEditors();
    
    protected abstract String getNextId();
    
    public void setFilename(String filename) {
        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();
        
        MessageFormat format = ResourceManager.getMessageFormat(rb.getString(rbkey + "title"));
        String newTitle = format.format(new Object [] { filename});
        this.setTitle(newTitle);
    }
    
    public void updateState() {
    	// Uses the field rather than getToolBar, so no tool bar is created here; it passes null if
    	// getToolBar has not yet run.
    	ToolBarUpdateManager.update(_toolbar);
    }
    
    public boolean hasTextChanged() {
        return _hasTextChanged;
    }
	
	public ActionLoader getActionLoader() {
		return getView().getActionLoader();
	}	

	public Component getComponent() {
		return getWindow();
	}
        
    public Session getSession() {
        return MainView.getView().getSession();
    }
    
    public JToolBar getToolBar() {
        if(_toolbar != null) {
            return _toolbar;
        }
        
        _toolbar = createToolBar();
        return _toolbar;
    }

    public JMenuBar getMenuBar() {
        if(_menubar != null) {
            return _menubar;
        }
        
        _menubar = createMenuBar();
        return _menubar;
    }

    protected abstract CodeEditor createCodeEditor();
    protected abstract JToolBar createToolBar();
    protected abstract JMenuBar createMenuBar();
    
    protected void processTextValueChanged(TextEvent e) {
        // The first edit refreshes the tool bar twice, once from the flag change and once here;
        // later edits refresh it once each.
        this.setTextHasChanged(true);
        updateState();
    }
    
    public void setTextHasChanged(boolean hasTextChanged) {
        if(_hasTextChanged != hasTextChanged) {
            _hasTextChanged = hasTextChanged;
            updateState();
        }
    }
}
