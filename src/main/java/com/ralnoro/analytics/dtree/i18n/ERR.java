package com.ralnoro.analytics.dtree.i18n;

import com.ralnoro.analytics.dtree.RB;

/**
 * The values below are read through RB once, when ERR is first used, and are then fixed for the
 * life of the class. A call to RB.getSTRING is not a compile-time constant, so referencing classes
 * read each value at runtime and do not inline the text. Resource text can therefore change
 * without recompiling callers. If a lookup throws during initialization, the first use of ERR
 * fails with ExceptionInInitializerError, and later uses fail with NoClassDefFoundError. Texts
 * that carry #1, #2 or #3 tokens expect the caller to substitute values before display.
 */
public class ERR {
	/**
	 * Localized string for <code>could not be assigned</code>.
	 */
	public static final String COULD_NOT_BE_ASSIGNED = RB.getSTRING( "error-couldNotBeAssigned.txt" );  
    
	/**
	 * Localized string for <code>Keycode</code>.
	 */
	public static final String KEYCODE = RB.getSTRING( "error-keycode.txt" );  

	/**
	 * Localized string for <code>Application failed to load</code>.
	 */
	public static final String APP_FAILED_TO_LOAD = RB.getSTRING( "error-appLoadFailed.txt" );  

    /**
	 * Localized string for <code>image not found</code>.
	 */
	public static final String IMAGE_NOT_FOUND = RB.getSTRING( "error-imageNotFound.txt" );
    
	/**
	 * Localized string for <code>Test message for Internationalization testing</code>.
	 */
	public static final String TEST = RB.getSTRING( "error-test.txt" );
    
	/**
	 * Localized string for <code>An error has occurred.</code>.
	 */
	public static final String GENERAL = RB.getSTRING( "error-general.txt" );

	/**
	 * Localized string for <code>An application exception has occurred</code>.
	 */
	public static final String RUNTIME = RB.getSTRING( "error-runtime.txt" );
	
	/**
	 * Localized string for <code>An error has occurred attempting to access the Server</code>.
	 */
	public static final String SERVER_GENERAL = RB.getSTRING( "error-server.txt" );
    
	/**
	 * Localized string for <code>There was an error connecting to the Server.</code>.
	 */
	public static final String SERVER_CONNECTION = RB.getSTRING( "error-serverConnect.txt" );

	/**
	 * Localized string for <code>Sorry, no mnemonics exist for this item or action.</code>.
	 */
	public static final String MNEMONIC = RB.getSTRING( "error-mnemonic.txt" );

    /**
	 * Localized string for <code>Caused by</code>.
	 */
	public static final String CAUSED_BY = RB.getSTRING( "error-causedBy.txt" );
	
	/**
	 * Localized string for <code>Missing</code>.
	 */
	public static final String MISSING = RB.getSTRING( "error-missing.txt" );
	
	/**
	 * Localized string for <code>ActionRef</code>.
	 */
	public static final String INVALID_ACTION_REF = RB.getSTRING( "error-actionRef.txt" );

    /**
	 * Localized string for <code>Unable to process file</code>.
	 */
	public static final String UNABLE_TO_PROCESS_FILE = RB.getSTRING( "error-fileProcess.txt" );
    
    /**
	 * Localized string for <code>Unable to create new object</code>.
	 */
	public static final String UNABLE_TO_CREATE_OBJECT = RB.getSTRING( "error-createObject.txt" );
    
    /**
	 * Localized string for <code>Unable to rename object</code>.
	 */
	public static final String UNABLE_TO_RENAME_OBJECT = RB.getSTRING( "error-renameObject.txt" );  
    
	/**
	 * Localized string for <code>Unable to locate #1 #2 in #3.</code>.
	 */
	public static final String UNABLE_TO_LOCATE = RB.getSTRING("error-unableToLocate.txt");
	
    /**
     * These four messages cover failed paste, split and copy operations on tree nodes, and their
     * keys follow the same error-*.txt pattern. The constant names are public API exactly as
     * written, so renaming one breaks every class compiled against it.
     */
    public static final String PASTE_SAVED_TREE_FALIED = RB.getSTRING("error-pasteSavedTreeFailed.txt");
    public static final String SPLIT_NODE_FALIED = RB.getSTRING("error-splitNodeFailed.txt");
    public static final String PASTE_DESCENDENTS_FALIED = RB.getSTRING("error-pasteDescendentsFailed.txt");
    public static final String COPY_DESCENDENTS_FALIED = RB.getSTRING("error-copyDescendentsFailed.txt");
    /**
	 * Localized string for <code>Property '#1' is not known.</code>.
	 */
	public static final String PROPERTY_NOT_KNOWN = RB.getSTRING("error-propertyNotKnown.txt");
    
	/**
	 * Localized string for a property that does not apply to a variable.
	 */
	public static final String PROPERTY_NOT_FOR_VARIABLE = RB.getSTRING("error-propertyNotForVariable.txt");
	
