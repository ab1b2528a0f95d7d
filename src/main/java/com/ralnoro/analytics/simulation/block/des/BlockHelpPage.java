package com.ralnoro.analytics.simulation.block.des;

import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeListener;

/**
 * This class creates and extends a SimTabbedPage to provide a block
 * help page tab.
 * 
 */
public class BlockHelpPage extends SimTabbedPage
{
    private static final String HTML_FILENAME = "Overview.html";
    private static final String INIT_ERROR_MSG = "BlockHelpPage requires Block";
    private static final String BAD_URL_MSG = "Attempted to read a bad URL: ";
    private static final String CANNOT_FIND_FILE_MSG = "Cannot find file: ";
    
    private Class _blockClass;
    
    /**
     * Required SimTabbedPage method.
     * @param changeListener registered method to be notified if changes to tab have been made
     */
    public BlockHelpPage(ChangeListener changeListener) {
        super(changeListener);
    }
    
    /**
     * Required SimTabbedPage method.  It must be followed by a call to
     * {@link #init(Object)}.
     */
    public BlockHelpPage() {
        super();
    }
        
    /**
     * Accepts either a Block subclass Class or a Block instance. Anything else, including null,
     * throws IllegalArgumentException.
     */
    @Override
    public void init(Object block) {
        if (block == null) {
            throw new IllegalArgumentException(INIT_ERROR_MSG);     
        }
        // Checked before the instance test because a Class object is never itself a Block.
        if (block instanceof Class && Block.class.isAssignableFrom((Class)block)) {
            _blockClass = (Class)block;
        }
        else {
            if (block instanceof Block) {
                _blockClass = block.getClass();
            }
        }
        if (_blockClass == null) {
            throw new IllegalArgumentException(INIT_ERROR_MSG);     
        }
        setModified( false );
        // Each init adds a new scroll pane to this page.
        createComponents();
    } 

    /**
     * Creates the page components
     */
    public void createComponents()
    {
        JEditorPane editorPane = createEditorPane();
        JScrollPane editorScrollPane = new JScrollPane(editorPane);
        editorScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
            
        setLayout(new BorderLayout());
        add(editorScrollPane, BorderLayout.CENTER);
    }
    
    /**
     * Creates the scrollable editor pane for the view
     * @return the editor pane
     */
    private JEditorPane createEditorPane() {
        JEditorPane editorPane = new JEditorPane();
        editorPane.setEditable(false);
        // Help is looked up as simple class name plus "Overview.html". For example, a class named
        // x.y.Disposer resolves "DisposerOverview.html" relative to the class's package.
        String blockName = _blockClass.getName();
        int lastDotIndex = blockName.lastIndexOf(".");
        String htmlFilename = blockName.substring(lastDotIndex+1) + HTML_FILENAME;
        URL helpURL = _blockClass.getResource(htmlFilename);
        // A missing or unreadable page leaves the pane empty and only prints to stderr.
        if (helpURL != null)
            try {
                editorPane.setPage(helpURL);
            } catch (IOException e) {
                System.err.println(BAD_URL_MSG + helpURL);               
            }
        else
            System.err.println(CANNOT_FIND_FILE_MSG + htmlFilename);
        return editorPane;
        
    }
    
    /**
     * The location of a block type's help page (its simple name plus "Overview.html", beside the
     * class), or null when it has none.
     */
    public static String getHelpPage(Class blockClass) {
        String blockName = blockClass.getName();
        URL helpURL = blockClass.getResource(blockName.substring(blockName.lastIndexOf(".") + 1) + HTML_FILENAME);
        return helpURL == null ? null : helpURL.toString();
    }
}
