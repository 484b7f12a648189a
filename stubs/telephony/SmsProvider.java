package telephony;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the platform's SMS content provider (authority "sms", Telephony.Sms), which the
 * host (Robolectric) lacks: an in-memory inbox (content://sms/inbox) answering the client's
 * queries by sender, newest first, and notifying observers of content://sms/ when a message
 * arrives. The host registers it for "sms"; deliver() puts a message into the inbox as the radio
 * would.
 */
public final class SmsProvider extends ContentProvider {

	public static final Uri INBOX = Uri.parse("content://sms/inbox");

	private static final String[] COLUMNS = { "_id", "address", "body", "date", "read" };
	private final List<Object[]> inbox = new ArrayList<Object[]>();

	/** A message from this sender arrives now, unread. */
	public static void deliver(Context context, String sender, String body) {
		ContentValues values = new ContentValues();
		values.put("address", sender);
		values.put("body", body);
		values.put("date", System.currentTimeMillis());
		context.getContentResolver().insert(INBOX, values);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	/** The inbox, newest first; a selection argument picks the messages of that sender. */
	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String[] columns = projection == null ? COLUMNS : projection;
		MatrixCursor cursor = new MatrixCursor(columns);
		for (int i = inbox.size() - 1; i >= 0; i--) {
			Object[] message = inbox.get(i);
			// The selection string is ignored and the first argument is taken as the sender; the
			// platform provider applies the selection as written.
			if (selectionArgs == null || selectionArgs[0].equals(message[1])) {
				Object[] row = new Object[columns.length];
				for (int c = 0; c < columns.length; c++) {
					row[c] = message[Arrays.asList(COLUMNS).indexOf(columns[c])];
				}
				cursor.addRow(row);
			}
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri row;
		synchronized (this) {
			inbox.add(new Object[] { inbox.size() + 1, values.getAsString("address"), values.getAsString("body"),
					values.getAsLong("date"), 0 });
			row = ContentUris.withAppendedId(uri, inbox.size());
		}
		getContext().getContentResolver().notifyChange(row, null);
		return row;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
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
