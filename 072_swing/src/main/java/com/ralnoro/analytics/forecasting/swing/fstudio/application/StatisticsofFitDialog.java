/*
 * Builds the panel of a dialog that reports one selection criterion's values for a single
 * forecastable unit. The constructor reads the criterion name, the reconciliation state, whether a
 * hierarchy is present, and the unit's back range from the two holders. It must do this before
 * initUI, because initUI branches on those fields. initUI stacks a series-name label and the value
 * lines over a separator and a button row. A positive back range produces out-of-sample lines (two
 * or four), and otherwise fit-range lines (one or two) are shown. registerButtons then wires the
 * close button and the help button.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/** The Statstics of Fit dialog panel for selected series */
public class StatisticsofFitDialog extends SwingDialogApplication implements View {

	private JLabel seriesInfoLbl;

	private JPanel mainPanel;

	private JButton closeBtn;

	private JButton helpBtn;

	private ForecastingProjectHolder projectHolder;

	/**
	 * The criterion whose values are read. It is also the only argument passed to every header
	 * format.
	 */
	private String criteriaName;

	/**
	 * Read from the unit holder. A positive value selects the out-of-sample layout. It stays 0
	 * when either holder is null or the lookups throw before reaching it.
	 */
	private int backRange;

	/**
	 * Used together with isHeirarchyPresent. The reconciled wording is used only when both are
	 * true.
	 */
	private boolean isReconciled;

	private ForecastableUnitHolder unitHolder;

	private boolean isHeirarchyPresent;

	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.application.resources");

	public StatisticsofFitDialog(ForecastingProjectHolder projHolder, ForecastableUnitHolder uHolder) {
		setTitle(rb.getString("StatisticsofFitPanel.title.txt"));
		projectHolder = projHolder;
		unitHolder = uHolder;
		// When either holder is null, the fields keep their defaults: null criterion, false flags,
		// and back range 0. When a lookup throws, fields read before the throw keep their values.
		if (projHolder != null && unitHolder != null) {
			try {
				criteriaName = projHolder.getSelectionCriteria();
				isReconciled = projHolder.getReconciliationState();
				isHeirarchyPresent = projHolder.getDataSpecificationHolder().isHierarchyPresent();
				backRange = unitHolder.getBack();
			} catch (ForecastingException e) {
				e.printStackTrace();
			}
		}
		// initUI must run first, because registerButtons attaches listeners to buttons created
		// there and a help key to mainPanel.
		initUI();
		registerButtons();
	}

	private void initUI() {
		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());

		closeBtn = new JButton(rb.getString("StatisticsofFitPanel.closeBtn.txt"));
		// The same resource string supplies both the text shown on the button and its mnemonic.
		helpBtn = new JButton(Util.getLabelWithoutMnemonic(rb.getString("StatisticsofFitPanel.helpBtn.txt")));
		helpBtn.setMnemonic(Util.getDisplayedMnemonic(rb.getString("StatisticsofFitPanel.helpBtn.txt")));

