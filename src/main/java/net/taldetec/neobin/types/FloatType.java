/*
 * Float scalar type supplying generated readFloat and writeFloat methods that carry a float
 * through its raw 32-bit pattern.
 */
package net.taldetec.neobin.types;

import net.taldetec.neobin.BinaryType;

public class FloatType extends AbstractType implements BinaryType {



	public FloatType(String var) {
		super(var);

	}

	@Override
	public String getWriter() {
		// The snippet calls write4Bytes, which must be present in the generated class.
		return "private void writeFloat(float f) throws IOException {\n"
		+"    write4Bytes( Float.floatToRawIntBits(f) );\n"
		+"}";
	}

	@Override
	public String getReader() {
		return "private float readFloat() throws IOException {\n"
		+ "    return Float.intBitsToFloat(read4Bytes());\n"
		+ "}";
	}

	@Override
	public String getJavaName() {
		return "float";
	}

	@Override
	public String getName() {
		return "Float";
	}


}
