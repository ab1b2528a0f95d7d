/*
 * Maps icon socket names to lists of image paths, one list for the enabled state and one for the
 * disabled state, and turns them into JFace image descriptors or Swing icons. Paths are resolved
 * to URLs inside the icon contents jar, with the plug-in bundle as a fallback. A socket counts as
 * missing unless every one of its paths resolves to a loadable image. A socket with several paths
 * becomes a layered image with the first path at the bottom. Descriptors are cached per socket and
 * state after the first successful lookup, while Swing icons are built anew on every call.
 */
package com.ralnoro.solutions.rcp.commons.ui;

import com.ralnoro.analytics.mo.MarketingOptimizationClientPlugin;

import java.awt.Component;
import java.awt.Graphics;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.eclipse.jface.resource.ImageDescriptor;

public class SASIcons {

    /**
     * Caches filled by getImageDescriptor, created on first lookup; only non-null results are
     * stored in them.
     */
    private static Map<String, ImageDescriptor> _imageDescriptors;
    private static Map<String, ImageDescriptor> _disabledImageDescriptors;
    public static final String CLEAR_WARNINGS = "ClearWarnings";
    public static final String COLLAPSE_ALL = "CollapseAll";
    public static final String COPY_HERE = "CopyHere";
    public static final String COPY_TO = "CopyTo";
    public static final String COPY = "Copy";
    public static final String CUSTOMIZE_COLS = "CustomizeCols";
    public static final String DELETE = "Delete";
    public static final String EDIT_DATE = "EditDate";
    public static final String EDIT_DATE_TIME = "EditDateTime";
    public static final String EXIT = "Exit";
    public static final String EXPAND_ALL = "ExpandAll";
    public static final String FILTER = "Filter";
    public static final String FIND = "Find";
    public static final String SAS_COM = "SAS.com";
    public static final String LOCK = "Lock";
    public static final String MOVE_DOWN = "MoveDown";
    public static final String MOVE_UP = "MoveUp";
    public static final String MOVE_BEFORE = "MoveBefore";
    public static final String MOVE_AFTER = "MoveAfter";
    public static final String HELP = "Help";
    public static final String HELP_CONTENTS = "HelpContents";
    public static final String REFRESH = "Refresh";
    public static final String UNDO = "Undo";
    public static final String RESET_LAYOUT = "ResetLayout";
    public static final String EDIT_PROPERTIES = "EditProperties";
    public static final String UNDO_CHECKOUT = "UndoCheckout";
    public static final String UNLOCK = "Unlock";
    public static final String ERROR_MSG = "ErrorMsg";
    public static final String INFO_MSG = "InfoMsg";
    public static final String WARNING_MSG = "WarningMsg";
    public static final String OK_MSG = "OKMsg";
    public static final String FORMULA = "Formula";
    public static final String HIERARCHY = "Hierarchy";
    public static final String MEMBER = "Member";
    public static final String USER = "User";
    public static final String USER_GROUP = "UserGroup";
    public static final String WARNING = "Warning";
    public static final String ATTACHMENT = "Attachment";
    public static final String NEW_ATTACHMENT = "NewAttachment";
    public static final String OK = "OK";
    public static final String PRINT = "Print";
    public static final String BLANK = "Blank";
    public static final String LIST_VIEW = "ListView";
    public static final String CLEAR_SELECTIONS = "ClearSelections";
    public static final String DATE_PICKER_PREV_MONTH = "DatePickerPrevMonth";
    public static final String DATE_PICKER_NEXT_MONTH = "DatePickerNextMonth";
    public static final String SAS_LIBRARY = "SASLibrary";
    public static final String SEARCH = "Search";
    private static final String ICON_JAR_URL_SUFFIX = "jar:platform:/plugin/sas.icons.contents/sas.icons.contents.jar!";
    private static final String RES = "/com/ralnoro/visuals/res/";
    private static final String GIF_16 = RES + "GIF_16/";
    private static final String GIF_24 = RES + "GIF_24/";
    private static final String GIF_32 = RES + "GIF_32/";
    private static final String GIF_48 = RES + "GIF_48/";
    /**
     * Socket name to a two-slot array: slot 0 holds the enabled paths and slot 1 the disabled
     * paths, and either slot may be null.
     */
    private static final HashMap<String, String[][]> ICONS = new HashMap<String, String[][]>();
    private static final URL[] EMPTY_URL_ARRAY = new URL[0];

