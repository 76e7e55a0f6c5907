package androidx.databinding;

/**
 * Stands in for the interface that the data-binding build step generates: this app declares no
 * binding adapters that need a component, so it has no members.
 */
public interface DataBindingComponent {
}
