package com.ralnoro.analytics.mo.inputdata.views;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.StatusLineManager;
import com.ralnoro.analytics.mo.inputdatadetail.views.InputDataDetailView;
import com.ralnoro.analytics.mo.model.events.IEventHandler;
import com.ralnoro.analytics.mo.model.events.IMOEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.DeleteInputDataEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.NewInputDataEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.RefreshedInputDataEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.RefreshingInputDataEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.RenameInputDataEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.ValidateInputDataEvent;
import com.ralnoro.analytics.mo.model.inputdata.CreateRefreshInputDataResult;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.ui.model.Session;

import java.text.MessageFormat;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;

/**
 * An event handler for the input data view.
 */
public class InputDataViewEventHandler implements IEventHandler {

	public static final String VALIDATED_INPUT_DATA = Messages.InputDataViewEventHandler_INPUT_DATA_VIEW_EVNT_HNDLR_VALIDATED_INPUT_DATA_MESSAGE_fmt_txt;
	public static final String DELETED_INPUT_DATA = Messages.InputDataViewEventHandler_INPUT_DATA_VIEW_EVNT_HNDLR_DELETED_INTPUT_DATA_MESSAGE_fmt_txt;
	public static final String RENAMED_INPUT_DATA = Messages.InputDataViewEventHandler_INPUT_DATA_VIEW_EVNT_HNDLR_RENAMED_INPUT_DATA_MESSAGE_fmt_txt;
	public static final String CREATED_NEW_INPUT_DATA = Messages.InputDataViewEventHandler_INPUT_DATA_VIEW_EVNT_HNDLR_CREATED_NEW_INPUT_DATA_MESSAGE_fmt_txt;
	public static final String REFRESHED_INPUT_DATA = Messages.InputDataViewEventHandler_INPUT_DATA_VIEW_EVNT_HNDLR_REFRESHED_INPUT_DATA_MESSAGE_fmt_txt;
    public static final String REFRESHING_INPUT_DATA = Messages.InputDataViewEventHandler_INPUT_DATA_VIEW_EVNT_HNDLR_REFRESHING_INPUT_DATA_MESSAGE_fmt_txt;
		    
	private IWorkbenchPage workbenchPage = null;
	private InputDataTableViewer tableViewer = null;

	public InputDataViewEventHandler( IWorkbenchPage workbenchPage, InputDataTableViewer tableViewer ) {
		this.workbenchPage = workbenchPage;
		this.tableViewer = tableViewer;
	}

	/***************************************************************************
	 * IEventHandler methods
	 **************************************************************************/
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mo.model.events.IEventHandler#processEvent(com.ralnoro.analytics.mo.model.events.IMOEvent)
	 */
	public void processEvent(IMOEvent event) {
		// Dispatch is by the event's type flag, and the cast trusts that flag to match the
		// concrete event class. Events of any other type are ignored.
		if( event.getEventType().isNewInputDataEvent() ) {
			processNewInputDataEvent( (NewInputDataEvent)event );
		} else if( event.getEventType().isRenameInputDataEvent() ) {
			processRenameInputDataEvent( (RenameInputDataEvent)event );
		} else if( event.getEventType().isDeleteInputDataEvent() ) {
			processDeleteInputDataEvent( (DeleteInputDataEvent)event );
		} else if( event.getEventType().isValidateInputDataEvent() ) {
			processValidateInputDataEvent( (ValidateInputDataEvent)event );
		} else if( event.getEventType().isRefreshedInputDataEvent() ) {
			processRefreshedInputDataEvent( (RefreshedInputDataEvent)event );
		} else if( event.getEventType().isRefreshingInputDataEvent() ) {
			processRefreshingInputDataEvent( (RefreshingInputDataEvent)event );
		}

	}

	/***************************************************************************
	 * Event handling methods
	 **************************************************************************/

	/**
	 * Process a new input data event created by another user. Add the new input data
	 * to the table unless the table already holds it as an optimization group.
	 * 
	 * @param event
	 */
	private void processNewInputDataEvent( NewInputDataEvent event ) {
		// determine if this event is owned by the logged in user
		int sessionUserId = Session.getInstance().getUser().getUserId();
		int eventUserId = event.getEventOwnerId();
		
		// Only events owned by another user change the table. An event raised by the logged-in
		// user is ignored here.
		if( sessionUserId != eventUserId ) {
			// This event was created by a different user. Update the table with the new input data.
			InputDataTableViewer.TableContentProvider tableContentProvider =
				(InputDataTableViewer.TableContentProvider) tableViewer.getContentProvider();
			
			InputData inputDataEvent = event.getInputData();
			// A null result means no input data with this id is in the table yet.
			InputData inputDataModel = tableContentProvider.getInputData( inputDataEvent.getId() );
			
			// Skip input data that is already in the table as an optimization group
			if( inputDataModel == null || ! inputDataModel.isOptimizationGroup()  ) {
				// Update the table content provider
				tableContentProvider.add(inputDataEvent);
				// MessageFormat takes the String array as its argument array, so {0} is the new
				// input data's name.
				String message = MessageFormat.format(CREATED_NEW_INPUT_DATA, new String[] {inputDataEvent.getName()} );
				StatusLineManager.getInstance().displayMessage(message);

			}
		}
	}


