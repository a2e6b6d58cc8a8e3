/*
 * Enumerates nondecreasing sequences of maxDepth positive integers that sum to target. For each
 * sequence the visitor accepts, it then enumerates ways to hand out target slots among the
 * sequence's parts, each part taking as many slots as its value. The visitor's reset runs on every
 * recursive call, acceptPrefix and accept prune the search, and onMatch receives each complete
 * assignment.
 */
package com.renbeNia.ecomcommD.ecomcommB;

public class SequenceGenerator {
    
    
    public static void generate(int target, int maxDepth, Visitor visitor) {
        generateRec(target, maxDepth, new int[maxDepth], 0, target, visitor);
    }
    
    
    private static void generateRec(int remainingReps, int remainingDepth, int[] curSeq, int rank, int seed, Visitor visitor) {
        visitor.reset();
        
        if (remainingDepth == 0) {
            if (visitor.acceptPrefix(curSeq)) {
                // digest[k] holds the index of the part owning slot k, or -1 while the slot is
                // free.
                int[] digest = new int[seed];
                int i=0;
                while (i < seed) digest[i++] = -1;
                
                i = curSeq.length;
                // Parts are filled from the last index down to 0, and head records the first slot
                // each part took.
                scan(digest, curSeq, i - 1, curSeq[i - 1], new int[i], false, -1, visitor);
            }
        } else {

            // max leaves at least 1 for each later position and min keeps the sequence
            // nondecreasing; for target 4 and depth 2 this yields [1,3] and [2,2], while a first
            // value of 3 leaves 1, which is below min.
            int max = remainingReps - remainingDepth + 1;
            int min = (rank == 0) ? 1 : curSeq[rank - 1];
            
            if (remainingDepth == 1) {
                if (max >= min) {
                    curSeq[rank] = max;
                    generateRec(0, 0, curSeq, rank + 1, seed, visitor);
                }
            } else {
                for(int i = min;i <= max;i++) {
                    curSeq[rank] = i;
                    generateRec(remainingReps - i, remainingDepth - 1, curSeq, rank + 1, seed, visitor);
                }
            }
        }
    }
    
    
    public static void scan(int[] digest, int[] seq, int i, int n, int[] head, boolean repeat, int nh, Visitor visitor) {
        visitor.reset();
        
        if (n == 0) {
            if (!visitor.accept(digest, seq, i)) return;
            if (i == 0) visitor.onMatch(digest, seq);
            else {
                scan(digest, seq,i - 1, seq[i - 1], head, seq[i] == seq[i - 1], -1, visitor);
            }
        }

        int L = digest.length;

        boolean repInSight = seq[i] == n;
        // A part's first slot starts after the first slot of the part handled just before it when
        // both have equal size, so equal parts are not counted in swapped order; later slots start
        // after the one just taken, so each part's slots rise.
        int k = repInSight
                ? repeat
                ? head[i + 1] + 1
                : 0
                : nh + 1;

        while (k < L) {
            if (digest[k] == -1) {
                digest[k] = i;
                if (repInSight) head[i] = k;
                scan(digest, seq, i, n - 1, head, repeat, k, visitor);
                digest[k] = -1;
            }
            k++;
        }
    }
}
