/*
 * Gathers a new mining project's name, path, server, metadata server path, local-only flag and
 * startup and exit code in a three-tab dialog, then creates the project through Main.em on a
 * background thread. Each constructor stores the caller's property map and runs setup, which
 * builds the tabs, loads the host list from the session and applies mode flags. onOK validates the
 * panel, writes the settings into that same map and starts the worker, which calls the superclass
 * onOK only on success; getProject then returns the result. term disposes both editors before the
 * superclass cleanup.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.ResourceAlreadyExistsException;
import com.ralnoro.analytics.eminer.exception.ResourceNotFoundException;
import com.ralnoro.analytics.eminer.session.ApSession;
import com.ralnoro.analytics.eminer.session.ServicesUtil;
import com.ralnoro.analytics.eminer.session.WorkspaceServer;
import com.ralnoro.analytics.eminer.visuals.common.TextSearchPanel;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Dialog for creating a new mining project.
 */
public class NewProjectDialog extends EMDialog {
  /**
   * Volatile because the worker thread in onOK writes it while getProject may read it from another
   * thread; it stays null until a creation succeeds.
   */
  private volatile MiningProject _project;
  private EMCodeEditor m_startupEditor;
  private EMCodeEditor m_exitEditor;
  /**
   * The caller's map, used without copying: setup reads its "Server" entry for the initial
   * selection, and onOK writes the chosen settings back into it.
   */
  private java.util.Map m_properties;
  NewProjectPanel newProjectPanel;
  private static String LOCAL_SERVER_NAME;
  private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

  /**
   * Creates the dialog as a child of the given dialog.
   * 
   * @param owner The parent dialog.
   * 
   * @param properties The project properties.
   */
  public NewProjectDialog(Dialog owner, java.util.Map properties) {
    super(owner);

    m_properties = properties;
    setup();
  }

  /**
   * Creates the dialog as a child of the given frame.
   * 
   * @param owner The parent frame.
   * 
   * @param properties The project properties.
   */
  public NewProjectDialog(JFrame owner, java.util.Map properties) {
    super(owner);

    m_properties = properties;
    setup();
  }

  public NewProjectDialog(java.util.Map properties) {
    m_properties = properties;
    setup();
  }

  /**
   * Called when the user clicks the OK button.
   */
  protected void onOK() {
    final JButton okButton = super.getOKButton();
    // Disabled at once so a second click cannot start a second creation; it is enabled again on
    // invalid settings or in the worker's finally block.
    okButton.setEnabled(false);

    if (!newProjectPanel.hasValidSettings()) {
      okButton.setEnabled(true);
      
      return;
    }

    final String name = newProjectPanel.getName();
    final String path = newProjectPanel.getPath();
    final String metadataServerPath = newProjectPanel.getMetadataServerPath();
    final WorkspaceServer server = newProjectPanel.getSelectedHost();

    // The whole map also goes to createProject, along with name, server and path as separate
    // arguments.
    m_properties.put("Name", name);
    m_properties.put("Path", path);
    m_properties.put("Server", server);
    m_properties.put("StartupCode", m_startupEditor.getText());
    m_properties.put("ExitCode", m_exitEditor.getText());
    // Stored as a Boolean object rather than a primitive, since map values must be objects.
    m_properties.put("LocalOnly", (newProjectPanel.isLocalProject() ? Boolean.TRUE : Boolean.FALSE));
    m_properties.put("MetadataServerPath", metadataServerPath);

    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    // This animation and the wait cursor are both reset in the worker's finally block, whatever
    // the outcome.
    StatusPanel.getInstance().startAnimation(RB.getString("titles.project.creating.txt"));

    // Create the project off the event thread.
    Thread t = new Thread() {
      public void run() {
        try {
          synchronized (this) {
            // If createProject throws, _project keeps its earlier value and the superclass onOK
            // below is skipped, so the dialog stays open for another try.
            _project = Main.em.createProject(name, server, path, m_properties);
          }

          NewProjectDialog.super.onOK();
        } catch (ResourceAlreadyExistsException resourceAlreadyExists) {
          // Existing-resource and not-found failures get specific messages; any other throwable
          // falls through to the generic handler.
          ExceptionHandler.handle(RB.getString("project.already.exists.txt"), NewProjectDialog.this);
        } catch (ResourceNotFoundException rnfe) {
          ExceptionHandler.handle(RB.getString("project.context.notfound.txt"), NewProjectDialog.this);
        } catch (Throwable t) {
          ExceptionHandler.handle(t, NewProjectDialog.this);
        } finally {
          okButton.setEnabled(true);
          NewProjectDialog.this.setCursor(Cursor.getDefaultCursor());
          StatusPanel.getInstance().stopAnimation();
        }
      }
    };

    t.start();
  }

  /**
   * Returns the project that was created.
   * 
   * @return The project.
   */
  public synchronized MiningProject getProject() {
    return _project;
  }

