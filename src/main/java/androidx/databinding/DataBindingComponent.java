// Stand-in for the data-binding compiler's generated androidx.databinding.DataBindingComponent.
package androidx.databinding;

public interface DataBindingComponent {
}
