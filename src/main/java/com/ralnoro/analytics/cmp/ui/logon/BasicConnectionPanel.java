/*
 * Binds the base panel to a ConnectionProfile. The constructor chain passes the layout flags up,
 * then copies the profile's values into the fields, and updateBaseConnectionProfile writes the
 * current field values back into a profile.
 */
package com.ralnoro.analytics.cmp.ui.logon;

public class BasicConnectionPanel extends BasicConnectionComponentsPanel{

	/**
	 * Declares its own constant with the same value, 0, hiding the inherited one.
	 */
	public static final int FIELD_PROGRAM = 0;
	
	public BasicConnectionPanel(ConnectionProfile connectionProfile) {
		// Through the chain, this shows the spawner and direct sections and no OMR section.
		this(connectionProfile, true, true, true, true, true);
	}
	public BasicConnectionPanel(ConnectionProfile connectionProfile, boolean showObjectSpawner) {
		this(connectionProfile, true, true, true, true, showObjectSpawner);
	}
	
	public BasicConnectionPanel(ConnectionProfile connectionProfile, boolean showServer, boolean showDB,
			boolean showMisc, boolean showSaveButton) {
		this(connectionProfile, showServer, showDB, showMisc, showSaveButton, true);
	}

	public BasicConnectionPanel (ConnectionProfile connectionProfile, boolean showServer, boolean showDB, boolean showMisc, boolean showSaveButton, boolean showObjectSpawner) {
		this(connectionProfile, showServer, showDB, showMisc, showSaveButton, showObjectSpawner, false, true);
	}

	public BasicConnectionPanel (ConnectionProfile connectionProfile, boolean showServer, boolean showDB, boolean showMisc, boolean showSaveButton, boolean showObjectSpawner, boolean showMetadataServer,
			boolean showDirectConnection) {
		// The parent constructor builds the whole layout and registers the listeners first, so
		// selecting a radio button in setSasItemsText already applies the enabled states.
		super(showServer, showDB, showMisc, showSaveButton, showObjectSpawner, showMetadataServer, showDirectConnection);
		init(connectionProfile);
	}
	
	private void init(ConnectionProfile connectionProfile) {
		setSasItemsText(connectionProfile);
	}

/**
 * Port values come from the parsing getters. Only the direct and OMR flags are stored, so a
 * profile with both false stands for the object spawner choice.
 */
public void updateBaseConnectionProfile(ConnectionProfile connectionProfile) {
		
		connectionProfile.setSasServer(getObjSpawnHostMachine());
		connectionProfile.setSasRemotePort(getObjSpawnPort());
		connectionProfile.setSasDirectPort(getDirectPort());

		connectionProfile.setSasProgram(getDirectProgram());
		connectionProfile.setSasConfigFile(getDirectConfig());
		connectionProfile.setSasParameters(getDirectParameters());
		
		connectionProfile.setSasDirect(isServerTypeDirect());
		connectionProfile.setOMRConnection(isServerTypeOMR());
		
		connectionProfile.setOMRDomain(getOMRDomain());
		connectionProfile.setOMRHost(getOMRHostMachine());
		connectionProfile.setOMRPort(getOMRPort());
		connectionProfile.setOMRRepository(getOMRRepository());
		

	}

	private void setSasItemsText(ConnectionProfile connectionProfile) {
		setObjSpawnHostMachine(connectionProfile.getSasServer());

		setObjSpawnPort(connectionProfile.getSasRemotePort());
		setDirectPort(connectionProfile.getSasDirectPort());

		setDirectProgram(connectionProfile.getSasProgram());
		setDirectConfig(connectionProfile.getSasConfigFile());
		setDirectParameters(connectionProfile.getSasParameters());
		// The OMR flag takes priority over the direct flag, and the object spawner is the
		// fallback, so exactly one button is selected.
		if (connectionProfile.isOMRConnection())
			setServerTypeOMR(true);
		else if (connectionProfile.getSasDirect())
			setServerTypeDirect(true);
		else
			setServerTypeObjSpawn(true);
		
		setOMRDomain(connectionProfile.getOMRDomain());
		setOMRHostMachine(connectionProfile.getOMRHost());
		setOMRPort(connectionProfile.getOMRPort());
		setOMRRepository(connectionProfile.getOMRRepository());
	}
}