  /**
   * Retrieves the name of the help file associated with this dialog.
   * 
   * @return The name of the help file.
   */
  protected String getHelpFile() {
    return "createnewproj_1";
  }

  /**
   * Returns the OK and Cancel buttons.
   */
  protected List getButtons() {
    // Order matters: OK comes before Cancel in the returned list.
    ArrayList list = new ArrayList();

    list.add(btnOk);
    list.add(btnCancel);

    return list;
  }

  /**
   * Performs initialisation.
   */
  private void setup() {
    try {
      setTitle(RB.getString("titles.newProjectDialog.txt"));
      setSize(500, 350);      

      JPanel center = new JPanel();
      center.setLayout(new BorderLayout());

      newProjectPanel = new NewProjectPanel();
      center.add(newProjectPanel, BorderLayout.CENTER);

      JTabbedPane jtp = new JTabbedPane();
      // The resource text may carry a mnemonic marker; it is stripped for the tab title, and the
      // mnemonic is set only when an index above -1 is found. Tab indices 0, 1 and 2 follow the
      // order the tabs are added.
      String s = RB.getString("tabs.newproject.general.txt");
      String text = Util.getLabelWithoutMnemonic(s);
      jtp.add(text, center);
      int index = Util.getDisplayedMnemonicIndex(s);
      if (index > -1) {
        jtp.setMnemonicAt(0, Util.getDisplayedMnemonic(s));
        jtp.setDisplayedMnemonicIndexAt(0, index);
      }      
      
      // startup.
      m_startupEditor = new EMCodeEditor(this);
      m_startupEditor.setLineNumbers(true, false);

      m_exitEditor = new EMCodeEditor(this);
      m_exitEditor.setLineNumbers(true, false);
      
      s = RB.getString("tabs.newproject.startup.txt");
      text = Util.getLabelWithoutMnemonic(s);
      TextSearchPanel startup_TextSearch = new TextSearchPanel(m_startupEditor, true);      
      jtp.add(text, startup_TextSearch);
      index = Util.getDisplayedMnemonicIndex(s);
      if (index > -1) {
        jtp.setMnemonicAt(1, Util.getDisplayedMnemonic(s));
        jtp.setDisplayedMnemonicIndexAt(1, index);
      }      
      
      // exit.
      s = RB.getString("tabs.newproject.exit.txt");
      text = Util.getLabelWithoutMnemonic(s);
      TextSearchPanel exit_TextSearch = new TextSearchPanel(m_exitEditor, true);      
      jtp.add(text, exit_TextSearch);
      index = Util.getDisplayedMnemonicIndex(s);
      if (index > -1) {
        jtp.setMnemonicAt(2, Util.getDisplayedMnemonic(s));
        jtp.setDisplayedMnemonicIndexAt(2, index);
      } 

      mainPanel.setLayout(new BorderLayout());
      mainPanel.add(jtp, BorderLayout.CENTER);

      WorkspaceServer[] servers;
      // For an ApSession the servers are fetched remotely through its delegate; any other session
      // is queried directly.
      if (Main.session instanceof ApSession)
        servers = ServicesUtil.getWorkspaceServersRemote(((ApSession)Main.session).getDelegate());
      else
        servers = ServicesUtil.getWorkspaceServers(Main.session);

      newProjectPanel.setHosts(servers);

      // Desktop mode wins over the else branch and turns off both local-only and server choice.
      // Otherwise, in workstation mode, bit 2 of PROJECT_ACCESS enables local-only: 3 & 2 = 2
      // enables it, while 1 & 2 = 0 leaves it unchanged.
      if (Main.isDesktopMode()) {
        newProjectPanel.setAllowLocalOnly(false);
        newProjectPanel.setAllowServerChoice(false);
      } else if (Main.WORKSTATION_MODE && (Main.PROJECT_ACCESS & 2) != 0) {
        newProjectPanel.setAllowLocalOnly(true);
      }
      
      // Independent of the checks above, so desktop mode still sets the local host when
      // workstation mode is also on.
      if (Main.WORKSTATION_MODE)
        newProjectPanel.setLocalHost(Main.getLocalServer());

      // A "Server" entry of any other type fails the cast, which the catch below handles.
      if (m_properties.containsKey("Server")) {
        WorkspaceServer initialServer = (WorkspaceServer) m_properties.get("Server");
        newProjectPanel.setSelectedHost(initialServer);
      }
    } catch (Throwable t) {
      // Any failure during setup is reported and the editors created so far are released through
      // term.
      ExceptionHandler.handle(t);
      term();
    }
  }

  /**
   * Disposes of resources that are held by this object.
   */
  public void term() {
    // The null checks let term run after a partial setup or a second time; nulling the fields
    // makes later calls skip the dispose.
    if (m_startupEditor != null) {
      m_startupEditor.dispose();
      m_startupEditor = null;
    }
    
    if (m_exitEditor != null) {
      m_exitEditor.dispose();
      m_exitEditor = null;
    }    

    // Superclass cleanup runs last, after both editors are released.
    super.term();
  }
}
