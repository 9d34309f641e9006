/*
 * Adapts an Android SQLiteDatabase to the app's DatabaseConnection interface, mostly by passing
 * each call straight through. Compiled statements come back wrapped in SqliteStatementWrapper.
 * Both query paths go through rawQueryWithFactory with a factory that lets the SqlQuery bind its
 * own arguments onto the platform query, through SqliteProgramWrapper, before the cursor is built.
 */
package app.database.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.os.CancellationSignal;
import android.util.Pair;

import app.database.DatabaseConnection;
import app.database.SimpleQuery;
import app.database.SqlQuery;
import app.database.SqlStatement;

import java.util.List;

class SqliteDatabaseWrapper implements DatabaseConnection {

	/**
	 * Passed as the selection arguments so the platform binds nothing itself; every value comes
	 * from SqlQuery.bindArgs inside the cursor factory.
	 */
	private static final String[] EMPTY_ARGS = new String[0];

	private final SQLiteDatabase database;

	SqliteDatabaseWrapper(SQLiteDatabase database) {
		this.database = database;
	}

	@Override
	public void close() {
		database.close();
	}

	/**
	 * SQLiteDatabase commits at this point only if setTransactionSuccessful was called after
	 * beginTransaction; otherwise the work is rolled back.
	 */
	@Override
	public void endTransaction() {
		database.endTransaction();
	}

	@Override
	public void beginTransaction() {
		database.beginTransaction();
	}

	@Override
	public boolean isOpen() {
		return database.isOpen();
	}

	@Override
	public List<Pair<String, String>> getAttachedDbs() {
		return database.getAttachedDbs();
	}

	@Override
	public void execSQL(String sql) {
		database.execSQL(sql);
	}

	@Override
	public SqlStatement compileStatement(String sql) {
		return new SqliteStatementWrapper(database.compileStatement(sql));
	}

	/**
	 * Compares by reference, so only the exact SQLiteDatabase instance this wrapper holds counts
	 * as the same.
	 */
	boolean isSameDatabase(SQLiteDatabase other) {
		return database == other;
	}

	@Override
	public String getPath() {
		return database.getPath();
	}

	@Override
	public boolean inTransaction() {
		return database.inTransaction();
	}

	@Override
	public Cursor rawQuery(final SqlQuery sqlQuery, CancellationSignal signal) {
		// The factory runs once the SQL is compiled, binding arguments before the SQLiteCursor is
		// created; the signal is forwarded so the query can be cancelled.
		return database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
			@Override
			public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
				sqlQuery.bindArgs(new SqliteProgramWrapper(query));
				return new SQLiteCursor(masterQuery, editTable, query);
			}
		}, sqlQuery.getSql(), EMPTY_ARGS, null, signal);
	}

	@Override
	public void setTransactionSuccessful() {
		database.setTransactionSuccessful();
	}

	@Override
	public Cursor query(SqlQuery sqlQuery) {
		// Same binding path as rawQuery, but with no cancellation signal.
		return database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
			@Override
			public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
				sqlQuery.bindArgs(new SqliteProgramWrapper(query));
				return new SQLiteCursor(masterQuery, editTable, query);
			}
		}, sqlQuery.getSql(), EMPTY_ARGS, null);
	}

	@Override
	public void execSQL(String sql, Object[] bindArgs) {
		database.execSQL(sql, bindArgs);
	}

	@Override
	public Cursor query(String sql) {
		return query(new SimpleQuery(sql));
	}
}
