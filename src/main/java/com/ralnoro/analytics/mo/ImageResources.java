/*
 * Builds one table of SWT images, filled once per run, and hands the images out by string key. The
 * first call to getInstance runs the private constructor. The constructor creates a JFace
 * ImageRegistry and fills it by loading the file named by each *_NAME constant through ImageUtil,
 * storing the image under the matching *_KEY constant. Later calls reuse that instance, so every
 * image is loaded on first access and then shared by all callers through getImage. Callers pass in
 * the key constants; the name constants are read only inside createImageRegistry.
 */
package com.ralnoro.analytics.mo;

import com.ralnoro.analytics.mo.util.ImageUtil;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

/**
 * Holds one registry of ready-made images. Callers never construct this class and reach it only
 * through getInstance, so the whole program shares a single set of loaded images.
 */
public class ImageResources {

	/**
	 * Each key constant's value is its own field name, so the keys are all distinct. If two keys
	 * had the same string, the second put into the registry would fail while the registry is being
	 * filled.
	 */
	public static final String WELCOME_BACKGROUND_IMAGE_KEY = "WELCOME_BACKGROUND_IMAGE_KEY"; //$NON-NLS-1$

	/**
	 * Keys with 32, 24 or 48 in their names are separate entries from the plain keys, each loaded
	 * from its own file. A caller picks a size by picking the key, not by scaling an image.
	 */
	public static final String INPUT_DATA_IMAGE_32_KEY = "INPUT_DATA_IMAGE_32_KEY"; //$NON-NLS-1$
	public static final String INPUT_DATA_TEMPLATE_IMAGE_32_KEY = "INPUT_DATA_TEMPLATE_IMAGE_32_KEY"; //$NON-NLS-1$
	public static final String SCHEDULED_REFRESH_JOBS_32_IMAGE_KEY = "SCHEDULED_REFRESH_JOBS_32_IMAGE_KEY"; //$NON-NLS-1$
	public static final String INPUT_DATA_IMAGE_KEY = "INPUT_DATA_IMAGE_KEY"; //$NON-NLS-1$
	public static final String INPUT_DATA_TEMPLATE_IMAGE_KEY = "INPUT_DATA_TEMPLATE_IMAGE_KEY"; //$NON-NLS-1$
	public static final String SCHEDULED_REFRESH_JOBS_IMAGE_KEY = "SCHEDULED_REFRESH_JOBS_IMAGE_KEY"; //$NON-NLS-1$
	public static final String NEW_INPUT_DATA_IMAGE_KEY = "NEW_INPUT_DATA_IMAGE_KEY"; //$NON-NLS-1$
	public static final String NEW_INPUT_DATA_TEMPLATE_IMAGE_KEY = "NEW_INPUT_DATA_TEMPLATE_IMAGE_KEY"; //$NON-NLS-1$

