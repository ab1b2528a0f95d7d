package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.diagram.DiagramModelAdapter;
import com.ralnoro.analytics.crm.app.diagram.DiagramNote;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NoteDO;

/**
 * Adds a note to a flow at the diagram note's position. The model note is created off the EDT and
 * bound to the diagram note in postExecute only on success.
 */
public class AddFlowNoteCommand extends ThreadedCommand
{
// =================================== Member Variables ==================================

  private DiagramModelAdapter _modelAdapter;
  private NoteDO _modelNote;
  private boolean _success = false;

// ======================================= Methods ======================================

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
   */
  protected void executeThreaded(Object args) throws Exception
  {
    DiagramNote note = (DiagramNote)args;
    FlowInterface flow = _modelAdapter.getFlow();
    _success = false;

    try
    {
      // Note coordinates come from the diagram note, which is already drawn.
      _modelNote = flow.createNote(note.getX(), note.getY());
      AppLog.logDebug("Note " + _modelNote.getId() + " added at "
        + _modelNote.getX() + ", " + _modelNote.getY());
      _success = true;
    }
    catch(Exception e)
    {
      //refresh the diagram since the diagram note was already added to it.  This
      //will ensure the diagram and model are in sync.
      AppLog.logWarn("Exception thrown while updating flow.  Refreshing the diagram.");
      _modelAdapter.refreshDiagram(e);
    }
  }

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#postExecute(java.lang.Object)
   */
  protected void postExecute(Object args)
  {
    // On failure the diagram note stays unbound. refreshDiagram has already resynced the diagram.
    if(_success)
    {
      DiagramNote note = (DiagramNote)args;

      note.setModelNote(_modelNote);
      note.setFlow(_modelAdapter.getFlow());
    }
  }

  /**
   * Set's the diagram model adapter associated with this note.
   * @param modelAdapter
   */
  public void setModelAdapter(DiagramModelAdapter modelAdapter)
  {
    _modelAdapter = modelAdapter;
  }

}
