/*
 * Decorates another type as an array of it. Reader and writer code are rendered once in the
 * constructor from the shared templates, each given the wrapped type as "type", so the later
 * getters return fixed strings.
 */
package net.taldetec.neobin.types;

import net.taldetec.neobin.BinGenerator;
import net.taldetec.neobin.BinaryType;

import org.stringtemplate.v4.ST;

public class ArrayOf implements BinaryType {

	private BinaryType sub;//the type it decorate
	private String reader;
	private String writer;


	public ArrayOf(BinaryType sub) {
		this.sub = sub;
		// creates the reader from the template
		ST unit = BinGenerator.templates.getInstanceOf("readArrayOf");
		unit.add("type", sub);
		reader = unit.render();
		
		unit = BinGenerator.templates.getInstanceOf("writeArrayOf");
		unit.add("type", sub);
		writer = unit.render();
	}

	@Override
	public String getWriter() {
		return writer;
	}

	@Override
	public String getReader() {
		return reader;
	}

	@Override
	public String getJavaName() {
		// For an IntType component this gives "int[]"; nesting ArrayOf adds one "[]" per level.
		return sub.getJavaName() + "[]";
	}

	@Override
	public String getJavaVar() {
		return sub.getJavaVar();
	}

	@Override
	public String getName() {
		// For example "Int" becomes "IntArray".
		return sub.getName() + "Array";
	}

	@Override
	public boolean isArray() {
		return true;
	}
	
	public BinaryType getComponent(){
		return sub;
	}

}
