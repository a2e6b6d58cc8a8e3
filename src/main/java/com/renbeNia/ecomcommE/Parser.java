/*
 * Builds character tries for every element of an ElementDefinition tree and then drives the
 * writers. generate wraps the root in an unnamed isRoot parent. processDefinition then walks the
 * tree depth first, giving each element an open trie over its child tag names and a close trie
 * over its attribute values. ElementWriter and ClassWriter then write from that tree. Construct a
 * Parser before calling generate, because the constructor restarts idCounter at 0.
 */
package com.renbeNia.ecomcommE;

import com.renbeNia.ecomcommD.ParseObserver;
import com.renbeNia.ecomcommE.renbeNia.ElementDefinition;
import com.renbeNia.ecomcommE.ecomcommB.ClassWriter;
import com.renbeNia.ecomcommE.ecomcommB.ElementWriter;

import java.util.Arrays;
import java.util.List;

public class Parser
{

    /**
     * Matching is case-sensitive, so escapeKeyword turns "class" into "_class" but leaves "Class"
     * as is.
     */
    private static final List KEYWORDS = Arrays

    .asList(new String[]
    {
            "class",

            "interface",

            "private",

            "protected",

            "public"  });


    public ElementWriter elementWriter;

    public ClassWriter classWriter;


    public ElementDefinition root;

    public ParserConfig config;


    /**
     * Every TagNode.assignIds call draws from this counter, and each constructor resets it, so ids
     * run 0, 1, 2 and on across all tries built in one run.
     */
    public static int idCounter = 0;


    public Parser(ElementDefinition root, ParserConfig config)
    {
        idCounter = 0;

        this.root = root;

        this.config = config;


        elementWriter = new ElementWriter(config);

        classWriter = new ClassWriter(config);
    }


    public void generate()
    {
        // The parent has an empty name and is flagged isRoot, so processDefinition builds a trie
        // over the root's tag name without close or comment markers.
        ElementDefinition parameter = new ElementDefinition("");
        parameter.isRoot = true;
        parameter.addChild(root);
        root.qualified = true;

        // Each traversal gets a fresh observer, so visit marks from one pass do not hide elements
        // in the next.
        ElementDefinition.observer = new ParseObserver();
        processDefinition(parameter);

        elementWriter.write(parameter);
        elementWriter.writeIds(parameter);

        classWriter.init();

        ElementDefinition.observer = new ParseObserver();
        classWriter.writeClasses(root);

        ElementDefinition.observer = new ParseObserver();
        classWriter.writeMethods(root);

        System.out.println("Parser finished");
    }


    private void processDefinition( ElementDefinition element)
    {
        // Marks the element as processed so shared children are handled once
        ElementDefinition.observer.put(element, new Object());

        TagNode tagNode = new TagNode(element);

        tagNode.startTag = true;
        tagNode.qualified = false;

        element.openNode = tagNode;

        // Counts hold the last used index, so this loop visits children from last to first.
        int i = element.childCount + 1;
        while (--i >= 0)
        {
            tagNode.addString(element.children[i].tagName);
        }

        if (!element.isRoot)
        {
            // Each non-root open trie also holds "/name" and "!--", and build marks the nodes
            // ending these as end tag and comment tag.
            tagNode.addString(String.valueOf('/').concat(element.tagName));
            tagNode.addString("!--");
        }

        // Order matters: build consumes the strings, reset compresses the trie and discards them,
        // and then assignIds numbers the final nodes.
        tagNode.build();

        tagNode.reset();

        tagNode.assignIds();



        tagNode = new TagNode(element);

        tagNode.qualified = true;

        element.closeNode = tagNode;

        i = element.attributeCount + 1;
        while (--i >= 0)
        {
            tagNode.addString(element.attributes[i].value);
        }

        tagNode.build();

        tagNode.reset();

        tagNode.assignIds();

        i = element.childCount + 1;
        while (--i >= 0)
        {
            ElementDefinition child = element.children[i];

            // Visited children are skipped, so an element reached through several parents, or
            // again through a cycle, is processed once.
            if (ElementDefinition.observer.get(child) == null)
            {
                processDefinition(child);
            }
        }

    }


    public static String escapeKeyword(String s)
    {
        if (isKeyword(s))
        {
            return '_' + s;
        }

        return s;
    }


    private static boolean isKeyword(String s)
    {
        return KEYWORDS.contains(s);
    }
}
