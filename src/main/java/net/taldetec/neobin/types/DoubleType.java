/*
 * Double scalar type supplying generated readDouble and writeDouble methods that carry a double
 * through its raw 64-bit pattern.
 */
package net.taldetec.neobin.types;

import net.taldetec.neobin.BinaryType;

public class DoubleType extends AbstractType implements BinaryType {



	public DoubleType(String var) {
		super(var);

	}

	@Override
	public String getWriter() {
		// The emitted code calls write8Bytes and read8Bytes, so the generated class must provide
		// both.
		return 		
		"private void writeDouble(double d) throws IOException {\n"
		+	"    write8Bytes(Double.doubleToRawLongBits(d));\n"
		+	"}";

	}
	
	@Override
	public String getReader() {
		return 	"private double readDouble() throws IOException {\n"
		+	"    return Double.longBitsToDouble(read8Bytes());\n"
		+ "}";
	}
	
	@Override
	public String getJavaName() {
		return "double";
	}

	@Override
	public String getName() {
		return "Double";
	}


}
