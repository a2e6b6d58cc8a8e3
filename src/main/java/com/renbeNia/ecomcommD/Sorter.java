package com.renbeNia.ecomcommD;

/**
 * Quicksort and small-range sorts over inclusive index ranges start..end. The overloads taking a
 * second array move it in step with the keys.
 */
public class Sorter {
    
    /**
     * Sorts array[start..end] ascending, end inclusive. Each outer pass carries the largest value
     * of start..maxJ up to maxJ, then shrinks maxJ by one. When end <= start the outer test fails
     * at once and nothing moves.
     */
    public static void insertionSort(int[] array, int start, int end) {
        int swap;
        // Starts one past end because the loop pre-decrements. For start=0, end=2 the passes scan
        // j=0..1, then j=0.
        int maxJ = end + 1;
        while (--maxJ > start) {
            int j = start - 1;
            while (++j < maxJ) {
                // The strict > leaves equal neighbours in place, so equal keys keep their order.
                if (array[j] > array[j + 1]) {
                    swap = array[j];
                    array[j] = array[j + 1];
                    array[j + 1] = swap;
                }
            }
        }
    }
    
    /**
     * Same as the plain version, but every swap is repeated on linkedArray, so linkedArray[k]
     * stays paired with array[k]. linkedArray must cover start..end.
     */
    public static void insertionSort(int[] array, int start, int end, int[] linkedArray) {
        int swap;
        int maxJ = end + 1;
        while (--maxJ > start) {
            int j = start - 1;
            while (++j < maxJ) {
                if (array[j] > array[j + 1]) {
                    swap = array[j];
                    array[j] = array[j + 1];
                    array[j + 1] = swap;
                    swap = linkedArray[j];
                    linkedArray[j] = linkedArray[j + 1];
                    linkedArray[j + 1] = swap;
                }
            }
        }
    }
    
    /**
     * Sorts array[start..end] ascending in place, end inclusive. Ranges of six or fewer elements,
     * and empty ranges where end < start, go to insertionSort.
     */
    public static void quickSort(int[] array, int start, int end) {
        if (end - start <= 5) { //Small ranges use the simple sort
            insertionSort(array, start, end);
            return;
        }

        int firstGreater = start - 1;
        int lastSmaller = end;
        int swap;
        // The middle value is moved to end as the pivot, so sorted input splits evenly.
        swap = array[(start + end) >>> 1];
        array[(start + end) >>> 1] = array[end];
        array[end] = swap;
        // Keeping the pivot at end makes it the sentinel for the left scan: array[end] is not less
        // than pivot, so firstGreater stops at end at the latest.
        int pivot = array[end];
        // Both scans stop on values equal to the pivot. A run of equal keys is then swapped across
        // and split near the middle instead of all landing on one side.
        while (true) {
            //increment this to the index of the next number that is larger than the pivot number
            while (array[++firstGreater] < pivot) { } //this operation is unguarded, so it always needs to end around the pivot number

            //decrement this to the index of the next number that is smaller than the pivot number. it may be an index already checked
            while (pivot < array[--lastSmaller]) {
                if (lastSmaller == start) { //this check guards against index out-of-bound (when the array is already sorterd in reverse)
                    break;
                }
            }

            //check if the incrementing (above) touches the decrementing (below), gone past eachother (good), or stopped somewhere between (bad)
            if (firstGreater >= lastSmaller) {
                break; //done partitioning
            } else {
                //swapping here isnt harmful, we have parsed this area
                swap = array[firstGreater];
                array[firstGreater] = array[lastSmaller];
                array[lastSmaller] = swap;
            }
        }
        
        //swap pivot into correct place
        swap = array[firstGreater];
        // Here array[start..firstGreater-1] hold values <= pivot and array[firstGreater..end-1]
        // hold values >= pivot. This swap leaves the pivot in its final slot, so both recursive
        // calls exclude it.
        array[firstGreater] = array[end]; //array[end] should be equal to the pivot value
        array[end] = swap;

        //Recurse on the smaller partition first
        if (firstGreater - start < end - firstGreater) {
            quickSort(array, start, firstGreater - 1);
            quickSort(array, firstGreater + 1, end);

        } else {
            quickSort(array, firstGreater + 1, end);
            quickSort(array, start, firstGreater - 1);
        }
    }
    
