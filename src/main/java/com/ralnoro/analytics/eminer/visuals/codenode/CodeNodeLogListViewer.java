package com.ralnoro.analytics.eminer.visuals.codenode;

import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.apps.session.visuals.Util;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.editor.LogListHolder;
import com.ralnoro.editor.LogListViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * Log or output viewer with extra popup entries for Save As, Print, Find/Replace and Go To Line.
 */
public class CodeNodeLogListViewer extends LogListViewer  {

	
	
	  /**
   * Constant for the log type
   */
  public static final int LOG = 0;

  /**
   * Constant for the output type
   */
  public static final int OUTPUT = 1;

  private static final String LOG_FILE_EXTENSION = "log";

  private static final String OUTPUT_FILE_EXTENSION = "out";
  
  /**
   * The type of list
   */
  protected int type;
 
  
  	/** 
   * Constructor
   *
   * @param owner          the owner <code>Frame</code>
   * @param type           the type of <code>LogListViewer</code>
   * @param log            the <code>LogListHolder</code> containing the log
   *                       messages
   * @param defaultOptions the default (or current) <code>CodeEditorDefaults</code>
   *                       for the <code>LogListViewer</code>
   */
  public CodeNodeLogListViewer(final JFrame owner, final int type, final LogListHolder log, 
      final CodeEditorDefaults defaultOptions)
  {
    // The super constructor gets the fixed value 5, not type. type is kept here and decides only
    // the save extension and description.
    super(owner, 5, log, defaultOptions);

    this.type = type;

    initComponents();
  }
  
  /**
   * Performs the Swing component initialization
   */
  protected void initComponents()
  {	  	
    setupMenus();
  }
  
  
  
  /**
   * Returns the extension of the save file
   *
   * @return File extension
   */
  public String getSaveFileExtension()
  {
    // Any type other than LOG is treated as output, so both 1 and 7 give "out".
    if (type == LOG)
    {
      return LOG_FILE_EXTENSION;
    }

    return OUTPUT_FILE_EXTENSION;
  }

  /**
   * Returns the descriptive name of the save file
   *
   * @return File description
   */
  public String getSaveFileExtensionDescription()
  {
    if (type == LOG)
    {
      return RB.getString("log.file.description.txt");
    }

   return RB.getString("output.file.description.txt");
  }

  /**
   * Adds menu items to the right-click popup menu
   */
  private void setupMenus()
  {
    // Items inserted at index 0 end up in reverse order. The final menu reads Save As, separator,
    // Print, separator, then the existing items, then a separator, Find/Replace and Go To Line.
    JPopupMenu popup = getPopupMenu();

    popup.insert(new JPopupMenu.Separator(), 0);
    JMenuItem printItem = new JMenuItem(getAction("print"));
    Util.setup(printItem, RB.getString("menus.print.txt"));

    popup.insert(printItem, 0);

    popup.insert(new JPopupMenu.Separator(), 0);
    // This item has no Action, so a listener routes it to this class's saveAs.
    JMenuItem saveItem = new JMenuItem();

    saveItem.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            saveAs();
          }
        });

    Util.setup(saveItem, RB.getString("menus.saveas.txt"));

    popup.insert(saveItem, 0);
    popup.addSeparator();

    JMenuItem findItem = new JMenuItem(getAction("find-dialog"));
    Util.setup(findItem, RB.getString("menus.findreplace.txt"));

    popup.add(findItem);
    // The find item is added disabled.
    findItem.setEnabled(false);

    JMenuItem gotoItem = new JMenuItem(getAction("goto-line"));
    Util.setup(gotoItem, RB.getString("menus.gotoline.txt"));

    popup.add(gotoItem);
  }

  /**
   * Displays a save file dialog and saves the current <code>Document</code>
   * under the file selected
   */
  public void saveAs()
  {
    // The extension is lower-cased before the dialog. Any failure is shown as a message dialog
    // that holds the throwable's message.
    try
    {
      JFileChooser fd = new JFileChooser();
      fd.setMultiSelectionEnabled(false);
      fd.setFileSelectionMode(JFileChooser.FILES_ONLY);

      String ext = getSaveFileExtension().toLowerCase();

      String extDescription = getSaveFileExtensionDescription();     
      com.ralnoro.apps.session.visuals.io.Util.saveDialog(this, this.getText(), ext, extDescription);
      
    }
    catch(Throwable t)
    {      
    	JOptionPane.showMessageDialog(this, t.getMessage());
    }
  }
  
  @Override
  public void cleanup() 
  {
	  // The popup is destroyed before the superclass cleanup runs.
	  VisualUtilities.destroyPopupMenu(getPopupMenu());

	  super.cleanup();
  }
}
