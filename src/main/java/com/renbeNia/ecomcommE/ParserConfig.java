package com.renbeNia.ecomcommE;

import com.renbeNia.ecomcommE.ecomcommB.ParserConstants;

import java.io.File;
import java.util.Calendar;

public class ParserConfig
{

    public boolean generateComments;

    public String packageName;

    public String outputDir;

    public int version;

    public int indent;

    public String filePrefix = "";


    public String packagePath()
    {
        return packageName.replace('.', File.separatorChar);
    }


    public String fileName(String name)
    {
        // For example, outputDir "out", packageName "a.b" and name "X" give "out/a/b/X.iceTea"
        // where the separator is '/'.
        return outputDir + File.separator + packagePath() + File.separatorChar + name + ParserConstants.EXTENSION;
    }


    public String prefixed(String objectName)
    {
        // filePrefix defaults to "", so names are unchanged unless it is set.
        return filePrefix + objectName;
    }


    public String copyrightHeader()
    {
        // The year is read from the system clock on each call, so the header follows the current
        // year.
        int year = Calendar.getInstance().get(Calendar.YEAR);

        return "/**\n"

        + " * Icetea\u00A9\n *\n"

        + " * Copyright " + year + " Example Corp. All rights reserved\n"

        + " * Example Corp PROPRIETARY/CONFIDENTIAL Use is subject to license terms.\n"

        + " */\n";
    }
}
