/*
 * Collects errors together with the source text and source name they refer to, then prints each
 * error with a caret-marked excerpt of the offending line. Three parallel arrays share the index
 * top, which is -1 when nothing is pending. setSource stores a pending source that pushCurrent
 * attaches to later errors. lineStarts computes the positions of line breaks for a source and
 * caches them per char array; findLine and formatSnippet turn an offset into a line number and an
 * excerpt.
 */
package renbeNia.renbeNia.renbeNia;

import com.fenreren.source.model.SourceFile;
import com.renbeNia.ecomcommD.ParseObserver;
import com.renbeNia.ecomcommD.SortedIntSearch;

import java.io.OutputStream;
import java.io.PrintStream;

public class ErrorReporter implements ErrorSink {

	/**
	 * errors, sources and names share one index and grow together in push.
	 */
	public MessageException[] errors;
	public char[][] sources;
	public String[] names;
	public int top;
	private char[] pendingSource;
	private String pendingName;
	/**
	 * Caches the line-break arrays per source char array, so repeated errors in one source scan it
	 * only once.
	 */
	private ParseObserver lineCache;
	public int blockingCount;
	public int nonBlockingCount;

	public ErrorReporter() {
		errors = new MessageException[10];
		sources = new char[10][];
		names = new String[10];
		top = -1;
		lineCache = new ParseObserver();
		nonBlockingCount = blockingCount = 0;
	}

	public void addNamed(String sourceName, MessageException e) {
		push(null, sourceName, e);
	}

	public void addWithSource(SourceFile sourceFile, MessageException e) {
		push(sourceFile.content, sourceFile.name, e);  
	}

	@Override
	public void push(char[] source, String sourceName, MessageException e) {
		try {
			errors[++top] = e;
		} catch (ArrayIndexOutOfBoundsException o) {
			System.arraycopy(errors, 0, 
					errors = new MessageException[top + 100], 0, 
					top);
			System.arraycopy(sources, 0, 
					sources= new char[errors.length][], 0, 
					top);
			System.arraycopy(names, 0, names= new String[errors.length], 0, top);
			errors[top] = e;
		}
		sources[top] = source;
		names[top] = sourceName;
		// These counts are never reset, not even by printAll.
		if (e.isNonBlocking()) nonBlockingCount++; else blockingCount++;
	}

	public void addError(MessageException e) {
		push(null, null, e);
	}

	/**
	 * Adds the error against the source set by setSource.
	 */
	@Override
	public void pushCurrent(MessageException e) {
		push(pendingSource, pendingName, e);
	}
	/**
	 * Prints the numbered error, its message and the marked source snippet.
	 * 
	 * 
	 * <pre>
	 * 1 : ERROR :
	 * Syntax error before or on token "|="
	 * 	 abc |= 
	 *     ^^^
	 * </pre>
	 */
	public void printError(OutputStream out, MessageException e, int number,
			char[] source, String sourceName) {
		printError(new PrintStream(out), e, number, source, sourceName);
	}

	public void printError(PrintStream sout, MessageException e, int number,
			char[] source, String sourceName) {

		sout.println(number + " : " + e.getLevel() + " :");
		sout.println(e.getFormattedMessage());

		sout.println(formatSnippet(e.getStartPos(), e.getEndPos(), source,
				sourceName));
	}

	public String formatSnippet(int startPos, int endPos, char[] source,
			String sourceName) {
		int startOfLinePos;
		int endOfLinePos;
		int lineIndex = 0;
		char[] errorSnippet;
		char[] underlyingLine;
		if (endPos < startPos)
			endPos = startPos;
		if (source == null) {
			if (sourceName == null)
				return "";
			return "(in " + sourceName + ")";
		}
		if (startPos < 0)
			return "";
		try {
			int[] lineStarts = lineStarts(source);
			int maxLine = lineStarts.length;
			lineIndex = findLine(startPos, lineStarts) - 1;
			if (lineIndex == -1) {
				// no line break before the error position
				startOfLinePos = startPos;
				if (maxLine == 0) {
					underlyingLine = source;
					endOfLinePos = endPos;
				} else {
					int lineEnd = lineStarts[0];
					underlyingLine = new char[lineEnd];
					System.arraycopy(source, 0,
							underlyingLine, 0, 
							lineEnd);
					endOfLinePos = endPos >= lineEnd ? lineEnd - 1 : endPos;
				}
			} else {
				// Because lineStarts holds break positions, adding one gives the first character
				// of the line.
				int lineStart = lineStarts[lineIndex] + 1;
				startOfLinePos = startPos - lineStart;
				if (lineIndex == maxLine - 1) {
					endOfLinePos = endPos - lineStart;
					int lineLength = source.length - lineStarts[maxLine - 1] - 1;
					underlyingLine = new char[lineLength];
					System.arraycopy(source, lineStarts[maxLine - 1] + 1,
							underlyingLine, 0, 
							lineLength);
				} else {
					int lineEnd = lineStarts[lineIndex + 1];
					endOfLinePos = (endPos >= lineEnd ? lineEnd - 1 : endPos) - lineStart;
					int lineLength = lineEnd - lineStart;
					underlyingLine = new char[lineLength];
					System.arraycopy(source, lineStart,
							underlyingLine, 0, 
							lineLength);
				}
			}
			// On CRLF, lineStarts records the '\n', so a line copied up to it still ends with
			// '\r'. That character is dropped, and the caret end moves back if it pointed at it.
			if (underlyingLine.length > 0
					&& underlyingLine[underlyingLine.length - 1] == '\r') {
				int oldLength = underlyingLine.length;
				System.arraycopy(underlyingLine, 
						0, 
						underlyingLine = new char[underlyingLine.length - 1], 0,
						underlyingLine.length);
				if (endOfLinePos == oldLength - 1) {
					endOfLinePos--;
				}
			}
			// carets under the error range, spaces before it, tabs kept for alignment
			errorSnippet = new char[endOfLinePos + 1];
			int fill = endOfLinePos + 1; 
			while (--fill >= startOfLinePos)
				if (underlyingLine[fill] == '\t') {
					errorSnippet[fill] = '\t';
				} else {
					errorSnippet[fill] = '^';
				}
			fill = startOfLinePos; 
			while (--fill >= 0) {
				if (underlyingLine[fill] == '\t') {
					errorSnippet[fill] = '\t';
				} else {
					errorSnippet[fill] = ' ';
				}
			}
			return "(line " + (lineIndex + 2) + " of " +
					sourceName + ")\n"
					+ new String(underlyingLine) + "\n"
					+ new String(errorSnippet);
		} catch (ArrayIndexOutOfBoundsException e) {
			return "(line " + (lineIndex + 2) + " of " +
					sourceName + ")\n" + "..........";
		}
	}

