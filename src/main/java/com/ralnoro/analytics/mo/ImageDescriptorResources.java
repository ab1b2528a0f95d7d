/*
 * Builds one shared set of JFace image descriptors so that several classes can show the same icons
 * without each creating its own. Most image names come from Messages constants, which are stored
 * in static fields when the class is initialized. A few names come directly from ImageResources
 * constants. The first call to getInstance runs the private constructor, which passes each name to
 * ImageUtil.createImageDescriptor once and stores the result in an instance field. Each getter
 * afterwards returns that stored descriptor, and no descriptor field is written outside
 * createImageDescriptors, so the set stays fixed for the life of the instance.
 */
package com.ralnoro.analytics.mo;

import com.ralnoro.analytics.mo.util.ImageUtil;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * This class contains the image descriptors shared by several classes.
 */
public class ImageDescriptorResources {
	/**
	 * Image names are looked up through Messages rather than written as literals here. Each lookup
	 * happens once, when this class is initialized, which is before getInstance can run and before
	 * any descriptor is built from the name.
	 */
	private static final String RENAME_IMAGE_NAME = Messages.ImageDescriptorResources_RENAME_IMAGE_NAME_image;
	private static final String COPY_IMAGE_NAME = Messages.ImageDescriptorResources_COPY_IMAGE_NAME_image;
	private static final String DELETE_IMAGE_NAME = Messages.ImageDescriptorResources_DELETE_IMAGE_NAME_image;
	private static final String OPEN_SCENARIO_EDITOR_IMAGE_NAME = Messages.ImageDescriptorResources_OPEN_SCENARIO_EDITOR_IMAGE_NAME_image;
	private static final String COLLAPSE_TREE_IMAGE_NAME = Messages.ImageDescriptorResources_COLLAPSE_TREE_IMAGE_NAME_image;
	private static final String EXPAND_TREE_IMAGE_NAME = Messages.ImageDescriptorResources_EXPAND_TREE_IMAGE_NAME_image;
	private static final String TREE_IMAGE_NAME = Messages.ImageDescriptorResources_TREE_IMAGE_NAME_image;
	private static final String TABLE_IMAGE_NAME = Messages.ImageDescriptorResources_TABLE_IMAGE_NAME_image;
	private static final String CREATE_BATCH_PROGRAM_IMAGE_NAME = Messages.ImageDescriptorResources_CREATE_BATCH_PROGRAM_IMAGE_NAME_image;
	private static final String ASSIGN_PREFERRED_SCENARIO_IMAGE_NAME = Messages.ImageDescriptorResources_ASSIGN_PREFERRED_SCENARIO_IMAGE_NAME_image;
	private static final String UNASSIGN_PREFERRED_SCENARIO_IMAGE_NAME = Messages.ImageDescriptorResources_UNASSIGN_PREFERRED_SCENARIO_IMAGE_NAME_image;
	private static final String REFRESH_PROJECTS_VIEW_IMAGE_NAME = Messages.ImageDescriptorResources_REFRESH_PROJECTS_VIEW_IMAGE_NAME_image;
	private static final String IMPORT_SOLUTION_IMAGE_NAME = Messages.ImageDescriptorResources_IMPORT_SOLUTION_IMAGE_NAME_image;
	private static final String PROMOTE_SCENARIO_IMAGE_NAME = Messages.ImageDescriptorResources_PROMOTE_SCENARIO_IMAGE_NAME_image;
	private static final String PUBLISH_SOLUTION_IMAGE_NAME = Messages.ImageDescriptorResources_PUBLISH_SOLUTION_IMAGE_NAME_image;
	private static final String PUBLISH_SCENARIO_IMAGE_NAME = Messages.ImageDescriptorResources_PUBLISH_SCENARIO_IMAGE_NAME_image;
	private static final String CANCEL_OPTIMIZATION_IMAGE_NAME = Messages.ImageDescriptorResources_CANCEL_OPTIMIZATION_IMAGE_NAME_image;
	private static final String SCHEDULE_OPTIMIZATION_IMAGE_NAME = Messages.ImageDescriptorResources_SCHEDULE_OPTIMIZATION_IMAGE_NAME_image;
	private static final String OPTIMIZE_IMAGE_NAME = Messages.ImageDescriptorResources_OPTIMIZE_IMAGE_NAME_image;
	private static final String OPEN_INPUT_DATA_VIEW_IMAGE_NAME = Messages.ImageDescriptorResources_OPEN_INPUT_DATA_VIEW_IMAGE_NAME_image;
	private static final String SCHEDULE_REFRESH_INPUT_DATA_IMAGE_NAME = Messages.ImageDescriptorResources_SCHEDULE_REFRESH_INPUT_DATA_IMAGE_NAME_image;
	private static final String REFRESH_INPUT_DATA_IMAGE_NAME = Messages.ImageDescriptorResources_REFRESH_INPUT_DATA_IMAGE_NAME_image;
	private static final String VALIDATE_INPUT_DATA_IMAGE_NAME = Messages.ImageDescriptorResources_VALIDATE_INPUT_DATA_IMAGE_NAME_image;
	/**
	 * This and the next name are read from ImageResources_ keys of Messages rather than
	 * ImageDescriptorResources_ keys. Both feed the new optimization group descriptor, and this
	 * one also feeds the plain optimization group descriptor.
	 */
	private static final String OPTIMIZATION_GROUP_IMAGE_NAME = Messages.ImageResources_OPTIMIZATION_GROUP_IMAGE_NAME_image;
	private static final String NEW_OVERLAY_STAR_IMAGE_NAME = Messages.ImageResources_NEW_OVERLAY_STAR_IMAGE_NAME_image;
	private static final String REFRESH_OPTIMIZATION_GROUP_IMAGE_NAME = Messages.ImageDescriptorResources_REFRESH_OPTIMIZATION_GROUP_IMAGE_NAME_image;
	/**
	 * Reads the same Messages key as REFRESH_INPUT_DATA_IMAGE_NAME. As a result, the optimization
	 * group input data refresh descriptor and the input data refresh descriptor are built from the
	 * same image name.
	 */
	private static final String REFRESH_OPTIMIZATION_GROUP_INPUT_DATA_IMAGE_NAME = Messages.ImageDescriptorResources_REFRESH_INPUT_DATA_IMAGE_NAME_image;
	private static final String EXPORT_SCENARIO_IMAGE_NAME = Messages.ImageDescriptorResources_EXPORT_SCENARIO_IMAGE_NAME_image;
	private static final String IMPORT_SCENARIO_IMAGE_NAME = Messages.ImageDescriptorResources_IMPORT_SCENARIO_IMAGE_NAME_image;

