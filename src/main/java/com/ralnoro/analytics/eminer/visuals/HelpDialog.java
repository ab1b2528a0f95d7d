/*
 * Dialog that shows one HTML help page from the classpath in a read-only editor pane with a single
 * close button. newDialog picks an owner from the window holding a component. Each constructor
 * runs setupHelp, whose errors are reported instead of thrown, so a dialog is returned even when
 * the page cannot be shown. Focus cycles between the pane and the button through the inner policy.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Window;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Shows the help contents
 */
public class HelpDialog extends EMDialog {
	
    private JEditorPane m_jep;
	
    /**
     * Uses the component's window as owner when it is a JFrame or JDialog; a null component, no
     * window, or another window type gives an unowned dialog.
     */
    public static HelpDialog newDialog(Component c, String helpDocName){
        if(c != null){
            Window w = SwingUtilities.windowForComponent(c);
            if(w != null){
                if(w instanceof JFrame){
                    return new HelpDialog((JFrame)w, helpDocName);
                }
                if(w instanceof JDialog){
                    return new HelpDialog((JDialog)w, helpDocName);
                }
            }
        }
        return new HelpDialog(helpDocName);
    }
    public HelpDialog( JFrame f, String helpDocName){
        super(f);
        initialize(helpDocName);
    }
    public HelpDialog( JDialog d, String helpDocName ){
        super(d);
        initialize(helpDocName);
    }
    public HelpDialog( String helpDocName ){
        initialize(helpDocName);
    }
    
    private void initialize(String helpDocName){
        try{
            setupHelp(helpDocName);
        }
        catch( Throwable e ){
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Behaves like the JDialog constructor, with its two arguments in the other order.
     */
    public HelpDialog( String helpFile, JDialog parent){
        super( parent);
        try{
        setupHelp( helpFile);
        }
        catch( Throwable e ){
            ExceptionHandler.handle( e );
        }
    }

    /**
     * The dialog offers only the parent's default button.
     */
    protected List getButtons() {
        ArrayList list = new ArrayList();
        list.add(super.getDefaultButton());
        return list;
    }

    private void setupHelp( String helpDocName ){
        setResizable(true);
        setTitle(RB.getString("titles.help.txt"));
        mainPanel.setLayout(new BorderLayout());
        m_jep = new JEditorPane();
        String DocName = "EmDoc/" + helpDocName + ".html";
        try{
            // "intro" loads /com/ralnoro/analytics/eminer/help/EmDoc/intro.html. A missing resource
            // gives a null URL, the setPage error is reported, and the pane stays empty.
            URL docURL = this.getClass().getResource("/com/ralnoro/analytics/eminer/help/EmDoc/" + helpDocName + ".html");
            m_jep.setPage( docURL );
        }
        catch( Throwable e ){
            ExceptionHandler.handle( e );        
        }

        m_jep.setEditable( false );
        mainPanel.add( new JScrollPane( m_jep ), BorderLayout.CENTER );
        // The OK button is relabelled so that it serves as the close button.
        VisualUtilities.setup(btnOk, RB.getString("buttons.helpDialog.close.txt"));
        
        // Replaces the default traversal so that Tab moves only between the page and the button.
        setFocusTraversalPolicy(new MyOwnFocusTraversalPolicy());
    }
    
    /**
     * Both directions swap between the editor pane and the OK button, so Tab and Shift-Tab behave
     * alike; any other component leads to the button, which is also where focus starts.
     */
    class MyOwnFocusTraversalPolicy extends FocusTraversalPolicy {
 		
		public Component getComponentAfter(Container focusCycleRoot, 
           							    Component aComponent){
			if (aComponent.equals(m_jep))
				return btnOk;
			if(aComponent.equals( btnOk ))
                return m_jep;
			return btnOk;
    	}

    	public Component getComponentBefore(Container focusCycleRoot, 
                                 		Component aComponent){
			if (aComponent.equals(m_jep))
				return btnOk;
			if(aComponent.equals( btnOk ))
                return m_jep;
			return btnOk;
        }

    	public Component getFirstComponent(Container focusCycleRoot){
        	return btnOk;
    	}

    	public Component getLastComponent(Container focusCycleRoot){
        	return m_jep;
    	}

	    public Component getDefaultComponent(Container focusCycleRoot){
        	return btnOk;
    	}
    }
}
