package com.ralnoro.analytics.simulation.block;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.InputFileAccess;
import com.ralnoro.analytics.simulation.OutputFileAccess;
import com.ralnoro.analytics.simulation.SimException;
import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.integration.SASServiceDependent;
import com.ralnoro.analytics.simulation.integration.ServiceCenter;
import com.ralnoro.analytics.simulation.utility.DataSetDriver;
import com.ralnoro.sg.datamodel.DataModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * General utility routines
 */
public class BlockUtilities
{
  /**
   * Both constants are resource keys resolved through getResourceString, not the message text
   * itself.
   */
  private static final String NO_DATAMODEL_MSG =
      "no.datamodel.log.txt";  // no data set model specified for saving in experiment
  private static final String FILE_EXISTS_MSG =
      "file.already.exists.log.txt";  // specified data set file already exists


//------------------ general utilities ------------------

  // recursively searches the subtree underneath given container, collecting all blocks
  // that are instances of one or more of the specified block classes
  public static List<Block> collectAllInstances( BlockContainer container, Class[] blockTypes, List<Block> instances)
  {
    // The same list is threaded through every recursive call, so all matches from the subtree end
    // up in one list.
    if (instances == null) {
      instances = new ArrayList<Block>();
    }
    // if the container is one of the desired types we add it to the instance list
    for ( int i=0; i < blockTypes.length; i++ ) {
      // The break means a block matching several of the given types is still added only once.
      if ( blockTypes[i].isInstance(container) ) {
        instances.add( (Block)container );
        break; // no need to scan further
      }
    }
    // now scan the block children of the container which are not themselves containers
    Block [] children = container.getBlocks();
    for ( int i=0; i < children.length; i++ ) {
      Block block = children[i];
      // Nested containers are type-checked as the root of the recursive call, so every block is
      // tested exactly once.
      if ( !(block instanceof BlockContainer) ) {
        for ( int j=0; j < blockTypes.length; j++ ) {
          if ( blockTypes[j].isInstance( block ) ) {
            instances.add( block );
            break; // no need to scan further
          }
        }
      } // if block is a BlockContainer, recursively navigate subtree
      else {
        collectAllInstances( (BlockContainer)block, blockTypes, instances );
      }
    }
    return instances; // return possibly updated instances list
  }


  // returns the child block with the specified UUID in the container, or null to indicate none exist
  public static Block findInstance( BlockContainer container, String uuid ) {
    if ( container == null ) {
      throw new IllegalArgumentException("null block container");
    }
    Block [] blocks = container.getBlocks();
    // Only direct children are searched. A null uuid never matches, so null is returned.
    if ( blocks == null )
      return null;

    for ( int i=0; i < blocks.length; i++ ) {
      if ( blocks[i].getUUID().toString().equals(uuid) ) {
        return blocks[i];
      }
    }

    return null; // indicate no such block found
  }


//------------------ I/O utilities ------------------


  public static void adjustOutputDirectory( Block block, File newDir ) {
    adjustOutputDirectoryImpl( block, newDir );
  }


  public static void adjustOutputDirectory( BlockContainer container, File newDir ) {
    adjustOutputDirectoryImpl( container, newDir );
  }


  /**
   * Children are handled first, each under newDir plus its name; for example, newDir "out" and
   * child "Queue1" give "out/Queue1". The root's own output file is then placed under newDir.
   */
  private static void adjustOutputDirectoryImpl( Object root, File newDir ) {
    // if root is a container, must adjust children
    if ( root instanceof BlockContainer ) {
      Block [] children = ((BlockContainer)root).getBlocks();
      if ( children != null ) {
        for ( int i=0; i < children.length; i++ ) {
          // each child block hosts its output file in a name-derived subdirectory under the directory hosting its parent
          adjustOutputDirectory( children[i], new File( newDir, children[i].getName() ) );
        }
      }
    }

    // children or not, must now adjust the renamed file
    if ( root instanceof OutputFileAccess  ) {
      OutputFileAccess ofa = (OutputFileAccess)root;
      File oldFile = ofa.getOutputFile();
      // A container's output is the directory itself, while a plain block gets the file "result"
      // inside newDir.
      if ( oldFile == null ) { // must create new file under newDir
        if ( root instanceof BlockContainer ) { // container uses the directory itself
          ofa.setOutputFile( newDir );
        }
        else { // use default output file name
          ofa.setOutputFile( new File( newDir, "result" ) );
        }
      }
      else if ( !newDir.getPath().equalsIgnoreCase( oldFile.getParent() ) ) {
        // path of oldFile should be updated to match that of input newDir
        ofa.setOutputFile( new File( newDir, oldFile.getName() ) );
      }

      // create parent directories for the output file
      if ( ofa.getAutomaticSave() ) { // only then create any dirs
        // remote or local?
        boolean toSaveToLocal = true;
        // The alias "RemoteHost" routes directory creation through ServiceCenter. The ticket is
        // released in finally, even when creation fails.
        if ( ofa instanceof SASServiceDependent ) {
          String hostAlias = ((SASServiceDependent)ofa).getServiceHostAlias();
          if ( hostAlias != null  &&  "RemoteHost".equals(hostAlias) ) {
            toSaveToLocal = false; // output file is hosted at a remote host, don't create dir(s) locally
          }
        }
        File parent = ofa.getOutputFile().getParentFile();
        if ( toSaveToLocal ) {
          if ( !parent.exists() ) {
            parent.mkdirs();
          }
        }
        else { // remote host is specified at block
          ServiceCenter.ServiceTicket ticket = ServiceCenter.requestServiceTicket( "RemoteHost" );
          try {
            ServiceCenter.createDirectory( ticket, parent );
          }
          catch ( IOException ex ) {
            // An IOException from remote creation is rethrown as an unchecked SimException.
            throw new SimException("Can't create remote directory: '" + parent.getPath() );
          }
          finally { // always release the ticket
            ServiceCenter.releaseServiceTicket(ticket);
          }
        }
      }
    }
  }


