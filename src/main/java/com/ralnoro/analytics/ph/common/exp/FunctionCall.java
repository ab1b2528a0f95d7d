/*
 * Resolves a function-call node against the overloads registered under its name and, at evaluation
 * time, writes results back into in-out arguments. Compilation runs computeNodeType, which picks a
 * signature by first requiring exact argument types and then retrying with type conversion. It
 * then stamps expected types on required arguments, checks that non-const parameters receive
 * LValue nodes, and adopts the signature's return type. The chosen signature is kept in _fnSig,
 * and updateOutParameter relies on the earlier LValue check when it casts an argument.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.exception.FunctionNotDefinedSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.FunctionSignatureInvalidSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.InOutParameterMustBeLValueSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.ParserException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

import java.util.Collection;
import java.util.Iterator;

public abstract class FunctionCall extends ParseTree {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Taken from the token text and used as the lookup key into the function table.
	 */
	protected String _fnName;
	/**
	 * Null until verifyFunctionSignature runs during compilation.
	 */
	protected FunctionSignature _fnSig;
	
	public FunctionCall( Token tok ){
		super(tok);
		_fnName = tok.getText();
	}

	protected abstract FunctionTable getFunctionTable( ParseTreeContext cxt );
	
	/**
	 * Pairs a value with the zero-based position of the argument it must be written to.
	 */
	protected class OutputValue {
	    public Object _value;
	    public int    _paramNdx;
	    public OutputValue( Object value, int paramNdx ){
	        _value = value;
	        _paramNdx = paramNdx;
	    }
	}
	
    @Override
    protected ParseTreeType computeNodeType( ParseTreeCompileContext cxt ) throws SemanticException {
        verifyFunctionSignature(cxt);
        doFunctionCompileValidation(cxt);
        // Returns the type just set from the matched signature's return type.
        return getDataType();
    }
	
    /**
     * Subclasses can override this method to do function-specific compile-time validation.
     * 
     * @param cxt
     */
    protected void doFunctionCompileValidation( ParseTreeCompileContext cxt ) throws SemanticException {
    }
    
    private void verifyFunctionSignature( ParseTreeCompileContext cxt ) throws SemanticException {
        _fnSig = findSignatureMatch( getFunctionTable(cxt), false );
        
        // Exact matches win over conversions: the conversion pass is tried only when no overload
        // accepts the argument types as they are.
        if( _fnSig == null ){
            _fnSig = findSignatureMatch( getFunctionTable(cxt), true );
        }
        
        if( _fnSig == null ){
            throw new FunctionSignatureInvalidSemanticException( this, signatureToString(cxt) );
        }
        
        FunctionParameter[] requiredParameters = _fnSig.getRequiredParameters();
        int nRequiredArgs = ( null == requiredParameters ? 0 : requiredParameters.length );
        int argNdx = 0;
        ParseTree curNode = (ParseTree) getFirstChild();
        // Stops at whichever ends first, so arguments bound to variable parameters get no expected
        // type and no LValue check.
        for( ; null != curNode && argNdx < nRequiredArgs; argNdx++, curNode = (ParseTree) curNode.getNextSibling() ){
            FunctionParameter curParam = requiredParameters[argNdx];
            // Record the type the argument is expected to have.
            curNode.setExpectedType( curParam.getType() );
            if( false == curParam.isConst() ){
                // Must be LValue... 
                if( !(curNode instanceof LValue)){
                    throw new InOutParameterMustBeLValueSemanticException( curNode, argNdx+1, _fnSig.getFnName() );
                }
            }
        }
        
        setDataType( _fnSig.getRetType() );
    }

    private boolean signatureMatches( FunctionSignature sig, boolean allowTypeConversion ){
        
        FunctionParameter[] requiredParameters = sig.getRequiredParameters();
        int nRequiredArgs = ( null == requiredParameters ? 0 : requiredParameters.length );
        FunctionParameter[] variableParameters = sig.getVariableParameters();
        
        int requiredArgNdx = 0;
        for( ParseTree curNode = (ParseTree) getFirstChild(); null != curNode; curNode = (ParseTree) curNode.getNextSibling() ){
            
            if( curNode instanceof LiteralNull ){
            	// It is safe to assume that NULL is allowed for any parameter.
            	// I.e., we do not want the function call to fail to match because of NULL:
            	//     axxa( 1, NULL, 3 )   should resolve to axxa( Int|Float, Int|Float, Int|Float )
            	return true;
            }
            
            FunctionParameter[] allowedParameters = null;
            // Arguments bind to required parameters by position; once those are used up, every
            // further argument may match any of the variable parameters.
            if( requiredArgNdx < nRequiredArgs ){
                allowedParameters = new FunctionParameter[]{ requiredParameters[requiredArgNdx] };
                requiredArgNdx++;
            } else {
                allowedParameters = variableParameters;
            }
            
            if( null == allowedParameters ){
                // A signature with no variable parameters rejects extra arguments: two required
                // parameters and three arguments fail on the third.
                return false;
            }
            
            if( false == FunctionTable.compareNodeTypeToAllowedParameters( curNode, allowedParameters, allowTypeConversion )){
                return false;
            }
            
        }
        
        // If any required parameters were not supplied ...
        if( requiredArgNdx != nRequiredArgs ){
            // Too few arguments: one argument against two required parameters leaves the index at
            // 1, not 2.
            return false;
        }
        
        return true;
    }
    
    private FunctionSignature findSignatureMatch( FunctionTable fnTable, boolean allowTypeConversion ) throws SemanticException {
        // Lookup this function by name
        Collection<FunctionSignature> signatures = fnTable.getSignaturesByName( _fnName );
        if( null == signatures || signatures.size() == 0 ){
            // Raised on the first pass, so an unknown name never reaches the conversion pass.
            throw new FunctionNotDefinedSemanticException( this );
        }
            
        FunctionSignature sig;
        Iterator<FunctionSignature> it = signatures.iterator();
        // The first matching signature in the table's iteration order wins, so overload order
        // decides ties.
        while( it.hasNext() ){
            sig = it.next();
            
            // Type conversion only applies to signatures that allow it
            boolean sigAllowsTypeConversion = allowTypeConversion && sig.getConsiderForTypeConversion(); 
            if( signatureMatches(sig, sigAllowsTypeConversion) ){
                return sig;
            }
        }
        
        return null;
    }
    
    private String signatureToString( ParseTreeCompileContext cxt ){
        StringBuffer ret = new StringBuffer();
        for( ParseTree curNode = (ParseTree) getFirstChild(); null != curNode; curNode = (ParseTree) curNode.getNextSibling() ){
            if( ret.length() > 0 ){
                ret.append( ", " );
            }

            if( curNode instanceof LiteralNull ){
                // A NULL literal is listed as "." between comma-separated type names.
                ret.append( "." );
            } else {
                ret.append( ParserException.getDataTypeString( curNode.getDataType() ) );
            }
        }
        return ret.toString();
    }
    
    protected void updateOutParameter( ParseTreeExecutionContext cxt, OutputValue outValue ){
        int paramNdx = 0;
        for( ParseTree curNode = (ParseTree) getFirstChild(); null != curNode; curNode = (ParseTree) curNode.getNextSibling() ){
            if( paramNdx == outValue._paramNdx ){
                // The cast holds for non-const required parameters, which verifyFunctionSignature
                // checked at compile time.
                LValue lval = (LValue) curNode;
                lval.setValue( cxt, outValue._value );
                return;
            }
            paramNdx++;
        }
        
        // Reached when the index lies past the last argument; the message then counts one beyond
        // the argument count.
        throw new RDMAssertionException( "Arg " + (paramNdx+1) + " not found." );
    }
}