    /**
     * Linked version of quickSort. Each swap of array entries is repeated on linkedArray at the
     * same two indices.
     */
    public static void quickSort(int[] array, int start, int end, int[] linkedArray) {
        if (end - start <= 5) { //Small ranges use the simple sort
            insertionSort(array, start, end, linkedArray);
            return;
        }

        int firstGreater = start - 1;
        int lastSmaller = end;
        int swap;
        // The middle value and its link are moved to end as the pivot, so sorted input splits evenly.
        swap = array[(start + end) >>> 1];
        array[(start + end) >>> 1] = array[end];
        array[end] = swap;
        swap = linkedArray[(start + end) >>> 1];
        linkedArray[(start + end) >>> 1] = linkedArray[end];
        linkedArray[end] = swap;
        int pivot = array[end];
        while (true) {
            //increment this to the index of the next number that is larger than the pivot number
            while (array[++firstGreater] < pivot) { } //this operation is unguarded, so it always needs to end around the pivot number

            //decrement this to the index of the next number that is smaller than the pivot number. it may be an index already checked
            while (pivot < array[--lastSmaller]) {
                if (lastSmaller == start) { //this check guards against index out-of-bound (when the array is already sorterd in reverse)
                    break;
                }
            }

            //check if the incrementing (above) touches the decrementing (below), gone past eachother (good), or stopped somewhere between (bad)
            //And perform swaps
            if (firstGreater >= lastSmaller) {
                break; //done partitioning
            } else {
                //swapping here isnt harmful, we have parsed this area
                swap = array[firstGreater];
                array[firstGreater] = array[lastSmaller];
                array[lastSmaller] = swap;
                swap = linkedArray[firstGreater];
                linkedArray[firstGreater] = linkedArray[lastSmaller];
                linkedArray[lastSmaller] = swap;
            }
        }
        
        //swap pivot into correct place
        swap = array[firstGreater];
        array[firstGreater] = array[end]; //array[end] should be equal to the pivot value
        array[end] = swap;
        // The pivot's linked value moves with it; without this the pairing breaks from here on.
        swap = linkedArray[firstGreater];
        linkedArray[firstGreater] = linkedArray[end];
        linkedArray[end] = swap;

        //Recurse on the smaller partition first
        if (firstGreater - start < end - firstGreater) {
            quickSort(array, start, firstGreater - 1, linkedArray);
            quickSort(array, firstGreater + 1, end, linkedArray);

        } else {
            quickSort(array, firstGreater + 1, end, linkedArray);
            quickSort(array, start, firstGreater - 1, linkedArray);
        }
    }
    
    /**
     * Same partitioning as quickSort, but with an explicit stack of (end, start) pairs instead of
     * recursion, and no cutoff to insertionSort.
     */
    public static void iterativeQuickSort(int[] a, int start, int end) {
    	int i = start; // index of left-to-right scan
        int j = end;
        int k;

        // The smaller region is always sorted next and is under half the one it came from, so
        // fewer than 32 regions (64 entries) are ever waiting for any int range.
        int[] stack = new int[64];
        // stackIndex points at the top entry. Entries come in pairs, so the loop's stackIndex > 0
        // test holds while at least one pair remains.
        int stackIndex = -1;

        //push the initial region to sort onto the stack
        stack[++stackIndex] = end;
        // end is pushed before start so the pops read start first, then end.
        stack[++stackIndex] = start;

        //Loop until the stack is empty
        while (stackIndex > 0) {
            //Get next region to sort
            start = stack[stackIndex--];
            end = stack[stackIndex--];

            //For regions with 1 element then do nothing.
            if (end <= start) {
                // Regions of zero or one element are dropped here, including an empty i-1 or i+1
                // side left when the pivot lands at an edge.
                continue;
            }

            //Partition the sub-region
            i = start - 1;
            j = end;

            int v = a[end]; // partition element

            while (true) { // find item on left to swap
                while (a[++i] < v) { // a[end] acts as sentinel
                }

                while (v < a[--j]) { // don't go out-of-bounds
                    if (j == start) {
                        break;
                    }
                }

                if (i >= j) {
                    break; // check if pointers cross
                }

                // swap two elements
                k = a[i];
                a[i] = a[j];
                a[j] = k;
            }

            //Swap partition element
            k = a[i];
            a[i] = a[end];
            a[end] = k;


            //Push the longest sub-region first, and handle the smallest region on the next iteration.
            if (i - start > end - i) {
                stack[++stackIndex] = i - 1;
                stack[++stackIndex] = start;
                stack[++stackIndex] = end;
                stack[++stackIndex] = i + 1;
            } else {
                stack[++stackIndex] = end;
                stack[++stackIndex] = i + 1;
                stack[++stackIndex] = i - 1;
                stack[++stackIndex] = start;
            }
        }
    }
    
    /**
     * An empty array gives quickSort(0, -1), which falls through to insertionSort and does
     * nothing.
     */
    public static void sort(int[] array) {
        quickSort(array, 0, array.length - 1);
    }
    
    public static void sort(int[] keyArray, int[] linkedArray) {
        // Lengths are checked before any element moves, so a mismatch leaves both arrays
        // untouched.
        if(keyArray.length != linkedArray.length)
            throw new IndexOutOfBoundsException();
        quickSort(keyArray, 0, keyArray.length - 1, linkedArray);
    }
    
