/*
 * Routes compression and decompression to a codec chosen by strategy, from a static registry
 * filled with zip and gzip codecs when the class loads. Instances hold no state of their own, so
 * every instance shares the same registry.
 */
package com.galnovex.uap.sns.protocol.parser.compress;

import com.galnovex.uap.sns.protocol.parser.CompressStrategy;

import java.util.HashMap;
import java.util.Map;

public class CompressManager {
    /**
     * Keyed by strategy and written only from the static initializer, so the mapping is fixed once
     * the class is loaded.
     */
    private static final Map<CompressStrategy, Compress> compresses = new HashMap<CompressStrategy, Compress>();

    static {
        addCompress(CompressStrategy.zip, new ZipCompress());
        addCompress(CompressStrategy.gzip, new GzipCompress());
    }

    private static void addCompress(CompressStrategy strategy, Compress compress) {
        compresses.put(strategy, compress);
    }

    private static Compress getCompress(CompressStrategy strategy) {
        return compresses.get(strategy);
    }

    public byte[] compress(CompressStrategy strategy, String str) {
        Compress compress = getCompress(strategy);

        if (compress != null) {
            return compress.compress(str);
        }

        // A strategy with no registered codec ends here; a null strategy also misses the map and
        // then fails with a NullPointerException on name().
        throw new UnsupportedOperationException("Compress method with strategy " + strategy.name() + "not supoorted");
    }

    public String deCompress(CompressStrategy strategy, byte[] compressed) {
        Compress compress = getCompress(strategy);

        if (compress != null) {
            return compress.deCompress(compressed);
        }

        throw new UnsupportedOperationException("Compress method with strategy " + strategy.name() + "not supoorted");
    }
}
