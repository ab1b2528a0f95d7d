package com.ralnoro.analytics.mfg.warranty.app.util;

import com.ralnoro.analytics.mfg.warranty.app.ApplicationActionBarAdvisor;
import com.ralnoro.analytics.mfg.warranty.app.Const;
import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.command.ExitCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseToolView;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.swing.visuals.util.Util;

import java.net.ConnectException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ExpandItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

/**
 *         Provides platform specific utility methods.
 */
@SuppressWarnings("unchecked")
public class AppUtil {

	/** Reference to the project Log4j logger */
	private static final Logger LOG = Logger.getLogger(AppUtil.class);

	// regular expression for splitting strings on white space
	private static final String WHITESPACE_REGEX = "\\s+";

	private static final String ACCESS_RESTRICTED_ICON_PATH = "icons/MessageWarning_16.gif";
	private static final String ACCESS_RESTRICTED_ICON_OVERLAY_PATH = "icons/Warning_overlay_16.gif";

	private static final String DEFAULT_CONCATENATION_DELIM = ", ";

	/**
	 * Runs the lookup on the SWT thread and hands the result back through a field. The result can
	 * be null when no shell is active.
	 */
	public static Shell getActiveShell() {
		class ShellRunnable implements Runnable {
			Shell shell;

			public void run() {
				shell = AppUtil.getDisplay().getActiveShell();
			}
		}
		ShellRunnable r = new ShellRunnable();
		// On the SWT thread the lookup runs inline. Otherwise syncExec blocks until run() has
		// finished, so the field is set before it is read.
		if (isSWTThread()) {
			r.run();
		} else {
			runSyncSWT(r);
		}

		return r.shell;
	}

	/**
	 * Same pattern as getActiveShell. The lookup goes through getActiveWorkbenchWindow(), which
	 * already switches threads itself.
	 */
	public static Shell getActiveWorkbenceShell() {
		class ShellRunnable implements Runnable {
			Shell shell;

			public void run() {
				shell = AppUtil.getActiveWorkbenchWindow().getShell();
			}
		}
		ShellRunnable r = new ShellRunnable();
		if (isSWTThread()) {
			r.run();
		} else {
			runSyncSWT(r);
		}

		return r.shell;
	}

	public static Display getDisplay() {
		// Without a workbench (a main of its own) the display is the thread's default one.
		return PlatformUI.isWorkbenchRunning() ? PlatformUI.getWorkbench().getDisplay() : Display.getDefault();
	}

	/**
	 * The result can be null when no workbench window is active, for example while the workbench
	 * is closing.
	 */
	public static IWorkbenchWindow getActiveWorkbenchWindow() {
		class ActiveWorkbenchWindowRunnable implements Runnable {
			IWorkbenchWindow _window;

			public void run() {
				_window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			}
		}
		ActiveWorkbenchWindowRunnable r = new ActiveWorkbenchWindowRunnable();
		if (isSWTThread()) {
			r.run();
		} else {
			runSyncSWT(r);
		}

		return r._window;
	}

	public static IWorkbenchPage getActivePage() {
		return getActiveWorkbenchWindow().getActivePage();
	}

	/** Returns the view with the specified view ID */
	public static IViewPart findView(final String viewId) {
		// Holds the result so it can be returned after the runnable has run on the SWT thread.
		class ViewRunnable implements Runnable {
			IViewPart view;

			@Override
			public void run() {
				view = getActivePage().findView(viewId);
			}
		}

		ViewRunnable r = new ViewRunnable();
		if (isSWTThread()) {
			r.run();
		} else {
			runSyncSWT(r);
		}

		return r.view;
	}

	/** Shows the view for the specified view ID */
	public static IViewPart showView(final String viewId) {
		try {
			return getActivePage().showView(viewId);
		} catch (Exception e) {
			ErrorHandlerFactory.handleException(e);
			return null;
		}
	}

	/** Shows the view for the specified view ID */
	public static IViewPart showView(final String viewId, final String secondaryId, final int mode) {
		try {
			return getActivePage().showView(viewId, secondaryId, mode);
		} catch (Exception e) {
			ErrorHandlerFactory.handleException(e);
			return null;
		}
	}

