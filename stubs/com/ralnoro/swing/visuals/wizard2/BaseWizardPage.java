// Stand-in for the platform's wizard page base (com.ralnoro.swing.visuals.wizard2.BaseWizardPage): a
// panel that knows its wizard; pages override showPage and hidePage.
package com.ralnoro.swing.visuals.wizard2;

import com.ralnoro.swing.visuals.wizard.WizardPageInterface;
import javax.swing.JPanel;

public class BaseWizardPage extends JPanel implements WizardPageInterface {
    protected Wizard wizard;

    public BaseWizardPage() { }

    public BaseWizardPage(Wizard wizard) {
        this.wizard = wizard;
    }

    public BaseWizardPage(Wizard wizard, String name) {
        this(wizard);
        setName(name);
    }

    public Wizard getWizard() { return wizard; }

    public void showPage(int direction) { }

    public boolean hidePage(int direction) { return true; }

    public String getStatusImage() { return null; }

    /** Releases what the page holds (the wizard calls it when it ends). */
    public void cleanup() { }
}
