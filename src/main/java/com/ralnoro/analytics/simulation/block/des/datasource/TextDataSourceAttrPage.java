package com.ralnoro.analytics.simulation.block.des.datasource;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.datastream.DataStream;
import com.ralnoro.analytics.simulation.datastream.DataStreamUtilities;
import com.ralnoro.analytics.simulation.datastream.file.SASTextDataColumn;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Attribute page that edits the "File Path" and "Variable Name" parameters of a TextDataSource's
 * stream.
 */
public class TextDataSourceAttrPage extends SimTabbedPage
{
	/**
	 * Parameter names are looked up on the stream class and must match its declared parameter
	 * names exactly.
	 */
	private static final String FILE_PATH = "File Path";

	private static final String COLUMN_NAME = "Variable Name";

	/**
	 * The keys below are resource keys, resolved through the block's getResourceString().
	 */
	private static final String VALUES_PANEL_TITLE = "values.panel.title.txt";

	private static final String COLUMNNAME_LABEL = "column.name.label.txt";

	private static final String FILENAME_LABEL = "filename.label.txt";

	private static final String FILENAME_TOOLTIP = "filename.tooltip.txt";

	private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";

	private static final String INVALID_VALUE_MSG = "invalid.value.msg.txt";

	private static final String COLUMN_NAME_MSG = "column.name.msg.txt";

	private static final String OK_MSG = "ok.gui.msg.txt";

	private TextDataSource _textSource;

	private DataStream _dataStream;

	private Class<? extends DataStream> _dataStreamClass;

	private Object _filePath;

	private File _readFile; // will store the file selected by user

	private Object _colName;

	private JTextField _filenameField;

	/**
	 * Set only when a file is picked in the chooser. onApply() writes File Path only while it is
	 * true.
	 */
	private boolean _fileModified;

	private JTextField _currentColField; // text field for the column name

	/**
	 This constructor creates a new page for the attribute page of a 
	 * discrete event simulation text data source if a change listener is 
	 * provided.
	 * @param listener ChangeListener that implements the code when the state of
	 * a model change. 
	 */
	public TextDataSourceAttrPage(ChangeListener listener)
	{
		super(listener);
	}

	/**
	 This constructor creates a new page for the attribute page of a 
	 * discrete event simulation text data source.
	 */
	public TextDataSourceAttrPage()
	{
	}

	/**
	 This method reads the file path and column name parameters of the
	 * block's text data stream and builds the page components.  
	 */
	public void init(Object block)
	{
		// Null and any block that is not a TextDataSource are both rejected.
		if (block == null || (!(block instanceof TextDataSource)))
		{
			throw new IllegalArgumentException(TextDataSource
					.getResourceString(TextDataSource.class, INIT_ERROR_MSG));
		}
		_textSource = (TextDataSource) block;
		_dataStream = _textSource.getStream();
		if (_dataStream != null)
		{
			_dataStreamClass = _dataStream.getClass();
			// Each parameter is read only if the stream class declares it. Otherwise the field
			// stays null and its text field starts empty.
			if (DataStreamUtilities.findParameter(_dataStreamClass, FILE_PATH) != null)
				_filePath = _dataStream.getParameter(FILE_PATH); 	//stores the filepath
			if (DataStreamUtilities.findParameter(_dataStreamClass, COLUMN_NAME) != null)
				_colName = _dataStream.getParameter(COLUMN_NAME); //stores the column name
		}
		_fileModified = false;
		createComponents();
	}

	/**
	 * Builds the file selection and column name components of the page.
	 */
	public void createComponents()
	{
		setLayout(new BorderLayout());
		setBorder(new EmptyBorder(20, 20, 20, 20));

		// panel holding the file name and column name components
		JPanel attrPanel = new JPanel();
		attrPanel.setBorder(new CompoundBorder(BorderFactory
				.createTitledBorder(_textSource.getResourceString(
						VALUES_PANEL_TITLE)), new EmptyBorder(0, 35, 0, 20)));
		attrPanel.setLayout(new BoxLayout(attrPanel, BoxLayout.Y_AXIS));
		attrPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

		// add file name label/button and file name text field
		JPanel filenamePanel = new JPanel();
		filenamePanel.setLayout(new BoxLayout(filenamePanel, BoxLayout.Y_AXIS));
		filenamePanel.setAlignmentX(Component.LEFT_ALIGNMENT); 
		filenamePanel.setAlignmentY(Component.TOP_ALIGNMENT); 
		JButton filenameButton = new JButton(_textSource
				.getResourceString(FILENAME_LABEL)); 
		filenameButton.setToolTipText(
				_textSource.getResourceString(FILENAME_TOOLTIP));
		filenameButton.setAlignmentX(Component.LEFT_ALIGNMENT);
		filenameButton.addActionListener(new FilenameListener());
		filenamePanel.add(Box.createVerticalStrut(10));
		filenamePanel.add(filenameButton);
		filenamePanel.add(Box.createVerticalStrut(5));
		
		//Text field that shows the file path
		_filenameField = new JTextField(35);
		_filenameField.getAccessibleContext().setAccessibleName(
				filenameButton.getText());
		_filenameField.setMaximumSize(new Dimension(900, 20));
		_filenameField.addActionListener(new FilenameListener());
		if (_filePath != null)
			_filenameField.setText(_filePath.toString());
		// The path can only be changed through the chooser, so _fileModified covers every path
		// change.
		_filenameField.setEditable(false);
		_filenameField.setAlignmentX(Component.LEFT_ALIGNMENT);
		filenamePanel.add(_filenameField);
		attrPanel.add(Box.createVerticalGlue());
		attrPanel.add(filenamePanel);

		// add component that allows user to select column of data
		JPanel curColPanel = new JPanel();
		curColPanel.setLayout(new BoxLayout(curColPanel, BoxLayout.X_AXIS));
		curColPanel.setAlignmentX(Component.LEFT_ALIGNMENT); 
		curColPanel.add(new JLabel(_textSource.getResourceString(
				COLUMNNAME_LABEL)));
		_currentColField = new JTextField(10);
		_currentColField.setMaximumSize(new Dimension(150, 50));
		// Any edit of the column name marks the page modified. The column name is validated and
		// written on every apply regardless.
		_currentColField.getDocument().addDocumentListener(
				new DocumentListener()
				{
					public void changedUpdate(DocumentEvent e)
					{
						setModified(true);
					}

					public void insertUpdate(DocumentEvent e)
					{
						setModified(true);
					}

					public void removeUpdate(DocumentEvent e)
					{
						setModified(true);
					}

				});

		if (_colName != null)
			_currentColField.setText(_colName.toString());
		curColPanel.add(_currentColField);
		attrPanel.add(Box.createVerticalGlue());
		attrPanel.add(curColPanel);
		attrPanel.add(Box.createVerticalGlue());
		add(attrPanel, BorderLayout.CENTER);

	}

