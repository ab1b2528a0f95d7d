/*
 * Presents one workbench part at a time inside a ViewForm: an optional title label at top left,
 * the part's toolbar at top center through a proxy, and a menu button at top right. The part's
 * control stays in its own parent. An invisible content composite fills the form's content slot,
 * and whenever it moves or resizes, layoutContent maps its bounds into the part control's parent
 * and applies them to the part. addPart stores the part, refreshes the title area and listens for
 * property changes, which rerun onViewChanged. removePart and dispose clear the held part.
 */
package com.ralnoro.analytics.mfg.warranty.app.commons;

import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.internal.presentations.util.ProxyControl;
import org.eclipse.ui.presentations.IPartMenu;
import org.eclipse.ui.presentations.IPresentablePart;
import org.eclipse.ui.presentations.IStackPresentationSite;
import org.eclipse.ui.presentations.StackDropResult;
import org.eclipse.ui.presentations.StackPresentation;

/**
 * Stack presentation for a single view, shown in a <code>ViewForm</code> with an
 * optional title, the part's toolbar and a pane menu button.
 *
 */
public class CustomStackPresentation extends StackPresentation 
implements IPropertyListener {
	
	/**
	 * The part being shown; null before addPart and after removePart or dispose.
	 */
	private IPresentablePart _part;

	/**
	 * Null when the presentation was built without a title, so each use checks it first.
	 */
	private CLabel _title;

	private MenuButton _menuButton;

	private Composite _contentProxy;

	/**
	 * Holds the part's toolbar in the top-center slot; its target changes only when the part
	 * reports a different toolbar.
	 */
	private ProxyControl _toolBarProxy;

	private ViewForm _viewForm;

	/**
	 * Create an instance of this class.
	 * @param stackSite
	 * @param viewForm
	 * @param showTitle
	 */
	public CustomStackPresentation(IStackPresentationSite stackSite, ViewForm viewForm, boolean showTitle) {
		
		super(stackSite);

		_viewForm = viewForm;

		_viewForm.setBorderVisible(true);
		_viewForm.verticalSpacing = 0;
		

    	if (showTitle) {
    		_title = new EllipsisLabel(_viewForm, SWT.LEFT);
    		_viewForm.setTopLeft(_title);
    	}
		
		// Invisible placeholder whose bounds the part's control follows.
		_contentProxy = new Composite(_viewForm, SWT.NO_BACKGROUND);
		// Kept hidden: only its bounds are used, as the area the part's control is given.
		_contentProxy.setVisible(false);
		_viewForm.setContent(_contentProxy);
		
		// Any move or resize of the content slot, such as after setBounds lays out the form, is
		// passed on to the part.
		_contentProxy.addControlListener(new ControlListener() {
			public void controlMoved(ControlEvent e) {
				layoutContent();
			}
			public void controlResized(ControlEvent e) {
				layoutContent();
			}
		});
		
		_toolBarProxy = new ProxyControl(_viewForm);
		
		// The button's showMenu hook is routed to showPaneMenu, which opens the part's menu below
		// the button.
		_menuButton = new MenuButton(_viewForm, SWT.NONE) {
						protected void showMenu() {						  
						  showPaneMenu();
						}
					};
		// Hidden at first; onViewChanged shows it once a part reports a menu.
		_menuButton.setVisible(false);
		_viewForm.setTopRight(_menuButton);
	}


	/**
	 * @param newPart
	 */
	public void addPart(IPresentablePart newPart, Object cookie) {
		
		// The title area is refreshed before the listener is attached, so the part's initial name,
		// menu and toolbar are applied here once.
		_part = newPart;
		
		onViewChanged();
		
		_part.addPropertyListener(this);
	}

	/**
	 * 
	 */
	public void dispose() {
		// Disposing the form also disposes the title label, the content composite and the menu
		// button, which are its children.
		_viewForm.dispose();
		_part = null;
	}

	/**
	 * @param currentControl
	 * @param location
	 */
	public StackDropResult dragOver(Control currentControl, Point location) {
		// Returning null means nothing can be dropped onto this stack.
		return null;
	}

	/**
	 */
	public Control getControl() {
		return _viewForm;
	}

	/**
	 * @param part
	 */
	public Control[] getTabList(IPresentablePart part) {
		// Tab order is the part's content, then the form itself, then the part's toolbar; null
		// controls are left out.
		List list = new ArrayList();
		
		if (part.getControl() != null) {
			list.add(part.getControl());
		}
		
		list.add(_viewForm);
		
		if (part.getToolBar() != null) {
			list.add(part.getToolBar());
		}
		
		return (Control[])list.toArray(new Control[list.size()]);
	}

	/**
	 * @param oldPart
	 */
	public void removePart(IPresentablePart oldPart) {
		// Only the held part is released; any other part is ignored.
		if (oldPart == _part) {
			_part.removePropertyListener(this);
			_part = null;
		}
	}

	/**
	 * Shows the part if it is the one held by this presentation.
	 * 
	 * @param toSelect
	 */
	public void selectPart(IPresentablePart toSelect) {
		
		if(toSelect == this._part) {				
			_part.setVisible(true);
			layoutContent();
		}
	}

	/**
	 * @param newState
	 */
	public void setActive(int newState) {
	}

	/**
	 * @param bounds
	 */
	public void setBounds(Rectangle bounds) {
		_viewForm.setBounds(bounds);
	}

	/**
	 * @param state
	 */
	public void setState(int state) {
		
	}

	/**
	 * @param isVisible
	 */
	public void setVisible(boolean isVisible) {
		// The form is shown or hidden first, then the part follows; when shown, the part is placed
		// over the content slot again.
		_viewForm.setVisible(isVisible);

		if(_part != null) {
			_part.setVisible(isVisible);
			
			if (isVisible) {
				layoutContent();
			}
		}
	}

	/**
	 */
	public void showPaneMenu()	{ 
		// Returns quietly once the form is null or disposed.
		if (isDisposed()) {
			return;
		}
		
		IPartMenu menu = _part.getMenu();
		if (menu != null) {
			menu.showMenu(getPaneMenuLocation());
		}
	}

	
	/**
	 */
	public void showSystemMenu() {
	}

	/**
	 * @see org.eclipse.ui.presentations.StackPresentation#computeMinimumSize()
	 */
	public Point computeMinimumSize() {
		// Takes the larger of the form's preferred size and the content's requested minimum on
		// each axis; for example, a 200x40 form and 150x90 content give 200x90.
		Point formSize = _viewForm.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		Point viewSize = getMinViewSize();
		return new Point(Math.max(formSize.x, viewSize.x), Math.max(formSize.y, viewSize.y));
	}
	
	
	/**
	 * @param source
	 * @param propId
	 */
	public void propertyChanged(Object source, int propId) {
		if (source instanceof IPresentablePart) {
			// Property ids that require the title area to be refreshed.
			switch (propId) {
			case 1:
			case 147:
			case 260:
			case 261:
			case 770:
				onViewChanged();
			}
		}
	}

	
	private boolean isDisposed(){
		return _viewForm == null || _viewForm.isDisposed();
	}

	/**
	 */
	private Point getPaneMenuLocation() {
		// The menu opens at the button's bottom-left corner: a button 16 pixels high turns the
		// local point (0,16) into display coordinates.
		Point toolbarSize = _menuButton.getSize();
		return _menuButton.toDisplay(0, toolbarSize.y);
	}


	/**
	 * 
	 */
	private void layoutContent(){
		// The content slot's bounds are in form coordinates, so they are mapped into the
		// coordinates of the part control's parent before being applied.
		if (_part != null) {
			_part.setBounds(_viewForm.getDisplay().map(_viewForm, _part
					.getControl().getParent(), _contentProxy.getBounds()));
		}
	}
	

	/**
	 *
	 */
	private void onViewChanged(){
		
		// Does nothing before a part is added.
		if (_part != null) {
			if(_title != null) {
				_title.setText(_part.getName());
			}			
			
			if(_part.getMenu() != null) {
				_menuButton.setVisible(true);
			}
			
			// The toolbar slot is reset only when the part's toolbar differs from the proxy's
			// current target.
			if (_part.getToolBar() != _toolBarProxy.getTarget()) {
				_toolBarProxy.setTargetControl(_part.getToolBar());
				_viewForm.setTopCenter(_toolBarProxy.getControl());
			}
		}
	}
	

	/**
	 * @return the minimum size requested by the part's content, or 0,0
	 */
	private Point getMinViewSize() {
		
		// Stays 0,0 when there is no part or no IMinSizeProvider is found, and computeMinimumSize
		// then depends only on the form.
		Point p = new Point(0,0);
		
		if (_part != null) {
			// The cast requires the part's control to be a Composite.
			IMinSizeProvider msp = (IMinSizeProvider) AppUtil.findChild((Composite) _part.getControl(), IMinSizeProvider.class);
			if (msp != null) {
				p = msp.computeMinimumSize();
			}
		}
		
		return p;
	}
}
