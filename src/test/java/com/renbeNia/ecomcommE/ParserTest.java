/*
 * Builds a small tree of ElementDefinitions, runs Parser.generate into a temporary folder and
 * checks the generated Java sources by substring. The sources are the ids interface, the base
 * element class, one class per element and the parser with its parse methods. Constants in the ids
 * interface are compared with the ids of the TagNodes each ElementDefinition owns, so the files
 * and the node trees must agree. A last test checks how TagNode keeps an end tag whose string is a
 * prefix of another.
 */
package com.renbeNia.ecomcommE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renbeNia.ecomcommE.renbeNia.ElementDefinition;
import com.renbeNia.ecomcommE.renbeNia.ValuePair;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParserTest
{

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    ParserConfig config;


    String read(String name) throws Exception
    {
        // config.fileName maps a generated class name to its file under outputDir, so read works
        // only after the test has set config.
        return new String(Files.readAllBytes(new File(config.fileName(name)).toPath()), "UTF-8");
    }


    void assertId(String ids, String constant, TagNode node)
    {
        // The constant's name doubles as the failure message; the assertion needs the exact
        // declaration text, with the node's id as its value.
        assertTrue(constant, ids.contains("public static final int " + constant + " = " + node.id + ";"));
    }


    @Test
    public void generateWritesTheParserSourceFromTheTagNodeTrees() throws Exception
    {
        ElementDefinition root = new ElementDefinition("root");
        root.addAttribute(new ValuePair("version", true));
        ElementDefinition list = new ElementDefinition("list");
        ElementDefinition item = new ElementDefinition("item");
        item.addAttribute(new ValuePair("name", true));
        item.addAttribute(new ValuePair("namespace", true));
        item.addAttribute(new ValuePair("class", true));
        list.addChild(item);
        root.addChild(list);
        // item is a child of both list and root, so one definition serves two parents.
        root.addChild(item);

        config = new ParserConfig();
        config.outputDir = folder.getRoot().getPath();
        config.packageName = "gen.xml";
        config.filePrefix = "My";
        new Parser(root, config).generate();

        String ids = read("MyXmlElementIds");
        assertTrue(ids.startsWith("package gen.xml;\n\npublic interface MyXmlElementIds"));
        assertTrue(ids.contains("int TagRoot = 0;"));
        // The tag numbers are root 0, item 1 and list 2, although list was added to root before
        // item.
        assertTrue(ids.contains("int TagItem = 1;"));
        assertTrue(ids.contains("int TagList = 2;"));
        assertId(ids, "InsideTagRootList", root.findNode("list"));
        assertId(ids, "InsideTagListItem", list.findNode("item"));
        assertId(ids, "EndTagItem", item.findNode("/item"));
        assertId(ids, "CommentTagRoot", root.findNode("!--"));
        // The node for the attribute name is found by its first letter under item's close node;
        // namespace, which starts with name, is that node's first child.
        TagNode name = item.closeNode.findChild('n');
        assertId(ids, "AttributeTagItemName", name);
        assertId(ids, "AttributeTagItemNamespace", name.children[0]);
        // The id for version, root's only attribute, is that of root's close node itself.
        assertId(ids, "AttributeTagRootVersion", root.closeNode);

        String element = read("MyXmlElement");
        assertTrue(element.contains("public MyXmlElement nextBrother;"));
        assertTrue(element.contains("case TagList:\n                return \"list\";"));

        String itemClass = read("MyItem");
        assertTrue(itemClass.contains("public class MyItem extends MyXmlElement"));
        // class, a Java keyword, becomes _class, while version keeps its plain name; each
        // attribute also gets a second int field ending in _length.
        assertTrue(itemClass.contains("public int _class;\n\n    public int _class_length;"));
        // MyItem, with three attributes, contains return 3; MyList, with none, contains return 0.
        assertTrue(itemClass.contains("return 3;"));
        assertTrue(read("MyRoot").contains("public int version;\n\n    public int version_length;"));
        assertTrue(read("MyList").contains("return 0;"));

        String parser = read("MyXmlParser");
        // Each of the three elements gets both an inside parse method and an attribute parse
        // method.
        String[] walks = { "parseInsideTagRoot()", "parseAttributeTagRoot()", "parseInsideTagList()",
                "parseAttributeTagList()", "parseInsideTagItem()", "parseAttributeTagItem()" };
        for (int i = 0; i < walks.length; i++)
        {
            assertTrue(walks[i], parser.contains("public int " + walks[i]));
        }
        assertTrue(parser.contains("bufferPtr--;\n                return AttributeTagItemName;"));
    }


    @Test
    public void endTagThatPrefixesAnotherKeepsItsNode()
    {
        TagNode node = new TagNode(new ElementDefinition("a"));
        node.addString("/a");
        node.addString("/ab");
        // After build, the shorter string /a keeps its own node marked as an end tag, and /ab
        // hangs under it as its first child, also an end tag, instead of replacing it.
        node.build();
        node.reset();
        assertEquals("/a", node.path);
        assertTrue(node.endTag);
        assertEquals(0, node.childCount);
        assertEquals("/ab", node.children[0].path);
        assertTrue(node.children[0].endTag);
    }
}
