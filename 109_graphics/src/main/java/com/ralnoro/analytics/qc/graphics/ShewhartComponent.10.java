package com.ralnoro.analytics.qc.graphics;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.analytics.qc.graphics.shewhart.BlockLegendElement;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartAxes;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartChart;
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
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.ImageMap;
import com.ralnoro.graphics.silk.util.Save;
import com.ralnoro.graphics.silk.util.Title;
import com.ralnoro.graphics.silk.util.ZoomScrollBarLayout;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.PropertyList;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.Vector;

import javax.swing.JButton;

import org.w3c.dom.Element;

public class ShewhartComponent extends SILKComponent implements ShewhartOverlayInterface, ActionListener, PropertyInterface, PropertyChangeListener, TransformInterface, TextListenerInterface, DataRangeInterface, CellItemInterface, MarginInterface, MarginChangeInterface, GridCompInterface, RangeChangeInterface, ViewportInterface, ViewportListenerInterface, URLSourceInterface {
	
	/**
	 * Pairs a chosen file name with its type; a type of -1 means no file was chosen and nothing is
	 * saved.
	 */
	private class FileNameType {
		String name;
		int type;
		
		public FileNameType(String s,int t) {
			name=s;
			type=t;
		}
	}

	private static final Boolean TRUE=new Boolean(true);
	
	// common variables used for drawing a graph
	protected boolean updateBuffer, updateData, updateViewport, updateLayout, callHighlightDraw, userSetHighlightDraw;

	protected int nCharts;
	protected ShewhartChart[] charts;
	/**
	 * The same object when the secondary charts are hidden; setBlockPosition relies on this.
	 */
	protected ShewhartChart chart0, chartN;
	protected ShewhartAxes xAxis;
	protected BlockLegendElement blocks, phase;
	protected ShewhartLegend symbolLegend, fillLegend, outlineLegend, subgrpNLegend, parmLegend, hiddenLegend, clipLegend, pageLegend, phaseMeanLegend;
	protected ShewhartLegend starLegend;
	
	public boolean symbolLegendOn, fillLegendOn, outlineLegendOn, subgrpNLegendOn, parmLegendOn, hiddenLegendOn, clipLegendOn, pageLegendOn, phaseMeanLegendOn;	
	public boolean starLegendOn;
	
	protected ZoomScrollBarLayout sBar; // need access for image saving

	protected AxisZoomPanHandler xAxisZoomHandler=null;

	protected int nPanel; //number of panels per page
	protected boolean clipExtremes;
	protected double clipFactor;

	//Properties are kept in pending until an applyPropertyChanges() is invoked.
	protected PropertyList pending;
	
	// axis whose properties are queried; only set when the x axis is selected
	protected PropertyInterface curPropAxis; 
	protected int curAxisType; // 0=x, 1=y, -1=none
	
	//--------------image saving------------------
    
    private boolean saveAsImage(String fileName0, int fileType) {
		//since we want hide the zoom slider when saving, we save the state before saving and restore them after saving
	  boolean xOn=false, yOn=false;
	  if (sBar!=null) {
		  xOn=sBar.isScrollBarOn(1);
		  yOn=sBar.isScrollBarOn(2);
		  sBar.setScrollBarOn(1,false);
		  sBar.setScrollBarOn(2,false);
	  }

	  boolean zpEnabled = xAxisZoomHandler !=null && xAxisZoomHandler.isZoomPanEnabled();
	  if(zpEnabled){
	      xAxisZoomHandler.setZoomPanEnabled(false);
	  }
	  
      boolean success=Save.saveAsImage(this, fileName0, fileType);
	  
	  if (sBar!=null) {  // to restore the states
		  sBar.setScrollBarOn(1,xOn);
		  sBar.setScrollBarOn(2,yOn);
	  }
	  
	  if(zpEnabled){
	      xAxisZoomHandler.setZoomPanEnabled(true);
	  }
	  
      return success;
    }

