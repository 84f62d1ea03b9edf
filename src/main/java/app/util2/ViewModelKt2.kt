/*
 * Creates a new ViewModel through NewInstanceFactory, outside the activity's ViewModelStore, so it
 * is not retained.
 */
package app.util2

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

fun <T : ViewModel> AppCompatActivity.newViewModel(
    viewModelClass: Class<T>
): T {
    return ViewModelProvider.NewInstanceFactory().create(viewModelClass)
}
