package com.ralnoro.analytics.mfg.warranty.app;

import com.ralnoro.solutions.rcp.commons.ui.application.SASActivator;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plugin life cycle
 */
public class SWAPlugin extends SASActivator {
	// constants 
	private static final String LOG4J_CONFIG_PROP_KEY = "log4j.configuration";
	private static final String LOG4J_PROPS_FILE = "log4j.properties";
	public static final String ID = "sas.analytics.mfg.warranty.app"; //$NON-NLS-1$

	// The shared instance
	private static SWAPlugin plugin;

	// The images of a main that runs without the plugin, read from the class path.
	private static ImageRegistry classPathImages;

	/**
	 * The constructor
	 */
	public SWAPlugin() {
		// The shared instance is set here and cleared in stop(). Without a running plugin (a main of
		// its own) the static image helpers read the images from the class path.
		plugin = this;
	}

	// Start the plugin - required to configure the logger
	public void start(BundleContext context) throws Exception {
		//Set the Log4j configuration file ex: log4j.properties.
		if (System.getProperty(LOG4J_CONFIG_PROP_KEY) == null) {     
		    // Set only when not already given, so a -Dlog4j.configuration on the command line
		    // wins. This is done before super.start so the logger sees it.
		    System.setProperty(LOG4J_CONFIG_PROP_KEY, FileLocator.find(context.getBundle(), new Path(LOG4J_PROPS_FILE), null).toString());
		}   
		
		super.start(context);   
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static SWAPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in
	 * relative path
	 * 
	 * @param imagePath
	 *            the path
	 * @return the image descriptor
	 */
	public ImageDescriptor getImageDescriptor(String imagePath) {
		// Loading first means the registry lookup below finds the descriptor.
		loadImage(imagePath);
		return imageRegistry().getDescriptor(imagePath);
	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in
	 * relative path
	 * 
	 * @param imagePath
	 *            the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDesc(String imagePath) {
		loadImage(imagePath);
		return imageRegistry().getDescriptor(imagePath);
	}

	/**
	 * Returns an image for the given plug-in relative path
	 * 
	 * @param imagePath
	 *            the relative path
	 * @return the image
	 */
	public static Image getImage(String imagePath) {
		loadImage(imagePath);
		return imageRegistry().get(imagePath);
	}

	private static ImageRegistry imageRegistry() {
		if (plugin != null) {
			return plugin.getImageRegistry();
		}
		if (classPathImages == null) {
			classPathImages = new ImageRegistry();
		}
		return classPathImages;
	}

	/**
	 * Load an image into the registry for the given image path
	 * 
	 * @param imagePath
	 *            the path
	 */
	private static void loadImage(String imagePath) {
		// Each path is resolved from the bundle (without the plugin: the class path) once, then cached in the registry under the path
		// itself. A path that cannot be resolved throws IllegalArgumentException.
		ImageRegistry imgReg = imageRegistry();
		ImageDescriptor imgDesc = imgReg.getDescriptor(imagePath);
		if (imgDesc == null) {
			imgDesc = plugin != null ? imageDescriptorFromPlugin(plugin.getBundle().getSymbolicName(), imagePath)
					: ImageDescriptor.createFromURL(SWAPlugin.class.getResource("/" + imagePath));
			if (imgDesc == null) {
				throw new IllegalArgumentException("Invalid image path: " + imagePath);
			}
			imgReg.put(imagePath, imgDesc);
		}
	}
	public static boolean isDrillDownLaunch()
	{
		// Boolean.getBoolean is true only when the property equals "true", ignoring case.
		boolean isDrillDownLaunch = Boolean.getBoolean("wrtyanl.drilldown.launch");
		return isDrillDownLaunch;
	}
	
	public static void setSystemProperty(String propertyName, String value)
	{
		System.setProperty(propertyName, value);
	}

	/**
	 * Saves the Dialog Settings for the sas Plugin
	 */
	public void saveDialogSettings() {
		super.saveDialogSettings();
	}
}
