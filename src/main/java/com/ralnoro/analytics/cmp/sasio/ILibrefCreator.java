package com.ralnoro.analytics.cmp.sasio;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.filechooser.WorkspaceFileChooser;
import com.ralnoro.analytics.cmp.ui.messages.ConfirmMessageVerifier;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.iom.SAS.ILibref;
import com.ralnoro.swing.visuals.remotefileselector2.IFileServiceSelectorPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.MessageFormat;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * <p> Provides a simple <i> javax.swing.JComponent</i> implementation
 * that allows the user to configure a library name and path,
 * or to select an existing library for the path. </p>
 * 
 * @see         IFilerefFile
 * @see         com.ralnoro.iom.SAS.IFileref
 * @see         javax.swing.JComponent
 *
 */

public class ILibrefCreator extends JPanel{

  static{
    // The bundle must be loaded before any constructor asks ResourceManager for the label and
    // message strings.
    ResourceManager.loadBundle(ILibrefCreatorKeys.class);
  }

  /**
   * The chooser is kept after browsing, so getCurrentDirectory(String) reuses its file-system view
   * instead of building a new one.
   */
  private WorkspaceFileChooser _chooser;
  private JTextField _name;
  private JTextField _currentDirectory;
  private DefaultTableModel _existingLibModel;
  private JTable _existingLibTable;
  private JScrollPane _existingLibSP;
  private JRadioButton _createNew;
  private JButton _browseButton;
  private boolean _selectFromMatches = false;

  /**
   * This layout has no existing-library choice, so _createNew stays null and useAlreadyMapped is
   * always false.
   */
  public ILibrefCreator(){
    GridBagLayout layout = new GridBagLayout();
    setLayout(layout);

    Insets insets = new Insets(5, 5, 5, 5);

    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.NONE;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.insets = insets;

    JLabel label = new JLabel(ResourceManager.getString(ILibrefCreatorKeys.NAME));
    layout.setConstraints(label, c);
    add(label);

    _name = new JTextField(8);
    c.gridx = 1;
    c.gridwidth = 2;
    layout.setConstraints(_name, c);
    add(_name);

    label = new JLabel(ResourceManager.getString(ILibrefCreatorKeys.PATH));
    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 1;
    c.weightx = 0.0;
    layout.setConstraints(label, c);
    add(label);

    _currentDirectory = new JTextField(32);
    c.gridx = 1;
    c.gridy = 1;
    c.gridwidth = 3;
    c.weightx = 1.0;
    layout.setConstraints(_currentDirectory, c);
    add(_currentDirectory);

    JButton button = new JButton(ResourceManager.getString(ILibrefCreatorKeys.BROWSE));
    c.gridx = 4;
    c.gridy = 1;
    c.gridwidth = 1;
    c.weightx = 0.0;
    layout.setConstraints(button, c);
    add(button);

    button.setActionCommand("browse");
    button.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        doBrowse();
      }
    });
  }

/**
 * Convenience for the following constructor.
 *
 * @param displayMessage
 * @param libraryName
 * @param path
 * @param libraryEditable
 * @param pathEditable
 */
  public ILibrefCreator(String displayMessage, String libraryName, String path, boolean libraryEditable, boolean pathEditable){
    // Delegates with selectExisting set to false.
    this(displayMessage, libraryName, path, libraryEditable, pathEditable, false);
  }

