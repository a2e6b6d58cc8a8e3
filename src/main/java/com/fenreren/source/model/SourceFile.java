package com.fenreren.source.model;

/**
 * A source text and the name it is reported under.
 */
public class SourceFile {

    /**
     * Both fields are public and null until assigned; nothing here checks them.
     */
    public char[] content;
    public String name;

}
