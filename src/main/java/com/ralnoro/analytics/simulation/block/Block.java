package com.ralnoro.analytics.simulation.block;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.ExperimentStateListener;
import com.ralnoro.analytics.simulation.InputFileAccess;
import com.ralnoro.analytics.simulation.OutputFileAccess;
import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.SimException;
import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.designexperiment.FactorCandidate;
import com.ralnoro.analytics.simulation.designexperiment.FactorDescription;
import com.ralnoro.analytics.simulation.designexperiment.FactorValueType;
import com.ralnoro.analytics.simulation.designexperiment.ResponseCandidate;
import com.ralnoro.analytics.simulation.designexperiment.ResponseDescription;
import com.ralnoro.analytics.simulation.integration.SASServiceDependent;
import com.ralnoro.analytics.simulation.schedule.Scheduler;
import com.ralnoro.analytics.simulation.tracing.Tracer;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.ListResourceBundle;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class represents a generic Simulation block.
 */
public class Block
	implements Serializable, BlockChangeSource
{
	// Class-wide flag for logging
	private static final boolean DEBUG = false;

	//Storage for message handler mapping
	private static HashMap            _messageMaps = new HashMap();
	private static boolean            _isMessageMapLoaded;
	/**
	 * Shared sentinel compared by identity. It marks "scanned, no handlers", as distinct from
	 * null, which means "not scanned yet". It must never receive entries.
	 */
	private static final HashMap      NULL_MESSAGE_MAP = new HashMap();

	// Enabling flag
	private boolean _isEnabled = true;

	// Simulation parent and topology
	private BlockContainer _parent;
	/**
	 * Port order matters: it fixes the indexes used by getInPort(int) and getOutPort(int).
	 */
	private ArrayList _inPorts = new ArrayList(1);
	private ArrayList _outPorts = new ArrayList(1);
	/**
	 * null means the handler scan has not run yet. NULL_MESSAGE_MAP means the scan found nothing.
	 * Any other value is the map built for this block's class.
	 */
	private HashMap _myMessageMap;

	// ID variables
	private Object _id;
	private String _name = "block";
	private UUID _uuid;
	/**
	 * Null or empty selects the local file directory in generateOutputFilePath.
	 */
	private String _SASServiceHostAlias;

	/**
	 * Shared by all block types. IDs run 1, 2, 3, … in construction order across every Block
	 * subclass.
	 */
	private static int BLOCK_COUNT = 0;

	// Data files
	private File   _inputFile;
	private File   _outputFile;
	private boolean _isOverwriteAllowed = true;

	// Storage for block change listeners
	private ArrayList _blockChangeListeners;

	// Run-time instance variables
	private transient Experiment _experiment;
	/**
	 * The run-time references are transient. A deserialized block has neither until init and start
	 * run again.
	 */
	private transient Scheduler _scheduler;
	/**
	 * Cache of the last computed path. It is serialized with the block and returned while the
	 * block is detached.
	 */
	private String _prevPathName;

	//Exception message resource ID's
	private static final String NULL_UID_EXCEPTION_MSG     = "null.uid.exception.txt";
	private static final String UID_ALREADY_SET_EXCEPTION_MSG  = "uid.already.set.exception.txt";
	private static final String NULL_PORT_EXCEPTION_MSG = "null.port.exception.txt";
	private static final String PORT_ATTACHED_EXCEPTION_MSG = "port.attached.exception.txt";
	private static final String PORT_INDEX_EXCEPTION_MSG = "port.index.exception.txt";
	private static final String NOT_BLOCK_EXCEPTION_MSG = "not.blck.exception.txt";
	private static final String NOT_CHANGE_SOURCE_EXCEPTION_MSG = "not.block.change.source.exception.txt";

	/**
	 * Constructor
	 */
	public Block()
	{
		// Delegates so that the ID counter is incremented exactly once per block.
		this("block");
	}

	/**
	 * Constructor
	 *
	 * @param name The description of this block.
	 */
	public Block(String name)
	{
		// The counter is incremented before the ID is taken, so the first block created gets ID 1.
		BLOCK_COUNT++;
		setId(new Integer(BLOCK_COUNT));

		// A null or empty name keeps the default "block".
		if (name != null && name.length() > 0)
		{
			_name = name;
		}

		// construct() runs at the end of the base constructor, before any subclass field
		// initializers or constructor body have run. An override therefore sees subclass fields
		// still at their default values, such as null, 0 or false.
		construct();
	}

	/**
	 * When creating block subclasses, this method should be used to perform any
	 * processing normally defined in the constructor. This is the recommended
	 * alternative to defining the constructor or designated as such privately.
	 */
	protected void construct()
	{
	}

	/**
	 * Disconnects all ports, removes all block change listeners and detaches
	 * this block from its container.
	 */
	public void dispose()
	{
		// Ports are disconnected first, then listeners are cleared, and last the block leaves its
		// container. removeBlock runs while the parent link is still set, and the link is cleared
		// afterwards.
		Port[] ports = getInPorts();
		for (int i = 0; i < ports.length; i++)
		{
			ports[i].removeAllConnections();
		}

		ports = getOutPorts();
		for (int i = 0; i < ports.length; i++)
		{
			ports[i].removeAllConnections();
		}

		_experiment = null;

		if (this instanceof BlockChangeSource)
		{
			removeAllBlockChangeListeners();
		}

		if (getContainer() != null)
		{
			getContainer().removeBlock(this);
			setContainer(null);
		}
	}

	/**
	 * Sets the block's ID.
	 *
	 * @param id The desired ID object.
	 */
	protected void setId(Object id)
	{
		_id = id;
	}

	/**
	 * Returns the ID of this block.
	 *
	 * @return An OBJECT that is the ID of this block.
	 */
	public Object getId()
	{
		return _id;
	}

	/**
	 * Reset the UID of this block to the selected unique ID.
	 * This method should only be called if you are prepared to manage UID's
	 * within this block's containing hierarchy (not recommended).
	 *
	 * @param uid The UID to set on this block.
	 */
	public final void setUUID(UUID uid)
	{
		if (uid == null)
		{
			throw new IllegalArgumentException("null UID");
		}

		// Keep it simple: don't allow UID to be reassigned if already set!
		// Yes, the caller could fabricate a new UUID and use that instead
		if (_uuid != null)
		{
			throw new IllegalStateException("UID was already set");
		}

		_uuid = uid;
	}

	/**
	 * Returns the unique Universal Id (UID) of this block.
	 *
	 * @return This block's UID
	 */
	public final UUID getUUID()
	{
		// The UID is created lazily on first read and stays fixed afterwards. Once getUUID has
		// been called, setUUID always throws IllegalStateException.
		if (_uuid == null)
		{
			_uuid = UUID.randomUUID();
		}

		return _uuid;
	}

	/**
	 * Sets the name of this block.
	 *
	 * @param name The new block name.
	 */
	public void setName(String name)
	{
		_name = name;
	}

	/**
	 * Gets the name of this block.
	 *
	 * @return This block's name.
	 */
	public String getName()
	{
		return _name;
	}

	/**
	 * Returns the directory structure in which the block exists. The path is
	 * based on the containment hierarchy plus the block name.
	 *
	 * @return The path of this block in the containment hierarchy.
	 */
	public String getPathName()
	{
		StringBuffer name;
		BlockContainer parent;

		// A detached block returns the last path computed while it was attached. This includes a
		// block removed by dispose, which keeps reporting its former path.
		if ((parent = getContainer()) == null)
		{
			if (_prevPathName != null)
			{
				// Return the cached path name
				return _prevPathName;
			}
			else
			{
				return getName();
			}
		}
		else
		{
			name = new StringBuffer(getName());
			// The walk prepends each container's toString() and stops after the first container
			// that is not a Block. The cast in the loop update therefore only ever applies to
			// Block containers. Example: block "Q" inside Block "Sub" inside non-Block "Model"
			// gives "Model.Sub.Q".
			for (parent = getContainer(); parent != null; parent = ((Block) parent).getContainer())
			{
				name.insert(0, ".");
				name.insert(0, parent.toString());

				if (!(parent instanceof Block))
				{
					break;
				}
			}

			return (_prevPathName = name.toString());
		}
	}

	/**
	 * The default String representation of this block.
	 */
	public String toString()
	{
		return getName();
	}

	 // static factor/response candidate repositories
    private static HashMap _factorCandidates = new HashMap();
    /**
     * Both static caches map a Class to an insertion-ordered name-to-candidate map. They live for
     * the life of the class, not of any one block.
     */
    private static HashMap _responseCandidates = new HashMap();

	/**
	 * Gathers the DOE annotations from the given type and stores them as
	 * FactorCandidate and/or ResponseCandidate instances.
	 *
	 * @param blockType Block type to process.
	 */
	private static final void loadDOECandidates(Class blockType)
	{
		// helper function to gather annotated factors and responses from the specified class and its superclasses
		if (!Block.class.isAssignableFrom(blockType))
		{
			throw new IllegalArgumentException("not a Block-derived class");
		}

		// getMethods returns only public methods, including inherited ones. Annotated non-public
		// methods are ignored, and a subclass's map already contains its public inherited
		// candidates.
		Method[] methods = blockType.getMethods();

		// Each class's factor and response maps are built once and then reused for every later
		// lookup on that class.
		if (!_factorCandidates.containsKey(blockType))
		{
			// gather all factors and add to ""caller"" Class key
			// the factor map must be a LinkedHashMap in order to maintain the proper order
			LinkedHashMap<String, FactorCandidate> factors = new LinkedHashMap<String, FactorCandidate>();
			for (Method m : methods)
			{
				FactorDescription anno = m.getAnnotation(FactorDescription.class);
				if (anno != null)
				{
					// an empty default value means no default, except for text factors
					Object defaultValue = anno.defaultValue();
					// For non-TEXT factors an empty default becomes null, meaning "no default". A
					// TEXT factor keeps "" as a real default value.
					if (defaultValue.equals("") && anno.type() != FactorValueType.TEXT)
					{
						defaultValue = null;
					}

					FactorCandidate fc = new FactorCandidate(
							anno.name(),
							anno.label(),
							anno.role(),
							anno.type(),
							anno.valueLevels(),
							defaultValue,
							m
					);

					// A repeated factor name overwrites the earlier candidate but keeps its
					// original position in the LinkedHashMap.
					factors.put(anno.name(), fc);
				}
			}
			_factorCandidates.put(blockType, factors);
		}

		if (!_responseCandidates.containsKey(blockType))
		{
			// gather all responses and add to ""caller"" Class key
			// the response map must be a LinkedHashMap in order to maintain the proper order
			LinkedHashMap<String, ResponseCandidate> responses = new LinkedHashMap<String, ResponseCandidate>();
			for (Method m : methods)
			{
				ResponseDescription anno = m.getAnnotation(ResponseDescription.class);
                if (anno != null)
                {
					ResponseCandidate rc = new ResponseCandidate(
                            anno.name(),
							anno.label(),
							anno.goalType(),
							anno.targetValues(),
							m
					);

                    responses.put(anno.name(), rc);
				}
			}
			_responseCandidates.put(blockType, responses);
		}
	}

    /**
     * Gets the <code>FactorCandidate</code> representing the specified factor.
     * Any factor descriptor can be retrieved, even if it is of direction <code>FactorRole.OUT</code>.
     *
     * @param name Name of the factor to find.
     * @return The <code>FactorCandidate</code> object
     */
    public final FactorCandidate getFactorCandidate(String name)
    {
        // since we're assuming "this" class should be used, avoid calling calling ""getClass"" again by calling a helper method
        return getFactorCandidateImpl(this.getClass(), name);
    }

    /**
     * Gets the <code>FactorCandidate</code> representing the specified factor.
     * Any factor descriptor can be retrieved, even if it is of direction <code>FactorRole.OUT</code>.
     *
     * @param blockType Block type to reference.
     * @param name Name of the factor to find.
     * @return The <code>FactorCandidate</code> object
     */
    public static final FactorCandidate getFactorCandidate(Class blockType, String name)
    {
        if (!Block.class.isAssignableFrom(blockType))
        {
            throw new IllegalArgumentException("not a Block-derived class");
        }

        return getFactorCandidateImpl(blockType, name);
    }

    private static FactorCandidate getFactorCandidateImpl(Class blockType, String name)
    {
        FactorCandidate result = null;

		// traverse the entire type hierarchy
		// (stop at Block type, since the "_factorCandidates" map shouldn't contain anything beyond Block)
		Class k = blockType;
        // The walk goes from the given type up to Block, and the first class whose map has the
        // name wins. It returns null if no level has it. A type not derived from Block makes
        // loadDOECandidates throw IllegalArgumentException.
        while (true)
        {
			// load information if not already present
			if (!_factorCandidates.containsKey(k))
            {
				loadDOECandidates(k);
            }

            // the LinkedHashMap takes care to return properly-ordered array of values
			Map<String, FactorCandidate> fcs = (Map<String, FactorCandidate>)_factorCandidates.get(k);
            if (fcs != null)
            {
                result = fcs.get(name);
            }

			// The walk stops at Block so it never reaches Object, which loadDOECandidates would
			// reject.
			if (result != null || k == Block.class)
            {
                break;
            }

            k = k.getSuperclass();
        }

        return result;
    }

	/**
	 * Returns a map of <code>FactorCandidate</code> objects representing the
	 * annotated factors used by this block.
	 *
	 * @return A Map containing annotated FactorCandidate instances
	 */
    public final Map<String, FactorCandidate> getAllFactorCandidates()
    {
        // since we're assuming "this" class should be used, avoid calling calling ""getClass"" again by calling a helper method
        return getAllFactorCandidatesImpl(this.getClass());
    }

    /**
     * Returns a map of <code>FactorCandidate</code> objects representing the
     * annotated factors used by the specified block type.
     *
     * @param blockType Block type to reference.
     * @return A Map containing annotated FactorCandidate instances
     */
    public static final Map<String, FactorCandidate> getFactorCandidates(Class blockType)
    {
        if (!Block.class.isAssignableFrom(blockType))
        {
            throw new IllegalArgumentException("not a Block-derived class");
        }

        return getAllFactorCandidatesImpl(blockType);
    }

    /**
     * The hierarchy is visited base-first, so putAll lets a derived class replace an inherited
     * candidate of the same name. The replacement keeps the position where that name first
     * appeared. Example: A declares x, y and B declares y, z; for B the order is x, y, z, with y
     * taken from B.
     */
    private static Map<String, FactorCandidate> getAllFactorCandidatesImpl(Class blockType)
    {
		// create list of classes at each level of the type hierarchy (most base class is first, derived classes are last)
		ArrayList<Class> classes = new ArrayList<Class>();
		Class k = blockType;
        while (true)
        {
			// add this most derived class type to the beginning of the list, then move to the base class type
			classes.add(0, k);

			// stop when base Block type is reached
			if (k == Block.class)
            {
                break;
            }
            else
            {
			    // advance to the next base class type
                k = k.getSuperclass();
            }
        }

        // visit classes starting at base, where overloads can be identified, appending to a map of factor candidates
        Map<String, FactorCandidate> result = new LinkedHashMap<String, FactorCandidate>();
        for (Class current : classes)
        {
			// load information if not already present
			if (!_factorCandidates.containsKey(current))
            {
				loadDOECandidates(current);
            }

			// all descendants of Block type data must be LinkedHashMap instances
            Map<String, FactorCandidate> fcs = (Map<String, FactorCandidate>)_factorCandidates.get(current);
            if (fcs != null)
            {
                result.putAll(fcs);
            }
        }

        return result;
    }

    /**
     * Gets the <code>ResponseCandidate</code> representing the specified response.
     *
     * @param name Name of the response to find.
     * @return The <code>ResponseCandidate</code> object
     */
    public final ResponseCandidate getResponseCandidate(String name)
    {
        // since we're assuming "this" class should be used, avoid calling calling ""getClass"" again by calling a helper method
        return getResponseCandidateImpl(this.getClass(), name);
    }

    /**
     * Gets the <code>ResponseCandidate</code> representing the specified response.
     *
     * @param blockType Block type to reference.
     * @param name Name of the response to find.
     * @return The <code>ResponseCandidate</code> object
     */
    public static final ResponseCandidate getResponseCandidate(Class blockType, String name)
    {
        if (!Block.class.isAssignableFrom(blockType))
        {
            throw new IllegalArgumentException("not a Block-derived class");
        }

        return getResponseCandidateImpl(blockType, name);
    }

    private static ResponseCandidate getResponseCandidateImpl(Class blockType, String name)
    {
        ResponseCandidate result = null;

        // traverse the entire type hierarchy
        // (stop at Block type, since the "_responseCandidates" map shouldn't contain anything beyond Block)
        Class k = blockType;
        while (true)
        {
			// load information if not already present
            if (!_responseCandidates.containsKey(k))
            {
                loadDOECandidates(k);
            }

            // the LinkedHashMap takes care to return properly-ordered array of values
			Map<String, ResponseCandidate> rcs = (Map<String, ResponseCandidate>)_responseCandidates.get(k);
            if (rcs != null)
            {
                result = rcs.get(name);
            }

			if (result != null || k == Block.class)
            {
                break;
            }

            k = k.getSuperclass();
        }

        return result;
    }

	/**
	 * Gets the responses for the current block, collected from every level of
	 * its type hierarchy up to Block.
	 *
	 * @return Map collection of ResponseCandidate objects
	 */
    public final Map<String, ResponseCandidate> getAllResponseCandidates()
    {
        // since we're assuming "this" class should be used, avoid calling calling ""getClass"" again by calling a helper method
        return getAllResponseCandidatesImpl(this.getClass());
    }

    /**
     * Gets the responses for the specified block type, collected from every
     * level of its type hierarchy up to Block.
     *
     * @param blockType Block type to reference.
     * @return Map collection of ResponseCandidate objects
     */
    public static final Map<String, ResponseCandidate> getResponseCandidates(Class blockType)
    {
        if (!Block.class.isAssignableFrom(blockType))
        {
            throw new IllegalArgumentException("not a Block-derived class");
        }

        return getAllResponseCandidatesImpl(blockType);
    }

    private static Map<String, ResponseCandidate> getAllResponseCandidatesImpl(Class blockType)
	{
        // create list of classes at each level of the type hierarchy (most base class is first, derived classes are last)
        ArrayList<Class> classes = new ArrayList<Class>();
        Class k = blockType;
        while (true)
        {
            // add this most derived class type to the beginning of the list, then move to the base class type
            classes.add(0, k);

            // stop when base Block type is reached
            if (k == Block.class)
            {
                break;
            }
            else
            {
                // advance to the next base class type
                k = k.getSuperclass();
            }
        }

        // visit classes starting at base, where overloads can be identified, appending to a map of response candidates
        Map<String, ResponseCandidate> result = new LinkedHashMap<String, ResponseCandidate>();
        for (Class current : classes)
        {
			// load information if not already present
            if (!_responseCandidates.containsKey(current))
            {
                loadDOECandidates(current);
            }

            // all descendants of Block type data must be LinkedHashMap instances
            Map<String, ResponseCandidate> rcs = (Map<String, ResponseCandidate>)_responseCandidates.get(current);
            if (rcs != null)
            {
                result.putAll(rcs);
            }
        }

        return result;
    }

	/**
	 * Gets the parent container of this block. If this block has not been
	 * attached to a container, null is returned.
	 *
	 * @return The parent BlockContainer.
	 */
	public final BlockContainer getContainer()
	{
		return _parent;
	}

	/**
	 * Sets the parent container of this block. That is, this method allows a
	 * block to "know" which container it is attached to. If the parent is null,
	 * then the block is not attached to any container.<br>
	 * <br>
	 * If this method is invoked using <code>BlockContainer.addBlock()</code> or
	 * <code>BlockContainer.removeBlock()</code>, then the parent container
	 * references are made "automatically" to be consistent.
	 *
	 * @param parent The container to which this block is attached or to detach
	 * from.
	 */
	public final void setContainer(BlockContainer parent)
	{
		_parent = parent;
	}

	/**
	 * Manually register a message handler that is an instance method or static
	 * method. This is a handy way of re-routing messages to one specialized
	 * method for many different publisher message names.
	 *
	 * @param message The message to handle.
	 * @param method Reflected instance or class method that can handle the
	 * message.
	 */
	private void setMessageHandler(String message, Method method)
	{
		// The first registration replaces the shared sentinel with a fresh map and records it in
		// _messageMaps under this block's class.
		if (_myMessageMap == NULL_MESSAGE_MAP)
		{
			_myMessageMap = new HashMap(3);
			_messageMaps.put(getClass(), _myMessageMap);
		}

		_myMessageMap.put(message, method);
	}

	/**
	 * Loads the message handler map for the class of this block. The
	 * information is only loaded once per block.
	 */
	private void loadMessageMap()
	{
		if (_myMessageMap != null)
		{
			return;
		}

		// The sentinel is set before scanning, so a class with no handlers is marked as loaded and
		// is not scanned again. The first call to setMessageHandler swaps the sentinel for a real
		// map.
		_myMessageMap = NULL_MESSAGE_MAP;

		try
		{
			Method[] methods= getClass().getMethods();
			int mod;
			PortMessageHandler pmh;
			BlockMessageHandler bmh;
			String methodName, onPrefix = "on";
			Class[] param;
			for (int i = 0; i < methods.length; i++)
			{
				// Deprecated methods are never registered as handlers, even if they are annotated.
				if (methods[i].isAnnotationPresent(Deprecated.class))
				{
					continue;
				}

				//Concrete method required:
				mod = methods[i].getModifiers();
				if (Modifier.isAbstract(mod))
				{
					continue;
				}

				//Manual registration by @PortMessageHandler method annotation
				pmh = methods[i].getAnnotation(PortMessageHandler.class);
				// One method can serve several names. A name registered twice keeps whichever
				// method came last in getMethods order.
				if (pmh != null)
				{
					String[] portNames = pmh.portNames();
					for (int j = 0; j < portNames.length; j++)
					{
						setMessageHandler(portNames[j], methods[i]);
					}
				}

				// Manual registration by @BlockMessageHandler method annotation
				bmh = methods[i].getAnnotation(BlockMessageHandler.class);
				if (bmh != null)
				{
					String[] messageNames = bmh.messageNames();
					for (int j = 0; j < messageNames.length; j++)
					{
						setMessageHandler(messageNames[j], methods[i]);
					}
				}

				//Auto registration using "on[general messagename]" rules:
				//Do NOT look for the method when either of the first two annons were found!
				if (pmh == null && bmh == null)
				{
					methodName = methods[i].getName();
					if (methodName.startsWith(onPrefix))
					{
						param = methods[i].getParameterTypes();
						if (param.length == 1 && !param[0].isPrimitive() && Object.class.isAssignableFrom(param[0]))
						{
							setMessageHandler(methodName.substring(2), methods[i]);
						}
					}
				}
			}
		}
		catch (SecurityException ex)
		{
			throw ex;
		}

		// Records the final map for the class, which is the sentinel when no handler was found.
		_messageMaps.put(getClass(), _myMessageMap);
	}

	/**
	 * Returns the handler method for the specified message and block object.
	 * This method will return null if the handler could not be resolved.
	 *
	 * @param message The subscriber message to handle.
	 *
	 * @return The reflected method that can handle the message, null otherwise.
	 */
	public Method findMessageHandler(String message)
	{
		if (_myMessageMap == null)
		{
			loadMessageMap();
		}
		// Either no handler exists for this class, or the looked-up name is simply absent. Both
		// cases yield null.
		if (_myMessageMap == NULL_MESSAGE_MAP)
		{
			return null;
		}

		return (Method) _myMessageMap.get(message);
	}

    /**
     * This method processes the specified message and returns an indication
     * as to receipt of the message.
     *
     * @param messageName The name associated with the message.
     * @param message The message object received form the subscriber block.
     *
     * @return <code>true</code> if handled, <code>false</code> otherwise.
     */
    public boolean processMessage(String messageName, Message message)
    {
        // If interrupted, just return without action
		boolean interrupted = Thread.currentThread().isInterrupted();
		// isInterrupted does not clear the flag. While it stays set, no handler runs,
		// defaultMessageHandler is skipped as well, and every message reports false.
		if (interrupted)
		{
			return false;
		}

		// Find the method that can handle this message
		Method msgHandler = findMessageHandler(messageName);

		// If a handler is found but throws, the failure is logged and control falls through to
		// defaultMessageHandler, whose return value decides the result.
		if (msgHandler != null)
		{
			//Call the handler
			try
			{
				Object result = msgHandler.invoke(this, message);
				// Only an explicit Boolean.FALSE means "not handled". A void handler, whose invoke
				// result is null, and any other return value both count as handled.
				return !Boolean.FALSE.equals(result);
			}
			catch (Throwable e)
			{
				Throwable ex = e;
				if (!(ex instanceof SimException))
				{
					ex.printStackTrace();
				}

				// search for the deepest cause/message
				String msg = ex.getMessage();
				// msg is read once and not reassigned inside the loop. So when the outer exception
				// has no message, such as the InvocationTargetException thrown by Method.invoke,
				// ex moves all the way to the root cause of the chain, and that root cause's
				// message is logged.
				for (; (msg == null || msg.length() == 0) && ex.getCause() != null; ex = ex.getCause())
				{
				}
				String className = String.valueOf(getClass());
				// Logging needs an attached experiment; a handler failure before init or after
				// terminate ends in a NullPointerException here. The class name is shortened to
				// its simple name, for example "com.x.QueueBlock" becomes "QueueBlock: ".
				getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, className.substring(className.lastIndexOf('.') + 1) + ": " + ex.getMessage(), this));
			}
		}

		// Try default message handler
		return defaultMessageHandler(messageName, message);
	}

	/**
	 * This method is a catch-all message handler that is called when a
	 * processMessage(...) call fails to find a specific (desired) message
	 * handler. This method is designed to be OVERRIDDEN by subclasses.
	 *
	 * @return boolean indicating whether this block wants to REPROCESS OR
	 * REPUBLISH the message to other blocks, ports, etc. Note that
	 * <code>true</code> should be returned by this method in order to enact
	 * this feature. For the base block class, the default return value is
	 * <code>false</code> for both message name and message handlers.
	 */
	protected boolean defaultMessageHandler(String portName, Message msg)
	{
		return false;
	}

	/**
	 * Adds an input port to this block. The argument must not be null and should
	 * not already be part of this block as an input port. If the argument
	 * already exists, it is re-added, but the port-block relationship is not
	 * adjusted.
	 *
	 * @param in InPort to be added as an input port.
	 *
	 * @return <code>true</code>, if the port was added to this block.
	 *
	 * @throws IllegalArgumentException The argument cannot be null.
	 */
	protected final boolean addInPort(InPort in)
	{
		return addInPortImpl(in, null, true);
	}

	/**
	 * Adds an input port to this block, inserting the port before the specified
	 * port. If the anchor port argument is not a port on the block, this is
	 * equivalent to {@link com.ralnoro.analytics.simulation.block.Block#addInPort(InPort)}.
	 *
	 * @param in The port to add.
	 * @param anchor The existing port before which to add the port.
	 *
	 * @return <code>true</code>, if the port was successfully added, otherwise
	 * <code>false</code>.
	 */
	protected final boolean addInPortBefore(InPort in, InPort anchor)
	{
		return addInPortImpl(in, anchor, true);
	}

	/**
	 * Adds an input port to this block, inserting the port after the specified
	 * port. If the anchor port argument is not a port on the block, this is
	 * equivalent to {@link com.ralnoro.analytics.simulation.block.Block#addInPort(InPort)}.
	 *
	 * @param in The port to add.
	 * @param anchor The existing port after which to add the port.
	 *
	 * @return <code>true</code>, if the port was successfully added, otherwise
	 * <code>false</code>.
	 */
	protected final boolean addInPortAfter(InPort in, InPort anchor)
	{
		return addInPortImpl(in, anchor, false);
	}

	/**
	 * Internal routine for adding an InPort input port to this block. This
	 * method implements the port-adding logic for addInPort, addInPortBefore,
	 * and addInPortAfter.
	 *
	 * @param in InPort to be added as an input port.
	 * @param anchor The port before/after which the input port should be added
	 * @param before Indicates whether the input port should be inserted before
	 * or after the anchor port.
	 *
	 * @return <code>true</code>, if the port was added to this block.
	 *
	 * @throws IllegalArgumentException The in argument cannot be null or cannot
	 * be attached to another block.
	 */
	private boolean addInPortImpl(InPort in, InPort anchor, boolean before)
	{
		// A port already in the list is taken out first so that it can be reinserted at the
		// requested position. If the anchor is the port itself, the anchor is then no longer in
		// the list, and the port is appended at the end.
		if (in == null)
		{
			throw new IllegalArgumentException("port is null");
		}

		// If the port is in the list, remove it so that we can add at
		// desired position
		if (_inPorts.contains(in))
		{
			_inPorts.remove(in);
		}

		// Make sure the port is attached to this block
		if (in.getBlock() != this)
		{
			// If a port listed here is owned by another block, it has already been dropped from
			// the list when this exception is thrown.
			if (in.getBlock() != null)
			{
				throw new IllegalArgumentException("port attached to another block");
			}
			else
			{
				in.setBlock(this);
			}
		}

		// If the anchor is absent or null, the port is appended. Example: with [a, b, c], adding x
		// after b gives [a, b, x, c], and adding x before b gives [a, x, b, c].
		if ((anchor != null) && _inPorts.contains(anchor))
		{
			if (before)
			{
				_inPorts.add(_inPorts.indexOf(anchor), in);
			}
			else
			{
				_inPorts.add(_inPorts.indexOf(anchor) + 1, in);
			}
		}
		else
		{
			_inPorts.add(in);
		}

		// Always true; every failure is reported by throwing instead.
		return true;
	}

	/**
	 * Removes the specified input port from this block. The port is removed if
	 * the argument is an input port on this block.
	 *
	 * @param in InPort to be removed.
	 *
	 * @return boolean indicating whether a port was removed.
	 */
	protected final boolean removeInPort(InPort in)
	{
		// A port listed here but owned by another block is still removed from the list, yet its
		// connections are left alone and false is returned. The port's block reference is not
		// cleared in either case.
		if (in != null && _inPorts.remove(in))
		{
			if (in.getBlock() == this)
			{
				in.removeAllConnections();
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Get the InPort associated with this block with the specified string
	 * ID.  A match is found if the string form of the port's ID is equal
	 * to the string form of the argument passed in.
	 *
	 * @param id String-form of ID to match.
     * @return The InPort matching the specified ID, or null.
	 */
	public InPort getInPort(Object id)
	{
		if (id == null)
		{
			return null;
		}

		// This will most likely be a very small vector, especially the outport, so it's 
		// performance impact should be minimal.
		id = id.toString();
		InPort p;
		for (int i = 0; i < _inPorts.size(); i++)
		{
			p = (InPort)_inPorts.get(i);
			if (id.equals(p.getId().toString()))
			{
				return p;
			}
		}

		return null;
	}

	/**
	 * Returns the desired input port given the port's ordinal position with this block.
	 *
	 * @param index Port index.
	 *
	 * @return The specified InPort object.
	 *
	 * @throws ArrayIndexOutOfBoundsException if an entry at the specified
	 * <code>index</code> is unavailable.
	 * 
	 * @see #getInPorts()
	 */
	public InPort getInPort(int index)
	{
		// The explicit bounds check makes this throw ArrayIndexOutOfBoundsException rather than
		// the IndexOutOfBoundsException that ArrayList.get would throw.
		if (index < 0 || index >= _inPorts.size())
		{
			throw new ArrayIndexOutOfBoundsException("port index is out of bounds");
		}

		return (InPort)_inPorts.get(index);
	}

	/**
	 * Returns the first input port in the block. A null is returned if this
	 * block has no input ports.
	 *
	 * @return The first input port.
	 * 
	 * @see #getInPort(int)
	 */
	public InPort getInPort()
	{
		// Returns null rather than throwing when the block has no input ports.
		return (InPort)((_inPorts.size() > 0)? _inPorts.get(0) : null);
	}

	/**
	 * Adds an output port to this block. The argument must not be null and should
	 * not already be part of this block as an output port. If the argument
	 * already exists, it is re-added, but the port-block relationship is not
	 * adjusted.
	 *
	 * @param out OutPort to be added as an output port.
	 *
	 * @throws IllegalArgumentException The argument cannot be null and must not
	 * be attached to another block.
	 */
	protected final void addOutPort(OutPort out)
	{
		addOutPortImpl(out, null, true);
	}

	/**
	 * Adds an output port to this block, inserting the port before the specified
	 * port. If the anchor port argument is not a port on the block, this is
	 * equivalent to {@link com.ralnoro.analytics.simulation.block.Block#addOutPort(OutPort)}.
	 *
	 * @param out The port to add.
	 * @param anchor The existing port before which to add the port.
	 */
	protected final void addOutPortBefore(OutPort out, OutPort anchor)
	{
		addOutPortImpl(out, anchor, true);
	}

	/**
	 * Adds an output port to this block, inserting the port after the specified
	 * port. If the anchor port argument is not a port on the block, this is
	 * equivalent to {@link com.ralnoro.analytics.simulation.block.Block#addOutPort(OutPort)}.
	 *
	 * @param out The port to add.
	 * @param anchor The existing port after which to add the port.
	 */
	protected final void addOutPortAfter(OutPort out, OutPort anchor)
	{
		addOutPortImpl(out, anchor, false);
	}

	/**
	 * Internal routine for adding an OutPort output port to this block. This
	 * method implements the port-adding logic for addOutPort, addOutPortBefore,
	 * and addOutPortAfter.
	 *
	 * @param out OutPort to be added as an output port.
	 * @param anchor The port before/after which the output port should be added
	 * @param before Indicates whether the output port should be inserted before
	 * or after the anchor port
	 *
	 * @throws IllegalArgumentException The in argument cannot be null or cannot
	 * be attached to another block.
	 */
	private void addOutPortImpl(OutPort out, OutPort anchor, boolean before)
	{
		if (out == null)
		{
			throw new IllegalArgumentException("port is null");
		}

		// If the port is in the list, remove it so that we can add at
		// desired position
		if (_outPorts.contains(out))
		{
			_outPorts.remove(out);
		}

		// Make sure the port is attached to this block
		if (out.getBlock() != this)
		{
			if (out.getBlock() != null)
			{
				throw new IllegalArgumentException("port attached to another block");
			}
			else
			{
				out.setBlock(this);
			}
		}

		// Same placement rule as for input ports: if the anchor is absent or null, the port is
		// appended.
		if ((anchor != null) && _outPorts.contains(anchor))
		{
			if (before)
			{
				_outPorts.add(_outPorts.indexOf(anchor), out);
			}
			else
			{
				_outPorts.add(_outPorts.indexOf(anchor) + 1, out);
			}
		}
		else
		{
			_outPorts.add(out);
		}
	}

	/**
	 * Removes the specified output port from this block. The port is removed if
	 * the argument is an output port on this block.
	 *
	 * @param out OutPort to be removed.
	 *
	 * @return <code>true</code>, if the port was removed from this block.
	 * <code>false</code>, if the port was not removed from this block.
	 */
	protected final boolean removeOutPort(OutPort out)
	{
		// Same as removeInPort: a port owned by another block leaves the list but keeps its
		// connections, and false is returned.
		if (out != null && _outPorts.remove(out))
		{
			if (out.getBlock() == this)
			{
				out.removeAllConnections();
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Returns the desired output port given the port's ordinal position with this block.
	 *
	* @param index Port index.
	 *
	 * @return The specified OutPort object.
	 *
	 * @throws ArrayIndexOutOfBoundsException if an entry at the specified
	 * <code>index</code> is unavailable.
	 * 
	 * @see #getOutPorts()
	 */
	public OutPort getOutPort(int index)
	{
		if (index < 0 || index >= _outPorts.size())
		{
			throw new ArrayIndexOutOfBoundsException("port index is out of bounds");
		}

		return (OutPort)_outPorts.get(index);
	}

	/**
	 * Returns the first output port in this block. A null is returned if this
	 * block has no output ports.
	 *
	 * @return The first output port.
	 * 
	 * @see #getOutPort(int)
	 */
	public OutPort getOutPort()
	{
		return (OutPort)((_outPorts.size() > 0)? _outPorts.get(0) : null);
	}

	/**
	 * Get the OutPort associated with this block with the specified string ID.  
	 * A match is found if the string form of the port's ID is equal to the 
	 * string form of the argument passed in.
	 *
	 * @param id String-form of ID to match.
	 *
	 * @return The OutPort matching the specified ID, or null.
	 */
	public OutPort getOutPort(Object id)
	{
		if (id == null)
		{
			return null;
		}

		// This will most likely be a very small vector, especially the outport, so it's 
		// performance impact should be minimal.
		id = id.toString();
		OutPort p;
		for (int i = 0; i < _outPorts.size(); i++)
		{
			p = (OutPort)_outPorts.get(i);
			if (id.equals(p.getId().toString()))
			{
				return p;
			}
		}

		return null;
	}

	/**
	 * Returns the number of input ports on this block.
	 *
	 * @return The number of input ports on this block.
	 */
	public int getInPortsCount()
	{
		return _inPorts.size();
	}

	/**
	 * Returns an array of input ports on this block.
	 *
	 * @return An array of input ports.
	 * 
	 * @see #getOutPorts()
	 */
	public InPort[] getInPorts()
	{
		// Returns a copy. Changing the array does not change the block's ports, and loops such as
		// the one in dispose iterate over a snapshot.
		InPort[] temp = (InPort[])_inPorts.toArray(new InPort[0]);
		return temp;
	}

	/**
	 * Returns the number of output ports on this block.
	 *
	 * @return The number output ports on this block.
	 */
	public int getOutPortsCount()
	{
		return _outPorts.size();
	}

	/**
	 * Returns the output ports of this block.
	 *
	 * @return The output ports of this block.
	 * 
	 * @see #getInPorts()
	 */
	public OutPort[] getOutPorts()
	{
		OutPort[] temp = (OutPort[])_outPorts.toArray(new OutPort[0]);
		return temp;
	}

	/**
	 * Internal method that "activates" this block, preparing it for execution.
	 * Subclasses can override this method to perform block-specific initial
	 * setup.
	 *
	 * @param experiment Reference to the controlling simulation object.
	 */
	public void init(Experiment experiment)
	{
		// init stores the experiment but clears the scheduler, so the block only counts as
		// activated after start().
		_experiment = experiment;
		_scheduler = null;
	}

	/**
	 * This method is a signal to begin warm-up actions. Ideally, blocks performing 
	 * a series of running simulations should respond to this method by resetting all state.
	 * This allows the first replication to be simulated without having to reinitialize the experiment.
	 */
	public void warmUp()
	{
	}

	/**
	 * This method signals the block that a main task, synchronous or asynchronous,
	 * is about to be executed.  It is an opportunity for initializing a block for 
	 * simulation time 0.
	 */
	public void preRun()
	{
		// Clearing the scheduler keeps isActivated false until start() supplies it again.
		_scheduler = null;
	}

	/**
	 * This method is a signal to start the simulation. The block obtains the
	 * experiment's scheduler here.
	 */
	public void start()
	{
		// start() needs a prior init with a non-null experiment.
		_scheduler = _experiment.getScheduler();
	}

	/**
	 * This method signals the block that a main task has completed execution.  Blocks
	 * implementing OutputFileAccess with automatic save enabled write their output
	 * file during this post-execution processing.
	 */
	public void postRun()
	{
		// The scheduler is cleared first, so the block reports not activated even if the save
		// below fails.
		_scheduler = null;

		// Requires an attached experiment. While the experiment is augmenting, no automatic save
		// happens.
		if (getExperiment().isAugmenting())
		{
			return;
		}

		// Save the block contents if it implements the OutputFileAccess interface
		// and the automatic save option is true
		if (this instanceof OutputFileAccess)
		{
			OutputFileAccess ofa = (OutputFileAccess)this;

			// Only blocks that implement OutputFileAccess and have automatic save turned on write
			// a file here.
			if (ofa.getAutomaticSave() == true)
			{
				// Get the current filepath if present
				File saveFile = getOutputFile();

				// Generate new filepath and unique filename if no path OR 
				// filename is present
				if (saveFile == null || saveFile.getName().trim().length() == 0)
				{
					// The generated path is used only for this save; the stored output file stays
					// unchanged.
					saveFile = generateOutputFilePath();
				}

				// Modify the filename to make it unique. New filename is generated
				// using old filename (without ext - if any) + "_" + pointindex  + "_" + rep index + ext
				String fileName = saveFile.getName();
				String extension = null;
				int dot = fileName.lastIndexOf('.');
				
				if (dot > 0)
				{
					if (dot < fileName.length() - 1)
					{
						extension = fileName.substring(dot + 1);
					}

					fileName = fileName.substring(0, dot);
				}
				else if (dot == 0) //then there was no name, just an exension
				{
					extension = fileName.substring(1);
					fileName = "";
				}

				// Requires a current design point; the point and replication indexes make each
				// saved run's name distinct.
				String newFileName = fileName + "_" + getExperiment().getCurrentDesignPoint().getPointIndex() + "_" + getExperiment().getCurrentReplicationIndex();
				if (extension != null)
				{
					newFileName += "." + extension.toLowerCase();
				}

				// Save the file to output directory
				String dir = saveFile.getParent();
				try
				{
					ofa.saveFile(new File(dir, newFileName));
				}
				catch (Exception ex)
				{
					// Save failures are logged at SEVERE level and not rethrown, so postRun still
					// completes.
					getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, ex.getMessage(), this));
				}
			}
		}
	}

	/**
	 * Internal method that "shuts down" this block, preventing further
	 * execution. Note that the terminate(...) method of a container is
	 * responsible for terminating all contained blocks, thus the purpose of
	 * this method is to perform actions targeted for the block only (vs.
	 * contained blocks).
	 */
	public void terminate()
	{
		if (_experiment != null)
		{
            // getExperimentListener is called twice. An override must return the same instance
            // both times, or the listener will not be removed.
            if (getExperimentListener() != null)
            {
			    _experiment.removeExperimentStateListener(getExperimentListener());
            }
        }

		_experiment = null;
		_scheduler = null;
	}

	/**
	 * Returns a boolean indicating whether the current block is activated and
	 * "listening" for messages.
	 *
	 * @return <b>true</b>, if the block is activated or <b>false</b>, if the
	 * block is not activated.
	 */
	public boolean isActivated()
	{
		// Both references must be set. Between preRun and start, or after postRun or terminate,
		// this returns false.
		return (_experiment != null && _scheduler != null);
	}

	/**
	 * Returns the simulation associated with the current block. A null is returned 
	 * if the block is not attached to a simulation object or in a place it can access one.
	 *
	 * @return The Experiment object or null.
	 */
	public final Experiment getExperiment()
	{
		return _experiment;
	}

	/**
	 * Sets the enabled status of a block.
	 *
	 * @param toEnable New enable status.
	 */
	protected final void setEnabled(boolean toEnable)
	{
		_isEnabled = toEnable;
	}

	/**
	 * Returns a boolean that indicates whether the block is enabled for
	 * processing.
	 *
	 * @return <b>true</b>, if the block is enabled or <b>false</b>, if the
	 * block is not enabled.
	 */
	public boolean isEnabled()
	{
		return _isEnabled;
	}
	
	//Resource bundle structure for block classes
    private static HashMap _blockResourceBundles = new HashMap();
    
    // Empty resource bundle
    private static ResourceBundle EMPTY_RESOURCE_BUNDLE = new ListResourceBundle()
	{
		public Object[][] getContents()
		{
			return null;
		}
	};

	/**
	 * Loads the resource bundle that supports the specified block type. The blocktype
	 * must be a Block-derived class. If no bundle exists for the type, an empty
	 * bundle is stored for it.
	 *
	 * @param blockType Block-derived class to load.
	 */
    public static final void loadResourceBundle(Class blockType)
    {
        // helper function to load a resource bundle associated with the block type
        if (!Block.class.isAssignableFrom(blockType))
        {
            throw new IllegalArgumentException("not a Block-derived class");
        }

        // A bundle, or the empty placeholder for types without one, is cached per class, so a
        // missing bundle is looked up only once.
        if (_blockResourceBundles.containsKey(blockType))
        {
            return;
        }

		// If can't be loaded, use the empty resource bundle
        ResourceBundle r;
		try
		{
			// The base name is the fully qualified class name in the default locale. For example,
			// class com.x.Queue looks for com/x/Queue.properties.
			r = ResourceBundle.getBundle(blockType.getName());
		}
		catch (MissingResourceException ex)
		{
			r = EMPTY_RESOURCE_BUNDLE;
		}
		
        _blockResourceBundles.put(blockType, r);
    }

	/**
	 * Convenience method that gets the resource string for the specified key
	 * using the block's class type.
	 *
	 * @param key Resource key for the desired resource string.
	 *
	 * @return The particular string in the resource database associated with the
	 * key.
	 */
	public final String getResourceString(String key)
	{
		return Block.getResourceString(this.getClass(), key);
	}

    /**
     * Convenience method that gets the resource string for the specified key
     * using the block's class type, and substitutes {0} with the specified object.
     *
     * @param key Resource key for the desired resource string.
     * @param arg0 The object to substitute replacing {0}.
     *
     * @return The particular string in the resource database associated with the
     * key.
     */
    public final String getResourceString(String key, Object arg0)
    {
        String resString = getResourceString(key);
		if (resString == null)
        {
			return null;
        }

        // MessageFormat treats a single quote as a quoting character. Resource text must write a
        // literal apostrophe as two quotes, or the placeholders after it are not substituted.
        MessageFormat msgFormat = new MessageFormat(resString);

        Object[] args = new Object[1];
        args[0] = arg0;

        return msgFormat.format(args);
    }

    /**
     * Convenience method that gets the resource string for the specified key
     * using the block's class type, and substitutes {0} and {1} with the specified objects.
     * Note that {0} corresponds with arg0 and {1} corresponds with arg1.
     *
     * @param key Resource key for the desired resource string.
     * @param arg0 The first object to substitute replacing {0}.
     * @param arg1 The second object to substitute replacing {1}.
     *
     * @return The particular string in the resource database associated with the
     * key.
     */
    public final String getResourceString(String key, Object arg0, Object arg1)
    {
        String resString = getResourceString(key);
		if (resString == null)
        {
			return null;
        }

        MessageFormat msgFormat = new MessageFormat(resString);

        Object[] args = new Object[2];
        args[0] = arg0;
        args[1] = arg1;

        return msgFormat.format(args);
    }

    /**
     * Convenience method that gets the resource string for the specified key
     * using the block's class type, and substitutes {0}, {1}, and {2} with the specified objects.
     * Note that {0} corresponds with arg0, {1} corresponds with arg1, and {2} corresponds with arg2.
     *
     * @param key Resource key for the desired resource string.
     * @param arg0 The first object to substitute replacing {0}.
     * @param arg1 The second object to substitute replacing {1}.
     * @param arg2 The third object to substitute replacing {2}.
     *
     * @return The particular string in the resource database associated with the
     * key.
     */
    public final String getResourceString(String key, Object arg0, Object arg1, Object arg2)
    {
        String resString = getResourceString(key);
		if (resString == null)
		{
			return null;
		}

        MessageFormat msgFormat = new MessageFormat(resString);

        Object[] args = new Object[3];
        args[0] = arg0;
        args[1] = arg1;
        args[2] = arg2;

        return msgFormat.format(args);
    }

	/**
	 * This static method returns the resource string for the specified key using the
	 * passed-in block type (should be Block- derived). If the subtype's resource
	 * bundle cannot be found or the string is not in the bundle, the type
	 * hierarchy of the block type is queried until the resource bundle is found.
	 *
	 * @param blockType Block-derived class for which to obtain resource, using
	 * the type's hierarchy when searching.
	 * @param key Resource key for the desired resource string.
	 *
	 * @return The particular string in the resource database associated with the
	 * key. Null is returned if no entry in the resource bundle matches.
	 */
	public static final String getResourceString(Class blockType, String key)
	{
		Class k;
		ResourceBundle r;
		String result = null;

		// traverse the entire type hierarchy
		// (stop at Block type, since the "_blockResourceBundles" map shouldn't contain anything beyond Block)
		k = blockType;
		// The walk goes from the given type up to Block, and the first bundle containing the key
		// wins, so a subclass can override a base-class string. Any lookup exception, including a
		// missing key or a null key, counts as "not found".
		while (true)
		{
			// load information if not already present
			if (!_blockResourceBundles.containsKey(k))
			{
				Block.loadResourceBundle(k);
			}

			// look up the key in this type's bundle
			r = (ResourceBundle)_blockResourceBundles.get(k);
			if (r != null)
			{
				try
				{
					result = r.getString(key);
				}
				catch (Exception ex)
				{
				}
			}

			if (result != null || k == Block.class)
			{
				break;
			}

			k = k.getSuperclass();
		}

		return result;
	}

    /**
     * Convenience method that gets the resource string for the specified key
     * using the specified block type, and substitutes {0} with the specified object.
     *
     * @param blockType Block type (Block-derived) class to reference for the resouce.
     * @param key Resource key for the desired resource string.
     * @param arg0 The object to substitute replacing {0}.
     *
     * @return The particular string in the resource database associated with the
     * key, not null if an entry in the resource bundle matches.
     */
    public static final String getResourceString(Class blockType, String key, Object arg0)
    {
        String resString = getResourceString(blockType, key);
		if (resString == null)
		{
			return null;
		}

        MessageFormat msgFormat = new MessageFormat(resString);

        Object[] args = new Object[1];
        args[0] = arg0;

        return msgFormat.format(args);
    }

	/**
	 * Gets the logger associated with the Simulation.
	 *
	 * @return The Simulation's logger.
	 */
	protected Logger getLogger()
	{
		// Returns null while no experiment is attached, for example before init or after
		// terminate.
		if (getExperiment() != null)
		{
			return getExperiment().getLogger();
		}
		return null;
	}

	/**
	 * Gets the tracer associated with the Simulation
	 *
	 * @return The Simulation's tracer
	 */
	protected Tracer getTracer()
	{
		if (getExperiment() != null)
		{
			return getExperiment().getTracer();
		}
		return null;
	}

	/**
	 * Adds a change listener to the list of listeners. An exception is thrown
	 * if this block is not of type BlockChangeSource.
	 *
	 * @param l Change listener.
	 *
	 * @see BlockChangeListener
	 */
	public void addBlockChangeListener(BlockChangeListener l)
	{
		if (!(this instanceof BlockChangeSource))
		{
			throw new UnsupportedOperationException("This block is not a block change source.");
		}

		// Adding a listener that is already registered does nothing, so each listener is notified
		// at most once per event.
		if (_blockChangeListeners == null)
		{
			_blockChangeListeners = new ArrayList();
		}
		else if (_blockChangeListeners.contains(l))
		{
			return;
		}

		_blockChangeListeners.add(l);
	}

	/**
	 * Removes a change listener from the list of listeners. An exception is
	 * thrown if this block is not of type BlockChangeSource.
	 *
	 * @param l ChangeListener to remove.
	 *
	 * @see BlockChangeListener
	 * @see BlockChangeSource
	 */
	public void removeBlockChangeListener(BlockChangeListener l)
	{
		if (!(this instanceof BlockChangeSource))
		{
			throw new UnsupportedOperationException("This block is not a block change source.");
		}

		if (_blockChangeListeners == null)
		{
			return;
		}

		_blockChangeListeners.remove(l);
	}

	/**
	 * Removes all block change listeners from the block. An exception will be
	 * thrown if this block is not of type {@link BlockChangeSource}.
	 */
	public void removeAllBlockChangeListeners()
	{
		if (!(this instanceof BlockChangeSource))
		{
			throw new UnsupportedOperationException("This block is not a block change source.");
		}

		if (_blockChangeListeners == null)
		{
			return;
		}

		_blockChangeListeners.clear();
	}

	/**
	 * Fires an event to all listeners associated with the block.
	 */
	protected void fireBlockChanged(BlockChangeEvent e)
	{
		if (_blockChangeListeners == null)
		{
			return;
		}
		if (!(this instanceof BlockChangeSource))
		{
			throw new UnsupportedOperationException("This block is not a block change source.");
		}

		// Listeners are notified in the order they were added.
		for (int i = 0; i < _blockChangeListeners.size(); i++)
		{
			((BlockChangeListener)_blockChangeListeners.get(i)).blockChanged(e);
		}
	}

	/**
	 * Turns on/off alternate names for output when file already exists. If this
	 * flag is set to true, output files will be renamed if the same name is in
	 * use. Otherwise, existing files will be overwritten. This is only applicable
	 * to the OutputFileAccess (text output) block.
	 *
	 * @param allowed <code>true</code> if input files are UNIQUELY named in
	 * automatic output mode, otherwise <code>false</code>. This restriction
	 * works on top of the OutputFileAccess.getAutomaticSave().
	 */
	public void setOverwriteAllowed(boolean allowed)
	{
		if (this instanceof OutputFileAccess)
		{
			_isOverwriteAllowed = allowed;
		}
		else
		{
			throw new UnsupportedOperationException("This block does not access an output file.");
		}
	}

	/**
	 * Returns the boolean indicating whether output files are allowed to be
	 * overwritten when a new file would otherwise have the same name. If this option 
	 * is set to false, output files will be renamed to a unique filename when the
	 * same filename is in use. This is only applicable to the OutputFileAccess
     * (text output) block.
	 *
	 * @return <code>true</code> if input files are allowed to be overwritten,
	 * otherwise, <code>false</code>.
	 */
	public boolean isOverwriteAllowed()
	{
		if (this instanceof OutputFileAccess)
		{
			return _isOverwriteAllowed;
		}
		else
		{
			throw new UnsupportedOperationException("This block does not access an output file.");
		}
	}

	/**
	 * Returns the output file reference for OutputFileAccess blocks.
	 *
	 * <p><b>Note</b>: The block <i>must</i> be an instance of
	 * <code>OutputFileAccess</code> in order to access the internal
	 * file reference. If not, an exception will be raised.</p>
	 *
	 * @return The file object associated with the output data.
	 */
	public File getOutputFile()
	{
		if (this instanceof OutputFileAccess)
		{
			return getOutputFileImpl();
		}
		else
		{
			throw new UnsupportedOperationException("This block does not access an output file.");
		}
	}

	/**
	 * Internal method for all OutputFileAccess blocks to access the internal
	 * file reference..
	 *
	 * @return The internal File reference.
	 */
	File getOutputFileImpl()
	{
		// Package-level access that skips the OutputFileAccess check made by getOutputFile.
		return _outputFile;
	}

	/**
	 * Sets the output file associated with the block (supports
	 * OutputFileAccess block types and submodels).
	 *
	 * <p><b>Note</b>: The block <i>must</i> be an instance of
	 * <code>OutputFileAccess</code> or <code>Submodel</code> in order to set
	 * the internal file reference. If not, an exception will be raised.</p>
	 *
	 * @param file The file reference.
	 */
	public void setOutputFile(File file)
	{
		if (this instanceof OutputFileAccess)
		{
			//Prevent file redundancy
			File oldFile = _outputFile;
			// The field is updated before the comparison, so a call with an equal path still
			// stores the new File but skips the directory adjustment. Paths are compared as
			// strings, so "out/a.txt" and "./out/a.txt" count as different.
			_outputFile = file;
			if (oldFile != null && file != null && oldFile.getPath().equals(file.getPath()))
			{
				return;
			}

			// Only containers that are OutputFileAccess blocks propagate the directory. The
			// Submodel branch below only stores the file.
			if (this instanceof BlockContainer)
			{
				BlockUtilities.adjustOutputDirectory(this, file);
			}
		}
		else if (this instanceof Submodel)
		{
			_outputFile = file;
		}
		else
		{
			throw new UnsupportedOperationException("This block does not access an output file:  " + getClass().getName());
		}
	}

	/**
	 * Returns the input file reference for InputFileAccess blocks.
	 *
	 * <p><b>Note</b>: The block <i>must</i> be an instance of
	 * <code>InputFileAccess</code> in order to access the internal
	 * file reference. If not, an exception will be raised.</p>
	 *
	 * @return The File instance associated with the input data.
	 */
	public File getInputFile()
	{
		if (this instanceof InputFileAccess)
		{
			return _inputFile;
		}
		else
		{
			throw new UnsupportedOperationException("This block does not access an input file.");
		}
	}

	/**
	 * Sets the input file associated with the block (supports InputFileAccess
	 * block types).
	 *
	 * <p><b>Note</b>: The block <i>must</i> be an instance of
	 * <code>InputFileAccess</code> in order to access the internal
	 * file reference. If not, an exception will be raised.</p>
	 *
	 * @param file The file reference.
	 */
	public void setInputFile(File file)
	{
		if (this instanceof InputFileAccess)
		{
			File oldFile = _inputFile;
			_inputFile = file;

			if (this instanceof BlockContainer)
			{
				// Unlike setOutputFile, this always propagates to contained blocks, even when the
				// path is unchanged.
				BlockUtilities.adjustInputDirectory(this, file);
			}
		}
		else
		{
			throw new UnsupportedOperationException("This block does not access an input file.");
		}
	}

	/**
	 * Creates a default output file path from the block name and ID, but does
	 * not change the value of the output file.
	 */
	protected final File generateOutputFilePath()
	{
		// Determine the directory where the file should be stored
		String filedir;

		try
		{
			// A null or empty host alias selects the local directory, and any alias selects the
			// remote folder. Any exception, including the NullPointerException from calling
			// toString() on a null context value, falls back to the working directory.
			if (_SASServiceHostAlias == null || _SASServiceHostAlias.length() == 0)
			{
				filedir = SimContext.get("current file directory").toString();
			}
			else
			{
				filedir = SimContext.get("RemoteFolder").toString();
			}
		}
		catch (Exception ex)
		{
			filedir = System.getProperty("user.dir");
		}

		// Generate the filename
		String filename = getName() + getId();
		// Only the space character is replaced; tabs and other whitespace inside the name are
		// kept.
		filename = filename.trim().replaceAll("[ ]", "_");
		filename = filename.replaceAll("[\\\\/:*?\"<>|]", "_");

		File file = new File(filedir, filename);
		return file;
	}

	/**
	 * Returns the service host/instance this block is to execute on.
	 *
	 * @return The block's alias to a host server.
	 *
	 * @throws UnsupportedOperationException if the block is not SAS service
	 * dependent.
	 */
	public String getServiceHostAlias()
	{
		if (this instanceof SASServiceDependent)
		{
			return _SASServiceHostAlias;
		}
		else
		{
			throw new UnsupportedOperationException("This block is not SAS service dependent.");
		}
	}

	/**
	 * Sets the service host/instance that the bloc will execute on.
	 *
	 * @param hostAlias The alias of the host server the block should be assigned to.
	 */
	public void setServiceHostAlias(String hostAlias)
	{
		if (this instanceof SASServiceDependent)
		{
			_SASServiceHostAlias = hostAlias;
		}
		else
		{
			throw new UnsupportedOperationException("This block is not SAS service dependent.");
		}
	}

    /**
     * Returns the experiment listener for the specified block. This listener
     * is removed from the experiment when the block terminates.
     * This method can be overridden to define listeners on particular
     * experiment events.
     *
     * @return The Experiment Listener associated with the block.
     */
    protected ExperimentStateListener getExperimentListener()
    {
        // With the default null, terminate has nothing to remove.
        return null;
    }
}
