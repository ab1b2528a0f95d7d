package com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos.wizard;

/**
 * This interface defines how a wizard is supposed to react on the
 * specific wizard buttons.
 * A call, e.g. back(), will be passed to this class, which will process
 * the current step.
 */
public interface IWizardAction {

    /**
     * The button codes are distinct powers of two, so they can be combined as flags. For example,
     * NEXT | FINISH is 9.
     */
    public final static int WIZARD_NEXT = 1;
    public final static int WIZARD_BACK = 2;
    public final static int WIZARD_CANCEL = 4;
    public final static int WIZARD_FINISH = 8;
    public final static int WIZARD_HELP = 16;
	/**
	 * Each call gets the default handler so the wizard can fall back to the standard step
	 * handling.
	 */
	public void init(IWizardDefaultAction wizardDefAction);
	public void cancel(IWizardDefaultAction wizardDefAction);
	public void next(IWizardDefaultAction wizardDefAction);
	public void back(IWizardDefaultAction wizardDefAction);
	public void help(IWizardDefaultAction wizardDefAction);
	public void finish(IWizardDefaultAction wizardDefAction);	
}
