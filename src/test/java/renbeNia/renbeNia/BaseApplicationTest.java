/*
 * Runs a minimal BaseApplication, Tool, in this JVM to check that -verbose filters its info
 * messages by level. Runs it in a child JVM to check that -help and an unknown option print the
 * banner and end with status 1. Also traces ProgressTracker through nested steps.
 */
package renbeNia.renbeNia;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

import renbeNia.renbeNia.renbeNia.ErrorMessage;
import renbeNia.renbeNia.renbeNia.ErrorReporter;
import renbeNia.renbeNia.renbeNia.ErrorSink;

public class BaseApplicationTest
{
    /**
     * Both -help and a bad option must print exactly this text, once \r is removed.
     */
    static final String BANNER = "Unknown product - Unknown version - (c) Example Corp - 2004-2013\n"
            + "-verbose[e....e]\n"
            + "\textra messages are printed out to the console (add extra e to get more messages)\n";

    public static class Tool extends BaseApplication
    {
        String name;

        public void init()
        {
        }

        public OptionParser createOptionParser()
        {
            return new OptionParser()
            {
                // The value is stored for any option, but only -name is reported as handled.
                public boolean handleOptionWithValue(String option, String value)
                {
                    name = value;
                    return option.equals("-name");
                }

                public void onUnknownOption(String arg)
                {
                    // An unknown option becomes an ErrorMessage that carries the argument as its
                    // feature; the -bogus test below expects the banner and status 1 from it.
                    throw new ErrorMessage().withFeature(arg);
                }
            };
        }

        public ErrorSink createErrorHandler()
        {
            return new ErrorReporter();
        }

        public void configure()
        {
            // The three messages use levels 0, 1 and 2, so the output shows how much the verbosity
            // option lets through.
            info(0, "name " + name);
            info(1, "verbose");
            info(2, "more verbose");
        }

        /**
         * Entry point for the child JVM that runApart starts.
         */
        public static void main(String[] args)
        {
            new Tool().run(args);
        }
    }

    /**
     * Runs the tool in a JVM of its own, since a failing run exits; gives its status and output.
     */
    static String runApart(String option) throws Exception
    {
        // The child uses the java binary and class path of the running JVM, so it finds Tool and
        // the same classes.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), Tool.class.getName(), option)
                .redirectErrorStream(true).start();
        InputStream in = p.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // All output is read before waitFor, so the child cannot stall on a full pipe. The result
        // is the exit status, a colon, then the output with \r removed, for example "1:" followed
        // by the banner.
        for (int b; (b = in.read()) != -1; )
        {
            out.write(b);
        }
        return p.waitFor() + ":" + out.toString().replace("\r", "");
    }

    @Test
    public void runWithVerboseAndAValueOptionLogsByVerbosity()
    {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try
        {
            new Tool().run(new String[] { "-verbose", "-name", "x" });
        }
        finally
        {
            System.setOut(out);
        }
        // One -verbose lets level 1 through but not level 2; level 0 is printed as well.
        assertEquals("INFO: name x\nINFO: verbose\n", printed.toString().replace("\r", ""));
    }

    @Test
    public void helpPrintsTheBannerAndUsageAndFails() throws Exception
    {
        assertEquals("1:" + BANNER, runApart("-help"));
    }

    @Test
    public void optionErrorInTheErrorSinkPrintsTheBannerAndFails() throws Exception
    {
        assertEquals("1:" + BANNER, runApart("-bogus"));
    }

    @Test
    public void nestedStepsGiveTheirPercentages()
    {
        // The two top steps are worth 50 each, and push(4) splits the current one into four of
        // 12.5; one tick shows 12, so the percentage is rounded down.
        ProgressTracker tracker = new ProgressTracker(2);
        tracker.push(4);
        tracker.tick();
        assertEquals(12, tracker.getProgress());
        tracker.tick();
        tracker.tick();
        tracker.tick();
        // After four sub-steps the first half is done, at 50.
        assertEquals(50, tracker.getProgress());
        tracker.tick();
        tracker.push(2);
        tracker.tick();
        // push(2) splits the second step into two of 25, so one tick gives 75.
        assertEquals(75, tracker.getProgress());
        tracker.tick();
        tracker.tick();
        tracker.tick();
        // The remaining ticks bring progress to 100.
        assertEquals(100, tracker.getProgress());
    }
}
