// Stand-in for the platform's web-service data type com.ralnoro.svcs.workspace.client.types.LinesResponseType.
package com.ralnoro.svcs.workspace.client.types;



import com.ralnoro.svcs.saslog.client.types.LinesType;
public class LinesResponseType implements java.io.Serializable {
    private LinesType lines = new LinesType();

    /** The lines (a list; getLogLine gives the same list). */
    public LinesType getLines() { return lines; }
    public void setLines(LinesType lines) { this.lines = lines; }
    private com.ralnoro.svcs.saslog.client.types.CarriageControlsType carriageControls = new com.ralnoro.svcs.saslog.client.types.CarriageControlsType();
    private com.ralnoro.svcs.saslog.client.types.LineTypesType lineTypes = new com.ralnoro.svcs.saslog.client.types.LineTypesType();

    public com.ralnoro.svcs.saslog.client.types.CarriageControlsType getCarriageControls() { return carriageControls; }
    public void setCarriageControls(com.ralnoro.svcs.saslog.client.types.CarriageControlsType value) { carriageControls = value; }
    public com.ralnoro.svcs.saslog.client.types.LineTypesType getLineTypes() { return lineTypes; }
    public void setLineTypes(com.ralnoro.svcs.saslog.client.types.LineTypesType value) { lineTypes = value; }
}
