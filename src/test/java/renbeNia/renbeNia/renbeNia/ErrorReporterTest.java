/*
 * Feeds ErrorReporter messages with and without source text and checks the printed report:
 * numbered entries, the message, line and file, the source line with carets under the span. Also
 * checks the reporter's line counting and how blocking and non-blocking messages are counted.
 */
package renbeNia.renbeNia.renbeNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenreren.source.model.SourceFile;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ErrorReporterTest {

	/**
	 * An ErrorMessage with a fixed span and a switch between blocking and non-blocking.
	 */
	static class Positioned extends ErrorMessage {
		int start, end;
		boolean blocking = true;

		Positioned(int start, int end) {
			this.start = start;
			this.end = end;
		}

		public int getStartPos() {
			return start;
		}

		public int getEndPos() {
			return end;
		}

		public boolean isBlocking() {
			return blocking;
		}

		public boolean isNonBlocking() {
			return !blocking;
		}
	}

	static String printAll(ErrorReporter reporter) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		reporter.printAll(new PrintStream(out, true));
		return out.toString().replace("\r", "");
	}

	@Test
	public void errorsPrintNumberedWithMessageLineSourceAndCarets() {
		ErrorReporter reporter = new ErrorReporter();
		SourceFile file = new SourceFile();
		// Positions 7 to 9 are e, f and g on the second line. The caret line copies the tab and
		// puts a space under every other character, so the three carets line up under efg, which
		// shows the end position counts as included.
		file.content = "ab\r\ncd\tefg\nh".toCharArray();
		file.name = "f.txt";
		reporter.addWithSource(file, new Positioned(7, 9).withFeature("efg"));
		reporter.setSource("x\ny".toCharArray(), "g.txt");
		reporter.pushCurrent(new Positioned(0, 0));
		assertEquals("1 : ERROR :\n"
				+ "[M1] - Not supported feature [efg] (please contact your vendor).\n"
				+ "(line 2 of f.txt)\n"
				+ "cd\tefg\n"
				+ "  \t^^^\n"
				+ "2 : ERROR :\n"
				+ "[M0] - Internal limits (please contact your vendor).\n"
				+ "(line 1 of g.txt)\n"
				+ "x\n"
				+ "^\n", printAll(reporter));
		// printAll drains the reporter, so a second call prints nothing.
		assertEquals("", printAll(reporter));
	}

	@Test
	public void lineNumbersAroundALineBreak() {
		ErrorReporter reporter = new ErrorReporter();
		char[] text = "ab\ncd\nef\ng".toCharArray();
		assertEquals(1, reporter.lineNumberAt(text, 0));
		assertEquals(1, reporter.lineNumberAt(text, 2));
		assertEquals(2, reporter.lineNumberAt(text, 3));
		assertEquals(3, reporter.lineNumberAt(text, 6));
		assertEquals(4, reporter.lineNumberAt(text, 9));
	}

	@Test
	public void noSourceGivesTheNameAndNonBlockingErrorsAreNoErrors() {
		ErrorReporter reporter = new ErrorReporter();
		Positioned warning = new Positioned(0, 1);
		warning.blocking = false;
		reporter.addNamed("n.txt", warning);
		// A non-blocking message is kept and counted but does not make hasErrors true; it is still
		// printed as ERROR.
		assertFalse(reporter.hasErrors());
		reporter.addError(new ErrorMessage());
		assertTrue(reporter.hasErrors());
		assertEquals(1, reporter.nonBlockingCount);
		// Without source text only the name is printed; a message with neither a name nor a source
		// ends with an empty line.
		assertEquals("1 : ERROR :\n"
				+ "[M0] - Internal limits (please contact your vendor).\n"
				+ "(in n.txt)\n"
				+ "2 : ERROR :\n"
				+ "[M0] - Internal limits (please contact your vendor).\n\n", printAll(reporter));
		assertEquals("--error--", MessageException.formatMessage(2, null, ErrorMessage.MESSAGES));
	}
}