/**
 * Cstr. which allows for user to specify display message, library name, path and library/path editability.
 *
 * @param displayMessage
 * @param libraryName
 * @param path
 * @param libraryEditable
 * @param pathEditable
 * @param selectExisting
 */
  public ILibrefCreator(String displayMessage, String libraryName, String path, boolean libraryEditable, boolean pathEditable, boolean selectExisting){
	  
    // Each optional row advances row, so the name and path rows shift down when a message or the
    // existing-library rows are shown.
    int row = 0;
    GridBagLayout layout = new GridBagLayout();
    setLayout(layout);

    Insets insets = new Insets(5, 5, 5, 5);
    // A 35-pixel left indent places the table and the name and path labels under the radio
    // buttons. It is reset to 5 when there are no matching libraries.
    Insets finsets = new Insets(5, 35, 5, 5);

    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.NONE;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.insets = insets;

    // A null or blank message adds no row.
    if(displayMessage!=null && displayMessage.trim().length()!=0){
      displayMessage = formatMessage(displayMessage);
      c.fill = GridBagConstraints.HORIZONTAL;
      c.gridwidth = 4;
      c.gridy = row++;
      JLabel displayMessageLabel = new JLabel();
      displayMessageLabel.setText(displayMessage);
      layout.setConstraints(displayMessageLabel, c);
      add(displayMessageLabel);
    }

    // The radio buttons and table are built only when some assigned library already uses this
    // path. Otherwise _createNew stays null and the panel works in create-only mode.
    _existingLibModel = createExisting(path);
    if(_existingLibModel.getRowCount()>0){
      c.fill = GridBagConstraints.NONE;
      c.gridwidth = GridBagConstraints.REMAINDER;
      c.gridy = row++;
      JRadioButton useExisting = new JRadioButton(getExistingLibText());
      layout.setConstraints(useExisting, c);
      add(useExisting);

      _existingLibTable = new JTable(_existingLibModel);
      _existingLibSP = new JScrollPane(_existingLibTable);
      _existingLibSP.setPreferredSize(new Dimension(100,60));

      c.fill = GridBagConstraints.HORIZONTAL;
      c.gridwidth = GridBagConstraints.REMAINDER;
      c.gridy = row++;
      c.insets = finsets;
      layout.setConstraints(_existingLibSP, c);
      add(_existingLibSP);

      c.fill = GridBagConstraints.NONE;
      c.gridwidth = GridBagConstraints.REMAINDER;
      c.gridy = row++;
      c.insets = new Insets(5,5,5,5);
      _createNew = new JRadioButton(getNewLibText());
      layout.setConstraints(_createNew, c);
      add(_createNew);

      // The group makes the two radio buttons exclusive. The listener below watches only
      // _createNew.
      ButtonGroup bg = new ButtonGroup();
      bg.add(_createNew);
      bg.add(useExisting);
      useExisting.setSelected(true);

    }else{
      finsets = new Insets(5, 5, 5, 5);
    }

    c.fill = GridBagConstraints.NONE;
    c.gridwidth = 1;
    c.insets = finsets;
    c.gridy = row++;
    JLabel label = new JLabel(ResourceManager.getString(ILibrefCreatorKeys.NAME));
    layout.setConstraints(label, c);
    add(label);

    _name = new JTextField(8);
    _name.setEditable(libraryEditable);
    c.gridx = 1;
    c.gridwidth = 2;
    c.insets = insets;
    layout.setConstraints(_name, c);
    add(_name);

    label = new JLabel(ResourceManager.getString(ILibrefCreatorKeys.PATH));
    c.gridx = 0;
    c.gridy = row++;
    c.gridwidth = 1;
    c.weightx = 0.0;
    c.insets = finsets;
    layout.setConstraints(label, c);
    add(label);

    _currentDirectory = new JTextField(32);
    _currentDirectory.setEditable(pathEditable);
    c.gridx = 1;
    c.gridwidth = 3;
    c.weightx = 1.0;
    c.insets = insets;
    layout.setConstraints(_currentDirectory, c);
    add(_currentDirectory);

    // The browse button exists only when the path is editable, so _browseButton may be null. The
    // listener checks it.
    if(pathEditable){
      _browseButton = new JButton(ResourceManager.getString(ILibrefCreatorKeys.BROWSE));
      c.gridx = 4;
      c.gridwidth = 1;
      c.weightx = 0.0;
      layout.setConstraints(_browseButton, c);
      add(_browseButton);

      _browseButton.setActionCommand("browse");
      _browseButton.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          doBrowse();
        }
      });
    }

    if(path!=null){
      _currentDirectory.setText(path);
    }

    if(libraryName!=null){
      _name.setText(libraryName);
    }

    // The listener is added before the buttons are set, so a setSelected(true) call updates the
    // widgets.
    if(_createNew!=null){
      _createNew.addItemListener(new ItemListener(){
        public void itemStateChanged(ItemEvent e){
          // Switching to "create new" clears the table selection and makes name and path editable.
          // This overrides the libraryEditable and pathEditable arguments.
          boolean useExisting = !_createNew.isSelected();

          _existingLibTable.setRowSelectionAllowed(useExisting);
          _existingLibSP.setEnabled(useExisting);
          if(!useExisting){
            _existingLibTable.clearSelection();
          }

          if(_browseButton!=null){
            _browseButton.setEnabled(!useExisting);
          }
          _currentDirectory.setEditable(!useExisting);
          _name.setEditable(!useExisting);
        }
      });

      _createNew.setSelected(false);
      // The table and a non-empty model are always created together with _createNew. So the
      // starting state is "use existing", with the first matching library selected.
      if(_existingLibTable!=null && _existingLibModel.getRowCount()>0){
        _existingLibTable.setRowSelectionInterval(0,0);
        if(_browseButton!=null){
          _browseButton.setEnabled(false);
        }
        _currentDirectory.setEditable(false);
        _name.setEditable(false);
      }else{
        _createNew.setSelected(true);
      }
    }
  }