    static {
   	 
    	icon16("Add_overlay.gif");
        icon16("Add_overlay_disabled.gif");

        icon16("Error_overlay.gif");
        icon16("Error_overlay_disabled.gif");

        icon16("Calculate_overlay.gif");
        icon16("Calculate_overlay_disabled.gif");
        icon16("Calculate_overlay_left.gif");
        icon16("Calculate_overlay_left_disabled.gif");
        
        icon16("Invalid_overlay.gif");
        icon16("Invalid_overlay_disabled.gif");
        
        icon16("Locked_overlay.gif");
        icon16("Locked_overlay_disabled.gif");

        icon16("New_overlay.gif");
        icon16("New_overlay_disabled.gif");

        icon16("OperationalPlanning_overlay.gif");
        icon16("OperationalPlanning_overlay_disabled.gif");       

        icon16("Upgrade_overlay.gif");
        icon16("Upgrade_overlay_disabled.gif");

        icon16("Warning_overlay.gif");
        icon16("Warning_overlay_disabled.gif");
        
        // Only the enabled state is registered for these sockets, so their disabled descriptor is
        // null and their disabled Swing icon is gray-filtered from the enabled image when that
        // path resolves.
        setSASIcon("DatePickerPrevMonth", true, "icons/PointerLeft.gif");
        setSASIcon("DatePickerNextMonth", true, "icons/PointerRight.gif");
    }

    private static String[] getSASIcon(String socket, boolean enabled) {
        String[][] socketIcons = ICONS.get(socket);
        if (socketIcons != null && socketIcons.length > 0) {
            // A socket registered only for the disabled state still has slot 0 present but null,
            // which the next check turns into a null result.
            String[] iconPaths = socketIcons[enabled ? 0 : 1];
            if (iconPaths != null && iconPaths.length > 0) {
                return iconPaths;
            }
        }

        return null;
    }

    private static void setSASIcon(String socket, boolean enabled, String... iconPaths) {
        String[][] socketIcons = ICONS.get(socket);
        if (socketIcons == null) {
            socketIcons = new String[2][];
            ICONS.put(socket, socketIcons);
        }
        
        // Each state of a socket can be set once; a second registration throws instead of
        // replacing the paths.
        int index = enabled ? 0 : 1;

        if (socketIcons[index] != null) {
            throw new IllegalStateException("Icons are already registered for this socket: " + socket + " (" + (enabled ? "enabled" : "disabled") + ")");
        }

        socketIcons[index] = iconPaths;
    }

    /**
     * For example, icon16("Add_overlay.gif") gives "/com/ralnoro/visuals/res/GIF_16/Add_overlay.gif".
     */
    private static final String icon16(String iconPath) {
        return GIF_16 + iconPath;
    }

    private static final String icon24(String iconPath) {
        return GIF_24 + iconPath;
    }

    private static final String icon32(String iconPath) {
        return GIF_32 + iconPath;
    }

    private static final String icon48(String iconPath) {
        return GIF_48 + iconPath;
    }

    public static ImageDescriptor getImageDescriptor(String imageKey) {
        return getImageDescriptor(imageKey, true);
    }

    public static ImageDescriptor getDisabledImageDescriptor(String imageKey) {
        return getImageDescriptor(imageKey, false);
    }

    public static Icon getIcon(String socket) {
        URL[] imagePaths = getImagePaths(socket);
        // One path gives a plain ImageIcon, several give a LayeredIcon, and a socket with nothing
        // resolvable gives null.
        if (imagePaths.length == 1) {
            return new ImageIcon(imagePaths[0]);
        } else if (imagePaths.length > 1) {
            return new LayeredIcon(imagePaths);
        }

        return null;
    }