    /**
     * Same passes as the int insertionSort. An element moves forward when array[j +
     * 1].matches(array[j]) is true, the place where the int version tests array[j + 1] < array[j].
     */
    public static void insertionSort(Matcher[] array, int start, int end) {
        Matcher swap;
        int maxJ = end + 1;
        while (--maxJ > start) {
            int j = start - 1;
            while (++j < maxJ) {
                if (array[j + 1].matches(array[j])) {
                    swap = array[j];
                    array[j] = array[j + 1];
                    array[j + 1] = swap;
                }
            }
        }
    }
    
    /**
     * Same passes, with comparer.areEqual(later, earlier) in that place.
     */
    public static void insertionSort(Object[] array, int start, int end, EqualityChecker comparer) {
        Object swap;
        int maxJ = end + 1;
        while (--maxJ > start) {
            int j = start - 1;
            while (++j < maxJ) {
                if (comparer.areEqual(array[j + 1], array[j])) {
                    swap = array[j];
                    array[j] = array[j + 1];
                    array[j + 1] = swap;
                }
            }
        }
    }
    
    /**
     * quickSort over Matcher, with a.matches(b) wherever the int version tests a < b. array[end]
     * is the pivot; the left scan also stops at end, as a pivot may match itself.
     */
    public static void quickSort(Matcher[] array, int start, int end) {
        if (end - start <= 5) { //Small ranges use the simple sort
            insertionSort(array, start, end);
            return;
        }

        int firstGreater = start - 1;
        int lastSmaller = end;
        Matcher swap;
        // The middle value is moved to end as the pivot, so sorted input splits evenly.
        swap = array[(start + end) >>> 1];
        array[(start + end) >>> 1] = array[end];
        array[end] = swap;
        Matcher pivot = array[end];
        while (true) {
            //increment this to the index of the next number that is larger than the pivot number
            while (array[++firstGreater].matches(pivot)) { //the pivot may match itself, so this guard stops the scan at end
                if (firstGreater == end) {
                    break;
                }
            }

            //decrement this to the index of the next number that is smaller than the pivot number. it may be an index already checked
            while (pivot.matches(array[--lastSmaller])) {
                if (lastSmaller == start) { //this check guards against index out-of-bound (when the array is already sorterd in reverse)
                    break;
                }
            }

            //check if the incrementing (above) touches the decrementing (below), gone past eachother (good), or stopped somewhere between (bad)
            //And perform swaps
            if (firstGreater >= lastSmaller) {
                break; //done partitioning
            } else {
                //swapping here isnt harmful, we have parsed this area
                swap = array[firstGreater];
                array[firstGreater] = array[lastSmaller];
                array[lastSmaller] = swap;
            }
        }
        
        //swap pivot into correct place
        swap = array[firstGreater];
        array[firstGreater] = array[end]; //array[end] should be equal to the pivot value
        array[end] = swap;

        //Recurse on the smaller partition first
        if (firstGreater - start < end - firstGreater) {
            quickSort(array, start, firstGreater - 1);
            quickSort(array, firstGreater + 1, end);

        } else {
            quickSort(array, firstGreater + 1, end);
            quickSort(array, start, firstGreater - 1);
        }
    }
    
    /**
     * Same as the Matcher version, with comparer.areEqual(a, b) in that place.
     */
    public static void quickSort(Object[] array, int start, int end, EqualityChecker comparer) {
        if (end - start <= 5) { //Small ranges use the simple sort
            insertionSort(array, start, end, comparer);
            return;
        }

        int firstGreater = start - 1;
        int lastSmaller = end;
        Object swap;
        // The middle value is moved to end as the pivot, so sorted input splits evenly.
        swap = array[(start + end) >>> 1];
        array[(start + end) >>> 1] = array[end];
        array[end] = swap;
        Object pivot = array[end];
        while (true) {
            //increment this to the index of the next number that is larger than the pivot number
            while (comparer.areEqual(array[++firstGreater], pivot)) { //the pivot may match itself, so this guard stops the scan at end
                if (firstGreater == end) {
                    break;
                }
            }

            //decrement this to the index of the next number that is smaller than the pivot number. it may be an index already checked
            while (comparer.areEqual(pivot, array[--lastSmaller])) {
                if (lastSmaller == start) { //this check guards against index out-of-bound (when the array is already sorterd in reverse)
                    break;
                }
            }

            //check if the incrementing (above) touches the decrementing (below), gone past eachother (good), or stopped somewhere between (bad)
            //And perform swaps
            if (firstGreater >= lastSmaller) {
                break; //done partitioning
            } else {
                //swapping here isnt harmful, we have parsed this area
                swap = array[firstGreater];
                array[firstGreater] = array[lastSmaller];
                array[lastSmaller] = swap;
            }
        }
        
        //swap pivot into correct place
        swap = array[firstGreater];
        array[firstGreater] = array[end]; //array[end] should be equal to the pivot value
        array[end] = swap;

        //Recurse on the smaller partition first
        if (firstGreater - start < end - firstGreater) {
            quickSort(array, start, firstGreater - 1, comparer);
            quickSort(array, firstGreater + 1, end, comparer);

        } else {
            quickSort(array, firstGreater + 1, end, comparer);
            quickSort(array, start, firstGreater - 1, comparer);
        }
    }
    
