package com.ralnoro.analytics.crm.app;

/**
 * Class ActionStates provides a container for the booleans corresponding to the
 * enable/disable menu and toolbar items.  These are simple, mutable boolean values.
 */
public class ActionStates
{
    // File Menu
    public boolean save = false;
    /**
     * Every flag starts false, so a new instance leaves all items disabled until a caller turns on
     * the ones that apply.
     */
    public boolean saveAs = false;
    public boolean properties = false;

    // Edit Menu
    public boolean copy = false;
    public boolean paste = false;
    public boolean selectAll = false;
    public boolean delete = false;
    public boolean findNode = false;
    public boolean group = false;
    public boolean ungroup = false;
    public boolean groupOutputCells = false;
    public boolean expand = false;
    public boolean collapse = false;

    // Insert Menu
    public boolean addNode = false;
    public boolean addNote = false;
    public boolean addText = false;
    public boolean addImage = false;

    // Campaign Menu
    public boolean campComms = false;

    // Reports Menu
    public boolean standardReply = false;

    // View Menu
    public boolean zoom = false;
    public boolean layout = false;
    public boolean overview = false;
    public boolean overviewVisible = false; // controls initial state of toggle button

    // Diagram Menu
    public boolean runNodes = false;
    public boolean clearCounts = false;
    public boolean repotingVersion = false;
    public boolean publish = false;
    public boolean testDiagram = false; // enables the Test Diagram menu item
    public boolean validateDiagram = false;
    /**
     * One flag covers deploying either a diagram or a treatment campaign set, so both share the
     * same enabled state.
     */
    public boolean deployDiagramOrTreatmentCampaignSet = false;
    public boolean scheduleDiagram = false;
    public boolean createDocument = false;

    // Window Menu
    public boolean savePanelSizes = false;
}
