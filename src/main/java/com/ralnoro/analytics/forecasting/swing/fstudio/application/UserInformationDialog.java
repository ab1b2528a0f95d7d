package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.framework.commons.util.BuildInfo;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/** 
 * This class implements Information Dialog View.
 */

public class UserInformationDialog
    extends SwingDialogApplication implements ClipboardOwner, View {

    private String title;

    private JScrollPane scroll;

    private javax.swing.JTextPane infoArea;

    private JButton closeButton;

    private JButton copyToClipBrdButton;

    private Window parent;

    private ForecastingSessionHolder session;

    private JPanel mainPanel;

    private BuildInfo buildInfo;

    private static ResourceBundle rb = ResourceBundle
        .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.application.resources");

    /**
     * Constructor with Frame as parent component.
     *  
	 * @param parent - Component value.
	 * @param title  - String value.
	 * @param session - ForecastingSessionHolder value.
     * @param buildInfo - BuildInfo value.	 
	 */

    public UserInformationDialog(Frame parent, String title,
            ForecastingSessionHolder session, com.ralnoro.framework.commons.util.BuildInfo buildInfo) {
        super();
        this.parent = parent;
        this.title = title;
        this.setParent(parent);
        this.setTitle(title);
		this.session = session;
		this.buildInfo = buildInfo;
        // initContents reads title to decide whether to add the clipboard button, so title must be
        // assigned before this point and must not be null; a null title makes its equals call
        // throw a NullPointerException.
        mainPanel = new javax.swing.JPanel(new BorderLayout());
        mainPanel.add(initContents(), BorderLayout.CENTER);
        setResizeable(false);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }

    /**
     * Constructor with Dialog as parent component.
     *
     * @param parent -  Dialog
     * @param title -  String
	 * @param session -  ForecastingSessionHolder
     * @param buildInfo - BuildInfo
     */
    public UserInformationDialog(Dialog parent, String title,
            ForecastingSessionHolder session, com.ralnoro.framework.commons.util.BuildInfo buildInfo) {
        super();
        this.parent = parent;
        this.title = title;
        this.setParent(parent);
        this.setTitle(title);
		this.session = session;
		this.buildInfo = buildInfo;
        mainPanel = new javax.swing.JPanel(new BorderLayout());
        mainPanel.add(initContents(), BorderLayout.CENTER);
        setResizeable(false);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }

    /**
     * Used to initialize the dialog contents.
     *
     * @return JComponent
     */
    private JComponent initContents() {
        JPanel content = new JPanel();
        content.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        createTextAreaControl();

        JPanel buttonPanel = new JPanel();
        createButtonControls(buttonPanel);

        JPanel clipBrdButtonPanel = new JPanel();
        copyToClipBrdPanel(clipBrdButtonPanel);

        registerListeners();

        // GridBag rows need not be contiguous: rows with no component take no space, so the scroll
        // pane and button panel line up whichever branch runs. The clipboard panel is built in
        // every case but is only added for the configuration dialog.
        GridBag.addTo(content, scroll, 0, 0, 1, 1, 0.0d, 0.0d, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new java.awt.Insets(10, 10, 10, 10));
        //if this dilaogs is not used for displaying the configuration , won't display
        // the "copy to clipboard" button
        if (!title.equals(rb.getString("HelpAboutView.configurationDetails.title.txt"))) {
            GridBag.addTo(content, new JSeparator(), 0, 1, 1, 1, 0.0d, 0.0d, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new java.awt.Insets(2, 10, 5, 10));
        } else {
            GridBag.addTo(content, clipBrdButtonPanel, 0, 2, 1, 1, 1.0d, 1.0d, GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL, new java.awt.Insets(2, 10, 5, 10));
            GridBag.addTo(content, new JSeparator(), 0, 3, 1, 1, 1.0d, 1.0d, GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL, new java.awt.Insets(2, 10, 5, 10));
        }

        GridBag.addTo(content, buttonPanel, 0, 4, 1, 1, 1.0d, 1.0d, GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL, new java.awt.Insets(2, 10, 5, 10));

        return content;
    }

    /**
     * Used to create the text area control.
     */
    private void createTextAreaControl() {
        infoArea = new javax.swing.JTextPane();
        infoArea.setEditable(false);
        // With the HTML editor kit installed, text passed to setInformation is parsed as HTML
        // markup, not shown as plain characters.
        infoArea.setEditorKit(
                new javax.swing.text.html.HTMLEditorKit());
        infoArea.setBackground(java.awt.Color.LIGHT_GRAY);
        infoArea.setCaretPosition(0);

        scroll = new JScrollPane();
        scroll.getViewport().add(infoArea);
        Dimension screenSize = ScreenSettings.getScreenSize();
        // Multiplying before dividing keeps the integer result exact enough. For example, a
        // 1920x1080 screen gives a 864x432 preferred viewport, 45% of the width and 40% of the
        // height.
        int width = screenSize.width * 45 / 100;
        int height = screenSize.height * 2 / 5;
        scroll.setPreferredSize(new Dimension(width, height));
        scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    }

    /**
     * sets the contents to be displayed in the dialog.
     *
     * @param displayText to display.
     */
    public void setInformation(String displayText) {
        infoArea.setText(displayText);
    }

    /**
     * Used to create the buttons.
     *
     * @param buttonPanel a JPanel instance.
     */
    private void createButtonControls(JPanel buttonPanel) {
        ButtonLayout buttonLayout = new ButtonLayout();
        buttonLayout.setOrientation(SwingConstants.HORIZONTAL);
        buttonLayout.setAnchor(3);
        buttonLayout.setHgap(10);
        buttonPanel.setLayout(buttonLayout);

        String labelClose = rb.getString("UserInformationDialog.closeProjectButton.label.txt");
        closeButton = new JButton();
        closeButton.setText(Util.getLabelWithoutMnemonic(labelClose));
        closeButton.setMnemonic(Util.getDisplayedMnemonic(labelClose));
        closeButton.addAncestorListener(new AncestorListener() {

                public void ancestorAdded(AncestorEvent event) {
                    // Focus moves to the close button each time it is added to a showing
                    // hierarchy, so Enter or its mnemonic act on it without a click.
                    closeButton.grabFocus();
                }

                public void ancestorMoved(AncestorEvent event) {
                }

                public void ancestorRemoved(AncestorEvent event) {
                }
            });
        buttonPanel.add(closeButton);
    }

    /**
     * Used to add the button.
     *
     * @param buttonPanel a JPanel instance.
     */
    private void copyToClipBrdPanel(JPanel buttonPanel) {
        ButtonLayout buttonLayout = new ButtonLayout();
        buttonLayout.setOrientation(SwingConstants.HORIZONTAL);
        buttonLayout.setAnchor(3);
        buttonPanel.setLayout(buttonLayout);

        String labelcopyToClipBrd = rb.getString(
                "UserInformationDialog.copyToClipBrdButton.label.txt");
        copyToClipBrdButton = new JButton();
        copyToClipBrdButton.setText(Util.getLabelWithoutMnemonic(labelcopyToClipBrd));
        copyToClipBrdButton.setMnemonic(Util.getDisplayedMnemonic(labelcopyToClipBrd));
        buttonPanel.add(copyToClipBrdButton);
    }

    /**
     * registers the listeners for the components.
     */
    private void registerListeners() {
        closeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    doCloseButtonAction(ae);
                }
            });

        copyToClipBrdButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    copyToClipBoard();
                }
            });
    }

    /**
     * action performed when the close button is selected.
     */
    private void doCloseButtonAction(ActionEvent ae) {
        // The cast assumes the event source sits inside a JDialog; a source hosted in any other
        // window type throws a ClassCastException here. doDefaultButtonAction relies on the same
        // rule for the event it passes on.
        JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) ae.getSource());
        dialog.dispose();
    }

    /**
     * copy Text Pane content into System Clipboard.
     */
    private void copyToClipBoard() {
        Action[] actions = infoArea.getActions();
        Action copyToCb = null; //the copy to clip board action
        Action selectAll = null; //the select all action
        for (int i = 0; i < actions.length; i++) {
            // Actions are matched by name, so both lookups depend on the text pane's editor kit
            // exposing actions under exactly these two names. If either is missing, the method
            // does nothing and gives no feedback.
            if (actions[i].getValue(javax.swing.Action.NAME).equals("select-all")) {
                selectAll = actions[i];
            }
            if (actions[i].getValue(javax.swing.Action.NAME).equals("copy-to-clipboard")) {
                copyToCb = actions[i];
            }
        }

        //if both of them are available
        if ((selectAll != null) && (copyToCb != null)) {
            //perform select all first
            selectAll.actionPerformed(new ActionEvent(infoArea , java.awt.event.ActionEvent.ACTION_PERFORMED,null));
            //perform copy to clip board
            copyToCb.actionPerformed(new ActionEvent(infoArea , java.awt.event.ActionEvent.ACTION_PERFORMED,null));
        }

    }

    /**
     * Shows the dialog.
     */
    @Override
    public void show() {
        super.show();
    }

    /**
     * Main method.
     * @param args String array
     */
    public static void main(String args[]) {
    }

    /**
     * This method is implemented as required by java.awt.datatransfer.ClipboardOwner
     * interface.
     */
    public void lostOwnership(java.awt.datatransfer.Clipboard clipboard,
        Transferable contents) {
    }

    /**
     * appends HTML table row contents to the data.
     *
     * @param  buf the buffer contents of which is to be appended with HTML code
     * @param label the first column contents..
     * @param content the following column contents.
     */
    private void addTableRow(StringBuffer buf, String label, String content) {
        buf.append("<TR>");
        buf.append("<TD width=\"30%\"><B>"); //the width for label is fixed at 30 % of total
        // Label and content are appended without escaping, so any markup in them is rendered. A
        // null value appears as the literal text "null".
        buf.append(label);
        buf.append("</B></TD>");
        buf.append("<TD width=\"30%\">"); //the width for the content is the 30 % of the total
        buf.append(content);
        buf.append("</TD></TR>");
    }

    /**
     * Collects the configuration information.
     * @return String configuration information
     */
    public String createConfigurationInfo() {
		String os = System.getProperty("os.name");
        String runtime = System.getProperty("java.runtime.name");
        String vmversion = System.getProperty("java.vm.version");
        String classpath = System.getProperty("java.class.path");
        // The version falls back to the resource text when there is no build info or when it has
        // no application version value.
        String version = rb.getString("Helpabout.value.unavailable.txt");
        if (this.buildInfo != null) {
            String ver = this.buildInfo.getApplicationDataValue("app_version");
            if (ver != null) {
                version = ver;
            }
        }
        StringBuffer buf = new StringBuffer("<html>");
        buf.append("<H1>");
		buf.append("Client");
        buf.append("</H1></p>");
        buf.append("<TABLE border=\"0\" valign=\"TOP\">");
        addTableRow(buf,
            rb.getString("HelpAboutView.configurationDetails.version.txt"),
            version);
        addTableRow(buf,
            rb.getString("HelpAboutView.configurationDetails.Installation.txt"),
            rb.getString(
                "HelpAboutView.configurationDetails.InstallationContent.txt"));
        addTableRow(buf,
            rb.getString("HelpAboutView.configurationDetails.javaruntime.txt"),
            runtime);
        addTableRow(buf,
            rb.getString("HelpAboutView.configurationDetails.jvmversion.txt"),
            vmversion);
        addTableRow(buf,
            rb.getString("HelpAboutView.configurationDetails.os.txt"), os);
        addTableRow(buf,
            rb.getString("HelpAboutView.configurationDetails.javaclasspath.txt"),
            classpath);

        /*-- SAS Workspace Server Details -----*/

		java.util.HashMap map = null;
        String systemDate = "";
        String systemTime = "";
        String sysBase = "";
        String sysBaseFlavour = "";
        String sysUserId = "";
        String syspid = "";
        String sysProcessName = "";
        String sysSiteNum = "";
        try {
			// Session properties are read only when a logical server name is present; otherwise
			// every workspace value below stays an empty string.
			// If the name lookup throws, checkForLogicalServerName switches the session to the
			// first non-null environment name before the name is read.
			checkForLogicalServerName();
			String logicalServerName = session.getCurrentLogicalServerName();
            if (logicalServerName != null) {
               map = session.getSessionProperties();
               Object val = map.get("SYSDATE");
               if (val != null) {
                  systemDate = val.toString();
               }
               val = map.get("SYSTIME");
               if (val != null) {
                   systemTime = val.toString();
                }
               val = map.get("SYSSCP");
               if (val != null) {
                   sysBase = val.toString();
               }
               val = map.get("SYSSCPL");
               if (val != null) {
                   sysBaseFlavour = val.toString();
               }
               val = map.get("SYSUSERID");
               if (val != null) {
                   sysUserId = val.toString();
               }
               val = map.get("SYSJOBID");
               if (val != null) {
                   syspid = val.toString();
               }
               val = map.get("SYSPROCESSNAME");
               if (val != null) {
                   sysProcessName = val.toString();
               }
               val = map.get("SYSSITE");
               if (val != null) {
                  sysSiteNum = val.toString();
               }
            }
        } catch (ForecastingSessionException sessionException) {
            // The error dialog is shown only when the shared handler does not consume the
            // exception. Either way, the report is still built with whatever values were collected
            // before the failure.
            if (!ApplicationErrorHandler.handleException(sessionException)) {
				GenericOptionPane.showErrorDialog(
                    getApplicationWindow(),
                    rb.getString("UserInformationDialog.errorDetail.txt"),
                    rb.getString("UserInformationDialog.errortitle.txt"),
                    sessionException);
            }
        }

        // The client table is closed only here, after the session lookups, because nothing is
        // appended to the buffer while they run.
        buf.append("</TABLE>");
        //second table
        buf.append("<H1>");
        buf.append("SAS Workspace Server");
        buf.append("</H1>");
        buf.append("<TABLE border=\"0\" valign=\"TOP\">");

        String uid = "";
        String workspaceSvrName = "-";
        try {
            uid = session.getUserId();
		    workspaceSvrName = session.getCurrentLogicalServerName();
		} catch (ForecastingSessionException serverException) {
			if (!ApplicationErrorHandler.handleException(serverException)) {
				GenericOptionPane.showErrorDialog(
                    getApplicationWindow(),
                    rb.getString("UserInformationDialog.errorDetail.txt"),
                    rb.getString("UserInformationDialog.errortitle.txt"),
                    serverException);
            }
        }

        // A null server name and a failed lookup both show as "-".
        if (workspaceSvrName == null) {
            workspaceSvrName = "-";
        }
        //core name of SAS workspace server
        addTableRow(buf,
            rb.getString("HelpAboutView.configurationDetails.svrName.txt"),
            workspaceSvrName);
        //System date and time
        String dateTimeMsgFormat = rb.getString(
                "HelpAboutView.configurationDetails.sysDate.value.fmt.txt");
        Object dateTimeArgs[] = {
            systemDate, systemTime
        };
        String dateTimeValue = MessageFormat.format(dateTimeMsgFormat,
                dateTimeArgs);
        DateFormat df = new SimpleDateFormat("ddMMMyy HH:mm",
                Locale.getDefault());

        Date date = null;
        try {
            // The system date and time, combined through the resource format, are expected to
            // match day, abbreviated month, two-digit year, then hours and minutes. Default-locale
            // month names are tried first, then English ones.
            date = df.parse(dateTimeValue);
        } catch (ParseException parseException) {
            // retry with English month names
            df = new SimpleDateFormat("ddMMMyy HH:mm", Locale.ENGLISH);
            try {
                date = df.parse(dateTimeValue);
            } catch (ParseException retryException) {
                retryException.printStackTrace();
            }
        }
        // If both parse attempts fail, the raw combined text is shown instead of a reformatted
        // date, so the row is never left out.
        if (date != null) {
            SASFormat format = SASFormat.getInstance("NLDATM200.",
                    Locale.getDefault());

            // The formatted value is trimmed of surrounding blanks before it is placed in the
            // table cell.
            String formattedDate = format.format(date);
            if (formattedDate != null) {
                formattedDate = formattedDate.trim();
            }

            addTableRow(buf,
                rb.getString(
                        "HelpAboutView.configurationDetails.sysDate.txt"),
                formattedDate);
        } else {
            addTableRow(buf,
                rb.getString(
                        "HelpAboutView.configurationDetails.sysDate.txt"),
                dateTimeValue);
        }
        //System type and version
        String sysTypeMsgFormat = rb.getString(
                "HelpAboutView.configurationDetails.sysType.value.fmt.txt");
        Object sysTypeArgs[] = {
            sysBase, sysBaseFlavour
        };
        String sysTypeValue = MessageFormat.format(sysTypeMsgFormat,
                sysTypeArgs);
        addTableRow(buf,
            rb.getString("HelpAboutView.configurationDetails.sysType.txt"),
            sysTypeValue);
        //userid
        addTableRow(buf,
            rb.getString("HelpAboutView.configurationDetails.uid.txt"),
            sysUserId);
        //processid
        addTableRow(buf,
            rb.getString("HelpAboutView.configurationDetails.saspid.txt"),
            syspid);
        //process name
        addTableRow(buf,
            rb.getString(
                    "HelpAboutView.configurationDetails.sasprocname.txt"),
            sysProcessName);
        //site id
        addTableRow(buf,
            rb.getString(
                    "HelpAboutView.configurationDetails.sassiteNum.txt"),
            sysSiteNum);
         // The result is a single HTML document meant to be passed to setInformation.
         return buf.toString();
    }

	/**
	 * Check for a logical server Name.
	 */
	private void checkForLogicalServerName() {
		try {
			session.getCurrentLogicalServerName();
		} catch (ForecastingSessionException sessionException) {
			try {
				String[] serverNames = session.getEnvironmentNames();
				if (serverNames != null) {
					int i = 0;
					// Leading null entries are skipped. If every entry is null or the array is
					// empty, the environment is left unchanged.
					while ((i < serverNames.length) && (serverNames[i] == null))
						i++;
					if (i < serverNames.length) {
						session.setEnvironment(serverNames[i]);
					}
				}
			 }
			catch (ForecastingSessionException environmentException) {
				if (!ApplicationErrorHandler.handleException(environmentException)) {
					GenericOptionPane.showErrorDialog(
	                    getApplicationWindow(),
	                    rb.getString("UserInformationDialog.errorDetail.txt"),
	                    rb.getString("UserInformationDialog.errortitle.txt"),
	                    environmentException);
			    }
			}
		}
	}

    /**
     * This class is  used for transfering the string content to system
     * clip board.
     */
    private class HtmlStringSelection implements Transferable {
        /**
         * Input Text
         */
        private String inputText = null;

        /**
         * Array of data flavors supported by this.
         */
        private DataFlavor[] flavors = null;

        /**
         * Constructor for this class.
         * @param data String text to set
         * @exception ClassNotFoundException  - if no class definition is found
         */
        public HtmlStringSelection(String data)
            throws ClassNotFoundException {
            inputText = data;
            flavors = new DataFlavor[] {
                new DataFlavor("text/html")};
        }

        /**
         * This method is required by Transferable interface and should
         * return the array containg all the data flavors supported by this.
         * @return DataFlavor[]
         */
        public DataFlavor[] getTransferDataFlavors() {
            // A copy is returned so callers cannot alter the flavors held by this selection.
            return flavors.clone();
        }

        /**
         * This method is required by Transferable interface and should
         * return true if the flavor is supported or else returns false.
         * @param flavor  DataFlavor
         * @return boolean value of true or false
         */
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            // Only the single text/html flavor created in the constructor is supported.
            return flavors[0].equals(flavor);
        }

        /**
         * This method is required by Transferable interface and should
         * return the data in the desired format corresponding to the given flavor.
         * @param flavor  DataFlavor
         * @exception UnsupportedFlavorException      - if the requested flavor is not
         * supported.
         * @exception IOException   - if the data is no longer available in the requested flavor.
         * @return Object
         */
        public Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException, IOException {
            // the flavor is not used
            return new java.io.ByteArrayInputStream(inputText.getBytes());
        }

    }

    /**
     * This method is required for classes extending SwingDialogApplication
     */
    @Override
    protected void init() {
    }

    /**
     * Returns a Swing Component for this view.
     * @return Component
     */
    public java.awt.Component getViewComponent() {
        // This is the panel built in the constructor. The same instance is returned on every call.
        return mainPanel;
    }

    /**
     * Returns if this viewer supports editing.
     * @return true or false, information viewer will always return false.
     */
    public boolean isEditable() {
        // Always false, whatever is passed to setEditable.
        return false;
    }

    /**
     * Sets the editing capability.
     * @param editable -   boolean.
     */
    public void setEditable(boolean editable) {
    }

    /**
     * Performs the Default action.
     * @param ev ActionEvent
     */
    public void doDefaultButtonAction(ActionEvent ev) {
        this.doCloseButtonAction(ev);
    }

    /**
     * Returns the reference of this view.
     * @return This view reference.
     */
    public View getView() {
        return this;
    }
}
