/*
 * Builds the editor view for one forecasting model specification. Each constructor is chosen by
 * the specification's type and by whether a series unit is supplied, and follows the same steps:
 * it decides whether the model is being created or edited, wraps the specification in a model
 * context, composes a localized title, and creates the matching specification panel. Series-level
 * constructors use an all-series context when asked to add the model to every series, and a
 * per-series context otherwise; project-level constructors always use a project context. After
 * construction the view hands out the panel as its component and answers cancellation and
 * final-specification queries from the context it shares with that panel.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.CombinedModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.CurveFitSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ESMModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.IDMModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.MovingAverageSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.MultipleRegressionSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.RandomWalkSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.SubsetArimaModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.UCMModelSpecification;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventNotifier;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ModelRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.AllSeriesContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.DefaultProjectContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.DefaultSeriesContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

/**
 * Every overloaded constructor assigns all three instance fields. This matters because
 * isCancelled, closed, getFinalModelSpec and updateContext use panel and modelContext without null
 * checks.
 */
class ModelEditorView implements View, DomainEventReceiver, DomainEventNotifier {
	/**
	 * Holds the concrete editor panel picked by the constructor overload. It is returned as the
	 * view component, closed by closed(), and down-cast in updateContext.
	 */
	private BaseModelSpecPanel panel;
	/**
	 * Holds the specification being edited, the new/edit mode and, for the ARIMA forms, the help
	 * ID. The same object is handed to the panel, and isCancelled and getFinalModelSpec read from
	 * it.
	 */
	private ModelContext modelContext;
	/**
	 * Holds the localized heading passed to the panel and returned by getTitle. It carries the
	 * read-only suffix only when an existing model is reported as not editable.
	 */
	private String title;
	
