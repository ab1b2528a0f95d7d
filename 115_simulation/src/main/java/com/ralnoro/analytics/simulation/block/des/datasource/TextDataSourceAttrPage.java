/*
 * Provides the attribute tab for a TextDataSource block, where the user picks the input file and
 * types the variable name that the block's data stream reads. init binds the page to the block,
 * copies the stream's current "File Path" and "Variable Name" parameters into fields, and then
 * builds the Swing controls from them. The file path changes only through the chooser in
 * FilenameListener, which sets _fileModified, while the column field marks the page modified on
 * any edit. onApply validates both values against the stream class and writes them back, stopping
 * at the first invalid one with an error dialog.
 */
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

public class TextDataSourceAttrPage extends SimTabbedPage
{
   /** *********************** Attribute Constants ***********************  **/
   private static final String FILE_PATH = "File Path";
   private static final String COLUMN_NAME = "Variable Name";

   /** *********************** Multi-lingual Constants ***********************  **/
   private static final String VALUES_PANEL_TITLE = "values.panel.title.txt";
   private static final String COLUMNNAME_LABEL = "column.name.label.txt";
   private static final String FILENAME_LABEL = "filename.label.txt";
   private static final String FILENAME_TOOLTIP = "filename.tooltip.txt";
   private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";
   private static final String INVALID_VALUE_MSG = "invalid.value.msg.txt";
   private static final String COLUMN_NAME_MSG = "column.name.msg.txt";
   private static final String OK_MSG = "ok.gui.msg.txt";

   /** *********************** Private Variables ***********************  **/
   private TextDataSource _textSource;
   private DataStream _dataStream;
   private Class < ? extends DataStream > _dataStreamClass;
   /**
    * Parameter values as read from the stream in init; null when there is no stream or its class
    * does not declare the parameter.
    */
   private Object _filePath;
   private File _readFile;
   private Object _colName;
   private JTextField _filenameField;
   /**
    * True only between a chooser approval and a successful apply, so File Path is validated and
    * written only after the user picked a new file.
    */
   private boolean _fileModified;
   private JTextField _currentColField;

   public TextDataSourceAttrPage(ChangeListener listener)
   {
      super(listener);
   }

   public TextDataSourceAttrPage()
   {
   }

   @Override
   public void init(Object block)
   {
      // Null or any block that is not a TextDataSource gets an IllegalArgumentException with a
      // localized message, and no controls are built.
      if (block != null && (block instanceof TextDataSource))
      {
         _textSource = (TextDataSource) block;
         // Without a stream, _dataStreamClass stays null, and onApply takes that as the signal to
         // create and attach a default SASTextDataColumn.
         if ((_dataStream = _textSource.getStream()) != null)
         {
            _dataStreamClass = _dataStream.getClass();
            // A parameter is read only if the stream's class declares it, so the field for an
            // undeclared one keeps its prior value, which is null on a fresh page.
            if (DataStreamUtilities.findParameter(_dataStreamClass, FILE_PATH) != null)
            {
               _filePath = _dataStream.getParameter(FILE_PATH);
            }
            if (DataStreamUtilities.findParameter(_dataStreamClass, COLUMN_NAME) != null)
            {
               _colName = _dataStream.getParameter(COLUMN_NAME);
            }
         }
         _fileModified = false;
         createComponents();
      }
      else
      {
         throw new IllegalArgumentException(TextDataSource.getResourceString(TextDataSource.class, INIT_ERROR_MSG));
      }
   }

   public void createComponents()
   {
      this.setLayout(new BorderLayout());
      this.setBorder(new EmptyBorder(20, 20, 20, 20));

      JPanel attrPanel = new JPanel();
      attrPanel.setBorder(new CompoundBorder(BorderFactory.createTitledBorder(_textSource.getResourceString(VALUES_PANEL_TITLE)), new EmptyBorder(0, 35, 0, 20)));
      attrPanel.setLayout(new BoxLayout(attrPanel, BoxLayout.Y_AXIS));
      attrPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);

      JPanel filenamePanel = new JPanel();
      filenamePanel.setLayout(new BoxLayout(filenamePanel, BoxLayout.Y_AXIS));
      filenamePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
      filenamePanel.setAlignmentY(Component.TOP_ALIGNMENT);

      JButton filenameButton = new JButton(_textSource.getResourceString(FILENAME_LABEL));
      filenameButton.setToolTipText(_textSource.getResourceString(FILENAME_TOOLTIP));
      filenameButton.setAlignmentX(JButton.LEFT_ALIGNMENT);
      filenameButton.addActionListener(new FilenameListener());
      filenamePanel.add(Box.createVerticalStrut(10));
      filenamePanel.add(filenameButton);
      filenamePanel.add(Box.createVerticalStrut(5));