	/**
	 * This key has no matching *_NAME constant. Its image is built in createImageRegistry from the
	 * optimization group file together with the star overlay file.
	 */
	public static final String NEW_OPTIMIZATION_GROUP_IMAGE_KEY = "NEW_OPTIMIZATION_GROUP_IMAGE_KEY"; //$NON-NLS-1$
	public static final String OPTIMIZATION_GROUP_IMAGE_KEY = "OPTIMIZATION_GROUP_IMAGE_KEY"; //$NON-NLS-1$
	public static final String OPTIMIZATION_GROUP_INACTIVE_IMAGE_KEY = "OPTIMIZATION_GROUP_INACTIVE_IMAGE_KEY"; //$NON-NLS-1$
	public static final String OPTIMIZATION_GROUP_IMAGE_32_KEY = "OPTIMIZATION_GROUP_IMAGE_32_KEY"; //$NON-NLS-1$ 
	public static final String PROJECTS_IMAGE_32_KEY = "PROJECTS_IMAGE_32_KEY"; //$NON-NLS-1$
	public static final String OPTIMIZATION_JOBS_IMAGE_32_KEY = "OPTIMIZATION_JOBS_IMAGE_32_KEY"; //$NON-NLS-1$
	public static final String SCHEDULED_OPTIMIZATION_JOBS_IMAGE_32_KEY = "SCHEDULED_OPTIMIZATION_JOBS_IMAGE_32_KEY"; //$NON-NLS-1$
	public static final String PROJECTS_IMAGE_KEY = "PROJECTS_IMAGE_KEY"; //$NON-NLS-1$
	public static final String PREFERRED_SCENARIO_IMAGE_KEY = "PREFERRED_SCENARIO_IMAGE_KEY"; //$NON-NLS-1$
	public static final String PREFERRED_SCENARIO_STATUS_IMAGE_KEY = "PREFERRED_SCENARIO_STATUS_IMAGE_KEY"; //$NON-NLS-1$
	public static final String OPTIMIZATION_JOBS_IMAGE_KEY = "OPTIMIZATION_JOBS_IMAGE_KEY"; //$NON-NLS-1$
	public static final String SCHEDULED_OPTIMIZATION_JOBS_IMAGE_KEY = "SCHEDULED_OPTIMIZATION_JOBS_IMAGE_KEY"; //$NON-NLS-1$
	public static final String NEW_PROJECT_IMAGE_KEY = "NEW_PROJECT_IMAGE_KEY"; //$NON-NLS-1$
	public static final String NEW_SCENARIO_IMAGE_KEY = "NEW_SCENARIO_IMAGE_KEY"; //$NON-NLS-1$
	public static final String SUBMITTED_IMAGE_KEY = "SUBMITTED_IMAGE_KEY"; //$NON-NLS-1$
	public static final String OPTIMIZED_IMAGE_KEY = "OPTIMIZED_IMAGE_KEY"; //$NON-NLS-1$
	public static final String PROMOTED_IMAGE_KEY = "PROMOTED_IMAGE_KEY"; //$NON-NLS-1$
	public static final String IMPORTED_IMAGE_KEY = "IMPORTED_IMAGE_KEY"; //$NON-NLS-1$
	public static final String FAILED_IMAGE_KEY = "FAILED_IMAGE_KEY"; //$NON-NLS-1$
	public static final String SCHEDULED_IMAGE_KEY = "SCHEDULED_IMAGE_KEY"; //$NON-NLS-1$
	public static final String UNOPTIMIZED_IMAGE_KEY = "UNOPTIMIZED_IMAGE_KEY"; //$NON-NLS-1$
	public static final String CANCELED_IMAGE_KEY = "CANCELED_IMAGE_KEY"; //$NON-NLS-1$
	public static final String MEASURES_IMAGE_KEY = "MEASURES_IMAGE_KEY"; //$NON-NLS-1$
	public static final String MEASURES_CALCULATED_IMAGE_KEY = "MEASURES_CALCULATED_IMAGE_KEY"; //$NON-NLS-1$
	public static final String MEASURES_INDICATOR_IMAGE_KEY = "MEASURES_INDICATOR_IMAGE_KEY"; //$NON-NLS-1$
	public static final String ADD_MEASURE_TO_EXPRESSION_IMAGE_KEY = "ADD_MEASURE_TO_EXPRESSION_IMAGE_KEY"; //$NON-NLS-1$
	public static final String FILTERS_IMAGE_KEY = "FILTERS_IMAGE_KEY"; //$NON-NLS-1$
	public static final String OBJECTIVE_IMAGE_KEY = "OBJECTIVE_IMAGE_KEY"; //$NON-NLS-1$
	public static final String CONSTRAINTS_IMAGE_KEY = "CONSTRAINTS_IMAGE_KEY"; //$NON-NLS-1$
	public static final String CONTACT_POLICIES_IMAGE_KEY = "CONTACT_POLICIES_IMAGE_KEY"; //$NON-NLS-1$
	public static final String BLOCKING_CONTACT_POLICIES_IMAGE_KEY = "BLOCKING_CONTACT_POLICIES_IMAGE_KEY"; //$NON-NLS-1$
	public static final String REPORTS_IMAGE_KEY = "REPORTS_IMAGE_KEY"; //$NON-NLS-1$
	public static final String TABLE_IMAGE_KEY = "TABLE_IMAGE_KEY"; //$NON-NLS-1$
	public static final String TABLE_IMAGE_48_KEY = "TABLE_IMAGE_48_KEY"; //$NON-NLS-1$
	public static final String GRAPH_IMAGE_KEY = "GRAPH_IMAGE_KEY"; //$NON-NLS-1$
	public static final String GRAPH_IMAGE_48_KEY = "GRAPH_IMAGE_48_KEY"; //$NON-NLS-1$
	public static final String LINE_GRAPH_IMAGE_KEY = "LINE_GRAPH_IMAGE_KEY"; //$NON-NLS-1$
	public static final String LINE_GRAPH_IMAGE_48_KEY = "LINE_GRAPH_IMAGE_48_KEY"; //$NON-NLS-1$
	public static final String SUMMARY_IMAGE_KEY = "SUMMARY_IMAGE_KEY"; //$NON-NLS-1$
	public static final String VALID_IMAGE_KEY = "VALID_IMAGE_KEY"; //$NON-NLS-1$
	public static final String ADD_ENTRY_IMAGE_KEY = "ADD_ENTRY_IMAGE_KEY"; //$NON-NLS-1$
	public static final String DELETE_ENTRY_IMAGE_KEY = "DELETE_ENTRY_IMAGE_KEY"; //$NON-NLS-1$
	public static final String COPY_ENTRY_IMAGE_KEY = "COPY_ENTRY_IMAGE_KEY"; //$NON-NLS-1$
	public static final String CHECKBOX_CHECKED_IMAGE_KEY = "CHECKBOX_CHECKED_IMAGE_KEY"; //$NON-NLS-1$
	public static final String CHECKBOX_UNCHECKED_IMAGE_KEY = "CHECKBOX_UNCHECKED_IMAGE_KEY"; //$NON-NLS-1$
	public static final String CHECKBOX_CHECKED_DISABLED_IMAGE_KEY = "CHECKBOX_CHECKED_DISABLED_IMAGE_KEY"; //$NON-NLS-1$
	public static final String CHECKBOX_UNCHECKED_DISABLED_IMAGE_KEY = "CHECKBOX_UNCHECKED_DISABLED_IMAGE_KEY"; //$NON-NLS-1$
	public static final String ARROW_UP_IMAGE_KEY = "ARROW_UP_IMAGE_KEY"; //$NON-NLS-1$
	public static final String ARROW_DOWN_IMAGE_KEY = "ARROW_DOWN_IMAGE_KEY"; //$NON-NLS-1$
	public static final String ARROW_RIGHT_ADD_ALL_IMAGE_KEY = "ARROW_RIGHT_ADD_ALL_IMAGE_KEY"; //$NON-NLS-1$
	public static final String ARROW_RIGHT_ADD_IMAGE_KEY = "ARROW_RIGHT_ADD_IMAGE_KEY"; //$NON-NLS-1$
	public static final String ARROW_LEFT_REMOVE_ALL_IMAGE_KEY = "ARROW_LEFT_REMOVE_ALL_IMAGE_KEY"; //$NON-NLS-1$
	public static final String ARROW_LEFT_REMOVE_IMAGE_KEY = "ARROW_LEFT_REMOVE_IMAGE_KEY"; //$NON-NLS-1$
	public static final String PREVIEW_IMAGE_KEY = "PREVIEW_IMAGE_KEY"; //$NON-NLS-1$
	public static final String REQUIRED_IMAGE_KEY = "REQUIRED_IMAGE_KEY"; //$NON-NLS-1$
	public static final String COLUMNS_IMAGE_KEY = "COLUMNS_IMAGE_KEY"; //$NON-NLS-1$
	public static final String EVENT_IMAGE_KEY = "EVENT_IMAGE_KEY"; //$NON-NLS-1$
	public static final String CALENDAR_IMAGE_KEY = "CALENDAR_IMAGE_KEY"; //$NON-NLS-1$
	public static final String PDF_IMAGE_KEY = "PDF_IMAGE_KEY"; //$NON-NLS-1$
	public static final String EXCEL_IMAGE_KEY = "EXCEL_IMAGE_KEY"; //$NON-NLS-1$
	public static final String ERROR_MESSAGES_IMAGE_24_KEY = "ERROR_MESSAGES_IMAGE_24_KEY"; //$NON-NLS-1$
	public static final String WARNING_MESSAGES_IMAGE_24_KEY = "WARNING_MESSAGES_IMAGE_24_KEY"; //$NON-NLS-1$

