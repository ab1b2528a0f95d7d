package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.actions.dialog.ScorePerformanceWizAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.modelmanager.metadata.folder.PerformanceMonitorInterface;
import com.ralnoro.services.information.metadata.ContentInterface;

import java.awt.BorderLayout;
import java.awt.Font;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This form is for Score Performance wizard's stage2.
 *
 */
public class ScorePerformanceForm2 extends BaseForm {

	public PerformanceForm inputForm;
	private String path;
	
    private final String DELIMITER = "\u0003";
    
	/** construct a new ScorePerformanceForm instance.
	 * 
	 * @param titleText
	 * @param titleIcon
	 */
	public ScorePerformanceForm2(final String titleText, final Icon titleIcon) {
		super(titleText, titleIcon);
	}
	
	/** Initialize components of this form.
	 */
	public void initGUI(){
		Locale loc = ((MDSApp) (MDSApp)App.getAppFrame()).getLocale();
    	final DecimalFormat curFormat = (DecimalFormat)NumberFormat.getInstance(loc);
		String charAlert, charWarning, stabAlert, stabWarning, maAlert, maWarning;
		
		if(curFormat.getDecimalFormatSymbols().getDecimalSeparator() == '.') // decimal point
    	{
			charAlert = "p1>5 or p25>0";
			charWarning = "p1>2";
			stabAlert = "outputDeviation > 0.03";
			stabWarning = "outputDeviation > 0.01";
			maAlert = "(lift5Decay>0.15 and lift10Decay>0.12) or giniDecay>0.1 or ksDecay>0.1";
			maWarning = "lift5Decay>0.05";
    	}
    	else // other decimal separator: read numbers with the nlnum informat
    	{
    		charAlert = "p1>5 or p25>0";
			charWarning = "p1>2";
			stabAlert = "outputDeviation > input(\"0,03\", nlnum30.)";
			stabWarning = "outputDeviation > input(\"0,01\", nlnum30.)";
			maAlert = "(lift5Decay> input(\"0,15\", nlnum30.) and lift10Decay> input(\"0,12\", nlnum30.)) or giniDecay>input(\"0,1\", nlnum30.) or ksDecay>input(\"0,1\", nlnum30.)";
			maWarning = "lift5Decay> input(\"0,05\", nlnum30.)";
    	}
		
       	PerformanceMonitorInterface pmFolder = ScorePerformanceWizAction.pmFolder;
       	String codeFromDAV = null;
        try {
			ContentInterface textCont = (ContentInterface) pmFolder.getItem("PerformanceMonitor.sas");
			if(textCont != null)
			{
				codeFromDAV = textCont.getContentAsString();
			}
			else
			{
				codeFromDAV = null;
			}
		} catch (Throwable e1) {
			new ExceptionListener().exceptionThrown(e1);
		}
		
		// Restore previously saved thresholds from the saved code
   		if(codeFromDAV != null && !codeFromDAV.equals(""))
   		{
	        String  charAlertString = codeFromDAV.substring(codeFromDAV.indexOf("customer CharAlert: "));
	        charAlertString = charAlertString.substring(20, charAlertString.indexOf("\n"));
	        charAlert = charAlertString;
	        String  charWarningString = codeFromDAV.substring(codeFromDAV.indexOf("customer CharWarning: "));
	        charWarningString = charWarningString.substring(22, charWarningString.indexOf("\n"));
	        charWarning = charWarningString;
	        String  stabAlertString = codeFromDAV.substring(codeFromDAV.indexOf("customer StabAlert: "));
	        stabAlertString = stabAlertString.substring(20, stabAlertString.indexOf("\n"));
	        stabAlert = stabAlertString;
	        String  stabWarningString = codeFromDAV.substring(codeFromDAV.indexOf("customer StabWarning: "));
	        stabWarningString = stabWarningString.substring(22, stabWarningString.indexOf("\n"));
	        stabWarning = stabWarningString;
	        String  maAlertString = codeFromDAV.substring(codeFromDAV.indexOf("customer MAAlert: "));
	        maAlertString = maAlertString.substring(18, maAlertString.indexOf("\n"));
	        maAlert = maAlertString;
	        String  maWarningString = codeFromDAV.substring(codeFromDAV.indexOf("customer MAWarning: "));
	        maWarningString = maWarningString.substring(20, maWarningString.indexOf("\n"));
	        maWarning = maWarningString;
    	}
    	
		inputForm = new PerformanceForm(charAlert, charWarning, stabAlert, stabWarning, maAlert, maWarning);
        
        JPanel outerPanel = new JPanel(new BorderLayout());
        // Put step number in top, right justified
        JPanel stepNumPanel = new JPanel(new BorderLayout());
        String txt = MessageFormat.format(RB.getString("PerformanceForm.steps.fmt.txt"), (Object[]) new String[] {"2"});
        JLabel stepLabel = new JLabel(txt);
        stepLabel.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 14));
        stepNumPanel.add(stepLabel, BorderLayout.EAST);
        outerPanel.add(stepNumPanel, BorderLayout.NORTH);
        outerPanel.add(inputForm);

        //add the outer panel to the panel
        getPanel().add(outerPanel);
	}
}