	private void saveAsImageMap() {
		String s=new String();
		FileNameType fnt=saveAs(s);
		int type=fnt.type;
		s=fnt.name;
		if (type!=-1) {
			saveAsImageMap(s,type);
		}
	}
	
	/**
	 * Saves the image, then writes an HTML image map beside it. fileName0 must contain a '.',
	 * because the map path replaces the extension, e.g. chart.png becomes chart.html.
	 */
	private boolean saveAsImageMap(String fileName0, int fileType) {
		//since we want hide the zoom slider when saving, we save the state before saving and restore them after saving
	  boolean xOn=false, yOn=false;
	  if (sBar!=null) {
		  xOn=sBar.isScrollBarOn(1);
		  yOn=sBar.isScrollBarOn(2);
		  sBar.setScrollBarOn(1,false);
		  sBar.setScrollBarOn(2,false);
	  }

	  boolean zpEnabled = xAxisZoomHandler !=null && xAxisZoomHandler.isZoomPanEnabled();
	  if(zpEnabled){
	      xAxisZoomHandler.setZoomPanEnabled(false);
	  }
	  
      boolean success=Save.saveAsImage(this, fileName0, fileType);
      
      ImageMap map;
      String name="SILK_IMAGE_MAP";
	  // Generated before the scroll bars and zoom/pan are restored below.
	  map=ImageMap.generateImageMap(this,-1,-1,name);
	  
	  File f;
	  String substring;
	  int index=fileName0.lastIndexOf('.');
	  substring=fileName0.substring(0,index)+".html";
	  f=new File(substring);
	  
	  try {
		  byte [] bytes;
		  FileOutputStream out = new FileOutputStream(f);
		  // prepare file header
		  bytes = parse(new File("header.xml"));
		  out.write(bytes);
		  
		  Element html = map.getHTML();

		  String s = ParserUtils.toString(html);
		  bytes = s.getBytes();
		  out.write(bytes);

		  bytes = parse(new File("footer.xml"));
		  out.write(bytes);
		  out.close();
	  	  System.out.print("Note: Map written to ");
	  	  System.out.println(substring);
	  } catch (Exception e) {
		System.err.println("FILE WRITE FAILED. " + e.getMessage());
	  }
	  
	  if (sBar!=null) {  // to restore the states
		  sBar.setScrollBarOn(1,xOn);
		  sBar.setScrollBarOn(2,yOn);
	  }
	  
	  if(zpEnabled){
	      xAxisZoomHandler.setZoomPanEnabled(true);
	  }
      return success;
	  
	}

	/**
	 * Returns the contents of a File.
	 * @return the file contents as bytes, or null if the file is missing
	 * @param file java.io.File
	 */
	public static byte[] parse(File file) {
	
	  if (file == null) return null;
	  if (!file.exists()) return null;
	
	  BufferedReader reader = null;
	
	  String xml = "";
	  char[] chars = null;
	  byte[] bytes = null;
	  
	  try {
		chars = new char[(int)file.length()];
		reader = new BufferedReader(new FileReader(file));
		reader.read(chars);
		xml = new String(chars);
		
		bytes = xml.getBytes();
		reader.close();
	  } catch (Exception e) {
		e.printStackTrace();
	  }
	  
	  return bytes;
	}

	public boolean isPropertySupported(int id) {
		return handleProperty(id,null,false,true);
	}

	public boolean isPropertyPending(int id) {
		return pending == null ? false : pending.isPending(id);
	}

	public Object getPropertyValue(int id) {
		return fetchProperty(id);
	}

	public boolean setPropertyValue(int id, Object value) {
		return handleProperty(id,value,false,false);
	}

	public int getNumberPendingProperties() {
		return pending == null ? 0 : pending.getNumberPending(null);
	}

