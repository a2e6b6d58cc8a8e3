/*
 * Represents a Java type as an interned package name with slashes, an interned simple name, an
 * array depth and a primitive flag. It is parsed either from a JVM descriptor (parseDescriptor) or
 * from a dotted source name with [] suffixes (parseName). All names and codes come from one static
 * pool that init installs, and comparisons are by reference, so two descriptors match only when
 * both were built against that pool. For primitives simpleName holds one of the static code
 * arrays; resolveRange maps a parsed source name to its code. appendTo writes the descriptor form
 * and getDescriptorChars caches it; getQualifiedName and getSimpleName give readable forms.
 */
package com.renbeNia.ecomcommC;

import com.renbeNia.ecomcommD.Utf8Interner;

public class TypeDescriptor {
	/**
	 * Shared by all instances and by MethodDescriptor; arrays interned before a later init are
	 * still compared by reference against arrays from the new pool.
	 */
	public static Utf8Interner pool; // pool for all package names,
	                                  // names, and type descriptors
	
	public static final char slashChar = '/',
			openBracketChar = '[',
			semicolonChar = ';',
			lChar = 'L'
	;
	public static char[]
		booleanCode,
		byteCode,
		shortCode,
		charCode,
		intCode,
		doubleCode,
		floatCode,
		longCode,
		voidCode
	;
	public static char[]
		booleanName,
		byteName,
		shortName,
		charName,
		intName,
		doubleName,
		floatName,
		longName,
		voidName
	;
	
	public char[] packageName; // interned
	public char[] simpleName; // interned
	public int arrayDims; // number of array dims
	public boolean primitive; // simpleName is primitive type
	public char[] cachedDescriptor; // interned
	
	/**
	 * Installs the pool and refills the static name and code arrays from it; these are shared, so
	 * a later init changes them for every instance.
	 */
	public static void init(Utf8Interner pool) {
		TypeDescriptor.pool = pool;
		booleanName = pool.intern(new char[]{}, 0, 7);
		byteName = pool.intern(new char[]{}, 0, 4);
		shortName = pool.intern(new char[]{}, 0, 5);
		charName = pool.intern(new char[]{}, 0, 4);
		intName = pool.intern(new char[]{}, 0, 3);
		doubleName = pool.intern(new char[]{}, 0, 6);
		floatName = pool.intern(new char[]{}, 0, 5);
		longName = pool.intern(new char[]{}, 0, 4);
		voidName = pool.intern(new char[]{}, 0, 4);
		booleanCode = pool.intern(new char[]{}, 0, 1);
		byteCode = pool.intern(new char[]{}, 0, 1);
		shortCode = pool.intern(new char[]{}, 0, 1);
		charCode = pool.intern(new char[]{}, 0, 1);
		intCode = pool.intern(new char[]{}, 0, 1);
		doubleCode = pool.intern(new char[]{}, 0, 1);
		floatCode = pool.intern(new char[]{}, 0, 1);
		longCode = pool.intern(new char[]{}, 0, 1);
		voidCode = pool.intern(new char[]{}, 0, 1);
	}
	
	/**
	 * With null, a pool is created only when none exists and is reused afterwards; a non-null pool
	 * always re-runs init.
	 */
	public TypeDescriptor(Utf8Interner pool) {
		if (pool != null)
			init(pool);
		else if (TypeDescriptor.pool == null)
			init(new Utf8Interner());
	}
	
	public boolean sameAs(TypeDescriptor target) {
		return matchesRaw(
				target.packageName,
				target.simpleName,
				target.arrayDims
		);
	}
	
	/**
	 * All three checks are by reference, or plain int equality for the dimensions.
	 */
	public boolean matchesRaw(
			char[] typePackage,
			char[] typeSimpleName,
			int typeArrayDims
	) {
		return this.arrayDims == typeArrayDims
		        && this.simpleName == typeSimpleName
		        && this.packageName == typePackage;
	}
	
