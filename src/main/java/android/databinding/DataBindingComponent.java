package android.databinding;

/**
 * The component that the data binding library leaves to each app; this app's binding adapters are
 * all static, so it declares nothing.
 */
public interface DataBindingComponent {
}
