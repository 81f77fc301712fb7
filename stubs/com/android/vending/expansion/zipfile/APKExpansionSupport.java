// Replacement for the expansion-file zip library (no registry serves it): it opens the app's expansion
// zips in its OBB folder, main.<version>.<package>.obb and, where its version is above 0, the patch.
package com.android.vending.expansion.zipfile;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class APKExpansionSupport {
    private APKExpansionSupport() {
    }

    public static ZipResourceFile getAPKExpansionZipFile(Context context, int mainVersion, int patchVersion)
            throws IOException {
        List<File> zips = new ArrayList<>();
        addIfPresent(zips, context, "main", mainVersion);
        if (patchVersion > 0) {
            addIfPresent(zips, context, "patch", patchVersion);
        }
        if (zips.isEmpty()) {
            throw new FileNotFoundException("no expansion file in " + context.getObbDir());
        }
        return new ZipResourceFile(zips);
    }

    private static void addIfPresent(List<File> zips, Context context, String kind, int version) {
        File zip = new File(context.getObbDir(), kind + "." + version + "." + context.getPackageName() + ".obb");
        if (zip.isFile()) {
            zips.add(zip);
        }
    }
}
