package xb;

import org.greenrobot.greendao.query.WhereCondition;

/** A greenDAO where-condition under the short name the queries use. */
public interface i_2 extends WhereCondition {
}
