package net.taldetec.neobin;

import java.io.File;
import java.util.logging.Logger;

import net.taldetec.neobin.v1.Neobin;

/**
 * Utility methods to parse Neobin files, and generate sources of different
 * languages
 */
public class NeoBin {

    static Logger LOG = Logger.getLogger("net.taldetec.neobin");

    /**
     * Parse one or more Binary formatting File, and returns the build BinaryFormat object
     *
     * @param sources
     * @return the different BinaryFormat that represent each file, in the same order
     * @throws NeoBinException
     */
    public static BinaryFormat[] parse(File... sources) throws NeoBinException {

        // Results keep the order of sources. A failure on any file aborts the whole batch.
        BinaryFormat[] formats = new BinaryFormat[sources.length];
        try {
            int i = 0;
            for (File f : sources) {
                LOG.info("Processing " + f);
                // The read result is cast to Neobin, so a file with another root type fails here
                // and is wrapped below.
                formats[i++] = new BinaryFormatBuilder().build((Neobin) FileUtil.read(f));
            }
        } catch (Exception e) {
            throw new NeoBinException(e);
        }
        return formats;

    }

    /**
     * java code generation
     * 
     * @param target
     * @param formats
     * @throws NeoBinException
     */
    public static void generateJava(File target, BinaryFormat... formats) throws NeoBinException {
        try {
            // This stops at the first failing format. Output already written for earlier formats
            // stays in target.
            for (BinaryFormat bf : formats) {
                LOG.info("Java Generating " + bf.toSmallDescription());
                BinGenerator.compile(bf, target);
            }
        } catch (Exception e) {
            throw new NeoBinException(e);
        }

    }

    /**
     * c code generation
     * 
     * @param target
     * @param formats
     * @throws NeoBinException
     */
    public static void generateC(File target, BinaryFormat... formats) throws NeoBinException {
        try {
            for (BinaryFormat bf : formats) {
                LOG.info("C Generating " + bf.getPackageName());
                CBinGenerator.compile(bf, target);
            }
        } catch (Exception e) {
            throw new NeoBinException(e);
        }

    }
}
