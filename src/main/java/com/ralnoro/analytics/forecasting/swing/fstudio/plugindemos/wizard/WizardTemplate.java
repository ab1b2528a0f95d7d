/*
 * Wraps a page that Wizard places inside it when a template class is set. Every IWizardAction call
 * it receives, from the wizard's buttons or from its own shown event, goes to its first child that
 * implements IWizardAction. It keeps the owning Wizard so it can initialize that child each time
 * it becomes visible. It uses BorderLayout, and Wizard.addPage adds the page with no constraint,
 * so the page fills the centre.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;

/**
 * Its one-argument Wizard constructor is the shape Wizard.initTemplate looks for, so a subclass
 * used as a template needs the same constructor.
 */
public class WizardTemplate extends WizardPage
{
  
    /**
     * Used only by the shown-event handler; the forwarding methods use the action source passed to
     * them instead.
     */
    private Wizard m_AbstractWizard = null;
    
    /** Creates new form WizardTemplate */
    public WizardTemplate(Wizard Wizard) 
    {
        m_AbstractWizard = Wizard;
        initComponents();
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        setLayout(new BorderLayout());
        
        // Each time CardLayout makes this card visible, the child page is initialized again, so it
        // reloads its fields and button states.
        this.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

    }//GEN-END:initComponents
    
    protected void formComponentShown(ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
        IWizardAction myWiz = (IWizardAction) getWizardChildWndow(this);
        myWiz.init(m_AbstractWizard);
    }//GEN-LAST:event_formComponentShown
    
    /** 
     * @see IWizardAction#init(IWizardDefaultAction)
     */
    public void init(IWizardDefaultAction WizardMainFrame)
    {
        IWizardAction myWiz = (IWizardAction) getWizardChildWndow(this);
        myWiz.init(WizardMainFrame);
    }

    /* (non-Javadoc)
     * @see IWizardAction#cancel(IWizardDefaultAction)
     */
    public void cancel(IWizardDefaultAction WizardMainFrame)
    {
        IWizardAction myWiz = (IWizardAction) getWizardChildWndow(this);
        myWiz.cancel(WizardMainFrame);
    }

    /* (non-Javadoc)
     * @see IWizardAction#next(IWizardDefaultAction)
     */
    public void next(IWizardDefaultAction WizardMainFrame)
    {
        IWizardAction myWiz = (IWizardAction) getWizardChildWndow(this);
        myWiz.next(WizardMainFrame);
    }

    /* (non-Javadoc)
     * @see IWizardAction#back(IWizardDefaultAction)
     */
    public void back(IWizardDefaultAction WizardMainFrame)
    {
        IWizardAction myWiz = (IWizardAction) getWizardChildWndow(this);
        myWiz.back(WizardMainFrame);
    }

    /* (non-Javadoc)
     * @see IWizardAction#help(IWizardDefaultAction)
     */
    public void help(IWizardDefaultAction WizardMainFrame)
    {
        IWizardAction myWiz = (IWizardAction) getWizardChildWndow(this);
        myWiz.help(WizardMainFrame);
    }

    /* (non-Javadoc)
     * @see IWizardAction#finish(IWizardDefaultAction)
     */
    public void finish(IWizardDefaultAction WizardMainFrame)
    {
        IWizardAction myWiz = (IWizardAction) getWizardChildWndow(this);
        myWiz.finish(WizardMainFrame);
    }
    
    /**
     * Returns the first direct child that implements IWizardAction and throws RuntimeException
     * when none does, so a template holding no page fails on its first forwarded call. The class
     * and interface lookups before the check do not affect the result.
     */
    protected Component getWizardChildWndow(JPanel ContainingPanel)
    {
        int iCount = ContainingPanel.getComponentCount();
        for (int x=0;x<iCount;x++)
        {
            Component myComp = ContainingPanel.getComponent(x);
            Class compClass = myComp.getClass();
            Class[] arryInterfaces = compClass.getInterfaces();
            int ixCount = arryInterfaces.length;
            if (myComp instanceof IWizardAction)
            {
                return myComp;
            }
        }
        throw new RuntimeException("All wizard pages must implement IWizardAction.");
    }

}
