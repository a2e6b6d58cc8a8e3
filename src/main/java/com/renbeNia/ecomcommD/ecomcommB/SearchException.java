/*
 * Checked exception type that is created with no message or cause.
 */
package com.renbeNia.ecomcommD.ecomcommB;

public class SearchException extends Exception {

    public SearchException() { super(); }
}
