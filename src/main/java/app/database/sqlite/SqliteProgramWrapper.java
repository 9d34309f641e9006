/*
 * Exposes an Android SQLiteProgram through the StatementBinder interface, so queries and
 * statements can bind parameters without touching platform types; each call is forwarded
 * unchanged.
 */
package app.database.sqlite;

import android.database.sqlite.SQLiteProgram;

import app.database.StatementBinder;

class SqliteProgramWrapper implements StatementBinder {

	private final SQLiteProgram program;

	SqliteProgramWrapper(SQLiteProgram program) {
		this.program = program;
	}

	@Override
	public void close() {
		program.close();
	}

	/**
	 * Indices start at 1 as in SQLite; the platform rejects a null string, so null values must go
	 * through bindNull.
	 */
	@Override
	public void bindString(int index, String value) {
		program.bindString(index, value);
	}

	@Override
	public void bindNull(int index) {
		program.bindNull(index);
	}

	@Override
	public void bindDouble(int index, double value) {
		program.bindDouble(index, value);
	}

	@Override
	public void bindLong(int index, long value) {
		program.bindLong(index, value);
	}

	@Override
	public void bindBlob(int index, byte[] value) {
		program.bindBlob(index, value);
	}
}
