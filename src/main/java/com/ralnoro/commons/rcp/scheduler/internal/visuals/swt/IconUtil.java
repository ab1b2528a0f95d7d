/*
 * Loads SWT images by name and caches each created Image in a static Hashtable, so a repeated
 * request returns the same instance. getIcon first checks the cache under two keys. It then
 * searches for the file under a prefix read from the package's PropertyBundle, then under a fixed
 * resource directory through the system class loader and the sas.icons OSGi bundle. If loading
 * throws, it falls back to a default GIF. The public constants are image names read from the same
 * bundle when the class initializes.
 */
package com.ralnoro.commons.rcp.scheduler.internal.visuals.swt;

import java.net.URL;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.osgi.framework.Bundle;

public class IconUtil {
	
	/**
	 * Assigned in the static block that follows; static initializers run in textual order, so it
	 * is loaded before the image-name constants at the end of the class read it.
	 */
	private final static ResourceBundle m_bundle;
    static {
		String strClassName = IconUtil.class.getName();
		String strPackageName = strClassName.substring(0, strClassName.lastIndexOf('.'));
        String strBundlePath = strPackageName + ".PropertyBundle";
        m_bundle = ResourceBundle.getBundle(strBundlePath, Locale.getDefault());       
    }

	/**
	 * Created on the first getIcon call and keyed by the resource path the image was finally
	 * resolved with; nothing here removes entries.
	 */
	protected static Hashtable m_ImageCache;

    
	public IconUtil() { };
		
	public static Image getIcon(String name) {
		Image image = null;
		// The prefix is trimmed so that whitespace left in the properties value does not become
		// part of the path.
		String sImagePath = m_bundle.getString("ImageLocation.notrans").trim() + name;
		
		// The first call only creates the cache and skips both lookups, since nothing can be in it
		// yet.
		if (m_ImageCache == null) {
			m_ImageCache = new Hashtable();
		}
		else {
			// First, check the common name
			image = (Image) m_ImageCache.get(sImagePath);
			
			if (image != null)
				return image;
			
			// Second, check the full path
			image = (Image) m_ImageCache.get("/com/ralnoro/visuals/res/" + name.trim());
			
			if (image != null)
				return image;
		}
			
		try {
			// Test for simple filename, first with the system class loader, then with this class's loader
			URL url = ClassLoader.getSystemClassLoader().getResource(sImagePath);
			
			// The prefixed path is tried with the system class loader first, then with the loader
			// that loaded IconUtil.
			if (url == null)
				url = IconUtil.class.getClassLoader().getResource(sImagePath);
			
			if (url != null) {
				image = ImageDescriptor.createFromURL(url).createImage();
			}
			else {
				// Test for full path to plugin resource
				sImagePath = "/com/ralnoro/visuals/res/" + name.trim();
				// The leading slash is dropped because ClassLoader.getResource takes names without
				// one, while the OSGi bundle lookup below receives the full path.
				url = ClassLoader.getSystemClassLoader().getResource(sImagePath.substring(1));
				
				if (url == null) {
					// Third, check the sas.icons bundle
					Bundle sasIcons = Platform.getBundle("sas.icons");
					
					if (sasIcons != null)
						url = sasIcons.getResource(sImagePath);
				}

				// When no location yields a URL, image stays null, nothing is cached and null is
				// returned.
				if (url != null) {
					image = ImageDescriptor.createFromURL(url).createImage();
				}
			}

		}
		catch(Exception e) {
			// Reached when finding the URL or creating the image throws; the default image is then
			// cached under whatever path sImagePath held at that moment, so later calls for that
			// name get the default.
			System.err.println("Exception loading image: " + name);
			e.printStackTrace();

			// Try to load the default image
			String sDefaultPath = "com/ralnoro/scheduler/visuals/images/DefaultImage.gif";
			try {
				// Uses only IconUtil's own class loader, with a path relative to the loader root.
				URL urlDefault = IconUtil.class.getClassLoader().getResource(sDefaultPath);
				image = ImageDescriptor.createFromURL(urlDefault).createImage();
			}
			catch(Exception ex) {
				System.err.println("Exception loading image: " + sDefaultPath);
				ex.printStackTrace();
			}
		}	
		
		if (image != null) {
			m_ImageCache.put(sImagePath, image);
		}
		
		return image;
	}