	/**
	 * Activate the view with the specified view ID.  Does nothing if the view is not visible.
	 * 
	 * @param viewId
	 */
	public static void activateView(final String viewId) {
		IViewPart view = findView(viewId);
		if (view != null) {
			getActivePage().activate(view);
		}
	}

	/**
	 * Hide the view with the specified view ID.  Does nothing if the view is not visible.
	 * 
	 * @param viewId
	 */
	public static void hideView(final String viewId) {
		IViewPart view = findView(viewId);
		if (view != null) {
			getActivePage().hideView(view);
		}
	}

	public static String getCurrentPerspectiveID() {
		IWorkbenchWindow window = getActiveWorkbenchWindow();
		if (window == null) {
			return null;
		}
		IWorkbenchPage page = window.getActivePage();
		if (page == null) {
			return null;
		}
		IPerspectiveDescriptor p = page.getPerspective();
		if (p == null) {
			return null;
		}
		return p.getId();
	}

	/**
	 * Resets the current perspective and then closes all BaseToolView instances.
	 */
	public static void resetCurrentPerspective() {
		// The perspective is reset first and the tool views are closed afterwards. This is the
		// reverse of the per-perspective order in resetAllPerspectives.
		IWorkbenchPage page = getActivePage();
		page.resetPerspective();
		closeToolViews(page);
	}

	/**
	 * Resets all open perspectives; all BaseToolView instances are closed first.
	 */
	public static void resetAllPerspectives() {
		IWorkbenchPage page = getActivePage();
		if (page != null) {
			// make note of current perspective
			IPerspectiveDescriptor currentPerspective = page.getPerspective();

			IPerspectiveDescriptor[] perspectiveDescriptors = page.getOpenPerspectives();
			// Each open perspective is made current in turn. Its tool views are closed before it
			// is reset.
			for (int i = 0; i < perspectiveDescriptors.length; i++) {
				page.setPerspective(perspectiveDescriptors[i]);
				closeToolViews(page);
				page.resetPerspective();
			}

			// re-set the current perspective
			page.setPerspective(currentPerspective);
		}
	}

	/** Hides all the open Tool Views for this page. */
	public static void closeToolViews(final IWorkbenchPage page) {
		IViewReference[] views = page.getViewReferences();
		for (int i = 0; i < views.length; i++) {
			IViewReference view = views[i];
			// getPart(false) does not create parts that have not been created yet. Those return
			// null, fail the instanceof test and are left open.
			if (view.getPart(false) instanceof BaseToolView) {
				hideView(view.getId());
			}
		}
	}

	/** Sets the state of the corresponding action identified by the specified id */
	public static void setActionChecked(final String id, boolean checked) {
		IAction action = getAction(id);
		if (action != null) {
			action.setChecked(checked);
		} else {
			// An unknown id is an error here, not a silent no-op.
			throw new IllegalStateException("Unknown action id: " + id);
		}
	}

	/** Returns the corresponding action identified by the specified id */
	public static IAction getAction(String id) {
		return ApplicationActionBarAdvisor.getInstance().getWorkbenchAction(id);
	}