	/** This class is a singleton object. */
	private static ImageDescriptorResources instance;

	/**
	 * Each descriptor field is assigned exactly once, in createImageDescriptors, and is read only
	 * by its getter. Callers never see these fields unset, because getInstance hands out the
	 * instance only after the constructor has filled them.
	 */
	private ImageDescriptor newInputDataImageDescriptor;
	private ImageDescriptor newInputDataTemplateImageDescriptor;
	private ImageDescriptor validateInputDataImageDescriptor;
	private ImageDescriptor refreshInputDataImageDescriptor;
	private ImageDescriptor scheduleRefreshInputDataImageDescriptor;
	private ImageDescriptor openInputDataViewImageDescriptor;
	private ImageDescriptor optimizationGroupImageDescriptor;
	/**
	 * Unlike every other field, this one is built from two names, the optimization group image and
	 * the new overlay star, through the two-argument createImageDescriptor call.
	 */
	private ImageDescriptor newOptimizationGroupImageDescriptor;
	private ImageDescriptor refreshOptimizationGroupImageDescriptor;
	private ImageDescriptor refreshOptimizationGroupInputDataImageDescriptor;
	private ImageDescriptor newProjectImageDescriptor;
	private ImageDescriptor newScenarioImageDescriptor;
	private ImageDescriptor optimizeScenarioImageDescriptor;
	private ImageDescriptor scheduleOptimizationImageDescriptor;
	private ImageDescriptor cancelOptimizationImageDescriptor;
	private ImageDescriptor publishScenarioImageDescriptor;
	private ImageDescriptor publishSolutionImageDescriptor;
	private ImageDescriptor promoteScenarioImageDescriptor;
	/**
	 * Built from IMPORT_SOLUTION_IMAGE_NAME. It is kept separate from
	 * importScenarioImageDescriptor, which uses IMPORT_SCENARIO_IMAGE_NAME.
	 */
	private ImageDescriptor importScenarioSolutionImageDescriptor;
	private ImageDescriptor createBatchProgramImageDescriptor;
	private ImageDescriptor assignPreferredScenarioImageDescriptor;
	private ImageDescriptor unAssignPreferredScenarioImageDescriptor;
	private ImageDescriptor refreshProjectsViewImageDescriptor;
	/**
	 * Holds the descriptor for this class's TABLE_IMAGE_NAME. tableImageDescriptor below uses
	 * ImageResources.TABLE_IMAGE_NAME instead, so the two fields are built from different name
	 * constants despite their similar names.
	 */
	private ImageDescriptor tableDisplayImageDescriptor;
	private ImageDescriptor treeDisplayImageDescriptor;
	private ImageDescriptor expandTreeImageDescriptor;
	private ImageDescriptor collapseTreeImageDescriptor;
	private ImageDescriptor tableImageDescriptor;
	private ImageDescriptor graphImageDescriptor;
	private ImageDescriptor openScenarioImageDescriptor;
	private ImageDescriptor exportScenarioImageDescriptor;
	private ImageDescriptor importScenarioImageDescriptor;
	private ImageDescriptor deleteImageDescriptor;
	private ImageDescriptor copyImageDescriptor;
	private ImageDescriptor renameImageDescriptor;

