package com.ralnoro.analytics.simulation.app;

import com.ralnoro.analytics.simulation.SimModel;
import com.ralnoro.analytics.simulation.app.visual.SimTreeGraph;
import com.ralnoro.analytics.simulation.app.visual.SubmodelViewerDeck;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.graph.Edge;
import com.ralnoro.analytics.simulation.visual.SimModelViewer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Logging handler that drives animation: each "Flow Object" log record carries
 * the model, the flowing value and the source and target ports, and the flow is
 * shown in the model's own viewer or in a matching submodel viewer.
 */
class ModelAnimationWatcher extends Handler {

	@Override
	public void close() throws SecurityException {
	}

	@Override
	public void flush() {
	}

	@Override
	public void publish(LogRecord record) {
		// Only records whose message is "Flow Object", compared ignoring case, are handled; every
		// other record is dropped.
		if(!"Flow Object".equalsIgnoreCase(record.getMessage()))
			return;
		Object[] parameters = record.getParameters();
		if(parameters == null)
			return;
		
		ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
		// The parameters must be ordered as model, flowing value, source port and target port,
		// because the casts rely on that order.
		SimModel simModel = (SimModel)parameters[0];
		Object value = parameters[1];
		Port fromPort = (Port)parameters[2];
		Port toPort = (Port)parameters[3];
		fromPort.getBlock();
		toPort.getBlock();
		
		// If a viewer is registered with the model, then use it
		boolean isDone = simModel.getViewer() == null ? false : simModel.getViewer().flow(value, fromPort, toPort);
		// If the model's own viewer shows the flow, no submodel deck is searched. The decks are
		// used only when there is no such viewer or it returns false.
		if(isDone)
			return;

		// Otherwise look for a visible submodel viewer that contains the edge
		SubmodelViewerDeck[] submodelViewerDecks = pm.getSubmodelViewerDecks().toArray(new SubmodelViewerDeck[0]);
		JComponent viewerComp = null;
		for(SubmodelViewerDeck deck : submodelViewerDecks) {
			JFrame frame = (JFrame)SwingUtilities.getWindowAncestor(deck);
			// Decks that are not inside a displayable, visible frame are skipped.
			if(frame == null || !frame.isDisplayable() || !frame.isVisible())
				continue;
			Collection<SimModelViewer> submodelViewers = deck.getViewers();
			ArrayList<SimModelViewer> disposedViewers = new ArrayList<SimModelViewer>();
			boolean found = false;
			for(SimModelViewer submodelViewer : submodelViewers) {
				viewerComp = (JComponent)submodelViewer;
				// Collect disposed viewers so they can be removed from the deck
				if(!viewerComp.isDisplayable())
					disposedViewers.add(submodelViewer);
				else {
					Edge[] edges = ((SimTreeGraph)submodelViewer).getModel().getEdges();
					for(int i=0; !found && i<edges.length; i++)
						if(fromPort == edges[i].getTail().getUserObject() && toPort == edges[i].getHead().getUserObject())
							found = true;
					if(found)
						break;
				}
			}
			// Disposed viewers are removed after the loop, so the viewer collection is not changed
			// while it is being iterated.
			for(SimModelViewer viewer : disposedViewers)
				deck.removeViewer(viewer);
			// viewerComp still holds the matching viewer, because the inner loop stopped on it.
			// Every visible deck that contains the edge shows the flow, not only the first one.
			if(found) {
				deck.setCurrentViewer((SimModelViewer)viewerComp);
				((SimTreeGraph)viewerComp).flow(value, fromPort, toPort);
			}
		}
	}

}
