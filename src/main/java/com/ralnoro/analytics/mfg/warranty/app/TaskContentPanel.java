/*
 * Shows the task actions of the active workbench part as a vertical column of link labels with
 * images, and rebuilds that column when the part reports its task list as dirty. Perspective
 * activation and selection changes both go through updateTaskListFromPart, which reads the list
 * from an ITaskProvider and passes it to setTaskList. If that list differs, onTaskListChanged
 * disposes the previous links and images before building new ones. _workspaceTasks holds one
 * TaskInfo per link, so sizing, locking and disposal can reach each link and the image it owns.
 * The perspective and selection listeners added in init are removed in onDispose.
 */
package com.ralnoro.analytics.mfg.warranty.app;

import com.ralnoro.analytics.mfg.warranty.app.commons.ActionManager;
import com.ralnoro.analytics.mfg.warranty.app.commons.ITaskProvider;
import com.ralnoro.analytics.mfg.warranty.app.commons.IUIControlListener;
import com.ralnoro.analytics.mfg.warranty.app.commons.LinkLabel;
import com.ralnoro.analytics.mfg.warranty.app.commons.ProxyAction;
import com.ralnoro.analytics.mfg.warranty.app.commons.UIController;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.resource.DeviceResourceException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PerspectiveAdapter;
import org.eclipse.ui.PlatformUI;

public class TaskContentPanel extends Composite implements ISelectionListener, IUIControlListener {
	private static final Logger LOG = Logger.getLogger(TaskContentPanel.class);

	/**
	 * The IContributionItem list last applied; setTaskList stores the caller's reference itself,
	 * and the list starts empty so the first differing list triggers a build.
	 */
	private List _taskList = new ArrayList();
	/**
	 * One TaskInfo per action link; separators are not tracked here, and disposeAllTasks empties
	 * it before each rebuild.
	 */
	private List _workspaceTasks = new ArrayList();
	private Composite _contentPanel;
	private IWorkbenchWindow _window;
	/**
	 * On perspective activation, reloads from the page's active part; a null or non-provider part
	 * fails the instanceof check and nothing changes.
	 */
	private IPerspectiveListener _perspectiveListener = new PerspectiveAdapter() {
		// (non-Javadoc)
		// @see
		// org.eclipse.ui.PerspectiveAdapter#perspectiveActivated(org.eclipse.ui.IWorkbenchPage,
		// org.eclipse.ui.IPerspectiveDescriptor)
		public void perspectiveActivated(IWorkbenchPage page,
				IPerspectiveDescriptor perspective) {
			IWorkbenchPart part = page.getActivePart();
			updateTaskListFromPart(part);
		}
	};

	public TaskContentPanel(Composite parent) {
		super(parent, SWT.NONE);

		// Routes disposal to onDispose so links, images and workbench listeners are released along
		// with the panel.
		Listener listener = new Listener() {
			public void handleEvent(final Event event) {
				switch (event.type) {
				case SWT.Dispose:
					onDispose(event);
					break;
				}
			}
		};
		addListener(SWT.Dispose, listener);

		// init creates _contentPanel and registers with the active workbench window, so an active
		// window must exist when the panel is constructed.
		init();

		UIController.getInstance().addListener(this);
	}

	// (non-Javadoc)
	// @see org.eclipse.swt.widgets.Control#setBackground(org.eclipse.swt.graphics.Color)
	public void setBackground(Color color) {
		super.setBackground(color);
		// Keeps the inner composite's color in step with the panel; relies on _contentPanel having
		// been created by init.
		_contentPanel.setBackground(color);
	}

