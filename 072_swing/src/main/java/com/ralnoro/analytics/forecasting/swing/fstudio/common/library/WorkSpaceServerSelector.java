/*
 * Shows a list of the given server names, lets the user pick one, and records whether the pick was
 * confirmed. The constructor stores the names and sets the parent and title. It then runs initUI,
 * which builds the label, the single-selection list and the OK/Cancel/Help row, and then
 * registerComponents, which attaches listeners to those components, so that order is required. OK,
 * a double click and the default button action all go through doOKButtonAction, and Cancel resets
 * the result. Either path closes the enclosing dialog, after which callers read getStatus and
 * getSelectedServer.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.library;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class WorkSpaceServerSelector extends SwingDialogApplication implements View {
    private static ResourceBundle rb = ResourceBundle
        .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.library.resources");
    private JPanel mainPanel;
    private JLabel serverLabel;
    private JList serverList;
    private JButton okBtn;
    private JButton cancelBtn;
    private JButton helpBtn;
    private String[] serverNames;

    //Dialog states
    public static int CANCEL_PRESSED = 101010;
    public static int OK_PRESSED = 4161;
    /**
     * Only the OK and Cancel paths change this, so a window closed any other way still reads as a
     * cancel.
     */
    private int status = CANCEL_PRESSED; //status defaults to CANCEL
    /**
     * Stays null until OK is taken, and Cancel sets it back to null.
     */
    private String selectedServer;
    private JScrollPane serverListScroll;

    /**
     * The array is kept by reference and shown as the list model; parent may be null, as in main.
     */
    public WorkSpaceServerSelector(String serverNames[], Frame parent) {
        super(2);
        this.serverNames = serverNames;
        setParent(parent);
        setTitle(rb.getString("WorkSpaceServerSelector.title.txt"));
        initUI();
        registerComponents();

    }

    private void initUI() {

        mainPanel = new JPanel(new BorderLayout());

        //Create a label and list of server names.
        serverLabel = new JLabel(rb.getString("WorkSpaceServerSelector.mainMsg.txt"));
        serverList = new JList(getWorkSpaceServerNames());
        // Preselects the first name so that OK without a click returns it; with an empty array
        // JList ignores index 0, nothing is selected, and OK yields a null server.
        serverList.setSelectedIndex(0);
        serverList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        serverListScroll =
                new JScrollPane(serverList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        ButtonLayout buttonLayout = new ButtonLayout(3);
        JPanel buttonPanel = new JPanel(buttonLayout);
        //OK Button
        okBtn = new JButton(rb.getString("WorkSpaceServerSelector.okBtn.txt"));
        //Cancel Button
        cancelBtn = new JButton(rb.getString("WorkSpaceServerSelector.cancelBtn.txt"));
        //Help button
        String helpStr = rb.getString("WorkSpaceServerSelector.helpBtn.txt");

        helpBtn = new JButton(Util.getLabelWithoutMnemonic(helpStr));
        helpBtn.setMnemonic(Util.getDisplayedMnemonic(helpStr));
        // Without a help broker the Help button stays disabled; with one, the same help id is
        // bound to the button and to the help key on mainPanel.
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        if (hb != null) {
            helpBtn.setEnabled(true);
            hb.enableHelpOnButton(helpBtn, getHelpId(), null);
            hb.enableHelpKey(mainPanel, getHelpId(), null);
        } else {
            helpBtn.setEnabled(false);
        }
    
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        buttonPanel.add(helpBtn);

        //----Create the buttonpanelwith a separator-----
        JPanel separatorBtnPanel = new JPanel(new BorderLayout(0, 5));
        separatorBtnPanel.add(new JSeparator(), BorderLayout.NORTH);
        separatorBtnPanel.add(buttonPanel, BorderLayout.SOUTH);

        //To create  a panel with label, list, buttonPanel
        JPanel centerPanel = new JPanel(new BorderLayout(5, 10));
        centerPanel.add(serverLabel, BorderLayout.NORTH);
        centerPanel.add(serverListScroll, BorderLayout.CENTER);
        centerPanel.add(separatorBtnPanel, BorderLayout.SOUTH);

        mainPanel.add(centerPanel, BorderLayout.CENTER);
        // Insets of 15 on top and 10 on the other sides.
        mainPanel.setBorder(BorderFactory.createEmptyBorder(15, 10, 10, 10));

    }

    private String[] getWorkSpaceServerNames() {
        return serverNames;
    }

    private Dimension getServerlistSize() {

        Dimension dim = serverList.getPreferredSize();
        return new Dimension(dim.width, dim.height * 3);

    }

    private void registerComponents() {
        //Double click acts as OK
        serverList.addMouseListener(new MouseAdapter() {

            public void mouseClicked(final MouseEvent me) {
                int clickCount = me.getClickCount();
                // Only an exact count of 2 confirms: a triple click reports 3 on its third press
                // and is ignored, so it confirms once, on the second press.
                if (clickCount == 2) {
                    doOKButtonAction(me);
                }

            }

        });

        //Cancel Button Action
        cancelBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                status = CANCEL_PRESSED;
                selectedServer = null;
                //invoke windowListener to cleanup..
                Dialog parent = (Dialog)SwingUtilities.getWindowAncestor(cancelBtn);
                if (parent != null) {
                    // Only the first registered window listener is told, and it gets a null event,
                    // so it must not read the event.
                    if (parent.getWindowListeners().length > 0)
                        parent.getWindowListeners()[0].windowClosing(null);
                    parent.dispose();

                }
            }

        });

        //OK button Action
        okBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                doOKButtonAction(e);
            }

        });

    }

    /**
     * The event is not used; getSelectedValue returns null when nothing is selected.
     */
    private void doOKButtonAction(final AWTEvent ae) {
        status = OK_PRESSED;
        selectedServer = (String)serverList.getSelectedValue();
        //invoke windowListener to cleanup..
        Dialog parent = (Dialog)SwingUtilities.getWindowAncestor(cancelBtn);
        if (parent != null) {
            if (parent.getWindowListeners().length > 0)
                parent.getWindowListeners()[0].windowClosing(null);
            parent.dispose();
        }
    }

    /**
     * Meant to be read after the dialog closes; it returns OK_PRESSED or CANCEL_PRESSED.
     */
    public int getStatus() {
        return status;
    }

    public String getSelectedServer() {
        return selectedServer;
    }

    private String getHelpId() {
        return "fsapp_selectserverwin";
    }

    protected void init() {
        //Nothing to do
    }

    public View getView() {
        return this;
    }

    /**
     * The host's default button (e.g. Enter) behaves exactly like pressing OK.
     */
    public void doDefaultButtonAction(ActionEvent ae) {
        doOKButtonAction(ae);
    }

    /**
     * Hosts embed this panel rather than this object.
     */
    public Component getViewComponent() {
        return mainPanel;
    }

    public boolean isEditable() {
        return false;
    }

    /**
     * The flag is ignored, so isEditable stays false.
     */
    public void setEditable(boolean editable) {
    }

    /**
     * Quick visual check: puts the panel with two sample names into a bare JDialog, where OK and
     * Cancel just dispose it.
     */
    public static void main(String[] args) {

        WorkSpaceServerSelector selector =
            new WorkSpaceServerSelector(new String[] {"Server1", "Server2"}, null);
        JDialog dialog = new JDialog();
        dialog.getContentPane().add(selector.getViewComponent());
        dialog.pack();
        dialog.show();
    }
}
