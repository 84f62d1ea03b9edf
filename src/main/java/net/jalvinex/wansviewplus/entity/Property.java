package net.jalvinex.wansviewplus.entity;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

import xb.i_2;

/** greenDAO Property with the short condition names the code calls: a = eq, b = notEq. */
public class Property extends org.greenrobot.greendao.Property {

    public Property(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        super(ordinal, type, name, primaryKey, columnName);
    }

    public i_2 a(Object value) {
        return wrap(eq(value));
    }

    public i_2 b(Object value) {
        return wrap(notEq(value));
    }

    private static i_2 wrap(final WhereCondition condition) {
        return new i_2() {
            @Override
            public void appendTo(StringBuilder builder, String tableAlias) {
                condition.appendTo(builder, tableAlias);
            }

            @Override
            public void appendValuesTo(List<Object> values) {
                condition.appendValuesTo(values);
            }
        };
    }
}
