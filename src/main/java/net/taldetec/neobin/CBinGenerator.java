package net.taldetec.neobin;

import java.io.File;
import java.io.IOException;

import org.stringtemplate.v4.STGroup;
import org.stringtemplate.v4.STGroupFile;

/**
 * Generates the C header and source that write and read a format, in BinGenerator's wire format.
 */
public class CBinGenerator {

	public static STGroup templates = new STGroupFile("net/taldetec/neobin/c.stg");

	/**
	 * Writes target/Start.h and target/Start.c, where Start is the start state's name.
	 */
	public static void compile(BinaryFormat bf, File target) throws IOException {
		String name = bf.getStart().getName();
		BinGenerator.render(templates.getInstanceOf("header"), bf, new File(target, name + ".h"));
		BinGenerator.render(templates.getInstanceOf("source"), bf, new File(target, name + ".c"));
	}
}
