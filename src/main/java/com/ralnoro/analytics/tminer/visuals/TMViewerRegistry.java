package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.results.ResultsContentProvider;
import com.ralnoro.analytics.eminer.visuals.results.ResultsFrame;
import com.ralnoro.analytics.eminer.visuals.results.ResultsViewer;
import com.ralnoro.analytics.eminer.visuals.results.ToolResultView;
import com.ralnoro.analytics.tminer.visuals.textfilter.TextFilterDocument;
import com.ralnoro.analytics.tminer.visuals.textfilter.TextFilterResultsViewer;

import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

/** This class keeps track of all the viewers that are active within a dxt-Viewer. When a model change event occurs the viewers 
 * are notified so that any filters that were applied to the data can be refreshed.
 *	
 */ 
public class TMViewerRegistry implements XMLDataRegisterListener{
	
	private Vector viewers;
	private Vector xmldata;
	private Vector tv;
	
	protected EventListenerList listenerList = new EventListenerList();
	/**
	 * Eagerly created single instance; the constructor is private, so getInstance() is the only
	 * way to reach the registry.
	 */
	private static TMViewerRegistry TMViewManager = new TMViewerRegistry();
	protected Vector getViewers(){return viewers;}

	private final static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");
	/** Used to get the data model for a viewer that manages the specified modelType. The modelType must be one of
	 * theTextMiningConstants modelTypes.
	 *  @param modelType the type of data model that is managed by the viewer
	 *  @return the instance of the viewer, null if none found
	 */
	public TMViewer getModelViewer(int modelType){
		
		// Scans in registration order, so the first registered viewer whose model accepts the type
		// is returned.
		for (Iterator it = viewers.iterator(); it.hasNext();){
			TMViewer view = (TMViewer) it.next();
			if(view.getTMModel().checkModelType(modelType)){
				return view;
			}
		}	
		return null;	
	}
	/** Used to get the data model that is managed by the viewer. The modelType.  must be one of
	 * the TextMiningConstants modelTypes.
	 * @param modelType modelType the type of data (Clusters, concepts, documents, rollupTerms, reductionResults) model registerd with the viewer*/
	public TMModel getModel(int modelType){
		Object[] listeners = listenerList.getListenerList();
		// EventListenerList keeps pairs of (class, listener), so the scan steps by two from the
		// end and the newest matching TMModel wins.
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i]==ServerDataChangedListener.class) {
				ServerDataChangedListener listener =(ServerDataChangedListener)listeners[i+1];
				if(listener instanceof TMModel && listener.checkModelType(modelType)){
					return (TMModel)listener;
				}
			}          
		}
		return null;
	}
	public TabularView getTv(int viewType) {
		
		for (Iterator it = tv.iterator(); it.hasNext();){
			TabularView tabView=(TabularView) it.next();
			if(tabView.checkViewType(viewType)){
				return tabView;
			}
		}	
		return null;
	}
	public static TMViewerRegistry getInstance(){
		return TMViewManager;
	}
	
	/** Used to register a viewer with the leading text mining viewer manager. This is used in order to notify the viewer of the
	 * events that could require a change in the data display */ 
	public void addViewer(TMViewer view){
		viewers.add(view);
	}
	
	public void dataAdded(XMLDataRegisterEvent e) {
		Object data = e.getAddedData();
		
		xmldata.add(data);
		
	}
	
	public void addTv(ToolResultView controller){

		tv.add(controller);
	}
	private TMViewerRegistry(){
		viewers = new Vector();
		xmldata = new Vector();
		tv = new Vector();
	}
	public void unLock(TMAction action){		
		logger.debug("Number of viewers: "+ viewers.size() );

		// Controller state is saved before any model is unlocked, so views can be restored once
		// the models change.
		for(int i = 0; i < tv.size(); i++){
			Object o = tv.get(i);
			if(o instanceof TabularView){
				TabularView controller =(TabularView)o;
				controller.saveState();

			}
		}	
		
		//unlock the data models that need a lock for the action
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i]==ServerDataChangedListener.class) {
				ServerDataChangedListener listener =(ServerDataChangedListener)listeners[i+1];
				// Only TMModels whose XML data needs a lock for this action are unlocked; other
				// listeners are left alone.
				if(listener instanceof TMModel && ((TMModel)listener).getTMXMLData().needsLockOnModel(action)){
					((TMModel)listener).unLock();
					logger.debug("listener.getClass()= " + listener.getClass() + "unlocked");
				}
			}          
		}
		
	}
	/** Saves the state of all the controllers and unlocks the data models of the given type **/
	public void unLock(int modelType){
		logger.debug("Number of viewers: "+ viewers.size() );

		for(int i = 0; i < tv.size(); i++){
			Object o = tv.get(i);
			if(o instanceof TabularView){
				TabularView controller =(TabularView)o;
				controller.saveState();

			}
		}	
		
		//unlock the data models of the given type
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i]==ServerDataChangedListener.class) {
				ServerDataChangedListener listener =(ServerDataChangedListener)listeners[i+1];
				if(listener instanceof TMModel && ((TMModel)listener).checkModelType(modelType)){
					((TMModel)listener).unLock();
				}
			}          
		}
	}

	
	/** Called to clear all the registered viewers, data and listeners in preparation for a data reset.
	 */
	public void clear(){
		viewers.clear();
		xmldata.clear();
		Object[] listeners = listenerList.getListenerList();
		// Removing while looping is allowed because EventListenerList.remove builds a new array,
		// and this loop walks the earlier snapshot.
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i]==ServerDataChangedListener.class) {
				ServerDataChangedListener listener =(ServerDataChangedListener)listeners[i+1];
				removeServerDataChangedListener(listener);
				listener = null;
			}          
		}		
		tv.clear();
	}	
	public void addServerDataChangedListener(ServerDataChangedListener listener){
		listenerList.add(ServerDataChangedListener.class, listener);
	}
	public void removeServerDataChangedListener(ServerDataChangedListener l) {
		listenerList.remove(ServerDataChangedListener.class, l);
	}
	private void fireServerDataChangedEvent(int modelType,ServerDataChangedEvent event) throws ModelException{
	
		// The exception is created only on the first failure, so every matching listener still
		// gets the event even when an earlier one throws.
		ModelException me = null;
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i]==ServerDataChangedListener.class) {
				try{
					ServerDataChangedListener listener =(ServerDataChangedListener)listeners[i+1];
					if(listener.checkModelType(modelType)){
						listener.dataChanged(event);
					}
				}catch(TMModelException tme){
					TextMiningUtility.logStackTrace(tme);
					if(me == null){
						me = ModelException.getInstance();
					}
					me.addTMModelException(tme);
				}
			}          
		}
		// All collected TMModelExceptions are thrown together once, after every listener has run.
		if(me != null){
			throw me;
		}
		
	}
	private void fireServerDataChangedEvent(TMAction action, ServerDataChangedEvent event) throws ModelException{
		ModelException me = null;		
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length-2; i>=0; i-=2) {
			if(listeners[i] == ServerDataChangedListener.class){
				try{
					ServerDataChangedListener listener = (ServerDataChangedListener) listeners[i+1];
					if (listener.needsLockOnModel(action)){
						listener.dataChanged(event);
					}
				}catch(TMModelException tme){
					TextMiningUtility.logStackTrace(tme);
					if(me == null){
						me = ModelException.getInstance();
					}
					me.addTMModelException(tme);
				}
			}
		}
		if(me != null){
			throw me;
		}	
	}
	public void removeViewers(int viewType){
		for (int i = 0 ; i < tv.size(); i++){
			Object o = tv.get(i);
			if(o instanceof TabularView){
				TabularView controller =(TabularView)o;
				if(controller.checkViewType(viewType)){
					controller.removeViewer();
					controller.validate();
				}
			}
		}
			
	}
	/**
	 * Matching controllers stay registered in tv; only their viewer is removed and the layout
	 * revalidated.
	 */
	protected void removeViewers(TMAction action){
		for (int i = 0 ; i < tv.size(); i++){
			Object o = tv.get(i);
			if(o instanceof TabularView){
				TabularView controller =(TabularView)o;
				if(controller.getTMViewer().getTMModel().needsLockOnModel(action)){
					controller.removeViewer();
					controller.validate();
				}
			}
		}
			
	}
	
	/** Tile the views so all documents on the left, clusters second, concepts third */
	public void tile(boolean isUndoAction) {
		JDesktopPane dp = null;
		boolean containsDocs=false;
		ToolResultView[] tvs;
		ResultsContentProvider provider=TabularView.getProvider();
		if (provider==null){
			return;
		}
		else{
			tvs=provider.getViews(NodeAction.node);
			if(tvs.length==0){ // if there are no views then there is no need to tile
				return;
			}
			if(tvs[0]==null){
				return;
			}
			if(tvs[0].getResultsViewer() instanceof TminerResultsViewer)
				dp=((TminerResultsViewer)tvs[0].getResultsViewer()).getDPane();
			else if(tvs[0].getResultsViewer() instanceof TextFilterResultsViewer)
				dp=((TextFilterResultsViewer)tvs[0].getResultsViewer()).getDPane();
		}	
		JInternalFrame[] itfs = dp.getAllFrames();
		if (itfs.length == 0)
			return;
		// Five null slots are filled in first so set() can place a frame in any slot no matter
		// which order the frames come in.
		ArrayList randomFrames = new ArrayList();
		//initialized list with null values at the beginning
		for (int i=0;i<5;i++){
			randomFrames.add(i,null);
		}
		for (int i = 0; i < itfs.length; i++){		
			// Every frame on the desktop is assumed to be a ResultsFrame; any other frame type
			// throws ClassCastException here.
			ResultsFrame rf = (ResultsFrame)itfs[i];
			if (rf.isVisible() && !rf.isIcon()){
				ToolResultView v = rf.getResultView();
				if(v instanceof TabularViewClusters){
					// Cluster frames that should not show are hidden and left out of the layout.
					if(!((TabularViewClusters)v).shouldShow()){//show frames for clusters only when the viewer is in certain states
						rf.setVisible(false);
						continue;
					}
				}
				logger.debug("V is instanceof: "+v.getClass());
				if (v instanceof TabularView){
					TabularView tv = (TabularView)v;
					// The slot order comes from the viewer code: 2 goes to slot 0 (documents,
					// leftmost), then 1, 3, 6 and 7. Other codes are not tiled. A second frame
					// with the same code replaces the first.
					switch (tv.getViewer()){
						case 1:
							randomFrames.set(1,rf);
							break;  
						case 2: 
							containsDocs=true;
							randomFrames.set(0,rf);
							break;	
						case 3: 
							randomFrames.set(2,rf);
							break;
						case 6: 
							randomFrames.set(3,rf);
							break;
						case 7: 
							randomFrames.set(4,rf);
							break;
						default :
							break;
					}//end of switch 
					
				}//end of instanceof TabularView				
			}
		}//for 
		//remove null elements from the list 
		int listSize = randomFrames.size();
		int index=0;
		//removing all null values from the List
		for (int i=0;i<listSize;i++){
			if (randomFrames.get(index) == null)
				randomFrames.remove(index);
			else
				index++;
		}
		
		// After compaction there are no nulls left, so the copy below keeps every frame in order.
		Object [] temp = randomFrames.toArray(new JInternalFrame[0]); 
		
		// to remove the extra spaces at the end just create JInternalFrames array once more
		if (temp.length==0)
			return;
		JInternalFrame [] frames = new JInternalFrame[temp.length];
		int k=0;
		for (int i = 0; i < randomFrames.size(); i++){	
			if ( randomFrames.get(i)!=null && randomFrames.get(i) instanceof JInternalFrame){
				frames[k++]=(JInternalFrame)randomFrames.get(i);
			}
		}		
		//end of removal of null values from the JInternal Frame array
		ResultsFrame rf = null;
		ToolResultView v = null;
		int count;
		
		// The documents frame counts as two cells because it is drawn at double width.
		if (containsDocs)
			count = frames.length + 1;
		else 
			count = frames.length;
		// When a single frame is tiled, documents or not, that frame is maximized instead.
		if (frames.length == 1){
			dp.getDesktopManager().maximizeFrame(frames[0]);
			return;
		}
		// The grid is the smallest near-square that fits the count. For example, 3 gives sqrt 1,
		// then rows 2 and cols 2; 4 gives 2 by 2.
		int sqrt = (int)Math.sqrt(count);
		int rows = sqrt;
		int cols = sqrt;
		if (rows*cols < count){
			rows++;
			if (rows*cols < count)
				cols++;
		}
		
		Dimension size = dp.getSize();
		int w = size.width / cols;
		int h = size.height / rows;
		int x = 0;
		int y = 0;
		//place frames in the right place
		k=0;
		for (int i = 0; i < rows; i++){
			for (int j = 0; j < cols && k < frames.length; j++){
				JInternalFrame f = frames[k++];
				if (!f.isClosed() && f.isIcon()){
					try{
						f.setIcon(false);
					}catch (PropertyVetoException pve){
					}
				}
				// The documents frame spans two cells and the break ends its row. With documents
				// plus two frames, documents fills row 0 and the other two share row 1.
				if (((ResultsFrame)f).getResultView() instanceof TabularViewDocuments || ((ResultsFrame)f).getResultView() instanceof TextFilterDocument){
					f.setBounds(x,y,w*2,h);
					break;
				}
				else if (frames.length == 2){
					f.setBounds(x,y,w*cols,h);
					break;
				}
				else{
					f.setBounds(x,y,w,h);
					x += w;
				}
			}
			x = 0;
			y += h;
		}
		
		// After an undo the first frame (documents, when present) is brought forward and selected;
		// a veto is ignored.
		if(isUndoAction && frames.length >= 1){
			dp.getDesktopManager().activateFrame(frames[0]);
			frames[0].toFront();
			try{
				frames[0].setIcon(false);
				frames[0].setSelected(true);
			}
			catch (PropertyVetoException pve){}
		}
	}
	
		
	/** Displays the cluster views that are not showing and retiles the windows, or updates the ones
	 * that are already showing.
	 */
	protected void updateControllersAfterClusterDocs() throws Exception{
			
		ToolResultView[] tv=TabularView.getProvider().getViews(NodeAction.node);
			
		for(int j=0;j<tv.length;j++){
			if (tv[j] instanceof TabularViewClusters){
				// Cluster views that are not showing are displayed and the desktop retiled each
				// time; views already showing are refreshed in place.
				if(!tv[j].isShowing()){
					((ResultsViewer)TMAction.WINDOW).display(tv[j]);
					tile(false);
				}
			else{
				((TabularViewClusters)tv[j]).updateView();
				}
			}
		}
	}

	protected void updateTermsTableSortArrowAfterWeightTerms() throws Exception{
		String wtLabel = TabularView.RB_2.getString("labels.tm.rollupterms.weightterms.txt");
		for (int i = 0; i < viewers.size(); i++){
			Object o = viewers.get(i);
			if (o instanceof TermsTMSASJTable){
				TermsTMSASJTable table = (TermsTMSASJTable)o;
				// The sort arrow is removed only when the table is sorted on the weight-terms
				// column, whose label comes from the resource bundle.
				if(((JModel)table.getModel()).getSortedColumnId().equalsIgnoreCase(wtLabel)){
					table.removeSortArrow();
				}
			}
		}		
	}
	/** Called by TMModels after dataAdded is called.
	 * @param returnList the tokenlist containing the data to update with
	 * @throws Exception if there is an error updating the data.
	 */
	protected void updateResults(String returnList) throws Exception{
		logger.debug("Updating the TMXMLData");
		//update the models first as the mode has to be set before the viewers are refreshed
		for(int i = 0;i <xmldata.size(); i++){			
			Object o = xmldata.get(i);
			if(o instanceof TMXMLData){	
				TMXMLData tmdata = (TMXMLData)o;
				tmdata.updateData(returnList);				
			}
		}
		// A null returnList is replaced only after the XML data update, so the event always
		// carries a non-null string.
		if(returnList == null){
			returnList = "";
		}
		//Notify the data model that the data has changed
		logger.debug("Calling dataChanged");
		fireServerDataChangedEvent(9,new ServerDataChangedEvent(returnList));
	}
	
	/** Called by TMModels after dataAdded is called.
	 * @param modelType the data model that will be updated
	 * @param returnList the tokenlist containing the data to update with
	 * @throws Exception if there is an error updating the data.
	 */
	protected void updateResults(int modelType, String returnList) throws Exception{
		logger.debug("Updating the TMXMLData");
		//update the models first as the mode has to be set before the viewers are refreshed
		for(int i = 0;i <xmldata.size(); i++){			
			Object o = xmldata.get(i);
			if(o instanceof TMXMLData){	
				TMXMLData tmdata = (TMXMLData)o;
				// Only XML data that matches the model type is updated, and the event is then sent
				// only to listeners of that type.
				if(tmdata.checkModelType(modelType)){
					tmdata.updateData(returnList);
				}												
			}
		}
		if(returnList == null){
			returnList = "";
		}
		//Notify the data model that the data has changed
		logger.debug("Calling dataChanged");
		fireServerDataChangedEvent(modelType, new ServerDataChangedEvent(returnList));
	}
	/** Called by TMModels after dataAdded is called.
	 * @param action the action whose data models will be updated
	 * @param returnList the tokenlist containing the data to update with
	 * @throws Exception if there is an error updating the data.
	 */
	protected void updateResults(TMAction action, String returnList) throws Exception{
		logger.debug("Updating the TMXMLData");
		//update the models first as the mode has to be set before the viewers are refreshed
		for(int i = 0;i <xmldata.size(); i++){			
			Object o = xmldata.get(i);
			if(o instanceof TMXMLData){	
				TMXMLData tmdata = (TMXMLData)o;
				// Only XML data that needs a lock for the action is updated, and the event goes
				// only to listeners that need that lock.
				if(tmdata.needsLockOnModel(action)){
					tmdata.updateData(returnList);
				}												
			}
		}
		if(returnList == null){
			returnList = "";
		}
		//Notify the data model that the data has changed
		logger.debug("Calling dataChanged");
		fireServerDataChangedEvent(action, new ServerDataChangedEvent(returnList));
	}
	/**
	 * @return the xmldata
	 */
	public Vector getXmldata() {
		// Returns the live vector, so any change made through it shows up in the registry.
		return xmldata;
	}
	/**
	 * @param xmldata the xmldata to set
	 */
	public void setXmldata(Vector xmldata) {
		// The new vector replaces the one dataAdded and updateResults use; passing null makes
		// dataAdded fail.
		this.xmldata = xmldata;
	}
	
}