	public boolean applyPropertyChanges() {
		return applyPropertyChanges(null);
	}
	public boolean applyPropertyChanges(Object source) {
        for (int iChart=0; iChart<nCharts; iChart++){
            ShewhartChart chart=charts[iChart];
            chart.applyPropertyChanges(source);
          }
		if (xAxis != null) xAxis.applyPropertyChanges(source);
		if (starLegend != null) starLegend.applyPropertyChanges();
		legendBuild();
		if (background != null) background.applyPropertyChanges(source);
		updateLayout = false;
		if (blocks != null) {
			blocks.applyPropertyChanges(source);
			updateLayout = blocks.isUpdateLayoutRequired();
		}
		if (phase != null) {
			phase.applyPropertyChanges(source);
			updateLayout = phase.isUpdateLayoutRequired();
		}
		// Layout is always redone; this overrides whatever blocks and phase reported above.
		updateLayout = true;
		updateViewport = true;
		updateBuffer=true;
		this.repaint();
		if (pending == null) return false;
		Vector v;
		// Only the changes recorded for this source are executed and then dropped. Returns true
		// only if at least one was found.
		if ((v=pending.getChangesBySource(source)) != null && v.size() > 0) {
			PropertyEvent pe;
			for (int i=0, n=v.size(); i<n; i++) {
				if ((pe=(PropertyEvent)v.elementAt(i)) != null) handleProperty(pe.id,pe.value,true,false);
			}
			pending.removeChangesBySource(source);
			return true;
		}
		return false;
	}
	public void cancelPropertyChanges() {
		cancelPropertyChanges(null);
	}
	public void cancelPropertyChanges(Object source) {}

	public int[] getPendingChanges() {
		return getPendingChanges(null);
	}
	public int[] getPendingChanges(Object source) {
		return pending == null ? null : pending.getPending(source);
	}