	/**
	 * The logo and banner keys are registered last in createImageRegistry. The order of the put
	 * calls does not affect lookup, because entries are found by key alone.
	 */
	public static final String SAS_LOGO_KEY = "SAS_LOGO_KEY"; //$NON-NLS-1$
	public static final String SAS_LOGO2_KEY = "SAS_LOGO2_KEY"; //$NON-NLS-1$
	public static final String BANNER_IMAGE_KEY = "BANNER_IMAGE_KEY"; //$NON-NLS-1$
	public static final String ABOUT_DIALOG_BANNER_IMAGE_KEY = "ABOUT_DIALOG_BANNER_IMAGE_KEY"; //$NON-NLS-1$
	public static final String LOGON_BANNER_IMAGE_KEY = "LOGON_BANNER_IMAGE_KEY"; //$NON-NLS-1$
	public static final String MO_IMAGE_48_KEY = "MO_IMAGE_48_KEY"; //$NON-NLS-1$	
	public static final String PROPERTIES_IMAGE_KEY = "PROPERTIES_IMAGE_KEY"; //$NON-NLS-1$
	public static final String BUSINESS_CONTEXT_IMAGE_KEY = "BUSINESS_CONTEXT_IMAGE_KEY"; //$NON-NLS-1$
	public static final String USER_IMAGE_KEY = "USER_IMAGE_KEY"; //$NON-NLS-1$

	/**
	 * The file names are copied from fields of Messages when this class is initialized, so they
	 * stay fixed for the life of the class. Changing a Messages field afterwards reloads nothing
	 * here. Each name constant is used only by the put call that pairs it with its key.
	 */
	public static final String WELCOME_BACKGROUND_IMAGE_NAME = Messages.ImageResources_WELCOME_BACKGROUND_IMAGE_NAME_image;

	/**
	 * The input data, template and scheduled refresh images each come in a 32 variant and a plain
	 * variant, and every variant is its own file. The two new-input entries also load their own
	 * files rather than using an overlay, unlike the new optimization group image.
	 */
	public static final String INPUT_DATA_IMAGE_32_NAME = Messages.ImageResources_INPUT_DATA_IMAGE_32_NAME_image;
	public static final String INPUT_DATA_TEMPLATE_IMAGE_32_NAME = Messages.ImageResources_INPUT_DATA_TEMPLATE_IMAGE_32_NAME_image;
	public static final String SCHEDULED_REFRESH_JOBS_IMAGE_32_NAME = Messages.ImageResources_SCHEDULED_REFRESH_JOBS_IMAGE_32_NAME_image;
	public static final String INPUT_DATA_IMAGE_NAME = Messages.ImageResources_INPUT_DATA_IMAGE_NAME_image;
	public static final String INPUT_DATA_TEMPLATE_IMAGE_NAME = Messages.ImageResources_INPUT_DATA_TEMPLATE_IMAGE_NAME_image;
	public static final String SCHEDULED_REFRESH_JOBS_IMAGE_NAME = Messages.ImageResources_SCHEDULED_REFRESH_JOBS_IMAGE_NAME_image;
	public static final String NEW_INPUT_DATA_TEMPLATE_IMAGE_NAME = Messages.ImageResources_NEW_INPUT_DATA_TEMPLATE_IMAGE_NAME_image;
	public static final String NEW_INPUT_DATA_IMAGE_NAME = Messages.ImageResources_NEW_INPUT_DATA_IMAGE_NAME_image;
	/**
	 * Used only as the second argument when the new optimization group image is created. No key is
	 * registered for this file on its own, so getImage cannot fetch it by itself.
	 */
	public static final String NEW_OVERLAY_STAR_IMAGE_NAME = Messages.ImageResources_NEW_OVERLAY_STAR_IMAGE_NAME_image;