    /**
	 * Localized string for <code>Variable importance data could not be obtained.</code>.
	 */
	public static final String VARIABLE_IMPORTANCE_FAILED = RB.getSTRING("error-variableImportanceFailed.txt");
    
    /**
	 * Localized string for <code>Sequence Data could not be obtained.</code>.
	 */
	public static final String SEQUENCE_DATA_FAILED = RB.getSTRING("error-sequenceDataFailed.txt");
	
    /**
	 * Localized string for <code>Invalid SAS data set name #1</code>.
	 */
	public static final String INVALID_SAS_DATA_SET_NAME = RB.getSTRING("error-invalidSASDatasetName.txt");
	
    /**
	 * Localized string for <code>Unable to save #1</code>.
	 */
	public static final String UNABLE_TO_SAVE = RB.getSTRING("error-unableToSave");
	
    /**
	 * Localized string for <code>Unable to process a decision at this node</code>.
	 */
	public static final String PROCESS_DECISION_FAILED = RB.getSTRING("error-processDecisionsFailed.txt");
	
    /**
	 * Localized string for <code>Unable to train the selected nodes</code>.
	 */
	public static final String TRAIN_NODE_FAILED = RB.getSTRING("error-trainNodeFailed.txt");
	
    /**
	 * Localized string for <code>Unable to connect to the SAS Session.</code>.
	 */
	public static final String UNABLE_TO_CONNECT_SESSION = RB.getSTRING("error-unableToConnectSession.txt");
	
	/**
	 * Localized string for <code>Unable to open the specified tree.</code>.
	 */
	public static final String UNABLE_TO_OPEN_TREE = RB.getSTRING("error-unableToOpenTree.txt");
	
	/**
	 * Localized string for <code>Unable to create the specified tree.</code>.
	 */
	public static final String UNABLE_TO_CREATE_TREE = RB.getSTRING("error-unableToCreateTree.txt");

    /**
	 * Localized string for <code>Unable to prune at the selected node.</code>.
	 */
	public static final String PRUNE_NODE_FAILED = RB.getSTRING("error-pruneNodeFailed.txt");
    
    /**
	 * Localized string for <code>An attempt to dispose #1 has failed.</code>.
	 */
	public static final String DISPOSE_FAILED = RB.getSTRING("error-disposeFailed.txt");
	
    /**
	 * Localized string for <code>Unable to start interactive training<code>.
	 */
	public static final String UNABLE_TO_START_INTERACTIVE_TRAINING = RB.getSTRING("error-unableToStartInteractiveTraining.txt");

    /**
	 * Localized string for <code>Unable to stop interactive training<code>.
	 */
	public static final String UNABLE_TO_STOP_INTERACTIVE_TRAINING = RB.getSTRING("error-unableToStopInteractiveTraining.txt");

    /**
	 * Localized string for <code>Failed to restart the application<code>.
	 */
	public static final String RESTART_FAILED = RB.getSTRING("error-restartFailed.txt");

    /**
	 * Localized string for <code>Unable to obtain target values.<code>.
	 */
	public static final String UNABLE_TO_GET_TARGET_VALUES = RB.getSTRING("error-unableToGetTargetValues.txt");

    /**
	 * Localized string for <code>Unable to obtain event information. <code>.
	 */
	public static final String UNABLE_TO_GET_EVENTS = RB.getSTRING("error-unableToGetEvents.txt");
    
	/**
	 * Localized string for <code>The specified Decision Tree data was produced by an older version of the application that is no longer supported. It must be regenerated<code>.
	 */
	public static final String INVALID_ARBOR_VERSION = RB.getSTRING("error-invalidArborVersion");

	/**
	 * Localized string for <code>No node is currently selected.<code>.
	 */
	public static final String NO_SELECTED_NODE_FOUND = RB.getSTRING("error-noSelectedNodeFound.txt");

	/**
	 * Localized string for <code>This tree does not appear to exist in this resource.<code>.
	 */
	public static final String NO_TREE_PROPERTIES_FOUND = RB.getSTRING("error-noTreePropertiesFound.txt");

	/**
	 * Localized string for <code>Unable to find the input model dataset.  It might have been deleted from SAS.<code>.
	 */
	public static final String UNABLE_TO_FIND_INPUT_MODEL_DATA_SET = RB.getSTRING("error-unableToFindInputModelDataset.txt");

	/**
	 * Localized string for <code>Unable to find the training dataset.  It might have been deleted from SAS.<code>.
	 */
	public static final String UNABLE_TO_FIND_TRAINING_DATA_SET = RB.getSTRING("error-unableToFindTrainingDataset.txt");
	
	/**
	 * Localized string for <code>Unable to find the validation dataset.  It might have been deleted from SAS.<code>.
	 */
	public static final String UNABLE_TO_FIND_VALIDATION_DATA_SET = RB.getSTRING("error-unableToFindValidationDataset.txt");
	
}
