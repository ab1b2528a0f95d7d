/*
 * Builds a three-page wizard window with no owner frame and a named image template class, and main
 * shows it as a non-modal window. Finishing or cancelling lets the base class act first and then
 * ends the whole process, so closing the wizard is also how the demo program exits.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos.demowizard;

import com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos.wizard.Wizard;

import java.awt.Frame;

/**
 * Title:        DemoWizard.java
 */

public class DemoWizard extends Wizard 
{
    
    public DemoWizard(String Title, boolean modal) {
      super((Frame) null, Title, modal);
      
      setTemplateClass("com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos.wizard.ImageWizardTemplate");
      addPage(new demopage1());
      addPage(new demopage2());
      addPage(new demopage3());
      
      
    }
    
    public static void main(String[] args) {
        boolean isModal = false;
        DemoWizard dw = new DemoWizard("Demo Wizard", isModal);
        dw.setSize(600, 400);
        dw.show();

        System.out.println("Main thread terminated.");

    }
    
    public void finish()
    {
        super.finish();
        System.exit(0);
    }
    
    public void cancel()
    {
        super.cancel();
        System.exit(0);
    }
    
    
}
