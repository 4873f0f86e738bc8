// Stand-in for the system account service's content providers (the signed-in system account,
// content://com.qiku.uac.android.systemaccount, and its user info,
// content://com.zalrelor.android.uac.provider.userinfo), which are not on the host: keeps the rows
// inserted into it, one record a user, and answers a query with them, newest first.
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class SystemAccounts extends ContentProvider {
	private final List<ContentValues> rows = new ArrayList<ContentValues>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		// one record a user: a later insert for the same uid adds to that user's record
		ContentValues row = new ContentValues(values);
		for (int i = 0; i < rows.size(); i++) {
			String uid = rows.get(i).getAsString("uid");
			if (uid != null && uid.equals(values.getAsString("uid"))) {
				row = rows.remove(i);
				row.putAll(values);
				break;
			}
		}
		rows.add(0, row);
		return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> columns = new ArrayList<String>();
		for (ContentValues row : rows) {
			for (String key : row.keySet()) {
				if (!columns.contains(key)) {
					columns.add(key);
				}
			}
		}
		MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
		for (ContentValues row : rows) {
			Object[] values = new Object[columns.size()];
			for (int i = 0; i < values.length; i++) {
				values[i] = row.get(columns.get(i));
			}
			cursor.addRow(values);
		}
		return cursor;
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
