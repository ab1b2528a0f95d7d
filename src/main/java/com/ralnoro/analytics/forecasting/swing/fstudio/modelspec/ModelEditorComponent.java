/*
 * Wraps a model-specification editor view in a dialog application so one specification of a given
 * kind can be built or edited. Every constructor follows the same order: it builds a
 * ModelEditorView from the spec and holders, copies the view's title onto the dialog, then wraps
 * the view in a DefaultReceiverView inside a DefaultNotifierView. The View and DomainEventNotifier
 * methods mostly delegate to that wrapper, while cancel state, the final spec, closing and context
 * updates go straight to the editor view. Constructors given a ForecastingProject first resolve
 * its holder through DomainHolderMap. Subscribers are kept in a DefaultSubscribable that is
 * created on the first subscribe call.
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
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DefaultSubscribable;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventNotifier;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventSubscriber;
import com.ralnoro.analytics.forecasting.swing.framework.notification.Subscribable;
import com.ralnoro.analytics.forecasting.swing.framework.views.DefaultNotifierView;
import com.ralnoro.analytics.forecasting.swing.framework.views.DefaultReceiverView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * Serves as its own View, since getView returns this, and as a DomainEventNotifier whose
 * subscription store is separate from the wrapped view.
 */
public class ModelEditorComponent extends SwingDialogApplication implements
		View, DomainEventNotifier {
	/**
	 * Wrapper that supplies the view component, the editable flag and the notifiable events. Every
	 * constructor assigns it as its last step, so it is set once construction finishes.
	 */
	private DefaultNotifierView _defNotifierView;
	/**
	 * Editor that holds the specification being edited. It supplies the dialog title, the
	 * cancelled flag and the final spec, and it receives close and context notifications.
	 */
	private ModelEditorView modelEditorView;
	/**
	 * Stays null until the first subscribe call creates it.
	 */
	private Subscribable subscribable = null;

	/**
	 * The four-argument form passes the unit holder and the isAddToAllSeries flag to the view
	 * unchanged; only the view acts on them.
	 */
	public ModelEditorComponent(ARIMAXModelSpecification arimaSpec,
			ForecastingProjectHolder projectHolder,
			ForecastableUnitHolder unitHolder, boolean isAddToAllSeries) {
		modelEditorView = new ModelEditorView(arimaSpec, projectHolder,
				unitHolder, isAddToAllSeries);
		// The title can only be read after the view exists, so this line must stay after the view
		// is built.
		setTitle(modelEditorView.getTitle());
		// The same editor view fills all three arguments, so the receiver, the notifier and the
		// view wrapped by both are one object.
		_defNotifierView = new DefaultNotifierView(new DefaultReceiverView(
				modelEditorView, modelEditorView), modelEditorView);
	}

	/**
	 * The project-based form turns the project into its holder before building a view that has no
	 * unit holder.
	 */
	public ModelEditorComponent(ARIMAXModelSpecification arimaSpec,
			ForecastingProject project) {
		// Starts as null because it is assigned inside the try block and the compiler needs it
		// definitely assigned afterwards.
		ForecastingProjectHolder projectHolder = null;
		try {
			projectHolder = DomainHolderMap.getProjectHolder(project);
		} catch (ForecastingException e) {

			// A failed lookup is printed and then stops construction, so no view is built with a
			// null holder.
			e.printStackTrace();
			// Wrapping the checked exception keeps ForecastingException out of the constructor's
			// signature. Callers see an IllegalStateException that carries the original failure as
			// its cause.
			throw new IllegalStateException(e);
		}
		// The two-argument view constructor gets no unit holder and no isAddToAllSeries flag.
		modelEditorView = new ModelEditorView(arimaSpec, projectHolder);
		setTitle(modelEditorView.getTitle());
		_defNotifierView = new DefaultNotifierView(new DefaultReceiverView(
				modelEditorView, modelEditorView), modelEditorView);
	}

	/**
	 * The caller already holds the project holder here, so no lookup is done and no
	 * ForecastingException can arise.
	 */
	public ModelEditorComponent(ARIMAXModelSpecification arimaSpec,
			ForecastingProjectHolder projectHolder) {
		modelEditorView = new ModelEditorView(arimaSpec, projectHolder);
		setTitle(modelEditorView.getTitle());
		_defNotifierView = new DefaultNotifierView(new DefaultReceiverView(
				modelEditorView, modelEditorView), modelEditorView);
	}

	/**
	 * Subset ARIMA specifications get the same three constructor forms as ARIMAX: unit holder plus
	 * flag, project, and project holder.
	 */
	public ModelEditorComponent(SubsetArimaModelSpecification subsetArimaSpec,
			ForecastingProjectHolder projectHolder,
			ForecastableUnitHolder unitHolder, boolean isAddToAllSeries) {
		modelEditorView = new ModelEditorView(subsetArimaSpec, projectHolder,
				unitHolder, isAddToAllSeries);
		setTitle(modelEditorView.getTitle());
		_defNotifierView = new DefaultNotifierView(new DefaultReceiverView(
				modelEditorView, modelEditorView), modelEditorView);
	}

	/**
	 * The project is resolved to its holder exactly as in the ARIMAX project form.
	 */
	public ModelEditorComponent(SubsetArimaModelSpecification subsetArimaSpec,
			ForecastingProject project) {
		ForecastingProjectHolder projectHolder = null;
		try {
			projectHolder = DomainHolderMap.getProjectHolder(project);
		} catch (ForecastingException e) {

			// As above, a failed lookup stops construction.
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
		modelEditorView = new ModelEditorView(subsetArimaSpec, projectHolder);
		setTitle(modelEditorView.getTitle());
		_defNotifierView = new DefaultNotifierView(new DefaultReceiverView(
				modelEditorView, modelEditorView), modelEditorView);
	}

	/**
	 * Takes the project holder directly, without a lookup.
	 */
	public ModelEditorComponent(SubsetArimaModelSpecification subsetArimaSpec,
			ForecastingProjectHolder projectHolder) {
		modelEditorView = new ModelEditorView(subsetArimaSpec, projectHolder);
		setTitle(modelEditorView.getTitle());
		_defNotifierView = new DefaultNotifierView(new DefaultReceiverView(
				modelEditorView, modelEditorView), modelEditorView);
	}

	/**
	 * The three constructor forms repeated for UCM specifications; only the overload of
	 * ModelEditorView that is chosen differs.
	 */
	public ModelEditorComponent(UCMModelSpecification ucmSpec,
			ForecastingProjectHolder projectHolder,
			ForecastableUnitHolder unitHolder, boolean isAddToAllSeries) {
		modelEditorView = new ModelEditorView(ucmSpec, projectHolder,
				unitHolder, isAddToAllSeries);
		setTitle(modelEditorView.getTitle());
		_defNotifierView = new DefaultNotifierView(new DefaultReceiverView(
				modelEditorView, modelEditorView), modelEditorView);
	}

	/**
	 * Resolves the UCM project to its holder before building the view.
	 */
	public ModelEditorComponent(UCMModelSpecification ucmSpec,
			ForecastingProject project) {
		ForecastingProjectHolder projectHolder = null;
		try {
			projectHolder = DomainHolderMap.getProjectHolder(project);
		} catch (ForecastingException e) {

			// As above, a failed lookup stops construction.
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
		modelEditorView = new ModelEditorView(ucmSpec, projectHolder);
		setTitle(modelEditorView.getTitle());
		_defNotifierView = new DefaultNotifierView(new DefaultReceiverView(
				modelEditorView, modelEditorView), modelEditorView);
	}

	public ModelEditorComponent(UCMModelSpecification ucmSpec,
			ForecastingProjectHolder projectHolder) {
		modelEditorView = new ModelEditorView(ucmSpec, projectHolder);
		setTitle(modelEditorView.getTitle());
		_defNotifierView = new DefaultNotifierView(new DefaultReceiverView(
				modelEditorView, modelEditorView), modelEditorView);
	}
	
	/**
	 * The three constructor forms repeated for ESM specifications.
	 */
	public ModelEditorComponent(ESMModelSpecification esmSpec,
			ForecastingProjectHolder projectHolder,
			ForecastableUnitHolder unitHolder, boolean isAddToAllSeries) {
		modelEditorView = new ModelEditorView(esmSpec, projectHolder,
				unitHolder, isAddToAllSeries);
		setTitle(modelEditorView.getTitle());
		_defNotifierView = new DefaultNotifierView(new DefaultReceiverView(
				modelEditorView, modelEditorView), modelEditorView);
	}

	/**
	 * Resolves the ESM project to its holder before building the view.
	 */
	public ModelEditorComponent(ESMModelSpecification esmSpec,
			ForecastingProject project) {
		ForecastingProjectHolder projectHolder = null;
		try {
			projectHolder = DomainHolderMap.getProjectHolder(project);
		} catch (ForecastingException e) {

			// As above, a failed lookup stops construction.
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
		modelEditorView = new ModelEditorView(esmSpec, projectHolder);
		setTitle(modelEditorView.getTitle());
		_defNotifierView = new DefaultNotifierView(new DefaultReceiverView(
				modelEditorView, modelEditorView), modelEditorView);
	}

	public ModelEditorComponent(ESMModelSpecification esmSpec,
			ForecastingProjectHolder projectHolder) {
		modelEditorView = new ModelEditorView(esmSpec, projectHolder);
		setTitle(modelEditorView.getTitle());
		_defNotifierView = new DefaultNotifierView(new DefaultReceiverView(
				modelEditorView, modelEditorView), modelEditorView);
	}
	
	/**
	 * The three constructor forms repeated for IDM specifications.
	 */
	public ModelEditorComponent(IDMModelSpecification idmSpec,
			ForecastingProjectHolder projectHolder,
			ForecastableUnitHolder unitHolder, boolean isAddToAllSeries) {
		modelEditorView = new ModelEditorView(idmSpec, projectHolder,
				unitHolder, isAddToAllSeries);
		setTitle(modelEditorView.getTitle());
		_defNotifierView = new DefaultNotifierView(new DefaultReceiverView(
				modelEditorView, modelEditorView), modelEditorView);
	}

	/**
	 * Resolves the IDM project to its holder before building the view.
	 */
	public ModelEditorComponent(IDMModelSpecification idmSpec,
			ForecastingProject project) {
		ForecastingProjectHolder projectHolder = null;
		try {
			projectHolder = DomainHolderMap.getProjectHolder(project);
		} catch (ForecastingException e) {

			// As above, a failed lookup stops construction.
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
		modelEditorView = new ModelEditorView(idmSpec, projectHolder);
		setTitle(modelEditorView.getTitle());
		_defNotifierView = new DefaultNotifierView(new DefaultReceiverView(
				modelEditorView, modelEditorView), modelEditorView);
	}

	public ModelEditorComponent(IDMModelSpecification idmSpec,
			ForecastingProjectHolder projectHolder) {
		modelEditorView = new ModelEditorView(idmSpec, projectHolder);
		setTitle(modelEditorView.getTitle());
		_defNotifierView = new DefaultNotifierView(new DefaultReceiverView(
				modelEditorView, modelEditorView), modelEditorView);
	}
	
	
	/**
	 * The three constructor forms repeated for curve-fit specifications.
	 */
	public ModelEditorComponent(CurveFitSpecification curveSpec,
			ForecastingProjectHolder projectHolder,
			ForecastableUnitHolder unitHolder, boolean isAddToAllSeries) {
		modelEditorView = new ModelEditorView(curveSpec, projectHolder,
				unitHolder, isAddToAllSeries);
		setTitle(modelEditorView.getTitle());
		_defNotifierView = new DefaultNotifierView(new DefaultReceiverView(
				modelEditorView, modelEditorView), modelEditorView);
	}

	/**
	 * Resolves the curve-fit project to its holder before building the view.
	 */
	public ModelEditorComponent(CurveFitSpecification curveSpec,
			ForecastingProject project) {
		ForecastingProjectHolder projectHolder = null;
		try {
			projectHolder = DomainHolderMap.getProjectHolder(project);
		} catch (ForecastingException e) {

			// As above, a failed lookup stops construction.
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
		modelEditorView = new ModelEditorView(curveSpec, projectHolder);
		setTitle(modelEditorView.getTitle());
		_defNotifierView = new DefaultNotifierView(new DefaultReceiverView(
				modelEditorView, modelEditorView), modelEditorView);
	}

	public ModelEditorComponent(CurveFitSpecification curveSpec,
			ForecastingProjectHolder projectHolder) {
		modelEditorView = new ModelEditorView(curveSpec, projectHolder);
		setTitle(modelEditorView.getTitle());
		_defNotifierView = new DefaultNotifierView(new DefaultReceiverView(
				modelEditorView, modelEditorView), modelEditorView);
	}
	
	/**
	 * The three constructor forms repeated for moving-average specifications.
	 */
	public ModelEditorComponent(MovingAverageSpecification movingSpec,
			ForecastingProjectHolder projectHolder,
			ForecastableUnitHolder unitHolder, boolean isAddToAllSeries) {
		modelEditorView = new ModelEditorView(movingSpec, projectHolder,
				unitHolder, isAddToAllSeries);
		setTitle(modelEditorView.getTitle());
		_defNotifierView = new DefaultNotifierView(new DefaultReceiverView(
				modelEditorView, modelEditorView), modelEditorView);
	}

	/**
	 * Resolves the moving-average project to its holder before building the view.
	 */
	public ModelEditorComponent(MovingAverageSpecification movingSpec,
			ForecastingProject project) {
		ForecastingProjectHolder projectHolder = null;
		try {
			projectHolder = DomainHolderMap.getProjectHolder(project);
		} catch (ForecastingException e) {

			// As above, a failed lookup stops construction.
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
		modelEditorView = new ModelEditorView(movingSpec, projectHolder);
		setTitle(modelEditorView.getTitle());
		_defNotifierView = new DefaultNotifierView(new DefaultReceiverView(
				modelEditorView, modelEditorView), modelEditorView);
	}

	public ModelEditorComponent(MovingAverageSpecification movingSpec,
			ForecastingProjectHolder projectHolder) {
		modelEditorView = new ModelEditorView(movingSpec, projectHolder);
		setTitle(modelEditorView.getTitle());
		_defNotifierView = new DefaultNotifierView(new DefaultReceiverView(
				modelEditorView, modelEditorView), modelEditorView);
	}
	
	/**
	 * The three constructor forms repeated for random-walk specifications.
	 */
	public ModelEditorComponent(RandomWalkSpecification randomSpec,
			ForecastingProjectHolder projectHolder,
			ForecastableUnitHolder unitHolder, boolean isAddToAllSeries) {
		modelEditorView = new ModelEditorView(randomSpec, projectHolder,
				unitHolder, isAddToAllSeries);
		setTitle(modelEditorView.getTitle());
		_defNotifierView = new DefaultNotifierView(new DefaultReceiverView(
				modelEditorView, modelEditorView), modelEditorView);
	}

	/**
	 * Resolves the random-walk project to its holder before building the view.
	 */
	public ModelEditorComponent(RandomWalkSpecification randomSpec,
			ForecastingProject project) {
		ForecastingProjectHolder projectHolder = null;
		try {
			projectHolder = DomainHolderMap.getProjectHolder(project);
		} catch (ForecastingException e) {

			// As above, a failed lookup stops construction.
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
		modelEditorView = new ModelEditorView(randomSpec, projectHolder);
		setTitle(modelEditorView.getTitle());
		_defNotifierView = new DefaultNotifierView(new DefaultReceiverView(
				modelEditorView, modelEditorView), modelEditorView);
	}

	public ModelEditorComponent(RandomWalkSpecification randomSpec,
			ForecastingProjectHolder projectHolder) {
		modelEditorView = new ModelEditorView(randomSpec, projectHolder);
		setTitle(modelEditorView.getTitle());
		_defNotifierView = new DefaultNotifierView(new DefaultReceiverView(
				modelEditorView, modelEditorView), modelEditorView);
	}
	
	/**
	 * The three constructor forms repeated for multiple-regression specifications.
	 */
	public ModelEditorComponent(MultipleRegressionSpecification multiRegSpec,
			ForecastingProjectHolder projectHolder,
			ForecastableUnitHolder unitHolder, boolean isAddToAllSeries) {
		modelEditorView = new ModelEditorView(multiRegSpec, projectHolder,
				unitHolder, isAddToAllSeries);
		setTitle(modelEditorView.getTitle());
		_defNotifierView = new DefaultNotifierView(new DefaultReceiverView(
				modelEditorView, modelEditorView), modelEditorView);
	}

	/**
	 * Resolves the multiple-regression project to its holder before building the view.
	 */
	public ModelEditorComponent(MultipleRegressionSpecification multiRegSpec,
			ForecastingProject project) {
		ForecastingProjectHolder projectHolder = null;
		try {
			projectHolder = DomainHolderMap.getProjectHolder(project);
		} catch (ForecastingException e) {

			// As above, a failed lookup stops construction.
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
		modelEditorView = new ModelEditorView(multiRegSpec, projectHolder);
		setTitle(modelEditorView.getTitle());
		_defNotifierView = new DefaultNotifierView(new DefaultReceiverView(
				modelEditorView, modelEditorView), modelEditorView);
	}

	public ModelEditorComponent(MultipleRegressionSpecification multiRegSpec,
			ForecastingProjectHolder projectHolder) {
		modelEditorView = new ModelEditorView(multiRegSpec, projectHolder);
		setTitle(modelEditorView.getTitle());
		_defNotifierView = new DefaultNotifierView(new DefaultReceiverView(
				modelEditorView, modelEditorView), modelEditorView);
	}

	
	/**
	 * Combined specifications also take two string arrays, which go to the view in the same order,
	 * ahead of the holders. This kind has no project-based constructor, so callers must already
	 * have a ForecastingProjectHolder.
	 */
	public ModelEditorComponent(CombinedModelSpecification combinedModelspec,
			String[] allNoncombiedModelinMSL, String[] modelsToInclude, ForecastingProjectHolder projectHolder,
			ForecastableUnitHolder unitHolder, boolean isAddToAllSeries) {
		modelEditorView = new ModelEditorView(combinedModelspec, allNoncombiedModelinMSL, modelsToInclude, projectHolder,
				unitHolder, isAddToAllSeries);
		setTitle(modelEditorView.getTitle());
		_defNotifierView = new DefaultNotifierView(new DefaultReceiverView(
				modelEditorView, modelEditorView), modelEditorView);
	}

	/**
	 * The shorter combined form passes neither string array, so the view builds the combined
	 * editor from the spec and the holder alone.
	 */
	public ModelEditorComponent(CombinedModelSpecification combinedModelspec,
			ForecastingProjectHolder projectHolder) {
		modelEditorView = new ModelEditorView(combinedModelspec, projectHolder);
		setTitle(modelEditorView.getTitle());
		_defNotifierView = new DefaultNotifierView(new DefaultReceiverView(
				modelEditorView, modelEditorView), modelEditorView);
	}
	

	/**
	 * The component comes from the notifier wrapper rather than directly from the editor view.
	 */
	public Component getViewComponent() {
		return _defNotifierView.getViewComponent();
	}

	/**
	 * The editable state is read from and written to the wrapper, so both accessors act on the
	 * same object.
	 */
	public boolean isEditable() {
		return _defNotifierView.isEditable();
	}

	public void setEditable(boolean editable) {
		_defNotifierView.setEditable(editable);
	}

	/**
	 * Answered by the editor view, not by the wrapper.
	 */
	public boolean isCancelled() {
		return modelEditorView.isCancelled();
	}

	/**
	 * Returns whatever specification the editor view holds when this is called.
	 */
	public ModelSpecification getFinalModelSpec() {
		return modelEditorView.getFinalModelSpec();
	}

	/**
	 * The event classes this notifier reports come from the wrapper built in the constructor.
	 */
	public Class[] getNotifiableEvents() {
		return _defNotifierView.getNotifiableEvents();
	}

	/**
	 * The first call creates the store with this component as its source; later calls add to that
	 * same store. How repeated or null listeners are handled is left to DefaultSubscribable.
	 */
	public void subscribe(DomainEventSubscriber lis) {
		if (subscribable == null)
			subscribable = new DefaultSubscribable(this);
		subscribable.subscribe(lis);
	}

	/**
	 * Left empty because every constructor does its own setup.
	 */
	@Override
	protected void init() {
	}

	/**
	 * Returning this means callers reach the delegating methods above instead of the inner view.
	 */
	public View getView() {
		return this;
	}

	/**
	 * Closing only forwards to the editor view's closed hook; this override adds no other
	 * teardown.
	 */
	@Override
	public void close() {
		modelEditorView.closed();
	}

	/**
	 * The default button has no action in this component.
	 */
	public void doDefaultButtonAction(ActionEvent ae) {

	}

	/**
	 * Forwards the user context to the editor view without changing it.
	 */
	public void updateContext(UserContext userContext) {
		modelEditorView.updateContext(userContext);
		
	}

}