	public static final String OPTIMIZATION_GROUP_IMAGE_NAME = Messages.ImageResources_OPTIMIZATION_GROUP_IMAGE_NAME_image;
	public static final String OPTIMIZATION_GROUP_INACTIVE_IMAGE_NAME = Messages.ImageResources_OPTIMIZATION_GROUP_INACTIVE_IMAGE_NAME_image;
	public static final String OPTIMIZATION_GROUP_IMAGE_32_NAME = Messages.ImageResources_OPTIMIZATION_GROUP_IMAGE_32_NAME_image;
	public static final String PROJECTS_IMAGE_32_NAME = Messages.ImageResources_PROJECTS_IMAGE_32_NAME_image;
	public static final String OPTIMIZATION_JOBS_IMAGE_32_NAME = Messages.ImageResources_OPTIMIZATION_JOBS_IMAGE_32_NAME_image;
	public static final String SCHEDULED_OPTIMIZATION_JOBS_IMAGE_32_NAME = Messages.ImageResources_SCHEDULED_OPTIMIZATION_JOBS_IMAGE_32_NAME_image;
	public static final String PROJECTS_IMAGE_NAME = Messages.ImageResources_PROJECTS_IMAGE_NAME_image;
	public static final String PREFERRED_SCENARIO_IMAGE_NAME = Messages.ImageResources_PREFERRED_SCENARIO_IMAGE_NAME_image;
	public static final String PREFERRED_SCENARIO_STATUS_IMAGE_NAME = Messages.ImageResources_PREFERRED_SCENARIO_STATUS_IMAGE_NAME_image;
	public static final String OPTIMIZATION_JOBS_IMAGE_NAME = Messages.ImageResources_OPTIMIZATION_JOBS_IMAGE_NAME_image;
	public static final String SCHEDULED_OPTIMIZATION_JOBS_IMAGE_NAME = Messages.ImageResources_SCHEDULED_OPTIMIZATION_JOBS_IMAGE_NAME_image;
	public static final String NEW_PROJECT_IMAGE_NAME = Messages.ImageResources_NEW_PROJECT_IMAGE_NAME_image;
	public static final String NEW_SCENARIO_IMAGE_NAME = Messages.ImageResources_NEW_SCENARIO_IMAGE_NAME_image;
	public static final String SUBMITTED_IMAGE_NAME = Messages.ImageResources_SUBMITTED_IMAGE_NAME_image;
	public static final String OPTIMIZED_IMAGE_NAME = Messages.ImageResources_OPTIMIZED_IMAGE_NAME_image;
	public static final String PROMOTED_IMAGE_NAME = Messages.ImageResources_PROMOTED_IMAGE_NAME_image;
	/**
	 * The Messages field read here does not follow the KEY/NAME naming pattern used elsewhere.
	 * Only the put calls in createImageRegistry decide which file goes with which key, so match
	 * entries by those calls, not by field names. The same holds for the other GENERIC_ICON and
	 * ImageDescriptorResources fields below.
	 */
	public static final String IMPORTED_IMAGE_NAME = Messages.ImageResources_GENERIC_ICON_1_NAME_image;
	public static final String FAILED_IMAGE_NAME = Messages.ImageResources_FAILED_IMAGE_NAME_image;
	public static final String SCHEDULED_IMAGE_NAME = Messages.ImageResources_SCHEDULED_IMAGE_NAME_image;
	public static final String UNOPTIMIZED_IMAGE_NAME = Messages.ImageResources_UNOPTIMIZED_IMAGE_NAME_image;
	public static final String CANCELED_IMAGE_NAME = Messages.ImageResources_CANCELED_IMAGE_NAME_image;
	public static final String MEASURES_IMAGE_NAME = Messages.ImageResources_MEASURES_IMAGE_NAME_image;
	public static final String MEASURES_CALCULATED_IMAGE_NAME = Messages.ImageResources_MEASURES_CALCULATED_IMAGE_NAME_image;
	public static final String MEASURES_INDICATOR_IMAGE_NAME = Messages.ImageResources_MEASURES_INDICATOR_IMAGE_NAME_image;
	public static final String ADD_MEASURE_TO_EXPRESSION_IMAGE_NAME = Messages.ImageResources_ADD_MEASURE_TO_EXPRESSION_IMAGE_NAME_image;
	public static final String FILTERS_IMAGE_NAME = Messages.ImageResources_FILTERS_IMAGE_NAME_image;
	public static final String OBJECTIVE_IMAGE_NAME = Messages.ImageResources_OBJECTIVE_IMAGE_NAME_image;
	public static final String CONSTRAINTS_IMAGE_NAME = Messages.ImageResources_CONSTRAINTS_IMAGE_NAME_image;
	public static final String CONTACT_POLICIES_IMAGE_NAME = Messages.ImageResources_CONTACT_POLICIES_IMAGE_NAME_image;
	public static final String BLOCKING_CONTACT_POLICIES_IMAGE_NAME = Messages.ImageResources_BLOCKING_CONTACT_POLICIES_IMAGE_NAME_image;
	public static final String REPORTS_IMAGE_NAME = Messages.ImageResources_REPORTS_IMAGE_NAME_image;
	public static final String TABLE_IMAGE_NAME = Messages.ImageResources_TABLE_IMAGE_NAME_image;
	public static final String TABLE_IMAGE_48_NAME = Messages.ImageResources_TABLE_IMAGE_48_NAME_image;
	public static final String GRAPH_IMAGE_NAME = Messages.ImageResources_GRAPH_IMAGE_NAME_image;
	public static final String GRAPH_IMAGE_48_NAME = Messages.ImageResources_GRAPH_IMAGE_48_NAME_image;
	public static final String LINE_GRAPH_IMAGE_NAME = Messages.ImageResources_LINE_GRAPH_IMAGE_NAME_image;
	public static final String LINE_GRAPH_IMAGE_48_NAME = Messages.ImageResources_LINE_GRAPH_IMAGE_48_NAME_image;
	public static final String SUMMARY_IMAGE_NAME = Messages.ImageResources_SUMMARY_IMAGE_NAME_image;
	public static final String VALID_IMAGE_NAME = Messages.ImageResources_VALID_IMAGE_NAME_image;
	public static final String ADD_ENTRY_IMAGE_NAME = Messages.ImageResources_ADD_ENTRY_IMAGE_NAME_image;
	public static final String DELETE_ENTRY_IMAGE_NAME = Messages.ImageResources_DELETE_ENTRY_IMAGE_NAME_image;
	/**
	 * The copy entry, like the properties entry further down, takes its file name from a Messages
	 * field named for ImageDescriptorResources. Both are still plain images, created and stored
	 * here like all the others.
	 */
	public static final String COPY_ENTRY_IMAGE_NAME = Messages.ImageDescriptorResources_COPY_IMAGE_NAME_image;
	public static final String CHECKBOX_CHECKED_IMAGE_NAME = Messages.ImageResources_CHECKBOX_CHECKED_IMAGE_NAME_image;
	public static final String CHECKBOX_UNCHECKED_IMAGE_NAME = Messages.ImageResources_CHECKBOX_UNCHECKED_IMAGE_NAME_image;
	/**
	 * The two disabled checkbox entries take their file names from generic Messages fields, not
	 * from fields named for checkboxes. Callers depend on the key, not on the field name.
	 */
	public static final String CHECKBOX_CHECKED_DISABLED_IMAGE_NAME = Messages.ImageResources_GENERIC_ICON_2_NAME_image;
	public static final String CHECKBOX_UNCHECKED_DISABLED_IMAGE_NAME = Messages.ImageResources_GENERIC_ICON_3_NAME_image;
	public static final String ARROW_UP_IMAGE_NAME = Messages.ImageResources_ARROW_UP_IMAGE_NAME_image;
	public static final String ARROW_DOWN_IMAGE_NAME = Messages.ImageResources_ARROW_DOWN_IMAGE_NAME_image;
	public static final String ARROW_RIGHT_ADD_ALL_IMAGE_NAME = Messages.ImageResources_ARROW_RIGHT_ADD_ALL_IMAGE_NAME_image;
	public static final String ARROW_RIGHT_ADD_IMAGE_NAME = Messages.ImageResources_ARROW_RIGHT_ADD_IMAGE_NAME_image;
	public static final String ARROW_LEFT_REMOVE_ALL_IMAGE_NAME = Messages.ImageResources_ARROW_LEFT_REMOVE_ALL_IMAGE_NAME_image;
	public static final String ARROW_LEFT_REMOVE_IMAGE_NAME = Messages.ImageResources_ARROW_LEFT_REMOVE_IMAGE_NAME_image;
	public static final String PREVIEW_IMAGE_NAME = Messages.ImageResources_PREVIEW_IMAGE_NAME_image;
	public static final String REQUIRED_IMAGE_NAME = Messages.ImageResources_REQUIRED_IMAGE_NAME_image;
	public static final String COLUMNS_IMAGE_NAME = Messages.ImageResources_COLUMNS_IMAGE_NAME_image;
	public static final String EVENT_IMAGE_NAME = Messages.ImageResources_EVENT_IMAGE_NAME_image;
	public static final String CALENDAR_IMAGE_NAME = Messages.ImageResources_CALENDAR_IMAGE_NAME_image;
	public static final String PDF_IMAGE_NAME = Messages.ImageResources_PDF_IMAGE_NAME_image;
	public static final String EXCEL_IMAGE_NAME = Messages.ImageResources_EXCEL_IMAGE_NAME_image;
	public static final String ERROR_MESSAGES_IMAGE_24_NAME = Messages.ImageResources_ERROR_MESSAGES_IMAGE_24_NAME_image;
	public static final String WARNING_MESSAGES_IMAGE_24_NAME = Messages.ImageResources_WARNING_MESSAGES_IMAGE_24_NAME_image;

