/*
 * Builds the dialog that registers a set of mining results. The active layout shows the result
 * name, a server folder that a Browse button lets the user change through a remote file selector,
 * and a description capped at 200 characters. Callers construct it with the repositories and
 * results, call showDialog, then read the choices through the getters. The constructor runs init,
 * which resolves the default folder before building its labels; the selector later writes back
 * into resultName, serverUrlPath and the labels. initOrig and initOrig2 build other layouts, and
 * only initOrig fills the rating, subject, group and user-attribute controls that some getters
 * read.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.ModelGroup;
import com.ralnoro.analytics.eminer.ModelRepository;
import com.ralnoro.analytics.eminer.UserDefinedRegAttribute;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.UserFolderType;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelClientImpl;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmi;
import com.ralnoro.swing.visuals.remotefileselector2.InformationServicesSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class RegisterDialog extends EMDialog {
  /**
   * Renders each list entry as its ModelGroup group name on one reused, opaque label. The value is
   * cast to ModelGroup, so the combo box using this renderer must hold only ModelGroup items or
   * null.
   */
  class ModelGroupCellRenderer extends JLabel implements ListCellRenderer {
    public ModelGroupCellRenderer() {
      setOpaque(true);
    }

    // This is the only method defined by ListCellRenderer.
    // We just reconfigure the JLabel each time we're called.

    public Component getListCellRendererComponent(
        JList list, Object value, int index,
        boolean isSelected, boolean cellHasFocus) {
      if (value != null) {
        String name;
        name = value.toString();
        name = ((ModelGroup)value).getGroupName();
        setText(name);
      } else {
        // A null value, such as an empty combo box with no selection, shows as blank text.
        setText("");
      }
      Color color = new Color(204, 204, 255);
      // Selected rows get a light lavender background and all others white; setOpaque(true) in the
      // constructor is what lets these backgrounds paint.
      setBackground(isSelected ? color : Color.white);
      return this;
    }
  }

  /**
   * Wraps one user-defined attribute in exactly one editor: a text field when the type is "String"
   * (compared ignoring case), otherwise a combo box of the attribute's choices. getComponent and
   * getValue both test textField, so one of the two fields is always null.
   */
  class UserAttributeField {
    private JComboBox comboBox;
    private JTextField textField;
    private UserDefinedRegAttribute usrAttr;

    public UserAttributeField(UserDefinedRegAttribute usrAttr) {
      this.usrAttr = usrAttr;
      String type = usrAttr.getType();

      if (type.equalsIgnoreCase("String")) {
        String defaultValue = usrAttr.getDefaultValue();

        // The text field starts with the attribute's default value, and its editability follows
        // the attribute's own flag.
        this.textField = new JTextField(defaultValue);
        this.textField.setEditable(usrAttr.isEditable());
      } else {
        // For non-string types the default value is not applied; the combo box starts on whatever
        // JComboBox selects first from the choices.
        this.comboBox = new JComboBox(usrAttr.getChoices());
        this.comboBox.setEditable(usrAttr.isEditable());
      }
    }

    public JComponent getComponent() {
      if (this.textField != null) {
        return this.textField;
      } else {
        return this.comboBox;
      }
    }

    public String getName() {
      return this.usrAttr.getName();
    }

    public String getValue() {
      if (this.textField != null) {
        return this.textField.getText();
      } else {
        // An editable combo box can return typed text here, so the value need not be one of the
        // listed choices.
        return (String)this.comboBox.getSelectedItem();
      }
    }
  }

  /**
   * Outcome read by showDialog: 1 after onOK, -1 after onCancel or closing the window, and -1 if
   * neither has run.
   */
  int buttonClicked = -1;
  private JTextArea description;
  private ModelRepository[] modelRepos;
  private JComboBox mrGroups;
  private JComboBox rating;
  /**
   * Maps each rating label shown in the rating combo box to its stored rating value; filled from
   * the results in initOrig.
   */
  private Map ratings;
  private MiningResults results;
  private JComboBox subject;
  private JTextArea userAttrs;
  /**
   * One entry per user-defined attribute, in the same order as the results define them; stays null
   * unless initOrig builds them.
   */
  private UserAttributeField[] userFields;

  private JLabel _nameLabel;
  private JLabel jLabel11;
  private JLabel jLabel31;
  private JTextField txtName1;
  private JButton btnBrowse1;
  private JLabel jLabel2;
  private JTextField txtName2;
  private JLabel jLabel3;
  private JLabel _pathLabel;

  /**
   * Display form of serverUrlPath, kept in step with it for the path label.
   */
  private String fileDirectory;
  private String resultName;
  private PathUrl serverUrlPath;
  /**
   * Folder found when the dialog opened; serverUrlPath starts equal to it and may then be replaced
   * by a Browse choice.
   */
  private PathUrl defaultServerUrlPath;

  public RegisterDialog() {
  }

  public RegisterDialog(Frame parent, ModelRepository[] repos, MiningResults results) {
    super(parent);
    this.modelRepos = repos;
    this.results = results;
    init();
  }

  public String getDescription() {
    return this.description.getText();
  }

  public ModelRepository getModelRepository() {
    return this.modelRepos[0]; // TODO support repository selection
  }

  public String getRating() {
    // The combo box lists rating labels, so the selected label is looked up in the ratings map to
    // return its stored value.
    return (String)this.ratings.get(this.rating.getSelectedItem());
  }

  public ModelGroup getSelectedModelGroup() {
    return (ModelGroup)this.mrGroups.getSelectedItem();
  }

  public String getSubject() {
    return (String)this.subject.getSelectedItem();
  }

  /**
   * Returns attribute name to current editor value for every user field, or an empty map when no
   * fields were built. If two attributes share a name, the later one wins.
   */
  public Map getUserAttributes() {
    HashMap attrs = new HashMap();

    if (this.userFields != null) {
      for (int i = 0; i < this.userFields.length; i++) {
        attrs.put(this.userFields[i].getName(), this.userFields[i].
            getValue());
      }
    }

    return attrs;
  }

  public String getFileDirectory() {
    // Returns the full path of the chosen folder, which is either the home or root folder found at
    // startup or the folder last picked through Browse.
    String finalPathString = this.serverUrlPath.toString();
    return finalPathString;
  }

  public String getFileName() {
    // Starts as the mining results name and is replaced by the name entered in the Browse selector
    // when that name is not blank.
    String resultNameReg = this.resultName;
    return resultNameReg;

  }

  /**
   * Sets serverUrlPath and defaultServerUrlPath to the user's home folder, or to the server root
   * when no home folder is returned. If the server interface cannot be obtained, the error goes to
   * ExceptionHandler and both fields keep their previous values.
   */
  private void defaultServerLocation() {
    ServerInterface server;
    try {
      server = Main.em.getEMServerInterface();
    } catch (Throwable t) {
      ExceptionHandler.handle(t);
      return;
    }
    try {
      Object homeFolder = server.getHomeFolder(null, UserFolderType.MYFOLDER,
                                      null);
      if (homeFolder == null) {
        // A null home folder falls back to the server root so that a location is still shown.
        homeFolder = server.getRootFolder();
      }
      this.serverUrlPath = ((FolderInterface)homeFolder).getPathUrl();
      this.defaultServerUrlPath = this.serverUrlPath;
    } catch (Throwable e) {
      e.printStackTrace();
    }

  }

  public boolean init() {
    try {
      // Closing the window goes through onCancel, so it is reported the same way as pressing
      // Cancel.
      addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent we) {
          onCancel();
        }
      }
      );

      this.resultName = this.results.getName();
      setTitle(RB.getString("register.title.txt"));

      mainPanel.setLayout(new BorderLayout());

      mainPanel.setBorder(BorderFactory.createTitledBorder(RB.getString(
          "register.miningresult.txt")));

      JPanel namePanel = new JPanel();
      namePanel.setLayout(new BorderLayout());
      namePanel.setBorder(BorderFactory.createTitledBorder(RB.getString(
          "register.miningresults.name.txt")));
      this._nameLabel = new JLabel(this.resultName);
      namePanel.add(this._nameLabel);

      mainPanel.add(namePanel, BorderLayout.NORTH);

      JPanel pathPanel = new JPanel();
      pathPanel.setLayout(new BorderLayout());
      pathPanel.setBorder(BorderFactory.createTitledBorder(RB.getString(
          "register.location.txt")));
      // Must run before the next line, which reads serverUrlPath to fill the location label.
      defaultServerLocation();
      this.fileDirectory = this.serverUrlPath.getDisplayPath();
      this._pathLabel = new JLabel(this.fileDirectory);
      // The path label is kept in a field so showRegisterMRPanel can update it after a Browse
      // choice.
      pathPanel.add(this._pathLabel, BorderLayout.WEST);

      JPanel browsePanel = new JPanel();
      browsePanel.setLayout(new BorderLayout());

      this.btnBrowse1 = new JButton(RB.getString(
          "register.miningresults.browse.txt"));
      browsePanel.add(this.btnBrowse1, BorderLayout.SOUTH);
      pathPanel.add(browsePanel, BorderLayout.EAST);

      this.btnBrowse1.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          showRegisterMRPanel();
        }
      });

      mainPanel.add(pathPanel, BorderLayout.CENTER);

      JPanel descriptionPanel = new JPanel();
      descriptionPanel.setLayout(new BorderLayout());
      descriptionPanel.setBorder(BorderFactory.createTitledBorder(RB.getString(
          "register.description.txt")));

      this.description = new JTextArea();
      this.description.setEditable(true);
      this.description.setLineWrap(true);

      this.description.setBorder(new EmptyBorder(1, 1, 1, 1));

      // Caps the description at 200 characters. For example, with 195 characters already present,
      // a 5-character insert is accepted, but a 6-character paste is rejected whole with a beep
      // and nothing is inserted.
      this.description.setDocument(new PlainDocument() {

        public void insertString(int offset, String str,
                                 AttributeSet attributes) throws
            BadLocationException {
          char[] insertChars = str.toCharArray();
          if ( (insertChars.length + getLength()) <= 200) { // limit the length of the the comments
            super.insertString(offset, str, attributes);
          } else {
            getToolkit().beep();
          }
        }
      }
      );

      JScrollPane scrollPane = new JScrollPane(this.description);
      scrollPane.setVerticalScrollBarPolicy(
          javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      // The preferred size is set on the scroll pane, not on the text area, so the text can grow
      // and scroll vertically.
      scrollPane.setPreferredSize(new Dimension(360, 50));

      descriptionPanel.add(scrollPane);

      mainPanel.add(descriptionPanel, BorderLayout.SOUTH);

      return true;
    } catch (Throwable t) {
      // Passes any failure out unchanged, checked exceptions included, without init having to
      // declare them.
      throw rethrow(t);
    }
  }

  /**
   * Builds a grid form with the result name, location and description on one panel and a separator
   * panel below, split into two equal GridLayout rows.
   */
  public boolean initOrig2() {
    try {
      addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent we) {
          onCancel();
        }
      }
      );

      GriddedPanel p1 = new GriddedPanel();
      GriddedPanel p11 = new GriddedPanel();

      JLabel label;

      GriddedPanel p2 = new GriddedPanel();

      JLabel labelMR = new JLabel(RB.getString("register.miningresult.txt"));
      JSeparator jsMR = new JSeparator();
      p1.addComponent(labelMR, 1, 1);
      p1.addFilledComponent(jsMR, 1, 2, 1, 1, GridBagConstraints.HORIZONTAL);

      this._nameLabel = new JLabel(RB.getString(
          "register.miningresults.name.txt"));
      p1.addComponent(this._nameLabel, 2, 1);
      this.txtName1 = new JTextField();
      this._nameLabel.setLabelFor(this.txtName1);
      this.btnBrowse1 = new JButton();
      this.resultName = this.results.getName();
      this.txtName1.setText(this.resultName);
      this.txtName1.setEditable(false);
      this.jLabel11 = new JLabel(this.resultName);
      p11.addFilledComponent(this.jLabel11, 1, 1, 1, 1, GridBagConstraints.HORIZONTAL);

      this.btnBrowse1.setText(RB.getString("register.miningresults.browse.txt"));
      this.btnBrowse1.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          showRegisterMRPanel();
        }
      });
      p1.addFilledComponent(p11, 2, 2, 1, 1, GridBagConstraints.HORIZONTAL);
      this.jLabel3 = new JLabel(RB.getString("register.location.txt"));
      p1.addComponent(this.jLabel3, 3, 1);
      this.jLabel31 = new JLabel();
      p1.addFilledComponent(this.jLabel31, 3, 2, 1, 1,
                            GridBagConstraints.HORIZONTAL);
      // The Browse button is placed in grid cell 1,2 with no fill, so it keeps its natural size.
      p1.addFilledComponent(this.btnBrowse1, 1, 2, 1, 1,
                            GridBagConstraints.NONE);

      label = new JLabel(RB.getString("register.description.txt"));
      p1.addComponent(label, 4, 1);
      this.description = new JTextArea();
      this.description.setEditable(true);
      this.description.setBorder(new EmptyBorder(2, 2, 2, 2));
      this.description.setDocument(new PlainDocument() {

        public void insertString(int offset, String str,
                                 AttributeSet attributes) throws
            BadLocationException {
          char[] insertChars = str.toCharArray();
          if ( (insertChars.length + getLength()) <= 200) { // limit the length of the the comments
            super.insertString(offset, str, attributes);
          } else {
            getToolkit().beep();
          }
        }
      }
      );
      this.description.setLineWrap(true);
      // Unlike init, the preferred size is set on the text area itself, which has no scroll pane
      // in this layout.
      this.description.setPreferredSize(new Dimension(360, 50));
      p1.addFilledComponent(this.description, 4, 2, 360, 50,
                            GridBagConstraints.BOTH);

      this.mainPanel.setLayout(new GridLayout(2, 1));
      this.mainPanel.add(p1);
      p2.addFilledComponent(new JSeparator(), 1, 1, 1, 1,
                            GridBagConstraints.HORIZONTAL);
      this.mainPanel.add(p2);

      return true;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Shows a modal remote file selector limited to mining-result files, starting at the current
   * folder with the current name preselected. It writes the chosen name and folder back into
   * resultName, serverUrlPath, fileDirectory and both labels. Cancelling leaves everything
   * unchanged, and failing to get the remote model reports the error and returns.
   */
  private void showRegisterMRPanel() {
    String title = RB.getString("register.title.txt");
    JFrame frame = new JFrame("Model");
    RemoteFileServiceModelClientImpl model = null;

    try {
      RemoteFileServiceModelRmi rmiModel = Main.em.getRFSMetadataModel();
      model = new RemoteFileServiceModelClientImpl(rmiModel);
    } catch (ApplicationException e) {
      ExceptionHandler.handle(e);
      return;
    } catch (PlatformException e) {
      ExceptionHandler.handle(e);
      return;
    }
    // Whether system folders are listed follows the application-wide metadata setting.
    model.setIncludeSystemFolders(Main.isMetadataIncludeSystemFolder());
    Map fileTypes = new LinkedHashMap();

    // Only one file type is offered, so the selector lists mining results alone.
    fileTypes.put(RB.getString("register.miningresult.txt"), "MiningResults");

    String path = this.serverUrlPath.getDisplayPath();
    InformationServicesSelectorPanel panel = new InformationServicesSelectorPanel();
    panel.initialize(path, model, "REMOTE_INFO_SERVICES_COMPOSITE_SUPPORT",
                     fileTypes);
    panel.setSelectionMode(InformationServicesSelectorPanel.FILES_ONLY);
    panel.setMultiSelectionEnabled(false);

    String modifiedName = this._nameLabel.getText();
    String[] selections = new String[] {
        modifiedName};
    panel.setFileSelections(selections);

    List fileNames = null;
    RemoteFileSelectorDialog rfsDialog = new RemoteFileSelectorDialog(frame,
        title, true, 2, panel);
    PathUrl url;
    String filePath, name;

    // Reopens the selector while the chosen folder resolves to the root "/", so results cannot be
    // placed directly at the root unless the panel reports the root as selectable.
    do {
      rfsDialog.setVisible(true);

      // if use clicks cancel we don't change anything
      if (panel.isCancelled()) {
        return;
      }
      fileNames = panel.getReturnedInformation(true);
      if (panel.isRootFolderSelectable()) {
        // When the root is selectable, the loop ends without checking the path, so any folder
        // choice is accepted.
        break;
      } else {
        if (fileNames == null || fileNames.size() <= 0) {
          // An empty return ends the loop and leaves the folder unchanged; a non-blank name can
          // still be applied below.
          break;
        }

        filePath = (String) fileNames.get(0);
        name = panel.filePanel.getFileName();
        // Returned paths include the file name, and cutting off the trailing name leaves the
        // folder. For example, "/Shared/Proj/Model1" with name "Model1" gives "/Shared/Proj/".
        if (filePath.endsWith(name)) {
          filePath = filePath.substring(0, filePath.length() - name.length());
        }
        url = new PathUrl(filePath);
      }
    } while ("/".equalsIgnoreCase(url.getDisplayPath()));

    // need to set the UI
    name = panel.filePanel.getFileName();
    // A blank or null name keeps the previous result name.
    if (name != null && name.trim().length() > 0) {
      this.resultName = name;
      this._nameLabel.setText(this.resultName);
    }

    // Repeats the trailing-name cut on the first returned path; for example, "/Shared/Proj/Model1"
    // with name "Model1" leaves the folder "/Shared/Proj/".
    if (fileNames != null && fileNames.size() > 0) {
      filePath = (String) fileNames.get(0);
      if (filePath.endsWith(name)) {
        filePath = filePath.substring(0, filePath.length() - name.length());
      }
      this.serverUrlPath = new PathUrl(filePath);
      this.fileDirectory = this.serverUrlPath.getDisplayPath();
      this._pathLabel.setText(this.fileDirectory);
    }
  }

  /**
   * Drops the first 17 characters of filePath when it is longer than that; otherwise it returns
   * the file name under "/". For example, "abc" with file name "Model1" gives "/Model1".
   */
  private String getServerPath(String fileName, String filePath) {
    String serverPath = "";

    if (filePath.length() > 17) {
      serverPath = filePath.substring(17);

    } else { // just the file name
      serverPath = "/" + fileName;
    }
    return serverPath;
  }

  /**
   * Builds a three-tab layout: model repository details, user-entered description, subject, rating
   * and attribute fields, and a property sheet of the results.
   */
  public boolean initOrig() {
    try {
      addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent we) {
          onCancel();
        }
      }
      );
      setTitle(RB.getString("register.title.txt"));
      JLabel label;

      // Rating
      this.ratings = this.results.getDefinedRating();
      if (this.ratings != null) {
        Collection values = this.ratings.values();
        if (values != null) {
          // Sorted values let equal values sit next to each other, so the loop below can skip
          // repeats by comparing with the previous entry. For example, {High=1, Top=1, Mid=2,
          // Low=3} gives the sorted values 1, 1, 2, 3, and the second 1 is skipped, so the combo
          // box lists High and Top (in map order), then Mid, then Low.
          String[] tempValue = (String[])values.toArray(new String[0]);
          Arrays.sort(tempValue);

          this.rating = new JComboBox();
          Set keys = this.ratings.keySet();
          for (int i = 0; i < tempValue.length; i++) {
            if (i > 0 && tempValue[i].equals(tempValue[i - 1])) {
              continue;
            }
            Iterator iterator = keys.iterator();
            while (iterator.hasNext()) {
              String key = (String)iterator.next();
              // Adds every key carrying each distinct value, so keys sharing a value are each
              // listed once.
              if ( ( (String)this.ratings.get(key)).equals(tempValue[i])) {
                this.rating.addItem(key);
              }
            }
          }
        } else {
          this.rating = new JComboBox();
        }
      } else {
        this.rating = new JComboBox();
      }

      // Subject
      String[] subjects = this.results.getDefinedSubject();
      if (subjects != null) {
        this.subject = new JComboBox(subjects);
      } else {
        this.subject = new JComboBox();
      }
      // Subjects can only be picked from the defined list, not typed.
      this.subject.setEditable(false);

      // Description
      this.description = new JTextArea();
      this.description.setEditable(true);

      this.description.setBorder(new EmptyBorder(2, 2, 2, 2));
      this.description.setDocument(new PlainDocument() {

        public void insertString(int offset, String str,
                                 AttributeSet attributes) throws
            BadLocationException {
          char[] insertChars = str.toCharArray();
          if ( (insertChars.length + getLength()) <= 200) { // limit the length of the the comments
            super.insertString(offset, str, attributes);
          } else {
            getToolkit().beep();
          }
        }
      }
      );

      this.description.setLineWrap(true);
      this.description.setPreferredSize(new Dimension(360, 50));

      JTabbedPane tabbedPane = new JTabbedPane();

      JPanel p = new JPanel();
      p.setLayout(new BorderLayout());

      PropertySheetModel psm = new PropertySheetModel();
      PropertySheet ps = new PropertySheet(psm);
      psm.setPropertyProvider(this.results);
      p.add(new JScrollPane(ps), BorderLayout.CENTER);
      // Setting the first column's maximum width to 0 hides it in the property sheet.
      ps.getColumnModel().getColumn(0).setMaxWidth(0);

      // Model Repository
      JLabel mrLabel = new JLabel();
      if (this.modelRepos.length > 0) {
        String mrText = null;
        try {
          // The label reads server:name; if the remote call fails, the repository's toString is
          // shown instead.
          mrText = this.modelRepos[0].getServer() + ":" +
              this.modelRepos[0].getName();
        } catch (RemoteException e) {
          mrText = this.modelRepos[0].toString();
        }
        mrLabel.setText(mrText);
      }
      ModelGroup[] group1 = null;
      try {
        group1 = this.modelRepos[0].getModelGroups(); // TODO assuming registering to single repository for now: need to support multiple repositories
      } catch (RemoteException e) {
      }
      // When the groups cannot be fetched or none exist, the combo box is left empty and disabled.
      if (group1 != null && group1.length >= 1) {
        this.mrGroups = new JComboBox(group1);
        this.mrGroups.setEnabled(true);
      } else {
        this.mrGroups = new JComboBox();
        this.mrGroups.setEnabled(false);
      }
      // The renderer shows group names instead of each ModelGroup's toString.
      this.mrGroups.setRenderer(new ModelGroupCellRenderer());

      GriddedPanel p1 = new GriddedPanel();
      p1.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));

      Dimension dim = new Dimension(120, 20);
      EmptyBorder border = new EmptyBorder(new Insets(0, 0, 0, 5));

      EmptyBorder border2 = new EmptyBorder(new Insets(0, 20, 0, 10));

      label = new JLabel(RB.getString("register.modelrepository.txt"));
      label.setBorder(border);
      p1.addComponent(label, 1, 1);
      p1.addFilledComponent(mrLabel, 1, 2, 1, 1, GridBagConstraints.HORIZONTAL);

      label = new JLabel(RB.getString("register.modelrepository.group.txt"));
      label.setBorder(border);
      p1.addComponent(label, 2, 1);
      p1.addFilledComponent(this.mrGroups, 2, 2, 1, 1, GridBagConstraints.HORIZONTAL);

      label = new JLabel(RB.getString("register.miningresults.name.txt"));
      p1.addComponent(label, 4, 1);
      label = new JLabel(this.results.getName());
      p1.addFilledComponent(label, 4, 2, 1, 1, GridBagConstraints.HORIZONTAL);

      label = new JLabel(RB.getString("register.miningfunction.txt"));
      p1.addComponent(label, 5, 1);
      label = new JLabel(this.results.getMiningFunction());
      p1.addFilledComponent(label, 5, 2, 1, 1, GridBagConstraints.HORIZONTAL);

      label = new JLabel(RB.getString("register.miningalgorithm.txt"));
      p1.addComponent(label, 6, 1);
      label = new JLabel(this.results.getMiningAlgorithm());
      p1.addFilledComponent(label, 6, 2, 1, 1, GridBagConstraints.HORIZONTAL);

      JScrollPane p2 = new JScrollPane();
      GriddedPanel p21 = new GriddedPanel();

      label = new JLabel(RB.getString("register.description.txt"));
      p21.addComponent(label, 1, 1);
      p21.addFilledComponent(this.description, 1, 2, 1, 2,
                             GridBagConstraints.NONE);

      label = new JLabel(RB.getString("register.subject.txt"));
      p21.addComponent(label, 3, 1);
      p21.addFilledComponent(this.subject, 3, 2, 1, 1, GridBagConstraints.HORIZONTAL);

      label = new JLabel(RB.getString("register.rating.txt"));
      p21.addComponent(label, 4, 1);
      p21.addFilledComponent(this.rating, 4, 2, 1, 1, GridBagConstraints.HORIZONTAL);

      // user defined attributes
      UserDefinedRegAttribute[] usrAttrs = this.results.
          getDefinedUserAttributes();
      // The user attribute rows start at row 5, below the rating in row 4. Each label uses the
      // display name when it is not empty, otherwise the attribute name, followed by a colon.
      if (usrAttrs.length > 0) {
        this.userFields = new UserAttributeField[usrAttrs.length];
        for (int j = 0; j < usrAttrs.length; j++) {
          String displayName = usrAttrs[j].getDisplayName();

          if (displayName != null && displayName.length() > 0) {
            label = new JLabel(displayName + ":");
          } else {
            label = new JLabel(usrAttrs[j].getName() + ":");
          }

          p21.addComponent(label, (j + 5), 1);
          this.userFields[j] = new UserAttributeField(usrAttrs[j]);
          p21.addFilledComponent(this.userFields[j].getComponent(), (j + 5), 2,
                                 1, 1,
                                 GridBagConstraints.HORIZONTAL);
        }
      }

      p2.getViewport().add(p21);
      p2.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));

      this.mainPanel.setLayout(new GridLayout(1, 1));

      tabbedPane.add(p1); // add model definition tab
      tabbedPane.add(p2); // add user defined tab
      tabbedPane.add(p); // add Model attributes tab

      // Titles are set by index, so they depend on the add order above: 0 is the model tab, 1 the
      // user-defined tab and 2 the attributes tab.
      tabbedPane.setTitleAt(1, RB.getString("register.userdefined.tabpane.txt"));
      tabbedPane.setTitleAt(2, RB.getString("register.attribute.tabpane.txt"));
      tabbedPane.setTitleAt(0, RB.getString("register.model.tabpane.txt"));
      this.mainPanel.add(tabbedPane);

      return true;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private boolean numberMessage() {
    return true;

  }

  protected void onCancel() {
    this.buttonClicked = -1;

    term();
  }

  protected String getHelpFile() {
    return "register_result_1";
  }

  protected void onOK() {
    this.buttonClicked = 1;
    // OK records 1 and closes only when numberMessage agrees.
    if (numberMessage()) { // check the comments def
      term();
    }
  }

  public int showDialog() {
    // buttonClicked is read once show() returns, so the result reflects whichever of onOK or
    // onCancel ran.
    show();

    return this.buttonClicked;
  }

  protected List getButtons() {
    ArrayList list = new ArrayList();

    list.add(this.btnOk);
    list.add(this.btnCancel);

    return list;
  }

  // rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
