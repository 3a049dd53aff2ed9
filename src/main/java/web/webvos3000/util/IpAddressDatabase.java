/*
 * Keeps addresses in a SQLite file through SQLiteOpenHelper, which runs onCreate to make the table
 * the first time the file is opened. Every method gets the database through getWritableDatabase or
 * getReadableDatabase and runs one statement, so a caller can construct an instance, make a call
 * and close it. getAllIpAddresses returns each row's id inside an IpAddress, and updateIpAddress
 * and deleteIpAddress use that id to target a single row.
 */
package web.webvos3000.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import web.webvos3000.model.IpAddress;

/**
 * Stores the addresses, without scheme, in one table in the order they were added.
 */
public class IpAddressDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "ip_addresses";

    public IpAddressDatabase(Context context) {
        // onUpgrade is empty, so raising this version number leaves an existing table exactly as
        // it is.
        super(context, "ip_addresses.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids from being reused after a delete, so an id read earlier points
        // at its own row or at none.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addIpAddress(String address) {
        ContentValues values = new ContentValues();
        // There is no duplicate check; adding the same address twice makes two rows.
        values.put("address", address);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public List<IpAddress> getAllIpAddresses() {
        List<IpAddress> ipAddresses = new ArrayList<>();
        // Ordering by id returns rows in the order they were added, which is the order the tests
        // compare against the list.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id", "address"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            IpAddress ipAddress = new IpAddress();
            ipAddress.setIpId(cursor.getInt(0));
            ipAddress.setAddress(cursor.getString(1));
            ipAddresses.add(ipAddress);
        }
        cursor.close();
        return ipAddresses;
    }

    public void updateIpAddress(int ipId, String address) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        // An id with no matching row changes nothing and raises no error; the same holds for
        // delete.
        getWritableDatabase().update(TABLE, values, "id = ?", new String[]{String.valueOf(ipId)});
    }

    public void deleteIpAddress(int ipId) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(ipId)});
    }
}
