package com.ralnoro.iquery.metadata.resourceutil;

import com.ralnoro.iquery.IQueryServicesIllegalArgumentException;
import com.ralnoro.iquery.metadata.IQMetadataResourceBundle;
import com.ralnoro.iquery.metadata.business.BriefInformationMap;
import com.ralnoro.iquery.util.AssociationListUtil;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.PathUrl;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class maintains the validity state of information maps.
 */
public class InformationMapMetadataState
{

    /**
     * Bit flags combined in _state. Bit 1 marks valid, errors use 2 to 128 and warnings 4096 to
     * 16384, so the error and warning masks never overlap.
     */
    public static final int IM_VALID_STATE = 1;
    public static final int IM_ERROR_STATE_NO_TEXTSTORE = 2;
    public static final int IM_ERROR_STATE_NOT_IN_FOLDER = 4;
    public static final int IM_ERROR_STATE_DUPLICATE_IN_FOLDER = 8;
    public static final int IM_ERROR_STATE_NO_NAME = 16;
    public static final int IM_ERROR_STATE_TEXTSTORE_NO_DATA = 32;
    public static final int IM_ERROR_STATE_TEXTSTORE_NOT_RETRIEVED = 64;
    public static final int IM_ERROR_STATE_INVALID_SMART_OBJECT = 128;
    public static final int IM_WARN_STATE_NO_TX_SOURCES = 1 << 12;
    public static final int IM_WARN_STATE_NO_PUBLICTYPE_SET = 1 << 13;
    public static final int IM_WARN_STATE_NO_USAGEVERSION_SET = 1 << 14;
    /**
     * Starts valid. addState clears the valid bit on the first error but keeps it for warnings.
     */
    private int _state = IM_VALID_STATE;

    // create list of error and warning states from these above states.
    private static int[] warningStates = {IM_WARN_STATE_NO_PUBLICTYPE_SET,
        IM_WARN_STATE_NO_TX_SOURCES, IM_WARN_STATE_NO_USAGEVERSION_SET};
    
    /**
     * The static block below folds these arrays into masks: errorMask = 2|4|8|16|32|64|128 = 254
     * and warnMask = 4096|8192|16384 = 28672. A new state constant is only counted as an error or
     * warning once it is listed here.
     */
    private static int[] errorStates = {
        IM_ERROR_STATE_DUPLICATE_IN_FOLDER,
        IM_ERROR_STATE_NO_NAME,
        IM_ERROR_STATE_NO_TEXTSTORE,
        IM_ERROR_STATE_NOT_IN_FOLDER,
        IM_ERROR_STATE_TEXTSTORE_NO_DATA, 
        IM_ERROR_STATE_TEXTSTORE_NOT_RETRIEVED, 
        IM_ERROR_STATE_INVALID_SMART_OBJECT
       };
    
    private static final int warnMask;
    private static final int errorMask;
    
    static {
        // compute bitmask accordingly.
        int intmask = 0;
        for (int i = 0; i < warningStates.length; i++) {
            intmask |= warningStates[i];
        }
        warnMask = intmask;

        int intmask1 = 0;
        for (int i = 0; i < errorStates.length; i++) {
            intmask1 |= errorStates[i];
        }
        errorMask = intmask1;
    }
    