	/**
	 * A pending value shadows the current one, and the first chart returning non-null wins over
	 * the axis, legends and component-level ids. The order of these checks decides which owner
	 * answers a shared id.
	 */
	protected Object fetchProperty(int id) {
		Object out=null;
		if (isPropertyPending(id)) return pending.getValueById(id);
		for (int iChart=0; iChart<nCharts; iChart++){
			ShewhartChart chart=charts[iChart];
			out=chart.fetchProperty(id);
			if (out != null) return out;
		}
		if (curPropAxis != null && curPropAxis.isPropertySupported(id)) return curPropAxis.getPropertyValue(id);
		if (starLegend != null && starLegend.isPropertySupported(id)) return starLegend.getPropertyValue(id);		
		if (blocks != null && blocks.isPropertySupported(id)) return blocks.getPropertyValue(id);
		if (phase != null && phase.isPropertySupported(id)) return phase.getPropertyValue(id);
		switch (id) {
			case 0:	out=getColorScheme(); break;
			case 2: out=new Boolean(tipsOn); break;
			case 9: case 10: case 11:
			case 12: case 13: case 14:
			case 15: case 16: case 17:
			case 18: case 19: case 20: case 21:
			case 22:
				out=background.getPropertyValue(id); break;
			case 23: out=starLegend; break;
			case 28: out=null; break;				
			case 29: out=style; break;
			case 30: out=null; break;
			case 34: {
				if (sBar!=null) {
					out=new Boolean(sBar.isScrollBarOn(1) || sBar.isScrollBarOn(2));
				}
				// When both exist, the zoom handler's state replaces the scroll bar result.
				if (xAxisZoomHandler!=null) {
					out=new Boolean(xAxisZoomHandler.isZoomPanEnabled());
				}
				break;
			}
			case 601: 	out=graphLayout.getTitle().getTitle(0); break;
			case 602: 	out=graphLayout.getTitle().getTitle(1); break;
			case 603: out=graphLayout.getFootnote().getFootnote(0); break;
			case 9011:
			case 9012:
			case 9013:
			case 9014:
				out=TRUE; break;
			case 94000:
				out=new Integer(nPanel); break;
			case 94001:
				// Mixed result type: Boolean.FALSE when clipping is off, otherwise the factor as a
				// Double, forms that setExtremeClipping also accepts.
				if (!clipExtremes) out=Boolean.FALSE;
				else out=new Double(clipFactor);
				break;
			case 94002: {
				// False with no charts or a single chart, since there is no secondary chart to
				// report on.
				if (charts == null) out=Boolean.FALSE;
				else if (nCharts == 1) out=Boolean.FALSE;
				else {
					boolean display=charts[1].isHidden();
					out=new Boolean(display);
				}
				break;
			}
			case 95006: out=new Boolean(callHighlightDraw); break;
			case 95007: out=new Boolean(subgrpNLegendOn); break;
			case 95008: out=new Boolean(hiddenLegendOn); break;
			case 95009: out=new Boolean(clipLegendOn); break;
			case 95010: out=new Boolean(pageLegendOn); break;
			case 95011: out=new Boolean(parmLegendOn); break;
			case 95012: out=new Boolean(starLegendOn); break;
			case 95013: out=new Boolean(fillLegendOn); break;
			case 95014: out=new Boolean(outlineLegendOn); break;
			case 95015: out=new Boolean(symbolLegendOn); break;
			case 95016: out=new Boolean(phaseMeanLegendOn); break;
		}
		return out;
	}
	// verify only checks whether the property is supported; execute applies it, otherwise the value is stored as pending.
	protected boolean handleProperty(int id, Object valueIn, boolean execute, boolean verify) {
		boolean store = !execute;
		Object value;
		if (!execute && pending == null) return false;
		// Values may arrive wrapped in a PropertyEvent. Owners below get the unwrapped value,
		// while charts get valueIn as passed.
		if (valueIn == null || !(valueIn instanceof PropertyEvent)) {
			value = valueIn;
		} else {
			value = ((PropertyEvent)valueIn).value;
		}
		// Owners are tried in a fixed order: star legend, blocks, phase, charts, the selected
		// axis, the background, then the ids in the switch below.
		if (starLegend != null && starLegend.isPropertySupported(id)) starLegend.setPropertyValue(id,value);
		if (blocks != null && blocks.isPropertySupported(id)) {
			if (verify) return true;
			blocks.setPropertyValue(id,value);
		}
		if (phase != null && phase.isPropertySupported(id)) {
			if (verify) return true;
			phase.setPropertyValue(id,value);
		}
		for (int iChart=0; iChart<nCharts; iChart++){
			ShewhartChart chart=charts[iChart];
			chart.handleProperty(id,valueIn,execute,verify);
		}
		boolean done=false;
		// Axis routing follows the last selection made through id 238. A type of -1 skips axes
		// entirely.
		if (curAxisType==-1) {
			done=false;
		} else if (curAxisType==0) {
  		  done=setXAxisPropertyValue(id,value,execute,verify);
		} else if (curAxisType==1) {
  		  done=setYAxisPropertyValue(id,value,execute,verify);
		}
		if (done) return true;
		if (background != null && background.isPropertySupported(id)) {
			if (verify) return true;
			if (execute) {
				background.setPropertyValue(id,value);
			}
		}
		switch (id) {
			case 0:
			// Ids 0 and 29 both go through setStyle, though fetchProperty reads them back as color
			// scheme and style.
			case 29: if (verify) return true; if (execute) setStyle(value); break;
			case 34: {
				if (verify) return true;
				if (execute && sBar!=null && value != null && value instanceof Boolean) {
					sBar.setScrollBarOn(1,((Boolean)value).booleanValue());
					JButton btn;
					if ((btn=sBar.getButton())!=null) {
						btn.setVisible(((Boolean)value).booleanValue());
					}
					updateBuffer=true;
				}
				if (execute && value instanceof Boolean) {
					if (xAxisZoomHandler!=null) {
						xAxisZoomHandler.setZoomPanEnabled(((Boolean)value).booleanValue());
					}
					updateBuffer=true;
				}
				break;
			}
			case 94000: if (verify) return true; if (execute) setNPanel(value); break;
			case 94001: if (verify) return true; if (execute) setExtremeClipping(value); break;
			case 94002: if (verify) return true; if (execute) setSecondaryDisplay(value); break;
			case 95006: if (verify) return true; if (execute) setHighlight(value); break;
			// The value is ignored; the block legend is re-placed at its current legend position.
			case 92001: if (verify) return true; if (execute) setBlockPosition(blocks.getLegendPosition()); break;
			// Verify reports support only if the legend exists. On execute, a missing legend
			// forces the flag false; otherwise value must be a Boolean or the cast throws.
			case 95007: if (verify) return subgrpNLegend != null; if (execute) {subgrpNLegendOn=subgrpNLegend==null ? false : ((Boolean)value).booleanValue(); updateBuffer=true;} break;
			case 95008: if (verify) return hiddenLegend != null; if (execute) {hiddenLegendOn=hiddenLegend==null ? false : ((Boolean)value).booleanValue(); updateBuffer=true;} break;
			case 95009: if (verify) return clipLegend != null; if (execute) {clipLegendOn=clipLegend==null ? false : ((Boolean)value).booleanValue(); updateBuffer=true;} break;
			case 95010: if (verify) return pageLegend != null; if (execute) {pageLegendOn=pageLegend==null ? false : ((Boolean)value).booleanValue(); updateBuffer=true;} break;
			case 95011: if (verify) return parmLegend != null; if (execute) {parmLegendOn=parmLegend==null ? false : ((Boolean)value).booleanValue(); updateBuffer=true;} break;
			case 95012: if (verify) return starLegend != null; if (execute) {starLegendOn=starLegend==null ? false : ((Boolean)value).booleanValue(); updateBuffer=true;} break;
			case 95013: if (verify) return fillLegend != null; if (execute) {fillLegendOn=fillLegend==null ? false : ((Boolean)value).booleanValue(); updateBuffer=true;} break;
			case 95014: if (verify) return outlineLegend != null; if (execute) {outlineLegendOn=outlineLegend==null ? false : ((Boolean)value).booleanValue(); updateBuffer=true;} break;
			case 95015: if (verify) return symbolLegend != null; if (execute) {symbolLegendOn=symbolLegend==null ? false : ((Boolean)value).booleanValue(); updateBuffer=true;} break;
			case 95016: if (verify) return phaseMeanLegend != null; if (execute) {phaseMeanLegendOn=phaseMeanLegend==null ? false : ((Boolean)value).booleanValue(); updateBuffer=true;} break;
			// Id 238 selects the axis: 0 the x axis, 1 the y axes of every chart, any other number
			// none.
			case 238: {
				if (verify) return true;
				if (!(value instanceof Number)) {
					return false;
				}
				switch (((Number)value).intValue()) {
					case 0: curPropAxis=xAxis; curAxisType=0; break;
					case 1: curPropAxis=null; curAxisType=1; break;
					default: curPropAxis=null; curAxisType=-1; break;
				}
				store=false; // the axis selection is not saved for persistence.
				break;
			}
			// Unknown ids are neither applied nor stored.
			default: return false;
		}
		// Reached for every handled id, so updateBuffer is set even when the value is only stored.
		updateBuffer = true;
		if (store) {
			pending.store(id,value);
		}
		return true;
	}
	
