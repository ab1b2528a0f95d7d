/*
 * Provides the single shared type object for CIDiagram metadata, which hands out lazily built
 * import and export listeners, an object factory and tree icons. getInstance has to be called
 * before the instance can be used: the first call builds it from the factory and type descriptor,
 * and later calls must pass the same factory and only refresh the descriptor. Each listener is
 * created once per instance, while the icons are cached in static fields shared by all callers.
 * The static _maType value is only stored and returned through its getter and setter.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.diagram;

import com.ralnoro.analytics.crm.persistence.logicalobject.CIType;
import com.ralnoro.analytics.crm.persistence.logicalobject.res.MAIcons;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.ObjectFactoryInterface;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.metadata.promotion.ExportListener;
import com.ralnoro.metadata.promotion.ImportListener;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.visuals.Resources;

import java.rmi.RemoteException;

import javax.swing.Icon;

public class CIDiagramType extends CIType implements
        TransportableTypeInterface {

	/**
	 * Stays null until the first getInstance call and is then reused for every later call.
	 */
	private static CIDiagramType _theInstance;

	/**
	 * Held and returned as-is by the static accessors; nothing else in this class reads it.
	 */
	private static int _maType;

    /** Reference to the ExportListener for CIDiagram objects. */
    private ExportListener _exportListener;

    /** Reference to the ImportListener for CIDiagram objects. */
    private ImportListener _importListener;

    /**
     * Return the single instance, creating it on first use and refreshing it otherwise.
     * 
     * @return Reference to the TypeInterface class for CIDiagram objects.
     * @throws RemoteException  If an error related to Foundation occurs
     * @throws LogicalTypeException  If an error related to the metadata repository occurs 
     */
    public static synchronized TypeInterface getInstance(Factory factory, TypeDescriptorInterface typeDescriptorInterface) throws RemoteException, LogicalTypeException {
        // A null factory is rejected before the singleton is created or refreshed.
        if (factory == null) {
            throw new IllegalArgumentException("Logic error: factory should not be null.");
        }

        //On bootstrap, create a new instance
        if (_theInstance == null) {
        	_theInstance = new CIDiagramType(factory, typeDescriptorInterface);
        }
        else {
	        // This is a reference comparison, so a different Factory object passed after bootstrap
	        // fails even if it is equivalent; callers must keep passing the first factory.
	        if (factory != _theInstance._factory) {
	            throw new IllegalArgumentException("Only one factory instance is supported.");
	        }
	        
	        // On repeat calls the existing object is kept and only its descriptor data is
	        // refreshed, so references handed out earlier stay valid.
	        _theInstance.refresh( typeDescriptorInterface );
        }
        return _theInstance;
    }

    /**
     * Constructor.
     * 
     * @throws RemoteException  If an error related to Foundation occurs
     * @throws LogicalTypeException  If an error related to the metadata repository occurs 
     */
    private CIDiagramType(Factory factory, TypeDescriptorInterface tdi) throws RemoteException, LogicalTypeException {
        super(factory, tdi);
    }

    protected ObjectFactoryInterface createObjectFactory() {
        // The factory is given this type, so the objects it creates refer back to the shared
        // instance.
        return new ObjectFactory(this);
    }
    
    /**
     * Package-private, so other classes in this package can reach the factory passed in at
     * construction.
     */
    Factory getFactory() {
        return _factory;
    }

	/**
	 * Return an ExportListener object that manages exporting Diagram objects.
	 */
	public Object getExportListener() {
		// Created on first request and then reused, so every caller shares one export listener.
		if (_exportListener == null) {
			_exportListener = new CIDiagramExportListener(this);
		}
		return _exportListener;
	}

	/**
	 * Return an ImportListener object that manages importing Diagram objects.
	 */
	public Object getImportListener() {
		// Built once and reused; its constructor limits imports to valid business-context paths,
		// and that setting applies to every import that goes through this listener.
		if (_importListener == null) {
			_importListener = new CIDiagramImportListener(this);
		}
		return _importListener;
	}
	
    /**
     * Null means the icon is not loaded yet; each one is loaded on first request and kept for all
     * callers.
     */
    private static Icon _defaultIBDiagramIcon = null;
    private static Icon _newIBDiagramIcon = null;
    private static Icon _updateIBDiagramIcon = null;

    private static Icon _defaultOBDiagramIcon = null;
    private static Icon _newOBDiagramIcon = null;
    private static Icon _updateOBDiagramIcon = null;
        
    private static Icon _defaultGenericDiagramIcon = null;
        
        /**
         * Delegates with minor type 0, so this form yields the generic diagram icon.
         */
        public Icon getIcon( int majorType ) {
            return ( getIcon( majorType, 0 ) );
        }

        public Icon getIcon( int majorType, int minorType ) {
                Icon icon = null;
                
                // The major-type-1 branch and the default branch choose the same icon for each
                // minor type, so only minorType affects the result; for example getIcon(1, 2) and
                // getIcon(5, 2) both return the DecisionDiagram icon.
                switch ( majorType )
                {
                    case 1:
                    {                        
                        switch ( minorType )
                        {
                        case 2:
                            if(_defaultIBDiagramIcon == null) {
                               _defaultIBDiagramIcon = Resources.getImageIcon(MAIcons.class, "DecisionDiagram");
                            }
                            icon = _defaultIBDiagramIcon;
                            break;
                        case 3:
                            // Minor types 3 and 0 load the same Diagram16 image but cache it in
                            // separate fields.
                            if(_defaultOBDiagramIcon == null) {
                               _defaultOBDiagramIcon = Resources.getImageIcon(MAIcons.class, "Diagram16");
                            }
                            icon = _defaultOBDiagramIcon;
                            break;
                        case 0:
                            if(_defaultGenericDiagramIcon == null) {
                               _defaultGenericDiagramIcon = Resources.getImageIcon(MAIcons.class, "Diagram16");
                            }
                            icon = _defaultGenericDiagramIcon;
                            break;
                        }
                    }
                    break;
                
                    default: {
                        switch ( minorType )
                        {
                        case 2:
                            if(_defaultIBDiagramIcon == null) {
                               _defaultIBDiagramIcon = Resources.getImageIcon(MAIcons.class, "DecisionDiagram");
                            }
                            icon = _defaultIBDiagramIcon;
                            break;
                        case 3:
                            if(_defaultOBDiagramIcon == null) {
                               _defaultOBDiagramIcon = Resources.getImageIcon(MAIcons.class, "Diagram16");
                            }
                            icon = _defaultOBDiagramIcon;
                            break;
                        case 0:
                            if(_defaultGenericDiagramIcon == null) {
                               _defaultGenericDiagramIcon = Resources.getImageIcon(MAIcons.class, "Diagram16");
                            }
                            icon = _defaultGenericDiagramIcon;
                            break;
                        }
                        break;
                    }
                }
                // Any minor type other than 0, 2 or 3 matches no case and leaves icon null, so
                // callers can receive null.
                return icon;
        }

    
	public static int getMaType() {
		return _maType;
	}
	
	public static void setMaType(int maType) {
		_maType = maType;
	}	
	
}
