package com.ralnoro.analytics.mfg.warranty.app.admin;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.HelpUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * <p>
 * A special view for showing the details of an AdminNode in the Admin
 * perspective.
 * </p>
 * 
 * 
 */
public class AdminDetailsView extends BaseView {

	/**
	 * The view's ID.
	 */
	public static final String ID = "WrtyAnl.AdminDetailsView";

	/**
	 * The original parent Composite.
	 */
	protected Composite parent;

	/**
	 * The current panel that shows the details.
	 */
	protected AdminNodeDetailsPanel detailsPanel;

	/**
	 * The current admin node being displayed.
	 */
	protected AdminNode currentNode;

	/**
	 * @see com.ralnoro.analytics.mfg.warranty.app.commons.BaseView#createPartControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		// The parent is kept so details panels can be created in it later. FillLayout makes the
		// single details panel fill the view.
		this.parent = parent;
		parent.setLayout(new FillLayout());
	}

	/**
	 * @see com.ralnoro.analytics.mfg.warranty.app.commons.BaseView#setFocus()
	 */
	public void setFocus() {
		super.setFocus();
		if (detailsPanel != null) {
			detailsPanel.setFocus();
		}
	}

	/**
	 * Factory method used to create (and display() a new details panel to show
	 * details of the given AdminNode.
	 * 
	 * @param node
	 *            The current admin node.
	 * @return The newly created details panel.
	 */
	public AdminNodeDetailsPanel createAdminNodeDetailsPanel(AdminNode node) {
		// Once the view's widgets are disposed, no panel is created and null is returned.
		if (parent.isDisposed()) {
			return null;
		}
		// Any zoomed part on the active page is restored first, so the details view can be seen.
		AppUtil.getActivePage().zoomOut();

		// A node without a class name leaves the current panel and currentNode unchanged. The old
		// panel, possibly null, is returned.
		if (node.className != null && !node.className.equals("")) {
			if (detailsPanel != null) {
				// Only one details panel exists at a time, so the old one is disposed before it is
				// replaced.
				detailsPanel.dispose();
			}

			// The factory returns null when it cannot build the panel, which leaves detailsPanel
			// null.
			detailsPanel = AdminNodeDetailsPanelFactory.createDetailsPanel(
					getSite(), node, parent, SWT.NONE);
			currentNode = node;
			// The new child is added after the parent was laid out, so the parent has to be laid
			// out again.
			parent.layout();
		}

		return detailsPanel;
	}
	
	public void refreshEIAdminView(ID analysisId) {
		
		if(detailsPanel instanceof EmergingIssuesDetailsPanel) {
			((EmergingIssuesDetailsPanel) detailsPanel).refresh(analysisId);
		}
	}

	/**
	 * @see com.ralnoro.analytics.mfg.warranty.app.commons.BaseView#getHelpContextId()
	 */
	protected String getHelpContextId() {
		// The default is the analysis options help. Known node ids switch to their panel's class
		// name, and unknown ids keep the default.
		String helpContextId = AnalysisOptionsDetailsPanel.class.getName();
		if (currentNode != null) {
			String nodeId = currentNode.nodeId;
			if (nodeId.equals("dataSelections")) {
				helpContextId = DataSelectionsDefaultsDetailsPanel.class
						.getName();
			} else if (nodeId.equals("emergingIssues")) {
				helpContextId = EmergingIssuesDetailsPanel.class.getName();
			} else if (nodeId.equals("messages")) {
				helpContextId = MessagesDetailsPanel.class.getName();
			} else if (nodeId.equals("reportCategories")) {
				helpContextId = ReportCategoriesDetailsPanel.class.getName();
			}
		}

		return HelpUtil.getHelpContextId(helpContextId);
	}
}
