// Stand-in for the Weplan utils' public types.
package com.zalrobex.utils.init

object Weplan {
    interface Account {
        fun getAccountId(): Int

        fun isActive(): Boolean

        fun isRegistered(): Boolean
    }
}