		// put InfoLbl in the first line
		seriesInfoLbl = createSeriesInfoTxtLbl();
		JPanel innerPanel1 = new JPanel();
		// The series label takes grid row 0. Its vertical weight of 0 keeps extra height for the
		// value rows.
		GridBag.addTo(innerPanel1, seriesInfoLbl, 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 15));

		//depend on If back supplied display label appropriately
		JLabel[] labels = null;
		// For example, a back of 3 selects the out-of-sample lines, while a back of 0 (or a
		// missing unit) selects the fit-range lines.
		if (backRange > 0) {
			labels = createoutofSampleTxtLbls();
		} else {
			labels = createFitRangeTxtLbls();
		}
		if (labels != null) {
			for (int i = 0; i < labels.length; i++) {
				// Line i goes to row i + 1, so four out-of-sample lines fill rows 1 to 4 below the
				// series label.
				GridBag.addTo(
					innerPanel1,
					labels[i],
					0,
					i + 1,
					1,
					1,
					1.0,
					1.0,
					GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL,
					new Insets(10, 10, 0, 15));
			}
		}
		JPanel innerPanel2 = new JPanel();
		GridBag.addTo(
			innerPanel2,
			new JSeparator(),
			0,
			0,
			1,
			1,
			1.0,
			1.0,
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL,
			new Insets(10, 10, 0, 5));
		JPanel buttonsPanel = new JPanel();
		buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.X_AXIS));
		buttonsPanel.add(closeBtn);
		buttonsPanel.add(Box.createHorizontalStrut(10));
		buttonsPanel.add(helpBtn);
		// The button row is anchored to the north-east without fill, so Close and Help sit at the
		// right under the separator.
		GridBag.addTo(
			innerPanel2, buttonsPanel, 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 0, 10, 5));
		mainPanel.add(innerPanel1, BorderLayout.CENTER);
		// The value rows take the center and stretch, while the separator and buttons stay at the
		// bottom.
		mainPanel.add(innerPanel2, BorderLayout.SOUTH);
	}

	private JLabel createSeriesInfoTxtLbl() {
		JLabel seriesLbl = new JLabel();
		seriesLbl.setText(createSeriesNameString());
		return seriesLbl;
	}

	/**
	 * Returns one label per string. When the strings are null (no unit holder), it returns a
	 * single empty label so the layout loop still has one row.
	 */
	private JLabel[] createFitRangeTxtLbls() {
		String[] fitRangeStrs = createFitRangeStrings();
		JLabel[] labels = null;
		if (fitRangeStrs != null) {
			int cnt = fitRangeStrs.length;
			labels = new JLabel[cnt];
			for (int i = 0; i < cnt; i++) {
				labels[i] = new JLabel(fitRangeStrs[i]);
			}
		} else //something goes wrong
			{
			labels = new JLabel[1];
			labels[0] = new JLabel();
		}
		return labels;
	}

	private JLabel[] createoutofSampleTxtLbls() {
		String[] outofSampleRangeStrs = createOutofSampleStrings();
		JLabel[] labels = null;
		if (outofSampleRangeStrs != null) {
			int cnt = outofSampleRangeStrs.length;
			labels = new JLabel[cnt];
			for (int i = 0; i < cnt; i++) {
				labels[i] = new JLabel(outofSampleRangeStrs[i]);
			}
		} else //something goes wrong
			{
			labels = new JLabel[1];
			labels[0] = new JLabel();
		}
		return labels;
	}

	/**
	 * Returns an empty string without a unit. Otherwise it formats the unit's name and its
	 * dependent variable's display name as arguments 0 and 1 of the series-name pattern.
	 */
	private String createSeriesNameString() {
		String fullNameForUnit = null;
		if (unitHolder == null)
			return "";
		// A unit that is its own parent, or has none, uses toString. Otherwise its path title is
		// used with '/' turned into ':', for example "A/B/C" becomes "A:B:C".
		if (unitHolder.getParent() != null && unitHolder.getParent() != unitHolder) {
			fullNameForUnit = unitHolder.getPathAsTitle().replace('/', ':');
		} else {
			fullNameForUnit = unitHolder.toString();
		}
		String[] args = { fullNameForUnit, unitHolder.getDependentVariableDisplayName()};
		String seriesName = MessageFormat.format(rb.getString("StatisticsofFitPanel.seriesName.fmt.txt"), args);
		return seriesName;
	}

	private String[] createOutofSampleStrings() {
		Object backVal = null;
		Object backrecVal = null;
		Object inSampleVal = null;
		Object inSampleRecVal = null;
		if (unitHolder == null)
			return null;
		// A throw stops the remaining reads. Values read before it keep their values, and the rest
		// stay null and show as empty.
		try {
			backVal = unitHolder.getBackRangeCriteriaValue(criteriaName);
			backrecVal = unitHolder.getBackRangeReconciledCriteriaValue(criteriaName);
			inSampleVal = unitHolder.getCriteriaValue(criteriaName);
			inSampleRecVal = unitHolder.getReconciledCriteriaValue(criteriaName);
		} catch (ForecastingException e) {
		}
		String[] args = { criteriaName };
		String outofSampleTxt = "";
		// Only a reconciled hierarchy gets the reconciled out-of-sample header. The other two
		// cases share the plain header.
		if (isHeirarchyPresent) {
			if (isReconciled) {
				outofSampleTxt = MessageFormat.format(rb.getString("StatisticsofFitPanel.recoutofSampleRangeHeader.fmt.txt"), args);
			} else {
				outofSampleTxt = MessageFormat.format(rb.getString("StatisticsofFitPanel.outofSampleRangeHeader.fmt.txt"), args);
			}
		} else {
			outofSampleTxt = MessageFormat.format(rb.getString("StatisticsofFitPanel.outofSampleRangeHeader.fmt.txt"), args);
		}
		String backrecValStr = "";
		// A null value becomes an empty string, so its line shows only the header text.
		if (backrecVal != null)
			backrecValStr = backrecVal.toString();
		String backValStr = "";
		if (backVal != null)
			backValStr = backVal.toString();
		String[] outofSampleStr = null;
		if (isHeirarchyPresent) {
			if (isReconciled) {
				String recInSampleStr = MessageFormat.format(rb.getString("StatisticsofFitPanel.recinSampleRangeHeader.fmt.txt"), args);
				String modeloutofSampleStr = MessageFormat.format(rb.getString("StatisticsofFitPanel.modeloutofSampleRangeHeader.fmt.txt"), args);
				String modelinSampleStr = MessageFormat.format(rb.getString("StatisticsofFitPanel.modelinSampleRangeHeader.fmt.txt"), args);

				String inSampleValStr = "";
				if (inSampleVal != null)
					inSampleValStr = inSampleVal.toString();
				String inSampleRecValStr = "";
				if (inSampleRecVal != null)
					inSampleRecValStr = inSampleRecVal.toString();

				outofSampleStr = new String[4];
				outofSampleStr[0] = outofSampleTxt + backrecValStr;
				outofSampleStr[1] = recInSampleStr + inSampleRecValStr;
				outofSampleStr[2] = modeloutofSampleStr + backValStr;
				outofSampleStr[3] = modelinSampleStr + inSampleValStr;
			} else //heirarchy not reconcilled
				{
				String inSampleValStr = "";
				if (inSampleVal != null)
					inSampleValStr = inSampleVal.toString();
				String inSampleStr = MessageFormat.format(rb.getString("StatisticsofFitPanel.inSampleRangeHeader.fmt.txt"), args);
				outofSampleStr = new String[2];
				outofSampleStr[0] = outofSampleTxt + backValStr;
				outofSampleStr[1] = inSampleStr + inSampleValStr;
			}

		} else {
			String inSampleValStr = "";
			if (inSampleVal != null)
				inSampleValStr = inSampleVal.toString();
			String inSampleStr = MessageFormat.format(rb.getString("StatisticsofFitPanel.inSampleRangeHeader.fmt.txt"), args);
			// Without reconciliation there are two lines, out-of-sample then in-sample, both from
			// the unreconciled values.
			outofSampleStr = new String[2];
			outofSampleStr[0] = outofSampleTxt + backValStr;
			outofSampleStr[1] = inSampleStr + inSampleValStr;
		}
		return outofSampleStr;
	}

	/**
	 * Same pattern for the fit range. It returns null without a unit holder, and the reconciled
	 * value stays empty if its read throws.
	 */
	private String[] createFitRangeStrings() {
		Object fitVal = null;
		Object recVal = null;
		if (unitHolder == null)
			return null;
		try {
			fitVal = unitHolder.getCriteriaValue(criteriaName);
			recVal = unitHolder.getReconciledCriteriaValue(criteriaName);
		} catch (ForecastingException e) {
		}

		String[] args = { criteriaName };
		String fitRangeTxt = "";
		if (isHeirarchyPresent) {
			if (isReconciled) {
				fitRangeTxt = MessageFormat.format(rb.getString("StatisticsofFitPanel.recfitRangeHeader.fmt.txt"), args);
			} else {
				fitRangeTxt = MessageFormat.format(rb.getString("StatisticsofFitPanel.fitRangeHeader.fmt.txt"), args);
			}
		} else {
			fitRangeTxt = MessageFormat.format(rb.getString("StatisticsofFitPanel.fitRangeHeader.fmt.txt"), args);
		}
		String recValStr = "";
		if (recVal != null)
			recValStr = recVal.toString();
		String fitValStr = "";
		if (fitVal != null)
			fitValStr = fitVal.toString();

		String[] fitRangeStr = null;
		if (isHeirarchyPresent) {
			if (isReconciled) {
				String recString = MessageFormat.format(rb.getString("StatisticsofFitPanel.fitRangeHeader.model.fmt.txt"), args);
				// In a reconciled hierarchy, the reconciled value comes first and the model value
				// second under its own header. In the other cases there is a single line with the
				// unreconciled value.
				fitRangeStr = new String[2];
				fitRangeStr[0] = fitRangeTxt + recValStr;
				fitRangeStr[1] = recString + fitValStr;
			} else {
				fitRangeStr = new String[1];
				fitRangeStr[0] = fitRangeTxt + fitValStr;
			}
		} else {
			fitRangeStr = new String[1];
			fitRangeStr[0] = fitRangeTxt + fitValStr;
		}
		return fitRangeStr;
	}

	private void registerButtons() {
		//Add listeners to the buttons
		closeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// If the parent dialog has window listeners, the first one must accept a null
				// event. It is notified before dispose.
				Dialog parent = (Dialog) SwingUtilities.getWindowAncestor(closeBtn);
				if (parent != null) {
					if (parent.getWindowListeners().length > 0) {
						parent.getWindowListeners()[0].windowClosing(null);
					}
					// Disposes the parent even when it has no window listeners.
					parent.dispose();
				}
			}
		});
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		// The help ID is constant, so the help button's state depends only on whether a help
		// broker is available.
		if (hb != null && getHelpId() != null) {
			helpBtn.setEnabled(true);
			hb.enableHelpOnButton(helpBtn, getHelpId(), null);
			// The help key is bound on the whole panel, not just the button.
			hb.enableHelpKey(mainPanel, getHelpId(), null);
		} else {
			helpBtn.setEnabled(false);
		}
	}

	@Override
	protected void init() {
	}

	/**
	 * Same steps as the close button: the first window listener of the parent dialog gets
	 * windowClosing(null), then the dialog is disposed.
	 */
	public void doDefaultButtonAction(ActionEvent ae) {
		Dialog parent = (Dialog) SwingUtilities.getWindowAncestor(closeBtn);
		if (parent != null) {
			parent.getWindowListeners()[0].windowClosing(null);
			parent.dispose();
		}
	}

	/**
	 * The fixed help ID used for both the button and the help key.
	 */
	private String getHelpId() {
		return "fsapp_sofwin";
	}

	public Component getViewComponent() {
		return mainPanel;
	}

	public boolean isEditable() {
		return false;
	}

	// not used
	public void setEditable(boolean editable) {
	}

	public View getView() {
		return this;
	}

	public static void main(String[] args) {
		// With null holders, all derived fields keep their defaults. The dialog shows an empty
		// series label and one empty fit-range label.
		StatisticsofFitDialog fitDialog = new StatisticsofFitDialog(null, null);
		JDialog dialog = new JDialog();
		dialog.getContentPane().add(fitDialog.getViewComponent());
		dialog.show();
	}
}
