/*
 * Receives reported errors, tells whether any block, and prints them.
 */
package renbeNia.renbeNia.renbeNia;

public interface ErrorSink {
	
	void pushCurrent(MessageException e);
	
	void push(char[] source, String sourceName, MessageException e);
	
	boolean hasErrors();
	
	boolean printAll(); 
		
}
