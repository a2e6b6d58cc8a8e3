/*
 * Holds one method's owner type, name, return type and parameter types, and builds them from text
 * in two ways. The first is a source-like signature plus an owner class name: parseMethod calls
 * parseOwner and then parseSignature. The second is a method name, a JVM-style descriptor and an
 * owner descriptor, handled by parseParts. A failed parse returns null but may already have
 * overwritten some fields. Matching compares arrays by reference, so it only holds for arrays from
 * TypeDescriptor's shared pool. The descriptor built by getDescriptorChars is cached until the
 * next parseSignature or parseParts call clears it.
 */
package com.renbeNia.ecomcommC;

import com.renbeNia.ecomcommD.Utf8Interner;

public class MethodDescriptor {
	public TypeDescriptor owner;
	public char[] name; // interned
	public TypeDescriptor returnType;
	public TypeDescriptor[] parameters;
	public char[] cachedDescriptor;
	
	/**
	 * A non-null pool re-runs TypeDescriptor.init for every instance. With null, the static pool
	 * is left as is, and parseParts reads TypeDescriptor.pool before it creates any
	 * TypeDescriptor, so the pool must already be set by then.
	 */
	public MethodDescriptor(Utf8Interner pool) {
		if (pool != null)
			TypeDescriptor.init(pool);
	}
	
	/**
	 * Copies the array and grows it by one on each call, so parameters must be non-null first;
	 * parseParts sets it to an empty array before adding.
	 */
	public void addParameter(TypeDescriptor param) {
		TypeDescriptor[] oldParameters = parameters;
		int len = oldParameters.length;
		parameters = new TypeDescriptor[ len + 1 ];
		System.arraycopy(oldParameters, 0, parameters, 0, len);
		parameters[len] = param;
	}

	/**
	 * The name is compared by reference, so both names must come from the same pool; owner, return
	 * and parameter types use TypeDescriptor.sameAs, which is also reference-based.
	 */
	public boolean isSameAs(MethodDescriptor target) {
		// name
		if (this.name != target.name)
			return false;
		// owner, return type
		if (!this.owner.sameAs(target.owner))
			return false;
		if (!this.returnType.sameAs(target.returnType))
			return false;
		// parameters
		if (this.parameters.length != target.parameters.length)
			return false;
		for (int i = this.parameters.length; --i >= 0; )
			if (!this.parameters[i].sameAs(target.parameters[i]))
				return false;
		return true;
	}
	
	/**
	 * Each part is compared by reference with the pooled array returned by getDescriptorChars, so
	 * callers must pass arrays from the same pool; a fresh array with equal contents does not
	 * match.
	 */
	public boolean matchesChars(
			char[] name, char[] typePackage, char[] type,
			char[][] parameterSignatures
	) {
		// name
		if (this.name != name)
			return false;
		// owner, return type
		if (this.owner.getDescriptorChars() != typePackage)
			return false;
		if (this.returnType.getDescriptorChars() != type)
			return false;
		// parameters
		if (this.parameters.length != parameterSignatures.length)
			return false;
		for (int i = parameterSignatures.length; --i >= 0; )
			if (this.parameters[i].getDescriptorChars()
					!= parameterSignatures[i])
				return false;
		return true;
	}
	
	/**
	 * owner is assigned even when parsing fails, leaving it null.
	 */
	public TypeDescriptor parseOwner(String ownerName) {
		// returns null for failure, else the parsed owner
		TypeDescriptor answer = new TypeDescriptor(null).parseName(ownerName);
		owner = answer;
		return answer;
	}
	
	public TypeDescriptor parseReturnType(String typeName) {
		// returns null for failure, else type parsed
		TypeDescriptor answer = parseType(typeName);
		this.returnType = answer;
		return answer;
	}
	
	/**
	 * Splits on commas, so "int, String" gives two types; "int,,long" or ",int" contains an empty
	 * piece and fails, while String.split drops a trailing empty piece, so "int," parses as one
	 * type.
	 */
	public TypeDescriptor[] parseParameters(String typeNames) {
		String[] split = typeNames.split(",");
		TypeDescriptor[] answer = new TypeDescriptor[ split.length ];
		int i = -1;
		for (int ml = split.length, m = 0; m < ml; m++) {
			String name = split[m].trim();
			if (name.length() == 0)
				return null;
			TypeDescriptor parsed = parseType(name);
			if (parsed == null)
				return null;
			answer[ ++i ] = parsed;
		}
		return answer;
	}

	private TypeDescriptor parseType(String typeName) {
		return new TypeDescriptor(null).parseName(typeName);
	}
	
