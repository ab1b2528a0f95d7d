package com.ralnoro.analytics.qc.statgraph.sgchart.gtk;

import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCStarDataModel;
import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCStarGraphModel;
import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCStarLabel;
import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction;
import com.ralnoro.graphics.util.gtk.ATransform;
import com.ralnoro.graphics.util.gtk.BooleanProperty;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.TextStyle;

import java.awt.Image;

/**
 * QCStar  element definitions
 *
 */
public abstract class AQCStar extends Element
{

    /**
     * QCStar StarType property enumeration.
     * <p> POLYGON shows a single polygon outline </p>
     * <p> SPOKE shows a single radial line to each data point from the origin </p>
     * <p> RADIAL shows a separate radial line for each data point, and returns to the origin </p>
     * <p> WEDGE shows a  polygon with each side filled the color of the relevant data point
     * in a separate wedge of the polygon </p>
     * <p> CORONA shows a wedge with fill color mapped from the data</p>
     * <p> OFFSET shows a polygon connecting the data points with no inner region connected to the origin</p>
     */
    public enum StarType
    {
        POLYGON,
        SPOKE,
        RADIAL,
        WEDGE,
        CORONA,
        OFFSET,
        NONE,
        DEFAULT;

        /**
         * POLYGON, WEDGE, CORONA and DEFAULT fill; SPOKE, RADIAL, OFFSET and NONE do not. As in
         * every switch on an enum, a null argument throws NullPointerException.
         */
        public static boolean fill(StarType x) {
            boolean r;
            switch(x) {
                case POLYGON:
                    r = true;
                    break;
                case SPOKE:
                    r = false;
                    break;
                case RADIAL:
                    r = false;
                    break;
                case WEDGE:
                    r = true;
                    break;
                case CORONA:
                    r = true;
                    break;
                case OFFSET:
                    r = false;
                    break;
                case NONE:
                    r = false;
                    break;
                case DEFAULT:
                default:
                    r = true;
                    break;
            }
            return(r) ;
        }

        /**
         * Only SPOKE, RADIAL and WEDGE draw spokes. DEFAULT is false here, although it is true in
         * fill and edge.
         */
        public static boolean spokes(StarType x) {
            boolean r;
            switch(x) {
                case POLYGON:
                    r = false;
                    break;
                case SPOKE:
                    r = true;
                    break;
                case RADIAL:
                    r = true;
                    break;
                case WEDGE:
                    r = true;
                    break;
                case CORONA:
                    r = false;
                    break;
                case OFFSET:
                    r = false;
                    break;
                case NONE:
                    r = false;
                    break;
                case DEFAULT:
                default:
                    r = false;
                    break;
            }
            return(r) ;
        }

        /**
         * Every type except SPOKE, RADIAL and NONE draws the edge, including OFFSET, which does
         * not fill.
         */
        public static boolean edge(StarType x) {
            boolean r;
            switch(x) {
                case POLYGON:
                    r = true;
                    break;
                case SPOKE:
                    r = false;
                    break;
                case RADIAL:
                    r = false;
                    break;
                case WEDGE:
                    r = true;
                    break;
                case CORONA:
                    r = true;
                    break;
                case OFFSET:
                    r = true;
                    break;
                case NONE:
                    r = false;
                    break;
                case DEFAULT:
                default:
                    r = true;
                    break;
            }
            return(r) ;
        }

        /**
         * Any code outside 0..6 yields POLYGON.
         */
        public static StarType fromInteger(int x) {
            return(fromInteger(x, StarType.POLYGON));
        }

        /**
         * Codes 0..6 follow declaration order. Any other code yields the supplied default,
         * including 7, which toInteger returns for DEFAULT, so DEFAULT does not survive a round
         * trip.
         */
        public static StarType fromInteger(int x, StarType defaultStarType) {
            StarType r;
            switch(x) {
                case 0: r = POLYGON; break;
                case 1: r = SPOKE; break;
                case 2: r = RADIAL; break;
                case 3: r = WEDGE; break;
                case 4: r = CORONA; break;
                case 5: r = OFFSET; break;
                case 6: r = NONE; break;
                default:
                    r = defaultStarType; break;
            }
            return(r);
        }
        /**
         * DEFAULT maps to 7, a code that fromInteger does not map back.
         */
        public static int toInteger(StarType s) {

            int r;
            switch(s) {
                case POLYGON: r = 0; break;
                case SPOKE: r = 1; break;
                case RADIAL: r = 2; break;
                case WEDGE: r = 3; break;
                case CORONA: r = 4; break;
                case OFFSET: r = 5; break;
                case NONE: r = 6; break;
                default: r = 7; break;
            }
            return(r);
        }
    }

