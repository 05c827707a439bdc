/*
 * A content provider registered under the media store authority that keeps inserted rows in memory
 * and answers queries from them. insertImage encodes a blank RGB PNG of the given size with
 * ImageIO, inserts its orientation through the resolver, and registers the PNG bytes as that URI's
 * stream in Robolectric's resolver shadow, so image reads get real data. Ids are 1-based positions
 * in the row list, both in the URI insert returns and in the _ID column of queries, so the two
 * agree. install must run before any insert.
 */
package app.gallery;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The media store for tests: images inserted through the content resolver, each a PNG. */
public class FakeMediaStore extends ContentProvider {
    /**
     * Rows in insertion order; index i holds the row whose id is i + 1. Only insert adds to it.
     */
    private final List<ContentValues> rows = new ArrayList<>();

    public static void install() {
        // Robolectric creates the provider and binds it to MediaStore.AUTHORITY, so resolver calls
        // on media URIs reach this class.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Inserts a width x height PNG with the given orientation and returns its id. */
    public static long insertImage(Context context, int width, int height, int orientation) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank image of the requested size, encoded to PNG in memory.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.ORIENTATION, orientation);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Robolectric's resolver hands out registered streams before it asks a provider for files.
        shadowOf(resolver).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        return ContentUris.parseId(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(values);
        // Ids count from 1: the first insert returns id 1, the third id 3.
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The cursor has exactly the columns asked for; selection and sort order are not used, so
        // every row comes back in insertion order.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < rows.size(); i++) {
            MatrixCursor.RowBuilder row = cursor.newRow();
            for (String column : projection) {
                // _ID is computed from the position; any other column comes from the stored
                // values, null when that column was never put.
                row.add(MediaStore.Images.Media._ID.equals(column) ? i + 1 : rows.get(i).get(column));
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports PNG, matching what insertImage stores.
        return "image/png";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Delete and update change nothing and report zero rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
