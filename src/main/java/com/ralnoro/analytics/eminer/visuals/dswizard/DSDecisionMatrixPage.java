package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.Target;
import com.ralnoro.analytics.eminer.TargetFactory;
import com.ralnoro.analytics.eminer.visuals.targetprofile.TargetProfileEditor;
import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;

/**
 * DSDecisionMatrixPage is a wizard page that hosts the
 * target profile editor.
 */
public class DSDecisionMatrixPage extends BaseWizardPage {
    private Target[] targets;
    TargetProfileEditor editor;

    /**
     * Creates a new DSDecisionMatrixPage for the specified Wizard.
     */
    public DSDecisionMatrixPage(Wizard wo) {
        super(wo);
        initialize();
    }

    /**
     * Creates a new DSDecisionMatrixPage for the specified Wizard and
     * with the specified name.
     */
    public DSDecisionMatrixPage(Wizard wo , String name) {
        super(wo,name);
        initialize();
    }

    /**
     * Leaving forward (bit 2) with an editor is allowed only when its settings validate, and the
     * editor then stays. Any other exit removes the editor, so the next showPage builds a new one
     * from the wizard's current target factory.
     */
    public boolean hidePage(int direction) {
        if ((direction&2)!=0 && editor != null) {
            return editor.validateSettings();
        }
        // Remove the editor
        if (editor != null) remove(editor);
        editor=null;
        return true;
    }

    public void showPage(int direction) {
        // If we're coming back from the next page don't add the editor
        if ((direction & 4) == 0) addTargetProfileEditor();
    }

    public String getStatusImage() {
        return "com/ralnoro/analytics/eminer/visuals/images/TargetProfilePage.gif";
    }

    //Initializes the UI
    private void initialize(){
        setLayout(new BorderLayout());
        addTargetProfileEditor();
    }

    /**
     * Does nothing until the wizard has a targetFactory. Any component already in the center is
     * replaced. With no valid targets a message label is shown
     * instead and no editor is created, so forward exits are not blocked.
     */
    private void addTargetProfileEditor() {
        TargetFactory factory= ((DSWizard)wizard).targetFactory;
        if (factory == null) return;
        Component old = ((BorderLayout)getLayout()).getLayoutComponent(BorderLayout.CENTER);
        if (old != null) remove(old);
        targets = factory.getValidTargets();
        if (targets.length > 0) {
            editor = new TargetProfileEditor(factory,true);
            add(editor,BorderLayout.CENTER);
        } else {
            JLabel noTargets = new JLabel(RB.getString("label.decision.invalidtarget.txt"));
            add(noTargets,BorderLayout.CENTER);
        }

    }
}
