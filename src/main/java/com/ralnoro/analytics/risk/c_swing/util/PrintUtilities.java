package com.ralnoro.analytics.risk.c_swing.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.RepaintManager;

/**
 * A simple utility class that lets you print a Swing component.
 *
 */


public class PrintUtilities implements Printable {
    private Component _componentToBePrinted;
    /**
     * Caches the rendered page. Later calls for page 0 reuse it along with _trans, the footer
     * image and the date image, so the date shown is the time of the first render.
     */
    private Image _scaledImage = null;
    private BufferedImage _footerImage = null;
    private BufferedImage _dateImage = null;
    private boolean _printDate = true;
    private String _footer = null;
    private AffineTransform _trans = null;

    public static void printComponent(Component c) {
      new PrintUtilities(c).print();
    }

    public static void printComponent(Component c, String footer) {
        new PrintUtilities(c, footer).print();
      }

    public PrintUtilities(Component componentToBePrinted) {
      _componentToBePrinted = componentToBePrinted;
      _scaledImage = null;
    }

    public PrintUtilities(Component componentToBePrinted, String footer) {
        _componentToBePrinted = componentToBePrinted;
        _footer = footer;
        _scaledImage = null;
      }

    /**
     * If the dialog is cancelled, nothing is printed. Printer errors are written to standard
     * output and shown in a message dialog.
     */
    public void print() {
      PrinterJob printJob = PrinterJob.getPrinterJob();
      printJob.setPrintable(this);
      if (printJob.printDialog()) {
    	  try {
    		  printJob.print();
    	  } catch(PrinterException pe) {
    		  System.out.println( "Error printing: " + pe);
    		  JOptionPane.showMessageDialog(null, "Error printing: " + pe);
    	  }
      }
    }

    public int print(Graphics printerGraphcs,
                     PageFormat pageFormat,
                     int pageIndex) {
      // The whole component is scaled onto a single page.
      if (pageIndex > 0) {
    	  return NO_SUCH_PAGE;
      } else {
    	  Graphics2D printer2DGraphics = (Graphics2D)printerGraphcs;
    	  // All later coordinates are relative to the imageable area.
    	  printer2DGraphics.translate(pageFormat.getImageableX(),
    			  pageFormat.getImageableY());
    	  // This switch applies to the shared RepaintManager. It is set back to enabled at the
    	  // end, whatever it was before, even if an exception is thrown in between.
    	  disableDoubleBuffering(_componentToBePrinted);
    	  try {
//    	   Begin drawing the screen
    	  if(_scaledImage == null){
    		  // A component with zero width or height makes the BufferedImage constructor throw.
    		  Dimension bounds = _componentToBePrinted.getSize();
    		  BufferedImage image = new
    				  BufferedImage(bounds.width,
    						  bounds.height,
    						  // opaque RGB image, no transparency
    						  BufferedImage.TYPE_INT_RGB);
    		  Graphics2D scalingG = image.createGraphics();
			  // Sized with the printer's font metrics so the image fits the text as drawn. A null
			  // or blank footer gets no image.
			  if(_footer != null &&! _footer.trim().equals("")){
		    	        int stringWidth = printer2DGraphics.getFontMetrics().stringWidth(_footer);
		    	        int stringHeight = printer2DGraphics.getFontMetrics().getMaxAscent() +
		    	            printer2DGraphics.getFontMetrics().getMaxDescent();
		    	        _footerImage = new BufferedImage(stringWidth,stringHeight,
		    	            BufferedImage.TYPE_INT_RGB );
		    	        Graphics2D fg = _footerImage.createGraphics();
		    	        fg.setPaint(printer2DGraphics.getPaint());
		    	        fg.setBackground(Color.white);
		    	        // now draw the 2D graphics on the offscreen image
		   	        fg.clearRect(0,0,stringWidth,stringHeight);
		   	        fg.drawString(_footer,0,printer2DGraphics.getFontMetrics().getMaxAscent());
		   	        fg.dispose();
			  }    	     
			  if (_printDate){
		    	        // Uses the default locale pattern of SimpleDateFormat.
		    	        String whenPrinted = (new SimpleDateFormat()).format(new Date(System.currentTimeMillis()));
		    	        int stringWidth = printer2DGraphics.getFontMetrics().stringWidth(whenPrinted);
		    	        int stringHeight = printer2DGraphics.getFontMetrics().getMaxAscent() +
		    	            printer2DGraphics.getFontMetrics().getMaxDescent();
		    	        _dateImage = new BufferedImage(stringWidth,stringHeight,
		    	            BufferedImage.TYPE_INT_RGB );
		    	        Graphics2D fg = _dateImage.createGraphics();
		    	        fg.setBackground(Color.white);
		    	        fg.setPaint(printer2DGraphics.getPaint());
		   	        // now draw the 2D graphics on the offscreen image
		   	        fg.clearRect(0,0,stringWidth,stringHeight);
		   	        fg.drawString(whenPrinted,0,printer2DGraphics.getFontMetrics().getMaxAscent());
			   	        fg.dispose();
			    } 
    		  // this draws the component as a plain
    		  // old Swing element
    		  _componentToBePrinted.paint(scalingG); 
        		  
//    		   Now we have the image itself in image
    		  scalingG.dispose();   		  
//    		   Now create an int array of pixels
    		  int[] imagePixels = new int[bounds.height * bounds.width];
    		  PixelGrabber grabber = new PixelGrabber(image,
    				  0,
    				  0,
    				  image.getWidth(),
    				  image.getHeight(),
    				  imagePixels,
    				  0,
    				  image.getWidth() );

    		  try{
    			  // An interruption is only logged, and the pixel array may then be incomplete.
    			  grabber.grabPixels();
    		  } catch( InterruptedException e ){
    			  e.printStackTrace();
    		  }

    		  // build an icon from the grabbed pixels
    		  IconFromPixelArray ifpa = new IconFromPixelArray( imagePixels, bounds.width, bounds.height);
    		  Image borderedImage = null;

    		  //now get the correct size to scale it to, then paint it onto the page
    		  double scaledWidth = new Double(pageFormat.getImageableWidth()).doubleValue();
    		  double scaledHeight = new Double(pageFormat.getImageableHeight()).doubleValue();
    		  
    		  // A blank but non-null footer still reserves space, and _printDate is always true
    		  // here. Example: an imageable height of 700 with a font height of 15 leaves 684 for
    		  // the image.
    		  if (_printDate || _footer != null){
		    	   // reserve one line of text plus 1 for the date and footer
		    	  scaledHeight = new Double(pageFormat.getImageableHeight() - printer2DGraphics.getFontMetrics().getHeight()-1).doubleValue();
			   }
    		  ImageIcon imageWithBorder = ifpa.getImage();
    		  borderedImage = imageWithBorder.getImage();
    		  scalingG.dispose();
    		  ImageIcon icontoscale = new ImageIcon(borderedImage);
    		  // Fits inside the page width and the reduced height, keeping the aspect ratio.
    		  Dimension scaledD = getScaledDimensions(scaledWidth,scaledHeight,icontoscale.getIconWidth(),icontoscale.getIconHeight());
    		  _scaledImage = (borderedImage.getScaledInstance(scaledD.width,scaledD.height,Image.SCALE_SMOOTH));

    		  //Create translation matrix based on what the page is
    		  _trans = new AffineTransform();
    		  // Centres the image. A page 500 wide holding an image 400 wide gives an x offset of
    		  // 50.
    		  _trans.translate( Math.round((scaledWidth - scaledD.getWidth())/2),
    				  Math.round((scaledHeight - scaledD.getHeight())/2));
   	  }
    	  //And finally draw the scaled image onto the page
    	  printer2DGraphics.drawImage(_scaledImage, _trans, null);
		    String whenPrinted = (new SimpleDateFormat()).format(new Date(System.currentTimeMillis()));
		    // draw the date and footer
		    if (_dateImage != null){
		   	   // The date sits at the bottom right, 4 pixels in from the edge; the footer sits at
		   	   // the bottom left. Both use the reserved band below the image.
		   	   printer2DGraphics.drawImage( _dateImage, new Double(pageFormat.getImageableWidth() - _dateImage.getWidth() -4).intValue(),
		   			new Double(pageFormat.getImageableHeight() - _dateImage.getHeight()).intValue(), null);
		    }
		    if (_footerImage != null){
		   	   printer2DGraphics.drawImage( _footerImage, 0,
		   			new Double(pageFormat.getImageableHeight() - _footerImage.getHeight()).intValue(), null);
		   }
    	  } finally {
    	  enableDoubleBuffering(_componentToBePrinted);
    	  }


    	  return Printable.PAGE_EXISTS;
      }

    }
    private void showImage(Image image) {
    	JLabel l = new JLabel();
    	ImageIcon i = new ImageIcon(image);
    	l.setIcon(i);
    	JOptionPane.showMessageDialog(null, l);
    }
    
