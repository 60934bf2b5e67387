// Stand-in for me.toptas.fancyshowcase.DismissListener (fancyshowcase is not served): told when a
// FancyShowCaseView overlay is dismissed.
package me.toptas.fancyshowcase;

public interface DismissListener {
    /** The overlay was tapped away; {@code id} is the id given to the builder (null if none). */
    void onDismiss(String id);

    /** The overlay was not shown (kept for the interface's callers). */
    void onSkipped(String id);
}
