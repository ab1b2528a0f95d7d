// Stand-in for the platform's wizard frame (com.ralnoro.swing.visuals.wizard2.Wizard): a panel that
// steps through the pages a subclass creates by name, with Back, Next, Finish, Cancel and Help buttons.
// Direction flags handed to the pages: SHOW_NEXT (1) on arriving forward, HIDE_NEXT (2) on leaving
// forward, SHOW_FIRST (4) with SHOW_NEXT on the first page, SHOW_BACK (8) and HIDE_BACK (16) backwards.
package com.ralnoro.swing.visuals.wizard2;

import com.ralnoro.swing.visuals.wizard.WizardPageInterface;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class Wizard extends JPanel {
    public static final int SHOW_NEXT = 1;
    public static final int HIDE_NEXT = 2;
    public static final int SHOW_FIRST = 4;
    public static final int SHOW_BACK = 8;
    public static final int HIDE_BACK = 16;

    /** The row of wizard buttons, found by name. */
    public static class ButtonPanel extends ButtonNavigationPanel {
        ButtonPanel() {
        }

        JButton add(String name, ActionListener l) {
            JButton b = new JButton(name);
            b.addActionListener(l);
            buttons.put(name, b);
            add(b);
            return b;
        }

    }

    protected final ButtonPanel buttonPanel = new ButtonPanel();
    protected boolean wasCancelled;
    private final String title;
    private final int buildMode;
    private final CardLayout cards = new CardLayout();
    private final JPanel pagePanel = new JPanel(cards);
    /** The deck of pages. */
    protected final JPanel deck = pagePanel;
    private final JLabel imageLabel = new JLabel();
    private final Map<String, WizardPageInterface> pages = new HashMap<String, WizardPageInterface>();
    private String[] path = new String[0];
    private int current = -1;

    public Wizard() {
        this("", 0);
    }

    public Wizard(String title, int buildMode) {
        super(new BorderLayout());
        this.title = title;
        this.buildMode = buildMode;
        statusImagePanel.add(imageLabel, BorderLayout.CENTER);
        add(statusImagePanel, BorderLayout.WEST);
        add(pagePanel, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);
        buttonPanel.add("Back", new ActionListener() { public void actionPerformed(ActionEvent e) { back(); } });
        buttonPanel.add("Next", new ActionListener() { public void actionPerformed(ActionEvent e) { next(); } });
        buttonPanel.add("Finish", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (current < 0 || page(current).hidePage(HIDE_NEXT)) finish();
            }
        });
        buttonPanel.add("Cancel", new ActionListener() { public void actionPerformed(ActionEvent e) { cancel(); } });
        buttonPanel.add("Help", new ActionListener() { public void actionPerformed(ActionEvent e) { } });
        buttonPanel.commandListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) { handleButtonCommand(e.getActionCommand()); }
        };
        imageView = createWizardImageView();
    }

    // ---- members used by the data-mining client's wizards
    protected com.ralnoro.swing.visuals.ImageView imageView;
    protected String currentImageSource;
    private final JPanel statusImagePanel = new JPanel(new BorderLayout());
    private boolean closeWindowOnCancel = true, promptOnClose;

    /** The wizard's image beside the pages (subclasses may make their own). */
    protected com.ralnoro.swing.visuals.ImageView createWizardImageView() { return new com.ralnoro.swing.visuals.ImageView(); }

    public JPanel getStatusImagePanel() { return statusImagePanel; }

    public ButtonNavigationPanel getButtonPanel() { return buttonPanel; }

    /** Adds the page name to the end of the path (the page itself is created when first shown); the first is shown. */
    public void addPage(String name) {
        appendPath(new String[] { name });
        if (current < 0) go(0, SHOW_NEXT | SHOW_FIRST);
    }

    /** Adds page names to the end of the path. */
    public void appendPath(String[] names) {
        String[] p = new String[path.length + names.length];
        System.arraycopy(path, 0, p, 0, path.length);
        System.arraycopy(names, 0, p, path.length, names.length);
        path = p;
        if (current >= 0) go(current, 0);
    }

    /** The page of that name, created if need be. */
    public WizardPageInterface getPage(String name) {
        WizardPageInterface p = pages.get(name);
        if (p == null) {
            p = createNamedPage(name);
            pages.put(name, p);
            if (p instanceof Component) pagePanel.add((Component) p, name);
        }
        return p;
    }

    public String getCurrentPageName() { return current < 0 ? null : path[current]; }

    /** Shows the page of that name on the path. */
    public void showPage(String name) {
        for (int i = 0; i < path.length; i++) if (path[i].equals(name)) { go(i, SHOW_NEXT); return; }
    }

    /** A button added by a page was pressed. */
    public void handleButtonCommand(String actionCommand) { }

    public Object getFinishAction() { return "Finish"; }

    /** The window is being closed: as Cancel. */
    public void doWindowClosingAction() { cancel(); }

    public void setCloseWindowOnCancel(boolean close) { closeWindowOnCancel = close; }

    public void setPromptOnClose(boolean prompt) { promptOnClose = prompt; }

    public String getTitle() { return title; }

    public int getBuildMode() { return buildMode; }

    /** Subclasses create the page called name. */
    public WizardPageInterface createNamedPage(String name) { return null; }

    /** Sets the page names in order and shows the first. */
    public void setPath(String[] names) {
        path = names == null ? new String[0] : names.clone();
        current = -1;
        if (path.length > 0) go(0, SHOW_NEXT | SHOW_FIRST);
    }

    private WizardPageInterface page(int i) {
        return getPage(path[i]);
    }

    private void go(int i, int direction) {
        current = i;
        WizardPageInterface p = page(i);
        setImage(p.getStatusImage());
        if (direction != 0) p.showPage(direction);
        cards.show(pagePanel, path[i]);
        buttonPanel.getButton("Back").setEnabled(i > 0);
        buttonPanel.getButton("Next").setEnabled(i < path.length - 1);
        buttonPanel.getButton("Finish").setEnabled(i == path.length - 1);
    }

    public void next() {
        if (current < path.length - 1 && page(current).hidePage(HIDE_NEXT)) go(current + 1, SHOW_NEXT);
    }

    public void back() {
        if (current > 0 && page(current).hidePage(HIDE_BACK)) go(current - 1, SHOW_BACK);
    }

    /** Called by Finish once the last page agrees to be left. */
    public void finish() {
        cleanup();
        cleanupPages();
        closeWindow();
    }

    public void cancel() {
        wasCancelled = true;
        cleanup();
        cleanupPages();
        if (closeWindowOnCancel) closeWindow();
    }

    public boolean wasCancelled() { return wasCancelled; }

    /** Releases what the pages hold. */
    protected void cleanup() { }

    public void closeWindow() {
        Window w = SwingUtilities.getWindowAncestor(this);
        if (w != null) w.dispose();
    }

    /** Shows the image at the given resource path beside the pages. */
    public void setImage(String url) {
        URL u = url == null ? null : Wizard.class.getClassLoader().getResource(url);
        imageLabel.setIcon(u == null ? null : new ImageIcon(u));
    }

    /** Shows the wizard in a modal dialog over owner and returns when it closes. */
    public static void showWizardDialog(Frame owner, Wizard wizard) {
        JDialog d = new JDialog(owner, wizard.getTitle(), true);
        d.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        d.getContentPane().add(wizard);
        d.pack();
        d.setLocationRelativeTo(owner);
        d.setVisible(true);
    }

    /** Lets each page that was shown release what it holds. */
    private void cleanupPages() {
        for (WizardPageInterface p : pages.values()) if (p instanceof BaseWizardPage) ((BaseWizardPage) p).cleanup();
    }
}