    public static Icon getDisabledIcon(String socket) {
        URL[] imagePaths = getDisabledImagePaths(socket);
        // Registered disabled paths are used as drawn, even when there is only one, with no gray
        // filtering.
        if (imagePaths.length > 0) {
            return new LayeredIcon(imagePaths);
        }

        // With no disabled paths, the enabled images are grayed with GrayFilter, and layered when
        // there are several.
        imagePaths = getImagePaths(socket);
        if (imagePaths.length == 1) {
            ImageIcon icon = new ImageIcon(imagePaths[0]);
            return new ImageIcon(GrayFilter.createDisabledImage(icon.getImage()));
        } else if (imagePaths.length > 0) {
            return new LayeredIcon(imagePaths, true);
        }

        return null;
    }

    public static URL[] getImagePaths(String socket) {
        return getImagePaths(socket, true);
    }

    public static URL[] getDisabledImagePaths(String socket) {
        return getImagePaths(socket, false);
    }

    private static ImageDescriptor getImageDescriptor(String socket, boolean enabledImage) {
        if (_imageDescriptors == null)
            _imageDescriptors = new HashMap<String, ImageDescriptor>();
        if (_disabledImageDescriptors == null)
            _disabledImageDescriptors = new HashMap<String, ImageDescriptor>();

        // Null results are never stored, so a socket that fails to resolve is resolved again on
        // every call.
        if (enabledImage) {
            if (_imageDescriptors.containsKey(socket))
                return _imageDescriptors.get(socket);
        } else {
            if (_disabledImageDescriptors.containsKey(socket))
                return _disabledImageDescriptors.get(socket);
        }

        URL[] imagePaths = getImagePaths(socket, enabledImage);
        if (imagePaths.length == 0)
            return null;

        //Fast path this in case we only have one image on the socket.
        if (imagePaths.length == 1) {
            // A single-path socket skips LayeredImageDescriptor and caches the plain URL
            // descriptor.
            ImageDescriptor descriptor = ImageDescriptor.createFromURL(imagePaths[0]);
            if (enabledImage)
                _imageDescriptors.put(socket, descriptor);
            else
                _disabledImageDescriptors.put(socket, descriptor);

            return descriptor;
        }

        //There are multiple images registered for this socket.
        //It's a layered image.
        LayeredImageDescriptor d = null;
        // The first URL becomes the base image, and the remaining URLs are added as layers drawn
        // over it in registration order.
        for (URL path : imagePaths) {
            ImageDescriptor temp = ImageDescriptor.createFromURL(path);
            if (d == null)
                d = new LayeredImageDescriptor(temp);
            else
                d.addLayer(temp);
        }

        //We know we will have something here because we check at the beginning of the method
        if (d != null) {
            if (enabledImage)
                _imageDescriptors.put(socket, d);
            else
                _disabledImageDescriptors.put(socket, d);
        }

        return d;
    }

    private static boolean isComplete(String[] imagePaths) {
        // A null or empty array, or any null entry, counts as incomplete.
        if (imagePaths == null || imagePaths.length == 0) {
            return false;
        } else {
            for (String path : imagePaths) {
                if (path == null) {
                    return false;
                }
            }
        }

        return true;
    }

    private static boolean isComplete(URL[] imagePaths) {
        if (imagePaths == null || imagePaths.length == 0) {
            return false;
        } else {
            for (URL path : imagePaths) {
                if (path == null) {
                    return false;
                }
            }
        }

        return true;
    }

