/*
 * Declares an empty final class with no fields or methods.
 */
package net.jalvinex.wansviewplus.support.core.okgo.db;

public final class OkDbHelperA {
}
