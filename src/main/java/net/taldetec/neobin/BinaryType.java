package net.taldetec.neobin;

/**
 * The type of one var: a primitive (see PrimitiveType), the buffer (array) form of one, or either
 * of these given the var's name.
 */
public class BinaryType implements CompositeType {

	private final String javaName;

	private final String name;

	private final String code;

	private final int size;

	private final BinaryType component;

	private final String javaVar;

	public BinaryType(String javaName, String name, String code, int size) {
		this(javaName, name, code, size, null, null);
	}

	/**
	 * The buffer form of type: an array whose component is type.
	 */
	public BinaryType(BinaryType type) {
		this(type.javaName + "[]", type.name + "Array", type.code, type.size, type, null);
	}

	/**
	 * type, given the name of the var that holds it.
	 */
	public BinaryType(BinaryType type, String var) {
		this(type.javaName, type.name, type.code, type.size, type.component, var);
	}

	private BinaryType(String javaName, String name, String code, int size, BinaryType component, String javaVar) {
		this.javaName = javaName;
		this.name = name;
		this.code = code;
		this.size = size;
		this.component = component;
		this.javaVar = javaVar;
	}

	public String getJavaName() {
		return javaName;
	}

	public String getName() {
		return name;
	}

	/**
	 * The width in bytes; -1 for a string.
	 */
	public int getSize() {
		return size;
	}

	public String getJavaVar() {
		return javaVar;
	}

	public boolean isArray() {
		return component != null;
	}

	public BinaryType getComponent() {
		return component;
	}
}
