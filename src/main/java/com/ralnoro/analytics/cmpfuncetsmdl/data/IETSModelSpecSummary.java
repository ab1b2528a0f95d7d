/*
 * Describes a PROC MODEL specification stored in a library dataset and produces the SAS statements
 * that copy, delete or convert it, each by filling a MessageFormat template with the caller's
 * names. getSaSCode loads the specification details from the dataset, then appends the procedure
 * start, pre-fit, post-fit and end sections to one buffer.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.data;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.data.DataCopy;
import com.ralnoro.analytics.cmpfunceditor.data.DataDelete;
import com.ralnoro.analytics.cmpfunceditor.data.DataReleaseConvert;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;

import java.text.MessageFormat;

public class IETSModelSpecSummary extends IETSModelSummary implements DataCopy, DataDelete, DataReleaseConvert , ETSModelSpecSummary {
    /**
     * None of the templates contains a quote, so MessageFormat inserts the arguments verbatim.
     */
    private static final String COPY_MODEL_TEMPLATE = "proc model; copymodel outspec={1} spec={0}; run; quit;";
    private static final String DELETE_MODEL_TEMPLATE = "proc model; deletem {0} specname={1}; run; quit;";
    private static final String CONVERT_MODEL_TEMPLATE ="proc model;\n"
                                         +" convert outspec={0} spec={1};\n"
                                         +" run;\n"
                                         +" quit;";
 
    static {
        ResourceManager.loadBundle(ETSModelDataKeys.class);
    }

    /**
     * model, outspec and spec match the procedure name and the keywords used in the templates
     * above.
     */
    @Override
    public final String getProcName() {
        return "model";
    }

    @Override
    public String getOutCatSyntax() {
        return "outspec";
    }

    @Override
    public String getOutCatPrefix(){
        return "spec";
    }
    public IETSModelSpecSummary(DataModelManager dmm,String libraryName, String datasetName,String groupName, String name) {
        super(dmm,libraryName,datasetName,groupName,name);
    }
    
    @Override
    public String getDefaultDatasetName(){
        return "Work";
    }

    @Override
    public String getFullOutLibDSPkg() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    protected String getSaSCode(boolean forSyntaxChecking) throws FeEntityDetailsNotFoundException {
        // The details are loaded first so that the append steps that follow can read them; the
        // four sections are written in this fixed order.
        loadDetailsFromDataset();
        StringBuffer sasCode = new StringBuffer("");
        appendProcStartLine(sasCode,forSyntaxChecking);
        appendPreFit(sasCode);
        appendPostFit(sasCode);
        appendProcEndLine(sasCode);
          
        return sasCode.toString();

    }


    @Override
    public ETSEntitySummaryType getType() {
        return ETSEntitySummaryType.SPEC_MODEL;
    }

    @Override
    public String getResourceKey() {
        return "FCmp.ETSEntitySummary.label.modelSpecification.txt";
    }
///////////////////////////DATA COPY//////////////////////////////////////////////
@Override
public String getCopyPhrase(String oldFullName,String newFullName){
  // The old name fills spec and the new name fills outspec, so (lib.a, lib.b) gives proc model;
  // copymodel outspec=lib.b spec=lib.a; run; quit;.
  MessageFormat mf = new MessageFormat(IETSModelSpecSummary.COPY_MODEL_TEMPLATE);
        
         Object[] args = { oldFullName,newFullName};
        return mf.format(args);
       
}
//////////////////////////// DATA DELETE //////////////////////////////////////
//     * @param fullDS "foolib.data_multrans_in"
//     * @param name "myspec"
//     * @return "proc model; deletem foolib.data_multrans_in specname=myspec; run; quit;"

@Override
public String getDeletePhrase(String fullDS, String name, String optpkg){
  // optpkg is not passed to the template.
  MessageFormat mf = new MessageFormat(IETSModelSpecSummary.DELETE_MODEL_TEMPLATE);
        
         Object[] args = {fullDS,name};
        return mf.format(args);
       
}

/////////////////////////// CONVERT //////////////////////////////////////////////

/*  * 
     * @param outDS AS1.foo2
     * @param inDS AS1.foo
     * @param name not used by the template
     * @return
    Something like:
    proc model;
     convert outspec=work.acc spec=work.acc_sp;
     run;
     quit;

*/
@Override
public String getConvertPhrase(String outDS, String inDS, String name){
  // Like the copy and delete methods, this builds a fresh MessageFormat on each call and keeps no
  // state between calls.
  MessageFormat mf = new MessageFormat(IETSModelSpecSummary.CONVERT_MODEL_TEMPLATE);
        
         Object[] args = {outDS,inDS,name};
        return mf.format(args);
       
}

}
