package com.renbeNia.ecomcommD;

/**
 * A simple mutable list of Objects, similar to java.util.Vector() but 
 * without synchronization etc.
 */
public class
	ObjectList
{
	// fields
		public		Object	elements[];
		/**
		 * Index of the last used slot, so -1 means empty and size() is lastIndex+1; slots beyond
		 * it may still hold old references.
		 */
		public		int		lastIndex;
	//

	
	/**
	 * Construct a new empty list of Objects.
	 */
	public
		ObjectList()
	{
		this(10);
	}

	/**
	 * Construct a new empty list of Objects with the given initial capacity.
	 */
	public
		ObjectList(int initialCapacity)
	{
		elements  = new Object[initialCapacity];
		// Starts empty; slots of elements are only meaningful up to lastIndex.
		lastIndex = -1;
	}

	/**
	 * Reset the list to be empty.
	 */
	public void
		clear()
	{
		// Only the index is reset, so the old entries stay referenced in the array until
		// overwritten.
		lastIndex = -1;
	}
	
	/**
	 * Add a new element at the end of the list (growing the list if necessary).
	 * @return the index of the newly added element
	 */
	public int
		add(Object o)
	{
		try
		{
			// lastIndex is incremented before the store, so on overflow it already points at the
			// slot the new element should take.
			elements[	++lastIndex	] = o;
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			// variable size arrays: double every time...
			Object[] result = new Object[Math.max(lastIndex*2, lastIndex+1)];
			// lastIndex equals the old capacity here, so exactly the full old array is copied;
			// e.g. capacity 10 grows to 20 and o lands at index 10.
			System.arraycopy(elements,0,result,0,lastIndex);
			result[lastIndex] = o;		// add the element
			elements = result;
		}
		return lastIndex;	// return the index of the added element
	}

	/**
	 * Add several Objects all at the end of the list.
	 * @return the index of the last element in the list, or -1 if the list is still empty.
	 */
	public int
		addAll(Object[] newResults)
	{
		for (Object o : newResults)
			add(o);
		return lastIndex;
	}

	/**
	 * Add several Objects at the end of the list.
	 * Same as {@link #addAll(Object[])} except
	 * that <I>o</I> is not added if it is {@link #contains(Object) contained} within the list. 
	 */
	public int
		addAllUnique(Object[] newResults)
	{
		// xxx could do better than this (at the moment it is correct but inefficient)
		for (Object o : newResults)
			addUnique(o);
		return this.lastIndex;
	}

	/**
	 * Add all Objects from another ObjectList at the end of this list
	 * @return the index of the last added Object
	 */
	public int
		addAllFrom(ObjectList other)
	{
		Object otherElements[] = other.elements;
		// Reads only up to other.size(), never the stale slots past other.lastIndex.
		for (int i=-1,count=other.size(); ++i<count; )
			this.add(otherElements[i]);
		return this.lastIndex;
	}


	/**
	 * Add an element to the list if it is not already there
	 * but only checks the handle (ie. identity, not equals())
	 * @return the index in the list of the pre-existing or newly added element
	 */
	public int
		addUnique(Object o)
	{	for (int i=lastIndex+1; --i>=0;)
			if (elements[i] == o)
				return i;
		// Identity comparison, so an equal but distinct object is still appended.
		return add(o);
	}

	/**
	 * Return the current number of elements in the list.
	 */
	public int
		size()
	{
		return lastIndex+1;
	}

	/**
	 * Copies a range of elements from the list, starting at index <i>srcOffset</i>
	 * into the destination array <i>dst</i> beginning at index <i>dstOffset</i> and
	 * copying <i>count</i> elements.
	 * If the underlying storage is too short then an
	 * ArrayIndexOutOfBoundsException will be thrown.
	 */
	public void
		copyRange(int srcOffset, Object[] dst, int dstOffset, int count)
	{
		System.arraycopy(this.elements,srcOffset,dst,dstOffset,count);
	}

	/**
	 * Copies all elements in the list into the destination array <i>dst</i> beginning
	 * at index <i>dstOffset</i>.
	 * The array must be big enough to hold <i>dstOffset</i> plus the current size of the list.
	 */
	public void
		copyInto(Object[] dst, int dstOffset)
	{
		System.arraycopy(this.elements,0,dst,dstOffset,lastIndex+1);
	}
	
	/**
	 * Copies all elements into the start of the given array.
	 */
	public void
		toArray(Object[] dst)
	{
		copyInto(dst,0);
	}
	
	/**
	 * Set the number of elements in the list.
	 * <I>Note:</I> If the new size is larger than before, the extra elements might be null.
	 */
	public void
		setSize(int newSize)
	{
		// No storage is grown, so a size beyond the array capacity makes later reads and copies
		// throw.
		lastIndex = newSize-1;
	}

	/**
	 * Returns true if the List contains Object o.
	 */
	public boolean
		contains(Object o)
	{
		return indexOf(o) != -1;
	}
	
	/**
	 * Returns the index of the last occurrence of Object o in the list or -1 if not there.
	 */
	public int
		indexOf(Object o)
	{	final Object elements[] = this.elements;
		// Scans from the end, so with duplicates the highest index is returned; comparison is by
		// identity.
		for (int i=lastIndex+1; --i>=0;)
			if (elements[i] == o)
				return i;
		return -1;
	}
}