	/**
	 * Example: "void run(int, String)" reads "void" up to the first whitespace as the return type,
	 * "run" up to '(' as the name, and the text between the parens as parameters; "run()" fails
	 * because no whitespace ends a return type.
	 */
	public MethodDescriptor parseSignature(String methodSignature) {
		// without class name
		cachedDescriptor = null;
		String trimmed = methodSignature.trim();
		char[] signature = trimmed.toCharArray();
		int signatureLength = signature.length;
		
		// find end of return type name
		int signatureIndex = -1;
		while (   ++signatureIndex < signatureLength
		       && !Character.isWhitespace(signature[signatureIndex])
		      )
		{}
		if (signatureIndex == signatureLength)
			return null;
		if (parseReturnType(
				trimmed.substring(0, signatureIndex)
		) == null)
			return null;
		
		// only whitespace before method name
		while (   ++signatureIndex < signatureLength
		       && Character.isWhitespace(signature[signatureIndex])
		      )
		{}
		if (signatureIndex == signatureLength)
			return null;
		
		// parse method name
		char[] nameBuffer = new char[ signatureLength - signatureIndex ];
		int nameLength = -1;
		while (   signatureIndex < signatureLength
		       && signature[signatureIndex] != '('
		      )
		{
			char c = signature[ signatureIndex ];
			if (Character.isWhitespace(c))
				return null;
			nameBuffer[ ++nameLength ] = c;
			signatureIndex++;
		}
		if (signatureIndex == signatureLength)
			return null; // method call not followed by opening parens
		name = TypeDescriptor.pool.intern(nameBuffer, 0, nameLength + 1);
		
		// parse parameter list
		// resetting signatureIndex not necessary, here it == openParen index
		int closeParen =
			trimmed.indexOf(')', signatureIndex/*openParen*/);
		if (closeParen == -1)
			return null; // unbalanced parens
		String parameterString =
			trimmed.substring(1+signatureIndex/*openParen*/, closeParen);
		// Only "()" yields an empty array here; "( )" goes to parseParameters, where the blank
		// piece trims to empty and fails.
		if (1+signatureIndex/*openParen*/ <closeParen/*close*/) {
			parameters = parseParameters( parameterString );
			if (parameters == null)
				return null;
		} else {
			parameters = new TypeDescriptor[] {};
		}
		signatureIndex = closeParen;
		
		// only whitespace after parens
		while (   ++signatureIndex < signatureLength
		       && Character.isWhitespace(signature[signatureIndex])
		      )
		{}
		if (signatureIndex != signatureLength)
			return null;
		
		return this;
	}
	
	public MethodDescriptor parseMethod(
			String methodSignature,
			String classSignature
	) {
		// returns null for failure, else this
		if (parseOwner(classSignature) == null)
			return null;
		return parseSignature(methodSignature);
	}

	/**
	 * Example: descriptor "(I[Ljava/lang/String;)V" gives an int parameter, a String array
	 * parameter and a void return type. A failed owner parse is not reported; it only leaves the
	 * owner's simpleName null.
	 */
	public MethodDescriptor parseParts(
			String methodName,
			String descriptor,
			String ownerDescriptor
	) {
		// returns null for failure, else this
		cachedDescriptor = null;
		// name
		methodName = methodName.trim();
		char[] methodChars = methodName.toCharArray();
		name = TypeDescriptor.pool.intern(methodChars, 0, methodChars.length);
		// owner
		char[] ownerChars = ownerDescriptor.trim().toCharArray();
		TypeDescriptor parsedOwner = new TypeDescriptor(null);
		parsedOwner.parseDescriptor(ownerChars);
		owner = parsedOwner;
		// descriptor
		parameters = new TypeDescriptor[] {};
		descriptor = descriptor.trim();
		char[] sig = descriptor.toCharArray();
		// Index errors from malformed input, such as a missing ')' or an 'L' without ';', are
		// caught below and turn into null.
		try {
			// check for ( format
			int m = -1;
			if (sig[ ++m ] != '(')
				return null;
			// param types
			int typePart = -1;
			int sigLength = sig.length;
			while (   ++m < sigLength
			       && sig[m] != ')'
			      )
			{
				char t = sig[m];
				if (isPrimitiveCode(t)) {
					TypeDescriptor primitiveParam = new TypeDescriptor(null);
					if (typePart != -1) {
						// Example: in "([[I)V" the code 'I' sits at m=3 with typePart 1, so 3
						// characters "[[I" are copied.
						int lengthWithPart = m + 1 - typePart;
						char[] partAndType = new char[lengthWithPart];
						System.arraycopy(sig, typePart, partAndType, 0, lengthWithPart);
						primitiveParam.parseDescriptor(partAndType);
						typePart = -1;
					} else {
						primitiveParam.parseDescriptor(new char[] {t});
					}
					addParameter(primitiveParam);
				} else if (t == '[') {
					// keep the start of the first bracket
					if (typePart == -1)
						typePart = m;
				} else if (t == 'L') {
					int start;
					if (typePart != -1) {
						start = typePart;
						typePart = -1;
					} else {
						start = m;
					}
					// Leaves m on the ';' so the loop's ++m moves past the class name.
					while (sig[ ++m ] != ';')
						;
					TypeDescriptor objectParam = new TypeDescriptor(null);
					int lengthWithPart = m + 1 - start;
					char[] partAndType = new char[lengthWithPart];
					System.arraycopy(sig, start, partAndType, 0, lengthWithPart);
					objectParam.parseDescriptor(partAndType);
					addParameter(objectParam);
				} else {
					return null;
				}
			}
            // return type
			m++;
			int returnTypeIndex = m;
			char code = sig[ m ];
			// A primitive or void code must be the last character; for an array return only the
			// element code is checked, and for an object return only a final ';'.
			if (isPrimitiveCode(code) || code == 'V') {
				if (sig.length != m+1)
					return null; // multichar primitive / void
			} else {
				while (sig[m] == '[')
					m++;
				code = sig[m];
				if (isPrimitiveCode(code)) {
					if (sig.length != m+1)
						return null; // no extra chars after code
				} else if (code == 'L') {
					if (sig[sig.length - 1] != ';')
						return null; // no extra chars after descriptor
				} else {
					return null; // invalid return type
				}
			}
			// parse return type
			TypeDescriptor returnTypeDescriptor = new TypeDescriptor(null);
			// Copies from the return type's start to the end, so any '[' prefix goes along.
			int sigFromReturnType = sig.length - returnTypeIndex;
			char[] returnDescriptor = new char[sigFromReturnType];
			System.arraycopy(sig, returnTypeIndex, returnDescriptor, 0, sigFromReturnType);
			returnTypeDescriptor.parseDescriptor(returnDescriptor);
			this.returnType = returnTypeDescriptor;
			return this;
		} catch (IndexOutOfBoundsException iobe) {
			return null;
		}
	}

