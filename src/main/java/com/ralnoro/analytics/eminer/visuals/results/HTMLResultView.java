package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.HTMLViewer;
import com.ralnoro.analytics.eminer.visuals.ImageLoader;
import com.ralnoro.analytics.eminer.visuals.ImageProvider;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.apps.session.visuals.io.SimpleFileFilter;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.graphics.silk.util.CopyToClipboard;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/**
Provides a mechanism for displaying HTML code.

<p>
This display component provides viewing for HTML files. If a FOLDER output type
is returned in addition to the FILE type, images within the HTML file are
resolved to the type returned in the FOLDER. If no FOLDER is provided, a local
help icon is shown instead.
</p>
*/

public class HTMLResultView extends ToolResultView implements ImageProvider, ActionListener
{

    //	==================================================================
    //	<editor-fold defaultstate="collapsed" desc="Attributes">
    //
    /** The key for the file data. */
  private String             _fileKey;
  
    /** The key for the optional folder data.  */
  private String             _folderKey;

  private String[]           _files;

  /** Manages cache of images on-the-fly. */
  private Map                _images        = new Hashtable(10);


  private JMenuItem m_menuItemSave;
  //	</editor-fold>

    private JPopupMenu m_popup;
    private JMenuItem copyItem; 
    private JMenuItem saveItem;
    private JMenuItem printItem;
  //	==================================================================
  //	<editor-fold defaultstate="collapsed" desc="Lifecycle">
  //
  /**
  Initializes the component and displays the HTML data.
  @throws	ResultViewException
  <em>
  Only a FOLDER and FILE, or just a FILE can be
  displayed; at most one of each is accepted.
  </br>
  A single FILE must be provided for display as HTML.
  </em>
  @throws	Exception
  Indicates that the component could not be initialized.
  */
  public void init() throws ResultViewException, Exception
  {
    // Get the type of files we are expecting.
    super.init();
    // One or two result keys are expected, and the first must exist. Their types decide which key
    // is the HTML file and which is the image folder.
    String[]numbers = getRequiredResultKeys();
    ToolResultData data1 = getContentProvider().getData(getNodeid(),numbers[0]);
    ToolResultData data2 = null;
    if(numbers.length > 1)
        data2 = getContentProvider().getData(getNodeid(), numbers[1]);
    if(data1.getType().equals("FOLDER"))
      _folderKey = numbers[0];
    else if(data1.getType().equals("FILE"))
      _fileKey = numbers[0];
    else
      throw
        new ResultViewException(
          MessageFormat.format(RB.getString(
            "exceptions.results.invalid.reportmodel.filetype.fmt.txt"),
            data1.getType()));
    if(data2 != null)
    {
      if(data2.getType().equals("FOLDER"))
      {
        // At most one FOLDER is allowed; a second one is rejected.
        if(_folderKey != null)
          throw
            new ResultViewException(RB.getString(
              "exceptions.results.html.reportmodel.twofolders.txt"));
        else
          _folderKey = numbers[1];
      }
      else if(data2.getType().equals("FILE"))
      {
        // At most one FILE is allowed; a second one is rejected.
        if(_fileKey != null)
          throw
            new ResultViewException(RB.getString(
              "exceptions.results.html.reportmodel.twofiles.txt"));
        else
          _fileKey = numbers[1];
      }
      else
      {
        throw
          new ResultViewException(
            MessageFormat.format(RB.getString(
              "exceptions.results.invalid.reportmodel.filetype.fmt.txt"),
              data2.getType()));
      }
    }
    // A FOLDER alone cannot be shown, because the HTML text comes only from the FILE.
    if(_fileKey == null)
    {
      throw
        new ResultViewException(RB.getString(
          "exceptions.results.html.reportmodel.nofile.txt"));
    }

    setLayout(new BorderLayout());

    // The viewer must exist before createMenus, which attaches the popup listener to it.
    _viewer = new HTMLViewer();

    _viewer.setImageProvider(this);
    add(new JScrollPane(_viewer),BorderLayout.CENTER);

    createMenus();
    
    // Now display the data.
    BufferedReader reader = null;

    try
    {
      reader = new BufferedReader(getReader(_fileKey));

      StringBuffer txt = new StringBuffer();
      String line;

      // readLine drops line terminators, so "\n" is added back to each line, including the last.
      while((line = reader.readLine()) != null)
      {
        txt.append(line).append("\n");
      }
      _viewer.setText(txt.toString());
    }
    finally
    {
      // A failure to close is reported rather than thrown, so it cannot hide an exception from
      // reading.
      if(reader != null)
        try
        {
          reader.close();
        }
        catch(Throwable t)
        {
          ExceptionHandler.handle(t);
        }
    }
  }
  //	</editor-fold>

  //	==================================================================
  //	<editor-fold defaultstate="collapsed" desc="ImageProvider Interface">
  /**
  Returns a java.awt.Image object that represents the image
  with the supplied name.
  @param    name The name of the image that is provided to the
  receiver, either by URL or file name.

  @return An Image object representing the requested image.
  */
  public Image getImage(String name)
  {
    // Images are cached by name. A failed load returns null and is not cached, so the next request
    // tries again.
    if (_images.containsKey(name))
    {
        return (Image)_images.get(name);
    }
    else
    {
        // If no folder was specified, use our local images.
        if (_folderKey == null)
        {
            // With no FOLDER, every image name gets the same local help icon, which is not cached.
            return ImageLoader.getIcon("Help.gif", 16);
        }
        InputStream is = null;
        try
        {
            is = getInputStream(_folderKey,name);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte [] buf = new byte[2048];
            int len=0;
            while((len=is.read(buf))!=-1)
                bos.write(buf,0,len);
            Image img = Toolkit.getDefaultToolkit().createImage(bos.toByteArray());
            _images.put(name,img);
            return img;
        }
        catch(Throwable t)
        {
            ExceptionHandler.handle(t);
            return null;
        }
        finally
        {
            if (is != null)
                try
                {
                    is.close();
                }
            catch(Throwable t)
                {
                    ExceptionHandler.handle(t);
                }
        }
    }
    
  }

