package com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos.wizard;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Default page behaviour: save or restore this panel's direct child fields through the wizard,
 * then move one card at a time.
 */
public class WizardPage extends JPanel implements IWizardAction {

        /**
         * Creates a new instance of WizardPage.
         */
        public WizardPage(LayoutManager layout, boolean doubleBuffered) {
            super(layout, doubleBuffered);
        }

        /**
         * Creates a new instance of WizardPage.
         */
        public WizardPage(LayoutManager layout) {
            super(layout);
        }

        /**
         * Creates a new instance of WizardPage.
         */
        public WizardPage(boolean doubleBuffered) {
            super(doubleBuffered);
        }

        /**
         * Creates a new instance of WizardPage.
         */
        public WizardPage() {
        }

        /* (non-Javadoc)
         * @see IWizardAction#init(IWizardDefaultAction)
         */
        public void init(IWizardDefaultAction WizardMainFrame) {
            // Fields are restored before the buttons are set. 5 enables only Cancel (4) and Next
            // (1); a page that needs Back or Finish must pass other flags, for example 15 for all
            // four.
            WizardMainFrame.updateFrameFromWizardProperties(this);
            WizardMainFrame.init(5);
        }

        /* (non-Javadoc)
         * @see IWizardAction#cancel(IWizardDefaultAction)
         */
        public void cancel(IWizardDefaultAction WizardMainFrame) {
            WizardMainFrame.cancel();
        }

        /* (non-Javadoc)
         * @see IWizardAction#next(IWizardDefaultAction)
         */
        public void next(IWizardDefaultAction WizardMainFrame) {
            // Fields are saved before leaving so later pages and the wizard properties see them.
            // -1 steps to the adjacent card.
            WizardMainFrame.updateWizardPropertiesFromFrame(this);
            WizardMainFrame.next(-1);
        }

        /* (non-Javadoc)
         * @see IWizardAction#back(IWizardDefaultAction)
         */
        public void back(IWizardDefaultAction WizardMainFrame) {
            // Going back also saves, so what was typed on this page is kept for the return trip.
            WizardMainFrame.updateWizardPropertiesFromFrame(this);
            WizardMainFrame.back(-1);
        }

        /* (non-Javadoc)
         * @see IWizardAction#help(IWizardDefaultAction)
         */
        public void help(IWizardDefaultAction WizardMainFrame) {
            WizardMainFrame.help();
        }

        /* (non-Javadoc)
         * @see IWizardAction#finish(IWizardDefaultAction)
         */
        public void finish(IWizardDefaultAction WizardMainFrame) {
            WizardMainFrame.finish();
        }

}
