/*
 * Dialog action that adds a property to the property category held by the selected node.
 * BaseNewAction gathers the name and description, and addNewObject passes them to
 * StatModelTemplateFactory.createProperty before refreshing the selected view.
 */
package com.ralnoro.analytics.app.mds.template.editor.actions.dialog;

import com.ralnoro.analytics.app.mds.template.editor.TemplateHub;
import com.ralnoro.analytics.app.mds.template.editor.i18n.RB;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.StatModelTemplateFactory;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IPropertyCategory;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.ISelection;

public class NewPropertyAction extends BaseNewAction {

    public NewPropertyAction(String label) {
        super(label);
        // Enabled only for selections that ActionUtil accepts for IPropertyCategory values, and
        // disabled until the first selection event arrives.
        this.type = new Class[] { IPropertyCategory.class };
        setEnabled(false);
    }

    @Override
    public void initDialogAction() {
        super.initDialogAction();

        dialog.setTitle(RB.getStringResource("modelproperty_new_property.txt"));
        dialog.setMessage(RB.getStringResource("modelproperty_create_new_property.txt"));

    }

    @Override
    protected void addNewObject() {
        String name = (String) getProp("name");
        String desc = (String) getProp("desc");

        ISelection selectionEvt = TemplateHub.getSelection();
        NodeInterface selectedNode = (NodeInterface) selectionEvt.getFirstSelected();
        IPropertyCategory parent = (IPropertyCategory) selectedNode.getValue();

        StatModelTemplateFactory.createProperty(parent, name, desc);

        // updateData on the selected view runs after the factory call, so the refresh includes the
        // new property.
        TemplateHub.getSelectedView().updateData();

    }

}