	public boolean getPhaseBreak(){
		boolean phaseBreakOn =  phase != null && phase.getPhaseBreak();
		boolean blockBreakOn = blocks != null && blocks.getPhaseBreak();
		
		return phaseBreakOn || blockBreakOn;
	}
	public Title getTitle() {
		return graphLayout.getTitle();
	}
// following methods provide access to internal structure
	// returns the legends of the graph layout
	public LegendInterface[] getLegend() {
		return graphLayout.getLegends();
	}
	
// These setters use a generic property


	private void setHighlight(Object o) {
		if (o instanceof Boolean) {
			callHighlightDraw=((Boolean)o).booleanValue();
			userSetHighlightDraw = true;
		}
	}
	private boolean setXAxisPropertyValue(int id,Object value,boolean execute,boolean verify){
		// Requires xAxis to be set whenever curAxisType is 0.
		if(!xAxis.isPropertySupported(id)){
			return false;
		}else{
			if (verify) return true;
			xAxis.setPropertyValue(id,value);
			return true;
		}
	}
	private boolean setYAxisPropertyValue(int id,Object value,boolean execute, boolean verify){
		// With no charts the loop is skipped and true is returned without setting anything.
		for(int iChart=0;iChart<nCharts;iChart++){
			ShewhartChart chart=charts[iChart];
			Axes yAxis=chart.getYAxis();
			if(!yAxis.isPropertySupported(id)){
				return false;
			}else{
				if (verify) return true;
				yAxis.setPropertyValue(id,value);
			}
		}
		return true; // can only get here if all the axes support this property
	}
	/**
	 * A true value shows the charts after the first and false hides them. With fewer than two
	 * charts nothing changes and false is returned.
	 */
	private boolean setSecondaryDisplay(Object o) {
		if (o instanceof Boolean) {
			boolean hideSecondary = !((Boolean)o).booleanValue();
			if (nCharts < 2) return false;
			if (nCharts != 1) {
				// The first chart takes the full height and the shared x axis, saving its previous
				// share so showing can restore it. chartN is set to chart0 so setBlockPosition
				// puts the blocks on the only visible chart.
				if (hideSecondary) {
					chart0 = charts[0];
					chartN = charts[0];
					chart0.setPctSave(chart0.getRowPct());
					chart0.setRowPct(1.0);
					chart0.setXAxis(xAxis);
				} else {
					chart0 = charts[0];
					chartN = charts[nCharts - 1];
					chart0.setRowPct(chart0.getPctSave());
					chart0.setWSave(0.0);
					chart0.setXAxis(null);
				}
			}
			// Requires blocks to be set; re-places the block legend against the new chart0 and
			// chartN.
			setBlockPosition(blocks.getPosition());
			for(int iChart=1;iChart<nCharts;iChart++){
				ShewhartChart chart=charts[iChart];
				chart.setDisplay(hideSecondary);
			}
			updateBuffer = true;
			return true;
		}
		return false;
	}
	/**
	 * A Boolean only turns clipping on or off and keeps the last factor. A Double or numeric
	 * String turns it on with that factor, e.g. "2.5" gives clipFactor 2.5, and a non-numeric
	 * String throws NumberFormatException. Charts receive the value as passed.
	 */
	private boolean setExtremeClipping(Object o) {
		if (o instanceof Boolean) {
			clipExtremes = ((Boolean)o).booleanValue();
		} else if (o instanceof Double) {
			clipExtremes = true;
			clipFactor = ((Double)o).doubleValue();
		} else if (o instanceof String) {
			clipExtremes = true;
			clipFactor = Double.parseDouble((String)o);
		} else {
			return false;
		}
		for(int iChart=0;iChart<nCharts;iChart++){
			ShewhartChart chart = charts[iChart];
			chart.setClipExtreme(o);
		}
		updateData = true;
		updateBuffer = true;
		return true;
	}
	/**
	 * Places the block legend on the first or the last chart, depending on the position.
	 */
	private boolean setBlockPosition(int position) {
		blocks.setPosition(position);
		if (chart0==chartN) { // if the lower chart is hidden
			chart0.setBlocks(blocks);
		} else {
			// Positions 1 and 2 put the block legend on the first chart, 3 and 4 on the last. Any
			// other position leaves both charts as they were.
			switch (position) {
				case 1: chart0.setBlocks(blocks); chartN.setBlocks(null); break;
				case 2: chart0.setBlocks(blocks); chartN.setBlocks(null); break;
				case 3: chart0.setBlocks(null); chartN.setBlocks(blocks); break;
				case 4: chart0.setBlocks(null); chartN.setBlocks(blocks); break;
			}
		}
		updateBuffer = true;
		return true;
	}
	/**
	 * Accepts an Integer or a numeric String, e.g. "4" gives 4, then delegates to the int
	 * overload. Other types are ignored, and a non-numeric String throws NumberFormatException.
	 */
	private void setNPanel(Object o) {
		int nPanel;
		if (o instanceof Integer) {
			nPanel = ((Integer)o).intValue();
		} else if (o instanceof String) {
			nPanel = Integer.parseInt((String)o);
		} else {
			return;
		}
		setNPanel(nPanel);
	}

}