	/**
	 * The eight primitive codes of the JVM descriptor format; 'V' is left out, so void is rejected
	 * as a parameter and handled separately for the return type.
	 */
	private static boolean isPrimitiveCode(char t) {
		return   t == 'Z'
		      || t == 'B'
		      || t == 'S'
		      || t == 'C'
		      || t == 'I'
		      || t == 'J'
		      || t == 'F'
		      || t == 'D'
		     ;
	}
	
	/**
	 * With the class name, output looks like Lp/A;.m(I)V. A missing part writes a placeholder text
	 * and returns false.
	 */
	public boolean appendTo(StringBuffer buffer, boolean includeClassName) {
		if (this.owner == null || this.name == null || this.parameters == null
				|| this.returnType == null
		) {
			buffer.append("invalid method description");
			return false;
		}
		if (includeClassName) {
			this.owner.appendTo(buffer);
			buffer.append('.');
		}
		return appendName(buffer);
	}

	public boolean appendName(StringBuffer buffer) {
		if (name == null) {
			buffer.append("invalid method description");
			return false;
		}
		buffer.append(name);
		return appendParamsAndReturn(buffer);
	}

	public boolean appendParamsAndReturn(StringBuffer buffer) {
		if (this.parameters == null || this.returnType == null) {
			buffer.append("invalid method description");
			return false;
		}
		buffer.append('(');
		for (int k = 0; k < this.parameters.length; k++) {
			this.parameters[ k ].appendTo(buffer);
		}
		buffer.append(')');
		this.returnType.appendTo(buffer);
		return true;
	}

	@Override
	public String toString() {
		StringBuffer answer = new StringBuffer();
		appendTo(answer, true);
		return answer.toString();
	}

	/**
	 * Caches the pooled "(params)return" array; a failed render is cached as an empty pooled
	 * array. Only parseSignature and parseParts clear the cache, so changes through addParameter
	 * or direct field writes leave it stale.
	 */
	public char[] getDescriptorChars() {
		if (cachedDescriptor != null)
			return cachedDescriptor;
		char[] answer;
		StringBuffer contents = new StringBuffer();
		boolean ok = appendParamsAndReturn( contents );
		int contentsLength;
		if (ok) {
			contentsLength = contents.length();
			answer = new char[ contentsLength ];
			contents.getChars( 0, contentsLength, answer, 0 );
		} else {
			answer = new char[] {};
			contentsLength = 0;
		}
		cachedDescriptor = TypeDescriptor.pool.intern(
				answer,
				0,
				contentsLength
		);
		return cachedDescriptor;
	}

	/**
	 * Example: "void run(int,String[])", using simple names with no space after commas. pl is the
	 * last index, so all but the last parameter get a comma, and with no parameters the loop and
	 * tail are skipped, giving "()".
	 */
	public String toDisplayString() {
		StringBuffer builder = new StringBuffer( returnType.getSimpleName() ).append(' ');
		builder.append( name );
		builder.append( '(' );
		TypeDescriptor[] params = parameters;
		int pl = params.length - 1;
		for (int i = -1; ++i < pl; ) {
			builder
				.append(params[ i ].getSimpleName())
				.append(',');
		}
		if (pl >= 0)
			builder.append(params[ pl ].getSimpleName());
		return builder.append(')').toString();
	}

	/**
	 * params is appended directly after the name, e.g. joinName("p.A", "m", "(I)V") gives
	 * "p.A.m(I)V".
	 */
	public static String joinName(String pkgClassDotOrSlash, String name, String params) {
		return new StringBuffer(pkgClassDotOrSlash)
				.append('.')
				.append(name)
				.append(params)
				.toString();
	}
}
