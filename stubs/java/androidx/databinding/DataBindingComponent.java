// Stand-in for androidx.databinding.DataBindingComponent of the data-binding runtime
// (androidx.databinding:databinding-runtime, not served). The generated bindings pass it around;
// this app defines no binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
