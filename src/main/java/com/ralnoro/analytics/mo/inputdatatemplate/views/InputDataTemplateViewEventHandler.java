package com.ralnoro.analytics.mo.inputdatatemplate.views;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.StatusLineManager;
import com.ralnoro.analytics.mo.model.events.IEventHandler;
import com.ralnoro.analytics.mo.model.events.IMOEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.DeleteInputDataTemplateEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.NewInputDataTemplateEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.RenameInputDataTemplateEvent;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTemplate;

import java.text.MessageFormat;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredViewer;

/**
 * This class is responsible for processing input data events.
 * 
 */
public class InputDataTemplateViewEventHandler implements IEventHandler {

    // String constants
    public static final String DELETED_INPUT_DATA_TEMPLATE_1 = Messages.InputDataTemplateViewEventHandler_INPUT_DATA_TEMP_VIEW_EVT_HNDLR_DELETED_INPUT_DATA_TEMP_MESSAGE_fmt_txt;
    public static final String RENAMED_INPUT_DATA_TEMPLATE_1_TO_2 = Messages.InputDataTemplateViewEventHandler_INPUT_DATA_TEMP_VIEW_EVT_HNDLR_RENAMED_INPUT_DATA_TEMP_MESSAGE_fmt_txt;
    public static final String CREATED_NEW_INPUT_DATA_TEMPLATE_1 = Messages.InputDataTemplateViewEventHandler_INPUT_DATA_TEMP_VIEW_EVT_HNDLR_CREATE_NEW_INPUT_DATA_TEMP_MESSAGE_fmt_txt;

    private InputDataTemplateTableViewer tableViewer;

    /**
     * Constructs an InputDataTemplateViewEventHandler object.
     * 
     * @param tableViewer the table viewer which is the model for this view.
     */
    public InputDataTemplateViewEventHandler(InputDataTemplateTableViewer tableViewer) {
        this.tableViewer = tableViewer;
    }

    /**
     * Processes an input data template event.
     * 
     * @param event The event to be processed.
     */
    public void processEvent(IMOEvent event) {

        ISelection selection = this.tableViewer.getSelection();

        // New input data template event
        if (event.getEventType().isNewInputDataTemplateEvent()) {
            this.processNewInputDataTemplateEvent((NewInputDataTemplateEvent) event);
        }
        // Rename input data template event
        else if (event.getEventType().isRenameInputDataTemplateEvent()) {
            this.processRenameInputDataTemplateEvent((RenameInputDataTemplateEvent) event);
        }
        // Delete input data template event
        else if (event.getEventType().isDeleteInputDataTemplateEvent()) {
            this.processDeleteInputDataTemplateEvent((DeleteInputDataTemplateEvent) event);
        }
    }

    /**
     * Process a new input data template event.
     * 
     * @param event The event to process.
     */
    private void processNewInputDataTemplateEvent(NewInputDataTemplateEvent event) {
        InputDataTemplateTableViewer.TableContentProvider tableContentProvider = (InputDataTemplateTableViewer.TableContentProvider) this.tableViewer
                .getContentProvider();
        InputDataTemplate inputDataTemplateEvent = event.getInputDataTemplate();
        InputDataTemplate inputDataTemplateModel = tableContentProvider.getInputDataTemplate(inputDataTemplateEvent
                .getId());
        // Adds only when no template with this id is in the table yet, so a repeated create event
        // does nothing and shows no message.
        if (inputDataTemplateModel == null) {
            tableContentProvider.add(inputDataTemplateEvent);

            String message = MessageFormat.format(CREATED_NEW_INPUT_DATA_TEMPLATE_1, new Object[] { inputDataTemplateEvent
                    .getName() }
            );
            StatusLineManager.getInstance().displayMessage(message);
        }
    }

    /**
     * Process a rename input data template event.
     * 
     * @param event The event to process.
     */
    private void processRenameInputDataTemplateEvent(RenameInputDataTemplateEvent event) {
        InputDataTemplateTableViewer.TableContentProvider tableContentProvider = (InputDataTemplateTableViewer.TableContentProvider) this.tableViewer
                .getContentProvider();
        InputDataTemplate inputDataTemplateEvent = event.getInputDataTemplate();
        InputDataTemplate inputDataTemplateModel = tableContentProvider.getInputDataTemplate(inputDataTemplateEvent
                .getId());
        // equals is called on the model's name and description, so both must be non-null. Nothing
        // changes and no message shows unless the name or the description differs. If the same
        // model object was already renamed in place, this branch is skipped.
        if (inputDataTemplateModel != null
                && (!inputDataTemplateModel.getName().equals(inputDataTemplateEvent.getName())
                || !inputDataTemplateModel.getDescription().equals(inputDataTemplateEvent.getDescription()))) {
            // Captured before setName overwrites it, for the status message.
            String oldName = inputDataTemplateModel.getName();
            String newName = inputDataTemplateEvent.getName();
            // Updates the existing model object in place; refresh then redraws its labels.
            inputDataTemplateModel.setName(inputDataTemplateEvent.getName());
            inputDataTemplateModel.setDescription(inputDataTemplateEvent.getDescription());

            this.tableViewer.refresh();

            String message = MessageFormat.format(RENAMED_INPUT_DATA_TEMPLATE_1_TO_2, new Object[] { oldName, newName }
            );
            StatusLineManager.getInstance().displayMessage(message);
        }
    }

    /**
     * Process a delete input data template event.
     * 
     * @param event The event to process.
     */
    private void processDeleteInputDataTemplateEvent(DeleteInputDataTemplateEvent event) {
        int[] inputDataTemplateIds = event.getInputDataTemplateIds();
        // Ids are looked up one at a time. Ids not in the table are skipped without a message, and
        // each removal refreshes the table and shows its own status message.
        for ( int i = 0; i < inputDataTemplateIds.length; i++ ) {
            InputDataTemplateTableViewer.TableContentProvider tableContentProvider = (InputDataTemplateTableViewer.TableContentProvider) this.tableViewer
                    .getContentProvider();
            InputDataTemplate inputDataTemplateModel = tableContentProvider.getInputDataTemplate(inputDataTemplateIds[i]);
            if (inputDataTemplateModel != null) {
                // remove the input data template from the table
                tableContentProvider.remove(inputDataTemplateModel.getId());
                this.tableViewer.refresh();

                String message = MessageFormat.format(DELETED_INPUT_DATA_TEMPLATE_1,
                        new Object[] { inputDataTemplateModel.getName() });
                StatusLineManager.getInstance().displayMessage(message);
            }
        }
    }

    /**
     * Sets the given selection in the viewer and reveals it, unless the selection is empty.
     * 
     * @param viewer The viewer in which to select.
     * @param selection The selection to set.
     */
    private void setViewerSelection(StructuredViewer viewer, ISelection selection) {
        // An empty selection leaves the viewer's current selection untouched. reveal=true scrolls
        // the selected element into view.
        if (!selection.isEmpty()) {
            boolean reveal = true;
            viewer.setSelection(selection, reveal);
        }
    }
}
