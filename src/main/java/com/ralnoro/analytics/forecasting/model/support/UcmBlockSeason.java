package com.ralnoro.analytics.forecasting.model.support;

/**
   Unobserved Components: Procedure Reference Guide
		[LENGTH = n] (min 2)
		setLength

		[BLOCKSIZE = n ]
		[OFFSET = number ]
		[TYPE = DUMMY < (1 ...1 -|) > | [ZEROS <VERIFY> = number]> 
		[NOEST < = VARIANCE >]
		[VARIANCE = number]; 
		
			BLOCKSIZE = n
		specifies the block size. The default block size is 2.
	OFFSET = number
		specifies an offset for the regular season. The default here is 1;
		setNoOffset() removes it.
	TYPE = DUMMY < (1 ...1 -|) > 
		specifies that dummy forms are used to model periodic components. 
		This is the default.
	
*/
public class UcmBlockSeason extends UcmAbstractSeasonalComponent
{
	private int _blocksize;
	private int _offset;
	
	public UcmBlockSeason()
	{
		// setLength marks the component present, so a new block season is emitted with 2 blocks of
		// size 2 and offset 1.
		super("Blockseason");
		setLength(2);
		_blocksize = 2;
		_offset = 0;
		_offset = 1;
	}

	public int getBlocksize()
	{ return _blocksize; }
	public int getOffset()
	{ return _offset; }
	
    
    public void setBlocksize(Integer blocksize)
    {
        if( null != blocksize )
        {
            setBlocksize(blocksize.intValue());
        }
    }    
    public void setBlocksize(int inBlocksize)
    {
    	// Block sizes below 2 throw an Error.
    	if(inBlocksize < 2)
    	       throw new java.lang.Error("Block size must be >= 2!");
    	    	
        _blocksize = inBlocksize;
        setPresent(true);
    }
        
    public void setOffset(Integer offset)
    {
		if( null != offset )
		{
			setOffset(offset.intValue());
		}
    }
    public void setOffset(int inOffset)
    {
       	// The offset is checked against the current blocksize, so set the blocksize first. With
       	// blocksize 4, offsets 1 to 4 pass; offset 3 with the default blocksize 2 throws.
       	if(inOffset < 1 || inOffset > _blocksize)
		       throw new java.lang.Error("Offset must be >= 1 and not larger than blocksize = " +  _blocksize + "!");
				_offset = inOffset;
        setPresent(true);
    }

    /**
	Subclasses overide to add additional components
	*/
	protected String generateGuts()
	{
		String ans = super.generateGuts();

		if( 0 < getLength() )
		{
			// The seasonal length is written as nblocks, for example " type = DUMMY nblocks = 2
			// blocksize = 2 offset = 1".
			ans += " nblocks = " + getLength();
		}
		
		if( 0 < getBlocksize() )
		{
			ans += " blocksize = " + getBlocksize();
		}
		
		if( isOffsetSpecified() )
		{
			ans += " offset = " + getOffset();
		}

		return ans;
	}
    
    public void setNoOffset()
    {
    	// 0 makes isOffsetSpecified false, so the offset is left out; the present flag is
    	// unchanged.
    	_offset = 0;
    }
    
    public boolean isOffsetSpecified()
    { return 0 < getOffset();
    }
    
	/**
	Returns true if obj is a UcmBlockSeason with all
	properties set equal.
	Returns false otherwize
	*/
	public boolean equals(Object obj)
	{
		boolean ans;
		try
		{
			ans = super.equals(obj);
			UcmBlockSeason umc = (UcmBlockSeason)obj;
			
			ans = ans && getBlocksize() == umc.getBlocksize();
			ans = ans && getOffset() == umc.getOffset();
		}
		catch(ClassCastException cce)
		{
			ans = false;
		}
		
		return ans;
	}
	
	public int hashCode()
	{ throw new java.lang.UnsupportedOperationException();
	}
}
