/*
 * Counts the matches that SequenceGenerator.generate(4, 2, ...) reports to a Visitor, and checks
 * that accept and acceptPrefix each prune what the generator goes on to report.
 */
package com.renbeNia.ecomcommD.ecomcommB;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SequenceGeneratorTest {

    static class Counter extends Visitor {
        int matches;
        /**
         * With -1 no index is refused, since accept is false only for i equal to refusedAt.
         */
        int refusedAt = -1;

        public boolean accept(int[] digest, int[] seq, int i) {
            return i != refusedAt;
        }

        public void onMatch(int[] digest, int[] seq) {
            matches++;
        }
    }

    @Test
    public void fourInTwoPartsHasSevenMatches() {
        Counter counter = new Counter();
        SequenceGenerator.generate(4, 2, counter);
        assertEquals(7, counter.matches);
    }

    @Test
    public void aVisitorThatRefusesPrunes() {
        Counter counter = new Counter();
        counter.refusedAt = 0;
        // Refusing at index 0 cuts off every sequence, so no match is left.
        SequenceGenerator.generate(4, 2, counter);
        assertEquals(0, counter.matches);
        // Only prefixes starting with 2 are kept, leaving 3 of the 7 matches.
        counter = new Counter() {
            public boolean acceptPrefix(int[] seq) {
                return seq[0] == 2;
            }
        };
        SequenceGenerator.generate(4, 2, counter);
        assertEquals(3, counter.matches);
    }
}
