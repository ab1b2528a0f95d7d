package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.QCShewhart;
import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCLimitsConnector;
import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCStarLabel;
import com.ralnoro.analytics.qc.statgraph.sgchart.util.BBox;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.util.gtk.BooleanVector;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;

public class QCLimitsOverlay extends QCOverlay
{
    /**
     * When these pipes are set and a phase index variable exists, they drive the limit fill color
     * and the fill on/off state. Otherwise infillColor and fillOn are used.
     */
    ColorVector infillColorPipe=null;
    BooleanVector infillOnPipe=null;
	//store the line colors in variables
	//in case they need to be corrected with data color
	//transparency.
	private ColorProperty lclLineColor=new ColorProperty();
	private ColorProperty ctlLineColor=new ColorProperty();
    protected ColorProperty uclLineColor=new ColorProperty();
	protected ColorProperty infillColor=new ColorProperty();
	private ColorProperty zoneAFillColor=new ColorProperty();
	private ColorProperty zoneBFillColor=new ColorProperty();
	private ColorProperty zoneCFillColor=new ColorProperty();
	private ColorProperty zoneALineColor=new ColorProperty();
	private ColorProperty zoneBLineColor=new ColorProperty();
	private ColorProperty zoneCLineColor=new ColorProperty();
	private NumericProperty lclLineWidth=new NumericProperty();
	private IntegerProperty lclLinePattern=new IntegerProperty();
	private NumericProperty ctlLineWidth=new NumericProperty();
	private IntegerProperty ctlLinePattern=new IntegerProperty();
	protected NumericProperty uclLineWidth=new NumericProperty();
	protected IntegerProperty uclLinePattern=new IntegerProperty();
	private NumericProperty zoneALineWidth=new NumericProperty();
	private IntegerProperty zoneALinePattern=new IntegerProperty();
	private NumericProperty zoneBLineWidth=new NumericProperty();
	private IntegerProperty zoneBLinePattern=new IntegerProperty();
	private NumericProperty zoneCLineWidth=new NumericProperty();
	private IntegerProperty zoneCLinePattern=new IntegerProperty();
	protected boolean fillOn=true;
	private boolean zonesOn;
	private boolean zoneLabels=false;
	private boolean zoneValues=false;

	protected FillAttrs fillStyle=new FillAttrs();
	protected TextStyle phaseLimitStyle=new TextStyle();
	protected TextStyle zoneLabelStyle=new TextStyle();


	protected DataRange xRange=null;
	private QCLimitsConnector limitsConnector;


	/**
	 * This holds the two x end values used when there is no x value mapper.
	 */
	private NumericVector nv;
	public boolean selectable=false;