    /**
     * QCStar Legend property enumeration.
     */
    public enum StarLegend {

        NONE,
        CLOCK,
        CLOCK0,
        DEGREES,
        MJC,
        DEFAULT;

        /**
         * Any code outside 0..4 yields NONE.
         */
        public static StarLegend fromInteger(int x) {
            return(fromInteger(x, StarLegend.NONE));
        }

        /**
         * Codes 0..4 follow declaration order. DEFAULT has no code of its own, so any other value
         * yields the supplied default.
         */
        public static StarLegend fromInteger(int x, StarLegend defaultStarLegend) {
            StarLegend r;
            switch(x) {
                case 0: r = NONE; break;
                case 1: r = CLOCK; break;
                case 2: r = CLOCK0; break;
                case 3: r = DEGREES; break;
                case 4: r = MJC; break;
                default:
                    r = defaultStarLegend; break;
            }
            return(r);
        }
        /**
         * DEFAULT maps to 5, a code that fromInteger does not map back.
         */
        public static int toInteger(StarLegend s) {
            int r;
            switch(s) {
                case NONE: r = 0; break;
                case CLOCK: r = 1; break;
                case CLOCK0: r = 2; break;
                case DEGREES: r = 3; break;
                case MJC: r = 4; break;
                default: r = 5; break;
            }
            return(r);
        }
    }


    /**
     * QCStar properties.
     */
    public final ColorProperty color    = new ColorProperty(this, true);

    public final ColorProperty outfillColor    = new ColorProperty(this, true);

    public final ColorProperty outspokeColor    = new ColorProperty(this, true);

    public final ColorProperty edgeColor       = new ColorProperty(this, true);

    public final ColorProperty refColor        = new ColorProperty(this, true);

    /**
     * the label style
     */
    public final TextStyle labelStyle = new TextStyle();
    
    /**
     * Star shape defined by type
     */
    public StarType type ;

    /**
     * On/off properties.
     */
    public final BooleanProperty edgeOn          = new BooleanProperty(this, true);
    public final BooleanProperty spokesOn        = new BooleanProperty(this, true);
    public final BooleanProperty fillOn          = new BooleanProperty(this, true);
    public final BooleanProperty outfillOn       = new BooleanProperty(this, true);
    public final BooleanProperty spokeOutOn       = new BooleanProperty(this, false);
    public final BooleanProperty labelsOn        = new BooleanProperty(this, true);
    public final BooleanProperty refsOn          = new BooleanProperty(this, true);

    public final NumericProperty labelType        = new NumericProperty(this, true);
    public final NumericProperty lineWidth        = new NumericProperty(this, true);
    public final NumericProperty spokeWidth       = new NumericProperty(this, true);

    /**
     * There are two independent stipple settings. setStipple sets the first pair and setOOCStipple
     * sets the second.
     */
    public int stipplePattern;
    public int stippleFactor;
    public int oocstipplePattern;
    public int oocstippleFactor;

   /**
    * The default of 1.0 leaves the stipple length unchanged.
    */
   protected double stippleScaleFactor = 1.0;

    protected Image skin = null;
    protected int skinType = 0;
    /**
     * Which of these arrays is used depends on the skin category given to setPixelBenderImages.
     */
    protected Image[] pixelBenderImages_box = null;
    protected Image[] pixelBenderImages_mean = null;
    protected float DPIScaleFactor = 1.0f;

    protected final NumericProperty xCenter  = new NumericProperty(this, true);
    protected final NumericProperty yCenter  = new NumericProperty(this, true);

    protected QCStarGraphModel graphModel;
    protected QCStarDataModel dataModel;

    /**
     * -1 means the subgroup index has not been set.
     */
    protected int igrpLower = -1;
    protected int igrpUpper = -1;


    public void setLowerSubgrpIndex(int ig) {
        igrpLower = ig ;
    }
    public void setUpperSubgrpIndex(int ig) {
        igrpUpper = ig ;
    }

    public int getLowerSubgrpIndex() { return( igrpLower); }
    public int getUpperSubgrpIndex() { return( igrpUpper); }