    /**
     * Get a Map of maps that have matching states.
     * 
     * @param maps
     *            - list of BriefInformationMap objects.
     * @param stateToCheck
     *            - validation state to find. This can be a single state or
     *            a mask of several states.
     * @return a Map containing the Information maps with any of the given
     *         states as keys. The returned map can be empty.
     */
    private static Map<BriefInformationMap, InformationMapMetadataState> getStateMaps(
            List<? extends BriefInformationMap> maps, int stateToCheck)
            throws IllegalArgumentException, RemoteException,
            ServiceException, MdException {
        Map<BriefInformationMap, InformationMapMetadataState> allMaps = 
            new HashMap<BriefInformationMap, InformationMapMetadataState>();
        Map<BriefInformationMap, InformationMapMetadataState> returnValue 
            = new HashMap<BriefInformationMap, InformationMapMetadataState>();
        Map<String, BriefInformationMap> knownInformationMapPaths 
            = new HashMap<String, BriefInformationMap>();
        // A null entry throws and aborts the whole call; no partial result is returned.
        for (BriefInformationMap bMap : maps) {
            InformationMapMetadataState state = null;
            if (bMap != null) {
                state = retrieveBriefInformationMapState(
                        allMaps, knownInformationMapPaths, bMap);
                allMaps.put(bMap, state);
            } else {
                throw new IQueryServicesIllegalArgumentException(
                        IQMetadataResourceBundle
                .getMessageFormatter("InformationMapMetadataState.nullMap.msg.txt"));
            }
        }
        // go back over the allMaps collection to find out state
        for (Map.Entry<BriefInformationMap, InformationMapMetadataState> entry 
                : allMaps.entrySet()) {
            // Filtering waits until every map is processed, because a later duplicate path also
            // flags the state of an earlier map stored in a previous iteration.
            BriefInformationMap bMap = entry.getKey();
            if (!returnValue.containsKey(bMap)) {
                InformationMapMetadataState state = entry.getValue();
                // A map matches if any bit of stateToCheck is set, so a valid map with warnings
                // appears in both the valid and the warning results.
                if (state.isStateSet(stateToCheck)) {
                    returnValue.put(bMap, state);
                }
            }
        }

        return returnValue;
    }
    /**
     * Return a Map of invalid maps.
     */
    public static Map<BriefInformationMap, InformationMapMetadataState> getInvalidMaps(
            List<? extends BriefInformationMap> maps) throws RemoteException,
            MdException, IllegalStateException, ServiceException {
        return getStateMaps(maps, errorMask);
    }

    /**
     * Return a Map of warning maps.
     */
    public static Map<BriefInformationMap, InformationMapMetadataState> getWarningMaps(
            List<? extends BriefInformationMap> maps) throws RemoteException,
            MdException, IllegalStateException, ServiceException {
        return getStateMaps(maps, warnMask);
    }

    /**
     * Return a Map of valid maps.
     */
    public static Map<BriefInformationMap, InformationMapMetadataState> getValidMaps(
            List<? extends BriefInformationMap> maps) throws RemoteException,
            MdException, IllegalStateException, ServiceException {
        return getStateMaps(maps, IM_VALID_STATE);
    }

    private static InformationMapMetadataState retrieveBriefInformationMapState(
            Map<BriefInformationMap, InformationMapMetadataState> allKnownBriefInformationMaps,
            Map<String, BriefInformationMap> knownInformationMapPaths, BriefInformationMap bMap)
            throws RemoteException, MdException, ServiceException
    {
        InformationMapMetadataState state = new InformationMapMetadataState();
        Transformation tx = null;
        try {
            // Any failure reading the repository entity is treated like a missing one.
            tx = (Transformation)bMap.getRepositoryEntity();
        } catch (Exception e) {
            // silently eat this exception
        }
        if (tx == null) {
            // Such a map gets only INVALID_SMART_OBJECT. The other checks need the transformation
            // and are skipped.
            state.addState(IM_ERROR_STATE_INVALID_SMART_OBJECT);
        } else {
            checkAttributeStates(bMap, state);
            checkStoredTextStates(state, tx);
            checkTransformationSourcesStates(state, tx);
            // Runs last and registers this map's path, so later maps in the same call are checked
            // against it.
            checkContainingFolderStates(allKnownBriefInformationMaps,
                    knownInformationMapPaths, bMap, state, tx);

        }

        return state;
    }