  /**
   * newDir must already be a directory, and the recursion imposes the same rule on every child's
   * name-derived subdirectory.
   */
  public static void adjustInputDirectory( Block block, File newDir ) {
    if ( !newDir.isDirectory() ) {
      throw new IllegalArgumentException("newDir is not a directory");
    }
    if ( block instanceof BlockContainer ) {
      Block [] children = ((BlockContainer)block).getBlocks();
      if ( children != null ) {
        for ( int i=0; i < children.length; i++ ) {
          // each child block hosts its input file in a name-derived subdirectory under the directory hosting its parent
          adjustInputDirectory( children[i], new File( newDir, children[i].getName() ) );
        }
      }
    }
    if ( block instanceof InputFileAccess  ) {
      InputFileAccess fa = (InputFileAccess)block;
      File oldFile = fa.getInputFile();
      // An unset input file or a directory input is simply replaced by newDir.
      if ( oldFile == null  ||  oldFile.isDirectory() ) {
        fa.setInputFile( newDir );
      }
      else if ( oldFile.isFile()  &&  !newDir.getPath().equalsIgnoreCase( oldFile.getParent() ) ) {
        fa.setInputFile( new File( newDir, oldFile.getName() ) );
      }
    }
  }


//------------------ port utilities ------------------


  // no return type or target checking is done here
  public static void connect( OutPort source, InPort target ) {
    // The link is recorded on both ends, source first; types are not checked.
    source.addTarget( target );
    target.addSource( source );
  }


  /**
   * Null entries are skipped. The change event is fired regardless, carrying the requested order.
   */
  public static void reorderPorts( Block block, InPort [] newOrdered ) {
    // all that is needed here is to re-add the block ports to trigger reordering
    boolean changed = false;
    for ( int i=0; i < newOrdered.length; i++ ) {
      if ( newOrdered[i] != null ) {
        block.addInPort( newOrdered[i] );
        changed = true;
      }
    }
    BlockChangeEvent changeEvent = new BlockChangeEvent( block, 3, newOrdered );
    block.fireBlockChanged( changeEvent );
  }


  public static void reorderPorts( Block block, OutPort [] newOrdered ) {
    // all that is needed here is to re-add the block ports to trigger reordering
    for ( int i=0; i < newOrdered.length; i++ ) {
      block.addOutPort( newOrdered[i] );
    }
    BlockChangeEvent changeEvent = new BlockChangeEvent( block, 3, newOrdered );
    block.fireBlockChanged( changeEvent );
  }


//------------------ Entity push/pull protocols ------------------

  // note: setOwner() method will be called on entity e with the target of the push message

  public static OutPort pushEntityOut( Entity e, OutPort [] ports, double time ) {
    return pushEntityOut( e, ports, time, null );
  }


  // pushes out entity e over the first connected out port that accepts it. When no message is given,
  // a "want_to_push" message is sent downstream first and the push only happens on ports whose
  // message comes back with a "need_to_pull" return type
  public static OutPort pushEntityOut( Entity e, OutPort [] ports, double time, Message pushMsg )
  {
    OutPort resultPort = null;
    boolean toUseNewMsg = ( pushMsg == null );
    boolean isDone = false;
    for ( int i=0; i < ports.length; i++ ) {
      if ( ports[i].getConnectionCount() > 0 ) {
        if ( toUseNewMsg ) {
          pushMsg = new Message( ports[i], "want_to_push", time, e );
          ports[i].fireMessageDownstream( pushMsg );
        }
        if ( !toUseNewMsg  ||  ( "need_to_pull".equals( pushMsg.getReturnType() ) ) ) {
          e.setOwner( pushMsg.getTarget() ); // owner is the target of the push message
          // A non-empty message path makes the entity follow that route rather than the port's
          // default push.
          if ( (pushMsg.getPath() != null)  &&  !pushMsg.getPath().isEmpty() ) {
            // push along the message path
            isDone = ports[i].push(e,pushMsg);
          }
          else {
            isDone = ports[i].push(e);
          }
          if ( isDone ) {
            resultPort = ports[i];
            break; // exit for
          }
        }
      }
    }
    return resultPort;
  }


