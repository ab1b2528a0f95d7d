/*
 * Holds where output goes: a directory, a library and an option code that chooses between them.
 * fromMappedList reads OUT, OUTLIB and OUTPATHLIB and works out the code, and addMacroValues turns
 * the chosen target into a macro argument. The setters store values without recomputing the code,
 * so after a setter call the code and the values can disagree.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_shared.models.OutputOptions;

public class IOutputOptions implements OutputOptions 
{
    /**
     * Codes: 1 = no target, 2 = library, 3 = directory, 0 = use the directory if set, otherwise
     * the library.
     */
    protected int _outputTypeToUse = 0;
    protected String _outputDirectory;
    protected String _outLib;

    public String getOutputDirectory()
    { return _outputDirectory; }

    public String getOutputLib()
    { return _outLib; }

    public int getOutputOption()
    { return _outputTypeToUse; }

    public void setOutputDirectory(String directory)
    { _outputDirectory = directory; }

    public void setOutputLib(String outlib)
    {_outLib = outlib; }

    public void setOutputOption(int option)
    {  _outputTypeToUse  = option; }


    /**
     * The option code is not part of this text.
     */
    public String toString()
    {   StringBuffer sb = new StringBuffer();
        sb.append(" outputDirectory=");
        sb.append(_outputDirectory);
        sb.append(" outLib=");
        sb.append(_outLib);
        return sb.toString();
    }



    public void fromMappedList(MappedList list)
    { _outputDirectory = (String)list.get( "OUT" );
      // Only an exactly empty OUT becomes null; a whitespace-only value is kept as it is.
      _outputDirectory = "".equals(_outputDirectory) ? null : _outputDirectory;

      if(list.containsKey( "OUTLIB" )) {
          _outLib = (String)list.get("OUTLIB");
          _outLib = _outLib == null ? "" : _outLib.trim();
          _outLib = _outLib.length() == 0 ? null : _outLib;
      }

      // OUTPATHLIB is used only when OUTLIB is absent or blank after trimming.
      if((_outLib==null)) {
        if(list.containsKey( "OUTPATHLIB" )) {
            _outLib = (String)list.get("OUTPATHLIB");
            _outLib = _outLib == null ? "" : _outLib.trim();
            _outLib = _outLib.length() == 0 ? null : _outLib;
        }
      }

      // The directory wins when both are set, so OUT="/tmp" with OUTLIB="WORK" gives 3; because
      // empty values were turned into null above, this always sets 1, 2 or 3.
      if(_outLib==null && _outputDirectory==null) {
          setOutputOption(1);
      }else if(_outputDirectory!=null && _outputDirectory.length()!=0) {
          setOutputOption(3);
      }else if(_outLib!=null && _outLib.length()!=0) {
          setOutputOption(2);
      }else  {
          setOutputOption(0);
      }

    }

  /**
    * This method adds the outlib or outdir value directly to the macro call.
    * @param realMacroCall macro arguments to append to
    */

    public void addMacroValues(StringBuffer realMacroCall) {

    // The argument is built separately so a comma is added only when there is something to append.
    StringBuffer macroCall = new StringBuffer();

      switch(getOutputOption()) {
        case 1: {
          break;
        }

        // Option 2 writes the library only; it never falls back to the directory.
        case 2: {

          if (_outLib != null && !_outLib.equals("")) {

            macroCall.append("outlib="+_outLib);

          }
          break;
        }


        // Option 3 writes the directory only; it never falls back to the library.
        case 3: {

          if (_outputDirectory != null && !_outputDirectory.equals("")) {
             macroCall.append("outdir="+_outputDirectory);
          }
          break;
        }

        // prefer the output directory, else the output library
        default: {

          if (_outputDirectory != null && !_outputDirectory.equals("")) {
             macroCall.append("outdir="+_outputDirectory);
          }else {

            if (_outLib != null && !_outLib.equals("")) {
               macroCall.append("outlib="+_outLib);
            }
          }
        }
      }

      // Example: "a=1" with option 2 and library WORK becomes "a=1,outlib=WORK", while an empty
      // buffer becomes "outlib=WORK".
      if(macroCall.length()>0) {
        if(realMacroCall.length()>0) { realMacroCall.append(","); }
        realMacroCall.append(macroCall);
      }
    }
    

}
