/*
 * Describes one element of the definition tree: its tag name, attribute values and child
 * definitions. These are held in growable arrays whose counts store the last used index, -1 when
 * empty. Parser.processDefinition fills openNode and closeNode with tries, and findNode searches
 * the open trie by full path.
 */
package com.renbeNia.ecomcommE.renbeNia;

import com.renbeNia.ecomcommD.ParseObserver;
import com.renbeNia.ecomcommE.TagNode;

public class ElementDefinition
{

    /**
     * Static and shared by all definitions: Parser installs a fresh ParseObserver before each
     * traversal, and processDefinition uses it to mark visited definitions.
     */
    public static ParseObserver observer;


    public String tagName;

    public boolean isRoot;

    public boolean qualified;

    public ValuePair attributes[];

    public int attributeCount;

    public ElementDefinition children[];

    public int childCount;


    public TagNode openNode;

    public TagNode closeNode;


    public ElementDefinition(String tagName)
    {
        this.tagName = tagName;

        isRoot = false;

        qualified = false;


        attributes = new ValuePair[10];

        attributeCount = -1;


        children = new ElementDefinition[10];

        childCount = -1;
    }


    public void addAttribute(ValuePair attribute)
    {
        try
        {
            attributes[++attributeCount] = attribute;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            // On overflow attributeCount already equals the old length, for example 10, so the
            // array doubles to 20, copies the 10 entries and stores the new one at index 10.
            System.arraycopy(attributes, 0, attributes = new ValuePair[attributeCount * 2], 0, attributeCount);

            attributes[attributeCount] = attribute;
        }
    }


    public void addChild(ElementDefinition child)
    {
        try
        {
            children[++childCount] = child;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            System.arraycopy(children, 0, children = new ElementDefinition[childCount * 2], 0, childCount);

            children[childCount] = child;
        }
    }


    public ElementDefinition findChild(String value)
    {
        int i = childCount + 1;
        while (--i >= 0)
        {
            // The scan starts at the highest index, so with duplicate tag names the one added last
            // is returned.
            if (children[i].tagName.equals(value))
            {
                return children[i];
            }
        }

        return null;
    }


    public TagNode findNode(String match)
    {
        return findRecursive(openNode, match, 0);
    }


    // Walks down the tag tree, skipping the characters each node holds
    private TagNode findRecursive(TagNode node, String match, int index)
    {
        if (node.path.equals(match))
        {
            return node;
        }

        // match must be a path present in the trie. Each step takes the child starting with
        // match.charAt(index) and moves index past all of that child's characters. For "/item",
        // the '/' child compressed to "/item" has charCount 4, so index goes from 0 to 5 and that
        // child's path matches.
        TagNode next = node.findChild(match.charAt(index));

        return findRecursive(next, match, index + (next.charCount + 1));
    }


    public String getJavaName()
    {
        // tagName must be non-empty; "item" gives "Item".
        return String.valueOf(tagName.charAt(0)).toUpperCase().concat(tagName.substring(1));
    }


    public int getAttributeCount()
    {
        return attributeCount + 1;
    }


    @Override
    public String toString()
    {
        return tagName;
    }
}