	/**
	 * Private, so getInstance is the only way to obtain an instance. Every descriptor is created
	 * here, eagerly, instead of on each getter call, so the creation cost is paid once, on the
	 * first getInstance call.
	 */
	private ImageDescriptorResources() {
		createImageDescriptors();
	}

	/**
	 * Get the single instance of this class.
	 * 
	 * @return Single instance of this class.
	 */
	public static synchronized ImageDescriptorResources getInstance() {
		// Lazy creation: the first caller builds the instance, and every later caller gets the
		// same object. Because the method is synchronized, two threads cannot both see null and
		// build two instances. It also makes the fully filled fields visible to any thread that
		// obtains the instance through this method.
		if (instance == null) instance = new ImageDescriptorResources();
		return instance;
	}

	/**
	 * Makes one createImageDescriptor call per descriptor field, 35 calls in all. The order of the
	 * calls does not matter, because no call reads a field set by another. Each result is stored
	 * as returned and is handed out unchanged by the matching getter.
	 */
	private void createImageDescriptors() {
		// These two names, like those for new project, new scenario, table and graph below, come
		// directly from ImageResources constants rather than from this class's Messages-based
		// fields.
		newInputDataImageDescriptor = ImageUtil.createImageDescriptor(ImageResources.NEW_INPUT_DATA_IMAGE_NAME);
		newInputDataTemplateImageDescriptor = ImageUtil.createImageDescriptor(ImageResources.NEW_INPUT_DATA_TEMPLATE_IMAGE_NAME);
		validateInputDataImageDescriptor = ImageUtil.createImageDescriptor(VALIDATE_INPUT_DATA_IMAGE_NAME);
		refreshInputDataImageDescriptor = ImageUtil.createImageDescriptor(REFRESH_INPUT_DATA_IMAGE_NAME);
		scheduleRefreshInputDataImageDescriptor = ImageUtil.createImageDescriptor(SCHEDULE_REFRESH_INPUT_DATA_IMAGE_NAME);
		openInputDataViewImageDescriptor = ImageUtil.createImageDescriptor(OPEN_INPUT_DATA_VIEW_IMAGE_NAME);
		optimizationGroupImageDescriptor = ImageUtil.createImageDescriptor(OPTIMIZATION_GROUP_IMAGE_NAME);
		// Two-argument form: the base optimization group name followed by the new overlay star
		// name. It yields a descriptor separate from the one-name descriptor built on the line
		// above, even though both use the same base name.
		newOptimizationGroupImageDescriptor = ImageUtil.createImageDescriptor(OPTIMIZATION_GROUP_IMAGE_NAME, NEW_OVERLAY_STAR_IMAGE_NAME);
		refreshOptimizationGroupImageDescriptor = ImageUtil.createImageDescriptor(REFRESH_OPTIMIZATION_GROUP_IMAGE_NAME);
		// Because both constants read the same Messages key, this call is given the same name as
		// the refreshInputDataImageDescriptor call above.
		refreshOptimizationGroupInputDataImageDescriptor = ImageUtil.createImageDescriptor(REFRESH_OPTIMIZATION_GROUP_INPUT_DATA_IMAGE_NAME);
		newProjectImageDescriptor = ImageUtil.createImageDescriptor(ImageResources.NEW_PROJECT_IMAGE_NAME);
		newScenarioImageDescriptor = ImageUtil.createImageDescriptor(ImageResources.NEW_SCENARIO_IMAGE_NAME);
		optimizeScenarioImageDescriptor = ImageUtil.createImageDescriptor(OPTIMIZE_IMAGE_NAME);
		scheduleOptimizationImageDescriptor = ImageUtil.createImageDescriptor(SCHEDULE_OPTIMIZATION_IMAGE_NAME);
		cancelOptimizationImageDescriptor = ImageUtil.createImageDescriptor(CANCEL_OPTIMIZATION_IMAGE_NAME);
		publishScenarioImageDescriptor = ImageUtil.createImageDescriptor(PUBLISH_SCENARIO_IMAGE_NAME);
		publishSolutionImageDescriptor = ImageUtil.createImageDescriptor(PUBLISH_SOLUTION_IMAGE_NAME);
		promoteScenarioImageDescriptor = ImageUtil.createImageDescriptor(PROMOTE_SCENARIO_IMAGE_NAME);
		importScenarioSolutionImageDescriptor = ImageUtil.createImageDescriptor(IMPORT_SOLUTION_IMAGE_NAME);
		createBatchProgramImageDescriptor = ImageUtil.createImageDescriptor(CREATE_BATCH_PROGRAM_IMAGE_NAME);
		assignPreferredScenarioImageDescriptor = ImageUtil.createImageDescriptor(ASSIGN_PREFERRED_SCENARIO_IMAGE_NAME);
		unAssignPreferredScenarioImageDescriptor = ImageUtil.createImageDescriptor(UNASSIGN_PREFERRED_SCENARIO_IMAGE_NAME);
		refreshProjectsViewImageDescriptor = ImageUtil.createImageDescriptor(REFRESH_PROJECTS_VIEW_IMAGE_NAME);
		// Uses this class's TABLE_IMAGE_NAME. Compare tableImageDescriptor further down, which is
		// built from ImageResources.TABLE_IMAGE_NAME.
		tableDisplayImageDescriptor = ImageUtil.createImageDescriptor(TABLE_IMAGE_NAME);
		treeDisplayImageDescriptor = ImageUtil.createImageDescriptor(TREE_IMAGE_NAME);
		expandTreeImageDescriptor = ImageUtil.createImageDescriptor(EXPAND_TREE_IMAGE_NAME);
		collapseTreeImageDescriptor = ImageUtil.createImageDescriptor(COLLAPSE_TREE_IMAGE_NAME);
		// Built from the ImageResources table name, not from this class's TABLE_IMAGE_NAME
		// constant used for tableDisplayImageDescriptor.
		tableImageDescriptor = ImageUtil.createImageDescriptor(ImageResources.TABLE_IMAGE_NAME);
		graphImageDescriptor = ImageUtil.createImageDescriptor(ImageResources.GRAPH_IMAGE_NAME);
		openScenarioImageDescriptor = ImageUtil.createImageDescriptor(OPEN_SCENARIO_EDITOR_IMAGE_NAME);
		exportScenarioImageDescriptor = ImageUtil.createImageDescriptor(EXPORT_SCENARIO_IMAGE_NAME);
		importScenarioImageDescriptor = ImageUtil.createImageDescriptor(IMPORT_SCENARIO_IMAGE_NAME);
		deleteImageDescriptor = ImageUtil.createImageDescriptor(DELETE_IMAGE_NAME);
		copyImageDescriptor = ImageUtil.createImageDescriptor(COPY_IMAGE_NAME);
		// This is the last assignment. When the method returns, every descriptor field has been
		// set once from a createImageDescriptor call.
		renameImageDescriptor = ImageUtil.createImageDescriptor(RENAME_IMAGE_NAME);
	}

