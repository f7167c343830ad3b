// Stand-in for xUtils 2's WhereBuilder: a mutable WHERE clause; every value becomes a bound parameter.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
	private final StringBuilder sql = new StringBuilder();
	private final List<Object> args = new ArrayList<Object>();

	public static WhereBuilder b(String column, String op, Object value) {
		return new WhereBuilder().append(null, column, op, value);
	}

	public WhereBuilder and(String column, String op, Object value) {
		return append("AND", column, op, value);
	}

	public WhereBuilder or(String column, String op, Object value) {
		return append("OR", column, op, value);
	}

	/** Joins a whole clause, in parentheses. */
	public WhereBuilder and(WhereBuilder where) {
		sql.append(sql.length() > 0 ? " AND (" : "(").append(where.getSql()).append(')');
		args.addAll(where.getArgs());
		return this;
	}

	private WhereBuilder append(String join, String column, String op, Object value) {
		if (join != null && sql.length() > 0) {
			sql.append(' ').append(join).append(' ');
		}
		sql.append(column);
		if (value == null && "=".equals(op)) {
			sql.append(" IS NULL");
		} else if (value == null && ("!=".equals(op) || "<>".equals(op))) {
			sql.append(" IS NOT NULL");
		} else {
			// Every operator gets a single bound placeholder here, IN and BETWEEN included. xUtils
			// 2 expands a collection into a list for IN and writes two values for BETWEEN.
			sql.append(' ').append(op).append(" ?");
			args.add(value);
		}
		return this;
	}

	public String getSql() {
		return sql.toString();
	}

	public List<Object> getArgs() {
		return args;
	}
}
