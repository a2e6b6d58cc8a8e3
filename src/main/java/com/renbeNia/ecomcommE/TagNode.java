/*
 * Implements a character trie over a set of strings that is later compressed so one node may hold
 * several characters. Strings go in through addString. build splits them by first character into
 * child nodes recursively and marks where each string ends. reset merges single-child chains and
 * drops the strings, and assignIds numbers the nodes from Parser.idCounter. Each node keeps its
 * full path from the trie root, from which getJavaName derives a capitalized name.
 */
package com.renbeNia.ecomcommE;

import com.renbeNia.ecomcommE.renbeNia.ElementDefinition;

public class TagNode
{

    public ElementDefinition definition;

    /**
     * Holds one character after build and several after reset merges a chain; charCount is the
     * last used index, -1 when empty.
     */
    public char characters[];

    public int charCount;

    /**
     * Suffixes that build has yet to split; the array is null after reset.
     */
    public String strings[];

    public int stringCount;

    public TagNode children[];

    public int childCount;


    /**
     * All characters from the trie root through this node, for example "/item" for the node that
     * ends that string.
     */
    public String path;

    public boolean commentTag;

    public boolean finalNode;

    public boolean startTag;

    public boolean endTag;

    public boolean qualified;

    public int id;


    public TagNode(ElementDefinition element)
    {

        definition = element;


        characters = new char[10];

        charCount = -1;


        strings = new String[10];

        stringCount = -1;


        children = new TagNode[10];

        childCount = -1;


        finalNode = false;

        endTag = false;

        startTag = false;


        path = "";
    }


    public void appendChar(char ch)
    {
        try
        {
            characters[++charCount] = ch;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            // On overflow charCount already equals the old length, for example 10, so the array
            // doubles to 20, keeps the first 10 characters and stores the new one at index 10.
            System.arraycopy(characters, 0, characters = new char[charCount * 2], 0, charCount);

            characters[charCount] = ch;
        }
    }


    public void addString(String string)
    {
        try
        {
            strings[++stringCount] = string;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            System.arraycopy(strings, 0, strings = new String[stringCount * 2], 0, stringCount);

            strings[stringCount] = string;
        }
    }


    public void addChild(TagNode node)
    {
        try
        {
            children[++childCount] = node;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            System.arraycopy(children, 0, children = new TagNode[childCount * 2], 0, childCount);

            children[childCount] = node;
        }
    }


    // Builds the character tree from the stored strings, one character per level
    public void build()
    {
        int ptr = stringCount + 1;
        while (--ptr >= 0)
        {
            String str = strings[ptr];
            TagNode node;
            // An empty suffix means a whole string ends here, and the first character of path
            // decides its kind: '/' gives an end tag, '!' a comment tag, anything else a final
            // node. A string added directly to a trie root must be non-empty, since the root's
            // path is empty.
            if (str.equals(""))
            {
                if (path.charAt(0) == '/')
                {
                    finalNode = false;

                    endTag = true;
                    commentTag = false;
                }
                else if (path.charAt(0) == '!')
                {
                    finalNode = false;

                    endTag = false;
                    commentTag = true;
                }
                else
                {
                    finalNode = true;

                    endTag = false;
                    commentTag = false;
                }
            }
            else
            {
                // Strings with the same first character share one child: "item" and "info" both go
                // to child 'i' as "tem" and "nfo".
                char ch = str.charAt(0);
                if ((node = findChild(ch)) == null)
                {
                    node = new TagNode(definition);
                    node.qualified = qualified;

                    node.appendChar(ch);

                    node.path = path.concat(String.valueOf(ch));

                    addChild(node);
                }

                node.addString(str.substring(1));
            }
        }

        // Children are built only after all of this node's strings have been handed out to them.
        ptr = childCount + 1;
        while (--ptr >= 0)
        {
            children[ptr].build();
        }
    }


    public TagNode findChild(char ch)
    {
        int i = childCount + 1;
        while (--i >= 0)
        {
            TagNode child = children[i];
            // The lookup compares the first character, which stays the branch character even after
            // reset merges more characters into the node.
            if (child.characters[0] == ch)
            {
                return child;
            }
        }

        return null;
    }


    // Merges chains of single children into this node and drops the stored strings
    public void reset()
    {
        // A node that ends no string (not final, end or comment tag) with exactly one child absorbs
        // it, so nodes 'c','l','a' collapse into one holding "cla". This repeats until a branch or
        // a node that ends a string.
        if (!finalNode && !endTag && !commentTag && childCount == 0)
        {
            TagNode child = children[0];

            // Only characters[0] is needed, because reset runs top down and the child has not yet
            // merged its own chain, so it holds a single character. With "item" and "info", the
            // root ends up holding "i" with children "tem" and "nfo".
            appendChar(child.characters[0]);

            children = child.children;
            childCount = child.childCount;
            finalNode = child.finalNode;
            endTag = child.endTag;
            path = child.path;
            commentTag = child.commentTag;

            reset();
        }
        else
        {
            int i = childCount + 1;
            while (--i >= 0)
            {
                children[i].reset();
            }
        }

        // build must run before this point, because the strings it reads are discarded here.
        strings = null;
        stringCount = -1;
    }


    public void assignIds()
    {
        // Numbering is pre-order: this node takes the next id before its children, and the last
        // child is numbered first.
        id = Parser.idCounter++;

        int i = childCount + 1;
        while (--i >= 0)
        {
            children[i].assignIds();
        }
    }


    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer("Tag\n").append("characters : ");

        int i = -1;
        while (++i < charCount + 1)
        {
            buffer.append(characters[i]);
        }

        buffer.append("\n\n").append("Strings :\n");

        i = -1;
        while (++i < stringCount + 1)
        {
            buffer.append("\t" + strings[i] + "\n");
        }

        buffer.append("\nid : " + id);

        if (finalNode)
        {
            buffer.append("\nfinal node\n");
        }

        return buffer.toString();
    }


    public String getJavaName()
    {
        if (qualified)
        {
            // For example, path "color" gives "Color" when unqualified and "ItemColor" when
            // qualified under definition "item".
            return definition.getJavaName().concat(String.valueOf(path.charAt(0)).toUpperCase()).concat(path.substring(1));
        }
        else
        {
            return String.valueOf(path.charAt(0)).toUpperCase().concat(path.substring(1));
        }
    }
}