/**
 * <p> Constructs an instance of this class using
 * the string specified with this instantiation
 * as a default path.</p> <p> <i> Note:</i> The specified path
 * should be absolute; however, this instance will make
 * no specific attempt to check for validity.</p>
 *
 * @param           String path from which the target
 *                  library will be derived
 */
  public ILibrefCreator(String currentDirectoryPath){
    this();
    _currentDirectory.setText(currentDirectoryPath);
  }


/**
 * <p> Constructs an instance of this class using
 * the file specified with this instantiation
 * as a default path.</p> <p> <i> Note:</i> The specified file
 * should be absolute; however, this instance will make
 * no specific attempt to check for validity.</p>
 *
 * @param           file from which the target
 *                  library will be derived
 */
  public ILibrefCreator(File currentDirectory){
    // currentDirectory must be non-null. Its absolute path becomes the initial text.
    this(currentDirectory.getAbsolutePath());
  }


  /**
   * A new directories-only chooser is built each time, starting at the current directory if there
   * is one. The text changes only when the user approves a non-null selection.
   */
  protected void doBrowse(){
    String location = null;

    if(getCurrentDirectory() != null){
      location = getCurrentDirectory().getAbsolutePath();
    }

    _chooser = new WorkspaceFileChooser(location, SASio.WORKSPACE);
    _chooser.setSelectionMode(IFileServiceSelectorPanel.DIRECTORIES_ONLY);

    if(_chooser.showOpenDialog(this)){
      if(_chooser.getSelectedFile() != null){
        _currentDirectory.setText(_chooser.getSelectedFile().getAbsolutePath());
      }
    }
  }


/**
 * Gets the current directory, or the selected existing library
 */
  protected File getCurrentDirectory(){
    // In existing-library mode this returns the selected table row's library, not the typed path.
    if(useAlreadyMapped()){
      return getTableFile();
    }
    return getCurrentDirectory(_currentDirectory.getText());
  }


/**
 * Returns a File derived from the path
 *
 * @return           File derived from the path
 *
 */
  protected File getCurrentDirectory(String currentDirectoryPath){
    // A null or blank path gives null. The text is trimmed first.
    currentDirectoryPath = currentDirectoryPath != null ? currentDirectoryPath.trim():"";
    File dir = null;
    if(currentDirectoryPath.length()>0){
      IFilerefFileSystemView filesystemView = null;
      // Before any browse, a fresh view over SASio.WORKSPACE is used. After a browse, the
      // chooser's view is used.
      if(_chooser == null){
        filesystemView = new IFilerefFileSystemView(SASio.WORKSPACE);
      }else{
        filesystemView = (IFilerefFileSystemView) _chooser.getFileSystemView();
      }
      IFilerefFileSystem filesystem = (IFilerefFileSystem) filesystemView.getFileSystem();

      dir = new IFilerefFile(filesystem, currentDirectoryPath);

      // An existing plain file is replaced by its parent directory. A path that does not exist is
      // returned unchanged, so it can be created later.
      if(dir.exists()){
        dir = (dir.isDirectory() ? dir:dir.getParentFile());
      }
    }

    return dir;
  }


/**
 * Checks whether the current selected directory exists
 *
 * @return           true if current selected directory exists
 *
 */
  protected boolean currentSelectionDirExists(){
    if(useAlreadyMapped()){
      return getTableFile() != null;
    }
    File dir = getCurrentDirectory(_currentDirectory.getText());
    return dir.exists();
  }