	public static final String SAS_LOGO_NAME = Messages.ImageResources_SAS_LOGO_NAME_image;
	public static final String SAS_LOGO2_NAME = Messages.ImageResources_SAS_LOGO2_NAME_image;
	public static final String BANNER_IMAGE_NAME = Messages.ImageResources_BANNER_IMAGE_NAME_image;
	/**
	 * The logon and about-dialog banners also take their file names from generic Messages fields.
	 * Their key constants and put calls are what actually pair each key with its file.
	 */
	public static final String LOGON_BANNER_IMAGE_NAME = Messages.ImageResources_GENERIC_ICON_4_NAME_image;
	public static final String ABOUT_DIALOG_BANNER_IMAGE_NAME = Messages.ImageResources_GENERIC_ICON_5_NAME_image;
	/**
	 * Unlike every other name, this one is a literal path written in this class rather than a
	 * Messages field, so nothing supplied by Messages changes it.
	 */
	public static final String MO_IMAGE_48_NAME = "icons/MKTOPT48.gif"; //$NON-NLS-1$
	public static final String PROPERTIES_IMAGE_NAME = Messages.ImageDescriptorResources_PROPERTIES_IMAGE_NAME_image;
	public static final String BUSINESS_CONTEXT_IMAGE_NAME = Messages.ImageResources_BUSINESS_CONTEXT_IMAGE_NAME_image;
	public static final String USER_IMAGE_NAME = Messages.ImageResources_USER_IMAGE_NAME_image;

