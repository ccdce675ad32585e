package net.taldetec.neobin;

import java.io.File;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import net.taldetec.neobin.v1.Neobin;

public class FileUtil {

	/**
	 * Unmarshals a description file; the root object is returned as it is, whatever its type.
	 */
	public static Object read(File file) throws JAXBException {
		return JAXBContext.newInstance(Neobin.class).createUnmarshaller().unmarshal(file);
	}
}