	/**
	 * Example: "[[Ljava/lang/String;" gives arrayDims 2, package java/lang and simple name String.
	 * Input that is empty, only '[' characters, or an object code not of the form L...; leaves
	 * simpleName null.
	 */
	public TypeDescriptor parseDescriptor(char[] typeDescriptor) {
		// always returns this; simpleName is null for failure
		int s = -1;
		int length = typeDescriptor.length;
		arrayDims = 0;
		cachedDescriptor = null;
		while (   ++s < length
		       && typeDescriptor[s] == openBracketChar
		      )
		{
			arrayDims++;
		}
		if (s == length) {
			simpleName = null;
			return this;
		}
		char typeCode = typeDescriptor[s];
		primitive = true;
		// The first character after the brackets is compared with the first character of each
		// static code array in turn; a match stores that shared array itself, which later
		// reference checks depend on.
		if (typeCode == booleanCode[0]) {
			simpleName = booleanCode;
		} else
		if (typeCode == byteCode[0]) {
			simpleName = byteCode;
		} else
		if (typeCode == shortCode[0]) {
			simpleName = shortCode;
		} else
		if (typeCode == charCode[0]) {
			simpleName = charCode;
		} else
		if (typeCode == intCode[0]) {
			simpleName = intCode;
		} else
		if (typeCode == doubleCode[0]) {
			simpleName = doubleCode;
		} else
		if (typeCode == floatCode[0]) {
			simpleName = floatCode;
		} else
		if (typeCode == longCode[0]) {
			simpleName = longCode;
		} else
		if (typeCode == voidCode[0]) {
			simpleName = voidCode;
		} else {
			primitive = false;
			if (typeCode != lChar
					|| typeDescriptor[ length - 1 ] != semicolonChar
			) {
				simpleName = null;
				return this;
			}
			// typeDescriptor is fully { array, qualified name, object }
			
			int i = length - 1;
			while (   --i >= 0
			     )
			{
				if (typeDescriptor[i] == '/') {
					simpleName = pool.intern(typeDescriptor, i+1, length - 1);
					packageName = pool.intern(
							typeDescriptor,
							/*arrayDims*/ 1 + arrayDims,
							i
					);
					return this;
				}
			}
			// no slash: a class in the default package
			simpleName = pool.intern(typeDescriptor, 1 + arrayDims, length - 1);
			packageName = pool.intern(new char[0], 0, 0);
		}
		return this;
	}

	/**
	 * Example: package java/lang, name String and arrayDims 1 give "java.lang.String[]"; primitive
	 * code arrays are mapped back to their names by reference.
	 */
	public String getQualifiedName() {
		StringBuffer builder = new StringBuffer();
		char[] simpleTypeName = this.simpleName;
		if (   simpleTypeName == null
		    || simpleTypeName.length == 0)
		{
			return "invalid type";
		}
		if (primitive) {
			if (simpleTypeName == booleanCode) {
				builder.append(booleanName);
			} else if (simpleTypeName == byteCode) {
				builder.append(byteName);
			} else if (simpleTypeName == charCode) {
				builder.append(charName);
			} else if (simpleTypeName == doubleCode) {
				builder.append(doubleName);
			} else if (simpleTypeName == floatCode) {
				builder.append(floatName);
			} else if (simpleTypeName == intCode) {
				builder.append(intName);
			} else if (simpleTypeName == longCode) {
				builder.append(longName);
			} else if (simpleTypeName == shortCode) {
				builder.append(shortName);
			} else if (simpleTypeName == voidCode) {
				builder.append(voidName);
			}
		} else {
			builder.append(this.getDottedPackage());
			if (packageName != null && packageName.length > 0)
				builder.append('.');
			builder.append(simpleTypeName);
		}
		for (int i = arrayDims; --i >= 0; ) {
			builder.append("[]");
		}
		return builder.toString();
	}
	
	/**
	 * Same mapping as getQualifiedName but without the package, e.g. "String[]" or "int".
	 */
	public String getSimpleName() {
		StringBuffer builder = new StringBuffer();
		char[] simpleTypeName = this.simpleName;
		if (   simpleTypeName == null
		    || simpleTypeName.length == 0)
		{
			return "invalid type";
		}
		if (primitive) {
			if (simpleTypeName == booleanCode) {
				builder.append(booleanName);
			} else if (simpleTypeName == byteCode) {
				builder.append(byteName);
			} else if (simpleTypeName == charCode) {
				builder.append(charName);
			} else if (simpleTypeName == doubleCode) {
				builder.append(doubleName);
			} else if (simpleTypeName == floatCode) {
				builder.append(floatName);
			} else if (simpleTypeName == intCode) {
				builder.append(intName);
			} else if (simpleTypeName == longCode) {
				builder.append(longName);
			} else if (simpleTypeName == shortCode) {
				builder.append(shortName);
			} else if (simpleTypeName == voidCode) {
				builder.append(voidName);
			}
		} else {
			builder.append(simpleTypeName);
		}
		for (int i = arrayDims; --i >= 0; ) {
			builder.append("[]");
		}
		return builder.toString();
	}
	
	public char[] getDottedPackage() {
		char[] dottedPackage = new char[ packageName.length ];
		int pl = packageName.length;
		for (int s = pl; --s >= 0; ) {
			if (packageName[s] == slashChar)
				dottedPackage[s] = '.';
			else
				dottedPackage[s] = packageName[s];
		}
		return dottedPackage;
	}

