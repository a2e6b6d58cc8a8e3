package com.renbeNia.ecomcommD;

/**
 * Given a set of sequences, try to find a compact representation by merging
 * overlapping sequences and dropping those wholly contained in others,
 * then packing the result into blocks.
 *
 * The eventual results are retrieved as a full array of chars ({@link #toChars()}) or a 
 * 2D array of chars where each subarray is one block ({@link #splitChars(int)}). 
 * Null and empty input sequences are ignored.
 */
public class
	CommonSubsequenceSplitter
{
	private final static int NO_INDEX      = -1;
	public  final static int INITIAL_CAPACITY = 10;

	// Fields

		public int[][]	sequences;	// rows = files, cols = char index
		/**
		 * Every block has the same capacity; only the last used block may be partly filled.
		 */
		public int[][]	blocks;		// rows = blocks, cols = char index
		/**
		 * Index of the last block, not a count: 0 means one block is in use.
		 */
		public int 		blockCount;	// index of the last used block
		/**
		 * Total packed values across all blocks; -1 until blocks are computed.
		 */
		public int 		length;


	/**
	 * Return the whole set of strings in a single concatenated char array
	 */
	public char[]
		toChars()
	{	return buildChars(true);
	}
	
	/**
	 * Return the whole set of strings in a single concatenated char array
	 */
	public char[]
		buildChars(boolean useCache)
	{
		if (sequences.length == 0)
			return new char[0];
		
		this.computeBlocks(NO_INDEX);
		char result[] = new char[this.length];
			// With no chunk size everything was packed into the single block at index 0.
			int block[] = blocks[0];
			for (int c=length; --c>=0; )
				result[c] = (char) block[c];
		return result;
	}
	
	/**
	 * Split the set of strings into a 2D array of chars where each subarray is one block.
	 */
	public char[][]
		splitChars(int chunkSize)
	{
		return buildSplit(true,chunkSize);
	}
	
	/**
	 * Split the set of strings into a 2D array of chars where each subarray is one block.
	 */
	public char[][]
		buildSplit(boolean useCache, int chunkSize)
	{
		if (sequences.length == 0)
			return new char[0][0];
		
		this.computeBlocks(chunkSize);
		
		char[][] result   = new char[1+blockCount][ ];
		// Every block before the last is full, so the last one holds length minus blockCount full
		// chunks; e.g. length 25, chunk 10, blockCount 2 gives 5.
		int blockSize        = (chunkSize == NO_INDEX) ? length : length - blockCount * chunkSize;
		// Walks from the last block down, after which every earlier block takes the full
		// chunkSize.
		for (int b=1+this.blockCount; --b>=0; blockSize=chunkSize)
		{
			int[] block       = blocks[b];
			char[] array      = result[b] = new char[blockSize];
			
			for (int i= blockSize; --i>=0;  )
				array[i] = (char) block[i] ;
		}
		
		return result;
	}
	
	/**
	 * Merge the sequences as much as possible and pack them into blocks of at most
	 * <i>chunkSize</i> values (one single block if <i>chunkSize</i> is -1).
	 */
	public void
		computeBlocks(int chunkSize)
	{
		// 1) Build a set of non overlapping  files
		//    Merge them pair wise
		
		int[][] data = sequences;
		int dataCount    = data.length;

		// result will hold the maximum non-overlapping blocks
		int[][] result       = new int[INITIAL_CAPACITY][];
		int resultCount      = 0;
		
		for (;;)
		{
			int[] bestOverlaps = new int[dataCount];
			
			int mergesCount = 0;
			int[][] merges  = null;
			
			boolean[] merged = new boolean[dataCount];
			boolean anyOverlaps = false;
			
			// first pass for best overlaps ..
			
			int maxOverlap = 0;
			for (int s1=dataCount; --s1>0;)
			{	int[] s1seq = data[s1];
				for (int s2=s1; --s2>=0;)
				{	int[] s2seq = data[s2];
					
					// get the length of the max overlap
					int overlapBy = maxOverlap(s1seq,s2seq);
					if (overlapBy > 0)
					{
						if (overlapBy == s1seq.length)
						{
							// s1 is wholly contained in s2
							// remove it (s1 is smaller)
							bestOverlaps[s1]  = overlapBy;
							// s1 is dropped as contained, so it is not paired with any further s2
							// in this pass.
							break;
						}
						else if (overlapBy == s2seq.length)
						{	
							// s2 wholly contained in s1 - remove it
							bestOverlaps[s2]  = overlapBy;
							continue;
						}
						else
						{	
							// we'll have to introduce a merge unless one of the two is already
							// merged into a big block
							
							if (overlapBy > bestOverlaps[s1])
								bestOverlaps[s1] = overlapBy;
							if (overlapBy > bestOverlaps[s2])
								bestOverlaps[s2] = overlapBy;
								
							// Each sequence joins at most one merge per pass, and only pairs at
							// the largest overlap found so far are merged.
							if (merged[s1] || merged[s2] || overlapBy < maxOverlap)
								continue;
							
							// restart the merge list if need be
							if (overlapBy > maxOverlap)
							{
								merges                = new int[INITIAL_CAPACITY][2];
								mergesCount           = 0;
								maxOverlap            = overlapBy;
								// A larger overlap discards earlier pairings, so sequences flagged
								// for smaller overlaps become free again.
								merged                = new boolean[dataCount];
							}
							
							merged[s1]        = true;
							merged[s2]        = true;
						
							try
							{
								merges[mergesCount][0]  = s1;
								merges[mergesCount][1]  = s2;
								mergesCount++;
							}
							catch (ArrayIndexOutOfBoundsException e)
							{
								int[][] newMerges = new int[merges.length+INITIAL_CAPACITY][2];
								System.arraycopy(merges,0,newMerges,0,merges.length);
								merges           = newMerges;
								merges[mergesCount][0]  = s1;
								merges[mergesCount][1]  = s2;
								mergesCount++;
							}
						}
					}
				}
			}
			
			// we now have a pass.. do the merges
			
			int[][] newData  = new int[dataCount-mergesCount][ ];
			int newDataCount = 0;
			
			for (int m=mergesCount; --m>=0;)
			{	
				// Any merge means the pass produced new data, so another round runs to look for
				// further overlaps.
				anyOverlaps = true;	// new data regardless
				
				// merge the two pieces together
				int s1 = merges[m][0];
				int s2 = merges[m][1];
				
				int[] merged1 = mergeOverlap(data[s1],data[s2]);
				
				// Marks both sources as consumed, so the loop below neither records nor requeues
				// them.
				bestOverlaps[s1] = data[s1].length;
				bestOverlaps[s2] = data[s2].length;
				
				newData[newDataCount++] = merged1;
			}
				
			// any new entries with no overlaps .. record them
			// ones with overlaps roll around for another merge
			
			for (int c=dataCount; --c>=0;)
			{	// no overlap
				// Sequences that overlap nothing are final and go straight into result.
				if (bestOverlaps[c] == 0)
				{
					try
					{
						result[resultCount++] = data[c];
					}
					catch (ArrayIndexOutOfBoundsException e)
					{
						int[][] newResult = new int[result.length+INITIAL_CAPACITY][];
						System.arraycopy(result,0,newResult,0,result.length);
						result                = newResult;
						// resultCount was already incremented before the store failed, hence the
						// -1.
						result[resultCount-1] = data[c];
					}
				}
				else if (bestOverlaps[c] == data[c].length)
				{	// fully contained .. nothing to do
				}
				else
				{	// needs another merge
					newData[newDataCount++] = data[c];
				}
			}
			
			// iterate
			data      = newData;
			dataCount = newDataCount;
			
			// Loops until a pass makes no merges; each merge lowers the count of open sequences.
			if (!anyOverlaps)
				break;
		}
		
		// the sequences have been merged as much as possible
		
		// all remaining data is needed and must be packed into the blocks

		int total = 0;
		for (int i=dataCount; --i>=0; )
			total += data[i].length ;
		
		for (int i=resultCount; --i>=0; )
			total += result[i].length;
		
		// Block size is capped at the total, so a chunk larger than all data gives one block of
		// exactly total.
		int bSize      = (chunkSize == NO_INDEX) ? total : (total > chunkSize)?chunkSize:total;
		int[] block    = new int[bSize];
		
		// Starts with room for three blocks; addBlock grows the array as needed.
		this.blocks = new int[3][];
		this.blockCount  = 0;
		this.blocks[this.blockCount] = block;
		
		// Remaining data is packed first, then result continues from the offset it left off at.
		int offset = packBlocks(bSize,result,resultCount,
					packBlocks(bSize,data,dataCount,0));
		
		if (blockCount == 0)
			this.length = total;
		else
			this.length = (blockCount) * chunkSize + offset;
	}

	private void
		addBlock(int[] next)
	{	try
		{
			this.blocks[++blockCount] = next;
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			// blockCount is already incremented and equals the old array length here, so the whole
			// array is copied and the capacity doubles.
			int[][] result = new int[blockCount*2][];
			System.arraycopy(this.blocks,0,result,0,blockCount);
			result[blockCount] = next;	// add the block
			this.blocks = result;
		}
	}
	
	private int
		packBlocks(int bSize, int[][] data, int dataCount, int offset)
	{	
		// Counts pieces still to place; in the caller's array a placed entry is set to null and a
		// split one to its rest.
		int produced   = dataCount;
		int[] block = blocks[blockCount];
		
		do
		{	// iterate round all of the remaining data
			// copying any into block 
			// (restarting if necessary) considering the
			// current position of offset
			
			// add all of the other data
			for (int c=dataCount; c-->0;)
			{
				if (data[c] == null)
					continue;
					
				int dSize = data[c].length;
				
				// do we have space
				if (offset + dSize <= bSize)
				{
					// we have space - copy the data in
					System.arraycopy(data[c],0,block,offset,dSize); offset += dSize;
					data[c] = null;
					produced--;
				}
				else
				{	// fill the block with the head of the piece; its rest goes on in the next block
					System.arraycopy(data[c],0,block,offset,bSize - offset);
					int[] rest = new int[offset + dSize - bSize];
					System.arraycopy(data[c],bSize - offset,rest,0,rest.length);
					data[c] = rest; offset = bSize;
				}
				if (offset == bSize)
					break;

			}
			
			// new block?
			if (produced != 0)
			{	block = new int[bSize];
				addBlock(block);
				offset = 0;
			}
		}
		while (produced != 0);
		
		return offset;
	}
	
	
	
	/**
	 * Merge two sequences along their largest suffix/prefix overlap.
	 * @param s1 the first sequence
	 * @param s2 the second sequence
	 * @return the merged sequence
	 */
	public int[]
		mergeOverlap(int[] s1, int[] s2)
	{
		int s1tos2 = suffixPrefixOverlap(s1,s2);
		int s2tos1 = suffixPrefixOverlap(s2,s1);
		
		int s1len  = s1.length;
		int s2len  = s2.length;
		
		int[] res;

		int overlap;

		// Ties use s2 followed by s1; e.g. s1 abc and s2 bcd overlap by 2 and give abcd.
		if (s1tos2 > s2tos1)
		{	
			overlap    = s1tos2;
			// add part of s1 truncating the end
			res        = new int[s1len + s2len - overlap];
			System.arraycopy(s1,0,res,0,s1len-overlap);
			// add the rest of s2
			System.arraycopy(s2,0,res,s1len-overlap,s2len);
		}
		else
		{	
			overlap    = s2tos1;
			// add part of s2
			res        = new int[s1len + s2len - overlap];
			System.arraycopy(s2,0,res,0,s2len-overlap);
			// add the rest of s1
			System.arraycopy(s1,0,res,s2len-overlap,s1len);
		}

		return res;
	}



	/**
	 * Define the input set of strings.
	 * @param seqs is a 2D array of sequences where each row is a new sequence.
	 */
	public
		CommonSubsequenceSplitter(char[][] seqs)
	{
		this.sequences = toIntRows(seqs);
		this.length = -1;
	}



	/**
	 * Return a copy of the rows of the source string table
	 * removing NULL values and empty values
	 */
	public int[][]
		toIntRows(char[][] sequences)
	{	
		if (sequences == null)
			return new int[0][];
			
		// count entries in sequences
		int count = sequences.length;
		// Null and empty rows are skipped, so every stored sequence has at least one value.
		for (int i=count; --i>=0;)
			if (sequences[i] == null ||
				sequences[i].length == 0)
				count--;
				
		int[][] res = new int[count][];
		// Fills from the end so rows keep their input order.
		for (int s=sequences.length,r=res.length; --s>=0;)
			if (sequences[s] != null && sequences[s].length != 0)
			{	char[] src = sequences[s];
				int[] rr = new int[src.length];
				for (int i=rr.length; --i>=0;)
					rr[i] = src[i];
				res[--r] = rr;
			}
			
		return res;
	}

	/**
	 * Get the max overlap between two sequences 
	 * whether it manifests as sub sequence or suffix/prefix.
	 * 
	 * @param s1 the first sequence
	 * @param s2 the second sequence
	 * @return maximum number of chars that overlap
	 */
	public static int
		maxOverlap(int[] s1, int[] s2)
	{	// if one is a total subsequence of the other .. just return it
		// the subsequence is always the smaller of the two
		
		if ( containsSequence(s1,s2) )
			return s2.length;
		
		if (containsSequence(s2,s1) )
			return s1.length;
		
		// keep it simple
		int s1s2 = suffixPrefixOverlap(s1,s2);
		int s2s1 = suffixPrefixOverlap(s2,s1);
		
		return ( (s1s2 >= s2s1) ? s1s2 : s2s1) ;
	}

	/**
	 * Get the maximum overlap between a suffix of s1 and the prefix of s2.
	 * This will always be less than the length of s1 and no more than the length of s2.
	 * 
	 * @param s1 the first sequence
	 * @param s2 the second sequence
	 * @return maximum number of chars that overlap
	 */
	public static int
		suffixPrefixOverlap(int[] s1, int[] s2)
	{
		int s1len  = s1.length;
		int s2len  = s2.length;
		int res    = 0;

		int s2from;
		int length;
		boolean overlap;

		// find the largest matching suffix in s1
		// and prefix in s2

		for (int i=s1len; --i>=1; )
		{
			// i            = size of prefix overlap
			s2from = s1len - i;    // start index of the suffix in s1
			// Negative when the overlap would be longer than s2.
			length = s2len - i;
			
			// can't be an overlap greater than the shorter sequence
			// -- next
			if (length < 0)
				continue;
			
			overlap = true;
			
			for (int c=0,f=s2from; f<s1len; c++, f++)
				if (s2[c] != s1[f])
				{	overlap = false;
					break;
				}
				
			if (overlap)
				return i;
		}
		return res;
	}


	/**
	 * Return true if <i>containedIn</i> contains all of <i>contained</i> in
	 * order and contiguously.
	 */
	public static boolean
		containsSequence (int[] containedIn, int[] contained)
	{
		// last possible match
		final int containedLength = contained.length;
		int lastTry     = containedIn.length - containedLength;
		
		// When contained is longer, lastTry is negative and the loop never runs.
		for (int tryAt=NO_INDEX; ++tryAt<=lastTry;)
		{
			// find a start point

			int sch = containedIn[tryAt];

			// Needs contained to hold at least one value, which toIntRows ensures for stored
			// sequences.
			if (sch != contained[0])
				// try again
				continue;
			
			// found prefix
			
			int i = containedLength;
			// offset for end of match attempt
			int to  = tryAt+containedLength;
			while (i > 0)
			{
				// compare backwards from the end of the match attempt
				if (containedIn[--to] != contained[--i])
					break;
			}
				
			if (i == 0) 
				return true; // found it
				
		}
		
		return false;
	}

}
