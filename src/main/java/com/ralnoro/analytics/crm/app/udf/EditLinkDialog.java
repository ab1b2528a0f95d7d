/*
 * Hosts an EditLinkPanel inside a BaseDialog so a LinkDO's display label and link target can be
 * edited. The panel reports every text change as an ActionEvent, which re-runs
 * updateControlStates, so the OK button stays enabled only while the panel judges the entered link
 * valid.
 */
package com.ralnoro.analytics.crm.app.udf;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.cm.client.LinkDO;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class EditLinkDialog extends BaseDialog {

    private EditLinkPanel _linkPanel;
    private LinkDO _link;

    public EditLinkDialog(Dialog owner, LinkDO link) {
        super(owner);
        _link = link;
        init();
    }

    public EditLinkDialog(Frame owner, LinkDO link) {
        super(owner);
        _link = link;
        init();
    }

    /**
     * Delegates to the panel, which copies the trimmed field texts into its LinkDO and returns it;
     * when a non-null link was passed in, that same object is modified in place.
     */
    public LinkDO getUpdatedLink() {
        return _linkPanel.getUpdatedLink();
    }

    private void init() {
        setTitle(AppResources.getResource("EditLinkDialog.title"));

        initDialog("maug_edit_link");
        setOKDefaultButton(true);
    }
    
    protected JPanel createContentPanel() {
        _linkPanel = new EditLinkPanel(_link);
        // Each edit in either text field arrives here, keeping the OK button state current as the
        // user types.
        _linkPanel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateControlStates();
            }
        });
        return _linkPanel;
    }
    
    protected void updateControlStates() {
        setOKButtonEnabled(_linkPanel.isValidLink());
    }
}
