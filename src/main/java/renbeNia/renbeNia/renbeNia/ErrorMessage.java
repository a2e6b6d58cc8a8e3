/*
 * Error whose code indexes a two-entry message table. The default constructor selects LIMIT_KIND.
 * withFeature switches to UNSUPPORTED_KIND and makes its value argument 0, which fills the \0
 * placeholder.
 */
package renbeNia.renbeNia.renbeNia;

public class ErrorMessage extends MessageException {

    
	public static String MESSAGES[] = new String[2];

	// error code enumeration

	public static final int LIMIT_KIND = 0;
    public static final int UNSUPPORTED_KIND = 1;
    /**
     * MESSAGES has no entry at index 2, so formatting this code yields --error--.
     */
    public static final int OTHER_KIND = 2;

    static { ///////////////////////////////////
    MESSAGES[ LIMIT_KIND ] = "Internal limits (please contact your vendor).";
    MESSAGES[ UNSUPPORTED_KIND ] = "Not supported feature [\\0] (please contact your vendor).";
    } ///////////////////////////////////////////
    
    public ErrorMessage() {
    	errorCode = LIMIT_KIND;
    }
	
	public ErrorMessage withFeature(String value) {
		errorCode = UNSUPPORTED_KIND;
		args = new char[][] {value.toCharArray()};
		return this;
    }
	
	@Override
	public String[] getMessageTable() {
		return MESSAGES; 
	}

}
