/*
 * Editor input that describes one input data set to be opened in an editor, carrying its id,
 * display name and, when the full constructor is used, its type, status, optimization-group flag
 * and owning projects view. Identity is the input data id alone: equals and hashCode ignore every
 * other field, so two models built for the same id are equal and the workbench can match an editor
 * already open for that id. exists returning false and getPersistable returning null keep the
 * input out of the recent-files list and out of saved workbench state.
 */
package com.ralnoro.analytics.mo.projectinputdata.editor;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.inputdata.InputDataStatus;
import com.ralnoro.analytics.mo.model.inputdata.InputDataType;
import com.ralnoro.analytics.mo.project.views.IProjectsView;
import com.ralnoro.analytics.mo.util.ImageUtil;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * An editor input model for a project input data editor page
 */
public class ProjectInputDataEditorModel implements IEditorInput
{
	private int inputDataId;
	/**
	 * The one-argument constructor leaves this empty string, so getName and getToolTipText do not
	 * return null for it; the other constructors store whatever name they are given.
	 */
	private String inputDataName = ""; 
	private InputDataType inputDataType;
	private InputDataStatus inputDataStatus;
	private boolean optimizationGroup;
	private IProjectsView projectsView;


	/**
	 * Type, status and projectsView stay null and optimizationGroup stays false with this
	 * constructor and the two-argument one.
	 */
	public ProjectInputDataEditorModel(int inputDataId)
	{
		this.inputDataId = inputDataId;
	}
	
	public ProjectInputDataEditorModel(int inputDataId, String inputDataName)
	{
		this.inputDataId = inputDataId;
		this.inputDataName = inputDataName;
	}
	
	public ProjectInputDataEditorModel(int inputDataId, String inputDataName, 
			InputDataType inputDataType,
			InputDataStatus inputDataStatus,
			boolean optimizationGroup,
			IProjectsView projectsView
			)
	{
		this.inputDataId = inputDataId;
		this.inputDataName = inputDataName;
		this.inputDataType = inputDataType;
		this.inputDataStatus = inputDataStatus;
		this.optimizationGroup = optimizationGroup;
		this.projectsView = projectsView;
	}

	public boolean exists()
	{
		return false;
	}

	public ImageDescriptor getImageDescriptor()
	{
		return ImageUtil.createImageDescriptor(Messages.ImageResources_INPUT_DATA_IMAGE_NAME_image);
	}
	
	public String getName()
	{
		return inputDataName;
	}

	public IPersistableElement getPersistable()
	{
		return null;
	}

	public String getToolTipText()
	{
		return inputDataName;
	}

	public boolean equals(Object obj)
	{
		boolean equals = false;

		// Object.equals is identity, so the same instance is equal without looking at ids.
		if (super.equals(obj))
		{
			equals = true;
		}
		else if (!(obj instanceof ProjectInputDataEditorModel))
		{
			equals = false;
		}
		else
		{
			ProjectInputDataEditorModel other = (ProjectInputDataEditorModel) obj;
			// Boxing both ids and calling equals gives the same result as comparing the two ints
			// directly.
			Integer id = new Integer(this.inputDataId);
			Integer id2 = new Integer(other.getInputDataId());
			equals = id.equals(id2);
		}

		return equals;
	}
	
	public int hashCode()
	{
		// Returning the id keeps hashCode consistent with equals, which compares only the id.
		return inputDataId;
	}

	public Object getAdapter(Class adapter)
	{
		return null;
	}

	public int getInputDataId() 
	{
		return inputDataId;
	}

	public String getInputDataName() 
	{
		return inputDataName;
	}

	public InputDataType getInputDataType() 
	{
		return inputDataType;
	}

	public InputDataStatus getInputDataStatus() 
	{
		return inputDataStatus;
	}

	public boolean isOptimizationGroup() 
	{
		return optimizationGroup;
	}

	public IProjectsView getProjectsView() 
	{
		return projectsView;
	}
}
