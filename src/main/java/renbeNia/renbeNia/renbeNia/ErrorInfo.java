package renbeNia.renbeNia.renbeNia;

/**
 * Plain holder of an error's code, source, detail and fatal flag; every field is public and
 * settable directly.
 */
public class ErrorInfo {
	
	public int code;
	public String source;
	public String detail;
	public boolean fatal;
	
	public void setCode(int toCode) {
		code = toCode;
	}
	
	public void setDetail(String toDetail) {
		detail = toDetail;
	}

	public void setSource(String toSource) {
		source = toSource;
	}

	// the argument is ignored: the error is always marked fatal
	public void markFatal(boolean b) {
		fatal = true;
		
	}
}
