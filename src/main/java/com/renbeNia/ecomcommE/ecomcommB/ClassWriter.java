/*
 * Generates Java source text for a parser. It writes one class per reached element definition,
 * each holding int fields per attribute and methods giving the attribute count and names. It also
 * writes one parser class whose methods match input characters against each definition's tag node
 * trees. init must run first, since it creates the parser buffer that writeMethods fills;
 * writeMethods then closes that class and writes it out, so it comes last. writeClasses writes its
 * files straight away and does not touch the parser buffer; all files go out through
 * ElementWriter.writeFile.
 */
package com.renbeNia.ecomcommE.ecomcommB;

import com.renbeNia.ecomcommD.ObjectList;
import com.renbeNia.ecomcommE.Parser;
import com.renbeNia.ecomcommE.ParserConfig;
import com.renbeNia.ecomcommE.TagNode;
import com.renbeNia.ecomcommE.renbeNia.ElementDefinition;

/**
 * Writes a class per element definition and the XmlParser class with the methods that walk each
 * definition's tag node trees.
 */
public class ClassWriter implements ParserConstants
{

    public ParserConfig config;

    /**
     * Text of the generated parser class, built across init and writeMethods; it stays null until
     * init runs, so writeMethods before init fails on the first append.
     */
    private StringBuffer parser;


    public ClassWriter(ParserConfig config)
    {
        this.config = config;
    }


    public void init()
    {
        parser = new StringBuffer("public class " + config.prefixed(XML_PARSER) + " implements " + config.prefixed(XML_ELEMENT_IDS) + "\n{\n");

        // The generated read() hands out buffer characters one at a time through the shared
        // pointer and returns EOF_CHAR once the pointer reaches the buffer length, instead of
        // indexing past the end.
        parser.append("    public static final " + INT_TYPE + " " + ERROR + " = -1;\n\n"
                + "    public " + CHAR_TYPE + "[] " + BUFFER + ";\n\n"
                + "    public " + INT_TYPE + " " + BUFFER_PTR + ";\n\n"
                + "    public " + CHAR_TYPE + " " + READ + "()\n    {\n"
                + "        return " + BUFFER_PTR + " < " + BUFFER + ".length ? " + BUFFER + "[" + BUFFER_PTR + "++] : " + EOF_CHAR + ";\n"
                + "    }\n");
    }


    public void writeClasses(ElementDefinition root)
    {
        ObjectList definitions = ElementWriter.reached(root);
        for (int i = 0; i < definitions.size(); i++)
        {
            ElementDefinition definition = (ElementDefinition) definitions.elements[i];
            String name = config.prefixed(definition.getJavaName());
            int count = definition.getAttributeCount();

            StringBuffer out = new StringBuffer("public class " + name + " extends " + config.prefixed(XML_ELEMENT) + "\n{\n");

            // Each attribute gives two int fields, one named from the escaped attribute and one
            // from that name plus LENGTH_SUFFIX; the escaping applies only to field names, as the
            // names returned further down use the raw value.
            for (int j = 0; j < count; j++)
            {
                String field = Parser.escapeKeyword(definition.attributes[j].value);
                out.append("    public " + INT_TYPE + " " + field + ";\n\n"
                        + "    public " + INT_TYPE + " " + field + LENGTH_SUFFIX + ";\n\n");
            }

            out.append("    public " + INT_TYPE + " " + GET_MAX_ATTRIBUTES_NUMBER + "()\n    {\n"
                    + "        return " + count + ";\n    }\n\n"
                    + "    public " + STRING_TYPE + " " + GET_ATTRIBUTE_NAME_AT + "(" + INT_TYPE + " " + INDEX + ")\n    {\n"
                    + "        switch (" + INDEX + ")\n        {\n");

            // Case j returns attribute j's name, so indexes follow the attributes array order; any
            // index outside 0 to count-1 falls to the null return written after the switch.
            for (int j = 0; j < count; j++)
            {
                out.append("            case " + j + ":\n"
                        + "                return \"" + definition.attributes[j].value + "\";\n");
            }

            out.append("        }\n        return null;\n    }\n}\n");

            ElementWriter.writeFile(config, name, out);
        }
    }


    public void writeMethods(ElementDefinition root)
    {
        ObjectList definitions = ElementWriter.reached(root);
        for (int i = 0; i < definitions.size(); i++)
        {
            ElementDefinition definition = (ElementDefinition) definitions.elements[i];

            // For each definition the open tree becomes the INSIDE_TAG walk and the close tree the
            // ATTRIBUTE_TAG walk.
            writeWalk(PARSE + INSIDE_TAG + definition.getJavaName(), definition.openNode);
            writeWalk(PARSE + ATTRIBUTE_TAG + definition.getJavaName(), definition.closeNode);
        }

        // The closing brace is appended only here, after every walk, and the file is written from
        // the finished buffer.
        parser.append("}\n");

        ElementWriter.writeFile(config, config.prefixed(XML_PARSER), parser);
    }


    private void writeWalk(String name, TagNode node)
    {
        parser.append("\n    public " + INT_TYPE + " " + name + "()\n    {\n");

        writeNode(node, 0, "        ");

        parser.append("    }\n");
    }


    /**
     * Reads the node's characters from index from on, then branches on the next character to the
     * children. A node where a walk ends gives back the character that matched no child.
     */
    private void writeNode(TagNode node, int from, String indent)
    {
        // charCount is the index of the last character, so the loop is inclusive; children start
        // at 1 because the parent's switch already consumed their first character. Example: a node
        // "ab" with children "c" and "d" emits tests for 'a' and 'b', then cases 'c' and 'd'; on
        // input "abx" no case matches and the code below steps the pointer back over 'x'.
        for (int i = from; i <= node.charCount; i++)
        {
            parser.append(indent + "if (" + READ + "() != '" + node.characters[i] + "') return " + ERROR + ";\n");
        }

        String constant = ElementWriter.constantName(node);

        // childCount is the last child's index, so -1 means a leaf, which reads nothing further
        // and returns its constant or ERROR straight away.
        if (node.childCount >= 0)
        {
            parser.append(indent + "switch (" + READ + "())\n" + indent + "{\n");

            for (int i = 0; i <= node.childCount; i++)
            {
                TagNode child = node.children[i];
                // Every writeNode output ends in a return, so no case body falls through into the
                // next.
                parser.append(indent + "    case '" + child.characters[0] + "':\n");
                writeNode(child, 1, indent + "        ");
            }

            parser.append(indent + "}\n");

            if (constant != null)
            {
                parser.append(indent + BUFFER_PTR + "--;\n");
            }
        }

        // Reached when the switch found no matching child, or at a leaf; a node without a constant
        // turns this into a failed walk.
        parser.append(indent + "return " + (constant == null ? ERROR : constant) + ";\n");
    }
}
