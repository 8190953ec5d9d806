package com.example.maintainsteward;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's media store (authority "media"): indexes a file when asked to scan it (as Android does for an older app's
 * file:// camera output) and knows the file behind each content://media/external/images/media/N it handed out.
 */
public class HostMedia extends ContentProvider {
    private final List<String> files = new ArrayList<>();

    @Override
    public Bundle call(String method, String path, Bundle extras) {
        Bundle out = new Bundle();
        if ("scan_file".equals(method)) {
            files.add(path);
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + files.size()));
        }
        return out;
    }

    /** The file behind a content uri this store handed out (where a camera app writes the photo). */
    File file(Uri uri) {
        return new File(files.get(Integer.parseInt(uri.getLastPathSegment()) - 1));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