    /**
     * Each constant is the value of its key in PropertyBundle, fixed at class initialization; a
     * missing key makes ResourceBundle.getString throw MissingResourceException, which makes the
     * class fail to initialize.
     */
    public static final String NODE_Schmgr = m_bundle.getString("ScheduleManager.image");
    public static final String NODE_DeploymentDirectory = m_bundle.getString("DeploymentDirectory.image");
    public static final String SERVER_Scheduler = m_bundle.getString("Scheduler.image");
    public static final String SERVER_Batch = m_bundle.getString("BatchServer.image");
    
    public static final String ACTION_ScheduleFlow = m_bundle.getString("ScheduleFlowAction.image");
    public static final String ACTION_Delete = m_bundle.getString("DeleteAction.image");
    public static final String ACTION_Properties = m_bundle.getString("PropertyAction.image");
    public static final String ACTION_NewFlow = m_bundle.getString("NewFlowAction.image");
    public static final String ACTION_DeploymentDirectories = m_bundle.getString("DeploymentDirectoriesAction.image");
    public static final String ACTION_RescheduleAllFlows = m_bundle.getString("RescheduleAllFlowsAction.image");
    public static final String ACTION_DeployJob = m_bundle.getString("DeployJobAction.image");
    public static final String ACTION_ManageJob = m_bundle.getString("ManageJobAction.image");
    public static final String ACTION_ImportFlow = m_bundle.getString("ImportFlowAction.image");
    public static final String ACTION_Options = m_bundle.getString("OptionsAction.image");
    
    public static final String ACTION_EditFlowDiagram = m_bundle.getString("EditFlowDiagramAction.image");
    public static final String ACTION_AddJob = m_bundle.getString("AddJobAction.image");
    public static final String ACTION_ReportFlow = m_bundle.getString("ReportFlowAction.image");
    public static final String ACTION_SetScheduler = m_bundle.getString("SetSchedulerAction.image");
    public static final String ACTION_AddDependencies = m_bundle.getString("AddDependenciesAction.image");
    public static final String ACTION_SetBatchServer = m_bundle.getString("SetBatchServerAction.image");
    public static final String ACTION_ReadLogfile = m_bundle.getString("ReadLogfileAction.image");
    public static final String ACTION_SetJob = m_bundle.getString("SetJobAction.image");

    public static final String ACTION_Close = m_bundle.getString("SaveAndCloseWindow.image");
    public static final String ACTION_Save = m_bundle.getString("SaveWindow.image");

    public static final String NODE_TimeEvent = m_bundle.getString("TimeEvent.image");
    public static final String NODE_FileEvent = m_bundle.getString("FileEvent.image");
    public static final String NODE_Grouping = m_bundle.getString("Grouping.image");
    public static final String NODE_SASJob = m_bundle.getString("SASJob.image");
    public static final String NODE_Job = m_bundle.getString("DeployJob.image");
    public static final String NODE_JobError = m_bundle.getString("DeployJobWithMetadataError.image");
    
    public static final String NODE_Flow = m_bundle.getString("Flow.image");
    public static final String NODE_FlowError = m_bundle.getString("FlowWithMetadataError.image");
    
    public static final String NODE_ScheduledFlow = m_bundle.getString("ScheduledFlow.image");
    public static final String NODE_ScheduledFlowError = m_bundle.getString("ScheduledFlowWithMetadataError.image");
    
    public static final String NODE_Calendar = m_bundle.getString("Calendar.image");
    public static final String NODE_Calendar_Focus = m_bundle.getString("Calendar.focus.image");

}