	/**
	 * The bundle is loaded once, when the class initializes. ResourceBundle.getBundle and
	 * getString throw MissingResourceException if the bundle or a title key is absent, which
	 * aborts view construction.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.resources");
	
	/**
	 * Series-level ARIMAX editor. The mode is worked out before the context is created because
	 * DefaultSeriesContext receives the flag in its constructor.
	 */
	ModelEditorView(ARIMAXModelSpecification arimaSpec, ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder, boolean isAddToAllSeries) {

		// Starts in new mode, and stays there when adding to all series or when the repository
		// lookup throws.
		boolean isNewMode = true;
		
		// The all-series path never queries the repository, so such a view always keeps isNewMode
		// true and shows the plain new title.
		if(isAddToAllSeries){
			modelContext = new AllSeriesContext(projectHolder, unitHolder);
		} else {
			try {
				boolean modelExists = projectHolder.getModelsRepositoryHolder().exists(arimaSpec);
				// Either a repository hit or an automatically generated spec switches to edit
				// mode. For example, exists returning false with isAutomaticalyGenerated true
				// still gives isNewMode false.
				if(modelExists || arimaSpec.isAutomaticalyGenerated()) isNewMode = false;
			} catch (ForecastingException e) {
				e.printStackTrace();
			}
			modelContext = new DefaultSeriesContext(projectHolder, unitHolder, isNewMode);
		}
		// The specification is stored before isModelEditable is asked and before the panel is
		// built, so both see the model being edited rather than an empty context.
		modelContext.setModelSpecification(arimaSpec);
		// Only the ARIMAX and subset ARIMA constructors set a help ID; the other model types leave
		// the context's own value in place.
		modelContext.setHelpID("fsapp_arimamain");

		// New mode and editable edit mode produce the same string. Only an existing, non-editable
		// model gets the read-only text appended after two spaces, giving "<type title>
		// <read-only title>".
		if (isNewMode) {
			title = rb.getString("ModelEditorView.arima.new.title.txt");
		} else {
			if (!modelContext.isModelEditable(arimaSpec))
				title = rb.getString("ModelEditorView.arima.new.title.txt") + "  " + rb.getString("ModelEditorView.editReadonly.title.txt");
			else
				title = rb.getString("ModelEditorView.arima.new.title.txt");
		}
		    
		// The ARIMAX panel takes the title first and the shared context second.
		panel = new ARIMAModelSpecPanel(title, modelContext);
	
	}
	
	
	/**
	 * Project-level ARIMAX editor. Unlike the series form, only repository existence ends new
	 * mode; the automatically generated flag is not consulted here.
	 */
	ModelEditorView(ARIMAXModelSpecification arimaSpec, ForecastingProjectHolder projectHolder) {
		
		boolean isNewMode = true;
		
		try {
			if(projectHolder.getModelsRepositoryHolder().exists(arimaSpec)) isNewMode = false;
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
		// The project context is built without a unit holder, so the model is edited at project
		// scope rather than for one series.
		modelContext = new DefaultProjectContext(projectHolder, isNewMode);
		modelContext.setModelSpecification(arimaSpec);
		modelContext.setHelpID("fsapp_arimamain");
		
		if (isNewMode) {
			title = rb.getString("ModelEditorView.arima.new.title.txt");
		} else {
			if (!modelContext.isModelEditable(arimaSpec))
				title = rb.getString("ModelEditorView.arima.new.title.txt") + "  " + rb.getString("ModelEditorView.editReadonly.title.txt");
			else
				title = rb.getString("ModelEditorView.arima.new.title.txt");
		}
		    
		panel = new ARIMAModelSpecPanel(title, modelContext );
	
	}

	/**
	 * Series-level subset ARIMA editor. It uses the same mode and title rules as the ARIMAX series
	 * constructor, with its own title key and help ID.
	 */
	ModelEditorView(SubsetArimaModelSpecification subsetarimaSpec, ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder, boolean isAddToAllSeries) {
		
		boolean isNewMode = true;
		
		if(isAddToAllSeries){
			modelContext = new AllSeriesContext(projectHolder, unitHolder);
		} else {
			try {
				boolean modelExists = projectHolder.getModelsRepositoryHolder().exists(subsetarimaSpec);
				if(modelExists || subsetarimaSpec.isAutomaticalyGenerated()) isNewMode = false;
			} catch (ForecastingException e) {
				e.printStackTrace();
			}
			// Reached only when not adding to all series; the mode computed just above is fixed
			// into the per-series context here.
			modelContext = new DefaultSeriesContext(projectHolder, unitHolder, isNewMode);
		}
		modelContext.setModelSpecification(subsetarimaSpec);
		modelContext.setHelpID("fsapp_arimasubsetmain");
		
		title = null;

		if (isNewMode) {
			title = rb.getString("ModelEditorView.subsetarima.new.title.txt");
		} else {
			if (!modelContext.isModelEditable(subsetarimaSpec))
				title = rb.getString("ModelEditorView.subsetarima.new.title.txt") + "  " + rb.getString("ModelEditorView.editReadonly.title.txt");
			else
				title = rb.getString("ModelEditorView.subsetarima.new.title.txt");
		}	    
		      
		// Receives the context that already holds the subset specification.
		panel = new SubsetARIMAModelSpecPanel(title, modelContext);
	
	}
	
	/**
	 * Project-level subset ARIMA editor. A spec found in the repository opens in edit mode;
	 * anything else, including a lookup failure, opens as new.
	 */
	ModelEditorView(SubsetArimaModelSpecification subsetarimaSpec, ForecastingProjectHolder projectHolder) {
		
		boolean isNewMode = true;
		
		try {
			if(projectHolder.getModelsRepositoryHolder().exists(subsetarimaSpec)) isNewMode = false;
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
		// As in every project form, the mode flag goes into the context constructor before the
		// specification is set.
		modelContext = new DefaultProjectContext(projectHolder, isNewMode);
		modelContext.setModelSpecification(subsetarimaSpec);
		modelContext.setHelpID("fsapp_arimasubsetmain");
		
		title = null;

		if (isNewMode) {
			title = rb.getString("ModelEditorView.subsetarima.new.title.txt");
		} else {
			if (!modelContext.isModelEditable(subsetarimaSpec))
				title = rb.getString("ModelEditorView.subsetarima.new.title.txt") + "  " + rb.getString("ModelEditorView.editReadonly.title.txt");
			else
				title = rb.getString("ModelEditorView.subsetarima.new.title.txt");
		}	    
		      
		panel = new SubsetARIMAModelSpecPanel(title, modelContext);
	
	}
	
	/**
	 * Series-level UCM editor. Unlike the ARIMA forms, no help ID is set on the context.
	 */
	ModelEditorView(UCMModelSpecification ucmSpec, ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder, boolean isAddToAllSeries) {

		boolean isNewMode = true;
		
		if(isAddToAllSeries){
			modelContext = new AllSeriesContext(projectHolder, unitHolder);
		} else {
			try {
				boolean modelExists = projectHolder.getModelsRepositoryHolder().exists(ucmSpec);
				if(modelExists || ucmSpec.isAutomaticalyGenerated()) isNewMode = false;
			} catch (ForecastingException e) {
				e.printStackTrace();
			}
			modelContext = new DefaultSeriesContext(projectHolder, unitHolder, isNewMode);
		}
		// Set before the editability check below, which is called with the same spec.
		modelContext.setModelSpecification(ucmSpec);

		title = null;
		
		if (isNewMode) {
		    title = rb.getString("ModelEditorView.ucm.new.title.txt");
		} else {
		    if (!modelContext.isModelEditable(ucmSpec))
		    	title = rb.getString("ModelEditorView.ucm.new.title.txt") + "  " + rb.getString("ModelEditorView.editReadonly.title.txt");
		    else
		    	title = rb.getString("ModelEditorView.ucm.new.title.txt");
		}
		
		// The UCM panel is one of the four types that updateContext forwards to.
		panel = new UCModelSpecPanel(title, modelContext);
	
	}

	/**
	 * Project-level UCM editor, with repository existence as the only edit-mode trigger.
	 */
	ModelEditorView(UCMModelSpecification ucmSpec, ForecastingProjectHolder projectHolder) {
		
		boolean isNewMode = true;
		
		try {
			if(projectHolder.getModelsRepositoryHolder().exists(ucmSpec)) isNewMode = false;
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
		modelContext = new DefaultProjectContext(projectHolder, isNewMode);
		modelContext.setModelSpecification(ucmSpec);

		title = null;
		
		if (isNewMode) {
			title = rb.getString("ModelEditorView.ucm.new.title.txt");
		} else {
			if (!modelContext.isModelEditable(ucmSpec))
				title = rb.getString("ModelEditorView.ucm.new.title.txt") + "  " + rb.getString("ModelEditorView.editReadonly.title.txt");
			else
				title = rb.getString("ModelEditorView.ucm.new.title.txt");
		}
		
		panel = new UCModelSpecPanel(title, modelContext);
	
	}
	
	/**
	 * Series-level ESM editor. With isAddToAllSeries true the repository and the generated flag
	 * are skipped entirely.
	 */
	ModelEditorView(ESMModelSpecification esmSpec, ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder, boolean isAddToAllSeries) {

		boolean isNewMode = true;
		
		if(isAddToAllSeries){
			modelContext = new AllSeriesContext(projectHolder, unitHolder);
		} else {
			try {
				boolean modelExists = projectHolder.getModelsRepositoryHolder().exists(esmSpec);
				if(modelExists || esmSpec.isAutomaticalyGenerated()) isNewMode = false;
			} catch (ForecastingException e) {
				e.printStackTrace();
			}
			modelContext = new DefaultSeriesContext(projectHolder, unitHolder, isNewMode);
		}
		modelContext.setModelSpecification(esmSpec);
		
		if (isNewMode) {
			title = rb.getString("ModelEditorView.esm.new.title.txt");
		} else {
			if (!modelContext.isModelEditable(esmSpec))
				title= rb.getString("ModelEditorView.esm.new.title.txt") + "  " + rb.getString("ModelEditorView.editReadonly.title.txt");
			else
				title= rb.getString("ModelEditorView.esm.new.title.txt");
		}
		    
		    // ESM specifications are shown in SmoothingModelSpecPanel, which takes the title
		    // first.
		    panel = new SmoothingModelSpecPanel(title,modelContext);
	
	}
	
	/**
	 * Project-level ESM editor. It follows the same steps as the other project constructors and
	 * sets no help ID.
	 */
	ModelEditorView(ESMModelSpecification esmSpec, ForecastingProjectHolder projectHolder) {
		
		boolean isNewMode = true;
		
		try {
			if(projectHolder.getModelsRepositoryHolder().exists(esmSpec)) isNewMode = false;
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
		modelContext = new DefaultProjectContext(projectHolder, isNewMode);
		modelContext.setModelSpecification(esmSpec);
		
		if (isNewMode) {
			title = rb.getString("ModelEditorView.esm.new.title.txt");
		} else {
			if (!modelContext.isModelEditable(esmSpec))
				title= rb.getString("ModelEditorView.esm.new.title.txt") + "  " + rb.getString("ModelEditorView.editReadonly.title.txt");
			else
				title= rb.getString("ModelEditorView.esm.new.title.txt");
		}
		    
		    panel = new SmoothingModelSpecPanel(title,modelContext);
	
	}
	
	/**
	 * Series-level IDM editor, following the shared pattern: choose the mode, then the context,
	 * specification, title and panel.
	 */
	ModelEditorView(IDMModelSpecification idmSpec,ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder, boolean isAddToAllSeries) {
		boolean isNewMode = true;
		
		if(isAddToAllSeries){
			modelContext = new AllSeriesContext(projectHolder, unitHolder);
		} else {
			try {
				boolean modelExists = projectHolder.getModelsRepositoryHolder().exists(idmSpec);
				if(modelExists || idmSpec.isAutomaticalyGenerated()) isNewMode = false;
			} catch (ForecastingException e) {
				e.printStackTrace();
			}
			modelContext = new DefaultSeriesContext(projectHolder, unitHolder, isNewMode);
		}
		modelContext.setModelSpecification(idmSpec);
		
		if (isNewMode) {
			title= rb.getString("ModelEditorView.idm.new.title.txt");
		} else {
			if (!modelContext.isModelEditable(idmSpec))
				title= rb.getString("ModelEditorView.idm.new.title.txt") + "  " + rb.getString("ModelEditorView.editReadonly.title.txt");
			else
				title= rb.getString("ModelEditorView.idm.new.title.txt");
		}
		    
		    // IDM specifications are shown in IntermittentDemandModelSpecPanel. updateContext does
		    // not forward to this panel type.
		    panel = new IntermittentDemandModelSpecPanel(title,modelContext);
	}

	/**
	 * Project-level IDM editor; only a repository hit gives edit mode.
	 */
	ModelEditorView(IDMModelSpecification idmSpec,ForecastingProjectHolder projectHolder) {
		boolean isNewMode = true;
		
		try {
			if(projectHolder.getModelsRepositoryHolder().exists(idmSpec)) isNewMode = false;
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
		modelContext = new DefaultProjectContext(projectHolder, isNewMode);
		modelContext.setModelSpecification(idmSpec);
		
		if (isNewMode) {
			title= rb.getString("ModelEditorView.idm.new.title.txt");
		} else {
			if (!modelContext.isModelEditable(idmSpec))
				title= rb.getString("ModelEditorView.idm.new.title.txt") + "  " + rb.getString("ModelEditorView.editReadonly.title.txt");
			else
				title= rb.getString("ModelEditorView.idm.new.title.txt");
		}
		    
		    panel = new IntermittentDemandModelSpecPanel(title,modelContext);
	}
	
	/**
	 * Series-level curve-fit editor, using the curvefitting title key.
	 */
	ModelEditorView(CurveFitSpecification curveSpec, ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder, boolean isAddToAllSeries) {
		
		boolean isNewMode = true;
		
		if(isAddToAllSeries){
			modelContext = new AllSeriesContext(projectHolder, unitHolder);
		} else {
			try {
				boolean modelExists = projectHolder.getModelsRepositoryHolder().exists(curveSpec);
				if(modelExists || curveSpec.isAutomaticalyGenerated()) isNewMode = false;
			} catch (ForecastingException e) {
				e.printStackTrace();
			}
			modelContext = new DefaultSeriesContext(projectHolder, unitHolder, isNewMode);
		}
		modelContext.setModelSpecification(curveSpec);
		
		if (isNewMode) {
			title= rb.getString("ModelEditorView.curvefitting.new.title.txt");
		} else {
			if (!modelContext.isModelEditable(curveSpec))
				title= rb.getString("ModelEditorView.curvefitting.new.title.txt") + "  " + rb.getString("ModelEditorView.editReadonly.title.txt");
			else
				title= rb.getString("ModelEditorView.curvefitting.new.title.txt");
									
		}
		// The curve-fit panel takes the title first and the context second.
		panel = new CurveFittingModelPanel(title,modelContext);
		
	}

	/**
	 * Project-level curve-fit editor.
	 */
	ModelEditorView(CurveFitSpecification curveSpec, ForecastingProjectHolder projectHolder) {
		
		boolean isNewMode = true;
		
		try {
			if(projectHolder.getModelsRepositoryHolder().exists(curveSpec)) isNewMode = false;
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
		modelContext = new DefaultProjectContext(projectHolder, isNewMode);
		modelContext.setModelSpecification(curveSpec);
		
		title = null;
		
		if (isNewMode) {
			title= rb.getString("ModelEditorView.curvefitting.new.title.txt");
		} else {
			if (!modelContext.isModelEditable(curveSpec))
				title= rb.getString("ModelEditorView.curvefitting.new.title.txt") + "  " + rb.getString("ModelEditorView.editReadonly.title.txt");
			else
				title= rb.getString("ModelEditorView.curvefitting.new.title.txt");
									
		}
		panel = new CurveFittingModelPanel(title,modelContext);
		
	}
	
	
	/**
	 * Series-level random walk editor.
	 */
	ModelEditorView(RandomWalkSpecification randomSpec,ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder, boolean isAddToAllSeries) {
		
		boolean isNewMode = true;
		
		if(isAddToAllSeries){
			modelContext = new AllSeriesContext(projectHolder, unitHolder);
		} else {
			try {
				boolean modelExists = projectHolder.getModelsRepositoryHolder().exists(randomSpec);
				if(modelExists || randomSpec.isAutomaticalyGenerated()) isNewMode = false;
			} catch (ForecastingException e) {
				e.printStackTrace();
			}
			modelContext = new DefaultSeriesContext(projectHolder, unitHolder, isNewMode);
		}
		modelContext.setModelSpecification(randomSpec);
		
		if (isNewMode) {
			title= rb.getString("ModelEditorView.randomwalk.new.title.txt");
		} else {
			if (!modelContext.isModelEditable(randomSpec))
				title= rb.getString("ModelEditorView.randomwalk.new.title.txt") + "  " + rb.getString("ModelEditorView.editReadonly.title.txt");
			else
				title= rb.getString("ModelEditorView.randomwalk.new.title.txt");		    
		}
		    
		    // The argument order is reversed here: RandomWalkModelPanel takes the context first
		    // and the title second.
		    panel = new RandomWalkModelPanel(modelContext, title);
	}
	
	/**
	 * Project-level random walk editor.
	 */
	ModelEditorView(RandomWalkSpecification randomSpec,ForecastingProjectHolder projectHolder) {
		
		boolean isNewMode = true;
		
		try {
			if(projectHolder.getModelsRepositoryHolder().exists(randomSpec)) isNewMode = false;
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
		modelContext = new DefaultProjectContext(projectHolder, isNewMode);
		modelContext.setModelSpecification(randomSpec);
		
		if (isNewMode) {
			title= rb.getString("ModelEditorView.randomwalk.new.title.txt");
		} else {
			if (!modelContext.isModelEditable(randomSpec))
				title= rb.getString("ModelEditorView.randomwalk.new.title.txt") + "  " + rb.getString("ModelEditorView.editReadonly.title.txt");
			else
				title= rb.getString("ModelEditorView.randomwalk.new.title.txt");		    
		}
		    
		    // The context comes first and the title second, as in the series form.
		    panel = new RandomWalkModelPanel(modelContext, title);
	}

	
	/**
	 * Series-level moving average editor.
	 */
	ModelEditorView(MovingAverageSpecification movingSpec,ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder, boolean isAddToAllSeries) {
		
		boolean isNewMode = true;
		
		if(isAddToAllSeries){
			modelContext = new AllSeriesContext(projectHolder, unitHolder);
		} else {
			try {
				boolean modelExists = projectHolder.getModelsRepositoryHolder().exists(movingSpec);
				if(modelExists || movingSpec.isAutomaticalyGenerated()) isNewMode = false;
			} catch (ForecastingException e) {
				e.printStackTrace();
			}
			modelContext = new DefaultSeriesContext(projectHolder, unitHolder, isNewMode);
		}
		modelContext.setModelSpecification(movingSpec);
		
		if (isNewMode) {
			title= rb.getString("ModelEditorView.movingaverage.new.title.txt");
		} else {
			if (!modelContext.isModelEditable(movingSpec))
				title= rb.getString("ModelEditorView.movingaverage.new.title.txt") + "  " + rb.getString("ModelEditorView.editReadonly.title.txt");
			else
				title= rb.getString("ModelEditorView.movingaverage.new.title.txt");		    
		}
		    
		    // MovingAverageModelPanel also takes the context before the title.
		    panel = new MovingAverageModelPanel(modelContext, title);
	}
	
	/**
	 * Project-level moving average editor.
	 */
	ModelEditorView(MovingAverageSpecification movingSpec, ForecastingProjectHolder projectHolder) {
		
		boolean isNewMode = true;
		
		try {
			if(projectHolder.getModelsRepositoryHolder().exists(movingSpec)) isNewMode = false;
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
		modelContext = new DefaultProjectContext(projectHolder, isNewMode);
		modelContext.setModelSpecification(movingSpec);
		
		if (isNewMode) {
			title= rb.getString("ModelEditorView.movingaverage.new.title.txt");
		} else {
			if (!modelContext.isModelEditable(movingSpec))
				title= rb.getString("ModelEditorView.movingaverage.new.title.txt") + "  " + rb.getString("ModelEditorView.editReadonly.title.txt");
			else
				title= rb.getString("ModelEditorView.movingaverage.new.title.txt");		    
		}
		    
		    panel = new MovingAverageModelPanel(modelContext, title);
	}
	
	/**
	 * Series-level multiple regression editor.
	 */
	ModelEditorView(MultipleRegressionSpecification multiRegSpec, ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder, boolean isAddToAllSeries) {
		
		boolean isNewMode = true;
		
		if(isAddToAllSeries){
			modelContext = new AllSeriesContext(projectHolder, unitHolder);
		} else {
			try {
				boolean modelExists = projectHolder.getModelsRepositoryHolder().exists(multiRegSpec);
				if(modelExists || multiRegSpec.isAutomaticalyGenerated()) isNewMode = false;
			} catch (ForecastingException e) {
				e.printStackTrace();
			}
			modelContext = new DefaultSeriesContext(projectHolder, unitHolder, isNewMode);
		}
		modelContext.setModelSpecification(multiRegSpec);
		
		if (isNewMode) {
			title = rb.getString("ModelEditorView.multipleregression.new.title.txt");
		} else {
			if (!modelContext.isModelEditable(multiRegSpec))
				title = rb.getString("ModelEditorView.multipleregression.new.title.txt") + "  " + rb.getString("ModelEditorView.editReadonly.title.txt");
			else
				title = rb.getString("ModelEditorView.multipleregression.new.title.txt");
		}
		    
		    // This panel type is the first one checked in updateContext, so it receives user
		    // context updates.
		    panel = new MultipleRegressionModelPanel(title, modelContext);
	}
	
	/**
	 * Project-level multiple regression editor.
	 */
	ModelEditorView(MultipleRegressionSpecification multiRegSpec, ForecastingProjectHolder projectHolder) {
		
		boolean isNewMode = true;
		
		try {
			if(projectHolder.getModelsRepositoryHolder().exists(multiRegSpec)) isNewMode = false;
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
		modelContext = new DefaultProjectContext(projectHolder, isNewMode);
		modelContext.setModelSpecification(multiRegSpec);
		
		if (isNewMode) {
			title = rb.getString("ModelEditorView.multipleregression.new.title.txt");
		} else {
			if (!modelContext.isModelEditable(multiRegSpec))
				title = rb.getString("ModelEditorView.multipleregression.new.title.txt") + "  " + rb.getString("ModelEditorView.editReadonly.title.txt");
			else
				title = rb.getString("ModelEditorView.multipleregression.new.title.txt");
		}
		    
		    panel = new MultipleRegressionModelPanel(title, modelContext);
	}
	
	/**
	 * Series-level combined model editor. The two name arrays are not kept on the view; they go
	 * straight to the panel.
	 */
	ModelEditorView(CombinedModelSpecification combineModelspec,String[] allNoncombiedModelinMSL, String[] modelsToInclude,ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder, boolean isAddToAllSeries) {
		
		boolean isNewMode = true;
		
		if(isAddToAllSeries){
			modelContext = new AllSeriesContext(projectHolder, unitHolder);
		} else {
			try {
				boolean modelExists = projectHolder.getModelsRepositoryHolder().exists(combineModelspec);
				if(modelExists || combineModelspec.isAutomaticalyGenerated()) isNewMode = false;
			} catch (ForecastingException e) {
				e.printStackTrace();
			}
			modelContext = new DefaultSeriesContext(projectHolder, unitHolder, isNewMode);
		}
		modelContext.setModelSpecification(combineModelspec);
		
		if (isNewMode) {
			title= rb.getString("ModelEditorView.combineModel.new.title.txt");
		} else {
			if (!modelContext.isModelEditable(combineModelspec))
				title= rb.getString("ModelEditorView.combineModel.new.title.txt") + "  " + rb.getString("ModelEditorView.editReadonly.title.txt");
			else
				title= rb.getString("ModelEditorView.combineModel.new.title.txt");		    
		}
		
		// Forwards both caller-supplied name arrays unchanged after the title and context.
		panel = new CombinationModelPanel(title, modelContext, allNoncombiedModelinMSL, modelsToInclude);
	}
	
	/**
	 * Project-level combined model editor. It is the only constructor that tests its specification
	 * for null before storing it.
	 */
	ModelEditorView(CombinedModelSpecification combineModelspec,ForecastingProjectHolder projectHolder) {
		
		boolean isNewMode = true;
		
		try {
			if(projectHolder.getModelsRepositoryHolder().exists(combineModelspec)) isNewMode = false;
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
		modelContext = new DefaultProjectContext(projectHolder, isNewMode);
		// A null spec leaves the context's specification as it was. The exists and isModelEditable
		// calls still receive the same argument.
		if (combineModelspec != null) modelContext.setModelSpecification(combineModelspec);
		
		if (isNewMode) {
			title= rb.getString("ModelEditorView.combineModel.new.title.txt");
		} else {
			if (!modelContext.isModelEditable(combineModelspec))
				title= rb.getString("ModelEditorView.combineModel.new.title.txt") + "  " + rb.getString("ModelEditorView.editReadonly.title.txt");
			else
				title= rb.getString("ModelEditorView.combineModel.new.title.txt");		    
		}
		
		// Passes null for both name arrays, whereas the series form forwards the caller's arrays.
		panel = new CombinationModelPanel(title,modelContext, null, null);
	}
	
	/**
	 * Returns the title computed once in the constructor; it does not change later.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Exposes the panel built by the chosen constructor as the component the host displays.
	 */
	public Component getViewComponent() {
		return panel;
	}

	/**
	 * Always reports the view as non-editable. setEditable ignores its argument, so a read-only
	 * state shows up only in the title computed from the context.
	 */
	public boolean isEditable() {
		return false;
	}

	public void setEditable(boolean editable) {
	}

	/**
	 * Declares HierarchySelectionEvent as receivable, but processEvent below does nothing with any
	 * event, so a selection change leaves an open editor as it is.
	 */
	public Class[] getReceivableEvents() {
		return new Class[]{HierarchySelectionEvent.class};
	}

	public void processEvent(DomainEvent event) {
	}

	/**
	 * Declares ModelRepositoryEvent as the event type this view may notify; no method in this
	 * class sends one.
	 */
	public Class[] getNotifiableEvents() {
		return new Class[]{ModelRepositoryEvent.class};
	}
	
	/**
	 * Reads cancellation from the context that was handed to the panel, not from any flag kept by
	 * the view.
	 */
	public boolean isCancelled(){
		return modelContext.isCancelled();
	}
	
	/**
	 * Forwards closing to the panel; the view itself holds nothing else to release.
	 */
	public void closed(){
		panel.close();
	}
	
	/**
	 * Reads the specification from the context when called, so the result is whatever the context
	 * holds at that moment, not a value cached by the view.
	 */
	public ModelSpecification getFinalModelSpec(){
		return modelContext.getModelSpecification();
	}
	
	/**
	 * Left empty, so the default button action has no effect in this view.
	 */
	public void doDefaultButtonAction(ActionEvent ae) {}
	
	/**
	 * Forwards the user context only to the four panel types tested here; any other panel ignores
	 * the call. SubsetARIMAModelSpecPanel is tested before ARIMAModelSpecPanel, so a panel that is
	 * an instance of both takes the subset branch.
	 */
	public void updateContext(UserContext userContext){
		if(panel instanceof MultipleRegressionModelPanel)
		((MultipleRegressionModelPanel)panel).updateContext(userContext);
		else if (panel instanceof SubsetARIMAModelSpecPanel)
			((SubsetARIMAModelSpecPanel)panel).updateContext(userContext);
		else if (panel instanceof ARIMAModelSpecPanel)
			((ARIMAModelSpecPanel)panel).updateContext(userContext);
		else if (panel instanceof UCModelSpecPanel)
			((UCModelSpecPanel)panel).updateContext(userContext);
	}
	
}
