/*
 * Stand-in for the platform desktop-application framework's action that opens a dialog or wizard
 * (com.ralnoro.analytics.avp.actions.dialog.DialogAction): a small working replacement on Swing. Performing it makes
 * the dialog (OK and Cancel, with Back, Next and Finish for a wizard), lets the subclass fill it (initDialogAction) and
 * shows it; OK and Finish close it when onValidate accepts, then call onOK; Cancel calls onCancel. The dialog keeps the
 * size that the action sets and fits its contents where the action sets none. Only the members that the
 * model-management client calls.
 */
package com.ralnoro.analytics.avp.actions.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.UIManager;

import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppDialogImpl;

public abstract class DialogAction extends AppAction
{
    public static final String OK = "OK", CANCEL = "Cancel", BACK = "Back", NEXT = "Next", FINISH = "Finish";

    protected AppDialog dialog;
    private Object currentForm;
    private final JPanel panel = new JPanel(new BorderLayout());
    private final JButton back = new JButton("< " + BACK), next = new JButton(NEXT + " >"), finish = new JButton(FINISH);
    private final JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
    private final JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));

    private final ActionListener buttonListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) { dialogButtonActionPerformed(evt, evt.getActionCommand()); }
    };

    public DialogAction() { }

    /** The subclass puts its form in the dialog here. */
    public abstract void initDialogAction();

    /** Whether performing the action shows the dialog; initDialogAction may turn it off and show it itself. */
    protected boolean makeVisibleOnExecute = true;

    protected void performExecute(ActionEvent evt)
    {
        makeVisibleOnExecute = true;
        dialog = createDialog();
        initDialogAction();
        if (isActionCanceled()) return;
        String title = getDialogTitle();
        if (title != null) dialog.setTitle(title);
        if (makeVisibleOnExecute) dialog.setVisible(true);
    }

    /** The dialog of the action: the panel for its forms and its buttons. */
    protected AppDialog createDialog()
    {
        AppDialogImpl d = new AppDialogImpl()
        {
            /** Whether the action gave the dialog its size (set again after the constructor, whose minimum size sets one). */
            private boolean sized = false;

            public void setSize(int width, int height) { sized = true; super.setSize(width, height); }

            /** The dialog keeps the size that its action gave it; it packs only where the action gave none. */
            public void pack()
            {
                if (sized) validate(); else super.pack();
            }

            /** The action's forms go in its panel, above its buttons. */
            public void setContents(java.awt.Component contents)
            {
                java.awt.Component old = ((BorderLayout) panel.getLayout()).getLayoutComponent(BorderLayout.CENTER);
                if (old != null) panel.remove(old);
                panel.add(contents, BorderLayout.CENTER);
                panel.revalidate();
                pack();
            }
        };
        java.awt.Container pane = d.getContentPane();
        pane.remove(((BorderLayout) pane.getLayout()).getLayoutComponent(BorderLayout.SOUTH));
        // The dialog's message goes above the panel, which fills the dialog, so the buttons stay in the size the action sets.
        pane.add(((BorderLayout) pane.getLayout()).getLayoutComponent(BorderLayout.CENTER), BorderLayout.NORTH);
        d.getRootPane().setDefaultButton(ok);
        panel.removeAll();
        pane.add(panel, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (JButton b : new JButton[] { back, next, finish, ok, cancel })
        {
            if (b.getActionListeners().length == 0) b.addActionListener(buttonListener);
            buttons.add(b);
        }
        back.setActionCommand("dialog-back"); next.setActionCommand("dialog-next"); finish.setActionCommand("dialog-finish");
        ok.setActionCommand("dialog-ok"); cancel.setActionCommand("dialog-cancel");
        back.setVisible(false); next.setVisible(false); finish.setVisible(false);
        panel.add(buttons, BorderLayout.SOUTH);
        return d;
    }

    public AppDialog getDialog() { return dialog; }

    /** The panel that holds the action's forms. */
    public JPanel getPanel() { return panel; }

    protected String getDialogTitle() { return getName(); }

    public Object getCurrentForm() { return currentForm; }

    public void setCurrentForm(Object form) { currentForm = form; }

    /** A button of the dialog was pressed. */
    public void dialogButtonActionPerformed(ActionEvent evt, String eventID)
    {
        eventID = buttonName(eventID);
        if (OK.equals(eventID) || FINISH.equals(eventID))
        {
            if (!onValidate()) return;
            dialog.dispose();
            if (OK.equals(eventID)) onOK(); else onFinish();
        }
        else if (CANCEL.equals(eventID)) { dialog.dispose(); onCancel(); }
        else if (NEXT.equals(eventID)) onNext();
        else if (BACK.equals(eventID)) onBack();
    }

    protected boolean onValidate() { return true; }

    protected void onOK() { }

    protected void onCancel() { setActionCanceled(true); }

    protected void onNext() { }

    protected void onBack() { }

    protected void onFinish() { onOK(); }

    /** Shows the wizard buttons. */
    public void setWizard(boolean wizard)
    {
        back.setVisible(wizard); next.setVisible(wizard); finish.setVisible(wizard); ok.setVisible(!wizard);
    }

    public void setNextEnabled(boolean enabled) { setWizard(true); next.setEnabled(enabled); }

    public void setBackEnabled(boolean enabled) { setWizard(true); back.setEnabled(enabled); }

    public void setFinishEnabled(boolean enabled) { setWizard(true); finish.setEnabled(enabled); }

    // ---- members used by the model-management client
    /** The frame that owns the action's dialog: the application's frame. */
    public javax.swing.JFrame getDialogParent() { return com.ralnoro.analytics.avp.app.App.getAppFrame(); }

    // ---- members used by the model-management client's wizards
    /** A wizard page: the form below its description. */
    protected JPanel newWrapForm(com.ralnoro.analytics.avp.input.BaseForm form, String description)
    {
        JPanel page = new JPanel(new BorderLayout());
        page.add(new javax.swing.JLabel(description), BorderLayout.NORTH);
        page.add(form, BorderLayout.CENTER);
        return page;
    }

    /** The text of the wizard's current step, shown as the dialog's title. */
    public void setLongDescription(String text)
    {
        if (dialog != null) dialog.setTitle(text);
    }

    /** Called when the dialog gains the focus (actions whose forms edit a value override it). */
    protected void gainedFocus() { }

    /** Called when Enter is pressed in the dialog (actions that take it as OK override it). */
    protected void onEnterKey() { }

    /** The dialog's button of an action id: dialog-ok, dialog-cancel, dialog-back, dialog-next, dialog-finish. */
    public JButton getButtonByActionID(String id)
    {
        if ("dialog-ok".equals(id)) return ok;
        if ("dialog-cancel".equals(id)) return cancel;
        if ("dialog-back".equals(id)) return back;
        if ("dialog-next".equals(id)) return next;
        if ("dialog-finish".equals(id)) return finish;
        return null;
    }

    public void setOKEnabled(boolean enabled) { ok.setEnabled(enabled); }

    // ---- members used by the model-management client's wizards: the buttons' event ids are the
    // framework's (dialog-ok, dialog-cancel, dialog-back, dialog-next, dialog-finish), which the wizards match
    /** The button name (OK, Cancel, Back, Next, Finish) of a button's event id; other ids as they are. */
    private static String buttonName(String eventID)
    {
        if ("dialog-ok".equals(eventID)) return OK;
        if ("dialog-cancel".equals(eventID)) return CANCEL;
        if ("dialog-back".equals(eventID)) return BACK;
        if ("dialog-next".equals(eventID)) return NEXT;
        if ("dialog-finish".equals(eventID)) return FINISH;
        return eventID;
    }

    // ---- members used by the model-management client's history dialog
    private final java.util.Map<String, javax.swing.Action> dialogActions = new java.util.HashMap<String, javax.swing.Action>();
    private JPanel dialogActionsButtons;

    /**
     * The action of one of the dialog's own buttons, by its event id: made once for the dialog, as a button before the
     * others, labelled by the framework's texts; pressing it calls dialogButtonActionPerformed with the id.
     */
    public javax.swing.Action getAction(final String id)
    {
        JPanel buttons = (JPanel) ((BorderLayout) panel.getLayout()).getLayoutComponent(BorderLayout.SOUTH);
        if (buttons != dialogActionsButtons) { dialogActions.clear(); dialogActionsButtons = buttons; }
        javax.swing.Action action = dialogActions.get(id);
        if (action == null)
        {
            action = new javax.swing.AbstractAction(com.ralnoro.analytics.avp.RB.getString(id)) {
                public void actionPerformed(ActionEvent evt) { dialogButtonActionPerformed(evt, id); }
            };
            dialogActions.put(id, action);
            if (buttons != null) buttons.add(new JButton(action), 0);
        }
        return action;
    }
}
