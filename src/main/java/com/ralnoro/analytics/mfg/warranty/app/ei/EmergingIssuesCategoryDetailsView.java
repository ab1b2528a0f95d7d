/*
 * Hosts an Emerging Issue category details panel inside a workbench view, switching between a "no
 * alerts" header label and a panel chosen by category and access. setCategoryHolder decides
 * whether the current panel can be reused or must be disposed and rebuilt, and it points a
 * selection proxy at the current panel. A perspective listener records the page zoom state when
 * the Emerging Issue perspective is left, restores it on return, and forwards activate and
 * deactivate calls to the panel. createPartControl must run before setCategoryHolder, because it
 * creates the parent, the label and the proxy.
 */
package com.ralnoro.analytics.mfg.warranty.app.ei;

import com.ralnoro.analytics.mfg.warranty.app.commons.BaseView;
import com.ralnoro.analytics.mfg.warranty.app.commons.ITaskProvider;
import com.ralnoro.analytics.mfg.warranty.app.commons.SelectionProviderProxy;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;

import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PerspectiveAdapter;

/**
 * The {@link EmergingIssuesCategoryDetailsView} displays Emerging Issue details for 
 * a specified category.
 */
public class EmergingIssuesCategoryDetailsView extends BaseView 
                                               implements ITaskProvider {

	public static final String ID =
		"com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView"; //$NON-NLS-1$
	

	private Composite _parent;		
	private EmergingIssueCategoryDetailsPanel _detailsPanel;
	private SelectionProviderProxy _selProviderProxy;
	/**
	 * Written when the Emerging Issue perspective is deactivated and read when it is activated
	 * again, to decide whether zoom must be turned back on.
	 */
	private boolean _isZoomedIn = false;
	private Label _headerLabel;
	
	
	private IPerspectiveListener _perspectiveListener =
		new PerspectiveAdapter() {
		
		public void perspectiveActivated(IWorkbenchPage page,
										 IPerspectiveDescriptor perspective) {
			
			if ("WrtyAnl.EmergingIssuePerspective".equals(perspective.getId())) {
				// toggleZoom flips the zoom state, so it is called only when zoom was on at
				// deactivation and is off now; toggling an already zoomed page would undo the
				// zoom.
				if (_isZoomedIn && !AppUtil.getActivePage().isPageZoomed()) {
					
					//make this view the active part before restoring the zoom
					AppUtil.activateView(ID);
					
					//turn zoom back on
					IWorkbenchPartReference ref = 
						AppUtil.getActivePage().getActivePartReference();
					// With no active part reference there is nothing to zoom, so the toggle is
					// skipped.
					if (ref != null) {
						AppUtil.getActivePage().toggleZoom(ref);
					}
				}
				
				if (_detailsPanel != null) {
					_detailsPanel.onActivate();
				}
			}
			
			//switch focus to this view
			IWorkbenchPart part = page.getActivePart();
			// Runs for every perspective, not only Emerging Issue, and re-activates this view
			// whenever it is already the page's active part.
			if (part == EmergingIssuesCategoryDetailsView.this) {
				AppUtil.activateView(ID);
			}
		}
		
		public void perspectiveDeactivated(IWorkbenchPage page,
										   IPerspectiveDescriptor perspective) {
			
			if ("WrtyAnl.EmergingIssuePerspective".equals(perspective.getId())) {
				// Each deactivation overwrites the value from the previous one.
				_isZoomedIn = AppUtil.getActivePage().isPageZoomed();
				
				if (_detailsPanel != null) {
					_detailsPanel.onDeactivate();
				}
			}
		}
	};
		 	

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.app.commons.BaseView#createPartControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		
		_parent = parent;
		_parent.setLayout(layout);
		
		_headerLabel = new Label(_parent, SWT.WRAP);
		// The label keeps this text until setCategoryHolder receives a holder that has an alert
		// organizer.
		_headerLabel.setText(RB.getStringResource("EmergingIssueCategoryDetailsView.noAlertsLabel.txt"));
		GridData gd = new GridData(SWT.LEFT, SWT.TOP, true, false);
		gd.horizontalIndent = 9;
		gd.verticalIndent = 9;
		_headerLabel.setLayoutData(gd);
		
		// The proxy is registered with the site only once; later panel swaps change only its
		// delegate, so listeners on the site's selection keep working.
		_selProviderProxy = new SelectionProviderProxy();
		
		getSite().getWorkbenchWindow().addPerspectiveListener(_perspectiveListener);
		getSite().setSelectionProvider(_selProviderProxy);		
	}
	

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.app.commons.BaseView#setFocus()
	 */
	public void setFocus() {
		super.setFocus();
		if (_detailsPanel != null) {
			_detailsPanel.setFocus();
		}
	}
	

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.part.WorkbenchPart#dispose()
	 */
	public void dispose() {
		getSite().getWorkbenchWindow().removePerspectiveListener(
				_perspectiveListener);
		getSite().setSelectionProvider(null);
		super.dispose();
	}
	
	/**
	 * Method used for setting the data to the category alert details view.
	 * @param categoryHolder
	 */
	public void setCategoryHolder(final EmergingIssueCategoryHolder categoryHolder) {
		// Calls made after the parent is disposed are ignored.
		if (_parent.isDisposed()) return;
		
		if (categoryHolder.getAlertOrganizer() != null) {
			//if _detailsPanel exists, but the category is changing, then dispose and rebuild panel
			if (_detailsPanel != null && 
				(!isRunGroupAccessible(categoryHolder) || 
					_detailsPanel instanceof AccessDeniedEmergingIssueCategoryDetailsPanel ||
					!_detailsPanel.getCategoryHolder().
					getCategory().equals(categoryHolder.getCategory()))) {
				
				// The delegate is cleared before disposal so the proxy never forwards to a
				// disposed panel.
				_selProviderProxy.setSelectionProviderDelegate(null);
				_detailsPanel.dispose();
				_detailsPanel = null;
			}
			
			//if a _detailsPanel does not yet exist then create a new details panel
			if (_detailsPanel == null) {
				AppUtil.getActivePage().zoomOut();
				if (isRunGroupAccessible(categoryHolder)) {
					EIType category = categoryHolder.getCategory();
					if (EIType.NEWMODEL.equals(category)) {
						_detailsPanel =
							new NewModelAlertCategoryDetailsPanel(_parent, SWT.NONE);
					}
					else {
						_detailsPanel =
							new DefaultAlertCategoryDetailsPanel(_parent, SWT.NONE, category);
					}
					_selProviderProxy.setSelectionProviderDelegate(_detailsPanel.getSelectionProvider());
				}
				else {
					// An access-denied panel gets no selection delegate, so the proxy's delegate
					// stays null.
					_detailsPanel =	new AccessDeniedEmergingIssueCategoryDetailsPanel(_parent, SWT.NONE);
				}
				_detailsPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			}
			
			setControlVisible(_headerLabel, false);
			setControlVisible(_detailsPanel, true);
			
			// Reached for both newly built and reused panels, so a reused panel still receives the
			// new holder.
			_detailsPanel.setCategoryHolder(categoryHolder);
		}
		else {
			// The panel is hidden but kept, so a later holder with the same accessible category
			// reuses it instead of rebuilding it.
			setControlVisible(_headerLabel, true);
			if (_detailsPanel != null) {
				setControlVisible(_detailsPanel, false);
			}
		}
		
		_parent.layout();
	}
		

	/**
	 * Null holders and THRESHOLD categories always count as accessible; for example, a THRESHOLD
	 * holder whose isAccessible is false still returns true. Other categories use the holder's own
	 * flag.
	 */
	private boolean isRunGroupAccessible(EmergingIssueCategoryHolder catHolder) {
		if (catHolder != null && !EIType.THRESHOLD.equals(catHolder.getCategory())) {
			return catHolder.isAccessible();
		}
		return true;
	}
	
	/**
	 * Returns the emerging issue category details panel displayed by this view.
	 * @return {@link EmergingIssueCategoryDetailsPanel}
	 */
	public EmergingIssueCategoryDetailsPanel getCategoryDetailsPanel() {
		return _detailsPanel;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.app.commons.ITaskProvider#getTaskListActions()
	 */
	public List getTaskListActions() {
		// A hidden panel, as in the no-alerts state, contributes no task actions.
		return (_detailsPanel != null && _detailsPanel.isVisible()) ? 
					_detailsPanel.getTaskListActions() : Collections.EMPTY_LIST;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.app.commons.ITaskProvider
	 * #isTaskListDirty()
	 */
	public boolean isTaskListDirty() {
		return (_detailsPanel != null) ? _detailsPanel.isTaskListDirty() : false;
	}
	
	/**
	 * Setting exclude alongside visibility makes the grid layout give a hidden control no space;
	 * the cast requires the control's layout data to be a GridData.
	 */
	private void setControlVisible(Control control, boolean visible) {
		control.setVisible(visible);
		((GridData) control.getLayoutData()).exclude = !visible;
	}
}
