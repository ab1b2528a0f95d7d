package com.ralnoro.analytics.spkviewer.visuals;

import com.ralnoro.analytics.eminer.visuals.DockLayout;
import com.ralnoro.analytics.spkviewer.MiningResults;
import com.ralnoro.analytics.spkviewer.MiningResultsImpl;
import com.ralnoro.analytics.spkviewer.visuals.results.DefaultResultsViewer;
import com.ralnoro.analytics.spkviewer.visuals.results.MiningResultsContentProvider;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultsContentProvider;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The MainWindow of the Data Mining SPKViewer
 */
public class MainWindow extends DefaultResultsViewer
  implements ActionListener {
    private final static String DEFAULT_GEOMETRY = "0.75x0.75-1-1";
  public final static Clipboard clipboard =
    Toolkit.getDefaultToolkit().getSystemClipboard();
  private CardLayout m_cardLayout ;
  private JPanel m_cardPanel;
  private boolean _enabled = true;
  private DefaultBackground m_defaultBackground;
  private MiningResults miningResults[];
  /**
   * The menu item to exit SPKViewer
   */
  protected JMenuItem m_exitSPKMenuItem;
  /**
   * 
   * Create a MainWindow for the Data Mining SPKViewer
   *  
   */
  public MainWindow()
  {    
    super();
    decorate();
    layoutWidgets();
    // menu to exit SPKViewer
    m_exitSPKMenuItem = new JMenuItem();
    VisualUtilities.setup(
      m_exitSPKMenuItem,
      RB.getString("menus.results.exit.txt"));
    // Exit goes through exitSPKViewer, which asks for confirmation and is refused while blocked.
    m_exitSPKMenuItem.addActionListener(this);
        
  }
  /**
   * Sets the menus for the SPKViewer
   */
  protected void setupMenus()
  {
    super.setupMenus();
    // Appends the exit item after the menus from the base class.
    fileMenu.add(m_exitSPKMenuItem);
  }
  /**
   * Process the Action Events for the main applications' menus
   * @param ae
   *          the ActionEvent being processed.
   */
  public void actionPerformed(ActionEvent ae)
  {
    // The base class handles its own menu items first.
    super.actionPerformed(ae);
    Object o = ae.getSource(); 
    if (o == m_exitSPKMenuItem){
      exitSPKViewer();
    }
  }
  /**
   * Blocks/unblocks the SPKViewer
   * @param blocked
   *        blocks the SPKViewer if true
   */
  public void setBlocked(boolean blocked)
  {
    // Blocking shows the glass pane with a wait cursor and disables the menu bar; unblocking hides
    // the glass pane again.
    _enabled = !blocked;

    // lock the cursor if disabling the client
    if(!_enabled ) {
      getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    // Disable the menubar
    Component c = getJMenuBar();
    // The window may have no menu bar.
    if (c != null) {
      c.setEnabled(_enabled);
    }
       // get the glasspane and make it visible
    c = getGlassPane();
    c.setVisible(blocked);
    
    if(_enabled) {
      getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }
    
  }
    /**
   * Sets up the SPKViewer.
   */
  private void decorate()
  {
    // Get the default geometry
    //
    String geometry = DEFAULT_GEOMETRY;
    VisualUtilities.setGeometry(this, geometry);
    
    //
    // Set the MainWindow icon
    //
    ImageIcon icon =
      new ImageIcon(ImageLoader.getImage("images/SPKFile.gif"));
    setIconImage(icon.getImage());
        
    // Set the title.
    m_title = RB.getString("titles.application.txt");
    setTitle(m_title);
      
  }
  /**
   * Marks this window as the main display.
   * @return true
   *
   */
  protected boolean isMainDisplay(){return true;}
    /**
     * Layout the components of the JFrame with the Default Background
     * and the default background 
     *
     */
    private void layoutWidgets()
  {    
    // Layout the components.
    Container contentPane = getContentPane();
    
    // Add the Component Listener to to resize the desktop pane
    addComponentListener(new ComponentListener()
    {
      public void componentHidden(ComponentEvent event)
      {
      }
      public void componentMoved(ComponentEvent event)
      {
      }
      public void componentResized(ComponentEvent event)
      {
        // Keeps the selected internal frame maximized to the new size, or the first frame when
        // none is selected.
        if( m_desktopPane.getAllFrames().length > 0){
          if(m_desktopPane.getSelectedFrame() != null){
            m_desktopPane.getDesktopManager().maximizeFrame(
                                                m_desktopPane.getSelectedFrame());
          }else{
            m_desktopPane.getDesktopManager().maximizeFrame(
                                                m_desktopPane.getAllFrames()[0]);            
          }
        }         
      }
      public void componentShown(ComponentEvent event)
      {
      }
    });
    // Makes this window's manager reachable through Main.
    Main.windowManager = m_windowManager;
    
    // Set the Background
    m_defaultBackground = new DefaultBackground();
    m_cardPanel = new JPanel();
    m_cardPanel.setLayout(m_cardLayout = new CardLayout());
    // The background card shows until openSPK switches to the "OpenSPKFile" card.
    m_cardPanel.add(m_defaultBackground,"NotOpenSPKFile");
    m_cardPanel.add(m_desktopPane,"OpenSPKFile");
    contentPane.setLayout(new DockLayout());
    contentPane.add(m_cardPanel,BorderLayout.CENTER);
    
    // Replace all the WindowListeners with our own.
    WindowListener[] winList = getWindowListeners();
    // The inherited listeners are removed before ours is added, so closing the window always goes
    // through the exit confirmation.
    for (int i=0; i<winList.length; i++) {
      removeWindowListener(winList[i]);
    }
    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          exitSPKViewer();
        }
    });
    // Maximize the MainWindow
    setExtendedState(Frame.MAXIMIZED_BOTH); // maximized the frame's extended state
  }
    /**
     * Asks for confirmation and then exits the SPKViewer.
     *
     */
    public void exitSPKViewer() {
      // While blocked, exit requests are ignored.
      if (!_enabled)
        return;
      String msg =
        VisualUtilities.RB.getString("messages.exit.confirm.txt");
      // Any answer but Yes, including closing the dialog, cancels the exit.
      if (JOptionPane.showConfirmDialog(
        this,
        msg,
        VisualUtilities.RB.getString("titles.messageDialog.confirm.txt"),
        JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
        return;
      }
      System.exit(0);
    }

	/**
	 *@param files the SPK file to open
	 */
	public void openSPK(
		File files[])
	{
		// Each file is loaded; a failed one stays null and is printed, and the first file's error is
		// kept. Only the first result is shown, so an empty array or a failed first file makes the
		// process throw, and ProcessRunner reports it.
		miningResults = new MiningResults[files.length];
		final Throwable loadError[] = new Throwable[1];
		String filePathName = null;
		for (int i = 0; i < files.length; i++) {
			filePathName = files[i].getAbsolutePath();
			try {
				miningResults[i] = new MiningResultsImpl(filePathName);
			} catch (Throwable e) {
				if (i == 0)
					loadError[0] = e;
				e.printStackTrace();
			}
		}		
		Process process = new Process() {
			public void run() throws Throwable {
				try {
					
					MiningResults selectedMR = miningResults[0];
					if (selectedMR == null && loadError[0] != null)
						throw loadError[0];
					ResultsContentProvider provider = new MiningResultsContentProvider(selectedMR);
					m_desc = selectedMR.getName();
					MainWindow.this.display(provider, selectedMR.getKey());
					// The desktop card is shown only after display succeeds.
					m_cardLayout.show(m_cardPanel,"OpenSPKFile");
				} catch (Throwable t) {
					t.printStackTrace();
					throw t;
				}
			}
		};
		if (!ProcessRunner.run(process, "Opening SPK file(s)", this))
			return;
	}
}
