/*
 * Base for the scalar types, holding the variable name and reporting non-array.
 */
package net.taldetec.neobin.types;

public class AbstractType {

	private String var;

	public AbstractType(String var) {
		this.var = var;

	}

	public boolean isArray() {
		return false;
	}

	public String getJavaVar() {
		return var;
	}
}
