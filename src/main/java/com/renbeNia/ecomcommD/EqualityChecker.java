package com.renbeNia.ecomcommD;

/**
 * This is similar to the Matcher interface, which uses the .matches() method instead of .equals().
 * 
 * {@link EqualityChecker} is an interface to specify whether two objects are equivalent.
 * 
 * @see Matcher
 *
 */
public interface EqualityChecker {
	
	/**
	 * Returns true if master matches test.
	 * @return true if {@code test} matches otherwise false
	 * @param test
	 */
	public boolean areEqual(Object test, Object master);
	
}//EqualityChecker
