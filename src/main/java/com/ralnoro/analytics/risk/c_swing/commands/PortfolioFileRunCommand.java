package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioFile;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

/////////////////////////////////////////////////////////////////////
//public class PortfolioFileRunCommand
//
//<p>
//
//Called to run Price Portfolios
//<p>
/** <code>PortfolioFileRunCommand</code> determines if this command should be executed
 *  and then invokes the PriceInstrumentsCommand.
 */ 
public class PortfolioFileRunCommand extends RunCommand
{
    /**
     * A single delegate is used for both the enablement check and execution.
     */
    private PriceInstrumentsCommand _command = new PriceInstrumentsCommand();

    //---------------------------------------------------------------------------
    // 
    // canDoCommand( EventObject, Object context )
    // 
    // override method in Command class to specifically determine what the 
    //     enablement state for this command should be.
    //
    //---------------------------------------------------------------------------
	/** Determines whether or not this command can be executed in the current context
	* @param event
	* @param context
	*/
    protected boolean canDoCommand(EventObject event, Object context)
            throws Exception
    {
        if ( !super.canDoCommand( event, context ) )
            return false;

        RiskItem riskitem = getRiskItem();
        // The delegate must be executable for the same item before the portfolio file is examined.
        if ( !_command.isExecutable( event, riskitem ) )
            return false;
                
        // get the portfolio file
        PortfolioFile portfoliofile = null;
        // The object is cast only when the class matches. Otherwise it stays null and the command
        // is disabled.
        if (ClassOp.isA( riskitem.getObjectClass(), PortfolioFile.class))
            portfoliofile = (PortfolioFile)riskitem.getObject();

        // A matching item whose object is null also disables the command.
        return ( portfoliofile != null );
    }

	/** {@inheritDoc} */  
    protected void doCommand(EventObject event, Object context)
            throws Exception
    {
        // Runs the delegate directly, with the risk item as context in place of the original
        // context.
        _command.execute( event, getRiskItem() );
    }

	/** {@inheritDoc} */
    protected RiskItemPrompt createRiskItemPrompt()
    {
        return null;
    }
}