      _filenameField = new JTextField(35);
      _filenameField.getAccessibleContext().setAccessibleName(filenameButton.getText());
      _filenameField.setMaximumSize(new Dimension(900, 20));
      _filenameField.addActionListener(new FilenameListener());
      if (_filePath != null)
      {
         _filenameField.setText(_filePath.toString());
      }
      // Read-only so the path can change only through the chooser, which is what sets
      // _fileModified; typed edits would never be written by onApply.
      _filenameField.setEditable(false);
      _filenameField.setAlignmentX(Component.LEFT_ALIGNMENT);
      filenamePanel.add(_filenameField);
      attrPanel.add(Box.createVerticalGlue());
      attrPanel.add(filenamePanel);

      JPanel curColPanel = new JPanel();
      curColPanel.setLayout(new BoxLayout(curColPanel, BoxLayout.X_AXIS));
      curColPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
      curColPanel.add(new JLabel(_textSource.getResourceString(COLUMNNAME_LABEL)));
      _currentColField = new JTextField(10);
      _currentColField.setMaximumSize(new Dimension(150, 50));
      // Any insert, removal or attribute change in the column text marks the page modified;
      // because this listener is attached before setText below, filling in a stored name also
      // marks a freshly built page modified.
      _currentColField.getDocument().addDocumentListener(new DocumentListener()
      {
         @Override
         public void changedUpdate(DocumentEvent e)
         {
            TextDataSourceAttrPage.this.setModified(true);
         }

         @Override
         public void insertUpdate(DocumentEvent e)
         {
            TextDataSourceAttrPage.this.setModified(true);
         }

         @Override
         public void removeUpdate(DocumentEvent e)
         {
            TextDataSourceAttrPage.this.setModified(true);
         }
      }
      );
      if (_colName != null)
      {
         _currentColField.setText(_colName.toString());
      }
      curColPanel.add(_currentColField);
      attrPanel.add(Box.createVerticalGlue());
      attrPanel.add(curColPanel);
      attrPanel.add(Box.createVerticalGlue());
      this.add(attrPanel, BorderLayout.CENTER);
   }

   @Override
   public void onApply()
   {
      // Null here means init found no stream on the block; the default stream is created and
      // attached so the parameter writes below have a target.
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
            // A failed validation shows the exception message, returns before the column name is
            // touched, and leaves _fileModified true so the next apply retries the path.
            DataStreamUtilities.validateParameterValue(_dataStreamClass, FILE_PATH, _filenameField.getText());
         }
         catch (Exception e)
         {
            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(_filenameField),
               _textSource.getResourceString(INVALID_VALUE_MSG, e.getMessage()),
               _textSource.getResourceString(INVALID_VALUE_MSG, FILE_PATH),
               JOptionPane.ERROR_MESSAGE);
            return;
         }
         DataStreamUtilities.setParameter(_dataStream, FILE_PATH, _filenameField.getText());
         _fileModified = false;
      }
      try
      {
         // The column name is validated and written on every apply, changed or not; a failure
         // returns before setModified(false), so the page stays marked modified.
         DataStreamUtilities.validateParameterValue(_dataStreamClass, COLUMN_NAME, _currentColField.getText());
      }
      catch (Exception e)
      {
         JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(_currentColField),
            _textSource.getResourceString(INVALID_VALUE_MSG, e.getMessage()),
            _textSource.getResourceString(COLUMN_NAME_MSG, "Text Data Source"),
            JOptionPane.ERROR_MESSAGE);
         return;
      }
      DataStreamUtilities.setParameter(_dataStream, COLUMN_NAME, _currentColField.getText());
      // Reached only after both writes, so the modified flag clears only when every value was
      // accepted.
      setModified(false);
   }

   /**
    * Shared by the button and the filename field; on approval it shows the chosen path and flags
    * it for the next apply.
    */
   class FilenameListener implements ActionListener
   {
      @Override
      public void actionPerformed(ActionEvent ae)
      {
         JFileChooser fc;
         // Without a stored path the chooser starts in the context's "current file directory"; any
         // exception from that lookup or its toString falls back to the JVM working directory in
         // user.dir.
         if (_filePath == null)
         {
            String filedir;
            try
            {
               filedir = SimContext.get("current file directory").toString();
            }
            catch (Exception ex)
            {
               filedir = System.getProperty("user.dir");
            }
            fc = new JFileChooser(filedir);
         }
         else
         {
            // _filePath is the value read in init and is not updated by a pick here, so later
            // choosers still open at that path.
            String filedir = _filePath.toString();
            fc = new JFileChooser(filedir);
         }
         int returnVal = fc.showDialog(SwingUtilities.getWindowAncestor(_filenameField), _textSource.getResourceString(OK_MSG));
         // Cancel or a chooser error leaves the field and both flags unchanged.
         if (returnVal == JFileChooser.APPROVE_OPTION)
         {
            _readFile = fc.getSelectedFile();
            _filenameField.setText(_readFile.getPath());
            _fileModified = true;
            setModified(true);
         }
      }
   }
}
