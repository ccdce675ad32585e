/*
 * Int scalar type mapped to Java int, with empty reader and writer text and the variable name
 * inherited from AbstractType.
 */
package net.taldetec.neobin.types;

import net.taldetec.neobin.BinaryType;

public class IntType extends AbstractType implements BinaryType {



	public IntType(String var) {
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
		return "int";
	}

	@Override
	public String getName() {
		return "Int";
	}


}
