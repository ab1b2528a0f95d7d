/*
 * Forwards each operation of the data-specification remote interface to a server object through
 * the remote reference held by the superclass. Each method packs its arguments into an Object
 * array, boxing primitives, and hands it to invoke together with a cached reflective Method and a
 * fixed long hash for that operation. It then casts or unboxes the reply. A static initializer
 * resolves all of those Method objects once, when the class is initialized, loading parameter
 * classes by name and caching them in static Class fields. Every method shares one exception path:
 * unchecked and remote exceptions pass through, the few declared application exceptions are
 * rethrown, and any other checked exception is wrapped in UnexpectedException. The stub holds no
 * state besides the reference and these static lookups, and every call sends the RemoteSession as
 * its first argument.
 */
package com.ralnoro.analytics.forecasting.rmi.dataspec;

import com.ralnoro.analytics.forecasting.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationHierarchyOptions;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationInvalidException;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationRangeOptions;
import com.ralnoro.analytics.forecasting.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.dataspec.TimeIdIntervalData;
import com.ralnoro.analytics.forecasting.rmi.RemoteForecastingHierarchyRmi;
import com.ralnoro.analytics.forecasting.rmi.dataspec.hierarchyxml.IDValueInfo;
import com.ralnoro.apps.session.RemoteInputStream;
import com.ralnoro.apps.session.RemoteSession;

import java.rmi.Remote;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * RMI client stub for {@link RemoteDataSpecificationRmi}.
 */
