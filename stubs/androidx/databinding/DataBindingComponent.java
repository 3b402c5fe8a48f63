// Stand-in for the androidx.databinding runtime, which is not served: the empty component interface.
package androidx.databinding;

public interface DataBindingComponent {
}