	/**
	 * Process a rename input data event. Update the input data object in the
	 * table. If the input data detail view for this object is open update
	 * the name and description.
	 * 
	 * @param event
	 */
	private void processRenameInputDataEvent( RenameInputDataEvent event ) {
		InputDataTableViewer.TableContentProvider tableContentProvider =
			(InputDataTableViewer.TableContentProvider) tableViewer.getContentProvider();
		
		InputData inputDataEvent = event.getInputData();
		// Input data that is not in the table is ignored, so a null result shows no
		// message.
		InputData inputDataModel = tableContentProvider.getInputData( inputDataEvent.getId() );
		
		// Nothing happens when both name and description already match, so a repeated event shows
		// no message. The model's name and description must be non-null for these equals calls.
		if( inputDataModel != null && ! (inputDataModel.getName().equals( inputDataEvent.getName())
				&& inputDataModel.getDescription().equals( inputDataEvent.getDescription()) ) ) {
			// The name or description has changed
			String oldName = inputDataModel.getName();
			String newName = inputDataEvent.getName();

			inputDataModel.setName( inputDataEvent.getName() );
			inputDataModel.setDescription( inputDataEvent.getDescription() );
			// The model object is changed in place, so the viewer must be refreshed to show the
			// new name.
			tableViewer.refresh();

			String message = MessageFormat.format( RENAMED_INPUT_DATA, new String[] {oldName, newName} );
			StatusLineManager.getInstance().displayMessage(message);
			
			// Update the input data detail view if it is open
			IViewPart viewPart = getInputDataView( inputDataModel );
			if( viewPart != null ) {
				InputDataDetailView inputDataDetailView = (InputDataDetailView) viewPart;
				inputDataDetailView.updatePartNameDescription( inputDataModel.getName(),
						inputDataModel.getDescription() );
			}

		}
	}

	/**
	 * Process a delete input data event.  Delete this input data from the table data.
	 * 
	 * @param event
	 */
	private void processDeleteInputDataEvent( DeleteInputDataEvent event ) {
		int[] inputDataIds = event.getInputDataIds();
		
		// Ids that are not in the table are skipped. A repeated id or an already-removed id
		// produces no second message.
		for( int i=0; i < inputDataIds.length; i++ ) {
			InputDataTableViewer.TableContentProvider tableContentProvider =
				(InputDataTableViewer.TableContentProvider) tableViewer.getContentProvider();
			
			// Get the model input data
			InputData inputDataModel = tableContentProvider.getInputData( inputDataIds[i] );
			
			if( inputDataModel != null ) {
				// Delete the input data
				tableContentProvider.remove( inputDataModel.getId() );

				// The name still comes from the model object after removal, because the local
				// reference is kept.
				String message = MessageFormat.format( DELETED_INPUT_DATA, new String[] {inputDataModel.getName()} );
				StatusLineManager.getInstance().displayMessage(message);

				// Close the input data detail view if this input data is open
				IViewPart viewPart = getInputDataView( inputDataModel );
				if( viewPart != null ) {
					workbenchPage.hideView(viewPart);
				}
			}
		}
		
	}

	/**
	 * Process a validate input data event. If the input data in the table is invalid,
	 * take over the status and creation date from the event.
	 * 
	 * @param event
	 */
	private void processValidateInputDataEvent( ValidateInputDataEvent event ) {
		InputDataTableViewer.TableContentProvider tableContentProvider =
			(InputDataTableViewer.TableContentProvider) tableViewer.getContentProvider();
		

		// Get the input data from the event
		InputData inputDataEvent = event.getInputData();
		// Get the model input data from the data stored in the table viewer
		InputData inputDataModel = tableContentProvider.getInputData( inputDataEvent.getId() );
		
		// Only entries that are currently invalid take the event's status and creation date.
		// Entries that are already valid are left unchanged and no message is shown.
		if( inputDataModel != null && inputDataModel.getStatus().isInValid() ) {
			inputDataModel.setStatus( inputDataEvent.getStatus() );
			inputDataModel.setCreated( inputDataEvent.getCreated() );
			tableViewer.refresh();

			String message = MessageFormat.format( VALIDATED_INPUT_DATA, new String[] {inputDataModel.getName()} );
			StatusLineManager.getInstance().displayMessage(message);
		}

	}