  //	</editor-fold>

  //	==================================================================
  //	<editor-fold defaultstate="collapsed" desc="Helper Methods">
  //
  
  protected void setupMenu(JMenuBar menu)
  {
      JMenu actionsMenu = menu.getMenu(0);
      // This method can run more than once. Each call inserts a fresh item at the top of the first
      // menu, and the previous item's listener is removed so it stops triggering a save.
      if(m_menuItemSave != null)
      {
          m_menuItemSave.removeActionListener(this);
      }
      m_menuItemSave = new JMenuItem();
      VisualUtilities.setup(m_menuItemSave,RB.getString("menus.htmlView.saveas.txt"));
      m_menuItemSave.addActionListener(this);
      actionsMenu.add(m_menuItemSave,0);
  }
  
  
  
  protected void write(File file)
  throws IOException
  {
     OutputStream stream =  new FileOutputStream(file);
     try
     {
       // The saved file is always UTF-8, whatever the platform default encoding is.
       OutputStreamWriter writer = new OutputStreamWriter(stream,"UTF-8");
       BufferedWriter bwriter = new BufferedWriter(writer);
       bwriter.write(_viewer.getText());
       bwriter.close();
     }
     finally
     {
       stream.close();
     }
  }
  
  
  protected void save()
  throws IOException
  {
      // Do file dialog.
      JFileChooser fd = new JFileChooser();
      
      fd.setMultiSelectionEnabled(false);
      fd.setFileSelectionMode(JFileChooser.FILES_ONLY);
      
      // Lower-cased here so the filter and the suffix check both compare in lower case.
      String ext = getSaveFileExtension().toLowerCase();
      SimpleFileFilter filter = new SimpleFileFilter(new String[] {ext}, getSaveFileExtensionDescription());

      fd.addChoosableFileFilter(filter);
      fd.setAcceptAllFileFilterUsed(false);
      
      // Start at the last path, if there was one.
      if (Main.lastFileIOPath != null)
      {
        fd.setCurrentDirectory(new File(Main.lastFileIOPath));
      }
      
      // Show the dialog.
      int rc = fd.showSaveDialog(this);
      if (rc == JFileChooser.APPROVE_OPTION)
      {
       // Get the selected file.
       File file = fd.getSelectedFile();
      
       if (file == null) 
         return;
      
       // Remember the path for later.
       Main.lastFileIOPath = file.getAbsolutePath();

       // Ensure that the file has the proper extension.
       String dotExt = "."+ext;
      
       // Case-insensitive check. For example, "report.HTML" is kept as it is, while "report"
       // becomes "report.html". The overwrite check below uses this final name.
       if (!file.getName().toLowerCase().endsWith(dotExt))
       {
          file = new File(file.getAbsolutePath()+dotExt);
       }
       
       // If the file exists confirm whether to overwrite.
       if (file.exists())
       {
          if (JOptionPane.showConfirmDialog(Main.window,
             MessageFormat.format(
             RB.getString("messages.diagram.saveOverwrite.fmt.txt"),
             file.getName()), 
             RB.getString("titles.messageDialog.confirm.txt"),
             JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
          {
             return;
          }
       }               
       write(file);
      }
    
  }
  public void actionPerformed(ActionEvent ae)
  {
      Object source = ae.getSource();
      // The menu-bar item and the popup item both save.
      if(source==m_menuItemSave||source==saveItem)
      {
    	  try
    	  {
    	      save();
    	  }
    	  catch(IOException e)
    	  {
    		  // Only I/O errors are shown to the user. Other exceptions propagate to the caller.
    		  JOptionPane.showMessageDialog(this, e.getMessage(), RB.getString("titles.error.txt"),JOptionPane.ERROR_MESSAGE);
    	  }
      }
      else if(source==copyItem)
      {
    	  copy();
      }
      else if(source==printItem)
      {
    	  print();
      }
  }
  
  /**
   * Subclasses can override this and the description to save in another format.
   */
  protected String getSaveFileExtension()
  {
      return "html";
  }

  
  protected String getSaveFileExtensionDescription()
  {
      return RB.getString("labels.filters.html.txt");
  }

  
  //	</editor-fold>
  
  HTMLViewer _viewer; 
  
  
  private void createMenus()
  {
  	m_popup=new JPopupMenu();
  	copyItem=new JMenuItem(RB.getString("menus.graphviewer.copy.txt"));
  	saveItem=new JMenuItem(RB.getString("menus.graphviewer.save.txt"));
  	printItem=new JMenuItem(RB.getString("menus.graphviewer.print.txt"));
  

  	copyItem.addActionListener(this);
  	saveItem.addActionListener(this);
  	printItem.addActionListener(this);
  	m_popup.add(copyItem);
  	m_popup.add(saveItem);
  	m_popup.add(printItem);
  
		MouseListener popupListener = new PopupListener(m_popup);
		_viewer.addMouseListener(popupListener);
  }
	
    public boolean canCopy() {
		return true;
	}
	
    public void copy()
  {  
      JComponent hjc =_viewer;
      CopyToClipboard.toClipboard(hjc);
  }
    
    public void print()
    { 
    	PrintUtilities pu = new PrintUtilities(_viewer);
        pu.print();
    }
}
