package telephony;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's telephony provider's APN table (content://telephony/carriers), which
 * the host does not have. It keeps the APNs inserted into it and the preferred one:
 * ".../carriers/preferapn" is updated with "apn_id" and queried for the preferred row. The host
 * installs it: Robolectric.setupContentProvider(CarriersProvider.class, "telephony").
 */
public class CarriersProvider extends ContentProvider {

	private static final String[] COLUMNS = {"_id", "name", "apn", "user"};
	private final List<ContentValues> carriers = new ArrayList<ContentValues>();
	private long preferred = -1;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		row.put("_id", (long) carriers.size() + 1);
		carriers.add(row);
		return ContentUris.withAppendedId(uri, carriers.size());
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		if (!"preferapn".equals(uri.getLastPathSegment()) || !values.containsKey("apn_id")) {
			return 0;
		}
		preferred = values.getAsLong("apn_id");
		return 1;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Projection, selection and sort order are ignored, unlike the platform provider, which
		// applies them.
		boolean preferredOnly = "preferapn".equals(uri.getLastPathSegment());
		MatrixCursor cursor = new MatrixCursor(COLUMNS);
		for (ContentValues row : carriers) {
			if (!preferredOnly || row.getAsLong("_id") == preferred) {
				cursor.addRow(new Object[] {row.get("_id"), row.get("name"), row.get("apn"), row.get("user")});
			}
		}
		return cursor;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
