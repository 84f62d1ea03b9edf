/*
 * Serializable country entry with names in several languages and a mutable selection flag.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

class CountryCodesBean(
    val code: String,
    val zht: String,
    val en: String,
    val zhs: String,
    val locale: String,
    var continent: String,
    var isSelected: Boolean
):Serializable{

    val countryName: String get() = en

    /**
     * Left-pads codes shorter than four characters with zeros, so "86" becomes "0086"; longer or
     * empty codes come back unchanged.
     */
    fun getFormatCode():String{
        return when(code.length){
            1->"000$code"
            2->"00$code"
            3->"0$code"
            else->code
        }
    }

}
