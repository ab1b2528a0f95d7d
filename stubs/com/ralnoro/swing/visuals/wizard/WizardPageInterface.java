// Stand-in for the platform's wizard page contract (com.ralnoro.swing.visuals.wizard.WizardPageInterface).
// The direction flags say how a page is reached or left: see Wizard.
package com.ralnoro.swing.visuals.wizard;

public interface WizardPageInterface {
    /** Called when the page becomes current. */
    void showPage(int direction);

    /** Called before the page is left; false keeps it current. */
    boolean hidePage(int direction);

    /** Resource path of the image shown beside the page, or null. */
    String getStatusImage();
}