	/**
	 * Example: "java.util.Map[][]" gives package java/util, simple name Map and arrayDims 2.
	 * Whitespace inside the name fails. After the first '[', each '[' must be closed by ']' before
	 * the next one opens.
	 */
	public TypeDescriptor parseName(String typeName) {
		// returns this for success, null for failure
		typeName = typeName.trim();
		int length = typeName.length();
		char[] fullName = typeName.toCharArray();
		cachedDescriptor = null;
		for (int k = 0; k < length; k++)
			if (Character.isWhitespace(fullName[k]))
				return null;
		int u = -1;
		// u is number of chars used in buffer - 1
		char[] buffer = new char[length];
		int s = 0;
		// Everything before the last dot becomes the package, with dots turned into slashes; no
		// dot gives the pooled empty package.
		int lastIndexOfDot = typeName.lastIndexOf('.');
		if (lastIndexOfDot == length - 1)
			return null; // ends with a dot
		if (lastIndexOfDot != -1) {
			for (; s < lastIndexOfDot; s++) {
				char c = fullName[s];
				if (c == '.')
					buffer[ ++u ] = '/';
				else
					buffer[ ++u ] = c;
			}
			packageName = pool.intern(buffer, 0, ++u);
			s++;
		} else {
			packageName = pool.intern(new char[0], 0, 0);
		}
		u = -1;
		for (; s < length; s++) {
			char c = fullName[s];
			if (c == '[')
				break;
			else
				buffer[ ++u ] = c;
		}
		// u is the last used index, so resolveRange receives an inclusive range; a name such as
		// int is swapped for its code array here.
		simpleName = resolveRange(buffer, 0, u);
		int arrayDims = 0;
		// 0 before [, 1 after [
		int state = 0;
		for (; s < length; s++) {
			char c = fullName[s];
			if (c == ']') {
				if (state != 1)
					return null;
				state = 0;
			} else if (c == '[') {
				arrayDims++;
				if (state == 1)
					return null;
				state = 1;
			}
		}
		if (state != 0)
			return null; // unbalanced
		this.arrayDims = arrayDims;
		
		// packageName, simpleName and arrayDims are fully populated
		return this;
	}

	/**
	 * Interns characters r through s inclusive. By reference against the pooled names, a primitive
	 * name is swapped for its code array and primitive is set; any other name is kept and
	 * primitive is cleared.
	 */
	private char[] resolveRange(char[] buffer, int r, int s) {
		char[] simpleTypeName = pool.intern(buffer, r, s - r + 1);
		primitive = true;
		if (simpleTypeName == booleanName) {
			return booleanCode;
		} else if (simpleTypeName == byteName) {
			return byteCode;
		} else if (simpleTypeName == charName) {
			return charCode;
		} else if (simpleTypeName == shortName) {
			return shortCode;
		} else if (simpleTypeName == intName) {
			return intCode;
		} else if (simpleTypeName == doubleName) {
			return doubleCode;
		} else if (simpleTypeName == floatName) {
			return floatCode;
		} else if (simpleTypeName == longName) {
			return longCode;
		} else if (simpleTypeName == voidName) {
			return voidCode;
		}
		primitive = false;
		return simpleTypeName;
	}

	/**
	 * One '[' per dimension, then the bare code for primitives or 'L', package/name and ';' for
	 * objects; e.g. arrayDims 1 with java/lang and String gives [Ljava/lang/String;.
	 */
	public boolean appendTo(StringBuffer output) {
		int opens = this.arrayDims;
		for (int i = 0; i < opens; i++)
			output.append(openBracketChar);
		if (!primitive)
			output.append(lChar);
		if (this.packageName == null || this.simpleName == null) {
			// invalid description
			output.append("invalid type description");
			return false;
		}
		if (this.packageName.length != 0) {
			output.append(this.packageName);
			output.append(slashChar);
		}
		output.append(this.simpleName);
		if (!primitive)
			output.append(semicolonChar);
		return true;
	}
	
	@Override
	public String toString() {
		StringBuffer answer = new StringBuffer();
		appendTo(answer);
		return answer.toString();
	}

	/**
	 * Caches the pooled descriptor, or the pooled empty array when appendTo fails; only
	 * parseDescriptor and parseName clear the cache.
	 */
	public char[] getDescriptorChars() {
		if (cachedDescriptor != null)
			return cachedDescriptor;
		char[] answer;
		StringBuffer contents = new StringBuffer();
		boolean ok = appendTo( contents );
		int contentsLength;
		if (ok) {
			contentsLength = contents.length();
			answer = new char[ contentsLength ];
			contents.getChars( 0, contentsLength, answer, 0 );
		} else {
			answer = new char[] {};
			contentsLength = 0;
		}
		cachedDescriptor = pool.intern(
			answer,
			0,
			contentsLength
		);
		return cachedDescriptor;
	}

	/**
	 * Arrays return their full descriptor; other types give package/name without 'L' and ';', e.g.
	 * java/lang/String. The result is not cached, so each call interns again.
	 */
	public char[] getInternalName() {
		if (arrayDims != 0)
			return getDescriptorChars();
		StringBuffer buffer = new StringBuffer();
		if (packageName.length != 0) {
			buffer.append( packageName );
			buffer.append( '/' );
		}
		buffer.append( simpleName );
		char[] nameArray = new char[ buffer.length() ];
		buffer.getChars( 0, buffer.length(), nameArray, 0 );
		return pool.intern( nameArray, 0, nameArray.length );
	}
}
