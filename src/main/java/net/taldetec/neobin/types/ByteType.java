/*
 * Byte scalar type returning empty reader and writer text; its variable name and non-array answer
 * are inherited from AbstractType.
 */
package net.taldetec.neobin.types;

import net.taldetec.neobin.BinaryType;

public class ByteType  extends AbstractType implements BinaryType {


	public ByteType(String var) {
		super(var);
	}

	@Override
	public String getWriter() {
		return "";
	}

	@Override
	public String getReader() {
		return "";
	}

	@Override
	public String getJavaName() {
		return "byte";
	}

	@Override
	public String getName() {
		return "Byte";
	}


}