    public static void sort(Matcher[] array) {
        quickSort(array, 0, array.length - 1);
    }
    
    public static void sort(Object[] array, EqualityChecker comparer) {
        quickSort(array, 0, array.length - 1, comparer);
    }
    
    /**
     * lastIndex is inclusive: sorts array[0..lastIndex] and leaves later entries alone.
     */
    public static void sort(Matcher[] array, int lastIndex) {
        quickSort(array, 0, lastIndex);
    }
    
    /**
     * Insertion passes that carry Object links along with int keys.
     */
    public static void insertionSort(int[] array, int start, int end, Object[] linkedArray) {
        int swap;
        Object linkSwap;
        int maxJ = end + 1;
        while (--maxJ > start) {
            int j = start - 1;
            while (++j < maxJ) {
                if (array[j] > array[j + 1]) {
                    swap = array[j];
                    array[j] = array[j + 1];
                    array[j + 1] = swap;
                    linkSwap = linkedArray[j];
                    linkedArray[j] = linkedArray[j + 1];
                    linkedArray[j + 1] = linkSwap;
                }
            }
        }
    }
    
    /**
     * Linked quickSort for Object links. Every key swap is mirrored on linkedArray, including the
     * final pivot swap.
     */
    public static void quickSort(int[] array, int start, int end, Object[] linkedArray) {
        if (end - start <= 5) { //Small ranges use the simple sort
            insertionSort(array, start, end, linkedArray);
            return;
        }

        int firstGreater = start - 1;
        int lastSmaller = end;
        int swap;
        Object linkSwap;
        // The middle value and its link are moved to end as the pivot, so sorted input splits evenly.
        swap = array[(start + end) >>> 1];
        array[(start + end) >>> 1] = array[end];
        array[end] = swap;
        linkSwap = linkedArray[(start + end) >>> 1];
        linkedArray[(start + end) >>> 1] = linkedArray[end];
        linkedArray[end] = linkSwap;
        int pivot = array[end];
        while (true) {
            //increment this to the index of the next number that is larger than the pivot number
            while (array[++firstGreater] < pivot) { } //this operation is unguarded, so it always needs to end around the pivot number

            //decrement this to the index of the next number that is smaller than the pivot number. it may be an index already checked
            while (pivot < array[--lastSmaller]) {
                if (lastSmaller == start) { //this check guards against index out-of-bound (when the array is already sorterd in reverse)
                    break;
                }
            }

            //check if the incrementing (above) touches the decrementing (below), gone past eachother (good), or stopped somewhere between (bad)
            //And perform swaps
            if (firstGreater >= lastSmaller) {
                break; //done partitioning
            } else {
                //swapping here isnt harmful, we have parsed this area
                swap = array[firstGreater];
                array[firstGreater] = array[lastSmaller];
                array[lastSmaller] = swap;
                linkSwap = linkedArray[firstGreater];
                linkedArray[firstGreater] = linkedArray[lastSmaller];
                linkedArray[lastSmaller] = linkSwap;
            }
        }
        
        //swap pivot into correct place
        swap = array[firstGreater];
        array[firstGreater] = array[end]; //array[end] should be equal to the pivot value
        array[end] = swap;
        linkSwap = linkedArray[firstGreater];
        linkedArray[firstGreater] = linkedArray[end];
        linkedArray[end] = linkSwap;

        //Recurse on the smaller partition first
        if (firstGreater - start < end - firstGreater) {
            quickSort(array, start, firstGreater - 1, linkedArray);
            quickSort(array, firstGreater + 1, end, linkedArray);

        } else {
            quickSort(array, firstGreater + 1, end, linkedArray);
            quickSort(array, start, firstGreater - 1, linkedArray);
        }
    }
    
    /**
     * Throws before sorting when the lengths differ.
     */
    public static void sort(int[] keyArray, Object[] linkedArray) {
        if(keyArray.length != linkedArray.length)
            throw new IndexOutOfBoundsException();
        quickSort(keyArray, 0, keyArray.length - 1, linkedArray);
    }
}