    /**
     * This builds the connector that draws the UCL, LCL and center line, the optional A, B and C
     * zones, the fill between the limits, and the phase and zone labels. It then adds the
     * connector to networkRoot.
     */
    private void buildLimitsConnector()
	{
		ContinuousRangeToNumericMapper uclMapper=null;
		Variable uclVar = getLimitVariable(0);
		if(uclVar!=null){
			uclMapper=new ContinuousRangeToNumericMapper();
			// The limit mappers share the y value mapper's map, so variable limits are placed on
			// the same vertical scale as the plotted data.
			uclMapper.shareMap((ContinuousRangeToNumericMapper)yvalueMapper);
		}
		ContinuousRangeToNumericMapper lclMapper=null;
		Variable lclVar = getLimitVariable(1);
		if(lclVar!=null){
			lclMapper=new ContinuousRangeToNumericMapper();
			lclMapper.shareMap((ContinuousRangeToNumericMapper)yvalueMapper);
		}
		ContinuousRangeToNumericMapper ctlMapper=null;
		Variable ctlVar = getLimitVariable(2);
		if(ctlVar!=null){
			ctlMapper=new ContinuousRangeToNumericMapper();
			ctlMapper.shareMap((ContinuousRangeToNumericMapper)yvalueMapper);
		}
		ContinuousRangeToNumericMapper zoneALowerMapper=null;
		Variable zoneALowerVar=null;
		ContinuousRangeToNumericMapper zoneAUpperMapper=null;
		Variable zoneAUpperVar=null;
		ContinuousRangeToNumericMapper zoneBLowerMapper=null;
		Variable zoneBLowerVar=null;
		ContinuousRangeToNumericMapper zoneBUpperMapper=null;
		Variable zoneBUpperVar=null;
		ContinuousRangeToNumericMapper zoneCLowerMapper=null;
		Variable zoneCLowerVar=null;
		ContinuousRangeToNumericMapper zoneCUpperMapper=null;
		Variable zoneCUpperVar=null;

        // The mapper cast follows numericX. A numeric x needs a continuous mapper on a
        // NumericVariable, and any other x needs a string mapper on a StringVariable.
        if (numericX) {
            ((ContinuousRangeToNumericMapper)xvalueMapper).input.connectFrom(((NumericVariable)xvalueVar).value);
        }
        else{
            ((StringToNumericMapper)xvalueMapper).input.connectFrom(((StringVariable)xvalueVar).value);
        }

		// A limit with no variable keeps a single constant from getLimitValue. A limit with a
		// variable takes its value from that variable instead, and the constant stays NaN and is
		// never used.
		double uclValue=Double.NaN;
		if(uclMapper==null) uclValue=getLimitValue(0);
		else uclMapper.input.connectFrom(((NumericVariable)uclVar).value);
		double lclValue=Double.NaN;
		if(lclMapper==null) lclValue=getLimitValue(1);
		else lclMapper.input.connectFrom(((NumericVariable)lclVar).value);
		double ctlValue=Double.NaN;
		if(ctlMapper==null) ctlValue=getLimitValue(2);
		else ctlMapper.input.connectFrom(((NumericVariable)ctlVar).value);

		double zoneALowerValue=Double.NaN;
		double zoneAUpperValue=Double.NaN;
		double zoneBLowerValue=Double.NaN;
		double zoneBUpperValue=Double.NaN;
		double zoneCLowerValue=Double.NaN;
		double zoneCUpperValue=Double.NaN;

		if(zonesOn){

      // When zonesOn is set, zones 0, 1 and 2 must all exist, because their bounds and styles are
      // read without a null check. The label code further down does check each zone for null.
      QCZone zone=getZone(0);
			zoneALowerValue=zone.getLower();
      zoneAUpperValue=zone.getUpper();
			FillAttrs fa=zone.fillStyle;
			LineAttrs la=zone.lineStyle;
      zoneAFillColor.setValue(applyDataTransparency(fa));
      zoneALineColor.setValue(applyDataTransparency(la));
			zoneALineWidth.setValue(la.getWidth());
			zoneALinePattern.setValue(la.getLinePattern());

			zone=getZone(1);
			zoneBLowerValue=zone.getLower();
			zoneBUpperValue=zone.getUpper();
			fa=zone.fillStyle;
			la=zone.lineStyle;
      zoneBFillColor.setValue(applyDataTransparency(fa));
      zoneBLineColor.setValue(applyDataTransparency(la));
			zoneBLineWidth.setValue(la.getWidth());
			zoneBLinePattern.setValue(la.getLinePattern());

			zone=getZone(2);
			zoneCLowerValue=zone.getLower();
			zoneCUpperValue=zone.getUpper();
			fa=zone.fillStyle;
			la=zone.lineStyle;
      zoneCFillColor.setValue(applyDataTransparency(fa));
      zoneCLineColor.setValue(applyDataTransparency(la));
			zoneCLineWidth.setValue(la.getWidth());
			zoneCLinePattern.setValue(la.getLinePattern());

		}

    LineAttrs la=getLimitLineAttrs(0);
    lclLineColor.setValue(applyDataTransparency(la));
		lclLineWidth.setValue(la.getWidth());
		lclLinePattern.setValue(la.getLinePattern());
		la=getLimitLineAttrs(2);
    ctlLineColor.setValue(applyDataTransparency(la));
		ctlLineWidth.setValue(la.getWidth());
		ctlLinePattern.setValue(la.getLinePattern());
		la=getLimitLineAttrs(1);
    uclLineColor.setValue(applyDataTransparency(la));
		uclLineWidth.setValue(la.getWidth());
		uclLinePattern.setValue(la.getLinePattern());

		// The fill color also gets data transparency, the same as the line colors.
		infillColor.setValue(applyDataTransparency(fillStyle));

		// Missing limit values are skipped by the connector rather than drawn.
		boolean skipMissing = true;


		limitsConnector=new QCLimitsConnector();
    limitsConnector.setStippleScaleFactor(StatGraph.getStippleScaleFactor());
		limitsConnector.setConnectionOrder(0);
		limitsConnector.setSkipMissingOn(skipMissing);
		if(xvalueMapper!=null){
			limitsConnector.pointX.connectFrom(xvalueMapper);
		}
		else{
      ContinuousRangeToNumericMapper xCMapper=null;
			xCMapper=new ContinuousRangeToNumericMapper();
			// With no x mapper, the connector spans the whole x range through two points. For
			// example, a range from 1 to 25 gives nv the values 1 and 25.
			nv=new NumericVector();

			double min=((ContinuousRange)xRange).getMin();
			double max=((ContinuousRange)xRange).getMax();
			if(numericX){
				double xmin=xEncoder.getLowerLimit();
				double xmax=xEncoder.getUpperLimit();
				min=xCMapper.getInverseValue(xmin);
				max=xCMapper.getInverseValue(xmax);
			}

			nv.addValue(min);
			nv.addValue(max);
			xCMapper.input.connectFrom(nv);
			xCMapper.shareMap((ContinuousRangeToNumericMapper)xvalueMapper);

			limitsConnector.pointX.connectFrom(xCMapper);
		}
		if(uclMapper!=null) limitsConnector.pointUCL.connectFrom(uclMapper);
		else{
      // A constant limit becomes a one-value mapper through the y encoder's value map. This puts
      // it on the same scale as the variable limits above.
      ContinuousRangeToNumericMapper yCMapper=new ContinuousRangeToNumericMapper();
			yCMapper.input.setValue(uclValue);
			yCMapper.setMap((ContinuousRangeToNumericMap)(Object)yEncoder.getValueMap());
			limitsConnector.pointUCL.connectFrom(yCMapper);
		}
		if(lclMapper!=null) limitsConnector.pointLCL.connectFrom(lclMapper);
		else{
      ContinuousRangeToNumericMapper yCMapper=new ContinuousRangeToNumericMapper();
			yCMapper.input.setValue(lclValue);
			yCMapper.setMap((ContinuousRangeToNumericMap)(Object)yEncoder.getValueMap());
			limitsConnector.pointLCL.connectFrom(yCMapper);
		}
		if(ctlMapper!=null) limitsConnector.pointCTL.connectFrom(ctlMapper);
		else{
      ContinuousRangeToNumericMapper yCMapper=new ContinuousRangeToNumericMapper();
			yCMapper.input.setValue(ctlValue);
			yCMapper.setMap((ContinuousRangeToNumericMap)(Object)yEncoder.getValueMap());
			limitsConnector.pointCTL.connectFrom(yCMapper);
		}
		// With zones off, the six zone points are never connected and their style properties keep
		// their defaults.
		if(zonesOn){
			ContinuousRangeToNumericMapper yCMapper=new ContinuousRangeToNumericMapper();
			yCMapper.input.setValue(zoneALowerValue);
			yCMapper.setMap((ContinuousRangeToNumericMap)(Object)yEncoder.getValueMap());
			limitsConnector.pointZoneALower.connectFrom(yCMapper);

			yCMapper=new ContinuousRangeToNumericMapper();
			yCMapper.input.setValue(zoneAUpperValue);
			yCMapper.setMap((ContinuousRangeToNumericMap)(Object)yEncoder.getValueMap());
			limitsConnector.pointZoneAUpper.connectFrom(yCMapper);

			yCMapper=new ContinuousRangeToNumericMapper();
			yCMapper.input.setValue(zoneBLowerValue);
			yCMapper.setMap((ContinuousRangeToNumericMap)(Object)yEncoder.getValueMap());
			limitsConnector.pointZoneBLower.connectFrom(yCMapper);

			yCMapper=new ContinuousRangeToNumericMapper();
			yCMapper.input.setValue(zoneBUpperValue);
			yCMapper.setMap((ContinuousRangeToNumericMap)(Object)yEncoder.getValueMap());
			limitsConnector.pointZoneBUpper.connectFrom(yCMapper);

			yCMapper=new ContinuousRangeToNumericMapper();
			yCMapper.input.setValue(zoneCLowerValue);
			yCMapper.setMap((ContinuousRangeToNumericMap)(Object)yEncoder.getValueMap());
			limitsConnector.pointZoneCLower.connectFrom(yCMapper);

			yCMapper=new ContinuousRangeToNumericMapper();
			yCMapper.input.setValue(zoneCUpperValue);
			yCMapper.setMap((ContinuousRangeToNumericMap)(Object)yEncoder.getValueMap());
			limitsConnector.pointZoneCUpper.connectFrom(yCMapper);
		}

		limitsConnector.zoneAFillColor.connectFrom(zoneAFillColor);
    limitsConnector.zoneBFillColor.connectFrom(zoneBFillColor);
    limitsConnector.zoneCFillColor.connectFrom(zoneCFillColor);
    limitsConnector.zoneALineColor.connectFrom(zoneALineColor);
    limitsConnector.zoneBLineColor.connectFrom(zoneBLineColor);
    limitsConnector.zoneCLineColor.connectFrom(zoneCLineColor);
    limitsConnector.zoneALineWidth.connectFrom(zoneALineWidth);
    limitsConnector.zoneBLineWidth.connectFrom(zoneBLineWidth);
    limitsConnector.zoneCLineWidth.connectFrom(zoneCLineWidth);
    limitsConnector.zoneALinePattern.connectFrom(zoneALinePattern);
    limitsConnector.zoneBLinePattern.connectFrom(zoneBLinePattern);
    limitsConnector.zoneCLinePattern.connectFrom(zoneCLinePattern);

    limitsConnector.lclLineColor.connectFrom(lclLineColor);
    limitsConnector.lclLinePattern.connectFrom(lclLinePattern);
    limitsConnector.lclLineWidth.connectFrom(lclLineWidth);
    limitsConnector.lclLineOn.setValue(true);
    limitsConnector.ctlLineColor.connectFrom(ctlLineColor);
    limitsConnector.ctlLinePattern.connectFrom(ctlLinePattern);
    limitsConnector.ctlLineWidth.connectFrom(ctlLineWidth);
    limitsConnector.ctlLineOn.setValue(true);
    limitsConnector.uclLineColor.connectFrom(uclLineColor);
    limitsConnector.uclLinePattern.connectFrom(uclLinePattern);
    limitsConnector.uclLineWidth.connectFrom(uclLineWidth);
    limitsConnector.uclLineOn.setValue(true);

    // The subgroup index bounds come from the model and tell the connector which subgroups it
    // covers.
    limitsConnector.igrpLower=QCShewhart.getLowerSubgrpIndex(model);
		limitsConnector.igrpUpper=QCShewhart.getUpperSubgrpIndex(model);

		boolean b;
    // The flags set to true above are then overridden for each limit by getLimitLineOn, so a
    // single limit line can be hidden.
    b=getLimitLineOn(0);
		limitsConnector.setLimitLineOn(0,b);
		b=getLimitLineOn(1);
		limitsConnector.setLimitLineOn(1,b);
		b=getLimitLineOn(2);
		limitsConnector.setLimitLineOn(2,b);

		limitsConnector.selectEnabled.setValue(selectable);

		limitsConnector.setUserData(probe);
		limitsConnector.setSVGRender(StatGraph.VGF);
	  limitsConnector.setSVGRender(true);


		// The same frame bounds the connector and is used to build the phase fill frames.
		BBox frame = translateAxisBounds(true);
		limitsConnector.setFrame(frame);

		if(hasPhaseIndexVar()){
			QCBlockOverlay o=chart.getRefOverlay();
			limitsConnector.numericGroup.connectFrom(phaseVar.value);

			limitsConnector.setPhaseFrames(o.getRefFillFrames(frame));
			limitsConnector.setPhaseRefList(o.getRefList());
			// Only the first block's entries are passed on. The emptiness guard keeps get(0) from
			// throwing when the reference overlay has no blocks.
			if(!o.blocks.isEmpty()){
				QCBlockOverlay.Block block = o.blocks.get(0);
				limitsConnector.setPhaseEntries(block.entries);
			}
			int ichart = chart.getChartLevel();
			// The variable o now refers to the PHASEREF block overlay, and the phase limit labels
			// are taken for this chart's level.
			o=chart.getBlockOverlay(QCBlockOverlay.BlockType.PHASEREF);
			StringVariable phaseUCLVar=o.getPhaseUCLVar(ichart);
			if(phaseUCLVar!=null){
				QCStarLabel phaseUCL=new QCStarLabel();
				phaseUCL.labelsOn.setValue(true);
				phaseUCL.string.connectFrom(phaseUCLVar.value);
				phaseUCL.color.setValue(phaseLimitStyle.getColor());
                phaseUCL.setFont(phaseLimitStyle.getFont());
				limitsConnector.phaseUCL=phaseUCL;
			}
			StringVariable phaseCTLVar=o.getPhaseCTLVar(ichart);
			if(phaseCTLVar!=null){
				QCStarLabel phaseCTL=new QCStarLabel();
				phaseCTL.labelsOn.setValue(true);
				phaseCTL.string.connectFrom(phaseCTLVar.value);
				phaseCTL.color.setValue(phaseLimitStyle.getColor());
                phaseCTL.setFont(phaseLimitStyle.getFont());
				limitsConnector.phaseCTL=phaseCTL;
			}
			StringVariable phaseLCLVar=o.getPhaseLCLVar(ichart);
			if(phaseLCLVar!=null){
				QCStarLabel phaseLCL=new QCStarLabel();
				phaseLCL.labelsOn.setValue(true);
				phaseLCL.string.connectFrom(phaseLCLVar.value);
				phaseLCL.color.setValue(phaseLimitStyle.getColor());
                phaseLCL.setFont(phaseLimitStyle.getFont());
				limitsConnector.phaseLCL=phaseLCL;
			}
      // A phase-driven fill only applies when a phase index variable exists. Setting
      // infillColorPipe without infillOnPipe would connect limitFillOn to null.
      if(infillColorPipe!=null){
        limitsConnector.limitFillColor.connectFrom(infillColorPipe);
        limitsConnector.limitFillOn.connectFrom(infillOnPipe);
      }
      else{
			limitsConnector.limitFillColor.connectFrom(infillColor);
			limitsConnector.limitFillOn.setValue(fillOn);
      }
		}
		else{
			limitsConnector.limitFillColor.connectFrom(infillColor);
			limitsConnector.limitFillOn.setValue(fillOn);
		}
		// The zone name label and the upper and lower value labels are separate options. Each one
		// is built only when its flag is set.
		QCZone zone=getZone(QCZone.Zone.A);
		if(zone!=null){
		  if(zoneLabels){
		    QCStarLabel label=new QCStarLabel();
		    label.labelsOn.setValue(true);
		    label.string.setValue(zone.label);
		    label.color.setValue(zoneLabelStyle.getColor());
		    label.setFont(zoneLabelStyle.getFont());
				limitsConnector.zoneALabel=label;
      }
		  if(zoneValues){
		    QCStarLabel label=new QCStarLabel();
		    label.labelsOn.setValue(true);
		    label.string.setValue(zone.upperLabel);
		    label.color.setValue(zoneLabelStyle.getColor());
		    label.setFont(zoneLabelStyle.getFont());
				limitsConnector.zoneAUpper=label;
		    label=new QCStarLabel();
		    label.labelsOn.setValue(true);
		    label.string.setValue(zone.lowerLabel);
		    label.color.setValue(zoneLabelStyle.getColor());
		    label.setFont(zoneLabelStyle.getFont());
				limitsConnector.zoneALower=label;
      }
    }
		zone=getZone(QCZone.Zone.B);
		if(zone!=null){
		  if(zoneLabels){
		    QCStarLabel label=new QCStarLabel();
		    label.labelsOn.setValue(true);
		    label.string.setValue(zone.label);
		    label.color.setValue(zoneLabelStyle.getColor());
		    label.setFont(zoneLabelStyle.getFont());
				limitsConnector.zoneBLabel=label;
      }
		  if(zoneValues){
		    QCStarLabel label=new QCStarLabel();
		    label.labelsOn.setValue(true);
		    label.string.setValue(zone.upperLabel);
		    label.color.setValue(zoneLabelStyle.getColor());
		    label.setFont(zoneLabelStyle.getFont());
				limitsConnector.zoneBUpper=label;
		    label=new QCStarLabel();
		    label.labelsOn.setValue(true);
		    label.string.setValue(zone.lowerLabel);
		    label.color.setValue(zoneLabelStyle.getColor());
		    label.setFont(zoneLabelStyle.getFont());
				limitsConnector.zoneBLower=label;
      }
    }
		zone=getZone(QCZone.Zone.C);
		if(zone!=null){
		  if(zoneLabels){
		    QCStarLabel label=new QCStarLabel();
		    label.labelsOn.setValue(true);
		    label.string.setValue(zone.label);
		    label.color.setValue(zoneLabelStyle.getColor());
		    label.setFont(zoneLabelStyle.getFont());
				limitsConnector.zoneCLabel=label;
      }
		  if(zoneValues){
		    QCStarLabel label=new QCStarLabel();
		    label.labelsOn.setValue(true);
		    label.string.setValue(zone.upperLabel);
		    label.color.setValue(zoneLabelStyle.getColor());
		    label.setFont(zoneLabelStyle.getFont());
				limitsConnector.zoneCUpper=label;
		    label=new QCStarLabel();
		    label.labelsOn.setValue(true);
		    label.string.setValue(zone.lowerLabel);
		    label.color.setValue(zoneLabelStyle.getColor());
		    label.setFont(zoneLabelStyle.getFont());
				limitsConnector.zoneCLower=label;
      }
    }
		// The connector is added to the network only after all its inputs and labels have been
		// wired.
		networkRoot.addElement(limitsConnector);
  }

}
