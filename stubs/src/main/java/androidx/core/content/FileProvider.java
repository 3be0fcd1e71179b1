// Stand-in for androidx.core's FileProvider: only what this project uses. The manifest declares it
// with a meta-data "android.support.FILE_PROVIDER_PATHS" xml; getUriForFile maps a file under one
// of that xml's roots (files-path, cache-path, external-files-path) to
// content://<authority>/<root name>/<relative path>, and openFile opens such a uri's file.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FileProvider extends ContentProvider {
    private static final String META_DATA_FILE_PROVIDER_PATHS = "android.support.FILE_PROVIDER_PATHS";

    public static Uri getUriForFile(Context context, String authority, File file) {
        String path = canonical(file).getPath();
        String rootName = null;
        String rootPath = null;
        for (Map.Entry<String, File> root : readRoots(context, authority).entrySet()) {
            String candidate = root.getValue().getPath();
            boolean inside = path.equals(candidate) || path.startsWith(candidate.endsWith("/") ? candidate : candidate + "/");
            if (inside && (rootPath == null || candidate.length() > rootPath.length())) {
                rootName = root.getKey();
                rootPath = candidate;
            }
        }
        if (rootName == null) {
            throw new IllegalArgumentException("Failed to find configured root that contains " + path);
        }
        String relative = path.substring(rootPath.length());
        if (relative.startsWith("/")) {
            relative = relative.substring(1);
        }
        return new Uri.Builder().scheme("content").authority(authority)
                .encodedPath(Uri.encode(rootName) + '/' + Uri.encode(relative, "/"))
                .build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty()) {
            throw new FileNotFoundException("No file for " + uri);
        }
        File root = readRoots(getContext(), uri.getAuthority()).get(segments.get(0));
        if (root == null) {
            throw new IllegalArgumentException("Unable to find configured root for " + uri);
        }
        File file = root;
        for (String segment : segments.subList(1, segments.size())) {
            file = new File(file, segment);
        }
        file = canonical(file);
        if (!file.getPath().equals(root.getPath()) && !file.getPath().startsWith(root.getPath() + "/")) {
            throw new SecurityException("Resolved path jumped beyond configured root");
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    // Root name -> canonical directory, read from the provider's paths xml.
    private static Map<String, File> readRoots(Context context, String authority) {
        PackageManager pm = context.getPackageManager();
        ProviderInfo info = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (info == null) {
            throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
        }
        Map<String, File> roots = new LinkedHashMap<>();
        try (XmlResourceParser parser = info.loadXmlMetaData(pm, META_DATA_FILE_PROVIDER_PATHS)) {
            if (parser == null) {
                throw new IllegalArgumentException("Missing " + META_DATA_FILE_PROVIDER_PATHS + " meta-data");
            }
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getAttributeValue(null, "name");
                String path = parser.getAttributeValue(null, "path");
                File base = baseDir(context, parser.getName());
                if (name != null && base != null) {
                    roots.put(name, canonical(path == null ? base : new File(base, path)));
                }
            }
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("Failed to parse " + META_DATA_FILE_PROVIDER_PATHS + " meta-data", e);
        }
        return roots;
    }

    private static File baseDir(Context context, String tag) {
        switch (tag) {
            case "files-path":
                return context.getFilesDir();
            case "cache-path":
                return context.getCacheDir();
            case "external-files-path":
                return context.getExternalFilesDir(null);
            default:
                return null;
        }
    }

    private static File canonical(File file) {
        try {
            return file.getCanonicalFile();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file, e);
        }
    }
}
