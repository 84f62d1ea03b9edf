package validate

import log.EmailValidator

/** True for 8 to 32 non-blank characters holding at least one letter and one digit. */
fun String?.isValidPassword(): Boolean = EmailValidator.isValidPassword(this)
