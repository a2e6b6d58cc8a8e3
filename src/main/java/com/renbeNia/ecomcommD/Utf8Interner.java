package com.renbeNia.ecomcommD;

/**
 * Assigns one id to each distinct character sequence by walking a hashed trie. Each step maps
 * (previous-and-current char pair, prefix id) to the id of the longer prefix. Equal sequences end
 * on the same id and share one cached char[].
 */
public class Utf8Interner {
    public int nextId = -1;
    public int capacity;
    char[][] strings;
    int maxId;
    IntIntMap idMap;
    /**
     * Each bucket holds entries of three ints: packed char pair, parent prefix id, child prefix
     * id. bucketFill is the used length and is always a multiple of 3.
     */
    public int[][] buckets;
    public int[] bucketFill;
    public static long totalLookups = 0;
    public static int decodeCount = 0;
    //Holds the characters of the most recently decoded string
    private char[] decodedBuffer;
    private static final int DEFAULT_CAPACITY = 1000;

    public Utf8Interner(int capacity) {
        this.capacity = capacity;
        buckets = new int[this.capacity][];
        bucketFill = new int[this.capacity];
        int i = this.capacity;
        
        while(i-- > 0) {
            // Room for four entries before the first doubling.
            buckets[i] = new int[3 * 4];
        }
        
        // strings is indexed by interned id and grows in cacheChars. Its starting size does not
        // depend on capacity.
        strings = new char[500][];
        idMap = new IntIntMap(200);
    }
    
    public Utf8Interner() {
        this(DEFAULT_CAPACITY);
    }
    
    public int internId(int keyId) {
        int id;
        // 0 means absent. Stored values start at maxId + 1 with maxId at least 0, so 0 is never a
        // real value.
        if((id = idMap.get(keyId)) == 0) { //default value
            // maxId itself is only raised in cacheChars, which every caller runs right after this.
            id = maxId + 1;
            idMap.put(keyId, id);
        }
        return id;
    }
    
    //Decodes UTF-8 bytes and returns the interned characters
    public final char[] decode(byte[] buf, int start, int end) {
        // Java evaluates arguments left to right, so decodeToId fills decodedBuffer before it is
        // read here. For an already known id the cached array is returned instead.
        return cacheChars(decodeToId(buf, start, end), decodedBuffer, 0, decodedBuffer.length);
    }

    public final char[] intern(String string) {
        return intern(string.toCharArray());
    }
    
    public final char[] intern(char[] chars) {
        return intern(chars, 0, chars.length);
    }
    
    public final char[] intern(char[] chars, int start, int end) {
        return cacheChars(hashId(chars, start, end), chars, start, end);
    }

    public final char[][] splitPath(byte[] buf, int start, int end) {
        int[] slashPos = new int[20];
        int seg = -1;
        
        for(int i = start; i < end; i++) {
            if(buf[i] == '/')
                try {
                    // When the array is full, seg is incremented before the store fails. The 21st
                    // slash leaves seg at 20, so the handler copies 20 positions into a 40-slot
                    // array and stores the slash at index 20.
                    slashPos[++seg] = i;
                } catch(ArrayIndexOutOfBoundsException ex) {
                    //seg was already incremented by the failed store
                    System.arraycopy(slashPos, 0, slashPos = new int[seg + 20], 0, seg);
                    slashPos[seg] = i;
                }
        }
        if(seg < 0)
            return new char[][]{ decode(buf, start, end) };
        //decode each string
        char[][] paths = new char[seg + 2][];
        // seg + 1 slashes give seg + 2 segments: "a/b/c" has slashes at 1 and 3 and yields a, b,
        // c. Adjacent, leading or trailing slashes yield empty segments.
        int s = start;
        int i = 0;
        for(i = 0; i <= seg; i++) {
            int p = slashPos[i];
            paths[i] = decode(buf, s, p);
            s = p + 1; //Increment to character after slash
        }
        //don't forget the left-over
        paths[i] = decode(buf, s, end);
        return paths;
    }
    
    final public char[] cacheChars(int id, char[] chars, int start, int end) {
        // Ids above maxId are new. Any other id returns the array already stored, so every caller
        // with that id shares one array.
        if(id > maxId) {
            maxId = id;
        } else {
            return strings[id];
        }
        char[] s;
        try {
            s = strings[id] = new char[end - start];
            System.arraycopy(chars, start, s, 0, end - start);
        } catch (ArrayIndexOutOfBoundsException ex) {
            //Grow the string table
            int oldLength = strings.length;
            System.arraycopy(strings, 0, strings = new char[capacity + id][], 0, oldLength); //now atleast fits
            s = strings[id] = new char[end - start];
            System.arraycopy(chars, start, s, 0, end - start);
        }
        return s;
    }
    