	/**
	 This method validates and applies the selected file path and the
	 * column name to the data stream, creating a text data column stream
	 * if the block has none. 
	 */
	public void onApply()
	{
		// If the block had no stream at init, a SASTextDataColumn is created and set on the block
		// before any validation. It stays attached even if validation then fails. Later applies
		// reuse it because _dataStreamClass is no longer null.
		if (_dataStreamClass == null)
		{
			_dataStream = new SASTextDataColumn();
			_dataStreamClass = _dataStream.getClass();
			_textSource.setStream(_dataStream);
		}

		if (_fileModified)
		{
			try
			{
				DataStreamUtilities.validateParameterValue(_dataStreamClass,
						FILE_PATH, _filenameField.getText());
			}
			catch (Exception e)
			{
				JOptionPane.showMessageDialog(SwingUtilities
						.getWindowAncestor(_filenameField), _textSource
						.getResourceString(INVALID_VALUE_MSG, 
								e.getMessage()), _textSource
						.getResourceString(INVALID_VALUE_MSG, 
								FILE_PATH), JOptionPane.ERROR_MESSAGE);
				// Aborts the whole apply. The column name is not written, and _fileModified stays
				// true so the path is tried again next time.
				return;
			}
			DataStreamUtilities
					.setParameter(_dataStream, FILE_PATH, 
							_filenameField.getText());
			_fileModified = false;
		}
		try
		{
			// Validated on every apply, even when the text is unchanged.
			DataStreamUtilities.validateParameterValue(_dataStreamClass, 
					COLUMN_NAME, _currentColField.getText());
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(SwingUtilities
					.getWindowAncestor(_currentColField), 
					_textSource.getResourceString(INVALID_VALUE_MSG,
							e.getMessage()),
					_textSource.getResourceString(COLUMN_NAME_MSG, 
							TextDataSource.BLOCK_NAME),
					JOptionPane.ERROR_MESSAGE);
			// The file path may already have been written by this point; the page stays marked
			// modified.
			return;
		}
		DataStreamUtilities.setParameter(_dataStream, COLUMN_NAME, 
				_currentColField.getText());
		setModified(false);
	}

	/**
	 ActionListener that lets the user pick the text file through a
	 * file chooser dialog.
	 */
	class FilenameListener implements ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
			JFileChooser fc;
			// _filePath is set only in init(), so the chooser starts from the initial path even
			// after a new file was picked.
			if (_filePath == null)
			{
				String filedir;
				try
				{
					// If the lookup throws, including a NullPointerException when the entry is
					// absent and get() returns null, the chooser falls back to the working
					// directory.
					filedir = SimContext.get("current file directory")
							.toString();
				}
				catch (Exception ex)
				{
					filedir = System.getProperty("user.dir");
				}
				fc = new JFileChooser(filedir);
			}
			else
			{
				String filedir = _filePath.toString();
				fc = new JFileChooser(filedir);
			}

			int returnVal = fc.showDialog(SwingUtilities
					.getWindowAncestor(_filenameField), 
					_textSource.getResourceString(OK_MSG));
			// Cancelling the dialog leaves the field and both modified flags unchanged.
			if (returnVal == JFileChooser.APPROVE_OPTION)
			{
				_readFile = fc.getSelectedFile();
				_filenameField.setText(_readFile.getPath());
				// Both flags are needed: _fileModified drives the File Path write in onApply(),
				// and setModified() marks the page as changed.
				_fileModified = true;
				setModified(true);
			}
		}
	}

}
