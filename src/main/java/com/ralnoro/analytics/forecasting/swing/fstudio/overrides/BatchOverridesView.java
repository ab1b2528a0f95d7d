/*
 * Two-step override wizard shown inside the batch overrides dialog: an options page followed by an
 * overrides page, both built from the same session and project holders. After each next or back
 * move, the newly visible page is initialised with this view, and its step name becomes the title
 * label text. The view registers for hierarchy filter events so the options page can refresh its
 * filter list; cancel and close undo that registration and dispose the enclosing window. The
 * selected-unit list is stored here so pages can set and read it through the view.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.overrides;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.ReceiverView;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchyFilterEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.PropertiesNameDescriptionMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.overrides.wizard.OverrideWizard;
import com.ralnoro.analytics.forecasting.swing.fstudio.overrides.wizard.OverrideWizardAction;

import java.awt.Component;
import java.awt.Window;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class BatchOverridesView extends OverrideWizard implements ReceiverView {
	private static ResourceBundle rb;
	private JLabel titleLabel;

	private String ALL_KEY;
	private String ALL_DESCRIPTION;
	/**
	 * Holds the exact list reference last passed to setSelectedUnits, without copying; it is null
	 * until that method is called.
	 */
	private List<ForecastableUnitHolder> selectedUnits;
	/**
	 * Kept as a field so processEvent can ask it to refresh its filter combo.
	 */
	private OptionsPage optionsPage;

	/*
	 * Create a wizard with an options page followed by an overrides page.
	 */

	public BatchOverridesView(ForecastingSessionHolder session,
			ForecastingProjectHolder project, ForecastableUnitHolder unit) {
		if (rb == null) {
			rb = ResourceBundle
					.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.overrides.resources");
		}
		ALL_KEY = PropertiesNameDescriptionMap.ALL_SERIES;
		ALL_DESCRIPTION = (String) PropertiesNameDescriptionMap.getValue(ALL_KEY);
		titleLabel = new JLabel(rb.getString("BatchOverridesView.title.txt"));
		optionsPage = new OptionsPage(session, project, unit);
		// Order matters: the options page is added ahead of the overrides page.
		this.addPage(optionsPage);
		this.addPage(new OverridesPage(session, project));

		int margin = 9;
		this.setBorder(BorderFactory.createEmptyBorder(margin, margin, margin,
				margin));

		SubscriptionTokenFactory.createToken().register(this);
	}

	public void next(int nextPage) {
		super.next(nextPage);
		// The page is looked up after super.next has switched the card, so it is the page now
		// visible; a null result skips the init and title update.
		OverrideWizardAction WizActivePage = (OverrideWizardAction) getVisibleChildWindow(stepsCardPanel);
		if (WizActivePage != null) {
			WizActivePage.init(this);
			titleLabel.setText(WizActivePage.getStepIdentitiy());
			this.repaint();
		}
	}

	public void back(int backPage) {
		super.back(backPage);
		OverrideWizardAction WizActivePage = (OverrideWizardAction) getVisibleChildWindow(stepsCardPanel);
		if (WizActivePage != null) {
			WizActivePage.init(this);
			titleLabel.setText(WizActivePage.getStepIdentitiy());
			this.repaint();
		}
	}

	protected void doCustomSetEditable() {

	}

	/*
	 * Return the full view component.
	 */
	public java.awt.Component getViewComponent() {
		return this;
	}

	public void cancel() {

		// unregister the event and close window
		SubscriptionTokenFactory.createToken().unregister(this);
		// Disposes the window holding this view, if the view is attached to one, before the
		// wizard's own cancel handling runs.
		Window parent = SwingUtilities.getWindowAncestor(this);
		if (parent != null)
			parent.dispose();
		super.cancel();
	}

	public void close() {
		// unregister the event and close the window
		SubscriptionTokenFactory.createToken().unregister(this);

		Window parent = SwingUtilities.getWindowAncestor(this);
		if (parent != null)
			parent.dispose();
		super.close();
	}

	/*
	 * Dialog view, so not editable
	 */
	public boolean isEditable() {
		// Always false, and setEditable ignores its argument, so the editable state cannot change.
		return false;
	}

	public void setEditable(boolean editFlag) {

	}

	public void setSelectedUnits(List<ForecastableUnitHolder> units) {
		this.selectedUnits = units;

	}

	public List<ForecastableUnitHolder> getSelectedUnits() {

		return selectedUnits;
	}

	public Class[] getReceivableEvents() {
		return new Class[] { HierarchyFilterEvent.class };
	}

	public void processEvent(DomainEvent event) {
		// refresh the filter list when a hierarchy filter is added or removed
		if (event.getID() == 3
				&& (event.getTag() == 0 || event.getTag() == 2)) {
			optionsPage.updateFilterCombo();
		}

	}


}
