package net.taldetec.neobin;

// This Composite Type handle the idea that a Type may be a either one
// element, or an array. in case of array they should be treated
// efficiently. (no encoding, grouping)
// so inheritors needs to know what the array type is
public interface CompositeType {

	/**
	 * Returns the element type used when the value is an array.
	 */
	public BinaryType getComponent();
}