    private int hashId(char[] chars, int start, int end) {
        int id = -1;
        // Seeds the first pair. decodeToId uses the same seed, so both paths hash a string
        // identically.
        char char1 = '\u001a';
        char char2;
        int offset = start - 1;
        while (++offset < end) {
            char2 = char1;
            char1 = chars[offset];
            // Packs previous and current char. With 'a','b' at index 1, c = 97*65536 + 98 =
            // 6357090 and i = 6357346; with capacity 1000 the bucket is 346.
            int c = (char2 << 16) + char1;
            int i = c + ((offset - start) << 8); //takes into consideration the index
            int bi = i & Integer.MAX_VALUE; //remove signedness
            bi  %= capacity;
            int match = -1;
            
            int[] bucket = buckets[bi];
            //find in bucket if matching key, searching from the newest entry
            int f = bucketFill[bi];
            while((f -= 3) >= 0) {
                if (bucket[f] != c)
                    continue;
                // Matching on the parent id as well as the pair keeps the same two chars after
                // different prefixes as separate nodes.
                if (bucket[f + 1] != id)
                    continue;
                match = bucket[f + 2];
                break;
            }
            if(match < 0) {
                //append a new entry to the bucket
                f = bucketFill[bi];
                // A full bucket is doubled, and the new array must be stored back into buckets.
                if(f == bucket.length) {
                    System.arraycopy(bucket, 0, bucket = new int[f * 2], 0, f); //make bucket 2x wider
                    buckets[bi] = bucket;
                }
                bucket[f++] = c;
                bucket[f++] = id;
                // Ids are handed out in order from 0. The counter is shared between hashId and
                // decodeToId.
                bucket[f++] = ++nextId;
                bucketFill[bi] = f;
                id = nextId;
            } else {
                id = match;
            }
        }
        // An empty range never enters the loop, so it is keyed as -1.
        return internId(id);
    }
    
    public char[][] internAll(char[][] strings) {
        return internAll(strings, 0, strings.length);
    }
    
    /**
     * start offsets the source. length entries are interned into a new array, each over its whole
     * char[].
     */
    public char[][] internAll(char[][] strings, int start, int length) {
        char[][] interned = new char[length][];
        int i = length;
        while (--i >= 0) {
            char[] string = strings[start + i];
            interned[i] = intern(string, 0, string.length);
        }
        return interned;
    }
    
    private final int decodeToId(byte[] bytes, int start, int end) {
        int offset = start - 1;
        // A UTF-8 sequence never yields more chars than bytes, so end - start chars is enough.
        char[] decoded = new char[end - start];
        int charpos = 0;
        int id = -1;

        char char1 = '\u001a';
        char char2;
        char lowSurrogate = 0;
        while(++offset < end) {
            char2 = char1; //previous character
            int char0 = bytes[offset] & 0xff;
            // Lead bytes of one-, two-, three- and four-byte forms are handled. Continuation bytes
            // are consumed with ++offset inside the branches.
            if (lowSurrogate != 0) {
                // second char of a four-byte form, whose last byte is visited again
                char1 = lowSurrogate;
                lowSurrogate = 0;
            } else if ((char0 >> 7) == 0) {
                // 1 byte, 7 bits: 0xxxxxxx
                char1 = (char) char0;
            } else if ((char0 & 0b100000) == 0) {
                //2 bytes, 11 bits: 110xxxxx 10xxxxxx
                char1 = (char) (((char0 & 0b11111) << 6) | (bytes[++offset] & 0b111111));
            } else if ((char0 & 0b10000) == 0) {
                //3 bytes, 16 bits: 1110xxxx 10xxxxxx 10xxxxxx
                char1 = (char) (
                                (((char0 & 0b1111) << 12) | (((bytes[++offset] & 0b111111)) << 6))
                                | (bytes[++offset] & 0b111111));
            } else {
                //4 bytes, 21 bits: 11110xxx 10xxxxxx 10xxxxxx 10xxxxxx, as a surrogate pair
                int codePoint = ((char0 & 0b111) << 18) | ((bytes[++offset] & 0b111111) << 12)
                                | ((bytes[++offset] & 0b111111) << 6) | (bytes[++offset] & 0b111111);
                char1 = Character.highSurrogate(codePoint);
                lowSurrogate = Character.lowSurrogate(codePoint);
                offset--;
            }

            decoded[charpos++] = char1;
            int c = (char2 << 16) + char1;
            // This uses the char index, not the byte offset, so it matches hashId's offset -
            // start. Decoded bytes therefore reach the same id as the same text passed to intern.
            int i = c + ((charpos - 1) << 8); //takes into consideration the index
            int bi  = i & Integer.MAX_VALUE; //remove signedness
            bi %= capacity;
            int match = -1;

            int[] bucket = buckets[bi];
            //find in bucket if matching key, searching from the newest entry
            int f = bucketFill[bi];
            while((f -= 3) >= 0) {
                if (bucket[f] != c)
                    continue;
                if (bucket[f + 1] != id)
                    continue;
                match = bucket[f + 2];
                break;
            }
            if(match < 0) {
                //append a new entry to the bucket
                f = bucketFill[bi];
                if(f == bucket.length) {
                    System.arraycopy(bucket, 0, bucket = new int[f * 2], 0, f); //make bucket 2x wider
                    buckets[bi] = bucket;
                }
                
                bucket[f++] = c;
                bucket[f++] = id;
                bucket[f++] = ++nextId;
                bucketFill[bi] = f;
                id = nextId;
            } else {
                id = match;
            }
        }
        // A trimmed copy, read by decode through cacheChars.
        decodedBuffer = new char[charpos];
        System.arraycopy(decoded, 0, decodedBuffer, 0, charpos);
        return internId(id);
    }
}
