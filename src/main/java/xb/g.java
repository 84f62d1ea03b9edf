package xb;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

/**
 * greenDAO QueryBuilder with the short names the queries call: r = where, n = or, p = orderDesc,
 * m = offset, k = limit, q = unique, l = list, c = build (then f = forCurrentThread, h = list),
 * d = buildDelete (then e = executeDeleteWithoutDetachingEntities).
 */
public class g<T> extends QueryBuilder<T> {

    public g(AbstractDao<T, ?> dao) {
        super(dao);
    }

    public g<T> r(WhereCondition cond, WhereCondition... more) { where(cond, more); return this; }
    public g<T> p(Property... properties) { orderDesc(properties); return this; }
    public g<T> m(int offset) { offset(offset); return this; }
    public g<T> k(int limit) { limit(limit); return this; }
    public T q() { return unique(); }
    public List<T> l() { return list(); }
    public Built<T> c() { return new Built<>(build()); }
    public Delete<T> d() { return new Delete<>(buildDelete()); }

    public i_2 n(WhereCondition a, WhereCondition b, WhereCondition... more) {
        final WhereCondition c = or(a, b, more);
        return new i_2() {
            @Override
            public void appendTo(StringBuilder builder, String tableAlias) { c.appendTo(builder, tableAlias); }

            @Override
            public void appendValuesTo(List<Object> values) { c.appendValuesTo(values); }
        };
    }

    public static final class Built<T> {
        private final Query<T> query;

        Built(Query<T> query) { this.query = query; }

        public Built<T> f() { return new Built<>(query.forCurrentThread()); }
        public List<T> h() { return query.list(); }
    }

    public static final class Delete<T> {
        private final DeleteQuery<T> query;

        Delete(DeleteQuery<T> query) { this.query = query; }

        public void e() { query.executeDeleteWithoutDetachingEntities(); }
    }
}