/**
 * Creates an ILibref based on the path and library name
 *
 * @return           the created ILibref
 * @exception        java.io.FileNotFoundException
 */
  public ILibref createSelectedLibref() throws FileNotFoundException{
    // Returns null when an existing library is chosen, because nothing is assigned. Also returns
    // null when no path is entered.
    if(_createNew != null && !_createNew.isSelected()){
      return null;
    }

    IFilerefFile file = (IFilerefFile) getSelectedFile();

    ILibref libref = null;
    if(file != null){
      // Missing directories are created before the libref is assigned.
      if(! file.exists()){
        file.mkdirs();
      }

      // Reached when the path is still not a directory, for example if mkdirs failed. The file's
      // string form is the exception message.
      if(file.isDirectory()){
        String libname = getLibraryName();
        libref = ILibrefFile.assignLibref(file.getWorkspace(), libname, file.getAbsolutePath());
      }else{
        throw new IllegalArgumentException(String.valueOf(file));
      }
    }
    return libref;
  }


/**
 * Gets the selected table file
 *
 * @return           selected table file
 *
 */
  protected ILibrefFile getTableFile(){
    // Returns null unless the existing-library option is shown and selected.
    if(_createNew == null || _createNew.isSelected() || _existingLibTable == null){
      return null;
    }
    int row = _existingLibTable.getSelectedRow();
    ILibrefFile lf = null;

    // -1 means no row is selected. Column 0 holds the library name.
    if(row != -1){
      String libName = ((String) _existingLibTable.getValueAt(row, 0)).trim();
      // A library that cannot be resolved yields null instead of an exception.
      try{
        lf = new ILibrefFile(SASio.WORKSPACE, libName);
      }catch(Exception w){
      }
    }
    return lf;
  }


/**
 * Decides if existing libs will be used rather then create a new one
 *
 * @return           true if table has existing libs and user chooses to use those already mapped
 *
 */
  public boolean useAlreadyMapped(){
    return (_createNew != null && !_createNew.isSelected() && _existingLibTable != null);
  }


/**
 * Gets the selected file name
 *
 * @return           selected file
 *
 */
  public File getSelectedFile(){
    // In existing-library mode this returns an ILibrefFile. Otherwise it returns an IFilerefFile,
    // or null for a blank path.
    if(useAlreadyMapped()){
      return getTableFile();
    }
    IFilerefFile file = (IFilerefFile) getCurrentDirectory(_currentDirectory.getText());
    return file;
  }


/**
 * Gets the selected library name
 *
 * @return           selected library name
 *
 */
  public String getLibraryName(){
    // Returns an empty name when no table row is selected.
    if(useAlreadyMapped()){
      ILibrefFile l = getTableFile();
      if(l == null){
        return "";
      }
      return l.getLibrefName();
    }
    String name = _name.getText();
    return name != null ? name.trim():"";
  }


/**
 * Sets the library name
 *
 * @param name
 */
  public void setLibraryName(String name){
    _name.setText(name);
  }

/**
 * Shows this panel in a confirmation dialog.
 *
 * @param       component parent component of the dialog
 * @return      the option selected by the user
 *
 */
  public int showSaveDialog(Component component){
    ConfirmMessageVerifier cmv = new ConfirmMessageVerifier(){
    	public boolean verifyInput(JDialog parentOfMessage, Object message, int selectedOption){
        // Only OK is checked. Returning false keeps the dialog open.
        if(selectedOption == JOptionPane.OK_OPTION){
          File dir = getCurrentDirectory();
          // null means a blank path, or no selected row in existing-library mode.
          if(dir == null){
            UserMessage.showErrorMessage(parentOfMessage, ResourceManager.getString(ILibrefCreatorKeys.ILIBREF_NO_DIR_GIVEN));
            return false;
          }
          if(!useAlreadyMapped() && !dir.exists()){
            String msg = ResourceManager.getString(ILibrefCreatorKeys.NO_DIR_WARN, new Object[] {dir.getAbsolutePath()});
            int result = UserMessage.showConfirmationDialog(parentOfMessage, msg, ResourceManager.getString(ILibrefCreatorKeys.NO_DIR_WARN_TITLE), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, false);
            // YES_OPTION and OK_OPTION are both 0 in JOptionPane, so answering Yes accepts the
            // missing directory.
            return result == JOptionPane.OK_OPTION;
          }
        }
        return true;
      }
      // The added verifier is ignored.
      public void add(ConfirmMessageVerifier verifier) {}
    };

    return UserMessage.showConfirmationDialog(component, this, ResourceManager.getString(ILibrefCreatorKeys.TITLE), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, false, cmv);
  }