    private static URL toURL(String sasIcon) {
        if (sasIcon == null) {
            return null;
        }
        
        // The path is first tried as an entry of the icon contents jar. If that URL string is
        // malformed, it is looked up in the plug-in's own bundle. If that also finds nothing, the
        // path itself is parsed as a URL, and a failure there leaves url null.
        URL url = null;
        try {
        	// For example, "/com/ralnoro/visuals/res/GIF_16/Add_overlay.gif" gives
        	// "jar:platform:/plugin/sas.icons.contents/sas.icons.contents.jar!/com/ralnoro/visuals/res/GIF_16/Add_overlay.gif".
        	url = new URL(ICON_JAR_URL_SUFFIX + "" + sasIcon);
        } catch (MalformedURLException ex) {
        	url = MarketingOptimizationClientPlugin.getDefault().getBundle().getEntry(sasIcon);
        }

        if (url == null) {
            try {
				url = new URL(sasIcon);
			} catch (MalformedURLException e) {
				
			}
        }
        
        // Each resolved URL is checked by loading its image data, so a URL that yields no image
        // data is treated as unresolved.
        if( !getImageExists(url)) {
        	return null;
        }

        return url;
    }

    private static URL[] toURLs(String[] sasIcons) {
        // All or nothing: incomplete input, or any path that fails to resolve, yields an empty
        // array rather than a partial one.
        if (!isComplete(sasIcons)) {
            return new URL[0];
        }

        URL[] sasIconURLs = new URL[sasIcons.length];
        int cnt = sasIcons.length;
        for (int i = 0; i < cnt; i++) {
            URL url = toURL(sasIcons[i]);
            if (url == null) {
                return new URL[0];
            }
            sasIconURLs[i] = url;
        }

        return sasIconURLs;
    }

    private static URL[] getImagePaths(String socket, boolean enabledImage) {
        String[] sasIcon = getSASIcon(socket, enabledImage);
        // The empty result is a shared zero-length array, so callers test length rather than null.
        if (sasIcon == null || !isComplete(sasIcon)) {
            return EMPTY_URL_ARRAY;
        }

        URL[] sasIconURLs = toURLs(sasIcon);
        if (isComplete(sasIconURLs)) {
            return sasIconURLs;
        }

        return EMPTY_URL_ARRAY;
    }

    /**
     * Swing counterpart of LayeredImageDescriptor that draws several icons at the same position,
     * each later one over the earlier ones.
     */
    private static class LayeredIcon implements Icon {

        private List<Icon> _icons;
        private int _height;
        private int _width;

        public LayeredIcon(URL[] urls) {
            this(urls, false);
        }

        public LayeredIcon(URL[] urls, boolean makeDisabled) {
            _icons = new ArrayList<Icon>(urls.length);

            for (URL url : urls) {
                _icons.add(makeIcon(url, makeDisabled));
            }

            // The size is the largest height and width over all layers, so 16x16 and 24x24 layers
            // give 24x24. If no layer reports a size above -1, which includes an empty URL array,
            // each dimension falls back to 16.
            int height = -1;
            for (Icon icon : _icons) {
                height = Math.max(height, icon.getIconHeight());
            }
            _height = height != -1 ? height : 16;

            int width = -1;
            for (Icon icon : _icons) {
                width = Math.max(width, icon.getIconWidth());
            }
            _width = width != -1 ? width : 16;
        }

        private Icon makeIcon(URL url, boolean makeDisabled) {
            ImageIcon icon = new ImageIcon(url);
            if (makeDisabled) {
                // Each layer is grayed separately before layering.
                icon = new ImageIcon(GrayFilter.createDisabledImage(icon.getImage()));
            }

            return icon;
        }

        public int getIconHeight() {
            return _height;
        }

        public int getIconWidth() {
            return _width;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            // Every layer is painted at the same x and y, so transparency in later layers decides
            // what shows of earlier ones.
            for (Icon icon : _icons) {
                icon.paintIcon(c, g, x, y);
            }
        }
    }
    
    private static boolean getImageExists(URL url) {
    	// The whole image is decoded just to test it, so each URL resolution costs one image load.
    	ImageDescriptor imgDesc = ImageDescriptor.createFromURL(url);
    	if ( imgDesc.getImageData() == null ) {
    		return false;
    	}
    	return true;
    }
}
