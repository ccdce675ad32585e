/*
 * Long scalar type mapped to Java long; reader and writer text are empty, and the variable name
 * lives in AbstractType.
 */
package net.taldetec.neobin.types;

import net.taldetec.neobin.BinaryType;

public class LongType extends AbstractType implements BinaryType {

	public LongType(String var) {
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
		return "long";
	}

	@Override
	public String getName() {
		return "Long";
	}

}
