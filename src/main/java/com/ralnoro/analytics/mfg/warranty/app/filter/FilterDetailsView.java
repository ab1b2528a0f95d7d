/*
 * Builds a view that shows either a header label or a filter details panel, depending on whether a
 * filter id has been set, and refreshes the details each time the filter perspective is activated.
 * createPartControl creates the content panel, label and details panel, wires the product and
 * claim edit links to commands, and registers a perspective listener on the workbench window that
 * dispose later removes. setFilterID and refresh use fields assigned in createPartControl, so they
 * can only be called after it has run.
 */
package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.command.EditFilterDetailsProductClaimSelectionCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseView;
import com.ralnoro.analytics.mfg.warranty.app.commons.ProxyAction;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PerspectiveAdapter;

/**
 * A view that displays the selected filter details.
 */
public class FilterDetailsView extends BaseView {

	public static final String ID = "WrtyAnl.FilterDetailsView"; //$NON-NLS-1$

	private Composite			_contentPanel;

	private Label				_headerLabel;

	private FilterDetailsPanel	_detailsPanel;

	private PerspectiveAdapter	_perspectiveListener;

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.app.commons.BaseView#createPartControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		// Margins are zero, so the label and the details panel fill the view edge to edge.
		_contentPanel = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		_contentPanel.setLayout(layout);

		// create the header label
		_headerLabel = new Label(_contentPanel, SWT.NONE);
		_headerLabel.setText(RB.getStringResource("FilterDetailsView.headerLabel.txt")); //$NON-NLS-1$
		GridData gd = new GridData();
		// The 9-pixel indents apply only to the header label, not to the details panel below it.
		gd.horizontalIndent = 9;
		gd.verticalIndent = 9;
		_headerLabel.setLayoutData(gd);

		// The panel scrolls vertically and is hidden further down until setFilterID gives it a
		// filter.
		_detailsPanel = new FilterDetailsPanel(_contentPanel, SWT.V_SCROLL);
		ProxyAction editProduct = new ProxyAction();
		// Both links use the same command class over this panel; the flag passed is true for the
		// product link and false for the claim link.
		editProduct.setCommand(new EditFilterDetailsProductClaimSelectionCommand(_detailsPanel, true));
		_detailsPanel.setEditProductLinkAction(editProduct);
		ProxyAction editClaim = new ProxyAction();
		editClaim.setCommand(new EditFilterDetailsProductClaimSelectionCommand(_detailsPanel, false));
		_detailsPanel.setEditClaimLinkAction(editClaim);
		_detailsPanel.setEditLinksVisible(true);
		_detailsPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Hidden and excluded from layout, so at start only the header label takes up space.
		setControlVisible(_detailsPanel, false);

		// when the Filter perspective is activated refresh the detail panel
		_perspectiveListener = new PerspectiveAdapter() {
			public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
				// Activating any other perspective is ignored.
				if ("WrtyAnl.FilterPerspective".equals(perspective.getId())) { //$NON-NLS-1$
					_detailsPanel.refresh();
				}
			}
		};
		// The listener is attached to the workbench window, not to this view, so dispose must
		// detach it or the window keeps calling into a disposed panel.
		getSite().getWorkbenchWindow().addPerspectiveListener(_perspectiveListener);
	}

	@Override
	public void dispose() {
		// The null check lets dispose run when createPartControl never registered a listener, and
		// clearing the field keeps a second dispose from removing it again.
		if (_perspectiveListener != null) {
			getSite().getWorkbenchWindow().removePerspectiveListener(_perspectiveListener);
			_perspectiveListener = null;
		}
		super.dispose();
	}

	public void refresh() {
		_detailsPanel.refresh();
	}

	@Override
	public void setFocus() {
		super.setFocus();
		// Guarded because the focus request can come before the details panel exists.
		if (_detailsPanel != null) {
			_detailsPanel.setFocus();
		}
	}

	public void setFilterID(ID filterId) {
		// A null id shows the header and hides the panel; a non-null id does the reverse.
		setControlVisible(_headerLabel, filterId == null);
		_detailsPanel.setFilterId(filterId);
		setControlVisible(_detailsPanel, filterId != null);
		// Re-layout is needed so the changed exclude flags shift the remaining control into the
		// freed space.
		_contentPanel.layout();
	}

	/**
	 * setVisible alone leaves the control's space reserved in the GridLayout; setting exclude
	 * removes it from the layout. The cast requires GridData layout data, which both controls
	 * passed here are given.
	 */
	private void setControlVisible(Control control, boolean visible) {
		control.setVisible(visible);
		((GridData) control.getLayoutData()).exclude = !visible;
	}
}
