/*
 * Generates the element base class and the constants interface shared by the parser generator.
 * Both walk the definitions listed by reached, which marks visited definitions in the shared
 * ElementDefinition.observer with a fresh object per call. writeIds numbers the non-root
 * definitions from 0 and names tag node ids through constantName, the same names ClassWriter
 * returns from its walks, so the two writers depend on that one naming. Every generated text goes
 * through writeFile, which adds the package line and the optional header.
 */
package com.renbeNia.ecomcommE.ecomcommB;

import com.renbeNia.ecomcommD.ObjectList;
import com.renbeNia.ecomcommE.ParserConfig;
import com.renbeNia.ecomcommE.TagNode;
import com.renbeNia.ecomcommE.renbeNia.ElementDefinition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes the XmlElement class, which the parsed elements are made of, and the XmlElementIds
 * interface of the element numbers and of the ids of the tag nodes where a walk ends.
 */
public class ElementWriter implements ParserConstants
{

    public ParserConfig config;


    public ElementWriter(ParserConfig config)
    {
        this.config = config;
    }


    public void write(ElementDefinition parameter)
    {
        String name = config.prefixed(XML_ELEMENT);

        StringBuffer out = new StringBuffer("public class " + name + " implements " + config.prefixed(XML_ELEMENT_IDS) + "\n{\n");

        // Each element records an id and its start and stop positions; the four links below, typed
        // as the element class itself, form the element tree.
        out.append("    public " + INT_TYPE + " " + ID + ";\n\n"
                + "    public " + INT_TYPE + " " + START_POSITION + ";\n\n"
                + "    public " + INT_TYPE + " " + STOP_POSITION + ";\n\n");

        String[] links = { FATHER, NEXT_BROTHER, FIRST_CHILD, LAST_CHILD };
        for (int i = 0; i < links.length; i++)
        {
            out.append("    public " + name + " " + links[i] + ";\n\n");
        }

        // The generated addChild appends at the tail of a singly linked child list: the first
        // child fills both ends, later ones are linked from the old last child through
        // NEXT_BROTHER, and the child's FATHER is set each time, so children keep insertion order.
        out.append("    public void " + ADD_CHILD + "(" + name + " " + XML_ELEMENT_VAR + ")\n    {\n"
                + "        " + XML_ELEMENT_VAR + "." + FATHER + " = this;\n"
                + "        if (" + LAST_CHILD + " == null)\n        {\n"
                + "            " + FIRST_CHILD + " = " + XML_ELEMENT_VAR + ";\n        }\n"
                + "        else\n        {\n"
                + "            " + LAST_CHILD + "." + NEXT_BROTHER + " = " + XML_ELEMENT_VAR + ";\n        }\n"
                + "        " + LAST_CHILD + " = " + XML_ELEMENT_VAR + ";\n    }\n\n");

        out.append("    public static " + STRING_TYPE + " " + GET_NAME + "(" + INT_TYPE + " " + ID + ")\n    {\n"
                + "        switch (" + ID + ")\n        {\n");

        ObjectList definitions = reached(parameter);
        for (int i = 0; i < definitions.size(); i++)
        {
            ElementDefinition definition = (ElementDefinition) definitions.elements[i];
            // The synthetic root has no tag name and no TAG_NAME constant, so it gets no case; any
            // id without a case falls through to the null return.
            if (!definition.isRoot)
            {
                out.append("            case " + TAG_NAME + definition.getJavaName() + ":\n"
                        + "                return \"" + definition.tagName + "\";\n");
            }
        }

        out.append("        }\n        return null;\n    }\n}\n");

        writeFile(config, name, out);
    }


    public void writeIds(ElementDefinition parameter)
    {
        String name = config.prefixed(XML_ELEMENT_IDS);

        StringBuffer out = new StringBuffer("public interface " + name + "\n{\n");

        ObjectList definitions = reached(parameter);
        // Numbers count only non-root definitions, so they stay consecutive from 0 whatever
        // position a root holds in the list; node constants carry the node's own id instead.
        int number = 0;
        for (int i = 0; i < definitions.size(); i++)
        {
            ElementDefinition definition = (ElementDefinition) definitions.elements[i];
            if (!definition.isRoot)
            {
                out.append("    public static final " + INT_TYPE + " " + TAG_NAME + definition.getJavaName() + " = " + number++ + ";\n\n");
            }
            // Node ids are written for the root as well, since its tag trees still hold nodes
            // where a walk ends.
            writeNodeIds(out, definition.openNode);
            writeNodeIds(out, definition.closeNode);
        }

        out.append("}\n");

        writeFile(config, name, out);
    }


    private void writeNodeIds(StringBuffer out, TagNode node)
    {
        String constant = constantName(node);
        if (constant != null)
        {
            out.append("    public static final " + INT_TYPE + " " + constant + " = " + node.id + ";\n\n");
        }

        // Preorder walk taking children from the last index down; with childCount -1 the loop body
        // never runs.
        int i = node.childCount + 1;
        while (--i >= 0)
        {
            writeNodeIds(out, node.children[i]);
        }
    }


    /**
     * The XmlElementIds name of a node where a walk ends, null for any other node. The synthetic
     * root definition has no name, so its start tags take none from it.
     */
    static String constantName(TagNode node)
    {
        String element = node.definition.isRoot ? "" : node.definition.getJavaName();

        // End and comment tags are named before the finalNode test, so they get a constant even
        // when finalNode is false. A qualified node's name leaves out the element, while an
        // INSIDE_TAG name joins element and node, so element Foo and node Bar give INSIDE_TAG +
        // "FooBar".
        if (node.endTag)
        {
            return "End" + TAG_NAME + element;
        }
        if (node.commentTag)
        {
            return "Comment" + TAG_NAME + element;
        }
        if (!node.finalNode)
        {
            return null;
        }
        return node.qualified ? ATTRIBUTE_TAG + node.getJavaName() : INSIDE_TAG + element + node.getJavaName();
    }


    /**
     * The definitions reached from definition, each once, in the order Parser.processDefinition
     * takes them. This walk's own mark tells the definitions it has visited.
     */
    static ObjectList reached(ElementDefinition definition)
    {
        ObjectList definitions = new ObjectList();
        reach(definition, new Object(), definitions);
        return definitions;
    }


    private static void reach(ElementDefinition definition, Object mark, ObjectList definitions)
    {
        // Marking before the recursion stops a definition that reaches itself from being visited
        // again, which would otherwise recurse without end; the put replaces whatever else the
        // shared observer held for this definition.
        ElementDefinition.observer.put(definition, mark);
        definitions.add(definition);

        // Children are taken from the last index down, so the list is in preorder with later
        // children first.
        int i = definition.childCount + 1;
        while (--i >= 0)
        {
            ElementDefinition child = definition.children[i];
            if (ElementDefinition.observer.get(child) != mark)
            {
                reach(child, mark, definitions);
            }
        }
    }


    static void writeFile(ParserConfig config, String name, StringBuffer body)
    {
        File file = new File(config.fileName(name));
        // Creates any missing directories before the stream opens, since FileOutputStream does not
        // create them.
        file.getParentFile().mkdirs();
        try
        {
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            try
            {
                if (config.generateComments)
                {
                    writer.write(config.copyrightHeader());
                }
                writer.write("package " + config.packageName + ";\n\n");
                writer.write(body.toString());
            }
            finally
            {
                // Closing in finally releases the file even when a write fails; any IOException,
                // one from close included, becomes an unchecked RuntimeException naming the file.
                writer.close();
            }
        }
        catch (IOException e)
        {
            throw new RuntimeException("Cannot write " + file, e);
        }
    }
}