	/**
	 * @return the collapseTreeImageDescriptor
	 */
	public ImageDescriptor getCollapseTreeImageDescriptor() {
		// Returns the descriptor created in createImageDescriptors. Every call returns the same
		// object, so all callers share it and none of them owns a private copy. The other getters
		// work the same way.
		return collapseTreeImageDescriptor;
	}

	/**
	 * @return the copyImageDescriptor
	 */
	public ImageDescriptor getCopyImageDescriptor() {
		return copyImageDescriptor;
	}

	/**
	 * @return the createBatchProgramImageDescriptor
	 */
	public ImageDescriptor getCreateBatchProgramImageDescriptor() {
		return createBatchProgramImageDescriptor;
	}

	/**
	 * @return the assignPreferredScenarioImageDescriptor
	 */
	public ImageDescriptor getAssignPreferredScenarioImageDescriptor() {
		return assignPreferredScenarioImageDescriptor;
	}

	/**
	 * @return the unAssignPreferredScenarioImageDescriptor
	 */
	public ImageDescriptor getUnAssignPreferredScenarioImageDescriptor() {
		return unAssignPreferredScenarioImageDescriptor;
	}

	/**
	 * @return the refreshProjectsViewImageDescriptor
	 */
	public ImageDescriptor getRefreshProjectsViewImageDescriptor() {
		return refreshProjectsViewImageDescriptor;
	}