	/**
	 * Records the index of each '\r' and each '\n'. A '\n' that directly follows a '\r' overwrites
	 * that entry, so CRLF counts as one break located at the '\n'. The starting capacity is
	 * length/10, which is 0 for short input. The first store then fails and the array grows by
	 * 500. The result is trimmed to its exact size.
	 */
	public int[] lineStarts(char[] chars) {
		Object result = lineCache.get(chars);
		if (result != null) {
			return (int[]) result; 
		}
		int length = chars.length;
		int[] lineStarts = new int[length / 10];
		int maxLine = -1;
		int lastChar = -1;
		int previousChar = -2;
		while (++lastChar < length) {
			char currentChar = chars[lastChar];
			if (currentChar == '\n') {
				if (previousChar == lastChar - 1) {
					lineStarts[maxLine] = lastChar;
				} else {
					try {
						lineStarts[++maxLine] = lastChar;
					} catch (ArrayIndexOutOfBoundsException e) {
						System.arraycopy(lineStarts, 0,
								lineStarts = new int[maxLine + 500], 0,
								maxLine);
						lineStarts[maxLine] = lastChar;
					}
				}
			} else if (currentChar == '\r') {
				previousChar = lastChar;
				try {
					lineStarts[++maxLine] = lastChar;
				} catch (ArrayIndexOutOfBoundsException e) {
					System.arraycopy(lineStarts, 0,
							lineStarts = new int[maxLine + 500], 0,
							maxLine);
					lineStarts[maxLine] = lastChar;
				}
			}
		}
		int[] copy;
		System.arraycopy(lineStarts, 0,
				copy= new int[maxLine + 1], 0,
						maxLine + 1);
		lineCache.put(chars, copy);
		return copy;
	}

	/**
	 * Prints all pending errors on standard output and clears them.
	 */
	@Override
	public boolean printAll() {
		return printAll(System.out);
	}

	/**
	 * Prints the pending errors numbered from 1 in insertion order, then empties the list by
	 * resetting top. It returns false when nothing is pending, otherwise whether any printed error
	 * is blocking.
	 */
	public boolean printAll(PrintStream out) {
		if (top == -1)
			return false;
		int i = 0;
		boolean isBlocking = false;
		for (int j = 0; j <= top; j++) {
			MessageException e = errors[j];
			i++;
			printError(out, e, i, sources[j], names[j]);
			isBlocking |= errors[j].isBlocking();
		}
		top = -1;
		return isBlocking;
	}

	@Override
	public boolean hasErrors() {
		int j = top + 1;

		while (--j >= 0) {
			if (errors[j].isBlocking())
				return true;
		}
		return false;
	}

	/**
	 * Turns SortedIntSearch's result into a break count: 0 when the source has no breaks, max for
	 * -1, 0 for -2, otherwise the index plus one.
	 */
	public static int findLine(int startPos, int[] lineStarts) {
		int max = lineStarts.length;
		if (max == 0)
			return 0;
		int result = SortedIntSearch.search(lineStarts, 0, max - 1, startPos);
		if (result == -2)
			return 0;
		if (result == -1)
			return max;
		return result + 1;
	}

	public void setName(String name) {
		setSource(null, name);

	}

	/**
	 * The pending pair stays in use for every pushCurrent until the next call replaces it.
	 */
	public void setSource(char[] theChars, String nameAndRoot) {
		pendingSource = theChars;
		pendingName = nameAndRoot;
	}

	public String getSourceName() {
		return pendingName;
	}

	public char[] getSource() {
		return pendingSource;
	}

	/**
	 * Uses the same numbering as the label in formatSnippet, so the first line is 1.
	 */
	public int lineNumberAt(char[] elements, int index) {
		return findLine(index, lineStarts(elements)) + 1;
	}

}
