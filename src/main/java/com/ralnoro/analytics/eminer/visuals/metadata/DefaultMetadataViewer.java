/*
 * Hosts metadata views as internal frames on a desktop pane inside one top-level frame.
 * display(MetadataContentProvider) takes the provider's views and opens each auto-display view
 * that passes canDisplay through display(MetadataView). It records the first LOG and OUTPUT views,
 * sizes the frame from the saved geometry preference and tiles the desktop. Each opened view is
 * stored in m_windows against its frame; internalFrameActivated searches that map to keep
 * m_currentView up to date, and setupMenus rebuilds the File menu whenever a view is shown.
 * Closing the window, from the title bar or the Close menu item, runs cleanup to dispose frames,
 * terminate the provider and detach listeners and references.
 */
package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.visuals.EMDesktop;
import com.ralnoro.analytics.eminer.visuals.ImageLoader;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.WindowManager;
import com.ralnoro.analytics.eminer.visuals.results.DefaultResultsViewer;
import com.ralnoro.analytics.eminer.visuals.results.MiningResultsContentProvider;
import com.ralnoro.analytics.eminer.visuals.results.ResultsViewer;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyVetoException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class DefaultMetadataViewer extends JFrame implements MetadataViewer, ActionListener, InternalFrameListener,WindowListener {

    /**
     * Shared provider handed to every view this viewer opens and read by setupMenus for the
     * FileName property; cleanup terminates it and sets it to null.
     */
    private MetadataContentProvider m_contentProvider;
    /**
     * View whose frame was last activated; display(MetadataView) returns at once when asked for
     * this view, so callers reset it to null to force a re-show.
     */
    private MetadataView m_currentView;
    private String m_desc;
    private EMDesktop m_desktopPane;
    /**
     * First view whose type is LOG seen by display(MetadataContentProvider); later LOG views do
     * not replace it.
     */
    private MetadataView m_log;
    private MetadataView m_output;
    private String m_title;
    private JMenuItem m_closeMenuItem;
    private JMenuItem m_openPackageMenuItem;
    private MetadataView[] m_views;
    private WindowManager m_windowManager;
    /**
     * An entry is added only after a view's init succeeds, so a view whose init throws gets a new
     * frame on its next display request.
     */
    private Map m_windows = new HashMap(); // MetadataViews mapped to the container for each view
    /**
     * Maps each choice shown in the window-list dialog to its view; that dialog offers the entries
     * of m_keys and acts only when the chosen entry is a key here.
     */
    private Map m_internalFrames = new HashMap();
    private ArrayList m_keys = new ArrayList();
    private JMenuItem m_more;

    /**
     * Title and description stay null, so display falls back to the resource title and an empty
     * description.
     */
    public DefaultMetadataViewer() {
        super();
        this.m_desktopPane        = new EMDesktop();
        this.setIconImage((new ImageIcon(ImageLoader.getIcon("MiningResults.gif",16))).getImage());
        this.m_windowManager = new WindowManager(this);
        this.m_windowManager.setDesktop(this.m_desktopPane);
        this.addWindowListener(this);
    }

    /**
     * Constructor for DefaultMetadataViewer.
     *
     */
    public DefaultMetadataViewer(String sDesc) {
        // The description fills the second argument of the title pattern; the title falls back to
        // the resource default in display.
        super();
        this.m_desktopPane = new EMDesktop();
        this.m_desc = sDesc;
        this.setIconImage((new ImageIcon(ImageLoader.getIcon("MiningResults.gif",16))).getImage());
        this.m_windowManager = new WindowManager(this);
        this.m_windowManager.setDesktop(this.m_desktopPane);
        this.addWindowListener(this);
    }

    /**
     * Constructor for DefaultMetadataViewer.
     *
     */
    public DefaultMetadataViewer(String sTitle, String sDesc) {
        super();
        // Both strings are used by display, which replaces a null or empty title with the resource
        // default.
        this.m_desktopPane = new EMDesktop();
        this.m_desc = sDesc;
        this.m_title = sTitle;
        this.setIconImage((new ImageIcon(ImageLoader.getIcon("MiningResults.gif",16))).getImage());
        this.m_windowManager = new WindowManager(this);
        this.m_windowManager.setDesktop(this.m_desktopPane);
        this.addWindowListener(this);
    }

    /**
     * Gives the view this viewer's provider if it has none, then reports whether the view declares
     * required result keys. A null key array skips the view; an empty array still counts as
     * displayable.
     */
    private boolean canDisplay(MetadataView v) {
        if (v != null) {
            if (v.getContentProvider() == null) {
                v.setContentProvider(this.m_contentProvider);
            }
        }
        String[] keys = v.getRequiredResultKeys();
        if (keys == null) {
            return false;
        }
        return true;
    }

    private void cleanup() {
        if (this.m_desktopPane != null) {
            // The listener is removed before each dispose so this viewer gets no further
            // activation events from frames being torn down.
            JInternalFrame[] ifa = this.m_desktopPane.getAllFrames();
            for (int i = 0; i < ifa.length; i++) {
                ifa[i].removeInternalFrameListener(this);
                ifa[i].dispose();
            }
        }
        // term() runs at most once, because the field is nulled right after; a second cleanup
        // skips it.
        if (this.m_contentProvider != null) {
            this.m_contentProvider.term();
            this.m_contentProvider = null;
        }
        this.removeWindowListener(this);   
        // Only the current view is told it is deactivated; other open views get no notification.
        if (this.m_windows != null) {                     	
        	for ( Iterator it = m_windows.keySet().iterator(); it.hasNext(); ) {
        		MetadataView view = (MetadataView)it.next();
        		if ( view == this.m_currentView ) {
        			view.deactivated();
        		}
        	}
        }
        this.m_windows = null;
        if (this.m_windowManager != null) {
            this.m_windowManager.dispose();
            this.m_windowManager = null;
        }
        this.m_desktopPane   = null;
        this.m_contentProvider      = null;
        this.m_views         = null;
        this.m_desc = null;
        this.m_log           = null;
        this.m_output        = null;
        this.m_currentView   = null;
        // Emptying the content and root panes and removing focus, key and mouse listeners from the
        // frame and its focus owner detaches the Swing objects that still point at this viewer.
        this.getContentPane().removeAll();
        this.getRootPane().getActionMap().clear();
        this.getRootPane().removeAll();
        EventListener[] listeners = this.getListeners(FocusListener.class);
        for (int i = 0; i < listeners.length; i++) {
            this.removeFocusListener((FocusListener) listeners[i]);
        }
        listeners = this.getListeners(KeyListener.class);
        for (int i = 0; i < listeners.length; i++) {
            this.removeKeyListener((KeyListener) listeners[i]);
        }
        listeners = this.getListeners(MouseListener.class);
        for (int i = 0; i < listeners.length; i++) {
            this.removeMouseListener((MouseListener) listeners[i]);
        }
        // With no focus owner this step is skipped and only the frame's own listeners were removed
        // above.
        Component c = this.getFocusOwner();
        if (c != null) {
            listeners = c.getListeners(FocusListener.class);
            for (int i = 0; i < listeners.length; i++) {
                c.removeFocusListener((FocusListener) listeners[i]);
            }
            listeners = c.getListeners(KeyListener.class);
            for (int i = 0; i < listeners.length; i++) {
                c.removeKeyListener((KeyListener) listeners[i]);
            }
            listeners = c.getListeners(MouseListener.class);
            for (int i = 0; i < listeners.length; i++) {
                c.removeMouseListener((MouseListener) listeners[i]);
            }
        }
    }

    /**
     * Detaches this viewer from the window that raised the close event.
     */
    private void cleanup(WindowEvent we) {
        Window w = we.getWindow();
        w.removeWindowListener(this);
    }

    /**
     * @see MetadataViewer#display(MetadataContentProvider)
     */
    public void display(MetadataContentProvider contentProvider) {
        // The application is disabled while views are built and laid out, and re-enabled near the
        // end of this method.
        Main.setEnabled(false);
        if (this.m_desc == null) {
            this.m_desc = "";
        }
        if (this.m_title == null || this.m_title.equals("")) {
            this.m_title = RB.getString("titles.viewer.metadata.txt");
        }
        // The resource pattern receives the title and the description as its two arguments.
        setTitle(MessageFormat.format(RB.getString("titles.viewer.fmt.txt"), new Object[]{this.m_title, this.m_desc}));
        this.m_contentProvider              = contentProvider;
        this.m_views                 = contentProvider.getViews();
        MetadataView last = null;
        // Opens each auto-display view that passes canDisplay, in provider order, so `last` ends
        // as the last one opened. The LOG and OUTPUT checks run for every view, displayed or not,
        // and the else-if means one view is recorded as at most one of the two.
        for (int i = 0; i < this.m_views.length; i++) {
            if (this.m_views[i].isAutoDisplay()) {
                if (this.canDisplay(this.m_views[i])) {
                    this.m_views[i].setMetadataViewer(this);
                    this.display(this.m_views[i]);
                    last = this.m_views[i];
                }
            }
            if ((this.m_log == null) && (this.m_views[i].getType().equals("LOG"))) {
                this.m_log = this.m_views[i];
            } else if ((this.m_output == null) && (this.m_views[i].getType().equals("OUTPUT"))) {
                this.m_output = this.m_views[i];
            }
        }
        // The desktop is added after the views are opened; the 700x700 size is then replaced by
        // the stored geometry.
        this.getContentPane().add(this.m_desktopPane);
        this.setSize(700, 700);
        this.setVisible(true);
        Map userprefs = Main.getUserPrefs();
        String myPref = (String) userprefs.get("Results.WindowGeometry");
        if ((myPref == null) || (myPref.length() == 0)) {
            // Geometry used when the preference is missing or empty.
            myPref = "0.75x0.75-1-1";
        }
        VisualUtilities.setGeometry(this, myPref);
        this.m_desktopPane.setVisible(true);
        // m_currentView is reset so display(last) does not return early. Since `last` is already
        // in m_windows, display selects its frame, which fires internalFrameActivated and sets
        // m_currentView. If that did not make `last` current, for example because selection was
        // vetoed, each auto-display view is tried in order until one becomes current.
        if (last != null) {
            this.m_currentView = null;
            this.display(last);
            if (this.m_currentView != last) {
                for (int i = 0; i < this.m_views.length; i++) {
                    if (this.m_views[i].isAutoDisplay()) {
                        if (this.canDisplay(this.m_views[i])) {
                            this.m_currentView = null;
                            this.display(this.m_views[i]);
                            if (this.m_currentView == this.m_views[i]) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        this.validate();
        Main.setEnabled(true);
        // Tiling runs last, after the geometry and the current view are settled.
        this.defaultLayout();
    }

    /**
     * Subclasses may override this; here it delegates to the desktop's tile().
     */
    protected void defaultLayout() {
        this.m_desktopPane.tile();
    }

    /**
     * @see MetadataViewer#display(MetadataView)
     */
    public void display(MetadataView v) {
        // An open view is only raised: its frame is made visible, brought to front, de-iconified
        // and selected, and the menus are rebuilt. A vetoed state change is ignored.
        if (this.m_currentView == v) {
            return;
        }
        if (this.m_windows.containsKey(v)) {
            Object o = this.m_windows.get(v);
            if (o instanceof MetadataFrame) {
                MetadataFrame f = (MetadataFrame) o;
                this.setupMenus();
                f.setVisible(true);
                f.toFront();
                try {
                    f.setIcon(false);
                    f.setSelected(true);
                } catch (PropertyVetoException e) {}
                return;
            } else if (o instanceof Window) {
                Window w = (Window) o;
                w.toFront();
                return;
            }
        }
        // A new view gets a MetadataFrame added to the desktop with the Utility.ONE constraint.
        // The frame is registered for activation events, and the menus are rebuilt before init so
        // the File menu reflects the provider.
        v.setMetadataViewer(this);
        Object window              = null;
        MetadataFrame metadataFrame = null;
        v.setContentProvider(this.m_contentProvider);
        metadataFrame = new MetadataFrame(v);
        window      = metadataFrame;
        metadataFrame.getContentPane().add(v);
        this.m_desktopPane.add(metadataFrame, Utility.ONE);
        v.setContentProvider(this.m_contentProvider);
        metadataFrame.addInternalFrameListener(this);
        this.setupMenus();
        try {
            v.init();
            metadataFrame.setFrameIcon(v.getIcon());
            metadataFrame.setTitle(v.getDescription());
            metadataFrame.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
            this.validate();
            return;
        } catch (OutOfMemoryError e) {
            return;
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        // After cleanup the map is null and the view is not recorded.
        if (this.m_windows != null) {
            this.m_windows.put(v, window);
        }
    }

    /**
     * @see WindowListener#windowActivated(WindowEvent)
     */
    public void windowActivated(WindowEvent e) {}

    /**
     * @see WindowListener#windowDeactivated(WindowEvent)
     */
    public void windowDeactivated(WindowEvent e) {}

    /**
     * @see WindowListener#windowDeiconified(WindowEvent)
     */
    public void windowDeiconified(WindowEvent e) {}

    /**
     * @see WindowListener#windowIconified(WindowEvent)
     */
    public void windowIconified(WindowEvent e) {}

    /**
     * @see WindowListener#windowOpened(WindowEvent)
     */
    public void windowOpened(WindowEvent e) {}

    /**
     * @see WindowListener#windowClosing(WindowEvent)
     */
    public void windowClosing(WindowEvent e) {
        // Order: detach from the event's window, release everything, then dispose the frame.
        this.cleanup(e);
        this.cleanup();
        this.dispose();
    }

    /**
     * @see WindowListener#windowClosed(WindowEvent)
     */
    public void windowClosed(WindowEvent e) {}

    /**
     * @see InternalFrameListener#internalFrameActivated(InternalFrameEvent)
     */
    public void internalFrameActivated(InternalFrameEvent e) {
        // Finds the view whose stored frame is the activated frame, compared by identity; if none
        // matches, m_currentView keeps its value. Repaint and layout run either way.
        if (this.m_windows != null) {
            for (Iterator it = this.m_windows.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                if (entry.getValue() == e.getInternalFrame()) {
                    this.m_currentView = (MetadataView) entry.getKey();
                    break;
                }
            }
        }
        this.repaint();
        this.doLayout();
    }

    /**
     * @see InternalFrameListener#internalFrameClosed(InternalFrameEvent)
     */
    public void internalFrameClosed(InternalFrameEvent e) {}

    /**
     * @see InternalFrameListener#internalFrameClosing(InternalFrameEvent)
     */
    public void internalFrameClosing(InternalFrameEvent e) {}

    /**
     * @see InternalFrameListener#internalFrameDeactivated(InternalFrameEvent)
     */
    public void internalFrameDeactivated(InternalFrameEvent e) {}

    /**
     * @see InternalFrameListener#internalFrameDeiconified(InternalFrameEvent)
     */
    public void internalFrameDeiconified(InternalFrameEvent e) {}

    /**
     * @see InternalFrameListener#internalFrameIconified(InternalFrameEvent)
     */
    public void internalFrameIconified(InternalFrameEvent e) {}

    /**
     * @see InternalFrameListener#internalFrameOpened(InternalFrameEvent)
     */
    public void internalFrameOpened(InternalFrameEvent e) {}

    /**
     * The string is a resource label that VisualUtilities.setup applies to the new menu.
     */
    private JMenu createMenu(String mnemonic) {
        JMenu menu = new JMenu();
        VisualUtilities.setup(menu, mnemonic);
        return menu;
    }

    /**
     * Clears the actions of every menu on the current bar except the window manager's menu, which
     * setupMenus puts onto the new bar again. Without a bar nothing happens.
     */
    private void clearMenus() {
        JMenuBar menuBar     = this.getJMenuBar();
        if (menuBar == null) {
            return;
        }
        int menuCount = menuBar.getMenuCount();
        for (int i = 0; i < menuCount; i++) {
            JMenu menu = menuBar.getMenu(i);
            if ((this.m_windowManager == null) || (menu != this.m_windowManager.getMenu())) {
                VisualUtilities.nullActions(menuBar.getMenu(i));
            }
        }
    }

    /**
     * Rebuilds the whole menu bar on each call: File first, then the window manager's shared menu.
     */
    protected void setupMenus() {
        this.clearMenus();
        JMenu fileMenu = this.createMenu(RB.getString("menus.results.file.txt"));
                  
        // Listeners are taken off the previous items so replaced items no longer call
        // actionPerformed.
        if( m_closeMenuItem != null )
        {
            m_closeMenuItem.getActionMap().clear();
            m_closeMenuItem.removeActionListener( this );
        }
        
        if( m_openPackageMenuItem != null )
        {
            m_openPackageMenuItem.getActionMap().clear();
            m_openPackageMenuItem.removeActionListener( this );
        }
        
        JMenuBar mb = this.getJMenuBar();
        
        if( mb != null )
            mb.getActionMap().clear();
        
        this.setJMenuBar( null );
       
        mb = new JMenuBar();
        mb.add(fileMenu);
        mb.add(this.m_windowManager.getMenu());
        this.setJMenuBar(mb);
    
        m_openPackageMenuItem = new JMenuItem();
        VisualUtilities.setup(m_openPackageMenuItem, RB.getString("menus.results.openpackage.txt"));
        m_openPackageMenuItem.addActionListener(this);
        fileMenu.add(m_openPackageMenuItem);
        // Open Package starts disabled and is enabled only when the provider's FileName property
        // is non-blank. For example "  " trims to length 0 and leaves it disabled.
        m_openPackageMenuItem.setEnabled(false);
        Object fileNameVal = this.m_contentProvider.getMetadataPropeties().get("FileName");
        if (fileNameVal != null) {
            boolean enable = (fileNameVal.toString()).trim().length() > 0;
            m_openPackageMenuItem.setEnabled(enable);
        }
            
        m_closeMenuItem = new JMenuItem();
        VisualUtilities.setup(m_closeMenuItem, RB.getString("menus.results.close.txt"));
        m_closeMenuItem.addActionListener(this);
        fileMenu.add(m_closeMenuItem);
    }

    public void actionPerformed(ActionEvent e) {
        Object o = e.getSource();
        if (o == this.m_closeMenuItem) {
            // Routes Close through processWindowEvent so windowClosing performs the same cleanup
            // as closing from the title bar.
            this.processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        } else if(o == this.m_openPackageMenuItem) {
            // The provider's PACKAGE view data is expected to be a MiningResults.
            openModelPackage((MiningResults)this.m_contentProvider.getViewData("PACKAGE"));
        } else if (o == this.m_more) {
            // Offers the entries of m_keys in a choice dialog; cancelling yields null and returns,
            // and a choice that is a key of m_internalFrames shows its view.
            Object[] names = new Object[this.m_internalFrames.size()];
            names = this.m_keys.toArray();
            Object o2 = JOptionPane.showInputDialog(this, RB.getString("labels.view.window.txt"), RB.getString("titles.view.window.txt"), JOptionPane.PLAIN_MESSAGE, null, names, null);
            if (o2 == null) {
                return;
            } else if (this.m_internalFrames.keySet().contains(o2)) {
                MetadataView window = (MetadataView) this.m_internalFrames.get(o2);
                this.display(window);
            }
            return;
        }
    }
    
    /**
     * Wraps the results in a new provider; if isSpkExists reports true, this frame is iconified
     * and a results viewer keyed by the results ID is opened. Otherwise an error dialog is shown.
     */
    private void openModelPackage(MiningResults results) {
        MiningResultsContentProvider provider = new MiningResultsContentProvider(results, null, true);
        if(provider.isSpkExists()) {
            this.setState(Frame.ICONIFIED);
            ResultsViewer viewer = new DefaultResultsViewer(results.getID());
            viewer.display(provider, results.getID());
        } else {
            JOptionPane.showMessageDialog(this, RB.getString("messages.metadata.noworkspace.txt"), RB.getString("title.metadata.noworkspace.txt"), JOptionPane.ERROR_MESSAGE);
        }
    }

}
