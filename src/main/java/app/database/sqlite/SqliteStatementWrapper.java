/*
 * Adds execution to the program wrapper: executeInsert returns the new row id or -1, and
 * executeUpdateDelete returns the number of affected rows.
 */
package app.database.sqlite;

import android.database.sqlite.SQLiteStatement;

import app.database.SqlStatement;

class SqliteStatementWrapper extends SqliteProgramWrapper implements SqlStatement {

	private final SQLiteStatement statement;

	SqliteStatementWrapper(SQLiteStatement statement) {
		super(statement);
		this.statement = statement;
	}

	@Override
	public long executeInsert() {
		return statement.executeInsert();
	}

	@Override
	public int executeUpdateDelete() {
		return statement.executeUpdateDelete();
	}
}
