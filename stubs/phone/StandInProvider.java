/*
 * Stand-in for one of the phone's content providers, which Robolectric does not have.
 * It holds in memory the rows that a run or a test inserts, with an _id and the given columns;
 * a query answers them all, or the one row whose _id ends the URI.
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public abstract class StandInProvider extends ContentProvider {
    private final String[] columns;
    private final List<Object[]> rows = new ArrayList<>();

    protected StandInProvider(String... columns) {
        this.columns = new String[columns.length + 1];
        this.columns[0] = "_id";
        System.arraycopy(columns, 0, this.columns, 1, columns.length);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String last = uri.getLastPathSegment();
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            if (last == null || !last.matches("\\d+") || row[0].toString().equals(last)) cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Object[] row = new Object[columns.length];
        row[0] = (long) rows.size() + 1;
        for (int i = 1; i < columns.length; i++) row[i] = values.getAsString(columns[i]);
        rows.add(row);
        return ContentUris.withAppendedId(uri, (Long) row[0]);
    }

    @Override
    public String getType(Uri uri) {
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
}
