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
 * A page that shows the help file.
 */
public class BlockHelpPage extends SimTabbedPage {
    /** Name of HTML help file. */
    private final static String HTML_FILENAME = "Overview.html";
    private final static String INIT_ERROR_MSG = "BlockHelpPage requires Block";
    private final static String BAD_URL_MSG = "Attempted to read a bad URL: ";
    private final static String CANNOT_FIND_FILE_MSG = "Cannot find file: ";
    /** Block class. */
    private Class _blockClass;

    /**
     * Instantiates a new block help page.
     *
     * @param listener the change listener
     */
    public BlockHelpPage(ChangeListener listener) {
	super(listener);
    }

    /**
     * Instantiates a new block help page.
     */
    public BlockHelpPage() {}

    @Override
    public void init(Object block) {
	// Accepts either a Block subclass or a Block instance; anything else is rejected.
	if (block == null)
	    throw new IllegalArgumentException(INIT_ERROR_MSG);
	//set the block class
	if (block instanceof Class && Block.class.isAssignableFrom((Class) block))
	    _blockClass = (Class) block;
	else if (block instanceof Block)
	    _blockClass = block.getClass();
	if (_blockClass == null)
	    throw new IllegalArgumentException(INIT_ERROR_MSG);

        setModified(false);
	createComponents();
	// Help pages are read-only.
	_isModifiable = false;
    }

    public void createComponents()
	{
	JEditorPane editorPane = createEditorPane();
	JScrollPane editorScrollPane = new JScrollPane(editorPane);
	editorScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	this.setLayout(new BorderLayout());
	this.add(editorScrollPane, BorderLayout.CENTER);
	}

    /**
     * Creates an editor pane that contains some help text.
     * @return a JEditorPane.
     */
    private JEditorPane createEditorPane() {
	JEditorPane editorPane =  new JEditorPane();
	// configure
	editorPane.setEditable(false);
	String blockName = _blockClass.getName();
	int lastDotIndex = blockName.lastIndexOf(".");
	// Uses the simple class name plus the suffix, e.g. "...batch.Batch" becomes
	// "BatchOverview.html", looked up next to the class.
	String htmlFilename = blockName.substring(lastDotIndex + 1) + HTML_FILENAME;
	URL helpURL = _blockClass.getResource(htmlFilename);
	// A missing or unreadable help file leaves the pane empty and is only reported on standard
	// error.
	if (helpURL != null) {
	    try {
		editorPane.setPage(helpURL);
	    } catch (IOException e) {
		System.err.println(BAD_URL_MSG + helpURL);
	    }
	} else {
	    System.err.println(CANNOT_FIND_FILE_MSG + htmlFilename);
	}
        return editorPane;
    }

}