    /**
     * Check if an Information map belongs to a folder and whether another
     * known map already has the same path.
     */
    private static void checkContainingFolderStates(
            Map<BriefInformationMap, InformationMapMetadataState> allKnownBriefInformationMaps,
            Map<String, BriefInformationMap> knownInformationMapPaths, BriefInformationMap bMap,
            InformationMapMetadataState state, Transformation tx)
            throws RemoteException, MdException, ServiceException
    {
        List<Tree> trees = AssociationListUtil.filteredSnapshot(tx.getTrees(false), Tree.class);
        // No tree and no parents means not in a folder. A map with parents but no trees gets no
        // flag and no duplicate check.
        if (trees.isEmpty()) {
            List parents = bMap.getParents();
            if (parents.size() == 0) {
                state.addState(IM_ERROR_STATE_NOT_IN_FOLDER);
            }
        } else {
            PathUrl pathURL = bMap.getPathUrl();
            // Without a path URL the duplicate check is skipped.
            if (pathURL != null) {
                String path = pathURL.toString();
                BriefInformationMap existingMap = knownInformationMapPaths
                        .get(path);
                // The first map seen at a path is registered, and each later map with the same
                // path flags both itself and that first map. For example, with maps A then B at
                // one path, A is registered, B is flagged, and A's stored state is flagged too.
                if (existingMap != null) {
                    state.addState(IM_ERROR_STATE_DUPLICATE_IN_FOLDER);
                    InformationMapMetadataState returnedMapState = allKnownBriefInformationMaps
                            .get(existingMap);
                    if (returnedMapState != null) {
                        returnedMapState
                                .addState(IM_ERROR_STATE_DUPLICATE_IN_FOLDER);
                    } else {
                        returnedMapState = new InformationMapMetadataState();
                        returnedMapState
                                .addState(IM_ERROR_STATE_DUPLICATE_IN_FOLDER);
                        allKnownBriefInformationMaps.put(existingMap,
                                returnedMapState);
                    }
                } else {
                    knownInformationMapPaths.put(path, bMap);
                }
            }
        }
    }

    private static void checkAttributeStates(BriefInformationMap bMap,
            InformationMapMetadataState state) throws RemoteException, MdException
    {
        // An empty name is an error. An empty public type and a usage version of zero or less are
        // only warnings.
        if (bMap.getName().length() == 0) {
            state.addState(IM_ERROR_STATE_NO_NAME);
        }
        Transformation tx = (Transformation)bMap.getRepositoryEntity();

        String publicType = tx.getPublicType();
        if (publicType.length() == 0) {
            state
                    .addState(InformationMapMetadataState.IM_WARN_STATE_NO_PUBLICTYPE_SET);
        }

        double usageVersion = tx.getUsageVersion();
        if (usageVersion <= 0.0) {
            state
                    .addState(InformationMapMetadataState.IM_WARN_STATE_NO_USAGEVERSION_SET);
        }
    }

    private static void checkTransformationSourcesStates(
            InformationMapMetadataState state, Transformation tx)
            throws RemoteException, MdException
    {
        List<Object> txSources = AssociationListUtil.filteredSnapshot(
                tx.getTransformationSources(), Object.class);
        if (txSources.isEmpty()) {
            state.addState(IM_WARN_STATE_NO_TX_SOURCES);
        }
    }

    /**
     * Check the stored text of the transformation's source code.
     * 
     * @param state
     *            - state to update.
     * @param tx
     *            - transformation of the information map.
     * @throws RemoteException
     */
    private static void checkStoredTextStates(
            InformationMapMetadataState state, Transformation tx)
            throws RemoteException
    {
        List<TextStore> sourceCode = null;
        try {
            sourceCode = AssociationListUtil.filteredSnapshot(tx
                    .getSourceCodes(), TextStore.class);
        } catch (MdException e) {
            // A retrieval failure leaves sourceCode null, so the empty and no-data checks below
            // are skipped.
            state.addState(IM_ERROR_STATE_TEXTSTORE_NOT_RETRIEVED);
        }
        if (sourceCode != null) {
            if (sourceCode.isEmpty()) {
                state.addState(IM_ERROR_STATE_NO_TEXTSTORE);
            } else {
                // Only the first text store is checked for content.
                TextStore store = sourceCode.get(0);
                String storedText = store.getStoredText();
                if (storedText.length() <= 0) {
                    state.addState(IM_ERROR_STATE_TEXTSTORE_NO_DATA);
                }
            }
        }
    }

