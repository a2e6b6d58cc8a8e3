/*
 * Drives a command-line program through a fixed sequence: run scans the arguments, then execute
 * calls init and the parser and error-handler factories, parses the arguments and, only when no
 * errors were recorded, calls configure and cleanup. The parser created here is later read by
 * printBanner and isLoggable, so both need execute to have run first. A true result from execute
 * makes run exit with status 1, while an error thrown out of execute becomes a short message and
 * exit status -1.
 */
package renbeNia.renbeNia;

import renbeNia.renbeNia.renbeNia.ErrorMessage;
import renbeNia.renbeNia.renbeNia.ErrorSink;
import renbeNia.renbeNia.renbeNia.MessageException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Base Application
 */
public abstract class BaseApplication
{
    public OptionParser parser;
    public ProgressTracker progress;
    public ErrorSink errorHandler;

    public void run(String[]args)
    {
        boolean uncaught = false;
        // Scans the arguments from last to first; either special flag at any position makes
        // execute run with no catch, so errors thrown from it reach the caller.
        int k = args.length;
        while(--k >= 0)
        {
            if (args[k].equals("-sanityCheck") || args[k].equals("-istSpecialMode")){
                uncaught = true;
                break;
            }
        }
        boolean status = false;
        if (uncaught)
        {
            status = execute(args);
        }
        else
        {
            int errorIndex = 0;
            try
            {
                status = execute(args);
            }
            catch (OutOfMemoryError e)
            {
                // Each error type maps to a fixed code printed below: -1 out of memory, -2 stack
                // overflow, -3 anything else.
                errorIndex = -1;
            }
            catch (StackOverflowError e)
            {
                errorIndex = -2;
            }
            catch (Throwable e)
            {
                errorIndex = -3;
            }
            if (errorIndex != 0)
            {
                System.out.println(MessageException.formatMessage(0, null, ErrorMessage.MESSAGES));
                System.out.println("Error code = " + errorIndex);
                System.out.println("Contact Example Corp support");
                System.exit(-1);
            }
        }
        if (status){
            System.exit(1);
        }
    }

    public abstract void init();

    public abstract OptionParser createOptionParser();

    public abstract ErrorSink createErrorHandler();

    public abstract void configure();

    public void cleanup()
    {
    }

    private boolean execute(String[] args)
    {
        init();
        parser = createOptionParser();
        errorHandler = createErrorHandler();
        progress = new ProgressTracker(1);
        try
        {
            if (!parser.parse(args))
            {
                printBanner();
                // Help flags make parse return false, so the banner and usage are printed and true
                // is returned, which run turns into exit status 1.
                return true;
            }
        }
        catch (MessageException e){
            // A MessageException during parsing is recorded, and the error check below then prints
            // the banner.
            errorHandler.pushCurrent(e);
        }
        // A null error handler counts as no errors, so configure runs after any parse that returns
        // true in that case.
        if (errorHandler == null || !errorHandler.hasErrors())
        {
            configure();
            boolean failed = false;
            if (errorHandler != null)
            {
                // Errors recorded by configure are checked again; cleanup still runs and the
                // result reports the failure.
                failed = errorHandler.hasErrors();
            }
            cleanup();
            return failed;
        }
        else
        {
            printBanner();
            return true;
        }
    }

    protected void printBanner()
    {
        System.out.print(getProductName());
        System.out.println(" - " + getCopyright());
        parser.printUsage(System.out);
    }

    private static final String PRODUCT_PROPERTIES = "product.properties";
    private static final String PRODUCT_NAME_KEY = "product.printable.name";
    private static final String PRODUCT_VERSION_KEY = "product.version";

    private String cachedName;

    public String getProductName()
    {
        if (cachedName != null)
        {
            return cachedName;
        }
        String productName = null;
        String productVersion = null;
        // The resource name is relative, so it is looked up in the package of the runtime
        // subclass, not of this class.
        InputStream is = getClass().getResourceAsStream(PRODUCT_PROPERTIES);
        if (is != null)
        {
            Properties props = new Properties();
            try
            {
                props.load(is);
            }
            catch (IOException e)
            {
                // ignored, the defaults below are used instead
            }
            finally
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    // nothing more to release
                }
            }
            // If loading failed part way, whatever keys were read are used and missing ones fall
            // back below; an absent file gives "Unknown product - Unknown version".
            productName = (String)props.get(PRODUCT_NAME_KEY);
            productVersion = (String)props.get(PRODUCT_VERSION_KEY);
        }
        if (productName == null)
        {
            productName = "Unknown product";
        }
        if (productVersion == null)
        {
            productVersion = "Unknown version";
        }
        return cachedName = productName + " - " + productVersion;
    }

    public String getCopyright()
    {
        int start = getStartYear();
        int end = getEndYear();
        // The range suffix appears only when the end year differs from the start year; equal years
        // print a single year.
        return "(c) Example Corp - " + start + (end != start? "-" + end: "");
    }

    public int getStartYear()
    {
        return 2004;
    }

    public int getEndYear()
    {
        return 2013;
    }

    /**
     * Tells whether log is loggable by checking suppressed and the verbosity level.
     */
    public boolean isLoggable(int logverbosity, boolean suppressed)
    {
        if (suppressed)
        {
            return false;
        }
        // Levels up to the parsed verbosity pass: with -verbosee (verbosity 2) levels 0 to 2 print
        // and 3 does not; with no flag only level 0 and below pass.
        if (logverbosity > parser.verbosity)
        {
            return false;
        }
        return true;
    }

    /**
     * Same as log(verbosity, msg, false)
     * @param logverbosity The log's verbosity level
     * @param msg the message to print out
     */
    public void info(int logverbosity, String msg)
    {
        log(logverbosity, msg, false);
    }

    /**
     * Logs the message according to current verbosity level and the suppressed flag
     * @param logverbosity The log's verbosity level
     * @param msg the message to print out
     * @param suppressed     if true will not print the message
     */
    public void log(int logverbosity, String msg, boolean suppressed)
    {
        if (!isLoggable(logverbosity, suppressed))
        {
            return;
        }
        System.out.println("INFO: " + msg);
    }
}
