package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;

/**
 * Class <code>NodeCopyDescription</code> - this class is used to 
 * communicate whether a node is *copyable* and if not, why not.
 */
public class NodeCopyDescription {

    
    private static final long serialVersionUID = 1L;

    private boolean _copyable;
    private ProblemReport _problemReport;

    /**
     * only instance-with arg constructor
     * @param copyable
     * @param maProblem
     */
    public NodeCopyDescription( boolean copyable, MAProblem maProblem ) {

        _copyable = copyable;
        // The report is still null at this point, so the new report holds only maProblem.
        setProblemReport( ProblemReport.addProblem( maProblem, getProblemReport() ) );

    }

    /**
     * 
     * @return _copyable
     */
    public boolean isCopyable() {
        return _copyable;
    }

    public void setCopyable( boolean isCopyable ) {
        this._copyable = isCopyable;
    }

    /**
     * convenience method
     * @param maProblem
     * @param isCopyable
     */
    public void addProblem( MAProblem maProblem, boolean isCopyable ) {

        addProblem( maProblem );

        // The flag is overwritten, not combined with the old value, so passing true can make a
        // non-copyable description copyable again.
        setCopyable( isCopyable );

    }

    /**
     * add all problems of the given report to this description's report.
     * @param pr
     * @throws ApplicationException 
     */
    private void addAll( ProblemReport pr ) throws ApplicationException {
        setProblemReport( ProblemReport.addAll( pr, getProblemReport() ) );
    }

    public void addProblem( MAProblem maProblem ) {
        setProblemReport( ProblemReport.addProblem( maProblem, getProblemReport() ) );
    }

    /**
     * if the passed NodeCopyDescription has any problems these will 
     * be added to this NodeCopyDescription; copyable is kept only if both are copyable
     * @param ncd
     * @throws ApplicationException 
     */
    public void appendNodeCopyDescription( NodeCopyDescription ncd ) throws ApplicationException {
        // A null ncd leaves this description unchanged.
        if( ncd != null ) {

            // Logical AND: if either part is not copyable, the combined result is not copyable.
            setCopyable( isCopyable() && ncd.isCopyable() );

            // Reports are merged only when the other report actually has problems.
            if( ProblemReport.hasProblems( ncd.getProblemReport() ) )
            {
                addAll( ncd.getProblemReport() );
            }
            
        }
    }

    public ProblemReport getProblemReport() {
        return _problemReport;
    }

    public void setProblemReport( ProblemReport problemReport ) {
        _problemReport = problemReport;
    }

}
