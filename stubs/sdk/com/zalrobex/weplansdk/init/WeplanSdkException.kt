// Stand-in for the Weplan SDK's init error.
package com.zalrobex.weplansdk.init

class WeplanSdkException(message: String) : Exception(message)
