/*
 * Wraps a SelectFieldInfoTagPanel in a standard dialog for picking a single tag, built for one
 * field type and tag context, with an optional tag to pre-select. The chosen tag is read back
 * through getSelectedTag, which asks the panel. A double-click on a tag row presses OK for the
 * user.
 */
package com.ralnoro.analytics.crm.app.udf;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * Dialog allowing the user to select a tag.
 */
public class SelectFieldInfoTagDialog extends BaseDialog {

    private SelectFieldInfoTagPanel _tagPanel;
    private int _fieldType;
    private String _tagContext;
    /**
     * This is the tag to pre-select, passed through to the panel; it may be null.
     */
    private FieldInfoTagDO _tag;

    /**
     * Constructor.
     * @param owner Parent dialog.
     * @param fieldType Tag field type.
     */
    public SelectFieldInfoTagDialog(Dialog owner, int fieldType, FieldInfoTagDO tag, String tagContext) {
        super(owner);
        _fieldType = fieldType;
        _tagContext = tagContext;
        _tag = tag;
        init();
    }

    /**
     * Get the selected tag.
     * @return FieldInfoTagDO object or null.
     */
    public FieldInfoTagDO getSelectedTag() {
        // Returns null if no row is highlighted when it is called.
        return _tagPanel.getSelectedTag();
    }

    // ===========================================================
    // Private methods
    // ===========================================================

    private void init() {
        setTitle(AppResources.getResource("SelectFieldInfoTagDialog.title"));
        initDialog("maug_select_customdetailtag");
        setOKDefaultButton(true);
    }

    /**
     * @see com.ralnoro.analytics.crm.app.utils.BaseDialog#createContentPanel()
     */
    protected JPanel createContentPanel() {
        // The field type, context and pre-selected tag are stored by the constructor before init()
        // runs, and this panel is built from them.
        _tagPanel = new SelectFieldInfoTagPanel(_fieldType, _tagContext, _tag);
        _tagPanel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                String cmd = evt.getActionCommand();
                // Only the double-click command is acted on, and it confirms the dialog the same
                // way pressing OK does. Selection-change events from the panel are ignored here.
                if (cmd.equals(SelectFieldInfoTagPanel.CMD_DOUBLE_CLICKED)) {
                    doOKClick();
                }
            }
        });
        return _tagPanel;
    }
}
