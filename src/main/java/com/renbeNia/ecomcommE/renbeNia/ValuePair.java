/*
 * Pairs a text value with an enabled flag; Parser reads only the value.
 */
package com.renbeNia.ecomcommE.renbeNia;

public class ValuePair
{

    public String value;

    public boolean enabled;


    public ValuePair(String value, boolean enabled)
    {
        this.value = value;

        this.enabled = enabled;
    }
}
