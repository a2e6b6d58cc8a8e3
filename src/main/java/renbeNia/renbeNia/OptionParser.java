/*
 * Walks command-line arguments left to right, letting subclasses claim each one either alone
 * through handleOption or together with the next argument through handleOptionWithValue; anything
 * neither claims goes to onUnknownOption, which ignores it by default. The base class only knows
 * the verbosity flags and help, and parse returns false as soon as a help flag appears.
 */
package renbeNia.renbeNia;

import java.io.PrintStream;

/**
 * Base option parsing helper
 */
public abstract class OptionParser
{
    /**
     * Stays 0 unless a -verbose flag is seen; each extra e adds one, from 1 to 9, and the last
     * such flag wins.
     */
    public int verbosity;

    public boolean parse(String[] args)
    {
        final int length = args.length;
        int i = 0;
        while (i < length)
        {
            String arg = args[i++];
            if (isHelpFlag(arg))
            {
                return false;
            }
            if (!handleOption(arg))
            {
                // For ["-x", "5"] with the default handlers, "-x" is offered with "5", refused and
                // reported unknown, then "5" itself is tried as an option on the next pass; an
                // unclaimed last argument is reported without asking for a value.
                if (i >= length || !handleOptionWithValue(arg, args[i]))
                {
                    onUnknownOption(arg);
                }
                else
                {
                    ++i;
                }
            }
        }
        return true;
    }


    public boolean handleOption(String option)
    {
        // option to activate the trace generation
        if (option.equals("-verbose"))
        {
            verbosity = 1;
            return true;
        }
        if (option.equals("-verbosee"))
        {
            verbosity = 2;
            return true;
        }
        if (option.equals("-verboseee"))
        {
            verbosity = 3;
            return true;
        }
        if (option.equals("-verboseeee"))
        {
            verbosity = 4;
            return true;
        }
        if (option.equals("-verboseeeee"))
        {
            verbosity = 5;
            return true;
        }
        if (option.equals("-verboseeeeee"))
        {
            verbosity = 6;
            return true;
        }
        if (option.equals("-verboseeeeeee"))
        {
            verbosity = 7;
            return true;
        }
        if (option.equals("-verboseeeeeeee"))
        {
            verbosity = 8;
            return true;
        }
        if (option.equals("-verboseeeeeeeee"))
        {
            verbosity = 9;
            return true;
        }

        // option to display the help
        if (option.equals("-help"))
        {
            // parse stops at -help through isHelpFlag before calling this method, so this branch
            // is reached only when handleOption is called directly.
            printUsage(System.out);
            return true;
        }
        return false;
    }

    public boolean handleOptionWithValue(String option, String value)
    {
        return false;
    }

    public void onUnknownOption(String arg)
    {
        // default behavior: ignore
    }

    public void printUsage(PrintStream out)
    {
        out.print("-verbose[e....e]\n"
                + "\textra messages are printed out to the console (add extra e to get more messages)\n");
    }

    private boolean isHelpFlag(String arg)
    {
        return arg.equals("-h") || arg.equals("-help");
    }

    public static String[] split(String input, String delimeter)
    {
        // The delimiter is a regular expression; split(",a,,b", ",") gives ["", "a", "", "b"],
        // which removeEmpty trims to ["a", "b"].
        String[] array = input.split(delimeter);
        return removeEmpty(array);
    }

    private static String[] removeEmpty(String[] array)
    {
        int total = 0;
        for (int i = 0; i < array.length; i++)
        {
            if (array[i].length() != 0)
            {
                ++total;
            }
        }
        if (total == array.length)
        {
            // With nothing to drop, the same array is returned without copying.
            return array;
        }
        String[] ret = new String[total];
        int cur = -1;
        for (int i = 0; i < array.length; i++)
        {
            if (array[i].length() != 0)
            {
                ret[++cur] = array[i];
            }
        }
        return ret;
    }

}