	/**
	 * @return the deleteImageDescriptor
	 */
	public ImageDescriptor getDeleteImageDescriptor() {
		return deleteImageDescriptor;
	}

	/**
	 * @return the expandTreeImageDescriptor
	 */
	public ImageDescriptor getExpandTreeImageDescriptor() {
		return expandTreeImageDescriptor;
	}

	/**
	 * @return the graphImageDescriptor
	 */
	public ImageDescriptor getGraphImageDescriptor() {
		return graphImageDescriptor;
	}

	/**
	 * @return the importScenarioSolutionImageDescriptor
	 */
	public ImageDescriptor getImportScenarioSolutionImageDescriptor() {
		// Returns the descriptor built from IMPORT_SOLUTION_IMAGE_NAME, not the one built from
		// IMPORT_SCENARIO_IMAGE_NAME. That one is returned by getImportScenarioImageDescriptor.
		return importScenarioSolutionImageDescriptor;
	}

	/**
	 * @return the newInputDataImageDescriptor
	 */
	public ImageDescriptor getNewInputDataImageDescriptor() {
		return newInputDataImageDescriptor;
	}

	/**
	 * @return the newOptimizationGroupImageDescriptor
	 */
	public ImageDescriptor getNewOptimizationGroupImageDescriptor() {
		// Returns the descriptor built from the optimization group name and the new overlay star
		// name. Callers wanting the plain group image have no getter for
		// optimizationGroupImageDescriptor among those shown.
		return newOptimizationGroupImageDescriptor;
	}

	/**
	 * @return the refreshOptimizationGroupImageDescriptor
	 */
	public ImageDescriptor getRefreshOptimizationGroupImageDescriptor() {
		return refreshOptimizationGroupImageDescriptor;
	}

	/**
	 * @return the refreshOptimizationGroupInputDataImageDescriptor
	 */
	public ImageDescriptor getRefreshOptimizationGroupInputDataImageDescriptor() {
		// Returns a descriptor built from the same image name as
		// getRefreshInputDataImageDescriptor. Changing that shared Messages key changes both.
		return refreshOptimizationGroupInputDataImageDescriptor;
	}

	/**
	 * @return the newInputDataTemplateImageDescriptor
	 */
	public ImageDescriptor getNewInputDataTemplateImageDescriptor() {
		return newInputDataTemplateImageDescriptor;
	}

	/**
	 * @return the newProjectImageDescriptor
	 */
	public ImageDescriptor getNewProjectImageDescriptor() {
		return newProjectImageDescriptor;
	}

