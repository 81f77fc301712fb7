// Replacement for the expansion-file zip library (no registry serves it): the entries of the expansion
// zips, a later zip's entries over an earlier one's, read with commons-compress.
package com.android.vending.expansion.zipfile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ZipResourceFile {
    private final Map<String, ZipFile> zipOf = new HashMap<>();
    private final Map<String, File> fileOf = new HashMap<>();

    ZipResourceFile(List<File> zips) throws IOException {
        for (File file : zips) {
            ZipFile zip = new ZipFile(file);
            for (ZipArchiveEntry entry : Collections.list(zip.getEntries())) {
                zipOf.put(entry.getName(), zip);
                fileOf.put(entry.getName(), file);
            }
        }
    }

    public InputStream getInputStream(String path) throws IOException {
        ZipFile zip = zipOf.get(path);
        if (zip == null) {
            // A path found in no zip throws FileNotFoundException here, where the expansion
            // library's ZipResourceFile returns null instead.
            throw new FileNotFoundException(path);
        }
        return zip.getInputStream(zip.getEntry(path));
    }

    public AssetFileDescriptor getAssetFileDescriptor(String path) throws IOException {
        ZipFile zip = zipOf.get(path);
        if (zip == null) {
            throw new FileNotFoundException(path);
        }
        ZipArchiveEntry entry = zip.getEntry(path);
        if (entry.getMethod() != ZipArchiveEntry.STORED) {
            // A compressed entry throws here, where the expansion library gives null for an entry
            // it cannot hand out as a descriptor.
            throw new IOException(path + " is compressed");
        }
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(fileOf.get(path), ParcelFileDescriptor.MODE_READ_ONLY);
        return new AssetFileDescriptor(fd, entry.getDataOffset(), entry.getSize());
    }
}
