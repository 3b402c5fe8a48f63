// Stand-in for libpag's (org.libpag) animation file: holds the bytes of a .pag asset. The
// renderer is not rebuilt, so the content is not decoded.
package org.libpag;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PAGFile {
    private final byte[] data;

    private PAGFile(byte[] data) { this.data = data; }

    /** Reads the asset; null when it cannot be read or is empty. */
    public static PAGFile Load(AssetManager assets, String path) {
        try (InputStream in = assets.open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            // Accepts any non-empty bytes, while libpag returns null for undecodable data.
            return out.size() == 0 ? null : new PAGFile(out.toByteArray());
        } catch (IOException e) {
            return null;
        }
    }
}
