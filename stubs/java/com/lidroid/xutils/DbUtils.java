// Stand-in for xUtils 2's DbUtils: a small ORM over android.database.sqlite. Tables come from
// @Table (or the class name), columns from @Column (or the field name), the key from @Id (or a field
// named id; numeric keys left 0/null are assigned by SQLite). Tables are created on first use;
// every value is a bound parameter.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

	private final SQLiteDatabase database;
	private final Set<String> createdTables = Collections.synchronizedSet(new HashSet<String>());

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	public static synchronized DbUtils create(Context context, String dbName, int dbVersion,
			DbUpgradeListener listener) {
		String path = context.getApplicationContext().getDatabasePath(dbName).getAbsolutePath();
		DbUtils dbUtils = INSTANCES.get(path);
		if (dbUtils == null) {
			dbUtils = new DbUtils(context.getApplicationContext().openOrCreateDatabase(dbName,
					Context.MODE_PRIVATE, null));
			INSTANCES.put(path, dbUtils);
		}
		int oldVersion = dbUtils.database.getVersion();
		if (oldVersion != dbVersion) {
			// Without a listener, a version change only stores the new version here. The library
			// drops all tables in that case.
			if (oldVersion != 0 && listener != null) {
				listener.onUpgrade(dbUtils, oldVersion, dbVersion);
			}
			dbUtils.database.setVersion(dbVersion);
		}
		return dbUtils;
	}

	// ---- writes

	public void save(Object entity) throws DbException {
		TableInfo table = table(entity.getClass());
		List<String> names = new ArrayList<String>();
		List<Object> args = new ArrayList<Object>();
		Object idValue = table.id == null ? null : table.get(table.id, entity);
		boolean autoId = table.isAutoId() && (idValue == null || ((Number) idValue).longValue() == 0);
		for (Map.Entry<String, Field> col : table.columns.entrySet()) {
			if (autoId && col.getValue() == table.id) {
				continue;
			}
			names.add("\"" + col.getKey() + "\"");
			args.add(table.get(col.getValue(), entity));
		}
		List<String> marks = new ArrayList<String>();
		for (int i = 0; i < names.size(); i++) {
			marks.add("?");
		}
		String sql = "INSERT INTO \"" + table.name + "\" (" + join(names) + ") VALUES (" + join(marks) + ")";
		if (names.isEmpty()) {
			sql = "INSERT INTO \"" + table.name + "\" DEFAULT VALUES";
		}
		try {
			SQLiteStatement statement = compile(sql, args);
			try {
				long rowId = statement.executeInsert();
				// The new row id is written back into an auto id here. The library's save leaves
				// it unset; its saveBindingId does that.
				if (autoId) {
					table.set(table.id, entity, rowId);
				}
			} finally {
				statement.close();
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	public void saveAll(List<?> entities) throws DbException {
		for (Object entity : entities) {
			save(entity);
		}
	}

	public void update(Object entity, String... columns) throws DbException {
		TableInfo table = table(entity.getClass());
		update(entity, WhereBuilder.b(table.idColumn(), "=", table.get(table.id, entity)), columns);
	}

	public void update(Object entity, WhereBuilder where, String... columns) throws DbException {
		TableInfo table = table(entity.getClass());
		List<String> sets = new ArrayList<String>();
		List<Object> args = new ArrayList<Object>();
		List<String> wanted = columns == null ? null : Arrays.asList(columns);
		for (Map.Entry<String, Field> col : table.columns.entrySet()) {
			if (col.getValue() == table.id || (wanted != null && wanted.size() > 0 && !wanted.contains(col.getKey()))) {
				continue;
			}
			sets.add("\"" + col.getKey() + "\" = ?");
			args.add(table.get(col.getValue(), entity));
		}
		if (sets.isEmpty()) {
			return;
		}
		args.addAll(where.getArgs());
		execute("UPDATE \"" + table.name + "\" SET " + join(sets) + " WHERE " + where.getSql(), args);
	}

	public void updateAll(List<?> entities, String... columns) throws DbException {
		for (Object entity : entities) {
			update(entity, columns);
		}
	}

	public void updateAll(List<?> entities, WhereBuilder where, String... columns) throws DbException {
		for (Object entity : entities) {
			update(entity, where, columns);
		}
	}

	public void delete(Object entity) throws DbException {
		TableInfo table = table(entity.getClass());
		deleteById(entity.getClass(), table.get(table.id, entity));
	}

	public void deleteAll(List<?> entities) throws DbException {
		for (Object entity : entities) {
			delete(entity);
		}
	}

	public void deleteById(Class<?> entityType, Object idValue) throws DbException {
		delete(entityType, WhereBuilder.b(table(entityType).idColumn(), "=", idValue));
	}

	public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
		TableInfo table = table(entityType);
		// A null where throws a NullPointerException here, while the library deletes every row.
		List<Object> args = new ArrayList<Object>(where.getArgs());
		execute("DELETE FROM \"" + table.name + "\" WHERE " + where.getSql(), args);
	}

	public void dropTable(Class<?> entityType) throws DbException {
		TableInfo table = table(entityType);
		execute("DROP TABLE IF EXISTS \"" + table.name + "\"", new ArrayList<Object>());
		createdTables.remove(table.name);
	}

	public void execNonQuery(String sql) throws DbException {
		execute(sql, new ArrayList<Object>());
	}

	// ---- reads

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		// table() creates a missing table, so a type that was never saved gives an empty list here
		// (and null from findFirst). The library's findAll returns null for a missing table.
		TableInfo table = table(selector.getEntityType());
		List<Object> args = new ArrayList<Object>();
		String sql = "SELECT * FROM \"" + table.name + "\"" + selector.getClauses(args);
		List<T> result = new ArrayList<T>();
		try {
			Cursor cursor = query(sql, args.toArray());
			try {
				while (cursor.moveToNext()) {
					result.add((T) table.read(cursor));
				}
			} finally {
				cursor.close();
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
		return result;
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> all = findAll(selector.limit(1));
		return all.isEmpty() ? null : all.get(0);
	}

	public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
		return findFirst(Selector.from(entityType).where(table(entityType).idColumn(), "=", idValue));
	}

	public DbModel findDbModelFirst(SqlInfo sqlInfo) throws DbException {
		List<DbModel> all = findDbModelAll(sqlInfo);
		return all.isEmpty() ? null : all.get(0);
	}

	public List<DbModel> findDbModelAll(SqlInfo sqlInfo) throws DbException {
		List<DbModel> result = new ArrayList<DbModel>();
		try {
			Cursor cursor = query(sqlInfo.getSql(), sqlInfo.getBindArgs());
			try {
				while (cursor.moveToNext()) {
					DbModel model = new DbModel();
					for (int i = 0; i < cursor.getColumnCount(); i++) {
						model.add(cursor.getColumnName(i), cursor.getString(i));
					}
					result.add(model);
				}
			} finally {
				cursor.close();
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
		return result;
	}

	// ---- SQL with bound values

	private void execute(String sql, List<Object> args) throws DbException {
		try {
			SQLiteStatement statement = compile(sql, args);
			try {
				statement.execute();
			} finally {
				statement.close();
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	private SQLiteStatement compile(String sql, List<Object> args) {
		SQLiteStatement statement = database.compileStatement(sql);
		bind(statement, args.toArray());
		return statement;
	}

	private Cursor query(String sql, final Object[] args) {
		return database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
			@Override
			public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
				bind(query, args);
				return new SQLiteCursor(driver, editTable, query);
			}
		}, sql, null, null);
	}

	private static void bind(SQLiteProgram program, Object[] args) {
		for (int i = 0; i < args.length; i++) {
			Object value = args[i];
			if (value instanceof Boolean) {
				value = ((Boolean) value) ? 1L : 0L;
			} else if (value instanceof Date) {
				value = ((Date) value).getTime();
			} else if (value != null && !(value instanceof Number) && !(value instanceof byte[])) {
				value = value.toString();
			}
			DatabaseUtils.bindObjectToProgram(program, i + 1, value);
		}
	}

	private static String join(List<String> parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			sb.append(sb.length() > 0 ? ", " : "").append(part);
		}
		return sb.toString();
	}

	// ---- entity mapping

	private static final Map<Class<?>, TableInfo> TABLES = new HashMap<Class<?>, TableInfo>();

	private TableInfo table(Class<?> entityType) throws DbException {
		TableInfo table;
		synchronized (TABLES) {
			table = TABLES.get(entityType);
			if (table == null) {
				table = new TableInfo(entityType);
				TABLES.put(entityType, table);
			}
		}
		if (!createdTables.contains(table.name)) {
			List<String> defs = new ArrayList<String>();
			for (Map.Entry<String, Field> col : table.columns.entrySet()) {
				Field field = col.getValue();
				String def = "\"" + col.getKey() + "\" " + sqlType(field.getType());
				if (field == table.id) {
					def += table.isAutoId() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY";
				}
				defs.add(def);
			}
			execute("CREATE TABLE IF NOT EXISTS \"" + table.name + "\" (" + join(defs) + ")", new ArrayList<Object>());
			createdTables.add(table.name);
		}
		return table;
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		return type == byte[].class ? "BLOB" : "INTEGER";
	}

	/**
	 * byte and char fields are left out here, though the library maps them to columns.
	 */
	private static final Set<Class<?>> SUPPORTED = new HashSet<Class<?>>(Arrays.<Class<?>>asList(int.class,
			Integer.class, long.class, Long.class, short.class, Short.class, boolean.class, Boolean.class,
			float.class, Float.class, double.class, Double.class, String.class, Date.class, java.sql.Date.class,
			byte[].class));

	private static final class TableInfo {
		final Class<?> type;
		final String name;
		final Map<String, Field> columns = new LinkedHashMap<String, Field>();
		Field id;

		TableInfo(Class<?> type) {
			this.type = type;
			Table tableAnnotation = type.getAnnotation(Table.class);
			name = tableAnnotation != null && tableAnnotation.name().length() > 0 ? tableAnnotation.name()
					: type.getName().replace('.', '_');
			Field namedId = null;
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					int mod = field.getModifiers();
					if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
							|| !SUPPORTED.contains(field.getType())) {
						continue;
					}
					field.setAccessible(true);
					String column = field.getName();
					Id idAnnotation = field.getAnnotation(Id.class);
					Column columnAnnotation = field.getAnnotation(Column.class);
					if (idAnnotation != null) {
						id = field;
						column = idAnnotation.column().length() > 0 ? idAnnotation.column() : column;
					} else if (columnAnnotation != null && columnAnnotation.column().length() > 0) {
						column = columnAnnotation.column();
					}
					if (("id".equals(field.getName()) || "_id".equals(field.getName())) && namedId == null) {
						namedId = field;
					}
					if (!columns.containsKey(column)) {
						columns.put(column, field);
					}
				}
			}
			if (id == null) {
				id = namedId;
			}
		}

		boolean isAutoId() {
			Class<?> t = id == null ? null : id.getType();
			return t == int.class || t == Integer.class || t == long.class || t == Long.class;
		}

		String idColumn() {
			for (Map.Entry<String, Field> col : columns.entrySet()) {
				if (col.getValue() == id) {
					return col.getKey();
				}
			}
			return null;
		}

		Object get(Field field, Object entity) {
			try {
				return field.get(entity);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}

		void set(Field field, Object entity, long rowId) {
			try {
				Class<?> t = field.getType();
				field.set(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}

		Object read(Cursor cursor) {
			try {
				Constructor<?> constructor = type.getDeclaredConstructor();
				constructor.setAccessible(true);
				Object entity = constructor.newInstance();
				for (Map.Entry<String, Field> col : columns.entrySet()) {
					int index = cursor.getColumnIndex(col.getKey());
					if (index < 0 || cursor.isNull(index)) {
						continue;
					}
					Field field = col.getValue();
					Class<?> t = field.getType();
					Object value;
					if (t == int.class || t == Integer.class) {
						value = cursor.getInt(index);
					} else if (t == long.class || t == Long.class) {
						value = cursor.getLong(index);
					} else if (t == short.class || t == Short.class) {
						value = cursor.getShort(index);
					} else if (t == boolean.class || t == Boolean.class) {
						value = cursor.getLong(index) != 0;
					} else if (t == float.class || t == Float.class) {
						value = cursor.getFloat(index);
					} else if (t == double.class || t == Double.class) {
						value = cursor.getDouble(index);
					} else if (t == Date.class) {
						value = new Date(cursor.getLong(index));
					} else if (t == java.sql.Date.class) {
						value = new java.sql.Date(cursor.getLong(index));
					} else if (t == byte[].class) {
						value = cursor.getBlob(index);
					} else {
						value = cursor.getString(index);
					}
					field.set(entity, value);
				}
				return entity;
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
