package com.ralnoro.analytics.simulation.block.des.datasource;

import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeListener;

/**
 * Help page describing data source blocks.
 */
public class DataSourceHelpPage extends SimTabbedPage {

	private static final String HTML_FILENAME = "DataSourceOverview.html";
	private static final String INIT_ERROR_MSG = "help.init.error.gui.msg.txt";
	private static final String BAD_URL_MSG = "bad.url.msg.txt";
	private static final String CANNOT_FIND_FILE_MSG = "cannot.find.file.msg.txt";

	/**
	 * Set by init. createEditorPane uses it for its error messages, so init must run before
	 * createComponents.
	 */
	private DataSource _block;

	/**
	 * Constructor.
	 * @param listener change event listener.
	 */
	public DataSourceHelpPage(ChangeListener listener) {
		super(listener);
	}

	/**
	 * Default constructor.
	 */
	public DataSourceHelpPage() {       
	}

	/**
	 * Initializes the page for the given data source block.
	 * @param block the data source block.
	 */
	@Override
	public void init(Object block) {

		// Rejects null and any block that is not a DataSource.
		if (block == null || !(block instanceof DataSource))
			throw new IllegalArgumentException(DataSource.getResourceString(
					DataSource.class, INIT_ERROR_MSG));

		_block = (DataSource)block;
		setModified(false);

		createComponents();
	}

	/**
	 * Creates all edit components & adds them to this page panel.
	 */
	public void createComponents() {
		JEditorPane editorPane = createEditorPane();

		JScrollPane editorScrollPane = new JScrollPane(editorPane);
		editorScrollPane
		.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		setLayout(new BorderLayout());
		add(editorScrollPane, BorderLayout.CENTER);
	}

	/**
	 * Creates the pane showing the data source help file.
	 * @return component displaying help file.
	 */
	private JEditorPane createEditorPane() {
		JEditorPane editorPane = new JEditorPane();
		editorPane.setEditable(false);
		// The file is resolved relative to this class's package.
		URL helpURL = DataSourceHelpPage.class.getResource(HTML_FILENAME);
		if (helpURL != null) {
			try {
				// Load failures are only printed to standard error; an empty pane is still
				// returned.
				editorPane.setPage(helpURL);
			} catch (IOException e) {
				System.err.println(_block.getResourceString(BAD_URL_MSG,
						helpURL.getFile()));
			}
		} else {
			System.err.println(_block.getResourceString(CANNOT_FIND_FILE_MSG,
					HTML_FILENAME));
		}
		return editorPane;
	}
}