	/**
	 * The refresh has completed
	 * 
	 * @param event
	 */
	private void processRefreshedInputDataEvent( RefreshedInputDataEvent event ) {
		InputDataTableViewer.TableContentProvider tableContentProvider =
			(InputDataTableViewer.TableContentProvider) tableViewer.getContentProvider();
		
		String sessionUserName = Session.getInstance().getUser().getName();

		// Get the refresh input data result
		CreateRefreshInputDataResult eventResult = event.getRefreshInputDataResult();
		// Get the input data from the event
		InputData inputDataEvent = eventResult.getNewInputData();
		// Get the input data from the model
		InputData inputDataModel = tableContentProvider.getInputData( inputDataEvent.getId() );
		
		// A refresh result for input data not in the table is ignored.
		if( inputDataModel != null ) {
			// Make sure the status is up to date
			inputDataModel.setStatus( inputDataEvent.getStatus() );
			inputDataModel.setJobFlowId(inputDataEvent.getJobFlowId());

			// A failed refresh keeps the previous refresh completion time.
			if( ! inputDataEvent.getStatus().isRefresFailed() ) {
				inputDataModel.setRefreshCompleted( inputDataEvent.getRefreshCompleted() );
			}
			
			// This only ever sets the flag. A later refresh without validation messages does not
			// clear it here.
			if( inputDataEvent.isContainsValidationMessages() ) {
				inputDataModel.setContainsValidationMessages(true);
			}

			tableViewer.refresh();

			// If the input data detail window is open, close it
			IViewPart viewPart = getInputDataView( inputDataModel );
			if( viewPart != null ) {
				workbenchPage.hideView( viewPart );
			}

			String message = MessageFormat.format( REFRESHED_INPUT_DATA, new String[] {inputDataModel.getName()} );
			StatusLineManager.getInstance().displayMessage(message);
		}
		
	}

	/**
	 * A refresh of the input data has started
	 * 
	 * @param event
	 */
	private void processRefreshingInputDataEvent( RefreshingInputDataEvent event ) {
		InputDataTableViewer.TableContentProvider tableContentProvider =
			(InputDataTableViewer.TableContentProvider) tableViewer.getContentProvider();
		
		String sessionUserName = Session.getInstance().getUser().getName();

		// Get the input data from the event
		InputData inputDataEvent = event.getInputData();
		// Get the input data from the model
		InputData inputDataModel = tableContentProvider.getInputData( inputDataEvent.getId() );
		
		if( inputDataModel != null ) {
			// Make sure the status is up to date
			inputDataModel.setStatus( inputDataEvent.getStatus() );
			inputDataModel.setJobFlowId(inputDataEvent.getJobFlowId());
			// The completion time is cleared while the refresh runs, and the refreshed event sets
			// it again unless the refresh fails.
			inputDataModel.setRefreshCompleted( null );

			tableViewer.refresh();

			// If the input data detail window is open, close it
			IViewPart viewPart = getInputDataView( inputDataModel );
			// The detail view is also closed when a refresh starts.
			if( viewPart != null ) {
				workbenchPage.hideView( viewPart );
			}

			String message = MessageFormat.format( REFRESHING_INPUT_DATA, new String[] {inputDataModel.getName()} );
			StatusLineManager.getInstance().displayMessage(message);
		}
		
	}


	/***************************************************************************
	 * Other methods
	 **************************************************************************/

	private void setViewerSelection( StructuredViewer viewer, ISelection selection ) {
		// Selects and reveals the given selection. An empty selection leaves the viewer's current
		// selection unchanged.
		if( ! selection.isEmpty() ) {
			// Reveal the selection
			boolean reveal = true;
			viewer.setSelection( selection, reveal );
		}

	}

	/**
	 * Return the open input data detail view for the specified input data.
	 * 
	 * @param inputData  Model for the input data
	 * @return  The input data detail view associated with this input data, or null
	 */
	private IViewPart getInputDataView( InputData inputData ) {
		IViewPart viewPart = null;
		// Detail views are found by view id plus a secondary id equal to the input data id as a
		// string, so id 42 gives "42". The view must have been opened with the same secondary id.
		IViewReference viewReference = workbenchPage.findViewReference(
				"com.ralnoro.analytics.mo.inputdatadetail.views",
				String.valueOf(inputData.getId())
				);
		if( viewReference != null ) {
			// Do not restore the view part
			boolean restore = false;
			viewPart = viewReference.getView( restore );
		}
		
		return viewPart;
	}

}