    /**
     * Creates the star element and links its graph and data models
     */
    public AQCStar(ATransform xform) {

        super(xform);

        // Each model holds a reference to the other. A replacement model must be linked both ways,
        // as here.
        graphModel = new QCStarGraphModel();
        dataModel = new QCStarDataModel();

        graphModel.setDataModel(dataModel);
        dataModel.setGraphModel(graphModel) ;

        xCenter.setValue(0.0);
        yCenter.setValue(0.0);

        // The element starts with the edge only: no spokes and no fill.
        edgeOn.setValue(true);
        spokesOn.setValue(false);
        fillOn.setValue(false);

        // The label type is stored as the integer code of StarLabel.DEFAULT.
        labelType.setValue(QCStarLabel.StarLabel.toInteger(QCStarLabel.StarLabel.DEFAULT)) ;

    }


    public void setStipple(int stipplePattern, int stippleFactor ) {
        this.stipplePattern = stipplePattern;
        this.stippleFactor = stippleFactor;
    }

    public  int getStipplePattern() {
        return(this.stipplePattern);
    }

    public  int getStippleFactor() {
        return(this.stippleFactor);
    }

    public void setOOCStipple(int oocstipplePattern, int oocstippleFactor ) {
        this.oocstipplePattern = oocstipplePattern;
        this.oocstippleFactor = oocstippleFactor;
    }

    public  int getOOCStipplePattern() {
        return(this.oocstipplePattern);
    }

    public  int getOOCStippleFactor() {
        return(this.oocstippleFactor);
    }

    @Override
    public void getBoundingBox( AComputeBoundingBoxAction bBoxAction ) throws MissingValueException {

        // The extent is a fixed 20 by 20 box around the centre at index i, whatever radii are set.
        // For example, centre (5, 3) spans x -5..15 and y -7..13.
        int i = bBoxAction.getValueIndex() ;
        Vec3d size =  bBoxAction.pt1;
        Vec3d center =  bBoxAction.pt2;
        // Unlike the limits connector, this method lets a missing centre value propagate as
        // MissingValueException.
        double xo = xCenter.getValue( i );
        double yo = yCenter.getValue( i );

        double xrad = 10.0;
        double yrad = 10.0;


        size.set( xrad*2, yrad*2, 0.0 ); // diameter
        center.set( xo, yo, 0.0); // center at center of star
        BoundingBox bbox = bBoxAction.getElementBoundingBox();
        bbox.union( center, size );

    }

    /**
     * Gets the Graph Model
     *
     * @return Returns the Model
     */
    public QCStarGraphModel getGraphModel( ) {
        return( this.graphModel) ;
    }

    /**
     * Gets the Data Model
     *
     * @return Returns the Model
     */
    public QCStarDataModel getDataModel( ) {
        return( this.dataModel) ;
    }

    /**
     *  force build at next render
     */
    public void build() {
        // The data model is built first and the graph model, which is linked to it, second.
        dataModel.build();
        graphModel.build();
    }


    /**
     *  J2D force build at next render
     */
    public void buildJ2D() {
        // Only the graph model is rebuilt here. The data model is left as it is.
        graphModel.buildJ2D();
    }

    /**
     * Set the star type
     * @param starType the type of star - POLYGON, SPOKE, RADIAL, WEDGE, OFFSET
     */
    public void setStarType(StarType starType) {
        this.type = starType;
    }

    /**
     * Gets the star type
     * @return Returns the StarType
     */
    public StarType getStarType() {
        return(this.type);
    }

    /**
     * Set the start degree of star element points.
     * @param degrees degrees
     */
    public void setStartDegree(double degrees) {
        // This writes the graph model field directly and does not call build().
        graphModel.startDegrees = degrees;
    }

    /**
     *  set the user radius of the graph model; a clip radius of -1 means twice the outer radius.
     *
     *   The data model uses a unit outer radius.
     *
     */
    public void setUserRadius(double rInner, double rOuter, double rClip) {
        // The data model always gets a unit outer radius, and rInner does not affect it; the graph
        // model gets the user values. Example: rInner 10, rOuter 40, rClip -1, non-CORONA gives
        // data inner 1/3, dif 2/3, mid 2/3, clip 2, and graph dif 30, mid 25, clip 80.
        double rdum = 1.0 ;
        // CORONA puts the normalized inner radius at 1/2; every other type, and a null type, uses
        // 1/3.
        double rin = (type == StarType.CORONA) ? rdum/2.0 : rdum/3.0 ;
        double dif = rdum - rin ;
        double mid = (rin + rdum)/2;
        // With rClip 60 and rOuter 40 the data clip is 1.5. rOuter must be nonzero whenever rClip
        // is not -1.
        double rclip = (rClip == -1) ? 2 * rdum : rClip/rOuter ;
        dataModel.setRadiusOuter(rdum) ;
        dataModel.setRadiusInner(rin) ;
        dataModel.setRadiusDif(dif) ;
        dataModel.setRadiusMid(mid) ;
        dataModel.setRadiusClip(rclip) ;
        dif = rOuter - rInner ;
        mid = (rOuter+rInner)/2.0 ;
        // A clip of -1 becomes twice the outer radius, matching the data model's 2.
        rclip = (rClip == -1) ? 2 * rOuter : rClip ;
        graphModel.setRadiusOuter(rOuter) ;
        graphModel.setRadiusInner(rInner) ;
        graphModel.setRadiusDif(dif) ;
        graphModel.setRadiusMid(mid) ;
        graphModel.setRadiusClip(rclip) ;
    }