	/** Executes the given runnable within the AWT event thread */
	public static void runAsyncAWT(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	/** Executes the given runnable on the SWT event thread */
	public static void runSyncSWT(Runnable r) {
		getDisplay().syncExec(r);
	}

	/** Executes the given runnable on the SWT event thread */
	public static void runAsyncSWT(Runnable r) {
		getDisplay().asyncExec(r);
	}

	/** Indicates if the current thread is the SWT thread */
	public static boolean isSWTThread() {
		return getDisplay().getThread() == Thread.currentThread();
	}

	/** Indicates if the current thread is the AWT dispatch thread */
	public static boolean isAWTThread() {
		return SwingUtilities.isEventDispatchThread();
	}

	/** Indicates if the current thread is either a SWT or AWT thread */
	public static boolean isUIThread() {
		return isAWTThread() || isSWTThread();
	}

	/** Concatenates a collection of elements into a string using the given delimiter, or ', ' if it is null */
	public static String concatenate(Collection elements, String delimiter) {
		// Example: [a, null, b] with a null delimiter gives "a, null, b". An empty collection
		// gives "".
		if (delimiter == null)
			delimiter = DEFAULT_CONCATENATION_DELIM;
		StringBuffer sb = new StringBuffer();
		for (Iterator iter = elements.iterator(); iter.hasNext();) {
			Object obj = iter.next();
			sb.append(String.valueOf(obj));
			if (iter.hasNext())
				sb.append(delimiter);
		}
		return sb.toString();
	}

	/** Performs message format substitution. */
	public static String format(String text, Object[] args) {
		return MessageFormat.format(text, args);
	}

	/** Performs message format substitution. */
	public static String format(String text, Object arg1) {
		return format(text, new Object[] { arg1 });
	}

	/** Performs message format substitution. */
	public static String format(String text, Object arg1, Object arg2) {
		return format(text, new Object[] { arg1, arg2 });
	}

	/** Performs message format substitution. */
	public static String format(String text, Object arg1, Object arg2, Object arg3) {
		return format(text, new Object[] { arg1, arg2, arg3 });
	}

	/** Prepares the specified text for inclusion in HTML by escaping whitespace and xml chars */
	public static String prepareTextForHTML(String text) {
		// The ampersand must be replaced first. Otherwise the entities added by the later lines
		// would be escaped again, e.g. "<" would become "&amp;lt;".
		text = text.replaceAll("&", "&amp;");
		text = text.replaceAll("<", "&lt;");
		text = text.replaceAll(">", "&gt;");
		text = text.replaceAll("\"", "&quot;");
		text = text.replaceAll("'", "&#39;");
		// Spaces become non-breaking, so runs of spaces are kept in HTML. A null text throws.
		text = text.replaceAll(" ", "&nbsp;");
		return text;
	}

	/**
	 * Compares case-insensitively, by substring if contains is true and by prefix otherwise.
	 * Returns false if either argument is null. An empty text matches any non-null source.
	 */
	public static boolean matchString(String source, String text, boolean contains) {
		boolean rval = false;
		if (source != null && text != null) {
			if (contains) {
				rval = source.toLowerCase().indexOf(text.toLowerCase()) >= 0;
			} else {
				rval = source.toLowerCase().startsWith(text.toLowerCase());
			}
		}
		return rval;
	}

	/**
	 * Returns the first control found within a composite widget that is assignable from the specified target class.
	 * The {@link Class#isAssignableFrom(Class)} method determines if the target is assignable. 
	 * 
	 * @param composite the composite to search
	 * @param target the class to look for
	 * @return the matching control, or null if none is found
	 */
	public static Control findChild(Composite composite, Class target) {
		Control rval = null;

		// first check if the composite is of the expected type
		if (target.isAssignableFrom(composite.getClass())) {
			rval = composite;
		} else {
			Control[] children = composite.getChildren();
			for (int i = 0; i < children.length; i++) {
				Control child = children[i];
				if (target.isAssignableFrom(child.getClass())) {
					rval = child;
					break;
				} else if (child instanceof Composite) {
					rval = findChild((Composite) child, target);
					if (rval != null) {
						break;
					}
				}
			}
		}
		return rval;
	}

	/** Returns a new event for the specified widget */
	public static Event newEvent(Widget w) {
		Event rval = new Event();
		rval.widget = w;
		rval.display = w.getDisplay();
		return rval;
	}

	/**
	 * Returns the label supplied without a standard mnemonic.
	 * 
	 * @param string a label possibly containing mnemonic characters
	 * @return String label without mnemonic characters
	 */
	public static String stripMnemonic(String string) {
		return Util.getLabelWithoutMnemonic(string);
	}

	/**
	 * Returns the mnemonic of the label supplied.
	 * 
	 * @param string a label possibly containing mnemonic characters
	 * @return int The integer value of the mnemonic character that is designated by ampersand.
	 */
	public static int getMnemonic(String string) {
		return Util.getDisplayedMnemonic(string);
	}

	/**
	 * Only leaf controls are tested for focus. A composite with children is not tested itself,
	 * only its descendants. An ExpandItem is followed to its control.
	 */
	public static boolean isChildFocusControl(Widget parent) {
		boolean focusFound = false;
		if (parent instanceof Composite) {
			Control[] children = ((Composite) parent).getChildren();
			int numChildren = children.length;
			if (numChildren == 0) {
				focusFound = ((Control) parent).isFocusControl();
			} else {
				for (int i = 0; i < numChildren && !focusFound; i++) {
					Control child = children[i];
					focusFound = isChildFocusControl(child);
				}
			}
		} else if (parent instanceof ExpandItem) {
			Control control = ((ExpandItem) parent).getControl();
			focusFound = isChildFocusControl(control);
		} else if (parent instanceof Control) {
			focusFound = ((Control) parent).isFocusControl();
		} else {
			// Any other non-Control widget type is rejected.
			throw new IllegalStateException("unrecognized widget type: " + ((Object) parent).getClass().getName());
		}
		return focusFound;
	}

	/**
	 * Sets the enabled state of the control and all of its descendants.
	 * @param control Control
	 * @param enabled boolean
	 */
	public static void setEnabled(Control control, boolean enabled) {
		// The parent is set before its children, and every descendant gets the same state.
		control.setEnabled(enabled);
		if (control instanceof Composite) {
			Composite panel = (Composite) control;
			Control[] children = panel.getChildren();
			for (int i = 0; i < children.length; i++) {
				Control child = children[i];
				setEnabled(child, enabled);
			}
		}
	}

	/** 
	 * Capitalize all words in text string according to book capitalization rules:
	 * <ul>
	 * <li>The first letter of all words is capitalized.</li>
	 * </ul>
	 * 
	 * @param text any String
	 * @param omitWhiteSpace true if white space should be removed
	 * @return String equivalent for given text string, according to book title capitalization conventions
	 */
	public static String convertToBookTitleCapitalization(String text, boolean omitWhiteSpace) {
		// Example: "  hELLO   wORLD" gives " Hello World", or "HelloWorld" when omitWhiteSpace is
		// true. Runs of whitespace collapse to one space. Leading whitespace leaves an empty first
		// word, which is followed by a single space.
		String lowerCaseText = text.toLowerCase();
		StringBuffer buf = new StringBuffer(lowerCaseText.length());

		String[] words = lowerCaseText.split(WHITESPACE_REGEX);
		for (int i = 0; i < words.length; i++) {

			char[] word = words[i].toCharArray();
			for (int j = 0; j < word.length; j++) {
				char ch = word[j];
				// The first letter is capitalized, not the first character. "(abc" becomes "(Abc".
				if (Character.isLetter(ch)) {
					ch = Character.toUpperCase(ch);
					word[j] = ch;
					break;
				}
			}
			buf.append(word);

			// separate words with a single space
			if (!omitWhiteSpace && i < words.length - 1) {
				buf.append(" ");
			}
		}
		return buf.toString();
	}

	/**
	 * Capitalize first letter of a String. All other characters are converted to lower case.
	 * 
	 * @param text any String
	 * @return String equivalent for given text string, according to sentence capitalization conventions
	 */
	public static String convertToSentenceCapitalization(String text) {
		// Example: "3 APPLES" gives "3 Apples". All the text is lowercased and only the first
		// letter is raised.
		char[] sentence = text.toLowerCase().toCharArray();
		for (int i = 0; i < sentence.length; i++) {
			char ch = sentence[i];
			if (Character.isLetter(ch)) {
				ch = Character.toUpperCase(ch);
				sentence[i] = ch;
				break;
			}
		}
		return new String(sentence);
	}

	/**
	 * Creates an SWT Image for the "Access Restricted" warning icon.
	 * @return Image
	 */
	public static Image createAccessRestrictedImage() {
		return createImage(ACCESS_RESTRICTED_ICON_PATH, Collections.EMPTY_LIST);
	}

	/**
	 * Creates an SWT Image for the base visual components and the "Access Restricted" warning overlay image.
	 * @param baseImagePath relative path to base image
	 * @return Image
	 */
	public static Image createImageWithAccessRetrictedOverlay(String baseImagePath) {
		ArrayList<String> overlays = new ArrayList<String>(1);
		overlays.add(ACCESS_RESTRICTED_ICON_OVERLAY_PATH);
		return createImage(baseImagePath, overlays);
	}

	/**
	 * Creates an SWT Image for the base visual components and the overlay image.
	 * @param baseImagePath path to base image
	 * @param overlayImagePath path to overlay image
	 * @return Image
	 */
	public static Image createImage(String baseImagePath, String overlayImagePath) {
		ArrayList<String> overlays = new ArrayList<String>(1);
		if (overlayImagePath != null) {
			overlays.add(overlayImagePath);
		}
		return createImage(baseImagePath, overlays);
	}

	/**
	 * Creates an SWT Image for the base visual components and the overlay images.
	 * @param baseImagePath path to base image
	 * @param overlayImagePaths paths to overlay images
	 * @return Image
	 */
	public static Image createImage(String baseImagePath, Collection overlayImagePaths) {
		// Images come from a shared cache. The same instance is returned for the same base and
		// overlays. The cache disposes the images, so callers should not.
		return _imageCache.getImage(baseImagePath, overlayImagePaths);
	}

	/**
	 * Creates an SWT ImageDescriptor for the base visual components.
	 * @param baseImagePath path to base image
	 * @return ImageDescriptor
	 */
	public static ImageDescriptor createImageDescriptor(String baseImagePath) {
		return createImageDescriptor(baseImagePath, null);
	}

	/**
	 * Creates an SWT ImageDescriptor for the base visual component and the overlay component.
	 * @param baseImagePath path to base image
	 * @param overlayImagePath path to overlay image
	 * @return ImageDescriptor
	 */
	public static ImageDescriptor createImageDescriptor(String baseImagePath, String overlayImagePath) {
		ImageDescriptor imageDesc = SWAPlugin.getImageDesc(baseImagePath);
		if (overlayImagePath != null) {
			ImageDescriptor overlayImageDesc = SWAPlugin.getImageDesc(overlayImagePath);
			Image baseImage = _imageCache.getImage(baseImagePath, Collections.EMPTY_LIST);
			// The overlay is drawn at the top left, as in the cache.
			imageDesc = new DecorationOverlayIcon(baseImage, overlayImageDesc, IDecoration.TOP_LEFT);
		}
		return imageDesc;
	}

	/**
	 * Returns true if developer debug mode is enabled
	 */
	public static boolean isDeveloperDebugMode() {
		return Const.IS_DEV_DEBUG;
	}

	/**
	 * Round the double passed in to the number of decimal places specific
	 * 
	 * @param d double to round
	 * @param places number of decimal places desired
	 */
	public static final double roundDouble(double d, int places) {
		return AppUtilShared.roundDouble(d, places);
	}

	/**
	 * Returns number of bytes converted to megabytes.
	 * 
	 * @param bytes number of bytes
	 * @return number of megabytes
	 */
	public static final double convertFromBytesToMegabytes(double bytes) {
		return AppUtilShared.convertFromBytesToMegabytes(bytes);
	}

	/**
	 * Returns the pixels per character for the locale (the user locale if null), or 6 if no value is defined.
	 * @return int
	 */
	public static final int getPixelsPerChar(Locale locale) {
		if (locale == null) {
			locale = UserUtil.getUserLocale();
		}
		// The resource must be an integer string, or parseInt throws. Without the resource the
		// result is 6.
		String s = RB.getStringResource("AppUtil.pixelsPerChar.lcl", locale);
		if (s != null) {
			return Integer.parseInt(s);
		}
		return 6;
	}

	/**
	 * Calculates and returns the FontMetrics object for specified Control.
	 * @param 	Control control
	 * @return FontMetrics
	 */
	public static final FontMetrics calculateFontMetrics(Control control) {
		GC gc = new GC(control);
		// The metrics always use the dialog font, not the control's own font. The GC is disposed
		// before returning.
		gc.setFont(JFaceResources.getDialogFont());
		FontMetrics fontMetrics = gc.getFontMetrics();
		gc.dispose();
		return fontMetrics;
	}

	/** 
	 * Compute appropriateheight in pixels for the given number of characters.
	 * @param 	int	nChars
	 * @return int
	 */
	public static final int convertHeightInCharsToPixels(FontMetrics fontMetrics, int nChars) {
		// Example: a height of 15 and 3 chars gives 45 pixels.
		return fontMetrics.getHeight() * nChars;
	}

	/** 
	 * Compute appropriate width in pixels for the given number of characters.
	 * This asumes that the font metrics were compued using the *default* dialog font,
	 * os that the field width is based only on the average char width.
	 * Add about 10% so we don't get tooo crowded
	 * 
	 * @param 	int	nChars
	 * @return int
	 */
	public static final int convertWidthInCharsToPixels(FontMetrics fontMetrics, int nChars) {
		// Example: an average width of 7 and 20 chars gives 7 * 20 * 1.1 = 154 pixels. The
		// fraction is truncated.
		float f = fontMetrics.getAverageCharWidth() * nChars * 1.1F;
		return (int) f;
	}

	/**
	 * Launches the "Quit" action and then the regular "Exit" command.
	 */
	public static void exitApplication() {
		IAction quit = ActionFactory.QUIT.create(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		quit.run();

		ExitCommand cmd = new ExitCommand();
		cmd.run();
	}

	public static boolean isConnectionDown(final Exception e) {
		boolean isConnectionDown = false;
		// Walks the cause chain until it ends or a ConnectException is found.
		Throwable nextOne = e;
		while (nextOne != null) {
			if (nextOne instanceof ConnectException) {
				isConnectionDown = true;
				break;
			}
			nextOne = nextOne.getCause();
		}
		return isConnectionDown;
	}

	/**
	 * Displays message indicating communications to the server has gone down.
	 * @param e the exception to log with the message
	 */
	public static void showConnectionDownMessage(final Exception e) {
		// Marshals onto the SWT thread because the message touches UI widgets. The caller waits
		// until the runnable returns.
		runSyncSWT(new Runnable() {
			public void run() {
				String msg = RB.getStringResource("ConnectionDownMessage.txt");
				Message.showError(msg);
				LOG.error(msg, e);
			}
		});
	}

	private static ImageCache _imageCache = new ImageCache();

	/**
	 * Caches images so that they can be re-used as necessary.  All cached images are released
	 * by the {@linkplain ImageCache#dispose()} method.
	 */
	private static final class ImageCache {

		private final Map<String, Image> _imageMap;

		ImageCache() {
			_imageMap = new HashMap<String, Image>();
		}

		/**
		 * Synchronized because the cache is one static instance shared by all callers.
		 */
		synchronized Image getImage(String baseImagePath, Collection overlayImagePaths) {

			// build out the unique image key for the combination of base image and overlays
			StringBuilder sb = new StringBuilder(baseImagePath);
			for (Iterator itr = overlayImagePaths.iterator(); itr.hasNext();) {
				String overlayImagePath = (String) itr.next();
				sb.append(overlayImagePath);
			}
			String imageKey = sb.toString();

			Image image = _imageMap.get(imageKey);
			if (image == null) {
				ImageDescriptor imageDesc = SWAPlugin.getImageDesc(baseImagePath);
				image = imageDesc.createImage();
				// Each overlay is composed onto the previous result, and the intermediate image is
				// disposed. With no overlays the plain base image is cached.
				for (Iterator itr = overlayImagePaths.iterator(); itr.hasNext();) {
					String overlayImagePath = (String) itr.next();
					ImageDescriptor overlayImageDesc = SWAPlugin.getImageDesc(overlayImagePath);
					imageDesc = new DecorationOverlayIcon(image, overlayImageDesc, IDecoration.TOP_LEFT);
					Image newImage = imageDesc.createImage();
					image.dispose(); // dispose the unused image
					image = newImage;
				}

				_imageMap.put(imageKey, image);
			}
			return image;
		}

		/**
		 * Dispose of all the cached images.
		 */
		public void dispose() {

			// got through the images and dispose them
			for (Iterator<Image> itr = _imageMap.values().iterator(); itr.hasNext();) {
				Image image = itr.next();
				// Images already disposed elsewhere are skipped.
				if (!image.isDisposed()) {
					image.dispose();
				}
			}

			// remove the cached images
			_imageMap.clear();
		}

		@Override
		protected void finalize() throws Throwable {
			dispose();
		}
	}
}
