/*
 * String type mapped to the fully qualified java.lang.String, with empty reader and writer text
 * and its variable name kept by AbstractType.
 */
package net.taldetec.neobin.types;

import net.taldetec.neobin.BinaryType;

public class StringType extends AbstractType implements BinaryType {
	public StringType(String var) {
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
		return "java.lang.String";
	}

	@Override
	public String getName() {
		return "String";
	}


}
