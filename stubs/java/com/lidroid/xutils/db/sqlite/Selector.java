// Stand-in for xUtils 2's Selector: a mutable SELECT over an entity's table (where, order, limit).
package com.lidroid.xutils.db.sqlite;

public class Selector {
	private final Class<?> entityType;
	private WhereBuilder where;
	private final StringBuilder orderBy = new StringBuilder();
	private int limit = -1;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(WhereBuilder where) {
		this.where = where;
		return this;
	}

	public Selector where(String column, String op, Object value) {
		this.where = WhereBuilder.b(column, op, value);
		return this;
	}

	public Selector and(String column, String op, Object value) {
		if (where == null) {
			return where(column, op, value);
		}
		where.and(column, op, value);
		return this;
	}

	public Selector orderBy(String column) {
		return orderBy(column, false);
	}

	public Selector orderBy(String column, boolean desc) {
		orderBy.append(orderBy.length() > 0 ? ", " : "").append(column)
				.append(desc ? " DESC" : " ASC");
		return this;
	}

	public Selector limit(int limit) {
		this.limit = limit;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The statement after "SELECT * FROM table"; its values are added to args. */
	public String getClauses(java.util.List<Object> args) {
		// Here the where values and the limit go into args as bound parameters. xUtils 2's
		// Selector has no such method: it writes its values into the SQL text it builds in
		// toString.
		StringBuilder sb = new StringBuilder();
		if (where != null && where.getSql().length() > 0) {
			sb.append(" WHERE ").append(where.getSql());
			args.addAll(where.getArgs());
		}
		if (orderBy.length() > 0) {
			sb.append(" ORDER BY ").append(orderBy);
		}
		if (limit >= 0) {
			sb.append(" LIMIT ?");
			args.add(limit);
		}
		return sb.toString();
	}
}