	// (non-Javadoc)
	// @see org.eclipse.swt.widgets.Composite#computeSize(int, int, boolean)
	public Point computeSize(int wHint, int hHint, boolean changed) {
		// Only width is taken from the links; height comes from the superclass. Example: links 120
		// and 180 wide with a super size of 150x300 give 180x300.
		Point maxlinkSize = new Point(0, 0);

		// we want to base our size on the longest link label
		Iterator iter = _workspaceTasks.iterator();
		while (iter.hasNext()) {
			TaskInfo taskInfo = (TaskInfo) iter.next();
			LinkLabel link = taskInfo.getLinkLabel();

			Point linkSize = link.computeSize(wHint, hHint, changed);
			maxlinkSize.x = Math.max(maxlinkSize.x, linkSize.x);
		}

		Point panelSize = super.computeSize(wHint, hHint, changed);
		return new Point(Math.max(panelSize.x, maxlinkSize.x), panelSize.y);
	}

	public void setTaskList(List taskList) {
		// Rebuilds only when Util.unequal reports a difference; an equal list leaves the existing
		// links untouched.
		if (Util.unequal(_taskList, taskList)) {
			_taskList = taskList;
			onTaskListChanged();
		}
	}

	// (non-Javadoc)
	// @see
	// org.eclipse.ui.ISelectionListener#selectionChanged(org.eclipse.ui.IWorkbenchPart,
	// org.eclipse.jface.viewers.ISelection)
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		updateTaskListFromPart(part);
	}

	/**
	 * Disables every tracked link while lock is true and re-enables them when false, running the
	 * change through AppUtil.runSyncSWT.
	 */
	public void lockUI(boolean lock) {
		if (!isDisposed()) {
			AppUtil.runSyncSWT(new Runnable() {
				public void run() {
					Iterator iter = _workspaceTasks.iterator();
					while (iter.hasNext()) {
						TaskInfo taskInfo = (TaskInfo) iter.next();
						LinkLabel link = taskInfo.getLinkLabel();
						link.setEnabled(!lock);
					}
				}
			});
		}
	}

	private void init() {
		GridLayout layout = new GridLayout();
		setLayout(layout);

		// The inner layout has zero margins so the links line up with the outer layout's margin
		// instead of adding a second one.
		layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		_contentPanel = new Composite(this, SWT.NONE);
		_contentPanel.setLayout(layout);
		_contentPanel.setLayoutData(new GridData(SWT.LEFT,
				SWT.TOP, true, true));

		// create the popup menu
		Menu popupMenu = new Menu(this);

		ProxyAction hidePanel = new ProxyAction(RB
				.getStringResource("TaskPanel.popupMenu.hide.txt")); //$NON-NLS-1$
		hidePanel.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.ToggleTaskPanelCommand"); //$NON-NLS-1$

		ActionManager.addToMenu(popupMenu, hidePanel);

		setMenu(popupMenu);

		// The same window is kept so onDispose removes the listeners from the window they were
		// added to.
		_window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		_window.addPerspectiveListener(_perspectiveListener);
		_window.getSelectionService().addSelectionListener(this);
	}

	private void onTaskListChanged() {
		// Old links and images go first so rebuilding never stacks new links under the previous
		// ones.
		disposeAllTasks();

		Color bg = getDisplay().getSystemColor(SWT.COLOR_WHITE);
		Iterator iter = _taskList.iterator();
		while (iter.hasNext()) {
			IContributionItem item = (IContributionItem) iter.next();
			// Separators become full-width horizontal lines; they are cleaned up by the child
			// sweep in disposeAllTasks, not through _workspaceTasks.
			if (item.isSeparator()) {
				Label separator = new Label(_contentPanel, SWT.SEPARATOR | SWT.HORIZONTAL);
				separator.setBackground(bg);
				separator.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			} else {
				// Every non-separator item must be an ActionContributionItem, or this cast throws
				// ClassCastException.
				IAction action = ((ActionContributionItem) item).getAction();

				LinkLabel link = new LinkLabel(_contentPanel, SWT.NONE);

				String text = action.getDescription();
				// The description is preferred; a null or empty description falls back to the
				// action's text.
				if (text == null || (text != null && text.equals(""))) {
					text = action.getText();
				}

				link.setText(text);

				ImageDescriptor imgDesc = action.getImageDescriptor();
				Image img = null;
				try {
					if (imgDesc != null) {
						img = (Image) imgDesc.createResource(getDisplay());
					}
				} catch(DeviceResourceException e) {
					// Nulling the descriptor marks the image as not owned, so disposeAllTasks will
					// not call destroyResource on the shared fallback.
					imgDesc = null;
					LOG.warn("could not create Image from ImageDescriptor", e);
				} finally {
					// Runs whether or not creation failed, so an action without a descriptor also
					// gets the blank icon and every link has an image.
					if (img == null) {
						img = SWAPlugin.getImage("icons/Blank.gif");
					}
					link.setImage(img);
				}

				link.setBackground(bg);

				link.setAction(action);

				GridData gd;

				// check to see if we need to allocate the extra vertical space
				if (iter.hasNext()) {
					gd = new GridData(SWT.LEFT,
							SWT.CENTER, false, false);
				} else {
					gd = new GridData(SWT.LEFT,
							SWT.TOP, false, true);
				}

				link.setLayoutData(gd);

				_workspaceTasks.add(new TaskInfo(link, imgDesc, img));
			}
		}

		// Resizes to the new preferred width, then lays out the whole active shell so enclosing
		// panels pick up the change.
		setSize(computeSize(SWT.DEFAULT, SWT.DEFAULT));

		AppUtil.getActiveWorkbenceShell().layout(true, true);
	}

	/**
	 * Images are destroyed through their descriptor only when TaskInfo holds one, so the blank
	 * fallback is never destroyed here.
	 */
	private void disposeAllTasks() {
		Iterator iter = _workspaceTasks.iterator();
		while (iter.hasNext()) {
			TaskInfo taskInfo = (TaskInfo) iter.next();

			LinkLabel link = taskInfo.getLinkLabel();
			if (link != null) {
				link.dispose();
			}

			ImageDescriptor imgDesc = taskInfo.getImageDescriptor();
			if (imgDesc != null) {
				Image img = taskInfo.getImage();
				if (img != null) {
					imgDesc.destroyResource(img);
				}
			}
		}

		// Also catches the separators, which were never put into _workspaceTasks.
		Control[] children = _contentPanel.getChildren();
		for (int i = 0; i < children.length; i++) {
			children[i].dispose();
		}

		_workspaceTasks.clear();
	}

	private void onDispose(Event event) {
		disposeAllTasks();

		_taskList.clear();

		_window.removePerspectiveListener(_perspectiveListener);
		_window.getSelectionService().removeSelectionListener(this);
	}

	/**
	 * Parts that are not task providers, or whose list is not dirty, leave the current tasks on
	 * screen.
	 */
	private void updateTaskListFromPart(IWorkbenchPart part) {
		// get the task list from the part
		if (part instanceof ITaskProvider) {
			ITaskProvider view = (ITaskProvider) part;
			// if the part list is dirty reload the task list
			if (view.isTaskListDirty()) {
				List tasks = view.getTaskListActions();
				// update task list from the active part
				setTaskList(tasks);
			}
		}
	}

	/**
	 * Pairs a link with its image and the descriptor that created it; a null descriptor means the
	 * panel does not own the image.
	 */
	private class TaskInfo {
		private LinkLabel _link;
		private ImageDescriptor _imgDesc;
		private Image _img;

		public TaskInfo(LinkLabel link, ImageDescriptor imgDesc, Image img) {
			_link = link;
			_imgDesc = imgDesc;
			_img = img;
		}

		public LinkLabel getLinkLabel() {
			return _link;
		}

		public ImageDescriptor getImageDescriptor() {
			return _imgDesc;
		}

		public org.eclipse.swt.graphics.Image getImage() {
			return _img;
		}
	}
}