    /**
     * Both enlarges and shrinks. It first fits to the page width, then to the height if the result
     * is too tall. Example: page 500x684 and image 400x1000 give 500x1250 by width, which is too
     * tall, so 274x684.
     */
    private Dimension getScaledDimensions(double pageWidth, double pageHeight, double imageWidth, double imageHeight){
    	double newWidth = 0;
    	double newHeight = 0;
    	// try scaling to the full printed page
    	
    		newWidth = (pageWidth/imageWidth)*imageWidth;
    		newHeight = (pageWidth/imageWidth)*imageHeight;
    		// if it doesn't fit vertically, scale to the page height
    		if(new Double(newHeight).intValue() > new Double(pageHeight).intValue()) {
    			newWidth = (pageHeight/imageHeight)*imageWidth;
    			newHeight = (pageHeight/imageHeight)*imageHeight;
    		}
    	return  new Dimension(new Long(Math.round(newWidth)).intValue(), new Long(Math.round(newHeight)).intValue());
    }
    
    public static void writeImage(BufferedImage image, String fileName) throws IOException {
        if (fileName == null) return;
        int offset = fileName.lastIndexOf( ".");
        // The format comes from the text after the last dot, or jpg if there is none. If ImageIO
        // has no writer for that format, nothing is written and no exception is raised.
        String type = offset == -1 ? "jpg" : fileName.substring(offset + 1);
        ImageIO.write(image, type, new File(fileName));
    }

    // Turns off double buffering so the component paints straight onto the print graphics
    public static void disableDoubleBuffering(Component c) {
    	// RepaintManager is shared, so this affects every component, not just c.
    	RepaintManager currentManager = RepaintManager.currentManager(c);
    	currentManager.setDoubleBufferingEnabled(false);
    	}

    // Re-enables double buffering globally. 
    public static void enableDoubleBuffering(Component c) {
    	RepaintManager currentManager = RepaintManager.currentManager(c);
        currentManager.setDoubleBufferingEnabled(true);
    }
  }
