/*
 * Persists a user's gender, age range, birthday and a sync flag in the user_info table through
 * ORMLite. Gender and age range are stored as Int values and turned back into their types on read.
 * Every write of new profile data, through invoke or update, clears the flag, so the data counts
 * as not sent until updateSyncStatus(true) is called.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.model

import com.zalrobex.weplansdk.AgeRange
import com.zalrobex.weplansdk.Gender
import com.zalrobex.weplansdk.UserInfo
import com.zalrobex.weplansdk.UserInfoSource
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "user_info")
internal class UserInfoEntity
    : UserInfoSource,
    (UserInfo) -> UserInfoEntity {

    object Field {
        const val ID = "_id"
        const val GENDER = "gender"
        const val AGE_RANGE = "age_range"
        const val BIRTHDAY = "birthday"
        const val SYNC = "sync"
    }

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = Field.ID)
    var id: Int = 0

    // Stored numeric value of the gender
    @DatabaseField(columnName = Field.GENDER)
    @set:JvmName("setGender")
    var genderValue: Int = Gender.Default.Unknown.value

    // Converted on each read with Gender.fromValue; ageRange below does the same with
    // AgeRange.fromValue.
    override val gender: Gender
        get() = Gender.fromValue(genderValue)

    // Stored numeric value of the age range
    @DatabaseField(columnName = Field.AGE_RANGE)
    @set:JvmName("setAgeRange")
    var ageRangeValue: Int = AgeRange.Default.Unknown.value

    override val ageRange: AgeRange
        get() = AgeRange.fromValue(ageRangeValue)

    @DatabaseField(columnName = Field.BIRTHDAY)
    var birthday: Int = 0

    @DatabaseField(columnName = Field.SYNC)
    var sync: Boolean = false

    override val ageBirth: Int
        get() = birthday

    // Reads the sync column, which is false for new rows and after every data change.
    override fun hasBeenSent(): Boolean = sync

    // Copies the three profile values and returns this; sync is reset even when the values equal
    // what was already stored.
    override fun invoke(userInfo: UserInfo): UserInfoEntity {
        genderValue = userInfo.gender.value
        ageRangeValue = userInfo.ageRange.value
        birthday = userInfo.ageBirth
        sync = false
        return this
    }

    override fun updateSyncStatus(sync: Boolean) {
        this.sync = sync
    }

    // Same reset as invoke: after update, hasBeenSent() returns false until updateSyncStatus(true)
    // is called.
    override fun update(gender: Gender, ageRange: AgeRange, birthday: Int) {
        this.genderValue = gender.value
        this.ageRangeValue = ageRange.value
        this.birthday = birthday

        sync = false
    }
}