	/**
	 * Filled once by createImageRegistry during construction and only read afterwards, by
	 * getImage. Nothing in this class removes or replaces an entry.
	 */
	private ImageRegistry imageRegistry;
	/**
	 * Created lazily by getInstance and never cleared, so the registry and all its images stay
	 * reachable for the rest of the run.
	 */
	private static ImageResources instance;

	/**
	 * Private, so getInstance is the only way to get an instance. All image loading happens here,
	 * before the new object is stored in the static field.
	 */
	private ImageResources() {
		createImageRegistry();
	}

	/**
	 * Synchronized so that two threads making the first call at the same moment cannot both build
	 * a registry and load every image twice. If the constructor throws, instance stays null and
	 * the next call starts again from scratch. The no-argument ImageRegistry constructor needs an
	 * SWT Display on the calling thread, so the first call should come from the UI thread.
	 */
	public static synchronized ImageResources getInstance() {

		// The registry is built only on the first call, so a run that never asks for an image
		// never loads any image files.
		if (instance == null) {
			instance = new ImageResources();
		}

		return instance;
	}

	/**
	 * Creates a fresh registry and loads every image one after another. If any creation or put
	 * throws, the exception leaves the constructor and no instance is kept. Each image is created
	 * once here and never again, and the private constructor together with getInstance runs this
	 * method once per run.
	 */
	private void createImageRegistry() {
		// The no-argument ImageRegistry is tied to the current thread's Display. It owns the
		// images put into it and disposes them when that Display is disposed, so callers must not
		// dispose an image they get from getImage.
		imageRegistry = new ImageRegistry();

		// Each put pairs one key with an image created from one file name. A JFace ImageRegistry
		// rejects a second put for a key it already holds. To add an entry, add a new key
		// constant, a new name constant and one put line here.
		imageRegistry.put(WELCOME_BACKGROUND_IMAGE_KEY, ImageUtil
				.createImage(WELCOME_BACKGROUND_IMAGE_NAME));

		// The put calls follow the same order as the constant declarations above, which makes it
		// easy to check that each key has exactly one put.
		imageRegistry.put(INPUT_DATA_IMAGE_32_KEY, ImageUtil
				.createImage(INPUT_DATA_IMAGE_32_NAME));
		imageRegistry.put(INPUT_DATA_TEMPLATE_IMAGE_32_KEY, ImageUtil
				.createImage(INPUT_DATA_TEMPLATE_IMAGE_32_NAME));
		// The key is SCHEDULED_REFRESH_JOBS_32_IMAGE_KEY but the name is
		// SCHEDULED_REFRESH_JOBS_IMAGE_32_NAME, with the 32 in a different place. Search for both
		// spellings when changing this entry.
		imageRegistry.put(SCHEDULED_REFRESH_JOBS_32_IMAGE_KEY, ImageUtil
				.createImage(SCHEDULED_REFRESH_JOBS_IMAGE_32_NAME));
		imageRegistry.put(INPUT_DATA_IMAGE_KEY, ImageUtil
				.createImage(INPUT_DATA_IMAGE_NAME));
		imageRegistry.put(INPUT_DATA_TEMPLATE_IMAGE_KEY, ImageUtil
				.createImage(INPUT_DATA_TEMPLATE_IMAGE_NAME));
		imageRegistry.put(SCHEDULED_REFRESH_JOBS_IMAGE_KEY, ImageUtil
				.createImage(SCHEDULED_REFRESH_JOBS_IMAGE_NAME));
		imageRegistry.put(NEW_INPUT_DATA_IMAGE_KEY, ImageUtil
				.createImage(NEW_INPUT_DATA_IMAGE_NAME));
		imageRegistry.put(NEW_INPUT_DATA_TEMPLATE_IMAGE_KEY, ImageUtil
				.createImage(NEW_INPUT_DATA_TEMPLATE_IMAGE_NAME));

		// Calls the two-argument createImage with the base optimization group file and the star
		// overlay file. The result is a different image from the plain one registered next under
		// OPTIMIZATION_GROUP_IMAGE_KEY, even though both start from the same base file.
		imageRegistry.put(NEW_OPTIMIZATION_GROUP_IMAGE_KEY, ImageUtil
				.createImage(OPTIMIZATION_GROUP_IMAGE_NAME,
						NEW_OVERLAY_STAR_IMAGE_NAME));
		// Uses the same base file as the entry above but no overlay, so the two keys return two
		// separate Image objects.
		imageRegistry.put(OPTIMIZATION_GROUP_IMAGE_KEY, ImageUtil
				.createImage(OPTIMIZATION_GROUP_IMAGE_NAME));
		imageRegistry.put(OPTIMIZATION_GROUP_INACTIVE_IMAGE_KEY, ImageUtil
				.createImage(OPTIMIZATION_GROUP_INACTIVE_IMAGE_NAME));
		imageRegistry.put(OPTIMIZATION_GROUP_IMAGE_32_KEY, ImageUtil
				.createImage(OPTIMIZATION_GROUP_IMAGE_32_NAME));
		imageRegistry.put(PROJECTS_IMAGE_32_KEY, ImageUtil
				.createImage(PROJECTS_IMAGE_32_NAME));
		imageRegistry.put(OPTIMIZATION_JOBS_IMAGE_32_KEY, ImageUtil
				.createImage(OPTIMIZATION_JOBS_IMAGE_32_NAME));
		imageRegistry.put(SCHEDULED_OPTIMIZATION_JOBS_IMAGE_32_KEY, ImageUtil
				.createImage(SCHEDULED_OPTIMIZATION_JOBS_IMAGE_32_NAME));
		imageRegistry.put(PROJECTS_IMAGE_KEY, ImageUtil
				.createImage(PROJECTS_IMAGE_NAME));
		imageRegistry.put(PREFERRED_SCENARIO_IMAGE_KEY, ImageUtil
				.createImage(PREFERRED_SCENARIO_IMAGE_NAME));
		imageRegistry.put(PREFERRED_SCENARIO_STATUS_IMAGE_KEY, ImageUtil
				.createImage(PREFERRED_SCENARIO_STATUS_IMAGE_NAME));
		imageRegistry.put(OPTIMIZATION_JOBS_IMAGE_KEY, ImageUtil
				.createImage(OPTIMIZATION_JOBS_IMAGE_NAME));
		imageRegistry.put(SCHEDULED_OPTIMIZATION_JOBS_IMAGE_KEY, ImageUtil
				.createImage(SCHEDULED_OPTIMIZATION_JOBS_IMAGE_NAME));
		imageRegistry.put(NEW_PROJECT_IMAGE_KEY, ImageUtil
				.createImage(NEW_PROJECT_IMAGE_NAME));
		imageRegistry.put(NEW_SCENARIO_IMAGE_KEY, ImageUtil
				.createImage(NEW_SCENARIO_IMAGE_NAME));
		imageRegistry.put(SUBMITTED_IMAGE_KEY, ImageUtil
				.createImage(SUBMITTED_IMAGE_NAME));
		imageRegistry.put(OPTIMIZED_IMAGE_KEY, ImageUtil
				.createImage(OPTIMIZED_IMAGE_NAME));
		imageRegistry.put(PROMOTED_IMAGE_KEY, ImageUtil
				.createImage(PROMOTED_IMAGE_NAME));
		imageRegistry.put(IMPORTED_IMAGE_KEY, ImageUtil
				.createImage(IMPORTED_IMAGE_NAME));
		imageRegistry.put(FAILED_IMAGE_KEY, ImageUtil
				.createImage(FAILED_IMAGE_NAME));
		imageRegistry.put(SCHEDULED_IMAGE_KEY, ImageUtil
				.createImage(SCHEDULED_IMAGE_NAME));
		imageRegistry.put(UNOPTIMIZED_IMAGE_KEY, ImageUtil
				.createImage(UNOPTIMIZED_IMAGE_NAME));
		imageRegistry.put(CANCELED_IMAGE_KEY, ImageUtil
				.createImage(CANCELED_IMAGE_NAME));
		imageRegistry.put(MEASURES_IMAGE_KEY, ImageUtil
				.createImage(MEASURES_IMAGE_NAME));
		imageRegistry.put(MEASURES_CALCULATED_IMAGE_KEY, ImageUtil
				.createImage(MEASURES_CALCULATED_IMAGE_NAME));
		imageRegistry.put(MEASURES_INDICATOR_IMAGE_KEY, ImageUtil
				.createImage(MEASURES_INDICATOR_IMAGE_NAME));
		imageRegistry.put(ADD_MEASURE_TO_EXPRESSION_IMAGE_KEY, ImageUtil
				.createImage(ADD_MEASURE_TO_EXPRESSION_IMAGE_NAME));
		imageRegistry.put(FILTERS_IMAGE_KEY, ImageUtil
				.createImage(FILTERS_IMAGE_NAME));
		imageRegistry.put(OBJECTIVE_IMAGE_KEY, ImageUtil
				.createImage(OBJECTIVE_IMAGE_NAME));
		imageRegistry.put(CONSTRAINTS_IMAGE_KEY, ImageUtil
				.createImage(CONSTRAINTS_IMAGE_NAME));
		imageRegistry.put(CONTACT_POLICIES_IMAGE_KEY, ImageUtil
				.createImage(CONTACT_POLICIES_IMAGE_NAME));
		imageRegistry.put(BLOCKING_CONTACT_POLICIES_IMAGE_KEY, ImageUtil
				.createImage(BLOCKING_CONTACT_POLICIES_IMAGE_NAME));
		imageRegistry.put(REPORTS_IMAGE_KEY, ImageUtil
				.createImage(REPORTS_IMAGE_NAME));
		imageRegistry.put(TABLE_IMAGE_KEY, ImageUtil
				.createImage(TABLE_IMAGE_NAME));
		imageRegistry.put(TABLE_IMAGE_48_KEY, ImageUtil
				.createImage(TABLE_IMAGE_48_NAME));
		imageRegistry.put(GRAPH_IMAGE_KEY, ImageUtil
				.createImage(GRAPH_IMAGE_NAME));
		imageRegistry.put(GRAPH_IMAGE_48_KEY, ImageUtil
				.createImage(GRAPH_IMAGE_48_NAME));
		imageRegistry.put(LINE_GRAPH_IMAGE_KEY, ImageUtil
				.createImage(LINE_GRAPH_IMAGE_NAME));
		imageRegistry.put(LINE_GRAPH_IMAGE_48_KEY, ImageUtil
				.createImage(LINE_GRAPH_IMAGE_48_NAME));
		imageRegistry.put(SUMMARY_IMAGE_KEY, ImageUtil
				.createImage(SUMMARY_IMAGE_NAME));
		imageRegistry.put(VALID_IMAGE_KEY, ImageUtil
				.createImage(VALID_IMAGE_NAME));
		imageRegistry.put(ADD_ENTRY_IMAGE_KEY, ImageUtil
				.createImage(ADD_ENTRY_IMAGE_NAME));
		imageRegistry.put(DELETE_ENTRY_IMAGE_KEY, ImageUtil
				.createImage(DELETE_ENTRY_IMAGE_NAME));
		imageRegistry.put(COPY_ENTRY_IMAGE_KEY, ImageUtil
				.createImage(COPY_ENTRY_IMAGE_NAME));
		imageRegistry.put(CHECKBOX_CHECKED_IMAGE_KEY, ImageUtil
				.createImage(CHECKBOX_CHECKED_IMAGE_NAME));
		imageRegistry.put(CHECKBOX_UNCHECKED_IMAGE_KEY, ImageUtil
				.createImage(CHECKBOX_UNCHECKED_IMAGE_NAME));
		imageRegistry.put(CHECKBOX_CHECKED_DISABLED_IMAGE_KEY, ImageUtil
				.createImage(CHECKBOX_CHECKED_DISABLED_IMAGE_NAME));
		imageRegistry.put(CHECKBOX_UNCHECKED_DISABLED_IMAGE_KEY, ImageUtil
				.createImage(CHECKBOX_UNCHECKED_DISABLED_IMAGE_NAME));
		imageRegistry.put(ARROW_UP_IMAGE_KEY, ImageUtil
				.createImage(ARROW_UP_IMAGE_NAME));
		imageRegistry.put(ARROW_DOWN_IMAGE_KEY, ImageUtil
				.createImage(ARROW_DOWN_IMAGE_NAME));
		imageRegistry.put(ARROW_RIGHT_ADD_ALL_IMAGE_KEY, ImageUtil
				.createImage(ARROW_RIGHT_ADD_ALL_IMAGE_NAME));
		imageRegistry.put(ARROW_RIGHT_ADD_IMAGE_KEY, ImageUtil
				.createImage(ARROW_RIGHT_ADD_IMAGE_NAME));
		imageRegistry.put(ARROW_LEFT_REMOVE_ALL_IMAGE_KEY, ImageUtil
				.createImage(ARROW_LEFT_REMOVE_ALL_IMAGE_NAME));
		imageRegistry.put(ARROW_LEFT_REMOVE_IMAGE_KEY, ImageUtil
				.createImage(ARROW_LEFT_REMOVE_IMAGE_NAME));
		imageRegistry.put(PREVIEW_IMAGE_KEY, ImageUtil
				.createImage(PREVIEW_IMAGE_NAME));
		imageRegistry.put(REQUIRED_IMAGE_KEY, ImageUtil
				.createImage(REQUIRED_IMAGE_NAME));
		imageRegistry.put(COLUMNS_IMAGE_KEY, ImageUtil
				.createImage(COLUMNS_IMAGE_NAME));
		imageRegistry.put(EVENT_IMAGE_KEY, ImageUtil
				.createImage(EVENT_IMAGE_NAME));
		imageRegistry.put(CALENDAR_IMAGE_KEY, ImageUtil
				.createImage(CALENDAR_IMAGE_NAME));
		imageRegistry.put(PDF_IMAGE_KEY, ImageUtil.createImage(PDF_IMAGE_NAME));
		imageRegistry.put(EXCEL_IMAGE_KEY, ImageUtil
				.createImage(EXCEL_IMAGE_NAME));
		imageRegistry.put(ERROR_MESSAGES_IMAGE_24_KEY, ImageUtil
				.createImage(ERROR_MESSAGES_IMAGE_24_NAME));
		imageRegistry.put(WARNING_MESSAGES_IMAGE_24_KEY, ImageUtil
				.createImage(WARNING_MESSAGES_IMAGE_24_NAME));

		// From here on the entries are logos, banners and other window images. Like the rest, they
		// load eagerly, so a large file adds to the cost of the first getInstance call even if
		// that image is never shown.
		imageRegistry.put(SAS_LOGO_KEY, ImageUtil.createImage(SAS_LOGO_NAME));
		imageRegistry.put(SAS_LOGO2_KEY, ImageUtil.createImage(SAS_LOGO2_NAME));
		imageRegistry.put(BANNER_IMAGE_KEY, ImageUtil
				.createImage(BANNER_IMAGE_NAME));
		imageRegistry.put(LOGON_BANNER_IMAGE_KEY, ImageUtil
				.createImage(LOGON_BANNER_IMAGE_NAME));
		imageRegistry.put(ABOUT_DIALOG_BANNER_IMAGE_KEY, ImageUtil
				.createImage(ABOUT_DIALOG_BANNER_IMAGE_NAME));
		// The only entry whose file path is written in this class; see MO_IMAGE_48_NAME.
		imageRegistry.put(MO_IMAGE_48_KEY, ImageUtil
				.createImage(MO_IMAGE_48_NAME));
		imageRegistry.put(PROPERTIES_IMAGE_KEY, ImageUtil
				.createImage(PROPERTIES_IMAGE_NAME));
		imageRegistry.put(BUSINESS_CONTEXT_IMAGE_KEY, ImageUtil
				.createImage(BUSINESS_CONTEXT_IMAGE_NAME));
		imageRegistry.put(USER_IMAGE_KEY, ImageUtil
				.createImage(USER_IMAGE_NAME));
	}

	/**
	 * Returns the shared Image stored under key, or null when no entry has that key, for example
	 * when a misspelt string is passed instead of one of the key constants. Every call returns the
	 * same Image object, so callers share it and must not dispose or change it.
	 */
	public Image getImage(String key) {
		// No lock is taken here. The registry is completely filled before getInstance hands out
		// the instance, and nothing changes it afterwards.
		return imageRegistry.get(key);
	}

}
