package androidx.databinding;

/** Stand-in for androidx.databinding (not served here): the component type the generated bindings accept. */
public interface DataBindingComponent {
}
