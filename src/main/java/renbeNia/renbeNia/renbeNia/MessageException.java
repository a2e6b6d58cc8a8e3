package renbeNia.renbeNia.renbeNia;

/**
 * Base class of the reported errors: an error code with its arguments,
 * resolved against a message table.
 */
public abstract class MessageException extends RuntimeException {

	public int errorCode;
	public char[][] args;

	/**
	 * Compose the message starting from an error code and arguments.
	 */
	public String getFormattedMessage() {
		return formatMessage(errorCode, args, getMessageTable());
	}

	abstract public String[] getMessageTable();

	public boolean isBlocking() {
		return true;
	}

	public boolean isNonBlocking() {
		return false;
	}

	public String getLevel() {
		return "ERROR";
	}

	public int getStartPos() {
		return -1;
	}

	public int getEndPos() {
		return -1;
	}

	/**
	 * Replaces each \N placeholder of the message by the N-th argument.
	 */
	public static String formatMessage(int code, char[][] args,
			String[] messages) {
		char[] chars;
		try {
			chars = messages[code].toCharArray();
		} catch (ArrayIndexOutOfBoundsException e) {
			return "--error--";
		}
		// The loop bound is read from length, which is updated after each expansion, not from
		// chars.length.
		for (int i = 0, length = chars.length; i < length; i++) {
			if (chars[i] == '\\') {
				int argNo;
				try {
					// A backslash as the last character makes chars[i+1] throw
					// ArrayIndexOutOfBoundsException, which is not caught here.
					argNo = Integer.parseInt(new String(new char[] {chars[i+1]}));
				} catch (NumberFormatException e) {
					// Out of range on purpose, so the lookup below falls back to "??".
					argNo = 999999; // unknown arg. name
				}
				char[] arg;
				try {
					// A null args array throws NullPointerException, not the caught exception.
					arg = args[argNo];					
				} catch (ArrayIndexOutOfBoundsException e) {
					arg = new char[] {'?','?'};
				}		
				int argLength = arg.length;
				// Two placeholder characters are replaced by the argument, e.g. "a\0b" (4 chars)
				// with "xy" gives 4-2+2 = 4 chars "axyb".
				char[] expanded = new char[length - 2 + argLength];
				System.arraycopy(
						chars, 0, 
						expanded, 
						0, 
						i);
				System.arraycopy(
						arg, 0, 
						expanded, i, 
						argLength);
				System.arraycopy(
						chars, i + 2, 
						expanded, i + argLength, 
						expanded.length - i - argLength);
				length = length - 2 + argLength;
				// continue right after the inserted argument
				i = i + argLength - 1;
				chars = expanded;
			}
		}
		// E.g. code 1 with "foo" gives "[M1] - Not supported feature [foo] (please contact your
		// vendor)."
		return "[M" + code + "] - " + String.valueOf(chars);

	}

}