  // method extracts the entity pushed out to this port and updates message accordingly
  public static Entity findPushedEntity( Message message, InPort inPort ) {
    Entity e;
    // A null message means a probe, and whatever value the port currently holds is returned.
    if ( message == null ) { // input is just probing prior receipt of any pending pushed entity
      e = (Entity)inPort.getValue();
    }
    else if ( "push".equals( message.getType() ) ) {
      // Rejected only when the cookie differs from the port value and is not an Entity. When both
      // are null, the result is null but the message is still marked "notify".
      if (  inPort.getValue() != message.getCookie()  &&
            ( ( message.getCookie() == null ) || !(message.getCookie() instanceof Entity) ) ) {
        message.setReturnType( "reject" );
        e = null;
      }
      else {
        e = (Entity)message.getCookie();
        message.setReturnType( "notify" );
      }
    }
    else { // travelling message is of some other type
      e = null;
    }
    return e;
  }


  // pulls the entity from the specified inputPort if the message is missing or a pull message.
  // Otherwise, the method simply relays the currently processed message upstream through inputPort.
  public static Entity relayMessageUpTo( Message receivedMessage, InPort inEntityPort ) {
    Entity e;
    // A null or "pull" message triggers an actual pull; any other type is only relayed upstream,
    // and null is returned.
    if ( receivedMessage == null  ||  "pull".equals( receivedMessage.getType() ) ) {
      e = (Entity)inEntityPort.pull(receivedMessage); // input is pulling a block feeding this entity source
    }
    else {
      inEntityPort.fireMessageUpstream(receivedMessage); // input is probing a block feeding this entity source
      e = null;
    }
    return e;
  }


//------------------ tracing and data set utilities ------------------


  // utility traces a log message transporting the id of the entity passed
  public static final void fireTraceMessage( Block block, String messageName, Entity e ) {
    // The tracer is checked first, so the resource lookup is skipped when tracing is off. e must
    // be non-null.
    if ( block.getExperiment().getTracer().isEnabled() ) {
      block.getExperiment().getTracer().trace( block, block.getResourceString( messageName, Integer.valueOf( e.getId() ) ), e );
    }
  }


  public static void saveDatasetFile( Block block, DataModel _dataModel, File f ) throws IOException {
    Experiment experiment = block.getExperiment();
    // Without a data model, the problem is logged as SEVERE when an experiment exists and nothing
    // is written; otherwise a BlockException is thrown.
    if ( _dataModel == null ) {
      String msg = block.getResourceString( NO_DATAMODEL_MSG );
      if ( experiment != null ) {
        experiment.getLogger().log( new SimLogRecord( Level.SEVERE, msg, block, experiment.getCurrentTime() ) );
        return;
      }
      else {
        throw new BlockException( msg );
      }
    }

    // note: existing file is only checked on the local host
    String hostAlias = block.getServiceHostAlias();
    if ( hostAlias == null  ||  !"RemoteHost".equals(hostAlias)  ) {
      // local host
      File tmpFile = ( DataSetDriver.getFileExtension(f) != null ) ? f :
                      new File( f.getPath() + DataSetDriver.getDefaultFileExtension() );
      if ( tmpFile.exists() ) {
        String msg = block.getResourceString( FILE_EXISTS_MSG, tmpFile.getName() );
        // With an experiment, an existing file is logged as a warning and skipped unless overwrite
        // is allowed. Without one, an existing file throws unless overwrite is allowed, in which
        // case a warning is printed.
        if ( experiment != null ) {
          experiment.getLogger().log( new SimLogRecord( Level.WARNING, msg, block, experiment.getCurrentTime() ) );
          if ( !block.isOverwriteAllowed() ) {
            return;
          }
        }
        else {
          if ( !block.isOverwriteAllowed() ) {
            throw new BlockException( msg );
          }
          System.out.println( "Warning:  " + msg );
        }
      } // end of tmpFile.exists() == true scenario
    }
    // either remote host, or local with no file or overwrite allowed => write data set
    DataSetDriver.writeDataSet( block.getServiceHostAlias(), f, _dataModel );
  }


}
