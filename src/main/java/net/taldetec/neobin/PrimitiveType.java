/*
 * Each constant holds a BinaryType made of a type name, a boxed name, a short code and a byte
 * size. STRING uses size -1. getType returns the shared instance, while getBuffer builds a new
 * copy on each call.
 */
package net.taldetec.neobin;

public enum PrimitiveType {
	BYTE(new BinaryType("byte", "Byte", "b", 1)),
	SHORT(new BinaryType("short", "Short", "s", 2)),
	INT(new BinaryType("int", "Int", "i", 4)),
	FLOAT(new BinaryType("float", "Float", "f", 4)),
	LONG(new BinaryType("long", "Long", "l", 8)),
	DOUBLE(new BinaryType("double", "Double", "d", 8)),
	STRING(new BinaryType("String", "String", "s", -1));

	BinaryType type;

	PrimitiveType(BinaryType type) {
		this.type = type;
	}

	public BinaryType getType() {
		return type;
	}

	public BinaryType getBuffer() {
		return new BinaryType(type); // a new bufer is copying content of a type
	}
}
