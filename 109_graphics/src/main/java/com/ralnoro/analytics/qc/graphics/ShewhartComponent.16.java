package com.ralnoro.analytics.qc.graphics;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartLegend;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.GridCompInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeInterface;
import com.ralnoro.graphics.silk.SILKComponent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.URLConsumerInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Vector;
import javax.swing.filechooser.FileFilter;

public class ShewhartComponent extends SILKComponent 
	implements ShewhartOverlayInterface,ActionListener,PropertyInterface,PropertyChangeListener,TransformInterface,TextListenerInterface,DataRangeInterface,CellItemInterface,MarginInterface,MarginChangeInterface,GridCompInterface,RangeChangeInterface,ViewportInterface,ViewportListenerInterface,URLSourceInterface {

  protected ShewhartLegend hiddenLegend;
	protected ShewhartLegend clipLegend;
	protected ShewhartLegend pageLegend;
	protected ShewhartLegend phaseMeanLegend;
	protected ShewhartLegend starLegend;
	// control if legends are on or off
	public boolean hiddenLegendOn;
	public boolean clipLegendOn;
	public boolean pageLegendOn;
	public boolean phaseMeanLegendOn;
	public boolean starLegendOn;
  
  public void setHiddenLegend(ShewhartLegend l) { this.hiddenLegend = l; }
	public void setDisplayHidden(boolean DisplayHidden) {
		this.hiddenLegendOn = DisplayHidden;
		setUpdateLayoutRequired(true);
	}
	// Property: ClipLegend
	public void setClipLegend(boolean ClipLegend) {
		// Shows or hides the legend at once without requesting a layout; the flag is kept even
		// when no legend is attached yet.
		this.clipLegendOn = ClipLegend;
		if (this.clipLegend != null)
			this.clipLegend.setVisible(ClipLegend);
	}
	public void setClipLegend(ShewhartLegend l) { this.clipLegend = l; }
	public void setDisplayClip(boolean DisplayClip) {
		// Only records the flag and marks layout for update; the legend's visibility is not
		// touched here.
		this.clipLegendOn = DisplayClip;
		setUpdateLayoutRequired(true);
	}
	// Property: PageLegend
	public void setPageLegend(boolean PageLegend) {
		this.pageLegendOn = PageLegend;
		if (this.pageLegend != null)
			this.pageLegend.setVisible(PageLegend);
	}
	public void setPageLegend(ShewhartLegend l) { this.pageLegend = l; }
	public void setDisplayPage(boolean DisplayPage) {
		this.pageLegendOn = DisplayPage;
		setUpdateLayoutRequired(true);
	}
		// Property: PhaseMeanLegend
	public void setPhaseMeanLegend(boolean PhaseMeanLegend) {
		this.phaseMeanLegendOn = PhaseMeanLegend;
		if (this.phaseMeanLegend != null)
			this.phaseMeanLegend.setVisible(PhaseMeanLegend);
	}
	public void setPhaseMeanLegend(ShewhartLegend l) { this.phaseMeanLegend = l; }
	public void setDisplayPhaseMean(boolean DisplayPhaseMean) {
		this.phaseMeanLegendOn = DisplayPhaseMean;
		setUpdateLayoutRequired(true);
	}
	public void setStarLegend(boolean StarLegend) {
		this.starLegendOn = StarLegend;
		if (this.starLegend != null)
			this.starLegend.setVisible(StarLegend);
	}
	public void setStarLegend(ShewhartLegend l) { this.starLegend = l; }
	public void setDisplayStar(boolean DisplayStar) {
		this.starLegendOn = DisplayStar;
		setUpdateLayoutRequired(true);
	}
	
	private class SimpleFilter extends FileFilter {
		public int m_type = 0;	
		public String m_description = null;
		public String m_extension = null;
		public SimpleFilter (int type,String extension,String description) {
			m_type = type;
			m_description = description;
			// Stored lowercased with a leading dot so matching ignores case and "txt" does not
			// match "notxt". A null extension throws here.
			m_extension = "." + extension.toLowerCase();
		}
		public String getDescription() {
			return m_description;
		}
		public boolean accept(File f) {
			if (f == null)
				return false;
			// Directories are accepted so the file chooser can still browse into them.
			if (f.isDirectory())
				return true;
			return f.getName().toLowerCase().endsWith(m_extension);
		}
		public boolean accept(String s) {
			// Unlike the File overload, this only checks the suffix and has no directory test.
			if (s == null)
				return false;
			return s.toLowerCase().endsWith(m_extension);
		}
	}
	// support URL readers
	private Vector urlConsumers = new Vector();
	// implement URLSourceInterface
	public void addURLConsumer(Object comp,URLConsumerInterface cons) {
		// Null and duplicate consumers are ignored, so each consumer is held at most once.
		if (cons!=null && !urlConsumers.contains(cons))
			urlConsumers.addElement(cons);
	}
	public void removeURLConsumer(URLConsumerInterface cons) {
		// Removing a consumer that is not held leaves the list unchanged.
		urlConsumers.remove(cons);
	}
	public java.util.Vector getURLConsumers() {
		// Returns the live list, so callers' changes affect this component.
		return urlConsumers;
	}
 
	/** Information about the data filters */
	protected int igrpLower;
	protected int igrpUpper;
	protected Object subgrpVar;
	protected int[] dataFilterSubset;
	protected int[] dataFilterSuperset;
	protected int dataFilterSetType;
	/** Returns boolean value indicating whether the data is subsetted */
	public boolean isDataSubsetted() {
		// A bound of -1 means that bound is unset; either bound being set counts as subsetted.
		return ( (igrpLower != -1) || (igrpUpper != -1) );
	}
		/** Returns the DataFilterRead interface for reading the data */
	public DataFilterReadInterface getDataFilter() {
		return dataFilter;
	}	
	/** Sets a DataFilter subset list */
	public void setSubsetList(int[] maskList) {
		dataFilter.setSubsetList(maskList);
	}	
	/** Returns the subset list */
	public int[] getSubsetList() {
		return dataFilterSubset;
	}
	/** Returns the minimum value in the Subset list */
	public int getSubsetListMin() {
		int i = 0;
		return dataFilterSubset[i];		
	}
	/** Returns the maximum value in the Subset list */
	public int getSubsetListMax() {
		int i = dataFilterSubset.length - 1;
		return dataFilterSubset[i];
	}	
	/** Returns the superset list */
	public int[] getSupersetList() {
		return dataFilterSuperset;
	}
	/** Returns the minimum value in the superset list */
	public int getSupersetListMin() {
		int i = 0;
		return dataFilterSuperset[i];
	}
	/** Returns the maximum value in the superset list */
	public int getSupersetListMax() {
		int i = dataFilterSuperset.length - 1;
		return dataFilterSuperset[i];
	}
	/** Returns the state of the data filter */
	public int getDataFilterSetType() {
		return this.dataFilterSetType;
	}
	
	/**
	 * Type 1 applies the superset list and type 2 the subset list, while the apply methods record
	 * the opposite codes in dataFilterSetType. Any other value, including 0, clears the list.
	 */
	public void applyDataFilterList(int type) {
		switch (type) {
		case 1:
			applySupersetList();
			break;
		case 2:
			applySubsetList();
			break;
		default:
			applyNullList();
		}
	}

	/** Returns true if the Superset is on, false if it's not */
	public boolean isSupersetOn() {
		// True only while the list recorded as type 2 is applied and its first or last entry
		// differs from the other list's, e.g. [3..9] against [1..12].
		if (this.dataFilter.getSubsetList() == null) // no list applied
			return false;
		else if (this.dataFilterSetType == 2)
		{
			// the superset is only in effect if its bounds differ from the subset's
			int smin = getSubsetListMin();
			int smax = getSubsetListMax();
			int bmin = getSupersetListMin();
			int bmax = getSupersetListMax();
			if (smin!=bmin || smax!=bmax)
				return true;
			else
				return false;
		}
		else
			return false;
	}
	/** Applies a subset list to the data filter */
	public int applySubsetList() {
		// Each apply method records the set type before replacing the filter's list and returns
		// the observation count for subgrpVar under the new list.
		this.dataFilterSetType = 1;
		this.dataFilter.setSubsetList(this.dataFilterSubset);
		return this.dataFilter.getNumberObservations(subgrpVar);
	}
	/** Applies a superset to the data filter */
	public int applySupersetList() {
		this.dataFilterSetType = 2;
		this.dataFilter.setSubsetList(this.dataFilterSuperset);
		return this.dataFilter.getNumberObservations(subgrpVar);
	}
	/** Applies a null list to the data filter */
	public int applyNullList() {
		this.dataFilterSetType = 0;
		this.dataFilter.setSubsetList(null);
		return this.dataFilter.getNumberObservations(subgrpVar);
	}
}
