// Stand-in for androidx.databinding.DataBindingComponent of the data binding runtime (not served on Maven Central).
package androidx.databinding;

/** Carries binding adapters that need an instance; this app binds with static helpers only. */
public interface DataBindingComponent {
}