	/**
	 * @return the newScenarioImageDescriptor
	 */
	public ImageDescriptor getNewScenarioImageDescriptor() {
		return newScenarioImageDescriptor;
	}

	/**
	 * @return the openInputDataViewImageDescriptor
	 */
	public ImageDescriptor getOpenInputDataViewImageDescriptor() {
		return openInputDataViewImageDescriptor;
	}

	/**
	 * @return the openScenarioImageDescriptor
	 */
	public ImageDescriptor getOpenScenarioImageDescriptor() {
		return openScenarioImageDescriptor;
	}

	/**
	 * @return the optimizeScenarioImageDescriptor
	 */
	public ImageDescriptor getOptimizeScenarioImageDescriptor() {
		return optimizeScenarioImageDescriptor;
	}

	/**
	 * @return the promoteScenarioImageDescriptor
	 */
	public ImageDescriptor getPromoteScenarioImageDescriptor() {
		return promoteScenarioImageDescriptor;
	}

	/**
	 * @return the publishScenarioImageDescriptor
	 */
	public ImageDescriptor getPublishScenarioImageDescriptor() {
		return publishScenarioImageDescriptor;
	}

	/**
	 * @return the publishSolutionImageDescriptor
	 */
	public ImageDescriptor getPublishSolutionImageDescriptor() {
		return publishSolutionImageDescriptor;
	}

	/**
	 * @return the refreshInputDataImageDescriptor
	 */
	public ImageDescriptor getRefreshInputDataImageDescriptor() {
		return refreshInputDataImageDescriptor;
	}

	/**
	 * @return the renameImageDescriptor
	 */
	public ImageDescriptor getRenameImageDescriptor() {
		return renameImageDescriptor;
	}

	/**
	 * @return the scheduleOptimizationImageDescriptor
	 */
	public ImageDescriptor getScheduleOptimizationImageDescriptor() {
		return scheduleOptimizationImageDescriptor;
	}

	/**
	 * @return the scheduleRefreshInputDataImageDescriptor
	 */
	public ImageDescriptor getScheduleRefreshInputDataImageDescriptor() {
		return scheduleRefreshInputDataImageDescriptor;
	}

	/**
	 * @return The cancelOptimizationImageDescriptor.
	 */
	public ImageDescriptor getCancelOptimizationImageDescriptor() {
		// Returns the descriptor built from CANCEL_OPTIMIZATION_IMAGE_NAME. It is created at the
		// same time as all the others, even if cancel is never shown.
		return cancelOptimizationImageDescriptor;
	}

	/**
	 * @return the tableDisplayImageDescriptor
	 */
	public ImageDescriptor getTableDisplayImageDescriptor() {
		// Returns the descriptor built from this class's TABLE_IMAGE_NAME. getTableImageDescriptor
		// returns a different field built from the ImageResources constant.
		return tableDisplayImageDescriptor;
	}

	/**
	 * @return the tableImageDescriptor
	 */
	public ImageDescriptor getTableImageDescriptor() {
		// Returns the descriptor built from ImageResources.TABLE_IMAGE_NAME, which is a different
		// field and source from getTableDisplayImageDescriptor.
		return tableImageDescriptor;
	}

	/**
	 * @return the treeDisplayImageDescriptor
	 */
	public ImageDescriptor getTreeDisplayImageDescriptor() {
		return treeDisplayImageDescriptor;
	}

	/**
	 * @return the validateInputDataImageDescriptor
	 */
	public ImageDescriptor getValidateInputDataImageDescriptor() {
		return validateInputDataImageDescriptor;
	}

	/**
	 * @return the exportScenarioImageDescriptor
	 */
	public ImageDescriptor getExportScenarioImageDescriptor() {
		return exportScenarioImageDescriptor;
	}

	/**
	 * @return the importScenarioImageDescriptor
	 */
	public ImageDescriptor getImportScenarioImageDescriptor() {
		// Returns the descriptor built from IMPORT_SCENARIO_IMAGE_NAME. It is paired with
		// getExportScenarioImageDescriptor above, and both were created once in
		// createImageDescriptors.
		return importScenarioImageDescriptor;
	}
}