    /**
     *  set the radius of the default data model
     */
    public void setDefaultRadius(double rdum) {
        dataModel.setRadiusOut(rdum) ;
    }
    /**
     *  get the radius of the data model
     */
    public double getDataRadius() {
        return(dataModel.getRadius()) ;
    }

    /**
     *  set the star radius
     */
    public void setDataRadiusInner(double r ) {
        dataModel.setRadiusInner(r);
    }
    /**
     *  get the star radius
     */
    public double getDataRadiusInner() {
        return(dataModel.getRadiusInner()) ;
    }
    /**
     *  set the star radius
     */
    public void setDataRadiusOuter(double r ) {
        dataModel.setRadiusOuter(r);
    }
    /**
     *  get the star radius
     */
    public double getDataRadiusOuter() {
        return(dataModel.getRadiusOuter()) ;
    }
    /**
     *  set the clip radius of the data model
     */
    public void setDataRadiusClip(double rdum) {
        dataModel.setRadiusClip(rdum) ;
    }
    public double getDataRadiusClip() {
        return(dataModel.getRadiusClip()) ;
    }

    /**
     *  set the radius of the graph model
     */
    public void setGraphRadius(double rdum) {
        graphModel.setRadiusOut(rdum, -1) ;

    }
    /**
     *  get the radius of the graph model
     */
    public double getGraphRadius() {
        return(graphModel.getRadius()) ;
    }

    /**
     *  set the star radius
     */
    public void setGraphRadiusInner(double r) {
        graphModel.setRadiusInner(r);
    }
    /**
     *  get the star radius
     */
    public double getGraphRadiusInner() {
        return(graphModel.getRadiusInner()) ;
    }
    /**
     *  set the star radius
     */
    public void setGraphRadiusOuter(double r ) {
        graphModel.setRadiusOuter(r);
    }
    /**
     *  get the star radius
     */
    public double getGraphRadiusOuter() {
        return(graphModel.getRadiusOuter()) ;
    }
    /**
     *  set the clip radius of the graph model
     */
    public void setGraphRadiusClip(double rdum) {
        graphModel.setRadiusClip(rdum) ;
    }
    public double getGraphRadiusClip() {
        return(graphModel.getRadiusClip()) ;
    }

    /**
     * Set the factor used to adjust stipple pattern length at different DPI values
     * @param fac factor used to adjust stipple pattern length at different DPI values
     */
    public void setStippleScaleFactor(double fac) { stippleScaleFactor = fac; }

    /**
     * Gets the factor used to adjust stipple pattern length at different DPI values
     */
    public double getStippleScaleFactor() { return(stippleScaleFactor); }

    public void setSkin(Image newImg) {
        skin = newImg;
    }

    public Image getSkin() {
        return skin;
    }

    public void setSkinType(int type) {
        skinType = type;
    }

    public int getSkinType() {
        return skinType;
    }

    /**
     * Categories 1 and 2 share the box images, and category 4 uses the mean images. Any other
     * category is ignored and stores nothing.
     */
    public void setPixelBenderImages(Image[] newImgs, int skinCategory) {
        if(skinCategory == 1 || skinCategory == 2) {
            pixelBenderImages_box = newImgs;
        }
        else if(skinCategory == 4) {
            pixelBenderImages_mean = newImgs;
        }

    }

    /**
     * Returns null for any other category, or when no images were set for that category.
     */
    public Image[] getPixelBenderImages(int skinCategory) {
        if(skinCategory == 1 || skinCategory == 2) {
            return(pixelBenderImages_box);
        }
        else if(skinCategory == 4) {
            return(pixelBenderImages_mean);
        }

        return null;
    }

    public void setDPIScaleFactor(float newFactor) {
        DPIScaleFactor = newFactor;
    }

    public float getDPIScaleFactor() {
        return DPIScaleFactor;
    }

    /**
     * Gets the graph model's R value for the given value.
     * @param r the value to convert
     */
    public double getRValue(double r) {
        return(graphModel.getRValue(r));
    }

}
