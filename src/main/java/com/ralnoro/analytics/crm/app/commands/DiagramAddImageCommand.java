package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.diagram.DiagramPanel;
import com.ralnoro.graphics.sg.util.GraphFileFilter;

import java.awt.Image;
import java.awt.Point;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;

/**
 * Adds an image annotation, loaded from a file the user picks, to the current diagram.
 */
public class DiagramAddImageCommand extends BaseCommand {
    /**
     * Static, so every instance reopens the chooser in the last directory picked. It is null until
     * a file is first accepted.
     */
    private static File _lastDir = null;
    private static final GraphFileFilter FILTER = new GraphFileFilter(10);
    
    /**
     * This is the constructor for the class.
     */
    public DiagramAddImageCommand() {
        super();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void executeImpl(Object args) throws Exception {
        DiagramPanel diagram = getDiagram(args);
        
        Point mouseLoc = (Point)(getAction().getValue("MAMouseLoc"));
        // Offsets from the view position. With the view at (200,300) and the mouse at (40,60), the
        // image goes at (240,360). With no mouse location, it goes at (300,350).
        Point p = diagram.getPFDView().getViewPosition();
        if (mouseLoc == null) {
            p.x += 100;
            p.y += 50;
        } else {
            p.x += mouseLoc.x;
            p.y += mouseLoc.y;
        }

        File imageFile = getImageFile();
        if (imageFile != null) {
            String path = imageFile.getAbsolutePath();
            Image img = ImageIO.read(imageFile);
            
            AppLog.logDebug("adding image " + path + " at " + p.x + "," + p.y);
            // Coordinates are passed as Double objects, x first, then y.
            diagram.getAnnotate().addImage(img, path, new Object[]{new Double(p.x), new Double(p.y)});

            // set the flow modified bit
            diagram.getModelAdapter().setFlowModified();

            diagram.getModelAdapter().getPropertySelectable().forceRefresh();

            // update the action states
            ActionStateCommand cmd = new ActionStateCommand();
            cmd.execute();
        }
    }
    
    /**
     * Show a file open dialog to allow the user to pick the image file to use.
     * 
     * @return the image file to use or null if one could not be selected.
     */
    private File getImageFile() {
        File rval = null;
        
        JFileChooser fc = new JFileChooser();
        if (_lastDir != null) {
            fc.setCurrentDirectory(_lastDir);
        }
        fc.setFileFilter(FILTER);
        
        int rc = fc.showOpenDialog(getFrame());
        if (rc == JFileChooser.APPROVE_OPTION) {
            File selFile = fc.getSelectedFile();
            // A name that does not exist on disk returns null, so nothing is added.
            if ((selFile != null) && selFile.exists()) {
                // Remembered only after a file is accepted.
                _lastDir =  selFile.getParentFile();
                rval = selFile;
            }
        }
        return rval;
    }

}