public final class RemoteDataSpecificationRmiImpl_Stub
    extends RemoteStub
    implements RemoteDataSpecificationRmi, Remote
{

    /**
     * The reference passed here is the only per-instance state; every method below calls invoke on
     * it, so the server object it points at receives every call made through this stub.
     */
    public RemoteDataSpecificationRmiImpl_Stub(RemoteRef ref) {
		// RemoteStub passes the reference up to RemoteObject, which keeps it in the inherited
		// protected ref field that the method bodies read directly.
		super(ref);
	}

	/**
	 * Stub instances are serializable through RemoteStub and can travel between peers as arguments
	 * or results, so both sides must agree on this value or deserializing the stub fails with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 2;

    /**
     * Registers the session as a listener on the remote side. Its Method is resolved in the static
     * block against RemoteEventBroadcaster rather than the data-specification interface, so moving
     * this operation to another interface means changing that lookup as well.
     */
    public void addRemoteListener(com.ralnoro.apps.session.RemoteSession _param_session_0_)
    	throws java.rmi.RemoteException
    {
		// The try wraps only the invoke call, so every failure, whether raised locally while
		// marshalling or sent back by the server, goes through the same ordered catch clauses
		// below.
		try {
	    	// invoke marshals the array, sends it with the cached Method and the long operation
	    	// hash that names this exact signature to the server, and blocks until the reply. A
	    	// void operation ignores the returned Object. The hash must stay paired with this
	    	// parameter list, or the server cannot dispatch the call.
	    	ref.invoke(this, addRemoteListenerMethod, new java.lang.Object[] {_param_session_0_}, -8818361944472831534L);
		} catch (java.lang.RuntimeException runtimeexception) {
		    // Unchecked exceptions, including ones the server threw and RMI carried back, reach
		    // the caller unchanged. This clause must stay ahead of the Exception clause so that
		    // they are not wrapped.
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    // RemoteException is a checked exception and would otherwise fall into the final
		    // clause; rethrowing it keeps transport and server failures under the one checked type
		    // this method declares.
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    // Anything left is a checked exception this method does not declare. Wrapping it in
		    // UnexpectedException, which is itself a RemoteException, keeps the caller's contract
		    // to the declared throws clause and preserves the original as the cause.
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Sends a session and a variable name and returns nothing. Any effect of the server-side work
     * can only be observed through later calls on the same remote object.
     */
    public void createTimeIDfromParts(com.ralnoro.apps.session.RemoteSession _param_session_0_, java.lang.String _param_variableName_1_)
    	throws java.rmi.RemoteException
    {
		try {
	    	// The order of this array must match the parameter order of the Method found in the
	    	// static block: session first, then the variable name. Swapping them would marshal a
	    	// String into the session slot.
	    	ref.invoke(this, createTimeIDfromPartsMethod, new java.lang.Object[] {_param_session_0_, _param_variableName_1_}, -3488262724876644195L);
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Counterpart of addRemoteListener, with the same single RemoteSession argument, and likewise
     * resolved against RemoteEventBroadcaster in the static block.
     */
    public void deleteRemoteListener(com.ralnoro.apps.session.RemoteSession _param_session_0_)
    	throws java.rmi.RemoteException
    {
		try {
	    	// No result is read. A normal return only means that invoke completed without
	    	// throwing.
	    	ref.invoke(this, deleteRemoteListenerMethod, new java.lang.Object[] {_param_session_0_}, -598305353873503045L);
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Asks the server about one variable of a named data set and returns the reply as
     * TimeIdIntervalData.
     */
    public TimeIdIntervalData detectTimeInterval(com.ralnoro.apps.session.RemoteSession _param_session_0_, java.lang.String _param_dataSetName_1_, java.lang.String _param_variableName_2_)
    	throws java.rmi.RemoteException
    {
		try {
		    // Three slots are sent: session, data set name and variable name. Both names match the
		    // String class that the static block looked up once and reused for each String
		    // parameter.
		    java.lang.Object _result = ref.invoke(this, detectTimeIntervalMethod, new java.lang.Object[] {_param_session_0_, _param_dataSetName_1_, _param_variableName_2_}, 8101182052825061735L);
		    // This cast is the only check on the reply type. A null reply comes back as null, and
		    // a reply of another type raises ClassCastException, which the RuntimeException clause
		    // passes on unwrapped.
		    return (TimeIdIntervalData) _result;
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Returns a primitive double even though invoke yields an Object, so the reply has to be
     * unboxed before it can be returned.
     */
    public double getBuildDatePersistedInDataset(com.ralnoro.apps.session.RemoteSession _param_session_0_)
    	throws java.rmi.RemoteException
    {
		try {
		    java.lang.Object _result = ref.invoke(this, getBuildDatePersistedInDatasetMethod, new java.lang.Object[] {_param_session_0_}, -2130120076364857903L);
		    // The reply is cast to Double and unboxed, so a null reply raises NullPointerException
		    // here. That reaches the caller as an unchecked exception, not a RemoteException.
		    return ((Double) _result).doubleValue();
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Sends a variable name and an int limit and returns the server's String array as it arrives.
     */
    public java.lang.String[] getByVariableUniqueValues(com.ralnoro.apps.session.RemoteSession _param_session_0_, java.lang.String _param_variableName_1_, int _param_maxValues_2_)
    	throws java.rmi.RemoteException
    {
		try {
		    // The int limit is boxed because the argument list is an Object array. A limit of 25,
		    // for example, travels as Integer 25 in the third slot, matching the Integer.TYPE
		    // entry in this method's lookup.
		    java.lang.Object _result = ref.invoke(this, getByVariableUniqueValuesMethod, new java.lang.Object[] {_param_session_0_, _param_variableName_1_, new java.lang.Integer(_param_maxValues_2_)}, -5402043598464318698L);
		    // The array is returned as received, with no check of its length against the limit
		    // that was sent; a null reply stays null.
		    return (java.lang.String[]) _result;
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * One-argument read whose reply is cast to String. It pairs with setDataSetName, which carries
     * the name in its second slot.
     */
    public java.lang.String getDataSetName(com.ralnoro.apps.session.RemoteSession _param_session_0_)
    	throws java.rmi.RemoteException
    {
		try {
		    // Only the session crosses the wire, so the name returned is held on the remote side
		    // and not in this stub.
		    java.lang.Object _result = ref.invoke(this, getDataSetNameMethod, new java.lang.Object[] {_param_session_0_}, -5192023952707120150L);
		    return (java.lang.String) _result;
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Read side of setDataSpecificationHierarchyOptions; the reply is cast to
     * DataSpecificationHierarchyOptions.
     */
    public DataSpecificationHierarchyOptions getDataSpecificationHierarchyOptions(com.ralnoro.apps.session.RemoteSession _param_session_0_)
    	throws java.rmi.RemoteException
    {
		try {
		    java.lang.Object _result = ref.invoke(this, getDataSpecificationHierarchyOptionsMethod, new java.lang.Object[] {_param_session_0_}, 7590974201653954907L);
		    return (DataSpecificationHierarchyOptions) _result;
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Same single-session shape as the hierarchy-options read, returning
     * DataSpecificationRangeOptions. setDataSpecificationRangeOptions sends the matching object
     * the other way.
     */
    public DataSpecificationRangeOptions getDataSpecificationRangeOptions(com.ralnoro.apps.session.RemoteSession _param_session_0_)
    	throws java.rmi.RemoteException
    {
		try {
		    java.lang.Object _result = ref.invoke(this, getDataSpecificationRangeOptionsMethod, new java.lang.Object[] {_param_session_0_}, 3787890032839811093L);
		    return (DataSpecificationRangeOptions) _result;
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Reads the preparation options through a Method resolved on RemoteDataSpecificationRmi with a
     * single RemoteSession parameter.
     */
    public DataVariablePreparationOptions getDataVariablePreparationOptions(com.ralnoro.apps.session.RemoteSession _param_session_0_)
    	throws java.rmi.RemoteException
    {
		try {
	    	java.lang.Object _result = ref.invoke(this, getDataVariablePreparationOptionsMethod, new java.lang.Object[] {_param_session_0_}, 7714742835722593359L);
	    	return (DataVariablePreparationOptions)_result;
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Returns a raw ArrayList, so element types are not known here and callers must cast each
     * element themselves.
     */
    public java.util.ArrayList getDataVariables(com.ralnoro.apps.session.RemoteSession _param_session_0_)
    	throws java.rmi.RemoteException
    {
		try {
		    java.lang.Object _result = ref.invoke(this, getDataVariablesMethod, new java.lang.Object[] {_param_session_0_}, 2849626492407802492L);
		    // The cast checks only that the reply is an ArrayList. An element of an unexpected
		    // type shows up later, when a caller casts the element it reads.
		    return (java.util.ArrayList) _result;
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * The only read here that also declares ForecastingHierarchyException, so that failure reaches
     * the caller as its own type rather than inside an UnexpectedException.
     */
    public RemoteForecastingHierarchyRmi getHierarchy(com.ralnoro.apps.session.RemoteSession _param_session_0_)
    	throws com.ralnoro.analytics.forecasting.ForecastingHierarchyException, java.rmi.RemoteException
    {
		try {
		    // Same single-session argument layout as the other reads, but paired with its own
		    // Method and hash, so the server dispatches it separately.
		    java.lang.Object _result = ref.invoke(this, getHierarchyMethod, new java.lang.Object[] {_param_session_0_}, 588893349398811146L);
		    return (RemoteForecastingHierarchyRmi) _result;
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (ForecastingHierarchyException e) {
			// This clause compiles after the RuntimeException and RemoteException clauses only
			// because the hierarchy exception extends neither of them. It must precede the
			// Exception clause, or the exception would be wrapped.
			throw e;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Sends a variable name and returns the reply cast to IDValueInfo. A null reply passes through
     * as null.
     */
    public IDValueInfo getIDValueInfo(com.ralnoro.apps.session.RemoteSession _param_session_0_, java.lang.String _param_variableName_1_)
    	throws java.rmi.RemoteException
    {
		try {
		    java.lang.Object _result = ref.invoke(this, getIDValueInfoMethod, new java.lang.Object[] {_param_session_0_, _param_variableName_1_}, -4838345328428434805L);
		    return (IDValueInfo) _result;
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * String read whose write side is updateLibrariesDeclarationStatement. Its field and lookup
     * appear in a different order from the neighbouring library operations, which does not matter
     * because each Method is resolved independently by name and parameter types.
     */
    public String getLibrariesDeclarationStatement(RemoteSession _param_session_0_)
		throws java.rmi.RemoteException {
		try {
		    // Only the session is passed, so the statement text returned is whatever the remote
		    // side holds at the time of the call.
		    java.lang.Object _result = ref.invoke(this, getLibrariesDeclarationStatementMethod, new java.lang.Object[] {_param_session_0_}, -2570409848623837666L);
		    return (String) _result;
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Read-only String operation; unlike getLibraryName, it has no matching setter in this stub.
     */
    public java.lang.String getLibraryAssignment(com.ralnoro.apps.session.RemoteSession _param_session_0_)
    	throws java.rmi.RemoteException
    {
		try {
		    java.lang.Object _result = ref.invoke(this, getLibraryAssignmentMethod, new java.lang.Object[] {_param_session_0_}, -2796569571917699751L);
		    return (java.lang.String) _result;
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Read side of setLibraryName, with the same session-first argument layout.
     */
    public java.lang.String getLibraryName(com.ralnoro.apps.session.RemoteSession _param_session_0_)
    	throws java.rmi.RemoteException
    {
		try {
		    java.lang.Object _result = ref.invoke(this, getLibraryNameMethod, new java.lang.Object[] {_param_session_0_}, 515461199043956116L);
		    return (java.lang.String) _result;
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Returns the note exactly as the reply carries it; a null note stays null.
     */
    public java.lang.String getNote(com.ralnoro.apps.session.RemoteSession _param_session_0_)
    	throws java.rmi.RemoteException
    {
		try {
		    java.lang.Object _result = ref.invoke(this, getNoteMethod, new java.lang.Object[] {_param_session_0_}, -3935689898957536894L);
		    return (java.lang.String) _result;
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Read side of setPersistenceLocation, whose second slot carries the path string.
     */
    public java.lang.String getPersistenceLocation(com.ralnoro.apps.session.RemoteSession _param_session_0_)
    	throws java.rmi.RemoteException
    {
		try {
		    java.lang.Object _result = ref.invoke(this, getPersistenceLocationMethod, new java.lang.Object[] {_param_session_0_}, 2133953624865566035L);
		    return (java.lang.String) _result;
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Like getBuildDatePersistedInDataset, returns a double unboxed from a Double reply.
     */
    public double getRecordedSourceModificationDate(com.ralnoro.apps.session.RemoteSession _param_session_0_)
    	throws java.rmi.RemoteException
    {
		try {
		    java.lang.Object _result = ref.invoke(this, getRecordedSourceModificationDateMethod, new java.lang.Object[] {_param_session_0_}, 1543811065425966952L);
		    // A numeric reply of another wrapper type, such as Long, would fail this cast, so the
		    // remote side must answer with a Double.
		    return ((Double) _result).doubleValue();
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Sends an interval name and returns a raw ArrayList holding whatever elements the server
     * placed in it.
     */
    public java.util.ArrayList getTimeIntervalPeriods(com.ralnoro.apps.session.RemoteSession _param_session_0_, java.lang.String _param_timeIntervalName_1_)
    	throws java.rmi.RemoteException
    {
		try {
		    java.lang.Object _result = ref.invoke(this, getTimeIntervalPeriodsMethod, new java.lang.Object[] {_param_session_0_, _param_timeIntervalName_1_}, -3476613263672804396L);
		    return (java.util.ArrayList) _result;
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Unlike the double getters, returns the boxed Double as is, so a null reply reaches the
     * caller as null instead of failing on unboxing.
     */
    public java.lang.Double intck(com.ralnoro.apps.session.RemoteSession _param_session_0_, java.lang.String _param_interval_1_, double _param_start_date_2_, double _param_end_date_3_)
    	throws java.rmi.RemoteException
    {
		try {
		    // Both dates are boxed. For a start of 0.0 and an end of 31.0 the slots are the
		    // session, the interval string, Double 0.0 and Double 31.0, matching the two
		    // Double.TYPE entries in the lookup.
		    java.lang.Object _result = ref.invoke(this, intckMethod, new java.lang.Object[] {_param_session_0_, _param_interval_1_, new java.lang.Double(_param_start_date_2_), new java.lang.Double(_param_end_date_3_)}, 2218253550013284477L);
		    return (java.lang.Double) _result;
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Mixes argument kinds: the double start is boxed as a Double, the int increment as an
     * Integer, and the alignment string is passed as is, five slots in all.
     */
    public java.lang.Double intnx(com.ralnoro.apps.session.RemoteSession _param_session_0_, java.lang.String _param_interval_1_, double _param_start_date_2_, int _param_increment_3_, java.lang.String _param_alignment_4_)
    	throws java.rmi.RemoteException
    {
		try {
		    // For a start of 10.0 and an increment of -2, the array is the session, the interval,
		    // Double 10.0, Integer -2 and the alignment. The sign of the increment is not
		    // inspected here and travels unchanged.
		    java.lang.Object _result = ref.invoke(this, intnxMethod, new java.lang.Object[] {_param_session_0_, _param_interval_1_, new java.lang.Double(_param_start_date_2_), new java.lang.Integer(_param_increment_3_), _param_alignment_4_}, 8105488253842456468L);
		    return (java.lang.Double) _result;
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Returns a primitive boolean unboxed from a Boolean reply. The values array goes out as a
     * single slot, not spread over several.
     */
    public boolean isVarValuesValid(com.ralnoro.apps.session.RemoteSession _param_session_0_, java.lang.String _param_dataSetName_1_, java.lang.String _param_variableName_2_, java.lang.String[] _param_values_3_, java.lang.String _param_format_4_)
    	throws java.rmi.RemoteException
    {
		try {
		    // The String[] argument fills one Object slot, matching the single String[] class in
		    // the lookup. An empty array is sent as an empty array.
		    java.lang.Object _result = ref.invoke(this, isVarValuesValidMethod, new java.lang.Object[] {_param_session_0_, _param_dataSetName_1_, _param_variableName_2_, _param_values_3_, _param_format_4_}, -4235472770714673889L);
		    // A null reply raises NullPointerException during unboxing, which leaves through the
		    // RuntimeException clause.
		    return ((Boolean) _result).booleanValue();
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Void call carrying only the session. Success is signalled solely by returning without an
     * exception.
     */
    public void loadMetadataState(com.ralnoro.apps.session.RemoteSession _param_session_0_)
    	throws java.rmi.RemoteException
    {
		try {
	    	ref.invoke(this, loadMetadataStateMethod, new java.lang.Object[] {_param_session_0_}, -4917795511351853206L);
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Returns a RemoteInputStream for the named data set. The stub keeps no reference to the
     * stream it hands back, so any cleanup the stream needs is up to the caller.
     */
    public com.ralnoro.apps.session.RemoteInputStream openHierarchyXML(com.ralnoro.apps.session.RemoteSession _param_session_0_, java.lang.String _param_dataSetName_1_)
    	throws java.rmi.RemoteException
    {
		try {
		    // Two slots are sent, the session and the data set name, matching the two-parameter
		    // lookup for this operation.
		    java.lang.Object _result = ref.invoke(this, openHierarchyXMLMethod, new java.lang.Object[] {_param_session_0_, _param_dataSetName_1_}, 4672426556787041976L);
		    return (RemoteInputStream) _result;
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Passes a data specification name in the second slot. It declares no application exception,
     * so any checked exception other than RemoteException that escapes invoke reaches the caller
     * wrapped.
     */
    public void rebuildDataSpecification(com.ralnoro.apps.session.RemoteSession _param_session_0_, java.lang.String _param_dataSpecificationName_1_)
    	throws java.rmi.RemoteException
    {
		try {
	   		ref.invoke(this, rebuildDataSpecificationMethod, new java.lang.Object[] {_param_session_0_, _param_dataSpecificationName_1_}, -3801429916895854472L);
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
	    } catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
	    } catch (java.lang.Exception exception) {
	    	throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
	    }
    }

    /**
     * Declares DataSpecificationException, which the extra catch clause rethrows as itself; any
     * other non-remote checked exception is still wrapped.
     */
    public void save(com.ralnoro.apps.session.RemoteSession _param_session_0_)
    	throws com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException, java.rmi.RemoteException
    {
		try {
	    	ref.invoke(this, saveMethod, new java.lang.Object[] {_param_session_0_}, 5881859109711619437L);
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (DataSpecificationException dse) {
			// Placing this clause after the Exception clause would not compile, and removing it
			// would turn this declared failure into an UnexpectedException.
			throw dse;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Write side of getDataSetName; the new name is the second of two slots.
     */
    public void setDataSetName(com.ralnoro.apps.session.RemoteSession _param_session_0_, java.lang.String _param_dataSetName_1_)
    	throws java.rmi.RemoteException
    {
		try {
	    	ref.invoke(this, setDataSetNameMethod, new java.lang.Object[] {_param_session_0_, _param_dataSetName_1_}, -7629992600844439999L);
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Sends an options object in the second slot, so that object must be marshallable by RMI for
     * the call to go out. A marshalling failure arrives as a RemoteException subclass.
     */
    public void setDataSpecificationHierarchyOptions(com.ralnoro.apps.session.RemoteSession _param_session_0_, DataSpecificationHierarchyOptions _param_options_1_)
    	throws java.rmi.RemoteException
    {
		try {
	    	ref.invoke(this, setDataSpecificationHierarchyOptionsMethod, new java.lang.Object[] {_param_session_0_, _param_options_1_}, -8593232736277745835L);
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Counterpart of getDataSpecificationRangeOptions, sending the options object as the second
     * slot.
     */
    public void setDataSpecificationRangeOptions(com.ralnoro.apps.session.RemoteSession _param_session_0_, DataSpecificationRangeOptions _param_options_1_)
    	throws java.rmi.RemoteException
    {
		try {
	    	ref.invoke(this, setDataSpecificationRangeOptionsMethod, new java.lang.Object[] {_param_session_0_, _param_options_1_}, -5137484812593269928L);
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Same two-slot shape as the other option setters, but with its own Method and operation hash.
     */
    public void setDataVariablePreparationOptions(com.ralnoro.apps.session.RemoteSession _param_session_0_, DataVariablePreparationOptions _param_options_1_)
    	throws java.rmi.RemoteException
    {
		try {
	    	ref.invoke(this, setDataVariablePreparationOptionsMethod, new java.lang.Object[] {_param_session_0_, _param_options_1_}, 6027941440340501702L);
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Takes a raw ArrayList, and the lookup names java.util.ArrayList itself. Widening the
     * parameter to List would mean changing the lookup and the operation hash along with it.
     */
    public void setDataVariables(com.ralnoro.apps.session.RemoteSession _param_session_0_, java.util.ArrayList _param_dataVariables_1_)
    	throws java.rmi.RemoteException
    {
		try {
	    	ref.invoke(this, setDataVariablesMethod, new java.lang.Object[] {_param_session_0_, _param_dataVariables_1_}, -4243472516153749246L);
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Write side of getLibraryName; the library name goes in the second slot.
     */
    public void setLibraryName(com.ralnoro.apps.session.RemoteSession _param_session_0_, java.lang.String _param_libraryName_1_)
    	throws java.rmi.RemoteException
    {
		try {
	    	ref.invoke(this, setLibraryNameMethod, new java.lang.Object[] {_param_session_0_, _param_libraryName_1_}, 3541218387124356648L);
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Sends the note text. A null note is placed in the array like any other value and is
     * marshalled as null.
     */
    public void setNote(com.ralnoro.apps.session.RemoteSession _param_session_0_, java.lang.String _param_note_1_)
    	throws java.rmi.RemoteException
    {
		try {
	    	ref.invoke(this, setNoteMethod, new java.lang.Object[] {_param_session_0_, _param_note_1_}, 798699034504404453L);
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * The path string is sent exactly as given; this stub does not normalise or check it.
     */
    public void setPersistenceLocation(com.ralnoro.apps.session.RemoteSession _param_session_0_, java.lang.String _param_path_1_)
    	throws java.rmi.RemoteException
    {
		try {
	    	ref.invoke(this, setPersistenceLocationMethod, new java.lang.Object[] {_param_session_0_, _param_path_1_}, 8124460569724907104L);
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * The int stage is boxed for the Object array. For stage 3 the array is the session followed
     * by Integer 3, matching Integer.TYPE in the lookup.
     */
    public void setStage(com.ralnoro.apps.session.RemoteSession _param_session_0_, int _param_stage_1_)
    	throws java.rmi.RemoteException
    {
		try {
	    	ref.invoke(this, setStageMethod, new java.lang.Object[] {_param_session_0_, new java.lang.Integer(_param_stage_1_)}, -1596828322059317771L);
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Both dates are boxed to Double in start-then-end order, and nothing here compares them.
     * Swapping the arguments would send them reversed.
     */
    public void setStartEndDependentDates(com.ralnoro.apps.session.RemoteSession _param_session_0_, double _param_startDate_1_, double _param_endDate_2_)
    	throws java.rmi.RemoteException
    {
		try {
	    	ref.invoke(this, setStartEndDependentDatesMethod, new java.lang.Object[] {_param_session_0_, new java.lang.Double(_param_startDate_1_), new java.lang.Double(_param_endDate_2_)}, 6333925907213286517L);
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Sends a TimeID object. The TimeID class is loaded by name in the static block only to build
     * this operation's lookup.
     */
    public void setTimeID(com.ralnoro.apps.session.RemoteSession _param_session_0_, TimeID _param_timeID_1_)
    	throws java.rmi.RemoteException
    {
		try {
	    	ref.invoke(this, setTimeIDMethod, new java.lang.Object[] {_param_session_0_, _param_timeID_1_}, -8178728303753796725L);
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Write side of getLibrariesDeclarationStatement; the whole statement text is the second slot.
     */
    public void updateLibrariesDeclarationStatement(com.ralnoro.apps.session.RemoteSession _param_session_0_, java.lang.String _param_librariesDeclarationStatement_1_)
    	throws java.rmi.RemoteException
    {
		try {
	   		ref.invoke(this, updateLibrariesDeclarationStatementMethod, new java.lang.Object[] {_param_session_0_, _param_librariesDeclarationStatement_1_}, 832136229352506208L);
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Declares DataSpecificationInvalidException. When invoke throws it, the caller receives that
     * type; otherwise the call simply returns.
     */
    public void validate(com.ralnoro.apps.session.RemoteSession _param_session_0_)
    	throws com.ralnoro.analytics.forecasting.dataspec.DataSpecificationInvalidException, java.rmi.RemoteException
    {
		try {
	    	ref.invoke(this, validateMethod, new java.lang.Object[] {_param_session_0_}, -2062500179379773299L);
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (DataSpecificationInvalidException dsie) {
			// This dedicated clause keeps the declared exception from reaching the Exception
			// clause and being wrapped in UnexpectedException.
			throw dsie;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * The widest call here, with eight slots: the session, three names, a boxed int count, a
     * String array of discrete values, and start and end strings.
     */
    public long[] validateByVariableValues(com.ralnoro.apps.session.RemoteSession _param_session_0_, java.lang.String _param_dataSetName_1_, java.lang.String _param_variableName_2_, java.lang.String _param_variablePartName_3_, int _param_requestedMaxValueCount_4_, java.lang.String[] _param_discreteValues_5_, java.lang.String _param_startValue_6_, java.lang.String _param_endValue_7_)
    	throws java.rmi.RemoteException
    {
		try {
		    // For a count of 100 the fifth slot is Integer 100. After the session, slot order must
		    // follow the lookup's String, String, String, Integer.TYPE, String[], String, String
		    // sequence.
		    java.lang.Object _result = ref.invoke(this, validateByVariableValuesMethod, new java.lang.Object[] {_param_session_0_, _param_dataSetName_1_, _param_variableName_2_, _param_variablePartName_3_, new java.lang.Integer(_param_requestedMaxValueCount_4_), _param_discreteValues_5_, _param_startValue_6_, _param_endValue_7_}, 839644467361354226L);
		    // The long[] reply is returned as received; its length is decided remotely, not here.
		    return (long[]) _result;
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Returns a boolean for one format string, unboxed from the Boolean reply, so a null reply
     * fails here as NullPointerException.
     */
    public boolean validateFormat(com.ralnoro.apps.session.RemoteSession _param_session_0_, java.lang.String _param_format_1_)
    	throws java.rmi.RemoteException
    {
		try {
		    java.lang.Object _result = ref.invoke(this, validateFormatMethod, new java.lang.Object[] {_param_session_0_, _param_format_1_}, 5458066532944476284L);
		    return ((Boolean) _result).booleanValue();
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Sends the session and three strings and returns a long[], like validateByVariableValues but
     * without a count, value list or range.
     */
    public long[] validateRawFmtByGroupCounts(com.ralnoro.apps.session.RemoteSession _param_session_0_, java.lang.String _param_dataSetName_1_, java.lang.String _param_variableName_2_, java.lang.String _param_variablePartName_3_)
    	throws java.rmi.RemoteException
    {
		try {
		    java.lang.Object _result = ref.invoke(this, validateRawFmtByGroupCountsMethod, new java.lang.Object[] {_param_session_0_, _param_dataSetName_1_, _param_variableName_2_, _param_variablePartName_3_}, -1817698453084980279L);
		    return (long[]) _result;
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * Returns nothing, so its outcome can only surface as an exception. It declares nothing beyond
     * RemoteException, so any other checked exception arrives wrapped in UnexpectedException.
     */
    public void validateVariableFormat(com.ralnoro.apps.session.RemoteSession _param_session_0_, java.lang.String _param_variableName_1_, java.lang.String _param_format_2_)
    	throws java.rmi.RemoteException
    {
		try {
	    	ref.invoke(this, validateVariableFormatMethod, new java.lang.Object[] {_param_session_0_, _param_variableName_1_, _param_format_2_}, -6445534124816827953L);
		} catch (java.lang.RuntimeException runtimeexception) {
		    throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
		    throw remoteexception;
		} catch (java.lang.Exception exception) {
		    throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
		}
    }

    /**
     * One reflective Method per remote operation, each assigned only in the static block and
     * passed to invoke on every call to that operation.
     */
    private static java.lang.reflect.Method addRemoteListenerMethod;
    private static java.lang.reflect.Method createTimeIDfromPartsMethod;
    private static java.lang.reflect.Method deleteRemoteListenerMethod;
    private static java.lang.reflect.Method detectTimeIntervalMethod;
    private static java.lang.reflect.Method getBuildDatePersistedInDatasetMethod;
    private static java.lang.reflect.Method getByVariableUniqueValuesMethod;
    private static java.lang.reflect.Method getDataSetNameMethod;
    private static java.lang.reflect.Method getDataSpecificationHierarchyOptionsMethod;
    private static java.lang.reflect.Method getDataSpecificationRangeOptionsMethod;
    private static java.lang.reflect.Method getDataVariablePreparationOptionsMethod;
    private static java.lang.reflect.Method getDataVariablesMethod;
    private static java.lang.reflect.Method getHierarchyMethod;
    private static java.lang.reflect.Method getIDValueInfoMethod;
    private static java.lang.reflect.Method getLibraryAssignmentMethod;
    private static java.lang.reflect.Method getLibraryNameMethod;
    private static java.lang.reflect.Method getLibrariesDeclarationStatementMethod;
    private static java.lang.reflect.Method getNoteMethod;
    private static java.lang.reflect.Method getPersistenceLocationMethod;
    private static java.lang.reflect.Method getRecordedSourceModificationDateMethod;
    private static java.lang.reflect.Method getTimeIntervalPeriodsMethod;
    private static java.lang.reflect.Method intckMethod;
    private static java.lang.reflect.Method intnxMethod;
    private static java.lang.reflect.Method isVarValuesValidMethod;
    private static java.lang.reflect.Method loadMetadataStateMethod;
    private static java.lang.reflect.Method openHierarchyXMLMethod;
    private static java.lang.reflect.Method rebuildDataSpecificationMethod;
    private static java.lang.reflect.Method saveMethod;
    private static java.lang.reflect.Method setDataSetNameMethod;
    private static java.lang.reflect.Method setDataSpecificationHierarchyOptionsMethod;
    private static java.lang.reflect.Method setDataSpecificationRangeOptionsMethod;
    private static java.lang.reflect.Method setDataVariablePreparationOptionsMethod;
    private static java.lang.reflect.Method setDataVariablesMethod;
    private static java.lang.reflect.Method setLibraryNameMethod;
    private static java.lang.reflect.Method setNoteMethod;
    private static java.lang.reflect.Method setPersistenceLocationMethod;
    private static java.lang.reflect.Method setStageMethod;
    private static java.lang.reflect.Method setStartEndDependentDatesMethod;
    private static java.lang.reflect.Method setTimeIDMethod;
    private static java.lang.reflect.Method updateLibrariesDeclarationStatementMethod;
    private static java.lang.reflect.Method validateMethod;
    private static java.lang.reflect.Method validateByVariableValuesMethod;
    private static java.lang.reflect.Method validateFormatMethod;
    private static java.lang.reflect.Method validateRawFmtByGroupCountsMethod;
    private static java.lang.reflect.Method validateVariableFormatMethod;

	/** RemoteEventBroadcaster class - cached for initialization */
	static java.lang.Class remoteEventBroadcasterClass;
	
	/** RemoteSession class - cached for initialization */
	static java.lang.Class remoteSessionClass;
	
	/** RemoteDataSpecificationRmi class - cached for initialization */
	static java.lang.Class remoteDataSpecificationRmiClass;
	
	/** String class - cached for initialization */
	static java.lang.Class stringClass;
	
	/** String[] class - cached for initialization */
	static java.lang.Class stringArrayClass;
	
	/** DataSpecificationHierarchyOptions class - cached for initialization */
	static java.lang.Class dataSpecificationHierarchyOptionsClass;
	
	/** DataSpecificationRangeOptions class - cached for initialization */
	static java.lang.Class dataSpecificationRangeOptionsClass;
	
	/** DataVariablePreparationOptions class - cached for initialization */
	static java.lang.Class dataVariablePreparationOptionsClass;
	
	/** ArrayList class - cached for initialization */
	static java.lang.Class arrayListClass;

	/** TimeID class - cached for initialization */
	static java.lang.Class timeIDClass;

    static {
		{
		    // A single try covers every lookup, so one missing method aborts initialization of the
		    // whole class rather than leaving some fields null.
		    try {
				// Each Class argument uses the cached static field when it is set and otherwise
				// loads the class through loadClass and stores it. This first line fills
				// remoteEventBroadcasterClass and remoteSessionClass, and later lines reuse the
				// RemoteSession class.
				addRemoteListenerMethod = (remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass : (remoteEventBroadcasterClass = loadClass("com.ralnoro.apps.session.RemoteEventBroadcaster"))).getMethod("addRemoteListener", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
				// From here on most lookups go through RemoteDataSpecificationRmi. Its Class is
				// loaded on this line and reused by every later line that names it.
				createTimeIDfromPartsMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("createTimeIDfromParts", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
				deleteRemoteListenerMethod = (remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass : (remoteEventBroadcasterClass = loadClass("com.ralnoro.apps.session.RemoteEventBroadcaster"))).getMethod("deleteRemoteListener", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
				// The String class appears twice, once per String parameter. getMethod matches
				// only when the array lists the parameter types in their exact declared order.
				detectTimeIntervalMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("detectTimeInterval", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
				getBuildDatePersistedInDatasetMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("getBuildDatePersistedInDataset", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
				// A primitive int parameter is given as Integer.TYPE, not Integer.class, because
				// getMethod treats int and Integer as different types.
				getByVariableUniqueValuesMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("getByVariableUniqueValues", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), Integer.TYPE});
				getDataSetNameMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("getDataSetName", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
				getDataSpecificationHierarchyOptionsMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("getDataSpecificationHierarchyOptions", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
				getDataSpecificationRangeOptionsMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("getDataSpecificationRangeOptions", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
				getDataVariablePreparationOptionsMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("getDataVariablePreparationOptions", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
				getDataVariablesMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("getDataVariables", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
				getHierarchyMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("getHierarchy", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
				getIDValueInfoMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("getIDValueInfo", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
				getLibrariesDeclarationStatementMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("getLibrariesDeclarationStatement", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
				getLibraryAssignmentMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("getLibraryAssignment", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
				getLibraryNameMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("getLibraryName", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
				getNoteMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("getNote", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
				getPersistenceLocationMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("getPersistenceLocation", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
				getRecordedSourceModificationDateMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("getRecordedSourceModificationDate", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
				getTimeIntervalPeriodsMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("getTimeIntervalPeriods", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
				// Double.TYPE stands for the primitive double parameters, which the intck method
				// boxes before sending.
				intckMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("intck", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), Double.TYPE, Double.TYPE});
				intnxMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("intnx", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), Double.TYPE, Integer.TYPE, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
				// The String array type is loaded by its binary name, a form Class.forName accepts
				// for array classes. It is cached in stringArrayClass and reused for
				// validateByVariableValues.
				isVarValuesValidMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("isVarValuesValid", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringArrayClass != null ? stringArrayClass : (stringArrayClass = loadClass("[Ljava.lang.String;")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
				loadMetadataStateMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("loadMetadataState", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
				openHierarchyXMLMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("openHierarchyXML", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
				rebuildDataSpecificationMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("rebuildDataSpecification", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
				saveMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("save", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
				setDataSetNameMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("setDataSetName", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
				// Each options class is loaded on first use during this initialization, so it must
				// be loadable when the stub class initializes, not only when its setter is called.
				setDataSpecificationHierarchyOptionsMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("setDataSpecificationHierarchyOptions", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), dataSpecificationHierarchyOptionsClass != null ? dataSpecificationHierarchyOptionsClass : (dataSpecificationHierarchyOptionsClass = loadClass("com.ralnoro.analytics.forecasting.dataspec.DataSpecificationHierarchyOptions"))});
				setDataSpecificationRangeOptionsMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("setDataSpecificationRangeOptions", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), dataSpecificationRangeOptionsClass != null ? dataSpecificationRangeOptionsClass : (dataSpecificationRangeOptionsClass = loadClass("com.ralnoro.analytics.forecasting.dataspec.DataSpecificationRangeOptions"))});
				setDataVariablePreparationOptionsMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("setDataVariablePreparationOptions", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), dataVariablePreparationOptionsClass != null ? dataVariablePreparationOptionsClass : (dataVariablePreparationOptionsClass = loadClass("com.ralnoro.analytics.forecasting.dataspec.DataVariablePreparationOptions"))});
				// The parameter is the concrete ArrayList class, matching the raw ArrayList in the
				// setDataVariables signature.
				setDataVariablesMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("setDataVariables", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), arrayListClass != null ? arrayListClass : (arrayListClass = loadClass("java.util.ArrayList"))});
				setLibraryNameMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("setLibraryName", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
				setNoteMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("setNote", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
				setPersistenceLocationMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("setPersistenceLocation", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
				setStageMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("setStage", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), Integer.TYPE});
				setStartEndDependentDatesMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("setStartEndDependentDates", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), Double.TYPE, Double.TYPE});
				// TimeID is loaded only here. If it cannot be found, loadClass throws
				// NoClassDefFoundError, which this try does not catch, so initialization of the
				// whole stub stops.
				setTimeIDMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("setTimeID", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), timeIDClass != null ? timeIDClass : (timeIDClass = loadClass("com.ralnoro.analytics.forecasting.dataspec.TimeID"))});
				updateLibrariesDeclarationStatementMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("updateLibrariesDeclarationStatement", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
				validateMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("validate", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
				validateByVariableValuesMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("validateByVariableValues", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), Integer.TYPE, stringArrayClass != null ? stringArrayClass : (stringArrayClass = loadClass("[Ljava.lang.String;")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
				validateFormatMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("validateFormat", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
				validateRawFmtByGroupCountsMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("validateRawFmtByGroupCounts", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
				validateVariableFormatMethod = (remoteDataSpecificationRmiClass != null ? remoteDataSpecificationRmiClass : (remoteDataSpecificationRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmi"))).getMethod("validateVariableFormat", new java.lang.Class[] {remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
			} catch (java.lang.NoSuchMethodException nosuchmethodexception) {
			    // NoSuchMethodException means the interface on the classpath lacks a signature
			    // this stub expects. As an Error, NoSuchMethodError leaves the static initializer
			    // directly, and later attempts to use the class fail with NoClassDefFoundError.
			    throw new java.lang.NoSuchMethodError("stub class initialization failed");
			}
		}
    }

	/** load class by name */
    static java.lang.Class loadClass(String className) {
	// Turns the checked ClassNotFoundException into an Error so that it can be thrown from inside
	// the conditional expressions of the static block, which cannot handle checked exceptions
	// inline.
	try {
	    // Class.forName without a loader argument uses the defining loader of this stub class and
	    // initializes the named class, so each name must be visible to that loader.
	    return java.lang.Class.forName(className);
	} catch (java.lang.ClassNotFoundException classnotfoundexception) {
	    // Only the message of the lookup failure is kept; the ClassNotFoundException is not
	    // attached as a cause.
	    throw new java.lang.NoClassDefFoundError(classnotfoundexception.getMessage());
	}
    }

}
