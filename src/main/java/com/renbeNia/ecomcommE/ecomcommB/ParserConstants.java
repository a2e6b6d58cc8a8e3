/*
 * Fixed text pieces for generated output: a file extension, type and member identifiers, Java type
 * keywords, literals and escape text. All are plain strings. In these files only EXTENSION is
 * read, by ParserConfig.fileName, to end every output path.
 */
package com.renbeNia.ecomcommE.ecomcommB;

public interface ParserConstants
{


    /**
     * Appended after the name in ParserConfig.fileName, so "X" becomes "X.iceTea".
     */
    public static final String EXTENSION = ".iceTea";

    public static final String TAGS_ID = "TagsId";

    public static final String TAG_NAME = "Tag";

    public static final String INSIDE_TAG = "InsideTag";

    public static final String ATTRIBUTE_TAG = "AttributeTag";

    public static final String XML_PARSER = "XmlParser";

    public static final String PARSE = "parse";

    public static final String PARSER = "parser";

    public static final String BUFFER = "buffer";

    public static final String BUFFER_PTR = "bufferPtr";

    public static final String CURRENT_STATE = "currentState";

    public static final String CURRENT_CHAR = "currentChar";

    public static final String STACK = "stack";

    public static final String STACK_PTR = "stackPtr";

    public static final String INT_TYPE = "int";

    /**
     * This holds the same text as INT_TYPE, but it is a separate constant, so changing one leaves
     * the other as it is.
     */
    public static final String INT_TYPE_ALT = "int";

    public static final String CURRENT_START_TAG = "currentStartTag";

    public static final String CURRENT_ATTRIBUTE_SET = "currentAttributeSet";

    public static final String ERROR_CODE = "errorCode";

    public static final String ERROR_STRING = "errorString";

    public static final String ERROR_TAG = "errorTag";

    public static final String CHAR_TYPE = "char";

    public static final String READ = "read";

    public static final String GET_CURRENT_POSITION = "getCurrentPosition";

    public static final String POP_POSITION = "popPosition";

    public static final String PUSH_POSITION = "pushPosition";

    public static final String CREATE_TAG = "createTag";

    public static final String TAG = "tag";

    public static final String ADD_DATA_IN_TAG = "addDataInTag";

    public static final String DATA_LENGTH = "dataLength";

    public static final String DATA = "data";

    public static final String INDEX = "index";

    public static final String PARSE_ATTRIBUTE_VALUE = "parseAttributeValue";

    public static final String READ_ENTITIES_REF_METHOD_NAME = "readEntitiesRefMethodName";

    /**
     * The _2 and _3 constants repeat the text of CURRENT_CHAR, TAG, DATA_LENGTH and DATA. Each is
     * an independent constant, so editing one does not change its twin.
     */
    public static final String CURRENT_CHAR_2 = "currentChar";

    public static final String CREATE_ATTRIBUTE = "createAttribute";

    public static final String TAG_2 = "tag";

    public static final String DATA_LENGTH_2 = "dataLength";

    public static final String DATA_2 = "data";

    public static final String FINISH = "finish";

    public static final String CHECK_MANDATORY_ATTRIBUTES = "checkMandatoryAttributes";

    public static final String PARSE_COMMENT = "parseComment";

    public static final String CH1 = "ch1";

    public static final String CH2 = "ch2";

    public static final String CH3 = "ch3";

    public static final String XML_TAG = "XmlTag";

    public static final String ID = "id";

    public static final String START_POSITION = "startPosition";

    public static final String STOP_POSITION = "stopPosition";

    public static final String DATA_3 = "data";

    public static final String FATHER = "father";

    public static final String NEXT_BROTHER = "nextBrother";

    public static final String FIRST_CHILD = "firstChild";

    public static final String LAST_CHILD = "lastChild";

    public static final String XML_ELEMENT = "XmlElement";

    public static final String XML_ELEMENT_IDS = "XmlElementIds";

    public static final String XML_ELEMENT_VAR = "xmlElement";

    public static final String ADD_CHILD = "addChild";

    public static final String TAG_3 = "tag";

    public static final String GET_NAME = "getName";

    public static final String STRING_TYPE = "String";

    public static final String NB_TABS = "nbTabs";

    public static final String GET_ATTRIBUTE_VALUE = "getAttributeValue";

    /**
     * A suffix rather than a whole name, so it is joined to another name; "data" becomes
     * "data_length".
     */
    public static final String LENGTH_SUFFIX = "_length";

    public static final String FREE_FIELDS = "freeFields";

    public static final String GET_MAX_ATTRIBUTES_NUMBER = "getMaxAttributesNumber";

    public static final String GET_OPTIONAL_ATTRIBUTES = "getOptionalAttributes";

    public static final String GET_ATTRIBUTE_NAME_AT = "getAttributeNameAt";

    public static final String INIT_CURRENT_ATTRIBUTE_SET = "initCurrentAttributeSet";

    public static final String CURRENT_XML_TAG = "currentXmlTag";

    /**
     * A dotted call text, unlike the single identifiers around it.
     */
    public static final String ARRAY_COPY = "Array.copy";

    public static final String BOOLEAN_TYPE = "boolean";

    /**
     * Literal source text for booleans, not boolean values.
     */
    public static final String TRUE_LITERAL = "true";

    public static final String FALSE_LITERAL = "false";

    public static final String TO_STRING = "toString";

    public static final String STRING_BUILDER = "StringBuilder";

    public static final String APPEND = "append";

    public static final String TO_STRING_AND_FREE = "toStringAndFree";

    public static final String FREE = "free";

    public static final String SB = "sb";

    /**
     * Fully qualified class names, unlike the simple identifiers elsewhere in this interface.
     */
    public static final String XML_DATA_READER_CLASS = "com.fenreren.tools.xml.XMLDataReader";

    public static final String XML_HELPER_CLASS = "com.fenreren.tools.xml.XMLHelper";

    public static final String READ_UNICODE = "readUnicode";

    /**
     * Only the first entry is a real whitespace character. Each other entry is two characters, a
     * backslash and a letter: escape-sequence source text rather than the control character
     * itself.
     */
    public static final String[] ESCAPES =
    {  " ",  "\\n",  "\\t",  "\\r",  "\\f"  };

    public static final String ERROR = "error";

    /**
     * Source text of a quoted char literal with a Unicode escape, quotes included, not the
     * character itself.
     */
    public static final String EOF_CHAR = "'\\u001a'";

}
