package com.renbeNia.ecomcommD;

/**
 * Matcher is an interface to specify whether instances of a class are equivalent.
 */
public interface Matcher {
	
	/**
	 * Returns true if this matches test.
	 * @return true if {@code test} matches otherwise false
	 * @param test
	 */
	public boolean matches(Matcher test);
	
}//Matcher