/**
 * Returns the existing libref's in a table model; used internally at instantiation.
 *
 * @return existing libraries in a table model
 */
  protected DefaultTableModel createExisting(String path){
    DefaultTableModel model = new DefaultTableModel(getColumnNames(), 0){
      // The table only displays choices, so no cell can be edited.
      public boolean isCellEditable(int row, int column){
        return false;
      }
    };
    try{
      File[] files = ILibrefFile.listRoots();
      boolean foundF;
      for (int i=0; i < files.length; i++) {
        ILibrefFile lib = (ILibrefFile)files[i];
        String[] paths = lib.getPaths();
        StringBuffer pathsb = new StringBuffer();
        foundF = false;
        for (int idx=0; idx<paths.length; idx++){
          // A library is listed if any of its paths equals path, ignoring case. A null path
          // matches nothing. The second column holds all of the library's paths, joined with
          // spaces: paths "/a" and "/b" give "/a /b ".
          if(!foundF && paths[idx].equalsIgnoreCase(path)){
            foundF = true;
          }
          pathsb.append(paths[idx]+" ");
        }
        if(foundF){
          model.addRow(new Object[] { lib.getName(), pathsb.toString() });
        }
      }
    }catch(Exception io){
    }
    return model;
  }

  private String formatMessage(String message){
    // Only text that contains a newline and is not already HTML is converted. Each newline becomes
    // a line break.
    if(message!=null && !message.toLowerCase().trim().startsWith("<html>") && message.contains("\n")){
      message = "<html><body>"+message.replace("\n", "<br>")+"</html></body>";
      final String[] newlines = message.split("<br>");
      // For more than three lines, the panel grows 16 pixels per line the first time it is shown.
      // Five lines add 80 pixels, and then the listener removes itself.
      if(newlines.length>3){
        addComponentListener(new ComponentAdapter(){
          public void componentShown(ComponentEvent e){
            Dimension d = getSize();
            int adjustHeightBy = newlines.length*16;
            if(adjustHeightBy>0){
              d.height += adjustHeightBy;
            }
            ILibrefCreator.this.setSize(d);
            e.getComponent().removeComponentListener(this);
          }
        });
      }
    }
    return message;
  }


  public boolean isNew() throws FileNotFoundException{
    String libname = getLibraryName();
    IFilerefFile file = (IFilerefFile)getSelectedFile();
    // Returns true when no library in the workspace has this name, compared ignoring case.
    File[] librefs = ILibrefFileSystem.listRoots(file.getWorkspace());

    String name;
    for (int i=0; i < librefs.length; i++) {
      name = librefs[i].getName();
      if(name.equalsIgnoreCase(libname)){
        return false;
      }
    }
    return true;
  }

/**
 * Checks whether it is ok to create
 *
 * @return           true if it is okay to create the selected lib
 *
 */
  public boolean okToCreate(Component component) throws FileNotFoundException{
    // Selecting an existing library never creates one. A name already in use needs the user's OK
    // to replace it.
    if(useAlreadyMapped()){
      return false;
    }
    if(isNew()){
      return true;
    }
    String libname = getLibraryName();
    MessageFormat format = new MessageFormat(ResourceManager.getString(ILibrefCreatorKeys.REPLACE_LIB));
    if(UserMessage.showConfirmationDialog(component, format.format(new Object[] {libname}), libname,
      JOptionPane.OK_CANCEL_OPTION,
      JOptionPane.QUESTION_MESSAGE,
      false) == JOptionPane.OK_OPTION){
      return true;
    }
    return false;
  }

/**
 * Returns the label of the option for using an existing library.
 *
 * @return String
 *
 */
  static protected String getExistingLibText(){
    // Fixed English text, not read from the resource bundle.
    return "Use an existing library for this path.";
  }

/**
 * Returns the label of the option for creating a new library.
 *
 * @return String
 *
 */
  static protected String getNewLibText(){
    return "Create new library.";
  }


/**
 * Gets the column names
 *
 * @return           column names
 *
 */
  static protected Object[] getColumnNames(){
    return new Object[] {"Library Name","Path"};
  }
}