    /**
     * Add state to this object's state.
     * 
     * @param iValue
     *            - State to add. This state must belong to the set of static
     *            states defined in this class.
     */
    public void addState(int iValue)
    {
        // if object has been considered valid and a new error state, remove
        // valid state.
        if ((errorMask & iValue) != 0 && (_state & IM_VALID_STATE) != 0) {
            // Only error bits clear the valid bit. Starting from 1, addState(8) gives 8, while
            // addState(4096) gives 4097.
            _state &= ~IM_VALID_STATE;
        }
        
        // add to current value
        _state |= iValue;
    }

    /**
     * Reset the current state of the object to a valid state.
     */
    public void resetState()
    {
        // This also clears any warning bits.
        _state = IM_VALID_STATE;
    }

    /**
     * Test whether any of the given state bits is set.
     * 
     * @param inState
     *            - This parameter is the state that will be evaluated.
     * @return true if the state has been set, false otherwise.
     */
    public boolean isStateSet(int inState)
    {
        boolean returnValue = false;
        if ((_state & inState) != 0) {
            returnValue = true;
        }
        return returnValue;
    }

    public String toString()
    {
        String output = "";
        // VALID is printed only for exactly 1. A valid state with warnings prints just the warning
        // names, so 4097 gives " NO_TX_SOURCES_SET ".
        if (_state == IM_VALID_STATE) {
            output = "VALID";
        } else {
            // evaluate error states
            if ((_state & IM_ERROR_STATE_NO_NAME) != 0)
                output += " NO_NAME ";
            if ((_state & IM_ERROR_STATE_NO_TEXTSTORE) != 0)
                output += " NO_TEXTSTORE ";
            if ((_state & IM_ERROR_STATE_TEXTSTORE_NO_DATA) != 0)
                output += " NO_TEXTSTORE_CONTENT ";
            if ((_state & IM_ERROR_STATE_TEXTSTORE_NOT_RETRIEVED) != 0)
                output += " ERROR_RETRIEVING_TEXTSTORE ";
            if ((_state & IM_ERROR_STATE_NOT_IN_FOLDER) != 0)
                output += " NOT_IN_FOLDER ";
            if ((_state & IM_ERROR_STATE_DUPLICATE_IN_FOLDER) != 0)
                output += " DUPLICATE_IN_FOLDER ";
            if ((_state & IM_ERROR_STATE_INVALID_SMART_OBJECT) != 0)
                output += " INVALID_SMARTOBJECT ";
        }
        if ((_state & InformationMapMetadataState.IM_WARN_STATE_NO_TX_SOURCES) != 0)
            output += " NO_TX_SOURCES_SET ";
        if ((_state & InformationMapMetadataState.IM_WARN_STATE_NO_PUBLICTYPE_SET) != 0)
            output += " NO_PUBLICTYPE_SET ";
        if ((_state & InformationMapMetadataState.IM_WARN_STATE_NO_USAGEVERSION_SET) != 0)
            output += " NO_USAGEVERSION_SET ";
        return output;
    }

    /**
     * Determines whether the given state is an error state.
     * 
     * @param inState
     * @return boolean, true if error state, false otherwise.
     */
    public static boolean isErrorState(int inState)
    {
        boolean returnValue = false;
        // Any error bit, or a missing valid bit, makes it an error. So 0 and a bare warning such
        // as 4096 both count as errors, while 4097 does not.
        if ((inState & errorMask) != 0)
            returnValue = true;
        else
            returnValue = !isValidState(inState);
        return returnValue;
    }

    /**
     * Determines if the state is a valid state by checking the valid bit.
     */
    public static boolean isValidState(int inState)
    {
        boolean returnValue = true;
        // Checks only bit 1, so valid states that also carry warnings still return true.
        if ((inState & IM_VALID_STATE) != 0) {
            returnValue = true;
        } else {
            returnValue = false;
        }
        return returnValue;
    }

    /**
     * Determine if the state indicates any of the warning states.
     * @param inState
     * @return true if any warning state is set, false otherwise.
     */
    public static boolean isWarningState(int inState)
    {
        boolean returnValue = false;
        if ((inState & warnMask) != 0) {
            returnValue = true;
        }
        return returnValue;

    }
}
